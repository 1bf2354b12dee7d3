package norrabex.oe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * Starts the listener (norrabex.oe.OmniListener) as its own process with the example settings
 * and model, as the README does, and talks to it in the line protocol on 127.0.0.1.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 180, unit = TimeUnit.SECONDS)
class OmniListenerTest {

    // The example model's host demohost has its listener on this port.
    private static final int PORT = 2626;

    private static Path work;
    private static Process listener;

    @BeforeAll
    static void startListener() throws Exception {
        Path example = Paths.get("example").toAbsolutePath();
        work = Files.createTempDirectory("listener");
        Files.createDirectories(work.resolve("conf"));
        Files.createDirectories(work.resolve("models"));
        Files.createDirectories(work.resolve("logs"));
        Files.createDirectories(work.resolve("work"));
        Files.copy(example.resolve("conf/cdc_connect.properties"), work.resolve("conf/cdc_connect.properties"));
        for (String f : new String[] {"demo-network.xml", "demo-dataflow.xml"}) {
            Files.copy(example.resolve("models").resolve(f), work.resolve("models").resolve(f));
        }

        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder pb = new ProcessBuilder(java, "-Dhost.name=localhost",
                "-Dconfiguration.file=conf/cdc_connect.properties", "norrabex.oe.OmniListener", "" + PORT);
        // The kernels the listener starts find their classes through the inherited CLASSPATH.
        pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
        pb.directory(work.toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(work.resolve("listener.out").toFile());
        listener = pb.start();

        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", PORT)) {
                break;
            } catch (IOException e) {
                if (!listener.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("listener did not start: " + Files.readString(work.resolve("listener.out")));
                }
                Thread.sleep(250);
            }
        }
    }

    @AfterAll
    static void stopListener() throws Exception {
        if (listener != null && listener.isAlive()) {
            listener.destroyForcibly();
            listener.waitFor(20, TimeUnit.SECONDS);
        }
    }

    /** One client connection speaking the line protocol. */
    static final class Client implements AutoCloseable {
        final Socket socket;
        final BufferedReader in;
        final BufferedWriter out;
        final String hello;

        Client() throws IOException {
            socket = new Socket("127.0.0.1", PORT);
            socket.setSoTimeout(150000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            hello = in.readLine();
        }

        // Sends one request; returns its reply: one line, or the +ROW/-ROW lines and the closing EOM line.
        List<String> send(String request) throws IOException {
            out.write(request);
            out.newLine();
            out.flush();
            List<String> reply = new ArrayList<>();
            String line = in.readLine();
            reply.add(line);
            while (line != null && (line.startsWith("+ROW") || line.startsWith("-ROW"))) {
                line = in.readLine();
                reply.add(line);
            }
            return reply;
        }

        String last(List<String> reply) {
            return reply.get(reply.size() - 1);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    private static String text(List<String> reply) {
        return String.join("\n", reply);
    }

    @Test
    @Order(1)
    void listenerAnswersHelpDisplayStatusAndRefusesUnknown() throws Exception {
        try (Client c = new Client()) {
            assertTrue(c.hello.startsWith("+HELLO " + PORT), c.hello);

            List<String> help = c.send("HELP");
            assertEquals("+EOM", c.last(help), text(help));
            assertTrue(text(help).contains("CONNECT"), text(help));

            List<String> display = c.send("DISPLAY");
            assertEquals("+EOM", c.last(display), text(display));

            List<String> status = c.send("STATUS");
            assertEquals("+EOM", c.last(status), text(status));

            List<String> unknown = c.send("NOSUCHCOMMAND");
            assertTrue(unknown.get(0).startsWith("-UNKNOWN"), text(unknown));
        }
    }

    @Test
    @Order(2)
    void connectStartsKernelThatHandsShakesAndShutsDown() throws Exception {
        try (Client c = new Client()) {
            List<String> started = c.send("CONNECT demo --hl:demohost");
            assertTrue(started.get(0).startsWith("+STARTED norrabex.oe.OmniCore \"demo\""), text(started));

            List<String> state = c.send("KERNELSTATE demo");
            assertTrue(text(state).contains("demo"), text(state));

            List<String> again = c.send("CONNECT demo --hl:demohost");
            assertTrue(again.get(0).startsWith("+CONNECTED"), text(again));

            List<String> shutdown = c.send("SHUTDOWN K demo");
            assertFalse(shutdown.get(0).startsWith("-"), text(shutdown));

            List<String> missing = c.send("CONNECT nosuchmodel --hl:demohost");
            assertTrue(missing.get(0).startsWith("-"), text(missing));
            assertTrue(text(missing).contains("nosuchmodel"), text(missing));
        }
    }

    // Creates the table the database browsing reads, with two rows.
    private static void createTable(String url, String user, String password) throws Exception {
        try (java.sql.Connection conn = java.sql.DriverManager.getConnection(url, user, password);
             java.sql.Statement st = conn.createStatement()) {
            st.execute("drop table if exists listener_test");
            st.execute("create table listener_test (listener_id int primary key, listener_name varchar(20))");
            st.execute("insert into listener_test values (1, 'first'), (2, 'second')");
        }
    }

    @Test
    @Order(3)
    void browsePostgres() throws Exception {
        createTable("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
        try (Client c = new Client()) {
            browseDatabase(c, "LOGONDB PostgreSQL 127.0.0.1 5432 test postgres anypassword", "", "public", "listener_test");
        }
    }

    @Test
    @Order(4)
    void browseMariaDbAndRefuseWrongPassword() throws Exception {
        createTable("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
        try (Client c = new Client()) {
            browseDatabase(c, "LOGONDB MySQL 127.0.0.1 3306 test demo demo", "test", "", "listener_test");

            List<String> refused = c.send("LOGONDB MySQL 127.0.0.1 3306 test demo wrongpassword");
            assertEquals("-EOM", c.last(refused), text(refused));
            assertTrue(text(refused).contains("Access denied"), text(refused));
        }
    }

    @Test
    @Order(5)
    void shutdownStopsListener() throws Exception {
        try (Client c = new Client()) {
            c.send("SHUTDOWN L");
        }
        assertTrue(listener.waitFor(60, TimeUnit.SECONDS), "listener still running after SHUTDOWN L");
    }

    // LOGONDB, ALLOSTMT, LISTSCHEMAS/LISTTABS/LISTCOLS and RUNSQL with FETCH on one database.
    private void browseDatabase(Client c, String logon, String catalog, String schema, String table) throws IOException {
        List<String> logonReply = c.send(logon);
        assertTrue(logonReply.get(0).startsWith("+ROW +OK "), text(logonReply));
        String conn = logonReply.get(0).substring("+ROW +OK ".length()).trim();

        List<String> stmtReply = c.send("ALLOSTMT " + conn);
        assertTrue(stmtReply.get(0).startsWith("+ROW +OK "), text(stmtReply));
        String stmt = stmtReply.get(0).substring("+ROW +OK ".length()).trim();

        List<String> schemas = c.send("LISTSCHEMAS " + conn + " " + stmt);
        assertEquals("+EOM", c.last(schemas), text(schemas));
        List<String> schemaRows = c.send("FETCH " + conn + " " + stmt + " 1000");
        assertTrue(text(schemaRows).contains(schema.isEmpty() ? catalog : schema), text(schemaRows));

        List<String> tables = c.send("LISTTABS " + conn + " " + stmt + " \"" + catalog + "\" \"" + schema + "\" \"" + table + "\"");
        assertEquals("+EOM", c.last(tables), text(tables));
        List<String> tableRows = c.send("FETCH " + conn + " " + stmt + " 1000");
        assertTrue(text(tableRows).contains(table), text(tableRows));

        List<String> cols = c.send("LISTCOLS " + conn + " " + stmt + " \"" + catalog + "\" \"" + schema + "\" \"" + table + "\"");
        assertEquals("+EOM", c.last(cols), text(cols));
        List<String> colRows = c.send("FETCH " + conn + " " + stmt + " 1000");
        assertTrue(text(colRows).contains("listener_name"), text(colRows));

        List<String> run = c.send("RUNSQL " + conn + " " + stmt + " select listener_name from " + (schema.isEmpty() ? catalog : schema) + "." + table + " order by listener_id");
        assertEquals("+EOM", c.last(run), text(run));
        List<String> rows = c.send("FETCH " + conn + " " + stmt + " 10");
        assertTrue(text(rows).contains("first") && text(rows).contains("second"), text(rows));
    }
}
