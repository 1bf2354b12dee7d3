/*
 * Connects to one replication server's DBMS as its replication user and runs SQL there, while
 * subclasses supply the per-DBMS capture-blocking, queue and restart operations. The server in
 * m_server identifies the assistant, and the connection opened by connect is kept in m_dbmsConn
 * until disconnect clears it. getCapturedRequests and subclasses run their SQL on that stored
 * connection, so connect must come first. The static helpers executeSql and querySingleColumn
 * always close their statement. They drop close errors unless the error reports a lost connection.
 */
package norrabex.oe.refresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Counter;

public abstract class AbstractDbmsAssistant {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(AbstractDbmsAssistant.class); 

	/**
	 * Server this assistant works for; its id is what findServerAssistant matches and what
	 * replaceServer requires to stay the same.
	 */
	protected OmniServer m_server;

	/**
	 * Null until connect succeeds and again after disconnect.
	 */
	protected GdbcConnection m_dbmsConn;
	
	/**
	 * Feeds generateTriggerName with a per-instance sequence value.
	 */
	private final Counter m_counter = new Counter();
	
	protected long m_lLockTimeout;
	
	/**
	 * Null means no capture block time is recorded.
	 */
	protected String m_sCaptureBlockTime = null;

	AbstractDbmsAssistant(OmniServer server) {
		m_server = server;
	}
	
	/**
	 * Ignores a null argument and any server whose id differs from the current one. If no server
	 * is held yet, any server is accepted. Example: holding id 3, passing id 4 leaves id 3 in
	 * place.
	 */
	public void replaceServer(OmniServer server) {
		if (server == null) {
			return;
		}
		if (m_server != null) {
			if (m_server.getServerId() != server.getServerId()) {
				return;
			}
		}
		m_server = server;
	}
	
	public int getServerId() {
		return m_server.getServerId();
	}
	
	public String getServerLabel() {
		return m_server.getLabel();
	}
	
	public OmniServer getServer() {
		return m_server;
	}
	
	public void setLockTimeout(long lLockTimeout) {
		m_lLockTimeout = lLockTimeout;
	}

	/**
	 * Resets the recorded time to null; getBlockCaptureCompleteTime returns null until a subclass
	 * stores a value.
	 */
	public void setBlockCaptureCompleteTime() {
		m_sCaptureBlockTime = null;
	}
	
	public String getBlockCaptureCompleteTime() {
		return m_sCaptureBlockTime;
	}
	
	/**
	 * Returns null when no server is set. Otherwise it opens a new connection from the server URL
	 * and encryption properties and logs in with the replication user's credentials.
	 */
	public GdbcConnection connect() throws GdbcSqlException {
		if (m_server == null) {
			return null;
		}
		DBMSUser repUser = m_server.getReplicationUser();
		URLItf url = m_server.getServerURL();
		Object[] twoArgs = { m_server.getLabel(), repUser.getUserId() };
		LOG.logInfo(omniMessages.mrConnecting(twoArgs));
		GdbcConnection dbmsConn;
		dbmsConn = GdbcConnectionFactory.getNewConnection(url, m_server.getEncryptionProperties());
		dbmsConn.connect(repUser.getUserId(), repUser.getPassword());
		Object[] singleArg = { m_server.getLabel() };
		LOG.logInfo(omniMessages.mrConnected(singleArg));
		// Autocommit is switched on before the initialization hook runs, so statements the hook
		// issues commit at once.
		dbmsConn.setAutoCommit(true);
		initializeConnection(dbmsConn);
		// Stored only after login and initialization succeed, so a failure leaves the previous
		// field value untouched.
		m_dbmsConn = dbmsConn;
		return dbmsConn;
	}

