/*
 * Opens a connection to one host's listener on its own thread and checks the listener's greeting.
 * execute drives contactHost, which connects through connectToListener and then runs
 * handshakeListener, closing the connection if either step fails. The Connection is kept for
 * getConnection, which returns null after a failure, and the outcome is returned as an
 * ExecutionResult whose response is prefixed with -ERR on error.
 */
package norrabex.refreshagent;

import java.io.IOException;
import java.net.Socket;

import norrabex.metadata.OmniHost;
import norrabex.security.OmniSocketFactory;
import norrabex.util.QuotedStringTokenizer;

class HostContactor extends ThreadedExecutor {
	
	private Connection m_connection;
	
	HostContactor(OmniHost hostToContact) {
		super(hostToContact);
	}
	
	@Override
	ExecutionResult execute() {
		ExecutionResult result = new ExecutionResult(false, "Unexpected internal error.");
		
		// For gracefully exiting the try statement
		boolean bError = true;
		
		logInfo("Connecting to OmniListener.");
		
		try {
			m_connection = contactHost();
			
			logInfo("Connected.");
			
			result.m_sResponse = "+OK";
			bError = false;
		}
		catch (ContactException e) {
			result.m_sResponse = e.getMessage();
			// Returning inside the catch still runs finally, which logs the message and adds the
			// -ERR prefix before the caller sees it.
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
	
	Connection getConnection() {
		return m_connection;
	}
	
	Connection contactHost() throws ContactException {
		boolean bError = true;
		String sReply = null;
		Connection listenerConn = null;	

		try {
			listenerConn = connectToListener();
			
			handshakeListener(listenerConn);

			bError = false;
		} 
		finally {
			// Closing a half-open connection here keeps its socket from staying open when the
			// handshake fails.
			if (bError) {
				if (listenerConn != null)
					listenerConn.close();

				listenerConn = null;
			}
		}
		
		return listenerConn;
	}
	
	Connection connectToListener() throws ContactException {
		Socket socListener = null;
		Connection listenerConn = null;
		String strName = null;
		String sConnStr = m_host.getHostName();

		// Tries the host name first; on failure it retries with the host address only when that
		// exists and differs from the last string tried, otherwise it throws. So there are at most
		// two attempts: a failed address attempt compares equal and ends the loop.
		while (true) {
			try {
				socListener = OmniSocketFactory.createSocket(null, sConnStr, m_host
						.getListenerPort(), m_host.isSSLA(), m_host.isSSLE(), null);

				listenerConn = new Connection(socListener);

				break;
			} catch (IOException e) {
				// Retry once with the host address if it differs from the name.
				strName = m_host.getHostAddress();
				
				sConnStr = (strName != null && ! sConnStr.equals(strName)) ? 
									strName : null;

				if (sConnStr == null)
					throw new ListenerContactException(e.getMessage());
				

				if (sConnStr != null)
					continue;
			}
		}
		
		return listenerConn;
	}
	
	void handshakeListener(Connection listenerConn) throws  ContactException {
		String sReply = null;
		QuotedStringTokenizer tokens = null;
		
		try {
			sReply = listenerConn.readLine();

			if (sReply == null)
				// Premature close for some reason
				throw new ListenerContactException("Lost connection");

			sReply.trim();

			tokens = new QuotedStringTokenizer(sReply, '\"');

			boolean bGoodResponse = false;

			// first token is the response name
			String sResponse = ResponseUtil.getNextToken(tokens);

			// Only a reply whose first token is exactly +HELLO counts as a greeting; anything else
			// throws, and contactHost then closes the connection.
			if ("+HELLO".equals(sResponse))
				bGoodResponse = true;

			if (!bGoodResponse)
				// Bad response for this stage
				throw new ListenerContactException("Bad Response: " + sReply);
		}
		catch(IOException e) {
			throw new ListenerContactException(e.getMessage());
		}
		
	}
}
