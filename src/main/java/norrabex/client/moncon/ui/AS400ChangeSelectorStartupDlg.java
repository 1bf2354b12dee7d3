/*
 * Shows a modal dialog where the user picks a warm or cold start for an AS400 change selector and,
 * for a cold start, enters a receiver library/name and a sequence number. jbInit builds the
 * panels, wires the listeners and hands the two parameter combo boxes and their panel to an
 * As400StartupMediator, which enables them according to the Cold Start radio button and later
 * supplies their values. showDialog passes the selected process details to the mediator, registers
 * the window with the help system, and blocks until a button or Escape closes the dialog. It then
 * returns OK_BUTTON or CANCEL_BUTTON. Callers read isColdStart, getRecvValue and getSequenceNo
 * after showDialog returns.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * <code>AS400ChangeSelectorStartupDlg</code> is a modal dialog class,
 * extends an EscapeDialog
 * To start an As400 Change Selector, the user needs to specify the start up options, based
 * on that the Change Selector process will be initiated.
 */
public class AS400ChangeSelectorStartupDlg extends EscapeDialog implements CommandProgressListener{
	
	/**
	 * Records when showDialog opens the dialog and when the dialog closes.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400ChangeSelectorStartupDlg.class);

    //Static Definitions
    public static int OK_BUTTON = 0;
    /**
     * Result codes returned by showDialog; the result field starts as CANCEL_BUTTON and only the
     * Ok handler changes it to OK_BUTTON, so every other way of closing reports cancel.
     */
    public static int CANCEL_BUTTON = 1;

    //Field Definitions
    private int m_iButtonClicked = CANCEL_BUTTON;
    JPanel m_pnlDialog = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_pnlMain = new JPanel();
    JPanel m_pnlStartcs = new JPanel();
    TitledBorder titledBorder1;
    JRadioButton m_rbWarmStart = new JRadioButton();
    JRadioButton m_rbColdStart = new JRadioButton();
    JPanel m_pnlParameters = new JPanel();
    TitledBorder titledBorder2;
    JLabel m_lblRecvlibName = new JLabel();
    JComboBox m_cbReceiverLib = new JComboBox();
    JLabel m_lblSequenceNo = new JLabel();
    JComboBox m_cbSequenceno = new JComboBox();
    JButton m_pbOk = new JButton();
    JButton m_pnCancel = new JButton();
    JButton m_pbHelp = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    ButtonGroup m_groupOptions = new ButtonGroup();
    /**
     * Owns the enabled state and the values of the cold-start parameter fields; it is given those
     * components at the end of jbInit.
     */
    As400StartupMediator m_mediatorAS400 = new As400StartupMediator();
    /**
     * Created by displayCSH, which jbInit calls first, so the Help button handler always finds it
     * set once construction succeeds.
     */
    OmniCSHManager m_cshManager;

    /**
     * <code>AS400ChangeSelectorStartupDlg</code> constructor
     *
     * @param frame parent frame instance
     * @param title dialog box text
     * @param modal boolean flag
     */
    public AS400ChangeSelectorStartupDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            // If building the components throws, the stack trace is printed and the dialog is
            // still constructed, possibly only partly built.
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * <code>AS400ChangeSelectorStartupDlg</code> constructor
     */
    public AS400ChangeSelectorStartupDlg() {
        // No owner, an empty title and not modal; showDialog switches on modality before showing,
        // and jbInit replaces the title.
        this(null, "", false);
    }

