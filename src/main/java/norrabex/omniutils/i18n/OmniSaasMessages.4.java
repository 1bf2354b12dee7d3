package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/*
 * Redeclares inherited message lookups from OmniMessages, each bound to its
 * message code, covering the descriptor, retrieval, sender, receiver,
 * component, state and memory messages.
 */
@MessageBundle
public interface OmniSaasMessages extends OmniMessages {

	/**
	 * The descriptor lookups run from 00503 to 00524 with no gaps. Most take their values as a
	 * single Object[] rather than varargs, so a caller must build the array itself, for example
	 * new Object[] { name }. The six no-argument ones (00510, 00517, 00519, 00522, 00523 and
	 * 00524) can carry no values in their text, so adding a parameter to one changes every call
	 * site.
	 */
	@MessageCode("00503")
    public String descMessagePumpListener(Object[] args);

	@MessageCode("00504")
    public String descPreparer(Object[] args);

	@MessageCode("00505")
    public String descSender(Object[] args);

	@MessageCode("00506")
    public String descFeedbackReceiver(Object[] args);

	@MessageCode("00507")
    public String descFeedbackSender(Object[] args);

	@MessageCode("00508")
    public String descCopyRetriever(Object[] args);

	@MessageCode("00509")
    public String descChangeRetriever(Object[] args);

	@MessageCode("00510")
    public String descQueueCleaner();

	@MessageCode("00511")
    public String descCopyApplier(Object[] args);

	@MessageCode("00512")
    public String descChangeApplier(Object[] args);

	@MessageCode("00513")
    public String descReceiver(Object[] args);

	@MessageCode("00514")
    public String descRegistrationComponent(Object[] args);

	@MessageCode("00515")
    public String descRowRouter(Object[] args);

	@MessageCode("00516")
    public String descApplyDispatcher(Object[] args);

	@MessageCode("00517")
    public String descRequestManager();

	@MessageCode("00518")
    public String descCaptureStateLoader(Object[] args);

	@MessageCode("00519")
    public String descModelRefresher();

	@MessageCode("00520")
    public String descSyncRetriever(Object[] args);

	@MessageCode("00521")
    public String descSyncApplier(Object[] args);

	@MessageCode("00522")
    public String descQueueClip();

	@MessageCode("00523")
    public String descConnCache();

	@MessageCode("00524")
    public String descServerRequestMonitor();

	/**
	 * The retrieval messages use 006xx, from 00600 to 00688. 00668 is the only code in that range
	 * not bound here. Each code in this interface appears on exactly one method, and a new entry
	 * should keep that so a code never resolves to two different lookups.
	 */
	@MessageCode("00600")
    public String retIntStopReq(Object[] args);

	@MessageCode("00601")
    public String retSqlToExecute(Object[] args);

	@MessageCode("00602")
    public String retCopyRetrieveSuccess(Object[] args);

	@MessageCode("00603")
    public String retSendCopyEof(Object[] args);

	@MessageCode("00604")
    public String retFetchingDt2Row();

	@MessageCode("00605")
    public String retFetchedDt2Details(Object[] args);

	@MessageCode("00606")
    public String retFetchedDt2Old(Object[] args);

	@MessageCode("00607")
    public String retFetchedDt2New(Object[] args);

	@MessageCode("00608")
    public String retConnectingToDbms(Object[] args);

	@MessageCode("00609")
    public String retConnectedToDbms(Object[] args);

	@MessageCode("00610")
    public String retPipeFullPartialTran(Object[] args);

	@MessageCode("00611")
    public String retSendingCopyCommit(Object[] args);

	@MessageCode("00612")
    public String retCancelledCopyCompleteMessage(Object[] args);

	@MessageCode("00613")
    public String retExecutingStatement(Object[] args);

	@MessageCode("00614")
    public String retCrqReadCount(Object[] args);

	@MessageCode("00615")
    public String retFetchedCrqDetails(Object[] args);

	@MessageCode("00616")
    public String retRpTransReadCount(Object[] args);

	@MessageCode("00617")
    public String retFetchedRpTranDetails(Object[] args);

	@MessageCode("00618")
    public String retRpLockerReadCount(Object[] args);

	@MessageCode("00619")
    public String retMirrorReadCount(Object[] args);

	@MessageCode("00620")
    public String retCopyNoTable(Object[] args);

	@MessageCode("00621")
    public String retCopyingTable(Object[] args);

	@MessageCode("00622")
    public String retDefaultIsolation(Object[] args);

	@MessageCode("00623")
    public String retNewIsolation(Object[] args);

