/*
 * Defines the contract every request implements, together with the numeric codes used across
 * request handling: modify levels, request types, error modes and their text forms, file apply
 * error modes, and replication settings. The text tables are parallel arrays, so a string's
 * position selects the value at the same position in the matching numeric array.
 */
package norrabex.dataflow;

import java.util.List;

import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;

public interface RequestIF {
	/**
	 * Request produces these from "all", "properties", "mappings" and "none"; any other text
	 * yields ML_NONE.
	 */
	public static final int ML_ALL = 0;
	public static final int ML_PROPERTIES = 1;
	public static final int ML_MAPPINGS = 2;
	public static final int ML_NONE = 3;

	/**
	 * Returned by getRequestType and tested by isRepRequest, isCopyRequest and isSyncRequest.
	 */
	public static final int REP_REQUEST = 1;
	public static final int COPY_REQUEST = 2;
	public static final int SYNC_REQUEST = 3;

	public static final int EM_ROLLBACK = 0;
	public static final int EM_DEACTIVATE = 1;
	public static final int EM_IGNORE = 2;
	public static final int EM_SHUTDOWN = 3;
	/**
	 * Aligned by position with REP_EM_NUMERIC_VALUES and REP_STREAM_EM_NUMERIC_VALUES; reordering
	 * any one of them changes which code a string selects.
	 */
	public static final String[] REP_EM_STRINGS = { "rollback", "deactivate",
			"ignore", "shutdown" };
	public static final int[] REP_EM_NUMERIC_VALUES = { EM_ROLLBACK,
			EM_DEACTIVATE, EM_IGNORE, EM_SHUTDOWN };

	// this is for file apply error modes
	public static final int FEM_SKIP_FILE = 4;
	public static final int FEM_SKIP_DELETEFILE = 5;
	public static final int FEM_SHUTDOWN = 6;
	public static final int FEM_NA = -1;
	/**
	 * Aligned with REP_FEM_NUMERIC_VALUES, so "none" maps to FEM_NA (-1); the file codes 4 to 6 do
	 * not collide with the error mode codes 0 to 3.
	 */
	public static final String[] REP_FEM_STRINGS = { "skipFile",
			"skipDeleteFile", "shutdownApply", "none" };
	public static final int[] REP_FEM_NUMERIC_VALUES = { FEM_SKIP_FILE,
			FEM_SKIP_DELETEFILE, FEM_SHUTDOWN, FEM_NA };
	
	/**
	 * Indexed by a string's position in REP_EM_STRINGS, so it must keep the same length and order;
	 * only the first entry differs from REP_EM_NUMERIC_VALUES.
	 */
	public static final int[] REP_STREAM_EM_NUMERIC_VALUES = {EM_IGNORE,EM_DEACTIVATE,EM_IGNORE,EM_SHUTDOWN}; //for streaming, rollback maps to EM_IGNORE.

	public static final int TI_NONE = 0;
	public static final int TI_STANDARD = 1;

	public static final int DT_NONE = 0;
	public static final int DT_FULL = 1;
	public static final int DT_PARTIAL = 2;

	public static final int RT_NONE = 0;
	public static final int RT_AUTO = 1;
	public static final int RT_MANUAL = 2;
	public static final int RT_SOURCECORRECT = 3;

	/**
	 * Numbered separately from the RT_ codes: source correction is 1 here but 3 as
	 * RT_SOURCECORRECT, so the two sets must not be mixed.
	 */
	public static final int RS_TARGETCORRECT = 0;
	public static final int RS_SOURCECORRECT = 1;
	public static final int RS_NONE = 2;

	public static final int TB_NONE = 0;

	public int getRequestType();
	
	public boolean isSyncRequest();
	public boolean isRepRequest();
	public boolean isCopyRequest();

	public void setSchedule(Schedule schedule);

	public Schedule getSchedule();

	public void addServerLogin(String sServerName, String sDbmsUser);

	/**
	 * In Request this returns null when no login was added for the server's label.
	 */
	public DBMSUser getServerLoginDBMSUser(OmniServer hostOmniServer);

	public void setPathGroupLabel(String pathGroupLabel);

	public Path getPath(OmniHost srcHost, OmniHost tgtHost);

	public Path getPath(String sPathID);

	public String getLabel();

	public Integer getRequestNumber();

	public String getRequestID();

	public int getProtection();

	public Distribution getDistribution();

	public boolean isHostSource(String sSrcHostLabel);

	public boolean isServerSource(int nSrcServerID);

	public boolean isHostTarget(String sHostLabel);

	public String[] getSourceServers();

	public String[] getTargetServers();

	public String[] getSourceServers(String sHostLabel);

	public String[] getTargetServers(String sHostLabel);

	public String[] getParticipatingServers(String sHostLabel);

	public String[] getTargetHosts();

	public String[] getSourceHosts();

	public String[] getHosts();

	public String[] getSourceTables(String sSrcServerLabel);

	public String[] getTargetTables(String sTgtServerLabel);
	
	public boolean isSourceTable(String serverLabel, String tableName);	

	public boolean isSourceTableJournalled(String sServerLabel,
			String sTableName);

	public boolean isColumnMappedToDistributionKey(UserTable userTable,
			Column column);
	
	public boolean isColumnInExpression(UserTable userTable,
			Column column);
	
	public boolean doesTableHaveGateCondition(String sServerLabel,
			String sTableName);

	public int getModifyLevel();

	public boolean isActive();

	public void setRequestStatus(boolean isActive);

	public TgtTableMap[] getTargetTableMappingForServer(String sSrcServerLabel);

	public TgtTableMap[] getTargetTableMappingForServer(int nSrcServerID);

	public TgtTableMap[] getTargetTableMappingForSrcHost(String sSrcHostLabel);

	public TgtTableMap[] getTargetTableMappingForTgtHost(String sTgtHostLabel);

	public TgtTableMap[] getTargetTableMappingForHost(String sHostLabel);

	public TgtTableMap[] getTargetTableMapping();

	public TgtTableMap[] getTargetTableMappingForServerAndTable(int nSrcServerID, String sTableName);

	public Column[] getMappedColumnsForTable(UserTable srcTable);

	public boolean isLongColumnMapped(UserTable srcTable);

	public TgtTableMap[] getTargetTableMappingForSourceToTargetServers(
			int nSrcServerId, int nTgtServerId);

	public boolean doesMappingExistFromSrcToTgt(String sSrcSrvLabel,
			String sTgtSrvLabel);

	/**
	 * Takes concrete Request objects; Request returns true as soon as one of them overlaps by
	 * distribution.
	 */
	public boolean isOverlapping(List<Request> requests);

	public void setKafkaDataStageProperties(KafkaDataStageProperties kafkaDataStageProperties);

	public KafkaDataStageProperties getKafkaDataStageProperties();

}
