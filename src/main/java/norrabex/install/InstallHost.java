/*
 * Drives the installation or reconfiguration of the product on one target host, either locally or
 * through a remote file handler. createHost picks a host subclass from a type string. initialize
 * then builds the file handler and records the installer's own host name, which connect later
 * compares with the target name. Properties come from readProperties or setProperties, and most
 * steps read them through m_refProperties, so they must be loaded first. verifyInstall or
 * verifyReconfigure extracts the parts, prepares directories and runs a verifier; configure
 * expands script templates, and install builds a source-to-target map and copies each entry.
 * Summary lines gathered along the way through saveMsg are returned and logged by report.
 */
package norrabex.install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.StringTemplateEnvironment;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.env.EnvFactory;
import norrabex.version.OmniReplicatorVersion;

/**
 * Base host installer; m_nHostType starts at UNKNOWN_TYPE, and isUNIX, isWindows and isAS400
 * compare it with the type constants of the host subclasses, so a host whose type is never changed
 * answers false to all of them.
 */
public class InstallHost {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger ( InstallHost.class );

    /**
     * Indexed by the host type number, so getHostTypeString relies on the order: index 0 matches
     * UNKNOWN_TYPE, and createHost matches type names only against indexes 1, 3 and 4.
     */
    private static final String HOST_TYPES[] = {
            "Unknown", "OS400", "MVS", "UNIX", "WIN"
    };
    /**
     * A char zero that widens to int 0 when assigned to m_nHostType, selecting "Unknown" in
     * HOST_TYPES.
     */
    private static final char UNKNOWN_TYPE = 0;
    /**
     * Filled by createDatabaseServers during verify and walked again by install; it stays empty
     * while createDatabaseServers is the empty version in this class.
     */
    protected List<DatabaseServer> m_arrDatabaseServers = new ArrayList<> ( 0 );

    int m_nHostType = UNKNOWN_TYPE;
    InstallProperties m_refProperties = null;
    FileHandlerIF m_fileHandler = null;
    HostCommandIF m_commandHandler = null;
    /**
     * Collects lines from saveMsg in call order; report appends two closing lines and returns the
     * whole list as an array.
     */
    ArrayList<String> m_arrSummaryMessages = new ArrayList<String> ();

    String m_sPlatformType = "";
    String m_sOSVersion = "";
    /**
     * Set by checkInstallerHost during initialize and read by isWrongHost during connect, so
     * connect only checks the host when initialize ran first and resolved a name.
     */
    String m_sInstallerHost = "";       // Empty means don't check
    private String m_sHostName = null;
    private boolean m_bRemote = false;        // default to local install
    private boolean m_bReconfigure = false;   // default is install, not reconfigure
    private boolean m_bUseCyberArk = false;
    /**
     * Stays null until verify copies the verifier's messages here.
     */
    private String m_arrVerifyMessages[] = null;
    private boolean m_bPromptsPossible = false;
    private boolean m_bInstallSuccessful = false;
    private boolean m_bInstallWarning = false;
    private boolean m_bBatchInstall = false;

    InstallHost() {
    }

    InstallHost ( String name ) {
        m_sHostName = name;
    }

    /**
     * Matches the type string case-insensitively, so "unix", "UNIX" and "Unix" all give a
     * UNIXHost; any other string, "MVS" included, reaches the error branch.
     */
    public static InstallHost createHost ( String type, String name ) {
        InstallHost installer = null;

        if ( type.equalsIgnoreCase ( InstallHost.HOST_TYPES[1] ) ) {
            installer = new AS400Host ( name );
    } else if ( type.equalsIgnoreCase ( InstallHost.HOST_TYPES[3] ) ) {
            installer = new UNIXHost ( name );
    } else if ( type.equalsIgnoreCase ( InstallHost.HOST_TYPES[4] ) ) {
            installer = new WindowsHost ( name );
        } else {
        LOG.error ( "Host type must be one of the following:" );
            // The loop starts at 1 to skip "Unknown" and skips index 2, so the logged list shows
            // only OS400, UNIX and WIN, the names createHost actually accepts.
            for ( int ii = 1; ii < InstallHost.HOST_TYPES.length; ii++ ) {
            if ( ii != 2 ) {
                LOG.error ( "  " + InstallHost.HOST_TYPES[ii] );
            }
        }
            // An unchecked exception, so callers are not forced by the compiler to handle an
            // unrecognised type.
            throw new RuntimeException ( "Host type (" + type + ") is not recognized."
        );
    }

        // Always non-null here, because every failing case throws before reaching this return.
        return installer;
    }

    public int getHostType() {
        return ( m_nHostType );
    }

    public String getName() {
        return ( m_sHostName );
    }

    public void setName ( String name ) {
        m_sHostName = name;
    }

    public String getUser() {
        // Reads from the loaded properties, so it needs readProperties or setProperties to have
        // run first; the same holds for getPassword and getRootPassword.
        return ( m_refProperties.getUser() );
    }

    public String getPassword() {
        return ( m_refProperties.getPass() );
    }

    public String getRootPassword() {
        return m_refProperties.getRootPassword();
    }

    // Default is local install
    public boolean isRemote() {
        return m_bRemote;
    }

    public void setRemoteFlag ( boolean remote ) {
        m_bRemote = remote;
    }

    public void setUseCyberArkFlag ( boolean useCyberArkFlag ) {
        m_bUseCyberArk = useCyberArkFlag;
    }

    // Default is install, not reconfigure
    public boolean isReconfigure() {
        return m_bReconfigure;
    }

    public void setReconfigureFlag ( boolean reconfigure ) {
        m_bReconfigure = reconfigure;
    }

    public String[] getVerifyMessages() {
        return ( m_arrVerifyMessages );
    }

    public FileHandlerIF getFileHandler() {
        return ( m_fileHandler );
    }

    public HostCommandIF getCommandHandler() {
        return m_commandHandler;
    }

    public String getPathSeparator() {
        // Always a colon, whatever the host type, unlike getFileSeparator.
        return ( ":" );
    }

    public String getFileSeparator() {
        // Depends only on the host type: WIN gives a backslash, and every other type, Unknown
        // included, gives a forward slash.
        return ( isWindows() ? "\\" : "/" );
    }

    public InstallProperties getProperties() {
        return m_refProperties;
    }

    public void setProperties ( InstallProperties properties ) {
        this.m_refProperties = properties;
    }

    // -----------------------------------

    String getConfigurationFileName() {
        // For a host named "alpha" this gives "alpha.ini"; the same name is used for the
        // installation tag and for the symlink target in rememberConfiguration.
        return ( getName() + ".ini" );
    }

    // -----------------------------------

    public boolean isUNIX() {
        return ( m_nHostType == UNIXHost.UNIX_TYPE );
    }

    public boolean isWindows() {
        return ( m_nHostType == WindowsHost.WIN_TYPE );
    }

    public boolean isOS390() {
        // Never true in this class; no host type number is tested here.
        return ( false );
    }

    public boolean isAS400() {
        return ( m_nHostType == AS400Host.AS400_TYPE );
    }

    public String getHostTypeString() {
        // m_nHostType must stay within 0 to 4 or the array lookup throws.
        return ( InstallHost.HOST_TYPES[m_nHostType] );
    }

    public boolean arePromptsPossible() {
        return ( m_bPromptsPossible );
    }

    public void setPromptsPossible ( boolean promptsPossible ) {
        m_bPromptsPossible = promptsPossible;
    }

    public boolean isInstallSuccessful() {
        return ( m_bInstallSuccessful );
    }

    public void setInstallSuccessful ( boolean installSuccessful ) {
        m_bInstallSuccessful = installSuccessful;
    }

    public boolean isInstallWarning() {
        return ( m_bInstallWarning );
    }

    public void setInstallWarning ( boolean installWarning ) {
        m_bInstallWarning = installWarning;
    }

    public boolean isBatchInstall() {
        return ( m_bBatchInstall );
    }

    public void setBatchInstall ( boolean batchInstall ) {
        m_bBatchInstall = batchInstall;
    }

