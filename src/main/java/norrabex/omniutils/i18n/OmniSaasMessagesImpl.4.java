package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Every method here maps one interface call to one fixed message key and passes it to getMessage.
 * That method comes from LocaleAware, not from this class. The class has no fields, so the
 * returned text and locale depend entirely on that lookup. Keys are five-character strings, not
 * numbers. The leading zero in "05643" is part of the key, and turning it into an int would give
 * 5643, a different lookup string.
 */
public final class OmniSaasMessagesImpl implements OmniSaasMessages, LocaleAware {

	/**
	 * The ret* methods use keys 05643 to 05682 in declaration order, one step per method. A new
	 * method that keeps this sequence would take 05683. Methods that take an Object[] pass p
	 * through unchanged. This class neither checks nor copies it, so a null or short array is left
	 * to getMessage.
	 */
	@Override
	public String retIntSendCopyRows(Object[] p) {
		return getMessage("05643", p);
	}

	@Override
	public String retExecQueryError(Object[] p) {
		return getMessage("05644", p);
	}

	@Override
	public String retIntSendEof(Object[] p) {
		return getMessage("05645", p);
	}

	/**
	 * This key differs from the one used by smcUnsupportedDbms (08311), so the two texts can be
	 * changed independently.
	 */
	@Override
	public String retUnsupportedDbms(Object[] p) {
		return getMessage("05646", p);
	}

	/**
	 * Parameterless methods call the one-argument getMessage. Each method here is an override, so
	 * giving one of them an Object[] also means changing the OmniSaasMessages signature.
	 */
	@Override
	public String retNoPrepInPipe() {
		return getMessage("05647");
	}

	@Override
	public String retNoSrcDbms() {
		return getMessage("05648");
	}

	@Override
	public String retIntSendCommit(Object[] p) {
		return getMessage("05649", p);
	}

	@Override
	public String retIncorrectMirrorCount(Object[] p) {
		return getMessage("05650", p);
	}

	@Override
	public String retLostConnectionDbms(Object[] p) {
		return getMessage("05651", p);
	}

	@Override
	public String retIsoNotSupported(Object[] p) {
		return getMessage("05652", p);
	}

	@Override
	public String retLogReaderNotInit() {
		return getMessage("05653");
	}

	@Override
	public String retCantFetchRow() {
		return getMessage("05654");
	}

	@Override
	public String retUnsupportedJavaType(Object[] p) {
		return getMessage("05655", p);
	}

	@Override
	public String retTableSkipped(Object[] p) {
		return getMessage("05656", p);
	}

	@Override
	public String retSrcTableAbsent(Object[] p) {
		return getMessage("05657", p);
	}

	@Override
	public String retInvalidLogRow(Object[] p) {
		return getMessage("05658", p);
	}

	@Override
	public String retInvalidSrcTableInQueue(Object[] p) {
		return getMessage("05659", p);
	}

	@Override
	public String retInvalidTableIdInQueue(Object[] p) {
		return getMessage("05660", p);
	}

	@Override
	public String retErrorSyncCopyCplt(Object[] p) {
		return getMessage("05661", p);
	}

	@Override
	public String retErrorInitialSyncMeter(Object[] p) {
		return getMessage("05662", p);
	}

	@Override
	public String retSyncNoUnprotTables(Object[] p) {
		return getMessage("05663", p);
	}

	/**
	 * retBrokenChan (05664) and retBrokenChan2 (05669) use separate keys. So do the broken-channel
	 * messages of the ad, component and applier groups. Editing one of these texts leaves the
	 * others unchanged.
	 */
	@Override
	public String retBrokenChan(Object[] p) {
		return getMessage("05664", p);
	}

	@Override
	public String retCopyFailure(Object[] p) {
		return getMessage("05665", p);
	}

	@Override
	public String retCopyResultsUnknown(Object[] p) {
		return getMessage("05666", p);
	}

	@Override
	public String retSyncEndingFailed(Object[] p) {
		return getMessage("05667", p);
	}

	@Override
	public String retCopyMessageFailure(Object[] p) {
		return getMessage("05668", p);
	}

	@Override
	public String retBrokenChan2(Object[] p) {
		return getMessage("05669", p);
	}

	@Override
	public String retErrorSyncContinue() {
		return getMessage("05670");
	}

