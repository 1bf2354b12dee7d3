/*
 * Builds and rewires the chain of installer dialogs that a wizard walks through.
 * DialogSequencerBuilder.create picks one of four layouts from two flags, links the dialogs with
 * setNextDialog/setPrevDialog, and stores the result as the shared instance that getInstance
 * returns. After creation, the include*, adjust* and processDBMSSelection methods relink
 * neighbours as the user makes choices, rewriting both directions of each link they touch.
 * Database driver dialogs start unlinked and are spliced in, in index order, between the database
 * dialog and the listener port dialog. m_bDialogInScreens records which of them are present.
 */
package norrabex.install.gui;

public class DialogSequencer {
    /**
     * Null until DialogSequencerBuilder.create runs, and each create call replaces it.
     */
    private static DialogSequencer m_dialogSequencer = null;
    private ResultDialog m_resultDialog;
    private PathDialog m_pathDialog;
    private ListenerPortDialog m_listenerPortDialog;
    private MemoryDialog m_memoryDialog;
    private DatabaseDialog m_databaseDialog;
    private SingleOptionDialog m_sslDialog;
    private OracleDriverDialog m_oracleDriverDialog;
    private TeradataDriverDialog m_teradataDriverDialog;
    private SybaseDriverDialog m_sybaseDriverDialog;
    private MvsDb2DriverDialog m_mvsDb2DriverDialog;
    private UDBDriverDialog m_udbDriverDialog;
    private InformixDriverDialog m_informixDriverDialog;
    private MySQLDriverDialog m_mysqlDriverDialog;
    private PostgreSQLDriverDialog m_postgresqlDriverDialog;
    private MsssDriverDialog m_msssDriverDialog;
    private WelcomeDialog m_welcomeDialog;
    private SummaryDialog m_summaryDialog;
    private JavaPathDialog m_javaPathDialog;
    private InstallComponentDialog m_installComponentDialog;
    private AS400CommandDialog m_aS400CommandDialog;
    private LicenseDialog m_licenseDialog;
    private DataStageDialog m_dataStageDialog;
    private SingleOptionDialog m_translateBinaryOffBoxDialog;
    private ServerOperationDialog m_serverOperationDialog;
    private ServerExtraInfoDialog m_serverExtraInfoDialog;
    private Oracle9iOptionsDialog m_oracle9iOptionsDialog;
    private CyberArkConfigDialog m_cyberarkConfigDialog;
    private CyberArkOptionDialog m_cyberarkOptionDialog;
    /**
     * Set through setFirstDialog. Of the layouts built here, only initCyberArkOnly calls it,
     * because that layout has no welcome dialog.
     */
    private DialogBoxVisited m_firstDialog;

	/**
	 * Indices into m_DBMSdriverDialogs and m_bDialogInScreens, and they fix the order of the shown
	 * driver dialogs. They are a separate numbering from DriverInformationRepository's: Informix
	 * is 0 here but 2 there.
	 */
	static final int NINFORMIX = 0;
	static final int NORACLE = 1;
	static final int NSYBASE = 2;
	static final int NMVSDB2 = 3;
	static final int NUDB = 4;
	static final int NDATASTAGE = 5;
	static final int NTERADATA = 6;
    static final int NMYSQL = 7;
    static final int NPOSTGRESL = 8;
    static final int NSQLSERVER = 9;
    
	private DialogBoxVisited[] m_DBMSdriverDialogs; // index numbers specified above
	/**
	 * Runs parallel to m_DBMSdriverDialogs, with one entry per N constant. An entry is true while
	 * that driver dialog is linked into the chain.
	 */
	private boolean[] m_bDialogInScreens = { false, false, false, false, false, false, false, false, false, false}; 

    protected DialogSequencer() { }
    
    private void initConfigServerOnly(Installer installer){
    	m_welcomeDialog = new WelcomeDialog(installer);
    	initConfigServer(installer, m_welcomeDialog);
    }
    
    /**
     * getFirstDialog can only return this single dialog through m_firstDialog, because this layout
     * leaves the welcome field null.
     */
    private void initCyberArkOnly(Installer installer){
    	m_cyberarkConfigDialog = new CyberArkConfigDialog(installer, true);
    	setFirstDialog(m_cyberarkConfigDialog);
    }
    
