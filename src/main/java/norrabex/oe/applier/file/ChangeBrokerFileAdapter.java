package norrabex.oe.applier.file;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;

import norrabex.data.DataRow;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * An implementation of the specification <i>ChangeBrokerAdapterIF</i> for
 * writing source-committed data changed to one or more CSV flat files.
 * <p>
 * Though the bulk of the work is delegated to the <i>LogicalFile</i> class,
 * this class has the responsibility managing each of the target files for
 * the Request supported by this adapter. The work consists of the following:
 * <ol>
 * <li> Opening and closing each file
 * <li> Writing the columns of each <i>ApplierRow</i> to the file
 * <li> Keeping track of which <i>ApplierRow</i> objects have been persisted
 * <li> Tracking the number of rows and bytes written
 * <li> Flushing buffered file writes when appropriate
 * <li> Managing file rotation setting timers as necessary
 * <li> Managing interruptions by notifying the parent appliers as needed
 * <li> Managing non-fatal/recoverable exceptions by notifying the error handler
 * </ol>
 */
public final class ChangeBrokerFileAdapter implements ChangeBrokerAdapterIF {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ChangeBrokerFileAdapter.class);

    // ===============================================
    // Instance Variables
    // ===============================================

    // Passed in via constructor
    protected final OmniServer m_tgtServer;
    protected final Request m_request;
    protected final OeComponentIF m_applier;
    protected final Map<String, CSVTargetFileProperties> m_mapFileProperties;
    protected final Observer m_observerRolloverTimeouts;

    // Delegates work to this object that is an error handler
    protected ApplyErrorHandlerIF m_errorHandler = null;

    // State and support variables to be cleared with new each apply segment
    private String m_sTransactionId = "";
    private ChangeApplyMode m_applyMode = null;
    /**
     * A one-slot array so getExecutedRows can return it as is. Holders of that array see a later
     * reset of slot 0 to null.
     */
    private ApplierRow[] m_lastExecutedRow = new ApplierRow[1];
    private SegmentFinalStatistics m_transStatistics = null;

    // Initialized in open()
    private Map<String, LogicalFile> m_mapFiles = null;
    private Timer m_rolloverTimer = null;
    private Object[] m_msgArgs = new Object[5];

    // ===============================================
    // Constructor
    // ===============================================

    /**
     * A constructor with a signature that declares the various entry objects
     * this class requires, enabling it to manage individual target files.
     * @param tgtServer The object representing the target server
     * @param request   The request for which this object manages file writing for
     * @param applier   the parent applier instance to notify via implemented methods
     * @param mapFileProperties A collection of properties for each file managed by this object
     * @param observerRolloverTimeouts Timer Task observer to notify for rollover signalling
     */
    public ChangeBrokerFileAdapter(OmniServer tgtServer, Request request,
            OeComponentIF applier, Map<String,CSVTargetFileProperties> mapFileProperties,
            Observer observerRolloverTimeouts) {
        m_tgtServer = tgtServer;
        m_request = request;
        m_applier = applier;
        m_mapFileProperties = mapFileProperties;
        m_observerRolloverTimeouts = observerRolloverTimeouts;
    }

    // ===============================================
    // Implementation of ChangeBrokerAdapterIF methods
    // ===============================================

    /** Stores the error handler used for recoverable write errors */
    @Override
    public void setErrorHandler(ApplyErrorHandlerIF errorHandler) {
        m_errorHandler = errorHandler;
    }

    /**
     * Creates and opens all target files.  If any file cannot be opened, the
     * files are closed and erased and an ApplierRuntimeException is thrown.
     */
    @Override
    public boolean open() {
        m_lastExecutedRow[0] = null;
        m_mapFiles = createLogicalFiles(m_observerRolloverTimeouts);
        // openAllFiles stops at the first file that fails. Closing with erase then removes only
        // the files that were opened.
        if (!openAllFiles()) {
            Object[] args = {m_tgtServer.getLabel(), m_request.getLabel()};
            String sMsg = ChangeBrokerFileAdapter.omniMessages.fsAllFilesNotOpen(args);
            LOG.logError(sMsg);
            this.closeAllFiles(/*bEraseFiles=*/true);
            throw new ApplierRuntimeException(sMsg);
        }

        Object[] args = {m_mapFiles.size(), m_tgtServer.getLabel(), m_request.getLabel()};
        String sMsg = ChangeBrokerFileAdapter.omniMessages.fsAllFilesOpened(args);
        LOG.logInfo(sMsg);
        m_applier.notifyAlert(sMsg);

        return true;
    }

    /** Saves the transaction id and starts new segment statistics */
    @Override
    public void beginTransaction(String sTransactionId, ChangeApplyMode applyMode) {
        m_sTransactionId = sTransactionId;
        m_transStatistics = new SegmentFinalStatistics(sTransactionId);
        m_lastExecutedRow[0] = null;
    }

    /**
     * Creates an applier row wrapped on top of a data row.
     */
    @Override
    public ApplierRow createApplierRow(DataRow dataRow)
        throws ApplyInterruptionException {

        // First determine which file this row belongs to
        LogicalFile tgtFile = m_mapFiles.get(dataRow.getTableName());
        if (tgtFile == null) {
            Object[] args = {dataRow.getTableName(), m_tgtServer.getLabel(), m_request.getLabel()};
            String sMsg = ChangeBrokerFileAdapter.omniMessages.fsTargetFileNotInMappings(args);
            ChangeBrokerFileAdapter.LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        // The transaction id comes from the data row itself, not from the id saved by
        // beginTransaction.
        String sTransId = dataRow.getTransactionInfo().getTransaction().getTranId();
        return new FileApplierRow(sTransId, dataRow, tgtFile);
    }

    /**
     * Writes one data row change to its target file, preceded by a before
     * value row for updates when the table is configured for it.
     */
    @Override
    public void applyRow(ApplierRow applierRow, BAExchangeArea baex)
        throws ApplyInterruptionException {

        m_lastExecutedRow[0] = null;

        FileApplierRow fsApplierRow = (FileApplierRow) applierRow;
        DataRow dataRow = fsApplierRow.getDataRow();
        // Every FileApplierRow is built with its LogicalFile's properties as the target table, so
        // this cast holds for rows from createApplierRow.
        CSVTargetFileProperties fileProps = (CSVTargetFileProperties) (fsApplierRow.getTargetTable());
        long sizeRow = applierRow.getDataRow().getSize(); // A variable to help minimize calls to DataRow
        // Counted before the write, so a row that fails to write still shows as attempted but not
        // applied.
        m_transStatistics.incrementAttemptedRow(sizeRow);
        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logInfo(fsApplierRow.getRowDisplayString());
        }

        // First determine which file this row belongs to
        LogicalFile tgtFile = m_mapFiles.get(dataRow.getTableName());
        try {

            // The before value row is written first, so it precedes the update's row in the file.
            // A failure there skips the update's own row and goes to the catch below.
            if (dataRow.isUpdate()) {
                if (fileProps.getUserTable().isWriteBeforeValueRow() && 
                    fileProps.getUserTable().isOption(UserTable.SEPARATE_IMAGES)) {
                    writeBeforeValueRow(applierRow, tgtFile);
                }
            }
            tgtFile.writeRow(fsApplierRow);
            m_lastExecutedRow[0] = applierRow;
            applierRow.setApplied();
            m_transStatistics.incrementAppliedRows(1L, sizeRow);

        } catch (FileApplyException e) {

            // Pass exception to error handler and proceed with returning statistics
            FileApplyError applyError = new FileApplyError(e, fsApplierRow);
            m_errorHandler.handleError(applyError);
            // A failed row is still reported as executed, but it is neither marked applied nor
            // counted in the applied statistics.
            m_lastExecutedRow[0] = applierRow;

        }
    }

    /** For the flat file applier, nothing needs to be done at transaction end */
    @Override
    public void endTransaction(String sTransactionId, BAExchangeArea baex)
        throws ApplyInterruptionException {
        // Segment statistics are not reset here. They accumulate across transactions until
        // getSegmentFinalStatistics swaps them.
        m_sTransactionId = "";
        m_lastExecutedRow[0] = null;
    }

    /** Returns the last executed row, or an empty array if there is none */
    @Override
    public ApplierRow[] getExecutedRows() {
        // Returns the field array itself, not a copy, when a row is held.
        ApplierRow[] lastExecutedRow = m_lastExecutedRow;
        if (m_lastExecutedRow[0] == null) {
            lastExecutedRow = new ApplierRow[0];
        }
        return lastExecutedRow;
    }

    /**
     * The CSV file applier simply flushes any buffered file data to the OS
     * filesystem at end of segment.
     */
    @Override
    public void completeUnitOfWork(BAExchangeArea baex)
        throws ApplyInterruptionException {

        // Flush all file buffers in order to complete a unit of work for file targets
        m_lastExecutedRow[0] = null;
        flushAllFiles();

        // Only report statistics if something was done
        if (m_transStatistics != null && m_transStatistics.getAttemptedRowCount() > 0) {
            baex.setFinalSegmentStatsAvailable();
        }
    }

    /** KeepAlive services not needed here */
    @Override
    public void executeKeepAlive() throws ApplyInterruptionException {}

    /**
     * The CSV file applier has nothing to do at backout time.  It cannot
     * support file rollback on its own.
     */
    @Override
    public void backoutUnitOfWork(BAExchangeArea baex)
        throws ApplyInterruptionException {

        m_lastExecutedRow[0] = null;
        if (m_transStatistics != null && m_transStatistics.getAttemptedRowCount() > 0) {
            baex.setFinalSegmentStatsAvailable();
        }
    }

    /**
     * Fetches and resets the accumulating segment final statistic objects.
     */
    @Override
    public SegmentFinalStatistics[] getSegmentFinalStatistics() {

        SegmentFinalStatistics[] stats = {m_transStatistics};
        // Requires an earlier beginTransaction; otherwise m_transStatistics is null here. The
        // fresh object keeps the same segment id until the next beginTransaction replaces it.
        m_transStatistics = new SegmentFinalStatistics(m_transStatistics.getSegmentId());
        return stats;
    }

    /**
     * Processes rollover event requests for the files listed in the tasks.
     */
    @Override
    public void notifyEvent(ApplierTasks tasks)
        throws ApplyInterruptionException {

        if (ChangeBrokerFileAdapter.LOG.isDebugEnabled()) {
            ChangeBrokerFileAdapter.LOG.logDebug(ChangeBrokerFileAdapter.omniMessages.fsRolloverEvent());
        }
        // The task list must hold LogicalFile objects, because this cast is unchecked.
        List<LogicalFile> listFiles = (List<LogicalFile>) tasks.getListTasks();
        rolloverFiles(listFiles);
    }

    /** Closes all open files, logging a warning if any could not be closed */
    @Override
    public void close() {

        m_lastExecutedRow[0] = null;
        // Close failures are only logged. Files are kept on disk (no erase) in a normal close.
        if (!closeAllFiles(/*bEraseFiles=*/false)) {
            Object[] args = {m_tgtServer.getLabel(), m_request.getLabel()};
            ChangeBrokerFileAdapter.LOG.logWarning(ChangeBrokerFileAdapter.omniMessages.fsNotAllFilesClosed(args));
        }
    }

    /** Nothing to update for resync */
    @Override
    public void updateTaskForResync() {}

    /** For CSV file applier, it is the same as open and close */
    @Override
    public void closeFilesForResync() {
        close();
    }

    /** For CSV file applier, it is the same as open and close */
    @Override
    public void openFilesForResync() {
        open();
    }

    @Override
    public void terminate() {
        // Files are closed before the shared rollover timer is cancelled.
        close();
        // Cancel the rollover timer if one was created
        if (m_rolloverTimer != null) {
            // Only slot 0 of the shared argument array is filled for this message.
            m_msgArgs[0] = m_request.getRequestID();
            ChangeBrokerFileAdapter.LOG.logInfo(ChangeBrokerFileAdapter.omniMessages.frsCancelTimer(m_msgArgs));
            m_rolloverTimer.cancel();
        }
    }

    /**
     * Creates and returns a map of logical file objects encapsulating each
     * file.  The map is keyed by target table or file name.
     */
    private Map<String,LogicalFile> createLogicalFiles(Observer observerRolloverTimeouts) {

        Map<String,LogicalFile> mapFiles = new HashMap<>();
        Set<String> setFilenames = m_mapFileProperties.keySet();
        Iterator<String> itor = setFilenames.iterator();
        // Example with 3 files: interval is 15, and the files get lags 5, 10 and 15, so their
        // timer tasks are spread across one interval.
        int ntaskInterval = setFilenames.size() * 5;
        int ntaskLag = 5; // Each file's timer task is staggered by a further lag
        while (itor.hasNext()) {
            String sFilename = itor.next();
            CSVTargetFileProperties fileProps = m_mapFileProperties.get(sFilename);

            LogicalFile csvFile;
            // Determine what rollover actions need to be performed
            if (fileProps.isRolloverOnTime() || fileProps.isRolloverOnInterval() ||
                    (m_tgtServer.isTeradata() && ((RepRequest)m_request).isFastRepToBeUsed())) {
                // One daemon Timer is shared by all files and is kept across close and open for
                // resync, so reopening reuses it. A daemon timer does not keep the JVM alive.
                if (m_rolloverTimer == null) {
                    m_rolloverTimer = new Timer(/*runAsDaemon*/true);
                }
                csvFile = new LogicalFile(m_tgtServer, m_request, fileProps,
                        m_rolloverTimer, observerRolloverTimeouts, m_applier, ntaskLag, ntaskInterval);
            } else {
                csvFile = new LogicalFile(m_tgtServer, m_request, fileProps, m_applier);
            }

            mapFiles.put(sFilename, csvFile);
            ntaskLag += 5;
        }
        return mapFiles;
    }

    /**
     * Opens the logical file object to be ready to accept data writes.
     */
    private boolean openAllFiles() {

        boolean bAllOpened = true;
        Set<String> setFilenames = m_mapFileProperties.keySet();
        Iterator<String> itor = setFilenames.iterator();

        // for TPT as applier...
        if(((RepRequest) m_request).isFastRepToBeUsed()) {
            String sMsg = " Any unprocessed files from previous run will be submitted to TPT -This may take a while";
            ChangeBrokerFileAdapter.LOG.logInfo(sMsg);
            AlertHandler.getInstance().notifyAlert(sMsg);
        }
        // Files already open are skipped, so a repeated open only opens what is closed.
        while (itor.hasNext() && bAllOpened) {
            String sFilename = itor.next();
            LogicalFile tgtFile = m_mapFiles.get(sFilename);
            if (!tgtFile.isOpen()) {
                if (!openFile(tgtFile)) {
                    bAllOpened = false;
                }
            }
        }    
        // for TPT as applier...
        if(((RepRequest) m_request).isFastRepToBeUsed()) {
            String sMsg = " Processing of files from previous run by TPT has been completed";
            ChangeBrokerFileAdapter.LOG.logInfo(sMsg);
            AlertHandler.getInstance().notifyAlert(sMsg);
        }

        return bAllOpened;
    }

    /**
     * Converts an Exception thrown when opening the file into a boolean
     * @param logicalFile the logical file object that manages two or more
     *                    physical files
     */
    private boolean openFile(LogicalFile logicalFile) {

        boolean bOpen = true;
        try {
            logicalFile.open();
        } catch (FileApplyException e) {
            ChangeBrokerFileAdapter.LOG.logError(e.toString());
            bOpen = false;
        }
        return bOpen;
    }

    /**
     * Closes all opened files
     * @return Boolean indicating the reporting success or failure
     */
    private boolean closeAllFiles(boolean bEraseFiles) {

        boolean bAllClosed = true;
        Set<String> setFilenames = m_mapFileProperties.keySet();
        for (String sFilename : setFilenames) {
            LogicalFile tgtFile = m_mapFiles.get(sFilename);
            // Files that are not open are skipped, so a partly opened set can be closed after a
            // failed open.
            if (tgtFile != null && tgtFile.isOpen()) {
                if (!closeFile(tgtFile, bEraseFiles)) {
                    bAllClosed = false;
                }
            }
        }
        return bAllClosed;
    }

    /**
     * Converts an Exception thrown by LogicalFile.close() into a boolean
     * @param csvFile the logical file object that manages two or more
     *                    physical files
     * @param bEraseFile Boolean indicating to erase or retain the file on disk
     * @return Boolean indicating the reporting success or failure
     */
    private boolean closeFile(LogicalFile csvFile, boolean bEraseFile) {

        boolean bClosed = false;
        try {
            csvFile.close(bEraseFile);
            bClosed = true;
        } catch (FileApplyException e) {
            ChangeBrokerFileAdapter.LOG.logError(e.toString());
        }
        return bClosed;
    }

    /**
     * Flushes all opened files to be ready for completion of the unit of work
     * @throws ApplyInterruptionException
     */
    private void flushAllFiles()
        throws ApplyInterruptionException {

        Set<String> setFilenames = m_mapFileProperties.keySet();
        for (String sFilename : setFilenames) {
            LogicalFile tgtFile = m_mapFiles.get(sFilename);
            try {
                if (tgtFile.isOpen()) {
                    tgtFile.flush();
                }
            } catch (FileApplyException e) {
                // The first flush failure interrupts the apply, and any remaining files are not
                // flushed.
                FileApplyError applyError = new FileApplyError(e);
                throw new ApplyInterruptionException(applyError);
            }
        }
    }

    /**
     * Triggers the rollover process as signaled by the timer for the files
     * that require it.
     * @param listFiles List of logical file objects that must be checked
     *                  if time is either since last file rotation is past
     *                  the max rollover interval or that it is now on the
     *                  same minute as the max rollover time of day
     * @throws ApplyInterruptionException
     */
    private void rolloverFiles(List<LogicalFile> listFiles)
        throws ApplyInterruptionException {

        for (LogicalFile tgtFile : listFiles) {
            try {
                if (tgtFile.isReadyToRollover()) {
                    tgtFile.rollover();
                }
            } catch (FileApplyException e) {
                // The first failure interrupts the apply, and later files in the list are not
                // checked for rollover.
                FileApplyError applyError = new FileApplyError(e);
                throw new ApplyInterruptionException(applyError);
            }
        }
    }

    private void writeBeforeValueRow(ApplierRow applierRow, LogicalFile tgtFile)
        throws ApplyInterruptionException, FileApplyException {

        // Construct a new applier row for the before value row
        DataRow dataRow = applierRow.getDataRow();
        CSVTargetFileProperties fileProps = (CSVTargetFileProperties) (applierRow.getTargetTable());
        DataRow newDataRow = dataRow.getNewBeforeValuesDataRow(fileProps, /*bAddOperation=*/false);
        // The before value row goes through the same table lookup, so its table name must also be
        // mapped to a file.
        FileApplierRow fsNewApplierRow = (FileApplierRow) createApplierRow(newDataRow);

        // Now write the before value row to file
        tgtFile.writeRow(fsNewApplierRow);
    }
}
