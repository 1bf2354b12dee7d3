/*
 * Base for the change selector command handlers. Each handler is bound at construction to a parent
 * ChangeSelectorManager and that manager's server. waitForEvent lets a handler block until another
 * thread marks a ChangeSelectorMessage as succeeded, failed or errored.
 */
package norrabex.oe.changeselector;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentCoupler;

public abstract class ChangeSelectorAbstractHandler {

	protected static final OmniLogger LOG = OmniLogger.getOmniLogger(ChangeSelectorAbstractHandler.class);

	protected final ChangeSelectorManager m_parentCSMgr;

	protected final OmniServer m_server;

	protected class TimeoutException extends java.lang.Exception {
		static final long serialVersionUID = -1635389389684936754L;
	}

	protected ChangeSelectorMessage m_csMsg = null;

	protected ComponentCoupler m_coupler = new ComponentCoupler();

	public ChangeSelectorAbstractHandler(ChangeSelectorManager parent) {
		m_parentCSMgr = parent;
		// The server is read from the parent only once, so the parent must be non-null and must
		// already hold its server.
		m_server = parent.getServer();
	}

	/**
	 * Re-checks the message repeatedly with no pause. The error flag is checked before the
	 * response: an error gives false, "+OK" gives true and "-OK" gives false. After more than
	 * 10000 ms with none of these, it throws TimeoutException.
	 */
	public boolean waitForEvent(ChangeSelectorMessage csMsg) throws InterruptedException,
			TimeoutException {
		long lWaitTime = 10000L;
		long currentTime = System.currentTimeMillis();
		while (true) {
			if ((System.currentTimeMillis() - currentTime) > lWaitTime) {
				throw new TimeoutException();
			}
			if (csMsg.isErrorSet()) {
				LOG.logDebug("Error is set");
				return false;
			}
			if ((csMsg.getResponse()).equals("+OK")) {
				LOG.logDebug("Response is +OK");
				return true;
			}
			if ((csMsg.getResponse()).equals("-OK")) {
				LOG.logDebug("Response is -OK");
				return false;
			}
		}
	}
}
