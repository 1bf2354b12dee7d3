/*
 * Handles the reply to a start-email command. The first response line decides whether the model
 * records this host as its email host or clears it. Every line is then logged to the model's
 * process trace as INFO, even when the model is unknown.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConModel;
import norrabex.msg.OmniLogger;

public class HandleStartEmailResponse
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleStartEmailResponse.class);
	private ProcessCommandIF m_objCmdDetails;
	
	
	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		String strModel = infoResponse.getModel();
		String strHost = infoResponse.getHost();
		ArrayList<String> listResponse = infoResponse.getResponse();
		m_objCmdDetails = infoResponse.getClient();
		setEmailHost(strModel,strHost,listResponse);
		setMonitoringInfo(listResponse,infoResponse);
		return true;
	}
	
	/**
	 * Only the first line is examined: "+OK" anywhere in it sets the email host, "stopping" or
	 * "stopped" clears it to null, and any other text leaves it unchanged.
	 */
	private void setEmailHost(String strModel,String strHost, ArrayList<String> arlList)
	{
		String strResponse = "";
		MonConModel mcModel = m_objCmdDetails.getModelInformation().getModel(strModel);
		
		if(mcModel == null)
			return;
		
		Iterator iterator = arlList.iterator();
		
		if(iterator.hasNext())
		{
			strResponse = (String)iterator.next();
			// "+OK" is checked first, so a line containing both "+OK" and "stopped" still sets the
			// host.
			if(strResponse.contains("+OK"))
				mcModel.setEmailHost(strHost);
			else if(strResponse.contains("stopping") || strResponse.contains("stopped"))
				mcModel.setEmailHost(null);
				
		}
	}
	
	/**
	 * Every line is logged as INFO, whether or not it contains error text.
	 */
	private void setMonitoringInfo(ArrayList<String> arlList,KernelInformationResponse infoResponse)
	{
		for(String s : arlList)
			m_objCmdDetails.insertProcessInfo(infoResponse.getModel(),new CommandTraceRequestResponseObject(CommandTraceRequestResponseObject.INFO, infoResponse.getHost(), OmniLogger.getCurrentTimeStamp(), s));
	}
}
