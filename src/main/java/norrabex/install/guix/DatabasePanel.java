/*
 * Wizard step that lets the user pick which database types take part in the install, using a grid
 * of checkboxes below a "None" box, and records the choice in the new install data. jbInit builds
 * and wires the controls, and populatePanel sets localized labels over the placeholder texts that
 * jbInit gives them. populateValuesFromPreviousInstallations pre-checks boxes from the old install
 * data. Checking "None" disables and clears every other box through enableDatabases. verifyPanel
 * requires at least one checked box, "None" included, and saveData rebuilds the DbmsTypesData list
 * from the boxes and updates the components tied to UDB and Datastage.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import norrabex.install.data.ComponentData;
import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Screen component contains DBMS categories with their databases from which user selects and click "Next". It uses the Components data object 
 * from the InstallData object. Method saveData saves the list of selected databases into DbmsData objects and append it to the DbmsTypesData
 * object which in its turn is a part of the InstallData.
 */
public class DatabasePanel extends WizardPanel {

    /**
     * Shared message source; the static strings below are read from it once, when the class loads,
     * while populatePanel reads it again on each call.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = 7409169784944035688L;

    /**
     * Passed to the superclass constructor as the panel title.
     */
    private static String DBMS_TITLE = omniMessages.dbmsTitle();
    private static final String DBMS_NONE_HELP = omniMessages.dbmsNoneHelp();
    private static final String DBMS_GENERAL_HELP = omniMessages.dbmsGeneralHelp();
    private static final String DBMS_AS400_OFFBOX_HELP = omniMessages.dbmsAs400OffBoxHelp();

    /**
     * Header text above the checkboxes; jbInit makes it read-only, non-focusable and word-wrapped.
     */
    JTextArea m_taTopic = new JTextArea();

    /**
     * Unlike the other boxes, this one gets an extra item listener that enables or disables all
     * the database boxes.
     */
    JCheckBox m_chkbNone = new JCheckBox();

    JCheckBox m_chkbAS400 = new JCheckBox();

    JCheckBox m_chkbAS400Offbox = new JCheckBox();

    JCheckBox m_chkbDatastage = new JCheckBox();

    JCheckBox m_chkbInformix = new JCheckBox();

    JCheckBox m_chkbOracle8i = new JCheckBox();

    JCheckBox m_chkbOracle9i = new JCheckBox();

    JCheckBox m_chkbSybase = new JCheckBox();

    JCheckBox m_chkbUDB = new JCheckBox();

    JCheckBox m_chkbMVS = new JCheckBox();

    GridBagLayout m_gblMain = new GridBagLayout();

    JPanel m_headerPanel = new JPanel();

    JPanel m_bodyPanel = new JPanel();

    GridBagLayout m_gblHeader = new GridBagLayout();

    GridBagLayout m_gblBody = new GridBagLayout();

