package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/****************************************************************************/
/* Class: MetaDataCollection												*/
/****************************************************************************/
/* This class is the outermost wrapper class for a metadata app object.		*/
/* From this class, the user can get access to all of the metadata.  It		*/
/* provides methods to access all of the metadata including host, server,	*/
/* and server table information.												*/
/****************************************************************************/
public class MetaDataCollection {
	/**
	 * Holds every MetaDataCollection keyed by model name, and one of them as the current instance.
	 */
	private String m_sModelName;

	// data members
	private ModelInfo m_modelInfo;
	/**
	 * The table, table definition, host and server maps are not created here. addTable, addTableID
	 * and addTableDef need their setters or readExternal to have run first.
	 */
	private HashMap<String, TableDefinition> m_tableDefMap;
	private HashMap<String, Table> m_tableMap, m_tableIDMap;
	private HashMap<String, OmniHost> m_hostMap, m_idToHostMap;
	private HashMap<String, OmniServer> m_serverMap;
	private HashMap<String, ArrayList<JoinedTable> > m_joinTblUserTblMap;
	private HashMap<String, JoinedTable > m_joinedTableIDMap;
	private HashMap<String, ArrayList<String> > m_joinTableExprColumnMap;
	private ExprJoinTableAssociator m_exprAssociator;

	private OmniServer[] m_allServers;
	private int[] m_nServerIds;

	private HashMap<String, Integer> m_protectionMap;
	private ModelUserSecurityHelper m_modelUserSecurityHelper;

	/**
	 * Only the synchronized static methods touch these two fields. Instance methods have no
	 * locking.
	 */
	private static HashMap<String, MetaDataCollection> m_mapInstances = new HashMap<>();
	private static MetaDataCollection m_singleInstance;

	/** Constructs a new MetaDataCollection object. */
	private MetaDataCollection(String sModelName) {
		// Created eagerly because setHostMap clears it rather than replacing it.
		m_idToHostMap = new HashMap<>();
		m_sModelName = sModelName;
		m_protectionMap = new HashMap<>();
		m_modelUserSecurityHelper = new ModelUserSecurityHelper();
		m_joinTblUserTblMap = new HashMap<>();
		m_joinedTableIDMap = new HashMap<>();
		m_exprAssociator = new ExprJoinTableAssociator();
		m_joinTableExprColumnMap = new HashMap<>();
	}

	/** Creates a new MetaDataCollection Object, or returns the existing one for the model, and makes it current. */
	public synchronized static MetaDataCollection createInstance (String sModelName) {
		MetaDataCollection collection;
		// A repeated name returns the existing collection, and either way that collection becomes
		// the current one.
		if(!m_mapInstances.containsKey(sModelName)) {
			collection = new MetaDataCollection(sModelName);
			m_mapInstances.put(sModelName, collection);
		}
		else
			collection = m_mapInstances.get(sModelName);

		m_singleInstance = collection;
		return collection;
	}

	/** Gets a previously created MetaDataCollection Object. Returns null if no Object already exists */
	public synchronized static MetaDataCollection getInstance(String sModelName) {
		return m_mapInstances.get(sModelName);
	}

	/** Gets the current MetaDataCollection Object. Returns null if no Object already exists */
	public synchronized static MetaDataCollection getInstance() {
		return m_singleInstance;
	}

	public synchronized static void setCurrentInstance(String sModelName) {
		// An unknown model name makes the current instance null.
		m_singleInstance = m_mapInstances.get(sModelName);
	}

	/** Deletes a MetaDataCollection Object. */
	public synchronized static void removeInstance(String sModelName) {
		// The current instance is left unchanged, so getInstance() can still return a collection
		// removed here.
		m_mapInstances.remove(sModelName);
	}


	public void addJoinTable(String sUserTableKey, ArrayList<JoinedTable> joinedTableList) {
		// Replaces any earlier list for the key. ID-map entries added from the earlier list are
		// kept.
		m_joinTblUserTblMap.put(sUserTableKey, joinedTableList);
		createJoinedTableIDMapForKey(sUserTableKey);
	}

	public JoinedTable[] getJoinedTables(String sKey, String sServerId) {
		return m_exprAssociator.getJoinedTables(sKey, sServerId);
	}

