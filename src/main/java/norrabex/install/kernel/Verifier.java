package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.DriverInformationData;
import norrabex.install.data.InstallData;
import norrabex.msg.OmniLogger;

/**
 * This class verifies a system for Omni installation. The resulting messages
 * are collected so that they can be displayed or logged.
 */
public class Verifier {
    /**
     * Assigned only by the constructor. Every method that logs is an instance method, so it is set
     * before first use.
     */
    private static OmniLogger LOG = null;

    public static final String END_HOST_VERIFY = "--- Ending host verification ---";
    protected static final String LOGNAME = "verifier.log";

    /** Reference to data holder */
    protected InstallData m_installData = null;
    /** Collection of response messages for string-based GUI presentation */
    protected ArrayList<String> m_arrMessages = new ArrayList<String>();
    /** If true at the end of processing, Java version validation was correct */
    protected boolean m_bJavaVersion = false;
    /** If true at the end of processing, javacompiler validation was correct */
    protected boolean m_bJavaCompiler = true;
    /** If true at the end of processing, listener port needed is available */
    protected boolean m_bListenerPort = false;
    /** If true at the end of processing, required drivers are installed */
    protected boolean m_bDrivers = false;
    /**
     * Starts true and is cleared only by verifyHost, so isValid reports true until verifyHost has
     * run.
     */
    boolean m_bValid = true;

    private String m_sInstallationType;

    CommandExecutorIF m_commandExecutor;
    FileHandlerIF m_fileHandler;

    /**
     * Constructor
     *
     * @param a_installHost InstallData to access all specified data and host
     *        data
     * @param a_sInstallType type of installation
     */
    Verifier(InstallData a_installHost, String a_sInstallType) {
        m_installData = a_installHost;
        // The install type selects both the command executor and the file handler, so both target
        // the same kind of host.
        m_commandExecutor = CommandExecutorFactory.getExecutor(a_sInstallType);
        m_fileHandler = FileHandlerFactory.getHandler(a_sInstallType);
        LOG = OmniLogger.getOmniLogger(Verifier.class);
    }

    /**
     * By utilizing this method, external clients can know if the verification
     * process succeeded or not without parsing verification messages. The
     * verification messages are there only for informational purposes to the
     * installer user.
     * @return if verification passed
     */
    public boolean isValid() {
        return m_bValid;
    }

    /**
     * Each verification client program writes a properties file to allow the
     * calling mechanism to differentiate between the results of each computer
     * on which the program is executed.  This method determines the name of
     * that file so that the calling client can process that response
     */
    static String getResultsFileName(String hostName) {

        // Must stay identical to VerificationResultProcessor.getResultsFileName, which looks for
        // this file by the same name; "db01" gives "db01Verifier.results".
        return hostName + "Verifier.results";
    }

    /**
     * Check whether the verification log file exists and is complete
     * @param sLogname name of logfile
     * @return boolean describing if the file exists and is proper
     */
    protected boolean didVerificationComplete(String sLogname)
            throws InstallException {
        File fileLog = null;
        BufferedReader rdr = null;
        String sLine = "";
        String sLastLine = "";
        boolean bCompleted = false;

        try {
            LOG.info("Reading file (" + sLogname + ") to "
                    + "verify completion of verification.");
            fileLog = new File(sLogname);

            if (!fileLog.exists() || !fileLog.isFile()) {
                LOG.info("File (" + sLogname + ") does not exist. The verifier "
                        + "did not start successfully.");
                throw new InstallException("Error processing "
                        + "remote host verify results", 0);
            }

            rdr = new BufferedReader(new FileReader(fileLog));
            // Keep track of the last non-null line read from the log file.

            while (sLine != null) {
                sLine = rdr.readLine();
                if (sLine != null) {
                    sLastLine = sLine;
                }
            }
            rdr.close();

            // The marker only has to end the last line, so "INFO --- Ending host verification ---"
            // still matches. A trailing blank line leaves sLastLine empty and fails the check.
            if (sLastLine.length() > 0 &&
                    sLastLine.endsWith(END_HOST_VERIFY)) {
                bCompleted = true;
                LOG.info("Verification completed");
            }
            else {
                LOG.warn("Verification did not complete");
            }

            return bCompleted;
        }
        catch (FileNotFoundException x) {
            LOG.error("File " + sLogname + " not found.  Unable "
                    + "to verify remote host results.");
            throw new InstallException("Error processing "
                    + "remote host verify results", 0);
        }
        catch (IOException x) {
            LOG.error("I/O error opening file " + sLogname + "; "
                    + "reason=" + x, x);
            throw new InstallException("Error processing "
                    + "remote host verify results", 0);
        }
    }

