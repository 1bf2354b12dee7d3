package norrabex.oe.changeselector;

import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.DbmsSavvyComponent;
import norrabex.oe.OracleRestartTable;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

/**
 * Runs LogMiner over the archive and redo logs of one thread.
 */
public class CSLogMinerThread extends DbmsSavvyComponent implements LogMinerConstants, OeComponentIF {

	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CSLogMinerThread.class);

	// log handling classes
	private OracleLogMiner m_LogMiner = null;
	private OracleLogLocator m_LogLocator = null;
	private LogMinerDictionary m_LogMnrDict = null;
	private UserCache m_userCache = null;
	private OracleRestartTable m_restartTable = null;
	private StatementExecutor m_csStmtExecutor;
	private LogProcessor m_LogProcessor = null;
	private OracleLogCleaner m_csLogCleaner = null;
	private ActiveThreads m_ThreadList = null;

	// properties from component properties
	private boolean m_bAlwaysUseRpLog = false;
	private boolean m_bDictionaryInLog = false;
	private int m_nConfigSleepTime = -1;
	private long m_lLogMinerRunTime = -1;
	private long m_lMaxPgaSize = -1;
	private int m_nLogMnrCacheSize = 25;
	private long m_lCacheExpireTime = -1;

	/**
	 * This field is volatile because the event is created by another thread and read and cleared
	 * by this thread in initialize.
	 */
	private volatile ThreadSyncEvent m_initializedEvent = null;
	private final OmniServer m_sourceServer;
	private int m_nServerId;
	private String m_sMetabaseOwner;
	private UserInfo m_LogMinerUserInfo;
	private final int m_nThreadId;
	private String m_sNodeStatus;
	private final Object m_objStatusLock = new Object();
	private boolean m_bShutdownOnEOF;
	private final String m_sInstanceName;
	private final long m_lLastSCN;
	protected String m_sDescription;

	// Reference to the owning CS container
	private final OeComponentIF m_owningCSComponent;

	private GdbcConnection m_conn = null;
	private GdbcConnection m_replicationUserConn = null;
	private GdbcConnection m_cdbRootReplicationUserConn = null;
	private volatile long m_lStartTime = 0;

	private final RpLogRowPipe m_LogRowPipe;
	private final CaptureTableList m_captureTableList;
	private OracleLog m_prevLog = null;
	private long m_lPrevEndScn = 0;
	private int m_nRowCache;
	private int m_nTransSizeThreshold;
	private int m_nNumRestarts = 0;
	private boolean m_bHasRedoLog = false;
	private boolean m_bFirstRefresh = false;
	private Collection<ThreadArchiveInfo> m_prevThreads;

	private final Object m_objShutdownLock = new Object();
	private final String DATE_FORMAT = "YYYYMMDDHH24MISS";
	private final int CS_REDO_SLEEP_CYCLE = 10 * 1000;	// milliseconds
	private final int CS_ARC_SLEEP_CYCLE = 1 * 1000;	// milliseconds
	private final int CS_MAX_RETRY = 10;
	private final String CS_CONN_TIMEOUT = "3600000";

	private GdbcPreparedStatement m_psCurrentScn = null;

	/**
	 * Constructor for the LogMiner thread
	 *
	 * @param owningComponent		The parent component
	 * @param sourceServer			The associated source server
	 * @param captureTableList		The associated parent ChangeSelector's capture table list
	 * @param logRowPipe			The pipe for streaming from the logminer to the reader
	 * @param nThreadId				the thread ID of the traffic stream
	 * @param sNodeStatus			the initial node status
	 * @param sInstanceName			the name of the instance
	 * @param lLastSCN				the last SCN of the thread
	 */
	CSLogMinerThread(OeComponentIF owningComponent, OmniServer sourceServer,
			CaptureTableList captureTableList, RpLogRowPipe logRowPipe, int nThreadId, String sNodeStatus,
			String sInstanceName, long lLastSCN) {

		// AutoIncrement gives each instance a distinct component name.
		super("CSLogMiner" + AutoIncrement.getNext(), 1);
		m_owningCSComponent = owningComponent;
		m_sourceServer = sourceServer;
		m_captureTableList = captureTableList;
		m_LogRowPipe = logRowPipe;
		m_nThreadId = nThreadId;
		m_sNodeStatus = sNodeStatus;
		m_sInstanceName = sInstanceName;
		m_lLastSCN = lLastSCN;
		m_sDescription = "Processes archive and redo logs for thread Id= " + nThreadId;
	}

	public void run() {

		boolean bDiedNormally = false;
		String sErr = null;
		setComponentState(State.STATE_RUNNING);
		try {
			initialize();

			OracleLog prevLog = null;
			while (!isComponentShutdownSet()) {
				try {
					processLogs(prevLog);
				} catch (CSRestartSessionException e) {
					if (e.isPgaLimit()) {
						LOG.logInfo("Log miner query runtime limit reached, starting a new session");
					} else if (e.isPgaSizeLimit()) {
						LOG.logInfo("Log miner PGA size limit reached, starting a new session");
					} else if (e.isDrainRestart()) {
						LOG.logInfo("Starting a new session due to drained thread.");
					} else if (e.isDrainError()) {
						LOG.logInfo("Starting a new session due to retryable error during drain");
					} else if (e.isRedoSwitchError()) {
						LOG.logInfo("Starting a new session due to redo switch error.");
					}
					// The log in use when the session ended is handed to the next session, so dup
					// checking continues across the restart.
					prevLog = e.getPrevLog();
				} catch (CS_LogOverWriteException e) {
					// After an overwrite, a fresh LogProcessor is built and prevLog is dropped, so
					// no dup-check info is carried over.
					initialize_after_overwrite();
					prevLog = null;
				}
			}
			setComponentState(State.STATE_STOPPING);
			bDiedNormally = true;
		} catch (InterruptedException ie) {
			// this will happen only when we are terminating or Owner killed us
			setComponentState(State.STATE_STOPPING);
			bDiedNormally = true;
			return;
		} catch (CSRuntimeException e) {
			setComponentState(State.STATE_STOPPING);
			if (e.isLostDbmsConnection()) {
				LOG.logInfo("Detected a lost connection to " + m_sInstanceName);
				setNodeStatus("LOST_CONN");
				return;
			} else if (e.isThreadRestart()) {
				LOG.logInfo("Detected a new thread:" + e.getMessage());
				setNodeStatus("RESTART_THREAD");
				return;
			} else  if (e.isCancelledOperation() && isComponentShutdownSet()) {
				bDiedNormally = true;
				return;
			}
			sErr = e.getMessage();
		} finally {
			setComponentRestartable(false);
			// LOST_CONN and RESTART_THREAD are left as set and end with STATE_STOPPED_NORMAL.
			// Every other abnormal end becomes FATAL_ERROR before cleanup runs.
			if (!bDiedNormally && !getNodeStatus().equals("LOST_CONN") && !getNodeStatus().equals("RESTART_THREAD")) {
				if (sErr != null) {
					LOG.logError(sErr);
				}
				LOG.logInfo("Detected a FATAL_ERROR for LogMiner connection to " + m_sInstanceName);
				setNodeStatus("FATAL_ERROR");
			}

			terminateLogProcessing();

			if (!bDiedNormally && !getNodeStatus().equals("LOST_CONN") && !getNodeStatus().equals("RESTART_THREAD")) {
				if (sErr == null) {
					sErr = omniMessages.unexpectedInternalError();
				}
				LOG.logError(sErr);
				exitThread(State.STATE_STOPPED_ERROR, sErr);
			} else {
				exitThread(State.STATE_STOPPED_NORMAL);
			}
			// Send a notice to the owning ChangeSelector that we've gone away
			((OracleChangeSelector)m_owningCSComponent).logMinerThreadInterrupt(m_sName, getNodeStatus());
		}
	}

    /** Shuts the component down.  Assumes that all tasks can be safely stopped
     */
	public void shutDownComponent() {
		LOG.logInfo("Shutting down " + m_sName + " because the ChangeSelector coupled with it has stopped.");
		LOG.logInfo("Setting " + m_sName + " as non-restartable.");
		setRestartable(false);
		LOG.logInfo("Stopping " + m_sName);
		stopComponent();
	}

	public void setNodeStatus(String sNodeStatus) {
		synchronized (m_objStatusLock) {
			m_sNodeStatus = sNodeStatus;
		}
	}

	public String getNodeStatus() {
		synchronized (m_objStatusLock) {
			return m_sNodeStatus;
		}
	}

	public boolean isShutdownOnEOF() {
		boolean bIsShutDown;
		synchronized (m_objShutdownLock) {
			bIsShutDown = (m_bShutdownOnEOF && (m_nNumRestarts > 0));
		}
		return bIsShutDown;
	}

	public String getInstanceName() {
		return m_sInstanceName;
	}

	public int getThreadId() {
		return m_nThreadId;
	}

	public long getLastSCN() {
		synchronized (m_objShutdownLock) {
			return m_lLastSCN;
		}
	}

	public ThreadSyncEvent createInitializeEvent() {
		m_initializedEvent = new ThreadSyncEvent("");
		return m_initializedEvent;
	}

	/**
	 * Main processing loop for this component. It basically keeps looking for new redologs and writes them to the pipe.
	 *
	 * @throws InterruptedException if the thread is interrupted
	 * @throws CSRuntimeException if we run into an error
	 * @throws CSRestartSessionException if a new LogMiner session has to be started
	 * @throws CS_LogOverWriteException if a log was overwritten
	 */
	private void processLogs(OracleLog prevLog) throws InterruptedException, CSRuntimeException, CSRestartSessionException, CS_LogOverWriteException {

		int nRetryCnt = 0;
		boolean bLogminerStarted = false;
		boolean bPgaRestart = false;
		boolean bFirstQuery = true;
		try {

			// We are starting a new LogMiner session, we need to make sure we don't run into any
			// duplicat check issues in case we have already processed some of the rows. We will
			// set the prev log to the prevLog in the restart exception
			if (prevLog != null) {
				// A non-null prevLog means this session replaces one ended by
				// CSRestartSessionException. It is applied to m_prevLog only when the first log
				// read differs from m_prevLog, so that log inherits the old session's dup-check
				// info.
				bPgaRestart = true;
			}
			long lCurrentScn = 0;
			long lOpenScn = 0;
			lCurrentScn = m_LogProcessor.getCurrentScn();
			lOpenScn = m_ThreadList.getLowestOpenScn();
			// Never start after the lowest SCN still open on the active threads, or rows of open
			// transactions would be skipped.
			if (lCurrentScn > lOpenScn) {
				LOG.logInfo("The starting SCN is past the lowest open SCN, " +
						"currentSCN=" + lCurrentScn + " lowest openSCN=" + lOpenScn);
				lCurrentScn = lOpenScn;
			}

			// First we need to refresh the active threads list
			m_ThreadList.refresh_threads(m_bFirstRefresh, lCurrentScn, m_prevThreads);
			// The first refresh after initialize uses the thread info saved from the previous
			// ActiveThreads. That info is passed only once and then cleared.
			m_bFirstRefresh = false;
			m_prevThreads = null;
			m_ThreadList.reset();
			m_ThreadList.getStartLogs(lCurrentScn);

			// Load the dictionary for this log file (session)
			if (m_bDictionaryInLog) {
				long lDictionaryStartScn = m_LogMnrDict.getDictionaryStartScn(lCurrentScn, m_ThreadList);
				m_LogMnrDict.loadDictionaryLogs(lDictionaryStartScn, m_ThreadList);
			}
			m_ThreadList.setStartupLogids(m_bDictionaryInLog);
			// Process each log until we encouter a broken pipe exception, a redo race condition or we reach the
			// log miner run time limit
			Calendar logmnrStartTime = Calendar.getInstance();
			while (!m_owningCSComponent.isComponentShutdownSet() && !isComponentShutdownSet()) {
				OracleLog curLog = null;
				try {
					m_ThreadList.refresh_threads(false, lCurrentScn, null);

					curLog = m_ThreadList.getCurrentLogs();
					lCurrentScn = m_LogProcessor.getCurrentScn();
					LOG.logInfo("Current SCN from log processor =" + lCurrentScn);
					lOpenScn = m_ThreadList.getLowestOpenScn();
					if (lCurrentScn > lOpenScn) {
						LOG.logInfo("The starting SCN is past the lowest open SCN, " +
								"currentSCN=" + lCurrentScn + " lowest openSCN=" + lOpenScn);
						lCurrentScn = lOpenScn;
					}

			    	if (m_bHasRedoLog) {
			    		// We processed some redo logs on the previous pass, we need to adjust our recover scn
			    		// to start 100 scn's behind our current scn or we might miss the spilled over rows
			    		lCurrentScn = lCurrentScn - 100;
			    		if (OmniLogger.isSqlDebugLogging()) {
			    			LOG.logSqlDebug("Processed redo adjusted SCN=" + lCurrentScn);
			    		}
			    	}

			    	// When the same log is seen again, the existing object is reset and kept, so
			    	// its dup-check state survives across passes.
			    	if ((m_prevLog != null) && m_prevLog.isTheSameLog(curLog)) {
			    		// We don't want to add the same log so if it looks the same we will leave it in prevLog
			    		curLog = m_prevLog;
			    		curLog.reset();
			    	} else {
			    		LOG.logInfo("Starting a new log logid= " + curLog.getLogId());
			    		if (bPgaRestart) {
							m_prevLog = prevLog;
							bPgaRestart = false;
			    		}
			    		curLog.copyDupCheckInfo(m_prevLog);
			    		m_prevLog = curLog;
			    	}
			    	boolean bStartNewList = false;
	    			// Without dictionary-in-logs, the session is stopped once the SCN reaches the
	    			// current open log group. prepareLogMiner is then told to build a new log
	    			// list. This happens only if a session was started on an earlier pass.
	    			if (!m_bDictionaryInLog && (lCurrentScn >= m_ThreadList.getMinScnCurrentGroup()) && bLogminerStarted) {
			    		// We reached the set of currently open logs, stop logminer
	    				// if we are not using dictionary in logs
			    		m_LogMiner.stopLogMiner();
			    		bStartNewList = true;
			    		bLogminerStarted = false;
			    	}

			    	// In some case when the source database is really quiet and all the logs are very empty,
			    	// all the logs will be the same and there will be no rows processed.
			    	if ((m_lPrevEndScn > lCurrentScn) && !m_bHasRedoLog && (m_lPrevEndScn != 281474976710000L)) {
			    		lCurrentScn = m_lPrevEndScn;
			    		LOG.logInfo("Previous end SCN higher than current, adjusted SCN=" + lCurrentScn);
			    	}

			    	long lMinStartScn = m_ThreadList.getLowestStartScn();
			    	// Never start below the lowest start SCN of the listed logs. A lowest start of
			    	// 281474976710000L leaves the SCN unchanged.
			    	if (lCurrentScn < lMinStartScn && lMinStartScn != 281474976710000L) {
			    		lCurrentScn = lMinStartScn;
			    		LOG.logInfo("Current SCN was outside minimum starting scn adjusted SCN=" + lCurrentScn);
			    	}

			    	// For redo only the end scn is the current scn from GV$DATABASE, otherwise it comes
			    	// from the thread list
			    	long lEndScn = 0;
					if (m_ThreadList.isRedoOnly()) {
						lEndScn = getGVEndScn();
					} else {
						lEndScn = m_ThreadList.getEndScn();
					}
			    	// In redo-only mode the end SCN comes from GV$DATABASE and may be 0 on a
			    	// non-connection error. It is raised to the start so the range is never
			    	// reversed.
			    	if ((lCurrentScn > lEndScn) && m_ThreadList.isRedoOnly()) {
			    		lEndScn = lCurrentScn;
			    	}

			    	OracleLog newCurLog = m_ThreadList.validateLogs(lCurrentScn, lEndScn, curLog);
			    	if (newCurLog != null) {
			    		newCurLog.copyDupCheckInfo(curLog);
			    		newCurLog.reset();
			    		m_prevLog = newCurLog;
			    		curLog = newCurLog;
			    	}
					m_ThreadList.prepareLogMiner(bStartNewList);

					// Run the log miner query
					LOG.logInfo("processing archive log, current SCN:" + lCurrentScn + " end SCN:" + lEndScn );
					m_ThreadList.handleThreadRestartGap(lEndScn);
					m_LogMiner.startLogMiner(lCurrentScn, lEndScn);
					bLogminerStarted = true;
					// The pass is abandoned without resetting nRetryCnt. bLogminerStarted stays
					// true, so the next pass or the outer finally stops the session.
					if (m_ThreadList.isRedoLogSwitch()) {
						LOG.logInfo("Redo log switch detected after starting LogMiner, refreshing logs.");
						continue;
					}

					try {
						// process the log in the LogMiner
						m_LogProcessor.processLog(curLog, m_ThreadList);
					} catch (CSLogSwitchException lse) {
						LOG.logInfo("Redo log switch detected during logminer query execution, refreshing logs.");
						continue;
					}

					m_ThreadList.clearPendingRestart(lEndScn);
					m_bHasRedoLog = m_ThreadList.hasRedo();
					long lRemoveEndScn;
					if (m_bHasRedoLog) {
						// This uses the same 100-SCN margin as the start adjustment. Processed log
						// files are only dropped below that margin, so the files the next pass
						// re-reads are still listed.
						lRemoveEndScn = m_LogProcessor.getCurrentScn() - 100;
					} else {
						lRemoveEndScn = lEndScn;
					}
					m_ThreadList.removeProcessedLogFiles(lRemoveEndScn, m_nLogMnrCacheSize);
					int nSleepTime;
					if (m_ThreadList.isRedoOnly()) {
						nSleepTime = CS_REDO_SLEEP_CYCLE;
					} else {
						nSleepTime = CS_ARC_SLEEP_CYCLE;
					}
					if (m_nConfigSleepTime != -1) {
						nSleepTime = m_nConfigSleepTime;
					}
					waitBetweenLogs(nSleepTime);
					// drainThreads runs before getNextLogs advances the list. Its result is acted
					// on only after the pass is recorded as complete.
					boolean bDrainRestart = m_ThreadList.drainThreads(lEndScn);
					m_ThreadList.getNextLogs(lEndScn);
					m_lPrevEndScn = lEndScn;

					// went through one complete pass, reset the retry count
					nRetryCnt = 0;

					// Session restarts for run time, PGA size or drained threads happen only with
					// dictionary-in-logs. Otherwise the drain result is ignored.
					if (m_bDictionaryInLog) {

						// Check to see if the we have reached the configured PGA Memory time limit
						// If we did, close the current session and restart a new session
						if ((m_lLogMinerRunTime > 0) && isPgaTimeLimitReached(logmnrStartTime)) {
							m_LogMiner.stopLogMiner();
							bLogminerStarted = false;
							LOG.logInfo("PGA run time limit reached, start time=" + logmnrStartTime.getTime());
							CSRestartSessionException cspga = new CSRestartSessionException("PGA runtime", m_prevLog);
							cspga.setPgaLimit();
							throw cspga;
						}
						if ((m_lMaxPgaSize > 0) && isPgaSizeLimitReached()) {
							m_LogMiner.stopLogMiner();
							// This holds only during the first pass of this session, because the
							// inner finally clears it after every pass.
							if (bFirstQuery) {
								bFirstQuery = false;
								LOG.logError("PGA size limit set too low, limit reached on first LogMiner query limit=" + m_lMaxPgaSize, true);
							}
							bLogminerStarted = false;
							LOG.logInfo("PGA size limit reached, size limit=" + m_lMaxPgaSize);
							CSRestartSessionException cspga = new CSRestartSessionException("PGA size limit", m_prevLog);
							cspga.setPgaSizeLimit();
							throw cspga;
						}
						if (bDrainRestart) {
							m_LogMiner.stopLogMiner();
							bLogminerStarted = false;
							LOG.logInfo("Starting a new session, thread drained");
							CSRestartSessionException drainEx = new CSRestartSessionException("Drain restart", m_prevLog);
							drainEx.setDrainRestart();
							throw drainEx;
						}

					}
				} catch (CSRedoSwitchException csre) {
					String sMsg = "Restarting LogMiner session, could not add archive log after  redo log switch.";
					CSRestartSessionException cres = new CSRestartSessionException(sMsg, m_prevLog);
					cres.setRedoSwitchError();
					throw cres;
				} catch (GdbcSqlException e) {
					if (canHandleError(e.getMessage())) {
						if (OmniLogger.isSqlDebugLogging()) {
							LOG.logSqlDebug("Received retryable error " + e.getMessage());
						} else {
							LOG.logInfo("Resubmitting due to retryable error.. ");
						}
						// nRetryCnt counts consecutive failed passes and is reset after each
						// complete one. The 11th consecutive retryable error is rethrown and ends
						// the thread.
						if (++nRetryCnt <= CS_MAX_RETRY) {
							if (m_bDictionaryInLog) {
								// From the second consecutive retryable error during a drain, the
								// session is restarted instead of reloading logs.
								if (nRetryCnt >= 2 && m_ThreadList.isDraining()) {
									String sMsg = "Retryable error while draining thread";
									CSRestartSessionException cres = new CSRestartSessionException(sMsg, m_prevLog);
									cres.setErrorDuringDrain();
									throw cres;
								}
								m_LogMnrDict.loadMoreLogs(lCurrentScn, m_ThreadList);
								m_ThreadList.loadRedo();
							}
							bFirstQuery = false;
					        waitBetweenLogs(CS_REDO_SLEEP_CYCLE);
							continue;
						} else {
							LOG.logInfo("Retryable error reached maximum number of retries." + e.getMessage());
						}
					} else if (!isComponentShutdownSet()){
						LOG.logError("Non-retryable LogMiner error received: " + e.getMessage());
					}
					// This is rethrown to the outer handler, which turns it into a
					// CSRuntimeException: LOST_CONN for lost connections or timeouts, FATAL_ERROR
					// otherwise.
					throw e;
				} finally {
					// Any pass after the first is no longer the first query
					bFirstQuery = false;
				}
			}
		} catch (GdbcSqlException e) {
			CSRuntimeException csre = new CSRuntimeException(e.getMessage());
			if (e.hasLostConnectionError() || e.hasTimeoutError()) {
				csre.setLostDbmsConnection();
			} else {
				csre.setFatalError();
			}
			if (e.hasCancelledOperation()) {
				csre.setCancelledOperation();
			}
			throw csre;
		} catch (IllegalStateException ie) {
			CSRuntimeException csre = new CSRuntimeException(ie.getMessage());
			csre.setFatalError();
			throw csre;
		} catch (CSRuntimeException e) {
			e.setFatalError();
			if (e.isBrokenPipe()) {
				String sError = "The Change Selector is terminating due to an error downstream.";
				LOG.logError(sError);
			}
			throw e;
		} finally {
		    // This stops a session that is still open when leaving by any path. A lost connection
		    // or timeout while stopping replaces the exception in flight. Other stop errors are
		    // ignored.
		    if (bLogminerStarted && (m_LogMiner != null)) {
		    	try {
		    		m_LogMiner.stopLogMiner();
		    	} catch (GdbcSqlException e) {
		    		if (e.hasLostConnectionError() || e.hasTimeoutError()) {
		    			CSRuntimeException csre = new CSRuntimeException(e.getMessage());
		    			csre.setLostDbmsConnection();
		    			throw csre;
		    		}
		    	}
		    }
		}
	}

	/**
	 * Initializes the LogMiner thread for use
	 *
	 * @throws CSRuntimeException a runtime exception
	 * @throws InterruptedException if the thread is externally interrupted
	 */
	void initialize() throws CSRuntimeException, InterruptedException {
		try {
			// prepare for LogMiner Session
		    m_prevLog = null;
		    m_lPrevEndScn = 0;
		    m_bHasRedoLog = false;
		    int nThreadId = m_nThreadId;
		    m_bFirstRefresh = true;
		    if (m_ThreadList != null) {
		    	// The old thread list is captured before a new ActiveThreads replaces it further
		    	// down.
		    	m_prevThreads = m_ThreadList.getAllThreadInfo();
		    }
			// In RAC, every per-thread object below uses thread 1. m_nThreadId keeps its value for
			// getThreadId and matchesTemplate.
			if (m_sourceServer.isRAC()) {
		    	// For Oracle RAC the thread ID is forced to 1
				nThreadId = 1;
	    		if (m_nThreadId != 1) {
	    			LOG.logInfo("Changed threadId default to 1, current threadId=" + m_nThreadId);
	    		}
			}
			synchronized (m_objShutdownLock) {
				m_bShutdownOnEOF = false;
			}
			m_nNumRestarts = 0;
			m_csStmtExecutor = new StatementExecutor(this);

			// Get a replication conn to the source dbms and to the meta data conn
			getDatabaseConnections();

			m_sMetabaseOwner = m_sourceServer.getMetabaseInfo().getOwner();

			m_userCache = new UserCache(m_sMetabaseOwner, nThreadId);
			if (m_sourceServer.isCDB()) {
				m_LogMinerUserInfo = m_userCache.getSessionIdInfo (m_cdbRootReplicationUserConn, m_csStmtExecutor);
			} else {
				m_LogMinerUserInfo = m_userCache.getSessionIdInfo (m_replicationUserConn, m_csStmtExecutor);
			}
			LOG. logInfo ("The LogMiner session information, SID=" +
					m_LogMinerUserInfo.getSessionId() + ", SERIAL=" +
					m_LogMinerUserInfo.getSerialId() + ", threadId=" +
					m_LogMinerUserInfo.getThreadId() + ", USERNAME=" +
					m_LogMinerUserInfo.getUserName());

			m_restartTable = OracleRestartTable.createInstance(m_conn, m_sMetabaseOwner, this);
			m_restartTable.readRestartTable(nThreadId);

    		m_nServerId = m_sourceServer.getServerId();
			ComponentProperties componentProperties = ComponentProperties.getInstance();

			// Cache expire time, with a default when it is not configured
    		m_lCacheExpireTime = componentProperties.getExpireTime(m_nServerId);
    		// When not configured, the default is 1800000 ms, which is 30 minutes.
    		if (m_lCacheExpireTime == -1) {
    			m_lCacheExpireTime = 1800000L;
    		}
    		// Get component properties
			m_bAlwaysUseRpLog = componentProperties.getCsUseRpLog(m_nServerId);
			m_bDictionaryInLog = componentProperties.getDictionaryInLogs(m_nServerId);
			m_lLogMinerRunTime = componentProperties.getCSLogMinerRunTime(m_nServerId);
			m_lMaxPgaSize = componentProperties.getPGASizeLimit(m_nServerId);
			m_nLogMnrCacheSize = componentProperties.getLogMinerCacheSize(m_nServerId);
			// When not configured, the cache size is 25 with dictionary-in-logs and 1 otherwise.
			if ( m_nLogMnrCacheSize == -1 ) {
				if ( m_bDictionaryInLog ) {
					m_nLogMnrCacheSize =  25;
				} else {
					m_nLogMnrCacheSize =  1;
				}
			}
			m_nConfigSleepTime = componentProperties.getCSSleepTime(m_nServerId);
	    	Object[] sleepArgs = { "Change Selector sleep", String.valueOf(m_nConfigSleepTime) };
	    	LOG.logInfo(omniMessages.csParm(sleepArgs));
			m_nRowCache = componentProperties.getCSRowCache(m_nServerId);
	    	Object[] rowCacheArgs = { "Row Cache", String.valueOf(m_nRowCache) };
	    	LOG.logInfo(omniMessages.csParm(rowCacheArgs));
			m_nTransSizeThreshold = componentProperties.getCsTransSizeThreshold(m_nServerId);
	    	Object[] transArgs = { "Transaction Size Threshold", String.valueOf(m_nTransSizeThreshold) };
	    	LOG.logInfo(omniMessages.csParm(transArgs));
			long lLogminerBlockSize = componentProperties.getLogminerBlockSize(m_nServerId);
	    	if (lLogminerBlockSize == -1) {
	    		// When not configured, the block size defaults to 250000000.
	    		lLogminerBlockSize = 250000000L;
	    	}
	    	Object[] blockArgs = { "Logminer Block Size", String.valueOf(lLogminerBlockSize) };
	    	LOG.logInfo(omniMessages.csParm(blockArgs));

			m_LogProcessor = new LogProcessor(this, m_sourceServer, m_LogRowPipe, m_nRowCache,
					m_lCacheExpireTime, m_nTransSizeThreshold, nThreadId);

	    	LOG.logInfo("Default Calendar information:" + Calendar.getInstance());

	    	// For a CDB LogMiner runs on the CDB root connection
	    	if (m_sourceServer.isCDB()) {
	    		// For a CDB, LogMiner, the session-id lookup and the PGA query all use the CDB
	    		// root connection. Log location still gets both connections.
	    		m_LogMiner = new OracleLogMiner(m_sourceServer, m_cdbRootReplicationUserConn, m_csStmtExecutor, m_bDictionaryInLog);
	    	} else {
	    		m_LogMiner = new OracleLogMiner(m_sourceServer, m_replicationUserConn, m_csStmtExecutor, m_bDictionaryInLog);
	    	}
	    	m_LogLocator = new OracleLogLocator(m_sourceServer, m_replicationUserConn, m_cdbRootReplicationUserConn, m_captureTableList,
	    			m_csStmtExecutor, m_userCache, nThreadId, lLogminerBlockSize, this, m_bDictionaryInLog);

			m_LogProcessor.initialize(m_conn, m_userCache, m_captureTableList, m_restartTable, false);
			m_csLogCleaner = CsCreator.getOracleLogCleaner(m_sourceServer, (ChangeSelector)m_owningCSComponent, m_userCache, nThreadId);

			// If the table is empty set the min scn to current scn
			if ( m_restartTable.isTableEmpty(nThreadId) ) {
				long lCurrentSCN = m_LogProcessor.getCurrentScn();
				long lCurThreadId = nThreadId * 100L;
				// The restart row encodes the SCN and thread together as SCN * 1000 + threadId *
				// 100. For example, SCN 5000 on thread 2 is stored as 5000000 + 200 = 5000200.
				lCurrentSCN = (lCurrentSCN * 1000) + lCurThreadId;
				LOG.logInfo("RP_RESTART table is marked as empty, inserting new row with min_scn=" + lCurrentSCN);
				if ( !m_bAlwaysUseRpLog  ) {
					Set<Request> registeredRequests =  m_captureTableList.getRegisteredRequests();
					for ( Request request : registeredRequests) {
						m_restartTable.updateMinScn(lCurrentSCN, request.getRequestNumber(), nThreadId);
					}
				} else {
					m_restartTable.updateMinScn(lCurrentSCN, 0, nThreadId);
				}
				m_conn.commit();
			}

			// Create and initialize the dictionary util
			m_LogMnrDict = LogMinerDictionary.createInstance(m_LogLocator, m_LogMiner);

			m_ThreadList = new ActiveThreads(this, m_sourceServer, m_replicationUserConn, m_csStmtExecutor, m_LogLocator, m_LogMiner);

			setNodeStatus("OPEN");
			LOG.logInfo(m_sName + " initialization completed.");
			// The event is posted once and then dropped. createInitializeEvent must be called
			// before initialize for a waiter to be woken.
			if (m_initializedEvent != null) {
				m_initializedEvent.postAll(m_sInstanceName);
				m_initializedEvent = null;
			}
		} catch (GdbcSqlException e) {
			Object[] msgArgs = { e.getMessage() };
			LOG.logError(omniMessages.csInitializationFailed(msgArgs));
			CSRuntimeException csre = new CSRuntimeException(e.getMessage());
			if (e.hasLostConnectionError() || e.hasTimeoutError()) {
				csre.setLostDbmsConnection();
			} else {
				csre.setFatalError();
			}
			if (e.hasCancelledOperation()) {
				csre.setCancelledOperation();
			}
			throw csre;
		}
	}

	void initialize_after_overwrite() throws CSRuntimeException, InterruptedException {
		try {
			if (m_LogProcessor != null) {
				m_LogProcessor.reset();
			}
		    m_prevLog = null;
		    m_lPrevEndScn = 0;
		    m_bHasRedoLog = false;
		    int nThreadId = m_nThreadId;
			if (m_sourceServer.isRAC()) {
				nThreadId = 1;
			}
			// This reuses the connections, user cache and restart table from initialize. Only the
			// processor is rebuilt, with true as the final argument.
			m_LogProcessor = new LogProcessor(this, m_sourceServer, m_LogRowPipe, m_nRowCache,
					m_lCacheExpireTime, m_nTransSizeThreshold, nThreadId);
			m_LogProcessor.initialize(m_conn, m_userCache, m_captureTableList, m_restartTable, true);
			LOG.logInfo(m_sName + " initialization completed.");
		} catch (GdbcSqlException e) {
			String sMsg = e.getMessage();
			LOG.logInfo("ChangeSelector restart after overwrite failed, with error: " + sMsg);
			CSRuntimeException csre = new CSRuntimeException(e.getMessage());
			if (e.hasLostConnectionError() || e.hasTimeoutError()) {
				csre.setLostDbmsConnection();
			} else {
				csre.setFatalError();
			}
			if (e.hasCancelledOperation()) {
				csre.setCancelledOperation();
			}
			throw csre;
		}
	}

	/**
	 * Shut down the log handling classes, reset the thread variables and close the connections.
	 */
	protected void terminateLogProcessing() {
		// Errors while resetting are ignored so that the connections below are still closed.
		try {
			if (m_csLogCleaner != null) {
				m_csLogCleaner.shutDownComponent();
			}
			if (m_LogLocator != null) {
				m_LogLocator.reset();
			}
			if (m_LogMiner != null) {
				m_LogMiner.reset();
			}
		} catch (GdbcSqlException e) {
		}

		m_csLogCleaner = null;
		m_LogLocator = null;
		m_LogMiner = null;
		m_userCache = null;

		synchronized (m_objShutdownLock) {
			m_bShutdownOnEOF = false;
		}

		displayExitCause();
		((ChangeSelector)m_owningCSComponent).closeDbmsConnection(m_conn);
		disconnectDedicatedConnections();
	}

	/**
	 * Disconnect from the database server.
	 */
	protected void disconnectDedicatedConnections () {
		try {
			// The field is cleared before closing, so a second call does nothing to this
			// statement.
			GdbcPreparedStatement tempStmt = m_psCurrentScn;
			m_psCurrentScn = null;
			if (tempStmt != null) {
				tempStmt.close();
			}
		} catch (GdbcSqlException e) {
			LOG.logError("Error closing CurrentScn statement" + e.getMessage());
		}

		try {
			if (m_replicationUserConn != null) {
				LOG.logInfo("Closing dedicated database connection.");
				m_replicationUserConn.close(false);
			}
		} catch (GdbcSqlException e) {
			LOG.logError("Error disconnecting from DBMS: " + e.getMessage());
		}
		try {
			if (m_cdbRootReplicationUserConn != null) {
				LOG.logInfo("Closing CDB Root database connection.");
				m_cdbRootReplicationUserConn.close(false);
			}
		} catch (GdbcSqlException e) {
			LOG.logError("Error disconnecting from DBMS: " + e.getMessage());
		}
		m_replicationUserConn = null;
		m_cdbRootReplicationUserConn = null;
	}

    /**
     * Display the reason we are terminating if we are not the cause.
     */
    private void displayExitCause() {
		if (m_owningCSComponent.isComponentShutdownSet() || isComponentShutdownSet()) {
			Object[] msgArgs = { m_sourceServer.getLabel() };
			LOG.logInfo(omniMessages.csAckShutdownServer(msgArgs));
		}
    }

	/**
	 * Gets a dedicated connection to the source dbms using the dedicated connection URL.  The environment is also set
	 * to the values needed for correct data conversion.
	 *
	 * @param user the user to connect as
	 *
	 * @return a database connection
	 *
	 * @exception GdbcSqlException when the connection fails
	 */
	private GdbcConnection getDedicatedConnection(DBMSUser user) throws GdbcSqlException {
		try {
			LOG.logInfo(omniMessages.csDedServerConnection());
			URLItf defaultURL = m_sourceServer.getServerURL();
			Properties addProps = getAdditionalConnProperties();
			GdbcConnection conn = GdbcConnectionFactory.getNewConnection("OracleCS",
					defaultURL.getHost(), defaultURL.getPort(), defaultURL.getServer(), null, addProps);
			Object[] args = { m_sourceServer.getServerLabel(), user.getUserId() };
			LOG.logInfo(omniMessages.csConnectingToDBMS(args));

			conn.connect(user.getUserId(), user.getPassword());
			LOG.logInfo(omniMessages.csConnectedToDBMS(args));

			setDateTimeFormat(conn);
			setNlsParams(conn);

			return conn;
		} catch (GdbcSqlException e) {
			Object[] argsError = { m_sourceServer.getServerLabel(), e.getMessage() };
			LOG.logInfo(omniMessages.csDBMSConnectionFailed(argsError));
			throw e;
		}
	}

	/**
	 * Get additional connection properties if they are needed.
	 *
	 * @return Properties including the read timeout and the encryption properties.
	 */
	private Properties getAdditionalConnProperties () {
		Properties addProps = m_sourceServer.getEncryptionProperties();
		Properties connProps = new java.util.Properties ();
		// The read timeout is 3600000 ms, which is one hour. Encryption properties are copied
		// afterwards, so one with the same name overrides it.
		connProps.setProperty ("oracle.jdbc.ReadTimeout", CS_CONN_TIMEOUT);
		if ( addProps != null ) {
			Enumeration<?> propNames = addProps.propertyNames();
			while ( propNames.hasMoreElements() ) {
				String sName = (String)propNames.nextElement();
				connProps.setProperty(sName, addProps.getProperty(sName));
			}
		}
		return connProps;
	}

	/**
	 * Check to see if we retry on this type of error.
	 *
	 * @return true if we should try to continue on this error.
	 */
	private boolean canHandleError(String errMsg) {

		// Only these codes are retried by processLogs. Any other SQL error ends the thread.
		if (errMsg.indexOf("ORA-01280") > 0 || errMsg.indexOf("ORA-01281") > 0 || errMsg.indexOf("ORA-01291") > 0 ||
			errMsg.indexOf("ORA-01292") > 0 || errMsg.indexOf("ORA-01321") > 0 || errMsg.indexOf("ORA-00310") > 0 ||
			errMsg.indexOf("ORA-00334") > 0 || errMsg.indexOf("ORA-01306") > 0 || errMsg.indexOf("ORA-01307") > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void setDateTimeFormat(GdbcConnection conn) throws GdbcSqlException {
		String sSql;
		// NLS_DATE_FORMAT is set to YYYYMMDDHH24MISS; timestamps add FF for fractional seconds.
		sSql = "alter session set NLS_DATE_FORMAT='" + DATE_FORMAT + "'";
		m_csStmtExecutor.executeSQLcommand(sSql, conn, false);
		sSql = "alter session set NLS_TIMESTAMP_FORMAT ='" + DATE_FORMAT + "FF'";
		m_csStmtExecutor.executeSQLcommand(sSql, conn, false);
	}

	private void setNlsParams(GdbcConnection conn) throws GdbcSqlException {
		String sSql;
		// This sets '.' as the decimal point and ',' as the group separator in numbers converted
		// by the session.
		sSql = "alter session set NLS_NUMERIC_CHARACTERS='.,'";
		m_csStmtExecutor.executeSQLcommand(sSql, conn, false);
	}

	/**
	 * Sleeps between two log passes, with the component in the wait state.
	 *
	 * @param nSleepTime The time to sleep in milliseconds
	 */
	private void waitBetweenLogs(int nSleepTime) throws InterruptedException {

    	setComponentState(State.STATE_WAIT_WORK);
    	if (OmniLogger.isSqlDebugLogging()) {
    		// Integer division, so sleeps under 1000 ms log as 0 seconds.
    		LOG.logSqlDebug("Sleeping... for " + nSleepTime / 1000 + " seconds.");
    	}
        Thread.sleep(nSleepTime);
        setComponentState(State.STATE_RUNNING);
	}

	/**
	 * Compare the current time to the configured PGA time limit.  If we have
	 * exceeded the limit return true.
	 *
	 * @param lLogMnrStart The time that the log miner started its current run
	 *
	 * @return true if we have exceeded the PGA run time limit.
	 */
	public boolean isPgaTimeLimitReached(Calendar lLogMnrStart) {
		Calendar curTime = Calendar.getInstance();
		// This is the elapsed wall-clock time in ms since the session's first pass began, compared
		// with the configured run time.
		double lCurrentRunTime = curTime.getTimeInMillis() - lLogMnrStart.getTimeInMillis();
		return ( lCurrentRunTime > m_lLogMinerRunTime );
	}

	/**
	 * Retrieves the current PGA memory used and compares it to the configured PGA memory limit.
	 * If the memory limit has been exceeded return true.
	 *
	 * @return true if we have exceeded the configured limit for the PGA size.
	 *
	 * @exception GdbcSqlException if the connection is lost while reading the current PGA size
	 */
	public boolean isPgaSizeLimitReached() throws GdbcSqlException {

		boolean bLimitReached = false;

		// Without session info the size check is skipped and reports false.
		if (m_LogMinerUserInfo == null) {
			LOG.logWarning("Unable to get PGA memory used, session info not available!");
			return bLimitReached;
		}
		long lPgaMemoryUsed = getPGAMemoryUsed();
		return ( lPgaMemoryUsed > m_lMaxPgaSize );

	}

	/**
	 * Retrieves pga memory used by the current logminer session,
	 * identified by the session id and serial id of the LogMiner session info.
	 *
	 * @return	the number of MB used by the current session
	 */
	public long getPGAMemoryUsed() throws GdbcSqlException {

		GdbcStatement	gdbcStmt = null;
		GdbcResultSet	rs = null;

		long lPgaMemoryUsed = -1;
		String sSid = m_LogMinerUserInfo.getSessionId();
		String sSerial = m_LogMinerUserInfo.getSerialId();
		String sUserName = m_LogMinerUserInfo.getUserName();
		// Each process's usage is rounded to whole MB before summing, so the result is in MB and
		// compared with m_lMaxPgaSize in the same unit.
		String sSql = "select sum (round(pga_used_mem / (1024 * 1024),0)) as pga_used from sys." +
					m_sMetabaseOwner + "_gv_session s, sys." + m_sMetabaseOwner + "_gv_process p " +
					"where p.addr = s.paddr and s.sid =" + sSid  + " and s.serial#= " + sSerial;

		GdbcConnection conn;
		if (m_sourceServer.isCDB()) {
			conn = m_cdbRootReplicationUserConn;
		} else {
			conn = m_replicationUserConn;
		}
		try {
			gdbcStmt = conn.createStatement();
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
			rs = m_csStmtExecutor.loggedQuery(gdbcStmt);
			if (rs.next()) {
				// The result stays -1 when there is no row or a non-connection error, so it never
				// exceeds a positive limit.
				lPgaMemoryUsed = rs.getLong(1);
				LOG. logSqlDebug ("PGA memory used = " + lPgaMemoryUsed + " for Sid=" + sSid + " Serial#=" + sSerial + " username=" + sUserName);
			}
		} catch (GdbcSqlException ge) {
			// If there was an error we will only display on the console and continue.
			if (ge.hasLostConnectionError() || ge.hasTimeoutError()) {
				throw ge;
			}
			LOG.logInfo("Error getting PGA Memory:" + ge.getMessage());
		} finally {
    		m_csStmtExecutor.closeResultSet(rs);
    		m_csStmtExecutor.closeStatement(gdbcStmt);
    	}

		return lPgaMemoryUsed;
	}

	private long getGVEndScn() throws GdbcSqlException {

		GdbcResultSet	rs = null;
		long lCurrentScn = 0;
		try {
			if (m_psCurrentScn == null) {
				// The minimum current_scn across all instances is used as the end. The statement
				// is prepared once and kept until disconnectDedicatedConnections closes it.
				String sSql = "select min(current_scn) from " + m_sMetabaseOwner + "." + m_sMetabaseOwner + "_gv_database";
				m_psCurrentScn = m_replicationUserConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
			}
			rs = m_csStmtExecutor.loggedQuery(m_psCurrentScn);
			if (rs.next()) {
				lCurrentScn = rs.getLong(1);
				LOG. logSqlDebug ("Using Current scn for logminer endscn, value is " +  lCurrentScn);
			}
		} catch (GdbcSqlException ge) {
			// If there was an error we will only display on the console and continue.
			if (ge.hasLostConnectionError() || ge.hasTimeoutError()) {
				throw ge;
			}
			LOG.logInfo("Error getting currentscn from GV$DATABASE:" + ge.getMessage());
		} finally {
			m_csStmtExecutor.closeResultSet(rs);
		}

		// This returns 0 when there is no row or a non-connection error occurs.
		return lCurrentScn;
	}

	//******************************************************************************
	//* START OF OeComponentIF
	//******************************************************************************
	
	public String getComponentName() {
		return m_sName;
	}
	
	public boolean isComponentRestartable() {
		return isRestartable();
	}
	
	public void setComponentRestartable(boolean bRestartable) {
		setRestartable(bRestartable);
	}
	
	public boolean isComponentShutdownSet() {
		return isShutdownSet();
	}
	
	public void setComponentShutdown() {
		setShutdown();
	}
	
	public State setComponentState(State stateNew) {
		return setState(stateNew);
	}
	
	public State getComponentState() {
		return getState();
	}
	
	public void setComponentActiveStatement(GdbcStatement gdbcStmt) {
		setActiveStatement(gdbcStmt);
	}
	
	public void setComponentRequestState(String sRequestId, RequestState requestState, String sError) {
	}
	
	public void setComponentRequestErrorState(String sRequestId, boolean bError, String sError) {
	}

	public void setComponentRequestActiveState(String sRequestId, boolean bActive) {
	}

	public void setNextStartTime(long lInterval) {
		// The next start time is absolute, in ms since the epoch.
		m_lStartTime = System.currentTimeMillis() + lInterval;
    	Object[] args = { lInterval / 1000 };
    	LOG.logInfo(omniMessages.componentRestartInterval(args));
	}
	
	public void stopComponent() {
		super.stop();
	}

	public void interruptComponent() {
		super.interrupt();
	}
	
	public void notifyAlert(String sMsg) {
		AlertHandler.getInstance().notifyAlert(sMsg);
	}

	public void setComponentBlockStmtCancel() {
		blockStmtCancel();
	}

	public void setComponentAllowStmtCancel() {
		allowStmtCancel();
	}

	public String getDescription() {
		return m_sDescription;
	}

	// Matches on the server label and the thread id of the template
	public boolean matchesTemplate( AbstractComponent template) {
		if ((template instanceof CSLogMinerThread) == false) {
			return false;
		}
		CSLogMinerThread readerTemplate = (CSLogMinerThread)template;
		// A template without a server matches any thread. A template server without a label
		// matches on thread id only.
		if (readerTemplate.m_sourceServer != null) {
			String sTemplateLabel = readerTemplate.m_sourceServer.getServerLabel();
			if (sTemplateLabel != null && !sTemplateLabel.equals(m_sourceServer.getServerLabel())) {
				return false;
			}
			return (readerTemplate.m_nThreadId == m_nThreadId);
		} 
		return true; 
	}	

	private void getDatabaseConnections() throws GdbcSqlException, CSRuntimeException, InterruptedException {
		boolean hasConn = false;
		boolean hasReplConn = false;
		boolean hasCdbConn = false;
		boolean bDone = false;
		int nRetries = 5;
		// The loop makes up to 5 attempts, 30 s apart. Connections already opened are kept, and
		// only the missing ones are retried.
		while (!bDone && nRetries-- > 0) {
			try {
				if (!hasConn) {
					m_conn = ((ChangeSelector)m_owningCSComponent).getDbmsConnection();
					hasConn = true;
				}
				if (!hasReplConn) {
					DBMSUser user = m_sourceServer.getReplicationUser();
					m_replicationUserConn = getDedicatedConnection(user);
					hasReplConn = true;					
				}
				if (m_sourceServer.isCDB() && !hasCdbConn) {
					DBMSUser user = m_sourceServer.getCDBRootReplicationUser();
					m_cdbRootReplicationUserConn = getDedicatedConnection(user);
					hasCdbConn = true;					
				}
				bDone = true;
			} catch (GdbcSqlException e) {
				// A cancelled operation is not retried.
				if (e.hasCancelledOperation()) {
					CSRuntimeException csre = new CSRuntimeException(e.getMessage());
					csre.setCancelledOperation();
					throw csre;
				} 
				if (nRetries > 0) {
					LOG.logInfo("Could not connect to " + m_sInstanceName + " received error: " + e.getMessage());
					LOG.logInfo("Trying to reconnect ...");
					Thread.sleep(30000);
				} else {
					Object[] argsError = { m_sourceServer.getServerLabel(), e.getMessage() };
					LOG.logError(omniMessages.csDBMSConnectionFailed(argsError));
					throw e;
				}
			}
		}
	}
}
