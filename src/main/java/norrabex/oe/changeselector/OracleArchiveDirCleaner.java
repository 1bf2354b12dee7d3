/*
 * Deletes, or marks as done with an empty .repdone file, the Oracle archived logs whose changes
 * are already processed, for one server, destination id and redo thread. processArchiveLogs asks
 * getProcessedArchiveLogs for candidates above the saved start sequence, handles each one in
 * sequence order, and saves its sequence number to a per-server, destination and thread file under
 * the working directory's Archive folder. A sequence is saved only while no delete failure or
 * unrenamed log is pending, so the next call starts again from the first unresolved log. The
 * pending-error, unrenamed-log and skip-count fields carry over between calls on the same
 * instance.
 */
package norrabex.oe.changeselector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.OracleDatabaseInfo;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class does the purging of Oracle archive logs.  If deleting
 * archived logs is enabled in the oracle database info for that
 * server, processed archive logs are deleted; otherwise a .repdone
 * file is created for each processed log.
 * The log sequence number of the last processed archive log is
 * stored in the start sequence file.
 *
 */
public final class OracleArchiveDirCleaner 
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleArchiveDirCleaner.class);
    private final String ARCHIVE_DIR = "Archive";
	private String m_sArchivedir;
	private int m_nDestId;
	private String m_sRenamePrefix;
	private boolean m_bDeleteLogs = false;
	private boolean m_bDeleteAllLogs = false;
	private OmniServer m_sourceServer;
	private StatementExecutor m_stmtExecutor = null;
	/**
	 * Last saved log sequence. Zero means not loaded yet, so the next query first reads it from
	 * the start sequence file; saveStartSequence updates it after each successful write.
	 */
	private long m_lStartSequence = 0L;
	/**
	 * Opened on first save in append mode and reused; each save truncates it first, so the file
	 * holds only the latest number.
	 */
	private FileOutputStream m_SeqFout = null;
	private String m_sStartSeqFileName;
	private OracleLogCleaner m_LogCleaner;
	/**
	 * Sequence of the first log whose delete failed. While it is nonzero no start sequence is
	 * saved, so that log is queried again on the next call; it is cleared when that same sequence
	 * is later handled.
	 */
	private long m_lErrorSequenceNum = 0L;
	/**
	 * Sequence of the first log found only under its original name when a rename prefix is set;
	 * together with the path and skip count below, it drives handleSkippedArchiveLog.
	 */
	private long m_lNotRenamedSequenceNum = 0L;
	private String m_sNotRenamedLog = null;
	private int m_nRenameSkippedCnt = 0;
	private String m_sFullyQualifiedMetabaseOwner = null;
	private int m_nthreadId;
	
	public OracleArchiveDirCleaner(OmniServer srcServer, String sArchiveDir, int nDestId,
					int nThreadId, OracleLogCleaner logCleaner)
	{
		m_sourceServer = srcServer;
		m_sArchivedir = sArchiveDir;
		m_nDestId = nDestId;
		m_nthreadId = nThreadId;
		OracleDatabaseInfo dbInfo = (OracleDatabaseInfo)m_sourceServer.getDatabaseInfo();
		m_sRenamePrefix = dbInfo.getRenamedLogPrefix();
		// For container databases both delete flags stay false, so processed logs always get
		// .repdone markers instead of being deleted.
		if(srcServer.isCDB()
				&&(dbInfo.isDeleteArchivedLogs()||dbInfo.isDeleteArchivedLogsAtAllDest()))
		{
			LOG.logWarning("Deleting archived logs is not supported for container databases.");
		}
		else
		{
			m_bDeleteLogs = (dbInfo.isDeleteArchivedLogs());
			m_bDeleteAllLogs = dbInfo.isDeleteArchivedLogsAtAllDest();
		}
		m_LogCleaner = logCleaner;
		m_stmtExecutor = new StatementExecutor(logCleaner);
		// For example, server "SRC", destination 2 and thread 1 give "startsq_src_2_1.txt".
		m_sStartSeqFileName = "startsq_"+ m_sourceServer.getServerName().toLowerCase()
				+ "_" + m_nDestId + "_" + m_nthreadId + ".txt";
		MetabaseInfo metaInfo=m_sourceServer.getMetabaseInfo();
        if(metaInfo != null)
        {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }
	}
	
	/**
	 * Delete archive log files, or mark them as done, once their changes
	 * have been processed.
	 * 
	 * @param conn - current Gdbc Connection 
	 * @param lMinSCN - Current last processed SCN
	 * @param nDestNumber - The destination number for this thread. 
	 */
	public void processArchiveLogs(GdbcConnection conn,long lMinSCN,int nDestNumber)
			throws GdbcSqlException, InterruptedException, CSArchiveLogException
	{
		int nLogCounter = 0;
		ArchiveLog arcLog = null;
		boolean bFileFound = false;
		long lSequenceNum = 0L;
		String sArchiveName = null;
		String sFullPathName = null;
		boolean bRenameSkippedALog = false;
		/*
		 * Destinations other than the first are only cleaned when archived logs
		 * are deleted at all destinations.
		 */
		if((nDestNumber > 1) && (! m_bDeleteLogs || ! m_bDeleteAllLogs))
		{
			return;
		}
		// Candidates arrive in ascending sequence order and never include the newest matching log.
		LinkedList<ArchiveLog> arrArchiveLogs= getProcessedArchiveLogs(conn, lMinSCN);
		if(arrArchiveLogs.size() == 0)
		{
			return;
		}
			
		int nNumLogs = arrArchiveLogs.size();
		for(nLogCounter = 0 ; nLogCounter < nNumLogs ; ++ nLogCounter)
		{
			arcLog = arrArchiveLogs.get(nLogCounter);
			sArchiveName = arcLog.getLogName();
			lSequenceNum = arcLog.getLogSequence();
			if(m_bDeleteLogs)
			{
				bFileFound = false;
				// With a rename prefix, the file to delete is the prefixed name in the log's
				// directory, e.g. path "/arch", prefix "bk_", name "x.arc" give "/arch/bk_x.arc"
				// on Unix.
				if(m_sRenamePrefix != null)
				{
					sFullPathName = arcLog.getPath() + File.separatorChar + m_sRenamePrefix
							 + sArchiveName;
				}
				else
				{
					sFullPathName = arcLog.getFullLogName();
				}
				File archLogFile = new File(sFullPathName);
				if(archLogFile.exists())
				{	
					bFileFound = true;
					if(!archLogFile.delete())
					{
						// Skipping the save via continue keeps the start sequence below this log;
						// later logs in this call also go unsaved because the error sequence no
						// longer matches theirs.
						if(m_lErrorSequenceNum == 0L)
						{
							m_lErrorSequenceNum = lSequenceNum;
						}
		                Object[] args = {sFullPathName};
						String sMsg = omniMessages.csArchivedLogDeleteFailed(args);
						LOG.logError(sMsg);
						m_LogCleaner.notifyAlert(sMsg);
						continue;
					}
			    	Object[] args = {sFullPathName};
					LOG.logInfo(omniMessages.csArchivedLogDeleted(args));
				}
				else if(m_sRenamePrefix != null)
				{
					// The renamed copy is missing but the original still exists, so the log counts
					// as not yet renamed and is left in place; only the first such sequence is
					// remembered.
					File originalArchLogFile = new File(arcLog.getFullLogName());
					if(originalArchLogFile.exists())
					{
						bFileFound = true;
						if(m_lNotRenamedSequenceNum == 0L)
						{
							m_lNotRenamedSequenceNum = lSequenceNum;
							m_sNotRenamedLog = arcLog.getFullLogName();
						}
						continue;
					}
				}			
				// When neither file exists, the log is treated as already handled and its sequence
				// can still be saved.
				if(!bFileFound)
				{
					Object[] args = {arcLog.getFullLogName()};
					LOG.logInfo(omniMessages.csFileNotFound(args));
				}
				
				// Reaching here for the sequence that failed before means it has now been deleted
				// or is gone, so saving can resume.
				if(m_lErrorSequenceNum == lSequenceNum)
				{
					m_lErrorSequenceNum = 0L;
				}
				if(m_lNotRenamedSequenceNum == lSequenceNum)
				{
					m_lNotRenamedSequenceNum = 0L;
					m_nRenameSkippedCnt = 0;
					m_sNotRenamedLog = null;
				}
				// A later log went past the pending unrenamed one; this is counted at most once
				// per call.
				if(m_lNotRenamedSequenceNum > 0L && lSequenceNum > m_lNotRenamedSequenceNum)
				{
					bRenameSkippedALog = true;
				}
			}
			else
			{
				// In marker mode a failure to create the marker throws instead of being recorded,
				// so any old delete error is cleared.
				m_lErrorSequenceNum = 0L; 
				CreateArchiveDoneFile(sArchiveName);
			}

			// update start sequence number only if there is no error.
			if((m_lErrorSequenceNum == 0L) && (m_lNotRenamedSequenceNum == 0L))
			{
				saveStartSequence(lSequenceNum, sArchiveName);
			}
		}
		// Bumps the skip count once for this call; the count decides when the unrenamed original
		// is removed.
		if(bRenameSkippedALog)
		{
			handleSkippedArchiveLog();
		}
	}
	
	private LinkedList<ArchiveLog> getProcessedArchiveLogs(GdbcConnection conn,
											long lMinSCN)
			throws GdbcSqlException, InterruptedException, CSArchiveLogException
	{
		LinkedList<ArchiveLog> archLogsList = new LinkedList<ArchiveLog>();
		GdbcResultSet rsArcLogs = null;
		GdbcStatement gdbcStmt = null;
		ArchiveLog arcLog = null;
		String sName = null;
		
		if(m_lStartSequence == 0L)
		{
			m_lStartSequence = getStartSequence();
		}
		// View names carry the metabase owner as a prefix. The resetlogs join keeps only logs
		// matching the database's current resetlogs values, and the filters keep logs of this
		// thread and destination that start below lMinSCN, lie above the saved sequence, are
		// archived, not deleted, not standby and named.
		String sSql = "select name, sequence#, first_change#, next_change#  from sys." 
				+ m_sFullyQualifiedMetabaseOwner +"_v_Archived_log a, sys."
				+ m_sFullyQualifiedMetabaseOwner + "_v_database d where thread# = "
				+ m_nthreadId
				+ " and d.resetlogs_change# = a.resetlogs_change# and d.resetlogs_time = a.resetlogs_time"
				+ " and a.first_change# < " +lMinSCN
				+ " and sequence# > " + m_lStartSequence
				+ " and a.dest_id = " + m_nDestId
				+ " and a.deleted='NO' and a.archived = 'YES' and a.STANDBY_DEST = 'NO'"
				+ " and a.NAME IS NOT NULL"
				+ " order by sequence#";

		gdbcStmt = conn.createStatement();
		gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
		if (OmniLogger.isSqlDebugLogging())
		{
			LOG.logSqlDebug("locating logs for destination= " + m_nDestId + " threadId =" 
					+ m_nthreadId + " minSCN = " + lMinSCN 
					+ " Starting log sequence number=" + m_lStartSequence);
		}
		try
		{
			rsArcLogs = executeDynamicViewQuery(gdbcStmt);
			while(rsArcLogs.next())
			{
				// Rows with a null name are logged and skipped rather than turned into ArchiveLog
				// entries.
				sName = rsArcLogs.getCharacter(1);
				if(sName == null)
				{
					String sMsg = "Skipping entry with null Archive name for destid = "
							+ m_nDestId + " threadId = " + m_nthreadId + " log sequence# = " 
							+ rsArcLogs.getLong(2);
					LOG.logWarning(sMsg);
					continue;
				}
				arcLog = new ArchiveLog(sName,
                        rsArcLogs.getLong(2),
                        rsArcLogs.getLong(3),
                        rsArcLogs.getLong(4));
				archLogsList.add(arcLog);
			}
		}
		finally
		{
			// Because the rows are ordered by sequence, this drops the highest one, e.g. sequences
			// 40, 41 and 42 return only 40 and 41.
			if(archLogsList.size() > 0)
			{
				//remove the last entry, the most recent archive log.
				archLogsList.removeLast();
			}
			if(rsArcLogs != null)
			{
				rsArcLogs.close();
			}
			if(gdbcStmt != null)
			{
			    gdbcStmt.close();
			}
		}
		return archLogsList;
	}
	
	
    /**
     * Runs the query with retries. Lost-connection and timeout errors are rethrown at once; any
     * other error is retried after 4 seconds up to 10 times, so at most 11 attempts, then it is
     * logged as resource busy and rethrown.
     */
    private GdbcResultSet executeDynamicViewQuery(GdbcStatement stmt)
		throws GdbcSqlException, InterruptedException
	{
		boolean bDone = false;
		GdbcResultSet rs = null; 
		int nRetryCount = 0;
		while(!bDone)
		{
			try
			{
				rs = m_stmtExecutor.loggedQuery(stmt);
				bDone = true;
			}
			catch(GdbcSqlException se)
			{
				if(se.hasLostConnectionError() || se.hasTimeoutError())
				{
					throw se;
				}
				if (nRetryCount < 10)
				{
					++nRetryCount;
					Thread.sleep(4000);
				}
				else
				{
					Object[]args = {stmt.getSqlString()}; 
					LOG.logError(omniMessages.csResourceBusy(args));
					throw se;
				}
			}
		}
		
		return rs;
	}

	/**
	 * Reads the first line of the start sequence file in the working directory's Archive folder; a
	 * missing file or empty first line yields 0, meaning no lower bound on the query.
	 */
	private long getStartSequence()
		throws CSArchiveLogException
	{
		long lStartSequence = 0L;
		BufferedReader buffRdr = null;
    	File startSequenceFile = new File(System.getProperty("user.dir")
	            		+ File.separatorChar + ARCHIVE_DIR , m_sStartSeqFileName);
    	try
    	{
    		if(startSequenceFile.exists())
    		{
    	    	FileReader fileRdr = new FileReader(startSequenceFile);
    			buffRdr = new BufferedReader(fileRdr);
    			String sStartSequence = buffRdr.readLine();
    			if(sStartSequence != null)
    			{
    				lStartSequence = Long.parseLong(sStartSequence);
    			}
    		}
    	}
    	catch(IOException e)
    	{
    		String sMsg = "Unable to read starting sequence value from file:" +
    				m_sStartSeqFileName;
    		throw new CSArchiveLogException(sMsg,
    				m_sArchivedir, m_sStartSeqFileName);
    	}
    	finally
    	{
    		try
			{
    			if(buffRdr != null)
    			{
    				buffRdr.close();
    			}
			}
    		catch(IOException e)
    		{
    			//ignore
    		}
    	}
		return lStartSequence;
	}
	
	private void saveStartSequence(long lSequenceNum, String sArchiveName)
			throws CSArchiveLogException
	{
		// The writer is created lazily on the first save and kept for later saves.
		if(m_SeqFout == null)
		{
			getStartSequenceWriter(sArchiveName);
		}
		try
		{
			// clear the file to record the new sequence number.
			m_SeqFout.getChannel().truncate(0L);
			String sSequence = String.valueOf(lSequenceNum);
			m_SeqFout.write(sSequence.getBytes());
			m_SeqFout.flush();
			// Updated only after the write and flush succeed, so the in-memory bound never runs
			// ahead of the file.
			m_lStartSequence = lSequenceNum;
		}
		catch(IOException io)
		{
			String sMsg = "Unable to add log sequence entry:" + lSequenceNum +
					" to startseq.txt file.";
			throw new CSArchiveLogException(sMsg, m_sArchivedir, sArchiveName);
		}
	}	

	private void getStartSequenceWriter(String sArchiveName)
			throws CSArchiveLogException
	{
		try
		{
			File startSequenceFile = new File(System.getProperty("user.dir")
				            		+ File.separatorChar + ARCHIVE_DIR , m_sStartSeqFileName);
			m_SeqFout = new FileOutputStream(startSequenceFile, true);
		}
		catch(IOException e)
		{
			String sMsg = "Unable to create file output stream for file: " +
						m_sStartSeqFileName;
			throw new CSArchiveLogException(sMsg, m_sArchivedir, sArchiveName);
		}
	}

	/**
	 * Opening in append mode creates an empty marker if absent and leaves an existing one
	 * unchanged; container databases add the server name, e.g. "x.arc.SRC.repdone".
	 */
	private void CreateArchiveDoneFile(String sArchiveName)
		throws CSArchiveLogException
	{
		FileOutputStream archListStream = null;
		String sFileName;
		if(!m_sourceServer.isCDB())
		{
		   sFileName = sArchiveName + ".repdone";
		}
		else
		{

           // For CDB add the server name
           sFileName = sArchiveName + "."+m_sourceServer.getServerName()+".repdone";		

        }
		String sArchiveDir = System.getProperty("user.dir") + File.separatorChar
				+ ARCHIVE_DIR;
		File archListFile = new File(sArchiveDir, sFileName);
		try
		{
			archListStream = new FileOutputStream(archListFile, true);
		}
		catch (IOException e)
		{
			String sMsg = "Unable to create empty Archive file " + sFileName
					+ " at destination: " + sArchiveDir + "ERROR: "
					+ e.getMessage();
			throw new CSArchiveLogException(sMsg, m_sArchivedir, sArchiveName);
		}
		finally 
		{
			if (archListStream != null)
			{
				try
				{
					archListStream.close();
				}
				catch (IOException e)
				{
					// don't care
				}
			}
		}
	}
	
	private void handleSkippedArchiveLog()
	{
		// The count is reset to 0 when the unrenamed log resolves on its own; otherwise the third
		// call that passes it (counts 1, 2, 3) deletes the original file.
		++m_nRenameSkippedCnt;
		// Once the skipped log has been passed over more than twice, delete it.
		if(m_nRenameSkippedCnt > 2)
		{
			LOG.logWarning("Deleting archive log number: "+ m_lNotRenamedSequenceNum 
							+ " that was backed up, but was not renamed.");
			m_nRenameSkippedCnt = 0;
			// Pending state is reset whether or not the delete succeeds, so a failed delete is
			// alerted once and not retried here.
			m_lNotRenamedSequenceNum = 0L;
			File archLogFile = new File(m_sNotRenamedLog);
			if(archLogFile.delete())
			{
				Object[] args = {m_sNotRenamedLog};
				LOG.logInfo(omniMessages.csArchivedLogDeleted(args));
			}
			else
			{
			    Object[] args = {m_sNotRenamedLog};
				String sMsg = omniMessages.csArchivedLogDeleteFailed(args);
				LOG.logError(sMsg);
				m_LogCleaner.notifyAlert(sMsg);
			}
			m_sNotRenamedLog = null;
		}
	}
}
