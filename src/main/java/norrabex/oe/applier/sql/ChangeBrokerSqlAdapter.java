/*
 * Adapts a change-apply broker to a SQL target. Each incoming DataRow is wrapped in one kind of
 * SqlApplierRow (truncate, shadow-protected, journal or unprotected), chosen from the table
 * mapping, server and request options. The row is then handed to the SQL driver, which either
 * executes it at once or holds it in a named batching context. The expected order is open,
 * beginTransaction, then createApplierRow and applyRow for each row, then endTransaction,
 * completeUnitOfWork or backoutUnitOfWork, and finally close or terminate. After each driver call,
 * the rows it reports as executed are kept in m_lastExecutedRows and counted as applied or skipped
 * in the per-transaction statistics, which getSegmentFinalStatistics hands out and then resets.
 */
package norrabex.oe.applier.sql;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeBrokerAdapterIF;
import norrabex.oe.applier.base.ProtectedResolutionType;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.base.State;
import norrabex.oe.sqlsupport.ShadowSqlStatementCache;
import norrabex.oe.sqlsupport.ShadowSqlTable;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.TargetServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ChangeBrokerSqlAdapter extends BrokerSqlAdapter implements ChangeBrokerAdapterIF {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ChangeBrokerSqlAdapter.class);

    /**
     * Built once in the constructor around a collision resolver chosen by the protected resolution
     * type, and shared by every ProtectedRow this adapter creates.
     */
    private final ProtectionHandler m_protectionHandler;
    /**
     * Set by each beginTransaction and passed into TruncateRow and UnprotectedRow, so it reflects
     * the transaction current when the row was created.
     */
    private ChangeApplyMode m_applyMode;
    /**
     * Keyed by target table name and holding only shadow-protected tables; built on the first
     * successful open and kept across reopens until terminate sets it back to null.
     */
    private Map<String,ShadowSqlTable> m_mapTgtShadowTables = null;
    /**
     * Stays null when there are no shadow-protected tables or the server allows no prepared
     * statements.
     */
    private ShadowSqlStatementCache m_cacheProtectedStmts = null;
    /**
     * Rebuilt on every successful open; null when no mapping is prepared or the server's maximum
     * prepared statements is zero or less.
     */
    private PreparedStatementCache m_PreparedStatementCache = null;
    /**
     * Rows the driver reported as executed by the most recent apply or flush; null means none, and
     * getExecutedRows turns that into an empty array.
     */
    private ApplierRow[] m_lastExecutedRows = null;
    /**
     * Created by beginTransaction and read without a null check by applyRow and the retrieve
     * methods, so a transaction must be begun before any row is applied.
     */
    private SegmentFinalStatistics m_transStatistics = null;

    // This is the key used when the default context is used with the SqlDriver methods.
    // It is just some static value to hold the default context and does not matter what string we
    // choose here.
    private final String DEFAULT_CONTEXT = "default";

    public ChangeBrokerSqlAdapter(OmniServer tgtServer, Request request, OeComponentIF applier, Map<String, SqlTargetTable> mapTgtTables, 
    			ProtectedResolutionType protectedResolutionType, boolean bDisallowBatching, int nMaxActiveUpdateStmts, int nNumUpdateStmtsToMonitor, int nBatchSize) {
    	// The two update-statement limits are stored right after the base constructor runs, so
    	// they are set before createApplierRow or createPreparedStmtCache reads them.
    	super(tgtServer, request, applier, mapTgtTables, nBatchSize);
    	m_nNumUpdateStmtsToMonitor = nNumUpdateStmtsToMonitor;
    	m_nMaxActiveUpdateStmts = nMaxActiveUpdateStmts;
    	ProtectedCollisionResolver collisionResolver = ProtectedCollisionResolver.createInstance(protectedResolutionType, this);
    	m_protectionHandler = new ProtectionHandler(tgtServer, request, collisionResolver, applier);
    	// When batching is disallowed it stays off; otherwise the default comes from the target
    	// server's batch-to-apply property.
    	if (bDisallowBatching) {
    		m_bDefaultBatching = false;
    	} else {
    		setDefaultForBatching();
    	}

    	m_sqlDriver = createSqlDriver(true);
    	m_sqlKeepAlive = createSqlKeepAlive();

    	// we now determine the default prepare value once since it never changes.
    	setDefaultStatementType();
    }

    @Override
    public boolean open() {
    	// Clears rows left over from a previous connection before reopening.
    	m_lastExecutedRows = null; 
    	boolean bOpen = super.open();

    	// Shadow tables and the protected statement cache are built only once per lifetime,
    	// because the map is non-null after the first successful open.
    	if (bOpen && (m_mapTgtShadowTables == null)) {
    		m_mapTgtShadowTables = createAllTargetShadowTables();
    		m_cacheProtectedStmts = createStatementCache();
    	}

    	if (bOpen) {
    		// Runs after the protected cache exists, because whether m_cacheProtectedStmts is null
    		// is passed into the new prepared statement cache.
    		m_PreparedStatementCache = createPreparedStmtCache();
    		createJournalContext();
    		// applyRow uses this default context for every row that is not a batched insert.
    		m_sqlDriver.createNamedContext(DEFAULT_CONTEXT);
    	}

    	if (bOpen && (m_sqlKeepAlive != null)) {
    		// update the keep alive mechanism with the new underlying connection
    		m_sqlKeepAlive.setSqlApplyConnection(m_sqlDriver.getSqlConnection());
    	}

    	return bOpen;
    }

    @Override	
    public void beginTransaction(String sTransactionId, ChangeApplyMode applyMode) {
    	m_applyMode = applyMode;
    	m_transStatistics = new SegmentFinalStatistics(sTransactionId);
    }

    @Override
    public ApplierRow createApplierRow(DataRow dataRow) throws ApplyInterruptionException {
		// A row with update 2 or delete 3 normally uses prepared statements. For example, take a
		// prepared mapping, a server maximum of 50 prepared statements, unchanged non-null keys,
		// not all columns captured, no shadow table and a maximum of 0 active update statements:
		// bUnprepared ends true. With a maximum of 10, the update statement cache is used with the
		// row's update identifier instead.
		SqlTargetTable tgtTable = m_mapTargetTables.get(dataRow.getTableName());
		String sTTMId = dataRow.getTargetTableMappingID();
		int nOpType = dataRow.getRowOperation();
		
		// A row whose table is not in the mappings is logged and fails with IllegalStateException
		// rather than an apply error.
		if (tgtTable == null) {
		    Object args[] = {dataRow.getTableName()};
		    String sMsg = omniMessages.targetTableNotInMappings(args);
		    LOG.logError(sMsg);
		    throw new IllegalStateException(sMsg);
		}
		
		TgtTableMap tableMapping = tgtTable.getTgtTableMap(sTTMId);
		UserTable userTable = tgtTable.getUserTable();
		boolean bUnprepared = m_bDefaultUnpreparedStmts;
		boolean bUseUpdateStmtCache = false;
		boolean bUpdateAllColumns = false;
		if (OmniLogger.isSqlDebugLogging()) {
		    LOG.logInfo("DBG: table mapping option use prepared = " + tableMapping.isPrepared());
		    LOG.logInfo("DBG: global server option unprepared = "+ bUnprepared);
		    LOG.logInfo("DBG: max active update statements = "+ m_nMaxActiveUpdateStmts);
		}
		// A mapping that is not prepared forces unprepared statements even when the server default
		// allows preparing.
		if (!tableMapping.isPrepared()) {
		    bUnprepared = true;
		}
		// operation types 2 and 3: update and delete
		if (!bUnprepared && (nOpType == DataRow.ROWOP_UPDATE || nOpType == DataRow.ROWOP_DELETE) && !tableMapping.isJournallingOn()) {
		    // This key check is skipped for journalling mappings, which keep the prepared choice.
		    if(SqlApplierRow.rowKeysContainNullOrChangedValues(tgtTable, dataRow)) {
				// keys contain either changed values or a NULL, so unprepared statements should be used.
				bUnprepared = true;
				if (OmniLogger.isSqlDebugLogging()) {
				    LOG.logInfo("DBG: keys contain NULL or changed values, not using prepared statement");
				}
		    }
		}
		if (!bUnprepared) {
		    if(nOpType == DataRow.ROWOP_UPDATE){
				// The row is flagged to update all columns only when all columns count as captured
				// and the target has at most 150 columns; otherwise the outcome depends on the
				// active update statement limit.
				if(isAllColumnsCaptured(tableMapping, userTable) && tableMapping.getTgtColumnCount() <= 150){
				    bUpdateAllColumns = true;
				} else {
				    if(m_nMaxActiveUpdateStmts != 0) {
				    	bUseUpdateStmtCache = true;
				    } else {
						bUseUpdateStmtCache = false;
						bUnprepared = true;
				    }
				}
		    }
		}
		if (OmniLogger.isSqlDebugLogging()) {
		    LOG.logInfo("DBG: update cache flag is " + bUseUpdateStmtCache + " prepare flag is "+ bUnprepared);
		}
		String sTransId = dataRow.getTransactionInfo().getTransaction().getTranId();
		SqlApplierRow applierRow;
		// operation type 6: truncate
		if ((nOpType == DataRow.ROWOP_TRUNCATE) && !tableMapping.isJournallingOn()) {
		    bUnprepared = true;
		    applierRow = new TruncateRow(sTransId, dataRow, tgtTable, m_dbmsDependData, bUnprepared, m_applyMode);
			if (userTable.hasShadow()) {
	        	 ShadowSqlTable tgtShadowTable = m_mapTgtShadowTables.get(tgtTable.getTableName());
	        	 ((TruncateRow) applierRow).setShadowTable(tgtShadowTable);
		    }
		} else if (userTable.hasShadow()) {
		    ShadowSqlTable tgtShadowTable = m_mapTgtShadowTables.get(tgtTable.getTableName());
		    // A shadow-protected row is built even when bUnprepared is true; it gets the
		    // protection handler and the prepared statement cache.
		    applierRow = new ProtectedRow(sTransId, dataRow, tgtTable, m_dbmsDependData, bUnprepared, tgtShadowTable, m_protectionHandler, m_PreparedStatementCache); 
		    if (bUseUpdateStmtCache) {
	    		applierRow.setUpdateStmtIdentifier(dataRow.getUpdateIdentifier());
	    		applierRow.setUpdateStmtActive(true);
	    	}
	    	applierRow.setUpdateAllColumns(bUpdateAllColumns);
		    
		    // Marks this shadow table as most recently used; a SqlException is turned into an
		    // ApplyInterruptionException carrying the SQL error.
		    if (m_cacheProtectedStmts != null) {
			try {
			    m_cacheProtectedStmts.updateMRU(tgtShadowTable);
			} catch (SqlException e) {
			    ApplyError applyError = new SqlApplyError(e.getGdbcException());
			    throw new ApplyInterruptionException(applyError);
			}
		    }
		} else {
		    if (tableMapping.isJournallingOn()){
		    	// Journal rows ignore the update-all and statement-cache flags computed above.
		    	applierRow = new JournalRow(sTransId, dataRow, tgtTable, m_dbmsDependData, bUnprepared, m_PreparedStatementCache);
		    } else {
		    	applierRow = new UnprotectedRow(sTransId, dataRow, tgtTable, m_dbmsDependData,
						bUnprepared, m_applyMode, m_PreparedStatementCache, m_request, m_tgtServer);
		    	applierRow.setUpdateAllColumns(bUpdateAllColumns);
		    	if (bUseUpdateStmtCache) {
			    	applierRow.setUpdateStmtIdentifier(dataRow.getUpdateIdentifier());
			    	applierRow.setUpdateStmtActive(true);
		    	}
		    }
		}
		// Only prepared rows touch the prepared cache; truncates were forced unprepared, so they
		// skip it.
		if (m_PreparedStatementCache != null && !bUnprepared) {
		    try {
		    	m_PreparedStatementCache.updateMRU(tgtTable, sTTMId, nOpType, applierRow);
		    } catch (SqlException e) {
			    ApplyError applyError = new SqlApplyError(e.getGdbcException());
			    throw new ApplyInterruptionException(applyError);
			}
		}
		return applierRow;
    }

    @Override
    public void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException {
    	// add the row to driver and have it determine if the row should be batched or executed
    	// immediately
    	String sContext = DEFAULT_CONTEXT;
    	SqlApplierRow sqlApplierRow = (SqlApplierRow)applierRow;
    	try {
    		m_lastExecutedRows = null;
    		// The row is counted as attempted before execution, so it appears in the statistics
    		// even if the driver throws.
    		m_transStatistics.incrementAttemptedRow(applierRow.getDataRow().getSize());
    		// we need to get the context from the row to know how to execute the row with the SqlDriver
    		// if the row is batched
    		// Note sContext should either be DEFAULT_CONTEXT or a fully qualified table name
    		if (sqlApplierRow.isBatchingInserts()) {
        		// Batched inserts run in a context named by the fully qualified table name, so the
        		// executed rows must be read back from that same context.
        		sContext = applierRow.getTargetTable().getUserTable().getFullyQualifiedTablename();	
    		}

    		m_sqlDriver.execute(sqlApplierRow, sContext);
    	} finally {
    		// Runs even when execute throws, so rows the driver already completed are still
    		// tallied and exposed.
    		retrieveLastExecutedRowsFromDriver(sContext);
    	}
    }

    @Override
    public void endTransaction(String sTransactionId, BAExchangeArea baex) throws ApplyInterruptionException {
    	// execute any remaining batched rows
    	executeAllBatchedRows();
    }

    @Override
    public ApplierRow[] getExecutedRows() {
    	if (m_lastExecutedRows == null) {
    		// The empty array is stored, so repeated calls return the same array until the next
    		// reset.
    		m_lastExecutedRows = new ApplierRow[0];
    	}
    	
    	return m_lastExecutedRows;
    }

    @Override
    public void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
    	// Batched rows are flushed and tallied before the base class completes the unit of work.
    	executeAllBatchedRows();
    	super.completeUnitOfWork();

    	if (m_transStatistics != null) {
	    	// Statistics are flagged as available only if at least one row was attempted.
	    	if (m_transStatistics.getAttemptedRowCount() > 0) {
	    		baex.setFinalSegmentStatsAvailable();
	    	}
    	}
    }

    @Override
    public void executeKeepAlive() throws ApplyInterruptionException { 
    	super.executeKeepAlive();
    }

    @Override
    public void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
    	m_lastExecutedRows = null; 
    	// With a closed connection the method returns early: statistics are not converted and the
    	// base backout is not called.
    	if (!m_sqlDriver.getSqlConnection().isOpen()) {
    		// nothing to do if the connection is no longer open.
    		return;
    	}

    	// The component reports that it is waiting on the DBMS while batches are cleared, and the
    	// old state is restored even if clearing throws.
    	State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS);
    	try {
    		m_sqlDriver.clearAllBatchedRows();
    	} finally {
    		m_applier.setComponentState(oldState);
    	}

    	if (m_transStatistics != null) {
	    	if (m_transStatistics.getAttemptedRowCount() > 0) {
		    	// the backout is being done by rollback, rather than backout statements
		    	// so we are not increasing the _backout_ statistic
		    	m_transStatistics.convertAppliedToSkipped();
		    	baex.setFinalSegmentStatsAvailable();
	    	}
    	}

    	super.backoutUnitOfWork();
    }

    @Override
    public SegmentFinalStatistics[] getSegmentFinalStatistics() {
    	// Returns the current statistics and replaces them with a fresh object for the same
    	// segment id, so each call reports only what happened since the previous call.
    	SegmentFinalStatistics[] stats = {m_transStatistics};
    	m_transStatistics = new SegmentFinalStatistics(m_transStatistics.getSegmentId());
    	return stats;
    }

    @Override
    public void notifyEvent(ApplierTasks task) throws ApplyInterruptionException {
    	// This adapter supports no applier task events, so every notification is logged and
    	// rejected.
    	String sMsg = omniMessages.sqlUnknownApplierTasks(null);
    	LOG.logError(sMsg);
    	throw new ApplierRuntimeException(sMsg);
    }

    @Override
    public void close() {
    	m_lastExecutedRows = null;
    	super.close();
    }

    @Override
    public void terminate() {
    	m_lastExecutedRows = null;
    	// Close failures on individual shadow tables are ignored so the remaining tables and
    	// caches are still released.
    	if (m_mapTgtShadowTables != null) {
    		// close all the shadow tables
    		Collection<ShadowSqlTable> collShadTables = m_mapTgtShadowTables.values();
		    for (ShadowSqlTable table : collShadTables) {
				if (table != null) {
				    try {
				    	table.close();
				    } catch (SqlException e) {
				    	// just ignore
				    }
				}
    		}
		    // Clearing the map makes the next successful open rebuild the shadow tables and the
		    // protected cache.
		    m_mapTgtShadowTables = null;
    	}

    	m_cacheProtectedStmts = null;
    	if (m_PreparedStatementCache != null) {
    		m_PreparedStatementCache.terminate();
    		m_PreparedStatementCache = null;
    	}

    	// Resources owned by this class are released before close and the base class terminate
    	// run.
    	close();
    	super.terminate();
    }

    @Override
    public void closeFilesForResync() {
    }

    @Override
    public void openFilesForResync() {
    }

    private void setDefaultForBatching() {
    	m_bDefaultBatching = TargetServerProperties.UseBatchToApply(m_tgtServer);
    }
    
    private void setDefaultStatementType() {
        // For example, a server maximum of 0 prepared statements makes unprepared statements the
        // default for every row.
        m_bDefaultUnpreparedStmts = (m_tgtServer.getMaxPreparedStmts() <= 0);
    }

    private Map<String,ShadowSqlTable> createAllTargetShadowTables() {
    	// The capacity is sized for all target tables, though only shadow-protected ones are
    	// added; the driver's current connection is used, so this must run after the base open
    	// succeeds.
    	Map<String,ShadowSqlTable> mapTgtShadTables = new HashMap<String,ShadowSqlTable>(m_mapTargetTables.size());
	    GdbcConnection gdbcConn = m_sqlDriver.getSqlConnection().getGdbcConnection();
	    for(SqlTargetTable collTable : m_mapTargetTables.values()) {
	    	SqlTargetTable tgtTable = collTable;
	    	if (tgtTable.isShadowProtectedTargetTable()) {
	    		// The first distribution key of the table is used to build its shadow table.
	    		SqlTableKey distKey = (SqlTableKey) tgtTable.getDistributionKey(1);
	    		ShadowSqlTable tgtShadTable = ShadowSqlTable.createShadowSqlTable(tgtTable.getUserTable(), m_tgtServer, m_request, gdbcConn, distKey, m_applier);
		    	mapTgtShadTables.put(tgtTable.getTableName(), tgtShadTable);
	    	}
	    }
	    return mapTgtShadTables;
    }
    
    private ShadowSqlStatementCache createStatementCache() {
	    int cntShadowTables = 0;
	    for (SqlTargetTable tgtTable : m_mapTargetTables.values()) {
	    	// Count the number of shadow tables
		    if (tgtTable.isShadowProtectedTargetTable()) {
		    	++cntShadowTables;
		    }
	    }

	    ShadowSqlStatementCache statementCache = null;
	    final int nMaxStmts = m_tgtServer.getMaxPreparedStmts();
	    // For example, 3 shadow tables with a server maximum of 0 yields no cache, and so does a
	    // maximum of 20 with no shadow tables.
	    if (cntShadowTables > 0 && nMaxStmts > 0) {		    
	    	statementCache = new ShadowSqlStatementCache(nMaxStmts, cntShadowTables);
	    }
	    return statementCache;
    }
    
    private void createJournalContext(){
		// create the named contexts for any batched journal rows
		// to do that we need to get the target table names on the target table
		// map.
		for (SqlTargetTable collTable : m_mapTargetTables.values()) {
			SqlTargetTable tgtTable = collTable;
			// create the named context, if necessary, for journal tables
			if (tgtTable.hasJournalMapping()) {
				// Journal tables without batching get no named context, and their rows execute
				// immediately.
				if (tgtTable.usesJournalBatching()) {
					// only use a named context if the user enabled batching for the journal table
					// otherwise, the journal row will be executed immediately
					String sContext = tgtTable.getUserTable().getFullyQualifiedTablename();
					m_sqlDriver.createNamedContext(sContext);
				}
			}
		}
    }
    
    private PreparedStatementCache createPreparedStmtCache() {
    	// determine the total number of tables, including journal tables, included in the mappings
    	// so that we can determine the minimum number of supported cached statements
    	// for each table
    	int nCountPreparedTables = 0;
    	for (SqlTargetTable table : m_mapTargetTables.values()) {
    		// Each table contributes its count of prepared mappings, journal mappings included, so
    		// the cache can spread its statement limit across them.
    		nCountPreparedTables += table.getCountofPreparedMappings();
    	}
    	PreparedStatementCache preparedCache = null;
    	int nMaxStatements = m_tgtServer.getMaxPreparedStmts();
    	if (nCountPreparedTables > 0 && nMaxStatements > 0) {
    		preparedCache = new PreparedStatementCache(nMaxStatements, nCountPreparedTables, m_sqlDriver, (m_cacheProtectedStmts != null), m_nMaxActiveUpdateStmts, m_nNumUpdateStmtsToMonitor);
    	}
    	return preparedCache;
    }

    private void executeAllBatchedRows() throws ApplyInterruptionException {
    	// Rows from the previous apply are dropped so that only the rows of this flush are
    	// exposed.
    	m_lastExecutedRows = null;

    	State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS);

    	try {
    		m_sqlDriver.finishAllBatchedRows();
    	} finally {
    		m_applier.setComponentState(oldState);
    		// Runs in the finally block, so rows the driver completed are tallied even if
    		// finishing the batches throws.
    		retrieveAllExecutedRowsFromDriver();
    	}
    	
    }

    private void retrieveAllExecutedRowsFromDriver() {
    	m_lastExecutedRows = m_sqlDriver.getAllExecutedRows();
    	for(ApplierRow m_lastExecutedRow : m_lastExecutedRows) {
    		long size = m_lastExecutedRow.getDataRow().getSize();
    		// Each executed row adds one row and its data size to either the applied or the
    		// skipped count.
    		if (m_lastExecutedRow.wasApplied()) {
	    		// Update the statistics to reflect each row that was applied or skipped
	    		m_transStatistics.incrementAppliedRows(1,size);
    		} else {
	    		m_transStatistics.incrementSkippedRows(1,size);
    		}
    	}
    }

    private void retrieveLastExecutedRowsFromDriver(String sContext) {
    	// Reads back only the rows of the given context, which is the default context or the fully
    	// qualified table name used for batched inserts.
    	m_lastExecutedRows = m_sqlDriver.getExecutedRows(sContext);
    	for(ApplierRow m_lastExecutedRow : m_lastExecutedRows) {
    	   long size = m_lastExecutedRow.getDataRow().getSize();
    	   if (m_lastExecutedRow.wasApplied()) {
    	    	// Update the statistics to reflect each row that was applied or skipped
    	    	m_transStatistics.incrementAppliedRows(1,size);
    	   } else {
    	    	m_transStatistics.incrementSkippedRows(1,size);
    	   }
    	}
    }
    
    @Override 
    public void updateTaskForResync() {
    }

    @Override
    public boolean canBatchedRowsBeExecutedOutOfOrder() {
    	// Batched rows must run in the order they were applied.
    	return false;
    }

    /**
     * @param tableMapping the “TargetTableMap” being applied to 
     * @param userTable  the “UserTable” on the source server 
     * @return true if all columns are treated as captured for the update
     */
    public boolean isAllColumnsCaptured(TgtTableMap tableMapping, UserTable userTable){
	    // Check for special condition -- resolve update=on.
	    if(m_request.getRequestType() == RequestIF.REP_REQUEST && ((RepRequest)m_request).getResolveUpdate() == 1){
	    	return true;
	    }
	    if(m_request.getRequestType() == RequestIF.SYNC_REQUEST && ((SyncRequest)m_request).getResolveUpdate() == 1){
	    	return true;
	    }
	    
	    if (tableMapping.isAllColumnsCaptured()){
	    	return true;
	    }
	    
	    if (userTable.hasShadow()){
	    	return true;
	    }
	    return false;
    }
}
