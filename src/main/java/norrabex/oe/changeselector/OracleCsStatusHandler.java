/*
 * Answers CS_STATUS requests with ACTIVE when the registered Oracle change selector's state is
 * running or waiting, and INACTIVE otherwise, including when no selector is registered.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.oe.base.State;

public class OracleCsStatusHandler extends ChangeSelectorStatusHandler
{
	private final OracleCsManager m_oraCsManager;

	public OracleCsStatusHandler(ChangeSelectorManager parent)
	{
		super(parent);
		m_oraCsManager = (OracleCsManager) parent;
	}
	
	@Override
	public ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg)
	{
		// Any other message code is rejected with IllegalArgumentException.
		if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STATUS)
		{
			throw new IllegalArgumentException("OracleCsStatusHandler can only handle CS_STATUS");
		}
		
		ChangeSelectorMessage csMessage = csMsg;
		csMessage.setResponse("INACTIVE");
		OracleChangeSelector changeSelector = m_oraCsManager.getCs();
		
		if (changeSelector == null)
		{
			return csMessage;
		}
		
		State currentState = changeSelector.getState();
		
		if (currentState.isRunning() || currentState.isWaiting())
		{
			csMessage.setResponse("ACTIVE");
		}
		
		return csMessage;
	}
}
