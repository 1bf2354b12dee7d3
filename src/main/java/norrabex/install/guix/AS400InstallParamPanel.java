/*
 * Builds and runs a Swing wizard page for the DB2/400 settings: a command library path, a flag for
 * treating FOR BIT data as characters, and an optional library for the journal receiver exit
 * program. populateValuesFromPreviousInstallations copies settings from the old InstallData
 * instance into the widgets. saveData writes the widget values into the new instance, creating any
 * missing containers. verifyPanel requires a command library and, only while the exit-program
 * checkbox is selected, a library name. refreshPanel keeps the library field's enabled state tied
 * to that checkbox; populatePanel and the checkbox's item listener both call it.
 */
package norrabex.install.guix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Captures installation parameters specific to DBMS AS400.
 */
public class AS400InstallParamPanel extends WizardPanel {

    /** Access Omni Service messages. */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = 3477775177332102216L;

    /** Panel title. */
    private static String DBMS_AS400_TITLE = omniMessages.as400Title();

    /**
     * Help texts are loaded once, at class initialization, and getHelpText hands them out by
     * component.
     */
    private static final String AS400_CMD_LIB_HELP = omniMessages.as400CmdLibHelp();

    private static final String AS400_FORBIT_HELP = omniMessages.as400ForBitHelp();

    private static final String AS400_DELRCVEXIT_HELP = omniMessages.as400DelReceiveExitHelp();

    JLabel m_lblTopic = new JLabel();

    JLabel m_lblCmdLibrary = new JLabel();

    /**
     * The only field verifyPanel always requires; its text is trimmed when saved.
     */
    JTextField m_tfCommandLibrary = new JTextField();

    JCheckBox m_cbFORBIT = new JCheckBox();

    /**
     * This checkbox decides whether m_tfParam is enabled, whether verifyPanel checks it, and
     * whether saveData stores its text or null.
     */
    JCheckBox m_cbInstallDJREP = new JCheckBox();

    /**
     * Its text is saved untrimmed, so leading or trailing spaces reach the install data.
     */
    JTextField m_tfParam = new JTextField();

    /**
     * Both padding panels only absorb spare space through their layout weights in jbInit.
     */
    JPanel m_pnlPaddingSouth = new JPanel();

    JPanel m_pnlPaddingEast = new JPanel();

    JLabel m_lblLibrary = new JLabel();

    GridBagLayout m_gblMain = new GridBagLayout();

    JPanel m_headerPanel = new JPanel();

    JPanel m_bodyPanel = new JPanel();

    GridBagLayout m_gblHeader = new GridBagLayout();

    GridBagLayout m_gblBody = new GridBagLayout();

    /**
     * Construct the panel.
     */
    public AS400InstallParamPanel() {
        super(DBMS_AS400_TITLE);
        m_bVerifiable = true;
        try {
            // On failure the panel still exists, but widgets after the failing step may not have
            // been added.
            jbInit();
        } catch (Exception ex) {
            // Nothing else can be done here than printing the error to stderr.
            ex.printStackTrace();
        }
    }

