/*
 * Pulls a remote host's verification output back to the installer and judges it. processResults
 * fetches verifier.log through the supplied file handler. The run counts as finished only if the
 * log's last line ends with the host-verification end marker. It then fetches and loads the
 * host-specific results properties file and hands it to the subclass's analyzeVerificationResults.
 * A missing file, a read error, an unfinished log or a rejected result ends in an
 * InstallException, while success passes the reported OS version to the host data.
 */
package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Subclasses supply only analyzeVerificationResults; fetching, completion checking and loading are
 * shared here, and processResults is the entry point that runs them in order.
 */
public abstract class VerificationResultProcessor {

    /**
     * Source of the localized log and exception texts, taken once per instance from the
     * MessageLoader instance.
     */
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static OmniLogger LOG = OmniLogger.getOmniLogger(VerificationResultProcessor.class);

    /**
     * Messages are kept in the order they were added; nothing here removes entries, so the list
     * only grows over the life of an instance.
     */
    protected ArrayList<String> m_arrMessages = new ArrayList<String>();

    /**
     * Each message goes both to the info log and to the list that getVerifyMessages copies out.
     */
    protected void addMessage(String msg) {
        LOG.logInfo(msg);
        m_arrMessages.add(msg);
    }

    /**
     * Copies the collected messages into a new array of exactly the list's size; an empty list
     * yields a zero-length array, not null.
     */
    protected String[] getVerifyMessages() {
        int num = m_arrMessages.size();
        String[] messages = new String[num];
        messages = m_arrMessages.toArray(messages);
        return messages;
    }

    /**
     * Returns true only when the log exists as a regular file and its last line ends with the end
     * marker; a missing log or a read failure becomes an InstallException rather than a false
     * result.
     */
    protected boolean didVerificationComplete(String sLogname) throws InstallException {
        File fileLog = null;
        BufferedReader rdr = null;
        String sLine = "";
        String sLastLine = "";
        boolean bCompleted = false;

        try {
            LOG.info(omniMessages.installationReadVerificationLog(new Object[] {"verifier.log"}));
            fileLog = new File(sLogname);

            // A directory with that name counts as missing, so the verifier is treated as never
            // having started.
            if (!fileLog.exists() || !fileLog.isFile()) {
                LOG.info(omniMessages.installFileNotFoundVerificationNotStart(new Object[] {"verifier.log"}));
                throw new InstallException(omniMessages.installationErrorResponseInProcessing(), 0);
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

            // An empty file leaves sLastLine as "", and a blank final line replaces the marker
            // line, so both count as not completed; a last line such as "INFO --- Ending host
            // verification ---" passes because only the suffix is compared.
            if (sLastLine.length() > 0 && sLastLine.endsWith("--- Ending host verification ---")) {
                bCompleted = true;
                LOG.info(omniMessages.installationVerificationDone());
            }
            else {
                LOG.warn(omniMessages.installationVerificationFailed(new Object[] {sLogname}));
            }

            return bCompleted;
        }
        catch (FileNotFoundException x) {
            LOG.error(omniMessages.installFileNotFoundVerificationNotStart(new Object[] {sLogname}));
            throw new InstallException(omniMessages.installationErrorResponseInProcessing(), 0);
        }
        catch (IOException x) {
            LOG.error(omniMessages.installationFileNotFoundError(new Object[] {sLogname}) + x, x);
            throw new InstallException(omniMessages.installationErrorResponseInProcessing(), 0);
        }
    }

    /**
     * The log is fetched and checked before the results file is requested, so an unfinished run
     * never triggers the second transfer. Both files are requested with the "temp" location and
     * then opened by bare name, which java.io.File resolves against the process working directory.
     */
    public void processResults(FileHandlerIF a_fileHandler) throws InstallException {
        // One message, naming verifier.log, is reused for both failure paths: an unfinished log
        // and a rejected analysis.
        String sError = omniMessages.installationVerificationFailed(new Object[] {
            "verifier.log"});

        FileHandlerHelper.getFilesFromRemoteHostForProcessing(a_fileHandler, new InstallationFile("verifier.log", "temp"));

        if (didVerificationComplete("verifier.log")) {
            // Now get the results file
            String sHostName = InstallData.getNewInstance()
                                          .getHostData()
                                          .getHostName();
            String sResultFileName = getResultsFileName(sHostName);
            FileHandlerHelper.getFilesFromRemoteHostForProcessing(a_fileHandler, new InstallationFile(sResultFileName, "temp"));

            // Get the file contents and analyze them
            Properties resultProps = readResultsProperties(sResultFileName);
            // A false verdict from the subclass is logged and raised as an InstallException; an
            // InstallException thrown by the subclass itself passes through unchanged.
            if (!analyzeVerificationResults(resultProps)) {
                LOG.error(sError);
                throw new InstallException(sError, 0);
            }
            else {
                // The reported os.version is passed on only after a passing analysis; if the
                // results lack that key, getProperty yields null and null is what gets passed.
                InstallData.getNewInstance()
                           .getHostData()
                           .setOsVersion(resultProps.getProperty("os.version"));
            }
        }
        else {
            LOG.error(sError);
            throw new InstallException(sError, 0);
        }
    }

    /**
     * Each verification client program writes a properties file to allow the
     * calling mechanism to differentiate between the results of each computer
     * on which the program is executed.  This method determines the name of
     * that file so that the calling client can process that response
     */
    static String getResultsFileName(String hostName) {

        // Plain concatenation with no separator: host "srv1" yields "srv1Verifier.results", and a
        // null host name yields "nullVerifier.results".
        return hostName + "Verifier.results";
    }

    /**
     * Once the calling client determines the name of the properties file based
     * on the host name, caller uses this method to read the properties file and
     * return the Properties object
     */
    private Properties readResultsProperties(String fileName) throws InstallException {
        Properties props = new Properties();
        File file = null;
        FileInputStream propsFile = null;

        try {
            LOG.info("Reading file (" + fileName + ") to obtain verify results.");
            file = new File(fileName);
            // Checked before opening so that a missing path or a directory is logged as absent
            // instead of surfacing as an I/O error.
            if (!file.exists() || !file.isFile()) {
                LOG.info("File (" + fileName + ") does not exist.  Verify results file could not be opened");
                throw new InstallException("Error processing remote host verify results", 0);
            }

            propsFile = new FileInputStream(fileName);
            // Properties.load reads key=value lines from the byte stream as ISO 8859-1; when a key
            // appears twice, the later value wins.
            props.load(propsFile);
            propsFile.close();

            return props;
        } catch (FileNotFoundException x) {
            LOG.error("Verify results file could not be opened; reason=" + x, x);
            throw new InstallException("Error processing remote host verify results", 0);
        }
        catch (IOException x) {
            LOG.error("Install parameters file could not be read; reason=" + x, x);
            throw new InstallException("Error processing remote host verify results", 0);
        }
    }

    /**
     * Returning true accepts the host and false makes processResults throw; when called from
     * processResults, results is never null, because the loader either returns a filled Properties
     * or throws.
     */
    public abstract boolean analyzeVerificationResults(Properties results) throws InstallException;
}
