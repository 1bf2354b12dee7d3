package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

// This file is an excerpt of a larger class. It holds the accessor methods that return
// localized message text by key. The helper used here is declared elsewhere in the class:
//   private String getMessage(String code, Object... params)
public final class OmniSaasMessagesImpl implements OmniSaasMessages, LocaleAware {

	/**
	 * Every accessor overrides a method of OmniSaasMessages, so a rename or parameter change must
	 * also be made in the interface. Only the key string decides which text comes back.
	 */
	@Override
    public String mainTitle(Object[] argsMainTitle){
		// The Object[] is passed to getMessage as its params array itself, not wrapped as a single
		// element. Each element therefore becomes a separate parameter, in order. A null array
		// arrives as a null params array, not as one null parameter.
		return this.getMessage("60001", argsMainTitle);
	}
	
	@Override
	public String btnTextBack(){
		// With no arguments after the key, Java passes an empty params array, never null. Every
		// no-argument accessor here hands getMessage a zero-length array.
		return this.getMessage("60002");
	}
	
	@Override
	public String btnTextNext(){
		return this.getMessage("60003");
	}
	
	@Override
	public String btnTextCancel(){
		return this.getMessage("60004");
	}

	@Override
	public String btnTextFinish(){
		return this.getMessage("60005");
	}
	
	@Override
	public String btnTextInstall(){
		return this.getMessage("60006");
	}
			
	@Override
	public String btnTextReConfig(){
		return this.getMessage("60007");
	}
	
	@Override
	public String descGroup(){
		return this.getMessage("60008");
	}
	
	@Override
	public String exitConfirmTitle(){
		return this.getMessage("60009");
	}
	
	@Override
	public String exitConfirmText(){
		return this.getMessage("60010");
	}
	
	@Override
	public String backBtnMnem(){
		// Mnemonic keys are symbolic names rather than numbers, so they sit outside the numbered
		// key groups. They still go through the same getMessage lookup.
		return this.getMessage("BACK_BTN_MNEMONIC");
	}
	
	@Override
	public String nextBtnMnem(){
		return this.getMessage("NEXT_BTN_MNEMONIC");
	}
	
	@Override
	public String cancelBtnMnem(){
		return this.getMessage("CANCEL_BTN_MNEMONIC");
	}

	@Override
	public String finishBtnMnem(){
		return this.getMessage("FINISH_BTN_MNEMONIC");
	}
	
	@Override
	public String installBtnMnem(){
		return this.getMessage("INSTALL_BTN_MNEMONIC");
	}
	
	@Override
	public String reConfigBtnMnem(){
		return this.getMessage("RECONFIG_BTN_MNEMONIC");
	}
	
	@Override
	public String welcomeTitle(){
		return this.getMessage("60101");
	}
	
	@Override
	public String productVersion(Object[] argsProductVer){
		return this.getMessage("60102", argsProductVer);
	}

	@Override
	public String productCopyRight(){
		return this.getMessage("60103");
	}
	
	@Override
	public String welcomeSubHeader(){
		return this.getMessage("60104");
	}
	
	@Override
	public String licenseTitle(){
		return this.getMessage("60125");
	}
	
	@Override
	public String licSubHeader(){
		return this.getMessage("60126");
	}
	
	@Override
	public String licAgree(){
		return this.getMessage("60127");
	}
	
	@Override
	public String licDontAgree(){
		return this.getMessage("60128");
	}
	
	@Override
	public String licText(){
		return this.getMessage("60129");
	}
	
	@Override
	public String hostInfoTitle(){
		return this.getMessage("60201");
	}
	
	@Override
	public String hostGroup(){
		return this.getMessage("60202");
	}
	
	@Override
	public String hostName(){
		return this.getMessage("60203");
	}
	
	@Override
	public String remoteUserGroup(){
		return this.getMessage("60204");
	}
	
	@Override
	public String userId(){
		return this.getMessage("60205");
	}
	
	@Override
	public String password(){
		return this.getMessage("60206");
	}
	
	@Override
	public String rootPasswordGroup(){
		return this.getMessage("60207");
	}
	
	@Override
	public String rootPassword(){
		return this.getMessage("60208");
	}
	