    @Override
    void populateValuesFromPreviousInstallations() {

        // Reads the old installation's data, while saveData writes to the new instance, so both
        // can differ.
        InstallData data = InstallData.getOldInstance();

        final DbmsTypesData dbms = data.getDbmsTypesData();
        if (dbms != null) {

            // read AS400 settings
            final DbmsData os400 = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400);
            // With no DB2/400 entry, the widgets keep the defaults set in jbInit.
            if (os400 != null) {
                m_tfCommandLibrary.setText(os400.getDb2LibPath());
                m_cbFORBIT.setSelected(os400.isForBitDataTreatedAsChar());
                // A null library leaves the checkbox unchanged rather than clearing it. Selecting
                // it fires its item listeners, so refreshPanel also enables the field.
                if (os400.getJournalReceiverInstallLib() != null) {
                    m_cbInstallDJREP.setSelected(true);
                    m_tfParam.setText(os400.getJournalReceiverInstallLib());
                }
            }
        }
    }

    /**
     * Save the information from selected panel values to installation data.
     */
    @Override
    public void saveData() {
        // Missing containers are created here, so a first save works even when the new data holds
        // no DBMS settings yet.
        final InstallData data = InstallData.getNewInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();
        if (dbms == null) {
            dbms = new DbmsTypesData();
            data.setDbmsTypesData(dbms);
        }
        DbmsData os400 = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400);
        if (os400 == null) {
            os400 = new DbmsData(DbmsConstants.DBMS_TYPE_DB2_400);
            dbms.useDatabaseType(os400);
        }
        os400.setDb2LibPath(m_tfCommandLibrary.getText().trim());
        if (m_cbFORBIT.isSelected()) {
            os400.treatForBitDataAsChar(true);
        } else {
            os400.treatForBitDataAsChar(false);
        }
        // Storing null when unchecked matches populateValuesFromPreviousInstallations, which reads
        // null as nothing to select.
        if (m_cbInstallDJREP.isSelected()) {
            os400.setJournalReceiverInstallLib(m_tfParam.getText());
        } else {
            os400.setJournalReceiverInstallLib(null);
        }
    }

    /**
     * Sets the localized texts of the panel and refreshes its state.
     */
    @Override
    void populatePanel() {
        m_lblTopic.setText(omniMessages.as400SubHeader());
        m_lblCmdLibrary.setText(omniMessages.as400CmdLib());
        m_cbFORBIT.setText(omniMessages.as400ForBit());
        m_cbInstallDJREP.setText(omniMessages.as400DelReceiveExit());
        m_lblLibrary.setText(omniMessages.as400InstallDelReceiveExit());
        // Runs after the texts are set so the library field's enabled state matches the checkbox
        // when the page is shown.
        refreshPanel();
    }

    /**
     * @param a_comp
     *            Component that has help text associated with it
     * @return String with help text
     */
    @Override
    String getHelpText(Component a_comp) {
        // Components are matched by identity. The checkbox and its library field share one help
        // text, and any other component gets null.
        if (a_comp == m_tfCommandLibrary) {
            return AS400_CMD_LIB_HELP;
        } else {
            if (a_comp == m_cbFORBIT) {
                return AS400_FORBIT_HELP;
            } else {
                if ((a_comp == m_cbInstallDJREP) || (a_comp == m_tfParam)) {
                    return AS400_DELRCVEXIT_HELP;
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    Component getInitialFocusComponent() {
        return m_tfCommandLibrary;
    }

    @Override
    boolean verifyPanel() {
        // The command library is checked first, so when both fields are empty only its error is
        // shown and it gets the focus. The text goes in untrimmed, so whether blanks pass depends
        // on VerifyInputWidgets.isTextDefined.
        String sInstallDir = m_tfCommandLibrary.getText();
        if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
            setError(omniMessages.cmdLibNoPath());
            setFocusComponent(m_tfCommandLibrary);
            return false;
        }
        if (m_cbInstallDJREP.isSelected()) {
            sInstallDir = m_tfParam.getText();
            if (!VerifyInputWidgets.isTextDefined(sInstallDir)) {
                setError(omniMessages.djRepNoPath());
                setFocusComponent(m_tfParam);
                return false;
            }
        }
        return true;
    }

    private void jbInit() throws Exception {
        this.setLayout(m_gblMain);
        this.setBackground(SystemColor.control);
        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);
        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);
        m_lblTopic.setBackground(SystemColor.control);
        m_lblTopic.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // populatePanel overwrites all five texts set in this method with localized messages.
        m_lblTopic.setText("XEnter and select the options below for AS400 systems. Click \"Next\" to continue.");
        m_lblCmdLibrary.setBackground(SystemColor.control);
        m_lblCmdLibrary.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_lblCmdLibrary.setText("XCommand Library:");
        m_tfCommandLibrary.setBackground(SystemColor.white);
        m_tfCommandLibrary.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_tfCommandLibrary.setText("");
        // Text fields report edits through the key listener, and the exit-program checkbox reports
        // them through its item listener.
        m_tfCommandLibrary.addFocusListener(FOCUS_HANDLER);
        m_tfCommandLibrary.addKeyListener(DATA_CHANGE_HANDLER);
        m_cbFORBIT.setBackground(SystemColor.control);
        m_cbFORBIT.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_cbFORBIT.setText("XTreat FOR BIT binary data values as characters");
        m_cbFORBIT.addFocusListener(FOCUS_HANDLER);
        m_cbInstallDJREP.setBackground(SystemColor.control);
        m_cbInstallDJREP.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_cbInstallDJREP.setText("XInstall Delete Journal Receiver Exit Program");
        m_cbInstallDJREP.addFocusListener(FOCUS_HANDLER);
        m_cbInstallDJREP.addItemListener(DATA_CHANGE_HANDLER);
        // A second listener, so every toggle also enables or disables the library field.
        m_cbInstallDJREP.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                refreshPanel();
            }
        });
        m_tfParam.setBackground(SystemColor.white);
        m_tfParam.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_tfParam.setText("");
        m_tfParam.addFocusListener(FOCUS_HANDLER);
        m_tfParam.addKeyListener(DATA_CHANGE_HANDLER);
        m_lblLibrary.setBackground(SystemColor.control);
        m_lblLibrary.setText("Library to install Delete Journal Receiver Program:");
        m_lblLibrary.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        m_pnlPaddingSouth.setBackground(SystemColor.control);
        m_pnlPaddingEast.setBackground(SystemColor.control);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header fills its row. Its
        // weighty of 1.0 against the body's 16.0 gives the body 16/17 of the extra height.
        this.add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(11, 11, 0, 11), 0, 0));
        // A gridx and gridy of -1 is GridBagConstraints.RELATIVE, which places the body after the
        // header.
        this.add(m_bodyPanel, new GridBagConstraints(-1, -1, 0, 1, 1.0, 16.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
        m_headerPanel.add(m_lblTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_lblCmdLibrary, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The east padding spans all six rows in column 1. With weightx 4.0 against 1.0 for the
        // left column, it takes 4/5 of any extra width, keeping the inputs narrow.
        m_bodyPanel.add(m_pnlPaddingEast, new GridBagConstraints(1, 0, 1, 6, 4.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_tfCommandLibrary, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_cbFORBIT, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));
        m_bodyPanel.add(m_cbInstallDJREP, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));
        // The 30-pixel left inset indents the label and the field under the exit-program checkbox.
        m_bodyPanel.add(m_lblLibrary, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0));
        m_bodyPanel.add(m_tfParam, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0));
        // A gridwidth and gridheight of 0 make this padding take all remaining cells. Its weighty
        // of 5.0 pushes the rows above it upward.
        m_bodyPanel.add(m_pnlPaddingSouth, new GridBagConstraints(0, 6, 0, 0, 1.0, 5.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void refreshPanel() {
        // The field stays editable only while the checkbox is selected, and its background
        // switches between white and the control colour to show that.
        m_tfParam.setEnabled(m_cbInstallDJREP.isSelected());
        if (m_tfParam.isEnabled()) {
            m_tfParam.setBackground(Color.white);
        } else {
            m_tfParam.setBackground(SystemColor.control);
        }
    }
}
