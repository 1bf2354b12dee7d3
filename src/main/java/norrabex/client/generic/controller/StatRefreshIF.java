package norrabex.client.generic.controller;

/**
 * Used by {@link RequestController} objects to refresh their statistics when requested.
 * 
 */
public interface StatRefreshIF {
	/**
	 * Refreshes the statistics.
	 */
	void refreshStats();
}
