/*
 * Base adapter that carries applier rows to a cloud data-warehouse output channel, leaving
 * transaction handling to subclasses. The constructor builds a connector helper and a batch
 * manager that shares it, plus an IO handler that gets the applier's statistics when the applier
 * is an Applier. open() checks the connection and then builds one output channel wrapper for all
 * mapped target tables, registering the IO handler on it. Subclasses apply rows, end transactions
 * and finish batches against that channel. createApplierRow finds the target table by the row's
 * table name and turns row-construction failures into ApplyInterruptionException through
 * getApplyError.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.internal.InternalColumnMetadata;
import com.syncsort.dmx.connector.internal.InternalTableMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.Applier;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.CloudDWConnectorHelper;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Represents a broker cloud DW adapter.
 */
public abstract class BrokerCloudDWAdapter {
	
	private static final OmniMessages omniMessages  = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(BrokerCloudDWAdapter.class);
	
	protected final OmniServer m_tgtServer;
	protected final Request m_request;
	protected final OeComponentIF m_applier;
	/**
	 * Keyed by table name: createApplierRow looks rows up here, and createOutputChannels builds
	 * one table metadata entry per value.
	 */
	protected final Map<String,CSVTargetFileProperties> m_mapTargetTables;
	/**
	 * Stays null until createOutputChannels completes; the null check there means a channel is
	 * built at most once per adapter.
	 */
	protected CloudDWOutputChannelWrapper m_mapOutputChannels =null;
	protected ApplyErrorHandlerIF m_errorHandler = null;
	protected String m_sTransactionId = "";
	/**
	 * Set to null by open and by many subclass steps, so readers must handle null as well as an
	 * array.
	 */
	protected ApplierRow[] m_lastExecutedRow = new ApplierRow[1];
	protected SegmentFinalStatistics m_transStatistics = null;
	protected CloudDWConnectorHelper m_cloudDWConnectorHelper =null;
	protected CloudDWIOHandler cloudIOHandler = null;
	protected CloudDWBatchManager m_batchManager;
	
	/**
	 * Constructor.
	 * 
	 * @param tgtServer
	 * @param request
	 * @param applier
	 * @param mapTgtTables
	 */
	public BrokerCloudDWAdapter(OmniServer tgtServer, Request request, OeComponentIF applier, Map<String, CSVTargetFileProperties> mapTgtTables) {
		m_tgtServer = tgtServer;
		m_request = request;
		m_cloudDWConnectorHelper = new CloudDWConnectorHelper(tgtServer, request);
		m_applier = applier;
		m_mapTargetTables = mapTgtTables;
		// The batch manager gets the same connector helper instance, so batching settings and
		// connection state come from one place.
		m_batchManager = new CloudDWBatchManager(m_cloudDWConnectorHelper, m_tgtServer);
		
		// Stays null when the applier is not an Applier, and the IO handler is then built with
		// null statistics.
		ApplierStatistics applierStatistics = null;
		if(applier instanceof Applier) {
			applierStatistics = ((Applier)applier).getApplierStatistics();
		}
		
		cloudIOHandler = new CloudDWIOHandler(request, applierStatistics);
	}
	
	public void setErrorHandler(ApplyErrorHandlerIF errorHandler) {
		m_errorHandler = errorHandler; 
		if(m_batchManager != null) {
			// The batch manager keeps its own handler reference, so this setter is the only path
			// that keeps the two in step.
			m_batchManager.setErrorHandler(errorHandler);
		}
	}

	public abstract void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException;

	public abstract void endTransaction(String sTransactionId, BAExchangeArea baex) throws ApplyInterruptionException;
	
	
	public abstract void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException;

	public abstract void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException;

	public abstract SegmentFinalStatistics[] getSegmentFinalStatistics();

	public abstract void close();
	
	public abstract void terminate();
	
	public abstract void finishBatch(String sTableContext) throws ApplyInterruptionException;
	
	/**
	 * The return value reflects only the connection check; a failure to create output channels is
	 * logged and does not change it.
	 */
	public boolean open() {
		
		m_lastExecutedRow = null;
		
		boolean bConnected = false;
		try {
			// An exception here is logged and leaves bConnected false; channel creation is still
			// attempted afterwards.
			bConnected = verifyConnection();
		} catch (Exception e) {
			LOG.logError("Error opening connection for verification:" + e.getMessage());
		}
		
		try {
		createOutputChannels();
		}
		catch(Exception e) {
			LOG.error("Error creating output channel");
			
			if(e != null) {
				LOG.error(e.getMessage());
			}
		}
		
		return bConnected;

	}
	
	public void flushBatch() throws ApplyInterruptionException {

		// Does nothing when the batch is empty; otherwise the batch runs against the channel, and
		// the subclass then records the results using the batch's table context.
		if (m_batchManager.getBatchSize() > 0) {
			m_batchManager.executeBatch(m_mapOutputChannels);
			finishBatch(m_batchManager.getTableContext());
		}
	}
	/**
	 * Verifies the connection.
	 * 
	 * @return boolean true if connected.
	 * @throws Exception
	 */
	public boolean verifyConnection() throws Exception {
		boolean bConnectionIsValid = false;
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
		try {
			if (m_cloudDWConnectorHelper.isValidConnection(connectorMessages)){
				bConnectionIsValid = true;
			}
			return bConnectionIsValid;
		} catch (Exception e) {
			LOG.error("Verify connection failed in BrokerCloudDWAdapter: " + e.getMessage());
			// The messages gathered by the helper are logged only when the check throws, and the
			// exception is then rethrown to the caller.
			for (ConnectorMessage msg : connectorMessages) {
				LOG.error(msg);
			}
			throw e;
		}
	}

