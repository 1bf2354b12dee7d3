package norrabex.client.generic.api;

import java.util.Date;

/**
 * Callback for host log messages. The logger and the level arrive as plain strings, not as typed
 * values.
 */
public interface AlertMessageIF
{
	/**
	 * Called when a message is received.
	 *
	 * @param time the time at which the event occurred
	 * @param host the name of the host the message originated from
	 * @param logger the logger used to generate the message (eg.
	 *            "norrabex.kernel.Request", "norrabex.kernel" )
	 * @param level the log level of the message (eg. "error", "info" )
	 * @param message a human readable form of the message
	 */
	void postMessage(
			Date time,
			String host,
			String logger,
			String level,
			String message);
}
