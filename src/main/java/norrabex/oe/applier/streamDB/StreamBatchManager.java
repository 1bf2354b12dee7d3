/*
 * Collects stream rows into a batch, sends it through a Kafka output channel, then matches the
 * asynchronous write results back to each row. addBatch fills two index-aligned lists: the rows
 * and the records built from them. executeBatch writes every record to the channel for the first
 * row's topic, passing two maps (applied flags and exceptions) keyed by 1-based row number.
 * getApplied waits for those results, then marks each row applied or hands its error to the error
 * handler. initBatch empties the lists and maps between batches.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.StreamApplierException;
import norrabex.oe.applier.base.StreamErrorHandlerFactory;
import norrabex.oe.applier.kafka.KafkaOutputChannelWrapper;
import norrabex.oe.applier.kafka.KafkaRecordFactory;
import norrabex.oe.support.KafkaConnectorHelper;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.kafka.common.errors.TimeoutException;

class StreamBatchManager
{		
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();	
	public static final OmniLogger  LOG = OmniLogger.getOmniLogger(StreamBatchManager.class);
	private KafkaConnectorHelper    m_kafkaConnectorHelper;
	
	private ApplyErrorHandlerIF m_errorHandler = null;

	/**
	 * Rows and m_DMXRecordList must keep the same length and order, because result key n refers to
	 * entry n-1 of both.
	 */
	private ArrayList<StreamApplierRow> m_applierRowsBuffer	= new ArrayList<StreamApplierRow>(1000);

    private ArrayList<Record> m_DMXRecordList             = new ArrayList<Record>(1000);
    private HashMap<String, Exception> m_ExceptionsList   =  null ;
    private ConcurrentHashMap<String, Boolean> m_returnCodes= null;
    private OmniServer              m_tgtServer;
				
	
    private String          m_sTableName = null;
	 
	private ApplierRow []   m_lastExecutedRows		= null;	
	private int m_nMaxBatchSize;
	
	StreamBatchManager(int nBatchSize, KafkaConnectorHelper kafkaConnectorHelper, OmniServer tgtServer)
	{
		m_kafkaConnectorHelper = kafkaConnectorHelper;
		m_nMaxBatchSize = nBatchSize;
		m_tgtServer = tgtServer; 
	}

	public void setErrorHandler(ApplyErrorHandlerIF errorHandler) {
		this.m_errorHandler = errorHandler;
	}
	
	
	public  void addBatch(StreamApplierRow strApplierRow) throws ApplyInterruptionException
    {
		Record record;
		// With one topic per table in schema mode the prebuilt record is used as it is; every
		// other combination wraps the row's message bytes with its partition key, which may be
		// null.
		if (m_kafkaConnectorHelper.isOneTopicPerTable()) 
		{
			if(m_kafkaConnectorHelper.isUseSchema())
			{
				record = strApplierRow.getRecord();
			}
			else
			{
				byte [] strMessage	= strApplierRow.getSendingMessage();
				byte baKeyValue[] = strApplierRow.getRecordPartitionKey();
				
				record = KafkaRecordFactory.buildRecord(baKeyValue, strMessage);
			}
			
        }
		else
		{
			byte [] strMessage	= strApplierRow.getSendingMessage();
			byte baKeyValue[] = strApplierRow.getRecordPartitionKey();
			
			record = KafkaRecordFactory.buildRecord(baKeyValue, strMessage);
		}
		
		
		 m_applierRowsBuffer.add(strApplierRow);
		 m_DMXRecordList.add(record);

    }

	void setTableContext(String sTableName) {
		m_sTableName   = sTableName;
	}

	String getTableContext() {
		return m_sTableName;
	}
	
	/**
	 * Full at or above the configured size; flushing is left to the caller.
	 */
	boolean isBatchFull( ) {
		return (m_DMXRecordList.size() >= m_nMaxBatchSize);
	}

	int getBatchSize( ) {
		return m_DMXRecordList.size();
	}
	public void executeBatch( Map<String, KafkaOutputChannelWrapper> mapOutputChannels) throws ApplyInterruptionException
	{
		if (m_DMXRecordList.size() <= 0) {
			return;
		}		
		// Every buffered row is taken to share the first row's topic, and the whole batch goes to
		// that one channel.
		String sTopic = m_applierRowsBuffer.get(0).getTopicName() ;
		
		try {
			m_lastExecutedRows = null; // Reset the list of executed rows
			KafkaOutputChannelWrapper kafkaOutputChannelWrapper = mapOutputChannels.get(sTopic);
			List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
			m_ExceptionsList = new HashMap<String, Exception>() ;
			// Fresh maps for each batch keep results of an earlier batch from being read for this
			// one; checkCallbackResults polls the size of the return-code map.
			m_returnCodes =  new ConcurrentHashMap<String, Boolean>();
	 		HashMap<Long, List<ConnectorMessage>> rejectRecordInfo = new HashMap<Long, List<ConnectorMessage>>(); 
			kafkaOutputChannelWrapper.writeRecords(m_DMXRecordList, rejectRecordInfo,  m_ExceptionsList, m_returnCodes ,0L, connectorMessages);
			
		}
		catch (Exception e) {
			// Any exception from the write, including a topic absent from the map, becomes a fatal
			// error that interrupts the apply.
			String sErrMsg = omniMessages.stBatchError(new Object [] {sTopic, e.getMessage()});
			StreamApplyError applyError = new StreamApplyError(sErrMsg, true);
			ApplyInterruptionException ai = new ApplyInterruptionException(applyError);
			throw ai;
		}
	}

	
	public ApplierRow [] getApplied() throws ApplyInterruptionException
	{
		int nNumRows = m_applierRowsBuffer.size();		
		Exception checkCallBackException = null ;
		boolean bCallBackTimeout = false;
		
		try
		{
			checkCallbackResults(nNumRows);
		}
		catch(Exception e) 
		{
			// A timeout or interrupt does not abort here: rows that did report are still
			// processed, and the rest get this exception as their cause.
			if(e instanceof InterruptedException || e instanceof TimeoutException) 
			{
				bCallBackTimeout = true;
				checkCallBackException = e ;
				LOG.debug(String.format("Call back timed out: %s", e.getMessage()));
			}
			else
			{
				String sErrMsg = e.getMessage();
				StreamApplyError applyError = new StreamApplyError(sErrMsg, true);
				throw new ApplyInterruptionException(applyError);
			}
		}

		m_lastExecutedRows = new ApplierRow [nNumRows];

		ApplyInterruptionException shutdownError = null;
		ApplyInterruptionException retryableError = null;

		// Callback results are keyed by the 1-based row number
		for (int idx = 0;  idx < nNumRows;  idx++) {
			ApplierRow row = m_applierRowsBuffer.get(idx);
			m_lastExecutedRows[idx] = row;
			String sKey = Integer.toString(idx +1);
			Boolean bApplied = m_returnCodes.get(sKey);
			// A missing or false flag counts as failure; the row's own exception is used when
			// there is one.
			if(bApplied != null && bApplied)
			{
				row.setApplied();
			}
			else
			{
				Exception exception = m_ExceptionsList.get(sKey);
				if (exception == null)
				{
					// Without a timeout every row should have reported, so a row with no result
					// and no exception gets a synthetic IllegalStateException.
					if (bCallBackTimeout) 
					{
						exception = checkCallBackException;
					} 
					else
					{
						exception = new IllegalStateException("Exception not set in call back");
					}
				}
				String sErrMsg = exception.getMessage();
				
				// Each failure is wrapped with the server-specific error handler so the resulting
				// StreamApplyError can report lost connections and non-retryable cases.
				StreamErrorHandler errHandler = StreamErrorHandlerFactory.getStreamErrorHandler(m_tgtServer);
				StreamApplierException streamException = new StreamApplierException(sErrMsg, errHandler, exception);				
				
				StreamApplyError applyError = new StreamApplyError(streamException, row);
				row.setApplyError(applyError);
				applyError.setObjectNameInError(row.getOwnerName());
		
				try {
					m_errorHandler.handleError(applyError);	
				} catch (ApplyInterruptionException ai) {
					// Every failing row reaches the handler before anything is thrown; only the
					// last retryable and the last shutdown interruption are kept.
					if (ai.getApplyError().isRetryable()) {
						retryableError = ai;
					} else {
						shutdownError = ai;
					}						
				}
			}
		}
	

		// A shutdown interruption wins over a retryable one; either way the batch is discarded
		// before throwing.
		if (shutdownError != null) {
			initBatch();  // Get rid of the batch
			throw shutdownError;
		}

		if (retryableError != null) {
			initBatch();  // Get rid of the batch
			throw retryableError;
		}

		// The buffer is not cleared on success, so initBatch is needed before the next batch or
		// these records would be written again.
		return m_lastExecutedRows;
	}
	
	ApplierRow [] getlastExecutedRows()
	{
		return m_lastExecutedRows;
	}
	
	private void checkCallbackResults(int nExpectedRows) throws InterruptedException 
	{
		int nNumRows = m_returnCodes.size();
		int nMaxRetries = 0;
		long lSleep = 250L;
		
		// Waits at most seven times with a doubling sleep of 250, 500, 1000, 2000, 4000, 8000 and
		// 16000 ms, 31.75 seconds in all, and stops early once every row has a result.
		while (nNumRows < nExpectedRows && nMaxRetries++ < 7)
		{
			try
			{
				Thread.sleep(lSleep);
				nNumRows = m_returnCodes.size();
				lSleep *= 2;				
			}
			catch (InterruptedException ie) 
			{ 
				// The interrupt is logged and rethrown, and getApplied handles it like a timeout.
				LOG.logInfo("CheckCallbackResults was interrupted while waiting for callback results. " + ie.getMessage());
				throw ie;
			}
			
		}
		if (nNumRows < nExpectedRows)
		{
			Object [] args = {nExpectedRows, nNumRows };
			
			String sMsg = omniMessages.stCallBackTimeout(args);
			LOG.logError(sMsg);

			// The debug listing shows only rows that did report a status.
			if(LOG.isDebugEnabled())
			{
				LOG.debug(String.format("Error processing callback for %d rows: %s", nExpectedRows, sMsg));
				for(int idx=1; idx <= nExpectedRows; idx++)
				{
					String sKey = Integer.toString(idx);
					Boolean bStatus =  m_returnCodes.get(sKey);
					Exception e = m_ExceptionsList.get(sKey);
					String msg = "";
					if(e != null)
					{
						msg = e.getMessage();
					}
					if(bStatus != null) 
					{
						LOG.logInfo("Callback for row number " + idx + " applied=" + bStatus + " error message" + msg );
					}
				}
			}
			// The Kafka TimeoutException is what getApplied recognizes as a callback timeout.
			throw new TimeoutException(sMsg);
		}
	}
	
	/**
	 * The result maps are null until the first executeBatch; before that only the pending rows
	 * are cleared.
	 */
	void initBatch( ) {
		m_applierRowsBuffer.clear();
		m_DMXRecordList.clear();
		if (m_ExceptionsList != null) {
			m_ExceptionsList.clear();
		}
		if (m_returnCodes != null) {
			m_returnCodes.clear();	
		}
	}
	
}
