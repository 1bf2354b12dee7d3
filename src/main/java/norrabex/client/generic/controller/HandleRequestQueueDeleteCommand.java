package norrabex.client.generic.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import norrabex.client.generic.api.DeleteQueuesIF;
import norrabex.client.generic.api.StatResponseDetails;
import norrabex.client.generic.status.QStatAggregator;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.QueueStatistics;

/**
 * Guards queue deletion for one request by checking pending rows on each of its source servers
 * first.
 */
public class HandleRequestQueueDeleteCommand {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleRequestQueueDeleteCommand.class);

	public static final int MAX_ROW_COUNT = 100000;

	private Request mRequest;
	private Controller mController;

	
	public HandleRequestQueueDeleteCommand(Request aRequest, Controller aController) {
		mRequest = aRequest;
		mController = aController;
		//get distribution policy of the request
        Distribution d = mRequest.getDistribution();
        ModelUtil mu = (ModelUtil)d.getModel();
	}

	
	
	public void doCheckBeforeQueueDelete( final DeleteQueuesIF aQueueDelete) {
	    doCheckBeforeQueueDelete(aQueueDelete, false);
	}


	/**
	 * 
	 * This method checks for total number of rows on each source server 
	 * for the request. If any one of the source servers has a total 
	 * rowcount > MAX_ROW_COUNT, the request queue cannot be 
	 * deleted. If the user agrees to forceDelete=true, then the queue deletion
	 * proceeds.
	 * 
	 * @param aQueueDelete
	 * @param forceDelete
	 */
	public void doCheckBeforeQueueDelete( final DeleteQueuesIF aQueueDelete, 
			                              boolean forceDelete) {
		
		// A forced delete skips the statistics check entirely.
		if( forceDelete ) {
			// queue delete agreed upon by user, proceed
			aQueueDelete.deleteQueues(mRequest);
		}
		else {
			//get source servers for this request
			Collection<Server> collServers = mController.getModel().getDisti5SourceServers(mRequest);
			RequestController reqController = mController.getRequestController(mRequest.getLabel());
			ArrayList<StatResponseDetails> listServers = new ArrayList<StatResponseDetails>();
			//iterate through the servers and get qstats for each one
			Iterator<Server> iterServ = collServers.iterator();
			while(iterServ.hasNext()) {
				Server objServer = iterServ.next();
				
			    //get host controller for this server
			    HostController hstController = mController.getHostController(objServer.getHost().getLabel());
			    //instantiate get qstats command
			    HostController.KernelCommand queueStatCommand = hstController.new GetQueueStatisticsCommand(reqController.getQueueStatAggregator(), 
										  objServer.getLabel()); 
			    // The command is executed directly on the calling thread rather than queued, and
			    // its status is read immediately afterwards.
			    queueStatCommand.exec();
                // Only FINISHED, ERR_TIMEOUT and ERROR are handled. Any other status leaves the
                // server out of every list.
                if (queueStatCommand.getStatus() == AbstractCommand.FINISHED) {
                     QStatAggregator queueStatAggregator = reqController.getQueueStatAggregator();
                     QueueStatistics queueStat = queueStatAggregator.getServerStats(objServer);
                     // The comparison is strict, so a server with exactly 100000 pending rows does
                     // not block deletion.
                     if( queueStat.getPendingRows() > MAX_ROW_COUNT ) {
                    	//rowcount exceeded on this source server,store it in an array list
                    	 listServers.add( new StatResponseDetails(mRequest,objServer,queueStat,AbstractCommand.FINISHED.intValue() )  );
                     }
				} else if (queueStatCommand.getStatus() == AbstractCommand.ERR_TIMEOUT) {
					   //problem with this server, issue a warning to user
					   listServers.add( new StatResponseDetails(mRequest,objServer,null,AbstractCommand.ERR_TIMEOUT.intValue() )  );
	                   // The first timeout ends the check. Later servers are not queried and
	                   // nothing is deleted. The list may also hold earlier over-limit servers, so
	                   // it is filtered by return code.
	                   aQueueDelete.queueStatTimedout(getServersthatTimedOut(listServers));
	                   return;
				}else if (queueStatCommand.getStatus() == AbstractCommand.ERROR) {
					   //problem with this server, issue a warning to user
					   listServers.add( new StatResponseDetails(mRequest,objServer,null,AbstractCommand.ERROR.intValue() )  );
	                   // The first error ends the check in the same way, reporting only the
	                   // errored entries.
	                   aQueueDelete.queueStatErrored(getServersthatErrored(listServers));
	                   return;
				}
			}
			//get the servers that failed the queue delete criteria
			ArrayList<StatResponseDetails> listServersWithMaxRows = getServersWithMaxRows(listServers);
			// Deletion happens only when no server exceeded the limit. An empty source-server
			// collection therefore deletes at once.
			if( listServersWithMaxRows.size() > 0 ) {
				aQueueDelete.queueDeleteCriteriaFailed(listServersWithMaxRows);
			} else {
				aQueueDelete.deleteQueues(mRequest);
			}
		}	

	}
	
	/**
	 * Each helper keeps entries with one return code, preserving their order.
	 */
	public ArrayList<StatResponseDetails> getServersWithMaxRows( ArrayList<StatResponseDetails> aServerList) {
		ArrayList<StatResponseDetails> listServer = new ArrayList<StatResponseDetails>();
		for( int iCount = 0; iCount < aServerList.size(); iCount++) {
		   if( aServerList.get(iCount).getReturnCode() == AbstractCommand.FINISHED.intValue() ) {
			   listServer.add(aServerList.get(iCount));		
		   }
		}
		
		return listServer;
		
	}
	public ArrayList<StatResponseDetails> getServersthatTimedOut( ArrayList<StatResponseDetails> aServerList) {
		ArrayList<StatResponseDetails> listServer = new ArrayList<StatResponseDetails>();
		for( int iCount = 0; iCount < aServerList.size(); iCount++) {
		   if( aServerList.get(iCount).getReturnCode() == AbstractCommand.ERR_TIMEOUT.intValue() ) {
			   listServer.add(aServerList.get(iCount));		
		   }
		}
		
		return listServer;
		
	}
	public ArrayList<StatResponseDetails> getServersthatErrored( ArrayList<StatResponseDetails> aServerList) {
		ArrayList<StatResponseDetails> listServer = new ArrayList<StatResponseDetails>();
		for( int iCount = 0; iCount < aServerList.size(); iCount++) {
		   if( aServerList.get(iCount).getReturnCode() == AbstractCommand.ERROR.intValue() ) {
			   listServer.add(aServerList.get(iCount));		
		   }
		}
		
		return listServer;
		
	}
	
	
	 
}
