package norrabex.oe.changeselector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Holds per-thread state keyed by thread# from the thread view and applies each log-selection step
 * to all active threads. Entries are added by refresh_threads and never removed here. Most methods
 * skip entries that are not active.
 */
public class ActiveThreads implements LogMinerConstants
{
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(ActiveThreads.class);

	private final OeComponentIF m_owningCSComponent;  
	private final GdbcConnection m_conn;  
	private final OmniServer m_server;
	/**
	 * Left null when the server has no metabase info. It is prefixed to _v_thread in the SQL of
	 * refresh_threads and getReOpenScn.
	 */
	private String m_sFullyQualifiedMetabaseOwner;
	private final StatementExecutor m_StmtExecutor;
	
	Map<Integer, ThreadArchiveInfo> m_mapActiveThreads;
	private final OracleLogLocator m_LogLocator;
	private final OracleLogMiner m_LogMiner;
	
	/**
	 * Recomputed by every getCurrentLogs call and cleared by reset.
	 */
	private boolean m_bRedoOnly;		// Only redo logs are being processed
	private boolean m_bHasRedo;			// Has a redo log
	private boolean m_bArchiveLogsOnly;	// Only working with archive logs
	
	public ActiveThreads (OeComponentIF owningComponent,
						  OmniServer srcServer,
				     	  GdbcConnection conn, 
				     	  StatementExecutor csStmtExecutor,
				     	  OracleLogLocator logLocator,
				     	  OracleLogMiner logMiner)
	{
		m_owningCSComponent = owningComponent;
		m_conn = conn;
		m_StmtExecutor = csStmtExecutor;
		m_LogLocator = logLocator;
		m_LogMiner = logMiner;
		m_mapActiveThreads = new HashMap<Integer, ThreadArchiveInfo>(2);
		m_server = srcServer;
		MetabaseInfo metaInfo = srcServer.getMetabaseInfo();
		if (metaInfo != null)
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
	}
	
				     	  
	/**
	* refresh_threads 
	* get the current list of threads, thread status
	*  
	* PRECONDITIONS:
	*   valid db connection 
	*   
	* POSTCONDITIONS:
	*     list of threads refreshed
	*     
	*     
	* @param bInitialRefresh, this is the intial call at class init
	*        threads need an scn assigned when initial refresh called
	*        on rac
	* @param lCurrentScn current scn, if the last scn of a new inactive
	* 		 thread is higher than the current scn the thread
	* 		 needs to drain   
	*        
	* @param prevThreads, the previous list of active threads,
	*  	  this parameter is set on initial refresh, to allow the 
	* 	  refresh to compare the list of previous status and current
	*     in order to handle the case where the thread was stopped 
	*     and started again between iterations of csgetnext.
	*     If the thread was not previously active no action is needed.
	*        
	* @throws GdbcSqlException
	* @throws InterruptedException
	*/
	public void refresh_threads (boolean bInitialRefresh, long lCurrentScn, Collection<ThreadArchiveInfo> prevThreads) throws GdbcSqlException,CSRuntimeException,InterruptedException
	{
		boolean bDone = false;
		boolean bNewActiveThread = false;
		int nRetryCount = 0;
		long lEnabledSCN = 0;
		
		String sSql;
		
		// Column order matches getInt(1) through getCharacter(6). open_time is fetched as text in
		// YYYYMMDDHH24MISS so getReOpenScn can convert it back with the same mask.
		sSql = "select thread#, status, enabled, last_redo_sequence#, last_redo_change#, to_char(open_time,'YYYYMMDDHH24MISS') from sys." + m_sFullyQualifiedMetabaseOwner +"_v_thread";
		
		GdbcStatement gdbcStmt = null;
		GdbcResultSet rs = null;
		try
		{
			gdbcStmt = m_conn.createStatement(); 
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
			// Repeats until one full pass over the rows succeeds. If shutdown is requested, the
			// loop exits quietly and the map may be only partly refreshed.
			while (!bDone && !m_owningCSComponent.isComponentShutdownSet())
			{
				try 
				{
					rs = m_StmtExecutor.loggedQuery (gdbcStmt);
					while (rs.next()) 
					{
						int nThreadId = rs.getInt(1);
						String sStatus = rs.getCharacter(2);
						String sEnabled = rs.getCharacter(3);
						int nlastSequenceNumber = rs.getInt(4);
						long lLastSCN = rs.getLong(5);
						String sOpenTime = rs.getCharacter(6); // fetch open time
						
						ThreadArchiveInfo curThread = m_mapActiveThreads.get(nThreadId);
						if (curThread == null)
						{
							// create a new ThreadArchiveInfo object
							curThread = new ThreadArchiveInfo(nThreadId, sStatus, sEnabled, nlastSequenceNumber, lLastSCN);
							m_mapActiveThreads.put(nThreadId, curThread);
							
							LOG.logInfo("Adding new thread for threadId=" + nThreadId
									 + " status="+ sStatus + " lastScn=" + lLastSCN + " enabledSCN=" 
									 + lEnabledSCN);
					
							// get open SCN
							if (bInitialRefresh)
							{
								// A thread that is inactive but whose last change lies above the
								// resume scn still has changes to read. It drains until
								// drainThreads sees an end scn at or above lLastSCN. Example:
								// resume at 1000 and last scn 1200 means draining continues until
								// a cycle ends at 1200 or later.
								if (lCurrentScn < lLastSCN && !curThread.isActive())
								{								
									// new thread get the last scn and set the draining flag.
									LOG.logInfo("Setting inactive thread to drain currentSCN is "
											+" less than lastSCN for threadId=" + nThreadId + " currentSCN="
											 + lCurrentScn + " lastScn=" + lLastSCN);											 
									curThread.setDrain(true);
								}
								
								// check for status change before CS was started
								// initial refresh only
								checkForStatusChange (curThread, sOpenTime, prevThreads);

								// set open SCN for initial refresh only 
								if (prevThreads == null)
									setThreadOpenSCN (curThread, lCurrentScn, sOpenTime);
							}
							// Skips refreshThread, since the constructor already took this row's
							// values.
							continue;
						}
						else if (curThread.isActive())
						{
							// Thread already known and active 
							if (!curThread.isActive(sStatus, sEnabled) && !curThread.isDraining())
							{ 
								// set plan to trigger thread drain will occur in getEndScn
								curThread.setDrain(true);
								LOG.logInfo ("Setting inactive thread to drain for threadId=" + nThreadId 
										+ " status=" + sStatus + " lastScn=" + lLastSCN);
							}
							else if (curThread.isActive(sStatus, sEnabled) && curThread.isDraining())
							{				
								// Thread is being restarted before draining completed
								// should be detected in the status change logic during
								// initial refresh.
								// There is a chance that the status check for the thread 
								// missed the drain period. In this case the next time
								// the thread is found to be not active the draining
								// setting should be detected and handled.
								LOG.logWarning("Thread was restarted before drain completed for threadId="
											  + nThreadId + " status=" + sStatus);
							}
						}
						else if (curThread.isActive(sStatus, sEnabled))
						{
							setThreadActive (curThread, lLastSCN, sOpenTime); // process thread going active
							bNewActiveThread = true;	
						}
						curThread.refreshThread(sStatus, sEnabled, nlastSequenceNumber, lLastSCN);
					}
					// Found a new active thread need to detach reader and open it again
					// so that new archive list can be created in the beginning.
					if (bNewActiveThread)
					{
						String sMsg = "One or more new threads detected, restarting LogMiner processing" +
							" from the beginning.";
						CSRuntimeException csre = new CSRuntimeException(sMsg);
						csre.setThreadRestart();
						throw csre;
					}
					bDone = true;
				    
				}
				catch (GdbcSqlException se)
				{
					String errMsg = se.getMessage();
					
					// Any SQL error is retried up to 5 times, 10 seconds apart, which is 50
					// seconds of sleep in all. The sixth failure is logged and rethrown. An
					// interrupt during the sleep propagates as InterruptedException.
					if (nRetryCount < 5)
					{
						nRetryCount++;
						Thread.sleep(10000);
					}
					else
					{
						Object[] args = { sSql };
						LOG.logError(omniMessages.csResourceBusy(args));
						LOG.logError(errMsg);
						throw se;
					}
				}
				finally {
					m_StmtExecutor.closeResultSet(rs);
				}
			} // end while
		} // end try
		finally {
			// One statement is reused for all retries and closed on every exit, including the
			// restart exception.
			m_StmtExecutor.closeStatement(gdbcStmt);
		}
		
	}

	
	public ThreadArchiveInfo getThreadInfo (int nThreadId)
	{
		return m_mapActiveThreads.get(nThreadId);
	}
	
