package norrabex.client.generic.api;

import java.io.IOException;

import norrabex.protocol.CLiP.generated.HelloKernelResult;
import norrabex.protocol.CLiP.generated.KernelState;
import norrabex.protocol.CLiP.generated.KernelStatus;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * Session with the kernel of a Host.
 */
public interface KernelSessionIF
{
	/**
	 * Retrieves the Host kernel state.
	 *
	 * @return the kernel's state
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	KernelState getState() throws IOException, CommandError, ServerError;

	/**
	 * Establishes a handshake with the Host.
	 *
	 * @param active indicates whether statistics should be transmitted to the client
	 *            periodically
	 * @param compressed indicates whether statistics should be compressed
	 * @return the result of the hello handshake
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	HelloKernelResult hello(
			boolean active,
			boolean compressed
	) throws IOException, CommandError, ServerError;

	/**
	 * Determines whether the session is connected.
	 *
	 * @return true if the session is connected
	 */
	boolean isConnected();

	/**
	 * Retrieves the Host kernel's status.
	 *
	 * @return the kernel status
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	KernelStatus getStatus() throws IOException, CommandError, ServerError;

	/**
	 * Terminates the current session with the Host.
	 *
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	void bye(boolean active) throws IOException, CommandError, ServerError;

}
