package norrabex.client.moncon.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrabex.client.generic.model.ModelFileUtil;
import norrabex.genericclient.config.BrokerDirectory;

/** The tables of the monitor console's pages. */
class MonConTablesTest {

    @Test
    void emptyAlertPageSizesItsColumns() {
        AlertPageTableModel model = new AlertPageTableModel(MonConConstants.ARRAY_ALERTPAGE_HEADERS);
        JTable table = new JTable(model);
        model.initColumnSizes(table, new int[] {0, 1});
        assertEquals(Object.class, model.getColumnClass(2));
    }

    @Test
    void removedBrokerStaysRemovedAfterReload() throws Exception {
        File file = new File("broker.directory");
        byte[] saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        try {
            BrokerDirectory dir = new BrokerDirectory();
            dir.load();
            dir.add("testBroker", "testhost", 7001, false, false);
            dir.remove("testBroker");
            BrokerDirectory reloaded = new BrokerDirectory();
            reloaded.load();
            assertNull(reloaded.get("testBroker"));
        } finally {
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
        assertEquals("models/E3TEST1-dataflow[21]", ref.toString());
        assertEquals(21, ref.getVersion());
        assertEquals("E3TEST1 [21]", ref.getAsDisplay());
        assertEquals("models/E3TEST1-dataflow", ref.setVersion(-1).toString());
    }
}
