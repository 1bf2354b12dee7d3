/*
 * Removes the rows of applied transactions, either from the rp_log and rp_lob tables of the source
 * database or from an in-memory row cache shared with a data channel. deleteQueues chooses the
 * path. In memory mode, processDeleteInMemory loops on a condition that update signals when a
 * matching feedback message arrives. Each pass locks the path cache, runs deleteQueueRows, reports
 * expired transactions and drops empty min-SCN entries, which writes the restart table.
 * Transaction ids wait in two lists until updateRpRestart commits. init must run before
 * deleteQueueRows so those lists exist, and connect must run before any commit or rollback.
 */
package norrabex.oe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.statistics.CSQueueStatistics;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.oe.support.RequestFeedbackMessage;
import norrabex.oe.support.StatementExecutor;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Cleaner for one request on one source server. As an Observer, it gets feedback messages that
 * wake the in-memory cleanup loop.
 */
public final class DeleteLog extends DeleteQueue implements Observer
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DeleteLog.class);

    /**
     * Number of queued rp_lob deletes at which deleteRpLobByTranid runs the batch and, when asked
     * to, commits.
     */
    private static final int MAX_BATCH_STMNTS = 100;
    /**
     * Longest sql redo text written to rp_log as one row. removeErrorTransFromCache hands longer
     * rows to insertWideRow, which splits them into chunks of this size.
     */
    private static final int MAX_SQLREDO_LENGTH = 4000;

    /**
     * Age in milliseconds after which processExpiredTransactions reports a cached transaction. A
     * value of zero or less turns the report off.
     */
    public long m_transCacheExpireTime;

    private OracleRpLogTable m_rplogTable;

    /**
     * Prepared on first use by deleteRpLobByTranid and kept until reset closes it, so it is built
     * once per connection.
     */
    private GdbcPreparedStatement m_stmtDeleteLobRow;
     
    private final int m_nRequestId;

    /**
     * Filled by getCSDataChannelInfo. Its log reader and transaction status objects become the
     * shared cache used by the memory path.
     */
    private CSDatachannelInfo m_DataChannelInfo;

    private LogReaderStatus m_LogReaderStatus;

    private LogTransStatus m_LogTransStatus;

    private CSPathLock m_CsPathLock;

    private StatementExecutor m_stmtExecutor;

    private OracleRestartTable m_restartTable = null;

    private final ComponentCoupler m_RetCoupler;

    /**
     * Read per server at construction. When true, every transaction is deleted from rp_log and the
     * in-memory cache steps are skipped.
     */
    private final boolean m_bAlwaysUseRpLog;

    private CSQueueStatistics m_csQstats = null;

    /**
     * Ids whose rp_log delete is queued but whose cached rows must stay until updateRpRestart
     * commits. removePendingTransFromCache then clears them.
     */
    private List<Long> m_arrlTransPendingCommit;

    /**
     * Ids of in-memory transactions with apply errors. Their rows are copied into rp_log by
     * removeErrorTransFromCache just before the restart commit.
     */
    private List<Long> m_arrlPendingErrorTrans;

    /**
     * Guards m_MsgFeedBk: update signals it, and processDeleteInMemory waits on it.
     */
    private final Lock m_Lock = new ReentrantLock();

    private final Condition m_MsgFeedBk = m_Lock.newCondition();

    public DeleteLog(QueueTableCleaner qtblCleaner,
                     OmniServer sourceServer,
                     Request request,
                     ComponentCoupler coupler,
                     String sSessionId)
    {
        super(qtblCleaner, sourceServer, request, sSessionId);

        m_RetCoupler = coupler;
        Integer iReqId = request.getRequestNumber();
        // Registering with the message center for this request number is what routes feedback
        // messages to update.
        OmniMessageCenter.getInstance(iReqId).addObserver(this);

        m_sDescription = "Deletes processed rows from rp_log on server "
                         + m_sourceServer.getServerLabel()
                         + " for request " + request.getLabel();
        m_nRequestId = request.getRequestNumber();

        ComponentProperties componentProperties = ComponentProperties.getInstance();
        m_bAlwaysUseRpLog = componentProperties.getCsUseRpLog(m_nServerId);
        long lUserCacheExpireTime =
            componentProperties.getOracleCacheExpireTime(m_nServerId, m_nRequestId);

        // A configured value of -1 means no expire time was set for this server and request.
        if (lUserCacheExpireTime != -1L)
        {
            m_transCacheExpireTime = lUserCacheExpireTime;
        } else
        {
            // 8 * 60 * 60000 = 28,800,000 ms.
            m_transCacheExpireTime = 8 * 60 * 60000L; // default to 8 hours
        }

        LOG.logInfo("Setting transaction cache expire time to:" + m_transCacheExpireTime);
    }

    /**
     * Process rows in log
     *
     * @return true if work was done otherwise false
     * @throws GdbcSqlException
     */
    public boolean deleteQueues()
            throws GdbcSqlException, InterruptedException, DataChannelTerminatedException
    {
        // rp_log-only mode needs no data channel, so a single pass of deleteQueueRows is run
        // directly.
        if (m_bAlwaysUseRpLog)
        {
            return deleteQueueRows();
        }

        // Refreshes m_DataChannelInfo and, when it is found, the reader and transaction status
        // references the memory path uses.
        getCSDataChannelInfo();

        if (m_DataChannelInfo == null)
        {
            LOG.logInfo(
                "CSDatachannel has not been initialized yet, waiting for initialization to complete...");

            // Returning false reports that no work was done, so a caller can try again on a later
            // call.
            return false;
        }

        m_CsPathLock = m_DataChannelInfo.getCSPathLock();

        if (m_CsPathLock == null)
        {
            LOG.logInfo(
                "CSPathLock has not been initialized yet, waiting for initialization to complete...");

            return false;
        }


        // Runs until the cache lock can't be taken, shutdown is set, or an exception ends it.
        // Reaching the return means true even if nothing was deleted.
        processDeleteInMemory();

        return true;
    }

    /**
     * Handles processing of in-memory transactions
     */
    public void processDeleteInMemory()
        throws GdbcSqlException, InterruptedException, DataChannelTerminatedException
    {
        boolean bDone = false;
        boolean bCacheLocked = false;
        State oldState = m_qtblCleaner.getState();

        // Each pass waits for feedback, then cleans under the cache lock. The loop ends only
        // through bDone, a component shutdown, or an exception such as a terminated channel.
        while (!bDone && !m_qtblCleaner.isComponentShutdownSet())
        {
            bCacheLocked = false;
            try
            {
                try
                {
                    m_Lock.lock();

                    if (OmniLogger.isSqlDebugLogging())
                    {
                        LOG.logInfo("Waiting for transaction feedback messages ...");
                    }

                    oldState =
                        m_qtblCleaner.setState(State.STATE_WAIT_WORK);
                    // Waits up to 20 s. A timeout still leads to a cleanup pass, so the wait only
                    // limits how long a pass can be held back when no feedback arrives.
                    boolean bGotFeedback = m_MsgFeedBk.await(20000, TimeUnit.MILLISECONDS);
                    m_qtblCleaner.setState(oldState);

                    if (OmniLogger.isSqlDebugLogging())
                    {
                        if (bGotFeedback)
                        {
                            LOG.logInfo("Received feedback messages.");
                        } else
                        {
                            LOG.logInfo("Timeout waiting for feedback messages.");
                        }
                    }

                }
                finally
                {
                    m_Lock.unlock();
                }

                // Checked after every wake, so a terminated channel ends the loop by throwing
                // instead of cleaning a cache that is no longer fed.
                if (m_DataChannelInfo != null && m_DataChannelInfo.isChannelTerminated())
                {
                    String sMsg = "CsDataChannel has terminated for requestId="+
                                  m_nRequestId;
                    LOG.logInfo(sMsg);
                    throw new DataChannelTerminatedException(sMsg);
                }

                oldState =
                    m_qtblCleaner.setState(State.STATE_WAIT_WORK);
                // Waits up to 30,000 ms for the cache lock. The component state shows waiting
                // during that time.
                bCacheLocked = m_CsPathLock.lockCache(30000);
                m_qtblCleaner.setState(oldState);

                // Setting bDone and using continue ends the loop through its condition. The
                // finally block still restores the state and skips the unlock.
                if (!bCacheLocked)
                {
                    // Cache lock not obtained, skip processing
                    bDone = true;
                    LOG.logInfo("Could not obtain Cache lock, skipping cleanup");
                    continue;
                }

                deleteQueueRows();

                // With the 8-hour default, this runs on every pass.
                if (m_transCacheExpireTime > 0)
                {
                    processExpiredTransactions();
                }

                // Runs after the deletes so that min-SCN entries emptied by them can update
                // rp_restart in the same pass.
                removeEmptyMinScn(); // Eliminate stale minscn after transaction deletion.
                if (LOG.isDebugEnabled())
                {
                    m_LogTransStatus.dumpHeadScnInfoList();
                }
            }
            finally
            {
                // Unlocks only when lockCache succeeded, so a failed lock attempt never releases
                // someone else's lock.
                if (bCacheLocked)
                {
                    m_CsPathLock.unlockCache();
                }
                m_qtblCleaner.setState(oldState);
            }
        }   // End While loop
    }

    /**
     * Process rows in the database log
     *
     * @return true if work was done otherwise false
     * @throws GdbcSqlException
     */
    public boolean deleteQueueRows() throws GdbcSqlException
    {
        boolean bWorkDone = false;
        boolean bError = true;
        int nNumDeleted = 0;

        // Without a valid progress meter, there is no list of applied transactions, so false is
        // returned before any connection is made.
        ProgressMeter pMeter = getValidProgressMeter();
        // Reset here because filterTransList adds to these counters for each pass.
        m_nTranCount = 0;
        m_nRowCount = 0;
        if (pMeter == null)
        {
            LOG.logInfo("Progress meter is null, can not delete rows.");

            return bWorkDone;
        }

        // The connection is opened lazily; after reset or init it is rebuilt here.
        if (m_conn == null)
        {
            connect();
        }

        List<Transaction> listAppliedTrans;

        try
        {
            // A meter failure is treated as an empty list, so the pass only handles apply errors.
            listAppliedTrans = pMeter.getAppliedTranList();
        } catch (ProgressMeterRuntimeException e)
        {
            listAppliedTrans = new ArrayList<Transaction>();
        }

        // Queued deletes with nothing left in the row cache are rolled back rather than committed,
        // and the pending ids stay listed.
        if (m_arrlTransPendingCommit.size() > 0 && m_LogReaderStatus.getRowCount() == 0)
        {
            LOG.logInfo("Detected pending transactions with empty cache, rolling back.");
            doRollback();
        }

        int nTranCount = listAppliedTrans.size();

        // Apply errors are still handled in memory mode when no transaction was applied.
        if (nTranCount <= 0)
        {
            if (!m_bAlwaysUseRpLog)
            {
                processApplyErrors(pMeter);
            }  

            return bWorkDone;
        }

        try
        {
            // A copy is needed because filterTransList and deleteRpLogByTranid may shrink it,
            // while the meter's own list is kept for the size comparison below.
            List<Transaction> listTrans = new ArrayList<Transaction>(listAppliedTrans);

            // bCommit becomes true when any non-copy transaction lives outside the memory cache.
            // The deletes are then committed as they run instead of waiting for updateRpRestart.
            boolean bCommit = filterTransList(listTrans);

            // m_nTranCount stays zero when every applied transaction is a copy transaction. In
            // that case no delete is issued and the meter is not cleaned.
            if (m_nTranCount > 0)
            {
                // rp_lob rows are removed before rp_log rows, and only when the reader status
                // reports any LOB rows.
                if (m_TransReaderStatus.getLobRowCount() > 0)
                {
                    deleteRpLobByTranid(listTrans, bCommit);
                }

                nNumDeleted = deleteRpLog(listTrans, bCommit);
            }

            // Returning here leaves bError true, so the finally block rolls back whatever the pass
            // queued.
            if (m_qtblCleaner.isShutdownSet())
            {
                LOG.logInfo("Cleanup ended because component is shutting down.");
                return bWorkDone;
            }

            if (!m_bAlwaysUseRpLog)
            {
                processApplyErrors(pMeter);
            }

            try
            {
                if (nNumDeleted > 0)
                {
                    // A different count means filterTransList left out copy or in-memory
                    // transactions, or a pending log switch cut the list short, so only the
                    // trimmed list is cleaned from the meter. The rest stay for a later pass.
                    if (m_nTranCount != listAppliedTrans.size()
                        || listTrans.size() != listAppliedTrans.size())
                    {
                    // List size was adjusted, cleanup with trimmed list
                        LOG.logInfo("cleaning up progress meter, list size was adjusted, size=" 
                        + listTrans.size());
                        // Example: 6 applied, made up of 1 copy, 3 in memory with 10 rows and 2
                        // only in rp_log with 4 rows. The counts go from 5 transactions and 14
                        // rows down to 2 and 4, and the list keeps 3 entries. 2 differs from 6, so
                        // only those 3 are cleaned.
                        pMeter.cleanupAppliedTransactions(listTrans);
                    }
                    else
                    {
                    // The sizes match when nothing was skipped or removed, for example 5 applied
                    // in-memory transactions with no copies.
                    pMeter.cleanupAppliedTransactions(listAppliedTrans);
                    }
                    bWorkDone = true;
                }

                bError = false;
            } catch (ProgressMeterRuntimeException e)
            {
                Object[] args = 
                {m_sourceServer.getServerLabel(), m_request.getRequestID()};
                LOG.logWarning(
                omniMessages.delQueueInvalidPm(args));
                // Counted as work done even though the meter refused the cleanup, but bError stays
                // true, so the finally block rolls back.
                bWorkDone = true;
            }

        }
        finally
        {
            // Rolls back on the shutdown return, on a meter failure and on any thrown exception. A
            // failing rollback is swallowed so it can't hide the original outcome.
            try
            {
                if (bError && m_conn != null)
                { 
                    m_conn.rollback();
                }
            } catch (GdbcSqlException e)
            {
            }
        }

        return bWorkDone;
    }

    /**
     * Receives transaction feedback messages and wakes up the cleanup loop
     *
     * @param src Observable object that sent the notification
     * @param objMessage objMessage object sent in notification
     */
    public void update(Observable src, Object objMessage)
    {
        // Any other message type is ignored.
        if (objMessage instanceof TranFeedbackMessage)
        {
            if (LOG.isDebugEnabled())
                LOG.logDebug("DBG: Got transaction feedback message: " + objMessage);

            RequestFeedbackMessage tranMsg = (RequestFeedbackMessage) objMessage;
            int nSourceId = tranMsg.getSourceId();

            // The message center may carry messages for other sources or requests, so only this
            // server and request wake the loop.
            if (nSourceId != m_nServerId)
            {
                return;
            }

            int nRequestId = tranMsg.getRequestId();

            if (nRequestId != m_nRequestId)
            {
                return;
            }

            try
            {
                m_Lock.lock();
                // signal wakes one waiting thread. A signal sent while no thread waits is not
                // kept, and the loop then wakes at its 20 s timeout.
                m_MsgFeedBk.signal();
            }
            finally
            {
                m_Lock.unlock();
            }
        }
    }

    private int deleteRpLog(List<Transaction> listTrans, boolean bCommit) throws GdbcSqlException
    {
        // The count is of transactions handled by deleteRpLogByTranid, not of table rows.
        int nNumDeleted = deleteRpLogByTranid(listTrans, bCommit);

        // The no-rows message is left out during component shutdown, when an empty result is
        // expected.
        if (nNumDeleted == 0)
        {
            if (!m_qtblCleaner.isComponentShutdownSet())
            {
                LOG.logInfo("Delete from rp_log deleted no rows");
            }
        } 
        else
        {
            LOG.logInfo("Deleted " + nNumDeleted + " rows from rp_log");
        }

        return nNumDeleted;
    }

    /**
     * Reset methods properties and close connection
     */
    public void reset()
    {
        // Closing and resetting are grouped so that one failure skips the rest of this block,
        // while the connection below is still closed.
        try
        {
            if (m_stmtDeleteLobRow != null)
            {
                m_stmtDeleteLobRow.close();
            }

            if (m_rplogTable != null)
            {
                m_rplogTable.reset();
            }

            if (m_restartTable != null)
            {
                m_restartTable.reset();
            }
        } catch (GdbcSqlException e)
        {
        }

        try
        {
            if (m_conn != null)
            {
                m_conn.close();
            }
        } catch (GdbcSqlException e)
        {
        }

        // Nulling the connection makes the next deleteQueueRows reconnect, which rebuilds the
        // table helpers and reruns the orphan cleanup.
        m_stmtDeleteLobRow = null;
        m_conn = null;
        m_rplogTable = null;
        m_restartTable = null;
        m_nTranCount = 0;
        m_nRowCount = 0;

        LOG.logInfo("Disconnected from server " + m_sourceServer.getServerLabel());
    }

    /**
     * Initialize methods properties
     */
    public void init()
    {
        super.init();

        // The data channel is looked up again on the next deleteQueues. New lists drop any pending
        // commit or error ids from before.
        m_DataChannelInfo = null;
        m_stmtDeleteLobRow = null;
        m_conn = null;
        m_rplogTable = null;
        m_restartTable = null;
        m_nTranCount = 0;
        m_nRowCount = 0;
        m_arrlTransPendingCommit = new ArrayList<Long>();

        m_arrlPendingErrorTrans = new ArrayList<Long>();
    }

    /**
     * Connect to the source database and configure connection
     *
     * @throws GdbcSqlException
     */
    protected void connect() throws GdbcSqlException 
    {
        super.connect();

        // The table helpers are built on the connection opened by the base connect, so they must
        // come after it.
        m_rplogTable =
                OracleRpLogTable.createInstance(m_conn, m_sFullyQualifiedMetabaseOwner,
                                                m_qtblCleaner);
        m_stmtExecutor = new StatementExecutor(m_qtblCleaner);

        m_restartTable =
                OracleRestartTable.createInstance(m_conn, m_sFullyQualifiedMetabaseOwner,
                                                  m_qtblCleaner);

        // Statistics object that clearRowCache updates as cached rows are dropped.
        m_csQstats = CSQueueStatistics.getInstance(
            m_request.getRequestID(), m_sourceServer.getLabel());

        // Runs on every new connection, which removes stale open transactions from rp_log before
        // regular cleanup starts.
        deleteOrphanedTransactions();
    }

    /**
     * Queues an rp_log delete for each transaction kept in rp_log and drops in-memory ones from
     * the cache. It returns the number of transactions handled, and it can trim listTrans when it
     * stops early.
     */
    private int deleteRpLogByTranid(List<Transaction> listTrans, boolean bCommit)
            throws GdbcSqlException
    {
        int nNumDeleted = 0;
        int nNumTrans = listTrans.size();
        boolean bexecuteBatch = false;
        // Records the transactions handled so far, so an early exit can reduce listTrans to
        // exactly these.
        List<Transaction> processedTrans = new ArrayList<Transaction> (5);

        for (int ntrIdx = 0; ntrIdx < nNumTrans && !m_qtblCleaner.isShutdownSet(); ntrIdx++)
        {
            Transaction trans = listTrans.get(ntrIdx);

            long lTranId = trans.getNumTranId();
            // The location is a bit set: 1 means cached in memory and 4 means stored in rp_log.
            // For example, 5 means both, 4 means rp_log only, and 0 (no status object) means
            // neither.
            int nTranLocation =
                m_LogTransStatus != null ? m_LogTransStatus.getTranLocation(lTranId) : 0;
            boolean bStoredInMemory = (nTranLocation & 1) == 1;
            boolean bStoredInRplog = (nTranLocation & 4) == 4;

            boolean bSaveRowCacheUntilCommit = false;

            if (m_bAlwaysUseRpLog || bStoredInRplog)
            {

                // On a pending log switch, the queued deletes are run and listTrans is cut to the
                // processed transactions. The caller then cleans only those from the meter, and
                // the rest wait for a later pass.
                if (m_CsPathLock != null && m_CsPathLock.isLogSwitchPending())
                {
                    LOG.logInfo("Exiting cleanup loop, number deleted=" + nNumDeleted +
                                " commit flag=" + bCommit);
                    m_rplogTable.executeDeleteRequestTransactionBatch(bCommit);
                    listTrans.clear();
                    listTrans.addAll(processedTrans);                  
                    return nNumDeleted;
                }

                // Only queued here. The batch is run below, or at once for a large transaction.
                m_rplogTable.deleteRequestTransaction(lTranId, m_nRequestId, bCommit);
                bexecuteBatch = true;

                // A transaction in both places keeps its cached rows until updateRpRestart commits
                // the rp_log delete.
                if (bStoredInMemory)
                {
                    bSaveRowCacheUntilCommit = true;
                }

                // A large transaction's delete is run right away rather than left in the batch
                // with others.
                if (trans.isLargeTran())
                {
                    LOG.
                    logInfo("About to delete large transaction, tranid=" + trans.getNumTranId() +
                    " commit tstamp=" + trans.getCommitTimestamp() +
                    " cscn=" + trans.getCscn() +
                    " row count=" + trans.getNumRows() + " commit=" + bCommit);

                    m_rplogTable.executeDeleteRequestTransactionBatch(bCommit);
                    LOG.logInfo("large transaction delete executed, tranid=" + trans.getNumTranId());
                }
            }

            // In-memory rows are only kept in the cache when rp_log is not always used
            if (!m_bAlwaysUseRpLog && bStoredInMemory)
            {
                removeTranFromMemory(lTranId, bSaveRowCacheUntilCommit);
            }

            processedTrans.add(trans);
            nNumDeleted++;

        }
        // The trailing batch is run only if something was queued and shutdown is not in progress.
        // On shutdown, the caller's rollback discards it.
        if (bexecuteBatch && !m_qtblCleaner.isShutdownSet())
        {
                m_rplogTable.executeDeleteRequestTransactionBatch(bCommit);
        }

        return nNumDeleted;
    }

    private int deleteRpLobByTranid(List<Transaction> listTrans, boolean bCommit)
            throws GdbcSqlException
    {
        int nNumDeleted = 0;
        // Optimizer hint naming the ZRP_LOB index, placed inside the delete text.
        String sHint = " /*+ INDEX(" + m_sFullyQualifiedMetabaseOwner + ".rp_lob ZRP_LOB) */ ";

        if (m_stmtDeleteLobRow == null)
        {
            // The request id is written into the SQL text, while the transaction id is bound per
            // row.
            String sRequestIdClause =
                " and rp_request_id = " + m_nRequestId;


            String sDelTransTranid =
                "delete " + sHint + " from " + m_sFullyQualifiedMetabaseOwner +
                ".rp_lob where rp_m_tran_id = ?  " +
                sRequestIdClause;

            m_stmtDeleteLobRow =
                    m_conn.createPreparedStatement(sDelTransTranid, GdbcStatement.SQL_DELETE_WHERE);
        }

        for (Transaction trans : listTrans)
        {
            // A null id means the transaction has no LOB rows, so it is skipped without being
            // dropped from the reader status.
            String sCurDbTranid = m_TransReaderStatus.getLobDbTranid(trans);

            if (sCurDbTranid == null)
            {
                continue;
            }

            // Runs of dots are removed before parsing, so "12.5.300" becomes 125300. Text that
            // still contains non-digits makes parseLong throw NumberFormatException.
            String tempTran = sCurDbTranid.replaceAll("\\.+", "");
            long lTranId = Long.parseLong(tempTran);


            m_stmtDeleteLobRow.setLong(1, lTranId);
            nNumDeleted++;

            if (OmniLogger.isSqlDebugLogging())
            {
                LOG.logSqlDebug("Deleted from rp_lob tranid = " + lTranId);
            }



            m_stmtDeleteLobRow.addBatch();

            // Every 100 queued deletes, the batch is run. For example, 250 LOB transactions run as
            // 100, 100 and then 50 in the final flush below.
            if (m_stmtDeleteLobRow.getCountBatchedStatements() >= MAX_BATCH_STMNTS)
            {
                if (OmniLogger.isSqlDebugLogging())
                {
                    LOG.logSqlDebug(
                        "Executing batch of " + m_stmtDeleteLobRow.getCountBatchedStatements() +
                        " rows.");
                }
                m_stmtDeleteLobRow.executeBatch();

                if (bCommit)
                {
                    doCommit();
                }
            }

            // The transaction is dropped from the reader status once its delete is queued, before
            // its batch has necessarily run.
            m_TransReaderStatus.dropLobTransaction(trans);
        }

        // Runs whatever is left below the batch limit, committing only when the caller asked for
        // commits.
        if (m_stmtDeleteLobRow.getCountBatchedStatements() > 0)
        {
            if (OmniLogger.isSqlDebugLogging())
            {
                LOG.
                logSqlDebug("Executing batch of " + m_stmtDeleteLobRow.getCountBatchedStatements() +
                            " rows.");
            }
            m_stmtDeleteLobRow.executeBatch();

            if (bCommit)
            {
                doCommit();
            }
        }

        return nNumDeleted;
    }

    /**
     * Delete transactions by threadId for rows that exist in rp_log but beyond retention period
     * Retention period is calculated from the commit time saved in the rp_restart table
     *
     * @throws GdbcSqlException
     */
    private void deleteOrphanedTransactions() throws GdbcSqlException 
    {

        // A separate restart table instance is used here, apart from m_restartTable, to read each
        // thread's commit timestamp.
        OracleRestartTable restartTable =
        OracleRestartTable.createInstance(m_conn, m_sFullyQualifiedMetabaseOwner, m_qtblCleaner);

        Integer[] threadIds = restartTable.readAllRestartThreadIds();

        // Identify and delete orphaned transactions for each thread
        for (Integer threadId : threadIds) 
        {
            deleteOrphanedTransactions(threadId, restartTable);
        }
    }

    /**
     * Remove orphaned transactions for thread
     *
     * @param nThreadId
     * @throws GdbcSqlException
     */
    private void deleteOrphanedTransactions(int nThreadId, OracleRestartTable restartTable)
            throws GdbcSqlException 
    {
        int nCountDeleted = 0;
        HashMap<String, Long> mapTrans = new HashMap<String, Long>();
        // The cutoff is the thread's last commit timestamp moved back 72 hours. Open transactions
        // older than that count as orphaned.
        String sExpirationTime =
            getOrphanedTranExpirationTime("yyyyMMddHHmmssFFFF", -72, restartTable, nThreadId);
        GdbcResultSet rs = null;

        // Null means the timestamp was missing, marked unset, or could not be parsed, so nothing
        // is deleted for this thread.
        if (sExpirationTime == null)
        {
            LOG.
            logInfo("Expired transactions not deleted, commit timestamp not set for threadId " +
                    nThreadId);
        } 
        else
        {
            LOG.logInfo("Deleting expired open transactions prior to " + sExpirationTime);

            try
            {
                rs = m_rplogTable.queryOpenTransactions(sExpirationTime, m_nRequestId);

                while (rs.next())
                {
                    long lTranId = rs.getLong(1);
                    int nTranSq = rs.getInt(2);
                    long lRpLogSeq = rs.getLong(3);
                    String sRowId = rs.getCharacter(4);
                    long lScn = rs.getLong(5);
                    String sRowTstamp = rs.getCharacter(6);
                    String sSrcOwner = rs.getCharacter(8);
                    String sUserName = rs.getCharacter(9);
                    String sSqlRedo = rs.getCharacter(11);

                    LOG.
                    logInfo("Deleting row with Tranid=" + lTranId + "; Transq=" + nTranSq +
                            "; Logseq=" + lRpLogSeq + "; Rowid=" + sRowId + "; Scn=" + lScn +
                            "; rowTstamp=" + sRowTstamp + "; Segowner=" + sSrcOwner +
                            "; Username=" + sUserName + "; sqlRedo=" + sSqlRedo);

                    String sTranId = String.valueOf(lTranId);
                    // Keying the map by id means a transaction with many returned rows is deleted
                    // only once.
                    mapTrans.put(sTranId, lTranId);
                }

                Collection<Long> transList = mapTrans.values();

                for (Long curTran : transList)
                {
                    m_rplogTable.deleteOpenTransactionRows(curTran, m_nRequestId);
                    nCountDeleted++;
                }

                // Commits only when at least one transaction was deleted.
                if (nCountDeleted > 0)
                {
                    m_conn.commit();
                }

                LOG.
                logInfo("Count of expired open transactions deleted is " + nCountDeleted +
                        " for threadId = " + nThreadId);
            }
            finally
            {
                // Closes both the result set and its statement. This is skipped when the query
                // failed before returning a result set.
                if (rs != null && m_rplogTable != null)
                {
                    m_rplogTable.closeResultSet(rs);
                    GdbcStatement stmt = rs.getGdbcStatement();

                    m_rplogTable.closeStatement(stmt);
                }
            }
        }
    }

    private String getOrphanedTranExpirationTime(String sTimeFormat, int nHours,
                                                 OracleRestartTable restartTable, int nThreadId)
            throws GdbcSqlException 
    {
        // Loads the thread's restart row first, so getCommitTimestamp reads current data.
        restartTable.readRestartTable(nThreadId);
        String sCommitTimeStamp = restartTable.getCommitTimestamp(nThreadId);

        // A null value, or one starting with "0", is treated as not set and gives null.
        if (sCommitTimeStamp != null && !sCommitTimeStamp.startsWith("0"))
        {
            SimpleDateFormat m_dateFormatter =
                new SimpleDateFormat(sTimeFormat);

            Calendar curCal = Calendar.getInstance();

            try
            {
                curCal.setTime(m_dateFormatter.parse(sCommitTimeStamp));
            } catch (ParseException pe)
            {
                LOG.
                logWarning("Unable to parse commit timestamp from rp_restart: " + sCommitTimeStamp);
                return null;
            }

            // A negative nHours moves back in time; with -72, the result is three days before the
            // commit timestamp, in the same format.
            curCal.add(Calendar.HOUR, nHours);

            return m_dateFormatter.format(curCal.getTime());
        }

        return null;
    }

    /**
     * Handles transactions the meter reports as failed to apply. In-memory ones are queued in
     * m_arrlPendingErrorTrans to be written to rp_log later, and they are removed from the
     * transaction status at once.
     */
    private void processApplyErrors(ProgressMeter pMeter) throws GdbcSqlException
    {
        try
        {
            List<Transaction> listFailedTrans = pMeter.getApplyErrorTranList();
            Iterator<Transaction> itor = listFailedTrans.iterator();

            while (itor.hasNext() && !m_qtblCleaner.isShutdownSet())
            {
                Transaction trans = itor.next();
                long lTranId = trans.getNumTranId();
                // Failed transactions not held in memory need no saving, so only their meter
                // entries are cleaned below.
                if (m_LogTransStatus.isStoredInMemory(lTranId))
                {
                    m_arrlPendingErrorTrans.add(lTranId);
                 // Delete in-memory non-processed transaction from memory since it has an
                  // error marking
                    removeTranFromTransStatus(lTranId);
                }
            }

            // The failed list is cleaned from the meter the same way as applied transactions.
            if (listFailedTrans.size() > 0)
            {
                pMeter.cleanupAppliedTransactions(listFailedTrans);
            }

        } catch (ProgressMeterRuntimeException ignored)
        {
            Object[] args =
            {m_sourceServer.getServerLabel(), m_request.getRequestID()};
            LOG.logWarning(
            omniMessages.delQueueInvalidPm(args));
        }
    }

    /**
     * Only logs the size and first row of each cached transaction older than
     * m_transCacheExpireTime. Nothing is removed here.
     */
    private void processExpiredTransactions()
    {
        // Diagnose lost transactions that stay in memory beyond the expire time.

        if (!m_bAlwaysUseRpLog)
        {
            List<Long> listExpiredTrans =
                m_LogTransStatus.getExpiredTrans(m_transCacheExpireTime);

            Iterator<Long> itor = listExpiredTrans.iterator();

            while (itor.hasNext() && !m_qtblCleaner.isShutdownSet())
            {
                Long lTranId = itor.next();
                // A null list means the reader cache no longer holds the transaction, so nothing
                // is logged.
                List<LogRow> logRowList = m_LogReaderStatus.getTransaction(lTranId);

                if (logRowList != null)
                {
                    LOG.logInfo(
                    "Found expired transaction in cache, tranId=" 
                    + lTranId + " row count=" + logRowList.size());
                    LogRow curRow = logRowList.get(0);
                    LOG.logInfo(
                    "First row of expired transaction, row timestamp=" 
                    + curRow.getRowTimestamp() +
                    " ,commit timestamp=" + curRow.getCommitTimestamp() +
                    " ,scn=" + curRow.getScn() +
                    " ,optype=" + curRow.getOpType() +
                    " ,continuation flag=" + curRow.getRowSequence());
                }

            }

        }
    }

    /**
     * Adds to m_nTranCount and m_nRowCount, and returns whether any non-copy transaction lives
     * outside memory. For a mixed list, the in-memory transactions are removed so that this pass
     * handles rp_log only.
     */
    private boolean filterTransList(List<Transaction> listTrans)
    {
        List<Transaction> memoryTrans = new ArrayList<Transaction> ();
        boolean bCommit = false;
        boolean bRPlogCleanup = false;
        int nMemTransCnt = 0;
        int nMemRowCnt = 0;

        for (Transaction tran : listTrans)
        {
            // Skip copy transactions
            if (tran.isCopyTransaction())
            {
                continue;
            }

            long lTranId = tran.getNumTranId();
            int nTranLocation =
                m_LogTransStatus != null ? m_LogTransStatus.getTranLocation(lTranId) : 0;
            boolean bStoredInMemory = (nTranLocation & 1) == 1;

            if (bStoredInMemory)
            {
                memoryTrans.add(tran);
                nMemTransCnt++;
                nMemRowCnt += tran.getNumRows();
            }
            else
            {
                // Not memory based, perform rplog cleanup and remove memory based
                // transactions from this iteration
                bRPlogCleanup = true;
                bCommit = true;
            }

            m_nTranCount++;
            m_nRowCount += tran.getNumRows();

        }

        // Only a mixed list is trimmed. A list of only in-memory transactions is kept whole and
        // handled with bCommit false.
        if (bRPlogCleanup && nMemTransCnt > 0) 
        {
            memoryTrans.forEach(n -> listTrans.remove(n));
            // Accounting for change to transaction list and row count
            m_nTranCount -= nMemTransCnt;
            m_nRowCount -= nMemRowCnt;
            LOG.logInfo("Removing in-memory transactions from process list for this iteration, "
            + "in-memory trans count=" + nMemTransCnt + " in-memory row count=" + nMemRowCnt);
        }


        if (bCommit)
        {
            LOG.logInfo("Deleting transactions from rp_log tran count=" + m_nTranCount
                        + " row count=" + m_nRowCount);
        } else
        {
            LOG.logInfo("Deleting transactions from memory tran count=" + m_nTranCount
                        + " row count=" + m_nRowCount);
        }

        return bCommit;
    }

    /**
     * When the rows must survive until the commit, the id is parked in the pending list. Otherwise
     * the cached rows go now. Either way, the transaction leaves the status object.
     */
    private void removeTranFromMemory(long lTranId, boolean bSaveRowCacheUntilCommit)
            throws GdbcSqlException
    {
        if (bSaveRowCacheUntilCommit)
        {
            m_arrlTransPendingCommit.add(lTranId);
        } else
        {
            clearRowCache(lTranId);
        }

        removeTranFromTransStatus(lTranId);
    }

    private void removeTranFromTransStatus(long lTranId) throws GdbcSqlException
    {
        // Removing the transaction returns the min-SCN entry it belonged to, or null. An entry
        // left empty may let rp_restart advance.
        CsMinScnInfo scnInfo = m_LogTransStatus.removeTransaction(lTranId);

        if (scnInfo != null && scnInfo.isEmpty())
        {
            // Only the head entry of a thread's list may advance rp_restart, so that the restart
            // point moves forward in order.
            if (m_LogTransStatus.isNextMinScn(scnInfo))
            {
                // An empty head with a min SCN of zero is logged but neither written nor removed.
                if (scnInfo.getMinScn() > 0L)
                {
                    updateRpRestart(scnInfo);
                    m_LogTransStatus.removeNextMinScn(scnInfo);
                    LOG.info("Transaction removed empty MinScn, removed minscn=" + scnInfo.getMinScn()
                    + ", cscn=" +  scnInfo.getBatchCScn() + ", threadId=" + scnInfo.getThreadId());
                }
                else
                {
                    LOG.info("rp_restart not updated for tranId=" + lTranId
                    + " minscn=" + scnInfo.getMinScn()
                    + ", cscn=" +  scnInfo.getBatchCScn() + ", threadId=" + scnInfo.getThreadId());
                }

            }
            else
            {
                // An empty entry that is not the head is left in place, for removeEmptyMinScn to
                // handle once it reaches the head.
                LOG.logDebug("Empty MinScn is not head of the list for tranId=" + lTranId
                + " minscn=" + scnInfo.getMinScn()
                + ", cscn=" +  scnInfo.getBatchCScn() + ", threadId=" + scnInfo.getThreadId());
            }

        }
    }

    /**
     * For each active thread, asks the status object to remove an empty min-SCN entry, and writes
     * rp_restart for each one returned empty.
     */
    private void removeEmptyMinScn() throws GdbcSqlException
    {
        Integer[] arrThreads = m_LogTransStatus.getListActiveThreads();

        for (Integer nThreadId : arrThreads)
        {
            CsMinScnInfo scnInfo = m_LogTransStatus.removeEmptyMinScn(nThreadId);

            if (scnInfo != null && scnInfo.isEmpty())
            {
                updateRpRestart(scnInfo);
            }
        }
    }

    /**
     * Writes a sql redo longer than 4000 characters as several rp_log rows. Full chunks get
     * sequence numbers 32, 31 and so on, and the remainder gets 1; every piece uses committed
     * value 1. For example, 9000 characters give chunks 0 to 4000 with sequence 32, 4000 to 8000
     * with 31, and 8000 to 9000 with 1.
     */
    private void insertWideRow(LogRow curRow, int nRequestId, boolean bExecuteBatch)
            throws GdbcSqlException
    {
        String sSqlRedo = curRow.getSqlRedo();
        int nLen = sSqlRedo.length();
        int nStartPos = 0;
        int nEndPos = MAX_SQLREDO_LENGTH;
        int nRowSequence = 32;
        int nCommitted = 1;
        
        // Exactly 8000 characters gives one loop chunk (4000 is less than 8000) and then the
        // remainder 4000 to 8000 with sequence 1.
        while (nEndPos < nLen)
        {
            try
            {
            String sNewSql = sSqlRedo.substring(nStartPos, nEndPos);
                LogRow tempRow = (LogRow) curRow.clone();
                tempRow.setRowSequence(nRowSequence);
                tempRow.setSqlRedo(sNewSql);
                m_rplogTable.insertRow(tempRow, nRequestId, nCommitted, 
                curRow.getCommitTimestamp(),bExecuteBatch);
                nStartPos = nStartPos + MAX_SQLREDO_LENGTH;
                nEndPos = nEndPos + MAX_SQLREDO_LENGTH;
                nRowSequence--;
            }
            catch (CloneNotSupportedException e)
            {
                Object[] args =
                {this.toString(), e.toString()};
                LOG.logError(omniMessages.errorCloneLogRow(args));
            }
        }

        if (nStartPos < nLen)
        {
            try
            {
                String sNewSql = sSqlRedo.substring(nStartPos);
                LogRow tempRow = (LogRow) curRow.clone();
                tempRow.setRowSequence(1);
                tempRow.setSqlRedo(sNewSql);

                m_rplogTable.insertRow(tempRow, nRequestId, nCommitted, 
                curRow.getCommitTimestamp(),bExecuteBatch);

            }
            catch (CloneNotSupportedException e)
            {
                Object[] args =
                {this.toString(), e.toString()};
                LOG.logError(omniMessages.errorCloneLogRow(args));
            }
        }
    }

    /**
     * Looks up the request's data channel. If it is found, the log reader and transaction status
     * references are refreshed. If it is null, the previous references stay as they were.
     */
    private void getCSDataChannelInfo()
    {
        // Wait for datachannel to initialize
        m_DataChannelInfo = CSDatachannelManager.getInstanceWait(m_request.getRequestID());

        if (m_DataChannelInfo != null)
        {
            m_LogReaderStatus = m_DataChannelInfo.getLogReaderStatus();
            m_LogTransStatus =  m_DataChannelInfo.getLogTransStatus();
        }
    }

