package norrabex.client.generic.api;

import java.io.IOException;

import norrabex.protocol.CLiP.generated.CaptureStatusResult;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;
import norrabex.protocol.CLiP.generated.RequestStatusResult;
import norrabex.protocol.CLiP.generated.StatisticsResult;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * <p>This interface allows remote applications to send commands to the OIE kernel.</p>
 *
 * <p>When any method is called, it blocks until a response is received from the server.</p>
 */
public interface KernelCommandIF
{
	/**
	 * Starts the Host kernel.
	 *
	 * @return true if the kernel started successfully, but false otherwise.
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 			    was rejected by the server.
	 */
	boolean start() throws IOException, CommandError, ServerError;

	/**
	 * Starts the Host kernel.
	 *
	 * @param clean start option passed to the kernel
	 * @return true if the kernel started successfully, but false otherwise.
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 			    was rejected by the server.
	 */
	boolean start(boolean clean) throws IOException, CommandError, ServerError;

	/**
	 * Stops the Host kernel.
	 *
	 * @return true if the operation succeeded, but false otherwise.
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	boolean stop() throws IOException, CommandError, ServerError;

	/**
	 * Starts the intent process for a particular request.
	 *
	 * @param request the name of the request (e.g. "request1" )
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void intentRequest(String request) throws IOException, CommandError, ServerError;

	/**
	 * Starts a request.
	 *
	 * @param request the name of the request to start (e.g. "request1" )
	 * @param intentConfig the intent configuration of the request
	 * @param applyConfig the apply configuration of the request
	 * @param preapply indicates whether the preapply is to be started
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void startRequest(
			String request,
			String[] intentConfig,
			String[] applyConfig,
			boolean preapply) throws IOException, CommandError, ServerError;


	/**
	 * Stops a Host request.
	 *
	 * @param request the name of the request to stop (e.g. "request1" )
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void stopRequest(String request) throws IOException, CommandError, ServerError;

	/**
	 * Retrieves the current status of the specified request.
	 *
	 * @param request the name of the request to retrieve state information about
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	RequestStatusResult getRequestStatus(String request)
			throws IOException, CommandError, ServerError;

	/**
	 * Retrieves the capture status for the specified request.
	 *
	 * @param request the name of the request
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	CaptureStatusResult getCaptureStatus(String request)
			throws IOException, CommandError, ServerError;

	/**
	 * Returns statistics for a host.
	 *
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	StatisticsResult getHostStatistics() throws IOException, CommandError, ServerError;

	/**
	 * Returns statistics for the specified request.
	 *
	 * @param requestName name of the request to retrieve statistics about (e.g. "request1" )
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	StatisticsResult getRequestStatistics(String requestName)
			throws IOException, CommandError, ServerError;

	/**
	 * Enables capture for the specified request.
	 *
	 * @param request name of the request whose captures will be enabled (e.g. "request1" )
	 * @param capture the captures to be enabled
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void enableCapture(
			String request,
			String[] capture)
			throws IOException, CommandError, ServerError;

	/**
	 * Enables capture for the specified instances of a server.
	 *
	 * @param request name of the request whose captures will be enabled (e.g. "request1" )
	 * @param server name of the server
	 * @param instances the instance names
	 * @param flags the flags of the command
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void enableCapture(String request, String server, String[] instances,
			String[] flags) throws IOException, CommandError, ServerError;

	/**
	 * Disables capture for the specified request.
	 *
	 * @param request name of the request whose captures should be disabled (e.g. "request1" )
	 * @param capture the captures to be disabled
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void disableCapture(
			String request,
			String[] capture)
			throws IOException, CommandError, ServerError;

	/**
	 * Disables capture for the specified instances of a server.
	 *
	 * @param request name of the request whose instances will be disabled (e.g. "request1" )
	 * @param server name of the server
	 * @param instances name of the instances to be disabled
	 * @param flags the flags of the command
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void disableCapture(String request, String server, String[] instances,
			String[] flags) throws IOException, CommandError, ServerError;

	/**
	 * Starts a process owned by a particular user.
	 *
	 * @param sLogSourceName the name of the log source
	 * @param user the user who runs the process (e.g. "user1" )
	 * @param installationDir the directory in which the process will execute
	 * @param command the command to run
	 * @param parms the array of parameters (e.g. "r=repdev" )
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void startProcess(
			String sLogSourceName,
			String user,
			String installationDir,
			String command,
			String[] parms) throws IOException, CommandError, ServerError;

	/**
	 * Stops a process owned by a particular user.
	 *
	 * @param sLogSourceName the name of the log source
	 * @param user the user who runs the process (e.g. "user1" )
	 * @param command the command run by the process
	 * @param refId the reference id of the process
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void stopProcess(String sLogSourceName, String user, String command,
			String refId) throws IOException,
			CommandError, ServerError;

	/**
	 * Retrieves the status of a process.
	 *
	 * @param sLogSourceName the name of the log source
	 * @param user the user who runs the process (e.g. "user1" )
	 * @param command the command run by the process
	 * @param refId the reference id of the process
	 * @return process status details.
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	ProcessStatusResult getProcessStatus(
			String sLogSourceName,
			String user,
			String command,
			String refId) throws IOException, CommandError, ServerError;

	/**
	 * Enables outbound email on the kernel.
	 */
	void startEmail() throws IOException, CommandError, ServerError;

	/**
	 * Disables outbound email on the kernel.
	 */
	void stopEmail() throws IOException, CommandError, ServerError;

}
