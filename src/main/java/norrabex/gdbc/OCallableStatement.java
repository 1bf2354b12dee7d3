/*
 * Runs a stored-procedure call through a JDBC CallableStatement and fits it into the statement
 * life cycle inherited from OPreparedStatement. A constructor fills the inherited fields,
 * subscribes the statement to the connection's Observable and then creates the driver statement.
 * The JDBCxxx overrides are the driver-level steps for execution, batching, fetch size, parameters
 * and closing, while registerOutParameter, getCharacter and wasNull handle OUT parameters. Apart
 * from creation and closing, each driver call first requires m_jdbcCStmt to be non-null. When the
 * connection's SQL-warning flag is set, each call passes the statement's warnings to
 * OConnection.displaySqlWarnings afterwards. The JDBCxxx methods let driver SQLExceptions through,
 * while the three OUT-parameter methods wrap them in GdbcSqlException.
 */
package norrabex.gdbc;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

import norrabex.msg.OmniLogger;

class OCallableStatement extends OPreparedStatement implements GdbcCallableStatement
{
    
    /**
     * One logger shared by all callable statements; it is used only when the connection's
     * statement-debug flag is set.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OCallableStatement.class);
   
    /**
     * The driver statement, with null meaning not open. It stays null until a constructor creates
     * it, and JDBCclose and update set it back to null; after that isOpen returns false and every
     * guarded method throws "Statement is not open".
     */
    private CallableStatement   m_jdbcCStmt = null;
    
