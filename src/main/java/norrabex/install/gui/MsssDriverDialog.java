/*
 * One step of an installer wizard, shown as a dialog, that asks for the directory holding the SQL
 * Server JDBC driver and passes it on as a one-entry map. The two-argument constructor builds the
 * UI, links the dialog to the previous dialog and the parent Installer, and registers itself
 * there. When the install is not a first-time install, it prefills the path from the current
 * properties. Each time the window is activated, it refreshes the field on the first visit and
 * shows or hides Browse. Next validates the path, stores it for getMsssMap and opens m_nextDialog.
 * Back returns to the previous dialog, and Cancel or closing the window ends the JVM.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 * Gathers the path where the SQL Server JDBC driver is installed.
 *
 */
public class MsssDriverDialog extends DialogBoxVisited {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssDriverDialog.class);
    private static final long serialVersionUID = -3022475651631154755L;

    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel indicateLabel = new JLabel();
    private JLabel selectDriverLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel moreLabel = new JLabel();
    private JButton backButton = new JButton();
    private JLabel installContLabel = new JLabel();
    private JPanel dbmsPanel = new JPanel();
    /**
     * Set only by the two-argument constructor, yet initialize and the activation handler both
     * read the welcome dialog through it.
     */
    private Installer m_parentInstaller;
    private JTextField msssPathText = new JTextField();
    private JButton msssPathButton = new JButton();
    /**
     * Null until Next accepts a path, so getMsssMap returns null before then; each successful Next
     * replaces it with a new map.
     */
    private Map<String, String> msssMap;
    /**
     * The layouts serve different containers: 4 for the content pane, 3 for matterPanel, 2 for
     * buttonPanel and 1 for dbmsPanel.
     */
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Any exception from building the UI is only logged, so construction still finishes and the
     * dialog may be partly laid out.
     */
    public MsssDriverDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception x) {
            LOG.error(x.toString(), x);
        }
    }

    public MsssDriverDialog() {
        this(null, "", false);
    }

    /**
     * Runs the no-argument constructor first, so the UI already exists before the wizard links are
     * set. prevDialog must be a DialogBoxVisited, or the cast throws.
     */
    public MsssDriverDialog(JDialog prevDialog, Installer parentInstaller) {
        this();

        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setMsssDriverDialog(this);
        msssMap = null;
        // Prefills the path only when the install is not a first-time install. The activation
        // handler repeats this on the first visit.
        if(!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()){
            initialize();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {

        // Builds every component and wires each button to its handler. The window listener routes
        // activations to this_windowActivated.
        this.setResizable(true);
        this.setTitle("Installation Wizard: SQL Server JDBC Driver Information");
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
        this.getContentPane().setLayout(gridBagLayout4);
        matterPanel.setLayout(gridBagLayout3);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        indicateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        indicateLabel.setText("SQL Server JDBC driver directory");
        selectDriverLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        selectDriverLabel.setText("Specify the directory where the SQL Server JDBC driver is located.");
        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        moreLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backButton_actionPerformed(e);
            }
        });
        installContLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
        dbmsPanel.setLayout(gridBagLayout1);
        msssPathButton.setText("Browse");
        msssPathButton.setVerticalAlignment(SwingConstants.TOP);
        msssPathButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                msssPathButton_actionPerformed(e);
            }
        });
        jLabel1.setText("JDBC driver directory");
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        jLabel1.setVerticalTextPosition(SwingConstants.TOP);
        // The content pane has two stacked rows, matterPanel in row 0 and buttonPanel in row 1,
        // and both stretch with weight 1.0.
        this.getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 0, 11), 2, 18));
        matterPanel.add(indicateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 188), 157, 2));
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(selectDriverLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 81), 163, 2));
        matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
        matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
        // dbmsPanel holds the path label, the text field and Browse. With weights of 1.0 and
        // horizontal fill, it takes the extra width of matterPanel.
        matterPanel.add(dbmsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 4, 226));
        dbmsPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(226, 3, 0, 148), 183, 0));
        // The text field has weightx 1.0 while Browse beside it has 0, so any widening of the
        // panel goes to the field.
        dbmsPanel.add(msssPathText, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 3, 11, 0), 428, 0));
        dbmsPanel.add(msssPathButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 11, 3), 0, 0));
        buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        System.getProperty("line.separator");

        /* Initialize default button, focus traversal and mnemonics */
        this.getRootPane().setDefaultButton(nextButton);
        // Each panel gets its own traversal policy, and the two policies name each other as next
        // and previous container, so focus moves back and forth between the input area and the
        // buttons.
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }


    /**
     * Does nothing when no previous dialog was linked, which is the case when either of the first
     * two constructors was used.
     */
    void backButton_actionPerformed(ActionEvent e) {
        if (m_prevDialog != null) {
            this.setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }

    /**
     * Checks run in order: the text must be non-empty, then the File must exist, then
     * VerifyParameters.isBackSlashinPath must return false. Each failure returns at once, leaving
     * msssMap and the dialogs unchanged.
     */
    void nextButton_actionPerformed(ActionEvent e) {
        String msssDriverPathStr = msssPathText.getText();

        if ((msssDriverPathStr == null) || (msssDriverPathStr.equals(""))) {
            JOptionPane.showMessageDialog(this, "SQL Server Driver path is not specified");
            return;
        }


        File msssDriverPath = new File(msssDriverPathStr);
        // exists() is true for a regular file as well as a directory, so a path to a file passes
        // this check.
        if (!msssDriverPath.exists()) {
            JOptionPane.showMessageDialog(this, "SQL Server Driver directory '" + msssDriverPathStr + "' does not exist.");
            return;
        }

        // The check receives this dialog as well as the raw text. A true result stops here, before
        // anything is stored.
        if (VerifyParameters.isBackSlashinPath(msssPathText.getText(), this))
            return;

        // Stores the path under the key "SQLServer", which is the same key initialize uses to read
        // the saved driver path. The checks above use the raw text, but the stored value is
        // trimmed.
        msssMap = new HashMap<String, String>();
        msssMap.put("SQLServer", msssPathText.getText().trim());


        //center the next dialog
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // m_nextDialog must already be set by the time Next is pressed, because its size is read
        // here without a null check.
        Dimension frameSize = m_nextDialog.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // Centers the dialog using its current size clamped to the screen. For a 1920x1080 screen
        // and a 600x400 dialog, the result is (660, 340). The resize to 650x450 comes after the
        // position is computed.
        m_nextDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        m_nextDialog.setSize(650, 450);
        m_nextDialog.invalidate();
        m_nextDialog.setVisible(true);
        this.setVisible(false);
    }

    /**
     * Cancel ends the whole JVM with status 0, not just this dialog.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        System.exit(0);
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass handles the event first. Only a WINDOW_CLOSING event then exits the
        // process.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    void msssPathButton_actionPerformed(ActionEvent e) {
        JFileChooser chooser = null;

        // Opens the chooser in the folder typed in the field, so browsing continues from the
        // current entry.
        if (msssPathText.getText() == null) {
            chooser = new JFileChooser();
        } else {
            chooser = new JFileChooser(msssPathText.getText().trim());
        }

        try {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } catch (IllegalArgumentException ex) {
            //directory-only selection is optional; keep the default mode
        }
        // Only APPROVE_OPTION changes the field. Cancelling the chooser or an error leaves the
        // text as it was.
        int returnVal = chooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            msssPathText.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    public Map<String, String> getMsssMap() {
        return msssMap;
    }

    /**
     * Copies the saved SQL Server driver path into the field. A null path leaves the current text
     * in place.
     */
    private void initialize() {
        String sDriverPath = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getDriverPath("SQLServer");

        if (sDriverPath != null) {
            msssPathText.setText(sDriverPath);
        }
    }

    /**
     * Runs on every activation, including returns from other dialogs. It first makes dbmsPanel a
     * focus cycle root and puts focus in the path field.
     */
    void this_windowActivated(WindowEvent e) {
        dbmsPanel.setFocusCycleRoot(true);
        msssPathText.requestFocus();

        // On the first visit only, a non-first-time install reloads the saved path and a
        // first-time install clears the field. setVisited at the end keeps later activations from
        // overwriting what the user typed.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            initialize();
        }
        else if(m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()){
            msssPathText.setText("");
        }
        // Browse is shown or hidden again on each activation, depending on isRemote, so a change
        // in that flag takes effect the next time the window is activated.
        if (m_parentInstaller.getWelcomeDialog().isRemote()) {
            msssPathButton.setVisible(false);
        } else {
            msssPathButton.setVisible(true);
        }
        setVisited();

    }

    /******************************************************
     /* Utility Classes
     ******************************************************/

    /**
     * Used to do Focus Traversal for the buttonPanel.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
        /**
         * Within the button row, focus starts on Back rather than Next.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return MsssDriverDialog.this.backButton;
        }

        public Container getNextContainer() {
            return MsssDriverDialog.this.dbmsPanel;
        }

        public Container getPrevContainer() {
            return MsssDriverDialog.this.dbmsPanel;
        }

        public Container getCurrentContainer() {
            return MsssDriverDialog.this.buttonPanel;
        }
    }

    /**
     * Used to do Focus Traversal for the dbmsPanel.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
        /**
         * Within the input panel, focus starts on whichever component the base policy reports as
         * first.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return getFirstComponent(focusCycleRoot);
        }

        public Container getNextContainer() {
            return MsssDriverDialog.this.buttonPanel;
        }

        public Container getPrevContainer() {
            return MsssDriverDialog.this.buttonPanel;
        }

        public Container getCurrentContainer() {
            return MsssDriverDialog.this.dbmsPanel;
        }
    }
}
