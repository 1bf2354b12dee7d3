package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Specialized request handler for UDBRP change selectors that shuts down the specified
 * change selector.  This request handler is similar to the parent class's handler, but
 * sends the shutdown message through the UDBRP change selector manager's messaging tool.
 * This request handler does not wait for confirmation from the change selector that the
 * shutdown has completed.
 */
public class UdbCsStopHandler extends ChangeSelectorStopHandler {
	
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private final UdbCsManager m_udbCsManager;

	/**
	 * Creates a new stop request handler that is associated with the specified 
	 * change selector manager.
	 */
	public UdbCsStopHandler(ChangeSelectorManager parent) {
		super(parent);
		// The cast requires the parent to be a UdbCsManager; any other manager fails here with a
		// ClassCastException.
		m_udbCsManager = (UdbCsManager)parent;
	}

	/**
	 * Processes a change selector shutdown.
	 */
	@Override
	public ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg)
		throws InterruptedException {

		// Make sure that we have what we expect
		validateCommand(csMsg);
		
		// Get the change selector process info from the UDBRP change selector manager
		String[] args = csMsg.getArguments();
		// validateCommand has already ensured at least one argument, so args[0] exists.
		String sProcessName = args[0];
		DBMSProcessInfo processInfo = m_udbCsManager.getProcessInfo(sProcessName);
		if (processInfo == null) {
			Object[] msgArgs = {sProcessName};
	    	String sError = omniMessages.csInvalidCsName(msgArgs);
			LOG.logError(sError);
			csMsg.setErrorResponse(sError);
			return csMsg;
		}
		
		// Send the shutdown message to the specified change selector
		boolean bError = true;
		// This stays empty unless a GdbcSqlException replaces it. An unchecked exception leaves it
		// empty for the finally block and then propagates.
		String sError = "";
		try {
			CsMessagingTool messenger = m_udbCsManager.getMessagingTool();
			messenger.sendMessage(processInfo.getMessageName(), "Shutdown");
    		Object[] msgArgs = {sProcessName};
			LOG.logInfo(omniMessages.csStopCsProcess(msgArgs), true);
			// Success is recorded only after both the send and the info log complete, so a failure
			// in either one yields the error path.
			bError = false;
		} catch (GdbcSqlException e) {
			Object[] msgArgs = {sProcessName, e.getMessage()};
			sError = omniMessages.csShutdownFailed(msgArgs);
		} finally {
			if (bError) {
				LOG.logError(sError);
				csMsg.setErrorResponse(sError);
			} else {
				// No confirmation is awaited, so report success once the message is sent
				csMsg.setResponse("+OK");
			}
		} 
		return csMsg;
	}

	private static void validateCommand(ChangeSelectorMessage csMsg) {
		// Only message code 4 is accepted. A mismatch throws instead of returning an error
		// response.
		if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STOP) {
			throw new IllegalArgumentException("Expected command is CS_STOP");
		}
			
		String[] args = csMsg.getArguments();
		if (args == null || args.length < 1) {
			throw new IllegalArgumentException("Expected a single argument for CS_STOP");
		}
	}
}
