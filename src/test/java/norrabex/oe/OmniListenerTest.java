/*
 * Drives one listener process, started in @BeforeAll through ListenerProcess and closed in
 * @AfterAll, over its line protocol on 127.0.0.1. The @Order values fix the sequence: order 1
 * checks the plain commands, order 2 starts and stops the demo kernel, the order-4 tests share the
 * running listener, and order 5 waits until no demo kernel runs and then stops the listener with
 * SHUTDOWN L. Database tests expect PostgreSQL on port 5432 and MariaDB on 3306, each with a test
 * database. Two order-4 tests exercise ParallelObjectOutputStream and ParallelObjectInputStream in
 * memory without the listener, and one starts a second listener in a working directory of its own.
 */
package norrabex.oe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import norrabex.oe.ListenerProcess.Client;
import norrabex.pipe.ParallelGZIPOutputStream;
import norrabex.pipe.ParallelObjectInputStream;
import norrabex.pipe.ParallelObjectOutputStream;
import norrabex.security.EncryptionKeys;
import norrabex.util.NetUtil;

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

    private static ListenerProcess listener;

    @BeforeAll
    static void startListener() throws Exception {
        listener = new ListenerProcess();
    }

    @AfterAll
    static void stopListener() throws Exception {
        // Without this check a failed start would add a NullPointerException to the start failure.
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * Joins a reply's lines so a failed assertion shows the whole reply.
     */
    private static String text(List<String> reply) {
        return String.join("\n", reply);
    }

    @Test
    @Order(1)
    void listenerAnswersHelpDisplayStatusAndRefusesUnknown() throws Exception {
        try (Client c = listener.client()) {
            // The greeting read on connecting starts with +HELLO and the listener's own port.
            assertTrue(c.hello.startsWith("+HELLO " + listener.port), c.hello);

            List<String> help = c.send("HELP");
            // A multi-line reply is +ROW lines closed by +EOM; send stops reading at the first
            // line that starts with neither +ROW nor -ROW.
            assertEquals("+EOM", Client.last(help), text(help));
            assertTrue(help.contains("+ROW   KERNELSTATE modelname - to get the state of the kernel for the model"), text(help));

            List<String> display = c.send("DISPLAY");
            assertEquals(List.of("+ROW Current DISPLAY settings: Level = INFO, SQL debug = OFF", "+EOM"), display);

            List<String> status = c.send("STATUS");
            assertEquals("+EOM", Client.last(status), text(status));
            assertTrue(status.contains("+ROW Component name: ListenerThread"), text(status));

            List<String> unknown = c.send("NOSUCHCOMMAND");
            // An unknown command gets a single -UNKNOWN line instead of rows and an EOM line.
            assertTrue(unknown.get(0).startsWith("-UNKNOWN Unrecognized CLiP command"), text(unknown));
        }
    }

    @Test
    @Order(2)
    void connectStartsKernelThatHandsShakesAndShutsDown() throws Exception {
        try (Client c = listener.client()) {
            // The first CONNECT for demo answers +STARTED with the kernel's class and model name;
            // the second one below answers +CONNECTED because the kernel already runs.
            List<String> started = c.send("CONNECT demo --hl:demohost");
            assertTrue(started.get(0).startsWith("+STARTED norrabex.oe.OmniCore \"demo\""), text(started));

            assertEquals(List.of("+ROW RUNNING", "+EOM"), c.send("KERNELSTATE demo"));
            // KERNELSTATE without a model name lists each registered kernel as "name: state".
            assertTrue(c.send("KERNELSTATE").contains("+ROW demo: RUNNING"));

            List<String> again = c.send("CONNECT demo --hl:demohost");
            assertTrue(again.get(0).startsWith("+CONNECTED"), text(again));

            assertEquals(List.of("+ROW +OK", "+EOM"), c.send("SHUTDOWN K demo"));

            // The kernel fails to load the model and its COREFAIL text comes back.
            List<String> failed = c.send("CONNECT nosuchmodel --hl:demohost");
            // A failed start answers with exactly one -ERR line and no EOM line; its text ends
            // with the system's file-not-found message for the missing network model file.
            assertEquals(1, failed.size(), text(failed));
            assertTrue(failed.get(0).startsWith("-ERR Model parse error: nosuchmodel, Model file ")
                    && failed.get(0).endsWith("nosuchmodel-network.xml (No such file or directory) not found"), text(failed));
        }
    }

    // Creates the table the database browsing reads, with two rows.
    private static void createTable(String url, String user, String password) throws Exception {
        // Dropping first lets reruns start from the same two rows.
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
        try (Client c = listener.client()) {
            // LOGONDB is asserted to succeed with any password here, although the direct JDBC
            // connection above uses an empty one.
            String[] h = logon(c, "LOGONDB PostgreSQL 127.0.0.1 5432 test postgres anypassword");

            // Catalog commands answer only +EOM; their rows come afterwards from FETCH on the same
            // statement handle.
            List<String> schemas = c.send("LISTSCHEMAS " + h[0] + " " + h[1] + " \"%\"");
            assertEquals("+EOM", Client.last(schemas), text(schemas));
            assertTrue(fetch(c, h).contains("public"));

            // The quoted arguments are catalog, schema and table pattern, then the table type;
            // fetched rows hold tab-separated column values.
            List<String> tables = c.send("LISTTABS " + h[0] + " " + h[1] + " \"\" \"public\" \"listener_%\" TABLE");
            assertEquals("+EOM", Client.last(tables), text(tables));
            assertTrue(fetch(c, h).contains("\tpublic\tlistener_test\tTABLE"));

            List<String> cols = c.send("LISTCOLS " + h[0] + " " + h[1] + " \"\" \"public\" \"listener_test\"");
            assertEquals("+EOM", Client.last(cols), text(cols));
            String colRows = fetch(c, h);
            // The type codes follow java.sql.Types: 4 is INTEGER and 12 is VARCHAR, and 20 is the
            // declared length of listener_name.
            assertTrue(colRows.contains("\tlistener_id\t4\tint4\t") && colRows.contains("\tlistener_name\t12\tvarchar\t20"), colRows);

            runSql(c, h, "public.listener_test");
        }
    }

    @Test
    @Order(4)
    void browseMariaDbAndRefuseWrongPassword() throws Exception {
        createTable("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
        try (Client c = listener.client()) {
            // Logs on as user demo with password demo, not as the root user the setup used.
            String[] h = logon(c, "LOGONDB MySQL 127.0.0.1 3306 test demo demo");

            // MariaDB has catalogs (databases) and no schemas.
            List<String> schemas = c.send("LISTSCHEMAS " + h[0] + " " + h[1] + " \"%\"");
            assertEquals("+EOM", Client.last(schemas), text(schemas));
            List<String> catalogs = c.send("LISTCATALOGS " + h[0] + " " + h[1]);
            assertEquals("+EOM", Client.last(catalogs), text(catalogs));
            assertTrue(fetch(c, h).contains("test"));

            // Its catalog result sets have NULL-typed columns (TABLE_SCHEM).
            List<String> tables = c.send("LISTTABS " + h[0] + " " + h[1] + " \"test\" \"\" \"listener_%\" TABLE");
            assertEquals("+EOM", Client.last(tables), text(tables));
            // "<NULL>" is how a fetched row shows the NULL schema column between catalog "test"
            // and the table name.
            assertTrue(fetch(c, h).contains("test\t<NULL>\tlistener_test\tTABLE"));

            runSql(c, h, "test.listener_test");

            List<String> refused = c.send("LOGONDB MySQL 127.0.0.1 3306 test demo wrongpassword");
            // A refused logon ends with -EOM and carries the database's own error text.
            assertEquals("-EOM", Client.last(refused), text(refused));
            assertTrue(text(refused).contains("Access denied for user 'demo'"), text(refused));
        }
    }

    @Test
    @Order(4)
    void fetchShowsEmptyLongTextColumnEmpty() throws Exception {
        try (java.sql.Connection conn = java.sql.DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
             java.sql.Statement st = conn.createStatement()) {
            st.execute("drop table if exists listener_longtext");
            st.execute("create table listener_longtext (listener_id int primary key, first_text longtext, second_text longtext)");
            // The second column holds an empty string, not NULL, so its fetched value must stay
            // empty rather than show "<NULL>".
            st.execute("insert into listener_longtext values (1, 'abc', '')");
        }
        try (Client c = listener.client()) {
            String[] h = logon(c, "LOGONDB MySQL 127.0.0.1 3306 test demo demo");
            List<String> run = c.send("RUNSQL " + h[0] + " " + h[1] + " select first_text, second_text from test.listener_longtext");
            assertEquals("+EOM", Client.last(run), text(run));
            // Each column value is followed by a tab, so "abc", then nothing for the empty text,
            // gives "abc\t\t".
            assertEquals(List.of("+ROW abc\t\t", "+EOM"), c.send("FETCH " + h[0] + " " + h[1] + " 10"));
        }
    }

    // LOGONDB and ALLOSTMT: the connection and statement handles.
    private static String[] logon(Client c, String logon) throws IOException {
        // The logon reply is "+ROW +OK " plus the connection handle; the prefix is cut off and the
        // rest trimmed.
        List<String> logonReply = c.send(logon);
        assertTrue(logonReply.get(0).startsWith("+ROW +OK "), text(logonReply));
        String conn = logonReply.get(0).substring("+ROW +OK ".length()).trim();
        // ALLOSTMT on that connection handle returns the statement handle in the same reply form;
        // both are returned as {connection, statement}.
        List<String> stmtReply = c.send("ALLOSTMT " + conn);
        assertTrue(stmtReply.get(0).startsWith("+ROW +OK "), text(stmtReply));
        return new String[] {conn, stmtReply.get(0).substring("+ROW +OK ".length()).trim()};
    }

    // The rows of the statement's result.
    private static String fetch(Client c, String[] h) throws IOException {
        // Up to 100 rows, enough for the small catalogs these tests read.
        List<String> rows = c.send("FETCH " + h[0] + " " + h[1] + " 100");
        assertEquals("+EOM", Client.last(rows), text(rows));
        return text(rows);
    }

    private static void runSql(Client c, String[] h, String table) throws IOException {
        // Ordering by listener_id fixes the rows as first, then second, for the exact list
        // compared below.
        List<String> run = c.send("RUNSQL " + h[0] + " " + h[1] + " select listener_name from " + table + " order by listener_id");
        assertEquals("+EOM", Client.last(run), text(run));
        assertEquals(List.of("+ROW first\t", "+ROW second\t", "+EOM"), c.send("FETCH " + h[0] + " " + h[1] + " 10"));
    }

    @Test
    @Order(4)
    void copyRequestFillsTheTarget() throws Exception {
        // Recreates demo_src with rows (1, 'one') and (2, NULL), an empty demo_tgt and
        // req_syncpoint on both servers.
        ListenerProcess.exampleTables();
        try (Client c = listener.client()) {
            List<String> started = c.send("CONNECT demo --hl:demohost");
            // Either answer is accepted, since another order-4 test may have left the demo kernel
            // running or stopped it.
            assertTrue(started.get(0).startsWith("+STARTED") || started.get(0).startsWith("+CONNECTED"), text(started));
            assertEquals(List.of("+ROW +OK", "+EOM"), c.send("STARTREQUEST copy1"));
            long deadline = System.currentTimeMillis() + 60000;
            List<String> status = c.send("STATUS copy1");
            // Polls every 500 ms for up to 60 s; the last status read is what gets asserted.
            while (!status.get(0).equals("+ROW +COMPLETED") && System.currentTimeMillis() < deadline) {
                Thread.sleep(500);
                status = c.send("STATUS copy1");
            }
            // Shuts the kernel down before the assertion, so it is also stopped when the request
            // never completed.
            c.send("SHUTDOWN K demo");
            assertEquals(List.of("+ROW +COMPLETED", "+EOM"), status);
        }
        List<String> rows = new java.util.ArrayList<>();
        try (java.sql.Connection conn = java.sql.DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
             java.sql.ResultSet rs = conn.createStatement().executeQuery("select id, name from demo_tgt order by id")) {
            while (rs.next()) {
                rows.add(rs.getInt(1) + "|" + rs.getString(2));
            }
        }
        // The NULL name copied to the target comes back from getString as null and is concatenated
        // as "null".
        assertEquals(List.of("1|one", "2|null"), rows);
    }

    @Test
    @Order(4)
    void kernelRefusesAnObjectOfAClassNoSenderSends() throws Exception {
        try (Client c = listener.client()) {
            List<String> started = c.send("CONNECT demo --hl:demohost");
            assertTrue(started.get(0).startsWith("+STARTED") || started.get(0).startsWith("+CONNECTED"), text(started));
            // The kernel's port is the word at index 3 of the reply, after the status, class name
            // and quoted model name.
            int corePort = Integer.parseInt(started.get(0).split(" ")[3]);
            Path log = listener.work.resolve("logs/demo_LOCALHOST.log");
            // One pool of three threads serves both the gzip layer and the object layer of the
            // stream.
            ExecutorService pool = Executors.newFixedThreadPool(3);
            // written the way a Sender writes its packets to the kernel port
            try (Socket s = new Socket("127.0.0.1", corePort);
                 ObjectOutputStream out = new ParallelObjectOutputStream(
                         new ParallelGZIPOutputStream(s.getOutputStream(), 20, pool, 3, true), 10, pool, 3, false)) {
                // A ConcurrentHashMap is the object of a class no sender sends; the kernel is
                // expected to log its rejection as REJECTED.
                out.writeObject(new ConcurrentHashMap<String, String>());
                out.flush();
                long deadline = System.currentTimeMillis() + 30000;
                // Polls the kernel log every 500 ms for up to 30 s while the socket stays open.
                while (!Files.readString(log).contains("REJECTED") && System.currentTimeMillis() < deadline) {
                    Thread.sleep(500);
                }
            } finally {
                pool.shutdownNow();
                // Stops the kernel even when the rejection never showed up in the log.
                c.send("SHUTDOWN K demo");
            }
            assertTrue(Files.readString(log).contains("Receiver error io: filter status: REJECTED"));
        }
    }

    /** Packets written just before the stream is closed, with no flush between, all go out on the stream. */
    @Test
    @Order(4)
    void closingAParallelObjectStreamWritesThePacketsStillQueued() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<String> packets = new ArrayList<>();
        try {
            ObjectOutputStream out = new ParallelObjectOutputStream(bytes, 10, pool, 3, false);
            for (int i = 0; i < 10; i++) {
                // Ten packets of 1 << 20 = 1048576 characters each, written with no flush, so
                // close alone must send them all.
                packets.add(String.valueOf(i).repeat(1 << 20));
                out.writeObject(packets.get(i));
            }
            out.close();
        } finally {
            pool.shutdownNow();
        }
        // read back as the receiving kernel reads its stream; a packet that never went out fails the read
        ExecutorService readers = Executors.newFixedThreadPool(3);
        List<Object> sent = new ArrayList<>();
        try {
            // Reading exactly packets.size() objects fails if any packet never reached the bytes.
            ParallelObjectInputStream in = new ParallelObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()),
                    10, readers, 3, NetUtil.SOCKET_OBJECT_FILTER);
            for (int i = 0; i < packets.size(); i++) {
                sent.add(in.readObject());
            }
            in.close();
        } finally {
            readers.shutdownNow();
        }
        assertEquals(packets, sent);
    }

    /** A read error in the stream under a ParallelObjectInputStream reaches the reader of the next object. */
    @Test
    @Order(4)
    @Timeout(value = 20, unit = TimeUnit.SECONDS)
    void aReadErrorUnderAParallelObjectStreamReachesTheReader() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ParallelObjectOutputStream(bytes, 10, pool, 3, false);
            out.writeObject("packet");
            out.close();
        } finally {
            pool.shutdownNow();
        }
        // the connection breaks after the one packet, as a reset socket does
        InputStream reset = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("Connection reset");
            }
        };
        ExecutorService readers = Executors.newFixedThreadPool(3);
        try {
            ParallelObjectInputStream in = new ParallelObjectInputStream(
                    new SequenceInputStream(new ByteArrayInputStream(bytes.toByteArray()), reset),
                    10, readers, 3, NetUtil.SOCKET_OBJECT_FILTER);
            assertEquals("packet", in.readObject());
            // The first packet still arrives whole; the next read must throw the IOException with
            // its message unchanged, and the 20 s timeout fails the test if it blocks instead.
            assertEquals("Connection reset", assertThrows(IOException.class, in::readObject).getMessage());
            in.close();
        } finally {
            readers.shutdownNow();
        }
    }

    @Test
    @Order(4)
    void generateKeysAnswers() throws Exception {
        try (Client c = listener.client()) {
            // GENERATEKEYS makes a new key pair, and GETPUBLICKEY then returns its public key as
            // base64 X.509 bytes on a +ROW line.
            assertEquals(List.of("+ROW +OK", "+EOM"), c.send("GENERATEKEYS"));
            // a 2048-bit key, and a password encrypted with it logs on
            List<String> key = c.send("GETPUBLICKEY");
            String pub = key.get(0).substring("+ROW ".length()).trim();
            assertEquals(2048, ((RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(pub)))).getModulus().bitLength(), text(key));
            // logon asserts success, so the listener must decrypt a password encrypted with the
            // public key it just returned.
            logon(c, "LOGONDB MySQL 127.0.0.1 3306 test demo " + EncryptionKeys.encryptPassword("demo", pub));
        }
    }

    @Test
    @Order(4)
    void deleteModelAnswersOnce() throws Exception {
        try (Client c = listener.client()) {
            // NEWMODEL takes the model name, then "1" and "LOCAL", the same arguments the locator
            // test passes to setNewModel.
            assertEquals(List.of("+ROW +OK NEWMODEL stored properties.", "+EOM"), c.send("NEWMODEL deltest 1 LOCAL"));
            assertEquals(List.of("+ROW +OK DELETEMODEL model deleted.", "+EOM"), c.send("DELETEMODEL deltest"));
            // After the deletion the list holds no model row, only +OK and the EOM line.
            assertEquals(List.of("+ROW +OK", "+EOM"), c.send("LISTMODELS"));
        }
    }

    @Test
    @Order(4)
    void verifyRemoteFileConnectionAnswersMissingArguments() throws Exception {
        try (Client c = listener.client()) {
            // Only one argument is given where at least three are required; the error text has no
            // space between the command name and "command".
            assertEquals(List.of("-ROW -ERR VERIFYREMOTEFILECONNECTIONcommand error: at least 3 parameters are required.", "-EOM"),
                    c.send("VERIFYREMOTEFILECONNECTION s3"));
        }
    }

    @Test
    @Order(4)
    void listenerGivingUpOnAHeldModelDirectoryLockLeavesTheLock() throws Exception {
        // Another process holds the model directory lock in the listener's working directory, so the
        // listener, which waits 40 s for it, ends without ever holding it.
        Path work = ListenerProcess.workDirectory();
        try {
            // The lock line is owner=expiry with the expiry 120 s ahead, longer than the
            // listener's 40 s wait.
            String held = "12345=" + (System.currentTimeMillis() + 120000);
            Files.writeString(work.resolve("modelDir.lock"), held + System.lineSeparator());
            Process p = ListenerProcess.start(work, ListenerProcess.freePort());
            try {
                // The listener must end on its own after giving up on the lock; destroyForcibly
                // only cleans up when it did not.
                assertTrue(p.waitFor(120, TimeUnit.SECONDS), "listener still running");
            } finally {
                p.destroyForcibly();
            }
            assertTrue(Files.exists(work.resolve("modelDir.lock")), "the other process's lock file is gone");
            // The content is compared as well, so a listener that rewrote the lock file with the
            // same name would also fail.
            assertEquals(held, Files.readString(work.resolve("modelDir.lock")).trim());
        } finally {
            ListenerProcess.delete(work);
        }
    }

    @Test
    @Order(5)
    void shutdownStopsListener() throws Exception {
        try (Client c = listener.client()) {
            // The listener stops only once no kernel is registered any more.
            long deadline = System.currentTimeMillis() + 60000;
            // Polls every 500 ms for up to 60 s, since earlier tests may have left the demo kernel
            // running.
            while (c.send("KERNELSTATE").contains("+ROW demo: RUNNING") && System.currentTimeMillis() < deadline) {
                Thread.sleep(500);
            }
            c.send("SHUTDOWN L");
        }
        // After SHUTDOWN L the process must exit within 60 s; the close in @AfterAll then finds no
        // listener to ask and cleans up the working directory.
        assertTrue(listener.process.waitFor(60, TimeUnit.SECONDS), "listener still running after SHUTDOWN L");
    }
}
