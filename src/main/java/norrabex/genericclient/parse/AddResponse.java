/*
 * Holds the context of one command sent to a host (command type, model, host, request, monitoring
 * model, metadata and command callback), so that a subclass can handle the answer lines one at a
 * time through addResponse.
 */
package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

public abstract class AddResponse
{
	protected final int 				m_iCommandType;
	protected final String				m_strModel;
	protected final String				m_strHost;
	protected final String				m_strRequest;
	protected final OmniMetaData 		m_objMetadata;
	protected final MonConModel			m_mcModel;
	protected final ProcessCommandIF	m_objCmdDetails;
	
	public AddResponse(final int iCommandType, final String strModel, final String strHost, 
			final String strRequest, final MonConModel mcModel, final OmniMetaData metadata, 
			final ProcessCommandIF objCmdDetails)
	{
		m_iCommandType  = iCommandType;
		m_strModel      = strModel;
		m_strHost       = strHost;
		m_strRequest    = strRequest;
		m_mcModel       = mcModel;
		m_objMetadata   = metadata;
		m_objCmdDetails = objCmdDetails;
	}
	
	/**
	 * Called once per line of the answer, in arrival order.
	 */
	public abstract void addResponse(final String strResponse);
}