    public String getPlatformType() {
        // A local install reports the os.name of the JVM running the installer; a remote one
        // reports whatever setPlatformType stored, which starts as an empty string.
        if ( !isRemote() ) {
            Properties sysProps = System.getProperties();
            return sysProps.getProperty ( "os.name" );
        }

        if ( m_sPlatformType.length() > 0 ) {
            return ( m_sPlatformType );
        }

        return ( "" );
    }

    public void setPlatformType ( String platformType ) {
        m_sPlatformType = platformType;
    }

    public String getOSVersion() {
        // The same local/remote split as getPlatformType: only a remote host uses the stored
        // value.
        if ( isRemote() ) {
            return ( m_sOSVersion );
        }
        return ( System.getProperty ( "os.version" ) );
    }

    public void setOSVersion ( String sVersion ) {
        // Ignored for a local install, since getOSVersion then reads the JVM property instead.
        if ( isRemote() ) {
            m_sOSVersion = sVersion;
        }
    }

    /**
     * Must run before connect and before any file operation, because it creates m_fileHandler and,
     * at its end, records the installer host name used by the wrong-host check.
     */
    public void initialize() throws InstallException {
        LOG.logInfo
                ( "Installation process is using version " + OmniReplicatorVersion.getVersion() );

        //
        // Start by doing some validation of install request arguments
        //

        LOG.info ( "--- Starting installation of host (" + this.getName() + ") . . ." );
        // The remote-Windows check runs before any handler is built, so this unsupported
        // combination fails without opening a connection.
        if ( m_bRemote && isWindows() ) {
            LOG.error ( "Remote install to a Windows host is not supported." );
            throw new InstallException ( "ERROR: Remote install to a Windows host is not supported.", 0 );
        }

        // The word only changes log text; both install and reconfigure create the handler the same
        // way.
        String installType = isReconfigure() ? "reconfiguration" : "installation";
        if ( m_bRemote ) {
            LOG.info ( "The remote " + installType + " option for this host has been selected."
            );
            // The remote handler is built from this host object, so it sees the name and flags set
            // before initialize.
            m_fileHandler = RemoteFileHandler.createRemoteFileHandler ( this );
        } else {
            LOG.info ( "The local " + installType + " option for this host has been selected."
            );
            m_fileHandler = new LocalFileHandler ( this );
        }

        LOG.info ( "Installing on OS type (" + getHostTypeString() + ")" );

        String installerType = isBatchInstall() ? "batch" : "GUI";
        LOG.info
                ( "The installation is being processed by the " + installerType + " installer." );

        // Find out what host is running the installation!
        checkInstallerHost();
    }

    public void readProperties() throws InstallException {
        LOG.info ( "--- Reading installation properties . . . " );
        try {
            // Replaces any properties given earlier through setProperties; the host type number is
            // passed so the parser can apply type-specific settings.
            m_refProperties =
                    InstallProperties.createProperties ( this, m_nHostType );
        } catch ( PropertyParseException x ) {
            // The parse error is logged with its stack trace, then rethrown as an InstallException
            // carrying a generic message.
            LOG.error ( "Parsing install parameters; reason=" + x, x );
            throw new InstallException ( "Error reading host parameters.", 0 );
        }
    }

    public void connect() throws InstallException {
        // For a local install the installer must be running on the named host; when
        // checkInstallerHost could not resolve a name, isWrongHost lets the install go on.
        LOG.info ( "--- Connecting . . . " );

        // For local install, double-check to make sure we aren't installing remotely
        if ( !m_bRemote && isWrongHost() ) {
            throw new InstallException ( "ERROR: Installing on wrong host.", 0 );
        }
        // If initialize has not run there is no handler, and connect returns quietly instead of
        // failing.
        if ( m_fileHandler == null ) {
            return;
        }
        // A false result from the handler's connect becomes an exception, so later steps can
        // assume a live connection.
        if ( !m_fileHandler.connect() ) {
            throw new InstallException ( "Connect failed.", 0 );
        }
    }

    /**
     * Checks run in this order: the install directory name, then that at least one product is
     * requested, then part extraction, then directory setup, then host verification.
     */
    public void verifyInstall() throws InstallException {
        LOG.info ( "--- Verifying install . . . " );

        // Be sure the install directory name is ok
        if ( !m_refProperties.checkInstallDir() ) {
            throw new InstallException
                    ( "Unacceptable install directory name; check log for details.", 0 );
        }

        // A product must be installed
        if ( !m_refProperties.isDataMovementInstall()
             && !m_refProperties.isClientInstall() ) {
            // Both flags false means the request selects neither product, so nothing would be
            // copied and the install stops here.
            String sMsg =
                    "Nothing to install.  Neither the data movement components " +
                    " nor the client components requested for installation";
            LOG.error ( sMsg );
            throw new InstallException ( sMsg, 0 );
        }

        // Extract all parts
        InstallReader partsReader =
                new InstallReader ( "omni.zip", m_refProperties.getSourceDir() );
        // Extracts the parts of omni.zip from the source directory before directory checks and
        // verification, so verification can use the extracted files.
        partsReader.unzipParts();

        // Does the install directory exist?
        if ( !installDirExists() ) {
            // createInstallDir also creates the standard subdirectories, so both branches end with
            // those in place.
            LOG.info ( "Install directory does not exist; will create it." );
            // Create install directory
            createInstallDir();
        } else {   // install directory exists
            LOG.info ( "Install directory seems to exist." );
            // Create any missing sub-directories
            createSubDirs();
            // Is there an existing installation?  Display info.
            if ( installationExists() ) {
                // Reads the earlier installation's saved properties only to log its date and
                // directory; a new install continues either way.
                InstallProperties props = Configurator.getCurrentProperties ( this, false );
                LOG.info ( "A prior installation has been detected:" );
                LOG.info
                        ( "  -> install date (" + props.getInstallDate() + ")." );
                LOG.info
                        ( "  -> install directory (" + props.getInstallDir() + ")." );

                // The warning is logged only for a batch run that is not a reconfigure; in every
                // case the method goes on to verify.
                if ( isBatchInstall() ) {
                    if ( !isReconfigure() ) {
                        LOG.warn
                                ( "A new installation will be done anyway at the requested location." );
                    }
                }
            }
        }

        verify();
    }

    /**
     * Unlike verifyInstall, this needs the install directory and a prior installation to exist,
     * and it validates the saved properties before extracting any parts.
     */
    public void verifyReconfigure() throws InstallException {
        LOG.info ( "--- Verifying reconfigure . . . " );

        // Be sure the install directory name is ok
        if ( !m_refProperties.checkInstallDir() ) {
            throw new InstallException
                    ( "Unacceptable install directory name; check log for details.", 0 );
        }

        // Install directory must exist
        if ( !installDirExists() ) {
            // A reconfigure never creates the install directory; a missing one aborts at once.
            String sMsg = "Install directory does not exist. It must exist on a reconfigure.";
            LOG.error ( sMsg );
            throw new InstallException ( sMsg, 0 );
        }

        LOG.info ( "Install directory seems to exist." );

        // Create all required sub-directories
        createSubDirs();

        // A reconfigure requires an existing installation
        if ( installationExists() ) {
            // Get the old properties
            InstallProperties props = Configurator.getCurrentProperties ( this, false );
            // The saved properties of the earlier install must validate, or the reconfigure would
            // start from settings that do not verify.
            if ( !props.validateProperties() ) {
                String sMsg =
                        "Prior installation properties do not verify.  Reconfigure can not continue.";
                LOG.error ( sMsg );
                throw new InstallException ( sMsg, 0 );
            }
            // Display info on prior installation
            LOG.info ( "A prior installation has been detected:" );
            LOG.info
                    ( "  -> install date (" + props.getInstallDate() + ")." );
            LOG.info
                    ( "  -> install directory (" + props.getInstallDir() + ")." );

            // A product must be installed
            if ( !m_refProperties.isDataMovementInstall()
                 && !m_refProperties.isClientInstall() ) {
                String sMsg =
                        "Nothing to reconfigure.  Neither the data movement components " +
                        " nor the client components requested for installation";
                LOG.error ( sMsg );
                throw new InstallException ( sMsg, 0 );
            }

            // Extract all parts
            InstallReader partsReader =
                    new InstallReader ( "omni.zip", m_refProperties.getSourceDir() );
            // Parts are extracted only after the old installation has been found and validated,
            // later than in verifyInstall.
            partsReader.unzipParts();

            verify();
        } else {    // no installation exists!
            // Reaching this branch means the tag file checked by installationExists is absent.
            String sMsg =
                    "Existing installation not detected on a reconfigure.";
            LOG.error ( sMsg );
            throw new InstallException ( sMsg, 0 );
        }
    }

