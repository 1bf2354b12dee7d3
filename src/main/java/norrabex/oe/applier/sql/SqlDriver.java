package norrabex.oe.applier.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class encapsulates a jdbc connection and the statements to apply various kinds of
 * DML statements.
 *
 */
class SqlDriver implements StmtExecutionMgrOwner {

    /**
     * Message texts used for the errors and debug output logged by this driver.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlDriver.class);

    private final String m_sServerLabel;

    private final SqlDriverOwner m_driverOwner;

    private SqlConnection m_sqlConn = null;

    /**
     * One StmtExecutionMgr per named context. All of them share the single m_sqlConn, so each
     * context batches on its own, but commit and rollback apply to all contexts at once.
     */
    private Map<String, StmtExecutionMgr> m_mapStmtExecMgr
        = new HashMap<String, StmtExecutionMgr>();

    private int m_nBatchSize;

    /**
     * Starts from the creator's setting and is forced off when the connection cannot batch. It is
     * driver-wide, so a change made through setBatchingRecommended affects every context.
     */
    private boolean m_bBatchingRecommended;

    /**
     * Rows last executed per context. Cleared on connect, disconnect, commit and rollback, so it
     * only holds rows since the last transaction boundary.
     */
    private Map<String, SqlApplierRow[]> m_mapLastExecutedRows
        = new HashMap<String, SqlApplierRow[]>();

    /**
    *  Initialize the SqlDriver object.  This method is called by its
    *  instance creator method.
    *
    * @param sServerLabel  The server label to which this instance should apply
    *                      messages.
    * @param driverOwner An interface instance that communicates with the
    *                    owning object.
    *
    * @param bUseBatching True if batching can be used.
    * @param nBatchSize Number of rows to group in a "batch"
    *
    */
    private SqlDriver(String sServerLabel, SqlDriverOwner driverOwner,
          boolean bUseBatching, int nBatchSize) {

       // Only reached through createSqlDriver, which also creates the connection. After the
       // factory returns, m_sqlConn is never null.
       m_sServerLabel = sServerLabel;
       m_driverOwner = driverOwner;
       m_bBatchingRecommended = bUseBatching;
       m_nBatchSize = nBatchSize;
    }

    /**
    *  Construct and initialize a SqlConnection object.
    *
    * @param sServerName The actual name of the server.  For a pds, this
    *                    is the service name; for a rds, the db name, etc.
    * @param url The URLItf instance for this connection.
    * @param bJdbcEncryption True if encryption should be used.
    * @param AddtionalConnProps If an owner adding additional connection properties,
    *                           this value provides them; otherwise, null.
    *
    */
    private void createSqlConnection(String sServerName, URLItf url,
             boolean bJdbcEncryption, Properties AddtionalConnProps) {

        m_sqlConn = SqlConnection.createSqlConnection(sServerName, url, bJdbcEncryption,
              AddtionalConnProps);
        // Runs after the constructor stored the requested setting, so the connection's capability
        // can only lower it.
        if (!m_sqlConn.isBatchingSupported()) {
            // this connection should not use batching even if configured.
            m_bBatchingRecommended = false;
        }
    }

    /**
    *  Instance creator for SqlDriver.  Will create the SqlConnection instance
    *  used by the SqlDriver as well.
    *
    * @param sServerLabel The server label associated with this connection.  This
    *                     is primarily to aid in matching inbound messages with
    *                     proper connections and for messages to the user
    * @param sServerName The actual name of the server.  For a pds, this
    *                    is the service name; for a rds, the db name, etc.
    * @param url The URLItf instance for this connection.
    * @param driverOwner An interface instance that communicates with the
    *                    owning object.
    * @param bAllowBatching True if batching should be allowed.
    * @param bJdbcEncryption True if encryption should be used.
    * @param AddtionalConnProps If an owner adding additional connection properties,
    *                           this value provides them; otherwise, null.
    * @param nBatchSize Number of rows to group in a "batch" operation.
    *
    */
    static SqlDriver createSqlDriver(String sServerLabel, String sServerName,
            URLItf url, SqlDriverOwner driverOwner, boolean bAllowBatching,
            boolean bJdbcEncryption, Properties AddtionalConnProps, int nBatchSize) {

        // The driver must exist before the connection is created, because createSqlConnection may
        // clear the batching flag the constructor set.
        SqlDriver sqlDriver =
              new SqlDriver(sServerLabel, driverOwner, bAllowBatching, nBatchSize);
        sqlDriver.createSqlConnection(sServerName, url, bJdbcEncryption, AddtionalConnProps);
        return sqlDriver;
    }

