package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/*******************************************************************************
 * Change Selector Archive class
 * 
 ******************************************************************************/
public class ThreadArchiveInfo implements LogMinerConstants
{
	/**
	 * No numbered line precedes the class declaration, so a type note can only go on its first
	 * field; this class tracks one redo thread's position and the logs it has registered with
	 * LogMiner.
	 */
	private final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();
	private final static OmniLogger LOG = OmniLogger.getOmniLogger(ThreadArchiveInfo.class);
	private final int m_nThreadId;
	private String m_status;
	private String m_sEnabled;
	private int m_nlastSequenceNumber;
	private long m_lLastScn;
	private long m_lOpenScn;
	private boolean m_bActive;
	private OracleLog m_StartupLog;
	private OracleLog m_currentLog;
	private OracleLog m_NextLog;
	private int m_nNextLogId;
	private OracleLog m_AddedRedoLog;
	private boolean m_bDrainThread = false;
	private boolean m_bRestartPending = false;
	
	/**
	 * Holds the logs this thread has added to LogMiner, in add order; index 0 gives the lowest
	 * first SCN and the last entry is the last log.
	 */
	private final List<OracleLog> m_ArchiveList;
	
	public ThreadArchiveInfo(int nThreadId, String status, String sEnabled, 
							 int nSequenceNumber, long llastScn)
	{
		m_nThreadId       	   = nThreadId;
		m_status 	       	   = status;
		m_sEnabled = sEnabled;
		m_nlastSequenceNumber  = nSequenceNumber;
		m_lLastScn 	           = llastScn;
		// A thread is active only when its status is exactly OPEN and it is not DISABLED; both
		// strings must be non-null because equals is called on them.
		m_bActive = isActive(m_status,m_sEnabled);
		m_ArchiveList          = new ArrayList<OracleLog>(5);
	}
	
	/**
	 * updates the thread information for this thread
	 * @param status
	 * @param nSequenceNumber
	 * @param llastScn
	 */
	public void refreshThread(String status, String sEnabled,
							  int nSequenceNumber, long llastScn)
	{
		m_status = status;
		m_sEnabled = sEnabled;
		m_nlastSequenceNumber = nSequenceNumber;
		// An unchanged last SCN is only logged; the refresh still applies all values.
		if(m_lLastScn == llastScn)
			LOG.logInfo("Last SCN from V$THREAD didn't change for threadId="+m_nThreadId+" lastScn="+m_lLastScn);
		m_lLastScn = llastScn;		
		m_bActive = isActive(m_status,m_sEnabled);
	}
	
	public boolean isActive()
	{
		// A draining thread reports active even when the view says it is closed or disabled, so
		// its remaining logs can still be read.
		return m_bActive || m_bDrainThread;	
	}

	public boolean isActive(String sStatus, String sEnabled )
	{
		return ((sStatus.equals("OPEN") && 
				(!(sEnabled.equals("DISABLED")))));	
	}	
	
	public void setDrain(boolean bDrain)
	{
		m_bDrainThread = bDrain;
		// Starting a drain cancels any pending restart; ending a drain leaves the restart flag as
		// it was.
		if(bDrain)
			m_bRestartPending = false;
	}
	
	public void setRestartPending(boolean bRestartPending)
	{
		m_bRestartPending = bRestartPending;
	}
	
	/**
	 * Whether a restart is pending for this thread
	 * @return true when the thread needs to be reset
	 */
	public boolean isRestartPending()
	{
		return m_bRestartPending;
	}

	/**
	 * Check if list was reset by checking for restart pending and
	 * restart performed.
	 * @return 
	 */
	public boolean isListReset()
	{
		// True only after a restart was requested and the list was emptied, for example by
		// reset(); the pending flag is not cleared here.
		return m_bRestartPending && (m_ArchiveList.size() == 0);
	}