	@Override
	public String note(){
		return this.getMessage("60209");
	}

	@Override
	public String optional(){
		return this.getMessage("60210");
	}
	
	@Override
	public String osType(){
		return this.getMessage("60211");
	}
	
	@Override
	public String osAix(){
		return this.getMessage("60212");
	}
	
	@Override
	public String osHpux(){
		return this.getMessage("60213");
	}
	
	@Override
	public String osLinux(){
		return this.getMessage("60214");
	}
	
	@Override
	public String osOs400(){
		return this.getMessage("60215");
	}
	
	@Override
	public String osSolaris(){
		return this.getMessage("60216");
	}
	
	@Override
	public String osZos(){
		return this.getMessage("60217");
	}
			
	@Override
	public String helpHostName(){
		// Each screen has its own block of one hundred keys. Titles, sub-headers, labels and
		// buttons come first, and help texts start at 50 within the block. For example, 60201 is
		// the host title and 60250 the host-name help.
		return this.getMessage("60250");
	}
	
	@Override
	public String helpOsType(){
		return this.getMessage("60251");
	}
	
	@Override
	public String helpUserId(){
		return this.getMessage("60252");
	}
	
	@Override
	public String helpPassword(){
		return this.getMessage("60253");
	}
	
	@Override
	public String helpRootPassword(){
		return this.getMessage("60254");
	}
	
	@Override
	public String installDirTitle(){
		return this.getMessage("60301");
	}
	
	@Override
	public String instDirSubHeader(){
		return this.getMessage("60302");
	}
	
	@Override
	public String instDirDir(){
		return this.getMessage("60303");
	}
	
	@Override
	public String instDirBinBrowse(){
		return this.getMessage("60304");
	}
	
	@Override
	public String instDirDirHelp(){
		return this.getMessage("60350");
	}
	
	@Override
	public String javaBinDirTitle(){
		return this.getMessage("60401");
	}
	
	@Override
	public String javaDirSubHeader(Object[] argsJavaDir){
		return this.getMessage("60402", argsJavaDir);
	}
	
	@Override
	public String javaDirDir(){
		return this.getMessage("60403");
	}
	
	@Override
	public String javaDirBtnBrowse(){
		return this.getMessage("60404");
	}
		
	@Override
	public String javaDirSubHeaderNew(Object[] argsJavaDirNew){
		return this.getMessage("60405", argsJavaDirNew);
	}
	
	@Override
	public String javaDirDirHelp(){
		return this.getMessage("60450");
	}
	
	@Override
	public String componentsTitle(){
		return this.getMessage("60501");
	}
	
	@Override
	public String compSubHeader(){
		return this.getMessage("60502");
	}
	
	@Override
	public String compKernel(){
		return this.getMessage("60503");
	}
	
	@Override
	public String compMonConTools(){
		return this.getMessage("60504");
	}
	
	@Override
	public String compConsole(){
		return this.getMessage("60505");
	}
	
	@Override
	public String compGuiMonCon(){
		return this.getMessage("60506");
	}
	
	@Override
	public String compWebMonCon(){
		return this.getMessage("60507");
	}
	
	@Override
	public String compKernelHelp(){
		return this.getMessage("60550");
	}
	
	@Override
	public String compConsoleHelp(){
		return this.getMessage("60551");
	}
	
	@Override
	public String compGuiMonConHelp(){
		return this.getMessage("60552");
	}
	
	@Override
	public String compWebMonConHelp(){
		return this.getMessage("60553");
	}
	
	@Override
	public String listenerTitle(){
		return this.getMessage("60701");
	}
	
	@Override
	public String listenerSubHeader(){
		return this.getMessage("60702");
	}
	
	@Override
	public String listenerPortNo(){
		return this.getMessage("60703");
	}
	
	@Override
	public String listenerSslOptions(){
		return this.getMessage("60704");
	}
	
	@Override
	public String listenerSslNone(){
		return this.getMessage("60705");
	}
	
	@Override
	public String listenerSslAuth(){
		return this.getMessage("60706");
	}
	
	@Override
	public String listenerSslAuthEncr(){
		return this.getMessage("60707");
	}
	
