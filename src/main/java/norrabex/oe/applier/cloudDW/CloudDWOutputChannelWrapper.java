/*
 * Wraps the connector's output channel for a set of target tables. acquireOutputChannel must run
 * first, because every other method uses the channel it obtains. Initialization and close are
 * guarded by one lock and a flag. The channel's IO is set up at most once until close resets the
 * state. Each write first refreshes a shared Properties object and pushes it to the channel, then
 * forwards the record or records and returns the channel's code.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Record;
import com.syncsort.dmx.connector.internal.InternalCDCCompletionInfo;
import com.syncsort.dmx.connector.internal.InternalOutputChannel;
import com.syncsort.dmx.connector.internal.InternalTableMetadata;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import norrabex.msg.OmniLogger;
import norrabex.oe.support.CloudDWConnectorHelper;

public class CloudDWOutputChannelWrapper {
	
	public static final OmniLogger LOG = OmniLogger
	.getOmniLogger(CloudDWOutputChannelWrapper.class);
	
	private InternalOutputChannel m_cloudDWOutputChannel;
	private boolean isInitialized = false;
	private List<String> m_sTableName;
	
	private Properties ioPropertiesToupdate = new Properties();
	/**
	 * Static, so initialize and close are serialized across every wrapper instance, not only
	 * within one.
	 */
	private static Object outChannelLock = new Object();
	
	public void acquireOutputChannel(List<String> sTableName, 
			CloudDWConnectorHelper cloudDWConnectorHelper, List<ConnectorMessage> connectorMessages) throws Exception {

		m_sTableName = sTableName;
		// The connector helper builds the channel and may add its messages to connectorMessages.
		m_cloudDWOutputChannel = cloudDWConnectorHelper.getOutputChannel(m_sTableName, connectorMessages);
	}
	
	public InternalOutputChannel getCloudDWOutputChannel() {
		return m_cloudDWOutputChannel;
	}
	
	/*
	 * Initializes the output channel only if it is not yet initialized
	 */
	public void initialize(List<InternalTableMetadata> tableMetadataList, List<ConnectorMessage> connectorMessages) throws Exception {
		// The flag is checked and set under the lock, so concurrent callers run initializeIO once.
		// A later call returns without touching the channel.
		synchronized (outChannelLock)
		{	if (!isInitialized)
		    {
				LOG.info("Initializing output channel...");
				m_cloudDWOutputChannel.initializeIO(tableMetadataList, connectorMessages);
				isInitialized = true;
				LOG.info("Output channel initialization finished ...");
		    }
		}
	}
	
	public int writeRecord(Record record, List<ConnectorMessage> connectorMessages) {
		// The same Properties instance is refreshed by the helper and then handed to the channel
		// before every single-record write.
		CloudDWConnectorHelper.updateIVS(ioPropertiesToupdate);
		m_cloudDWOutputChannel.updateIOProperties(ioPropertiesToupdate);
		int nReturnCode = m_cloudDWOutputChannel.writeRecord(record, connectorMessages);
		return nReturnCode;
	}
	
	public int writeRecords(List<Record> writableRecordList, ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus,
			List<ConnectorMessage> messages) {
		CloudDWConnectorHelper.updateIVS(ioPropertiesToupdate);
		m_cloudDWOutputChannel.updateIOProperties(ioPropertiesToupdate);
		// Runs the same property refresh as writeRecord, then passes the batch, the completion map
		// and the message list to the channel and returns its code unchanged.
		int nReturnCode = m_cloudDWOutputChannel.writeRecordsWait(writableRecordList, completionStatus, messages);
		return nReturnCode; 
	}
	
	public void close(List<ConnectorMessage> connectorMessages) throws Exception
	{
		synchronized (outChannelLock)
		{	if (m_cloudDWOutputChannel != null){
				m_cloudDWOutputChannel.close(connectorMessages);
				m_cloudDWOutputChannel = null;
				// Resetting the flag lets initialize run again after a new channel is acquired.
				isInitialized = false;
			}
		}
	}
	
	public int beginDataProcessingForTable(String sTableName, List<ConnectorMessage> connectorMessages){
		// Delegates to the channel, so acquireOutputChannel must have run first.
		return m_cloudDWOutputChannel.beginDataProcessingForTable(sTableName, connectorMessages);
	}
	
	public int endDataProcessingForTable(String sTableName, ConcurrentHashMap<InternalCDCCompletionInfo, String> completionStatus, 
    		List<ConnectorMessage> connectorMessages){
		return m_cloudDWOutputChannel.endDataProcessingForTable(sTableName, completionStatus, connectorMessages);
	}
}
