/*
 * Wizard step that lists the user's earlier choices as read-only text, then carries out the
 * install or reconfiguration on the chosen host. The parent installer supplies every earlier
 * dialog, and this class reads their values twice: in initialize to build the summary, and in
 * beginInstall to fill an InstallProperties object, which is attached to the host and saved. After
 * that, either initialInstall or reconfigure runs the host steps in a fixed order while the
 * progress bar advances, and notifyInstallResults reports the outcome. The last host and its
 * report text stay in fields for callers. Cancel and closing the window both end the JVM.
 */
package norrabex.install.gui;

import java.awt.Color;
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
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import norrabex.brand.BrandResource;
import norrabex.install.AS400InstallProperties;
import norrabex.install.DriverInformation;
import norrabex.install.InstallException;
import norrabex.install.InstallHost;
import norrabex.install.InstallProperties;
import norrabex.install.OS390InstallProperties;
import norrabex.install.PropertyParseException;
import norrabex.install.UNIXInstallProperties;
import norrabex.msg.OmniLogger;
import norrabex.version.OmniReplicatorVersion;

/**
 * This dialog shows an overview of the options
 * that the user has chosen, and provides "reverse"
 * processing to go back and change attributes.
 */
public class SummaryDialog extends DialogBoxVisited {

    /**
     * Used only to log an exception thrown while the constructor builds the layout.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SummaryDialog.class);
    
	private static final long serialVersionUID = -4746861822691811669L;
	/**
	 * Holds the headings, the scrolling summary text and the progress bar; buttonPanel holds Back,
	 * Install and Cancel.
	 */
	private JPanel matterPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JLabel indicateLabel = new JLabel();
  private JLabel sumLabel = new JLabel();
  private JButton installButton = new JButton();
  private JButton cancelButton = new JButton();
  private JLabel moreLabel = new JLabel();
  private JButton backButton = new JButton();
  private JLabel installContLabel = new JLabel();
  /**
   * Gives access to every earlier wizard dialog. Only the two-argument constructor sets it; the
   * other constructors leave it null, and initialize and beginInstall dereference it.
   */
  private Installer m_parentInstaller;
  private JTextArea summaryText = new JTextArea();
  private Border border1;
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  /**
   * Null until initialInstall or reconfigure finishes. It then holds the host report as one
   * line-separated string. It is not set when beginInstall stops at the property-building stage.
   */
  private String m_sResultString = null;
  private JProgressBar installProgressBar = new JProgressBar();
  private JScrollPane installScrollPane = new JScrollPane();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel indicateLabel2 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  
  /**
   * Set at the start of every beginInstall, before anything can fail, so getCurrentHost returns
   * the host even after a failed run.
   */
  private InstallHost m_currentHost;
  
  /**
   * Shared repository; its OS390 entry supplies the zOS driver information to both the summary and
   * beginInstall.
   */
  private DriverInformationRepository m_driverRep 
  	= DriverInformationRepository.getInstance();

