package norrabex.install.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.UIManager;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.util.Arguments;

/**
 * Holds a reference to each installer dialog so the steps can reach each other's input. It starts
 * either the full install sequence or the server configurator sequence.
 */
public class Installer {
	private static OmniLogger LOG = null;
	boolean            packDialog = false;
	PathDialog         m_pathDialog;
	ListenerPortDialog m_listenerPortDialog;
	MemoryDialog       m_memoryDialog;
	DatabaseDialog     m_databaseDialog;
	OracleDriverDialog m_oracleDriverDialog;
	CyberArkConfigDialog m_cyberarkConfigDialog;
	CyberArkOptionDialog m_cyberarkOptionDialog;
	TeradataDriverDialog m_teradataDriverDialog;
	SybaseDriverDialog m_sybaseDriverDialog;
	As400Db2DriverDialog m_as400Db2DriverDialog;
	MvsDb2DriverDialog m_mvsDb2DriverDialog;
	UDBDriverDialog	   m_udbDriverDialog;
	InformixDriverDialog m_informixDriverDialog;
	WelcomeDialog      m_welcomeDialog;
	SummaryDialog      m_summaryDialog;
	JavaPathDialog m_javaPathDialog;
	InstallComponentDialog m_installComponentDialog;
	AS400CommandDialog m_aS400CommandDialog;
	DataStageDialog m_dataStageDialog;
	SingleOptionDialog m_translateBinaryOffBoxDialog;
	ServerExtraInfoDialog m_serverExtInfoDialog;
	ServerOperationDialog m_serverOperationDialog;
	Oracle9iOptionsDialog m_oracle9iOptionsDialog;
	MySQLDriverDialog  m_mysqlDriverDialog;
	PostgreSQLDriverDialog m_pgsqlDialog;
	MsssDriverDialog		m_msssDriverDialog;
	SingleOptionDialog m_sslDialog;
	/**
	 * Stays false unless configure has run.
	 */
	private boolean m_bIsConfigurator;
	/**
	 * Keyed by the option names "--configureserver" and "--enable_install". Values may be null.
	 */
	Map<String, String> installationParams;


	public Installer(Map<String, String> installParams)  {
		// The logger is created lazily here as well, because the constructor and configure can be
		// reached without going through main.
		if(LOG == null){
			LOG = OmniLogger.getOmniLogger(Installer.class);
		}

		installationParams = installParams;
		// check if this was called by the server configurator
		String configParams = installationParams.get("--configureserver");
		// A missing or empty --configureserver value gives the normal install sequence. Only a
		// non-empty value switches to the configurator sequence.
		if (configParams != null && ! configParams.isEmpty()) {
			configure(configParams);
		} else {
			DialogSequencer dialogSeq = DialogSequencer.getBuilder().create(this);
			DialogBoxVisited dialog = dialogSeq.getFirstDialog();
			// Positioning and layout happen before setVisible so the dialog first appears centred
			// at its final size.
			centerWindow(dialog);
			dialog.invalidate();
			dialog.setVisible(true);
		}
	}

	/**
	 * Builds and shows a dialog sequence selected by a comma-separated option list. This is
	 * reached from the constructor or called directly.
	 */
	public void configure(String configParams) {
		if(LOG == null){
			LOG = OmniLogger.getOmniLogger(Installer.class);
		}
		LOG.logInfo("Started by the server configurator.");
		m_bIsConfigurator = true;
		DialogSequencer.DialogSequencerBuilder bldr = DialogSequencer.getBuilder();

		// The configurator flag is already set and logged before this return, so a null argument
		// leaves isStartedByConfigurator() true with no dialog shown.
		if (configParams == null) {
			return;
		} else if (configParams.isEmpty()) {
			// An empty string takes the same builder step as "oradriver". The constructor never
			// passes null or empty here, so this branch and the null one serve only direct
			// callers.
			bldr.configureServer();
		} else {
			// Each comma-separated token adds one step to the builder, in the order given.
			// Matching is exact and case-sensitive, and tokens are not trimmed, so " cyberark" or
			// "CyberArk" only logs a warning. "oradriver,cyberark" applies both steps, and a
			// repeated token applies its step again.
			String[] params = configParams.split(",");
			for (String param : params) {
				switch (param) {
				case "oradriver":
					bldr = bldr.configureServer();
					break;
				case "cyberark":
					bldr = bldr.configureCyberArk();
					break;
				default:
					LOG.warn("unknown --configureserver parameter: " + param);
					break;
				}
			}
		}

		// The first dialog of the sequence is shown. Later dialogs are reached from it.
		DialogSequencer dialogSeq = bldr.create(this);
		DialogBoxVisited dialog = dialogSeq.getFirstDialog();
		centerWindow(dialog);
		dialog.invalidate();
		dialog.setVisible(true);
	}

