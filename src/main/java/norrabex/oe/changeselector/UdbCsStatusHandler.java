package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Specialized request handler for UDBRP change selectors that returns the status 
 * of the specified change selector.  Statuses cached by the UDBRP change selector 
 * manager are returned without querying the change selector.
 * 
 * This handler also ensures that only one thread at a time is sending a metabase 
 * status query message.
 */
public class UdbCsStatusHandler extends ChangeSelectorStatusHandler {
	
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private final UdbCsManager m_udbCsManager;
	
	/**
	 * Creates a new status handler that is associated with the specified
	 * change selector manager.
	 */
	public UdbCsStatusHandler(ChangeSelectorManager parent) {
		super(parent);
		// The cast requires the parent to be a UdbCsManager; any other manager fails here with a
		// ClassCastException.
		m_udbCsManager = (UdbCsManager)parent;
	}

	/**
	 * Processes a change selector status request.
	 */
	@Override
	public ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg)
		throws InterruptedException {
		
		// Make sure that we have what we expect
		validateCommand(csMsg);
		
		// Get the change selector process info from the UDBRP change selector manager
		String[] args = csMsg.getArguments();
		// validateCommand has already ensured at least one argument, so args[0] exists; any
		// further arguments are ignored.
		String sProcessName = args[0];
		DBMSProcessInfo processInfo = m_udbCsManager.getProcessInfo(sProcessName);
		if (processInfo == null) {
			Object[] msgArgs = {sProcessName};
	    	String sError = omniMessages.csInvalidCsName(msgArgs);
			LOG.logError(sError);
			csMsg.setErrorResponse(sError);
			return csMsg;
		}

		// Check the cache for a previous response
		String sCachedStatus = m_udbCsManager.getCachedStatus(sProcessName);
		// A cached status is returned as is. The change selector is not queried and is not sent a
		// status message.
		if (sCachedStatus != null) {
			csMsg.setResponse(sCachedStatus);
			return csMsg;
		}

		// If we didn't find a cached response, we need to communicate with the change selector
		boolean bError = true;
		// If an unchecked exception escapes the try, the finally block still sets an error
		// response with a null detail, and then the exception propagates.
		String sError = null;
		CsMessagingTool queryTool = m_udbCsManager.getMessagingTool();
		try {
			String sStatus = getCsStatus(queryTool, processInfo);
			// Only a successful query is cached, so a failed query is retried on the next request.
			m_udbCsManager.cacheStatus(sProcessName, sStatus);
			csMsg.setResponse(sStatus);
			bError = false;
		} catch (GdbcSqlException e) {
			sError = e.getMessage();
		} finally {
			if (bError) {
				Object[] msgArgs = {sProcessName, sError};
		    	sError = omniMessages.csStatusQueryFailed(msgArgs);
				LOG.logError(sError);
				csMsg.setErrorResponse(sError);
			}
		}
		return csMsg;
	}

	private static void validateCommand(ChangeSelectorMessage csMsg) {
		// Only message code 9 is accepted. A mismatch throws instead of returning an error
		// response.
		if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STATUS) {
			throw new IllegalArgumentException("Expected command is CS_STATUS");
		}
			
		String[] args = csMsg.getArguments();
		if (args == null || args.length < 1) {
			throw new IllegalArgumentException("Expected a single argument for CS_STATUS");
		}
	}

	/**
	 * Queries the status of the change selector and sends it a status message. This
	 * method is synchronized so that only one thread at a time is querying the metabase.  
	 */
	private synchronized String getCsStatus(CsMessagingTool queryTool, DBMSProcessInfo csProcess) throws GdbcSqlException {
		String sStatus = null;
        // The lock is this handler instance, so only requests sent through the same handler are
        // serialized. The status message is sent only after the query succeeds.
        sStatus = queryTool.queryStatus(csProcess);
        // send a status message to the change selector
        queryTool.sendMessage(csProcess.getMessageName(), "Status");
        
		// A null or empty status becomes STOPPED. Anything else is trimmed and uppercased, so " running "
		// becomes "RUNNING". A status of only spaces becomes an empty string, not STOPPED.
		LOG.logDebug("STATUS of CS is '" + sStatus + "'");
		
		// a null or empty status is reported as STOPPED
		return StringUtil.isNullOrEmpty(sStatus) ? "STOPPED" : sStatus.trim().toUpperCase();
	}
}