    private void jbInit() throws Exception {
        //initializes the panels and labels.
        displayCSH();
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                         "Start-up Options");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                         "Cold Start Parameters");
        m_pnlDialog.setLayout(borderLayout1);
        m_pnlMain.setLayout(gridBagLayout3);
        m_pnlStartcs.setBorder(titledBorder1);
        m_pnlStartcs.setLayout(gridBagLayout2);
        m_rbWarmStart.setText("Warm Start");
        m_rbColdStart.setText("Cold Start");
        // Only Cold Start has a listener: the two buttons share a ButtonGroup, so choosing Warm
        // Start deselects Cold Start and fires this same listener, covering both directions.
        m_rbColdStart.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_rbColdStart_itemStateChanged(e);
            }
        });
        this.setTitle("Start AS400 Change Selector");
        // Editable, so the user can type a receiver or sequence number that is not in the list.
        m_cbReceiverLib.setEditable(true);
        m_cbSequenceno.setEditable(true);
        m_cbReceiverLib.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_cbReceiverLib_keyTyped(e);
            }
        });
        m_groupOptions.add(m_rbWarmStart);
        m_groupOptions.add(m_rbColdStart);
        // Warm start is the default, so the mediator call at the end of jbInit receives false.
        m_rbWarmStart.setSelected(true);
        m_pnlParameters.setBorder(titledBorder2);
        m_pnlParameters.setLayout(gridBagLayout1);
        m_lblRecvlibName.setText("Receiver lib/Name:");
        m_lblSequenceNo.setText("Sequence number:");
        m_pbOk.setText("Ok");
        m_pbOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbOk_actionPerformed(e);
            }
        });
        m_pnCancel.setText("Cancel");
        m_pnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbCancel_actionPerformed(e);
            }
        });
        m_pbHelp.setText("Help");
        m_pbHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_pbHelp_actionPerformed(e);
            }
        });

        // The small 26x24 sizes are widened in the layout by ipadx 200 and horizontal fill in the
        // parameter grid.
        m_cbReceiverLib.setMinimumSize(new Dimension(26, 24));
        m_cbReceiverLib.setOpaque(true);
        m_cbReceiverLib.setPreferredSize(new Dimension(26, 24));
        m_cbSequenceno.setMinimumSize(new Dimension(26, 24));
        m_cbSequenceno.setPreferredSize(new Dimension(26, 24));

        getContentPane().add(m_pnlDialog);
        m_pnlDialog.add(m_pnlMain, BorderLayout.CENTER);
        // The start-up panel spans the three columns of row 0, and row 1 holds Ok, Cancel and Help
        // in columns 0 to 2; Ok's left inset of 134 pushes the buttons to the right.
        m_pnlMain.add(m_pnlStartcs, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                                                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 9, 0, 14), -3, 3));
        m_pnlStartcs.add(m_rbWarmStart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 250), 0, 0));
        m_pnlStartcs.add(m_rbColdStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 233), 59, -11));
        m_pnlStartcs.add(m_pnlParameters, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), -1, 0));
        m_pnlParameters.add(m_lblRecvlibName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 1, 6));
        m_pnlParameters.add(m_lblSequenceNo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 5, 19, 0), 3, 0));
        m_pnlParameters.add(m_cbReceiverLib, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 11), 200, 0));
        m_pnlParameters.add(m_cbSequenceno, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 11, 11), 200, 0));
        m_pnlMain.add(m_pbHelp, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 11, 11), 22, 0));
        m_pnlMain.add(m_pnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 11, 0), 10, 0));
        m_pnlMain.add(m_pbOk, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 134, 11, 0), 30, 0));
        // Registration must come before the enable call, because the mediator acts on the
        // components it was given here.
        m_mediatorAS400.registerColdStartParamComponents(m_cbReceiverLib, m_cbSequenceno, m_pnlParameters);
        m_mediatorAS400.enableChangeSelectorParamComponents(m_rbColdStart.isSelected());
    }

    /**
     * showDialog(SelectedProcessDetails selectedProcess)
     * Shows the dialog with OK/Cancel buttons
     * @return int
     */
    public int showDialog(SelectedProcessDetails selectedProcess) {
        // The help instance is fetched before the window is registered and again before it is
        // unregistered.
        OmniHelp.getInstance().getHelp();
        Help.registerClientWindow(this);
        m_mediatorAS400.setSelectedProcessDetails(selectedProcess);
        LOG.logInfo("************As400 Change Selector start up option dialog displayed.*******************");
        // Modal, so show() returns only after thisWindowClosing hides the dialog; m_iButtonClicked
        // is then final for this showing.
        this.setModal(true);
        super.show();
        OmniHelp.getInstance().getHelp();
        Help.unregisterClientWindow(this);
        LOG.logInfo("************As400 Change Selector start up option dialog Killed.*******************");
        return m_iButtonClicked;
    }

    /**
     * m_pbOk_actionPerformed(ActionEvent e)
     * Event handler for the OK button
     * @param e ActionEvent
     */
    void m_pbOk_actionPerformed(ActionEvent e) {
        // The result is stored before closing so that it is already set when the blocked show()
        // call returns in showDialog.
        m_iButtonClicked = OK_BUTTON;
        thisWindowClosing();
    }

    /**
     * m_pbCancel_actionPerformed(ActionEvent e)
     * Event handler for the Cancel button.
     * @param e ActionEvent
     */
    void m_pbCancel_actionPerformed(ActionEvent e) {
        m_iButtonClicked = CANCEL_BUTTON;
        thisWindowClosing();
    }

    /**
     * OnCancel - This will be called by the Escape dialog when ESC key is pressed
     */
    public void onCancel() {
        // Escape is treated exactly like the Cancel button.
        m_iButtonClicked = CANCEL_BUTTON;
        thisWindowClosing();
    }

    /**
     * thisWindowClosing()
     * Hides and disposes the dialog.
     */
    void thisWindowClosing() {
        // Hiding ends the modal show() in showDialog; dispose then releases the window's native
        // resources.
        setVisible(false);
        this.dispose();
    }

    void m_rbColdStart_itemStateChanged(ItemEvent e) {
        m_mediatorAS400.enableChangeSelectorParamComponents(m_rbColdStart.isSelected());
    }

    /**
     * notifies about the progress of a command
     * @param evt ResponseEvent
     */
    public void notifyCommandProgress(ResponseEvent evt) {
        // Only CommandProgressEvent is handled. A passing event restores the Ok label, and a
        // failing one shows its response text in a message box owned by this dialog.
        if (evt instanceof CommandProgressEvent) {
            if ( ((CommandProgressEvent) evt).isPass()) {
                m_pbOk.setText("Ok");
            }
            else {
                JOptionPane.showMessageDialog(this, evt.getResponse());
            }
        }
    }

    void m_cbReceiverLib_keyTyped(ActionEvent e) {
    }

    /**
     * @return boolean value for the cold start option of AS400
     */
    public boolean isColdStart() {
        // Read live from the radio button, so it reflects the choice at the time of the call.
        return m_rbColdStart.isSelected();
    }

    /**
     * @return receiver value for the cold start option of AS400
     */
    public String getRecvValue() {
        String strValue = "";
        // For a warm start, an empty string is returned without asking the mediator. Example: with
        // Warm Start selected, both getRecvValue and getSequenceNo return "" whatever was typed in
        // the combo boxes.
        if (isColdStart()) {
            strValue = m_mediatorAS400.getReceiverValue();
        }
        return strValue;
    }

    /**
     * @return sequence number for the cold start option of AS400
     */
    public String getSequenceNo() {
        String strValue = "";
        if (isColdStart()) {
            strValue = m_mediatorAS400.getSequenceNo();
        }
        return strValue;
    }

    /** Method to display help information
     */
    void displayCSH() {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addStartChangeSelectorDlgCSH(this);
    }

    /**
     * m_pbHelp_actionPerformed(ActionEvent e)
     * Event handler for the help button.
     * @param e ActionEvent
     */
    void m_pbHelp_actionPerformed(ActionEvent e) {
        // Relies on m_cshManager, which displayCSH set during jbInit.
        m_cshManager.showHelp(this);
    }


}
