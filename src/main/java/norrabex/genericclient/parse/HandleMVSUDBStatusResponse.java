package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class parses the MVSUDB status command response and sets up the
 * corresponding Change Selector status.<br> MVSUDB status command responses are of 2
 * kinds,one during STARTED and other during STOPPED.Bothe the responses are of
 * the format STATUS_CODE "APPLY_STATE"<br> During STARTED<br> "+OK STARTED"<br>
 * During INACCESIBLE and other states<br> "-ERR INACCESIBLE/other"<br>
 */
public class HandleMVSUDBStatusResponse 
{

	/**
	 * Monitors the response and constructs appropriate information to be sent
	 * to the UI so that MVSUDB Status of corresponding server in every host can
	 * be shown properly.
	 * 
	 * @param infoResponse The MVSUDB INFO command response
	 * 
	 */
	public void processResponse(KernelInformationResponse infoResponse) {
		
		// The cast requires a KernelDBInformationResponse; any other subtype throws
		// ClassCastException.
		KernelDBInformationResponse dbInfoResponse = (KernelDBInformationResponse) infoResponse;
		ArrayList listResponse = dbInfoResponse.getResponse();
		String strStatus = "";
		// The status is the raw text of the last line, not passed through getStatus. An empty
		// response gives an empty status.
		for (Iterator i1 = listResponse.iterator(); i1.hasNext();) {
			String strResponse = (String) (i1.next());
			strStatus = strResponse;
		}
		String strProcess = infoResponse.getRequest();
		// The process is matched by host, server and request string; when nothing matches, the
		// response is dropped.
		ChangeSelectorProcess csProcess = dbInfoResponse.getModelObject().getCSProcess(dbInfoResponse.getHost(),dbInfoResponse.getServer(),strProcess);
		if (csProcess != null) {
			ProcessStatus processStatus = new ProcessStatus(dbInfoResponse.getModel(),
															dbInfoResponse.getHost(),
															dbInfoResponse.getServer(),
															"Change Selector",
															strProcess,
															strStatus,
															"",
															1);
			csProcess.setStatus(processStatus);
			dbInfoResponse.getClient().setProcessStatus(csProcess);
		}
	}

	/**
	 * Constructs status information to be sent to the UI.
	 * 
	 * @param strResponse The MVSUDB INFO command response
	 * @return Returns the MVSUDB status
	 */
	public String getStatus(String strResponse) 
	{
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strResponse, '\"');
		String strStatus;
		try 
		{
			// Only the first token is returned; if nextToken throws NoSuchElementException,
			// "Unknown" is returned instead.
			strStatus = quoteTokenizer.nextToken();
		} 
		catch (NoSuchElementException exp) 
		{
			strStatus = "Unknown";
		}
		return strStatus;
	}

}