    /**
    *  The SqlConnection instance associated with this SqlDriver.
    *
    *  @return The associated SqlConnectionInstance
    */
    SqlConnection getSqlConnection() {

        return m_sqlConn;
    }

    /**
    *  This method logs into the associated connection; any previously
    *  executed rows and named contexts are discarded first.
    *
    * @param sUserid The userid for the connection
    * @param sPassword their password.
    *
    * @throws InterruptedException If the user interrupts the connect.
    *
    * @throws GdbcSqlException If a database error occurs during the login.
    */
    void connect(String sUserid, String sPassword)
            throws InterruptedException, GdbcSqlException {

        // Runs before open so nothing from an earlier session survives a reconnect. Named contexts
        // are gone afterwards and must be created again.
        m_mapLastExecutedRows.clear();
        destroyAllNamedContexts();
        m_sqlConn.open(sUserid, sPassword);
    }

     /**
     *  This method logs out the associated connection.
     *
     */
     void disconnect() {

        // Queued batched rows are discarded, not sent, before the contexts and the connection are
        // closed.
        m_mapLastExecutedRows.clear();
        clearAllBatchedRows();
        destroyAllNamedContexts();
        m_sqlConn.close();
     }

     /**
      * A duplicate name throws ApplierRuntimeException, and the existing context is left as it
      * was.
      */
     void createNamedContext(String sContext) {

         StmtExecutionMgr stmtExecMgr
            = new StmtExecutionMgr(m_sqlConn, this, m_nBatchSize);

         if (m_mapStmtExecMgr.containsKey(sContext)) {
             Object[] args = { sContext };
             String sMsg = omniMessages.sqlContextNameExists(args);
             LOG.logError(sMsg);
             throw new ApplierRuntimeException(sMsg);
         }
         m_mapStmtExecMgr.put(sContext, stmtExecMgr);
     }

     /**
      * An unknown name throws. Otherwise the manager is closed and its executed-row record is
      * dropped.
      */
     void destroyNamedContext(String sContext) {

       if (!m_mapStmtExecMgr.containsKey(sContext)) {
           Object[] args = { sContext, "destroyNamedContext" };
           String sMsg = omniMessages.unknownSqlContextName(args);
           LOG.logError(sMsg);
           throw new ApplierRuntimeException(sMsg);
       }
       StmtExecutionMgr stmtExecMgr = m_mapStmtExecMgr.get(sContext);
       stmtExecMgr.close();
       m_mapLastExecutedRows.remove(sContext);
       m_mapStmtExecMgr.remove(sContext);
     }

     boolean existsNamedContext(String sContext) {

        return m_mapStmtExecMgr.containsKey(sContext);
     }

