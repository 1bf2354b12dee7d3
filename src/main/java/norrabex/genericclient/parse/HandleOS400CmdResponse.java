package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.msg.OmniLogger;

/**
 * This class parses the response from the OS400CMD commands.
 */
public class HandleOS400CmdResponse 
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleOS400CmdResponse.class);
 
	private ProcessCommandIF m_objCmdDetails;

	/**
	 * This is the method in which parsing of the OS400 Command response is done. 
	 * @param infoResponse represents the response of CMDOS400.
	 */
	 public boolean processResponse(KernelInformationResponse infoResponse) 
	 {
		 boolean bRet = false;
		 m_objCmdDetails = infoResponse.getClient();
		 
		 ArrayList listResponse = infoResponse.getResponse();
		 String strRequest = infoResponse.getRequest();
		 
		 for(Iterator i1 = listResponse.iterator();i1.hasNext();)
		 {
			 String strResponse = (String)(i1.next());
			 // Only the last line's result is returned; an empty response returns false.
			 bRet = analyzeResponse(strRequest,strResponse);
		 }
		 setMonitoringInfo(infoResponse);
		 return bRet;
	 }

	/**
	 * Checks the response to see whether it starts with Exception in OS400CMD, Error in OS400CMD or OS400CMD failed.
	 * @param strResponse the response to be checked
	 * @return <code>true</code> if the response starts with Exception in OS400CMD, "Error in OS400CMD" or "OS400CMD failed".
	 * <code>false</code> if doesn't.
	 */
	public boolean isResponseError(String strResponse)
	{
		// These literals must match the kernel text exactly as prefixes. analyzeResponse repeats
		// the long message, so both places must change together.
		return (strResponse.startsWith("Exception in OS400CMD") || 
				strResponse.startsWith("Error in OS400CMD - AS400 class not found; either you are not connected " +
						"to an AS/400 platform, or the jt400.jar file is not on your classpath") || 
				strResponse.startsWith("OS400CMD failed")); 
	}

    public boolean analyzeResponse(String strRequest,String strResponse) 
	{
		// After trimming, the login success message must match exactly; the other messages are
		// matched by prefix.
		strResponse = strResponse.trim();
		//Update the host login state from the response.
		if(strResponse.equals("OS400CMD - login successful")) 
		{
			// Only these four messages change the login state: the first sets it true, the other
			// three false, and all four still return true.
			m_objCmdDetails.setHostLoginState(strRequest,true);
		} 
		else if (strResponse.startsWith("-ERR OS400CMD - please login")) 
		{
			m_objCmdDetails.setHostLoginState(strRequest,false);
		}
		else if (strResponse.startsWith("Exception in OS400CMD"))
		{
			m_objCmdDetails.setHostLoginState(strRequest,false);
		}
		else if (strResponse.startsWith("Error in OS400CMD - AS400 class not found; either you are not connected " +
										"to an AS/400 platform, or the jt400.jar file is not on your classpath"))
		{
			m_objCmdDetails.setHostLoginState(strRequest,false);
		}
		else 
			if(strResponse.startsWith("OS400CMD succeeded"))
			{   
				// "OS400CMD failed" returns false; "OS400CMD succeeded" and every other line
				// return true.
				return true;
			}
			else if(strResponse.startsWith("OS400CMD failed"))
			{
				return false;
			}
		return true;
	}
	
	/**
	 * @param infoResponse the response whose lines are set as monitoring information. 
	 */
	private void setMonitoringInfo(KernelInformationResponse infoResponse)
	{
		ArrayList arlList = infoResponse.getResponse();
		String strInfo = "";
		String strResponse = "";
		String strHost = infoResponse.getHost();
		
		for(Iterator i1 = arlList.iterator();i1.hasNext();)
		{
			strResponse = (String) (i1.next());
			strInfo = OmniLogger.getCurrentTimeStamp() + " " + strResponse;
			// Each raw, untrimmed line goes to the monitoring info and to a trace entry marked 0
			// when isResponseError matches, else 1. A leading space therefore prevents an error
			// match.
			m_objCmdDetails.setMonitoringInfo(strResponse);
			CommandTraceRequestResponseObject ctObject = 
							new CommandTraceRequestResponseObject(isResponseError(strResponse) ? CommandTraceRequestResponseObject.ERROR : CommandTraceRequestResponseObject.INFO , 
																  strHost,OmniLogger.getCurrentTimeStamp(),strResponse);
			m_objCmdDetails.insertProcessInfo(infoResponse.getModel(),ctObject);
		}
	}
}
