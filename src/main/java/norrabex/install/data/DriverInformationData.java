/*
 * Turns a DBMS type code into a driver id and the name of that driver's install properties file.
 * For DB2 on MVS and UDB, an optional condition string also picks the variant. The lookup runs
 * once inside each constructor, so an instance never changes, and DbmsData replaces its instance
 * when the type or driver type changes. Types not covered leave both values null.
 */
package norrabex.install.data;

public class DriverInformationData implements DbmsConstants
{

    private int m_nDbms;
    private String m_sDriverId;
    private String m_sFileName;
    /**
     * Null when built from a type alone, which makes MVS and UDB take their default drivers.
     */
    private String m_sCondition;


    /**
     * Package-private, so only classes in this package, such as DbmsData, create instances.
     */
    DriverInformationData(int a_nDbms)
    {
        m_nDbms = a_nDbms;
        m_sCondition = null;
        processDriverInformation();
    }

    DriverInformationData(int a_nDbms, String a_sCondition)
    {
        m_nDbms = a_nDbms;
        m_sCondition = a_sCondition;
        processDriverInformation();
    }

    public String getInstallPropertiesFileName()
    {
        return m_sFileName;
    }

    public String getDriverId()
    {
        return m_sDriverId;
    }

    /**
     * Conditions are compared ignoring case, e.g. UDB with "type4" gives UDBType4 and
     * UDBType4Install.properties, while any other condition falls back to UDB; both Oracle codes
     * share the Oracle11g entry.
     */
    private void processDriverInformation()
    {
        if ((m_nDbms == DBMS_TYPE_ORACLE) || (m_nDbms == DBMS_TYPE_ORACLE_8I))
        {
            m_sDriverId = "Oracle11g";
            m_sFileName = "Oracle11gInstall.properties";
        }
        else if (m_nDbms == DBMS_TYPE_SYBASE)
        {
            m_sDriverId = "Sybase";
            m_sFileName = "SybaseInstall.properties";
        }
        else if (m_nDbms == DBMS_TYPE_INFORMIX)
        {
            m_sDriverId = "Informix";
            m_sFileName = "InformixInstall.properties";
        }
        else if (m_nDbms == DBMS_TYPE_DB2_400)
        {
            m_sDriverId = "JTOpen400";
            m_sFileName = "JTOpen400Install.properties";
        }
        else if (m_nDbms == DBMS_TYPE_DB2_MVS)
        {
            if ((m_sCondition != null)
                    && (m_sCondition.equalsIgnoreCase("Universal")))
            {
                m_sDriverId = "OS390Uni";
                m_sFileName = "OS390UniInstall.properties";
            }
            else
            {
                m_sDriverId = "Mvs";
                m_sFileName = "MVSInstall.properties";
            }
        }
        else if (m_nDbms == DBMS_TYPE_UDB)
        {
            if ((m_sCondition != null)
                    && (m_sCondition.equalsIgnoreCase("Type4")))
            {
                m_sDriverId = "UDBType4";
                m_sFileName = "UDBType4Install.properties";
            }
            else
            {
                m_sDriverId = "UDB";
                m_sFileName = "UDBInstall.properties";
            }
        }
        else if (m_nDbms == DBMS_TYPE_MYSQL)
        {
            m_sDriverId = "MySQL";
            m_sFileName = "MySQLInstall.properties";
        }
        else if (m_nDbms == DBMS_TYPE_POSTGRESQL)
        {
            m_sDriverId = "PostgreSQL";
            m_sFileName = "PostgreSQLInstall.properties";
        }
        else if (m_nDbms == DBMS_TYPE_SQLSERVER)
        {
            m_sDriverId = "SQLServer";
            m_sFileName = "SQLServerInstall.properties";
        }
        else
        {
            m_sDriverId = null;
            m_sFileName = null;
        }
    }
}