    /**
     * initCyberArk must run first, because initConfigServer links onward from
     * m_cyberarkConfigDialog.
     */
    private void initAllConfig(Installer installer){
    	m_welcomeDialog = new WelcomeDialog(installer);
    	initCyberArk(installer, m_welcomeDialog, false);
    	initConfigServer(installer, m_cyberarkConfigDialog);
    }
    
    
    private void initCyberArk(Installer installer, DialogBoxVisited previousDialog, boolean isCyberArkOnly){
    	m_cyberarkConfigDialog = new CyberArkConfigDialog(previousDialog,installer, isCyberArkOnly);
    	previousDialog.setNextDialog(m_cyberarkConfigDialog);
    }
    
    /**
     * The Oracle9i page links back to the server operation page, so forward navigation cycles
     * through these three pages instead of ending.
     */
    private void initConfigServer(Installer installer, DialogBoxVisited previousDialog){
    	m_serverOperationDialog = new ServerOperationDialog(previousDialog, installer);
    	previousDialog.setNextDialog(m_serverOperationDialog);

    	m_serverExtraInfoDialog = new ServerExtraInfoDialog(m_serverOperationDialog, installer);
    	m_serverOperationDialog.setNextDialog(m_serverExtraInfoDialog);
    	
    	m_oracle9iOptionsDialog = new Oracle9iOptionsDialog(m_serverExtraInfoDialog, installer);
    	m_serverExtraInfoDialog.setNextDialog(m_oracle9iOptionsDialog);
    	m_oracle9iOptionsDialog.setNextDialog(m_serverOperationDialog);
    }
    
