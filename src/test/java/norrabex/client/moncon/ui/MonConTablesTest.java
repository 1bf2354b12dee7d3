package norrabex.client.moncon.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The tables and fields of the monitor console's pages and dialogs. */
class MonConTablesTest {

    private static List<Object> column(TableSorter sorter, int column) {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < sorter.getRowCount(); row++) {
            values.add(sorter.getValueAt(row, column));
        }
        return values;
    }

    @Test
    void sorterOrdersByTheClickedColumnAndKeepsRowsAddedLaterInOrder() {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Host", "Message"}, 0);
        model.addRow(new Object[] {"b", "2"});
        model.addRow(new Object[] {"a", "1"});
        TableSorter sorter = new TableSorter(model);
        assertEquals(List.of("b", "a"), column(sorter, 0));

        sorter.sortByColumn(0, true);
        model.addRow(new Object[] {"c", "3"});
        model.addRow(new Object[] {"0", "4"});
        assertEquals(List.of("0", "a", "b", "c"), column(sorter, 0));
        assertEquals(List.of("4", "1", "2", "3"), column(sorter, 1));

        sorter.sortByColumn(1, false);
        assertEquals(List.of("0", "c", "b", "a"), column(sorter, 0));
    }

    @Test
    void wholeNumberFieldTakesDigitsOnly() {
        WholeNumberField port = new WholeNumberField();
        port.setText("2626");
        assertEquals("2626", port.getText());
        port.setText("26x");
        assertEquals("", port.getText());
    }

    @Test
    void emptyAlertPageSizesItsColumns() {
        AlertPageTableModel model = new AlertPageTableModel(MonConConstants.ARRAY_ALERTPAGE_HEADERS);
        JTable table = new JTable(model);
        model.initColumnSizes(table, new int[] {0, 1});
        assertEquals(Object.class, model.getColumnClass(2));
    }
}
