package norrabex.oe.applier;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.CommitCycle;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.CopyTable;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.applier.base.ShutdownInterruptionException;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.applier.sql.SqlApplyError;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.AbstractSyncMeter;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;

/**
 * Manages the apply of SyncCopy data or resyncCopy data when applied via either an SQL based or a utility access method.
 * <p>
 * Implemented operations specific for copy:</p>
 * <ul>
 * <li>Beginning a table, optionally clearing the target table first</li>
 * <li>Completing units of work according to the commit cycle</li>
 * <li>Rolling back changes to the prior committed rows</li>
 * <li>Managing logging and messaging related to these operations</li>
 * </ul>
 */
public class CopyApplyProcessor extends ApplyProcessor {

    /** I18N messages */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Logger for this class. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyApplyProcessor.class);

    /** Access method properties for applying contents for the copy. */
    protected CopyApplyProperties m_copyProperties = null;

    /** Broker for controlling the apply to the target. */
    protected CopyBroker m_copyBroker = null;

    /** Flag indicating if the copy was successful, initialized False */
    protected boolean m_bCopySuccess = false;

    /** Set of tables that participate in the copy */
    protected HashMap<String, CopyTable> m_mapCopyTables = new LinkedHashMap<String, CopyTable>();

    /** Current count of the number of rows added since the last transaction completed.  */
    private int m_cntRowsProcessedInTransaction = 0;

    /** Class that dispatches tran feedback messages */
    protected OmniMessageCenter m_messageCenter;

    /** Synchronization meter, marks the end of the copy phase for this target */
    protected AbstractSyncMeter m_abstractSyncMeter = null;

    /**
     * Construct an applier that completes the copy to the provided target server.
     *
     * @param owningApplier     Parent applier controlling the apply for this target.
     * @param sourcePipe        Pipe that provides the rows to apply.
     * @param request           Request from the dataflow that provides the copy
     * @param sourceServer      Source server that provides data to apply
     * @param targetServer      Target server the data is applied to.
     * @param appStats          Applier statistic counters
     * @param sSessionId        session ID
     */
    public CopyApplyProcessor(OeComponentIF owningApplier, DataPipe sourcePipe, Request request,
                              OmniServer sourceServer, OmniServer targetServer, ApplierStatistics appStats,
                              String sSessionId) {
        // no communicator is used for copy, set to null
        super(owningApplier, sourcePipe, request, sourceServer, targetServer, appStats, sSessionId, null);

        m_messageCenter = OmniMessageCenter.getInstance(m_request.getRequestNumber());
    }

    /**
     * Initialize the properties, copy tables and connections, then enable the apply channel.
     *
     * @return true only if the copy already succeeded and there are no copy tables, else false
     */
    @Override
    protected boolean initializeComponent() {
        m_rowReader = m_inputPipe.getRowReader();
        m_copyProperties = initializeRequestProperties();

        // This must follow initializeRequestProperties. Each CopyTable is built from the apply
        // mode and cache size in m_copyProperties.
        initialCopyTables();  // build the list of copy tables for this apply action

        // Connections are opened after the copy tables exist and before the channel is enabled, so
        // no row can arrive before the broker is ready.
        initialConnections();

        enableChannel();

        // This is true only when the copy has already succeeded and there are no tables to copy.
        // With the initial flag of false it returns false.
        return m_bCopySuccess && (m_mapCopyTables == null || m_mapCopyTables.size() == 0);
    }

    /**
     * Extracts the copy properties for the target server and request and displays them.
     *
     * @return the request properties that are associated with this server
     */
    protected CopyApplyProperties initializeRequestProperties() {
        CopyApplyProperties applyProps = new CopyApplyProperties(m_tgtServer, m_request);

        displayRequestProperties(applyProps);

        return applyProps;
    }

    /**
     * Display to the log file the properties associated with the request/server pair.
     * @param applyProps copy properties from the server associated with the request/server pair.
     */
    protected void displayRequestProperties(CopyApplyProperties applyProps) {
        applyProps.getApplyMode().displayProperty();
        applyProps.getErrorMode().displayProperty();
        applyProps.getCommitCycle().displayProperty();

        if (applyProps.isLoadAccessMethod()) {
            LOG.logInfo("Rows will be applied to target using a Load Utility");
        } else if (applyProps.isCloudDWAccessMethod()) {
            LOG.logInfo("Rows will be applied to target using a DMX Connector");
        } else {
            LOG.logInfo("Rows will be applied to target using SQL statements");
        }
    }

    /**
     * Initialize the connections associated with this Copy.
     */
    protected void initialConnections() {
        String sModelName = OmniMetaData.getInstance().getModelInfo().getModelName();

        // The access method manager is built from the copy properties. The broker and all
        // connections below come from it, so it must be created first.
        m_accessMethodManager = AccessMethodFactory.createAccessMethodManager(m_copyProperties, sModelName, m_srcServer, m_tgtServer, m_request, m_applier);
        m_copyBroker = m_accessMethodManager.getCopyBroker();

        // open connection for the broker.
        ApplyConnection brokerConn = m_accessMethodManager.getBrokerConnection();
        // A broker connection that cannot be opened is fatal.
        if (!openConnection(brokerConn)) {
            String sMsg = omniMessages.applierNeverInitialized();
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        // The sync meter is initialized only after the broker connection is open, and before the
        // manager state is set.
        initialMeter();
        m_accessMethodManager.setState(AccessMethodManager.STATE_APPLYING);

        // Runs after initialMeter, which may already have opened the meter connection. It then
        // only checks that the connection is open.
        openMeterConnection();
    }

    /**
     * Initialize the synchronization meter, which is set at the end of copy.
     */
    protected void initialMeter() {
        m_abstractSyncMeter = m_accessMethodManager.getSyncMeter();

        ApplyConnection applyConn = null;
        boolean bOpened = false;
        boolean bInitialized = false;
        // For streaming or cloud targets applyConn stays null and bOpened is forced true, so
        // initial() still runs without a dedicated meter connection.
        if (!m_tgtServer.isStreaming() && !m_tgtServer.isCloudDW()) {
            applyConn = m_accessMethodManager.getSyncMeterApplyConnection();

            bOpened = applyConn.isOpen();
        } else {
            bOpened = true; // no meter connection used for streaming or cloud targets
        }
        if (!bOpened) {
            bOpened = openConnection(applyConn);  // open it if it's not opened.
        }
        // Each pass calls initial() once. A lost connection or an error requiring a reopen closes
        // and reopens the connection, then tries again. Any other error, or a failed reopen, ends
        // the loop, and the exception below is thrown.
        while (!bInitialized && bOpened) {
            try {
                m_abstractSyncMeter.initial();
                bInitialized = true;
            } catch (GdbcSqlException e) {
                // bInitialized is set only after initial() returns, so the connection is always
                // closed here before any reopen.
                if (!bInitialized) {
                    applyConn.close();
                }

                if (e.hasLostConnectionError()) {
                    bOpened = openConnection(applyConn);
                } else {
                    LOG.logError(e.getMessage());
                    bOpened = false;
                }

            } catch (ApplyInterruptionException e) {
                if (!bInitialized) {
                    applyConn.close();
                }

                ApplyError applyError = e.getApplyError();
                if (applyError.requiresReopen()) {
                    bOpened = openConnection(applyConn);
                } else {
                    applyError.displayErrorMessage();
                    bOpened = false;
                }
            }
        }
        if (!bInitialized) {
            String sMsg = omniMessages.errorInitSynMeter();
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
    }

    //----------------------------------------------
    // data methods
    //----------------------------------------------
    /**
     * Checks that the row is of a type that can occur in a copy.
     *
     * @param row row to check
     * @return true if the row can be processed further
     */
    @Override
    protected boolean doProcessRow(Row row) {
        int nRowType = row.getRowType();

        // Only row types 2 and 0 may appear in a copy. Any other type throws an
        // ApplierRuntimeException rather than an ApplyInterruptionException, so the error mode is
        // never consulted for it.
        if (nRowType != Row.ROW_TYPE_CONTENT && nRowType != Row.ROW_TYPE_UNSPECIFIED) { // any other type of row in the copy is an internal failure
            Object[] args = {row.toString()};
            String sMsg = omniMessages.errorChgRowInCopy(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        return true; // continue processing...
    }

    /**
     * Process a resync row. Reinitializes the applier for this copy operation and, unless the target is streaming
     * or cloud, clears the target tables of the resync.
     *
     * @param resyncRow Re-synchronization row begin processed
     * @throws ApplyInterruptionException if an apply error was encountered
     * @throws ShutdownInterruptionException if shutdown was encountered
     * @return always false
     */
    @Override
    protected boolean processResyncRow(ResyncRow resyncRow) throws ApplyInterruptionException, ShutdownInterruptionException {
        Object[] args = {m_applier.getComponentName(), m_request.getRequestID()};
        LOG.logInfo(omniMessages.applierReSyncReInitCopy(args));

        // The base resync processing runs first; the target tables are cleared afterwards.
        super.processResyncRow(resyncRow);

        //
        // All the tables that are part of this Request are being reloaded. If we don't truncate we will get
        // duplicate rows at the target (streaming and cloud targets are not truncated).
        //
        if ( !m_tgtServer.isCloudDW() && !m_tgtServer.isStreaming() ) {
            List<TgtTableMap> listTtm = resyncRow.getTtmList();
            // Tables are cleared here only in delete-on-target mode; truncateTablesInList returns
            // early otherwise.
            truncateTablesInList(listTtm);
        }

        // Always false, so the resync row is not processed further.
        return false;
    }

    /**
     * Processes any special row that should not be further processed as a data row.
     *
     * @param row a subclass of DataRow
     * @throws ApplyInterruptionException if an apply error was encountered
     * @return true, indicating that the row was handled
     */
    @Override
    protected boolean processOtherRow(Row row) throws ApplyInterruptionException {
        super.processOtherRow(row);
        return true;  // row was handled
    }

    /**
     * Apply a data row handing it off to the copy broker.
     *
     * @param dataRow the row to process
     * @throws ApplyInterruptionException when an error happens with applying the data row to the target.
     * @throws ShutdownInterruptionException when shutdown is set on the stage or component.
     */
    @Override
    void processDataRow(DataRow dataRow) throws ApplyInterruptionException, ShutdownInterruptionException {
        switch (dataRow.getRowOperation()) {
            case DataRow.ROWOP_COMMIT: // ignore commit rows
                if (LOG.isDebugEnabled()) {
                    LOG.logDebug(omniMessages.readCommitFromPipe(null));
                }
                break;
            case DataRow.ROWOP_ROLLBACK: // rollback
                if (LOG.isDebugEnabled()) {
                    LOG.logDebug(omniMessages.readRollbackFromPipe(null));
                }
                // Clears the cache with no immediate reapply. The row counter is reset by
                // backoutUnitOfWork even if the backout fails.
                backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
                break;

            case DataRow.ROWOP_BUNDLED_COMMIT: // bundled commit
                LOG.info("Bundled Commit ignore it");
                break;

            default:
                m_currDataRow = dataRow;  // saved so endProcessRow does not destroy it

                // The map is keyed by CopyTable.getTableName(), so the row's table name must match
                // that key exactly.
                CopyTable copyTable = m_mapCopyTables.get(dataRow.getTableName());
                if (copyTable == null) {
                    Object[] args = {dataRow.getTableName(), m_request.getLabel()};
                    String sMsg = omniMessages.tableNotInRequest(args);
                    LOG.logError(sMsg);
                    throw new ApplierRuntimeException(sMsg);
                }

                // The first row of a table begins it, which clears the target in delete mode
                // before any of its rows are applied.
                if (!copyTable.isTableActive()) {
                    beginTable(copyTable);
                }

                // The counter is raised before the broker applies the row, so a failing row is
                // still counted until the next commit or backout resets the counter.
                m_cntRowsProcessedInTransaction++;
                m_copyBroker.applyRow(dataRow);
        }
    }

    /**
     * Implement the cleanup, committing when the commit count is reached.
     * @param row Row to perform end processing on
     */
    @Override
    protected void endProcessRow(Row row) throws ApplyInterruptionException {
        // Rows other than the current data row are destroyed here. The current data row is only
        // released from the holder, not destroyed.
        DataRow currDataRow = m_currDataRow;
        m_currDataRow = null; // release holder reference
        if (currDataRow == null || currDataRow != row) {
            row.destroy(); // release the row if it is not the current data row
        }

        int commitCnt = m_copyProperties.getCommitCycle().getCommitCount();
        // Commits are counted by data rows only; a commit count of 0 or less disables row-count
        // commits. With a count of 1000, the commit happens after the 1000th data row, and
        // completeUnitOfWork resets the counter to 0.
        if (commitCnt > 0  && currDataRow != null) {

            if (m_cntRowsProcessedInTransaction >= commitCnt) {
                completeUnitOfWork();  // perform the commit now
            }
        }
        return;
    }

    /**
     * Processes the end of table for the requested table.
     * <p>
     * Ends the table at the broker, commits if the commit cycle asks for a commit per table or every commit,
     * and marks the table completed.
     *
     * @param eofRow the row that marks the end of the data of that table for this request
     * @throws ApplyInterruptionException when an error happens with applying the data row to the target
     * @throws ShutdownInterruptionException when shutdown is set on the stage or component.
     */
    @Override
    protected void processEOFRow(EOFRow eofRow) throws ApplyInterruptionException, ShutdownInterruptionException {
        String sTableName = eofRow.getTableName();
        CopyTable copyTable = m_mapCopyTables.get(sTableName);

        // Starting a table without data rows still clears it in delete mode and gives the broker a
        // begin for the end below.
        if (!copyTable.isTableActive()) {  // a table without data rows is started here
            beginTable(copyTable);
        }
        m_copyBroker.endTable(copyTable);

        CommitCycle commitCycle = m_copyProperties.getCommitCycle();
        if (commitCycle.isCommitEachTable() || commitCycle.isCommitEvery()) {
            completeUnitOfWork();
        }
        // The table is marked completed only after the optional commit succeeds. If the commit
        // throws, the table stays active.
        copyTable.setTableCompleted();
        LOG.logInfo(omniMessages.tableCompleted(new Object[] {sTableName} ));
    }

    /**
     * Processes the end of request. Commits if the commit cycle asks for a commit after all tables, marks the
     * end of the copy phase at the sync meter and records the success of the copy.
     * @param eor marks the end of the data for the request associated with instance.
     * @throws ApplyInterruptionException if the commit or the sync meter update fails.
     */
    @Override
    protected void performEORProcessing(EndRequestRow eor) throws ApplyInterruptionException {
        try {
            if (m_copyProperties.getCommitCycle().isCommitAllTables()) { // only complete UOW here if we were asked to do so
                completeUnitOfWork();
            }
        } catch (ApplyInterruptionException e) {
            ApplyError applyError = e.getApplyError();
            // save the eor so it is processed again when the error is handled
            applyError.setSpecialHandling(new Object[] {eor}, true);
            throw e;
        }

        try {
            // The end of the copy phase is recorded only after the commit above has succeeded. A
            // commit failure throws before the meter is touched.
            m_abstractSyncMeter.setEndCopyPhase(eor.getTimestamp());
        } catch (GdbcSqlException e) {
            LOG.logError(omniMessages.errorSyncCopyCplt());
            ApplyError ae = new SqlApplyError(e);
            ae.setObjectNameInError("SyncMeter");
            // The same EOR is saved here, so a sync meter failure also replays the full
            // end-of-request processing.
            ae.setSpecialHandling(new Object[] {eor}, false);
            throw new ApplyInterruptionException(ae);
        }

        // displayEORMessages returns only 1 or -1. A feedback message is sent only for 1, meaning
        // no table took part or every table completed. For -1, at least one table was still
        // active, and the copy fails.
        int copyResult = displayEORMessages();
        if (copyResult == 1) { // send the feedback message
            sendFeedbackMessage(true);
            m_bCopySuccess = true;
        } else {
            String sErrorMsg = omniMessages.eorBeforeCopyCompleted();
            throw new ApplierRuntimeException(sErrorMsg);
        }
    }

    /**
     * Displays the messages for the tables of the copy after an EOR is processed.
     *
     * @return 1 if no table took part in the copy or no table was still active, else -1
     */
    protected int displayEORMessages() {
        // Each still-active table is logged as an error, under a header that is logged once.
        boolean bAllTablesCompleted = true; // cleared when a table is still active
        boolean bAnyTableActivated = false; // records if any tables were activated

        Collection<CopyTable> tables = m_mapCopyTables.values();
        for (CopyTable copyTable : tables) {
            if (copyTable.isTableActive()) {
                if (bAllTablesCompleted) {  // only display header once
                    LOG.logError(omniMessages.eorBeforeCopyCompleted());
                    bAllTablesCompleted = false;
                }
                Object[] args = {copyTable.getTableName() };
                LOG.logError(omniMessages.copyTableNotCompleted(args) );
            }

            // A table took part if it was completed or is still active. Only those get row counts
            // and timings.
            if (copyTable.isTableCompleted() || copyTable.isTableActive() ) { // then the table took part in the copy
                bAnyTableActivated = true;
                Object[] args = {copyTable.getCountTotalRowsApplied(), copyTable.getCountTotalRowsSkipped(), copyTable.getTableName(), m_tgtServer.getLabel()};
                LOG.logInfo(omniMessages.copyTableRowsApplied(args));
                displayTimings(copyTable);
            } else { // table was never started
                Object[] args = {copyTable.getTableName(), m_request.getLabel() };
                LOG.logInfo(omniMessages.copyTableNotParticipate(args));
            }
        }

        // Both cases return 1, but only this one logs that nothing was copied.
        if (!bAnyTableActivated) {
            LOG.logInfo("No tables were copied to this target server for this request.");
            return 1;
        }
        if (bAllTablesCompleted) {
            return 1;
        }
        return -1;
    }

    /**
     * Perform end of UOW tasks. In this case, completes the current unit of work at the broker.
     *
     * @throws ApplyInterruptionException if the current unit of work cannot be completed
     */
    @Override
    protected void completeUnitOfWork() throws ApplyInterruptionException {
        try {
            m_copyBroker.completeUnitOfWork();

            // The logged count is the total of rows applied across all tables, not only this unit
            // of work.
            Object[] args = {getCountTotalCommittedAppliedRows()};
            LOG.logInfo(omniMessages.commitSuccess(args));

        } catch (ApplyInterruptionException aie) {
            ApplyError applyError = aie.getApplyError();
            // Flags the error as a failure to complete a unit of work before it is rethrown to
            // error handling.
            applyError.setCompleteUOWError();    // we had an error completing a unit of work

            throw aie;
        } finally {
            // The counter is reset even when the commit fails.
            m_cntRowsProcessedInTransaction = 0;
        }
    }

    /**
     * No keep alive event for Copy
     */
    @Override
    protected void executeKeepAlive() throws ApplyInterruptionException {
        // no commit flush on keepalive for Copy
    }

    /**
     * Perform the steps associated with a commit timeout event. Ignored for copy.
     *
     * @throws ApplyInterruptionException if had an error during the processing of a commit timeout event
     */
    @Override
    protected void executeCommitTimeout() throws ApplyInterruptionException {
        // no commit event for Copy
    }

    /**
     * Save the current partial transaction. Nothing to do for copy.
     *
     * @throws ApplyInterruptionException if the partial transaction cannot be saved.
     */
    @Override
    protected void savePartialTransaction() throws ApplyInterruptionException {

    }

    /**
     * Marks whether the current transaction had a retryable error. Not used for copy operations.
     *
     * @param retryable true if retry allowed, else false
     */
    protected void setTransErrorRetryable(boolean retryable) {
        // do nothing for copy
    }

    /**
     * Backout current unit of work, such as for a rollback operation.
     *
     * @param bClearCache true if the cache should be cleared by the backout request
     * @param bReapplyPlanned true if a reapply follows
     * @throws ApplyInterruptionException if the backout fails
     */
    @Override
    protected void backoutUnitOfWork(boolean bClearCache, boolean bReapplyPlanned) throws ApplyInterruptionException {
        try {
            // The broker is null if backout happens before the connections were initialized. Then
            // only the counter is reset.
            if (m_copyBroker != null) {
                if (bClearCache) {
                    m_copyBroker.backoutClearUnitOfWork();
                } else {
                    m_copyBroker.backoutUnitOfWork();
                }

                LOG.logInfo(omniMessages.rollbackSuccess());
            }
        } finally {
            m_cntRowsProcessedInTransaction = 0;  // no rows left in this unit of work
        }
    }

    //----------------------------------------------------
    // error handling methods
    //----------------------------------------------------

    /**
     * Check to see if all the cached rows are recoverable.
     *
     * @return true if all the uncommitted rows cached are recoverable
     */
    @Override
    protected boolean areAllCachedRowsRecoverable() {
        boolean bRecoverable = true;
        Collection<CopyTable> tables = m_mapCopyTables.values();
        // Every table is checked without an early exit; one table with rows beyond memory makes
        // the whole set unrecoverable.
        for (CopyTable copyTable : tables) {
            if (!copyTable.areAllUncommittedRowsInMemory()) {
                bRecoverable = false;
            }
        }

        if (!bRecoverable) {
            // The cache size is logged as the limit that was exceeded.
            Object[] args = {m_copyProperties.getCacheSize()};
            LOG.logError(omniMessages.copyCacheOverflow(args));
        }
        return bRecoverable;
    }

    /**
     * Reapply uncommitted rows through the copy broker.
     *
     * @throws ApplyInterruptionException the exception that the broker throws.
     */
    @Override
    protected void reapplyUncommittedRows() throws ApplyInterruptionException {
        m_copyBroker.reapply();
    }

    /**
     * Get the total number of uncommitted applied rows. Adds together the uncommitted applied rows of each table.
     *
     * @return the total number of uncommitted applied rows
     */
    @Override
    protected int getCountUncommittedAppliedRows() {
        int cntAppliedUncommitted = 0;

        Collection<CopyTable> tables = m_mapCopyTables.values();
        for (CopyTable copyTable : tables) {
            cntAppliedUncommitted += copyTable.getCountUncommittedRowsApplied();
        }
        return cntAppliedUncommitted;
    }

    /**
     * Get the total number of applied rows. Adds together the total applied rows of each table.
     *
     * @return the total number of applied rows
     */
    protected long getCountTotalCommittedAppliedRows() {
        // Sums getCountTotalRowsApplied of each table.
        int cntAppliedCommitted = 0;

        Collection<CopyTable> tables = m_mapCopyTables.values();
        for (CopyTable copyTable : tables) {
            cntAppliedCommitted += copyTable.getCountTotalRowsApplied();
        }
        return cntAppliedCommitted;
    }

    /** Build the collection of copytables from the server and request instructions. */
    void initialCopyTables() {
        // Cleared first, so a repeated initialization does not keep tables from a previous run.
        m_mapCopyTables.clear();

        OmniMetaData metaData = OmniMetaData.getInstance();
        String sHostLabel = m_tgtServer.getParentHost().getLabel();
        String sServerLabel = m_tgtServer.getServerLabel();
        String[] sTargetTableNames = m_request.getTargetTables(sServerLabel);
        for (String sTargetTableName : sTargetTableNames) {
            UserTable userTable = metaData.getTable(sHostLabel, sServerLabel, sTargetTableName);
            CopyTable copyTable = new CopyTable(userTable, m_copyProperties.getApplyMode(), m_copyProperties.getCacheSize(), m_ApplierStatistics);
            // LinkedHashMap keeps the request's target table order for the EOR messages and the
            // recovery check. A duplicate name replaces the earlier entry.
            m_mapCopyTables.put(copyTable.getTableName(), copyTable);
        }
    }

    /**
     * Handle special error conditions by processing again the end of request or end of sync copy row
     * saved with the error.
     *
     * @param errorState current state machine error state
     * @throws ApplyInterruptionException when an exception was encountered processing the saved row.
     */
    @Override
    protected void handleSpecialError(ErrorHandlerState errorState) throws ApplyInterruptionException {
        Object[] details = errorState.getSpecialHandlingObjects();
        // A special error with no saved row is an internal failure.
        if (details == null || details.length == 0) {
            Object[] args = {errorState.getErrorDescription()};
            String sMsg = omniMessages.noSpecialHndArgs(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg); // internal code failure
        }

        // repeat call that was retried
        if (details[0] instanceof EndRequestRow) {
            processEndRequestRow((EndRequestRow)details[0]);
        } else if (details[0] instanceof EndSyncCopyRow) {
            // A saved EndSyncCopyRow is passed to processOtherRow again.
            processOtherRow((EndSyncCopyRow)details[0]);
        } else {
            Object[] args = {errorState.getErrorDescription()};
            String sMsg = omniMessages.unknownSpecialHndArgs(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg); // internal code failure
        }
    }

    /**
     * Applier tasks are not supported for copy; always fails.
     *
     * @throws ApplyInterruptionException if an Applier encountered an error during processing
     */
    @Override
    protected void executeApplierTasks()  throws ApplyInterruptionException {
        Object[] args = {m_tgtServer.getLabel(), m_request.getLabel()};
        String sMsg = omniMessages.unknownApplierTasks(args);
        LOG.logError(sMsg);
        throw new ApplierRuntimeException(sMsg);
    }

    /**
     * Send a feedback message for the copy.
     * @param bApplied True if the copy applied successfully, else false.
     */
    protected void sendFeedbackMessage(boolean bApplied) {

        // copy does not use transactions, so a fake one is created for the message
        Transaction fakeTrans = new Transaction("123456", m_srcServer.getServerId(), null, true);

        int nRequestId = m_request.getRequestNumber();

        // Copy sends no real transactions, so the message carries the placeholder transaction
        // built above.
        TranFeedbackMessage msg = new TranFeedbackMessage(fakeTrans, m_srcServer.getServerId(),
                                           m_tgtServer.getServerId(), nRequestId, m_sSessionID, m_nResyncID, bApplied);
        m_messageCenter.dispatch(msg);
        Object[] args = {m_request.getLabel(), m_tgtServer.getLabel(), m_srcServer.getLabel(), bApplied};
        LOG.logInfo(omniMessages.copyFbMessageSent(args));
    }

    /**
     * Show the user how quickly we were able to copy the data.
     * @param copyTable information about the table
     */
    protected void displayTimings(CopyTable copyTable) {
        // The end time is the moment of display, not the end of the table, so waiting after EOF is
        // included.
        long lEndTime = System.currentTimeMillis();
        long lStartTime = copyTable.getApplyStartTime();

        // Floating division keeps fractions: 2500 ms gives 2.5 seconds.
        float fSecs = (lEndTime - lStartTime) / 1000.0f;
        long byteCount = copyTable.getTotalBytesForTable();
        // The rate is in millions of bytes per second: 5,000,000 bytes over 2.5 seconds gives 2.0.
        float fRate = (byteCount / 1000000.0f) / fSecs;

        long rowCount = copyTable.getTotalRowsForTable();

        Object[] args = {m_request.getRequestID(), m_tgtServer.getServerLabel(), rowCount, fSecs, byteCount, fRate};
        LOG.logInfo(omniMessages.applierCopyTimingLabel(args));
    }

    //-----------------------------------------------------------
    // termination support methods
    //-----------------------------------------------------------
    /**
     * Called when the applier is shut down.
     *
     * @param bDiedNormally true when the applier ended normally
     */
    @Override
    public void shutdownApply(boolean bDiedNormally) {
        // The failure message is sent before the base shutdown, and only when the copy did not
        // succeed and the component is not restartable.
        if (!m_bCopySuccess && !m_applier.isComponentRestartable()) { // copy did not succeed, so send a failed message
            sendFeedbackMessage(false);
        }

        super.shutdownApply(bDiedNormally);
    }

    /**
     * Nothing to free for copy.
     */
    @Override
    public void destroy() {
    }

    //----------------------------------------------------------------
    // Component methods
    //----------------------------------------------------------------
    @Override
    public int getConnectionRetryInterval() {
        return -1; // never retry a failed connection
    }

    /**
     * Indicate whether the copy was successfully completed or not.
     * @return true if the copy completed successfully, else false
     */
    public boolean wasCopySuccessfull() {
        return m_bCopySuccess;
    }

    /**
     * Returns true when a shutdown of the applier was requested or the end request row was received.
     *
     * @return true if the request has ended.
     */
    public boolean hasRequestEnded() {
        return m_applier.isComponentShutdownSet() || m_bGotEndRequestRow;
    }

    @Override
    protected boolean canApplyEnableChannelAndRestart() {
        // The copy applier never re-enables its channel and restarts.
        return false;
    }

    /**
     * Truncate all tables in the provided list of TargetTableMaps for this applier.
     *
     * @param listMappings the mappings of the tables to truncate
     * @throws ApplyInterruptionException when an error occurs truncating the table.
     * @throws ShutdownInterruptionException if shutdown was encountered
     */
    private void truncateTablesInList(List<TgtTableMap> listMappings)
                    throws ApplyInterruptionException, ShutdownInterruptionException {

        // A resync row without mappings clears nothing.
        if (listMappings == null) {
            return;
        }
        CopyApplyMode applyMode = m_copyProperties.getApplyMode();
        if (!applyMode.isDeleteOnTarget()) {
            return;  // DELETE option was not specified for this request
        }

        // Process the list backwards because the collection is ordered from parent to children of foreign keys;
        // clearing a parent table while a child table still has rows could fail on a target with referential integrity
        int size = listMappings.size();
        for (int idx = size - 1; idx >= 0; idx--) {
            TgtTableMap ttm = listMappings.get(idx);
            UserTable userTable = ttm.getTargetTable();

            // Tables are looked up by fully qualified name, which must equal the CopyTable key.
            CopyTable copyTable = m_mapCopyTables.get(userTable.getFullyQualifiedTablename());
            truncateTable(copyTable, ttm); // if this has been truncated already, truncateTable will ignore the request
        }
    }

    /**
     * Starts the table at the broker and, when the apply mode deletes on target and the target is not streaming
     * or cloud, clears the target table.
     *
     * @param copyTable the table that needs to be started
     * @throws ApplyInterruptionException when an error occurs beginning the table.
     * @throws ShutdownInterruptionException if shutdown was encountered
     */
    private void beginTable(CopyTable copyTable) throws ApplyInterruptionException, ShutdownInterruptionException {
        // The broker begins the table before the clear, and both happen before the table's first
        // row is applied.
        m_copyBroker.beginTable(copyTable);

        CopyApplyMode applyMode = m_copyProperties.getApplyMode();
        if (applyMode.isDeleteOnTarget() && !m_tgtServer.isStreaming() && !m_tgtServer.isCloudDW()) {

            TgtTableMap[] mappings = m_request.getTargetTableMappingForServerAndTgtTable(m_srcServer.getServerId(),
                            m_tgtServer.getServerId(), copyTable.getTableName());
            // just use the first in the list if there is more than one
            if (mappings.length > 1) {
                LOG.logWarning("Choosing the first of " + mappings.length + " mappings.");
            }
            // The first mapping decides whether a specified SQL delete is used for the clear.
            truncateTable(copyTable, mappings[0]);
        }

        Object[] args = {copyTable.getTableName()};
        LOG.logInfo(omniMessages.applierStartTable(args));
    }

    /**
     * Clears the table. Retries while the error requires a reopen of the connection and no shutdown is set.
     *
     * @param copyTable the table to be truncated
     * @param mapping the mapping of the table, may specify the SQL delete to use
     * @throws ApplyInterruptionException when error occurs truncating table
     * @throws ShutdownInterruptionException if shutdown was encountered
     */
    private void truncateTable(CopyTable copyTable, TgtTableMap mapping)
                                                  throws ApplyInterruptionException, ShutdownInterruptionException {

        // if this table has already been truncated, do nothing.
        if (copyTable.isTableTruncated()) {
            return;
        }

        // Truncation uses its own connection, opened on demand. If it cannot be opened, the loop
        // below never runs.
        SqlApplyConnection applyConn = m_accessMethodManager.getTruncateTablesApplyConnection();
        boolean bOpen = applyConn.isOpen();
        if (!bOpen) {
            bOpen = openConnection(applyConn);
        }

        LOG.logInfo("Clearing target table " + copyTable.getUserTable().getFullyQualifiedTablename() +
                    " mapped to source table " + mapping.getSourceTableName());

        TableTruncator tableTruncator = TableTruncatorFactory.createTruncator(m_tgtServer, applyConn, m_applier);

        boolean bTruncated = false;
        // This retries only while each error requires a reopen, the reopen succeeds and no
        // shutdown is set. Any other error, or a failed reopen, ends the loop with the table not
        // truncated.
        while (!bTruncated && !m_applier.isComponentShutdownSet() && bOpen) {
            try {
                if (mapping.isSqlDeleteSpecified()) {
                    tableTruncator.clearTable(copyTable.getUserTable(), mapping.getSqlDelete());
                } else {
                    tableTruncator.clearTable(copyTable.getUserTable());
                }

                // Truncates are persisted before the table is flagged as truncated. A failure in
                // either call leaves the flag clear, so the clear is attempted again on the next
                // pass.
                tableTruncator.persistTruncates();
                bTruncated = true;
            } catch (ApplyInterruptionException e) {
                Object[] args = {copyTable.getTableName(), e.toString()};
                String sMsg = omniMessages.errorTruncatingTables(args);
                LOG.logError(sMsg);
                ApplyError applyError = e.getApplyError();

                // The connection is closed only when the error requires a reopen.
                if (applyError.requiresReopen()) {
                    applyConn.close();
                }

                if (applyError.requiresReopen() && !m_applier.isComponentShutdownSet()) {
                    // This reopens directly with applyConn.open(); a false result ends the retry
                    // loop.
                    bOpen = applyConn.open();
                } else {
                    bOpen = false; // general failure, table not truncated
                }
            }
        }

        if (bTruncated) {
            // This flag makes later calls return at once, so a resync followed by beginTable on
            // the same table clears it only once.
            copyTable.setTableTruncated();
        } else {
            String sMsg = omniMessages.unableToInitCopyRequest(new Object[] {copyTable.getTableName()} );
            LOG.logError(sMsg);
            // Failures are checked in this order: a shutdown request wins, then a connection that
            // is no longer open is fatal, and only then does the error mode decide.
            if (m_applier.isComponentShutdownSet()) {
                throw new ShutdownInterruptionException(sMsg);
            } else if (!applyConn.isOpen()) { // the connection is bad, not correctable
                throw new ApplierRuntimeException(sMsg);
            } else { // handle the error according to the error mode
                ErrorMode errorMode = m_copyProperties.getErrorMode();

                // In rollback-skip mode no exception is thrown. The table is marked skipped and
                // processing continues; every other mode raises an ApplyInterruptionException.
                if (!errorMode.isRollbackSkipOnError()) {
                    ApplyError applyError = new SqlApplyError(sMsg, 10);
                    if (errorMode.isShutdownOnError()) {
                        applyError.setShutdownErrorMode();
                    }
                    throw new ApplyInterruptionException(applyError);
                } else {
                    // skip the current table by marking it appropriately
                    copyTable.setTableSkipped();
                    LOG.logError(omniMessages.skippingRestOfTable(new Object[] {copyTable.getTableName()}));
                }
            }
        }
    }

    /**
     * Opens the sync meter connection if it is not open, unless the target is streaming or cloud.
     */
    protected void openMeterConnection() {
        // Streaming and cloud targets have no meter connection, so nothing is opened for them.
        if (!m_tgtServer.isStreaming() && !m_tgtServer.isCloudDW()) {
            ApplyConnection syncConn = m_accessMethodManager.getSyncMeterApplyConnection();
            if (!syncConn.isOpen() && !openConnection(syncConn)) { // open it if it's not opened.
                String sMsg = omniMessages.applierNeverInitialized();
                LOG.logError(sMsg);
                throw new ApplierRuntimeException(sMsg);
            }
        } else { // no meter connection for streaming or cloud targets
            return;
        }
    }

}
