package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Final catalog that maps each message method of OmniOnPremMessages to a five-digit key string and
 * hands the lookup to getMessage. The class extends nothing and declares no getMessage, so both
 * overloads must be default methods inherited from one of the two interfaces. This class itself
 * holds no state and no text. The key is the only link between a method and its wording. Keys are
 * Strings, so leading zeros are part of the key: "00001" and "1" are different keys. Changing a
 * key, or swapping two, changes which text a caller gets without any compile error.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware {

    /**
     * Listed first, but this group holds the highest keys, 08576 to 08583. Method order in this
     * file means nothing, because lookup goes only by the key string. The params array is passed
     * on unchanged, and this class adds no null or length check of its own.
     */
    @Override
    public String drainCaptureFailed(Object[] params) {
        return getMessage("08576", params);
    }


    @Override
    public String queueNotEmpty(Object[] params) {
        return getMessage("08577", params);
    }


    @Override
    public String drainInterrupted(Object[] params) {
        return getMessage("08578", params);
    }


    /**
     * Takes no arguments and calls the key-only overload, so no placeholder values reach the text
     * for 08579. Adding a parameter here means changing the interface as well.
     */
    @Override
    public String drainRequestInterrupted() {
        return getMessage("08579");
    }


    @Override
    public String mirrorTableMissingInModel(Object[] params) {
        return getMessage("08580", params);
    }


    @Override
    public String mirrorTableNotDrained(Object[] params) {
        return getMessage("08581", params);
    }


    @Override
    public String deregCleaupComplete(Object[] params) {
        return getMessage("08582", params);
    }


    @Override
    public String deregCleanupFailed(Object[] params) {
        return getMessage("08583", params);
    }


    /**
     * The general kernel and startup group starts at 00001. No method here uses 00011, so the
     * numbering skips from 00010 to 00012.
     */
    @Override
    public String freeMemory(Object[] params) {
        return getMessage("00001", params);
    }


    @Override
    public String lakeViewPresents(Object[] params) {
        return getMessage("00002", params);
    }


    @Override
    public String coreTitle(Object[] params) {
        return getMessage("00003", params);
    }


    @Override
    public String executingOn(Object[] params) {
        return getMessage("00004", params);
    }


    @Override
    public String connectAttempt(Object[] params) {
        return getMessage("00005", params);
    }


    @Override
    public String coreStarted(Object[] params) {
        return getMessage("00006", params);
    }


    @Override
    public String validatingModel(Object[] params) {
        return getMessage("00007", params);
    }


    @Override
    public String validationDone(Object[] params) {
        return getMessage("00008", params);
    }


    @Override
    public String exprProcessingDone() {
        return getMessage("00009");
    }


    @Override
    public String currentMemory(Object[] params) {
        return getMessage("00010", params);
    }


    @Override
    public String stringSent(Object[] params) {
        return getMessage("00012", params);
    }


    @Override
    public String stringReceived(Object[] params) {
        return getMessage("00013", params);
    }


    @Override
    public String messagingSocketClosedExit() {
        return getMessage("00014");
    }


    @Override
    public String connectionAccepted(Object[] params) {
        return getMessage("00015", params);
    }


    @Override
    public String lineOfStars() {
        return getMessage("00016");
    }


    @Override
    public String emptyPersistorFile(Object[] params) {
        return getMessage("00017", params);
    }


    @Override
    public String persistorFileNotFound(Object[] params) {
        return getMessage("00018", params);
    }


    @Override
    public String oldTempFilesDeleted(Object[] params) {
        return getMessage("00019", params);
    }


    @Override
    public String kernelJVMVersion(Object[] params) {
        return getMessage("00020", params);
    }


    /**
     * No method here uses keys 00021 to 00025; kernelUsage follows 00020 with 00026. The three
     * calls without params pass a fixed key and no arguments.
     */
    @Override
    public String kernelUsage() {
        return getMessage("00026");
    }


    @Override
    public String kernelModeNormal() {
        return getMessage("00027");
    }


    @Override
    public String kernelModeForRefresh() {
        return getMessage("00028");
    }


    @Override
    public String kernelModelName(Object[] params) {
        return getMessage("00029", params);
    }


    @Override
    public String kernel(Object[] params) {
        return getMessage("00030", params);
    }


    @Override
    public String listener(Object[] params) {
        return getMessage("00031", params);
    }


    @Override
    public String definedParameter(Object[] params) {
        return getMessage("00032", params);
    }


    @Override
    public String clArgument(Object[] params) {
        return getMessage("00033", params);
    }


    @Override
    public String interruptWaitingServerRequestMonitor(Object[] params) {
        return getMessage("00034", params);
    }


    /**
     * The rm group uses 001xx keys. Debug, warn and info sit on even keys 00100, 00102 and 00104,
     * and 00101, 00103 and 00105 are not used here. The only on/off pair that uses neighbouring
     * keys is SQL debug, at 00106 and 00107.
     */
    @Override
    public String rmDebugLoggingOn() {
        return getMessage("00100");
    }


    @Override
    public String rmWarnLoggingOn() {
        return getMessage("00102");
    }


    @Override
    public String rmInfoLoggingOn() {
        return getMessage("00104");
    }


    @Override
    public String rmSqlDebugLoggingOn() {
        return getMessage("00106");
    }


    @Override
    public String rmSqlDebugLoggingOff() {
        return getMessage("00107");
    }


    @Override
    public String rmNeedEnableCapture(Object[] params) {
        return getMessage("00108", params);
    }


    @Override
    public String rmCaptureStateOk(Object[] params) {
        return getMessage("00109", params);
    }


    @Override
    public String rmReceivedRequest(Object[] params) {
        return getMessage("00110", params);
    }


    @Override
    public String rmAlertSchedReqResponse(Object[] params) {
        return getMessage("00111", params);
    }


    @Override
    public String rmAlertRequestActive(Object[] params) {
        return getMessage("00112", params);
    }


    @Override
    public String rmAlertRequestInactive(Object[] params) {
        return getMessage("00113", params);
    }


    @Override
    public String rmRequestSchedulerStart(Object[] params) {
        return getMessage("00114", params);
    }


    @Override
    public String rmRequestSchedulerStop(Object[] params) {
        return getMessage("00115", params);
    }


    @Override
    public String rmTermModelRefreshSession() {
        return getMessage("00116");
    }


    @Override
    public String rmIgnoreSchStopManualReq(Object[] params) {
        return getMessage("00117", params);
    }


    @Override
    public String rmCompNoMatchSessionId(Object[] params) {
        return getMessage("00118", params);
    }


    @Override
    public String rmExistingComShutDown(Object[] params) {
        return getMessage("00119", params);
    }


    @Override
    public String rmReqAlreadyActive() {
        return getMessage("00120");
    }


    @Override
    public String rmStartRequiredCs(Object[] params) {
        return getMessage("00121", params);
    }


    @Override
    public String rmCompletedCsRegister(Object[] params) {
        return getMessage("00122", params);
    }


    @Override
    public String rmDeferredTableRegister(Object[] params) {
        return getMessage("00123", params);
    }


    @Override
    public String rmQueueDelSubmitted(Object[] params) {
        return getMessage("00124", params);
    }


    @Override
    public String rmQueueStatsTimeout(Object[] params) {
        return getMessage("00125", params);
    }


    @Override
    public String rmStartingRequestForDrain() {
        return getMessage("00126");
    }


    @Override
    public String rmAlertRequestCompleted(Object[] params) {
        return getMessage("00127", params);
    }


    /**
     * The ts group uses 003xx keys, 00300 to 00306.
     */
    @Override
    public String tsExecutingTask(Object[] params) {
        return getMessage("00300", params);
    }


    @Override
    public String tsCancelingTask(Object[] params) {
        return getMessage("00301", params);
    }


    @Override
    public String tsSchedulingTaskNoRepeat(Object[] params) {
        return getMessage("00302", params);
    }


    /**
     * Unlike tsSchedulingTaskNoRepeat at 00302, this method passes no params, so any text stored
     * under 00303 gets no arguments.
     */
    @Override
    public String tsSchedulingTaskWithRepeat() {
        return getMessage("00303");
    }


    @Override
    public String tsCancelingAllTasks() {
        return getMessage("00304");
    }


    @Override
    public String tsAdjustingTaskSchedule(Object[] params) {
        return getMessage("00305", params);
    }


    @Override
    public String tsGmtOffsetNotChanged(Object[] params) {
        return getMessage("00306", params);
    }


    /**
     * The desc group uses 005xx keys, 00500 to 00524, with no gaps. Some of these take params and
     * some do not, and that split must stay the same as in the interface.
     */
    @Override
    public String descKernelListener() {
        return getMessage("00500");
    }


    @Override
    public String descMessageReceiver() {
        return getMessage("00501");
    }


    @Override
    public String descMessagePumpKernel() {
        return getMessage("00502");
    }


    @Override
    public String descMessagePumpListener(Object[] params) {
        return getMessage("00503", params);
    }


    @Override
    public String descPreparer(Object[] params) {
        return getMessage("00504", params);
    }


    @Override
    public String descSender(Object[] params) {
        return getMessage("00505", params);
    }


    @Override
    public String descFeedbackReceiver(Object[] params) {
        return getMessage("00506", params);
    }


    @Override
    public String descFeedbackSender(Object[] params) {
        return getMessage("00507", params);
    }


    @Override
    public String descCopyRetriever(Object[] params) {
        return getMessage("00508", params);
    }


    @Override
    public String descChangeRetriever(Object[] params) {
        return getMessage("00509", params);
    }


    @Override
    public String descQueueCleaner() {
        return getMessage("00510");
    }


    @Override
    public String descCopyApplier(Object[] params) {
        return getMessage("00511", params);
    }


    @Override
    public String descChangeApplier(Object[] params) {
        return getMessage("00512", params);
    }


    @Override
    public String descReceiver(Object[] params) {
        return getMessage("00513", params);
    }


    @Override
    public String descRegistrationComponent(Object[] params) {
        return getMessage("00514", params);
    }


    @Override
    public String descRowRouter(Object[] params) {
        return getMessage("00515", params);
    }


    @Override
    public String descApplyDispatcher(Object[] params) {
        return getMessage("00516", params);
    }


    @Override
    public String descRequestManager() {
        return getMessage("00517");
    }


    @Override
    public String descCaptureStateLoader(Object[] params) {
        return getMessage("00518", params);
    }


    @Override
    public String descModelRefresher() {
        return getMessage("00519");
    }


    @Override
    public String descSyncRetriever(Object[] params) {
        return getMessage("00520", params);
    }


    @Override
    public String descSyncApplier(Object[] params) {
        return getMessage("00521", params);
    }


    @Override
    public String descQueueClip() {
        return getMessage("00522");
    }


    @Override
    public String descConnCache() {
        return getMessage("00523");
    }


    @Override
    public String descServerRequestMonitor() {
        return getMessage("00524");
    }


    /**
     * The ret group uses 006xx keys, from 00600 up to 00688.
     */
    @Override
    public String retIntStopReq(Object[] params) {
        return getMessage("00600", params);
    }


    @Override
    public String retSqlToExecute(Object[] params) {
        return getMessage("00601", params);
    }


    @Override
    public String retCopyRetrieveSuccess(Object[] params) {
        return getMessage("00602", params);
    }


    @Override
    public String retSendCopyEof(Object[] params) {
        return getMessage("00603", params);
    }


    @Override
    public String retFetchingDt2Row() {
        return getMessage("00604");
    }


    @Override
    public String retFetchedDt2Details(Object[] params) {
        return getMessage("00605", params);
    }


    @Override
    public String retFetchedDt2Old(Object[] params) {
        return getMessage("00606", params);
    }


    @Override
    public String retFetchedDt2New(Object[] params) {
        return getMessage("00607", params);
    }


    @Override
    public String retConnectingToDbms(Object[] params) {
        return getMessage("00608", params);
    }


    @Override
    public String retConnectedToDbms(Object[] params) {
        return getMessage("00609", params);
    }


    @Override
    public String retPipeFullPartialTran(Object[] params) {
        return getMessage("00610", params);
    }


    @Override
    public String retSendingCopyCommit(Object[] params) {
        return getMessage("00611", params);
    }


    @Override
    public String retCancelledCopyCompleteMessage(Object[] params) {
        return getMessage("00612", params);
    }


    @Override
    public String retExecutingStatement(Object[] params) {
        return getMessage("00613", params);
    }


    @Override
    public String retCrqReadCount(Object[] params) {
        return getMessage("00614", params);
    }


    @Override
    public String retFetchedCrqDetails(Object[] params) {
        return getMessage("00615", params);
    }


    @Override
    public String retRpTransReadCount(Object[] params) {
        return getMessage("00616", params);
    }


    @Override
    public String retFetchedRpTranDetails(Object[] params) {
        return getMessage("00617", params);
    }


    @Override
    public String retRpLockerReadCount(Object[] params) {
        return getMessage("00618", params);
    }


    @Override
    public String retMirrorReadCount(Object[] params) {
        return getMessage("00619", params);
    }


    @Override
    public String retCopyNoTable(Object[] params) {
        return getMessage("00620", params);
    }


    @Override
    public String retCopyingTable(Object[] params) {
        return getMessage("00621", params);
    }


    @Override
    public String retDefaultIsolation(Object[] params) {
        return getMessage("00622", params);
    }


    @Override
    public String retNewIsolation(Object[] params) {
        return getMessage("00623", params);
    }


    /**
     * Isolation-level names sit on 00624 to 00629, one fixed text per level with no params.
     * retDefaultIsolation and retNewIsolation just above take params instead.
     */
    @Override
    public String retIsoNone() {
        return getMessage("00624");
    }


    @Override
    public String retIsoUnknown() {
        return getMessage("00625");
    }


    @Override
    public String retIsoDirtyRead() {
        return getMessage("00626");
    }


    @Override
    public String retIsoReadCommitted() {
        return getMessage("00627");
    }


    @Override
    public String retIsoRepeatableRead() {
        return getMessage("00628");
    }


    @Override
    public String retIsoSerializable() {
        return getMessage("00629");
    }


    @Override
    public String retDt2ReadCount(Object[] params) {
        return getMessage("00630", params);
    }


    @Override
    public String retCopyProgress(Object[] params) {
        return getMessage("00631", params);
    }


    @Override
    public String retCopyTableDone(Object[] params) {
        return getMessage("00632", params);
    }


    @Override
    public String retContSyncRepPhase(Object[] params) {
        return getMessage("00633", params);
    }


    @Override
    public String retTranSkipped(Object[] params) {
        return getMessage("00634", params);
    }


    @Override
    public String retCrqSkipped() {
        return getMessage("00635");
    }


    @Override
    public String retMirrorSkipped() {
        return getMessage("00636");
    }


    @Override
    public String retEndResultSet(Object[] params) {
        return getMessage("00637", params);
    }


    @Override
    public String retRplogRowInError(Object[] params) {
        return getMessage("00638", params);
    }


    @Override
    public String retIgnoringBrokenChannel(Object[] params) {
        return getMessage("00639", params);
    }


    @Override
    public String retIgnoringRestoredChannel(Object[] params) {
        return getMessage("00640", params);
    }


    @Override
    public String retIgnoringTerminatedChannel(Object[] params) {
        return getMessage("00641", params);
    }


    @Override
    public String retSyncNoTables() {
        return getMessage("00642");
    }


    @Override
    public String retSyncEndingSuccess(Object[] params) {
        return getMessage("00643", params);
    }


    @Override
    public String retSyncWillContinue(Object[] params) {
        return getMessage("00644", params);
    }


    @Override
    public String retBeginSyncCopy(Object[] params) {
        return getMessage("00645", params);
    }


    @Override
    public String retCopyWaitCompleteMessage(Object[] params) {
        return getMessage("00646", params);
    }


    @Override
    public String retCopyMessageSuccess(Object[] params) {
        return getMessage("00647", params);
    }


    @Override
    public String retIntGotCopyMessage(Object[] params) {
        return getMessage("00648", params);
    }


    @Override
    public String retAckShutdownRequest(Object[] params) {
        return getMessage("00649", params);
    }


    @Override
    public String retIntWaitCopyComplete(Object[] params) {
        return getMessage("00650", params);
    }


    @Override
    public String retCopySuccess(Object[] params) {
        return getMessage("00651", params);
    }


    @Override
    public String retSettingSyncSuccess(Object[] params) {
        return getMessage("00652", params);
    }


    @Override
    public String retSchedCopyCompleteMessage(Object[] params) {
        return getMessage("00653", params);
    }


    @Override
    public String retRestoreChan(Object[] params) {
        return getMessage("00654", params);
    }


    @Override
    public String retAlreadySentCopyCompleteMessage() {
        return getMessage("00655");
    }


    @Override
    public String retSendingEndSyncCopy(Object[] params) {
        return getMessage("00656", params);
    }


    @Override
    public String retIntSendingEndSyncCopy(Object[] params) {
        return getMessage("00657", params);
    }


    @Override
    public String retTerminatedChan(Object[] params) {
        return getMessage("00658", params);
    }


    @Override
    public String retFiniCopyRetrieve(Object[] params) {
        return getMessage("00659", params);
    }


    @Override
    public String retSkipCount(Object[] params) {
        return getMessage("00660", params);
    }


    @Override
    public String retAckStopRequest(Object[] params) {
        return getMessage("00661", params);
    }


    @Override
    public String retSendingEor(Object[] params) {
        return getMessage("00662", params);
    }


    @Override
    public String retSkipGroup(Object[] params) {
        return getMessage("00663", params);
    }


    /**
     * This set at 00664 to 00666 is a separate key range from the channel-ignore messages at 00639
     * to 00641. Each method in that earlier set has its own key here.
     */
    @Override
    public String retIgnoringBrokChannelSessionId(Object[] params) {
        return getMessage("00664", params);
    }


    @Override
    public String retIgnoringRstrChannelSessionId(Object[] params) {
        return getMessage("00665", params);
    }


    @Override
    public String retIgnoringTermChannelSessionId(Object[] params) {
        return getMessage("00666", params);
    }


    @Override
    public String retSkipCrqs(Object[] params) {
        return getMessage("00667", params);
    }


    /**
     * Key 00668 is not used by any method here; retSkipCrqs ends at 00667 and this method uses
     * 00669.
     */
    @Override
    public String retSendResync(Object[] params) {
        return getMessage("00669", params);
    }


    @Override
    public String retTermDbmsConn(Object[] params) {
        return getMessage("00670", params);
    }


    @Override
    public String retSignalPipeDestroyed(Object[] params) {
        return getMessage("00671", params);
    }


    @Override
    public String retSignalBrokenChannel(Object[] params) {
        return getMessage("00672", params);
    }


    @Override
    public String retSignalRestoredChannel(Object[] params) {
        return getMessage("00673", params);
    }


    @Override
    public String retSignalTerminatedChannel(Object[] params) {
        return getMessage("00674", params);
    }


    @Override
    public String retSendingTermRequest(Object[] params) {
        return getMessage("00675", params);
    }


    @Override
    public String retFetchedMirrorDetails(Object[] params) {
        return getMessage("00676", params);
    }


    @Override
    public String retMirrorCountError() {
        return getMessage("00677");
    }


    @Override
    public String retMirrorLockWait(Object[] params) {
        return getMessage("00678", params);
    }


    @Override
    public String retMirrorLockFailed(Object[] params) {
        return getMessage("00679", params);
    }


    @Override
    public String retRpLogReadCount(Object[] params) {
        return getMessage("00680", params);
    }


    @Override
    public String retTableQueryRetryNeeded(Object[] params) {
        return getMessage("00681", params);
    }


    @Override
    public String retTimeoutError(Object[] params) {
        return getMessage("00682", params);
    }


    @Override
    public String retWhereClause(Object[] params) {
        return getMessage("00683", params);
    }


    @Override
    public String retConnectedSuccess(Object[] params) {
        return getMessage("00684", params);
    }


    @Override
    public String retFetchedLogDb2Details(Object[] params) {
        return getMessage("00685", params);
    }


    @Override
    public String retWaitForSave() {
        return getMessage("00686");
    }


    @Override
    public String retRpDataReadCount(Object[] params) {
        return getMessage("00687", params);
    }


    @Override
    public String retRpDataRowInError(Object[] params) {
        return getMessage("00688", params);
    }


    /**
     * The sender group uses 010xx keys. 01002, 01005, 01006, 01011, 01012 and 01017 to 01019 are
     * not used here.
     */
    @Override
    public String sendingToHost() {
        return getMessage("01001");
    }


    @Override
    public String senderShutdownActive() {
        return getMessage("01003");
    }


    @Override
    public String senderInterruptedWaiting() {
        return getMessage("01004");
    }


    @Override
    public String senderEnteringReadLoop(Object[] params) {
        return getMessage("01007", params);
    }


    @Override
    public String senderContactingServer(Object[] params) {
        return getMessage("01008", params);
    }


    @Override
    public String senderContactingServerSsl(Object[] params) {
        return getMessage("01009", params);
    }


    @Override
    public String targetConnectionOk(Object[] params) {
        return getMessage("01010", params);
    }


    @Override
    public String senderReconnectSuccess(Object[] params) {
        return getMessage("01013", params);
    }


    @Override
    public String senderReconnectAttempt(Object[] params) {
        return getMessage("01014", params);
    }


    @Override
    public String senderSleepInterrupted() {
        return getMessage("01015");
    }


    @Override
    public String senderReconnectFailed(Object[] params) {
        return getMessage("01016", params);
    }


    @Override
    public String senderCloseError() {
        return getMessage("01020");
    }


    @Override
    public String senderFeedbackReceiver() {
        return getMessage("01021");
    }


    @Override
    public String senderInputPipe(Object[] params) {
        return getMessage("01022", params);
    }


    @Override
    public String senderConnectionLostNotice() {
        return getMessage("01023");
    }


    /**
     * The four channel enable and disable messages at 01024 to 01027 take no params, so their text
     * names no particular channel through this class.
     */
    @Override
    public String disabledAllChannels() {
        return getMessage("01024");
    }


    @Override
    public String enabledAllChannels() {
        return getMessage("01025");
    }


    @Override
    public String disabledChannel() {
        return getMessage("01026");
    }


    @Override
    public String enabledChannel() {
        return getMessage("01027");
    }


    /**
     * The feedback receiver group uses 011xx keys, 01100 to 01104.
     */
    @Override
    public String feedbackReceiverIoError(Object[] params) {
        return getMessage("01100", params);
    }


    @Override
    public String feedbackReceiverShutdown() {
        return getMessage("01101");
    }


    @Override
    public String feedbackReceiverExit() {
        return getMessage("01102");
    }


    @Override
    public String feedbackReceiverMessageError(Object[] params) {
        return getMessage("01103", params);
    }


    @Override
    public String feedbackReceiverEndStream() {
        return getMessage("01104");
    }


    /**
     * The feedback sender group uses 013xx keys and is listed before the 012xx receiver group.
     * That order has no effect, since each method resolves only by its own key. 01302 is not used
     * here.
     */
    @Override
    public String feedbackSenderExit() {
        return getMessage("01300");
    }


    @Override
    public String feedbackSenderIoError(Object[] params) {
        return getMessage("01301", params);
    }


    @Override
    public String feedbackSenderShutdown() {
        return getMessage("01303");
    }


    @Override
    public String feedbackSenderInterested(Object[] params) {
        return getMessage("01304", params);
    }


    @Override
    public String feedbackSenderNotInterested(Object[] params) {
        return getMessage("01305", params);
    }


    @Override
    public String feedbackSenderUnknownMessage() {
        return getMessage("01306");
    }


    /**
     * The receiver group uses 012xx keys, starting at 01202. 01200, 01201, 01203 to 01206, 01208
     * and 01209 are not used here.
     */
    @Override
    public String receiverIsInitialized(Object[] params) {
        return getMessage("01202", params);
    }


    @Override
    public String receiverFeedbackSender() {
        return getMessage("01207");
    }


    @Override
    public String receiverShuttingDown() {
        return getMessage("01210");
    }


    @Override
    public String receiverWasInterrupted() {
        return getMessage("01211");
    }


    @Override
    public String receiverPipeFull(Object[] params) {
        return getMessage("01212", params);
    }


    @Override
    public String receiverReadEof() {
        return getMessage("01213");
    }


    @Override
    public String receiverWaitPipe() {
        return getMessage("01214");
    }


    @Override
    public String receiverPipeContinue() {
        return getMessage("01215");
    }


    /**
     * The ad group uses 024xx keys and the row router group uses 025xx keys. Both null-channel
     * messages take no params, so the text is the same whichever channel was involved.
     */
    @Override
    public String adNullChannel() {
        return getMessage("02400");
    }


    @Override
    public String adRequestState() {
        return getMessage("02401");
    }


    @Override
    public String rowRouterNullChannel() {
        return getMessage("02500");
    }


    /**
     * The csl connect and disconnect pair uses 02550 and 02551, inside the same 025xx range as
     * rowRouterNullChannel at 02500.
     */
    @Override
    public String cslConnectingToServer(Object[] params) {
        return getMessage("02550", params);
    }


    @Override
    public String cslDisConnectingFromServer(Object[] params) {
        return getMessage("02551", params);
    }

}
