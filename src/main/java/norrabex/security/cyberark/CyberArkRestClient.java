/*
 * Fetches a password from a remote credential web service over plain HTTP or client-certificate
 * HTTPS. getPassword builds the request URL with getHttpUrl, then issues GET calls through the
 * inherited doGetCall. It parses each JSON reply with Jackson and waits and repeats while the
 * reply says a password change is in progress. getClient builds one HTTP client on first use and
 * caches it in m_objHttpClient, adding key and trust stores when certificate info is present and
 * timeouts from getHttpRequestConfig. closeClient releases the client and clears the field, so the
 * next use builds a new one.
 */
package norrabex.security.cyberark;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.PrivateKeyDetails;
import org.apache.http.ssl.PrivateKeyStrategy;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.http.BaseRestClient;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.Scramble;

public class CyberArkRestClient extends BaseRestClient {
    /**
     * Localized message source; every log line goes through it except the two in
     * getHttpRequestConfig, which use literal text.
     */
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static OmniLogger          LOG = OmniLogger.getOmniLogger(CyberArkRestClient.class);

    /**
     * Connection settings given at construction, holding the service URL and optional certificate
     * info; read each time a URL or client is built.
     */
    private ConnectCyberArkObj m_objConnectCyberArk;
    /**
     * Cached client; null until getClient first succeeds, and null again after a successful
     * closeClient.
     */
    private CloseableHttpClient m_objHttpClient;

    public CyberArkRestClient( ConnectCyberArkObj connectCyberArkObj ) {
        m_objConnectCyberArk = connectCyberArkObj;
    }

    /**
     * Returns the password text, or null when the URL cannot be built, the service reports an
     * error, a reply cannot be parsed or lacks expected keys, the wait for a rotation runs out, or
     * the thread is interrupted.
     */
    public String getPassword( String appId, String queryString ) {
        final int MaxTries = 5;
        int nTries = 0;
        String password = null;
        boolean isError = false;
        ObjectMapper mapper = new ObjectMapper();    // Jackson class to marshall/unmarshall JSON data

        String httpUrl = getHttpUrl(appId, queryString);
        if ( httpUrl == null ) {
            // URL could not be built; the error has already been logged
            closeClient();
            return null;
        }

        // Each pass either sets password, sets isError, or sleeps and repeats the same request
        // while a rotation is reported; there is no other way out of the loop.
        while (password == null && !isError) {
            RestResponse response = doGetCall(httpUrl);
            try {
                if (!response.isError) {
                    // The reply is read as a flat map of keys to values; a body that is not JSON
                    // throws IOException, handled below as a parse failure.
                    Map<String, String> cyberArkResp = mapper.readValue(response.jsonBody, Map.class);
                    String isRotatingPassword = cyberArkResp.get("PasswordChangeInProcess");

                    // Only an explicit "false", in any letter case, means the password is settled
                    // and can be read from Content.
                    if ("false".equalsIgnoreCase(isRotatingPassword)) {
                        LOG.logInfo(omniMessages.receivedPasswordFromCyberArk());
                        password = cyberArkResp.get("Content");
                        if ( password == null ) {
                            // CyberArk returned a payload without the key
                            //  that holds the password
                            Object[] arg = { response.jsonBody, "missing Content item" };
                            LOG.logWarning(omniMessages.cyberArkUnknownResponse(arg));
                            isError = true;
                        }
                    } else if ("true".equalsIgnoreCase(isRotatingPassword)) {
                        // The post-increment compares before counting: with MaxTries 5 the checks
                        // see 0 through 4, so five 3-second waits happen and the sixth "true"
                        // reply ends with a timeout error. That gives at most six requests and
                        // about 15 seconds of waiting.
                        if (nTries++ < MaxTries) {
                            Object[] arg = { nTries };
                            LOG.logInfo(omniMessages.passwordRotationInProgress(arg));
                            // wait for password change to complete
                            TimeUnit.SECONDS.sleep(3L);
                        } else {
                            LOG.logError(omniMessages.timedOutPasswordRotation());
                            isError = true;
                        }
                    }
                    else {
                        // CyberArk returned a payload without the key
                        //  that indicates whether the password is being rotated;
                        //  log it without the password
                        cyberArkResp.remove("Content");
                        // Content was removed above so the password never reaches the log; pairs
                        // are appended back to back with no separator, so keys A=1 and B=2 become
                        // "A=1B=2" in map iteration order.
                        StringBuffer buf = new StringBuffer();
                        cyberArkResp.forEach((k, v) -> buf.append(k).append("=").append(v));
                        Object[] arg = { buf.toString(), "missing PasswordChangeInProcess item" };
                        LOG.logWarning(omniMessages.cyberArkUnknownResponse(arg));
                        isError = true;
                    }
                } else {
                    Object[] args = new Object[2];
                    // A missing HTTP reason is shown as "none"; the body's error fields are joined
                    // as "ErrorCode: ErrorMsg", and a key absent from the body shows up as "null"
                    // in that text.
                    args[0] = (response.httpReason != null) ? response.httpReason : "none";
                    if ( response.jsonBody != null ) {
                        Map<String, String> resp = mapper.readValue(response.jsonBody, Map.class);
                        args[1] = resp.get("ErrorCode") + ": " + resp.get("ErrorMsg");
                    }
                    else
                        args[1] = "none";

                    // CyberArk returned an error
                    LOG.logError(omniMessages.cyberArkErrorResponse(args));
                    isError = true;
                }
            } catch (IOException e) {
                Object[] args = { e.getMessage() };
                // Error parsing returned JSON
                LOG.logError(omniMessages.cyberArkParseResponseFailure());
                isError = true;
            } catch (InterruptedException e) {
                // restore the interrupted status and stop retrying
                Thread.currentThread().interrupt();
                isError = true;
            }
        }
        // Closing here drops the cached client after each lookup, whatever the loop's outcome, so
        // each getPassword call starts with a fresh client.
        closeClient();

        return( password );
    }

