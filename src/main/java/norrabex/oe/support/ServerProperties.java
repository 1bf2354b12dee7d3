/*
 * Maps a server's DBMS type, and for two types also its version and always-use-triggers setting,
 * to one of eleven shared flag sets that say how changes are captured: from triggers, from an
 * internal or external log reader, or from CDC. Callers pass an OmniServer to the static
 * predicates, and each predicate resolves the matching profile through getInstance and reads one
 * flag. The private factories build the profiles once, during class initialization, and every call
 * returns those same instances. Nothing in the class changes their fields after the factory
 * returns.
 */
package norrabex.oe.support;

import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;

public class ServerProperties
{
    /**
     * Each profile is built by its factory while the class initializes. Each factory sets exactly
     * one of the four flags to true, so a profile names a single capture method.
     */
    private static final ServerProperties ORACLE_8X_PROPS = createOracle8xProperties();
    private static final ServerProperties ORACLE_PROPS = createOracleProperties();
    private static final ServerProperties MSSS_PROPS = createMsssProperties();
    private static final ServerProperties MSSS_CDC_PROPS = createMsssCdcProperties();
    private static final ServerProperties SYBASE_PROPS = createSybaseProperties();
    private static final ServerProperties INFORMIX_PROPS = createInformixProperties();
    private static final ServerProperties DB2_MVS_PROPS = createDb2MvsProperties();
    private static final ServerProperties DB2_400_PROPS = createDb2400Properties();
    private static final ServerProperties DB2_UDB_PROPS = createDb2UdbProperties();
    private static final ServerProperties DB2_DMX_PROPS = createDb2DmxProperties();
    private static final ServerProperties POSTGRES_PROPS = createPostgresProperties();

    /**
     * Capture-method flags. They are written only inside the create* factories and read only
     * through the static predicates.
     */
    private boolean m_bCaptureFromTriggers;
    private boolean m_bExternalLogReader;
    private boolean m_bInternalLogReader;
    private boolean m_bCaptureFromCdc;


    /**
     * The constructor is private, so the eleven static profiles are the only instances and callers
     * never construct one.
     */
    private ServerProperties()
    {
    }

    public static boolean isCaptureFromTriggers( OmniServer server )
    {
        return getInstance(server).m_bCaptureFromTriggers;
    }

    public static boolean isExternalCaptureFromLogs( OmniServer server )
    {
        return getInstance(server).m_bExternalLogReader;
    }

    public static boolean isInternalCaptureFromLogs( OmniServer server )
    {
        return getInstance(server).m_bInternalLogReader;
    }

    /**
     * True for either kind of log reader: ORACLE_PROPS through its internal reader, and the four
     * DB2 profiles and POSTGRES_PROPS through an external one.
     */
    public static boolean isCaptureFromLogs( OmniServer server )
    {
        ServerProperties props = getInstance(server);
        return props.m_bInternalLogReader || props.m_bExternalLogReader;
    }

    /**
     * Log or CDC capture requires pending capture updates. The trigger-only profiles, such as
     * ORACLE_8X_PROPS or SYBASE_PROPS, return false. The profile is resolved once for each of the
     * two predicates.
     */
    public static boolean requiresPendingCaptureUpdates( OmniServer server)
    {
        return isCaptureFromLogs(server) || isCaptureFromCdc(server);
    }

    /**
     * Debug text listing all four flags of this profile.
     */
    public String toString()
    {
        return "From Triggers=" + m_bCaptureFromTriggers + "; Internal Log Reader=" + m_bInternalLogReader + "; External Log Reader=" + m_bExternalLogReader + ": From CDC=" + m_bCaptureFromCdc;
    }

    public static boolean isCaptureFromCdc( OmniServer server )
    {
        return getInstance(server).m_bCaptureFromCdc;
    }
    
    /**
     * The checks run in a fixed order and the first match wins. The four DB2 checks come first.
     * Any type that no check matches falls through to the trigger profile ORACLE_8X_PROPS, and so
     * does an isOracle() server that fails its version or trigger test. A null server or a null
     * DBMS type throws NullPointerException on the first dereference.
     */
    private static ServerProperties getInstance(OmniServer server)
    {
        DbmsType dbmsType = server.getDbmsType();
        if (dbmsType.isAS400()) return DB2_400_PROPS;
        if (dbmsType.isOS390()) return DB2_MVS_PROPS;
        // DB2/LUW
        if (dbmsType.isUDB()) return DB2_UDB_PROPS;
    	if (dbmsType.isDMXCDCDB2Z()) return DB2_DMX_PROPS;
        if (dbmsType.isMSSQL())
        {
            DbmsVersion version = server.getDbmsVersion();
            int nMajorVersion = version.getMajor();
            // Major version 10 or higher uses CDC unless the server is set to always use triggers.
            // Major 10 with the flag off gives MSSS_CDC_PROPS; major 9, or major 10 with the flag
            // on, gives the trigger profile MSSS_PROPS.
            if (nMajorVersion >= 10 && !server.isAlwaysUseTriggers()) return MSSS_CDC_PROPS;
            return MSSS_PROPS;
        }
        if (dbmsType.isSybase()) return SYBASE_PROPS;
        if (dbmsType.isInformix()) return INFORMIX_PROPS;
        if (dbmsType.isPostgreSQL()) return POSTGRES_PROPS; 
        if (dbmsType.isOracle() && !server.isAlwaysUseTriggers())
        {
            // isAtLeast is given major 9 and minor 2. When it returns true, the internal
            // log-reader profile is used; otherwise control falls through to the trigger profile
            // below.
            int[] requiredVersion = {9, 2};
            if (server.getDbmsVersion().isAtLeast(requiredVersion)) return ORACLE_PROPS;
        }
        return ORACLE_8X_PROPS;
    }

    /**
     * The factories differ only in which flag is true. Several have identical content, such as the
     * trigger ones or the external-reader ones, yet each DBMS type keeps its own instance.
     */
    private static ServerProperties createOracle8xProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = true;
        props.m_bExternalLogReader = false;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createOracleProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = false;
        props.m_bInternalLogReader = true;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createSybaseProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = true;
        props.m_bExternalLogReader = false;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createMsssProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = true;
        props.m_bExternalLogReader = false;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    /**
     * The only profile with CDC capture. getInstance reaches it only from its isMSSQL() branch.
     */
    private static ServerProperties createMsssCdcProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = false;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = true;
        return props;
    }

    private static ServerProperties createInformixProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = true;
        props.m_bExternalLogReader = false;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createDb2MvsProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = true;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createDb2DmxProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = true;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createDb2400Properties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = true;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }

    private static ServerProperties createDb2UdbProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = true;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }
    
    private static ServerProperties createPostgresProperties()
    {
        ServerProperties props = new ServerProperties();
        props.m_bCaptureFromTriggers = false;
        props.m_bExternalLogReader = true;
        props.m_bInternalLogReader = false;
        props.m_bCaptureFromCdc = false;
        return props;
    }
}
