package norrabex.gdbc;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

import norrabex.msg.OmniLogger;

/**
 * JDBC specific implementation of GdbcCallableStatement.  An object of type GdbcCallableStatement is returned
 * when prepareCall() on the GDBC Connection object is executed.  GDBC clients should not attempt to instantiate
 * an object of this class directly.  All database interaction for this object is done via JDBC APIs.
 */
class JCallableStatement extends JPreparedStatement implements GdbcCallableStatement 
{
	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(JCallableStatement.class);

	/*
	 *  The physical JDBC statement - all database interaction with the DBMS for this
     *  object is done via this object.
	 */
	private CallableStatement m_jdbcCStmt = null;
	
	/**
	 * GDBC statement constructor.
	 * 
	 * @param gdbcConn
	 *            Connection object related to this statement object
	 * @param sStmt
	 *            SQL statement string associated with this statement object
	 * @param connObservable
	 *            Observable that we register with for connection events
	 * @param nStmtNum
	 *            unique identifier for this statement
	 * 
	 * @throws GdbcSqlException
	 */
	JCallableStatement(JConnection gdbcConn, String sStmt,
			Observable connObservable, long nStmtNum) throws GdbcSqlException
	{
		// The superclass constructor runs first, so every field set below overwrites whatever it
		// initialised.
		super(nStmtNum);
		m_gdbcConn = gdbcConn;
		m_sSubclassName = "JCallableStatement";
		m_sSqlString = sStmt;
		m_nStmtType = 6;
		// We register with the connection observable for connection
		// events which our connection will produce
		m_connObservable = connObservable;
		// Registration happens before the JDBC statement is prepared. From here on, a connection
		// event reaches update(), which closes this statement.
		m_connObservable.addObserver(this);
		// Passes 0 for both result set type and concurrency. The other constructor passes the
		// caller's values through instead.
		createJdbcStatement(GdbcResultSet.RS_DEFAULT, GdbcResultSet.RS_DEFAULT);
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("constructor: Created statement #"
					+ m_nStatementNumber + " for connection id #"
					+ gdbcConn.getConnectionID());
		}

	}
	
	/**
	 * JCallableStatement constructor with resultSet type and concurrency
	 * @param gdbcConn
	 * @param sStmt
	 * @param resultSetType
	 * @param resultSetConcur
	 * @param connObservable
	 * @param nStmtNum
	 * @throws GdbcSqlException
	 */
	JCallableStatement(JConnection gdbcConn, String sStmt,
			int resultSetType, int resultSetConcur, Observable connObservable,
			long nStmtNum) throws GdbcSqlException {

		// Same sequence as the first constructor, except that the caller's result set type and
		// concurrency are passed on when the statement is prepared.
		super(nStmtNum);
		m_gdbcConn = gdbcConn;
		m_sSubclassName = "JCallableStatement";
		m_sSqlString = sStmt;
		m_nStmtType = 6;
		// We register with the connection observable for connection events
		// which our connection will produce
		m_connObservable = connObservable;
		m_connObservable.addObserver(this);
		
		// The type and concurrency are the caller's JDBC constants and are not checked here. An
		// unsupported combination surfaces as a GdbcSqlException from the prepare.
		createJdbcStatement(resultSetType, resultSetConcur);

		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("constructor: Created statement #"
					+ m_nStatementNumber + " for connection id #"
					+ gdbcConn.getConnectionID() + " with resultSetType="
					+ resultSetType + ", resultSetConcur="
					+ resultSetConcur);
		}

	}


	/**
	 * GDBC method to register a stored proc output parameter.
	 * 
	 * @param parameterIndex
	 *            ordinal position of the output parameter in the call
	 * @param jdbcType
	 *            JDBC type code for the output (see GdbcTypes for types)
	 * @throws GdbcSqlException
	 */
	public void registerOutParameter(int parameterIndex, int jdbcType)
			throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("registerOutParameter:  Connection id #"
					+ m_nSavedConnectionID + ", statement #"
					+ m_nStatementNumber + ", jdbcType " + jdbcType
					+ " for parameter #" + parameterIndex);
		}
		// The statement is not open, throw an error
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".registerOutParameter()", sMsg, null, null, m_gdbcConn);
		}

		try {
			// Under JDBC, out parameters must be registered before the call is executed, or the
			// value cannot be read back afterwards.
			m_jdbcCStmt.registerOutParameter(parameterIndex, jdbcType);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) {
				// Warnings are only read when SQL warning debugging is on, so the extra driver
				// call costs nothing otherwise.
				JConnection
						.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
			}
		} 
		catch (SQLException e) {
			// The driver's SQLException is wrapped along with the connection's message codes, so
			// callers of this public method only ever see GdbcSqlException.
			String sMsg = "Error registering output parameter #" + parameterIndex
			+ " jdbcType " + jdbcType + " for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException
					.createGdbcSqlException(
							"JCallableStatement.registerOutParameter()",
							sMsg, e, m_gdbcConn
									.getDatabaseMessageCodes(), m_gdbcConn);

		}
	}

    /**
     * GDBC method to return whether or not the statement is open.
     * 
     * @return <code>true</code> if the statement is open, or <code>false</code> if not.
     */
    public boolean isOpen()
    {
    	// Open means only that a JDBC statement is held. JDBCclose() and update() clear it, after
    	// which every other method here throws "Statement is not open".
    	if (m_jdbcCStmt != null)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * GDBC method to get an output parameters value.
     * 
     * @param parameterIndex
     *            ordinal position of the output parameter in the call
     * @return
     *            String containing the value of the output parameter
     * @throws GdbcSqlException
     */
	public String getCharacter(int parameterIndex) throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("getCharacter:  Connection id #"
					+ m_nSavedConnectionID + ", statement #"
					+ m_nStatementNumber + ", for parameter #" + parameterIndex);
		}
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".getCharacter()", sMsg, null, null, m_gdbcConn);
		}
		String sOutValue = null;
		
		try
		{
			// An SQL NULL output comes back as null. Call wasNull() afterwards to tell it apart
			// from a value.
			sOutValue = m_jdbcCStmt.getString(parameterIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) {
				JConnection
						.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
			}
			return sOutValue;

		}catch (SQLException e) {
			String sMsg = "Error retrieving string value for output parameter #" + parameterIndex
			+ " for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException
					.createGdbcSqlException(
							"JCallableStatement.getCharacter()",
							sMsg, e, m_gdbcConn
									.getDatabaseMessageCodes(), m_gdbcConn);

		}
	}
	
	/**
	 * 
	 * GDBC method to get whether or not the last value retrieved was NULL.
	 * 
	 * @return boolean whether or not the last value retrieved was NULL.
	 * @throws GdbcSqlException
	 */
	public boolean wasNull() throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("wasNull:  Connection id #"
					+ m_nSavedConnectionID + ", statement #"
					+ m_nStatementNumber);
		}
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".wasNull()", sMsg, null, null, m_gdbcConn);
		}
		boolean bWasNull = false;
		
		try
		{
			// Under JDBC this reflects only the most recent getter on this statement, so it must
			// be called straight after getCharacter() for the same parameter.
			bWasNull = m_jdbcCStmt.wasNull();
			if (m_gdbcConn.m_bIsDebugSqlWarnings) {
				JConnection
						.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
			}
			return bWasNull;

		}catch (SQLException e) {
			String sMsg = "Error determining if last value retrieved was null " +
					" for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException
					.createGdbcSqlException(
							"JCallableStatement.wasNull()",
							sMsg, e, m_gdbcConn
									.getDatabaseMessageCodes(), m_gdbcConn);

		}
		
	}

    /**
     * JDBC executeUpdate() method.
     * 
     * @throws SQLException
     * @throws GdbcSqlException
     */
	int JDBCexecuteUpdate() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCexecuteUpdate()", sMsg, null, null, m_gdbcConn);
		}
		// The statement must be open and all its parameters bound before this runs.
		int count = m_jdbcCStmt.executeUpdate();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return count;
	}

    /**
     * JDBC getUpdateCount() method.
     * 
     * @throws SQLException
     * @throws GdbcSqlException
     */
	int JDBCgetUpdateCount() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCgetUpdateCount()", sMsg, null, null, m_gdbcConn);
		}
		// Under JDBC this is -1 when the current result is a ResultSet or there are no more
		// results.
		int count = m_jdbcCStmt.getUpdateCount();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return count;
	}

    /**
     * JDBC executeQuery() method.
     * 
     * @throws SQLException
     * @throws GdbcSqlException
     */
	ResultSet JDBCexecuteQuery() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCexecuteQuery()", sMsg, null, null, m_gdbcConn);
		}
		// The returned ResultSet belongs to the JDBC statement and is closed along with it.
		ResultSet jdbcRs =  m_jdbcCStmt.executeQuery();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return jdbcRs;
	}

	/**
	 * JDBC execute() method.
	 * 
     * @throws SQLException
     * @throws GdbcSqlException
	 */
	boolean JDBCexecute() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null)
		{
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCexecute()", sMsg, null, null, m_gdbcConn);
		}
		// True means the first result is a ResultSet. False means it is an update count, or there
		// are no results.
		boolean bMoreResults =  m_jdbcCStmt.execute();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) 
		{
			JConnection
			.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return bMoreResults;
		
	}

	/**
	 * JDBC getResultSet() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	ResultSet JDBCgetResultSet() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCgetResultSet()", sMsg, null, null, m_gdbcConn);
		}
		// Under JDBC this is null when the current result is an update count or no results remain.
		ResultSet jdbcRs =  m_jdbcCStmt.getResultSet();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return jdbcRs;
	}

	/**
	 * JDBC getMoreResults() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	boolean JDBCgetMoreResults() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCgetMoreResults()", sMsg, null, null, m_gdbcConn);
		}
		// Under JDBC, moving to the next result closes any ResultSet obtained from the current
		// one.
		boolean bMoreResults =  m_jdbcCStmt.getMoreResults();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return bMoreResults;
	}

	/**
	 * JDBC cancel() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	void JDBCcancel() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCcancel()", sMsg, null, null, m_gdbcConn);
		}
		// Cancel is passed straight to the driver. The statement stays open afterwards.
		m_jdbcCStmt.cancel();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
	}

	/**
	 * JDBC addBatch() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	void JDBCaddBatch() throws SQLException, GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("JDBCaddBatch:  jdbc addBatch() for '" + m_sSqlString + "'");
		}
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCaddBatch()", sMsg, null, null, m_gdbcConn);
		}
		// Adds the parameters bound so far as one batch entry. Bind each entry's values before
		// calling this.
		m_jdbcCStmt.addBatch();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
	}

	/**
	 * JDBC clearBatch() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	void JDBCclearBatch() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCclearBatch()", sMsg, null, null, m_gdbcConn);
		}
		m_jdbcCStmt.clearBatch();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
	}

	/**
	 * JDBC executeBatch() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	int[] JDBCexecuteBatch() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCexecuteBatch()", sMsg, null, null, m_gdbcConn);
		}
		// The array holds one update count per batch entry, in the order they were added.
		int[] returnCodes = m_jdbcCStmt.executeBatch();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return returnCodes;
	}

	/**
	 * Method to set the physical fetch size.
	 * 
	 * @param nFetchSize
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	void JDBCsetFetchSize(int nFetchSize) throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCsetFetchSize()", sMsg, null, null, m_gdbcConn);
		}
		// The fetch size is only a hint to the driver. Under JDBC a negative size throws
		// SQLException.
		m_jdbcCStmt.setFetchSize(nFetchSize);
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
	}

	/**
	 * Method to get the physical fetch size.
	 * 
     * @throws SQLException
     * @throws GdbcSqlException
	 */
	int JDBCgetFetchSize() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".JDBCgetFetchSize()", sMsg, null, null, m_gdbcConn);
		}
		int nSize =  m_jdbcCStmt.getFetchSize();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		return nSize;
	}

	/**
	 * JDBC close() method.
	 * 
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	void JDBCclose() throws SQLException, GdbcSqlException
	{
		// m_jdbcCStmt is cleared in the finally block even if the driver's close throws. The
		// statement then counts as closed, and a repeat call does nothing.
		try {
			// If the statement is open, close it
			if (m_jdbcCStmt != null) {
				// Warnings can't be read from a closed statement, so display them first
				if (m_gdbcConn.m_bIsDebugSqlWarnings) {
					JConnection.displaySqlWarnings(this, m_jdbcCStmt
							.getWarnings());
				}
				m_jdbcCStmt.close();
			}
		} 
		finally 
		{
			// We always null out the jdbc statement when this method is invoked
			m_jdbcCStmt = null;
		}
	}
	

	/**
	 * JDBC createStatement() method.  This method must take a String SQL statement and
	 * prepare it on the DBMS so it's ready to be executed.
	 */
	void JDBCcreateStatement() throws GdbcSqlException 
	{
		try {
			// The error message below names createJdbcStatement() as the origin, not this method,
			// because that is the name callers use.
			m_jdbcCStmt = m_gdbcConn.getJdbcConnection()
					.prepareCall(m_sSqlString);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) {
				JConnection.displaySqlWarnings(this, m_jdbcCStmt
						.getWarnings());
			}
		} catch (SQLException e) {
			String sMsg = "Error creating a statement for '" + getSqlString() + "':  " + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".createJdbcStatement()", sMsg, e,
					m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

    /**
     * JDBC createStatement() method.  This method must take a String SQL statement and
     * prepare it on the DBMS so it's ready to be executed.
     * 
     * @param jdbcResultSetType The JDBC result set type
     * @param jdbcResultSetConcur The JDBC result set concurrency
     * 
     * @exception GdbcSqlException
     * 
     */
	void JDBCcreateStatement(int jdbcResultSetType, int jdbcResultSetConcur) throws GdbcSqlException 
	{
		try {
			// Identical to the no-argument form, except that the result set type and concurrency
			// are passed to prepareCall.
			m_jdbcCStmt = m_gdbcConn.getJdbcConnection()
					.prepareCall(m_sSqlString, jdbcResultSetType, jdbcResultSetConcur);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) {
				JConnection.displaySqlWarnings(this, m_jdbcCStmt
						.getWarnings());
			}
		} catch (SQLException e) {
			String sMsg = "Error creating a statement for '" + getSqlString() + "':  " + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".createJdbcStatement()", sMsg, e,
					m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}
	
	/**
	 * Method to reset parameter bindings after the statement is executed.
	 * @throws SQLException
	 * @throws GdbcSqlException
	 */
	void JDBCclearParameters() throws SQLException, GdbcSqlException
	{
		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName
					+ ".clearParameters()", sMsg, null, null, m_gdbcConn);
		}
		// Clears every bound input value so the next execution starts with no parameters set.
		// Registered out parameters are not reset here.
		m_jdbcCStmt.clearParameters();
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection
					.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
		
	}
	
	  /**
     * JDBC method to set a string parameter.  Unlike the corresponding method on GDBC,
     * there is no concept of bind type; the value is bound by value.
     *
     * @param paramIndex The ordinal position of the parameter to be set (1-n)
     * @param sValue The String value of the parameter
	 * @throws SQLException 
     * 
     */
	public void JDBCsetString(int paramIndex, String sValue)
		throws SQLException, GdbcSqlException {

		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString
					+ "'";
			throw GdbcSqlException.createGdbcSqlException(
					m_sSubclassName + ".setCharacter()", sMsg, null,
					null, m_gdbcConn);
		}
		// Under JDBC a null sValue binds SQL NULL; setNull is the explicit form and also carries
		// the type.
		m_jdbcCStmt.setString(paramIndex, sValue);
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
	}
	
	/**
	 *  GDBC Method to set a null value for a parameter
	 *  
	 * @param paramIndex
	 *            ordinal position of the parameter in the
	 *            sql string that we want to assign a null too
     * @param jdbcType
     * 			  jdbc type code for the parameter 
	 */	
	public void JDBCsetNull(int paramIndex, int jdbcType)
		throws SQLException, GdbcSqlException{

		// Verify that the statement is open before we try to use it
		if (m_jdbcCStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString
					+ "'";
			throw GdbcSqlException.createGdbcSqlException(
					m_sSubclassName + ".setNull()", sMsg, null, null, m_gdbcConn);
		}
		// The jdbcType must be a java.sql.Types code that matches the parameter. Some drivers
		// reject a mismatch.
		m_jdbcCStmt.setNull(paramIndex, jdbcType);
		if (m_gdbcConn.m_bIsDebugSqlWarnings) {
			JConnection.displaySqlWarnings(this, m_jdbcCStmt.getWarnings());
		}
	}
	

	
	/**
	 * Observer callback from the connection's Observable, called when the connection closes. The
	 * action must be a Boolean; anything else throws out of this method, because the catch only
	 * covers GdbcSqlException.
	 */
	public void update(Observable connObservable, Object action) 
	{
		// This will be triggered when our connection closes.

		if( m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("update:  Connection id #"
					+ m_nSavedConnectionID + ", statement #"
					+ m_nStatementNumber + ", Closing statement due to connection close: " + m_sSqlString);
		}
		
		try
		{
			// A null action fails with a NullPointerException on unboxing, which is likewise not
			// caught.
			Boolean bIgnoreCloses = (Boolean) action;

			// When closes are to be ignored, forget the jdbc statement
			// so that close() does not close it
			if( bIgnoreCloses.booleanValue() )
			{
				// With the JDBC statement cleared first, the close() below only does the GDBC-side
				// cleanup and never calls close on the driver statement.
				m_jdbcCStmt = null;
			}
			
			// A failure here is swallowed. The callback runs inside the connection's notification,
			// so there is no caller left to report it to.
			close();
		}
		catch( GdbcSqlException e)
		{
			// There isn't much we can do, the app gets none the wiser at this point.
		}
	}


}