    /**
     * Returns the full request URL as a string, or null after logging when the configured service
     * URL cannot be parsed.
     */
    private String getHttpUrl(String appId, String queryString) {
        String serviceUrl = m_objConnectCyberArk.getServiceURL();
        URIBuilder uriBuilder = null;

        // try to cobble together URL
        try {
            // prepare to try to determine if serviceUrl is a URL
            uriBuilder = new URIBuilder(serviceUrl);
            // A value with both scheme and host is used as given; a bare host name parses without
            // a scheme and falls to the else branch.
            if ((uriBuilder.getScheme() != null) && (uriBuilder.getHost() != null))
                // serviceUrl value is a URL, assume it consists of scheme/host (e.g. https://...)
                uriBuilder = new URIBuilder(serviceUrl);
            else {
                // otherwise user probably supplied simple host name, go with it!
                uriBuilder = new URIBuilder();
                // The scheme follows the certificate settings: https when certificate info exists,
                // http otherwise.
                uriBuilder.setHost(serviceUrl)
                        .setScheme((m_objConnectCyberArk.getCertificateInfo() != null) ? "https" : "http");
            }
        } catch (URISyntaxException e) {
            Object[] args = { serviceUrl, e.getMessage() };
            LOG.logError(omniMessages.badCyberArkURL(args));
            return( null );
        }
        // added relative portion of the URL (i.e. the path minus hostname)
        uriBuilder.setPath("/AIMWebService/api/Accounts")
                .addParameter("AppID", appId)
                .addParameter("Query", queryString);

        // setPath replaces any path that came with the service URL, and addParameter encodes the
        // AppID and Query values, so special characters in the query survive.
        return( uriBuilder.toString() );
    }


    /**
     * Does nothing when no client is cached; if close throws, the error is logged and the field
     * keeps its old value.
     */
    private void closeClient() {
        try {
            if ( m_objHttpClient != null ) {
                m_objHttpClient.close();
                m_objHttpClient = null;
            }
        } catch (IOException e) {
            LOG.logError(omniMessages.unableToCloseHttpClient());
        }
    }

