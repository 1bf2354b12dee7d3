package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Re-declares inherited message lookups from OmniMessages, each tagged with its message code.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

	// Inherited Message Codes

    @Override
    @MessageCode(value = "08801")
    String pmInvalid(Object[] params);

    @Override
    @MessageCode(value = "08802")
    String pmInvalidSessionId(Object[] params);

    @Override
    @MessageCode(value = "08803")
    String pmUnableDestroyNonExist(Object[] params);
    
    @Override
    @MessageCode (value = "08804")
    String pmAlreadyExists(Object[] params);

    @Override
    @MessageCode(value = "08805")
    String cpInvalidTransCommitThresh(Object[] params);

    @Override
    @MessageCode(value = "08806")
    String cpInvalidUserCleanupWait(Object[] params);

    @Override
    @MessageCode(value = "08807")
    String cpInvalidParameter(Object[] params);

    /**
     * Java reflection returns an interface's methods in no fixed order, so a method's position in
     * this file has no bearing on anything read through reflection. Only the name, signature and
     * annotation values carry meaning, and grouping entries by code range is for readers.
     */
    @Override
    @MessageCode(value = "09200")
    String delQueueInvalidPm(Object[] params);

    @Override
    @MessageCode(value = "09300")
    String svrReqMonServerNotAvailableWithinRetryError(Object[] params);

    @Override
    @MessageCode(value = "09301")
    String svrReqMonKernelShutdownError(Object[] params);

    @Override
    @MessageCode(value = "16000")
    String invalidTableKeyType(Object[] params);

    @Override
    @MessageCode(value = "16001")
    String invalidInputKeyColumn();

    @Override
    @MessageCode(value = "16002")
    String unsupportedTypeKeyColumn(Object[] params);

    @Override
    @MessageCode(value = "16003")
    String bindIllegalTimestampValue(Object[] params);

    @Override
    @MessageCode(value = "16004")
    String invalidBindColumnType(Object[] params);

    @Override
    @MessageCode(value = "16005")
    String truncatingCharValue(Object[] params);

    @Override
    @MessageCode(value = "16006")
    String binaryValueTooLong(Object[] params);

    @Override
    @MessageCode(value = "16007")
    String tooFewSqlShadStatements(Object[] params);

    @Override
    @MessageCode(value = "16008")
    String tooManyShadRows(Object[] params);

    @Override
    @MessageCode(value = "16009")
    String binaryStreamInUnprepStatements(Object[] params);

    @Override
    @MessageCode(value = "16010")
    String charStreamInUnprepStatements(Object[] params);

    @Override
    @MessageCode(value = "16011")
    String invalidSuperTypeFormatting(Object[] params);

    @Override
    @MessageCode(value = "16012")
    String gdbcErrorFormattingValue(Object[] params);

    @Override
    @MessageCode(value = "16013")
    String charValueTooLong(Object[] params);

    @Override
    @MessageCode(value = "16014")
    String shadTooFewRows(Object[] params);

    @Override
    @MessageCode(value = "16015")
    String shadTooManyRows(Object[] params);

    @Override
    @MessageCode(value = "16016")
    String unsupportedDataType();

    @Override
    @MessageCode(value = "16017")
    String errorTruncatingValue(Object[] params);

    @Override
    @MessageCode(value = "16018")
    String sqlBindStreamUnsupported(Object[] params);

    @Override
    @MessageCode(value = "16019")
    String errorTruncatingBinaryValue(Object[] params);

    @Override
    @MessageCode(value = "16020")
    String closingLockedRowWarn(Object[] params);

    @Override
    @MessageCode(value = "16021")
    String closingStatementLockedRowWarn(Object[] params);

    @Override
    @MessageCode(value = "16022")
    String waitingShadRowLock(Object[] params);

    @Override
    @MessageCode(value = "16023")
    String errorFetchingLob(Object[] params);

    @Override
    @MessageCode(value = "16024")
    String timeoutMemoryLock(Object[] params);

    @Override
    @MessageCode(value = "16025")
    String tooFewCachedStatements(Object[] params);

    @Override
    @MessageCode(value = "16026")
    String truncatingLobValue(Object[] params);


    // Inherited message codes

    @Override
    @MessageCode (value = "01400")
    String applierExecutingStatement(Object[] params);

    /**
     * The space between the annotation name and its opening parenthesis is legal Java and means
     * the same as the unspaced form used in the first group. Because the code is written as a
     * quoted string, the leading zero in values such as "01401" is kept exactly as written.
     */
    @Override
    @MessageCode (value = "01401")
    String applierBatchingStatement(Object[] params);

    @Override
    @MessageCode (value = "01402")
    String applierExecutingBatch(Object[] params);

    @Override
    @MessageCode (value = "01403")
    String applierBatchException0();

    @Override
    @MessageCode (value = "01404")
    String applierStatementUpdateCount(Object[] params);

    @Override
    @MessageCode (value = "01405")
    String applierBoundValues(Object[] params);

    @Override
    @MessageCode (value = "01406")
    String applierURL(Object[] params);

    @Override
    @MessageCode (value = "01407")
    String applierConnecting(Object[] params);

    @Override
    @MessageCode (value = "01408")
    String applierConnectedSuccess(Object[] params);

    @Override
    @MessageCode (value = "01409")
    String applierThreadStarting(Object[] params);

    @Override
    @MessageCode (value = "01410")
    String applierChannelsEnabled(Object[] params);

    @Override
    @MessageCode (value = "01411")
    String applierThreadExiting();

    @Override
    @MessageCode (value = "01412")
    String applierEndedWithError(Object[] params);

    @Override
    @MessageCode (value = "01413")
    String applierReSyncWait(Object[] params);

    @Override
    @MessageCode (value = "01414")
    String applierHonoringShutdown();

    @Override
    @MessageCode (value = "01415")
    String applierReSyncReInitCopy(Object[] params);

    @Override
    @MessageCode (value = "01416")
    String applierBrokenChannel(Object[] params);

    @Override
    @MessageCode (value = "01417")
    String applierEor(Object[] params);

    @Override
    @MessageCode (value = "01418")
    String applierChangeTimingLabel(Object[] params);

    @Override
    @MessageCode (value = "01423")
    String applierStartTable(Object[] params);

    @Override
    @MessageCode (value = "01424")
    String applierErrorChannelDisabled();

    @Override
    @MessageCode (value = "01425")
    String applierAlertAndRequest(Object[] params);

    @Override
    @MessageCode (value = "01426")
    String reApplyingRowsToTable(Object[] params);

    @Override
    @MessageCode (value = "01426")
    String commitSuccess(Object[] params);

    @Override
    @MessageCode (value = "01428")
    String rollbackSuccess();

    @Override
    @MessageCode (value = "01429")
    String deletedRowsTable(Object[] params);

    @Override
    @MessageCode (value = "01431")
    String copyAppendOnlySkipping(Object[] params);

    @Override
    @MessageCode (value = "01431")
    String reApplyingRowsToTrans(Object[] params);

    @Override
    @MessageCode (value = "01433")
    String copyErrorModeSkipRow(Object[] params);

    @Override
    @MessageCode (value = "01434")
    String copyErrorModeNextTable(Object[] params);

    @Override
    @MessageCode (value = "01435")
    String copyErrorModeShutDown(Object[] params);

    @Override
    @MessageCode (value = "01436")
    String changeErrorModeSkipRow(Object[] params);

    @Override
    @MessageCode (value = "01437")
    String changeErrorModeNextTrans(Object[] params);

    @Override
    @MessageCode (value = "01438")
    String changeErrorModeShutDown(Object[] params);

    @Override
    @MessageCode (value = "01449")
    String copyApplyModeDeleteTarget();

    @Override
    @MessageCode (value = "01440")
    String copyApplyModeAppend();

    @Override
    @MessageCode (value = "01441")
    String copyApplyModeSourceRefresh();

    @Override
    @MessageCode (value = "01442")
    String copyApplyModeTargetMerge();

    @Override
    @MessageCode (value = "01443")
    String targetCorrectAM();

    @Override
    @MessageCode (value = "01444")
    String sourceCorrectAM();

    @Override
    @MessageCode (value = "01445")
    String noneAM();

    @Override
    @MessageCode (value = "01446")
    String changeApplyModeInfo(Object[] params);

    @Override
    @MessageCode (value = "01447")
    String deleteOldKeyScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01448")
    String copyCommitEvery(Object[] params);

	/**
	 * This entry is indented with tabs rather than spaces. That changes nothing for the compiler,
	 * but a diff will show it when the file is reformatted.
	 */
	@Override
	@MessageCode(value = "01449")
	String stoppingDueToError();
    
    @Override
    @MessageCode (value = "01450")
    String applierStopping();

    @Override
    @MessageCode(value = "01451")
    String copyTableRowsApplied(Object[] params);

    @Override
    @MessageCode (value = "01452")
    String copySourceCorrectApplied(Object[] params);

    @Override
    @MessageCode (value = "01453")
    String copyTargetMergeApplied(Object[] params);

    @Override
    @MessageCode (value = "01454")
    String insertTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01455")
    String insertScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01456")
    String updateDupKeyTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01457")
    String updateDupKeyScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01458")
    String deleteTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01459")
    String deleteScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01460")
    String updateTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01461")
    String updateScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01462")
    String displayTargetShadowRow();

    @Override
    @MessageCode (value = "01463")
    String displayNoTargetShadowRow();

    @Override
    @MessageCode (value = "01464")
    String lockedShadRowInMemory(Object[] params);

    @Override
    @MessageCode (value = "01465")
    String unlockedShadRowInMemory(Object[] params);

    @Override
    @MessageCode (value = "01466")
    String detectUnExpectedTargetShadRow(Object[] params);

    @Override
    @MessageCode (value = "01467")
    String detectExpectedTargetShadRow(Object[] params);

    @Override
    @MessageCode (value = "01468")
    String detectInsertKeyExists(Object[] params);

    @Override
    @MessageCode (value = "01469")
    String detectKeyNotExists(Object[] params);

    @Override
    @MessageCode (value = "01470")
    String detectTargetShadRowDiffers(Object[] params);

    @Override
    @MessageCode (value = "01471")
    String detectNewKeyExists(Object[] params);

    @Override
    @MessageCode (value = "01472")
    String winnerNoTargetShadRow(Object[] params);

    @Override
    @MessageCode (value = "01473")
    String winnerDeleteNotSyncShadRow(Object[] params);

    @Override
    @MessageCode (value = "01474")
    String winnerUpdateNotSyncShadRow(Object[] params);

    @Override
    @MessageCode (value = "01475")
    String winnerSourceTsGreater(Object[] params);

    @Override
    @MessageCode (value = "01476")
    String winnerTargetTsGreater(Object[] params);

    @Override
    @MessageCode (value = "01477")
    String winnerEqualTsSourceIdLower(Object[] params);

    @Override
    @MessageCode (value = "01478")
    String winnerEqualTsTargetIdLower(Object[] params);

    @Override
    @MessageCode (value = "01479")
    String resolveSkipRow(Object params);

    @Override
    @MessageCode (value = "01480")
    String resolveConvertInsToUpd(Object[] params);

    @Override
    @MessageCode (value = "01481")
    String resolveApplyInsert(Object[] params);

    @Override
    @MessageCode (value = "01482")
    String resolveApplyDelete(Object[] params);

    @Override
    @MessageCode (value = "01483")
    String resolveSkipDeletedAlready(Object[] params);

    @Override
    @MessageCode (value = "01484")
    String resolveApplyUpdateAll(Object[] params);

    @Override
    @MessageCode (value = "01485")
    String resolveDeleteNewApplyKc(Object[] params);

    @Override
    @MessageCode (value = "01486")
    String resolveConvertKcToUpdateAll(Object[] params);

    @Override
    @MessageCode (value = "01487")
    String resolveApplyKc(Object[] params);

    @Override
    @MessageCode (value = "01488")
    String resolveConvertKcToInsert(Object[] params);

	@Override
	@MessageCode(value = "01489")
	String resolveConvertKcToDelete(Object[] params);

    @Override
    @MessageCode (value = "01490")
    String resolveConvertUpdToIns(Object[] params);

    @Override
    @MessageCode (value = "01491")
    String foundCollision(Object[] params);

	@Override
	@MessageCode(value = "01492")
    String collisionExplanation(Object[] params);

    @Override
    @MessageCode (value = "01493")
    String resolutionExplanation(Object[] params);

    @Override
    @MessageCode (value = "01494")
    String sqlStatementBind1(Object[] params);

    @Override
    @MessageCode (value = "01495")
    String sqlStatementBind2();

    @Override
    @MessageCode (value = "01496")
    String sqlStatementBind3(Object[] params);

    @Override
    @MessageCode (value = "01497")
    String sqlStatementBind4(Object[] params);

    @Override
    @MessageCode (value = "01498")
    String sqlStatementExec(Object[] params);

    @Override
    @MessageCode (value = "01499")
    String disablingChannelUnCachedRows();

    @Override
    @MessageCode (value = "01500")
    String disablingChannelPipeFilling(Object[] params);

    @Override
    @MessageCode (value = "01501")
    String committingTransaction(Object[] params);

    @Override
    @MessageCode (value = "01502")
    String rollingBackTransaction(Object[] params);

    @Override
    @MessageCode (value = "01503")
    String copyCommitEachTable();

    @Override
    @MessageCode (value = "01504")
    String copyCommitAllTables();

    @Override
    @MessageCode (value = "01505")
    String applierDebugRow(Object[] params);

    @Override
    @MessageCode (value = "01506")
    String shadProtManualResolve(Object[] params);

    @Override
    @MessageCode (value = "01507")
    String shadProtAutoResolve(Object[] params);

    @Override
    @MessageCode (value = "01508")
    String cnflDetectCollision(Object[] params);

    @Override
    @MessageCode (value = "01509")
    String cnflDetectRequest(Object[] params);

    @Override
    @MessageCode (value = "01510")
    String cnflDistKeys(Object[] params);

    @Override
    @MessageCode (value = "01511")
    String cnflDistNewKeys(Object[] params);

    @Override
    @MessageCode (value = "01512")
    String winnerEqualTsServerIdEqual(Object[] params);

    @Override
    @MessageCode (value = "01513")
    String cnflNoKeyCollision(Object[] params);

    @Override
    @MessageCode (value = "01514")
    String cnflSourceWon(Object[] params);

    @Override
    @MessageCode (value = "01515")
    String cnflSourceWonNew(Object[] params);

    @Override
    @MessageCode (value = "01516")
    String cnflTargetWon(Object[] params);

    @Override
    @MessageCode (value = "01517")
    String cnflTargetWonNew(Object[] params);

    @Override
    @MessageCode (value = "01518")
    String cnflExplanation(Object[] params);

    @Override
    @MessageCode (value = "01519")
    String cnflSource1stShadDtls(Object[] params);

    @Override
    @MessageCode (value = "01520")
    String cnflSourceShadDtls(Object[] params);

    @Override
    @MessageCode (value = "01521")
    String cnflTargetNoShad(Object[] params);

    @Override
    @MessageCode (value = "01522")
    String cnflTargetShad(Object[] params);

    @Override
    @MessageCode (value = "01523")
    String cnflTargetNoShadNew(Object[] params);

    @Override
    @MessageCode (value = "01524")
    String cnflTargetShadNew(Object[] params);

    @Override
    @MessageCode (value = "01525")
    String cnflNoTargetRow(Object[] params);

    @Override
    @MessageCode (value = "01526")
    String cnflNoTargetRowNew(Object[] params);

    @Override
    @MessageCode (value = "01527")
    String cnflSourceOldValue(Object[] params);

    @Override
    @MessageCode (value = "01528")
    String cnflSourceNewValue(Object[] params);

    @Override
    @MessageCode (value = "01529")
    String cnflTargetOldValue(Object[] params);

    @Override
    @MessageCode (value = "01530")
    String cnflTargetNewValue(Object[] params);

    @Override
    @MessageCode (value = "01531")
    String cnflTargetRowExists(Object[] params);

    @Override
    @MessageCode (value = "01532")
    String cnflTargetRowExistsNew(Object[] params);

	/**
	 * The names insert, update and delete are ordinary method identifiers in Java, not reserved
	 * words, so they can be declared and overridden like any other lookup.
	 */
	@Override
	@MessageCode(value = "01533")
	String insert(Object[] params);

	@Override
	@MessageCode(value = "01534")
	String update(Object[] params);
	
	@Override
	@MessageCode(value = "01535")
	String delete(Object[] params);

    @Override
    @MessageCode (value = "01536")
    String nullFunction();

    @Override
    @MessageCode (value = "01537")
    String applierBindingValues(Object[] params);

    @Override
    @MessageCode (value = "01538")
    String batchingNotSupported();

    @Override
    @MessageCode (value = "01539")
    String usingOdbcJniDriver();

    @Override
    @MessageCode (value = "01540")
    String syncCopyApplyCplt(Object[] params);

    @Override
    @MessageCode (value = "01541")
    String syncChange1stTranAfterCopy(Object[] params);

    @Override
    @MessageCode (value = "01542")
    String tempApplierUrl();

    @Override
    @MessageCode (value = "01543")
    String closeTempApplierConn();

    @Override
    @MessageCode (value = "01544")
    String commitSuccessTrans(Object[] params);

    @Override
    @MessageCode (value = "01545")
    String applierReSyncReInitChg(Object[] params);

    @Override
    @MessageCode (value = "01546")
    String syncCopyApplyInCplt(Object[] params);

    @Override
    @MessageCode (value = "01547")
    String applySyncContinue(Object[] params);

    @Override
    @MessageCode (value = "01548")
    String changeApplyModeSyncInfo(Object[] params);

    @Override
    @MessageCode (value = "01549")
    String newMeterHwmTimeStamp(Object[] params);

    @Override
    @MessageCode (value = "01550")
    String setNewTranAppliedHwm(Object[] params);

    @Override
    @MessageCode (value = "01551")
    String chgTransAlreadyApplied(Object[] params);

    @Override
    @MessageCode (value = "01552")
    String fbHwmMessageSent(Object[] params);

    @Override
    @MessageCode (value = "01553")
    String copyFbMessageSent(Object[] params);

    @Override
    @MessageCode (value = "01554")
    String logClobUpdate(Object[] params);

    @Override
    @MessageCode (value = "01555")
    String logBlobUpdate(Object[] params);

    @Override
    @MessageCode (value = "01556")
    String hwmRowContents (Object[] params);

    @Override
    @MessageCode (value = "01557")
    String disableChannelMaxAttempt(Object[] params);

    @Override
    @MessageCode (value = "01558")
    String applierCopyTimingLabel(Object[] params);

    @Override
    @MessageCode (value = "01559")
    String useSqlAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01560")
    String useLoadAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01561")
    String useDataStageAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01562")
    String truncatedTable(Object[] params);

    @Override
    @MessageCode (value = "01563")
    String tableCompleted(Object[] params);

    @Override
    @MessageCode (value = "01564")
    String updateOldValues();

    @Override
    @MessageCode (value = "01565")
    String updateNewValues();

    @Override
    @MessageCode (value = "01566")
    String copyTableNotParticipate(Object[] params);

    @Override
    @MessageCode (value = "01567")
    String useFileSystemAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01568")
    String fileHwmNoHwmFiles(Object[] params);

    @Override
    @MessageCode (value = "01569")
    String detectTargetShadRowTsGreater(Object[] params);

    @Override
    @MessageCode (value = "01570")
    String applyContinuing();

    @Override
    @MessageCode (value = "01571")
    String cnflTimeOfReport(Object[] params);

    @Override
    @MessageCode (value = "01572")
    String collidedSqlStatement(Object[] params);

    @Override
    @MessageCode (value = "01573")
    String resolveConvertInsToUpdUsingNewKey(Object[] params);

    @Override
    @MessageCode (value = "01574")
    String winnerSourceResolutionFinal(Object[] params);

    @Override
    @MessageCode (value = "01575")
    String sqlStatementBinds(Object[] params);

    @Override
    @MessageCode (value = "01576")
    String fileHwmViFormat (Object[] params);

    @Override
    @MessageCode (value = "01577")
    String disableBatching();

    @Override
    @MessageCode (value = "01578")
    String enableBatching();

    @Override
    @MessageCode (value = "01579")
    String failedBatchStatement(Object[] params);

    @Override
    @MessageCode (value = "01580")
    String collisionSummary(Object[] params);

    @Override
    @MessageCode (value = "01581")
    String multipleCollisions();

    @Override
    @MessageCode (value = "01582")
    String deletedErrorTran(Object[] params);

    @Override
    @MessageCode (value = "01583")
    String maxCachedStatements(Object[] params);

    @Override
    @MessageCode (value = "01584")
    String closeCachedStatement(Object[] params);

    @Override
    @MessageCode (value = "01585")
    String truncate();

    @Override
    @MessageCode (value = "01586")
    String setNewTranAppliedHwm2(Object[] params);

    @Override
    @MessageCode (value = "01587")
    String transAlreadyAppliedInBundle(Object[] params);

    @Override
    @MessageCode (value = "01588")
    String bundleRollBackSuccess();

    @Override
    @MessageCode (value = "01589")
    String commitFailTrans(Object[] params);

    @Override
    @MessageCode (value = "01590")
    String useStreamingAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01591")
    String strmNoSyncFiles(Object[] params);

    @Override
    @MessageCode (value = "01592")
    String strmBundleReApply(Object[] params);

    @Override
    @MessageCode (value = "01593")
    String protectEnclosureChar(Object[] params);

    @Override
    @MessageCode (value = "01594")
    String useCloudDwAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01595")
    String multiIndexDeleteOldKey(Object[] params);

    @Override
    @MessageCode (value = "01596")
    String moreThanTwoIndexes(Object[] params);

    @Override
    @MessageCode (value = "01597")
    String multipleRowsDeleted(Object[] params);

    /**
     * The loading entries that follow keep the same pattern as the rest of the file. Each one
     * overrides a declaration in OmniMessages and takes its parameters as a single Object array.
     */
    @Override
    @MessageCode (value = "01600")
    String ldSubmitSegmentFileSize(Object[] params);

    @Override
    @MessageCode (value = "01601")
	String ldSubmitSegmentRowCount(Object[] params);

    @Override
    @MessageCode (value = "01602")
	String ldSubmitLoadJob(Object[] params);

    @Override
    @MessageCode (value = "01603")
	String ldEndOfRows(Object[] params);

    @Override
    @MessageCode (value = "01604")
    String ldLoadJobsDone();

}
