/*
 * Routes captured log rows, per request, to a retriever's memory pipe, a per-request temp table or
 * the rp_log table, and tracks restart SCNs for each redo thread. writeRow skips rows at or below
 * a channel's restart points and then picks the path. processRestartSavepoint saves min-SCN and
 * commit-SCN progress, or sends a min-SCN row down each channel's current path. sendTempTableRows
 * drains a temp-table backlog into the pipe, and switchPathToRpLog moves memory and temp-table
 * rows into rp_log under the channel's locks. init must run first; the notify callbacks only
 * change channel flags that later writes act on.
 */
package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.CSDatachannelInfo;
import norrabex.oe.CSDatachannelManager;
import norrabex.oe.CSPathLock;
import norrabex.oe.CsMinScnInfo;
import norrabex.oe.LogReaderStatus;
import norrabex.oe.LogRow;
import norrabex.oe.LogTransStatus;
import norrabex.oe.OracleRestartTable;
import norrabex.oe.OracleRpLogTable;
import norrabex.oe.RPLogQueueStatus;
import norrabex.oe.RequestManager;
import norrabex.oe.RequestPersistor;
import norrabex.oe.base.State;
import norrabex.oe.registration.CaptureAlertSender;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.statistics.CSQueueStatistics;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Collects transaction rows from the log sniffer and writes them to the rp_log table.
 * 
 */
public final class CsWriteRpLog extends CsWriteQueue implements RpLogPipeUserIF {

    /**
     * Message catalogue that supplies the localized text logged for registration changes and for
     * pipe-insert retries.
     */
    private final OmniMessages   omniMessages = MessageLoader.getInstance()
                                                  .getOmniMessages();

    public static final OmniLogger LOG              = OmniLogger.getOmniLogger(CsWriteRpLog.class);

    /** Restart table access object */
    private OracleRestartTable      m_restartTable = null;

    /** Oracle rp_log access object */
    private OracleRpLogTable m_rplogTable = null;
    
    /** rp_log access object on the pending transaction connection */
    private OracleRpLogTable m_rplogTablePendingTrans = null;

    /** Metadata rpRel access object for CDC registrations. */
    private RpRelTable              m_rpRelTable   = null;

    /** Temp table access object */
    private CSTempTable m_CSTempTable = null;

    /** The last commit scn written to rp_log */
    private long[] m_lLastCommitScn;
    
    /** The last timestamp of a commit row written to rp_log */
    private String[] m_sLastCommitTimestamp;
    
    /**
     * Per thread id, set by writeRow when a commit row reaches a channel that is on rp_log in
     * non-forced mode. updateAllCscn writes a thread's restart commit SCN only when its flag is
     * set, and resetRplogUpdatePending clears every flag after the savepoint commits.
     */
    private boolean[] m_bRplogUpdatePending;
    
    /** shadow table processor */
    private CsShadowProcessor      m_logShadowRowProcessor = null;

    /** Access object for the rp_user table */
    private RpUserCacheTable        m_userCacheTable        = null;
    
    /** Map queue status object used to notify retrievers of new data */
    private Map<Integer, RPLogQueueStatus>  m_mapQueueStatus           = new HashMap<Integer, RPLogQueueStatus>();

    /** Set of queue status objects used to notify retrievers of new data */
    private Set<RPLogQueueStatus>  m_setQueueStatusToUpdate = new HashSet<RPLogQueueStatus>();

    /** Logrows for the register and de-register of tables */
    private List<LogRow> m_listStateChangedTables = new ArrayList<LogRow>();

    // Tracking variables
    private long m_lCurTempTableTranId = 0;

    /**
     * Transaction object shared by consecutive temp-table rows with the same tran id. fetchLogRows
     * replaces it, together with m_lCurTempTableTranId, whenever the tran id changes, so rows of
     * one transaction share it only while they arrive one after another.
     */
    private Transaction m_Transaction = null;
    
    //Flag to see if we are always reading from rp_log
    private boolean m_bAlwaysUseRpLog;
    
    //Flag to see if we are tracking pipe usage
    private boolean m_bDebugMem;
    
    /**
     * @param logWriter
     *            the log writer component
     * @param sourceServer
     *            the source server to use
     */
    public CsWriteRpLog(final CsQueueWriter logWriter,
            final OmniServer sourceServer, final CaptureTableList captureTableList, final ComponentCoupler CsCoupler) {
        // m_nServerId and m_sourceServer are used right after this call and are not assigned in
        // this class, so they must already hold values when super() returns.
        super(logWriter, sourceServer, captureTableList, CsCoupler);
        
        ComponentProperties  omniProperties = ComponentProperties.getInstance();
        // When the property forces rp_log, every routing decision below ignores the memory pipe
        // and the temp table, and the savepoint uses one restart row per thread with request
        // number 0.
        m_bAlwaysUseRpLog = omniProperties.getCsUseRpLog(m_nServerId); 
        m_bDebugMem = omniProperties.getCsDebugMemory(m_nServerId); 
        m_sDescription = "Writes rows from Oracle redo logs to rp_log on server " + m_sourceServer.getServerLabel();
        // The per-thread arrays start with room for thread ids 0 to 4. writeRow and
        // processRestartSavepoint call expandArrays before they index a larger thread id.
        m_lLastCommitScn = new long[5];
        m_sLastCommitTimestamp = new String[5];
        m_bRplogUpdatePending = new boolean[5];
    }

