package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Each method returns the text for the message code in its annotation. Methods with an Object[]
 * parameter take the values placed into that message, and methods with no parameter take none.
 * Codes sit under section comments but are not in strict numeric order, so search by code, not by
 * position, before adding a new one.
 */
@MessageBundle
public interface OmniSaasMessages extends OmniMessages {

	// process manager
	@MessageCode("08801")
	public String pmInvalid(Object[] inserts);

	@MessageCode("08802")
	public String pmInvalidSessionId(Object[] inserts);

	@MessageCode("08803")
	public String pmUnableDestroyNonExist(Object[] inserts);

	@MessageCode("08804")
	public String pmAlreadyExists(Object[] inserts);

	@MessageCode("08805")
	public String cpInvalidTransCommitThresh(Object[] inserts);

	@MessageCode("08806")
	public String cpInvalidUserCleanupWait(Object[] inserts);

	@MessageCode("08807")
	public String cpInvalidParameter(Object[] inserts);

	/**
	 * The process manager section spans three code ranges: 088xx for the manager and its
	 * parameters, 09200 for the delete queue, and 093xx for the server request monitor.
	 */
	@MessageCode("09200")
	public String delQueueInvalidPm(Object[] inserts);

	@MessageCode("09300")
	public String svrReqMonServerNotAvailableWithinRetryError(Object[] inserts);

	@MessageCode("09301")
	public String svrReqMonKernelShutdownError(Object[] inserts);

	// OmniShad Resource Bundle
	@MessageCode("16000")
	public String invalidTableKeyType(Object[] inserts);

	/**
	 * Codes in this section run from 16000 through 16026 with no gaps, so 16027 is next in
	 * sequence. invalidInputKeyColumn and unsupportedDataType take no values.
	 */
	@MessageCode("16001")
	public String invalidInputKeyColumn();

	@MessageCode("16002")
	public String unsupportedTypeKeyColumn(Object[] inserts);

	@MessageCode("16003")
	public String bindIllegalTimestampValue(Object[] inserts);

	@MessageCode("16004")
	public String invalidBindColumnType(Object[] inserts);

	@MessageCode("16005")
	public String truncatingCharValue(Object[] inserts);

	@MessageCode("16006")
	public String binaryValueTooLong(Object[] inserts);

	@MessageCode("16007")
	public String tooFewSqlShadStatements(Object[] inserts);

	@MessageCode("16008")
	public String tooManyShadRows(Object[] inserts);

	@MessageCode("16009")
	public String binaryStreamInUnprepStatements(Object[] inserts);

	@MessageCode("16010")
	public String charStreamInUnprepStatements(Object[] inserts);

	@MessageCode("16011")
	public String invalidSuperTypeFormatting(Object[] inserts);

	@MessageCode("16012")
	public String gdbcErrorFormattingValue(Object[] inserts);

	@MessageCode("16013")
	public String charValueTooLong(Object[] inserts);

	@MessageCode("16014")
	public String shadTooFewRows(Object[] inserts);

	@MessageCode("16015")
	public String shadTooManyRows(Object[] inserts);

	@MessageCode("16016")
	public String unsupportedDataType();

	@MessageCode("16017")
	public String errorTruncatingValue(Object[] inserts);

	@MessageCode("16018")
	public String sqlBindStreamUnsupported(Object[] inserts);

	@MessageCode("16019")
	public String errorTruncatingBinaryValue(Object[] inserts);

	@MessageCode("16020")
	public String closingLockedRowWarn(Object[] inserts);

	@MessageCode("16021")
	public String closingStatementLockedRowWarn(Object[] inserts);

	@MessageCode("16022")
	public String waitingShadRowLock(Object[] inserts);

	@MessageCode("16023")
	public String errorFetchingLob(Object[] inserts);

	@MessageCode("16024")
	public String timeoutMemoryLock(Object[] inserts);

	@MessageCode("16025")
	public String tooFewCachedStatements(Object[] inserts);

	@MessageCode("16026")
	public String truncatingLobValue(Object[] inserts);

	// OmniApplier Resource Bundle
	@MessageCode("01400")
	public String applierExecutingStatement(Object[] inserts);

	/**
	 * Applier codes run from 01400 to 01597. The load job section starts at 01600, so only 01598
	 * and 01599 are left above the highest applier code.
	 */
	@MessageCode("01401")
	public String applierBatchingStatement(Object[] inserts);

	@MessageCode("01402")
	public String applierExecutingBatch(Object[] inserts);

