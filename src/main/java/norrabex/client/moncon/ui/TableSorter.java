/*
 * Presents the rows of a wrapped table model in sorted order without moving them: an index array
 * maps each displayed row to a row of the wrapped model. The sorter listens to that model, and on
 * every change event it rebuilds and re-sorts the whole array and then notifies its own listeners.
 * Header clicks, wired by addMouseListenerToHeaderInTable, pick the column and direction through
 * sortByColumn. Row-based calls are translated through the array, while column calls pass straight
 * through.
 */
package norrabex.client.moncon.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted by a column. A click on a column header
 * sorts by that column; a second click on the same column reverses the order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

    private final TableModel model;
    /**
     * Displayed row i is model row indexes[i]. The array's length is the row count this model
     * reports, and the array is always rebuilt whole.
     */
    private int[] indexes = new int[0];
    /**
     * A value of -1 leaves the rows in model order.
     */
    private int sortingColumn = -1;
    private boolean ascending = true;

    public TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    private void reallocateIndexes() {
        int rowCount = model.getRowCount();
        indexes = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
        // If the sort column no longer exists, for example after a structure change, rows stay in
        // model order while sortingColumn keeps its value.
        if (sortingColumn >= 0 && sortingColumn < model.getColumnCount()) {
            sort();
        }
    }

    private int compare(int row1, int row2) {
        Object o1 = model.getValueAt(row1, sortingColumn);
        Object o2 = model.getValueAt(row2, sortingColumn);
        int result;
        if (o1 == null && o2 == null) {
            result = 0;
        } else if (o1 == null) {
            // Nulls come first in ascending order and, through the negation below, last in
            // descending order.
            result = -1;
        } else if (o2 == null) {
            result = 1;
        } else if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            result = ((Comparable) o1).compareTo(o2);
        } else {
            // Values of different classes are compared as text, so Integer 10 against Long 9
            // compares "10" with "9" and puts 10 first.
            result = o1.toString().compareTo(o2.toString());
        }
        return ascending ? result : -result;
    }

    private void sort() {
        // insertion sort keeps rows with equal keys in their original order
        for (int i = 1; i < indexes.length; i++) {
            int current = indexes[i];
            int j = i - 1;
            // The strict greater-than stops at equal keys. Values 3, null and 1 in rows 0, 1 and 2
            // sort ascending to indexes 1, 2, 0.
            while (j >= 0 && compare(indexes[j], current) > 0) {
                indexes[j + 1] = indexes[j];
                j--;
            }
            indexes[j + 1] = current;
        }
    }

    public void sortByColumn(int column, boolean bAscending) {
        sortingColumn = column;
        ascending = bAscending;
        reallocateIndexes();
        fireTableDataChanged();
    }

    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        // A HEADER_ROW event means the columns changed, so views must rebuild their columns. Any
        // other event, even a one-cell update, is passed on as a full data change, because the
        // re-sort may have moved every row.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public void addMouseListenerToHeaderInTable(JTable table) {
        final JTable tableView = table;
        tableView.setColumnSelectionAllowed(false);
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                if (viewColumn < 0) {
                    return;
                }
                // The header reports a view column, which differs from the model column once the
                // user drags columns around.
                int column = tableView.convertColumnIndexToModel(viewColumn);
                if (e.getClickCount() == 1 && column != -1) {
                    // Clicking the current sort column flips the direction; any other column
                    // starts ascending.
                    sortByColumn(column, column == sortingColumn ? !ascending : true);
                }
            }
        });
    }

    public int getRowCount() {
        return indexes.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(indexes[row], column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(indexes[row], column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        model.setValueAt(aValue, indexes[row], column);
    }
}
