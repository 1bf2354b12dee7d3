package norrabex.oe.applier.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import norrabex.dataflow.DataStageReqFileProperties;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.applier.datastage.DsCommandExecutor;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Derived from FileHandler, this class provides the specific needed work
 * necessary for starting the DataStage job sequencer.
 */
final class DataStageFileHandler extends FileHandler {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DataStageFileHandler.class);

    private final DataStageReqFileProperties m_dsProps;
    private final OeComponentIF m_owningComponent;
    private final DsCommandExecutor m_dsExecutor;
    private boolean m_bOldFilesRenamed = false;
    private boolean m_bJobStarted = false;
    private int m_nLastJobStatus = -1;
    private int m_cntFilesAdded = 0;

    // Constants relating to the building of DataStage job parameters
    private static final String INPUT_FILENAME = "input_filename";
    private static final String START_FILENUM = "start_filenum";
    private static final int FIRST_FILE_SEQNO = 1;

    /**
     * Constructor
     * @param tgtServer The target server whose host runs the DataStage commands
     * @param logicalFile the logical file instance that manages physical files
     *                    specific to DataStage support
     * @param request The request
     * @param dsProps The DataStage-specific properties for controlling usage
     *                including identifying the server for which DataStage is
     *                installed on.
     * @param applier The reference to the parent caller for notification purposes
     */
    protected DataStageFileHandler(OmniServer tgtServer, LogicalFile logicalFile,
            Request request, DataStageReqFileProperties dsProps, OeComponentIF applier) {

        super(logicalFile, request);
        m_dsProps = dsProps;
        m_owningComponent = applier;
        m_dsExecutor = DsCommandExecutor.getInstance(tgtServer.getParentHost());
    }

    /**
     * This method is responsible for starting the DataStage job for existing
     * files if it determines that no files are being currently processed.
     */
    @Override
    void initialize()
        throws FileApplyException {

        startDataStageJob();
    }

    /**
     * This method is responsible for starting the DataStage job whenever
     * new files are created for processing if it determines that the DataStage
     * job is not running.
     */
    @Override
    void addFile(PhysicalFile physFile)
        throws FileApplyException {

        m_cntFilesAdded++;
        // EOR files never start the job but are still counted, so terminate reports a
        // never-started job even if only EOR files were added.
        if (!m_bJobStarted && !physFile.isEorFile()) {
            startDataStageJob();
        }
    }

    /**
     * Required as part of abstract method implementation, does not apply
     * to DataStage file support.
     */
    @Override
    void deleteTable(PhysicalFile physFile)
        throws FileApplyException {
    }

    @Override
    void terminate()
        throws FileApplyException {

        if (!m_bJobStarted && m_cntFilesAdded > 0) {
            Object[] args = {m_dsProps.getJobName(), m_dsProps.getProjectName(), m_logicalFile.getTargetFileName()};
            LOG.logError(omniMessages.fsDsJobNeverStarted(args));
        }
    }

    // ================================================================
    // Private Methods
    // ================================================================

    /**
     * This method interacts with the DsCommandExecutor instance to determine
     * if the DataStage job is running or has not been started, and starts it
     * when it is runnable.
     * @return A boolean value indicating the status.  True means the job
     *         sequencer was started successfully. False indicates it was
     *         not started for any reason.
     */
    private boolean startDataStageJob()
        throws FileApplyException {

        // Passing false makes an already running job count as an error, so the job is not started
        // twice.
        if (!m_bJobStarted && isJobRunnable(/*bRunStateExpected=*/false)) {

            if (((RepRequest)m_request).isDelOldFiles()) {
                // Delete all files found for this logical file.
                deleteOldFiles(null);
            } else {
                // Renumber, once, the old files found for this logical file
                if (!m_bOldFilesRenamed) {
                    int nCntRenamed = renameOldFiles();
                    // Continue the file sequence numbering after the renamed files
                    LogicalFileStatistics fileStats = m_logicalFile.getFileStatistics();
                    if (nCntRenamed > 0) {
                        // Example: 3 old files renamed 1 to 3 set the current sequence number to
                        // 3, continuing after the renamed files. A result of 0 leaves it
                        // unchanged.
                        fileStats.setCurrentFileSeqno(nCntRenamed);
                    }
                }
            }
            startJobSequencer();
        }
        return m_bJobStarted;
    }

    /**
     * Conducts the logic for starting the DataStage job sequencer that results
     * in the loading of the data file(s) found for this target file instance.
     */
    private void startJobSequencer()
        throws FileApplyException {

        // Extract the values for the command from the various file level objects
        String sProjectName = m_dsProps.getProjectName();
        String sJobName = m_dsProps.getJobName();
        OmniServer dsServer = m_dsProps.getServer();
        String[] sUsers = dsServer.getUserIds();
        DBMSUser dsUser = dsServer.getReplicationUser();
        // The fallback needs at least one user id on the DataStage server.
        if (dsUser == null) {
            dsUser = dsServer.getUser(sUsers[0]);
        }
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
        String sFilename = fileProps.getTargetFilePath()
                + fileProps.buildPartialPhysicalFilename(m_logicalFile.getFileTimestamp());
        Properties jobParams = new Properties();
        if (sFilename.indexOf(' ') > -1) {
            // For all OS platforms, enclosing the filename in quotes will not cause
            // an adverse effect; given that it will only be done when a space exists
            // in the name, no else-logic is needed.
            jobParams.setProperty(INPUT_FILENAME, '"' + sFilename + '"');
        } else {
            jobParams.setProperty(INPUT_FILENAME, sFilename);
        }
        // Always 1, because renamed old files are numbered from FIRST_FILE_SEQNO.
        jobParams.setProperty(START_FILENUM, Integer.toString(FIRST_FILE_SEQNO));

        try {
            m_bJobStarted = m_dsExecutor.startDataStageJob(sProjectName, sJobName,
                    dsUser.getUserId(), dsUser.getPassword(), /*bRunAsync=*/true, jobParams);
        } catch (InterruptedException e) {
            Object[] args = {sJobName, sProjectName};
            LOG.logWarning(omniMessages.fsInterruptedForEndStartCmd(args));
            // Though the OS thread was interrupted, the logic here makes a
            // dual-check to determine that the job wasn't started.
            if (!m_owningComponent.isComponentShutdownSet()) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e1) {}
                // Status 0: the job is running
                if (!isJobRunnable(true) && m_nLastJobStatus == 0) {
                    m_bJobStarted = true;
                }
            }
        }
        Object[] args = {sJobName, sProjectName, fileProps.getTargetFileName()};
        if (m_bJobStarted) {
            String sMsg = omniMessages.fsDsJobStarted(args);
            LOG.logInfo(sMsg);
            AlertHandler.getInstance().notifyAlert(sMsg);
        } else {
            LOG.logError(omniMessages.fsDsJobFailedToStart(args));
        }
    }

    /**
     * Consults with the job state to determine if the job can be started.
     * @param bRunStateExpected A boolean indicating if DsJobSequencer
     *                          execution is expected or not
     */
    private boolean isJobRunnable(boolean bRunStateExpected) {

        if (m_owningComponent.isComponentShutdownSet()) {
            return false;
        }
        // Kept in a field so startJobSequencer can read the last status after calling this.
        m_nLastJobStatus = getJobStatusCode();
        // Status 1 means the job can be run
        if (m_nLastJobStatus != 1) {
            Object[] args = {m_dsProps.getJobName(), m_dsProps.getProjectName(),
                m_logicalFile.getTargetFileName()};
            switch (m_nLastJobStatus) {
                case -1:
                    LOG.logError(omniMessages.fsDsJobStateUnknown(args));
                    break;
                case 0:
                    // Running is only an error when it is not expected
                    if (!bRunStateExpected) {
                        LOG.logError(omniMessages.fsDsJobRunningPriorReq(args));
                    }
                    break;
                case 3:
                    LOG.logError(omniMessages.fsDsJobRequiresReset(args));
                    break;
                default:
                    LOG.logError(omniMessages.fsDsJobUnexpectedRC(args));
                    break;
            }
        }
        return (m_nLastJobStatus == 1);
    }

    /**
     * Obtains and returns the DataStage job status code.
     * @return The job status code as returned from DsCommandExecutor, or -1
     *         if it could not be obtained
     */
    private int getJobStatusCode() {

        // Extract the values for the command from the various file level objects
        String sProjectName = m_dsProps.getProjectName();
        String sJobName = m_dsProps.getJobName();
        OmniServer dsServer = m_dsProps.getServer();
        String[] sUsers = dsServer.getUserIds();
        DBMSUser dsUser = dsServer.getReplicationUser();
        if (dsUser == null) {
            dsUser = dsServer.getUser(sUsers[0]);
        }

        int jobStatus = -1;
        boolean bGotStatus = false;
        // Up to two tries, the second 10 seconds after the first. Returns -1 if both are
        // interrupted or shutdown is set.
        for (int cntTries=0; cntTries < 2 && !bGotStatus && !m_owningComponent.isComponentShutdownSet(); cntTries++) {
            try {
                if (cntTries > 0) {
                    // Clears the thread's interrupt flag so the sleep does not end at once on the
                    // earlier interruption.
                    Thread.interrupted();
                    Thread.sleep(10000); // 10 seconds
                }
            } catch (InterruptedException e) {}
            try {
                jobStatus = m_dsExecutor.getJobStatus(sProjectName, sJobName,
                        dsUser.getUserId(), dsUser.getPassword());
                bGotStatus = true;
            } catch (InterruptedException e) {
                Object[] args = {sJobName, sProjectName};
                LOG.logWarning(omniMessages.fsInterruptedForEndCmd(args));
            }
        }
        return jobStatus;
    }

    /**
     * This method handles obtaining all of the files in the target directory
     * that belong to this logical file and renaming each of them to include
     * the current file timestamp and a sequence number in an
     * alphabetically-sorted manner.
     * @return The sequence number for the final file as defined by the output
     *         physical file
     * @throws FileApplyException if any errors are raised while attempting to
     *         list and rename all physical files.
     */
    private int renameOldFiles()
        throws FileApplyException {

        // Obtain the target directory
        CSVTargetFileProperties fileProps = m_logicalFile.getFileProperties();
        File dir = new File(fileProps.getTargetFilePath());

        // List all files in the target directory
        File[] dirFiles = dir.listFiles();
        if (dirFiles == null) {
            dirFiles = new File[0];
        }
        List<PhysicalFile> listOldFiles = new ArrayList<PhysicalFile>();

        int cntCurrentSessionFiles = 0;
        PhysicalFile sessionEORFile = null;
        for (File dirFile : dirFiles) {
            PhysicalFile phyFile = PhysicalFile.createInstance(dirFile);
            
            // Only include files that belong to this logical file, ignoring
            // files that may be another request's output
            if (phyFile.isMemberLogicalFile(m_logicalFile)) {
                // An empty EOR file of the current session is kept aside and renamed
                // last with the session's sequence number; other empty EOR files are
                // deleted.
                String sFileTimestamp = phyFile.getFileTimestamp();
                boolean bBelongsToCurrentSession = false;
                // A file belongs to the current session only when its timestamp equals the logical
                // file's. Files with no timestamp never do.
                if (sFileTimestamp != null && sFileTimestamp.compareTo(m_logicalFile.getFileTimestamp()) == 0) {
                    bBelongsToCurrentSession = true;
                }
                // Only empty EOR files take this branch. A non-empty EOR file is renumbered like a
                // data file.
                if (phyFile.isEorFile() && phyFile.getFileSize() == 0) {
                    if (bBelongsToCurrentSession) {
                        sessionEORFile = phyFile;
                    } else {
                       phyFile.deleteFile();
                    }
                } else {
                    // Set the current logical file member so filename and timestamp queries work
                    phyFile.setMemberLogicalFile(m_logicalFile);
                    listOldFiles.add(phyFile);
                    if (bBelongsToCurrentSession) {
                        cntCurrentSessionFiles++;
                    }
                }
            }
        }

        int nFileSeqno = FIRST_FILE_SEQNO -1;
        int cntOldFiles = listOldFiles.size();
        // Renaming happens only if some file is from an earlier session. If all files are from the
        // current session, nothing is renamed and 0 is returned.
        if (cntOldFiles > 0 && cntOldFiles > cntCurrentSessionFiles) {
            PhysicalFile[] arrayFiles = listOldFiles.toArray(new PhysicalFile[0]);
            // Sorted by PhysicalFile's natural ordering, which sets the new sequence numbers.
            Arrays.sort(arrayFiles);
            // We process in descending order of the already sorted array so
            // that filenames are only changed to a higher sequence number.
            for (nFileSeqno=arrayFiles.length; nFileSeqno > 0; nFileSeqno--) {
                // Example with files A < B < C: C becomes 3, then B becomes 2, then A becomes 1.
                renameFile(arrayFiles[nFileSeqno-1], nFileSeqno);
            }
            nFileSeqno = arrayFiles.length;
            // Rename the session's EOR file last
            if (sessionEORFile != null) {
                // The session's EOR file shares the highest sequence number, e.g. 3 with three
                // renamed files.
                renameFile(sessionEORFile, nFileSeqno);
            }
        }
        m_bOldFilesRenamed = true;
        return nFileSeqno;
    }

    /**
     * This method arranges the proper call sequence to denote that a file has
     * been renamed while at the same allows for a logging call to document
     * that the rename has occurred.
     * @throws FileApplyException for any error in attempting to rename the file
     */
    private void renameFile(PhysicalFile phyFile, int newFileSeqno)
        throws FileApplyException {

        // The old name is captured before the rename, and slot 1 is filled with the new name
        // afterwards.
        Object[] args = {phyFile.getFileName(), "", phyFile.getTargetFileName(), phyFile.getFilePath()};

        phyFile.renameFile(m_logicalFile.getFileTimestamp(), newFileSeqno);
        args[1] = phyFile.getFileName();
        String sMsg = omniMessages.fsRenamingFile(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
    }
}
