/*
 * Joins a statistics reply into one comma-separated string and stores it on the model's
 * consolidated request for the given host. It then asks the client to refresh that request's
 * statistics view. processResponse always returns true, even when the model, host or request is
 * not found.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConModel;

public class HandleStatistics
{
	private ProcessCommandIF m_objCmdDetails;
	
	public boolean processResponse(String strModel, String strHost, String strRequest,
								   ArrayList<String> listResponse, ProcessCommandIF objCmdDetails)
	{
		String strStatistics = "";
		
		m_objCmdDetails = objCmdDetails;
		
		strStatistics = processStatistics(strRequest,listResponse);
		setStatisticalInfo(strModel,strHost,strRequest, strStatistics);
		
		return true;
	}
	
	/**
	 * Example: the lines "host a b", " 10 rows ", "5 err" give "10 rows, 5 err, ", with a trailing
	 * separator. An empty list gives "".
	 */
	private String processStatistics(String strRequest, ArrayList<String> arlList)
	{
		int iResCount = 0, iStart = 0;
		String strResponse = "";
		StringBuilder strStatistics = new StringBuilder();
		
		if(arlList.size() >= 1)
			strResponse = arlList.get(0);
		
		// Skip the first line when it is a header mentioning the host
		if(strResponse.contains("host"))
			iStart = 1;
		else
			iStart = 0;
		
		// The match is case-sensitive, so a first line reading "Host" is kept as data.
		for(iResCount = iStart; iResCount < arlList.size(); iResCount++)
		{
			strResponse = arlList.get(iResCount);
			strStatistics.append(strResponse.trim()).append(", ");
		}
		
		return strStatistics.toString();
	}
	
	
	/**
	 * A missing model, host or consolidated request each end the method silently, so
	 * refreshStatistics runs only after the statistics have been stored.
	 */
	public void setStatisticalInfo(String strModel, String strHost, String strRequest, String strStatistics)
	{
		MonConModel mcModel = m_objCmdDetails.getModelInformation().getModel(strModel);
		MonConHost mcHost = null;
		MonConConsolidateRequest mcConRequest = null;
		
		if(mcModel == null)
			return;
		
		mcHost = mcModel.getMonConHost(strHost);
		if(mcHost == null)
			return;
		
		mcConRequest = mcModel.getRequest(strRequest);
		if(mcConRequest == null)
			return;
		
		mcConRequest.setStatisticalInformation(strHost, strStatistics);
		
		m_objCmdDetails.refreshStatistics(strRequest,strHost);
		
	}
}
