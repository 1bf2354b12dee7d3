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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is a GUI for prompting user to read through the license agreement and the terms
 * mentioned therein.
 *
 */
public class LicenseDialog extends DialogBoxVisited {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(LicenseDialog.class);
    private static final long serialVersionUID = 3980924165901727968L;
    /**
     * A class-path resource name, not a file-system path; getLicenseText resolves it through class
     * loaders.
     */
    private static String LICENSE_TEXT_FILE = "norrabex/install/resource/EULA.txt";
    private JPanel matterPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel agreementLabel = new JLabel();
    private JLabel readLabel = new JLabel();
    private JButton yesButton = new JButton();
    private JButton noButton = new JButton();
    private JLabel agreeLabel = new JLabel();
    private JTextArea licenseTextArea = new JTextArea();
    private JButton backButton = new JButton();
    private JLabel notagreeLabel = new JLabel();
    private JScrollPane licenseScrollPane = new JScrollPane();
    private Installer m_parentInstaller;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * Constructs an instance with the specified owner frame, title and model to be used for the
     * dialog. If the title string is null, an empty title is set. By default the dialog is resizable.
     *
     * @param frame an owner frame for this dialog, or null if it's owner-less.
     * @param title the dialog's title or null
     * @param modal specifies whether dialog blocks user input to other top-level windows when shown.
     * @see javax.swing.JDialog
     */
    public LicenseDialog(Frame frame, String title, boolean modal) {
        // Any exception from building the layout or reading the license is logged rather than
        // rethrown, so construction always returns.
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
     * Constructs an instance of <code>LicenseDialog</code>
     */
    public LicenseDialog() {
        this(null, "", false);
    }

    /**
     * Constructs an instance of a <code>licenseDialog</code> box with
     * <code>prevDialog </code> as the previous display dialog.
     *
     * @param prevDialog specifies the dialog before the current dialog in the install sequence.
     * @param parentInstaller specifies the parent class of all the dialog boxes
     */
    public LicenseDialog(JDialog prevDialog, Installer parentInstaller) {
        // Builds the layout and loads the license text before the previous dialog and installer
        // are recorded.
        this();
        super.setPrevDialog((DialogBoxVisited) prevDialog);
        // This constructor does not register with the installer; the field is read only when the
        // user accepts.
        m_parentInstaller = parentInstaller;
    }

    /**
     * Initializes the license dialog box .
     *
     * @throws Exception if the dialog cannot be initialized
     */
    private void jbInit() throws Exception {
        setResizable(true);
        setTitle("Installation Wizard: License Agreement");
        getContentPane().setLayout(gridBagLayout3);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(WindowEvent e) {
                LicenseDialog.this.this_windowActivated(e);
            }
        });
        matterPanel.setLayout(gridBagLayout1);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout2);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        agreementLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        agreementLabel.setText("License Agreement");
        readLabel.setText("Please read the agreement carefully.");
        yesButton.setMaximumSize(new Dimension(80, 27));
        yesButton.setMinimumSize(new Dimension(80, 27));
        yesButton.setPreferredSize(new Dimension(80, 27));
        yesButton.setText("I Accept");
        yesButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                LicenseDialog.this.yesButton_actionPerformed(e);
            }
        });
        noButton.setMaximumSize(new Dimension(120, 27));
        noButton.setMinimumSize(new Dimension(120, 27));
        noButton.setPreferredSize(new Dimension(120, 27));
        noButton.setSelected(true);
        noButton.setText("I Do Not Accept");
        noButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                LicenseDialog.this.noButton_actionPerformed(e);
            }
        });
        agreeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        agreeLabel.setText("To Install " + BrandResource.PRODUCT + " you must accept the agreement by clicking the 'I Accept' button below.");
        // Placeholder text; jbInit replaces it with the license text once the layout is built.
        licenseTextArea.setText("jTextArea1");
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setText("Back");
        backButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                LicenseDialog.this.backButton_actionPerformed(e);
            }
        });
        licenseTextArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        // Read-only and word-wrapped, so long lines break at word boundaries and the scroll pane
        // only needs to scroll vertically.
        licenseTextArea.setEditable(false);
        licenseTextArea.setLineWrap(true);
        licenseTextArea.setWrapStyleWord(true);
        notagreeLabel.setText("If you do not accept all the terms of this license agreement," + " click the 'I Do Not Accept' button, below, and setup will close.");
        notagreeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        getContentPane().add(matterPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(11, 11, 0, 11), 0, 10));
        matterPanel.add(agreementLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 187), 217, 2));
        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(readLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 196), 117, 2));
        matterPanel.add(agreeLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 5), 36, 0));
        matterPanel.add(notagreeLabel,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 6, 6), 8, 0));
        // The scroll pane spans both columns and takes all spare space; the 216 pixel vertical
        // padding gives it a tall minimum height.
        matterPanel.add(licenseScrollPane,
                new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(6, 6, 6, 6), 0, 216));
        // Makes the text area the scroll pane's view so the license scrolls inside it.
        licenseScrollPane.getViewport().add(licenseTextArea, null);
        buttonPanel.add(backButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(yesButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(noButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 6, 6, 6), 0, 0));
        // Falls back to the localized default text when the resource is missing or unreadable, so
        // the placeholder is always replaced.
        licenseTextArea.setText(getLicenseText());
        // Pressing Enter accepts the agreement.
        getRootPane().setDefaultButton(yesButton);

        ButtonFocusTraversalPolicy buttonPolicy = new ButtonFocusTraversalPolicy();

        buttonPanel.setFocusTraversalPolicy(buttonPolicy);
        // The dialog is not yet shown here; the activation handler repeats this request each time
        // the dialog comes to the front.
        backButton.requestFocus();
        yesButton.setMnemonic('A');
        backButton.setMnemonic('B');
        noButton.setMnemonic('N');
    }

    /**
     * Implements the actions for the <code>noButton</code> click event. Cancels the installation of
     * BrandResource.PRODUCT and exits.
     *
     * @param e ActionEvent, reqired argument in all events. Not in use for this method.
     */
    void noButton_actionPerformed(ActionEvent e) {
        // Declining ends the whole process with status 0.
        System.exit(0);
    }

    /**
     * Implements the actions for the <code>backButton</code> click event. Call the setVisible() to
     * the previous dialog and hide the current dialog.
     *
     * @param e ActionEvent, reqired argument in all events. Not in use for this method.
     */
    void backButton_actionPerformed(ActionEvent e) {
        if (m_prevDialog != null) {
            // The previous dialog is resized to 650 by 450 before it is shown, then this dialog is
            // hidden.
            m_prevDialog.setSize(650, 450);
            m_prevDialog.invalidate();
            m_prevDialog.setVisible(true);
            setVisible(false);
        }
    }

    /**
     * Implements the actions for the <code>yesButton</code> click event. Call the setVisible() the
     * next dialog and hide the current dialog.
     *
     * @param e ActionEvent, reqired argument in all events. Not in use for this method.
     */
    void yesButton_actionPerformed(ActionEvent e) {
        // The sequencer is told whether the Java path step is needed before the next dialog is
        // positioned and shown.
        boolean bJavaPathRequired = m_parentInstaller.getWelcomeDialog()
                .isJavaTargetRequired();

        DialogSequencer.getInstance().includeJavaPathDialog(bJavaPathRequired);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  // Center the next dialog on the screen
        Dimension dialogSize = m_nextDialog.getSize();

        // Clamping keeps the centering offsets from going negative: a 650 by 450 dialog on a 1280
        // by 800 screen lands at (315, 175).
        if (dialogSize.height > screenSize.height) {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width) {
            dialogSize.width = screenSize.width;
        }
        m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
        // Set after the location, so the centering above uses the next dialog's size from before
        // this call.
        m_nextDialog.setSize(650, 450);
        m_nextDialog.invalidate();
        m_nextDialog.setVisible(true);
        setVisible(false);
    }

    /**
     * Initializes the License Agreement Dialog when this dialog is activated by it's parent frame
     *
     * @param e Event Object (WindowEvent)
     */
    void this_windowActivated(WindowEvent e) {
        // Makes the button row its own focus cycle, so the policy below decides where Tab goes.
        buttonPanel.setFocusCycleRoot(true);
        backButton.requestFocus();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // Closing the window ends the installer, like declining.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Reads the BrandResource.PRODUCT EULA.txt resource and returns the license text.
     * If the resource cannot be read, the default license text is returned.
     *
     * @return <code>String</code> returns the EULA text that is to be shown this GUI.
     */
    private String getLicenseText() {
        StringBuffer licenseTextBuff = new StringBuffer();
        // readLine strips line endings, so each line is rejoined with the platform separator;
        // lines "a" and "b" become "a", separator, "b", separator.
        String sNewLine = System.getProperty("line.separator");

        try {
            InputStream fileStream = null;
            // The thread's context loader is tried first; the class's own loader is used when
            // there is no context loader or it does not find the resource.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                classLoader = this.getClass().getClassLoader();
                fileStream = classLoader.getResourceAsStream(LICENSE_TEXT_FILE);
            }
            else {
                fileStream = classLoader.getResourceAsStream(LICENSE_TEXT_FILE);
                if (fileStream == null) {
                    classLoader = this.getClass().getClassLoader();
                    fileStream = classLoader.getResourceAsStream(LICENSE_TEXT_FILE);
                }
            }
            if (fileStream == null) {
                return omniMessages.licText();
            }
            // No charset is given, so the file is decoded with the platform default charset.
            BufferedReader bufRead = new BufferedReader(new InputStreamReader(fileStream));
            String sFileRead = "";

            // Starting from an empty string only lets the loop begin; the null check inside ends
            // it.
            while (sFileRead != null) {
                sFileRead = bufRead.readLine();
                if (sFileRead == null) {
                    break;
                }
                licenseTextBuff.append(sFileRead + sNewLine);
            }
            bufRead.close();
            fileStream.close();
        }
        catch (IOException e) {
            // A read failure discards any text read so far and returns the whole default text
            // instead.
            return omniMessages.licText();
        }
        return licenseTextBuff.toString();
    }

    /**
     * This <code> Button focus traversal policy class </code> is responsible for retrieving the next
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
            // Next, previous and current container are all the button row, so Tab and Shift+Tab
            // stay within it.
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
            return buttonPanel;
        }
    }
}
