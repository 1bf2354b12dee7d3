/*
 * Performs HTTP GET requests through a client supplied by a subclass and packs the outcome into a
 * RestResponse. doGetCall gets the client from getClient, executes the request, treats status 200
 * or 202 as success and any other status as an error, then reads the whole body into jsonBody.
 * Exceptions raised during the request are logged and reported through isError rather than thrown.
 */
package norrabex.http;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public abstract class BaseRestClient {

    private final OmniMessages omniMessages = MessageLoader.getInstance().
                                                          getOmniMessages();

    private static OmniLogger LOG = OmniLogger.getOmniLogger(BaseRestClient.class);

    /**
     * Callers should check isError, since jsonBody is filled for error statuses too, while
     * httpReason is set only for them.
     */
    protected static class RestResponse {
        public String jsonBody;
        public String httpReason;
        public boolean isError;
    }

    /**
     * Returning null makes doGetCall report an error without attempting any request.
     */
    protected abstract CloseableHttpClient getClient();

    protected RestResponse doGetCall(String url) {
        CloseableHttpClient client = getClient();
        RestResponse result = new RestResponse();

        if (client == null) {
            result.isError = true;
            return result;
        }

        try {
            HttpGet httpGet = new HttpGet (url);
            CloseableHttpResponse response = client.execute(httpGet);
            try {

            StatusLine statusLine = response.getStatusLine();

            // For example, a 404 sets isError and an httpReason such as "Not Found - 404", but the
            // body is still read below.
            switch ( statusLine.getStatusCode() ) {
                case 200:
                case 202: {
                    Object [] successArg = {url};
                    LOG.logDebug (omniMessages.cyberarkSuccessHttpGet(successArg));
                    result.isError = false;
                } break;
                default: {
                    Object [] failArg = {url, statusLine.getStatusCode()};
                    result.isError = true;
                    result.httpReason = statusLine.getReasonPhrase() + " - " + statusLine.getStatusCode();
                    LOG.logDebug (omniMessages.cyberarkFailHttpGet(failArg));
                } break;
            }
            HttpEntity entity = response.getEntity();
            BufferedReader br = new BufferedReader(new InputStreamReader((entity.getContent())));

            String output;
            StringBuffer buf = new StringBuffer();
            // readLine drops line separators, so a multi-line body is joined into one string, and
            // an empty body yields an empty jsonBody.
            while ( ((output = br.readLine()) != null) ) {
                buf.append(output);
            }

            result.jsonBody = buf.toString();

            } finally {
                // Closing in finally releases the response even when reading the body fails.
                response.close();
            }
        }
        catch ( UnknownHostException e ) {
            // In both catch branches jsonBody stays null, because it is assigned only after the
            // body is fully read.
            Object [] args = {url, e.getMessage() };
            LOG.logError (omniMessages.unknownHostCyberArkCall(args));

            result.isError = true;
        }
        catch ( Exception e ) {
            Object [] args = {url, e.getMessage() };
            LOG.logError (omniMessages.failedCyberArkCall(args));

            result.isError = true; /* indicate to the caller that we had a problem */
        }

        return result;
    }
}
