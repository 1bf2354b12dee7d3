package norrabex.oe.changeselector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

/**
 * Responsible for starting and monitoring the per instance CSLogMinerThreads.
 *
 */
public final class CSThreadManager implements LogMinerConstants {
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CSThreadManager.class);

	private OmniServer m_server;
	private GdbcConnection m_conn = null;

	private String m_sFullyQualifiedMetabaseOwner;
	
	private CaptureTableList m_captureTableList = null;
	private RpLogRowPipe m_LogRowPipe = null;
	private StatementExecutor m_tmStmtExecutor = null;
	/**
	 * All threads and the statement executor are bound to this owning component, and its shutdown
	 * flag ends both polling loops. The map below holds at most one thread per instance name.
	 */
	private OracleChangeSelector m_owningCSComponent = null;

	//The hash map of the per instance LogMinerThreads
	private HashMap<String, CSLogMinerThread> m_mapCsLogminerThreads = new HashMap<String, CSLogMinerThread>(5);

	/**
	 * Constructor. 
	 */
	public CSThreadManager() { }

	/**
	 * 
	 * @param srcServer
	 * @param captureTableList
	 * @param LogRowPipe
	 * @param owningComponent
	 */
	public CSThreadManager(OmniServer srcServer,
			CaptureTableList captureTableList,
			RpLogRowPipe LogRowPipe,
			OracleChangeSelector owningComponent) {

		// srcServer must not be null. Without metabase info the owner stays null, and it is still
		// concatenated into the view name of both queries.
		m_server = srcServer;
		MetabaseInfo metaInfo = srcServer.getMetabaseInfo();
		if(metaInfo != null) {
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}

		m_captureTableList = captureTableList;
		m_LogRowPipe = LogRowPipe;
		m_owningCSComponent = owningComponent;

		m_tmStmtExecutor = new StatementExecutor(owningComponent);
	}	


	/**
	 * Startup and run initial creation of CSLogMiner threads.
	 * Starts the first open instance thread and optionally waits
	 * for the configured time for its initialization to complete.
	 *
	 * @param lWaitTime - the time for which the component waits
	 * @param conn - the database connection used to start the threads
	 * @return whether all started threads were initialized within the wait time
	 * @throws GdbcSqlException 
	 * @throws InterruptedException 
	 */
	public boolean startUp(long lWaitTime, GdbcConnection conn) throws GdbcSqlException, InterruptedException {
		// Returns false when lWaitTime is zero or negative, even if a thread was started, because
		// no wait is done. A GdbcSqlException is retried up to five times, ten seconds apart
		// (about 50 seconds of sleep), before it is rethrown.
		boolean bDone = false;
		int nRetryCount = 0;
		final int nMaxRetries = 5;
		int nThreadId = 0;
		String sStatus = null;
		String sInstance_Name = null;
		long lLastSCN = 0;
		CSLogMinerThread curLogMinerThread = null;
		HashMap<String,ThreadSyncEvent> mapWaitList = new HashMap<String,ThreadSyncEvent>(2);
		ThreadSyncEvent initializedEvent = null;
		boolean bAllThreadsInitialized = false;

		GdbcResultSet rs = null;
		//Look into the v$THREAD view and see if any of the threads are open. If yes, start up those threads.
		String sSql = "select thread#, status, instance, last_redo_change# " +
						"from sys." + m_sFullyQualifiedMetabaseOwner + "_v_thread";

		GdbcStatement gdbcStmt = null;
		try {
			gdbcStmt = conn.createStatement();
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);

			// If shutdown is already set, no query runs and false is returned.
			while(bDone == false && !m_owningCSComponent.isComponentShutdownSet()) {
				try {
					rs = m_tmStmtExecutor.loggedQuery(gdbcStmt);
					while(rs.next()) {
						nThreadId = rs.getInt(1);
						sStatus = rs.getCharacter(2);
						sInstance_Name = rs.getCharacter(3);
						lLastSCN = rs.getLong(4);
						
						if(sStatus.equals("OPEN")) {
							curLogMinerThread = new CSLogMinerThread(m_owningCSComponent,
									m_server,
									m_captureTableList,
									m_LogRowPipe,
									nThreadId,
									"STARTING", 
									sInstance_Name,
									lLastSCN
									);

							m_mapCsLogminerThreads.put(sInstance_Name, curLogMinerThread);
							// The event is created and listed before start(), so it exists before
							// the thread runs.
							initializedEvent = curLogMinerThread.createInitializeEvent();
							mapWaitList.put(sInstance_Name, initializedEvent);
							curLogMinerThread.start();
							break; //Start only the first open thread on this startup
						} //end if this is the open instance thread for this startup
					} // end for all records in V$THREAD view

					// Wait for event to be set, optionally wait for a configured time
					if(lWaitTime > 0) {
						// With no OPEN row the wait list is empty, so this returns true at once.
						bAllThreadsInitialized = waitForNotify(mapWaitList, lWaitTime);
					}

					// Only one iteration for the initial thread restart
					bDone = true;
				} 
				catch(GdbcSqlException se) {
					String errMsg = se.getMessage();

					if(nRetryCount < nMaxRetries) {
						nRetryCount++;
						Thread.sleep(10000);  
						continue;
					}
					else {
						//retries exceeded, give fatal error and terminate
						Object[] args = {sSql};
						LOG.logError(omniMessages.csResourceBusy(args));
						LOG.logError(errMsg);
						throw se;
					}			
				}
				finally {
					// Runs on every attempt, including retries, so each result set is closed
					// before the next query.
					m_tmStmtExecutor.closeResultSet(rs);
				}
			} // end loop

		} finally {
			m_tmStmtExecutor.closeStatement(gdbcStmt);
		}

		return bAllThreadsInitialized;
	}

	/**
	 * Wait for the initialization event of each thread to be set
	 * @param mapWaitList
	 * @param lWaitTime
	 * @return whether all threads were initialized or not
	 */
	private boolean waitForNotify(HashMap<String,ThreadSyncEvent> mapWaitList, long lWaitTime) {
		// All waits share one deadline, and each event gets only the time left. With lWaitTime
		// 60000 and a first thread that takes 20000 ms, the second gets at most 40000 ms. Returns
		// true only when every entry was removed, so an empty map gives true.
		boolean bAllThreadsNotified = false;
		boolean bThreadInitialized = false;
		String sEventValue = null;

		ThreadSyncEvent initializedEvent = null;

		long lStartTime = 0;
		long lEndTime = 0;
		long lCurrentTime = 0;
		long lCurWait = 0;

		lStartTime = System.currentTimeMillis();
		lCurrentTime = lStartTime;
		lEndTime = lStartTime + lWaitTime;

		Iterator<String> iter = mapWaitList.keySet().iterator();
		while(iter.hasNext()) {
			sEventValue = iter.next();
			initializedEvent = mapWaitList.get(sEventValue);

			lCurWait = lEndTime - lCurrentTime;

			LOG.logInfo("Waiting for initialization to complete for CSLogMinerThread =" + sEventValue);
			bThreadInitialized = m_owningCSComponent.waitForComponentInit(initializedEvent, lCurWait, sEventValue);

			if(!bThreadInitialized) {
				LOG.logWarning("Initialization did not complete for CSLogMinerThread =" + sEventValue);
				break;
			}
			
			LOG.logInfo("Received notify that initialization completed for CSLogMinerThread =" + sEventValue);
			// Removing notified entries changes the caller's map. Whatever is left are the
			// instances that did not report in time.
			iter.remove();
			
			lCurrentTime = System.currentTimeMillis();
			// A success past the deadline stops the loop, and any entries still left make the
			// result false.
			if(lCurrentTime >= lEndTime) {
				LOG.logInfo("Wait time expired for CSLogMinerThread initialization.");
				break;
			}
		} // end while

		// Set status if all threads notified before timeout
		if(mapWaitList.isEmpty()) {
			bAllThreadsNotified = true;
		}

		return(bAllThreadsNotified);
	}

	/**
	 * Looks into the v$thread view for any new node startup
	 * or restart and assigns them to CSLogMinerThreads.
	 * @throws GdbcSqlException 
	 * @throws InterruptedException 
	 * @throws CSRuntimeException 
	 */
	public void monitorLogMinerThreads() throws GdbcSqlException, InterruptedException, CSRuntimeException {
		// Does one pass over the view per call and is meant to be called repeatedly. For a tracked
		// instance with view OPEN: FATAL_ERROR or an unknown status throws, LOST_CONN or
		// RESTART_THREAD restart the same thread object once it has stopped, and OPEN or STARTING
		// need nothing. With view not OPEN: FATAL_ERROR throws, while LOST_CONN and RESTART_THREAD
		// drop the entry. Untracked instances are ignored while the map is non-empty.
		boolean bDone = false;
		int nRetryCount = 0;
		final int nMaxRetries = 5;
		int nThreadId = 0;
		String sViewStatus = null;
		String sCurThreadStatus = null;
		String sInstance_Name = null;
		long lLastSCN = 0;
		CSLogMinerThread curLogMinerThread = null;

		GdbcResultSet rs = null;
		//Look into the v$THREAD view and compare each instance status with the state of its thread.
		String sSql = "select thread#, status, instance, last_redo_change# " +
						"from sys." + m_sFullyQualifiedMetabaseOwner + "_v_thread";

		GdbcStatement gdbcStmt = null;
		try {
			// Connects lazily, so a connection cleared after a lost-connection error is rebuilt
			// here on the next call.
			if(m_conn==null) {
				getDatabaseConnection();
			}
			gdbcStmt = m_conn.createStatement();
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);

			while(bDone == false && !m_owningCSComponent.isComponentShutdownSet()) {
				try {
					rs = m_tmStmtExecutor.loggedQuery(gdbcStmt);

					while(rs.next()) {
						nThreadId = rs.getInt(1);
						sViewStatus = rs.getCharacter(2);
						sInstance_Name = rs.getCharacter(3);
						lLastSCN = rs.getLong(4);

						//If our map size is 0, then this is a startup of the thread;
						//start our first thread
						if((m_mapCsLogminerThreads.size() == 0) && (sViewStatus.equals("OPEN"))) {
							curLogMinerThread = new CSLogMinerThread(m_owningCSComponent,
									m_server,
									m_captureTableList,
									m_LogRowPipe,
									nThreadId,
									"STARTING",
									sInstance_Name,
									lLastSCN
									);

							m_mapCsLogminerThreads.put(sInstance_Name, curLogMinerThread);
							LOG.logInfo("Starting a new LogMiner session for " + sInstance_Name + " threadId= " + nThreadId);
							curLogMinerThread.start();
							bDone = true;
							break; // only start one thread at a time
						}

						//if we know about this Instance then check its state and start/restart if necessary.
						if(m_mapCsLogminerThreads.containsKey(sInstance_Name)) {
							curLogMinerThread = m_mapCsLogminerThreads.get(sInstance_Name);
							sCurThreadStatus = curLogMinerThread.getNodeStatus();

							if(sViewStatus.equals("OPEN")) {
								//If the object is in error state, then we have to kill the CS task
								if(sCurThreadStatus.equals("FATAL_ERROR")) {
									String sErr = "Shutting down the ChangeSelector because LogMiner thread " + sInstance_Name + "received a fatal error.";
									CSRuntimeException csre = new CSRuntimeException(sErr);
									throw csre;
								}
								else if(sCurThreadStatus.equals("LOST_CONN")) {
									LOG.logInfo("V$THREAD status is " + sViewStatus + " current thread status is " + sCurThreadStatus);
									//There has been a lost connection to the database; try to restart the thread/session.
									if(curLogMinerThread.isStopped()) {
										LOG.logInfo("Lost connection error detected.", true);
										LOG.logInfo("Starting a new LogMiner session to continue processing for " + sInstance_Name, true);
										//restart the current session
										curLogMinerThread.setNodeStatus("STARTING");
										// The status was set to STARTING first, so the next pass
										// treats this thread as running and does not start it
										// again.
										curLogMinerThread.start();
									} else {
										LOG.logInfo("Waiting for LogMiner thread " + sInstance_Name + " to stop, threadId=" + nThreadId + " current state" + curLogMinerThread.getState());
									}
								}
								else if(sCurThreadStatus.equals("RESTART_THREAD")) {
									LOG.logInfo("V$THREAD status is " + sViewStatus + " current thread status is " + sCurThreadStatus);
									//The thread is stopped, restart it
									if(curLogMinerThread.isStopped()) {
										LOG.logInfo("Restarting thread for threadId=" + nThreadId);
										//restart the current session
										curLogMinerThread.setNodeStatus("STARTING");
										curLogMinerThread.start();
									} else {
										LOG.logInfo("Waiting for LogMiner thread " + sInstance_Name + " to stop, threadId=" + nThreadId + " current state" + curLogMinerThread.getState());
									}
								}
								else if(sCurThreadStatus.equals("OPEN") || 
										 sCurThreadStatus.equals("STARTING"))  {
									//Normal status when thread is running, nothing to do in this case
								}
								else {
									String sErr = "Unexpected status for " + sInstance_Name + " threadId=" + nThreadId + " found V$THREAD status of " + sViewStatus + " current thread status is " + curLogMinerThread.getNodeStatus();
									CSRuntimeException csre = new CSRuntimeException(sErr);
									throw csre;
								}
							}
							else {
								//v$Thread status is not open
								if(sCurThreadStatus.equals("FATAL_ERROR")) {
									//Hard error, shutdown the CS task
									String sErr = "Shutting down the ChangeSelector because LogMiner thread " + sInstance_Name + "received a fatal error.";
									CSRuntimeException csre = new CSRuntimeException(sErr);
									throw csre;
								}
								//Connection lost or restart states: discard the current thread
								else if(sCurThreadStatus.equals("LOST_CONN") ||
										 sCurThreadStatus.equals("RESTART_THREAD"))  {
									//Nothing more can be done with the old thread, remove it from the watch list
									LOG.logInfo("V$THREAD status is " + sViewStatus + " current thread status is " + curLogMinerThread.getNodeStatus());
									// Once the map is empty, a later OPEN row in this same pass,
									// or the next call, starts a fresh thread.
									m_mapCsLogminerThreads.remove(sInstance_Name);
									LOG.logInfo("Removed from map instance name " + sInstance_Name + " map size=" + m_mapCsLogminerThreads.size());
									if(sCurThreadStatus.equals("LOST_CONN")) {
										LOG.logInfo("Lost connection error detected.", true);
									}
								}
							}
						}
					} 
					// Loop until result set EOF is reached
					bDone = true;

				} catch(GdbcSqlException se) {
					// Lost connections are not retried here; they go to the caller after m_conn is
					// cleared.
					if(se.hasLostConnectionError()) {
						m_conn = null;
						throw se;
					}
					String errMsg = se.getMessage();

					// Other SQL errors are retried up to five times, ten seconds apart.
					if(nRetryCount < nMaxRetries) {
						nRetryCount++;
						Thread.sleep(10000);  
						continue;
					}
					else {
						//retries exceeded, give fatal error and terminate
						Object[] args = {sSql};
						LOG.logError(omniMessages.csResourceBusy(args));
						LOG.logError(errMsg);
						throw se;
					}			
				}
				finally {
					m_tmStmtExecutor.closeResultSet(rs);
				}
			}
			
		} finally {
			m_tmStmtExecutor.closeStatement(gdbcStmt);
		}
	}

	/**
	 * get all the CSLOgMiner thread and call their stop method
	 */
	public void shutDownLogMinerThreads() {
		// Removing through the values iterator empties the map, so a later monitorLogMinerThreads
		// call starts a fresh first thread.
		CSLogMinerThread curLogMinerThread = null;
		String sThreadName = null;
		Collection<CSLogMinerThread> threadList = m_mapCsLogminerThreads.values();
		Iterator<CSLogMinerThread> itor = threadList.iterator();
		while(itor.hasNext() ) { 
			curLogMinerThread = itor.next();
			sThreadName = curLogMinerThread.getComponentName();
			LOG.logInfo("Shutting down LogMiner thread " + sThreadName);
			curLogMinerThread.shutDownComponent();
			itor.remove();
		}
	}

	private void getDatabaseConnection() throws GdbcSqlException, CSRuntimeException, InterruptedException {
		boolean bDone = false;
		int cntDbmsConn = 5;  // Numbers of retries to obtain an dbms connection
		// At most five connection attempts, with 30-second waits between them, so up to 120
		// seconds of waiting. The post-decrement tests the old count: after the fifth failure the
		// count is 0 and the error is rethrown.
		while (!bDone && cntDbmsConn-- > 0) {
			try {
				m_conn = m_owningCSComponent.getDbmsConnection();
				bDone = true;
			}
			catch (GdbcSqlException e) {
				// A cancelled operation is not retried. It is rethrown at once as a
				// CSRuntimeException flagged as cancelled.
				if (e.hasCancelledOperation()) {
					// throw an exception so CS can process the cancelled operation.
					CSRuntimeException csre = new CSRuntimeException(e.getMessage());
					csre.setCancelledOperation();
					throw csre;
				}
				if (cntDbmsConn > 0) {
					// Could not connect, retry the connect after a wait period
					LOG.logInfo("CSThreadManager could not connect to " + m_server.getServerLabel() + " received error: " + e.getMessage());
					LOG.logInfo("Trying to reconnect ...");
					Thread.sleep(30000);
				}
				else {
					Object[] argsError = { m_server.getServerLabel(), e.getMessage() };
					LOG.logError(omniMessages.csDBMSConnectionFailed(argsError));
					throw e;
				}
			}
		}
	}
	
}
