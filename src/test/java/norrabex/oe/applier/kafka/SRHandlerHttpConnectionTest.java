/*
 * Starts a JDK HttpServer on a free local port that answers like a schema registry and points
 * SRSchemaHandlerFactory at it through schema.registry.url. The tests check the handler's server
 * check, its schema lookups by type and subject and by full subject and version, and the
 * basic-auth headers it sends. Every request's Authorization header is recorded in order, so a
 * test can compare what each handler sent. The server is started before each test and stopped
 * after it.
 */
package norrabex.oe.applier.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.FieldProperties;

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

import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;

/**
 * The Schema Registry lookups of the Kafka applier (SRSchemaHandlerFactory, the Confluent handler
 * and its HTTP connection) against a registry answering on 127.0.0.1 the way a Confluent registry
 * does.
 */
@Timeout(30)
class SRHandlerHttpConnectionTest {

    /**
     * This schema is embedded as an escaped JSON string in the registry reply. id is a plain int
     * and name is a union with null, which the handler maps to a non-nullable field and a nullable
     * field.
     */
    private static final String VALUE_SCHEMA = "{\"type\":\"record\",\"name\":\"orders\",\"fields\":["
            + "{\"name\":\"id\",\"type\":\"int\"},{\"name\":\"name\",\"type\":[\"null\",\"string\"],\"default\":null}]}";

    private HttpServer server;
    /**
     * A request without an Authorization header adds null, so the list indexes always match the
     * request order.
     */
    private final List<String> authorizations = new ArrayList<>();

    @BeforeEach
    void startRegistry() throws IOException {
        // Port 0 lets the system pick a free port, which registry() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            String path = exchange.getRequestURI().getPath();
            int code;
            String reply;
            // The root path answers the server check, and only the latest version of orders-value
            // is known. Any other subject gets a 404 with error code 40401, and any other path
            // gets a 500.
            if (path.equals("/")) {
                code = 200;
                reply = "{}";
            } else if (path.equals("/subjects/orders-value/versions/latest")) {
                code = 200;
                // Quotes in the schema are escaped so that it nests as a string value inside the
                // reply's JSON.
                reply = "{\"subject\":\"orders-value\",\"version\":3,\"id\":7,\"schema\":"
                        + "\"" + VALUE_SCHEMA.replace("\"", "\\\"") + "\"}";
            } else if (path.startsWith("/subjects/")) {
                code = 404;
                reply = "{\"error_code\":40401,\"message\":\"Subject not found.\"}";
            } else {
                code = 500;
                reply = "internal failure";
            }
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a fixed-length reply.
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

    private Properties registry() {
        Properties props = new Properties();
        props.setProperty("schema.registry.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        props.setProperty("connect.schema.registry", "CONFLUENT");
        return props;
    }

    @Test
    void valueSchemaBecomesPrefixedFieldsAndAMissingSubjectIsNotFound() throws Exception {
        SRSchemaHandler handler = SRSchemaHandlerFactory.getSchemaHandler(registry());
        assertTrue(handler.checkServerResponse());

        List<FieldProperties> fields = new ArrayList<>();
        handler.getSchema(SchemaType.VALUE, "orders").getSchemaFields(fields, new ArrayList<ConnectorMessage>());
        assertEquals(2, fields.size());
        // Value fields come back as the column name prefixed with "Message.".
        assertEquals("Message.id", fields.get(0).getName());
        assertEquals(false, fields.get(0).isNullable());
        assertEquals("Message.name", fields.get(1).getName());
        assertEquals(true, fields.get(1).isNullable());

        // registry error 40401 is "not found"; the applier then writes without a schema
        assertThrows(SRHandlerNotFoundException.class, () -> handler.getSchema(SchemaType.KEY, "orders"));

        // Once the server is stopped, the check can no longer connect, and the failure surfaces as
        // SRHandlerProcessException.
        server.stop(0);
        assertThrows(SRHandlerProcessException.class, handler::checkServerResponse);
    }

    @Test
    void aSchemaVersionIsFoundByTheFullSubjectName() throws Exception {
        // the modeling listing passes the registry's own subject name, suffix included
        SRSchemaHandler handler = SRSchemaHandlerFactory.getSchemaHandler(registry());
        List<FieldProperties> fields = new ArrayList<>();
        // The subject and version are passed exactly as they appear in the registry path, so the
        // lookup resolves without any suffix being added.
        handler.getSchema("orders-value", "latest").getSchemaFields(fields, new ArrayList<ConnectorMessage>());
        assertEquals(2, fields.size());
        assertEquals("Message.id", fields.get(0).getName());
    }

    @Test
    void basicAuthCredentialsComeFromTheConfiguredSource() throws Exception {
        Properties props = registry();
        props.setProperty("schema.registry.basic.auth.credentials.source", "USER_INFO");
        props.setProperty("schema.registry.basic.auth.user.info", "alice:secret");
        // Each handler's server check makes one request, so entry 0 holds the user-info
        // credentials and entry 1 holds those taken from the JAAS config.
        SRSchemaHandlerFactory.getSchemaHandler(props).checkServerResponse();

        Properties sasl = registry();
        // This source key has no schema.registry. prefix, unlike the one above, and both forms are
        // accepted.
        sasl.setProperty("basic.auth.credentials.source", "SASL_INHERIT");
        sasl.setProperty("sasl.jaas.config",
                "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"bob\" password=\"pw\";");
        SRSchemaHandlerFactory.getSchemaHandler(sasl).checkServerResponse();

        assertEquals("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes(StandardCharsets.UTF_8)),
                authorizations.get(0));
        assertEquals("Basic " + Base64.getEncoder().encodeToString("bob:pw".getBytes(StandardCharsets.UTF_8)),
                authorizations.get(1));

        Properties unknown = registry();
        unknown.setProperty("basic.auth.credentials.source", "NONE_SUCH");
        // An unknown credentials source fails when the handler is created, before any request is
        // sent.
        assertThrows(IOException.class, () -> SRSchemaHandlerFactory.getSchemaHandler(unknown));
    }
}