    /**
     * Writes a row to the rp_log table or the memory pipe.
     * 
     * @param row
     *            row from the log queue
     * @return true if the row was skipped as already processed, false otherwise
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected boolean writeRow(final LogRow row)
            throws GdbcSqlException, CSRuntimeException, InterruptedException {
        
        boolean  bDebug = OmniLogger.isSqlDebugLogging();
        boolean  bCommitRow = row.isCommitRow();     
        String    sCommitTimestamp = row.getCommitTimestamp();
        // Value 1 marks a row of a complete transaction, 0 a non-commit row of a partial
        // transaction, and 2 the commit row of a partial transaction. The value is passed as the
        // committed flag to every temp-table and rp_log insert. The memory and temp-table branches
        // accept only values above 0, so rows with 0 fall through to an rp_log object.
        int    nCompleteTransaction = 1;
        boolean  bExecuteBatch = false;
        boolean  bRowSkipped = false;
        Request   request = row.getRequest();
        long      lTranId = row.getNumTranId();
        int       nThreadId = row.getThreadId();
        String    sRequestId = request.getRequestID();
        int       nRequestId = request.getRequestNumber();
        CSDatachannelInfo channelInfo = CSDatachannelManager.getInstance(sRequestId);
        // Per-thread restart points of this request, loaded from the restart table in
        // getRetrieverChannels and advanced by the savepoint and path-switch code. They decide
        // which rows are skipped as already processed after a restart.
        long      lRestartCscn = channelInfo.getRestartCscn(nThreadId);
        long      lRestartMinScn = channelInfo.getRestartMinScn(nThreadId);
        CSPathLock  pathLock = channelInfo.getCSPathLock();
        CSQueueStatistics csQStats = channelInfo.getCSQueueStatistics();
        LogTransStatus transStatus = channelInfo.getLogTransStatus();
        LogReaderStatus  readerStatus = channelInfo.getLogReaderStatus();
        // This starts from the channel's current path. The forced-rp_log property, a disabled
        // channel or a path-lock check below can change it before the row is routed.
        boolean     bUseRpLog = channelInfo.isUsingRpLog();
        int         nLocation = 0;
        long        lCscn = 0;
        TransactionRow tranRow = row.getTransactionRow();
        Transaction           trans = tranRow.getTransaction();
        
        //If information about location id is for a new thread, adjust our arrays
        if (nThreadId >= m_lLastCommitScn.length ) {
            // The thread id is used to index the per-thread arrays at the end of this method, so
            // the arrays must grow before that happens.
            expandArrays(nThreadId);
        }
        
        // A row without a transaction keeps lCscn at 0, which also keeps it out of the commit-SCN
        // skip test below.
        if (null != trans) {
            lCscn = trans.getCscn();
        }

        if (m_bAlwaysUseRpLog) {
            bUseRpLog = true;
        }
        
        // The commit row of a partial transaction first flushes the earlier rows of that
        // transaction, so they are stored before the commit row is routed.
        if (row.isMemberOfPartialTransaction()) {
            nCompleteTransaction = 0;
            if ( bCommitRow ) {
                nCompleteTransaction = 2;
                if (bUseRpLog ) {
                    // On the rp_log path the earlier rows went through m_rplogTable on m_conn, so
                    // they are flushed there and committed at the next savepoint.
                    m_rplogTable.executeInsertBatch();
                } else {
                    // Off rp_log, the earlier partial rows went through the pending-transaction
                    // rp_log object. They are flushed and then committed at once on
                    // m_pendingTransConn.
                    m_rplogTablePendingTrans.executeInsertBatch();
                    m_stmtExecutor.doCommit(    m_pendingTransConn);
                }
                // If the transaction committed at or below the restart commit SCN, its stored rows
                // are deleted and removed from the statistics. For example, lCscn 500 with restart
                // 600 deletes them, and the test at 204 then skips the commit row itself.
                if (lCscn <= lRestartCscn) {
                    int nNumDeleted = m_rplogTable.deleteSingleTransaction(row.getNumTranId(), nRequestId);
                    csQStats.deleteTranFromStatistics(nNumDeleted, 0);
                }
            } else {
                // Non-commit rows of a partial transaction are stored with commit timestamp "0".
                sCommitTimestamp = "0";
                // A partial row whose SCN is below the restart min SCN is skipped before anything
                // is written. For example, row SCN 90 with restart min SCN 100 returns true here.
                if (row.getScn() < lRestartMinScn ) {
                    if (bDebug) {
                        LOG.logInfo("Skipping already processed row scn:RestartMinscn:requestid" +
                            row.getScn() + ":" + lRestartMinScn + ":" + sRequestId );
                    }
                    bRowSkipped = true;
                    return bRowSkipped;
                }
            }
        }

        // A transaction that committed at or below the restart commit SCN is skipped. Its commit
        // row still updates this thread's last commit SCN and timestamp, so the next savepoint
        // does not fall behind. For example, lCscn 400 with restart 450 is skipped, while lCscn 0
        // never is.
        if (lCscn > 0 && lCscn <= lRestartCscn) {
            if (bCommitRow ) {
                m_lLastCommitScn[nThreadId] = row.getScn();
                m_sLastCommitTimestamp[nThreadId] = row.getCommitTimestamp();
            }
            if (bDebug) {
                LOG.logInfo("Skipping already processed row lcscn:lRestartCscn:requestid" +
                    lCscn + ":" + lRestartCscn + ":" + sRequestId );
            }
            bRowSkipped = true;
            return bRowSkipped;
            
        }
        
        // Only the commit row of a partial transaction asks the temp table or rp_log insert to
        // execute its batch immediately.
        if (nCompleteTransaction == 2 && bCommitRow ) {
            bExecuteBatch = true;
        }

        // Data rows get their shadow row attached before any write. processShadowRow throws when
        // metadata or the shadow result is missing.
        if (row.isDatarow()) {
            processShadowRow(row);
        }

        //********************    channel management section ******************************
        
        if (!channelInfo.isChannelAvailable()) {
            // Reached when a notify callback has disabled the channel. If the channel was off
            // rp_log, its memory and temp-table rows are moved to rp_log first. The channel is
            // then re-enabled and this row continues on rp_log.
            LOG.logInfo("CSQW detected disabled channel for requestId = " + sRequestId);
            if (!bUseRpLog) {
                LOG.logInfo("CSQW switching path to rp_log due to disabled channel for request = " + sRequestId);
                switchPathToRpLog(channelInfo, request, channelInfo.getTempTable());
            }
            channelInfo.enableChannel();
            channelInfo.resetTransactionSavePending();
            bUseRpLog = true;
        }

        // When the channel is on rp_log in non-forced mode, the path lock decides whether to
        // return to memory. isPathSwitchToMemory sets the channel status to USE_MEMORY when it
        // returns true.
        if (!m_bAlwaysUseRpLog && bUseRpLog) {
            boolean bPathSwitched = isPathSwitchToMemory(channelInfo, pathLock, sRequestId);
            if (bPathSwitched) {
                bUseRpLog = false;
            }
        }
        
        // Commit rows written to rp_log mark this request's queue status. notifyRetrievers then
        // signals it after the next savepoint commit, and the set keeps one entry per request.
        // Request number 0 is left out.
        if (nRequestId != 0 && bCommitRow && bUseRpLog)  {
            m_setQueueStatusToUpdate.add(getRPLogQueueStatus(nRequestId));
        }
        
        //********************  Input is written to memory pipe, temp table, rp_log *****
        
        if (!m_bAlwaysUseRpLog && channelInfo.isUsingMemory() && nCompleteTransaction > 0) {
            // Memory path. Rows are pushed to the retriever's pipe, with the temp table as the
            // fallback when the pipe stays full.
            if ( m_bDebugMem ) {
                LOG.logInfo("DBG: inserting row into data pipe, tranid=" + row.getNumTranId() +
                    " transq=" + row.getTranSq() + " requestid =" + sRequestId +
                    " SCN=" + row.getScn() + " optype=" + row.getOpType() );
            }
            try {
                // insertWithRetry waits up to 5 seconds. If the row is not added, it goes to this
                // request's temp table instead, but the channel status is not changed here, so the
                // next row tries the pipe again.
                boolean bRowAdded = insertWithRetry(row, sRequestId);
                if (!bRowAdded) { 
                    LOG.logInfo("Row not added to the data pipe switching to temp table for requestId =" +
                            sRequestId);
                    m_CSTempTable.insertRow(row, nRequestId, nCompleteTransaction, sCommitTimestamp, 
                        channelInfo.getTempTable(), bExecuteBatch, row.getRequest().getLabel(), row.getCaptureTimestamp());
                    channelInfo.updateRowCount();
                } else {
                    // nLocation is 0x1, or 0x5 when nCompleteTransaction is 2. fetchLogRows
                    // rebuilds the same values from the committed column of temp-table rows.
                    nLocation = 0x1;
                    if (nCompleteTransaction == 2) {
                        nLocation |= 0x4;
                    }
                    transStatus.updateTranLocation(lTranId, sRequestId, nLocation, false, bCommitRow, nThreadId);
                    // addRow returns true once the reader cache is over its limit, and the channel
                    // then moves to the temp table. The path never changes in the middle of a
                    // continued row. For example, segments with sequence 3 and 2 do not switch it,
                    // and the segment with sequence 1 does.
                    boolean bMemoryOverflow = readerStatus.addRow(row);
                    if (bMemoryOverflow) {
                        if (row.isContinued() || isTrailingContinuationRow(row)) {
                            // continuation of a previous row
                            if ( row.isDatarow() && row.getRowSequence() <= 1) {
                                // last segment of the continued row, so the path can switch now
                                channelInfo.setStatus(CSDatachannelInfo.USE_TEMP_TABLE);
                                LOG.logInfo("Cache reached maximum size, switching to temp table for requestId =" + sRequestId);            
                            }
                        } else {
                            channelInfo.setStatus(CSDatachannelInfo.USE_TEMP_TABLE);
                            LOG.logInfo("Cache reached maximum size, switching to temp table for requestId =" + sRequestId);
                        }
                    }
                }
                // The commit row of a partial transaction is not added to the statistics; every
                // other row delivered here is.
                if (nCompleteTransaction < 2) {
                    csQStats.addRowToStatistics(row);
                }
            } catch (CSRuntimeException ce) {
                // A CSRuntimeException from the pipe ends this branch without rethrowing, so the
                // row is not stored by this call. Only broken-pipe cases are logged.
                if (ce.isBrokenPipe()) {
                    LOG.logInfo("Caught broken channel exception adding DATA row to logreader pipe.");
                }
            }
        } else if (!m_bAlwaysUseRpLog && channelInfo.isUsingTempTable() && nCompleteTransaction > 0) {
            if ( m_bDebugMem ) {
                LOG.logInfo("DBG: inserting row into temp table, tranid=" + row.getNumTranId() +
                    " transq=" + row.getTranSq() + " requestid =" + sRequestId +
                    " SCN=" + row.getScn() + " optype=" + row.getOpType() );
            }
            // Temp-table path. The row is batched into the request's temp table and the channel's
            // row count grows, which drives the size checks below and sendTempTableRows.
            m_CSTempTable.insertRow(row, nRequestId, nCompleteTransaction, sCommitTimestamp, 
                channelInfo.getTempTable(), bExecuteBatch, row.getRequest().getLabel(), row.getCaptureTimestamp());
            channelInfo.updateRowCount();
            if (nCompleteTransaction < 2) {
                csQStats.addRowToStatistics(row);
            }
        } else {
            if ( m_bDebugMem ) {
                LOG.logInfo("DBG: inserting row into rp_log, tranid=" + row.getNumTranId() +
                    " transq=" + row.getTranSq() + " requestid =" + sRequestId +
                    " SCN=" + row.getScn() + " optype=" + row.getOpType() + " nCommitted = " + nCompleteTransaction );
            }
            // Partial non-commit rows of a channel that is not on rp_log go through the
            // pending-transaction connection, which is committed when the transaction's commit row
            // arrives. All other rows go through m_rplogTable and are committed at the next
            // savepoint.
            if (nCompleteTransaction == 0 && !bUseRpLog) {
                m_rplogTablePendingTrans.insertRow(row, nRequestId, nCompleteTransaction, sCommitTimestamp, bExecuteBatch);
            } else {
                m_rplogTable.insertRow(row, nRequestId, nCompleteTransaction, sCommitTimestamp, bExecuteBatch);
            }
        }

        // Marks that this channel received data since the last savepoint;
        // processRestartSavepointInMemory clears the mark for each channel it processes.
        channelInfo.setTransactionsSent();
        int nTempRowCount;
        nTempRowCount = channelInfo.getRowCount();
        // A temp table with 100000 or more rows moves to rp_log if the pipe cannot accept 10000
        // rows, the reader cache is full, or the count reaches 200000. For example, 150000 rows
        // with room in the pipe and a cache that is not full stays on the temp table.
        if (nTempRowCount >= 100000) {
                 if (!channelInfo.canPipeAccept(10000) || readerStatus.isCacheFull() || 
                     nTempRowCount >= 200000)  
                 {
                 LOG.logInfo("Temp table full for requestId =" + sRequestId + " row count=" + nTempRowCount);
                 switchPathToRpLog(channelInfo, request, channelInfo.getTempTable());
             }
        }

        // Every commit row that is not skipped records its SCN and timestamp for its thread.
        // processRestartSavepoint and updateAllCscn read these values.
        if (bCommitRow) {
            m_lLastCommitScn[nThreadId] = row.getScn();
            m_sLastCommitTimestamp[nThreadId] = row.getCommitTimestamp();

            // Mark the restart commit scn of this thread for update
            if (!m_bAlwaysUseRpLog && channelInfo.isUsingRpLog()) {
                m_bRplogUpdatePending[nThreadId] = true;
            }
        }

        return bRowSkipped;
    }

    /**
     * Updates the restart table.
     * 
     * @param minrow
     *            row with min scn and request id
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected void processRestartSavepoint(final LogRow minrow) throws GdbcSqlException, InterruptedException {
        // The min-SCN row carries the lowest SCN still needed by open work on its thread, and it
        // is saved as the restart min SCN.
        long lMinScn = minrow.getScn();
        int nThreadId = minrow.getThreadId();
        
        if (nThreadId >= m_lLastCommitScn.length ) {
            expandArrays(nThreadId);
        }
        // In non-forced mode each channel keeps its own restart row, so the savepoint is handled
        // channel by channel.
        if (!m_bAlwaysUseRpLog) {
            processRestartSavepointInMemory(minrow);
            return;
        }
        
        //always using rp_log: update the restart row shared by all requests
        m_rplogTable.executeInsertBatch();
        // Forced rp_log mode writes one restart row per thread with request number 0. The commit
        // SCN is included only once a commit has been seen on this thread since start or reset.
        if (m_lLastCommitScn[nThreadId] > 0) {
            m_restartTable.updateMinCommitScn(lMinScn, 
             m_lLastCommitScn[nThreadId], m_sLastCommitTimestamp[nThreadId], 0, nThreadId);
        } else {
            m_restartTable.updateMinScn(lMinScn, 0, nThreadId);
        }
        
        // Batched rows and the restart update commit together on m_conn. Retrievers are notified
        // and registration alerts sent only after this commit.
        m_stmtExecutor.doCommit(m_conn);
        notifyRetrievers();
        sendRegistrationAlerts();
    }
    
    /**
     * Updates the restart table when saving to memory.
     * 
     * @param minrow
     *            row with min scn and request id
     * @throws GdbcSqlException
     *             on insert error
     */
    protected void processRestartSavepointInMemory(final LogRow minrow) throws GdbcSqlException, InterruptedException {
        // Each channel is brought up to date with this min-SCN row on its own path, and all work
        // is committed once after the loop.
        Collection  channelList = CSDatachannelManager.getChannelList();
        Iterator    iterChannels = channelList.iterator();
        CSDatachannelInfo   channelInfo = null;
        LogTransStatus  transStatus = null;
        int                nRequestId = 0;
        int                  nThreadId = minrow.getThreadId();
        long                  lMinScn = minrow.getScn();
        long                  lRestartMinScn = 0;
        long                  lRestartCscn = 0;
        boolean              bExecuteBatch = true;
        ArrayList<CSPathLock> arrlPendingTransPaths = new ArrayList<CSPathLock>();
        CSPathLock            pathLock = null;
        long                 lLastCommitCscn = 0;
        // The min-SCN row's transaction. Its commit SCN is overwritten for each channel at 435, so
        // the row carries that channel's last commit SCN when it is written to the temp table or
        // pipe.
        Transaction         dummyTrans = minrow.getTransactionRow().getTransaction();
            
        // Rows still batched on either rp_log object are flushed so the commits at the end include
        // them.
        m_rplogTable.executeInsertBatch();
        if (m_rplogTablePendingTrans != null) {
            m_rplogTablePendingTrans.executeInsertBatch();
        }
        
        while (iterChannels.hasNext()) {
            channelInfo = (CSDatachannelInfo) iterChannels.next();
            lRestartMinScn = channelInfo.getRestartMinScn(nThreadId);
            lRestartCscn = channelInfo.getRestartCscn(nThreadId);
            Request  request = channelInfo.getRequest();
            nRequestId = request.getRequestNumber();
            String sRequestId = request.getRequestID();
            
            // The saved values are the higher of the tracked value and the restart value. For
            // example, last commit 800 with restart commit 900 gives 900, and min-row SCN 450 with
            // restart min 500 gives 500, which is then skipped below because neither value moved
            // ahead.
            if (m_lLastCommitScn[nThreadId] < lRestartCscn) {
                lLastCommitCscn = lRestartCscn;
            } else {
                lLastCommitCscn = m_lLastCommitScn[nThreadId];
            }
            lMinScn = minrow.getScn();
            if (lMinScn < lRestartMinScn) {
                lMinScn = lRestartMinScn;
            }
            
            // A channel is skipped only when neither the commit SCN nor the min SCN is above its
            // restart values.
            if (lLastCommitCscn <= lRestartCscn && lMinScn <= lRestartMinScn) {
                //nothing to update
                LOG.logInfo("Rp_restart not updated for requestId=" + nRequestId +
                        " last commit scn=" + m_lLastCommitScn[nThreadId] + " restart commit scn=" + lRestartCscn +
                        " current MinScn=" + minrow.getScn() + " restart MinScn=" + lRestartMinScn );
                continue;
            }
  
            dummyTrans.setCscn(lLastCommitCscn);
            pathLock = channelInfo.getCSPathLock();
            // Path locks with an update pending are collected and cleared only after the commits
            // below. A lock may be added twice, and setting it to false again has no extra effect.
            if (pathLock != null && pathLock.isUpdatePending()) {
                arrlPendingTransPaths.add(pathLock);
            }
            
            // A channel disabled by a notify callback moves its memory or temp-table data to
            // rp_log before it is re-enabled. A channel already on rp_log is only re-enabled.
            if (!channelInfo.isChannelAvailable()) {
                LOG.logInfo("Process restart savepoint detected disabled channel for request = " +
                    sRequestId);
                if (channelInfo.isUsingTempTable() || channelInfo.isUsingMemory()) {
                    switchPathToRpLog(channelInfo, request, channelInfo.getTempTable());
                }
                channelInfo.enableChannel();
                channelInfo.resetTransactionSavePending();
            }
            
            // A channel on rp_log may return to memory here. If it stays on rp_log,
            // isPathSwitchToMemory marks its lock update-pending, so the lock is collected for
            // clearing.
            if (channelInfo.isUsingRpLog()) {
                isPathSwitchToMemory(channelInfo, pathLock, sRequestId);
                if (pathLock != null && pathLock.isUpdatePending()) {
                    arrlPendingTransPaths.add(pathLock);
                }
            }

            //The min scn row is saved as complete.
            if (channelInfo.isUsingTempTable()) {
                
                // That request's batch is flushed first, so the min-SCN row lands after the rows
                // before it. The row is stored as complete with this thread's last commit
                // timestamp.
                m_CSTempTable.executeInsertBatch(sRequestId);
                LOG.logInfo("Adding min_scn row to temp table, min_scn=" + lMinScn +
                    " requestid=" + sRequestId);
                m_CSTempTable.insertRow(minrow, nRequestId, 1, m_sLastCommitTimestamp[nThreadId], 
                    channelInfo.getTempTable(), bExecuteBatch, sRequestId, "");
                channelInfo.updateRowCount();
            } else if (channelInfo.isUsingMemory()) {
                if ( m_bDebugMem) {
                    LOG.logInfo("Adding min_scn row to retriever pipe, min_scn=" + lMinScn + 
                        " requestid=" + sRequestId);
                }
                try {
                    // If the pipe takes the min-SCN row, the transaction status gets the new min
                    // and commit SCNs and a fresh CsMinScnInfo for this thread. The statistics are
                    // reset when no transaction is tracked. If the pipe refuses the row, it goes
                    // to the temp table instead.
                    boolean bRowAdded = insertWithRetry(minrow, sRequestId);
                    if (!bRowAdded) {
                        m_CSTempTable.insertRow(minrow, nRequestId, 1, m_sLastCommitTimestamp[nThreadId], 
                            channelInfo.getTempTable(), bExecuteBatch, sRequestId, "");
                        channelInfo.updateRowCount();
                    } else {
                        transStatus = channelInfo.getLogTransStatus();
                        transStatus.setScnValues(lMinScn, lLastCommitCscn, m_sLastCommitTimestamp[nThreadId], nThreadId);
                        CsMinScnInfo   scnInfo = new CsMinScnInfo(nThreadId);
                        transStatus.setCurScnInfo(scnInfo, nThreadId);
                        if (transStatus.getTranCount() == 0) {
                         CSQueueStatistics csQStats = channelInfo.getCSQueueStatistics();
                         csQStats.reset();
                        }
                    }
                } catch (CSRuntimeException ce) {
                    if (ce.isBrokenPipe()) {
                        LOG.logInfo("Caught broken channel exception adding min_scn row to logreader pipe.");
                    }
                }
                
            } else { //using rp_log
                // On rp_log the restart row of this request stores the new min SCN, which is also
                // cached in the channel. Commit SCNs follow for each thread that writeRow flagged.
                m_restartTable.updateMinScn(lMinScn, nRequestId, nThreadId);
                channelInfo.setRestartMinScn(nThreadId, lMinScn);
                updateAllCscn(channelInfo, nRequestId);
            }
            channelInfo.resetTransactionsSent();
        }
        
        // CSTempTable and the pending-transaction rp_log object both use m_pendingTransConn (see
        // init), so this commit covers temp-table and pending inserts. The restart table and
        // m_rplogTable are committed next on m_conn.
        m_stmtExecutor.doCommit(m_pendingTransConn); 
        m_stmtExecutor.doCommit(m_conn);
        resetRplogUpdatePending();
        
        // Path-lock update-pending flags are cleared only after both commits have succeeded.
        Iterator<CSPathLock> iterPaths = arrlPendingTransPaths.iterator();
        while ( iterPaths.hasNext() ){
            pathLock = iterPaths.next();
            pathLock.setUpdatePending(false);
        }

        notifyRetrievers();
        sendRegistrationAlerts();
    }
    