	@Override
	public String retEncodingException(Object[] p) {
		return getMessage("05671", p);
	}

	@Override
	public String retNoChgProcessor() {
		return getMessage("05672");
	}

	@Override
	public String retIgnoreSyncContinue(Object[] p) {
		return getMessage("05673", p);
	}

	@Override
	public String retInitTransFailed() {
		return getMessage("05674");
	}

	@Override
	public String retMaxFatalError(Object[] p) {
		return getMessage("05675", p);
	}

	@Override
	public String retMissingContinuedRow(Object[] p) {
		return getMessage("05676", p);
	}

	@Override
	public String retUnknownRowConstError(Object[] p) {
		return getMessage("05677", p);
	}

	@Override
	public String retErrorInitialCopyMeter(Object[] p) {
		return getMessage("05678", p);
	}

	@Override
	public String retErrorRequestCopyCplt(Object[] p) {
		return getMessage("05679", p);
	}

	@Override
	public String retInvalidDataRow(Object[] p) {
		return getMessage("05680", p);
	}

	@Override
	public String retDataRowFetchFail() {
		return getMessage("05681");
	}

	@Override
	public String retDataReaderNotInit() {
		return getMessage("05682");
	}

	/**
	 * The sender, listener, target-connect and kernel-contact messages share the 060xx block, from
	 * 06000 to 06013.
	 */
	@Override
	public String senderReconnectAttempts(Object[] p) {
		return getMessage("06000", p);
	}

	@Override
	public String senderWriteFailed(Object[] p) {
		return getMessage("06001", p);
	}

	@Override
	public String senderBadHostname(Object[] p) {
		return getMessage("06002", p);
	}

	@Override
	public String listenerSocketIoError(Object[] p) {
		return getMessage("06003", p);
	}

	@Override
	public String listenerResponseError(Object[] p) {
		return getMessage("06004", p);
	}

	@Override
	public String unknownTargetResponse(Object[] p) {
		return getMessage("06005", p);
	}

	@Override
	public String targetCoreConnectFailed(Object[] p) {
		return getMessage("06006", p);
	}

	@Override
	public String dataOutputStreamFailure() {
		return getMessage("06007");
	}

	@Override
	public String objectOutputStreamFailure(Object[] p) {
		return getMessage("06008", p);
	}

	@Override
	public String kernelContactFailed(Object[] p) {
		return getMessage("06010", p);
	}

	@Override
	public String targetConnectFailure(Object[] p) {
		return getMessage("06011", p);
	}

	@Override
	public String listenerContactFailed(Object[] p) {
		return getMessage("06012", p);
	}

	@Override
	public String senderStoppingConnectError(Object[] p) {
		return getMessage("06013", p);
	}

	/**
	 * Receiver messages use their own 062xx block, starting at 06201. They stay apart from the
	 * 060xx sender block even though both deal with the channel.
	 */
	@Override
	public String receiverObjInputError(Object[] p) {
		return getMessage("06201", p);
	}

	@Override
	public String receiverErrorIo(Object[] p) {
		return getMessage("06203", p);
	}

	@Override
	public String receiverErrorClass(Object[] p) {
		return getMessage("06204", p);
	}

	@Override
	public String receiverErrorLogged(Object[] p) {
		return getMessage("06205", p);
	}

	@Override
	public String receiverBadPipe() {
		return getMessage("06211");
	}

	@Override
	public String receiverStreamOpenError() {
		return getMessage("06212");
	}

	@Override
	public String receiverWritePacketError() {
		return getMessage("06213");
	}

	@Override
	public String receiverUnidentifiedHost(Object[] p) {
		return getMessage("06214", p);
	}

	/**
	 * The ad keys start at 07400, the rr keys at 07500 and the csl keys at 07550. Each group sits
	 * at the start of its own block.
	 */
	@Override
	public String adBadRouteInfo() {
		return getMessage("07400");
	}

	@Override
	public String adChannelBroken(Object[] p) {
		return getMessage("07401", p);
	}

	@Override
	public String adPipeDestroyed(Object[] p) {
		return getMessage("07402", p);
	}

	@Override
	public String rrNoOutPipe(Object[] p) {
		return getMessage("07500", p);
	}

