package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniSaasMessages extends OmniMessages {
    // Add-on API messages
    @Override
    @MessageCode("70604")
    public abstract String AS_INTERRUPTED_READING_KERNEL();
    /**
     * Methods that take Object args[] get values to put into their text. Methods with no
     * parameters return fixed text. This add-on block uses consecutive codes from 70604 to 70621,
     * so the next free code is 70622.
     */
    @Override
    @MessageCode("70605")
    public abstract String AS_READ_STRING_FROM_KERNEL(Object args[]);
    @Override
    @MessageCode("70606")
    public abstract String AS_APPLYING_TRUNCATE(Object args[]);
    @Override
    @MessageCode("70607")
    public abstract String AS_APPLYING_INSERT(Object args[]);
    @Override
    @MessageCode("70608")
    public abstract String AS_APPLYING_UPDATE(Object args[]);
    @Override
    @MessageCode("70609")
    public abstract String AS_APPLYING_DELETE(Object args[]);
    @Override
    @MessageCode("70610")
    public abstract String AS_CREATING_KERNEL_CONN();
    @Override
    @MessageCode("70611")
    public abstract String AS_SEND_KERNEL_MSG(Object args[]);
    @Override
    @MessageCode("70612")
    public abstract String AS_ACQUIRING_SERVER_SOCKET(Object args[]);
    @Override
    @MessageCode("70613")
    public abstract String AS_WAIT_CLIENT_CONN();
    @Override
    @MessageCode("70614")
    public abstract String AS_ACQUIRING_OS();
    @Override
    @MessageCode("70615")
    public abstract String AS_ACQUIRING_IS();
    @Override
    @MessageCode("70616")
    public abstract String AS_READING_OBJ_FROM_KERNEL();
    @Override
    @MessageCode("70617")
    public abstract String AS_KERNEL_REPLY(Object args[]);
    @Override
    @MessageCode("70618")
    public abstract String AS_RESENT_DSROW();
    @Override
    @MessageCode("70619")
    public abstract String AS_COMMIT_LAST_TRANS(Object args[]);
    @Override
    @MessageCode("70620")
    public abstract String AS_COLUMN_INFO(Object args[]);
    @Override
    @MessageCode("70621")
    public abstract String AS_COLUMNS_HDR_INFO();
    // Help Icons
    @Override
    @MessageCode("COMP_HELP_ICON")
    public abstract String compHelpIcon();
    /**
     * Icon entries use symbolic codes rather than numbers, so they fall outside the numeric ranges
     * below.
     */
    @Override
    @MessageCode("WARN_STATUS_ICON")
    public abstract String warnStatusIcon();
    // Wizard
    @Override
    @MessageCode("60001")
    public abstract String mainTitle(Object args[]);
    /**
     * The wizard frame uses 60001 to 60010. Of these, only mainTitle takes arguments.
     */
    @Override
    @MessageCode("60002")
    public abstract String btnTextBack();
    @Override
    @MessageCode("60003")
    public abstract String btnTextNext();
    @Override
    @MessageCode("60004")
    public abstract String btnTextCancel();
    @Override
    @MessageCode("60005")
    public abstract String btnTextFinish();
    @Override
    @MessageCode("60006")
    public abstract String btnTextInstall();
    @Override
    @MessageCode("60007")
    public abstract String btnTextReConfig();
    @Override
    @MessageCode("60008")
    public abstract String descGroup();
    @Override
    @MessageCode("60009")
    public abstract String exitConfirmTitle();
    @Override
    @MessageCode("60010")
    public abstract String exitConfirmText();
    // Mnemonics
    @Override
    @MessageCode("BACK_BTN_MNEMONIC")
    public abstract String backBtnMnem();
    /**
     * Each mnemonic pairs with one button text above: Back, Next, Cancel, Finish, Install and
     * ReConfig. A new button needs both a text entry and a mnemonic entry.
     */
    @Override
    @MessageCode("NEXT_BTN_MNEMONIC")
    public abstract String nextBtnMnem();
    @Override
    @MessageCode("CANCEL_BTN_MNEMONIC")
    public abstract String cancelBtnMnem();
    @Override
    @MessageCode("FINISH_BTN_MNEMONIC")
    public abstract String finishBtnMnem();
    @Override
    @MessageCode("INSTALL_BTN_MNEMONIC")
    public abstract String installBtnMnem();
    @Override
    @MessageCode("RECONFIG_BTN_MNEMONIC")
    public abstract String reConfigBtnMnem();
    // PAGE - WELCOME
    @Override
    @MessageCode("60101")
    public abstract String welcomeTitle();
    /**
     * The license page shares the 601xx hundred with the welcome page and starts at 60125. Other
     * pages get a hundred of their own.
     */
    @Override
    @MessageCode("60102")
    public abstract String productVersion(Object args[]);
    @Override
    @MessageCode("60103")
    public abstract String productCopyRight();
    @Override
    @MessageCode("60104")
    public abstract String welcomeSubHeader();
    // PAGE - LICENSE
    @Override
    @MessageCode("60125")
    public abstract String licenseTitle();
    @Override
    @MessageCode("60126")
    public abstract String licSubHeader();
    @Override
    @MessageCode("60127")
    public abstract String licAgree();
    @Override
    @MessageCode("60128")
    public abstract String licDontAgree();
    @Override
    @MessageCode("60129")
    public abstract String licText();
    // PAGE - HOST INFO
    @Override
    @MessageCode("60201")
    public abstract String hostInfoTitle();
    /**
     * From the host page on, field labels use codes below x50 and help texts start at x50. For
     * example, hostName is 60203 and helpHostName is 60250. Keep new help entries at 50 and above
     * so the two groups stay apart.
     */
    @Override
    @MessageCode("60202")
    public abstract String hostGroup();
    @Override
    @MessageCode("60203")
    public abstract String hostName();
    @Override
    @MessageCode("60204")
    public abstract String remoteUserGroup();
    @Override
    @MessageCode("60205")
    public abstract String userId();
    @Override
    @MessageCode("60206")
    public abstract String password();
    @Override
    @MessageCode("60207")
    public abstract String rootPasswordGroup();
    @Override
    @MessageCode("60208")
    public abstract String rootPassword();
    @Override
    @MessageCode("60209")
    public abstract String note();
    @Override
    @MessageCode("60210")
    public abstract String optional();
    @Override
    @MessageCode("60211")
    public abstract String osType();
    /**
     * The six OS choices take consecutive codes from 60212 to 60217. osType has a single help
     * entry, 60251.
     */
    @Override
    @MessageCode("60212")
    public abstract String osAix();
    @Override
    @MessageCode("60213")
    public abstract String osHpux();
    @Override
    @MessageCode("60214")
    public abstract String osLinux();
    @Override
    @MessageCode("60215")
    public abstract String osOs400();
    @Override
    @MessageCode("60216")
    public abstract String osSolaris();
    @Override
    @MessageCode("60217")
    public abstract String osZos();
    @Override
    @MessageCode("60250")
    public abstract String helpHostName();
    @Override
    @MessageCode("60251")
    public abstract String helpOsType();
    @Override
    @MessageCode("60252")
    public abstract String helpUserId();
    @Override
    @MessageCode("60253")
    public abstract String helpPassword();
    @Override
    @MessageCode("60254")
    public abstract String helpRootPassword();
    // PAGE - INSTALL DIRECTORY
    @Override
    @MessageCode("60301")
    public abstract String installDirTitle();
    @Override
    @MessageCode("60302")
    public abstract String instDirSubHeader();
    @Override
    @MessageCode("60303")
    public abstract String instDirDir();
    @Override
    @MessageCode("60304")
    public abstract String instDirBinBrowse();
    @Override
    @MessageCode("60350")
    public abstract String instDirDirHelp();
    // PAGE - JAVA DIRECTORY
    @Override
    @MessageCode("60401")
    public abstract String javaBinDirTitle();
    @Override
    @MessageCode("60402")
    public abstract String javaDirSubHeader(Object args[]);
    @Override
    @MessageCode("60403")
    public abstract String javaDirDir();
    @Override
    @MessageCode("60404")
    public abstract String javaDirBtnBrowse();
    @Override
    @MessageCode("60405")
    public abstract String javaDirSubHeaderNew(Object args[]);
    @Override
    @MessageCode("60450")
    public abstract String javaDirDirHelp();
    // PAGE - COMPONENTS
    @Override
    @MessageCode("60501")
    public abstract String componentsTitle();
    @Override
    @MessageCode("60502")
    public abstract String compSubHeader();
    @Override
    @MessageCode("60503")
    public abstract String compKernel();
    @Override
    @MessageCode("60504")
    public abstract String compMonConTools();
    @Override
    @MessageCode("60505")
    public abstract String compConsole();
    @Override
    @MessageCode("60506")
    public abstract String compGuiMonCon();
    @Override
    @MessageCode("60507")
    public abstract String compWebMonCon();
    @Override
    @MessageCode("60550")
    public abstract String compKernelHelp();
    @Override
    @MessageCode("60551")
    public abstract String compConsoleHelp();
    @Override
    @MessageCode("60552")
    public abstract String compGuiMonConHelp();
    @Override
    @MessageCode("60553")
    public abstract String compWebMonConHelp();
    // PAGE - OLE Listener and SSL Options
    @Override
    @MessageCode("60701")
    public abstract String listenerTitle();
    @Override
    @MessageCode("60702")
    public abstract String listenerSubHeader();
    @Override
    @MessageCode("60703")
    public abstract String listenerPortNo();
    @Override
    @MessageCode("60704")
    public abstract String listenerSslOptions();
    @Override
    @MessageCode("60705")
    public abstract String listenerSslNone();
    @Override
    @MessageCode("60706")
    public abstract String listenerSslAuth();
    @Override
    @MessageCode("60707")
    public abstract String listenerSslAuthEncr();
    @Override
    @MessageCode("60750")
    public abstract String listenerPortNoHelp();
    @Override
    @MessageCode("60751")
    public abstract String listenerSslNoneHelp();
    @Override
    @MessageCode("60752")
    public abstract String listenerSslAuthHelp();
    @Override
    @MessageCode("60753")
    public abstract String listenerSslAuthEncrHelp();
    // PAGE - Memory Options
    @Override
    @MessageCode("60801")
    public abstract String memTitle();
    @Override
    @MessageCode("60802")
    public abstract String memSubHeader();
    @Override
    @MessageCode("60803")
    public abstract String memInitialSize();
    @Override
    @MessageCode("60804")
    public abstract String memMaxSize();
    @Override
    @MessageCode("60850")
    public abstract String memInitialSizeHelp();
    @Override
    @MessageCode("60851")
    public abstract String memMaxSizeHelp();
    /**
     * The AS/400 memory help texts, 60852 and 60853, sit beside the general ones, 60850 and 60851,
     * with the same label codes. The matching validation errors are 65803 and 65804.
     */
    @Override
    @MessageCode("60852")
    public abstract String memInitialSizeHelpAs400();
    @Override
    @MessageCode("60853")
    public abstract String memMaxSizeHelpAs400();
    // PAGE - REMOTE DBMS CONTROL
    @Override
    @MessageCode("60901")
    public abstract String dbmsTitle();
    @Override
    @MessageCode("60902")
    public abstract String dbmsSubHeader();
    @Override
    @MessageCode("60903")
    public abstract String dbmsNone();
    @Override
    @MessageCode("60904")
    public abstract String dbmsDataStage();
    @Override
    @MessageCode("60905")
    public abstract String dbmsAs400();
    @Override
    @MessageCode("60906")
    public abstract String dbmsAs400OffBox();
    @Override
    @MessageCode("60907")
    public abstract String dbmsMvs();
    @Override
    @MessageCode("60908")
    public abstract String dbmsInformix();
    @Override
    @MessageCode("60909")
    public abstract String dbmsOracle8I();
    @Override
    @MessageCode("60910")
    public abstract String dbmsOracle9I();
    @Override
    @MessageCode("60911")
    public abstract String dbmsSyBase();
    @Override
    @MessageCode("60912")
    public abstract String dbmsUdb();
    @Override
    @MessageCode("60950")
    public abstract String dbmsNoneHelp();
    @Override
    @MessageCode("60951")
    public abstract String dbmsGeneralHelp();
    @Override
    @MessageCode("60952")
    public abstract String dbmsAs400OffBoxHelp();
    // PAGE - AS/400 & DataStage Options
    @Override
    @MessageCode("61001")
    public abstract String as400Title();
    @Override
    @MessageCode("61002")
    public abstract String as400SubHeader();
    @Override
    @MessageCode("61003")
    public abstract String as400CmdLib();
    @Override
    @MessageCode("61004")
    public abstract String as400ForBit();
    @Override
    @MessageCode("61005")
    public abstract String as400DelReceiveExit();
    @Override
    @MessageCode("61006")
    public abstract String as400InstallDelReceiveExit();
    @Override
    @MessageCode("61050")
    public abstract String as400CmdLibHelp();
    @Override
    @MessageCode("61051")
    public abstract String as400ForBitHelp();
    @Override
    @MessageCode("61052")
    public abstract String as400DelReceiveExitHelp();
    // PAGE - AS/400 Offbox Options
    @Override
    @MessageCode("61101")
    public abstract String as400OffBoxTitle();
    @Override
    @MessageCode("61102")
    public abstract String as400OffBoxSubHeader();
    @Override
    @MessageCode("61103")
    public abstract String as400OffBoxForBit();
    @Override
    @MessageCode("61150")
    public abstract String as400OffBoxForBitHelp();
    // PAGE - DataStage Offbox Options
    @Override
    @MessageCode("61201")
    public abstract String dataStageTitle();
    @Override
    @MessageCode("61202")
    public abstract String dsSubHeader();
    @Override
    @MessageCode("61203")
    public abstract String dsServerPath();
    @Override
    @MessageCode("61250")
    public abstract String dsServerPathHelp();
    // PAGE - Informix Server Options
    @Override
    @MessageCode("61301")
    public abstract String informixTitle();
    @Override
    @MessageCode("61302")
    public abstract String informixSubHeader();
    @Override
    @MessageCode("61303")
    public abstract String informixJdbcDir();
    @Override
    @MessageCode("61304")
    public abstract String informixBtnBrowse();
    @Override
    @MessageCode("61350")
    public abstract String informixJdbcDirHelp();
    // PAGE - Oracle Server Options
    @Override
    @MessageCode("61401")
    public abstract String oracleTitle();
    @Override
    @MessageCode("61402")
    public abstract String oracleSubHeader();
    @Override
    @MessageCode("61403")
    public abstract String oracleJdbcDir();
    @Override
    @MessageCode("61404")
    public abstract String oracleBtnBrowse();
    @Override
    @MessageCode("61450")
    public abstract String oracleJdbcDirHelp();
    // PAGE - SyBase Server Option
    @Override
    @MessageCode("61501")
    public abstract String syBaseTitle();
    @Override
    @MessageCode("61502")
    public abstract String syBaseSubHeader();
    @Override
    @MessageCode("61503")
    public abstract String syBaseJdbcDir();
    @Override
    @MessageCode("61504")
    public abstract String syBaseBtnBrowse();
    @Override
    @MessageCode("61550")
    public abstract String syBaseJdbcDirHelp();
    // PAGE - DB2/ZOS Server Option
    @Override
    @MessageCode("61601")
    public abstract String db2ZOSTitle();
    @Override
    @MessageCode("61602")
    public abstract String db2ZOSSubHeader();
    @Override
    @MessageCode("61603")
    public abstract String db2ZOSDrvType();
    @Override
    @MessageCode("61604")
    public abstract String db2ZOSDrvDir();
    @Override
    @MessageCode("61605")
    public abstract String db2ZOSEnvVar();
    @Override
    @MessageCode("61606")
    public abstract String db2ZOSLibPath();
    @Override
    @MessageCode("61607")
    public abstract String db2ZOSStepLib();
    @Override
    @MessageCode("61608")
    public abstract String db2ZOSDb2SqlProperties();
    @Override
    @MessageCode("61609")
    public abstract String db2ZOSProcLib();
    @Override
    @MessageCode("61610")
    public abstract String db2ZOSBtnBrowse();
    @Override
    @MessageCode("61650")
    public abstract String db2ZOSDrvTypeHelp();
    @Override
    @MessageCode("61651")
    public abstract String db2ZOSDrvDirHelp();
    @Override
    @MessageCode("61652")
    public abstract String db2ZOSLibPathHelp();
    @Override
    @MessageCode("61653")
    public abstract String db2ZOSStepLibHelp();
    @Override
    @MessageCode("61654")
    public abstract String db2ZOSDb2SqlPropertiesHelp();
    @Override
    @MessageCode("61655")
    public abstract String db2ZOSProcLibHelp();
    // PAGE - UDB Server Option
    @Override
    @MessageCode("61701")
    public abstract String udbTitle();
    @Override
    @MessageCode("61702")
    public abstract String udbSubHeader();
    @Override
    @MessageCode("61703")
    public abstract String udbDrvDir();
    @Override
    @MessageCode("61704")
    public abstract String udbLibPath();
    @Override
    @MessageCode("61705")
    public abstract String udbInstance();
    @Override
    @MessageCode("61706")
    public abstract String udbBtnBrowse();
    @Override
    @MessageCode("61750")
    public abstract String udbDrvDirHelp();
    @Override
    @MessageCode("61751")
    public abstract String udbLibPathHelp();
    @Override
    @MessageCode("61752")
    public abstract String udbInstanceHelp();
    // PAGE - DBMS Servers List
    @Override
    @MessageCode("61801")
    public abstract String dbmsServerTitle();
    @Override
    @MessageCode("61802")
    public abstract String dbmsServerSubHeader();
    @Override
    @MessageCode("61803")
    public abstract String dbmsServerAdd();
    @Override
    @MessageCode("61804")
    public abstract String dbmsServerEdit();
    @Override
    @MessageCode("61805")
    public abstract String dbmsServerDelete();
    @Override
    @MessageCode("61850")
    public abstract String dbmsServerAddHelp();
    @Override
    @MessageCode("61851")
    public abstract String dbmsServerEditHelp();
    @Override
    @MessageCode("61852")
    public abstract String dbmsServerDeleteHelp();
    @Override
    @MessageCode("61853")
    public abstract String dbmsServerListHelp();
    // PAGE - ORACLE 9I Data Sources
    @Override
    @MessageCode("61901")
    public abstract String oracle9ITitle();
    @Override
    @MessageCode("61902")
    public abstract String oracle9ISubHeader();
    @Override
    @MessageCode("61903")
    public abstract String oracle9ISid();
    @Override
    @MessageCode("61904")
    public abstract String oracle9IArchivedLog();
    @Override
    @MessageCode("61905")
    public abstract String oracle9IIgnoreLogCorruption();
    @Override
    @MessageCode("61906")
    public abstract String oracle9ITreatArchiveLog();
    @Override
    @MessageCode("61907")
    public abstract String oracle9IRetainFiles();
    @Override
    @MessageCode("61908")
    public abstract String oracle9IDeleteFilesPrimary();
    @Override
    @MessageCode("61909")
    public abstract String oracle9IDeleteAllFiles();
    @Override
    @MessageCode("61910")
    public abstract String oracle9IBackup();
    @Override
    @MessageCode("61950")
    public abstract String oracle9ISidHelp();
    @Override
    @MessageCode("61951")
    public abstract String oracle9IIgnoreLogCorruptionHelp();
    @Override
    @MessageCode("61952")
    public abstract String oracle9IRetainFilesHelp();
    @Override
    @MessageCode("61953")
    public abstract String oracle9IDeleteFilesPrimaryHelp();
    @Override
    @MessageCode("61954")
    public abstract String oracle9IDeleteAllFilesHelp();
    @Override
    @MessageCode("61955")
    public abstract String oracle9IBackupHelp();
    // PAGE - SUMMARY
    @Override
    @MessageCode("62001")
    public abstract String summaryTitle();
    @Override
    @MessageCode("62002")
    public abstract String summarySubHeader();
    // PAGE - INSTALL RESULT
    @Override
    @MessageCode("62101")
    public abstract String installResultTitle();
    @Override
    @MessageCode("62102")
    public abstract String installResultSubHeader();
    // PAGE - UPGRADE
    @Override
    @MessageCode("62201")
    public abstract String upgradeTitle();
    @Override
    @MessageCode("62202")
    public abstract String upgradeSubHeaderVer(Object args[]);
    @Override
    @MessageCode("62203")
    public abstract String upgradeSubHeaderNover(Object args[]);
    @Override
    @MessageCode("62204")
    public abstract String upgradeModes();
    @Override
    @MessageCode("62205")
    public abstract String upgradeModeUpgrade(Object args[]);
    @Override
    @MessageCode("62206")
    public abstract String upgradeModeRemove();
    @Override
    @MessageCode("62250")
    public abstract String upgradeModeUpgradeHelp();
    @Override
    @MessageCode("62251")
    public abstract String upgradeModeRemoveHelp();
    // PAGE - REMOVE INSTALLATION
    @Override
    @MessageCode("62301")
    public abstract String removeInstallTitle();
    @Override
    @MessageCode("62302")
    public abstract String removeInstallSubHeader();
    @Override
    @MessageCode("62303")
    public abstract String removeInstallOptions();
    @Override
    @MessageCode("62304")
    public abstract String removeInstallAllFiles();
    @Override
    @MessageCode("62305")
    public abstract String removeInstallInstalledFiles();
    @Override
    @MessageCode("62350")
    public abstract String removeInstallAllFilesHelp();
    @Override
    @MessageCode("62351")
    public abstract String removeInstallInstalledFilesHelp();
    // PAGE - RE CONFIG
    @Override
    @MessageCode("62401")
    public abstract String reConfigTitle();
    /**
     * This is the only re-config entry that takes arguments.
     */
    @Override
    @MessageCode("62402")
    public abstract String reConfigSubHeader(Object args[]);
    @Override
    @MessageCode("62403")
    public abstract String reConfigModifyOptions();
    @Override
    @MessageCode("62404")
    public abstract String reConfigModify();
    @Override
    @MessageCode("62405")
    public abstract String reConfigRepair();
    @Override
    @MessageCode("62406")
    public abstract String reConfigRemove();
    @Override
    @MessageCode("62450")
    public abstract String reConfigModifyHelp();
    @Override
    @MessageCode("62451")
    public abstract String reConfigRepairHelp();
    @Override
    @MessageCode("62452")
    public abstract String reConfigRemoveHelp();

    //
    // Validation errors
    //
    @Override
    @MessageCode("65101")
    public abstract String licNotAgreed();
    @Override
    @MessageCode("65201")
    public abstract String hostNoHostName();
    @Override
    @MessageCode("65202")
    public abstract String hostNoRemoteUser();
    @Override
    @MessageCode("65301")
    public abstract String instDirNoPath();
    @Override
    @MessageCode("65401")
    public abstract String javaDirNoPath();
    @Override
    @MessageCode("65501")
    public abstract String compNoCompsSelected();
    @Override
    @MessageCode("65701")
    public abstract String listenerNoPort();
    @Override
    @MessageCode("65801")
    public abstract String memNoMinMem();
    @Override
    @MessageCode("65802")
    public abstract String memNoMaxMem();
    @Override
    @MessageCode("65803")
    public abstract String memNoMaxMemAs400();
    @Override
    @MessageCode("65804")
    public abstract String memMinGrtMemAs400();
    @Override
    @MessageCode("65901")
    public abstract String dtaStgSvrDirNoPath();
    @Override
    @MessageCode("66001")
    public abstract String cmdLibNoPath();
    @Override
    @MessageCode("66002")
    public abstract String djRepNoPath();
    @Override
    @MessageCode("66101")
    public abstract String oracleJdbcDirNoPath();
    @Override
    @MessageCode("66102")
    public abstract String noOracleSid();
    @Override
    @MessageCode("66103")
    public abstract String noPrefixSpecified(); 
    @Override
    @MessageCode("66201")
    public abstract String informixJdbcDirNoPath();
    @Override
    @MessageCode("66301")
    public abstract String syBaseJdbcDirNoPath();
    @Override
    @MessageCode("66401")
    public abstract String udbJdbcDirNoPath();
    @Override
    @MessageCode("66402")
    public abstract String udbLibraryDirNoPath();
    @Override
    @MessageCode("66403")
    public abstract String udbInstReqD();
    @Override
    @MessageCode("66501")
    public abstract String mvsJdbcDirNoPath();
    @Override
    @MessageCode("66502")
    public abstract String mvsLibNoPath();
    @Override
    @MessageCode("66503")
    public abstract String mvsStepLibNoPath();
    /**
     * 69001 stands apart from the per-page error blocks.
     */
    @Override
    @MessageCode("69001")
    public abstract String ikUnknownLocalHost();

    /**
     * Codes 60011 to 60015 belong to the wizard range that ends at 60010 with exitConfirmText,
     * although they are declared after the validation errors. A new general wizard string would
     * take 60016, not a free code near the error range.
     */
    @Override
    @MessageCode("60011")
    public abstract String misDecoratedDoubleLineSeparator();
    @Override
    @MessageCode("60012")
    public abstract String misDataBaseOptions();
    @Override
    @MessageCode("60013")
    public abstract String misDecoratedSingleLineSeparator();
    @Override
    @MessageCode("60014")
    public abstract String misJdbcDrvDir();
    @Override
    @MessageCode("60015")
    public abstract String misLibPath();

    /**
     * 32011 sits outside every other block in this interface. The Kafka codes that follow start at
     * 32071.
     */
    @Override
    @MessageCode("32011")
    public abstract String capEnabledOrQueNonEmp();
    // Kafka staging
    @Override
    @MessageCode("32071")
    public abstract String kakfkaStagingWriterCreated();
    
    /**
     * The Kafka staging codes run consecutively from 32071 to 32082. Unlike the Object args[]
     * methods above, some of these take typed parameters, so callers pass the values directly. The
     * next free code in this block is 32083.
     */
    @Override
    @MessageCode("32072")
    public abstract String kafkaStagingWriterDestroyed();
    
    @Override
    @MessageCode("32073")
    public abstract String kakfaProducerInitialised();
    
    @Override
    @MessageCode("32074")
    public abstract String kakfaProducerDestroyed();

    @Override
    @MessageCode("32075")
    public abstract String kafkaStagingTopicCreated(String topicName);
    
    @Override
    @MessageCode("32076")
    public abstract String kafkaStagingAllTopicCreated();
    
    @Override
    @MessageCode("32077")
    public abstract String kafkaStagingTopicAlreadyPresent();
    
    @Override
    @MessageCode("32078")
    public abstract String countKafkaProperties(int count);
    
    @Override
    @MessageCode("32079")
    public abstract String kafkaStagingEnabled(String staging);
    
    @Override
    @MessageCode("32080")
    public abstract String kafkaStagingPropertyFileNotFound(String path);

    @Override
    @MessageCode("32081")
    public abstract String kafkaStagingRequested();
    
    /**
     * Both parameters are int, so a caller that swaps partition and key still compiles and
     * produces a wrong message. Pass partition first, then key.
     */
    @Override
    @MessageCode("32082")
    public abstract String dataRowPayloadSplit(int partition,int key);
}
