/*
 * Describes a UNIX install host: it works out the UNIX flavour from a platform name, picks command
 * handlers and connects, and builds the host-specific SET_ENV_VARS template value plus the
 * database server objects. The is* queries detect the flavour lazily, from the JVM's os.name, but
 * only for a local host; a remote host relies on setPlatformType having been called. That flavour,
 * held in m_nUnixType, then picks which library path variable loadHostVariables emits.
 */
package norrabex.install;

import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;

public final class UNIXHost extends InstallHost {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(UNIXHost.class);
    static final char UNIX_TYPE = 0x03;
    /**
     * Positions must match the UNIX_* index constants below, since setPlatformType stores the
     * matching array index as the type.
     */
    private static final String[] UNIX_TYPES = {"Unknown", "SunOS", "HP-UX", "AIX", "Linux", "Power"};
    private static final int UNIX_UNKNOWN = 0;
    private static final int UNIX_SUNOS = 1;
    private static final int UNIX_HP = 2;
    private static final int UNIX_AIX = 3;
    private static final int UNIX_LINUX = 4;
    private static final int UNIX_POWER = 5;
    int m_nUnixType = UNIX_UNKNOWN;

    UNIXHost() {
    }

    UNIXHost(String host) {
        super(host);
        m_nHostType = UNIX_TYPE;
        m_commandHandler = new UNIXCommandHandler();
    }

    /**
     * For a local host, the first call with an unknown type reads os.name; once a known type is
     * stored it is never re-read.
     */
    public boolean isLinux() {
        if (!isRemote() && m_nUnixType == UNIX_UNKNOWN) {
            setPlatformType(System.getProperty("os.name"));
        }
        return m_nUnixType == UNIX_LINUX;
    }

    public boolean isAix() {
        if (!isRemote() && m_nUnixType == UNIX_UNKNOWN) {
            setPlatformType(System.getProperty("os.name"));
        }
        return m_nUnixType == UNIX_AIX;
    }

    public boolean isHP() {
        if (!isRemote() && m_nUnixType == UNIX_UNKNOWN) {
            setPlatformType(System.getProperty("os.name"));
        }
        return m_nUnixType == UNIX_HP;
    }

    public boolean isPOWER() {
        if (!isRemote()) {
            String strOS = System.getProperty("os.name");
            // For a local Linux host on ppc64le this returns true whatever m_nUnixType holds;
            // otherwise only a platform name starting with "Power" gives UNIX_POWER.
            if((strOS.equals("Linux")) && (System.getProperty("os.arch").equals("ppc64le"))) // if system is Linux and arch is ppc64le
                return true;
        }

        return m_nUnixType == UNIX_POWER;
    }

    public boolean isSunOs() {
        if (!isRemote() && m_nUnixType == UNIX_UNKNOWN) {
            setPlatformType(System.getProperty("os.name"));
        }
        return m_nUnixType == UNIX_SUNOS;
    }

    /**
     * Connects to the host: a remote host gets a remote command handler, and
     * the file handler, if there is one, is connected.
     *
     * @throws InstallException - Thrown if connect fails
     */
    public void connect()
            throws InstallException {
        LOG.info("--- Connecting . . . ");
        if (isRemote()) {
            // Replaces the local UNIXCommandHandler set by the constructor, so connect must run
            // before remote commands are issued.
            m_commandHandler = new RemoteCommandHandler(this, false);
        }
        // With no file handler, connecting succeeds without doing anything.
        if (m_fileHandler == null) {
            return;
        }
        if (!m_fileHandler.connect()) {
            throw new InstallException("Connect failed.", 0);
        }
    }

    /**
     * Sets the platform type of this host.
     *
     * @param t - Platform type.
     */
    public void setPlatformType(String t) {

        m_sPlatformType = t;
        LOG.info("setPlatformType:" + m_sPlatformType);
        for (int typeIdx = 0; typeIdx < UNIX_TYPES.length; typeIdx++) {
            LOG.info("UNIX_TYPES[typeIdx]:" + UNIX_TYPES[typeIdx]);
            // This is a prefix test, and a later matching entry overwrites an earlier one. If
            // nothing matches, m_nUnixType keeps its previous value rather than being reset to
            // unknown.
            if (m_sPlatformType.startsWith(UNIX_TYPES[typeIdx])) {
                m_nUnixType = typeIdx;
            }
        }
    }

