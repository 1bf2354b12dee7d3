/*
 * Extends TreeModel with table-style column methods whose cells are addressed by a tree node
 * object and a column index instead of a row.
 */
package norrabex.client.moncon.ui;

import javax.swing.tree.TreeModel;


public interface MonConTreeTableModel extends TreeModel {
    
    public int getColumnCount();

    public String getColumnName( int col );

    public Class getColumnClass( int col );

    public Object getValueAt( Object node, int col );

    public boolean isCellEditable( Object node, int col );

    public void setValueAt( Object aValue, Object node, int col );
}