	/**
	 * These six isolation names are the contiguous run 00624 to 00629, and none takes arguments.
	 * retDefaultIsolation and retNewIsolation sit just before them at 00622 and 00623 and do take
	 * arguments.
	 */
	@MessageCode("00624")
    public String retIsoNone();

	@MessageCode("00625")
    public String retIsoUnknown();

	@MessageCode("00626")
    public String retIsoDirtyRead();

	@MessageCode("00627")
    public String retIsoReadCommitted();

	@MessageCode("00628")
    public String retIsoRepeatableRead();

	@MessageCode("00629")
    public String retIsoSerializable();

	@MessageCode("00630")
    public String retDt2ReadCount(Object[] args);

	@MessageCode("00631")
    public String retCopyProgress(Object[] args);

	@MessageCode("00632")
    public String retCopyTableDone(Object[] args);

	@MessageCode("00633")
    public String retContSyncRepPhase(Object[] args);

	@MessageCode("00634")
    public String retTranSkipped(Object[] args);

	@MessageCode("00635")
    public String retCrqSkipped();

	@MessageCode("00636")
    public String retMirrorSkipped();

	@MessageCode("00637")
    public String retEndResultSet(Object[] args);

	@MessageCode("00638")
    public String retRplogRowInError(Object[] args);

	@MessageCode("00639")
    public String retIgnoringBrokenChannel(Object[] args);

	@MessageCode("00640")
    public String retIgnoringRestoredChannel(Object[] args);

	@MessageCode("00641")
    public String retIgnoringTerminatedChannel(Object[] args);

	@MessageCode("00642")
    public String retSyncNoTables();

	@MessageCode("00643")
    public String retSyncEndingSuccess(Object[] args);

	@MessageCode("00644")
    public String retSyncWillContinue(Object[] args);

	@MessageCode("00645")
    public String retBeginSyncCopy(Object[] args);

	@MessageCode("00646")
    public String retCopyWaitCompleteMessage(Object[] args);

	@MessageCode("00647")
    public String retCopyMessageSuccess(Object[] args);

	@MessageCode("00648")
    public String retIntGotCopyMessage(Object[] args);

	@MessageCode("00649")
    public String retAckShutdownRequest(Object[] args);

	@MessageCode("00650")
    public String retIntWaitCopyComplete(Object[] args);

	@MessageCode("00651")
    public String retCopySuccess(Object[] args);

	@MessageCode("00652")
    public String retSettingSyncSuccess(Object[] args);

	@MessageCode("00653")
    public String retSchedCopyCompleteMessage(Object[] args);

	@MessageCode("00654")
    public String retRestoreChan(Object[] args);

	@MessageCode("00655")
    public String retAlreadySentCopyCompleteMessage();

	@MessageCode("00656")
    public String retSendingEndSyncCopy(Object[] args);

	@MessageCode("00657")
    public String retIntSendingEndSyncCopy(Object[] args);

	@MessageCode("00658")
    public String retTerminatedChan(Object[] args);

	@MessageCode("00659")
    public String retFiniCopyRetrieve(Object[] args);

	@MessageCode("00660")
    public String retSkipCount(Object[] args);

	@MessageCode("00661")
    public String retAckStopRequest(Object[] args);

	@MessageCode("00662")
    public String retSendingEor(Object[] args);

	@MessageCode("00663")
    public String retSkipGroup(Object[] args);

	@MessageCode("00664")
    public String retIgnoringBrokChannelSessionId(Object[] args);

	@MessageCode("00665")
    public String retIgnoringRstrChannelSessionId(Object[] args);

	@MessageCode("00666")
    public String retIgnoringTermChannelSessionId(Object[] args);

	@MessageCode("00667")
    public String retSkipCrqs(Object[] args);

	/**
	 * The numbering jumps from 00667 to 00669 here. Nothing in this interface uses 00668, so code
	 * order alone does not show whether the slot is free elsewhere.
	 */
	@MessageCode("00669")
    public String retSendResync(Object[] args);

	@MessageCode("00670")
    public String retTermDbmsConn(Object[] args);

	@MessageCode("00671")
    public String retSignalPipeDestroyed(Object[] args);

	@MessageCode("00672")
    public String retSignalBrokenChannel(Object[] args);

	@MessageCode("00673")
    public String retSignalRestoredChannel(Object[] args);

	@MessageCode("00674")
    public String retSignalTerminatedChannel(Object[] args);

	@MessageCode("00675")
    public String retSendingTermRequest(Object[] args);