	/**
	 * clear archive list, current log, startup log, next log
	 */
	public void reset()
	{
		// Only local state is cleared; no LogMiner call is made here, so use removeAllLogFiles to
		// unregister files.
		clearArchiveList();
		m_StartupLog = null;
		m_currentLog = null;
		m_NextLog = null;
		m_nNextLogId = 0;
	}
	
	public void clearArchiveList()
	{
		m_ArchiveList.clear();
	}
	
	public boolean isDraining()
	{
		return m_bDrainThread;
	}

	/**
	 * adds a log to logminer and adds the file to the archive list
	 * @param curLog
	 * @param logMiner
	 * @return
	 * @throws GdbcSqlException 
	 */
	public boolean addLogfile(OracleLog curLog, boolean bStartNewList, 
							  OracleLogMiner logMiner) 
					throws GdbcSqlException, InterruptedException
	{
		// add the log to logminer
		boolean bAdded = logMiner.prepareLogMiner(curLog, 0, 0,
										 		  bStartNewList, //	bStartNewList
				                                  false);
		
		// Only files LogMiner accepted enter the list and can later be removed, but the current
		// log moves to curLog either way.
		if(bAdded)
			m_ArchiveList.add(curLog);
		
		m_currentLog = curLog;
		return bAdded;
	}
	
	public void setStartupLog(OracleLog curLog)
	{
		m_StartupLog = curLog;
	}

	public OracleLog getStartupLog()
	{
		return m_StartupLog;
	}
	
	public long getLastScn()
	{
		return m_lLastScn;
	}
	
	public OracleLog getLastLog()
	{
		OracleLog lastLog = null;
		// Returns null when no log has been added.
		if (m_ArchiveList.size()>0)
			lastLog = m_ArchiveList.get(m_ArchiveList.size()-1);
		
		return lastLog;
	}
	
	public int getLastSequence()
	{
		return m_nlastSequenceNumber;
	}
	
	public int getThreadId()
	{
		return m_nThreadId;
	}
	
	public long getOpenScn()
	{
		return m_lOpenScn;
	}
	
	public void setOpenScn(long lOpenScn)
	{
		m_lOpenScn = lOpenScn;
	}
	
	/**
	 * returns an arbitrary high number if archive list was empty
	 * since if this is higher than the actual highest scn
	 * then by default this method will cause redos to not be used
	 * @return
	 */
	public long getLowestFirstScn()
	{
		long lLowScn = 281474976710000L;
		if (m_ArchiveList.size()>0)
		{
			LOG.logInfo("getLowestscn archive list logid="+m_ArchiveList.get(0).getLogId()+
					" threadid="+m_nThreadId);
			lLowScn = m_ArchiveList.get(0).getFirstSCN();
		}
		else
			LOG.logInfo("getLowestscn archive list was empty theadid="+m_nThreadId);			
		return lLowScn;
	}
	
	/**
	 * current archive or redo log
	 * @return
	 */
	public OracleLog getCurrentLog()
	{
		return m_currentLog;
	}
	
	public OracleLog getNextLog()
	{
		return m_NextLog;
	}

	public OracleLog getAddedRedoLog()
	{
		return m_AddedRedoLog;
	}
	
	/**
	 * id of next log
	 * @return
	 */
	public int getNextLogId()
	{
		return m_nNextLogId;
	}
	
	/**
	 * sets the next log
	 * @param OracleLog nextlog
	 * 		  the Oracle next log
	 */
	public void setNextLog(OracleLog nextLog)
	{
		m_NextLog = nextLog;
		// nextLog must not be null; the id is copied so getNextLogId stays in step with
		// getNextLog.
		m_nNextLogId = nextLog.getLogId();		
	}
	
	public void setCurrentLog(OracleLog curLog)
	{
		m_currentLog = curLog;
	}

