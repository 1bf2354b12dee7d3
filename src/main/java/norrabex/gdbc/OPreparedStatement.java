package norrabex.gdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

import norrabex.msg.OmniLogger;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Prepared statement that wraps one java.sql.PreparedStatement for an Oracle connection. The SQL
 * is fixed at construction, and setSql always throws. The Oracle types are used for LOB binding,
 * empty LOBs and the NCHAR form of use. The statement observes its connection, so a connection
 * close notification reaches update(). m_jdbcPStmt being null is the only sign that the statement
 * is closed.
 */
class OPreparedStatement extends OStatement implements GdbcPreparedStatement
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( OPreparedStatement.class );
    private PreparedStatement m_jdbcPStmt = null;
    /**
     * Becomes true once the first executeUpdate, executeQuery, execute or executeBatch returns,
     * and no shown code sets it back to false. While it is false, setClob, setOtherNull and
     * setOther first set the NCHAR form of use on a wide character parameter. Once it is true they
     * skip that step and bind the value without it, with no error or log entry.
     */
    private boolean m_bStmtExecuted = false;

    /**
     * This constructor creates a prepared Gdbc statement for the server
     * specified by the connection parameter.
     * 
     * @param gdbcConn Gdbc connection
     * @param sStmt String SQL statement
     * @param type int type of statement as defined by GdbcDatabaseTypes.SQL_xxxx.
     * @param connObservable  Observable for the GdbcConnection which can issue a close.
     * @param nStmtNum nStmtNum unique sequential number of statement within the connection.
     *         Used for tracing.
     * @exception GdbcSqlException is thrown if an error occurs.
     */
    OPreparedStatement( OConnection gdbcConn,
                        String sStmt,
                        int type,
                        Observable connObservable,
                        long nStmtNum ) throws GdbcSqlException
    {
        super( nStmtNum );

        m_gdbcConn = gdbcConn;
        m_sSubclassName = "OPreparedStatement";

        // setSql is overridden below to always throw, so the constructors store the SQL through
        // super.setSql. This must happen before the JDBC statement is created, because
        // JDBCcreateStatement prepares m_sSqlString.
        super.setSql( sStmt, type );
        m_connObservable = connObservable;
        // Registered before the JDBC statement exists, so a connection close notification from
        // this point on reaches update().
        m_connObservable.addObserver( this );  // get notified if connection closes

        // 0 and 0 go where the other constructor passes the result set type and concurrency.
        createJdbcStatement( GdbcResultSet.RS_DEFAULT, GdbcResultSet.RS_DEFAULT );

        if (m_gdbcConn.m_bDebugStatementsFlag )
        {
            LOG.debug( "constructor: Created statement #" + m_nStatementNumber + " for connection id #" + gdbcConn.getConnectionID() );
        }

    }   // OPreparedStatement(OConnection, String, int, Observable, long)

    /**
     * This constructor creates a prepared Gdbc statement for the server
     * specified by the connection parameter.
     * 
     * @param gdbcConn Gdbc connection
     * @param sStmt String SQL statement
     * @param type int type of statement as defined by GdbcDatabaseTypes.SQL_xxxx.
     * @param resultSetType type of result set - scrollable or not (see JDBC Statement class)
     * @param resultSetConcur type of concurrency for result set - read only or updatable (see JDBC Statement class)
     * @param connObservable  Observable for the GdbcConnection which can issue a close.
     * @param nStmtNum nStmtNum unique sequential number of statement within the connection.
     *         Used for tracing.
     * @exception GdbcSqlException is thrown if an error occurs.
     */
    OPreparedStatement( OConnection gdbcConn,
                        String sStmt,
                        int type,
                        int resultSetType,
                        int resultSetConcur,
                        Observable connObservable,
                        long nStmtNum ) throws GdbcSqlException
    {
        super( nStmtNum );

        m_gdbcConn = gdbcConn;
        m_sSubclassName = "OPreparedStatement";

        super.setSql( sStmt, type );
        m_connObservable = connObservable;
        // Registered before the JDBC statement exists, the same as in the other constructor.
        m_connObservable.addObserver( this );  // get notified if connection closes

        // The caller's result set type and concurrency are passed through unchanged and also
        // appear in the debug log below.
        createJdbcStatement( resultSetType, resultSetConcur );

        if (m_gdbcConn.m_bDebugStatementsFlag )
        {
            LOG.debug( "constructor: Created statement #" + m_nStatementNumber + " for connection id #" + gdbcConn.getConnectionID() +
                            " with resultSetType=" + resultSetType +
                            ", resultSetConcur="   + resultSetConcur );
        }

    }   // OPreparedStatement(OConnection, String, int, int, int, Observable, long)


    // Creates a statement without a connection or JDBC statement.
    OPreparedStatement( long nStmtNum )
    {
        // No connection, SQL or JDBC statement is assigned here, so isOpen returns false. Every
        // other method reads m_gdbcConn first, so a connection must be assigned before any of them
        // is called.
        super( nStmtNum );
    }

    /**
     * This method cannot be used with prepared statements.
     * 
     * @param sStmt SQL string
     * @param nTypeOfStatement {@link GdbcDatabaseTypes#SQL_SELECT GdbcDatabaseTypes.SQL_xxx} to indicate the type of SQL statement.
     * @throws GdbcSqlException is always thrown.
     */
    public void setSql( String sStmt,
                        int nTypeOfStatement ) throws GdbcSqlException
    {
        // This always throws, even when sStmt equals the current SQL. The SQL of a prepared
        // statement cannot change after construction.
        String sMsg = "SQL string can not be changed in a prepared statement:  '" + sStmt + "'";
        throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setSql(String,int)",
                                                        sMsg,
                                                        null,
                                                        null,
                                                        m_gdbcConn );
    }   // setSql()

    /**
     * @see GdbcStatement#isOpen()
     */
    public boolean isOpen()
    {
        // True only while the JDBC statement reference is held. JDBCclose and update with a true
        // action clear it.
        return !(m_jdbcPStmt == null);
    }   // isOpen()

    /**
     * This method clears all the parameter values on a prepared statement.
     * 
     * @see GdbcPreparedStatement#clearParameters()
     */
    public void clearParameters() throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "clearParameters:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", clearing parameters for '" + m_sSqlString + "'" );
        }
        try
        {
            // JDBCclearParameters does the open check itself. Its GdbcSqlException passes through
            // unchanged; only a SQLException is wrapped below.
            JDBCclearParameters();
        }
        catch ( SQLException e )
        {
            String sMsg = "Error clearing parameters for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".clearParameters()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }

    /**
     * This method sets the supplied String Java object as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param sValue SQL string stored as Java String object to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setCharacter(int, String)
     */
    public void setCharacter( int paramIndex,
                              String sValue ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setCharacter:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + sValue + "' for parameter #'" + paramIndex );
        }
        try
        {
            // JDBCsetString does the open check itself, so a closed statement throws its
            // GdbcSqlException unchanged. Only a driver SQLException is wrapped here.
            JDBCsetString( paramIndex, sValue );
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting String value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setCharacter()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setCharacter()

    /**
     * This method sets the supplied String Java object as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param sValue SQL string stored as Java String object to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setNCharacter(int, String)
     */
    public void setNCharacter( int paramIndex,
                               String sValue ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setNCharacter:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + sValue + "' for parameter #'" + paramIndex );
        }
        try
        {
            // The value is bound through the JDBC setNString call, without the Oracle form-of-use
            // step that setOther uses for wide character types.
            JDBCsetNString( paramIndex, sValue );
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting Unixosw String value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setNCharacter()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setNCharacter(int, String)

    /**
     * This method sets the supplied byte array as the value for the 
     * column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param ba byte array stored as Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setBinary(int, byte[])
    */
    public void setBinary( int paramIndex,
                           byte[] ba ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            StringBuffer sb = new StringBuffer();
            // The hex text is built only when statement debugging is on, so a large array costs
            // nothing extra otherwise.
            GdbcDatabaseTypes.convertBytesToHex( ba, sb );
            LOG.debug( "setBinary:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + sb.toString() + "' for parameter #'" + paramIndex );
        }
        // The open check comes after the log line, so the attempt is logged even on a closed
        // statement. Every setter below follows the same order.
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setBinary()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setBytes( paramIndex, ba );
            // Warnings are read only when warning debugging is on. Otherwise getWarnings is never
            // called after a bind.
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting binary value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setBinary()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setBinary()


    /**
     * This method sets the supplied long Java value as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param value long value stored as Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
    * @see GdbcPreparedStatement#setLong( int, long )
    */
    public void setLong( int paramIndex,
                         long value ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setLong:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + value + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setLong()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setLong( paramIndex, value );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting long value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setLong()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setLong()

    /**
     * This method sets the supplied double Java value as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param value double value stored as Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
    * @see GdbcPreparedStatement#setDouble( int, double )
    */
    public void setDouble( int paramIndex,
                           double value ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setDouble:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + value + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setDouble()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setDouble( paramIndex, value );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting double value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setDouble()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setDouble()

    /**
     * This method sets the supplied BigDecimal Java object as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param value BigDecimal value stored as Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
    * @see GdbcPreparedStatement#setDecimal( int, BigDecimal )
    */
    public void setDecimal( int paramIndex,
                            BigDecimal value ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setDecimal:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + value + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setDecimal()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setBigDecimal( paramIndex, value );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting BigDecimal value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setBigDecimal()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setDecimal()

    /**
     * This method sets the supplied Reader Java object as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param rdr Reader of character value stored as Java object to be inserted into column
     * @param length length of rdr object
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setCharacterStream(int, Reader, int)
    */
    public void setCharacterStream( int paramIndex,
                                    Reader rdr,
                                    int length ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setCharacterStream:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + rdr + "' for parameter #'" + paramIndex +
                              "' + length '" + length + "'" );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setCharacterStream()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            // For a Reader, JDBC counts the length in characters. The driver may read the Reader
            // as late as execution, so the caller keeps it open and unread until then.
            m_jdbcPStmt.setCharacterStream( paramIndex, rdr, length );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting character stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setCharacterStream()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setCharacterStream(int, Reader, int)

    /**
     * This method sets the supplied Reader Java object as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param rdr Reader of character value stored as Java object to be inserted into column
     * @param length length of rdr object
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setNCharacterStream(int, Reader, int)
    */
    public void setNCharacterStream( int paramIndex,
                                     Reader rdr,
                                     int length ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setNCharacterStream:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + rdr + "' for parameter #'" + paramIndex +
                              "' + length '" + length + "'" );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setNCharacterStream()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            // The length is in characters. The Reader is read by the driver when it needs the
            // data.
            m_jdbcPStmt.setNCharacterStream( paramIndex, rdr, length );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting Unicode character stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setNCharacterStream()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setNCharacterStream(int, Reader, int)

    /**
     * Binds length bytes from istream to the parameter. The driver may read the stream as late as
     * execution, so the caller keeps it open and unread until then. The open check and error
     * wrapping match the other setters.
     */
    public void setBinaryStream( int paramIndex,
                                 InputStream istream,
                                 int length ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setBinaryStream:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + istream + "' for parameter #'" + paramIndex +
                              "' + length '" + length + "'" );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setBinaryStream()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setBinaryStream( paramIndex, istream, length );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting binary stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setBinaryStream()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setBinaryStream(int, InputStream, int)

    /**
     * Binds istream without a length, so the driver reads it until end of stream. The stream must
     * stay open until then.
     */
    public void setBinaryStream( int paramIndex,
                                 InputStream istream ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setBinaryStream:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + istream + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setBinaryStream()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setBinaryStream( paramIndex, istream );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                JConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting binary stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "JPreparedStatement.setBinaryStream()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setBinaryStream(int, InputStream)

    /**
     * This method sets the supplied GdbcClob Java object as the value for the column specified.
     * 
     * @param parameterIndex ordinal position of the parameter - starts at 1
     * @param clob GdbcClob stored as Java object to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setClob(int, GdbcClob)
    */
    public void setClob( int parameterIndex,
                         GdbcClob clob ) throws GdbcSqlException
    {
        // Only the parameter index is logged, never the clob content.
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setClob:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", ' for parameter #'" + parameterIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setClob()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // Both casts run outside the try. A JDBC statement that is not an OraclePreparedStatement,
        // or a clob that is not an OClob, raises ClassCastException, and that is not turned into a
        // GdbcSqlException.
        OraclePreparedStatement oPStmt = (OraclePreparedStatement) m_jdbcPStmt;
        OClob gdbcClob = (OClob) clob;
        try
        {
            // A clob from a wide character set is bound as NCHAR, but the form of use can only be
            // set before the first execute. On a statement that has already run, the form-of-use
            // call is skipped and setClob still binds the clob.
            if (gdbcClob.bIsWideCharSet())
            {
                if (!m_bStmtExecuted)
                {
                    oPStmt.setFormOfUse( parameterIndex, OraclePreparedStatement.FORM_NCHAR );
                }
            }
            oPStmt.setClob( parameterIndex, gdbcClob.getJdbcClob() );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting clob for column '" + parameterIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setClob()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setClob(int, GdbcClob)

    /**
     * This method sets the supplied GdbcBlob Java object as the value for the column specified.
     * 
     * @param parameterIndex ordinal position of the parameter - starts at 1
     * @param blob GdbcBlob stored as Java object to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setBlob(int, GdbcBlob)
    */
    public void setBlob( int parameterIndex,
                         GdbcBlob blob ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setBlob:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", ' for parameter #'" + parameterIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setBlob()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // Both casts run outside the try. A non-Oracle JDBC statement or a blob that is not an
        // OBlob raises ClassCastException instead of GdbcSqlException. Blobs need no form of use,
        // so m_bStmtExecuted plays no part here.
        OraclePreparedStatement oPStmt = (OraclePreparedStatement) m_jdbcPStmt;
        OBlob gdbcBlob = (OBlob) blob;
        try
        {
            oPStmt.setBlob( parameterIndex, gdbcBlob.getJdbcBlob() );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting blob for column '" + parameterIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setBlob()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setBlob(int, GdbcBlob)

    /**
     * This method sets the supplied GdbcTimestamp Java object as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param ts GdbcTimestamp Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setTimestamp(int, GdbcTimestamp)
    */
    public void setTimestamp( int paramIndex,
                              GdbcTimestamp ts ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setTimestamp:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + ts + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setTimestamp()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setTimestamp( paramIndex, ts );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting timestamp for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setTimestamp()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setTimestamp(int, GdbcTimestamp)

    /**
     * This method sets a SQL null as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param jdbcType JDBC type denoting the type of null to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setNull(int, int)
     * @see GdbcDatabaseTypes
    */
    public void setNull( final int paramIndex,
                         final int jdbcType ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setNull:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", parameter #'" + paramIndex +
                              " to jdbcType " + m_gdbcConn.getDatabaseTypes().getStringFromJdbcType( (short) jdbcType ) );
        }
        try
        {
            // JDBCsetNull does the open check and throws its GdbcSqlException unchanged. Unlike
            // setOtherNull, no form of use is set here.
            JDBCsetNull( paramIndex, jdbcType );
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting null value for column '" + paramIndex + "' jdbcType " +
                            m_gdbcConn.getDatabaseTypes().getStringFromJdbcType( (short) jdbcType ) +
                            " for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setNull()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setNull()

    /**
     * This method sets a SQL null as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param otherType other type denoting the type of null to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setOtherNull(int, short)
     * @see GdbcDatabaseTypes
    */
    public void setOtherNull( final int paramIndex,
                              final short otherType ) throws GdbcSqlException
    {
        // The types object is fetched before the debug check because both the log line and the
        // binding use it.
        GdbcDatabaseTypes gdbcTypes = m_gdbcConn.getDatabaseTypes();
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setOtherNull:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", parameter #'" + paramIndex +
                              " to other subtype " + gdbcTypes.getStringFromOtherSubtype( otherType ) );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setOtherNull()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            // A wide character OTHER subtype needs the NCHAR form of use before the null is bound.
            // After the first execute the form of use is left as it is, and the null is still
            // bound.
            if (gdbcTypes.isWideCharType( otherType ))
            {
                OraclePreparedStatement oPStmt = (OraclePreparedStatement) m_jdbcPStmt;
                if (!m_bStmtExecuted)
                {    // Form of use can only be set before the first execute.
                    oPStmt.setFormOfUse( paramIndex,
                                         OraclePreparedStatement.FORM_NCHAR );
                }
            }
            // The null is bound with the JDBC type chosen for the OTHER subtype, not with the
            // subtype itself. The short result is widened to the int that setNull takes.
            short jdbcType = gdbcTypes.getBestJdbcTypeForOther( otherType );
            m_jdbcPStmt.setNull( paramIndex, jdbcType );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting null value for column '" + paramIndex + "' other subType " +
                            gdbcTypes.getStringFromOtherSubtype( otherType ) +
                            " for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setNull()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setOtherNull()

    /**
     * This method sets the supplied boolean Java data type as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param b boolean value to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
    */
    public void setBoolean( int paramIndex,
                            boolean b ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setBoolean:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + b + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setBoolean()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setBoolean( paramIndex, b );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting boolean value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setBoolean()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setBoolean()

    /**
     * This method sets the supplied Float Java value as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param fl float value stored as Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setFloat( int, float )
    */
    public void setFloat( int paramIndex,
                          float fl ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setFloat:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + fl + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setFloat()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setFloat( paramIndex, fl );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting float value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setFloat()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setFloat()

    /**
     * This method sets the supplied integer Java value as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param iValue int Java data type to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
    */
    public void setInt( int paramIndex,
                        int iValue ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setInt:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + iValue + "' for parameter #'" + paramIndex );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setInt()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        try
        {
            m_jdbcPStmt.setInt( paramIndex, iValue );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error setting integer value for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setInt()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setInt()

    /**
     * This sets a column value using a String representation and the otherSubtype
     * to represent the database data type.
     * @param index a 1 based offset for the column number.
     * @param sValue String representation fo the value.
     * @param otherType database data type defined by {@link GdbcDatabaseTypes#OTHER_ORACLE_ROWID
     * OTHER_xxxx} constants. 
     */
    public void setOther( int index,
                          String sValue,
                          short otherType ) throws GdbcSqlException
    {
        GdbcDatabaseTypes gdbcTypes = m_gdbcConn.getDatabaseTypes();
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setOther:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", '" + sValue + "' for parameter #'" + index +
                              "' database data type '" + gdbcTypes.getStringFromOtherSubtype( otherType ) + "'" );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setOther()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // Both branches bind the string with setCharacter, so the value always goes through
        // setString. The only difference for a wide character type is the NCHAR form of use set
        // first, and only while the statement has not yet run.
        if (gdbcTypes.isWideCharType( otherType ))
        {
            OraclePreparedStatement oPStmt = (OraclePreparedStatement) m_jdbcPStmt;
            if (!m_bStmtExecuted)
            {    // Form of use can only be set before the first execute.
                oPStmt.setFormOfUse( index,
                                     OraclePreparedStatement.FORM_NCHAR );
            }
            // setCharacter logs and reports errors under its own name. If it fails, the form of
            // use has already been set on this parameter.
            setCharacter( index, sValue );
        }
        // Other types just set the String value to the bind variable.
        else
        {
            setCharacter( index, sValue );
        }
    }   // setOther(int, String, short)

    /**
     * This sets a column value using a Reader and the otherSubtype
     * to represent the database data type.
     * @param index a 1 based offset for the column number.
     * @param rdr Reader stream of characters 
     * @param length length of rdr object
     * @param otherType database data type defined by {@link GdbcDatabaseTypes#OTHER_ORACLE_ROWID
     * OTHER_xxxx} constants. 
     */
    public void setOther( int index,
                          Reader rdr,
                          int length,
                          short otherType ) throws GdbcSqlException
    {
        GdbcDatabaseTypes gdbcTypes = m_gdbcConn.getDatabaseTypes();
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "setOther:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", Reader character stream of length '" + length + "' for parameter #'" + index +
                              "' database data type '" + gdbcTypes.getStringFromOtherSubtype( otherType ) + "'" );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setOther()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // Only wide character types accept a Reader. Any other subtype throws before the Reader is
        // read, and the exception has no underlying SQLException as cause.
        if (gdbcTypes.isWideCharType( otherType ))
        {
            OraclePreparedStatement oPStmt = (OraclePreparedStatement) m_jdbcPStmt;
            if (!m_bStmtExecuted)
            {    // Form of use can only be set before the first execute.
                oPStmt.setFormOfUse( index,
                                     OraclePreparedStatement.FORM_NCHAR );
            }
            // setCharacterStream repeats the open check and wraps any SQLException under its own
            // name.
            setCharacterStream( index, rdr, length );
        }
        // Only wide character types are supported for a Reader.
        else
        {
            String sMsg = "Unsupported OTHER data type for input binding of column '" + index +
                            "' database data type of '" + gdbcTypes.getStringFromOtherSubtype( otherType ) +
                            "' of statement '" + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.setOther(int,Reader,int,short)",
                                                            sMsg,
                                                            null,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
    }   // setOther(int, Reader, int, short)

    /**
     * This method requests an empty clob with the default database type such
     * as oracle.sql.CLOB.
     * 
     * @return GdbcClob object.
     * @throws GdbcSqlException
     * @see GdbcPreparedStatement#getEmptyClob()
    */
    public GdbcClob getEmptyClob() throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "getEmptyClob:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber );
        }
        // An empty clob comes from oracle.sql.CLOB without the JDBC statement. This method
        // therefore has no open check and also works on a closed statement.
        CLOB oClob = null;
        try
        {
            oClob = CLOB.empty_lob();
        }
        catch ( SQLException e )
        {
            String sMsg = "Error getting an empty clob column for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.getEmptyClob()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
       // This form passes no database type to OClob. getEmptyClob(String) passes dbType as an
       // extra argument.
       return new OClob( oClob, "unknown", "empty_clob", m_gdbcConn );
    }   // getEmptyClob()

    /**
     * This method requests an empty clob with the default database type such
     * as oracle.sql.CLOB.
     * 
     * @param dbType String representation for the type of database for which 
     * this GdbcClob is to be used.
     * @return GdbcClob object for that database type.
     * @throws GdbcSqlException
     * @see GdbcPreparedStatement#getEmptyClob(String)
    */
    public GdbcClob getEmptyClob( String dbType ) throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "getEmptyClob: database type " + dbType +
                              ", Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber );
        }
        CLOB oClob = null;
        try
        {
            oClob = CLOB.empty_lob();
        }
        catch ( SQLException e )
        {
            String sMsg = "Error getting an empty clob column for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.getEmptyClob(String)",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
        // dbType is passed to OClob unchecked, and is only logged here.
        return new OClob( oClob, dbType, "unknown", "empty_clob", m_gdbcConn );
    }   // getEmptyClob(String)

    /**
     * This method requests an empty blob with the default database type such
     * as oracle.sql.BLOB.
     * 
     * @return GdbcBlob object.
     * @throws GdbcSqlException
     * @see GdbcPreparedStatement#getEmptyBlob()
    */
    public GdbcBlob getEmptyBlob() throws GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "getEmptyBlob:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber );
        }
        // An empty blob comes from oracle.sql.BLOB without the JDBC statement, so there is no open
        // check.
        BLOB oBlob = null;
        try
        {
            oBlob = BLOB.empty_lob();
        }
        catch ( SQLException e )
        {
            String sMsg = "Error getting an empty blob column for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( "OPreparedStatement.getEmptyBlob()",
                                                            sMsg,
                                                            e,
                                                            m_gdbcConn.getDatabaseMessageCodes(),
                                                            m_gdbcConn );
        }
        return new OBlob( oBlob, "unknown", "empty_blob", m_gdbcConn );
    }   // getEmptyBlob()

    /* ---------------------------------------------------------------------
     * protected and private methods
     */

    /**
     * This internal method executes update for a prepared statement.
     *
     * @return an update count
     */
    int JDBCexecuteUpdate() throws SQLException,
                                   GdbcSqlException
    {
        // Like the other JDBC* methods, this one lets a driver SQLException through unwrapped,
        // leaving the message to its caller.
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCexecuteUpdate()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // The form of use can only be set before the first execute, so remember that it ran.
        int count = m_jdbcPStmt.executeUpdate();
        // The flag is set only after executeUpdate returns. An update that throws leaves it false,
        // so a retry can still set the form of use.
        m_bStmtExecuted = true;
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return count;
    }   // JDBCexecuteUpdate()

    /**
     * This internal method retrieves the update count for a prepared statement.
     *
     * @return an update count
     */
    int JDBCgetUpdateCount() throws SQLException,
                                    GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCgetUpdateCount()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // Under JDBC this is -1 when the current result is a ResultSet or there are no more
        // results. It counts rows only after an update.
        int count = m_jdbcPStmt.getUpdateCount();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return count;
    }   // JDBCgetUpdateCount()

    /**
     * This internal method executes a query with a prepared statement.
     *
     * @return ResultSet with rows of retrieved data.
     */
    ResultSet JDBCexecuteQuery() throws SQLException,
                                        GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCexecuteQuery()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // The form of use can only be set before the first execute, so remember that it ran.
        ResultSet jdbcRs = m_jdbcPStmt.executeQuery();
        // The flag is set only after the query returns. A query that throws leaves it false.
        m_bStmtExecuted = true;
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return jdbcRs;
    }   // JDBCexecuteQuery()

    /**
     * This internal method executes SQL statements with a prepared statement
     * that return multiple result sets or update counts.
     *
     * @return true if there are results.
     */
    boolean JDBCexecute() throws SQLException, GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCexecute()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        boolean bMoreResults = m_jdbcPStmt.execute();
        // execute counts as the first run just like executeUpdate, executeQuery and executeBatch.
        // From here on, the form of use is no longer set on any parameter.
        m_bStmtExecuted = true;
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return bMoreResults;
    }   // JDBCexecute()

    /**
     * Returns the result set if there is one from a previous execute() call.
     *
     * @return ResultSet
     */
    ResultSet JDBCgetResultSet() throws SQLException,
                                        GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCgetResultSet()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // Under JDBC this is null when the current result is an update count or there are no more
        // results.
        ResultSet jdbcRs = m_jdbcPStmt.getResultSet();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return jdbcRs;
    }   // JDBCgetResultSet()

    /**
     * This internal method returns true if there are more result
     * sets following that indicated by GdbcStatemment.getResultSet().
     *
     * @return true if the next result is a ResultSet
     */
    boolean JDBCgetMoreResults() throws SQLException,
                                        GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCgetMoreResults()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // Under JDBC this closes any ResultSet already taken from getResultSet. false means the
        // next result is an update count or there is none.
        boolean bMoreResults = m_jdbcPStmt.getMoreResults();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return bMoreResults;
    }   // JDBCgetMoreResults()

    /**
     * This internal method cancels the JDBC statement.  Not the complete operation.
     */
    void JDBCcancel() throws SQLException,
                             GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCcancel()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // cancel does not set m_bStmtExecuted, so a cancelled statement that never ran can still
        // have its form of use set.
        m_jdbcPStmt.cancel();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCcancel()

    /**
     * This method batches columns for later calls to executeBatch();
     */
    void JDBCaddBatch() throws SQLException,
                               GdbcSqlException
    {
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "JDBCaddBatch:  jdbc addBatch() for '" + m_sSqlString + "'" );
        }
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCaddBatch()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // addBatch adds the current parameter values as one batch entry; setters called after it
        // fill the next entry. The form of use can still be set until executeBatch, because
        // addBatch does not set m_bStmtExecuted.
        m_jdbcPStmt.addBatch();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCaddBatch()

    /**
     * This method clears all batches saved so far by JDBCaddBatch().
     */
    void JDBCclearBatch() throws SQLException,
                               GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCclearBatch()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // This removes the batched entries but leaves m_bStmtExecuted as it was.
        m_jdbcPStmt.clearBatch();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCclearBatch()

    /**
     * This method executes statements saved so far in SQL batches.
     */
    int[] JDBCexecuteBatch() throws SQLException,
                                    GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCexecuteBatch()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // The form of use can only be set before the first execute, so remember that it ran.
        int[] returnCodes = m_jdbcPStmt.executeBatch();
        // The flag is set only after the whole batch returns. A batch that throws leaves it false.
        m_bStmtExecuted = true;
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return returnCodes;
    }   // JDBCexecuteBatch()

    /**
     * Sets the number of seconds to wait for a query to complete.
     * @param nTimeout seconds
     */
    void JDBCsetQueryTimeout( final int nTimeout ) throws SQLException,
                                                                     GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCsetQueryTimeout()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // The timeout is in seconds. Under JDBC, 0 means no limit and a negative value throws
        // SQLException.
        m_jdbcPStmt.setQueryTimeout( nTimeout );
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCsetQueryTimeout(int)

    /**
     * Sets the number of rows to return per fetch from the server.
     * Only used for queries.
     * @param nFetchSize number of rows
     */
    void JDBCsetFetchSize( final int nFetchSize ) throws SQLException,
                                                                     GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCsetFetchSize()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        // This is only a hint to the driver. Under JDBC, 0 lets the driver choose.
        m_jdbcPStmt.setFetchSize( nFetchSize );
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCsetFetchSize(int)

    /**
     * Returns the number of rows to return per fetch from the server.
     * @return nFetchSize number of rows.
     */
    int JDBCgetFetchSize() throws SQLException,
                                             GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCgetFetchSize()",
                                                                      sMsg,
                                                                      null,
                                                                      null,
                                                                      m_gdbcConn );
        }
        int nSize = m_jdbcPStmt.getFetchSize();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
        return nSize;
    }   // JDBCgetFetchSize()

    /**
     * Closes the JDBC statement, if any, and always drops the reference to it.
     *
     * @exception GdbcSqlException is thrown if an error occurs.
     */
    void JDBCclose() throws SQLException, GdbcSqlException
    {
    	try
    	{
    		// A second close finds null and only clears the reference again, so closing twice
    		// raises nothing from this method.
    		if (m_jdbcPStmt != null)
        	{
	            if ( m_gdbcConn.m_bDebugSqlWarningsFlag )
	            {
	                // This may or may not display something. Warnings can't be read from a closed
	                // statement, so they are displayed first.
	                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
	            }
	    		m_jdbcPStmt.close();
        	}
    	}
    	finally
    	{
    		// The reference is dropped in finally, so it is cleared even when close or the warning
    		// display throws. isOpen then returns false, and every later setter and JDBC call
    		// throws "Statement is not open".
    		m_jdbcPStmt = null;
    	}
    	
    }   // JDBCclose()

    /**
     * This internal method creates an GdbcPreparedStatement.
     *
     * @exception GdbcSqlException is thrown if an error occurs.
     */
    void JDBCcreateStatement() throws GdbcSqlException
    {
        try
        {
            // m_sSqlString is prepared as it stands, and the result replaces whatever m_jdbcPStmt
            // held. If prepareStatement throws, m_jdbcPStmt keeps its earlier value.
            m_jdbcPStmt = m_gdbcConn.getJdbcConnection().prepareStatement( m_sSqlString );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error creating a statement for '" + getSqlString() + "':  " +
                            GdbcConnectionFactory.m_sNewline;
            // The error is reported under createJdbcStatement, not under this method's name.
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".createJdbcStatement()",
                                                                      sMsg,
                                                                      e,
                                                                      m_gdbcConn.getDatabaseMessageCodes(),
                                                                      m_gdbcConn );
        }

    }   // JDBCcreateStatement()

    /**
     * This internal method creates an GdbcPreparedStatement.
     *
     * @param jdbcResultSetType type of result set - scrollable or not (see JDBC Statement class)
     * @param jdbcResultSetConcur type of concurrency for result set - read only or updatable (see JDBC Statement class)
     * @exception GdbcSqlException is thrown if an error occurs.
     */
    void JDBCcreateStatement( int jdbcResultSetType, 
    		                         int jdbcResultSetConcur ) throws GdbcSqlException
    {
        try
        {
            // The result set type and concurrency go to the driver unchanged. The driver decides
            // whether to accept them.
            m_jdbcPStmt = m_gdbcConn.getJdbcConnection().prepareStatement( m_sSqlString, 
                                                                                 jdbcResultSetType, 
            		                                                             jdbcResultSetConcur );
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                // This may or may not display something.
                OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
            }
        }
        catch ( SQLException e )
        {
            String sMsg = "Error creating a statement for '" + getSqlString() + "':  " +
                            GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".createJdbcStatement()",
                                                                      sMsg,
                                                                      e,
                                                                      m_gdbcConn.getDatabaseMessageCodes(),
                                                                      m_gdbcConn );
        }

    }   // JDBCcreateStatement(int, int)

    /**
     * This method clears all the parameter values on a prepared statement.
     * @exception GdbcSqlException is thrown if an error occurs.
     */
    void JDBCclearParameters() throws SQLException,
                                      GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".clearParameters()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // Under JDBC this clears the current parameter values at once. m_bStmtExecuted is left as
        // it was, so a statement that has run still skips the form-of-use step on the next bind.
        m_jdbcPStmt.clearParameters();
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCclearParameters()

    /**
     * This method sets the supplied String Java object as the value for the 
     * column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param sValue SQL string stored as Java String object to be inserted 
     *        into column
     * @throws GdbcSqlException is thrown if an error occurs.
     */
    public void JDBCsetString( int paramIndex,
                            String sValue ) throws SQLException,
                                                   GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            // This reports under setCharacter because setCharacter is the only shown caller.
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setCharacter()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // A driver SQLException is thrown unwrapped. setCharacter and setOther rely on
        // setCharacter to wrap it.
        m_jdbcPStmt.setString( paramIndex, sValue );
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCsetString(int, String)

    /**
     * This method sets the supplied UNICODE String Java object as the value 
     * for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param sValue SQL string stored as Java String object to be inserted 
     *        into column
     * @throws GdbcSqlException is thrown if an error occurs.
     */
    public void JDBCsetNString( int paramIndex,
                             String sValue ) throws SQLException,
                                                    GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            // This also reports under setCharacter, although setNCharacter is the shown caller.
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setCharacter()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // A driver SQLException is thrown unwrapped. setNCharacter wraps it.
        m_jdbcPStmt.setNString( paramIndex, sValue );
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }
    }   // JDBCsetNString(int, String)

    /**
     * This method sets a SQL null as the value for the column specified.
     * 
     * @param paramIndex ordinal position of the parameter - starts at 1
     * @param jdbcType JDBC type denoting the type of null to be inserted into column
     * @throws GdbcSqlException is thrown if an error occurs.
     * @see GdbcPreparedStatement#setNull(int, int)
     */
    public void JDBCsetNull( int paramIndex,
                          int jdbcType ) throws SQLException,
                                                GdbcSqlException
    {
        if (m_jdbcPStmt == null)
        {
            String sMsg = "Statement is not open: '" + m_sSqlString + "'";
            // This reports under setNull, the shown caller.
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".setNull()",
                                                            sMsg,
                                                            null,
                                                            null,
                                                            m_gdbcConn );
        }
        // A driver SQLException is thrown unwrapped. setNull wraps it with the readable name of
        // the JDBC type.
        m_jdbcPStmt.setNull( paramIndex, jdbcType );
        if (m_gdbcConn.m_bDebugSqlWarningsFlag)
        {
            // This may or may not display something.
            OConnection.displaySqlWarnings( this, m_jdbcPStmt.getWarnings() );
        }

    }   // JDBCsetNull(int, int)

    /**
     * Closes this statement when the connection is closed.  A Boolean true
     * action drops the JDBC statement without closing it.
     */
    public void update( Observable connObservable,
                        Object action )
    {
        // This is logged on every notification, including a true action that only drops the
        // reference.
        if (m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug( "update:  Connection id #" + m_nSavedConnectionID +
                              ", statement #" + m_nStatementNumber +
                              ", Closing statement due to connection close: " + m_sSqlString );
        }
        try
        {
            // The action is cast to Boolean. A true action clears the JDBC statement reference
            // before close() runs, and JDBCclose only closes a non-null statement, so the JDBC
            // statement itself is left untouched. A false action leaves the reference in place for
            // close().
            Boolean bIgnoreCloses = (Boolean) action;
            if (bIgnoreCloses)
            {
                m_jdbcPStmt = null;
            }
            // Observer.update cannot declare checked exceptions, so a GdbcSqlException from
            // close() must be caught here.
            close();
        }
        catch ( GdbcSqlException e )
        {
            // errors while closing are ignored
        }
    }   // update(Observable, Object)

}   // OPreparedStatement
