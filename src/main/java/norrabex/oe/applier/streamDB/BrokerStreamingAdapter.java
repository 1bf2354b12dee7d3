/*
 * Writes replicated rows to Kafka topics. open() first checks the connection through the shared
 * KafkaConnectorHelper, then creates one output channel per distinct topic named by the mapped
 * target tables. createApplierRow wraps each DataRow in a StreamApplierRow, and subclasses define
 * applying, transaction end, unit-of-work and shutdown handling. flushBatch passes the topic-keyed
 * channel map to the StreamBatchManager, so open() must have succeeded before a batch is flushed.
 * Keep-alive and the resync file hooks do nothing, and notifyEvent always throws.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.kafka.KafkaOutputChannelWrapper;
import norrabex.oe.support.KafkaConnectorHelper;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public abstract class BrokerStreamingAdapter
{
	protected final OmniServer              m_tgtServer;
	protected final Request m_request;
	protected final OeComponentIF           m_applier;
	/**
	 * Keyed by table name, as createApplierRow looks it up with dataRow.getTableName(); several
	 * tables may name the same topic.
	 */
	protected final Map<String, CSVTargetFileProperties> m_mapTargetTables;
	/**
	 * Stays null until open() reaches createOutputChannels; keyed by topic name, one channel per
	 * distinct topic.
	 */
	protected Map<String, KafkaOutputChannelWrapper> m_mapOutputChannels;
	protected ApplyErrorHandlerIF  m_errorHandler = null;
	protected String m_sTransactionId = ""; 
	protected ApplierRow[] m_lastExecutedRow = new ApplierRow[1];
	protected SegmentFinalStatistics m_transStatistics = null;
	protected KafkaConnectorHelper m_kafkaConnectorHelper;
	protected StreamBatchManager                  m_batchManager;
	protected boolean m_bProtectEnclosureChar;
	
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger    LOG          = OmniLogger.getOmniLogger(BrokerStreamingAdapter.class);

	public BrokerStreamingAdapter(OmniServer tgtServer, Request request,
			OeComponentIF applier,
			Map<String, CSVTargetFileProperties> mapTgtTables, 
			boolean bProtectEnclosureChar)
	{
		m_tgtServer = tgtServer;
		m_request=request;
		m_kafkaConnectorHelper = new KafkaConnectorHelper(request.getLabel(), tgtServer.getKafkaMDOHolder());
		m_applier = applier;
		m_mapTargetTables = mapTgtTables;
		m_bProtectEnclosureChar = bProtectEnclosureChar;
	    // The batch manager takes its batch size from the Kafka metadata holder and shares this
	    // adapter's connector helper, so batches and connection checks use the same configuration.
	    m_batchManager = new StreamBatchManager(m_tgtServer.getKafkaMDOHolder().getBatchSize(), m_kafkaConnectorHelper,
	            m_tgtServer);
	}
	
	public void setErrorHandler(ApplyErrorHandlerIF errorHandler)
	{
		m_errorHandler = errorHandler;
		if (m_batchManager != null)
		{
			// Forwarded so that failures during batch execution reach the same handler as failures
			// raised by the adapter itself.
			m_batchManager.setErrorHandler(errorHandler);
		}
	}

	public abstract void applyRow(ApplierRow applierRow, BAExchangeArea exchangeArea)
			throws ApplyInterruptionException;
	
    public abstract void endTransaction(String sTransId, BAExchangeArea exchangeArea)
        throws ApplyInterruptionException;
    
	public abstract void completeUnitOfWork(BAExchangeArea exchangeArea)
			throws ApplyInterruptionException;

    public abstract void backoutUnitOfWork(BAExchangeArea exchangeArea)
        throws ApplyInterruptionException;

    public abstract SegmentFinalStatistics[] getSegmentFinalStatistics();
    
	public abstract void close();
	
	public abstract void terminate();
	
	public boolean open()
	{
		// open() clears the last executed row before connecting, so nothing is carried over from
		// an earlier session.
		m_lastExecutedRow = null;
		boolean bConnected = false;
		try
		{
			// Channels are created only when verification returns true; a false result makes
			// open() return false without any exception.
			if (verifyConnection())
			{
				createOutputChannels();
				bConnected = true;
			}
		}
		catch (Exception e)
		{
			if (e.getMessage() != null)
			{
				LOG.logError("Error opening connection for verification:" + e.getMessage());
			}
			else
			{
				LOG.debug("Error opening connection for verification:" + e.getClass().getName() + " - " + e);
			}
		}
		return bConnected;
	}
	
	public abstract void finishBatch(String sTableContext) throws ApplyInterruptionException;
	
	public void flushBatch() throws ApplyInterruptionException
	{
		// An empty batch is skipped entirely, so finishBatch is not called. The table context is
		// read only after executeBatch has run.
		if (m_batchManager.getBatchSize() > 0)
		{
	        m_batchManager.executeBatch(m_mapOutputChannels);
			finishBatch(m_batchManager.getTableContext());
		}
	}
	
	public boolean verifyConnection() throws Exception
	{
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
		try
		{
			LOG.debug("Verifying connection ...");
			// connectorMessages is filled by the helper and is logged only if verification throws.
			boolean bConnectionIsValid = m_kafkaConnectorHelper.verifyConnection(connectorMessages);
			LOG.debug("connection is valid");
			return bConnectionIsValid;
		}
		catch (Exception e)
		{
			LOG.error("Verify connection failed: " + e.getMessage());
			for (ConnectorMessage msg : connectorMessages)
			{
				LOG.error("Connector message: " + msg.getMessage());
			}
			// Rethrown so that open() decides the result and logs the failure again.
			throw e;
		}
	}
	
	/**
	 * Producer properties from the configuration, with acks and max.block.ms
	 * set to defaults when the configuration does not set them.
	 */
	public Properties getStreamProperties(KafkaOutputChannelWrapper kafkaOutputChannel, String sTopic) throws Exception
	{
		Properties props = m_kafkaConnectorHelper.getKafkaConfigProperties();
		// A null result from the helper falls back to an empty Properties, so the defaults below
		// still apply.
		if (props == null)
		{
			props = new Properties();
		}
		if (!props.containsKey("acks"))
		{
			// Only keys missing from the configuration get defaults. acks -1 makes the producer
			// wait for acknowledgement from all in-sync replicas.
			props.put("acks",-1);
		}
		else
		{
			LOG.logInfo("Parameter set from configuration file acks = " + props.get("acks"));
		}

		if (!props.containsKey("max.block.ms"))
		{
			// max.block.ms 200 caps how many milliseconds a producer send or metadata fetch may
			// block.
			props.put("max.block.ms",200);
		}
		else
		{
			LOG.logInfo("Parameter set from configuration file max.block.ms = " + props.get("max.block.ms"));
		}
		return props;
	}

	private void createOutputChannels() throws Exception
	{
		List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
		Collection<CSVTargetFileProperties> targetTables = m_mapTargetTables.values();
		Iterator<CSVTargetFileProperties> iter = targetTables.iterator();
		
		// The map is rebuilt on every call, so reopening replaces the earlier channels.
		m_mapOutputChannels = new HashMap<String, KafkaOutputChannelWrapper>();
		
		LOG.debug("creating output channels ...");

		while (iter.hasNext())
		{
			CSVTargetFileProperties tgtTable = iter.next();
			String sTopic = tgtTable.getUserTable().getTopicName();
			
			// Only the first table the iteration reaches for a topic acquires and initializes its
			// channel; later tables on the same topic reuse it.
			if (!m_mapOutputChannels.containsKey(sTopic))
			{
				KafkaOutputChannelWrapper kafkaOutputChannelWrapper = new KafkaOutputChannelWrapper();
				
				LOG.debug("creating output channel for topic=" + sTopic);
				kafkaOutputChannelWrapper.acquireOutputChannel(sTopic, 
															   m_kafkaConnectorHelper, 
															   connectorMessages);
				
				Properties streamProperties = getStreamProperties(kafkaOutputChannelWrapper, sTopic);
				LOG.debug("Initializing output channel for topic=" + sTopic);
				kafkaOutputChannelWrapper.initialize(tgtTable,
						                             m_kafkaConnectorHelper,
						                             streamProperties,
						                             connectorMessages);
				m_mapOutputChannels.put(sTopic, kafkaOutputChannelWrapper);
			}
		}
		LOG.debug("finished creating output channels ");
	}

	public ApplierRow createApplierRow(DataRow dataRow) throws ApplyInterruptionException
	{
		CSVTargetFileProperties tgtTable =  m_mapTargetTables.get(dataRow.getTableName());
		if (tgtTable == null)
		{
			String sMsg = omniMessages.targetTableNotInMappings(new Object[] {dataRow.getTableName()});
			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}
	    String sTransId = dataRow.getTransactionInfo().getTransaction().getTranId();
	    try
		{
	    	StreamApplierRow streamApplierRow =  new StreamApplierRow(sTransId, dataRow, tgtTable,
		    		m_tgtServer.getKafkaMDOHolder().isUseSchema(),
	    			m_bProtectEnclosureChar);
	    	return streamApplierRow;
		}
		catch(Exception scf)
		{
			// A failure while building the stream row becomes an ApplyInterruptionException that
			// carries a StreamApplyError.
			ApplyError applyError = getApplyError(scf, tgtTable);
			throw new ApplyInterruptionException(applyError);
		}

	}

	public ApplyError getApplyError(Exception e, CSVTargetFileProperties tgtTable)
	{
		String errorMessage = "";
		if (e.getMessage() != null && !e.getMessage().isEmpty())
		{
			errorMessage = errorMessage + e.getMessage();
		}
		
		// The separator follows the exception's own message even when the cause has none. With
		// message "bad record" and cause "timeout" the result is "bad record - timeout". With only
		// the message it is "bad record - ", and with only the cause it is "timeout".
		if (!errorMessage.isEmpty())
		{
			errorMessage = errorMessage + " - ";
		}
		
		if (e.getCause() != null && 
			e.getCause().getMessage() != null &&
			!e.getCause().getMessage().isEmpty())
		{
			errorMessage = errorMessage + e.getCause().getMessage();
		}
		
		String sTopic = tgtTable.getUserTable().getTopicName();
		LOG.logError(omniMessages.stWriteMsgFailed(new Object[] {sTopic, errorMessage}));
		return new StreamApplyError(errorMessage, true);
	}



	public void executeKeepAlive() throws ApplyInterruptionException
	{
		// no keep alive needed for broker streaming
	}
		
	public void notifyEvent(ApplierTasks task)
			throws ApplyInterruptionException {

		// Every task is rejected: the error is logged and an ApplierRuntimeException is thrown.
		String sMsg = omniMessages.dsUnknownApplierTasks(null);
		LOG.logError(sMsg);
		throw new ApplierRuntimeException(sMsg);
	}

	public void closeFilesForResync()
	{
		// Streaming doesn't use files, ignore
	}

	public void openFilesForResync()
	{
		// Streaming doesn't use files - ignore
	}

}
