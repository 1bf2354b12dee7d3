package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Localized message lookups for the kernel, installer, and Kafka staging messages,
 * each declared as an accessor keyed by its message code.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {
    /**
     * Each accessor is resolved only through its annotation value, so every code must stay unique
     * in this interface. Two methods sharing a code would return the same text. Changing a code
     * while keeping the method name points callers at a different message.
     */
    @MessageCode("70604")
    public String AS_INTERRUPTED_READING_KERNEL();
    /**
     * Accessors declared with Object[] args carry runtime values into their message. The ones with
     * no parameter carry none, so callers must match each accessor's declared signature.
     */
    @MessageCode("70605")
    public String AS_READ_STRING_FROM_KERNEL(Object[] args);
    @MessageCode("70606")
    public String AS_APPLYING_TRUNCATE(Object[] args);
    @MessageCode("70607")
    public String AS_APPLYING_INSERT(Object[] args);
    @MessageCode("70608")
    public String AS_APPLYING_UPDATE(Object[] args);
    @MessageCode("70609")
    public String AS_APPLYING_DELETE(Object[] args);
    @MessageCode("70610")
    public String AS_CREATING_KERNEL_CONN();
    @MessageCode("70611")
    public String AS_SEND_KERNEL_MSG(Object[] args);
    @MessageCode("70612")
    public String AS_ACQUIRING_SERVER_SOCKET(Object[] args);
    @MessageCode("70613")
    public String AS_WAIT_CLIENT_CONN();
    @MessageCode("70614")
    public String AS_ACQUIRING_OS();
    @MessageCode("70615")
    public String AS_ACQUIRING_IS();
    @MessageCode("70616")
    public String AS_READING_OBJ_FROM_KERNEL();
    @MessageCode("70617")
    public String AS_KERNEL_REPLY(Object[] args);
    @MessageCode("70618")
    public String AS_RESENT_DSROW();
    @MessageCode("70619")
    public String AS_COMMIT_LAST_TRANS(Object[] args);
    @MessageCode("70620")
    public String AS_COLUMN_INFO(Object[] args);
    @MessageCode("70621")
    public String AS_COLUMNS_HDR_INFO();
    /**
     * Codes need not be numeric; these symbolic keys are looked up the same way as the numbered
     * ones.
     */
    @MessageCode("COMP_HELP_ICON")
    public String compHelpIcon();
    @MessageCode("WARN_STATUS_ICON")
    public String warnStatusIcon();
    @MessageCode("60001")
    public String mainTitle(Object[] args);
    @MessageCode("60002")
    public String btnTextBack();
    @MessageCode("60003")
    public String btnTextNext();
    @MessageCode("60004")
    public String btnTextCancel();
    @MessageCode("60005")
    public String btnTextFinish();
    @MessageCode("60006")
    public String btnTextInstall();
    @MessageCode("60007")
    public String btnTextReConfig();
    @MessageCode("60008")
    public String descGroup();
    @MessageCode("60009")
    public String exitConfirmTitle();
    @MessageCode("60010")
    public String exitConfirmText();
    /**
     * Each mnemonic key pairs by name with one of the button texts at 60002-60007, from Back
     * through ReConfig.
     */
    @MessageCode("BACK_BTN_MNEMONIC")
    public String backBtnMnem();
    @MessageCode("NEXT_BTN_MNEMONIC")
    public String nextBtnMnem();
    @MessageCode("CANCEL_BTN_MNEMONIC")
    public String cancelBtnMnem();
    @MessageCode("FINISH_BTN_MNEMONIC")
    public String finishBtnMnem();
    @MessageCode("INSTALL_BTN_MNEMONIC")
    public String installBtnMnem();
    @MessageCode("RECONFIG_BTN_MNEMONIC")
    public String reConfigBtnMnem();
    /**
     * The installer screens are numbered in blocks of one hundred, with titles and labels from
     * xx01 and help text from xx50. The host screen, for example, uses 60201-60217 for its labels
     * and 60250-60254 for its help.
     */
    @MessageCode("60101")
    public String welcomeTitle();
    @MessageCode("60102")
    public String productVersion(Object[] args);
    @MessageCode("60103")
    public String productCopyRight();
    @MessageCode("60104")
    public String welcomeSubHeader();
    @MessageCode("60125")
    public String licenseTitle();
    @MessageCode("60126")
    public String licSubHeader();
    @MessageCode("60127")
    public String licAgree();
    @MessageCode("60128")
    public String licDontAgree();
    @MessageCode("60129")
    public String licText();
    @MessageCode("60201")
    public String hostInfoTitle();
    @MessageCode("60202")
    public String hostGroup();
    @MessageCode("60203")
    public String hostName();
    @MessageCode("60204")
    public String remoteUserGroup();
    @MessageCode("60205")
    public String userId();
    @MessageCode("60206")
    public String password();
    @MessageCode("60207")
    public String rootPasswordGroup();
    @MessageCode("60208")
    public String rootPassword();
    @MessageCode("60209")
    public String note();
    @MessageCode("60210")
    public String optional();
    @MessageCode("60211")
    public String osType();
    @MessageCode("60212")
    public String osAix();
    @MessageCode("60213")
    public String osHpux();
    @MessageCode("60214")
    public String osLinux();
    @MessageCode("60215")
    public String osOs400();
    @MessageCode("60216")
    public String osSolaris();
    @MessageCode("60217")
    public String osZos();
    @MessageCode("60250")
    public String helpHostName();
    @MessageCode("60251")
    public String helpOsType();
    @MessageCode("60252")
    public String helpUserId();
    @MessageCode("60253")
    public String helpPassword();
    @MessageCode("60254")
    public String helpRootPassword();
    @MessageCode("60301")
    public String installDirTitle();
    @MessageCode("60302")
    public String instDirSubHeader();
    @MessageCode("60303")
    public String instDirDir();
    @MessageCode("60304")
    public String instDirBinBrowse();
    @MessageCode("60350")
    public String instDirDirHelp();
    @MessageCode("60401")
    public String javaBinDirTitle();
    @MessageCode("60402")
    public String javaDirSubHeader(Object[] args);
    @MessageCode("60403")
    public String javaDirDir();
    @MessageCode("60404")
    public String javaDirBtnBrowse();
    /**
     * This is a separate message from javaDirSubHeader at 60402, and both take args. Editing one
     * text leaves the other unchanged, so the caller decides which header applies.
     */
    @MessageCode("60405")
    public String javaDirSubHeaderNew(Object[] args);
    @MessageCode("60450")
    public String javaDirDirHelp();
    @MessageCode("60501")
    public String componentsTitle();
    @MessageCode("60502")
    public String compSubHeader();
    @MessageCode("60503")
    public String compKernel();
    @MessageCode("60504")
    public String compMonConTools();
    @MessageCode("60505")
    public String compConsole();
    @MessageCode("60506")
    public String compGuiMonCon();
    @MessageCode("60507")
    public String compWebMonCon();
    @MessageCode("60550")
    public String compKernelHelp();
    @MessageCode("60551")
    public String compConsoleHelp();
    @MessageCode("60552")
    public String compGuiMonConHelp();
    @MessageCode("60553")
    public String compWebMonConHelp();
    @MessageCode("60701")
    public String listenerTitle();
    @MessageCode("60702")
    public String listenerSubHeader();
    @MessageCode("60703")
    public String listenerPortNo();
    @MessageCode("60704")
    public String listenerSslOptions();
    @MessageCode("60705")
    public String listenerSslNone();
    @MessageCode("60706")
    public String listenerSslAuth();
    @MessageCode("60707")
    public String listenerSslAuthEncr();
    @MessageCode("60750")
    public String listenerPortNoHelp();
    @MessageCode("60751")
    public String listenerSslNoneHelp();
    @MessageCode("60752")
    public String listenerSslAuthHelp();
    @MessageCode("60753")
    public String listenerSslAuthEncrHelp();
    @MessageCode("60801")
    public String memTitle();
    @MessageCode("60802")
    public String memSubHeader();
    @MessageCode("60803")
    public String memInitialSize();
    @MessageCode("60804")
    public String memMaxSize();
    @MessageCode("60850")
    public String memInitialSizeHelp();
    @MessageCode("60851")
    public String memMaxSizeHelp();
    /**
     * The As400 help texts have their own codes, so callers choose between 60850/60851 and
     * 60852/60853 rather than getting one shared text.
     */
    @MessageCode("60852")
    public String memInitialSizeHelpAs400();
    @MessageCode("60853")
    public String memMaxSizeHelpAs400();
    @MessageCode("60901")
    public String dbmsTitle();
    @MessageCode("60902")
    public String dbmsSubHeader();
    @MessageCode("60903")
    public String dbmsNone();
    @MessageCode("60904")
    public String dbmsDataStage();
    @MessageCode("60905")
    public String dbmsAs400();
    @MessageCode("60906")
    public String dbmsAs400OffBox();
    @MessageCode("60907")
    public String dbmsMvs();
    @MessageCode("60908")
    public String dbmsInformix();
    @MessageCode("60909")
    public String dbmsOracle8I();
    @MessageCode("60910")
    public String dbmsOracle9I();
    @MessageCode("60911")
    public String dbmsSyBase();
    @MessageCode("60912")
    public String dbmsUdb();
    @MessageCode("60950")
    public String dbmsNoneHelp();
    @MessageCode("60951")
    public String dbmsGeneralHelp();
    @MessageCode("60952")
    public String dbmsAs400OffBoxHelp();
    /**
     * The As400 screen (610xx) and the As400OffBox screen (611xx) are separate blocks, each with
     * its own title, subheader and help.
     */
    @MessageCode("61001")
    public String as400Title();
    @MessageCode("61002")
    public String as400SubHeader();
    @MessageCode("61003")
    public String as400CmdLib();
    @MessageCode("61004")
    public String as400ForBit();
    @MessageCode("61005")
    public String as400DelReceiveExit();
    @MessageCode("61006")
    public String as400InstallDelReceiveExit();
    @MessageCode("61050")
    public String as400CmdLibHelp();
    @MessageCode("61051")
    public String as400ForBitHelp();
    @MessageCode("61052")
    public String as400DelReceiveExitHelp();
    @MessageCode("61101")
    public String as400OffBoxTitle();
    @MessageCode("61102")
    public String as400OffBoxSubHeader();
    @MessageCode("61103")
    public String as400OffBoxForBit();
    @MessageCode("61150")
    public String as400OffBoxForBitHelp();
    @MessageCode("61201")
    public String dataStageTitle();
    @MessageCode("61202")
    public String dsSubHeader();
    @MessageCode("61203")
    public String dsServerPath();
    @MessageCode("61250")
    public String dsServerPathHelp();
    @MessageCode("61301")
    public String informixTitle();
    @MessageCode("61302")
    public String informixSubHeader();
    @MessageCode("61303")
    public String informixJdbcDir();
    @MessageCode("61304")
    public String informixBtnBrowse();
    @MessageCode("61350")
    public String informixJdbcDirHelp();
    @MessageCode("61401")
    public String oracleTitle();
    @MessageCode("61402")
    public String oracleSubHeader();
    @MessageCode("61403")
    public String oracleJdbcDir();
    @MessageCode("61404")
    public String oracleBtnBrowse();
    @MessageCode("61450")
    public String oracleJdbcDirHelp();
    @MessageCode("61501")
    public String syBaseTitle();
    @MessageCode("61502")
    public String syBaseSubHeader();
    @MessageCode("61503")
    public String syBaseJdbcDir();
    @MessageCode("61504")
    public String syBaseBtnBrowse();
    @MessageCode("61550")
    public String syBaseJdbcDirHelp();
    /**
     * The db2ZOS screen has labels 61601-61610 and help 61650-61655; 61605 and 61610 have no help
     * entry.
     */
    @MessageCode("61601")
    public String db2ZOSTitle();
    @MessageCode("61602")
    public String db2ZOSSubHeader();
    @MessageCode("61603")
    public String db2ZOSDrvType();
    @MessageCode("61604")
    public String db2ZOSDrvDir();
    @MessageCode("61605")
    public String db2ZOSEnvVar();
    @MessageCode("61606")
    public String db2ZOSLibPath();
    @MessageCode("61607")
    public String db2ZOSStepLib();
    @MessageCode("61608")
    public String db2ZOSDb2SqlProperties();
    @MessageCode("61609")
    public String db2ZOSProcLib();
    @MessageCode("61610")
    public String db2ZOSBtnBrowse();
    @MessageCode("61650")
    public String db2ZOSDrvTypeHelp();
    @MessageCode("61651")
    public String db2ZOSDrvDirHelp();
    @MessageCode("61652")
    public String db2ZOSLibPathHelp();
    @MessageCode("61653")
    public String db2ZOSStepLibHelp();
    @MessageCode("61654")
    public String db2ZOSDb2SqlPropertiesHelp();
    @MessageCode("61655")
    public String db2ZOSProcLibHelp();
    @MessageCode("61701")
    public String udbTitle();
    @MessageCode("61702")
    public String udbSubHeader();
    @MessageCode("61703")
    public String udbDrvDir();
    @MessageCode("61704")
    public String udbLibPath();
    @MessageCode("61705")
    public String udbInstance();
    @MessageCode("61706")
    public String udbBtnBrowse();
    @MessageCode("61750")
    public String udbDrvDirHelp();
    @MessageCode("61751")
    public String udbLibPathHelp();
    @MessageCode("61752")
    public String udbInstanceHelp();
    /**
     * The server list screen has help at 61850-61852 for its three buttons, plus a fourth entry at
     * 61853 for the list itself.
     */
    @MessageCode("61801")
    public String dbmsServerTitle();
    @MessageCode("61802")
    public String dbmsServerSubHeader();
    @MessageCode("61803")
    public String dbmsServerAdd();
    @MessageCode("61804")
    public String dbmsServerEdit();
    @MessageCode("61805")
    public String dbmsServerDelete();
    @MessageCode("61850")
    public String dbmsServerAddHelp();
    @MessageCode("61851")
    public String dbmsServerEditHelp();
    @MessageCode("61852")
    public String dbmsServerDeleteHelp();
    @MessageCode("61853")
    public String dbmsServerListHelp();
    /**
     * The oracle9I screen uses 61901-61910 for labels and 61950-61955 for help. Not every label
     * has a matching help entry.
     */
    @MessageCode("61901")
    public String oracle9ITitle();
    @MessageCode("61902")
    public String oracle9ISubHeader();
    @MessageCode("61903")
    public String oracle9ISid();
    @MessageCode("61904")
    public String oracle9IArchivedLog();
    @MessageCode("61905")
    public String oracle9IIgnoreLogCorruption();
    @MessageCode("61906")
    public String oracle9ITreatArchiveLog();
    @MessageCode("61907")
    public String oracle9IRetainFiles();
    @MessageCode("61908")
    public String oracle9IDeleteFilesPrimary();
    @MessageCode("61909")
    public String oracle9IDeleteAllFiles();
    @MessageCode("61910")
    public String oracle9IBackup();
    @MessageCode("61950")
    public String oracle9ISidHelp();
    @MessageCode("61951")
    public String oracle9IIgnoreLogCorruptionHelp();
    @MessageCode("61952")
    public String oracle9IRetainFilesHelp();
    @MessageCode("61953")
    public String oracle9IDeleteFilesPrimaryHelp();
    @MessageCode("61954")
    public String oracle9IDeleteAllFilesHelp();
    @MessageCode("61955")
    public String oracle9IBackupHelp();
    @MessageCode("62001")
    public String summaryTitle();
    @MessageCode("62002")
    public String summarySubHeader();
    @MessageCode("62101")
    public String installResultTitle();
    @MessageCode("62102")
    public String installResultSubHeader();
    @MessageCode("62201")
    public String upgradeTitle();
    /**
     * The Ver and Nover headers are separate messages under separate codes, and both take args.
     * The caller picks one of them; they are not one message with an optional value.
     */
    @MessageCode("62202")
    public String upgradeSubHeaderVer(Object[] args);
    @MessageCode("62203")
    public String upgradeSubHeaderNover(Object[] args);
    @MessageCode("62204")
    public String upgradeModes();
    /**
     * This upgrade-mode label takes args, unlike the remove label at 62206 that follows it.
     */
    @MessageCode("62205")
    public String upgradeModeUpgrade(Object[] args);
    @MessageCode("62206")
    public String upgradeModeRemove();
    @MessageCode("62250")
    public String upgradeModeUpgradeHelp();
    @MessageCode("62251")
    public String upgradeModeRemoveHelp();
    @MessageCode("62301")
    public String removeInstallTitle();
    @MessageCode("62302")
    public String removeInstallSubHeader();
    @MessageCode("62303")
    public String removeInstallOptions();
    @MessageCode("62304")
    public String removeInstallAllFiles();
    @MessageCode("62305")
    public String removeInstallInstalledFiles();
    @MessageCode("62350")
    public String removeInstallAllFilesHelp();
    @MessageCode("62351")
    public String removeInstallInstalledFilesHelp();
    @MessageCode("62401")
    public String reConfigTitle();
    @MessageCode("62402")
    public String reConfigSubHeader(Object[] args);
    @MessageCode("62403")
    public String reConfigModifyOptions();
    @MessageCode("62404")
    public String reConfigModify();
    @MessageCode("62405")
    public String reConfigRepair();
    @MessageCode("62406")
    public String reConfigRemove();
    @MessageCode("62450")
    public String reConfigModifyHelp();
    @MessageCode("62451")
    public String reConfigRepairHelp();
    @MessageCode("62452")
    public String reConfigRemoveHelp();
    /**
     * The 65xxx and 66xxx codes hold the messages for missing or rejected screen input, grouped
     * per screen. For example, 65201 and 65202 go with the host screen at 602xx, and 65801-65804
     * go with the memory screen at 608xx.
     */
    @MessageCode("65101")
    public String licNotAgreed();
    @MessageCode("65201")
    public String hostNoHostName();
    @MessageCode("65202")
    public String hostNoRemoteUser();
    @MessageCode("65301")
    public String instDirNoPath();
    @MessageCode("65401")
    public String javaDirNoPath();
    @MessageCode("65501")
    public String compNoCompsSelected();
    @MessageCode("65701")
    public String listenerNoPort();
    @MessageCode("65801")
    public String memNoMinMem();
    @MessageCode("65802")
    public String memNoMaxMem();
    /**
     * The As400 memory checks also have their own codes, separate from the general 65801 and 65802
     * messages.
     */
    @MessageCode("65803")
    public String memNoMaxMemAs400();
    @MessageCode("65804")
    public String memMinGrtMemAs400();
    @MessageCode("65901")
    public String dtaStgSvrDirNoPath();
    @MessageCode("66001")
    public String cmdLibNoPath();
    @MessageCode("66002")
    public String djRepNoPath();
    @MessageCode("66101")
    public String oracleJdbcDirNoPath();
    @MessageCode("66102")
    public String noOracleSid();
    @MessageCode("66103")
    public String noPrefixSpecified();
    @MessageCode("66201")
    public String informixJdbcDirNoPath();
    @MessageCode("66301")
    public String syBaseJdbcDirNoPath();
    @MessageCode("66401")
    public String udbJdbcDirNoPath();
    @MessageCode("66402")
    public String udbLibraryDirNoPath();
    @MessageCode("66403")
    public String udbInstReqD();
    @MessageCode("66501")
    public String mvsJdbcDirNoPath();
    @MessageCode("66502")
    public String mvsLibNoPath();
    @MessageCode("66503")
    public String mvsStepLibNoPath();
    @MessageCode("69001")
    public String ikUnknownLocalHost();
    /**
     * Codes need not follow numeric order: these 600xx entries come after 69001. Lookup goes by
     * the annotation value, not by where the method is declared.
     */
    @MessageCode("60011")
    public String misDecoratedDoubleLineSeparator();
    @MessageCode("60012")
    public String misDataBaseOptions();
    @MessageCode("60013")
    public String misDecoratedSingleLineSeparator();
    @MessageCode("60014")
    public String misJdbcDrvDir();
    @MessageCode("60015")
    public String misLibPath();
	
    @MessageCode("32011")
	public String capEnabledOrQueNonEmp();
    
    /**
     * The Kafka staging block runs without gaps from 32071 to 32082.
     */
    @MessageCode("32071")     		
    public String kakfkaStagingWriterCreated();
    @MessageCode("32072")			
    public String kafkaStagingWriterDestroyed();
    @MessageCode("32073")			
    public String kakfaProducerInitialised();
    @MessageCode("32074")			
    public String kakfaProducerDestroyed();
    /**
     * From here on the Kafka accessors take typed parameters instead of an Object[] array. The
     * compiler then checks the count and types of the values each caller passes.
     */
    @MessageCode("32075")						
    public String kafkaStagingTopicCreated(String topicName);
    @MessageCode("32076")			
    public String kafkaStagingAllTopicCreated();						 
    @MessageCode("32077")
    public String kafkaStagingTopicAlreadyPresent();
    @MessageCode("32078")						 
    public String countKafkaProperties(int count);
    @MessageCode("32079")
    public String kafkaStagingEnabled(String topicName);
    @MessageCode("32080")
    public String kafkaStagingPropertyFileNotFound(String fileName);
    @MessageCode("32081")
    public String kafkaStagingRequested();
    /**
     * Java binds these two int arguments by position. Reordering or retyping them changes every
     * call site, not just this declaration.
     */
    @MessageCode("32082")
    public String dataRowPayloadSplit(int old,int newCode);
}
