package norrabex.client.generic.controller;

/**
 * The RequestOptions class is designed to hold various values pertaining to a request object
 */

public class RequestOptions
{
	/**
	 * Stored as given, with no unit conversion; RequestController keeps milliseconds here.
	 */
	private long mQueueDrainTimeout;
	
	public RequestOptions() 
	{
		
	}
	

	
	public void setQueueDrainTimeout(long lQueueDrainTimeout)
	{
		mQueueDrainTimeout = lQueueDrainTimeout;
		return;
	}
	
	public long getQueueDrainTimeout()
	{
		return mQueueDrainTimeout;
	}
}
