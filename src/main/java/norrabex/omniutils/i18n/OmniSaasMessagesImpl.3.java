package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Each method maps to one fixed five-digit key and passes it to getMessage. This class declares no
 * getMessage and implements only interfaces, and static interface methods are not inherited, so
 * getMessage must be a default method of LocaleAware or OmniSaasMessages. Locale choice and text
 * lookup happen there. The class has no fields and holds no state.
 */
public final class OmniSaasMessagesImpl
    implements OmniSaasMessages, LocaleAware {

    /**
     * Keys are string literals, not shared constants, so the compiler catches neither a typo nor a
     * duplicate. As shown, each key appears once in this class. Leading zeros are part of the key:
     * "00001" and "1" are different strings.
     */
    @Override
    public String drainCaptureFailed(Object[] msgArgs) {
        // The 0857x-0858x drain and deregistration block comes first in the source but is the
        // highest key range. Source order does not follow key order, so search by key rather than
        // by position.
        return getMessage("08576", msgArgs);
    }

    @Override
    public String queueNotEmpty(Object[] msgArgs) {
        return getMessage("08577", msgArgs);
    }

    @Override
    public String drainInterrupted(Object[] msgArgs) {
        return getMessage("08578", msgArgs);
    }

    @Override
    public String drainRequestInterrupted() {
        // This is a separate key from drainInterrupted (08578). It calls the one-argument
        // getMessage, so no arguments ever reach this text. Adding any would mean changing the
        // OmniSaasMessages signature, because every method here is an @Override.
        return getMessage("08579");
    }

    @Override
    public String mirrorTableMissingInModel(Object[] msgArgs) {
        return getMessage("08580", msgArgs);
    }

    @Override
    public String mirrorTableNotDrained(Object[] msgArgs) {
        return getMessage("08581", msgArgs);
    }

    @Override
    public String deregCleaupComplete(Object[] msgArgs) {
        return getMessage("08582", msgArgs);
    }

    @Override
    public String deregCleanupFailed(Object[] msgArgs) {
        return getMessage("08583", msgArgs);
    }

    // core status
    @Override
    public String freeMemory(Object[] msgArgs) {
        // Core keys run from 00001 to 00034. No method here uses 00011 or 00021 to 00025.
        return getMessage("00001", msgArgs);
    }

    @Override
    public String lakeViewPresents(Object[] msgArgs) {
        return getMessage("00002", msgArgs);
    }

    @Override
    public String coreTitle(Object[] msgArgs) {
        return getMessage("00003", msgArgs);
    }

    @Override
    public String executingOn(Object[] msgArgs) {
        return getMessage("00004", msgArgs);
    }

    @Override
    public String connectAttempt(Object[] msgArgs) {
        return getMessage("00005", msgArgs);
    }

    @Override
    public String coreStarted(Object[] msgArgs) {
        return getMessage("00006", msgArgs);
    }

    @Override
    public String validatingModel(Object[] msgArgs) {
        return getMessage("00007", msgArgs);
    }

    @Override
    public String validationDone(Object[] msgArgs) {
        return getMessage("00008", msgArgs);
    }

    @Override
    public String exprProcessingDone() {
        return getMessage("00009");
    }

    @Override
    public String currentMemory(Object[] msgArgs) {
        return getMessage("00010", msgArgs);
    }

    @Override
    public String stringSent(Object[] msgArgs) {
        // The key jumps from 00010 to 00012 here. 00011 has no method in this class.
        return getMessage("00012", msgArgs);
    }

    @Override
    public String stringReceived(Object[] msgArgs) {
        return getMessage("00013", msgArgs);
    }

    @Override
    public String messagingSocketClosedExit() {
        return getMessage("00014");
    }

    @Override
    public String connectionAccepted(Object[] msgArgs) {
        return getMessage("00015", msgArgs);
    }

    @Override
    public String lineOfStars() {
        return getMessage("00016");
    }

    @Override
    public String emptyPersistorFile(Object[] msgArgs) {
        return getMessage("00017", msgArgs);
    }

    @Override
    public String persistorFileNotFound(Object[] msgArgs) {
        return getMessage("00018", msgArgs);
    }

    @Override
    public String oldTempFilesDeleted(Object[] msgArgs) {
        return getMessage("00019", msgArgs);
    }

    @Override
    public String kernelJVMVersion(Object[] msgArgs) {
        return getMessage("00020", msgArgs);
    }

    @Override
    public String kernelUsage() {
        // Kernel keys resume at 00026 after kernelJVMVersion at 00020.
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
    public String kernelModelName(Object[] msgArgs) {
        return getMessage("00029", msgArgs);
    }

    @Override
    public String kernel(Object[] msgArgs) {
        return getMessage("00030", msgArgs);
    }

    @Override
    public String listener(Object[] msgArgs) {
        return getMessage("00031", msgArgs);
    }

    @Override
    public String definedParameter(Object[] msgArgs) {
        return getMessage("00032", msgArgs);
    }

    @Override
    public String clArgument(Object[] msgArgs) {
        return getMessage("00033", msgArgs);
    }

    @Override
    public String interruptWaitingServerRequestMonitor(Object[] msgArgs) {
        return getMessage("00034", msgArgs);
    }

    // Request Manager
    @Override
    public String rmDebugLoggingOn() {
        // The log-level switches step by two (00100, 00102, 00104). Only SQL debug has an on/off
        // pair on adjacent keys (00106, 00107).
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
    public String rmNeedEnableCapture(Object[] msgArgs) {
        return getMessage("00108", msgArgs);
    }

    @Override
    public String rmCaptureStateOk(Object[] msgArgs) {
        return getMessage("00109", msgArgs);
    }

    @Override
    public String rmReceivedRequest(Object[] msgArgs) {
        return getMessage("00110", msgArgs);
    }

    @Override
    public String rmAlertSchedReqResponse(Object[] msgArgs) {
        return getMessage("00111", msgArgs);
    }

    @Override
    public String rmAlertRequestActive(Object[] msgArgs) {
        return getMessage("00112", msgArgs);
    }

    @Override
    public String rmAlertRequestInactive(Object[] msgArgs) {
        return getMessage("00113", msgArgs);
    }

    @Override
    public String rmRequestSchedulerStart(Object[] msgArgs) {
        return getMessage("00114", msgArgs);
    }

    @Override
    public String rmRequestSchedulerStop(Object[] msgArgs) {
        return getMessage("00115", msgArgs);
    }

    @Override
    public String rmTermModelRefreshSession() {
        return getMessage("00116");
    }

    @Override
    public String rmIgnoreSchStopManualReq(Object[] msgArgs) {
        return getMessage("00117", msgArgs);
    }

    @Override
    public String rmCompNoMatchSessionId(Object[] msgArgs) {
        return getMessage("00118", msgArgs);
    }

    @Override
    public String rmExistingComShutDown(Object[] msgArgs) {
        return getMessage("00119", msgArgs);
    }

    @Override
    public String rmReqAlreadyActive() {
        return getMessage("00120");
    }

    @Override
    public String rmStartRequiredCs(Object[] msgArgs) {
        return getMessage("00121", msgArgs);
    }

    @Override
    public String rmCompletedCsRegister(Object[] msgArgs) {
        return getMessage("00122", msgArgs);
    }

    @Override
    public String rmDeferredTableRegister(Object[] msgArgs) {
        return getMessage("00123", msgArgs);
    }

    @Override
    public String rmQueueDelSubmitted(Object[] msgArgs) {
        return getMessage("00124", msgArgs);
    }

    @Override
    public String rmQueueStatsTimeout(Object[] msgArgs) {
        return getMessage("00125", msgArgs);
    }

    @Override
    public String rmStartingRequestForDrain() {
        return getMessage("00126");
    }

    @Override
    public String rmAlertRequestCompleted(Object[] msgArgs) {
        return getMessage("00127", msgArgs);
    }

    // TaskScheduler
    @Override
    public String tsExecutingTask(Object[] msgArgs) {
        // Task scheduler keys run from 00300 to 00306 with no gaps.
        return getMessage("00300", msgArgs);
    }

    @Override
    public String tsCancelingTask(Object[] msgArgs) {
        return getMessage("00301", msgArgs);
    }

    @Override
    public String tsSchedulingTaskNoRepeat(Object[] msgArgs) {
        return getMessage("00302", msgArgs);
    }

    @Override
    public String tsSchedulingTaskWithRepeat() {
        // The repeating variant takes no arguments, unlike tsSchedulingTaskNoRepeat, so this
        // message cannot carry any values from the caller.
        return getMessage("00303");
    }

    @Override
    public String tsCancelingAllTasks() {
        return getMessage("00304");
    }

    @Override
    public String tsAdjustingTaskSchedule(Object[] msgArgs) {
        return getMessage("00305", msgArgs);
    }

    @Override
    public String tsGmtOffsetNotChanged(Object[] msgArgs) {
        return getMessage("00306", msgArgs);
    }

    // Component descriptions
    @Override
    public String descKernelListener() {
        // Component description keys run from 00500 to 00524 with no gaps. Some descriptions take
        // arguments and some do not, and that split is fixed by the interface signatures.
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
    public String descMessagePumpListener(Object[] msgArgs) {
        return getMessage("00503", msgArgs);
    }

    @Override
    public String descPreparer(Object[] msgArgs) {
        return getMessage("00504", msgArgs);
    }

    @Override
    public String descSender(Object[] msgArgs) {
        return getMessage("00505", msgArgs);
    }

    @Override
    public String descFeedbackReceiver(Object[] msgArgs) {
        return getMessage("00506", msgArgs);
    }

    @Override
    public String descFeedbackSender(Object[] msgArgs) {
        return getMessage("00507", msgArgs);
    }

    @Override
    public String descCopyRetriever(Object[] msgArgs) {
        return getMessage("00508", msgArgs);
    }

    @Override
    public String descChangeRetriever(Object[] msgArgs) {
        return getMessage("00509", msgArgs);
    }

    @Override
    public String descQueueCleaner() {
        return getMessage("00510");
    }

    @Override
    public String descCopyApplier(Object[] msgArgs) {
        return getMessage("00511", msgArgs);
    }

    @Override
    public String descChangeApplier(Object[] msgArgs) {
        return getMessage("00512", msgArgs);
    }

    @Override
    public String descReceiver(Object[] msgArgs) {
        return getMessage("00513", msgArgs);
    }

    @Override
    public String descRegistrationComponent(Object[] msgArgs) {
        return getMessage("00514", msgArgs);
    }

    @Override
    public String descRowRouter(Object[] msgArgs) {
        return getMessage("00515", msgArgs);
    }

    @Override
    public String descApplyDispatcher(Object[] msgArgs) {
        return getMessage("00516", msgArgs);
    }

    @Override
    public String descRequestManager() {
        return getMessage("00517");
    }

    @Override
    public String descCaptureStateLoader(Object[] msgArgs) {
        return getMessage("00518", msgArgs);
    }

    @Override
    public String descModelRefresher() {
        return getMessage("00519");
    }

    @Override
    public String descSyncRetriever(Object[] msgArgs) {
        return getMessage("00520", msgArgs);
    }

    @Override
    public String descSyncApplier(Object[] msgArgs) {
        return getMessage("00521", msgArgs);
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

    // Data Retriever
    @Override
    public String retIntStopReq(Object[] msgArgs) {
        // Data retriever keys run from 00600 to 00688. 00668 is the only unused key in that range.
        return getMessage("00600", msgArgs);
    }

    @Override
    public String retSqlToExecute(Object[] msgArgs) {
        return getMessage("00601", msgArgs);
    }

    @Override
    public String retCopyRetrieveSuccess(Object[] msgArgs) {
        return getMessage("00602", msgArgs);
    }

    @Override
    public String retSendCopyEof(Object[] msgArgs) {
        return getMessage("00603", msgArgs);
    }

    @Override
    public String retFetchingDt2Row() {
        return getMessage("00604");
    }

    @Override
    public String retFetchedDt2Details(Object[] msgArgs) {
        return getMessage("00605", msgArgs);
    }

    @Override
    public String retFetchedDt2Old(Object[] msgArgs) {
        return getMessage("00606", msgArgs);
    }

    @Override
    public String retFetchedDt2New(Object[] msgArgs) {
        return getMessage("00607", msgArgs);
    }

    @Override
    public String retConnectingToDbms(Object[] msgArgs) {
        return getMessage("00608", msgArgs);
    }

    @Override
    public String retConnectedToDbms(Object[] msgArgs) {
        return getMessage("00609", msgArgs);
    }

    @Override
    public String retPipeFullPartialTran(Object[] msgArgs) {
        return getMessage("00610", msgArgs);
    }

    @Override
    public String retSendingCopyCommit(Object[] msgArgs) {
        return getMessage("00611", msgArgs);
    }

    @Override
    public String retCancelledCopyCompleteMessage(Object[] msgArgs) {
        return getMessage("00612", msgArgs);
    }

    @Override
    public String retExecutingStatement(Object[] msgArgs) {
        return getMessage("00613", msgArgs);
    }

    @Override
    public String retCrqReadCount(Object[] msgArgs) {
        return getMessage("00614", msgArgs);
    }

    @Override
    public String retFetchedCrqDetails(Object[] msgArgs) {
        return getMessage("00615", msgArgs);
    }

    @Override
    public String retRpTransReadCount(Object[] msgArgs) {
        return getMessage("00616", msgArgs);
    }

    @Override
    public String retFetchedRpTranDetails(Object[] msgArgs) {
        return getMessage("00617", msgArgs);
    }

    @Override
    public String retRpLockerReadCount(Object[] msgArgs) {
        return getMessage("00618", msgArgs);
    }

    @Override
    public String retMirrorReadCount(Object[] msgArgs) {
        return getMessage("00619", msgArgs);
    }

    @Override
    public String retCopyNoTable(Object[] msgArgs) {
        return getMessage("00620", msgArgs);
    }

    @Override
    public String retCopyingTable(Object[] msgArgs) {
        return getMessage("00621", msgArgs);
    }

    @Override
    public String retDefaultIsolation(Object[] msgArgs) {
        return getMessage("00622", msgArgs);
    }

    @Override
    public String retNewIsolation(Object[] msgArgs) {
        return getMessage("00623", msgArgs);
    }

    @Override
    public String retIsoNone() {
        // The isolation labels 00624 to 00629 take no arguments. Each level has its own key, so a
        // new level needs a new method and a new key rather than an argument.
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
    public String retDt2ReadCount(Object[] msgArgs) {
        return getMessage("00630", msgArgs);
    }

    @Override
    public String retCopyProgress(Object[] msgArgs) {
        return getMessage("00631", msgArgs);
    }

    @Override
    public String retCopyTableDone(Object[] msgArgs) {
        return getMessage("00632", msgArgs);
    }

    @Override
    public String retContSyncRepPhase(Object[] msgArgs) {
        return getMessage("00633", msgArgs);
    }

    @Override
    public String retTranSkipped(Object[] msgArgs) {
        return getMessage("00634", msgArgs);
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
    public String retEndResultSet(Object[] msgArgs) {
        return getMessage("00637", msgArgs);
    }

    @Override
    public String retRplogRowInError(Object[] msgArgs) {
        return getMessage("00638", msgArgs);
    }

    @Override
    public String retIgnoringBrokenChannel(Object[] msgArgs) {
        return getMessage("00639", msgArgs);
    }

    @Override
    public String retIgnoringRestoredChannel(Object[] msgArgs) {
        return getMessage("00640", msgArgs);
    }

    @Override
    public String retIgnoringTerminatedChannel(Object[] msgArgs) {
        return getMessage("00641", msgArgs);
    }

    @Override
    public String retSyncNoTables() {
        return getMessage("00642");
    }

    @Override
    public String retSyncEndingSuccess(Object[] msgArgs) {
        return getMessage("00643", msgArgs);
    }

    @Override
    public String retSyncWillContinue(Object[] msgArgs) {
        return getMessage("00644", msgArgs);
    }

    @Override
    public String retBeginSyncCopy(Object[] msgArgs) {
        return getMessage("00645", msgArgs);
    }

    @Override
    public String retCopyWaitCompleteMessage(Object[] msgArgs) {
        return getMessage("00646", msgArgs);
    }

    @Override
    public String retCopyMessageSuccess(Object[] msgArgs) {
        return getMessage("00647", msgArgs);
    }

    @Override
    public String retIntGotCopyMessage(Object[] msgArgs) {
        return getMessage("00648", msgArgs);
    }

    @Override
    public String retAckShutdownRequest(Object[] msgArgs) {
        return getMessage("00649", msgArgs);
    }

    @Override
    public String retIntWaitCopyComplete(Object[] msgArgs) {
        return getMessage("00650", msgArgs);
    }

    @Override
    public String retCopySuccess(Object[] msgArgs) {
        return getMessage("00651", msgArgs);
    }

    @Override
    public String retSettingSyncSuccess(Object[] msgArgs) {
        return getMessage("00652", msgArgs);
    }

    @Override
    public String retSchedCopyCompleteMessage(Object[] msgArgs) {
        return getMessage("00653", msgArgs);
    }

    @Override
    public String retRestoreChan(Object[] msgArgs) {
        return getMessage("00654", msgArgs);
    }

    @Override
    public String retAlreadySentCopyCompleteMessage() {
        return getMessage("00655");
    }

    @Override
    public String retSendingEndSyncCopy(Object[] msgArgs) {
        return getMessage("00656", msgArgs);
    }

    @Override
    public String retIntSendingEndSyncCopy(Object[] msgArgs) {
        return getMessage("00657", msgArgs);
    }

    @Override
    public String retTerminatedChan(Object[] msgArgs) {
        return getMessage("00658", msgArgs);
    }

    @Override
    public String retFiniCopyRetrieve(Object[] msgArgs) {
        return getMessage("00659", msgArgs);
    }

    @Override
    public String retSkipCount(Object[] msgArgs) {
        return getMessage("00660", msgArgs);
    }

    @Override
    public String retAckStopRequest(Object[] msgArgs) {
        return getMessage("00661", msgArgs);
    }

    @Override
    public String retSendingEor(Object[] msgArgs) {
        return getMessage("00662", msgArgs);
    }

    @Override
    public String retSkipGroup(Object[] msgArgs) {
        return getMessage("00663", msgArgs);
    }

    @Override
    public String retIgnoringBrokChannelSessionId(Object[] msgArgs) {
        // These SessionId variants (00664 to 00666) use different keys from the channel messages
        // 00639 to 00641. Editing the text of one set leaves the other set unchanged.
        return getMessage("00664", msgArgs);
    }

    @Override
    public String retIgnoringRstrChannelSessionId(Object[] msgArgs) {
        return getMessage("00665", msgArgs);
    }

    @Override
    public String retIgnoringTermChannelSessionId(Object[] msgArgs) {
        return getMessage("00666", msgArgs);
    }

    @Override
    public String retSkipCrqs(Object[] msgArgs) {
        // retSkipCrqs is 00667 and retSendResync is 00669. No method in this class uses 00668.
        return getMessage("00667", msgArgs);
    }

    @Override
    public String retSendResync(Object[] msgArgs) {
        return getMessage("00669", msgArgs);
    }

    @Override
    public String retTermDbmsConn(Object[] msgArgs) {
        return getMessage("00670", msgArgs);
    }

    @Override
    public String retSignalPipeDestroyed(Object[] msgArgs) {
        return getMessage("00671", msgArgs);
    }

    @Override
    public String retSignalBrokenChannel(Object[] msgArgs) {
        return getMessage("00672", msgArgs);
    }

    @Override
    public String retSignalRestoredChannel(Object[] msgArgs) {
        return getMessage("00673", msgArgs);
    }

    @Override
    public String retSignalTerminatedChannel(Object[] msgArgs) {
        return getMessage("00674", msgArgs);
    }

    @Override
    public String retSendingTermRequest(Object[] msgArgs) {
        return getMessage("00675", msgArgs);
    }

    @Override
    public String retFetchedMirrorDetails(Object[] msgArgs) {
        return getMessage("00676", msgArgs);
    }

    @Override
    public String retMirrorCountError() {
        return getMessage("00677");
    }

    @Override
    public String retMirrorLockWait(Object[] msgArgs) {
        return getMessage("00678", msgArgs);
    }

    @Override
    public String retMirrorLockFailed(Object[] msgArgs) {
        return getMessage("00679", msgArgs);
    }

    @Override
    public String retRpLogReadCount(Object[] msgArgs) {
        return getMessage("00680", msgArgs);
    }

    @Override
    public String retTableQueryRetryNeeded(Object[] msgArgs) {
        return getMessage("00681", msgArgs);
    }

    @Override
    public String retTimeoutError(Object[] msgArgs) {
        return getMessage("00682", msgArgs);
    }

    @Override
    public String retWhereClause(Object[] msgArgs) {
        return getMessage("00683", msgArgs);
    }

    @Override
    public String retConnectedSuccess(Object[] msgArgs) {
        return getMessage("00684", msgArgs);
    }

    @Override
    public String retFetchedLogDb2Details(Object[] msgArgs) {
        return getMessage("00685", msgArgs);
    }

    @Override
    public String retWaitForSave() {
        return getMessage("00686");
    }

    @Override
    public String retRpDataReadCount(Object[] msgArgs) {
        return getMessage("00687", msgArgs);
    }

    @Override
    public String retRpDataRowInError(Object[] msgArgs) {
        return getMessage("00688", msgArgs);
    }

    // Sender Keys
    @Override
    public String sendingToHost() {
        // Sender keys are in the 010xx block. 01002, 01005, 01006, 01011, 01012 and 01017 to 01019
        // are not used here.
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
    public String senderEnteringReadLoop(Object[] msgArgs) {
        return getMessage("01007", msgArgs);
    }

    @Override
    public String senderContactingServer(Object[] msgArgs) {
        return getMessage("01008", msgArgs);
    }

    @Override
    public String senderContactingServerSsl(Object[] msgArgs) {
        return getMessage("01009", msgArgs);
    }

    @Override
    public String targetConnectionOk(Object[] msgArgs) {
        return getMessage("01010", msgArgs);
    }

    @Override
    public String senderReconnectSuccess(Object[] msgArgs) {
        return getMessage("01013", msgArgs);
    }

    @Override
    public String senderReconnectAttempt(Object[] msgArgs) {
        return getMessage("01014", msgArgs);
    }

    @Override
    public String senderSleepInterrupted() {
        return getMessage("01015");
    }

    @Override
    public String senderReconnectFailed(Object[] msgArgs) {
        return getMessage("01016", msgArgs);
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
    public String senderInputPipe(Object[] msgArgs) {
        return getMessage("01022", msgArgs);
    }

    @Override
    public String senderConnectionLostNotice() {
        return getMessage("01023");
    }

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
        // The single-channel enable and disable messages take no arguments, so their text cannot
        // include which channel was affected.
        return getMessage("01026");
    }

    @Override
    public String enabledChannel() {
        return getMessage("01027");
    }

    // Feedback Receiver
    @Override
    public String feedbackReceiverIoError(Object[] msgArgs) {
        // Feedback receiver keys are 01100 to 01104, with no gaps.
        return getMessage("01100", msgArgs);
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
    public String feedbackReceiverMessageError(Object[] msgArgs) {
        return getMessage("01103", msgArgs);
    }

    @Override
    public String feedbackReceiverEndStream() {
        return getMessage("01104");
    }

    // Feedback Sender
    @Override
    public String feedbackSenderExit() {
        // Feedback sender keys start at 01300, and 01302 is unused. This block sits before the
        // Receiver block even though its keys are higher.
        return getMessage("01300");
    }

    @Override
    public String feedbackSenderIoError(Object[] msgArgs) {
        return getMessage("01301", msgArgs);
    }

    @Override
    public String feedbackSenderShutdown() {
        return getMessage("01303");
    }

    @Override
    public String feedbackSenderInterested(Object[] msgArgs) {
        return getMessage("01304", msgArgs);
    }

    @Override
    public String feedbackSenderNotInterested(Object[] msgArgs) {
        return getMessage("01305", msgArgs);
    }

    @Override
    public String feedbackSenderUnknownMessage() {
        return getMessage("01306");
    }

    // Receiver
    @Override
    public String receiverIsInitialized(Object[] msgArgs) {
        // Receiver keys are in the 012xx range, which lies between the feedback receiver (011xx)
        // and feedback sender (013xx) keys. Only 01202, 01207 and 01210 to 01215 are used.
        return getMessage("01202", msgArgs);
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
    public String receiverPipeFull(Object[] msgArgs) {
        return getMessage("01212", msgArgs);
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

    // Apply Dispatcher
    @Override
    public String adNullChannel() {
        // Apply dispatcher keys are 02400 and 02401. Both messages take no arguments.
        return getMessage("02400");
    }

    @Override
    public String adRequestState() {
        return getMessage("02401");
    }

    // Row Router
    @Override
    public String rowRouterNullChannel() {
        return getMessage("02500");
    }

    @Override
    public String cslConnectingToServer(Object[] msgArgs) {
        // These two keys (02550, 02551) are listed under Row Router but sit 50 above
        // rowRouterNullChannel (02500). They are separate catalog entries from it.
        return getMessage("02550", msgArgs);
    }

    @Override
    public String cslDisConnectingFromServer(Object[] msgArgs) {
        return getMessage("02551", msgArgs);
    }
}
