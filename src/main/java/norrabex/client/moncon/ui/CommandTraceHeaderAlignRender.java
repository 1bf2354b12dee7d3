/*
 * Header renderer that delegates to the table's default header renderer and left-aligns only the
 * message column's header; the cast assumes that renderer returns a JLabel.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CommandTraceHeaderAlignRender extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        // First of all, lets get the Display Component
        Component toReturn = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        // Left-align the header of the message column
        switch( column )
        {
        // The column argument is a view index, so the left alignment follows whichever column sits
        // at position COL_MESSAGE after any reordering.
        case CommandTraceTableModel.COL_MESSAGE:
            ((JLabel) toReturn).setHorizontalAlignment( JLabel.LEFT );
            break;
        default:
           break;
        }
        return toReturn;
    }
}
