/*
 * Applies change rows of a transaction to the cloud output channel, either writing each row at
 * once or adding it to the batch manager when batching is enabled. beginTransaction starts a new
 * SegmentFinalStatistics for the transaction. applyRow counts the attempt and, for key-changing
 * updates on tables that write before values, writes a before-value row first. completeUnitOfWork
 * flushes the batch, and finishBatch turns its results into applied or skipped counts.
 * getSegmentFinalStatistics returns the current statistics and replaces them with a new object for
 * the same segment. Before-value rows are never counted as applied or skipped.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.internal.InternalTableMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeBrokerAdapterIF;
import norrabex.oe.applier.base.CloudDWApplierException;
import norrabex.oe.applier.base.CloudDWErrorHandlerFactory;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Represents the broker Change cloud DW adapter.
 */
public class ChangeBrokerCloudDWAdapter extends BrokerCloudDWAdapter implements ChangeBrokerAdapterIF {

	private static final OmniMessages omniMessages  = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ChangeBrokerCloudDWAdapter.class);
	
	/**
	 * Hides the base class field of the same name; every method here uses this one. It is null
	 * until beginTransaction runs, and applyRow and getSegmentFinalStatistics dereference it.
	 */
	private SegmentFinalStatistics m_transStatistics = null;

	/**
	 * Constructor.
	 * 
	 * @param tgtServer
	 * @param request
	 * @param applier
	 * @param mapTgtTables
	 */
	public ChangeBrokerCloudDWAdapter(OmniServer tgtServer, Request request, OeComponentIF applier,
							Map<String,CSVTargetFileProperties> mapTgtTables) {
		
		super(tgtServer, request, applier, mapTgtTables);
		
	}



	/**
	 * Resets the transaction id, statistics and executed rows; applyMode is not used.
	 */
	public void beginTransaction(String sTransactionId, ChangeApplyMode applyMode) {
		m_sTransactionId = sTransactionId;
		m_transStatistics = new SegmentFinalStatistics(sTransactionId);
		m_lastExecutedRow = null;
	}

	public void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException {
		
		m_lastExecutedRow = null;
		CloudDWApplierRow cloudApplierRow = (CloudDWApplierRow)applierRow;
		long sizeRow = applierRow.getDataRow().getSize();
		// One attempt is counted per call, even when a before-value row is also written; that
		// extra row is not counted as attempted.
		m_transStatistics.incrementAttemptedRow(sizeRow);
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logInfo(cloudApplierRow.getRowDisplayString());
		}
		
		DataRow dataRow = cloudApplierRow.getDataRow();
		
		// For an update that changes the key, the old key values are written as their own row
		// before the new row.
		if (dataRow.isUpdate() && cloudApplierRow.isKeyChangeUpdateRow()) {
			if(LOG.isDebugEnabled()) LOG.debug("Applier Before record due to update Key change");
			CSVTargetFileProperties fileProps = ((CSVTargetFileProperties) (cloudApplierRow.getTargetTable()));
			UserTable table = fileProps.getUserTable();			
			
			if (table.isWriteBeforeValueRow()) {
			   DataRow beforeValueRow = dataRow.getNewBeforeValuesDataRow(fileProps, false);
			   // Goes through createApplierRow, so a before-value row for an unmapped table throws
			   // IllegalStateException.
			   CloudDWApplierRow beforeValuesAapplierRow = (CloudDWApplierRow)createApplierRow(beforeValueRow);
			   boolean bApplyError = writeRecord(beforeValuesAapplierRow);					   
			   // Only a warning is logged, and the main row is still written. With batching
			   // enabled, writeRecord always returns false, so this branch runs only in
			   // direct-write mode.
			   if (bApplyError) {
				   String sTopic =  cloudApplierRow.getTableName();
				   String errorMessage = "Before value not applied successfully: " + beforeValuesAapplierRow.getRowDisplayString();
				   String sErrMsg = omniMessages.stWriteMsgFailed(new Object[] { sTopic, errorMessage });
				   LOG.logWarning(sErrMsg);
			   }
			}
		}
		// The result is ignored here because direct-write failures have already gone to the error
		// handler and the statistics.
		writeRecord(cloudApplierRow);
	}



	/**
	 * Adds the row to the batch, or writes it directly to the output channel when batching is disabled.
	 * 
	 * @param cloudApplierRow
	 * @return true if the row could not be applied.
	 * @throws ApplyInterruptionException 
	 */
	private boolean writeRecord(CloudDWApplierRow cloudApplierRow) throws ApplyInterruptionException {
		boolean bApplyError = false;
		
		// Batched rows are not counted here; finishBatch counts them once the batch has run.
		if(m_cloudDWConnectorHelper.isBatchEnabled()) {
			m_batchManager.addBatch(cloudApplierRow);
		}else {
		   
		List<ConnectorMessage> connectorMessages = new ArrayList <ConnectorMessage>();
		
		try {
			  m_mapOutputChannels.writeRecord(cloudApplierRow.getDMXRecord(), connectorMessages);	          	
		 } catch (Exception e) {
			    String errorMessage = "";
				if (e.getMessage() != null && !e.getMessage().isEmpty()) {
					errorMessage += e.getMessage();
				}
				String sTableName = cloudApplierRow.getTableName();
				String sErrMsg = omniMessages.stWriteRecToCloudDwFailed(new Object[] { sTableName, errorMessage });
				// The error handler depends on the target server; setErrorHandler must have run
				// before this point because m_errorHandler is used without a null check.
				CloudDWErrorHandler errHandler = CloudDWErrorHandlerFactory.getCloudDWErrorHandler(m_tgtServer);
		        CloudDWApplierException cloudException = new CloudDWApplierException(sErrMsg,
						errHandler, e);
				CloudDWApplyError applyError =   new CloudDWApplyError(cloudException, cloudApplierRow);
				applyError.setObjectNameInError(cloudApplierRow.getOwnerName());
				m_errorHandler.handleError(applyError);
			    bApplyError = true;
		 }
		// Set for both successful and failed writes, so getExecutedRows reports the failed row
		// too.
		m_lastExecutedRow = new ApplierRow[] { cloudApplierRow };
	    long sizeRow = cloudApplierRow.getDataRow().getSize();
		if(bApplyError) {
		 // Skipped and applied counts leave out before-value rows, so only the rows that were
		 // counted as attempted are counted here.
		 if (!cloudApplierRow.getDataRow().isBeforeValueRow()) {
			 m_transStatistics.incrementSkippedRows(1, sizeRow);
		 }
		}else {
		  cloudApplierRow.setApplied();	
		  if (!cloudApplierRow.getDataRow().isBeforeValueRow()) {
			  m_transStatistics.incrementAppliedRows(1, sizeRow);
		  }
		}
		
		}
		return bApplyError;
	}
	@Override
	public void finishBatch(String sTableContext) throws ApplyInterruptionException{
		
		try {
		  // If getApplied throws, the manager's last executed rows are kept for getExecutedRows
		  // and the exception is rethrown, which skips both counting and initBatch.
		  m_lastExecutedRow =	m_batchManager.getApplied();
		}catch(Exception e) {
			m_lastExecutedRow =	m_batchManager.getlastExecutedRows();
			throw e;
		}
			
	    // Each non-before-value row counts once, as applied if the batch marked it applied and as
	    // skipped otherwise.
	    for(ApplierRow row: m_lastExecutedRow) {
	    	boolean isBeforeValue = row.getDataRow().isBeforeValueRow();
	    	if(!isBeforeValue) {
	    		long sizeRow = row.getDataRow().getSize();
	    	    if(row.wasApplied()) {
	    	       m_transStatistics.incrementAppliedRows(1, sizeRow);
	    	    }else {
	    	    	m_transStatistics.incrementSkippedRows(1, sizeRow);
	    	    }
	    	}
	    }
	    // Clears the batch so the next rows start a new batch.
	    m_batchManager.initBatch();
	}
	

	/**
	 * Nothing is flushed here; pending batch rows are written only in completeUnitOfWork.
	 */
	public void endTransaction(String sTransactionId, BAExchangeArea baex) throws ApplyInterruptionException {
		m_sTransactionId = "";
		m_lastExecutedRow = null;

	}

	@Override
	public ApplierRow[] getExecutedRows() {
		ApplierRow[] lastExecutedRow = m_lastExecutedRow;
		if (m_lastExecutedRow == null) {
			lastExecutedRow = new ApplierRow[0];
		}
		return lastExecutedRow;
	}

	/**
	 * flushBatch runs after the reset, so finishBatch sets the executed rows again to the batch's
	 * rows. Statistics are flagged as available only if at least one row was attempted.
	 */
	public void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
		//marks the end of the Unit of work segment
		// Resets "lastExecutedRow"
		m_lastExecutedRow = null;
		
		// completes the UOW if required
		flushBatch();
		// signals to the Exchange Area that the transaction statistics are available
		if (m_transStatistics != null && m_transStatistics.getAttemptedRowCount() > 0L) {				
			baex.setFinalSegmentStatsAvailable();
		} 
	}

	@Override
	public void executeKeepAlive() throws ApplyInterruptionException {
	}

	public void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
		m_lastExecutedRow = null;
		// Pending batch rows are dropped without being written.
		if (m_cloudDWConnectorHelper.isBatchEnabled()) {
			m_batchManager.initBatch();
		}
		if (m_transStatistics != null && m_transStatistics.getAttemptedRowCount() > 0L) {				
			// Counts are cleared only when something was attempted; the segment id is kept.
			m_transStatistics = new SegmentFinalStatistics(m_transStatistics.getSegmentId());
	}
	}


	/**
	 * Returns a one-element array holding the current statistics, then starts fresh counts for the
	 * same segment so a later call does not report them twice.
	 */
	public SegmentFinalStatistics[] getSegmentFinalStatistics() {
		SegmentFinalStatistics[] stats = new SegmentFinalStatistics[] { m_transStatistics };
		m_transStatistics = new SegmentFinalStatistics(m_transStatistics.getSegmentId());
		return stats;
	}
	
	@Override
	public void notifyEvent(ApplierTasks task) throws ApplyInterruptionException {

			String sMsg = omniMessages.dsUnknownApplierTasks(null);

			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
	}
	
	@Override
    public void close() {
		
		List<ConnectorMessage> connectorMessages = new ArrayList <ConnectorMessage>();
		m_lastExecutedRow = null;
    try {
		if (m_mapOutputChannels !=null) {
			m_mapOutputChannels.close(connectorMessages);

			}
    } catch(Exception e) {
    	LOG.logError(e.getMessage());
      }
    }
	
	@Override
	public void terminate() {
		m_lastExecutedRow = null;
		// Terminating does the same work as close.
		close();
	}
	
    public void closeFilesForResync() {
		
       }
	
     public void openFilesForResync() {
		   //Do nothing
      }
    
    public void updateTaskForResync() {
    	// Replication requests return at once without changes.
    	if(m_request.getRequestType() == RequestIF.REP_REQUEST) {
    	 return;
    	}
    	// Re-initializes the existing channel with metadata rebuilt the same way as in
    	// createOutputChannels, without acquiring a new channel. The channel must already exist,
    	// and any failure is only logged at info level.
    	try {
    		List<InternalTableMetadata> tableMetadataList = new ArrayList<InternalTableMetadata>();
    		for (CSVTargetFileProperties fileProperties : m_mapTargetTables.values()) {
				InternalTableMetadata tableMetadata = new InternalTableMetadata(fileProperties.getTableName(), m_cloudDWConnectorHelper.getMappedTargetMetadata(fileProperties));         
				tableMetadata.setJournaled(fileProperties.hasJournalMapping());
				tableMetadataList.add(tableMetadata);
    		}
    		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
    		m_mapOutputChannels.initialize(tableMetadataList, connectorMessages);
    	}catch(Exception e) {
    		LOG.logInfo("Error opening connection for Resync:" + e.getMessage());
    	}
      }

}