	@MessageCode("01403")
	public String applierBatchException0();

	@MessageCode("01404")
	public String applierStatementUpdateCount(Object[] inserts);

	@MessageCode("01405")
	public String applierBoundValues(Object[] inserts);

	@MessageCode("01406")
	public String applierURL(Object[] inserts);

	@MessageCode("01407")
	public String applierConnecting(Object[] inserts);

	@MessageCode("01408")
	public String applierConnectedSuccess(Object[] inserts);

	@MessageCode("01409")
	public String applierThreadStarting(Object[] inserts);

	@MessageCode("01410")
	public String applierChannelsEnabled(Object[] inserts);

	@MessageCode("01411")
	public String applierThreadExiting();

	@MessageCode("01412")
	public String applierEndedWithError(Object[] inserts);

	@MessageCode("01413")
	public String applierReSyncWait(Object[] inserts);

	@MessageCode("01414")
	public String applierHonoringShutdown();

	@MessageCode("01415")
	public String applierReSyncReInitCopy(Object[] inserts);

	@MessageCode("01416")
	public String applierBrokenChannel(Object[] inserts);

	@MessageCode("01417")
	public String applierEor(Object[] inserts);

	@MessageCode("01418")
	public String applierChangeTimingLabel(Object[] inserts);

	/**
	 * 01558 is declared here, next to applierChangeTimingLabel, so the two timing labels stay
	 * together. By number it belongs much further down the applier range.
	 */
	@MessageCode("01558")
	public String applierCopyTimingLabel(Object[] inserts);

	@MessageCode("01423")
	public String applierStartTable(Object[] inserts);

	@MessageCode("01424")
	public String applierErrorChannelDisabled();

	@MessageCode("01425")
	public String applierAlertAndRequest(Object[] inserts);

	@MessageCode("01426")
	public String reApplyingRowsToTable(Object[] inserts);

	@MessageCode("01426")
	public String commitSuccess(Object[] inserts);

	@MessageCode("01428")
	public String rollbackSuccess();

	@MessageCode("01429")
	public String deletedRowsTable(Object[] inserts);

	@MessageCode("01431")
	public String copyAppendOnlySkipping(Object[] inserts);

	@MessageCode("01431")
	public String reApplyingRowsToTrans(Object[] inserts);

	@MessageCode("01433")
	public String copyErrorModeSkipRow(Object[] inserts);

	@MessageCode("01434")
	public String copyErrorModeNextTable(Object[] inserts);

	@MessageCode("01435")
	public String copyErrorModeShutDown(Object[] inserts);

	@MessageCode("01436")
	public String changeErrorModeSkipRow(Object[] inserts);

	@MessageCode("01437")
	public String changeErrorModeNextTrans(Object[] inserts);

	@MessageCode("01438")
	public String changeErrorModeShutDown(Object[] inserts);

	@MessageCode("01449")
	public String copyApplyModeDeleteTarget();

	@MessageCode("01440")
	public String copyApplyModeAppend();

	@MessageCode("01441")
	public String copyApplyModeSourceRefresh();

	@MessageCode("01442")
	public String copyApplyModeTargetMerge();

	@MessageCode("01443")
	public String targetCorrectAM();

	@MessageCode("01444")
	public String sourceCorrectAM();

	@MessageCode("01445")
	public String noneAM();

	@MessageCode("01446")
	public String changeApplyModeInfo(Object[] inserts);

	@MessageCode("01447")
	public String deleteOldKeyScChangeApplyMode(Object[] inserts);

	@MessageCode("01448")
	public String copyCommitEvery(Object[] inserts);

	@MessageCode("01449")
	public String stoppingDueToError();

	@MessageCode("01450")
	public String applierStopping();

	@MessageCode("01451")
	public String copyTableRowsApplied(Object[] inserts);

	@MessageCode("01452")
	public String copySourceCorrectApplied(Object[] inserts);

	@MessageCode("01453")
	public String copyTargetMergeApplied(Object[] inserts);

	@MessageCode("01454")
	public String insertTcChangeApplyMode(Object[] inserts);

	@MessageCode("01455")
	public String insertScChangeApplyMode(Object[] inserts);

	@MessageCode("01456")
	public String updateDupKeyTcChangeApplyMode(Object[] inserts);

	@MessageCode("01457")
	public String updateDupKeyScChangeApplyMode(Object[] inserts);

	@MessageCode("01458")
	public String deleteTcChangeApplyMode(Object[] inserts);

