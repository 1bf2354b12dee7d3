/*
 * Bridges the applier's change-broker interface to a DataStage job. open() starts the job through
 * a command executor, waits ten seconds, then connects a DsConnection on the port taken from the
 * request's DataStage properties. createApplierRow wraps each change for its mapped target table,
 * and applyRow sends rows one at a time while counting them in a per-transaction
 * SegmentFinalStatistics. completeUnitOfWork sends a commit acknowledgement to the stage, while
 * backoutUnitOfWork only discards the counts. A one-slot array holds the last row sent or failed,
 * and most calls clear it.
 */
package norrabex.oe.applier.datastage;

import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.DataStageReqProperties;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ChangeBrokerDsAdapter implements ChangeBrokerAdapterIF {

    private static final OmniMessages omniMessages =
               MessageLoader.getInstance().getOmniMessages();

    /** The global Logger for this class. */
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(ChangeBrokerDsAdapter.class);

    protected final OmniServer m_tgtServer;
    protected final RepRequest m_request;
    protected final OeComponentIF m_applier;
    protected final Map<String, BasicTargetTable> m_mapTargetTables;
    protected ApplyErrorHandlerIF m_errorHandler = null;

    private String m_sTransactionId = ""; // undefined transaction id before any open
    /**
     * A one-element array lets getExecutedRows hand back this exact array; a null slot means no
     * row has been executed since the last reset.
     */
    private ApplierRow[] m_lastExecutedRow = new ApplierRow[1];
    private SegmentFinalStatistics m_transStatistics  = null;
    private DsConnection m_dsConn;
    private boolean m_bRowTracingOn = false;

    /**
     * Construct instance with a target server, change request, and target table mappings
     * @param tgtServer the target server
     * @param request the change request
     * @param applier the applier component to notify
     * @param mapTgtTables the target tables by table name
     */
    public ChangeBrokerDsAdapter(final OmniServer tgtServer,
            final Request request, final OeComponentIF applier, final Map<String, BasicTargetTable> mapTgtTables) {
        m_tgtServer = tgtServer;
        // The cast requires the passed Request to be a RepRequest; any other type throws
        // ClassCastException here.
        m_request = (RepRequest)request;
        m_applier = applier;
        m_mapTargetTables = mapTgtTables;

        final DataStageReqProperties dsReqProps =
            m_request.getProperties(m_tgtServer.getLabel());
        // The port is fixed at construction, and open, close and every send use this same
        // connection object.
        m_dsConn = new DsConnection(dsReqProps.getPortNumber());
    }

    @Override
    public void setErrorHandler(final ApplyErrorHandlerIF errorHandler) { m_errorHandler = errorHandler; }

    @Override
    public boolean open() {
        m_lastExecutedRow[0] = null;
        final DataStageReqProperties dsReqProps =
            m_request.getProperties(m_tgtServer.getLabel());
        final OmniServer dsServer = dsReqProps.getServer();
        final String[] sUsers = dsServer.getUserIds();
        DBMSUser dsUser = dsServer.getReplicationUser();
        // When the server has no replication user, the job is started with the user named by the
        // first listed user id.
        if( dsUser == null ){
            dsUser = dsServer.getUser( sUsers[0] );
        }
        final DsCommandExecutor dsExecutor =
            DsCommandExecutor.getInstance(m_tgtServer.getParentHost());
        try {
            dsExecutor.startDataStageJob( dsReqProps.getProjectName(),
                    dsReqProps.getJobName(), dsUser.getUserId(), dsUser.getPassword(), false);
            // Gives the job ten seconds (10000 ms) to start before connecting; an interruption
            // only logs a warning and the connect attempt still goes ahead.
            Thread.sleep(10000);
        } catch( final InterruptedException e ) {
            final Object[] args = new Object[] {dsReqProps.getJobName(), dsReqProps.getProjectName()};
            LOG.logWarning(omniMessages.dsInterruptedStartingJob(args));
        }

        // Returns false when the connect fails, and then no alert is sent to the applier.
        final boolean bConnected = m_dsConn.connect();
        if( bConnected ){
            final String sMsg =omniMessages.dsConnectedToStage(null);
            LOG.logInfo(sMsg);
            m_applier.notifyAlert(sMsg);
        }
        // Resetting the flag makes the next checkRowTracingStatus call resend trace-on when SQL
        // debug logging is active.
        m_bRowTracingOn  = false;
        return bConnected;
    }

    @Override
    public void beginTransaction(final String sTransactionId,
              final ChangeApplyMode applyMode) {
        m_sTransactionId = sTransactionId;
        // Counts start fresh for each transaction, using the transaction id as the segment id.
        m_transStatistics = new SegmentFinalStatistics(sTransactionId);
        m_lastExecutedRow[0] = null;
    }

    @Override
    public ApplierRow createApplierRow(final DataRow dataRow) {
        final BasicTargetTable tgtTable =
            m_mapTargetTables.get(dataRow.getTableName());
        if( tgtTable == null ){
            final Object[] args = new Object[] { dataRow.getTableName() };
            final String sMsg = omniMessages.targetTableNotInMappings(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        tgtTable.getUserTable();
        final String sTransId =
            dataRow.getTransactionInfo().getTransaction().getTranId();
        return new DsApplierRow(sTransId, dataRow, tgtTable);
    }

    @Override
    public void applyRow(final ApplierRow applierRow,
            final BAExchangeArea baex) throws ApplyInterruptionException {
        m_lastExecutedRow[0] = null;
        final DsApplierRow dsApplierRow = (DsApplierRow)applierRow;
        dsApplierRow.getSendingDataRow();
        final long sizeRow = applierRow.getDataRow().getSize();
        // The attempt is counted before sending, so a failed row still raises the attempted count,
        // while the applied count rises only after sendRow returns.
        m_transStatistics.incrementAttemptedRow(sizeRow);
        try {
            checkRowTracingStatus();
            if( OmniLogger.isSqlDebugLogging() ){
                LOG.logInfo(dsApplierRow.getRowDisplayString());
            }
            m_dsConn.sendRow(dsApplierRow);
            // Recording the row only after a successful send keeps getExecutedRows empty if
            // sendRow fails in a way other than ApplyInterruptionException.
            m_lastExecutedRow[0] = applierRow;
            applierRow.setApplied();
            m_transStatistics.incrementAppliedRows(1L, sizeRow);
        }
        catch( final ApplyInterruptionException e ){
            /* Pass the ApplyError to the generic ApplyErrorHandler: */
            m_errorHandler.handleError(e.getApplyError());
            // A failed row is still recorded as executed, so getExecutedRows reports it alongside
            // the error already passed to the handler.
            m_lastExecutedRow[0] = applierRow; // has error recorded...
        }
    }

    @Override
    public void endTransaction(final String sTransactionId,
                final BAExchangeArea baex) throws ApplyInterruptionException {
        m_sTransactionId = "";
        m_lastExecutedRow[0] = null;
    }

    @Override
    public ApplierRow[] getExecutedRows() {
        // The internal array itself is returned when filled; otherwise a new empty array signals
        // that nothing ran.
        ApplierRow[] lastExecutedRow = m_lastExecutedRow;
        if (m_lastExecutedRow[0] == null) {
            lastExecutedRow = new ApplierRow[0];
        }
        return lastExecutedRow;
    }

    @Override
    public void completeUnitOfWork(final BAExchangeArea baex)
            throws ApplyInterruptionException {
        m_lastExecutedRow[0] = null;
        // The commit reply goes to the stage first; final statistics are flagged only when at
        // least one row was attempted, so an empty unit of work reports none.
        m_dsConn.sendCommitAcknowledgeReply();
        if( m_transStatistics != null && 0 < m_transStatistics.getAttemptedRowCount() ){
            baex.setFinalSegmentStatsAvailable();
        }
    }

    @Override
    public void executeKeepAlive() throws ApplyInterruptionException { ; } // noop

    @Override
    public void backoutUnitOfWork(final BAExchangeArea baex)
        throws ApplyInterruptionException {
        m_lastExecutedRow[0] = null;
        if( m_transStatistics != null && 0 < m_transStatistics.getAttemptedRowCount() ){
            // Backout sends nothing to the stage; it drops the counts by starting an empty
            // statistics object for the same segment.
            m_transStatistics = new SegmentFinalStatistics( m_transStatistics.getSegmentId() );
        }
    }

    @Override
    public SegmentFinalStatistics[] getSegmentFinalStatistics() {
        final SegmentFinalStatistics[] stats = { m_transStatistics };
        // Hands back the current counts and starts an empty set for the same segment, so each call
        // reports only rows since the previous call; beginTransaction must have run first or the
        // statistics are still null.
        m_transStatistics = new SegmentFinalStatistics( m_transStatistics.getSegmentId() );
        return stats;
    }

    @Override
    public void notifyEvent(final ApplierTasks task) throws ApplyInterruptionException {
        // Every task is treated as unknown: each call logs an error and throws
        // ApplierRuntimeException.
        final String sMsg = omniMessages.dsUnknownApplierTasks(null);
        LOG.logError(sMsg);
        throw new ApplierRuntimeException(sMsg);
    }

    @Override
    public void close() {
        m_lastExecutedRow[0] = null;
        m_dsConn.disconnect();
    }

    @Override
    public void terminate() {
        m_lastExecutedRow[0] = null;
        close();
    }

    @Override
    public void closeFilesForResync() { ; } // noop

    @Override
    public void openFilesForResync() { ; } // noop

    /** Turns row tracing in the stage on or off to follow the SQL debug logging setting. */
    private void checkRowTracingStatus() throws ApplyInterruptionException {
        // Commands are sent only on a change of state: for example, debug logging on with the flag
        // false sends trace-on once, and a later switch off sends trace-off once.
        if( OmniLogger.isSqlDebugLogging() ){
            if( ! m_bRowTracingOn ){
                m_dsConn.sendRowTraceCommand(true);
                m_bRowTracingOn  = true;
            }
        }
        else if( m_bRowTracingOn ){
            m_dsConn.sendRowTraceCommand(false);
            m_bRowTracingOn  = false;
        }
    }

    @Override
    public void updateTaskForResync() { ; } // noop

}
