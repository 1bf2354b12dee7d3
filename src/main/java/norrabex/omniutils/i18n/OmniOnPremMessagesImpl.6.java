package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Maps each OmniOnPremMessages method to one fixed catalog key and passes the lookup and
 * formatting to getMessage. No message text is held here, so rewording a message means editing the
 * catalog, not this class. The class declares no fields and extends nothing, so getMessage comes
 * from an implemented interface. Each key appears only once in this file. A new method needs a key
 * not already used here, or two methods would print the same text.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware {

  @Override
  public String winnerDeleteNotSyncShadRow(Object[] args) {
    // The key is a string, and its leading zero is part of it: "01473" and "1473" are different
    // keys.
    return getMessage("01473", args); //no-nls-2
  }

  @Override
  public String winnerUpdateNotSyncShadRow(Object[] args) {
    return getMessage("01474", args); //no-nls-2
  }

  @Override
  public String winnerSourceTsGreater(Object[] args) {
    return getMessage("01475", args); //no-nls-2
  }

  @Override
  public String winnerTargetTsGreater(Object[] args) {
    return getMessage("01476", args); //no-nls-2
  }

  @Override
  public String winnerEqualTsSourceIdLower(Object[] args) {
    return getMessage("01477", args); //no-nls-2
  }

  @Override
  public String winnerEqualTsTargetIdLower(Object[] args) {
    return getMessage("01478", args); //no-nls-2
  }

  @Override
  public String resolveSkipRow(Object args) {
    return getMessage("01479", args); //no-nls-2
  }

  @Override
  public String resolveConvertInsToUpd(Object[] args) {
    return getMessage("01480", args); //no-nls-2
  }

  @Override
  public String resolveApplyInsert(Object[] args) {
    return getMessage("01481", args); //no-nls-2
  }

  @Override
  public String resolveApplyDelete(Object[] args) {
    return getMessage("01482", args); //no-nls-2
  }

  @Override
  public String resolveSkipDeletedAlready(Object[] args) {
    return getMessage("01483", args); //no-nls-2
  }

  @Override
  public String resolveApplyUpdateAll(Object[] args) {
    return getMessage("01484", args); //no-nls-2
  }

  @Override
  public String resolveDeleteNewApplyKc(Object[] args) {
    return getMessage("01485", args); //no-nls-2
  }

  @Override
  public String resolveConvertKcToUpdateAll(Object[] args) {
    return getMessage("01486", args); //no-nls-2
  }

  @Override
  public String resolveApplyKc(Object[] args) {
    return getMessage("01487", args); //no-nls-2
  }

  @Override
  public String resolveConvertKcToInsert(Object[] args) {
    return getMessage("01488", args); //no-nls-2
  }

  @Override
  public String resolveConvertKcToDelete(Object[] args) {
    return getMessage("01489", args); //no-nls-2
  }

  @Override
  public String resolveConvertUpdToIns(Object[] args) {
    return getMessage("01490", args); //no-nls-2
  }

  @Override
  public String foundCollision(Object[] args) {
    return getMessage("01491", args); //no-nls-2
  }

  @Override
  public String collisionExplanation(Object[] args) {
    return getMessage("01492", args); //no-nls-2
  }

  @Override
  public String resolutionExplanation(Object[] args) {
    return getMessage("01493", args); //no-nls-2
  }

  @Override
  public String sqlStatementBind1(Object[] args) {
    return getMessage("01494", args); //no-nls-2
  }

  /**
   * Unlike sqlStatementBind1, 3 and 4, this method passes no argument array; only the key reaches
   * getMessage.
   */
  @Override
  public String sqlStatementBind2() {
    return getMessage("01495"); //no-nls-2
  }

  @Override
  public String sqlStatementBind3(Object[] args) {
    return getMessage("01496", args); //no-nls-2
  }

  @Override
  public String sqlStatementBind4(Object[] args) {
    return getMessage("01497", args); //no-nls-2
  }

  @Override
  public String sqlStatementExec(Object[] args) {
    return getMessage("01498", args); //no-nls-2
  }

  @Override
  public String disablingChannelUnCachedRows() {
    return getMessage("01499"); //no-nls-2
  }

  @Override
  public String disablingChannelPipeFilling(Object[] args) {
    return getMessage("01500", args); //no-nls-2
  }

  @Override
  public String committingTransaction(Object[] args) {
    return getMessage("01501", args); //no-nls-2
  }

  @Override
  public String rollingBackTransaction(Object[] args) {
    return getMessage("01502", args); //no-nls-2
  }

  @Override
  public String copyCommitEachTable() {
    return getMessage("01503"); //no-nls-2
  }

  @Override
  public String copyCommitAllTables() {
    return getMessage("01504"); //no-nls-2
  }

  @Override
  public String applierDebugRow(Object[] args) {
    return getMessage("01505", args); //no-nls-2
  }

  @Override
  public String shadProtManualResolve(Object[] args) {
    return getMessage("01506", args); //no-nls-2
  }

  @Override
  public String shadProtAutoResolve(Object[] args) {
    return getMessage("01507", args); //no-nls-2
  }

  @Override
  public String cnflDetectCollision(Object[] args) {
    return getMessage("01508", args); //no-nls-2
  }

  @Override
  public String cnflDetectRequest(Object[] args) {
    return getMessage("01509", args); //no-nls-2
  }

  @Override
  public String cnflDistKeys(Object[] args) {
    return getMessage("01510", args); //no-nls-2
  }

  @Override
  public String cnflDistNewKeys(Object[] args) {
    return getMessage("01511", args); //no-nls-2
  }

  @Override
  public String winnerEqualTsServerIdEqual(Object[] args) {
    return getMessage("01512", args); //no-nls-2
  }

  @Override
  public String cnflNoKeyCollision(Object[] args) {
    return getMessage("01513", args); //no-nls-2
  }

  @Override
  public String cnflSourceWon(Object[] args) {
    return getMessage("01514", args); //no-nls-2
  }

  @Override
  public String cnflSourceWonNew(Object[] args) {
    return getMessage("01515", args); //no-nls-2
  }

  @Override
  public String cnflTargetWon(Object[] args) {
    return getMessage("01516", args); //no-nls-2
  }

  @Override
  public String cnflTargetWonNew(Object[] args) {
    return getMessage("01517", args); //no-nls-2
  }

  @Override
  public String cnflExplanation(Object[] args) {
    return getMessage("01518", args); //no-nls-2
  }

  @Override
  public String cnflSource1stShadDtls(Object[] args) {
    return getMessage("01519", args); //no-nls-2
  }

  @Override
  public String cnflSourceShadDtls(Object[] args) {
    return getMessage("01520", args); //no-nls-2
  }

  @Override
  public String cnflTargetNoShad(Object[] args) {
    return getMessage("01521", args); //no-nls-2
  }

  @Override
  public String cnflTargetShad(Object[] args) {
    return getMessage("01522", args); //no-nls-2
  }

  @Override
  public String cnflTargetNoShadNew(Object[] args) {
    return getMessage("01523", args); //no-nls-2
  }

  @Override
  public String cnflTargetShadNew(Object[] args) {
    return getMessage("01524", args); //no-nls-2
  }

  @Override
  public String cnflNoTargetRow(Object[] args) {
    return getMessage("01525", args); //no-nls-2
  }

  @Override
  public String cnflNoTargetRowNew(Object[] args) {
    return getMessage("01526", args); //no-nls-2
  }

  @Override
  public String cnflSourceOldValue(Object[] args) {
    return getMessage("01527", args); //no-nls-2
  }

  @Override
  public String cnflSourceNewValue(Object[] args) {
    return getMessage("01528", args); //no-nls-2
  }

  @Override
  public String cnflTargetOldValue(Object[] args) {
    return getMessage("01529", args); //no-nls-2
  }

  @Override
  public String cnflTargetNewValue(Object[] args) {
    return getMessage("01530", args); //no-nls-2
  }

  @Override
  public String cnflTargetRowExists(Object[] args) {
    return getMessage("01531", args); //no-nls-2
  }

  @Override
  public String cnflTargetRowExistsNew(Object[] args) {
    return getMessage("01532", args); //no-nls-2
  }

  @Override
  public String insert(Object[] args) {
    return getMessage("01533", args); //no-nls-2
  }

  @Override
  public String update(Object[] args) {
    return getMessage("01534", args); //no-nls-2
  }

  @Override
  public String delete(Object[] args) {
    return getMessage("01535", args); //no-nls-2
  }

  @Override
  public String nullFunction() {
    return getMessage("01536"); //no-nls-2
  }

  @Override
  public String applierBindingValues(Object[] args) {
    return getMessage("01537", args); //no-nls-2
  }

  @Override
  public String batchingNotSupported() {
    return getMessage("01538"); //no-nls-2
  }

  @Override
  public String usingOdbcJniDriver() {
    return getMessage("01539"); //no-nls-2
  }

  @Override
  public String syncCopyApplyCplt(Object[] args) {
    return getMessage("01540", args); //no-nls-2
  }

  @Override
  public String syncChange1stTranAfterCopy(Object[] args) {
    return getMessage("01541", args); //no-nls-2
  }

  @Override
  public String tempApplierUrl() {
    return getMessage("01542"); //no-nls-2
  }

  @Override
  public String closeTempApplierConn() {
    return getMessage("01543"); //no-nls-2
  }

  @Override
  public String commitSuccessTrans(Object[] args) {
    return getMessage("01544", args); //no-nls-2
  }

  @Override
  public String applierReSyncReInitChg(Object[] args) {
    return getMessage("01545", args); //no-nls-2
  }

  @Override
  public String syncCopyApplyInCplt(Object[] args) {
    return getMessage("01546", args); //no-nls-2
  }

  @Override
  public String applySyncContinue(Object[] args) {
    return getMessage("01547", args); //no-nls-2
  }

  @Override
  public String changeApplyModeSyncInfo(Object[] args) {
    return getMessage("01548", args); //no-nls-2
  }

  @Override
  public String newMeterHwmTimeStamp(Object[] args) {
    return getMessage("01549", args); //no-nls-2
  }

  @Override
  public String setNewTranAppliedHwm(Object[] args) {
    return getMessage("01550", args); //no-nls-2
  }

  @Override
  public String chgTransAlreadyApplied(Object[] args) {
    return getMessage("01551", args); //no-nls-2
  }

  @Override
  public String fbHwmMessageSent(Object[] args) {
    return getMessage("01552", args); //no-nls-2
  }

  @Override
  public String copyFbMessageSent(Object[] args) {
    return getMessage("01553", args); //no-nls-2
  }

  @Override
  public String logClobUpdate(Object[] args) {
    return getMessage("01554", args); //no-nls-2
  }

  @Override
  public String logBlobUpdate(Object[] args) {
    return getMessage("01555", args); //no-nls-2
  }

  @Override
  public String hwmRowContents(Object[] args) {
    return getMessage("01556", args); //no-nls-2
  }

  @Override
  public String disableChannelMaxAttempt(Object[] args) {
    return getMessage("01557", args); //no-nls-2
  }

  @Override
  public String applierCopyTimingLabel(Object[] args) {
    return getMessage("01558", args); //no-nls-2
  }

  @Override
  public String useSqlAccessMethod(Object[] args) {
    return getMessage("01559", args); //no-nls-2
  }

  @Override
  public String useLoadAccessMethod(Object[] args) {
    return getMessage("01560", args); //no-nls-2
  }

  @Override
  public String useDataStageAccessMethod(Object[] args) {
    return getMessage("01561", args); //no-nls-2
  }

  @Override
  public String truncatedTable(Object[] args) {
    return getMessage("01562", args); //no-nls-2
  }

  @Override
  public String tableCompleted(final Object[] objects) {
    return getMessage("01563", objects); //no-nls-2
  }

  @Override
  public String updateOldValues() {
    return getMessage("01564"); //no-nls-2
  }

  @Override
  public String updateNewValues() {
    return getMessage("01565"); //no-nls-2
  }

  @Override
  public String copyTableNotParticipate(Object[] args) {
    return getMessage("01566", args); //no-nls-2
  }

  @Override
  public String useFileSystemAccessMethod(Object[] args) {
    return getMessage("01567", args); //no-nls-2
  }

  @Override
  public String fileHwmNoHwmFiles(Object[] args) {
    return getMessage("01568", args); //no-nls-2
  }

  @Override
  public String detectTargetShadRowTsGreater(Object[] args) {
    return getMessage("01569", args); //no-nls-2
  }

  @Override
  public String applyContinuing() {
    return getMessage("01570"); //no-nls-2
  }

  @Override
  public String cnflTimeOfReport(Object[] args) {
    return getMessage("01571", args); //no-nls-2
  }

  @Override
  public String collidedSqlStatement(Object[] args) {
    return getMessage("01572", args); //no-nls-2
  }

  @Override
  public String resolveConvertInsToUpdUsingNewKey(Object[] args) {
    return getMessage("01573", args); //no-nls-2
  }

  @Override
  public String winnerSourceResolutionFinal(Object[] args) {
    return getMessage("01574", args); //no-nls-2
  }

  @Override
  public String sqlStatementBinds(Object[] args) {
    return getMessage("01575", args); //no-nls-2
  }

  @Override
  public String fileHwmViFormat(final Object[] objects) {
    return getMessage("01576", objects); //no-nls-2
  }

  @Override
  public String disableBatching() {
    return getMessage("01577"); //no-nls-2
  }

  @Override
  public String enableBatching() {
    return getMessage("01578"); //no-nls-2
  }

  @Override
  public String failedBatchStatement(Object[] args) {
    return getMessage("01579", args); //no-nls-2
  }

  @Override
  public String collisionSummary(Object[] args) {
    return getMessage("01580", args); //no-nls-2
  }

  @Override
  public String multipleCollisions() {
    return getMessage("01581"); //no-nls-2
  }

  @Override
  public String deletedErrorTran(Object[] args) {
    return getMessage("01582", args); //no-nls-2
  }

  @Override
  public String maxCachedStatements(Object[] args) {
    return getMessage("01583", args); //no-nls-2
  }

  @Override
  public String closeCachedStatement(Object[] args) {
    return getMessage("01584", args); //no-nls-2
  }

  @Override
  public String truncate() {
    return getMessage("01585"); //no-nls-2
  }

  /**
   * The 2 suffix does not mean an adjacent key: setNewTranAppliedHwm uses 01550, and this method
   * uses 01586.
   */
  @Override
  public String setNewTranAppliedHwm2(Object[] args) {
    return getMessage("01586", args); //no-nls-2
  }

  @Override
  public String transAlreadyAppliedInBundle(Object[] args) {
    return getMessage("01587", args); //no-nls-2
  }

  @Override
  public String bundleRollBackSuccess() {
    return getMessage("01588"); //no-nls-2
  }

  @Override
  public String commitFailTrans(Object[] args) {
    return getMessage("01589", args); //no-nls-2
  }

  @Override
  public String useStreamingAccessMethod(Object[] args) {
    return getMessage("01590", args); //no-nls-2
  }

  @Override
  public String strmNoSyncFiles(Object[] args) {
    return getMessage("01591", args); //no-nls-2
  }

  @Override
  public String strmBundleReApply(Object[] args) {
    return getMessage("01592", args); //no-nls-2
  }

  @Override
  public String protectEnclosureChar(final Object[] objects) {
    return getMessage("01593", objects); //no-nls-2
  }

  @Override
  public String useCloudDwAccessMethod(Object[] args) {
    return getMessage("01594", args); //no-nls-2
  }

  @Override
  public String multiIndexDeleteOldKey(Object[] args) {
    return getMessage("01595", args); //no-nls-2
  }

  @Override
  public String moreThanTwoIndexes(Object[] args) {
    return getMessage("01596", args); //no-nls-2
  }

  @Override
  public String multipleRowsDeleted(Object[] args) {
    return getMessage("01597", args); //no-nls-2
  }

  /**
   * Keys jump here from 01597 to 01600, so 01598 and 01599 are used by no method in this class.
   */
  @Override
  public String ldSubmitSegmentFileSize(Object[] args) {
    return getMessage("01600", args); //no-nls-2
  }

  @Override
  public String ldSubmitSegmentRowCount(Object[] args) {
    return getMessage("01601", args); //no-nls-2
  }

  @Override
  public String ldSubmitLoadJob(Object[] args) {
    return getMessage("01602", args); //no-nls-2
  }

  @Override
  public String ldEndOfRows(Object[] args) {
    return getMessage("01603", args); //no-nls-2
  }

  @Override
  public String ldLoadJobsDone() {
    return getMessage("01604"); //no-nls-2
  }

  @Override
  public String ldAbortTable(Object[] args) {
    return getMessage("01605", args); //no-nls-2
  }

  @Override
  public String ldAbortAllTables() {
    return getMessage("01606"); //no-nls-2
  }

  @Override
  public String ldLoadInterrupted() {
    return getMessage("01607"); //no-nls-2
  }

  @Override
  public String oraLdWaitForJobEnd(Object[] args) {
    return getMessage("01608", args); //no-nls-2
  }

  @Override
  public String oraLdEnableForeignKey(Object[] args) {
    return getMessage("01609", args); //no-nls-2
  }

  @Override
  public String oraLepForTable(Object[] args) {
    return getMessage("01610", args); //no-nls-2
  }

  @Override
  public String oraLepInsertMode() {
    return getMessage("01611"); //no-nls-2
  }

  @Override
  public String oraLepAppendMode() {
    return getMessage("01612"); //no-nls-2
  }

  @Override
  public String oraLepDirectPath() {
    return getMessage("01613"); //no-nls-2
  }

  @Override
  public String oraLepConvPath() {
    return getMessage("01614"); //no-nls-2
  }

  @Override
  public String oraLepNoErrorsPermitted() {
    return getMessage("01615"); //no-nls-2
  }

  @Override
  public String oraLepErrorsPermitted() {
    return getMessage("01616"); //no-nls-2
  }

  @Override
  public String oraLepMaxFileSize(Object[] args) {
    return getMessage("01617", args); //no-nls-2
  }

  @Override
  public String oraLepMaxRowCount(Object[] args) {
    return getMessage("01618", args); //no-nls-2
  }

  @Override
  public String leRunning(Object[] args) {
    return getMessage("01619", args); //no-nls-2
  }

  @Override
  public String leTerminatingJob(Object[] args) {
    return getMessage("01620", args); //no-nls-2
  }

  @Override
  public String leSubmittingJob(Object[] args) {
    return getMessage("01621", args); //no-nls-2
  }

  @Override
  public String leOutput(Object[] args) {
    return getMessage("01622", args); //no-nls-2
  }

  @Override
  public String leJobEnded(Object[] args) {
    return getMessage("01623", args); //no-nls-2
  }

  @Override
  public String oraLdUnmappedNonNullCol(Object[] args) {
    return getMessage("01624", args); //no-nls-2
  }

  @Override
  public String oraLeRebuildingIndex(Object[] args) {
    return getMessage("01625", args); //no-nls-2
  }

  @Override
  public String oraLeIndexReBuildOK(Object[] args) {
    return getMessage("01626", args); //no-nls-2
  }

  @Override
  public String oraLeLoadJobRC(Object[] args) {
    return getMessage("01627", args); //no-nls-2
  }

  @Override
  public String oraLeLoadJobNoErrors() {
    return getMessage("01628"); //no-nls-2
  }

  @Override
  public String oraLeLoadJobDataErrors() {
    return getMessage("01629"); //no-nls-2
  }

  @Override
  public String oraLeIndexError(Object[] args) {
    return getMessage("01630", args); //no-nls-2
  }

  @Override
  public String oraLdXmlCols(Object[] args) {
    return getMessage("01631", args); //no-nls-2
  }

  @Override
  public String mySqlTimeStampOutRange(Object[] args) {
    return getMessage("01632", args); //no-nls-2
  }

  @Override
  public String oraLeReEnableConstraint(Object[] consEnableArgs) {
    return getMessage("01633", consEnableArgs); //no-nls-2
  }

  @Override
  public String oraLeConstraintReEnabled(Object[] consEnableArgs) {
    return getMessage("01634", consEnableArgs); //no-nls-2
  }

  /**
   * After 01634 the numbering restarts at 01700; the ds methods use 01700 through 01709.
   */
  @Override
  public String dsConnectedToStage(Object[] args) {
    return getMessage("01700", args); //no-nls-2
  }

  @Override
  public String dsStartingDsJob(Object[] args) {
    return getMessage("01701", args); //no-nls-2
  }

  @Override
  public String dsConnectingPort(final Object[] objects) {
    return getMessage("01702", objects); //no-nls-2
  }

  @Override
  public String dsStartingDsJobWithParams(Object[] args) {
    return getMessage("01703", args); //no-nls-2
  }

  @Override
  public String dsJobStatusOutput(Object[] args) {
    return getMessage("01704", args); //no-nls-2
  }

  @Override
  public String dsScriptExecutor(final Object[] objects) {
    return getMessage("01705", objects); //no-nls-2
  }

  @Override
  public String dsJobSubmittedOK(Object[] args) {
    return getMessage("01706", args); //no-nls-2
  }

  @Override
  public String dsExecutingCmd(final Object[] objects) {
    return getMessage("01707", objects); //no-nls-2
  }

  @Override
  public String dsJavaExecutor() {
    return getMessage("01708"); //no-nls-2
  }

  @Override
  public String dsStdOut(final Object[] objects) {
    return getMessage("01709", objects); //no-nls-2
  }

  /**
   * The msld methods start at 01800 and run without gaps to 01846.
   */
  @Override
  public String msldLoadInitialization() {
    return getMessage("01800"); //no-nls-2
  }

  @Override
  public String msldLoadTermination() {
    return getMessage("01801"); //no-nls-2
  }

  @Override
  public String msldLoadAbort() {
    return getMessage("01802"); //no-nls-2
  }

  // 1803
  @Override
  public String msldLoadAbortTable(Object[] args) {
    // The marker above writes 1803, but the padded "01803" is what reaches getMessage; the same
    // holds for the other unpadded markers below.
    return getMessage("01803", args); //no-nls-2
  }

  @Override
  public String msldLoadClose() {
    return getMessage("01804"); //no-nls-2
  }

  // 1805
  @Override
  public String msldOpenDataFile(Object[] args) {
    return getMessage("01805", args); //no-nls-2
  }

  // 1806
  @Override
  public String msldNoLoadRows(Object[] args) {
    return getMessage("01806", args); //no-nls-2
  }

  // 1807
  @Override
  public String msldRowsProcessed(Object[] args) {
    return getMessage("01807", args); //no-nls-2
  }

  @Override
  public String msldSummaryFollows() {
    return getMessage("01808"); //no-nls-2
  }

  // 1809
  @Override
  public String msldLoadStatistics(Object[] args) {
    return getMessage("01809", args); //no-nls-2
  }

  @Override
  public String msldCheckingOpenFiles() {
    return getMessage("01810"); //no-nls-2
  }

  // 1811
  @Override
  public String msldCheckingTable(Object[] args) {
    return getMessage("01811", args); //no-nls-2
  }

  // 1812
  @Override
  public String msldCheckingDataFile(Object[] args) {
    return getMessage("01812", args); //no-nls-2
  }

  // 1813
  @Override
  public String msldSavingIndexInfo(Object[] args) {
    return getMessage("01813", args); //no-nls-2
  }

  @Override
  public String msldReCreatingIndexes() {
    return getMessage("01814"); //no-nls-2
  }

  @Override
  public String msldLargeBinaryError() {
    return getMessage("01815"); //no-nls-2
  }

  // 1816
  @Override
  public String msldLargeCharError(Object[] args) {
    return getMessage("01816", args); //no-nls-2
  }

  // 1817
  @Override
  public String msldCreatingControlFile(Object[] args) {
    return getMessage("01817", args); //no-nls-2
  }

  // 1818
  @Override
  public String msldCreatedControlFile(Object[] args) {
    return getMessage("01818", args); //no-nls-2
  }

  // 1819
  @Override
  public String msldCloseDataFile(Object[] args) {
    return getMessage("01819", args); //no-nls-2
  }

  // 1820
  @Override
  public String msldDeleteDataFile(Object[] args) {
    return getMessage("01820", args); //no-nls-2
  }

  // 1821
  @Override
  public String msldDeleteDataFileFailed(Object[] args) {
    return getMessage("01821", args); //no-nls-2
  }

  // 1822
  @Override
  public String msldFileDeleted(Object[] args) {
    return getMessage("01822", args); //no-nls-2
  }

  // 1823
  @Override
  public String msldFileAlreadyDeleted(Object[] args) {
    return getMessage("01823", args); //no-nls-2
  }

  // 1824
  @Override
  public String msldDataBaseConnection(Object[] args) {
    return getMessage("01824", args); //no-nls-2
  }

  @Override
  public String msldDataBaseDisconnected() {
    return getMessage("01825"); //no-nls-2
  }

  @Override
  public String msldResetBulkCopy() {
    return getMessage("01826"); //no-nls-2
  }

  // 1827
  @Override
  public String msldNumberOfDatabases(Object[] args) {
    return getMessage("01827", args); //no-nls-2
  }

  // 1828
  @Override
  public String msldEvaluatingDatabase(Object[] args) {
    return getMessage("01828", args); //no-nls-2
  }

  // 1829
  @Override
  public String msldResettingDatabase(Object[] args) {
    return getMessage("01829", args); //no-nls-2
  }

  @Override
  public String msldBulkCopyNotReset() {
    return getMessage("01830"); //no-nls-2
  }

  @Override
  public String msldBulkCopyNotChanged() {
    return getMessage("01831"); //no-nls-2
  }

  // 1832
  @Override
  public String msldDatabaseProcessed(Object[] args) {
    return getMessage("01832", args); //no-nls-2
  }

  @Override
  public String msldDatabaseNotProcessed() {
    return getMessage("01833"); //no-nls-2
  }

  // 1834
  @Override
  public String msldDatabaseOptionFlags(Object[] args) {
    return getMessage("01834", args); //no-nls-2
  }

  @Override
  public String msldOptionAlreadySet() {
    return getMessage("01835"); //no-nls-2
  }

  // 1836
  @Override
  public String msldExecutingSql(Object[] args) {
    return getMessage("01836", args); //no-nls-2
  }

  // 1837
  @Override
  public String msldWaitingToConnect(Object[] args) {
    return getMessage("01837", args); //no-nls-2
  }

  // 1838
  @Override
  public String msldInterruptedWaiting(Object[] args) {
    return getMessage("01838", args); //no-nls-2
  }

  // 1839
  @Override
  public String msldConnectionError(Object[] args) {
    return getMessage("01839", args); //no-nls-2
  }

  // 1840
  @Override
  public String msldDriverVersion(Object[] args) {
    return getMessage("01840", args); //no-nls-2
  }

  // 1841
  @Override
  public String msldExecutingDdl(Object[] args) {
    return getMessage("01841", args); //no-nls-2
  }

  // 1842
  @Override
  public String msldTruncatingValue(Object[] args) {
    return getMessage("01842", args); //no-nls-2
  }

  // 1843
  @Override
  public String msldSettingUpLoad(Object[] args) {
    return getMessage("01843", args); //no-nls-2
  }

  // 1844
  @Override
  public String msldLoaderField(Object[] args) {
    return getMessage("01844", args); //no-nls-2
  }

  // 1845
  @Override
  public String msldDroppingIndexes(Object[] args) {
    return getMessage("01845", args); //no-nls-2
  }

  @Override
  public String msldLoadContinuing() {
    return getMessage("01846"); //no-nls-2
  }

}
