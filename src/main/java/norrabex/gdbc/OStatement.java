package norrabex.gdbc;

import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Observable;
import java.util.Observer;

import norrabex.msg.OmniLogger;

/**
 * NorraBex internal implementation for the {@link GdbcStatement} interface.
 */
class OStatement implements GdbcStatement, Observer {

	/**
	 * The logger for this class
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OStatement.class);

	/** The {@link OConnection GDBC connection} */
	OConnection m_gdbcConn = null;

	/** The connection's observeable object */
	Observable m_connObservable = null;

	/** Delegates to the underlying JDBC statement */
	private Statement m_jdbcStmt = null;

	/** This object's GdbcResultSet */
	OResultSet m_gdbcResultSet = null;

	/** SQL statement passed to the setSql(String, int) method */
	String m_sSqlString = null;

	/** Statement type passed to the setSql(String, int) method */

	int m_nStmtType = 0;

	/**
	 * Set by execute() and cleared by executeUpdate() and executeQuery(); tells whether the last execution may
	 * have returned multiple results.
	 */
	boolean m_bMultiResultsPossible = false;

	/**
	 * Set once getUpdateCount() has retrieved the update count after the last execution.
	 */
	boolean m_bGetUpdateCountInvoked = false;

	/** Number of batched statements */
	int m_nBatchedStmtCnt = 0;

	/** Array of return codes for batched statements */
	int[] m_naBatchExecuteRc = new int[0];

	/** Does the underlying driver support fetchsize? */
	boolean m_bFetchSizeSupported = false;

	/** Variable used for debug/trace logging */
	long m_nSavedConnectionID = 0;

	/** Variable used for debug/trace logging */
	final long m_nStatementNumber;

	/** Variable used for debug/trace logging */
	String m_sSubclassName = "OStatement";

	/**
	 * Constructor for statements with default result set type and concurrency.
	 * 
	 * @param gdbcConn The {@link GdbcConnection} created
	 * @param connObservable Connection's observable object
	 * @param nStmtNum Unique statement number for this connection
	 * @throws GdbcSqlException if an error occurs
	 */
	OStatement(OConnection gdbcConn, Observable connObservable, long nStmtNum) throws GdbcSqlException {

		// m_gdbcConn must be assigned before createJdbcStatement(), which reads the connection's
		// metadata, driver and JDBC connection.
		m_gdbcConn = gdbcConn;

		// Get notified when the connection is closed, so this statement can be closed
		m_connObservable = connObservable;
		// Registered before the JDBC statement is created. update() closes this statement when the
		// connection notifies its observers.
		m_connObservable.addObserver(this);

		m_nStatementNumber = nStmtNum;

		// Cached once here. setFetchSize() and getFetchSize() consult only this flag and never ask
		// the driver again.
		m_bFetchSizeSupported = m_gdbcConn.getGdbcDriver().isFetchSizeSupported();

		// GDBC "unset" result set type and concurrency
		createJdbcStatement(GdbcResultSet.RS_DEFAULT, GdbcResultSet.RS_DEFAULT);

		// m_nSavedConnectionID is filled in by createJdbcStatement(), so this log line has to come
		// after it. Before that point the id is still 0.
		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("OStatement constructor: Created statement #" + m_nStatementNumber
				+ " for connection id #" + m_nSavedConnectionID);
	}

	/**
	 * Constructor for statements with user-selected result set type and concurrency.
	 * 
	 * @param gdbcConn The {@link GdbcConnection} to create the statement from
	 * @param resultSetType Type of result set - forward/relative, scrolling, forward-only
	 * @param resultSetConcur Read-only versus updatable result set
	 * @param connObservable Connection's observable object
	 * @param nStmtNum Unique statement number for this connection
	 * @throws GdbcSqlException if an error occurs
	 */
	OStatement(OConnection gdbcConn, int resultSetType, int resultSetConcur, Observable connObservable,
			long nStmtNum) throws GdbcSqlException {

		m_gdbcConn = gdbcConn;

		// Get notified when the connection is closed, so this statement can be closed
		m_connObservable = connObservable;
		m_connObservable.addObserver(this);

		m_nStatementNumber = nStmtNum;

		m_bFetchSizeSupported = m_gdbcConn.getGdbcDriver().isFetchSizeSupported();

		// The type and concurrency are GDBC codes, not JDBC constants. They are converted only
		// when the metadata check accepts them. Otherwise the driver defaults are used and the
		// values are never validated.
		createJdbcStatement(resultSetType, resultSetConcur);

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("OStatement constructor: Created statement #" + m_nStatementNumber
				+ " for connection id #" + m_nSavedConnectionID + " with resultSetType=" + resultSetType + ", resultSetConcur=" + resultSetConcur);
	}

