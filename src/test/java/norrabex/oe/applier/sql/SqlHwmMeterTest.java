/*
 * Writes transactions through SqlHwmMeter into a freshly created trans_hwm table, then checks the
 * rows left behind and what a new meter reads back from them. Each meter gets its own
 * SqlApplyConnection, which is recorded in OPENED so the after-each step closes it. The applier
 * the meter reports to is a proxy that answers false to boolean methods and null to all others.
 * The first test runs the same sequence on MariaDB and on PostgreSQL; the second seeds trans_hwm
 * directly on PostgreSQL and checks only the reading.
 */
package norrabex.oe.applier.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.support.OeComponentIF;

/**
 * The high-water mark the SQL applier keeps in trans_hwm on the target (MariaDB and PostgreSQL):
 * high-water-mark transactions move the mark forward in one row, and a new meter reads it back.
 */
@Timeout(120)
class SqlHwmMeterTest {

    static final String MODEL = "src/test/resources/applier/demo";

    /** The meters' target connections, closed after each test (an open one keeps trans_hwm locked). */
    private static final List<SqlApplyConnection> OPENED = new ArrayList<>();

    @AfterEach
    void removeModel() {
        OmniMetaData.removeInstance(MODEL);
        // The connections are closed after the model instance is removed, and clear empties the
        // static list so a later test does not close them a second time.
        OPENED.forEach(SqlApplyConnection::close);
        OPENED.clear();
    }

    /**
     * Only methods that return boolean or a reference type can be called on this proxy; a method
     * returning any other primitive would fail when unboxing the null.
     */
    private static OeComponentIF applier() {
        return (OeComponentIF) Proxy.newProxyInstance(OeComponentIF.class.getClassLoader(),
                new Class<?>[] {OeComponentIF.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    private static SqlHwmMeter meter(OmniServer tgt, Request request) {
        SqlConnection conn = SqlConnection.createSqlConnection(tgt.getServerName(), tgt.getServerURL(), false, null);
        SqlApplyConnection applyConn = new SqlApplyConnection(conn, tgt.getReplicationUser());
        applyConn.open();
        OPENED.add(applyConn);
        SqlHwmMeter meter = new SqlHwmMeter(tgt, 1, request, true, applier());
        meter.setSqlApplyConnection(applyConn);
        return meter;
    }

    private static List<String> hwmAfterTransactions(OmniMetaData md, int tgtId, String url, String user) throws Exception {
        try (Connection c = DriverManager.getConnection(url, user, "");
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS trans_hwm");
            // tran_id, src_id and req_id form the primary key, so a transaction has at most one
            // row per source and request.
            s.execute("CREATE TABLE trans_hwm (tran_id NUMERIC(20) NOT NULL, src_id INTEGER NOT NULL, req_id INTEGER NOT NULL,"
                    + " applied INTEGER, tstamp VARCHAR(30), tran_seqno INTEGER, PRIMARY KEY (tran_id, src_id, req_id))");
        }
        OmniServer tgt = md.getServer(tgtId);
        Request request = md.getRequest("rep1");
        SqlHwmMeter meter = meter(tgt, request);
        meter.insertTransaction(new Transaction("301", 1, "2026-12-14 10:00:01.000"), 0, true);
        // flush follows every insert, so each transaction reaches the table before the next is
        // inserted; 301 is a plain transaction, while 302 and 303 are marked high-water.
        meter.flush();
        Transaction hwm = new Transaction("302", 1, "2026-12-14 10:00:02.000");
        hwm.setHighWatermark();
        meter.insertTransaction(hwm, 0, true);
        meter.flush();
        Transaction next = new Transaction("303", 1, "2026-12-14 10:00:03.000");
        next.setHighWatermark();
        meter.insertTransaction(next, 0, true);
        meter.flush();
        meter.close();

        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url, user, "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT tran_id, src_id, req_id, applied, tstamp FROM trans_hwm ORDER BY tran_id")) {
            while (rs.next()) {
                rows.add(rs.getLong(1) + "/" + rs.getInt(2) + "/" + rs.getInt(3) + "/" + rs.getInt(4) + "/" + rs.getString(5));
            }
        }
        // A second meter over the same table reads the stored state; element 0 of getTransactions
        // holds the mark, 303 here, and the after-each step closes this meter's connection.
        Object[] state = meter(tgt, request).getTransactions();
        rows.add("hwm=" + ((Transaction) state[0]).getTranId());
        return rows;
    }

    @Test
    void appliedTransactionsMoveTheMarkOnMariaDbAndPostgres() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        // an applied transaction keeps its row (applied 1); each high-water-mark transaction
        // replaces the mark row (applied -1)
        List<String> expected = List.of("301/1/1/1/2026-12-14 10:00:01.000", "303/1/1/-1/2026-12-14 10:00:03.000", "hwm=303");
        // Server 2 is MariaDB and server 3 PostgreSQL; each call drops and recreates trans_hwm on
        // its own database before writing.
        assertEquals(expected, hwmAfterTransactions(md, 2, "jdbc:mariadb://127.0.0.1:3306/test", "root"));
        assertEquals(expected, hwmAfterTransactions(md, 3, "jdbc:postgresql://127.0.0.1:5432/test", "postgres"));
    }

    @Test
    void aLaterHighWaterMarkRowDemotesTheErroredOneWithItsOwnSeqno() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS trans_hwm");
            s.execute("CREATE TABLE trans_hwm (tran_id NUMERIC(20) NOT NULL, src_id INTEGER NOT NULL, req_id INTEGER NOT NULL,"
                    + " applied INTEGER, tstamp VARCHAR(30), tran_seqno INTEGER, PRIMARY KEY (tran_id, src_id, req_id))");
            // an errored high-water-mark row stopped at seqno 7, then a later applied one
            s.execute("INSERT INTO trans_hwm VALUES (401, 1, 1, -2, '2026-12-14 10:00:01.000', 7),"
                    + " (402, 1, 1, -1, '2026-12-14 10:00:02.000', 0)");
        }
        // Nothing is written before getTransactions, so only the reading of the two seeded rows is
        // tested.
        Object[] state = meter(md.getServer(3), md.getRequest("rep1")).getTransactions();
        Transaction hwm = (Transaction) state[0];
        // 402 is taken as the mark over the errored 401. Element 6 of the state holds 7, the
        // tran_seqno of row 401, not the 0 of row 402.
        assertEquals("402", hwm.getTranId());
        assertTrue(hwm.isHighWatermark());
        assertEquals(List.of(7), state[6]);
    }
}