	/**
	 * Main entry point
	 * @param args
	 */
	public static void main(String args[]) {
		// Logging must be configured from the install properties before the first getOmniLogger
		// call. If LOG is already set, the configuration step is skipped.
		if (LOG == null) {
			OmniLogger.initializeLogger("install.log", "norrabex/msg/log4jI.properties");
			LOG = OmniLogger.getOmniLogger(Installer.class);
		}

		Arguments parseArgument = new Arguments(args);
		// getArgumentValue may yield null for an absent option. HashMap stores the null, and the
		// constructor treats it the same as an empty value.
		String sConfigure = parseArgument.getArgumentValue("--configureserver");
		String sEnableFeature = parseArgument.getArgumentValue("--enable_install");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("--configureserver", sConfigure);
		paramMap.put("--enable_install", sEnableFeature);
		// Brand resources are initialized before any dialog is built.
		BrandResource.initialize();
		try {
			try {
				// The look and feel is set before any Swing component is created so the dialogs
				// pick it up. If it fails, the error is logged and the default look and feel is
				// kept.
				UIManager.setLookAndFeel(
						UIManager.getCrossPlatformLookAndFeelClassName());
			} catch(Exception x) {
				LOG.error("Error setting LookAndFeel: "+x, x);
			}
			// Any error or exception while building and showing the first dialog is logged here
			// instead of ending main with a stack trace.
			new Installer(paramMap);
		}
		catch (Throwable e) {
			if (e == null) {
				LOG.logError("Installer main: Abnormal termination", false);
			} else {
				LOG.logError("Installer main: " + e.getMessage(), e, false);
			}
		}
	}

	/**
	 * Sets the informix driver dialog
	 * @param informixDialog the informix driver dialog
	 */
	public void setInformixDriverDialog(InformixDriverDialog informixDialog)
	{
		m_informixDriverDialog = informixDialog;
	}
	
	/**
	 * Sets the mysql driver dialog
	 * @param mysqlDialog the mysql driver dialog
	 */
	public void setMySQLDriverDialog(MySQLDriverDialog mysqlDialog)
	{
		m_mysqlDriverDialog = mysqlDialog;
	}
	
	/**
	 * Sets the microsoft sql server driver dialog
	 * @param msssDialog the microsoft sql server driver dialog
	 */
	public void setMsssDriverDialog(MsssDriverDialog msssDialog)
	{
		m_msssDriverDialog = msssDialog;
	}
	
	/**
	 * Sets the PostgreSQL driver dialog
	 * @param pgsqlDialog the PostgreSQL driver dialog
	 */
	public void setPgSQLDriverDialog(PostgreSQLDriverDialog pgsqlDialog)
	{
		m_pgsqlDialog = pgsqlDialog;
	}
	
	/**
	 * Sets the udb driver dialog
	 * @param udbDialog the udb driver dialog
	 */
	public void setUDBDriverDialog(UDBDriverDialog udbDialog)
	{
		m_udbDriverDialog = udbDialog;
	}

	/**
	 * Sets the datastage dialog
	 * @param dataStageDialog - the dialog to set
	 */
	public void setDataStageDialog(DataStageDialog dataStageDialog) {
		m_dataStageDialog = dataStageDialog;
	}

	/**
	 * Gets the datastage dialog
	 * @return the dataStageDialog
	 */
	public DataStageDialog getDataStageDialog() {
		return m_dataStageDialog;
	}

	/**
	 * Sets the translate binary dialog box
	 * @param translateBinaryOffBoxDialog the translate binary off box dialog 
	 */
	public void setTranslateBinaryOffBoxDialog(
			SingleOptionDialog translateBinaryOffBoxDialog) {
		m_translateBinaryOffBoxDialog = translateBinaryOffBoxDialog;
	}

	/**
	 * Gets the translate binary dialog box
	 * @return the translate binary off box dialog
	 */
	public SingleOptionDialog getTranslateBinaryOffBoxDialog() {
		return m_translateBinaryOffBoxDialog;
	}

	/**
	 * Sets the AS400CommandDialog
	 * @param commandDialog the AS400CommandDialog 
	 */
	public void setAS400CommandDialog(AS400CommandDialog commandDialog)
	{
		m_aS400CommandDialog = commandDialog;
	}

