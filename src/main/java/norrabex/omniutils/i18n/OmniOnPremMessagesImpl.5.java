package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/*
 * Message accessor methods that build localized text for error and status codes.
 * Each method forwards its code to the shared message lookup.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware {

    /**
     * The class declares no fields and extends only Object, so getMessage must come from a default
     * method in one of its two interfaces. Every accessor below does nothing but forward a fixed
     * key, and keeps no state of its own.
     */
    @Override
    public String retIntSendCopyRows(Object[] args) {
        // Keys are strings because the leading zero is part of the key. As an int, "05643" would
        // become 5643 and stop matching. Each key ties one method to one lookup entry, so changing
        // a key changes the text the caller gets while the method name stays the same.
        return this.getMessage("05643", args);
    }

    @Override
    public String retExecQueryError(Object[] args) {
        // The args array is passed on as the same reference, with no copy and no check. A null
        // array, an empty array or one with too few values reaches getMessage exactly as the
        // caller built it.
        return this.getMessage("05644", args);
    }

    @Override
    public String retIntSendEof(Object[] args) {
        return this.getMessage("05645", args);
    }

    @Override
    public String retUnsupportedDbms(Object[] args) {
        return this.getMessage("05646", args);
    }

    @Override
    public String retNoPrepInPipe() {
        return this.getMessage("05647");
    }

    @Override
    public String retNoSrcDbms() {
        return this.getMessage("05648");
    }

    @Override
    public String retIntSendCommit(Object[] args) {
        return this.getMessage("05649", args);
    }

    @Override
    public String retIncorrectMirrorCount(Object[] args) {
        return this.getMessage("05650", args);
    }

    @Override
    public String retLostConnectionDbms(Object[] args) {
        return this.getMessage("05651", args);
    }

    @Override
    public String retIsoNotSupported(Object[] args) {
        return this.getMessage("05652", args);
    }

    @Override
    public String retLogReaderNotInit() {
        return this.getMessage("05653");
    }

    @Override
    public String retCantFetchRow() {
        return this.getMessage("05654");
    }

    @Override
    public String retUnsupportedJavaType(Object[] args) {
        return this.getMessage("05655", args);
    }

    @Override
    public String retTableSkipped(Object[] args) {
        return this.getMessage("05656", args);
    }

    @Override
    public String retSrcTableAbsent(Object[] args) {
        return this.getMessage("05657", args);
    }

    @Override
    public String retInvalidLogRow(Object[] args) {
        return this.getMessage("05658", args);
    }

    @Override
    public String retInvalidSrcTableInQueue(Object[] args) {
        return this.getMessage("05659", args);
    }

    @Override
    public String retInvalidTableIdInQueue(Object[] args) {
        return this.getMessage("05660", args);
    }

    @Override
    public String retErrorSyncCopyCplt(Object[] args) {
        return this.getMessage("05661", args);
    }

    @Override
    public String retErrorInitialSyncMeter(Object[] args) {
        return this.getMessage("05662", args);
    }

    @Override
    public String retSyncNoUnprotTables(Object[] args) {
        return this.getMessage("05663", args);
    }

    @Override
    public String retBrokenChan(Object[] args) {
        return this.getMessage("05664", args);
    }

    @Override
    public String retCopyFailure(Object[] args) {
        return this.getMessage("05665", args);
    }

    @Override
    public String retCopyResultsUnknown(Object[] args) {
        return this.getMessage("05666", args);
    }

    @Override
    public String retSyncEndingFailed(Object[] args) {
        return this.getMessage("05667", args);
    }

    @Override
    public String retCopyMessageFailure(Object[] args) {
        return this.getMessage("05668", args);
    }

    /**
     * retBrokenChan2 has its own key, 05669, separate from the 05664 used by retBrokenChan. The
     * two names can therefore map to different lookup entries, and merging them would change the
     * key one of the callers sees.
     */
    @Override
    public String retBrokenChan2(Object[] args) {
        return this.getMessage("05669", args);
    }

    @Override
    public String retErrorSyncContinue() {
        return this.getMessage("05670");
    }

    @Override
    public String retEncodingException(Object[] args) {
        return this.getMessage("05671", args);
    }

    @Override
    public String retNoChgProcessor() {
        return this.getMessage("05672");
    }

    @Override
    public String retIgnoreSyncContinue(Object[] args) {
        return this.getMessage("05673", args);
    }

    @Override
    public String retInitTransFailed() {
        return this.getMessage("05674");
    }

    @Override
    public String retMaxFatalError(Object[] args) {
        return this.getMessage("05675", args);
    }

    @Override
    public String retMissingContinuedRow(Object[] args) {
        return this.getMessage("05676", args);
    }

    @Override
    public String retUnknownRowConstError(Object[] args) {
        return this.getMessage("05677", args);
    }

    @Override
    public String retErrorInitialCopyMeter(Object[] args) {
        return this.getMessage("05678", args);
    }

    @Override
    public String retErrorRequestCopyCplt(Object[] args) {
        return this.getMessage("05679", args);
    }

    @Override
    public String retInvalidDataRow(Object[] args) {
        return this.getMessage("05680", args);
    }

    @Override
    public String retDataRowFetchFail() {
        return this.getMessage("05681");
    }

    @Override
    public String retDataReaderNotInit() {
        return this.getMessage("05682");
    }

    /**
     * Here the keys move from the 056xx block to the 060xx block. Each family of names keeps its
     * own range: ret at 05643 to 05682, sender and listener at 06000 to 06013, receiver in 062xx,
     * ad in 074xx, rr and csl in 075xx, component in 079xx and smc in 083xx.
     */
    @Override
    public String senderReconnectAttempts(Object[] args) {
        return this.getMessage("06000", args);
    }

    @Override
    public String senderWriteFailed(Object[] args) {
        return this.getMessage("06001", args);
    }

    @Override
    public String senderBadHostname(Object[] args) {
        return this.getMessage("06002", args);
    }

    @Override
    public String listenerSocketIoError(Object[] args) {
        return this.getMessage("06003", args);
    }

    @Override
    public String listenerResponseError(Object[] args) {
        return this.getMessage("06004", args);
    }

    @Override
    public String unknownTargetResponse(Object[] args) {
        return this.getMessage("06005", args);
    }

    @Override
    public String targetCoreConnectFailed(Object[] args) {
        return this.getMessage("06006", args);
    }

    @Override
    public String dataOutputStreamFailure() {
        return this.getMessage("06007");
    }

    @Override
    public String objectOutputStreamFailure(Object[] args) {
        return this.getMessage("06008", args);
    }

    /**
     * The keys step from 06008 to 06010, and no method in this class uses 06009. Keys here do not
     * run without gaps, so a new accessor's key should be checked against the keys already in use
     * rather than taken as one more than the previous method's.
     */
    @Override
    public String kernelContactFailed(Object[] args) {
        return this.getMessage("06010", args);
    }

    @Override
    public String targetConnectFailure(Object[] args) {
        return this.getMessage("06011", args);
    }

    @Override
    public String listenerContactFailed(Object[] args) {
        return this.getMessage("06012", args);
    }

    @Override
    public String senderStoppingConnectError(Object[] args) {
        return this.getMessage("06013", args);
    }

    /**
     * Receiver keys start at 06201 and step to 06203, then from 06205 to 06211. Within this group
     * the gaps leave 06202 and 06206 through 06210 unused by any method here.
     */
    @Override
    public String receiverObjInputError(Object[] args) {
        return this.getMessage("06201", args);
    }

    @Override
    public String receiverErrorIo(Object[] args) {
        return this.getMessage("06203", args);
    }

    @Override
    public String receiverErrorClass(Object[] args) {
        return this.getMessage("06204", args);
    }

    @Override
    public String receiverErrorLogged(Object[] args) {
        return this.getMessage("06205", args);
    }

    @Override
    public String receiverBadPipe() {
        return this.getMessage("06211");
    }

    @Override
    public String receiverStreamOpenError() {
        return this.getMessage("06212");
    }

    @Override
    public String receiverWritePacketError() {
        return this.getMessage("06213");
    }

    @Override
    public String receiverUnidentifiedHost(Object[] args) {
        return this.getMessage("06214", args);
    }

    /**
     * The ad keys start a new block at 07400. adBadRouteInfo takes no args, while the other two ad
     * accessors pass their values on.
     */
    @Override
    public String adBadRouteInfo() {
        return this.getMessage("07400");
    }

    @Override
    public String adChannelBroken(Object[] args) {
        return this.getMessage("07401", args);
    }

    @Override
    public String adPipeDestroyed(Object[] args) {
        return this.getMessage("07402", args);
    }

    @Override
    public String rrNoOutPipe(Object[] args) {
        return this.getMessage("07500", args);
    }

    @Override
    public String rrNoImplUnpreparedRow() {
        return this.getMessage("07501");
    }

    @Override
    public String cslLoadFailure(Object[] args) {
        return this.getMessage("07550", args);
    }

    @Override
    public String cslUnidentifiedRequest(Object[] args) {
        return this.getMessage("07551", args);
    }

    /**
     * The component keys run from 07901 to 07909. Only some of them take args, so the method
     * signature, not the key, shows whether a message expects values.
     */
    @Override
    public String unexpectedInternalError() {
        return this.getMessage("07901");
    }

    @Override
    public String componentOutOfMemory() {
        return this.getMessage("07902");
    }

    @Override
    public String componentCancelNotAllowed(Object[] args) {
        return this.getMessage("07903", args);
    }

    @Override
    public String componentCancelStatementFail(Object[] args) {
        return this.getMessage("07904", args);
    }

    @Override
    public String componentBrokenChannel(Object[] args) {
        return this.getMessage("07905", args);
    }

    @Override
    public String componentOutputPipeDestroyed(Object[] args) {
        return this.getMessage("07906", args);
    }

    @Override
    public String componentNoNextHostInPath(Object[] args) {
        return this.getMessage("07907", args);
    }

    @Override
    public String componentRetryFailed() {
        return this.getMessage("07908");
    }

    @Override
    public String illegalUnspecifiedRowType() {
        return this.getMessage("07909");
    }

    /**
     * The smc keys run from 08300 to 08333 without gaps. Each one maps to exactly one method in
     * this class.
     */
    @Override
    public String smcConnectError(Object[] args) {
        return this.getMessage("08300", args);
    }

    @Override
    public String smcDisconnectError(Object[] args) {
        return this.getMessage("08301", args);
    }

    @Override
    public String smcNorepUserId(Object[] args) {
        return this.getMessage("08302", args);
    }

    @Override
    public String smcNoSourceTables(Object[] args) {
        return this.getMessage("08303", args);
    }

    @Override
    public String smcDeleteSqlError(Object[] args) {
        return this.getMessage("08304", args);
    }

    @Override
    public String smcInsertRpLocalError(Object[] args) {
        return this.getMessage("08305", args);
    }

    @Override
    public String smcInsertRpDbError(Object[] args) {
        return this.getMessage("08306", args);
    }

    @Override
    public String smcInsertRpRelError(Object[] args) {
        return this.getMessage("08307", args);
    }

    @Override
    public String smcQueryError(Object[] args) {
        return this.getMessage("08308", args);
    }

    @Override
    public String smcRpRelResultsError(Object[] args) {
        return this.getMessage("08309", args);
    }

    @Override
    public String smcInsertRpAttError(Object[] args) {
        return this.getMessage("08310", args);
    }

    @Override
    public String smcUnsupportedDbms(Object[] args) {
        return this.getMessage("08311", args);
    }

    @Override
    public String smcGenericGdbcError(Object[] args) {
        return this.getMessage("08312", args);
    }

    @Override
    public String smcParseTimestampWarn(Object[] args) {
        return this.getMessage("08313", args);
    }

    @Override
    public String smcDropTableError(Object[] args) {
        return this.getMessage("08314", args);
    }

    @Override
    public String smcOS390MissingDbTsp() {
        return this.getMessage("08315");
    }

    @Override
    public String smcInvalidConstraintType(Object[] args) {
        return this.getMessage("08316", args);
    }

    @Override
    public String smcRemoveObsoleteRestart(Object[] args) {
        return this.getMessage("08317", args);
    }

    @Override
    public String smcIntermedCommitError() {
        return this.getMessage("08318");
    }

    @Override
    public String smcCommitError() {
        return this.getMessage("08319");
    }

    @Override
    public String smcCreateTableError(Object[] args) {
        return this.getMessage("08320", args);
    }

    @Override
    public String smcCreateIndexError(Object[] args) {
        return this.getMessage("08321", args);
    }

    @Override
    public String smcUpdateRpProcessError(Object[] args) {
        return this.getMessage("08322", args);
    }

    @Override
    public String smcShadDistKeyColsError(Object[] args) {
        return this.getMessage("08323", args);
    }

    @Override
    public String smcGrantPrivError(Object[] args) {
        return this.getMessage("08324", args);
    }

    @Override
    public String smcMirrorTableColsError(Object[] args) {
        return this.getMessage("08325", args);
    }

    @Override
    public String smcOracleSeqNextValError() {
        return this.getMessage("08326");
    }

    @Override
    public String smcOracleSeqRetrieveError() {
        return this.getMessage("08327");
    }

    @Override
    public String smcVersionIncompatible(Object[] args) {
        return this.getMessage("08328", args);
    }

    @Override
    public String smcExeStatement(Object[] args) {
        return this.getMessage("08329", args);
    }

    @Override
    public String smcDropTableSpecificError(Object[] args) {
        return this.getMessage("08330", args);
    }

    @Override
    public String smcCreateTableSpecificError(Object[] args) {
        return this.getMessage("08331", args);
    }

    @Override
    public String smcInsertRpMessageError() {
        return this.getMessage("08332");
    }

    @Override
    public String smcFailed(Object[] args) {
        return this.getMessage("08333", args);
    }

    /**
     * The 088xx block holds three name prefixes, sm, pm and cp, in one run from 08800 to 08807.
     * The prefix therefore does not mark a separate key range the way it does elsewhere in this
     * class.
     */
    @Override
    public String smTooManyRows(Object[] args) {
        return this.getMessage("08800", args);
    }

    @Override
    public String pmInvalid(Object[] args) {
        return this.getMessage("08801", args);
    }

    @Override
    public String pmInvalidSessionId(Object[] args) {
        return this.getMessage("08802", args);
    }

    @Override
    public String pmUnableDestroyNonExist(Object[] args) {
        return this.getMessage("08803", args);
    }

    @Override
    public String pmAlreadyExists(Object[] args) {
        return this.getMessage("08804", args);
    }

    @Override
    public String cpInvalidTransCommitThresh(Object[] args) {
        return this.getMessage("08805", args);
    }

    @Override
    public String cpInvalidUserCleanupWait(Object[] args) {
        return this.getMessage("08806", args);
    }

    @Override
    public String cpInvalidParameter(Object[] args) {
        return this.getMessage("08807", args);
    }

    /**
     * delQueue and svrReqMon each have a short block of their own, 09200 and 09300 to 09301,
     * between the 088xx run and the 16000 keys.
     */
    @Override
    public String delQueueInvalidPm(Object[] args) {
        return this.getMessage("09200", args);
    }

    @Override
    public String svrReqMonServerNotAvailableWithinRetryError(Object[] args) {
        return this.getMessage("09300", args);
    }

    @Override
    public String svrReqMonKernelShutdownError(Object[] args) {
        return this.getMessage("09301", args);
    }

    /**
     * The key and bind names form one run from 16000 to 16026 with no gaps. A new method in this
     * group would take 16027 unless that key is already held.
     */
    @Override
    public String invalidTableKeyType(Object[] args) {
        return this.getMessage("16000", args);
    }

    @Override
    public String invalidInputKeyColumn() {
        return this.getMessage("16001");
    }

    @Override
    public String unsupportedTypeKeyColumn(Object[] args) {
        return this.getMessage("16002", args);
    }

    @Override
    public String bindIllegalTimestampValue(Object[] args) {
        return this.getMessage("16003", args);
    }

    @Override
    public String invalidBindColumnType(Object[] args) {
        return this.getMessage("16004", args);
    }

    @Override
    public String truncatingCharValue(Object[] args) {
        return this.getMessage("16005", args);
    }

    @Override
    public String binaryValueTooLong(Object[] args) {
        return this.getMessage("16006", args);
    }

    @Override
    public String tooFewSqlShadStatements(Object[] args) {
        return this.getMessage("16007", args);
    }

    @Override
    public String tooManyShadRows(Object[] args) {
        return this.getMessage("16008", args);
    }

    @Override
    public String binaryStreamInUnprepStatements(Object[] args) {
        return this.getMessage("16009", args);
    }

    @Override
    public String charStreamInUnprepStatements(Object[] args) {
        return this.getMessage("16010", args);
    }

    @Override
    public String invalidSuperTypeFormatting(Object[] args) {
        return this.getMessage("16011", args);
    }

    @Override
    public String gdbcErrorFormattingValue(Object[] args) {
        return this.getMessage("16012", args);
    }

    @Override
    public String charValueTooLong(Object[] args) {
        return this.getMessage("16013", args);
    }

    @Override
    public String shadTooFewRows(Object[] args) {
        return this.getMessage("16014", args);
    }

    @Override
    public String shadTooManyRows(Object[] args) {
        return this.getMessage("16015", args);
    }

    @Override
    public String unsupportedDataType() {
        return this.getMessage("16016");
    }

    @Override
    public String errorTruncatingValue(Object[] args) {
        return this.getMessage("16017", args);
    }

    @Override
    public String sqlBindStreamUnsupported(Object[] args) {
        return this.getMessage("16018", args);
    }

    @Override
    public String errorTruncatingBinaryValue(Object[] args) {
        return this.getMessage("16019", args);
    }

    @Override
    public String closingLockedRowWarn(Object[] args) {
        return this.getMessage("16020", args);
    }

    @Override
    public String closingStatementLockedRowWarn(Object[] args) {
        return this.getMessage("16021", args);
    }

    @Override
    public String waitingShadRowLock(Object[] args) {
        return this.getMessage("16022", args);
    }

    @Override
    public String errorFetchingLob(Object[] args) {
        return this.getMessage("16023", args);
    }

    @Override
    public String timeoutMemoryLock(Object[] args) {
        return this.getMessage("16024", args);
    }

    @Override
    public String tooFewCachedStatements(Object[] args) {
        return this.getMessage("16025", args);
    }

    @Override
    public String truncatingLobValue(Object[] args) {
        return this.getMessage("16026", args);
    }

    /**
     * The keys drop back to 01400 here even though the methods above end at 16026. File order is
     * not key order, so finding the accessor for a given code means searching for the key string,
     * not scanning to a position.
     */
    @Override
    public String applierExecutingStatement(Object[] args) {
        return this.getMessage("01400", args);
    }

    @Override
    public String applierBatchingStatement(Object[] args) {
        return this.getMessage("01401", args);
    }

    @Override
    public String applierExecutingBatch(Object[] args) {
        return this.getMessage("01402", args);
    }

    @Override
    public String applierBatchException0() {
        return this.getMessage("01403");
    }

    @Override
    public String applierStatementUpdateCount(Object[] args) {
        return this.getMessage("01404", args);
    }

    @Override
    public String applierBoundValues(Object[] args) {
        return this.getMessage("01405", args);
    }

    @Override
    public String applierURL(Object[] args) {
        return this.getMessage("01406", args);
    }

    @Override
    public String applierConnecting(Object[] args) {
        return this.getMessage("01407", args);
    }

    @Override
    public String applierConnectedSuccess(Object[] args) {
        return this.getMessage("01408", args);
    }

    @Override
    public String applierThreadStarting(Object[] args) {
        return this.getMessage("01409", args);
    }

    @Override
    public String applierChannelsEnabled(Object[] args) {
        return this.getMessage("01410", args);
    }

    @Override
    public String applierThreadExiting() {
        return this.getMessage("01411");
    }

    @Override
    public String applierEndedWithError(Object[] args) {
        return this.getMessage("01412", args);
    }

    @Override
    public String applierReSyncWait(Object[] args) {
        return this.getMessage("01413", args);
    }

    @Override
    public String applierHonoringShutdown() {
        return this.getMessage("01414");
    }

    @Override
    public String applierReSyncReInitCopy(Object[] args) {
        return this.getMessage("01415", args);
    }

    @Override
    public String applierBrokenChannel(Object[] args) {
        return this.getMessage("01416", args);
    }

    @Override
    public String applierEor(Object[] args) {
        return this.getMessage("01417", args);
    }

    @Override
    public String applierChangeTimingLabel(Object[] args) {
        return this.getMessage("01418", args);
    }

    /**
     * The applier keys step from 01418 straight to 01423 here. Nothing in this class uses 01419
     * through 01422.
     */
    @Override
    public String applierStartTable(Object[] args) {
        return this.getMessage("01423", args);
    }

    @Override
    public String applierErrorChannelDisabled() {
        return this.getMessage("01424");
    }

    @Override
    public String applierAlertAndRequest(Object[] args) {
        return this.getMessage("01425", args);
    }

    @Override
    public String reApplyingRowsToTable(Object[] args) {
        return this.getMessage("01426", args);
    }

    @Override
    public String commitSuccess(Object[] args) {
        return this.getMessage("01427", args);
    }

    @Override
    public String rollbackSuccess() {
        return this.getMessage("01428");
    }

    @Override
    public String deletedRowsTable(Object[] args) {
        return this.getMessage("01429", args);
    }

    @Override
    public String copyAppendOnlySkipping(Object[] args) {
        return this.getMessage("01431", args);
    }

    @Override
    public String reApplyingRowsToTrans(Object[] args) {
        return this.getMessage("01431", args);
    }

    @Override
    public String copyErrorModeSkipRow(Object[] args) {
        return this.getMessage("01433", args);
    }

    @Override
    public String copyErrorModeNextTable(Object[] args) {
        return this.getMessage("01434", args);
    }

    @Override
    public String copyErrorModeShutDown(Object[] args) {
        return this.getMessage("01435", args);
    }

    @Override
    public String changeErrorModeSkipRow(Object[] args) {
        return this.getMessage("01436", args);
    }

    @Override
    public String changeErrorModeNextTrans(Object[] args) {
        return this.getMessage("01437", args);
    }

    @Override
    public String changeErrorModeShutDown(Object[] args) {
        return this.getMessage("01438", args);
    }

    @Override
    public String copyApplyModeDeleteTarget() {
        return this.getMessage("01439");
    }

    @Override
    public String copyApplyModeAppend() {
        return this.getMessage("01440");
    }

    @Override
    public String copyApplyModeSourceRefresh() {
        return this.getMessage("01441");
    }

    @Override
    public String copyApplyModeTargetMerge() {
        return this.getMessage("01442");
    }

    @Override
    public String targetCorrectAM() {
        return this.getMessage("01443");
    }

    @Override
    public String sourceCorrectAM() {
        return this.getMessage("01444");
    }

    @Override
    public String noneAM() {
        return this.getMessage("01445");
    }

    @Override
    public String changeApplyModeInfo(Object[] args) {
        return this.getMessage("01446", args);
    }

    @Override
    public String deleteOldKeyScChangeApplyMode(Object[] args) {
        return this.getMessage("01447", args);
    }

    @Override
    public String copyCommitEvery(Object[] args) {
        return this.getMessage("01448", args);
    }

    @Override
    public String stoppingDueToError() {
        return this.getMessage("01449");
    }

    @Override
    public String applierStopping() {
        return this.getMessage("01450");
    }

    /**
     * The copy-applied keys 01451 to 01453 sit between the stopping keys and the change-apply-mode
     * keys that follow.
     */
    @Override
    public String copyTableRowsApplied(Object[] args) {
        return this.getMessage("01451", args);
    }

    @Override
    public String copySourceCorrectApplied(Object[] args) {
        return this.getMessage("01452", args);
    }

    @Override
    public String copyTargetMergeApplied(Object[] args) {
        return this.getMessage("01453", args);
    }

    /**
     * From 01454 to 01461 the keys come in pairs, a Tc form and then an Sc form for insert,
     * update-duplicate-key, delete and update. Reordering these methods changes nothing, but
     * swapping keys within a pair would swap the text the two callers receive.
     */
    @Override
    public String insertTcChangeApplyMode(Object[] args) {
        return this.getMessage("01454", args);
    }

    @Override
    public String insertScChangeApplyMode(Object[] args) {
        return this.getMessage("01455", args);
    }

    @Override
    public String updateDupKeyTcChangeApplyMode(Object[] args) {
        return this.getMessage("01456", args);
    }

    @Override
    public String updateDupKeyScChangeApplyMode(Object[] args) {
        return this.getMessage("01457", args);
    }

    @Override
    public String deleteTcChangeApplyMode(Object[] args) {
        return this.getMessage("01458", args);
    }

    @Override
    public String deleteScChangeApplyMode(Object[] args) {
        return this.getMessage("01459", args);
    }

    @Override
    public String updateTcChangeApplyMode(Object[] args) {
        return this.getMessage("01460", args);
    }

    @Override
    public String updateScChangeApplyMode(Object[] args) {
        return this.getMessage("01461", args);
    }

    @Override
    public String displayTargetShadowRow() {
        return this.getMessage("01462");
    }

    @Override
    public String displayNoTargetShadowRow() {
        return this.getMessage("01463");
    }

    @Override
    public String lockedShadRowInMemory(Object[] args) {
        return this.getMessage("01464", args);
    }

    @Override
    public String unlockedShadRowInMemory(Object[] args) {
        return this.getMessage("01465", args);
    }

    @Override
    public String detectUnExpectedTargetShadRow(Object[] args) {
        return this.getMessage("01466", args);
    }

    @Override
    public String detectExpectedTargetShadRow(Object[] args) {
        return this.getMessage("01467", args);
    }

    @Override
    public String detectInsertKeyExists(Object[] args) {
        return this.getMessage("01468", args);
    }

    @Override
    public String detectKeyNotExists(Object[] args) {
        return this.getMessage("01469", args);
    }

    @Override
    public String detectTargetShadRowDiffers(Object[] args) {
        return this.getMessage("01470", args);
    }

    @Override
    public String detectNewKeyExists(Object[] args) {
        return this.getMessage("01471", args);
    }

    @Override
    public String winnerNoTargetShadRow(Object[] args) {
        return this.getMessage("01472", args);
    }
}
