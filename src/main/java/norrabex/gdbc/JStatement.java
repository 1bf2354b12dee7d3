package norrabex.gdbc;

import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Observable;
import java.util.Observer;

import norrabex.msg.OmniLogger;

/**
 * JDBC based implementation of a GDBC statement.
 * It wraps a JDBC statement object and executes the SQL text set with setSql().
 * <p>
 * The statement observes its connection, so that it is closed when the connection is closed.
 */


class JStatement
implements GdbcStatement, Observer
{
    // Debug tracing and logging
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(JStatement.class);

    /*
     * Member variables
     */
    JConnection         m_gdbcConn      = null;          // GDBC connection object which opened this stmt
    /**
     * This is the connection's observable, kept so close() can deregister this statement.
     */
    Observable          m_connObservable = null;
    private Statement   m_jdbcStmt      = null;          // jdbc statement object
    JResultSet          m_gdbcResultSet = null;          // GDBC result set object
    String              m_sSqlString    = null;          // Text of the statement
    /**
     * Holds 1 to 6 once setSql() has accepted a type, and 0 before that.
     */
    int                 m_nStmtType     = 0;             // Type of SQL statement
    /**
     * Set only by execute(). executeQuery() and executeUpdate() clear it.
     */
    boolean             m_bMultiResultsPossible = false;    // True if a call to getMoreResults() should succeed.
    boolean             m_bGetUpdateCountInvoked = false;   // Has a call to getUpdateCount() been invoked yet.
    int                 m_nBatchedStmtCnt = 0;          // Count of how many statements have been batched
    /**
     * Never null. Each element lines up with a batched statement after executeBatch().
     */
    int []              m_naBatchExecuteRc = new int[0];    // For batches, they keep the return codes of individual statements.
    /**
     * Read from the driver once in the constructor and not refreshed.
     */
    boolean             m_bFetchSizeSupported = false;  // buffered call to isFetchSizeSupported to avoid re-check of capability
    /**
     * Kept after close so later trace messages still name the connection.
     */
    long                m_nSavedConnectionID = 0;       // Saved connection ID used in debug/trace msgs
    final long          m_nStatementNumber;             // Statement serial number used in debug/trace msgs
    String              m_sSubclassName = "JStatement"; // Used in error messages to indicate which class generated msg.


    /*
     * Constructor.
     */
    JStatement(JConnection gdbcConn, Observable connObservable, long nStmtNum)
    throws GdbcSqlException
    {
        m_gdbcConn = gdbcConn;

        // so that when this connection is closed, the statement will be closed
        m_connObservable = connObservable;
        // The observer is registered before the JDBC statement is created. update() therefore
        // needs m_gdbcConn to be set first, which it is on the line above.
        m_connObservable.addObserver(this);

        // The JDBC statement is created after the fetch-size capability is cached. Its connection
        // ID is stored by createJdbcStatement(), so the debug line below shows the real ID.
        m_nStatementNumber = nStmtNum;

        // Save the value of isFetchSizeSupported() from the driver in this class.
        m_bFetchSizeSupported = m_gdbcConn.getGdbcDriver().isFetchSizeSupported();

        // Create the jdbc statement object.
        createJdbcStatement(GdbcResultSet.RS_DEFAULT, GdbcResultSet.RS_DEFAULT);
        if (m_gdbcConn.m_bIsDebugStatements)
            LOG.debug("JStatement constructor: Created statement #"+m_nStatementNumber+" for connection id #"+m_nSavedConnectionID);
    }
    JStatement(JConnection gdbcConn, int resultSetType, int resultSetConcur, Observable connObservable,
               long nStmtNum)
    throws GdbcSqlException
    {
        m_gdbcConn = gdbcConn;

        // so that when this connection is closed, the statement will be closed
        m_connObservable = connObservable;
        m_connObservable.addObserver(this);

        m_nStatementNumber = nStmtNum;

        // Save the value of isFetchSizeSupported() from the driver in this class.
        m_bFetchSizeSupported = m_gdbcConn.getGdbcDriver().isFetchSizeSupported();

        // Create the jdbc statement object.
        createJdbcStatement(resultSetType, resultSetConcur);
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("JStatement constructor: Created statement #"+m_nStatementNumber+" for connection id #"+
                m_nSavedConnectionID+" with resultSetType="+resultSetType+", resultSetConcur="+resultSetConcur);
        }
    }

    JStatement(long nStmtNum)
    {
        // This leaves the connection, observable and JDBC statement null, so isOpen() is false.
        // Any method that reads m_gdbcConn needs it set before use.
        m_nStatementNumber = nStmtNum;
    }


    /*
     * Public methods
     */


    //
    // Method used to associate the statement with the sql it will execute
    //

    /**
     * This method needs to be called after constructing a dynamic statement object.
     * It sets or re-sets the SQL statement in the statement object along with the type of the SQL statement.
     * The statement type is very helpful in doing the proper processing of the results.
     */
    public void setSql(String sStmt, int stmtType)
    throws GdbcSqlException
    {
        // The text is stored before the type is checked. An invalid type therefore leaves the new
        // SQL paired with the previous statement type.
        m_sSqlString = sStmt;

        // Verify that the statement type is one of the valid values.
        // If not, then the driver does not know how to tell if the statement is an insert, update, etc.
        switch (stmtType)
        {
        case SQL_INSERT:
        case SQL_UPDATE:
        case SQL_DELETE_WHERE:
        case SQL_DELETE:
        case SQL_QUERY:
        case SQL_OTHER:
            m_nStmtType = stmtType;
            return;

        default:
            String sMsg = "Invalid statement type for setSql(): type="+stmtType+", sql='"+sStmt+"'"; // <I18N/>
            throw GdbcSqlException.createGdbcSqlException("JStatement.setSql(String, int)",
                                                          sMsg, null, null, m_gdbcConn);
        }
    }


    public String getSqlString()
    {
        return m_sSqlString;
    }


    public int getStmtType()
    {
        return m_nStmtType;
    }

    public String getStmtTypeString()
    {
        String sType;
        switch (m_nStmtType)
        {
        case SQL_INSERT:
            // The names follow the types accepted by setSql().
            sType = "INSERT";
            break;
        case SQL_UPDATE:
            sType = "UPDATE";
            break;
        case SQL_DELETE_WHERE:
        // Types 3 and 4 both report DELETE. Type 6, and 0 before setSql() has been called, report
        // OTHER.
        case SQL_DELETE:
            sType = "DELETE";
            break;
        case SQL_QUERY:
            sType = "QUERY";
            break;
        default:
            sType = "OTHER";
            break;
        }
        return sType;
    }

    /**
     *  Get the configured length of batched statement strings that the driver stores each time a statement is added to the batch.
     * @return 0, this implementation has no batch buffer length.
     */
    public int getBatchBufferLength()
    {
        // Always 0, because nothing is buffered per batched statement here.
        return 0;
    }

    /*
     * Simple utility methods
     */
    /**
     * Return the GDBC connection object which created this statement.
     * @return the connection object which created this object
     */
    public GdbcConnection getGdbcConnection()
    {
        return m_gdbcConn;
    }

    /**
     * Return the JConnection object which created this statement.
     * @return the connection object which created this object
     */
    JConnection getJConnection()
    {
        return m_gdbcConn;
    }


    public boolean isOpen()
    {
        // A statement that has been closed, or dropped by its connection, reports false.
        return (m_jdbcStmt != null);
    }

    //
    // Main methods to execute the various SQL statements
    //

    public int executeUpdate()
    throws GdbcSqlException
    {
        int nRowCount = 0;      // number of rows updated/inserted/deleted

        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("executeUpdate:   Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ", executing '" +m_sSqlString+"'"+GdbcConnectionFactory.m_sNewline);
        }

        // Set up to indicate to user how to deal with multiple results.
        m_bMultiResultsPossible = false;
        m_bGetUpdateCountInvoked = false;

        try
        {
            nRowCount = JDBCexecuteUpdate();
            // Only a successful update counts toward the transaction statement count.
            // executeQuery() never adds to it.
            m_gdbcConn.incrementTransactionStatementCount(1);
        }
        catch (SQLException e)
        {
            String sMsg = "Error executing statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteUpdate()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }

        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("executeUpdate:  updateCount = "+nRowCount);
        }
        return nRowCount;
    }

    public int getUpdateCount()
    throws GdbcSqlException
    {
        // -1 is returned whenever the driver is not asked, matching the JDBC meaning of "no update
        // count".
        int updateCount = -1;

        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("getUpdateCount:  ' Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ": '" +m_sSqlString+"'"+GdbcConnectionFactory.m_sNewline);
        }

        try
        {
            // After execute(), a driver without multiple-result support is only asked once.
            // Example: execute() followed by two getUpdateCount() calls returns the driver's
            // count, then -1.
            if (!m_bMultiResultsPossible || //  Not run through execute(), so there is a single result.
                !m_bGetUpdateCountInvoked || // This is the first time calling it, so it should work.
                m_gdbcConn.getGdbcDriver().supportsExecuteMultipleResults())
            {
                updateCount = JDBCgetUpdateCount();
                m_bGetUpdateCountInvoked = true;
            }
            return updateCount;
        }
        catch (SQLException e)
        {
            String sMsg = "Error getting update count for statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetUpdateCount()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }


    public GdbcResultSet executeQuery()
    throws GdbcSqlException
    {
        ResultSet       rs = null;

        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("executeQuery:  Connection id #"+m_nSavedConnectionID+", statement #"+
                m_nStatementNumber+": '"+m_sSqlString+"'");
        }

        // Set up to indicate to user how to deal with multiple results.
        m_gdbcResultSet = null;
        m_bMultiResultsPossible = false;
        m_bGetUpdateCountInvoked = false;

        try
        {
            rs = JDBCexecuteQuery();
        }
        catch (SQLException e)
        {
            String sMsg = "Error executing query statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            // The result set wrapper was cleared above, so after a failed query getResultSet()
            // returns null.
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteQuery()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }

        // This is the wrapper that getResultSet() returns for as long as execute() has not been
        // called since.
        m_gdbcResultSet = new JResultSet(rs, this);
        return m_gdbcResultSet;
    }


    public boolean execute()
    throws GdbcSqlException
    {
        boolean bFirstIsResultSet = false;  // true if the first thing returned is a result set.

        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("execute:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+": '"+
                m_sSqlString+"'"+GdbcConnectionFactory.m_sNewline);
        }

        // Set up to indicate to user how to deal with multiple results.
        m_gdbcResultSet = null;
        // This switches getResultSet() to ask the driver each time and limits repeated
        // getUpdateCount() calls.
        m_bMultiResultsPossible = true;
        m_bGetUpdateCountInvoked = false;

        try
        {
            bFirstIsResultSet = JDBCexecute();
            // An execute() counts as one statement, however many results it produces.
            m_gdbcConn.incrementTransactionStatementCount(1);
        }
        catch (SQLException e)
        {
            String sMsg = "Error executing execute statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecute()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }

        return bFirstIsResultSet;
    }


    public GdbcResultSet getResultSet()
    throws GdbcSqlException
    {
        // This assumes it only makes sense to call this method if called after the execute() method.
        if (!m_bMultiResultsPossible)
            return m_gdbcResultSet;

        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("getResultSet:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ": '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline	);
        }

        // After execute(), each call asks the driver again and wraps the result in a new
        // JResultSet. That wrapper is not stored in m_gdbcResultSet.
        ResultSet rs = null;
        try
        {
            rs = JDBCgetResultSet();
        }
        catch (SQLException e)
        {
            String sMsg = "Error executing getResultSet for statement(s) '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetResultSet()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        GdbcResultSet gdbcResultSet = null;
        if (rs != null)    // No result set when the current result is an update count or there are no more results.
            gdbcResultSet = new JResultSet(rs, this);

        return gdbcResultSet;
    }

    /**
     * Return a true boolean if there are more result sets associated with this same SQL statement, else a false.
     * The technical context of this method is nearly always with the next method 'getResultSet'.
     *
     * @return true means additional result sets should be available via getResultSet().
     */
    public boolean getMoreResults()
        throws GdbcSqlException
    {
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("getMoreResults:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ": '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline	);
        }

        boolean bMoreResults = false;
        try
        {
            // The multiple-results flags are left unchanged, so getUpdateCount() keeps its
            // one-call limit after this.
            bMoreResults = JDBCgetMoreResults();
        }
        catch (SQLException e)
        {
            String sMsg = "Error executing getMoreResults for statement(s) '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetMoreResults()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        return bMoreResults;
    }

    public void cancel()
        throws GdbcSqlException
    {
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug( "cancel:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                               ", executing cancel '"+m_sSqlString+"'");
        }

        try
        {
            // Cancel does not change the batch or result state of this statement.
            JDBCcancel();
        }
        catch (SQLException e)
        {
            String sMsg = "Error cancelling statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCcancel()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setFetchSize(int nRows) throws GdbcSqlException
    {
        // When fetch size is unsupported, the request is silently ignored and getFetchSize()
        // reports 0.
        if (!m_bFetchSizeSupported)
            return;

        try
        {
            JDBCsetFetchSize(nRows);
        }
        catch (SQLException e)
        {
            String sMsg = "Error setting fetch count to "+nRows+" for '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCsetFetchSize(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

	/**
	 * {@inheritDoc}
	 */
	public void setQueryTimeout(int nTimeout)
	    throws GdbcSqlException
	{
	    // There is no capability check here, so any driver error is reported as a
	    // GdbcSqlException.
	    try
	    {
	        JDBCsetQueryTimeout(nTimeout);
	    }
        catch (SQLException e)
        {
            String sMsg = "Error setting query timeout to "+nTimeout+" for '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCsetQueryTimeout(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
	}
    public int getFetchSize()
    throws GdbcSqlException
    {
        int nFetchSize = 0;

        if (!m_bFetchSizeSupported)
            return nFetchSize;

        try
        {
            nFetchSize = JDBCgetFetchSize();
        }
        catch (SQLException e)
        {
            String sMsg = "Error getting fetch size for statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetFetchSize()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        return nFetchSize;
    }

    public void close() throws GdbcSqlException
    {
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("close:   Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ", jdbc close for '"+m_sSqlString+"'");
        }

        try
        {
            // The driver close happens before the state in the finally block is cleared.
            JDBCclose();
        }
        catch (SQLException e)
        {
            String sMsg = "Error closing statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCclose()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        finally
        {
            // This runs even if the JDBC close fails, so the statement always stops observing its
            // connection. The batch codes and cached result set are cleared here too.
            m_nBatchedStmtCnt = 0;
            m_naBatchExecuteRc = new int[0];
            m_gdbcResultSet = null;

            // stop observing the connection once this statement is closed
            m_connObservable.deleteObserver(this);
        }
    }

    /**
     * Add a statement to be used in a batch.
     *
     * @exception GdbcSqlException thrown if the statement could not be added to the batch
     */
    public void addBatch() throws GdbcSqlException
    {
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("addBatch:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ", adding stmt to batch for '"+m_sSqlString+"'");
        }

        try
        {
            JDBCaddBatch();
            // The count only rises after the driver has accepted the statement.
            m_nBatchedStmtCnt++;
        }
        catch (SQLException e)
        {
            String sMsg = "Error batching statement '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCaddBatch()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Clear all prior statements that have been added to the batch.
     * If there are no batched statements, this does nothing and returns.
     * @exception GdbcSqlException thrown if there is a problem clearing the batch used by jdbc.
     */
    public void clearBatch() throws GdbcSqlException
    {
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("clearBatch:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ", Clearing batch of "+m_nBatchedStmtCnt);
        }
        // With nothing batched the driver's clearBatch() is not called.
        if (m_nBatchedStmtCnt == 0)
            return;

        try
        {
            JDBCclearBatch();
        }
        catch (SQLException e)
        {
            String sMsg = "Error clearing batched statements for '"+m_sSqlString+"':"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCclearBatch()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        finally
        {
            // The count is zeroed even if the driver fails to clear its batch.
            m_nBatchedStmtCnt = 0;
        }
    }

    /**
     * Return the count of statements batched so far for execution.
     *
     * @return count of statements batched
     */
    public int getCountBatchedStatements()
    {
        return m_nBatchedStmtCnt;
    }

    /**
     * Execute all of the batched statements at one time.
     * If there are no batched statements, this does nothing and returns null.
     *
     * @return an array of update counts containing one element for each command in the batch.
     *         <p>JavaDoc from JDBC java.sql.Statement.executeBatch:
     *         <blockquote>
     *         The array follows (otherwise nothing) the ordering of the commands added to the batch:
     *         <UL>
     *         <LI>
     *         a number greater than 0
     * 		    <I>(which indicates that the command was processed successfully and is an explicit update count
	 * 		    indicating the number of rows in the database that were affected by the command's execution)</I>,
     *         <LI>a value of SUCCESS_NO_INFO, which indicates that the command was processed successfully but that
     * 	    	the number of rows affected is unknown, or
     *         <LI> a value of EXECUTE_FAILED, which indicates that the command was not successfully processed.</UL>
     *         </blockquote>
	 *
     * @exception GdbcSqlException thrown if the batch could not be executed
     * @exception GdbcSqlBatchException thrown if one or more of the batched statements failed.
	 *			   See description of that exception for information about how to get the update counts for all of the commands in the batch.
     */
    public int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException
    {
        // The old codes are cleared first, so getBatchReturnCodes() never shows a previous batch's
        // codes after an empty or failed call.
        m_naBatchExecuteRc = new int[0];
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("executeBatch:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ", Executing batch of "+m_nBatchedStmtCnt);
        }
        // With nothing batched the driver is not called and null is returned, not an empty array.
        if (m_nBatchedStmtCnt == 0)
            return null;

        try
        {
            m_naBatchExecuteRc = JDBCexecuteBatch();
            // This must run before the finally block zeroes m_nBatchedStmtCnt, because the padding
            // length comes from that count.
            standardizeBatchReturnCodes();
        }
        catch (BatchUpdateException e)
        {
            String sMsg = "Caught BatchUpdateException for "+m_nBatchedStmtCnt+" batched statements"+GdbcConnectionFactory.m_sNewline;
            // On a batch failure, the codes for the statements the driver did process come from
            // the exception. They are padded and counted the same way as on success.
            m_naBatchExecuteRc = e.getUpdateCounts();
            standardizeBatchReturnCodes();
            GdbcSqlBatchException eGdbc = GdbcSqlBatchException.createGdbcSqlBatchException(m_sSubclassName+".JDBCexecuteBatch()", sMsg, e, m_naBatchExecuteRc, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
            // Callers can read the per-statement codes from this exception or from
            // getBatchReturnCodes().
            throw eGdbc;	// carries the batch return codes, so throw this instead of standard GdbcSqlException
        }
        catch (SQLException e)
        {
            String sMsg = "Caught SQLException executing "+m_nBatchedStmtCnt+" batched statements."+GdbcConnectionFactory.m_sNewline;
            // Other driver failures carry no return codes, and the stored array stays empty.
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteBatch()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        finally
        {
            // The count is zeroed even when the batch fails, so a failed batch has to be rebuilt
            // with addBatch() before it is run again.
            m_nBatchedStmtCnt = 0;
        }
        return m_naBatchExecuteRc;
    }

	/**
	 * Return the return code from the last executeBatch() statement.
	 * This can be used after a Batch statement returns the special batch exception to validate which specific batch commands failed.
	 * <p>
	 * <strong>Note: After executeBatch() this array has an element for each batched statement.</strong>
	 * Some drivers may return this information in an array that is a smaller than the statement count.
	 * The array is padded on the end as needed so that the array length is the same as the number of batched statements.
	 * <p>
	 * <p>JavaDoc from JDBC java.sql.Statement.executeBatch
	 * <blockquote>
	 * <p>
	 * The array that contains the update counts returned by the driver follows (otherwise nothing)
	 * the ordering of the commands added to the batch:
	 * <p><ul>
	 * <li>a number greater than 0    <i>(which indicates that the command was processed successfully and
	 * 			is an explicit update count indicating the number of rows in the database that were affected by
	 * 			the command's execution)</i>,
     * <li>a value of SUCCESS_NO_INFO, which indicates that the command was processed successfully but that
     *          the number of rows affected is unknown, or
     * <li> a value of EXECUTE_FAILED, which indicates that the command was not successfully processed.
	 * </ul>
	 * </blockquote>
	 *
	 * @return an array containing one return code for each statement in the batch.
	 */
	public int [] getBatchReturnCodes()
	{
		// This returns the stored array itself, not a copy. After an empty executeBatch() or
		// close(), it is a zero-length array.
		return m_naBatchExecuteRc;
	}

    /**
	 * Standardize the batch return codes.
	 * If the driver returned fewer return codes than statements were batched, the array is expanded to the
	 * batch count and the missing entries are set to -1.
	 * Return codes that are non-negative or -2 count as successful statements, and that count is added to the
	 * transaction statement count of the connection.
	 */
	void standardizeBatchReturnCodes()
	{
	    // The stored array is padded up to the batch count and its successes are counted. Example:
	    // 5 statements batched and the driver returns {1, 0, -2}. The array becomes {1, 0, -2, -1,
	    // -1} and 3 is added to the transaction statement count.
	    int origSize = m_naBatchExecuteRc.length;
		int cntSuccess = 0;

        // if this fails to include all returns codes as defined by JDBC, then our size is too small and needs to be expanded.
		if (m_naBatchExecuteRc.length < m_nBatchedStmtCnt)
		{
			int [] newArray  = new int[m_nBatchedStmtCnt];
			System.arraycopy(m_naBatchExecuteRc, 0, newArray, 0, origSize);
			m_naBatchExecuteRc = newArray;
		}

		// all non-negative values indicate success with that many rows modified.
		for (int ii=0 ; ii < m_naBatchExecuteRc.length ; ii++)
		{
		    // Padded entries get -1 and are never counted as successes. A driver code of -2
		    // (Statement.SUCCESS_NO_INFO) is counted, like any non-negative row count.
		    if (ii >= origSize)
		        m_naBatchExecuteRc[ii] = -1;
			else if (m_naBatchExecuteRc[ii] >= 0)
				cntSuccess++;
			else if (m_naBatchExecuteRc[ii] == -2)
				cntSuccess++;
		}

	    // add how many successful statements executed to the transaction statement count.
	    m_gdbcConn.incrementTransactionStatementCount(cntSuccess);
	}

    /*
     * Private implementation methods
     */

    /*
     * Statement class level JDBC methods
     *  these methods wrap the calls to the jdbc statement object.
     */
    int JDBCexecuteUpdate()
    throws SQLException, GdbcSqlException
    {
        // A statement that is not open fails with a GdbcSqlException that has no SQLException
        // cause. Every JDBC wrapper below does the same before touching the driver.
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteUpdate()", sMsg, null, null, m_gdbcConn);
        }

        int count = m_jdbcStmt.executeUpdate(m_sSqlString);

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            // Warnings are read only when SQL-warning debugging is on, so they cost nothing
            // otherwise.
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return count;
    }

    int JDBCgetUpdateCount()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetUpdateCount()", sMsg, null, null, m_gdbcConn);
        }

        int count = m_jdbcStmt.getUpdateCount();

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return count;
    }

    ResultSet JDBCexecuteQuery()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteQuery()", sMsg, null, null, m_gdbcConn);
        }

        ResultSet jdbcRs = m_jdbcStmt.executeQuery(m_sSqlString);

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return jdbcRs;
    }

    boolean JDBCexecute()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecute()", sMsg, null, null, m_gdbcConn);
        }

        boolean bMoreResults = m_jdbcStmt.execute(m_sSqlString);

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return bMoreResults;
    }

    ResultSet JDBCgetResultSet()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetResultSet()", sMsg, null, null, m_gdbcConn);
        }

        ResultSet jdbcRs = m_jdbcStmt.getResultSet();

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return jdbcRs;
    }

    boolean JDBCgetMoreResults()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetMoreResults()", sMsg, null, null, m_gdbcConn);
        }

        boolean bMoreResults = m_jdbcStmt.getMoreResults();

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return bMoreResults;
    }

    void JDBCcancel()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCcancel()", sMsg, null, null, m_gdbcConn);
        }

        m_jdbcStmt.cancel();

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }
    }

    void JDBCaddBatch()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCaddBatch()", sMsg, null, null, m_gdbcConn);
        }

        m_jdbcStmt.addBatch(m_sSqlString);

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }
    }

    void JDBCclearBatch()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCclearBatch()", sMsg, null, null, m_gdbcConn);
        }

        m_jdbcStmt.clearBatch();
        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }
    }

    int[] JDBCexecuteBatch()
        throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteBatch()", sMsg, null, null, m_gdbcConn);
        }

        int [] returnCodes = m_jdbcStmt.executeBatch();
        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return returnCodes;
    }

    void JDBCsetFetchSize(int nFetchSize)
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCsetFetchSize()", sMsg, null, null, m_gdbcConn);
        }

        m_jdbcStmt.setFetchSize(nFetchSize);

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }
    }

    void JDBCsetQueryTimeout(int nTimeout)
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCsetQueryTimeout()", sMsg, null, null, m_gdbcConn);
        }

        m_jdbcStmt.setQueryTimeout(nTimeout);

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }
    }

    int JDBCgetFetchSize()
    throws SQLException, GdbcSqlException
    {
        if (m_jdbcStmt == null)
        {
            String sMsg = "Statement is not open: '"+m_sSqlString+"'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetFetchSize()", sMsg, null, null, m_gdbcConn);
        }

        int nSize  = m_jdbcStmt.getFetchSize();

        if (m_gdbcConn.m_bIsDebugSqlWarnings)
        {
            JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
        }

        return nSize;
    }

    void JDBCclose() throws SQLException, GdbcSqlException
    {
        try
        {
            if (m_jdbcStmt != null)
            {
                // Warnings can't be read from a closed statement, so display them first
                if (m_gdbcConn.m_bIsDebugSqlWarnings)
                {
                    JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
                }
                m_jdbcStmt.close();
            }
        }
        finally
        {
            // The JDBC statement is nulled even when close() throws, so isOpen() is false
            // afterwards and a second close() skips the driver.
            m_jdbcStmt = null;
        }
    }

    void JDBCcreateStatement()
    throws GdbcSqlException
    {
        try
        {
            m_jdbcStmt = m_gdbcConn.getJdbcConnection().createStatement();
            if (m_gdbcConn.m_bIsDebugSqlWarnings)
            {
                JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
            }

            // Turn off JDBC escape processing so the SQL text is passed to the driver unchanged.
            m_jdbcStmt.setEscapeProcessing(false);
            if (m_gdbcConn.m_bIsDebugSqlWarnings)
            {
                JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
            }
            return;
        }
        catch (SQLException e)
        {
            String sMsg = "Error creating a statement:"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".createJdbcStatement()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    void JDBCcreateStatement(int jdbcResultSetType, int jdbcResultSetConcur)
    throws GdbcSqlException
    {
        try
        {
            m_jdbcStmt = m_gdbcConn.getJdbcConnection().createStatement(jdbcResultSetType, jdbcResultSetConcur);
            if (m_gdbcConn.m_bIsDebugSqlWarnings)
            {
                JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
            }

            // Turn off JDBC escape processing so the SQL text is passed to the driver unchanged.
            m_jdbcStmt.setEscapeProcessing(false);
            if (m_gdbcConn.m_bIsDebugSqlWarnings)
            {
                JConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
            }
            return;

        }
        catch (SQLException e)
        {
            String sMsg = "Error creating a statement:"+GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".createJdbcStatement()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    void createJdbcStatement(int resultSetType, int resultSetConcur)
            throws GdbcSqlException
    {
        // Support is checked with the GDBC values before they are converted. If the pair is not
        // supported, a default statement is created and the requested type and concurrency are
        // ignored.
        if (m_gdbcConn.getDatabaseMetadata().supportsResultSetConcurrency(resultSetType, resultSetConcur))
        {
            // Converts the gdbc static values to jdbc static values if not already the same
            resultSetType = convertGdbcToJdbcRSType(resultSetType);
            resultSetConcur = convertGdbcToJdbcRSConcur(resultSetConcur);

            // The converted JDBC constants are what reach the driver, not the GDBC values.
            JDBCcreateStatement(resultSetType, resultSetConcur);
        }
        else
        {
            JDBCcreateStatement();
        }
        // The ID is saved here so trace messages can still show it after the connection has gone.
        m_nSavedConnectionID = m_gdbcConn.getConnectionID();
    }

    /**
     * This is a method that will convert the gdbc usage of resultsettype to the
     * jdbc usage of resultset type.
     *
     * @param resultSetType The gdbc interpretation of resultSetType an integer
     * @return The converted jdbc resulttype
     */
    protected static int convertGdbcToJdbcRSType(int resultSetType)
    {
        switch(resultSetType)
        {
            case GdbcResultSet.RS_DEFAULT:
                // Fall through
            case GdbcResultSet.RS_TYPE_FORWARD_ONLY:
                // Both 0 and 1 map to forward-only. Example: 2 becomes TYPE_SCROLL_INSENSITIVE.
                resultSetType = java.sql.ResultSet.TYPE_FORWARD_ONLY;
                break;
            case GdbcResultSet.RS_TYPE_SCROLL_INSENSITIVE:
                resultSetType = java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE;
                break;
            case GdbcResultSet.RS_TYPE_SCROLL_SENSITIVE:
                resultSetType = java.sql.ResultSet.TYPE_SCROLL_SENSITIVE;
                break;
            default:
            // This is an unchecked exception and is not wrapped in a GdbcSqlException, so it
            // passes straight out of the constructors.
            throw new IllegalArgumentException("Invalid input parameter value for result set type of '"+resultSetType+"'");
        }
        return resultSetType;
    }

    /**
     * This is a method that will convert the gdbc usage of resultset concurrency to the
     * jdbc usage of resultset concurrency.
     *
     * @param resultSetConcur The gdbc interpretation of resultSetConcurrency an integer
     * @return The converted jdbc concurrency
     */
    protected static int convertGdbcToJdbcRSConcur(int resultSetConcur)
    {
        switch(resultSetConcur)
        {
            case GdbcResultSet.RS_DEFAULT:
                // fall through
            case GdbcResultSet.RS_CONCUR_READ_ONLY:
                // Both 0 and 1 map to read-only, and 2 maps to updatable.
                resultSetConcur = java.sql.ResultSet.CONCUR_READ_ONLY;
                break;
            case GdbcResultSet.RS_CONCUR_UPDATABLE:
                resultSetConcur = java.sql.ResultSet.CONCUR_UPDATABLE;
                break;
            default:
            throw new IllegalArgumentException("Invalid input parameter value for result set conncurrency of '"+resultSetConcur+"'");
        }
        return resultSetConcur;
    }


    /**
     * Part of the Observer pattern, update will be called when the connection notifies its observers that it closes.
     * The action tells whether the jdbc statement should be dropped without closing it.
     * All a statement has to do is close itself and stop observing the connection.
     *
     */
    public void update(Observable connObservable, Object action)
    {
        // Runs on the connection's notification, before this statement closes itself.
        if (m_gdbcConn.m_bIsDebugStatements)
        {
            LOG.debug("update:  Connection id #"+m_nSavedConnectionID+", statement #"+m_nStatementNumber+
                ", Closing statement due to connection close: "+m_sSqlString);
        }
        try
        {
            // The action must be a non-null Boolean. Anything else throws out of update(), because
            // only GdbcSqlException is caught here.
            Boolean bIgnoreCloses = (Boolean)action;
            // When the connection passes TRUE, the JDBC statement is dropped without calling its
            // close(). close() below then skips the driver but still resets the batch state and
            // removes this observer.
            if (bIgnoreCloses)
                m_jdbcStmt = null;

            // make sure to clear the jdbc statement up after this
            close();
        }
        catch (GdbcSqlException e)
        {
            // the connection is closing, so just ignore exception.
        }
    }
}