    /**
     * Returns the cached client or builds one; on any build failure it logs and returns null,
     * leaving the field null so a later call tries again.
     */
    @Override
    protected CloseableHttpClient getClient() {
        if ( m_objHttpClient != null ) return m_objHttpClient;

        // The TLS handshake is limited to these protocol names, passed to the socket factory
        // below.
        String[] supportedProtocols = {"TLSv1.2", "TLSv1.1", "TLSv1"};
        try {
            // If certificate info provided, configure SSL context
            CertificateInfoObj certificateInfoObj = m_objConnectCyberArk.getCertificateInfo();
            if (certificateInfoObj != null) {
                // Key store and trust store share one store type from the certificate info; their
                // passwords are stored scrambled and unscrambled just before loading.
                KeyStore identityKeyStore = KeyStore.getInstance(certificateInfoObj.getStoreType());
                String keyStorePassword = Scramble.unScrambleFromBA(certificateInfoObj.getKeyStorePassword());
                try (FileInputStream identityKeyStoreFile = new FileInputStream(new File(certificateInfoObj.getKeyStoreFile()))) {
                    identityKeyStore.load(identityKeyStoreFile, keyStorePassword.toCharArray());
                }

                SSLContextBuilder custom = SSLContexts.custom();
                // The strategy ignores the offered aliases and returns the configured alias,
                // logging it at debug level each time a key is chosen.
                custom.loadKeyMaterial(identityKeyStore, keyStorePassword.toCharArray(), new PrivateKeyStrategy() {
                    @Override
                    public String chooseAlias(Map<String, PrivateKeyDetails> aliases, Socket socket) {
                        Object[] args = { certificateInfoObj.getKeyCertAlias(), certificateInfoObj.getKeyStoreFile() };
                        LOG.logDebug(omniMessages.loadedKeyStore(args));
                        return certificateInfoObj.getKeyCertAlias();
                    }
                });

                // if a trust store has been provided, configure it for CA
                if (certificateInfoObj.getTrustStoreFile() != null) {
                    KeyStore trustKeyStore = KeyStore.getInstance(certificateInfoObj.getStoreType());
                    String trustStorePassword = Scramble.unScrambleFromBA(certificateInfoObj.getTrustStorePassword());
                    try (FileInputStream trustKeyStoreFile = new FileInputStream(new File(certificateInfoObj.getTrustStoreFile()))) {
                        trustKeyStore.load(trustKeyStoreFile, trustStorePassword.toCharArray());
                    }

                    // With no trust strategy, the server chain is validated against this store's
                    // certificates.
                    custom.loadTrustMaterial(trustKeyStore, null);
                    Object[] args = {certificateInfoObj.getTrustStoreFile()};
                    LOG.logDebug(omniMessages.loadedTrustStore(args));
                } else {
                    // without a trust store, the JVM's default trust store checks the server certificate
                    custom.loadTrustMaterial((KeyStore) null, null);
                }

                // Built after key and trust material are loaded; the default hostname verifier
                // then checks that the server certificate matches the host being called.
                SSLContext sslContext = custom.build();
                SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslContext,
                        supportedProtocols, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());

                // Both client variants get the same request timeouts from getHttpRequestConfig.
                m_objHttpClient = HttpClients.custom().setSSLSocketFactory(sslConnectionSocketFactory)
                        .setDefaultRequestConfig(getHttpRequestConfig()).build();
            } else {
                // no certificate information, no SSL context required
                m_objHttpClient = HttpClients.custom().setDefaultRequestConfig(getHttpRequestConfig()).build();
            }
        } catch (Exception e) {
            // Any failure, such as a missing store file, wrong store password or unknown store
            // type, lands here.
            Object[] arg = { e.getMessage() };
            LOG.logError(omniMessages.httpTlsInitFailure(arg));
        }
        return( m_objHttpClient );
    }

    private RequestConfig
    getHttpRequestConfig() {
        // Reads the connect timeout in seconds from the kernel common settings and turns it into
        // milliseconds.
        SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.CYBERARK_CONNECT_TIMEOUT_SECS);
        int connectTimeoutMs = 0;
        try {
            // For example "30" gives 30000 ms; a value that is not an integer falls back to 2 × 60
            // × 1000 = 120000 ms, and "0" gives 0, which HttpClient treats as no timeout.
            connectTimeoutMs = Integer.parseInt(entry.getValue()) * 1000;
        } catch (NumberFormatException e) {
            LOG.warn( "Unable to parse HTTP connect timeout " + entry.getValue() + " to integer; use default" );
            connectTimeoutMs = 2 * 60 * 1000;
        }
        LOG.info( "Initiate CyberArk HTTP call with connection timeout(ms): " + connectTimeoutMs );

        // One value bounds three waits: opening the connection, leasing one from the connection
        // manager, and inactivity between data packets on the socket.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(connectTimeoutMs)
                .setConnectionRequestTimeout(connectTimeoutMs)
                .setSocketTimeout(connectTimeoutMs)
                .build();

        return( config );
    }


}
