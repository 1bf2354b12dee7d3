/*
 * Asks for the directory holding the Oracle JDBC driver as one step of the installation wizard.
 * populatePanel sets the localized texts and enables the Browse button only for a local install
 * session, and populateValuesFromPreviousInstallations prefills the field from the previous
 * installation's Oracle DbmsData when that exists. verifyPanel accepts whatever
 * VerifyInputWidgets.isTextDefined accepts, and saveData stores the trimmed path in the new
 * installation's Oracle DbmsData, creating the containers it needs. The Browse button sends the
 * current text to getPathFromUser and puts the returned path back in the field.
 */
package norrabex.install.guix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class OracleJDBCParamPanel extends WizardPanel {

  /**
   * Shared message source for the title, help, labels and the error shown by verifyPanel.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final long serialVersionUID = -2843275162274216446L;

  private static String ORACLE_JDBC_TITLE = omniMessages.oracleTitle();

  private static final String ORACLE_JDBC_DIR_HELP =
    omniMessages.oracleJdbcDirHelp();

  JTextArea m_taTopic = new JTextArea();
  JLabel m_lblDriverDir = new JLabel();
  JTextField m_tfDriverDir = new JTextField();
  JButton m_pbBrowse = new JButton();
  TitledBorder titledBorder1;
  /**
   * Empty filler that takes the body's spare vertical space so the driver row stays at the top.
   */
  JPanel m_pnlFiller = new JPanel();
  GridBagLayout m_gblMain = new GridBagLayout();
  /**
   * Two nested panels: the header holds the topic text, the body holds the label, field, button
   * and filler.
   */
  JPanel m_headerPanel = new JPanel();
  JPanel m_bodyPanel = new JPanel();
  GridBagLayout m_gblHeader = new GridBagLayout();
  GridBagLayout m_gblBody = new GridBagLayout();

  /**
   * Constructor.
   */
  public OracleJDBCParamPanel() {
    super(ORACLE_JDBC_TITLE);
    // Exceptions from jbInit are printed, not thrown, so the constructor still returns a panel if
    // layout setup fails.
    m_bVerifiable = true;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void populateValuesFromPreviousInstallations() {
    InstallData data = InstallData.getOldInstance();
    DbmsTypesData dbmsTypesData = data.getDbmsTypesData();
    // Either level may be absent in the old data; when the types container or the Oracle entry is
    // null the field keeps its current text.
    if (dbmsTypesData != null) {
      DbmsData dbmsData = dbmsTypesData.getDbmsData(DbmsConstants.DBMS_TYPE_ORACLE);
      if (dbmsData != null) {
        m_tfDriverDir.setText(dbmsData.getJdbcDriverPath());
      }
    }
  }

  /**
   * saves the panel information
   */
  public void saveData() {
    InstallData data = InstallData.getNewInstance();
    DbmsTypesData dbmsTypesData = data.getDbmsTypesData();
    // Missing levels are created in order: the types container first, then an Oracle entry
    // registered through useDatabaseType, so the path always has an object to be stored in.
    if (dbmsTypesData == null) {
      dbmsTypesData = new DbmsTypesData();
      data.setDbmsTypesData(dbmsTypesData);
    }
    DbmsData dbmsData = dbmsTypesData.getDbmsData(DbmsConstants.DBMS_TYPE_ORACLE);
    if (dbmsData == null) {
      dbmsData = new DbmsData(DbmsConstants.DBMS_TYPE_ORACLE);
      dbmsTypesData.useDatabaseType(dbmsData);
    }
    // Surrounding spaces are trimmed, so " /opt/jdbc " is saved as "/opt/jdbc".
    dbmsData.setJdbcDriverPath(m_tfDriverDir.getText().trim());
  }

  void populatePanel() {
    m_taTopic.setText(omniMessages.oracleSubHeader());
    m_lblDriverDir.setText(omniMessages.oracleJdbcDir());
    m_pbBrowse.setText(omniMessages.oracleBtnBrowse());
    // Browsing is allowed only in a local session; the text field itself is left editable either
    // way.
    if (InstallSession.getInstance().isLocal()) {
      m_pbBrowse.setEnabled(true);
    }
    else {
      m_pbBrowse.setEnabled(false);
    }
  }

  boolean verifyPanel() {
    // Verify that the JDBC driver directory has been supplied.
    String sInstallDir = m_tfDriverDir.getText();
    // On failure the error is set and focus moves to the directory field; on success nothing else
    // is checked.
    if (VerifyInputWidgets.isTextDefined(sInstallDir)) {
      return true;
    }
    else {
      setError(omniMessages.oracleJdbcDirNoPath());
      setFocusComponent(m_tfDriverDir);
      return false;
    }
  }

  String getHelpText(Component a_comp) {
    // Only the directory field has help text; every other component yields null.
    if (a_comp == m_tfDriverDir) {
      return ORACLE_JDBC_DIR_HELP;
    }
    else {
      return null;
    }
  }

  Component getInitialFocusComponent() {
    return m_tfDriverDir;
  }

  /**
   * In the constraints below a gridwidth or gridheight of 0 is GridBagConstraints.REMAINDER and
   * RELATIVE places a component after the previous one; header and body each end their row, so
   * they stack, and body weighty 16 against header 1 gives the body most extra height.
   */
  void jbInit() throws Exception {
    this.setLayout(m_gblMain);
    this.setMinimumSize(new Dimension(404, 114));
    this.setOpaque(true);
    this.setPreferredSize(new Dimension(404, 114));
    this.setBackground(SystemColor.control);
    m_headerPanel.setBackground(SystemColor.control);
    m_headerPanel.setLayout(m_gblHeader);
    m_bodyPanel.setBackground(SystemColor.control);
    m_bodyPanel.setLayout(m_gblBody);
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "Environment Variables");
    m_taTopic.setBackground(SystemColor.control);
    m_taTopic.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_taTopic.setFocusable(false);
    m_taTopic.setEditable(false);
    m_taTopic.setText("XEnter the parameters required for the Oracle JDBC driver. " +
                      "Click \"Next\" to continue.");
    m_lblDriverDir.setBackground(SystemColor.control);
    m_lblDriverDir.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_lblDriverDir.setText("XJDBC Driver Directory:");
    m_tfDriverDir.setBackground(SystemColor.white);
    m_tfDriverDir.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_tfDriverDir.setText("");
    m_tfDriverDir.addFocusListener(FOCUS_HANDLER);
    m_tfDriverDir.addKeyListener(DATA_CHANGE_HANDLER);
    m_pbBrowse.setBackground(SystemColor.control);
    m_pbBrowse.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_pbBrowse.setText("XBrowse...");
    m_pbBrowse.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_pbBrowse_actionPerformed(e);
      }
    });
    m_pnlFiller.setBackground(SystemColor.control);
    this.add(m_headerPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(11, 11, 0, 11), 0, 0));
    this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(11, 11, 11, 11), 0, 0));
    m_headerPanel.add(m_taTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    // The label ends body row 0; the field and the button share the next row with the button
    // ending it; the filler, REMAINDER in both directions with weighty 13, fills the rest.
    m_bodyPanel.add(m_lblDriverDir, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    m_bodyPanel.add(m_tfDriverDir, new GridBagConstraints(GridBagConstraints.
        RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    m_bodyPanel.add(m_pbBrowse, new GridBagConstraints(GridBagConstraints.
        RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    m_bodyPanel.add(m_pnlFiller, new GridBagConstraints(GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 0, 0, 1.0, 13.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * The trimmed current text is the starting location for the chooser, and whatever
   * getPathFromUser returns replaces the field's text.
   */
  private void m_pbBrowse_actionPerformed(ActionEvent e) {
    String sInitialPath = m_tfDriverDir.getText().trim();
    m_tfDriverDir.setText(getPathFromUser(sInitialPath));
  }
}
