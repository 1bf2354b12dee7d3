/*
 * Wraps one GdbcConnection that is created in the constructor but connected only by open. open
 * logs the target and connects while holding a named timed lock. If the URL asks for it, open sets
 * read-uncommitted isolation, and it then sets the date format on SQL Server and SQL Azure.
 * commit, rollback and close delegate to the connection. Failure to create the connection surfaces
 * as an ApplierRuntimeException rather than a checked exception.
 */
package norrabex.oe.applier.sql;

import java.util.Properties;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.TableTruncator;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.TimedLock;

public class SqlConnection {
	
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlConnection.class);
	
	private final String m_sServerName;
	private final URLItf m_url;
	private final GdbcConnection m_gdbcConn; 
	
	/**
	 * Held only for callers; this class never reads it.
	 */
	private TableTruncator m_tableTruncator = null;
		
	private SqlConnection(String sServerName, URLItf url, boolean bJdbcEncryption, Properties AddtionalConnProps) {
		m_sServerName = sServerName;
		m_url = url;
		m_gdbcConn = createConnection(m_url, bJdbcEncryption, AddtionalConnProps);
	}
	
	public static SqlConnection createSqlConnection(String sServerName, URLItf url, boolean bJdbcEncryption, Properties AddtionalConnProps) {
		return new SqlConnection(sServerName, url, bJdbcEncryption, AddtionalConnProps);
	}

	public GdbcConnection getGdbcConnection() {
		return m_gdbcConn;
	}
	
	public TableTruncator getTableTruncator() {
		return m_tableTruncator;
	}
	
	public void setTableTruncator(TableTruncator tableTruncator) {
		m_tableTruncator = tableTruncator;
	}

	public boolean isJNISqlConnection() {
		return (m_gdbcConn.getDriverType() == GdbcDriver.DRIVER_MSSS_ODBC_JNI);
	}
	
	public boolean isBatchingSupported() {
		return m_gdbcConn.getGdbcDriver().supportsBatchUpdates();
	}
	
	public boolean isOpen() {
		try {
			// A failure while checking the connection is treated as not connected.
			return m_gdbcConn.isConnected();
		} 
		catch(GdbcSqlException e) {
		}
		return false;
	}

	public void open(String sUserid, String sPassword) throws InterruptedException, GdbcSqlException {
		Object[] args = {m_gdbcConn.getConnectStr()};
		LOG.logInfo(omniMessages.applierURL(args));

		args = new Object[]{m_sServerName, sUserid};
		LOG.logInfo(omniMessages.applierConnecting(args));

		/*
		 * Allow only one thread to make a connection at a time.
		 */
		TimedLock connectLock = TimedLock.getInstance("applierConnectLock");
		try{
			connectLock.acquire(3000L);
			m_gdbcConn.connect(sUserid, sPassword);
			// Isolation changes only when the URL requests read uncommitted; otherwise the driver
			// default stays.
			if (m_url.isDefaultIsolationReadUncommitted()) {
				m_gdbcConn.setIsolationLevel(GdbcConnection.ISOLATION_READ_UNCOMMITTED);
				LOG.logInfo("Isolation level set to READ_UNCOMMITTED");
			}
			args = new Object[]{m_gdbcConn.getDatabaseMetadata().getDriverVersion()};
			LOG.logInfo(omniMessages.applierConnectedSuccess(args));
		}
		finally {
			connectLock.release();
		}
		
        // Set date format mode
		setDateFormat();
	}

	public void close() {
		try	{
			if (m_gdbcConn != null) {
				m_gdbcConn.close();
			}
		} 
		catch(GdbcSqlException e) {
			Object[] args = {e.getMessage()};
			LOG.logError(omniMessages.applierCloseConnError(args));
		}
	}

	public void commit() throws GdbcSqlException {
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logSqlDebug(omniMessages.committingTransaction(null));
		}
		m_gdbcConn.commit();
	}

	public void rollback() throws GdbcSqlException {
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logSqlDebug(omniMessages.rollingBackTransaction(null));
		}
		// Skips the rollback when the connection is no longer open.
		if (isOpen()) {
			m_gdbcConn.rollback();
		}
	}
	
	private static GdbcConnection createConnection(URLItf url, boolean bJdbcEncryption, Properties AddtionalConnProps) {
		GdbcConnection gdbcConn;
		try {
			// Either requested encryption or extra properties selects the overload taking
			// properties; with encryption on, those properties may still be null.
			if (!bJdbcEncryption && AddtionalConnProps == null) {
				gdbcConn = GdbcConnectionFactory.getNewConnection(url);
			}
			else {
				gdbcConn = GdbcConnectionFactory.getNewConnection(url, AddtionalConnProps);
			}
			// Statement and connection debugging need both the debug level and SQL debug logging.
			if (LOG.isDebugEnabled() && OmniLogger.isSqlDebugLogging()) {
				gdbcConn.setDebugConnection(true);
				gdbcConn.setDebugStatements(true);
			}
		} 
		catch(GdbcSqlException e) {
			Object parms[] = {e.getMessage()};
			String sMsg = omniMessages.applierCreateConnError(parms);
			LOG.logError(sMsg);
			// The checked exception is converted so the constructor and createSqlConnection need
			// not declare it.
			throw new ApplierRuntimeException(sMsg);
		}		
		return gdbcConn;
	}
	
	private void setDateFormat() {
		// Other DBMS types are left with their own date handling.
		if (m_gdbcConn.getDbmsType() == GdbcConnection.DBMS_TYPE_MSSS
		  || m_gdbcConn.getDbmsType() == GdbcConnection.DBMS_TYPE_SQLAZURE) 
		{
			// Set date format mode
			GdbcStatement stmt = null;
			try {
				stmt = m_gdbcConn.createStatement();
				stmt.setSql("set dateformat ymd", GdbcStatement.SQL_OTHER);
				LOG.logInfo("Setting default date format: " + stmt.getSqlString());
				stmt.execute();
			}
			catch(GdbcSqlException e) {
				// A failure only logs a warning; open still completes.
				LOG.logWarning("Setting of dateformat failed; reason=" + e.getMessage());
			}
			finally {
				// Close errors are ignored so they cannot mask the outcome of open.
				if (stmt != null && stmt.isOpen()) {
					try {
						stmt.close();
					}
					catch(GdbcSqlException e) {
					}
				}
			}
		}	
	}	
}
