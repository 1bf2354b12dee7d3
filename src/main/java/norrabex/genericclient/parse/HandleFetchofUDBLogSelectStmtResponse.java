package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.MonConLogInfo;
import norrabex.genericclient.data.MonConModel;
import norrabex.msg.OmniLogger;

/**
 * This class parses the response for select Statement fetch Log commands
 * of the change selector
 */
public class HandleFetchofUDBLogSelectStmtResponse 
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleFetchofUDBLogSelectStmtResponse.class);
	private final String [][]  MAP_SEVERITY = {{"CRITICAL","Always"},
													{"IMPORTANT","Info1"},
													{"ERROR","Error"},
													{"TRACE","Trace"},
													{"DEBUG","Debug"}};
	
	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		KernelDBInformationResponse dbResponse = (KernelDBInformationResponse)infoResponse;
		String strRequest = dbResponse.getRequest();	
		ArrayList<String> listResponse = dbResponse.getResponse();
		ProcessCommandIF objCmdDetails = dbResponse.getClient();
		// the parsed log entries
		ArrayList<MonConLogInfo> arlList = new ArrayList<MonConLogInfo>();
		String strResponse = "";
		boolean bErrResponse = false;
		
		int iSize = listResponse.size();
		// Only the first line decides the path. On the success path, later -ERR lines are dropped.
		if ( iSize > 0 )
		{
			strResponse = listResponse.get(0);
			bErrResponse = strResponse.startsWith("-ERR");
		}

		// if the response has no error, then parse each line
		// into a log entry
		if ( !bErrResponse )
		{
			for(int iResCount=0; iResCount < iSize ;iResCount++)
			{
				strResponse = listResponse.get(iResCount);
				if(!strResponse.startsWith("-ERR"))
				{
					MonConLogInfo logInfo = parseInfo (strResponse);
					arlList.add(logInfo);
				}
			}
		}
		else
		{
			//if there is an error, then get the variable data and append it in 1 string
			strResponse="";
			for(int iResCount=0; iResCount < iSize ;iResCount++)
			{
				strResponse += listResponse.get(iResCount);
				strResponse += " ";
			}
			// The comparison trims, but the joined text keeps its trailing blank in the message.
			if ( strResponse.trim().equals("-ERR SQL_NO_DATA_FOUND") )
				strResponse = "Logging information is not yet available."; 
			MonConLogInfo logInfo = new MonConLogInfo("Error", 
													  OmniLogger.getCurrentTimeStamp(), "", 
													  "Error: Could not retrieve log(" + 
													  strResponse + ")");
			arlList.add (logInfo);
		}
		
		// set Log from the array list for the specific process
		MonConModel mcModel = objCmdDetails.getModel();
		if(mcModel != null)
		{
			// The request string is used as the change selector key. Logs are only attached and
			// displayed when that process is found.
			ChangeSelectorProcess csProcess = mcModel.getCSProcess(dbResponse.getHost(),dbResponse.getServer(),dbResponse.getRequest());
			if(csProcess != null)
			{
				csProcess.setLogs(arlList); 
				objCmdDetails.displayLog(csProcess);
			}
		}
		return true;
	}

	/**
	 * Expected layout is "T1\t[x]: ERROR: text". That example gives timestamp T1, severity "Error"
	 * and description "text". The code field is always empty, and an unmapped severity becomes
	 * "Unknown".
	 */
	MonConLogInfo parseInfo(String strResponse)
	{
		String strSeparator = "--";
		String strBlank = " ";
		String strToken = "";
		String strNA = "Not Available";
		String strSeverity, strTimeStamp, strCode, strDescription;
		strSeverity = "Unknown";
		strTimeStamp = strCode = strDescription = strNA;

		int iIndex = strResponse.indexOf("\t");
		if (iIndex != -1)
		{
			strTimeStamp = strResponse.substring(0, iIndex).trim();
			strResponse = strResponse.substring(iIndex).trim();
  		}
		
		iIndex = strResponse.indexOf("]:");
		if (iIndex != -1)
		{
			// This skips two characters, the length of "--", which equals the length of "]:".
			strResponse = strResponse.substring(iIndex + strSeparator.length()).trim();
		}
        iIndex = strResponse.indexOf(":");
		if (iIndex != -1)
		{
			strSeverity = strResponse.substring(0, iIndex).trim();
			strSeverity = getSeverity(strSeverity);
			// This skips the colon and the one character after it, expected to be a blank, before
			// trimming.
			strResponse = strResponse.substring(Math.min(iIndex + strSeparator.length(), strResponse.length())).trim();
		}
		strDescription = strResponse;

		return new MonConLogInfo (strSeverity, strTimeStamp, "", strDescription);
	}
	
	/**
	 * Maps a log severity token to its display severity
	 * @param strValue
	 * @return the mapped severity, or "Unknown"
	 */
	private String getSeverity(String strValue)
	{
		     	// Exact, case-sensitive match against the first column of MAP_SEVERITY. No match
		     	// gives "Unknown".
		     	int iObjCount =0;
				String[][] arMappings = MAP_SEVERITY;
				for(; iObjCount < arMappings.length; iObjCount++)
					if ( arMappings[iObjCount][0].equals(strValue))
						return arMappings[iObjCount][1];
				return "Unknown";
	 }
	/**
	 * Tells whether the value is a known log severity token
	 */
	private boolean isSeverityToken(String strValue)
	{
		     	int iObjCount =0;
				String[][] arMappings = MAP_SEVERITY;
				for(; iObjCount < arMappings.length; iObjCount++)
					if ( arMappings[iObjCount][0].equals(strValue)) 
						return true;
				
				return false;
	}

}