	/**
	 * Called to determine if this code was started by the server configurator.
	 * @return if this was started by the server configurator
	 */
	public boolean isStartedByConfigurator() {
		return m_bIsConfigurator;
	}

	/**
	 * Gets the AS400CommandDialog
	 * @return the AS400CommandDialog
	 */
	public AS400CommandDialog getAS400CommandDialog()
	{
		return m_aS400CommandDialog;
	}

	/**
	 * Sets the install component dialog
	 * @param installDialog the install component dialog to set
	 */
	public void setInstallComponentDialog(InstallComponentDialog installDialog) {
		m_installComponentDialog = installDialog;
	}

	/**
	 * Gets the install component dialog
	 * @return the install component dialog
	 */
	public InstallComponentDialog getInstallComponentDialog() {
		return m_installComponentDialog;
	}

	/**
	 * Sets the path dialog
	 *
	 * @param   pathDialog      the path dialog
	 */
	public void setPathDialog(PathDialog pathDialog) {
		m_pathDialog = pathDialog;
	}


	/**
	 * Sets the java path dialog
	 *
	 * @param   javaPathDialog      the java path dialog
	 */
	public void setJavaPathDialog(JavaPathDialog javaPathDialog) {
		m_javaPathDialog = javaPathDialog;
	}

	/**
	 * Returns the informix driver dialog
	 * @return the informix driver dialog
	 */
	public InformixDriverDialog getInformixDriverDialog()
	{
		return m_informixDriverDialog;
	}
	
	/**
	 * Returns the mysql driver dialog
	 * @return the mysql driver dialog
	 */
	public MySQLDriverDialog getMySQLDriverDialog()
	{
		return m_mysqlDriverDialog;
	}

	/**
	 * Returns the postgresql driver dialog
	 * @return the postgresql driver dialog
	 */
	public PostgreSQLDriverDialog getPostgreSQLDriverDialog() {
		return m_pgsqlDialog;
	}
	
	/**
	 * Returns the udb driver dialog
	 * @return the udb driver dialog
	 */
	public UDBDriverDialog getUDBDriverDialog()
	{
		return m_udbDriverDialog;
	}

	/**
	 * Returns the path
	 *
	 * @return  the pathDialog
	 */
	public PathDialog getPathDialog() {
		return m_pathDialog;
	}

	/**
	 * Returns the java path
	 *
	 * @return  the javapathDialog
	 */
	public JavaPathDialog getJavaPathDialog() {
		return m_javaPathDialog;
	}

	/**
	 * Get the options dialog
	 * @return the oracle9i options dialog
	 */
	public Oracle9iOptionsDialog getOracle9iOptionsDialog() {
		return m_oracle9iOptionsDialog;
	}

	/**
	 * Set the options dialog
	 * @param oracle9iOptionsDialog the oracle9i options dialog to set
	 */
	public void setOralce9iOptionsDialog(
			Oracle9iOptionsDialog oracle9iOptionsDialog) {
		m_oracle9iOptionsDialog = oracle9iOptionsDialog;
	}

	/**
	 * Gets the ServerOperationDialog
	 *
	 * @return  the server_operation_dialog
	 */
	public ServerOperationDialog getServerOperationDialog() {
		return m_serverOperationDialog;
	}

	/**
	 * Sets the ServerOperationDialog
	 *
	 * @param   serverOpDialog      the server operation dialog
	 */
	public void setServerOperationDialog(ServerOperationDialog  serverOpDialog) {
		m_serverOperationDialog = serverOpDialog;
	}

	/**
	 * Gets the ServerExtInfoDialog
	 *
	 * @return  the serverExtInfoDialog
	 */
	public ServerExtraInfoDialog getServerExtraInfoDialog() {
		return m_serverExtInfoDialog;
	}

	/**
	 * Sets the ServerExtraInfoDialog
	 *
	 * @param   serverExtDialog      the server extra info dialog
	 */
	public void setServerExtraInfoDialog(ServerExtraInfoDialog  serverExtDialog) {
		m_serverExtInfoDialog = serverExtDialog;
	}

	/**
	 * Sets the listener port dialog
	 *
	 * @param   listenerPortDialog      the listener port dialog
	 */
	public void setListenerPortDialog(ListenerPortDialog listenerPortDialog) {
		m_listenerPortDialog = listenerPortDialog;
	}