	/**
	 * adds a redo file to logminer if the current log was archived
	 * and a new redo log log has been found
	 *  
	 * @param logLocator
	 * @param logMiner
	 * @throws GdbcSqlException 
	 * @throws InterruptedException 
	 */
	public void loadRedo(OracleLogLocator logLocator,OracleLogMiner logMiner) 
							throws GdbcSqlException, InterruptedException
	{
		OracleLog curLog = null;		
		
		OracleLog prevLog = m_currentLog;
		// A redo is looked up only once the next log is an archive; while draining no redo is
		// added, so the thread ends on archived logs.
		if((m_NextLog != null) && (m_NextLog.isArchiveLog()))
		{	
			if(isDraining())
				LOG.logInfo("Skipping redo load, thread is draining for threadId" + 
						m_nThreadId);
			else
			{
				// look for redo with logid +1
				LOG.logInfo("Trying to load redo log next LogId:"+m_nNextLogId+" for threadId:"+m_nThreadId);
				// Looks one id past the next archive, so next id 41 means looking for 42; the
				// result is used only if it is still an online redo.
				curLog = logLocator.getLog(m_nNextLogId+1, m_nThreadId, 
						                   true); //bCheckOnly
				// check if redo is available
				if((curLog != null) && 
				   (curLog.isRedoLog()) )
				{
					// here we add the next redo log
					LOG.logInfo("found redo log, adding redo to LogMiner.");					
					addLogfile(curLog,
							   false,
							   logMiner);
					// Remembered so callers can see which redo was added while the current log
					// still points at the archive.
					m_AddedRedoLog = curLog;
					// restore the current log back to the prevlog
					// because we are dealing with redo logs we
					// acctually want to know what the current archive was
					setCurrentLog(prevLog);
				}
			}
		}
	}
	
	/**
	 * sets the next log id; if the current redo log switched,
	 * replaces it with its archive log
	 * @param logLocator
	 * @param logMiner
	 * @throws GdbcSqlException 
	 * @throws CSRedoSwitchException 
	 * @throws InterruptedException 
	 * @throws CSRuntimeException 
	 */
	public void setNextLogId(OracleLogLocator logLocator, OracleLogMiner logMiner) 
			throws GdbcSqlException, InterruptedException, CSRuntimeException,
				   CSRedoSwitchException
	{		
		// m_currentLog must be set before this call.
		int nLogId = m_currentLog.getLogId(); 	
		
		// determine the next log id for this thread
		if(m_currentLog.isArchiveLog())
		{			
			if(isDraining())
			{
				// if draining, restart must advance 1 at a time
				// until last seq is reached
				if(nLogId < m_nlastSequenceNumber)
					nLogId++;					
			}
			// when the list is reset due to thread enabled/disabled/active
			// the initial archive log is the last reported from the view
			else if(!isListReset()) 
			{
				// After a list reset the current archive is the one to read next, so the id is not
				// advanced.
				nLogId++;
			}				
		}
		else if(logLocator.didRedoLogChange(m_currentLog, m_nThreadId))
		{
			// the current log was a redo and it switched
			// at this point we already have the redo open and 
			// are waiting for the archive log to appear
			LOG.logInfo("Redo switch detected for logId:"+nLogId+" threadId:"+m_nThreadId);
			// this thread requires all logs to be processed so we must wait
			// for the archive to show up			
			boolean bArchived = logLocator.waitForArchive(nLogId,
														  20, //nMinutesToWait
														  m_nThreadId);
			
			if(!bArchived)
			{
				String sMsg = "Archive log wasn't found after switch, logId:"+
				nLogId+" threadId"+m_nThreadId;
				throw new CSRuntimeException(sMsg);
			}								
						
			OracleLog archiveLog = logLocator.getLog(nLogId,
											 		 m_nThreadId,
											 		 true); //bCheckOnly
			
			if(archiveLog == null)
			{
				String sMsg = "Archive log not found in system views, logId:"+
				nLogId+" threadId"+m_nThreadId;
				throw new CSRuntimeException(sMsg);
			}				
			
			// The archive takes the redo's place under the same log id, so the next id below
			// equals the switched log's id.
			handleRedoSwitch(m_currentLog,archiveLog,logMiner);			
		}			
		
		// If the current log is a redo that has not switched, the next id stays the current id.
		m_nNextLogId = nLogId;				
	}
	
	
	/**
	 * removes logs that have been processed on the oracle side
	 * and are not currently in the logperioods but leaves
	 * at least nCacheSize logs in the cache
	 * @param logMiner
	 * @param lEndScn
	 * @param nCacheSize - number of logs to leave in cache
	 * @throws GdbcSqlException 
	 */
	public void removeProcessedLogFiles(OracleLogMiner logMiner, long lEndScn,
										int nCacheSize) 
						throws GdbcSqlException
	{				
		int nCurSize = m_ArchiveList.size();
		if (nCurSize > nCacheSize)
		{
			Iterator<OracleLog> logIterator = m_ArchiveList.iterator();
			int nIdx = 0;
			// For example, 7 logs and a cache size of 3 give 4 candidates; only those among the
			// first 4 whose last SCN is below lEndScn go, so fewer may be removed.
			int nRemoveCount = nCurSize - nCacheSize;
			
			while(logIterator.hasNext())
			{
				OracleLog curLog = logIterator.next();
				nIdx++;
				if((logIterator.hasNext()) && // never remove the last entry
				   (curLog.getLastSCN() < lEndScn) &&  // must be processed by change selector
				   (nIdx <= nRemoveCount))
				{
					logMiner.removeLogFile(curLog);
					// Removing through the iterator keeps the walk valid; the log leaves the list
					// only after LogMiner removal succeeds.
					logIterator.remove();
				}					
			}			
		}
	}

