package norrabex.oe.changeselector;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The CaptureTableList contains the set of relational tables
 * which are registered in replication
 * and being replicated from a source server/database.
 * The method isTableRegistered() is called to determine if the table
 * is being captured by this CS replication.
 * <p>The registered tables can be set two ways:
 * <ul>
 * <li>By creating the instance from the table list of an RpRelTable
 * <li>By calling registerTable() and deregisterTable() during replication
 * </ul>
 */
public class CaptureTableList {
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	/**
	 * The LOG.
	 */
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(CaptureTableList.class);
	
	
	private RelTableList m_relTableList;

	/** Filter string containing registered tables in the form
	 * ( (seg_owner='OWNER' and [segname_exp1 or segname_exp2 ...) )
	 */
	private String m_sRegisteredTableFilter;
	
	
	/**
	 * For m_sRegisteredTableFilter, null means the clause must be rebuilt. An empty string means
	 * no clause, either because no table is registered or because there are more tables than this
	 * limit.
	 */
	private int m_maxNumFilteredTables = 20; // max allowed registered tables to define the filter

	/**
	 * Create the capture table list from the table list of the given RpRelTable
	 * @param rpRelTable - handler for the table list of this registration 
	 * @param bIgnoreSyncError - true for allow startup for best efforts replication, false is strict
	 * @throws CSRuntimeException - fatal runtime exception occurred
	 * @throws GdbcSqlException 
	 */
	public static CaptureTableList createInstance(RpRelTable rpRelTable, boolean bIgnoreSyncError) 
				throws GdbcSqlException, CSRuntimeException {
	
		RelTableList relTableList = rpRelTable.getTableList(bIgnoreSyncError);
		return (new CaptureTableList(relTableList));
	}
	
	
	private CaptureTableList(RelTableList relTableList) {
		m_relTableList = relTableList;
		m_sRegisteredTableFilter = null;
	}
	
	/**
	 * The cached filter is not cleared here, so a new limit takes effect only after the next
	 * register or deregister.
	 */
	public void setMaxTableFilters(int numMaxTables) {
		m_maxNumFilteredTables = numMaxTables;
	}
	
	/**
	 * Register the table
	 * @param sOwner - owner of table
	 * @param sTableName - table name
	 * @param request - replication request for this table
	 * @param lScn - registration start SCN
	 * @param sRowTimestamp - registration start row timestamp
	 * @throws CSRuntimeException - fatal runtime exception occurred
	 */
	public void registerTable(String sOwner, String sTableName, 
					Request request, long lScn, String sRowTimestamp)
	{
		// A false result means the table is not in the list. CSRuntimeException is thrown without
		// a throws clause, so callers get no compile-time notice of it.
		boolean bSet = m_relTableList.setRegistered(sOwner, sTableName, sRowTimestamp, sRowTimestamp, request, lScn);
		if (bSet) {
			// the table filter must be rebuilt
			m_sRegisteredTableFilter = null;
		}
		else {
			Object[] args = {sOwner, sTableName, m_relTableList.toString()};
			String sMsg = omniMessages.csNotInCaptureList(args);
			LOG.logError(sMsg);
			throw new CSRuntimeException(sMsg);
		}
	}

	
	/**
	 * Unregister a table
	 * @param sOwner
	 * @param sTableName
	 * @param sRowTimestamp
	 * @throws CSRuntimeException 
	 */
	public void deregisterTable(String sOwner, String sTableName, String sRowTimestamp ) {
		// Same rule as registerTable: a table that is not in the list throws CSRuntimeException.
		boolean bRemoved = m_relTableList.setDeregistered(sOwner, sTableName, sRowTimestamp);

		if (bRemoved) {
			// the table filter must be rebuilt
			m_sRegisteredTableFilter = null;
		}
		else {
			Object[] args = {sOwner, sTableName, m_relTableList.toString()};
			String sMsg = omniMessages.csNotInCaptureList(args);
			LOG.logError(sMsg);
			throw new CSRuntimeException(sMsg);
		}
	}

	/**
	 * Is this table defined in the replication?
	 * @param sOwner
	 * @param sTable
	 * @return true if the table is in the capture list
	 */
	public boolean existsInCaptureList(String sOwner, String sTable) {
		// True for any listed table, whether or not capture is currently enabled. Use
		// isTableRegistered for that.
		return m_relTableList.isTableInList(sOwner, sTable);
	}
	

	/**
	 * Is this table enabled for capture?
	 * (active = table is enabled, not currently unregistered)
	 * @param sOwner - table owner
	 * @param sTable - table nmame
	 * @return true if table replication is active
	 */
	public boolean isTableRegistered (String sOwner, String sTable) {
		return m_relTableList.isCaptureEnabledForTable(sOwner, sTable);
	}
	

