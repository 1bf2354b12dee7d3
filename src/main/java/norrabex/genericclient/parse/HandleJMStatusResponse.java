package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import norrabex.genericclient.data.JournalManagerProcess;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.util.Arguments;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class parses the Journal Manager status command response and sets up the
 * corresponding journal manager process status.Journal Manager status command
 * responses are of 2 kinds,one is when the status is STARTED and other during STOPPED/INACCESIBLE
 * <br> During STARTED the kernel response is<br>
 * +OK STARTED jobname="JOBNAME" jobowner="OWNER" jobid="JOBID" jobstatus="JRN"<br> 
 * During INACCESIBLE the kernel response is<br>
 * -ERR jobname="JOBNAME" jobowner="OWNER" jobid="JOBID" jobstatus="OUT"<br>
 */
public class HandleJMStatusResponse 
{

	private final String TOKEN_JOBNAME = "jobname";
	private final String TOKEN_JOBOWNER = "jobowner";
	private final String TOKEN_JOBID = "jobid";
	private final String TOKEN_JOBSTATUS = "jobstatus";
	

/**
 * Monitors the response and constructs appropriate information to be sent to
 * the UI so that Journal Manager Status of corresponding server in every host
 * can be shown properly.
 * 
 * @param infoResponse The journal manager INFO command response
 */
	public void processResponse(KernelInformationResponse infoResponse) 
	{
	    // The cast requires a KernelDBInformationResponse; any other KernelInformationResponse
	    // subtype throws ClassCastException here.
	    KernelDBInformationResponse dbInfoResponse = (KernelDBInformationResponse) infoResponse;
	    ArrayList listResponse = dbInfoResponse.getResponse();
		String strResponse = "";
		String strStatus = "";
		String strJobName = "";
		String strJobid = "";
		String strJobOwner = "";
		String strJobStatus = "";
		String strInfo = "";
		ArrayList<String> arlTokens = new ArrayList<String>(); 
		// An empty response list leaves strResponse as "", which matches neither prefix below and
		// goes to the tokenizing branch.
		if (listResponse.size() > 0) 
		{
			strResponse = (String) listResponse.get(0);
		} 
		
		// On -ERR no job fields are parsed: the status is the fixed "Error: " and every response
		// line is trimmed and joined with single spaces into the info text.
		if (strResponse.startsWith("-ERR")) 
		{
			strStatus = "Error: ";
			String strError = "";
			for(Iterator i1 = listResponse.iterator(); i1.hasNext();)
			{
				strError = (String)i1.next();
				strInfo = strInfo + strError.trim() + " ";	
			}
		} 
		else if (strResponse.startsWith("-unknown")) 
		{
			// This prefix check is case-sensitive, so only lower-case "-unknown" leaves the
			// process status untouched.
			return;
		} 
		else 
		{
			QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strResponse, '\"');
			try 
			{
				while(quoteTokenizer.hasMoreTokens())
				{
					arlTokens.add(quoteTokenizer.nextToken());
				}
			}
			catch (NoSuchElementException exp) 
			{
				//donothing
			}
			Arguments argsJMAlerts = new Arguments(arlTokens.toArray(new String[0]));
			if(argsJMAlerts.getArgumentCount() > 0)
			{
				// The first argument becomes the status; each job field is looked up by name and
				// stays "" when it is absent.
				strStatus = argsJMAlerts.getArgument(0);
				if(argsJMAlerts.existsArgument(TOKEN_JOBNAME))
				{
					strJobName = argsJMAlerts.getArgumentValue(TOKEN_JOBNAME);
				}
				if(argsJMAlerts.existsArgument(TOKEN_JOBOWNER))
				{
					strJobOwner = argsJMAlerts.getArgumentValue(TOKEN_JOBOWNER);
				}
				if(argsJMAlerts.existsArgument(TOKEN_JOBID))
				{
					strJobid = argsJMAlerts.getArgumentValue(TOKEN_JOBID);
				}
				if(argsJMAlerts.existsArgument(TOKEN_JOBSTATUS))
				{
					strJobStatus = argsJMAlerts.getArgumentValue(TOKEN_JOBSTATUS);
				}
			}
			assert(strJobName != null);
			// The info text is built only when both a job name and a status were found; otherwise
			// it stays "".
			if(!(strJobName.equals("") || strStatus.equals("")))
			{
				strInfo = "Job Name: " + constructJobName(strJobName,strJobOwner,strJobid) + ", OS/400 Detailed Status: " + strStatus;
			}
			assert(strJobStatus != null);
			// A non-empty job status is appended in brackets, e.g. status X with jobstatus JRN
			// becomes "X[JRN]".
			if (!strJobStatus.equals("")) 
			{
				strStatus = strStatus + "[" + strJobStatus + "]";
			}
		}
		String strProcess = infoResponse.getRequest();
		// The process is matched by host, server and request string; when nothing matches, the
		// parsed status is dropped.
		JournalManagerProcess jmProcess = dbInfoResponse.getModelObject().getJMProcess(dbInfoResponse.getHost(),dbInfoResponse.getServer(),strProcess);
		if (jmProcess != null) 
		{
			ProcessStatus processStatus = new ProcessStatus(dbInfoResponse.getModel(),dbInfoResponse.getHost(),dbInfoResponse.getServer(),"Journal Manager",strProcess,strStatus,strInfo,1);
			jmProcess.setStatus(processStatus);
			dbInfoResponse.getClient().setProcessStatus(jmProcess);
		}
	}

	/**
	 * Constructs 'Job Name' information to be sent to the UI.
	 * 
	 * @param strJobName job name of the journal manager process
	 * @param strUserID user id of the journal manager process
	 * @param strJobNumber job number of the journal manager process
	 * @return returns the constructed job name
	 */
	public String constructJobName(String strJobName, String strUserID,	String strJobNumber)
	{
		// Joins the non-empty parts with "/": ("JOB","OWNER","123") gives "JOB/OWNER/123", and
		// ("","OWNER","") gives "/OWNER". A null argument throws NullPointerException.
		String strSeparator = "/";
		String strName = "";	
		
		if (!strJobName.equals("")) 
		{
			strName = strJobName;
		}
	  	if(!strUserID.equals(""))
	  	{
	  		strName = strName + strSeparator + strUserID;
	  	}
	  	if(!strJobNumber.equals(""))
	  	{
	  		strName = strName + strSeparator + strJobNumber;
	  	}
	  	return strName;
	}
}
