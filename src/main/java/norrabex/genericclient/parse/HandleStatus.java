/*
 * Updates the client's model with the status of one request on one host, and refreshes the icons
 * and status panes. Both update methods read the request label, state, sync phase and component
 * map from protected fields, and the client from m_updateUI, so these must be set before either
 * method is called. updateStatusAtClient creates any missing consolidated or host request records;
 * updateStatusInfoAtClient only refreshes component status on an existing host request.
 */
package norrabex.genericclient.parse;

import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConData;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

public class HandleStatus
{
	/**
	 * Sentinel meaning no sync phase is known; while m_strSyncPhase equals it, stored sync phases
	 * are left untouched.
	 */
	private static final String INVALID_PHASE = "Invalid phase";
	
	protected ProcessCommandIF m_updateUI;
	protected String m_strRequest = "";
	protected int m_iState = MonConData.HST_REQ_ACTIVE;
	protected String m_strSyncPhase = INVALID_PHASE ;
	/**
	 * Maps a component name to its status text. It is copied into the host's status information by
	 * updateStatusInfoAtClient.
	 */
	protected HashMap<String,String> m_hmComponentStatus = new HashMap<String,String>();
				
	protected void updateStatusAtClient(String strModel, String strHost, 
										OmniMetaData objMetadata, boolean bDisplay)
	{
		int iReqState = -1, iExpHosts;
		MonConModel mcModel = m_updateUI.getModelInformation().getModel(strModel);
		MonConHost mcHost = null;
		
		if(mcModel == null)
			return;
		
		mcHost = mcModel.getMonConHost(strHost);
		
		if(mcHost == null)
			return;
		
		MonConConsolidateRequest mcConsolidateRequest = null;
		MonConHostRequest mcHostRequest = null;
		// If the metadata does not know m_strRequest, nothing is changed.
		Request objRequest = objMetadata.getRequest(m_strRequest);
		int iSyncPhase;
		
		if(objRequest == null)
			return;
		
		iExpHosts = objRequest.getHosts().length;
		mcConsolidateRequest = mcModel.getRequest(m_strRequest);
		// Missing records are created with the metadata request type, so a request that has no
		// status yet becomes visible after its first report.
		if(mcConsolidateRequest == null)
			mcConsolidateRequest = mcModel.createRequest(m_strRequest, objRequest.getRequestType());
		mcHostRequest = mcHost.getRequest(m_strRequest);
		if(mcHostRequest == null)
			mcHostRequest = mcHost.createRequest(m_strRequest, objRequest.getRequestType());
		
		if(!m_strSyncPhase.equals(INVALID_PHASE ))
		{
			// Exactly "(CHANGE)" selects the change phase; any other value except the sentinel,
			// such as "(COPY)", selects the copy phase.
			iSyncPhase = m_strSyncPhase.equals("(CHANGE)")?MonConData.SYNC_CHANGE_PHASE:MonConData.SYNC_COPY_PHASE;
			
			mcConsolidateRequest.setSyncPhase(iSyncPhase);
			mcHostRequest.setSyncPhase(iSyncPhase);
		}
		
		// The state is written before getState runs, so the consolidated state computed next
		// already includes this host.
		mcModel.setRequestState(m_strRequest, strHost, m_iState);
		mcHost.setRequestState(m_strRequest, m_iState);
		
		iReqState = mcConsolidateRequest.getState(iExpHosts);
		
		// The host view takes precedence over the consolidated view, and bDisplay is passed
		// through to the consolidated view.
		if(mcHostRequest != null && mcHostRequest.getDisplayMode())
			m_updateUI.setNodeIcon(m_strRequest, mcHostRequest.getRequestState(getHostType(objRequest, strHost)));
		else if(mcConsolidateRequest.getDisplayMode())
			m_updateUI.insertConsolidatedStatusInformation(strHost, m_strRequest, bDisplay);
		
		if(mcModel.getModelDisplayMode())
			m_updateUI.setNodeIcon(m_strRequest, iReqState);
	}
	
	protected void updateStatusInfoAtClient(String strModel, String strHost)
	{
		MonConModel mcModel = m_updateUI.getModelInformation().getModel(strModel);
		MonConHost mcHost = null;
		MonConHostRequest mcHostRequest = null;
		
		if(mcModel == null)
			return;
		
		mcHost = mcModel.getMonConHost(strHost);
		
		if(mcHost == null)
			return;

		// Unlike updateStatusAtClient, this does not create the host request. If it does not
		// exist yet, nothing is updated.
		mcHostRequest = mcHost.getRequest(m_strRequest);
		
		if(mcHostRequest == null)
			return;

		// Clearing first means that components missing from the map disappear, instead of keeping
		// their old status.
		mcHostRequest.clearStatusInformation();
		
		// The keys are copied to an array, and each status is looked up again in the map.
		String[] componentKey = m_hmComponentStatus.keySet().toArray(new String[0]);
		
		for (String s : componentKey)
			mcHost.setStatusInformation(m_strRequest, s, m_hmComponentStatus.get(s));
		
		// The component panel is redrawn only while this host request is on display.
		if(mcHostRequest.getDisplayMode())
			m_updateUI.updateComponentStatus(strModel,strHost,m_strRequest);
	}
	
	/**
	 * Function to get type of host for the specified request. The type helps to 
	 * locate the current status for the request for the specified host
	 * 
	 * @param mcRequest
	 * @param strHost
	 * @return 3 for source and target, 1 for source only, 2 for target only, -1 otherwise
	 */
    public int getHostType(Request mcRequest, String strHost)
    {
		// Checking both roles first makes a host that is source and target return 3 rather than 1.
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
}