/**
 * The order matters: queued rp_log deletes are run without a commit, rp_restart is updated, error
 * rows are saved to rp_log, and one commit covers all of it. Only after that are pending cache
 * rows cleared and the data channel's restart values moved forward.
 */
private void updateRpRestart(CsMinScnInfo scnInfo) throws GdbcSqlException
    {
        int nThreadId  = scnInfo.getThreadId();
        boolean bIsMinOnly = scnInfo.isMinOnly();
        long lMinScn = scnInfo.getMinScn();
        long lCscn = scnInfo.getBatchCScn();

        m_rplogTable.executeDeleteRequestTransactionBatch(false); // Do not commit, handled below
        // A min-only entry moves only the min SCN. Otherwise, the min SCN, commit SCN and last
        // commit timestamp are written together.
        if (bIsMinOnly) 
        {
            m_restartTable.updateMinScn(lMinScn, m_nRequestId, nThreadId);
        } 
        else
        {
            m_restartTable.updateMinCommitScn(lMinScn, lCscn,
            scnInfo.getLastCommitTimeStamp(),m_nRequestId, nThreadId);
        }

        // Save error transactions to rp_log before the restart update is committed
        removeErrorTransFromCache();

        // Skipped during shutdown. The cache is still cleared afterwards, but the database changes
        // stay uncommitted.
        doCommitWork();
        // Remove pending transactions from the memory cache after the commit
        removePendingTransFromCache();

        // Update in-memory values in upstream thread
        if (m_DataChannelInfo != null)
        {
            // Keeps the data channel's own restart values in step with what was just written to
            // rp_restart.
            if (bIsMinOnly) 
            {
                m_DataChannelInfo.setRestartMinScn(nThreadId, lMinScn);
            }
            else 
            { 
                m_DataChannelInfo.setRestartCscn(nThreadId, lCscn);
                m_DataChannelInfo.setRestartMinScn(nThreadId, lMinScn);
            }

        }
    }

    /**
     * m_stmtExecutor is created in connect, so a rollback before any connection would find it
     * null.
     */
    private void doRollback() throws GdbcSqlException
    {
        if(!m_qtblCleaner.isShutdownSet())
        {
            m_stmtExecutor.doRollBack(m_conn);
        }
        else
        {
            LOG.logInfo("Rollback not executed, component shutdown is in progress.");
        }
    }

    /**
     * Like doRollback, this is skipped during shutdown and relies on connect having created
     * m_stmtExecutor.
     */
    private void doCommitWork() throws GdbcSqlException
    {
        if(!m_qtblCleaner.isShutdownSet())
        {
            m_stmtExecutor.doCommit(m_conn);
        }
        else
        {
            LOG.logInfo("Commit not executed, component shutdown is in progress.");
        }
    }

    /**
     * Drops a transaction's rows from the reader cache and updates the queue statistics.
     */
    private void clearRowCache(long lTranId)
    {
        int nNumDeleted = 0;
        nNumDeleted += m_LogReaderStatus.deleteTransaction(lTranId);

        // One less than the count from deleteTransaction is reported as rows, together with one
        // transaction. For example, a return of 6 reports 5 rows.
        if (nNumDeleted > 0)
        {
           nNumDeleted--;
        }

        // Update statistics
        m_csQstats.deleteTranFromStatistics(nNumDeleted,1L);
    }

    /**
     * Called only after the commit in updateRpRestart, so rows whose rp_log delete has just been
     * committed leave the cache.
     */
    private void removePendingTransFromCache()
    {
        // Remove transactions that are pending against a commit operation
        Iterator<Long> iterPendingTrans = m_arrlTransPendingCommit.iterator();

        while (iterPendingTrans.hasNext())
        {
            Long tranId = iterPendingTrans.next();

            clearRowCache(tranId);

            // Removing through the iterator empties the list as it goes, so each id is cleared
            // only once.
            iterPendingTrans.remove();
        }
    }

    /**
     * Copies each error transaction's cached rows into rp_log, then clears them from the cache.
     */
    private void removeErrorTransFromCache() throws GdbcSqlException
    {
        // Save Oracle transactions that have apply errors
        Iterator<Long> tranItor = m_arrlPendingErrorTrans.iterator();

        // Stops on shutdown. Ids not yet reached stay listed for the next restart update.
        while (tranItor.hasNext() && !m_qtblCleaner.isShutdownSet())
        {
            long lTranId = tranItor.next();

            List<LogRow> logRowList = m_LogReaderStatus.getTransaction(lTranId);

            // A null list means the rows are already gone from the cache. The id is still cleared
            // and removed from the list.
            if (logRowList != null)
            {
                LOG.
                logInfo("Saving rows from memory to rp_log for error transaction tranId=" +
                        lTranId + " row count=" + logRowList.size()); 

                 Iterator<LogRow> rowItor = logRowList.iterator();

                 while (rowItor.hasNext())
                 {
                     LogRow curRow = rowItor.next();
                     String sSqlRedo = curRow.getSqlRedo();
                     int nCommitted = 1;

                     // Redo text longer than 4000 characters is split into several rows by
                     // insertWideRow.
                     if (sSqlRedo != null && sSqlRedo.length() > MAX_SQLREDO_LENGTH)
                     {
                         insertWideRow(curRow, m_nRequestId, false);
                     }
                     else
                     {
                         // A commit row belonging to a partial transaction is stored with
                         // committed value 2 instead of 1.
                         if (curRow.isCommitRow() && curRow.isMemberOfPartialTransaction())
                         {
                             nCommitted = 2;
                         }

                         m_rplogTable.insertRow(curRow,m_nRequestId,nCommitted,
                         curRow.getCommitTimestamp(),false);
                     }
                 }
                 // The inserts for one transaction are run as a batch before its cache rows are
                 // cleared. The commit follows in updateRpRestart.
                 m_rplogTable.executeInsertBatch();
            }
            // Remove the transaction rows from memory
            clearRowCache(lTranId);

            tranItor.remove();
        }
    }
    
}
