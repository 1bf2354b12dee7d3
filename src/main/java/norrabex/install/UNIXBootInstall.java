package norrabex.install;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;

/**
 * The UNIXBootInstall class implements the operations required to properly
 * configure the boot scripts for a "Server Install" on a UNIX system.
 *
 */
public class UNIXBootInstall extends BootInstall {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(UNIXBootInstall.class);
    /**
     * Default run level used until readInittab overwrites it. getInitType probes the rc
     * directories with this value before inittab is read, so a first install probes with 3.
     */
    private int m_nRunLevel = 3;
    private HostCommandIF m_commandHandler = null;
    private FileHandlerIF m_fileHandler = null;

    /**
     * CONSTANTS DEFINED FOR UNIX INIT TYPES QUALIFIED BY THEIR BOOT DIRECTORY
     * LOCATION TYPE.
     *
     * All scripts - type 1 /etc/init.d /etc/rc?.d
     *
     * All scripts - type 2 /etc/init.d /etc/init.d/rc?.d/[KS]##
     *
     * All scripts - type 3 /sbin/init.d /sbin/rc?.d
     *
     * All scripts - type 4 (no init.d directory) /etc/rc.d/rc?.d
     */
    private static final int SHUT_SCRIPTS_ALL_LOWER_RUNLEVELS = 1;
    private static final int SHUT_SCRIPTS_STARTUP_RUNLEVEL = 2;
    private static final int SHUT_SCRIPTS_BELOW_STARTUP_RUNLEVEL = 3;
    private static final int SHUT_SCRIPTS_NOLINKS_STARTUP_RUNLEVEL = 4;

    /**
     * UNIX startup types describes the configuration of scripts used for boot.
     */
    private class InitType {

        final String m_sInittabLocation;   // directory the /inittab file resides in
        final String m_sInitdDir;          // location of generic scripts
        final String m_sInitRcDirs;        // contains "rc" dirs
        final int m_scriptType;            // see above

        InitType(String sInittabLocation,
                String sInitdDir,
                String sInitRcDirs,
                int scriptType) {

            m_sInittabLocation = sInittabLocation;
            m_sInitdDir = sInitdDir;
            m_sInitRcDirs = sInitRcDirs;
            m_scriptType = scriptType;
        }
    };
    /**
     * Entries are tried in order and the first one whose directories and inittab exist is used, so
     * the order decides the type on hosts that match more than one. An empty init.d entry marks
     * the copy-only layout. MessageFormat fills {0} with a run level, e.g. 3 gives "/etc/rc3.d".
     */
    InitType[] m_initTypes = {
        // 0
        new InitType(
        "/etc",
        "/etc/init.d",
        "/etc/rc{0}.d",
        SHUT_SCRIPTS_ALL_LOWER_RUNLEVELS),
        // 1
        new InitType(
        "/etc",
        "/etc/init.d",
        "/etc/init.d/rc{0}.d",
        SHUT_SCRIPTS_STARTUP_RUNLEVEL),
        // 2
        new InitType(
        "/etc",
        "/sbin/init.d",
        "/sbin/rc{0}.d",
        SHUT_SCRIPTS_BELOW_STARTUP_RUNLEVEL),
        // 3
        new InitType(
        "/etc",
        "",
        "/etc/rc.d/rc{0}.d",
        SHUT_SCRIPTS_NOLINKS_STARTUP_RUNLEVEL)
    };

    /**
     * Constructor for UNIXBootInstall.
     *
     * @param host - Contains information about the host being configured.
     */
    UNIXBootInstall(InstallHost host) {
        super(host);
    }

    /**
     * Performs the UNIX boot script installation.
     *
     * @return String - Returns "" if successful.  If not successful, but the
     *         failure wasn't fatal, then a warning message is returned.
     * @throws InstallException - Thrown if installation fails.
     */
    public String installBootScript()
            throws InstallException {

        String sWarning = "";
        String rootPassword = "";

        // create a command handler
        m_commandHandler = new RemoteCommandHandler(m_refHost, true);
        m_fileHandler = m_refHost.getFileHandler();

        // verify they provided the root user password
        InstallProperties parms = m_refHost.getProperties();
        rootPassword = parms.getRootPassword();
        // A missing password is thrown as fatal, while an unsupported init style only returns a
        // warning. "<prompt>" and "unknown" count as missing in any letter case.
        if ((rootPassword == null) || (rootPassword.length() == 0) || rootPassword.equalsIgnoreCase("<prompt>") || rootPassword.equalsIgnoreCase("unknown")) {
            throw new InstallException("Boot install will be bypassed - root password not specified.", 0);
        }

        // Determine which type of startup scripts this system employees and
        // attempt to install a startup script.

        int initType = getInitType();
        // -1 means no entry in m_initTypes matched this host.
        if (initType < 0) {
            sWarning = "Init startup style not supported; bypassing boot install.";
            LOG.warn(sWarning);
            return sWarning;
        }
        // get the run level
        readInittab(m_initTypes[initType].m_sInittabLocation);

        // Only the entry without an init.d directory takes the copy-only path.
        if (m_initTypes[initType].m_sInitdDir.length() > 0) {
            sWarning = installUsingInitdDirectory(initType);
        } else {
            sWarning = installWithoutInitdDirectory(initType);
        }
        return sWarning;
    }