	/**
	 * removes all logs from logminer and from the archive list
	 * @param logMiner
	 * @param lEndScn
	 * @throws GdbcSqlException 
	 */
	public void removeAllLogFiles(OracleLogMiner logMiner, long lEndScn) 
						throws GdbcSqlException
	{				
		if (m_ArchiveList.size()>0)
		{
			Iterator<OracleLog> logIterator = m_ArchiveList.iterator();
			
			while(logIterator.hasNext())
			{
				OracleLog curLog = logIterator.next();
				// If removeLogFile throws, this log and all later ones stay in the list.
				logMiner.removeLogFile(curLog);
				logIterator.remove();
			}			
		}
	}
	
	/**
	 * In this scenario the log status was archive on the oracle side
	 * and the current log is a redo log.  We must adjust to reflect
	 * the archive log.
	 * 
	 * @param redoLog - the current redo log that was added
	 * @param archiveLog - the new archive log that will replace it
	 * @param logMiner 
	 * @throws GdbcSqlException 
	 * @throws InterruptedException 
	 * @throws CSRedoSwitchException 
	 */
	public void handleRedoSwitch(OracleLog redoLog, OracleLog archiveLog,
								  OracleLogMiner logMiner) throws GdbcSqlException, 
								  InterruptedException,CSRedoSwitchException
	{
		int nLogId = redoLog.getLogId();
			
		LOG.logInfo("Redo log switched to archive, removing redo logid:"+
				nLogId+" for threadId "+m_nThreadId);
		// The redo is unregistered before its archive is added, so the same log id is never
		// registered twice.
		logMiner.removeLogFile(redoLog);
		
		// remove the redo log if it is the last entry in the archive list
		if(m_ArchiveList.size()>0)
		{
			int nLastEntry = m_ArchiveList.size()-1;
			// Only the last entry is checked; a matching redo elsewhere in the list stays.
			if(m_ArchiveList.get(nLastEntry).getLogId() == nLogId)
				m_ArchiveList.remove(nLastEntry);
		}
		
		boolean bAdded = false;
		if(archiveLog != null)
		{
			bAdded = addLogfile(archiveLog,
							    false,
							    logMiner);
			if(!bAdded)
			{
				String sMsg = "Unable to add archive for redo switch, archive log="+
					archiveLog.getLogName();
				LOG.logInfo(sMsg);
				throw new CSRedoSwitchException(sMsg);
			}
			// Makes the archive the next log so getNextLogId reports its id.
			setNextLog(archiveLog);								
			// carry the duplicate check information over from the redo log
			archiveLog.copyDupCheckInfo(redoLog);
			LOG.logInfo("Redo log replaced with archive log");
		}			
		
	}
	
