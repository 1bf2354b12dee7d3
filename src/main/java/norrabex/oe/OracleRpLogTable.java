/*
 * Stores and reads rows of the rp_log table in the schema given as the metabase owner. It inserts
 * captured log rows, marks a transaction's rows committed, deletes rolled-back, emptied or
 * processed rows, and queries open and committed transactions. Prepared statements are built
 * lazily from the SQL templates on first use, cached in fields and reused; a failure in most
 * methods calls reset, which closes and clears the cached statements so the next call rebuilds
 * them. Inserts and request deletes are queued in batches and flushed at MAX_BATCH_STMNTS or by
 * the explicit execute methods. Methods that return a GdbcResultSet leave it open for the caller
 * to release through closeResultSet and closeStatement.
 */
package norrabex.oe;

import java.text.MessageFormat;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;

public final class OracleRpLogTable {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleRpLogTable.class);

    /**
     * Flush threshold shared by the insert batch and the request-delete batch: when the 100th
     * statement is queued on either one, that batch is executed at once rather than waiting for an
     * explicit execute call.
     */
    private final int MAX_BATCH_STMNTS = 100;
    /**
     * Single connection used to create every statement. Committing the request-delete batch goes
     * through the statement executor against this same connection.
     */
    private final GdbcConnection m_conn;
    /**
     * Substituted for {0} in every SQL template, so all table, index-hint and sequence references
     * point at this schema.
     */
    private final String m_sMetabaseOwner;
    /**
     * Runs, logs and closes every statement and result set for this class. Either it is built from
     * the component owner or it is supplied by the caller.
     */
    private final StatementExecutor m_stmtExecutor;
    /**
     * Each cached prepared statement below starts null, is created by the first method that needs
     * it and is then rebound and reused on later calls. reset sets them back to null.
     */
    private GdbcPreparedStatement m_stmtInsert;
    private GdbcPreparedStatement m_stmtDeleteTransaction;
    private GdbcPreparedStatement m_stmtDeleteSingleTransaction;
    private GdbcPreparedStatement m_stmtDeleteRows;
    private GdbcPreparedStatement m_stmtUpdateTransactionCommit;
    private GdbcPreparedStatement m_stmtDeleteTransactionRequest;
    private GdbcPreparedStatement m_stmtQueryCommittedTransactions;
    private GdbcPreparedStatement m_stmtQueryCommittedTransactionsByCscn;
    private GdbcPreparedStatement m_stmtQueryOpenTransaction;
    private GdbcPreparedStatement m_stmtQueryMinSeq;
    private GdbcPreparedStatement m_stmtQueryMaxSeq;
    private GdbcPreparedStatement m_stmtQueryMaxCscn;
    private GdbcPreparedStatement m_stmtDeleteStartRow;

    /**
     * RP_LOG_SEQ is filled by the database sequence inside the VALUES list, so there are 24
     * columns but only 23 placeholders. Placeholder 4 therefore binds RP_REQUEST_ID, the fifth
     * column, and every later index is one lower than its column position.
     */
    private static final String INSERT_ROW_STMT =
            "insert into {0}.rp_log  " +
                    "(DB_TRAN_ID, RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, RP_REQUEST_ID, CONTINUATION_ROW, RP_COMMITTED, " +
                    "ROW_ID, SCN, CSCN, RP_R_TSTAMP, RP_T_TSTAMP, RP_O_TRAN_ID, RP_O_DBID, RP_O_TRAN_SQ, RP_1st_SHDW, RP_M_OWNER, RP_M_TABLE, RP_USER_NAME, RP_M_TYPE," +
                    " THREAD_ID, RP_CAPTURE_TIME, SQL_REDO, LOB_SQL)  " +
                    "values (?,?,?,RP_LOG_SEQ.nextval,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

    /**
     * Matches on transaction id and thread id only, so the rows of every request for that
     * transaction on that thread are removed, committed or not.
     */
    private static final String DELETE_TRANS_STMT =
            "delete /*+ INDEX({0}.rp_log ZRP_LOG2) */ from {0}.rp_log where rp_m_tran_id = ? and thread_id = ?";

    /**
     * Matches on transaction id and request id with no thread filter, so rows from every thread
     * are removed.
     */
    private static final String DELETE_SINGLE_TRANS_STMT =
            "delete /*+ INDEX({0}.rp_log ZRP_LOG2) */ from {0}.rp_log where rp_m_tran_id = ? and rp_request_id = ?";

    /**
     * Both bounds on rp_m_tran_sq are inclusive. deleteRows sets them so that a single sequence
     * can be targeted by passing the same value twice.
     */
    private static final String DELETE_ROWS_STMT =
            "delete /*+ INDEX({0}.rp_log ZRP_LOG2) */ from {0}.rp_log  " +
                    "where rp_m_tran_id = ? and rp_request_id = ? and thread_id = ? and " +
                    "rp_m_tran_sq >= ? and rp_m_tran_sq <= ?";

    /**
     * Restricted to rows whose rp_m_type is 6, for one transaction, request and thread.
     */
    private static final String DELETE_START_ROW_STMT =
            "delete /*+ INDEX({0}.rp_log ZRP_LOG2) */ from {0}.rp_log  " +
                    "where rp_m_tran_id = ? and rp_request_id = ? and thread_id = ? and " +
                    "rp_m_type=6";

    /**
     * Every matching row gets the same commit timestamp and the same rp_log_seq. A transaction's
     * rows therefore fall together in a log-sequence range query.
     */
    private static final String UPDATE_TRANS_COMMIT_STMT =
            "update /*+ INDEX({0}.rp_log ZRP_LOG2) */ {0}.rp_log set rp_committed = 1, rp_t_tstamp = ?, rp_log_seq = ?  " +
                    "where rp_m_tran_id = ? and rp_request_id = ?";

    /**
     * Uses nextval, so each execution advances the sequence; the value read is never handed out
     * again.
     */
    private static final String QUERY_SEQ_NEXTVAL_STMT =
            "select {0}.rp_log_seq.nextval from sys.dual ";

    /**
     * The thread id is formatted into the text with the pattern #0, which drops grouping
     * separators: thread 1234 becomes 1234, not 1,234. Ordering by rp_committed descending returns
     * the groups with value 2 before those with value 0.
     */
    private static final String QUERY_OPEN_TRANS_STMT =
            "select distinct rp_m_tran_id, rp_request_id, rp_user_name, rp_committed," +
                    "max(scn), max(rp_m_tran_sq), min(rp_r_tstamp), count(*), max(db_tran_id) " +
                    "from {0}.rp_log where (rp_committed = 0 or rp_committed = 2) and thread_id = {1,number,#0} group by rp_request_id, rp_m_tran_id, rp_user_name, rp_committed order by rp_committed desc";

    /**
     * Counts only uncommitted rows at the given SCN whose continuation_row is 0 or 32. The four
     * numbers are inlined with #0 patterns rather than bound.
     */
    private static final String QUERY_NUM_SCN_STMT =
            "select count(*) from {0}.rp_log " +
                    "where rp_m_tran_id = {1,number,#0} " +
                    "and rp_request_id= {2, number, #0} " +
                    "and thread_id = {3, number, #0} " +
                    "and scn = {4, number, #0} " +
                    "and rp_committed = 0 " +
                    "and (continuation_row = 0 or continuation_row = 32)";

    /**
     * Returns the highest rp_log_seq among the transaction's rp_m_type 7 rows on one thread.
     * Because it is an aggregate, the query yields a row even when nothing matches.
     */
    private static final String QUERY_COMMIT_LOG_SEQ =
            "select max(rp_log_seq) from {0}.rp_log " +
                    "where rp_m_tran_id = {1,number,#0} " +
                    "and rp_m_type = 7 " +
                    " and  thread_id = {2,number,#0}";

    /**
     * Both the transaction id and the request id are bound. Matching rows are
     * deleted whatever their rp_committed value.
     */
    private static final String DELETE_TRANS_REQUEST_STMT =
            "delete /*+ INDEX({0}.rp_log ZRP_LOG2) */  from {0}.rp_log " +
                    "where rp_m_tran_id = ? and rp_request_id = ?";

    /**
     * Built as literal SQL on each call. Only rows with rp_committed = 0 are removed, so committed
     * rows of the same transaction and request survive.
     */
    private static final String DELETE_OPEN_TRANS_STMT =
            "delete /*+ INDEX({0}.rp_log ZRP_LOG2) */  from {0}.rp_log " +
                    "where rp_m_tran_id = {1,number,#0} and rp_request_id = {2,number,#0} and rp_committed=0";

    /**
     * The ordering is applied inside the subquery before the rownum cut, so the cap keeps the
     * lowest CSCN values. rownum < 130000 allows at most 129999 rows per call. CSCN is strictly
     * greater than the bound, and only rows with rp_committed above 0 qualify.
     */
    private static final String QUERY_COMMITTED_REQUEST_TRANS_WITH_CSCN_STMT =
            "select * from (select /*+ INDEX({0}.rp_log ZRP_LOG) */ RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, CONTINUATION_ROW, ROW_ID, SCN, CSCN,  RP_R_TSTAMP, RP_T_TSTAMP, RP_O_TRAN_ID, RP_O_DBID, RP_O_TRAN_SQ, RP_1st_SHDW," +
                    " RP_M_OWNER, RP_M_TABLE, RP_USER_NAME, RP_M_TYPE, SQL_REDO, LOB_SQL, RP_COMMITTED, THREAD_ID, DB_TRAN_ID, RP_CAPTURE_TIME " +
                    " from {0}.rp_log where CSCN > ? and rp_request_id = ? and rp_committed > 0" +
                    " order by CSCN, RP_M_TRAN_ID, RP_M_TRAN_SQ, CONTINUATION_ROW DESC) where rownum < 130000";
    /**
     * Both log-sequence bounds are inclusive. Rows come back grouped by log sequence, then in
     * transaction-sequence order, with higher continuation_row values first within one sequence.
     */
    private static final String QUERY_COMMITTED_REQUEST_TRANS_WITH_SEQ_STMT =
            "select /*+ INDEX({0}.rp_log ZRP_LOG) */ RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, CONTINUATION_ROW, ROW_ID, SCN, CSCN,  RP_R_TSTAMP, RP_T_TSTAMP, RP_O_TRAN_ID, RP_O_DBID, RP_O_TRAN_SQ, RP_1st_SHDW," +
                    " RP_M_OWNER, RP_M_TABLE, RP_USER_NAME, RP_M_TYPE, SQL_REDO, LOB_SQL, RP_COMMITTED, THREAD_ID, DB_TRAN_ID, RP_CAPTURE_TIME " +
                    " from {0}.rp_log where rp_log_seq >= ? and rp_log_seq <= ? and rp_request_id = ? and rp_committed > 0" +
                    " order by RP_LOG_SEQ, RP_M_TRAN_SQ, CONTINUATION_ROW DESC";

    /**
     * Aggregates over the whole table with no request or commit filter.
     */
    private static final String QUERY_MIN_SEQ =
            "select  /*+ INDEX({0}.rp_log ZRP_LOG) */ min(RP_LOG_SEQ) from {0}.rp_log ";

    /**
     * Aggregates over the whole table with no request or commit filter, like QUERY_MIN_SEQ.
     */
    private static final String QUERY_MAX_SEQ =
            "select  /*+ INDEX({0}.rp_log ZRP_LOG) */ max(RP_LOG_SEQ) from {0}.rp_log ";

    /**
     * The cscn > 0 filter skips rows inserted uncommitted, because insertRow stores 0 in CSCN for
     * those.
     */
    private static final String QUERY_MAX_CSCN =
            "select  /*+ INDEX({0}.rp_log ZRP_LOG) */ max(CSCN) from {0}.rp_log where rp_request_id=? and cscn > 0";
    
    /**
     * In MessageFormat a doubled single quote yields one literal quote. The template therefore
     * produces rp_r_tstamp < 'value', a string comparison against the formatted timestamp.
     */
    private static final String QUERY_OPEN_TRANS_BY_TIMESTAMP =
            "select  RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, ROW_ID, SCN,  RP_R_TSTAMP, RP_T_TSTAMP, RP_M_OWNER, RP_USER_NAME, RP_M_TYPE, SQL_REDO from {0}.rp_log " +
                    "where rp_request_id = {1,number,#0} and rp_committed = 0 and  rp_r_tstamp < \'\'{2}\'\'";

    /**
     * Returns only the uncommitted rows of one transaction and request, in transaction-sequence
     * order.
     */
    private static final String QUERY_OPEN_TRANSACTION =
            "select /*+ INDEX({0}.rp_log ZRP_LOG2) */ RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, CONTINUATION_ROW, ROW_ID, SCN, CSCN,  RP_R_TSTAMP, RP_T_TSTAMP, " +
                    "RP_O_TRAN_ID, RP_O_DBID, RP_O_TRAN_SQ, RP_1st_SHDW, RP_M_OWNER, RP_M_TABLE, RP_USER_NAME, RP_M_TYPE, SQL_REDO, LOB_SQL, RP_COMMITTED, THREAD_ID, DB_TRAN_ID, " +
                    "RP_CAPTURE_TIME  from {0}.rp_log where rp_m_tran_id = ? and rp_request_id = ? and rp_committed = 0 order by RP_M_TRAN_ID, RP_M_TRAN_SQ, CONTINUATION_ROW DESC";


    //******************************************
    //******************************************
    //              P U B L I C
    //******************************************
    //******************************************

    public static OracleRpLogTable createInstance(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner) {
        // Builds a new StatementExecutor from the component owner.
        return new OracleRpLogTable(conn, sMetabaseOwner, componentOwner);
    }

    public static OracleRpLogTable createInstance(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
        // Shares the given executor instead of building one.
        return new OracleRpLogTable(conn, sMetabaseOwner, stmtExecutor);
    }

    /**
     * No statements are prepared here; each is created on first use.
     */
    private OracleRpLogTable(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner) {
        m_conn = conn;
        m_sMetabaseOwner = sMetabaseOwner;
        m_stmtExecutor = new StatementExecutor(componentOwner);
    }

    private OracleRpLogTable(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
        m_conn = conn;
        m_sMetabaseOwner = sMetabaseOwner;
        m_stmtExecutor = stmtExecutor;
    }

    /**
     * Queues one row on the insert batch. CSCN is taken from the transaction only when nCommitted
     * > 0 and a transaction is attached; otherwise 0 is stored. The batch is executed at once when
     * bExecuteBatch is true or when it reaches MAX_BATCH_STMNTS. Otherwise the row stays pending
     * until a later call flushes it.
     */
    public void insertRow(LogRow row, int nRequestId, int nCommitted, String sCommitTimestamp, boolean bExecuteBatch) throws GdbcSqlException {
        boolean bSuccess = false;
        TransactionRow tranRow = row.getTransactionRow();
        long lCScn = 0;
        Transaction trans = tranRow.getTransaction();
        // With nCommitted = 0, CSCN stays 0 even if the transaction already knows its CSCN.
        // queryMaxCscn depends on this zero to skip open rows.
        if ((null != trans) && (nCommitted > 0)) {
            lCScn = trans.getCscn();
        }
        try {
            // The first call prepares the insert; later calls rebind the same statement until
            // reset clears it.
            if (m_stmtInsert == null) {
                String sSql = java.text.MessageFormat.format(INSERT_ROW_STMT, m_sMetabaseOwner);
                m_stmtInsert = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_INSERT);
            }

            if (OmniLogger.isSqlDebugLogging())
                LOG.logInfo("New rp_log row: request=" + nRequestId + ", tranId=" + row.getNumTranId() +
                        ", tranSq=" + tranRow.getSequence() + ", rowSeq=" + row.getRowSequence() + ", rowTs=" + row.getRowTimestamp() + ", commitTs=" + sCommitTimestamp +
                        ", tranStartTs=" + row.getStartTimestamp() + ", committed=" + nCommitted + ", rowId=" + row.getRowId() + ", threadId=" + row.getThreadId() + ", scn=" + row.getScn() +
                        ", capture time=" + row.getCaptureTimestamp() + ", " + row.getSqlRedo());

            //(DB_TRAN_ID, RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, RP_REQUEST_ID, CONTINUATION_ROW,
            //RP_COMMITTED, ROW_ID, SCN, CSCN, RP_R_TSTAMP, RP_T_TSTAMP, RP_O_TRAN_ID, RP_O_DBID,
            //RP_O_TRAN_SQ, RP_1st_SHDW, RP_M_OWNER,  RP_M_TABLE, RP_USER_NAME, RP_M_TYPE,
            //THREAD_ID, RP_CAPTURE_TIME, SQL_REDO, LOB_SQL)
            m_stmtInsert.setCharacter(1, row.getDatabaseTransactionId());
            m_stmtInsert.setLong(2, row.getNumTranId());
            m_stmtInsert.setInt(3, tranRow.getSequence());
            m_stmtInsert.setInt(4, nRequestId);
            m_stmtInsert.setInt(5, row.getRowSequence());
            m_stmtInsert.setInt(6, nCommitted);
            m_stmtInsert.setCharacter(7, row.getRowId());
            m_stmtInsert.setLong(8, row.getScn());
            m_stmtInsert.setLong(9, lCScn);
            m_stmtInsert.setCharacter(10, row.getRowTimestamp());
            m_stmtInsert.setCharacter(11, sCommitTimestamp);

            // Without a shadow row the shadow columns get null or 0, so no stale shadow values
            // from a previous bind are carried into this batch entry.
            ShadowRow shadowRow = row.getShadow();
            if (shadowRow != null) {
                m_stmtInsert.setCharacter(12, shadowRow.getTranId());
                m_stmtInsert.setInt(13, shadowRow.getDbid());
                m_stmtInsert.setInt(14, shadowRow.getSequence());
                // RP_1st_SHDW bit flags: 1 = first shadow, 4 = lost collision, 8 = new key collision
                int nFirstShadow = 0;
                if (shadowRow.isFirstShadow()) {
                    nFirstShadow |= 1;
                }
                if (shadowRow.isCSLostCollision()) {
                    nFirstShadow |= 4;
                }
                if (shadowRow.isCSNewKeyCollision()) {
                    nFirstShadow |= 8;
                }
                m_stmtInsert.setInt(15, nFirstShadow);
            } else {
                m_stmtInsert.setCharacter(12, null);
                m_stmtInsert.setInt(13, 0);
                m_stmtInsert.setInt(14, 0);
                m_stmtInsert.setInt(15, 0);
            }
            m_stmtInsert.setCharacter(16, row.getTableOwner());
            m_stmtInsert.setCharacter(17, row.getUnQualifiedTableName());
            m_stmtInsert.setCharacter(18, (trans != null) ? trans.getTransactionUserName() : null);
            m_stmtInsert.setInt(19, row.getOpType());
            m_stmtInsert.setInt(20, row.getThreadId());
            m_stmtInsert.setCharacter(21, row.getCaptureTimestamp());
            m_stmtInsert.setCharacter(22, row.getSqlRedo());
            m_stmtInsert.setCharacter(23, row.getLobSql());
            // Only queues the row; nothing reaches the database here unless the check after the
            // try block flushes the batch.
            m_stmtInsert.addBatch();
            bSuccess = true;
        } finally {
            // If anything failed, including creating the statement, every cached statement is
            // closed and dropped so the next call starts fresh.
            if (!bSuccess)
                reset();
        }

        // Runs after the try block, so a failure while flushing goes through executeInsertBatch's
        // own reset path rather than this one.
        if (bExecuteBatch || (m_stmtInsert.getCountBatchedStatements() >= MAX_BATCH_STMNTS))
            executeInsertBatch();
    }


    public void closeResultSet(GdbcResultSet rs) throws GdbcSqlException {
        // Does nothing when no executor is set.
        if (m_stmtExecutor != null)
            m_stmtExecutor.closeResultSet(rs);
    }

    public void closeStatement(GdbcStatement stmt) throws GdbcSqlException {
        if (m_stmtExecutor != null)
            m_stmtExecutor.closeStatement(stmt);
    }

    /**
     * Flushes whatever is queued on the insert statement. It is a no-op when the statement was
     * never created or nothing is pending, so callers can invoke it unconditionally, for example
     * at the end of a unit of work.
     */
    public void executeInsertBatch() throws GdbcSqlException {
        boolean bSuccess = false;
        try {
            if (m_stmtInsert != null) {
                if (m_stmtInsert.getCountBatchedStatements() > 0)
                    m_stmtExecutor.loggedBatchExecute(m_stmtInsert);
            }
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
    }

    /**
     * Removes a transaction's rows on one thread across all requests and returns the number
     * deleted. Executes immediately instead of batching.
     */
    public int deleteTransactionRows(long lRepTranId, int nThreadId) throws GdbcSqlException {
        boolean bSuccess = false;
        int nNumDeleted = 0;
        try {
            if (m_stmtDeleteTransaction == null) {
                String sSql = java.text.MessageFormat.format(DELETE_TRANS_STMT, m_sMetabaseOwner);
                m_stmtDeleteTransaction = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
            }
            m_stmtDeleteTransaction.setLong(1, lRepTranId);
            // The int thread id is widened and bound as a long.
            m_stmtDeleteTransaction.setLong(2, nThreadId);

            LOG.logInfo("Rolling back transaction from rp_log for tranid=" + lRepTranId + " and threadId=" + nThreadId);
            nNumDeleted = m_stmtExecutor.loggedExecute(m_stmtDeleteTransaction);
            LOG.logInfo("Rollback removed " + nNumDeleted + " rows");
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }


        return nNumDeleted;
    }

    /**
     * Removes a transaction's rows for one request across all threads and returns the number
     * deleted.
     */
    public int deleteSingleTransaction(long lRepTranId, int nRequestId) throws GdbcSqlException {
        boolean bSuccess = false;
        int nNumDeleted = 0;
        try {
            if (m_stmtDeleteSingleTransaction == null) {
                String sSql = java.text.MessageFormat.format(DELETE_SINGLE_TRANS_STMT, m_sMetabaseOwner);
                m_stmtDeleteSingleTransaction = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
            }
            m_stmtDeleteSingleTransaction.setLong(1, lRepTranId);
            m_stmtDeleteSingleTransaction.setInt(2, nRequestId);
            LOG.logInfo("Deleting already processed transaction from rp_log for tranid=" + lRepTranId + " and requesId=" + nRequestId);
            nNumDeleted = m_stmtExecutor.loggedExecute(m_stmtDeleteSingleTransaction);
            LOG.logInfo("Delete transaction removed " + nNumDeleted + " rows");
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
        return nNumDeleted;
    }

    /**
     * Uses a one-off plain statement with the ids formatted into the SQL text. The executor closes
     * it after running, so nothing is cached for this delete.
     */
    public void deleteOpenTransactionRows(long lRepTranId, int nRequestId) throws GdbcSqlException {
        boolean bSuccess = false;
        try {
            String sSql = java.text.MessageFormat.format(DELETE_OPEN_TRANS_STMT, m_sMetabaseOwner, new Long(lRepTranId), new Integer(nRequestId));
            GdbcStatement delStmt = m_conn.createStatement();
            delStmt.setSql(sSql, GdbcStatement.SQL_DELETE_WHERE);
            m_stmtExecutor.loggedExecuteAndClose(delStmt);
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
    }

    /**
     * Backs out the row range between the last backed-out transaction sequence and the current
     * one. For example, current sequence 12 with last backout 8 deletes sequences 8 through 12. A
     * last backout of 0 means none was recorded, so only sequence 12 is deleted.
     */
    public void deleteRows(LogRow row) throws GdbcSqlException {
        boolean bSuccess = false;
        int nHighestTranSq = row.getTransactionRow().getSequence();
        int nLowestTranSq = row.getLastBackoutTranSq();
        if (0 == nLowestTranSq)
            nLowestTranSq = nHighestTranSq;

        try {
            if (m_stmtDeleteRows == null) {
                String sSql = java.text.MessageFormat.format(DELETE_ROWS_STMT, m_sMetabaseOwner);
                m_stmtDeleteRows = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
            }
            m_stmtDeleteRows.setLong(1, row.getNumTranId());
            // Request number and thread come from the row itself, so only that request's rows on
            // that thread are touched.
            m_stmtDeleteRows.setInt(2, row.getRequest().getRequestNumber());
            m_stmtDeleteRows.setInt(3, row.getThreadId());
            m_stmtDeleteRows.setLong(4, nLowestTranSq);
            m_stmtDeleteRows.setLong(5, nHighestTranSq);

            int nNumUpdated = m_stmtExecutor.loggedExecute(m_stmtDeleteRows);
            LOG.logInfo("Backed out rows for partial transaction " + row.getDatabaseTransactionId() + ", request " + row.getRequest().getLabel() + " by deleting " + nNumUpdated + " rows");
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
    }

    /**
     * Deletes the start row of a transaction found to be empty, scoped to the row's transaction,
     * request and thread. The delete count is not checked.
     */
    public void deleteStartRow(LogRow row) throws GdbcSqlException {
        boolean bSuccess = false;
        try {
            if (m_stmtDeleteStartRow == null) {
                String sSql = java.text.MessageFormat.format(DELETE_START_ROW_STMT, m_sMetabaseOwner);
                m_stmtDeleteStartRow = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
            }
            m_stmtDeleteStartRow.setLong(1, row.getNumTranId());
            m_stmtDeleteStartRow.setInt(2, row.getRequest().getRequestNumber());
            m_stmtDeleteStartRow.setInt(3, row.getThreadId());

            m_stmtExecutor.loggedExecute(m_stmtDeleteStartRow);
            LOG.logInfo("Deleted start row because transaction was empty for transaction " + row.getTranId() + ", request label= "
                    + row.getRequest().getLabel() + ", threadId =" + row.getThreadId());

            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
    }

    /**
     * Draws a new value from the sequence, then stamps it and the commit timestamp onto every row
     * of the transaction for this request while setting rp_committed to 1. Unlike the other
     * writers, this method does not call reset on failure.
     */
    public void updateTransactionToCommitted(String sCommitTimestamp, long lRepTranId, int nRequestId) throws GdbcSqlException {

        if (m_stmtUpdateTransactionCommit == null) {
            String sSql = java.text.MessageFormat.format(UPDATE_TRANS_COMMIT_STMT, m_sMetabaseOwner);
            m_stmtUpdateTransactionCommit = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_UPDATE);
        }
        // Fetched before the update is executed, so each commit consumes exactly one sequence
        // value even if no rows match.
        long lCurSequence = getCurrentSequence();
        m_stmtUpdateTransactionCommit.setCharacter(1, sCommitTimestamp);
        m_stmtUpdateTransactionCommit.setLong(2, lCurSequence);
        m_stmtUpdateTransactionCommit.setLong(3, lRepTranId);
        m_stmtUpdateTransactionCommit.setInt(4, nRequestId);
        m_stmtExecutor.loggedExecute(m_stmtUpdateTransactionCommit);
    }

    /**
     * Returns one summary row per open transaction group on the thread: max SCN, max transaction
     * sequence, earliest row timestamp, row count and max database transaction id. A new statement
     * is made on each call; the caller must close both the returned result set and its statement.
     */
    public GdbcResultSet queryOpenTransactions(int nThreadId) throws GdbcSqlException {
        GdbcStatement stmt = null;
        GdbcResultSet rs = null;
        Object[] args = {m_sMetabaseOwner, new Integer(nThreadId)};
        String sSql = java.text.MessageFormat.format(QUERY_OPEN_TRANS_STMT, args);
        try {
            stmt = m_conn.createStatement();
            stmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            rs = m_stmtExecutor.loggedQuery(stmt);
        } finally {
            // The statement is closed here only when no result set was produced; on success it
            // must stay open for the caller to read.
            if (rs == null && stmt != null) {
                m_stmtExecutor.closeStatement(stmt);
            }
        }
        return rs;
    }

    /**
     * Counts the uncommitted head rows at the given SCN. A count of 0 is logged as an error but
     * still returned, so the caller decides how to react. The statement and result set are closed
     * before returning.
     */
    public int queryMaxScnCount(long lRepTranId, Integer nRequestId, long lScn, int nThreadId) throws GdbcSqlException {
        GdbcStatement stmt = null;
        GdbcResultSet rs = null;
        int nScnCount = 0;

        Object[] args = {m_sMetabaseOwner, new Long(lRepTranId), nRequestId, new Integer(nThreadId), new Long(lScn)};
        String sSql = java.text.MessageFormat.format(QUERY_NUM_SCN_STMT, args);

        try {
            stmt = m_conn.createStatement();
            stmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            rs = m_stmtExecutor.loggedQuery(stmt);
            // The count query yields a single row; if it is missing, the count stays 0 and is
            // reported as an error below.
            if (rs.next())
                nScnCount = rs.getInt(1);

            if (nScnCount == 0) {
                String sError = "Invalid SCN count for TransactionId = " + lRepTranId + "; SCN = " + lScn + "; SCN rows found = " + nScnCount;
                LOG.logError(sError);
            }
        } finally {
            m_stmtExecutor.closeResultSet(rs);
            m_stmtExecutor.closeStatement(stmt);
        }
        return nScnCount;
    }

    /**
     * Reads the highest rp_log_seq among the transaction's rp_m_type 7 rows on the thread. Returns
     * 0 when no row is fetched. Both the statement and the result set are closed before returning.
     */
    public long queryCommitLogSeq(long lRepTranId, int nThreadId) throws GdbcSqlException {
        GdbcStatement stmt = null;
        GdbcResultSet rs = null;
        long lLogSeq = 0;

        Object[] args = {m_sMetabaseOwner, new Long(lRepTranId), new Integer(nThreadId)};
        String sSql = java.text.MessageFormat.format(QUERY_COMMIT_LOG_SEQ, args);
        try {
            stmt = m_conn.createStatement();
            stmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            rs = m_stmtExecutor.loggedQuery(stmt);
            if (rs.next()) {
                lLogSeq = rs.getLong(1);
            }
        } finally {
            m_stmtExecutor.closeResultSet(rs);
            m_stmtExecutor.closeStatement(stmt);
        }
        return lLogSeq;
    }

    /**
     * Queues a delete of the transaction's rows for one request. Only the 100th queued entry
     * triggers execution, and then commit if bCommit is set. The caller must call
     * executeDeleteRequestTransactionBatch to run a smaller remainder. This method does not reset
     * on failure.
     */
    public void deleteRequestTransaction(long lRepTranId, int nRequestId, boolean bCommit) throws GdbcSqlException {
        if (m_stmtDeleteTransactionRequest == null) {
            Object[] args = {m_sMetabaseOwner};
            String sSql = java.text.MessageFormat.format(DELETE_TRANS_REQUEST_STMT, args);
            m_stmtDeleteTransactionRequest = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE_WHERE);
        }
        m_stmtDeleteTransactionRequest.setLong(1, lRepTranId);
        m_stmtDeleteTransactionRequest.setInt(2, nRequestId);
        if (OmniLogger.isSqlDebugLogging())
            LOG.logSqlDebug("Deleted from rp_log tranid = " + lRepTranId);

        // The log message above is written before the row is actually deleted; the delete only
        // runs when the batch is executed.
        m_stmtDeleteTransactionRequest.addBatch();
        if (m_stmtDeleteTransactionRequest.getCountBatchedStatements() >= MAX_BATCH_STMNTS) {
            if (OmniLogger.isSqlDebugLogging())
                LOG.logSqlDebug("Executing batch of " + m_stmtDeleteTransactionRequest.getCountBatchedStatements() + " rows.");
            executeDeleteRequestTransactionBatch(bCommit);
        }
    }

    /**
     * Runs any queued request deletes and, when bCommit is true, commits on the shared connection.
     * The commit happens only if something was executed, so an empty batch never commits.
     */
    public void executeDeleteRequestTransactionBatch(boolean bCommit) throws GdbcSqlException {
        boolean bSuccess = false;
        try {
            if (m_stmtDeleteTransactionRequest != null) {
                if (m_stmtDeleteTransactionRequest.getCountBatchedStatements() > 0) {
                    m_stmtExecutor.loggedBatchExecute(m_stmtDeleteTransactionRequest);
                    if (bCommit)
                        m_stmtExecutor.doCommit(m_conn);
                }
            }
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
    }

    /**
     * Reads committed rows for one request with log sequence in [lPrevLogSeq, lMaxLogSeq]. A fetch
     * size of 100 is set once, when the statement is prepared. The returned result set belongs to
     * the cached statement, so a later call that rebinds it affects rows still being read.
     */
    public GdbcResultSet queryCommittedTransactions(long lPrevLogSeq, long lMaxLogSeq, int nRequestId) throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;
        try {
            if (m_stmtQueryCommittedTransactions == null) {
                Object[] args = {m_sMetabaseOwner};
                String sSql = java.text.MessageFormat.format(QUERY_COMMITTED_REQUEST_TRANS_WITH_SEQ_STMT, args);
                m_stmtQueryCommittedTransactions = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                m_stmtQueryCommittedTransactions.setFetchSize(100);
            }
            m_stmtQueryCommittedTransactions.setLong(1, lPrevLogSeq);
            m_stmtQueryCommittedTransactions.setLong(2, lMaxLogSeq);
            m_stmtQueryCommittedTransactions.setInt(3, nRequestId);
            if (OmniLogger.isSqlDebugLogging())
                LOG.logInfo("rp_log_seq >= " + lPrevLogSeq + ", rp_log_seq <= " + lMaxLogSeq);
            rs = m_stmtExecutor.loggedQuery(m_stmtQueryCommittedTransactions);
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
        return rs;
    }

    /**
     * Reads committed rows for one request with CSCN above lCscn, capped by the template's rownum
     * limit. The statement is cached and reused in the same way as the sequence-range variant.
     */
    public GdbcResultSet queryCommittedTransactions(long lCscn, int nRequestId) throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;
        try {
            if (m_stmtQueryCommittedTransactionsByCscn == null) {
                Object[] args = {m_sMetabaseOwner};
                String sSql = java.text.MessageFormat.format(QUERY_COMMITTED_REQUEST_TRANS_WITH_CSCN_STMT, args);
                m_stmtQueryCommittedTransactionsByCscn = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                m_stmtQueryCommittedTransactionsByCscn.setFetchSize(100);
            }
            m_stmtQueryCommittedTransactionsByCscn.setLong(1, lCscn);
            m_stmtQueryCommittedTransactionsByCscn.setInt(2, nRequestId);
            if (OmniLogger.isSqlDebugLogging())
                LOG.logInfo("rp_Log query CSCN = " + lCscn);
            rs = m_stmtExecutor.loggedQuery(m_stmtQueryCommittedTransactionsByCscn);
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
        return rs;
    }
    
    /**
     * Builds a new plain statement per call with the request id and the escaped timestamp
     * formatted into the SQL. It returns uncommitted rows whose row timestamp sorts before the
     * given value. The caller owns the returned result set and its statement.
     */
    public GdbcResultSet queryOpenTransactions(String sExpirationTime, int nRequestId) throws GdbcSqlException {
        GdbcResultSet rs = null;
        GdbcStatement curStmt = null;
        boolean bSuccess = false;
        try {

            // the timestamp is embedded in a quoted SQL literal, so single quotes are doubled
            String sQuotedExpirationTime = (sExpirationTime == null) ? null : sExpirationTime.replace("'", "''");
            Object[] args = {m_sMetabaseOwner, new Integer(nRequestId), sQuotedExpirationTime};
            String sSql = java.text.MessageFormat.format(QUERY_OPEN_TRANS_BY_TIMESTAMP, args);

            curStmt = m_conn.createStatement();
            curStmt.setSql(sSql, GdbcStatement.SQL_QUERY);

            rs = m_stmtExecutor.loggedQuery(curStmt);
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
        return rs;
    }
    
    /**
     * Returns all uncommitted rows of one transaction for one request, using a cached statement
     * with a fetch size of 100.
     */
    public GdbcResultSet queryOpenTransaction(long lTranId, int nRequestId) throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;
        try {

            if (m_stmtQueryOpenTransaction == null) {
                Object[] args = {m_sMetabaseOwner};
                String sSql = java.text.MessageFormat.format(QUERY_OPEN_TRANSACTION, args);
                m_stmtQueryOpenTransaction = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                m_stmtQueryOpenTransaction.setFetchSize(100);
            }

            m_stmtQueryOpenTransaction.setLong(1, lTranId);
            m_stmtQueryOpenTransaction.setInt(2, nRequestId);

            rs = m_stmtExecutor.loggedQuery(m_stmtQueryOpenTransaction);
            bSuccess = true;
        } finally {
            if (!bSuccess)
                reset();
        }
        return rs;
    }

    /**
     * Returns the smallest rp_log_seq in the table, or 0 when no row is fetched. The result set is
     * closed here, but the prepared statement stays cached.
     */
    public long queryMinSeq() throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;

        long lMinSeq = 0;
        try {
            if (m_stmtQueryMinSeq == null) {
                Object[] args = {m_sMetabaseOwner};
                String sSql = java.text.MessageFormat.format(QUERY_MIN_SEQ, args);
                m_stmtQueryMinSeq = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
            }
            rs = m_stmtExecutor.loggedQuery(m_stmtQueryMinSeq);
            if (rs.next()) {
                lMinSeq = rs.getLong(1);
                if (OmniLogger.isSqlDebugLogging())
                    LOG.logSqlDebug("DBG: Minlogseq from fetch is " + lMinSeq);
            }
            bSuccess = true;
        } finally {
            m_stmtExecutor.closeResultSet(rs);
            if (!bSuccess)
                reset();
        }
        return lMinSeq;
    }

    /**
     * Mirror of queryMinSeq for the largest rp_log_seq; it defaults to 0 in the same way.
     */
    public long queryMaxSeq() throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;

        long lMaxSeq = 0;
        try {
            if (m_stmtQueryMaxSeq == null) {
                Object[] args = {m_sMetabaseOwner};
                String sSql = java.text.MessageFormat.format(QUERY_MAX_SEQ, args);
                m_stmtQueryMaxSeq = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
            }
            rs = m_stmtExecutor.loggedQuery(m_stmtQueryMaxSeq);
            if (rs.next()) {
                lMaxSeq = rs.getLong(1);
                if (OmniLogger.isSqlDebugLogging())
                    LOG.logSqlDebug("DBG: Maxlogseq from fetch is " + lMaxSeq);
            }
            bSuccess = true;
        } finally {
            m_stmtExecutor.closeResultSet(rs);
            if (!bSuccess)
                reset();
        }
        return lMaxSeq;
    }

    /**
     * Returns the highest committed CSCN recorded for the request, or 0 when no row is fetched.
     */
    public long queryMaxCscn(int nRequestId) throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;

        long lMaxCscn = 0;
        try {
            if (m_stmtQueryMaxCscn == null) {
                Object[] args = {m_sMetabaseOwner};
                String sSql = java.text.MessageFormat.format(QUERY_MAX_CSCN, args);
                m_stmtQueryMaxCscn = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
            }
            m_stmtQueryMaxCscn.setInt(1, nRequestId);

            rs = m_stmtExecutor.loggedQuery(m_stmtQueryMaxCscn);
            if (rs.next()) {
                lMaxCscn = rs.getLong(1);
                if (OmniLogger.isSqlDebugLogging())
                    LOG.logSqlDebug("DBG: MaxCscn from fetch is " + lMaxCscn);
            }
            bSuccess = true;
        } finally {
            m_stmtExecutor.closeResultSet(rs);
            if (!bSuccess)
                reset();
        }
        return lMaxCscn;
    }

    /**
     * Closes and forgets the cached prepared statements, and each one is recreated on its next
     * use. Rows still queued in a batch on these statements are not executed by this method.
     */
    public void reset() throws GdbcSqlException {
        //download each statement to a temp so they can be set to null before closing - closeStatement throws exceptions and can bypass assignments
        GdbcStatement stmtInsert = m_stmtInsert;
        GdbcStatement stmtDeleteTransaction = m_stmtDeleteTransaction;
        GdbcStatement stmtDeleteRange = m_stmtDeleteRows;
        GdbcStatement stmtUpdateTransactionCommit = m_stmtUpdateTransactionCommit;
        GdbcStatement stmtDeleteTransactionRequest = m_stmtDeleteTransactionRequest;
        GdbcStatement stmtQueryCommittedTransactions = m_stmtQueryCommittedTransactions;
        GdbcStatement stmtQueryCommittedTransactionsByCscn = m_stmtQueryCommittedTransactionsByCscn;
        GdbcStatement stmtQueryMinSeq = m_stmtQueryMinSeq;
        GdbcStatement stmtQueryMaxSeq = m_stmtQueryMaxSeq;
        GdbcStatement stmtQueryMaxCscn = m_stmtQueryMaxCscn;
        GdbcStatement stmtQueryOpenTransaction = m_stmtQueryOpenTransaction;

        // Fields are cleared before any close is attempted, so even if a close throws, no field
        // keeps a reference to a statement that may already be closed.
        m_stmtInsert = null;
        m_stmtDeleteTransaction = null;
        m_stmtDeleteRows = null;
        m_stmtUpdateTransactionCommit = null;
        m_stmtDeleteTransactionRequest = null;
        m_stmtQueryCommittedTransactions = null;
        m_stmtQueryCommittedTransactionsByCscn = null;
        m_stmtQueryMinSeq = null;
        m_stmtQueryMaxSeq = null;
        m_stmtQueryMaxCscn = null;
        m_stmtQueryOpenTransaction = null;

        m_stmtExecutor.closeStatement(stmtInsert);
        m_stmtExecutor.closeStatement(stmtDeleteTransaction);
        m_stmtExecutor.closeStatement(stmtDeleteRange);
        m_stmtExecutor.closeStatement(stmtUpdateTransactionCommit);
        m_stmtExecutor.closeStatement(stmtDeleteTransactionRequest);
        m_stmtExecutor.closeStatement(stmtQueryCommittedTransactions);
        m_stmtExecutor.closeStatement(stmtQueryCommittedTransactionsByCscn);
        m_stmtExecutor.closeStatement(stmtQueryMinSeq);
        m_stmtExecutor.closeStatement(stmtQueryMaxSeq);
        m_stmtExecutor.closeStatement(stmtQueryMaxCscn);
        m_stmtExecutor.closeStatement(stmtQueryOpenTransaction);

    }


    /**
     * Reads nextval from the schema's sequence, so every call advances it by one. It throws
     * IllegalStateException if the query returns no row, after logging the SQL. The statement and
     * result set are closed before returning either way.
     */
    private long getCurrentSequence() throws GdbcSqlException {
        long lCurSequence = 0;
        GdbcStatement curStmt = null;
        GdbcResultSet rs = null;
        String sSql = java.text.MessageFormat.format(QUERY_SEQ_NEXTVAL_STMT, m_sMetabaseOwner);
        try {
            curStmt = m_conn.createStatement();
            curStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            rs = m_stmtExecutor.loggedQuery(curStmt);
            if (!rs.next()) {
                LOG.logError("Unable to get next sequence number for: " + sSql);
                throw new IllegalStateException();
            }
            lCurSequence = rs.getLong(1);
        } finally {
            m_stmtExecutor.closeResultSet(rs);
            m_stmtExecutor.closeStatement(curStmt);
        }
        return lCurSequence;
    }
}
