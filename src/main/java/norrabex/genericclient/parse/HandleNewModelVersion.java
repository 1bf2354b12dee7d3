package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

/**
 * This class is used to handle new model version alerts from the kernel.When a
 * new model version is available,the kernel raises alert,which contains new
 * version of the model.<br> Once the new version has been received from all
 * the hosts, the model is refreshed.
 * 
 */
public class HandleNewModelVersion 
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleNewModelVersion.class);
	
    private ProcessCommandIF m_updateUI;
	
	/**
	 * It parses the new version from the alert, updates the model version and
	 * refreshes the model once all the hosts have reported the new version.
	 * 
	 * @param strModel
	 * @param strHost
	 * @param strResponse
	 * @param objMetaData
     * @param objCmdDetails
	 */
	public void processResponse(String strModel,
								String strHost,
								String strResponse,
								OmniMetaData objMetaData,
								ProcessCommandIF objCmdDetails) 
	{
		m_updateUI = objCmdDetails;
		// "NewModelVersion=8" yields "8"; the first 16 characters are dropped, and a shorter
		// response throws StringIndexOutOfBoundsException.
		String strNewVersion = parseResponse(strResponse);
	  	//From the MonConModel get the current version.
	  	MonConModel mcModel = objCmdDetails.getModelInformation().getModel(strModel);
	  	String strCurrVersion = mcModel.getModelVersion();
	  	int iCurrVersion = -1;
	  	int iNewVersion = -1;
	  	try 
	  	{
			// Both values are parsed in one try: if the current version fails, the new one is
			// never parsed and both stay -1.
			iCurrVersion = Integer.parseInt(strCurrVersion);
			iNewVersion = Integer.parseInt(strNewVersion);
		} 
	  	catch (java.lang.NumberFormatException exp) 
		{
			LOG.logInfo("There is exception while getting the version no CurrentVersion:" 
													+ strCurrVersion + " NewVersion:" + strNewVersion);
		}
	  	// The stored version only moves forward; an equal or lower version is not stored, but the
	  	// host is still counted below.
	  	if (iNewVersion > iCurrVersion) 
	  	{
	  		mcModel.setModelVersion(strNewVersion);
	  	}
	  	//Keep track of the number of hosts which replied with the new version.
	  	mcModel.addNewVersion(strHost,iNewVersion);
	  	// The refresh runs once the number of hosts reporting this version equals the metadata
	  	// host count. The counter is cleared first so later alerts start a new count; unparsable
	  	// versions are counted under -1.
	  	if (objMetaData.getHostList().size() == mcModel.getHosts4NewVersion(iNewVersion)) 
	  	{
	  		LOG.logInfo("Received new model version " + iNewVersion + " on all hosts");
	  		//Then reset the tracking for this version and refresh the model.
	  		mcModel.clearNewVersion(iNewVersion);
	  		objCmdDetails.handleModelRefresh(strModel,objMetaData);
	  	}   	
	}

	/**
	 * This gets the String representing the new model version from the alert.
	 * 
	 * @param strResponse
	 *            String Response for Alert.
	 * @return the new model version.
	 */
	private String parseResponse(String strResponse) 
	{
		String strVersion = "";
		String strAlertType = "NewModelVersion=";
		// The alert must start with the 16-character "NewModelVersion=" prefix; whatever follows
		// is trimmed and returned unchecked.
		String strValue = strResponse.substring(strAlertType.length()).trim();
		return strValue;
	}

}