	@Override
	public String listenerPortNoHelp(){
		return this.getMessage("60750");
	}
	
	@Override
	public String listenerSslNoneHelp(){
		return this.getMessage("60751");
	}
	
	@Override
	public String listenerSslAuthHelp(){
		return this.getMessage("60752");
	}
	
	@Override
	public String listenerSslAuthEncrHelp(){
		return this.getMessage("60753");
	}
	
	@Override
	public String memTitle(){
		return this.getMessage("60801");
	}
	
	@Override
	public String memSubHeader(){
		return this.getMessage("60802");
	}
	
	@Override
	public String memInitialSize(){
		return this.getMessage("60803");
	}
	
	@Override
	public String memMaxSize(){
		return this.getMessage("60804");
	}
	
	@Override
	public String memInitialSizeHelp(){
		return this.getMessage("60850");
	}
	
	@Override
	public String memMaxSizeHelp(){
		return this.getMessage("60851");
	}
	
	@Override
	public String memInitialSizeHelpAs400(){
		// The As400 help texts use their own keys rather than parameters on 60850 and 60851, so
		// the two variants can differ freely.
		return this.getMessage("60852");
	}
	
	@Override
	public String memMaxSizeHelpAs400(){
		return this.getMessage("60853");
	}
		
	@Override
	public String dbmsTitle(){
		return this.getMessage("60901");
	}
	
	@Override
	public String dbmsSubHeader(){
		return this.getMessage("60902");
	}
	
	@Override
	public String dbmsNone(){
		return this.getMessage("60903");
	}
	
	@Override
	public String dbmsDataStage(){
		return this.getMessage("60904");
	}
	
	@Override
	public String dbmsAs400(){
		// The on-box and off-box As400 choices use separate keys, 60905 and 60906, and the off-box
		// one also has its own help at 60952.
		return this.getMessage("60905");
	}
		
	@Override
	public String dbmsAs400OffBox(){
		return this.getMessage("60906");
	}
	
	@Override
	public String dbmsMvs(){
		return this.getMessage("60907");
	}
	
	@Override
	public String dbmsInformix(){
		return this.getMessage("60908");
	}
	
	@Override
	public String dbmsOracle8I(){
		return this.getMessage("60909");
	}
	
	@Override
	public String dbmsOracle9I(){
		return this.getMessage("60910");
	}
	
	@Override
	public String dbmsSyBase(){
		return this.getMessage("60911");
	}
	
	@Override
	public String dbmsUdb(){
		return this.getMessage("60912");
	}
	
	@Override
	public String dbmsNoneHelp(){
		return this.getMessage("60950");
	}
	
	@Override
	public String dbmsGeneralHelp(){
		// A single general help key serves the database choices that have no dedicated help text.
		return this.getMessage("60951");
	}
	
	@Override
	public String dbmsAs400OffBoxHelp(){
		return this.getMessage("60952");
	}
	
	@Override
	public String as400Title(){
		return this.getMessage("61001");
	}
	
	@Override
	public String as400SubHeader(){
		return this.getMessage("61002");
	}
	
	@Override
	public String as400CmdLib(){
		return this.getMessage("61003");
	}
	
	@Override
	public String as400ForBit(){
		return this.getMessage("61004");
	}
	
	@Override
	public String as400DelReceiveExit(){
		return this.getMessage("61005");
	}
	
	@Override
	public String as400InstallDelReceiveExit(){
		return this.getMessage("61006");
	}
	
	@Override
	public String as400CmdLibHelp(){
		return this.getMessage("61050");
	}
	
	@Override
	public String as400ForBitHelp(){
		return this.getMessage("61051");
	}
	
	@Override
	public String as400DelReceiveExitHelp(){
		return this.getMessage("61052");
	}
	
	@Override
	public String as400OffBoxTitle(){
		return this.getMessage("61101");
	}
	
	@Override
	public String as400OffBoxSubHeader(){
		return this.getMessage("61102");
	}
	
	@Override
	public String as400OffBoxForBit(){
		return this.getMessage("61103");
	}
	
	@Override
	public String as400OffBoxForBitHelp(){
		return this.getMessage("61150");
	}
	