    /**
     * Initial forward chain: welcome, license, Java path, path, AS400 command, translate-binary,
     * install component, database. The database dialog gets no next link here;
     * includeDatabaseDialog or processDBMSSelection supply it. A second chain runs listener port,
     * memory, SSL, summary, result, then the looping server pages. The CyberArk option and config
     * dialogs are built but stay unlinked until adjustCyberArkSequence and includeCyberArkConfig
     * are called.
     */
    private void initDefault(Installer installer){
    	m_welcomeDialog = new WelcomeDialog(installer);
    	m_licenseDialog = new LicenseDialog(m_welcomeDialog, installer);
        m_welcomeDialog.setNextDialog(m_licenseDialog);
        m_javaPathDialog = new JavaPathDialog(m_licenseDialog, installer);
        m_licenseDialog.setNextDialog(m_javaPathDialog);
        m_pathDialog = new PathDialog(m_javaPathDialog, installer);
        m_javaPathDialog.setNextDialog(m_pathDialog);
        m_aS400CommandDialog = new AS400CommandDialog(m_pathDialog, installer);
        m_pathDialog.setNextDialog(m_aS400CommandDialog);
        m_translateBinaryOffBoxDialog = new SingleOptionDialog( m_aS400CommandDialog, installer,
                "Translate Binary option for AS400 Off Box Hosts",
                "This option treats the binary FOR BIT data values as characters on OS400 hosts.",
                "Treat FOR BIT data binary data values as character",
                "AS400 Offbox Installation and Translate Binary Data Values Option");
        m_aS400CommandDialog.setNextDialog(m_translateBinaryOffBoxDialog);
        m_installComponentDialog = new InstallComponentDialog(m_aS400CommandDialog, installer);
        m_translateBinaryOffBoxDialog.setNextDialog(m_installComponentDialog);
        m_databaseDialog = new DatabaseDialog(m_installComponentDialog, installer);
        m_installComponentDialog.setNextDialog(m_databaseDialog);

        // Populate driver dialogs; they are linked into the chain on DBMS selection
        m_oracleDriverDialog = new OracleDriverDialog(null, installer);
        m_teradataDriverDialog = new TeradataDriverDialog(null, installer);
        m_sybaseDriverDialog = new SybaseDriverDialog(null, installer);
        m_informixDriverDialog = new InformixDriverDialog(null, installer);
        m_udbDriverDialog = new UDBDriverDialog(null, installer);
        m_mvsDb2DriverDialog = new MvsDb2DriverDialog(null, installer);
        m_dataStageDialog = new DataStageDialog(null, installer);
        m_mysqlDriverDialog = new MySQLDriverDialog(null, installer);
        m_postgresqlDriverDialog = new PostgreSQLDriverDialog(null, installer);
        m_msssDriverDialog = new MsssDriverDialog(null, installer);
        
        m_listenerPortDialog = new ListenerPortDialog(m_databaseDialog, installer);
        m_memoryDialog = new MemoryDialog(m_listenerPortDialog, installer);
        m_listenerPortDialog.setNextDialog(m_memoryDialog);
        m_sslDialog = new SingleOptionDialog( m_memoryDialog, installer,
                                              "Specify encrypted communications with the host",
                                              "", "Use encrypted communications",
                                              "Secure Communications Options");
        m_memoryDialog.setNextDialog(m_sslDialog);
        m_cyberarkOptionDialog = new CyberArkOptionDialog(m_sslDialog, installer, "Specify a service to manage credentials",
                "", "Use CyberArk as credential manager", "Credential Management Option");
        m_cyberarkConfigDialog = new CyberArkConfigDialog(m_cyberarkOptionDialog, installer, false);
        m_summaryDialog = new SummaryDialog(m_sslDialog, installer);
        m_sslDialog.setNextDialog(m_summaryDialog);
        m_resultDialog = new ResultDialog(m_summaryDialog, installer);
        m_summaryDialog.setNextDialog(m_resultDialog);
        m_serverOperationDialog = new ServerOperationDialog(m_resultDialog, installer);
        m_resultDialog.setNextDialog(m_serverOperationDialog);
        m_serverExtraInfoDialog = new ServerExtraInfoDialog(m_serverOperationDialog, installer);
        m_serverOperationDialog.setNextDialog(m_serverExtraInfoDialog);
        m_oracle9iOptionsDialog = new Oracle9iOptionsDialog(m_serverExtraInfoDialog, installer);
        m_serverExtraInfoDialog.setNextDialog(m_oracle9iOptionsDialog);
        m_oracle9iOptionsDialog.setNextDialog(m_serverOperationDialog);
          
        // populate dialog array
        m_DBMSdriverDialogs = new DialogBoxVisited[10];
        m_DBMSdriverDialogs[NINFORMIX] = m_informixDriverDialog;
        m_DBMSdriverDialogs[NORACLE] = m_oracleDriverDialog;
        m_DBMSdriverDialogs[NSYBASE] = m_sybaseDriverDialog;
        m_DBMSdriverDialogs[NMVSDB2] = m_mvsDb2DriverDialog;
        m_DBMSdriverDialogs[NUDB] = m_udbDriverDialog;
	    m_DBMSdriverDialogs[NDATASTAGE] = m_dataStageDialog;
	    m_DBMSdriverDialogs[NTERADATA] = m_teradataDriverDialog;
        m_DBMSdriverDialogs[NMYSQL] = m_mysqlDriverDialog;
        m_DBMSdriverDialogs[NPOSTGRESL] = m_postgresqlDriverDialog;
        m_DBMSdriverDialogs[NSQLSERVER] = m_msssDriverDialog;
    }
    
    public static DialogSequencer getInstance() {
        return m_dialogSequencer;
    }
    
    public static DialogSequencerBuilder getBuilder(){
    	return DialogSequencerBuilder.getInstance();
    }

    /**
     * Returns the welcome dialog unless setFirstDialog was called.
     */
    public DialogBoxVisited getFirstDialog() 
    {
    	if(m_firstDialog != null)
    		return m_firstDialog;
        return m_welcomeDialog;
    }
    
    public void setFirstDialog(DialogBoxVisited firstDialog){
    	m_firstDialog = firstDialog;
    }

    /**
     * Like the other include methods, this uses fields that only the default layout creates. The
     * false branch links license directly to path and leaves the Java path dialog out of the
     * chain.
     */
    public void includeJavaPathDialog(boolean bIncludePath) {
        if (bIncludePath) {
            m_licenseDialog.setNextDialog(m_javaPathDialog);
            m_javaPathDialog.setPrevDialog(m_licenseDialog);
            m_javaPathDialog.setNextDialog(m_pathDialog);
            m_pathDialog.setPrevDialog(m_javaPathDialog);
        }
        else { 
            m_licenseDialog.setNextDialog(m_pathDialog);
            m_pathDialog.setPrevDialog(m_licenseDialog);
        }
    }

