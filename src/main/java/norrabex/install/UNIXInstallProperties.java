/*
 * Holds the UNIX-specific install settings on top of InstallProperties: the DBMS version, DB2
 * instance and library path used with UDB drivers, and the DataStage flag and server path. The
 * constructor registers the five key names. setOtherParameter fills the fields from parsed
 * key/value pairs, validateProperties checks them, and saveMoreProperties writes them back under
 * the same keys. Which checks and writes apply depends on whether the inherited m_arrDrivers list
 * holds a UDB driver, whether DataStage is on, and isTargetInstall.
 */
package norrabex.install;

import java.util.Properties;

import norrabex.msg.OmniLogger;

public class UNIXInstallProperties extends InstallProperties
{

	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(UNIXInstallProperties.class);

	//
	// Note: these string constants should be the same as the ones in the
	// array below, otherwise, inconsistencies will arise.
	//
	static final String DBMSVERSION = "DBMSVERSION";

	static final String DB2INSTANCE = "DB2INSTANCE";

	static final String LIBPATH = "LIBPATH";

	static final String DATASTAGE = "DATASTAGE";

	static final String DS_SERVER_PATH = "DS_SERVER_PATH";

	private String m_sDb2Instance = "";

	private String m_sLibPath = "";

	private String m_sDBMSVersion = "";

	/**
	 * Stays null until it is set; validateProperties rejects null or empty only when DataStage is
	 * on.
	 */
	private String m_sDSServerPath = null;

	private String m_sDataStage = null;

	private boolean m_bDataStage = false;

	/**
	 * Each name must match a constant above; the constructor registers this list and
	 * getDefaultPropertyValue checks it.
	 */
	private static final String[] UNIX_INSTALL_PARAMETERS = {DBMSVERSION, DB2INSTANCE, LIBPATH, DATASTAGE, DS_SERVER_PATH};


	UNIXInstallProperties()
	{
		int len = UNIX_INSTALL_PARAMETERS.length;
		for (int ii=0;ii<len;ii++)
		{
			m_arrParameters.add(new Parameter(UNIX_INSTALL_PARAMETERS[ii], true));
		}
	}

	public void setDataStage( boolean bDataStage ) {
		m_bDataStage = bDataStage;
	}
	public boolean isDataStage() { return m_bDataStage; }

	/**
	 * Trims the path and makes sure it ends with a slash, so " /opt/ds " becomes "/opt/ds/". An
	 * empty string stays empty, and a null argument throws at trim.
	 */
	public void setDSServerPath( String sDSServerPath ) {
		sDSServerPath = sDSServerPath.trim();
		int len = sDSServerPath.length();
		if ( len > 0 && sDSServerPath.charAt(len-1) != '/')
			m_sDSServerPath = sDSServerPath + "/";
		else
			m_sDSServerPath = sDSServerPath;
	}
	public String getDSServerPath() { return m_sDSServerPath; }

	public String getDbmsVersion()
	{
		return m_sDBMSVersion;
	}

	public void setDbmsVersion( String sDbmsVersion )
	{
		m_sDBMSVersion = sDbmsVersion.trim();
	}

	public String getDb2Instance()
	{
		return m_sDb2Instance;
	}


	public void setDb2Instance( String sDb2Instance )
	{
		m_sDb2Instance = sDb2Instance.trim();
	}

	public String getLibPath()
	{
		return m_sLibPath;
	}


	public void setLibPath( String sLibPath )
	{
		m_sLibPath = sLibPath.trim();
	}

	/**
	 * Each of the five UNIX keys defaults to an empty string; any other key falls back to the
	 * superclass default.
	 */
	protected String getDefaultPropertyValue(String sPropertyName)
	{
		for (int parmIdx = 0; parmIdx<UNIX_INSTALL_PARAMETERS.length;parmIdx++)
			if (sPropertyName.equals(UNIX_INSTALL_PARAMETERS[parmIdx]))
				return "";
		return super.getDefaultPropertyValue(sPropertyName);
	}

	/**
	 * DBMSVERSION is written whenever a UDB driver is configured, but DB2INSTANCE and LIBPATH only
	 * for a non-target install, matching the checks in validateProperties.
	 */
	void saveMoreProperties( Properties props )
	{
		if ( hasUDBDriver() )
		{
			props.setProperty( DBMSVERSION, m_sDBMSVersion);

			if ( ! isTargetInstall() )
			{
				props.setProperty( DB2INSTANCE, m_sDb2Instance );
				props.setProperty( LIBPATH, m_sLibPath );
			}
		}
		if ( isDataStage() ) {
			props.setProperty( DS_SERVER_PATH, m_sDSServerPath );
			props.setProperty( DATASTAGE, m_bDataStage ? "Y" : "N" );
		}
	}


