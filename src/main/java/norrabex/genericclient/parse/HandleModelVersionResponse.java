package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * This class parses the MODELVERSION request and its response.<BR>
 * MODELVERSION responses are of the form , Response Status MODELVERSION
 * <br>
 * MODELVERSION MODEL_NAME Version: VERSIONNUMBER -- Used when there is
 * no change in the model version(no new model version available) <br>
 * MODELVERSION MODEL_NAME Version: VERSIONNUMBER_1 NewerVersion: VERSION_NUMBER -- 
 * used when there is a newer version of the model <br>
 * MODELVERSION MODEL_NAME "-ERR CANNOT RETREIVE VERSION " - returned when the model is 
 * of unknown type or when we try to retreive version of an unregistered model <br>
 * 
 */
public class HandleModelVersionResponse 
{

	private ProcessCommandIF m_objCmdDetails;

	private Date m_dateQueueStatistics;

	public HandleModelVersionResponse() 
	{
	}

	/**
	 * This is the method in which parsing of the response is done. Each line
	 * of the response sets the model version in the command details object.
	 * We will not make use of method input parameter strRequest at any point of time.
	 * 
	 * @param objCmdDetails
	 *            ModelCommandDetails.
	 * @param strRequest
	 *            represents the request.
	 * @param listResponse
	 *            the lines of response from the kernel.
	 * @return boolean Which currently is always false.
	 */
	public boolean processResponse(ProcessCommandIF objCmdDetails, String strRequest, ArrayList<String> listResponse) 
	{
		boolean bRet = false;
		m_objCmdDetails = objCmdDetails;
		for (Iterator i1 = listResponse.iterator(); i1.hasNext();) 
		{
			String strQueueStatsResponse = (String) (i1.next());
			parseModelVersion(strQueueStatsResponse);

		}
		return bRet;
	}

	/**
	 * Analyse the response & check if response contains -ERR for not.
	 * 
	 * @param strRequest
	 * @param strResponse
	 */
	public boolean isResponseToBeParsed(String strRequest, String strResponse) 
	{
		// Only a leading "-ERR" stops parsing; strRequest is not consulted.
		return !strResponse.startsWith("-ERR");
	}

	/**
	 * Analyse the substring containing the version information "Version:"
	 * from the modelversion response
	 * 
	 * @param strResponse
	 * @return iVersion
	 */
	private int parseVersion(String strResponse, int iEndIndex) 
	{
		String strVersion = "Version:";
		// -1 means the line has no tab, so the whole line is searched for "Version:".
		if (iEndIndex == -1) 
		{
			iEndIndex = strResponse.trim().length();
		}
		// "MODELVERSION M Version: 5" gives 5. A missing "Version:" or a non-integer value gives
		// -1.
		String strValue = strResponse.substring(0, iEndIndex).trim();
		int iStartIndex = strValue.indexOf(strVersion);
		int iPrevVersion = -1;
		if (iStartIndex != -1) 
		{
			strValue = strValue.substring(iStartIndex + strVersion.length()).trim();
			try 
			{
				iPrevVersion = Integer.parseInt(strValue);
			} 
			catch (java.lang.NumberFormatException exp) 
			{
				iPrevVersion = -1;
			}
		}
		return iPrevVersion;
	}

	/**
	 * From the MODELVERSION response extract the new model version and
	 * set it in process command
	 * 
	 * @param strResponse
	 */
	private void parseModelVersion(String strResponse) 
	{
		String strNewVersion = "NewerVersion:";
		// The tab separates the current version from the NewerVersion part: "MODELVERSION M
		// Version: 5\tNewerVersion: 6" stores "5\t6".
		int iEndIndex = strResponse.indexOf("\t");
		int iPrevVersion;
		int iCurrVersion;
		if (iEndIndex != -1) 
		{
			iPrevVersion = parseVersion(strResponse, iEndIndex);
			String strValue = strResponse.substring(iEndIndex).trim();
			int iStartIndex = strValue.indexOf(strNewVersion);
			if (iStartIndex != -1) 
			{
				strValue = strValue.substring(iStartIndex + strNewVersion.length()).trim();
				try 
				{
					iCurrVersion = Integer.parseInt(strValue);
				} 
				catch (java.lang.NumberFormatException exp) 
				{
					iCurrVersion = -1;
				}
			}
			else 
			{
				// Without NewerVersion both values equal the current one, e.g. "5\t5".
				iCurrVersion = iPrevVersion;
			}
		} 
		else 
		{
			iPrevVersion = parseVersion(strResponse, iEndIndex);
			iCurrVersion = iPrevVersion;
		}
		// Always stored as "previous\tcurrent", with -1 for any value that could not be parsed.
		m_objCmdDetails.setModelVersion("" + iPrevVersion + "\t" + iCurrVersion);
	}
}
