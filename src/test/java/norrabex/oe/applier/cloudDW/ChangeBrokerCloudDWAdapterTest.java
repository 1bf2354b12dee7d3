/*
 * Drives the cloud-warehouse adapter through a ChangeBroker with a do-nothing applier and checks
 * the records it stages into a temporary working directory. applyTwoInserts builds the metadata,
 * broker and transaction and applies two rows, which are left pending. commitAndReadStaged then
 * ends the transaction, completes the unit of work, closes the broker and reads the staged file.
 * The broker, transaction and table are shared through fields, so each test must call the two
 * helpers in that order. The metadata instance and the working-directory property are reset after
 * every test.
 */
package norrabex.oe.applier.cloudDW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.applier.AccessMethodFactory;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.ChangeTransaction;
import norrabex.oe.applier.base.ErrorMode;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.OeComponentIF;

/**
 * The cloud-warehouse (Snowflake) path up to the connector stand-in: a replication request's
 * changes go through the change broker and the cloud adapter, are batched as connector records and
 * handed to the connector's output channel, which stages them in the working directory.
 */
@Timeout(120)
class ChangeBrokerCloudDWAdapterTest {

    /**
     * The metadata instance is registered under this path, and cleanUp removes it so that the next
     * test can create it again.
     */
    static final String MODEL = "src/test/resources/applier/demo";

    @AfterEach
    void cleanUp() {
        OmniMetaData.removeInstance(MODEL);
        System.clearProperty("connect.cdc.working.dir");
    }

    /**
     * Every call on the proxy returns Boolean.FALSE for boolean methods and null for all others,
     * and nothing is recorded.
     */
    private static OeComponentIF applier() {
        return (OeComponentIF) Proxy.newProxyInstance(OeComponentIF.class.getClassLoader(),
                new Class<?>[] {OeComponentIF.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    private ChangeBroker broker;
    private ChangeTransaction chg;
    private String table;

    /** Opens the change broker of request rep1's cloud target and applies two inserts, (1, one) and (2, two), in transaction 501. */
    private void applyTwoInserts(Path work) throws Exception {
        // The staged file is read back from this directory, so the property must be set before the
        // adapter is built; cleanUp clears it.
        System.setProperty("connect.cdc.working.dir", work.toString());
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        Request request = md.getRequest("rep1");
        OmniServer src = md.getServer(1);
        OmniServer tgt = md.getServer(5);
        @SuppressWarnings({"unchecked", "rawtypes"})
        Map<String, CSVTargetFileProperties> tables = (Map) AccessMethodFactory.createTargetTables(src, tgt, request, false);
        ChangeBrokerCloudDWAdapter adapter = new ChangeBrokerCloudDWAdapter(tgt, request, applier(), tables);
        broker = new ChangeBroker(tgt, request, ErrorMode.getChangeErrorMode(request.getErrorMode()), adapter);
        assertTrue(broker.open());
        table = tables.keySet().iterator().next();
        Transaction trans = new Transaction("501", 1, "2026-12-14 10:00:00.000");
        chg = new ChangeTransaction(trans, ChangeApplyMode.getChangeApplyMode(request), 100,
                new ApplierStatistics("rep1", "cloud", 1, 5, 20));
        broker.beginTransaction(chg);
        String[] names = {"one", "two"};
        for (int i = 0; i < names.length; i++) {
            DataRow row = new DataRow(table, 1, 1, 2, "rep1", 1, 5, "ttm4");
            // Row sequences 1 and 2 show up as the last digits of the zero-padded transaction
            // field in the staged lines, after the transaction id 501.
            row.setTransactionInfo(new TransactionRow(trans, i + 1, null, null, (String) null));
            StringColumnValue id = new StringColumnValue();
            id.setColumnValue(String.valueOf(i + 1));
            row.setColumnValue(1, 2, id);
            StringColumnValue name = new StringColumnValue();
            name.setColumnValue(names[i]);
            row.setColumnValue(2, 2, name);
            broker.applyRow(row);
        }
    }

    /** Commits the transaction, closes the broker and returns the records staged for the table. */
    private List<String> commitAndReadStaged(Path work) throws Exception {
        // Ends the transaction, completes the unit of work and closes the broker, in that order,
        // before reading the staged file, which is named after the table with a .csv suffix.
        broker.endTransaction(chg);
        broker.completeUnitOfWork();
        broker.close();
        return Files.readAllLines(new File(work.toFile(), table + ".csv").toPath());
    }

    @Test
    void changesAreBatchedAndHandedToTheConnector(@TempDir Path work) throws Exception {
        applyTwoInserts(work);
        List<String> lines = commitAndReadStaged(work);
        // one delimited record per change: length, table, operation, transaction and row sequence, values
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).endsWith("|\"public.demo_sf\"|I|000000000000000005010000000001|1|one"), lines.get(0));
        assertTrue(lines.get(1).endsWith("|\"public.demo_sf\"|I|000000000000000005010000000002|2|two"), lines.get(1));
    }

    @Test
    void rowsPendingInTheBatchAtABackoutAreHandedToTheConnectorOnlyOnce(@TempDir Path work) throws Exception {
        applyTwoInserts(work);
        // the unit of work is backed out while its rows are still pending in the batch, then reapplied
        broker.backoutUnitOfWork(true);
        broker.reapply();
        List<String> lines = commitAndReadStaged(work);
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).endsWith("|1|one"), lines.get(0));
        assertTrue(lines.get(1).endsWith("|2|two"), lines.get(1));
    }
}
