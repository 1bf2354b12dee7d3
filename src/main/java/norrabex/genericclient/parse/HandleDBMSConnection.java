/*
 * Interprets the reply to an open-DBMS-connection command and writes the resulting handle into the
 * command details object. processResponse stores that object in a field which analyzeResponse and
 * parseResponse then write to, so it must run first. Only a one-line reply is examined: "+OK n"
 * yields n, an unrecognized line yields -1, and a "-ERR" line makes the method return false.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

public class HandleDBMSConnection
{

	private ProcessCommandIF m_objCmdDetails;

	public boolean processResponse(ProcessCommandIF objCmdDetails, int iCommandType, ArrayList<String> listResponse)
	{
		boolean bRet = false;
		m_objCmdDetails = objCmdDetails;
		if (listResponse == null)
			return bRet;

		else if (listResponse.size() > 0)
		{
			// Any other command type leaves the result false and does not touch the command
			// details.
			if (iCommandType == ParseConstants.OPEN_DBMS_CONN)
				bRet = analyzeResponse(listResponse);
		}
		else
			bRet = false;
		return bRet;
	}

	private boolean analyzeResponse(ArrayList<String> listResponse)
	{
		boolean bRet = false;
		String strResponse = null;
		int iSize = listResponse.size();
		// A reply with more than one line returns false without setting any value.
		if(iSize == 1)
		{
			strResponse = listResponse.get(0) ;

			// The value 0 is set here, but the line also matches the "-ERR" branch below, so the
			// method still returns false.
			if(strResponse.equals("-ERR SQL_NO_DATA_FOUND"))
			{
				// Database table is empty
				m_objCmdDetails.setResponseValue(0);
			}
			if(strResponse.startsWith("-ERR"))
			{
				//Nothing to do
			}
			else if(strResponse.startsWith("+OK"))
			{
				bRet = parseResponse(strResponse);
			}
			else
			{
				// the response is not in OK  type.
				// it is unknown type. Hence no response.
				m_objCmdDetails.setResponseValue(-1);
				bRet = true;
			}
		}
		return bRet;
	}

	private boolean parseResponse(String strResponse)
	{
		boolean bRet = false;
		int iOkIndex = -1;
		int iHandle = -1;

		// Callers only get here after a startsWith("+OK") check, so the number begins at index 3;
		// for example "+OK 17" leaves " 17", which is trimmed and parsed to 17.
		iOkIndex = strResponse.contains("+OK") ? 3 : -1;
		if(iOkIndex != -1)
		{
			strResponse = strResponse.substring(iOkIndex);
			try
			{
				iHandle = Integer.parseInt(strResponse.trim());
			}
			catch(NumberFormatException  e)
			{
				// A non-numeric tail is reported as -1, yet the method still returns true.
				iHandle = -1;
			}
			m_objCmdDetails.setResponseValue(iHandle);
			bRet = true;
		}
		return bRet;
	}

	private void setMonitoringInfo(ArrayList<String> arlList)
	{
		for(String s: arlList)
		{
			m_objCmdDetails.setMonitoringInfo(s);
		}
	}

}
