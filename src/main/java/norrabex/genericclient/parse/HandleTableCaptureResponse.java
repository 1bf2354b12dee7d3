/*
 * Parses one table capture alert of the form event, colon, quoted details. It hands the event,
 * three detail tokens and a registered flag to the inherited setTableRegistrationStatus, which
 * updates the client set through setClientUpdate.
 */
package norrabex.genericclient.parse;

import norrabex.model.OmniMetaData;
import norrabex.util.QuotedStringTokenizer;

/**
 * Handles the table capture response sent by the kernel. The response starts
 * with the capture event, followed by a colon and the quoted table details.
 */
public class HandleTableCaptureResponse extends CaptureStatusResponse
{
    public HandleTableCaptureResponse()
    {
        super();
    }

    public void processResponse(String strModel, String strHost, String strResponse,
                                OmniMetaData objMetaData, ProcessCommandIF objCmdDetails)
    {

        setClientUpdate(objCmdDetails);

        // Keeps the text after the first colon; without a colon, indexOf gives -1, so the whole
        // response is tokenized.
        String strValue = strResponse.substring(strResponse.indexOf(":") + 1).trim();

        QuotedStringTokenizer qsToken = new QuotedStringTokenizer(strValue, '\"');

        String strMessageKey = retrieveCaptureEvent(strResponse);

        // True for the three REGISTRATION_ events, including REGISTRATION_FAILED; any other event
        // passes false.
        boolean bRegistered = isCaptureEnabledEvent(strMessageKey);

        // The first three tokens are passed in the order they appear in the details.
        setTableRegistrationStatus(strModel, strHost, qsToken.nextToken(),
                                   qsToken.nextToken(), qsToken.nextToken(), strMessageKey,
                                   objMetaData, bRegistered);
    }

    private boolean isCaptureEnabledEvent(String strEvent)
    {
        return (strEvent.equals("REGISTRATION_SUCCEEDED") ||
                strEvent.equals("REGISTRATION_PENDING") ||
                strEvent.equals("REGISTRATION_FAILED"));
    }

    private String retrieveCaptureEvent(String strResponse)
    {
        if (strResponse != null)
        {
            if (strResponse.indexOf(":") > -1)
            {
                return strResponse.substring(0, strResponse.indexOf(":"));
            }
        }
        return null;
    }
}
