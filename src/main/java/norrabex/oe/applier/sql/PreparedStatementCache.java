/*
 * Limits how many prepared statements stay open against the target database, and closes the least
 * recently used one when the limit is passed. Callers report each statement use through updateMRU,
 * which keys statements by TTM id, row operation and an optional update identifier. Statements
 * without an identifier are cached directly. Those with one go through handleMultiUpdate, which
 * keeps a per-TTM pool of candidates and opens only the most used few. Evictions go through
 * closeStmt, which also counts a swap for the table. terminate closes everything, logs per-table
 * execution and swap rankings and nulls the maps, after which updateMRU throws.
 */
package norrabex.oe.applier.sql;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class PreparedStatementCache {
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(PreparedStatementCache.class);

	/**
	 * Ceiling on entries in m_mapOpenPreparedStmts; halved for a protected cache.
	 */
	private final int m_nDbmsMaxStatementCnt;	
	
	/**
	 * One third of the ceiling; here it is only written to the startup log.
	 */
	private final int m_nMaxTablesCached;	
	
	/**
	 * How many statements with an update identifier may be open at once per TTM id; defaults to 5.
	 */
	private int m_nMaxActiveUpdateStmts;	
	
	/**
	 * Pool size per TTM id above which tracked update statements start being pruned; defaults to
	 * 50.
	 */
	private int m_nNumUpdateStmtsToMonitor;
	
	/**
	 * Open statements keyed by getKey; terminate sets it to null, and updateMRU then throws.
	 */
	private HashMap<String, OpenPreparedStmt> m_mapOpenPreparedStmts;
	
	/**
	 * Per TTM id, every tracked update statement keyed by update identifier, open or closed, so
	 * execution counts survive a close and can win the statement a slot later.
	 */
	private HashMap<String, HashMap<String, OpenPreparedStmt>> m_mapTablesWithMultipleUpdates;
	
	/**
	 * Per-table execution and eviction counts, filled by closeStmt and terminate and read by
	 * reportStatisics.
	 */
	private HashMap <String, TableStat> m_mapTableStats = new HashMap <String, TableStat> (200);
	
	private SqlDriver m_sqlDriver;
	
	/**
	 * One cached statement with its use count and last-use time; ordering by last-use time makes
	 * Collections.min return the least recently used.
	 */
	private class OpenPreparedStmt implements Comparable<OpenPreparedStmt> {
		
		final SqlTargetTable m_SqlTable;
		
		String m_sTableName;

		String m_sTTM;
		
		String m_sUpdateIdentifier;
		
		int m_nOpType;
		
		/**
		 * Starts at 1 because an entry is created on its first use.
		 */
		int m_nNumExecutions = 1;

		boolean m_bBatchJournalInserts;
		
		/**
		 * False for update statements that are tracked in m_mapTablesWithMultipleUpdates but not
		 * currently in the open map.
		 */
		boolean m_bOpen = true;

		long m_lDateLastUpdated;

		OpenPreparedStmt(SqlTargetTable sqlTable, String sTTM, int nOpType, String sUpdateIdentifier, long lTimeStamp) {
			m_SqlTable = sqlTable;
			m_sTTM = sTTM;
			m_nOpType = nOpType;
			m_sUpdateIdentifier = sUpdateIdentifier;
			m_sTableName = sqlTable.getUserTableName();
			m_bBatchJournalInserts = sqlTable.usesJournalBatching();
			m_lDateLastUpdated = lTimeStamp;
		}

		String getTableName() {
			return m_sTableName;
		}

		int getOpType() {
			return m_nOpType;
		}

		SqlTargetTable getSqlTable() {
			return m_SqlTable;
		}

		void updateDate (long lTimeStamp) {
			m_lDateLastUpdated = lTimeStamp;
			m_nNumExecutions++;
		}

		@Override
		public int compareTo(OpenPreparedStmt openStmt) {			
			return Long.compare (m_lDateLastUpdated, openStmt.m_lDateLastUpdated);
		}
		
	}
	
	private class TableStat implements Comparable<TableStat> {
				
		String m_sTableName;
		
		int m_nNumExecutions = 0;
		int m_nNumSwaps = 0;
		
		TableStat (String sName) {
			m_sTableName = sName;
		}
		
		public void updateExecutions(int nExecutions) {
			m_nNumExecutions += nExecutions;
		}
		
		public void updateSwaps() {
			m_nNumSwaps++;
		}
		
		/**
		 * Reversed comparison: a table with more executions sorts first, so Collections.sort lists
		 * the busiest tables first.
		 */
		@Override
		public int compareTo(TableStat tableStat) {
			if (this.m_nNumExecutions < tableStat.m_nNumExecutions)
				return 1;
			
			if (this.m_nNumExecutions > tableStat.m_nNumExecutions)
				return -1;
			
			return 0;
		}
		
	}
	
	public PreparedStatementCache (int nDbmsMaxStatementCnt, int nRequiredPreparedTables, SqlDriver sqlDriver,
				boolean bProtectedCache, int nMaxActiveUpdateStmts, int nNumUpdateStmtsToMonitor) {
				
		m_sqlDriver = sqlDriver;
				
		// A protected cache may use only half the DBMS statement limit; for example 100 becomes
		// 50, and m_nMaxTablesCached becomes 16.
		if (bProtectedCache) {
			m_nDbmsMaxStatementCnt = nDbmsMaxStatementCnt / 2;			
		} else {
			m_nDbmsMaxStatementCnt = nDbmsMaxStatementCnt;
		}
		
		m_nMaxTablesCached = m_nDbmsMaxStatementCnt / 3;
		
		// A value of -1 means not configured, so the built-in default applies.
		if (nMaxActiveUpdateStmts != -1) {
			m_nMaxActiveUpdateStmts = nMaxActiveUpdateStmts;
		} else {
			m_nMaxActiveUpdateStmts = 5;
		}

		if (nNumUpdateStmtsToMonitor != -1) {
			m_nNumUpdateStmtsToMonitor = nNumUpdateStmtsToMonitor;
		} else {
			m_nNumUpdateStmtsToMonitor = 50;
		}				
		
		m_mapOpenPreparedStmts = new HashMap<String, OpenPreparedStmt> (300);		
		m_mapTablesWithMultipleUpdates = new HashMap <String, HashMap <String, OpenPreparedStmt>> (100);
		
		// The log reports the configured count, not the halved one.
		Object[] args = new Object[] {nDbmsMaxStatementCnt, m_nMaxTablesCached, nRequiredPreparedTables};
		LOG.logInfo(omniMessages.maxCachedStatements(args));
		
		// Checked after the informational log; for example a protected limit of 5 halves to 2 and
		// the constructor throws.
		if (m_nDbmsMaxStatementCnt < 3) {			
			String sMsg = omniMessages.tooFewCachedStatements(args);			 		
			LOG.logError(sMsg);
			throw new IllegalStateException (sMsg);
		}
	}

	/**
	 * Update the statement cache to add this statement as the MRU entry, and if needed
	 * close the LRU entry to make room.
	 * @param sqlTable table associated with the target table
	 * @param sTTM Table/Trigger/Mapping ID used to distinguish all statement types operating on a table
	 * @param nOpType rowop type
	 * @param applierRow row supplying the update statement identifier
	 * @throws SqlException
	 * @throws ApplyInterruptionException
	 */	
	public void updateMRU (SqlTargetTable sqlTable, String sTTM, int nOpType, SqlApplierRow applierRow)
			throws SqlException, ApplyInterruptionException {
		OpenPreparedStmt openStmt;
		long lCurTimestamp;
		// The identifier decides the route: null means one shared statement per TTM id and
		// operation.
		String sUpdateIdentifier = applierRow.getUpdateStmtIdentifier();
		
		String sLookupKey = getKey (sTTM, nOpType, sUpdateIdentifier);		
		
		if (m_mapOpenPreparedStmts != null) {
			openStmt = m_mapOpenPreparedStmts.get (sLookupKey);

			// Only a miss can grow the open map, so the size check runs only here; a hit just
			// refreshes the last-use time and count.
			if (openStmt == null) {				
				if (sUpdateIdentifier == null) {
				    lCurTimestamp = Calendar.getInstance().getTimeInMillis();
					openStmt = new OpenPreparedStmt(sqlTable, sTTM, nOpType, sUpdateIdentifier, lCurTimestamp);				
					m_mapOpenPreparedStmts.put (sLookupKey, openStmt);								
					
					if (LOG.isDebugEnabled())
						LOG.logDebug("Adding prepared statement for table " + sqlTable.getUserTableName() + " to cache with key " + 
									 sLookupKey);
				} else {
					handleMultiUpdate (sqlTable, sTTM, nOpType, sUpdateIdentifier, sLookupKey, applierRow);
				}
				
				// Evicting one entry is enough because at most one entry was added on this call.
				if (m_mapOpenPreparedStmts.size() > m_nDbmsMaxStatementCnt) {
					closeLRU();
				}
			} else {
				lCurTimestamp = Calendar.getInstance().getTimeInMillis();
				openStmt.updateDate(lCurTimestamp);				
			}
		} else {
			String sMsg = "Statement cache is null";
			LOG.logError(sMsg);
			throw new IllegalStateException (sMsg);
		}
	}		

	public void terminate () {
		// Once the open map is null, further calls do nothing.
		if (m_mapOpenPreparedStmts != null) {
			for (OpenPreparedStmt openStmt : m_mapOpenPreparedStmts.values() ) {		
				SqlTargetTable tgtTable = openStmt.getSqlTable();
						
				if (tgtTable != null) {
					// Executions of still-open statements are added to the table stats before
					// closing; close errors are swallowed so the remaining tables still get
					// closed.
					try {
						String sTableName = tgtTable.getTableName();
						TableStat tableStat = m_mapTableStats.get (sTableName);
						if (tableStat == null) {
							tableStat = new TableStat (sTableName);
							m_mapTableStats.put(sTableName, tableStat);
						}
						tableStat.updateExecutions(openStmt.m_nNumExecutions);
						tgtTable.closeAll();
					} catch (SqlException e) { 
						// errors while closing on termination are ignored
					}
				}
			}		
			
			reportStatisics();
			m_mapOpenPreparedStmts = null;						
			m_mapTableStats.clear();
			m_mapTableStats = null;
			m_mapTablesWithMultipleUpdates.clear();
			m_mapTablesWithMultipleUpdates = null;
		}
	}

	/**
	 * Close the LRU statement to make room in the cache.
	 * Note that only one statement is closed; the statement closed is always the LRU.
	 */
	private void closeLRU() throws SqlException, ApplyInterruptionException {
		final OpenPreparedStmt openStmt;

		// The minimum by last-use timestamp is the least recently used entry.
		openStmt = Collections.min (m_mapOpenPreparedStmts.values());	
		
		Object[] args = new Object[] {openStmt.m_sTableName};
		LOG.logInfo(omniMessages.closeCachedStatement(args));
		
		closeStmt(openStmt);												
	}		

	/**
	 * Example: TTM "T1", op 2 and identifier "U7" give "T1.2.U7"; with no identifier the key is
	 * "T1.2". closeStmt rebuilds the same key to remove the entry.
	 */
	private String getKey (String sTTMId, int nOpType, String sUpdateIdentifier) {				
		if (sUpdateIdentifier == null) {
			return sTTMId + "." + nOpType;
		} else {
			return sTTMId + "." + nOpType + "." + sUpdateIdentifier;
		}
	}
	
	private void reportStatisics () {
		if (m_mapTableStats.size() == 0) {
			LOG.logInfo("There are no prepared statement statistics to report.");
			return;
		}
		
		LOG.logInfo("The count of tables in the prepared statement cache is " + m_mapTableStats.size());

		// get tables with highest number of executions:
		LOG.logInfo("The tables with the highest total number of prepared statement executions follows:");
		// Sorted on a copy, first by TableStat order (executions descending), so the loop below
		// logs at most the top 10.
		ArrayList<TableStat> arrlStats = new ArrayList <TableStat> (m_mapTableStats.values());
		Collections.sort (arrlStats);

		int nItorCount;
		Iterator<TableStat> itorTables = arrlStats.iterator();
			
		for (nItorCount=0; itorTables.hasNext() && nItorCount<10; nItorCount++) {
			TableStat tableStat = itorTables.next();															
			LOG.logInfo("Table: " + tableStat.m_sTableName + "; total prepared statement executions: " + tableStat.m_nNumExecutions);
		}

		// sort descending by number of swaps:
		arrlStats.sort((o1, o2) -> { if (o1.m_nNumSwaps < o2.m_nNumSwaps)
										return 1; 
									 if (o1.m_nNumSwaps > o2.m_nNumSwaps)
									 	return -1;
									 return 0;});		
		
		// get tables with highest number of swaps:
		if (arrlStats.get(0).m_nNumSwaps == 0) {
			LOG.logInfo("There are no tables with swap statistics to report.");
			return;
		}
		
		// Reaching here means the list is sorted by swaps descending and its first table was
		// evicted at least once.
		LOG.logInfo("**********************************************");
		LOG.logInfo("The tables with the highest number of swaps out of the prepared statement cache follows:");
		itorTables = arrlStats.iterator();
			
		for (nItorCount=0; itorTables.hasNext() && nItorCount<10; nItorCount++) {
			TableStat tableStat = itorTables.next();															
			LOG.logInfo("Table: " + tableStat.m_sTableName + "; number of times swapped out of the cache: " + tableStat.m_nNumSwaps);
		}
	}

	public void handleMultiUpdate (SqlTargetTable sqlTable, String sTTM, int nOpType, 
								   String sUpdateIdentifier, String sLookupKey, SqlApplierRow applierRow) 
								   throws SqlException, ApplyInterruptionException {
		OpenPreparedStmt openStmt = null, curStmt;
		HashMap<String, OpenPreparedStmt> mapOfUpdateStmts;
		int idx;
		boolean bAddToOpenList = false;
		ArrayList <OpenPreparedStmt> arrlSortedUpdateStmts = null;
		long lCurTimestamp;
		int nNumSortedStmts = 0;
		
		// The pool for this TTM id is created on first use, sized for the monitor limit.
		mapOfUpdateStmts = m_mapTablesWithMultipleUpdates.get (sTTM);
		
		if (mapOfUpdateStmts == null) {
			mapOfUpdateStmts = new HashMap<String, OpenPreparedStmt> (m_nNumUpdateStmtsToMonitor);
			m_mapTablesWithMultipleUpdates.put(sTTM, mapOfUpdateStmts);
		} else {
			openStmt = mapOfUpdateStmts.get (sUpdateIdentifier);
		}

		// A new entry starts closed with one execution. An existing one has its count and time
		// bumped even if it stays closed, so a frequently used identifier can later win a slot.
		if (openStmt == null) {
			lCurTimestamp = Calendar.getInstance().getTimeInMillis();
			openStmt = new OpenPreparedStmt(sqlTable, sTTM, nOpType, sUpdateIdentifier, lCurTimestamp);
			openStmt.m_bOpen = false;
			mapOfUpdateStmts.put (sUpdateIdentifier, openStmt);
		} else {
			lCurTimestamp = Calendar.getInstance().getTimeInMillis();
			openStmt.updateDate(lCurTimestamp);
		}

		// While the pool holds no more than the active limit, every statement is opened.
		if (mapOfUpdateStmts.size() <= m_nMaxActiveUpdateStmts) {
			bAddToOpenList = true;
		} else {								
			// Ranked by executions descending, ties newest first; the ranking includes openStmt
			// itself.
			arrlSortedUpdateStmts = sortUpdateStatements (mapOfUpdateStmts);
			nNumSortedStmts = arrlSortedUpdateStmts.size();			

			// The entry at index limit-1 is the weakest one that is still active, for example
			// index 4 for a limit of 5. The limit must be at least 1 for this index.
			OpenPreparedStmt top5Boundary = arrlSortedUpdateStmts.get (m_nMaxActiveUpdateStmts-1); //array from 0 to n-1

			// If this stmt has at least as many executions and is at least as recent as the 
			// least frequently used of the active stmts, then add this to open stmts.								
			if (openStmt.m_nNumExecutions >= top5Boundary.m_nNumExecutions) {
				// Example: the boundary has 3 executions and was last used at t=100. openStmt with
				// 3 executions used now at t=200 qualifies; with 2 executions it stays closed.
				if (openStmt.m_lDateLastUpdated >= top5Boundary.m_lDateLastUpdated) {
					bAddToOpenList = true;
				}
			}
		}

		if (bAddToOpenList) {
			addToOpenList (openStmt, sLookupKey);

			// nNumSortedStmts stays 0 when no ranking happened, so there is nothing to close.
			if (nNumSortedStmts > 0) {
				// Entries from index limit onward fall outside the top ranks, and open ones among
				// them are closed to free a slot.
				for (idx = m_nMaxActiveUpdateStmts; idx < nNumSortedStmts; idx++) {
					curStmt = arrlSortedUpdateStmts.get(idx);
					if (curStmt.m_bOpen) {
						closeStmt (curStmt);

						// Within the monitor limit, one close balances the one statement just
						// opened, so the loop stops.
						if (nNumSortedStmts <= m_nNumUpdateStmtsToMonitor) {
							break;
						}
					}

					// Over the monitor limit the loop keeps going to drop entries idle for more
					// than an hour. Removing them from the map does not change the sorted copy
					// being walked.
					if (nNumSortedStmts > m_nNumUpdateStmtsToMonitor) {
						lCurTimestamp = Calendar.getInstance().getTimeInMillis();
						// stop monitoring statements not used for over an hour
						if (lCurTimestamp - curStmt.m_lDateLastUpdated > 60 * 60 * 1000) {
							mapOfUpdateStmts.remove(curStmt.m_sUpdateIdentifier);								
						}
					}
				}
			}
		} else {
			// The statement was not opened, so the row is flagged to use the default prepared
			// statement instead of its update statement.
			applierRow.setPreparedStmtDefault(true);
			applierRow.setUpdateStmtActive(false);							
		}		

		// When the pool is over the monitor limit, the lowest-ranked entry is dropped too; if the
		// idle pass already removed it, remove does nothing.
		if (nNumSortedStmts > m_nNumUpdateStmtsToMonitor) {
			OpenPreparedStmt lastStmt = arrlSortedUpdateStmts.get(nNumSortedStmts - 1);
			mapOfUpdateStmts.remove(lastStmt.m_sUpdateIdentifier);
		}
	}									

	/**
	 * Method to process all work required to close prepared statement.
	 * Due to the multiple steps required to close a statement, this is a 
	 * dedicated method for consistent processing in all cases.
	 * @param openStmt
	 * @throws SqlException
	 * @throws ApplyInterruptionException
	 */
	private void closeStmt (OpenPreparedStmt openStmt) throws SqlException, ApplyInterruptionException {
		SqlTargetTable sqlTable = openStmt.getSqlTable();

		try {
			// The driver finishes the table's batched journal inserts before the statement is
			// closed.
			if (openStmt.m_bBatchJournalInserts) {
				m_sqlDriver.finishBatch (openStmt.m_sTableName);				
			}
			sqlTable.closeStmt (openStmt.m_sTTM, openStmt.m_nOpType, openStmt.m_sUpdateIdentifier);								
		} 
		finally {				
		   openStmt.m_bOpen = false;			
		   m_mapOpenPreparedStmts.remove(getKey (openStmt.m_sTTM, openStmt.m_nOpType, openStmt.m_sUpdateIdentifier));
		   TableStat tableStat = m_mapTableStats.get (openStmt.m_sTableName);
		   
		   if (tableStat == null) {
		   		tableStat = new TableStat (openStmt.m_sTableName);
				m_mapTableStats.put(openStmt.m_sTableName, tableStat);
		   }
		   tableStat.updateSwaps();
		}
	}

	private void addToOpenList (OpenPreparedStmt openStmt, String sLookupKey) throws SqlException, ApplyInterruptionException {
		// The flag is set before the insert so that a later closeStmt sees the entry as open; the
		// size check may then evict one LRU entry.
		openStmt.m_bOpen = true;
		m_mapOpenPreparedStmts.put (sLookupKey, openStmt);

		if (LOG.isDebugEnabled()) {
			String sTableName = openStmt.getSqlTable().getUserTableName();
			LOG.logDebug("Adding multi update prepared statement for table " + sTableName + " to cache with key " + sLookupKey);
		}

		if (m_mapOpenPreparedStmts.size() > m_nDbmsMaxStatementCnt) {
			closeLRU();
		}	
	}

	private ArrayList<OpenPreparedStmt> sortUpdateStatements (HashMap<String, OpenPreparedStmt> mapOfUpdateStmts) {
		Collection<OpenPreparedStmt> colUpdateStmts = mapOfUpdateStmts.values();
		// Sorting a copy leaves the map itself unchanged.
		ArrayList<OpenPreparedStmt> arrlSortedUpdateStmts = new ArrayList <OpenPreparedStmt> (colUpdateStmts);
		arrlSortedUpdateStmts.sort((o1, o2) -> { 
												// descending order by executions
												if (o1.m_nNumExecutions < o2.m_nNumExecutions)
													return 1;
												if (o1.m_nNumExecutions > o2.m_nNumExecutions)
													return -1;
												// if executions are equal, then most recently updated 
												// statements come first:
												return Long.compare (o2.m_lDateLastUpdated, o1.m_lDateLastUpdated);});
		
		return arrlSortedUpdateStmts;
	}

}
