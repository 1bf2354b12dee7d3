/*
 * Holds one queue statistics response: the Request and Server it belongs to, the returned
 * QueueStatistics and an integer error code. All fields are final and set once in the constructor.
 */
package norrabex.client.generic.api;

import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.protocol.CLiP.generated.QueueStatistics;

public class StatResponseDetails

{
	private final Request     mRequest;
	private final Server      mServer;
	private final QueueStatistics mQueueStats;
	private final int         miErrorCode;
	
	public  StatResponseDetails(Request aRequest, Server aServer, QueueStatistics aqstat, int aiErrorCode)
	{
		mRequest    = aRequest;
		mServer     = aServer;
		mQueueStats = aqstat;
		miErrorCode = aiErrorCode;
		
	}
	//getter methods 
	public Server  getServer() 
	{
		return mServer;
	}
	public Request getRequest() 
	{
		return mRequest;
	}
	public QueueStatistics getQstats()
	{
		return mQueueStats;
	}
	/**
	 * Returns the error code given to the constructor under the name return code.
	 */
	public int getReturnCode()
	{
		return miErrorCode;
	}	
}