	/**
	 * Safe to call repeatedly: with no stored connection it returns at once.
	 */
	public void disconnect() {
		if (m_dbmsConn == null) {
			return;
		}
		GdbcConnection dbmsConn = m_dbmsConn;
		// The field is cleared before closing, so it is null even if close throws. Close errors
		// are logged, not rethrown.
		m_dbmsConn = null;
		try {
			if (dbmsConn.isConnected()) {
				dbmsConn.close(false);
			}
			Object[] args = new Object[] { m_server.getLabel() };
			LOG.logInfo(omniMessages.mrClosedConnection(args));
		} catch (GdbcSqlException e) {
			Object[] args = new Object[] { m_server.getLabel(), e.getMessage() };
			LOG.logError(omniMessages.mrDisconnectError(args));
		}
	}

	/**
	 * Runs the subclass query on the stored connection and returns the first column of each row.
	 */
	public String[] getCapturedRequests(Request[] activeRequests)
			throws GdbcSqlException {
		String sQuery = getCapturedRequestsQuery();
		return querySingleColumn(m_dbmsConn, sQuery);
	}

	public abstract String getCapturedRequestsQuery();

	public abstract boolean blockCapture(CaptureStateCache captureCache)
			throws GdbcSqlException, CommandExecException, InterruptedException;
	
	public abstract boolean blockCapture(CaptureStateCache captureCache, DbmsEntityName[] tablesToBlock)
			throws GdbcSqlException, CommandExecException, InterruptedException;
	
	public abstract boolean removeCaptureBlock() throws GdbcSqlException, InterruptedException;
	
	public abstract boolean verifyEmptyCaptureQueue(Request[] activeRequests)
		throws GdbcSqlException;
	
	public abstract void setTablesCaptureEnabled();

	public abstract boolean verifyCaptureDisabled(long lEndTime) throws InterruptedException, GdbcSqlException;
	
	/**
	 * Default for assistants without a per-table check: reports the queue as empty.
	 */
	public boolean verifyEmptyCaptureQueueByTable(DbmsEntityName tableName) throws GdbcSqlException {
		return true;
	}
	
	public boolean hasPendingTransactions(DbmsEntityName MirrorTableName, Request request) throws GdbcSqlException {
		return true;
	}
	
	public boolean isCdcScanComplete(String sDatabaseName, String sQuiesceTime) throws GdbcSqlException {
		return true;
	}

	/**
	 * Default reports that no restart was done; subclasses that restart capture override it.
	 */
	public boolean restartLogRead() throws GdbcSqlException,
			CommandExecException, InterruptedException {
		return false;
	}

	/**
	 * Linear scan returning the first assistant with the server's id, or null if none matches;
	 * server must not be null.
	 */
	public static AbstractDbmsAssistant findServerAssistant(OmniServer server,
			AbstractDbmsAssistant[] dbmsAssistants) {
		int nServerId = server.getServerId();
		for (AbstractDbmsAssistant dbmsAssistant : dbmsAssistants) {
			if (dbmsAssistant.getServerId() == nServerId) {
				return dbmsAssistant;
			}
		}
		return null;
	}

	/**
	 * Hook run by connect after autocommit is set; the default does nothing.
	 */
	void initializeConnection(GdbcConnection conn) throws GdbcSqlException {
	}

	/**
	 * Runs a non-query statement through executeUpdate.
	 */
	static void executeSql(GdbcConnection dbmsConn, String sSql)
			throws GdbcSqlException {
		GdbcStatement stmnt = null;
		try {
			stmnt = dbmsConn.createStatement();
			stmnt.setSql(sSql, GdbcStatement.SQL_OTHER);
			if (OmniLogger.isSqlDebugLogging()) {
				Object[] arg = { sSql };
				LOG.logSqlDebug(omniMessages.mrSQL(arg));
			}
			stmnt.executeUpdate();
		} finally {
			// A close failure is dropped unless it reports a lost connection. In that case it
			// propagates and, per Java finally rules, replaces any exception from the body.
			try {
				if (stmnt != null) {
					stmnt.close();
				}
			} catch (GdbcSqlException error) {
				if (error.hasLostConnectionError()) {
					throw error;
				}
			}
		}
	}

