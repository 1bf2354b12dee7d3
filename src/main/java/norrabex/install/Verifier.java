package norrabex.install;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Checks one host's Java runtime and compiler and, for data-movement installs, its listener port
 * and drivers. Collects messages, saves them to the host and records the overall result in
 * m_bValid.
 */
public class Verifier
{

    private static OmniLogger LOG = null;

    protected static final String LOGNAME = "verifier.log";

    //
    // Reference to the host we are verifying:
    //
    protected InstallHost m_refHost = null;

    //
    // Messages generated during the host verification
    //
    protected ArrayList<String> m_arrMessages = new ArrayList<>();

    //
    // Indicates successful verification of the Java version in case of failure.
    //
    protected boolean m_bJavaVersion = false;

    //
    // Indicates successful verification of the Java compiler in case of failure.
    //
    protected boolean m_bJavaCompiler = true;

    //
    // Indicates successful verification of the listener port.
    //
    protected boolean m_bListenerPort = false;

    //
    // Indicates successful verification of the drivers.
    //
    protected boolean m_bDrivers = false;

    /**
     * Starts true and is only cleared at the end of verifyHost, so once false it stays false for
     * this instance.
     */
    boolean m_bValid = true;

    /**
     * Creates an instance to verify a host.
     *
     * @param host
     */
    Verifier(InstallHost host) {
        m_refHost = host;
        LOG = OmniLogger.getOmniLogger(Verifier.class);
    }

    public boolean isValid() {
        return m_bValid;
    }

    /**
     * Verifies the settings for a host;
     *
     * @throws InstallException if there is a problem
     */
    void verifyHost() throws InstallException {
        // Order matters: all messages are gathered before they are saved to the host, and m_bValid
        // is computed last from the flags the checks set. Port and driver checks run only for
        // data-movement installs.
        String port;
        boolean bDataMovementInstall;

        bDataMovementInstall = m_refHost.getProperties().isDataMovementInstall();


        if (verifyJavaVersion())
            addMessage("Java version is OK!");
        else
            addMessage("ERROR: Java version is not compatible.");

        if (verifyJavaCompiler())
            addMessage("Java compiler is available!");
        else
            addMessage("ERROR: Java compiler is not available.");

        if (bDataMovementInstall) {
            port = m_refHost.getProperties().getListenerPort();
            if (!verifyListenerPort())

                addMessage("ERROR: Port number (" + port + ") is not available.");
            else
                addMessage("The port (" + port + ") is currently available for use by Omni.");
        }

        InstallProperties props = m_refHost.getProperties();

        if (bDataMovementInstall) {
            LOG.info("Check to ensure that the specified drivers are valid.");
            // An InstallException from verifyDrivers (a verified driver with an empty classpath)
            // leaves verifyHost before any message is saved to the host.
            if (!verifyDrivers(props)) {
                addMessage("Not all drivers were verified successfully. Please review " + LOGNAME + ".");
            } else {
                // Having no drivers still counts as a successful driver check.
                if (props.getNumDrivers() > 0) {
                    addMessage("All drivers were verified successfully!");
                    m_bDrivers = true;
                } else {
                    addMessage("No database drivers were installed with the data movement components!");
                    m_bDrivers = true;
                }
            }
        }

        String[] msgs = getVerifyMessages();
        for (int ii = 0; ii < msgs.length; ii++) {
            m_refHost.saveMsg(msgs[ii]);
        }

        if ((!m_bJavaCompiler) || (!m_bJavaVersion)) m_bValid = false;
        if (bDataMovementInstall)
            if ((!m_bListenerPort) || (!m_bDrivers)) m_bValid = false;
    }

    /**
     * Adds a message to be saved during the verification of a host.
     *
     * @param msg message
     */
    protected void addMessage(String msg) {
        m_arrMessages.add(msg);
    }

    /**
     * Returns a list of messages
     *
     * @return list of messages
     */
    protected String[] getVerifyMessages() {
        // Returns a new array; with no messages its length is zero.
        int num = m_arrMessages.size();
        String[] messages = new String[num];
        messages = m_arrMessages.toArray(messages);
        return messages;
    }

