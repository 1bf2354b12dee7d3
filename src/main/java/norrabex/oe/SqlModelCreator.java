/*
 * Rebuilds the replication metabase on one source database server from the in-memory model held by
 * OmniMetaData. execute opens a connection and asks shouldExecute whether the model name and
 * version stored in the rp_process SCHEMA row call for an update; only then does it run
 * initialize, checkQueues and updateSqlMetabase. updateSqlMetabase reads the old rp_rel rows and
 * empties rp_db, rp_rel, rp_att and part of rp_process. It then rewrites rp_local and rp_db, and
 * for every mapped source table inserts rp_rel and rp_att rows and creates or drops its mirror and
 * shadow tables where the table has them, before recording the new model in the SCHEMA row. The
 * steps share instance fields: shouldExecute sets m_bNewModel and initialize fills the mapping and
 * request arrays that later steps read, so that call order is required.
 */
package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import norrabex.data.OmniLoggedException;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.Column;
import norrabex.metadata.DB2ShadowTable;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.replicationqueue.QueueFactory;
import norrabex.replicationqueue.QueueHandlerIF;
import norrabex.util.Globals;
import norrabex.util.StringUtil;

/**
 * Counters, the cached shadow column list and the mapping arrays live in instance fields that
 * execute never resets, so a second execute on the same object would add to the earlier totals and
 * reuse the earlier shadow column choice.
 */
