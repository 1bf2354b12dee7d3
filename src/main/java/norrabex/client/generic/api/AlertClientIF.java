package norrabex.client.generic.api;

/**
 * Registry of alert handlers for a client. Handlers are typed as Object, so nothing here restricts
 * what kind of alert is passed.
 */
public interface AlertClientIF
{
	/**
	 * Adds an alert to the client.
	 * 
	 * @param alert an alert that allows posting of a particular type of event
	 */
	void add(Object alert);

	/**
	 * Removes an alert from the client.
	 * 
	 * @param alert the alert to remove
	 * @param replaceDefault indicates whether the alert should be replaced
	 *            with a default alert
	 */
	void remove(Object alert, boolean replaceDefault);

	/**
	 * Removes all registered alerts from the client.
	 */
	void clear();

}