    /**
     * With false, install component jumps straight to summary, skipping the database, driver,
     * listener port, memory, SSL and CyberArk pages. With true, database links straight to
     * listener port again, which unlinks any driver dialogs already spliced in, so call this
     * before processDBMSSelection.
     */
    public void includeDatabaseDialog(boolean bInclude) {
        if (bInclude) {
            m_installComponentDialog.setNextDialog(m_databaseDialog);
            m_databaseDialog.setPrevDialog(m_installComponentDialog);
            m_databaseDialog.setNextDialog(m_listenerPortDialog);
            m_listenerPortDialog.setPrevDialog(m_databaseDialog);
        }
        else { 
            m_installComponentDialog.setNextDialog(m_summaryDialog);
            m_summaryDialog.setPrevDialog(m_installComponentDialog);
        }
    }

    /**
     * A null next link after the result dialog ends the sequence there.
     */
    public void includeServerConfiguration(boolean bIsIncludeServerConfig) {
        if (bIsIncludeServerConfig) {
            m_resultDialog.setNextDialog(m_serverOperationDialog);
        }
        else { 
            m_resultDialog.setNextDialog(null);
        }
    }

	/**
	 * The null check makes this a no-op outside the default layout. For a local install, SSL leads
	 * to the CyberArk option, and includeCyberArkConfig supplies the option dialog's onward link.
	 * A remote install keeps SSL leading straight to summary.
	 */
	public void adjustCyberArkSequence(boolean isRemote){
		if( (m_sslDialog != null) && (m_summaryDialog != null) ){
			if(!isRemote){
				m_sslDialog.setNextDialog(m_cyberarkOptionDialog);
				m_summaryDialog.setPrevDialog(m_cyberarkOptionDialog);
			}
			else{
				m_sslDialog.setNextDialog(m_summaryDialog);
				m_summaryDialog.setPrevDialog(m_sslDialog);
			}
		}
	}

    /**
     * Requires the default layout, where both CyberArk dialogs exist. When CyberArk is selected,
     * the config dialog goes between the option dialog and summary, and initCyberArkConfig runs on
     * every such call.
     */
    public void includeCyberArkConfig(boolean isCyberArkSelected) {
		
		if( isCyberArkSelected ){
			m_cyberarkOptionDialog.setNextDialog(m_cyberarkConfigDialog);
			m_cyberarkConfigDialog.setNextDialog(m_summaryDialog);
			m_cyberarkConfigDialog.initCyberArkConfig();
			m_summaryDialog.setPrevDialog(m_cyberarkConfigDialog);
		}
		else{
			m_cyberarkOptionDialog.setNextDialog(m_summaryDialog);
			m_summaryDialog.setPrevDialog(m_cyberarkOptionDialog);
		}
		return;
	}
    
	/**
	 * Matching is case-insensitive. "OS400" routes path to the AS400 command page and then install
	 * component, "MVS" goes straight to install component, and any other value goes through the
	 * translate-binary page. sHostType must not be null, since equalsIgnoreCase is called on it.
	 */
	public void includeAS400CommandDialog(String sHostType){
		
		if (sHostType.equalsIgnoreCase("OS400")) { 
						m_pathDialog.setNextDialog(m_aS400CommandDialog);                    
						m_aS400CommandDialog.setPrevDialog(m_pathDialog);
						m_aS400CommandDialog.setNextDialog(m_installComponentDialog);
						m_installComponentDialog.setPrevDialog(m_aS400CommandDialog);
		}
		else if (sHostType.equalsIgnoreCase("MVS")) { 
			m_pathDialog.setNextDialog(m_installComponentDialog);                    
			m_installComponentDialog.setPrevDialog(m_pathDialog);
		}
		else {
			m_pathDialog.setNextDialog(m_translateBinaryOffBoxDialog);                    
			m_translateBinaryOffBoxDialog.setPrevDialog(m_pathDialog);
			m_translateBinaryOffBoxDialog.setNextDialog(m_installComponentDialog);
			m_installComponentDialog.setPrevDialog(m_translateBinaryOffBoxDialog);
		}
    }