    public boolean isUseCyberArk() {
        return m_bUseCyberArk;
    }

    /**
     * Verifies the host
     */
    private void verify() throws InstallException {
        // Runs the host-specific pre-checks first; in this class it only logs a line.
        validateBeforeInstall();
        Verifier verifier = null;
        if ( isRemote() ) {
            // A remote host is checked through RemoteVerifier, and the local copy of prerequisite
            // files is skipped.
            RemoteVerifier rverifier = new RemoteVerifier ( this );
            verifier = rverifier;
            rverifier.verifyHostRemotely();
        } else {
            verifier = new Verifier ( this );

            // Copy prerequisite files needed for verification
            copyPrerequisiteFiles();

            verifier.verifyHost();
        }

        // Save result messages for later display in final report
        String v_msgs[] = verifier.getVerifyMessages();
        // Stored so the caller can show the verifier's messages later through getVerifyMessages.
        m_arrVerifyMessages = v_msgs;

        LOG.info ( "HOST VERIFICATION SUMMARY follows:" );
        // Each message is logged at a level chosen by its prefix: "ERROR" goes to error, "WARN" to
        // warn, and anything else to info.
        for ( int ii = 0; ii < v_msgs.length; ii++ ) {
            if ( v_msgs[ii].startsWith ( "ERROR" ) ) {
                LOG.error ( v_msgs[ii] );
            } else if ( v_msgs[ii].startsWith ( "WARN" ) ) {
                LOG.warn ( v_msgs[ii] );
            } else {
                LOG.info ( v_msgs[ii] );
            }
        }

        // Database servers are built and checked only for a data movement install; with no servers
        // the flag stays true.
        boolean bServersValid = true;
        if ( m_refProperties.isDataMovementInstall() ) {
            createDatabaseServers();
            DatabaseServer dbServer = null;
            // The loop does not stop at the first failing server, so every server runs its own
            // verify and reports its own problems.
            for ( int idx = 0; idx < m_arrDatabaseServers.size(); idx++ ) {
                dbServer = m_arrDatabaseServers.get ( idx );
                if ( m_refProperties.isDataMovementInstall()
                     && !dbServer.verify() ) {
                    bServersValid = false;
                }
            }
        }

        // If the verifier determined that the host is not valid, throw exception
        if ( verifier.isValid() && bServersValid ) {
            // Both the host verifier and every database server must pass; either failure leads to
            // the exception below.
            return;
        }

        throw new InstallException ( "ERROR: installation verification failed.", 0 );
    }

    /**
     * Each script goes through the same steps: its template is expanded into a local temp file,
     * moved to the run directory under its final name, then made executable.
     */
    public void configure() throws InstallException {
        LOG.info ( "--- Configuring . . . " );
        if ( m_refProperties.isClientInstall() ) {
            // Create java startup script for the monitor console
            readAndParseFile ( getSrcName ( "omnimc.sh" ),
                               getTmpName ( "omnimc.sh" ) );
            m_fileHandler.moveFileToHost
                    ( getTmpName ( "omnimc.sh" ),
                      getRunLocationName ( "OmniMonCon.sh" ) );
            // The command runs through the host's command handler, and its messages are logged
            // after each command.
            m_commandHandler.runCommand
                    ( "chmod +x " + getRunLocationName ( "OmniMonCon.sh" ) );
            LOG.info ( "Command result: " + m_commandHandler.getMessages() );
    } else {
            // Delete any non-required files on install
            m_fileHandler.deleteFile ( getRunLocationName ( "OmniMonCon.sh" ) );
            // Without the client install these files are removed, so a reinstall with fewer
            // products drops scripts left from an earlier run.
            m_fileHandler.deleteFile ( getRunLocationName ( "JT400offbox.properties" )
        );
    }

        // Four scripts are written for a data movement install, and all four get chmod +x
        // afterwards.
        if ( m_refProperties.isDataMovementInstall() ) {
            // Create java startup script for server-side listener
            readAndParseFile ( getSrcName ( "omnil.sh" ),
                               getTmpName ( "omnil.sh" ) );
            m_fileHandler.moveFileToHost
                    ( getTmpName ( "omnil.sh" ),
                      getRunLocationName ( "OmniListener.sh" ) );

            // Create java startup script for server-side initd
            readAndParseFile ( getSrcName ( "omnil.initd" ),
                               getTmpName ( "omnil.initd" ) );
            m_fileHandler.moveFileToHost
                    ( getTmpName ( "omnil.initd" ),
                      getRunLocationName ( "omnilistener" ) );

            // Create java startup script for the console
            readAndParseFile ( getSrcName ( "omnic.sh" ),
                               getTmpName ( "omnic.sh" ) );
            m_fileHandler.moveFileToHost
                    ( getTmpName ( "omnic.sh" ),
                      getRunLocationName ( "OmniConsole.sh" ) );

            // Create java startup script for GUI configurator
            readAndParseFile ( getSrcName ( "startconfigurator.sh" ),
                               getTmpName ( "startconfigurator.sh" ) );
            m_fileHandler.moveFileToHost
                    ( getTmpName ( "startconfigurator.sh" ),
                      getRunLocationName ( "startconfigurator.sh" ) );

            // Make these files executable
            m_commandHandler.runCommand
                    ( "chmod +x " +
                      getRunLocationName ( "OmniListener.sh" ) );
            LOG.info ( "Command result: " + m_commandHandler.getMessages() );
            // The init-style script omnilistener also needs execute permission, since
            // startListener runs it with the "start" argument.
            m_commandHandler.runCommand
                    ( "chmod +x " +
                      getRunLocationName ( "omnilistener" ) );
            LOG.info ( "Command result: " + m_commandHandler.getMessages() );
            m_commandHandler.runCommand
                    ( "chmod +x " +
                      getRunLocationName ( "OmniConsole.sh" ) );
            LOG.info ( "Command result: " + m_commandHandler.getMessages() );
            m_commandHandler.runCommand
                    ( "chmod +x " +
                      getRunLocationName ( "startconfigurator.sh" ) );
            LOG.info ( "Command result: " + m_commandHandler.getMessages() );

            // Only written when setUseCyberArkFlag set the flag, and only inside the data movement
            // branch; chmod 700 gives it owner-only access, unlike the +x of the other scripts.
            if ( m_bUseCyberArk ) {
                // Create java startup script for GUI configurator for CyberArk
                readAndParseFile ( getSrcName ( "startcyberark_configurator.sh" ),
                                   getTmpName ( "startcyberark_configurator.sh" ) );
                m_fileHandler.moveFileToHost
                        ( getTmpName ( "startcyberark_configurator.sh" ),
                          getRunLocationName ( "startcyberark_configurator.sh" ) );
                m_commandHandler.runCommand
                        ( "chmod 700 " + getRunLocationName ( "startcyberark_configurator.sh" ) );
                LOG.info ( "Command result: " + m_commandHandler.getMessages() );
            }
    } else {
            // Delete any non-required files on install
            m_fileHandler.deleteFile ( getRunLocationName ( "OmniListener.sh" ) );
            // The same clean-up as the client branch: scripts left from a previous data movement
            // install are deleted when that product is not requested.
            m_fileHandler.deleteFile ( getRunLocationName ( "omnilistener" ) );
            m_fileHandler.deleteFile ( getRunLocationName ( "OmniConsole.sh" ) );
            m_fileHandler.deleteFile ( getRunLocationName ( "startconfigurator.sh" ) );
    }

        // A closing hook for database servers; it does nothing in this class.
        uninstallDatabaseServers();
    }

