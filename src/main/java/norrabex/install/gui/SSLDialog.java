/*
 * A Swing wizard step that asks how communications with this host should be secured, offering
 * None, Authentication and Encryption as mutually exclusive radio buttons, with Authentication
 * hidden. Construction builds the layout and packs the dialog; the installer-aware constructor
 * then links the previous dialog and, for a non-first-time install, preloads the saved encryption
 * choice. Each time the window is activated, focus goes to None, and on the first visit only, the
 * selection is either restored from saved properties or reset to None. Back and Next swap
 * visibility with the inherited previous and next dialogs, while Cancel or closing the window ends
 * the JVM. Callers read the outcome through isSSLASelected and isSSLESelected.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import norrabex.msg.OmniLogger;

/**
 * <p>Title: SSLDialog.java </p>
 * <p>Description: This class will present options for the use of SSL.</p>
 */
public class SSLDialog extends DialogBoxVisited {
    /**
     * Used only to record a failure while building the layout in the first constructor.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SSLDialog.class);
    private static final long serialVersionUID = 3770496458628874697L;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel indicateLabel = new JLabel();
    private JLabel selectSSLLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton backButton = new JButton();
    private JLabel installContLabel = new JLabel();
    /**
     * Holds the three option buttons and gets its own focus-traversal policy in jbInit.
     */
    private JPanel dbmsPanel = new JPanel();
    /**
     * Field for parent installer
     */
    private Installer m_parentInstaller;
    /**
     * Field for layout of the matter panel
     */
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Field for layout of button panel
     */
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Field for layout of SSLDialog getContentPane()
     */
    private GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * Radio button selection
     */
    JRadioButton jNoneRadio = new JRadioButton();
    /**
     * These are radio buttons despite the field names, and sslOptionGroup lets at most one of them
     * be selected.
     */
    JRadioButton sslaCheckBox = new JRadioButton();
    JRadioButton ssleCheckBox = new JRadioButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Selecting any member of this group deselects the other two.
     */
    ButtonGroup sslOptionGroup = new ButtonGroup();

