/*
 * Runs a background component that repeatedly locks a table on one source server, reads that
 * server's current time while the lock is held, and publishes the digits as a high watermark
 * timestamp through getHwmTimestamp. Instances live in a static map keyed by server label:
 * createInstance fills it and getInstance reads it, while createTemplate builds a bare instance
 * for matchesTemplate. run drives the cycle. It connects on demand and calls
 * acquireHighWatermarkTimestamp, which locks the table, calls getDbmsDate and commits, then it
 * sleeps one hour after a success or a growing backoff after a lock timeout. getTimeOut and
 * resetParameters share the attempt, timeout and sleep fields that shape that backoff.
 */
package norrabex.oe;

import java.util.HashMap;

import norrabex.gdbc.GdbcCallableStatement;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;

public final class HwmSynchronizer extends DbmsSavvyComponent implements
		OeComponentIF {
	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(HwmSynchronizer.class);

	/**
	 * Shared registry reached only through the synchronized getInstance and createInstance, keyed
	 * by the server's getLabel(); a second createInstance for the same label replaces the earlier
	 * entry.
	 */
	private static HashMap<String, HwmSynchronizer> m_mapHwmSynchronizers = new HashMap<String, HwmSynchronizer>(
			5);

	/**
	 * Three minutes, 3 × 60 × 1000 = 180000 ms, slept before reconnecting after a lost-connection
	 * or timeout error in the run loop.
	 */
	private static final long HWM_LOST_CONN_RETRY_INTERVAL = (3 * 60 * 1000);
	/**
	 * Restart delay passed to setNextStartTime when run ends on any other DBMS error.
	 */
	private static final long HWM_DBMS_ERROR_INTERVAL = (3 * 60 * 1000);
	/**
	 * Backoff sleep in milliseconds after a failed lock attempt; it starts at two minutes and
	 * grows by two minutes per stage in getTimeOut.
	 */
	private static final int HWM_INITIAL_SLEEP_TIME = (2 * 60 * 1000);
	private static final int HWM_SLEEP_INCREMENT = (2 * 60 * 1000);
	/**
	 * The query or lock timeout grows in 2-second steps from 0 up to 6; once a stage at 6 seconds
	 * has used up its attempts, getTimeOut starts over from 0.
	 */
	private static final int HWM_TIMEOUT_INCREMENT = 2;// in seconds
	private static final int HWM_MAX_QUERYTIMEOUT = 6;// in seconds

	/**
	 * Backoff state: the lock timeout in seconds, the attempts made in the current stage, the
	 * attempts allowed before the next stage, and the sleep in milliseconds after a failed
	 * attempt; resetParameters sets all four back.
	 */
	private long m_lQueryTimeout = 0;
	private int m_nNumAttempts = 0;
	private int m_nDesiredAttempts = 60;
	private int m_nCurSleepTime = HWM_INITIAL_SLEEP_TIME;

	private final String m_sDescription;
	/**
	 * Zero means ready at once. It is set by setNextStartTime and read by isReady, and volatile
	 * makes a write by the running thread visible to callers on other threads.
	 */
	private volatile long m_lStartTime = 0;

	private OmniServer m_sourceServer;

	/**
	 * Null means not connected; run connects when it sees null, and disconnect sets it back to
	 * null so the next loop iteration reconnects.
	 */
	private GdbcConnection m_conn = null;

	/**
	 * Statements cached on m_conn and reused across attempts; reset closes and clears them
	 * whenever the connection is dropped, so a new connection gets newly prepared statements.
	 */
	private GdbcPreparedStatement m_DbmsDateStmt = null;
	private String m_sDbmsDateQuery = null;
	private String m_sDateProc = null;
	private GdbcCallableStatement m_csDateProc = null;
	private String m_sFullyQualifiedMetabaseOwner = null;

	/**
	 * Last timestamp read under the lock, digits only; it stays null until the first success and
	 * is guarded by this object's monitor.
	 */
	private String m_sRealHwmTimestamp = null;

	public static synchronized HwmSynchronizer getInstance(String sServerName) {
		return m_mapHwmSynchronizers.get(sServerName);
	}

	/**
	 * Returns null and registers nothing when srcServer is null.
	 */
	public static synchronized HwmSynchronizer createInstance(
			int nShutdownPriority, OmniServer srcServer) {
		HwmSynchronizer sync = null;
		if (srcServer != null) {
			String sServerName = srcServer.getLabel();
			sync = new HwmSynchronizer(nShutdownPriority, srcServer);
			m_mapHwmSynchronizers.put(sServerName, sync);
		}
		return sync;
	}

	public static HwmSynchronizer createTemplate() {
		return new HwmSynchronizer();
	}

	private HwmSynchronizer() {
		m_sDescription = "";
	}

	/**
	 * The metabase owner is passed to the lock statement builder and used in the date query and
	 * procedure names; it stays null when getMetabaseInfo returns null.
	 */
	private HwmSynchronizer(int nShutdownPriority, OmniServer srcServer) {
		super("HwmSynchronizer" + AutoIncrement.getNext(), nShutdownPriority);
		m_sourceServer = srcServer;
		m_sDescription = "Establishes the hwm synchronization timestamp on server "
				+ srcServer.getServerLabel();
		MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
		if (metaInfo != null) {
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}
	}

	/**
	 * A template with no server never matches; a template server whose label is null matches every
	 * instance, and otherwise the labels must be equal.
	 */
	@Override
	public boolean matchesTemplate(AbstractComponent template) {
		if (!(template instanceof HwmSynchronizer))
			return false;
		else {
			HwmSynchronizer hwmTemplate = (HwmSynchronizer) template;
			if (hwmTemplate.m_sourceServer != null) {
				String sTemplateLabel = hwmTemplate.m_sourceServer
						.getServerLabel();
				return ((sTemplateLabel == null) || (sTemplateLabel
						.equals(m_sourceServer.getServerLabel())));
			} else
				return false;
		}
	}

	public synchronized String getHwmTimestamp() {
		return m_sRealHwmTimestamp;
	}

	@Override
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * True when no restart delay is set or the delay set by setNextStartTime has passed.
	 */
	@Override
	public boolean isReady() {
		return ((m_lStartTime == 0) || (System.currentTimeMillis() >= m_lStartTime));
	}

	@Override
	public void setComponentBlockStmtCancel() {
		blockStmtCancel();
	}

	@Override
	public void setComponentAllowStmtCancel() {
		allowStmtCancel();
	}

	/**
	 * Waits 20 seconds, then loops until shutdown. A lost-connection or timeout error disconnects
	 * and retries after three minutes. Any other DBMS error ends the thread in error with a
	 * three-minute restart delay, while a cancel during shutdown or an interrupt ends it normally.
	 */
	@Override
	public void run() {
		// Stays true unless the loop ends through shutdown or a normal-exit case, so a runtime
		// exception such as the IllegalStateException from connect ends the thread with the
		// generic error message.
		boolean bError = true;
		boolean bFirstTime = true;
		String sErr = null;
		String sNewHwm = null;
		State oldState = null;
		int nCurSleepTime = 0;

		LOG.logInfo(m_sName + " is running");
		setState(State.STATE_RUNNING);

		try {
			oldState = setState(State.STATE_WAIT_WORK);
			Thread.sleep(20000L);
			setState(oldState);
			while (!isShutdownSet()) {
				try {
					if (m_conn == null)
						connect();
					sNewHwm = acquireHighWatermarkTimestamp();
					// Same monitor as getHwmTimestamp, so readers on other threads see the newly
					// stored value.
					synchronized (this) {
						if (sNewHwm != null) {
							m_sRealHwmTimestamp = sNewHwm;
							resetParameters();
							// One hour, 3600000 ms, before the next attempt after a success.
							nCurSleepTime = (60 * 60 * 1000);
						} else {
							nCurSleepTime = m_nCurSleepTime;
						}
					}

					LOG.logInfo("Sleeping for " + nCurSleepTime / (60 * 1000)
							+ " minutes until next lock attempt...");
					oldState = setState(State.STATE_WAIT_WORK);
					Thread.sleep(nCurSleepTime);
					setState(oldState);

				} catch (GdbcSqlException e) {
					// These two errors are retried in place after disconnecting, so the next
					// iteration reconnects; any other SQL error leaves the loop.
					if ((e.hasLostConnectionError() || (e.hasTimeoutError()))) {
						LOG.logInfo("Lost connection error, will retry after sleeping.");
						disconnect();
						oldState = setState(State.STATE_WAIT_WORK);
						Thread.sleep(HWM_LOST_CONN_RETRY_INTERVAL);
						setState(oldState);
					} else
						throw e;
				}
			}

			bError = false;

		} catch (GdbcSqlException e) {
			sErr = "DBMS error: " + e.getMessage();
			// A statement cancelled during shutdown counts as a normal stop, with no restart
			// delay.
			if (isComponentShutdownSet()
					&& (e.hasCancelledOperation() == true)) {
				bError = false;
				LOG.logSqlDebug("Operation cancelled during component shutdown.");
			} else {
				setNextStartTime(HWM_DBMS_ERROR_INTERVAL);
				LOG.logError(sErr);
			}
		} catch (InterruptedException e) {
			// an interrupt ends the component normally
			bError = false;
		} finally {
			try {
				// Runs on every exit path, so the connection and cached statements are released
				// before the state changes.
				disconnect();
			} catch (Exception e) {
				LOG.logInfo("Error occurred in finally block during shutdown:"
						+ e.getMessage());
			}
			setState(State.STATE_STOPPING);
			if (bError) {
				if (sErr == null)
					sErr = "Unexpected internal error. Details in log file.";
				exitThread(State.STATE_STOPPED_ERROR, sErr);
			} else {
				// A normal stop turns restarts off; an error stop leaves restartability unchanged.
				setRestartable(false);
				exitThread(State.STATE_STOPPED_NORMAL);
			}
		}
	}

	/**
	 * Takes effect only on a template (m_bTemplate set), giving matchesTemplate a server label to
	 * compare.
	 */
	void setTemplateServer(OmniServer server) {
		if (!m_bTemplate)
			return;

		m_sourceServer = server;
	}

	@Override
	public String getComponentName() {
		return m_sName;
	}

	@Override
	public boolean isComponentRestartable() {
		return isRestartable();
	}

	@Override
	public void setComponentRestartable(boolean bRestartable) {
		setRestartable(bRestartable);
	}

	@Override
	public boolean isComponentShutdownSet() {
		return isShutdownSet();
	}

	@Override
	public void setComponentShutdown() {
		setShutdown();
	}

	@Override
	public State setComponentState(State stateNew) {
		return setState(stateNew);
	}

	@Override
	public State getComponentState() {
		return getState();
	}

	@Override
	public void setComponentActiveStatement(GdbcStatement gdbcStmt) {
		setActiveStatement(gdbcStmt);
	}

	/**
	 * This component accepts and ignores the request-state callbacks and notifyAlert.
	 */
	@Override
	public void setComponentRequestState(String sRequestId,
			RequestState requestState, String sError) {
	}

	@Override
	public void setComponentRequestErrorState(String sRequestId,
			boolean bError, String sError) {
	}

	@Override
	public void setComponentRequestActiveState(String sRequestId, boolean bActive) {
	}

	@Override
	public void setNextStartTime(long lInterval) {
		// Absolute time in milliseconds; with the 180000 ms DBMS error interval, isReady turns
		// true three minutes from now.
		m_lStartTime = System.currentTimeMillis() + lInterval;
		LOG.logInfo("Component is about to stop. It will restart after "
				+ lInterval / 1000 + " seconds.");
	}

	@Override
	public void stopComponent() {
		super.stop();
	}

	@Override
	public void interruptComponent() {
		super.interrupt();
	}

	@Override
	public void notifyAlert(String sMsg) {
	}

	/**
	 * Opens a fresh connection with the replication user's credentials and turns auto-commit off,
	 * so the table lock taken later stays held until the commit in acquireHighWatermarkTimestamp.
	 */
	private void connect() throws GdbcSqlException {
		m_conn = GdbcConnectionFactory.getNewConnection(
				m_sourceServer.getServerURL(),
				m_sourceServer.getEncryptionProperties());
		// A null from the factory becomes an IllegalStateException, which run does not catch, so
		// the thread stops with an error.
		if (m_conn == null) {
			String s = "Not connected to DBMS";
			throw new IllegalStateException(s);
		}

		// connect to database
		DBMSUser user = m_sourceServer.getReplicationUser();
		LOG.logInfo("Connecting to server " + m_sourceServer.getServerLabel()
				+ " as user " + user.getUserId() + "...");
		m_conn.connect(user.getUserId(), user.getPassword());
		m_conn.setAutoCommit(false);
		LOG.logInfo("Successfully connected to server");
		LOG.logInfo("Jdbc driver version is "
				+ m_conn.getDatabaseMetadata().getDriverVersion());
	}

	/**
	 * Makes one lock attempt: it advances the backoff stage if due, counts the attempt, locks the
	 * table with the current timeout, reads the server date while locked and commits in the
	 * finally block. It returns the digit-only date, or null when the lock or the date read timed
	 * out or was cancelled; other SQL errors are logged and rethrown to run.
	 */
	private String acquireHighWatermarkTimestamp() throws GdbcSqlException {
		String sHwmTimestamp = null;
		GdbcStatement hwmStatement = null;
		GdbcStatement sybaseDummyStatement = null;
		State prevState = null;

		try {
			getTimeOut();
			LOG.logInfo("Trying to acquire new HWM timestamp for server "
					+ m_sourceServer.getLabel());
			LOG.logInfo("Query timeout = " + m_lQueryTimeout
					+ " Retry interval = " + m_nCurSleepTime / 1000
					+ " seconds");
			// Counted after getTimeOut, so the stage check sees only the attempts from earlier
			// calls.
			m_nNumAttempts++;

			// lock main table
			hwmStatement = m_conn.createStatement(
					DbmsLockProperties.getScrollOption(m_sourceServer),
					DbmsLockProperties.getConcurrency(m_sourceServer));
			String sSql = DbmsLockProperties.getLockSqlStatement(
					m_sourceServer, m_sFullyQualifiedMetabaseOwner);

			// With a zero timeout and isOracle() true, the lock statement gets nowait, so it fails
			// at once instead of blocking.
			if ((m_lQueryTimeout == 0) && (m_sourceServer.isOracle()))
				sSql = sSql + " nowait";
			hwmStatement.setSql(sSql, GdbcStatement.SQL_OTHER);

			if (OmniLogger.isSqlDebugLogging())
				LOG.logSqlDebug("Trying to execute " + sSql + " to lock table");
			setComponentActiveStatement(hwmStatement);
			prevState = setComponentState(State.STATE_WAIT_DBMS);
			// The timeout goes either to the statement as whole seconds or to a separate session
			// statement from setLockTimeout, depending on DbmsLockProperties.
			if (!DbmsLockProperties.isLockTimeOutSupported(m_sourceServer)) {
				hwmStatement.setQueryTimeout((int) m_lQueryTimeout);
			} else
				setLockTimeout();

			// Perform a dummy select before locking the table
			if (m_sourceServer.isSybase())
			{
				sybaseDummyStatement = m_conn.createStatement();
				sybaseDummyStatement.setSql("select 1", GdbcStatement.SQL_OTHER);
				sybaseDummyStatement.execute();
			}

			hwmStatement.execute();

			// Consume the results from SQL Server
			if (m_sourceServer.isMSSQL()) {
				GdbcResultSet rs = hwmStatement.getResultSet();
				if (rs != null)
					rs.close();
			}
			setComponentActiveStatement(null);
			LOG.logInfo("Successfully locked table");

			// get DBMS date
			sHwmTimestamp = getDbmsDate();
			if (sHwmTimestamp != null) {
				LOG.logInfo("New high watermark timestamp is " + sHwmTimestamp);
			}
			// restore prev state
			setComponentState(prevState);
			// Cleared so the finally block does not restore the state a second time.
			prevState = null;
		} catch (GdbcSqlException e) {

			// A timed-out or cancelled lock is not an error here; returning null makes run sleep
			// the current backoff and try again.
			if (e.hasCancelledOperation() || e.hasTimeoutError()) {
				LOG.logInfo("Timeout occurred, unable to get table lock");
				return sHwmTimestamp; // no exception thrown
			} else if (e.hasLostConnectionError()) {
				LOG.logInfo("Unable to get high watermark timestamp, lost connection to the database");
				throw e;
			} else {
				LOG.logInfo("Unable to get high watermark timestamp, due to error: "
						+ e.getMessage());
				throw e;
			}
		} finally {
			setComponentActiveStatement(null);
			try {
				// With auto-commit off, this commit ends the transaction that holds the lock;
				// failures here and in the closes are ignored so the original result or exception
				// still reaches the caller.
				if ((m_conn != null) && (m_conn.isConnected()))
					m_conn.commit();
				if (hwmStatement != null)
					hwmStatement.close();
				if (sybaseDummyStatement != null)
					sybaseDummyStatement.close();
			} catch (GdbcSqlException e) {
			}

			// restore prev state if there was an exception
			if (prevState != null) {
				setComponentState(prevState);
			}
		}
		return sHwmTimestamp;
	}

	/**
	 * Reads the server's current time as text through a prepared query built once per connection;
	 * when isSybase() is true it goes through the stored procedure instead. Any SQL failure closes
	 * and drops the cached statement before rethrowing, so the next call prepares it again.
	 */
	private String getDbmsDate() throws GdbcSqlException {
		State oldState = null;
		GdbcResultSet rs = null;
		String sDbmsDate = null;

		if (m_sourceServer.isSybase()) {
			return getDbmsDateFromProc();
		}

		// The query depends on server type: the isMSSQL() form formats the UTC time itself, and
		// the others call functions under the metabase owner.
		if (m_DbmsDateStmt == null) {
			if (m_sourceServer.isOracle()) {
				m_sDbmsDateQuery = "select " + m_sFullyQualifiedMetabaseOwner
						+ ".omnirepGMTpkg.rp_fetchGMT() from dual";
			} else if (m_sourceServer.isMSSQL()) {
				m_sDbmsDateQuery = "select gmt=convert(char(26), sysutcdatetime(),121)";
			} else
			{
				m_sDbmsDateQuery = "select " + m_sFullyQualifiedMetabaseOwner
						+ ".omnirepGMTproc() from "
						+ m_sFullyQualifiedMetabaseOwner + ".rp_local";
			}
			m_DbmsDateStmt = m_conn.createPreparedStatement(m_sDbmsDateQuery,
					GdbcStatement.SQL_QUERY);
		}

		if (OmniLogger.isSqlDebugLogging()) {
			Object[] args = new Object[] { m_sDbmsDateQuery };
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
		}

		try {
			setComponentActiveStatement(m_DbmsDateStmt);
			oldState = setComponentState(State.STATE_WAIT_DBMS);

			rs = m_DbmsDateStmt.executeQuery();

			if (rs.next()) {
				sDbmsDate = rs.getCharacter(1);
			}
			// Every non-digit character is removed, so for example '12:34:56.7' becomes '1234567';
			// a query that returns no rows gives null.
			if (sDbmsDate != null)
				sDbmsDate = sDbmsDate.replaceAll("[^0-9]", "");
		} catch (GdbcSqlException e) {
			try {
				GdbcPreparedStatement dateStmt = m_DbmsDateStmt;
				m_DbmsDateStmt = null;
				if (dateStmt != null)
					dateStmt.close();
			} catch (GdbcSqlException ex) {
			}

			throw e; // continue to throw the exception
		} finally {
			setComponentActiveStatement(null);
			if (oldState != null) {
				setComponentState(oldState);
			}
		}
		return sDbmsDate;
	}

	private String getDbmsDateFromProc() throws GdbcSqlException {
		String sDbmsDate;
		State oldState = null;

		// Prepared once per connection and kept after failures, so only reset drops it; both out
		// parameters are registered before each call and the first is read as the result.
		if (m_csDateProc == null) {
			m_sDateProc = "{call " + m_sFullyQualifiedMetabaseOwner
					+ ".rp_getdate(?,?)}";
			m_csDateProc = m_conn.createCallableStatement(m_sDateProc);
		}
		m_csDateProc.registerOutParameter(1, 1);
		m_csDateProc.registerOutParameter(2, 4);
		if (OmniLogger.isSqlDebugLogging()) {
			Object[] args = new Object[] { m_sDateProc };
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
		}

		try {
			setComponentActiveStatement(m_csDateProc);
			oldState = setComponentState(State.STATE_WAIT_DBMS);

			m_csDateProc.executeUpdate();
			sDbmsDate = m_csDateProc.getCharacter(1);
		} finally {
			setComponentActiveStatement(null);
			if (oldState != null) {
				setComponentState(oldState);
			}
		}

		return sDbmsDate;
	}

	/**
	 * Once the current stage's attempts are used, this advances the backoff one stage: the timeout
	 * rises 2 s, the sleep rises 2 min, and the attempt count is sized so each stage spans 7200000
	 * ms of sleep. Trace: 60 attempts at 2 min with no timeout, 30 at 4 min with 2 s, 20 at 6 min
	 * with 4 s, and 15 at 8 min with 6 s. After those 15, the timeout is at the 6-second cap, so
	 * everything resets.
	 */
	private void getTimeOut() {
		if (m_nNumAttempts >= m_nDesiredAttempts) {
			if (m_lQueryTimeout < HWM_MAX_QUERYTIMEOUT) {
				m_nNumAttempts = 0;
				m_lQueryTimeout = m_lQueryTimeout + HWM_TIMEOUT_INCREMENT;
				m_nCurSleepTime = m_nCurSleepTime + HWM_SLEEP_INCREMENT;
				if (m_nCurSleepTime != 0) {
					m_nDesiredAttempts = (120 * 60 * 1000) / m_nCurSleepTime;
				} else
					m_nDesiredAttempts = 10;
			} else {
				resetParameters();
			}

		}
	}

	/**
	 * Shares this object's monitor with reset and getHwmTimestamp; statements are closed first,
	 * and m_conn is cleared before closing so it is null even if close fails.
	 */
	private synchronized void disconnect() {
		reset();

		if (m_conn == null)
			return;

		GdbcConnection temp_conn = m_conn;
		m_conn = null;
		try {
			temp_conn.close(false);
		} catch (GdbcSqlException e) {
			// Do nothing
		}
	}

	/**
	 * Each cached statement is detached from its field before closing, so a close failure still
	 * leaves the field null.
	 */
	private synchronized void reset() {
		try {
			GdbcPreparedStatement dateStmt = m_DbmsDateStmt;
			m_DbmsDateStmt = null;
			if (dateStmt != null)
				dateStmt.close();

		} catch (GdbcSqlException e) {
			// Do nothing
		}

		try {
			GdbcCallableStatement dateProc = m_csDateProc;
			m_csDateProc = null;
			if (dateProc != null)
				dateProc.close();

		} catch (GdbcSqlException e) {
			// Do nothing
		}
	}

	/**
	 * Runs the server-specific lock timeout statement built from m_lQueryTimeout on its own
	 * statement, which is closed even when execution fails.
	 */
	void setLockTimeout() throws GdbcSqlException {
		GdbcStatement stmtTimeOut = null;
		String sSql = DbmsLockProperties.getLockTimeoutSqlStatement(
				m_sourceServer, m_lQueryTimeout);

		try {
			stmtTimeOut = m_conn.createStatement();
			stmtTimeOut.setSql(sSql, GdbcStatement.SQL_OTHER);
			LOG.logInfo("Setting lock timeout: " + sSql);
			stmtTimeOut.execute();
			if (OmniLogger.isSqlDebugLogging())
				LOG.logSqlDebug("Lock timeout set successfully");
		} finally {
			if (stmtTimeOut != null)
				stmtTimeOut.close();
		}
	}

	/**
	 * Back to stage one: 60 attempts, no timeout and a two-minute sleep; called after a success
	 * and when the last stage runs out.
	 */
	private void resetParameters() {
		m_nNumAttempts = 0;
		m_nDesiredAttempts = 60;
		m_lQueryTimeout = 0;
		m_nCurSleepTime = HWM_INITIAL_SLEEP_TIME;

	}
}