	@Override
	public String rrNoImplUnpreparedRow() {
		return getMessage("07501");
	}

	@Override
	public String cslLoadFailure(Object[] p) {
		return getMessage("07550", p);
	}

	@Override
	public String cslUnidentifiedRequest(Object[] p) {
		return getMessage("07551", p);
	}

	/**
	 * Component-wide messages use 07901 to 07909, separate from the 074xx and 075xx routing
	 * messages above.
	 */
	@Override
	public String unexpectedInternalError() {
		return getMessage("07901");
	}

	@Override
	public String componentOutOfMemory() {
		return getMessage("07902");
	}

	@Override
	public String componentCancelNotAllowed(Object[] p) {
		return getMessage("07903", p);
	}

	@Override
	public String componentCancelStatementFail(Object[] p) {
		return getMessage("07904", p);
	}

	@Override
	public String componentBrokenChannel(Object[] p) {
		return getMessage("07905", p);
	}

	@Override
	public String componentOutputPipeDestroyed(Object[] p) {
		return getMessage("07906", p);
	}

	@Override
	public String componentNoNextHostInPath(Object[] p) {
		return getMessage("07907", p);
	}

	@Override
	public String componentRetryFailed() {
		return getMessage("07908");
	}

	@Override
	public String illegalUnspecifiedRowType() {
		return getMessage("07909");
	}

	/**
	 * The smc methods use 08300 to 08333 consecutively, in declaration order.
	 */
	@Override
	public String smcConnectError(Object[] p) {
		return getMessage("08300", p);
	}

	@Override
	public String smcDisconnectError(Object[] p) {
		return getMessage("08301", p);
	}

	@Override
	public String smcNorepUserId(Object[] p) {
		return getMessage("08302", p);
	}

	@Override
	public String smcNoSourceTables(Object[] p) {
		return getMessage("08303", p);
	}

	@Override
	public String smcDeleteSqlError(Object[] p) {
		return getMessage("08304", p);
	}

	@Override
	public String smcInsertRpLocalError(Object[] p) {
		return getMessage("08305", p);
	}

	@Override
	public String smcInsertRpDbError(Object[] p) {
		return getMessage("08306", p);
	}

	@Override
	public String smcInsertRpRelError(Object[] p) {
		return getMessage("08307", p);
	}

	@Override
	public String smcQueryError(Object[] p) {
		return getMessage("08308", p);
	}

	@Override
	public String smcRpRelResultsError(Object[] p) {
		return getMessage("08309", p);
	}

	@Override
	public String smcInsertRpAttError(Object[] p) {
		return getMessage("08310", p);
	}

	@Override
	public String smcUnsupportedDbms(Object[] p) {
		return getMessage("08311", p);
	}

	@Override
	public String smcGenericGdbcError(Object[] p) {
		return getMessage("08312", p);
	}

	@Override
	public String smcParseTimestampWarn(Object[] p) {
		return getMessage("08313", p);
	}

	@Override
	public String smcDropTableError(Object[] p) {
		return getMessage("08314", p);
	}

	@Override
	public String smcOS390MissingDbTsp() {
		return getMessage("08315");
	}

	@Override
	public String smcInvalidConstraintType(Object[] p) {
		return getMessage("08316", p);
	}

	@Override
	public String smcRemoveObsoleteRestart(Object[] p) {
		return getMessage("08317", p);
	}

	@Override
	public String smcIntermedCommitError() {
		return getMessage("08318");
	}

	@Override
	public String smcCommitError() {
		return getMessage("08319");
	}

	@Override
	public String smcCreateTableError(Object[] p) {
		return getMessage("08320", p);
	}

	@Override
	public String smcCreateIndexError(Object[] p) {
		return getMessage("08321", p);
	}

	@Override
	public String smcUpdateRpProcessError(Object[] p) {
		return getMessage("08322", p);
	}

	@Override
	public String smcShadDistKeyColsError(Object[] p) {
		return getMessage("08323", p);
	}

	@Override
	public String smcGrantPrivError(Object[] p) {
		return getMessage("08324", p);
	}

	@Override
	public String smcMirrorTableColsError(Object[] p) {
		return getMessage("08325", p);
	}

	@Override
	public String smcOracleSeqNextValError() {
		return getMessage("08326");
	}

