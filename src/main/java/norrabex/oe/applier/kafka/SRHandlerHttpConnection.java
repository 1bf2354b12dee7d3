package norrabex.oe.applier.kafka;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.security.basicauth.BasicAuthCredentialProvider;
import norrabex.oe.applier.kafka.security.basicauth.BasicAuthCredentialProviderFactory;

/**
 * HTTP connection to a Schema Registry: GET, POST, PUT and DELETE of paths relative to the
 * registry URL ("schema.registry.url", the first one when several are listed). With
 * "basic.auth.credentials.source" set, requests carry HTTP Basic credentials from the matching
 * provider.
 */
public class SRHandlerHttpConnection {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SRHandlerHttpConnection.class);

    static final String SR_URL = "schema.registry.url";
    static final String BASIC_AUTH_SOURCE = "basic.auth.credentials.source";
    private static final String CONTENT_TYPE = "application/vnd.schemaregistry.v1+json";
    private static final int TIMEOUT_MS = 30000;

    private String mSRUrl;
    private String mAuthorization;

    public void initialize(Properties props) throws IOException {
        String urls = props.getProperty(SR_URL);
        if (urls == null || urls.trim().isEmpty()) {
            throw new IOException("No " + SR_URL + " set");
        }
        String url = urls.split(",")[0].trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        mSRUrl = url;
        String source = props.getProperty(BASIC_AUTH_SOURCE, props.getProperty("schema.registry." + BASIC_AUTH_SOURCE));
        if (source != null) {
            Map<String, Object> configs = new HashMap<String, Object>();
            for (String key : props.stringPropertyNames()) {
                configs.put(key, props.getProperty(key));
            }
            BasicAuthCredentialProvider provider =
                    BasicAuthCredentialProviderFactory.getBasicAuthCredentialProvider(source, configs);
            if (provider == null) {
                throw new IOException("Unknown " + BASIC_AUTH_SOURCE + ": " + source);
            }
            String userInfo = provider.getUserInfo(new URL(mSRUrl));
            if (userInfo != null) {
                mAuthorization = "Basic " + Base64.getEncoder().encodeToString(userInfo.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public String getSRURL() {
        return mSRUrl;
    }

    /** GET of the registry URL itself. */
    public SRHandlerResponse executeGET() {
        return execute("GET", "", null);
    }

    public SRHandlerResponse executeGET(String path) {
        return execute("GET", path, null);
    }

    public SRHandlerResponse executePOST(String path, String payload) {
        return execute("POST", path, payload);
    }

    public SRHandlerResponse executePUT(String path, String payload) {
        return execute("PUT", path, payload);
    }

    public SRHandlerResponse executeDELETE(String path) {
        return execute("DELETE", path, null);
    }

    private SRHandlerResponse execute(String method, String path, String payload) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(mSRUrl + path).openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(TIMEOUT_MS);
            con.setReadTimeout(TIMEOUT_MS);
            con.setRequestProperty("Accept", CONTENT_TYPE + ", application/json");
            if (mAuthorization != null) {
                con.setRequestProperty("Authorization", mAuthorization);
            }
            if (payload != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", CONTENT_TYPE);
                try (OutputStream out = con.getOutputStream()) {
                    out.write(payload.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = con.getResponseCode();
            InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
            String body = "";
            if (in != null) {
                try (InputStream is = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    is.transferTo(buf);
                    body = buf.toString(StandardCharsets.UTF_8);
                }
            }
            LOG.debug(method + " " + mSRUrl + path + " -> " + code);
            return new SRHandlerResponse(code, body);
        } catch (IOException e) {
            return new SRHandlerResponse(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
