package norrabex.gdbc;

import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

import norrabex.msg.OmniLogger;

/**
 *
 * Statement implementation for an odbc connection.
 *
 * SQL text is passed to the JdbcToOdbcMap interface of the owning
 * OdbcConnection, which executes it and reports errors.
 *
 */
class OdbcStatement implements GdbcStatement, Observer
{
    //
    // -- member variables
    //
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OdbcStatement.class);

    /**
     * Only the initial capacity; the StringBuffer grows past it as statements are added.
     */
    private final int    BATCH_BUFFER_SIZE = 32000;   // Initial batch buffer size
    /**
     * Capacity of the three error lists filled by getErrorList() and read by batch position.
     */
    private final int    MAX_ROWS          = 300;     // Size of the error lists

    /* Odbc error values */
    protected int m_nNativeError = 0;
    protected String m_sSqlState = null;
    protected String m_sMessage  = null;

    /* Error array values filled in by odbc layer */
    private int[]    NativeErrorLst = new int[MAX_ROWS];
    private String[] SqlStateLst    = new String[MAX_ROWS];
    private String[] MsgLst         = new String[MAX_ROWS];

    private StringBuffer m_sbBatchBuffer = new StringBuffer(BATCH_BUFFER_SIZE);

    /**
     * Taken from the owning connection; every native call goes through it.
     */
    protected JdbcToOdbcMap m_OdbcMap = null;
    OdbcConnection  m_odbcConn = null;
    Observable      m_connObservable = null;        // Used for registration for connection close()
    boolean         m_connOpen = true;              // statement status (open/closed)

    String          m_sSqlString  = null;           // SQL string
    int             m_nStmtType = 0;                // Type of SQL statement

    private int     m_nExecuteRowCount;             // Rows affected by most-recently executed IUD statement
    int             m_nBatchedStmtCnt = 0;          // Count of batch statements
    int[]           m_naBatchExecuteRc  = new int[0];  // Return code array (BatchUpdateException or success)
    boolean         m_bFetchSizeSupported = false;        // Fetch Size Supported?

    long            m_nSavedConnectionID = 0;       // Connection number that created this statement
    final long      m_nStatementNumber;             // Statement number

    String          m_sSubclassName = "OdbcStatement";

    //
    // -- constructor
    //

    OdbcStatement( OdbcConnection odbcConn, Observable connObservable, long nStmtNum ) throws GdbcSqlException
    {
        m_odbcConn = odbcConn;
        m_OdbcMap = m_odbcConn.getOdbcInterface();  // Access the jdbc-to-odbc map interface
        m_connObservable = connObservable;
        // The connection calls update() on this object when it closes; close() and update() remove
        // the registration again.
        m_connObservable.addObserver(this);         // Connection notifies this object on close()

        m_nStatementNumber = nStmtNum;              // Statement number
        m_nSavedConnectionID = m_odbcConn.getConnectionID(); // Connection that created this statement

        // Save the info about supporting the fetchSize
        m_bFetchSizeSupported = m_odbcConn.getGdbcDriver().isFetchSizeSupported();

        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("OdbcStatement constructor: Created statement #" + m_nStatementNumber
                       + " for connection id #" + m_nSavedConnectionID);
    }

    // Constructor with only a statement number
    OdbcStatement( long nStmtNum)
    {
        // Only the statement number is set; m_odbcConn, m_OdbcMap and m_connObservable stay null,
        // so methods that use them cannot run on an instance built this way.
        m_nStatementNumber = nStmtNum;
    }

    //
    // ** public methods - defined by GdbcStatement interface
    //

    // set statement type and SQL string
    @Override
    public void setSql( String sStmt, int stmtType )  throws GdbcSqlException
    {
        // The SQL text is stored before the type is checked, so an invalid type replaces the text
        // yet keeps the previous m_nStmtType.
        m_sSqlString  = sStmt;                  // set the SQL string

        // No native call is needed here; only the statement type is recorded.

        switch ( stmtType )
        {
        case SQL_INSERT:
        case SQL_UPDATE:
        case SQL_DELETE_WHERE:
        case SQL_DELETE:
        case SQL_QUERY:
        case SQL_OTHER:
            m_nStmtType = stmtType;
            break;
        default:
            String sMsg = "Invalid statement type for setSql(): type=" + stmtType + ", sql='"
                            + sStmt + "'";;
            throw GdbcSqlException.createGdbcSqlException("OdbcStatement.setSql(String, int)", sMsg,
                                    null, null, m_odbcConn);
        }
    }

    // Get the statement text
    @Override
    public String getSqlString()
    {
        return m_sSqlString;
    }

    // Get the statement type
    @Override
    public int getStmtType()
    {
        return m_nStmtType;
    }

    // get string representation of statement type
    @Override
    public String getStmtTypeString()
    {
        String sType;
        switch (m_nStmtType) {
        case SQL_INSERT:
            sType = "INSERT";
            break;
        case SQL_UPDATE:
            sType = "UPDATE";
            break;
        // Types 3 and 4 both report DELETE; type 6 and the unset value 0 report OTHER.
        case SQL_DELETE_WHERE:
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

    // Get the owning connection
    @Override
    public GdbcConnection getGdbcConnection()
    {
        return m_odbcConn;
    }

    // Is the statement still open?
    @Override
    public boolean isOpen()
    {
        return m_connOpen;
    }

    // Execute update statement
    @Override
    public int executeUpdate() throws GdbcSqlException
    {
        int nRowCount = 0;

        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("executeUpdate:   Connection id #" + m_nSavedConnectionID
                    + ", statement #" + m_nStatementNumber + ", executing '" + m_sSqlString + "'");

        try {
            nRowCount = ODBCexecuteUpdate();
            // Reached only on success; a failure jumps to the catch without counting the
            // statement.
            m_odbcConn.incrementTransactionStatementCount(1);
            return nRowCount;
        }
        catch (SQLException e) {
            String sMsg = "Error executing statement '" + m_sSqlString + "':"
                            + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".ODBCexecuteUpdate()",
                            sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
        }
    }

    // Execute a statement; the row count is kept for getUpdateCount()
    @Override
    public boolean execute() throws GdbcSqlException
    {
        int nRowCount = 0;

        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("execute:   Connection id #" + m_nSavedConnectionID
                    + ", statement #" + m_nStatementNumber + ", executing '" + m_sSqlString + "'");

        try {
            // Unlike executeUpdate(), the row count is kept for getUpdateCount(); the transaction
            // count rises only after a successful run.
            m_nExecuteRowCount = ODBCexecuteUpdate();
            m_odbcConn.incrementTransactionStatementCount(1);
            return false;   // No result set is produced
        }
        catch (SQLException e) {
            String sMsg = "Error executing statement '" + m_sSqlString + "':"
                            + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".ODBCexecuteUpdate()",
                            sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
        }
    }

    // Return the row count of the last execute(), then reset it to -1
    @Override
    public int getUpdateCount() throws GdbcSqlException
    {
        int nUpdateCount = 0;

        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("getUpdateCount:  ' Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
                       + ": '" + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline);

        nUpdateCount = m_nExecuteRowCount;

        // Reset so a second call returns -1 until the next execute(); before any execute() the
        // value is 0. executeUpdate() leaves this field untouched.
        m_nExecuteRowCount = -1;

        return nUpdateCount;
    }

    // Not supported for odbc; always throws
    @Override
    public GdbcResultSet executeQuery() throws GdbcSqlException
    {
        String sMsg = "executeQuery not supported for an odbc connection "
                         + " on connection to host " + m_odbcConn.getHost()
                         + " server " + m_odbcConn.getServer() + ":"
                         + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException("OdbcStatement.executeQuery()", sMsg,
                                                   null, null, m_odbcConn);
    }

    // Not supported for odbc; always throws
    @Override
    public void setQueryTimeout(int nTimeout) throws GdbcSqlException
    {
        String sMsg = "setQueryTimeout not supported for an odbc connection "
                         + " on connection to host " + m_odbcConn.getHost()
                         + " server " + m_odbcConn.getServer() + ":"
                         + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException("OdbcStatement.setQueryTimeout()", sMsg,
                                                   null, null, m_odbcConn);
    }

    @Override
    public GdbcResultSet getResultSet() throws GdbcSqlException
    {
        String sMsg = "getResultSet not supported for an odbc connection "
                         + " on connection to host " + m_odbcConn.getHost()
                         + " server " + m_odbcConn.getServer() + ":"
                         + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException("OdbcStatement.getResultSet()", sMsg,
                                                   null, null, m_odbcConn);
    }

    // Returns false for no more result sets
    @Override
    public boolean getMoreResults() throws GdbcSqlException
    {
        boolean bMoreResults = false;

        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("getMoreResults:  ' Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ": '"
                       + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline);

        // Always false: this statement never produces result sets.
        return bMoreResults;
    }

    // CANCEL STATEMENT - not supported for odbc
    @Override
    public void cancel() throws GdbcSqlException
    {
        String sMsg = "cancel not supported for an odbc connection "
                         + " on connection to host " + m_odbcConn.getHost()
                         + " server " + m_odbcConn.getServer() + ":"
                         + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException("OdbcStatement.cancel()", sMsg,
                                            null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
    }

    // Set the statement fetch size
    @Override
    public void setFetchSize(int nRows) throws GdbcSqlException
    {
        // Without driver support the request is dropped silently, and getFetchSize() then returns
        // 0.
        if (!m_bFetchSizeSupported)  // If the Gdbc didn't support it, ignore it
            return;

        try {
            ODBCsetFetchSize(nRows);
            return;
        }
        catch (SQLException e) {
            String sMsg = "Error setting fetch count to " + nRows + " for '" + m_sSqlString + "':"
                            + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".ODBCsetFetchSize(int)", sMsg, e,
                                                          m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
        }
    }

    // Get the statement fetch size
    @Override
    public int getFetchSize() throws GdbcSqlException
    {
        int nFetchSize = 0;

        if (!m_bFetchSizeSupported)  // If the Gdbc didn't support it, ignore it
            return nFetchSize;

        try {
            nFetchSize = ODBCgetFetchSize();
            return nFetchSize;
        }
        catch (SQLException e) {
            String sMsg = "Error getting fetch size for statement '" + m_sSqlString + "':"
                            + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".ODBCgetFetchSize()", sMsg, e,
                                                          m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
        }
    }

    // close the statement
    @Override
    public void close() throws GdbcSqlException
    {
        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("close:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
                       + ", odbc close for '" + m_sSqlString + "'");

        try {
            ODBCclose();
        } catch (SQLException e) {
            String sMsg = "Error closing statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".ODBCclose()", sMsg, e,
                                                          m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
        } finally {
            // The finally runs even when ODBCclose() throws, so a failed close still leaves the
            // statement closed and deregistered; a second close() only repeats the removal, which
            // Observable ignores.
            m_connOpen = false;   // Mark statement as closed no matter what.
            m_nBatchedStmtCnt = 0;
            m_naBatchExecuteRc  = new int[0];
            m_connObservable.deleteObserver(this); // Stop receiving connection close notifications
        }
    }

    @Override
    public void addBatch() throws GdbcSqlException
    {
        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("addBatch:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
                        + ", adding stmt to batch for '" + m_sSqlString + "'");

        // Each statement is terminated by ";": adding "A" then "B" gives "A;B;" with
        // m_nBatchedStmtCnt at 2.
        m_sbBatchBuffer.append(m_sSqlString);
        m_sbBatchBuffer.append(";");
        m_nBatchedStmtCnt++;
    }

    @Override
    public void clearBatch() throws GdbcSqlException
    {
        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("clearBatch:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
                       + ", Clearing batch of " + m_nBatchedStmtCnt);

        m_nBatchedStmtCnt = 0;
        m_sbBatchBuffer.setLength(0);
    }

    // Get the current count of batched statements
    @Override
    public int getCountBatchedStatements()
    {
        return m_nBatchedStmtCnt;
    }

    // Get the current length of the batch buffer
    @Override
    public int getBatchBufferLength()
    {
        return m_sbBatchBuffer.length();
    }

    // Execute the batched statements
    @Override
    public int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException
    {
        // Reset first so getBatchReturnCodes() never reports codes from an earlier batch, even
        // when this call returns null or fails.
        m_naBatchExecuteRc  = new int[0];
        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("executeBatch:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
                        + ", Executing batch of " + m_nBatchedStmtCnt);

        // An empty batch returns null, not an empty array, and makes no native call.
        if (m_nBatchedStmtCnt == 0)
        {
            return null;
        }

        // The BatchUpdateException handler has to stay ahead of the SQLException one, since
        // BatchUpdateException is a subclass of SQLException.
        try
        {
            m_naBatchExecuteRc = ODBCexecuteBatch();
            // Must run before the finally resets m_nBatchedStmtCnt, since padding and success
            // counting use the batch size.
            standardizeBatchReturnCodes();
        }
        catch (BatchUpdateException e)
        {
            String sMsg = "Caught BatchUpdateException for " + m_nBatchedStmtCnt + " batched statements"
                            + GdbcConnectionFactory.m_sNewline;
            // The update counts are the codes the odbc layer reported; they are padded to the
            // batch size before being attached to the thrown exception.
            m_naBatchExecuteRc = e.getUpdateCounts();
            standardizeBatchReturnCodes();

            GdbcSqlBatchException eGdbc = GdbcSqlBatchException.createGdbcSqlBatchException(
                    m_sSubclassName + ".ODBCexecuteBatch()",
                    sMsg, e, m_naBatchExecuteRc, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);

            throw eGdbc;
        }
        catch (SQLException e)
        {
            // On this path m_naBatchExecuteRc stays the empty array set on entry, so
            // getBatchReturnCodes() reports no codes.
            String sMsg = "Caught SQLException executing " + m_nBatchedStmtCnt + " batched statements."
                            + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException(
                    m_sSubclassName + ".ODBCexecuteBatch()",
                    sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn);
        }
        finally
        {
            // The batch is discarded on success and on failure alike; a retry needs the statements
            // added again.
            m_nBatchedStmtCnt = 0;                  // Clear batch information in the statement object.
            m_sbBatchBuffer.setLength(0);           // Clear the out-buffer
        }

        return m_naBatchExecuteRc;                      // Return the execution count int[] as specified
    }

    @Override
    public int[] getBatchReturnCodes()
    {
        return m_naBatchExecuteRc;
    }

    // Pads the return code array to the batch size with -1 for statements that were not
    // executed, and counts statements that succeeded (codes >= 0 or -2) toward the
    // transaction statement count.
    void standardizeBatchReturnCodes()
    {
        // Example: a batch of 5 whose array came back as {1, -2, -3} grows to 5 entries, entries 3
        // and 4 become -1, and 2 successes are added to the transaction count.
        int origSize = m_naBatchExecuteRc.length;
        int cntSuccess = 0;

        if (m_naBatchExecuteRc.length < m_nBatchedStmtCnt)
        {
            int[] newArray = new int[m_nBatchedStmtCnt];
            System.arraycopy( m_naBatchExecuteRc, 0, newArray, 0, origSize );
            m_naBatchExecuteRc  = newArray;
        }

        for (int ii = 0; ii<m_naBatchExecuteRc.length; ii++)
        {
            // Mark the skipped executions at the end of batch execute
            if (ii >= origSize)
            {
                m_naBatchExecuteRc[ii] = -1;
                continue;
            }

            if (m_naBatchExecuteRc[ii] >= 0)
                cntSuccess++;
            else if (m_naBatchExecuteRc[ii] == -2)  // Success without row count
                cntSuccess++;
        }

        m_odbcConn.incrementTransactionStatementCount(cntSuccess);
    }

    //
    // -- native database methods
    //

    // execute a statement, passing the SQL as UTF-16LE
    int ODBCexecuteUpdate() throws SQLException
    {
        int            nRetCode = 0;

        try {
            byte[] byOutbuf = m_sSqlString.getBytes("UTF-16LE");
            // The first argument is the UTF-16 unit count, half the byte length: "abc" gives 3 and
            // a 6-byte array. "UTF-16LE" writes no byte-order mark.
            nRetCode = m_OdbcMap.executeUpdate(m_sSqlString.length(),byOutbuf);
        } catch (Exception ex) {
            getOdbcErrorInfo();
            throw new java.sql.SQLException(m_sMessage, m_sSqlState, m_nNativeError);
        }

        // A negative code means failure; otherwise it is the affected row count.
        if( nRetCode < 0 ) {
            getOdbcErrorInfo();
            throw new java.sql.SQLException(m_sMessage,
                    m_sSqlState, m_nNativeError);
        }

        return nRetCode;
    }

    // Execute a batch of statements
    int[] ODBCexecuteBatch() throws SQLException
    {
        int nRetCode = 0;
        int[] returnCodes = new int[m_nBatchedStmtCnt];

        // Get the String, convert to a UTF-16LE byte array and pass it to JdbcToOdbcMap
        try
        {
            // Same encoding as single statements; the length passed is the buffer's char count, so
            // "A;B;" gives 4 and an 8-byte array.
            byte[] byOutbuf = m_sbBatchBuffer.toString().getBytes("UTF-16LE");
            nRetCode = m_OdbcMap.executeOdbcBatch(m_nBatchedStmtCnt,
                                                  m_sbBatchBuffer.length(),
                                                  byOutbuf );

            // A return of -4 is raised as IllegalStateException only to reach the catch below,
            // which turns it into an SQLException after reloading the odbc error info.
            if (nRetCode == -4)
            {
                getOdbcErrorInfo();
                throw new IllegalStateException(m_sMessage);
            }
        }
        catch (Exception ex)
        {
            /* Get the return codes from the odbc layer */
            m_OdbcMap.getBatchReturnCodes(returnCodes);

            /* Build the SQLException from the odbc error info */
            getOdbcErrorInfo();
            throw new java.sql.SQLException(m_sMessage, m_sSqlState, m_nNativeError);
        }

        if( nRetCode != 0 )
        {
            BatchUpdateException firstEx = null;
            SQLException prevEx = null;
            SQLException ex = null;

            /* Get the return codes from the odbc layer and build the array for BatchUpdateException */
            m_OdbcMap.getBatchReturnCodes(returnCodes);

            // This call sits outside the try, so an IllegalStateException on -1 propagates
            // unchecked past executeBatch's SQLException handlers; executeBatch's finally still
            // clears the batch.
            int nRet2 = m_OdbcMap.getErrorList( NativeErrorLst, SqlStateLst, MsgLst );
            if (nRet2 == -1) {
                getOdbcErrorInfo();
                throw new IllegalStateException(m_sMessage);
            }

            // Chain one exception per failed statement, the first being the BatchUpdateException
            for( int i=0; i<m_nBatchedStmtCnt && i<MAX_ROWS; i++ ) {
                // A statement counts as failed when its native error is nonzero or its SQLSTATE is
                // anything but "00000"; the lists are indexed by position in the batch.
                if( NativeErrorLst[i] != 0 || !SqlStateLst[i].equals("00000") ) {
                    // The first failure becomes the BatchUpdateException carrying every return
                    // code; later failures are chained to it through setNextException in batch
                    // order.
                    if( firstEx == null ) {
                        firstEx = new BatchUpdateException(
                                MsgLst[i].trim(),
                                SqlStateLst[i],
                                NativeErrorLst[i],
                                returnCodes
                        );
                        ex = firstEx;
                    } else {
                        ex = new java.sql.SQLException(
                                MsgLst[i].trim(),
                                SqlStateLst[i],
                                NativeErrorLst[i]);
                    }
                    if( prevEx != null )
                        prevEx.setNextException(ex);
                    prevEx = ex;
                }
            }
            // With a nonzero return code but no flagged entry, nothing is thrown and the codes
            // from the odbc layer are returned unchanged.
            if( firstEx != null )
                throw firstEx;
        }
        else
        {
            // On full success every code is 1 rather than a real row count; a batch of 3 yields
            // {1, 1, 1}.
            for (int i = 0; i < m_nBatchedStmtCnt; i++)
            {
                returnCodes[i] = 1;
            }
        }

        return returnCodes;
    }

    // Get the number of rows affected by the statement
    int ODBCgetUpdateCount() throws SQLException
    {
        int count = 0;

        if (m_odbcConn.m_bDebugSqlWarningsFlag)
            OdbcConnection.displaySqlWarnings(this, null);
        return count;
    }

    // Execute a query
    ResultSet ODBCexecuteQuery() throws SQLException
    {
        ResultSet jdbcRs = null;

        if (m_odbcConn.m_bDebugSqlWarningsFlag)
            OdbcConnection.displaySqlWarnings(this, null);
        return jdbcRs;
    }


    // Cancel operations
    void ODBCcancel() throws SQLException
    {
        if (m_odbcConn.m_bDebugSqlWarningsFlag)
            OdbcConnection.displaySqlWarnings(this, null);
    }

    // Set the statement fetch size
    void ODBCsetFetchSize(int nFetchSize) throws SQLException
    {
        if (m_odbcConn.m_bDebugSqlWarningsFlag)
            OdbcConnection.displaySqlWarnings(this, null);
    }

    // Get the statement fetch size
    int ODBCgetFetchSize() throws SQLException
    {
        int nSize = 0;

        if (m_odbcConn.m_bDebugSqlWarningsFlag)
            OdbcConnection.displaySqlWarnings(this, null);
        return nSize;
    }

    // Close the statement
    void ODBCclose() throws SQLException
    {
        //
        // no-op for odbc
        //
    }

    //
    // -- public methods - defined by Observer interface
    //
    @Override
    public void update(final Observable connObservable, final Object action)
    {
        if (m_odbcConn.m_bDebugStatementsFlag)
            LOG.debug("update:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
                        + ", Closing statement due to connection close: " + m_sSqlString);

        // Errors from close() are swallowed so an exception does not escape into the connection's
        // notification loop and stop the remaining statements from being notified.
        try {
            // action must be a non-null Boolean; anything else throws out of update(), though the
            // finally still marks the statement closed.
            Boolean bIgnoreCloses = (Boolean)action;
            // false closes through close(); true only drops batch state and deregisters, skipping
            // the native close.
            if (bIgnoreCloses == false)
                close();
            else
            {
                m_nBatchedStmtCnt = 0;                      // Clear batch state without closing
                m_naBatchExecuteRc  = new int[0];
                // Removing itself during notification is allowed because Observable notifies from
                // a snapshot of its observer list.
                m_connObservable.deleteObserver(this);      // Stop receiving connection close notifications
            }
        }
        catch (final GdbcSqlException e) {
            // ignore the error and leave it up to upper level to clean up.
        } finally {
            m_connOpen = false;   // Mark statement as closed in every case.
        }
    }

    // Load the last odbc error from the map interface
    protected void getOdbcErrorInfo()
    {
        // Cleared first so no field keeps a value from an earlier error if a later read does not
        // complete.
        m_nNativeError = 0;
        m_sSqlState = null;
        m_sMessage = null;

        m_sSqlState = m_OdbcMap.getSqlState();
        m_nNativeError = m_OdbcMap.getNativeError();
        m_sMessage = m_OdbcMap.getSqlErrorMsg();

    }
}
