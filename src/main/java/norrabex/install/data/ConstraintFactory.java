package norrabex.install.data;

/**
 * Class containing constraints for the data model.
 */
public final class ConstraintFactory
{
	/**
	 * Constants.
	 */
	private final static As400HostConstraint AS400_HOST_CONSTRAINT =
		new As400HostConstraint();
	/**
	 * Each host constraint is created once at class load and shared by every caller of
	 * getHostConstraint.
	 */
	private final static MvsHostConstraint MVS_HOST_CONSTRAINT = new MvsHostConstraint();
	private final static UnixHostConstraint UNIX_HOST_CONSTRAINT =
		new UnixHostConstraint();

	/**
	 * Constructor.
	 */
	private ConstraintFactory()
	{
	}

	/**
	 * Get the HostConstraint for the specified host type.
	 * 
	 * @param a_nHostType The host type: 1 for Unix, 2 for AS/400, 3 for MVS.
	 * 
	 * @return The host constraint.
	 * 
	 * @exception IllegalArgumentException Thrown if the host type is not a valid
	 * host type.
	 */
	public static HostConstraint getHostConstraint(int a_nHostType)
	{
		// Valid types are 1 for Unix, 2 for AS/400 and 3 for MVS. They must match the type each
		// host constraint passes to its superclass.
		switch (a_nHostType)
		{
			case HostConstants.HT_UNIX_LINUX :
				return UNIX_HOST_CONSTRAINT;
			case HostConstants.HT_AS400 :
				return AS400_HOST_CONSTRAINT;
			case HostConstants.HT_MVS :
				return MVS_HOST_CONSTRAINT;
			default :
				// Any other value is rejected, including 0 and negatives. The getXxxConstraint
				// methods below that take a host type inherit this.
				throw new IllegalArgumentException(
					"Incorrect host type for getConstraint(): " + a_nHostType);
		}
	}

	/**
	 * Get the ComponentConstraint for the specified host type. 
	 * 
	 * @param a_nHostType The host type. Must be a valid host type.
	 * 
	 * @return The component constraint.
	 * 
	 * @exception IllegalArgumentException Thrown if the host type is not a valid
	 * host type.
	 */
	public static ComponentConstraint getComponentConstraint(int a_nHostType)
	{
		// Unlike host constraints, a new ComponentConstraint is built on every call.
		return new ComponentConstraint(getHostConstraint(a_nHostType));
	}

	/**
	 * Get the JavaConstraint for the specified host type. 
	 * 
	 * @param a_nHostType The host type. Must be a valid host type.
	 * 
	 * @return The java constraint.
	 * 
	 * @exception IllegalArgumentException Thrown if the host type is not a valid
	 * host type.
	 */
	public static JavaConstraint getJavaConstraint(int a_nHostType)
	{
		return new JavaConstraint(getHostConstraint(a_nHostType));
	}

	/**
	 * Get the ListenerConstraint. The host type is not used.
	 * 
	 * @param a_nHostType The host type.
	 * 
	 * @return The listener constraint.
	 */
	public static ListenerConstraint getListenerConstraint(int a_nHostType)
	{
		// The host type is ignored, so any value is accepted.
		return new ListenerConstraint();
	}

	/**
	 * Get the DbmsTypesConstraint for the specified host type. 
	 * 
	 * @param a_nHostType The host type. Must be a valid host type.
	 * 
	 * @return The supported database type constraint.
	 * 
	 * @exception IllegalArgumentException Thrown if the host type is not a valid
	 * host type.
	 */
	public static DbmsTypesConstraint getDbmsTypesConstraint(int a_nHostType)
	{
		return new DbmsTypesConstraint(getHostConstraint(a_nHostType));
	}

	/**
	 * Return the database constraint for the specified database type. 
	 * 
	 * @param a_nDbmsType The database type, as specified in the DbmsConstants interface.
	 * 
	 * @return The database constraint.
	 */
	public static DbmsConstraint getDbmsConstraint(int a_nDbmsType)
	{
		// The type is not validated. An unknown type gets only the base rules: the driver path is
		// required and everything else is hidden.
		return new DbmsConstraint(a_nDbmsType);
	}
}