    public void install() throws InstallException {
        LOG.info ( "--- Installing . . . " );

        // Create a map for copying to target system
        // Mapping is: 1. Name of file for copying from source dir
        // 2. Name of file to copy to on target system
        String parts[] = null;
        // Keys are source names relative to the source directory, and values are absolute target
        // paths; putting a key twice keeps only the later target.
        Map<String, String> mapParts = new HashMap<>();
        // Common run binaries are copied whichever products are chosen.
        parts = InstallParts.getRunCommonBinaries();
        int nParts = parts.length;
        for ( int ii = 0; ii < nParts; ++ii ) {
            mapParts.put ( parts[ii], getRunLocationName ( parts[ii] ) );
        }

        if ( m_refProperties.isDataMovementInstall() ) {
            // The optional jar sets below are each added only when their properties flag is set.
            if ( m_refProperties.isOracleSetupNeeded() ) {
                parts = InstallParts.getOracleAdditionalJarfiles();
                nParts = parts.length;
                for ( int ii = 0; ii < nParts; ++ii ) {
                    mapParts.put ( parts[ii], getJarfilesLocationName ( parts[ii] ) );
                }
            }
            if ( m_refProperties.isDMXConnectorNeeded() ) {
                parts = InstallParts.getDMXConnectorCommonJarfiles();
                nParts = parts.length;
                for ( int ii = 0; ii < nParts; ++ii ) {
                    mapParts.put ( parts[ii], getConnectorFilesLocationName ( parts[ii] ) );
                }
            }
            // When the embedded set is needed its archive is extracted and its tree walked;
            // otherwise the embedded directory is deleted from the target.
            if ( m_refProperties.isDMXEmbeddedNeeded() ) {
                InstallReader installReader = new InstallReader ( InstallParts.getDMXEmbeddedArchiveFile(),
                                                                  m_refProperties.getSourceDir() );
                installReader.unzipParts();

                addDMXEmbeddedFilesToMapParts ( InstallParts.getDMXEmbeddedFilesLocation(), mapParts );
        } else {
                deleteDir ( InstallParts.getDMXEmbeddedFilesLocation() );
        }
            // Files needed for connecting to Apache Kafka
            if ( m_refProperties.isKafkaNeeded() ) {
                // Only the first entry of each location array is used as the folder name.
                addFilesFromDirToMap ( InstallParts.getKafkafilesLocation()[0], mapParts );
                addFilesFromDirToMap ( InstallParts.getSRfilesLocation()[0], mapParts );
            }
            // Files needed for connecting to Google Pub/Sub
            if ( m_refProperties.isGcpPubSubNeeded() ) {
                addFilesFromDirToMap ( InstallParts.getGcpPubSubFilesLocation()[0], mapParts );
            }
            // Native files
            String nativeSourceFolder = InstallParts.getNativeLocation()[0];
            Path nativeSourcePath = Paths.get ( m_refProperties.getSourceDir() + System.getProperty ( "file.separator" ) + nativeSourceFolder );
            for ( File nativeFile : nativeSourcePath.toFile().listFiles() ) {
                String localFileName = nativeSourceFolder + System.getProperty ( "file.separator" ) + nativeFile.getName();
                mapParts.put ( localFileName, getNativeLocationName ( nativeFile.getName() ) );
            }

            // Set up the server-side listener by handling those files
            parts = InstallParts.getListenerJarfiles();
            nParts = parts.length;
            for ( int ii = 0; ii < nParts; ++ii ) {
                mapParts.put ( parts[ii], getJarfilesLocationName ( parts[ii] ) );
            }

            // Handle the kernel files
            parts = InstallParts.getKernelJarfiles();
            nParts = parts.length;
            for ( int ii = 0; ii < nParts; ++ii ) {
                mapParts.put ( parts[ii], getJarfilesLocationName ( parts[ii] ) );
            }
            parts = InstallParts.getRunKernelBinaries();
            nParts = parts.length;
            for ( int ii = 0; ii < nParts; ++ii ) {
                mapParts.put ( parts[ii], getRunLocationName ( parts[ii] ) );
        }

        parts = InstallParts.getStorageConfigFilename();
            nParts = parts.length;
            for ( int ii = 0; ii < nParts; ++ii ) {
                mapParts.put ( parts[ii], getStorageConfigFileLocation ( parts[ii] ) );
            }


        }

        //
        // Handle the client-side console files
        //

        if ( m_refProperties.isClientInstall() ) {
            // Console jars are added for a client install; the monitor console jars follow only if
            // isMonConSupported, which is always true in this class.
            parts = InstallParts.getConsoleJarfiles();
            nParts = parts.length;
            for ( int ii = 0; ii < nParts; ++ii ) {
                mapParts.put ( parts[ii], getJarfilesLocationName ( parts[ii] ) );
            }
            if ( isMonConSupported() ) {
                parts = InstallParts.getMonConJarfiles();
                nParts = parts.length;
                for ( int ii = 0; ii < nParts; ++ii ) {
                    mapParts.put ( parts[ii], getJarfilesLocationName ( parts[ii] ) );
                }
            }
        }

        // Copy files to target system based on how we set up the mapParts map!
        Set<String> setKeys = mapParts.keySet();
        // HashMap iteration order is not the insertion order, so files are copied in no fixed
        // sequence; each copy reads the source through getSrcName.
        Iterator<String> itor = setKeys.iterator();
        while ( itor.hasNext() ) {
            String sPartName = itor.next();
            m_fileHandler.copyBinaryFileToHost ( getSrcName ( sPartName ), mapParts.get ( sPartName ) );
        }

        if ( m_refProperties.isDMXEmbeddedNeeded() ) {
            // The leading "/" is always added, so an install dir "/opt/app" gives "chmod 755 -R
            // //opt/app/<embedded dir>". The command runs on the target host through
            // m_commandHandler.
            StringBuilder chmod_cmd = new StringBuilder ( "chmod 755 -R " );
            chmod_cmd.append ( "/" ).append ( m_refProperties.getInstallDir() );
            chmod_cmd.append ( "/" ).append ( InstallParts.getDMXEmbeddedFilesLocation() );
            try {
                // The command output is logged. An exception is logged as a warning without
                // stopping the install.
                m_commandHandler.runCommand ( chmod_cmd.toString() );
                LOG.info ( "Command result: " + m_commandHandler.getMessages() );
            } catch ( Exception e ) {
                LOG.warn ( "Changing permissions on dmxembedded directory and content failed; reason=" + e.toString() );
            }
        }

        // Allow database server objects to perform any other required installation steps
        DatabaseServer dbServer = null;
        // Database servers get their own install step after all files are copied.
        for ( int idx = 0; idx < m_arrDatabaseServers.size(); idx++ ) {
            dbServer = m_arrDatabaseServers.get ( idx );
            if ( m_refProperties.isDataMovementInstall() ) {
                dbServer.install();
            }
        }

        // Check if the translate to binary properties file is necessary
        installTranslateBinaryPropertiesFile();

        // Make the native utilities executable
        m_commandHandler.runCommand ( "chmod +x " + getNativeLocationName ( "cdcmon" ) );
        m_commandHandler.runCommand ( "chmod +x " + getNativeLocationName ( "cdcutil" ) );
    }

    /**
     * For folder "f" containing "a.jar" on a UNIX installer, the key is "f/a.jar" and the target
     * is "<install dir>/f/a.jar"; the key uses the local separator and the target the host's.
     */
    private void addFilesFromDirToMap ( String folder, Map<String, String> mapParts ) throws InstallException {
        String sourceDir = normalizeSourcePathSeparator ( m_refProperties.getSourceDir()
                                                          + System.getProperty ( "file.separator" ) + folder );
        Path sourcePath = Paths.get ( sourceDir );
        // listFiles gives null when the path is missing or not a directory, which leads to the
        // warning branch rather than a loop.
        File[] files = sourcePath.toFile().listFiles();
        // Log a warning if the source folder does not exist
        if ( files != null ) {
            for ( File file : files ) {
                String localFileName =
                        normalizeSourcePathSeparator ( folder + System.getProperty ( "file.separator" ) + file.getName() );
                String targetDir = normalizeTargetPathSeparator ( getJDBCLocationName (
                        folder + System.getProperty ( "file.separator" ) + file.getName() ) );
                mapParts.put ( localFileName, targetDir );
            }
    } else {
            LOG.warn ( "Source " + sourcePath.toString() + " does not contain any files." );
    }
    }