    /**
     * Installs startup and shutdown script links in the <UL> <LI>init.d
     * directory (if applicable) <LI>rc[0-9].d or <LI>rc.d/rc[0-9].d
     * directories. </UL>
     *
     * @param initType - Identifies the directory and script type.
     * @return String - Returns "" if successful.  If not successful, but the
     *         failure wasn't fatal, then a warning message is returned.
     * @throws InstallException - If an error occurs.
     */
    private String installUsingInitdDirectory(int initType)
            throws InstallException {
        //
        // Install the default script
        //

        //Install default omnilistener script image.
        String script = m_refHost.getRunLocationName("omnilistener");


        //
        // We're going to use "run up" and "run down" runlevel scripts.
        // "/sbin/rc[0-9]" scripts
        //
        String rcStartDir;
        String rcShutdDir;
        String[] rcShutd;
        String rcStartScr;
        String bootScript;
        Object argRunLevel[] = {
            new Integer(m_nRunLevel)
        };

        //
        // Direct the installation step from the InitType registry.
        //

        rcStartDir = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel);
        // S99 sorts last among the start scripts and K00 sorts first among the kill scripts, so
        // the listener starts late and stops early.
        rcStartScr = rcStartDir + "/S99omnilistener";
        rcShutd = null;
        // Each layout decides where the K00 links go. With run level 3, type 1 uses rc0.d, rc1.d
        // and rc2.d, type 2 uses the same rc3.d as the start link, and type 3 uses rc2.d.
        switch (m_initTypes[initType].m_scriptType) {
            case SHUT_SCRIPTS_ALL_LOWER_RUNLEVELS:
                //
                // Build shutdown scripts for all runlevels lower than startup
                // Run scripts 00-99 in each of the rcx.d directories.  Start
                // installing at 00.
                //
                rcShutd = new String[m_nRunLevel];
                for (int levelIdx = 0; levelIdx < m_nRunLevel; levelIdx++) {
                    // Reuses argRunLevel. rcStartDir was already formatted, so overwriting the
                    // level here does not move the start link.
                    argRunLevel[ 0] = new Integer(levelIdx);
                    rcShutd[ levelIdx] = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel) + "/K00omnilistener";
                }
                break;

