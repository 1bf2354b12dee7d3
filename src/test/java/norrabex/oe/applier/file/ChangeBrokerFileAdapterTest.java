/*
 * Tests of the file applier target and its script executors. run() builds the target tables of
 * request rep1 in the demo model, connects ChangeBrokerFileAdapter to a ChangeBroker, writes one
 * transaction of rows and returns the sorted names in DIR. The first test calls it twice to check
 * rollover and the removal of older files. The others check TptScriptExecutorImpl's error decision
 * and that ScriptExecutor.terminate stops a job running an external process. The files in DIR and
 * the metadata instance named MODEL are state shared across calls and are reset by the tests.
 */
package norrabex.oe.applier.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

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
import norrabex.oe.applier.load.FinishedResult;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.OeComponentIF;

/**
 * The CSV file target: a replication request's changes go through the change broker and the file
 * adapter into files that roll over every two rows; with deleteOldFiles the generic file handler
 * removes the files of the previous run when the next run opens.
 */
@Timeout(120)
class ChangeBrokerFileAdapterTest {

    static final String MODEL = "src/test/resources/applier/demo";
    /**
     * Relative to the working directory; run lists the whole directory, so it must hold only files
     * the adapter writes.
     */
    static final File DIR = new File("target/applier-files");

    @AfterEach
    void removeModel() {
        // The metadata instance is kept under its model name, so it is removed after each test and
        // the next createInstance builds it anew.
        OmniMetaData.removeInstance(MODEL);
    }

    /** The applier the adapter reports to: alerts are kept, every other call does nothing. */
    private static OeComponentIF applier(List<String> alerts) {
        return (OeComponentIF) Proxy.newProxyInstance(OeComponentIF.class.getClassLoader(),
                new Class<?>[] {OeComponentIF.class}, (p, m, a) -> {
                    if (m.getName().equals("notifyAlert")) {
                        alerts.add((String) a[0]);
                    }
                    // Returning null from a proxy method with a primitive boolean result would
                    // throw NullPointerException, so those methods get FALSE.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static List<String> run(OmniMetaData md, String tranId, String... names) throws Exception {
        Request request = md.getRequest("rep1");
        OmniServer src = md.getServer(1);
        OmniServer tgt = md.getServer(4);
        @SuppressWarnings({"unchecked", "rawtypes"})
        Map<String, CSVTargetFileProperties> files = (Map) AccessMethodFactory.createTargetTables(src, tgt, request, false);
        List<String> alerts = new ArrayList<>();
        ChangeBrokerFileAdapter adapter = new ChangeBrokerFileAdapter(tgt, request, applier(alerts), files, null);
        ChangeBroker broker = new ChangeBroker(tgt, request, ErrorMode.getChangeErrorMode(request.getErrorMode()), adapter);
        assertTrue(broker.open());
        // Only the first target table is used; every row of the transaction goes to it.
        String table = files.keySet().iterator().next();
        Transaction trans = new Transaction(tranId, 1, "2026-12-14 10:00:00.000");
        ChangeTransaction chg = new ChangeTransaction(trans, ChangeApplyMode.getChangeApplyMode(request), 100,
                new ApplierStatistics("rep1", "files", 1, 4, 20));
        // The calls go in order: begin, each row, end, complete the unit of work, then close.
        broker.beginTransaction(chg);
        // ids start at 1 and go into both the row sequence and column 1, so "a", "b", "c" become
        // rows 1, 2 and 3 in the files.
        int id = 0;
        for (String name : names) {
            DataRow row = new DataRow(table, 1, 1, 2, "rep1", 1, 4, "ttm3");
            row.setTransactionInfo(new TransactionRow(trans, ++id, null, null, (String) null));
            StringColumnValue v1 = new StringColumnValue();
            v1.setColumnValue(String.valueOf(id));
            // Image 2, the after image, as in the other tests' rows.
            row.setColumnValue(1, 2, v1);
            StringColumnValue v2 = new StringColumnValue();
            v2.setColumnValue(name);
            row.setColumnValue(2, 2, v2);
            broker.applyRow(row);
        }
        broker.endTransaction(chg);
        broker.completeUnitOfWork();
        broker.close();
        String[] listed = DIR.list();
        // Sorting makes the order fixed: "_3.EOR" comes before "_3.csv" because uppercase 'E'
        // sorts before lowercase 'c'.
        Arrays.sort(listed);
        return Arrays.asList(listed);
    }

    @Test
    void changesAreWrittenToRolledOverFilesAndOldRunsRemoved() throws Exception {
        // Files left by earlier test runs would change the counts, so the directory is emptied
        // first.
        if (DIR.exists()) {
            for (File f : DIR.listFiles()) {
                f.delete();
            }
        }
        DIR.mkdirs();
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));

        // Three rows at two per file: rows 1 and 2 in _1, row 3 in _2, and closing leaves _3.csv
        // and _3.EOR, so 4 entries.
        List<String> first = run(md, "201", "a", "b", "c");
        // two rows per file; closing leaves the next, empty file and its .EOR marker
        assertEquals(4, first.size(), first.toString());
        // The stamp is the name up to its last underscore, e.g. "S_1.csv" gives "S"; every file of
        // a run shares it.
        String stamp = first.get(0).substring(0, first.get(0).lastIndexOf('_'));
        assertEquals(List.of(stamp + "_1.csv", stamp + "_2.csv", stamp + "_3.EOR", stamp + "_3.csv"), first);
        // A quoted header line, then one quoted line per row, each ending in \n.
        assertEquals("\"id\",\"name\"\n\"1\",\"a\"\n\"2\",\"b\"\n", Files.readString(new File(DIR, first.get(0)).toPath()));
        assertEquals("\"id\",\"name\"\n\"3\",\"c\"\n", Files.readString(new File(DIR, first.get(1)).toPath()));

        Thread.sleep(1100);   // the next run's files carry a later timestamp
        // One row gives _1.csv, then _2.EOR and _2.csv after closing, so 3 entries, none named as
        // in the first run.
        List<String> second = run(md, "202", "d");
        // the generic file handler removed every file of the first run
        assertEquals(3, second.size(), second.toString());
        assertTrue(second.stream().noneMatch(first::contains), second.toString());
    }