	/**
	 * Constructor for unit tests.
	 * 
	 * @param nStmtNum Unique statement number for this connection
	 */
	OStatement(long nStmtNum) {

		// Only the statement number is set. m_gdbcConn, m_connObservable and m_jdbcStmt stay null,
		// so isOpen() returns false. Any method that reads m_gdbcConn, including close(), throws
		// NullPointerException.
		m_nStatementNumber = nStmtNum;
	}

	/**
	 * Associate a SQL statement and statement type with this statement object.
	 * 
	 * @param sStmt SQL statement string
	 * @param stmtType Statement type, 1 through 6
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void setSql(String sStmt, int stmtType) throws GdbcSqlException {

		// The SQL text is stored before the type is checked. An invalid type therefore still
		// replaces the SQL, while m_nStmtType keeps its previous value. A null string is accepted
		// here and passed to the driver as is.
		m_sSqlString = sStmt;

		// Only types 1 through 6 are accepted. An instance that has never had setSql() called
		// keeps type 0.
		switch (stmtType) {

		case SQL_INSERT:
		case SQL_UPDATE:
		case SQL_DELETE_WHERE:
		case SQL_DELETE:
		case SQL_QUERY:
		case SQL_OTHER:
			m_nStmtType = stmtType;
			break;
		default:
			String sMsg = "Invalid statement type for setSql(): type=" + stmtType + ", sql='" + sStmt + "'";
			throw GdbcSqlException.createGdbcSqlException("OStatement.setSql(String, int)", sMsg, null, null, m_gdbcConn);
		} // bad type

	} // setSql()

	/**
	 * Get the SQL text that is associated with this statement.
	 * 
	 * @return SQL text
	 */
	@Override
	public String getSqlString() {

		return m_sSqlString;
	}

	/**
	 * Get the statement type set by a previous call to setSql().
	 * 
	 * @return Statement type
	 */
	@Override
	public int getStmtType() {

		return m_nStmtType;
	}

	/**
	 * Get the statement type as a string.
	 * 
	 * @return The statement text as a string, one of:<br/>
	 *         INSERT<br/>
	 *         UPDATE<br/>
	 *         DELETE<br/>
	 *         QUERY<br/>
	 *         OTHER
	 */
	@Override
	public String getStmtTypeString() {

		String sType;
		switch (m_nStmtType) {
		case SQL_INSERT:
			sType = "INSERT";
			break;
		case SQL_UPDATE:
			sType = "UPDATE";
			break;
		// Types 3 and 4 both report DELETE.
		case SQL_DELETE_WHERE:
		case SQL_DELETE:
			sType = "DELETE";
			break;
		case SQL_QUERY:
			sType = "QUERY";
			break;
		// Type 6, and the initial 0, report OTHER.
		default:
			sType = "OTHER";
		} // statement type

		return sType;
	}

	/**
	 * <p>
	 * Statements are not buffered before they're sent thru the driver, and thus this always returns a zero.
	 * </p>
	 * 
	 * @return Zero
	 */
	@Override
	public int getBatchBufferLength() {

		return 0;
	}

	/**
	 * Get the {@link GdbcConnection} that was used to create this statement.
	 * 
	 * @return The connection that was used to create this statement
	 */
	@Override
	public GdbcConnection getGdbcConnection() {

		return m_gdbcConn;
	}

	/**
	 * Get the {@link OConnection} that was used to create this statement.
	 * 
	 * @return The connection that was used to create this statement
	 */
	OConnection getOConnection() {

		return m_gdbcConn;
	}

	/**
	 * Determine if this statement is open.
	 * 
	 * @return The statement is open (true) or closed (false)
	 */
	@Override
	public boolean isOpen() {

		// Becomes false after close(), and also after update() drops the JDBC reference.
		return (m_jdbcStmt != null);
	}