    //===============================================================
    OCallableStatement(OConnection gdbcConn, String sStmt, 
                Observable connObservable, long nStmtNum)
    throws GdbcSqlException
    //===============================================================
    {
        super(nStmtNum);
        // These are set before the statement is created below, because the JDBCcreateStatement
        // overrides read m_gdbcConn and m_sSqlString, and m_sSubclassName prefixes the method name
        // in this class's not-open errors.
        m_gdbcConn = gdbcConn;
        m_sSubclassName = "OCallableStatement";
        m_sSqlString = sStmt;
        // callable statement type
        m_nStmtType = 6;
        //-----------------------------
        // add subscriber to connection
        //-----------------------------
        m_connObservable = connObservable;
        // Registering makes update() run each time the connection's Observable notifies its
        // observers, which closes this statement.
        m_connObservable.addObserver(this);

        //-----------------------
        // create statement
        //-----------------------
        createJdbcStatement(GdbcResultSet.RS_DEFAULT, GdbcResultSet.RS_DEFAULT);
        // The creation log uses gdbcConn.getConnectionID() directly, while the other methods log
        // the inherited m_nSavedConnectionID.
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("constructor: Created statement #" + m_nStatementNumber + 
                      " for connection id #" + gdbcConn.getConnectionID());
        }
    }
    
    //===============================================================
    OCallableStatement(OConnection gdbcConn, String sStmt, 
                int resultSetType, int resultSetConcur,
                Observable connObservable, long nStmtNum)
    throws GdbcSqlException
    //===============================================================
    {
        // This follows the same steps as the first constructor, except that the caller's
        // result-set type and concurrency go to createJdbcStatement instead of
        // GdbcResultSet.RS_DEFAULT for both.
        super(nStmtNum);
        m_gdbcConn = gdbcConn;
        m_sSubclassName = "OCallableStatement";
        m_sSqlString = sStmt;
        // callable statement type
        m_nStmtType = 6;
        //-----------------------------
        // add subscriber to connection
        //-----------------------------
        m_connObservable = connObservable;
        m_connObservable.addObserver(this);
        
        //-----------------------
        // create statement
        //-----------------------
        createJdbcStatement(resultSetType, resultSetConcur);
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("constructor: Created statement #" + m_nStatementNumber + 
                      " for connection id #" + gdbcConn.getConnectionID() +
                      " with resultSetType=" + resultSetType +
                      ", resultSetConcur=" + resultSetConcur);
        }
    }
    
    //===============================================================
    @Override
    public void registerOutParameter(int parameterIndex, int jdbcType)
    throws GdbcSqlException
    //===============================================================
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("registerOutParameter:  Connection id #" + 
                    m_nSavedConnectionID + ", statement #" + 
                    m_nStatementNumber + ", jdbcType " + jdbcType + 
                    " for parameter #" + parameterIndex);
        }

        // This not-open guard passes null for both cause and message codes, since no driver error
        // exists yet; the tag is built from m_sSubclassName.
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".registerOutParameter()", sMsg, null, null, m_gdbcConn);
        }
        try
        {
            // Under JDBC an OUT parameter is registered before the call executes. jdbcType is a
            // java.sql.Types code, e.g. Types.VARCHAR for a value later read back with
            // getCharacter.
            m_jdbcCStmt.registerOutParameter(parameterIndex, jdbcType);
            // Warnings are read after the driver call so they include any it raised.
            if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
                OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
            }
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error registering output parameter #" + parameterIndex + " jdbcType "+ jdbcType +
                          " for statement '" +m_sSqlString+ "':" + 
                          GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OCallableStatement.registerOutParameter()", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        return;
    }

    //----------------------------------------------------------------
    @Override
    public boolean isOpen()
    //----------------------------------------------------------------
    {
        // Only the reference is tested. A driver statement that the driver itself has closed still
        // reports open here until JDBCclose or update clears the field.
        return m_jdbcCStmt != null;
    }

    /**
     * Retrieves the value of a character parameter as a String in the Java programming language.
     *
     * @param parameterIndex the first parameter is 1, the second is 2,
     * and so on
     * @return the Java String representation of the output parameter
     * @exception GdbcSqlException - Generic SQL exception
     * wrapper.
     */
    //-----------------------------------------------------------------
    @Override
    public String getCharacter(int parameterIndex)
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("getCharacter:  Connection id #" + 
                    m_nSavedConnectionID + ", statement #" + 
                    m_nStatementNumber + ", for parameter #" + parameterIndex);
        }
        
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".getCharacter()", sMsg, null, null, m_gdbcConn);
        }
        String sOutValue = null;
        try
        {
            // getString returns null for an SQL NULL OUT value, so wasNull can confirm that case
            // right after this read.
            sOutValue = m_jdbcCStmt.getString(parameterIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
                OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
            }
            return(sOutValue);
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error retrieving string value for output parameter #" + parameterIndex +
                          " for statement '" +m_sSqlString+ "':" +
                          GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OCallableStatement.getCharacter()", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }
    
    /**
     * Retrieves whether the last OUT parameter read had the value of SQL NULL.  Note that
     * this method should be called only after calling a getXXX method;
     * otherwise, there is no value to use in determining 
     * whether it is <code>null</code> or not. 
     *
     * @return <code>true</code> if the last parameter read was SQL 
     * <code>NULL</code>; <code>false</code> otherwise
     * @exception GdbcSqlException - Generic SQL exception
     * wrapper.
     */
    //-----------------------------------------------------------------
    @Override
    public boolean wasNull()
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("wasNull:  Connection id #" + 
                    m_nSavedConnectionID + ", statement #" + m_nStatementNumber);
        }
        
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".wasNull()", sMsg, null, null, m_gdbcConn);
        }
        boolean bWasNull = false;
        try
        {
            // The driver answers for the most recent OUT-parameter read on m_jdbcCStmt, such as a
            // getCharacter call.
            bWasNull = m_jdbcCStmt.wasNull();
            if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
                OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
            }
            return(bWasNull);
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error determining if last value retrieved was null " +
                          " for statement '" +m_sSqlString+ "':" +
                          GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OCallableStatement.wasNull()", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }


