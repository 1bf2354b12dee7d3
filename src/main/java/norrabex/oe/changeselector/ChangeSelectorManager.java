/*
 * Holds one server and up to three handlers (status, start and stop) and routes each request to
 * one of them by the message's code. Subclasses in this package fill the handler fields and supply
 * startChangeSelectors and the capture permission check.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;

public abstract class ChangeSelectorManager {

	final OmniServer m_server;
	ChangeSelectorStatusHandler m_csStatusHandler = null;
	ChangeSelectorStartHandler m_csStartHandler = null;
	ChangeSelectorStopHandler m_csStopHandler = null;

	ChangeSelectorManager(OmniServer server) {
		m_server = server;
	}

	public final OmniServer getServer() {
		return m_server;
	}

	public void startCsMonitor() {

	}

	public void destroy() {
	}

	void updateStopStatus(ChangeSelectorMessage csMsg) {
	}

	public final ChangeSelectorMessage processRequest(Request request,
			ChangeSelectorMessage csMsg) throws InterruptedException {
		// The response is preset to "+OK", so a code whose handler is still null returns success
		// unchanged.
		csMsg.setResponse("+OK");
		switch (csMsg.getMessageCode()) {
		case ChangeSelectorMessage.CS_STOP:
			if (m_csStopHandler != null) {
				csMsg = m_csStopHandler.processRequest(request, csMsg);
				// Only start and stop results pass through updateStopStatus, which does nothing
				// here unless a subclass overrides it.
				updateStopStatus(csMsg);
			}
			break;
		case ChangeSelectorMessage.CS_START:
			if (m_csStartHandler != null) {
				csMsg = m_csStartHandler.processRequest(request, csMsg);
				updateStopStatus(csMsg);
			}
			break;
		case ChangeSelectorMessage.CS_STATUS:
			if (m_csStatusHandler != null) {
				csMsg = m_csStatusHandler.processRequest(request, csMsg);
			}
			break;
		// Any other code, such as CS_STOPPED (1) or CS_PIPE_TERMINATED (10), is rejected with an
		// exception instead of being answered.
		default:
			throw new IllegalArgumentException(
					"Invalid command for the ChangeSelectorManager");
		}
		return csMsg;
	}

	/*
	 * ****** Abstract methods ************
	 */

	public abstract void startChangeSelectors() throws InterruptedException;

	public abstract boolean getEnableCapturePermission(Request request,
			ChangeSelectorMessage csMsg);

}
