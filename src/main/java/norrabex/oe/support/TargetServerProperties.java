/*
 * Maps a server's DBMS type to a shared set of apply settings, which here is only whether updates
 * are batched. Nine instances are built once when the class loads, each by its own factory method.
 * UseBatchToApply resolves the server's instance through getInstance, which tests DbmsType
 * predicates in a fixed order and falls back to the Oracle settings. Only the Informix and DB2/400
 * instances turn batching on.
 */
package norrabex.oe.support;

import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;

public class TargetServerProperties
{
    /**
     * Set only by the factory methods below; nothing outside this class can change it after
     * creation.
     */
    private boolean    m_bUseBatchToApply;    // should omni use batch update for improved performance.

    /**
     * Static final instances are created during class initialization and are shared by every
     * caller asking about the same DBMS type.
     */
    private static final TargetServerProperties ORACLE_PROPS =         createOracleProperties();
    private static final TargetServerProperties MSSS_PROPS =           createMsssProperties();
    private static final TargetServerProperties AZURE_PROPS =          createAzureProperties();
    private static final TargetServerProperties SYBASE_PROPS =         createSybaseProperties();
    private static final TargetServerProperties INFORMIX_PROPS =       createInformixProperties();
    private static final TargetServerProperties DB2_MVS_PROPS =        createDb2MvsProperties();
    private static final TargetServerProperties DB2_400_PROPS =        createDb2400Properties();
    private static final TargetServerProperties DB2_UDB_PROPS =        createDb2UdbProperties();
    private static final TargetServerProperties TERADATA_PROPS =       createTeradataProperties();

    /**
     * Private, so the factory methods are the only source of instances.
     */
    private TargetServerProperties()
    {
    }

    /**
     * Example: an AS400 server resolves to DB2_400_PROPS and returns true, while an MSSQL server
     * resolves to MSSS_PROPS and returns false.
     */
    public static boolean UseBatchToApply(OmniServer server)
    {
        return getInstance(server).m_bUseBatchToApply;
    }

    public String toString()
    {
        return "Use batching=" + m_bUseBatchToApply;
    }

    /**
     * The first predicate that matches wins, so the order of the tests decides the result if a
     * type answers true to more than one. Any type that matches none of them gets ORACLE_PROPS,
     * and so no batching.
     */
    private static TargetServerProperties getInstance(OmniServer server)
    {
        DbmsType dbmsType = server.getDbmsType();

        if (dbmsType.isAS400()) return DB2_400_PROPS;

        if (dbmsType.isOS390()) return DB2_MVS_PROPS;

        if (dbmsType.isUDB()) return DB2_UDB_PROPS;

        if (dbmsType.isMSSQL()) return MSSS_PROPS;

        if (dbmsType.isAzure()) return AZURE_PROPS;

        if (dbmsType.isSybase()) return SYBASE_PROPS;

        if (dbmsType.isInformix()) return INFORMIX_PROPS;

        if (dbmsType.isTeradata()) return TERADATA_PROPS;

        return ORACLE_PROPS;
    }

    private static TargetServerProperties createOracleProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }

    private static TargetServerProperties createSybaseProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }

    private static TargetServerProperties createMsssProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }
 
    private static TargetServerProperties createAzureProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }

    private static TargetServerProperties createInformixProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        // One of only two instances with batching on; the other is the DB2/400 one.
        props.m_bUseBatchToApply = true;
        return props;
    }
    private static TargetServerProperties createDb2MvsProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }
    private static TargetServerProperties createDb2400Properties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = true;
        return props;
    }
    private static TargetServerProperties createDb2UdbProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }

    private static TargetServerProperties createTeradataProperties()
    {
        TargetServerProperties props = new TargetServerProperties();
        props.m_bUseBatchToApply = false;
        return props;
    }
}
