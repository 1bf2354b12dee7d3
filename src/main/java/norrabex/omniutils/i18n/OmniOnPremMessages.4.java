package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Localized message lookups. Each method overrides a message method and is tied to a message
 * code, for components, channels, the retriever, sender, receiver and feedback handling, and
 * memory and file errors.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

    @Override @MessageCode("00503") String descMessagePumpListener(Object[] objects);
    @Override @MessageCode("00504") String descPreparer(Object[] objects);
    @Override @MessageCode("00505") String descSender(Object[] objects);
    @Override @MessageCode("00506") String descFeedbackReceiver(Object[] objects);
    @Override @MessageCode("00507") String descFeedbackSender(Object[] objects);
    @Override @MessageCode("00508") String descCopyRetriever(Object[] objects);
    @Override @MessageCode("00509") String descChangeRetriever(Object[] objects);
    /**
     * Methods without parameters give fixed text. Methods taking Object[] receive their values as
     * one explicit array rather than varargs, so callers build the array themselves.
     */
    @Override @MessageCode("00510") String descQueueCleaner();
    @Override @MessageCode("00511") String descCopyApplier(Object[] objects);
    @Override @MessageCode("00512") String descChangeApplier(Object[] objects);
    @Override @MessageCode("00513") String descReceiver(Object[] objects);
    @Override @MessageCode("00514") String descRegistrationComponent(Object[] objects);
    @Override @MessageCode("00515") String descRowRouter(Object[] objects);
    @Override @MessageCode("00516") String descApplyDispatcher(Object[] objects);
    @Override @MessageCode("00517") String descRequestManager();
    @Override @MessageCode("00518") String descCaptureStateLoader(Object[] objects);
    @Override @MessageCode("00519") String descModelRefresher();
    @Override @MessageCode("00520") String descSyncRetriever(Object[] objects);
    @Override @MessageCode("00521") String descSyncApplier(Object[] objects);
    @Override @MessageCode("00522") String descQueueClip();
    @Override @MessageCode("00523") String descConnCache();
    @Override @MessageCode("00524") String descServerRequestMonitor();

    /**
     * The 006xx block covers the retriever. No code here is used by more than one method; reusing
     * one for a new method would tie two lookups to the same code.
     */
    @Override @MessageCode("00600") String retIntStopReq(Object[] objects);

    @Override @MessageCode("00601") String retSqlToExecute(Object[] objects);
    @Override @MessageCode("00602") String retCopyRetrieveSuccess(Object[] objects);
    @Override @MessageCode("00603") String retSendCopyEof(Object[] objects);

    /**
     * The methods in this block differ in arity: 00604 takes no arguments, while 00605 to 00607
     * take an array.
     */
    @Override @MessageCode("00604") String retFetchingDt2Row();
    @Override @MessageCode("00605") String retFetchedDt2Details(Object[] objects);
    @Override @MessageCode("00606") String retFetchedDt2Old(Object[] objects);
    @Override @MessageCode("00607") String retFetchedDt2New(Object[] objects);
    @Override @MessageCode("00608") String retConnectingToDbms(Object[] objects);
    @Override @MessageCode("00609") String retConnectedToDbms(Object[] objects);
    @Override @MessageCode("00610") String retPipeFullPartialTran(Object[] objects);
    @Override @MessageCode("00611") String retSendingCopyCommit(Object[] objects);

    @Override @MessageCode("00612") String retCancelledCopyCompleteMessage(Object[] objects);
    @Override @MessageCode("00613") String retExecutingStatement(Object[] objects);
    @Override @MessageCode("00614") String retCrqReadCount(Object[] objects);
    @Override @MessageCode("00615") String retFetchedCrqDetails(Object[] objects);
    @Override @MessageCode("00616") String retRpTransReadCount(Object[] objects);
    @Override @MessageCode("00617") String retFetchedRpTranDetails(Object[] objects);
    @Override @MessageCode("00618") String retRpLockerReadCount(Object[] objects);
    @Override @MessageCode("00619") String retMirrorReadCount(Object[] objects);

    @Override @MessageCode("00620") String retCopyNoTable(Object[] objects);
    @Override @MessageCode("00621") String retCopyingTable(Object[] objects);
    @Override @MessageCode("00622") String retDefaultIsolation(Object[] objects);
    @Override @MessageCode("00623") String retNewIsolation(Object[] objects);
    /**
     * Codes 00624 to 00629 are fixed labels and take no arguments, including the none and unknown
     * cases. The isolation messages 00622 and 00623 take arguments instead.
     */
    @Override @MessageCode("00624") String retIsoNone();
    @Override @MessageCode("00625") String retIsoUnknown();
    @Override @MessageCode("00626") String retIsoDirtyRead();
    @Override @MessageCode("00627") String retIsoReadCommitted();
    @Override @MessageCode("00628") String retIsoRepeatableRead();
    @Override @MessageCode("00629") String retIsoSerializable();
    @Override @MessageCode("00630") String retDt2ReadCount(Object[] objects);
    @Override @MessageCode("00631") String retCopyProgress(Object[] objects);
    @Override @MessageCode("00632") String retCopyTableDone(Object[] objects);
    @Override @MessageCode("00633") String retContSyncRepPhase(Object[] objects);
    @Override @MessageCode("00634") String retTranSkipped(Object[] objects);
    @Override @MessageCode("00635") String retCrqSkipped();
    @Override @MessageCode("00636") String retMirrorSkipped();
    @Override @MessageCode("00637") String retEndResultSet(Object[] objects);
    @Override @MessageCode("00638") String retRplogRowInError(Object[] objects);

    /**
     * Codes 00639 to 00641 each have a counterpart at 00664 to 00666 whose name adds SessionId.
     * Each of the six has its own code.
     */
    @Override @MessageCode("00639") String retIgnoringBrokenChannel(Object[] objects);
    @Override @MessageCode("00640") String retIgnoringRestoredChannel(Object[] objects);
    @Override @MessageCode("00641") String retIgnoringTerminatedChannel(Object[] objects);
    @Override @MessageCode("00642") String retSyncNoTables();
    @Override @MessageCode("00643") String retSyncEndingSuccess(Object[] objects);
    @Override @MessageCode("00644") String retSyncWillContinue(Object[] objects);
    @Override @MessageCode("00645") String retBeginSyncCopy(Object[] objects);
    @Override @MessageCode("00646") String retCopyWaitCompleteMessage(Object[] objects);
    @Override @MessageCode("00647") String retCopyMessageSuccess(Object[] objects);

    @Override @MessageCode("00648") String retIntGotCopyMessage(Object[] objects);
    @Override @MessageCode("00649") String retAckShutdownRequest(Object[] objects);
    @Override @MessageCode("00650") String retIntWaitCopyComplete(Object[] objects);
    @Override @MessageCode("00651") String retCopySuccess(Object[] objects);
    @Override @MessageCode("00652") String retSettingSyncSuccess(Object[] objects);
    @Override @MessageCode("00653") String retSchedCopyCompleteMessage(Object[] objects);
    @Override @MessageCode("00654") String retRestoreChan(Object[] objects);
    @Override @MessageCode("00655") String retAlreadySentCopyCompleteMessage();
    @Override @MessageCode("00656") String retSendingEndSyncCopy(Object[] objects);
    @Override @MessageCode("00657") String retIntSendingEndSyncCopy(Object[] objects);

    @Override @MessageCode("00658") String retTerminatedChan(Object[] objects);
    @Override @MessageCode("00659") String retFiniCopyRetrieve(Object[] objects);
    @Override @MessageCode("00660") String retSkipCount(Object[] objects);
    @Override @MessageCode("00661") String retAckStopRequest(Object[] objects);
    @Override @MessageCode("00662") String retSendingEor(Object[] objects);
    @Override @MessageCode("00663") String retSkipGroup(Object[] objects);
    @Override @MessageCode("00664") String retIgnoringBrokChannelSessionId(Object[] objects);
    @Override @MessageCode("00665") String retIgnoringRstrChannelSessionId(Object[] objects);
    @Override @MessageCode("00666") String retIgnoringTermChannelSessionId(Object[] objects);
    @Override @MessageCode("00667") String retSkipCrqs(Object[] objects);

    /**
     * Numbering is not contiguous: 00668 is not assigned in this interface, so 00669 follows
     * 00667.
     */
    @Override @MessageCode("00669") String retSendResync(Object[] objects);
    @Override @MessageCode("00670") String retTermDbmsConn(Object[] objects);
    @Override @MessageCode("00671") String retSignalPipeDestroyed(Object[] objects);
    @Override @MessageCode("00672") String retSignalBrokenChannel(Object[] objects);
    @Override @MessageCode("00673") String retSignalRestoredChannel(Object[] objects);
    @Override @MessageCode("00674") String retSignalTerminatedChannel(Object[] objects);
    @Override @MessageCode("00675") String retSendingTermRequest(Object[] objects);
    @Override @MessageCode("00676") String retFetchedMirrorDetails(Object[] objects);
    @Override @MessageCode("00677") String retMirrorCountError();
    @Override @MessageCode("00678") String retMirrorLockWait(Object[] objects);
    @Override @MessageCode("00679") String retMirrorLockFailed(Object[] objects);

    @Override @MessageCode("00680") String retRpLogReadCount(Object[] objects);
    @Override @MessageCode("00681") String retTableQueryRetryNeeded(Object[] objects);
    @Override @MessageCode("00682") String retTimeoutError(Object[] objects);
    @Override @MessageCode("00683") String retWhereClause(Object[] objects);
    @Override @MessageCode("00684") String retConnectedSuccess(Object[] objects);
    @Override @MessageCode("00685") String retFetchedLogDb2Details(Object[] objects);
    @Override @MessageCode("00686") String retWaitForSave();
    @Override @MessageCode("00687") String retRpDataReadCount(Object[] objects);
    @Override @MessageCode("00688") String retRpDataRowInError(Object[] objects);

    /**
     * The 010xx block covers the sender and the enabling and disabling of channels. Codes within a
     * block need not be consecutive; 01002, 01005 and 01006 are among those not assigned here.
     */
    @Override @MessageCode("01001") String sendingToHost();
    @Override @MessageCode("01003") String senderShutdownActive();
    @Override @MessageCode("01004") String senderInterruptedWaiting();
    @Override @MessageCode("01007") String senderEnteringReadLoop(Object[] objects);
    @Override @MessageCode("01008") String senderContactingServer(Object[] objects);
    @Override @MessageCode("01009") String senderContactingServerSsl(Object[] objects);
    @Override @MessageCode("01010") String targetConnectionOk(Object[] objects);
    @Override @MessageCode("01013") String senderReconnectSuccess(Object[] objects);
    @Override @MessageCode("01014") String senderReconnectAttempt(Object[] objects);
    @Override @MessageCode("01015") String senderSleepInterrupted();
    @Override @MessageCode("01016") String senderReconnectFailed(Object[] objects);
    @Override @MessageCode("01020") String senderCloseError();
    @Override @MessageCode("01021") String senderFeedbackReceiver();
    @Override @MessageCode("01022") String senderInputPipe(Object[] objects);
    @Override @MessageCode("01023") String senderConnectionLostNotice();
    @Override @MessageCode("01024") String disabledAllChannels();
    @Override @MessageCode("01025") String enabledAllChannels();
    @Override @MessageCode("01026") String disabledChannel();
    @Override @MessageCode("01027") String enabledChannel();

    /**
     * The 011xx block covers the feedback receiver. All five methods here are tied to the codes
     * 01100 to 01104.
     */
    @Override @MessageCode("01100") String feedbackReceiverIoError(Object[] objects);
    @Override @MessageCode("01101") String feedbackReceiverShutdown();
    @Override @MessageCode("01102") String feedbackReceiverExit();
    @Override @MessageCode("01103") String feedbackReceiverMessageError(Object[] objects);
    @Override @MessageCode("01104") String feedbackReceiverEndStream();

    /**
     * The feedback sender's 013xx block is declared above the receiver's 012xx block. Each method
     * is tied to its code by its annotation, so declaration order does not follow code order.
     */
    @Override @MessageCode("01300") String feedbackSenderExit();
    @Override @MessageCode("01301") String feedbackSenderIoError(Object[] objects);
    @Override @MessageCode("01303") String feedbackSenderShutdown();
    @Override @MessageCode("01304") String feedbackSenderInterested(Object[] objects);
    @Override @MessageCode("01305") String feedbackSenderNotInterested(Object[] objects);
    @Override @MessageCode("01306") String feedbackSenderUnknownMessage();

    /**
     * The receiver codes in this block start at 01202, and 01200 and 01201 are not assigned in
     * this interface.
     */
    @Override @MessageCode("01202") String receiverIsInitialized(Object[] objects);
    @Override @MessageCode("01207") String receiverFeedbackSender();
    @Override @MessageCode("01210") String receiverShuttingDown();
    @Override @MessageCode("01211") String receiverWasInterrupted();
    @Override @MessageCode("01212") String receiverPipeFull(Object[] objects);
    @Override @MessageCode("01213") String receiverReadEof();
    @Override @MessageCode("01214") String receiverWaitPipe();
    @Override @MessageCode("01215") String receiverPipeContinue();

    /**
     * Codes 02400, 02401 and 02500 take no arguments.
     */
    @Override @MessageCode("02400") String adNullChannel();
    @Override @MessageCode("02401") String adRequestState();
    @Override @MessageCode("02500") String rowRouterNullChannel();

    /**
     * The 0255x codes share the 025xx range with rowRouterNullChannel, under the csl prefix
     * instead.
     */
    @Override @MessageCode("02550") String cslConnectingToServer(Object[] objects);
    @Override @MessageCode("02551") String cslDisConnectingFromServer(Object[] objects);
    @Override @MessageCode("02552") String cslLoadedCaptureInfo(Object[] objects);
    @Override @MessageCode("02553") String cslLostConnection(Object[] objects);
    @Override @MessageCode("02554") String cslCdcConnectingToServer(Object[] objects);
    @Override @MessageCode("02555") String cslCdcDisconnectingFromServer(Object[] objects);

    /**
     * The 029xx block covers component lifecycle, channel handling and configuration. Its last
     * code, 02929, belongs to unableToGenerateKey, which lacks the component prefix. 02901 is not
     * assigned here.
     */
    @Override @MessageCode("02900") String componentRunning(Object[] objects);
    @Override @MessageCode("02902") String componentRestartInterval(Object[] objects);
    @Override @MessageCode("02903") String componentStarting(Object[] objects);
    @Override @MessageCode("02904") String componentName(Object[] objects);
    @Override @MessageCode("02905") String componentDescription(Object[] objects);
    @Override @MessageCode("02906") String componentState(Object[] objects);
    @Override @MessageCode("02907") String componentError(Object[] objects);
    @Override @MessageCode("02908") String componentRowCount(Object[] objects);
    @Override @MessageCode("02909") String componentExecutingSql(Object[] objects);
    @Override @MessageCode("02910") String componentGotShutdown(Object[] objects);
    @Override @MessageCode("02911") String componentStopped(Object[] objects);
    @Override @MessageCode("02912") String componentNotifiedRestoredChannel(Object[] objects);
    @Override @MessageCode("02913") String componentNotifiedBrokenChannel(Object[] objects);
    @Override @MessageCode("02914") String componentEnablingInputChannel(Object[] objects);
    @Override @MessageCode("02915") String componentDisablingInputChannel(Object[] objects);
    @Override @MessageCode("02916") String componentSendDataViaPath(Object[] objects);
    @Override @MessageCode("02917") String componentTimeoutInsRowInPipe();
    @Override @MessageCode("02918") String componentRetrySuccessful();
    @Override @MessageCode("02919") String componentNotifiedTerminatedChannel(Object[] objects);
    @Override @MessageCode("02920") String componentTerminatingInputChannel(Object[] objects);
    @Override @MessageCode("02921") String componentActiveChannelRestart(Object[] objects);
    @Override @MessageCode("02922") String componentCancelStatement(Object[] objects);
    @Override @MessageCode("02923") String componentCancelRestart();
    @Override @MessageCode("02924") String componentCaughtThrowable(Object[] objects);
    @Override @MessageCode("02925") String componentLoadConfig(Object[] objects);
    @Override @MessageCode("02926") String componentConfigNotFound(Object[] objects);
    @Override @MessageCode("02927") String componentConfigError(Object[] objects);
    @Override @MessageCode("02928") String componentConfigReadParm(Object[] objects);
    @Override @MessageCode("02929") String unableToGenerateKey(Object[] objects);

    /**
     * The 033xx block is prefixed smc and the 034xx block sm.
     */
    @Override @MessageCode("03300") String smcConnectUsingUrl(Object[] objects);
    @Override @MessageCode("03301") String smcConnectingAs(Object[] objects);
    @Override @MessageCode("03302") String smcJdbcDriverVersion(Object[] objects);
    @Override @MessageCode("03303") String smcExecutingSqlStatement(Object[] objects);
    @Override @MessageCode("03304") String smcCommitSuccess();
    @Override @MessageCode("03305") String smcBeginMetabaseUpdate(Object[] objects);
    @Override @MessageCode("03306") String smcIntermedCommitSuccess();
    @Override @MessageCode("03307") String smcQueryRpTranError();
    @Override @MessageCode("03308") String smcQueuesNotEmpty(Object[] objects);
    @Override @MessageCode("03309") String smcSuccess(Object[] objects);
    @Override @MessageCode("03310") String smcRetry(Object[] objects);
    @Override @MessageCode("03311") String smcUpToDate(Object[] objects);

    @Override @MessageCode("03400") String smLastCopyEndTs(Object[] objects);
    @Override @MessageCode("03401") String smSettingCopyTs(Object[] objects);

    /**
     * Code 03402 sits in the 034xx range with the sm messages but uses the cp prefix.
     */
    @Override @MessageCode("03402") String cpCompPropsFile();

    /**
     * The 038xx block uses the qtc prefix. Of its two codes, 03800 takes no arguments and 03801
     * takes an array.
     */
    @Override @MessageCode("03800") String qtcRetrieverWait();

    @Override @MessageCode("03801") String qtcMirrorLockWait(Object[] objects);

    @Override @MessageCode("04200") String cliRequestNewModel(Object[] objects);

    /**
     * Codes 04300 to 04303 cover SQL rows, statements and bound values. All four take arguments.
     */
    @Override @MessageCode("04300") String displayShadowSqlRow(Object[] objects);
    @Override @MessageCode("04301") String displayNoShadowSqlRow(Object[] objects);
    @Override @MessageCode("04302") String executingSqlStatement(Object[] objects);
    @Override @MessageCode("04303") String sqlBoundValues(Object[] objects);

    /**
     * Code 04304 continues the 043xx numbering after the SQL display messages.
     */
    @Override @MessageCode("04304") String systemResourceBusy(Object[] objects);

    /**
     * The 049xx block mixes thread-manager messages with component shutdown, discard, restart and
     * duplicate messages. Of 04900 to 04911, only 04902, 04903, 04904, 04907 and 04911 take
     * arguments.
     */
    @Override @MessageCode("04900") String threadManagerRunning();
    @Override @MessageCode("04901") String componentShutdownRequest();
    @Override @MessageCode("04902") String componentDiscard(Object[] objects);
    @Override @MessageCode("04903") String componentRestartReady(Object[] objects);
    @Override @MessageCode("04904") String componentStuck(Object[] objects);
    @Override @MessageCode("04905") String componentShutdownStart();
    @Override @MessageCode("04906") String componentShutdownDone();
    @Override @MessageCode("04907") String duplicateComponent(Object[] objects);
    @Override @MessageCode("04908") String tmShutdownComponentList();
    @Override @MessageCode("04909") String tmCompListShutdownStart();
    @Override @MessageCode("04910") String tmCompListShutdownDone();
    @Override @MessageCode("04911") String tmTempFilesDeleted(Object[] objects);
    /**
     * Codes 04912 to 04926 are fixed state labels with no arguments. They run from new, through
     * starting, running, stopping and the two stopped states, the network, DBMS, pipe and work
     * waits and suspended, to waiting for a message.
     */
    @Override @MessageCode("04912") String tmStateNew();
    @Override @MessageCode("04913") String tmStateStarting();
    @Override @MessageCode("04914") String tmStateRunning();
    @Override @MessageCode("04915") String tmStateStopping();
    @Override @MessageCode("04916") String tmStateStoppedNormal();
    @Override @MessageCode("04917") String tmStateStoppedError();
    @Override @MessageCode("04918") String tmStateWaitNetwork();
    @Override @MessageCode("04919") String tmStateWaitNetworkConnection();
    @Override @MessageCode("04920") String tmStateWaitDbmsConnection();
    @Override @MessageCode("04921") String tmStateWaitDbms();
    @Override @MessageCode("04922") String tmStateWaitPipeRead();
    @Override @MessageCode("04923") String tmStateWaitPipeWrite();
    @Override @MessageCode("04924") String tmStateWaitWork();
    @Override @MessageCode("04925") String tmStateSuspended();
    @Override @MessageCode("04926") String tmStateWaitMessage();

    /**
     * The 050xx block holds memory, port, file, connection, JRE version, expression, model,
     * encoding and I/O errors. Code 05009 is not assigned here, so 05010 follows 05008.
     */
    @Override @MessageCode("05000") String memCushionLow(Object[] objects);
    @Override @MessageCode("05001") String outOfMemory();
    @Override @MessageCode("05002") String invalidPortNumber(Object[] objects);
    @Override @MessageCode("05003") String fileNotFound(Object[] objects);
    @Override @MessageCode("05004") String unableToConnect(Object[] objects);
    @Override @MessageCode("05005") String unableToFindPort(Object[] objects);
    @Override @MessageCode("05006") String wrongJreVersion(Object[] objects);
    @Override @MessageCode("05007") String genExprDetailedError(Object[] objects);
    @Override @MessageCode("05008") String listenerPortMismatch(Object[] objects);
    @Override @MessageCode("05010") String modelParseError(Object[] objects);
    @Override @MessageCode("05011") String unsupportedEncoding(Object[] objects);
    @Override @MessageCode("05012") String failedIo(Object[] objects);
}
