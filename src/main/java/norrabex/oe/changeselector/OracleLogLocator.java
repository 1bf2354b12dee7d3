package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class encapsulates the logic to find the next
 * Oracle log to process.  This may be either an Archive
 * log or a Redo log.  Redo logs are searched only as a
 * last resort when the a suitable Archive log was not
 * found.
 * 
 */
public final class OracleLogLocator {
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/** Logger for this class */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleLogLocator.class);

	private final OmniServer m_sourceServer;
	/**
	 * Every query reads views named sys.<owner>_v_..., built by concatenating this owner string
	 * into the SQL.
	 */
	private final String m_sFullyQualifiedMetabaseOwner;

	/** Connection to the source system capture user and R&C connection */
	private final GdbcConnection m_replicationUserConn;

	/**
	 * Connection to the source system that will be used for logminer. May be CDB root connection
	 * if it is a CDB configuration.
	 */
	private final GdbcConnection m_logminerConn;

	/**
	 * 0 means the destinations have not been looked up yet. Both getLog methods call
	 * getArchiveDestInfo while it is 0. Other public methods that read it do not, so they need one
	 * getLog call first.
	 */
	private int m_nArchiveDestID = 0;
	private final int m_nDefaultThreadId;
	private final int m_nContainerId;
	/**
	 * 0 means there is no second active destination, and every alternate-destination search is
	 * skipped.
	 */
	private int m_nAlternateArchiveDestID = 0;

	/** Prepared statements */
	private GdbcPreparedStatement m_psRedoLogStmt = null;
	/**
	 * Each statement is prepared on first use and reused after that. reset() closes the statements
	 * and sets them to null so they are prepared again on the next call.
	 */
	private GdbcPreparedStatement m_psArcLogStmt = null;
	private GdbcPreparedStatement m_psNextRedoLogStmt = null;
	private GdbcPreparedStatement m_psNextArcLogStmt = null;
	private GdbcPreparedStatement m_psGetArcLogStmt = null;
	private GdbcPreparedStatement m_psFirstRedoLogStmt = null;
	private GdbcPreparedStatement m_psGetFirstArcLogStmt = null;
	private GdbcPreparedStatement m_psGetStartDictionary = null;
	private GdbcPreparedStatement m_psGetDictionaryStartScn = null;
	private GdbcPreparedStatement m_psArcLogListStmt = null;
	private GdbcPreparedStatement m_psLogChangedStmt = null;
	private GdbcPreparedStatement m_psLogOverWriteStmt = null;
	private GdbcPreparedStatement m_psArchivePending = null;

	/** Statement executor to execute logged qureies */
	private final StatementExecutor m_stmtExecutor;

	/** User cache object */
	private final UserCache m_userCache;

	/** List of capture tables */
	private final CaptureTableList m_TableList;

	/** List of archive logs */
	private final ArrayList<OracleLog> m_arrlArchiveLogs;

	/** Current archive log associated with previous query for log information. */
	private int m_nCurArchiveLog = 0;

	/** Size of the data in the redo logs to mine during a single pass. */
	private long m_lLogminerBlockSize = 250000000L;
    
	private final CSLogMinerThread m_Owner;

	private final boolean m_bDictionaryInLog;

	/** Query timeout */
	private final int QUERY_TIMEOUT = 1800;
    
	/**
	 * Constructor
	 * @param sourceServer Source server
	 * @param replicationUserConnection GdbcConnection object that represents a connection to the source database
	 * @param cdbRootReplicationUserConn GdbcConnection to the CDB root, used for logminer in a CDB configuration
	 * @param tableList Instance of <code>CaptureTableList</code> containing list of tables being captured
	 * @param csStmtExecutor Instance of <code>StatementExecutor</code> for executing queries
	 * @param userCache Instance of <code>UserCache</code> for caching user objects
	 * @param nThreadId Integer oracle thread id
	 * @param lLogminerBlockSize Long oracle log miner read buffer
	 * @param logMinerThread Owning log miner thread
	 * @param bDictionaryInLog true if the dictionary is read from the logs
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public OracleLogLocator(OmniServer sourceServer, GdbcConnection replicationUserConnection,
			GdbcConnection cdbRootReplicationUserConn, CaptureTableList tableList, StatementExecutor csStmtExecutor,
			UserCache userCache, int nThreadId, long lLogminerBlockSize, CSLogMinerThread logMinerThread,
			boolean bDictionaryInLog) throws GdbcSqlException, InterruptedException {
		m_replicationUserConn = replicationUserConnection;
		m_sourceServer = sourceServer;
		m_stmtExecutor = csStmtExecutor;
		m_bDictionaryInLog = bDictionaryInLog;

		// Logminer must run on the root connection in a CDB, but the container id is read through
		// the replication user's own connection. m_stmtExecutor must be assigned before this
		// point, because getContainerId runs its query through it.
		if (m_sourceServer.isCDB()) {
			m_logminerConn = cdbRootReplicationUserConn; //Logminer must be run from the root con.
			m_nContainerId = getContainerId(m_replicationUserConn);
		} else {
			m_logminerConn = m_replicationUserConn;
			m_nContainerId = 0;
		}

		m_sFullyQualifiedMetabaseOwner = m_sourceServer.getMetabaseInfo().getOwner();
		m_userCache = userCache;
		m_nDefaultThreadId = nThreadId;
		m_TableList = tableList;
		m_arrlArchiveLogs = new ArrayList<>(100);
		m_lLogminerBlockSize = lLogminerBlockSize;
		m_Owner = logMinerThread;
	}

	/**
	 * Reads CON_ID for the session of the given connection. If several rows came back the last one
	 * would win. With no rows the result is 0, the same value used for a non-CDB source.
	 */
	private int getContainerId(GdbcConnection conn) throws GdbcSqlException, InterruptedException {
		int containerId = 0;
		String sSql = "select SYS_CONTEXT('USERENV', 'CON_ID') CON_ID FROM DUAL";

		GdbcPreparedStatement getConIdStmt = conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);

		GdbcResultSet rsConId = null;
		try {
			rsConId = executeDynamicViewQuery(getConIdStmt);
			while (rsConId.next()) {
				containerId = rsConId.getInt(1);
			}
		} finally {
			if (rsConId != null) {
				rsConId.close();
			}
		}
		getConIdStmt.close();
		return containerId;
	}

	/**
	 * Searches the online redo logs to find the log with a matching system
	 * change number(SCN).
	 * 
	 * @param lSCN
	 *            A long representing the system change number
	 * @return OracleLog object containing the name of an online redo log and
	 *         its corresponding log id number or <code>null</code> if a match
	 *         not found.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	private OracleLog getRedoLogForSCN(long lSCN, int nThreadId) throws GdbcSqlException, InterruptedException {
		int nTotalLogCount = 0;
		int currentGroupId = 0;
		long prevGroupId = 0;
		String sSql = "";

		ArrayList<LogInfo> logList = new ArrayList<>();
		GdbcResultSet rsRedoLogInfo = null;

		/**
		 * Query:
		 * select a.MEMBER, b.first_change#, b.sequence#, b.status,
		 * b.archived, a.group# from sys.v_logfile a,
		 * sys.v_log b where a.group# = b.group# and b.status = 'CURRENT'
		 * and b.thread# = ? order by b.sequence# desc
		 */

		if (m_psRedoLogStmt == null) {
			sSql = "select a.MEMBER, b.first_change#, b.sequence#, b.status, "
					+ " b.archived, a.group# from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_logfile a, "
					+ " sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_log b where a.group# = b.group# "
					+ " and b.status = 'CURRENT' and b.thread# = ? order by b.sequence# desc";
			m_psRedoLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}
		try {
			m_psRedoLogStmt.setInt(1, nThreadId);
			rsRedoLogInfo = executeDynamicViewQuery(m_psRedoLogStmt);
			/**
			 * Build an ArrayList of all the online redo logs
			 * Also, sanity check the data dictionary and the
			 * values being returned from Oracle because sometimes
			 * Oracle returns duplicate log names. We don't want
			 * to operate on the same log again.
			 */
			while (rsRedoLogInfo.next()) {
				// If the previous group id and the current group id match, log has been updated!
				currentGroupId = rsRedoLogInfo.getInt(6);
				if (currentGroupId != prevGroupId) {
					logList.add(nTotalLogCount++, new LogInfo(rsRedoLogInfo.getCharacter(1), rsRedoLogInfo.getLong(2), rsRedoLogInfo
							.getInt(3), rsRedoLogInfo.getCharacter(4), currentGroupId));
				}
				// Set the prev variable to equal current in order to check the next record
				prevGroupId = currentGroupId;
			}
		} finally {
			if (rsRedoLogInfo != null) {
				rsRedoLogInfo.close();
			}
		}

		LogInfo[] logInfo = logList.toArray(new LogInfo[0]);
		// An empty result is not reported as null. It is logged and raised as
		// IllegalStateException, so getLog(long, int) and getReOpenLog fail here instead of
		// falling through when no CURRENT log exists for the thread.
		if (logInfo.length <= 0) {
			LOG.logError(omniMessages.csQueryReturnedNoRedoLogs());
			throw new IllegalStateException();
		}
		return searchLogForSCN(logInfo, lSCN, nThreadId);
	}

	/**
	 * Searches the list of archive logs to find the log with a matching system
	 * change number(SCN).
	 * 
	 * @param lSCN
	 *            A long representing the system change number
	 * @return OracleLog object containing the name of an archive log and its
	 *         corresponding log id number or <code>null</code> if a match not
	 *         found.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	private OracleLog getArcLogForSCN(long lSCN, int nArchiveDestID, int nThreadId) throws GdbcSqlException,
			InterruptedException {
		/**
		 * Query String:
		 * select a.name, a.first_change#, a.sequence# from sys.v_archived_log
		 * a, sys.v_database d where d.resetlogs_change#=a.resetlogs_change# and
		 * d.resetlogs_time=a.resetlogs_time and a.dest_id = nArchiveDestID and
		 * a.thread# = nThreadId and a.first_change# <= ? and a.next_change# > ? and
		 * a.status = 'A' and a.archived = 'YES' and a.STANDBY_DEST = 'NO' and
		 * a. name IS NOT NULL
		 */
		long lFirstScn = 0, lNextScn = 0;
		OracleLog oracleLogInfo = null;
		boolean bResult = false;
		String sSql = null;
		boolean bIsDictionary = false;
		String sDictionaryBegin = "";

		// Prepare the query statement.
		if (m_psArcLogStmt == null) {
			// row_number keeps one row per sequence#, the one with the highest stamp, so a log
			// archived more than once to the same destination yields a single candidate.
			sSql = "select * from (select a.name, a.first_change#, a.sequence#, a.status, "
					+ "a.next_change#, a.blocks, a.block_size, a.dictionary_begin, row_number() over (partition by a.sequence# order by a.sequence#,a.stamp desc ) as rownumber "
					+ "from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, "
					+ "sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where "
					+ "d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and "
					+ "a.dest_id = ? and a.thread# =?  and a.first_change# <= ? and a.next_change# > ? "
					+ "and a.status = 'A' "
					+ " and a.archived = 'YES' "
					+ "and a.deleted = 'NO' "
					+ "and a."
					+ "STANDBY_DEST = 'NO' "
					+ "and a.name IS NOT NULL) where rownumber = 1";

			m_psArcLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		// Use prepared statement to execute the query
		m_psArcLogStmt.setInt(1, nArchiveDestID);
		m_psArcLogStmt.setInt(2, nThreadId);
		m_psArcLogStmt.setLong(3, lSCN);
		m_psArcLogStmt.setLong(4, lSCN);

		// Execute the query
		GdbcResultSet rsArcLogInfo = executeDynamicViewQuery(m_psArcLogStmt);

		// Find the log whose SCN range contains the requested SCN
		LOG.logInfo("Processing list of archive logs ...");
		while (rsArcLogInfo.next()) {
			lFirstScn = rsArcLogInfo.getLong(2);
			int nLogId = rsArcLogInfo.getInt(3);
			lNextScn = rsArcLogInfo.getLong(5);
			sDictionaryBegin = rsArcLogInfo.getCharacter(8);
			bIsDictionary = false;

			if ("YES".equals(sDictionaryBegin)) {
				bIsDictionary = true;
			}

			LOG.logInfo("Found archive log logId= " + nLogId + " firstscn=" + lFirstScn + " nextscn=" + lNextScn + " curScn=" + lSCN
					+ " is dictionary=" + bIsDictionary);
			// The query already restricts rows to first_change# <= SCN < next_change#. This
			// repeats that check, and the first row that passes wins.
			if (lSCN < lFirstScn || lSCN >= lNextScn) {
				continue;
			}

			oracleLogInfo = new OracleLog(rsArcLogInfo.getCharacter(1), nLogId, lFirstScn,
					lNextScn, 2, m_logminerConn, m_TableList, m_userCache,
					m_sourceServer, m_stmtExecutor, nThreadId, m_nDefaultThreadId,
					m_nContainerId, m_bDictionaryInLog, bIsDictionary);
			bResult = true;
			// The log size in bytes is blocks times block_size, computed in long. For example,
			// 204800 blocks of 512 bytes gives 104857600, which is passed with the logminer block
			// size (250000000 unless the constructor was given another value).
			long lBlocks = rsArcLogInfo.getLong(6);
			long lBlockSize = rsArcLogInfo.getLong(7);
			oracleLogInfo.setScnBlockSize(lBlocks * lBlockSize, m_lLogminerBlockSize);
			break;
		}
		rsArcLogInfo.close();
		if (!bResult) {
			LOG.logSqlDebug("Result set empty, could not find archived log for SCN " + lSCN);
		}
		return oracleLogInfo;
	}

	/**
	 * Returns name of the redo log for the specified <code>nLogId</code>. The
	 * log is only returned if is still online (ie. not overwritten). Name of
	 * the redo is obtained by querying the <code>MEMBER</code> column of the
	 * V$LOGFILE table.
	 * 
	 * @param nLogId
	 *            int containing an online log id
	 * @return OracleLog object containing the name of an archive log and its
	 *         corresponding log id number or <code>null</code> if a match not
	 *         found.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	private OracleLog getNextRedoLog(int nLogId, int nThreadId) throws GdbcSqlException, InterruptedException {
		OracleLog oracleLogInfo = null;
		GdbcResultSet rsNextRedoLog = null;
		if (m_psNextRedoLogStmt == null) {

			// Build query string
			/**
			 * Query:
			 * select a.MEMBER, b.first_change#, b.sequence#, b.status,
			 * b.group# from sys.v_logfile a, sys.v_log b
			 * where a.group# = b.group# and b.sequence#=? and b.status =
			 * 'CURRENT' and b.thread# = ? and rownum=1
			 */
			String sSql = "select a.MEMBER,  b.first_change#, b.sequence#, b.status, b.group# from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_logfile a,  sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_log b where a.group# = b.group# and  b.sequence#=? and b.status = 'CURRENT' and b.thread# = ? and rownum=1";

			m_psNextRedoLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		m_psNextRedoLogStmt.setInt(1, nLogId);
		m_psNextRedoLogStmt.setInt(2, nThreadId);
		try {
			rsNextRedoLog = executeDynamicViewQuery(m_psNextRedoLogStmt);
			// If it wasn't found, 'next' should return false
			if (rsNextRedoLog.next()) {
				int nSysLogId = rsNextRedoLog.getInt(3);

				// Sanity check the Oracle system view value.
				if (nSysLogId != nLogId) {
					// The sequence is bound in the query, so a different value here means the view
					// returned inconsistent data. That is treated as fatal.
					Object[] args = { String.valueOf(nSysLogId), String.valueOf(nLogId) };
					LOG.logError(omniMessages.csInvalidLogId(args));
					throw new IllegalStateException();
				}
				oracleLogInfo = new OracleLog(rsNextRedoLog.getCharacter(1), nSysLogId, rsNextRedoLog.getLong(2),
						1, m_logminerConn, m_TableList, m_userCache, m_sourceServer, m_stmtExecutor, nThreadId,
						m_nDefaultThreadId, m_nContainerId, m_bDictionaryInLog, rsNextRedoLog.getInt(5));
			}
		} finally {
			if (rsNextRedoLog != null) {
				rsNextRedoLog.close();
			}
		}
		return oracleLogInfo;
	}

	private OracleLog getNextArchiveLog(int nLogId, int nThreadId) throws GdbcSqlException, InterruptedException {
		int nNumLogs = m_arrlArchiveLogs.size();

		if (nNumLogs == 0 || m_nCurArchiveLog >= nNumLogs) {
			// No more logs in the list, go back to DB to refill the list.
			populateArchiveList(nLogId, nThreadId);
			if (m_arrlArchiveLogs.size() == 0) {
				// Archived log was not found
				return findMissingArchiveLog(nLogId, nThreadId);
			}
		}

		// The cache is walked with m_nCurArchiveLog as a cursor. Each call expects nLogId to be
		// the entry at the cursor, so consecutive calls must ask for consecutive sequence numbers
		// without resetting the list in between.
		OracleLog curLogInfo = m_arrlArchiveLogs.get(m_nCurArchiveLog);
		// Here the entry at the cursor is a different sequence than the one asked for. The primary
		// and alternate destinations are queried directly. The cache is cleared in every outcome,
		// so the next call refills it from the database. If nothing is found, the mismatching
		// entry is returned, and getLog(int, int, boolean) detects the mismatch by comparing log
		// ids.
		if (nLogId != curLogInfo.getLogId()) {
			// The actual log being requested is not in the system views.
			if (m_nAlternateArchiveDestID > 0) {
				LOG.logInfo("Missing log sequence number " + nLogId + " at archive destination " + m_nArchiveDestID
					+ " ,checking alternate archive destination " + m_nAlternateArchiveDestID + " ...");
			} else {
				LOG.logInfo("Missing log sequence number " + nLogId + " at archive destination " + m_nArchiveDestID);
			}
			OracleLog tmpLogInfo = findMissingArchiveLog(nLogId, nThreadId);
			if (tmpLogInfo != null && tmpLogInfo.getLogName() != null) {
				curLogInfo = tmpLogInfo;
				m_nCurArchiveLog++;
			} else {
				// Log gap found, but there is nothing we can do about it now. We will get this log
				// later after it has shown up in the data dictionary tables.
				Object[] args = { String.valueOf(nLogId), String.valueOf(curLogInfo.getLogId()) };
				LOG.logWarning(omniMessages.csLogGapFound(args));
			}

			m_arrlArchiveLogs.clear();
		} else if (curLogInfo.getLogName() == null) {
			// The log exists in system views but was deleted from disk.
			if (m_nAlternateArchiveDestID > 0) {
				LOG.logInfo("Log sequence number " + nLogId + " was deleted, checking alternate archive destination " + m_nAlternateArchiveDestID
                        + " ...");
			}
			OracleLog tmpLogInfo = findMissingArchiveLog(nLogId, nThreadId);
			if (tmpLogInfo != null && tmpLogInfo.getLogName() != null) {
				curLogInfo = tmpLogInfo;
				m_nCurArchiveLog++;
			} else {
				LOG.logWarning("Unable to locate deleted archive log on alternate destination");
			}
		} else {
			m_nCurArchiveLog++;
		}
		return curLogInfo;
	}

	/**
	 * 
	 * This method returns the highest sequence with the dictionary begin yes
	 * that is not greater than the specified nEndLogId.
	 */
	public int getDictionaryStartSequence(int nEndLogId) throws GdbcSqlException, InterruptedException {
		String sSql = "";
		GdbcResultSet rsArchLog = null;
		int nDictionarySequence = 0;
		if (m_psGetStartDictionary == null) {
			// Uses the primary destination and the default thread only. A missing or null max
			// comes back as 0.
			sSql = "select max(sequence#) from (select a.sequence#, row_number() over (partition by a.sequence# order by a.sequence#,a.stamp desc ) as rownumber from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and a.DICTIONARY_BEGIN='YES' and a.SEQUENCE# <= ? and a.dest_id = ? and a.thread# = ? ) where rownumber = 1";
			m_psGetStartDictionary = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		try {
			m_psGetStartDictionary.setInt(1, nEndLogId);
			m_psGetStartDictionary.setInt(2, m_nArchiveDestID);
			m_psGetStartDictionary.setInt(3, m_nDefaultThreadId);
			rsArchLog = executeDynamicViewQuery(m_psGetStartDictionary);
			if (rsArchLog.next()) {
				nDictionarySequence = rsArchLog.getInt(1);
			}
		} finally {
			if (rsArchLog != null) {
				rsArchLog.close();
			}
		}
		return nDictionarySequence;
	}

	/**
	 * 
	 * This method will return the most recent Begin Dictionary prior to the
	 * Start SCN from where we will start capturing.
	 */
	public OracleLog getDictionaryStartScn(Long lStartScn, ActiveThreads activeThreads) throws GdbcSqlException, InterruptedException {
		String sSql = "";
		GdbcResultSet rsArchLog = null;
		long lDictionaryScn = 0;
		OracleLog curLog = null;
		ThreadArchiveInfo curThreadInfo = null;
        
        
		if (m_psGetDictionaryStartScn == null) {
			sSql = "select name, first_change#, sequence#, next_change#, thread# from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and a.DICTIONARY_BEGIN='YES' and a.STATUS='A' and a.STANDBY_DEST='NO' and a.NAME is not NULL and a.archived = 'YES' and a.deleted = 'NO' and a.NEXT_CHANGE# < ? and a.dest_id = ? ORDER BY FIRST_CHANGE# DESC ";
			m_psGetDictionaryStartScn = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		try {
			// lStartScn is a boxed Long, and unboxing it here throws NullPointerException if it is
			// null.
			m_psGetDictionaryStartScn.setLong(1, lStartScn);
			m_psGetDictionaryStartScn.setInt(2, m_nArchiveDestID);
			rsArchLog = executeDynamicViewQuery(m_psGetDictionaryStartScn);

			// Rows arrive newest first (first_change# descending) and only logs ending before the
			// start SCN qualify. The first dictionary log belonging to an active, non-draining
			// thread is returned, skipping a thread whose pending restart opens after the start
			// SCN. The result is null if none qualifies.
			while (rsArchLog.next()) {
				String sName = rsArchLog.getCharacter(1);
				lDictionaryScn = rsArchLog.getLong(2);
				int nLogId = rsArchLog.getInt(3);
				long lNextScn = rsArchLog.getLong(4);
				int nThreadId = rsArchLog.getInt(5);

				curThreadInfo = activeThreads.getThreadInfo(nThreadId);
				if (curThreadInfo == null || !curThreadInfo.isActive() || curThreadInfo.isDraining()) {
					LOG.logInfo("Skipping data dictionary, thread is not active for threadId=" + nThreadId + "logid="
		                + nLogId + " logName=" + sName);
					continue;
				}

				if (curThreadInfo.isRestartPending() && curThreadInfo.getOpenScn() > lStartScn) {
					LOG.logInfo("Skipping data dictionary, restart pending for threadId=" + nThreadId + "logid="
							+ nLogId + " logName=" + sName);
					continue;
				}

				LOG.logInfo("Found begin dictionary logId= " + nLogId + " firstscn=" + lDictionaryScn + " nextscn=" + lNextScn
						+ " curScn=" + lStartScn);
				curLog = new OracleLog(sName, nLogId, lDictionaryScn, lNextScn, 2,
						m_logminerConn, m_TableList, m_userCache, m_sourceServer, m_stmtExecutor, nThreadId,
						m_nDefaultThreadId, m_nContainerId, m_bDictionaryInLog, true);
				return curLog;
			}
		} finally {
			if (rsArchLog != null) {
				rsArchLog.close();
			}
		}
		return curLog;
	}

	/**
	 * Returns a list of the current archive log.
	 * 
	 * @param lScn
	 *            A long representing a system change number
	 * @return unmodifiable list of the current archive log.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public List<OracleLog> getArchiveList(long lScn) throws GdbcSqlException, InterruptedException {
		getAllArchiveLogs(lScn);
		// The list returned is an unmodifiable view of the internal cache, not a copy, so later
		// refills and clears by this object show through to the caller.
		return Collections.unmodifiableList(m_arrlArchiveLogs);
	}

	/**
	 * Sleeps thread until nLogId is archived or nMaxRetries is exceeded.
	 * 
	 * @param nLogId
	 *            int A log id that was just overwritten.
	 * @param nMaxRetries
	 *            int Max number of retries, each retry waits 30 sec.
	 * @return true if nLogId is archived, false if nMaxRetries
	 *         exceeded.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */

	public boolean waitForArchive(int nLogId, int nMaxRetries, int nThreadId) throws GdbcSqlException, InterruptedException {

		boolean bRedoArchived = false;
		int nRetryCount = 0;

		// Each failed check sleeps 30 s, including the last one. For example, nMaxRetries=10 means
		// at most 10 checks and 300 s of sleeping. nMaxRetries <= 0 returns false without
		// querying.
		while (!bRedoArchived && nRetryCount++ < nMaxRetries) {
			bRedoArchived = isRedoArchived(nLogId, nThreadId);
			if (!bRedoArchived) {
				LOG.logInfo("Redo log switch detected, waiting for redo log to be archived for LogId="
						+ nLogId);

				// Sleep this thread and wait for the log to be archived.
				Thread.sleep(30000); /* 30 seconds */
			}
		}

		return bRedoArchived;
	}

	/**
	 * 
	 * This method is used to get all the archive logs that have a next SCN greater
	 * than the specified lScn
	 */
	private void getAllArchiveLogs(long lScn) throws GdbcSqlException, InterruptedException {
		OracleLog curLogInfo = null;
		String sSql = "";
		GdbcResultSet rsNextArchLog = null;
		int nSysLogId = 0;
		boolean bIsDictionary = false;
		String sDictionaryBegin = "";
		if (m_psArcLogListStmt == null) {
			// This query has no thread filter, so the list spans every thread. Rows are
			// partitioned by thread# and sequence#, and each entry takes its thread id from the
			// row rather than from a parameter.
			sSql = "select * from (select a.name, a.first_change#, a.sequence#, a.blocks, a.block_size, a.next_change#, a.thread#, a.dictionary_begin, row_number() over (partition by a.thread#, a.sequence# order by a.FIRST_CHANGE# ASC,a.stamp desc ) as rownumber from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and a.NEXT_CHANGE# > ? and a.dest_id = "
					+ m_nArchiveDestID
					+ " and a.STATUS='A' and a.archived = 'YES' and a.deleted = 'NO' AND a.STANDBY_DEST = 'NO' AND a.NAME IS NOT NULL ) where rownumber = 1";

			m_psArcLogListStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		m_psArcLogListStmt.setLong(1, lScn);

		try {
			resetArchiveList();
			rsNextArchLog = executeDynamicViewQuery(m_psArcLogListStmt);
			while (rsNextArchLog.next()) {
				nSysLogId = rsNextArchLog.getInt(3);
				sDictionaryBegin = rsNextArchLog.getCharacter(8);
				bIsDictionary = false;
				if ("YES".equals(sDictionaryBegin)) {
					bIsDictionary = true;
				}
				// Create new OracleLog object for returning to caller.
				curLogInfo = new OracleLog(rsNextArchLog.getCharacter(1), nSysLogId, rsNextArchLog.getLong(2),
						rsNextArchLog.getLong(6), 2, m_logminerConn, m_TableList, m_userCache,
						m_sourceServer, m_stmtExecutor, rsNextArchLog.getInt(7), m_nDefaultThreadId,
						m_nContainerId, m_bDictionaryInLog, bIsDictionary);
				long lBlocks = rsNextArchLog.getLong(4);
				long lBlockSize = rsNextArchLog.getLong(5);
				curLogInfo.setScnBlockSize(lBlocks * lBlockSize, m_lLogminerBlockSize);
				m_arrlArchiveLogs.add(curLogInfo);
			}
		} finally {
			if (rsNextArchLog != null) {
				rsNextArchLog.close();
			}
		}
		m_nCurArchiveLog++;
	}

	/**
	 * 
	 * This method is used to determine if there are ARCHIVES waits pending.
	 */
	public boolean isArchivePending(int nStartLogId, int nEndLogId, int nThreadId) throws GdbcSqlException, InterruptedException {

		boolean bResult = false;
		String sSql = "";

		if (m_psArchivePending == null) {
			// Counts non-current online logs in the sequence range that still show ARCHIVED='NO'.
			// getLog passes the same value as start and end to test one sequence.
			sSql = "select count(*) from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_log  where sequence# >= ? and  sequence# <= ?  and ARCHIVED='NO' and STATUS != 'CURRENT' and thread# = ?";
			m_psArchivePending = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		m_psArchivePending.setInt(1, nStartLogId);
		m_psArchivePending.setInt(2, nEndLogId);
		m_psArchivePending.setInt(3, nThreadId);

		GdbcResultSet rsArchivedCount = executeDynamicViewQuery(m_psArchivePending);
		if (rsArchivedCount.next() && rsArchivedCount.getLong(1) > 0) {
			bResult = true;
		}
		rsArchivedCount.close();
		return bResult;
	}

	/**
	 * Checks if a redo log has been archived.
	 * 
	 * @param nLogId
	 *            int containing a log id
	 * @return true if an archive log with a name was found for the log id,
	 *         false otherwise.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public boolean isRedoArchived(int nLogId, int nThreadId) throws GdbcSqlException, InterruptedException {
		boolean bResult = false;
		// Only the primary destination is consulted. A log present only at the alternate
		// destination counts as not archived.
		OracleLog arcLog = getArchiveLog(nLogId, m_nArchiveDestID, nThreadId);

		if (arcLog != null && arcLog.getLogName() != null) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Returns name of an Oracle log that matches the specified
	 * <code>nLogId</code>. This method determines if the next online log or
	 * next archive log be searched for in an optimal manner.
	 * 
	 * @param nLogId
	 *            int containing an log id
	 * @param bResetArchiveList
	 *            boolean if true resets the internal list (must pass false if
	 *            calling getLog using a LOOP to find multiple logs)
	 * @return OracleLog object containing the name of an archive log and its
	 *         corresponding log id number or <code>null</code> if a match not
	 *         found.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public OracleLog getLog(int nLogId, int nThreadId, boolean bResetArchiveList) throws GdbcSqlException, InterruptedException {
		OracleLog oracleLogInfo = null;
		if (m_nArchiveDestID == 0) {
			getArchiveDestInfo();
		}

		// reset the list whenever we are starting again using a new startLogId
		if (bResetArchiveList) {
			resetArchiveList();
		}

		// Two passes at most. A pass that finds nothing can spend up to 300 s in the
		// pending-archive wait plus a 30 s sleep. The method then returns null, unless the owning
		// thread is shutting down, in which case it returns sooner.
		for (int i = 0; i < 2; i++) {
			oracleLogInfo = getNextArchiveLog(nLogId, nThreadId);

			// A mismatching log id means the requested sequence is not archived yet. Up to 10
			// checks are made 30 s apart (about 300 s) before the list is reset and re-read. If
			// the wait expires, the pass ends at once and skips the redo fallback and the sleep
			// below.
			if (oracleLogInfo != null && oracleLogInfo.getLogId() != nLogId) {
				// The actual log being requested is not in the system views.
				LOG.logInfo("Missing log sequence number for logId: " + nLogId + " retrying query");

				boolean bArchived = waitForArchive(nLogId, 10, nThreadId);

				if (bArchived == false) {
					// Here means the archive wait was timed out for this logid.
					oracleLogInfo = null;
					continue;
				}
				resetArchiveList();
				oracleLogInfo = getNextArchiveLog(nLogId, nThreadId);
			}

			if (oracleLogInfo == null) {
				// Nothing found in the archived log list, try finding the log
				// in the list of online redo logs.
				oracleLogInfo = getNextRedoLog(nLogId, nThreadId);
			}

			if (oracleLogInfo != null) {
				return oracleLogInfo;
			}

			// It may be an archive wait, so check again if the
			// archivelog is pending.
			if (isArchivePending(nLogId, nLogId, nThreadId)) {
				boolean bArchived = waitForArchive(nLogId, 10, nThreadId);
				if (bArchived) {
					resetArchiveList();
					oracleLogInfo = getNextArchiveLog(nLogId, nThreadId);
					return oracleLogInfo;
				}
			}

			// Don't wait for 30 secs if the thread is shutting down.
			if (m_Owner.isShutdownOnEOF()) {
				LOG.logInfo("DBG: detected closed thread after missing log in system view");
				return oracleLogInfo;
			}

			LOG.logInfo("Could not find an entry in system views for logId: " + nLogId + " retrying query");
			Thread.sleep(30000);
		}
		return oracleLogInfo;
	}

	/**
	 * Returns name of an Oracle log that matches the specified <code>SCN</code>
	 * . This method determines if the next <B>online</B> log or next
	 * <B>archive</B> log be searched for in an optimal manner.
	 * 
	 * @param lSCN
	 *            Long containing a system change number (SCN)
	 * @return OracleLog object containing the name of an archive log and its
	 *         corresponding log id number or <code>null</code> if a match not
	 *         found.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public OracleLog getLog(long lSCN, int nThreadId) throws GdbcSqlException, InterruptedException {
		OracleLog oracleLogInfo = null;
		if (m_nArchiveDestID == 0) {
			getArchiveDestInfo();
		}

		// Try 20 times if we have gaps
		for (int i = 0; i < 20; i++) {
			oracleLogInfo = getArcLogForSCN(lSCN, m_nArchiveDestID, nThreadId);
			if (oracleLogInfo == null || oracleLogInfo.getLogName() == null) {
				/**
				 * The archive log is not found in the current archive log
				 * destination and secondary arch destination is present, so
				 * search the archive logs in the secondary arch dest.
				 */
				if (m_nAlternateArchiveDestID != 0) {
					try {
						OracleLog tmpLogInfo = getArcLogForSCN(lSCN, m_nAlternateArchiveDestID, nThreadId);
						if (tmpLogInfo != null && tmpLogInfo.getLogName() != null) {
							oracleLogInfo = tmpLogInfo;
						}
					} catch (GdbcSqlException gse) {
						// A lost connection or timeout on the alternate search is fatal. Any other
						// error only loses the alternate result, and the search falls through to
						// the online redo logs.
						if (gse.hasLostConnectionError() || gse.hasTimeoutError()) {
							throw gse;
						}
						// Search for the log name failed, just log the warning.
						String sMsg = "An error occurred when querying the secondary archive location at destid = "
								+ m_nAlternateArchiveDestID + " Error = " + gse.getMessage();
						LOG.logWarning(sMsg);
					}
				}
			}

			if (oracleLogInfo == null) {
				oracleLogInfo = getRedoLogForSCN(lSCN, nThreadId);
			}
			if (oracleLogInfo != null) {
				break;
			}
			LOG.logInfo("Could not find an entry in system views for SCN: " + lSCN + " retrying query");
			Thread.sleep(30000);
		}
		return oracleLogInfo;
	}

	/**
	 * Gets an instance of <code>OracleLog</code> that contains the metadata of
	 * a valid log file that contains the specified open scn. The archive logs
	 * and then the redo logs are searched for the open scn; if neither holds
	 * it, the first archive log and then the first redo log with a first_scn
	 * greater than the open scn is returned.
	 * 
	 * @param lOpenScn
	 *            Open scn of the capture task
	 * @param nThreadId Oracle thread id
	 * @return OracleLog object containing the name of an archive log and its
	 *         corresponding log id number or <code>null</code> if a match not
	 *         found.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public OracleLog getReOpenLog(long lOpenScn, int nThreadId) throws GdbcSqlException, InterruptedException {
		OracleLog reopenLog = null;

		// The search runs in this order: the archive log containing the SCN, the current redo log
		// containing it, the first archive log starting after it, and the first redo log starting
		// after it. Only the primary destination is used, and getArchiveDestInfo is not called
		// here, so m_nArchiveDestID must already be set.
		reopenLog = getArcLogForSCN(lOpenScn, m_nArchiveDestID, nThreadId);
		if (reopenLog == null || reopenLog.getLogName() == null) {
			reopenLog = getRedoLogForSCN(lOpenScn, nThreadId);
		}

		if (reopenLog == null || reopenLog.getLogName() == null) {
			reopenLog = getFirstArchiveLog(lOpenScn, m_nArchiveDestID, nThreadId);
		}

		if (reopenLog == null || reopenLog.getLogName() == null) {
			reopenLog = getFirstRedoLog(lOpenScn, nThreadId);
		}
		return reopenLog;
	}

	/*
	 * This routine gets the very first archived log with first_change# greater
	 * than the specified CaptureTask's Open SCN. Once such an archived log is
	 * found, the caller can be reasonably sure that the SCN being searched for
	 * will reside here.
	 */
	private OracleLog getFirstArchiveLog(long lOpenScn, int nArchiveDestID, int nThreadId) throws GdbcSqlException, InterruptedException {

		String sSql = "";
		OracleLog oracleLogInfo = null;
		GdbcResultSet rsArchLog = null;
		boolean bIsDictionary = false;
		String sDictionaryBegin = "";

		if (m_psGetFirstArcLogStmt == null) {
			sSql = "select * from (select a.name, a.first_change#, a.sequence#, a.blocks, a.block_size, a.next_change#, a.dictionary_begin, row_number() over (partition by a.sequence# order by a.sequence#,a.stamp desc ) as rownumber from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and "
					+ " a.first_change# > ? and a.dest_id = ? and a.thread# = ? and a.STANDBY_DEST='NO' and "
					+ "a.deleted = 'NO' and a.archived = 'YES' and a.status = 'A' and a.NAME IS NOT NULL) where rownumber = 1";

			m_psGetFirstArcLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		try {
			m_psGetFirstArcLogStmt.setLong(1, lOpenScn);
			m_psGetFirstArcLogStmt.setInt(2, nArchiveDestID);
			m_psGetFirstArcLogStmt.setInt(3, nThreadId);
			rsArchLog = executeDynamicViewQuery(m_psGetFirstArcLogStmt);
			// Only the first row returned is used. There is no outer ORDER BY, so "first" is
			// whatever order the view yields.
			if (rsArchLog.next()) {
				sDictionaryBegin = rsArchLog.getCharacter(7);
				if ("YES".equals(sDictionaryBegin)) {
					bIsDictionary = true;
				}
				oracleLogInfo = new OracleLog(rsArchLog.getCharacter(1), rsArchLog.getInt(3),
						rsArchLog.getLong(2), rsArchLog.getLong(6), 2, m_logminerConn,
						m_TableList, m_userCache, m_sourceServer, m_stmtExecutor, nThreadId,
						m_nDefaultThreadId, m_nContainerId, m_bDictionaryInLog, bIsDictionary);
				long lBlocks = rsArchLog.getLong(4);
				long lBlockSize = rsArchLog.getLong(5);
				oracleLogInfo.setScnBlockSize(lBlocks * lBlockSize, m_lLogminerBlockSize);
			}
		} finally {
			if (rsArchLog != null) {
				rsArchLog.close();
			}
		}
		return oracleLogInfo;
	}

	/*
	 * This routine gets the very first redo log that is still online with the
	 * first_change# greater than the specified CaptureTask's Open SCN. Once
	 * such a redo log is found, the caller can be reasonably sure that the
	 * SCN being searched for will reside here.
	 */
	private OracleLog getFirstRedoLog(long lOpenScn, int nThreadId) throws GdbcSqlException, InterruptedException {
		OracleLog oracleLogInfo = null;
		GdbcResultSet rsNextRedoLog = null;
		String sSql = "";
		// Matches any group status whose first_change# is above the open SCN. rownum=1 takes
		// whichever row comes first.
		if (m_psFirstRedoLogStmt == null) {

			// Build query string
			/**
			 * Query:
			 * select a.MEMBER, b.first_change#, b.sequence#, b.status,
			 * b.group# from sys.v_logfile a, sys.v_log b where
			 * a.group# = b.group# and b.first_change# > ? and b.thread# = ?
			 * and rownum=1
			 */
			sSql = "select a.MEMBER,  b.first_change#, b.sequence#, b.status, b.group# from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_logfile a,  sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_log b where a.group# = b.group# and  b.first_change#> ? and b.thread# = ? and rownum=1";

			m_psFirstRedoLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		m_psFirstRedoLogStmt.setLong(1, lOpenScn);
		m_psFirstRedoLogStmt.setInt(2, nThreadId);
		try {
			rsNextRedoLog = executeDynamicViewQuery(m_psFirstRedoLogStmt);

			// If it wasn't found, 'next' should return false
			if (rsNextRedoLog.next()) {
				oracleLogInfo = new OracleLog(rsNextRedoLog.getCharacter(1), rsNextRedoLog.getInt(3),
						rsNextRedoLog.getLong(2), 1, m_logminerConn, m_TableList,
						m_userCache, m_sourceServer, m_stmtExecutor, nThreadId, m_nDefaultThreadId,
						m_nContainerId, m_bDictionaryInLog, rsNextRedoLog.getInt(5));
			}
		} finally {
			if (rsNextRedoLog != null) {
				rsNextRedoLog.close();
			}
		}
		return oracleLogInfo;
	}

	/*
	 * This method will find the log that contains the lSCN given that the
	 * maximums and minimums for the logs are cached
	 */
	private OracleLog searchLogForSCN(LogInfo[] logInfo, long lSCN, int nThreadId) {
		OracleLog oracleLog = null;

		// Check the results appropriately.
		// Get position of SCN matching log
		int logPosition = -1;
		int i; // loop counters

		if (logInfo.length <= 0) {
			return null;
		}

		// logInfo is ordered by sequence# descending, so first SCNs fall from index 0 onward. For
		// example, with first SCNs [500, 300, 100]: an SCN of 350 matches at i=0 (350 <= 500 and
		// 350 > 300) and selects index 1. An SCN of 300 selects index 1 through the equality
		// check. An SCN of 600 selects index 0.
		if (lSCN >= logInfo[0].getFirstSCN()) {
			logPosition = 0;
		} else if (lSCN > logInfo[logInfo.length - 1].getFirstSCN()) {
			for (i = 0; i < logInfo.length; i++) {
				if (lSCN == logInfo[i].getFirstSCN()) {
					logPosition = i;
					break;
				}
				if (lSCN <= logInfo[i].getFirstSCN() && i + 1 < logInfo.length && lSCN > logInfo[i + 1].getFirstSCN()) {
					logPosition = i + 1;
					break;
				}
				if (i + 1 < logInfo.length && lSCN == logInfo[i + 1].getFirstSCN()) {
					logPosition = i + 1;
					break;
				}
			}
		} else {
			logPosition = -1;
		}

		if (logPosition != -1) {
			oracleLog = new OracleLog(logInfo[logPosition].getLogName(), logInfo[logPosition].getLogId(),
					logInfo[logPosition].getFirstSCN(), 1, m_logminerConn,
					m_TableList, m_userCache, m_sourceServer, m_stmtExecutor, nThreadId,
					m_nDefaultThreadId, m_nContainerId, m_bDictionaryInLog,
					logInfo[logPosition].getGroupNumber());
		}
		return oracleLog;
	}

	/**
	 * Returns true if the specified OracleLog object did change.
	 * 
	 * @param oracleLog
	 *            The OracleLog object that is to be tested.
	 * @param nThreadId Oracle thread id
	 * @return true if the specified OracleLog object did change.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public boolean didRedoLogChange(OracleLog oracleLog, int nThreadId) throws GdbcSqlException, InterruptedException {
		boolean bResult = false;
		if (m_psLogChangedStmt == null) {
			// Query String:
			// select count(*) from sys.v_log where sequence# > ? and thread# = ?
			String sSql = "select count(*) from sys." + m_sFullyQualifiedMetabaseOwner + "_v_log  where sequence# > ? and thread# = ?";

			m_psLogChangedStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		// True once any log of the thread has a higher sequence#, meaning at least one log switch
		// has happened since this log.
		m_psLogChangedStmt.setInt(1, oracleLog.getLogId());
		m_psLogChangedStmt.setInt(2, nThreadId);
		GdbcResultSet rsLogChanged = executeDynamicViewQuery(m_psLogChangedStmt);

		if (rsLogChanged.next() && rsLogChanged.getLong(1) > 0) {
			bResult = true;
		}
		rsLogChanged.close();
		return bResult;
	}

	/**
	 * Returns true if the specified OracleLog object was overwritten.
	 * 
	 * @param oracleLog
	 *            The OracleLog object that is to be tested.
	 * @param nThreadId Oracle thread id
	 * @return true if the specified OracleLog object was overwritten.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	public boolean isRedoOverWrite(OracleLog oracleLog, int nThreadId) throws GdbcSqlException, InterruptedException {
		boolean bResult = false;
		String sSql = "";
		if (m_psLogOverWriteStmt == null) {
			sSql = "select count(*) from sys." + m_sFullyQualifiedMetabaseOwner + "_v_log  where sequence# > ? and thread# = ? and group#=?";

			m_psLogOverWriteStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		// Set the INT variable which corresponds to the group# of the current
		// group
		m_psLogOverWriteStmt.setInt(1, oracleLog.getLogId());
		m_psLogOverWriteStmt.setInt(2, nThreadId);
		m_psLogOverWriteStmt.setInt(3, oracleLog.getGroupNumber());

		// Execute the Prepared Statement
		GdbcResultSet rsLogOverWrite = executeDynamicViewQuery(m_psLogOverWriteStmt);

		// If log file has been overwritten, the count should be > 0
		if (rsLogOverWrite.next() && rsLogOverWrite.getLong(1) > 0) {
			bResult = true;
		}
		rsLogOverWrite.close();
		return bResult;
	}

	/**
	 * Deallocates the prepared statement so memory can be freed.
	 */
	public void reset() {
		resetArchiveList();
		try {
			if (m_psRedoLogStmt != null) {
				m_psRedoLogStmt.close();
			}
			if (m_psArcLogStmt != null) {
				m_psArcLogStmt.close();
			}
			if (m_psNextRedoLogStmt != null) {
				m_psNextRedoLogStmt.close();
			}
			if (m_psNextArcLogStmt != null) {
				m_psNextArcLogStmt.close();
			}
			if (m_psGetArcLogStmt != null) {
				m_psGetArcLogStmt.close();
			}
			if (m_psGetFirstArcLogStmt != null) {
				m_psGetFirstArcLogStmt.close();
			}
			if (m_psFirstRedoLogStmt != null) {
				m_psFirstRedoLogStmt.close();
			}
			if (m_psGetStartDictionary != null) {
				m_psGetStartDictionary.close();
			}
			if (m_psGetDictionaryStartScn != null) {
				m_psGetDictionaryStartScn.close();
			}
			if (m_psArcLogListStmt != null) {
				m_psArcLogListStmt.close();
			}
			if (m_psLogChangedStmt != null) {
				m_psLogChangedStmt.close();
			}
			if (m_psLogOverWriteStmt != null) {
				m_psLogOverWriteStmt.close();
			}
		} catch (GdbcSqlException e) {
			// We're only trying to deallocate cursors, not a big deal.
			return;
		} finally {
			m_psRedoLogStmt = null;
			m_psArcLogStmt = null;
			m_psNextRedoLogStmt = null;
			m_psNextArcLogStmt = null;
			m_psGetArcLogStmt = null;
			m_psGetFirstArcLogStmt = null;
			m_psFirstRedoLogStmt = null;
			m_psGetStartDictionary = null;
			m_psGetDictionaryStartScn = null;
			m_psArcLogListStmt = null;
			m_psLogChangedStmt = null;
			m_psLogOverWriteStmt = null;
		}
	}

	/**
	 * Clears the cached archive log list and its position.
	 */
	public void resetArchiveList() {
		// Resets the cursor together with the list, because a nonzero cursor over an empty list
		// triggers a refill anyway but would index past a smaller new list.
		m_nCurArchiveLog = 0;
		m_arrlArchiveLogs.clear();
	}

	/**
	 * Get the archive destination info.
	 */
	private void getArchiveDestInfo() throws GdbcSqlException, InterruptedException {
		int nDestNumber = 0;
		GdbcResultSet rsDestId = null;
		GdbcStatement gdbcStmt = null;
		String sSql = "select dest_id from sys." + m_sFullyQualifiedMetabaseOwner
				+ "_v_archive_dest where status='VALID' and schedule='ACTIVE' and rownum <= 2 order by dest_id ";
		try {
			gdbcStmt = m_replicationUserConn.createStatement();
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);

			rsDestId = executeDynamicViewQuery(gdbcStmt);

			// The first row becomes the primary destination and the second, if present, the
			// alternate. No rows throws IllegalStateException and leaves m_nArchiveDestID at 0, so
			// the next getLog call repeats the lookup.
			while (rsDestId.next() && ++nDestNumber <= 2) {
				if (nDestNumber == 1) {
					m_nArchiveDestID = rsDestId.getInt(1);
					LOG.logInfo("Primary Archive destination ID = " + m_nArchiveDestID);
				} else {
					m_nAlternateArchiveDestID = rsDestId.getInt(1);
					LOG.logInfo("Alternate Archive destination ID = " + m_nAlternateArchiveDestID);
                    
				}
                
			}

			if (nDestNumber == 0) {
				LOG.logError("No active archive destinations found");
				throw new IllegalStateException();
			}
		}

		finally {
			if (rsDestId != null) {
				rsDestId.close();
			}
			if (gdbcStmt != null) {
				gdbcStmt.close();
			}
		}
		return;
	}

	/**
	 * Executes the specified statement, with logging and context checking.
	 * 
	 * @param stmt
	 *            a prepared statement that executes a query on Oracle dynamic
	 *            view.
	 * @exception GdbcSqlException If a SQL error occurs
	 * @exception InterruptedException
	 *                If the task manager has requested this thread to stop
	 *                execution
	 */
	private GdbcResultSet executeDynamicViewQuery(GdbcStatement stmt) throws GdbcSqlException, InterruptedException {
		// Errors that report a lost connection or a timeout are rethrown at once. Any other
		// GdbcSqlException is retried after a 10 s sleep, up to 10 times. That means 11 attempts
		// and about 100 s of sleeping before the busy message is logged and the last error is
		// rethrown. An InterruptedException from the sleep propagates, which is how a shutdown
		// request ends the wait.
		boolean bDone = false;
		GdbcResultSet rs = null;
		int nRetryCount = 0;
		while (!bDone) {
			try {
				rs = m_stmtExecutor.loggedQuery(stmt, QUERY_TIMEOUT);
				bDone = true;
			} catch (GdbcSqlException se) {
				if (se.hasLostConnectionError() || se.hasTimeoutError()) {
					throw se;
				} else if (nRetryCount < 10) { // Retry 10 times before throwing the exception
					nRetryCount++;
					// sleep for 10 sec before trying the dynamic view again
					Thread.sleep(10000);
				} else {
					Object[] args = { stmt.getSqlString() };
					LOG.logError(omniMessages.csResourceBusy(args));
					throw se;
				}
			}
		}
		return rs;
	}

	/**
	 * Adds the archived logs for the specified list.
	 * 
	 * @param nLogId
	 *            int containing the sequence# as a key to search for the
	 *            archived logs.
	 * @throws GdbcSqlException If a SQL error occurs
	 * @throws InterruptedException If a shutdown request is issued
	 */
	private void populateArchiveList(int nLogId, int nThreadId) throws GdbcSqlException, InterruptedException {
		GdbcResultSet rsNextArchLog = null;
		boolean bIsDictionary = false;
		String sDictionaryBegin = "";

		if (m_psNextArcLogStmt == null) {
			String sSql = "select * from (select a.name, a.first_change#, a.sequence#, a.blocks,  a.block_size, a.next_change#, a.dictionary_begin, row_number() over (partition by a.sequence# order by a.sequence#,a.stamp desc ) as rownumber from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and"
					+ " a.sequence# >= ? and a.dest_id = " + m_nArchiveDestID + " and a.thread# = ? and a.archived = 'YES' "
					+ "and a.deleted = 'NO' and a.status = 'A' and a.STANDBY_DEST = 'NO' and  a.name IS NOT NULL ) where rownumber = 1";
			m_psNextArcLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		m_psNextArcLogStmt.setInt(1, nLogId);
		m_psNextArcLogStmt.setInt(2, nThreadId);

		try {
			// The list and cursor are cleared before the query. If the query throws, the cache is
			// left empty rather than stale.
			resetArchiveList();
			rsNextArchLog = executeDynamicViewQuery(m_psNextArcLogStmt);

			while (rsNextArchLog.next()) {
				// Create new OracleLog object for returning to caller.
				int nSysLogId = rsNextArchLog.getInt(3);
				sDictionaryBegin = rsNextArchLog.getCharacter(7);
				bIsDictionary = false;
				if ("YES".equals(sDictionaryBegin)) {
					bIsDictionary = true;
				}
				OracleLog oracleLogInfo = new OracleLog(rsNextArchLog.getCharacter(1), nSysLogId, rsNextArchLog.getLong(2),
						rsNextArchLog.getLong(6), 2, m_logminerConn, m_TableList, m_userCache,
						m_sourceServer, m_stmtExecutor, nThreadId, m_nDefaultThreadId, m_nContainerId,
						m_bDictionaryInLog, bIsDictionary);
				long lBlocks = rsNextArchLog.getLong(4);
				long lBlockSize = rsNextArchLog.getLong(5);
				oracleLogInfo.setScnBlockSize(lBlocks * lBlockSize, m_lLogminerBlockSize);
				if (oracleLogInfo != null) {
					m_arrlArchiveLogs.add(oracleLogInfo);
				}
			}
		} finally {
			if (rsNextArchLog != null) {
				rsNextArchLog.close();
			}
		}
	}

	/**
	 * Searches the primary destination, then the alternate if one exists. Without an alternate,
	 * the primary result is returned even when it is null. A non-fatal error at the alternate is
	 * logged and the primary result is kept.
	 */
	private OracleLog findMissingArchiveLog(int nLogId, int nThreadId) throws GdbcSqlException, InterruptedException {
		OracleLog tmpLogInfo = getArchiveLog(nLogId, m_nArchiveDestID, nThreadId);
		if (tmpLogInfo != null && tmpLogInfo.getLogName() != null) {
			// Return logName and sequence number from primary arch dest.
			return tmpLogInfo;
		}
        
		// Search the secondary arch dest
		if (m_nAlternateArchiveDestID <= 0) {
			return tmpLogInfo;
		}

		try {
			tmpLogInfo = getArchiveLog(nLogId, m_nAlternateArchiveDestID, nThreadId);
			if (tmpLogInfo != null) {
				LOG.logInfo("Found log sequence number " + nLogId + " at alternate archive destination " + m_nAlternateArchiveDestID);
			}
		} catch (GdbcSqlException gse) {
			// Search for the log name failed, just log the warning.
			if (gse.hasLostConnectionError() || gse.hasTimeoutError()) {
				throw gse;
			}
			String sMsg = "An error occurred when querying the secondary archive location at destid = "
					+ m_nAlternateArchiveDestID + " Error = " + gse.getMessage();
			LOG.logWarning(sMsg);
		}
		return tmpLogInfo;
	}

	/**
	 * Looks only at the primary destination, as set by the last getArchiveDestInfo call.
	 */
	public OracleLog getArchiveLog(int nLogId, int nThreadId) throws GdbcSqlException, InterruptedException {
		return getArchiveLog(nLogId, m_nArchiveDestID, nThreadId);
	}

	private OracleLog getArchiveLog(int nLogId, int nArchiveDestID, int nThreadId) throws GdbcSqlException, InterruptedException {
		String sSql = "";
		OracleLog oracleLogInfo = null;
		GdbcResultSet rsArchLog = null;
		boolean bIsDictionary = false;
		String sDictionaryBegin = "";
        
        
		if (m_psGetArcLogStmt == null) {
			sSql = "select * from (select a.name, a.first_change#, a.sequence#, a.blocks, a.block_size, a.next_change#, a.dictionary_begin, row_number() over (partition by a.sequence# order by a.sequence#,a.stamp desc ) as rownumber from sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_archived_log a, sys."
					+ m_sFullyQualifiedMetabaseOwner
					+ "_v_database d where d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time and "
					+ " a.sequence# = ? and a.dest_id = ? and a.thread# = ?"
					+ " and a.STANDBY_DEST='NO' and a.deleted = 'NO' and a.name IS NOT NULL and a.archived = 'YES' and a.status = 'A' ) where rownumber = 1";

			m_psGetArcLogStmt = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		}

		try {
			m_psGetArcLogStmt.setInt(1, nLogId);
			m_psGetArcLogStmt.setInt(2, nArchiveDestID);
			m_psGetArcLogStmt.setInt(3, nThreadId);
			rsArchLog = executeDynamicViewQuery(m_psGetArcLogStmt);
			if (rsArchLog.next()) {
				sDictionaryBegin = rsArchLog.getCharacter(7);
				if ("YES".equals(sDictionaryBegin)) {
					bIsDictionary = true;
				}
				oracleLogInfo = new OracleLog(rsArchLog.getCharacter(1), rsArchLog.getInt(3),
						rsArchLog.getLong(2), rsArchLog.getLong(6), 2, m_logminerConn,
						m_TableList, m_userCache, m_sourceServer, m_stmtExecutor, nThreadId,
						m_nDefaultThreadId,
						m_nContainerId, m_bDictionaryInLog, bIsDictionary);
				long lBlocks = rsArchLog.getLong(4);
				long lBlockSize = rsArchLog.getLong(5);
				oracleLogInfo.setScnBlockSize(lBlocks * lBlockSize, m_lLogminerBlockSize);
			}
		} finally {
			if (rsArchLog != null) {
				rsArchLog.close();
			}
		}
		return oracleLogInfo;
	}
}