	/**
	 * Creates the output channel for the mapped target tables.
	 * 
	 * @throws Exception
	 */
	private void createOutputChannels() throws Exception {
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
		Collection<CSVTargetFileProperties> targetTables = m_mapTargetTables.values();
		if (m_mapOutputChannels == null){				
			Iterator<CSVTargetFileProperties> iter = targetTables.iterator();
			LOG.info("creating output channel for request: " + m_request.getLabel() + " server: " + m_tgtServer.getLabel());	
			List<InternalTableMetadata> tableMetadataList = new ArrayList<InternalTableMetadata>();
			//Destination metadata
			List<String> targetTableNames = new ArrayList<String>();
			// For each mapped table, this collects its name, its mapped column metadata and
			// whether it has a journal mapping.
			while (iter.hasNext()){		
				CSVTargetFileProperties tgtTable = iter.next();
				String sTableName = tgtTable.getTableName();
				targetTableNames.add(sTableName);
				List<InternalColumnMetadata>  targetTableMetadata =  m_cloudDWConnectorHelper.getMappedTargetMetadata(tgtTable);
				
				InternalTableMetadata tableMetadata = new InternalTableMetadata(sTableName,targetTableMetadata );
				tableMetadata.setJournaled(tgtTable.hasJournalMapping());
				tableMetadataList.add(tableMetadata);	
			}
			CloudDWOutputChannelWrapper outputChannelWrapper = new CloudDWOutputChannelWrapper();
			// The channel is acquired for the table names first, and only then initialized with
			// the full metadata list.
			outputChannelWrapper.acquireOutputChannel(targetTableNames, m_cloudDWConnectorHelper, connectorMessages);	
			outputChannelWrapper.initialize(tableMetadataList, connectorMessages);
			outputChannelWrapper.getCloudDWOutputChannel().registerEvent(cloudIOHandler);
			
			// The field is assigned only after acquire, initialize and registration all succeed,
			// so a failure leaves it null.
			m_mapOutputChannels = outputChannelWrapper;
			
			for (ConnectorMessage msg : connectorMessages) {
				 LOG.info("createOutputChannels messages:" + msg.getMessage());
			 }
		}
	}
	
	
	public ApplierRow createApplierRow(DataRow dataRow) throws ApplyInterruptionException {

		CSVTargetFileProperties tgtTable = m_mapTargetTables.get(dataRow.getTableName());
		// An unmapped table raises IllegalStateException, not ApplyInterruptionException, so
		// callers that only catch the latter will not stop it.
		if (tgtTable == null) {
			Object argNames[] = {dataRow.getTableName()};
			String sMsg = omniMessages.targetTableNotInMappings(argNames);

			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}
		
		String sTransId = dataRow.getTransactionInfo().getTransaction().getTranId();
		
		try {
		CloudDWApplierRow cloudApplierRow = new CloudDWApplierRow(sTransId, dataRow, tgtTable);
		 return  cloudApplierRow;
		} catch (Exception e) {
			ApplyError applyError = getApplyError(e, tgtTable);
			throw new ApplyInterruptionException(applyError);
		}
	}
	
	/**
	 * Joins the exception message and its cause's message with " - ". For example, message "write
	 * failed" with cause "timeout" gives "write failed - timeout", and a null message with cause
	 * "timeout" gives "timeout". The result is logged with the user table name and wrapped in a
	 * CloudDWApplyError.
	 */
	public ApplyError getApplyError(Exception e,CSVTargetFileProperties tgtTable) {
		String errorMessage= "";
		
		if(e.getMessage() != null && !e.getMessage().isEmpty()) {
			errorMessage += e.getMessage();
		}

		if (!errorMessage.isEmpty()) {
			errorMessage += " - ";
		}

		if(e.getCause() != null && e.getCause().getMessage() != null && !e.getCause().getMessage().isEmpty()) {
			errorMessage += e.getCause().getMessage();
		}
		
		String tableName = tgtTable.getUserTable().getTableName();
		String sErrMsg = omniMessages.stWriteRecToCloudDwFailed(new Object[] {tableName, errorMessage});
		LOG.logError(sErrMsg);
		CloudDWApplyError applyError = new CloudDWApplyError(errorMessage, true);
		return applyError;
	}

	/**
	 * This and the two resync hooks below do nothing here; subclasses override them when needed.
	 */
	public void executeKeepAlive() throws ApplyInterruptionException {
	}
	
	public void closeFilesForResync() {
	}

	public void openFilesForResync() {
	}
	
	/**
	 * The default implementation rejects every task, logging the message and throwing
	 * ApplierRuntimeException.
	 */
	public void notifyEvent(ApplierTasks task) throws ApplyInterruptionException {

		String sMsg = omniMessages.dsUnknownApplierTasks(null);

		LOG.logError(sMsg);
		throw new ApplierRuntimeException(sMsg);
	}
	
}