	@MessageCode("00676")
    public String retFetchedMirrorDetails(Object[] args);

	@MessageCode("00677")
    public String retMirrorCountError();

	@MessageCode("00678")
    public String retMirrorLockWait(Object[] args);

	@MessageCode("00679")
    public String retMirrorLockFailed(Object[] args);

	@MessageCode("00680")
    public String retRpLogReadCount(Object[] args);

	@MessageCode("00681")
    public String retTableQueryRetryNeeded(Object[] args);

	@MessageCode("00682")
    public String retTimeoutError(Object[] args);

	@MessageCode("00683")
    public String retWhereClause(Object[] args);

	@MessageCode("00684")
    public String retConnectedSuccess(Object[] args);

	@MessageCode("00685")
    public String retFetchedLogDb2Details(Object[] args);

	@MessageCode("00686")
    public String retWaitForSave();

	@MessageCode("00687")
    public String retRpDataReadCount(Object[] args);

	@MessageCode("00688")
    public String retRpDataRowInError(Object[] args);

	/**
	 * The sender codes in 010xx are not consecutive. 01002, 01005, 01006, 01011, 01012 and 01017
	 * to 01019 have no method here. senderContactingServer and senderContactingServerSsl are
	 * separate codes (01008 and 01009), so the two connection paths can be told apart by code
	 * alone.
	 */
	@MessageCode("01001")
    public String sendingToHost();

	@MessageCode("01003")
    public String senderShutdownActive();

	@MessageCode("01004")
    public String senderInterruptedWaiting();

	@MessageCode("01007")
    public String senderEnteringReadLoop(Object[] args);

	@MessageCode("01008")
    public String senderContactingServer(Object[] args);

	@MessageCode("01009")
    public String senderContactingServerSsl(Object[] args);

	@MessageCode("01010")
    public String targetConnectionOk(Object[] args);

	@MessageCode("01013")
    public String senderReconnectSuccess(Object[] args);

	@MessageCode("01014")
    public String senderReconnectAttempt(Object[] args);

	@MessageCode("01015")
    public String senderSleepInterrupted();

	@MessageCode("01016")
    public String senderReconnectFailed(Object[] args);

	@MessageCode("01020")
    public String senderCloseError();

	@MessageCode("01021")
    public String senderFeedbackReceiver();

	@MessageCode("01022")
    public String senderInputPipe(Object[] args);

	@MessageCode("01023")
    public String senderConnectionLostNotice();

	@MessageCode("01024")
    public String disabledAllChannels();

	@MessageCode("01025")
    public String enabledAllChannels();

	@MessageCode("01026")
    public String disabledChannel();

	@MessageCode("01027")
    public String enabledChannel();

	/**
	 * Feedback receiver messages take the contiguous run 01100 to 01104. Only the I/O error and
	 * message error variants accept arguments.
	 */
	@MessageCode("01100")
    public String feedbackReceiverIoError(Object[] args);

	@MessageCode("01101")
    public String feedbackReceiverShutdown();

	@MessageCode("01102")
    public String feedbackReceiverExit();

	@MessageCode("01103")
    public String feedbackReceiverMessageError(Object[] args);

	@MessageCode("01104")
    public String feedbackReceiverEndStream();

	/**
	 * The feedback sender block (013xx) is declared before the receiver block (012xx). Declaration
	 * order here does not follow code order, so find an entry by its code rather than its
	 * position. 01302 is not bound in this block.
	 */
	@MessageCode("01300")
    public String feedbackSenderExit();

	@MessageCode("01301")
    public String feedbackSenderIoError(Object[] args);

	@MessageCode("01303")
    public String feedbackSenderShutdown();

	@MessageCode("01304")
    public String feedbackSenderInterested(Object[] args);

	@MessageCode("01305")
    public String feedbackSenderNotInterested(Object[] args);

	@MessageCode("01306")
    public String feedbackSenderUnknownMessage();

	/**
	 * Receiver codes start at 01202 and skip 01203 to 01206 and 01208 to 01209. receiverPipeFull
	 * is the only receiver lookup here that takes arguments.
	 */
	@MessageCode("01202")
    public String receiverIsInitialized(Object[] args);

	@MessageCode("01207")
    public String receiverFeedbackSender();

	@MessageCode("01210")
    public String receiverShuttingDown();

	@MessageCode("01211")
    public String receiverWasInterrupted();

	@MessageCode("01212")
    public String receiverPipeFull(Object[] args);

	@MessageCode("01213")
    public String receiverReadEof();

	@MessageCode("01214")
    public String receiverWaitPipe();