	@Override
	public String smcOracleSeqRetrieveError() {
		return getMessage("08327");
	}

	@Override
	public String smcVersionIncompatible(Object[] p) {
		return getMessage("08328", p);
	}

	@Override
	public String smcExeStatement(Object[] p) {
		return getMessage("08329", p);
	}

	@Override
	public String smcDropTableSpecificError(Object[] p) {
		return getMessage("08330", p);
	}

	@Override
	public String smcCreateTableSpecificError(Object[] p) {
		return getMessage("08331", p);
	}

	@Override
	public String smcInsertRpMessageError() {
		return getMessage("08332");
	}

	@Override
	public String smcFailed(Object[] p) {
		return getMessage("08333", p);
	}

	/**
	 * sm, pm and cp share the 088xx block. smTooManyRows uses 08800, the pm methods use 08801 to
	 * 08804, and the cp methods use 08805 to 08807.
	 */
	@Override
	public String smTooManyRows(Object[] p) {
		return getMessage("08800", p);
	}

	@Override
	public String pmInvalid(Object[] p) {
		return getMessage("08801", p);
	}

	@Override
	public String pmInvalidSessionId(Object[] p) {
		return getMessage("08802", p);
	}

	@Override
	public String pmUnableDestroyNonExist(Object[] p) {
		return getMessage("08803", p);
	}

	@Override
	public String pmAlreadyExists(Object[] p) {
		return getMessage("08804", p);
	}

	@Override
	public String cpInvalidTransCommitThresh(Object[] p) {
		return getMessage("08805", p);
	}

	@Override
	public String cpInvalidUserCleanupWait(Object[] p) {
		return getMessage("08806", p);
	}

	@Override
	public String cpInvalidParameter(Object[] p) {
		return getMessage("08807", p);
	}

	/**
	 * delQueueInvalidPm uses the 092xx block and the svrReqMon methods use the 093xx block, each
	 * starting at 00 within its block.
	 */
	@Override
	public String delQueueInvalidPm(Object[] p) {
		return getMessage("09200", p);
	}

	@Override
	public String svrReqMonServerNotAvailableWithinRetryError(Object[] p) {
		return getMessage("09300", p);
	}

	@Override
	public String svrReqMonKernelShutdownError(Object[] p) {
		return getMessage("09301", p);
	}

	/**
	 * The 160xx keys run from 16000 to 16026 in declaration order. smTooManyRows (08800),
	 * tooManyShadRows (16008) and shadTooManyRows (16015) are three distinct keys, so their texts
	 * are maintained separately.
	 */
	@Override
	public String invalidTableKeyType(Object[] p) {
		return getMessage("16000", p);
	}

	@Override
	public String invalidInputKeyColumn() {
		return getMessage("16001");
	}

	@Override
	public String unsupportedTypeKeyColumn(Object[] p) {
		return getMessage("16002", p);
	}

	@Override
	public String bindIllegalTimestampValue(Object[] p) {
		return getMessage("16003", p);
	}

	@Override
	public String invalidBindColumnType(Object[] p) {
		return getMessage("16004", p);
	}

	@Override
	public String truncatingCharValue(Object[] p) {
		return getMessage("16005", p);
	}

	@Override
	public String binaryValueTooLong(Object[] p) {
		return getMessage("16006", p);
	}

	@Override
	public String tooFewSqlShadStatements(Object[] p) {
		return getMessage("16007", p);
	}

	@Override
	public String tooManyShadRows(Object[] p) {
		return getMessage("16008", p);
	}

	@Override
	public String binaryStreamInUnprepStatements(Object[] p) {
		return getMessage("16009", p);
	}

	@Override
	public String charStreamInUnprepStatements(Object[] p) {
		return getMessage("16010", p);
	}

	@Override
	public String invalidSuperTypeFormatting(Object[] p) {
		return getMessage("16011", p);
	}

	@Override
	public String gdbcErrorFormattingValue(Object[] p) {
		return getMessage("16012", p);
	}

	@Override
	public String charValueTooLong(Object[] p) {
		return getMessage("16013", p);
	}

	@Override
	public String shadTooFewRows(Object[] p) {
		return getMessage("16014", p);
	}

	@Override
	public String shadTooManyRows(Object[] p) {
		return getMessage("16015", p);
	}