	@MessageCode("01459")
	public String deleteScChangeApplyMode(Object[] inserts);

	@MessageCode("01460")
	public String updateTcChangeApplyMode(Object[] inserts);

	@MessageCode("01461")
	public String updateScChangeApplyMode(Object[] inserts);

	@MessageCode("01462")
	public String displayTargetShadowRow();

	@MessageCode("01463")
	public String displayNoTargetShadowRow();

	@MessageCode("01464")
	public String lockedShadRowInMemory(Object[] inserts);

	@MessageCode("01465")
	public String unlockedShadRowInMemory(Object[] inserts);

	@MessageCode("01466")
	public String detectUnExpectedTargetShadRow(Object[] inserts);

	@MessageCode("01467")
	public String detectExpectedTargetShadRow(Object[] inserts);

	@MessageCode("01468")
	public String detectInsertKeyExists(Object[] inserts);

	@MessageCode("01469")
	public String detectKeyNotExists(Object[] inserts);

	@MessageCode("01470")
	public String detectTargetShadRowDiffers(Object[] inserts);

	@MessageCode("01471")
	public String detectNewKeyExists(Object[] inserts);

	@MessageCode("01472")
	public String winnerNoTargetShadRow(Object[] inserts);

	@MessageCode("01473")
	public String winnerDeleteNotSyncShadRow(Object[] inserts);

	@MessageCode("01474")
	public String winnerUpdateNotSyncShadRow(Object[] inserts);

	/**
	 * Each winner message covers one comparison: the greater timestamp wins; when timestamps are
	 * equal, the lower id wins. The case of equal timestamps and equal server ids is 01512,
	 * declared further down among the conflict messages.
	 */
	@MessageCode("01475")
	public String winnerSourceTsGreater(Object[] inserts);

	@MessageCode("01476")
	public String winnerTargetTsGreater(Object[] inserts);

	@MessageCode("01477")
	public String winnerEqualTsSourceIdLower(Object[] inserts);

	@MessageCode("01478")
	public String winnerEqualTsTargetIdLower(Object[] inserts);

	/**
	 * This takes a single Object, not an array, so callers pass one value directly and do not
	 * build an Object[].
	 */
	@MessageCode("01479")
	public String resolveSkipRow(Object obj);

	@MessageCode("01480")
	public String resolveConvertInsToUpd(Object[] inserts);

	@MessageCode("01481")
	public String resolveApplyInsert(Object[] inserts);

	@MessageCode("01482")
	public String resolveApplyDelete(Object[] inserts);

	@MessageCode("01483")
	public String resolveSkipDeletedAlready(Object[] inserts);

	@MessageCode("01484")
	public String resolveApplyUpdateAll(Object[] inserts);

	@MessageCode("01485")
	public String resolveDeleteNewApplyKc(Object[] inserts);

	@MessageCode("01486")
	public String resolveConvertKcToUpdateAll(Object[] inserts);

	@MessageCode("01487")
	public String resolveApplyKc(Object[] inserts);

	@MessageCode("01488")
	public String resolveConvertKcToInsert(Object[] inserts);

	@MessageCode("01489")
	public String resolveConvertKcToDelete(Object[] inserts);

	@MessageCode("01490")
	public String resolveConvertUpdToIns(Object[] inserts);

	@MessageCode("01491")
	public String foundCollision(Object[] inserts);

	@MessageCode("01492")
	public String collisionExplanation(Object[] inserts);

	/**
	 * 01580 is declared with the other collision messages, not in numeric order. Its neighbour by
	 * number, 01581 multipleCollisions, comes much later.
	 */
	@MessageCode("01580")
	public String collisionSummary(Object[] inserts);

	@MessageCode("01493")
	public String resolutionExplanation(Object[] inserts);

	/**
	 * sqlStatementBind1 through sqlStatementBind4 are four separate codes, and only
	 * sqlStatementBind2 takes no values. sqlStatementBinds at 01575 is a different message.
	 */
	@MessageCode("01494")
	public String sqlStatementBind1(Object[] inserts);

	@MessageCode("01495")
	public String sqlStatementBind2();

	@MessageCode("01496")
	public String sqlStatementBind3(Object[] inserts);

	@MessageCode("01497")
	public String sqlStatementBind4(Object[] inserts);

	@MessageCode("01498")
	public String sqlStatementExec(Object[] inserts);

	@MessageCode("01499")
	public String disablingChannelUnCachedRows();

	@MessageCode("01500")
	public String disablingChannelPipeFilling(Object[] inserts);