	/**
	 * nDBMSIndex is an N constant. Neighbours come from the in-screen flags, not from the current
	 * links. With Oracle (1) and UDB (4) shown, adding Sybase (2) finds Oracle as previous and UDB
	 * as next, giving database, Oracle, Sybase, UDB, listener port. Adding a dialog that is
	 * already shown relinks it in place, and removing one that is not shown does nothing.
	 */
	public void processDBMSSelection(int nDBMSIndex, boolean bShowOnScreen) {
		
		DialogBoxVisited currentDialog = m_DBMSdriverDialogs[nDBMSIndex];
		DialogBoxVisited nextDialog = getNextDialog(nDBMSIndex);
		DialogBoxVisited prevDialog = getPrevDialog(nDBMSIndex);
		
		if (bShowOnScreen) { // we are adding it to the chain
			prevDialog.setNextDialog(currentDialog);
			currentDialog.setPrevDialog(prevDialog);
			currentDialog.setNextDialog(nextDialog);
			nextDialog.setPrevDialog(currentDialog);
			m_bDialogInScreens[nDBMSIndex] = true; 
		}
		else if (isInstanceInDBMSChain(nDBMSIndex) && !bShowOnScreen) { //to remove it
			prevDialog.setNextDialog(nextDialog);
			nextDialog.setPrevDialog(prevDialog);
			m_bDialogInScreens[nDBMSIndex] = false;
		}
	}

	/**
	 * Scans higher indices for the nearest shown dialog, and if none is shown the listener port
	 * dialog comes next. The last index skips the scan but gets the same result.
	 */
	private DialogBoxVisited getNextDialog(int nIndex) {
		if (nIndex == (m_bDialogInScreens.length -1) ) {
			return m_listenerPortDialog;
		}
		else {
			for (int ni = nIndex + 1; ni < m_bDialogInScreens.length; ni ++)
			{
				if (m_bDialogInScreens[ni]) return (m_DBMSdriverDialogs[ni]);
			}
		}
		return m_listenerPortDialog;
	}

	/**
	 * Mirrors getNextDialog: the nearest shown lower index, or else the database dialog.
	 */
	private DialogBoxVisited getPrevDialog(int nIndex) {
		if (nIndex == 0) {
			return m_databaseDialog;
		}
		else {
			for (int ni = nIndex -1; ni > -1; ni -- )  {
				if (m_bDialogInScreens[ni]) return (m_DBMSdriverDialogs[ni]);
			}
		}
		
		return m_databaseDialog;	
	}

	private boolean isInstanceInDBMSChain(int nIndex) {
		return (m_bDialogInScreens[nIndex]);
	}
	
	/**
	 * A single shared builder. configureServer and configureCyberArk only ever set their flags to
	 * true, so a flag stays set for every later create call.
	 */
	public static class DialogSequencerBuilder{
		private static DialogSequencerBuilder m_objInstance = new DialogSequencerBuilder();
		private boolean m_bIsConfigureServer = false;
		private boolean m_bIsConfigureCyberArk = false;
		
		private DialogSequencerBuilder(){}
		
		public static DialogSequencerBuilder getInstance(){
			return m_objInstance;
		}
		
		public DialogSequencerBuilder configureServer(){
			m_bIsConfigureServer = true;
			return this;
		}
		
		public DialogSequencerBuilder configureCyberArk(){
			m_bIsConfigureCyberArk = true;
			return this;
		}
		
		/**
		 * Server mode takes precedence. Both flags give welcome, CyberArk config and the server
		 * pages; server alone gives welcome and the server pages; CyberArk alone gives one config
		 * dialog; neither flag gives the default layout.
		 */
		public DialogSequencer create(Installer installer){
			DialogSequencer dialogSequencer = new DialogSequencer();
			if ( m_bIsConfigureServer ){
				if( m_bIsConfigureCyberArk )
					dialogSequencer.initAllConfig(installer);
				else
					dialogSequencer.initConfigServerOnly(installer);
			}
			else if ( m_bIsConfigureCyberArk ){
				dialogSequencer.initCyberArkOnly(installer);
			}
			else{
				dialogSequencer.initDefault(installer);
			}
			
			DialogSequencer.m_dialogSequencer = dialogSequencer;
			return dialogSequencer;
		}
		
		/**
		 * True for any layout other than the default.
		 */
		public boolean isConfiguratorMode(){
			return (m_bIsConfigureCyberArk || m_bIsConfigureServer) ? true : false;
			
		}
	}
}
