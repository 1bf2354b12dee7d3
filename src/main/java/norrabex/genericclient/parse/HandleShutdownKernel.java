/*
 * Handles the reply to a kernel shutdown. Each line goes to monitoring info, is recorded as the
 * request's "+OK" or "-ERR" response, and is added to the model's process trace as an ERROR or
 * INFO entry. analyzeResponse separately checks whether one line reports a connection state.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.msg.OmniLogger;

public class HandleShutdownKernel
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleShutdownKernel.class);
	
	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		setMonitoringInfo(infoResponse);
		return true;
	}
	
	/**
	 * Returns false for "-ERR", true when the line begins with any prefix in
	 * ParseConstants.CONNECTION_STATE, and false otherwise.
	 */
	public boolean analyzeResponse(String strRequest, String strResponse)
	{
		String[] arConnectionState = ParseConstants.CONNECTION_STATE;
		
		if(strResponse.startsWith("-ERR"))
			return false;
		
		for (String s : arConnectionState)
		{
			if(strResponse.startsWith(s))
				return true;
		}

		return false;
	}
	
	private void setMonitoringInfo(KernelInformationResponse infoResponse)
	{	
		ArrayList<String> arlList = infoResponse.getResponse();
		String strInfo = "";
		String strHost = infoResponse.getHost();
		ProcessCommandIF objCmdDetails = infoResponse.getClient();
		CommandTraceRequestResponseObject ctObject = null;
		
		for (String strResponse : arlList)
		{
			strInfo = OmniLogger.getCurrentTimeStamp() + " " + strResponse;
			objCmdDetails.setMonitoringInfo(strResponse);
			// The request's response is overwritten on each line, so the last line decides whether
			// the final result is "+OK" or "-ERR".
			objCmdDetails.setResponse(infoResponse.getRequest(), isResponseError(strResponse) ? "-ERR" : "+OK");
			ctObject = new CommandTraceRequestResponseObject(isResponseError(strResponse)?CommandTraceRequestResponseObject.ERROR:CommandTraceRequestResponseObject.INFO,
															 strHost,
															 OmniLogger.getCurrentTimeStamp(),
															 strResponse);
			objCmdDetails.insertProcessInfo(infoResponse.getModel(), ctObject);
		}
	}

    /**
     * Treats both "-ERR" and "-UNKNOWN" prefixes as errors; any other text, including an empty
     * line, counts as success.
     */
    public boolean isResponseError(String strResponse)
    {
        return strResponse.startsWith("-ERR") || strResponse.startsWith("-UNKNOWN");
    }
}
