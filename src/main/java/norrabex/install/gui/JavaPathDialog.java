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
import java.awt.event.FocusAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.brand.BrandResource;
import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 * This dialog prompts the user for the java path where java is installed on the host.
 *
 */
public class JavaPathDialog extends DialogBoxVisited {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(JavaPathDialog.class);

    private static final long serialVersionUID = -8898742114723333542L;
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel destinationLabel = new JLabel();
    private JLabel selectLabel = new JLabel();
    private JButton nextButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel installLabel = new JLabel();
    private JButton backButton = new JButton();
    private JLabel installContLabel = new JLabel();
    private JLabel folderLabel = new JLabel();
    private JTextField targetDirText = new JTextField();
    private JButton browseButton = new JButton();
    /**
     * Set only by the two-argument constructor. The activation handler, Next and Browse all read
     * the welcome dialog through it, so a dialog built with the other constructors must not be
     * activated or used for those actions.
     */
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * Constructs an instance with the specified owner frame, title and model to be used for the
     * dialog. If the title string is null, an empty title is set. By default the dialog is resizable.
     *
     * @param frame an owner frame for this dialog, or null if it's owner-less.
     * @param title the dialog's title or null
     * @param modal specifies whether dialog blocks user input to other top-level windows when shown.
     * @see javax.swing.JDialog
     */
    public JavaPathDialog(Frame frame, String title, boolean modal) {
        // Any exception from building the layout is logged rather than rethrown, so construction
        // always returns, possibly with a partly built dialog.
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception x) {
            LOG.error(x.toString(), x);
        }
    }

    /**
     * Constructs an instance of <code>JavaPathDialog</code>
     */
    public JavaPathDialog() {
        this(null, "", false);
    }

    /**
     * Constructs an instance of a <code>javaPathDialog</code> box and registers it with the parent
     * installer. Sets the path to the java path of the previous install, if any.
     *
     * @param prevDialog     the dialog passed to <code>setNextDialog</code>
     * @param parentInstaller specifies the parent class of all the dialog boxes
     */
    public JavaPathDialog(JDialog prevDialog, Installer parentInstaller) {
        // Runs the full layout first, so targetDirText exists before it is filled in below.
        this();
        super.setNextDialog((DialogBoxVisited) prevDialog);
        m_parentInstaller = parentInstaller;
        // Follows the assignment so the installer field is set before the welcome dialog is read
        // below.
        m_parentInstaller.setJavaPathDialog(this);

        // On a repeat install the field starts with the Java path saved by the previous install;
        // on a first install it starts empty. The activation handler applies the same rule again
        // on the first visit.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) {
            targetDirText.setText(m_parentInstaller.getWelcomeDialog().getCurrentProperties().getJavaPath());
        }
        else {
            targetDirText.setText("");
        }
    }

    /**
     * Initialize the java path dialog box .
     *
     * @throws Exception List all Exception thrown by this dialog
     */
    private void jbInit() throws Exception {
        setResizable(true);
        setTitle("Installation Wizard: Java Path");
        // Activation fires every time the dialog comes to the front, including after Back or Next
        // from a neighbouring dialog, so the handler must tolerate repeated calls.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(WindowEvent e) {
                JavaPathDialog.this.this_windowActivated(e);
            }
        });
        addFocusListener(new FocusAdapter() {
        });
        getContentPane().setLayout(gridBagLayout3);
        matterPanel.setLayout(gridBagLayout4);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        // Minimum and preferred sizes are equal, so pack() gives the content area 526 by 301
        // whatever the label text.
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        destinationLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        destinationLabel.setText("Java binary directory");
        selectLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        selectLabel.setText("Specify the directory where Java is located on " +
                "the host on which " + BrandResource.PRODUCT + " is to be " + "installed.");
        // Equal minimum, preferred and maximum sizes pin each wizard button at 80 by 27 under
        // GridBagLayout.
        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JavaPathDialog.this.nextButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JavaPathDialog.this.cancelButton_actionPerformed(e);
            }
        });
        installLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        // A single space keeps the label at a non-zero height so it still holds its grid row.
        installLabel.setText(" ");
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JavaPathDialog.this.backButton_actionPerformed(e);
            }
        });
        installContLabel.setText(" ");
        installContLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        folderLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        folderLabel.setText("Java binary directory");
        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JavaPathDialog.this.browseButton_actionPerformed(e);
            }
        });
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(gridBagLayout1);
        getContentPane().add(matterPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(11, 11, 0, 11), 0, 3));
        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(installLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(20, 3, 0, 527), 56, 0));
        matterPanel.add(installContLabel,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 3, 233, 140), 443, 0));
        // jPanel1 spans rows 2 and 3, the rows the two spacer labels sit in, and its weights give
        // it all spare space in the panel.
        matterPanel.add(jPanel1,
                new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 3, 5, 6), 3, 0));
        // The 209 pixel top inset pushes the label, and the text field in the row below, toward
        // the bottom of the input panel.
        jPanel1.add(folderLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(209, 3, 0, 385), 10, 5));
        matterPanel.add(destinationLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 3, 0, 297), 170, 2));
        matterPanel.add(selectLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 3, 0, 6), 38, 2));
        // Only the text field has horizontal weight, so widening the dialog widens the field while
        // the Browse button in column 1 keeps its natural width.
        jPanel1.add(targetDirText,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 3, 11, 0), 488, 6));
        jPanel1.add(browseButton,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(6, 0, 11, 6), 0, 0));
        // The 279 pixel left inset pushes the Back, Next and Cancel row toward the right edge.
        buttonPanel.add(backButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(nextButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(cancelButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 6, 6, 6), 0, 0));
        // Pressing Enter anywhere in the dialog triggers Next and its validation.
        getRootPane().setDefaultButton(nextButton);

        // The two policies name each other's panel as next and previous container, so Tab and
        // Shift+Tab move focus between the input panel and the button row.
        InputPanelFocusTraversalPolicy panelPolicy = new InputPanelFocusTraversalPolicy();

        jPanel1.setFocusTraversalPolicy(panelPolicy);

        ButtonFocusTraversalPolicy buttonPolicy = new ButtonFocusTraversalPolicy();

        buttonPanel.setFocusTraversalPolicy(buttonPolicy);
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        // setMnemonic underlines the first matching letter, here the "e" in "Cancel".
        cancelButton.setMnemonic('e');
    }

    /**
     * Implements the actions for <code>backButton</code> click event. Hides the current dialog and
     * calls the setVisible() of the previous dialog.
     *
     * @param e ActionEvent, this is a required argument in all events.
     */
    void backButton_actionPerformed(ActionEvent e) {
        // Without a previous dialog the click does nothing and this dialog stays visible.
        if (m_prevDialog != null) {
            setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }

    /**
     * Implements the actions for <code>nextButton</code> click event. Call the setVisible() of the
     * next dialog and sets the setVisible of the current dialog to false.
     *
     * @param e ActionEvent, this is a required argument in all events.
     */
    void nextButton_actionPerformed(ActionEvent e) {
        // Only an exactly empty field is rejected here; text made only of blanks is passed on to
        // validatePath untrimmed.
        if (targetDirText.getText() == null || targetDirText.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Path not specified");
        }
        else {
            if (VerifyParameters.isBackSlashinPath(targetDirText.getText(), this))
                return;
            if (validatePath(targetDirText.getText())) {
                // Clamping to the screen keeps the offsets from going negative. On a 1280 by 800
                // screen a 650 by 450 dialog lands at (315, 175); a dialog 900 high gets y 0.
                Dimension screenSize =
                        Toolkit.getDefaultToolkit().getScreenSize();  // Center the next dialog on the screen
                Dimension dialogSize = m_nextDialog.getSize();

                if (dialogSize.height > screenSize.height) {
                    dialogSize.height = screenSize.height;
                }
                if (dialogSize.width > screenSize.width) {
                    dialogSize.width = screenSize.width;
                }
                m_nextDialog.setLocation(
                        (screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
                // The size is set after the location, so the centering above uses the next
                // dialog's size from before this call.
                m_nextDialog.setSize(650, 450);
                m_nextDialog.invalidate();
                // The next dialog is shown before this one is hidden.
                m_nextDialog.setVisible(true);
                setVisible(false);
            }
        }
    }

    /**
     * Implements the actions for <code>cancelButton</code> click event. Cancel the installataion of
     * BrandResource.PRODUCT and exits.
     *
     * @param e ActionEvent, this is a required argument in all events.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        // Cancel ends the whole process with status 0, the same status as a normal exit.
        System.exit(0);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The event is passed on first so registered window listeners still see it before the
        // process ends.
        super.processWindowEvent(e);
        // Closing the window ends the installer, like Cancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Returns the Java Path entered by the user. The path is trimmed from leading and trailing blanks.
     *
     * @return the path where java runtime is installed.
     */
    public String getJavaPath() {
        // Surrounding blanks are removed here but not in the text that Next validates, so a field
        // of only blanks yields an empty string.
        return (targetDirText.getText().trim());
    }

    /**
     * Displays a file picker dialog box and lets the user specify the directory where Java is installed.
     * Only directories can be selected.
     *
     * @param e ActionEvent, this is a required argument in all events.
     */
    void browseButton_actionPerformed(ActionEvent e) {

        JFileChooser chooser;

        // With an empty field the chooser opens at its default directory.
        if (targetDirText.getText() == null || targetDirText.getText().equals("")) {
            chooser = new JFileChooser();
        }
        else {
            // A non-empty path that fails validation shows the error and opens no chooser; the
            // user must clear or correct the field first.
            if (!validatePath(targetDirText.getText())) {
                return;
            }
            chooser = new JFileChooser(targetDirText.getText().trim());
        }
        try {
            // DIRECTORIES_ONLY is a valid mode, so this handler is not expected to run.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        catch (IllegalArgumentException ex) {
        }
        int returnVal = chooser.showOpenDialog(this);

        // Cancel or a chooser error leaves the field unchanged; an approved choice replaces it
        // with an absolute path.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            targetDirText.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * This method validates a path based on whether it exists. Paths of a remote install are always
     * accepted.
     *
     * @return true if the path is valid and false otherwise
     */
    private boolean validatePath(String sPath) {
        // For a remote install the path belongs to another host, so it is accepted without any
        // local check.
        if (!m_parentInstaller.getWelcomeDialog().isRemote()) {
            File existFile = new File(sPath);
            // exists() also accepts a regular file, so a path naming a file passes this check.
            if (!existFile.exists()) {
                JOptionPane.showMessageDialog(this, "Directory does not exist. Please try again");
                return (false);
            }

        }
        return true;
    }

    /**
     * Initializes the Java Path Dialog.
     *
     * @param e Event Object(WindowEvent)
     */
    void this_windowActivated(WindowEvent e) {
        // Focus and the Browse button's visibility are reset on every activation, so they follow
        // the welcome dialog's current remote setting each time.
        jPanel1.setFocusCycleRoot(true);
        targetDirText.requestFocus();
        if (m_parentInstaller.getWelcomeDialog().isRemote()) {
            browseButton.setVisible(false);
        }
        else {
            browseButton.setVisible(true);
        }

        // The field is reset only on the first visit, so text the user typed survives leaving with
        // Back or Next and returning.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            targetDirText.setText(m_parentInstaller.getWelcomeDialog().getCurrentProperties().getJavaPath());
        }
        else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit()) {
            targetDirText.setText("");
        }
        // Marked after the checks above, so they see the state from before this activation.
        setVisited();
    }

    /**
     * This<code> Button focus traversal policy class </code> is responsible for retrieving the next
     * component in the button panel if the user tabs forward and for retrieving the previous component
     * if the user tabs backward.
     *
     */
    private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

        /**
         * This method provides the default component for this policy.
         *
         * @param focusCycleRoot the focus cycle root of the button panel
         * @return Component: the <code>Component</code> which is next in the traversal cycle.
         */
        @Override
        public Component getDefaultComponent(Container focusCycleRoot) {
            // Focus enters the button row at Back.
            return backButton;
        }

        /**
         * gets the next container that should get focus
         *
         * @return <code>Container</code> the next container in the application focus cycle.
         */
        @Override
        public Container getNextContainer() {
            // Both directions lead to the input panel; with only two panels, Tab and Shift+Tab
            // alternate between them.
            return jPanel1;
        }

        /**
         * gets the previous container that should get focus
         *
         * @return <code>Container</code> the previous container in the application focus cycle
         */
        @Override
        public Container getPrevContainer() {
            return jPanel1;
        }

        /**
         * gets a reference to the current container with focus in focus cycle
         *
         * @return <code>Container</code> the current container in the application focus cycle
         */
        @Override
        public Container getCurrentContainer() {
            return buttonPanel;
        }
    }

    /**
     * This <code> InputPanelFocusTraversalPolicy </code> is responsible for retrieving the next
     * component in the input panel if the user tabs forward and for retrieving the previous component if
     * the user tabs backward.
     *
     */
    private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {

        /**
         * This method provides the default component for this policy.
         *
         * @param focusCycleRoot the focus cycle root of the input panel
         * @return Component:the <code>Component</code> which is next in the traversal cycle.
         */
        @Override
        public Component getDefaultComponent(Container focusCycleRoot) {
            // Focus enters the input panel at the text field.
            return targetDirText;
        }

        /**
         * gets the next container that should get focus
         *
         * @return <code>Container</code> the next container in the application focus cycle.
         */
        @Override
        public Container getNextContainer() {
            // Both directions lead to the button row, matching the button policy above.
            return buttonPanel;
        }

        /**
         * gets the previous container that should get focus
         *
         * @return <code>Container</code> the previous container in the application focus cycle
         */
        @Override
        public Container getPrevContainer() {
            return buttonPanel;
        }

        /**
         * gets a reference to the current container with focus in focus cycle
         *
         * @return <code>Container</code> the current container in the application focus cycle
         */
        @Override
        public Container getCurrentContainer() {
            return jPanel1;
        }
    }
}