    // ---------------------------------------------------------------------
    /**
     * Constructor. Set title, mark as verifiable and constructs UI.
     */
    public DatabasePanel() {
        super(DBMS_TITLE);
        m_bVerifiable = true;

        try {
            // Any exception from building the UI is printed and swallowed, so the panel is still
            // constructed even if it is only partly built.
            jbInit();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Save user entered data
     */
    public void saveData() {

        // Both objects come from the new-install instance, which is the one being written; the old
        // instance is only read, in populateValuesFromPreviousInstallations.
        DbmsTypesData dbmsType = InstallData.getNewInstance().getDbmsTypesData();
        ComponentData compData = InstallData.getNewInstance().getComponentData();

        // Created and attached on first save so that later steps, such as
        // DatastageInstallParamPanel.saveData, find the same object in InstallData.
        if (dbmsType == null) {
            dbmsType = new DbmsTypesData();
            InstallData.getNewInstance().setDbmsTypesData(dbmsType);
        }

        // Called before anything is added, so that this pass builds the stored set from the
        // current checkbox states only.
        dbmsType.clearDbmses();

        // Update the components tied to the UDB and Datastage selections
        compData.updateComponentsForNewInstallSession(9, m_chkbUDB.isSelected());
        // Runs ahead of the None branch so that the component update happens on every save; when
        // "None" was checked through the UI, both arguments are false because its listener
        // unchecked the UDB and Datastage boxes.
        compData.updateComponentsForNewInstallSession(10, m_chkbDatastage.isSelected());

        // If "None" checkbox is selected it is persisted as the
        // only element and the step finishes
        if (m_chkbNone.isSelected()) {
            // The early return skips every other box, so the list holds just the NONE entry.
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_NONE));
            return;
        }

        // Save data
        if (m_chkbDatastage.isSelected()) {
            // Each checked box adds its own new DbmsData in the order below; for example, with
            // Datastage and Sybase checked, the list receives DATASTAGE and then SYBASE.
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE));
        }

        if (m_chkbAS400.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_DB2_400));
        }

        if (m_chkbAS400Offbox.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_DB2_400_OFFBOX));
        }

        if (m_chkbMVS.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS));
        }

        if (m_chkbInformix.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_INFORMIX));
        }

        if (m_chkbOracle8i.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_ORACLE_8I));
        }

        if (m_chkbOracle9i.isSelected()) {
            // The "Oracle 9i" box maps to DBMS_TYPE_ORACLE, and
            // populateValuesFromPreviousInstallations reads that same constant back into this box.
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_ORACLE));
        }

        if (m_chkbSybase.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_SYBASE));
        }

        if (m_chkbUDB.isSelected()) {
            dbmsType.useDatabaseType(new DbmsData(DbmsConstants.DBMS_TYPE_UDB));
        }

    }

    /**
     * Fill the controls
     */
    void populatePanel() {

        // Replaces the placeholder texts set in jbInit with localized messages; the layout and
        // listeners are unchanged.
        m_taTopic.setText(omniMessages.dbmsSubHeader());

        m_chkbNone.setText(omniMessages.dbmsNone());

        m_chkbDatastage.setText(omniMessages.dbmsDataStage());

        m_chkbAS400.setText(omniMessages.dbmsAs400());

        m_chkbAS400Offbox.setText(omniMessages.dbmsAs400OffBox());

        m_chkbMVS.setText(omniMessages.dbmsMvs());

        m_chkbInformix.setText(omniMessages.dbmsInformix());

        m_chkbOracle8i.setText(omniMessages.dbmsOracle8I());

        m_chkbOracle9i.setText(omniMessages.dbmsOracle9I());

        m_chkbSybase.setText(omniMessages.dbmsSyBase());

        m_chkbUDB.setText(omniMessages.dbmsUdb());

    }

    /**
     * Fill the panel with data retrieved from the previous installation.
     * If "None" selected, no other DBMSes will be checked.
     */
    void populateValuesFromPreviousInstallations() {
        // Selections are restored from the old-install instance, not the new one that saveData
        // writes.
        DbmsTypesData dbmsType = InstallData.getOldInstance().getDbmsTypesData();

        // The per-DBMS branch runs only when old data exists and has no NONE entry; for example,
        // old data holding INFORMIX and UDB checks exactly those two boxes and unchecks the rest.
        if (dbmsType != null && dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_NONE) == null) {
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE), m_chkbDatastage);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400), m_chkbAS400);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400_OFFBOX), m_chkbAS400Offbox);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS), m_chkbMVS);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_INFORMIX), m_chkbInformix);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_ORACLE_8I), m_chkbOracle8i);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_ORACLE), m_chkbOracle9i);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_SYBASE), m_chkbSybase);
            setCheckBoxSelected(dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_UDB), m_chkbUDB);
        }
        else {
            // No old data leaves "None" unchecked; a NONE entry checks it, which fires the None
            // listener and clears and disables the other boxes, none of which is touched directly
            // here.
            setCheckBoxSelected(dbmsType == null ? null : dbmsType.getDbmsData(DbmsConstants.DBMS_TYPE_NONE), m_chkbNone);
        }
    }

    /**
     * return help message for Checkboxes controls based on what checkbox is currently focused
     * or null otherwise
     */
    String getHelpText(Component a_comp) {
        // Any checkbox except "None" and "AS400 Offbox" gets the general help text; for example,
        // focusing the Sybase box returns DBMS_GENERAL_HELP, and any other component returns null.
        if( a_comp instanceof JCheckBox ) {
            if (a_comp == m_chkbNone) {
                return DBMS_NONE_HELP;
            } else if (a_comp == m_chkbAS400Offbox) {
                return DBMS_AS400_OFFBOX_HELP;
            } else {
                return DBMS_GENERAL_HELP;
            }
        } else {
            return null;
        }
    }

    /**
     * Defines focus component for this panel
     */
    Component getInitialFocusComponent() {
        // Focus starts on "None", the box placed first, alone in row 0.
        return m_chkbNone;
    }

    /**
     * Checks data entered
     * @return - True if data is correct
     * False if data is incorrect
     */
    boolean verifyPanel() {
        // Passes when any box is checked, so "None" alone is accepted.
        if (isOneDbmsSelected()) {
            return true;
        }

        setError("XPlease select at least one DBMS to proceed.");
        return false;
    }

    /**
     * Initializes the checkbox based on whether dbmsData is null
     * 
     * @param a_dbmsData
     * @param a_checkBox
     */
    private void setCheckBoxSelected(DbmsData a_dbmsData, JCheckBox a_checkBox) {
        // The box ends checked only when a_dbmsData is non-null; a box that was already checked
        // goes unchecked and then checked again, so its item listeners see two changes.
        a_checkBox.setSelected(false);
        if (a_dbmsData != null) {
            a_checkBox.setSelected(true);
        }
    }

    /**
     * Init GUI
     */
    private void jbInit() throws Exception {
        // Main panel stacks a header panel (topic text) over a body panel (checkbox grid), all on
        // the system control background.
        this.setLayout(m_gblMain);
        this.setBackground(SystemColor.control);
        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);
        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);

        m_taTopic.setBackground(SystemColor.control);
        m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_taTopic.setEditable(false);
        m_taTopic.setFocusable(false);
        // Placeholder text, overwritten by populatePanel.
        m_taTopic.setText("XSelect the database(s) installed on \"XXX\" host that will participate in a data movement. Click \"Next\" to continue.");
        m_taTopic.setLineWrap(true);
        m_taTopic.setWrapStyleWord(true);

        m_chkbNone.setBackground(SystemColor.control);
        m_chkbNone.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbNone.setText("XNone");
        // Every checkbox gets the inherited FOCUS_HANDLER and DATA_CHANGE_HANDLER, and only "None"
        // gets the extra listener below.
        m_chkbNone.addFocusListener(FOCUS_HANDLER);
        m_chkbNone.addItemListener(DATA_CHANGE_HANDLER);
        // Routes "None" state changes to m_chkbNone_itemStateChanged, which enables or disables
        // the database boxes.
        m_chkbNone.addItemListener(new ItemListener() {
            public void itemStateChanged( ItemEvent e ) {
                m_chkbNone_itemStateChanged(e);
            }
        });

        m_chkbAS400.setBackground(SystemColor.control);
        m_chkbAS400.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbAS400.setText("XAS400");
        m_chkbAS400.addFocusListener(FOCUS_HANDLER);
        m_chkbAS400.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbAS400Offbox.setBackground(SystemColor.control);
        m_chkbAS400Offbox.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbAS400Offbox.setText("XAS400 Offbox");
        m_chkbAS400Offbox.addFocusListener(FOCUS_HANDLER);
        m_chkbAS400Offbox.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbDatastage.setBackground(SystemColor.control);
        m_chkbDatastage.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbDatastage.setText("XDatastage");
        m_chkbDatastage.addFocusListener(FOCUS_HANDLER);
        m_chkbDatastage.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbInformix.setBackground(SystemColor.control);
        m_chkbInformix.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbInformix.setText("XInformix");
        m_chkbInformix.addFocusListener(FOCUS_HANDLER);
        m_chkbInformix.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbOracle8i.setBackground(SystemColor.control);
        m_chkbOracle8i.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbOracle8i.setText("XOracle 8i");
        m_chkbOracle8i.addFocusListener(FOCUS_HANDLER);
        m_chkbOracle8i.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbOracle9i.setBackground(SystemColor.control);
        m_chkbOracle9i.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbOracle9i.setText("XOracle 9i");
        m_chkbOracle9i.addFocusListener(FOCUS_HANDLER);
        m_chkbOracle9i.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbSybase.setBackground(SystemColor.control);
        m_chkbSybase.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbSybase.setText("XSybase");
        m_chkbSybase.addFocusListener(FOCUS_HANDLER);
        m_chkbSybase.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbUDB.setBackground(SystemColor.control);
        m_chkbUDB.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbUDB.setText("XUDB");
        m_chkbUDB.addFocusListener(FOCUS_HANDLER);
        m_chkbUDB.addItemListener(DATA_CHANGE_HANDLER);

        m_chkbMVS.setBackground(SystemColor.control);
        m_chkbMVS.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_chkbMVS.setText("XMVS");
        m_chkbMVS.addFocusListener(FOCUS_HANDLER);
        m_chkbMVS.addItemListener(DATA_CHANGE_HANDLER);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header ends its row; its
        // weighty of 1 against the body's 16 gives the body most of the extra height.
        add(
                m_headerPanel,
                new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                        11, 11, 0, 11), 0, 0));

        add(
                m_bodyPanel,
                new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));

        m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // "None" spans the whole of row 0 of the body, above both columns.
        m_bodyPanel.add(m_chkbNone, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Left column, indented 40 pixels; GridBagLayout copies the constraints on each add, so
        // the same object can be reused by stepping gridy.
        GridBagConstraints gcLeft = new GridBagConstraints();
        gcLeft.anchor = GridBagConstraints.WEST;
        gcLeft.gridx = 0;
        gcLeft.gridheight = 1;
        gcLeft.gridwidth = 1;
        gcLeft.weighty = 1;
        gcLeft.weightx = 1;
        gcLeft.insets = new Insets(0, 40, 0, 0);

        // Right column, with no inset, beside the indented left column.
        GridBagConstraints gcRight = new GridBagConstraints();
        gcRight.anchor = GridBagConstraints.WEST;
        gcRight.gridx = 1;
        gcRight.gridheight = 1;
        gcRight.gridwidth = 1;
        gcRight.weighty = 1;
        gcRight.weightx = 1;

        // The left column fills rows 1 to 5 (Datastage, AS400, AS400 Offbox, MVS, Informix) and
        // the right column fills rows 1 to 4 (Oracle 8i, Oracle 9i, Sybase, UDB).
        gcLeft.gridy = 1;
        m_bodyPanel.add(m_chkbDatastage, gcLeft);

        gcLeft.gridy++;
        m_bodyPanel.add(m_chkbAS400, gcLeft);

        gcLeft.gridy++;
        m_bodyPanel.add(m_chkbAS400Offbox, gcLeft);

        gcLeft.gridy++;
        m_bodyPanel.add(m_chkbMVS, gcLeft);

        gcLeft.gridy++;
        m_bodyPanel.add(m_chkbInformix, gcLeft);

        gcRight.gridy = 1;
        m_bodyPanel.add(m_chkbOracle8i, gcRight);

        gcRight.gridy++;
        m_bodyPanel.add(m_chkbOracle9i, gcRight);

        gcRight.gridy++;
        m_bodyPanel.add(m_chkbSybase, gcRight);

        gcRight.gridy++;
        m_bodyPanel.add(m_chkbUDB, gcRight);
    }

    private void m_chkbNone_itemStateChanged( ItemEvent e ) {
        // Checking "None" passes false and unchecking it passes true.
        enableDatabases(!m_chkbNone.isSelected());
    }

    /**
     * Disabling also unchecks every database box, but enabling does not restore earlier choices;
     * for example, if Oracle 8i is checked and then "None", Oracle 8i is cleared and stays
     * unchecked after "None" is unchecked again.
     */
    private void enableDatabases( boolean bEnabled ) {
        m_chkbAS400.setEnabled(bEnabled);
        m_chkbAS400Offbox.setEnabled(bEnabled);
        m_chkbDatastage.setEnabled(bEnabled);
        m_chkbInformix.setEnabled(bEnabled);
        m_chkbOracle8i.setEnabled(bEnabled);
        m_chkbOracle9i.setEnabled(bEnabled);
        m_chkbSybase.setEnabled(bEnabled);
        m_chkbUDB.setEnabled(bEnabled);
        m_chkbMVS.setEnabled(bEnabled);

        if (!bEnabled) {
            selectDatabases(false);
        }
    }

    /**
     * Its only caller is enableDatabases, with false.
     */
    private void selectDatabases( boolean bSelect ) {
        m_chkbAS400.setSelected(bSelect);
        m_chkbAS400Offbox.setSelected(bSelect);
        m_chkbDatastage.setSelected(bSelect);
        m_chkbInformix.setSelected(bSelect);
        m_chkbOracle8i.setSelected(bSelect);
        m_chkbOracle9i.setSelected(bSelect);
        m_chkbSybase.setSelected(bSelect);
        m_chkbUDB.setSelected(bSelect);
        m_chkbMVS.setSelected(bSelect);
    }

    /**
     * Checks if at least one database/DBMS is selected.
     * 
     * @return True if at least one selected. False if no DBMS selected.
     */
    private boolean isOneDbmsSelected() {
        // "None" counts as a selection here, so a "None"-only choice passes verifyPanel.
        return m_chkbAS400.isSelected() || m_chkbAS400Offbox.isSelected() || m_chkbDatastage.isSelected() || m_chkbInformix.isSelected()
                || m_chkbMVS.isSelected() || m_chkbOracle8i.isSelected() || m_chkbOracle9i.isSelected() || m_chkbSybase.isSelected()
                || m_chkbUDB.isSelected() || m_chkbNone.isSelected();
    }

}