	/**
	 * Get the registered replication request for this table
	 * @param sOwner
	 * @param sTable
	 * @return request for this table
	 */
	public Request getRequest (String sOwner, String sTable) {
		return m_relTableList.getRequest(sOwner, sTable);
	}

	
	/**
	 * Get the set of replication requests 
	 * required by the registered tables
	 * @return set of requests
	 */
	public Set<Request>  getRegisteredRequests () {
		return (m_relTableList.getSetRegisteredRequests());
	}

	
	/**
	 * Get the set of registered tables.
	 * @return set of registered tables
	 */
	public Set<RelTable> getRegisteredTables () {
		return (m_relTableList.getSetRegisteredTables());
	}
	
	/**
	 * Generate a string containing the table filter clause for use
	 * by defining the registered tables of logminer steady state processing.
	 * This clause defines the set of tables by owner and tablename/segname
	 * for use in a where clause of the LogMiner select.
	 *  
	 * @return table filter clause containing all registered tables
	 */
	public String getTableFilterClause() {
		// Return the cached filter if it was already built
		if(m_sRegisteredTableFilter != null) {
			return m_sRegisteredTableFilter;
		}
		
		// Get current set of registered tables
		Set<RelTable> setRegisteredTables =	m_relTableList.getSetRegisteredTables();
		
		// The test is strictly greater: with the default limit of 20, 20 tables still get a clause
		// and 21 get an empty string. The empty string is cached as well.
		if(setRegisteredTables.size() > m_maxNumFilteredTables) {
			//do not build the filter clause
			m_sRegisteredTableFilter = "";
			return m_sRegisteredTableFilter;
		}

		// Build a map of owners and their associated registered tables
		Map<String, HashSet<RelTable>> mapOwners = getRegisteredTablesByOwner(setRegisteredTables);
		

		StringBuilder sb = new StringBuilder(mapOwners.size() * 100);
		Collection<HashSet<RelTable>> collOwnerSets = mapOwners.values();
		Iterator<HashSet<RelTable>> itorOwner = collOwnerSets.iterator();
		
		// The first owner opens with "(", and each later owner first closes the previous owner's
		// group.
		String sBeginNextOwner = "(";
		
		// Owner and table order follow HashMap and HashSet iteration, so the clause text can
		// differ between rebuilds.
		while (itorOwner.hasNext()) {
			HashSet<RelTable> setTables = itorOwner.next();
			Iterator<RelTable> itorTables = setTables.iterator();
			int cntTables = 0;
			
			sb.append(sBeginNextOwner);
			
			while (itorTables.hasNext()) {
				++cntTables;
				RelTable table = itorTables.next();
				String sSegNameExpression ;
				// For example, a partitioned table ORDERS matches seg_name 'ORDERS,P1'.
				if (table.isPartitioned()) {
					// Logminer partitions have format of table,partition
					sSegNameExpression = " seg_name like '" + table.getTableName() + ",%'";
				}
				else {
					sSegNameExpression = " seg_name ='" + table.getTableName() + "'" ;
				}
				
				if(cntTables == 1) {
					sb.append("(seg_owner='").append(table.getOwnerName()).append("' and (").append(sSegNameExpression);	
				}
				else {
					sb.append(" or ").append(sSegNameExpression);
				}
			}
			
			// build complete for this owner, add on expression for next owner
			sBeginNextOwner = ")) or " ;
		} 
		
		// sb is empty only when no table is registered.
		if(sb.length() > 0) {
		// Add on closing expressions for last name expression and owner expression
			sb.append("))");
			m_sRegisteredTableFilter = sb.toString();
		}
		else {
			m_sRegisteredTableFilter = "";
		}

		return m_sRegisteredTableFilter;
	}

	
	
	@Override
	public String toString () {
		return(m_relTableList.toString());
	}
	
	/**
	 * Create a map of all owners in registered tables and for each owner
	 * a set of the registered tables belonging to this owner
	 * @param setRegisteredTables - set of all registered tables
	 * @return map of each owner and its associated tables
	 */
	private Map<String, HashSet<RelTable>> getRegisteredTablesByOwner(Set<RelTable> setRegisteredTables) {
		 HashMap<String, HashSet<RelTable>> mapOwners = new HashMap<String, HashSet<RelTable>>();
		 
		 for (RelTable table : setRegisteredTables) {
			// Get the table owner name
			 String sOwner = table.getOwnerName();
			 HashSet<RelTable> setOwnerTables = mapOwners.computeIfAbsent(sOwner, k -> new HashSet<>());
			 
			 setOwnerTables.add(table);
		 }
		 return mapOwners;
	}
}