	public String getAlias(String sKey, JoinedTable joinTable) {
		return m_exprAssociator.getAlias(sKey, joinTable);
	}

	public JoinedTable[] getJoinedTables(String sHostLabel, String sServerLabel, String sTableName) {
		String sUserTableKey = sHostLabel + "." + sServerLabel + "." + sTableName;
		// The key must have been added via addJoinTable; otherwise get returns null and toArray
		// throws.
		return m_joinTblUserTblMap.get(sUserTableKey).toArray(new JoinedTable[0]);
	}

	public JoinedTable getJoinedTable(String sServerID, String sTableID) {
		return m_joinedTableIDMap.get(sServerID + "." +sTableID);
	}

	/** Adds a model user with the given role */
	public void addModelUser(String sLoginID, byte[] byArrEpass, String sRole) {
		m_modelUserSecurityHelper.addModelUser(sLoginID, byArrEpass, sRole);
	}

	/** Checks if a model user loginID and password combination is valid or not*/
	public boolean validateUser(String sLoginID, String sPassword) {

		// Needs setModelInfo first. With model user security off, every login is accepted.
		if(m_modelInfo.isModelUserSecurityEnabled())
			return m_modelUserSecurityHelper.validateUser(sLoginID, sPassword);
		else
			return true;
	}

	/** Gets the ModelUserRole object corresponding to the model user login id and password stored internally */
	public ModelUserRole getUserRole(String sLoginID, String sPassword) {
		if(m_modelInfo.isModelUserSecurityEnabled())
			return m_modelUserSecurityHelper.getUserRole(sLoginID, sPassword);
		else
			return null;
	}

	/** Gets the user role corresponding to the model user login id and password stored internally */
	public String getUserRoleString(String sLoginID, String sPassword) {
		if(m_modelInfo.isModelUserSecurityEnabled())
			return m_modelUserSecurityHelper.getUserRoleString(sLoginID, sPassword);
		else
			return null;
	}

	/** Gets the model information for this model. */
	public ModelInfo getModelInfo() {
		return m_modelInfo;
	}

	/** Sets the model information for this model. */
	public void setModelInfo(ModelInfo modelInfo) {
		m_modelInfo = modelInfo;
	}

	public void setJoinedTableMap(HashMap<String, ArrayList<JoinedTable> > joinedTableMap) {
		m_joinTblUserTblMap = joinedTableMap;
	}

	public void setJoinedTableIDMap(HashMap<String, JoinedTable > joinedTableMap) {
		m_joinedTableIDMap = joinedTableMap;
	}

	/** Sets the model name from outside */
	public void setModelName(String sModelName) {
		m_sModelName = sModelName;
	}

	/** Sets the host map from outside */
	public void setHostMap(HashMap<String, OmniHost> hostMap) {
		m_hostMap = hostMap;
		// Rebuilds the ID index from scratch. A null map leaves it empty, null hosts are skipped,
		// and on duplicate IDs the last host iterated wins.
		m_idToHostMap.clear();
		if (m_hostMap == null)
			return;
		for(OmniHost host : m_hostMap.values()) {
			if (host != null) {
				m_idToHostMap.put(host.getId(), host);
			}
		}
	}

	/** Sets the server map from outside */
	public void setServerMap(HashMap<String, OmniServer> serverMap) {
		m_serverMap = serverMap;

		// Takes a snapshot into parallel arrays for getServer. Later changes to the map are not
		// seen, and a null map throws.
		m_allServers = new OmniServer[serverMap.size()];
		m_nServerIds = new int[m_allServers.length];

		Iterator<OmniServer> iter = serverMap.values().iterator();
		int i = 0;
		while(iter.hasNext()) {
			OmniServer server = iter.next();
			m_allServers[i] = server;
			m_nServerIds[i] = server.getServerId();
			i++;
		}
	}

	/** Gets the host map from outside */
	public HashMap<String, OmniHost> getHostMap() {
		return m_hostMap;
	}

	/** Gets the server map from outside */
	public HashMap<String, OmniServer> getServerMap() {
		return m_serverMap;
	}


	/** Sets the table map from outside */
	public void setTableMap(HashMap<String, Table> tableMap) {
		m_tableMap = tableMap;
	}

