/*
 * Handles the reply to the receiver verification command. processResponse classifies the reply
 * from its first line and records the result on the ChangeSelectorHost for the model and host. It
 * then writes every line to the client's process trace, and finally passes the result and any
 * error text to recvVerificationResponse.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.ChangeSelectorHost;
import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConModel;
import norrabex.msg.OmniLogger;

/**
 * Handle verification command for receiver
 * 
 */

public class HandleVerifyRecvDetailsResponse
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleVerifyRecvDetailsResponse.class);

    public HandleVerifyRecvDetailsResponse()
    {
    }

    public boolean processResponse(KernelInformationResponse infoResponse)
    {
        // Stays NO_RESPONSE when the reply list is empty, and the message then stays empty too.
        int iResponse = ChangeSelectorHost.NO_RESPONSE;
        StringBuilder strMessage = new StringBuilder();
        ArrayList<String> listResponse = infoResponse.getResponse();
        ProcessCommandIF objCmdDetails = infoResponse.getClient();
        String strModel = infoResponse.getModel();
        String strHost = infoResponse.getHost();

        if (listResponse.size() > 0)
        {
            String strResponse = listResponse.get(0);

            // Only this exact first line counts as an error; any other first line, including other
            // "-ERR" lines, yields PASS_RESPONSE.
            if (strResponse.equals("-ERR OS400CMD failed"))
            {
                iResponse = ChangeSelectorHost.ERR_RESPONSE;
            }
            else
            {
                iResponse = ChangeSelectorHost.PASS_RESPONSE;
            }

            // If there were error messages, append the messages. 
            for (int iResCount = 1; iResCount < listResponse.size(); iResCount++) 
            {
                // Lines after the first are joined with no separator, and only for an error, so
                // ["-ERR OS400CMD failed", "a", "b"] gives "ab".
                if (iResponse == ChangeSelectorHost.ERR_RESPONSE)
                    strMessage.append(listResponse.get(iResCount));
            }            
        }

        response(infoResponse, iResponse);
        setMonitoringInfo(infoResponse);
        objCmdDetails.recvVerificationResponse(strModel, strHost, iResponse, strMessage.toString());

        return true;
    }

    private void response(KernelInformationResponse infoResponse, int iResponse)
    {
        infoResponse.getRequest();
        infoResponse.getResponse();
        ProcessCommandIF objCmdDetails = infoResponse.getClient();
        String strModel = infoResponse.getModel();
        String strHost = infoResponse.getHost();
        MonConModel mcModel;
        ChangeSelectorHost mcHost;
        mcModel = objCmdDetails.getModelInformation().getModel(strModel);

        if (mcModel == null)
        {
            return;
        }

        // The host stored under this name must be a ChangeSelectorHost, or the cast throws
        // ClassCastException; a missing model or host leaves nothing to update.
        mcHost = (ChangeSelectorHost) mcModel.getMonConHost(strHost);

        if (mcHost == null)
        {
            return;
        }
        mcHost.setVerified(iResponse);        
    }

    private void setMonitoringInfo(KernelInformationResponse infoResponse)
    {
        ArrayList<String> arlList = infoResponse.getResponse();
        String strHost = infoResponse.getHost();
        String strInfo = "";
        ProcessCommandIF objCmdDetails = infoResponse.getClient();
        for (String strResponse : arlList)
        {
            strInfo = OmniLogger.getCurrentTimeStamp() + " " + strResponse;
            
            // Lines that isResponseError accepts are traced as ERROR, and the others as INFO, each
            // with the current timestamp.
            CommandTraceRequestResponseObject ctObject = new CommandTraceRequestResponseObject(
                                                         isResponseError(strResponse) ? CommandTraceRequestResponseObject.ERROR 
                                                                                               : CommandTraceRequestResponseObject.INFO,
                                                         strHost, OmniLogger.getCurrentTimeStamp(), strResponse);
            objCmdDetails.insertProcessInfo(infoResponse.getModel(), ctObject);            
        }              
    }
    
    /**
     * Checks only the prefix, so "-ERR ..." and "-UNKNOWN ..." lines count as errors while, for
     * example, "+OK" does not.
     */
    public boolean isResponseError(String strResponse)
    {
        return strResponse.startsWith("-ERR") ||
               strResponse.startsWith("-UNKNOWN");
    }
}
