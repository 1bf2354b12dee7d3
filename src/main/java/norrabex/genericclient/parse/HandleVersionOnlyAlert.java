package norrabex.genericclient.parse;

import java.net.InetAddress;
import java.net.UnknownHostException;

import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.model.OmniMetaData;

/**
 * Handles the version-only alert. When the alert comes from the local host
 * (or, if that is unknown, the model broker), the model is refreshed with
 * the latest metadata.
 */
public class HandleVersionOnlyAlert
{
    private ProcessCommandIF m_updateUI;

    public HandleVersionOnlyAlert()
    {
    }

    /**
     * The model is refreshed only when the resolved host equals the alert's host. The comparison
     * is case-sensitive.
     */
    public void processResponse(KernelAlertResponse alertResponse)
    {
        String strHost = getHost(alertResponse);

        String strAlertHost = alertResponse.getMetaData().getHost(alertResponse.getHost()).getHostName();

        if (strHost.equals(strAlertHost))
        { // local host, just refresh with latest metadata
            alertResponse.getClient().refreshModel(alertResponse.getModel());
        }

    }

    /**
     * Falls back to the model broker when the local machine is not a host in the metadata, or its
     * name cannot be resolved.
     */
    private String getHost(KernelAlertResponse alertResponse)
    {
        String strHost = getLocalHost(alertResponse.getMetaData());

        if (strHost == null) // get the broker host
        {
            String strModel = alertResponse.getModel();

            return alertResponse.getClient().getModelInformation().getModelBroker(strModel);
        }

        return strHost;
    }
    
    /**
     * Returns the host name as the metadata spells it, not the name the OS reports, so the
     * comparison in processResponse uses the metadata spelling. Returns null when the local host
     * is unknown.
     */
    public String getLocalHost(OmniMetaData objMetadata)
    {
        String strHost;

        try
        {
            strHost = InetAddress.getLocalHost().getHostName();
            String strHostLabel = objMetadata.getHostLabelFromName(strHost);

            if (strHostLabel == null)
            {
                return null;
            }

            return objMetadata.getHost(strHostLabel).getHostName();
        }
        catch (UnknownHostException exp)
        {
            return null;
        }
    }


    private void setAlertInformation(String strModel, String strHost, String strMessage)
    {
        MonConModel mcModel = null;
        MonConHost mcHost = null;
        MonConMonitoringInformation mcInfo = m_updateUI.getModelInformation();

        mcModel = mcInfo.getModel(strModel);
        if (mcModel == null)
        {
            return;
        }
        mcHost = mcModel.getMonConHost(strHost);
        if (mcHost == null)
        {
            return;
        }
        mcModel.setAlertInfo(strHost + ": " + strMessage);
        mcHost.setAlertInfo(strMessage);

        if (mcModel.getModelDisplayMode())
        {
            // Insert the alert into the Process Window.
            m_updateUI.insertAlertMessage(strHost + ": " + strMessage);
        }
        else 
            if (mcHost.getHostDisplayMode())
            {
                // Insert the alert into the Process Window.
                m_updateUI.insertAlertMessage(strMessage);
            }
    }

}
