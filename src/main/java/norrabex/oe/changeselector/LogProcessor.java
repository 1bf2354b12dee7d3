package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Collection;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.oe.OracleRestartTable;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This is the main class which retrieves the log rows from LogBuffer and send
 * to the pipe.
 */
 public class LogProcessor {

	/*
	 * i18n Messages
	 */
	private final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogProcessor.class);

	// Timeout to wait for the pipe
	private static final long CS_PIPE_WAIT_TIME = 20 * 1000;

	private ArrayList<LogRow> m_arrlLogRows;

	private LogBuffer m_LogBuffer = null;
	private OmniServer m_sourceServer;
	private String m_sMetabaseOwner = "";
	private long m_lCurrentSCN = 0;
	private long m_lCommitSCN = 0;
	private String m_sCommitTimeStamp = null;

	private CsPipeWriter m_logRowWriter;
	private OeComponentIF m_owningCSComponent;
	private StatementExecutor m_statementExecutor = null;
	private GdbcConnection m_conn = null;

	// Transaction cache expire time
	private long m_lCacheExpireTime;

	// Number of rows to be cached
	private int m_nRowCache;

	// Threshold to write a transaction part to the pipe
	private int m_nTransSizeThreshold;

	// Thread id which is processing this log
	private int m_nThreadId;

	/**
	 * The metabase owner stays empty when the server has no metabase info. The RP_LOGON lock
	 * statement is then built without an owner.
	 */
	public LogProcessor(OeComponentIF owningComponent,
			OmniServer sourceServer, RpLogRowPipe LogRowPipe, int nRowCache,
			long lCacheExpireTime, int nTransSizeThreshold, int nThreadId) {

		m_owningCSComponent = owningComponent;
		m_sourceServer = sourceServer;
		m_logRowWriter = LogRowPipe.getPipeWriter();
		m_nRowCache = nRowCache;
		m_lCacheExpireTime = lCacheExpireTime;
		m_nTransSizeThreshold = nTransSizeThreshold;
		m_nThreadId = nThreadId;
		m_arrlLogRows = new ArrayList<LogRow>(5000);
		MetabaseInfo metaInfo = sourceServer.getMetabaseInfo();
		if (metaInfo != null) {
			m_sMetabaseOwner = metaInfo.getOwner();
		}

	}

	/**
	 * 
	 * @param conn
	 *            Connection to Oracle
	 * @param userCache
	 *            Cache for user information
	 * @param tableList
	 *            Filters for the tables
	 * @param restartTable
	 *            Restart Table information
	 * @param bSkipStatusRow
	 *            Skip sending the thread status row
	 * @throws GdbcSqlException
	 * @throws InterruptedException
	 */
	public void initialize(GdbcConnection conn, UserCache userCache,
			CaptureTableList tableList, OracleRestartTable restartTable,
			boolean bSkipStatusRow) throws GdbcSqlException,
			InterruptedException {

		m_conn = conn;
		m_lCurrentSCN = 0;
		m_lCommitSCN = 0;
		m_sCommitTimeStamp = null;
		// A new buffer is built on every call, so anything cached from an earlier run is dropped.
		m_LogBuffer = new LogBuffer(m_sourceServer.getServerId(),
				m_sMetabaseOwner, m_nRowCache, m_lCacheExpireTime,
				m_nTransSizeThreshold, m_nThreadId);
		m_statementExecutor = new StatementExecutor(m_owningCSComponent);
		// Get the min scn from the restart table
		// startUp initializes the m_lCurrentSCN
		startUp(restartTable, userCache, bSkipStatusRow);

		// Populate the partial transactions
		m_LogBuffer.populatePartialTransactions(tableList, m_lCurrentSCN,
				m_conn, m_statementExecutor);
		m_LogBuffer.setLastProcessedCSCN(m_lCommitSCN, m_sCommitTimeStamp);
	}

	/**
	 * Reset the row list and the log buffer
	 */
	public void reset() {
		m_arrlLogRows.clear();
		m_LogBuffer.reset();
	}

	/**
	 * Processes the log block by block and sends the rows to the pipe
	 * 
	 * @param curLog
	 *            Log file information
	 * @param activeThreads
	 *            List of active log threads
	 * @throws GdbcSqlException
	 * @throws CSRuntimeException
	 * @throws InterruptedException
	 * @throws CSLogSwitchException
	 * @throws CS_LogOverWriteException 
	 */
	public void processLog(OracleLog curLog, ActiveThreads activeThreads)
			throws GdbcSqlException, CSRuntimeException, InterruptedException,
			CSLogSwitchException, CS_LogOverWriteException {

		// Runs until the log reaches EOF or shutdown is requested. Each block's completed rows are
		// followed by a min SCN row, plus an EOF row when the block is the last one.
		boolean bDone = false;
		int nTotalRows = 0;

		if (OmniLogger.isSqlDebugLogging())
			LOG.logSqlDebug("DBG: processing log " + curLog.getLogId());
		try {
			while (!bDone && !m_owningCSComponent.isComponentShutdownSet()) {

				// Get the next block from the current log file
				curLog.getNextBlock(m_LogBuffer, activeThreads);

				// Retrieve only the complete transactions rows
				// Transaction whose commit/rollback happen are considered to
				// complete
				m_arrlLogRows.clear();
				m_LogBuffer.getBuffer(m_arrlLogRows);
				int nNumRows = m_arrlLogRows.size();

				if (nNumRows > 0) {

					// Add the MinScn row to the list of rows to be sent
					m_arrlLogRows.add(getMinScnRow(curLog
							.getLastProcessedSCN()));
					// An EOF row is sent only with a block that produced rows. An empty last block
					// gets the separate path below.
					if (curLog.isEOF())
						m_arrlLogRows.add(getEOFRow());
					LogRow[] logRows = m_arrlLogRows.toArray(new LogRow[0]);

					insertWithRetry(logRows);
				}
				nTotalRows += nNumRows;
				if (curLog.isEOF()) {

					bDone = true;
					if (nTotalRows > 0) {
						LOG.logInfo("Rows Sent: (Rows: " + nTotalRows + ")");
					} else {

						// The whole log produced no rows, so a current SCN row and a min SCN row
						// are still sent as two writes. Nothing is sent when the last processed
						// SCN is 0.
						LogRow[] logRows = new LogRow[1];
						long curScn = curLog.getLastProcessedSCN();
						if (curScn > 0) {

							logRows[0] = LogRow.createCurScnRow(curScn,
									m_nThreadId);
							insertWithRetry(logRows);
							logRows[0] = getMinScnRow(curScn);
							insertWithRetry(logRows);
						}
					}
				}
			}
		} finally {
			// In finally so that progress is kept on exceptions or shutdown. The SCN only ever
			// moves forward.
			if (m_lCurrentSCN < curLog.getLastProcessedSCN())
				m_lCurrentSCN = curLog.getLastProcessedSCN();
		}
	}

	public long getCurrentScn() {
		// Removes the thread and sub-SCN digits, so 5000200 / 1000 = 5000.
		return (m_lCurrentSCN / LogMinerConstants.SCN_MULTIPLIER);
	}

	/**
	 * Inserts the log row into the pipe with retry if write attempt fails
	 * 
	 * @param inputLogRowArray
	 *            Array of log rows
	 * @return True if rows can be sent to the pipe
	 * @throws InterruptedException
	 */
	private boolean insertWithRetry(LogRow[] inputLogRowArray)
			throws InterruptedException {

		boolean bRowsAdded = false;
		boolean bFirstTime = true;

		long lEndTime = 0;

		int nRowsSent = 0;
		int nTotalRowsToSend = inputLogRowArray.length;
		int nPipeSize = LogMinerConstants.CS_PIPE_SIZE_HWM;

		LOG.logInfo("Preparing to insert into the datapipe, total rowcount of "
				+ nTotalRowsToSend);

		int nCounter = 0;

		// Retry loop
		while (nRowsSent < nTotalRowsToSend) {
			LogRow[] curArray;

			// For example, 25000 rows go out as 10000, 10000 and 5000. After a failed write the
			// same chunk is retried.
			if (nTotalRowsToSend <= nPipeSize) {

				curArray = inputLogRowArray;

			} else {
				int nStartIndex = nRowsSent;
				int nCopyLenth = nPipeSize;

				if ((nRowsSent + nPipeSize) > nTotalRowsToSend)
					nCopyLenth = nTotalRowsToSend - nRowsSent;
				curArray = new LogRow[nCopyLenth];
				System.arraycopy(inputLogRowArray, nStartIndex, curArray, 0,
						nCopyLenth);

			}

			bRowsAdded = m_logRowWriter.writeRows(curArray);
			if (bRowsAdded) {
				nRowsSent = nRowsSent + curArray.length;
				LOG.logInfo("Total rows sent " + nRowsSent);
				if (nCounter > 0)
					LOG.logInfo(omniMessages.componentRetrySuccessful());
			} else {

				LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());

				long lWaitTime;

				long lCurrentTime;

				// The 20 s deadline is set at the first failure and shared by all later retries.
				// Once it has passed, waits get 0.
				if (bFirstTime) {
					bFirstTime = false;
					long lStartTime = System.currentTimeMillis();
					lEndTime = (CS_PIPE_WAIT_TIME + lStartTime);
					lCurrentTime = lStartTime;
				} else {
					lCurrentTime = System.currentTimeMillis();
				}

				if (lCurrentTime >= lEndTime) {
					lWaitTime = 0;
				} else {
					lWaitTime = (lEndTime - lCurrentTime);
				}

				// The previous state is restored even if the wait throws.
				State oldState = m_owningCSComponent.setComponentState(State.STATE_WAIT_PIPE_WRITE);
				
				try {
					m_logRowWriter.waitTillReady(lWaitTime, curArray.length);
				} finally {
					m_owningCSComponent.setComponentState(oldState);
				}
			}

			nCounter++;
		}

		return bRowsAdded;
	}

	/**
	 * Create and return a min scn row which would send minimum scn to target
	 * 
	 * @return Min scn row
	 */
	private LogRow getMinScnRow(long curScn) {
		long lMinScn = m_LogBuffer.getMinOpenScn();

		// If there are no open transactions remaining or the min open scn is
		// beyond the current scn, set the minscn to the current scn
		if (lMinScn == 0 || lMinScn > curScn)
			lMinScn = curScn;

		// Both the open SCN and the current SCN are 0. This throws an unchecked CSRuntimeException
		// out of processLog.
		if (lMinScn == 0) {
			String sMsg = "Unable to create min_scn row, minscn is 0.";
			LOG.logError(sMsg);
			throw new CSRuntimeException(sMsg);
		}

		LogRow row = LogRow.createMinScnRow(lMinScn, m_nThreadId);
		if (OmniLogger.isSqlDebugLogging())
			LOG.logSqlDebug("Prepared min scn row ");
		return row;

	}

	private LogRow getEOFRow() {

		LogRow row = LogRow.createEofRow(m_nThreadId);
		if (OmniLogger.isSqlDebugLogging())
			LOG.logSqlDebug("Prepared EOF row ");
		return row;
	}

	// Reads the restart table and initializes the user cache, doing the
	// first time startup when no min scn is recorded
	private void startUp(OracleRestartTable restartTable, UserCache userCache,
			boolean bSkipStatusRow) throws GdbcSqlException,
			InterruptedException {

		try {

			restartTable.readRestartTable(m_nThreadId);
			m_lCurrentSCN = restartTable.getMinScn(m_nThreadId);
			m_lCommitSCN = restartTable.getCommitScn(m_nThreadId);
			m_sCommitTimeStamp = restartTable.getCommitTimestamp(m_nThreadId);				

			RpUserCacheTable userCacheTable = RpUserCacheTable
					.createInstance(m_conn, m_sMetabaseOwner,
							m_owningCSComponent);

			// Status 1 marks thread start; shutDown sends status 0.
			if (!bSkipStatusRow) {
				LogRow[] arrLogRow = new LogRow[1];

				arrLogRow[0] = LogRow.createThreadStatusRow(1, m_nThreadId);
				insertWithRetry(arrLogRow);
			}

			// A zero min SCN in the restart table means this thread has never run.
			if (m_lCurrentSCN == 0) {

				// Initialize the userCache from system tables and user_loginids
				// and
				// update the rp_user tables
				processFirstTimeStartup(userCacheTable, userCache);
			} else {

				userCache.populateUserCacheFromTable(userCacheTable);

			}
		} finally {
			// Logged even when startup fails.
			Object[] args = { m_lCurrentSCN };
			LOG.logInfo(omniMessages.csStartScan(args));
		}

	}

	public void shutDown() throws InterruptedException {

		LogRow[] arrLogRow = new LogRow[1];
		// Written before the writer is closed.
		arrLogRow[0] = LogRow.createThreadStatusRow(0, m_nThreadId);

		insertWithRetry(arrLogRow);
			
		m_logRowWriter.close();

	}

	// To get around the dictionary issue we take an exclusive lock on
	// rp_logon table and retrieve the current scn
	// Any thread trying to make insert (logon) into rp_logon will be stuck
	private void lockLogonTable() throws GdbcSqlException {

		// The exclusive lock lasts until the connection commits, which processFirstTimeStartup
		// does after every attempt.
		String sSql = "lock table "
				+ (m_sMetabaseOwner.isEmpty() ? "" : m_sMetabaseOwner + ".")
				+ "RP_LOGON IN EXCLUSIVE MODE ";
		m_statementExecutor.executeSQLcommand(sSql, m_conn, false);

	}

	private void populateUserCacheFromSystem(RpUserCacheTable userCacheTable,
			UserCache userCache) throws GdbcSqlException, InterruptedException {

		LogRow[] arrLogRow = new LogRow[1];

		Collection<UserInfo> userInfoList = userCache
				.populateUserCacheFromSystem(userCacheTable,
						m_statementExecutor, m_conn);
		for (UserInfo userInfo : userInfoList) {

			// Every logon row carries the starting SCN read while the lock was held. The
			// one-element array is reused, and each row is written on its own.
			arrLogRow[0] = LogRow.createLogonRow(1, m_lCurrentSCN, null, null,
					userInfo.getLogonTstamp(), userInfo.getUserName(),
					userInfo.getSerialId(), userInfo.getSessionId(),
					m_nThreadId);

			if (OmniLogger.isSqlDebugLogging())
				LOG.logSqlDebug("Prepared logon row " + arrLogRow[0].toString());
			insertWithRetry(arrLogRow);
		}

	}

	private long getStartingScn() throws GdbcSqlException {

		GdbcStatement stmt = null;
		GdbcResultSet rs = null;

		long lScn = 0;
		String sSql = "select  SYS.DBMS_FLASHBACK.GET_SYSTEM_CHANGE_NUMBER()  "
				+ "from sys.dual ";

		try {
			stmt = m_conn.createStatement();
			stmt.setSql(sSql, GdbcStatement.SQL_QUERY);
			rs = m_statementExecutor.loggedQuery(stmt);

			if (rs.next()) {
				lScn = rs.getLong(1);
			}
		} finally {
			m_statementExecutor.closeResultSet(rs);
			m_statementExecutor.closeStatement(stmt);
		}

		// For example, SCN 5000 on thread 2 gives 5000 * 1000 + 2 * 100 = 5000200. With no result
		// row the value is just the thread part, 200.
		lScn = lScn * LogMinerConstants.SCN_MULTIPLIER;
		long lCurThreadId = m_nThreadId * LogMinerConstants.LM_CSCN_THREADID_MULTIPLIER;
		lScn = lScn + lCurThreadId;
		return (lScn);

	}

	/**
	 * The order is: lock, read the SCN, snapshot logged-on users, then send the min SCN row, so no
	 * logon slips between the SCN and the snapshot. SQL errors are retried 10 times (11 attempts
	 * in all), 30 s apart.
	 */
	private void processFirstTimeStartup(
			RpUserCacheTable userCacheTable, UserCache userCache)
			throws GdbcSqlException, InterruptedException {

		boolean bDone = false;
		boolean bSleep = false;
		int nRetryCount = 0;

		while (!bDone) {
			try {
				lockLogonTable();
				m_lCurrentSCN = getStartingScn();
				populateUserCacheFromSystem(userCacheTable, userCache);
				LogRow[] arrLogRow = new LogRow[1];
				arrLogRow[0] = LogRow.createMinScnRow(m_lCurrentSCN,
						m_nThreadId);
				insertWithRetry(arrLogRow);
				bDone = true;

			} catch (GdbcSqlException se) {
				String errMsg = se.getMessage();
				if (nRetryCount < 10) {
					LOG.logInfo("Retrying startup initialization due to error: "
							+ errMsg);
					nRetryCount++;
					bSleep = true;
				} else {
					bDone = true;
					throw se;
				}
			} finally {
				// Releases the RP_LOGON lock after every attempt, including the last failing one,
				// before the error propagates.
				this.m_conn.commit();
				if (bSleep) {
					bSleep = false;
					Thread.sleep(30000);
				}
			}
		}
	}

}
