package norrabex.pipe;

/**
 * Implement this if the class owns a datapipe.
 */

public interface DataPipeOwnerIF
{
	/**
	 * Activate the specified channel for the given data pipe.
	 *
	 * @param channelId The channel id to be activated.
	 */
	void activateChannel(DataPipe pipe, String channelId);
}
