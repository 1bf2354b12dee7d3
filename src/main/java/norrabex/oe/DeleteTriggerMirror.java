package norrabex.oe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Delete Trigger Queue from RP_TRANS and Mirror tables.
 *
 */
public final class DeleteTriggerMirror extends DeleteQueue {

    /** Message loader class for generating messages */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    /** Class definition for logging support */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DeleteTriggerMirror.class);
    /** Max number of prepared statements we will store for this connection */
    private static final int MAX_PREP_MIRROR_STMNTS = 40;
    /** Maximumum number of statements in a batch */
    protected static final int MAX_BATCH_STMNTS = 100;

    /**
     * The prepared statement used when deleting from Trans table.
     */
    private GdbcPreparedStatement m_stmtDelTrans;
    /**
     * The prepared statement used when deleting from Trans table using tranids.
     */
    protected GdbcPreparedStatement m_stmtDelTransTranid;

    /**
     * List of prepared delete statements for the NORMAL mirror tables
     */
    private HashMap<String,GdbcPreparedStatement>  m_mapMirrorStmts = new HashMap<String,GdbcPreparedStatement>(10);

    /**
     * List of prepared Mirror Table delete statements Least Recently Used
     */
    private LinkedList<String> m_lnkPrepStmtsLRU = new LinkedList<String>();

    /**
     * Ensures Queue action matches request id.
     */
    private int m_nRequestId;

    /** A Temp table to store transaction ids for delete */
    private TempTable m_TempTable = null;

    /** Size of the rp_uid range belonging to each spid pool */
    private int m_transPoolSize = 400000;

    /**
     * Set of user table ids whose mirror tables hold rows to delete.
     */
    private HashSet<String> m_setTableList;

    /**
     * set of spids found in rp_trans
     */
    private HashSet<Integer> m_setSpidList;

    /**
     * Master set of Transactions.
     */
    private HashSet<Transaction> m_setTransList;

    /**
     * Used to control how long we wait for the retriever.
     */
    private long m_lRetrWaitTime = 30000;

    /**
     * Control obtaining Mirror Tables Locks.
     */
    private MirrorTableLockManager m_MirrorLockMgr;

    /**
     * Used to verify user table ids.
     */
    private HashMap<String,String> m_mapTableIds;

    /** True when we dont need to use spid pools for row storage */
    private boolean m_bNoRowPooling;

    /**
     * Constructor
     * @param qtblCleaner
     *        QueueTableCleaner component processing delete DSEs
     * @param retriever
     *        Retriever processing DSEs for deletion
     * @param server
     *        Server cleaning DSEs from queue
     * @param request
     *        Request in clean queues request
     * @param sSessionId
     *        Session Id for delete process - for queries running under
     *        this process
     */
    public DeleteTriggerMirror(QueueTableCleaner qtblCleaner,
                               OeComponentIF retriever,
                               OmniServer server,
                               Request request,
                               String sSessionId)
    {
        super(qtblCleaner, server, request, sSessionId);

        m_sDescription = "Deletes processed rows from rp_trans and mirror tables " +
            "on server " + m_sourceServer.getServerLabel() +
            " for request " + request.getLabel();
        m_nRequestId  = request.getRequestNumber();
        m_mapTableIds = m_request.getSourceServerTableIds(m_sourceServer.getServerLabel());

        m_setTableList = new HashSet<String>();
        m_setSpidList  = new HashSet<Integer>();
        m_setTransList = new HashSet<Transaction>();
        
        m_MirrorLockMgr = MirrorTableLockManager.getInstance(retriever.getComponentName());
        
        // Get our component properties, store locally for easy access
        ComponentProperties componentProperties = ComponentProperties.getInstance();
        m_bNoRowPooling = componentProperties.getNoMsssTransRowPooling();
    }

    /**
     * Deletes all rows from queue that have been marked as DSE processed
     * and have an applied transaction id.
     *
     * @return Returns result from a delete, true if work was done, false
     *         if no work was found ready to process
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs
     * @exception InterruptedException
     *            Thrown when a thread's wait is interrupted.
     */
    @Override
    public boolean deleteQueues()
        throws GdbcSqlException, InterruptedException
    {
        // Starts true so that any exception thrown before the delete completes reaches the
        // rollback in the finally block. Only a normal return clears it.
        boolean bError = true;
        // When no valid progress meter is found, this returns true without connecting or touching
        // any table.
        ProgressMeter pMeter = getValidProgressMeter();
        if (pMeter == null) {
            // cannot find a valid progress meter for this thread now
            return true;
        }

        // The connection is opened lazily. reset() nulls it, so the next call reconnects and
        // prepares its statements again.
        if (m_conn == null) connect();

        // The temp table lives on this connection and must be named "#translist", the name every
        // delete statement reads from. reset() nulls it so that it is created again after a
        // reconnect.
        if (m_TempTable == null) {
            m_TempTable = new TempTable(m_qtblCleaner,
                                        m_conn,
                                        "#translist");
            m_TempTable.createTable();
        }

        List<Transaction> tranList;
        try {
            tranList = pMeter.getAppliedTranList();
        } catch (ProgressMeterRuntimeException e) {
            // If the progress meter fails, an empty list is processed instead. In the pooled path
            // this still flushes any transactions left pending from earlier calls.
            tranList = new ArrayList<Transaction>();
        }

        boolean bWorkDone;
        try {
            if (m_bNoRowPooling) {
                bWorkDone = deleteNoPoolTransList(tranList, pMeter);
            }
            else {
                bWorkDone = deleteTransList(tranList, pMeter);
            }
            bError = false;
        }
        finally {
            // Roll back only when the delete failed
            try {
                // A failure in the rollback itself is swallowed so that the original exception
                // propagates. Commits already made per spid pool or per batch are not undone.
                if (bError && m_conn != null) m_conn.rollback();
            } catch (GdbcSqlException e1 ) { }
        }

        return bWorkDone;
    }

    /**
     * Resets DelQueue class object
     */
    @Override
    public void reset()
    {
        // Any error while closing is ignored so that the connection below is always closed.
        try {
            if (m_stmtDelTrans != null) {
                m_stmtDelTrans.close();
            }
        } catch (GdbcSqlException e) { }

        try {
            if (m_stmtDelTransTranid != null) {
                m_stmtDelTransTranid.close();
            }
        } catch (GdbcSqlException e) { }

        if (m_mapMirrorStmts != null) {
            for (GdbcPreparedStatement pStmt : m_mapMirrorStmts.values()) {
                try {
                    if (pStmt != null) pStmt.close();
                } catch (GdbcSqlException e) { }
            }
            m_mapMirrorStmts.clear();
        }

        // The temp table is dropped with the connection and is created again by deleteQueues.
        if (m_TempTable != null) {
            m_TempTable.reset();
            m_TempTable = null;
        }

        m_nTranCount = 0;
        m_nRowCount  = 0;

        if (m_setTableList != null) {
            m_setTableList.clear();
        }
        if (m_setSpidList != null) {
            m_setSpidList.clear();
        }
        if (m_setTransList != null) {
            m_setTransList.clear();
        }

        try {
            if (m_conn     != null) m_conn.close();
        } catch (GdbcSqlException e) { }

        // These are nulled so that deleteQueues reconnects and prepares these statements again.
        m_stmtDelTrans = null;
        m_stmtDelTransTranid = null;
        m_conn         = null;

        LOG.logInfo("Disconnected from server " + m_sourceServer.getServerLabel());
    }


    /**
     * Deletes transactions from the rp_trans table given a list of
     * Transactions. It marks the rows deleted by setting rp_m_dbid to
     * 0.  This is not including the mirror tables.
     *
     * The Deletes will only target the rp_uid range of each spid pool in
     * the queue table.  We also only delete rows that match the specified
     * rp_request_id.
     *
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs
     */
    private void deleteRpTrans()
        throws GdbcSqlException
    {
        int nNumDeleted = 0;
        if (m_stmtDelTrans == null) {
            // Rows are marked rather than removed. The "rp_m_dbid > 0" condition skips rows
            // already marked, so repeating the update for the same transactions changes nothing.
            // The request id is fixed in the SQL text, which ties the statement to this request.
            String sDelTrans = "update " + m_sFullyQualifiedMetabaseOwner +
                ".rp_trans set rp_m_dbid=0 " +
                "where rp_uid between ? and ? " +
                "and rp_m_dbid > 0 " +
                "and rp_request_id = " + m_nRequestId + " " +
                "and rp_m_tran_id in (select distinct rp_m_tran_id from #translist where spid = ?)";

            m_stmtDelTrans = m_conn.createPreparedStatement(sDelTrans, GdbcStatement.SQL_DELETE_WHERE);
        }

        // Delete rows for each spid pool separately
        for (Integer nSpid : m_setSpidList) {
            // figure out our rp_uid minimum & maximum values.
            long lMinUid = nSpid.intValue() * m_transPoolSize;
            long lMaxUid = lMinUid + m_transPoolSize - 1;

            m_stmtDelTrans.setLong(1, lMinUid);
            m_stmtDelTrans.setLong(2, lMaxUid);
            // The spid also limits the subquery to the tran ids recorded for this pool in
            // #translist.
            m_stmtDelTrans.setInt(3, nSpid);

            LOG.logDebug("Deleting from rp_trans for spid = " + nSpid);
            int nRowCount = loggedExecute(m_stmtDelTrans);
            nNumDeleted += nRowCount;
            LOG.logDebug("Deleted " + nRowCount + " rows from rp_trans for spid = " + nSpid);

            // Each pool is committed on its own, so a failure in a later pool leaves the earlier
            // pools marked.
            doCommit();
        }
        LOG.logInfo("Deleted " + nNumDeleted + " rows from rp_trans");
    }

    /**
     * Deletes transactions from the rp_trans table given an array of Transactions.
     *
     * The Deletes will only target rows that match the specified
     * rp_request_id value in the queue table.
     *
     * @param arrTranid
     *  Array of tran ids to delete
     * @return
     *  returns number of rows deleted from rp_trans
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs
     */
    protected int deleteByTranId(java.math.BigDecimal[] arrTranid)
        throws GdbcSqlException
    {
        int nNumDeleted = 0;
        if (m_stmtDelTransTranid == null) {
            // Unlike deleteRpTrans, this removes the rows outright, matching them by tran id alone
            // with no rp_uid range.
            String sDelTransTranid = "delete from "  + m_sFullyQualifiedMetabaseOwner +
                ".rp_trans where rp_m_tran_id = ? and rp_request_id = " +
                m_nRequestId;
            m_stmtDelTransTranid = m_conn.createPreparedStatement(sDelTransTranid, GdbcStatement.SQL_DELETE_WHERE);
        }
        for (java.math.BigDecimal bigDecimal : arrTranid){
            m_stmtDelTransTranid.setDecimal(1, bigDecimal);
        
            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Deleting from table rp_trans, tranid = " +bigDecimal);
            }

            // Now add the statement to the batch
            m_stmtDelTransTranid.addBatch(); 
    
            // Don't send huge batches
            if ( m_stmtDelTransTranid.getCountBatchedStatements() >= MAX_BATCH_STMNTS) { 
                if (OmniLogger.isSqlDebugLogging()) {
                    LOG.logSqlDebug("Executing batch of " + m_stmtDelTransTranid.getCountBatchedStatements() +
                    " rows.");
                }
                int[] nBatchReturnCodes = m_stmtDelTransTranid.executeBatch();
                int deleted = checkBatchReturnCodes(nBatchReturnCodes, arrTranid);
                nNumDeleted += deleted;
                doCommit();         
            }
        }
        // Send any remaining batched statements if required.
        if ( m_stmtDelTransTranid.getCountBatchedStatements() > 0 ) {
            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Executing batch of " + m_stmtDelTransTranid.getCountBatchedStatements() +
                " rows.");
            }
            int[] nBatchReturnCodes = m_stmtDelTransTranid.executeBatch();
            int deleted = checkBatchReturnCodes(nBatchReturnCodes, arrTranid);
            nNumDeleted += deleted;
            doCommit();
        } 
        return nNumDeleted;
    }

    /**
     * Deletes processed mirror rows from the mirror tables of every
     * table in the current table list, for rows with
     * rp_request_id = request id and the rp_m_tran_id matching the
     * list of currently being deleted transactions.
     *
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs.
     * @exception InterruptedException
     *            Thrown when an exception occurs while waiting for the
     *            mirror tables to be unlocked by the Retriever.
     * @return false when the lock of a mirror table was refused
     */
    private boolean deleteMirrorTables()
        throws GdbcSqlException, InterruptedException
    {
        OmniMetaData metaData = OmniMetaData.getInstance();
        boolean bAllLocked = true;
        for (String sTableId : m_setTableList) {
            // Table ids must be decimal strings; anything else throws NumberFormatException.
            int nTableId = new Integer(sTableId).intValue();
            String sTableName = metaData.getTable(m_nServerId, nTableId).getMirrorTableName();

            // A missing mirror table aborts the whole pass. deleteQueues then rolls back whatever
            // has not been committed.
            if (sTableName == null) {
                String s = "Internal error, unable to locate mirror table for table id = " + sTableId;
                throw new IllegalStateException(s);
            }

            if (!deleteMirror(sTableName, sTableId)) {
                bAllLocked = false;
            }
        }
        return bAllLocked;
    }

    /**
     * Deletes processed mirror rows for the specified mirror table.
     *
     * @param sTableName
     *        Mirror Table Name to delete processed rows from
     * @param sTableId
     *        User Table ID for the table name being deleted
     *
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs
     * @return false when the lock of the mirror table was refused
     */
    private boolean deleteMirror(String sTableName, String sTableId)
        throws GdbcSqlException, InterruptedException
    {
        int nNumDeleted = 0;
        int nRowCount   = 0;

        // Need a different delete statement for each mirror table
        GdbcPreparedStatement pStmt = m_mapMirrorStmts.get(sTableName);
        if (pStmt == null) {
            // Deletes the rows of every tran id in #translist, whatever the spid. There is one
            // statement per mirror table because the table name is part of the SQL.
            String sDelMirror = "delete from " + m_sFullyQualifiedMetabaseOwner + "." + sTableName + " " +
                "where rp_request_id = " + m_nRequestId + " " +
                "and rp_m_tran_id in ("     +
                "select distinct rp_m_tran_id from #translist)";

            pStmt = m_conn.createPreparedStatement(sDelMirror, GdbcStatement.SQL_DELETE_WHERE);

            // Maintain our Least Recently Used list of prepared statements
            if (m_lnkPrepStmtsLRU.size() >= MAX_PREP_MIRROR_STMNTS) {
                GdbcPreparedStatement pOldStmt = m_mapMirrorStmts.remove (m_lnkPrepStmtsLRU.removeLast());
                if (pOldStmt != null) pOldStmt.close();
            }

            m_mapMirrorStmts.put(sTableName, pStmt);
            m_lnkPrepStmtsLRU.addFirst(sTableName);
        }

        boolean bLocked = false;
        // Make sure we release lock
        try {
            // Lock mirror table
            bLocked = lockMirrorTable(sTableId);
            // When the lock is refused, this table's rows are left in place for this pass. The
            // count stays 0, and the pass still commits and continues.
            if (bLocked) {
                nRowCount = loggedExecute(pStmt);
            }
        }
        finally {
            // Always unlock mirror table
            unlockMirrorTable(sTableId);

            if (!bLocked) {
                Object[] args = { sTableId };
                LOG.logError(omniMessages.retMirrorLockFailed(args));
            }
        }

        nNumDeleted += nRowCount;

        // A mirror delete that removes nothing is logged as an error, including when the lock was
        // refused.
        if (nNumDeleted == 0) {
            LOG.logError("Delete from " + sTableName + " deleted no rows.");
        }
        else {
            LOG.logInfo("Deleted " + nNumDeleted + " rows from " + sTableName);
        }

        doCommit();
        return bLocked;
    }

    /**
     * Updates the current table list with list of processed
     * transactions.
     *
     * @param sTableIdList
     *        Coded table id string from transaction
     */
    private void updateMirrorTableList(String sTableIdList) {
        // Track all tables in progress.
        StringTokenizer tok = new StringTokenizer(sTableIdList, ";");
        boolean bIsSqlDebug = OmniLogger.isSqlDebugLogging();

        // StringTokenizer never returns empty tokens, so "12;;15" yields 12 and 15, and charAt(0)
        // below always has a character to read.
        while ( tok.hasMoreTokens() )
        {
            String sTableId = tok.nextToken();

            // Ids that do not belong to this request on this server are ignored, so their mirror
            // tables are never touched here.
            if (! m_mapTableIds.containsKey(sTableId)) {
                if (bIsSqlDebug) {
                    LOG.logSqlDebug("Table not in request, skipping tableId = " + sTableId);
                }
                continue;
            }

            // ensure table id is never a space
            if (sTableId.charAt(0) != ' ') {
                m_setTableList.add(sTableId);
            }
        }
    }

    /**
     * Cleans up applied transactions, truncates temp table, clears
     * the table, spid and transaction sets, and resets local row and
     * transaction counters
     *
     * @param tranList
     *        List of applied transactions
     * @param pMeter
     *        Associated progress meter for applied transaction list
     *
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs
     */
    private void resetForNextDelete(List<Transaction> tranList, ProgressMeter pMeter)
        throws GdbcSqlException
    {
       try {
            // A failure in the progress meter only logs a warning. The local state is still
            // cleared below.
            pMeter.cleanupAppliedTransactions(tranList);
        }
        catch (ProgressMeterRuntimeException e) {
            Object[] args = { m_sourceServer.getServerLabel(), m_request.getRequestID() };
            LOG.logWarning(omniMessages.delQueueInvalidPm(args));
        }

        // Cleanup Reader input work as well
        int nCount = tranList.size();
        Transaction[] arTrans = new Transaction[nCount];
        arTrans = tranList.toArray(arTrans);
        m_TransReaderStatus.dropTransactions(arTrans);

        // Emptied so that the next batch's subqueries see only its own tran ids.
        m_TempTable.truncateTable();

        m_nTranCount = 0;
        m_nRowCount  = 0;

        if (m_setTableList != null) {
            m_setTableList.clear();
        }
        if (m_setSpidList != null) {
            m_setSpidList.clear();
        }
        if (m_setTransList != null) {
            m_setTransList.clear();
        }
    }

    /**
     * Wrapper function for lockMirrorTable in the MirrorTableLockManager class
     *
     * @param sTableId
     *        The user table ID for the mirror table to be locked
     *
     * @return Returns true if lock was granted, false if not.
     *
     * @exception InterruptedException
     *            Thrown when a thread's wait is interrupted.
     */
    private boolean lockMirrorTable(String sTableId)
        throws InterruptedException
    {
        // Try to lock mirror table - log an information message if the
        // lock is not granted.  If a thread
        // interrupted exception is thrown then log an error and throw
        // the interrupted exception.
        try {
            // The lock is requested under this cleaner's component name. unlockMirrorTable
            // releases it under the same name.
            boolean bLocked = m_MirrorLockMgr.lockMirrorTable(m_qtblCleaner.getComponentName(),
                                                              sTableId, 0);
            if (!bLocked) {
                Object[] args = { sTableId };
                LOG.logInfo(omniMessages.qtcMirrorLockWait(args));
            }
            return bLocked;
        } catch (InterruptedException ie) {
                Object[] args = { sTableId };
                LOG.logError(omniMessages.retMirrorLockFailed(args));
            // Rethrown after logging, so that deleteMirror's finally block still unlocks the
            // table.
            throw new InterruptedException();
        }
    }

    /**
     * Wrapper function for unlockMirrorTable in the
     * MirrorTableLockManager class.
     *
     * @param sTableId
     *        User table ID for the mirror table to be released
     */
    private void unlockMirrorTable(String sTableId) {
        m_MirrorLockMgr.unlockMirrorTable(m_qtblCleaner.getComponentName(), sTableId);
    }

    /**
     * @param nBatchReturnCodes
     *        An array of return codes for executed SQL AddBatches
     * @param arrTranid
     *        An array of tranid as BigDecimal for executed SQL AddBatches
     *
     * @return
     *  returns number of rows deleted from rp_trans given a list of tranids.
     */
    private int checkBatchReturnCodes(int[] nBatchReturnCodes, java.math.BigDecimal[] arrTranid){
        // A return code of 1 counts one row. Codes above 1 add their value and log a warning. A
        // code of 0 logs a warning and counts nothing. Negative codes are logged and not counted.
        int nBatchSize = nBatchReturnCodes.length;
        int nNumTrans = arrTranid.length;
        int nNumDeleted = 0;
        /* Don't let the indexing go out of bounds of the list of
         * transaction ids.
         */
        
        if (nNumTrans < nBatchSize) {
            nBatchSize = nNumTrans;
        }
        
        for (int ii = 0; ii < nBatchSize; ii++) {
            if (nBatchReturnCodes[ii] == 1) {
                nNumDeleted++;
            } else if (nBatchReturnCodes[ii] > 1) {
                nNumDeleted += nBatchReturnCodes[ii];
                LOG.logWarning("Unexpected batch Return code = " + nBatchReturnCodes[ii]
                    + " for tranid: " + arrTranid[ii]);
            } else if (nBatchReturnCodes[ii] == 0){
                LOG.logWarning("Unexpected Batch Return code = " + nBatchReturnCodes[ii]
                    + " for tranid: " + arrTranid[ii]);
            } else if (nBatchReturnCodes[ii] < 0){
                LOG.logWarning("Batch Return code = " + nBatchReturnCodes[ii]
                    + " for tranid: " + arrTranid[ii]);
            }
        } // for ii
        return nNumDeleted;
    }

    /**
     * This method deletes a list of transactions based on the 
     * deleteTransList method, deleting rows from rp_trans by
     * transaction id instead of by spid pool
     * 
     * @param deleteList
     *        List of applied transactions to be deleted.
     * @param pMeter
     *        Associated progress meter for applied transaction list.
     */

    private boolean deleteNoPoolTransList(List<Transaction> deleteList, ProgressMeter pMeter)
        throws GdbcSqlException, InterruptedException
    {
        int    nIdx      = 0;
        ListIterator<Transaction> li = deleteList.listIterator();
        // Sized for the whole list. When transactions are skipped, only the first nIdx slots are
        // filled.
        BigDecimal [] arrTranid = new BigDecimal[deleteList.size()];
        int nPrevTransCount = m_nTranCount;
        while (li.hasNext()) {
            Transaction trans = li.next();
            // Verify that we have not already deleted this transaction
            if (trans.isCopyTransaction() || !m_setTransList.add(trans)) continue;

            // Use the rp_uid to figure out which spid pool it is from.
            int nSpid = trans.getRpUid() / m_transPoolSize;

            // Add the transaction id to our temp table
            m_TempTable.addRow(trans.getTranId(), nSpid);

            arrTranid[nIdx++] = new java.math.BigDecimal (trans.getTranId());
            m_nTranCount ++;
            m_nRowCount  += trans.getNumRows();
            updateMirrorTableList(trans.getTableIdList());
            // Maintain spid count
            m_setSpidList.add(nSpid);
        }
        // No point in committing if there is nothing else to commit.
        if (nPrevTransCount < m_nTranCount ){
            m_TempTable.commit();
        }
        // Unlike the pooled path, this neither waits for the retriever nor applies any batching
        // threshold. It deletes on every call, resets unless a mirror lock was refused, and
        // always returns true.
        deleteByTranId (Arrays.copyOf(arrTranid, nIdx));
        // Now remove it from the internal queue for next time.
        if (deleteMirrorTables()) {
            resetForNextDelete(deleteList, pMeter);
        }
        boolean blistDeleted = true;
        return blistDeleted;
    }

    /**
     * Deletes a list of transactions from the rp_trans and mirror tables.
     *
     * @param deleteList
     *        List of applied transactions to be deleted.
     * @param pMeter
     *        Associated progress meter for applied transaction list.
     *
     * @return Returns true if the transaction list was successfully
     *         deleted, false if the transaction list was not deleted.
     *
     * @exception GdbcSqlException
     *            Thrown when a SQL Exception occurs
     * @exception InterruptedException
     *            Thrown when a thread's wait is interrupted.
     */
    private boolean deleteTransList(List<Transaction> deleteList, ProgressMeter pMeter)
        throws GdbcSqlException, InterruptedException
    {
        boolean blistDeleted = false;

        // Pending state carries over between calls until a flush. This value tells whether the
        // current call added anything new.
        int nPrevTransCount = m_nTranCount;

        // Load up from the super transaction list the transaction ids
        for (Transaction trans : deleteList) {
            // Verify that we have not already deleted this transaction
            if (trans.isCopyTransaction() || !m_setTransList.add(trans)) continue;

            // Use the rp_uid to figure out which spid pool it is from.
            int nSpid = trans.getRpUid() / m_transPoolSize;

            // Add the transaction id to our temp table
            m_TempTable.addRow(trans.getTranId(), nSpid);

            m_nTranCount ++;
            m_nRowCount  += trans.getNumRows();

            updateMirrorTableList(trans.getTableIdList());

            // Maintain spid count
            m_setSpidList.add(nSpid);
        }

        // Send the changes to the table server
        // No point in committing if there is nothing else to commit.
        if (nPrevTransCount < m_nTranCount ){
            m_TempTable.commit();
        }

        // Delete once enough transactions or rows have been collected,
        // or when no new transactions were added since the last call
        if (m_nTranCount > 5000 || m_nRowCount > 10000 ||
            (m_nTranCount > 0 && nPrevTransCount == m_nTranCount)) {
            // rp_trans is committed before the retriever wait. If the wait fails, the next flush
            // repeats this update, and already-marked rows are excluded from it.
            deleteRpTrans();

            // Make sure retriever is not working on the mirror tables by
            // waiting for retriever to complete its processing
            if (m_MirrorLockMgr.waitForRetriever(m_lRetrWaitTime)) {
                // Interval was successful, reset waitTime
                m_lRetrWaitTime = 30000;

                // Remove processed rows from mirror tables. Applied transactions are released only
                // after both rp_trans and the mirror tables have been processed. Until then they
                // remain pending.
                if (deleteMirrorTables()) {
                    resetForNextDelete(deleteList, pMeter);
                    blistDeleted = true;
                }
            }
            else {
                // Interval was unsuccessful, log info message and double waitTime
                LOG.logInfo(omniMessages.qtcRetrieverWait());
                m_lRetrWaitTime *= 2;
            }
        }

        // False when the thresholds are not reached, the retriever wait fails or a mirror lock is
        // refused. In these cases the pending state is kept for the next call.
        return blistDeleted;
    }
}