    /**
     * For each thread flagged by writeRow, writes the last commit SCN and timestamp to this
     * request's restart row when it is above the channel's cached restart commit SCN, then caches
     * it. For example, last commit 1200 over cached 1000 is written, and 900 is not. The flags are
     * not cleared here, so every rp_log channel in one savepoint pass sees the same flags.
     */
    private void updateAllCscn (CSDatachannelInfo channelInfo, int nRequestId) throws GdbcSqlException {
        long    lRestartCscn = 0;
        
        for (int nCurThreadId = 0; nCurThreadId < m_lLastCommitScn.length; nCurThreadId++ ) {
           if ( m_bRplogUpdatePending[nCurThreadId] ) {
                lRestartCscn = channelInfo.getRestartCscn(nCurThreadId);
                if (m_lLastCommitScn[nCurThreadId] > lRestartCscn) {
                    m_restartTable.updateCommitScn(m_lLastCommitScn[nCurThreadId],
                         m_sLastCommitTimestamp[nCurThreadId], nRequestId, nCurThreadId);
                    channelInfo.setRestartCscn(nCurThreadId, m_lLastCommitScn[nCurThreadId]);
                }
            }
        }
    }
    
    /**
     * Called after the savepoint commits, so each flagged commit SCN gets one chance at every
     * rp_log channel in that pass.
     */
    private void resetRplogUpdatePending () {
        
        for (int nCurThreadId = 0; nCurThreadId < m_lLastCommitScn.length; nCurThreadId++ ) {
            m_bRplogUpdatePending[nCurThreadId] = false;
        }
    }
    
    /**
     * Updates the current scn information for a logical thread
     * 
     * @param statusRow
     *            thread status row
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected void processThreadStatusRow(final LogRow statusRow) throws GdbcSqlException {
        // A thread status row with a positive SCN gives that thread a fresh CsMinScnInfo in every
        // channel's transaction status. An SCN of 0 or below changes nothing.
        Collection        channelList = CSDatachannelManager.getChannelList();
        Iterator          iterChannels = channelList.iterator();
        CSDatachannelInfo channelInfo = null;
        LogTransStatus    transStatus = null;
        int               nThreadId = statusRow.getThreadId();
        CsMinScnInfo      scnInfo = null;
        boolean           bActive = (statusRow.getScn() > 0); 
            
        while (iterChannels.hasNext()) {
            channelInfo = (CSDatachannelInfo) iterChannels.next();
            transStatus = channelInfo.getLogTransStatus();
            if (bActive) {
                scnInfo = new CsMinScnInfo(nThreadId);
                transStatus.setCurScnInfo(scnInfo, nThreadId);
            }
        }
    }

    /**
     * Deletes row(s) from the rp_log table.
     * 
     * @param row
     *            row with tranid that rolled back
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected void processRollBackRow(final LogRow row) throws GdbcSqlException {
        // Both batches are flushed before the delete, so rows still waiting in a batch are not
        // missed. The pending connection is committed, and the delete on m_conn is committed at
        // its next commit.
        m_rplogTable.executeInsertBatch();
        if (!m_bAlwaysUseRpLog) {
            m_rplogTablePendingTrans.executeInsertBatch();
            m_stmtExecutor.doCommit(m_pendingTransConn);
        }
        m_rplogTable.deleteTransactionRows(row.getNumTranId(), row.getThreadId());
    }

    /**
     * Acts only on backout rows. It flushes the batch of the rp_log object used by the channel's
     * current path and deletes the matching rows there. On the pending-transaction connection the
     * delete is committed at once; on m_conn it waits for the next savepoint commit.
     */
    @Override
    protected void processBackOutRow(final LogRow row) throws GdbcSqlException {
        if (!row.isBackoutRow()) {
            return;
        }
        
        Request   request = row.getRequest();
        String    sRequestId = request.getRequestID();
        CSDatachannelInfo channelInfo = CSDatachannelManager.getInstance(sRequestId);
        boolean     bUseRpLog = channelInfo.isUsingRpLog();
        
        if (!bUseRpLog) {
            m_rplogTablePendingTrans.executeInsertBatch();
            m_rplogTablePendingTrans.deleteRows(row);
            m_stmtExecutor.doCommit(m_pendingTransConn);
        } else {
            m_rplogTable.executeInsertBatch();
            m_rplogTable.deleteRows(row);
        }
    }