	@Override
	public String dataStageTitle(){
		return this.getMessage("61201");
	}
	
	@Override
	public String dsSubHeader(){
		return this.getMessage("61202");
	}
	
	@Override
	public String dsServerPath(){
		return this.getMessage("61203");
	}
	
	@Override
	public String dsServerPathHelp(){
		return this.getMessage("61250");
	}
	
	@Override
	public String informixTitle(){
		return this.getMessage("61301");
	}
	
	@Override
	public String informixSubHeader(){
		return this.getMessage("61302");
	}
	
	@Override
	public String informixJdbcDir(){
		return this.getMessage("61303");
	}
	
	@Override
	public String informixBtnBrowse(){
		return this.getMessage("61304");
	}
	
	@Override
	public String informixJdbcDirHelp(){
		return this.getMessage("61350");
	}
	
	@Override
	public String oracleTitle(){
		return this.getMessage("61401");
	}
	
	@Override
	public String oracleSubHeader(){
		return this.getMessage("61402");
	}
	
	@Override
	public String oracleJdbcDir(){
		return this.getMessage("61403");
	}
	
	@Override
	public String oracleBtnBrowse(){
		return this.getMessage("61404");
	}
	
	@Override
	public String oracleJdbcDirHelp(){
		return this.getMessage("61450");
	}
	
	@Override
	public String syBaseTitle(){
		return this.getMessage("61501");
	}
	
	@Override
	public String syBaseSubHeader(){
		return this.getMessage("61502");
	}
	
	@Override
	public String syBaseJdbcDir(){
		return this.getMessage("61503");
	}
	
	@Override
	public String syBaseBtnBrowse(){
		return this.getMessage("61504");
	}
	
	@Override
	public String syBaseJdbcDirHelp(){
		return this.getMessage("61550");
	}
		
	@Override
	public String db2ZOSTitle(){
		return this.getMessage("61601");
	}
	
	@Override
	public String db2ZOSSubHeader(){
		return this.getMessage("61602");
	}
	
	@Override
	public String db2ZOSDrvType(){
		return this.getMessage("61603");
	}
	
	@Override
	public String db2ZOSDrvDir(){
		return this.getMessage("61604");
	}
	
	@Override
	public String db2ZOSEnvVar(){
		return this.getMessage("61605");
	}
	
	@Override
	public String db2ZOSLibPath(){
		return this.getMessage("61606");
	}
	
	@Override
	public String db2ZOSStepLib(){
		return this.getMessage("61607");
	}
	
	@Override
	public String db2ZOSDb2SqlProperties(){
		return this.getMessage("61608");
	}
	
	@Override
	public String db2ZOSProcLib(){
		return this.getMessage("61609");
	}
	
	@Override
	public String db2ZOSBtnBrowse(){
		return this.getMessage("61610");
	}
	
	@Override
	public String db2ZOSDrvTypeHelp(){
		return this.getMessage("61650");
	}
	
	@Override
	public String db2ZOSDrvDirHelp(){
		return this.getMessage("61651");
	}
	
	@Override
	public String db2ZOSLibPathHelp(){
		return this.getMessage("61652");
	}
	
	@Override
	public String db2ZOSStepLibHelp(){
		return this.getMessage("61653");
	}
	
	@Override
	public String db2ZOSDb2SqlPropertiesHelp(){
		return this.getMessage("61654");
	}
	
	@Override
	public String db2ZOSProcLibHelp(){
		return this.getMessage("61655");
	}
	
	@Override
	public String udbTitle(){
		return this.getMessage("61701");
	}
	
	@Override
	public String udbSubHeader(){
		return this.getMessage("61702");
	}
	
	@Override
	public String udbDrvDir(){
		return this.getMessage("61703");
	}
		
	@Override
	public String udbLibPath(){
		return this.getMessage("61704");
	}
	
	@Override
	public String udbInstance(){
		return this.getMessage("61705");
	}
	
	@Override
	public String udbBtnBrowse(){
		return this.getMessage("61706");
	}
		
	@Override
	public String udbDrvDirHelp(){
		return this.getMessage("61750");
	}
	
