package norrabex.client.generic.api;

/**
 * Session lifecycle callbacks keyed by host name. disconnect separates cancelled sessions from
 * other disconnects, and error carries the cause.
 */
public interface AlertSessionIF
{
	/**
	 * Called when a Session connects to a Host.
	 *
	 * @param host the name of the Host the event happened on (e.g. "host1" )
	 */
	void connect(String host);

	/**
	 * Called when a Host is disconnected.
	 *
	 * @param host the name of the Host the alert originated from
	 * @param cancelled indicates whether the session was cancelled
	 */
	void disconnect(
			String host,
			boolean cancelled);

	/**
	 * Called when an error occurs in the session with a Host.
	 *
	 * @param host the name of the Host the alert originated from
	 * @param exception the error that occurred
	 */
	void error(
			String host,
			Throwable exception);
}
