/*
 * Wizard step that collects the Datastage server path and stores it on the Datastage DbmsData
 * entry of the new install data. jbInit builds a header text, a label and the path field, and
 * populatePanel sets their localized texts. populateValuesFromPreviousInstallations fills the
 * field from the old install's Datastage entry. verifyPanel checks the raw field text with
 * VerifyInputWidgets and, on failure, sets an error and moves focus to the field. saveData writes
 * the trimmed path, creating the DbmsTypesData and the Datastage entry if either is missing.
 */
package norrabex.install.guix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Screen component for the Datastage server path. It uses the DbmsData
 * object from the InstallData object. Method saveData saves the server path into 
 * the DbmsData object and append it to the DbmsTypesData object which in its turn is a part of 
 * the InstallData.
 */
public class DatastageInstallParamPanel extends WizardPanel {

    /**
     * Shared message source; the title and help strings below are read from it once, at class
     * load.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = -6972281088556440985L;

    private static String DATASTAGE_TITLE = omniMessages.dataStageTitle();

    private static final String DS_SERVER_PATH_HELP = omniMessages.dsServerPathHelp();

    JTextArea m_taTopic = new JTextArea();

    JLabel m_lblServerPath = new JLabel();

    /**
     * Path field; key presses in it are reported through the inherited DATA_CHANGE_HANDLER.
     */
    JTextField m_tfServerPath = new JTextField();

    JPanel m_pnlPaddingSouth = new JPanel();

    GridBagLayout m_gblMain = new GridBagLayout();

    GridBagLayout gridBagLayout2 = new GridBagLayout();

    /**
     * Constructor. Set title, mark as verifiable and constructs UI.
     */
    public DatastageInstallParamPanel() {
        super(DATASTAGE_TITLE);
        m_bVerifiable = true;

        try {
            // Exceptions are printed and swallowed, so the panel is still constructed if the UI
            // build fails.
            jbInit();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Fill the panel with data retrieved from the previous installation.
     */
    void populateValuesFromPreviousInstallations() {
        InstallData data = InstallData.getOldInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();
        if (dbms != null) {
            // If the old data has no Datastage entry, the field keeps its current text.
            DbmsData dataStage = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE);
            if (dataStage != null) {
                m_tfServerPath.setText(dataStage.getDataStageServerPath());
            }
        }
    }

    /**
     * Save user entered data
     */
    public void saveData() {

        InstallData data = InstallData.getNewInstance();
        DbmsTypesData dbms = data.getDbmsTypesData();
        // Creates and attaches the container when no earlier step has done so.
        if (dbms == null) {
            dbms = new DbmsTypesData();
            data.setDbmsTypesData(dbms);
        }

        // Reuses the entry that DatabasePanel.saveData added when Datastage was checked, and only
        // creates one when it is absent, so the path ends up on whatever entry getDbmsData returns
        // at this point.
        DbmsData dataStage = dbms.getDbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE);
        if (dataStage == null) {
            dataStage = new DbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE);
            dbms.useDatabaseType(dataStage);
        }
        // Stored trimmed, whereas verifyPanel checks the untrimmed field text.
        dataStage.setDataStageServerPath(m_tfServerPath.getText().trim());
    }

    /**
     * Fill the controls
     */
    void populatePanel() {

        m_taTopic.setText(omniMessages.dsSubHeader());
        m_lblServerPath.setText(omniMessages.dsServerPath());
    }

    /**
     * Checks data entered
     * @return - True if data is correct
     * False if data is incorrect
     */
    boolean verifyPanel() {

        String sServerPath = m_tfServerPath.getText();
        if (VerifyInputWidgets.isTextDefined(sServerPath)) {
            return true;
        }
        else {
            setError(omniMessages.dtaStgSvrDirNoPath());
            // Returns focus to the path field so the user can correct it right away.
            setFocusComponent(m_tfServerPath);
            return false;
        }
    }

    /**
     * returns help string based on what control is currently focused or null otherwise
     */
    String getHelpText(Component a_comp) {
        // Only the path field has help text; any other component returns null.
        if (a_comp == m_tfServerPath) {
            return DS_SERVER_PATH_HELP;
        }
        return null;
    }

    /**
     * Defines focus component for this panel
     */
    Component getInitialFocusComponent() {
        return m_tfServerPath;
    }

    /**
     * Init GUI
     */
    private void jbInit() throws Exception {
        // Fixed minimum and preferred sizes keep the layout at 404 by 114 pixels unless the
        // container grants more space.
        this.setLayout(m_gblMain);
        this.setMinimumSize(new Dimension(404, 114));
        this.setPreferredSize(new Dimension(404, 114));
        this.setOpaque(true);
        this.setBackground(SystemColor.control);

        m_taTopic.setBackground(SystemColor.control);
        m_taTopic.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_taTopic.setMinimumSize(new Dimension(359, 20));
        m_taTopic.setPreferredSize(new Dimension(359, 20));
        m_taTopic.setFocusable(false);
        m_taTopic.setEditable(false);
        m_taTopic.setText("XEnter the parameters required for the Datastage support. Click \"Next\" to continue.");

        m_lblServerPath.setBackground(SystemColor.control);
        m_lblServerPath.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_lblServerPath.setText("XServer Path:");

        m_tfServerPath.setBackground(SystemColor.white);
        m_tfServerPath.setFont(new Font("Dialog", Font.PLAIN, 11));
        m_tfServerPath.setText("");
        m_tfServerPath.addFocusListener(FOCUS_HANDLER);
        // A key listener rather than an item listener, so each keystroke counts as a data change.
        m_tfServerPath.addKeyListener(DATA_CHANGE_HANDLER);

        m_pnlPaddingSouth.setLayout(gridBagLayout2);
        m_pnlPaddingSouth.setBackground(SystemColor.control);
        m_pnlPaddingSouth.setMinimumSize(new Dimension(381, 120));
        m_pnlPaddingSouth.setPreferredSize(new Dimension(381, 120));

        // Rows by gridy: 0 topic text, 1 label, 2 path field, 3 padding panel; the add order does
        // not matter because each row is given explicitly.
        add(m_taTopic, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(11, 11, 0, 11), 0, 0));
        add(m_pnlPaddingSouth, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(47, 7, 10, 11), 0, 0));
        // The large right inset keeps the label from stretching, and the field's ipadx of 372
        // widens its minimum width.
        add(m_lblServerPath, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(11, 11, 0, 278), 3, 5));
        add(m_tfServerPath, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 11, 0, 11), 372, 0));
    }
}
