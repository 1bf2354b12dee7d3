/*
 * Turns the lines returned by OS/400 status fetch commands into status updates for change selector
 * and journal manager processes. processResponse takes the client, request, reply lines and
 * metadata from the response object. It resolves the server's DB2 information to find the first
 * journal manager's name. It then passes each parseable line to the fixed-column parser that
 * matches its GETCSSTS or GETJMSTS prefix. Each parser builds a ProcessStatus, attaches it to the
 * model's process and hands that process to the client, which is kept in a field shared by the
 * methods.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.List;

import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.JournalManagerProcess;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

/**
 * This class parses the response for OS400 fetch status commands
 *
 */
public class HandleFetchOS400Cmd
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleFetchOS400Cmd.class);

	private static final String LVI9001		= "LVI9001";
	private static final String LVI9002		= "LVI9002";
	private static final String LVI9007		= "LVE9007";

	private static final String GETCSSTS	= "GETCSSTS";
	private static final String GETJMSTS	= "GETJMSTS";

	private ProcessCommandIF m_objCmdDetails;

	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		boolean bRet = false;
		KernelDBInformationResponse dbInfoResponse = (KernelDBInformationResponse)infoResponse;

		m_objCmdDetails = dbInfoResponse.getClient();
		String strRequest = dbInfoResponse.getRequest();
		ArrayList<String> listResponse  = dbInfoResponse.getResponse();
		OmniMetaData objmetadata = dbInfoResponse.getMetaData();

		String strProcess = "";

		OmniServer objServer = objmetadata.getServerFromLabel(dbInfoResponse.getServer());

		// The cast assumes the server holds DB2 information; any other type throws
		// ClassCastException.
		Db2DatabaseInfo db2Info = (Db2DatabaseInfo)objServer.getDatabaseInfo();
		List<DBMSProcessInfo> listJM = db2Info.getJMProcesses();

		// Only the first journal manager is used; when there is none, the name stays empty and the
		// later journal manager lookup receives "".
		if ( listJM.size() > 0)
		{
			DBMSProcessInfo jmProcessInfo = listJM.get(0);
			strProcess = jmProcessInfo.getProcessName();
		}

		// This -1 stays unless a no-data line sets 0; the two parsers report through
		// setProcessStatus and never change this value.
		m_objCmdDetails.setResponseValue(-1);

		for(String strResponse : listResponse)
		{
			// Because of the break, any lines after the no-data marker are never parsed.
			if(strResponse.equals("-ERR SQL_NO_DATA_FOUND"))
			{
				m_objCmdDetails.setResponseValue(0);
				break;
			}

			// Lines that pass this filter but carry neither prefix are silently ignored.
			if(!isResponseToBeParsed(strRequest,strResponse))
			{
				continue;
			}
			else if (strResponse.startsWith(GETCSSTS))
			{
				parseStatusResponse(dbInfoResponse, strRequest,strResponse,objServer);
 			}
			else if (strResponse.startsWith(GETJMSTS))
			{
				parseJournalManagerStatus(dbInfoResponse, strRequest,strResponse,strProcess);
 			}
		}
		return bRet;
	}

	public boolean isResponseToBeParsed(String strRequest,String strResponse)
	{
		// Lines containing the LVI9002 or LVI9007 constant, or starting with "-ERR", are skipped;
		// strRequest is not consulted.
		boolean bRet = true;

		// informational and error messages are not parsed
		if ( strResponse.contains(LVI9002)   ||
			 strResponse.contains(LVI9007)   ||
			 strResponse.startsWith("-ERR"))
		{
			bRet = false;
		}

		return bRet;
	}

	private void setMonitoringInfo(ArrayList<String> arlList)
	{
		String strInfo;
		for(String s: arlList)
		{
			strInfo = OmniLogger.getCurrentTimeStamp() + " " + s;
			m_objCmdDetails.setMonitoringInfo(strInfo);
		}
	}

	  private void parseStatusResponse(KernelDBInformationResponse dbInfoResponse,
	                           String strRequest,String strResponse, OmniServer objServer)
	  {
		// Fixed columns: 10-19 config name, 20 active flag, 41-50 receiver name, 51-60 receiver
		// library, 61-70 sequence number, and 71-80 status when active. A line shorter than 71
		// characters (or 81 when active) throws StringIndexOutOfBoundsException.
		String strCSName = strResponse.substring(10,20);
		strCSName = strCSName.trim();
		// The column holds a config file name, which is mapped to its process name; with no match
		// the name becomes "" and the model lookup below receives "".
		strCSName = getProcessName(objServer,strCSName);
		String strActive = strResponse.substring(20,21);
		strActive = strActive.trim();
		// Any flag other than "A", including a blank, is reported as *STOPPED.
		String strStatus = "*STOPPED";
		if (strActive.equals("A"))
			strStatus = strResponse.substring(71,81).trim();
		String strReceiverName = strResponse.substring(41,51);
		strReceiverName = strReceiverName.trim();
		String strReceiverlib = strResponse.substring(51,61);
		strReceiverlib = strReceiverlib.trim();
		String strSequenceNo = strResponse.substring(61,71);
		strSequenceNo = strSequenceNo.trim();
		String strCode = "";

		if ( strResponse.length() > 117 )
		{
			// The code is read only from lines longer than 117 characters; Math.min lets a line of
			// 118 to 120 characters give a shorter code.
			strCode = strResponse.substring(117,Math.min(121,strResponse.length()));
			strCode = strCode.trim();

		}

		String strInfo = "Receiver lib/name: "   + strReceiverlib + "/" + strReceiverName +
							" Sequence number: " + strSequenceNo;

		// For example, status *STOPPED with code 12 becomes "*STOPPED[12]".
		if ( !strCode.equals(""))
			strStatus = strStatus + "[" + strCode + "]";
		ChangeSelectorProcess csProcess = dbInfoResponse.getModelObject().getCSProcess(dbInfoResponse.getHost(),dbInfoResponse.getServer(),strCSName);
		// If the model has no matching process, the line has no effect.
		if(csProcess != null)
		{
			ProcessStatus processStatus =
							new ProcessStatus(dbInfoResponse.getModel(),dbInfoResponse.getHost(),dbInfoResponse.getServer(),
							"Change Selector",strCSName,
							strStatus,strInfo,1);
			csProcess.setStatus(processStatus);
			m_objCmdDetails.setProcessStatus(csProcess);
		}
	  }

	  private void parseJournalManagerStatus(KernelDBInformationResponse dbInfoResponse,
	                           String strRequest,String strResponse, String strProcess)
	  {
		// Column 10 is the active flag. For an active line longer than 21 characters: 21-30 job
		// name, 31-40 user, 41-46 job number, 47-56 detailed status and 57-60 OS/400 code. An
		// active line shorter than 61 characters throws.
		String strActive = strResponse.substring(10,11);
		strActive = strActive.trim();
		String strJobName = "";
		String strUserID = "";
		String strJobNumber = "";
		String strStatus = "";
		String strOS400Code = "";
		String strJMStatus = "";

		if (strResponse.length() > 21 && strActive.equals("A"))
		{
			strJobName = strResponse.substring(21,31);
			strJobName = strJobName.trim();
			strUserID = strResponse.substring(31,41);
			strUserID = strUserID.trim();
			strJobName = strJobName + "/" + strUserID;
			strJobNumber = strResponse.substring(41,47);
			strJobNumber = strJobNumber.trim();
			// For example, job J, user U and number 123 give "J/U/123".
			strJobName = strJobName + "/" + strJobNumber;
			strStatus = strResponse.substring(47,57);
			strStatus = strStatus.trim();
			strOS400Code = strResponse.substring(57,61);
			strOS400Code = strOS400Code.trim();
		}
	    // "I" maps to *STOPPED and "A" to *STARTED; any other flag gives *UNKNOWN.
	    strJMStatus = strActive.equals("I")?"*STOPPED":
 				( strActive.equals("A")?"*STARTED":
		 		"*UNKNOWN" );
		String strInfo ="";

		// Only active lines fill both fields, so an inactive process gets an empty info string.
		if (!strJobName.equals("") && !strStatus.equals(""))
		{
			strInfo = "Job Name: " + strJobName + ", OS/400 Detailed Status: " + strStatus;
		}
		if ( !strOS400Code.equals(""))
			strJMStatus = strJMStatus + "[" + strOS400Code + "]";

		// The process name comes from the server metadata, not from the reply line.
		JournalManagerProcess jmProcess = dbInfoResponse.getModelObject().getJMProcess(dbInfoResponse.getHost(),dbInfoResponse.getServer(),strProcess);

		if(jmProcess != null)
		{
			ProcessStatus processStatus =
				new ProcessStatus(dbInfoResponse.getModel(),dbInfoResponse.getHost(),dbInfoResponse.getServer(),
				"Journal Manager",strProcess,
				strJMStatus,strInfo,1);
			jmProcess.setStatus(processStatus);
		    m_objCmdDetails.setProcessStatus(jmProcess);
		}
	 }

	 /**
	  * Scans the server's change selector entries for a config file name equal to csName and
	  * returns the first match's process name, or "" if none matches.
	  */
	 public String getProcessName(OmniServer objServer, String csName)
	 {
		 Db2DatabaseInfo db2Info = (Db2DatabaseInfo)objServer.getDatabaseInfo();
		List<DBMSProcessInfo> listJM = db2Info.getCSProcesses();

		 if ( listJM.size() > 0)
		 {
			for(DBMSProcessInfo dbmsProcessInfo : listJM)
			{
				String strCFGName = dbmsProcessInfo.getConfigFileName();
				if(strCFGName.equals(csName))
				{
					return dbmsProcessInfo.getProcessName();
				}
			}
		}
		 return "";
     }
}