    /**
     * Same routing as processBackOutRow, but only for backout-start rows, which are removed
     * through deleteStartRow.
     */
    @Override
    protected void processBackOutStartRow(final LogRow row) throws GdbcSqlException {
        if (!row.isBackoutStartRow()) {
            return;
        }
        Request   request = row.getRequest();
        String    sRequestId = request.getRequestID();
        CSDatachannelInfo channelInfo = CSDatachannelManager.getInstance(sRequestId);
        boolean     bUseRpLog = channelInfo.isUsingRpLog();
        
        if (!bUseRpLog) {
            m_rplogTablePendingTrans.executeInsertBatch();
            m_rplogTablePendingTrans.deleteStartRow(row);
            m_stmtExecutor.doCommit(m_pendingTransConn);
        } else {
            m_rplogTable.executeInsertBatch();
            m_rplogTable.deleteStartRow(row);
        }
    }

    /**
     * Updates the rp_user cache table.
     * 
     * @param row
     *            log row
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected void updateRpUserCache(final LogRow row) throws GdbcSqlException {
        // The serial and session ids are stored as strings. The op type selects the action: 1
        // inserts, 2 updates, and any other value deletes.
        int op = row.getOpType();
        int serialId = row.getSerialId();
        int sessionId = row.getSessionId();
        String userName = row.getUserName();
        String tstamp = row.getLogonTimestamp();
        int nNumUpdated;

        UserInfo userInfo = new UserInfo(String.valueOf(serialId), String.valueOf(sessionId),
            userName, tstamp, row.getThreadId());

        if (op == 1) {
            m_userCacheTable.insertUser(userInfo);
        } else if (op == 2) {
            // Op 2 acts as an upsert. If no row was updated, the user is inserted, so an update
            // for an unknown session still leaves an entry.
            nNumUpdated = m_userCacheTable.updateUser(userInfo);
            // user not in the table, insert
            if (nNumUpdated == 0) {
                m_userCacheTable.insertUser(userInfo);
            }
        } else {
            m_userCacheTable.deleteUser(userInfo);
        }
    }

    /**
     * Updates the rp_rel table.
     * 
     * @param row
     *            log row
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected void processRegistrationRow(final LogRow row) throws GdbcSqlException {
        // Records registration state in rp_rel and queues the row for an alert.
        // sendRegistrationAlerts sends the alerts after the next savepoint commit.
        long scn = row.getScn();
        String owner = row.getTableOwner();
        String table = row.getUnQualifiedTableName();
        String tstamp = row.getRegistrationTimestamp();
        Object[] args;

        // SCN 0 means deregistration, which stores request number 0 and an empty first timestamp.
        // Any other SCN stores the row's request number, the registration timestamp twice, and the
        // SCN.
        if (scn == 0) {
            // deregistration
            m_rpRelTable.updateRpRel(owner, table, 0, "", tstamp, scn);
            args = new Object[] {owner, table, tstamp};
            LOG.logInfo(this.omniMessages.csRelDisable(args));
        } else {
            // registration
            m_rpRelTable.updateRpRel(owner, table, row.getRequest()
                .getRequestNumber(), tstamp, tstamp, scn);
            args = new Object[] {owner, table, tstamp, scn};
            LOG.logInfo(this.omniMessages.csRelEnable(args));
        }

        // Queue the row for the registration alerts
        m_listStateChangedTables.add(row);

    }

    /**
     * Initializes this logwriter component.
     * 
     * @throws GdbcSqlException
     *             on db error initializing
     */
    @Override
    protected void init() throws GdbcSqlException {

        // Order matters. Connections come first, then the table access objects. Channels are
        // rebuilt last, because getRetrieverChannels uses m_CSTempTable to create temp tables and
        // m_restartTable to load restart SCNs.
        m_conn = connect();
        
        // The pending-transaction connection and its rp_log object exist only in non-forced mode.
        // Forced-mode code paths in this class do not touch m_rplogTablePendingTrans.
        if (!m_bAlwaysUseRpLog) {
            m_pendingTransConn = connect();
            m_rplogTablePendingTrans = OracleRpLogTable.createInstance(
                    m_pendingTransConn, m_sFullyQualifiedMetabaseOwner, m_logWriter);
        }
        
        m_stmtExecutor = new StatementExecutor(m_logWriter);

        m_userCacheTable = RpUserCacheTable.createInstance(
            m_conn, m_sFullyQualifiedMetabaseOwner, m_logWriter);

        m_restartTable = OracleRestartTable.createInstance(
            m_conn, m_sFullyQualifiedMetabaseOwner, m_logWriter);
        
        m_rplogTable = OracleRpLogTable.createInstance(m_conn, 
            m_sFullyQualifiedMetabaseOwner, m_logWriter);

        m_rpRelTable = RpRelTable.createInstance(m_conn, m_sourceServer,
            m_sFullyQualifiedMetabaseOwner, m_logWriter);

        // The temp table object works on m_pendingTransConn, so its inserts are committed together
        // with pending-transaction rows in processRestartSavepointInMemory and switchPathToRpLog.
        m_CSTempTable = CSTempTable.createInstance(m_pendingTransConn, m_sFullyQualifiedMetabaseOwner, 
             m_stmtExecutor );
        
        // The channel manager is reset before the channels are rebuilt from the current request
        // list.
        CSDatachannelManager.reset();
        getRetrieverChannels();
    }

    /**
     * Resets the restart and rp_log tables and the commit tracking state.
     */
    @Override
    protected void reset() {
        // A failed table reset is ignored, but the per-thread commit tracking is cleared in the
        // finally block either way.
        try {
            if (null != m_restartTable) {
                this.m_restartTable.reset();
            }
            if (null != m_rplogTable) {
                m_rplogTable.reset();
            }
        } catch (GdbcSqlException e) {
            // ignore
        } finally {
            for ( int nIdx = 0; nIdx < m_lLastCommitScn.length; nIdx++ ) {
                m_lLastCommitScn[nIdx] = 0;
                m_sLastCommitTimestamp[nIdx] = null;
                m_bRplogUpdatePending[nIdx] = false;
            }
        }
    }

    /**
     * @see norrabex.oe.changeselector.CsWriteQueue#terminateWriter()
     */
    @Override
    protected void terminateWriter() {

        // The shadow processor exists only after a data row of a protected table was processed, so
        // both members are checked for null.
        super.terminateWriter();

        if (m_logShadowRowProcessor != null) {
            m_logShadowRowProcessor.terminateShadowProcessor();
        }
        if (m_userCacheTable != null) {
            m_userCacheTable.terminate();
        }
    }

 /**
     * Sends temp table rows to the memory logcorder pipe or to rp_log.
     * @throws GdbcSqlException
     *             on insert error
     */
    @Override
    protected void sendTempTableRows() throws GdbcSqlException, InterruptedException {
        // Moves backlogged temp-table rows into each channel's memory pipe within a shared time
        // budget. When a table is emptied, the channel returns to the memory path.
        boolean bCacheFull = false;
        
        CSDatachannelInfo channelInfo = null;
        CsPipeWriter  logRowWriter = null;
        String                sTempName = null;
          
        Collection        channelList = CSDatachannelManager.getChannelList();
        int               nNumChannels = channelList.size();
        
        // No channels, or forced rp_log mode, means no temp tables are in use.
        if (nNumChannels ==0 || m_bAlwaysUseRpLog) {
            return;
        }

        // A total budget of 20000 ms is split evenly across all channels, including those not on
        // the temp table. For example, 4 channels give 5000 ms each.
        long lMaxWaitPerChannel = 20000 / nNumChannels;
        long lCurrentTime = 0;
        long lEndTime = 0;
        long lStartTime = 0;
        long lWaitTime = 0;

        Iterator        iter = channelList.iterator();  
        State           oldState = null;
        boolean         bFirstTime = false;
        boolean         bPipeReady = false;
        String     sRequestId = null;
        LogReaderStatus   readerStatus = null;
        
        if ( m_bDebugMem) {
            LOG.logInfo("Entering sendtemptable rows!");
        }

        while (iter.hasNext()) {
            bFirstTime = true;
            channelInfo = (CSDatachannelInfo) iter.next();
            sTempName = channelInfo.getTempTable();
            logRowWriter = channelInfo.getcsPipeWriter();
            readerStatus = channelInfo.getLogReaderStatus();
            sRequestId = channelInfo.getRequest().getRequestID();
            
            if (!channelInfo.isUsingTempTable() ) {
                //nothing to do
                continue;
            } 

            // When the reader cache is full, rows are not sent. Above 200000 temp rows the channel
            // moves to rp_log; otherwise it waits for a later call.
            bCacheFull = readerStatus.isCacheFull();            
            if (bCacheFull) {
                if (channelInfo.getRowCount() > 200000) {
                    LOG.logInfo("Max temp table row count exceeded for requestId=" + sRequestId +
                        " row count = " + channelInfo.getRowCount());
                    switchPathToRpLog(channelInfo, channelInfo.getRequest(), channelInfo.getTempTable());
                } else {
                    LOG.logInfo("Not Sending Temp table rows, waiting for cache to drain for requestId=" + 
                        sRequestId);
                }
                continue;
            }

            if (channelInfo.getRowCount() > 0) {
                boolean bRowsToSend = true;
                GdbcResultSet rs = null;
                //flush batched rows into the temp table
                m_CSTempTable.executeInsertBatch(sRequestId);
                
                // The request's insert batch was flushed just above, so the query sees every row
                // written so far.
                try {
                    while (bRowsToSend) {
                        bPipeReady = false;
                        // The deadline for a channel starts on its first pass, because bFirstTime
                        // is reset for each channel. Later passes only read the clock.
                        if (bFirstTime) {
                            bFirstTime = false;
                            lStartTime = System.currentTimeMillis();
                            lEndTime = lStartTime + lMaxWaitPerChannel;
                            lCurrentTime = lStartTime;
                        } else {
                            lCurrentTime = System.currentTimeMillis();
                        }

                        if (lCurrentTime >= lEndTime) {
                            bRowsToSend = false;
                            continue;
                        }
                        
                        lWaitTime = lEndTime - lCurrentTime;
                        oldState = m_logWriter
                                .setComponentState(State.STATE_WAIT_PIPE_WRITE);
                        try {
                            // Waits at most the remaining budget for the pipe, passing 10000 as
                            // the second argument. The component state shows a pipe-write wait and
                            // is restored even if the wait throws.
                            bPipeReady = logRowWriter.waitTillReady(lWaitTime, 10000);
                        } finally {
                            m_logWriter.setComponentState(oldState);
                        }

                        if (bPipeReady) {
                            // The flag is cleared before each fetch. fetchLogRows sets it only
                            // when the result set runs out, so a capped chunk leaves it false.
                            channelInfo.setFetchedAllTempRows(false);
                            rs = m_CSTempTable.queryTempTable(sTempName, sRequestId);
                            
                            // One fetch returns a chunk of about 9968 rows, extended so that a
                            // continued row is not split.
                            LogRow[] arrLogRows = fetchLogRows(channelInfo,
                                    rs).toArray(new LogRow[0]);
                            // If the pipe refuses the chunk, those rows stay in the temp table,
                            // and this channel stops until the next call.
                            if (!insertWithRetry(arrLogRows, channelInfo)) {
                                LOG.logInfo("Temp table rows not added to the data pipe for requestId =" + sRequestId);
                                bRowsToSend = false;
                                continue;
                            }
                            // Only delivered rows go to the reader cache; refused ones stay in the
                            // temp table and are fetched again.
                            for (LogRow sentRow : arrLogRows) {
                                if (sentRow.getOpType() != LogRow.MIN_SCN_ROW) {
                                    readerStatus.addRow(sentRow);
                                }
                            }
                            if ( m_bDebugMem) {
                                LOG.logInfo("DBG: inserted temp table rows into retriever's pipe");
                            }
                            // After the last chunk the table is truncated and the channel goes
                            // back to memory. Otherwise the delivered rows are deleted, and the
                            // loop fetches the next chunk while time remains.
                            if (channelInfo.isAllTempRowsFetched()) {
                                if ( m_bDebugMem) {
                                    LOG.logInfo("DBG: All rows fetched, truncating temp table " + sTempName);
                                }
                                m_CSTempTable.truncateTempTable(sTempName);
                                bRowsToSend = false;
                                channelInfo.setFetchedAllTempRows(false);
                                if ( m_bDebugMem) {
                                    LOG.logInfo("DBG: all temp table rows processed, switching to memory for requestId =" + sRequestId);
                                }
                                channelInfo.resetStatus(CSDatachannelInfo.USE_MEMORY);
                            } else {
                                m_CSTempTable.deleteRows(arrLogRows, sRequestId, channelInfo);
                                if ( m_bDebugMem) {
                                    LOG.logInfo("DBG: returned from delete temp table rows.");
                                }
                            }
                        } else { //Pipe still not ready
                            // A pipe that is not ready loops back, and the deadline check ends the
                            // loop once the budget is used up.
                            continue;
                        }
                    }
                } finally {
                    // Only the last queried result set is held here. closeResultSet ignores close
                    // errors.
                    if (rs != null) {
                        closeResultSet(rs);
                    }
                }
            }
        }
    }
    
