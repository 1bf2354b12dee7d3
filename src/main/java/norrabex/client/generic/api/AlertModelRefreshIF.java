package norrabex.client.generic.api;

/**
 * Model lifecycle callbacks. commit, refresh and recover report the model version as an int;
 * beginRefresh and refreshFailed carry no version. Unlike the other alert callbacks, none of these
 * receives an event time.
 */
public interface AlertModelRefreshIF
{
	/**
	 * Called when a model is committed.
	 *
	 * @param host the name of the host the alert originated from
	 * @param model the model name (e.g. "models/replication.rml" )
	 * @param version the version number of the model
	 */
	void commit(
			String host,
			String model,
			int version);

	/**
	 * Called when a refresh begins.
	 *
	 * @param host the name of the host the alert originated from
	 * @param model the model name (e.g. "models/replication.rml" )
	 */
	void beginRefresh(
			String host,
			String model);

	/**
	 * Called when a refresh succeeded.
	 *
	 * @param host the name of the host the alert originated from
	 * @param model the model name (e.g. "models/replication.rml" )
	 * @param version the version number of the model
	 */
	void refresh(
			String host,
			String model,
			int version);

	/**
	 * Called when a refresh fails.
	 *
	 * @param host the name of the host the alert originated from
	 * @param model the model name (e.g. "models/replication.rml" )
	 */
	void refreshFailed(
			String host,
			String model);

	/**
	 * Called when a model is recovered.
	 *
	 * @param host the name of the host the alert originated from
	 * @param model the model name (e.g. "models/replication.rml" )
	 * @param version the version number of the model
	 */
	void recover(
			String host,
			String model,
			int version);
}
