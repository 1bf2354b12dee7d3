package norrabex.pipe;

/**
 * Implement this interface to be notified of changes to a DataPipe.
 */

public interface DataPipeUserIF
{
	/**
	 * Notification that a DataPipe is being destroyed.
	 */
	void notifyDestroy(DataPipe pipe);


	/**
	 * Notification that a list of channels is being restored.
	 */
	void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID);


	/**
	 * Notification that a list of channels has been broken.
	 */
	void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID);


	/**
	 * Notification that a list of channels have been terminated.
	 */
	void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID);
}
