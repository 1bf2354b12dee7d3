/*
 * Base for start handlers. It adds a shared wait limit in seconds, which getWaitToStart can take
 * from the component properties for a server.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.oe.support.ComponentProperties;

public abstract class ChangeSelectorStartHandler extends ChangeSelectorAbstractHandler {
	
	/**
	 * Static, so a value set for one server's handler applies to every start handler from then on.
	 */
	protected static int SECS_TO_WAIT  = 120;
	
	public ChangeSelectorStartHandler(ChangeSelectorManager parent) {
		super(parent);
	}
	
	public abstract ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg) throws InterruptedException;
	
	protected void getWaitToStart(OmniServer server) {
		ComponentProperties componentProperties = ComponentProperties.getInstance();
		int nWaitTime = componentProperties.getDB2CSWaitToStart(server.getServerId());
		// -1 means there is no setting for this server. The current value is then kept and only
		// logged; it is 120 unless an earlier call changed it.
		if(nWaitTime != -1) {
			LOG.logInfo("The time (secs) to wait for the DB2 CS to start is being reset to " + nWaitTime);
			SECS_TO_WAIT = nWaitTime;
		} else {
			LOG.logInfo("The time (secs) to wait for the DB2 CS to start is set to " + SECS_TO_WAIT);
		}
	}

}
