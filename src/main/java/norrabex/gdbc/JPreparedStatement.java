package norrabex.gdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

import norrabex.msg.OmniLogger;

/**
 * Implements a JDBC prepared SQL statement. <b>NOTE</b>:  The SQL
 * string cannot be changed after construction.
 */
class JPreparedStatement extends JStatement implements GdbcPreparedStatement {
    /**
     * Every binding and execution method follows the same order: optional debug log, check that
     * m_jdbcPStmt is not null, call JDBC, then optional warning display. The debug flags are read
     * from the connection on each call, so changing them affects existing statements at once.
     * Public methods wrap SQLException in GdbcSqlException, while the package-level JDBC methods
     * let SQLException reach their caller.
     */
    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(JPreparedStatement.class);

    /**
     * The wrapped JDBC PreparedStatement.
     */
    private PreparedStatement m_jdbcPStmt = null;

    /**
     * Create an instance.
     * @param connWrapper The parent connection wrapper instance.
     * @param sStmt The SQL statement string.
     * @param scrubState The statement type passed on to the superclass.
     * @param connObservable The Jconnection instance that
     * implements the Java Observable interface.
     * @param nStmtNum The statement number of this statement.
     * @exception GdbcSqlException Thrown if the statement could not be
     * set up.
     */
    JPreparedStatement(JConnection connWrapper,
			      String sStmt,
			      int scrubState,
                              Observable connObservable,
                              final long nStmtNum)
        throws GdbcSqlException {

        super(nStmtNum);

        // Handle on the connection object
        m_gdbcConn = connWrapper;

        // The "not open" and statement-creation error sources are built from m_sSubclassName, so
        // it is set before any step below that can throw.
        m_sSubclassName = "JPreparedStatement";

        // The superclass setSql is called directly because this class overrides setSql to always
        // throw. An unqualified call here would fail every construction.
        super.setSql(sStmt,scrubState);

        m_connObservable = connObservable;
        // The statement is registered as an observer before the JDBC statement is created. From
        // this point a connection close reaches update(), including when creation below fails.
        m_connObservable.addObserver(this);

        // Create the jdbc prepared statement

        createJdbcStatement(GdbcResultSet.RS_DEFAULT,GdbcResultSet.RS_DEFAULT);

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("constructor: Created statement #" + m_nStatementNumber +
                      " for connection id #" + connWrapper.getConnectionID());
        }
    }

    /**
     * Constructor specifying resultSet attributes.
     *
     * @param connWrapper The parent connection wrapper instance.
     * @param sStmt The SQL statement string.
     * @param scrubState The statement type passed on to the superclass.
     * @param resultSetType  ResultSet.TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE
     *         or  TYPE_SCROLL_SENSITIVE
     * @param resultSetConcurrency  ResultSet.CONCUR_READ_ONLY or CONCUR_UPDATABLE
     * @param connObservable The Jconnection instance that
     * implements the Java Observable interface.
     * @param nStmtNum The statement number of this statement.
     *
     * @throws GdbcSqlException  GdbcSqException thrown
     */
    JPreparedStatement(JConnection connWrapper,
                              String  sStmt,
                              int scrubState,
                              int resultSetType,
                              int resultSetConcurrency,
                              Observable connObservable,
                              final long nStmtNum)
    throws GdbcSqlException {
        super(nStmtNum);

        // Handle on the connection object
        m_gdbcConn = connWrapper;

        // Set before setSql and statement creation for the same reason as in the first
        // constructor: error sources are built from it.
        m_sSubclassName = "JPreparedStatement";

        // As in the first constructor, only super.setSql stores the SQL, since the override in
        // this class rejects any change.
        super.setSql(sStmt,scrubState);

        m_connObservable = connObservable;
        // Registration comes before creation here as well, so update() can be called on a
        // statement whose JDBC statement was never created.
        m_connObservable.addObserver(this);

        // Unlike the first constructor, the caller's ResultSet type and concurrency are used here,
        // and they also appear in the debug log.
        createJdbcStatement(resultSetType, resultSetConcurrency);

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("constructor: Created statement #" + m_nStatementNumber +
                      " for connection id #" + connWrapper.getConnectionID() +
                      " with resultSetType=" + resultSetType +
                      ", resultSetConcur=" + resultSetConcurrency);
        }
    }

    /**
     * This method is for creating a statement instance with no
     * attributes set.  It is only used for derived statement classes
     * that need these flags for their own use.  These derived classes
     * can call JDBCsetString(), etc.
     *
     * @param nStmtNum The statement number of this statement.
     */
    JPreparedStatement(final long nStmtNum) {
        // This constructor sets neither m_gdbcConn nor the SQL, and it creates no JDBC statement.
        // Every public method here reads m_gdbcConn first, so a derived class must set it before
        // calling any of them. m_jdbcPStmt stays null until a statement is created.
        super(nStmtNum);
    }

    /**
     * The SQL statement of a PreparedStatement must be set in the
     * constructor; this method always rejects the change.
     *
     * @param  sStmt  The string with "?" markers.
     * @param scrubState  The statement type.
     *
     * @exception GdbcSqlException Always thrown.
     */
    @Override
    public void setSql(String sStmt, int scrubState) throws GdbcSqlException {
        // This always throws, even on a closed statement or when sStmt equals the current SQL. The
        // rejected string is copied into the message.
        String sMsg = "SQL string can not be changed in a prepared statement:  '" + sStmt + "'";
        throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".setSql(String,int)", sMsg, 
            null, null, m_gdbcConn);
    }

    /**
     * Lets the caller know if the statement has been closed.
     * @return True if the jdbc statement is not null.  False if there
     * is no open jdbc statement for this statement.
     */
    @Override
    public boolean isOpen() {
        // m_jdbcPStmt is the only open/closed state this class keeps. JDBCclose() and update()
        // with TRUE set it to null, and every JDBC helper refuses to run while it is null.
        return (m_jdbcPStmt != null);
    }

    /**
     * Clears all of the parameters for this statement.
     * @exception GdbcSqlException Thrown if there was a problem
     * clearing the parameters.
     */
    @Override
    public void clearParameters()
        throws GdbcSqlException {
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("clearParameters:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", clearing parameters for '" + m_sSqlString + "'");
        }

        try {
            // The open check is done in JDBCclearParameters. Its GdbcSqlException passes through
            // unwrapped, because only SQLException is caught here.
            JDBCclearParameters();
        }
        catch (SQLException e) {
            String sMsg;
            sMsg = "Error clearing parameters for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".clearParameters()",
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set CHAR, VARCHAR, or LONGVARCHAR input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param sValue The string value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setCharacter(int paramIndex, String sValue)
        throws GdbcSqlException {
        // The value is logged in full, so the debug log contains every bound string.
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setCharacter:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + sValue + "' for parameter #'" + paramIndex);
        }

        try {
            // The open check is done in JDBCsetString. A GdbcSqlException from there is not
            // caught, so only driver errors get this method's message.
            JDBCsetString(paramIndex, sValue);
        }
        catch (SQLException e) {
            String sMsg;
            sMsg = "Error setting String value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setCharacter()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set NCHAR, NVARCHAR, or LONGNVARCHAR input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param sValue The string value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setNCharacter(int paramIndex, String sValue)
        throws GdbcSqlException {
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setNCharacter:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + sValue + "' for parameter #'" + paramIndex);
        }

        try {
            // The open check is done in JDBCsetNString. As in setCharacter, only SQLException is
            // wrapped here.
            JDBCsetNString(paramIndex, sValue);
        }
        catch (SQLException e) {
            String sMsg;
            sMsg = "Error setting Unicode String value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setNCharacter()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set BINARY, VARBINARY, or LONGVARBINARY input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param ba The byte array value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setBinary(int paramIndex, byte[] ba)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            StringBuffer sb = new StringBuffer();
            // The hex form of the whole array is built only when statement debugging is on. Its
            // cost grows with the array size only in that case.
            GdbcDatabaseTypes.convertBytesToHex(ba, sb);
            LOG.debug("setBinary:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + sb.toString() + "' for parameter #'" + paramIndex);
        }

        // Logging happens before the open check, so attempts on a closed statement still appear in
        // the debug log.
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setBinary()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setBytes(paramIndex, ba);

            // JDBC keeps warnings chained on the statement until the next execution clears them.
            // The display can therefore repeat warnings already shown by earlier setter calls.
            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            // The message calls the one-based parameter index a column, as do all the binding
            // error messages in this class.
            sMsg = "Error setting binary value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setBinary()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set TINYINT, SMALLINT, INTEGER, BIGINT input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param l The long value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setLong(int paramIndex, long l)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setLong:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + l + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setLong()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setLong(paramIndex, l);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting long value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setLong()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set DOUBLE, or FLOAT input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param dbl The double value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setDouble(int paramIndex, double dbl)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setDouble:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + dbl + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setDouble()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setDouble(paramIndex, dbl);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting double value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setDouble()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set NUMERIC or DECIMAL input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param bd The BigDecimal value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setDecimal(int paramIndex, BigDecimal bd)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setDecimal:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + bd + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setDecimal()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setBigDecimal(paramIndex, bd);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting BigDecimal value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setBigDecimal()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set CHAR, VARCHAR, or LONGVARCHAR input parameter bindings, with
     * character streams.
     *
     * @param paramIndex A one-based parameter index.
     * @param rdr The character reader.
     * @param length The length of the string in the reader.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setCharacterStream(int paramIndex, Reader rdr, int length)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setCharacterStream:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + rdr + "' for parameter #'" + paramIndex +
                    "' + length '" + length + "'");
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setCharacterStream()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            // JDBC reads length characters from rdr as needed, possibly as late as execution. The
            // reader has to stay readable until then.
            m_jdbcPStmt.setCharacterStream(paramIndex, rdr, length);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting character stream for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setCharacterStream()", 
                sMsg, e,
                m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set NCHAR, NVARCHAR, or LONGNVARCHAR input parameter bindings,
     * with unicode character streams.
     *
     * @param paramIndex A one-based parameter index.
     * @param rdr The character reader.
     * @param length The length of the string in the reader.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setNCharacterStream(int paramIndex, Reader rdr, int length)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setNCharacterStream:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + rdr + "' for parameter #'" + paramIndex +
                    "' + length '" + length + "'");
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setNCharacterStream()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            // As with setCharacterStream, the reader may be read as late as execution, up to
            // length characters.
            m_jdbcPStmt.setNCharacterStream(paramIndex, rdr, length);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting Unicode character stream for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setNCharacterStream()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set BINARY, VARBINARY, or LONGVARBINARY input parameter bindings,
     * with binary streams.
     *
     * @param paramIndex A one-based parameter index.
     * @param istream The input byte stream.
     * @param length The length of the byte stream.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setBinaryStream(int paramIndex, InputStream istream, int length)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setBinaryStream:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + istream + "' for parameter #'" + paramIndex +
                    "' + length '" + length + "'");
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setBinaryStream()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            // JDBC reads length bytes from istream as needed, possibly as late as execution. The
            // stream has to stay readable until then.
            m_jdbcPStmt.setBinaryStream(paramIndex, istream, length);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting binary stream for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setBinaryStream()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set BLOB input parameter bindings, with binary streams.
     *
     * @param paramIndex A one-based parameter index.
     * @param istream The input byte stream.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setBinaryStream(int paramIndex, InputStream istream)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setBinaryStream:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + istream + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setBinaryStream()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            // Without a length, JDBC reads the stream until end of stream.
            m_jdbcPStmt.setBinaryStream(paramIndex, istream);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting binary stream for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setBinaryStream()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set CLOB input parameter bindings, with Clob objects.  Not
     * supported; always throws.
     *
     * @param parameterIndex A one-based parameter index.
     * @param clob The input character object.
     * @exception GdbcSqlException Thrown always.
     */
    @Override
    public void setClob(int parameterIndex, GdbcClob clob)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setClob:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", ' for parameter #'" + parameterIndex);
        }

        // The open check comes first, so a closed statement reports "not open" rather than "not
        // supported".
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setClob()", 
                sMsg, null, null, m_gdbcConn);
        }

        // No JDBC call is made. Once the statement is open, this setter always ends in this
        // exception.
        sMsg = "Clob data type not supported:  column '" +
            parameterIndex + "' for statement '" +
            m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

        throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setClob()", 
            sMsg, null, null, m_gdbcConn);
    }

    /**
     * Set BLOB input parameter bindings, with Blob objects.  Not
     * supported; always throws.
     *
     * @param parameterIndex A one-based parameter index.
     * @param blob The input byte object.
     * @exception GdbcSqlException Thrown always.
     */
    @Override
    public void setBlob(int parameterIndex, GdbcBlob blob)
        throws GdbcSqlException {
        String sMsg;
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setBlob:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", ' for parameter #'" + parameterIndex);
        }

        // As in setClob, a closed statement gets "not open" first. Otherwise the call always fails
        // as unsupported.
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setBlob()", 
                sMsg, null, null, m_gdbcConn);
        }

        sMsg = "Blob data type not supported:  column '" +
            parameterIndex + "' for statement '" +
            m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

        throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setBlob()", 
            sMsg, null, null, m_gdbcConn);
    }

    /**
     * Set DATE and TIMESTAMP input parameter bindings.
     *
     * @param paramIndex A one-based parameter index.
     * @param ts The GdbcTimestamp value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setTimestamp(int paramIndex, GdbcTimestamp ts)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setTimestamp:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + ts + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setTimestamp()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            // This compiles only because GdbcTimestamp is a java.sql.Timestamp, which is passed to
            // JDBC as is. DATE and TIMESTAMP parameters are both bound as a timestamp.
            m_jdbcPStmt.setTimestamp(paramIndex, ts);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting timestamp for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setTimestamp()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set NULL input parameter bindings by JDBC type.
     *
     * @param paramIndex A one-based parameter index.
     * @param jdbcType The JDBC type as defined in the java.sql.Types class.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setNull(int paramIndex, int jdbcType)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            // The type-name lookup takes a short, so the code is narrowed only for this log text
            // and the error message. The value bound keeps the full int.
            LOG.debug("setNull:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", parameter #'" + paramIndex +
                    " to jdbcType " + m_gdbcConn.getDatabaseTypes().getStringFromJdbcType((short)jdbcType));
        }

        try {
            // The open check is done in JDBCsetNull, and its GdbcSqlException passes through
            // unwrapped.
            JDBCsetNull(paramIndex, jdbcType);
        }
        catch (SQLException e) {
            sMsg = "Error setting null value for column '" +
                paramIndex + "' jdbcType " +
                m_gdbcConn.getDatabaseTypes().getStringFromJdbcType((short)jdbcType) +
                " for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName+".setNull()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set NULL input parameter bindings for an "other" subtype, which
     * is mapped to the best matching JDBC type.
     *
     * @param paramIndex A one-based parameter index.
     * @param otherType An integer identifying an "other" bind
     * variable, not in the GdbcPreparedStatement interface.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setOtherNull(int paramIndex, short otherType)
        throws GdbcSqlException {
        String sMsg;

        GdbcDatabaseTypes gdbcTypes = m_gdbcConn.getDatabaseTypes();

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setOtherNull:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", parameter #'" + paramIndex +
                    " to other subtype " + gdbcTypes.getStringFromOtherSubtype(otherType));
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setOtherNull()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            // The "other" subtype is first mapped to a JDBC type code. The short result widens to
            // int for setNull.
            short jdbcType = gdbcTypes.getBestJdbcTypeForOther(otherType);
            m_jdbcPStmt.setNull(paramIndex, jdbcType);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting null value for column '" +
                paramIndex + "' other subType " +
                gdbcTypes.getStringFromOtherSubtype(otherType) +
                " for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setNull()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set BIT input parameter bindings.
     *
     * @param paramIndex A one-based parameter index.
     * @param b The boolean value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setBoolean(int paramIndex, boolean b)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setBoolean:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + b + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setBoolean()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setBoolean(paramIndex, b);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting boolean value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setBoolean()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set REAL or FLOAT input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param fl The float value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setFloat(int paramIndex, float fl)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setFloat:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + fl + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setFloat()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setFloat(paramIndex, fl);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting float value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setFloat()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set INTEGER input parameter bindings.
     * @param paramIndex A one-based parameter index.
     * @param iValue The int value to bind to that parameter.
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setInt(int paramIndex, int iValue)
        throws GdbcSqlException {
        String sMsg;

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setInt:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + iValue + "' for parameter #'" + paramIndex);
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setInt()", 
                sMsg, null, null, m_gdbcConn);
        }

        try {
            m_jdbcPStmt.setInt(paramIndex, iValue);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error setting integer value for column '" +
                paramIndex + "' for statement '" +
                m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setInt()", 
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Set a value as a String value for the "other" data type.
     *
     * @param paramIndex A one-based parameter index.
     * @param sValue The string value to bind.
     * @param otherType An integer identifying an "other" bind
     * variable, not in the GdbcPreparedStatement interface.
     *
     * @exception GdbcSqlException Thrown if something went wrong.
     */
    @Override
    public void setOther(int paramIndex, String sValue, short otherType)
        throws GdbcSqlException {
        String sMsg;

        GdbcDatabaseTypes gdbcTypes = m_gdbcConn.getDatabaseTypes();

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setOther:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", '" + sValue + "' for parameter #'" + paramIndex +
                    "' database data type '" + gdbcTypes.getStringFromOtherSubtype(otherType) + "'");
        }

        // This check gives a closed statement an error that names setOther(). setCharacter repeats
        // the check and its own debug log. The other type only affects logging, because the value
        // is bound as a plain string.
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setOther()", 
                sMsg, null, null, m_gdbcConn);
        }

        //NOTE:  setCharacter will do additional debug logging
        setCharacter(paramIndex, sValue);
    }

    /**
     * Bind a character stream for the "other" data type.  Not
     * supported; always throws.
     *
     * @param paramIndex A one-based parameter index.
     * @param rdr The character reader.
     * @param length The length of the string in the reader.
     * @param otherType An integer identifying an "other" bind
     * variable, not in the GdbcPreparedStatement interface.
     *
     * @exception GdbcSqlException Thrown always.
     */
    @Override
    public void setOther(int paramIndex, Reader rdr, int length, short otherType)
        throws GdbcSqlException {
        String sMsg;

        GdbcDatabaseTypes gdbcTypes = m_gdbcConn.getDatabaseTypes();

        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("setOther:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", Reader character stream of length '" + length +
                    "' for parameter #'" + paramIndex +
                    "' database data type '" + gdbcTypes.getStringFromOtherSubtype(otherType) + "'");
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setOther()", 
                sMsg, null, null, m_gdbcConn);
        }

        // After the open check, this overload always throws. Unlike the other unsupported cases,
        // it passes the database message codes, with a null cause.
        sMsg = "Unsupported OTHER data type for input binding of column '" +
            paramIndex + "' database data type of '" +
            gdbcTypes.getStringFromOtherSubtype(otherType) + "' of statement '" +
            m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline;

        throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.setOther(int,Reader,int,short)", 
            sMsg, null, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }

    /**
     * Clobs are not supported by this statement class; always throws.
     *
     * @return Never returns normally.
     * @exception GdbcSqlException Thrown always.
     */
    @Override
    public GdbcClob getEmptyClob()
        throws GdbcSqlException {
        String sMsg;
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("getEmptyClob:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber);
        }

        // There is no open check, so this throws "not supported" on both open and closed
        // statements.
        sMsg = "Clob data type not supported for this database & statement '" +
            m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

        throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.getEmptyClob()", 
            sMsg, null, null, m_gdbcConn);
    }


    /**
     * Clobs are not supported by this statement class; always throws.
     *
     * @param sDbmsType Identifies the vendor for the SQL statement.
     *
     * @return Never returns normally.
     * @exception GdbcSqlException Thrown always.
    */
    @Override
    public GdbcClob getEmptyClob(String sDbmsType)
        throws GdbcSqlException {
        String sMsg;
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("getEmptyClob: database type " + sDbmsType +
                    ", Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber);
        }

        // As in the no-argument form, sDbmsType only appears in the debug log and does not change
        // the outcome.
        sMsg = "Clob data type not supported for this database & statement '" +
            m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

        throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.getEmptyClob(String)", 
            sMsg, null, null, m_gdbcConn);
    }

    /**
     * Blobs are not supported by this statement class; always throws.
     *
     * @return Never returns normally.
     * @exception GdbcSqlException Thrown always.
     */
    @Override
    public GdbcBlob getEmptyBlob()
        throws GdbcSqlException {
        String sMsg;
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("getEmptyBlob:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber);
        }

        // There is no open check, so this throws the same way whether or not the statement is
        // open.
        sMsg = "Blob data type not supported for this database & statement '" +
            m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;

        throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.getEmptyBlob()", 
            sMsg, null, null, m_gdbcConn);
    }

    // -----------------------------------------------------------------
    // Functional core - package visibility
    // -----------------------------------------------------------------
    /**
     * Execute:  execute an update query.
     * @return The JDBC "execute" return code, from the JDBC documentation:
     * "either the row count for <code>INSERT</code>, <code>UPDATE</code>,
     * or <code>DELETE</code> statements or returns 0 for SQL statements
     * that return nothing".
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    int JDBCexecuteUpdate() throws SQLException, GdbcSqlException {
        String sMsg;

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteUpdate()", 
                sMsg, null, null, m_gdbcConn);
        }

        // A driver SQLException is not wrapped here, so callers of these package-level methods
        // must handle both exception types.
        int count = m_jdbcPStmt.executeUpdate();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return count;
    }

    /**
     * Get the update count from a statement that has already been
     * executed or has had results returned.
     * @return The JDBC "getUpdateCount" return code.
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    int JDBCgetUpdateCount() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetUpdateCount()", 
                sMsg, null, null, m_gdbcConn);
        }

        // Per JDBC, -1 means the current result is a ResultSet or there are no more results.
        int count = m_jdbcPStmt.getUpdateCount();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return count;
    }


    /**
     * Execute a query that returns a JDBC result set.
     * @return The JDBC result set called "executeQuery".
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     *
     */
    @Override
    ResultSet JDBCexecuteQuery() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteQuery()", 
                sMsg, null, null, m_gdbcConn);
        }

        // JDBC throws SQLException if the statement does not produce a single ResultSet.
        ResultSet jdbcRs = m_jdbcPStmt.executeQuery();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return jdbcRs;
    }

    /**
     * "The execute return code:  true if the first result is a
     * ResultSet object; false if it is an update count or there are
     * no results."  This is a special, most-flexible method, for
     * executing a piece of SQL when you're not sure what type it is.
     *
     * @return The JDBC boolean return code from execute().
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    boolean JDBCexecute() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecute()", 
                sMsg, null, null, m_gdbcConn);
        }

        // After true, JDBCgetResultSet() gives the rows; after false, JDBCgetUpdateCount() gives
        // the count.
        boolean bMoreResults = m_jdbcPStmt.execute();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return bMoreResults;
    }

    /**
     * Gets the JDBC result set for a previously executed statement.
     *
     * @return The JDBC result set.
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    ResultSet JDBCgetResultSet() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetResultSet()", 
                sMsg, null, null, m_gdbcConn);
        }

        // Per JDBC, this returns null when the current result is an update count or there are no
        // more results.
        ResultSet jdbcRs = m_jdbcPStmt.getResultSet();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return jdbcRs;
    }

    /**
     * Does this statement have another result set?
     *
     * @return true if there are more result sets; false if no more results.
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    boolean JDBCgetMoreResults() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetMoreResults()", 
                sMsg, null, null, m_gdbcConn);
        }

        // Per JDBC, moving to the next result closes any ResultSet obtained from the current one.
        boolean bMoreResults = m_jdbcPStmt.getMoreResults();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return bMoreResults;
    }

    /**
     * Cancels the SQL statement.
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    void JDBCcancel() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCcancel()", 
                sMsg, null, null, m_gdbcConn);
        }

        m_jdbcPStmt.cancel();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * Adds the current set of bound parameters to the JDBC batch.
     * 
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    void JDBCaddBatch() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("JDBCaddBatch:  jdbc addBatch() for '" + 
                    m_sSqlString + "'");
        }

        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCaddBatch()", 
                sMsg, null, null, m_gdbcConn);
        }

        // The parameters bound so far become one entry of the batch that JDBCexecuteBatch() runs.
        m_jdbcPStmt.addBatch();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * Clear out all of the commands in the current batch.
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     * @see #JDBCaddBatch()
     */
    @Override
    void JDBCclearBatch() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCclearBatch()", 
                sMsg, null, null, m_gdbcConn);
        }

        // This clears only the batch entries kept by JDBC, not the current parameter bindings.
        m_jdbcPStmt.clearBatch();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * Execute the current batch.
     * @see #JDBCaddBatch()
     * @return The JDBC return code of integers for each command in
     * the batch.
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    int[] JDBCexecuteBatch() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteBatch()", 
                sMsg, null, null, m_gdbcConn);
        }

        // The array has one entry per addBatch() call, in order. JDBC may report
        // Statement.SUCCESS_NO_INFO instead of a row count, and a batch failure arrives as
        // BatchUpdateException, which is an SQLException.
        int[] returnCodes = m_jdbcPStmt.executeBatch();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return returnCodes;
    }

    /**
     * Interfaces to the JDBC method.  Sets the fetch size for
     * multi-row fetches.
     *
     * @param  nFetchSize   the new fetch size
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    void JDBCsetFetchSize(int nFetchSize) throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCsetFetchSize()", 
                sMsg, null, null, m_gdbcConn);
        }

        // The fetch size is a hint to the driver. Per JDBC, zero lets the driver choose, and a
        // negative value throws SQLException.
        m_jdbcPStmt.setFetchSize(nFetchSize);

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * Interfaces to the JDBC method.  This gets the current fetch
     * size for multi-row fetches.
     *
     * @return the number of rows in the current fetch size
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    int JDBCgetFetchSize() throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetFetchSize()", 
                sMsg, null, null, m_gdbcConn);
        }

        int nSize = m_jdbcPStmt.getFetchSize();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }

        return nSize;
    }

    /**
     * An interface to the JDBC method.
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    @Override
    void JDBCclose() throws SQLException, GdbcSqlException {
        try {
            // Closing a statement that is already closed does nothing here and raises no error.
            // Every other JDBC helper in this class throws when m_jdbcPStmt is null.
            if (m_jdbcPStmt != null) {
                // Warnings can't be read from a closed statement, so display them first
                if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                    JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
                }

                m_jdbcPStmt.close();
            }
        }
        finally {
            // The field is cleared in finally so the statement counts as closed even if close()
            // throws. After that, isOpen() returns false and later calls fail with "not open"
            // instead of reaching the old JDBC object.
            m_jdbcPStmt = null;
        }
    }

    /**
     * An interface to the JDBC method.  This creates a PreparedStatement,
     * or can be overridden in derived classes to do other things.
     * @exception GdbcSqlException If there was an error returned
     * from the jdbc library.
     */
    @Override
    void JDBCcreateStatement() throws GdbcSqlException {
        String sMsg;
        try {
            // m_jdbcPStmt is assigned only after prepareStatement returns, so on SQLException the
            // field keeps its previous value. A statement already held in the field is replaced by
            // this method, not closed.
            m_jdbcPStmt = m_gdbcConn.getJdbcConnection().
                prepareStatement(m_sSqlString);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error creating a statement for '" +
                getSqlString() + "':  " +
                GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".createJdbcStatement()",
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * An interface to the JDBC method.  This creates a PreparedStatement,
     * or can be overridden in derived classes to do other things.
     * @param  resultSetType   the JDBC result set type
     * @param  resultSetConcur  the JDBC result set concurrency
     *
     * @exception GdbcSqlException If there was an error returned
     * from the jdbc library.
     */
    @Override
    void JDBCcreateStatement(int resultSetType, int resultSetConcur) throws GdbcSqlException {
        String sMsg;
        try {
            // The result set type and concurrency go to JDBC unchanged. As with the one-argument
            // form, the field changes only when prepareStatement succeeds.
            m_jdbcPStmt = m_gdbcConn.getJdbcConnection().
                prepareStatement(m_sSqlString, resultSetType, resultSetConcur);

            if (m_gdbcConn.m_bIsDebugSqlWarnings) {
                JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
            }
        }
        catch (SQLException e) {
            sMsg = "Error creating a statement for '" +
                getSqlString() + "':  " +
                GdbcConnectionFactory.m_sNewline;

            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".createJdbcStatement()",
                sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Interfaces to the JDBC method.  This removes any currently bound
     * parameters from the prepared statement.
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    void JDBCclearParameters()
        throws SQLException, GdbcSqlException {
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            // The error source is reported as clearParameters(), the public method that calls this
            // helper. JDBCsetString, JDBCsetNString and JDBCsetNull likewise name their public
            // callers.
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".clearParameters()", 
                sMsg, null, null, m_gdbcConn);
        }

        // This removes the bindings from the JDBC statement only. A batch built with
        // JDBCaddBatch() is kept.
        m_jdbcPStmt.clearParameters();

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * An interface to the JDBC method for setting input variables
     * that are CHAR, VARCHAR, or LONGVARCHAR data types.
     *
     * @param paramIndex A one-based parameter number.
     * @param sValue The String value to bind.
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    public void JDBCsetString(int paramIndex, String sValue)
        throws SQLException, GdbcSqlException {
        // This method is public and skips the debug log and error wrapping of setCharacter, so a
        // driver failure reaches the caller as a raw SQLException.
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setCharacter()", 
                sMsg, null, null, m_gdbcConn);
        }

        m_jdbcPStmt.setString(paramIndex, sValue);

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * An interface to the JDBC method for setting input variables
     * that are NCHAR, NVARCHAR, or LONGNVARCHAR data types, with Unicode
     * strings.
     *
     * @param paramIndex A one-based parameter number.
     * @param sValue The String value to bind.
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    public void JDBCsetNString(int paramIndex, String sValue)
        throws SQLException, GdbcSqlException {
        // Like JDBCsetString, this throws SQLException unwrapped, and its "not open" error names
        // setNCharacter().
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setNCharacter()", 
                sMsg, null, null, m_gdbcConn);
        }

        m_jdbcPStmt.setNString(paramIndex, sValue);

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * An interface to the JDBC method for setting null input
     * variables.
     *
     * @param paramIndex A one-based parameter number.
     * @param jdbcType The JDBC data type code; one of the <code>Types</code>
     *      constants from java.sql.Types.
     *
     * @exception SQLException If there was an exception in JDBC.
     * @exception GdbcSqlException If there was an exception in the
     * jdbc driver.
     */
    public void JDBCsetNull(int paramIndex, int jdbcType)
        throws SQLException, GdbcSqlException {
        // jdbcType is passed to JDBC as is, so it must be one of the java.sql.Types constants.
        String sMsg;
        if (m_jdbcPStmt == null) {
            sMsg = "Statement is not open: '" + m_sSqlString + "'";
            throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".setNull()", 
                sMsg, null, null, m_gdbcConn);
        }

        m_jdbcPStmt.setNull(paramIndex, jdbcType);

        if (m_gdbcConn.m_bIsDebugSqlWarnings) {
            JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings());
        }
    }

    /**
     * Implementation of the "Observer.update()" in the Observer
     * design pattern.
     *
     * @param connObservable  The GDBC connection object, that implements
     * the Java Observable interface.
     * @param action A Boolean.  A value of TRUE means to clear the jdbc
     * statement pointer before closing.  A value of FALSE means to close
     * the statement normally.
     */
    @Override
    public void update(Observable connObservable, Object action) { 
        // The message always says the statement is closing because its connection closed, whatever
        // the action value.
        if (m_gdbcConn.m_bIsDebugStatements) {
            LOG.debug("update:  Connection id #" + m_nSavedConnectionID +
                    ", statement #" + m_nStatementNumber +
                    ", Closing statement due to connection close: " + m_sSqlString);
        }
        // Observer.update cannot declare checked exceptions, so a GdbcSqlException from close() is
        // dropped. The statement is left in whatever state close() reached.
        try {
            // The action must be a Boolean. Any other type throws ClassCastException, and a null
            // action throws NullPointerException when it is unboxed; neither is caught here.
            Boolean bIgnoreCloses = (Boolean)action;

            // TRUE drops the reference without calling close on the JDBC statement, so close()
            // below runs with m_jdbcPStmt already null. FALSE leaves the reference in place for
            // close() to handle.
            if (bIgnoreCloses) {
                // Drop the jdbc statement without closing it
                m_jdbcPStmt = null;
            }

            close();
        }
        catch (GdbcSqlException e) {}
    }
}
