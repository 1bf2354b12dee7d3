/*
 * Queries the kernel state of each refresh host and returns one "label=STATE" string per host, in
 * the order of m_refreshHosts. It contacts the listeners, sends a routed KernelState command over
 * each connection, parses each reply and then disconnects the listeners. execute does nothing, so
 * callers use executeQuery, which clears the previous error first.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;
import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.util.QuotedStringTokenizer;

public class KernelStateQueryAssistant extends AbstractAssistant {

	KernelStateQueryAssistant(Model metadata, Host[] refreshHosts, Host localHost,
			MessageDispatcher dispatcher) {
		super(metadata, refreshHosts, localHost, dispatcher);
	}

	@Override
	void execute() throws InterruptedException {
		// Nothing here.		
	}
	
	String[] executeQuery() {
		resetError();
		return processGetKernelState();
	}
	
	private String[] processGetKernelState() {
		List<Host>[] hopsToDest = getHopsToRefreshHosts();
		Host[] hostsToContact = getHostsToContact(hopsToDest);
		Connection[] connections = new Connection[hostsToContact.length];
		// Contact failures are swallowed. A slot left without a connection makes that host report
		// UNKNOWN below instead of ending the whole query.
		try {
			contactAllHosts(hostsToContact, false, connections);
		} catch (ContactException | InterruptedException ignore) {
			// Nothing to do
		}
		
		String[] kernelStates = new String[m_refreshHosts.length];
		String sQuotedModel = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');
		String sCommand = "KernelState " + sQuotedModel;
		String sCurrentHost = "";
		for (int i = 0; i < m_refreshHosts.length; i++) {
			sCurrentHost = m_refreshHosts[i].getLabel();
			try {
				String sCommandToSend = CommandRouter.routeCommand(sCommand, hopsToDest[i]);
				m_dispatcher.dispatchInfo(sCurrentHost, "Processing " + sCommand);
				Connection connToUse = connections[i];
				if (connToUse == null) {
					kernelStates[i] = sCurrentHost + "=UNKNOWN";
				} else {
					connToUse.writeLine(sCommandToSend);
					String sResponse = ResponseUtil.getResponse(connToUse);
					kernelStates[i] = parseKernelStateResponse(m_refreshHosts[i], sResponse);
				}
			} catch (IOException e) {
				setError(sCurrentHost, e.getMessage());
				m_dispatcher.dispatchError(sCurrentHost, e.getMessage());
				kernelStates[i] = sCurrentHost + "=UNKNOWN";
			}
		}
		// close the connections to all listeners
		disconnectListeners(connections);
		return kernelStates;
	}
	
	private static String parseKernelStateResponse(Host host, String sResponse) {
		// Responses are the bare state line, such as "RUNNING", or "-ERR <message>"
		String sKernelState = host.getLabel()+ "="+ "UNKNOWN";
		// The reply is uppercased, so the state comes back uppercase too: "running" gives
		// "h1=RUNNING". An empty reply or any "-ERR" reply gives UNKNOWN.
		sResponse = sResponse.toUpperCase();
		if (!sResponse.startsWith("-ERR") && sResponse.length() > 0) {
			sKernelState = host.getLabel() + "=" + sResponse;
		} 
		return sKernelState;
	}
}