public class SqlModelCreator
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final OmniLogger LOG = OmniLogger
	    .getOmniLogger(SqlModelCreator.class);

    private final OmniMetaData m_metaData;
    private final OmniServer m_sourceServer;
    private final MetabaseInfo m_metaInfo;
    private final DbmsType m_dbmsType;
    private final DbmsVersion m_dbmsVersion;
    /**
     * When true, checkQueues returns at once and the update proceeds even if the replication queue
     * still holds data; the two-argument constructor sets it false.
     */
    private final boolean m_bPermitDataInQueues;
    /**
     * Tables whose mirror and shadow tables may be recreated. Null, as set by the two-argument
     * constructor, makes isTableModified treat every table as modified, while an empty array makes
     * it treat none as modified.
     */
    private final DbmsEntityName[] m_modifiedTables;
    /**
     * Filled by initialize from the server's metabase info; until then it is empty, and it only
     * feeds error messages.
     */
    private String m_sMetabaseOwner = "";
    /**
     * Mappings in which this server supplies the source table, loaded by initialize; the
     * zero-length initial array is passed to List.toArray, which allocates an array of the right
     * size when the list is not empty.
     */
    private TgtTableMap[] m_arrayTgtMappings =
	    new TgtTableMap[0];
    /**
     * Mappings in which this server holds the target table; only their target tables that have
     * shadow tables are handled, in processTargetTables.
     */
    private TgtTableMap[] m_arrayTgtMappingsForTarget =
	    new TgtTableMap[0];
    /**
     * Replication requests for this server, replaced by initialize only when the metadata returns
     * a non-null array, so loops over it never see null.
     */
    Request[] m_arrayRequests = new Request[0];

    /**
     * Running totals written to the log at the end of updateSqlMetabase; m_numSourceTables counts
     * tables started, while m_numSourceColumns counts only columns whose rp_att insert succeeded.
     */
    private int m_numSourceTables = 0;
    private int m_numSourceColumns = 0;
    private int m_numTargetTables = 0;
    /**
     * Stays true unless shouldExecute finds a SCHEMA row naming the same model; while true,
     * acquireLastRpRELInfo returns an empty map and deleteFromTables empties rp_msg completely.
     */
    private boolean m_bNewModel = true;
    /**
     * Set only after updateSqlMetabase returns normally, so it stays false both when the metabase
     * was already up to date and when any step failed.
     */
    private boolean m_bSqlMetabaseCreated = false;
    /**
     * Number of extra connection attempts after the first; with 12, connectToDatabase tries up to
     * 13 times. disableDbConnectRetry sets it to -1, which means a single attempt and lets
     * lost-connection and timeout errors propagate as a raw GdbcSqlException.
     */
    private int m_nDbConnectMaxRetries = 12;

    private final boolean m_bDebugModelCreator = false;

    /**
     * One row of the previous rp_rel contents, kept as the strings read from the result set.
     * insertRpREL carries its timestamps and replication set over, and createShadowTable and
     * createMirrorTable compare its table names with the new ones.
     */
    private static class RelInfo
    {
	String m_sShadowTablename = null;
	String m_sMirrorTablename = null;
	String m_sAtStamp = null;
	String m_sLastRegisteredTs = null;
	String m_sLastChangedTs = null;
	String m_sRepSet = null;

	/**
	 * Argument order differs from field order: the at-stamp comes fifth, after the registered and
	 * changed timestamps, and acquireLastRpRELInfo passes the values in that order.
	 */
	RelInfo(String sShadowTablename, String sMirrorTablename,
		String sLastRegisteredTs, String sLastChangedTs,
		String sLastAtStamp, String sRepSet)
	{
	    super();
	    m_sShadowTablename = sShadowTablename;
	    m_sMirrorTablename = sMirrorTablename;
	    m_sLastRegisteredTs = sLastRegisteredTs;
	    m_sLastChangedTs = sLastChangedTs;
	    m_sAtStamp = sLastAtStamp;
	    m_sRepSet = sRepSet;
	}
    }

    /**
     * Constraint code arrays handed to MetadataColumn; their meaning is applied by MetadataColumn
     * and the DDL builders, and the names state the intent. The arrays are shared by reference
     * among all the column tables below, so changing an element changes every column that uses it.
     */
    static byte[] NON_NULLABLE_CONSTRAINT =
    { 3 };
    static byte[] NULLABLE_CONSTRAINT =
    { 2 };
    static byte[] INDEXED_NON_NULLABLE_CONSTRAINT =
    { 3, 5 };
    static byte[] INDEXED_NULLABLE_CONSTRAINT =
    { 2, 5 };
    static byte[] INDEX2_NON_NULLABLE_CONSTRAINT =
    { 3, 6 };
    static byte[] INDEX2_NULLABLE_CONSTRAINT =
    { 2, 6 };
    static byte[] INCLUDE_NON_NULLABLE_CONSTRAINT =
    { 3, 7 };

    /**
     * Bookkeeping columns that defineMirrorColumns adds ahead of the user columns in every mirror
     * table; unlike the shadow column lists, this one is the same for all DBMS types.
     */
    private final MetadataColumn[] MIRROR_COLUMNS =
    {
	new MetadataColumn("rp_m_tran_id", "numeric", 20,
		INDEXED_NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_tran_sq", "integer", 0,
		INDEXED_NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_request_id", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_after", "tinyint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) -6),
	new MetadataColumn("rp_m_type", "tinyint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) -6),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_o_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_o_tran_id", "numeric", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_o_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_1st_shdw", "tinyint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) -6),
	new MetadataColumn("rp_m_row_seq", "bigint identity", 0,
		INDEXED_NON_NULLABLE_CONSTRAINT, null, (short) -6) };

    /**
     * Chosen on the first defineShadowColumns call from m_dbmsType; because the type is final,
     * later calls on this instance reuse the same list.
     */
    private MetadataColumn[] m_arShadowColumns = null;
    /**
     * Used by defineShadowColumns for every DBMS type that has no list of its own, which includes
     * Sybase and PostgreSQL. Columns with a default of "0" and no constraint array are the ones
     * added with a default value.
     */
    private final MetadataColumn[] DEFAULT_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_i_tran_id", "numeric", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_tran_id", "numeric", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_o_dbid", "integer", 0, null, "0",
		(short) 4),
	new MetadataColumn("rp_flags", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_retrnsmt", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_m_type", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_rep_set", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5) };
    /**
     * Same names and types as the default list, but every non-nullable column from rp_r_tstamp on
     * carries INCLUDE_NON_NULLABLE_CONSTRAINT instead of NON_NULLABLE_CONSTRAINT.
     */
    private final MetadataColumn[] SQLSERVER_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_i_tran_id", "numeric", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		INCLUDE_NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "integer", 0,
		INCLUDE_NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_tran_id", "numeric", 20,
		INCLUDE_NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_sq", "integer", 0,
		INCLUDE_NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_o_dbid", "integer", 0, null, "0",
		(short) 4),
	new MetadataColumn("rp_flags", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_retrnsmt", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_m_type", "smallint", 0,
		INCLUDE_NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_rep_set", "smallint", 0,
		INCLUDE_NON_NULLABLE_CONSTRAINT, null, (short) 5) };
    /**
     * Oracle types with explicit precisions, plus a thirteenth column, rp_local_tstamp, that has
     * neither a constraint array nor a default.
     */
    private final MetadataColumn[] ORACLE_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "number", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_id", "number", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_sq", "number", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_r_tstamp", "varchar2", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "number", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_id", "number", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_sq", "number", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_o_dbid", "number", 16, null, "0",
		(short) 2),
	new MetadataColumn("rp_flags", "number", 2, null, "0",
		(short) 4),
	new MetadataColumn("rp_retrnsmt", "number", 16, null, "0",
		(short) 2),
	new MetadataColumn("rp_m_type", "number", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_rep_set", "number", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_local_tstamp", "varchar2", 20,
		null, null, (short) 12)
    };
    /**
     * Informix decimals with the same twelve column names as the default list and no
     * rp_local_tstamp.
     */
    private final MetadataColumn[] INFORMIX_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "decimal", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_id", "decimal", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_sq", "decimal", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "decimal", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_id", "decimal", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_sq", "decimal", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_o_dbid", "decimal", 16, null, "0",
		(short) 2),
	new MetadataColumn("rp_flags", "decimal", 2, null, "0",
		(short) 4),
	new MetadataColumn("rp_retrnsmt", "decimal", 16, null, "0",
		(short) 2),
	new MetadataColumn("rp_m_type", "decimal", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_rep_set", "decimal", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2)
    };

    /**
     * Leaves out rp_o_dbid, moves rp_flags after rp_rep_set, adds a non-nullable timestamp
     * rp_local_tstamp, and gives rp_m_dbid and rp_m_tran_id INDEX2_NON_NULLABLE_CONSTRAINT;
     * transaction ids use precision 16 rather than 20.
     */
    private final MetadataColumn[] OS390_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_i_tran_id", "numeric", 16,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "integer", 0,
		INDEX2_NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_tran_id", "numeric", 16,
		INDEX2_NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_retrnsmt", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_m_type", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_rep_set", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_flags", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_local_tstamp", "timestamp", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 93) };

    /**
     * Same column order as the OS/390 list, but with precision 20 transaction ids and no INDEX2_
     * constraints.
     */
    private final MetadataColumn[] UDB_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_i_tran_id", "numeric", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_i_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_tran_id", "numeric", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 2),
	new MetadataColumn("rp_m_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_retrnsmt", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_m_type", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_rep_set", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_flags", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_local_tstamp", "timestamp", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 93) };
    /**
     * Follows the OS/390 list in column order and INDEX2_ flags, with decimal transaction ids and
     * an rp_local_tstamp that has no constraint array.
     */
    private final MetadataColumn[] AS400_SHADOW_COLUMNS =
    {
	new MetadataColumn("rp_i_dbid", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_i_tran_id", "decimal", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 3),
	new MetadataColumn("rp_i_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_r_tstamp", "varchar", 20,
		NON_NULLABLE_CONSTRAINT, null, (short) 12),
	new MetadataColumn("rp_m_dbid", "integer", 0,
		INDEX2_NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_m_tran_id", "decimal", 20,
		INDEX2_NON_NULLABLE_CONSTRAINT, null, (short) 3),
	new MetadataColumn("rp_m_tran_sq", "integer", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 4),
	new MetadataColumn("rp_retrnsmt", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_m_type", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_rep_set", "smallint", 0,
		NON_NULLABLE_CONSTRAINT, null, (short) 5),
	new MetadataColumn("rp_flags", "smallint", 0, null, "0",
		(short) 5),
	new MetadataColumn("rp_local_tstamp", "timestamp", 0, null, null,
		(short) 93) };

    /**
     * sourceServer must not be null, since its metabase info, DBMS type and version are read here
     * once and cached in final fields.
     */
    public SqlModelCreator(OmniMetaData metaData, OmniServer sourceServer,
	    boolean bPermitDataInQueues, DbmsEntityName[] modifiedTables)
    {
	super();
	m_metaData = metaData;
	m_sourceServer = sourceServer;
	m_metaInfo = m_sourceServer.getMetabaseInfo();
	m_dbmsType = m_sourceServer.getDbmsType();
	m_dbmsVersion = m_sourceServer.getDbmsVersion();
	m_bPermitDataInQueues = bPermitDataInQueues;
	m_modifiedTables = modifiedTables;
    }

    /**
     * Same setup for a run that refuses non-empty queues and treats every table as modified.
     */
    public SqlModelCreator(OmniMetaData metaData, OmniServer sourceServer)
    {
	super();
	m_metaData = metaData;
	m_sourceServer = sourceServer;
	m_metaInfo = m_sourceServer.getMetabaseInfo();
	m_dbmsType = m_sourceServer.getDbmsType();
	m_dbmsVersion = m_sourceServer.getDbmsVersion();
	m_bPermitDataInQueues = false;
	m_modifiedTables = null;
    }

    /**
     * Any exception leaves bDiedNormally false, so the finally block closes the executor and
     * connection and then deletes the cached metadata object file. This includes runtime
     * exceptions, such as a NumberFormatException from insertRpREL, which pass through unwrapped.
     * An OmniLoggedException was already logged when createLoggedException built it, so it is
     * wrapped here without being logged again.
     */
    public void execute() throws SqlModelCreatorException, GdbcSqlException
    {
	GdbcConnection gdbcConn = null;
	SqlExecutor exector = null;
	boolean bDiedNormally = false;
	String sError = "";
	boolean bUpdateMetabase = false;

	final ModelInfo modelInfo = m_metaData.getModelInfo();

	try
	{
	    gdbcConn = connectToDatabase(m_sourceServer);

	    // compare this model to what is in the metabase
	    // if this is the same as last model run, do nothing
	    // if this is older, complain
	    // otherwise, do the model creation
	    bUpdateMetabase = shouldExecute(modelInfo, gdbcConn);

	    if (bUpdateMetabase)
	    {
		// The model timestamp is stored as a GMT yyyyMMddHHmmss string and is shown in the log in
		// the local default date-time format.
		Object[] args =
		{ m_sourceServer.getServerLabel(), modelInfo.getModelName(),
			modelInfo.getModelVersion(),
			convertRPGmtTimestampToLocalTimestamp(modelInfo
				.getModelTimeStamp()) };
		LOG.logInfo(omniMessages.smcBeginMetabaseUpdate(args));
		// initialize must run before updateSqlMetabase because it fills the mapping and request
		// arrays and throws when this server has no source mappings; it runs after shouldExecute,
		// so m_bNewModel is already settled.
		initialize();
		exector = new SqlExecutor(gdbcConn);
				
		// Runs before any statement that quotes identifiers, such as the use "catalog" statements
		// issued while defining shadow and mirror columns.
		initializeConnection(exector);
		// Checking the queues before updateSqlMetabase means a non-empty queue stops the run
		// before any metabase row is deleted.
		checkQueues(gdbcConn);
		updateSqlMetabase(gdbcConn, exector);

		m_bSqlMetabaseCreated = true;
	    }

	    bDiedNormally = true;
	}
	catch (GdbcSqlException e)
	{
	    // With retries disabled, lost-connection and timeout errors leave unwrapped so the caller
	    // can tell them apart; every other database error becomes a SqlModelCreatorException whose
	    // message is logged first.
	    if (m_nDbConnectMaxRetries == -1
	    && (e.hasLostConnectionError() || e.hasTimeoutError()))
	    {
		throw e;
	    }
	    Object[] args =
	    { e.getMessage() };
	    sError = omniMessages.smcGenericGdbcError(args);
	    LOG.logError(sError);
	    throw new SqlModelCreatorException(sError);
	}
	catch (OmniLoggedException e)
	{
	    // createLoggedException has logged this message already.
	    sError = e.getMessage();
	    throw new SqlModelCreatorException(sError);
	}
	catch (SqlModelCreatorException e)
	{
	    sError = e.getMessage();
	    LOG.logError(sError);
	    throw e;
	}
	finally
	{
	    try
	    {
		// The executor is closed before its connection, and close failures are ignored so they
		// cannot replace the exception already in flight.
		if (exector != null)
		{
		    exector.close();
		}
		if (gdbcConn != null)
		{
		    closeDatabaseConnection(gdbcConn);
		}
	    }
	    catch (GdbcSqlException e)
	    {
	    }
	    catch (OmniLoggedException e)
	    {
	    }

	    if (bDiedNormally)
	    {
		Object[] args =
		{ m_sourceServer.getLabel() };
		// A normal finish with bUpdateMetabase false means shouldExecute found the stored model
		// current.
		if (bUpdateMetabase)
		{
		    LOG.logInfo(omniMessages.smcSuccess(args));
		}
		else
		{
		    LOG.logInfo(omniMessages.smcUpToDate(args));
		}
	    }
	    else
	    {
		// With retries disabled, no failure message is logged here, whatever the cause.
		if (m_nDbConnectMaxRetries != -1)
		{
		    Object[] args =
		    { m_sourceServer.getLabel(), sError };
		    LOG.logError(omniMessages.smcFailed(args));
		}

		// Discard the cached metadata object file after a failure
		m_metaData.deleteObjectFile();
	    }
	}
    }

    /**
     * True only after a completed update in this execute call; an up-to-date metabase leaves it
     * false.
     */
    public boolean isSqlMetabaseCreated()
    {
	return m_bSqlMetabaseCreated;
    }

    /**
     * Must be called before execute to affect connectToDatabase; it also changes how execute
     * reports transient connection errors.
     */
    public void disableDbConnectRetry()
    {
	m_nDbConnectMaxRetries = -1;
    }


    /**
     * Returns true when the stored model is missing or unreadable, names another model, or has a
     * lower version. Returns false when the versions match, and throws SqlModelCreatorException
     * when the stored version is higher. If the query returns no row, the loop never runs and
     * false is returned, so nothing is updated.
     */
    private boolean shouldExecute(ModelInfo modelInfo,
	    GdbcConnection gdbcConn)
		    throws SqlModelCreatorException
    {
	boolean bExecute = false;
	String sModelName = modelInfo.getModelName();
	String sModelVersion = modelInfo.getModelVersion();
	SqlExecutor qexecutor = null;
	GdbcResultSet gdbcRs = null;
	final DbmsEntityName tableName = m_metaInfo.getDbmsEntityName("rp_process");
	// rp_command is expected to hold "<version> <cleansed model name>", the form updateRpPROCESS
	// writes.
	final String sQuerySql = "select rp_command from " + tableName.getFullName() +
	" where rp_process = 'SCHEMA'";

	try
	{
	    qexecutor = new SqlExecutor(gdbcConn);
	    {
		Object sqlStmt[] =
		{ sQuerySql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));
	    }

	    gdbcRs = qexecutor.executeSqlQuery(sQuerySql);

	    while (gdbcRs.next())
	    {
		String sCommand = gdbcRs.getCharacter(1);

		// No usable model information in the metabase: update it
		if (sCommand == null || sCommand.equals(""))
		{
		    return true;
		}

		{
		    LOG.logInfo("This model information" + " (" + sCommand +
		    ") " + "currently exists in the metabase");
		}

		// The text is split at the first space: "12 SALES MODEL" gives version "12" and name
		// "SALES MODEL". No space, or a space only at the end as in "12 ", counts as unusable and
		// triggers an update.
		int nSpace = sCommand.indexOf(" ");
		if (nSpace == -1 || nSpace == sCommand.length() - 1)
		{
		    return true;
		}

		String sVersion = sCommand.substring(0, nSpace);
		String sDBModelName = sCommand.substring(nSpace + 1).trim();

		if (sDBModelName.equals(""))
		{
		    return true;
		}

		// Both names go through the same cleansing, so a stored name written by updateRpPROCESS
		// matches the current model's raw name.
		String sDBCleanModelName = Globals.cleanseName(sDBModelName);
		String sNewModelName = Globals.cleanseName(sModelName);

		// A different model: update the metabase
		if (!sNewModelName.equals(sDBCleanModelName))
		{
		    return true;
		}

		// Cleared before the version is parsed, so a matching name with an unparsable version
		// still counts as an existing model, and its rp_rel rows are carried over.
		m_bNewModel = false;

		// matching model name
		// we need to check the version
		final int nModelVersion = Integer.parseInt(sModelVersion);
		// Example: with stored "7 SALES", model version "8" returns true, "7" leaves bExecute
		// false and "6" throws. Non-numeric text on either side lands in the NumberFormatException
		// handler and forces an update.
		final int nDBVersion = Integer.parseInt(sVersion);

		if (nModelVersion > nDBVersion)
		{
		    bExecute = true;
		}
		else if (nModelVersion < nDBVersion)
		{
		    Object[] args =
		    { sModelVersion, sVersion };
		    String sErrorMessage = omniMessages.smcVersionIncompatible(
			    args);
		    throw new SqlModelCreatorException(sErrorMessage);
		}
	    }
	}
	catch (GdbcSqlException e)
	{
	    // Query errors become a SqlModelCreatorException, which execute logs.
	    Object[] args =
	    { e.getMessage() };
	    String sErrorMessage = omniMessages.smcGenericGdbcError(args);
	    throw new SqlModelCreatorException(sErrorMessage);
	}
	catch (NumberFormatException e)
	{
	    bExecute = true;
	}
	finally
	{
	    try
	    {
		// The result set is closed before the executor; close errors are ignored.
		if (gdbcRs != null)
		{
		    gdbcRs.close();
		}
		if (qexecutor != null)
		{
		    qexecutor.close();
		}
	    }
	    catch (GdbcSqlException e)
	    {
	    }
	}

	return bExecute;
    }

    /**
     * rp_rel must be read before deleteFromTables empties it. updateRpPROCESS comes last, so a run
     * that fails part way leaves the old SCHEMA row in place, and the next shouldExecute reaches
     * the same decision and repeats the update.
     */
    private void updateSqlMetabase(GdbcConnection gdbcConn,
	    SqlExecutor exector) throws OmniLoggedException, GdbcSqlException
    {
	/*
	 * Get a Set of source user tables from the metadata. For each of these
	 * tables, we will process rp_rel, rp_att, shadow table, and mirror
	 * table. Get a Set of target user tables from the metadata also, to be
	 * processed if a shadow table is defined.
	 */
	final Set<String> setSrcTables = getSourceTableSet();
	final Set<String> setTgtTables = getTargetTableSet();
	// Acquire the last rp_rel entries from the metabase for use in conjunction
	// with inserting the new ones
	final Map<String, RelInfo> mapPriorRpRELInfo = acquireLastRpRELInfo(exector, setSrcTables.size());
		
	// Reopen the executor on the same connection after reading rp_rel
	exector.close();
	
	// After the rp_rel read, OS/390 and SQL Server connections are committed before the new
	// executor is opened; other DBMS types go straight on.
	if(m_sourceServer.isOS390() || m_sourceServer.isMSSQL()){
		
		gdbcConn.commit();
	}
	exector = new SqlExecutor(gdbcConn);
	
	// updateRpRestart reads m_arrayRequests and insertRpDB reads m_arrayTgtMappings, so both
	// depend on initialize having run.
	updateRpRestart(exector);
	deleteFromTables(exector);
	insertRpLOCAL(exector);
	insertRpDB(exector);
	processSourceTables(exector, setSrcTables, mapPriorRpRELInfo);
	processTargetTables(exector, setTgtTables);
	updateRpPROCESS(exector);

	LOG.logInfo("Total number of source tables " +
		" processed is " + m_numSourceTables);
	LOG.logInfo("Total number of source columns" +
		" processed is " + m_numSourceColumns);
	LOG.logInfo("Total number of target tables " +
		" processed is " + m_numTargetTables);
    }

    private Set<String> getSourceTableSet()
    {
	final HashSet<String> setTables = new HashSet<String>();
	// A set of full names removes duplicates when one source table feeds several targets, and
	// mappings without a source table are skipped; HashSet iteration order is unspecified, so
	// tables are processed in no fixed order.
	for (final TgtTableMap tgtTableMap : m_arrayTgtMappings)
	{
	    final UserTable userTable = tgtTableMap.getSourceTable();
	    if (userTable != null)
	    {
		setTables.add(userTable.getDbmsEntityName().getFullName());
	    }
	}

	return setTables;
    }

    private Set<String> getTargetTableSet()
    {
	final HashSet<String> setTables = new HashSet<String>();

	// Same deduplication as getSourceTableSet, applied to the target side of the mappings where
	// this server holds the target.
	for (final TgtTableMap tgtTableMap : m_arrayTgtMappingsForTarget)
	{
	    final UserTable userTable = tgtTableMap.getTargetTable();
	    if (userTable != null)
	    {
		setTables.add(userTable.getDbmsEntityName().getFullName());
	    }
	}

	return setTables;
    }

    /**
     * Maps owner.table full names to prior rp_rel rows; the capacity adds 30 percent to the table
     * count, so 10 tables give 13. Whether rp_rel_mirror is selected depends only on the first
     * source mapping's table, and m_arrayTgtMappings is non-empty here because initialize throws
     * otherwise.
     */
    private Map<String, RelInfo> acquireLastRpRELInfo(SqlExecutor exector, int size) throws OmniLoggedException
    {
	final Map<String, RelInfo> mapPriorRpRELInfo = new HashMap<String, RelInfo>(size + (int) (size * .3));

	if (m_bNewModel)
	{
	    return mapPriorRpRELInfo;
	}

	// Determine if mirror table column data is to be acquired
	final UserTable userTable = m_arrayTgtMappings[0].getSourceTable();
	boolean bHasMirror = userTable.hasMirror();		

	// Acquire pre-merge metabase data
	final String srp_rel = m_metaInfo.getDbmsEntityName("rp_rel").getFullName();
	final String sQuerySql = "select rp_rel_name, rp_rel_owner, rp_rel_shdw, rp_at_stamp, rp_registered, rp_changed, rp_rep_set" +						 
	(bHasMirror ? ", rp_rel_mirror" : "") +
	" from " + srp_rel;
		
	GdbcResultSet gdbcRs;
	try
	{
	    Object sqlStmt[] =
	    { sQuerySql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    gdbcRs = exector.executeSqlQuery(sQuerySql);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { sQuerySql, e.getMessage() };
	    // Read failures are logged and thrown as OmniLoggedException, which stops
	    // updateSqlMetabase before anything is deleted.
	    throw createLoggedException(omniMessages.smcQueryError(args));
	}

	// Build HashMap of rp_rel data for fast access during actual merge
	try
	{
	    while (gdbcRs.next())
	    {
		String sTablename = gdbcRs.getCharacter(1);
		String sOwner = gdbcRs.getCharacter(2);
		String sShadTable = gdbcRs.getCharacter(3);

		String sAtStamp = gdbcRs.getCharacter(4);
		String sRegisteredTs = gdbcRs.getCharacter(5);
		String sChangedTs = gdbcRs.getCharacter(6);
		String sRepSet = gdbcRs.getCharacter(7);
		String sMirrorTable = "";
		if (bHasMirror)
		{
		    sMirrorTable = gdbcRs.getCharacter(8);
		}

		final RelInfo relInfo = new RelInfo(sShadTable, sMirrorTable, sRegisteredTs,
			sChangedTs, sAtStamp, sRepSet);

		// Building the key through DbmsEntityName lets it match the getFullName values produced by
		// getSourceTableSet; a later row with the same key replaces an earlier one.
		DbmsEntityName dbmsEntityName = new DbmsEntityName(sOwner + "." + sTablename, m_dbmsType, m_dbmsVersion);
		mapPriorRpRELInfo.put(dbmsEntityName.getFullName(), relInfo);
	    }
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { sQuerySql, e.getMessage() };
	    throw createLoggedException(omniMessages.smcRpRelResultsError(args));
	}
	finally
	{
	    try
	    {
		if (gdbcRs != null)
		{
		    gdbcRs.close();
		}
	    }
	    catch (GdbcSqlException e)
	    {
	    }
	}

	return mapPriorRpRELInfo;
    }

    /**
     * Clears rp_db, rp_rel and rp_att, plus the rp_process rows other than SCHEMA and those
     * starting with CR; the SCHEMA row must survive because updateRpPROCESS only updates it. The
     * last entry carries its WHERE clause inside the name string, so the delete keeps those rows
     * only if getFullName returns the clause unchanged.
     */
    private void deleteFromTables(SqlExecutor exector)
	    throws OmniLoggedException
    {
	final String[] arrayTables =
	{
		"rp_db",
		"rp_rel",
		"rp_att",
		"rp_process where rp_process <> 'SCHEMA' and rp_process not like 'CR%'" };
	int tblIdx = 0;
	try
	{
	    for (tblIdx = 0; tblIdx < arrayTables.length; tblIdx++)
	    {
		final String srp_table = m_metaInfo.getDbmsEntityName(arrayTables[tblIdx]).
			getFullName();
		final String sDelSql = "delete from " + srp_table;

		Object sqlStmt[] =
		{ sDelSql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sDelSql, 4);
	    }

	    // On DB2, rp_msg is emptied for a new model; for an existing model, rows of class JM and
	    // of classes starting with CS are kept.
	    if (m_sourceServer.isDB2())
	    {
		final String srp_msg = m_metaInfo.getDbmsEntityName("rp_msg").getFullName();
		final String sDelSql;
		if (m_bNewModel)
		{
		    sDelSql = "delete from " + srp_msg;
		}
		else
		{
		    sDelSql =
		    "delete from " + srp_msg +
		    " where rp_p_class <> 'JM' and rp_p_class not like 'CS%'";
		}

		Object sqlStmt[] =
		{ sDelSql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sDelSql, 4);
	    }
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { e.getMessage() };
	    // The first failing delete stops the loop; deletes that already ran are not undone here.
	    throw createLoggedException(omniMessages.smcDeleteSqlError(args));
	}
    }

    /**
     * Writes "<version> <cleansed name>", so version "8" with a name cleansing to SALES gives "8
     * SALES", the exact form shouldExecute parses on the next run.
     */
    private void updateRpPROCESS(SqlExecutor exector)
	    throws OmniLoggedException
    {
	final ModelInfo modelInfo = m_metaData.getModelInfo();
	String sModelName = modelInfo.getModelName();
	String sInfo = modelInfo.getModelVersion() + " " +
	Globals.cleanseName(sModelName);
	String srp_process = m_metaInfo.getDbmsEntityName("rp_process").getFullName();
	String sProcessSql =
	"update " + srp_process + " set rp_command = '" +
	sInfo + "' where rp_process = 'SCHEMA'";
	try
	{
	    Object sqlStmt[] =
	    { sProcessSql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sProcessSql, 2);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, e.getMessage() };
	    throw createLoggedException(omniMessages.smcUpdateRpProcessError(args));
	}
    }

    /**
     * Updates rp_dbid in any existing rp_local rows and returns if at least one row changed. Only
     * an empty table gets the insert, which is also the only time rp_real_off receives the current
     * GMT offset.
     */
    private void insertRpLOCAL(SqlExecutor exector) throws OmniLoggedException
    {
	final int nGmtOffset = Globals.getCurrentGmtOffset();
	final String tableName = m_metaInfo.getDbmsEntityName("rp_local").getFullName();
	final String sLocalUpdateSql =
	"update " + tableName + " set rp_dbid = " +
	m_sourceServer.getServerId();
	final String sLocalInsertSql =
	"insert into " + tableName +
	" ( rp_dbid, rp_db_owner, rp_db_passwd, rp_dbms, rp_real_off ) values ( " +
	m_sourceServer.getServerId() + ", 'NA', " + "null, 'NA', " +
	nGmtOffset + ")";
	int nRowsUpdated;

	Object sqlStmt[] = new String[1];
	try
	{
	    sqlStmt[0] = sLocalUpdateSql;
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    nRowsUpdated = exector.executeSql(sLocalUpdateSql, 2);

	    if (nRowsUpdated > 0)
	    {
		return;
	    }

	    sqlStmt[0] = sLocalInsertSql;
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sLocalInsertSql, 1);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, e.getMessage() };
	    throw createLoggedException(omniMessages.smcInsertRpLocalError(args));
	}
    }

    /**
     * Maps the DBMS type to the rp_dbms label, with crq pool sizes 144 and 400000 for SQL Server
     * and Sybase and 0 elsewhere. An unsupported type is only logged, and the insert goes ahead
     * with an empty label.
     */
    private void insertRpDB(SqlExecutor exector) throws OmniLoggedException
    {
	String sDbms = "";

	int nCrqPool = 0;
	int nMaxCrqPool = 0;

	if (m_dbmsType.isOracle())
	{
	    sDbms = "ORACLE73";
	}
	else if (m_dbmsType.isMSSQL())
	{
	    sDbms = "MSSqlServer";
	    nCrqPool = 144;
	    nMaxCrqPool = 400000;
	}
	else if (m_dbmsType.isSybase())
	{
	    sDbms = "SYBASE";
	    nCrqPool = 144;
	    nMaxCrqPool = 400000;
	}
	else if (m_dbmsType.isOS390())
	{
	    sDbms = "DB2";
	}
	else if (m_dbmsType.isAS400())
	{
	    sDbms = "DB2/400";
	}
	else if (m_dbmsType.isUDB())
	{
	    sDbms = "UDB";
	}
	else if (m_dbmsType.isInformix())
	{
	    sDbms = "INFORMIX";
	}
	else if (m_dbmsType.isPostgreSQL())
	{
	    sDbms = "PostgresSQL";
	}
	else
	{
	    Object[] args =
	    { String.valueOf(exector.getGdbcConnection().getDbmsType()) };
	    LOG.logError(omniMessages.smcUnsupportedDbms(args));
	}

	int nProtected = 0;

	// rp_protected becomes 1 as soon as any mapped source table has a shadow table; the loop stops
	// at that point.
	for (int drIdx = 0; drIdx < m_arrayTgtMappings.length && nProtected == 0; ++drIdx)
	{
	    final UserTable userTable = m_arrayTgtMappings[drIdx].getSourceTable();
	    if (userTable != null && userTable.hasShadow())
	    {
		nProtected = 1;
	    }
	}

	final DBMSUser repUser = m_sourceServer.getReplicationUser();
	final String srp_db = m_metaInfo.getDbmsEntityName("rp_db").getFullName();

	String sServerName = m_sourceServer.getServerName();

	// Names longer than 32 characters are cut, so a 40-character name keeps its first 32.
	if (sServerName != null && sServerName.length() > 32)
	{
	    sServerName = sServerName.substring(0, 32);
	}

	// repUser is non-null here because connectToDatabase rejects a server without a replication
	// user.
	final String sDbSql =
	"insert into " +
	srp_db +
	" ( rp_dbid, rp_db_name, rp_db_pname, rp_db_conn, rp_db_init, rp_dbms, rp_protected, " +
	"rp_retrnsmt, rp_db_active, rp_odbc_source, rp_db_passwd, rp_db_usr_id, " +
	"rp_net_type, rp_node_name, rp_db_midware, rp_login_id, rp_login_passwd, " +
	"rp_db_logon, rp_db_logon2, rp_connect, rp_local_lu, rp_service_name, " +
	"rp_appc_mode, rp_port, rp_dbms_version, rp_crq_pool, rp_max_crq_pool )" +
	" values ( " +
	m_sourceServer.getServerId() + ", " + "'" + sServerName + "', " +
	"'NA', " + "'" + m_sourceServer.getRegConnectString() + "', 0, '" +
	sDbms + "', " + nProtected + ", " + "0, 0, " + "null, " + "null, '" +
	repUser.getUserId() + "', " + "'NA', 'NA', 'NA', null, null, " +
	"null, null, null, null, null, " + "null, 0, null, " + nCrqPool +
	", " + nMaxCrqPool + " )";

	try
	{
	    Object sqlStmt[] =
	    { sDbSql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sDbSql, 1);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, e.getMessage() };
	    throw createLoggedException(omniMessages.smcInsertRpDbError(args));
	}
    }

    /**
     * Compares the table's fully qualified name with every entry in turn; a null m_modifiedTables
     * means no restriction.
     */
    private boolean isTableModified(UserTable table)
    {
	if (m_modifiedTables == null)
	{
	    return true;
	}

	final String sTableFullname = table.getFullyQualifiedTablename();

	for (DbmsEntityName m_modifiedTable : m_modifiedTables)
	{
	    if (sTableFullname.equals(m_modifiedTable.getFullName()))
	    {
		return true;
	    }
	}

	return false;
    }

    private void processSourceTables(SqlExecutor exector, Set<String> setSrcTables, Map<String, RelInfo> mapPriorRpRELInfo) throws OmniLoggedException
    {
	for (final String sFullTablename : setSrcTables)
	{
	    // Counted before any work, so a table that fails still appears in the count.
	    ++m_numSourceTables;
	    final UserTable userTable = m_metaData.getTable(m_sourceServer.getParentHost().getLabel(),
		    m_sourceServer.getServerLabel(),
		    sFullTablename);

	    LOG.logSqlDebug("Processing source table " +
		    userTable.getFullyQualifiedTablename());

	    final RelInfo relInfo = mapPriorRpRELInfo.get(sFullTablename);

	    // Computed once and shared by createMirrorTable and insertRpATT, so the mirror index
	    // columns and the rp_att key flags come from the same array.
	    final boolean[] baDistKeys = getTableDistributionKeys(userTable);

	    // rp_rel is written for every source table, modified or not, since deleteFromTables
	    // emptied it.
	    insertRpREL(exector, userTable, relInfo);

	    final boolean bTableModified = isTableModified(userTable);

	    if (userTable.hasMirror())
	    {
		// Mirror tables are not used with CDC capture
		if (usesCDC())
		{
		    // Any old mirror table left around is useless
		    String sOldMirrorTablename = userTable.getMirrorTableName();
		    // Under CDC capture, the mirror table is dropped whether or not the table is in the
		    // modified list, and no new one is created.
		    dropMirrorTable(exector, sOldMirrorTablename);
		}
		else if (bTableModified)
		{
		    createMirrorTable(exector, userTable, relInfo, baDistKeys);
		}
	    }

	    // Shadow tables are rebuilt only for modified tables; unmodified ones keep their existing
	    // shadow table.
	    if (userTable.hasShadow() && bTableModified)
	    {
		createShadowTable(exector, userTable, relInfo);
	    }

	    insertRpATT(exector, userTable, baDistKeys);
	}
    }

    private void processTargetTables(SqlExecutor exector, Set<String> setTgtTables) throws OmniLoggedException
    {
	for (final String sFullTablename : setTgtTables)
	{
	    ++m_numTargetTables;
	    final UserTable userTable = m_metaData.
		    getTable(m_sourceServer.getParentHost().getLabel(),
			    m_sourceServer.getServerLabel(), sFullTablename);

	    final boolean bTableModified = isTableModified(userTable);

	    if (userTable.hasShadow() && bTableModified)
	    {
		// No prior rp_rel row is passed, so createShadowTable treats the current shadow name as
		// the old one and drops and recreates only that table.
		createShadowTable(exector, userTable, null);
	    }
	}
    }

    /**
     * Builds one rp_rel row from the table's shadow and mirror settings, flags derived from the
     * replication requests, and values carried over from the prior rp_rel row when there is one.
     */
    private void insertRpREL(SqlExecutor exector, UserTable userTable, RelInfo oldRelInfo) throws OmniLoggedException
    {
	String sShadowTable = null;
	int nProtected = 0;

	if (userTable.hasShadow())
	{
	    sShadowTable = userTable.getShadowTableName();
	    nProtected = 1;
	}

	String sMirrorTable = null;
	if (userTable.hasMirror())
	{
	    sMirrorTable = userTable.getMirrorTableName();
	}
		
	int nCaptureClear = 0;
	int nInChangeRequest = 0;

	for (final Request request : m_arrayRequests)
	{
	    final int typeRequest = request.getRequestType();

	    // Only replication and sync requests count. nInChangeRequest becomes 1 when any of them
	    // maps this table, and nCaptureClear becomes 1 when any such mapping has the capture-clear
	    // flag.
	    if (typeRequest == Request.REP_REQUEST ||
		    typeRequest == Request.SYNC_REQUEST)
	    {
		final TgtTableMap[] tgtMappings =
			request.getTargetTableMappingForServerAndTable(
				m_sourceServer.getServerId(),
				userTable.getFullyQualifiedTablename());
		if (tgtMappings != null && tgtMappings.length > 0)
		{
		    nInChangeRequest = 1;
		}

		if (captureClear(tgtMappings) > 0)
		{
		    nCaptureClear = 1;
		}
	    }
	}

	String sRegisteredTs = null;
	String sChangedTs = null;
	String sAtStamp = null;
	String sRepSet = null;

	// csNumber is used only on the non-SQL-Server path below.
	final int csNumber = m_metaData.getCsNumberForTable(m_sourceServer, userTable);

	if (oldRelInfo != null)
	{
	    sAtStamp = oldRelInfo.m_sAtStamp;
	    sChangedTs = oldRelInfo.m_sLastChangedTs;

	    // CDC capture without a mirror table
	    if (usesCDC() && sMirrorTable == null)

	    {
		// Clear the registered timestamp
		// Set replication set to 0
		sRegisteredTs = null;
		// CDC capture without a mirror table resets the registered timestamp and the replication
		// set, while the at-stamp and changed timestamp are still carried over.
		sRepSet = "0";
	    }
	    else
	    {
		sRegisteredTs = oldRelInfo.m_sLastRegisteredTs;
		sRepSet = oldRelInfo.m_sRepSet;
	    }
	}

	// A new table, or a prior row with a null set, gets replication set "0"; a non-numeric stored
	// value makes Integer.parseInt below throw NumberFormatException, which is not caught in this
	// class.
	if (sRepSet == null)
	{
	    sRepSet = "0";
	}
	
	// Now insert the rp_rel row
	final DbmsEntityName rpRelObjectName = m_metaInfo.getDbmsEntityName("rp_rel");
	final DbmsEntityName usrTableObjectName=userTable.getDbmsEntityName();
		
	final String srp_rel = rpRelObjectName.getFullName();

	try
	{
	    // SQL Server rows go through insertMssRpRelRow, which takes the mirror table name and a 0
	    // where other DBMS types pass csNumber; both calls take the table id and server id.
	    if (m_dbmsType.isMSSQL())
	    {
		exector.insertMssRpRelRow(
			srp_rel,
			usrTableObjectName.getName(),
			usrTableObjectName.getFullOwner(),
			Integer.parseInt(sRepSet),
			nInChangeRequest,
			sShadowTable,
			null,
			nCaptureClear,
			sMirrorTable,
			0,
			nProtected,
			sAtStamp, sRegisteredTs, sChangedTs,
			userTable.getTableId(), m_sourceServer.getServerId(), null, null);
	    }
	    else
	    {		
		exector.insertRpRelRow(
			srp_rel,
			usrTableObjectName.getName(),
			usrTableObjectName.getFullOwner(),
			Integer.parseInt(sRepSet),
			nInChangeRequest,
			sShadowTable, null,
			nCaptureClear,
			csNumber,
			nProtected,
			sAtStamp, sRegisteredTs, sChangedTs,
			userTable.getTableId(), m_sourceServer.getServerId(), null, null);
	    }
	}
	catch (GdbcSqlException e)
	{
	    Object args[] =
	    { m_sMetabaseOwner, rpRelObjectName.getFullOwner(),
		    userTable.getTableName(), e.getMessage() };
	    String sErrorMessage = omniMessages.smcInsertRpRelError(args);
	    throw createLoggedException(sErrorMessage);
	}
    }

    /**
     * Returns 1 if any mapping has the capture-clear flag and 0 otherwise, including for null. The
     * loop continues after a hit, so every flagged mapping is logged.
     */
    private int captureClear(TgtTableMap[] tgtMappings)
    {
	int nCaptureClear = 0;

	if (tgtMappings == null)
	{
	    return nCaptureClear;
	}

	for (final TgtTableMap tgtMapping : tgtMappings)
	{
	    if (tgtMapping.isCaptureClear())
	    {
		nCaptureClear = 1;

		LOG.logInfo(
			"Source table " +
			tgtMapping.getSourceTableName() +
			" has target table " +
			tgtMapping.getTargetTableName() +
			" with 'capture clear' flag");
	    }
	}

	return nCaptureClear;
    }

    /**
     * Inserts one rp_att row per column. The key flag comes from baDistKeys at ordinal minus one,
     * so ordinal 3 reads index 2. The lookup flag is set for always-captured non-key columns, and
     * for every non-key column when isChangeInScopePossible is true; key columns keep 0, because
     * isExpressionColumn returns false for them.
     */
    private void insertRpATT(SqlExecutor exector, UserTable srcTable, boolean[] baDistKeys) throws OmniLoggedException
    {
	String sStartUnicodeString = "";
	if (m_dbmsType.isMSSQL())
	{
	    sStartUnicodeString = "N";
	}

	// Computed once per table, since it depends only on the table and the requests.
	final boolean bIsChangeInScopePossible = isChangeInScopePossible(srcTable);

	List<Column> listColumns = srcTable.getColumns();
	for (final Column column : listColumns)
	{
	    final int nSeqNo = column.getSequenceNo();

	    // A sequence number of 0 marks the column as not replicated.
	    int nCapture = (nSeqNo == 0) ? 0 : 1;

	    int nRRNColumn = column.isRRN() ? 1 : 0;

	    int nDistKey = 0;
	    if (baDistKeys[column.getColumnOrdinal() - 1])
	    {
		nDistKey = 1;
	    }

	    int nLkp = 0;

	    if (isExpressionColumn(column, srcTable, baDistKeys))
	    {
		nLkp = 1;
	    }

	    if (nDistKey == 0 && bIsChangeInScopePossible)
	    {
		nLkp = 1;
	    }

	    final DbmsEntityName rpAttObjectName = m_metaInfo.getDbmsEntityName("rp_att");
	    final DbmsEntityName usrTableObjectName = srcTable.getDbmsEntityName();
			
	    final String sColumnNameValue = StringUtil.doubleCharacter(column.getColumnName(), '\'');
	    final String srpAtt = rpAttObjectName.getFullName();
			
	    String sAttSql = null;

	    try
	    {
		{
		    sAttSql =
			    "insert into " +
				    srpAtt +
				    " ( rp_att_tbnm, rp_att_owner, rp_att_name, rp_att_rep, rp_att_key, " +
				    "rp_att_lkup, rp_att_seq_no, rp_att_id, rp_att_flg )" +
				    " values (?,?,?,?,?,?,?,?,?)";

		    Object sqlStmt[] =
		    { sAttSql };
		    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		    if (exector.isPrepared())
		    {
			// The prepared path binds the raw column name, so quote doubling is needed only in the
			// literal SQL below.
			GdbcPreparedStatement stmt = exector.getRpattStatement(sAttSql);
			stmt.setCharacter(1, usrTableObjectName.getName());
			stmt.setCharacter(2, usrTableObjectName.getFullOwner());
			stmt.setCharacter(3, column.getColumnName());
			stmt.setInt(4, nCapture);
			stmt.setInt(5, nDistKey);
			stmt.setInt(6, nLkp);
			stmt.setInt(7, nSeqNo);
			stmt.setInt(8, 0);
			stmt.setInt(9, nRRNColumn);
			exector.executeStatement(stmt);
		    }
		    else
		    {
			// In the literal path the column name has its quotes doubled, and on SQL Server the
			// table and column name literals get the N prefix while the owner literal does not.
			sAttSql =
				"insert into " +
						srpAtt +
						" ( rp_att_tbnm, rp_att_owner, rp_att_name, rp_att_rep, rp_att_key, " +
						"rp_att_lkup, rp_att_seq_no, rp_att_id, rp_att_flg )" +
						" values (" +
						sStartUnicodeString +
						"'" +
						usrTableObjectName.getName() +
						"','" +
						usrTableObjectName.getFullOwner() +
						"', " +
						sStartUnicodeString +
						"'" +
						sColumnNameValue +
						"', " +
						nCapture + ", " +
						nDistKey + ", " +
						nLkp + ", " +
						nSeqNo + ", " +
						"0, " + nRRNColumn + " )";

			exector.executeSql(
				sAttSql,
				1);
		    }
		}

		// Counted only after a successful insert.
		++m_numSourceColumns;
	    }
	    catch (GdbcSqlException e)
	    {
		Object args[] =
		{ m_sMetabaseOwner, rpAttObjectName.getFullOwner(),
			srcTable.getTableName(), sColumnNameValue, e.getMessage() };
		String sErrorMessage = omniMessages.smcInsertRpAttError(args);
		throw createLoggedException(sErrorMessage);
	    }
	}
    }

    /**
     * Runs only for Oracle servers capturing from logs internally. Request ids of the current
     * replication and sync requests are removed from the restart map by key, and each value left
     * is passed to deleteRequestId; an empty map returns at once.
     */
    private void updateRpRestart(SqlExecutor exector) throws OmniLoggedException
    {
	if (ServerProperties.isInternalCaptureFromLogs(m_sourceServer)
	&& m_sourceServer.isOracle())
	{
	    final OracleRestartTable restartTable = OracleRestartTable.createInstance(
		    exector.getGdbcConnection(),
		    m_sMetabaseOwner, null);

	    try
	    {
		HashMap<Integer, Integer> mapRestartRequests = restartTable.
			readAllRestartRequests();
		if (mapRestartRequests.size() == 0)
		{
		    return;
		}

		for (final Request request : m_arrayRequests)
		{
		    final int typeRequest = request.getRequestType();
		    if (typeRequest == Request.REP_REQUEST ||
			    typeRequest == Request.SYNC_REQUEST)
		    {
			final int nRequestId = request.getRequestNumber();
			mapRestartRequests.remove(Integer.valueOf(nRequestId));
		    }
		}

		final Integer[] restartRequests =
			mapRestartRequests.
				values().
				toArray(new Integer[0]);
		for (Integer restartRequest : restartRequests)
		{
		    restartTable.deleteRequestId(restartRequest);
		}
	    }
	    catch (GdbcSqlException e)
	    {
		Object args[] =
		{ e.getMessage() };
		String sErrorMessage = omniMessages.smcRemoveObsoleteRestart(
			args);
		throw createLoggedException(sErrorMessage);
	    }
	}
    }

    private void createShadowTable(SqlExecutor exector, UserTable userTable, RelInfo oldRelInfo) throws OmniLoggedException
    {
	// The old name comes from the prior rp_rel row when that row holds a non-empty name, and
	// otherwise equals the new name. A different old name is dropped first. Drop failures only log
	// warnings inside dropTable.
	final String sNewShadowTablename = userTable.getShadowTableName();
	String sOldShadowTablename = "";

	TableDDL tableSql = null;
	MvsDb2ShadowTableDDL mvsTableSql = null;
	GdbcConnection gdbcConn = exector.getGdbcConnection();
	GdbcDatabaseTypes gdbcTypes = gdbcConn.getDatabaseTypes();
	
	// The shadow table definition is fetched through OmniMetaData.getInstance() by the user
	// table's server id, not through m_metaData; on OS/390 it must be a DB2ShadowTable because of
	// the cast below and in dropTable.
	final OmniServer server=OmniMetaData.getInstance().getServer(userTable.getServerID());
	final OmniHost host=server.getParentHost();
	final ShadowTable shadowTable=OmniMetaData.getInstance().getShadowTable(host.getLabel(), server.getServerLabel(), userTable.getShadowTableName());
		
	if (oldRelInfo != null
		&& oldRelInfo.m_sShadowTablename != null
		&& oldRelInfo.m_sShadowTablename.length() != 0)
	{
	    sOldShadowTablename = oldRelInfo.m_sShadowTablename;
	}
	else
	{
	    sOldShadowTablename = sNewShadowTablename;
	}

	DbmsEntityName dbmsEntityName = m_metaInfo.getDbmsEntityName(sOldShadowTablename);
	if (!sOldShadowTablename.equals(sNewShadowTablename))
	{
	    dropTable(gdbcTypes, dbmsEntityName, shadowTable, userTable, exector, m_metaInfo, sOldShadowTablename);

	}

	// Drop the new shadow table also, in case it is left over from an earlier run,
	// so that the following CREATE TABLE does not fail
	dbmsEntityName = m_metaInfo.getDbmsEntityName(sNewShadowTablename);
	dropTable(gdbcTypes, dbmsEntityName, shadowTable, userTable, exector, m_metaInfo, sNewShadowTablename);		

	if (tableSql == null || (oldRelInfo != null
		&& (oldRelInfo.m_sShadowTablename != null
		&& !oldRelInfo.m_sShadowTablename.equals(sNewShadowTablename))))
	{
	    final DbmsEntityName dbmsEntityNameNew = m_metaInfo.getDbmsEntityName(sNewShadowTablename);

	    // The DDL builder choice matches dropTable, so the drop and create statements come from
	    // the same builder type.
	    if (m_dbmsType.isOS390())
	    {
		mvsTableSql = new MvsDb2ShadowTableDDL(gdbcTypes, dbmsEntityNameNew, m_dbmsVersion, (DB2ShadowTable)shadowTable, m_metaInfo, userTable.areColumnsInThisTableUnicode());
		tableSql = mvsTableSql;
	    }
	    else if (m_dbmsType.isUDB())
	    {
		tableSql = new UDBShadowTableDDL(gdbcTypes, dbmsEntityNameNew, m_dbmsVersion, shadowTable, m_metaInfo);
	    }
	    else if (m_dbmsType.isAS400())
	    {
		tableSql = new AS400ShadowTableDDL(gdbcTypes, dbmsEntityNameNew, m_dbmsVersion);
	    }
	    else if (m_dbmsType.isInformix())
	    {
		tableSql = new InformixShadowTableDDL(gdbcTypes, dbmsEntityNameNew, m_dbmsVersion);
	    }
	    else
	    {
		tableSql = new TableDDL(gdbcTypes, dbmsEntityNameNew, m_dbmsType, m_dbmsVersion);
	    }
	}

	// Columns must be added before getCreateTableSql builds the statement.
	defineShadowColumns(exector, shadowTable, userTable, tableSql);

	if (m_dbmsType.isSybase())
	{
	    tableSql.addCreateOption("lock datarows");
	}
	else if (m_dbmsType.isInformix())
	{
	    tableSql.addCreateOption("lock mode row");
	}

	//Create the shadow table
	try
	{
	    String sCreateTableSql = tableSql.getCreateTableSql();
	    Object sqlStmt[] =
	    { sCreateTableSql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sCreateTableSql,
		    6);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, sNewShadowTablename, e.getMessage() };
	    throw createLoggedException(omniMessages.smcCreateTableError(args));
	}

	// OS/390 creates its indexes below
	if (!m_dbmsType.isOS390())
	{
	    //Create a supporting index for the shadow table
	    try
	    {
		// The first index is unique when capture is from logs or the DBMS is SQL Server.
		final boolean bUniqueIndex =
			ServerProperties.isCaptureFromLogs(m_sourceServer) ||
				m_dbmsType.isMSSQL();
		String sCreateIndexSql =
			tableSql.getCreateIndexSql(1, false, bUniqueIndex);
		Object sqlStmt[] =
		{ sCreateIndexSql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sCreateIndexSql,
			6);
	    }
	    catch (GdbcSqlException e)
	    {
		Object[] args =
		{ m_sMetabaseOwner, sNewShadowTablename, e.getMessage() };

		throw createLoggedException(omniMessages.smcCreateIndexError(args));
	    }

	}

	// Create the indexes and update the system tables on OS/390
	String sSqlStmt = "";

	// On OS/390 the order is a unique first index, a non-unique second index, then three catalog
	// update statements from the DDL builder; sSqlStmt holds the statement that failed, for the
	// error message.
	if (m_dbmsType.isOS390())
	{
	    try
	    {
		sSqlStmt =
			mvsTableSql.getCreateIndexSql(1, false, true);
		Object sqlStmtIndex1[] =
		{ sSqlStmt };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmtIndex1));

		exector.executeSql(sSqlStmt,
			6);

		sSqlStmt = mvsTableSql.getCreateIndexSql(2, false, false);
		Object sqlStmtIndex[] =
		{ sSqlStmt };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmtIndex));

		exector.executeSql(sSqlStmt,
			6);

		sSqlStmt = mvsTableSql.getSysTablespaceUpdateSql();
		Object sqlStmt[] =
		{ sSqlStmt };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sSqlStmt,
			6);

		sSqlStmt = mvsTableSql.getSysTableUpdateSql();
		Object sqlStmtSysTable[] =
		{ sSqlStmt };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmtSysTable));

		exector.executeSql(sSqlStmt,
			6);

		sSqlStmt = mvsTableSql.getSysIndexUpdateSql();
		Object sqlStmtSysIndex[] =
		{ sSqlStmt };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmtSysIndex));

		exector.executeSql(sSqlStmt,
			6);
	    }
	    catch (GdbcSqlException e)
	    {
		Object[] args =
		{ sSqlStmt, e.getMessage() };
		throw createLoggedException(omniMessages.smcExeStatement(args));
	    }
	}
	// Execute any other statements needed for specific DBMSs
	else
	{
	    if (m_dbmsType.isAS400())
	    {
		try
		{
		    // AS/400 also gets a non-unique second index.
		    sSqlStmt = tableSql.getCreateIndexSql(2, false, false);
		    Object sqlStmtIndex[] =
		    { sSqlStmt };
		    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmtIndex));

		    exector.executeSql(sSqlStmt, 6);
		}
		catch (GdbcSqlException e)
		{
		    Object[] args =
		    { sSqlStmt, e.getMessage() };
		    throw createLoggedException(omniMessages.smcExeStatement(args));
		}
	    }
	}
    }

    /**
     * Builds a DDL object only to obtain DBMS-specific DROP syntax; a failed drop is logged as a
     * warning and does not stop the run.
     */
    private void dropTable(GdbcDatabaseTypes gdbcTypes, DbmsEntityName dbmsEntityName, ShadowTable shadowTable, 
	    UserTable userTable, SqlExecutor exector, MetabaseInfo metaInfo, String sShadowTablename) throws OmniLoggedException
    {
	MvsDb2ShadowTableDDL mvsTableSql = null;
	TableDDL tableSql = null;
	if (m_dbmsType.isOS390())
	{
	    mvsTableSql = new MvsDb2ShadowTableDDL(gdbcTypes, dbmsEntityName, m_dbmsVersion, (DB2ShadowTable)shadowTable, metaInfo, userTable.areColumnsInThisTableUnicode());
	    tableSql = mvsTableSql;
	}
	else if (m_dbmsType.isUDB())
	{
	    tableSql = new UDBShadowTableDDL(gdbcTypes, dbmsEntityName, m_dbmsVersion, shadowTable, metaInfo);
	}
	else if (m_dbmsType.isAS400())
	{
	    tableSql = new AS400ShadowTableDDL(gdbcTypes, dbmsEntityName, m_dbmsVersion);
	}
	else if (m_dbmsType.isInformix())
	{
	    tableSql = new InformixShadowTableDDL(gdbcTypes, dbmsEntityName, m_dbmsVersion);
	}
	else
	{
	    tableSql = new TableDDL(gdbcTypes, dbmsEntityName, m_dbmsType, m_dbmsVersion);
	}

	try
	{
	    String sDropSql = tableSql.getDropTableSql();
	    Object sqlStmt[] =
	    { sDropSql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));
	    LOG.logInfo(sDropSql);
	    exector.executeSql(sDropSql, 6);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    {
		    m_sMetabaseOwner,
		    sShadowTablename,
		    e.toString() };
	    LOG.logWarning(omniMessages.smcDropTableError(args));
	}

	// We have a table space specific to DB2 MVS
	if (m_dbmsType.isOS390())
	{
	    // On OS/390 the table space is dropped, where a failure only warns, and then recreated,
	    // where a failure is thrown; after a normal return the table space exists for the CREATE
	    // TABLE that follows.
	    try
	    {
		String sDropTblSpace = mvsTableSql.getDropTablespaceSql();
		Object sqlStmt[] =
		{ sDropTblSpace };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sDropTblSpace, 6);
	    }
	    catch (GdbcSqlException e)
	    {
		Object[] args =
		{ mvsTableSql.getDropTablespaceSql(), e.getMessage() };
		LOG.logWarning(omniMessages.smcDropTableSpecificError(args));
	    }

	    try
	    {
		// Recreate the table space again for reuse
		String sCreateTableSpaceSql = mvsTableSql.getCreateTablespaceSql();
		Object sqlStmt[] =
		{ sCreateTableSpaceSql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sCreateTableSpaceSql,
			6);
	    }
	    catch (GdbcSqlException e)
	    {
		Object[] args =
		{ mvsTableSql.getCreateTablespaceSql(), e.getMessage() };
		throw createLoggedException(omniMessages.smcCreateTableSpecificError(args));
	    }
	}					
    }

    /**
     * Adds the DBMS-specific bookkeeping columns, then each key column named by the shadow table
     * definition, with index constraint group 1.
     */
    private void defineShadowColumns(SqlExecutor exector,
	    ShadowTable shadowTable,
	    UserTable userTable,
	    TableDDL tableSql)
    throws OmniLoggedException
    {
	Column column = null;
	int colIdx = 0;

	if (m_arShadowColumns == null)
	{
	    if (m_dbmsType.isMSSQL())
	    {
		m_arShadowColumns = SQLSERVER_SHADOW_COLUMNS;
	    }
	    else if (m_dbmsType.isOracle())
	    {
		m_arShadowColumns = ORACLE_SHADOW_COLUMNS;
	    }
	    else if (m_dbmsType.isOS390())
	    {
		m_arShadowColumns = OS390_SHADOW_COLUMNS;
	    }
	    else if (m_dbmsType.isAS400())
	    {
		m_arShadowColumns = AS400_SHADOW_COLUMNS;
	    }
	    else if (m_dbmsType.isUDB())
	    {
		m_arShadowColumns = UDB_SHADOW_COLUMNS;
	    }
	    else if (m_dbmsType.isInformix())
	    {
		m_arShadowColumns = INFORMIX_SHADOW_COLUMNS;
	    }
	    else
	    {
		m_arShadowColumns = DEFAULT_SHADOW_COLUMNS;
	    }
	}

	for (colIdx = 0; colIdx < m_arShadowColumns.length; ++colIdx)
	{
	    boolean bDefaultValue = false;

	    // Columns with a default value string are flagged so the builder emits a default.
	    if (m_arShadowColumns[colIdx].m_sDefaultValue != null)
	    {
		bDefaultValue = true;
	    }

	    tableSql.addMetadataColumnDesc(m_arShadowColumns[colIdx],
		    bDefaultValue);
	}

	/*
	 * Shadow table key columns are taken from the shadow table definition
	 */

	String[] shadowKeys = null;
	try
	{
	    GdbcConnection gdbcConn = exector.getGdbcConnection();
	    GdbcDatabaseTypes gdbcTypes = gdbcConn.getDatabaseTypes();

	    // On Sybase and SQL Server, the session switches to the user table's catalog while key
	    // column types are resolved, then returns to the metabase catalog; only the SQL Server
	    // switch quotes the catalog name.
	    if (m_dbmsType.isSybase())
	    {
		Object sqlStmt[] =
		{ "use " + userTable.getTableCatalog() };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql("use " + userTable.getTableCatalog(),
			6);
	    }
	    else if (m_dbmsType.isMSSQL())
	    {
		Object sqlStmt[] =
		{ "use \"" + userTable.getTableCatalog() + "\"" };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql("use \"" + userTable.getTableCatalog() +
			"\"",
			6);
	    }

	    shadowKeys = shadowTable.getShadowTableKeys();

	    for (colIdx = 0; colIdx < shadowKeys.length; ++colIdx)
	    {
		// The key name from the shadow definition is looked up among the user table's columns.
		column = userTable.getColumn(shadowKeys[colIdx]);
		tableSql.addColumnDescWithIndexConstraint(column,
			gdbcConn,
			gdbcTypes,
			1);
	    }

	    if (m_dbmsType.isSybase() || m_dbmsType.isMSSQL())
	    {
		String sSql = "use " + m_metaInfo.getCatalog();
		Object sqlStmt[] =
		{ sSql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sSql, 6);
	    }
	}
	catch (GdbcSqlException e)
	{
	    String sColumnName = "";

	    // The column name is reported only when the failure happened inside the key loop. A
	    // failing use statement before the loop leaves column null, and a failing switch back
	    // leaves colIdx equal to the key count.
	    if (column != null && colIdx != shadowKeys.length)
	    {
		sColumnName = "\"" + column.getColumnName() + "\"";
	    }

	    Object[] args =
	    { m_metaInfo.getSchema(), shadowTable.getFullyQualifiedTablename(),
		    colIdx, sColumnName, e.getMessage() };
	    throw createLoggedException(omniMessages.smcShadDistKeyColsError(args));
	}
    }

    /**
     * Rebuilds the mirror table: drops, defines MIRROR_COLUMNS plus the user columns, creates,
     * grants insert to public, and adds the indexes.
     */
    private void createMirrorTable(SqlExecutor exector,
	    UserTable userTable,
	    RelInfo oldRelInfo,
	    boolean[] baDistKeys) throws OmniLoggedException
    {
	final String sNewMirrorTablename = userTable.getMirrorTableName();
	TableDDL tableSql = null;
	GdbcDatabaseTypes gdbcTypes = exector.getGdbcConnection().
		getDatabaseTypes();

	LOG.logSqlDebug("Defining mirror table for " +
		userTable.getFullyQualifiedTablename());

	/*
	 * Any old mirror table left around is useless
	 */

	if (oldRelInfo != null &&
		oldRelInfo.m_sMirrorTablename != null &&
		oldRelInfo.m_sMirrorTablename.length() != 0)
	{
	    dropMirrorTable(exector, sNewMirrorTablename);
	}

	if (tableSql == null || (oldRelInfo != null &&
		oldRelInfo.m_sMirrorTablename != null &&
		!oldRelInfo.m_sMirrorTablename.equals(
			sNewMirrorTablename)))
	{
	    if (oldRelInfo != null)
	    {
		LOG.logSqlDebug("Old mirror name is " +
			oldRelInfo.m_sMirrorTablename +
			" and new mirror name is " +
			sNewMirrorTablename);
	    }

	    final DbmsEntityName dbmsEntityName = m_metaInfo.getDbmsEntityName(
		    sNewMirrorTablename);
	    tableSql = new TableDDL(gdbcTypes, dbmsEntityName, m_dbmsType, m_dbmsVersion);
	}

	defineMirrorColumns(exector, userTable, tableSql, baDistKeys);

	// Drop the mirror table unless the old mirror table had the same name
	if (!(oldRelInfo != null &&
		oldRelInfo.m_sMirrorTablename != null &&
		sNewMirrorTablename.equals(
			oldRelInfo.m_sMirrorTablename)))
	{
	    // Together with the drop above, this drops the new mirror name at least once before CREATE
	    // in every case: no prior row, an empty or null prior name, a matching name, or a
	    // different one.
	    dropMirrorTable(exector, sNewMirrorTablename);
	}

	if (m_dbmsType.isSybase())
	{
	    // Only Sybase gets a lock option here; unlike shadow tables, Informix mirror tables get
	    // none.
	    tableSql.addCreateOption("lock datarows");
	}

	// Create the mirror table
	try
	{
	    String sQuerySql = tableSql.getCreateTableSql();
	    Object sqlStmt[] =
	    { sQuerySql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sQuerySql,
		    6);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, sNewMirrorTablename, e.getMessage() };
	    throw createLoggedException(omniMessages.smcCreateTableError(args));
	}

	/*
	 * Public must have insert privilege
	 */
	try
	{
	    // A grant failure is thrown and ends the run, unlike a drop failure.
	    String sQuerySql = tableSql.getGrantSql("insert", "public");
	    Object sqlStmt[] =
	    { sQuerySql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sQuerySql,
		    6);
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, sNewMirrorTablename, e.getMessage() };
	    throw createLoggedException(omniMessages.smcGrantPrivError(args));
	}

	// Create the first or only mirror table index
	try
	{
	    String sQuerySql =
		    tableSql.getCreateIndexSql(1, true, false);
	    Object sqlStmt[] =
	    { sQuerySql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sQuerySql,
		    6);

	    /*
	    * Create the second mirror table index when it has columns
	    * and the table has a shadow table
	    */

	    if (tableSql.getIndexColumnCount(2) > 0)
	    {
		// The second index needs distribution-key columns, which defineMirrorColumns places in
		// index group 2, and is built only when the table also has a shadow table; with no such
		// columns a warning is logged instead.
		if (userTable.hasShadow())
		{
		    String sIndex2SqlStmt =
			    tableSql.getCreateIndexSql(2, false, false);

		    Object args[] =
		    { sIndex2SqlStmt };
		    LOG.logSqlDebug(omniMessages.retSqlToExecute(args));

		    exector.executeSql(sIndex2SqlStmt,
			    6);
		}
	    }
	    else
	    {
		LOG.logWarning(
			"No suitable columns found; second mirror index " +
				"NOT created for table " +
				userTable.getFullyQualifiedTablename());
	    }
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { m_sMetabaseOwner, sNewMirrorTablename, e.getMessage() };
	    throw createLoggedException(omniMessages.smcCreateIndexError(args));
	}
    }

    /**
     * Drop failures never propagate. Every failed drop logs its native code at debug level, and
     * native error 3701 is kept out of the warning log.
     */
    private void dropMirrorTable(SqlExecutor exector, String sMirrorTablename)
	    throws OmniLoggedException
    {
	final DbmsEntityName dbmsEntityName = m_metaInfo.getDbmsEntityName(sMirrorTablename);
	final GdbcDatabaseTypes gdbcTypes =
		exector.getGdbcConnection().getDatabaseTypes();
	final TableDDL tableSql =
		new TableDDL(gdbcTypes, dbmsEntityName, m_dbmsType, m_dbmsVersion);

	try
	{
	    final String sQuerySql = tableSql.getDropTableSql();
	    Object sqlStmt[] =
	    { sQuerySql };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql(sQuerySql, 6);
	}
	catch (GdbcSqlException e)
	{
	    LOG.logDebug("Native Error code is: " + e.getNativeErrorCode());

	    // Native error 3701 is not reported as a warning
	    if (e.getNativeErrorCode() != 3701)
	    {
		Object[] args =
		{
			m_sMetabaseOwner,
			sMirrorTablename,
			e.toString() };
		LOG.logWarning(omniMessages.smcDropTableError(args));
	    }
	}
    }

    /**
     * True when the server captures changes through CDC; mirror tables are not kept then.
     */
    private boolean usesCDC()
    {
	return (ServerProperties.isCaptureFromCdc(m_sourceServer));
    }

    /**
     * MIRROR_COLUMNS come first, then every user column in sequence-number order. Distribution-key
     * columns go into index group 2, which createMirrorTable's second index reads.
     */
    private void defineMirrorColumns(SqlExecutor exector, UserTable userTable,
	    TableDDL tableSql,
	    boolean[] baDistKeys)
    throws OmniLoggedException
    {
	int colIdx = 0;
	int nColOrdinal = 0;
	Column column = null;
	LOG.logSqlDebug("Defining columns for mirror table for " +
		userTable.getFullyQualifiedTablename());

	for (colIdx = 0; colIdx < MIRROR_COLUMNS.length; ++colIdx)
	{
	    boolean bDefaultValue = false;
	    if (MIRROR_COLUMNS[colIdx].m_sDefaultValue != null)
	    {
		bDefaultValue = true;
	    }

	    tableSql.addMetadataColumnDesc(MIRROR_COLUMNS[colIdx],
		    bDefaultValue);
	}

	/*
	 * Mirror table columns are generated from all columns as far as this
	 * source table is concerned
	 */

	Column[] metaColumns = userTable.getColumnsSortedBySeqNo();
	int numCols = metaColumns.length;
	try
	{
	    GdbcConnection gdbcConn = exector.getGdbcConnection();
	    GdbcDatabaseTypes gdbcTypes = gdbcConn.getDatabaseTypes();

	    if (m_dbmsType.isSybase())
	    {
		String sQuerySql = "use " + userTable.getTableCatalog();
		Object sqlStmt[] =
		{ sQuerySql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sQuerySql, 6);
	    }
	    else if (m_dbmsType.isMSSQL())
	    {
		String sQuerySql =
			"use \"" + userTable.getTableCatalog() + "\"";
		Object sqlStmt[] =
		{ sQuerySql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sQuerySql, 6);
	    }

	    for (colIdx = 0; colIdx < numCols; ++colIdx)
	    {
		column = metaColumns[colIdx];
		nColOrdinal = column.getColumnOrdinal();
		// baDistKeys is indexed by ordinal minus one, so an ordinal of 0 or above the column count
		// throws ArrayIndexOutOfBoundsException.
		if (baDistKeys[nColOrdinal - 1])
		{
		    tableSql.addColumnDescWithIndexConstraint(column,
			    gdbcConn, gdbcTypes, 2);
		}
		else
		{
		    tableSql.addColumnDesc(column, gdbcConn, gdbcTypes);
		}
	    }

	    if (m_dbmsType.isSybase() || m_dbmsType.isMSSQL())
	    {
		String sQuerySql = "use " + m_metaInfo.getCatalog();
		Object sqlStmt[] =
		{ sQuerySql };
		LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

		exector.executeSql(sQuerySql, 6);
	    }
	}
	catch (GdbcSqlException e)
	{
	    String sColumnName = "";

	    // colIdx < numCols shows the failure came from a user column rather than from a use
	    // statement.
	    if (column != null && colIdx < numCols)
	    {
		sColumnName = "\"" + column.getColumnName() + "\"";
	    }

	    Object[] args =
	    { m_metaInfo.getSchema(), userTable.getMirrorTableName(), colIdx,
		    sColumnName, e.getMessage() };
	    throw createLoggedException(omniMessages.smcMirrorTableColsError(args));
	}
    }

    /**
     * Returns one flag per column, indexed by ordinal minus one. Distribution keys from all
     * mappings of this table are merged, skipping mappings with journalling on when the table has
     * a shadow table; if none are found, the primary key columns are used. Example: with 5 columns
     * and mapping keys {1,3} and {3,4}, the result is true, false, true, true, false.
     */
    private boolean[] getTableDistributionKeys(UserTable userTable)
    {
	final boolean[] baDistKeys = new boolean[userTable.getColumnCount()];
	boolean foundKeys = false;

	LOG.logSqlDebug("Looping through all mappings looking for suitable key for table " +
		userTable.getFullyQualifiedTablename());

	for (final TgtTableMap tgtTableMap : m_arrayTgtMappings)
	{
	    final UserTable mapTable = tgtTableMap.getSourceTable();
	    if (mapTable != null && mapTable.equals(userTable) &&
		(!userTable.hasShadow() || !tgtTableMap.isJournallingOn()))
	    {
		final int[] distKeys = tgtTableMap.getSourceColumnDistKeys();

		LOG.logSqlDebug("Number of dist keys found is " +
			distKeys.length);
		if (distKeys.length > 0)
		{
		    foundKeys = true;
		}

		for (int distKey : distKeys)
		{
		    baDistKeys[distKey - 1] = true;
		}

	    }
	}

	// With no keys from the mappings or the primary key, all flags stay false and only a warning
	// is logged.
	if (!foundKeys)
	{
	    LOG.logWarning("No dist keys found - looking for primary keys for table " +
		    userTable.getFullyQualifiedTablename());
	    final Column[] pKeys = userTable.getKeyColumns();
	    int ordinal;
	    if (pKeys != null && (pKeys.length != 0))
	    {
		for (Column pKey : pKeys)
		{
		    ordinal = pKey.getColumnOrdinal();
		    LOG.logSqlDebug("Column " + pKey.getColumnName() +
			    " is key - ordinal is " + ordinal);
		    baDistKeys[ordinal - 1] = true;
		}
	    }
	    else
	    {
		LOG.logWarning("No suitable keys were found for table " +
			userTable.getFullyQualifiedTablename());
	    }
	}

	return baDistKeys;
    }

    /**
     * Determine if this column is the result of an expression.
     * Exclude columns that are also dist keys.
     */

    private boolean isExpressionColumn(Column column,
	    UserTable userTable,
	    boolean[] keyList)
    {
	boolean bKey = false;
	// Matches by column name against the always-capture columns; a null list means no column
	// qualifies.
	final Column[] capturedColumns = userTable.getAlwaysCaptureColumns();

	if (capturedColumns == null)
	{
	    return false;
	}

	for (Column capturedColumn : capturedColumns)
	{
	    if (capturedColumn.
		    getColumnName().
		    equals(column.getColumnName()))
	    {
		// A captured key column does not count as an expression column.
		if (!keyList[column.getColumnOrdinal() - 1])
		{
		    return true;
		}

		bKey = true;
	    }
	}

	return false;
    }

    /**
     * Checks only the requests the metadata returns for this server, not m_arrayRequests; any one
     * of the six tested flags in any request makes a change in scope possible. The flag array must
     * have at least six elements.
     */
    private boolean isChangeInScopePossible(UserTable userTable)
    {
	final Request[] requests =
		m_metaData.
			getReplRequestsForSourceServer(m_sourceServer.getServerId());

	if (requests == null)
	{
	    return false;
	}

	for (Request request : requests)
	{
	    final boolean[] bCaptureAllColumns =
		    m_metaData.isCaptureAllColumnsCondition(request, m_sourceServer, userTable);
	    if (bCaptureAllColumns[3] ||
		    bCaptureAllColumns[0] ||
		    bCaptureAllColumns[1] ||
		    bCaptureAllColumns[4] ||
		    bCaptureAllColumns[2] ||
		    bCaptureAllColumns[5])
	    {
		return true;
	    }
	}

	return false;
    }

    /**
     * Loads the owner, the mappings and the requests; a server with no source mappings raises an
     * exception before any metabase change.
     */
    private void initialize()
	    throws OmniLoggedException
    {

	m_sMetabaseOwner = m_sourceServer.getMetabaseInfo().getOwner();
	final String sServerLabel =
		m_sourceServer.getServerLabel();

	final List<TgtTableMap> listMappings =
		m_metaData.getTgtTableMap(m_sourceServer.getParentHost().getLabel(), sServerLabel);
	m_arrayTgtMappings = listMappings.toArray(m_arrayTgtMappings);

	final List<TgtTableMap> listTgtMappings =
		m_metaData.getTgtTableMapForTarget(m_sourceServer.getParentHost().getLabel(), sServerLabel);
	m_arrayTgtMappingsForTarget = listTgtMappings.toArray(m_arrayTgtMappingsForTarget);

	// Only source mappings are checked, so a server with target mappings alone still fails here.
	if (m_arrayTgtMappings.length == 0)
	{
	    Object[] args =
	    { sServerLabel };
	    throw createLoggedException(omniMessages.smcNoSourceTables(args));
	}

	final Request[] requests =
		m_metaData.getReplRequestsForSourceServer(m_sourceServer.getServerId());
	if (requests != null)
	{
	    m_arrayRequests = requests;
	}
    }

    /**
     * Connects as the replication user, retrying only lost-connection and timeout errors with a 15
     * second wait. With the default 12 retries that is up to 13 attempts and 12 waits, 180 seconds
     * of waiting; with retries disabled there is one attempt. Other errors fail immediately as
     * logged exceptions. On success autocommit is switched on, so each statement is committed as
     * it runs.
     */
    private GdbcConnection connectToDatabase(OmniServer server) throws OmniLoggedException,
    GdbcSqlException
    {
	GdbcConnection gdbcConn = null;

	DBMSUser repUser = m_sourceServer.getReplicationUser();
	if (repUser == null)
	{
	    Object[] args =
	    { m_sourceServer.getServerLabel() };
	    throw createLoggedException(omniMessages.smcNorepUserId(args));
	}

	try
	{	    
	    URLItf url = server.getServerURL();
	    int nCounter = 0;
	    final String iaspName = server.getASPGRPName();
	    // One connection object is created, and only its connect call is repeated.
	    gdbcConn = GdbcConnectionFactory.getNewConnection(url, m_sourceServer.getEncryptionProperties());

	    Object[] args =
	    { gdbcConn.getConnectStr() };
	    LOG.logInfo(omniMessages.smcConnectUsingUrl(args));
	    args = new Object[]{server.getServerLabel(), repUser.getUserId()};
	    LOG.logInfo(omniMessages.smcConnectingAs(args));

	    // If m_nDbConnectMaxRetries is -1, try only once; otherwise retry
	    // up to m_nDbConnectMaxRetries times after the initial attempt.
	    final int DbConnectMaxRetries = (m_nDbConnectMaxRetries == -1)
	    ? 1 : (m_nDbConnectMaxRetries + 1);
	    while (nCounter < DbConnectMaxRetries)
	    {
		try
		{
		    nCounter++;
		    gdbcConn.connect(repUser.getUserId(), repUser.getPassword());
		    // Connection to iASP
		    if ((m_dbmsType.isAS400()) && (iaspName != null) && (!iaspName.trim().isEmpty())){
		    	// For AS/400 with a non-blank iASP group name, the group is set on the underlying
		    	// system object right after connecting.
		    	AS400JDBCConnection ibmiJDBCConnecton=(AS400JDBCConnection)gdbcConn.getJdbcConnection();
		    	AS400 as400System=ibmiJDBCConnecton.getSystem();
		    	as400System.setIASPGroup(iaspName);
		    }
		    
		    break;
		}
		catch (GdbcSqlException e)
		{
		    // Any error other than a lost connection or a timeout fails at once
		    if (!e.hasLostConnectionError()
		    && !e.hasTimeoutError())
		    {
			Object[] arg =
			{ e.toString() };
			throw createLoggedException(omniMessages.smcConnectError(arg));
		    }

		    // With retries disabled, the transient error leaves unchanged and the outer catch
		    // rethrows it raw.
		    if (m_nDbConnectMaxRetries == -1)
		    { // No retry
			throw e;
		    }

		    // Try again
		    if (nCounter < DbConnectMaxRetries)
		    {
			try
			{
			    Object[] argo =
			    { nCounter + "" };
			    LOG.logInfo(
			    omniMessages.smcRetry(argo));
			    // Waits 15 seconds before the next attempt; an interrupt ends the retries with a
			    // logged connect error.
			    Thread.sleep(15000);
			}
			catch (InterruptedException except)
			{
			    Object[] arg =
			    { except.toString() };
			    throw createLoggedException(omniMessages.smcConnectError(
				    arg));
			}

			continue;
		    }
		    // After the last try, report the error
		    throw e;
		}
		catch (AS400SecurityException except)
		{
		    // Handle the IBM-specific errors.
		    Object[] arg =
		    { except.toString() };
		    throw createLoggedException(omniMessages.smcConnectError(arg));
		}
		catch (ErrorCompletingRequestException except)
		{
		    Object[] arg =
		    { except.toString() };
		    throw createLoggedException(omniMessages.smcConnectError(arg));
		}
		catch (InterruptedException except)
		{
		    Object[] arg =
		    { except.toString() };
		    throw createLoggedException(omniMessages.smcConnectError(arg));
		}
		catch (IOException except)
		{
		    Object[] arg =
		    { except.toString() };
		    throw createLoggedException(omniMessages.smcConnectError(arg));
		}
		catch (PropertyVetoException except) {
				Object[] arg =
				    { except.toString() };
				throw createLoggedException(omniMessages.smcConnectError(
					arg));
		}
	    }

	    gdbcConn.setAutoCommit(true);

	    args = new Object[]{gdbcConn.getDatabaseMetadata().getDriverVersion()};

	    LOG.logInfo(omniMessages.smcJdbcDriverVersion(args));

	    return gdbcConn;
	}
	catch (GdbcSqlException e)
	{
	    // After the final retry the rethrown error arrives here and is wrapped, except when
	    // retries are disabled; failures of setAutoCommit or of the driver version query take the
	    // same path.
	    if (m_nDbConnectMaxRetries == -1
	    && (e.hasLostConnectionError() || e.hasTimeoutError()))
	    {
		throw e;
	    }

	    Object args[] =
	    { e.toString() };
	    throw createLoggedException(omniMessages.smcConnectError(args));
	}
	
    }

    /**
     * Close failures become logged exceptions, which execute's finally block ignores.
     */
    private static void closeDatabaseConnection(GdbcConnection gdbcConn)
	    throws OmniLoggedException
    {
	try
	{
	    LOG.logInfo("Disconnecting from server " + gdbcConn.getServer());
	    gdbcConn.close();
	}
	catch (GdbcSqlException e)
	{
	    Object[] args =
	    { e.toString() };
	    throw createLoggedException(omniMessages.smcDisconnectError(args));
	}
    }

    private void initializeConnection(SqlExecutor exector) throws GdbcSqlException
    {
	if (m_sourceServer.isSybase() || m_sourceServer.isMSSQL())
	{
	    Object sqlStmt[] =
	    { "set quoted_identifier on" };
	    LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));

	    exector.executeSql("set quoted_identifier on", 6);
	}
    }

    /**
     * Parses the value as GMT with pattern yyyyMMddHHmmss and formats it in the default locale and
     * time zone; if parsing fails, a warning is logged and the input is returned unchanged.
     */
    private static String convertRPGmtTimestampToLocalTimestamp(String sRpGmtTimestamp)
    {
	String sLocalTimestamp = sRpGmtTimestamp;
	try
	{
	    final SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    simpleFormatter.setTimeZone(TimeZone
		    .getTimeZone("GMT"));
	    Date dateModelTimestamp = simpleFormatter.parse(sRpGmtTimestamp);

	    DateFormat formatter = DateFormat.getDateTimeInstance();

	    sLocalTimestamp = formatter.format(dateModelTimestamp);
	}
	catch (ParseException e)
	{
	    Object[] args =
	    { sRpGmtTimestamp, e.toString() };
	    LOG.logWarning(omniMessages.
		    smcParseTimestampWarn(args));
	}
	return sLocalTimestamp;
    }

    /**
     * Skipped when data in queues is permitted. Otherwise a non-empty queue for this server aborts
     * with a SqlModelCreatorException naming the model version and name, which execute logs.
     */
    private void checkQueues(GdbcConnection gdbcConn) throws SqlModelCreatorException, OmniLoggedException, GdbcSqlException
    {
	if (m_bPermitDataInQueues)
	{
	    return;
	}

	QueueHandlerIF checkQueue = QueueFactory.getQueueHandler(m_sourceServer);
	if (checkQueue.isQueueEmpty(gdbcConn))
	{
	    return;
	}
	Object[] args =
	{ m_sourceServer.getLabel(), m_metaData.getModelInfo().getModelVersion(), m_metaData.getModelInfo().getModelName() };
	String sMsg = omniMessages.smcQueuesNotEmpty(args);

	throw new SqlModelCreatorException(sMsg);
    }
    
    /**
     * Logs at creation, so execute need not log again. Returning the exception rather than
     * throwing it lets callers write throw createLoggedException(...), which tells the compiler
     * that the path ends there.
     */
    private static OmniLoggedException createLoggedException(String sError)
    {
        LOG.logError(sError);
        return new OmniLoggedException(sError);
    }
}