	@Override
	public String udbLibPathHelp(){
		return this.getMessage("61751");
	}
	
	@Override
	public String udbInstanceHelp(){
		return this.getMessage("61752");
	}
	
	@Override
	public String dbmsServerTitle(){
		return this.getMessage("61801");
	}
	
	@Override
	public String dbmsServerSubHeader(){
		return this.getMessage("61802");
	}
	
	@Override
	public String dbmsServerAdd(){
		return this.getMessage("61803");
	}
	
	@Override
	public String dbmsServerEdit(){
		return this.getMessage("61804");
	}
	
	@Override
	public String dbmsServerDelete(){
		return this.getMessage("61805");
	}
	
	@Override
	public String dbmsServerAddHelp(){
		return this.getMessage("61850");
	}
	
	@Override
	public String dbmsServerEditHelp(){
		return this.getMessage("61851");
	}
	
	@Override
	public String dbmsServerDeleteHelp(){
		return this.getMessage("61852");
	}
	
	@Override
	public String dbmsServerListHelp(){
		return this.getMessage("61853");
	}

	@Override
	public String oracle9ITitle(){
		return this.getMessage("61901");
	}
	
	@Override
	public String oracle9ISubHeader(){
		return this.getMessage("61902");
	}
	
	@Override
	public String oracle9ISid(){
		return this.getMessage("61903");
	}
	
	@Override
	public String oracle9IArchivedLog(){
		return this.getMessage("61904");
	}
	
	@Override
	public String oracle9IIgnoreLogCorruption(){
		return this.getMessage("61905");
	}
	
	@Override
	public String oracle9ITreatArchiveLog(){
		return this.getMessage("61906");
	}
	
	@Override
	public String oracle9IRetainFiles(){
		return this.getMessage("61907");
	}
	
	@Override
	public String oracle9IDeleteFilesPrimary(){
		return this.getMessage("61908");
	}
	
	@Override
	public String oracle9IDeleteAllFiles(){
		return this.getMessage("61909");
	}
	
	@Override
	public String oracle9IBackup(){
		return this.getMessage("61910");
	}
	
	@Override
	public String oracle9ISidHelp(){
		return this.getMessage("61950");
	}
	
	@Override
	public String oracle9IIgnoreLogCorruptionHelp(){
		return this.getMessage("61951");
	}
	
	@Override
	public String oracle9IRetainFilesHelp(){
		return this.getMessage("61952");
	}

	@Override
	public String oracle9IDeleteFilesPrimaryHelp(){
		return this.getMessage("61953");
	}
	
	@Override
	public String oracle9IDeleteAllFilesHelp(){
		return this.getMessage("61954");
	}
	
	@Override
	public String oracle9IBackupHelp(){
		return this.getMessage("61955");
	}

	@Override
	public String summaryTitle(){
		return this.getMessage("62001");
	}
	
	@Override
	public String summarySubHeader(){
		return this.getMessage("62002");
	}
	
	@Override	
	public String installResultTitle(){
		return this.getMessage("62101");
	}

	@Override
	public String installResultSubHeader(){
		return this.getMessage("62102");
	}
	
	@Override
	public String upgradeTitle(){
		return this.getMessage("62201");
	}
	
	@Override
	public String upgradeSubHeaderVer(Object[] subheaderArgs){
		// The caller's array becomes the params list directly, with no count check here. Keys
		// 62202 and 62203 receive whatever elements the caller supplies.
		return this.getMessage("62202", subheaderArgs);
	}
	
	@Override
	public String upgradeSubHeaderNover(Object[] subheaderArgs){
		return this.getMessage("62203", subheaderArgs);
	}
	
	@Override
	public String upgradeModes(){
		return this.getMessage("62204");
	}
	
	@Override
	public String upgradeModeUpgrade(Object[] upgradeArgs){
		// The array is passed through unchanged, so its elements fill the upgrade-mode text in the
		// order the caller built them.
		return this.getMessage("62205", upgradeArgs);
	}
	
	@Override
	public String upgradeModeRemove(){
		return this.getMessage("62206");
	}
	
	@Override
	public String upgradeModeUpgradeHelp(){
		return this.getMessage("62250");
	}
	