	@MessageCode("01215")
    public String receiverPipeContinue();

	/**
	 * The null-channel messages for the two dispatch paths have separate codes in separate ranges:
	 * 02400 for the ad lookups and 02500 for the row router. A log line therefore identifies which
	 * path saw the null channel.
	 */
	@MessageCode("02400")
    public String adNullChannel();

	@MessageCode("02401")
    public String adRequestState();

	@MessageCode("02500")
    public String rowRouterNullChannel();

	/**
	 * The csl messages use 02550 to 02555, inside the 025xx range that also holds
	 * rowRouterNullChannel at 02500. The Cdc variants have their own codes (02554 and 02555)
	 * rather than sharing 02550 and 02551.
	 */
	@MessageCode("02550")
    public String cslConnectingToServer(Object[] args);

	@MessageCode("02551")
    public String cslDisConnectingFromServer(Object[] args);

	@MessageCode("02552")
    public String cslLoadedCaptureInfo(Object[] args);

	@MessageCode("02553")
    public String cslLostConnection(Object[] args);

	@MessageCode("02554")
    public String cslCdcConnectingToServer(Object[] args);

	@MessageCode("02555")
    public String cslCdcDisconnectingFromServer(Object[] args);

	/**
	 * Component messages span 02900 to 02929, and 02901 is unbound. unableToGenerateKey (02929)
	 * falls inside this numeric range even though its name has no component prefix.
	 */
	@MessageCode("02900")
    public String componentRunning(Object[] args);

	@MessageCode("02902")
    public String componentRestartInterval(Object[] args);

	@MessageCode("02903")
    public String componentStarting(Object[] args);

	@MessageCode("02904")
    public String componentName(Object[] args);

	@MessageCode("02905")
    public String componentDescription(Object[] args);

	@MessageCode("02906")
    public String componentState(Object[] args);

	@MessageCode("02907")
    public String componentError(Object[] args);

	@MessageCode("02908")
    public String componentRowCount(Object[] args);

	@MessageCode("02909")
    public String componentExecutingSql(Object[] args);

	@MessageCode("02910")
    public String componentGotShutdown(Object[] args);

	@MessageCode("02911")
    public String componentStopped(Object[] args);

	@MessageCode("02912")
    public String componentNotifiedRestoredChannel(Object[] args);

	@MessageCode("02913")
    public String componentNotifiedBrokenChannel(Object[] args);

	@MessageCode("02914")
    public String componentEnablingInputChannel(Object[] args);

	@MessageCode("02915")
    public String componentDisablingInputChannel(Object[] args);

	@MessageCode("02916")
    public String componentSendDataViaPath(Object[] args);

	@MessageCode("02917")
    public String componentTimeoutInsRowInPipe();

	@MessageCode("02918")
    public String componentRetrySuccessful();

	@MessageCode("02919")
    public String componentNotifiedTerminatedChannel(Object[] args);

	@MessageCode("02920")
    public String componentTerminatingInputChannel(Object[] args);

	@MessageCode("02921")
    public String componentActiveChannelRestart(Object[] args);

	@MessageCode("02922")
    public String componentCancelStatement(Object[] args);

	@MessageCode("02923")
    public String componentCancelRestart();

	@MessageCode("02924")
    public String componentCaughtThrowable(Object[] args);

	@MessageCode("02925")
    public String componentLoadConfig(Object[] args);

	@MessageCode("02926")
    public String componentConfigNotFound(Object[] args);

	@MessageCode("02927")
    public String componentConfigError(Object[] args);

	@MessageCode("02928")
    public String componentConfigReadParm(Object[] args);

	@MessageCode("02929")
    public String unableToGenerateKey(Object[] args);

	/**
	 * The smc lookups use 03300 to 03311. The two commit confirmations (03304 and 03306) and the
	 * rp tran query error (03307) take no arguments. The other nine do.
	 */
	@MessageCode("03300")
    public String smcConnectUsingUrl(Object[] args);

	@MessageCode("03301")
    public String smcConnectingAs(Object[] args);

	@MessageCode("03302")
    public String smcJdbcDriverVersion(Object[] args);

	@MessageCode("03303")
    public String smcExecutingSqlStatement(Object[] args);

	@MessageCode("03304")
    public String smcCommitSuccess();

	@MessageCode("03305")
    public String smcBeginMetabaseUpdate(Object[] args);

	@MessageCode("03306")
    public String smcIntermedCommitSuccess();

	@MessageCode("03307")
    public String smcQueryRpTranError();

	@MessageCode("03308")
    public String smcQueuesNotEmpty(Object[] args);

