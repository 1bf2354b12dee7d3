/*
 * Opens a text transport to the listener on one host and checks that the first line it sends
 * starts with +HELLO. execute wraps this in an ExecutionResult of "+OK" or "-ERR <message>" and
 * logs failures. On success the open Connection is kept, so a caller runs execute first and then
 * takes it from getConnection. If the handshake fails, the connection is closed and not kept.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;
import java.net.Socket;

import norrabex.meta2.model.generated.Host;
import norrabex.protocol.CLiP.TextTransportFactory;
import norrabex.protocol.TransportIF;
import norrabex.util.QuotedStringTokenizer;

class HostContactor extends ThreadedExecutor {
	private Connection	m_connection;


	HostContactor(Host hostToContact) {
		super(hostToContact);
	}

	/**
	 * Attempts to contact the listener on the refresh host.
	 * 
	 * @return {@link ExecutionResult} containing the success of the contact and "+OK" if
	 *         successful and the error message if not.
	 */
	@Override
	ExecutionResult execute() {
		// Starts as a failure so that if an unchecked exception escapes, the finally block still
		// logs "Unexpected internal error." before the exception propagates.
		ExecutionResult result = new ExecutionResult(false, "Unexpected internal error.");
		boolean bError = true;
		logInfo("Connecting to Listener.");
		try {
			// Assigned only on success; after a failed contact the field keeps its previous value,
			// which is null on a fresh instance.
			m_connection = contactHost();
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

	Connection getConnection() {
		return m_connection;
	}

	Connection contactHost() throws ContactException {
		boolean bError = true;

		// exchanges to get info from Listener
		String sReply = null;
		Connection listenerConn = null;

		try {
			listenerConn = connectToListener();
			handshakeListener(listenerConn);
			bError = false;
		} finally {
			// Closing here keeps a failed handshake from leaving the transport open. The exception
			// then propagates, so a normal return always carries a connected and greeted
			// connection.
			if (bError) {
				if (listenerConn != null) {
					listenerConn.close();
				}
				listenerConn = null;
			}
		}
		return listenerConn;
	}

	Connection connectToListener() throws ContactException {
		Socket socListener = null;
		Connection listenerConn = null;
		try {
			TransportIF transport = TextTransportFactory.createTransport(m_host, 0);
			listenerConn = new Connection(transport);
		} catch (IOException e) {
			throw new ListenerContactException(e.getMessage());
		}
		return listenerConn;
	}

	void handshakeListener(Connection listenerConn) throws ContactException {
		String sReply = null;
		QuotedStringTokenizer tokens = null;
		try {
			sReply = listenerConn.readLine();
			if (sReply == null) {
				throw new ListenerContactException("Lost connection");
			}

			// process reply from server
			sReply.trim();
			tokens = new QuotedStringTokenizer(sReply, '"');
			// the only valid response is +HELLO
			boolean bGoodResponse = false;
			String sResponse = ResponseUtil.getNextToken(tokens);
			// A first token of "+HELLO" passes; a reply such as "-ERR busy" fails as "Bad
			// Response: -ERR busy".
			if ("+HELLO".equals(sResponse)) {
				bGoodResponse = true;
			}
			if (!bGoodResponse) {
				throw new ListenerContactException("Bad Response: " + sReply);
			}
		} catch (IOException e) {
			throw new ListenerContactException(e.getMessage());
		}
	}

}
