/*
 * Loads three rows of request copy1 into demo_tgt on one target at a time, through a CopyBroker
 * wired to a CopyBrokerLoadAdapter, and reads the table back with plain JDBC. The helper recreates
 * the table with one existing row and builds the target tables and apply mode from the request. It
 * then drives the broker through open, beginTable, one applyRow per row, endTable,
 * completeUnitOfWork and close, and returns each row as "id:name". The test runs the helper
 * against server 3 (PostgreSQL) and server 2 (MariaDB) and expects the same list from both.
 */
package norrabex.oe.applier.load;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.oe.applier.AccessMethodFactory;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.CopyTable;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.statistics.ApplierStatistics;

/**
 * Bulk load of a copy request through the copy broker and its load adapter, as the load access
 * method builds them: PostgreSQL loads with COPY, MariaDB with LOAD DATA through the mysql client.
 */
@Timeout(180)
class CopyBrokerLoadAdapterTest {

    static final String MODEL = "src/test/resources/applier/demo";

    @AfterEach
    void removeModel() {
        // Each test creates the model instance under MODEL, so removing it here lets the next test
        // create it again.
        OmniMetaData.removeInstance(MODEL);
    }

    private static List<String> load(OmniMetaData md, int tgtId, String url, String user) throws Exception {
        try (Connection c = DriverManager.getConnection(url, user, "");
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS demo_tgt");
            s.execute("CREATE TABLE demo_tgt (id INT NOT NULL PRIMARY KEY, name VARCHAR(40))");
            // Row 9 exists before the load, so the result shows whether the load keeps rows it did
            // not write.
            s.execute("INSERT INTO demo_tgt VALUES (9, 'old')");
        }
        Request request = md.getRequest("copy1");
        OmniServer src = md.getServer(1);
        OmniServer tgt = md.getServer(tgtId);
        if (tgt.isPostgres()) {
            tgt.setPostgresAutosave(false);   // as CopyApplyProperties does for the applier
        }
        @SuppressWarnings("unchecked")
        Map<String, TargetTable> tables = (Map<String, TargetTable>) AccessMethodFactory.createTargetTables(src, tgt, request, false);
        CopyApplyMode mode = CopyApplyMode.getCopyApplyMode(((CopyRequest) request).getTargetApplyMode());
        CopyBrokerLoadAdapter adapter = new CopyBrokerLoadAdapter(tgt, request, null, tables, mode);
        CopyBroker broker = new CopyBroker(tgt, request, ErrorMode.getCopyErrorMode(request.getErrorMode()), adapter);

        // Only the first key of the map is used; every row below carries this table name.
        String tableName = tables.keySet().iterator().next();
        UserTable userTable = tables.get(tableName).getUserTable();
        CopyTable copyTable = new CopyTable(userTable, mode, 100, new ApplierStatistics("copy1", "load", 1, tgtId, 20));
        // The broker is opened before any table, endTable follows the last row, and
        // completeUnitOfWork comes before close; the table is read only after close.
        broker.open();
        broker.beginTable(copyTable);
        // Each value is a case the bulk text must carry intact: non-ASCII characters, a null and
        // an embedded comma.
        String[][] values = {{"1", "Grüße"}, {"2", null}, {"3", "three, with a comma"}};
        for (String[] v : values) {
            // The last argument is ttm1 for server 2 and ttm2 for the other target.
            DataRow row = new DataRow(tableName, 0, 1, 2, "copy1", 1, tgtId, tgtId == 2 ? "ttm1" : "ttm2");
            row.setTransactionInfo(new TransactionRow(new Transaction("1", 1, "2026-12-14 10:00:00.000"), 1, null, null, (String) null));
            StringColumnValue id = new StringColumnValue();
            id.setColumnValue(v[0]);
            row.setColumnValue(1, 2, id);
            StringColumnValue name = new StringColumnValue();
            name.setColumnValue(v[1]);
            row.setColumnValue(2, 2, name);
            broker.applyRow(row);
        }
        broker.endTable(copyTable);
        broker.completeUnitOfWork();
        broker.close();

        List<String> found = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url, user, "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT id, name FROM demo_tgt ORDER BY id")) {
            while (rs.next()) {
                // String concatenation turns a null name into "null", which is how row 2 appears
                // in the expected list.
                found.add(rs.getInt(1) + ":" + rs.getString(2));
            }
        }
        return found;
    }

    @Test
    void copyRowsAreBulkLoadedIntoPostgresAndMariaDb() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        // the copy request appends: the row already there stays
        List<String> expected = List.of("1:Grüße", "2:null", "3:three, with a comma", "9:old");
        // Both calls share md, but each drops and recreates demo_tgt on its own server first, so
        // neither result depends on the other.
        assertEquals(expected, load(md, 3, "jdbc:postgresql://127.0.0.1:5432/test", "postgres"));
        assertEquals(expected, load(md, 2, "jdbc:mariadb://127.0.0.1:3306/test", "root"));
    }
}