	/**
	 * Rows keep result order; an empty result yields an empty array.
	 */
	static String[] querySingleColumn(GdbcConnection dbmsConn, String sQuery)
			throws GdbcSqlException {
		ArrayList<String> colValueList = new ArrayList<String>();
		GdbcStatement stmnt = null;
		GdbcResultSet rs = null;
		try {
			stmnt = dbmsConn.createStatement();
			stmnt.setSql(sQuery, GdbcStatement.SQL_QUERY);
			if (OmniLogger.isSqlDebugLogging()) {
				Object[] arg = { sQuery };
				LOG.logSqlDebug(omniMessages.mrSQL(arg));
			}
			rs = stmnt.executeQuery();
			while (rs.next()) {
				colValueList.add(rs.getCharacter(1));
			}
		} finally {
			// Result-set close and resource release share one try, so a non-lost-connection error
			// from rs.close skips the release.
			try {
				if (rs != null) {
					rs.close();
				}
				// DB2 connections need their statement resources released explicitly
				if (dbmsConn.getDbmsType() == 5
						|| dbmsConn.getDbmsType() == 6
						|| dbmsConn.getDbmsType() == 7) {
					Db2Assistant.releaseStmtResources(dbmsConn);
				}
			} catch (GdbcSqlException error) {
				if (error.hasLostConnectionError()) {
					throw error;
				}
			}
			// Separate try so the statement is still closed when result-set cleanup fails.
			try {
				if (stmnt != null) {
					stmnt.close();
				}
			} catch (GdbcSqlException error) {
				if (error.hasLostConnectionError()) {
					throw error;
				}
			}
		}
		return colValueList.toArray(new String[0]);
	}

	/**
	 * Prefixes four spaces per level. Example: level 2 gives eight spaces before the text, and
	 * zero or negative levels return the text unchanged.
	 */
	static String indentText(int nIndentLevel, String sText) {
		if (nIndentLevel <= 0) {
			return sText;
		}
		char[] padding = new char[4 * nIndentLevel];
		Arrays.fill(padding, ' ');
		return String.valueOf(padding) + sText;
	}

	/**
	 * Looks up table mappings by the parent host label and server label. Mappings without a source
	 * table are skipped, and duplicate tables collapse to their first occurrence, in mapping
	 * order.
	 */
	DbmsEntityName[] getAllSourceTableNames() {
		OmniMetaData metadata = OmniMetaData.getInstance();
		List<TgtTableMap> listMappings = metadata.getTgtTableMap(m_server.getParentHost().getLabel(), 
				m_server.getLabel());
		TgtTableMap[] mappings = listMappings.toArray(new TgtTableMap[0]);
		m_server.getDbmsType();
		LinkedList<DbmsEntityName> tableNameList = new LinkedList<DbmsEntityName>();
		HashMap<String,Boolean> tablesProcessed = new HashMap<String,Boolean>();
		for (TgtTableMap mapping : mappings) {
			UserTable userTable = mapping.getSourceTable();
			if (userTable == null) {
				continue;
			}
			DbmsEntityName tableName = userTable.getDbmsEntityName();
			// The map acts as a set keyed by full table name. Example: two mappings from the same
			// source table add it once.
			if (tablesProcessed.get(tableName.getFullName()) == null) {
				tableNameList.add(tableName);
				tablesProcessed.put(tableName.getFullName(), Boolean.TRUE);
			}
		}
		return tableNameList.toArray(new DbmsEntityName[0]);
	}
	
	/**
	 * Keeps only tables the cache reports as capture-enabled, preserving input order.
	 */
	DbmsEntityName[] selectCaptureEnabledTables(DbmsEntityName[] tableNames, CaptureStateCache captureCache) {
		LinkedList<DbmsEntityName> selectedTables = new LinkedList<DbmsEntityName>();
		for (DbmsEntityName tableName : tableNames) {
			if (captureCache.isCaptureOn(tableName.getFullName())) {
				selectedTables.add(tableName);
			}
		}
		return selectedTables.toArray(new DbmsEntityName[0]);
	}

	/**
	 * Format is "bk_", the counter value, "_", then current milliseconds. Example: counter 7 at
	 * time 1000 gives "bk_7_1000".
	 */
	String generateTriggerName() {
		return "bk_" + m_counter.getNext() + "_" + System.currentTimeMillis();
	}
}
