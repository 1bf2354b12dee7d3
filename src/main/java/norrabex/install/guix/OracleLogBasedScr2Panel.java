/*
 * Collects an Oracle SID and the options for processing archived logs, and writes them into the
 * server list of the InstallData new instance. Texts are localized in populatePanel each time the
 * panel becomes active, but the help strings are read once at class load. prepareToDisplay fills
 * the fields either from an OracleServerData handed over through ExchangeObject or with defaults.
 * verifyPanel requires a SID, and also a prefix when the prefix checkbox is ticked. saveData
 * merges the values into an existing entry with the same SID or adds a new one, and an item
 * listener on the prefix checkbox drives refreshPanel so the prefix field is enabled only while
 * the box is ticked.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.InstallData;
import norrabex.install.data.OracleServerData;
import norrabex.install.data.ServerData;
import norrabex.install.data.ServerDataList;
import norrabex.install.guix.util.VerifyInputWidgets;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class OracleLogBasedScr2Panel extends WizardPanel
{
  /**
   * Shared message source: the static block reads the help texts from it once, while populatePanel
   * and verifyPanel query it on every call, so labels and errors follow the messages at call time
   * but help texts are fixed when the class loads.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final long serialVersionUID = -1902187019220497699L;

  private static final String ORACLE9I_TITLE;
  private static final String ORACLE9I_SID_HELP;

  private static final String ORACLE9I_IGNORE_LOG_CORRUPTION_HELP;
  private static final String ORACLE9I_RETAIN_FILES_HELP;
  private static final String ORACLE9I_DELETE_FILES_PRIMARY_HELP;
  private static final String ORACLE9I_DELETE_ALL_FILES_HELP;
  private static final String ORACLE9I_BACKUP_HELP;

  /**
   * Relies on omniMessages already being initialized, which holds because static initializers and
   * static field initializers run in textual order.
   */
  static
  {
    ORACLE9I_TITLE = omniMessages.oracle9ITitle();

    ORACLE9I_SID_HELP = omniMessages.oracle9ISidHelp();

    ORACLE9I_IGNORE_LOG_CORRUPTION_HELP = omniMessages.oracle9IIgnoreLogCorruptionHelp();

    ORACLE9I_RETAIN_FILES_HELP = omniMessages.oracle9IRetainFilesHelp();
    ORACLE9I_DELETE_FILES_PRIMARY_HELP = omniMessages.oracle9IDeleteFilesPrimaryHelp();
    ORACLE9I_DELETE_ALL_FILES_HELP = omniMessages.oracle9IDeleteAllFilesHelp();

    ORACLE9I_BACKUP_HELP = omniMessages.oracle9IBackupHelp();
  }

  /**
   * The widgets are package-visible and created at construction. m_borderArchiveLogParams alone is
   * built later, in jbInit, so populatePanel, which retitles it, depends on jbInit having run
   * first.
   */
  JTextArea    m_taTopic     = new JTextArea();
  JLabel       m_lblOracleSID= new JLabel();
  JTextField   m_tfOracleSID = new JTextField();
  JPanel       m_pnlFiller   = new JPanel();
  JPanel       m_pnlArchiveLogParam = new JPanel();
  TitledBorder m_borderArchiveLogParams;
  JCheckBox    m_chkbIgnoreLogCorruption = new JCheckBox();
  JLabel       m_lblArchiLogProcess = new JLabel();
  JRadioButton m_rbRetainFiles      = new JRadioButton();
  JRadioButton m_rbDeleteFiles      = new JRadioButton();
  JRadioButton m_rbDeleteAllFiles   = new JRadioButton();
  /**
   * Makes the three radio buttons mutually exclusive, so saveData sees at most one of them
   * selected.
   */
  ButtonGroup  m_bgArchiveType      = new ButtonGroup();
  JCheckBox    m_cbPrefixBkupLogs   = new JCheckBox();
  JTextField   m_tfPrefix           = new JTextField();
  GridBagLayout m_gblMain           = new GridBagLayout();
  GridBagLayout m_gblArchiveLogParams = new GridBagLayout();
  JPanel m_headerPanel = new JPanel();
  JPanel m_bodyPanel   = new JPanel();
  GridBagLayout m_gblHeader = new GridBagLayout();
  GridBagLayout m_gblBody   = new GridBagLayout();

  public OracleLogBasedScr2Panel()
  {
    super(ORACLE9I_TITLE);
    m_bVerifiable = true;

    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Merges the panel's values into the server list of InstallData.getNewInstance() and creates
   * that list if it is missing. The trimmed SID is the lookup key: for example " ORCL " becomes
   * "ORCL", and if an entry named "ORCL" exists its fields are overwritten; otherwise a new
   * OracleServerData("ORCL") is filled and added. An entry found under that SID must be an
   * OracleServerData, or the cast throws ClassCastException.
   */
  public void saveData()
  {
    InstallData newInstallData = InstallData.getNewInstance();
    ServerDataList serverList = newInstallData.getServerList();

    if (serverList == null)
    {
      // The new list is stored in the install data before use, so the entry added at the end lands
      // in a list the install data holds.
      serverList = new ServerDataList();
      newInstallData.setServerList(serverList);
    }

    OracleServerData oraServerData = null;

    String sSid = m_tfOracleSID.getText().trim();
    ServerData existingEntry = serverList.getServerData(sSid);

    if (existingEntry != null)
    {
      oraServerData = (OracleServerData) existingEntry;
    }

    if (oraServerData == null)
    {
      oraServerData = new OracleServerData(sSid);
    }

    // Set all paramters

    oraServerData.ignoreLogCorruption( m_chkbIgnoreLogCorruption.isSelected() );

    // Saving Value for log treatment: 0 = retain, 1 = delete at primary destination, 2 = delete at all destinations.
    int nLogProcessOption = DbmsConstants.LOG_PROCESS_OPT_RETAIN;

    // With Retain selected both tests fail and the retain value stays; with "Delete Files at all
    // Destinations" selected the first test fails and the second gives
    // LOG_PROCESS_OPT_DELETE_ALL_DEST.
    if (m_rbDeleteFiles.isSelected())
    {
      nLogProcessOption = DbmsConstants.LOG_PROCESS_OPT_DELETE_PRIMARY_DEST;
    }
    else if (m_rbDeleteAllFiles.isSelected())
    {
      nLogProcessOption = DbmsConstants.LOG_PROCESS_OPT_DELETE_ALL_DEST;
    }

    oraServerData.setLogProcessOption( nLogProcessOption );

    // The prefix is written only while the checkbox is ticked; otherwise it is cleared to null.
    if (m_cbPrefixBkupLogs.isSelected())
    {
      oraServerData.setLogPrefix( m_tfPrefix.getText().trim() );
    }
    else
    {
      oraServerData.setLogPrefix( null );
    }

    // Only a newly created entry is added; an entry found by getServerData is not added a second
    // time.
    if (existingEntry == null)
    {
      serverList.addServerData(oraServerData);
    }
  }

  //Method to populate panel components with data as soon as it gets active.
  void populatePanel()
  {
    // Replaces the texts set in jbInit with localized ones on every activation. refreshPanel then
    // brings the prefix field's enabled state in line with the checkbox.
    m_taTopic.setText(omniMessages.oracle9ISubHeader());
    m_lblOracleSID.setText( omniMessages.oracle9ISid() );
    m_borderArchiveLogParams.setTitle( omniMessages.oracle9IArchivedLog() );
    m_chkbIgnoreLogCorruption.setText( omniMessages.oracle9IIgnoreLogCorruption() );
    m_lblArchiLogProcess.setText( omniMessages.oracle9ITreatArchiveLog() );
    m_rbRetainFiles.setText( omniMessages.oracle9IRetainFiles() );
    m_rbDeleteFiles.setText( omniMessages.oracle9IDeleteFilesPrimary() );
    m_rbDeleteAllFiles.setText( omniMessages.oracle9IDeleteAllFiles() );
    m_cbPrefixBkupLogs.setText( omniMessages.oracle9IBackup() );

    refreshPanel();
  }

  //Method to verify valid data in Pane Components by user.
  boolean verifyPanel()
  {
    // The SID is checked first. On failure the error text is set and focus moved to the field
    // before returning false, so the prefix check is not reached.
    if (!VerifyInputWidgets.isTextDefined(m_tfOracleSID.getText()))
    {
      setError(omniMessages.noOracleSid());
      setFocusComponent(m_tfOracleSID);
      return false;
    }

    // refreshPanel enables m_tfPrefix only while the prefix checkbox is ticked, so a prefix is
    // demanded only then. With the box clear an empty prefix passes, and saveData stores null.
    if (m_tfPrefix.isEnabled() && !VerifyInputWidgets.isTextDefined(m_tfPrefix.getText()))
    {
      setError(omniMessages.noPrefixSpecified());
      setFocusComponent(m_tfPrefix);
      return false;
    }

    return true;
  }

  //Method to get Help text for active window component.
  String getHelpText (Component a_comp)
  {
    if (a_comp == m_tfOracleSID)
    {
      return ORACLE9I_SID_HELP;
    }
    else if (a_comp == m_chkbIgnoreLogCorruption)
    {
      return ORACLE9I_IGNORE_LOG_CORRUPTION_HELP;
    }
    else if (a_comp == m_rbRetainFiles)
    {
      return ORACLE9I_RETAIN_FILES_HELP;
    }
    else if (a_comp == m_rbDeleteFiles)
    {
      return ORACLE9I_DELETE_FILES_PRIMARY_HELP;
    }
    else if (a_comp == m_rbDeleteAllFiles)
    {
      return ORACLE9I_DELETE_ALL_FILES_HELP;
    }
    else if ((a_comp == m_cbPrefixBkupLogs) || (a_comp == m_tfPrefix))
    {
      return ORACLE9I_BACKUP_HELP;
    }

    return null;
  }

  //Method to specify component on which cursor has to focus initially.
  Component getInitialFocusComponent()
  {
    return m_tfOracleSID;
  }

  //Method to provide any necessary settings.
  void prepareToDisplay()
  {
    // An OracleServerData found in ExchangeObject fills the fields for editing, while null or any
    // other type gives defaults. Clearing it afterwards means a later display without a new
    // handoff starts from defaults.
    Object exchangedObject = ExchangeObject.getObjectToExchange();

    if (exchangedObject instanceof OracleServerData)
    {
      populateEditValues((OracleServerData)exchangedObject);
    }
    else
    {
      populateDefaultValues();
    }

    ExchangeObject.setObjectToExchange(null);
  }

  //Method to initialize UI-componets of panel.
  private void jbInit() throws Exception
  {
    // Builds a header row with the wrapped topic text above a body that holds the SID row and the
    // bordered archived-log group. Each input registers FOCUS_HANDLER and DATA_CHANGE_HANDLER:
    // text fields through key events, buttons through item events.
    this.setBackground(SystemColor.control);
    this.setLayout(m_gblMain);

    m_headerPanel.setBackground(SystemColor.control);
    m_headerPanel.setLayout(m_gblHeader);
    m_bodyPanel.setBackground(SystemColor.control);
    m_bodyPanel.setLayout(m_gblBody);

    m_borderArchiveLogParams = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"XParameters for Processing Archived Logs[Optional]");

    m_taTopic.setBackground(SystemColor.control);
    m_taTopic.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // The topic area is read-only and cannot take focus, so keyboard traversal skips it.
    m_taTopic.setFocusable(false);
    m_taTopic.setEditable(false);
    m_taTopic.setText("XEnter the Oracle 9i Server and the parameters for processing archived logs. Click \"Next\" to continue.");
    m_taTopic.setLineWrap(true);
    m_taTopic.setWrapStyleWord(true);

    m_lblOracleSID.setBackground(SystemColor.control);
    m_lblOracleSID.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_lblOracleSID.setText("XOracle SID Name:");

    m_tfOracleSID.setBackground(SystemColor.white);
    m_tfOracleSID.setText("");
    m_tfOracleSID.addFocusListener(FOCUS_HANDLER);
    m_tfOracleSID.addKeyListener(DATA_CHANGE_HANDLER);

    m_pnlFiller.setBackground(SystemColor.control);

    m_pnlArchiveLogParam.setBackground(SystemColor.control);
    m_pnlArchiveLogParam.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_pnlArchiveLogParam.setBorder(m_borderArchiveLogParams);
    m_pnlArchiveLogParam.setLayout(m_gblArchiveLogParams);

    m_chkbIgnoreLogCorruption.setBackground(SystemColor.control);
    m_chkbIgnoreLogCorruption.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_chkbIgnoreLogCorruption.setText("XIgnore Log Corruption");
    m_chkbIgnoreLogCorruption.addFocusListener(FOCUS_HANDLER);
    m_chkbIgnoreLogCorruption.addItemListener(DATA_CHANGE_HANDLER);

    m_lblArchiLogProcess.setBackground(SystemColor.control);
    m_lblArchiLogProcess.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_lblArchiLogProcess.setText("XHow to treat archive log files after the replicator has processed the data?");

    m_rbRetainFiles.setBackground(SystemColor.control);
    m_rbRetainFiles.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_rbRetainFiles.setText("XRetain Files");
    m_rbRetainFiles.addFocusListener(FOCUS_HANDLER);
    m_rbRetainFiles.addItemListener(DATA_CHANGE_HANDLER);

    m_rbDeleteFiles.setBackground(SystemColor.control);
    m_rbDeleteFiles.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_rbDeleteFiles.setText("XDelete Files at Primary Destination Only");
    m_rbDeleteFiles.addFocusListener(FOCUS_HANDLER);
    m_rbDeleteFiles.addItemListener(DATA_CHANGE_HANDLER);

    m_rbDeleteAllFiles.setBackground(SystemColor.control);
    m_rbDeleteAllFiles.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_rbDeleteAllFiles.setText("XDelete Files at all Destinations");
    m_rbDeleteAllFiles.addFocusListener(FOCUS_HANDLER);
    m_rbDeleteAllFiles.addItemListener(DATA_CHANGE_HANDLER);

    m_cbPrefixBkupLogs.setBackground(SystemColor.control);
    m_cbPrefixBkupLogs.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_cbPrefixBkupLogs.setText("XAfter backup, the processed archive logs are renamed with the prefix");
    m_cbPrefixBkupLogs.addFocusListener(FOCUS_HANDLER);
    m_cbPrefixBkupLogs.addItemListener(DATA_CHANGE_HANDLER);
    // This second listener runs refreshPanel whenever the checkbox state changes. That includes
    // changes made by setSelected in populateDefaultValues and populateEditValues.
    m_cbPrefixBkupLogs.addItemListener(
        new ItemListener()
        {
          public void itemStateChanged(ItemEvent a_event)
          {
            refreshPanel();
          }
        });

    m_tfPrefix.setBackground(SystemColor.white);
    m_tfPrefix.setText("");
    m_tfPrefix.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    m_tfPrefix.addFocusListener(FOCUS_HANDLER);
    m_tfPrefix.addKeyListener(DATA_CHANGE_HANDLER);

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header fills its row. The weighty
    // values of the header (1.0) and the body (16.0) split extra height 1:16, giving the body
    // nearly all of it.
    this.add(m_headerPanel,
              new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0
                                     ,GridBagConstraints.CENTER
                                     , GridBagConstraints.HORIZONTAL
                                     , new Insets(11, 11, 0, 11)
                                     , 0, 0));

    this.add(m_bodyPanel,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 16.0
                                     , GridBagConstraints.CENTER
                                     , GridBagConstraints.BOTH
                                     , new Insets(11, 11, 11, 11)
                                     , 0, 0));

    m_headerPanel.add(m_taTopic,
              new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.HORIZONTAL
                                     , new Insets(0, 0, 0, 0)
                                     , 0, 0));

    // The SID label has weightx 0 and the SID field 1.0, so widening the panel stretches only the
    // field.
    m_bodyPanel.add(m_lblOracleSID,
              new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                     ,GridBagConstraints.CENTER
                                     , GridBagConstraints.NONE
                                     , new Insets(0, 0, 0, 0)
                                     , 0, 0));

    m_bodyPanel.add(m_tfOracleSID,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.HORIZONTAL
                                     , new Insets(0, 11, 0, 0)
                                     , 0, 0));

    // The filler ends the SID row with REMAINDER, so the archived-log group starts on a new row.
    m_bodyPanel.add(m_pnlFiller,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.HORIZONTAL
                                     , new Insets(0, 0, 0, 0)
                                     , 0, 0));

    // A gridwidth and gridheight of 0 make the group take the rest of the body in both directions.
    // Its weighty of 8.0 gives it most of the spare height.
    m_bodyPanel.add(m_pnlArchiveLogParam,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 8.0
                                     ,GridBagConstraints.CENTER
                                     , GridBagConstraints.BOTH
                                     , new Insets(11, 0, 0, 0)
                                     , 0, 0));

    m_pnlArchiveLogParam.add(m_chkbIgnoreLogCorruption,
              new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.NONE
                                     , new Insets(0, 5, 0, 0)
                                     , 0, 0));

    // The checkbox takes one cell with weightx 0, and the prefix field after it ends the row with
    // weightx 1.0, so the two share a row and the field takes up the extra width.
    m_pnlArchiveLogParam.add(m_cbPrefixBkupLogs,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.NONE
                                     , new Insets(11, 5, 0, 0)
                                     , 0, 0));

    m_pnlArchiveLogParam.add(m_tfPrefix,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.HORIZONTAL
                                     , new Insets(11, 11, 0, 11)
                                     , 0, 0));

    m_pnlArchiveLogParam.add(m_lblArchiLogProcess,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.NONE
                                     , new Insets(11, 10, 0, 0)
                                     , 0, 0));

    // The left inset of 33 indents the radio buttons under the question label; only the last
    // button carries a bottom inset of 11.
    m_pnlArchiveLogParam.add(m_rbRetainFiles,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.NONE
                                     , new Insets(0, 33, 0, 0)
                                     , 0, 0));

    m_pnlArchiveLogParam.add(m_rbDeleteFiles,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.NONE
                                     , new Insets(0, 33, 0, 0)
                                     , 0, 0));

    m_pnlArchiveLogParam.add(m_rbDeleteAllFiles,
              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
                                     ,GridBagConstraints.WEST
                                     , GridBagConstraints.NONE
                                     , new Insets(0, 33, 11, 0)
                                     , 0, 0));

    m_bgArchiveType.add(m_rbRetainFiles);
    m_bgArchiveType.add(m_rbDeleteFiles);
    m_bgArchiveType.add(m_rbDeleteAllFiles);

    // Retain is preselected, matching the value saveData falls back to when neither delete option
    // is selected.
    m_rbRetainFiles.setSelected(true);
  }

  //Method to populate default values in panel components.
  private void populateDefaultValues()
  {
    // Defaults are an empty SID, "ignore corruption" ticked, Retain selected and no prefix. If the
    // prefix box was ticked, clearing it fires its listener, which disables the prefix field.
    m_tfOracleSID.setText("");
    m_chkbIgnoreLogCorruption.setSelected(true);

    m_rbRetainFiles.setSelected(true);

    m_cbPrefixBkupLogs.setSelected(false);
    m_tfPrefix.setText("");
  }

  //Method to populated existisng values in panel components.
  private void populateEditValues(OracleServerData a_serverData)
  {
    // A null prefix means none was stored, so the checkbox is cleared; any non-null prefix, even
    // an empty one, ticks it and fills the field. This mirrors saveData, which stores null for an
    // unticked box.
    m_tfOracleSID.setText( a_serverData.getServerName() );

    String sPrefix = a_serverData.getLogPrefix();

    if (sPrefix == null)
    {
      m_cbPrefixBkupLogs.setSelected(false);
      m_tfPrefix.setText("");
    }
    else
    {
      m_cbPrefixBkupLogs.setSelected(true);
      m_tfPrefix.setText(sPrefix);
    }

    // Each of the three flags drives its own radio button; the group keeps at most one of them
    // selected.
    m_rbRetainFiles.setSelected( a_serverData.isLogRetained() );
    m_rbDeleteFiles.setSelected( a_serverData.isLogDeletedAtPrimaryDestination() );
    m_rbDeleteAllFiles.setSelected( a_serverData.isLogDeletedAtAllDestinations() );
  }

  //Method used to refresh panel by enabling and disabling components as per used input.
  private void refreshPanel()
  {
    // Disabling also switches off the prefix requirement in verifyPanel. The background change
    // makes the disabled field match the panel, and enabling it restores white.
    if (m_cbPrefixBkupLogs.isSelected())
    {
      m_tfPrefix.setEnabled(true);
      m_tfPrefix.setBackground(Color.white);
    }
    else
    {
      m_tfPrefix.setEnabled(false);
      m_tfPrefix.setBackground(SystemColor.control);
    }
  }
}