	public Collection<ThreadArchiveInfo> getAllThreadInfo()
	{
		// A live view of the map values, not a copy. Threads added by later refreshes appear in
		// it.
		return m_mapActiveThreads.values();
	}
	
	/**
	* getStartLogs 
	* Get the startup log for ALL active threads 
	*  
	* PRECONDITIONS:
	*   valid db connection 
	*   
	* POSTCONDITIONS:
	*     startup logs are obtained for all active threads 
	*     if the startup log can't be found for a thread 
	*     then this is a fatal error
	*     
	*     
	* @param scn from previous run of csgetnext
	*        
	* @throws GdbcSqlException
	*/
	public void getStartLogs(long lCurrentScn) throws GdbcSqlException, InterruptedException
	{
		int nThreadId = 0;
		ThreadArchiveInfo curThreadInfo = null;
		OracleLog curStartupLog = null;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (curThreadInfo.isActive())
			{
				nThreadId = pair.getKey();
				// The start scn is raised to the thread's open scn, with 0 meaning unknown.
				// Example: resuming at 500 with the thread opened at 800 looks up the log for 800.
				long lStartScn = lCurrentScn;
				
				long lOpenScn = curThreadInfo.getOpenScn();
				if (lStartScn < lOpenScn && lOpenScn != 0)
				{
					// The minimum start scn is the scn at the time the thread
					// was opened.
					lStartScn = lOpenScn;
					LOG.logInfo("The starting SCN was less than the SCN at open_time, starting SCN=" 
							+ lCurrentScn + " open_time SCN=" + lOpenScn + " threadId=" + nThreadId);
				}
				curStartupLog = m_LogLocator.getLog(lStartScn, nThreadId);
				if (curStartupLog != null)
				{
					curThreadInfo.setStartupLog(curStartupLog);
					LOG.logInfo("Starting with LogID = " + curStartupLog.getLogId() 
							+ " for SCN = " + lStartScn + " threadId=" + nThreadId);
				}
				else 
				{
					Object[] args = {String.valueOf(lStartScn), String.valueOf(nThreadId) };
					LOG.logError (omniMessages.csNoRedoLogForScan (args));
					// The exception carries no message. The scn and thread id appear only in the
					// logged error.
					throw (new IllegalStateException());
				}
			}
		}
	}

		
	/**
	* isRedoOnly
	* Check to see if current log (and next) are redo-logs
	* This should only occur for short bursts while waiting 
	* for the archive to complete.  
	* If all the current logs are redo logs and archived scn
	* is low this indicates that logs are not switching.
	*         
	*/
	public boolean isRedoOnly()
	{
		return m_bRedoOnly;
	}
	
	/**
	* hasRedo
	* Check to see if any of the logs is a redo-log
	*         
	*/
	public boolean hasRedo()
	{
		return m_bHasRedo;
	}
	
	
	/**
	* isArchiveOnly
	* Check to see if current logs are archive logs
	* It is possible that while processing these redo logs
	* that they need to be switched to archive.
	* This must be handled in getCurrentLogs
	*         
	*/
	public boolean isArchiveOnly()
	{
		return m_bArchiveLogsOnly;
	}
	
	/**
	* getCurrentLogs 
	* Get the current log for ALL active threads 
	* Can be redo or archive log.
	*  
	* PRECONDITIONS:
	*   valid db connection 
	*   
	* POSTCONDITIONS:
	*     current logs are obtained for all active threads 
	*     if the current log can't be found for a thread 
	*     then this is a fatal error
	* @throws CSRedoSwitchException 
	* @throws CSRuntimeException 
	*     
	*          
	* @throws GdbcSqlException
	* @throws InterruptedException
	*/
	public OracleLog getCurrentLogs()throws GdbcSqlException, InterruptedException,CSRuntimeException, CSRedoSwitchException
	{
		OracleLog curLog = null;
		OracleLog newLog = null;
		ThreadArchiveInfo curThreadInfo = null;
		
		// The flags start true, true, false and are corrected by each log seen. Any archive log
		// clears RedoOnly; any redo log sets HasRedo and clears ArchiveOnly. With no active
		// thread, both "only" flags stay true and null is returned.
		m_bRedoOnly = true;
		m_bArchiveLogsOnly = true;
		m_bHasRedo = false;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (curThreadInfo.isActive())
			{
				curLog = curThreadInfo.getCurrentLog();
				int nLogId = curThreadInfo.getNextLogId();
				
				// The next log is looked up again when its id has moved past the current log, or
				// when the current log is an online redo log that may since have been archived.
				if ((nLogId != curLog.getLogId()) ||
					(curLog.isRedoLog()))
				{
					// The true flag makes the locator wait. A null result even after waiting is
					// fatal for this cycle.
					newLog = m_LogLocator.getLog(nLogId, pair.getKey(),true /* wait*/);
					if (newLog == null)
					{
						// the next log was not found in the system views,
						// it has probably been overwritten and logs are
						// being missed
						String sMsg = "Could not find an entry in system views for logId=" + nLogId
							+ ", threadId=" + pair.getKey();
							
						throw new CSRuntimeException (sMsg);
					}
					if (newLog.isArchiveLog())
					{
						if (curLog.isRedoLog())
						{
							curThreadInfo.handleRedoSwitch(curLog,newLog,m_LogMiner);
						}
						else
						{
							// curLog could be archive log if the log switch has
							// already occured, so check the redo log that was
							// added for this thread
							OracleLog addedRedo = curThreadInfo.getAddedRedoLog();
							// When curLog is already an archive log, the switch is applied to the
							// redo log previously added for this thread, but only if that log has
							// the id now found archived.
							if (addedRedo != null)
							{
								if (addedRedo.getLogId() == nLogId)
								{
									// switch the added redo log to the archive log
									curThreadInfo.handleRedoSwitch(addedRedo,newLog,m_LogMiner);
									// Re-set afterwards so the thread's current log stays curLog.
									curThreadInfo.setCurrentLog(curLog);
								}
							}
						}
					}
					// The next log is always replaced by the fresh lookup, so a redo-to-archive
					// change becomes visible even when the id is the same.
					curThreadInfo.setNextLog(newLog);
					curLog = newLog;
				}
				if (curLog.isArchiveLog())
					m_bRedoOnly = false;
				else
				{	// set flags
					m_bHasRedo = true;				
					m_bArchiveLogsOnly = false;
				}
			}
		}
		// Returns the log of the last active thread in HashMap iteration order.
		return curLog;
	}
	
	
	public void getNextLogs (long lEndScn) throws GdbcSqlException, InterruptedException,CSRedoSwitchException
	{

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			ThreadArchiveInfo curThreadInfo = pair.getValue();
			if (curThreadInfo.isActive())
			{
				curThreadInfo.setNextLogId(m_LogLocator,m_LogMiner);				
			}
		}
	}
	
	/**
	* drainThreads 
	* If a thread processed in this iteration is a drained thread
	* then the active threads must be fetched again  
	* PRECONDITIONS:
	*    
	* POSTCONDITIONS:
	*     TRUE is returned if a thread was drained	     
	*          
	* @param last scn processed in this cycle
	*        
	* @throws GdbcSqlException
	*/
	public boolean drainThreads (long lEndScn) throws GdbcSqlException
	{
		boolean bThreadDrained = false;
		ThreadArchiveInfo curThreadInfo = null;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			// Draining ends once a cycle's end scn reaches the thread's last scn, and inactive
			// entries are checked too. Example: last scn 1200 keeps draining at end scn 1199 and
			// stops at 1200.
			if (curThreadInfo.isDraining() 
					&& (lEndScn >= curThreadInfo.getLastScn()))
			{
				curThreadInfo.setDrain(false);
				bThreadDrained = true;
				
				LOG.logInfo ("Thread has drained and is now inactive, threadId="
							+ pair.getKey() 
							+ " Last SCN processed = " + lEndScn
							+ " thread last SCN =" + curThreadInfo.getLastScn(), true);
			}
		}
		return bThreadDrained;
	}
	
	
	public boolean isDraining() throws GdbcSqlException
	{
		boolean bDraining = false;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			ThreadArchiveInfo curThreadInfo = pair.getValue();
			if (curThreadInfo.isDraining())
			{
				bDraining = true;
				break;
			}
		}
		return bDraining;
	}
	
	
	/**
	* getLowestStartScn 
	* Return the lowest start scn for all active threads
	* This value is needed to get the continuous mine value
	* for the first active thread that is being processed.
	* If no active thread is found the largest scn value
	* is returned.
	*         
	*/
	public long getLowestStartScn()
	{
		// This constant is the starting value of every minimum search in this class and marks
		// "nothing found". It is returned as is when no thread qualifies, and getEndScn compares
		// against it to tell whether an archive log was seen.
		long lStartingScn = 281474976710000L;
		long llowestScn = 0;
		ThreadArchiveInfo curThreadInfo = null;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			
			llowestScn = curThreadInfo.getLowestFirstScn();
			LOG.logInfo("Got lowest scn for thread=" + pair.getKey() + " scn="+ llowestScn);
			if (llowestScn < lStartingScn)
			{
				// found the lowest scn, not the lowest first scn
				lStartingScn = llowestScn;
			}
		}
		return lStartingScn;
	}
	
	/**
	* getLowestOpenScn 
	* Return the lowest open scn for all active threads
	* This value is needed to check for a gap that may be
	* caused by threads piecemeal restart.
	*         
	*/
	public long getLowestOpenScn()
	{
		long lopenScn = 281474976710000L;
		long llowestScn = 0;
		ThreadArchiveInfo curThreadInfo = null;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			// Only threads that are active, pending restart, and have a non-zero open scn are
			// counted. Otherwise the initial constant is returned.
			if (!curThreadInfo.isActive() || !curThreadInfo.isRestartPending())
				continue;
			
			if (curThreadInfo.getOpenScn() != 0)
			{
				llowestScn = curThreadInfo.getOpenScn();
				if (OmniLogger.isSqlDebugLogging())
					LOG.logSqlDebug("Got lowest open scn for thread=" + pair.getKey() + " scn="+ llowestScn);
				if (llowestScn < lopenScn)
				{
					// found the lowest scn, not the lowest first scn
					lopenScn = llowestScn;
				}
			}
		}
		return lopenScn;
	}
	
	
	/**
	* clearPendingRestart 
	* For active threads check the endSCN if the endScn is higher 
	* than the open scn of the thread then the thread has been processed.
	*         
	*/
	public void clearPendingRestart(long lEndScn)
	{
		ThreadArchiveInfo curThreadInfo = null;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			
			// Equality counts as processed. Example: open scn 800 and end scn 800 clears the flag.
			// It is cleared on every active thread, pending or not.
			if (curThreadInfo.getOpenScn() <= lEndScn)
			{
				// threads is active the LogMiner has processed the logs that came
				// online after the thread.
				curThreadInfo.setRestartPending(false);
			}
		}
	}

	
	/**
	* getMinScnCurrentGroup 
	* Return the lowest current scn for all active threads
	* This value is needed to get get the endscn for when backing up 
	* to process a current redo log.
	*         
	*/
	public long getMinScnCurrentGroup()
	{
		long lFirstScn = 281474976710000L;
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			
			if ((curThreadInfo.getNextLog().getFirstSCN() < lFirstScn))
			{
				// found the lowest scn, not the lowest first scn
				lFirstScn = curThreadInfo.getNextLog().getFirstSCN();
			}
		}
		return lFirstScn;
	}
	
	/**
	* getEndScn 
	* Get end scn for current number of active threads 
	*  
	* Look through the list of active threads and compare
	* the scn of each end redo log.  
	* Use the lowest scn. 
	* PRECONDITIONS:
	*     
	*   
	* POSTCONDITIONS:
	*     end log is obtained among the current logs of all 
	*     active threads
	*          
	*/
	public long getEndScn()
	{
		OracleLog curLog = null;
		OracleLog endArch = null;
		OracleLog endRedo = null;
		// Archive and redo minima are tracked separately. If any active thread's next log is an
		// archive log, the archive minimum wins and the redo minimum is ignored.
		long lArchiveEndScn = 281474976710000L;
		long lRedoEndScn = 281474976710000L;
		long lCurLogLastScn = 0;
		long lThreadLastScn = 0;
		boolean bAdjustEndScn = false;
		ThreadArchiveInfo curThreadInfo = null;

		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			
			curLog = curThreadInfo.getNextLog();
			// For archive logs the end scn needs to be adjusted
			// because the current logs are selected from here
			if (curLog.isArchiveLog())
			{
				lCurLogLastScn = curLog.getLastSCN();
				lThreadLastScn = curThreadInfo.getLastScn();
				// There are 2 cases to consider
				//	1) That the drain has just been triggered
				//	2) That the thread has finished draining
				//  For both cases where the last scn for the thread is less
				//  than the last scn for the log file being processed the
				//  end scn to use is the last scn for the tread.  This 
				//  prevents processing of rows from the next scn
				//  Case 2 applies where the the thread last scn and log file
				//  last scn align. LogMiner will return data about the next thread
				//  that is beyond the drained thread so we need to set the endscn
				//  as prior to this thread
				//  
				//
				if (curThreadInfo.isDraining() 
						&& (lThreadLastScn < lCurLogLastScn)
						&& (curThreadInfo.getLastSequence() == curLog.getLogId()))
				{
					//  if the thread is draining the lastscn in the database should
					//  be used as the end scn but only if the scn is before the 
					// log last scn
					if (lThreadLastScn < lArchiveEndScn)
					{
						lArchiveEndScn = lThreadLastScn;
						bAdjustEndScn = false;	
						endArch = curLog;
					}
					// Skips the ordinary log-last-scn comparison for this thread, so its log's
					// last scn never competes with its own capped value.
					continue;
				}

				if (lCurLogLastScn < lArchiveEndScn)
				{
					lArchiveEndScn = lCurLogLastScn;
					endArch = curLog;
					bAdjustEndScn = true;

				}
			}
			else
			{
				// For an online redo log, the thread's last scn from the view is compared rather
				// than the log's own last scn.
				if (curThreadInfo.getLastScn() < lRedoEndScn)
				{
					lRedoEndScn = curThreadInfo.getLastScn();
					endRedo = curLog;
				}
			}
		}
		// With no archive log among the active threads, the redo minimum is returned without
		// adjustment. That is the initial constant when there is no active thread at all.
		if (lArchiveEndScn < 281474976710000L)
		{

			LOG.logInfo ("Using lowest SCN from archive log, logId=" 
						+ endArch.getLogId() + " threadId" + endArch.getThreadId());
			//the end scn here is used as the first scn of the 
			//next set of archive logs or current logs so the 
			//range of scn never fails. If however thread has only drained
			//then the end scn is the first scn of the next archive
			//the csgetnext code uses endscn and startscn exclusive of the
			//value so one must be subtracted here.
			if (bAdjustEndScn)
				lArchiveEndScn--;
			
			return lArchiveEndScn;
		}
		if (endRedo != null)
		{
			LOG.logInfo ("Using lowest SCN from redo log, logId=" 
					+ endRedo.getLogId() + " threadId" + endRedo.getThreadId());
		}
		return lRedoEndScn;
	}

	
	/**
	* prepareLogMiner 
	* Prepare LogMiner for new batch of archive logs for all active threads 
	*  
	* for the current log set for each thread add the logfiles to the archive
	* list to be processed.
	* 
	* PRECONDITIONS:
	*     
	*   
	* POSTCONDITIONS:
	*     archivelog_list completed
	*          
	*/
	public void prepareLogMiner(boolean bStartNewList) throws GdbcSqlException, InterruptedException
	{
		ThreadArchiveInfo curThreadInfo = null;
		boolean bClearList = false;
		boolean bNewList = bStartNewList;
		
		// On a new list every active thread's archive list is cleared, but only the first active
		// thread in iteration order adds its log with bNewList true.
		if (bNewList)
			bClearList = true;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			OracleLog curLog = curThreadInfo.getNextLog();
			
			if (bClearList)
				curThreadInfo.clearArchiveList();
			
			curThreadInfo.addLogfile(curLog, bNewList, m_LogMiner);
			bNewList = false;
		}
	}

			
	public void removeProcessedLogFiles (long lEndScn, int nCacheSize) throws GdbcSqlException
	{
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			
			curThreadInfo.removeProcessedLogFiles(m_LogMiner, lEndScn, nCacheSize);
		}
	}
	
	
	/**
	* handleThreadRestartGap
	* search threads for gap in open scn, this occurs when a 
	* thread is stopped and started again.
	* 
	* check the open scn against the end scn, if it is higher
	* all log files of the thread pending restart are removed.
	*/
	public void handleThreadRestartGap (long lEndScn) throws GdbcSqlException
	{
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;

			long lFirstScn = curThreadInfo.getOpenScn();

			// Restart pending is set when the thread is set active
			if (curThreadInfo.isRestartPending() && lFirstScn > lEndScn)
			{
				// The thread was started at a higher scn than the processed scn
				// Remove all log files for the thread
				LOG.logInfo("Removing logfiles for thread pending restart because first scn=" 
							+ lFirstScn +  " is higher than LogMiner query endSCN = " + lEndScn 
							+ " for threadId=" + curThreadInfo.getThreadId());
				
				curThreadInfo.removeAllLogFiles(m_LogMiner, lEndScn);
			}
		}
	}

			
	/**
	* setStartupLogids 
	* After LogMiner start on load dictionary is done
	* Current and nextLog are set to be startup log.
	* This is needed for picking up the next log set after
	* the dictionary load occurs. If the dictionary is in the
	* log the current log is only set when it is not set yet.
	*       
	* @throws GdbcSqlException
	* @throws InterruptedException
	*/
	public void setStartupLogids(boolean bDictionaryInLog) throws GdbcSqlException, InterruptedException
	{
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;
			
			// The next log is always reset to the startup log. The current log is reset only when
			// the dictionary is not in the log, or when it is still unset.
			curThreadInfo.setNextLog(curThreadInfo.getStartupLog());
			if (!bDictionaryInLog)
				curThreadInfo.setCurrentLog(curThreadInfo.getStartupLog());

			// for initialization
			if (curThreadInfo.getCurrentLog() == null)
				curThreadInfo.setCurrentLog(curThreadInfo.getStartupLog());
		}
	}
		
	/**
	 * validateLogs
	 * Validate the current log of every active thread.
	 * 
	 * @return the log of the last thread whose validated log differs
	 *         from curLog, or null if none differs
	 * 
	 * @throws GdbcSqlException
	 * @throws InterruptedException
	 */	
	public OracleLog validateLogs (long lCurrentScn, long lEndScn, OracleLog curLog)throws GdbcSqlException, InterruptedException
	{
		OracleLog newCurLog = null;
		OracleLog threadCurLog;
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;

			threadCurLog = curThreadInfo.validateLog(lCurrentScn, lEndScn, curLog);
			// When several threads differ, the last one in iteration order is returned.
			if (threadCurLog != null && !threadCurLog.equals(curLog))
				newCurLog = threadCurLog;
		}
		return newCurLog;
	}

		
	/**
	* isRedoLogSwitch 
	* Check for redo log switch using log metadata
	* for all active threads 
	*  
	* for each active threads current redo log check
	* whether the log changed. If it did wait for the
	* log to be archived.
	* 
	* PRECONDITIONS:
	*    
	*   
	* POSTCONDITIONS:
	*     
	*          
	* @returns boolean will be true if switch is detected
	* @throws GdbcSqlException
	* @throws InterruptedException
	*/
	public boolean isRedoLogSwitch () throws GdbcSqlException, InterruptedException,CSRuntimeException
	{
		OracleLog curLog = null;
		boolean bLogSwitch = false;
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			int nThreadId = pair.getKey();
			
			if (!curThreadInfo.isActive())
				continue;
			
			curLog = curThreadInfo.getCurrentLog();

			int nLogId = curLog.getLogId();
			if (curLog.isRedoLog()
					&& m_LogLocator.didRedoLogChange(curLog, nThreadId))
			{
				bLogSwitch = true;
				LOG.logInfo ("Redo switch detected for logId:" + nLogId
								+ " threadId:" + nThreadId);
				// wait for the switched redo log to be archived
				boolean bArchived = m_LogLocator.waitForArchive(nLogId,20,nThreadId);
				if (!bArchived)
				{
						String sMsg = "Archive log wasn't found after switch, logId:" + nLogId
						+ " threadId" + nThreadId;
				
						throw new CSRuntimeException(sMsg);	
				}	
			}
		}
		return bLogSwitch;
	}

					
	/**
	* isRedoOverWrite 
	* Check for redo log overwrite using log metadata
	* for all active threads 
	*  
	* for each active threads current redo log check
	* whether it was overwritten. If it was an
	* exception is thrown.
	* 
	* PRECONDITIONS:
	*     
	*   
	* POSTCONDITIONS:
	*     
	*          
	* @throws GdbcSqlException
	* @throws InterruptedException
	* @throws CS_LogOverWriteException 
	*/
	public boolean isRedoOverWrite () throws GdbcSqlException, InterruptedException,CSRuntimeException , CS_LogOverWriteException
	{
		boolean bOverWrite = false;
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			int nThreadId = pair.getKey();
			if (!curThreadInfo.isActive())
				continue;
			
			OracleLog curLog = curThreadInfo.getCurrentLog();
			int nLogId = curLog.getLogId();
			if (curLog.isRedoLog() 
				&& m_LogLocator.isRedoOverWrite(curLog,nThreadId))
			{
				bOverWrite = true;
				String sMsg = "Redo overwrite detected for logId:" + nLogId
							+ " threadId:" + nThreadId;
				
				LOG.logInfo(sMsg);
				throw new CS_LogOverWriteException(sMsg);	
			}
		}
		return bOverWrite;
	}

	
	
	/**
	* loadRedo 
	* Call load redo for all active threads.
	*  
	*        
	* @throws GdbcSqlException
	* @throws InterruptedException
	*/
	public void loadRedo()throws GdbcSqlException, InterruptedException
	{
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			if (!curThreadInfo.isActive())
				continue;

			curThreadInfo.loadRedo(m_LogLocator,m_LogMiner);
		}
	}

	
	public void reset()
	{
		// Clears the flags and each thread's state but keeps every map entry.
		m_bRedoOnly = false;
		m_bHasRedo = false;
		m_bArchiveLogsOnly = false;
		ThreadArchiveInfo curThreadInfo = null;
		
		for (Map.Entry<Integer, ThreadArchiveInfo> pair: m_mapActiveThreads.entrySet())
		{
			curThreadInfo = pair.getValue();
			curThreadInfo.reset();
		}
	}
	
	
	/**
	* getReOpenScn 
	* Fetch the open scn for the threadid based on the open_time. 
	* Returns 0 if the scn could not be found.
	*  
	*        
	* @throws GdbcSqlException
	* @throws InterruptedException
	*/
	private long getReOpenScn (String sOpenTime, int nThreadId) 
					throws GdbcSqlException, InterruptedException
	{
		// The open time string reuses the format mask of refresh_threads, so the timestamp
		// round-trips before timestamp_to_scn converts it.
		String sSql = "select timestamp_to_scn(to_timestamp('" + sOpenTime + "','" + "YYYYMMDDHH24MISS"
						 + "')) from sys." + m_sFullyQualifiedMetabaseOwner 
						+"_v_thread where thread#="+ nThreadId;
		
		GdbcStatement gdbcStmt = null;
		GdbcResultSet rs = null;
		long lOpenScn = 0;
		boolean bDone = false;
		int nRetryCount = 0;
		
		gdbcStmt = m_conn.createStatement(); 
		gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
		try {
			while (!bDone && !m_owningCSComponent.isComponentShutdownSet())
			{
				try 
				{
					rs = m_StmtExecutor.loggedQuery (gdbcStmt);
	
					if (rs.next()) 
					{
						lOpenScn = rs.getLong(1);
					}
					bDone = true;
				}
				catch (GdbcSqlException se)
				{
					
					// Lost connection, timeout and cancellation are rethrown at once. Every other
					// error ends in a return of 0 rather than an exception, and callers read 0 as
					// "open scn not found".
					if (se.hasLostConnectionError() 
							|| se.hasTimeoutError()
							|| se.hasCancelledOperation())
						throw (se);
				
					String errMsg = se.getMessage();
					// Ora-08180 when the snapshot is too old. 
					if (errMsg.indexOf("ORA-08180") > 0)
					{
						LOG.logInfo("Snapshot not found executing sql " + sSql);
						bDone = true;
					}
					else if (nRetryCount < 3)
					{
						nRetryCount++;
						Thread.sleep(10000);
					}
					else
					{
						Object[] args = {sSql};
						LOG.logInfo(omniMessages.csResourceBusy(args));
						LOG.logInfo(errMsg);
						bDone = true;
					}
				}
				finally {
					m_StmtExecutor.closeResultSet(rs);
				}
			}
		}// end try
		finally {
			m_StmtExecutor.closeStatement(gdbcStmt);
		}
		return lOpenScn;
	}
	
	
	
	
	/**
	* checkForStatusChange, on initial refresh compare the thread
	* with its previous instance. If it was not active and is now
	* active it is set active. If it was and is active and not
	* draining the restart pending flag and open scn are copied.
	*        		
	* @param curThread
	* @param previous instance of threads
	*/
	private void checkForStatusChange (ThreadArchiveInfo curThread,String sOpenTime, Collection<ThreadArchiveInfo> prevThreadList) throws GdbcSqlException, InterruptedException
	{
		// No previous list means a fresh start, so there is nothing to compare.
		if (prevThreadList == null)
			return;
		
		int nThreadId = curThread.getThreadId();
	
		for (ThreadArchiveInfo prevThread : prevThreadList)
		{
			if (prevThread.getThreadId() == nThreadId)
			{
				if (!prevThread.isActive())
				{
					// was not and is now active
					if (curThread.isActive() && !curThread.isDraining())
						setThreadActive(curThread,curThread.getLastScn(), sOpenTime);
				}
				// was active and was not draining 
				else if (!prevThread.isDraining()
									&& curThread.isActive() && !curThread.isDraining())
				{
					boolean bRestartPending = false;
					
					if (prevThread.isRestartPending())
					{
						// propogate the restart pending flag to the new object
						bRestartPending = true;
						
						LOG.logInfo("Initial refresh, copying restart pending flag for threadId="
								+ nThreadId + " openSCN=" + prevThread.getOpenScn());					
					}
					
					curThread.setRestartPending(bRestartPending);

					// was active, is active, didn't drain
					// transfer the open scn
					curThread.setOpenScn(prevThread.getOpenScn());
				}
				// Stops at the first matching id, so thread ids are expected to be unique in the
				// previous list.
				break;
			}
		}
	}
	
	
	/**
	* setThreadActive, process thread going from inactive to active.
	* attempt to set the open scn based on historical log metadata 
	*        		
	* @param curThread
	* @param lLastScn, used in case open scn is not found
	* @param sOpenTime, String containing the time the thread was reopened
	* 
	*/
	private void setThreadActive (ThreadArchiveInfo curThread, long lLastSCN,String sOpenTime) throws GdbcSqlException, InterruptedException
	{
		int nThreadId = curThread.getThreadId();
		LOG.logInfo("Setting inactive thread to active for threadId=" +  nThreadId
				 + " lastScn=" + lLastSCN);
		
		// Off RAC, neither the open scn nor restart pending is set, so clearPendingRestart and
		// handleThreadRestartGap never act on such a thread.
		if (!m_server.isRAC())
		{
			LOG.logInfo("Open SCN not set not running on RAC.");
			return;
		}
		
		long lOpenScn = getReOpenScn(sOpenTime, nThreadId);
		LOG.logInfo("OpenSCN=" + lOpenScn + " for threadId=" + nThreadId);
		// 0 means the time-based lookup failed. The thread's last scn then serves as the open scn.
		if (lOpenScn == 0)
		{
			LOG.logInfo("OpenSCN not found, using lastSCN" + lLastSCN);
			lOpenScn = lLastSCN;  // use the last scn instead of open scn
		}	
		
		OracleLog reopenLog = m_LogLocator.getReOpenLog(lOpenScn, nThreadId);
		if (reopenLog != null)
		{
			LOG.logInfo("Re-open found startup log, logid=" + reopenLog.getLogId()
					+ " threadId=" + nThreadId + " firstSCN=" + reopenLog.getFirstSCN() 
					+ " logname=" + reopenLog.getLogName());
			
			// use the first scn of the reopen log as open scn
			curThread.setOpenScn(reopenLog.getFirstSCN());
		}
		else
		{
			LOG.logInfo("Re-open log not found threadId=" + nThreadId 
					+ " openSCN=" + lOpenScn);
			curThread.setOpenScn(lOpenScn);
		}
		// Set whether or not a reopen log was found. clearPendingRestart clears it once a cycle's
		// end scn reaches the open scn.
		curThread.setRestartPending(true);
	}
	
	
	/**
	* setThreadOpenSCN , on initial refresh set the 
	* open scn for the thread. 
	*        		
	* @param curThread
	* @param lCurrentScn, the current scn
	* 
	*/
	private void setThreadOpenSCN (ThreadArchiveInfo curThread, long lCurrentScn,String sOpenTime) throws GdbcSqlException, InterruptedException
	{
		int nThreadId = curThread.getThreadId();
		
		try
		{				
	
			if (!m_server.isRAC())
			{
				LOG.logInfo("Open SCN not set not running on RAC.");
				return;
			}
			
			long lOpenScn = getReOpenScn(sOpenTime, nThreadId);
			LOG.logInfo("Initial refresh OpenSCN=" + lOpenScn + " for threadId=" + nThreadId);
			// Unlike setThreadActive, there is no fallback to the last scn here. The open scn
			// simply stays unset.
			if (lOpenScn == 0)
			{
				LOG.logInfo ("OpenSCN not found");
				return;
			}	
			
			// the thread has been re-opened after the current scn
			if (lCurrentScn < lOpenScn)
			{
				LOG.logInfo ("Initial refresh currentSCN is less than OpenSCN,"
							+" currentSCN=" + lCurrentScn + " openSCN=" + lOpenScn + 
							" for threadId=" + nThreadId);

				OracleLog reopenLog = m_LogLocator.getReOpenLog(lOpenScn,nThreadId);
				if (reopenLog != null)
				{
					LOG.logInfo ("Initial refresh found startup log, logid="
							+ reopenLog.getLogId() + " threadId=" + nThreadId
							+ " firstSCN=" + reopenLog.getFirstSCN()
							+ " logname=" + reopenLog.getLogName());
					
					curThread.setOpenScn(reopenLog.getFirstSCN());

					// The open scn is recorded for any thread, but restart pending is set only for
					// one that is active and not draining.
					if (curThread.isActive() && !curThread.isDraining())
					{
						LOG.logInfo ("Initial refresh setting restart pending true, for threadId="
								+ nThreadId);
						curThread.setRestartPending(true);
					}
				} else
				{
					LOG.logInfo("Re-open log not found threadId=" + nThreadId 
							+ " openSCN=" + lOpenScn);
				}
			}
		}
		catch (GdbcSqlException e)
		{
			// Other SQL errors are swallowed, so the initial refresh continues without an open scn
			// for this thread.
			if (e.hasLostConnectionError() 
					|| e.hasTimeoutError()
					|| e.hasCancelledOperation())
				throw e;
		}
	}
		
	
}
