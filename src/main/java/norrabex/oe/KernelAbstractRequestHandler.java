package norrabex.oe;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.QuotedStringTokenizer;

/**
 * Provides services common to all RequestHandlers
 */
public abstract class KernelAbstractRequestHandler
{
	/**
	 * Internationalized Omni messages.
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelAbstractRequestHandler.class);

	/**
	 * Parent request manager.
	 */
	protected RequestManager m_parentReqMgr;

	/**
	 * Constructs a new request handler.
	 *
	 * @param parent RequestManager parent that owns this handler.
	 */
	public KernelAbstractRequestHandler(RequestManager parent)
	{
		m_parentReqMgr = parent;
	}

	/**
	 * Process the req from the client.
	 * @param msgRequest Omni message structure containing information about the request.
	 * @return Omni message structure containing information about the requested operation.
	 * @throws InterruptedException
	 */
	public abstract OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException;

	/**
	 * Check if the number of incoming arguments have the minimum number of arguments.
	 * @param msg Omni message structure containing information about the request.
	 * @param nExpectedCount Expected number of incoming arguments.
	 * @param msgResponse String containing the response associated with the expected number of incoming arguments.
	 * @return Omni message structure containing information about the request.
	 */
	static OmniMessage verifyArgumentCount(OmniMessage msg, int nExpectedCount, String msgResponse)
	{
		int nArgCount = msg.getCountParms();
		// Only a lower bound is checked; extra arguments are accepted. The error is set on msg
		// itself, which is returned.
		if (nArgCount < nExpectedCount)
		{
			LOG.logError(msgResponse);
			msg.setErrorResponse(msgResponse);
		}

		return msg;
	}

	/**
	 * Check if the number of incoming arguments have the minimum number of arguments and does not have more than the maximum number of arguments.
	 * @param msg Omni message structure containing information about the request.
	 * @param nMinimumArgs Minimum number of arguments.
	 * @param nMaximumArgs Maximum number of arguments.
	 * @param message String containing the response associated with the expected number of incoming arguments.
	 * @return Omni message structure containing information about the request.
	 */
	static OmniMessage verifyOptionalArgumentCount(OmniMessage msg, int nMinimumArgs, int nMaximumArgs, String message)
	{
		int nArgCount = msg.getCountParms();
		// Both bounds are inclusive: min..max arguments pass.
		if ((nArgCount < nMinimumArgs) || (nArgCount > nMaximumArgs))
		{
			LOG.logError(message);
			msg.setErrorResponse(message);
		}
		
		return msg;
	}

	static void waitForEvent(String sEventName) throws InterruptedException
	{
		OmniEvent event;
		event = OmniEvent.getEvent(sEventName);
		if (event != null)
		{
			// Wait up to 30 seconds for event.
			event.wWait(30 * 1000);
			OmniEvent.destroyEvent(event);
		}
	}

	protected OmniMessage getIntentLock(OmniMessage msgRequest, String sClipCommand)
		throws InterruptedException
	{
		OmniMessage intentLockMsg = new OmniMessage();
		StringBuffer buffer = new StringBuffer(64);
		// The request text is "INTENT", the command, then each parameter separated by a space
		// after passing through getQuotedString with '"'.
		buffer.append("INTENT " + sClipCommand);

		// Construct command request
		int nCount = msgRequest.getCountParms();
		for (int i = 0; i < nCount; i++)
		{
			buffer.append(" ")
					.append(QuotedStringTokenizer.getQuotedString(msgRequest.getParm(i), '"'));
		}

		intentLockMsg.setRequest(buffer.toString());
		intentLockMsg.setOriginator(msgRequest.getOriginator());
		// The intent lock goes through the parent manager. Only its error is copied, and
		// msgRequest is returned rather than the lock reply.
		intentLockMsg = m_parentReqMgr.processRequest(intentLockMsg);
		if (intentLockMsg.isError())
			msgRequest.setErrorResponse(intentLockMsg.getResponse());

		return msgRequest;
	}

}
