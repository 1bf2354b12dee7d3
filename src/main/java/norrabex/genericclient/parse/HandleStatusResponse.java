/*
 * Reads a status command's reply lines into the state fields inherited from HandleStatus and
 * pushes them to the client. analyzeResponse handles one line at a time: state lines set the state
 * code, and each "component" line is paired with the next "State" line in the component map. An
 * empty reply returns false with no client update.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.genericclient.data.MonConData;
import norrabex.model.OmniMetaData;

/**
 * Handles the status command response: sets the request state and collects
 * the status of each component.
 */
public class HandleStatusResponse extends HandleStatus
{

    /**
     * Holds the name from the last "component" line until the next "State" line uses it, and is
     * reset to empty after each pairing.
     */
    private String m_strComponent = "";

    public boolean processResponse(String strModel, String strHost, String strRequest,
                                   ArrayList<String> listResponse, OmniMetaData objMetaData,
                                   ProcessCommandIF objCmdDetails)
    {
        m_updateUI = objCmdDetails;
        m_hmComponentStatus.clear();
        m_strRequest = strRequest;

        if (listResponse.size() <= 0)
        {
            return false;
        }

        // A first line starting with "-ERR" replaces the whole reply with a single "+INACTIVE"
        // state; the remaining lines are not read.
        if (listResponse.get(0).startsWith("-ERR"))
        {
            analyzeResponse("+INACTIVE", objMetaData);
        }
        else
        {
            for (String s : listResponse)
            {
                analyzeResponse(s, objMetaData);
            }
        }
        updateStatusAtClient(strModel, strHost, objMetaData, true);
        updateStatusInfoAtClient(strModel, strHost);
        return true;
    }

    public void analyzeResponse(String strResponse, OmniMetaData objMetaData)
    {
        Request objRequest = objMetaData.getRequest(m_strRequest);

        if (objRequest != null && objRequest.getRequestType() == RequestIF.SYNC_REQUEST)
        {
            // The state may be followed by the sync phase in brackets
            if (strResponse.startsWith("+INACTIVE") ||
                strResponse.startsWith("+ACTIVE") ||
                strResponse.startsWith("-INACTIVE") ||
                strResponse.startsWith("-ACTIVE"))
            {
                String strStatusResponse = strResponse;

                int nIndex = strStatusResponse.indexOf("(");

                // For "-ACTIVE(COPY)" the state compared below becomes "-ACTIVE" and the phase
                // "(COPY)"; with no bracket the phase defaults to "(COPY)".
                if (nIndex >= 0)
                {
                    strResponse = strStatusResponse.substring(0, nIndex);
                    m_strSyncPhase = strStatusResponse.substring(nIndex);
                }
                else
                {
                    m_strSyncPhase = "(COPY)";
                }
            }
        }

        if (strResponse.equals("+INACTIVE"))
        {
            m_iState = MonConData.HST_REQ_INACTIVE;
        }
        else if (strResponse.equals("+ACTIVE"))
        {
            m_iState = MonConData.HST_REQ_ACTIVE;
        }
        else if (strResponse.equals("-INACTIVE"))
        {
            m_iState = MonConData.HST_REQ_INACTIVEPROBLEM;
        }
        else if (strResponse.equals("-ACTIVE"))
        {
            m_iState = MonConData.HST_REQ_ACTIVEPROBLEM;
        }
        else if (strResponse.equals("+COMPLETED"))
        {
            m_iState = MonConData.HST_REQ_COMPLETED;
        }
        else if (strResponse.contains("component"))
        {
            // Keeps the text after the first colon, so "component: CAP1" gives "CAP1"; with no
            // colon, indexOf returns -1 and the whole trimmed line is kept.
            m_strComponent = strResponse.substring(strResponse.indexOf(":") + 1).trim();
        }
        else if (strResponse.contains("State"))
        {
            // Takes the text after the first "+", so "State: +ACTIVE" maps the pending component
            // to "ACTIVE"; without a preceding component line the key is the empty string.
            m_hmComponentStatus.put(m_strComponent, strResponse.substring(strResponse.indexOf("+") + 1).trim());
            m_strComponent = "";
        }

        // Checked apart from the chain above, so any "-ERR" line is itself stored as a component
        // key with status "INACTIVE".
        if (strResponse.startsWith("-ERR"))
        {
            m_hmComponentStatus.put(strResponse, "INACTIVE");
        }
    }
}
