package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

/**
 * Class to bundle information related to response received from
 * Omni Kernel on an alert socket.
 */
public class KernelAlertResponse extends KernelResponse
{
    /**
     * Constant SOCKET_ERR.
     */
    public static final String SOCKET_ERR = "Socket Unavailable";
    //Actual response received from kernel.

    private final String m_strAlertResponse;

    /**
     * Constructor for the object
     *
     * @param strModel - model information.
     * @param strHost - hostname for the kernel.
     * @param mcModel - information corresponding to the model.
     * @param metadata - information corresponding to meta data.
     * @param objCmdDetails - reference to UI to update information.
     * @param strAlertResponse - actual response received from the kernel.
     */
    public KernelAlertResponse(String strModel, String strHost,
                             MonConModel mcModel, OmniMetaData metadata,
                             ProcessCommandIF objCmdDetails, String strAlertResponse)
    {
        // Every alert response is built with the same fixed first argument, whatever the alert
        // text says.
        super(1, strModel, strHost,
              mcModel, metadata, objCmdDetails);
        m_strAlertResponse = strAlertResponse;
    }

    /**
     * The raw alert text as received from the kernel, unparsed. Each alert handler parses it
     * itself.
     */
    public String getResponse()
    {
        return m_strAlertResponse;
    }

}