	/** Adds the Table table into the metadata */
	public void addTableID(String sKey, Table table) {
		// Both branches store the same thing. A null table is kept under its key and still shows
		// up in getValidTableID.
		if(table == null)
			m_tableIDMap.put(sKey, null);
		else
			m_tableIDMap.put(sKey, table);
	}

	/** Adds the Table table into the metadata */
	public void addTable(String sKey, Table table) {
		if(table == null)
			m_tableMap.put(sKey, null);
		else
			m_tableMap.put(sKey, table);
	}

	/** adds the protection information of a particular user object */
	public void addProtectionInfo(String sKey, int nProt) {
		// A value of 1 absorbs any other; other values are ORed together. For example, 2 then 4
		// gives 6, 2 then 1 gives 1, and 1 then 6 stays 1.
		if(m_protectionMap.containsKey(sKey)) {
			int nProtFromMap = m_protectionMap.get(sKey).intValue();
			if( nProtFromMap == 1 || nProt == 1 )
				m_protectionMap.put(sKey, 1);
			else
				m_protectionMap.put(sKey, (nProtFromMap | nProt));
		}
		else
			m_protectionMap.put(sKey, nProt);
	}

	/** gets the protection information of a particular user object*/
	public int getProtectionInfo(String sKey){
		int nProt;
		Integer nIProt = m_protectionMap.get(sKey);
		// An unknown key reads as 0.
		if( nIProt == null )
			nProt = 0;
		else
			nProt = nIProt.intValue();

		return nProt;
	}

	/** Returns a List containing the list of valid table ID's */
	public List<String> getValidTableID() {
		return new ArrayList<>(m_tableIDMap.keySet());
	}

	/** Sets the table ID map from outside */
	public void setTableIDMap(HashMap<String, Table> tableIDMap) {
		m_tableIDMap = tableIDMap;
	}

	/** Sets the TableDef map from outside */
	public void setTableDefMap(HashMap<String, TableDefinition> tableDefMap) {
		m_tableDefMap = tableDefMap;
	}

	/** Adds a TableDefinition to the metadata */
	public void addTableDef(String sKey, TableDefinition tblDef) {
		if(tblDef == null)
			m_tableDefMap.put(sKey, null);
		else
			m_tableDefMap.put(sKey, tblDef);
	}

	public void addExprJoinTableLink(String sExprKey, String[] sJoinedTables, String[] sAlias) {
		m_exprAssociator.addExprJoinTableLink(sExprKey, sJoinedTables, sAlias);
	}

	public ArrayList<String> getMappedColumnForJoinTable(int nTableId) {
		// The key is the decimal table ID, so 42 looks up "42". It must match the sJoinTableID
		// passed to addExprColumnToJoinTable.
		return m_joinTableExprColumnMap.get(""+nTableId);
	}

	public void addExprColumnToJoinTable(String sJoinTableID, String sMappedColumn) {
		if(m_joinTableExprColumnMap.containsKey(sJoinTableID)) {
			ArrayList<String> columnList = m_joinTableExprColumnMap.get(sJoinTableID);
			// Duplicate columns are skipped by a linear scan, so each list holds each name at most
			// once, in first-added order.
			if(!doesColumnExists(columnList, sMappedColumn))
				columnList.add(sMappedColumn);
		}
		else {
			ArrayList<String> columnList = new ArrayList<>();
			columnList.add(sMappedColumn);
			m_joinTableExprColumnMap.put(sJoinTableID, columnList);
		}
	}

	/** Returns a List<String> containing the list of valid table definition labels */
	public List<String> getValidTblDefLabels() {
		return new ArrayList<>(m_tableDefMap.keySet());
	}

	/** Gets the host object for the specified host label name. */
	public OmniHost getHost(String sHostLabelName) {
		return m_hostMap.get(sHostLabelName);
	}

	/** Gets the host object for the specified host ID. */
	public OmniHost getHostFromId(String sHostId) {
		return m_idToHostMap.get(sHostId);
	}

	/** Gets an unmodifiable List of all hosts in the model */
	public List<OmniHost> getHostList() {
		// A copy, so later map changes do not show in the returned list.
		return Collections.unmodifiableList(new ArrayList<>(m_hostMap.values()));
	}

