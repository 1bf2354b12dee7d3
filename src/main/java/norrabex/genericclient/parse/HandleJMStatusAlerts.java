/*
 * Handles a journal manager alert line. The line is split with a quote-aware tokenizer, and named
 * arguments are read from the tokens. These update the matching journal manager process status,
 * after which the raw line is recorded as a process alert. An absent status stays "Unknown" and
 * other absent values stay empty. setAlerts runs whether or not the process was found, and classes
 * the line as an error when it starts with "-ERR" or "-UNKNOWN".
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.JournalManagerProcess;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.msg.OmniLogger;
import norrabex.util.Arguments;
import norrabex.util.QuotedStringTokenizer;

public class HandleJMStatusAlerts
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleJMStatusAlerts.class);
	private final String TOKEN_JMAS400 = "JM_AS400";
	private final String TOKEN_JOBNAME = "jobname";
	private final String TOKEN_JOBOWNER = "jobowner";
	private final String TOKEN_JOBID = "jobid";
	private final String TOKEN_JOBSTATUS = "jobstatus";
	private final String TOKEN_SERVER = "server";
	private final String TOKEN_JM = "jm";

	public void processResponse(KernelAlertResponse alertResponse)
	{
		String strResponse = alertResponse.getResponse();
		String strStatus = "Unknown";
		String strServer = "";
		String strProcess = "";
		String strInfo;
		String strJobname="";
		String strJobowner="";
		String strJobid="";
		String strJobStatus="";

		ArrayList<String> arlTokens = new ArrayList<String>();
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer (strResponse,'"');
		try
		{
			while (quoteTokenizer.hasMoreTokens())
			{
				arlTokens.add(quoteTokenizer.nextToken());
			}
		}
		catch(NoSuchElementException e)
		{}
		Arguments argsJMAlerts = new Arguments (arlTokens.toArray(new String[0]));
		if ( argsJMAlerts.getArgumentCount() > 0)
		{
			if ( argsJMAlerts.existsArgument(TOKEN_JMAS400)) 
				strStatus = argsJMAlerts.getArgumentValue(TOKEN_JMAS400);
			if ( argsJMAlerts.existsArgument(TOKEN_JOBNAME)) 
				strJobname = argsJMAlerts.getArgumentValue(TOKEN_JOBNAME);
			if ( argsJMAlerts.existsArgument(TOKEN_JOBOWNER)) 
				strJobowner = argsJMAlerts.getArgumentValue(TOKEN_JOBOWNER);
			if ( argsJMAlerts.existsArgument(TOKEN_JOBID)) 
				strJobid = argsJMAlerts.getArgumentValue(TOKEN_JOBID);
			if ( argsJMAlerts.existsArgument(TOKEN_JOBSTATUS)) 
				strJobStatus = argsJMAlerts.getArgumentValue(TOKEN_JOBSTATUS);
			if ( argsJMAlerts.existsArgument(TOKEN_SERVER)) 
				strServer = argsJMAlerts.getArgumentValue(TOKEN_SERVER);
			if ( argsJMAlerts.existsArgument(TOKEN_JM)) 
				strProcess = argsJMAlerts.getArgumentValue(TOKEN_JM);
		}
		// Only the non-empty parts are joined; for example, J, U and 7 give "J/U/7".
		strInfo = constructJobName(strJobname,strJobowner,strJobid);
		// The info text uses the status before the job status suffix is added below.
		if (!strJobname.equals("") && !strStatus.equals(""))
			strInfo = "Job Name: " + strInfo + ", OS/400 Detailed Status: " + strStatus;
		// For example, status S with job status X becomes "S[X]".
		if (!strJobStatus.equals(""))
			strStatus = strStatus + "[" + strJobStatus + "]";

		// Server and process names come from the alert arguments, so missing arguments give empty
		// names.
		JournalManagerProcess jmProcess = alertResponse.getModelObject().getJMProcess(alertResponse.getHost(),strServer,strProcess);

		if(jmProcess != null)
		{
			// The final argument is 0 here, whereas the fetch-response parsers pass 1.
			ProcessStatus processStatus =
				new ProcessStatus(alertResponse.getModel(),alertResponse.getHost(),strServer,
				"Journal Manager",strProcess,
				strStatus,strInfo,0);
			jmProcess.setStatus(processStatus);
		    alertResponse.getClient().setProcessStatus(jmProcess);
		}
		// The alert is recorded even when no matching process exists.
		setAlerts(alertResponse);
	 }

	private void setAlerts(KernelAlertResponse alertsResponse)
	{
		String strResponse = alertsResponse.getResponse();
		String strHost = alertsResponse.getHost();
		String strInfo = "";
		ProcessCommandIF objCmdDetails = alertsResponse.getClient();
			strInfo = OmniLogger.getCurrentTimeStamp() + " " + strResponse;
			CommandTraceRequestResponseObject ctObject = new CommandTraceRequestResponseObject(isResponseError(strResponse)?
					CommandTraceRequestResponseObject.ERROR: CommandTraceRequestResponseObject.INFO,
					strHost, OmniLogger.getCurrentTimeStamp(), strResponse );

			objCmdDetails.insertProcessAlerts(alertsResponse.getModel(), ctObject) ;

	}

	public boolean isResponseError(String strResponse)
	{
		// Lines starting with "-ERR" or "-UNKNOWN" are filed as ERROR; all others are filed as
		// INFO.
		return (strResponse.startsWith("-ERR") ||
		    strResponse.startsWith("-UNKNOWN"));
	}

	/**
	 * An empty job name with a user present yields a leading separator; for example, "", U and 7
	 * give "/U/7".
	 */
	public String constructJobName(String strJobName,String strUserID, String strJobNumber)
	{
		String strSeparator = "/";
		String strName = "";

		if (!strJobName.equals(""))
			strName = strJobName;
		if (!strUserID.equals(""))
			strName = strName + strSeparator +strUserID;
		if (!strJobNumber.equals(""))
			strName = strName + strSeparator +strJobNumber;

		return strName;

	}

}