    /** A TPT load or delete script that exits with a failure code failed, even when the row counts match. */
    @Test
    void tptScriptExitingWithAFailureCodeIsAnError() {
        TptScriptExecutorImpl tpt = new TptScriptExecutorImpl();
        // The output reports 2 rows inserted, the same as the 2 rows written, so only the exit
        // code and flag differ between the checks below.
        tpt.setStdOutput("Teradata Parallel Transporter\nRows Inserted: 2\nRows Updated: 0\nRows Deleted: 0\n");
        tpt.setRowsWritten(2);
        // Exit code 0 is not an error; 12 is, and so is 8 when the last argument is true.
        assertFalse(tpt.isError(0, null, false));
        assertTrue(tpt.isError(12, null, false));
        assertTrue(tpt.isError(8, null, true));
    }

    /** Terminating a running script job interrupts it: the load returns at once, reported as aborted. */
    @Test
    void terminateStopsARunningScriptJob() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // A script executor whose process is "sleep 20"; the latch opens once execute asks for the
        // process, so the test knows the job has got that far.
        ScriptExecutorImplIF sleeper = (ScriptExecutorImplIF) Proxy.newProxyInstance(ScriptExecutorImplIF.class.getClassLoader(),
                new Class<?>[] {ScriptExecutorImplIF.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getProcessBuilder":
                            started.countDown();
                            // 20 seconds outlasts the 10-second join, so the thread ending in time
                            // shows terminate cut the script short.
                            return new ProcessBuilder("sleep", "20");
                        case "createCommand":
                        case "getJobName":
                        case "getLog":
                            return "sleep 20";
                        case "isError":
                            return Boolean.TRUE;   // an unfinished job counts as failed, so it is killed
                        case "isRecoverable":
                            return Boolean.FALSE;
                        case "getRowsSkipped":
                            return 0L;
                        default:
                            return null;
                    }
                });
        FinishedResult result = new FinishedResult("t1");
        ScriptExecutor executor = new ScriptExecutor(4, "t1", sleeper, result);
        Thread job = new Thread(() -> executor.execute(1, "t1.csv", 1));
        // As a daemon thread, a job stuck in the script cannot keep the JVM alive.
        job.setDaemon(true);
        job.start();
        // terminate is only called after the process was requested, so it acts on a job that is
        // running rather than one not yet started.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        executor.terminate();
        job.join(10000);
        assertFalse(job.isAlive(), "execute still waits for the script after terminate");
        assertFalse(result.isSuccess());
    }
}
