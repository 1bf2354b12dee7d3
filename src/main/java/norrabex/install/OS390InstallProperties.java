package norrabex.install;

import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * This class is used for the InstallProperties on OS390.
 */
public class OS390InstallProperties extends InstallProperties
{

	/**
	* Trace instance for this class.
	*/
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OS390InstallProperties.class);


	/**
	 * MVS specific install parameters.
	 */
	private String m_sProcLib = "";
	/**
	 * The fields start empty; the "unknown" defaults for LIBPATH and STEPLIB come only through
	 * getDefaultPropertyValue.
	 */
	private String m_sLibPath = "";
	private String m_sStepLib = "";
	private String m_sDB2SqljProperties = "";

	/**
	* MVS specific install parameters names.
	*/
	private static final String[] OS390_INSTALL_PARAMETERS =
				{
					"PROCLIB", "LIBPATH", "STEPLIB",
					"DB2SQLJPROPERTIES",
};

	/**
	 * MVS specific default values
	 */
	private static final String[] OS390_DEFAULT_PARAM_VALUES =
				{"", "unknown", "unknown", "",};

	/**
	 * Registers the MVS specific install parameters.
	 */
	OS390InstallProperties()
	{
		// The names array and the defaults array are parallel; adding a parameter requires an
		// entry at the same index in both.
		int len = OS390_INSTALL_PARAMETERS.length;

		for (int ii = 0; ii < len; ii++)
		{
			m_arrParameters.add(new Parameter(OS390_INSTALL_PARAMETERS[ii], true));
		}
	}

	/**
	 * Gets the Procedure library.
	 * @return The procedure library.
	 */
	public String getProcLib()
	{
		return m_sProcLib;
	}

	/**
	 * Set the procedure library.
	 * @param lib The procedure library.
	 */
	public void setProcLib(String lib)
	{
		// trim() makes a null argument raise NullPointerException.
		m_sProcLib = lib.trim();
	}

	/**
	 * Gets DB2 java load library path.
	 * @return DB2 java load library path.
	 */
	public String getLibPath()
	{
		return m_sLibPath;
	}

	/**
	 * Sets DB2 java load library path.
	 * @param sLibPath      Library Path of the DB2 Java loads
	 */
	public void setLibPath(String sLibPath)
	{
		m_sLibPath = sLibPath.trim();
	}

	/**
	 * Gets database load libraries.
	 * @return Database libraries.
	 */
	public String getStepLib()
	{
		return m_sStepLib;
	}

	/**
	 * Sets DB2 load libraries.
 	 * @param sStepLib      LOAD libraries
	 */
	public void setStepLib(String sStepLib)
	{
		m_sStepLib = sStepLib.trim();
	}

	/**
	 * Gets DB2 SQLJ properties file.
	 * @return DB2 SQLJ properties file.
	 */
	public String getDb2SqljProperties()
	{
		return m_sDB2SqljProperties;
	}

	/**
	 * Set DB2 SQLJ properties file.
	 * @param sDB2SqljProperties      DB2 SQLJ properties file
	 */
	public void setDb2SqljProperties(String sDB2SqljProperties)
	{
		// Unlike the other setters, this one stores the value untrimmed; setOtherParameter does
		// trim it.
		m_sDB2SqljProperties = sDB2SqljProperties;
	}

	/**
	 * Check if OS390 driver selected
	 * @return True if OS390 driver selected.
	 */
	public boolean hasOS390Driver()
	{
		DriverInformation currDI = null;
		for (int ii = 0; ii < m_arrDrivers.size(); ii++)
		{
			currDI = m_arrDrivers.get(ii);
			// The driver IDs are compared exactly and case-sensitively; an empty driver list gives
			// false.
			if ("MVS".equals(currDI.getDriverId()) || "OS390Uni".equals(currDI.getDriverId()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallProperties#getClientArgs()
	*/
	@Override
	String getClientArgs() throws InstallException
	{
		// The added argument ends with a space so further arguments can follow.
		String sArgs = super.getClientArgs();

		// add the parser value
		return sArgs + "-Djavax.xml.parsers.SAXParserFactory=" +
			   "org.apache.crimson.jaxp.SAXParserFactoryImpl ";
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallProperties#getKernelArgs()
	*/
	@Override
	String getKernelArgs() throws InstallException
	{
		String basicArgs = super.getKernelArgs();

		// strip off trailing "
		int ind = basicArgs.lastIndexOf('\"');
		// The base arguments must contain a double quote; without one, lastIndexOf gives -1 and
		// substring throws. For example, "-Xa" becomes "-Xa -Djavax...SAXParserFactoryImpl ".
		StringBuffer mvsArgs = new StringBuffer(basicArgs.substring(0, ind));

		// add the parser values
		mvsArgs.append(" -Djavax.xml.parsers.SAXParserFactory=org.apache.crimson.jaxp.SAXParserFactoryImpl ");

		mvsArgs.append("\"");

		return mvsArgs.toString();
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallProperties#getDefaultPropertyValue(String)
	*/
	@Override
	protected String getDefaultPropertyValue(String sPropertyName)
	{
		for (int parmIdx = 0; parmIdx < OS390_INSTALL_PARAMETERS.length; parmIdx++)
		{
			// Names not defined here fall through to the superclass defaults.
			if (sPropertyName.equals(OS390_INSTALL_PARAMETERS[parmIdx]))
			{
				return OS390_DEFAULT_PARAM_VALUES[parmIdx];
			}
		}

		return super.getDefaultPropertyValue(sPropertyName);
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallProperties#saveMoreProperties(Properties)
	*/
	@Override
	void saveMoreProperties(Properties props)
	{
		props.setProperty("PROCLIB", m_sProcLib);
		props.setProperty("LIBPATH", m_sLibPath);
		props.setProperty("STEPLIB", m_sStepLib);

		props.setProperty("DB2SQLJPROPERTIES", m_sDB2SqljProperties);
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallProperties#setOtherParameter(String, String)
	*/
	@Override
	void setOtherParameter(String key, String value) throws PropertyParseException
	{
		// Keys must match exactly; values are trimmed, and an unknown key is only logged, not
		// thrown.
		if (key.equals("PROCLIB"))
		{
			m_sProcLib = new String(value.trim());
		}
		else if (key.equals("LIBPATH"))
		{
			m_sLibPath = new String(value.trim());
		}
		else if (key.equals("STEPLIB"))
		{
			m_sStepLib = new String(value.trim());
		}
		else if (key.equals("DB2SQLJPROPERTIES"))
		{
			m_sDB2SqljProperties = new String(value.trim());
		}
		else
		{
			LOG.warn("Unrecognized parameter (" + key + ") ignored.");
		}
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallProperties#validateProperties()
	*/
	@Override
	public boolean validateProperties()
	{
		if (!super.validateProperties())
		{
			return false;
		}

		// "unknown" is the default value, so reaching it means no value was given; an empty string
		// passes this check.
		if (m_sLibPath.equals("unknown"))
		{
			LOG.error("LIBPATH must be specified for MVS.");
			return false;
		}

		if (m_sStepLib.equals("unknown"))
		{
			LOG.error("STEPLIB must be specified for MVS.");
			return false;
		}

		return true;
	}
}