	@MessageCode("01501")
	public String committingTransaction(Object[] inserts);

	@MessageCode("01502")
	public String rollingBackTransaction(Object[] inserts);

	@MessageCode("01503")
	public String copyCommitEachTable();

	@MessageCode("01504")
	public String copyCommitAllTables();

	@MessageCode("01505")
	public String applierDebugRow(Object[] inserts);

	@MessageCode("01506")
	public String shadProtManualResolve(Object[] inserts);

	@MessageCode("01507")
	public String shadProtAutoResolve(Object[] inserts);

	@MessageCode("01508")
	public String cnflDetectCollision(Object[] inserts);

	@MessageCode("01509")
	public String cnflDetectRequest(Object[] inserts);

	@MessageCode("01510")
	public String cnflDistKeys(Object[] inserts);

	@MessageCode("01511")
	public String cnflDistNewKeys(Object[] inserts);

	/**
	 * This finishes the equal-timestamp cases that 01477 and 01478 begin. It sits here by number,
	 * not beside them.
	 */
	@MessageCode("01512")
	public String winnerEqualTsServerIdEqual(Object[] inserts);

	@MessageCode("01513")
	public String cnflNoKeyCollision(Object[] inserts);

	@MessageCode("01514")
	public String cnflSourceWon(Object[] inserts);

	@MessageCode("01515")
	public String cnflSourceWonNew(Object[] inserts);

	@MessageCode("01516")
	public String cnflTargetWon(Object[] inserts);

	@MessageCode("01517")
	public String cnflTargetWonNew(Object[] inserts);

	@MessageCode("01518")
	public String cnflExplanation(Object[] inserts);

	@MessageCode("01519")
	public String cnflSource1stShadDtls(Object[] inserts);

	@MessageCode("01520")
	public String cnflSourceShadDtls(Object[] inserts);

	@MessageCode("01521")
	public String cnflTargetNoShad(Object[] inserts);

	@MessageCode("01522")
	public String cnflTargetShad(Object[] inserts);

	@MessageCode("01523")
	public String cnflTargetNoShadNew(Object[] inserts);

	@MessageCode("01524")
	public String cnflTargetShadNew(Object[] inserts);

	@MessageCode("01525")
	public String cnflNoTargetRow(Object[] inserts);

	@MessageCode("01526")
	public String cnflNoTargetRowNew(Object[] inserts);

	@MessageCode("01527")
	public String cnflSourceOldValue(Object[] inserts);

	@MessageCode("01528")
	public String cnflSourceNewValue(Object[] inserts);

	@MessageCode("01529")
	public String cnflTargetOldValue(Object[] inserts);

	@MessageCode("01530")
	public String cnflTargetNewValue(Object[] inserts);

	@MessageCode("01531")
	public String cnflTargetRowExists(Object[] inserts);

	@MessageCode("01532")
	public String cnflTargetRowExistsNew(Object[] inserts);

	/**
	 * insert, update and delete each take values, but truncate at 01585 takes none. Callers need
	 * to match each one's parameter list.
	 */
	@MessageCode("01533")
	public String insert(Object[] inserts);

	@MessageCode("01534")
	public String update(Object[] inserts);

	@MessageCode("01535")
	public String delete(Object[] inserts);

	@MessageCode("01536")
	public String nullFunction();

	@MessageCode("01537")
	public String applierBindingValues(Object[] inserts);

	@MessageCode("01538")
	public String batchingNotSupported();

	@MessageCode("01539")
	public String usingOdbcJniDriver();

	@MessageCode("01540")
	public String syncCopyApplyCplt(Object[] inserts);

	@MessageCode("01541")
	public String syncChange1stTranAfterCopy(Object[] inserts);

	@MessageCode("01542")
	public String tempApplierUrl();

	@MessageCode("01543")
	public String closeTempApplierConn();

	@MessageCode("01544")
	public String commitSuccessTrans(Object[] inserts);

	@MessageCode("01545")
	public String applierReSyncReInitChg(Object[] inserts);

	@MessageCode("01546")
	public String syncCopyApplyInCplt(Object[] inserts);

	@MessageCode("01547")
	public String applySyncContinue(Object[] inserts);

	@MessageCode("01548")
	public String changeApplyModeSyncInfo(Object[] inserts);

	@MessageCode("01549")
	public String newMeterHwmTimeStamp(Object[] inserts);

	@MessageCode("01550")
	public String setNewTranAppliedHwm(Object[] inserts);

