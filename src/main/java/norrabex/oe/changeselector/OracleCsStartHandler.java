/*
 * Handles CS_START requests by replying +OK and creating a new Oracle change selector when none is
 * registered, or when the registered one is shutting down, stopping or stopped. In that last case
 * it first waits in one-second steps until the old selector reports stopped. If creation returns
 * null, an error response is set on the message.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class OracleCsStartHandler extends ChangeSelectorStartHandler
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private final OracleCsManager m_oraCsManager;

	public OracleCsStartHandler(ChangeSelectorManager parent)
	{
		super(parent);
		m_oraCsManager = (OracleCsManager) parent;
	}
	
	@Override
	public ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg)
	{
		// Any other message code is rejected with IllegalArgumentException.
		if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_START)
		{
			throw new IllegalArgumentException("OracleCsStartHandler can only handle CS_START");
		}
		
		csMsg.setResponse("+OK");
		ChangeSelector cs = m_oraCsManager.getCs();
		boolean bStartCs  = false;
		if (cs == null)
			bStartCs = true;
		else if (cs.isShutdownSet() || cs.isStopping() || cs.isStopped())
		{
			// Interruptions are swallowed, so this wait has no time limit and ends only when the
			// old selector reports stopped.
			while (!cs.isStopped())
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{
					//ignore
				}                          
			}
			bStartCs = true;
		}
		if (bStartCs)
		{
			Object[] args = {m_server.getLabel()};
		    LOG.logInfo(omniMessages.csStartCSThread(args));
			cs = CsCreator.getOracleChangeSelector(m_server, m_oraCsManager);
			if(cs == null)
			{
				String sResponse = omniMessages.csOracleCSNotStarted();
				LOG.logError(sResponse);
				csMsg.setErrorResponse(sResponse);
			}
		}
		return csMsg;
	}
}
