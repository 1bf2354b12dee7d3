package norrabex.client.generic.api;

import java.io.IOException;

import norrabex.protocol.CLiP.generated.HelloListenerResult;
import norrabex.protocol.CLiP.generated.HostInfo;
import norrabex.protocol.CLiP.generated.ListenerStatus;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * <p>Session with the OIE Listener of a Host.</p>
 *
 * <p>When any method is called, it blocks until a response is received from
 * the server.</p>
 */
public interface ListenerSessionIF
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
	 * Retrieves the Host's listener status.
	 *
	 * @return the listener status
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	ListenerStatus getStatus()
			throws IOException, CommandError, ServerError;

	/**
	 * Terminates the current session with the Host.
	 *
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	void bye(boolean clean) throws IOException, CommandError,
			ServerError;

	/**
	 * Retrieves Host information from the server.
	 *
	 * @return the host information sent by the server
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	HostInfo getHostInfo()
			throws IOException, CommandError, ServerError;

}
