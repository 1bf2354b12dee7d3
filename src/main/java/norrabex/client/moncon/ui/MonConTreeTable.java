/*
 * Table that shows a tree in its tree column and the model's other columns beside it. One
 * TreeTableCellRenderer is both the tree and that column's renderer: for each row it is shifted so
 * only that row of the whole tree shows in the cell. The table model is an adapter over the tree's
 * visible rows, one selection model feeds both, and row heights are kept equal in both directions.
 * Mouse presses in the tree column reach the tree through a cell editor that never edits.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;

/**
 * A table whose first column is a tree (the column whose class is MonConTreeTableModel).
 */
public class MonConTreeTable extends JTable {

    /**
     * The tree is created before the model adapter, which reads its rows and listens to its
     * expansions.
     */
    protected TreeTableCellRenderer tree;

    public MonConTreeTable(MonConTreeTableModel treeTableModel) {
        super();

        tree = new TreeTableCellRenderer(treeTableModel);

        // Because the adapter follows the tree's expansions, expanding or collapsing a node
        // changes the table's row count.
        super.setModel(new MonConTreeTableModelAdapter(treeTableModel, tree));

        // tree and table share one selection
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
        // The tree gets the wrapper and the table gets the wrapper's list selection model, so
        // selecting table rows selects the matching tree paths.
        tree.setSelectionModel(selectionWrapper);
        setSelectionModel(selectionWrapper.getListSelectionModel());

        // Cells whose column class is MonConTreeTableModel.class use the tree as renderer and the
        // pass-through editor.
        setDefaultRenderer(MonConTreeTableModel.class, tree);
        setDefaultEditor(MonConTreeTableModel.class, new TreeTableCellEditor());

        setShowGrid(false);
        // No grid and no spacing, so the tree's rows line up with the table rows without gaps.
        setIntercellSpacing(new Dimension(0, 0));
        // A tree with no fixed row height makes the table use 18 pixels; either way the tree then
        // takes the table's height.
        if (tree.getRowHeight() < 1) {
            setRowHeight(18);
        }
        tree.setRowHeight(getRowHeight());
    }

    public void updateUI() {
        // The tree is only a renderer, so it is updated here; the null check covers the call
        // JTable makes during construction, before tree is set.
        super.updateUI();
        if (tree != null) {
            tree.updateUI();
        }
    }

    public int getEditingRow() {
        // Reports no editing row while the tree column is being edited, so the table keeps
        // painting that cell with the renderer.
        return (getColumnClass(editingColumn) == MonConTreeTableModel.class) ? -1 : editingRow;
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // Each side calls the other only when the heights differ, which stops the two setRowHeight
        // methods from calling each other without end.
        if (tree != null && tree.getRowHeight() != rowHeight) {
            tree.setRowHeight(getRowHeight());
        }
    }

    public MonConStatisticsTree getTree() {
        return tree;
    }

    /**
     * The tree, painted one row at a time as the renderer of the tree column.
     */
    public class TreeTableCellRenderer extends MonConStatisticsTree implements TableCellRenderer {

        /**
         * Row the table is about to paint, set in getTableCellRendererComponent just before paint.
         */
        protected int visibleRow;

        public TreeTableCellRenderer(TreeModel model) {
            super(model);
        }

        public void setRowHeight(int rowHeight) {
            // Zero or negative heights are ignored, since JTree treats them as variable row
            // heights.
            if (rowHeight > 0) {
                super.setRowHeight(rowHeight);
                if (MonConTreeTable.this.getRowHeight() != rowHeight) {
                    MonConTreeTable.this.setRowHeight(getRowHeight());
                }
            }
        }

        public void setBounds(int x, int y, int w, int h) {
            // Keeps the tree at y 0 and as tall as the whole table, so every row fits and paint
            // can shift to the one wanted.
            super.setBounds(x, 0, w, MonConTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            // Shifts drawing up by the rows above; e.g. row 3 with 18-pixel rows moves the tree up
            // 54 pixels, so row 3 lands in the cell.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The background follows the table's selection colours for this row.
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /**
     * Hands mouse presses in the tree column to the tree, so that its handles expand and collapse
     * rows; it never starts an edit.
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int r, int c) {
            // The tree is offered as editor, but isCellEditable below always returns false, so it
            // is never installed.
            return tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                // Finds the tree column and forwards a copy of the mouse event with x made
                // relative to that column's left edge, in the tree's own coordinates.
                for (int counter = getColumnCount() - 1; counter >= 0; counter--) {
                    if (getColumnClass(counter) == MonConTreeTableModel.class) {
                        MouseEvent me = (MouseEvent) e;
                        MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(),
                                me.getModifiersEx(),
                                me.getX() - getCellRect(0, counter, true).x, me.getY(),
                                me.getClickCount(), me.isPopupTrigger());
                        // The tree can then toggle expansion on a handle click; y stays unchanged
                        // because the tree spans the whole table height from 0.
                        tree.dispatchEvent(newME);
                        break;
                    }
                }
            }
            // Returning false keeps the table from starting an edit.
            return false;
        }
    }

    /**
     * Tree selection model that follows the table's row selection.
     */
    class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

        /**
         * Re-entry guard: copying rows into tree paths also updates the list selection model,
         * whose listener would otherwise call back into updateSelectedPathsFromSelectedRows.
         */
        protected boolean updatingListSelectionModel;

        public ListToTreeSelectionModelWrapper() {
            super();
            getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateSelectedPathsFromSelectedRows();
                }
            });
        }

        ListSelectionModel getListSelectionModel() {
            // listSelectionModel is the protected field of DefaultTreeSelectionModel that mirrors
            // the selected rows.
            return listSelectionModel;
        }

        public void resetRowSelection() {
            // Skipped while rows are being copied to paths, so the tree does not rewrite the
            // table's selection in the middle of that copy.
            if (!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    super.resetRowSelection();
                } finally {
                    updatingListSelectionModel = false;
                }
            }
        }

        protected void updateSelectedPathsFromSelectedRows() {
            if (!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();
                    // Rebuilds the tree selection from each selected row between min and max; e.g.
                    // rows 1 and 3 selected and row 2 not adds only the paths of rows 1 and 3.
                    clearSelection();
                    if (min != -1 && max != -1) {
                        for (int counter = min; counter <= max; counter++) {
                            if (listSelectionModel.isSelectedIndex(counter)) {
                                javax.swing.tree.TreePath selPath = tree.getPathForRow(counter);
                                // Rows that have no path in the tree are skipped.
                                if (selPath != null) {
                                    addSelectionPath(selPath);
                                }
                            }
                        }
                    }
                } finally {
                    updatingListSelectionModel = false;
                }
            }
        }
    }
}
