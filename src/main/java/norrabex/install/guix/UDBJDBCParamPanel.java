/*
 * Collects the three settings the UDB JDBC driver needs (driver directory, DB2 library path and
 * DB2 instance name) as one step of the installer wizard. The fields are pre-filled from the
 * previous installation's data (InstallData.getOldInstance). saveData writes them, trimmed, into
 * the new installation's data (InstallData.getNewInstance), creating the DbmsTypesData and UDB
 * DbmsData entries when they are absent. jbInit builds the widgets once with placeholder texts,
 * which populatePanel replaces with localized messages. verifyPanel refuses the step until all
 * three fields hold text, and getHelpText maps each field to its help message.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class UDBJDBCParamPanel extends WizardPanel {

    /**
     * Message source for every text on this panel; the title and help strings below are looked up
     * once when the class is loaded, while the visible widget texts are set later in
     * populatePanel.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance()
            .getOmniMessages();

    private static final long serialVersionUID = 7024587284550097176L;

    private static final String DBMS_JDBC_UDB_TITLE = omniMessages.udbTitle();

    private static final String UDB_DRVDIR_HELP = omniMessages.udbDrvDirHelp();

    private static final String UDB_LIBPATH_HELP = omniMessages.udbLibPathHelp();

    private static final String UDB_INSTANCE_HELP = omniMessages
            .udbInstanceHelp();

    /**
     * Read-only subheader; jbInit makes it unfocusable so keyboard traversal skips it.
     */
    JTextArea m_taTopic = new JTextArea();

    JLabel m_lblDriverDir = new JLabel();

    JTextField m_tfDriverDir = new JTextField();

    JButton m_pbBrowse = new JButton();

    JPanel m_pnlFiller = new JPanel();

    JTextField m_tfLibraryPath = new JTextField();

    JLabel m_lblLibraryPath = new JLabel();

    JTextField m_tfDB2InstanceName = new JTextField();

    JLabel m_lblDB2InstanceName = new JLabel();

    GridBagLayout m_gblMain = new GridBagLayout();

    JPanel m_pnlFillerEast = new JPanel();

    JPanel m_headerPanel = new JPanel();

    JPanel m_bodyPanel = new JPanel();

    GridBagLayout m_gblHeader = new GridBagLayout();

    GridBagLayout m_gblBody = new GridBagLayout();

    /**
     * Default constructor.
     */
    public UDBJDBCParamPanel() {
        super(DBMS_JDBC_UDB_TITLE);
        // Set because this panel has required fields that verifyPanel checks.
        m_bVerifiable = true;
        // A failure in jbInit is only printed, so the panel is still constructed even if its
        // widgets were not all set up or laid out.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Grab values from the DbmsData and populate the panel with them.
     */
    @Override
    void populateValuesFromPreviousInstallations() {
        // Reads from the previous installation's data, not the new data that saveData writes to.
        // When either the DBMS types data or its UDB entry is absent, the fields keep their
        // current text.
        InstallData data = InstallData.getOldInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();
        if (null != dbms) {
            // 8 is the UDB database type
            DbmsData udb = dbms
                    .getDbmsData(DbmsConstants.DBMS_TYPE_UDB);

            if (null != udb) {
                m_tfDriverDir.setText(udb.getJdbcDriverPath());
                m_tfLibraryPath.setText(udb.getDb2LibPath());
                m_tfDB2InstanceName.setText(udb.getDb2InstanceName());
            }
        }
    }

    /**
     * Save the contents of the panel into InstallData.
     */
    @Override
    public void saveData() {
        // get install data
        InstallData data = InstallData.getNewInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();

        // Creates and attaches the containers on the first save, so saving works even when no DBMS
        // data existed yet; a later save reuses the same UDB entry and overwrites its three
        // values.
        if (null == dbms) {
            dbms = new DbmsTypesData();
            data.setDbmsTypesData(dbms);
        }

        DbmsData udb = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_UDB);
        if (null == udb) {
            udb = new DbmsData(DbmsConstants.DBMS_TYPE_UDB);
            dbms.useDatabaseType(udb);
        }

        // Values are stored trimmed, e.g. " /opt/db2/java " is saved as "/opt/db2/java", while
        // verifyPanel checks the untrimmed text.
        udb.setJdbcDriverPath(m_tfDriverDir.getText().trim());
        udb.setDb2LibPath(m_tfLibraryPath.getText().trim());
        udb.setDb2InstanceName(m_tfDB2InstanceName.getText().trim());
    }

    /**
     * Initialize the panel.
     */
    @Override
    void populatePanel() {

        m_taTopic.setText(omniMessages.udbSubHeader());

        m_lblDriverDir.setText(omniMessages.udbDrvDir());

        m_lblLibraryPath.setText(omniMessages.udbLibPath());

        m_lblDB2InstanceName.setText(omniMessages.udbInstance());

        m_pbBrowse.setText(omniMessages.udbBtnBrowse());

        // The browse button is enabled only when the session reports it is local; otherwise the
        // driver directory has to be typed in.
        if (InstallSession.getInstance().isLocal())
            m_pbBrowse.setEnabled(true);
        else
            // disable the browse button
            m_pbBrowse.setEnabled(false);
    }

    /**
     * Verify that all required fields are filled in.
     * 
     * @return false if verification failed
     */
    @Override
    boolean verifyPanel() {
        // Fields are checked in screen order and the first empty one ends the check. That field
        // gets the focus and its message is set as the error, so at most one error is reported per
        // call.
        String sInstallDir = m_tfDriverDir.getText();
        boolean bError = false;
        StringBuffer sbError = new StringBuffer(128);
        Component focusComponent = null;

        // the driver directory is required
        if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
            setFocusComponent(m_tfDriverDir);
            setError(omniMessages.udbJdbcDirNoPath());
            return false;
        }

        sInstallDir = m_tfLibraryPath.getText();
        if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
            setFocusComponent(m_tfLibraryPath);
            setError(omniMessages.udbLibraryDirNoPath());
            return false;
        }

        sInstallDir = m_tfDB2InstanceName.getText();
        if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
            setFocusComponent(m_tfDB2InstanceName);
            setError(omniMessages.udbInstReqD());
            return false;
        }

        return true;
    }

    /**
     * Get the help text for the specified widget.
     * 
     * @return help text
     */
    @Override
    String getHelpText(Component a_comp) {
        // Compared by identity against the three text fields; the browse button, labels and any
        // other component get null.
        if (a_comp == m_tfDriverDir)
            return UDB_DRVDIR_HELP;

        if (a_comp == m_tfLibraryPath)
            return UDB_LIBPATH_HELP;

        if (a_comp == m_tfDB2InstanceName)
            return UDB_INSTANCE_HELP;

        return null;
    }

    /**
     * Return our initial focus component (for traversal).
     */
    @Override
    Component getInitialFocusComponent() {
        // Driver directory comes first, matching the first check in verifyPanel.
        return m_tfDriverDir;
    }

    /**
     * Component initialization.
     */
    private void jbInit() throws Exception {
        // Two-level layout: the panel stacks a header panel over a body panel, and each of the
        // three containers has its own GridBagLayout.
        this.setLayout(m_gblMain);
        this.setBackground(SystemColor.control);
        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);
        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);
        m_taTopic.setBackground(SystemColor.control);
        // The same font is used for every widget here.
        m_taTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_taTopic.setFocusable(false);
        m_taTopic.setEditable(false);
        // The placeholder texts set in this method are overwritten by populatePanel with localized
        // messages.
        m_taTopic
                .setText("XEnter the parameters required for the UDB JDBC driver. Click \"Next\" to continue.");
        m_lblDriverDir.setBackground(SystemColor.control);
        m_lblDriverDir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblDriverDir.setText("XJDBC Driver Directory:");
        m_tfDriverDir.setBackground(SystemColor.white);
        m_tfDriverDir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_tfDriverDir.setText("");
        // Each text field gets both the focus handler and the data change handler. The browse
        // button only gets the focus handler, because its result reaches the form through
        // m_tfDriverDir.setText.
        m_tfDriverDir.addFocusListener(FOCUS_HANDLER);
        m_tfDriverDir.addKeyListener(DATA_CHANGE_HANDLER);
        m_pbBrowse.setBackground(SystemColor.control);
        m_pbBrowse.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_pbBrowse.setText("XBrowse...");
        m_pbBrowse.addFocusListener(FOCUS_HANDLER);
        m_pbBrowse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                m_pbBrowse_actionPerformed(e);
            }
        });
        m_pnlFiller.setBackground(SystemColor.control);
        m_pnlFillerEast.setBackground(SystemColor.control);
        m_tfLibraryPath.setBackground(SystemColor.white);
        m_tfLibraryPath.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_tfLibraryPath.setText("");
        m_tfLibraryPath.addFocusListener(FOCUS_HANDLER);
        m_tfLibraryPath.addKeyListener(DATA_CHANGE_HANDLER);
        m_lblLibraryPath.setBackground(SystemColor.control);
        m_lblLibraryPath.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblLibraryPath.setText("XDB2 Library Path:");
        m_tfDB2InstanceName.setBackground(SystemColor.white);
        m_tfDB2InstanceName.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_tfDB2InstanceName.setText("");
        m_tfDB2InstanceName.addFocusListener(FOCUS_HANDLER);
        m_tfDB2InstanceName.addKeyListener(DATA_CHANGE_HANDLER);
        m_lblDB2InstanceName.setBackground(SystemColor.control);
        m_lblDB2InstanceName.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblDB2InstanceName.setText("XDB2 Instance Name:");
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header and the body each fill a
        // whole row. Row weights of 1.0 and 16.0 split the extra height 1:16; for example, 170
        // spare pixels give the header 10 and the body 160.
        this.add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(11, 11, 0, 11), 0, 0));
        this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        11, 11, 11, 11), 0, 0));
        m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_lblDriverDir, new GridBagConstraints(0, 0, 0, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_pnlFillerEast, new GridBagConstraints(1, 0, 0, 6,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // Text fields have weighty 1.0 and labels 0.0. With the bottom filler's 8.0, spare body
        // height splits 1:1:1:8 across rows 1, 3, 5 and 6, so the filler takes 8/11 and keeps the
        // fields packed toward the top.
        m_bodyPanel.add(m_tfDriverDir, new GridBagConstraints(0, 1, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(1, 1, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_lblLibraryPath, new GridBagConstraints(0, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(11, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_tfLibraryPath, new GridBagConstraints(0, 3, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_lblDB2InstanceName, new GridBagConstraints(0, 4, 1,
                1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(11, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_tfDB2InstanceName, new GridBagConstraints(0, 5, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth and gridheight of 0 make this filler the last cell in both directions, so it
        // takes the remainder of the body.
        m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(0, 6, 0, 0, 1.0,
                8.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Browse for the driver directory.
     */
    private void m_pbBrowse_actionPerformed(ActionEvent e) {
        // The trimmed current entry is the starting point for getPathFromUser, and whatever that
        // call returns replaces the field's text.
        String sInitialPath = m_tfDriverDir.getText().trim();

        m_tfDriverDir.setText(getPathFromUser(sInitialPath));
    }
}
