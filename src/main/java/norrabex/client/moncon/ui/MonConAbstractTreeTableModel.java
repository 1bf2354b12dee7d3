/*
 * Shared tree-model plumbing for the tree tables: holds the root node, keeps TreeModelListeners in
 * an EventListenerList and turns node changes into TreeModelEvents. nodeChanged reports one node
 * by its parent's path and index, reload reports a structure change from the root, and both notify
 * listeners in the same way. isLeaf and getIndexOfChild are built on the subclass's getChildCount
 * and getChild.
 */
package norrabex.client.moncon.ui;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the tree model listeners, and tells them of
 * changed nodes. Subclasses supply the children and the column values.
 */
public abstract class MonConAbstractTreeTableModel implements MonConTreeTableModel {

    /**
     * Protected and not final, so a subclass may replace the root; reload then reports from the
     * new one.
     */
    protected TreeNode root;
    /**
     * Keeps listener class and listener as pairs in one array, and add and remove are keyed on
     * TreeModelListener.class.
     */
    protected EventListenerList listenerList = new EventListenerList();

    public MonConAbstractTreeTableModel(TreeNode root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(Object node) {
        // A node with no children counts as a leaf.
        return getChildCount(node) == 0;
    }

    /**
     * Edits made through the tree are ignored.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        // Linear search by equals, calling getChildCount on every pass; returns -1 when the child
        // is not found under that parent.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /**
     * Tells the listeners that the node's value changed.
     */
    public void nodeChanged(TreeNode node) {
        if (node == null) {
            return;
        }
        // A node without a parent is the root, so the event carries its path and no child indices.
        TreeNode parent = node.getParent();
        if (parent == null) {
            fireTreeNodesChanged(new TreeModelEvent(this, getPathToRoot(node), null, null));
            return;
        }
        // A node that its parent does not list gives index -1 and is not reported.
        int index = parent.getIndex(node);
        if (index != -1) {
            fireTreeNodesChanged(new TreeModelEvent(this, getPathToRoot(parent),
                    new int[] {index}, new Object[] {node}));
        }
    }

    /**
     * Tells the listeners that the whole tree below the root changed.
     */
    public void reload() {
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = new TreeModelEvent(this, getPathToRoot(root));
        // The list stores class and listener in pairs, so stepping back two at a time from the
        // last pair notifies listeners in reverse order of adding.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
            }
        }
    }

    private Object[] getPathToRoot(TreeNode node) {
        // Counts the nodes up to the root, then fills the array from the end so the root lands at
        // index 0; e.g. leaf under child under root gives root, child, leaf.
        int depth = 0;
        for (TreeNode n = node; n != null; n = n.getParent()) {
            depth++;
        }
        Object[] path = new Object[depth];
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path[--depth] = n;
        }
        return path;
    }

    private void fireTreeNodesChanged(TreeModelEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
            }
        }
    }

    /**
     * Every column reports Object, so no column is the tree column until a subclass returns
     * MonConTreeTableModel.class for one.
     */
    public Class getColumnClass(int column) {
        return Object.class;
    }

    /**
     * Only the tree column is editable, so that clicks reach the tree to expand and collapse it.
     */
    public boolean isCellEditable(Object node, int column) {
        // With the default getColumnClass above this is false for every column.
        return getColumnClass(column) == MonConTreeTableModel.class;
    }

    /**
     * Values set through the table are dropped.
     */
    public void setValueAt(Object aValue, Object node, int column) {
    }
}
