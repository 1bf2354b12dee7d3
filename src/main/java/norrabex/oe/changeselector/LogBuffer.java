package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.oe.OracleRpLogTable;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class LogBuffer
{
	// MessageLoader instance to get the omnimessages object instance
    //
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogBuffer.class);
	
    private final int MAX_COMMIT_ROWS = 5000; 
    private final int MAX_OPEN_ROWS = 15000; 
	
	private boolean m_bIsReady = false;

	// m_nOpenRowCount is the number uncommitted rows count
	//
	private int m_nOpenRowCount = 0;

	// m_nReadyForProcessingCount is the number committed rows count
	//
	private int m_nReadyForProcessingCount = 0;

	// maximum committed rows count, once its reachs, start unloading rows to request buffer
	private int m_nMaxCommitRows;

	// Array of transactions ready for processing
	//
	private final ArrayList<LogTransaction> m_arrlReadyForProcessing = new ArrayList<LogTransaction>(MAX_COMMIT_ROWS);

	// Map of open transactions
	//
	private final HashMap<String,LogTransaction> m_mapOpenTrans = new HashMap<String,LogTransaction>();

	// Map of committed transactions that are partial transactions, needed
	//  to keep track of committed transactions for partial transactions
	//
	private final HashMap<String, ArrayList<Request>> mapCommittedPartialTrans = new HashMap<String, ArrayList<Request>>(5);
	
	// Keep track of the highest scn of committed partial transactions - used
	//  for partial transactions only
	//
	private long m_lMaxPartialTranScn = 0;
	
	// if committed row is less (or equal) than m_lProcessedCSCN, then we can
	//  safely skip the transaction
	//
	private long m_lProcessedCSCN = 0;
	
	// m_lPrevCSCN is used to keep the previous CommitSCN value
	//
	private long m_lPrevCSCN = 0;
	
	// Array of committed database transactions of tran commit scn
	//
	private final List<String> m_arrlProcessedTranIds = new ArrayList<String>(2);	
	
	// Keeps track of the last commit time stamp sent, used values are
	//  tracked per buffer 
	private String m_sPrevCommitTimeStamp = "0";

	// m_lPrevTranId contains the prior tran id created (per buffer)
    // Tran id sequence is used as part of the tran id,
	private long m_lPrevTranId = 0;

	// server id
	//
	private int m_nServerId;

	// metabase owner
	//
	private String m_sMetabaseOwner;
	
	// limit for expiring transactions
	//
	private double m_dblCacheLimit;

	// size of the row threshold for using partial transactions
	//
	private int m_nTransSizeThreshold;
	
	// Thread Id, needed to generate a unique tranid
	private int m_nThreadId;
	
    // used to get next tran id, note:  
    // 5,000,000 multiplied by 10,000 is within long range
    private final int SCN_MULTIPLIER = 1000;
    
	public LogBuffer(int nServerId, String sMetabaseOwner, 
					  int nMaxCommit, long lCacheExpireTime, 
					  int nTransSizeThreshold, int nThreadId)
    {
        m_nServerId = nServerId;
    	m_sMetabaseOwner = sMetabaseOwner;
    	m_dblCacheLimit = lCacheExpireTime;
    	m_nTransSizeThreshold = nTransSizeThreshold;
    	m_nThreadId = nThreadId;
    	// A non-positive limit falls back to 5000 committed rows.
    	if (nMaxCommit > 0)
    	{
    		m_nMaxCommitRows = nMaxCommit;
    	}
    	else
    	{
    		m_nMaxCommitRows = MAX_COMMIT_ROWS;
    	}
    }
	
    /**
     * Only the collections are cleared. Row counters, SCN tracking, the tran id sequence and the
     * ready flag keep their values.
     */
    public void reset()
    {
		m_arrlReadyForProcessing.clear();
		m_mapOpenTrans.clear();
		mapCommittedPartialTrans.clear();
		m_arrlProcessedTranIds.clear();
    }
	
    // Read the audit table to get the active transactions
    //  For each database transaction, get the users and active requests
    //  For each request for each user/database transaction, we need to get
    //  - max scn rows - maximum tranSq
    //  - min row
    //  - last minRowTimeStamp
    //  - list of requests/request info
    // For a given user, need to track if there are any committed requests,
    //  if so need to create another partial transaction for the uncommitted
    //  requests
    //
    public void populatePartialTransactions(CaptureTableList tableList, long lRestartMinScn, 
    		                                GdbcConnection  conn, StatementExecutor stmtExecutor) throws GdbcSqlException
    {
    	String sPrevDatabaseTranId = "";
    	long lPrevTranId = 0, lMinScn = 0;
    	String sPrevUserName = "";
    	int nTranRowCount = 0;
    	Request prevRequest = null;
    	int nMaxTranSq = 0;
    	String sMinRowTimestamp = "";
    	ArrayList<Request> listRequestIds = new ArrayList<Request>();
    	ArrayList<Integer> listRowCounts = new ArrayList<Integer>();
    	ArrayList<Long> listMaxScn = new ArrayList<Long>();
    	GdbcResultSet rs = null;
    	
    	OmniMetaData metaData = OmniMetaData.getInstance();
    	OracleRpLogTable rplogTable = OracleRpLogTable.createInstance(conn, m_sMetabaseOwner, stmtExecutor);
    	try
    	{
	    	// Rows are grouped by comparing each replication tran id with the previous one, so
	    	// rows of one transaction must come back adjacent. A committed row only suppresses
	    	// rows read after it.
	    	rs = rplogTable.queryOpenTransactions(m_nThreadId);
	    	if (rs == null)
	    	{
	    		return; // no rows
	    	}
	    	while (rs.next())
	    	{
		        long    lCurRepTranId = rs.getLong(1);
		        int     nCurRequestId = rs.getInt(2);
		        String  sCurUserName = rs.getCharacter(3);
		        int     nRpCommitted = rs.getInt(4);
		        long    lCurScn = rs.getLong(5);
		        int     nCurTranSq = rs.getInt(6);
		        String  sCurMinRowTimestamp = rs.getCharacter(7);
		        int     nCurRowCount = rs.getInt(8);
		        String  sCurDatabaseTranId = rs.getCharacter(9);
		    
		        Request curRequest = metaData.getRequest(nCurRequestId);
		        // Committed requests are recorded per database tran id and never become open
		        // transactions. The highest scn among them bounds which new transactions
		        // createNewTransaction drops.
		        if (nRpCommitted == 2)  // committed, cannot process it
		        {
		        	// Track the committed requests and the highest scn
		        	if (mapCommittedPartialTrans.containsKey(sCurDatabaseTranId))
		        	{
		        		ArrayList<Request> listCommittedRequestIds = mapCommittedPartialTrans.get(sCurDatabaseTranId);
		        		listCommittedRequestIds.add(curRequest);
		        	}
		        	else
		        	{
		         		ArrayList<Request> listCommittedRequestIds = new ArrayList<Request>(2);
		        		listCommittedRequestIds.add(curRequest);
		        		mapCommittedPartialTrans.put(sCurDatabaseTranId, listCommittedRequestIds);
		        		
		        	}

		        	if (lCurScn > m_lMaxPartialTranScn)
		        	{
		        		m_lMaxPartialTranScn = lCurScn;
		        	}
		        	continue;  // cannot process this record
		        }
		        
	        	// If the request already committed for this database
		        //  transaction, ignore row
		        //
		        if (nRpCommitted == 0 &&
		        	mapCommittedPartialTrans.containsKey(sCurDatabaseTranId))
		        {
		        	ArrayList<Request> listCommittedRequestIds = mapCommittedPartialTrans.get(sCurDatabaseTranId);
		        	if (listCommittedRequestIds.contains(curRequest))
		        	{
		        		continue; // skip this one
		        	}
		        }
		        
		        // If we changed to a new transaction, create the partial transaction
		        if (lCurRepTranId != lPrevTranId && lPrevTranId != 0)
		        {
		        	// This consumes the committed entry for the previous database tran id, so
		        	// later rows of that id are no longer filtered by it.
		        	HashMap<Integer, PartialTranRequestInfo> requestInfoList = getRequestInfoList(listRequestIds, listRowCounts , listMaxScn, 
		        			                                                               sPrevDatabaseTranId, lPrevTranId);
		        
		        	createPartialTransaction(sPrevDatabaseTranId, lPrevTranId, sPrevUserName, 
		        						     lMinScn,  lRestartMinScn, 
		        						     nTranRowCount, nMaxTranSq, sMinRowTimestamp, 
                                             requestInfoList, rplogTable);
		        	// reset temp variables
		        	nMaxTranSq = 0;
		        	lMinScn = 0;
		        	sMinRowTimestamp = "";
		        	listRequestIds.clear();
		        	listRowCounts.clear();
		        	listMaxScn.clear();
		        	nTranRowCount = 0;
		        }

		        // lMinScn of 0 is the unset marker, so the first row of each transaction always
		        // sets it.
		        if (lCurScn < lMinScn || lMinScn == 0)
		        {
		        	lMinScn = lCurScn;
		        }
		        if (nCurTranSq > nMaxTranSq)
		        {
		        	nMaxTranSq = nCurTranSq;
		        }
		        if (sCurMinRowTimestamp.compareTo(sMinRowTimestamp) > 0)
		        {
		        	sMinRowTimestamp = sCurMinRowTimestamp;
		        }
		        nTranRowCount += nCurRowCount;
		        
		        // build list of request and list of associated values
		        listRequestIds.add(curRequest);
		        listRowCounts.add(nCurRowCount);
		        listMaxScn.add(lCurScn);
		        
		        // Track current transaction
		        lPrevTranId = lCurRepTranId;
		        sPrevUserName = sCurUserName;
		        sPrevDatabaseTranId = sCurDatabaseTranId;
		        prevRequest = curRequest;		        
	    	}
	        
	        // create tran for last one
	        if (nTranRowCount > 0)
	        {
        		// Only the last request read is checked against the committed list before the
        		// final transaction is built.
        		boolean bCreatePartialTran = false;
	        	
	        	// need to check uncommitted rows in commit list
	        	if (mapCommittedPartialTrans.containsKey(sPrevDatabaseTranId))
	        	{
	        		ArrayList<Request> listCommittedRequestIds = mapCommittedPartialTrans.get(sPrevDatabaseTranId);
	        		if (!listCommittedRequestIds.contains(prevRequest))
	        		{
	        			bCreatePartialTran = true;
	        		}
	        	}
	        	else
	        	{
	        		bCreatePartialTran = true;
	        	}
	        	
	        	if (bCreatePartialTran)
	        	{
		        	// getRequestInfoList removes the committed entry, so the check above must run
		        	// before this call.
		        	HashMap<Integer, PartialTranRequestInfo> requestInfoList = getRequestInfoList(listRequestIds, listRowCounts , listMaxScn, 
		        			                                                               sPrevDatabaseTranId, lPrevTranId );
		        	createPartialTransaction(sPrevDatabaseTranId, lPrevTranId, sPrevUserName,
						                     lMinScn, lRestartMinScn, 
						                     nTranRowCount, nMaxTranSq, sMinRowTimestamp,
		        							 requestInfoList, rplogTable);
	        	}
	        }
    	}
    	finally
    	{
    		if (rs != null)
    		{
    			// close and remove from global cursor list
    			GdbcStatement stmt = rs.getGdbcStatement();
    			stmtExecutor.closeResultSet(rs);
    			stmtExecutor.closeStatement(stmt);
    		}
    	}
    }

    // Create an empty open transaction, returns null if the user is skipped
    //  or the transaction was already committed as a partial transaction
    public LogTransaction createNewTransaction(String sDatabaseTranId, long lScn, String sUserId,
    		                                   String sStartTimeStamp)
    {
    	boolean bSqlDebugEnabled = OmniLogger.isSqlDebugLogging();
    	// isSkipUser needs a non-null name, so a null user is never skipped.
    	if (sUserId != null && isSkipUser(sUserId))
    	{
    		if (bSqlDebugEnabled)
    		{
    			LOG.logSqlDebug("Skipping transaction " + sDatabaseTranId + " because user =" + sUserId +
    					        " Starting timestamp = " + sStartTimeStamp + " scn=" + lScn);
    		}
    		return null;
    	}

    	// Only database tran ids still in the committed map are dropped. Entries already used by
    	// getRequestInfoList no longer block a transaction here.
    	if (lScn <= m_lMaxPartialTranScn && m_lMaxPartialTranScn > 0 &&
    		mapCommittedPartialTrans.containsKey(sDatabaseTranId))
    	{
    		return null;
    	}

    	long lRepTranId = getNextTransactionId(lScn);
    	if (bSqlDebugEnabled)
    	{
    		LOG.logSqlDebug("DBG: Starting empty transaction for tranid = " + lRepTranId + ",dbtranid = " +
    				        sDatabaseTranId + ", scn = " + lScn + ", user = " + sUserId + " Starting timestamp = " +
    				        sStartTimeStamp);
    	}

    	LogTransaction curTran = LogTransaction.createInstance(sDatabaseTranId, lRepTranId, m_nServerId, sUserId, lScn,
    			                                               sStartTimeStamp, m_nTransSizeThreshold, m_nThreadId);
    	// Replaces any open transaction already held under the same database tran id.
    	m_mapOpenTrans.put(sDatabaseTranId, curTran);

    	if (bSqlDebugEnabled)
    	{
    		LOG.logSqlDebug("Add tran with seq " + lScn + " to cache.  Count = " + m_mapOpenTrans.size() + "; " +
    				        "Min Scn = " + getMinOpenScn());
    	}
    	return curTran;
    }
	
    // Reset current LogRow transaction id to reflect the database transaction id
    //  of the user name provided.  Needed because the savepoint will always be
    //  its database transaction id (even in partial transaction cases)
    //
    public String getSavePointTransId(String sCurTranId, String sTableName, String sRowId)
    {
    	String sTranId = sCurTranId;

    	// Ids with this suffix are replaced by the database tran id of an open transaction that
    	// updated the same table and row. HashMap order is unspecified, so if several did, which
    	// one wins is not fixed. With no match the id is returned unchanged.
    	if (sTranId.endsWith(".4294967295"))
    	{
	    	// For Savepoint, need to find the transactionid, not use constructed replication transaction id
	    	Collection<LogTransaction> openTranList = m_mapOpenTrans.values();
	    	for (LogTransaction curTran : openTranList)
	    	{
	    		if (curTran.isRowUpdatedInTransaction(sTableName, sRowId))
	    		{
	    			sTranId = curTran.getDatabaseTransactionId();
	    			break;
	    		}
	    	}
    	}
    	return sTranId;
    }

    // Reset the current scn count of every open transaction
    public void resetCurScnCount(boolean bNewLog, boolean bIsRAC)
    {
    	Collection<LogTransaction> openTranList = m_mapOpenTrans.values();
    	for (LogTransaction curTran : openTranList)
    	{
    		curTran.resetCurScnCount(bNewLog, bIsRAC);
    	}
    }
    
	public long getMinOpenScn()
	{
		long lMinScn = 0;
	
		if (!m_mapOpenTrans.isEmpty())
		{
			// Uses LogTransaction's natural ordering. A result of 0 means nothing is open, not an
			// scn.
			LogTransaction logRowTran = Collections.min(m_mapOpenTrans.values());
			lMinScn= logRowTran.getMinSCN();
		}
		return lMinScn;
	}

	/**
	 * Appends the rows of every ready transaction in list order, then empties the list, zeroes the
	 * ready count and clears the ready flag. The open count is left untouched.
	 */
	public void getBuffer(ArrayList<LogRow> arrlBuffer)
	{
		for (LogTransaction curTran : m_arrlReadyForProcessing)
		{
			curTran.getLogRows(arrlBuffer);
		}
		m_arrlReadyForProcessing.clear();
		m_nReadyForProcessingCount = 0;
		m_bIsReady = false;
	}
	
	// Partial transactions get a rollback row, others are removed from the cache
	public void removeOpenTransaction(LogTransaction curTran, String sDatabaseTranId, long lScn)
	{
		if (OmniLogger.isSqlDebugLogging())
		{
			LOG.logSqlDebug("DBG: Removing empty transaction from cache for tranid = " + 
					        sDatabaseTranId);
		}
		
		// A partial transaction's earlier rows already went to the ready list, so a rollback row
		// is queued instead of just dropping it.
		if (curTran.isPartialTransaction())
		{
			LogRow rollBackRow = LogRow.createRollbackRow(curTran.getRepTranId(), lScn, 
					                                      curTran.getUserName(), curTran.getStartTimeStamp(),
					                                      m_nThreadId);
	    	rollbackPartialTransaction(rollBackRow, sDatabaseTranId, curTran);
		}
		else
		{
			removeOpenTransactionFromCache(sDatabaseTranId);
		}
	}
	
	public LogTransaction getOpenTransaction(String sDatabaseTranId)
	{
		return m_mapOpenTrans.get(sDatabaseTranId);
	}

	public boolean isBufferReady()
	{
		return m_bIsReady;
	}

	public String toString() 
	{
		return "Dumping LogBuffer: isReady = " + m_bIsReady + "; CommittedRowCount=" + m_nReadyForProcessingCount + "; OpenRowCount= " + m_nOpenRowCount;
	}

	public boolean isSkipUser(String sUser)
	{
		// sUser must not be null, and the comparison is case-sensitive.
		return (sUser.equals(m_sMetabaseOwner) || sUser.equals("SYS") || sUser.equals("SYSTEM"));
	}

	public boolean isOrphanCommit(LogTransaction curTran)
	{
		// A commit with no open transaction, or with one that holds nothing, counts as orphaned.
		return (curTran== null || curTran.isEmptyTran());
	}

	
	// Turn expired open transactions into partial transactions
	public void writeExpiredOpenTrans(long lMinScn, Set<Request> setRegisteredRequests)
	{
		ArrayList<LogTransaction> arrlExpiredTrans = findExpiredOpenTrans();
		if (arrlExpiredTrans.isEmpty())
		{
			return;
		}
		
		Iterator<LogTransaction>  itTranList = arrlExpiredTrans.iterator();
		while (itTranList.hasNext())
		{
			LogTransaction curTran = itTranList.next();

			// If current transaction has no data, we need to include
			//   a starttransaction row so the scn will be included in 
			//   the checkpoint.
			if (curTran.getRowCount() == 0)
			{
				long lScn = curTran.getMinSCN();
				
				TransactionRow tranRow = new CsTransactionRow(curTran.getTransaction(), 0, null, curTran.getStartTimeStamp(), null );
				Iterator<Request> itRequestList = setRegisteredRequests.iterator();
				while (itRequestList.hasNext())
				{
					Request request = itRequestList.next();	
					LogRow StartTranRow = LogRow.createStartTransactionRow(curTran.getDatabaseTransactionId(), 
							                                               tranRow, lScn, curTran.getUserName(), request, m_nThreadId);
				    addRowToTransaction(curTran, StartTranRow, "0");
				    // addRowToTransaction does not touch the counters, so each start-transaction
				    // row is counted here.
				    m_nOpenRowCount++;
				}
			}

			String sDatabaseTranId = curTran.getDatabaseTransactionId();
			long lCurrentScn = curTran.getMinSCN();
			// The old min SCN is kept for the log message before being moved to lMinScn.
			curTran.setMinSCN(lMinScn);
			// Transactions already on the ready list only have their min SCN moved. An empty
			// transaction with no registered requests stays open.
			if (curTran.getCurBufferSize() > 0 && !curTran.isOnProcessedList() )
			{
				setPartialTransaction(curTran);
			}
			Object []args = {sDatabaseTranId, String.valueOf(lCurrentScn), String.valueOf(lMinScn), curTran.getOriginalCacheStartTime()  };
			LOG.logInfo(omniMessages.csTranExpired(args));
		}
	}

    // clear largest open transaction if # of rows exceeds MAX_OPEN_ROWS
    //  find largest open transaction, set min scn to min
    //   value and set to partial transaction
	public void clearLargestOpenTran(long lMinScn)
	{
		// Runs only above 15000 open rows, and clears at most one transaction per call.
		if (m_nOpenRowCount <= MAX_OPEN_ROWS)
		{
			return;
		}
		
		LogTransaction largestTran = null;
		
		int nMaxRowCount = 0;
				
		Collection<LogTransaction> openTranList = m_mapOpenTrans.values();
    	for (LogTransaction curTran : openTranList)
    	{
    		// if open transaction isn't already partial and has the largest row count,
    		//  set critera
			if (curTran.getCurBufferSize() > nMaxRowCount && 
				!curTran.isRowPending() &&
				!curTran.isOnProcessedList())
			{
				nMaxRowCount = curTran.getCurBufferSize();
				largestTran = curTran;
			}
    	}
		
    	if (largestTran == null)
    	{
    		return;  // no transactions to select
    	}
    	
    	String sDatabaseTranId = largestTran.getDatabaseTransactionId();
		Object []args = {sDatabaseTranId};
		LOG.logInfo(omniMessages.csClearTran(args));

		largestTran.setMinSCN(lMinScn);
		setPartialTransaction(largestTran);
	}
	
	// Process a valid commit
	//
	public long getAdjustedCSCN(long lCurCSCN, String sDatabaseTranId)
	{	
		// Commit SCNs are spread per thread. The first commit at a new SCN gets cscn +
		// threadId*100, and each further distinct transaction at that same SCN gets the next
		// value. With thread 2 and commits at 5000, the first tran gets 5200 and a second tran at
		// 5000 gets 5201. A repeat of the first tran id, or any cscn below 5000, gets -1.
		long lCurThreadId = m_nThreadId * 100L;
		long lAdjustedCSCN = lCurCSCN;
		// The base drops the last three digits of the previous adjusted value, so 5201 gives 5000
		// and the thread and sequence offset is ignored when comparing.
		long lBaseCSCN = (m_lPrevCSCN/SCN_MULTIPLIER) * SCN_MULTIPLIER;

		// if > previous transaction, commitscn has been incremented or first
		//  transaction, set adjusted value
		if (lCurCSCN > lBaseCSCN)
		{
			m_lPrevCSCN = (lCurCSCN + lCurThreadId);
			m_arrlProcessedTranIds.clear();
			m_arrlProcessedTranIds.add(sDatabaseTranId);
			lAdjustedCSCN = m_lPrevCSCN;
		}
		else if (lCurCSCN == lBaseCSCN && !m_arrlProcessedTranIds.contains(sDatabaseTranId ))
		{
			lAdjustedCSCN = ++m_lPrevCSCN;
			m_arrlProcessedTranIds.add(sDatabaseTranId);
		}
		else
		{
			lAdjustedCSCN = -1;  // don't send
			if (OmniLogger.isSqlDebugLogging())
			{
				LOG.logSqlDebug("Skipping transaction, current commit SCN is less than previous, current=" + lCurCSCN + " previous commit SCN=" + lBaseCSCN + " database transaction id=" + sDatabaseTranId);
			}
		}
		return lAdjustedCSCN;
	}
	
	// Set the last processed commit scn and commit time stamp
	//
	public void setLastProcessedCSCN(long lCscn,String sPrevCommitTimeStamp)
	{
		m_lProcessedCSCN = lCscn;
		// Clearing the previous adjusted SCN makes the next getAdjustedCSCN take any positive
		// commit SCN as new.
		m_lPrevCSCN = 0;
		m_arrlProcessedTranIds.clear();
		m_sPrevCommitTimeStamp = sPrevCommitTimeStamp;
	}
	
	// Return previous commit time stamp
	//
	public String getPrevCommitTimeStamp()
	{
		return m_sPrevCommitTimeStamp;
	}
	
	private boolean isSkipCondition(LogRow row, String sDatabaseTranId, LogTransaction curTran, int nRowType)
	{
		boolean bSkipRow = false;
		// For row type 2 at or below the last processed commit SCN, a non-partial transaction is
		// dropped along with the row. A partial one keeps going and the row is still added.
		if (nRowType == 2 && 
		    row.getScn() <= m_lProcessedCSCN)
		{
			if (OmniLogger.isSqlDebugLogging())
			{
				LOG.logSqlDebug("Skipping because commit is less than current scn");
			}
			if (!curTran.isPartialTransaction())
			{
				removeOpenTransactionFromCache(sDatabaseTranId);
				bSkipRow = true;
			}
		}
		else if (nRowType == LogRow.ROLLBACK_ROW)
		{
			if (curTran.isPartialTransaction())
			{
				rollbackPartialTransaction(row, sDatabaseTranId, curTran);
			}
			else
			{
				removeOpenTransactionFromCache(sDatabaseTranId);
			}
			bSkipRow = true;
		}
		return bSkipRow;
	}
	
	public void addRow(LogRow row, LogTransaction inTran, String sCommitTimestamp)
	{
		// Start-transaction rows are ignored here; writeExpiredOpenTrans adds its own through
		// addRowToTransaction.
		if (row.isStartTranRow())
		{
			// ignore
			return;
		}

		String sDatabaseTranId = inTran.getDatabaseTransactionId();
		
		LogTransaction curTran = inTran;
		int nRowType = row.getRowType();
		if (isSkipCondition(row, sDatabaseTranId, curTran, nRowType))
		{
			return;
		}
		
		int cntAdded;
		if (row.isBackoutRow())
		{
			cntAdded = curTran.backoutRowOperation(row);
		}
		else
		{
			cntAdded = addRowToTransaction(curTran, row, sCommitTimestamp);
			
			// Op type 7 rows advance the last commit time stamp, which only moves forward by
			// string comparison.
			if (row.getOpType() == 7)
			{
				String sCurCommitTimeStamp = row.getCommitTimestamp();
				if (m_sPrevCommitTimeStamp.compareTo(sCurCommitTimeStamp) < 0)
				{
					m_sPrevCommitTimeStamp = sCurCommitTimeStamp;
				}
			}
		}
		
		// Rows are counted against whichever list currently holds the transaction.
		if (curTran.isOnProcessedList())
		{
			m_nReadyForProcessingCount += cntAdded;
		}
		else
		{
			m_nOpenRowCount += cntAdded;
		}

        if (curTran.isPartialTransaction())
        {
        	// A backout row moves the min SCN even when it added nothing.
        	if (cntAdded != 0 || row.isBackoutRow()) // track scn
        	{
        		curTran.setMinSCN(row.getScn());
        	}
        	if (cntAdded != 0)
        	{
	        	finishAddRowForPartialTransaction(curTran, sDatabaseTranId);
        	}
        }
        else if (curTran.isCommitted())
		{
        	moveCommittedToReadyList(curTran, sDatabaseTranId);
		}
        // The ready flag stays false while this transaction has a pending row, even past the
        // limit, so a later row must set it.
        if (m_nReadyForProcessingCount >= m_nMaxCommitRows && !curTran.isRowPending() )
        {
            m_bIsReady = true;
        }
	}
	
	public void addLogonRow(LogRow row, String sRowTimestamp)
	{
		// Use logon row scn as the replication transaction id
		//
		long lTranId = row.getScn();
		String sUser = row.getUserName();
		
		// Logon transactions have no database tran id and skip the open map. They go straight to
		// the ready list with the logon scn as the replication tran id.
		LogTransaction curTran = LogTransaction.createInstance(null, lTranId, m_nServerId, sUser, row.getScn(),
				                                               sRowTimestamp, m_nTransSizeThreshold,
				                                               m_nThreadId);
		curTran.addRow(row);
		addTransactionToReadyList(curTran);
		
		if (OmniLogger.isSqlDebugLogging())
		{
			LOG.logSqlDebug("Add  tran = " + lTranId + " with logon row and seq "+ curTran.getMinSCN() + " to cache. Count = " + curTran.getRowCount() + " " +
					        "Min Scn = " + getMinOpenScn());
		}
	}
	
	// Registration row gets its own transaction on the ready list
	public void addRegistrationRow(LogRow row)
	{
		// Use registration row scn as the replication transaction id
		//
		long lTranId = row.getScn();
		
		LogTransaction curTran = LogTransaction.createInstance(null, lTranId, m_nServerId, "", row.getScn(),
				row.getRowTimestamp(), m_nTransSizeThreshold,
				m_nThreadId);
		curTran.addRow(row);
		addTransactionToReadyList(curTran);
		
		if (OmniLogger.isSqlDebugLogging())
		{
			LOG.logSqlDebug("Added tran=" + lTranId + "for registration row ");
		}
	}
	
	private  void moveCommittedToReadyList(LogTransaction curTran, String sDatabaseTranId)
	{
		// Removing from the open map first takes the rows off the open count while the transaction
		// is still off the ready list. Adding it to the ready list first would skip that
		// subtraction and leave the open count too high.
		removeOpenTransactionFromCache(sDatabaseTranId);
		addTransactionToReadyList(curTran);
	}

	private void setPartialTransaction(LogTransaction curTran)
	{
		addTransactionToReadyList(curTran);
		// addTransactionToReadyList added the buffer size to the ready count, and the same rows
		// now leave the open count.
		m_nOpenRowCount -= curTran.getCurBufferSize();
		curTran.setPartialTransaction();
	}

	private LogTransaction createPartialTransaction(String sDatabaseTranId, long lRepTranId, String sUserName,
			                         				 long lMinScn, long lRestartMinScn, 
											 		 int nTranRowCount, int nMaxTranSq, String sMinRowTimestamp,
			                         HashMap<Integer, PartialTranRequestInfo> requestListInfo,
			                         OracleRpLogTable rplogTable) throws GdbcSqlException
	{
		// Min Scn value could be low depending on criteria
		if (lMinScn < lRestartMinScn)
		{
			lMinScn = lRestartMinScn;
		}
		
		// Update maxScn count - only needed for partial transactions
		setMaxScnRowCount(lRestartMinScn, rplogTable, requestListInfo);
		
		LogTransaction newTran = LogTransaction.createInstance(sDatabaseTranId,lRepTranId, m_nServerId, sUserName, 
	            sMinRowTimestamp, lMinScn, nMaxTranSq, requestListInfo, m_nTransSizeThreshold, m_nThreadId);
		// Replaces any open transaction under the same database tran id.
		m_mapOpenTrans.put(sDatabaseTranId, newTran); 

		if (OmniLogger.isSqlDebugLogging())
		{	
	        LOG.logSqlDebug("Add tran = " + lRepTranId + " with seq "+ newTran.getMinSCN() + " to cache. Count = " + m_mapOpenTrans.size() + "; " +
	                        "Min Scn = " + getMinOpenScn());	
		}
		return newTran;
	}
	
	private HashMap<Integer, PartialTranRequestInfo> getRequestInfoList(ArrayList<Request> listRequestIds,
	                                                                    ArrayList<Integer> listRowCounts , 
	                                                                    ArrayList<Long> listMaxScn,
	                                                                    String sCurDatabaseTranId, long lTranId)
	{
		HashMap<Integer, PartialTranRequestInfo> requestInfoList = new 
        					HashMap<Integer, PartialTranRequestInfo> (3);
		
		// Committed requests get a fixed max scn, no rows and the committed flag. The map entry is
		// then removed, so these requests are reported only once.
		if (mapCommittedPartialTrans.containsKey(sCurDatabaseTranId))
		{
	        // add all committed requests
			// Mark each of these as completed with any request
			ArrayList<Request> listCommittedRequestIds = mapCommittedPartialTrans.get(sCurDatabaseTranId);
			if (listCommittedRequestIds != null)
			{
				for (Request curRequest : listCommittedRequestIds)
				{
					Integer nRequestId = curRequest.getRequestNumber();
					PartialTranRequestInfo curRequestInfo = PartialTranRequestInfo.createInstance(lTranId,  
			                     										   curRequest, 281474976710000L, 0, true);
					requestInfoList.put(nRequestId, curRequestInfo);
				}
			}
	        // done with this transaction
			mapCommittedPartialTrans.remove(sCurDatabaseTranId);
		}
		
        // add all uncommitted requests
		int nListIndex = 0;
		// The three lists are parallel by index. Entries are keyed by request number, so an
		// uncommitted entry overwrites a committed one with the same number.
		for (Request curRequest : listRequestIds)
		{
		    Integer nRequestId = curRequest.getRequestNumber();
		    PartialTranRequestInfo curRequestInfo = PartialTranRequestInfo.createInstance(lTranId,  curRequest,
			                                                  				listMaxScn.get(nListIndex), 
			                                                  				listRowCounts.get(nListIndex), 
			                                                                false);
		    requestInfoList.put(nRequestId, curRequestInfo);
		    ++nListIndex;
		}
		return requestInfoList;
	}
	
	
	// For each uncommitted request, query the row count at its max scn
	//  when that scn is at or past the restart scn
	private void setMaxScnRowCount(long lRestartMinScn, OracleRpLogTable rplogTable, 
								   HashMap<Integer, PartialTranRequestInfo> requestListInfo) throws GdbcSqlException
	{
		int nMaxScnCount = 0;
		
		Collection<PartialTranRequestInfo> partialTranList = requestListInfo.values();
    	for (PartialTranRequestInfo curRequestInfo : partialTranList)
    	{
    		if (curRequestInfo.isCommitted())
    		{
    			continue;
    		}

    		long lMaxScn = curRequestInfo.getMaxScn();
    		long lRepTranId = curRequestInfo.getTrandId();
    		if (lMaxScn >= lRestartMinScn)
    		{
    			nMaxScnCount = rplogTable.queryMaxScnCount(lRepTranId, curRequestInfo.getRequest().getRequestNumber() , 
  								   					      lMaxScn, m_nThreadId);
    		}
    		curRequestInfo.setMaxScnRowCount(nMaxScnCount);
    	}
	}
	
	private void finishAddRowForPartialTransaction(LogTransaction curTran, String sDatabaseTranId)
	{
		// If no changes, nothing to do
		if (curTran.getCurBufferSize() == 0  && !curTran.isOnProcessedList())
		{
			return;
		}
		else if (curTran.getCurBufferSize() == 0)
		{
			removeOpenTransactionFromReadyList(curTran);
			return;
		}
		
		// Not yet on the ready list, move its rows there
		if (!curTran.isOnProcessedList())
		{
			addTransactionToReadyList(curTran);
			m_nOpenRowCount -= curTran.getCurBufferSize();
		}

		// Once committed, the transaction leaves the open map and moves to the end of the ready
		// list, so it follows transactions listed before its commit.
		if (curTran.isCommitted())
		{
			removeOpenTransactionFromCache(sDatabaseTranId);
			
			updatePartialTransactionSortOrder(curTran);
		}
	}
	
	// Move a committed partial transaction to the end of the ready for processing list
	private void updatePartialTransactionSortOrder(LogTransaction curTran)
	{
		int nNumTransactions = m_arrlReadyForProcessing.size();
		
		boolean bIsSqlDebugLogging = OmniLogger.isSqlDebugLogging();
		if (bIsSqlDebugLogging)
		{
			LOG.logInfo("DBG updating partial transaction sort order, number of transactions is " + nNumTransactions);
		}
		
		if (nNumTransactions <= 1)
		{
			return;  // need more than one transaction to worry about sort order
		}

		int nIdx = m_arrlReadyForProcessing.indexOf(curTran);
		if (nIdx >= 0)
		{
			if (bIsSqlDebugLogging)
			{
				LOG.logInfo("DBG partial transaction index is " + nIdx);
			}
			m_arrlReadyForProcessing.remove(nIdx);
			m_arrlReadyForProcessing.add(curTran);
			if (bIsSqlDebugLogging)
			{
				LOG.logInfo("DBG partial transaction new index is " + m_arrlReadyForProcessing.indexOf(curTran));
			}
		}
		else
		{
			// A missing transaction is only logged, and the list is left as it is.
			String sError = "ERROR: partial transaction missing from ready for processing list " + curTran.toString();
			LOG.logError(sError);
		}
	}

    private void rollbackPartialTransaction(LogRow row, String sDatabaseTranId, LogTransaction curTran)
    {
		// The buffer size is read before the buffer is cleared. Because the buffer is then empty,
		// the cache removal below subtracts nothing from the open count.
		m_nReadyForProcessingCount -= curTran.getCurBufferSize();
		curTran.clearBuffer();
		removeOpenTransactionFromCache(sDatabaseTranId);
		curTran.addRow(row);
		// A transaction already on the ready list only gains the one rollback row in the count.
		// Otherwise, adding it to the list counts its one-row buffer.
		if (curTran.isOnProcessedList())
		{
			m_nReadyForProcessingCount++;
		}
		else
		{
			addTransactionToReadyList(curTran);
		}
    }
	
	// All removals from m_mapOpenTrans go through here
	private void removeOpenTransactionFromCache(String sDatabaseTranId)
	{
		LogTransaction tran = m_mapOpenTrans.remove(sDatabaseTranId);
		if (tran != null)
		{
			// Rows of a transaction on the ready list are counted in m_nReadyForProcessingCount
			// instead, so only off-list transactions reduce the open count.
			if (!tran.isOnProcessedList())
			{
				m_nOpenRowCount -= tran.getCurBufferSize();
			}
		}
		
		if (OmniLogger.isSqlDebugLogging())
		{
			if (tran != null)
			{	
				LOG.logSqlDebug("Removed tran with seq " + tran.getMinSCN() + " from cache. Count = " + m_mapOpenTrans.size() + "; " +
			                    "Min Scn = " + getMinOpenScn() + "; isPartialTran = " + tran.isPartialTransaction());
			}
		}
	}

    // Collect the oldest open transactions whose cache time has expired,
    //  stopping at the first one that is not expired or has a pending row
    private ArrayList<LogTransaction> findExpiredOpenTrans()
    {
    	ArrayList<LogTransaction> arrlExpiredTrans = new ArrayList<LogTransaction>();
    	
    	if (m_mapOpenTrans.isEmpty())
    	{
    		return arrlExpiredTrans;
    	}
    	
    	// A copy is sorted by natural order. Scanning stops at the first transaction that is not
    	// expired or has a pending row, so later expired ones wait for the next call.
    	ArrayList<LogTransaction> arrlOpenTrans = new ArrayList<LogTransaction>(m_mapOpenTrans.values());
    	Collections.sort(arrlOpenTrans);
    	
    	for (LogTransaction curTran : arrlOpenTrans)
    	{
    		if (curTran.isCacheTimeExpired(m_dblCacheLimit) == false)
    		{
    			break; // no other matches
    		}
    		
    		// If last row is pending, cannot safely clear of buffer of rows,
    		//  return, wait for other rows
    		//
    		if (curTran.isRowPending())
    		{
    			Object []args = {String.valueOf(curTran.getRepTranId()), String.valueOf(curTran.getMinSCN()), curTran.getOriginalCacheStartTime()  };
    			LOG.logInfo(omniMessages.csCantExpireTran(args));
    			break;
    		}

    		arrlExpiredTrans.add(curTran);
    	}
    	
    	return arrlExpiredTrans;
    }
    
    private int addRowToTransaction(LogTransaction curTran, LogRow row, String sCommitTimestamp)
    {
    	int cntRowsAdded;
		if (row.isCommitRow())
		{
			cntRowsAdded = curTran.addCommitRow(row, sCommitTimestamp);
		}
		else
		{
			cntRowsAdded = curTran.addRow(row);
		}
		return cntRowsAdded;
    }
    
    // Build a transaction id from the scn and thread id, always increasing per buffer
    private long getNextTransactionId(long lScn)
    {
    	// Transaction ids keep the SCN above its last three digits, shifted one digit further
    	// left, plus threadId*1000. For example, scn 123456 on thread 3 gives 123*10000 + 3000 =
    	// 1233000.
    	long lAdjustedScn = lScn/SCN_MULTIPLIER;
    	long lCurTranId = lAdjustedScn * (SCN_MULTIPLIER*10);  // add four digits
    	
    	// Add thread id
    	long lCurThreadId = m_nThreadId * (long) SCN_MULTIPLIER;
    	lCurTranId += lCurThreadId;

    	// Ids strictly increase per buffer. When the computed id is not above the last one, the
    	// last one plus one is used, so scn 123999 right after gives 1233001.
    	if (lCurTranId <= m_lPrevTranId)
        {
    		lCurTranId = ++m_lPrevTranId;
        }
        else
        {
        	m_lPrevTranId = lCurTranId;
        }
        return lCurTranId;
    }
    
    /**
     * When the transaction comes from the open map, the caller must take its buffer size off the
     * open count.
     */
    private void addTransactionToReadyList(LogTransaction curTran)
    {
    	m_arrlReadyForProcessing.add(curTran);
    	curTran.setAddedToProcessedList();
    	
		// Add the rows of the transaction buffer
		m_nReadyForProcessingCount += curTran.getCurBufferSize();
    }
    
    private void removeOpenTransactionFromReadyList(LogTransaction curTran)
    {
    	int idx = m_arrlReadyForProcessing.indexOf(curTran);
		if (idx >= 0)
		{
			m_arrlReadyForProcessing.remove(idx);
			// With the flag cleared, rows added later count toward the open count again.
			curTran.setRemovedFromProcessedList();
			
			m_nReadyForProcessingCount -= curTran.getCurBufferSize();
		}
    }
}
