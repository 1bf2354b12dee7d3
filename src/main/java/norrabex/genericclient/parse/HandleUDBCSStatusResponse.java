/*
 * Sets the status of one change selector process from the reply to a select fetch and reports it
 * to the client. The process is named by the request and is looked up by host and server in the
 * model; if no process matches, nothing is reported.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.ProcessStatus;

public class HandleUDBCSStatusResponse
{
	
	public HandleUDBCSStatusResponse()
	{
	}
	
	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		// The cast requires the response to have been built as a KernelDBInformationResponse; any
		// other type throws ClassCastException.
		KernelDBInformationResponse dbInfoResponse = (KernelDBInformationResponse)infoResponse;
		String strCSName = dbInfoResponse.getRequest();
		ArrayList<String> listResponse = dbInfoResponse.getResponse();
		ProcessCommandIF objCmdDetails = dbInfoResponse.getClient();
		// For lines "A" then "-ERR x" the status is "A"; an empty or all-error list leaves
		// "Unknown".
		String strStatus = "Unknown";		
		
		// The last response line that is not an error is taken as the status
		for(String strResponse: listResponse)
		{
			if (!strResponse.startsWith("-ERR"))
			{
				strStatus = strResponse;
			}
		}
		
		ChangeSelectorProcess csProcess = dbInfoResponse.getModelObject().getCSProcess(dbInfoResponse.getHost(), dbInfoResponse.getServer(), strCSName);
		if( csProcess != null)
		{
			ProcessStatus processStatus = new ProcessStatus(dbInfoResponse.getModel(), dbInfoResponse.getHost(), dbInfoResponse.getServer(), "Change Selector", strCSName, strStatus, "", 1);
			csProcess.setStatus(processStatus);
			objCmdDetails.setProcessStatus(csProcess);			
		}
		return true;
	}

}