    /**
     * Writes properties to supplied filename.
     *
     * @param props    Properties to save
     * @param fileName File name to use
     * @throws InstallException throws this if a problem occurs.
     */
    protected void writePropertiesFile(
            Properties props,
            String fileName)
            throws InstallException {
        FileOutputStream props_out = null;

        try {
            // false truncates any existing file rather than appending to it.
            props_out = new FileOutputStream(fileName, false);

            LOG.info("Properties file is being written to (" + fileName + ").");

            // Properties.store writes the header text as a comment line before the entries.
            props.store(props_out, "Remote Host Verification Results");

            props_out.close();
        } catch (FileNotFoundException x) {
            LOG.error("Properties file could not be opened; reason=" + x, x);
            throw new InstallException("An error occurred writing a properties file.", 0);
        } catch (IOException x) {
            LOG.error("I/O error writing properties file; reason=" + x, x);
            throw new InstallException("An error occurred writing a properties file.", 0);
        }
    }

    /**
     * Verifies the version of the Java VM is compatible with what is required.
     *
     * @return Was verification successful
     */

    private boolean verifyJavaVersion() {
        LOG.info("Checking the Java run-time version for compatibility.");
        HostCommandIF commandHandler = m_refHost.getCommandHandler();

        try {
            String sJavaPath = m_refHost.getProperties().getJavaPath();

            // The Java path is joined directly to the command name, so it must end with a file
            // separator or be empty.
            commandHandler.runCommand(sJavaPath + "java -version");

            LOG.info("Checking the Java version to ensure that it is at the supported level" + sJavaPath);

        } catch (InstallException x) {
            LOG.warn("Executing the Java compiler seems to have failed; reason=" + x, x);
            LOG.warn("Expression processing will fail in the event of problems with executing javac.");

            return true;
        }

        LOG.info("Output returned from the java version is:");
        String compOutput = commandHandler.getMessages();
        LOG.info(compOutput);
        //Get the Java Version
        String strVersion = "";
        // The marker is the word version followed by a space and a double quote, 9 characters in
        // all.
        String strJavaVersion = "version" + " \"";
        int iJavaVerIndex = compOutput.indexOf(strJavaVersion);
        if (iJavaVerIndex > -1) {
            compOutput = compOutput.substring(iJavaVerIndex).trim();
            LOG.info("trimmed java version response:" + compOutput);
        }

        // When the marker is absent, m_bJavaVersion keeps its current value and is returned
        // unchanged.
        if (compOutput.indexOf(strJavaVersion) > -1) {
            int iIndex = strJavaVersion.length();
            // Takes everything after the marker except the last character. For the output java
            // version "1.8.0_202" the result is 1.8.0_202. Any trailing text stays, but only a
            // prefix match follows.
            strVersion = compOutput.substring(iIndex,
                    compOutput.length() - 1);
            String[] supVers = null;

            try {
                supVers = InstallParts.getSupportedJavaVersions();

                boolean found = false;

                for (int ii = 0; ii < supVers.length; ii++) {
                    // Matching is by prefix, so an entry such as 1.8 accepts 1.8.0_202.
                    if (strVersion.startsWith(supVers[ii])) {
                        found = true;
                        LOG.info("This Java version is compatible with acceptable version (" + supVers[ii] + ")!");
                        m_bJavaVersion = true;
                        break;
                    }
                }

                if (!found) {
                    LOG.error("This version is not in the list of the acceptable versions.");
                    m_bJavaVersion = false;
                }
            } catch (InstallException exp) {
                LOG.error("Could not determine the list of java versions; reason=" + exp, exp);
                return false;
            }
        }


        return m_bJavaVersion;
    }

