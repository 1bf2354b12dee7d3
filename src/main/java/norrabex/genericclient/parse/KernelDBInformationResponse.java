package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

/**
 * Class to bundle information related to response received from
 * Omni Kernel.
 */
public class KernelDBInformationResponse extends KernelInformationResponse
{

	/**
	 * Server name used in the kernel.
	 */
	protected final String m_strServer;

    /**
     * Constructor for KernelDBInformationResponse object
     * 
     * @param iCommandType - Type of command corresponding to which the response was received from the kernel.
     * @param strModel - model information.
     * @param strHost - hostname for the kernel.
     * @param strServer - server name used in the kernel.
     * @param strRequest - request corresponding to this kernel response.
     * @param mcModel - information corresponding to the model. 
     * @param metadata - information corresponding to meta data.
     * @param objCmdDetails - reference to UI to update information.
     * @param arlResponse - List of responses.
     */
    public KernelDBInformationResponse(int iCommandType,
    								   String strModel,
    								   String strHost,
    								   String strServer,
    								   String strRequest,
                                       MonConModel mcModel, 
                                       OmniMetaData metadata,
                                       ProcessCommandIF objCmdDetails,
                                       ArrayList<String> arlResponse)
    {
        // Only this subclass carries the server name. Handlers that need it cast to this type, so
        // the command type and this class must match.
        super(iCommandType, strModel, strHost, strRequest, mcModel, metadata, objCmdDetails, arlResponse);
        m_strServer = strServer;
    }

	/**
	 * Used with the host to find the change selector process a response belongs to.
	 */
	public String getServer()
	{
		return m_strServer;
	}
}
