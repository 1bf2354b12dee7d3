package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

/**
 * This class is used to pass alert information to the user interface.
 */

public class HandleAlertMessageDisplay 
{
    public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleAlertMessageDisplay.class);
    /**
     * This is set on every processResponse call and must be set before setAlertInformation reads
     * it.
     */
    private ProcessCommandIF m_updateUI;
   /*--------------------------------------------------------------------------
   * [Synopsis]   
   *   Method to notify the listeners of the incoming response and to invoke
   *   necessary processing.
   * 
   * [Parameters] 
   * strModel      - model name
   * strHost       - host name
   * strResponse   - alert response for the command
   * objMetaData   - metadata 
   * objCmdDetails - client used to update the model and the user interface.
   * 
   *--------------------------------------------------------------------------*/

    public void processResponse(String strModel, String strHost, String strResponse, OmniMetaData objMetaData, ProcessCommandIF objCmdDetails) 
    {
        m_updateUI = objCmdDetails;
        setAlertInformation(strModel, strHost,strResponse);
    }
    
    private void setAlertInformation(String strModel, String strHost, String strMessage)
    {
        String strSpace = " ";
        
        MonConMonitoringInformation mcInfo = m_updateUI.getModelInformation();
        
        MonConModel mcModel = mcInfo.getModel(strModel);
        // An alert for an unknown model or host is dropped, so nothing is stored or shown.
        if (mcModel == null)
        {
            return;
        }
        
        MonConHost mcHost = mcModel.getMonConHost(strHost);
        if (mcHost == null)
        {
            return;
        }

        // The model-level text carries the host name so that alerts from several hosts can be told
        // apart. The timestamp is fetched again for each use.
        mcModel.setAlertInfo(strHost + ": " + OmniLogger.getCurrentTimeStamp()+strSpace+strMessage);
        mcHost.setAlertInfo(OmniLogger.getCurrentTimeStamp()+strSpace+strMessage);
        
        // Model display mode takes precedence over host display mode, so the message is inserted
        // at most once.
        if (mcModel.getModelDisplayMode())
        {
            m_updateUI.insertAlertMessage(strHost + ": " + OmniLogger.getCurrentTimeStamp()+strSpace+strMessage);
        }
        else if (mcHost.getHostDisplayMode())
        {
            m_updateUI.insertAlertMessage(OmniLogger.getCurrentTimeStamp()+strSpace+strMessage);
        }
    }
}