	/**
	 * validates next log for log gap
	 */
	public OracleLog validateLog(long lCurrentScn, long lEndScn, 
							 OracleLog curLog) throws IllegalStateException
	{
		OracleLog newCurLog = null;
		
		// No next log, for example after reset(), is a hard failure.
		if(m_NextLog == null)
		{
			Object[] args = { String.valueOf(m_nNextLogId), 
					          String.valueOf(lCurrentScn)};
			LOG.logError(omniMessages.csLogNotFound(args));
			throw new IllegalStateException();
		}
		if(m_NextLog.getLogName() == null)
		{
			Object[] args = { String.valueOf(m_NextLog.getLogId())};
			LOG.logError(omniMessages.csInvalidLogName(args));
			throw new IllegalStateException();
		}
		if(m_NextLog.isArchiveLog())
		{
			if(lCurrentScn > m_NextLog.getLastSCN())
			{
				LOG.logInfo("Starting SCN higher than last " +"logId:" + m_NextLog.getLogId()+ " , " +
						    "first SCN:" + m_NextLog.getFirstSCN() + " , " +
				            "last SCN: " + m_NextLog.getLastSCN() + " , " + "starting SCN:" + lCurrentScn);
				Object[] os = { String.valueOf(m_NextLog.getLogId()), 
						        String.valueOf(m_NextLog.getFirstSCN()),
						        String.valueOf(m_NextLog.getLastSCN()),
						        String.valueOf(lCurrentScn) };
			}		
		}
		// check to see that the first scn is within the 
		// current logminer scn range.
		long lFirstScn = m_NextLog.getFirstSCN();
		if (m_NextLog.isArchiveLog())
			lFirstScn -=1;	
		if(lFirstScn > lEndScn)
		{
			// make sure that the log being added is not older than the currently
			// added logs.  If oracle does a very fast switch we can add the
			// log, check to see if it has switched and regain control of this
			// thread before the next scn range switches.  This context makes
			// it so that if the NextLog is older than the last processed log
			// the CS will not block on the next transaction, it will keep
			// going as if nothing unusual has happened.
			OracleLog lastLog = getLastLog();
			// Falls back only when the next log is newer than the last added log; an older next
			// log is kept so processing goes on.
			if((lastLog != null)&&(lastLog.getLogId() < m_NextLog.getLogId()))
			{
				// the log now being considered is not currently in the scn
				// range so set the lower scan back to the current log
				// to allow the next call to addlogs to add 
				LOG.logInfo("Archive log is outside of current scn range"+
		    						" firstscn="+lFirstScn+" endScn="+lEndScn+
		    						" archivelog="+m_NextLog.getLogName());
				LOG.logInfo("setting nextlog to "+m_currentLog.getLogName());
				// A non-null return tells the caller to switch its current log; that happens only
				// when the pushed-back log is the caller's current one.
				if(m_NextLog.equals(curLog))
				{
					LOG.logInfo("The current log was reset to "+m_currentLog.getLogName());
					newCurLog = m_currentLog;
				}
				// setNextLog reads the id of m_currentLog, so it must be non-null here.
				setNextLog(m_currentLog);
			}
		}
		// Log type in the message is 1 for a redo and 2 for an archive.
		int nlogType = 1;
		if(m_NextLog.isArchiveLog())
			nlogType = 2;
		Object[] args = { String.valueOf(m_nNextLogId), 
				          String.valueOf(lCurrentScn),
				          String.valueOf(m_nThreadId),
				          String.valueOf(nlogType)};
		LOG.logInfo(omniMessages.csCurrentLog(args));	
		// return null unless current log requires modification
		return newCurLog;
	}	
}