    void loadHostVariables(SingleValueMap pVariables, MultiValueMap pMultiVariables)
            throws InstallException {

        String sAdditionalPath = "";
        UNIXInstallProperties parms = (UNIXInstallProperties) getProperties();

        // SET_ENV_VARS is added exactly once on every path, as the empty string when neither UDB
        // nor DataStage applies.
        if (!parms.hasUDBDriver() && !parms.isDataStage()) {
            // this replacement macro has to exist - so, if we don't
            // have a value for it -- we must make it an empty string.
            pVariables.addValue("SET_ENV_VARS", "");
        } else {
            //
            // SET_ENV_VARS -- need to create this value...
            //
            StringBuffer sbEnvVars = new StringBuffer("");

            if (parms.hasUDBDriver() && !parms.isTargetInstall()) {

                sbEnvVars.append("DB2INSTANCE=" + parms.getDb2Instance() + ";export DB2INSTANCE");
                // The text $3 is written literally, not expanded here.
                sbEnvVars.append(";DB2CODEPAGE=$3;export DB2CODEPAGE");

                if (m_nUnixType == UNIX_AIX) {
                    sbEnvVars.append(";LIBPATH=" + parms.getLibPath() + ";export LIBPATH");
                    sbEnvVars.append(";EXTSHM=ON;export EXTSHM");

                } else if (m_nUnixType == UNIX_LINUX) {
                    sbEnvVars.append(";LD_LIBRARY_PATH=" + parms.getLibPath() + ";export LD_LIBRARY_PATH");

                } else if (m_nUnixType == UNIX_SUNOS) {
                    sbEnvVars.append(";LD_LIBRARY_PATH=" + parms.getLibPath() + ";export LD_LIBRARY_PATH");

                } else if (m_nUnixType == UNIX_HP) {
                    sbEnvVars.append(";SHLIB_PATH=" + parms.getLibPath() + ";export SHLIB_PATH");

                } else {
                    // other platforms: set both library path variables
                    sbEnvVars.append(";LD_LIBRARY_PATH=" + parms.getLibPath() + ";export LD_LIBRARY_PATH");
                    sbEnvVars.append(";LIBPATH=" + parms.getLibPath() + ";export LIBPATH");
                }
            }

            if (parms.isDataStage()) {
                sAdditionalPath = parms.getDSServerPath() + "/bin";
            }

            // The separator is added only when earlier settings exist. For example, a
            // DataStage-only install yields "PATH=<java>:<ds>/bin:$PATH;export PATH", while UDB on
            // Linux puts ";PATH=..." after the LD_LIBRARY_PATH export.
            String sIncludeSemiColon = "";
            if (!(sbEnvVars.toString()).equals("")) {
                sIncludeSemiColon = ";";
            }

            sbEnvVars.append(sIncludeSemiColon + "PATH=" + parms.getJavaPath()
                    + (sAdditionalPath.equals("") ? "" : (":" + sAdditionalPath))
                    + ":$PATH;export PATH");

            pVariables.addValue("SET_ENV_VARS", sbEnvVars.toString());
        }
    }

    void createDatabaseServers() {
        UNIXInstallProperties parms = (UNIXInstallProperties) getProperties();
        DatabaseServer dbServer = null;

        // UDB -- if using UDB then create another database object indicating this fact...
        if (parms.hasUDBDriver()) {
            dbServer = new UDBServer(this);
            m_arrDatabaseServers.add(dbServer);
        }

        if (parms.isDataStage()) {
            dbServer = new DataStageServer(this);
            m_arrDatabaseServers.add(dbServer);
        }
    }

    void uninstallDatabaseServers() {
        UNIXInstallProperties parms = (UNIXInstallProperties) getProperties();

        // The skip applies only when a data movement install has a UDB driver; in every other case
        // UDB uninstall runs, even with no UDB driver configured.
        if (m_refProperties.isDataMovementInstall() && parms.hasUDBDriver()) {
            return;
        }

        UDBServer.uninstall(this);
    }
}
