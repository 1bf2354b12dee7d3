/*
 * Marks a host and every request on it as disconnected and inactive in the client's model data
 * when a kernel alert reports a lost connection. It then refreshes the affected icons and status
 * panes, and asks the client to reset either the listener connection or the kernel connection.
 * processResponse stores the client in m_updateUI and passes control to deactiveRequests, which
 * runs the per-request handlers. processResponse must run before the other public methods, because
 * they all read m_updateUI. The boolean flag decides both the message text and which connection
 * gets reset.
 */
package norrabex.genericclient.parse;

import norrabex.dataflow.Request;
import norrabex.genericclient.data.ChangeSelectorHost;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConData;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

public class HandleRequestsDeactivation
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleRequestsDeactivation.class);
	
	/**
	 * Client callback taken from the alert; it is null until processResponse assigns it, and every
	 * other method dereferences it.
	 */
	private ProcessCommandIF m_updateUI;
	
	public void processResponse(KernelAlertResponse alertResponse, boolean bLostConnectionWithListener)
	{
		String strModel = alertResponse.getModel();
		String strHost = alertResponse.getHost();
		OmniMetaData objMetaData = alertResponse.getMetaData();
		
		// Must be stored before deactiveRequests runs, since it and the handlers it calls reach
		// the model and the UI only through this field.
		m_updateUI = alertResponse.getClient();
		
		deactiveRequests(strModel,strHost,objMetaData, bLostConnectionWithListener );
	}
	
	/**
	 * Records the disconnect message in the model's monitoring info, and pops up a client
	 * notification only for a lost listener connection, not for a kernel shutdown.
	 */
	public void resetSocketCommunication(String strModel, String strHost, OmniMetaData objMetaData, boolean bLostConnectionWithListener)
	{
		String strMessage = "";
		
		if(bLostConnectionWithListener)
			strMessage = "Connection terminated with OmniListener. Please restart OmniListener on " + strHost; 
		else
			strMessage = "OmniKernel is shutdown on " + strHost; 
		
		setMonitoringInfo(strModel, strHost, strMessage);
		
		if(bLostConnectionWithListener)
			m_updateUI.notifyClient(strMessage);
	}
	
	public void setMonitoringInfo(String strModel, String strHost, String strMessage)
	{
		// An unknown model name stops the method here, so nothing is recorded or shown.
		MonConModel mcModel = m_updateUI.getModelInformation().getModel(strModel);
		
		if(mcModel == null)
			return;
		
		// The host prefix is stored in the model's history every time, but it is shown in the UI
		// only while the model is in display mode.
		mcModel.addMonitoringInfo(strHost + ": " + strMessage);
		
		if(mcModel.getModelDisplayMode())
			m_updateUI.insertInfo(strHost + ": " + strMessage );
	}
	
	public void deactiveRequests(String strModel, String strHost, OmniMetaData objMetaData, boolean bLostConnectionWithListener)
 	{
		// Fetched before the model lookup, so the metadata must know the host even when the model
		// turns out to be missing.
		Request[] arRequest = objMetaData.getRequestsForHost(strHost);
		String strRequest = "";
		MonConModel mcModel = null;
		MonConHost mcHost = null;
		MonConConsolidateRequest mcConsolidateRequest = null;
		MonConHostRequest mcHostRequest = null;
		Request objRequest = null;
		int iExpHosts = 0;
		String strMessage = "";
		
		mcModel = m_updateUI.getModelInformation().getModel(strModel);  
		
		if(bLostConnectionWithListener)
			strMessage = "Connection terminated with OmniListener. Please restart OmniListener on " + strHost; 
		else
			strMessage = "OmniKernel is shutdown on " + strHost; 
		
		// If the model or the host is unknown, nothing happens at all: no state change, no
		// monitoring message and no connection reset.
		if(mcModel != null)
        {
			mcHost = mcModel.getMonConHost(strHost);
			
			if(mcHost != null )
			{
				// The connection state is always set to disconnected; the host alert state changes
				// only for a lost listener connection.
				mcHost.setStateDisconnected();
				if(bLostConnectionWithListener)
					mcHost.setHostAlertState(MonConHost.HOST_STATE_DISCONNECTED);
						
			
				for(int iReqCount=0; iReqCount<arRequest.length;iReqCount++)
    	        {
					strRequest = arRequest[iReqCount].getLabel();
					
					// This runs inside the loop, so it happens once per request; a host with zero
					// requests never marks the refresh as failed.
					mcModel.getRefreshModel().setRefreshFailed();
	
		        	// The request is marked inactive in both the model and the host before any
		        	// lookup, so the state changes even when the display objects below are
		        	// missing.
		        	mcModel.setRequestState(strRequest,strHost,MonConData.HST_REQ_INACTIVE);
	                mcHost.setRequestState(strRequest, MonConData.HST_REQ_INACTIVE);
	                
	                mcConsolidateRequest = mcModel.getRequest(strRequest);
					mcHostRequest = mcHost.getRequest(strRequest);
					objRequest = objMetaData.getRequest(strRequest);
					// The number of hosts the request expects lets getState combine the per-host
					// states into one consolidated state.
					iExpHosts = objRequest.getHosts().length;
	
					// If either display object is missing, the icons and the lost-connection
					// handler are skipped for this request, but the inactive state set above
					// stays.
					if(mcHostRequest != null && mcConsolidateRequest != null)
	    	        {
						int iReqState = mcConsolidateRequest.getState(iExpHosts); 
	
	    	            // The host-level view takes precedence over the consolidated view; the
	    	            // model-level icon below is updated separately when model display mode is
	    	            // on.
	    	            if(mcHostRequest.getDisplayMode())
	    	                m_updateUI.setNodeIcon(strRequest,mcHostRequest.getRequestState(getHostType(objRequest,strHost)));
	    	            else if(mcConsolidateRequest.getDisplayMode())
	    	                m_updateUI.insertConsolidatedStatusInformation(strHost, strRequest, false);

	    	            if(mcModel.getModelDisplayMode())
	    	                m_updateUI.setNodeIcon(strRequest,iReqState);
	    	            
	    	            // Both branches end up in the same per-request work, because
	    	            // handleLostConnectionWithListener only delegates to the kernel handler.
	    	            if(bLostConnectionWithListener)
	    	            	handleLostConnectionWithListener(strModel, strHost, strRequest, strMessage, mcModel, mcHost, mcConsolidateRequest, mcHostRequest, objRequest); 
	    	            else
	    	            	handleLostConnectionWithKernel(strModel, strHost, strRequest, strMessage, mcModel, mcHost, mcConsolidateRequest, mcHostRequest, objRequest);
	    	        }
	            }
	            
	            // Runs once per host after the loop, whatever the number of requests, and is
	            // followed by exactly one connection reset.
	            m_updateUI.setMonitoringInfo(strMessage);
				if(bLostConnectionWithListener)
				{
					LOG.logInfo("Reset listener socket connection on " + strHost);
		            m_updateUI.notifyClient(strMessage);
		            m_updateUI.resetConnectionWithListener(strModel, strHost);
				}
				else
				{
					LOG.logInfo("Reset kernel socket connection on " + strHost);
					m_updateUI.resetConnectionWithKernel(strModel, strHost);
				}
			}
        }
	}
	
    /**
     * Chooses which per-host state getRequestState reports: both roles are checked first, so a
     * host that is source and target gets 3 rather than 1. A host that is only a target gets 2,
     * and a null request or a host in neither role gets -1.
     */
    public int getHostType(Request mcRequest, String strHost)
    {
		if(mcRequest != null)
		{
	        if(mcRequest.isHostSource(strHost) && mcRequest.isHostTarget(strHost))
	            return 3;
	        else if(mcRequest.isHostSource(strHost))
	            return 1;
	        else if(mcRequest.isHostTarget(strHost))
	            return 2;
		}        
        return -1;
    }
    
	/**
	 * Delegates unchanged to the kernel handler, so a lost listener connection and a kernel
	 * shutdown get identical per-request handling.
	 */
	public void handleLostConnectionWithListener(String strModel, String strHost, String strRequest, 
											String strMessage, MonConModel mcModel, MonConHost mcHost,
											MonConConsolidateRequest mcConsolidateRequest, 
											MonConHostRequest mcHostRequest, Request objRequest)
	{
		handleLostConnectionWithKernel(strModel, strHost, strRequest, strMessage, mcModel, mcHost, 
				mcConsolidateRequest, mcHostRequest, objRequest);
	}
	
	/**
	 * Per-request cleanup after a disconnect: clears the host's login status if it is an AS400
	 * host, resets the collected responses of each source server, stores the message with
	 * INACTIVE, records "-ERR" as the host's command response, and redraws the status. Callers
	 * must pass a non-null consolidated request, which is dereferenced without a check.
	 */
	public void handleLostConnectionWithKernel(String strModel, String strHost, String strRequest, 
											String strMessage, MonConModel mcModel, MonConHost mcHost,
											MonConConsolidateRequest mcConsolidateRequest, 
											MonConHostRequest mcHostRequest, Request objRequest)
	{
		int iSvrCount = 0; 
		String[] arServers = null;
		
		if (mcHost != null) 
		{
			// The cast relies on an AS400-type host being a ChangeSelectorHost.
			if(mcHost.getType() == MonConHost.HOST_AS400)
				((ChangeSelectorHost)mcHost).setLoginStatus(false);
			
			mcHost.setHostConnectionState(MonConHost.HOST_STATE_DISCONNECTED);

			mcModel.setRequestState(strRequest,strHost,MonConData.HST_REQ_INACTIVE);
			mcHost.setRequestState(strRequest, MonConData.HST_REQ_INACTIVE);

			arServers = objRequest.getSourceServers(strHost);
			// Each source server's response slot is reinitialised so that stale replies from
			// before the disconnect are not counted.
			for(iSvrCount = 0; iSvrCount < arServers.length; iSvrCount++)
				mcConsolidateRequest.initializeResponse(arServers[iSvrCount]);				

			mcHost.setStatusInformation(strRequest, strMessage, "INACTIVE");
			mcConsolidateRequest.setCommandResponse(strHost, "-ERR");
			// bStatus is false here, so the consolidated view is refreshed as not reporting
			// status.
			updateStatusAtClient(mcModel, mcHost, mcConsolidateRequest, mcHostRequest, objRequest, strHost, strRequest, MonConData.HST_REQ_INACTIVE, false);	

			// The message reaches the status pane only while this host request is the one on
			// display.
			if(mcHostRequest != null && mcHostRequest.getDisplayMode())
				m_updateUI.insertStatusInformation(strMessage, "INACTIVE");
		}
	}
	
	/**
	 * Redraws the icons for one request. It does nothing unless the consolidated request, the host
	 * request and the metadata request are all present. The view precedence is the same as in
	 * deactiveRequests: the host view first, then the consolidated view, with the model icon
	 * handled separately.
	 */
	protected void updateStatusAtClient(MonConModel mcModel, MonConHost mcHost,
										MonConConsolidateRequest mcConsolidateRequest,
										MonConHostRequest mcHostRequest, Request dfRequest,
										String strHost, String strStatusRequest, int iState, boolean bStatus)
	{
		int iReqState = -1, iExpHosts;

		if(mcConsolidateRequest != null && mcHostRequest != null && dfRequest != null)
		{
			iExpHosts = dfRequest.getHosts().length;
			iReqState = mcConsolidateRequest.getState(iExpHosts);

			if(mcHostRequest != null && mcHostRequest.getDisplayMode())
				m_updateUI.setNodeIcon(strStatusRequest,mcHostRequest.getRequestState(getHostType(dfRequest, strHost)));
			else if(mcConsolidateRequest != null && mcConsolidateRequest.getDisplayMode())
				m_updateUI.insertConsolidatedStatusInformation(strHost, strStatusRequest, bStatus);

			if(mcModel.getModelDisplayMode())
				m_updateUI.setNodeIcon(strStatusRequest, iReqState);
		}
	}
}