	/**
	 * Execute an INSERT, UPDATE or DELETE statement. If the count cannot be determined, then the return value is
	 * undefined.
	 * 
	 * @return The number of rows affected.
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public int executeUpdate() throws GdbcSqlException {

		int nRowCount = 0;

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("executeUpdate:   Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ", executing '"
				+ m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline);

		// Set some flags for others to check
		m_bMultiResultsPossible = false; // we're isolating this from execute() calls
		// Clearing these flags keeps the multiple-results guard in getUpdateCount() from applying
		// to an executeUpdate() result.
		m_bGetUpdateCountInvoked = false;

		try {

			// The transaction statement count is incremented only when the driver call succeeds.
			nRowCount = JDBCexecuteUpdate();

			// We've finished a statement, so increment this #
			m_gdbcConn.incrementTransactionStatementCount(1);

		} catch (SQLException e) {
			String sMsg = "Error executing statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteUpdate()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("executeUpdate:  updateCount = " + nRowCount);

		return nRowCount;

	} // executeUpdate()

	/**
	 * Get the update count for an INSERT, UPDATE or DELETE statement. This returns -1 if no update count was
	 * obtained from the DB.
	 * 
	 * @return The number of rows affected or -1 if no update count was obtained from the DB.
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public int getUpdateCount() throws GdbcSqlException {

		// Worked example after execute(): the first getUpdateCount() asks the driver. If the
		// driver doesn't support multiple results, a second call returns -1 without asking the
		// driver. After executeUpdate() or executeQuery(), every call goes to the driver.
		int updateCount = -1;

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("getUpdateCount:  ' Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ": '"
				+ m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline);

		try {

			// If multiple results are possible but this is not the first getUpdateCount() call and the
			// underlying driver does not support multiple results, then just return -1.
			if (m_bMultiResultsPossible && m_bGetUpdateCountInvoked
					&& !m_gdbcConn.getGdbcDriver().supportsExecuteMultipleResults()) return updateCount;

			// The flag is set only after the driver answers, so a failed first call doesn't turn
			// the next call into a -1 shortcut.
			updateCount = JDBCgetUpdateCount();
			m_bGetUpdateCountInvoked = true;

		} catch (SQLException e) {
			String sMsg = "Error getting update count for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetUpdateCount()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		return updateCount;

	} // getUpdateCount()

	/**
	 * Execute a SQL statement that returns a single {@link GdbcResultSet ResultSet}.
	 * 
	 * @return The {@link GdbcResultSet} created by an executed query statement
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public GdbcResultSet executeQuery() throws GdbcSqlException {

		ResultSet rs = null;

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("executeQuery:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ": '"
				+ m_sSqlString + "'");

		// Cleared before running, so a failed query leaves no stale result set for getResultSet()
		// to return.
		m_gdbcResultSet = null;

		// Set some flags for checking by other methods
		m_bMultiResultsPossible = false; // we're isolating this from execute() calls
		m_bGetUpdateCountInvoked = false;

		try {

			// Unlike executeUpdate() and execute(), a query does not increment the transaction
			// statement count.
			rs = JDBCexecuteQuery();

		} catch (SQLException e) {
			String sMsg = "Error executing query statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteQuery()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		// Wrap the JDBC result set in a GDBC result set
		m_gdbcResultSet = new OResultSet(rs, this);

		return m_gdbcResultSet;

	} // executeQuery()

	/**
	 * Execute a SQL statement using the JDBC execute() verb, not the executeUpdate() verb as happens in
	 * executeUpdate(). Use getResultSet() to access a result set or the getMoreResults() method to access the
	 * remainder.
	 * 
	 * @return True = result set available, False = call getUpdateCount() to determine # of rows affected
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public boolean execute() throws GdbcSqlException {

		boolean bFirstIsResultSet = false;

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("execute:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ": '" + m_sSqlString
				+ "'" + GdbcConnectionFactory.m_sNewline);

		// Set some flags for checking in getUpdateCount()
		m_gdbcResultSet = null;
		// true makes getResultSet() fetch from the driver, and enables the repeated-call guard in
		// getUpdateCount().
		m_bMultiResultsPossible = true;
		m_bGetUpdateCountInvoked = false;

		try {

			bFirstIsResultSet = JDBCexecute();
			m_gdbcConn.incrementTransactionStatementCount(1); // track statements against the connection object

		} catch (SQLException e) {
			String sMsg = "Error executing execute statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecute()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		return bFirstIsResultSet;

	} // execute()

	/**
	 * Get the current result set. If the statement was run with executeQuery(), the result set from that call
	 * is returned; otherwise the current result set of the most recent execute() is fetched from the driver,
	 * or null is returned if there is none. Use getMoreResults() to move to the next result.
	 * 
	 * @return The current result set or NULL
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public GdbcResultSet getResultSet() throws GdbcSqlException {

		// If this was originally done with executeQuery(), then just return our previously supplied
		// and initialized GdbcResultSet.
		if (!m_bMultiResultsPossible) return m_gdbcResultSet;

		// Reached only after execute(). The early return above also skips this log line. Before
		// any execution, the early return yields null.
		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("getResultSet:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ": '"
				+ m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline);

		ResultSet rs = null;

		try {

			rs = JDBCgetResultSet();

		} // try the get
		catch (SQLException e) {
			String sMsg = "Error executing getResultSet for statement(s) '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetResultSet()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		// Wrap the JDBC result set in a GDBC result set
		GdbcResultSet gdbcResultSet = null;
		// Each call wraps a new OResultSet that is not kept in m_gdbcResultSet, so close() does
		// not null these. Null is returned when the driver has no current result set.
		if (rs != null) gdbcResultSet = new OResultSet(rs, this);

		return gdbcResultSet;

	} // getResultSet()

	/**
	 * Advance to the next result of the statement.
	 * 
	 * @return The value returned by the driver's getMoreResults()
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public boolean getMoreResults() throws GdbcSqlException {

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("getMoreResults:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ": '"
				+ m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline);

		boolean bMoreResults = false;

		try {

			// Passed straight to the driver. The multiple-result flags are not changed here.
			bMoreResults = JDBCgetMoreResults();

		} // try to get more results
		catch (SQLException e) {
			String sMsg = "Error executing getMoreResults for statement(s) '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetMoreResults()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		return bMoreResults;

	} // getMoreResults()

	/**
	 * Issue a cancel to the database driver.
	 * 
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void cancel() throws GdbcSqlException {

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("cancel:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
				+ ", executing cancel '" + m_sSqlString + "'");

		try {

			JDBCcancel();

		} catch (SQLException e) {
			String sMsg = "Error cancelling statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCcancel()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

	} // cancel()

	/**
	 * Sets the number of rows to be fetched from the database on each fetch. Does nothing if the underlying
	 * driver doesn't support fetch size.
	 * 
	 * @param nRows Number of rows to fetch
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void setFetchSize(int nRows) throws GdbcSqlException {

		// If the underlying driver doesn't support fetch size, just return
		if (!m_bFetchSizeSupported) return;

		try {

			// Reached only when the driver supports fetch size. Otherwise the request is silently
			// dropped.
			JDBCsetFetchSize(nRows);

		} // try to set fetch size
		catch (SQLException e) {
			String sMsg = "Error setting fetch count to " + nRows + " for '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCsetFetchSize(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

	} // setFetchSize()

	/**
	 * Set the number of seconds the statement will wait for a query result.
	 * 
	 * @param nTimeout Number of seconds before query timeout occurs
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void setQueryTimeout(int nTimeout) throws GdbcSqlException {

		try {

			// The timeout is passed to the driver unchecked. Range errors come back from the
			// driver as SQLException.
			JDBCsetQueryTimeout(nTimeout);

		} // try to set query timeout
		catch (SQLException e) {
			String sMsg = "Error setting query timeout to " + nTimeout + " for '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCsetQueryTimeout(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

	} // setQueryTimeout()

	/**
	 * Get the number of rows fetched from server on each fetch. 0 = driver default or not supported.
	 * 
	 * @return Size of fetch
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public int getFetchSize() throws GdbcSqlException {

		int nFetchSize = 0;

		// If the underlying driver doesn't support fetch size, just return
		if (!m_bFetchSizeSupported) return nFetchSize;

		try {

			nFetchSize = JDBCgetFetchSize();

		} // try to get fetch size
		catch (SQLException e) {
			String sMsg = "Error getting fetch size for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetFetchSize()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		return nFetchSize;

	} // getFetchSize()

	/**
	 * <p>
	 * Close this statement.
	 * </p>
	 * <p>
	 * Regardless of how many times this method is called, the underlying JDBC statement is closed only once,
	 * and then only if it is actually open. The {@link GdbcResultSet result set} object for this statement is
	 * also invalidated (nulled).
	 * </p>
	 * 
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void close() throws GdbcSqlException {

		// The debug flag is read from m_gdbcConn, so close() needs a connection even when the JDBC
		// statement is already gone.
		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("close:   Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber + ", jdbc close for '"
				+ m_sSqlString + "'");

		// JDBCclose() nulls m_jdbcStmt even if the driver close fails, so repeated close() calls
		// reach the driver at most once.
		try {

			// Only close if it was really opened
			JDBCclose();

		} catch (SQLException e) {
			String sMsg = "Error closing statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCclose()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		finally {

			// This runs even when the driver close throws. Batch state, the result set and the
			// observer registration are always released.
			m_nBatchedStmtCnt = 0;
			m_naBatchExecuteRc = new int[0]; // to enable the memory to be garbage collected

			// Invalidate the result set so someone can't try and use it
			m_gdbcResultSet = null;

			// Stop observing this connection
			m_connObservable.deleteObserver(this);
		}

	} // close()

	// BATCH SQL SUPPORT

	/**
	 * Add this statement's SQL text to the batch.
	 * 
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void addBatch() throws GdbcSqlException {

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("addBatch:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
				+ ", adding stmt to batch for '" + m_sSqlString + "'");

		try {

			JDBCaddBatch();
			// The count rises only after the driver accepts the SQL, so it matches what the driver
			// holds.
			m_nBatchedStmtCnt++;

		} catch (SQLException e) {
			String sMsg = "Error batching statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCaddBatch()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

	} // addBatch()

	/**
	 * Clear the batch buffer.
	 * 
	 * @throws GdbcSqlException if an error occurs
	 */
	@Override
	public void clearBatch() throws GdbcSqlException {

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("clearBatch:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
				+ ", Clearing batch of " + m_nBatchedStmtCnt);

		// An empty batch never reaches the driver. This works on a closed statement as well.
		if (m_nBatchedStmtCnt == 0) return;

		try {

			JDBCclearBatch();

		} catch (SQLException e) {
			String sMsg = "Error clearing batched statements for '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCclearBatch()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		finally {
			// The count is reset even when the driver's clearBatch() fails.
			m_nBatchedStmtCnt = 0;
		}

	} // clearBatch()