	/** Gets the parent host for the server ID specified.
	 * @return the host, if found, otherwise null.
	 */
	public OmniHost getHostFromServerID(int nServerID) {
		OmniServer server = getServer( nServerID );
		return (server == null) ? null : server.getParentHost();
	}

	/**
	 * Labels keep the map's iteration order. When nothing matches, an empty array is returned,
	 * never null.
	 */
	private static String[] getHostLabels(Collection<OmniHost> aCollection, HostSelector aSelector) {
		LinkedList<String> ll = new LinkedList<>();
		for(OmniHost host : aCollection) {
			if (aSelector.execute(host))
				ll.add(host.getLabel());
		}
		String[] labels = new String[ll.size()];
		return ll.toArray(labels);
	}

	/** Gets the host labels of all OS/390 hosts. */
	public String[] getOS390HostLabels() {
		return getHostLabels(m_hostMap.values(), OmniHost::isOS390);
	}

	/** Gets the host labels of all OS/390 source hosts. */
	public String[] getOS390SourceHostLabels() {
		return getHostLabels(	m_hostMap.values(), aHost -> (aHost.isOS390() && aHost.isSource()));
	}

	/** Gets the host labels of all AS/400 hosts. */
	public String[] getAS400HostLabels() {
		return getHostLabels(m_hostMap.values(), aHost -> (aHost.isAs400() || aHost.containsAs400Servers()));
	}

	/** Gets the host labels of all AS/400 source hosts. */
	public String[] getAS400SourceHostLabels() {
		return getHostLabels(m_hostMap.values(), aHost -> (aHost.containsAs400Servers() && aHost.isSource()));
	}

	/** Gets the host labels of all UDB source hosts. */
	public String[] getUDBSourceHostLabels() {
		return getHostLabels(m_hostMap.values(), aHost -> (aHost.containsUdbServers() && aHost.containsUdbSourceServers()));
	}

	/** Gets the host label of the specified host name. This method uses
	 * InetAddress to compare the host name specified with the one in
	 * the metadata.
	 *
	 * @return the host label corresponding to the host name, null if not found.
	 */
	public String getHostLabelFromName(String sHostName) {
		if(sHostName == null)
			return null;

		// Get the address for the given host name
		InetAddress addrHost = null;
		boolean bUseIP = false;
		try {
			// May block on a name lookup. If the name cannot be resolved, matching falls back to
			// plain case-insensitive name comparison for every host.
			addrHost = InetAddress.getByName(sHostName);
			bUseIP = true;
		} catch( UnknownHostException uhx ) {
			// Fall back to comparing host names
		}

		// Check if we can get the host label using the host names
		for(OmniHost host : m_hostMap.values()) {
			String sCurrAddress;
			String sCurrHostName = host.getHostName();
			String sHostLabel = host.getLabel();

			if(bUseIP) {
				// Obtain the IP address for the host name obtained from the metadata
				sCurrAddress = host.getHostAddress();
				// A host with no address is resolved through its host name instead.
				if( sCurrAddress == null || sCurrAddress.equals("") )
					sCurrAddress = sCurrHostName;

				try {
					InetAddress addrCurrHost = InetAddress.getByName( sCurrAddress );
					// Check if the two addresses are equal, if so return the host label
					if( addrHost.equals(addrCurrHost) )
						return sHostLabel;
				} catch( UnknownHostException uhx ) {
					// If this also fails, compare the names directly with the user specified name
					if(sHostName.compareToIgnoreCase(sCurrHostName) == 0)
						return sHostLabel;
				}
			} else {
				if(sHostName.compareToIgnoreCase(sCurrHostName) == 0)
					return sHostLabel;
			}
		}

		// If the lookup using host name fails, try the hosts that have a Host Address
		for(OmniHost host : m_hostMap.values()) {
			String sCurrHostName = host.getHostName();
			String sHostLabel = host.getLabel();
			String sCurrAddress = host.getHostAddress();
			if( sCurrAddress != null && !sCurrAddress.equals("") ) {
				if(sHostName.equalsIgnoreCase(sCurrHostName) )
					return sHostLabel;
			}
		}

		// Host label not found corresponding to the host name specified
		return null;
	}

