/*
 * Holds the state shared by every request type and answers most questions about hosts, servers,
 * tables and mappings by passing them to its distribution. Path lookups go through a path group
 * that link() resolves lazily from its label, so construction and deserialization need only the
 * label. Server-to-DBMS-user logins are kept as two index-aligned lists. Externalization writes
 * the distribution and path group by label only; reading looks the distribution up in the
 * DataFlowCollection singleton and clears the linked flag, so the path group is resolved again on
 * first use. Kafka staging settings fall back to global settings when the request has none.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.configuration.SettingsFactory;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;

/**
 * Minimum structure of all type of request.
 * This structure is applied to replication and copy (and sync)
 * What ever commmon to these types is kept 
 * in this base class
 */
public  abstract class Request implements Externalizable,RequestIF {
	
	
	private String 	m_sRequestLabel;
	/**
	 * One of the ML_ codes, derived from text in the constructor or read back as a raw int on
	 * deserialization.
	 */
	private int		m_nModifyLevel;
	protected int      	m_nErrorMode;
	/**
	 * Returned by getRepStreamErrorMode; unlike m_nErrorMode it is not part of the externalized
	 * form.
	 */
	protected int      	m_nStreamErrorMode;
	/**
	 * Most queries use this without a null check, so a request must hold a distribution before
	 * they are called. Only its label is externalized.
	 */
	protected Distribution 	m_refDistribution = null;
	/**
	 * The three status flags are read and written through synchronized accessors, and none of them
	 * is externalized.
	 */
	protected boolean	m_bIsActive = false;
	protected boolean   m_bIsContinue = false;
	private boolean     m_bSyncPhase = false;
	/**
	 * Boxed id written with writeObject; getRequestNumber returns it, while getRequestID returns
	 * the label instead.
	 */
	protected Integer  m_intRequestId;
	protected int      	m_nReqProtection;
	/**
	 * Label from which link() resolves m_pathGroup; the label, not the group, is what gets
	 * externalized.
	 */
	protected String  	m_sPathGroupLabel;
	/**
	 * Null until link() runs, and still null if the collection yields no group for the label; path
	 * lookups then return null.
	 */
	protected PathGroup m_pathGroup;
	/**
	 * Volatile so the unlocked first check in link() sees the group that was stored before the
	 * flag was set.
	 */
	private  volatile boolean  m_bLinked = false; // set to true once the path group has been resolved by link()
	private Schedule   m_schedule = null;
	/**
	 * Still checked for Externalizable classes when a stream is read; changing it makes streams
	 * written earlier unreadable.
	 */
	static final long serialVersionUID = -7065700003915207972L;
	// track serverLabel, dbmsUserId  associations.
	private ArrayList<String>  m_serverLabelsList; 
	/**
	 * Parallel to m_serverLabelsList: the user at index i belongs to the server label at index i.
	 * Both come from the parameterized constructor or from the stream, and are null after the
	 * no-arg constructor alone.
	 */
	private ArrayList<String>  m_dbmsUserList;
	/**
	 * Source of distributions and path groups; replaced by DataFlowCollection.getInstance() when
	 * the request is read from a stream.
	 */
	private DataFlowCollection m_dfCollection;

	/**
	 * Null means the staging queries below fall back to global settings.
	 */
	private KafkaDataStageProperties kafkaDataStageProperties = null; // Store Kafka Connectivity in DataFlow.





	/**
	 * for default construction - serialize/deserialize only
	 */
	public Request()
	{
	}
	/**
	 * 
	 * @param sLabel
	 * @param distribution
	 * @param sModifyLevel
	 * @param nRequestID
	 * @param nReqProtection
	 * @param dfCollection
	 */
	Request(String sLabel, 
			Distribution distribution,
			String	sModifyLevel,
			int 	nRequestID,
			int 	nReqProtection,
			DataFlowCollection dfCollection	)
	{
		m_sRequestLabel = sLabel;
		m_refDistribution = distribution;
		// Unknown or null text yields ML_NONE.
		m_nModifyLevel = getModifyLevelFromString(sModifyLevel);
		m_intRequestId = nRequestID;
		m_nReqProtection = nReqProtection;
		m_dfCollection = dfCollection;
		// The login lists exist only when the request is built here or by readExternal;
		// addServerLogin depends on them.
		m_serverLabelsList = new ArrayList<String>();
		m_dbmsUserList = new ArrayList<String>();
	}
	
	
	@Override