    /**
     * Walks the extracted tree depth-first: each subdirectory is created on the target before its
     * contents are mapped, so the copies in install find their parent directories.
     */
    void addDMXEmbeddedFilesToMapParts ( String subPath, Map<String, String> mapParts ) throws InstallException {
        Path srcPath = Paths.get ( m_refProperties.getSourceDir() + getFileSeparator() + subPath );
        // The source path is built with the target host's separator and then read from the local
        // disk.
        for ( File dmxembeddedFile : srcPath.toFile().listFiles() ) {
            if ( dmxembeddedFile.isDirectory() ) {
                String nextSubDir = subPath + getFileSeparator() + dmxembeddedFile.getName();
                String crtPath = normalizeTargetPathSeparator ( Paths.get
                        ( m_refProperties.getInstallDir() + getFileSeparator() + nextSubDir ).toString() );
                createSubDir ( crtPath );
                addDMXEmbeddedFilesToMapParts ( nextSubDir, mapParts );
        } else {
                // The key stays relative, like "<embedded dir>/x/y.bin", and the value puts the
                // install directory in front of that same relative path.
                String localFileName = normalizeSourcePathSeparator ( Paths.get ( subPath + getFileSeparator()
                                                                                  + dmxembeddedFile.getName() ).toString() );
                String remoteFileName = normalizeTargetPathSeparator ( Paths.get ( m_refProperties.getInstallDir()
                                                                                   + getFileSeparator() + localFileName ).toString() );
                mapParts.put ( localFileName, remoteFileName );
            }
        }
    }

    /**
     * Follows the JVM's own separator: on Windows "a/b\\c" becomes "a\\b\\c", elsewhere it becomes
     * "a/b/c".
     */
    String normalizeSourcePathSeparator ( String sPath ) {
        String result;
        if ( "\\".equals ( System.getProperty ( "file.separator" ) ) ) {
            result = sPath.replace ( '/', '\\' );
        } else {
            result = sPath.replace ( '\\', '/' );
        }
        return result;
    }

    /**
     * Follows the target host type instead of the local JVM, so a UNIX target always gets forward
     * slashes even when the installer runs on Windows.
     */
    String normalizeTargetPathSeparator ( String sPath ) {
        String result;
        if ( isWindows() ) {
            result = sPath.replace ( '/', '\\' );
        } else {
            result = sPath.replace ( '\\', '/' );
        }
        return result;
    }

    /**
     * Empty here, so no database servers are built and verify checks none.
     */
    void createDatabaseServers() {
    }

    void uninstallDatabaseServers() {
    }

    /**
     * Reconfiguration work is handed to Configurator, which receives this host and its loaded
     * properties.
     */
    public void reconfigure() throws InstallException {
        LOG.info ( "--- Reconfiguring . . . " );
        // The reconfigure is handled by the configurator
        Configurator configurator = new Configurator ( this );
        configurator.reconfigureHost();
    }

    public void saveConfiguration() throws InstallException {
        LOG.info ( "--- Saving installation parameters . . . " );
        // Write a properties file for use by the configurator
        m_refProperties.setInstallDate();
        m_refProperties.writeProperties();
    }

    public String bootConfiguration() throws InstallException {
        String sWarning = "";
        // Only a data movement install gets a boot script; other installs return an empty warning.
        if ( !m_refProperties.isDataMovementInstall() ) {
            return ( "" );
        }
        String sRootPassword = m_refProperties.getRootPassword();
        // A missing, empty or "Unknown" (any case) root password skips the boot step, since none
        // is available for it.
        if ( ( sRootPassword == null ) || ( sRootPassword.length() == 0 )
             || sRootPassword.equalsIgnoreCase ( "Unknown" ) ) {
            return ( "" );
        }
        LOG.info ( "--- Boot configuration . . . " );
        // When createBootInstaller returns null, the warning stays empty and nothing is saved.
        BootInstall bootInstaller = BootInstall.createBootInstaller ( this );
        try {
            if ( bootInstaller != null ) {
                sWarning = bootInstaller.installBootScript();
            }
        } catch ( InstallException x ) {
            // A failure here does not stop the install: it becomes a warning returned to the
            // caller.
            sWarning =
                    "WARNING: 'omnilistener' script could not be installed in boot area ";
            LOG.warn ( "'omnilistener' script could not be installed in boot area but installation will continue. Reason=" + x, x );
        }
        // A non-empty warning is saved with a "WARN: " prefix, so report logs it at warn level,
        // and the install is marked as having warnings.
        if ( sWarning.length() > 0 ) {
            saveMsg ( "WARN: " + sWarning );
            setInstallWarning ( true );
        }
        return ( sWarning );
    }

    public void startListener() throws InstallException {
        if ( !m_refProperties.isDataMovementInstall() ) {
            return;
        }
        LOG.info ( "--- Start OmniListener . . . " );
        // The run location name includes " start", so the command is "<install dir>/<run
        // dir>/omnilistener start", run in the background.
        m_commandHandler.runCommandInBackground
                ( getRunLocationName ( "omnilistener start" ) );
    }

    public void disconnect() throws InstallException {
        // Without a handler, as when initialize never ran, there is nothing to close.
        if ( m_fileHandler == null ) {
            return;
        }
        LOG.info ( "--- Disconnecting . . . " );
        m_fileHandler.disconnect();
    }

    /**
     * Builds the summary from messages saved earlier plus the lines added here, and needs
     * properties loaded for the install directory line.
     */
    public String[] report() {
        // Write a summary to the log file, and return the summary as well
        LOG.info ( "--- Reporting . . . " );
        InstallProperties parms = getProperties();
        String type = isReconfigure() ? "Reconfiguration" : "Installation";
        String remote = this.isRemote() ? "remote" : "local";
        saveMsg ( "This was a " + remote + " " + type + " of the host ("
                  + this.getName() + ")." );
        saveMsg ( "The target installation directory chosen was "
                  + parms.getInstallDir() );
        // For example, a successful install with a boot warning gives "Installation succeeded with
        // warnings!".
        String sSuccess =
                type + ( isInstallSuccessful() ? " succeeded" : " FAILED" )
                + ( isInstallWarning() ? " with warnings!" : "!" );
        saveMsg ( sSuccess );
        // A batch run also prints the result to standard output, since no GUI will show it.
        if ( m_bBatchInstall ) {
            System.out.println ( sSuccess );
            System.out.println ( "Please review the install.log for more information" );
        }
        m_arrSummaryMessages.add ( " " );
        m_arrSummaryMessages.add ( "Please review the install.log file for more information"
        );
        int num = m_arrSummaryMessages.size();
        String messages[] = new String[num];
        // toArray fills the presized array, so messages holds exactly num entries in saved order.
        messages = m_arrSummaryMessages.toArray ( messages );
        LOG.info ( "HOST INSTALLATION REPORT FOLLOWS:" );
        // Uses the same prefix rule as verify: "ERROR" and "WARN" choose the log level, and any
        // other line is logged as info.
        for ( int ii = 0; ii < num; ii++ ) {
            if ( messages[ii].startsWith ( "ERROR" ) ) {
                LOG.error ( messages[ii] );
            } else if ( messages[ii].startsWith ( "WARN" ) ) {
                LOG.warn ( messages[ii] );
            } else {
                LOG.info ( messages[ii] );
            }
        }
        return ( messages );
    }

    // ---------------------------------------
    // Install methods
    // ---------------------------------------

    public boolean installationExists() throws InstallException {
        // The tag is the file that rememberConfiguration links into the temp directory, so its
        // presence marks a completed earlier install.
        boolean bExists = false;
        // Keep a tag in a directory.  If the tag exists the install *must* have been done.
        String tag = getInstallationTagName();
        LOG.info ( "Checking to see if " + BrandResource.PRODUCT +
                   " installation already exists (" + tag + ")." );
        // Checked through the file handler, so a remote install looks on the remote host.
        bExists = m_fileHandler.doesFileExist ( tag );
        if ( bExists ) {
            LOG.info ( "An existing " + BrandResource.PRODUCT +
                       " installation has been detected." );
        } else {
            LOG.info ( "An existing " + BrandResource.PRODUCT +
                       " installation has NOT been detected." );
        }
        return ( bExists );
    }