	/** Gets the parent host for the server label specified.
	 */
	public OmniHost getHostFromServerLabel(String sServerLabel) {
		// The server map is keyed by server label.
		OmniServer server = m_serverMap.get(sServerLabel);
		return (server == null) ? null : server.getParentHost();
	}

	/** Gets the server object for the server specified by ID. */
	public OmniServer getServer(int nServerID) {
		// Search for the specified server in all servers
		for (int i=0; i<m_nServerIds.length; i++)
			if( m_nServerIds[i] == nServerID )
				return m_allServers[i];

		// no such server ID
		return null;
	}

	/** Gets the table object for the specified host, server, and reference included. */
	public UserTable getTable(String sHost, String sServer, String sReference) {
		// The key is "host.server.reference". A ShadowTable stored under that key makes this cast
		// throw ClassCastException.
		return ( UserTable ) m_tableMap.get(sHost + "." + sServer + "." + sReference);
	}

	/** Gets the table object for the specified server ID and table ID. */
	public UserTable getTable(int nServerId, int nTableId) {
		// The key joins both IDs with a dot; server 3 and table 17 give "3.17".
		return ( UserTable ) m_tableIDMap.get(nServerId + "." + nTableId);
	}

	/** Gets the TableDefinition from the binding name specified. */
	public TableDefinition getTableDef(String sTableDef){
		return m_tableDefMap.get(sTableDef);
	}

	/** Gets the shadow table object for the specified host, server, and table. */
	public ShadowTable getShadowTable(String sHost, String sServer, String sTable) {
		return ( ShadowTable ) m_tableMap.get(sHost + "." + sServer + "." + sTable);
	}

	/** Gets the list of tables for the specified host and server. */
	public List<Table> getTables(String sHost, String sServer) {
		List<Table> tableList = new ArrayList<>();
		// The trailing dot keeps server "S1" from also matching keys of server "S10". Result order
		// follows the map's iteration.
		String sKeyCheck = sHost + "." + sServer + ".";
		for(String s : m_tableMap.keySet()) {
			if(s.startsWith(sKeyCheck))
				tableList.add(m_tableMap.get(s));
		}
		return tableList;
	}

	/** Gets the server object for the specified server label. */
	public OmniServer getServerFromLabel(String sServer) {
		return m_serverMap.get(sServer);
	}

	/** Gets a string representation of the metadata */
	@Override
	public String toString() {
		StringBuilder tempBuffer = new StringBuilder(512);
		// First get the model information
		tempBuffer.append(m_modelInfo.toString());

		// Append the host information.
		for(OmniHost host : m_hostMap.values())
			tempBuffer.append(host.toString());

		// Get all the tables from the table map.
		Object[] tableObject = m_tableMap.values().toArray(new Object[0]);
		for(int ni=0; ni<tableObject.length; ni++) {
			// Only UserTable and ShadowTable values are printed. Null values fail both instanceof
			// tests and are skipped.
			if(tableObject[ni] instanceof UserTable) {
				tempBuffer.append(tableObject[ni].toString());
			}
			else if(tableObject[ni] instanceof ShadowTable) {
				tempBuffer.append(tableObject[ni].toString());
			}
		}

		tempBuffer.append(m_modelUserSecurityHelper.toString());

		return tempBuffer.toString();
	}

	/**
	 * Serialization
	 */

