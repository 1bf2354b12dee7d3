package norrabex.install.data;

/**
 * Class containing constraints for the database constraint.
 */
public final class DbmsConstraint
    extends AbstractConstraint
    implements DbmsConstants
{
	/**
	 * The database type of this constraint.
	 */
	private final int m_nDbmsType;

	/**
	 * Constructor.
	 * 
	 * @param a_nDbmsType The database type.
	 */
	public DbmsConstraint(int a_nDbmsType)
	{
		m_nDbmsType = a_nDbmsType;

		// On an ini-state, set everything except the driver path to not be shown
		// and not required. The switch statement then fiddles with them so that
		// database specific stuff shows up on screen.
		setConstraint(DbmsConstants.DBMS_DI_JDBC_DRIVER_PATH);
		// The driver path above uses the one-argument form, so it is permitted and required for
		// every database type.
		setConstraint(DbmsConstants.DBMS_DI_JDBC_DRIVER_TYPE, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_DB2_LIBPATH, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_DB2_INSTANCE_NAME, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_FOR_BIT_OPTION, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_DRE_LIB, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_PROC_LIB, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_ENV_LIBPATH, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_ENV_STEPLIB, null, false, false);
		setConstraint(DbmsConstants.DBMS_DI_ENV_DB2SQLJPROPERTIES, null, false, false);

		// The cases call the one-argument setConstraint, which overwrites the hidden entries
		// above. The switch must therefore run after those defaults.
		switch (a_nDbmsType)
		{
			case DBMS_TYPE_DB2_MVS :
				setConstraint(DbmsConstants.DBMS_DI_JDBC_DRIVER_TYPE);
				setConstraint(DbmsConstants.DBMS_DI_PROC_LIB);
				setConstraint(DbmsConstants.DBMS_DI_ENV_LIBPATH);
				setConstraint(DbmsConstants.DBMS_DI_ENV_STEPLIB);
				setConstraint(DbmsConstants.DBMS_DI_ENV_DB2SQLJPROPERTIES);
				break;
			case DBMS_TYPE_DB2_400 :
				setConstraint(DbmsConstants.DBMS_DI_FOR_BIT_OPTION);
				setConstraint(DbmsConstants.DBMS_DI_DRE_LIB);
				break;
			// Off-box DB2/400 enables the option setting but not the DRE library.
			case DBMS_TYPE_DB2_400_OFFBOX :
				setConstraint(DbmsConstants.DBMS_DI_FOR_BIT_OPTION);
				break;
			case DBMS_TYPE_UDB :
				setConstraint(DbmsConstants.DBMS_DI_DB2_LIBPATH);
				setConstraint(DbmsConstants.DBMS_DI_DB2_INSTANCE_NAME);
				break;
			// All other types, including unknown codes, keep only the driver path visible.
			default :
				break;
		}
	}
}
