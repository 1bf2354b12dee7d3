/*
 * Applies copy-mode rows to a cloud warehouse table by batching them and handing full batches to
 * the output channel. beginTable creates or reactivates a per-table TableSql, which counts
 * attempted and applied rows. applyRow adds rows to the batch and executes it when full, and
 * finishBatch records the executed rows per table and adds them to the applied counts. endTable
 * flushes and ends table processing, turning a nonzero status into ApplyInterruptionException.
 * Completing a unit of work flushes and signals available segment statistics, while backing out
 * discards pending rows and zeroes the counts. getSegmentFinalStatistics returns and resets the
 * counts.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.internal.InternalCDCCompletionInfo;
import com.syncsort.dmx.connector.internal.InternalTableMetadata;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.CopyBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.sql.TableSql;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class CopyBrokerCloudDWAdapter extends BrokerCloudDWAdapter implements CopyBrokerAdapterIF {
	private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(CopyBrokerCloudDWAdapter.class);
	
	/* MAP TO STORE EXECUTED ROWS PER TABLE */
	private Map<String, ApplierRow[]> m_mapTableLastExecutedRows = new HashMap<>();
	
	/**
	 * Keyed by table name. Ending a table only marks its entry inactive, and it is removed after
	 * the next statistics collection.
	 */
	private Map<String, TableSql> m_mapActiveTables = new HashMap<>();
	
	/**
	 * Replaced by the batch manager's applied rows on each finishBatch, and set to null at
	 * transaction and unit-of-work boundaries.
	 */
	protected ApplierRow[] m_lastExecutedRows = new ApplierRow[1000];
	
	public CopyBrokerCloudDWAdapter(OmniServer tgtServer, Request request, OeComponentIF applier, Map<String, CSVTargetFileProperties> mapTgtTables) {
		
		super(tgtServer, request, applier, mapTgtTables);
	}

	@Override
	public void beginTable(String sTableName) {

		// An existing entry is reused, so counts gathered before an endTable carry over when the
		// same table begins again in the same segment.
		TableSql tableSql = m_mapActiveTables.get(sTableName);
		if (tableSql == null) {
			tableSql = new TableSql(sTableName);
			m_mapActiveTables.put(sTableName, tableSql);
		}
		else {
			tableSql.setTableActive(true);
		}
		
		// The batch manager's table context is set before the channel starts processing the table.
		m_batchManager.setTableContext(sTableName);
		
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();

		m_mapOutputChannels.beginDataProcessingForTable(sTableName, connectorMessages);
	}

	@Override
	public void endTable(String sTableName, BAExchangeArea baex) throws ApplyInterruptionException {
		
		m_mapTableLastExecutedRows.remove(sTableName);
		
		flushBatch();
		
		TableSql tableSql = m_mapActiveTables.get(sTableName);
		if (tableSql != null) {
			tableSql.setTableActive(false);
		}

		// Runs after the flush, so rows still in the batch are sent before the channel ends
		// processing for the table.
		endDataProcessingForTable(sTableName);
	}
	
	private void endDataProcessingForTable(String sTableName) throws ApplyInterruptionException {
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
		ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus = new ConcurrentHashMap<InternalCDCCompletionInfo, String>();
		int status = m_mapOutputChannels.endDataProcessingForTable(sTableName, 
				completionStatus, connectorMessages);
		
		// The message is chosen in order: error message, then exception message, then a generic
		// text. For example, a map holding only an exception message "timeout" produces "timeout".
		if (status != 0) {
			String errorMsg = completionStatus.get(InternalCDCCompletionInfo.ErrorMessage);
			String exceptionMessage = completionStatus.get(InternalCDCCompletionInfo.ExceptionErrorMessage);
			String dmxjobLogFile = completionStatus.get(InternalCDCCompletionInfo.DMXJobLogFilePath);
			
			// The job log path is logged before the exception is thrown, so it is still recorded
			// when the apply is interrupted.
			if (dmxjobLogFile != null) {
				String sMsg = omniMessages.stDmxApplierLogPath(new Object[]{dmxjobLogFile});
				LOG.logInfo(sMsg);
			}
			
			String sErrMsg = "";
			if(errorMsg != null) {
				sErrMsg = errorMsg;
			}else if (exceptionMessage != null) {
				sErrMsg = exceptionMessage;
			}else {
				sErrMsg = "Unexpected error executing batch buffer for table " + sTableName;
			}
			
			CloudDWApplyError applyError = new CloudDWApplyError(sErrMsg, true);
			throw new ApplyInterruptionException(applyError);
		}
	}
	
	@Override
	public void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException {

		String sTableContext = applierRow.getDataRow().getTableName();
		
		// Drops the table's previous executed rows, so getExecutedRows reports only a batch
		// executed during this call.
		m_mapTableLastExecutedRows.remove(sTableContext);
		
		CloudDWApplierRow strApplierRow = (CloudDWApplierRow)applierRow;
		TableSql tableSql = m_mapActiveTables.get(sTableContext);
		
		// Assumes beginTable ran for this table, because otherwise tableSql is null here.
		tableSql.addRowToAttemptedCounts(applierRow);
		
		if(OmniLogger.isSqlDebugLogging()){
			LOG.logInfo(strApplierRow.getRowDisplayString());
		}
		
		m_batchManager.addBatch(strApplierRow);
		// Rows wait in the batch until it is full. Any remainder is sent by the flush in endTable
		// or completeUnitOfWork.
		if (m_batchManager.isBatchFull()) {
			m_batchManager.executeBatch(m_mapOutputChannels);
			finishBatch(sTableContext);
		}
		
	}
	
	@Override
	public void finishBatch(String sTableContext) throws ApplyInterruptionException {

		TableSql tableSql = m_mapActiveTables.get(sTableContext);

		m_lastExecutedRows = m_batchManager.getApplied();
		
		/*
         * RECORD THE EXECUTED ROWS FOR THIS TABLE.
         */
		m_mapTableLastExecutedRows.put(sTableContext, m_lastExecutedRows);
		
		/*
         * ADD THE EXECUTED ROWS TO THE TABLE'S APPLIED COUNTS.
         */
		for(ApplierRow row : m_lastExecutedRows) {
			// Every row the batch manager reports as applied is added to this table's applied or
			// skipped counts.
			tableSql.addRowToAppliedSkippedCounts(row);
		}
		
		// Starts a fresh batch so the rows just recorded are not counted again.
		m_batchManager.initBatch();

	}
	
	@Override
	public void endTransaction(String sTransactionId, BAExchangeArea baex)
			throws ApplyInterruptionException {
		// Only the last-batch reference is dropped here. The per-table record survives until the
		// next row, end of table or unit-of-work boundary.
		m_lastExecutedRows = null;

	}

	@Override
	public ApplierRow[] getExecutedRows(String sTableName) {
		ApplierRow[] executedRows = m_mapTableLastExecutedRows.get(sTableName);
		
		if(executedRows == null) {
			// An empty array is returned instead of null when nothing is recorded for the table.
			executedRows = new ApplierRow[0];
		}
		
		return executedRows;
	}

	@Override
	public void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {

		m_lastExecutedRows = null;
		
		// Cleared before the flush, so rows from earlier batches are no longer reported.
		m_mapTableLastExecutedRows.clear();

		flushBatch();
		
		// True when at least one table attempted a row since the counts were last zeroed.
		if (haveSegmentFinalStatistics()) {
			baex.setFinalSegmentStatsAvailable();
		}
	}

	@Override
	public void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
		m_lastExecutedRows = null;
		
		m_mapTableLastExecutedRows.clear();
		
		// Rows still pending in the batch are discarded; they are reapplied.
		m_batchManager.initBatch();
		
		// Zeroes the counts so rows that were backed out are not reported in the segment
		// statistics.
		clearSegmentFinalStatistics();
	}

	@Override
	public SegmentFinalStatistics[] getSegmentFinalStatistics() {
		List<SegmentFinalStatistics> listStats = new ArrayList<SegmentFinalStatistics>();
		
		Collection<TableSql> collTables = m_mapActiveTables.values();
		Iterator<TableSql> itor = collTables.iterator();
		while(itor.hasNext()) {
			TableSql tableSql = itor.next();
			SegmentFinalStatistics tableStats = tableSql.getTransactionStatistics();
			// Tables with no attempted rows are left out. For example, tables with 5, 0 and 2
			// attempted rows give an array of two entries.
			if (tableStats.getAttemptedRowCount() > 0) {
				listStats.add(tableStats);
			}
		}
		
		// The array is built before the counts are zeroed and inactive tables are dropped. A table
		// ended in this segment therefore reports once and is then removed.
		SegmentFinalStatistics[] finalStats = new SegmentFinalStatistics[listStats.size()];
		finalStats = listStats.toArray(finalStats);
		
		// Zero Transaction statistics.
		clearSegmentFinalStatistics();
		
		// Discard any inactive tables.
		removeInactiveTables();
		
		return finalStats;
	}
	
	private boolean haveSegmentFinalStatistics() {
		boolean haveAttemptedToApplyRows = false;
		
		Collection<TableSql> collTables = m_mapActiveTables.values();
		Iterator<TableSql> itor = collTables.iterator();
		// Stops at the first table that has attempted rows.
		while(itor.hasNext() && !haveAttemptedToApplyRows) {
			TableSql tableSql = itor.next();
			SegmentFinalStatistics tableStats = tableSql.getTransactionStatistics();
			
			if (tableStats.getAttemptedRowCount() > 0) {
				haveAttemptedToApplyRows = true;
			}	
		}
		
		return haveAttemptedToApplyRows;
	}
	
	private void clearSegmentFinalStatistics() {
		Collection<TableSql> collTables = m_mapActiveTables.values();
		Iterator<TableSql> itor = collTables.iterator();
		while(itor.hasNext()) {
			TableSql tableSql = itor.next();
			tableSql.resetTransactionStatistics();
		}
	}
	
	private void removeInactiveTables() {
		// Names are collected first and removed afterwards, because removing from a HashMap while
		// iterating its values throws ConcurrentModificationException.
		List<String> listInactiveTables = new ArrayList<String>();
		
		Collection<TableSql> collTables = m_mapActiveTables.values();
		Iterator<TableSql> itor = collTables.iterator();
		while(itor.hasNext()) {
			TableSql tableSql = itor.next();
			if (!tableSql.isTableActive()) {
				String sTableName = tableSql.getTableName();
				listInactiveTables.add(sTableName);
			}	
		}
		
		for (String sInactiveTable : listInactiveTables) {
			m_mapActiveTables.remove(sInactiveTable);
		}
	}

	@Override
	public void close() {
		
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
		m_lastExecutedRows = null;
		
		try {
			if(m_mapOutputChannels != null)
			{
				m_mapOutputChannels.close(connectorMessages);
			
			}
		} catch (Exception e) {
			//Ignore the exception on close.
		}
	}
	
	@Override
	public void terminate() {
		
		//No longer in transaction and no table is active
		Collection<TableSql> collTables = m_mapActiveTables.values();
		// Every table is marked inactive, so removeInactiveTables drops each of them before the
		// map is cleared.
		Iterator<TableSql> itor = collTables.iterator();
		while(itor.hasNext()) {
			TableSql tableSql = itor.next();
			tableSql.setTableActive(false);
		}

		removeInactiveTables();
		m_mapActiveTables.clear();
		
		m_lastExecutedRows = null;
		m_mapTableLastExecutedRows.clear();
	       
		// The channel is closed only after the adapter's table and row state has been reset.
		close();
	}
	
	@Override
    public void updateTaskForResync() {
		// Builds metadata for every target table and initializes the channel with it. Any failure
		// is logged at info level and does not reach the caller.
		try{
			List<InternalTableMetadata> tableMetadataList = new ArrayList<InternalTableMetadata>();
			for(CSVTargetFileProperties fileProperties : m_mapTargetTables.values()){
				
				InternalTableMetadata tableMetadata = new InternalTableMetadata(fileProperties.getTableName(), 
					m_cloudDWConnectorHelper.getMappedTargetMetadata(fileProperties));
				// Each table's metadata carries whether the table has a journal mapping.
				tableMetadata.setJournaled(fileProperties.hasJournalMapping());
				tableMetadataList.add(tableMetadata);
			}
			 	
        	List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
			m_mapOutputChannels.initialize(tableMetadataList, connectorMessages);
		}catch(Exception e){
			LOG.logInfo("Error opening connection for Resync:" + e.getMessage());
		}
    }
    
    /**
     * Delete the file specified in the file path if it exists else
     * do nothing
     *
     * @param filePath absolute path to the file that is to be deleted
     * @return false if an exception occurs during deletion or true
     */
    private boolean deleteFile(String filePath){
        boolean status = true;
        try{
            File file = new File(filePath);
            if ( file.exists() ){
                file.delete();
            }
        } catch( Exception e ){
            // The status is false only when an exception is thrown. A file that does not exist
            // still gives true.
            status = false;
        }
        return status;
    }
}
