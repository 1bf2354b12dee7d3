/*
 * A JTable that shows a cell's text as a tooltip only when the text does not fit its column. The
 * text is wrapped into lines of about 50 characters and shown in a JMultiLineToolTip.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.BreakIterator;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableColumn;

public class ToolTipEnhancedTable extends JTable 
{

    public JToolTip createToolTip()
    {
        return new JMultiLineToolTip();
    }

    public String getToolTipText(MouseEvent e) 
    {
        Point pt = e.getPoint();
        int column = columnAtPoint(pt);
        int row = rowAtPoint(pt);
        String strToolTip = "";
        int jModel = -1;
        Component comp = null;

        if (column > -1 && row > -1) 
        {
            TableColumn col = getColumnModel().getColumn(column);
            
            jModel = col.getModelIndex();            
            comp = getDefaultRenderer(getColumnClass(column)).
                                        getTableCellRendererComponent(this,
                                                getValueAt(row, jModel),
                                                false, false,row, column);

            int nWidth = comp.getPreferredSize().width;
            // The renderer's preferred width is the space the full value needs. When the column is
            // narrower, the text is cut off on screen and becomes the tooltip; otherwise the
            // method returns null and no tooltip shows.
            if (col.getWidth() < nWidth) {                    
                strToolTip = getValueAt(row, column).toString();
            }
            if (strToolTip == "") return null;
           return formatLines(strToolTip, 50);
        }
        return null;
    }

    /**
     * Splits the text at line-break opportunities and starts a new line before a piece once the
     * running length reaches maxLength. With 50 and pieces of 30 and 25 characters, the second
     * piece starts a new line and the count becomes 25. Pieces longer than maxLength are not
     * split, and a first piece that long gets a line break in front of it.
     */
    private String formatLines(String target, int maxLength){
      Locale currentLocale = new Locale("en", "US");
      String NEW_LINE = System.getProperty("line.separator");
      BreakIterator boundary = BreakIterator.getLineInstance(currentLocale);
      boundary.setText(target);      
      int start = boundary.first();
      int end = boundary.next();
      int lineLength = 0;
      String strToolTip = "";
      String strText = "";
      while (end != BreakIterator.DONE) {
        strText = target.substring(start, end);
        lineLength += strText.length();
        if (lineLength >= maxLength) {
          strToolTip += NEW_LINE;
          lineLength = strText.length();
        }
        strToolTip += strText;
        start = end;
        end = boundary.next();
      }
      return strToolTip;
    }
}
