package norrabex.client.generic.api;

import norrabex.meta2.model.generated.Host;

/**
 * Receives one trace per executed command. Unlike the alert interfaces, the host arrives as a Host
 * model object.
 */
public interface CommandTraceIF
{
	/**
	 * This method is called when a command is executed.
	 *
	 * @param host the Host the alert originated from
	 * @param command the command trace
	 * @param failoverSuccess indicates whether the command succeeded
	 * @param restartExitCode the exit code
	 * @param propertyFilename the properties file used
	 */
	void postCommand(
			Host host,
			String command,
			boolean failoverSuccess,
			int restartExitCode,
			String propertyFilename);

}
