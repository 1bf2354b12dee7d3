/*
 * Handles a drain request by replying +OK and, when an Oracle change selector is registered with
 * the manager, telling it to stop and waiting up to 120 seconds for it to finish.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class OracleCsDrainHandler extends ChangeSelectorDrainHandler
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private final OracleCsManager m_oraCsManager;

	public OracleCsDrainHandler(ChangeSelectorManager parent)
	{
		super(parent);
		// The parent must be an OracleCsManager, or this cast throws ClassCastException.
		m_oraCsManager = (OracleCsManager) parent;
	}
	
	@Override
	public ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg)
		throws InterruptedException
	{
		ChangeSelectorMessage csMessage = csMsg;
		// The reply is set before the null check, so +OK is returned even when no selector is
		// registered.
		csMessage.setResponse("+OK");
		Object[] args = {m_server.getLabel()};
	    LOG.logInfo(omniMessages.csShutdownCSThread(args));
		OracleChangeSelector changeSelector = m_oraCsManager.getCs();
		if (changeSelector == null)
		{
			return csMessage;
		}
		changeSelector.stopComponent();
		// Wait a short time for the Cs thread to shut down.
		changeSelector.waitTillStopped(120000L);
		return csMessage;
	}
}
