/*
 * Shows a modal dialog listing the cached models and reports whether the user loaded one. The
 * constructor builds the layout and hands the text field, the list and the dialog itself to a
 * LoadModelMediator. showDialog then has the mediator fill the list, blocks while the dialog is
 * open, and returns LOAD_BUTTON or CANCEL_BUTTON. Button and list events reach this class through
 * small adapter classes, and the mediator does the loading and error reporting.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * Dialog used to pick one of the cached models and load it.
 */
public class LoadCachedModelDialog
        extends JDialog
{
     public static int LOAD_BUTTON = 0;
     /**
      * The result field starts at CANCEL_BUTTON, so within one showDialog call, any close other
      * than a successful load returns this value.
      */
     public static int CANCEL_BUTTON = 1;
     
     // Keep the button click value
     private int m_iButtonClicked = CANCEL_BUTTON;
    
     //For logging information
     public static OmniLogger LOG = OmniLogger.getOmniLogger(LoadCachedModelDialog.class);
     
    JPanel m_pnlMain = new JPanel();
    JPanel m_pnlComponents = new JPanel();
    JLabel m_lblSelectModel = new JLabel();
    JTextField m_tfModelName = new JTextField();
    JScrollPane m_spModels = new JScrollPane();
    JList m_lstModels = new JList();
    JButton m_pbLoad = new JButton();
    JButton m_pbCancel = new JButton();
    JButton m_pbHelp = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * jbInit registers the dialog and its components with this mediator, showDialog initializes
     * it, and the Load and list handlers delegate to it.
     */
    LoadModelMediator m_lmMediator = new LoadModelMediator();

    // Contains CSH help
    OmniCSHManager m_cshManager;

    /**
     * Constructor.
     * @param frame Parent frame
     * @param title String containing the dialog's title
     * @param modal boolean flag indicating whether it is modal dialog
     */
    public LoadCachedModelDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);

        // If initialization throws, the stack trace is printed and pack is skipped, so the dialog
        // is still created but may be incomplete and unsized.
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Empty constructor
     */
    public LoadCachedModelDialog()
    {
        // Builds an ownerless, untitled, non-modal dialog; showDialog later makes it modal anyway.
        this(null, "", false);
    }

    /**
     * jbInit function.
     * @throws java.lang.Exception if the dialog could not be initialized
     */
    private void jbInit() throws java.lang.Exception
    {
        // Runs first so m_cshManager exists before any Help click needs it.
        displayCSH();

        m_pnlMain.setLayout(gridBagLayout2);
        m_pnlComponents.setBorder(BorderFactory.createEtchedBorder());
        m_pnlComponents.setMaximumSize(new Dimension(32767, 32767));
        m_pnlComponents.setLayout(gridBagLayout1);
        m_lblSelectModel.setText("Select a model to load:");
        // The field is display only; the mediator's updateModel fills it from the list selection.
        m_tfModelName.setEnabled(false);
        m_pbLoad.setMaximumSize(new Dimension(73, 24));
        m_pbLoad.setMinimumSize(new Dimension(73, 24));
        m_pbLoad.setPreferredSize(new Dimension(73, 24));
        m_pbLoad.setText("Load");
        m_pbLoad.addActionListener(new LoadCachedModelDialog_m_pbLoad_actionAdapter(this));
        m_pbCancel.setText("Cancel");
        m_pbCancel.addActionListener(new LoadCachedModelDialog_m_pbCancel_actionAdapter(this));
        m_pbCancel.setPreferredSize(new Dimension(73, 24));
        m_pbCancel.setMinimumSize(new Dimension(73, 24));
        m_pbCancel.setMaximumSize(new Dimension(73, 24));
        m_pbHelp.setText("Help");
        m_pbHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_pbHelp_actionPerformed(e);
            }
        });
        m_pbHelp.addActionListener(new LoadCachedModelDialog_m_pbHelp_actionAdapter(this));
        m_pbHelp.setPreferredSize(new Dimension(73, 24));
        m_pbHelp.setMinimumSize(new Dimension(73, 24));
        m_pbHelp.setMaximumSize(new Dimension(73, 24));
        m_lstModels.addListSelectionListener(new LoadCachedModelDialog_m_lstModels_listSelectionAdapter(this));

        getContentPane().add(m_pnlMain);
        // The bordered panel spans all three columns of the first row and takes all spare space.
        // Load, Cancel and Help sit in columns 0, 1 and 2 of the row below, and the 62-pixel left
        // inset pushes Load in from the edge.
        m_pnlMain.add(m_pnlComponents,
                      new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(8, 10, 0, 14), 0, 3));
        m_pnlComponents.add(m_lblSelectModel,
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(11, 11, 0, 11), 149, 5));
        m_pnlComponents.add(m_tfModelName,
                            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 11), 251, 1));
        m_pnlComponents.add(m_spModels,
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 17, 11, 11), -13, 49));
        m_spModels.getViewport().add(m_lstModels, null);
        m_pnlMain.add(m_pbHelp, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 11, 11), 1, 3));
        m_pnlMain.add(m_pbCancel,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(5, 5, 11, 0), 1, 3));
        m_pnlMain.add(m_pbLoad, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 62, 11, 0), 1, 3));
        // The mediator must hold these components before showDialog calls initialize, which fills
        // this list.
        m_lmMediator.registerDialog(this);
        m_lmMediator.registerModelComponent(m_tfModelName, m_lstModels);
        m_lstModels.setCellRenderer(new ModelLocatorRenderer());
    }     //end of jbInit

     /**
      * m_pbLoad_actionPerformed
      * @param e The action event to handle
      */
     void m_pbLoad_actionPerformed(ActionEvent e)
     {
         // Set the correct button clicked
         if (m_lmMediator.loadModel())
         {
             // Only a successful load closes the dialog; on failure it stays open and the mediator
             // shows the error.
             m_iButtonClicked = LOAD_BUTTON;
             onCancel();
         }
     }

     /**
     * onCancel function
     */
    public void onCancel()
    {
        // Both buttons use this method. Hiding the dialog ends the blocking show call inside
        // showDialog.
        setVisible(false);
        dispose();
    }

    /**
     * m_pbCancel_actionPerformed
     * @param e The action event to handle
     */
    void m_pbCancel_actionPerformed(ActionEvent e)
    {
        // Need to distinguish between Cancel and Load that are here
        // since onCancel() is also called from the ActionListener
        m_iButtonClicked = CANCEL_BUTTON;
        // onCancel does not record which button closed the dialog, so the Cancel value is set
        // here.
        onCancel();
    }

    /**
     * m_pbHelp_actionPerformed
     * @param e The action event to handle
     */
    void m_pbHelp_actionPerformed(ActionEvent e)
    {
        m_cshManager.displayHelp(this);
    }

    /**
     * displayCSH
     */
    void displayCSH()
    {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addCachedModelCSH(this);
    }

    /**
     * showDialog
     * @return int Button pressed, either LOAD_BUTTON or CANCEL_BUTTON
     */
    public int showDialog()
    {
        LOG.logInfo("************Load Model dialog displayed.*******************");
        OmniHelp.getInstance().getHelp();
        Help.registerClientWindow(this);
        // The list is refilled on every display so it matches the current model cache, with the
        // first entry preselected.
        m_lmMediator.initialize();
        this.setModal(true);
        // Because the dialog is modal, this call blocks until the dialog is hidden, so the value
        // returned below is final.
        super.show();
        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow(this);
        LOG.logInfo("************Load Model dialog Killed.*******************");
        return m_iButtonClicked;
    }

    /**
     * m_lstModels_valueChanged
     * @param e The list selection event to handle
     */
    void m_lstModels_valueChanged(ListSelectionEvent e)
    {
        // Runs on each selection change, which can include the one initialize makes.
        m_lmMediator.updateModel();
    }

}