    /**
     * Verifies the Java compiler is available to compile expressions
     *
     * @return Was verification successful
     */
    private boolean verifyJavaCompiler() {
        HostCommandIF commandHandler = m_refHost.getCommandHandler();

        try {
            String sJavaPath = m_refHost.getProperties().getJavaPath();

            // javac run with no arguments prints its usage text, which the check below looks for.
            commandHandler.runCommand(sJavaPath + "javac");

            LOG.info("Checking the Java compiler to ensure that it is available at " + sJavaPath);

        } catch (InstallException x) {
            LOG.warn("Executing the Java compiler seems to have failed; reason=" + x, x);
            LOG.warn("Expression processing will fail in the event of problems with executing javac.");

            return true;
        }

        LOG.info("Output returned from the compiler is:");
        String compOutput = commandHandler.getMessages();
        LOG.info(compOutput);

        //
        // See if we can find "javac <options> <source files>"
        //
        if (compOutput.indexOf("javac <options> <source files>") > -1) {
            LOG.info("The compiler seems to have been successfully executed!");
            m_bJavaCompiler = true;
        } else {
            LOG.warn("Getting unexpected output from compiler execution.");
            LOG.warn("Expression processing will fail in the event of problems with executing javac.");
            //
            // We don't mark it as a failure because it may have nothing
            // to do with the status of the compiler. If the compiler is
            // available but just being run by another job, then we would
            // encounter this situation.
            //
        }

        return m_bJavaCompiler;
    }

    /**
     * Verifies that the configured listener port is currently available for Omni to
     * use.
     *
     * @return Was verification successful
     */
    private boolean verifyListenerPort() {
        // Reset first so each call recomputes the result. A non-numeric port fails before the
        // availability check.
        m_bListenerPort = true;

        InstallProperties props = m_refHost.getProperties();

        String port = props.getListenerPort();

        int num = 0;

        LOG.info("Check to ensure that the listener port (" + port + ") is free.");

        try {
            num = Integer.parseInt(port);
        } catch (NumberFormatException except) {
            LOG.error("The port number (" + port + ") is not numeric.");
            m_bListenerPort = false;
            return m_bListenerPort;
        }

        if (!VerifyListenerPort.isListenerPortFree(num, m_refHost.getServicesDir())) {
            LOG.error("The port number (" + port + ") is not available.");
            LOG.warn("If OmniListener is currently listening on this port, shut it down first before installing.");
            m_bListenerPort = false;
        } else {
            LOG.info("The port (" + port + ") is currently available for use by Omni.");
        }

        return m_bListenerPort;
    }

    /**
     * Verifies that the drivers as they are specified works properly.
     *
     * @param parms Install parameters to use for loading drivers
     * @return Was verification successful
     * @throws InstallException
     */
    private boolean verifyDrivers(
            InstallProperties parms)
            throws InstallException {
        // Every driver is checked even after a failure, so each one gets its own message. The
        // result is true only if all pass, and an empty list passes.
        boolean bAllOK = true;
        int num = parms.getDrivers().length;

        if (num == 0) {
            LOG.info("NUM_DRIVERS is zero.  There are no drivers to verify");
            return true;
        }

        DriverInformation[] drivers = parms.getDrivers();
        String strVersion = "";
        // Only UNIX properties supply a DBMS version; otherwise an empty version is passed to
        // VerifyDriver.
        if (parms instanceof UNIXInstallProperties)
            strVersion = ((UNIXInstallProperties) parms).getDbmsVersion();

        for (int ii = 0; ii < num; ii++) {
            DriverInformation driver = drivers[ii];

            String id = driver.getDriverId();

            String path = driver.getDriverPath();

            LOG.info("Will now verify driver (" + id + ") with a path of (" + path + ").");

            boolean bOK = VerifyDriver.isDriverValid(id, path, strVersion);

            if (bOK) {
                //
                // Retrieve the complete path to the driver
                //
                String classPath = DriverInformation.getDriverClassPath(id, path, m_refHost.getPathSeparator(),
                        m_refHost.getFileSeparator());

                // A driver that verifies but yields no classpath aborts the whole verification
                // instead of counting as one failed driver.
                if (classPath.length() == 0) {
                    LOG.error("Driver verified OK but no path was returned.");
                    throw new InstallException("Driver classpath is empty.", 0);
                }

                LOG.info("Driver (" + id + ") successfully verified!");
                LOG.info("Saving resulting driver class path (" + classPath + ").");

                driver.setFullDriverClassPath(classPath);
                driver.setDriverVerified(true);

                addMessage("Driver (" + id + ") successfully verified.");
            } else {
                bAllOK = false;
                LOG.error("Driver (" + id + ") did NOT verify.");
                addMessage("Driver (" + id + ") did NOT verify.");
            }
        }

        return bAllOK;
    }
}
