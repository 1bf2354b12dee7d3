package norrabex.oe.registration;

/**
 * This abstract class is derived by a class intended to extract the version of a single DBMS.
 */
public abstract class AbstractVersionFinder {

	/**
	 * Determine the DBMS version given the connection info being used for the
	 * current request.
     *
	 * @param tplExecutor  TemplateSqlExecutor with which the DBMS version is determined
     *
	 * @return DBMS version string (which might be null for some DBMSs)
	 */
	public abstract String getDbmsVersion(TemplateSqlExecutor tplExecutor);
}	// class AbstractVersionFinder