	/**
	 * Returns the listener port dialog
	 *
	 * @return  the listener port
	 */
	public ListenerPortDialog getListenerPortDialog() {
		return m_listenerPortDialog;
	}

	/**
	 * Sets the memory dialog
	 *
	 * @param   memoryDialog      the memory dialog
	 */
	public void setMemoryDialog(MemoryDialog memoryDialog) {
		m_memoryDialog = memoryDialog;
	}

	/**
	 * Returns the memory dialog
	 *
	 * @return  the memory dialog
	 */
	public MemoryDialog getMemoryDialog() {
		return m_memoryDialog;
	}

	/**
	 * Sets the database source dialog
	 *
	 * @param   databaseDialog      the database source dialog
	 */
	public void setDatabaseDialog(DatabaseDialog databaseDialog) {
		m_databaseDialog = databaseDialog;
	}

	/**
	 * Returns the database source dialog
	 *
	 * @return  the database source dialog
	 */
	public DatabaseDialog getDatabaseDialog() {
		return m_databaseDialog;
	}

	/**
	 * Sets the ssl dialog
	 *
	 * @param   sslDialog      the ssl dialog
	 */
	public void setSSLDialog(SingleOptionDialog sslDialog) {
		m_sslDialog = sslDialog;
	}

	/**
	 * Returns the ssl dialog
	 *
	 * @return  the ssl dialog
	 */
	public SingleOptionDialog getSSLDialog() {
		return m_sslDialog;
	}

	/**
	 * Sets the oracle dialog
	 *
	 * @param   oracleDriverDialog      the oracle driver dialog
	 */
	public void setOracleDriverDialog(OracleDriverDialog oracleDriverDialog) {
		m_oracleDriverDialog = oracleDriverDialog;
	}

	/**
	 * Returns the oracle database dialog
	 *
	 * @return  the oracle database dialog
	 */
	public OracleDriverDialog getOracleDriverDialog() {
		return m_oracleDriverDialog;
	}

	/**
	 * Sets the teradata dialog
	 *
	 * @param   teradataDriverDialog      the teradata driver dialog
	 */
	public void setTeradataDriverDialog(TeradataDriverDialog teradataDriverDialog) {
		m_teradataDriverDialog = teradataDriverDialog;
	}

	/**
	 * Returns the teradata database dialog
	 *
	 * @return  the teradata database dialog
	 */
	public TeradataDriverDialog getTeradataDriverDialog() {
		return m_teradataDriverDialog;
	}

	/**
	 * Gets the Microsoft SQL Server dialog
	 * @return the Microsoft SQL Server dialog
	 */
	public MsssDriverDialog getMsssDriverDialog()
	{
		return m_msssDriverDialog;
	}

	/**
	 * Sets the Sybase dialog
	 *
	 * @param   sybaseDriverDialog      the sybase driver dialog
	 */
	public void setSybaseDriverDialog(SybaseDriverDialog sybaseDriverDialog) {
		m_sybaseDriverDialog = sybaseDriverDialog;
	}

	/**
	 * Returns the sybase database dialog
	 *
	 * @return  the sybase database dialog
	 */
	public SybaseDriverDialog getSybaseDriverDialog() {
		return m_sybaseDriverDialog;
	}

	/**
	 * set the welcome dialog
	 *
	 * @param   welcomeDialog      the welcome dialog
	 */
	public void setWelcomeDialog(WelcomeDialog welcomeDialog) {
		m_welcomeDialog = welcomeDialog;
	}

	/**
	 * retrieves the welcome dialog
	 *
	 * @return  the welcome dialog
	 */
	public WelcomeDialog getWelcomeDialog() {
		return m_welcomeDialog;
	}

	/**
	 * Set the As400Db2 dialog
	 *
	 * @param   as400Db2DriverDialog      the As400Db2 driver dialog
	 */
	public void setAs400Db2DriverDialog(As400Db2DriverDialog as400Db2DriverDialog) {
		m_as400Db2DriverDialog = as400Db2DriverDialog;
	}

	/**
	 * retrieves the As400Db2 dialog
	 *
	 * @return  the As400Db2 driver dialog
	 */
	public As400Db2DriverDialog getAs400Db2DriverDialog() {
		return m_as400Db2DriverDialog;
	}

	/**
	 * Set the MvsDb2 dialog
	 *
	 * @param   mvsDb2DriverDialog      the MvsDb2 driver dialog
	 */
	public void setMvsDb2DriverDialog(MvsDb2DriverDialog mvsDb2DriverDialog) {
		m_mvsDb2DriverDialog = mvsDb2DriverDialog;
	}