	/**
	 * Get the number of batched statements.
	 * 
	 * @return Number of batched statements.
	 */
	@Override
	public int getCountBatchedStatements() {

		return m_nBatchedStmtCnt;
	}

	/**
	 * Execute the currently open batches.
	 * 
	 * @return Array of row counts, in the order they were batched, or null if nothing was batched
	 * @throws GdbcSqlException if an error occurs
	 * @throws GdbcSqlBatchException if errors are returned from the batch update
	 */
	@Override
	public int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException {

		// Cleared first, so getBatchReturnCodes() never reports a previous batch's codes after an
		// empty or failed run.
		m_naBatchExecuteRc = new int[0]; // to enable the memory to be garbage collected

		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("executeBatch:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
				+ ", Executing batch of " + m_nBatchedStmtCnt);

		// Returns null when nothing was batched, while getBatchReturnCodes() then returns the
		// empty array. The driver is not called.
		if (m_nBatchedStmtCnt == 0) return null;

		try {

			// standardizeBatchReturnCodes() must run here, inside the try, because the finally
			// block below resets m_nBatchedStmtCnt to zero. Called after that reset, it would see
			// a batch size of zero and pad nothing.
			m_naBatchExecuteRc = JDBCexecuteBatch();

			// Make the return codes more standard with other statement batch methods
			standardizeBatchReturnCodes();

		} catch (BatchUpdateException e) {
			String sMsg = "Caught BatchUpdateException for " + m_nBatchedStmtCnt + " batched statements" + GdbcConnectionFactory.m_sNewline;

			// The driver may report fewer counts than were batched, for example when it stops at
			// the first failure. Standardizing pads the missing entries and still adds the
			// successes to the transaction statement count before the batch exception is thrown.
			m_naBatchExecuteRc = e.getUpdateCounts();
			standardizeBatchReturnCodes();

			GdbcSqlBatchException eGdbc = GdbcSqlBatchException.createGdbcSqlBatchException(m_sSubclassName + ".JDBCexecuteBatch()", sMsg, e,
					m_naBatchExecuteRc, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
			throw eGdbc;
		} catch (SQLException e) {
			// On a plain SQLException, m_naBatchExecuteRc stays the empty array set at the top of
			// the method, and no successes are counted.
			String sMsg = "Caught SQLException executing " + m_nBatchedStmtCnt + " batched statements." + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteBatch()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

		// The batch is reset whether or not it had an error
		finally {
			// The batch count is zeroed on success, on failure and on the statement-not-open
			// error.
			m_nBatchedStmtCnt = 0;
		}

		return m_naBatchExecuteRc;

	} // executeBatch()

	/**
	 * Return the batch execution return codes.
	 * 
	 * @return Batch execution return codes
	 */
	@Override
	public int[] getBatchReturnCodes() {

		// This returns the field's array itself, so changes made by the caller show up in later
		// calls until the next executeBatch() or close().
		return m_naBatchExecuteRc;
	}

	/**
	 * Standardize batch return codes. If the driver returned fewer return codes than there were batched
	 * statements, the array is extended and the missing entries are marked as failed (-1). Successful entries
	 * are counted against the connection's transaction statement count.
	 */
	void standardizeBatchReturnCodes() {

		// Worked example: 4 statements are batched and the driver returns [1, SUCCESS_NO_INFO,
		// EXECUTE_FAILED]. The array becomes [1, -2, -3, -1] and cntSuccess is 2. If the driver
		// returns more codes than were batched, the array is kept as is and every entry is still
		// checked.
		int origSize = m_naBatchExecuteRc.length;
		int cntSuccess = 0; // batch statements that were successful

		// If the array is smaller than the batch size, then create a new array and replace
		if (m_naBatchExecuteRc.length < m_nBatchedStmtCnt) {
			int[] newArray = new int[m_nBatchedStmtCnt];
			System.arraycopy(m_naBatchExecuteRc, 0, newArray, 0, origSize);
			m_naBatchExecuteRc = newArray;
		}

		for (int ii = 0; ii < m_naBatchExecuteRc.length; ii++) {

			// Padded entries get -1, not Statement.EXECUTE_FAILED, so callers see two different
			// failure codes. Driver-supplied negative codes other than SUCCESS_NO_INFO are left
			// untouched and not counted.
			if (ii >= origSize) // beyond the original size of the array, so standardize failed return code
				m_naBatchExecuteRc[ii] = -1;
			else if (m_naBatchExecuteRc[ii] >= 0) // update count
				cntSuccess++;
			else if (m_naBatchExecuteRc[ii] == Statement.SUCCESS_NO_INFO)
				cntSuccess++;
			// else leave any other negative return code as is
		} // traverse the new array

		// Finally, increment the count of successful statements executed.
		m_gdbcConn.incrementTransactionStatementCount(cntSuccess);

	} // standardizeBatchReturnCodes()

	/**
	 * Execute the statement's SQL text as an update and return the update count.
	 * 
	 * @return Row count
	 * @throws SQLException if an error occurs
	 * @throws GdbcSqlException if the statement is not open
	 */
	int JDBCexecuteUpdate() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			// The open check throws GdbcSqlException with no SQLException cause and no message
			// codes.
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteUpdate()", sMsg, null, null, m_gdbcConn);
		}

		int count = m_jdbcStmt.executeUpdate(m_sSqlString);

		// Warnings are read right after the call, while the statement is still open. Every JDBC
		// helper below follows the same open check and warning display.
		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return count;

	} // JDBCexecuteUpdate()

