/*
 * Gathers the lines of one command's answer through a strategy chosen from the command type:
 * CMD_GETMODEL answers go to AddResponse2File, and all others go to AddResponse2List.
 */
package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

public class CollectResponse 
{			
	private final int			    	        m_iCmdType;
	private AddResponse							m_addResponse;
		
	public CollectResponse(final int iCommandType, final String strModel, final String strHost, 
			final String strRequest, final MonConModel mcModel, final OmniMetaData metadata, 
			final ProcessCommandIF objCmdDetails)
	{
		m_iCmdType  	= iCommandType;
		
		// command type 20 writes the responses to a file, all others collect them in a list
		if(m_iCmdType == ParseConstants.CMD_GETMODEL)
			m_addResponse = new AddResponse2File(iCommandType, strModel, strHost, strRequest, 
					mcModel, metadata, objCmdDetails);
		else
			m_addResponse = new AddResponse2List(iCommandType, strModel, strHost, strRequest, 
					mcModel, metadata, objCmdDetails);
	}
		
	public void addResponse(final String strResponse)
	{
		m_addResponse.addResponse(strResponse);
	}
	
	/**
	 * Only the list strategy forwards anything. The file strategy reports its outcome itself
	 * through setDirResponse, so this method does nothing for it.
	 */
	public void process(ResponseManager infoManager)
	{
		if(m_addResponse instanceof AddResponse2List)
			((AddResponse2List)m_addResponse).process(infoManager);
	}	
	
	/**
	 * Uses the same dispatch, passing the server name on for the database variant of the response.
	 */
	public void process(final ResponseManager respManager, final String strServer)
	{
		if(m_addResponse instanceof AddResponse2List)
			((AddResponse2List)m_addResponse).process(respManager, strServer);
	}	
}
