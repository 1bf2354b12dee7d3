package norrabex.install.data;

/**
 * Class containing constraints for the host data for the AS/400 installer.
 */
public final class As400HostConstraint extends HostConstraint
{
	/**
	 * Constructor. Host type 2 is the AS/400 host.
	 */
	public As400HostConstraint()
	{
		// Host type 2 must match the AS/400 case in ConstraintFactory.getHostConstraint.
		super(HT_AS400);
	}

	/**
	 * Get the permitted component types for this host configuration.
	 * 
	 * @return The permitted component types.
	 */
	@Override
	int[] getPermittedComponentTypes()
	{
		return ComponentConstants.AS400_INSTALL_COMPONENTS;
	}

	/**
	 * Return the default minimum memory offered to the user in the host page.
	 * 
	 * @return The default minimum memory.
	 */
	@Override
	String getDefaultMinMemory()
	{
		// Memory defaults are strings, not numbers.
		return "32";
	}

	/**
	 * Return the default maximum memory offered to the user in the host page.
	 * 
	 * @return The default maximum memory.
	 */
	@Override
	String getDefaultMaxMemory()
	{
		// This value is not numeric, so callers must not parse the memory defaults as integers.
		return "*NOMAX";
	}

	/**
	 * Return the permitted dbms types.
	 * 
	 * @return The permitted dbms types.
	 */
	@Override
	int[] getPermittedDbmsTypes()
	{
		return DbmsConstants.AS400_PERMITTED_DBMS;
	}
}
