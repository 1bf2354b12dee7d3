/*
 * Collects the directory of the JTOpen400 JDBC driver as one step of a chained installation
 * wizard, and hands it to later code through getAs400Db2Map under the key "JTOpen400". The
 * three-argument constructor registers the dialog with its Installer. Each time the window is
 * activated, the path field is refilled from the Installer's path dialog and the Browse button is
 * shown or hidden. Next checks the field, stores the value, centres and shows the next dialog, and
 * hides this one. Back shows the previous dialog; Cancel or closing the window ends the process.
 */
package norrabex.install.gui;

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

import norrabex.msg.OmniLogger;

/**
 * Implements ChainDialogIF so the wizard can link it to neighbouring steps, held in m_prevDialog
 * and m_nextDialog.
 */
public class As400Db2DriverDialog extends DialogBoxVisited implements
        ChainDialogIF {

    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(As400Db2DriverDialog.class);
    private static final long serialVersionUID = -4491030306066667528L;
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
    private JDialog m_prevDialog;
    private JDialog m_nextDialog;
    private Installer m_parentInstaller;
    /**
     * Stays null until Next is pressed with a non-empty path, so getAs400Db2Map returns null
     * before that.
     */
    private HashMap<String, String> as400Db2Map;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    JTextField jt400PathText = new JTextField();
    JButton jt400PathButton = new JButton();
    JLabel driverLabel = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * Layout failures in jbInit are logged and swallowed rather than thrown, so the dialog may
     * come up only partly built.
     */
    public As400Db2DriverDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            LOG.error(ex.toString(), ex);
        }
    }

    public As400Db2DriverDialog() {
        this(null, "", false);
    }

    /**
     * this() builds the widgets first so that initialize can write into jt400PathText.
     * Registration with the Installer happens before the welcome dialog is queried, and saved
     * settings are preloaded only when the install is not a first-time one.
     */
    public As400Db2DriverDialog(JDialog prevDialog, Installer parentInstaller) {
        this();
        m_prevDialog = prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setAs400Db2DriverDialog(this);
        as400Db2Map = null;
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()) {
            initialize();
        }

    }

    public void setNextDialog(JDialog nextDialog) {
        m_nextDialog = nextDialog;
    }

    public void setPrevDialog(JDialog prevDialog) {
        m_prevDialog = prevDialog;
    }

    private void jbInit() throws Exception {
        this.setResizable(true);
        this.setTitle("Installation Wizard: OS400 Driver Information");
        // Activation fires on first display and again whenever the dialog regains focus, for
        // example after Back from the next step, so the path setup in this_windowActivated runs
        // repeatedly.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowActivated(java.awt.event.WindowEvent e) {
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
        indicateLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        indicateLabel.setText("DB2/400 installation properties");

        selectDriverLabel.setText(" ");

        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton
                .addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        nextButton_actionPerformed(e);
                    }
                });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton
                .addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        cancelButton_actionPerformed(e);
                    }
                });
        moreLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton
                .addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        backButton_actionPerformed(e);
                    }
                });

        installContLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
        dbmsPanel.setMinimumSize(new Dimension(526, 301));
        dbmsPanel.setPreferredSize(new Dimension(526, 301));
        dbmsPanel.setLayout(gridBagLayout1);

        jt400PathButton
                .addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        jt400PathButton_actionPerformed(e);
                    }
                });
        jt400PathButton.setEnabled(false);
        jt400PathButton.setText("Browse");
        jt400PathText.setEnabled(false);
        driverLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        driverLabel.setText("JDBC driver to be installed on host");

        // Matter panel sits in row 0 and button panel in row 1; both take weight 1.0 and fill
        // BOTH, so they share extra space when the dialog is resized.
        this.getContentPane().add(
                matterPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(6, 11, 0, 11), 2, 18));
        this.getContentPane().add(
                buttonPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(6, 11, 6, 11),
                        0, 0));
        // A width and height of 0 equal GridBagConstraints.REMAINDER, so these labels span to the
        // end of their row and column.
        matterPanel.add(
                moreLabel,
                new GridBagConstraints(1, 1, 0, 0, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        matterPanel.add(
                installContLabel,
                new GridBagConstraints(0, 0, 0, 0, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        matterPanel.add(
                dbmsPanel,
                new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 4), 70, 19));
        buttonPanel.add(
                nextButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(
                cancelButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 6, 6, 6), 0, 0));
        // Back takes column 0 with a 279-pixel left inset, which pushes the row Back, Next, Cancel
        // toward the right edge.
        buttonPanel.add(
                backButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 279, 6, 6), 0, 0));

        // The 252-pixel bottom inset pins the path row near the top of dbmsPanel; the 497 internal
        // padding widens the text field.
        dbmsPanel.add(jt400PathText, new GridBagConstraints(0, 1, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(13, 2, 252, 0), 497, 0));
        dbmsPanel.add(jt400PathButton,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 8, 252, 6), 0, 0));
        dbmsPanel.add(driverLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7,
                        2, 0, 6), 394, 7));

        System.getProperty("line.separator");
        matterPanel.add(indicateLabel,
                new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 269), 157, 2));
        matterPanel.add(selectDriverLabel,
                new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 312, 434), 163, 2));
        // Pressing Enter anywhere in the dialog triggers Next.
        this.getRootPane().setDefaultButton(nextButton);

    }

    /**
     * Does nothing when no previous dialog was supplied.
     */
    void backButton_actionPerformed(ActionEvent e) {
        if (m_prevDialog != null) {
            setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }

    /**
     * The emptiness test uses the untrimmed text, but the stored value is trimmed, so a field of
     * only spaces passes and stores "". A repeated Next overwrites the same "JTOpen400" entry.
     */
    void nextButton_actionPerformed(ActionEvent e) {
        boolean bValid = false;
        if (jt400PathText.getText() != null
                && !jt400PathText.getText().equals("")) {
            bValid = true;
            if (as400Db2Map == null) {
                as400Db2Map = new HashMap<String, String>();
            }
            as400Db2Map.put("JTOpen400", jt400PathText.getText().trim());
            if (bValid) {
                // Center the next dialog on screen before showing it
                Dimension screenSize = Toolkit.getDefaultToolkit()
                        .getScreenSize();
                // m_nextDialog must have been set through setNextDialog before Next is pressed.
                Dimension dialogSize = m_nextDialog.getSize();
                // Clamping to the screen keeps the computed offsets from going negative.
                if (dialogSize.height > screenSize.height)
                    dialogSize.height = screenSize.height;
                if (dialogSize.width > screenSize.width)
                    dialogSize.width = screenSize.width;
                // Centring uses the next dialog's current size, and resizing to 650x450 happens
                // afterwards, so the new size grows from that corner. Example: on a 1920x1080
                // screen with a 400x300 dialog, the location is (760, 390), then the dialog
                // becomes 650x450.
                m_nextDialog.setLocation((screenSize.width - dialogSize.width)
                        / 2, (screenSize.height - dialogSize.height) / 2);
                m_nextDialog.setSize(650, 450);
                m_nextDialog.invalidate();
                m_nextDialog.setVisible(true);
                this.setVisible(false);
            } else {
                JOptionPane
                        .showMessageDialog(this,
                                "OS400-DB2 was selected on earlier screens, but no selection for driver information is made on this screen");
            }
        } else {
            JOptionPane.showMessageDialog(this,
                    "JTOpen400 Driver path is not specified");

        }

    }

    /**
     * Ends the whole JVM with status 0, not just the wizard.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        System.exit(0);

    }

    /**
     * The superclass runs first so normal window handling still happens; a close request then
     * exits the process like Cancel.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    public HashMap<String, String> getAs400Db2Map() {
        return as400Db2Map;
    }

    /**
     * True when the field holds at least one character, whitespace included.
     */
    public boolean isJt400Selected() {
        return jt400PathText.getText().length() > 0
                && jt400PathText.getText() != null;

    }

    /**
     * Loads the saved "JTOpen400" driver path from the welcome dialog's current properties on
     * non-first-time installs; a null path leaves the field unchanged.
     */
    private void initialize() {
        if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() == false) {
            String sDriverPath = m_parentInstaller.getWelcomeDialog()
                    .getCurrentProperties().getDriverPath("JTOpen400");
            if (sDriverPath != null) {
                jt400PathText.setText(sDriverPath);
            }
        }
    }

    /**
     * After initialize, the field always ends up as the install path plus "/jarfiles", which
     * replaces any saved path just loaded. For example, a path of "/opt/app" gives
     * "/opt/app/jarfiles".
     */
    void this_windowActivated(java.awt.event.WindowEvent e) {
        initialize();
        // Browse is offered only when the welcome dialog reports a non-remote install.
        if (m_parentInstaller.getWelcomeDialog().isRemote())
            jt400PathButton.setVisible(false);
        else
            jt400PathButton.setVisible(true);
        jt400PathText.setText(m_parentInstaller.getPathDialog().getPath()
                + "/jarfiles");
        setVisited();
    }

    /**
     * The chooser opens at the current field text and accepts only directories. If the user
     * confirms, the field is replaced with the trimmed absolute path of the choice; if not, the
     * field is left as it was.
     */
    void jt400PathButton_actionPerformed(ActionEvent e) {
        JFileChooser chooser;
        if (jt400PathText.getText() == null) {
            chooser = new JFileChooser();
        } else {
            chooser = new JFileChooser(jt400PathText.getText().trim());
        }
        try {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } catch (IllegalArgumentException ex) {

        }

        int returnVal = chooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            jt400PathText.setText(chooser.getSelectedFile().getAbsolutePath()
                    .trim());
        }
    }
}
