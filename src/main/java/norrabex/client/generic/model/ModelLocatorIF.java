package norrabex.client.generic.model;

/**
 * Read-only view of one model reference: its name, an optional version and a display label.
 */
public interface ModelLocatorIF
{
	/**
	 * Gets the name of the model
	 * @return the name of the model
	 */
	public String getName();
	/**
	 * Gets the version of the model
	 * @return a positive integer or -1 if the model version is unknown/not applicable
	 */
	public int getVersion();
	/**
	 * Gets a display string for the model
	 * 
	 * @return a display string for the model
	 */
	public String getDisplay();
}
