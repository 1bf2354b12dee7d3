package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.msg.OmniLogger;

/**
 * Turns kernel response lines into command responses, monitoring info or process trace entries.
 */
public class HandleResponseCollect
{
	private ProcessCommandIF m_objCmdDetails;
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleResponseCollect.class);
	
	/**
	 * Function to process response. It sets the command response and the
	 * monitoring information for each line of the response.
	 * 
	 * @param objCmdDetails
	 * @param strRequest
	 * @param listResponse
	 * @return boolean value to indicate whether processing successful or not
	 */
	public boolean processResponse(ProcessCommandIF objCmdDetails,String strRequest, ArrayList<String> listResponse)
	{
		m_objCmdDetails = objCmdDetails;

		setMonitoringInfo(strRequest, listResponse);
		
		return true;
	}
	
	/**
	 * Function takes KernelInformationResponse object as input and inserts each
	 * line of the response as process information for the model.
	 * 
	 * @param infoResponse - object for response from kernel
	 */
	public void processResponse(KernelInformationResponse infoResponse)
	{
		m_objCmdDetails = infoResponse.getClient();
		
		ArrayList<String> arlResponse = infoResponse.getResponse();
		CommandTraceRequestResponseObject ctObject = null;
		int iMessageType = -1;
	
		for (String strResponse : arlResponse)
		{
			// Lines starting with "-ERR" become type 0 and all others type 1, and each entry gets
			// its own timestamp.
			iMessageType = strResponse.startsWith("-ERR")?CommandTraceRequestResponseObject.ERROR:CommandTraceRequestResponseObject.INFO;
			ctObject = new CommandTraceRequestResponseObject(iMessageType, 
														infoResponse.getHost(),
														OmniLogger.getCurrentTimeStamp(), strResponse);
			m_objCmdDetails.insertProcessInfo(infoResponse.getModel(), ctObject);
		}
	}
	
	/**
	 * Function to set the command response and the monitoring information
	 * for each line of the response.
	 * 
	 * @param strRequest
	 * @param arlList
	 */
	private void setMonitoringInfo(String strRequest, ArrayList<String> arlList)
	{
		String strCommandResponse = "";
		
		for (String strResponse : arlList)
		{
        	
        	// Each line overwrites the command response for strRequest, so the last line decides
        	// between "-ERR" and "+OK". An empty list leaves the response unchanged.
        	strCommandResponse = strResponse.startsWith("-ERR")?"-ERR":"+OK";
        	
			m_objCmdDetails.setResponse(strRequest, strCommandResponse);
			m_objCmdDetails.setMonitoringInfo(strResponse);
		}
	}
}
