/*
 * Table model for a command trace with date-time, host and message columns, built on
 * MonConTableModel from the given column names. One method sizes a table's columns by fixing the
 * first two widths and giving the message column the rest of the viewport. The other measures
 * header and cell renderers. Column classes come from the value in row 0, so getColumnClass and
 * the renderer-based sizing both depend on that row.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CommandTraceTableModel extends MonConTableModel
{
    public static final int COL_DATETIME = 0;
    public static final int COL_HOST = 1;
    public static final int COL_MESSAGE = 2;

    public CommandTraceTableModel(String[] arColNames)
    {
        super(arColNames);
    }

    /**
     * Fixes date-time at 150 and host at 100 pixels and gives the message column what is left, so
     * a 600-pixel viewport leaves 350. A viewport narrower than 250 yields a negative width, which
     * TableColumn clamps to the column's minimum width.
     */
    public void setColumnsWidth(JTable tblCmdTrace, int iViewPortWidth)
    {
        TableColumn    column_1 = tblCmdTrace.getColumnModel().getColumn(COL_DATETIME);
        TableColumn    column_2 = tblCmdTrace.getColumnModel().getColumn(COL_HOST);
        TableColumn    column_3 = tblCmdTrace.getColumnModel().getColumn(COL_MESSAGE);

        int width_1 = 150;
        int width_2 = 100;
        column_1.setPreferredWidth(width_1);
        column_2.setPreferredWidth(width_2);

        // Reads the widths back rather than reusing 150 and 100, since setPreferredWidth clamps
        // them to each column's minimum and maximum.
        int i3Column = iViewPortWidth - ( column_1.getPreferredWidth() +
                                            column_2.getPreferredWidth());

        column_3.setPreferredWidth(i3Column);
    }

    /**
     * A null value in row 0 of the column makes this throw NullPointerException.
     */
    public Class getColumnClass( int c )
    {
        // The column class is taken from the value in the first row
        return getValueAt( 0, c ).getClass();
    }

    /*
     * This method picks good column sizes. If all column heads are wider than
     * the column's cells' contents, then you can just use
     * column.sizeWidthToFit().
     */
    protected void initColumnSizes(JTable tblComponent, int[] arColumns)
    {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        int jModel = 0;
        // arColumns holds view column indices. Each entry is sized to two pixels more than the
        // wider of its header and its widest rendered cell, so a 40-pixel header and a 90-pixel
        // widest cell give 92.
        for( int iColumnCount= 0; iColumnCount < arColumns.length; iColumnCount++)
        {
            column = tblComponent.getColumnModel().getColumn(arColumns[iColumnCount]);
            // Cell values are read through the model index, so the measurement stays on the right
            // data after columns are reordered in the view.
            jModel = column.getModelIndex();
            try
            {
                // With no header renderer of its own, the header value is measured with the
                // default cell renderer for the column's class, at row -1.
                if( column.getHeaderRenderer() == null)
                {
                    comp =   tblComponent.getDefaultRenderer( getColumnClass(arColumns[iColumnCount])
                                                            ).getTableCellRendererComponent(
                                                                                             tblComponent, column.getHeaderValue(),
                                                                                             false, false, -1,arColumns[iColumnCount] );
                }
                else
                {
                    comp = column.getHeaderRenderer().getTableCellRendererComponent(
                                                                                           null, column.getHeaderValue(),
                                                                                           false, false, 0, 0 );
                }
                headerWidth = comp.getPreferredSize().width;
            }
            catch (NullPointerException e)
            {
                // No renderer available; keep the previous header width
            }
            // Reset for each column, unlike headerWidth, so an empty table is sized from the
            // header alone.
            cellWidth = 0;
            for( int i = 0; i < getRowCount(); i++ )
            {
                comp = tblComponent.getDefaultRenderer( getColumnClass(arColumns[iColumnCount]) ).getTableCellRendererComponent(
                                                                                                                                   tblComponent, getValueAt( i, jModel ),
                                                                                                                                   false, false, i,arColumns[iColumnCount] );

                int nWidth = comp.getPreferredSize().width;
                if( nWidth > cellWidth)
                {
                    cellWidth = nWidth;
                }
            }
            column.setPreferredWidth(Math.max( headerWidth+2, cellWidth+2 ));
        }
    }
}
