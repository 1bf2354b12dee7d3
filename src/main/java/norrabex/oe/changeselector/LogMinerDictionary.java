/*
 * Locates the archived redo logs that hold a LogMiner data dictionary and registers them, per
 * active thread, with the log miner before mining starts. getDictionaryStartScn must run first,
 * since it records the dictionary start log that validateStartLogs later looks for.
 * loadDictionaryLogs then adds the listed logs below each thread's startup log and fetches any
 * missing sequences one at a time. waitForArchive controls the sleeps and the point at which that
 * fetching gives up.
 */
package norrabex.oe.changeselector;

import java.util.Collection;
import java.util.List;

import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;

public class LogMinerDictionary {

	private final static OmniLogger LOG = OmniLogger
			.getOmniLogger(LogMinerDictionary.class);

	private final OracleLogLocator m_LogLocator;
	private final OracleLogMiner m_LogMiner;
	/**
	 * Set by getDictionaryStartScn and read by validateStartLogs; without the earlier call it is
	 * null when validation dereferences it.
	 */
	private OracleLog m_DictionaryStartLog;

	public static LogMinerDictionary createInstance(
			OracleLogLocator logLocator, OracleLogMiner logMiner) {
		return (new LogMinerDictionary(logLocator, logMiner));
	}

	private LogMinerDictionary(OracleLogLocator logLocator,
			OracleLogMiner logMiner) {
		m_LogLocator = logLocator;
		m_LogMiner = logMiner;
	}

	public long getDictionaryStartScn(Long lCurScn, ActiveThreads activeThreads)
			throws GdbcSqlException, InterruptedException, CSRuntimeException {

		long lDictionaryStartScn = 0;
		try {
			m_DictionaryStartLog = m_LogLocator.getDictionaryStartScn(lCurScn,
					activeThreads);

			if (m_DictionaryStartLog != null) {
				lDictionaryStartScn = m_DictionaryStartLog.getFirstSCN();
				LOG.logInfo("FindDictionaryStart: found dictionary start scn= "
						+ lDictionaryStartScn);
			}
			// Zero covers both a missing log and a log whose first SCN is 0; either way the caller
			// gets a CSRuntimeException.
			if (lDictionaryStartScn == 0) {
				String sMsg = "FindDictionaryStart: could not find dictionary"
						+ " for SCN = " + lCurScn;
				throw new CSRuntimeException(sMsg);
			}

			return lDictionaryStartScn;

		} catch (GdbcSqlException ge) {
			String sMsg = "FindDictionaryStart: could not find dictionary for SCN = "
					+ lCurScn + " error = " + ge.getMessage();
			throw new CSRuntimeException(sMsg);
		}
	}

	public void loadDictionaryLogs(long lStartScn, ActiveThreads threadList)
			throws GdbcSqlException, InterruptedException, CSRuntimeException {

		int nCurLogId = 0;
		int nMaxRetries = 10;
		int nLastLog;
		int nRetryCount;
		ThreadArchiveInfo curThreadInfo = null;

		List<OracleLog> dictionaryStartLogs = m_LogLocator
				.getArchiveList(lStartScn);
		// Validation happens before any log is added, so a list lacking the dictionary log
		// registers nothing.
		validateStartLogs(dictionaryStartLogs, lStartScn);
		try {
			// Only the first log actually added opens a new list; every later add appends to it.
			boolean bStartNewList = true;
			nLastLog = 0;
			for (OracleLog curLog : dictionaryStartLogs) {
				nCurLogId = curLog.getLogId();
				curThreadInfo = threadList.getThreadInfo(curLog.getThreadId());
				if (!curThreadInfo.isActive()) {
					continue;
				}
				// Logs at or past the startup log are skipped; e.g. startup sequence 105 gives
				// nLastLog 104, so 104 is still added and 105 is not.
				nLastLog = curThreadInfo.getStartupLog().getLogId() - 1;
				if (nCurLogId > nLastLog) {
					continue;
				}

				curThreadInfo.addLogfile(curLog, bStartNewList, m_LogMiner);
				bStartNewList = false;
				curThreadInfo.setNextLog(curLog);
				LOG.logInfo("Adding logfile for startup, sequence#= "
						+ curLog.getLogId() + " name = " + curLog.getLogName());

			}

			// add more logs to start from
			Collection<ThreadArchiveInfo> allThreads = threadList
					.getAllThreadInfo();
			// Second pass fills gaps between each active thread's current log and its startup log
			// by fetching sequences individually.
			for (ThreadArchiveInfo curThread : allThreads) {

				if (!curThread.isActive()) {
					continue;
				}

				OracleLog curLog = curThread.getCurrentLog();
				if (curLog == null) {
					continue;
				}

				nCurLogId = curLog.getLogId();
				nLastLog = curThread.getStartupLog().getLogId() - 1;
				nRetryCount = 0;
				// e.g. current log 100 and startup log 105 give nLastLog 104, so sequences 101 to
				// 103 are requested.
				nCurLogId = nCurLogId + 1;
				boolean bDone = false;
				// The retry count rises only on passes that find no log and restarts after a log is
				// found. Only sequences strictly below nLastLog are fetched here.
				while (!bDone && (nCurLogId < nLastLog)
						&& (nRetryCount < nMaxRetries)) {

					// Called before every fetch attempt, so each attempt that is not aborted is
					// preceded by a 30 second sleep.
					bDone = waitForArchive(nCurLogId, nLastLog, nRetryCount,
							curLog.getThreadId());
					if (bDone) {
						String sMsg = "Required archive log not found, missing sequence# = "
								+ nCurLogId;
						throw new CSRuntimeException(sMsg);
					}
					OracleLog nextLog = m_LogLocator.getArchiveLog(nCurLogId,
							curLog.getThreadId());
					if (nextLog != null) {
						curLog = nextLog;
						nCurLogId = nCurLogId + 1;
						nRetryCount = 0;
						curThread.addLogfile(curLog, false, m_LogMiner);

						curThread.setNextLog(curLog);
						LOG.logInfo("Adding logfile for startup, sequence#= "
								+ curLog.getLogId() + " name = "
								+ curLog.getLogName());

					} else {
						// With archiving pending the loop stops after nMaxRetries misses; with
						// none pending waitForArchive ends it sooner.
						nRetryCount++;
					}

				}

				LOG.logInfo("All archive logs have been loaded, last logid = "
						+ nLastLog);
			}

		} catch (GdbcSqlException ge) {
			String sMsg = "Error adding required data dictionary archive log"
					+ " sequence# = " + nCurLogId + " error msg="
					+ ge.getMessage();
			throw new CSRuntimeException(sMsg);
		}
	}