	int JDBCgetUpdateCount() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetUpdateCount()", sMsg, null, null, m_gdbcConn);
		}

		int count = m_jdbcStmt.getUpdateCount();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return count;

	} // JDBCgetUpdateCount()

	ResultSet JDBCexecuteQuery() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteQuery()", sMsg, null, null, m_gdbcConn);
		}

		ResultSet jdbcRs = m_jdbcStmt.executeQuery(m_sSqlString);

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return jdbcRs;

	} // JDBCexecuteQuery()

	boolean JDBCexecute() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecute()", sMsg, null, null, m_gdbcConn);
		}

		boolean bMoreResults = m_jdbcStmt.execute(m_sSqlString);

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return bMoreResults;

	} // JDBCexecute()

	ResultSet JDBCgetResultSet() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetResultSet()", sMsg, null, null, m_gdbcConn);
		}

		ResultSet jdbcRs = m_jdbcStmt.getResultSet();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return jdbcRs;

	} // JDBCgetResultSet()

	boolean JDBCgetMoreResults() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetMoreResults()", sMsg, null, null, m_gdbcConn);
		}

		boolean bMoreResults = m_jdbcStmt.getMoreResults();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return bMoreResults;

	} // JDBCgetMoreResults()

	void JDBCcancel() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCcancel()", sMsg, null, null, m_gdbcConn);
		}

		m_jdbcStmt.cancel();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

	} // JDBCcancel()

	void JDBCaddBatch() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCaddBatch()", sMsg, null, null, m_gdbcConn);
		}

		m_jdbcStmt.addBatch(m_sSqlString);

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

	} // JDBCaddBatch()

	void JDBCclearBatch() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCclearBatch()", sMsg, null, null, m_gdbcConn);
		}

		m_jdbcStmt.clearBatch();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

	} // JDBCclearBatch()

	int[] JDBCexecuteBatch() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCexecuteBatch()", sMsg, null, null, m_gdbcConn);
		}

		int[] returnCodes = m_jdbcStmt.executeBatch();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return returnCodes;

	} // JDBCexecuteBatch()

	void JDBCsetFetchSize(int nFetchSize) throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCsetFetchSize()", sMsg, null, null, m_gdbcConn);
		}

		m_jdbcStmt.setFetchSize(nFetchSize);

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

	} // JDBCsetFetchSize()

	void JDBCsetQueryTimeout(int nTimeout) throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCsetQueryTimeout()", sMsg, null, null, m_gdbcConn);
		}

		m_jdbcStmt.setQueryTimeout(nTimeout);

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

	} // JDBCsetQueryTimeout()

	int JDBCgetFetchSize() throws SQLException, GdbcSqlException {

		// Make sure the statement is open before you try to use it
		if (m_jdbcStmt == null) {
			String sMsg = "Statement is not open: '" + m_sSqlString + "'";
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".JDBCgetFetchSize()", sMsg, null, null, m_gdbcConn);
		}

		int nSize = m_jdbcStmt.getFetchSize();

		if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		return nSize;

	} // JDBCgetFetchSize()

	void JDBCclose() throws SQLException, GdbcSqlException {

		try {
			// Only close it if it was really opened
			if (m_jdbcStmt != null) {
				// Warnings can't be read from a closed statement, so display them first
				if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());
				m_jdbcStmt.close();
			} // only if there
		} // close
		finally {
			// Nulled in finally, even if close() throws, so a second call skips the driver.
			m_jdbcStmt = null; // to enable the memory to be garbage collected
		}

	} // JDBCclose()

	void JDBCcreateStatement() throws GdbcSqlException {

		try {

			// The driver chooses the result set type and concurrency here.
			m_jdbcStmt = m_gdbcConn.getJdbcConnection().createStatement();

			// Warnings are shown twice: once after creation and again after setEscapeProcessing(),
			// which can add its own.
			if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

			// We don't translate any SQL statements; they are executed just as they were composed.
			m_jdbcStmt.setEscapeProcessing(false);

			if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		} catch (SQLException e) {
			String sMsg = "Error creating a statement:" + GdbcConnectionFactory.m_sNewline;
			// The error names createJdbcStatement() for both creation paths.
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".createJdbcStatement()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

	} // JDBCcreateStatement()

	/**
	 * Create the JDBC statement with the given JDBC result set type and concurrency.
	 * 
	 * @param jdbcResultSetType JDBC type of result set
	 * @param jdbcResultSetConcur JDBC result set concurrency
	 * @throws GdbcSqlException if an error occurs
	 */
	void JDBCcreateStatement(int jdbcResultSetType, int jdbcResultSetConcur) throws GdbcSqlException {

		try {

			// The arguments here must already be JDBC ResultSet constants, not GDBC codes.
			m_jdbcStmt = m_gdbcConn.getJdbcConnection().createStatement(jdbcResultSetType, jdbcResultSetConcur);

			if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

			// We don't translate any SQL statements; they are executed just as they were composed.
			m_jdbcStmt.setEscapeProcessing(false);

			if (m_gdbcConn.m_bDebugSqlWarningsFlag) OConnection.displaySqlWarnings(this, m_jdbcStmt.getWarnings());

		} catch (SQLException e) {
			String sMsg = "Error creating a statement:" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(m_sSubclassName + ".createJdbcStatement()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(),
					m_gdbcConn);
		}

	} // JDBCcreateStatement()

	/**
	 * Create the JDBC statement using the result set type & concur parameters passed.
	 * 
	 * @param resultSetType GDBC type of result set
	 * @param resultSetConcur GDBC result set concurrency
	 * @throws GdbcSqlException if an error occurs
	 */
	void createJdbcStatement(int resultSetType, int resultSetConcur) throws GdbcSqlException {

		// If the JDBC driver supports these resultSet types & concurrency, use 'em
		if (m_gdbcConn.getDatabaseMetadata().supportsResultSetConcurrency(resultSetType, resultSetConcur)) {

			// Convert from the GDBC definitions to the corresponding JDBC definitions
			resultSetType = convertGdbcToJdbcRSType(resultSetType);
			resultSetConcur = convertGdbcToJdbcRSConcur(resultSetConcur);

			JDBCcreateStatement(resultSetType, resultSetConcur);
		} // supports special result set types & concurrency

		else // use the driver's default result set type & concurrency
		{
			// In this fallback, out-of-range GDBC codes are silently ignored rather than rejected
			// by the conversion methods.
			JDBCcreateStatement();
		} // don't support the given result set types & concurrency

		// Saved only for trace and debug logging. It is set on both creation paths, but only after
		// the JDBC statement exists.
		m_nSavedConnectionID = m_gdbcConn.getConnectionID();

	} // createJdbcStatement(int, int)

	/**
	 * Converts the GDBC result set type to the corresponding JDBC result set type.
	 * 
	 * @param resultSetType The GDBC type of result set
	 * @return The JDBC type of result set
	 * @see GdbcStatement
	 */
	protected static int convertGdbcToJdbcRSType(int resultSetType) {

		switch (resultSetType) {

		// GDBC 0 ("unset") and 1 both map to TYPE_FORWARD_ONLY.
		case GdbcResultSet.RS_DEFAULT:
		case GdbcResultSet.RS_TYPE_FORWARD_ONLY:
			resultSetType = ResultSet.TYPE_FORWARD_ONLY;
			break;
		case GdbcResultSet.RS_TYPE_SCROLL_INSENSITIVE:
			resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
			break;
		case GdbcResultSet.RS_TYPE_SCROLL_SENSITIVE:
			resultSetType = ResultSet.TYPE_SCROLL_SENSITIVE;
			break;
		default:
			// This throws an unchecked IllegalArgumentException, not GdbcSqlException, so callers
			// declaring only GdbcSqlException can still see it.
			throw new IllegalArgumentException("Invalid input parameter value for result set type of '" + resultSetType + "'");
		}
		return resultSetType;
	}

	/**
	 * Converts the GDBC result set concurrency to the corresponding JDBC result set concurrency value.
	 * 
	 * @param resultSetConcur The GDBC result set concurrency
	 * @return The JDBC result set concurrency
	 * @see GdbcStatement
	 */
	protected static int convertGdbcToJdbcRSConcur(int resultSetConcur) {

		switch (resultSetConcur) {

		// GDBC 0 ("unset") and 1 both map to CONCUR_READ_ONLY. Any value outside 0 to 2 throws
		// IllegalArgumentException.
		case GdbcResultSet.RS_DEFAULT:
		case GdbcResultSet.RS_CONCUR_READ_ONLY:
			resultSetConcur = ResultSet.CONCUR_READ_ONLY;
			break;
		case GdbcResultSet.RS_CONCUR_UPDATABLE:
			resultSetConcur = ResultSet.CONCUR_UPDATABLE;
			break;
		default:
			throw new IllegalArgumentException("Invalid input parameter value for result set conncurrency of '" + resultSetConcur + "'");
		}
		return resultSetConcur;
	}

	/** Called when the observed connection notifies its observers; closes this statement. */
	@Override
	public void update(Observable connObservable, Object action) {

		// Simply close the statement. The deleteObserver happens in the close() method.
		if (m_gdbcConn.m_bDebugStatementsFlag) LOG.debug("update:  Connection id #" + m_nSavedConnectionID + ", statement #" + m_nStatementNumber
				+ ", Closing statement due to connection close: " + m_sSqlString);

		// When closes are ignored, m_jdbcStmt is nulled first, so close() skips the driver close.
		// It still resets batch state, drops the result set and deregisters the observer.
		// Deregistering during notification is allowed because Observable.notifyObservers walks a
		// copy of its observer list.
		try {

			// action must be a non-null Boolean. A null action fails when unboxed, and a
			// non-Boolean action fails the cast. Neither of those exceptions is caught by the
			// GdbcSqlException handler below.
			Boolean bIgnoreCloses = (Boolean) action;

			// When closes are to be ignored, drop the JDBC statement reference without closing it
			if (bIgnoreCloses) m_jdbcStmt = null;

			// Any exceptions here are ignored.
			close();

		} // try to close
		catch (GdbcSqlException e) {
		}

	} // update()

}
