/*
 * Asks a kernel, through a listener connection that is already open, to connect the model for
 * refresh. It sends a CONNECT command routed along the given hops and reads one response. execute
 * turns the outcome into an ExecutionResult of "+OK" or "-ERR <message>" and logs failures. The
 * listener connection belongs to the caller and is neither opened nor closed here.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;
import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.util.QuotedStringTokenizer;

class KernelContactor extends ThreadedExecutor {

	private class KernelContactException extends ContactException {

		private static final long	serialVersionUID	= -1379794522109741668L;

		KernelContactException(String sError) {
			super("Kernel Error: " + sError);
		}

	}

	private final Connection	m_listenerConn;
	private final List<Host>	m_hopsToDest;
	private final String		m_sModelName;

	KernelContactor(Host kernelHost, List<Host> hopsToDest, String sModelName, Connection listenerConn) {
		super(kernelHost);
		m_hopsToDest = hopsToDest;
		m_sModelName = sModelName;
		m_listenerConn = listenerConn;
	}

	@Override
	ExecutionResult execute() {
		ExecutionResult result = new ExecutionResult(false, "Unexpected internal error.");
		boolean bError = true;
		logInfo("Connecting to Kernel.");
		try {
			startKernel();
			logInfo("Connected.");
			result.m_sResponse = "+OK";
			bError = false;
		} catch (ContactException e) {
			result.m_sResponse = e.getMessage();
		} finally {
			if (bError) {
				logError(result.m_sResponse);
				result.m_sResponse = "-ERR " + result.m_sResponse;
			}
			result.m_bSuccess = !bError;
		}
		return result;
	}

	private int startKernel() throws ContactException {
		int nPort = 0;
		String sReply = null;
		String sResponse = "";
		QuotedStringTokenizer tokens = null;

		try {
			// send CONNECT command
			// * parse response, looking for +STARTED/+CONNECTED <nodename> <nodeversion> <port>
			// * occasionally we may get other responses, but we'll throw an exception if we do
			boolean bGoodResponse = false;
			String sQuotedModel = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');
			String sSendStr = "CONNECT " + sQuotedModel + " --forRefresh " + "\"--hl:"
					+ m_host.getLabel() + "\"";
			// CommandRouter rewrites the command with the hop list before it is written to the
			// listener connection.
			sSendStr = CommandRouter.routeCommand(sSendStr, m_hopsToDest);
			m_listenerConn.writeLine(sSendStr);
			sReply = ResponseUtil.getResponse(m_listenerConn);
			// process reply
			sReply.trim();
			tokens = new QuotedStringTokenizer(sReply, '"');
			sResponse = ResponseUtil.getNextToken(tokens);
			if ("+STARTED".equals(sResponse) || "+CONNECTED".equals(sResponse)) {
				// The two tokens after the status word are skipped, and the fourth token is read
				// as the port. So "+STARTED n1 2.0 7001" gives 7001, and a non-numeric fourth
				// token raises "Expected a number, got <token>".
				ResponseUtil.getNextToken(tokens);
				ResponseUtil.getNextToken(tokens);
				sResponse = ResponseUtil.getNextToken(tokens);
				nPort = Integer.parseInt(sResponse);
				bGoodResponse = true;
			} else if ("-ERR".equals(sResponse)) {
				bGoodResponse = true;
				// Drops the five-character "-ERR " prefix, so "-ERR no model" is reported as
				// "Kernel Error: no model"; a bare "-ERR" is passed on whole.
				if (sReply.length() > 5) {
					sReply = sReply.substring(5);
				}
				throw new KernelContactException(sReply);
			}
			if (!bGoodResponse) {
				throw new KernelContactException("Bad Response: " + sReply);
			}
		} catch (IOException e) {
			throw new ListenerContactException(e.getMessage());
		} catch (NumberFormatException e) {
			throw new KernelContactException("Expected a number, got " + sResponse);
		}
		return nPort;
	}
}
