package norrabex.oe.sqlsupport;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ShadowSqlStatementCache {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	/** The Oe Logger. */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ShadowSqlStatementCache.class);

	/** Max number of open statements allowed by the DBMS. */
	private final int m_nDbmsMaxStatementCnt;

	/** Maximum shadow tables allowed to be cached. */
	private final int m_nMaxShadowTablesCached;

	/** List of open shadow tables, used to implement LRU caching - least recently used shadow tables are closed when necessary. */
	private HashMap<String,OpenShadowTableStmts> m_mapOpenSSTStmts = null;

    // Extra statements to leave unused.
    private static final int NUM_STMTS_LEAVE_EXTRA = 12;

	// There are up to three open statements on shadow tables
	private static final int NUM_STMTS_SHADOW_SQL_TABLE = 3;

	/**
	 * Instances are ordered by last-use date only, for Collections.min; this ordering is not
	 * consistent with equals.
	 */
	private static class OpenShadowTableStmts implements Comparable<OpenShadowTableStmts> {
    	final ShadowSqlTable m_shadSqlTable;
    	Date m_dateLastUpdated;
    	
		OpenShadowTableStmts(ShadowSqlTable shadSqlTable, Date date) {
			m_shadSqlTable = shadSqlTable;
			m_dateLastUpdated = date;
		}

		ShadowSqlTable getShadowSqlTable() {
			return m_shadSqlTable;
		}

		void updateDate(Date date) {
			m_dateLastUpdated  = date;
		}

		@Override
		public int compareTo(OpenShadowTableStmts stmt) {
			return m_dateLastUpdated.compareTo(stmt.m_dateLastUpdated);
		}
    }

		
	/**
	 * Create a ShadowSqlStatementCache, limiting the number of
	 * shadow tables cached.
     * <p>
     * @param  nDbmsMaxStatementCnt Maximum number of statements that can be opened in the dbms.
     * @param  nMaxNumPossibleShadowTables  Maximum number of configured shadow tables.
     */
    public ShadowSqlStatementCache(int nDbmsMaxStatementCnt, int nMaxNumPossibleShadowTables)
    {
    	// For example, a DBMS limit of 100 statements leaves 50 for shadow tables, so 16 tables
    	// can be cached at three statements each.
    	m_nDbmsMaxStatementCnt = nDbmsMaxStatementCnt / 2;  // Cut in half to account for user table associated statements.
    	m_nMaxShadowTablesCached = m_nDbmsMaxStatementCnt / NUM_STMTS_SHADOW_SQL_TABLE;
	
		// If the cache is smaller than the max table count, use a map for caching. 
		if (m_nMaxShadowTablesCached < nMaxNumPossibleShadowTables)
			m_mapOpenSSTStmts = new HashMap<String,OpenShadowTableStmts>();

		Object[] args = {nDbmsMaxStatementCnt,m_nMaxShadowTablesCached,nMaxNumPossibleShadowTables};
		LOG.logInfo(omniMessages.maxCachedShadowTableStatements(args));

		// This check runs after the figures are logged. Any limit below 6 leaves fewer than three
		// statements and throws.
		if (m_nDbmsMaxStatementCnt < NUM_STMTS_SHADOW_SQL_TABLE) {
			String sMsg = omniMessages.tooFewSqlShadStatements(args);
			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}
    }
    
	/**
	 * Mark a cached object as "Most recently used".
	 * Required only if maxCachedShadowTables is less than the number of configured shadow tables.
	 * <p>
	 * @param  shadSqlTable SQL Table associated with this most recently used object.
	 */
	public void updateMRU(ShadowSqlTable shadSqlTable) throws SqlException {
		// If not caching any statements, there is nothing to mark.
		if (m_mapOpenSSTStmts != null) {
			String sName = shadSqlTable.getUserTableName();
			// Entries are keyed by user table name; a second ShadowSqlTable with the same name
			// only refreshes the first entry's date.
			OpenShadowTableStmts openSSTStmts = m_mapOpenSSTStmts.get(sName);
			if (openSSTStmts == null) {
				if (LOG.isDebugEnabled()) {
					Object[] args = { shadSqlTable.getUserTableName() };
					LOG.logDebug(omniMessages.addingShadTableToCache(args));
				}
				openSSTStmts = new OpenShadowTableStmts(shadSqlTable,new Date());
				m_mapOpenSSTStmts.put(sName, openSSTStmts);
			} else {
				openSSTStmts.updateDate(new Date ());
			}

			// Close least recently used shadow tables if required.
			if (m_mapOpenSSTStmts.size() > m_nMaxShadowTablesCached) {
				closeLRU();
			}
		}
	}


	/**
	 * Close the least recently used SqlTable.
     * @throws SqlException if closing LRU table fails.
	 */
	private void closeLRU() throws SqlException {
		// Find LRU shadow table.
		Collection<OpenShadowTableStmts> collOpenSSTStmts = m_mapOpenSSTStmts.values();
		// The oldest date is closed first. Dates are in milliseconds, so entries used within the
		// same millisecond tie and are picked in map order.
		OpenShadowTableStmts openSSTStmt = Collections.min(collOpenSSTStmts);

		// Close all statements associated with the shadow table, and remove the shadow table from the list.
		ShadowSqlTable shadSqlTable = openSSTStmt.getShadowSqlTable();
		String sName = shadSqlTable.getUserTableName();

		if (LOG.isDebugEnabled()) {
			Object[] args = {sName};
			LOG.logDebug(omniMessages.lruShadowTable(args));
		}
		
		try {
			shadSqlTable.close();
		} finally {
			// The entry is removed even if close throws, so the same table is not picked again on
			// the next call.
			m_mapOpenSSTStmts.remove(sName);
		}
	}
}
