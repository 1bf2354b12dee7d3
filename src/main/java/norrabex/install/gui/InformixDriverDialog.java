/*
 * Runs one installer wizard step that collects the directory holding the Informix JDBC driver. The
 * user types the path or picks it with a directory chooser; Next stores the trimmed path in a map
 * under the key "Informix", centers and shows the next dialog, then hides this one. Back hides
 * this dialog and shows the previous one, and Cancel or closing the window ends the JVM. Each time
 * the window is activated, the path field is refilled or cleared on the first visit, and the
 * Browse button is shown or hidden depending on whether the install is remote. Two focus policies
 * move keyboard focus between the input panel and the button panel.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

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

public class InformixDriverDialog extends DialogBoxVisited {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(InformixDriverDialog.class);

    private static final long serialVersionUID = 3849735955028130976L;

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

    private Installer m_parentInstaller;

    private JTextField informixPathText = new JTextField();

    private JButton informixPathButton = new JButton();

    /**
     * Stays null until Next succeeds and is set back to null by the wizard constructor, so callers
     * of getInformixMap must handle null. Each successful Next replaces it with a new single-entry
     * map.
     */
    private HashMap<String,String> informixMap;

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    private GridBagLayout gridBagLayout4 = new GridBagLayout();

    JLabel jLabel1 = new JLabel();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Exceptions thrown while building the components are logged and not rethrown, so the caller
     * always gets an instance, even if its layout is incomplete.
     */
    public InformixDriverDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch(Exception x) {
            LOG.error(x.toString(), x);
        }
    }

    public InformixDriverDialog() {
        this(null, "", false);
    }

    /**
     * The wizard constructor. parentInstaller must not be null because it is dereferenced at once.
     * Calling this() first ensures the components exist before the dialog registers itself with
     * the installer and possibly fills in the path field.
     */
    public InformixDriverDialog(JDialog prevDialog, Installer parentInstaller) {
        this();
        m_prevDialog = (DialogBoxVisited)prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setInformixDriverDialog(this);
        informixMap = null;
        // When this is not a first-time install, the saved driver path is loaded straight away,
        // before the dialog is ever shown.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) {
            initialize();
        }
    }

    /**
     * Builds the whole component tree. The content pane has two rows: the message and input panel
     * in row 0 and the button panel in row 1. Both rows have weight 1.0, so extra space is shared
     * between them when the window is resized.
     */
    private void jbInit() throws Exception {
        setResizable(true);
        setTitle("Installation Wizard: Informix JDBC Driver Information");
        addWindowListener(new WindowAdapter() {

            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
        getContentPane().setLayout(gridBagLayout4);
        matterPanel.setLayout(gridBagLayout3);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        indicateLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        indicateLabel.setText("Informix JDBC driver directory");
        selectDriverLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        selectDriverLabel.setText("Specify the directory where the Informix JDBC driver is located.");
        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                nextButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        moreLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                backButton_actionPerformed(e);
            }
        });
        installContLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
        dbmsPanel.setLayout(gridBagLayout1);
        informixPathButton.setText("Browse");
        informixPathButton.setVerticalAlignment(SwingConstants.TOP);
        informixPathButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                informixPathButton_actionPerformed(e);
            }
        });
        jLabel1.setText("JDBC driver directory");
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        jLabel1.setVerticalTextPosition(SwingConstants.TOP);
        getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 0, 11), 2, 18));
        matterPanel.add(indicateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 188), 157, 2));
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(selectDriverLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 81), 163, 2));
        matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
        matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
        matterPanel.add(dbmsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 4, 226));
        dbmsPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(226, 3, 0, 148), 183, 0));
        // The text field takes all the horizontal weight in the input panel, so it stretches with
        // the dialog while the Browse button in column 1 keeps its natural size.
        dbmsPanel.add(informixPathText, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 3, 11, 0), 428, 0));
        dbmsPanel.add(informixPathButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 11, 3), 0, 0));
        // Back, Next and Cancel sit in columns 0 to 2. The 279-pixel left inset on Back pushes the
        // group toward the right edge of the button panel.
        buttonPanel.add(backButton,
                        new GridBagConstraints(0,
                                               0,
                                               1,
                                               1,
                                               0.0,
                                               0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 279, 6, 6),
                                               0,
                                               0));
        buttonPanel.add(nextButton,
                        new GridBagConstraints(1,
                                               0,
                                               1,
                                               1,
                                               0.0,
                                               0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 6, 6, 6),
                                               0,
                                               0));
        buttonPanel.add(cancelButton,
                        new GridBagConstraints(2,
                                               0,
                                               1,
                                               1,
                                               0.0,
                                               0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 6, 6, 6),
                                               0,
                                               0));
        String lineSeparator = System.getProperty("line.separator");

        // With Next as the default button, pressing Enter anywhere in the dialog runs the same
        // validation and advancement as clicking Next.
        getRootPane().setDefaultButton(nextButton);
        // Each panel gets its own policy, and each policy names the other panel as its neighbour,
        // so keyboard traversal passes between the two panels.
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');

    }

    /**
     * Does nothing when no previous dialog was set. informixMap is not cleared here, so a path
     * stored by an earlier Next is kept.
     */
    void backButton_actionPerformed(ActionEvent e) {

        if (m_prevDialog != null) {
            setVisible(false);
            m_prevDialog.setVisible(true);
        }

    }

    /**
     * Validates the field, records the path, and hands control to the next dialog. An empty field
     * shows a message and leaves the map and the visible dialog unchanged.
     */
    void nextButton_actionPerformed(ActionEvent e) {
        if (informixPathText.getText() != null && !informixPathText.getText().equals("")) {
            // When this check returns true, the step stops here: the map is not updated and the
            // next dialog is not shown.
            if (VerifyParameters.isBackSlashinPath(informixPathText.getText(), this))
                return;
            informixMap = new HashMap<String,String>();
            informixMap.put("Informix", informixPathText.getText().trim());

            // The position is computed from the next dialog's current size, clamped to the screen.
            // For example, on a 1280x800 screen a 650x450 dialog is placed at ((1280-650)/2,
            // (800-450)/2) = (315, 175).
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = m_nextDialog.getSize();
            if (dialogSize.height > screenSize.height) {
                dialogSize.height = screenSize.height;
            }

            if (dialogSize.width > screenSize.width) {
                dialogSize.width = screenSize.width;
            }

            m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                                     (screenSize.height - dialogSize.height) / 2);
            // The fixed 650x450 size is applied after positioning, so the clamping above affects
            // only the location and not the final size.
            m_nextDialog.setSize(650, 450);
            m_nextDialog.invalidate();
            m_nextDialog.setVisible(true);


            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(this, "Informix Driver path is not specified");
        }
    }

    /**
     * Ends the entire process with status 0 at once, with no confirmation and nothing saved from
     * this step.
     */
    void cancelButton_actionPerformed(ActionEvent e) {

        System.exit(0);
    }

    /**
     * super runs first so registered window listeners still receive the event. A close request
     * then ends the process in the same way as Cancel.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Opens the chooser at the directory currently typed in the field, limited to directories
     * where supported. The chosen absolute path replaces the field text only on approval;
     * cancelling leaves the field as it was.
     */
    void informixPathButton_actionPerformed(ActionEvent e) {
        JFileChooser chooser;
        if (informixPathText.getText() == null) {
            chooser = new JFileChooser();
        } else {
            chooser = new JFileChooser(informixPathText.getText().trim());
        }
        try {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } catch (IllegalArgumentException i) {
            // do nothing if not supported
        }
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            informixPathText.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    public HashMap<String,String> getInformixMap() {
        return informixMap;
    }

    /**
     * Copies the saved driver path for the "Informix" key from the current properties into the
     * field. If no path is saved, the field keeps whatever it already held.
     */
    private void initialize() {

        String sDriverPath = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getDriverPath("Informix");

        if (sDriverPath != null) {
            informixPathText.setText(sDriverPath);
        }

    }

    /**
     * Runs on every activation, including when the user returns through Back from the next step.
     * Input focus goes to the path field each time.
     */
    void this_windowActivated(WindowEvent e) {
        dbmsPanel.setFocusCycleRoot(true);
        informixPathText.requestFocus();
        // The isFirstVisit guard limits this refill or clear to the first activation. Edits the
        // user makes later are therefore not overwritten when the dialog is activated again.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            initialize();
        } else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            informixPathText.setText("");
        }
        // The Browse button is hidden for remote installs, so the path must then be typed by hand.
        if (m_parentInstaller.getWelcomeDialog().isRemote()) {
            informixPathButton.setVisible(false);
        } else {
            informixPathButton.setVisible(true);
        }
        // Marking the dialog as visited after the checks is what makes the isFirstVisit branches
        // above false on later activations.
        setVisited();
    }

    /**
     * Class which acts as the FocusTraversalPolicy for the Button panel.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

        @Override
        public Component getDefaultComponent(Container focusCycleRoot) {
            // Focus lands on Back when the button panel becomes the focus target.
            return backButton;
        }

        /**
         * This policy returns the input panel for both the next and the previous container, so
         * traversal from the buttons in either direction goes to the input panel.
         */
        @Override
        public Container getNextContainer() {
            return dbmsPanel;
        }

        @Override
        public Container getPrevContainer() {
            return dbmsPanel;
        }

        @Override
        public Container getCurrentContainer() {
            return buttonPanel;
        }
    }

    /**
     * Class which acts as the FocusTraversalPolicy for the input panel.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

        @Override
        public Component getDefaultComponent(Container focusCycleRoot) {
            // Focus starts on the first component of the input panel, as the inherited
            // getFirstComponent determines it for the focus cycle root.
            return getFirstComponent(focusCycleRoot);
        }

        /**
         * The button panel is returned for both directions, matching the button policy, so the two
         * panels form a closed two-member cycle.
         */
        @Override
        public Container getNextContainer() {
            return buttonPanel;
        }

        @Override
        public Container getPrevContainer() {
            return buttonPanel;
        }

        @Override
        public Container getCurrentContainer() {
            return dbmsPanel;
        }
    }
}
