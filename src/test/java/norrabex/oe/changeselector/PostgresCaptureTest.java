/*
 * Runs PostgreSQL capture end to end through a listener in its own process. The listener is driven
 * over client connections with text commands, whose replies end in +EOM on success or -EOM on
 * failure. The tests run in @Order sequence, and each builds on the state the one before it left:
 * the metabase from test 1, the registrations and kernel from test 2, the request started in test
 * 3, and the deregistrations and kernel shutdown in test 4. Test 5 drives a change selector inside
 * this JVM, and test 6 removes the metabase. Database state is checked with plain JDBC, and await
 * polls wherever the work finishes asynchronously.
 */
package norrabex.oe.changeselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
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

import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.ListenerProcess;
import norrabex.oe.ListenerProcess.Client;
import norrabex.oe.base.ThreadManager;

/**
 * PostgreSQL capture as a user runs it: a listener (own process, working directory holding the
 * model "captest" and the pgtpl templates) installs the metabase, a kernel registers public.cap_src
 * (publication pub_captest, slot sub_captest), its PostgreSQL change selector turns DML into
 * rp_data/rp_trans rows, replication request rep1 applies them to the MariaDB target (test.cap_tgt),
 * deregistration drops publication and slot, and the metabase is removed.
 * Needs wal_level=logical (.ci/run sets it).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 300, unit = TimeUnit.SECONDS)
class PostgresCaptureTest {

    private static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";
    private static final String MARIADB = "jdbc:mariadb://127.0.0.1:3306/test";
    /**
     * These options are appended to every METABASE command: the admin connection to database test,
     * and cap_meta as the metabase, which the queries below find as a schema.
     */
    private static final String DB = " --jdbctype=PostgreSQL --host=127.0.0.1 --port=5432 --server=test"
            + " --adminuser=postgres --adminpass=x --meta_database=cap_meta";

    private static ListenerProcess listener;

    @BeforeAll
    static void startListener() throws Exception {
        // This clears whatever a previous run left, so test 1 starts from nothing; selecting
        // pg_drop_replication_slot over the matching slots does nothing when the slot is absent.
        // The listener starts only after both databases are prepared.
        sql("drop publication if exists pub_captest",
            "select pg_drop_replication_slot(slot_name) from pg_replication_slots where slot_name = 'sub_captest'",
            "drop schema if exists cap_meta cascade",
            "drop role if exists cap_rp",
            "drop table if exists public.cap_src",
            "drop table if exists public.cap_src2",
            "create table public.cap_src (id int primary key, name varchar(40))",
            "create table public.cap_src2 (id int primary key, name varchar(40))");
        // The MariaDB target's tables, and trans_hwm as the shipped metabase script creates it.
        sqlAt(MARIADB, "root", "drop table if exists test.cap_tgt, test.cap_tgt2, test.trans_hwm",
            "create table test.cap_tgt (id int primary key, name varchar(40))",
            "create table test.cap_tgt2 (id int primary key, name varchar(40))",
            ListenerProcess.targetTableDdl("trans_hwm", "test"));

        // The kernel reads the registration templates from pgtpl in its working directory.
        listener = new ListenerProcess(Paths.get("src/test/resources/captest"), "captest", "pgtpl");
    }

    @AfterAll
    static void stopListener() throws Exception {
        // listener is null if startup threw before it was assigned.
        if (listener != null) {
            listener.close();
        }
        // The slot is dropped only when not active, because dropping an active slot raises an
        // error, which would stop the cleanup before the schema, role and tables go.
        sql("drop publication if exists pub_captest",
            "select pg_drop_replication_slot(slot_name) from pg_replication_slots where slot_name = 'sub_captest' and not active",
            "drop schema if exists cap_meta cascade",
            "drop role if exists cap_rp",
            "drop table if exists public.cap_src",
            "drop table if exists public.cap_src2");
        sqlAt(MARIADB, "root", "drop table if exists test.cap_tgt, test.cap_tgt2");
    }

    private static void sql(String... statements) throws Exception {
        sqlAt(URL, "postgres", statements);
    }

    /**
     * The statements run in order on one connection; the first one that fails throws, and the rest
     * do not run.
     */
    private static void sqlAt(String url, String user, String... statements) throws Exception {
        try (Connection conn = DriverManager.getConnection(url, user, "");
             Statement st = conn.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    // Runs a query; returns its rows, columns joined by '|'.
    private static List<String> query(String q) throws Exception {
        return query(URL, "postgres", q);
    }

    private static List<String> query(String url, String user, String q) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(url, user, "");
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery(q)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= n; i++) {
                    // A SQL NULL is appended as the text "null", which is how null columns appear
                    // in the expected rows.
                    sb.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(sb.toString());
            }
        }
        return rows;
    }

    // Polls the query until it returns the expected rows (or the time is up); returns the last rows.
    private static List<String> await(String q, List<String> expected) throws Exception {
        return await(URL, "postgres", q, expected);
    }

    private static List<String> await(String url, String user, String q, List<String> expected) throws Exception {
        // Polls every 500 ms for at most 90 s. The last rows are returned even on timeout, so the
        // caller's assertEquals shows what was actually there.
        long deadline = System.currentTimeMillis() + 90000;
        List<String> rows = query(url, user, q);
        while (!rows.equals(expected) && System.currentTimeMillis() < deadline) {
            Thread.sleep(500);
            rows = query(url, user, q);
        }
        return rows;
    }

    /** One client connection speaking the line protocol. */


    @Test
    @Order(1)
    void metabaseInstallCreatesTheMetabase() throws Exception {
        try (Client c = listener.client()) {
            String reply = c.text("METABASE INSTALL" + DB + " --repuser=cap_rp --repuserpass=x");
            // A successful install ends with +EOM; the second install below ends with -EOM and an
            // "already exists" text.
            assertTrue(reply.endsWith("+EOM"), reply);
            assertEquals(List.of("58b"), query("select rp_directory from cap_meta.rp_process where rp_process = 'SCHEMA'"));
            assertEquals(List.of("cap_rp"), query("select nspowner::regrole::text from pg_namespace where nspname = 'cap_meta'"));

            String again = c.text("METABASE INSTALL" + DB + " --repuser=cap_rp --repuserpass=x");
            assertTrue(again.endsWith("-EOM") && again.contains("already exists"), again);

            assertTrue(c.text("METABASE VERSION" + DB).contains("58b"));
        }
    }

    @Test
    @Order(2)
    void registeringATableCreatesPublicationAndSlotAndCaptureFillsTheQueues() throws Exception {
        try (Client c = listener.client()) {
            String started = c.text("CONNECT captest --hl:caphost");
            // Either reply is accepted, so the check holds whether CONNECT answers +STARTED or
            // +CONNECTED.
            assertTrue(started.startsWith("+STARTED") || started.startsWith("+CONNECTED"), started);
            // The kernel filled rp_rel from the model.
            assertEquals(List.of("public|cap_src|null", "public|cap_src2|null"),
                    query("select rp_rel_owner, rp_rel_name, rp_registered from cap_meta.rp_rel order by rp_rel_name"));

            String reply = c.text("REGISTERTABLE rep1 pgsrc public.cap_src");
            assertFalse(reply.contains("-ERR"), reply);
            assertEquals(List.of("pub_captest|public|cap_src"), await("select pubname, schemaname, tablename"
                    + " from pg_publication_tables where pubname = 'pub_captest'", List.of("pub_captest|public|cap_src")));
            // A second table joins the existing publication.
            reply = c.text("REGISTERTABLE rep1 pgsrc public.cap_src2");
            assertFalse(reply.contains("-ERR"), reply);
        }
        List<String> published = List.of("pub_captest|public|cap_src", "pub_captest|public|cap_src2");
        assertEquals(published, await("select pubname, schemaname, tablename from pg_publication_tables"
                + " where pubname = 'pub_captest' order by tablename", published));
        assertEquals(List.of("sub_captest|pgoutput"),
                query("select slot_name, plugin from pg_replication_slots where slot_name = 'sub_captest'"));
        // relreplident 'f' is REPLICA IDENTITY FULL on both tables, which is why the update and
        // delete rows below carry every old column value, name included.
        assertEquals(List.of("f", "f"), query("select relreplident from pg_class where oid in ('public.cap_src'::regclass, 'public.cap_src2'::regclass)"));

        // The change selector takes the pending registration and opens the stream.
        assertEquals(List.of("t"), await("select active from pg_replication_slots where slot_name = 'sub_captest'", List.of("t")));

        // Each sql call commits on its own connection, so these four calls are four source
        // transactions, the first of them with two rows.
        sql("insert into public.cap_src values (1, 'one'), (2, null)");
        sql("update public.cap_src set name = 'two' where id = 2");
        sql("delete from public.cap_src where id = 1");
        sql("insert into public.cap_src2 values (7, 'seven')");

        // Each transaction ends with a C row whose schema and table print as empty, not as "null",
        // so they are stored as empty strings. The update's old image has a null name, the value
        // the insert wrote.
        List<String> expected = List.of(
                "I|public|cap_src|null|[{\"name\":\"id\",\"type\":23,\"value\":\"1\"},{\"name\":\"name\",\"type\":1043,\"value\":\"one\"}]",
                "I|public|cap_src|null|[{\"name\":\"id\",\"type\":23,\"value\":\"2\"},{\"name\":\"name\",\"type\":1043,\"value\":null}]",
                "C|||null|null",
                "U|public|cap_src|[{\"name\":\"id\",\"type\":23,\"value\":\"2\"},{\"name\":\"name\",\"type\":1043,\"value\":null}]"
                        + "|[{\"name\":\"id\",\"type\":23,\"value\":\"2\"},{\"name\":\"name\",\"type\":1043,\"value\":\"two\"}]",
                "C|||null|null",
                "D|public|cap_src|[{\"name\":\"id\",\"type\":23,\"value\":\"1\"},{\"name\":\"name\",\"type\":1043,\"value\":\"one\"}]|null",
                "C|||null|null",
                "I|public|cap_src2|null|[{\"name\":\"id\",\"type\":23,\"value\":\"7\"},{\"name\":\"name\",\"type\":1043,\"value\":\"seven\"}]",
                "C|||null|null");
        assertEquals(expected, await("select operation, src_schema, src_table, old_values, new_values from cap_meta.rp_data"
                + " where request_id = 1 order by rp_seq", expected));
        // One rp_trans row per source transaction, counting its changed rows.
        assertEquals(List.of("1|2", "1|1", "1|1", "1|1"),
                query("select rp_request_id, rp_num_recs from cap_meta.rp_trans order by rp_commit_tstamp, rp_m_tran_id"));


        // The replication queue handler counts and deletes the captured queue of the request.
        try (Client c = listener.client()) {
            c.text("CONNECT captest --hl:caphost");
            String stat = c.text("QUEUESTAT --request=rep1");
            // The five pending rows are the change rows I, I, U, D and I, without the four C rows;
            // the four transactions match the four rp_trans rows.
            assertTrue(stat.contains("Pending rows: 5, txns: 4"), stat);
            String del = c.text("QUEUEDEL --request=rep1");
            assertFalse(del.contains("-ERR"), del);
        }
        assertEquals(List.of("0|0"), await("select (select count(*) from cap_meta.rp_data), (select count(*) from cap_meta.rp_trans)",
                List.of("0|0")));

        // An update that changes nothing is skipped alone; the insert after it in its transaction is captured.
        sql("begin", "update public.cap_src set name = name where id = 2", "insert into public.cap_src values (3, 'three')", "commit");
        // begin and commit run as separate statements on the one connection that sqlAt opens, so
        // the update and the insert form one source transaction.
        List<String> kept = List.of("I|cap_src", "C|");
        assertEquals(kept, await("select operation, src_table from cap_meta.rp_data order by rp_seq", kept));
        try (Client c = listener.client()) {
            c.text("CONNECT captest --hl:caphost");
            // The queue is emptied again, so that when rep1 starts in the next test, only the rows
            // inserted there are queued.
            assertFalse(c.text("QUEUEDEL --request=rep1").contains("-ERR"));
        }
    }

    @Test
    @Order(3)
    void replicationRequestAppliesInsertUpdateDeleteAtMariaDb() throws Exception {
        try (Client c = listener.client()) {
            c.text("CONNECT captest --hl:caphost");
            // The whole STARTREQUEST reply is compared, not just its ending.
            assertEquals("+ROW +OK\n+EOM", c.text("STARTREQUEST rep1"));
            sql("insert into public.cap_src values (11, 'eleven'), (12, 'twelve')");
            String q = "select id, name from test.cap_tgt order by id";
            // Inserts reach MariaDB asynchronously, through capture and then apply, so the target
            // is polled.
            assertEquals(List.of("11|eleven", "12|twelve"), await(MARIADB, "root", q, List.of("11|eleven", "12|twelve")));
            sql("update public.cap_src set name = 'TWELVE' where id = 12");
            sql("delete from public.cap_src where id = 11");
            assertEquals(List.of("12|TWELVE"), await(MARIADB, "root", q, List.of("12|TWELVE")));
            // Deregistration (next) waits for the request to stop.
            c.text("STOPREQUEST rep1");
            // Waits up to 60 s for STATUS to stop answering +ROW +ACTIVE; the loop ends at the
            // deadline without failing.
            long deadline = System.currentTimeMillis() + 60000;
            while (c.text("STATUS rep1").startsWith("+ROW +ACTIVE") && System.currentTimeMillis() < deadline) {
                Thread.sleep(500);
            }
        }
    }

    @Test
    @Order(4)
    void deregisteringTheLastTableDropsPublicationAndSlot() throws Exception {
        try (Client c = listener.client()) {
            c.text("CONNECT captest --hl:caphost");
            // One of two tables leaves the publication; publication and slot stay.
            String reply = c.text("DEREGISTERTABLE rep1 pgsrc public.cap_src2");
            assertFalse(reply.contains("-ERR"), reply);
            // Membership of the publication is polled, while the slot is checked only once.
            assertEquals(List.of("cap_src"), await("select tablename from pg_publication_tables where pubname = 'pub_captest'",
                    List.of("cap_src")));
            assertEquals(List.of("sub_captest"), query("select slot_name from pg_replication_slots where slot_name = 'sub_captest'"));

            reply = c.text("DEREGISTERTABLE rep1 pgsrc public.cap_src");
            assertFalse(reply.contains("-ERR"), reply);
        }
        // Dropping the last table removes both the publication and the slot; both are polled after
        // the client closes.
        assertEquals(List.of(), await("select pubname from pg_publication where pubname = 'pub_captest'", List.of()));
        assertEquals(List.of(), await("select slot_name from pg_replication_slots where slot_name = 'sub_captest'", List.of()));
        // The change selector finishes the pending deregistration.
        assertEquals(List.of("null", "null"), await("select rp_registered from cap_meta.rp_rel", List.of("null", "null")));

        try (Client c = listener.client()) {
            // Stops the captest kernel before test 5 runs its own change selector in this JVM.
            c.text("SHUTDOWN K captest");
        }
    }

    @Test
    @Order(5)
    void changeSelectorAnswersStartStatusAndStop() throws Exception {
        String model = "src/test/resources/captest/captest";
        // This loads the model inside this process, apart from the listener's.
        // ThreadManager.createInstance has to come before the requestShutdownAll call below, which
        // goes through its instance.
        OmniMetaData.createInstance(model, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "",
                new File("example"));
        ThreadManager.createInstance();
        OmniServer server = MetaDataCollection.getInstance(model).getServerFromLabel("pgsrc");
        // The factory returns the manager for the server labelled pgsrc, and the first assertion
        // checks that it is the PostgreSQL manager.
        ChangeSelectorManager manager = CsManagerFactory.getCsManager(server);
        try {
            assertTrue(manager instanceof PostgresCsManager, String.valueOf(manager));
            assertEquals("INACTIVE", manager.processRequest(null, new ChangeSelectorMessage("test", ChangeSelectorMessage.CS_STATUS)).getResponse());

            ChangeSelectorMessage start = manager.processRequest(null, new ChangeSelectorMessage("test", ChangeSelectorMessage.CS_START));
            assertEquals("+OK", start.getResponse());
            PostgresChangeSelector cs = ((PostgresCsManager) manager).getChangeSelector();
            assertTrue(cs != null && !cs.isStopped());
            assertEquals("ACTIVE", manager.processRequest(null, new ChangeSelectorMessage("test", ChangeSelectorMessage.CS_STATUS)).getResponse());

            // A second start keeps the running change selector.
            manager.processRequest(null, new ChangeSelectorMessage("test", ChangeSelectorMessage.CS_START));
            assertSame(cs, ((PostgresCsManager) manager).getChangeSelector());

            // STOP answers +OK, yet the test still shuts down through ThreadManager and waits up
            // to 60000 ms on the change selector itself before expecting INACTIVE.
            assertEquals("+OK", manager.processRequest(null, new ChangeSelectorMessage("test", ChangeSelectorMessage.CS_STOP)).getResponse());

            // Shut down as the kernel does; the stopped change selector deregisters from its manager.
            ThreadManager.getInstance().requestShutdownAll();
            assertTrue(cs.waitTillStopped(60000));
            assertEquals("INACTIVE", manager.processRequest(null, new ChangeSelectorMessage("test", ChangeSelectorMessage.CS_STATUS)).getResponse());
        } finally {
            // In finally, so the manager and the model instance are removed even when an assertion
            // fails.
            CsManagerFactory.deleteCsManager(server);
            OmniMetaData.removeInstance(model);
        }
    }

    @Test
    @Order(6)
    void metabaseRemoveDropsTheMetabase() throws Exception {
        try (Client c = listener.client()) {
            String reply = c.text("METABASE REMOVE" + DB);
            assertTrue(reply.endsWith("+EOM"), reply);
            assertEquals(List.of(), query("select nspname from pg_namespace where nspname = 'cap_meta'"));

            String again = c.text("METABASE REMOVE" + DB);
            // A second remove reports "is not installed" instead of succeeding.
            assertTrue(again.contains("is not installed"), again);
        }
    }
}