    /**
     * Disables the channel and its request status. writeRow or the next savepoint sees the
     * disabled channel, moves its data to rp_log and re-enables it. An unknown channel id is
     * ignored.
     */
    @Override
    public void notifyDestroy(RpLogRowPipe pipe, String sChannelID) {
        LOG.logInfo("DBG: notifying csqueuewriter channel is destroyed, channel = " + sChannelID);
        CSDatachannelInfo     dataChannelInfo = CSDatachannelManager.getInstance(sChannelID);
        if (dataChannelInfo != null) {
            dataChannelInfo.disableChannel();
            dataChannelInfo.disableRequestStatus();
        }
    }

    /**
     * Disables the channel and marks a transaction save as pending. Unlike the other callbacks, an
     * unknown channel id throws IllegalStateException.
     */
    @Override
    public void notifyBrokenChannel(RpLogRowPipe pipe, String sChannelID, String sSessionID) 
      throws IllegalStateException {
        LOG.logInfo("DBG: notifying csqueuewriter channel is disabled, channel = " + sChannelID);
        CSDatachannelInfo     dataChannelInfo = CSDatachannelManager.getInstance(sChannelID);
        if (dataChannelInfo != null) {
            dataChannelInfo.disableChannel();
            dataChannelInfo.setTransactionSavePending();
        } else {
            LOG.logInfo("csqueuewriter channelID not found in  notifyBrokenChannel channelID = " + sChannelID);
            throw new IllegalStateException("Channel not found for channel Id=" + sChannelID);
        }
    }
    
    /**
     * Re-enables the channel without changing its path. An unknown channel id is ignored.
     */
    @Override
    public void notifyRestoredChannel(RpLogRowPipe pipe, String sChannelID, String sSessionID) {    
        CSDatachannelInfo     dataChannelInfo = CSDatachannelManager.getInstance(sChannelID);
        if (dataChannelInfo != null) {
            dataChannelInfo.enableChannel();
        } 
    }
 
    /**
     * Besides disabling the channel, this shuts the channel down through the log writer and
     * dispatches a ChangeSelectorMessage with the component name, the value 10 and the channel id.
     * That happens even when the channel id is unknown.
     */
    @Override
    public void notifyTerminatedChannel(RpLogRowPipe pipe, String sChannelID, String sSessionID) {
        LOG.logInfo("Received terminated notice for channel " + sChannelID);
        CSDatachannelInfo     dataChannelInfo = CSDatachannelManager.getInstance(sChannelID);
        if (dataChannelInfo != null) {
            dataChannelInfo.disableChannel();
            dataChannelInfo.disableRequestStatus();
        }
    
        m_logWriter.shutDownBrokenChannel(sChannelID);
        ChangeSelectorMessage  msg = new ChangeSelectorMessage 
              (m_logWriter.getComponentName(), 10, sChannelID);
        LOG.logInfo("Sending pipe interupt message to ChangeSelector " + sChannelID);
        m_CsCoupler.dispatch(msg);
    }

    /**
     * Disables the channel and its request status and marks a transaction save as pending. An
     * unknown channel id is ignored.
     */
    @Override
    public void notifyStopRequest(RpLogRowPipe pipe, String sChannelID, String sSessionID) {
        LOG.logInfo("DBG: notifying csqueuewriter channel is disabled for STOPREQUEST, channel = " + sChannelID);
        CSDatachannelInfo     dataChannelInfo = CSDatachannelManager.getInstance(sChannelID);
        if (dataChannelInfo != null) {
            dataChannelInfo.disableChannel();
            dataChannelInfo.disableRequestStatus();
            dataChannelInfo.setTransactionSavePending();
        } 
    }
  
    /**
     * Every data row must resolve to a user table, or this throws. Rows of tables that are not
     * protected are returned unchanged.
     */
    private void processShadowRow(final LogRow row) throws GdbcSqlException, 
      CSRuntimeException {
        UserTable usrTable = getUserTable(row.getTableOwner(), row.getUnQualifiedTableName());

        if (null == usrTable) {
            String sErr = "Internal error, metadata did not return user table for row: "
                + row.toString();
            throw new CSRuntimeException(sErr);
        }
        
        if (!usrTable.isProtected()) {
            return;
        }
        
        // The shadow processor is created on first use and shares m_conn.
        if (null == m_logShadowRowProcessor) {
            m_logShadowRowProcessor = new CsShadowProcessor(m_sourceServer,
                m_logWriter, m_conn);
        }

        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logSqlDebug("Calling shadow processor for log row "
                + row.toString());
        }

