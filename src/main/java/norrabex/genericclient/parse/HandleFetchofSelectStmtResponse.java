/*
 * Converts the lines returned by a log fetch into MonConLogInfo entries and hands them to the
 * matching process for display. If the first line does not start with "-ERR", every non-error line
 * is parsed by parseInfo. Otherwise all lines are joined into a single error entry. The process is
 * looked up in the client's model by host, server and the request string, then given the log list
 * and displayed.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.MonConLogInfo;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConProcess;
import norrabex.msg.OmniLogger;

/**
 * This class parses the response for select Statement fetch Log commands
 */

public class HandleFetchofSelectStmtResponse
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleFetchofSelectStmtResponse.class);

	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		KernelDBInformationResponse dbResponse = (KernelDBInformationResponse)infoResponse;
		ArrayList<String> listResponse = dbResponse.getResponse();
		ProcessCommandIF objCmdDetails = dbResponse.getClient();
		// the parsed log entries
		ArrayList<MonConLogInfo> arlList = new ArrayList<MonConLogInfo>();
		String strResponse = "";
		int iSize = listResponse.size();
		boolean bErrResponse = false;

		// An empty reply counts as non-error and produces an empty log list.
		if ( iSize > 0 )
		{
			strResponse = listResponse.get(0);
			bErrResponse = strResponse.startsWith("-ERR");
		}

		// if the response has no error, then parse each line
        // into a log entry
		if ( !bErrResponse )
		{
			for(String s: listResponse)
			{
				// When the first line is not an error, later "-ERR" lines are dropped without a
				// trace.
				if(!s.startsWith("-ERR"))
				{
					MonConLogInfo logInfo = parseInfo (s);
					arlList.add(logInfo);
				}
			}
		}
		else
		{
			//if there is an error, then get the variable data and append it in 1 string
			StringBuilder fullResponse = new StringBuilder();
			for (String s : listResponse)
			{
				fullResponse.append(s);
				fullResponse.append(" ");
			}
			strResponse = fullResponse.toString().trim();
			// Only a reply consisting of exactly this one line is replaced by the friendly
			// message.
			if ( strResponse.equals("-ERR SQL_NO_DATA_FOUND") )
				strResponse = "Logging information is not yet available.";
			MonConLogInfo logInfo = new MonConLogInfo("Error", OmniLogger.getCurrentTimeStamp(), "", "Error: Could not retrieve log(" + strResponse + ")");
			arlList.add (logInfo);
		}

		MonConModel mcModel = objCmdDetails.getModel();
		if(mcModel != null)
		{
			// The request string doubles as the process name for this lookup.
			MonConProcess mcProcess = mcModel.getProcess(dbResponse.getHost(),dbResponse.getServer(),dbResponse.getRequest());
			if(mcProcess != null)
			{
				mcProcess.setLogs(arlList);
				objCmdDetails.displayLog(mcProcess);
			}
		}
		// Returns true even when no model or process was found.
		return true;
	}

	/**
	 * Example: "T1\tERROR -- T2 -- E42 disk full". The tab splits off timestamp T1; the first "--"
	 * gives severity ERROR; the second "--" overwrites the timestamp with T2; the first blank
	 * gives code E42; "disk full" becomes the description. Any missing piece stays "Not
	 * Available".
	 */
	MonConLogInfo parseInfo(String strResponse)
	{
		String strSeparator = "--";
		String strBlank = " ";
		String strNA = "Not Available";
		String strSeverity, strTimeStamp, strCode, strDescription;
		strSeverity = strTimeStamp = strCode = strDescription = strNA;

		int iIndex = strResponse.indexOf("\t");
		if (iIndex != -1)
		{
			strTimeStamp = strResponse.substring(0, iIndex).trim();
			strResponse = strResponse.substring(iIndex).trim();
		}

		iIndex = strResponse.indexOf(strSeparator);
		if (iIndex != -1)
		{
			strSeverity = strResponse.substring(0, iIndex).trim();
			strResponse = strResponse.substring(iIndex + strSeparator.length()).trim();
		}

		iIndex = strResponse.indexOf(strSeparator);
		if (iIndex != -1)
		{
			strTimeStamp = strResponse.substring(0, iIndex).trim();
			strResponse = strResponse.substring(iIndex + strSeparator.length()).trim();
		}

		iIndex = strResponse.indexOf(strBlank);
		if (iIndex != -1)
		{
			strCode = strResponse.substring (0, iIndex).trim();
			strResponse = strResponse.substring (iIndex).trim();
		}
		strDescription = strResponse;
		return new MonConLogInfo (strSeverity, strTimeStamp, strCode, strDescription);
	}


}