	@MessageCode("03309")
    public String smcSuccess(Object[] args);

	@MessageCode("03310")
    public String smcRetry(Object[] args);

	@MessageCode("03311")
    public String smcUpToDate(Object[] args);

	/**
	 * The sm and cp lookups share the 034xx range: 03400 and 03401 take arguments, and
	 * cpCompPropsFile (03402) takes none.
	 */
	@MessageCode("03400")
    public String smLastCopyEndTs(Object[] args);

	@MessageCode("03401")
    public String smSettingCopyTs(Object[] args);

	@MessageCode("03402")
    public String cpCompPropsFile();

	@MessageCode("03800")
    public String qtcRetrieverWait();

	@MessageCode("03801")
    public String qtcMirrorLockWait(Object[] args);

	@MessageCode("04200")
    public String cliRequestNewModel(Object[] args);

	@MessageCode("04300")
    public String displayShadowSqlRow(Object[] args);

	@MessageCode("04301")
    public String displayNoShadowSqlRow(Object[] args);

	@MessageCode("04302")
    public String executingSqlStatement(Object[] args);

	@MessageCode("04303")
    public String sqlBoundValues(Object[] args);

	@MessageCode("04304")
    public String systemResourceBusy(Object[] args);

	/**
	 * Thread manager and component lifecycle messages start at 04900. The tmState lookups later in
	 * this range are a separate contiguous run.
	 */
	@MessageCode("04900")
    public String threadManagerRunning();

	@MessageCode("04901")
    public String componentShutdownRequest();

	@MessageCode("04902")
    public String componentDiscard(Object[] args);

	@MessageCode("04903")
    public String componentRestartReady(Object[] args);

	@MessageCode("04904")
    public String componentStuck(Object[] args);

	@MessageCode("04905")
    public String componentShutdownStart();

	@MessageCode("04906")
    public String componentShutdownDone();

	@MessageCode("04907")
    public String duplicateComponent(Object[] args);

	@MessageCode("04908")
    public String tmShutdownComponentList();

	@MessageCode("04909")
    public String tmCompListShutdownStart();

	@MessageCode("04910")
    public String tmCompListShutdownDone();

	@MessageCode("04911")
    public String tmTempFilesDeleted(Object[] args);

	/**
	 * The state names run from 04912 to 04926, fifteen codes in all, with no gaps and no
	 * arguments. A new state would need a code outside 04900 to 04926, because every code in that
	 * range is already bound here.
	 */
	@MessageCode("04912")
    public String tmStateNew();

	@MessageCode("04913")
    public String tmStateStarting();

	@MessageCode("04914")
    public String tmStateRunning();

	@MessageCode("04915")
    public String tmStateStopping();

	@MessageCode("04916")
    public String tmStateStoppedNormal();

	@MessageCode("04917")
    public String tmStateStoppedError();

	@MessageCode("04918")
    public String tmStateWaitNetwork();

	@MessageCode("04919")
    public String tmStateWaitNetworkConnection();

	@MessageCode("04920")
    public String tmStateWaitDbmsConnection();

	@MessageCode("04921")
    public String tmStateWaitDbms();

	@MessageCode("04922")
    public String tmStateWaitPipeRead();

	@MessageCode("04923")
    public String tmStateWaitPipeWrite();

	@MessageCode("04924")
    public String tmStateWaitWork();

	@MessageCode("04925")
    public String tmStateSuspended();

	@MessageCode("04926")
    public String tmStateWaitMessage();

	/**
	 * General error messages use 05000 to 05012, and 05009 is not bound here. outOfMemory is the
	 * only one that takes no arguments, so its text cannot include any values.
	 */
	@MessageCode("05000")
    public String memCushionLow(Object[] args);

	@MessageCode("05001")
    public String outOfMemory();

	@MessageCode("05002")
    public String invalidPortNumber(Object[] args);

	@MessageCode("05003")
    public String fileNotFound(Object[] args);

	@MessageCode("05004")
    public String unableToConnect(Object[] args);

	@MessageCode("05005")
    public String unableToFindPort(Object[] args);

	@MessageCode("05006")
    public String wrongJreVersion(Object[] args);

	@MessageCode("05007")
    public String genExprDetailedError(Object[] args);

	@MessageCode("05008")
    public String listenerPortMismatch(Object[] args);

	@MessageCode("05010")
    public String modelParseError(Object[] args);

	@MessageCode("05011")
    public String unsupportedEncoding(Object[] args);

	@MessageCode("05012")
    public String failedIo(Object[] args);
}
