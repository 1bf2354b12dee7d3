/*
 * Turns one request-state alert line into the state fields inherited from HandleStatus, then
 * pushes them to the client. processResponse stores the client callback first. parseResponse then
 * fills the request name, state code, sync phase and component map. Only after that does it call
 * the two inherited update methods, which read those fields.
 */
package norrabex.genericclient.parse;

import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.genericclient.data.MonConData;
import norrabex.model.OmniMetaData;
import norrabex.util.QuotedStringTokenizer;

/**
 * Parses the request state alert received from the kernel and updates the
 * status of the request and its components at the client.
 */
public class HandleStatusAlerts extends HandleStatus
{
    public HandleStatusAlerts()
    {
        super();
    }

    public void processResponse(String strModel, String strHost, String strResponse,
                                OmniMetaData objMetaData, ProcessCommandIF objCmdDetails)
    {
        m_updateUI = objCmdDetails;

        parseResponse(strResponse, objMetaData);
        // The flag passed here is false, while HandleStatusResponse passes true for the same
        // update after a status command.
        updateStatusAtClient(strModel, strHost, objMetaData, false);
        updateStatusInfoAtClient(strModel, strHost);
    }

    private void parseResponse(String strResponse, OmniMetaData objMetaData)
    {
        String strState = "+INACTIVE";
        String strAlertType = "REQUEST_STATE";
        // Drops as many leading characters as "REQUEST_STATE" has, so the response is expected to
        // begin with that alert type; the remainder is trimmed before tokenizing.
        String strValue = strResponse.substring(strAlertType.length()).trim();
        // Cleared so that components from an earlier alert handled by this instance are not
        // reported again.
        m_hmComponentStatus.clear();

        QuotedStringTokenizer qsToken = new QuotedStringTokenizer(strValue, '\"');

        m_strRequest = qsToken.nextToken();
        Request objRequest = objMetaData.getRequest(m_strRequest);

        // Request type 3 carries the sync phase in brackets after the state
        if ((objRequest != null) && (objRequest.getRequestType() == RequestIF.SYNC_REQUEST))
        {
            String strAlert = qsToken.nextToken();
            // Default phase when the state token has no bracketed part: "-ACTIVE(COPY)" gives
            // state "-ACTIVE" with phase "(COPY)", and "+INACTIVE" gives state "+INACTIVE" with
            // the default "(COPY)".
            m_strSyncPhase = "(COPY)";

            strState = strAlert;
            int nIndex = strAlert.indexOf("(");

            if (nIndex >= 0)
            {
                strState = strAlert.substring(0, nIndex);
                m_strSyncPhase = strAlert.substring(nIndex);
            }
        }
        else 
        	strState = qsToken.nextToken();

        // A state token matching none of these five values leaves m_iState as the previous call
        // set it.
        if (strState.equals("+ACTIVE"))
        {
            m_iState = MonConData.HST_REQ_ACTIVE;
        }
        else if (strState.equals("-ACTIVE"))
        {
            m_iState = MonConData.HST_REQ_ACTIVEPROBLEM;
        }
        else if (strState.equals("+INACTIVE"))
        {
            m_iState = MonConData.HST_REQ_INACTIVE;
        }
        else if (strState.equals("-INACTIVE"))
        {
            m_iState = MonConData.HST_REQ_INACTIVEPROBLEM;
        }
        else if (strState.equals("+COMPLETED"))
        {
            m_iState = MonConData.HST_REQ_COMPLETED;
        }

        // Remaining tokens come in component/status pairs
        while (qsToken.hasMoreTokens())
        {
            m_hmComponentStatus.put(qsToken.nextToken(), qsToken.nextToken());
        }
    }
}
