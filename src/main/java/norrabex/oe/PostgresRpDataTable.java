package norrabex.oe;

import java.text.MessageFormat;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;

    /** Methods to read/write the {@code rp_data} table at a replication source. */
    public final class PostgresRpDataTable {
        /**
         * The committed-rows query and the delete bind the request id. Every other prepared
         * statement has the owner and the request id of its first use written into its SQL text.
         * Later calls reuse it whatever nRequestId they pass, until reset() drops it.
         */
        public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresRpDataTable.class);

        /** Connection to the source database */
        private final GdbcConnection m_conn;

        /**
         * This is the threshold at which batched updates and deletes are executed and committed.
         * It is also the fetch size for the row queries.
         */
        private final int MAX_BATCH_STMNTS = 100;

        private final StatementExecutor m_stmtExecutor;

        private final String m_sMetabaseOwner;

        private GdbcPreparedStatement m_stmtQueryCommittedTransactions ;
        private GdbcPreparedStatement m_stmtQueryAnyTransaction ;
        private GdbcPreparedStatement m_stmtQueryMinSeq;
        private GdbcPreparedStatement m_stmtDeleteTransactionRequest;
        private GdbcPreparedStatement m_stmtQueryMaxSeq;
        private GdbcPreparedStatement m_stmtUpdateRpProcessed;

        /**
         * {1,number,#0} writes the request id without grouping separators, so 12345 becomes
         * "12345" rather than "12,345". The owner in {0} is inserted as given.
         */
        private static final String QUERY_MIN_SEQ = "SELECT min(rp_seq) FROM {0}.rp_data  where request_id = {1,number,#0}";

        private static final String QUERY_MAX_SEQ = "SELECT max(rp_seq) FROM {0}.rp_data where request_id = {1,number,#0}";

        private static final String UPDATE_RP_PROCESSED = "UPDATE {0}.rp_data SET rp_processed = 1 WHERE tran_id = ? AND request_id = {1,number,#0}";

        private static final String QUERY_REMAINING_ROW = "SELECT * FROM {0}.rp_data WHERE tran_id = ? AND request_id = {1,number,#0}";

        /** Statement to get all committed transactions in the Source DBMS rp_data  table, for the current request,  that have not already been transferred.  */
        private static final String QUERY_COMMITTED_REQUEST_TRANS_WITH_SEQ_STMT = "SELECT  rp_seq, tran_id, tran_seq, tran_owner, operation, src_table, src_schema, col_count, old_values, new_values, request_id, rp_processed, rp_capture_time "
                + "FROM {0}.rp_data "
                + "WHERE request_id = ? "
                + "AND rp_processed = 0 AND rp_seq >= ? and rp_seq <= ? "
                + "ORDER BY rp_seq, tran_id, tran_seq";

        /** Statement to delete the rows of a transaction of the current request from the Source DBMS rp_data table.  */
        private static final String DELETE_TRANS_REQUEST_STMT = "delete from {0}.rp_data where tran_id = ? and request_id = ?";

        /**
         * Retrieves an instance of the Class having the specified connection
         * to use for database interactions, the RA metabase owner, and the specified parent
         * operational component instance for which interruption of processing is to be detected.
         *
         * @param conn the database connection for the Source
         * @param sMetabaseOwner the metabase owner for the RA
         * @param componentOwner the specified operational component instance for which interruption of processing is to be detected.
         * @return the instance of the Class having the properties as specified.
         */
        public static PostgresRpDataTable createInstance(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner) {
            return new PostgresRpDataTable(conn, sMetabaseOwner, componentOwner);
        }

        public static PostgresRpDataTable createInstance(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
            return new PostgresRpDataTable(conn, sMetabaseOwner, stmtExecutor);
        }

        /** Construct a PostgresRpDataTable manager instance with a new
         * StatementExecutor for componentOwner.
         *@param componentOwner the parent operational component
         *@param conn the database connection for the Source.
         * @param sMetabaseOwner the metabase owner for the RA
         */
        private PostgresRpDataTable(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner) {
            m_conn = conn;
            m_sMetabaseOwner = sMetabaseOwner;
            m_stmtExecutor = new StatementExecutor(componentOwner);
        }

        private PostgresRpDataTable(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
            m_conn = conn;
            m_sMetabaseOwner = sMetabaseOwner;
            m_stmtExecutor = stmtExecutor;
        }

        /** Query for the min rp_seq of the request in the rp_data table.
         * @param nRequestId the Replication Agent request id
         * @return min SeqID min seqid from which we need to start processing the request
         */
        public long queryMinSeqForReq(int nRequestId) throws GdbcSqlException {
            GdbcResultSet rs = null;
            boolean bSuccess = false;
            long lMinSeq = 0;

            try {
                if (m_stmtQueryMinSeq == null) { // first time
                    Object[] args = new Object[] {
                            m_sMetabaseOwner,
                            nRequestId
                    };

                    String sSql = MessageFormat.format(QUERY_MIN_SEQ, args);
                    m_stmtQueryMinSeq = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);

                }
                // There is nothing to bind, because the request id is already in the SQL.
                rs = m_stmtExecutor.loggedQuery(m_stmtQueryMinSeq) ;
                if (rs.next()) {
                    // An aggregate returns one row even when the request has no rows, and then its
                    // column is NULL.
                    lMinSeq = rs.getLong(1);

                    if (OmniLogger.isSqlDebugLogging()) {
                        LOG.logSqlDebug("DBG: Min Tran_Seq from fetch is " + lMinSeq);
                    }
                }

                bSuccess = true;
            } finally {
                m_stmtExecutor.closeResultSet(rs) ;
                if (!bSuccess) {
                    // On any failure, every prepared statement is closed and forgotten so the next
                    // call prepares it again. The exception still propagates. If reset() itself
                    // throws, that exception replaces the original one.
                    reset() ;
                }
            }

            return lMinSeq;
        }

        /** Query for the max rp_seq of the request in the rp_data table.
         * @param nRequestId the Replication Agent request id
         * @return max SeqID max seqid of the request
         */
        public long queryMaxSeqForReq(int nRequestId) throws GdbcSqlException {
            GdbcResultSet rs = null;
            boolean bSuccess = false;
            long lMaxSeq = 0;

            try {
                if (m_stmtQueryMaxSeq == null) { // first time
                    Object[] args = new Object[] {
                            m_sMetabaseOwner,
                            nRequestId
                    };

                    String sSql = MessageFormat.format(QUERY_MAX_SEQ, args);
                    m_stmtQueryMaxSeq = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);

                }
                rs = m_stmtExecutor.loggedQuery(m_stmtQueryMaxSeq) ;
                if (rs.next()) {
                    lMaxSeq = rs.getLong(1);

                    if (OmniLogger.isSqlDebugLogging()) {
                        LOG.logSqlDebug("DBG: Max Tran_Seq from fetch is " + lMaxSeq);
                    }
                }

                bSuccess = true;
            } finally {
                m_stmtExecutor.closeResultSet(rs) ;
                if (!bSuccess) {
                    reset() ;
                }
            }

            return lMaxSeq;
        }

        /** Query for the Committed Transactions in the rp_data Table.
         * @param lPrevDataSeq the lowest rp_seq to return
         * @param lMaxDataSeq the highest rp_seq to return
         * @param nRequestId the Replication Agent request id
         * @return GdbcResultSet all the unprocessed records of the request having rp_seq >= lPrevDataSeq and <= lMaxDataSeq.
         */
        public GdbcResultSet queryCommittedTransactions(long lPrevDataSeq,long lMaxDataSeq, int nRequestId) throws GdbcSqlException {
            GdbcResultSet rs = null;
            boolean bSuccess = false;

            try {
                if (m_stmtQueryCommittedTransactions == null) { // first time
                    Object[] args = new Object[] {
                            m_sMetabaseOwner
                    };

                    String sSql = MessageFormat.format(QUERY_COMMITTED_REQUEST_TRANS_WITH_SEQ_STMT, args);
                    m_stmtQueryCommittedTransactions = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);

                    // Rows are fetched in chunks of 100 instead of all at once.
                    m_stmtQueryCommittedTransactions.setFetchSize(MAX_BATCH_STMNTS);
                }

                // Both bounds are inclusive. With lPrevDataSeq 5 and lMaxDataSeq 9, the
                // unprocessed rows with rp_seq 5 through 9 come back, ordered by rp_seq, tran_id,
                // tran_seq.
                m_stmtQueryCommittedTransactions.setInt(1, nRequestId);
                m_stmtQueryCommittedTransactions.setLong(2, lPrevDataSeq);
                m_stmtQueryCommittedTransactions.setLong(3, lMaxDataSeq);

                if (OmniLogger.isSqlDebugLogging()) {
                    LOG.logInfo("rp_data_seq >= " + lPrevDataSeq + ", rp_data_seq <= " + lMaxDataSeq);
                }

                rs = m_stmtExecutor.loggedQuery(m_stmtQueryCommittedTransactions);
                bSuccess = true;
            } finally {
                if (!bSuccess) {
                    reset() ;
                }
            }

            // The result set is returned open, and the caller is responsible for closing it.
            return rs;
        }



        private boolean checkRowPending(long lRepTranId, int nRequestId) throws GdbcSqlException {
            GdbcResultSet rs = null;
            boolean bSuccess = false;

            try {
                if (m_stmtQueryAnyTransaction == null) { // first time
                    Object[] args = new Object[] {
                            m_sMetabaseOwner,
                            nRequestId
                    };

                    String sSql = MessageFormat.format(QUERY_REMAINING_ROW, args);
                    m_stmtQueryAnyTransaction = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);

                    m_stmtQueryAnyTransaction.setFetchSize(MAX_BATCH_STMNTS);
                }
                m_stmtQueryAnyTransaction.setLong(1, lRepTranId);

                rs = m_stmtExecutor.loggedQuery(m_stmtQueryAnyTransaction);

                bSuccess = true;
            } finally {
                if (!bSuccess) {
                    reset() ;
                }
            }

            // This is true when the request has at least one row for the transaction, whether
            // processed or not.
            return rs.next();
        }

        /** Delete rows corresponding to already processed transactions
         *  from Source dbms RA data table.
         * @param lRepTranId TranId of the transaction
         * @param nRequestId the Replication Agent request Id
         */
        public void deleteRequestTransaction(long lRepTranId, int nRequestId) throws GdbcSqlException {
            if (m_stmtDeleteTransactionRequest == null) { // haven't yet prepared this stmt
                Object[] args = new Object[] {
                        m_sMetabaseOwner
                };

                String sSql = MessageFormat.format(DELETE_TRANS_REQUEST_STMT, args);

                // Prepare the statement to be batched
                m_stmtDeleteTransactionRequest = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE_WHERE);
            }

            m_stmtDeleteTransactionRequest.setLong(1, lRepTranId);
            m_stmtDeleteTransactionRequest.setInt(2, nRequestId);

            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Deleted from rp_data tranid = " + lRepTranId);
            }

            // The delete is only queued here and runs when the batch is flushed.
            m_stmtDeleteTransactionRequest.addBatch();

            // For example, 250 calls flush and commit at the 100th and 200th call. The last 50
            // stay pending until executeDeleteRequestTransactionBatch is called.
            if (m_stmtDeleteTransactionRequest.getCountBatchedStatements() >= MAX_BATCH_STMNTS) {
                if (OmniLogger.isSqlDebugLogging()) {
                    LOG.logSqlDebug("Executing batch of " + m_stmtDeleteTransactionRequest.getCountBatchedStatements() + " rows.");
                }

                executeDeleteRequestTransactionBatch();
            }
        }

        /** Execute the add batch'ed transactions to SP delete trans stmt.
         * This method also commits the transaction for this connection.
         */
        public void executeDeleteRequestTransactionBatch() throws GdbcSqlException {
            boolean bSuccess = false;

            try {
                // An empty or never-prepared batch does nothing and commits nothing.
                if (m_stmtDeleteTransactionRequest != null && m_stmtDeleteTransactionRequest.getCountBatchedStatements() > 0) {
                    m_stmtExecutor.loggedBatchExecute(m_stmtDeleteTransactionRequest);
                    // Committing right after each batch makes those deletes permanent before later
                    // rows are queued.
                    m_stmtExecutor.doCommit(m_conn);
                }

                bSuccess = true;
            } finally {

                if (!bSuccess) {
                    reset() ;
                }
            }
        }


        /** Update rp_Processed flag to 1 in Source dbms RA data table
         *  for corresponding  transactions.
         * @param lRepTranId TranId of the transaction
         * @param nRequestId the Replication Agent request Id
         */
        public void updateRpProcessed(long lRepTranId, int nRequestId) throws GdbcSqlException {
            if (m_stmtUpdateRpProcessed == null) { // haven't yet prepared this stmt
                Object[] args = new Object[] {
                        m_sMetabaseOwner,
                        nRequestId
                };

                String sSql = MessageFormat.format(UPDATE_RP_PROCESSED, args);

                m_stmtUpdateRpProcessed = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_UPDATE);
            }

            m_stmtUpdateRpProcessed.setLong(1, lRepTranId);

            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Setting rp_processed to 1 where trans_id = "
                        + lRepTranId
                        + " and request_id = "
                        + nRequestId);
            }

            // The update is only queued here and runs when the batch is flushed.
            m_stmtUpdateRpProcessed.addBatch();

            // For example, 250 calls flush and commit at the 100th and 200th call. The remaining
            // 50 wait for executeUpdateRpProcessedTransactionBatch.
            if (m_stmtUpdateRpProcessed.getCountBatchedStatements() >= MAX_BATCH_STMNTS) {
                if (OmniLogger.isSqlDebugLogging()) {
                    LOG.logSqlDebug("Executing batch of " + m_stmtUpdateRpProcessed.getCountBatchedStatements() + " rows.");
                }

                executeUpdateRpProcessedTransactionBatch();
            }
        }

        /** Execute the add batch'ed transactions to SP update rp_processed to 1 stmt.
         * This method also commits the transaction for this connection.
         */
        public void executeUpdateRpProcessedTransactionBatch() throws GdbcSqlException {
            boolean bSuccess = false;

            try {
                // An empty or never-prepared batch does nothing and commits nothing.
                if (m_stmtUpdateRpProcessed != null && m_stmtUpdateRpProcessed.getCountBatchedStatements() > 0) {
                    m_stmtExecutor.loggedBatchExecute(m_stmtUpdateRpProcessed);
                    m_stmtExecutor.doCommit(m_conn);
                }

                bSuccess = true;
            } finally {
                if (!bSuccess) {
                   reset() ;
                }
            }
        }
        /** Close and forget all prepared stmts so that they are
         * reprepared on next use. */
        public void reset() throws GdbcSqlException {
            // Fields are copied and set to null before any close. Even if a close throws, every
            // statement is forgotten and is prepared again on next use.
            GdbcStatement stmtQueryCommittedTransactions = m_stmtQueryCommittedTransactions ;
            GdbcStatement stmtQueryMinSeq = m_stmtQueryMinSeq ;
            GdbcStatement stmtQueryMaxSeq = m_stmtQueryMaxSeq ;
            GdbcStatement stmtDeleteTransactionRequest = m_stmtDeleteTransactionRequest ;
            GdbcStatement stmtUpdateRpProcessed = m_stmtUpdateRpProcessed ;

            m_stmtQueryCommittedTransactions = null ;
            m_stmtQueryMinSeq = null;
            m_stmtQueryMaxSeq = null;
            m_stmtDeleteTransactionRequest = null ;
            m_stmtUpdateRpProcessed = null;

            m_stmtExecutor.closeStatement(stmtQueryCommittedTransactions) ;
            m_stmtExecutor.closeStatement(stmtQueryMinSeq);
            m_stmtExecutor.closeStatement(stmtQueryMaxSeq);
            m_stmtExecutor.closeStatement(stmtDeleteTransactionRequest) ;
            m_stmtExecutor.closeStatement(stmtUpdateRpProcessed);
        }
    }
