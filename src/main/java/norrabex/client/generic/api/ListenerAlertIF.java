package norrabex.client.generic.api;

import java.io.IOException;

import norrabex.protocol.CLiP.generated.HelloListenerResult;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * <p>This interface allows remote applications to receive alerts from the OIE Listener.</p>
 */
public interface ListenerAlertIF
{
	/**
	 * Establishes a handshake with the Host.
	 *
	 * @return the result of the hello handshake
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	HelloListenerResult hello() throws IOException, CommandError,
			ServerError;

	/**
	 * Registers an alert handler.
	 *
	 * @param handler the handler receiving the alerts
	 * @param host the Host that the listener is running on
	 * @param processName a meaningful name for the current session.
	 */
	void register(AlertIF handler, String host,
			String processName);

	/**
	 * Unregisters the current alert handler.
	 */
	void unregister();

}