        // A null shadow is accepted only for a continued row or when the processor reports the row
        // as skipped. Any other null result throws. The shadow is logged only when debug is on and
        // secure logging is off.
        ShadowRow shadowRow = m_logShadowRowProcessor.processShadowRow(row,
            usrTable);
        if (null != shadowRow) {
            if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
                LOG.logDebug(shadowRow.toString());
            }
            row.setShadow(shadowRow);
        } else if (!row.isContinued()
            && !m_logShadowRowProcessor.isSkipRow()) {
            String sErr = "CS Shadow processor did not return shadow row.";
            throw new CSRuntimeException(sErr);
        }
    }

    /**
     * One status object per request number is cached, so repeated commits reuse it, and the set in
     * writeRow holds each request once.
     */
    private RPLogQueueStatus getRPLogQueueStatus(final int nRequestId) {
        Integer iRequestId = Integer.valueOf(nRequestId);
        RPLogQueueStatus queueStatus = m_mapQueueStatus.get(iRequestId);
        if (queueStatus == null) {
            queueStatus = RPLogQueueStatus.getInstance(m_nServerId, nRequestId);
            m_mapQueueStatus.put(iRequestId, queueStatus);
        }
        return queueStatus;
    }

    /**
     * Builds a data channel for every non-copy request of this server. Each channel's restart SCNs
     * are loaded, and only requests that meet every condition below get a temp table and a
     * retriever pipe.
     */
    private void getRetrieverChannels() throws GdbcSqlException {
        
        RequestManager    reqManager = RequestManager.getInstance();
        String            sHostLabel = m_sourceServer.getParentHost().getLabel();
        RequestPersistor  reqPersistor = new RequestPersistor(sHostLabel,
            OmniMetaData.getInstance().getModelName());
        // Names read from the request persistor. A request whose id is in this set counts as
        // auto-started, as does one whose property says so.
        HashSet<String> setAutoStartRequests = getAutoStartRequests(reqPersistor);
        ComponentProperties omniProperties = ComponentProperties.getInstance();
        Set<Request> registeredRequests = m_captureTableList.getRegisteredRequests();
        RpLogRowPipe      reqOutputPipe = null;
        CsPipeWriter     csPipeWriter = null;
        String            sRequestId = null;
        String            sTempTable = null;
        CSDatachannelInfo   dataChannelInfo = null;
        boolean            bEnableRequest = false;
        boolean           bIsRequestRegistered = false;

        Request[] requestList = OmniMetaData.getInstance()
                .getRequestsForSourceServer(m_nServerId);

        // Create a data channel for every non-copy request; enable those that can use memory
        for (Request request : requestList) {
            if (!request.isCopyRequest()) {
                sRequestId = request.getRequestID();
                bIsRequestRegistered = registeredRequests.contains(request);
                boolean bAutoStartRetriever = omniProperties.getCsAutoStartRetriever(m_nServerId, request.getRequestNumber());
                // && binds tighter than ||, so a request is disabled if it is neither auto-started
                // nor set by property, or is not a rep request and not a continuing sync request,
                // or rp_log is forced, or it is unregistered. For example, a registered,
                // auto-started rep request in non-forced mode is enabled.
                if (!setAutoStartRequests.contains(sRequestId) && !bAutoStartRetriever
                        || !request.isRepRequest() && (!request.isSyncRequest() || !request.isContinue())
                        || m_bAlwaysUseRpLog || !bIsRequestRegistered) {
                    sTempTable = null;
                    reqOutputPipe = null;
                    bEnableRequest = false;
                } else {
                    // The temp table name is built from the request number; request 42 gives
                    // TMP_CSWQ_42.
                    sTempTable = "TMP_CSWQ_" + request.getRequestNumber().toString(); 
                    m_CSTempTable.createTempTable(m_sFullyQualifiedMetabaseOwner,
                         sTempTable, false);
               
                    ComponentArguments   arguments = new ComponentArguments();
                    arguments.setSourceServer(m_sourceServer);
                    arguments.setRequest(sRequestId);
                    arguments.setCoupler(m_CsCoupler);

                    // If no retriever pipe is found, the request is disabled, but the temp table
                    // created above remains.
                    reqOutputPipe = reqManager.getCSNextComponentPipe(arguments);
                    if (reqOutputPipe == null) {
                        String sErr = "could not find retriever pipe for request = "
                            + sRequestId;
                        LOG.logError(sErr);
                        csPipeWriter = null;
                        bEnableRequest = false;
                    } else {
                        // Registering this object as a pipe user is what routes the notify
                        // callbacks back here.
                        reqOutputPipe.addDataPipeUser(this);
                        reqOutputPipe.addChannel(sRequestId, true);
                        csPipeWriter = reqOutputPipe.getPipeWriter();
                        bEnableRequest = true;
                    }
                }

                DbmsEntityName dbmsTableEntity = new DbmsEntityName(null,
                    sTempTable, DbmsType.DT_ORACLE, null);
                
                // A channel is created even for disabled requests, so later lookups by request id
                // in writeRow and updateChannelInfo find one.
                dataChannelInfo = CSDatachannelManager.createInstance(sRequestId, reqOutputPipe, csPipeWriter,
                    request, dbmsTableEntity.getQuotedFullName());
                dataChannelInfo.setCSQueueStatistics(CSQueueStatistics.getInstance(sRequestId, m_sourceServer.getLabel()));
                m_restartTable.getScnInfoForRequest(request.getRequestNumber(), 
                    dataChannelInfo.getChannelScnInfo()); 
  
                // Disabled requests start on the rp_log path.
                if (!bEnableRequest) {
                  dataChannelInfo.disableRequestStatus();
                  dataChannelInfo.setStatus(CSDatachannelInfo.USE_RP_LOG);
                }
            }
        }
    }
    
    /**
     * Attaches a retriever pipe to an existing channel, creating its temp table when it has none,
     * and enables the request. It returns early in forced mode, for an unknown channel, on a
     * temp-table error, or when no pipe is found; in those cases the request status is not
     * enabled.
     */
    @Override
    protected void updateChannelInfo(final String sRequestId) {
        
        RequestManager     reqManager = RequestManager.getInstance();
        RpLogRowPipe        reqOutputPipe = null;
        CsPipeWriter     csPipeWriter = null;
        String                sTempTable = null;
        CSDatachannelInfo   dataChannelInfo = null;
        Request             request = null;

        dataChannelInfo = CSDatachannelManager.getInstance(sRequestId);

        if (m_bAlwaysUseRpLog) {
            return;
        }

        if (dataChannelInfo == null) {
            LOG.logError("Could not find Data Channel for request "
                + sRequestId);
            return;
        }
        LOG.logInfo("Updating channel information for requestId " + sRequestId);
                
        sTempTable = dataChannelInfo.getTempTable();
        request = dataChannelInfo.getRequest();
        try {
            // A channel built while disabled may have no temp table name, so the table is created
            // here using the same naming as getRetrieverChannels.
            if (sTempTable == null || sTempTable.equals("")) {

                sTempTable = "TMP_CSWQ_" + request.getRequestNumber().toString();

                m_CSTempTable.createTempTable(m_sFullyQualifiedMetabaseOwner,
                    sTempTable, false);
                
                DbmsEntityName dbmsTableEntity = new DbmsEntityName(null,
                    sTempTable, DbmsType.DT_ORACLE, null);
                
                dataChannelInfo.setTempTable(dbmsTableEntity.getQuotedFullName());
            } 
        } catch (GdbcSqlException ge) {
            LOG.logError("Unable to create temp table for request "
                    + sRequestId);
            return;
        }

        ComponentArguments   arguments = new ComponentArguments();
        arguments.setSourceServer(m_sourceServer);
        arguments.setRequest(sRequestId);
        arguments.setCoupler(m_CsCoupler);

        reqOutputPipe = reqManager.getCSNextComponentPipe(arguments);
                
        if (reqOutputPipe == null) {
            String sErr = "could not find retriever pipe for request = "
                + sRequestId;
            LOG.logError(sErr);
            return;
        }

        reqOutputPipe.addDataPipeUser(this);
        reqOutputPipe.addChannel(sRequestId, true);
        csPipeWriter = reqOutputPipe.getPipeWriter();
        dataChannelInfo.setcsPipeWriter(csPipeWriter);
        dataChannelInfo.setcsDatapipe(reqOutputPipe);
        dataChannelInfo.enableRequestStatus();
    }

    /**
     * Reads names until the persistor reports no more; an empty persistor gives an empty set.
     */
    private HashSet<String> getAutoStartRequests(
        final RequestPersistor reqPersistor) {
        HashSet<String>        setAutoRequest = new HashSet<String>();
        while (reqPersistor.nextName()) {
            String sRequestLabel = reqPersistor.getName();
            setAutoRequest.add(sRequestLabel);
        }
        return setAutoRequest;
    }
    
    /**
     * Tries to put one row into the request's pipe. Retries stop at a 5000 ms deadline counted
     * from the first failure, and the method then returns false.
     */
    private boolean insertWithRetry(final LogRow inputLogRow, 
      final String sRequestId ) throws InterruptedException {
        
        boolean                              bRowAdded = false;  
        boolean                              bFirstTime = true;
        long                                  lStartTime = 0;
        long                                  lEndTime = 0;
        int                                     nCounter = 0;
        long                                   lWaitTime = 0;
        State                               oldState = null;
        CsPipeWriter                      logRowWriter = null;
        CSDatachannelInfo   channelInfo = CSDatachannelManager.getInstance(sRequestId);
        
        logRowWriter = channelInfo.getcsPipeWriter();
        nCounter = 0;
        while (!bRowAdded) {
            // The first segment of a continued data row is written only when the pipe can accept
            // 32 rows, the same bound isTrailingContinuationRow uses for row sequences. Otherwise
            // it counts as a failed attempt.
            if (inputLogRow.isDatarow() && 
                inputLogRow.isContinued() && 
                inputLogRow.getRowSequence() == LogRow.ROWSEQ_FIRST) {
                if (logRowWriter.doCanAccept(32)) {
                    bRowAdded = logRowWriter.writeRow(inputLogRow);
                } else {
                    bRowAdded = false;
                    LOG.logInfo("Pipe Full for continuation row, waiting to send continuation row ..");
                }
            } else {
                bRowAdded = logRowWriter.writeRow(inputLogRow);
            }
            if (bRowAdded) {
                // A success logs the retry message only if an earlier attempt failed.
                if (nCounter > 0) {
                    LOG.logInfo(omniMessages.componentRetrySuccessful());
                }
            } else { //row was not added to the pipe
                //Wait for the pipe until the deadline, then give up
                LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());
                long lCurrentTime;
                // The deadline starts at the first failure. For example, a failure at t=0 waits at
                // most 5000 ms, then 3000 ms at t=2000, and returns false at t=5000 or later.
                if (bFirstTime) {
                   bFirstTime = false;
                   lStartTime = System.currentTimeMillis();
                   lEndTime = lStartTime + 5000;
                   lCurrentTime = lStartTime;
                } else {
                   lCurrentTime = System.currentTimeMillis();
                }

                if (lCurrentTime >= lEndTime) {
                    return bRowAdded;
                }
                lWaitTime = lEndTime - lCurrentTime;
                  
                oldState = m_logWriter.setComponentState(State.STATE_WAIT_PIPE_WRITE);
                try {
                    // Waits up to the remaining time with a second argument of 1, showing a
                    // pipe-write wait state that is restored in the finally block.
                    logRowWriter.waitTillReady(lWaitTime, 1);
                } finally {
                    m_logWriter.setComponentState(oldState);
                }
            }
            nCounter++;
        } 
        return  bRowAdded;
    }

    /**
     * Makes one writeRows call with no waiting. sendTempTableRows waits for the pipe before it
     * calls this.
     */
    private boolean insertWithRetry(final LogRow[] inputLogRowArray,
      final CSDatachannelInfo channelInfo ) throws InterruptedException {
        
        boolean                              bRowsAdded = false; 
        CsPipeWriter                      logRowWriter = null;
        
        LOG.logInfo("Preparing to insert into the datapipe, total rowcount of "
            + inputLogRowArray.length);

        logRowWriter = channelInfo.getcsPipeWriter();
        bRowsAdded = logRowWriter.writeRows(inputLogRowArray);
        
        return bRowsAdded;
    }
    
    /**
     * Moves a channel from memory or temp table to rp_log. Committed-through rows go with restart
     * updates on m_pendingTransConn, the rest are stored as pending, and the channel's status,
     * statistics and transaction state are reset.
     */
    private void switchPathToRpLog (final CSDatachannelInfo channelInfo, final Request request, 
      final String sTempTable) throws GdbcSqlException, InterruptedException, CSRuntimeException {

        LogReaderStatus  readerStatus = channelInfo.getLogReaderStatus();
        LogTransStatus  transStatus = channelInfo.getLogTransStatus();
        String sRequestId = request.getRequestID();
        CSPathLock      pathLock = channelInfo.getCSPathLock();
        int             nRequestId = request.getRequestNumber();
        int             nCountInserted = 0;
        boolean              bDataCopied = false;
        boolean              bCacheLocked = false;
        boolean              bPathIsLocked = false;
        CsMinScnInfo         minScnInfo = null;
        boolean             bDoCommit = false;
        
        // The arrays are sized by the highest thread id plus one so thread ids index them
        // directly. For example, a maximum id of 2 gives length 3.
        int    nMaxThreads = transStatus.getMaxThreadId();
        ++nMaxThreads;
        long[] lLastMinInfoCscn = new long[nMaxThreads];  
        long[]   lRestartCScn = new long[nMaxThreads];
        long[]   lMinScn = new long[nMaxThreads];         

        try {
            // lock the path and cache
            LOG.logInfo("DBG: Switching path to rp_log for requestId =" + sRequestId);
            // The path lock is tried for 30000 ms. The switch goes ahead even without it, and the
            // lock is released only if it was taken.
            bPathIsLocked = pathLock.lockPath(30000);
            if (bPathIsLocked) {
                LOG.logInfo("Locked path for switch to rp_log for requestId="
                    + sRequestId);
            } else {
                LOG.logInfo("Path not locked for switch to rp_log for requestId="
                    + sRequestId);
            }
            
            pathLock.setUpdatePending(true);
            
            LOG.logInfo("Waiting to lock cache for requestId=" + sRequestId);
            // The log-switch-pending flag is set while the cache lock is awaited. The finally
            // block clears it whether or not the lock was obtained.
            pathLock.setLogSwitchPending(true);
            bCacheLocked = pathLock.lockCache(1500000);
            if (!bCacheLocked) {
                String sErr =  "ERROR: Unable to get Cache Lock for requestId=" 
                  + sRequestId;
                // If the cache lock cannot be obtained, this throws. The finally block then skips
                // setPath and releases only the path lock.
                throw new CSRuntimeException(sErr);
            }
            LOG.logInfo("DBG: Cache has been locked for requestId =" + sRequestId);
            //Clear the rows left in the pipe
            CsPipeReader    logRowReader = channelInfo.getcsDatapipe().getPipeReader();
            // Rows left unread in the pipe are discarded. The copy below comes from the reader
            // status cache.
            logRowReader.clear();    

            ArrayList<LogRow> listLogRows = new ArrayList<LogRow>();
            readerStatus.getLogRows(listLogRows);

            LOG.logInfo("DBG: copying rows from memory to rp_log, found " + listLogRows.size());
            
            // For each active thread, collects the restart commit SCN and the last min-SCN info
            // (min SCN and batch commit SCN). Threads without that info keep 0 in the arrays.
            Integer[] threadList = transStatus.getListActiveThreads();
            for (Integer nCurThreadId : threadList) {
               lRestartCScn[nCurThreadId] = channelInfo.getRestartCscn(nCurThreadId.intValue());
               minScnInfo = transStatus.getLastSetCsMinScnInfo(nCurThreadId.intValue());
                
                if (minScnInfo != null) {
                    lMinScn[nCurThreadId] = minScnInfo.getMinScn();
                    lLastMinInfoCscn[nCurThreadId] = minScnInfo.getBatchCScn();
                    LOG.logInfo("DBG: copying rows with cscn <= " + lLastMinInfoCscn[nCurThreadId]
                       + " to rp_log for threadId = " + nCurThreadId);
               }
            }
            
            int                   nCommitted = 1;
            LogRow                curRow = null;
            int                   nCurThreadId;

            // Memory rows whose transaction committed at or below the thread's last batch commit
            // SCN go to rp_log on the pending connection and leave the list. For example, with a
            // batch SCN of 700, a row with 650 is copied and one with 720 stays. Threads with
            // batch SCN 0 are left for savePendingTransactions.
            for  (Iterator<LogRow> iterLogRows = listLogRows.iterator(); iterLogRows.hasNext();) {
                nCommitted = 1;
                curRow = iterLogRows.next();
                nCurThreadId = curRow.getThreadId();
                if (lLastMinInfoCscn[nCurThreadId] <= 0) {
                    continue;
                }
                // The commit row of a partial transaction is stored with committed value 2; all
                // other rows are stored with 1.
                if (curRow.isCommitRow()) {
                    if (curRow.isMemberOfPartialTransaction()) {
                        nCommitted = 2;
                    }
                }
                if (curRow.getTransactionRow().getTransaction().getCscn()
                    <= lLastMinInfoCscn[nCurThreadId]) {
                   
                    m_rplogTablePendingTrans.insertRow(curRow, nRequestId, nCommitted, 
                        curRow.getCommitTimestamp(), false);
                    ++nCountInserted;
                    iterLogRows.remove();
                }
            }
            
            m_rplogTablePendingTrans.executeInsertBatch();

            LOG.logInfo("DBG: count of rows copied from memory to rp_log is " + nCountInserted);

            //flush batched rows into the temp table
            m_CSTempTable.executeInsertBatch(sRequestId);

            long lLastCscn = 0;
            bDoCommit = false;
            // The restart table object works on the pending connection, so the copied rows and the
            // restart updates commit together at 1385.
            OracleRestartTable restartTablePendingTrans = 
                   OracleRestartTable.createInstance(m_pendingTransConn, m_sFullyQualifiedMetabaseOwner, 
                     m_logWriter);

            for (int nCurThreadId2 : threadList) {
                lLastCscn = lLastMinInfoCscn[nCurThreadId2];
                
                // Temp-table rows of this thread with commit SCN from 0 through lLastCscn are
                // copied to rp_log on the pending connection.
                if (channelInfo.getRowCount() > 0 && lLastCscn > 0) {
                    LOG.logInfo("DBG: copying rows from temp table with cscn <= "
                      + lLastCscn + " to rp_log  for threadId=" + nCurThreadId2 );    
                    int nRowCount = m_CSTempTable.copyTempTableToRpLog(m_pendingTransConn, sRequestId, sTempTable, 0, 
                       lLastCscn, nCurThreadId2);
            
                    LOG.logInfo("DBG: temp table rows copied to rp_log = " + nRowCount + " for threadId=" + nCurThreadId2);
                    nCountInserted += nRowCount;
                } else {
                    LOG.logInfo("DBG: there are no temp table rows to copy to rp_log for threadId=" + nCurThreadId2);
                }
                
                // Only threads with a batch commit SCN update the restart row. Above the cached
                // restart commit SCN, both the min and commit SCNs are written; otherwise only the
                // min SCN. For example, 900 over 800 writes both.
                if (lLastCscn > 0) {
                   if (lLastCscn > lRestartCScn[nCurThreadId2]) {
                       minScnInfo = transStatus.getLastSetCsMinScnInfo(nCurThreadId2);
                       restartTablePendingTrans.updateMinCommitScn(lMinScn[nCurThreadId2], lLastCscn, 
                         minScnInfo.getLastCommitTimeStamp(), nRequestId, nCurThreadId2);
                       channelInfo.setRestartCscn(nCurThreadId2, lLastCscn);
                       channelInfo.setRestartMinScn(nCurThreadId2, lMinScn[nCurThreadId2]);
                   } else {
                       restartTablePendingTrans.updateMinScn(lMinScn[nCurThreadId2], nRequestId, nCurThreadId2);
                       channelInfo.setRestartMinScn(nCurThreadId2, lMinScn[nCurThreadId2]);
                   }
                   bDoCommit = true;
                }
            }

            if (bDoCommit) {
               m_stmtExecutor.doCommit(m_pendingTransConn);
            }
            
            // save the pending transactions of each active thread
            for (int nCurThreadId2 : threadList) {
                // The first call stores every remaining memory row, whatever its thread, and
                // empties the list. Later calls copy only that thread's temp-table rows above its
                // batch commit SCN.
                minScnInfo = transStatus.getLastSetCsMinScnInfo(nCurThreadId2);
                if (minScnInfo != null) {
                    lLastCscn = minScnInfo.getBatchCScn();
                } else {
                    lLastCscn = 0;
                }
                savePendingTransactions (pathLock, listLogRows, channelInfo, request,
                  sTempTable, lLastCscn, nCurThreadId2);  
            }

            // The temp table is emptied only after its rows were copied, and the channel is left
            // on rp_log with cleared transaction state and statistics.
            if ( channelInfo.getRowCount() > 0) {
                m_CSTempTable.deleteAllTempTableRows(sTempTable);
            } 
            transStatus.reset();
            channelInfo.resetStatus(CSDatachannelInfo.USE_RP_LOG);
            channelInfo.resetTransactionSavePending();
            CSQueueStatistics csQStats = channelInfo.getCSQueueStatistics();
            csQStats.reset();
            bDataCopied = true;
            LOG.logInfo("DBG: Path switch to rp_log complete for requestId =" + sRequestId);
        } finally {
            // setPath(USE_RP_LOG) runs only after all copying finished. On an exception the path is left as
            // it was, while each lock that was taken is still released.
            if (pathLock != null && bDataCopied) {
               pathLock.setPath(CSPathLock.USE_RP_LOG);
            } else {
                LOG.logInfo("DBG: data was not saved in rp_log!");
            }
            if (bCacheLocked) {
                pathLock.unlockCache();
            }
            if (bPathIsLocked) {
                pathLock.unlockPath();
            }
            // setLogSwitchPending(true) ran before the cache-lock attempt, so it is cleared on
            // every exit, including a failed cache lock.
            if (pathLock != null) {
               pathLock.setLogSwitchPending(false);
            }
        }
    }

    /**
     * Rebuilds LogRows from the temp-table query, reading columns 1 to 23 in a fixed order. It
     * stops at end of data or when a chunk is full, and it closes the result set in both cases.
     */
    private ArrayList<LogRow> fetchLogRows(final CSDatachannelInfo channelInfo, GdbcResultSet rs) 
      throws GdbcSqlException {
        
        ShadowRow shadRow = null;
        String sDbTranId;
        String sOtranId = null;
        String sRowId;
        String sRowTstamp;
        String sSrcOwner;
        String sSrcTable;
        String sUserName = null; 
        String sSqlRedo;
        String sCommitTstamp;
        String sLobSql;
        String  sCaptureTime;

        Request     request = channelInfo.getRequest();
        String      sRequestId = request.getRequestID();
        LogTransStatus   transStatus = channelInfo.getLogTransStatus();
        boolean     bDone = false;

        int nTranSq = 0;
        int nType = 0;
        int nOdbid = 0;
        int nOtranSq = 0; 
        int nFirstShad = 0;
        long lScn = 0;
        long lCScn = 0;
        int nRowSequence = 0;
        long lTranId = 0;
        long lRpLogSeq = 0;
        LogRow row;
        ArrayList<LogRow> arrlLogRows = new ArrayList<LogRow>();
        int  nCommitted = 0;
        boolean bCommitRow = false;
        int  nLocation = 0x1;
        int  nRowContinuedFlag = 0;
        int  nThreadId = 0;
        
        while (!bDone) {
            if (rs.next()) {
                sDbTranId = rs.getCharacter(1);
                lTranId = rs.getLong(2);
                nTranSq = rs.getInt(3);
                lRpLogSeq = rs.getLong(4);
                nRowSequence = rs.getInt(5);
                sRowId = rs.getCharacter(6); 
                lScn = rs.getLong(7);
                sRowTstamp = rs.getCharacter(8);
                sCommitTstamp = rs.getCharacter(9);
                sOtranId = rs.getCharacter(10); 
                nOdbid = rs.getInt(11);
                nOtranSq = rs.getInt(12);
                nFirstShad = rs.getInt(13);
                sSrcOwner = rs.getCharacter(14);
                sSrcTable = rs.getCharacter(15);
                sUserName = rs.getCharacter(16);  
                nType = rs.getInt(17);
                sSqlRedo = rs.getCharacter(18);
                sLobSql = rs.getCharacter(19);
                nCommitted = rs.getInt(20);
                lCScn = rs.getLong(21);
                nThreadId = rs.getInt(22);
                sCaptureTime = rs.getCharacter(23);
      
                // Type 7 marks a commit row here, and committed value 2 sets bit 0x4 in nLocation,
                // matching the values writeRow uses.
                bCommitRow = (nType == 7);
                nLocation = 0x1;
                if (nCommitted == 2) {
                    nLocation |= 0x4;
                }
                
                // A min-SCN row is rebuilt with its stored sequence. Its SCNs and commit timestamp
                // reload the channel's transaction status with a fresh CsMinScnInfo.
                if ( nType == LogRow.MIN_SCN_ROW ) {
                    row = LogRow.createMinScnRow(lScn, nThreadId);
                    row.setRpLogSeq(lRpLogSeq);
                    transStatus = channelInfo.getLogTransStatus();
                    transStatus.setScnValues(lScn, lCScn, sCommitTstamp, nThreadId);
                    CsMinScnInfo   scnInfo = new CsMinScnInfo(nThreadId);
                    transStatus.setCurScnInfo(scnInfo, nThreadId);
                 

                } else {  
                  // A shadow row is built only when the original tran id column is not null.
                  if (sOtranId != null) { 
                      shadRow = new ShadowRow(sOtranId, nOdbid, 
                           nOtranSq, 0, sRowTstamp, null, nFirstShad);
                  } else {
                     shadRow = null;
                  }

                  // A new tran id starts a new shared Transaction and records the location. Commit
                  // rows of the same transaction update the location again.
                  if (m_lCurTempTableTranId  != lTranId) {
                     m_lCurTempTableTranId  = lTranId;
                     m_Transaction = new Transaction(Long.toString(lTranId), m_sourceServer.getServerId(), sCommitTstamp);
                     m_Transaction.setHighWatermark();
                     m_Transaction.setTransactionUserName(sUserName);
                     m_Transaction.setCommitTimestamp(sCommitTstamp);
                     m_Transaction.setCscn(lCScn);
                     transStatus.updateTranLocation(lTranId, sRequestId, nLocation, true, bCommitRow, nThreadId); 
                  } else if (bCommitRow) {
                     transStatus.updateTranLocation(lTranId, sRequestId, nLocation, true, bCommitRow, nThreadId); 
                  }
                  TransactionRow tranRow = new TransactionRow(m_Transaction, nTranSq, shadRow, sRowTstamp, sCaptureTime);
                  nRowContinuedFlag = 0;
                  // A row sequence above 1 marks the row as continued, mirroring the continuation
                  // checks used for routing.
                  if (nRowSequence > 1) {
                      nRowContinuedFlag = 1;
                  }
                  
                  row = LogRow.createLogRow(sDbTranId, tranRow, nType, sSrcOwner, sSrcTable, 
                      sUserName, sRowId, sSqlRedo, lRpLogSeq, lScn, nRowContinuedFlag, 0, 0, 0, request, nThreadId);

                  row.setRowSequence(nRowSequence);
                  row.setCommitTimestamp(sCommitTstamp);
                  if (sLobSql != null) {
                    row.setLobSql(sLobSql);
                  }
                  
                  // The commit row of a partial transaction sets the shared transaction's commit
                  // timestamp to "0".
                  if ( nCommitted == 2 && nType == 7) {
                      LOG.logInfo("DBG Fetched large tran commit row from temp table!!");
                      m_Transaction.setCommitTimestamp("0");
                  } 
                }
                if (OmniLogger.isSqlDebugLogging()) {
                    LOG.logInfo("DBG: fetched a temp table log row, tranId= " + row.getNumTranId() +
                        " transq=" + row.getTranSq() + " requestid =" + request.getRequestID() +
                        " SCN=" + row.getScn() + " optype=" + row.getOpType() );
                }
                arrlLogRows.add(row);
                // At 9968 rows the chunk ends, unless the row belongs to a continued row whose
                // last segment (sequence 1 or below) has not been read yet. For example, reaching
                // the cap on a segment with sequence 3 keeps reading through sequence 1.
                if (arrlLogRows.size() >= 9968) {
                    if (row.isContinued() || isTrailingContinuationRow(row)) {
                        if ( row.isDatarow() && row.getRowSequence() <= 1) {
                            bDone = true;
                            closeResultSet(rs);
                        }
                    } else {
                        bDone = true;
                        closeResultSet(rs);
                    }
                }
            } else {
                // Only running out of rows marks the temp table as fully fetched, which lets
                // sendTempTableRows truncate it and return the channel to memory.
                LOG.logInfo("DBG: fetched end of temp table result set for requestId = " + sRequestId);
                channelInfo.setFetchedAllTempRows(true);
                closeResultSet(rs);
                bDone = true;
            }
        }
        return arrlLogRows;
    }
    
    /**
     * A close failure is ignored, so cleanup in a finally block cannot replace an earlier
     * exception.
     */
    private void closeResultSet(GdbcResultSet rs) {
        
        if (rs != null) {
            try {
              rs.close();
            } catch (GdbcSqlException sqe) {
                // ignore close failure
            }

        }
    }
    
    /**
     * Called only after the savepoint commits, so retrievers are signalled for rows already
     * committed. The set is emptied for the next interval.
     */
    private void notifyRetrievers() {
        RPLogQueueStatus queueStatus = null;
        Iterator<RPLogQueueStatus>    iterQueues = m_setQueueStatusToUpdate.iterator();

        // Update the data available time for the retrievers
        while (iterQueues.hasNext()) {
            queueStatus = iterQueues.next();
            queueStatus.notifyDataAvailable();
        }
        m_setQueueStatusToUpdate.clear();
    }

    private void sendRegistrationAlerts() {
        
        // Nothing happens for an empty list. Otherwise polling is requested once and one alert is
        // sent per queued row.
        int cntAlerts = m_listStateChangedTables.size();
        String sState;
        Request request;
        
        if (cntAlerts > 0) {
            /* Request polling right away */
            CaptureStateLoader.getInstance(m_sourceServer).requestPolling();

            Iterator<LogRow> alertIterator = m_listStateChangedTables.iterator();
            while (alertIterator.hasNext()) {
                LogRow row = alertIterator.next();
                request = row.getRequest();
                if (request == null) { 
                    continue;
                }
                // The state follows the SCN test in processRegistrationRow: SCN 0 means
                // deregistration.
                sState = row.getScn() == 0 ? "DEREGISTRATION_SUCCEEDED" : "REGISTRATION_SUCCEEDED";
    
                // The table is reported as quoted owner and name; owner APP and table ORDERS give
                // "APP"."ORDERS". Rows without a request are dropped, and the list is cleared
                // after the loop.
                CaptureAlertSender.getInstance().alertStatus(m_sourceServer.getLabel(),
                    "\"" + row.getTableOwner() + "\".\""
                        + row.getUnQualifiedTableName() + "\"", request.getLabel(),
                    sState);
            }
            m_listStateChangedTables.clear();
        }
    }
    
    /**
     * Stores still-pending work during a path switch. Remaining memory rows go to rp_log through
     * m_rplogTable on m_conn, and this thread's temp-table rows above lLastMinInfoCscn are copied
     * on the pending connection. Nothing is committed here.
     */
    private void savePendingTransactions (final CSPathLock pathLock, final ArrayList<LogRow> listLogRows,
      final CSDatachannelInfo channelInfo, final Request request,  final String sTempTable, 
      final long lLastMinInfoCscn, final int nThreadId) throws GdbcSqlException {
    
        String  sRequestId = request.getRequestID();
        int     nRequestId = request.getRequestNumber();
        int     nCountInserted = 0;
        int    nCommitted = 1;
        LogRow row = null;
        int    nRowCount; 

        LOG.logInfo("DBG: copying pending transaction rows from memory to rp_log.");
        //copy pending Logminer rows from memory to our rp_log table
        Iterator<LogRow> itor = listLogRows.iterator();
        // Every row left in the list is stored and removed regardless of its thread, so only the
        // first call for a switch finds rows.
        while (itor.hasNext()) {
            row = itor.next();
            nCommitted = 1;
            if (row.isCommitRow()) {
               if (row.isMemberOfPartialTransaction()) {
                   nCommitted = 2;
               }
            }
            m_rplogTable.insertRow(row, nRequestId, nCommitted, 
                row.getCommitTimestamp(), false);
            ++nCountInserted;
            itor.remove();
        }

        m_rplogTable.executeInsertBatch();

        LOG.logInfo("DBG: count of pending rows copied from memory to rp_log is " +nCountInserted);
        //Copy pending temp table rows to rp_log
        if (channelInfo.getRowCount() > 0) {
            LOG.logInfo("DBG: copying pending rows from temp table with cscn > " +
                lLastMinInfoCscn + " to rp_log ");
            // The range runs from lLastMinInfoCscn to Long.MAX_VALUE. It starts where the
            // committed-through copy in switchPathToRpLog stopped, so each temp row is copied by
            // one of the two.
            nRowCount = m_CSTempTable.copyTempTableToRpLog(m_pendingTransConn, sRequestId, sTempTable, 
                lLastMinInfoCscn, Long.MAX_VALUE, nThreadId);
            nCountInserted += nRowCount;
            LOG.logInfo("DBG: total pending row count copied from temp table to rp_log = " + nRowCount + " for threadId=" + nThreadId);
        } else {
            LOG.logInfo("DBG: there are no pending transaction temp table rows to copy to rp_log for threadId " + nThreadId); 
        }   
    }
   
    /**
     * Takes the path lock for up to 300000 ms, or throws. If the lock reports the memory path, the
     * channel status becomes USE_MEMORY and true is returned; otherwise the lock is marked
     * update-pending. The lock is released in finally.
     */
    private boolean isPathSwitchToMemory (final CSDatachannelInfo channelInfo, final CSPathLock  pathLock, 
          final String sRequestId) throws CSRuntimeException {
            
        boolean                   bPathLocked = false;   
        boolean                   bPathSwitched = false;
        
        try {
          bPathLocked = pathLock.lockPath(300000);
          if (!bPathLocked) {
              String  sErr =  "ERROR: Unable to get CsPathLock for requestId="
                + sRequestId;
              throw new CSRuntimeException(sErr);
          }
          
          if (pathLock.isPathMemory()) {
              LOG.logInfo( "Switching replication path from rp_log to memory for requestId=" + sRequestId);
              bPathSwitched = true;        
              channelInfo.setStatus(CSDatachannelInfo.USE_MEMORY);
          } else {
              //Path stays on rp_log
              pathLock.setUpdatePending(true);
          }
          
        } finally {
          if (bPathLocked) {
              pathLock.unlockPath();
          }
        } 
        return bPathSwitched;
    }

    /**
     * Data rows with a sequence from 1 to 31 count as segments of a continued row when deciding
     * whether a path switch must wait.
     */
    private boolean isTrailingContinuationRow(LogRow row) {
        boolean bContinuationRow = false;
        if (row.isDatarow() && row.getRowSequence() < 32 
            && row.getRowSequence() >= 1) {
            bContinuationRow = true;
        }
        return bContinuationRow;
    }

    /**
     * Grows the three per-thread arrays together, keeping their values; new slots hold 0, null and
     * false. The new length doubles the current one, or adds the thread id if doubling is not
     * enough. For example, length 5 with thread 7 gives 10, and with thread 12 gives 22.
     */
    private void expandArrays(int nThreadId) {
        int   nCurLength = m_lLastCommitScn.length;
        int   nNewMax = nCurLength*2;
        
        if (nNewMax <= nThreadId) {
            nNewMax = nNewMax + nThreadId;
        }
        
        long[] copy = m_lLastCommitScn;
        m_lLastCommitScn = new long[nNewMax];
        System.arraycopy(copy, 0, m_lLastCommitScn, 0, copy.length);

        String[]  copy2 = m_sLastCommitTimestamp;
        m_sLastCommitTimestamp = new String[nNewMax];
        System.arraycopy(copy2, 0, m_sLastCommitTimestamp, 0, copy2.length);
        
        boolean[]  copy3 = m_bRplogUpdatePending;
        m_bRplogUpdatePending = new boolean[nNewMax];
        System.arraycopy(copy3, 0, m_bRplogUpdatePending, 0, copy3.length);

    }

 } // end of class