	/**
	 * retrieves the MvsDb2 dialog
	 *
	 * @return  the MvsDb2 driver dialog
	 */
	public MvsDb2DriverDialog getMvsDb2DriverDialog() {
		return m_mvsDb2DriverDialog;
	}

	/**
	 * Set the CyberArkConfigDialog 
	 *
	 * @param   cyberarkConfigDialog      the CyberArk config dialog
	 */
	public void setCyberarkConfigDialog(CyberArkConfigDialog cyberarkConfigDialog) {
		m_cyberarkConfigDialog = cyberarkConfigDialog;
	}

	/**
	 * Retrieves the CyberArkConfigDialog 
	 *
	 * @return  the CyberArkConfigDialog
	 */
	public CyberArkConfigDialog getCyberArkConfigDialog() {
		return m_cyberarkConfigDialog;
	}

	/**
	 * Set the CyberArkOptionDialog
	 *
	 * @param   cyberarkOptionDialog      the CyberArk option dialog
	 */
	public void setCyberarkOptionDialog(CyberArkOptionDialog cyberarkOptionDialog) {
		m_cyberarkOptionDialog = cyberarkOptionDialog;
	}

	/**
	 * retrieves the CyberArkOptionDialog
	 *
	 * @return  the CyberArk option dialog
	 */
	public CyberArkOptionDialog getCyberArkOptionDialog() {
		return m_cyberarkOptionDialog;
	}
	
	/**
	 * Sets the summary dialog
	 * 
	 * @param   summaryDialog      the summary dialog
	 */
	public void setSummaryDialog(SummaryDialog summaryDialog )
	{
		m_summaryDialog = summaryDialog;
	}

	/**
	 * Returns the summary dialog
	 *
	 * @return  the summary dialog
	 */
	public SummaryDialog getSummaryDialog() {
		return m_summaryDialog;
	}


	/**
	 * Resets the dialogs that have been set
	 */
	public void resetAllDialogs()
	{
		// Every field is null-checked because a dialog is set only when the chosen sequence uses
		// it. Unset dialogs are skipped.
		if (m_pathDialog != null)
			m_pathDialog.reset();
		if (m_listenerPortDialog != null)
			m_listenerPortDialog.reset();
		if (m_memoryDialog != null)
			m_memoryDialog.reset();
		if (m_databaseDialog != null)
			m_databaseDialog.reset();
		if (m_sslDialog != null)
			m_sslDialog.reset();
		if (m_oracleDriverDialog != null)
			m_oracleDriverDialog.reset();
		if (m_cyberarkConfigDialog != null)
			m_cyberarkConfigDialog.reset();
		if (m_sybaseDriverDialog != null)
			m_sybaseDriverDialog.reset();
		if (m_as400Db2DriverDialog != null)
			m_as400Db2DriverDialog.reset();
		if (m_mvsDb2DriverDialog != null)
			m_mvsDb2DriverDialog.reset();
		if (m_welcomeDialog != null)
			m_welcomeDialog.reset();
		if (m_summaryDialog != null)
			m_summaryDialog.reset();
		if (m_javaPathDialog != null)
			m_javaPathDialog.reset();
		if (m_installComponentDialog != null)
			m_installComponentDialog.reset();
		if (m_aS400CommandDialog != null)
			m_aS400CommandDialog.reset();
		if (m_udbDriverDialog != null)
			m_udbDriverDialog.reset();
		if (m_informixDriverDialog != null)
			m_informixDriverDialog.reset();
	}

	/**
	 * Centers the window
	 */
	private void centerWindow(JDialog centerWindow) {
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialogSize = centerWindow.getSize();
	// getSize returns a copy, so clamping here changes only the calculation. It keeps the offsets
	// from going negative when the dialog is larger than the screen. On a 1920 x 1080 screen a 650
	// x 450 dialog lands at (635, 315).
	if (dialogSize.height > screenSize.height)
		dialogSize.height = screenSize.height;
	if (dialogSize.width > screenSize.width)
		dialogSize.width = screenSize.width;
	centerWindow.setLocation(
		(screenSize.width - dialogSize.width) / 2,
		(screenSize.height - dialogSize.height) / 2);
		// The location above is computed from the size the dialog had on entry. The fixed 650 x
		// 450 size is applied only after positioning.
		centerWindow.setSize(650, 450);
		centerWindow.invalidate();
	}
}