    /**
     * Constructor for SSLDialog class.
     * @param frame main frame for GUI installer
     * @param title window caption
     * @param modal modality
     */
    public SSLDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        // A layout failure is logged rather than thrown, so the constructor still returns, and
        // pack is skipped because it comes after jbInit.
        try {
            jbInit();
            pack();
        } catch (Exception x) {
            LOG.error(x.toString(), x);
        }

    }

    /**
     * Constructor for SSLDialog class.
     */
    public SSLDialog() {
        // No owner, an empty title and non-modal, though jbInit later sets the real title.
        this(null, "", false);
    }

    /**
     * Creates a new instance of SSLDialog class.
     *
     * @param prevDialog Dialog window that leads to this window.
     *            This is used for supporting Previous and Next.
     * @param parentInstaller The reference of the parent object.
     */
    public SSLDialog(final JDialog prevDialog, final Installer parentInstaller) {
        this();
        // The cast requires prevDialog to be a DialogBoxVisited or null, otherwise a
        // ClassCastException is thrown.
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;

        // parentInstaller must be non-null here. On a reinstall the saved encryption setting is
        // preselected before the dialog is first shown.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) {
            initialize();
        }
    }

    private void jbInit() throws Exception {

        this.setResizable(true);
        this.setTitle("Installation Wizard: Secure Sockets Options");
        // Activation drives focus placement and first-visit initialization, see
        // this_windowActivated.
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
        this.getContentPane().setLayout(gridBagLayout4);
        matterPanel.setLayout(gridBagLayout2);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        // Fixing both minimum and preferred size keeps pack producing the same dialog size
        // whatever the label widths are.
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout3);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        indicateLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        indicateLabel.setText("Encryption options");
        selectSSLLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        selectSSLLabel.setText("Select the encryption setting for communications with this host.");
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
        jNoneRadio.setSelected(true);
        jNoneRadio.setText("None");
        sslaCheckBox.setText("Authentication");
        ssleCheckBox.setText("Encryption");
        // The content pane stacks matterPanel in row 0 and buttonPanel in row 1, both weighted
        // 1.0, so they share any extra space when the dialog is resized.
        this.getContentPane().add(matterPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 0, 11), 2, 9));
        matterPanel.add(indicateLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 188), 134, 2));
        this.getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(selectSSLLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 81), 199, 2));
        matterPanel.add(installContLabel,
                new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
        matterPanel.add(dbmsPanel,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6), 0, 5));
        // The 279-pixel left inset on Back pushes the Back, Next and Cancel row toward the right
        // of the button panel.
        buttonPanel.add(backButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        dbmsPanel.add(jNoneRadio,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(39, 39, 0, 391), 84, -3));
        dbmsPanel.add(sslaCheckBox,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(14, 39, 0, 367), 64, 0));
        dbmsPanel.add(ssleCheckBox,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(11, 39, 144, 252), 105, 0));
        System.getProperty("line.separator");

        sslOptionGroup.add(jNoneRadio);
        sslOptionGroup.add(sslaCheckBox);
        sslOptionGroup.add(ssleCheckBox);

        // Pressing Enter anywhere in the dialog triggers Next.
        getRootPane().setDefaultButton(nextButton);
        // With these policies, Tab moves from the options panel to the button panel and back
        // again, as the inner classes below define.
        dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');

        // The authentication option is hidden.
        sslaCheckBox.setVisible(false);
    }

    /**
     * The no-argument constructors leave m_prevDialog unset, so in that case Back does nothing.
     */
    void backButton_actionPerformed(ActionEvent e) {
        if (m_prevDialog != null) {
            setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }

    void nextButton_actionPerformed(ActionEvent e) {
        // m_nextDialog must already be assigned, or centerWindow throws a NullPointerException.
        centerWindow();
        setVisible(false);
        m_nextDialog.setVisible(true);
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        // Cancel ends the whole installer process with status 0 and asks for no confirmation.
        System.exit(0);
    }

    /**
     * Window listener; exits when the window is closing.
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        // The default handling runs first, then a close request ends the process just as Cancel
        // does.
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Provides user selection
     * @return boolean
     */
    public boolean isSSLASelected() {
        // The Authentication button is hidden in jbInit and nothing in this class selects it. This
        // stays false unless other code selects the package-visible field.
        return sslaCheckBox.isSelected();
    }

    /**
     * Provides user selection
     * @return boolean
     */
    public boolean isSSLESelected() {
        // True only when Encryption is chosen, because None and Encryption share the button group.
        return ssleCheckBox.isSelected();
    }

    private void centerWindow() {
        // getSize returns a fresh Dimension, so clamping it here changes the value used to compute
        // the position but not the next dialog itself.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = m_nextDialog.getSize();

        // The size is clamped to the screen so the centering offsets cannot go negative.
        if (dialogSize.height > screenSize.height) {
            dialogSize.height = screenSize.height;
        }

        if (dialogSize.width > screenSize.width) {
            dialogSize.width = screenSize.width;
        }

        // The offsets come from the size the next dialog has at this moment. For example, a
        // 1920x1080 screen and a 650x450 dialog give the location (635, 315), and the size is then
        // forced to 650x450.
        m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
        m_nextDialog.setSize(650, 450);
        m_nextDialog.invalidate();
    }

    private void initialize() {
        // Only the Encryption button is driven from the saved properties, through isSSLEncryption.
        ssleCheckBox.setSelected(m_parentInstaller.getWelcomeDialog().getCurrentProperties().isSSLEncryption());
    }

    void this_windowActivated(WindowEvent e) {
        // Making dbmsPanel a focus cycle root is what makes InputPanelFocusTraversalPolicy take
        // effect for it.
        dbmsPanel.setFocusCycleRoot(true);

        jNoneRadio.requestFocus();

        // Both branches run on the first visit only, so a later activation, for instance after
        // returning with Back, keeps the user's choice. A reinstall reloads the saved setting and
        // a first install falls back to None.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            initialize();
        } else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            jNoneRadio.setSelected(true);
        }

        // Marking the dialog visited after the checks makes the next activation skip both
        // branches.
        setVisited();
    }

    /**
     * Helper class for selecting components.
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
        public Component getDefaultComponent(Container focusCycleRoot) {
            return getFirstComponent(focusCycleRoot);
        }

        public Container getNextContainer() {
            return buttonPanel;
        }

        public Container getPrevContainer() {
            return buttonPanel;
        }

        public Container getCurrentContainer() {
            return dbmsPanel;
        }
    }

    /**
     * Helper class for Back/Next/Cancel buttons.
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
        public Component getDefaultComponent(Container focusCycleRoot) {
            return backButton;
        }

        public Container getNextContainer() {
            return dbmsPanel;
        }

        public Container getPrevContainer() {
            return dbmsPanel;
        }

        public Container getCurrentContainer() {
            return buttonPanel;
        }
    }
}
