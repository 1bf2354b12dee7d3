/*
 * Base for property tabs that show data in a JTable, holding the table, its model and a caption
 * fixed at construction. displayProperty does nothing here, so subclasses supply their own.
 * initColumnSizes lets subclasses size each column to its widest header or cell once the model
 * holds data.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import norrabex.meta2.model.ModelUtil;
import norrabex.msg.OmniLogger;

//------------------------------------------------------------------------------
//                        CLASS MonConAbstractPropertyView                          +
//----------------------------------------------------------------------------+
//  Provides the functionality for Composite view Tabs.                       +
//                                                                            +
//-----------------------------------------------------------------------------
//

public abstract class MonConAbstractPropertyView
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConAbstractPropertyView.class);
  protected final String m_strCaption;
  protected final JTable m_tblView;

  /** the DataTable's model */
  protected final MonConTableModel m_mcGrphsHostPropertyModel;


  //-----------------------------------------------------------------------------
  //                          PUBLIC METHODS                                     +
  //-----------------------------------------------------------------------------
  //

 public MonConAbstractPropertyView(JTable tblView,MonConTableModel mcGrphsHostPropertyModel,String strCaption)
  {
    m_tblView = tblView;
    m_mcGrphsHostPropertyModel = mcGrphsHostPropertyModel;
    m_strCaption = strCaption;
    // With auto-resize off, the preferred widths set by initColumnSizes are kept instead of being
    // squeezed to the table width.
    tblView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }


  /**
   * Empty here, so a subclass that does not override it shows nothing for the given model and
   * host.
   */
  public void displayProperty(String strModel, String strHost,ModelUtil objModel)
  {
  }
  
  
 /**
  * Return Caption
  */

  public String  getCaption()
  {
    return m_strCaption;
  }

 /**
  * Sets each column's preferred width to fit its header and cells
  */  

  protected void initColumnSizes() 
  {
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    int jModel = 0;
    // Loops over the model's column count and fetches each column by position from the table's
    // column model.
    for (int j = 0; j < m_mcGrphsHostPropertyModel.getColumnCount(); j++) 
    {
      column = m_tblView.getColumnModel().getColumn(j);
      jModel = column.getModelIndex();
      try {
      // getHeaderRenderer() can be null
        if (column.getHeaderRenderer() == null) 
        {
          comp = m_tblView.getDefaultRenderer(m_mcGrphsHostPropertyModel.getColumnClass(j))
          .getTableCellRendererComponent(m_tblView,column.getHeaderValue(),false, false,-1, j);
        } else {
          comp = column.getHeaderRenderer().getTableCellRendererComponent(null,column.getHeaderValue(),false, false,0, 0);
        }

      headerWidth = comp.getPreferredSize().width;
      } catch (NullPointerException e) {
        LOG.error("Null pointer exception! getHeaderRenderer() returns null in 1.3. The replacement is getDefaultRenderer.",e);
      }
      // Reset for each column, then set to the largest preferred width over all rows, with values
      // read by the column's model index.
      cellWidth = 0;
      for (int i = 0; i < m_mcGrphsHostPropertyModel.getRowCount(); i++) 
      {
      
        comp = m_tblView.getDefaultRenderer(m_mcGrphsHostPropertyModel.getColumnClass(j))
         .getTableCellRendererComponent(m_tblView,m_mcGrphsHostPropertyModel.getValueAt(i, jModel),false, false,i, j);
        int nWidth = comp.getPreferredSize().width;
        if (nWidth > cellWidth)
          cellWidth = nWidth;
      }        
      // Two pixels of padding go on each side of the comparison: a header of 40 and a widest cell
      // of 58 give max(42, 60) = 60. With no rows, cellWidth stays 0, so the header alone decides
      // the width.
      column.setPreferredWidth(Math.max(headerWidth + 2,cellWidth + 2));
    }
  } 
}
