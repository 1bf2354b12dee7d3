/*
 * Handles the SECURELOGGING request by switching OmniLogger's secure logging flag according to its
 * single parameter. After the argument count check, the parameter is compared to ON and OFF
 * ignoring case. Any other value leaves the flag unchanged. The reply text starts with a newline,
 * reports the outcome, and is set as a normal response even for an invalid option.
 */
package norrabex.oe;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelSecureLoggingHandler  extends KernelAbstractRequestHandler
{

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelSecureLoggingHandler.class);

	public KernelSecureLoggingHandler(RequestManager parent)
	{
		super(parent);
	}
	/*
	 * Turns secure logging on or off.
	 * parameters: ON/OFF - Turns secure logging ON/OFF.
	 * 
	 */
	public OmniMessage processRequest(OmniMessage msgRequest)
	{ 
		Object args[] =
			{ "SECURELOGGING" };
		// This debug line is logged before the argument count is checked, so it appears even for
		// rejected requests.
		LOG.logDebug(omniMessages.rmSendingResponseTo(args));

		// SECURELOGGING: Expected argument count is 1, p1=ON/OFF.
		int nArgCount = msgRequest.getCountParms();
		int nExpectedCount = 1;
		Object arguments[] =
				{ new Integer(nExpectedCount), new Integer(nArgCount) };
		String msg = omniMessages.rmIncorrectArgCount(arguments);
		msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
		if (msgRequest.isError())
		{
			return msgRequest;
		}

		StringBuffer buffer = new StringBuffer(128);
        String sParamValue = msgRequest.getParm(0);
        buffer.append(Constants.sNEWLINE);
        // The match ignores case, so "on" and "On" also turn secure logging on.
        if (sParamValue.equalsIgnoreCase("ON"))
        {
        	OmniLogger.setSecureLogging(true);
        	buffer.append("Kernel- Turned Secure Logging ON\n");
        }
        else if (sParamValue.equalsIgnoreCase("OFF"))
        {
        	OmniLogger.setSecureLogging(false);
        	buffer.append("Kernel- Turned Secure Logging OFF\n");
        }
        else
        {
        	// An unrecognised value changes no state and is reported inside a normal, non-error
        	// response.
        	buffer.append("Kernel- Invalid option \""+sParamValue+"\"for Secure Logging\n");
        }

        msgRequest.setResponse( buffer.toString() );
		
		return msgRequest;
	}

}