	@Override
	public String upgradeModeRemoveHelp(){
		return this.getMessage("62251");
	}
	
	@Override
	public String removeInstallTitle(){
		// The remove-install block 623xx follows the upgrade block 622xx. Both offer a remove
		// path, but each has its own keys and help texts.
		return this.getMessage("62301");
	}
	
	@Override
	public String removeInstallSubHeader(){
		return this.getMessage("62302");
	}
	
	@Override
	public String removeInstallOptions(){
		return this.getMessage("62303");
	}
	
	@Override
	public String removeInstallAllFiles(){
		return this.getMessage("62304");
	}
	
	@Override
	public String removeInstallInstalledFiles(){
		return this.getMessage("62305");
	}
	
	@Override
	public String removeInstallAllFilesHelp(){
		return this.getMessage("62350");
	}
	
	@Override
	public String removeInstallInstalledFilesHelp(){
		return this.getMessage("62351");
	}
	
	@Override
	public String reConfigTitle(){
		return this.getMessage("62401");
	}
	
	@Override
	public String reConfigSubHeader(Object[] args){
		// As with the other array-taking accessors, the array is the params list itself.
		return this.getMessage("62402", args);
	}
	
	@Override
	public String reConfigModifyOptions(){
		return this.getMessage("62403");
	}
	
	@Override
	public String reConfigModify(){
		return this.getMessage("62404");
	}
	
	@Override
	public String reConfigRepair(){
		return this.getMessage("62405");
	}
	
	@Override
	public String reConfigRemove(){
		return this.getMessage("62406");
	}
	
	@Override
	public String reConfigModifyHelp(){
		return this.getMessage("62450");
	}
	
	@Override
	public String reConfigRepairHelp(){
		return this.getMessage("62451");
	}
	
	@Override
	public String reConfigRemoveHelp(){
		return this.getMessage("62452");
	}
	
	/*
	 * ErrorMessages
	 * 
	 * msgId >= 65100
	 */
		
	@Override
	public String licNotAgreed(){
		// For the license, host, install directory, Java directory, components, listener and
		// memory screens, the error key equals the screen key with 5 in place of the second digit
		// 0. For example, screen block 602xx pairs with error key 65201.
		return this.getMessage("65101");
	}
	
	@Override	
	public String hostNoHostName(){
		return this.getMessage("65201");
	}
	
	@Override	
	public String hostNoRemoteUser(){
		return this.getMessage("65202");
	}
	
	@Override
	public String instDirNoPath(){
		return this.getMessage("65301");
	}
		
	@Override
	public String javaDirNoPath(){
		return this.getMessage("65401");
	}

	@Override
	public String compNoCompsSelected(){
		return this.getMessage("65501");
	}
	
	@Override
	public String listenerNoPort(){
		return this.getMessage("65701");
	}
	
	@Override
	public String memNoMinMem(){
		return this.getMessage("65801");
	}
	
	@Override
	public String memNoMaxMem(){
		return this.getMessage("65802");
	}
	
	@Override
	public String memNoMaxMemAs400(){
		// This is a separate key from 65802, so the As400 memory screen reports a missing maximum
		// with its own text.
		return this.getMessage("65803");
	}
	
	@Override	
	public String memMinGrtMemAs400(){
		// This is the As400 check that compares the minimum and maximum memory sizes. It has no
		// parameters, so the text cannot include the entered values.
		return this.getMessage("65804");
	}
	
	@Override	
	public String dtaStgSvrDirNoPath(){
		// From here on the error keys no longer mirror the screen numbering. The DataStage,
		// command library, Oracle, Informix, Sybase, UDB and MVS errors use blocks 659xx to 665xx.
		return this.getMessage("65901");
	}
	
	@Override	
	public String cmdLibNoPath(){
		return this.getMessage("66001");
	}
	
	@Override	
	public String djRepNoPath(){
		return this.getMessage("66002");
	}
	
	@Override	
	public String oracleJdbcDirNoPath(){
		return this.getMessage("66101");
	}
	
	@Override	
	public String noOracleSid(){
		return this.getMessage("66102");
	}
	
