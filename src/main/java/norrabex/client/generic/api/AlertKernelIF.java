package norrabex.client.generic.api;

import java.util.Date;

import norrabex.meta2.model.HostComparator;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;

/**
 * Callbacks for kernel, email and process events. Each one gets the host as a name string and the
 * event time as a Date. It also extends HostComparator.HostIdentityIF, so implementations must
 * meet that contract as well.
 */
public interface AlertKernelIF extends HostComparator.HostIdentityIF
{
	/**
	 * Called when the kernel changes state.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the Host the event happened on (e.g. "host1" )
	 * @param state the new state of the kernel
	 */
	void postKernelState(
			Date time,
			String host,
			int state);

	/**
	 * Called when an email alert is transmitted.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the Host the event happened on (e.g. "host1" )
	 * @param success Indicates whether the email was sent successfully
	 */
	void postEmailState(
			Date time,
			String host,
			boolean success);

	/**
	 * Called when the state of a process changes.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the Host the event happened on (e.g. "host1" )
	 * @param sLogSourceName the name of the log source of the process
	 * @param user the user owning the process
	 * @param command the command run by the process
	 * @param refId the reference id of the process
	 * @param state the status of the process
	 */
	void postProcessState(
			Date time,
			String host,
			String sLogSourceName,
			String user,
			String command,
			String refId,
			ProcessStatusResult state);
}
