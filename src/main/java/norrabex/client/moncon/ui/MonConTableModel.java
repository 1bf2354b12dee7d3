/*
 * Table model that keeps each row as a Vector sized to the full column set, while exposing only
 * the columns flagged visible in m_arcolumnsVisible. Every view-facing call (getValueAt,
 * setValueAt, getColumnName, setColumnName) turns the visible column index into a full-set index
 * through getNumber before touching the row or name arrays. Rows change only through addRow,
 * removeRow and setRowCount, and each fires the matching AbstractTableModel event after m_vecData
 * has changed. initColumnSizes reads the model back through a JTable's renderers to size its
 * columns to their content.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class MonConTableModel extends AbstractTableModel {

    /**
     * Held by reference, not copied, so setColumnName also changes the array the caller passed in.
     */
    private final String[] m_arcolumnNames;

    /**
     * One Vector per row; addRow and setRowCount pad each row to the full column count, so hidden
     * columns still hold values.
     */
    protected final Vector m_vecData;

    private int m_nRows = 0;
    
    protected final boolean[] m_arcolumnsVisible;
    
    public MonConTableModel(final String[] arColNames) {
        m_arcolumnNames = arColNames;
        m_arcolumnsVisible = new boolean[m_arcolumnNames.length];
        m_vecData = new Vector();
        int iColCount = 0;
        // Every column starts visible, so until a subclass clears a flag, getNumber returns its
        // argument unchanged.
        for (; iColCount < m_arcolumnsVisible.length; iColCount++) {
        	m_arcolumnsVisible[iColCount] = true;
        }
    }
    
    // Maps a visible column index to the index in the full column set
    protected int getNumber(final int col) {
    	
        // Each hidden flag met while scanning pushes n one step right. The loop bound grows with
        // n, so flags beyond the original index are checked too, and the trailing loop then skips
        // any hidden run at n. Example with flags [T,F,T,T] and col 1: the scan sees only index 0,
        // then the trailing loop steps from hidden index 1 to 2 and returns 2.
        int n = col;
        int i = 0;
        do {
            if (m_arcolumnsVisible[i] == false) {
            	n++;
            }
        } while (++i < n);
        for (; m_arcolumnsVisible[n] == false; n++) {};
        
        return n;
    }

    public void setRowCount(final int iNewSize) {
        // Negative sizes and the current size are ignored, and no event fires for them. Shrinking
        // from 5 to 3 truncates the Vector and reports rows 3 to 4 deleted; growing appends rows
        // filled with nulls and reports the range from the old count onward.
        if (iNewSize >= 0 && iNewSize != this.getRowCount()) {
            final int oldNumRows = getRowCount();
            if (iNewSize <= getRowCount()) {
                m_vecData.setSize(iNewSize);
                fireTableRowsDeleted(getRowCount(), oldNumRows - 1);
            } else {
                final int columnCount = m_arcolumnNames.length;
                while (getRowCount() < iNewSize){
                    final Vector newRow = new Vector(columnCount);
                    newRow.setSize(columnCount);
                    m_vecData.addElement(newRow);
                }
                fireTableRowsInserted(oldNumRows, getRowCount() - 1);
            }
        }
    }


    public void removeRow(final int rowIndex) {
        // The event fires only after the Vector accepts the index; an out-of-range index throws
        // before any listener is told.
        m_vecData.remove(rowIndex);
        this.fireTableRowsDeleted(rowIndex, rowIndex);
    }

    
    public void addRow(final Object[] obj) {
        // Values are copied into a new row; setSize pads a short array with nulls and drops any
        // entries beyond the column count.
        final Vector vecRowData = new Vector(Arrays.asList(obj));
        vecRowData.setSize(m_arcolumnNames.length);
        m_vecData.addElement(vecRowData);
        this.fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }


    public int getColumnCount() {
        int n=0;
        for (int i=0 ; i< m_arcolumnNames.length ; i++ ) {
        	if (m_arcolumnsVisible[i] == true) {
        		n++;
        	}
        }
        return n;
    }


    public int getRowCount() {
        return m_vecData.size();
    }


    public Object getValueAt(int row, int col) {
        final Vector rowVector = (Vector)m_vecData.elementAt(row);
        return rowVector.elementAt(this.getNumber(col));
    }

    public String getColumnName(final int col) {
        return m_arcolumnNames[this.getNumber(col)];
    }


    public void setColumnName(final int col, final String strName) {
        m_arcolumnNames[this.getNumber(col)] = strName;
    }


    /**
     * No cell can be edited through a JTable, so setValueAt is reached only from code that calls
     * it directly.
     */
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }


    public void setValueAt(final Object value, final int row, final int col) {
        final Vector rowVector = (Vector)m_vecData.elementAt(row);
        // Both the stored cell and the update event use the full-set index from getNumber.
        rowVector.setElementAt(value, this.getNumber(col));
        fireTableCellUpdated(row, this.getNumber(col));
    }


    protected void initColumnSizes(final JTable tblComponent) {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;

        int jModel = 0;
        // Widths are computed for each visible column from its header and from every row, then
        // stored as the column's preferred width.
        for (int j = 0; j < getColumnCount(); j++) {
            column = tblComponent.getColumnModel().getColumn(j);
            jModel = column.getModelIndex();
            try {
                if (column.getHeaderRenderer() == null) {
                    comp = tblComponent.getDefaultRenderer(getColumnClass(j))
                            .getTableCellRendererComponent(tblComponent,
                                                           column
                                                                   .getHeaderValue(),
                                                           false, false, -1, j);
                } else {
                    comp = column.getHeaderRenderer()
                            .getTableCellRendererComponent(null,
                                                           column
                                                                   .getHeaderValue(),
                                                           false, false, 0, 0);
                }
                // A NullPointerException while rendering the header is swallowed, which leaves
                // headerWidth at the previous column's value, or at 0 for the first column.
                headerWidth = comp.getPreferredSize().width;
            } catch (NullPointerException nPEx) {
            }

            cellWidth = 0;
            for (int i = 0; i < getRowCount(); i++) {
                comp = tblComponent.getDefaultRenderer(getColumnClass(j))
                        .getTableCellRendererComponent(tblComponent,
                                                       getValueAt(i, jModel),
                                                       false, false, i, j);
                final int nWidth = comp.getPreferredSize().width;
                if (nWidth > cellWidth) {
                    cellWidth = nWidth;
                }
            }

            // The extra 2 pixels pad the wider of header and content; a 40-pixel header over cells
            // up to 55 pixels wide gives 57.
            column.setPreferredWidth(Math.max(headerWidth + 2, cellWidth + 2));
        }
    }


}