	@Override
	public String unsupportedDataType() {
		return getMessage("16016");
	}

	@Override
	public String errorTruncatingValue(Object[] p) {
		return getMessage("16017", p);
	}

	@Override
	public String sqlBindStreamUnsupported(Object[] p) {
		return getMessage("16018", p);
	}

	@Override
	public String errorTruncatingBinaryValue(Object[] p) {
		return getMessage("16019", p);
	}

	@Override
	public String closingLockedRowWarn(Object[] p) {
		return getMessage("16020", p);
	}

	@Override
	public String closingStatementLockedRowWarn(Object[] p) {
		return getMessage("16021", p);
	}

	@Override
	public String waitingShadRowLock(Object[] p) {
		return getMessage("16022", p);
	}

	@Override
	public String errorFetchingLob(Object[] p) {
		return getMessage("16023", p);
	}

	@Override
	public String timeoutMemoryLock(Object[] p) {
		return getMessage("16024", p);
	}

	@Override
	public String tooFewCachedStatements(Object[] p) {
		return getMessage("16025", p);
	}

	@Override
	public String truncatingLobValue(Object[] p) {
		return getMessage("16026", p);
	}

	/**
	 * The applier group comes after the 160xx block in the file but uses lower keys, starting at
	 * 01400. File order does not follow key order, so locate a key by searching for it rather than
	 * by its position.
	 */
	@Override
	public String applierExecutingStatement(Object[] p) {
		return getMessage("01400", p);
	}

	@Override
	public String applierBatchingStatement(Object[] p) {
		return getMessage("01401", p);
	}

	@Override
	public String applierExecutingBatch(Object[] p) {
		return getMessage("01402", p);
	}

	@Override
	public String applierBatchException0() {
		return getMessage("01403");
	}

	@Override
	public String applierStatementUpdateCount(Object[] p) {
		return getMessage("01404", p);
	}

	@Override
	public String applierBoundValues(Object[] p) {
		return getMessage("01405", p);
	}

	@Override
	public String applierURL(Object[] p) {
		return getMessage("01406", p);
	}

	@Override
	public String applierConnecting(Object[] p) {
		return getMessage("01407", p);
	}

	@Override
	public String applierConnectedSuccess(Object[] p) {
		return getMessage("01408", p);
	}

	@Override
	public String applierThreadStarting(Object[] p) {
		return getMessage("01409", p);
	}

	@Override
	public String applierChannelsEnabled(Object[] p) {
		return getMessage("01410", p);
	}

	@Override
	public String applierThreadExiting() {
		return getMessage("01411");
	}

	@Override
	public String applierEndedWithError(Object[] p) {
		return getMessage("01412", p);
	}

	@Override
	public String applierReSyncWait(Object[] p) {
		return getMessage("01413", p);
	}

	@Override
	public String applierHonoringShutdown() {
		return getMessage("01414");
	}

	@Override
	public String applierReSyncReInitCopy(Object[] p) {
		return getMessage("01415", p);
	}

	@Override
	public String applierBrokenChannel(Object[] p) {
		return getMessage("01416", p);
	}

	@Override
	public String applierEor(Object[] p) {
		return getMessage("01417", p);
	}

	@Override
	public String applierChangeTimingLabel(Object[] p) {
		return getMessage("01418", p);
	}

	@Override
	public String applierStartTable(Object[] p) {
		return getMessage("01423", p);
	}

	@Override
	public String applierErrorChannelDisabled() {
		return getMessage("01424");
	}

	@Override
	public String applierAlertAndRequest(Object[] p) {
		return getMessage("01425", p);
	}

	@Override
	public String reApplyingRowsToTable(Object[] p) {
		return getMessage("01426", p);
	}

	@Override
	public String commitSuccess(Object[] p) {
		return getMessage("01426", p);
	}

	@Override
	public String rollbackSuccess() {
		return getMessage("01428");
	}

	@Override
	public String deletedRowsTable(Object[] p) {
		return getMessage("01429", p);
	}

	@Override
	public String copyAppendOnlySkipping(Object[] p) {
		return getMessage("01431", p);
	}

	@Override
	public String reApplyingRowsToTrans(Object[] p) {
		return getMessage("01431", p);
	}