	/**
	 * Adds every listed log of each active thread to the existing list, without opening a new one.
	 */
	public void loadMoreLogs(long lStartScn, ActiveThreads threadList)
			throws GdbcSqlException, InterruptedException {

		OracleLog prevLog = null;
		boolean bStartNewList = false;
		ThreadArchiveInfo curThreadInfo = null;

		List<OracleLog> archiveLogs = m_LogLocator.getArchiveList(lStartScn);

		for (OracleLog curLog : archiveLogs) {

			curThreadInfo = threadList.getThreadInfo(curLog.getThreadId());
			if (!curThreadInfo.isActive()) {
				continue;
			}

			// The thread's current log is read before the add and written back afterwards, leaving
			// it as it was before the add.
			prevLog = curThreadInfo.getCurrentLog();
			curThreadInfo.addLogfile(curLog, bStartNewList, m_LogMiner);
			curThreadInfo.setCurrentLog(prevLog);
			LOG.logInfo("Adding more logfiles for missing log on start command,"
					+ " sequence#=" + curLog.getLogId()
					+ " name = " + curLog.getLogName());

		}

	}

	/**
	 * Returns true, meaning give up, only when no archiving is pending for the range and
	 * nRetryCount exceeds 2; otherwise sleeps 30 seconds and returns false.
	 */
	private boolean waitForArchive(int nCurLogId, int nLastLogId,
			int nRetryCount, int nThreadId) throws GdbcSqlException,
			InterruptedException {

		boolean bDone = false;

		boolean bArchivePending = m_LogLocator.isArchivePending(nCurLogId,
				nLastLogId, nThreadId);

		if (!bArchivePending) {

			// Counts 0 to 2 still retry, so three empty passes with nothing pending precede the
			// failure.
			if (nRetryCount > 2) {
				bDone = true;
				LOG.logWarning("All required logs not loaded, current LogId="
						+ nCurLogId + " last LogId = " + nLastLogId
						+ " reached maximum retry count = " + nRetryCount);
			} else {
				LOG.logInfo("All required logs not loaded,  retrying current LogId="
						+ nCurLogId + " last LogId = " + nLastLogId
						+ " retry count = " + nRetryCount);
			}
		} else {
			LOG.logInfo("Waiting for logs to be archived current LogId="
					+ nCurLogId + " last LogId = " + nLastLogId);
		}

		if (!bDone) {
			Thread.sleep(30000);
		}

		return bDone;
	}

	/**
	 * Matches on both log id and thread id, since sequence numbers repeat across threads.
	 */
	private void validateStartLogs(List<OracleLog> dictionaryStartLogs,
			long lStartScn) throws CSRuntimeException {

		boolean bFoundDictionary = false;

		for (OracleLog startLog : dictionaryStartLogs) {
			if ((startLog.getLogId() == m_DictionaryStartLog.getLogId())
					&& (startLog.getThreadId() == m_DictionaryStartLog
							.getThreadId())) {
				bFoundDictionary = true;
				break;
			}
		}
		if (!bFoundDictionary) {
			String sMsg = "Required data dictionary archive log not found,"
					+ " starting scn = " + lStartScn;
			throw new CSRuntimeException(sMsg);
		}
	}

}