	@MessageCode("01551")
	public String chgTransAlreadyApplied(Object[] inserts);

	@MessageCode("01552")
	public String fbHwmMessageSent(Object[] inserts);

	@MessageCode("01553")
	public String copyFbMessageSent(Object[] inserts);

	@MessageCode("01554")
	public String logClobUpdate(Object[] inserts);

	@MessageCode("01555")
	public String logBlobUpdate(Object[] inserts);

	@MessageCode("01556")
	public String hwmRowContents(Object[] inserts);

	@MessageCode("01557")
	public String disableChannelMaxAttempt(Object[] inserts);

	@MessageCode("01559")
	public String useSqlAccessMethod(Object[] inserts);

	@MessageCode("01560")
	public String useLoadAccessMethod(Object[] inserts);

	@MessageCode("01561")
	public String useDataStageAccessMethod(Object[] inserts);

	@MessageCode("01562")
	public String truncatedTable(Object[] inserts);

	@MessageCode("01563")
	public String tableCompleted(Object[] inserts);

	@MessageCode("01564")
	public String updateOldValues();

	@MessageCode("01565")
	public String updateNewValues();

	@MessageCode("01566")
	public String copyTableNotParticipate(Object[] inserts);

	@MessageCode("01567")
	public String useFileSystemAccessMethod(Object[] inserts);

	@MessageCode("01568")
	public String fileHwmNoHwmFiles(Object[] inserts);

	@MessageCode("01569")
	public String detectTargetShadRowTsGreater(Object[] inserts);

	@MessageCode("01570")
	public String applyContinuing();

	@MessageCode("01571")
	public String cnflTimeOfReport(Object[] inserts);

	@MessageCode("01572")
	public String collidedSqlStatement(Object[] inserts);

	@MessageCode("01573")
	public String resolveConvertInsToUpdUsingNewKey(Object[] inserts);

	@MessageCode("01574")
	public String winnerSourceResolutionFinal(Object[] inserts);

	@MessageCode("01575")
	public String sqlStatementBinds(Object[] inserts);

	@MessageCode("01576")
	public String fileHwmViFormat(Object[] inserts);

	@MessageCode("01577")
	public String disableBatching();

	@MessageCode("01578")
	public String enableBatching();

	@MessageCode("01579")
	public String failedBatchStatement(Object[] inserts);

	@MessageCode("01581")
	public String multipleCollisions();

	@MessageCode("01582")
	public String deletedErrorTran(Object[] inserts);

	@MessageCode("01583")
	public String maxCachedStatements(Object[] inserts);

	@MessageCode("01584")
	public String closeCachedStatement(Object[] inserts);

	@MessageCode("01585")
	public String truncate();

	/**
	 * This is a second form of setNewTranAppliedHwm (01550) with its own code, so changing the
	 * text of one does not change the other.
	 */
	@MessageCode("01586")
	public String setNewTranAppliedHwm2(Object[] inserts);

	@MessageCode("01587")
	public String transAlreadyAppliedInBundle(Object[] inserts);

	@MessageCode("01588")
	public String bundleRollBackSuccess();

	@MessageCode("01589")
	public String commitFailTrans(Object[] inserts);

	@MessageCode("01590")
	public String useStreamingAccessMethod(Object[] inserts);

	@MessageCode("01591")
	public String strmNoSyncFiles(Object[] inserts);

	@MessageCode("01592")
	public String strmBundleReApply(Object[] inserts);

	@MessageCode("01593")
	public String protectEnclosureChar(Object[] inserts);

	@MessageCode("01594")
	public String useCloudDwAccessMethod(Object[] inserts);

	@MessageCode("01595")
	public String multiIndexDeleteOldKey(Object[] inserts);

	@MessageCode("01596")
	public String moreThanTwoIndexes(Object[] inserts);

	@MessageCode("01597")
	public String multipleRowsDeleted(Object[] inserts);

	// load jobs
	@MessageCode("01600")
	public String ldSubmitSegmentFileSize(Object[] inserts);

	/**
	 * Load job codes start at 01600, right after the applier range. ldLoadJobsDone takes no
	 * values, and 01605 is next in sequence.
	 */
	@MessageCode("01601")
	public String ldSubmitSegmentRowCount(Object[] inserts);

	@MessageCode("01602")
	public String ldSubmitLoadJob(Object[] inserts);

	@MessageCode("01603")
	public String ldEndOfRows(Object[] inserts);

	@MessageCode("01604")
	public String ldLoadJobsDone();
}