	public void writeExternal(ObjectOutput writeOut)
	throws IOException {
		//The table ID map is not written directly. Instead a map from
		//table ID to the key of the same Table in the table map is written,
		//so that on reading the table ID map can be rebuilt to refer to
		//the Table instances of the table map.

		writeOut.writeObject(m_sModelName);
		// readExternal reads these in exactly this order, so any change must be made in both
		// methods.
		writeOut.writeObject(m_modelInfo);
		writeOut.writeObject(m_serverMap);
		writeOut.writeObject(m_hostMap);
		writeOut.writeObject(m_tableDefMap);
		writeOut.writeObject(m_tableMap);
		writeOut.writeObject(m_modelUserSecurityHelper);

		// If one Table sits under several keys, the last key iterated is kept. Lookups rely on
		// Table's equals and hashCode.
		HashMap<Table, String> tableKeyMap = new HashMap<>();
		for(String key : m_tableMap.keySet()) {
			tableKeyMap.put(m_tableMap.get(key), key);
		}

		Set<String> tableIDSet = m_tableIDMap.keySet();
		Iterator<String> tableIDIter = tableIDSet.iterator();
		HashMap<String, String> tempMap = new HashMap<>();
		while(tableIDIter.hasNext()){
			String tempString = tableIDIter.next();
			Table tempTable = m_tableIDMap.get(tempString);
			// A table ID whose Table is not in the table map gets a null key and reads back as
			// null.
			tempMap.put(tempString, tableKeyMap.get(tempTable));
		}
		//After this loop tempMap contains table ID and Keys (String)
		writeOut.writeObject(tempMap);
		// The joined-table ID map, the protection map, the host ID index and the expression-column
		// map are not written. The joined-table ID map and the host ID index are rebuilt on read;
		// the others are not.
		writeOut.writeObject(m_joinTblUserTblMap);
		writeOut.writeObject(m_exprAssociator);
	}

	public void readExternal(ObjectInput readIn)
	throws IOException, ClassNotFoundException{
		//In readObject: TableIDMap is reconstructed as described
		//in writeExternal.

		m_tableIDMap = new HashMap<>();

		m_sModelName = (String)readIn.readObject();
		m_modelInfo = (ModelInfo)readIn.readObject();
		// Goes through setServerMap so the ID arrays used by getServer are rebuilt.
		setServerMap((HashMap<String,OmniServer>)readIn.readObject());
		// Goes through setHostMap so the ID index used by getHostFromId is rebuilt.
		setHostMap((HashMap<String, OmniHost> )readIn.readObject());
		m_tableDefMap = (HashMap<String, TableDefinition>)readIn.readObject();
		m_tableMap = (HashMap<String, Table>)readIn.readObject();
		m_modelUserSecurityHelper = (ModelUserSecurityHelper)readIn.readObject();
		HashMap<String, String> tempMap = (HashMap<String, String>)readIn.readObject();

		Set<String> tableIDSet = tempMap.keySet();
		Iterator<String> tableIDIter = tableIDSet.iterator();
		while(tableIDIter.hasNext()){
			String idString = tableIDIter.next();
			String tempString = tempMap.get(idString);
			// Restores the ID map to point at the same Table instances as the table map, not at
			// copies.
			m_tableIDMap.put(idString, m_tableMap.get(tempString));
		}

		m_joinTblUserTblMap = (HashMap<String, ArrayList<JoinedTable> >)readIn.readObject();
		// Adds to the existing ID map without clearing it first.
		createJoinedTableIDMap();

		m_exprAssociator = (ExprJoinTableAssociator)readIn.readObject();

	}

	private void createJoinedTableIDMap(){
		Iterator<ArrayList<JoinedTable> > joinedTableIt = m_joinTblUserTblMap.values().iterator();

		// The ID map can be null after setJoinedTableIDMap(null).
		if(m_joinedTableIDMap == null)
			m_joinedTableIDMap = new HashMap<>();

		while(joinedTableIt.hasNext()){
			List<JoinedTable> joinedTableList = joinedTableIt.next();
			for(JoinedTable joinedTable : joinedTableList)
				m_joinedTableIDMap.put(joinedTable.getServerID() + "." + joinedTable.getId(), joinedTable);
		}
	}

	private void createJoinedTableIDMapForKey(String sKey){
		if(m_joinedTableIDMap == null)
			m_joinedTableIDMap = new HashMap<>();

		// The key must already be in the join table map, or the loop throws.
		for(JoinedTable joinedTable : m_joinTblUserTblMap.get(sKey))
			m_joinedTableIDMap.put(joinedTable.getServerID() + "." + joinedTable.getId(), joinedTable);
	}

	private boolean doesColumnExists(List<String> columnList, String sColName){
		for(String name : columnList)
			if(name.equals(sColName))
				return true;

		return false;
	}

	/**
	 * Lets getHostLabels take lambdas and method references as filters.
	 */
	interface HostSelector {
		public boolean execute(OmniHost aHost);
	}
}