//
//Methods below override OPreparedStatement
//
    
    //----------------------------------------------------------------
    @Override
    int JDBCexecuteUpdate()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteUpdate()", sMsg, null, null, m_gdbcConn);
        }
        // This returns the driver's affected-row count; an SQLException propagates unwrapped,
        // unlike in the public methods above.
        int count = m_jdbcCStmt.executeUpdate();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return count;
    }

    //----------------------------------------------------------------
    @Override
    int JDBCgetUpdateCount()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetUpdateCount()", sMsg, null, null, m_gdbcConn);
        }
        // Per JDBC, -1 means the current result is a ResultSet or there are no more results; 0 or
        // more is a row count.
        int count = m_jdbcCStmt.getUpdateCount();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return count;
    }

    //----------------------------------------------------------------
    @Override
    ResultSet JDBCexecuteQuery()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteQuery()", sMsg, null, null, m_gdbcConn);
        }
        // The ResultSet is handed back raw, and the inherited caller decides how to wrap it.
        ResultSet jdbcRs = m_jdbcCStmt.executeQuery();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return jdbcRs;
    }

    //----------------------------------------------------------------
    @Override
    boolean JDBCexecute()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecute()", sMsg, null, null, m_gdbcConn);
        }
        // A true result means the first result is a ResultSet, to be fetched with
        // JDBCgetResultSet. A false result means an update count or no result, read with
        // JDBCgetUpdateCount.
        boolean bMoreResults = m_jdbcCStmt.execute();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return bMoreResults;
    }

    //----------------------------------------------------------------
    @Override
    ResultSet JDBCgetResultSet()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetResultSet()", sMsg, null, null, m_gdbcConn);
        }
        // Per JDBC this is null when the current result is an update count or there are no more
        // results.
        ResultSet jdbcRs = m_jdbcCStmt.getResultSet();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return jdbcRs;
    }

    //----------------------------------------------------------------
    @Override
    boolean JDBCgetMoreResults()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetMoreResults()", sMsg, null, null, m_gdbcConn);
        }
        // This moves to the next result. By default JDBC closes the ResultSet from
        // JDBCgetResultSet on this move, so its rows must be read first.
        boolean bMoreResults = m_jdbcCStmt.getMoreResults();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return bMoreResults;
    }

    //----------------------------------------------------------------
    @Override
    void  JDBCcancel()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {

        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCcancel()", sMsg, null, null, m_gdbcConn);
        }
        // Per JDBC, cancel may be called from another thread to stop an execution that is still
        // running on this statement.
        m_jdbcCStmt.cancel();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return;
    }

    //----------------------------------------------------------------
    @Override
    void  JDBCaddBatch()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        // This debug line shows only the SQL text, not the connection or statement number.
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("JDBCaddBatch:  jdbc addBatch() for '" +m_sSqlString+ "'");
        }
        
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCaddBatch()", sMsg, null, null, m_gdbcConn);
        }
        // Queues the parameter values currently bound as one entry for JDBCexecuteBatch.
        m_jdbcCStmt.addBatch();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return;
    }

    //----------------------------------------------------------------
    @Override
    void  JDBCclearBatch()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCclearBatch()", sMsg, null, null, m_gdbcConn);
        }
        // Empties the queued entries without running them.
        m_jdbcCStmt.clearBatch();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return;
    }

    //----------------------------------------------------------------
    @Override
    int[] JDBCexecuteBatch()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCexecuteBatch()", sMsg, null, null, m_gdbcConn);
        }
        // The array has one entry per queued command, in the order added: three addBatch calls
        // give a three-element array.
        int[] returnCodes = m_jdbcCStmt.executeBatch();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return returnCodes;
    }

    //----------------------------------------------------------------
    @Override
    void JDBCsetFetchSize(int nFetchSize)
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCsetFetchSize()", sMsg, null, null, m_gdbcConn);
        }
        // The size is a hint to the driver for rows per round trip; per JDBC, 0 leaves the choice
        // to the driver.
        m_jdbcCStmt.setFetchSize(nFetchSize);
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return;
    }

    //----------------------------------------------------------------
    @Override
    int JDBCgetFetchSize()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".JDBCgetFetchSize()", sMsg, null, null, m_gdbcConn);
        }
        // Returns the fetch-size hint currently set on the driver statement.
        int nSize = m_jdbcCStmt.getFetchSize();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
        return nSize;
    }

    //----------------------------------------------------------------
    @Override
    void JDBCclose()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        // The finally clears the field even when the driver close throws, so after any attempt
        // isOpen is false and a second JDBCclose does nothing.
        try {
            if(m_jdbcCStmt != null) {
                // Warnings can't be read from a closed statement, so display them first
                if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
                    OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
                }
                m_jdbcCStmt.close();
            }
        } finally {
            m_jdbcCStmt = null;
        }
    }

    //----------------------------------------------------------------
    @Override
    void  JDBCcreateStatement()
    throws GdbcSqlException
    //----------------------------------------------------------------
    {
        try
        {
            // prepareCall expects JDBC call syntax such as "{call name(?, ?)}". The driver
            // statement created here is held in m_jdbcCStmt until it is closed.
            m_jdbcCStmt = m_gdbcConn.getJdbcConnection().prepareCall(m_sSqlString);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
                OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
            }
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error creating a statement for '" +getSqlString()+ "':  " + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".createJdbcStatement()", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    //----------------------------------------------------------------
    @Override
    void  JDBCcreateStatement(int jdbcResultSetType, int jdbcResultSetConcur)
    throws GdbcSqlException
    //----------------------------------------------------------------
    {
        try
        {
            // The caller's result-set type and concurrency, e.g. ResultSet.TYPE_SCROLL_INSENSITIVE
            // with ResultSet.CONCUR_READ_ONLY, apply to ResultSets the call returns, as far as the
            // driver supports them.
            m_jdbcCStmt = m_gdbcConn.getJdbcConnection().prepareCall(m_sSqlString, jdbcResultSetType, jdbcResultSetConcur);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
                OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
            }
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error creating a statement for '" +getSqlString()+ "':  " + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".createJdbcStatement()", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    //----------------------------------------------------------------
    @Override
    void  JDBCclearParameters()
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".clearParameters()", sMsg, null, null, m_gdbcConn);
        }
        // Drops every bound IN value at once; JDBCsetString and JDBCsetNull bind them one at a
        // time.
        m_jdbcCStmt.clearParameters();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
    }
    
    //----------------------------------------------------------------
    @Override
    public void  JDBCsetString(int paramIndex, String sValue)
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".setCharacter()", sMsg, null, null, m_gdbcConn);
        }
        // This binds by 1-based position. JDBCsetNull binds SQL NULL with an explicit type code
        // instead of a value.
        m_jdbcCStmt.setString(paramIndex, sValue);
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
    }

    //----------------------------------------------------------------
    @Override
    public void  JDBCsetNull(int paramIndex, int jdbcType)
    throws SQLException, GdbcSqlException
    //----------------------------------------------------------------
    {
        if(m_jdbcCStmt == null) {
            String sMsg = "Statement is not open: '" +m_sSqlString+ "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".setNull()", sMsg, null, null, m_gdbcConn);
        }
        // jdbcType is a java.sql.Types code such as Types.VARCHAR, giving the driver the SQL type
        // of the NULL.
        m_jdbcCStmt.setNull(paramIndex, jdbcType);
        if (m_gdbcConn.m_bDebugSqlWarningsFlag) {
            OConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
        }
    }
    
    //----------------------------------------------------------------
    @Override
    public void update(Observable connObservable, Object action)
    //----------------------------------------------------------------
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("update:  Connection id #" + m_nSavedConnectionID + 
                    ", statement #" + m_nStatementNumber +
                    ", Closing statement due to connection close: " + m_sSqlString);
        }
        // Only GdbcSqlException is caught and ignored, so a failing close does not stop
        // Observable.notifyObservers from reaching the other subscribed statements.
        try
        {
            // The notification argument must be a Boolean. Another type throws ClassCastException,
            // and null throws NullPointerException on unboxing; neither is caught here.
            Boolean bIgnoreCloses = (Boolean)action;
            // When true, the driver statement is forgotten without a driver call, so no close
            // reaches it from here. When false, it is still set when the inherited close() runs.
            if (bIgnoreCloses) {  
                m_jdbcCStmt = null;
            } 
            close();
        }
        catch(GdbcSqlException e) {}
    }
}
