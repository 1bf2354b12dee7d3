package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norrabex.gdbc.GdbcCallableStatement;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.metadata.OracleDatabaseInfo;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Wraps the SYS.DBMS_LOGMNR calls made over one connection. The START_LOGMNR options expression is
 * built once in the constructor and reused on every start.
 */
public final class OracleLogMiner
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages(); 
	
	public static final OmniLogger LM_LOG = OmniLogger.getOmniLogger(OracleLogMiner.class);
	
	static final String SKIP_CORRUPTION  = "SYS.DBMS_LOGMNR.SKIP_CORRUPTION";
	static final String FILE_OPTION_NEW = "SYS.DBMS_LOGMNR.NEW";
	static final String FILE_OPTION_ADD = "SYS.DBMS_LOGMNR.ADDFILE";
	static final String ONLINE_DICT_OPTION = "sys.DBMS_LOGMNR.DICT_FROM_ONLINE_CATALOG";
	static final String REDO_DICT_OPTION = "sys.DBMS_LOGMNR.DICT_FROM_REDO_LOGS";
	static final String TRACK_OPTION = "sys.DBMS_LOGMNR.DDL_DICT_TRACKING";
	static final String COMMIT_OPTION = "sys.DBMS_LOGMNR.COMMITTED_DATA_ONLY";
	
    // Maximum number of times an attempt will be made to re-open the Redo 
    // Log file if the Redo Log does not become available immediately
	static final int MAX_ARCH_READ_ATTEMPTS = 10;

    // Time in seconds to wait for Redo Log to become available before
    // reattempting to open it
	static final int ARCHIVE_READ_WAIT = 30;
	
	String m_sLogMiner_Options;
	
	private GdbcConnection m_gdbcConn = null;
	private boolean m_bIsCDB = false;
	
	private StatementExecutor m_stmtExecutor = null;
	private String m_sRenamePrefix;
	
	private List<OracleLog> m_curAddedList = new ArrayList<OracleLog>();
	private boolean m_bDictionaryInLog;
	
	public void reset()  throws GdbcSqlException
	{
	}
	
	
	public OracleLogMiner(OmniServer sourceServer, GdbcConnection conn,
			StatementExecutor csStmtExecutor, boolean bDictionaryInLog)
	{
		m_stmtExecutor = csStmtExecutor;
		
		OracleDatabaseInfo dbInfo = (OracleDatabaseInfo)sourceServer.getDatabaseInfo();
		m_sRenamePrefix = dbInfo.getRenamedLogPrefix();
		
		
		m_bDictionaryInLog = bDictionaryInLog;
		String sDictionary = null;
		
		// The options are joined with " + " and placed unquoted in the START_LOGMNR call, so they
		// add up as flags. Reading the dictionary from redo logs also turns on DDL tracking;
		// otherwise the online catalog is used.
		if (m_bDictionaryInLog)
			sDictionary = REDO_DICT_OPTION + " + " + TRACK_OPTION;
		else
			sDictionary = ONLINE_DICT_OPTION;
					
		if (dbInfo.ignoreCorruptLogs())
			m_sLogMiner_Options = sDictionary + " + " + SKIP_CORRUPTION;
		else
			m_sLogMiner_Options = sDictionary;
		
			
		m_gdbcConn = conn;
		m_bIsCDB = sourceServer.isCDB();
	}
	
	/**
	 * A start SCN of zero or less falls back to the log's first SCN. Only file-not-found errors
	 * are retried: first by switching once to the renamed name (archive logs with a prefix set),
	 * then up to 10 more tries 30 seconds apart, about 300 seconds in all. Any other error is
	 * thrown at once.
	 */
	public boolean prepareLogMiner(OracleLog logInfo, long lStartScn, long lEndScn,
			boolean bStartNewList, boolean bStartLogMiner)
			throws GdbcSqlException, InterruptedException
	{
		boolean bAdded = false;
		long lScn;
		if (lStartScn > 0)
			lScn = lStartScn;
		else
			lScn = logInfo.getFirstSCN();
		
		
		boolean bDone = false;
		boolean bUseRenamedLog = false;
		int nReadAttempts = 0;
		
		String sLogName = logInfo.getLogName();
		while (!bDone)
		{
			try
			{
				//it's a multitenant db, so switch the session container to CDB$ROOT
				if (m_bIsCDB)
				{
					// Runs on every attempt, before the file is added, so each retry sets the
					// container again.
					setRootContainer();
				}
				bAdded = addLogFile(logInfo, sLogName, bStartNewList);
				
				if (bStartLogMiner)
				{
					startLogMiner(lScn, lEndScn);
				}
				
				bDone = true;
			}
			catch (GdbcSqlException gse)
			{
				String sMsg = gse.getMessage();
				if (isfileNotFoundError(sMsg))
				{
			        // check if there are any alternate log files to be used as
			        // specified by the renamed log prefix
					if (m_sRenamePrefix != null && 
							(bUseRenamedLog == false) && logInfo.isArchiveLog())
					{
						bUseRenamedLog = true;
						sLogName = logInfo.getRenamedLogName(m_sRenamePrefix);
						continue;
					}
					
					if (nReadAttempts < MAX_ARCH_READ_ATTEMPTS)
					{
						LM_LOG.logInfo("Could not read archive log file: " + 
								sLogName + 
								" will try again in " + ARCHIVE_READ_WAIT + " seconds", true);
						
						nReadAttempts++;
						
						// 30 * 1000 = 30000 ms. An interrupt here leaves the method as
						// InterruptedException.
						Thread.sleep(ARCHIVE_READ_WAIT * 1000);
						continue;
					}
					else
					{
						Object msgArgs[] = {sLogName, gse.getMessage()};
						LM_LOG.logError(omniMessages.csOpenLogFailed(msgArgs));
					}
				}
				// Reached once retries run out, or for any error that is not a file-not-found
				// error.
				throw gse;
			}
		}
		return bAdded;
		
	}
	
	private void setRootContainer() throws GdbcSqlException
	{
		GdbcStatement stmt = null;
		
		try
		{
			String sSql = "ALTER SESSION SET CONTAINER=CDB$ROOT";

			stmt = m_gdbcConn.createCallableStatement(sSql);
			m_stmtExecutor.loggedExecuteAndClose(stmt);
		}
		finally
		{
			m_stmtExecutor.closeStatement(stmt);
		}		
	}
	
	public void startLogMiner(long lStartScn, long lEndScn) throws GdbcSqlException
	{
		GdbcStatement startLogMinerStmt = null;
		
		try
		{
			String sSql= "{call SYS.DBMS_LOGMNR.START_LOGMNR(" + 
			                          "STARTSCN => " + lStartScn + " " +
			                         ",ENDSCN => " + lEndScn + " " +
			                         ",OPTIONS => " + m_sLogMiner_Options +  " " +
					")}";
			
	        startLogMinerStmt = m_gdbcConn.createCallableStatement(sSql);
	
	        m_stmtExecutor.loggedExecuteAndClose(startLogMinerStmt);
		}
		finally
		{
			m_stmtExecutor.closeStatement(startLogMinerStmt);
		}
	}
	
	/**
	 * With bStartNewList the NEW option is sent, which starts a fresh file list; otherwise the
	 * file is appended. Returns false only when an append hits ORA-01289 (already in the list). On
	 * a new list that same error is thrown. sLogName is the file added: the log's own name, or the
	 * name of its renamed copy.
	 */
	public boolean addLogFile(OracleLog oracleLog, String sLogName, boolean bStartNewList) throws GdbcSqlException
	{
		GdbcStatement addLogFileStmt = null;
		int nLogId = oracleLog.getLogId();
		boolean bAdded = false;
		
		try
		{
			LM_LOG.logInfo("Adding log file: " + sLogName);

			String sSql = null;

			if (bStartNewList)
			{
				sSql = "{call SYS.DBMS_LOGMNR.ADD_LOGFILE(" + 
				                      " LOGFILENAME => '" + escapeLiteral(sLogName) + "'," +
				                      " OPTIONS => " + FILE_OPTION_NEW +
				                      ")}";
			}
			else
			{
				sSql = "{call SYS.DBMS_LOGMNR.ADD_LOGFILE(" + 
				         " LOGFILENAME => '" + escapeLiteral(sLogName) + "'" + 
						                  ")}";

			}

			addLogFileStmt = m_gdbcConn.createCallableStatement(sSql);


			m_stmtExecutor.loggedExecuteAndClose(addLogFileStmt);
			bAdded = true;
			
		}
		catch (GdbcSqlException ge)
		{
			//ORA-01289: cannot add duplicate logfile
			if ((bStartNewList == false) && (ge.getNativeErrorCode() == 1289))
			{
				LM_LOG.logInfo("log was already added to LogMiner list for logid = " + nLogId + " logname = " + sLogName);
			}
			else
				throw ge;
		}
		finally
		{
			m_stmtExecutor.closeStatement(addLogFileStmt);
		}
		
		return bAdded;
		
	}
	
	/**
	 * Removes every entry except the last. A list with 0 or 1 entries is left alone. For example,
	 * with [a, b, c] only a and b are removed.
	 */
	public void removeProcessedLogFiles() throws GdbcSqlException
	{
		if (m_curAddedList.size() > 1)
		{
			Iterator<OracleLog> logIterator = m_curAddedList.iterator();
			
			while (logIterator.hasNext())
			{
				OracleLog curLog = logIterator.next();
				
				if (logIterator.hasNext())
				{
					removeLogFile(curLog); //keeps the last one in the list
					// The entry leaves the list only after removeLogFile returns, so a failed
					// removal keeps it for the next call.
					logIterator.remove();
				}
			}
		}
	}
	
	/**
	 * ORA-01290 means the file is no longer in the LogMiner list, so it is logged and treated as
	 * removed.
	 */
	public void removeLogFile(OracleLog oracleLog) throws GdbcSqlException
	{
		GdbcStatement removeLogFileStmt = null;
		String sLogName = oracleLog.getLogName();
		
		
		try
		{
			LM_LOG.logInfo("Removing log file: " + sLogName);

			String sSql = "{call SYS.DBMS_LOGMNR.REMOVE_LOGFILE(" + 
			                       " LOGFILENAME => '" + escapeLiteral(sLogName) + "'" + 
					                  ")}";

			removeLogFileStmt = m_gdbcConn.createCallableStatement(sSql);


			m_stmtExecutor.loggedExecuteAndClose(removeLogFileStmt);
			LM_LOG.logInfo("log file successfully removed.");
		}
		catch (GdbcSqlException ge)
		{
			//log file is no longer in the LogMiner list
			if (ge.getNativeErrorCode() == 1290)
			{
				LM_LOG.logInfo("log was already removed for logid = " + oracleLog.getLogId() + " logname = " + sLogName);
			}
			else
				throw ge;
		}
		finally
		{
			m_stmtExecutor.closeStatement(removeLogFileStmt);
		}
	}
	
	public void stopLogMiner() throws GdbcSqlException
	{
		GdbcCallableStatement cs = null;
		String sSql = "{call sys.dbms_logmnr.End_logmnr()}";

		try
		{
			cs = m_gdbcConn.createCallableStatement(sSql);
			m_stmtExecutor.loggedExecuteAndClose(cs);
		}
		finally
		{
			m_stmtExecutor.closeStatement(cs);
		}
	}
	
	/**
	 * Matches the codes anywhere in the message text. A null message throws NullPointerException.
	 */
	public boolean isfileNotFoundError(String errMsg)
	{
		if ((errMsg.indexOf("ORA-01284") >= 0) || //cannot open redo log
			(errMsg.indexOf("ORA-00308") >= 0) || //cannot open archived log
			(errMsg.indexOf("ORA-27041") >= 0))   //unable to open file	
			return true;
		else
			return false;
	}

	// escape single quotes for use inside a SQL string literal
	private static String escapeLiteral(String sValue)
	{
		if (sValue == null)
			return null;
		return sValue.replace("'", "''");
	}
}
