/*
 * Holds one database driver's install settings and copies them to and from a Properties map, plus
 * a localized summary of the non-null values. writeProperties and readProperties put the type,
 * driver id, classpath and driver type under keys ending in the given prefix. Every other setting
 * goes under a shared key, so several DbmsData objects that use one Properties object meet on
 * those keys. Which writer wins differs per key. The DriverInformationData field is rebuilt
 * whenever the type or JDBC driver type is set, so it always matches the latest pair.
 */
package norrabex.install.data;

import java.util.Properties;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class DbmsData implements DbmsConstants,
        InstallPropertiesExternalizableIF
{
	/**
	 * Used only by getSummary, for the localized labels of each summary line.
	 */
	private final static OmniMessages omniMessages = MessageLoader
	.getInstance().getOmniMessages();
	private static OmniLogger LOG = OmniLogger.getOmniLogger(DbmsData.class);
	
	/**
	 * Holds a DbmsConstants DBMS_TYPE_* code; it keeps the int default 0 after the no-arg
	 * constructor until readProperties finds a DBMS_TYPE_ key.
	 */
	private int m_nDbmsType;
    private String m_sJdbcDriverPath;
    private String m_sDb2LibPath;
    private String m_sDb2InstanceName;
    private String m_sJdbcDriverType;
    /**
     * Created lazily by setEnvironment; null means no environment value was ever set, and
     * getEnvironment, writeProperties and getSummary each test for that.
     */
    private Properties m_properties;
    /**
     * Written and read under the shared COMMANDLIB key, and reached through the journal-receiver
     * accessors.
     */
    private String m_sDeleteReceiverInstallLib;
    private boolean m_bTreatForBitAsChar;
    private String m_sDataStageServerPath;
    /**
     * Null after the no-arg constructor until readProperties reads a type or driver type;
     * replaced, never edited, on each change.
     */
    private DriverInformationData m_driverInformation;

    /**
     * Leaves every field at its default; DbmsTypesData.readProperties builds entries this way and
     * then fills them through readProperties.
     */
    public DbmsData()
    {
    }

    public DbmsData(int a_nDbmsType)
    {
        m_nDbmsType = a_nDbmsType;
        m_driverInformation = new DriverInformationData(a_nDbmsType);
    }

    public DriverInformationData getDriverInformation()
    {
        return m_driverInformation;
    }

    public int getType()
    {
        return m_nDbmsType;
    }

    public void setDataStageServerPath(String a_sServerPath)
    {
        m_sDataStageServerPath = a_sServerPath;
    }

    public String getDataStageServerPath()
    {
        return m_sDataStageServerPath;
    }

    public void setJdbcDriverPath(String a_sDriverPath)
    {
        m_sJdbcDriverPath = a_sDriverPath;
    }

    public String getJdbcDriverPath()
    {
        return m_sJdbcDriverPath;
    }

    public void setDb2LibPath(String a_sDb2LibPath)
    {
        m_sDb2LibPath = a_sDb2LibPath;
    }

    public String getDb2LibPath()
    {
        return m_sDb2LibPath;
    }

    public void setDb2InstanceName(String a_sDb2InstanceName)
    {
        m_sDb2InstanceName = a_sDb2InstanceName;
    }

    public String getDb2InstanceName()
    {
        return m_sDb2InstanceName;
    }

    /**
     * Rebuilds the driver information from the current type, so the type must already be set; e.g.
     * DB2 on MVS with "Universal" selects the OS390Uni driver.
     */
    public void setJdbcDriverType(String a_sDriverType)
    {
        m_sJdbcDriverType = a_sDriverType;
        m_driverInformation = new DriverInformationData(m_nDbmsType,
                a_sDriverType);
    }

    public String getJdbcDriverType()
    {
        return m_sJdbcDriverType;
    }

    /**
     * Properties rejects a null key or value with a NullPointerException, so both arguments must
     * be non-null.
     */
    public void setEnvironment(String a_sVariable, String a_sValue)
    {
        if (m_properties == null)
        {
            m_properties = new Properties();
        }
        m_properties.setProperty(a_sVariable, a_sValue);
    }

    public String getEnvironment(String a_sVariable)
    {
        if (m_properties == null)
        {
            return null;
        }
        return m_properties.getProperty(a_sVariable);
    }

    public void setJournalReceiverInstallLib(String a_sDreLib)
    {
        m_sDeleteReceiverInstallLib = a_sDreLib;
    }

    public String getJournalReceiverInstallLib()
    {
        return m_sDeleteReceiverInstallLib;
    }

    public void treatForBitDataAsChar(boolean a_bEnable)
    {
        m_bTreatForBitAsChar = a_bEnable;
    }

    public boolean isForBitDataTreatedAsChar()
    {
        return m_bTreatForBitAsChar;
    }

    @Override
    public void writeProperties(Properties a_outProperties,
            String a_sPropertiesPrefix)
    {
    	// Always written first, e.g. prefix "2" gives the key DBMS_TYPE_2 holding the type code as
    	// text.
    	a_outProperties.setProperty("DBMS_TYPE_" + a_sPropertiesPrefix, m_nDbmsType + "");
        if (m_nDbmsType == DBMS_TYPE_NONE)
        {
            // only the type entry is written when no DBMS is used
            return;
        }

        // If no SERVER_PATH is present yet and this entry has one, it is stored and the method
        // returns at once, so this entry writes no driver id, classpath or other keys; an existing
        // SERVER_PATH is never overwritten.
        String sProps = a_outProperties
                .getProperty("SERVER_PATH");
        if (sProps == null && m_sDataStageServerPath != null)
        {
            a_outProperties.setProperty("SERVER_PATH",
                    m_sDataStageServerPath);
            return;
        }

        // Null for types missing from getDbmsStringFormat, in which case no DRIVER_ID_ key is
        // written for this entry.
        String sDriverId = getDbmsStringFormat();
        if (sDriverId != null)
        {
            a_outProperties.setProperty("DRIVER_ID_" + a_sPropertiesPrefix, sDriverId);
        }
        if (m_sJdbcDriverPath != null)
        {
        	a_outProperties.setProperty("DRIVER_CLASSPATH_" + a_sPropertiesPrefix, m_sJdbcDriverPath);
        }

        sProps = a_outProperties
                .getProperty("TRANSLATE_BINARY");
        // The condition reduces to "absent or equal to N in any case", so a Y from one entry
        // sticks: entries with flags false, true, false write N, then Y, then leave Y.
        if (sProps != null && sProps.equalsIgnoreCase("N") || sProps == null)
        {
            a_outProperties.setProperty("TRANSLATE_BINARY",
                    m_bTreatForBitAsChar ? "Y" : "N");
        }

        sProps = a_outProperties
                .getProperty("DB2INSTANCE");
        // Only the first entry with an instance name fills DB2INSTANCE; later ones leave it as
        // found.
        if (sProps == null && m_sDb2InstanceName != null)
        {
            a_outProperties.setProperty("DB2INSTANCE",
                    m_sDb2InstanceName);
        }

        // LIBPATH and COMMANDLIB are overwritten unconditionally, so the last entry with a value
        // wins.
        if (m_sDb2LibPath != null)
        {
            a_outProperties.setProperty("LIBPATH",
                    m_sDb2LibPath);
        }
        if (m_sDeleteReceiverInstallLib != null)
        {
            a_outProperties.setProperty(
                    "COMMANDLIB",
                    m_sDeleteReceiverInstallLib);
        }
        if (m_sJdbcDriverType != null)
        {
            a_outProperties.setProperty("DRV_CONDI_TYPE_" + a_sPropertiesPrefix, m_sJdbcDriverType);
        }
        // Once any environment value exists, all four keys are written, with an empty string for
        // each that is unset, and they replace whatever earlier entries wrote.
        if (m_properties != null)
        {
            String sTemp = m_properties
                    .getProperty("STEPLIB");
            a_outProperties
                    .setProperty("STEPLIB", sTemp == null ? ""
                            : sTemp);

            sTemp = m_properties
                    .getProperty("DB2SQLJPROPERTIES");
            a_outProperties.setProperty(
                    "DB2SQLJPROPERTIES",
                    sTemp == null ? "" : sTemp);

            sTemp = m_properties.getProperty("PROCLIB");
            a_outProperties
                    .setProperty("PROCLIB", sTemp == null ? ""
                            : sTemp);

            sTemp = m_properties
                    .getProperty("APPLLIBRARY");
            a_outProperties.setProperty(
                    "APPLLIBRARY", sTemp == null ? "" : sTemp);
        }
    }

    /**
     * Reads the driver entry whose keys end with the given a_sPrefix;
     * the remaining settings are read from shared keys.
     */
    @Override
    public void readProperties(Properties a_inProperties, String a_sPrefix)
    {
    	String sDbmsType = a_inProperties.getProperty("DBMS_TYPE_" + a_sPrefix);
   	
        if (sDbmsType != null)
        {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException; the driver
            // information is rebuilt for the new type.
            m_nDbmsType = Integer.parseInt(sDbmsType);
            m_driverInformation = new DriverInformationData(m_nDbmsType);
        }
        
    	// Read after the type so the rebuilt driver information pairs the type just read with this
    	// driver type, replacing the one from the type step.
    	String sJdbcDrvType = a_inProperties.getProperty("DRV_CONDI_TYPE_" + a_sPrefix);
        if (sJdbcDrvType != null)
        {
            m_sJdbcDriverType = sJdbcDrvType;
            m_driverInformation = new DriverInformationData(
                    m_nDbmsType, m_sJdbcDriverType);
        }
        
        
        String sDriverPath = a_inProperties.getProperty("DRIVER_CLASSPATH_" + a_sPrefix);
        if (sDriverPath != null)
        {
            m_sJdbcDriverPath = sDriverPath;
        }
        
        String sTransBin = a_inProperties.getProperty("TRANSLATE_BINARY");
        // Only switches the flag on; an N or a missing key leaves any earlier true value as it
        // was.
        if (sTransBin != null && sTransBin.equalsIgnoreCase("Y"))
        {
            m_bTreatForBitAsChar = true;
        }
        // The remaining keys have no prefix, so every DbmsData read from the same Properties gets
        // the same values for them.
        String sDtsSvrPath = a_inProperties.getProperty("SERVER_PATH");
        if (sDtsSvrPath != null)
        {
            m_sDataStageServerPath = sDtsSvrPath;
        }
        String sDb2Inst = a_inProperties.getProperty("DB2INSTANCE");
        if (sDb2Inst != null)
        {
            m_sDb2InstanceName = sDb2Inst;
        }
        String sDb2Lib = a_inProperties.getProperty("LIBPATH");
        if (sDb2Lib != null)
        {
            m_sDb2LibPath = sDb2Lib;
        }
        String sCmdLib = a_inProperties.getProperty("COMMANDLIB");
        if (sCmdLib != null)
        {
            m_sDeleteReceiverInstallLib = sCmdLib;
        }
        // Going through setEnvironment means the environment map is created only when at least one
        // of these four keys is present.
        String sStepLib = a_inProperties.getProperty("STEPLIB");
        if (sStepLib != null)
        {
            setEnvironment("STEPLIB", sStepLib);
        }
        String sProcLib = a_inProperties.getProperty("PROCLIB");
        if (sProcLib != null)
        {
            setEnvironment("PROCLIB", sProcLib);
        }
        String sDb2SqlJ = a_inProperties.getProperty("DB2SQLJPROPERTIES");
        if (sDb2SqlJ != null)
        {
            setEnvironment("DB2SQLJPROPERTIES", sDb2SqlJ);
        }
        String sApplLib = a_inProperties.getProperty("APPLLIBRARY");
        if (sApplLib != null)
        {
            setEnvironment("APPLLIBRARY", sApplLib);
        }
    }

    /**
     * Maps the type to the id stored under DRIVER_ID_ and used as the summary heading; both Oracle
     * codes give "Oracle", and every type outside these six, including MySQL, PostgreSQL and SQL
     * Server, gives null.
     */
    String getDbmsStringFormat()
    {
        if (m_nDbmsType == DBMS_TYPE_ORACLE || m_nDbmsType == DBMS_TYPE_ORACLE_8I)
        {
            return "Oracle";
        }
        else if (m_nDbmsType == DBMS_TYPE_INFORMIX)
        {
            return "Informix";
        }
        else if (m_nDbmsType == DBMS_TYPE_SYBASE)
        {
            return "Sybase";
        }
        else if (m_nDbmsType == DBMS_TYPE_UDB)
        {
            return "UDB";
        }
        else if (m_nDbmsType == DBMS_TYPE_DB2_MVS)
        {
            return "os390";
        }
        else if (m_nDbmsType == DBMS_TYPE_DB2_400)
        {
            return "db2400";
        }
        else
        {
            return null;
        }
    }

    @Override
    public String getSummary()
    {
        StringBuffer strBuff = new StringBuffer();
        // The heading is the driver id from getDbmsStringFormat, followed by one formatted line
        // for each setting that is present.
        strBuff.append(SummaryStringFormatter
                .addLineSeperator(getDbmsStringFormat()));

        if (m_sJdbcDriverPath != null)
        {
            strBuff.append(SummaryStringFormatter.formatString(
                    omniMessages.misJdbcDrvDir(),
                    m_sJdbcDriverPath));
        }
        // Shown only when the flag is true, with the literal value "Yes".
        if (m_bTreatForBitAsChar)
        {
            strBuff.append(SummaryStringFormatter.formatString(
                    omniMessages.as400ForBit(), "Yes"));
        }
        if (m_sDataStageServerPath != null)
        {
            strBuff.append(SummaryStringFormatter.formatString(
                    omniMessages.dsServerPath(),
                    m_sDataStageServerPath));
        }
        if (m_sDb2InstanceName != null)
        {
            strBuff.append(SummaryStringFormatter.formatString(
                    omniMessages.udbInstance(),
                    m_sDb2InstanceName));
        }
        if (m_sDb2LibPath != null)
        {
            strBuff.append(SummaryStringFormatter.formatString(
                    omniMessages.misLibPath(),
                    m_sDb2LibPath));
        }
        if (m_sDeleteReceiverInstallLib != null)
        {
            strBuff.append(SummaryStringFormatter.formatString(
                    omniMessages.as400DelReceiveExit(),
                    m_sDeleteReceiverInstallLib));
        }

        // Of the environment values, only STEPLIB, DB2SQLJPROPERTIES and PROCLIB appear in the
        // summary.
        if (m_properties != null)
        {
            String sTemp = m_properties
                    .getProperty("STEPLIB");
            if (sTemp != null)
            {
                strBuff.append(SummaryStringFormatter.formatString(
                        omniMessages.db2ZOSStepLib(),
                        sTemp));
            }

            sTemp = m_properties
                    .getProperty("DB2SQLJPROPERTIES");
            if (sTemp != null)
            {
                strBuff.append(SummaryStringFormatter.formatString(
                        omniMessages.db2ZOSDb2SqlProperties(),
                        sTemp));
            }

            sTemp = m_properties.getProperty("PROCLIB");
            if (sTemp != null)
            {
                strBuff.append(SummaryStringFormatter.formatString(
                        omniMessages.db2ZOSProcLib(),
                        sTemp));
            }
        }
        strBuff.append(SummaryStringFormatter
                .addLineSeperator(omniMessages
                        .misDecoratedSingleLineSeparator()));
        return strBuff.toString();
    }
}