    public boolean installDirExists() throws InstallException {
        // Needs both the loaded properties and the file handler from initialize.
        return ( m_fileHandler.doesDirectoryExist
                ( m_refProperties.getInstallDir() ) );
    }

    public void createInstallDir() throws InstallException {
        // The subdirectories are created only after the install directory itself exists.
        m_fileHandler.makeDirectory ( m_refProperties.getInstallDir() );
        createSubDirs();
    }

    public void createSubDir ( String subdirPath ) throws InstallException {
        // Creates the directory only when it is absent, so repeated calls for the same path change
        // nothing.
        if ( !m_fileHandler.doesDirectoryExist ( subdirPath ) ) {
            m_fileHandler.makeDirectory ( subdirPath );
        }
    }

    public void deleteDir ( String dirPath ) throws InstallException {
        m_fileHandler.deleteDirectory ( dirPath );
    }

    /**
     * Each step creates its directory only when missing, so running this again on an existing
     * install only adds new directories.
     */
    public void createSubDirs() throws InstallException {
        boolean bExists = false;
        String subDir[] = null;
        // Create any new sub-directories that may have been added
        // since the install directory was created
        subDir = InstallParts.getJarfilesLocation();
        // The jar directory is always created, whatever the products.
        bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDir[0] ) );
        if ( !bExists ) {
            m_fileHandler.makeDirectory ( getTrgName ( subDir[0] ) );
        }
        if ( m_refProperties.isDMXConnectorNeeded() ) {
            subDir = InstallParts.getDMXConnectorfilesLocation();
            bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDir[0] ) );
            if ( !bExists ) {
                m_fileHandler.makeDirectory ( getTrgName ( subDir[0] ) );
            }
        }
        if ( m_refProperties.isKafkaNeeded() ) {
            // Delete the old Kafka and SR libs before recreating their directories
            deleteDir ( getTrgName ( InstallParts.getKafkafilesLocation()[0] ) );
            deleteDir ( getTrgName ( InstallParts.getSRfilesLocation()[0] ) );
            // Create the jdbc, Kafka and SR lib directories
            List<String> subDirs = Arrays.asList ( new String[] { "jdbc", InstallParts.getKafkafilesLocation()[0],
                                                                  InstallParts.getSRfilesLocation()[0] } );
            // The "jdbc" directory is created together with the two library directories, only for
            // installs that set isKafkaNeeded.
            for ( String subDirTmp : subDirs ) {
                bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDirTmp ) );
                if ( !bExists ) {
                    m_fileHandler.makeDirectory ( getTrgName ( subDirTmp ) );
                }
            }
        }
        if ( m_refProperties.isDMXEmbeddedNeeded() ) {
            String dmxSubDir = InstallParts.getDMXEmbeddedFilesLocation();
            bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( dmxSubDir ) );
            if ( !bExists ) {
                m_fileHandler.makeDirectory ( getTrgName ( dmxSubDir ) );
            }
        }
        subDir = InstallParts.getNativeLocation();
        bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDir[0] ) );
        if ( !bExists ) {
            m_fileHandler.makeDirectory ( getTrgName ( subDir[0] ) );
        }
        // The run directory is always needed, because the scripts, the configuration file and the
        // native utilities' commands refer to it.
        subDir = InstallParts.getRunLocation();
        bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDir[0] ) );
        if ( !bExists ) {
            m_fileHandler.makeDirectory ( getTrgName ( subDir[0] ) );
        }
        if ( m_refProperties.isDMXEmbeddedNeeded() ) {
            subDir = InstallParts.getRunLocation();
            // The cloud folder sits under the run directory and is joined with a forward slash, so
            // it must be created after the run directory above.
            String cloudLocation = subDir[0] + "/" + InstallParts.getCloudLocation();
            bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( cloudLocation ) );
            if ( !bExists ) {
                m_fileHandler.makeDirectory ( getTrgName ( cloudLocation ) );
            }
        }
        // The storage configuration directory is created for every install, matching the files
        // added in install's data movement branch.
        subDir = InstallParts.getStorageConfigFileLocation();
        bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDir[0] ) );
        if ( !bExists ) {
            m_fileHandler.makeDirectory ( getTrgName ( subDir[0] ) );
        }
        if ( m_refProperties.isGcpPubSubNeeded() ) {
            subDir = InstallParts.getGcpPubSubFilesLocation();
            bExists = m_fileHandler.doesDirectoryExist ( getTrgName ( subDir[0] ) );
            if ( !bExists ) {
                m_fileHandler.makeDirectory ( getTrgName ( subDir[0] ) );
            }
        }
    }

    public boolean isInstallDirValid() throws InstallException {
        // Performs exactly the same check as installDirExists.
        return ( m_fileHandler.doesDirectoryExist
                ( m_refProperties.getInstallDir() ) );
    }

    /**
     *  Adds the default Kafka driver and flags the DMX connector as needed, except on AS400
     */
    public void initDefaultLibs() {
        // The added driver's number is the current count plus one: with two drivers the new one
        // gets 3.
        if ( !isAS400() ) {// Not for AS400
            int nDriverCount = m_refProperties.getDrivers().length;
            m_refProperties.addDriver ( new DriverInformation ( ++nDriverCount, "Kafka" ) );
            m_refProperties.setIsDMXConnectorNeeded ( true );
        }
    }

    // -------------------------------------------------------
    // Helper functions
    // -------------------------------------------------------

    /**
     *   Returns the temporary directory on the target installation system
     */
    String getTempDirHelper() {
        // Reads the JVM's own properties, so the choice follows the machine running the installer.
        Properties sysProps = System.getProperties();
        String type = sysProps.getProperty ( "os.name" );
        String pathSep = sysProps.getProperty ( "file.separator" );
        String defaultTmpDir = "";
        String tempDir = "";
        String tempEnvVar = "";

        // os.name decides the default folder and which environment variable may override it.
        if ( type.startsWith ( "Win" ) ) {
            defaultTmpDir = "c:\\temp";
            tempEnvVar = "TEMP";
        } else if ( type.startsWith ( "OS/400" ) || type.startsWith ( "Mac" ) ) {
            defaultTmpDir = "/tmp";
            tempEnvVar = "TMPDIR";
        } else {  // UNIX default
            defaultTmpDir = "/usr/tmp";
            tempEnvVar = "TMPDIR";
        }

        tempDir = defaultTmpDir;
        try {
            // The environment variable wins when set; if reading the environment fails, the
            // platform default is kept and a warning is logged.
            Properties pr = EnvFactory.getProperties();
            tempDir = pr.getProperty ( tempEnvVar, defaultTmpDir );
        } catch ( IOException e ) {
            LOG.warn ( "Unable to read environment properties to find the temp directory: " + e.toString() );
        }

        // One trailing separator is removed, so "/tmp/" becomes "/tmp" before callers append "/"
        // and a file name.
        if ( tempDir.endsWith ( pathSep ) ) {
            tempDir = tempDir.substring ( 0, tempDir.length() - 1 );
        }
        return ( tempDir );
    }

    /**
     *      Derived classes can override it, for example to suit windows environment
     */
    String getTempDir() {
        // Subclasses may override this; getTmpName calls getTempDirHelper directly and so skips
        // any override.
        return ( getTempDirHelper() );
    }

    /**
     *      Returns the services directory for the target installation system
     */
    String getServicesDir() {
        // Always "/etc" in this class.
        return ( "/etc" );
    }

    /**
     *      Returns a name that is used for tracking the installation directory
     */
    String getInstallationTagName() {
        // For host "alpha" with temp "/tmp", the tag is "/tmp/alpha.ini", the same path
        // rememberConfiguration links to.
        return ( getTempDir() + "/" + getConfigurationFileName() );
    }

    /**
     *   Reads the specified file, expands it (i.e.: replaces certain variables) and
     *   writes out the expanded file with the specified file name
     *
     *   The variables that have knowledge of how to expand are all initialized in the code
     *   in this function
     */
    void readAndParseFile ( String fileName, String outFile ) throws InstallException {
        boolean bOK = true;
        BufferedReader inputFile = null;
        TemplateEnvironmentIF pTmpEnv = new StringTemplateEnvironment();
        SingleValueMap pVariables = new SingleValueMap();
        MultiValueMap pMultiVariables = new MultiValueMap();

        // Common 'variables'
        loadCommonVariables ( pVariables, pMultiVariables );

        // Host-specific variables
        loadHostVariables ( pVariables, pMultiVariables );

        // Read the source file
        LOG.info ( "Opening file (" + fileName + ")..." );
        try {
            // The template is read from the installer's local disk, so fileName must be a local
            // path such as one from getSrcName.
            inputFile = new BufferedReader ( new FileReader ( fileName ) );
        } catch ( FileNotFoundException except ) {
            LOG.error ( "Required file could not be opened; reason=" + except.toString() );
            throw new InstallException ( "Installation file failed to open", 1
        );
    }
        String line = null;
        StringBuffer allLines = new StringBuffer();
        try {
            while ( true ) {
                line = inputFile.readLine();
                // Empty lines are not copied, so the expanded output has no blank lines.
                if ( line != null && 0 != line.length() ) {
                    allLines.append ( line );
                    // Some files needs to have carriage returns added to be properly processed by Windows
                    if ( fileName.endsWith ( ".bat" ) || fileName.endsWith ( ".jcl" ) || fileName.endsWith ( ".cmd" ) ) {
                        allLines.append ( '\r' );
                    }
                    allLines.append ( '\n' );
                }
                // readLine gives null only at end of file, which ends the loop after the last line
                // has been handled.
                if ( line == null ) {
                    break;
                }
            }
            inputFile.close();
        } catch ( IOException except ) {
            LOG.error ( "reading file; reason=" + except.toString() );
            bOK = false;
        }

        // A read error throws only after the loop, so the log holds the underlying reason first.
        if ( !bOK ) {
            throw new InstallException ( "Installation file processing failed", 0 );
        }

        String contents = null;
        try {
            // Expansion and writing share one try block, so a template or write failure leads to
            // the same generic exception below.
            contents = TemplateExpander.expandTemplate
                    ( allLines.toString(), pVariables, pMultiVariables, pTmpEnv );
            writeFile ( contents, outFile );
        } catch ( TemplateNotFoundException x ) {
            LOG.error ( "Locating template; reason=" + x, x );
            bOK = false;
        } catch ( TemplateExpandException x ) {
            LOG.error ( "Expanding command template; reason=" + x, x );
            bOK = false;
        } catch ( IOException x ) {
            LOG.error ( "Processing file; reason=" + x, x );
            bOK = false;
        }

        if ( !bOK ) {
            throw new InstallException ( "Installation file processing failed", 0 );
        }
    }

    /** Initialize things that are common across all installs
     *
     * @param pVariables        A map of key/value pairs to substitute
     * @param pMultiVariables   As above, but multi-valued
     *        They are used while expanding command templates
     * @exception InstallException
     */
    void loadCommonVariables ( SingleValueMap pVariables,
                               MultiValueMap pMultiVariables ) throws InstallException {
        InstallProperties parms = getProperties();
        String dir[] = InstallParts.getRunLocation();
        String installDir = parms.getInstallDir();
        // The value starts with the literal text "${connect_cdc_install_path}/" followed by the
        // native folder name.
        StringBuilder extra_ld_library_path = new StringBuilder ( "${connect_cdc_install_path}/" ).
                append ( InstallParts.getNativeLocation() [0] );
        StringBuilder extra_path = new StringBuilder ( extra_ld_library_path );
        // EXTRA_PATH starts as a copy of the library path and, when the embedded set is needed,
        // also gets ":${connect_cdc_install_path}/<embedded dir>/bin".
        if ( m_refProperties.isDMXEmbeddedNeeded() ) {
            extra_path.append ( ":${connect_cdc_install_path}/" ).append ( InstallParts.getDMXEmbeddedFilesLocation() ).
                    append ( "/bin" );
        }

        pVariables.addValue ( "LISTENER_PORT", parms.getListenerPort() );
        // The false argument is passed to every classpath getter used here.
        pVariables.addValue ( "LISTENER_CLASSPATH", parms.getListenerClasspath ( false ) );
        pVariables.addValue ( "KERNEL_CLASSPATH", parms.getKernelClasspath ( false ) );
        pVariables.addValue ( "CONSOLE_CLASSPATH", parms.getConsoleClasspath ( false ) );
        pVariables.addValue ( "MONCON_CLASSPATH", parms.getMonConClasspath ( false ) );
        pVariables.addValue ( "KERNEL_ARGS", parms.getKernelArgs() );
        pVariables.addValue ( "CLIENT_ARGS", parms.getClientArgs() );
        pVariables.addValue ( "JAVA_PATH", parms.getJavaPath() );
        pVariables.addValue ( "EXTRA_PATH", extra_path.toString() );
        pVariables.addValue ( "EXTRA_LD_LIBRARY_PATH", extra_ld_library_path.toString() );
        pVariables.addValue ( "INSTALL_DIRECTORY", installDir );
        // For install dir "/opt/app" and run folder "r", this gives "/opt/app/r".
        pVariables.addValue ( "KERNEL_DIRECTORY", installDir + "/" + dir[0] );
        pVariables.addValue ( "HOST_NAME", this.getName() );
        pVariables.addValue ( "HOST_USER", this.getUser() );
        pVariables.addValue ( "VERIFY_CLASSPATH", parms.getRemoteVerifyClasspath() );
        // The host user and password are added as template variables, so any template that uses
        // them gets their values in the expanded file.
        pVariables.addValue ( "HOST_PASS", this.getPassword() );
        pVariables.addValue ( "INITIAL_MEMORY", parms.getInitMemory() );
        pVariables.addValue ( "MAXIMUM_MEMORY", parms.getMaxMemory() );
        pVariables.addValue ( "SSL_ENCRYPTION", parms.getSSLEncryptionOption() );
        pVariables.addValue ( "TLS_CONFIG_FILE", parms.getTlsConfigurationFile() );
        pVariables.addValue ( "CONFIGURATION_FILE_OPTION", parms.getConfigFilePathPropertySetting() );
    }

    /**
     * Adds variables specific to a particular host type
     *
     * @param pVariables        A map of key/value pairs to substitute
     * @param pMultiVariables   As above, but multi-valued
     *        They are used while expanding command templates
     */
    void loadHostVariables ( SingleValueMap pVariables,
                             MultiValueMap pMultiVariables ) throws InstallException {
        // Set to an empty string here; subclasses can override loadHostVariables.
        pVariables.addValue ( "SET_ENV_VARS", "" );   // set by children
    }

    /**
          *      Returns the full qualified name of the file for installation
     */
    String getTrgName ( String file ) {
        // Always joins with "/" regardless of host type; createSubDirs builds its directory paths
        // through this.
        String toDir = this.m_refProperties.getInstallDir();
        String sep = "/";
        StringBuffer toFile = new StringBuffer ( toDir );
        toFile.append ( sep );
        toFile.append ( file );
        return toFile.toString();
    }

    /**
          *      Returns the full qualified name of the file for installation
     */
    String getConnectorFilesLocationName ( String file ) throws InstallException {
        // Each of the location helpers below uses the first entry of its location array as the
        // subdirectory.
        String[] subDir = InstallParts.getDMXConnectorfilesLocation();
        return getInstallLocationPath ( subDir[0], file );
    }

    String getDMXEmbeddedFilesLocationName ( String file ) throws InstallException {
        String subDir = InstallParts.getDMXEmbeddedFilesLocation();
        return getInstallLocationPath ( subDir, file );
    }

    String getJarfilesLocationName ( String file ) throws InstallException {
        String subDir[] = InstallParts.getJarfilesLocation();
        return getInstallLocationPath ( subDir[0], file );
    }

    String getNativeLocationName ( String file ) throws InstallException {
        String subDir[] = InstallParts.getNativeLocation();
        return getInstallLocationPath ( subDir[0], file );
    }

    private String getStorageConfigFileLocation ( String file ) throws InstallException {
        String[] storageDir = InstallParts.getStorageConfigFileLocation();
        return getInstallLocationPath ( storageDir[0], file );
    }

    /**
     * Joins with the local File.separator, then normalizes to the target separator: "/opt/app",
     * "lib", "a.jar" becomes "/opt/app/lib/a.jar" for a UNIX host even on a Windows installer.
     */
    private String getInstallLocationPath ( String installSubDir, String file ) {
        String toDir = this.m_refProperties.getInstallDir();

        // Build the path, then convert it to the target host's file separator
        StringBuffer toFile = new StringBuffer ( toDir );
        toFile.append ( File.separator ).append ( installSubDir ).append ( File.separator ).append ( file );
        return normalizeTargetPathSeparator ( toFile.toString() );
    }

    /**
          *      Returns the full qualified name of the file for installation
     */
    String getJDBCLocationName ( String file ) throws InstallException {
        // Same result as getTrgName: the install directory, "/" and the given relative file.
        String toDir = this.m_refProperties.getInstallDir();
        String sep = "/";
        StringBuffer toFile = new StringBuffer ( toDir );
        toFile.append ( sep );
        toFile.append ( file );
        return toFile.toString();
    }

    /**
          *      Returns the full qualified name of the file for installation
     */
    String getEmbeddedLocationName ( String file ) throws InstallException {
        // Joins the install directory, the embedded folder and the file with "/" and no separator
        // normalizing.
        String toDir = this.m_refProperties.getInstallDir();
        String sep = "/";
        StringBuffer toFile = new StringBuffer ( toDir );
        toFile.append ( sep );
        toFile.append ( InstallParts.getDMXEmbeddedFilesLocation() );
        toFile.append ( sep );
        toFile.append ( file );
        return toFile.toString();
    }

    /**
          *      Returns the full qualified name of the file for installation
     */
    String getRunLocationName ( String file ) throws InstallException {
        String toDir = this.m_refProperties.getInstallDir();
        String sep = "/";
        StringBuffer toFile = new StringBuffer ( toDir );
        toFile.append ( sep );
        String subDir[] = InstallParts.getRunLocation();
        toFile.append ( subDir[0] );
        // A null or empty file gives the bare run directory with no trailing "/"; the file may
        // also carry arguments, as startListener's "omnilistener start" does.
        if ( null != file && !file.isEmpty() ) {
            toFile.append ( sep );
            toFile.append ( file );
        }
        return toFile.toString();
    }

    /**
          *      Returns the full qualified name of a source file for installation
     */
    String getSrcName ( String file ) {
        // Uses the local separator because the source directory is on the installer's machine.
        String sFileSeperator = System.getProperty ( "file.separator" );
        String fromDir = this.m_refProperties.getSourceDir();
        StringBuffer fromFile = new StringBuffer ( fromDir );
        fromFile.append ( sFileSeperator );
        fromFile.append ( file );
        return fromFile.toString();
    }

    /**
          *      Returns the full qualified name of a temporary file for installation
     */
    String getTmpName ( String file ) {
        // Temp files are local scratch files, so this uses the helper directly rather than any
        // getTempDir override.
        String fromDir = getTempDirHelper();
        String sep = "/";
        StringBuffer fromFile = new StringBuffer ( fromDir );
        fromFile.append ( sep );
        fromFile.append ( file );
        return fromFile.toString();
    }

    /**
     * Marks this installation so that future installations know an installation already exists and
     * where it is located.
     *
     */
    void rememberConfiguration() throws InstallException {
        // Reconfigure skips this, since the link already exists from the first install.
        if ( this.isReconfigure() ) {
            return;
        }
        LOG.info ( "Writing a link to the configuration file in the host temp directory." );
        InstallProperties parms = getProperties();
        String subDir[] = InstallParts.getRunLocation();
        HostCommandIF commandHandler = this.getCommandHandler();
        if ( !this.isRemote() ) {
            // A local install runs ln through a new UNIX command handler instead of the host's own
            // handler.
            commandHandler = new UNIXCommandHandler();
        }
        // Builds "ln -s <install>/<run>/<host>.ini <temp>/<host>.ini", making the link that
        // installationExists later finds.
        StringBuffer linkCmd = new StringBuffer ( "ln -s " );

        linkCmd.append ( parms.getInstallDir() );
        linkCmd.append ( "/" );
        linkCmd.append ( subDir[0] );
        linkCmd.append ( "/" );
        linkCmd.append ( getConfigurationFileName() );
        linkCmd.append ( " " );
        linkCmd.append ( this.getInstallationTagName() );

        commandHandler.runCommand ( linkCmd.toString() );
        LOG.info ( "Command output: " + commandHandler.getMessages() );
    }

    boolean isMonConSupported() {
        // Always true here, so install always adds the monitor console jars for a client install.
        return ( true );
    }

    void validateBeforeInstall() throws InstallException {
        // Only logs here; verify calls it before building a verifier.
        LOG.logInfo
                ( "Executing some steps to validate this host before installation begins." );
    }

    private void writeFile ( String data, String fileName ) throws IOException {
        // Write expanded data to file
        LOG.info ( "Rewriting expanded data to file ("
                   + fileName + ") in the current directory." );

        BufferedWriter outputFile = new BufferedWriter ( new FileWriter ( fileName ) );
        char dataArray[] = data.toCharArray();
        // len is the character count of data, which fills the whole array.
        int len = data.length();
        int lines = 0;
        for ( int ii = 0; ii < len; ii++ ) {
            // Counts newline characters for the log: "a\nb\n" gives 2, and a last line without a
            // newline is not counted.
            if ( dataArray[ii] == '\n' ) {
                lines++;
            }
        }
        outputFile.write ( dataArray, 0, len );
        LOG.info ( lines + " lines written to file ("
                   + fileName + ")." );
        // The write goes through a buffer, so flush and close are what push the data to disk.
        outputFile.flush();
        outputFile.close();
    }

    private void checkInstallerHost() {
        // Try to get the name of the host the installer is running on
        InetAddress host = null;

        try {
            // Any resolution failure leaves m_sInstallerHost empty, which makes isWrongHost skip
            // the check.
            host = InetAddress.getLocalHost();
        } catch ( UnknownHostException x ) {
            LOG.warn
                    ( "The IP address and host name of the installer's host could not be determined.",
                            x );
            return; // bail
        }

        // Keeps only the host name; the address is just logged.
        m_sInstallerHost = host.getHostName();
        LOG.info ( "The name of the host on which the installer is running is (" +
                   m_sInstallerHost + ") - IP address (" + host.getHostAddress() + ")." );
        LOG.info ( "The system type of the host the installer is running on is (" +
                   System.getProperty ( "os.name" ) + ")." );
    }

    /**
     * Check if the translate to binary properties file is necessary
     */
    protected void installTranslateBinaryPropertiesFile() throws InstallException {

        //If we use translate to binary, we need to move the properties files on a correct place
        if ( m_refProperties.isTranslationBinary() ) {
            // Copies the properties file to the run directory only when isTranslationBinary is
            // set; configure deletes it from there when no client install is requested.
            m_fileHandler.copyBinaryFileToHost ( getSrcName ( "JT400offbox.properties" ),
                                                 getRunLocationName ( "JT400offbox.properties" ) );
        }
    }

    private boolean isWrongHost() {
        // For a local install the installer must be running on the named host.
        // Installation on the current host is ok if:
        // 1. the installer's host could not be determined
        // 2. the installer is running on the named host
        if ( this.m_sInstallerHost.length() == 0 ) {
            LOG.info ( "Will continue installing on this host." );
            return ( false );
        }
        // An exact, case-sensitive comparison: "Alpha" and "alpha" count as different hosts, and a
        // short name does not match a fully qualified one.
        if ( !this.m_sInstallerHost.equals ( this.getName() ) ) {
            LOG.error ( "The wrong host (" + getName() + ") was specified for installation." );
            return ( true );
        }

        return ( false );
    }

    // Methods to save mesage for later display in the final install report
    void saveMsg ( String line ) {
        // Lines starting with "ERROR" or "WARN" are later logged at those levels by report.
        m_arrSummaryMessages.add ( line );
    }

    /**
     * Installer types that need to copy files locally before verification override this method.
     *
     * @throws InstallException
     */
    void copyPrerequisiteFiles() throws InstallException {
    }
}
