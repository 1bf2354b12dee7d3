package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConRefreshModel;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class parses REFRESHMODEL <MODEL_NAME> resposes from the kernel.<BR>
 * REFRESHMODEL<MODEL_NAME> responses are of the form , Response Status "Version
 * Number" <br> REFRESHMODEL <MODEL_NAME> "+OK" VERSIONNUMBER - SUCCESS <br>
 * REFRESHMODEL <MODEL_NAME> "-ERR CANNOT REFRESH MODEL" - ERROR <br> If the
 * model refresh is a success then here we update the VERSIONNUMBER in the
 * MonConModel and update the refresh status type, message and also on how many
 * hosts has been the response received by the monitoring console. <br>
 */
public final class HandleModelRefresh 
{

	private final int MODELREFRESH_UNKNOWN = 0;

	private final int MODELREFRESH_SUCCESS = 1;

	private final int MODELREFRESH_ERROR = 2;

	/**
	 * Set only by parseResponse and never reset, so on a reused instance a response without a
	 * recognised status token still sees the state left by an earlier one.
	 */
	private int m_iRefreshStatus = MODELREFRESH_UNKNOWN;
	
	public HandleModelRefresh() 
	{
	}

	/**
	 * This parses the response received from the kernel and sets the concerned
	 * model with updated VERSIONNUMBER ;sets the refresh status type depending
	 * on whether it is a SUCCESS or ERROR; updates the refresh message and
	 * calls addDetails to update the refresh status on the UI.
	 */
	public void processResponse(KernelAlertResponse alertResponse) 
	{
		
		String strModel = alertResponse.getModel();
		String strHost = alertResponse.getHost();
		String strResponse = alertResponse.getResponse();
		ProcessCommandIF mnClient = alertResponse.getClient();
		String strModelVersion = parseResponse(strResponse);
		String strMessage = "";
		MonConModel mcModel = alertResponse.getModelObject();
		MonConRefreshModel mcRefreshModel = mcModel.getRefreshModel();
		// A null version means failure. UNKNOWN (neither -ERR nor +OK with a version) reports that
		// the version could not be retrieved; any other state reports Model Update Failed.
		if (strModelVersion == null) 
		{
			mcRefreshModel.setRefreshFailed();
			// The host is recorded even with a null version, so it still counts as having replied.
			mcRefreshModel.addHost(strHost, strModelVersion);
			if (m_iRefreshStatus == MODELREFRESH_UNKNOWN) 
			{
				strMessage = strHost + ": Unable to retrieve version for model " + strModel;
			} 
			else 
			{
				strMessage = strHost + ": Model Update Failed";
			}
			mcRefreshModel.addHostWMessage(strHost, strMessage);
		} 
		else 
		{
			mcRefreshModel.addHost(strHost, strModelVersion);
			// For host H1 and version 7 the message is "H1: Model Update Completed(7)".
			strMessage = strHost + ":"
					+ " Model Update Completed("  
					+ strModelVersion + ")";
			mcRefreshModel.addHostWMessage(strHost, strMessage);
		}
		mnClient.addDetails(mcRefreshModel, strModel, strMessage);
	}

	/**
	 * Tokenizes the response based on the DOUBLE_QUOTE ie.", return the
	 * VERSIONNUMBER only if the response contains that NUMBER, else we have
	 * encountered an error.
	 * 
	 * @param strResponse
	 *            the response string
	 * @return strVersion the version number for the model sent by the kernel
	 *         null version number is unavailable in the response.
	 */
	private String parseResponse(String strResponse) 
	{
		String strVersion = null;
		String strAlertType = "REFRESHMODEL";
		// The first 12 characters ("REFRESHMODEL") are dropped whatever they contain; a shorter
		// response throws StringIndexOutOfBoundsException.
		String strValue = strResponse.substring(strAlertType.length()).trim();
		QuotedStringTokenizer quoteStrToken = new QuotedStringTokenizer(strValue, '\"');
		String strStatusToken = "";
		if (quoteStrToken.hasMoreTokens()) 
		{
			strStatusToken = quoteStrToken.nextToken();
			// +OK counts as success only when a second token follows; that token is returned as
			// the version without being checked as a number.
			if (quoteStrToken.hasMoreTokens() && strStatusToken.startsWith("+OK")) 
			{
				m_iRefreshStatus = MODELREFRESH_SUCCESS;
				strVersion = quoteStrToken.nextToken();
			} 
			else if (strStatusToken.startsWith("-ERR")) 
			{
				m_iRefreshStatus = MODELREFRESH_ERROR;
			}
		}
		return strVersion;
	}

}
