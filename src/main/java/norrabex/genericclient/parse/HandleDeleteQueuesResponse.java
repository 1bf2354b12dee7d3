/*
 * Records the outcome of a delete-queue command on the command details. The value is 1 when no
 * reply line starts with "-ERR" and 0 otherwise. On success each reply line is forwarded as
 * timestamped monitoring info. On failure a single timestamped "+OK" line is forwarded instead.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.msg.OmniLogger;

/**
 * this class handles the response for the delete queue commands
 */
public class HandleDeleteQueuesResponse
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleDeleteQueuesResponse.class);
	private ProcessCommandIF m_objCmdDetails;

	public boolean processResponse(ProcessCommandIF objCmdDetails, String strRequest, ArrayList<String> listResponse)
	{
		ArrayList<String> arlList = new ArrayList<String>();
		boolean bRet = false;
		m_objCmdDetails = objCmdDetails;
		// This -1 is always overwritten by 1 or 0 in the branches below.
		m_objCmdDetails.setResponseValue(-1);

		if (isResponseOK(listResponse) )
		{
			setMonitoringInfo(listResponse);
			m_objCmdDetails.setResponseValue(1);
		}
		else
		{
			m_objCmdDetails.setResponseValue(0);
			arlList.add("+OK");
			setMonitoringInfo(arlList);
		}
		// bRet is never changed, so the method returns false.
		return bRet;
	}

	public boolean isResponseOK(ArrayList<String> listResponse)
	{
		// An empty reply has no "-ERR" line and therefore counts as OK.
		for(String s :listResponse)
		{
			if(s.startsWith("-ERR"))
			{
				return false;
			}
		}
		return true;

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
}