	@Override
	public String copyErrorModeSkipRow(Object[] p) {
		return getMessage("01433", p);
	}

	@Override
	public String copyErrorModeNextTable(Object[] p) {
		return getMessage("01434", p);
	}

	@Override
	public String copyErrorModeShutDown(Object[] p) {
		return getMessage("01435", p);
	}

	@Override
	public String changeErrorModeSkipRow(Object[] p) {
		return getMessage("01436", p);
	}

	@Override
	public String changeErrorModeNextTrans(Object[] p) {
		return getMessage("01437", p);
	}

	@Override
	public String changeErrorModeShutDown(Object[] p) {
		return getMessage("01438", p);
	}

	@Override
	public String copyApplyModeDeleteTarget() {
		return getMessage("01449");
	}

	@Override
	public String copyApplyModeAppend() {
		return getMessage("01440");
	}

	@Override
	public String copyApplyModeSourceRefresh() {
		return getMessage("01441");
	}

	@Override
	public String copyApplyModeTargetMerge() {
		return getMessage("01442");
	}

	@Override
	public String targetCorrectAM() {
		return getMessage("01443");
	}

	@Override
	public String sourceCorrectAM() {
		return getMessage("01444");
	}

	@Override
	public String noneAM() {
		return getMessage("01445");
	}

	@Override
	public String changeApplyModeInfo(Object[] p) {
		return getMessage("01446", p);
	}

	@Override
	public String deleteOldKeyScChangeApplyMode(Object[] p) {
		return getMessage("01447", p);
	}

	@Override
	public String copyCommitEvery(Object[] p) {
		return getMessage("01448", p);
	}

	@Override
	public String stoppingDueToError() {
		return getMessage("01449");
	}

	@Override
	public String applierStopping() {
		return getMessage("01450");
	}

	@Override
	public String copyTableRowsApplied(Object[] p) {
		return getMessage("01451", p);
	}

	@Override
	public String copySourceCorrectApplied(Object[] p) {
		return getMessage("01452", p);
	}

	@Override
	public String copyTargetMergeApplied(Object[] p) {
		return getMessage("01453", p);
	}

	@Override
	public String insertTcChangeApplyMode(Object[] p) {
		return getMessage("01454", p);
	}

	@Override
	public String insertScChangeApplyMode(Object[] p) {
		return getMessage("01455", p);
	}

	@Override
	public String updateDupKeyTcChangeApplyMode(Object[] p) {
		return getMessage("01456", p);
	}

	@Override
	public String updateDupKeyScChangeApplyMode(Object[] p) {
		return getMessage("01457", p);
	}

	@Override
	public String deleteTcChangeApplyMode(Object[] p) {
		return getMessage("01458", p);
	}

	@Override
	public String deleteScChangeApplyMode(Object[] p) {
		return getMessage("01459", p);
	}

	@Override
	public String updateTcChangeApplyMode(Object[] p) {
		return getMessage("01460", p);
	}

	@Override
	public String updateScChangeApplyMode(Object[] p) {
		return getMessage("01461", p);
	}

	@Override
	public String displayTargetShadowRow() {
		return getMessage("01462");
	}

	@Override
	public String displayNoTargetShadowRow() {
		return getMessage("01463");
	}

	@Override
	public String lockedShadRowInMemory(Object[] p) {
		return getMessage("01464", p);
	}

	@Override
	public String unlockedShadRowInMemory(Object[] p) {
		return getMessage("01465", p);
	}

	@Override
	public String detectUnExpectedTargetShadRow(Object[] p) {
		return getMessage("01466", p);
	}

	@Override
	public String detectExpectedTargetShadRow(Object[] p) {
		return getMessage("01467", p);
	}

	@Override
	public String detectInsertKeyExists(Object[] p) {
		return getMessage("01468", p);
	}

	@Override
	public String detectKeyNotExists(Object[] p) {
		return getMessage("01469", p);
	}

	@Override
	public String detectTargetShadRowDiffers(Object[] p) {
		return getMessage("01470", p);
	}

	@Override
	public String detectNewKeyExists(Object[] p) {
		return getMessage("01471", p);
	}

	@Override
	public String winnerNoTargetShadRow(Object[] p) {
		return getMessage("01472", p);
	}

}
