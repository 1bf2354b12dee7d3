/*
 * Table model that maps each visible tree row to a table row and asks the tree table model for
 * every cell of that row's node. It tells the table of a full data change when the tree expands or
 * collapses, and, one event later, when the tree table model reports a node or structure change.
 * Row count and nodes come from the JTree, so they follow its current expansion.
 */
package norrabex.client.moncon.ui;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows the visible rows of a tree as the rows of a table; the columns come from the tree table
 * model.
 */
public class MonConTreeTableModelAdapter extends AbstractTableModel {

    private final JTree tree;
    private final MonConTreeTableModel treeTableModel;

    public MonConTreeTableModelAdapter(MonConTreeTableModel treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;

        // Expansion changes the tree's rows at once, so the table is told at once.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });

        // Every kind of tree model change refreshes the whole table; the details carried in the
        // event are not used.
        treeTableModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }
        });
    }

    public int getColumnCount() {
        return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return treeTableModel.getColumnClass(column);
    }

    public int getRowCount() {
        // Counts only the rows visible in the tree, so children of collapsed nodes are not rows.
        return tree.getRowCount();
    }

    protected Object nodeForRow(int row) {
        TreePath treePath = tree.getPathForRow(row);
        // A row outside the tree's range gives no path, and null is then passed on as the node.
        return treePath == null ? null : treePath.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
        // Column indices are passed through unchanged, the tree column included.
        return treeTableModel.getValueAt(nodeForRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        treeTableModel.setValueAt(value, nodeForRow(row), column);
    }

    /**
     * The tree updates its rows on the same event, so the table is told after it.
     */
    protected void delayedFireTableDataChanged() {
        // Each model change queues its own notice, so several changes in one burst give several
        // full refreshes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}