	@Override	
	public String noPrefixSpecified(){
		return this.getMessage("66103");
	}
	
	@Override	
	public String informixJdbcDirNoPath(){
		return this.getMessage("66201");
	}
	
	@Override	
	public String syBaseJdbcDirNoPath(){
		return this.getMessage("66301");
	}
	
	@Override	
	public String udbJdbcDirNoPath(){
		return this.getMessage("66401");
	}
	
	@Override	
	public String udbLibraryDirNoPath(){
		return this.getMessage("66402");
	}
	
	@Override	
	public String udbInstReqD(){
		return this.getMessage("66403");
	}
	
	@Override	
	public String mvsJdbcDirNoPath(){
		return this.getMessage("66501");
	}
	
	@Override	
	public String mvsLibNoPath(){
		return this.getMessage("66502");
	}
	
	@Override	
	public String mvsStepLibNoPath(){
		return this.getMessage("66503");
	}
	
	/*
	 * Connection Exception Messages
	 * 
	 * msgId >= 69001
	 */
	
	@Override
	public String ikUnknownLocalHost(){
		// Connection messages start at 69001, above both the screen keys and the error keys.
		return this.getMessage("69001");
	}
	
	/*
	 * Misc Info Messages
	 * 
	 * msgId >= 60011
	 */
	
	@Override
	public String misDecoratedDoubleLineSeparator(){
		// These keys continue the 600xx block after the wizard button and dialog keys 60001 to
		// 60010.
		return this.getMessage("60011");
	}
	
	@Override
	public String misDataBaseOptions(){
		return this.getMessage("60012");
	}
	
	@Override
	public String misDecoratedSingleLineSeparator(){
		return this.getMessage("60013");
	}
	
	@Override
	public String misJdbcDrvDir(){
		return this.getMessage("60014");
	}
	
	@Override
	public String misLibPath(){
		return this.getMessage("60015");
	}
	
	/**
	 * The keys from here on are in the 320xx range and do not follow the wizard's 60xxx numbering.
	 */
	@Override
	public String capEnabledOrQueNonEmp(){
		return this.getMessage("32011");
	}
	
	@Override
	public String kakfkaStagingWriterCreated(){
		return this.getMessage("32071");
	}
	
	@Override
	public String kafkaStagingWriterDestroyed(){
		return this.getMessage("32072");
	}
	
	@Override
	public String kakfaProducerInitialised(){
		return this.getMessage("32073");
	}
	
	@Override
	public String kakfaProducerDestroyed(){
		return this.getMessage("32074");
	}
	
	@Override
	public String kafkaStagingTopicCreated(String topicName){
		// A String is not an Object[], so Java always wraps it in a one-element params array. A
		// null topicName arrives as one null parameter, never as a null array.
		return this.getMessage("32075", topicName);
	}
	
	@Override
	public String kafkaStagingAllTopicCreated(){
		return this.getMessage("32076");
	}
	
	@Override
	public String kafkaStagingTopicAlreadyPresent(){
		return this.getMessage("32077");
	}
	
	@Override
	public String countKafkaProperties(int sizeofProperties){
		// The int is boxed to Integer and sent as a one-element params array. For 12 properties
		// the params are {12}.
		return this.getMessage("32078", sizeofProperties);
	}
	
	@Override
	public String kafkaStagingEnabled(String kafkaStageProvided){
		// The String is wrapped in a one-element params array, in the same way as the topic name
		// above.
		return this.getMessage("32079", kafkaStageProvided);
	}
	
	@Override
	public String kafkaStagingPropertyFileNotFound(String exception){
		// The parameter is already text, so callers pass the exception's message rather than the
		// exception object.
		return this.getMessage("32080", exception);
	}
	
	@Override
	public String kafkaStagingRequested(){
		return this.getMessage("32081");
	}
	
	@Override
	public String dataRowPayloadSplit(int totalDataSize, int numberOfSegments){
		// Both ints are boxed to Integer and passed by position: total size first, then segment
		// count. Swapping the arguments swaps the numbers in the text. For 1000 bytes split into 4
		// segments the params are {1000, 4}.
		return this.getMessage("32082", totalDataSize, numberOfSegments);
	}
	
}
