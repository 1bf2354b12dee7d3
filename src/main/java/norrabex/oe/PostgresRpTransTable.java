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

    /** Methods to read/write the {@code rp_trans} table at a replication source. */
    public final class PostgresRpTransTable {
        /**
         * The delete binds the request id. Every other prepared statement has the owner and the
         * request id of its first use written into its SQL text. Later calls reuse it whatever
         * nRequestId they pass, until reset() drops it.
         */
        public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresRpTransTable.class);

        /** Connection to the source database */
        private final GdbcConnection m_conn;

        /**
         * This is the threshold at which batched deletes are executed and committed.
         */
        private final int MAX_BATCH_STMNTS = 100;

        private final StatementExecutor m_stmtExecutor;

        private final String m_sMetabaseOwner;

        private GdbcPreparedStatement m_stmtDeleteTransactionRequest ;
        private GdbcPreparedStatement m_stmtDummySelect;
        private GdbcPreparedStatement m_stmtQueryCommitTstamp;

        /**
         * {1,number,#0} writes the request id without grouping separators, so 12345 becomes
         * "12345" rather than "12,345".
         */
        private static final String QUERY_C_TimeStamp = "SELECT rp_commit_tstamp FROM {0}.rp_trans where rp_m_tran_id = ? and rp_request_id = {1,number,#0}";

        /**
         * This query has no parameters. Its rows are discarded, so only whether it executes
         * matters.
         */
        private static final String DUMMY_SELECT_STATEMENT = "select rp_request_id from {0}.rp_trans where rp_m_tran_id = -1 and rp_request_id = {1,number,#0}";

        private static final String DELETE_TRANS_REQUEST_STMT = "delete from {0}.rp_trans where rp_m_tran_id = ? and rp_request_id = ?";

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
        public static PostgresRpTransTable createInstance(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner) {
            return new PostgresRpTransTable(conn, sMetabaseOwner, componentOwner);
        }

        public static PostgresRpTransTable createInstance(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
            return new PostgresRpTransTable(conn, sMetabaseOwner, stmtExecutor);
        }

        /** Construct a PostgresRpTransTable manager instance with a new
         * StatementExecutor for componentOwner.
         *@param componentOwner the parent operational component
         *@param conn the database connection for the Source.
         * @param sMetabaseOwner the metabase owner for the RA
         */
        private PostgresRpTransTable(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner) {
            m_conn = conn;
            m_sMetabaseOwner = sMetabaseOwner;
            m_stmtExecutor = new StatementExecutor(componentOwner);
        }

        private PostgresRpTransTable(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
            m_conn = conn;
            m_sMetabaseOwner = sMetabaseOwner;
            m_stmtExecutor = stmtExecutor;
        }

        /** Query for the Commit Time Stamp corresponding to a perticular transactionId and request_id
         * @param lRepTranId transactionId of the transaction
         * @param nRequestId the Replication Agent request id
         * @return the commit time stamp, or null if there is none
         */
        public String queryCommitTimeStamp(long lRepTranId, int nRequestId) throws GdbcSqlException {
            GdbcResultSet rs = null;
            String tStamp = null;
            boolean bSuccess = false;

            try {
                if (m_stmtQueryCommitTstamp == null) { // first time
                    Object[] args = new Object[] {
                            m_sMetabaseOwner,
                            nRequestId
                    };

                    String sSql = MessageFormat.format(QUERY_C_TimeStamp, args);
                    m_stmtQueryCommitTstamp = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                }
                // The transaction id is the only value bound per call. The request id is fixed in
                // the SQL text.
                m_stmtQueryCommitTstamp.setLong(1, lRepTranId);
                rs = m_stmtExecutor.loggedQuery(m_stmtQueryCommitTstamp);
                // Only the first row is read. With no row, null is returned.
                if (rs.next()) {
                    // The timestamp is returned as the text the driver gives, not parsed.
                    tStamp = rs.getCharacter(1);
                    if (OmniLogger.isSqlDebugLogging()) {
                        LOG.logSqlDebug("Commit TimeStamp for tran_is = " + lRepTranId + " and request_id " + nRequestId + " is " + tStamp);
                    }
                }
                bSuccess = true;
            } finally {
                m_stmtExecutor.closeResultSet(rs) ;
                // On failure, all statements are closed and forgotten so the next call prepares
                // them again. The exception still propagates.
                if (!bSuccess) {
                    reset() ;
                }
            }

            return tStamp;
        }

        /** Delete rows corresponding to already processed transactions
         *  from Source dbms rp_trans table.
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
                LOG.logSqlDebug("Deleted from rp_trans tranid = " + lRepTranId);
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
                    // Each executed batch is committed at once, so its deletes are permanent
                    // before later rows are queued.
                    m_stmtExecutor.doCommit(m_conn);
                }

                bSuccess = true;
            } finally {

                if (!bSuccess) {
                    reset() ;
                }
            }
        }

        /** Run a dummy select stmt on the rp_trans table. */
        public void dummySelectTransaction(int nRequestId) throws GdbcSqlException {
            GdbcResultSet rs = null;
            boolean bSuccess = false;

            try {
                if (m_stmtDummySelect == null) { // first time
                    Object[] args = new Object[] {
                            m_sMetabaseOwner,
                            nRequestId
                    };

                    String sSql = MessageFormat.format(DUMMY_SELECT_STATEMENT, args);
                    m_stmtDummySelect = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                }

                // The result is closed unread. A failure resets the statements and propagates to
                // the caller.
                rs = m_stmtExecutor.loggedQuery(m_stmtDummySelect) ;
                bSuccess = true;
            } finally {
                m_stmtExecutor.closeResultSet(rs) ;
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
            GdbcStatement stmtDeleteTransactionRequest = m_stmtDeleteTransactionRequest ;
            GdbcStatement stmtDummySelect = m_stmtDummySelect ;
            GdbcStatement stmtQueryCommitTstamp = m_stmtQueryCommitTstamp ;

            m_stmtDeleteTransactionRequest = null ;
            m_stmtDummySelect = null ;
            m_stmtQueryCommitTstamp = null ;

            m_stmtExecutor.closeStatement(stmtDeleteTransactionRequest) ;
            m_stmtExecutor.closeStatement(stmtDummySelect);
            m_stmtExecutor.closeStatement(stmtQueryCommitTstamp) ;
        }
    }
