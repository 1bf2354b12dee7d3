package norrabex.refreshagent;

import java.io.IOException;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.util.QuotedStringTokenizer;

/**
 * Asks a host's listener, over an existing connection and the hop route, to start or connect a
 * Kernel for the model.
 */
class KernelContactor extends ThreadedExecutor {
	/**
	 * Thrown when a Kernel could not be contacted.
	 */
	private class KernelContactException extends ContactException {
		static final long serialVersionUID = 7194757927409159783L;
		
		KernelContactException(String sError) {
			super("Kernel Error: " + sError);
		}
	}
	
	private final Connection m_listenerConn;
	private final List<OmniHost> m_hopsToDest;	
	private final String m_sModelName;
	
	/**
	 * @param middleHost OmniHost object representing the host which will run this Kernel.
	 * @param hopsToDest to get to the destination host.
	 * @param sModelName Name of the model to start.
	 * @param listenerConn Connection to the listener.
	 */
	KernelContactor(OmniHost middleHost, List<OmniHost> hopsToDest,
			String sModelName, Connection listenerConn) {
		super(middleHost);
		
		m_hopsToDest = hopsToDest;
		m_sModelName = sModelName;
		m_listenerConn = listenerConn;
	}
	
	@Override
	ExecutionResult execute() {
		ExecutionResult result = new ExecutionResult(false, "Unexpected internal error.");
		
		// For gracefully exiting the try statement
		boolean bError = true;
		
		logInfo("Connecting to Kernel.");
		
		try {
			// The returned port is not used here; success only means the Kernel was started or
			// connected.
			startKernel();
			
			logInfo("Connected.");
			
			result.m_sResponse = "+OK";
			bError = false;
		}
		catch (ContactException e) {
			result.m_sResponse = e.getMessage();
			return result;
		}
		finally {
			if (bError) {
				logError(result.m_sResponse);
				result.m_sResponse = "-ERR " + result.m_sResponse;
			}
			
			result.m_bSuccess = ! bError;
		}
		
		return result;
	}
	
	/**
	 * @return Port of the started Kernel.
	 * 
	 * @throws ContactException
	 */
	private int startKernel() throws ContactException {
		int nPort = 0;
		String sReply = null;
		String sResponse = "";
		QuotedStringTokenizer tokens = null;

		try {
			boolean bGoodResponse = false;
			
			String sQuotedModel = QuotedStringTokenizer.getQuotedString(m_sModelName,'"');
			// Sends CONNECT with the quoted model name, --forRefresh and a quoted "--hl:" host
			// label argument. Routing prefixes are added afterwards.
			String sSendStr = "CONNECT " + sQuotedModel + " --forRefresh ";
			sSendStr = sSendStr + QuotedStringTokenizer.getQuotedString("--hl:" + m_host.getLabel());
							   
			sSendStr = CommandRouter.routeCommand(sSendStr, m_hopsToDest);
			
			m_listenerConn.writeLine(sSendStr);
			sReply = ResponseUtil.getResponse(m_listenerConn);

			sReply.trim();
			tokens = new QuotedStringTokenizer(sReply, '\"');

			// First token is the response name
			sResponse = ResponseUtil.getNextToken(tokens);

			// The reply is the response name, Kernel ID, label and port; only the fourth token is
			// kept. A non-numeric port is caught below.
			if ("+STARTED".equals(sResponse) || "+CONNECTED".equals(sResponse)) {
				bGoodResponse = true;

				// KernelID
				ResponseUtil.getNextToken(tokens);
				
				// Label
				ResponseUtil.getNextToken(tokens);

				// Kernel port
				sResponse = ResponseUtil.getNextToken(tokens);
				nPort = Integer.parseInt(sResponse);

			}
			else if ("-ERR".equals(sResponse)) {
				bGoodResponse = true;
				
				// Drops the "-ERR " prefix (five characters) so that only the listener's message
				// is reported.
				if (sReply.length() > 5)
					sReply = sReply.substring(5);
				
				// Kernel cannot be started
				throw new KernelContactException(sReply);
			}

			if (!bGoodResponse)
				// Bad response for this stage
				throw new KernelContactException("Bad Response: " + sReply);

			return nPort;
		} catch (IOException e) {
			throw new ListenerContactException(e.getMessage());
		} catch (NumberFormatException e) {
			// sResponse holds the port token at this point, so the message shows what was
			// received.
			throw new KernelContactException("Expected a number, got " + sResponse);
		}
	}
}
