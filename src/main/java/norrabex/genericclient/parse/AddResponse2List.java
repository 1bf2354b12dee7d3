/*
 * Collects every answer line, unfiltered and in arrival order, and on request hands the whole list
 * to a ResponseManager wrapped as a kernel information response.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

public class AddResponse2List extends AddResponse 
{
	private final ArrayList<String> m_arlResponse;
			
	public AddResponse2List(final int iCommandType, final String strModel, final String strHost, 
			final String strRequest, final MonConModel mcModel, final OmniMetaData metadata, 
			final ProcessCommandIF objCmdDetails)
	{
		super(iCommandType, strModel, strHost, strRequest, mcModel, metadata, objCmdDetails);
		m_arlResponse = new ArrayList<String>(); 
	}
		
	public void addResponse(final String strResponse)
	{
		m_arlResponse.add(strResponse);
	}
	
	/**
	 * Passes the lines gathered so far together with the command context.
	 */
	public void process(final ResponseManager respManager)
	{
		KernelInformationResponse infoResponse = new KernelInformationResponse(m_iCommandType, m_strModel, 
				m_strHost, m_strRequest, m_mcModel, m_objMetadata, m_objCmdDetails, m_arlResponse);			
		respManager.processKernelResponse(infoResponse);
	}	
	
	/**
	 * Works like process, but builds a KernelDBInformationResponse that also carries the given
	 * server name.
	 */
	public void process(final ResponseManager respManager, final String strServer)
	{
		KernelDBInformationResponse infoResponse = new KernelDBInformationResponse(m_iCommandType, m_strModel, 
				m_strHost,strServer, m_strRequest, m_mcModel, m_objMetadata, m_objCmdDetails, m_arlResponse);
		respManager.processKernelResponse(infoResponse);
	}
}
