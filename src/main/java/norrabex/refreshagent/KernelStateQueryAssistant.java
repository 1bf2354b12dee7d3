package norrabex.refreshagent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.util.QuotedStringTokenizer;

/**
 * Queries the kernel state of the model on every refresh host without changing anything. A host
 * that cannot be reached or read is reported as "<label>=UNKNOWN" instead of aborting the query.
 */
public class KernelStateQueryAssistant extends AbstractAssistant {
	KernelStateQueryAssistant(String sModelName, OmniMetaData metadata, List<OmniHost> refreshHosts, 
		OmniHost localHost, MessageDispatcher dispatcher) {
		super(sModelName, metadata, refreshHosts, localHost, dispatcher);
	}

	@Override
	void execute() throws InterruptedException {
		// not needed, not used
	}
	
	String[] executeQuery() {
		resetError();
		return processGetKernelState();
	}
	
	//--------------------------------------------------------------------------------
	
	private String[] processGetKernelState() {
		List<ArrayList<OmniHost>> hopsToDest = getHopsToRefreshHosts();
		
		// contact the OMNI Listeners on all hosts
		OmniHost[] hostsToContact = getHostsToContact(hopsToDest);
		Connection[] connections = new Connection[hostsToContact.length];
		try {
			// Passing false to contactAllHosts lets the query carry on even when some listeners
			// are down. Their connection slots stay null and are reported as UNKNOWN.
			contactAllHosts(hostsToContact, false, connections);
		} catch (ContactException | InterruptedException e) {
			// ignored; hosts without a connection are reported as UNKNOWN below
		}
		
		// now collect the model state for each of the hosts
		String[] kernelStates = new String[m_refreshHosts.size()]; // an equivalent array will be returned to client
		String sQuotedModel = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');
		String sCommand = "KernelState " + sQuotedModel; 
		String sCurrentHost = "";
		
		for (int i = 0; i < m_refreshHosts.size(); i++) {
			sCurrentHost = m_refreshHosts.get(i).getLabel();
			try {
				String sCommandToSend = CommandRouter.routeCommand(sCommand, hopsToDest.get(i));
				m_dispatcher.dispatchInfo(sCurrentHost, "Processing " + sCommand);
				Connection connToUse = connections[i];
				if (connToUse == null) { // listener is not up, (remote) kernel cannot be up
					kernelStates[i] = sCurrentHost + "=UNKNOWN";
				} else {
					connToUse.writeLine(sCommandToSend);
					String sResponse = ResponseUtil.getResponse(connToUse);
					kernelStates[i] = parseKernelStateResponse(m_refreshHosts.get(i), sResponse);
				}
			} catch (IOException e) {
				setError(sCurrentHost, e.getMessage());
				m_dispatcher.dispatchError(sCurrentHost, e.getMessage());
				kernelStates[i] = sCurrentHost + "=UNKNOWN";
			}
		}
		
		disconnectListeners(connections);		
		return kernelStates;
	}
	
	//--------------------------------------------------------------------------------
	
	private static String parseKernelStateResponse(OmniHost host, String sResponse) {
		// we expect the bare state line, such as 'RUNNING', or '-ERR <message>'
		String sKernelState = host.getLabel() + "=UNKNOWN";
		
		// The response is uppercased, so "running" gives "label=RUNNING". An empty response or
		// an "-ERR" one leaves UNKNOWN.
		sResponse = sResponse.toUpperCase();
		if (!sResponse.startsWith("-ERR") && 
			(sResponse.length() > 0)) {
			sKernelState = host.getLabel() + "=" + sResponse;
		} 
		
		return sKernelState;
	}
}