    /**
     * Do all the verification work. It is a separate method for easy extension.
     */
    void verifyHost() throws InstallException {
        // Check Java version
        if (verifyJavaVersion()) {
            addMessage("Java version is OK!");
        }
        else {
            addMessage("ERROR: Java version is not compatible.");
        }

        // Check for availability of javac
        if (verifyJavaCompiler()) {
            addMessage("Java compiler is available!");
        }
        else {
            addMessage("ERROR: Java compiler is not available.");
        }

        boolean bDataMovementInstall = false;
        // Without component data, or without component 1, the port and driver checks are skipped
        // and only the Java checks decide validity.
        if (m_installData.getComponentData() != null) {
            bDataMovementInstall = (m_installData.getComponentData()
                                                 .getComponent(ComponentConstants.COMP_TYPE_DM) != null);

            if (bDataMovementInstall) {
                // Test availability of port
                String port = m_installData.getListenerData().getPort();
                // verifyListenerPort sets m_bListenerPort itself, whereas m_bDrivers is set here
                // and only on success.
                if (verifyListenerPort() == false) {
                    addMessage("ERROR: Port number (" + port + ") is not available.");
                }
                else {
                    addMessage("The port (" + port + ") is currently available for use by Omni.");
                }

                // Verify drivers
                LOG.info("Check to ensure that the specified drivers are valid.");
                if (verifyDrivers() == false) {
                    addMessage("Not all drivers were verified successfully. Please review verifier.log.");
                }
                else {
                    addMessage("All drivers were verified successfully!");
                    m_bDrivers = true;
                }
            }
        }

        // m_bJavaCompiler starts true and verifyJavaCompiler never sets it false, so that term
        // never clears m_bValid. Port and driver results count only for a component 1 install.
        if (
            !m_bJavaCompiler ||
                    !m_bJavaVersion ||
                    ((!m_bListenerPort || !m_bDrivers) && bDataMovementInstall)) {
            m_bValid = false;
        }
    }

    /**
     * Each message is both logged and kept for getVerifyMessages, in order.
     */
    protected void addMessage(String msg) {
        LOG.logInfo(msg);
        m_arrMessages.add(msg);
    }

    protected String[] getVerifyMessages() {
        int num = m_arrMessages.size();
        String[] messages = new String[num];
        messages = m_arrMessages.toArray(messages);
        return messages;
    }

    /**
     * Write verify results to a properties file
     * @param props Properties contains results
     */
    protected void writePropertiesFile(Properties props, String fileName)
            throws InstallException {
        // Properties file for output results
        FileOutputStream props_out = null;

        try {
            // false overwrites any earlier results file rather than appending to it.
            props_out = new FileOutputStream(fileName, false);
            LOG.info("Properties file is being written to " + "(" + fileName + ").");
            props.store(props_out, "Remote Host Verification Results");
            props_out.close();
        } catch (FileNotFoundException x) {
            LOG.error("Properties file could not be opened; reason=" + x, x);
            throw new InstallException("An error occurred writing a properties file.", 0);
        }
        catch (IOException x) {
            LOG.error("I/O error writing properties file; reason=" + x, x);
            throw new InstallException("An error occurred writing a properties file.", 0);
        }
    }

    /**
     * Check the Java version of this system.
     * @return boolean describing if Java version is compatible
     */
    boolean verifyJavaVersion() {
        LOG.info("Checking the Java run-time version for compatibility.");
        Properties sysProps = System.getProperties();
        String runningVer = sysProps.getProperty("java.version");
        LOG.info("The Java version that seems to be available is " + "(" + runningVer + ").");
        String[] supVers = null;
        supVers = SupportedJavaVersions.SUPPORTEDVERSIONS;

        boolean found = false;
        for (int ii = 0; ii < supVers.length; ii++) {
            // Prefix match: an entry "1.8" accepts "1.8.0_292". Any entry accepts every version
            // string that begins with it.
            if (runningVer.startsWith(supVers[ii])) {
                found = true;
                LOG.info("This Java version is " + "compatible with acceptable version (" + supVers[ii] + ")!");
                m_bJavaVersion = true;
                break;
            }
        }

        if (!found) {
            LOG.error("This version is not " + "in the list of the acceptable versions.");
            m_bJavaVersion = false;
        }

        return m_bJavaVersion;
    }

