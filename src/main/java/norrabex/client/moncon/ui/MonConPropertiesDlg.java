/*
 * Shows a request's properties in a sortable table inside a dialog. The table displays a
 * TableSorter wrapped around one MonConTableModel. showProperties asks MonConPropertyFactory for a
 * view bound to that table and model and lets the view display the properties. Callers construct
 * the dialog, call showProperties, then call showDialog, which blocks while the dialog is modal.
 * OK, the Enter key and the close box all end in onCancel, which hides and disposes the dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import norrabex.meta2.model.ModelUtil;
import norrabex.msg.OmniLogger;

import oracle.help.Help;

public class MonConPropertiesDlg extends EscapeDialog
{
   private static final OmniLogger LOG = OmniLogger
      .getOmniLogger(MonConPropertiesDlg.class);
   JPanel m_pnlMain = new JPanel();
   JScrollPane m_spProperty = new JScrollPane();
   JButton m_pbOk = new JButton();
   JButton m_pbHelp = new JButton();
   ToolTipEnhancedTable m_tblProperty = new ToolTipEnhancedTable();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   TableSorter m_tblsorterStatus = null;
   /**
    * Shared by the sorter that the table displays and by the property view created in
    * showProperties, so both work on the same rows.
    */
   MonConTableModel m_mcReqTableModel = 
      new MonConTableModel(MonConConstants.GRAPHICS_HEADER);
   OmniCSHManager m_cshManager;
    

   /**
    * pack() runs after jbInit's setSize(411, 410), so the dialog ends up at its packed preferred
    * size. Failures while building are only printed.
    */
   public MonConPropertiesDlg(Frame frame, String title, boolean modal) 
   {
      super(frame, title, modal);

      try 
      {
         jbInit();
         pack();
      }
      catch(Exception ex) 
      {
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception 
   {
      // Creates the help manager first, so the Help button handler has one to call.
      displayCSH();
      m_pnlMain.setLayout(gridBagLayout1);
      setTitle("Request Properties");
      setSize(411, 410);
      this.setResizable(false);
      
      m_pbOk.setText("OK");
      m_pbHelp.setText("Help");
      m_pbHelp.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e)
         {
            m_pbHelp_actionPerformed(e);
         }
      });
      
      // The table sees the model only through the sorter. The header listener added next makes
      // column clicks re-sort the rows.
      m_tblsorterStatus = new TableSorter(m_mcReqTableModel);
      m_tblProperty.setModel(m_tblsorterStatus);

      m_tblsorterStatus.addMouseListenerToHeaderInTable(m_tblProperty);

      getContentPane().add(m_pnlMain, BorderLayout.CENTER);
      
       m_pnlMain.add(m_spProperty, new GridBagConstraints(0, 0, 2, 1, 1.0, 
                     1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                     new Insets(11, 11, 0, 11), -59, -54));
      m_spProperty.getViewport().add(m_tblProperty, null);
      m_pnlMain.add(m_pbOk, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                     new Insets(11, 237, 11, 0), 25, -3));
      m_pnlMain.add(m_pbHelp, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                     new Insets(11, 5, 11, 11), 17, -4));
      
      // Actionlisteners
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            onCancel();
         }
      });

      // OK behaves exactly like closing the window: nothing is saved, and the dialog is hidden and
      // disposed.
      m_pbOk.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e)
         {
            onCancel();
         }
      });
      m_pbOk.setDefaultCapable(false);
      m_pbHelp.setDefaultCapable(false);
      // Setting OK as the root pane's default button lets Enter close the dialog.
      getRootPane().setDefaultButton(m_pbOk);
   }
   
   /**
    * called when dialog is closed.
    */
   public void onCancel() 
   {
      setVisible(false);
      dispose();
   }
   
   /**
    * this method is called to display the java dialog.
    * @return always 0.
    */
   public int showDialog()
   {        
      // The dialog is registered with the help system only while it is shown. super.show() blocks
      // because modality is set first, and the result is always 0.
      OmniHelp.getInstance().getHelp();
      Help.registerClientWindow(this);
      setModal(true);
      super.show();
      OmniHelp.getInstance().getHelp();
      Help.unregisterClientWindow(this);
      return 0;
   }
    
   /**
    * this method will display the property value
    * @param strModel
    * @param strRequest
    * @param objModel
    */
   public void showProperties(String strModel, String strRequest, 
      ModelUtil objModel)
   {
      MonConPropertyFactory mcPropertyFactory 
         = MonConPropertyFactory.getInstance();

      // The factory ignores the type argument, so this always yields the same view class, bound to
      // this table and its underlying model.
      MonConAbstractPropertyView mcView 
         = mcPropertyFactory.createPropertyView(m_tblProperty, 
         m_mcReqTableModel,
         0);

      mcView.displayProperty(strModel, strRequest, objModel);
      // Column auto-resizing is applied after the view has displayed the properties.
      m_tblProperty.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
   } 
    
   void m_pbHelp_actionPerformed(ActionEvent e) 
   {
      m_cshManager.showHelp4RequestProperties(this);
   }
   
    void displayCSH()
    {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addRequestPropertiesCSH(this);
    }
}
