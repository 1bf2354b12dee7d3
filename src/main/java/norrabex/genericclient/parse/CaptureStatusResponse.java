/*
 * Records one table's registration status both in the model-wide consolidated request and in the
 * host's own request, then refreshes the tree icons. setClientUpdate must be called before
 * setTableRegistrationStatus, since the callback supplies the monitoring model and receives the
 * icon updates.
 */
package norrabex.genericclient.parse;

import norrabex.dataflow.Request;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

public class CaptureStatusResponse
{
	protected ProcessCommandIF m_updateUI;
	
	protected void setClientUpdate(final ProcessCommandIF updateUI)
	{
		m_updateUI = updateUI;
	}	
	
	protected void setTableRegistrationStatus(final String strModel, final String strHost, 
			final String strRequest, final String strServer, String strTable,
			final String strStatus, final OmniMetaData objMetaData, final boolean bRegistered)
	{
		// The kernel quotes table names in its alerts and CAPTURESTATUS answers; one spelling is kept.
		strTable = strTable.replace("\"", "");
		MonConModel  mcModel 			 	  = m_updateUI.getModelInformation().getModel(strModel);
		MonConHostRequest mcHstRequest 		  = null;
		MonConConsolidateRequest mcRequest    = null;
		Request objRequest		 		 	  = null;	
		
		// An unknown model, host or request ends the update silently. Missing consolidated or host
		// request entries are created on demand, using the request type from the metadata.
		if(mcModel == null)
			return;
		
		MonConHost mcHost = mcModel.getMonConHost(strHost);
		
		if(mcHost == null)
			return;
		
		mcHstRequest = mcHost.getRequest(strRequest);				
		mcRequest	 = mcModel.getRequest(strRequest);	
		objRequest   = objMetaData.getRequest(strRequest);
		
		if(objRequest == null)
			return;
		
	    if(mcRequest == null)
            mcRequest = mcModel.createRequest(strRequest, objRequest.getRequestType());
        
        if(mcHstRequest == null)
            mcHstRequest = mcHost.createRequest(strRequest, objRequest.getRequestType());
		
		// Both views receive the same status before each one recomputes its overall registration
		// state.
		mcHstRequest.setRegistration(strServer, strTable, strStatus);
		
		mcRequest.setRegistration(strServer, strTable, strStatus);
		
		mcRequest.updateRegistrationStatus(objMetaData, bRegistered);
		
		mcHstRequest.updateRegistrationStatus(strHost , objMetaData, bRegistered);
		
		// The table icon is refreshed only when the model or this host is being displayed.
		if(mcModel.getModelDisplayMode() || mcHost.getHostDisplayMode())
			 m_updateUI.setTableRegistrationIcon
			     (strRequest, strServer, strTable, 
			      mcRequest.getRegistrationDetails(strServer).getStatus(strTable));
		
		// The host view takes priority, and its node icon uses the host's role in the request from
		// getHostType. The model view shows the consolidated state and refreshes the consolidated
		// status entry for the host.
		if(mcHost.getHostDisplayMode()) 
		{						
			int iStatus = getHostType(objRequest, strHost);			
			m_updateUI.setNodeIcon(strRequest, mcHstRequest.getRequestState(iStatus));
		}									
		else if(mcModel.getModelDisplayMode()) 
		{
			m_updateUI.setNodeIcon(strRequest, mcRequest.getState());
			m_updateUI.insertConsolidatedStatusInformation(strHost, strRequest, false);
		}
		
		return;
	}

	/**
	 * Returns 3 if the host is both source and target of the request, 1 if source only,
	 * 2 if target only, otherwise -1.
	 */
	public int getHostType(final Request mcRequest, final String strHost)
	{
	    if(mcRequest != null)
	    {
    	    if(mcRequest.isHostSource(strHost) && mcRequest.isHostTarget(strHost))
    	        return 3;
    	    if(mcRequest.isHostSource(strHost))
    	        return 1;
    	    if(mcRequest.isHostTarget(strHost))
                return 2;
	    }
	    
	    return -1;
	}
}