    /**
    *  This method executes a given statement.
    *
    * @param applierRow The SqlApplierRow instance representing a
    *                   particular DML statement for a given message
    *
    * @param sContext Name of the named context in which the statement
    *                 is executed.
    *
    * @throws norrabex.oe.applier.base.ApplyInterruptionException if a database or
    *         other error interrupts the apply process
    */
    void execute(SqlApplierRow applierRow, String sContext)
           throws ApplyInterruptionException {

          // An unknown context is a runtime error, not an ApplyInterruptionException.
          if (!m_mapStmtExecMgr.containsKey(sContext)) {
              Object[] args = { sContext, "execute" };
              String sMsg = omniMessages.unknownSqlContextName(args);
              LOG.logError(sMsg);
              throw new ApplierRuntimeException(sMsg);
          }
          StmtExecutionMgr stmtExecMgr = m_mapStmtExecMgr.get(sContext);
          if (stmtExecMgr == null) {
              stmtExecMgr = new StmtExecutionMgr(m_sqlConn, this, m_nBatchSize);
              m_mapStmtExecMgr.put(sContext, stmtExecMgr);
          }
          try {
              boolean bBatch = m_bBatchingRecommended;
              // A row that batches inserts uses batching even when the driver-wide recommendation
              // is off. The exception is when this context's manager has disabled batching after
              // errors.
              if (applierRow.isBatchingInserts() && !stmtExecMgr.isBatchingDisabledforErrors()) {
                  // batched inserts force batching unless errors disabled it
                  bBatch = true;
              }
              applierRow.apply(stmtExecMgr, bBatch);

          } finally {

              // In finally so the rows executed before a failure are still recorded for
              // getExecutedRows and getAllExecutedRows.
              SqlApplierRow[] executedRows = stmtExecMgr.getLastExecutedRows();
              // remember the rows last executed in this context
              m_mapLastExecutedRows.put(sContext, executedRows);
          }
    }

    /**
     * Returns null for a context with nothing recorded since the last boundary.
     */
    SqlApplierRow[] getExecutedRows(String sContext) {

        return m_mapLastExecutedRows.get(sContext);
    }

    /**
    *  This method commits the associated connection.
    *
    * @throws GdbcSqlException if a database error occurs during the commit
    *
    */
    void commit() throws GdbcSqlException {

        // Only the executed-row record is dropped. Rows still queued in the managers' batches are
        // left in place.
        m_mapLastExecutedRows.clear();

        m_sqlConn.commit();
    }

