/*
 * Handles the reply to the stop alert-collect command. If the first reply line contains "+OK", the
 * model's email host is cleared, and every reply line is added to the client's process trace.
 * processResponse stores the client in a field before calling the two helpers, and both helpers
 * read that field.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConModel;
import norrabex.msg.OmniLogger;

/**
 * Handles response for end email command
 */ 
public class HandleStopEmailResponse 
{
    
    public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleStopEmailResponse.class);
    private ProcessCommandIF m_objCmdDetails;

    public HandleStopEmailResponse()
    {
    }

    /**
     * Returns true in every case; an empty response changes nothing and logs nothing.
     */
    public boolean processResponse(KernelInformationResponse infoResponse)
    {
        String strModel = infoResponse.getModel();
        String strHost = infoResponse.getHost();
        ArrayList<String> listResponse = infoResponse.getResponse();
        m_objCmdDetails = infoResponse.getClient();
          
        setEmailHost(strModel, strHost, listResponse);
        setMonitoringInfo(listResponse,infoResponse);
        return true;
    }

    private void setEmailHost(String strModel, String strHost, ArrayList<String> arlList)
    {
        MonConModel mcModel;

        mcModel = m_objCmdDetails.getModelInformation().getModel(strModel);

        if (mcModel == null)
        {
           return;
        }
        // Only the first response line decides whether the email host is cleared
        Iterator<String> iterator = arlList.iterator();
        if (iterator.hasNext())
        {
            String s = iterator.next();
            // The "+OK" may appear anywhere in the line; any other first line leaves the email
            // host as it was.
            if(s.indexOf("+OK")!= -1)
            	 mcModel.setEmailHost(null);
        }
    }

    private void setMonitoringInfo(ArrayList<String> arlList,KernelInformationResponse infoResponse)
    {
        // Each line is logged as INFO, whatever its content.
        for(String s :arlList)
        {
            m_objCmdDetails.insertProcessInfo(infoResponse.getModel(), new CommandTraceRequestResponseObject(
                    CommandTraceRequestResponseObject.INFO, infoResponse.getHost(),
                    OmniLogger.getCurrentTimeStamp(), s));   
        }    
    }
}
