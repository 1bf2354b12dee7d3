/*
 * Runs independent checks on client helpers, with no shared state: an empty alert-page table
 * model, persistence of a removed broker, fixed status texts, the text forms of a model file
 * reference, and how many queue statistics an aggregator counts as known. Only the broker test
 * touches disk, and it puts back or deletes the file it changes.
 */
package norrabex.client.moncon.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrabex.client.generic.model.ModelFactory;
import norrabex.client.generic.model.ModelFileUtil;
import norrabex.client.generic.status.QStatAggregator;
import norrabex.genericclient.config.BrokerDirectory;
import norrabex.meta2.model.ModelUtil;
import norrabex.oe.ListenerProcess;
import norrabex.protocol.CLiP.QueueStatisticsImpl;

/** The tables of the monitor console's pages. */
class MonConTablesTest {

    @Test
    void emptyAlertPageSizesItsColumns() {
        AlertPageTableModel model = new AlertPageTableModel(MonConConstants.ARRAY_ALERTPAGE_HEADERS);
        JTable table = new JTable(model);
        model.initColumnSizes(table, new int[] {0, 1});
        // With no rows in the model, column 2 reports Object as its class.
        assertEquals(Object.class, model.getColumnClass(2));
    }

    @Test
    void removedBrokerStaysRemovedAfterReload() throws Exception {
        // A relative path, so this is the file in the current working directory; its bytes are
        // kept so they can be written back afterwards.
        File file = new File("broker.directory");
        byte[] saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        try {
            BrokerDirectory dir = new BrokerDirectory();
            dir.load();
            dir.add("testBroker", "testhost", 7001, false, false);
            dir.remove("testBroker");
            // A fresh instance that loads again shows the removal reached the file and not only
            // the first instance's memory.
            BrokerDirectory reloaded = new BrokerDirectory();
            reloaded.load();
            assertNull(reloaded.get("testBroker"));
        } finally {
            // The file is written back byte for byte if it existed before; otherwise the one the
            // test made is deleted.
            if (saved != null) {
                Files.write(file.toPath(), saved);
            } else {
                file.delete();
            }
        }
    }

    @Test
    void statusTableDescribesPartiallyDisabledCapture() {
        assertEquals("Inactive with partially disabled capture.", FetchIcon.findStatusDescription(2107));
        assertEquals("(Copy phase) Active with errors and partially disabled capture.", FetchIcon.findStatusDescription(12108));
    }

    @Test
    void modelFileReferenceBuiltFromItsPartsGivesItsVersion() {
        ModelFileUtil ref = new ModelFileUtil("models/", "E3TEST1", "dataflow", 21, null);
        // Directory, name and kind join as models/ + E3TEST1 + '-' + dataflow, and version 21
        // appends [21]; setVersion(-1) below yields text without the bracket.
        assertEquals("models/E3TEST1-dataflow[21]", ref.toString());
        assertEquals(21, ref.getVersion());
        assertEquals("E3TEST1 [21]", ref.getAsDisplay());
        assertEquals("models/E3TEST1-dataflow", ref.setVersion(-1).toString());
    }

    @Test
    void modelFileReferenceBuiltFromItsPartsKeepsItsSuffix() {
        // A null directory adds no prefix, version -1 adds no bracket, and the suffix .xml is
        // appended as given.
        ModelFileUtil ref = new ModelFileUtil(null, "E3TEST1", "dataflow", -1, ".xml");
        assertEquals("E3TEST1-dataflow.xml", ref.getAsFileName());
    }

    @Test
    void queueStatisticsAreAllKnownOnceEachSourceServerReported() throws Exception {
        // the example model with its target server on a second host: two hosts, one source server
        String[] files = ListenerProcess.exampleWithTargetOnOtherHost();
        ModelUtil model = new ModelUtil();
        ModelFactory.populateModel(model, new ByteArrayInputStream(files[0].getBytes(StandardCharsets.UTF_8)),
                new ByteArrayInputStream(files[1].getBytes(StandardCharsets.UTF_8)));
        QStatAggregator queues = new QStatAggregator(model.findInRequest("copy1"));
        assertEquals(0, queues.getIsKnown());
        QueueStatisticsImpl pgsrc = new QueueStatisticsImpl();
        pgsrc.setServerLabel("pgsrc");
        queues.updateStatistics(pgsrc);
        // One report labelled pgsrc, the only source server, moves the known count from 0 to 2.
        assertEquals(2, queues.getIsKnown());
    }
}
