package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Handler for the request to stop a named change selector process
 * for DB2 for iSeries (aka AS/400).
 */
public class Db2As400CsStopHandler extends ChangeSelectorStopHandler {
    private final OmniMessages omniMessages;

    private final Db2As400CsManager m_as400CsManager;

    /**
     * Constructs a new handler for the CS_STOP command.
     * @param parent     Reference to the change selector manager singleton.
     */
    public Db2As400CsStopHandler(ChangeSelectorManager parent) {
    	super(parent);
    	omniMessages = MessageLoader.getInstance().getOmniMessages();
    	// The cast requires the parent to be a Db2As400CsManager; any other manager type fails
    	// here with ClassCastException.
    	m_as400CsManager = (Db2As400CsManager)parent;
    }

    /**
     * Process the incoming request to stop the named change selector process.
     * @param request   The incoming request.
     * @param csMsg     The change selector message wrapper object.
     * @return  The resulting change selector message.
     * @throws InterruptedException On interruption of current thread.
     */
    @Override
    public ChangeSelectorMessage processRequest(
    	final Request request,
    	final ChangeSelectorMessage csMsg
    ) throws InterruptedException {
		// Runs first so that args[0] below always exists; a wrong message code or no arguments
		// throws IllegalArgumentException before anything is sent.
		validateCommand(csMsg);
		String[] args = csMsg.getArguments();
		String sProcessName = args[0];
		// Stays true unless the shutdown message was sent and logged; the finally block uses it to
		// choose between the error response and "+OK".
		boolean bError = true;
		String sError = "";
		DBMSProcessInfo processInfo =
			m_as400CsManager.getProcessInfo(sProcessName);
		// An unknown process name gets an error response, and no shutdown message is sent.
		if (processInfo == null) {
			Object[] msgArgs = {sProcessName};
			sError = omniMessages.csInvalidCsName(msgArgs);
			LOG.logError(sError);
			csMsg.setErrorResponse(sError);
			return csMsg;
		}
		try {
			CsMessagingTool messenger = m_as400CsManager.getMessagingTool();
			messenger.sendMessage(
				processInfo.getMessageName(),
				"Shutdown");
			Object[] msgArgs = {sProcessName};
			LOG.logInfo(omniMessages.csStopCsProcess(msgArgs), true);
			bError = false;
		} catch (GdbcSqlException e) {
			Object[] msgArgs = {sProcessName, e.getMessage()};
			sError = omniMessages.csShutdownFailed(msgArgs);
		} finally {
			if (bError) {
				LOG.logError(sError);
				csMsg.setErrorResponse(sError);
			} else {
				csMsg.setResponse("+OK");
			}
		}
		return csMsg;
    }

    /**
     * Validates the command data.
     * @throws IllegalArgumentException If missing arguments.
     */
    private static void validateCommand(final ChangeSelectorMessage csMsg) {
		if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STOP) {
	    	throw new IllegalArgumentException("Expected command is CS_STOP");
		}
		String[] args = csMsg.getArguments();
		// Only the first argument is used; extra arguments are accepted.
		if (args == null || args.length < 1) {
	    	throw new IllegalArgumentException(
	    		"Expected a single argument for CS_STOP");
		}
    }
}
