package norrabex.oe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Class contains the logic for cleaning up the rp_trans, rp_crq and rp_dt2
 * tables for a given replication request.
 *
 */
public class DeleteCrq extends DeleteQueue
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DeleteCrq.class);

    // A warning is logged for any transaction being cleaned up whose
    // number of rows is at least this value.
    protected static int BIG_TRANSACTION_RETRIEVED = 50000;

    protected final int MAX_BATCH_STMNTS = 100;

    // Constants used to index into a Table Name array to
    // retrieve correct table names for logging.
    protected final int RP_TRANS = 1;
    protected final int RP_CRQ = 2;
    protected final int RP_DT2 = 3;
    protected final int RP_LOG = 4;
    protected final String[] QUETBLNM = {"", "RP_TRANS", "RP_CRQ", "RP_DT2", "RP_LOG"};

    protected GdbcPreparedStatement m_stmtDelTransTranid;
    protected GdbcPreparedStatement m_stmtDelCrqTranid;
    protected GdbcPreparedStatement m_stmtDelDt2Tranid;

    protected int m_nRequestId;

    // Keep track of the min and max tran ids of the current list,
    // so they can be logged.
    protected long m_lCurMinTran = 0;
    protected long m_lCurMaxTran = 0;

    // Delete "limit" i.e. Max number of delete rows.
    protected int m_nMaxDeleteRows = 100000;

    // Saved Properties
    private String m_sTransIndexHint = "";
    private String m_sCrqIndexHint = "";
    private String m_sDt2IndexHint = "";

    private final boolean m_bInitialTrace = false;
    private static final int INITIAL_TRACES = 3;

    private int m_bDebugBatchCount = 0;

    // Optional temp table holding the transaction ids being cleaned up.
    protected DB2TempTable m_TempTable = null;

    protected DB2RollbackTable mRollBackTable;

    /**
     * Constructor
     *
     * @param qtblCleaner   -- The queue table cleaner owning this object
     * @param sourceServer  -- The source server
     * @param request       -- The request whose queues are cleaned up
     * @param sSessionId    -- The session id
     */
    public DeleteCrq(QueueTableCleaner qtblCleaner, OmniServer sourceServer, Request request,
                     String sSessionId)
    {
        super(qtblCleaner, sourceServer, request, sSessionId);

        m_sDescription = "Deletes processed rows from rp_trans, rp_crq and rp_dt2 tables on server "+
            m_sourceServer.getServerLabel() + " for request " + request.getLabel();

        m_nRequestId = request.getRequestNumber();

        if (m_sourceServer.isInformix())
        {
            m_sTransIndexHint = "{+INDEX("+m_sFullyQualifiedMetabaseOwner+".rp_trans zrp_trans2)}";
            m_sCrqIndexHint = "{+INDEX("+m_sFullyQualifiedMetabaseOwner+".rp_crq zrp_crq)}";
            m_sDt2IndexHint = "{+INDEX("+m_sFullyQualifiedMetabaseOwner+".rp_dt2 zrp_dt2)}";
        }

        ComponentProperties componentProperties = ComponentProperties.getInstance();
        m_nMaxDeleteRows = componentProperties.getMaxDeleteSize(m_nServerId,
            m_nRequestId);
    }

    /**
     * Clean up the queue tables on the source server for the
     * current request.
     * <p>
     * Delete entries from the queue tables(s) for transactions that
     * are captured in the Progress Meter as applied.  When there is
     * nothing to delete, a simple select is executed instead.
     * <p>
     * NOTE:  The removal of transactions from the queue table(s)
     * is performed in two distinct steps:
     * <ul>
     *    <li>Step 1 is to remove transactions from the rp_trans table.</li>
     *    <li>Step 2 is to remove transactions from the rp_crq and
     *        rp_dt2 tables.</li>
     * </ul>
     * <p>
     * The transaction list is saved between the steps, so an
     * interrupted cleanup is resumed with step 2 on the next run.
     *
     * @return true if work was done or there is nothing to do, otherwise false
     * @exception GdbcSqlException  any SqlExceptions generated
     *                         during interaction between the delete thread
     *                         and the source DBMS.
     */
    @Override
    public boolean deleteQueues() throws GdbcSqlException {
        boolean bWorkDone = false;
        boolean bPrevList = false;
        List<Transaction> tranList;
        List<Transaction> prevList;

        ProgressMeter pMeter = getValidProgressMeter();
        if (pMeter == null) {
            LOG.logDebug("Skipping cleanup, progress meter is null!");
            return true; // Nothing to do (notify the QTblCleaner that we're done)
        }

        // The connection is only created when needed.
        if (m_conn == null) {
            connect();
        }

        try {
            // A non-empty saved list means the last run deleted from rp_trans but stopped before
            // rp_crq/rp_dt2 were finished, so that list takes priority over the progress meter.
            prevList = readTransList(); // returns list of transactions from previous run (non-blank list implies interrupted cleanup)

            if (prevList.isEmpty()) {
                tranList = pMeter.getAppliedTranList();
            } else {
                tranList = prevList;
                bPrevList = true;
                LOG.logInfo("Previous cleanup of transactions was interrupted before completion. Transaction count is " + tranList.size());
            }

        } catch (ProgressMeterRuntimeException e) {
            tranList = new ArrayList<>();
        }

        if (tranList.isEmpty()) {
            // Runs a query on the connection even when nothing is deleted.
            execDummySelect();
        } else {
            bWorkDone = processTransList(tranList, pMeter, bPrevList);
        }

        return bWorkDone;
    }

    /**
     * Delete rows from the queue tables for the input set of
     * transactions
     *
     * @param   arrTranid       Array of transaction ids to be deleted
     * @param   nTableType      Indicates the table for which rows will
     *                          be deleted.
     * @exception GdbcSqlException  Any exception encountered during the
     *                              delete operation
     */
    protected void deleteFromTable(BigDecimal[] arrTranid, int nTableType) throws GdbcSqlException {
        int nNumDeleted = deleteByTranId(arrTranid, nTableType);
        String sTableName = QUETBLNM[nTableType];

        if (nNumDeleted == 0) {
            LOG.logWarning("Cleanup for " + sTableName + " deleted no rows");
        } else {
            LOG.logInfo(m_nTranCount + " transactions deleted for " + sTableName + " - deleted " +nNumDeleted + " row(s) for request id " +m_nRequestId);
        }
    }

    /**
     * Reset any resources such as connection and statements.
     * This method should be called if a error occurs while
     * processing.  A new connection will be gotten, and
     * new statements will be prepared.
     */
    @Override
    public void reset() {
        // Everything released here is recreated lazily: statements by getDeleteByTranIdStmt and
        // the connection by deleteQueues, since both are null afterwards.
        m_bDebugBatchCount = 0;

        try {
            if (m_stmtDelTransTranid != null) m_stmtDelTransTranid.close();
            if (m_stmtDelCrqTranid != null) m_stmtDelCrqTranid.close();
            if (m_stmtDelDt2Tranid != null) m_stmtDelDt2Tranid.close();
            if (m_TempTable != null) m_TempTable.reset();
            if (mRollBackTable != null) mRollBackTable.reset();
        } catch (GdbcSqlException e) {}
        finally {
            m_stmtDelTransTranid = null;
            m_stmtDelCrqTranid = null;
            m_stmtDelDt2Tranid = null;
            m_TempTable = null;
        }

        try {
            if (m_conn != null) m_conn.close();
        } catch (GdbcSqlException e) {}
        finally {
            m_conn = null;
        }

        m_nTranCount = 0;
        m_nRowCount = 0;

        LOG.logInfo("Disconnected from server " + m_sourceServer.getServerLabel());
    }

    /**
     * Updates the current minimum and maximum tran ids with the
     * given tran id. A value of 0 means not yet set.
     *
     * @param curTran - current tranId value.
     */
    protected void setRangeValues(long curTran) {
        // Check if we have a lower tran id
        if (curTran < m_lCurMinTran || m_lCurMinTran == 0) {
            m_lCurMinTran = curTran;
        }

        // or a higher tran id
        if (curTran > m_lCurMaxTran || m_lCurMaxTran == 0) {
            m_lCurMaxTran = curTran;
        }
    }

    /**
     * Delete rows from the queue tables for the input set of
     * transactions
     *
     * @param   arrTranid       Array of transaction ids to be deleted
     * @param   nTabletype      The queue table to be deleted
     * @return the number of rows deleted.
     * @exception GdbcSqlException  Any exception encountered during the
     *                              delete operation
     */
    protected int deleteByTranId(BigDecimal[] arrTranid, int nTabletype)
            throws GdbcSqlException {
        int nNumDeleted = 0;

        GdbcPreparedStatement curStmt = getDeleteByTranIdStmt(nTabletype);

        // On AS400 rp_trans rows are deleted by deleteRpTrans.
        if (m_sourceServer.isAS400() && nTabletype == 1) {
            int[] nBatchReturnCodes = deleteRpTrans(arrTranid, curStmt);
            nNumDeleted = checkBatchReturnCodes(nBatchReturnCodes, arrTranid, nTabletype);

            return nNumDeleted;
        }

        for (BigDecimal bigDecimal : arrTranid) {
            curStmt.setDecimal(1, bigDecimal);

            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Deleting from table " + QUETBLNM[nTabletype] + ", tranid = " + bigDecimal);
            }
            curStmt.addBatch();

            // Each batch of MAX_BATCH_STMNTS deletes is committed on its own. Example: 250 ids run
            // as batches of 100, 100 and 50 with three commits, so a later failure cannot roll
            // back earlier batches.
            if (curStmt.getCountBatchedStatements() >= MAX_BATCH_STMNTS) {
                if (OmniLogger.isSqlDebugLogging()) {
                    LOG.logSqlDebug("Executing batch of " + curStmt.getCountBatchedStatements() + " rows.");
                }
                int[] nBatchReturnCodes = curStmt.executeBatch();
                int deleted = checkBatchReturnCodes(nBatchReturnCodes, arrTranid, nTabletype);

                nNumDeleted += deleted;
                doCommit();
            }
        }

        // Flushes the last partial batch; it is skipped when the id count is an exact multiple of
        // the batch size.
        if (curStmt.getCountBatchedStatements() > 0) {
            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Executing batch of " + curStmt.getCountBatchedStatements() + " rows.");
            }
            int[] nBatchReturnCodes = curStmt.executeBatch();
            int deleted = checkBatchReturnCodes(nBatchReturnCodes, arrTranid, nTabletype);

            nNumDeleted += deleted;
            doCommit();
        }

        return nNumDeleted;
    }

    private GdbcPreparedStatement getDeleteByTranIdStmt(int nTabletype) throws GdbcSqlException {
        GdbcPreparedStatement curStmt = null;
        // The request id is built into the SQL text; only the tran id is a parameter, so one
        // prepared statement per table is reused for the life of the connection.
        String sRequestIdClause =" and rp_request_id = " + m_nRequestId;
        if (nTabletype == RP_TRANS) {
            if (m_stmtDelTransTranid == null) {
                String sDelTransTranid = "delete " + m_sTransIndexHint + " from " + m_sFullyQualifiedMetabaseOwner + ".rp_trans where rp_m_tran_id = ? " + sRequestIdClause;
                m_stmtDelTransTranid = m_conn.createPreparedStatement(sDelTransTranid,GdbcStatement.SQL_DELETE_WHERE);
            }
            curStmt = m_stmtDelTransTranid;
        } else if (nTabletype == RP_CRQ) {
            if (m_stmtDelCrqTranid == null) {
                String sDelCrqTranid = "delete " + m_sCrqIndexHint + " from " + m_sFullyQualifiedMetabaseOwner + ".rp_crq where rp_m_tran_id = ? " + sRequestIdClause;
                m_stmtDelCrqTranid = m_conn.createPreparedStatement(sDelCrqTranid,GdbcStatement.SQL_DELETE_WHERE);
            }
            curStmt = m_stmtDelCrqTranid;
        } else if (nTabletype == RP_DT2) {
            if (m_stmtDelDt2Tranid == null) {
                String sDelDt2Tranid = "delete " + m_sDt2IndexHint + " from " + m_sFullyQualifiedMetabaseOwner + ".rp_dt2 where rp_m_tran_id = ? " + sRequestIdClause;
                m_stmtDelDt2Tranid = m_conn.createPreparedStatement(sDelDt2Tranid,GdbcStatement.SQL_DELETE_WHERE);
            }
            curStmt= m_stmtDelDt2Tranid;
        }
        // Null for any table type other than RP_TRANS, RP_CRQ or RP_DT2.
        return curStmt;
    }

    /**
     * Delete Entries from rp_trans table for the given tranids.
     * Must be overridden by subclasses; this implementation
     * always throws.
     *
     * @param  arrTranid  -- transaction ids to delete
     * @param  curStmt    -- Reference to the GdbcPreparedStatement
     * @return the batch return codes
     * @throws  GdbcSqlException
     */
    int[] deleteRpTrans(BigDecimal[] arrTranid, GdbcPreparedStatement curStmt) throws GdbcSqlException {
        throw new IllegalStateException("This routine should not be called from this class");
    }

    private int checkBatchReturnCodes(int[] nBatchReturnCodes, BigDecimal[] arrTranid, int nTabletype)
    {
        int nBatchSize = nBatchReturnCodes.length;
        int nNumTrans = arrTranid.length;
        int nNumDeleted = 0;

        // Never reads more return codes than there are tran ids.
        if (nNumTrans < nBatchSize)
        {
            nBatchSize = nNumTrans;
        }

        for (int ii = 0; ii < nBatchSize; ii++)
        {
            // A code of 1 counts one deleted row; larger codes add their full count.
            if (nBatchReturnCodes[ii] == 1)
            {
                nNumDeleted++;
            }
            else if ((nBatchReturnCodes[ii] > 1) && (nTabletype == RP_TRANS))
            {
                nNumDeleted += nBatchReturnCodes[ii];
                LOG.logWarning("Unexpected batch Return code = " + nBatchReturnCodes[ii] + " for tranid: " + arrTranid[ii]);
            }
            else if (nBatchReturnCodes[ii] > 1 && nTabletype != RP_TRANS)
            {
                nNumDeleted += nBatchReturnCodes[ii];
            }
            else if (nBatchReturnCodes[ii] == 0)
            {
                LOG.logWarning("Unexpected Batch Return code = " + nBatchReturnCodes[ii] + " for tranid: " + arrTranid[ii]);
            }
            else if (nBatchReturnCodes[ii] < 0)
            {
                LOG.logWarning("Batch Return code = " + nBatchReturnCodes[ii] + " for tranid: " + arrTranid[ii]);
            }
        }

        m_bDebugBatchCount++;
        return nNumDeleted;
    }

    /**
     * Executes a select on rp_trans that matches no rows.
     */
    private void execDummySelect() throws GdbcSqlException {
        GdbcStatement curStmt = null;
        // Stays true until the select succeeds, so a close failure is only thrown when it cannot
        // hide an earlier exception.
        boolean bError = true;

        try {
            String sQuery = "Select rp_request_id from " + m_sFullyQualifiedMetabaseOwner +
                    ".rp_trans where rp_m_tran_id =-1 and rp_request_id = " + m_nRequestId;
            curStmt = m_conn.createStatement();
            curStmt.setSql(sQuery,GdbcStatement.SQL_QUERY);
            curStmt.execute();

            bError = false;
        } finally {
            try {
                if (curStmt != null) curStmt.close();
            } catch (GdbcSqlException ge) {
                if (!bError) throw ge;
            }
        }
    }

    /**
     * Deletes the given transactions from the queue tables and
     * removes them from the progress meter.
     *
     * @param tranList   transactions to clean up
     * @param pMeter     the progress meter
     * @param bPrevList  true if the list comes from an interrupted cleanup
     * @return true when the cleanup was done
     * @throws GdbcSqlException
     */
    protected boolean processTransList(List<Transaction> tranList, ProgressMeter pMeter, boolean bPrevList) throws GdbcSqlException {
        boolean bWorkDone;
        // Cleared only after the progress meter step; any exception before that leaves it true so
        // the finally block rolls back uncommitted work. Batches already committed in
        // deleteByTranId stay deleted.
        boolean bError = true;
        String sMsg = null;
        State oldState = null;

        try {
            BigDecimal[] arrTranid = new BigDecimal[tranList.size()];
            m_lCurMinTran = 0;
            m_lCurMaxTran = 0;
            m_nTranCount = 0;

            int nIdx = 0;
            for (Transaction tran : tranList) {
                // Copy transactions are left in the queue tables: they are not put in the array,
                // the temp table, the count or the tran range, yet they remain in tranList for the
                // saved list and the progress meter.
                if (tran.isCopyTransaction()) {
                    LOG.logDebug("Cleanup for copy transaction is bypassed - tran(" + tran.getTranId() + ") timestamp (" + tran.getCommitTimestamp() + ")");
                    continue;

                } else {
                    // nIdx only advances for non-copy transactions, so the array is filled from
                    // the front.
                    arrTranid[nIdx++] = new BigDecimal(tran.getTranId());
                }

                // save this tran to a temp table
                if (m_TempTable != null) {
                    m_TempTable.addRow(tran.getTranId());
                }

                m_nTranCount++;
                setRangeValues(tran.getNumTranId());

                if (tran.getNumRows() >= BIG_TRANSACTION_RETRIEVED) {
                    LOG.logWarning("Cleanup in progress for transaction " + tran.getTranId() + "(" + tran.getCommitTimestamp() + ") with " + tran.getNumRows() + " operations.");
                }
            }

            arrTranid = Arrays.copyOf(arrTranid, nIdx);

            // If we added some rows to the temp table
            // we'll need to commit here.
            if (m_nTranCount > 0 && m_TempTable != null) {
                m_TempTable.commit();
            }

            // Delete the transactions from the queue(s)
            if (m_nTranCount > 0) {

                sMsg = "Cleanup started on list of " + tranList.size() + " transactions from " + m_lCurMinTran + " to " + m_lCurMaxTran;
                LOG.logInfo(sMsg);

                // Order matters: rp_trans rows are deleted first, then the list is saved. If the
                // run stops before rp_crq/rp_dt2 are done, the next run reads this list back and
                // skips rp_trans. If it stops during the rp_trans delete, nothing is saved yet, so
                // the next run takes the list from the progress meter again and repeats the
                // delete; rows already committed then come back as 0 and are logged.
                if (!bPrevList) {
                    deleteFromTable(arrTranid, RP_TRANS);
                    writeTransList(tranList);
                }

                // on AS400 rp_log is cleaned instead of rp_crq and rp_dt2
                if (m_sourceServer.isAS400())
                {
                    deleteFromTable(arrTranid, RP_LOG);
                }
                else
                {
                    deleteFromTable(arrTranid, RP_CRQ);
                    deleteFromTable(arrTranid, RP_DT2);
                }

                // Cleanup was run to completion, clear the saved transaction list
                writeTransList(new ArrayList<Transaction>());
            }

            try {
                // Runs only after the queue rows are gone, so the progress meter still lists any
                // transaction whose delete failed.
                pMeter.cleanupAppliedTransactions(tranList);
                bWorkDone = true; // we removed something so notify the QTblCleaner that we have done some work
                bError = false;
            } catch (ProgressMeterRuntimeException e) {
                Object[] args =
                {
                    m_sourceServer.getServerLabel(),
                    m_request.getRequestID()
                };
                sMsg = omniMessages.delQueueInvalidPm( args );
                LOG.logWarning(sMsg);
                // The queue tables were already cleaned, so a progress meter failure here still
                // reports work done.
                bWorkDone = true; // the Progress Meter being invalid is not a reason to imply that nothing happened in this queue table
            }
        } finally {
            // Rollback any active transactions
            try {
                if (bError && m_conn != null) m_conn.rollback();
            } catch (GdbcSqlException e) {}

            if (oldState != null) {
                m_qtblCleaner.setState(oldState);
                oldState = null;
            }
        }

        return bWorkDone;
    }
}