    /**
    *  This method roll back the associated connection.
    *
    */
    void rollback() throws GdbcSqlException {

        // Queued batches are cleared before the rollback, so nothing queued earlier is sent
        // afterwards.
        m_mapLastExecutedRows.clear();
        clearAllBatchedRows();

        m_sqlConn.rollback();
    }
    /**
    *  This method sends all previously batched statements to the database
    *  for execution.  It should be called whenever an intermediate
    *  condition is detected that indicates processing up to that point
    *  cannot continue.
    *
    * @throws ApplyInterruptionException or subclass if a database error occurs
    *                                    during the execution of a batched
    *                                    statement.
    */
    void finishBatch(String sContext) throws ApplyInterruptionException {

        if (!m_mapStmtExecMgr.containsKey(sContext)) {
            Object[] args = { sContext, "finishBatch" };
            String sMsg = omniMessages.unknownSqlContextName(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
        StmtExecutionMgr stmtExecMgr = m_mapStmtExecMgr.get(sContext);
        if (stmtExecMgr != null) {

            try {
                // If sending the batch fails, the finally block still records the rows that were
                // executed.
                stmtExecMgr.finishBatch();

            } finally {
                // remember the rows last executed in this context
                SqlApplierRow[] executedRows = stmtExecMgr.getLastExecutedRows();
                m_mapLastExecutedRows.put(sContext, executedRows);
            }
        } else {
            m_mapLastExecutedRows.remove(sContext);
        }
    }

    void clearBatch(String sContext) {

        if (!m_mapStmtExecMgr.containsKey(sContext)) {
              Object[] args = { sContext, "clearBatch" };
              String sMsg = omniMessages.unknownSqlContextName(args);
              LOG.logError(sMsg);
              throw new ApplierRuntimeException(sMsg);
        }
        // The executed-row record for this context is dropped together with its queued rows.
        m_mapLastExecutedRows.remove(sContext);

        StmtExecutionMgr stmtExecMgr = m_mapStmtExecMgr.get(sContext);
        if (stmtExecMgr != null) {
            stmtExecMgr.clearBatch();
        }
    }


    /**
    *    Gets the maximum number of statements that can be processed
    *    at one time by the dbms.
    *
    */
    int getMaxStatementCount() {

        GdbcConnection gdbcConn = m_sqlConn.getGdbcConnection();

        try {
            // A GdbcSqlException is logged and rethrown as the unchecked ApplierRuntimeException.
            int cntMaxStmts = gdbcConn.getDatabaseMetadata().getMaxStatements();
            return cntMaxStmts;
        } catch (GdbcSqlException e) {
            Object[] args = {e.toString()};
            String sMsg = omniMessages.maxStatementCount(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }
    }

    /**
    *  Sets whether statements should be batched for operations.
    *
    * @param bRecommend True if statements should be batched.
    */
    @Override
    public void setBatchingRecommended(boolean bRecommend) {

        // Called back by a StmtExecutionMgr through StmtExecutionMgrOwner.
        if (LOG.isDebugEnabled()) {
            Object[] args = {bRecommend };
            LOG.logDebug(omniMessages.batchRecommendation(args));
        }
        m_bBatchingRecommended = bRecommend;
    }

    /**
     * These owner callbacks are passed unchanged to the SqlDriverOwner.
     */
    @Override
    public void handleError(SqlApplierRow applierRow) throws ApplyInterruptionException {
        m_driverOwner.handleError(applierRow);
    }

    @Override
    public void setExecutingStatement(GdbcStatement gdbcStmt) {
        m_driverOwner.setExecutingStatement(gdbcStmt);
    }

    @Override
    public boolean canBatchedRowsBeExecutedOutOfOrder() {
        return m_driverOwner.canBatchedRowsBeExecutedOutOfOrder();
    }

    public void clearAllBatchedRows() {

       // Iterating keySet is fine here, because clearBatch never changes m_mapStmtExecMgr.
       for (String sContext : m_mapStmtExecMgr.keySet()) {
           clearBatch(sContext);
       }
    }

    public void destroyAllNamedContexts() {

       // The map is cleared after the loop instead of removing entries while iterating, which
       // would throw ConcurrentModificationException.
       for (String sContext : m_mapStmtExecMgr.keySet()) {
           StmtExecutionMgr stmtExecMgr = m_mapStmtExecMgr.get(sContext);
           if (stmtExecMgr != null) {
               stmtExecMgr.close();
           }
       }
       m_mapStmtExecMgr.clear();
    }

    public void finishAllBatchedRows() throws ApplyInterruptionException {

        // The first context whose batch fails throws, and the contexts after it are not finished.
        for (String sContext : m_mapStmtExecMgr.keySet()) {
           finishBatch(sContext);
        }
    }

    /**
     * Concatenates every context's last executed rows. Order holds within a context, but contexts
     * follow HashMap order. Example: contexts with 3 and 2 rows give an array of 5, with the
     * second block copied starting at index 3. Never returns null; if nothing was recorded, the
     * array is empty.
     */
    SqlApplierRow[] getAllExecutedRows() {

        int nTotalAppliedRows = 0;
        ArrayList<SqlApplierRow[]> arrlAppliedRows
            = new ArrayList<SqlApplierRow[]>(0);

        // Walks the live contexts, so rows of destroyed contexts are never included.
        for (String sContext : m_mapStmtExecMgr.keySet()) {
            SqlApplierRow[] tmpAppliedRows
                = m_mapLastExecutedRows.get(sContext);
            if (tmpAppliedRows != null && tmpAppliedRows.length != 0) {

                nTotalAppliedRows += tmpAppliedRows.length;
                arrlAppliedRows.add(tmpAppliedRows);
            }
        }
        SqlApplierRow[] allAppliedRows;
        if (nTotalAppliedRows > 0) {
            allAppliedRows = new SqlApplierRow[nTotalAppliedRows];
            int nResultIndx = 0;
            for (SqlApplierRow[] tmpAppliedRows : arrlAppliedRows) {
                System.arraycopy(tmpAppliedRows, 0,
                       allAppliedRows, nResultIndx, tmpAppliedRows.length);
                nResultIndx += tmpAppliedRows.length;
            }
        } else {
            allAppliedRows = new SqlApplierRow[0];
        }
        return allAppliedRows;
    }
 }