  /** Construct the dialog */
  public SummaryDialog(Frame frame, String title, boolean modal) {
    // Layout failures are logged and not rethrown, so the caller still receives a dialog object,
    // possibly only partly built.
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception x) {
      LOG.error(x.toString(), x);
    }
  }
  
  /** Construct invisible */
  public SummaryDialog() {
    // No owner frame, an empty title and non-modal; this only builds and packs the layout.
    this(null, "", false);
  }
  
  public SummaryDialog(JDialog prevDialog, Installer parentInstaller) {
    // this() must run first so the components exist. initialize comes last because it reads
    // m_parentInstaller. The cast requires prevDialog to be a DialogBoxVisited, or a
    // ClassCastException is thrown.
    this();
    m_prevDialog = (DialogBoxVisited)prevDialog;
    m_parentInstaller = parentInstaller;
    // Registers this dialog with the installer so other steps can reach it.
    m_parentInstaller.setSummaryDialog(this);
    initialize();
  }
  
  /** Component initialization */
  private void jbInit() throws Exception  {
    // Raised etched border, used only around the summary text area.
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(178, 178, 178));
    setResizable(true);
    setTitle("Installation Wizard: Summary of Selections");
    // Each activation rebuilds the summary, so changes made after pressing Back appear when the
    // user returns.
    this.addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        this_windowActivated(e);
      }
    });
    getContentPane().setLayout(gridBagLayout3);
    matterPanel.setLayout(gridBagLayout1);
    matterPanel.setBorder(BorderFactory.createEtchedBorder());
    matterPanel.setMinimumSize(new Dimension(526, 301));
    matterPanel.setPreferredSize(new Dimension(526, 301));
    buttonPanel.setLayout(gridBagLayout2);
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    indicateLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    indicateLabel.setText("Summary");
    sumLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    sumLabel.setText("Click the Install button when ready to proceed.");
    installButton.setMaximumSize(new Dimension(100, 27));
    installButton.setMinimumSize(new Dimension(100, 27));
    installButton.setPreferredSize(new Dimension(100, 27));
    installButton.setText("Install");
    installButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          installButton_actionPerformed(e);
      }
    });
    cancelButton.setMaximumSize(new Dimension(100, 27));
    cancelButton.setMinimumSize(new Dimension(100, 27));
    cancelButton.setPreferredSize(new Dimension(100, 27));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    moreLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    backButton.setMaximumSize(new Dimension(100, 27));
    backButton.setMinimumSize(new Dimension(100, 27));
    backButton.setPreferredSize(new Dimension(100, 27));
    backButton.setToolTipText("");
    backButton.setText("Back");
    backButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        backButton_actionPerformed(e);
      }
    });
    installContLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    // Disabled so the summary cannot be edited; the text shows in the disabled style.
    summaryText.setEnabled(false);
    summaryText.setFont(new Font("Dialog", Font.PLAIN, 10));
    summaryText.setBorder(border1);
    // Long paths wrap inside the area instead of forcing a horizontal scroll.
    summaryText.setLineWrap(true);
    installProgressBar.setStringPainted(true);
    installProgressBar.setMaximum(0);
    // With the default minimum of 0, the values passed to updateProgressBar read as percentages,
    // and setStringPainted shows them as text.
    installProgressBar.setMaximum(100);
    indicateLabel2.setFont(new Font("Dialog", Font.BOLD, 11));
    indicateLabel2.setText("Please review your installation options.  Use the Back button to go back & make changes.");
    // The content pane has two rows: matterPanel at row 0 and buttonPanel at row 1. Both grow with
    // the window.
    getContentPane().add(matterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 0, 11), 0, 7));
    // matterPanel rows from top to bottom: indicateLabel (rows 0 to 1), indicateLabel2 (2),
    // sumLabel (3), the scroll pane (4), the progress bar (5). Only the scroll pane has weight, so
    // it takes any extra space.
    matterPanel.add(indicateLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 532, 2));
    getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
    matterPanel.add(moreLabel, new GridBagConstraints(1, 1, 0, 0, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    matterPanel.add(installContLabel, new GridBagConstraints(0, 0, 0, 0, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(installButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(19, 12, 17, 0), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(19, 12, 17, 3), 0, 0));
    // Back sits in column 0, before Install and Cancel. Its 276-pixel left inset pushes the three
    // buttons toward the right edge.
    buttonPanel.add(backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(19, 276, 17, 0), 0, 0));
    matterPanel.add(installProgressBar, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 5, 3), 434, 0));
    matterPanel.add(installScrollPane, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 3), 0, 207));
    matterPanel.add(sumLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 203), 68, 2));
    matterPanel.add(indicateLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 3), 480, 5));
    installScrollPane.getViewport().add(summaryText, null);
    // Pressing Enter triggers Install (or Reconfig, after initialize renames it).
    this.getRootPane().setDefaultButton(installButton);
    buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
    installButton.setMnemonic('I');
    backButton.setMnemonic('B');
    cancelButton.setMnemonic('e');
  }
  
  /**
   * Back is the default component, and the button panel is reported as the current, next and
   * previous container, so every container query resolves to the three buttons.
   */
  private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy {
    public Component getDefaultComponent(Container focusCycleRoot) {
      return backButton;
    }
    public Container getNextContainer() { return buttonPanel; }
    public Container getPrevContainer() { return buttonPanel; }
    public Container getCurrentContainer() { return buttonPanel; }
  };

  /**
   * With no previous dialog, as after the no-argument constructors, the press does nothing.
   */
  void backButton_actionPerformed(ActionEvent e) {
    if (m_prevDialog != null) {
      setVisible(false);
      m_prevDialog.setVisible(true);
    }
  }
  
  void installButton_actionPerformed(ActionEvent e) {
    // The whole install runs here on the event thread and blocks until it ends, including the
    // result message box. Only then is the next dialog placed and shown. The next dialog is shown
    // whether the run succeeded or failed.
    beginInstall();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // m_nextDialog must be set before Install is pressed, or getSize fails with a
    // NullPointerException.
    Dimension dialogSize = m_nextDialog.getSize();
    // The size is clamped to the screen so the computed position is never negative. For example, a
    // 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
    if (dialogSize.height > screenSize.height ) {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width ) {
      dialogSize.width = screenSize.width;
    }
    m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                               (screenSize.height - dialogSize.height) / 2);
    m_nextDialog.setSize(650, 450);
    m_nextDialog.invalidate();
    m_nextDialog.setVisible(true);
    setVisible(false);
  }
  
  void cancelButton_actionPerformed(ActionEvent e) {
    // Ends the JVM at once with status 0. Any work already done on the host stays as it is.
    System.exit(0);
  }

  /** Overridden so we can exit when window is closed */
  protected void processWindowEvent(WindowEvent e) {
    // super runs first so window listeners still receive the closing event. Closing the window
    // then exits like Cancel.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  private void beginInstall() {
    // Try to install. If a problem is reported, notify user.
    String sError = "";
    installProgressBar.setValue(0);
    String hostType = m_parentInstaller.getWelcomeDialog().getHostType();
    String hostName = m_parentInstaller.getWelcomeDialog().getHostName();
    // The host type and name from the welcome dialog select the host; the properties are then
    // created for that host.
    InstallHost host = m_currentHost = InstallHost.createHost(hostType, hostName);
    updateProgressBar(10);
    InstallProperties parms = InstallProperties.createProperties(host);
    try {
      // A remote install logs in with the installation user and password, and the host is flagged
      // remote.
      if (m_parentInstaller.getWelcomeDialog().isRemote()) {
        parms.setUser(m_parentInstaller.getWelcomeDialog().getInstallationUser());
        setPasswordProperty(m_parentInstaller.getWelcomeDialog().getInstallationUserPassword(), false, parms);
        host.setRemoteFlag(true);
      }
      // A non-empty root password sets the user and user password as well, which repeats the
      // remote branch's values when both apply. With no root password, the root password property
      // is set to null.
      String sRootPassword = m_parentInstaller.getWelcomeDialog().getRootPassword();
      if (sRootPassword != null && sRootPassword.length() > 0) {
        parms.setUser(m_parentInstaller.getWelcomeDialog().getInstallationUser());
        setPasswordProperty(m_parentInstaller.getWelcomeDialog().getInstallationUserPassword(), false, parms);
        setPasswordProperty(sRootPassword, true, parms);
      }
      else {
        setPasswordProperty(null, true, parms);
      }
      // Read only when the welcome dialog says the target needs a Java path. The value is trimmed,
      // so it must not be null.
      if (m_parentInstaller.getWelcomeDialog().isJavaTargetRequired()) {
      	parms.setJavaPath(m_parentInstaller.getJavaPathDialog().getJavaPath().trim());
      }
      parms.setClientInstall(m_parentInstaller.getInstallComponentDialog().isClientSelected());
      parms.setTargetOnly(m_parentInstaller.getInstallComponentDialog().isTargetInstallation());
      // The source directory is the JVM's working directory, that is, where the installer was
      // started.
      parms.setSourceDir(System.getProperty("user.dir"));
      parms.setInstallDir(m_parentInstaller.getPathDialog().getPath().trim());
      parms.setProductVersion();
      // Without the kernel, the listener port becomes "NONE", both memory sizes become "0" and SSL
      // is off. Drivers, DataStage, the AS400 and zOS settings and CyberArk are all skipped.
      if (! m_parentInstaller.getInstallComponentDialog().isKernelSelected()) {
        parms.setListenerPort("NONE");
        parms.setInitMemory("0");
        parms.setMaxMemory("0");
        parms.setSSLEncryption(false);
      }
      else {
	    // An OS400 host (any letter case) uses the AS400 command dialog's flag; any other host
	    // uses the off-box dialog's single option. For example, OS400 with binary translation on
	    // gives true whatever the off-box dialog holds.
	    parms.setTranslateBinary((m_parentInstaller.getAS400CommandDialog().isBinaryTranslation() && hostType.equalsIgnoreCase("OS400"))
			|| (m_parentInstaller.getTranslateBinaryOffBoxDialog().isSingleOption() && !hostType.equalsIgnoreCase("OS400")));
		parms.setListenerPort(m_parentInstaller.getListenerPortDialog().getListenerPortNumber());
        parms.setInitMemory(m_parentInstaller.getMemoryDialog().getMinMemory());
        parms.setMaxMemory(m_parentInstaller.getMemoryDialog().getMaxMemory());
        parms.setSSLEncryption(m_parentInstaller.getSSLDialog().isSingleOption());
        updateProgressBar(20);
        // Set driver information for each selected database, numbering the drivers
        // in the order they are added.
        int nDriverCount = 0;
        if (m_parentInstaller.getDatabaseDialog().isUDBSelected() ) {
          // Add new driver info, then get and set appropriate install properties.
          // Dialog id: UDBDriver
          // driver type and path information
          HashMap<String, String> udbMap = m_parentInstaller.getUDBDriverDialog().getUDBMap();
          nDriverCount++;
          // A DBMS version starting with "8" on a non-Linux host selects the "UDB" map key; any
          // other version, or Linux, selects "UDBType4". The driver path is whatever the map holds
          // under that key.
          String strDBMSVersion = m_parentInstaller.getUDBDriverDialog().getDBMSVersion().trim();
          String sTypeOfDriver = "UDBType4";
          if (strDBMSVersion.startsWith("8")) {
          	if (!m_parentInstaller.getWelcomeDialog().isLinux()) {
          		sTypeOfDriver = "UDB";
          	}
          }
          parms.addDriver(new DriverInformation(nDriverCount, sTypeOfDriver, udbMap.get(sTypeOfDriver)));
          // The cast requires the host's properties to be UNIXInstallProperties; any other type
          // throws ClassCastException, which this method does not catch.
          UNIXInstallProperties udbInstallProp = (UNIXInstallProperties) host.getProperties();
          udbInstallProp.setDbmsVersion(m_parentInstaller.getUDBDriverDialog().getDBMSVersion().trim());
          // the rest of the UDB install info pertains to UDB-DB2 installs only. Just to be safe...
          if (m_parentInstaller.getInstallComponentDialog().isTargetInstallation() == false) {
            udbInstallProp.setDb2Instance(m_parentInstaller.getUDBDriverDialog().getInstanceName());
            // The library path is set after the dbms version has been set
            udbInstallProp.setLibPath(m_parentInstaller.getUDBDriverDialog().getLibraryPath().trim());
          }
        }
        if (m_parentInstaller.getDatabaseDialog().isOracleSelected() ) {
          // Dialog id: OracleDriver
          // driver type and path information
          HashMap<String, String> oracleMap = m_parentInstaller.getOracleDriverDialog().getOracleMap();
          // Each Oracle version is added only when its map entry is non-null. Teradata, Informix
          // and Sybase follow the same rule, while MySQL, SQL Server and PostgreSQL are always
          // added when selected.
          if (oracleMap.get("Oracle10g") != null) {
            nDriverCount++;
            parms.addDriver(new DriverInformation(nDriverCount, "Oracle10g", oracleMap.get("Oracle10g")));
          }
          if (oracleMap.get("Oracle11g") != null) {
            nDriverCount++;
            parms.addDriver(new DriverInformation(nDriverCount, "Oracle11g", oracleMap.get("Oracle11g")));
          }
          if (oracleMap.get("Oracle12c") != null) {
              nDriverCount++;
              parms.addDriver(new DriverInformation(nDriverCount, "Oracle12c", oracleMap.get("Oracle12c")));
          }
          // No additional install options required. Driver information is sufficient.
        }
        if (m_parentInstaller.getDatabaseDialog().isTeradataSelected() ) {
            // Dialog id: TeradataDriver
            // driver type and path information
            HashMap<String, String> teradataMap = m_parentInstaller.getTeradataDriverDialog().getTeradataMap();
            if (teradataMap.get("Teradata12") != null) {
                nDriverCount++;
                parms.addDriver(new DriverInformation(nDriverCount, "Teradata12", teradataMap.get("Teradata12")));
            }
            if (teradataMap.get("Teradata13") != null) {
                nDriverCount++;
                parms.addDriver(new DriverInformation(nDriverCount, "Teradata13", teradataMap.get("Teradata13")));
            }
            if (teradataMap.get("Teradata14") != null) {
            	nDriverCount++;
            	parms.addDriver(new DriverInformation(nDriverCount, "Teradata14", teradataMap.get("Teradata14")));
            }
            if (teradataMap.get("Teradata15") != null) {
                nDriverCount++;
                parms.addDriver(new DriverInformation(nDriverCount, "Teradata15", teradataMap.get("Teradata15")));
            }
            if (teradataMap.get("Teradata16") != null) {
                nDriverCount++;
                parms.addDriver(new DriverInformation(nDriverCount, "Teradata16", teradataMap.get("Teradata16")));
            }
            if (teradataMap.get("Teradata17") != null) {
                nDriverCount++;
                parms.addDriver(new DriverInformation(nDriverCount, "Teradata17", teradataMap.get("Teradata17")));
            }
            // No additional install options required. Driver information is sufficient.
          }
        updateProgressBar(25);
        if (m_parentInstaller.getDatabaseDialog().isInformixSelected() ) {
          // Dialog id: InformixDriver
          // driver type and path information
          HashMap<String, String> informixMap = m_parentInstaller.getInformixDriverDialog().getInformixMap();
          if (informixMap.get("Informix") != null) {
        	    nDriverCount++;
        	    parms.addDriver(new DriverInformation(nDriverCount, "Informix", informixMap.get("Informix")));
          }
          if (informixMap.get("Informix14") != null) {
        	    nDriverCount++;
        	    parms.addDriver(new DriverInformation(nDriverCount, "Informix14", informixMap.get("Informix14")));
          }
          // No additional install options required. Driver information is sufficient.
        }
        if (m_parentInstaller.getDatabaseDialog().isMySQLSelected() ) {
          // Dialog id: MySQLDriver
          // driver type and path information
          HashMap<String, String> mysqlMap = m_parentInstaller.getMySQLDriverDialog().getMySQLMap();
          nDriverCount++;
          parms.addDriver(new DriverInformation(nDriverCount, "MySQL", mysqlMap.get("MySQL")));
          // No additional install options required. Driver information is sufficient.
        }
        if (m_parentInstaller.getDatabaseDialog().isMsssSelected() ) {
          // Dialog id: MSSSDriver
          // driver type and path information
          Map<String, String> sqlServerMap = m_parentInstaller.getMsssDriverDialog().getMsssMap();
          nDriverCount++;
          parms.addDriver(new DriverInformation(nDriverCount, "SQLServer", sqlServerMap.get("SQLServer")));
          // No additional install options required. Driver information is sufficient.
        }
        if (m_parentInstaller.getDatabaseDialog().isGcpPubSubSelected() ) {
            // driver type only, no path
            nDriverCount++;
            // Uses the constructor without a driver path.
            parms.addDriver(new DriverInformation(nDriverCount, "GcpPubSub"));
            // No additional install options required. Driver information is sufficient.
          }
        if (m_parentInstaller.getDatabaseDialog().isKafkaSelected() ) {
            // driver type only, no path
            nDriverCount++;
            parms.addDriver(new DriverInformation(nDriverCount, "Kafka"));
            // Kafka also marks the DMX connector as needed.
            parms.setIsDMXConnectorNeeded(true);
          }
        if (m_parentInstaller.getDatabaseDialog().isPGSelected() ) {
            // Dialog id: PGDriver
            // driver type and path information
            HashMap<String, String> mypgsqlMap = m_parentInstaller.getPostgreSQLDriverDialog().getPostgreSQLMap();
            nDriverCount++;
            parms.addDriver(new DriverInformation(nDriverCount, "PostgreSQL", mypgsqlMap.get("PostgreSQL")));
            // No additional install options required. Driver information is sufficient.
          }
        if (m_parentInstaller.getDatabaseDialog().isSybaseSelected() ) {
          // Dialog id: SybaseDriver
          // driver type and path information
          HashMap<String, String> sybaseMap = m_parentInstaller.getSybaseDriverDialog().getSybaseMap(); 
          if (sybaseMap.get("Sybase") != null) {
        	  nDriverCount++;
        	  parms.addDriver(new DriverInformation(nDriverCount, "Sybase", sybaseMap.get("Sybase")));
          }
          if (sybaseMap.get("Sybase3") != null) {
        	  nDriverCount++;
        	  parms.addDriver(new DriverInformation(nDriverCount, "Sybase3", sybaseMap.get("Sybase3")));
          }
          // No additional install options required. Driver information is sufficient.
        }
        // Dialog id: DataStageIntegration
        if (m_parentInstaller.getDatabaseDialog().isDataStageSelected() ) {
          // DataStage assumes UNIX properties on the host, like the UDB branch.
          UNIXInstallProperties unixProperties = (UNIXInstallProperties) host.getProperties();
          unixProperties.setDataStage(true);
          unixProperties.setDSServerPath(m_parentInstaller.getDataStageDialog().getDSServerPath().trim());
        }
        updateProgressBar(30);
        // AS400 and zOS DB2 are exclusive here: only the first selected one is handled. The AS400
        // branch adds no numbered driver; its path is set by setAS400DriverPath.
        if (m_parentInstaller.getDatabaseDialog().isDb2As400Selected()) {
          AS400InstallProperties as400Properties = (AS400InstallProperties)
          host.getProperties();
          // Dialog id: AS400DB2Dialog
          as400Properties.setCommandLib(m_parentInstaller.getAS400CommandDialog().getCommandLib());
          // The install lib is set after the command lib has been set.
          String sInstallLib = m_parentInstaller.getAS400CommandDialog().getInstallLib();
          // A null or whitespace-only install library becomes null. Any other value is passed
          // untrimmed, so " LIB " stays " LIB ".
          as400Properties.setInstallLib( (sInstallLib != null && !sInstallLib.trim().equals("")) ? sInstallLib :
        		  null);
          as400Properties.setAS400DriverPath();
        }
        else if (m_parentInstaller.getDatabaseDialog().isDb2MvsSelected()) {
           // The zOS driver object comes from the shared repository, and its number is overwritten
           // with the current count each time it is added.
           DriverInformation mvsDriverInfo = m_driverRep.getDriverInfo(DriverInformationRepository.OS390);
           MvsDb2DriverDialog mvsDriver = m_parentInstaller.getMvsDb2DriverDialog();
           if (mvsDriver.isMvsSelected()) {
             nDriverCount++;
             mvsDriverInfo.setDriverNo(nDriverCount);
             parms.addDriver(mvsDriverInfo);
           }
           // Unlike the UDB, DataStage and AS400 branches, this casts parms itself, so the created
           // properties must be OS390InstallProperties.
           OS390InstallProperties os390Properties = (OS390InstallProperties)parms;
           os390Properties.setLibPath(mvsDriver.getLibPath().trim());
           os390Properties.setStepLib(mvsDriver.getEnvLib());
           String sProp = mvsDriver.getDb2SqljProperties();
           // The SQLJ properties and proc library are set only when non-empty. Both getters must
           // return non-null, because equals is called on their results.
           if (! sProp.equals(""))
             os390Properties.setDb2SqljProperties(sProp);
           String sProcLib = mvsDriver.getProcLib();
           if (! sProcLib.equals(""))
             os390Properties.setProcLib(sProcLib);
        }
        //CyberArk
        setCyberArkProps(parms, host);      	    	
      }
      // The filled properties are attached to the host before they are saved.
      host.setProperties(parms);
      updateProgressBar(35);
      parms.saveProperties();
      updateProgressBar(40);
    }
    catch (InstallException except) {
      // toString includes the exception class name. The host steps later report getMessage
      // instead.
      sError = except.toString();
    }
    // If initial install, then initialize, configure and install. Else, update
    // the installed directory tree with new parameters.
    boolean bInitialInstall = m_parentInstaller.getWelcomeDialog().isFirstTimeInstall();
    // Property errors are reported with empty warnings, and neither host sequence runs.
    if (sError.length() > 0) {
      notifyInstallResults(host, bInitialInstall, sError, "");
    }
    else if (bInitialInstall) {
      initialInstall(host);
    }
    else {
      host.setReconfigureFlag(true);
      reconfigure(host);
    }
  }

  /**
   * The CyberArk choice is stored on the host in both cases. When it is used, the connection
   * values come from the config dialog and the store type is fixed to "JKS". When it is not used,
   * every CyberArk property is cleared.
   */
  private void setCyberArkProps(InstallProperties parms, InstallHost host) {
	boolean isUseCyberArkOption = m_parentInstaller.getCyberArkOptionDialog().isSingleOption();
	host.setUseCyberArkFlag(isUseCyberArkOption);
	if (isUseCyberArkOption) {
		CyberArkConfigDialog configDialog = m_parentInstaller.getCyberArkConfigDialog();
		parms.setCyberArkServiceUrl(configDialog.getServiceUrl());
		
		parms.setCyberArkCertAlias(configDialog.getCertAlias());
		parms.setCyberArkCertKeyFile(configDialog.getKeyStoreFile());
		parms.setCyberArkCertKeyPass(configDialog.getKeyStorePass());
		parms.setCyberArkStoreType("JKS");

		// Without trust settings, the truststore file and password are explicitly null.
		if (configDialog.hasTrustProps()) {
			parms.setCyberArkTrustStoreFile(configDialog.getTrustStoreFile());
			parms.setCyberArkTrustStorePass(configDialog.getTrustStorePass());				    						
		} else {
			parms.setCyberArkTrustStoreFile(null);
			parms.setCyberArkTrustStorePass(null);
		}	
		
	} else {
		// when 'not use' option is selected i)set null to cp props and ii)
		// remove cp.ini file residing in kernel folder
		parms.setCyberArkServiceUrl(null);
		parms.setCyberArkCertAlias(null);
		parms.setCyberArkCertKeyFile(null);
		parms.setCyberArkStoreType(null);
		parms.setCyberArkTrustStoreFile(null);
		parms.setCyberArkTrustStorePass(null);
		
		parms.setCyberArkCertKeyPass(null);
		
		// java.io.File works on the machine running this wizard, so the path is local even for a
		// remote host. For example, an install directory of /opt/app gives /opt/app/kernel/cp.ini.
		// The file is deleted during property setup, before any host step runs.
		StringBuffer buf = new StringBuffer(parms.getInstallDir());
		buf.append(File.separatorChar)
				.append("kernel")
				.append(File.separatorChar)
				.append("cp.ini");
		File credFile = new File(buf.toString());
		if (credFile.exists()) {
			credFile.delete();
		}
	}    	
  }

  /**
   * bRootPassword chooses between the root password and the user password. A
   * PropertyParseException is rethrown as an InstallException with 0 as its second argument, so
   * beginInstall's single catch reports it.
   */
  private static void setPasswordProperty(String sPassword, boolean bRootPassword, InstallProperties parms) throws InstallException {
    try {
      if (bRootPassword) {
        parms.setRootPassword(sPassword);
      }
      else {
        parms.setPass(sPassword);
      }
    }
    catch (PropertyParseException e) {
      throw new InstallException(e.toString(), 0);
    }
  }

  /**
   * Every element, including the last, is followed by the platform line separator. For example,
   * {"a","b"} becomes "a\nb\n" on UNIX; an empty array gives "".
   */
  private String getStringForm(String[] resArray) {
    StringBuffer sBuff = new StringBuffer(256);
    String sLineSeparator = System.getProperty("line.separator");
    for (int ni = 0; ni < resArray.length; ni++) {
      sBuff.append(resArray[ni] + sLineSeparator);
    }

    return sBuff.toString();
  }

  /**
   * Null until an install or reconfiguration finishes its host steps.
   */
  public String getResultText() {
    return m_sResultString;
  }

  /**
   * Null until Install has been pressed once.
   */
  public InstallHost getCurrentHost() {
    return m_currentHost;
  }

  /**
   * Runs the first-time host steps in order, moving the bar 5 points after most of them. An
   * exception from any step skips all later ones, disconnect included, and its message becomes the
   * error text.
   */
  private void initialInstall(InstallHost host) {
    String sWarning = "";
    String sError = "";
    try {
      host.initialize();
      updateProgressBar(45);
      host.connect();
      updateProgressBar(50);
      host.verifyInstall();
      updateProgressBar(55);
      host.configure();
      updateProgressBar(60);
      host.install();
      updateProgressBar(65);
      // The returned warning text is shown on success. startListener has no progress step of its
      // own, so both calls share the move to 70.
      sWarning = host.bootConfiguration();
      host.startListener();
      updateProgressBar(70);
      host.saveConfiguration();
      updateProgressBar(75);
      host.disconnect();
      updateProgressBar(100);
    }
    catch (InstallException except) {
      sError = except.getMessage();
    }

    // Notify user if we had a successful install or not
    notifyInstallResults(host, true, sError, sWarning);
    m_sResultString = getStringForm(host.report());
  }

  /**
   * Follows initialInstall but calls verifyReconfigure and reconfigure in place of verifyInstall
   * and configure, and skips bootConfiguration, so no warnings are reported. beginInstall sets the
   * reconfigure flag before calling it.
   */
  private void reconfigure(InstallHost host) {

    String sError = "";
    try {
      host.initialize();
      updateProgressBar(45);
      host.connect();
      updateProgressBar(50);
      host.verifyReconfigure();
      updateProgressBar(55);
      host.reconfigure();
      updateProgressBar(60);
      host.install();
      updateProgressBar(65);
      host.startListener();
      updateProgressBar(70);
      host.saveConfiguration();
      updateProgressBar(75);
      host.disconnect();
      updateProgressBar(100);
    }
    catch (InstallException except) {
      sError = except.getMessage();
    }

    // Notify user if we had a successful reconfiguration
    notifyInstallResults(host, false, sError, "");
    m_sResultString = getStringForm(host.report());
  }

  /**
   * Sets the host's success flag and shows a modal message. An error always takes precedence. For
   * a first install, non-empty warnings give a warning box. The reconfiguration branch never looks
   * at sSuccessWarnings.
   */
  private void notifyInstallResults(InstallHost host, boolean bInitialInstall, String sError, String sSuccessWarnings) {
    if (bInitialInstall) {
      if (sError.length() > 0) {
        host.setInstallSuccessful(false);
        JOptionPane.showMessageDialog(this, "Installation Failed:" + sError, "Error", JOptionPane.ERROR_MESSAGE);
      }
      else if (sSuccessWarnings.length() > 0) {
        host.setInstallSuccessful(true);
        JOptionPane.showMessageDialog(this, "Installation Succeeded but with Warnings: " + System.getProperty("line.separator") + "     " + sSuccessWarnings, "Warning", JOptionPane.WARNING_MESSAGE);
      }
      else {
        host.setInstallSuccessful(true);
        JOptionPane.showMessageDialog(this, "Installation Succeeded.", "Success", JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else {
      // Invariant: if here, then reconfiguration attempted
      if (sError.length() > 0) {
        host.setInstallSuccessful(false);
        JOptionPane.showMessageDialog(this, "Reconfiguration Failed:" + sError, "Error", JOptionPane.ERROR_MESSAGE);
      }
      else {
        host.setInstallSuccessful(true);
        JOptionPane.showMessageDialog(this, "Reconfiguration Succeeded.", "Success", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * The long-running steps run on the event thread, so normal repainting waits until they finish.
   * Drawing the dialog directly shows each new value at once.
   */
  private void updateProgressBar(int nValue) {
    installProgressBar.setValue(nValue);
    update( getGraphics());
  }

  /**
   * Rebuilds the summary from scratch, because setText replaces the old text. Runs from the
   * constructor and on every activation, which also resets the bar to 0.
   */
  private void initialize() {
    WelcomeDialog welcomeDialog = m_parentInstaller.getWelcomeDialog();
    updateProgressBar(0);
    String hostType = welcomeDialog.getHostType();
    String sLineSeparator = System.getProperty("line.separator");
    summaryText.setText(BrandResource.PRODUCT + " " + OmniReplicatorVersion.getVersion() + " Installation" + sLineSeparator + sLineSeparator);
    // set the host information
    if (welcomeDialog.isRemote()) {
      summaryText.append("Remote host: " + welcomeDialog.getHostName() + sLineSeparator);
    }
    else{
      summaryText.append("Local host: " + welcomeDialog.getHostName() + sLineSeparator);
    }
    summaryText.append("OS type: " + welcomeDialog.getHostTypeSelected()+sLineSeparator);
    summaryText.append("Installation type:  " + (welcomeDialog.isFirstTimeInstall() ? "initial install" : "reconfiguration of existing install") + sLineSeparator);
    JavaPathDialog javaPathDialog = m_parentInstaller.getJavaPathDialog();
    // The Java line appears only when the installer has a Java path dialog. beginInstall reads
    // that dialog only when the target requires Java.
    if (javaPathDialog != null) {
      summaryText.append("Java binary directory: " + javaPathDialog.getJavaPath() + sLineSeparator);
    }
    summaryText.append("Installation directory: " + m_parentInstaller.getPathDialog().getPath() + sLineSeparator);
    // Set the install components
    summaryText.append("Target-only Installation: " + m_parentInstaller.getInstallComponentDialog().isTargetInstallation() + sLineSeparator);
    if (m_parentInstaller.getInstallComponentDialog().isClientSelected()) {
      summaryText.append("Installing monitoring and control tools" + sLineSeparator);
    }
    else {
      summaryText.append("Not installing monitoring and control tools" + sLineSeparator);
    }
    if (! m_parentInstaller.getInstallComponentDialog().isKernelSelected()) {
      summaryText.append("Not installing the data movement kernel" + sLineSeparator);
    }
    else {
      summaryText.append("Installing the data movement kernel" + sLineSeparator);
      // Set the data movement options, i.e., database and driver information
      if (m_parentInstaller.getDatabaseDialog().isOracleSelected() ) {
        HashMap<String, String> oracleMap = m_parentInstaller.getOracleDriverDialog().getOracleMap();
        if (oracleMap.get("Oracle10g") != null)
          summaryText.append("Oracle10g JDBC driver directory: " + oracleMap.get("Oracle10g") + sLineSeparator);
        if (oracleMap.get("Oracle11g") != null)
            summaryText.append("Oracle11g JDBC driver directory: " + oracleMap.get("Oracle11g") + sLineSeparator);
        // No additional install options required.
      }
      if (m_parentInstaller.getDatabaseDialog().isSybaseSelected() ) {
        HashMap<String, String> sybaseMap = m_parentInstaller.getSybaseDriverDialog().getSybaseMap();
        if (sybaseMap.get("Sybase") != null)
          summaryText.append("Sybase12.5 JDBC driver directory: " + sybaseMap.get("Sybase") + sLineSeparator);
        if (sybaseMap.get("Sybase3") != null)
          summaryText.append("Sybase15 JDBC driver directory: " + sybaseMap.get("Sybase3") + sLineSeparator);
        // No additional install options required.
      }
      if (m_parentInstaller.getDatabaseDialog().isInformixSelected() ) {
        HashMap<String, String> informixMap = m_parentInstaller.getInformixDriverDialog().getInformixMap();
        summaryText.append("Informix JDBC driver directory: " + informixMap.get("Informix") + sLineSeparator);
        // No additional install options required.
      }
      if (m_parentInstaller.getDatabaseDialog().isMySQLSelected() ) {
        HashMap<String, String> mysqlMap = m_parentInstaller.getMySQLDriverDialog().getMySQLMap();
        summaryText.append("MySQL JDBC driver directory: " + mysqlMap.get("MySQL") + sLineSeparator);
      // No additional install options required.
      }
      if (m_parentInstaller.getDatabaseDialog().isMsssSelected() ) {
        Map<String, String> msssMap = m_parentInstaller.getMsssDriverDialog().getMsssMap();
        summaryText.append("SQL Server JDBC driver directory: " + msssMap.get("SQLServer") + sLineSeparator);
        // No additional install options required.
      }
      if (m_parentInstaller.getDatabaseDialog().isDb2As400Selected() ) {
        HashMap<String, String> as400Map = new HashMap<String, String>();
        // Shown as the install path with "/jarfiles" appended; for example, /opt/app gives
        // /opt/app/jarfiles.
        as400Map.put("JTOpen400", m_parentInstaller.getPathDialog().getPath() + "/jarfiles");
        summaryText.append("OS400-DB2 JDBC driver directory: " + as400Map.get("JTOpen400") + sLineSeparator);
      }
      if (m_parentInstaller.getDatabaseDialog().isDb2MvsSelected() ) {
        DriverInformation mvsDriverInfo = m_driverRep.getDriverInfo(DriverInformationRepository.OS390);
        summaryText.append("zOS JDBC driver directory: " +
          mvsDriverInfo.getDriverPath() + sLineSeparator);
      }
      if (m_parentInstaller.getDatabaseDialog().isUDBSelected() ) {
        String sDisplay = "UDB JDBC driver directory: ";
        // Picks the map key the same way beginInstall does, so the directory shown is the one that
        // will be installed.
        String strDBMSVersion = m_parentInstaller.getUDBDriverDialog().getDBMSVersion().trim();
        String sTypeOfDriver = "UDBType4";
        if (strDBMSVersion.startsWith("8")) {
        	if (!m_parentInstaller.getWelcomeDialog().isLinux()) {
        		sTypeOfDriver = "UDB";
        	}
        }
        HashMap<String, String> udbMap = m_parentInstaller.getUDBDriverDialog().getUDBMap();
        summaryText.append(sDisplay + udbMap.get(sTypeOfDriver) + sLineSeparator);
      }
      if (m_parentInstaller.getDatabaseDialog().isDataStageSelected() ) {
        summaryText.append("Ascential's DataStage support selected." + sLineSeparator);
        summaryText.append("Datastage server location: " 
        		+ m_parentInstaller.getDataStageDialog().getDSServerPath() + sLineSeparator);
      }
      // if UNIX host and getting started scripts installed, set summary component for root
      // password issue
      if (welcomeDialog.getHostType().equalsIgnoreCase("UNIX")) {
        if (welcomeDialog.isFirstTimeInstall()) {
          String sRootPassword = welcomeDialog.getRootPassword();
          if (sRootPassword != null && sRootPassword.length() > 0) {
            summaryText.append("Installing UNIX startup scripts using root password" + sLineSeparator);
          }
        }
      }
      // Add properties for AS400 DB2.
      // Dialog id: AS400DB2Dialog
      if (m_parentInstaller.getDatabaseDialog().isDb2As400Selected() ) {
        summaryText.append("Install library: " +
                           m_parentInstaller.getAS400CommandDialog().getCommandLib() +
                           sLineSeparator);
        String sInstallLib = m_parentInstaller.getAS400CommandDialog().getInstallLib();
        // True whenever the install library text is non-empty.
        boolean bInstallDRE = (sInstallLib == null || sInstallLib.length()==0) ? false : true;
        summaryText.append("Install Delete Receiver Exit: " + bInstallDRE + sLineSeparator);
      }
	  // Printed for every kernel install, using the same expression as beginInstall.
	  summaryText.append("Is binary translation to character requested? " + ((m_parentInstaller.getAS400CommandDialog().isBinaryTranslation() && hostType.equalsIgnoreCase("OS400")) 
	  			|| (m_parentInstaller.getTranslateBinaryOffBoxDialog().isSingleOption() && !hostType.equalsIgnoreCase("OS400")))
	      + sLineSeparator);
      if (m_parentInstaller.getDatabaseDialog().isDb2MvsSelected() ) {
        summaryText.append("Path of DB2 dynamic load libraries: " +
                           m_parentInstaller.getMvsDb2DriverDialog().getLibPath() + sLineSeparator);
        summaryText.append("STEPLIB environment variable: " +
                           m_parentInstaller.getMvsDb2DriverDialog().getEnvLib() + sLineSeparator);
        String sDb2SqlProps = m_parentInstaller.getMvsDb2DriverDialog().getDb2SqljProperties();
        // A null or empty value is shown as "not provided"; the procedure library follows the same
        // rule.
        summaryText.append("DB2SQLJPROPERTIES environment variable: " +
                           ( (sDb2SqlProps == null || sDb2SqlProps.length() == 0) ? "not provided" : sDb2SqlProps)
                           + sLineSeparator);
        String sDb2ProcLib = m_parentInstaller.getMvsDb2DriverDialog().getProcLib();
        summaryText.append("Procedure library: " +
                           ( (sDb2ProcLib == null || sDb2ProcLib.length() == 0) ? "not provided" : sDb2ProcLib)
                           + sLineSeparator);
      }
      if (m_parentInstaller.getDatabaseDialog().isUDBSelected() ) {
        // the rest of the UDB install info pertains to UDB-DB2 installs only. Just to be safe...
        if (m_parentInstaller.getInstallComponentDialog().isTargetInstallation() == false) {
          summaryText.append("UDB-DB2 instance name: " + m_parentInstaller.getUDBDriverDialog().getInstanceName() + sLineSeparator);
          summaryText.append("UDB-DB2 library path: " + m_parentInstaller.getUDBDriverDialog().getLibraryPath() + sLineSeparator);
        }
      }
      // Set listener, memory and encrypted communications parameters
      summaryText.append("Listener Port: " + m_parentInstaller.getListenerPortDialog().getListenerPortNumber() + sLineSeparator);
      summaryText.append("Minimum Memory: " + m_parentInstaller.getMemoryDialog().getMinMemory() + sLineSeparator);
      summaryText.append("Maximum Memory: " + m_parentInstaller.getMemoryDialog().getMaxMemory() + sLineSeparator);
      // The same single-option flag that beginInstall copies into the SSL setting.
      if (m_parentInstaller.getSSLDialog().isSingleOption()) {
        summaryText.append("Encrypted Communications: true" + sLineSeparator);
      }
      else {
        summaryText.append("Encrypted Communications: false" + sLineSeparator);
      }
    }
    // Runs on every rebuild, so the button label, mnemonic and hint always follow the latest
    // welcome-dialog choice.
    if (! welcomeDialog.isFirstTimeInstall()) {
      installButton.setText("Reconfig");
      installButton.setMnemonic('R');
      sumLabel.setText("Click the Reconfig button when ready to proceed.");
    }
    else {
      installButton.setText("Install");
      installButton.setMnemonic('I');
      sumLabel.setText("Click the Install button when ready to proceed.");
    }
  }

  void this_windowActivated(WindowEvent e) {
    // Focus goes to Back, not to the default Install button, before the summary is rebuilt and the
    // step is marked visited.
    buttonPanel.setFocusCycleRoot(true);
    backButton.requestFocus();
    initialize();
    setVisited();
  }

}