    /**
     * Check to see if javac is available
     */
    private boolean verifyJavaCompiler() {
        try {
            String sJavaPath = m_installData.getJavaData().getJavaBinPath();
            // The bin path is concatenated without a separator, so it must end with one:
            // "/usr/java/bin/" gives "/usr/java/bin/javac".
            m_commandExecutor.runCommand(sJavaPath + "javac");
            LOG.info("Checking the Java compiler to ensure that it is " +
                "available at " + sJavaPath);
        } catch (InstallException x) {
            LOG.warn("Executing the Java compiler seems to have " +
                "failed; reason=" + x, x);
            LOG.warn("Expression processing will fail in "
                    + "the event of problems with executing javac.");

            // javac problems only produce warnings; a failure to run it still returns true.
            return true;
        }

        LOG.info("Output returned from the compiler is:");
        String compOutput = m_commandExecutor.getMessages();
        LOG.info(compOutput);

        // javac run with no arguments prints its usage text, and finding this fragment is taken as
        // proof that it ran.
        if (compOutput.indexOf("javac <options> <source files>") > -1) {
            LOG.info("The compiler seems to have been successfully " +
                "executed!");
            m_bJavaCompiler = true;
        }
        else {
            LOG.warn("Getting unexpected output from compiler " +
                "execution.");
            LOG.warn("Expression processing will fail in "
                    + "the event of problems with executing javac.");
        }

        return m_bJavaCompiler;
    }

    /**
     * Check to see if the listener port is available on this host
     */
    private boolean verifyListenerPort() {
        // Set true first so that each failing branch below must clear it explicitly.
        m_bListenerPort = true;

        String port = m_installData.getListenerData().getPort();
        int num = 0;

        LOG.info("Check to ensure that the listener port (" + port + ") is free.");

        try {
            // A non-numeric port fails the check without probing the port.
            num = Integer.parseInt(port);
        } catch (NumberFormatException except) {
            LOG.error("The port number (" + port + ") is not numeric.");
            m_bListenerPort = false;

            return m_bListenerPort;
        }

        if (!VerifyListenerPort.isListenerPortFree(num, m_installData.getListenerData().getServicesDir())) {
            LOG.error("The port number (" + port + ") is not available.");
            LOG.warn("If OmniListener is currently listening on this " +
                "port, shut it down first before installing.");
            m_bListenerPort = false;
        }
        else {
            LOG.info("The port (" + port + ") is currently available for use by Omni.");
        }

        return m_bListenerPort;
    }

    /**
     * Test if a driver is loadable
     */
    private boolean verifyDrivers() throws InstallException {
        boolean bAllOK = true;
        DbmsTypesData dbmsForHost = m_installData.getDbmsTypesData();

        if ((dbmsForHost != null) && dbmsForHost.isAnyDbmsTypeUsed()) {
            // Get the list of ones used now
            List<DbmsData> dbmsList = dbmsForHost.getUsedDatabaseTypeList();
            int num = dbmsList.size();
            DbmsData[] dbmsesDefined = dbmsList.toArray(new DbmsData[0]);

            // A failing driver does not stop the loop. Every driver is tried and reported as a
            // message, and any failure makes the method return false.
            for (int ii = 0; ii < num; ii++) {
                DriverInformationData driver = dbmsesDefined[ii].getDriverInformation();
                String id = driver.getDriverId();
                String path = dbmsesDefined[ii].getJdbcDriverPath();

                LOG.info("Will now verify driver (" + id + ") with a path of " + "(" + path + ").");

                boolean bOK = VerifyDriver.isDriverValid(driver, path);
                if (bOK) {
                    // Only drivers that verified add a classpath to DbmsTypesData. An empty
                    // classpath aborts the whole verification with InstallException.
                    String[] classPath = VerifyDriverHelper.getDriverClassPath(id, path, driver.getInstallPropertiesFileName(), m_installData.getHostData()
                                                                                                 .getPathSeparator(), m_installData.getHostData()
                                                                                                 .getFileSeparator());

                    if (classPath.length == 0) {
                        LOG.error("Driver verified OK but " + "no path was returned.");
                        throw new InstallException("Driver classpath is empty.", 0);
                    }

                    LOG.info("Driver (" + id + ") successfully verified!");

                    m_installData.getDbmsTypesData().addClassPath(classPath);
                    addMessage("Driver (" + id + ") successfully verified.");
                }
                else {
                    bAllOK = false;
                    LOG.error("Driver (" + id + ") did NOT verify.");
                    addMessage("Driver (" + id + ") did NOT verify.");
                }
            }

            return bAllOK;
        }

        // No DBMS data, or none in use, counts as success.
        LOG.info("NUM_DRIVERS is zero." + "  There are no drivers to verify");

        return true;
    }
}
