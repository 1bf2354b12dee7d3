package norrabex.oe.applier.sql;

import java.util.ArrayList;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcSqlBatchException;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The class which manages Statement (unprepared and prepared) execution.
 * This includes unbatched Statement execution and batched executions (with
 * prepared statements).
 */
public class StmtExecutionMgr
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(StmtExecutionMgr.class);
    
    private final SqlConnection m_sqlConn;
    private final StmtExecutionMgrOwner m_mgrOwner;
    private final StmtExecutor m_stmtExecutor;
    private final StmtBatcher m_stmtBatcher;
    
    /**
     * Rows handed out by getLastExecutedRows. This is never null, because every reset assigns an
     * empty array.
     */
    private SqlApplierRow[] m_lastExecutedRows = new SqlApplierRow[0];
    /**
     * True while row results are being evaluated. Owner callbacks made then may re-enter
     * executeUpdate, which must neither reset the row list nor add its row a second time.
     */
    private boolean m_bEvaluatingResults = false;
    private boolean m_bBatchingRecommended = true;
    private boolean m_bBatchingDisabledforError = false;

    /**
     * Rows counted toward the current interval. Increments stop at BATCH_INTERVAL_COUNT, so the
     * value never exceeds 1000.
     */
    private int m_cntRowsInBatchInterval = 0;
    private int m_cntErrorsInBatchInterval = 0;
    
    /**
     * While batching is recommended, more than BATCH_MAX_ERRORS_INTERVAL failed batches within one
     * interval of BATCH_INTERVAL_COUNT rows turn it off. While it is off, reaching
     * BATCH_INTERVAL_COUNT error-free unbatched statements turns it back on.
     */
    private static final int BATCH_INTERVAL_COUNT = 1000;
    private static final int BATCH_MAX_ERRORS_INTERVAL = 50;
    
    /**
     * Flag values used both by executePrePostSql and by the phase markers in stmtExecuteUpdate.
     */
    private static final boolean PRE_SQL = true;
    private static final boolean POST_SQL = false;

    /**
     * Constructor.
     * @param sqlConn   The sql connection used for execution.
     * @param owner     The owner.
     * @param nBatchSize    Batch size to use for batched executions.  The
     *                      maximum number of statements to use for one
     *                      batch execution.
     */
    public StmtExecutionMgr(SqlConnection sqlConn, StmtExecutionMgrOwner owner,
                            int nBatchSize)
    {
        m_sqlConn = sqlConn;
        m_mgrOwner = owner;
        // The executor and the batcher share this one GdbcConnection.
        GdbcConnection gdbcConn = m_sqlConn.getGdbcConnection();
        m_stmtExecutor = new StmtExecutor(gdbcConn);
        m_stmtBatcher = new GenericBatcher(gdbcConn, nBatchSize);
    }

    /**
     * Get the SqlConnection being used for the executions.
     * @return  Sql Connection.
     */
    public SqlConnection getSqlConnection()
    {
        return m_sqlConn;
    }
    
    /**
     * True from the point too many batch errors turn batching off until enough clean statements
     * turn it back on.
     */
    public boolean isBatchingDisabledforErrors()
    {
        return m_bBatchingDisabledforError;
    }

    /**
     * Execute an update statement without batching.
     * @param sqlStatement   Statement to execute
     * @throws  ApplyInterruptionException  If an error occurred where the
     *          statement is not ignored and apply needs to be interrupted.
     */
    public void executeUpdate(SqlStatement sqlStatement) throws ApplyInterruptionException
    {
        GdbcSqlException gdbcEx = null;
        // Stays -3, the failed code, when execution ends in an exception.
        int updateCount = -3;

        // Nested calls made during evaluation keep the caller's list.
        if (!m_bEvaluatingResults)
            m_lastExecutedRows = new SqlApplierRow[0];

        // If we determined earlier that we could not execute this statement, then
        // handle that error now (i.e., call method to check if error must be ignored or throw ApplyInterruptionExc).
        if (sqlStatement.getApplyError() != null)
        {
            // A statement already known to fail is still listed as executed and given to the
            // owner, but nothing is sent to the database.
            if (!m_bEvaluatingResults)
                m_lastExecutedRows = addRowToArray(sqlStatement.getApplierRow(),
                                                   m_lastExecutedRows);

            m_mgrOwner.handleError(sqlStatement.getApplierRow());
            
            return;
        }

        // Execute any statements still pending in the batch first.
        if (m_stmtBatcher.getBatchedCount() > 0)
            executeBatch();

        // Save how many rows processed while batching is not allowed.  After  statement
        // execution, we will determine if we can go back into batching mode or not.
        if (!m_bBatchingRecommended)
        {
            // The cap keeps the count at most 1000.
            if (m_cntRowsInBatchInterval < BATCH_INTERVAL_COUNT)
                m_cntRowsInBatchInterval++;
        }
        
        // Get rows which we executed since last time and add this row to the end.
        if (!m_bEvaluatingResults)
            m_lastExecutedRows = addRowToArray(sqlStatement.getApplierRow(),
                                               m_lastExecutedRows);

        // Returns either an Integer update count or the GdbcSqlException that ended execution,
        // never both.
        Object returnObj = stmtExecuteUpdate(sqlStatement);
        if (returnObj instanceof Integer)
            updateCount = ((Integer)returnObj).intValue();
        else
            gdbcEx = (GdbcSqlException)returnObj;

        SqlApplierRow applierRow = sqlStatement.getApplierRow();
        // Built even when gdbcEx is null, so the row always receives a SqlRowError here.
        SqlRowError rowError = new SqlRowError(m_sqlConn.getGdbcConnection(), gdbcEx);
        applierRow.setSqlExecutionResults(sqlStatement, updateCount, rowError);
        
        // Restoring the saved flag rather than clearing it keeps an enclosing evaluation, which
        // this call may be nested in, in evaluation mode.
        boolean bSavedEvaluatingResults = m_bEvaluatingResults;
        try
        {
            m_bEvaluatingResults = true;
            boolean bError = applierRow.evaluateSqlResults();
            if (bError)
                m_mgrOwner.handleError(applierRow);
        }
        finally
        {
            m_bEvaluatingResults = bSavedEvaluatingResults;
        }
    }


    /**
     * Add an executed row to the list of last executed rows.
     * @param executedRow   Row executed.
     * @throws ApplyInterruptionException   Declared for callers.
     */
    public void updateRow(SqlApplierRow executedRow)
    throws ApplyInterruptionException
    {
        // Unlike executeUpdate, this adds the row even during evaluation.
        m_lastExecutedRows = addRowToArray(executedRow, m_lastExecutedRows);
    }
    
    /**
     * Add a Sql statement to the current set of statements to be batched.
     * This will accumulate as needed before executing the batch so that
     * executeBatch will be processed.
     * @param sqlStatement  Statement to add to the current batch.
     * @throws ApplyInterruptionException   If any error is encountered and
     *                                      execution must be interrupted
     *                                      from Applying.
     */
    public void addBatch(SqlStatement sqlStatement) throws ApplyInterruptionException
    {
        // Reset the list of last executed rows.
        m_lastExecutedRows = new SqlApplierRow[0];
        
        // Failures found earlier go straight to the owner and are never batched.
        if (sqlStatement.getApplyError() != null)
        {
            m_mgrOwner.handleError(sqlStatement.getApplierRow());

            return;
        }
        
        // This statement cannot be added to the current batch?  If it cannot, then
        // force the statements already batched to be executed before this statement.
        if (!m_stmtBatcher.canStmtBeAddedToCurrentBatch(sqlStatement))
            executeBatch();
        
        if (sqlStatement.isDisplaySqlSuggested())
        {
            Object[] args = new Object[] {sqlStatement.getSqlString(),
                                          System.getProperty("line.separator")};
            // Secure logging drops the SQL text from the info message.
            if (OmniLogger.secureLogging())
                args[0] = null;
            LOG.logInfo(omniMessages.applierBatchingStatement(args));
        }
        else if (OmniLogger.isSqlDebugLogging())
        {
            Object[] args = new Object[] {sqlStatement.getSqlString(),
                                          System.getProperty("line.separator")};
            LOG.logSqlDebug(omniMessages.applierBatchingStatement(args));
        }
        
        try
        {
            m_stmtBatcher.addBatch(sqlStatement);
        }
        catch (GdbcSqlException e)
        {
            // A failure to queue the statement interrupts the apply, and the error names the row's
            // owner.
            ApplyError applyError = new SqlApplyError(e);
            applyError.setObjectNameInError(sqlStatement.getApplierRow().getOwnerName());
            throw new ApplyInterruptionException(applyError);
        }

        // Is this time to execute the Batch!
        if (m_stmtBatcher.isBatchFull())
            executeBatch();
    }

    /**
     * Clear a Batch of sql statements.  That is, clear any queued statements
     * from the batch.
     */
    public void clearBatch()
    {
        m_lastExecutedRows = new SqlApplierRow[0];
        try
        {
            // Errors from clearing are ignored; the row list has already been reset.
            m_stmtBatcher.clearBatch();
        }
        catch (GdbcSqlException e) { }
    }

    /**
     * Call this method to finish a Batch execution.  If there are queued
     * Sql statements which have not been executed yet, they will be executed
     * at this time.
     * @throws ApplyInterruptionException   If any error occurs and executing
     *                                      must be interrupted.
     */
    public void finishBatch() throws ApplyInterruptionException
    {
        // Reset the list of last executed rows.
        m_lastExecutedRows = new SqlApplierRow[0];

        executeBatch();
    }

    /**
     * Retrieve the rows which have been executed.  If a Statement is executed,
     * then the row is put into the list.  The list is updated by
     * executeUpdate, updateRow and batch executions and the list is cleared
     * after this method is called (the list of rows is transferred to the caller).
     * @return  Rows executed.
     */
    SqlApplierRow[] getLastExecutedRows()
    {
        // Ownership passes to the caller. Later calls return an empty array until more rows run.
        SqlApplierRow[] savedRows = m_lastExecutedRows;
        m_lastExecutedRows = new SqlApplierRow[0];
        
        return savedRows;
    }

    /*
     * Execute the current set of batch statements (with a corresponding
     * set of rows) and check the results.
     */
    private void executeBatch() throws ApplyInterruptionException
    {
        int[] batchRc = null;
        GdbcSqlBatchException gdbcEx = null;

        // Is there nothing to batch?  If so, return immediately.
        if (m_stmtBatcher.getBatchedCount() == 0)
            return;
        
        if (OmniLogger.isSqlDebugLogging())
        {
            Object[] args = new Object[] {Integer.valueOf(m_stmtBatcher.getBatchedCount())};
            LOG.logSqlDebug(omniMessages.applierExecutingBatch(args));
        }
    
        SqlApplierRow[] batchedRows = m_stmtBatcher.getBatchedRows();
        SqlStatement[] batchedStmts = m_stmtBatcher.getBatchedStatements();
        
        // The executed rows become exactly this batch, replacing any earlier list.
        m_lastExecutedRows = batchedRows;
    
        try
        {
            // The owner sees the batching statement only while it runs; the finally block clears
            // it on every path.
            m_mgrOwner.setExecutingStatement(m_stmtBatcher.getBatchingGdbcStatement());
            
            batchRc = m_stmtBatcher.executeBatch();
        }
        catch (GdbcSqlBatchException be)
        {
            // A batch exception still carries per-statement codes, and these decide below which
            // rows failed.
            batchRc = m_stmtBatcher.getBatchReturnCodes();
            gdbcEx = be;
            
            LOG.logError("SQL batch exception has occurred: reason=" + be.getMessage());
        }
        catch (GdbcSqlException e)
        {
            LOG.logError("SQL exception has occurred while batching: reason=" + e.getMessage());
            
            ApplyError applyError = new SqlApplyError(e);
            // Any other SQL failure interrupts the whole batch, named after the first row's owner.
            applyError.setObjectNameInError(batchedRows[0].getOwnerName());
            throw new ApplyInterruptionException(applyError);
        }
        finally
        {
            // Runs even when the batch threw, so the statement is cleared and the counters are
            // updated before any exception leaves.
            m_mgrOwner.setExecutingStatement(null);
            
            // Count the rows processed successfully in this last batch interval.
            setRowsInBatchIntervalCount(batchRc);
    
            // A batch counts as one error whether one row or every row failed. A null code array,
            // as after a plain GdbcSqlException, also counts. Errors are counted only while
            // batching is recommended.
            if (m_bBatchingRecommended &&
                (gdbcEx != null || batchRc == null))
                countBatchError();
        }

        checkBatchResults(batchRc, gdbcEx, batchedRows, batchedStmts);
    }
    
    /**
     * Matches return codes to rows: -3 marks a failed statement, -1 one not executed, and any
     * other code an executed one. Failure codes without a batch exception are an anomaly and raise
     * a RuntimeException.
     */
    private void checkBatchResults(int[] batchRc, GdbcSqlBatchException gdbcEx,
                                   SqlApplierRow[] batchedRows,
                                   SqlStatement[] batchedStmts)
    throws ApplyInterruptionException
    {
        boolean bStmtInError = false;
        boolean bWereStmtsNotExecuted = false;
    
        // If there was no array of return codes associated with the exception,
        // then treat all statements as in error.
        if (batchRc.length != batchedRows.length ||
            batchRc.length != batchedStmts.length)
        {
            // A zero-length code array together with an exception is the one mismatch that is
            // tolerated. Any other mismatch stops with IllegalStateException.
            if (gdbcEx == null || batchRc.length != 0)
            {
                Object[] args = new Object[] {batchRc.length, batchedStmts.length,
                                              batchedRows.length};
                String sMsg = omniMessages.misMatchedBatchedCounts(args);
                if (gdbcEx != null)
                    sMsg += System.getProperty("line.separator") + gdbcEx.toString();
                
                LOG.logError(sMsg);
    
                throw new IllegalStateException(sMsg);
            }
            else
            {
                if (LOG.isDebugEnabled())
                    LOG.logDebug(omniMessages.batchZeroLengthRcArray(null));
    
                // Example: three rows and an empty array become {-3, -3, -3}, so every row is
                // handled as failed.
                batchRc = new int[batchedRows.length];
                for (int idx = 0; idx < batchedRows.length; idx++)
                    batchRc[idx] = -3;
            }
        }
    
        // Output the message of the batch exception.
        if (OmniLogger.isSqlDebugLogging() && gdbcEx != null)
        {
            Object[] args = new Object[] {gdbcEx.getMessage()};
            LOG.logSqlDebug(omniMessages.applierBatchException(args));
        }
    
        // Determine whether a statement is in error (-3) or, if none is,
        // whether a statement was not executed (-1).
        bStmtInError = wasThereAnError(batchRc);
        // Not-executed is checked only when no statement failed, so at most one flag is set. The
        // test further below reads as "neither flag set, or an exception was thrown", since &&
        // binds tighter than ||.
        if (!bStmtInError)
            bWereStmtsNotExecuted = wereStmtsNotExecuted(batchRc);
    
        // Print out information for each statement when a statement is in
        // error or was not executed.
        for (int rowIdx = 0; rowIdx < batchRc.length; rowIdx++)
        {
            if (OmniLogger.isSqlDebugLogging())
            {
                Object[] args = new Object[] {Integer.valueOf(rowIdx + 1),
                                              Integer.valueOf(batchRc[rowIdx])};
                LOG.logSqlDebug(omniMessages.applierStatementUpdateCount(args));
            }
    
            if (bStmtInError ||
                bWereStmtsNotExecuted)
            {
                Object[] args = new Object[] {
                                String.valueOf(batchRc[rowIdx]),
                                String.valueOf(rowIdx + 1),
                                batchedStmts[rowIdx].getSqlString()};
              // For unprepared statements, secure logging withholds the SQL text.
              if (OmniLogger.secureLogging() && batchedStmts[rowIdx].isUnprepared())
                  args[2] = null;
                LOG.logInfo(omniMessages.failedBatchStatement(args));
                    
    
               // Print out bound values only if prepared statement.
               if (!batchedStmts[rowIdx].isUnprepared() &&
                   !OmniLogger.secureLogging())
               {
                   args[0] = SqlPreparedStatement.toStringBoundValues(batchedRows[rowIdx]);
                   args[1] = System.getProperty("line.separator");
                   LOG.logInfo(omniMessages.applierBoundValues(args));
               }
            }
        }
    
        // Only need to check for success statements if there was no exception in processing
        // a statement or the statement could not be executed.
        if (!bStmtInError && !bWereStmtsNotExecuted ||
            gdbcEx != null)
        {
            // Possibilities:
            //   * Batch statement passed on all rows.
            //   * Batch statement failed on all rows.
            //   * Batch statement failed on some rows and processed others.  
            // In all cases, we need to walk the arrays and check the return codes
            // to know what to do in each case.
    
            int cntFailed = 0;
            int cntSucceeded = 0;
            // Set when an executed row follows a failed one, for example codes {1, -3, 1}. It is
            // checked later against the owner's ordering rule.
            boolean bRowAppliedAfterFailedRow = false;
    
            for (int rowIdx = 0 ; rowIdx < batchedRows.length ; rowIdx++)
            {
                if (batchRc[rowIdx] == -3)
                {
                    // Not-executed (-1) rows count toward neither total.
                    cntFailed++;
                }
                else if (batchRc[rowIdx] != -1)
                {
                    // Any other return code counts as executed.
                    cntSucceeded++;
                
                    if (cntFailed > 0)
                        bRowAppliedAfterFailedRow = true;
                }
            }
    
            // If every row reported an error, mark the rows as not
            // executed (-1).
            if (cntFailed == batchedRows.length)
            {
                // gdbcEx is non-null here: every code is -3, so this block was entered only
                // because an exception was thrown.
                int rowIdx = 0;
    
                // If the connection was lost, the first row keeps its
                // error code.
                if (gdbcEx.hasLostConnectionError())
                    rowIdx = 1;
    
                // Example: three rows after a lost connection become {-3, -1, -1}. Otherwise they
                // become {-1, -1, -1} and no row carries an error.
                for (; rowIdx < batchedRows.length ; rowIdx++)
                    batchRc[rowIdx] = -1;
                // Zeroed so that the multi-failure interruption below is skipped.
                cntFailed = 0;
            }
    
            GdbcConnection gdbcConn = m_sqlConn.getGdbcConnection();

            // Set the execution results on each row executed.
            for (int rowIdx = 0; rowIdx < batchedRows.length; rowIdx++)
            {
                if (batchRc[rowIdx] == -3)
                {
                    // Each failed row gets an error tied to its own index within the exception.
                    SqlRowError rowError = new SqlRowError(gdbcConn, gdbcEx, rowIdx);
                    batchedRows[rowIdx].setSqlExecutionResults(batchedStmts[rowIdx],
                                                               batchRc[rowIdx], rowError);
                }
                else
                    batchedRows[rowIdx].setSqlExecutionResults(batchedStmts[rowIdx], batchRc[rowIdx], null);
            }

            GdbcDriver gdbcDriver = gdbcConn.getGdbcDriver();

            // When more than one row failed and the driver is not the ODBC JNI driver,
            // attach an error to each failed row and interrupt the apply.
            if (cntFailed > 1 &&
                gdbcDriver.getDriverType() != GdbcDriver.DRIVER_MSSS_ODBC_JNI)
            {
                ApplyError applyError = null;
                // Walks backwards so every failed row keeps its own error, while the one finally
                // thrown belongs to the earliest failed row.
                for (int rowIdx = batchedRows.length - 1; rowIdx >= 0 ; rowIdx--)
                {
                    if (batchRc[rowIdx] == -3)
                    {
                        SqlRowError rowError = new SqlRowError(gdbcConn, gdbcEx, rowIdx);
                        applyError = new SqlApplyError(rowError, batchedStmts[rowIdx],
                                                       batchedRows[rowIdx],
                                                       3);
                        applyError.setObjectNameInError(batchedRows[rowIdx].getOwnerName());
                        batchedRows[rowIdx].setApplyError(applyError);
                    }
                }
    
                throw new ApplyInterruptionException(applyError);
            }
        
            boolean bError;
            try
            {
                // Marks evaluation so that owner callbacks re-entering executeUpdate keep this
                // batch's row list.
                m_bEvaluatingResults = true;
    
                // Drive each row in the batch to its next state and
                // evaluate the rules.
                for (int rowIdx = 0; rowIdx < batchedRows.length ; rowIdx ++)
                {
                    bError = batchedRows[rowIdx].evaluateSqlResults();
                    // Rows already complete are not handed to the owner again, even when
                    // evaluation reports an error.
                    if (bError &&
                        !batchedRows[rowIdx].isRowProcessingComplete())
                        m_mgrOwner.handleError(batchedRows[rowIdx]);
    
                    // A failed row that evaluated without error, while a later
                    // row was applied, cannot be accepted unless the owner
                    // allows batched rows to be executed out of order.
                    if (!bError &&
                        batchRc[rowIdx] == -3 &&
                        bRowAppliedAfterFailedRow &&
                        !m_mgrOwner.canBatchedRowsBeExecutedOutOfOrder())
                    {
                        SqlRowError rowError = new SqlRowError(gdbcConn, gdbcEx, rowIdx);
                        ApplyError applyError = new SqlApplyError(rowError, batchedStmts[rowIdx],
                                                                  batchedRows[rowIdx],
                                                                  4);
                        applyError.setObjectNameInError(batchedRows[rowIdx].getOwnerName());
                        throw new ApplyInterruptionException(applyError);
                    }
                }
            }
            finally
            {
                m_bEvaluatingResults = false;
            }
        
            return;
        }
        else
        {
            // Reached only when a code is -3 or -1 but no batch exception was thrown.
            String sError =
                 "An SQL batch error or anomaly occurred:  a statement was in error = " +
                 bStmtInError + " or statements were NOT executed = " + bWereStmtsNotExecuted;
            RuntimeException except = new RuntimeException(sError);
    
            LOG.logError(sError);
    
            GdbcConnection gdbcConn = m_sqlConn.getGdbcConnection();
            GdbcDriver gdbcDriver = gdbcConn.getGdbcDriver();
            LOG.logError("A batch exception error was expected but NONE was thrown!");
            LOG.logInfo("The driver type being executed is " + gdbcDriver.getDriverStr() +
                        "(" + gdbcDriver.getDriverType() + ")");
    
            throw except;
        }
    }


    /**
     * Records one failed batch. Example: the first error starts an interval at row 1 with error 1,
     * and executed rows raise the row count to at most 1000. An error after 1000 rows, with at
     * most 50 errors so far, starts a new interval with this error as its first. The 51st error
     * within an interval turns batching off and zeroes both counters.
     */
    private void countBatchError()
    {
        m_cntErrorsInBatchInterval++;
    
        if (m_cntErrorsInBatchInterval == 1)
        {
            m_cntRowsInBatchInterval = 1;
        }
        else
        if (m_cntRowsInBatchInterval >= BATCH_INTERVAL_COUNT &&
        m_cntErrorsInBatchInterval <= BATCH_MAX_ERRORS_INTERVAL)
        {
        m_cntRowsInBatchInterval = 1;
        m_cntErrorsInBatchInterval = 1;
        }
        else
        if (m_cntErrorsInBatchInterval > BATCH_MAX_ERRORS_INTERVAL)
        {
        m_bBatchingRecommended = false;
        m_bBatchingDisabledforError = true;
            
        // The owner is told as well. Batching resumes only through stmtExecuteUpdate once 1000
        // error-free statements have run.
        m_mgrOwner.setBatchingRecommended(false);
        
            m_cntErrorsInBatchInterval = 0;
            m_cntRowsInBatchInterval = 0;
    
            LOG.logInfo(omniMessages.disableBatching());
        }
    }

    /**
     * Runs the pre-SQL, then the statement, then the post-SQL. Returns the update count as an
     * Integer, or the GdbcSqlException that ended the run. A post-SQL failure turns a successful
     * count back into -3.
     */
    private Object stmtExecuteUpdate(SqlStatement sqlStatement)
    {
        int updateCount = -3;
        GdbcSqlException gdbcEx = null;

        boolean bExecutingPreSql = PRE_SQL;
        boolean bExecutingPostSql = POST_SQL;

        try
        {
            // Execute pre-statements.
            try
            {
                executePrePostSql(sqlStatement, PRE_SQL);
                bExecutingPreSql = POST_SQL;
            }
            catch (GdbcSqlException e)
            {
                gdbcEx = e;
    
                if (bExecutingPreSql)
                {
                    String sLineSeparator = System.getProperty("line.separator");
    
                    Object[] args = new Object[] {sqlStatement.getSqlString(),
                                                  sLineSeparator};    
                    if (OmniLogger.secureLogging())
                        args[0] = null;
                    LOG.logError(omniMessages.applierPreSqlError(args));
                    
                    // A pre-SQL failure returns at once without running the statement. The outer
                    // finally still clears the executing statement and updates the interval count.
                    return gdbcEx;
                }
            }
                
            if (OmniLogger.isSqlDebugLogging() || sqlStatement.isDisplaySqlSuggested())
            {
                String sLineSeparator = System.getProperty("line.separator");
    
                Object[] args = new Object[] {sqlStatement.getSqlString(),
                                              (sqlStatement.isUnprepared() ? sLineSeparator : "")};        
                // Only unprepared SQL text is withheld under secure logging.
                if (OmniLogger.secureLogging() && sqlStatement.isUnprepared())
                    args[0] = null;
    
                if (sqlStatement.isDisplaySqlSuggested())
                    LOG.logInfo(omniMessages.applierExecutingStatement(args));
                else
                    LOG.logSqlDebug(omniMessages.applierExecutingStatement(args));
    
                // If the statement is a prepared statement, then output bound values associated
                // with the current row being applied.
                if (!sqlStatement.isUnprepared() && !OmniLogger.secureLogging())
                {
                    args = new Object[] {((SqlPreparedStatement)sqlStatement).toStringBoundValues(),
                                         System.getProperty("line.separator")};
                    LOG.logInfo(omniMessages.applierBoundValues(args));
                }
            }
    
            // An exception here leaves updateCount at -3 and skips the post-SQL.
            updateCount = m_stmtExecutor.executeUpdate(sqlStatement);
            
            // Execute post-statements, unless the statement is of type 2
            // and updated no rows.
            if (updateCount != 0 || sqlStatement.getStatementType() != GdbcStatement.SQL_UPDATE)
            {
                // Marks the post-SQL phase, so a failure there is logged as such and reports -3
                // even though the statement itself succeeded.
                bExecutingPostSql = true;
                executePrePostSql(sqlStatement, POST_SQL);
                bExecutingPostSql = POST_SQL;
            }
        }
        catch (GdbcSqlException e)
        {
            gdbcEx = e;
    
            if (bExecutingPostSql)
            {
                updateCount = -3;
    
                String sLineSeparator = System.getProperty("line.separator");
    
                Object[] args = new Object[] {sqlStatement.getSqlString(),
                                              sLineSeparator};    
                if (OmniLogger.secureLogging())
                    args[0] = null;
                LOG.logError(omniMessages.applierPostSqlError(args));
            }
        }
        finally
        {
            // Cleared on every path, including the early return after a pre-SQL failure.
            m_mgrOwner.setExecutingStatement(null);

            // Determine if we can go back into batching mode now based on the number
            // of rows processed.
            if (!m_bBatchingRecommended)
            {
                // An error restarts the count of rows in the interval.
                if (gdbcEx != null)
                {
                    m_cntRowsInBatchInterval = 1;
                }
                else
                if (m_cntRowsInBatchInterval >= BATCH_INTERVAL_COUNT)
                {
                    // Example: after an error the count is 1. executeUpdate raises it before each
                    // statement, so 999 more clean statements bring it to 1000 and batching
                    // resumes.
                    m_bBatchingRecommended = true;
                    m_bBatchingDisabledforError = false;
                    
                    m_mgrOwner.setBatchingRecommended(true);
                    
                    LOG.logInfo(omniMessages.enableBatching());
                }
            }
        }

        Object returnObj;
        if (gdbcEx!= null)
            returnObj = gdbcEx;
        else
            returnObj = Integer.valueOf(updateCount);
        
        return returnObj;
    }

    /**
     * Runs the pre- or post-SQL of sqlStatement in rounds. Each round fetches the list again, runs
     * every entry and passes the results back, and a true return from the setter asks for another
     * round. A null list ends at once. Entries are SQL strings or SqlStatements, and the first
     * failing entry throws, stopping the rest.
     */
    private void executePrePostSql(SqlStatement sqlStatement,
                                   boolean bPreSql)
    throws GdbcSqlException
    {
        Object[] arraySqlStmts;
        Object[] sqlStmtReturns;
    
        boolean bMoreSql = true;
        ArrayList<Object> arrayStmtReturns = new ArrayList<Object>();
        
        while (bMoreSql)
        {
            if (bPreSql)
                arraySqlStmts = sqlStatement.getPreStatementSql();
            else
                arraySqlStmts = sqlStatement.getPostStatementSql();
    
            if (arraySqlStmts == null)
                break;
    
            sqlStmtReturns = null;
            for (Object arraySqlStmt : arraySqlStmts)
            {
                if (OmniLogger.isSqlDebugLogging() || sqlStatement.isDisplaySqlSuggested())
                {
                    String sLineSeparator = System.getProperty("line.separator");
                    String sSqlText = (arraySqlStmt instanceof String ?
                                        (String)arraySqlStmt :
                                        ((SqlStatement)arraySqlStmt).getSqlString());
                    Object[] args = new Object[] {sSqlText, sLineSeparator};
    
                    if (sqlStatement.isDisplaySqlSuggested())
                        LOG.logInfo(omniMessages.applierExecutingStatement(args));
                    else
                        LOG.logSqlDebug(omniMessages.applierExecutingStatement(args));
                }
    
                try
                {
                    if (arraySqlStmt instanceof String)
                    {
                        // The owner sees each statement only while it runs.
                        m_mgrOwner.setExecutingStatement(m_stmtExecutor.getGdbcStatement());        
                        sqlStmtReturns = m_stmtExecutor.execute((String)arraySqlStmt);
                    }
                    else    // SqlStatement
                    {
                        SqlStatement prepostStmt = (SqlStatement)arraySqlStmt;
                        if (prepostStmt.isUnprepared())
                            m_mgrOwner.setExecutingStatement(m_stmtExecutor.getGdbcStatement());
                        else
                            m_mgrOwner.setExecutingStatement(((SqlPreparedStatement)prepostStmt).getGdbcPreparedStatement());
                        sqlStmtReturns = m_stmtExecutor.execute(prepostStmt);
                    }
                }
                finally
                {
                    m_mgrOwner.setExecutingStatement(null);
                }
                
                // The list is not cleared between rounds, so each setter call receives the results
                // of all rounds so far.
                arrayStmtReturns.add(sqlStmtReturns);
            }
    
            if (bPreSql)
                bMoreSql = sqlStatement.setPreStatementResults(arrayStmtReturns.toArray());
            else
                bMoreSql = sqlStatement.setPostStatementResults(arrayStmtReturns.toArray());
        }
    }
    
    /**
     * Returns a new array one element longer and leaves currentList unchanged; a null list yields
     * a one-row array. Each add copies the whole array, so n adds copy O(n²) elements in total.
     */
    private static SqlApplierRow[] addRowToArray(SqlApplierRow applierRow,
                                                 SqlApplierRow[] currentList)
    {
        if (currentList == null)
        {
            currentList = new SqlApplierRow[] {applierRow};
        }
        else
        {
            SqlApplierRow[] newList = new SqlApplierRow[currentList.length + 1];
            System.arraycopy(currentList, 0,
                             newList, 0, currentList.length);
            newList[currentList.length] = applierRow;

            currentList = newList;
        }
            
        return currentList;
    }


    /**
     * Close the statement manager.  This will close the statement executor
     * and the statement batcher.
     */
    public void close()
    {
        m_lastExecutedRows = new SqlApplierRow[0];
        m_stmtExecutor.close();
        m_stmtBatcher.close();
    }
    
/**
 * Adds executed rows (codes other than -3 and -1) to the interval count, capped at 1000. A null
 * array adds nothing.
 */
private void setRowsInBatchIntervalCount(int[] batchRc)
{
    if (batchRc == null)
        return;

    for (int i : batchRc)
    {
        if (i != -3 &&
            i != -1)
        {
            if (m_cntRowsInBatchInterval < BATCH_INTERVAL_COUNT)
                m_cntRowsInBatchInterval++;
        }
    }
}

private boolean wasThereAnError(int[] batchRc)
{
    for (int i : batchRc)
    {
        if (i == -3)
            return true;
    }

    return false;
}
    
private boolean wereStmtsNotExecuted(int[] batchRc)
{
    for (int i : batchRc)
    {
        if (i == -1)
            return true;
    }
    
    return false;
}
}