	/**
	 * Keys are matched exactly and case-sensitively. DATASTAGE is on only for "Y" or "y" after
	 * trimming, and unknown keys are logged rather than rejected. DS_SERVER_PATH stored here does
	 * not get the trailing slash that setDSServerPath adds.
	 */
	void setOtherParameter( String key, String value ) throws PropertyParseException
	{
			if ( key.equals( DBMSVERSION ) )
				m_sDBMSVersion = new String ( value.trim() );
			else if ( key.equals( DB2INSTANCE ) )
				m_sDb2Instance = new String( value.trim() );
			else if ( key.equals( LIBPATH ) )
				m_sLibPath = new String( value.trim() );
			else if ( key.equals( DATASTAGE ) )
				m_bDataStage = (new String( value.trim() )).equalsIgnoreCase( "Y" );
			else if ( key.equals( DS_SERVER_PATH ) )
				m_sDSServerPath = new String( value.trim() );
			else
				LOG.warn( "Unrecognized parameter (" + key + ") ignored." );
	}


	/**
		*  Verifies that values expected are set and makes changes as necessary to the
		* values. Returns a <code>boolean</code> indicating whether the properties
		* are okay.
		*
		* @return Has correct properties
		 */
	public boolean validateProperties()
	{
		if ( ! super.validateProperties() ) return false;

		// With no UDB driver and DataStage off, none of the UNIX settings are required.
		if ( ! hasUDBDriver() && ! isDataStage() ) return true;


		// The UDB settings are checked first; DS_SERVER_PATH is then checked whenever DataStage
		// is on.
		if ( hasUDBDriver() )
		{
			if ((m_sDBMSVersion == null) || (m_sDBMSVersion.length() == 0))
			{
				// The default is stored before failing, so a later getDbmsVersion returns "8.1"
				// even though validation reports an error.
				m_sDBMSVersion = "8.1";
				LOG.error( "DBMSVERSION must be specified for a UDB database to appropriately validate the JDBC driver. ");
				return false;
			}

			// Checks stop at the first missing value, so only one error is logged per call.
			if ( ! isTargetInstall() )
			{
				if ((m_sDb2Instance == null) || (m_sDb2Instance.length() == 0))
				{
					LOG.error( "DB2INSTANCE must be specified for a UDB database." );
					return false;
				}

				if ((m_sLibPath == null) || (m_sLibPath.length() == 0))
				{
					LOG.error( "LIBPATH must be specified for a UDB database." );
					return false;
				}
			}
		}
		if ( isDataStage() )	//datastage
		{
			if ((m_sDSServerPath == null) || (m_sDSServerPath.length() == 0))
			{
				LOG.error( "DS_SERVER_PATH must be specified for a Datastage." );
				return false;
			}
		}

		return true;
	}


	/**
		* Gets the setting for the having a UDB driver installed.
		*
		* @return setting
		 */
	public boolean hasUDBDriver()
	{
		DriverInformation currDI = null;

		// Scans the inherited driver list in order and returns at the first id equal to "UDB" or
		// "UDBType4". An empty list gives false.
		for (int ii=0;ii<m_arrDrivers.size();ii++)
		{
			currDI = m_arrDrivers.get( ii );

			if ( "UDB".equals( currDI.getDriverId() ) || "UDBType4".equals( currDI.getDriverId() ) )
				return true;
		}

		return false;
	}

	/**
		* Gets the setting for the having an OS390 driver installed.
		*
		* @return setting
		 */
	public boolean hasOS390Driver()
	{
		DriverInformation currDI = null;

		// Same scan as hasUDBDriver, matching the ids "MVS" or "OS390Uni".
		for (int ii=0;ii<m_arrDrivers.size();ii++)
		{
			currDI = m_arrDrivers.get( ii );

			if ( "MVS".equals( currDI.getDriverId() ) || "OS390Uni".equals( currDI.getDriverId() ) )
				return true;
		}

		return false;
	}




	/**
		* Returns a string which can be inserted into the classpath property for the
		* Listener instance for this host.
		*
		* @return listener class path
		 */
	String getListenerClasspath(
		boolean bUseFullPath )
		throws InstallException
	{
		StringBuffer path = new StringBuffer();

		// Nothing UNIX-specific is added, so the result equals the superclass classpath for the
		// same flag.
		path.append( super.getListenerClasspath( bUseFullPath ) );

		return path.toString();
	}
}
