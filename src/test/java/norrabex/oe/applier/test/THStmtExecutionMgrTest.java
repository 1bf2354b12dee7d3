/*
 * Drives the SQL applier against live MariaDB and PostgreSQL databases on localhost, then reads
 * the target tables back with plain JDBC. Rows are built in memory by the row, copyRow and value
 * helpers. They are fed through THStmtExecutionMgr, through a CopyBroker opened by openCopyBroker,
 * or through the input pipe of a started ChangeApplier. Every test that touches a database first
 * drops and recreates demo_tgt, so its outcome depends only on the rows it feeds. One test reads a
 * temporary row file instead and needs no database.
 */
package norrabex.oe.applier.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.data.TransSequenceRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.ChangeApplier;
import norrabex.oe.ListenerProcess;
import norrabex.oe.base.State;
import norrabex.oe.applier.AccessMethodFactory;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.CopyTable;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.applier.sql.CopyBrokerSqlAdapter;
import norrabex.oe.applier.sql.SqlTargetTable;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.test.TextRowSource;
import norrabex.pipe.RowWriter;
import norrabex.pipe.test.RowSourceIF;

/**
 * SQL apply through the statement execution manager's test driver: a replication request of the model in
 * src/test/resources/applier (the example model with a distribution key and a second, PostgreSQL,
 * target) applies inserts, an update and a delete to its MariaDB and PostgreSQL target tables.
 * MariaDB must run with ANSI_QUOTES (set by .ci/run): the applier quotes names with '"'.
 */
@Timeout(180)
class THStmtExecutionMgrTest {

    /**
     * Model directory that each test loads with OmniMetaData.createInstance, and the key under
     * which removeModel drops it.
     */
    static final String MODEL = "src/test/resources/applier/demo";
    /**
     * applyAndRead pairs MARIA with server 2 and PG with server 3; the copy and applier tests use
     * PG only.
     */
    static final String MARIA = "jdbc:mariadb://127.0.0.1:3306/test";
    static final String PG = "jdbc:postgresql://127.0.0.1:5432/test";

    @AfterEach
    void removeModel() {
        OmniMetaData.removeInstance(MODEL);
    }

    /** Rows handed out in order, the way TextRowSource hands out the rows of its file. */
    static class ListRowSource implements RowSourceIF {
        private final List<Row> m_rows;
        /**
         * Only initialize sets this iterator, so getNextRow needs initialize to have run first.
         */
        private Iterator<Row> m_it;
        private Row m_last;

        ListRowSource(List<Row> rows) { m_rows = rows; }
        /**
         * Each call starts again from the first row, which is also how reinitialize replays the
         * list.
         */
        public boolean initialize() { m_it = m_rows.iterator(); return true; }
        public boolean reinitialize() { return initialize(); }
        /**
         * Returns null once every row has been handed out.
         */
        public Row getNextRow() { m_last = m_it.hasNext() ? m_it.next() : null; return m_last; }
        public Row getLastRow() { return null; }
        /**
         * Channel settings and close have no effect here: every row in the list is handed out.
         */
        public void enableChannel(String s) { }
        public void enableChannels(String[] s) { }
        public void enableAllChannels() { }
        public void disableChannel(String s) { }
        public void disableChannels(String[] s) { }
        public void disableAllChannels() { }
        public void close() { }
    }

    /**
     * Builds one change row for target server tgt: 2 is the MariaDB table test.demo_tgt and 3 the
     * PostgreSQL table public.demo_tgt. The results of applyAndRead show that op 1 inserts, 2
     * updates and 3 deletes. An op 4 row carries no table and no column values, and it follows the
     * changes of a transaction.
     */
    private static DataRow row(int tgt, int op, String tranId, Integer id, String oldName, String newName) {
        DataRow row = new DataRow(op == 4 ? null : table(tgt), 1, op, op == 4 ? 0 : 2, "rep1", 1, tgt,
                op == 4 ? null : (tgt == 2 ? "ttm1" : "ttm2"));
        row.setTransactionInfo(new TransactionRow(new Transaction(tranId, 1, "2026-12-14 10:00:00.000"), 1, null,
                null, (String) null));
        // Column version 1 holds the old id and name that an update or delete matches; for op 3
        // with id 3 this is (3, three).
        if (op == 2 || op == 3) {
            row.setColumnValue(1, 1, value(String.valueOf(id)));
            row.setColumnValue(2, 1, value(oldName));
        }
        // Version 2 holds the new values that an insert or update writes, so an update fills both
        // versions; op 2 for id 2 carries two in version 1 and TWO in version 2.
        if (op == 1 || op == 2) {
            row.setColumnValue(1, 2, value(String.valueOf(id)));
            row.setColumnValue(2, 2, value(newName));
        }
        return row;
    }