	public void setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}
	@Override

	public Schedule getSchedule()
	{
		return m_schedule;
	}

	/**
	 *ErrorMode is a Union of Replication and Stream errorModes.
	 * Unknown strings map to EM_IGNORE.
	 * @param sErrorMode
	 * @return
	 */
	public static int getRepStreamErrorModeFromString(String sErrorMode)
	{
		int nErrorMode = EM_IGNORE;
		
		// Example: "rollback" is found at index 0 and yields REP_STREAM_EM_NUMERIC_VALUES[0],
		// which is EM_IGNORE; "deactivate" yields EM_DEACTIVATE. Null, unmatched or differently
		// cased text keeps EM_IGNORE, since equals on a constant returns false for null.
		for (int i=0; i<REP_EM_STRINGS.length; i++)
		{
			if (REP_EM_STRINGS[i].equals(sErrorMode))
			{
				nErrorMode = REP_STREAM_EM_NUMERIC_VALUES[i];
				break;
			}
		}
		return nErrorMode;
	}

	public int getRepStreamErrorMode()
	{
		return m_nStreamErrorMode;
	}
	@Override
	public void addServerLogin(String sServerName, String sDbmsUser)
	{
		// Appends to both lists together so their indices stay aligned; a repeated server label is
		// kept, but lookups only reach its first entry. Requires the lists to exist.
		m_serverLabelsList.add(sServerName);
		m_dbmsUserList.add(sDbmsUser);
	}
	@Override

	public DBMSUser getServerLoginDBMSUser(OmniServer omniServer)
	{
		// After the no-arg constructor alone the lists are null, so no login is known.
		if (m_serverLabelsList == null)
			return null;
		String sServerLabel = omniServer.getLabel(); // server label
		if (m_serverLabelsList.contains(sServerLabel))
		{
			// indexOf returns the first match, so for a duplicated label the user added first
			// wins.
			int nIndex = m_serverLabelsList.indexOf(sServerLabel);
			String sDBMSUserId = m_dbmsUserList.get(nIndex);
			// The request stores only the user id text; the server turns it into a user object.
			return omniServer.getUser(sDBMSUserId );
		}
		else
			return null;
	}

	
	@Override
	public void setPathGroupLabel(String pathGroupLabel) {
		m_sPathGroupLabel = pathGroupLabel;	
	}

	@Override

	public Path getPath(OmniHost srcHost, OmniHost tgtHost)
	{
		// Resolves the path group on first use; a missing group gives a null path rather than an
		// exception.
		link();
		if (m_pathGroup != null)
			return m_pathGroup.getPath(srcHost, tgtHost);
		else
			return null;
			
	}
	@Override

	public Path getPath(String sPathID)
	{
		link();
		if (m_pathGroup != null)
			return m_pathGroup.getPath(sPathID);
		else
			return null;
	}


	@Override
	public String	getLabel() 
	{
		return m_sRequestLabel;
	}
	@Override

	public Integer getRequestNumber()
	{
		return m_intRequestId;
	}
	@Override

	public String getRequestID()
	{
		// Same value as getLabel; the numeric id comes from getRequestNumber.
		return m_sRequestLabel;
	}

	
	@Override
	public int getProtection() {
		return m_nReqProtection;
	}
	@Override

	public Distribution getDistribution()
	{
		return m_refDistribution;
	}
	@Override

	public boolean isHostSource(String sSrcHostLabel)
	{
		// This and the queries that follow pass straight through to the distribution, with no
		// caching or null handling here.
		return m_refDistribution.isHostSource(sSrcHostLabel);
	}
	@Override

	public boolean isServerSource(int nSrcServerID)
	{
		return m_refDistribution.isServerSource(nSrcServerID);
	}
	@Override

	public boolean isHostTarget(String sTgtHostLabel)
	{
		return m_refDistribution.isHostTarget(sTgtHostLabel);
	}
	@Override

	public String[] getSourceServers()
	{
		return m_refDistribution.getSourceServersArray();
	}


	public boolean hasStreamingTarget(){

		return m_refDistribution.hasStreamingTarget();

	}
	@Override

	public String[] getTargetServers()
	{
			return m_refDistribution.getTargetServersArray();
	}
	@Override

	public String[] getSourceServers(String sHostLabel)
	{
		return m_refDistribution.getSourceServersArray( sHostLabel);
	}
	@Override

	public String[] getTargetServers(String sHostLabel)
	{
		return m_refDistribution.getTargetServersArray( sHostLabel);
	}
	/**
	 * returns all servers (source and target) participating on this host
	 */
	@Override
	public String[] getParticipatingServers(String sHostLabel)
	{
		return m_refDistribution.getParticipatingServers( sHostLabel);
	}

	@Override

	public String[] getTargetHosts()
	{
		return m_refDistribution.getTargetHostsArray();
	}
	@Override

	public String[] getSourceHosts()
	{
		return m_refDistribution.getSourceHostsArray();
	}
	@Override

	public String[] getHosts()
	{
		return m_refDistribution.getHostsArray();
	}
	@Override

	public String[] getSourceTables(String sSrcServerLabel)
	{
		return m_refDistribution.getSourceTablesArray( sSrcServerLabel);
	}

	public HashMap<String, String> getSourceServerTableIds(String sSrcServerLabel){
		return m_refDistribution.getSourceServerTableIds(sSrcServerLabel);
	}

	public HashMap<String, DbmsEntityName> getSourceServerTablesMap(String sSrcServerLabel){
		return m_refDistribution.getSourceServerTableMap(sSrcServerLabel);
	}
	
	public DbmsEntityName getSourceServerTableEntity(String sSrcServerLabel, String tableSysId,boolean bUserTable){
		return m_refDistribution.getSourceServerTableEntity(sSrcServerLabel,tableSysId,bUserTable);
	}
	
	@Override

	public String[] getTargetTables(String sTgtServerLabel)
	{
		return m_refDistribution.getTargetTablesArray( sTgtServerLabel);
	}
	
	
	@Override
	public boolean isSourceTable(String serverLabel, String tableName) {
		
		// A missing server or table name means no match rather than an exception.
		if ((tableName == null) || (serverLabel == null))
		{
			return false;
		}
		
		String[] tables = getSourceTables(serverLabel);
		for (String sourceTableName : tables)
		{
			// Exact, case-sensitive comparison during a linear scan of the server's source tables.
			if (tableName.equals(sourceTableName))
			{
				return true;
			}
		}
		return false;
	}
	@Override

	public boolean isSourceTableJournalled(String sServerLabel, String sTableName)
	{
		return m_refDistribution.isSourceTableJournalled(sServerLabel, sTableName);
	}
	
	public boolean isPreparedOnAnyTarget(String sServerLabel, String sTableName)
	{
		return m_refDistribution.isAnyMappingPreparedOnTarget(sServerLabel,sTableName);
	}
	@Override
	public boolean isColumnMappedToDistributionKey(UserTable userTable,
			Column srcColumn) {
		return m_refDistribution.isColumnMappedToDistributionKey(userTable, srcColumn);
	}

	@Override
	public boolean isColumnInExpression(UserTable userTable, Column srcColumn){
		
		return m_refDistribution.isColumnInExpression(userTable, srcColumn);
	}
	
	@Override

	public boolean doesTableHaveGateCondition(String sServerLabel, String sTableName)
	{
		return m_refDistribution.doesTableHaveGateCondition(sServerLabel, sTableName);
	}

	public boolean isWriteLobBeforeValueOnAnyTarget(String sServerLabel, String sTableName)
	{
		return m_refDistribution.isWriteLobBeforeValueOnAnyTarget(sServerLabel, sTableName);
	}

	@Override

	public int getModifyLevel()
	{
		return m_nModifyLevel;
	}
	
	public int getErrorMode()
	{
		return m_nErrorMode;
	}
	@Override

	public synchronized boolean isActive() {
		return m_bIsActive;
	}
	@Override

	public synchronized void setRequestStatus(boolean isActive) {
		m_bIsActive = isActive;
	}
   
	public synchronized boolean isContinue() {
		return m_bIsContinue;
	}
   
	public synchronized void setContinue(boolean bContinue) {
		m_bIsContinue = bContinue;
	}
	
	/**
	 * This  is for replication only. Marks whether the request is in its sync phase.
	 * @param bSyncPhase
	 */
	
	public synchronized void setSyncPhase(boolean bSyncPhase) {
		m_bSyncPhase = bSyncPhase;
	}

	/**
	 * True in Sync phase of Replication
	 * This is only for replication only
	 * @return
	 */
	
	public synchronized boolean isSyncPhase() {
		return m_bSyncPhase;
	}

	@Override

	public TgtTableMap[] getTargetTableMappingForServer(String sSrcServerLabel)
	{
		return m_refDistribution.getTargetTableMappingForServer(sSrcServerLabel);
	}
	
	
	public TgtTableMap[] getTargetTableMappingForTargetServer(String targetServerLabel){
		return m_refDistribution.getTargetTableMappingForTargetServer(targetServerLabel);
	}

	@Override

	public TgtTableMap[] getTargetTableMappingForServer(int nSrcServerID)
	{
		return m_refDistribution.getTargetTableMappingForServer(nSrcServerID);
	}
	@Override

	public TgtTableMap[] getTargetTableMappingForSrcHost(String sSrcHostLabel)
	{
		return m_refDistribution.getTargetTableMappingForSrcHost(sSrcHostLabel);
	}
	@Override

	public TgtTableMap[] getTargetTableMappingForTgtHost(String sTgtHostLabel)
	{
		return m_refDistribution.getTargetTableMappingForTgtHost(sTgtHostLabel);
	}
	@Override

	public TgtTableMap[] getTargetTableMappingForHost(String sHostLabel)
	{
		return m_refDistribution.getTargetTableMappingForHost(sHostLabel);
	}

	@Override
    public TgtTableMap[] getTargetTableMapping()
    {
	return m_refDistribution.getTargetTableMapping();
    }
	@Override

	public TgtTableMap[] getTargetTableMappingForServerAndTable(int nSrcServerID, String sTableName)
	{
		// A null table name widens the query to every mapping of the source server.
		if (sTableName == null)
			return getTargetTableMappingForServer(nSrcServerID);
		else
			return m_refDistribution.getTargetTableMappingForServerAndTable(nSrcServerID, sTableName);
	}

	public TgtTableMap[] getTargetTableMappingForServerAndTgtTable(int nSrcServerID, int nTgtServerID, String sTableName)
	{
		// Here a null table name widens the query to all mappings between the given source and
		// target servers.
		if (sTableName == null)
			return getTargetTableMappingForSourceToTargetServers(nSrcServerID, nTgtServerID);
		else
			return m_refDistribution.getTargetTableMappingForServerAndTgtTable(nSrcServerID, nTgtServerID, sTableName);
	}
	@Override

	public Column[] getMappedColumnsForTable(UserTable srcTable)
	{
		return m_refDistribution.getMappedColumnsForTable(srcTable);
	}

	public DBMSProcessInfo getCsProcess(OmniServer server){

		return m_refDistribution.getCSProcess(server);
	}
	@Override

	public boolean isLongColumnMapped(UserTable srcTable)
	{
		Column[] mappedColumn = m_refDistribution.getMappedColumnsForTable(srcTable);
		// A table with no mapped columns cannot have a long column mapped.
		if (mappedColumn.length <= 0) return false; 
		for (Column column : mappedColumn)
		{
			// A negative sequence number is what marks a mapped column as long; for example,
			// sequence numbers 1, 2, -1 return true at the third column.
			if (column.getSequenceNo() < 0)
			{
				return true;
			}
		}
		return false;
	}
	@Override

	public TgtTableMap[] getTargetTableMappingForSourceToTargetServers(int nSrcServerId, int nTgtServerId) {
		
		return m_refDistribution.getTargetTableMappingForServerToTarget(nSrcServerId, nTgtServerId);
	}
	@Override

	public boolean doesMappingExistFromSrcToTgt(String sSrcSrvLabel,
			String sTgtSrvLabel) {
		
		return m_refDistribution.doesMappingExistFromSrcToTgt(sSrcSrvLabel, sTgtSrvLabel);
	}
	
	@Override
	public boolean isOverlapping(List<Request> requests){
		// Stops at the first request whose distribution overlaps this one; an empty list gives
		// false.
		for (Request request : requests){
			if (this.overlap(request)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public abstract int getRequestType();
	
	
	@Override
	public boolean isSyncRequest(){
		// The type checks compare the subclass's getRequestType() with the RequestIF codes, so
		// each subclass must return exactly one of them.
		return getRequestType() == RequestIF.SYNC_REQUEST;
	}
	
	@Override
	public boolean isRepRequest(){
		return getRequestType() == RequestIF.REP_REQUEST;
	}
	
	@Override
	public boolean isCopyRequest(){
		return getRequestType() == RequestIF.COPY_REQUEST;
	}
	
	private boolean overlap(Request request){
		
		return m_refDistribution.overlap(request.getDistribution());
	}
	
	
	private int getModifyLevelFromString(String sModifyLevel)
	{
		// Matching is exact and case-sensitive: "all" gives ML_ALL (0), but "All" falls through
		// and keeps the default ML_NONE (3), as do null and "none".
		int nModifyLevel = ML_NONE;
		
		if (sModifyLevel == null)
		{
			nModifyLevel = ML_NONE;
		}
		else if (sModifyLevel.equals("all"))
		{
			nModifyLevel = ML_ALL;
		}
		else if (sModifyLevel.equals("properties"))
		{
			nModifyLevel = ML_PROPERTIES;
		}
		else if (sModifyLevel.equals("mappings"))
		{
			nModifyLevel = ML_MAPPINGS;
		}
		else if (sModifyLevel.equals("none"))
		{
			nModifyLevel = ML_NONE;
		}
		
		return nModifyLevel;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException {
		// Field order must match readExternal exactly, because the stream carries no field names.
		// Status flags, the stream error mode, the path group object and the collection are not
		// written.
		writeOut.writeObject(m_sRequestLabel);
		writeOut.writeInt(m_nModifyLevel);
		writeOut.writeObject(m_intRequestId);
		writeOut.writeInt(m_nReqProtection);
		writeOut.writeInt(m_nErrorMode);
		// The distribution goes out by label only, so it must be non-null here, and the reader
		// must be able to find it by that label.
		writeOut.writeObject(m_refDistribution.getLabel());
		writeOut.writeObject(m_sPathGroupLabel);
		writeOut.writeObject(m_schedule);
		writeOut.writeObject(m_serverLabelsList );
		writeOut.writeObject(this.m_dbmsUserList );
		writeOut.writeObject(kafkaDataStageProperties);
		
	}
	@Override
	public void readExternal(ObjectInput readIn) throws IOException,ClassNotFoundException {
	
		// Deserialization always binds to the singleton collection; the distribution named in the
		// stream is looked up there by label, and the result is stored as returned.
		m_dfCollection = DataFlowCollection.getInstance();
		m_sRequestLabel = (String)readIn.readObject();
		m_nModifyLevel = readIn.readInt();
		m_intRequestId = (Integer)readIn.readObject();
		m_nReqProtection = readIn.readInt();
		m_nErrorMode = readIn.readInt();
		
		m_refDistribution = m_dfCollection.getDistribution(
				(String)readIn.readObject());
		
		m_sPathGroupLabel = (String)readIn.readObject();
		m_schedule = (Schedule)readIn.readObject();
		// Unchecked casts; these positions hold the two lists written by writeExternal, labels
		// first and then users.
		ArrayList<String> serverLabels = (ArrayList<String>) readIn.readObject();
		m_serverLabelsList = serverLabels;
		ArrayList<String> dbmsUsers = (ArrayList<String>) readIn.readObject();
		m_dbmsUserList = dbmsUsers;
		this.kafkaDataStageProperties = (KafkaDataStageProperties)readIn.readObject();
		// Forces link() to resolve the path group again from the label just read, because
		// m_pathGroup itself is never written.
		m_bLinked = false;

	}
	
	@Override

	public synchronized String toString()
	{
		// Links first so that the path group, when found, is included in the text.
		link();
		
		StringBuilder sbDisplay = new StringBuilder("\nLabel: ");
		sbDisplay.append(m_sRequestLabel);
		sbDisplay.append("\nModify Level: ");
		sbDisplay.append(m_nModifyLevel);
		sbDisplay.append("\nError Mode: ");
		sbDisplay.append(m_nErrorMode);
		sbDisplay.append("\nRequest ID: ");
		sbDisplay.append(m_intRequestId);
		sbDisplay.append("\nProtection: ");
		sbDisplay.append(m_nReqProtection);
		sbDisplay.append("\nDistribution: ");
		sbDisplay.append(m_refDistribution.toString());
		
		if (m_pathGroup != null)
		{
			sbDisplay.append("\nPath group: ");
			sbDisplay.append(m_pathGroup.toString());
		}
		
		if (m_schedule != null)
		{
			sbDisplay.append("\nScheduler: ");
			sbDisplay.append(m_schedule.toString());
		}

		if(kafkaDataStageProperties!=null){
			sbDisplay.append("\nKafka Stage Properties: ");
			sbDisplay.append(kafkaDataStageProperties.toString());
		}
		
		// Each login pair is appended with no separator or newline, so label "srv1" and user "dba"
		// appear as "srv1dba". Requires the lists to exist.
		int nSize = m_serverLabelsList.size();
		for (int ni=0; ni< nSize; ni++)
		{
			sbDisplay.append(m_serverLabelsList.get(ni));
			sbDisplay.append(m_dbmsUserList.get(ni));
		}
		
		
		
		return sbDisplay.toString();
	}
	/**
	 * Resolves the path group from its label once, after construction or deserialization.
	 * Double-checked so the lock is only taken while not yet linked.
	 */
	private void link()
	{
		
		// The first check, done without the lock, keeps later calls cheap; the second check inside
		// the lock stops two threads from both doing the lookup.
		if (!m_bLinked)
		{
			synchronized (this)
			{
			if (!m_bLinked)
				{
				// Uses whichever collection the constructor or readExternal stored; a null label
				// is passed through unchanged.
				m_pathGroup = m_dfCollection.getPathGroup(m_sPathGroupLabel);
				
				
				m_bLinked = true;  //set to true only after all the linking are done
				}
			}
		}

	}


	// base class getXXXXX  for Batch Size, Duration and conc.Tables
	// these getXXXX are meant to be overidden as needed, eg. only in replication
	public int getApplyBatchSize(){
		return 0;
	}
	public int getApplyBatchDuration(){
		return 0;
	}
	public int getNumberOfConcurentTableCopy(){
		return 0;
	}

	public boolean shouldStageRetrieverData(){
		// Request-level staging can only switch staging on. When the request's properties are
		// absent or disabled, the global setting decides, so a request with staging disabled still
		// stages if staging is enabled globally.
		if ( (this.kafkaDataStageProperties != null) && (kafkaDataStageProperties.isEnabledKafkaDataStaging())){
			return true;
		}
		else{
			return SettingsFactory.getInstance().getGlobalSettings().isRetrieverDataStagingEnabled();
		}

	}

	@Override
	public void setKafkaDataStageProperties(KafkaDataStageProperties kafkaDataStageProperties) {
		this.kafkaDataStageProperties = kafkaDataStageProperties;
	}

	@Override
	public KafkaDataStageProperties getKafkaDataStageProperties() {
		return this.kafkaDataStageProperties;
	}

	public  String getKafkaStagingBrokers(){
		// The request's own broker list wins only when it is set; otherwise the global list is
		// used.
		if ( (this.kafkaDataStageProperties != null) && (this.kafkaDataStageProperties.getBrokers()!= null)){
			return this.kafkaDataStageProperties.getBrokers();
		}
		else{
			return SettingsFactory.getInstance().getGlobalSettings().getRetrieverDataStagingBrokers();
		}
	}

	public String getKafkaStagingPayloadFormat(){
		// The payload format has no per-request override; it always comes from global settings.
		return SettingsFactory.getInstance().getGlobalSettings().getRetrieverDataStagingPayloadFormat();
	}

	public boolean isDistKeysWithSourceNamePartitionSchemeEnabled(){
		return SettingsFactory.getInstance().getGlobalSettings().isDistKeysWithSourceNamePartitionSchemeEnabled();
	}

}
