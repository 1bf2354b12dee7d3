/*
 * Listens for connector events on the cloud output channel and acts on two of them. Applied-data
 * events add their byte, record and transaction counts to the staged applier statistics.
 * Applied-error events log each connector message at its own severity. For replication or sync
 * requests, they also log the combined error text in a way chosen by the request's error mode. The
 * remaining callbacks are empty.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.internal.CDCCloudOutputChannelListener;
import com.syncsort.dmx.connector.internal.ConnectorEventArgument;
import com.syncsort.dmx.connector.internal.ConnectorEventArgumentImpl;
import com.syncsort.dmx.connector.internal.ConnectorEventArgumentType;

import java.util.List;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.SyncRequest;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.statistics.StagedApplierStatisticsImpl;

public class CloudDWIOHandler extends CDCCloudOutputChannelListener {
	
	public static final OmniLogger LOG = 
			OmniLogger.getOmniLogger(CloudDWIOHandler.class);

	Request m_request = null;
	StagedApplierStatisticsImpl m_applierStatistics;
	
	public CloudDWIOHandler(Request request, ApplierStatistics applierStatistics) {
		m_request = request;
		// The cast requires a StagedApplierStatisticsImpl and throws ClassCastException for any
		// other type. A null passes the cast, and OnAppliedData then returns early.
		m_applierStatistics = (StagedApplierStatisticsImpl) applierStatistics;
	}

	public void OnStagingData(ConnectorEventArgument connectorEventArgument) {
	}

	public void OnStagedData(ConnectorEventArgument connectorEventArgument) {
	}
	
	public void OnApplyingData(ConnectorEventArgument connectorEventArgument) {
	}
	
	public void OnAppliedData(ConnectorEventArgument connectorEventArgument) {

        if (connectorEventArgument == null || m_applierStatistics == null)
        {
			return;
		}
		
		ConnectorEventArgumentImpl arg = (ConnectorEventArgumentImpl) connectorEventArgument;
		
		Object dataSizeObj = arg.getEvenArgument(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_SOURCE_DATA_SIZE);
		Object numberOfRecordsObj = arg.getEvenArgument(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_NUMBER_OF_RECORDS);
		Object numberOfTransactionObj = arg.getEvenArgument(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_APPLIED_NUMBER_OF_TRANSACTIONS);

		// A value that is missing or not a Number leaves that counter unchanged. longValue drops
		// any fractional part.
		if(dataSizeObj instanceof Number) {		
			m_applierStatistics.updateBytesApplied(((Number) dataSizeObj).longValue());
		}
		
		if(numberOfRecordsObj instanceof Number) {		
			m_applierStatistics.updateRecordsApplied(((Number) numberOfRecordsObj).longValue());
		}	

		if(numberOfTransactionObj instanceof Number) {
			m_applierStatistics.updateTransactionsApplied(((Number) numberOfTransactionObj).longValue());
		}	
	}
	
	public void OnAppliedError(ConnectorEventArgument connectorEventArgument) {
		
		ConnectorEventArgumentImpl arg = (ConnectorEventArgumentImpl) connectorEventArgument;
		String sErrMsg = "";
		
		boolean isError = false;
		if (arg != null) {
			// The messages argument is cast unchecked to a list of ConnectorMessage, so an element
			// of another type fails inside the loop.
			Object objArg = arg
			.getEvenArgument(ConnectorEventArgumentType.CONNECTOR_EVENT_ARGUMENT_TYPE_MESSAGES);
			if (objArg != null) {
				List<ConnectorMessage> messages = (List<ConnectorMessage>) objArg;
				for (ConnectorMessage message : messages) {
					// Only INFORMATIONAL, WARNING and ERROR messages are logged. Any other
					// severity passes through without output.
					switch (message.getSeverity()) {
					case INFORMATIONAL:
						LOG.logInfo(message.getMessage());
						break;
					case WARNING:
						LOG.logWarning(message.getMessage());
						break;
					case ERROR:
						LOG.logError(message.getMessage());
						// Each error text ends with a newline, so errors "A" and "B" build
						// "A\nB\n".
						sErrMsg += message.getMessage()+"\n";
						isError = true;
						break;
					}
				}
			}
		}

		if(isError && m_request != null){
		    // Stays -1 when the request is neither a replication nor a sync request. Neither
		    // branch below then matches, and only the per-message logging above happens.
		    int errorMode = -1;
		    if (m_request.getRequestType() == RequestIF.REP_REQUEST){
		        errorMode = ((RepRequest)m_request).getRepErrorMode();
		    }
		    else if (m_request.getRequestType() == RequestIF.SYNC_REQUEST){
		        errorMode = ((SyncRequest)m_request).getRepErrorMode();
		    }
	        // Mode 2 logs the collected errors at info level after an "Ignored" note, mode 3 logs
	        // them again as an error, and any other mode adds nothing.
	        if (errorMode == 2){
	            LOG.logInfo("Ignored applied error");
	            LOG.logInfo(sErrMsg); 
	        } else if (errorMode == 3) {
	            LOG.logError(sErrMsg);
	        }
		}
	}
	
	public void OnErrorMessage(ConnectorEventArgument connectorEventArgument) {
	}
	
	public void OnWarningMessage(ConnectorEventArgument connectorEventArgument) {
	}
	public void OnInfoMessage(ConnectorEventArgument connectorEventArgument) {
	}
}