    private static StringColumnValue value(String s) {
        StringColumnValue v = new StringColumnValue();
        v.setColumnValue(s);
        return v;
    }

    private static String table(int tgt) {
        return tgt == 2 ? "test.demo_tgt" : "public.demo_tgt";
    }

    /**
     * Recreates an empty demo_tgt, applies two transactions through THStmtExecutionMgr and returns
     * the rows as id:name in id order. Trace: transaction 101 inserts 1:one, 2:two and 3:three,
     * then 102 updates 2 to TWO and deletes 3, which leaves [1:one, 2:TWO].
     */
    private static List<String> applyAndRead(OmniMetaData md, int tgt, String url, String user) throws Exception {
        try (Connection c = DriverManager.getConnection(url, user, "");
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS demo_tgt");
            s.execute("CREATE TABLE demo_tgt (id INT NOT NULL PRIMARY KEY, name VARCHAR(40))");
        }
        List<Row> rows = new ArrayList<>();
        rows.add(row(tgt, 1, "101", 1, null, "one"));
        rows.add(row(tgt, 1, "101", 2, null, "two"));
        rows.add(row(tgt, 1, "101", 3, null, "three"));
        rows.add(row(tgt, 4, "101", null, null, null));
        rows.add(row(tgt, 2, "102", 2, "two", "TWO"));
        rows.add(row(tgt, 3, "102", 3, "three", null));
        rows.add(row(tgt, 4, "102", null, null, null));
        // End-of-file and end-of-request rows close the stream after the second transaction.
        rows.add(new EOFRow(1, table(tgt), "rep1", 1, tgt));
        rows.add(new EndRequestRow("rep1", 1, tgt, "1234567890"));
        ListRowSource source = new ListRowSource(rows);
        // This call must come before THRun reads rows, because getNextRow relies on the iterator
        // it sets.
        source.initialize();

        new THStmtExecutionMgr(MODEL, md, source, md.getServer(tgt), 0).THRun();

        List<String> found = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url, user, "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT id, name FROM demo_tgt ORDER BY id")) {
            while (rs.next()) {
                found.add(rs.getInt(1) + ":" + rs.getString(2));
            }
        }
        return found;
    }

    /** Transaction sequence lines of a row file, as TextRowTarget writes them, give their rows. */
    @Test
    void aRowFileGivesItsTransactionSequenceRows() throws Exception {
        Path file = Files.createTempFile("rows", ".in");
        // Only the two Q lines are checked: "Q 17, 1" reads as sequence 17 with isTrueHWM true,
        // and "Q 18", which has no second field, as sequence 18 with isTrueHWM false.
        Files.writeString(file, "H 'rep1', 1, 2, ch, 101, null, 'ttm1', 'test.demo_tgt', 2\nQ 17, 1\nQ 18\n");
        TextRowSource source = TextRowSource.getInstance(file.toString());
        try {
            source.initialize();
            // The first getNextRow already returns the Q 17 row, so the H line does not come back
            // as a row of its own.
            TransSequenceRow row = (TransSequenceRow) source.getNextRow();
            assertEquals(17, row.getTransSequence());
            assertTrue(row.isTrueHWM());
            row = (TransSequenceRow) source.getNextRow();
            assertEquals(18, row.getTransSequence());
            assertFalse(row.isTrueHWM());
        } finally {
            // Closing and deleting in finally keeps the temporary file from outliving a failed
            // assertion.
            source.close();
            Files.delete(file);
        }
    }

    /** The copy broker of request copy1 on the PostgreSQL target, opened, and the table it copies. */
    private CopyBroker broker;
    /**
     * Only openCopyBroker sets copyTable and tableName, and copyRow reads tableName, so
     * openCopyBroker must run first.
     */
    private CopyTable copyTable;
    private String tableName;

    /**
     * Recreates demo_tgt on PostgreSQL from ddl and builds the SQL target tables of request copy1
     * from server 1 to server 3. It then wraps them in a CopyBroker with the given apply and error
     * modes; open comes last, once every part it uses exists.
     */
    private void openCopyBroker(OmniMetaData md, String ddl, CopyApplyMode mode, ErrorMode errorMode) throws Exception {
        try (Connection c = DriverManager.getConnection(PG, "postgres", "");
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS demo_tgt");
            s.execute(ddl);
        }
        Request request = md.getRequest("copy1");
        OmniServer tgt = md.getServer(3);
        tgt.setPostgresAutosave(false);   // as CopyApplyProperties does for the applier
        @SuppressWarnings("unchecked")
        Map<String, SqlTargetTable> tables = (Map<String, SqlTargetTable>) AccessMethodFactory.createTargetTables(md.getServer(1), tgt, request, true);
        // The adapter gets a dynamic proxy that answers every boolean method with false and every
        // other method with null.
        OeComponentIF applier = (OeComponentIF) Proxy.newProxyInstance(OeComponentIF.class.getClassLoader(),
                new Class<?>[] {OeComponentIF.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        broker = new CopyBroker(tgt, request, errorMode, new CopyBrokerSqlAdapter(tgt, request, applier, tables, mode));
        // The first key of the map becomes the copied table, and copyRow stamps this name on each
        // row it builds.
        tableName = tables.keySet().iterator().next();
        copyTable = new CopyTable(tables.get(tableName).getUserTable(), mode, 100, new ApplierStatistics("copy1", "sql", 1, 3, 20));
        broker.open();
    }

    /**
     * Builds an insert (op 1) for copy1 on server 3 that carries only the version-2 values id and
     * name; name may be null.
     */
    private DataRow copyRow(String id, String name) {
        DataRow row = new DataRow(tableName, 0, 1, 2, "copy1", 1, 3, "ttm2");
        row.setTransactionInfo(new TransactionRow(new Transaction("1", 1, "2026-12-14 10:00:00.000"), 1, null, null, (String) null));
        row.setColumnValue(1, 2, value(id));
        row.setColumnValue(2, 2, value(name));
        return row;
    }

    /**
     * A copy through the SQL access method to the PostgreSQL target: prepared statements bound as the
     * shipped driver settings (PostgreSQL.properties) say, so the integer key is bound as an integer.
     */
    @Test
    void copyBindsTypedValuesOnThePostgresTarget() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        Request request = md.getRequest("copy1");
        openCopyBroker(md, "CREATE TABLE demo_tgt (id INT NOT NULL PRIMARY KEY, name VARCHAR(40))",
                CopyApplyMode.getCopyApplyMode(((CopyRequest) request).getTargetApplyMode()),
                ErrorMode.getCopyErrorMode(request.getErrorMode()));
        broker.beginTable(copyTable);
        // The values cover a comma inside text, a NULL name and non-ASCII letters, and each must
        // come back unchanged.
        String[][] values = {{"1", "one, with a comma"}, {"2", null}, {"3", "Grüße"}};
        for (String[] v : values) {
            broker.applyRow(copyRow(v[0], v[1]));
        }
        // After the last row come endTable, completeUnitOfWork and close, in that order, and the
        // read below expects all three rows committed.
        broker.endTable(copyTable);
        broker.completeUnitOfWork();
        broker.close();

        List<String> found = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(PG, "postgres", "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT id, name FROM demo_tgt ORDER BY id")) {
            while (rs.next()) {
                // For a NULL name getString returns null, which concatenates as the text null;
                // hence the expected 2:null.
                found.add(rs.getInt(1) + ":" + rs.getString(2));
            }
        }
        assertEquals(List.of("1:one, with a comma", "2:null", "3:Grüße"), found);
    }

    @Test
    void insertsUpdateAndDeleteReachTheMariaDbAndPostgresTargets() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        // The same model instance serves both targets, and each call recreates its own table, so
        // both must end as [1:one, 2:TWO].
        assertEquals(List.of("1:one", "2:TWO"), applyAndRead(md, 2, MARIA, "root"));
        assertEquals(List.of("1:one", "2:TWO"), applyAndRead(md, 3, PG, "postgres"));
    }

    /**
     * An append-only copy to PostgreSQL inserts with ON CONFLICT DO NOTHING; a failure that is not a
     * duplicate key (no name for a NOT NULL column) stops the copy instead of being skipped.
     */
    @Test
    void appendOnlyCopyOnThePostgresTargetReportsAFailureThatIsNoDuplicateKey() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        openCopyBroker(md, "CREATE TABLE demo_tgt (id INT NOT NULL PRIMARY KEY, name VARCHAR(40) NOT NULL)",
                CopyApplyMode.getCopyApplyMode(1),   // request code 1: append only
                ErrorMode.getCopyErrorMode(0));       // 0: shut down on error
        try {
            // The whole sequence sits inside the lambda, so the exception may come from applyRow,
            // endTable or completeUnitOfWork; the null name breaks the NOT NULL column of the DDL
            // above.
            assertThrows(ApplyInterruptionException.class, () -> {
                broker.beginTable(copyTable);
                broker.applyRow(copyRow("1", null));
                broker.endTable(copyTable);
                broker.completeUnitOfWork();
            });
        } finally {
            // The broker is closed in finally, so it is closed even when the expected exception
            // never comes.
            broker.close();
        }
    }

    /** The applier of request rep1 for target tgt, bundling (rep1: maxTransactionBundled="1"), fed rows until it stops. */
    private static ChangeApplier runBundlingApplier(OmniMetaData md, int tgt, Row... rows) throws Exception {
        // Starts a ChangeApplier for rep1 from server 1 to target tgt, then writes a ResyncRow,
        // the given rows and an EndRequestRow into its input pipe, in that order.
        ChangeApplier applier = new ChangeApplier(1, "rep1", md.getServer(1), md.getServer(tgt), "s1", true);
        applier.start();
        RowWriter writer = applier.getInputPipe().getRowWriter();
        writer.writeRow(new ResyncRow("rep1", 1, 1, "s1"));
        List<Row> all = new ArrayList<>(List.of(rows));
        all.add(new EndRequestRow("rep1", 1, "s1"));
        for (Row row : all) {
            while (!writer.writeRow(row)) {   // the pipe is full: wait, as the transaction bundler does
                writer.waitTillReady(0L);
            }
        }
        // Polls every 100 ms, for up to 60 seconds, for either stopped state; on timeout the
        // assertion below fails with whatever state the applier is still in.
        long end = System.currentTimeMillis() + 60000;
        while (!applier.getState().equals(State.STATE_STOPPED_NORMAL) && !applier.getState().equals(State.STATE_STOPPED_ERROR)
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // A stop with an error also ends the wait, so this assertion is what fails such a run.
        assertEquals(State.STATE_STOPPED_NORMAL, applier.getState());
        return applier;
    }

    /**
     * Recreates demo_tgt and trans_hwm on PostgreSQL only, taking the DDL for trans_hwm from
     * ListenerProcess.targetTableDdl for schema public.
     */
    private static void createTargetTables() throws Exception {
        try (Connection c = DriverManager.getConnection(PG, "postgres", "");
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS demo_tgt");
            s.execute("CREATE TABLE demo_tgt (id INT NOT NULL PRIMARY KEY, name VARCHAR(40))");
            s.execute("DROP TABLE IF EXISTS trans_hwm");
            s.execute(ListenerProcess.targetTableDdl("trans_hwm", "public"));
        }
    }

    /** Two inserts of a bundle and the source's rollback of their transaction: the applied-row count is back where it began. */
    @Test
    void aRolledBackBundleTakesItsAppliedRowsOutOfTheCountOnce() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        createTargetTables();
        // The rollback row has no table and shares transaction id 101 with the two inserts before
        // it, so the applied-row count must end at exactly 0.
        DataRow rollback = new DataRow(null, 1, DataRow.ROWOP_ROLLBACK, 0, "rep1", 1, 3, null);
        rollback.setTransactionInfo(new TransactionRow(new Transaction("101", 1, "2026-12-14 10:00:00.000"), 1, null, null, (String) null));
        ChangeApplier applier = runBundlingApplier(md, 3, row(3, 1, "101", 1, null, "one"), row(3, 1, "101", 2, null, "two"), rollback);
        assertEquals(0, applier.getApplierStatistics().getRowsApplied());
    }

    /**
     * A bundle of one transaction of 5001 inserts, more than the bundle's row cache holds, whose last
     * insert fails once with a serialization failure (a retryable error; here raised by a trigger on
     * the target table): the applier rolls the bundle back and waits for a resync instead of
     * replaying the cache that no longer holds the first row, and ends normally at the end of the request.
     */
    @Test
    void aRetryableErrorInABundleLargerThanItsCacheWaitsForAResync() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        createTargetTables();
        try (Connection c = DriverManager.getConnection(PG, "postgres", "");
             Statement s = c.createStatement()) {
            s.execute("DROP SEQUENCE IF EXISTS demo_tgt_fail");
            s.execute("CREATE SEQUENCE demo_tgt_fail");
            // nextval returns 1 only on its first call after the sequence is created, so the
            // trigger raises the serialization failure at most once and a later insert of id 5001
            // passes.
            s.execute("CREATE OR REPLACE FUNCTION demo_tgt_fail() RETURNS trigger AS $$ BEGIN"
                    + " IF NEW.id = 5001 AND nextval('demo_tgt_fail') = 1 THEN"
                    + " RAISE EXCEPTION 'could not serialize access' USING ERRCODE = 'serialization_failure'; END IF;"
                    + " RETURN NEW; END $$ LANGUAGE plpgsql");
            s.execute("CREATE TRIGGER demo_tgt_fail BEFORE INSERT ON demo_tgt FOR EACH ROW EXECUTE FUNCTION demo_tgt_fail()");
        }
        try {
            List<Row> rows = new ArrayList<>();
            // Ids 1 to 5001 all belong to transaction 101, and the last of them is the insert the
            // trigger fails.
            for (int id = 1; id <= 5001; id++) {
                rows.add(row(3, 1, "101", id, null, "n" + id));
            }
            rows.add(row(3, 4, "101", null, null, null));
            // The bundled commit shares the transaction info of the first insert, so it closes
            // transaction 101.
            DataRow bundled = new DataRow(null, 1, DataRow.ROWOP_BUNDLED_COMMIT, 0, "rep1", 1, 3, null);
            bundled.setTransactionInfo(((DataRow) rows.get(0)).getTransactionInfo());
            rows.add(bundled);
            runBundlingApplier(md, 3, rows.toArray(new Row[0]));
            try (Connection c = DriverManager.getConnection(PG, "postgres", "");
                 Statement s = c.createStatement();
                 ResultSet rs = s.executeQuery("SELECT count(*) FROM demo_tgt")) {
                rs.next();
                assertEquals(0, rs.getInt(1));   // rolled back, to come again after the resync
            }
        } finally {
            // Dropping the table first also drops its trigger, so the function the trigger calls
            // can be dropped next; this cleanup runs even when the test fails.
            try (Connection c = DriverManager.getConnection(PG, "postgres", "");
                 Statement s = c.createStatement()) {
                s.execute("DROP TABLE demo_tgt");
                s.execute("DROP FUNCTION demo_tgt_fail()");
                s.execute("DROP SEQUENCE demo_tgt_fail");
            }
        }
    }
}
