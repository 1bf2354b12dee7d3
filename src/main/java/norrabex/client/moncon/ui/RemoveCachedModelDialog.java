/*
 * Modal dialog that lists the models held in the local model cache and removes the ones the user
 * selects after a yes/no confirmation. showDialog fills the list from the controller's cache,
 * registers the window with the help system, and blocks while the dialog is shown. It returns
 * m_iButtonClicked, which the constructor and Close both set to CANCEL_BUTTON. Each button's click
 * reaches its handler here through a small adapter class, and Remove reloads the list after
 * deleting.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.generic.model.ModelLocatorIF;
import norrabex.msg.OmniLogger;

import oracle.help.Help;

public class RemoveCachedModelDialog extends JDialog {
    /**
     * Codes showDialog can report for the button that closed the dialog.
     */
    public static int REMOVE_BUTTON = 0;
    public static int CANCEL_BUTTON = 1;
    /**
     * Starts as CANCEL_BUTTON, so closing the window by its frame also reports cancel.
     */
    private int m_iButtonClicked;
    public static OmniLogger LOG = OmniLogger.getOmniLogger(RemoveCachedModelDialog.class);
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JLabel m_lblModels = new JLabel();
    JScrollPane m_spModel = new JScrollPane();
    JList m_lstModel = new JList();
    JButton m_pbRemove = new JButton();
    JButton m_pbSelectAll = new JButton();
    JButton m_pbCancel = new JButton();
    JButton m_pbHelp = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    OmniCSHManager m_cshManager;

    /**
     * Constructor for the RemoveCachedModelDialog object
     *
     * @param frame Parent frame
     */
    public RemoveCachedModelDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        m_iButtonClicked = CANCEL_BUTTON;
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the dialog with no parent and not modal; showDialog makes it modal before showing
     * it.
     */
    public RemoveCachedModelDialog() {
        this(null, "", false);
    }

    private void jbInit() throws Exception {
        displayCSH();
        this.panel1.setLayout(gridBagLayout2);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(gridBagLayout1);
        m_lblModels.setText("Select the model(s) to remove from the local cache:");
        // All four buttons get the same 73 by 24 size, so the row of buttons lines up evenly.
        m_pbRemove.setMaximumSize(new Dimension(73, 24));
        m_pbRemove.setMinimumSize(new Dimension(73, 24));
        m_pbRemove.setPreferredSize(new Dimension(73, 24));
        m_pbRemove.setText("Remove");
        m_pbRemove.addActionListener(new norrabex.client.moncon.ui.RemoveCachedModelDialog_m_pbRemove_actionAdapter(this));
        m_pbSelectAll.setText("Select All");
        m_pbSelectAll.addActionListener(new norrabex.client.moncon.ui.RemoveCachedModelDialog_m_pbSelectAll_actionAdapter(this));
        m_pbSelectAll.setPreferredSize(new Dimension(73, 24));
        m_pbSelectAll.setMinimumSize(new Dimension(73, 24));
        m_pbSelectAll.setMaximumSize(new Dimension(73, 24));
        m_pbCancel.setText("Close");
        m_pbCancel.addActionListener(new norrabex.client.moncon.ui.RemoveCachedModelDialog_m_pbCancel_actionAdapter(this));
        m_pbCancel.setPreferredSize(new Dimension(73, 24));
        m_pbCancel.setMinimumSize(new Dimension(73, 24));
        m_pbCancel.setMaximumSize(new Dimension(73, 24));
        m_pbHelp.setText("Help");
        m_pbHelp.addActionListener(new norrabex.client.moncon.ui.RemoveCachedModelDialog_m_pbHelp_actionAdapter(this));
        m_pbHelp.setPreferredSize(new Dimension(73, 24));
        m_pbHelp.setMinimumSize(new Dimension(73, 24));
        m_pbHelp.setMaximumSize(new Dimension(73, 24));
        // Multiple-interval selection lets Remove and Select All act on several models at once.
        m_lstModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.getContentPane().add(panel1);
        // The etched inner panel spans all four columns of row 0 and takes all extra space; row 1
        // holds Select All, Remove, Close and Help in columns 0 to 3.
        panel1.add(jPanel1, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 10, 0, 11), 0, 0));
        jPanel1.add(m_lblModels,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 103), 12, 12));
        jPanel1.add(m_spModel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 11, 11), 92, 59));
        m_spModel.getViewport().add(m_lstModel, null);
        panel1.add(m_pbHelp, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 6, 11, 11), 1, -1));
        panel1.add(m_pbCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 5, 11, 0), 1, -1));
        panel1.add(m_pbRemove, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER , GridBagConstraints.NONE, new Insets(11, 55, 11, 0), 1, -1));
        panel1.add(m_pbSelectAll,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 10, 11, 0), 17, -1));
        m_lstModel.setCellRenderer(new ModelLocatorRenderer());
        // None of the buttons can be chosen as the root pane's default button.
        this.m_pbCancel.setDefaultCapable(false);
        this.m_pbRemove.setDefaultCapable(false);
        this.m_pbSelectAll.setDefaultCapable(false);
        this.m_pbHelp.setDefaultCapable(false);
    }

    /**
     * Remove the selected models from the local cache after confirmation.
     *
     * @param e Action generated by button click
     */
    void m_pbRemove_actionPerformed(ActionEvent e) {
        String strMessage = "Are you sure you want to delete the following model(s) from the local cache?";
        int[] selectedIx = m_lstModel.getSelectedIndices();
        for (int i=0; i < selectedIx.length; i++){
          ModelLocatorIF  l = (ModelLocatorIF)m_lstModel.getModel().getElementAt(selectedIx[i]);
          strMessage = strMessage + "\n" + l.getDisplay();
        }
        if (selectedIx.length > 0){
          int iResult = JOptionPane.showConfirmDialog(MonConFrm.getInstance(), strMessage,
                                                      "Remove Confirmation Message", JOptionPane.YES_NO_OPTION);
          if (iResult == JOptionPane.YES_OPTION) {
              MonConHelper instHelp = MonConHelper.getInstance();
              for (int i=0; i < selectedIx.length; i++){
                // The list must hold CacheModelLocator instances for this cast. The indices read
                // before the prompt stay valid because the list model is unchanged until
                // displayModels replaces it.
                CacheModelLocator  l = (CacheModelLocator)m_lstModel.getModel().getElementAt(selectedIx[i]);
                (instHelp.getMonConController()).removeModelFromCache(l);
              }
              // Rebuilds the list from the cache after the removals and selects the first entry
              // again.
              displayModels();
          }
        }
    }

    /**
     * Select all models in the listbox
     *
     * @param e Action generated by button click
     */
    void m_pbSelectAll_actionPerformed(ActionEvent e) {
        int iStartIndex = 0;
        // The last index is size minus one, so with five models the selection covers indices 0
        // through 4.
        int iEndIndex = m_lstModel.getModel().getSize()-1;
        m_lstModel.setSelectionInterval(iStartIndex, iEndIndex);
    }

    /**
     * Set button clicked to CANCEL and dismiss the dialog.
     *
     * @param e Action generated by button click
     */
    void m_pbCancel_actionPerformed(ActionEvent e) {
        m_iButtonClicked = CANCEL_BUTTON;
        onCancel();
    }

    /**
     * Display Remove Cached Model help.
     *
     * @param e Action generated by button click
     */
    void m_pbHelp_actionPerformed(ActionEvent e) {
        m_cshManager.displayHelp(this);
    }

    /**
     * Dismiss this dialog and dispose of it.
     */
    public void onCancel() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Populate/display the monitoring models in the listbox and
     * show this dialog.
     *
     * @return Button that is clicked to close dialog
     */
    public int showDialog() {
        LOG.logInfo("************Load Model dialog displayed.*******************");
        OmniHelp.getInstance().getHelp();
        Help.registerClientWindow(this);
        this.displayModels();
        this.setModal(true);
        super.show();
        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow(this);
        LOG.logInfo("************Load Model dialog Killed.*******************");
        return m_iButtonClicked;
    }

    /**
     * Replaces the whole list model with the cache's current model list, adding entries in the
     * cache's order.
     */
    public void displayModels(){
        DefaultListModel defLstModel = new DefaultListModel();
        Iterator i = (MonConHelper.getInstance().getMonConController()).getModelCache().getModelList().iterator();
        while(i.hasNext()){
            defLstModel.addElement((ModelLocatorIF) i.next());
        }
        //Add the list of models to the list box
        m_lstModel.setModel(defLstModel);
        m_lstModel.setSelectedIndex(0);
    }

    /**
     * Registers context help for this dialog; the Help button later shows it through the same
     * manager.
     */
    void displayCSH() {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addRemoveCachedModelCSH(this);
    }
}
