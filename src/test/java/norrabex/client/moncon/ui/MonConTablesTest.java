package norrabex.client.moncon.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The tables of the monitor console's pages. */
class MonConTablesTest {

    @Test
    void emptyAlertPageSizesItsColumns() {
        AlertPageTableModel model = new AlertPageTableModel(MonConConstants.ARRAY_ALERTPAGE_HEADERS);
        JTable table = new JTable(model);
        model.initColumnSizes(table, new int[] {0, 1});
        assertEquals(Object.class, model.getColumnClass(2));
    }
}
