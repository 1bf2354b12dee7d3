/*
 * Shows a list of log rows in a sortable table inside a dialog. showDialog clears the table model,
 * loads each row array, sizes every column to fit its header and widest cell, and then blocks in a
 * modal show. The JTable sees the model only through a TableSorter wired to the header's mouse
 * events. The OK button and the window's close box both end in onCancel, which hides and disposes
 * the dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import norrabex.msg.OmniLogger;

public class MonConLogDlg extends EscapeDialog {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConLogDlg.class);			

  JPanel m_pnlMain = new JPanel();
  JScrollPane m_spLog = new JScrollPane();
  JPanel m_btnPnl = new JPanel();
  JTable m_tbLog = new JTable();
  JButton m_pbOK = new JButton();
  JButton m_pbHelp = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Column headers come from LOG_HEADER. Rows are filled only by showDialog, and the table reaches
   * them through the sorter, never directly.
   */
  MonConTableModel m_mcLogTableModel = new MonConTableModel(MonConConstants.LOG_HEADER);
  // To sort in ascending and descending order
  private TableSorter m_tblsorterStatus = null;
  
  /**
   * Builds the components in jbInit and packs them. Any exception during setup is logged, and the
   * dialog is left as far as setup got.
   */
  public MonConLogDlg( Frame frame, String title, boolean modal){
    super(frame, title, modal);    
    try{
      jbInit();
      pack();
    }
    catch( Exception ex ){
    	LOG.error( ex.toString(), ex );
 	}
  }

  /**
   * Uses no owner frame, an empty title and no modality; showDialog turns modality on anyway.
   */
  public MonConLogDlg(){
	  this(null, "", false);
  }

  /**
   * The sorter must wrap the model and become the table's model before its header listener is
   * attached to m_tbLog.
   */
  void jbInit() throws Exception{
    // To support sort in ascending and descending order
    m_tblsorterStatus = new TableSorter(m_mcLogTableModel);
    m_tbLog.setModel(m_tblsorterStatus);
    m_tblsorterStatus.addMouseListenerToHeaderInTable(m_tbLog);    

    // With auto-resize off, the preferred widths set by initColumnSizes are kept, and wide content
    // scrolls horizontally instead of being squeezed to the viewport.
    m_tbLog.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_pnlMain.setLayout(gridBagLayout1);
    m_btnPnl.setLayout(gridBagLayout2);
    m_pbOK.setMaximumSize(new Dimension(60, 24));
    m_pbOK.setMinimumSize(new Dimension(60, 24));
    m_pbOK.setPreferredSize(new Dimension(60, 24));
    m_pbOK.setText("OK");
    m_pbOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbOK_actionPerformed(e);
      }
    });
    m_pbHelp.setMaximumSize(new Dimension(70, 24));
    m_pbHelp.setMinimumSize(new Dimension(70, 24));
    m_pbHelp.setPreferredSize(new Dimension(70, 24));
    m_pbHelp.setText("Help");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    getContentPane().add(m_pnlMain);
    // Weights of 1.0 let the scroll pane take the spare space; the ipadx of 98 and ipady of -40
    // widen it and shorten it relative to its preferred size.
    m_pnlMain.add(m_spLog,    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 9, 0, 10), 98, -40));
    m_pnlMain.add(m_btnPnl,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 9, 6, 11), 0, 0));
    m_spLog.getViewport().add(m_tbLog, null);
    m_btnPnl.add(m_pbHelp,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 0), 0, 0));
    // OK sits in column 0 with a 415-pixel left inset, which pushes it and Help (column 1) toward
    // the right edge.
    m_btnPnl.add(m_pbOK,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 415, 11, 0), 0, 0));  
  }

  /**
   * Every element must be an Object[] or the cast throws ClassCastException. A list of 3 arrays
   * gives 3 rows, and an empty list shows headers only. Because the dialog is modal, this returns
   * only after it closes, and it returns 0 in every case.
   */
  public int showDialog(ArrayList listResponse) {

    // Each element of listResponse is one row, its cells in the order of LOG_HEADER.
    m_mcLogTableModel.setRowCount(0);
    for (int i = 0; i < listResponse.size(); i++) {
      m_mcLogTableModel.addRow((Object[]) listResponse.get(i));
    }
    // Column widths depend on the cell contents, so sizing has to follow the row load.
    initColumnSizes();
   
    setModal(true);
    super.show();

    return 0;
  }

  /**
   * Each column's preferred width is max(header width, widest cell width) + 2. For example, a
   * header 60 wide with cells 45 and 80 wide gives 82.
   */
  protected void initColumnSizes()
  {
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0, cellWidth = 0, jModel = 0;

    for (int j = 0; j < m_mcLogTableModel.getColumnCount(); j++) 
    {
       column = m_tbLog.getColumnModel().getColumn(j);
       // The view column j can map to a different model column, so cell values are read with the
       // model index.
       jModel = column.getModelIndex();
       try 
       {
         if (column.getHeaderRenderer() == null) 
         {
          // A column without its own header renderer is measured with the default renderer for its
          // class, called with row -1.
          comp = m_tbLog.getDefaultRenderer(
                             m_mcLogTableModel.getColumnClass(j)).
                             getTableCellRendererComponent(
                             m_tbLog, column.getHeaderValue(),
                             false, false, -1, j);
        }
        else // (column.getHeaderRenderer() != null)
        { 
          comp = column.getHeaderRenderer().
                             getTableCellRendererComponent(
                             null, column.getHeaderValue(),
                             false, false, 0, 0);
        }
        // If rendering the header throws NullPointerException, the catch leaves headerWidth at the
        // previous column's value, or at 0 for the first column.
        headerWidth = comp.getPreferredSize().width;
       } 
       catch (NullPointerException e) 
       {
         LOG.error("Null pointer exception; getHeaderRenderer() " +
                           "returns null in 1.3; " +
                           "The replacement is getDefaultRenderer.", e);
       }
       
       // Resets per column so a wide earlier column does not carry over.
       cellWidth = 0;
       for (int i = 0; i < m_mcLogTableModel.getRowCount(); i++) 
       {
        int nWidth;
        comp = m_tbLog.getDefaultRenderer(
                       m_mcLogTableModel.getColumnClass(j)).
                       getTableCellRendererComponent(m_tbLog,
                       m_mcLogTableModel.getValueAt(i, jModel),
                       false, false, i, j);
        nWidth = comp.getPreferredSize().width;

        if (nWidth > cellWidth) 
        {
          cellWidth = nWidth;
        }
       }
       column.setPreferredWidth(Math.max(headerWidth,cellWidth) + 2);
     }
  }

  void this_windowClosing(WindowEvent e) {
        onCancel();
  }

  void m_pbOK_actionPerformed(ActionEvent e) {
        onCancel();
  }

  /**
   * Both OK and closing the window land here; disposing the dialog lets the blocked modal show in
   * showDialog return.
   */
  public void onCancel() {
    setVisible( false );
    dispose();
  }
}
