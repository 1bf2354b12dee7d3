package norrabex.oe.applier.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Schema Registry REST calls the Kafka applier makes, against a registry answering on
 * 127.0.0.1 the way a Confluent registry does.
 */
@Timeout(30)
class SRHandlerHttpConnectionTest {

    private HttpServer server;
    private final List<String> authorizations = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    @BeforeEach
    void startRegistry() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            int code;
            String reply;
            if (path.equals("/")) {
                code = 200;
                reply = "{}";
            } else if (path.equals("/subjects/orders-value/versions") && exchange.getRequestMethod().equals("POST")) {
                code = 200;
                reply = "{\"id\":7}";
            } else if (path.startsWith("/subjects/")) {
                code = 404;
                reply = "{\"error_code\":40401,\"message\":\"Subject 'x' not found.\"}";
            } else {
                code = 500;
                reply = "internal failure";
            }
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, b.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
    }

    @AfterEach
    void stopRegistry() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    void repliesAreSortedIntoSuccessRegistryErrorAndFailure() throws IOException {
        Properties props = new Properties();
        props.setProperty("schema.registry.url", url() + "/," + "http://127.0.0.1:1");
        SRHandlerHttpConnection con = new SRHandlerHttpConnection();
        con.initialize(props);
        assertEquals(url(), con.getSRURL());

        SRHandlerResponse root = con.executeGET();
        assertEquals(SRHandlerResponse.CompletionCodes.SUCCESS, root.getCompletionCode());
        assertEquals("{}", root.getResponsePayload());
        assertEquals(-1, root.getErrorCode());

        SRHandlerResponse created = con.executePOST("/subjects/orders-value/versions", "{\"schema\":\"\\\"string\\\"\"}");
        assertEquals(SRHandlerResponse.CompletionCodes.SUCCESS, created.getCompletionCode());
        assertEquals("{\"id\":7}", created.getResponsePayload());
        assertEquals("{\"schema\":\"\\\"string\\\"\"}", bodies.get(1));

        SRHandlerResponse missing = con.executeGET("/subjects/x-value/versions/latest");
        assertEquals(SRHandlerResponse.CompletionCodes.ERROR, missing.getCompletionCode());
        assertEquals(404, missing.getResponseCode());
        assertEquals(40401, missing.getErrorCode());
        assertEquals("Subject 'x' not found.", missing.getErrorMessage());

        SRHandlerResponse plain = con.executeDELETE("/config/x");
        assertEquals(SRHandlerResponse.CompletionCodes.ERROR, plain.getCompletionCode());
        assertEquals(-1, plain.getErrorCode());
        assertEquals("internal failure", plain.getErrorMessage());

        server.stop(0);
        SRHandlerResponse down = con.executeGET();
        assertEquals(SRHandlerResponse.CompletionCodes.EXCEPTION, down.getCompletionCode());
    }

    @Test
    void basicAuthCredentialsComeFromTheConfiguredSource() throws IOException {
        Properties props = new Properties();
        props.setProperty("schema.registry.url", url());
        props.setProperty("schema.registry.basic.auth.credentials.source", "USER_INFO");
        props.setProperty("schema.registry.basic.auth.user.info", "alice:secret");
        SRHandlerHttpConnection con = new SRHandlerHttpConnection();
        con.initialize(props);
        con.executeGET();

        Properties sasl = new Properties();
        sasl.setProperty("schema.registry.url", url());
        sasl.setProperty("basic.auth.credentials.source", "SASL_INHERIT");
        sasl.setProperty("sasl.jaas.config",
                "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"bob\" password=\"pw\";");
        SRHandlerHttpConnection saslCon = new SRHandlerHttpConnection();
        saslCon.initialize(sasl);
        saslCon.executeGET();

        assertEquals("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes(StandardCharsets.UTF_8)),
                authorizations.get(0));
        assertEquals("Basic " + Base64.getEncoder().encodeToString("bob:pw".getBytes(StandardCharsets.UTF_8)),
                authorizations.get(1));

        Properties unknown = new Properties();
        unknown.setProperty("schema.registry.url", url());
        unknown.setProperty("basic.auth.credentials.source", "NONE_SUCH");
        assertThrows(IOException.class, () -> new SRHandlerHttpConnection().initialize(unknown));
    }
}