            case SHUT_SCRIPTS_STARTUP_RUNLEVEL:
                //
                // Build a shutdown script in the same run level as the startup
                // script.
                //
                rcShutd = new String[1];
                rcShutd[ 0] = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel) + "/K00omnilistener";
                break;

            case SHUT_SCRIPTS_BELOW_STARTUP_RUNLEVEL:
                //
                // Build a shutdown script in the next lowest run level.  If
                // we're not starting up in run level "0", use the run level
                // just below; otherwise the shutdown script goes in "0".
                //
                rcShutd = new String[1];
                // Run level 0 has no lower level, so the link then goes in rc0.d.
                if (m_nRunLevel > 0) {
                    argRunLevel[ 0] = new Integer(m_nRunLevel - 1);
                }
                rcShutdDir = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel);
                rcShutd[ 0] = rcShutdDir + "/K00omnilistener";
                break;

            // Type 4 never reaches this point, because installBootScript sends it to the copy-only
            // path.
            default:
                LOG.error("Internal Error: Unrecognized shutdown script type");
                throw new InstallException("Internal Error: Unrecognized shutdown script type.", 0);
        }

        //
        // If the script already exists, notify the user then return.
        //
        if (m_fileHandler.doesFileExist(rcStartScr) ||
                m_fileHandler.doesFileExist(rcShutd[0])) {
            // Only the start link and the first shutdown path are probed. If either is present,
            // the whole install is skipped and an earlier install is left as it is.
            String sWarning = "The startup scripts already exist; bypassing boot install.";
            LOG.warn(sWarning);
            return sWarning;
        }


        //
        // Install file in the init.d directory.
        //
        bootScript = m_initTypes[initType].m_sInitdDir + "/omnilistener";
        // The script is copied into init.d first because every link made below points at this
        // path. -p keeps the source file's mode and timestamps.
        String copyScript = "cp -p " + script + " " + bootScript;
        m_commandHandler.runCommand(copyScript);

        //
        // Install symbolic links in the shutdown directories and the one startup
        // directory.
        //
        String startLinkCmd = "ln -s " + bootScript + " " + rcStartScr;
        String shutdLinkCmd;
        m_commandHandler.runCommand(startLinkCmd);
        LOG.info("Command result: " + m_commandHandler.getMessages());

        shutdLinkCmd = "";
        for (int linkIdx = 0; linkIdx < rcShutd.length; linkIdx++) {
            shutdLinkCmd = "ln -s " + bootScript + " " + rcShutd[linkIdx];
            m_commandHandler.runCommand(shutdLinkCmd);
            LOG.info("Command result: " + m_commandHandler.getMessages());
        }
        return "";

    }

    /**
     * Installs startup and link scripts in the [rc[0-9]/] directories only.
     *
     * @param initType - Identifies the directory and script type.
     * @return String - Returns "" if successful.  If not successful, but the
     *         failure wasn't fatal, then a warning message is returned.
     * @throws InstallException - Thrown if unable to install script.
     */
    private String installWithoutInitdDirectory(int initType)
            throws InstallException {
        // install default script
        String script = m_refHost.getRunLocationName("omnilistener");

        String rcStartDir;
        String rcStartFile;
        String rcShutdFile;
        Object argRunLevel[] = {
            new Integer(m_nRunLevel)
        };

        //
        // Direct the installation step from the InitType registry.
        //

        rcStartDir = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel);
        // With run level 5 these are /etc/rc.d/rc5.d/S99omnilistener and K00omnilistener, both in
        // the start level's directory.
        rcStartFile = rcStartDir + "/S99omnilistener";
        rcShutdFile = rcStartDir + "/K00omnilistener";

        //
        // If the script already exists, notify the user then return.
        //
        if (m_fileHandler.doesFileExist(rcStartFile) ||
                m_fileHandler.doesFileExist(rcShutdFile)) {
            String sWarning = "The startup scripts already exist; bypassing boot install.";
            LOG.warn(sWarning);
            return sWarning;
        }

        // Install the file -- both startup and shutdown scripts are copies
        String copyScript = "cp -p " + script + " " + rcStartFile;
        m_commandHandler.runCommand(copyScript);
        copyScript = "cp -p " + script + " " + rcShutdFile;
        m_commandHandler.runCommand(copyScript);
        return "";
    }

    /**
     * Performs a search of all the directories associated with the defined
     * boot types.  This search is done to determine which startup type this
     * UNIX host employees.
     *
     * @return int - Array index indicating entry in the m_initTypes[] that
     *         represents the type of startup this host employees, or -1 if
     *         no type matches.
     * @throws InstallException - Thrown if unable to determine type.
     */
    private int getInitType()
            throws InstallException {
        // The break leaves this at the matching index. After a full loop it equals
        // m_initTypes.length, which is why bMatchFound decides the result.
        int initType = 0;
        String sFilename = "";
        String sDirname = "";
        boolean bMatchFound = false;

        // determine the type from the m_initTypes types information...
        for (initType = 0; initType < m_initTypes.length; initType++) {
            Object argRunLevel[] = {
                new Integer(m_nRunLevel)
            };
            // This uses the same pattern as the installers, so a type matches only if the rc
            // directory for the current run level exists.
            sDirname = MessageFormat.format(m_initTypes[initType].m_sInitRcDirs, argRunLevel);

            if (!m_fileHandler.doesDirectoryExist(sDirname)) {
                LOG.info("Directory " + sDirname + " does not exist");
            } else {
                //
                // Only the first three types have the init.d directory
                // associated with them.
                //
                if (m_initTypes[initType].m_sInitdDir.length() > 0) {
                    sDirname = m_initTypes[initType].m_sInitdDir;
                    if (!m_fileHandler.doesDirectoryExist(sDirname)) {
                        LOG.info("Directory " + sDirname + " does not exist");
                        // A missing init.d rejects this entry and moves on to the next one.
                        continue;
                    }
                }
                // Every entry names /etc, so this check never separates the types. It only rejects
                // hosts without /etc/inittab.
                sFilename = m_initTypes[initType].m_sInittabLocation + "/inittab";

                if (m_fileHandler.doesFileExist(sFilename)) {
                    bMatchFound = true;
                    break;
                } else {
                    LOG.info("File " + sFilename + " does not exist");
                }
            }
        }

        if (!bMatchFound) {
            return -1;
        }

        return initType;
    }

    /**
     * Reads the inittab file searching for the initdefault statement.  If
     * it is found, the run level is extracted for use throughout this
     * installation.
     *
     * @param sInittabLocation - Directory that the 'inittab' file resides in.
     * @throws InstallException - Thrown if unable to read and parse the file.
     */
    private void readInittab(String sInittabLocation)
            throws InstallException {

        boolean bOK = false;
        BufferedReader fileInittab = null;
        String line;
        String fullFileName = sInittabLocation + "/inittab";
        String fileName = null;

        LOG.info("Reading the 'inittab' boot configuration file to get the runlevel.");
        if (m_refHost.isRemote()) {
            // fetch a local copy of the remote inittab
            fileName = "inittab";
            // The remote file is parsed from a local file named "inittab" in the current working
            // directory.
            m_fileHandler.getFileFromHost(fullFileName, fileName);
        } else {
            fileName = fullFileName;
        }
        // open inittab
        try {
            LOG.info("Opening file (" + fileName + ").");
            fileInittab = new BufferedReader(new FileReader(fileName));
            line = null;
        } catch (IOException except) {
            LOG.error("Failed to open inittab file; reason=" + except.toString(), except);
            throw new InstallException("Could not open inittab.", 0);
        }

        // read lines until the initdefault is found...
        do {
            try {
                line = fileInittab.readLine();
                // if end of file break
                if (line == null) {
                    break;
                }
            } catch (IOException except) {
                LOG.error("Reading inittab file; reason=" + except.toString(), except);
                throw new InstallException("Error reading inittab.", 0);
            }

            // if comment or empty skip over
            if (line.length() == 0 || line.charAt(0) == '#') {
                // Only a '#' in the very first column marks a comment. An indented line is passed
                // to the parser.
                continue;
            }
            LOG.info("INITTAB:" + line);
            // Reading stops at the first line that parses. Lines with another label return false
            // and are skipped, while a malformed initdefault line throws.
            if (parseInittab(line)) {
                bOK = true;
                break;
            }
        } while (line != null);

        // close the file; if an error occurs here it is too late in the
        // processing to worry about it
        try {
            fileInittab.close();
        } catch (IOException except) {
            LOG.error("Error occurred closing inittab file; reason=" + except.toString(), except);
        }

        // if inittab parsed okay
        if (!bOK) {
            // Also reached when the file holds only comments, blank lines or other entries.
            LOG.warn("Inittab parsed but run level could not be identified.");
            throw new InstallException("Run level could not be determined.", 0);
        }
    }

    /**
     * Parses the line read from the inittab file.
     *
     * @param line - Line of input from the inittab file.
     * @return boolean - True if successfully parsed, otherwise false.
     * @throws InstallException - Thrown if unexpected format found.
     */
    private boolean parseInittab(String line)
            throws InstallException {
        String keyword = null;
        boolean runlvlFound = false;
        String sRunLevel = "";

        // parse and determine run level from the delimited drtails...
        StringTokenizer parse = new StringTokenizer(line, ":");
        while (parse.hasMoreTokens()) {
            try {
                keyword = parse.nextToken();
                LOG.info("INITTAB keyword extracted=" + keyword);
                //identifier keyword found, extract runlevel and expect initdefault
                if (keyword.equals("is") || keyword.equals("id") || keyword.equals("init")) {
                    runlvlFound = true;

                    sRunLevel = parse.nextToken();
                    LOG.info("INITTAB runlevel extracted=" + sRunLevel);

                    keyword = parse.nextToken();
                    LOG.info("INITTAB initdefault keyword expected=" + keyword);
                    if (!keyword.equals("initdefault")) {
                        throw new InstallException("Expected 'inittab' expected was not found.", 0);
                    }

                    m_nRunLevel = Integer.parseInt(sRunLevel);

                } else {
                    // A further field after initdefault on the same line also lands here, so such
                    // a line returns false after m_nRunLevel was already set.
                    return false;
                }

            } catch (NoSuchElementException except) {
                //If we got this far then we probably should have run level; error if not
                throw new InstallException("Error parsing inittab.", 0);
            }
        }
        return true;
    }
}
