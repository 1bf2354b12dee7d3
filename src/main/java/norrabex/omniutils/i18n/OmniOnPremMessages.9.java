package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Localized message lookups, each tied to a message code, that extend the
 * OmniMessages bundle.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

    @MessageCode("51436")
    @Override
    public String initApplyMeter(Object[] args);

    @MessageCode("51437")
    @Override
    public String commitNoChgTrans(Object[] args);

    @MessageCode("51438")
    @Override
    public String pipePercentFull(Object[] args);

    @MessageCode("51439")
    @Override
    public String batchRecommendation(Object[] args);

    /**
     * Messages with no Object[] parameter take no arguments at lookup. Giving one of these codes
     * text with placeholders means adding the parameter here and in OmniMessages.
     */
    @MessageCode("51442")
    @Override
    public String addingTargetShadTableToCache();

    @MessageCode("51443")
    @Override
    public String applierTableStartTimer(Object[] args);

    @MessageCode("51444")
    @Override
    public String batchZeroLengthRcArray(Object[] args);

    @MessageCode("51445")
    @Override
    public String rollbackTransCachedRows(Object[] args);

    @MessageCode("51446")
    @Override
    public String reSyncSessReSyncIds(Object[] args);

    @MessageCode("51447")
    @Override
    public String reSettingCacheCopyRows(Object[] args);

    @MessageCode("51448")
    @Override
    public String enteringHandleApplyError(Object[] args);

    @MessageCode("51449")
    @Override
    public String gotHwmRow(Object[] args);

    @MessageCode("51450")
    @Override
    public String fbMessageSent(Object[] args);

    @MessageCode("51451")
    @Override
    public String fsRolloverEvent();

    @MessageCode("51452")
    @Override
    public String dsSendingMessage(Object[] args);

    @MessageCode("51453")
    @Override
    public String dsReadReply(Object[] args);

    @MessageCode("51454")
    @Override
    public String dsSendingRow(Object[] args);

    @MessageCode("51455")
    @Override
    public String dsClosingSocket(Object[] args);

    @MessageCode("51456")
    @Override
    public String dsAcquiringInputStream();

    @MessageCode("51457")
    @Override
    public String dsAcquiringOutputStream(Object[] args);

    @MessageCode("51458")
    @Override
    public String dsSendingMsg2(Object[] args);

    @MessageCode("51459")
    @Override
    public String dsMsgSent();

    @MessageCode("51460")
    @Override
    public String dsReadingMsg(Object[] args);

    @MessageCode("51461")
    @Override
    public String dsReceivedMsg(Object[] args);

    @MessageCode("51462")
    @Override
    public String fileClosingPhysFile(Object[] args);

    @MessageCode("51463")
    @Override
    public String fileFlushingPhysFile(Object[] args);

    @MessageCode("51464")
    @Override
    public String fileOpeningPhysFile(Object[] args);

    @MessageCode("51465")
    @Override
    public String fileOpeningLogicalFile(Object[] args);

    @MessageCode("51466")
    @Override
    public String fsTimeIntervalPops(Object[] args);

    @MessageCode("51467")
    @Override
    public String fsTimeTodPops(Object[] args);

    @MessageCode("51468")
    @Override
    public String fsFilenamePatternMatch(Object[] args);

    @MessageCode("51469")
    @Override
    public String fsFilenamePatternNoMatch(Object[] args);

    @MessageCode("51470")
    @Override
    public String fileHwmOpeningOutFile(Object[] args);

    @MessageCode("51471")
    @Override
    public String fileHwmReadEndFlushAll(Object[] args);

    @MessageCode("51472")
    @Override
    public String fileHwmReadEntry(Object[] args);

    @MessageCode("51473")
    @Override
    public String fileHwmWriteEndFlushAll(Object[] args);

    @MessageCode("51474")
    @Override
    public String fileHwmWriteEntry(Object[] args);

    @MessageCode("51475")
    @Override
    public String fileHwmFlushEntries(Object[] args);

    @MessageCode("51476")
    @Override
    public String fileHwmClosingFile(Object[] args);

    @MessageCode("51477")
    @Override
    public String fileHwmRemApplied(Object[] args);

    @MessageCode("51478")
    @Override
    public String fileHwmOpeningFile(Object[] args);

    @MessageCode("51480")
    @Override
    public String fileHwmReadBytes(Object[] args);

    @MessageCode("51481")
    @Override
    public String fileHwmRemovedEntries(Object[] args);

    @MessageCode("51482")
    @Override
    public String fileHwmFlushAll(Object[] args);

    @MessageCode("51483")
    @Override
    public String fileHwmFileSize(Object[] args);

    @MessageCode("51484")
    @Override
    public String shadRowAlreadyUpdated(Object[] args);

    @MessageCode("51485")
    @Override
    public String resolutionResolvedInsertCnvUpdate(Object[] args);

    @MessageCode("51486")
    @Override
    public String readBundledCommitFromPipe(Object[] args);

    /**
     * The 500xx group covers kernel persistence and auto-restart messages. It sits between 514xx
     * codes, which again shows that order in this file does not affect lookup.
     */
    @MessageCode("50005")
    @Override
    public String addedKernelToPersistor(Object[] args);

    @MessageCode("50006")
    @Override
    public String remKernelFromPersistor(Object[] args);

    @MessageCode("50007")
    @Override
    public String alreadyInPersistorFile(Object[] args);

    @MessageCode("50008")
    @Override
    public String autoReStartingKernel(Object[] args);

    @MessageCode("50009")
    @Override
    public String kernelAutoReStarted(Object[] args);

    /**
     * Codes 50100 to 50107 belong to the rm-prefixed methods plus autoRestartingRequest at 50106.
     * They are kept as one contiguous run.
     */
    @MessageCode("50100")
    @Override
    public String rmSendingErrorResponse();
    @MessageCode("50101")
    @Override
    public String rmSendingResponseTo(Object[] args);
    @MessageCode("50102")
    @Override
    public String rmQueueingShutdownResponse();
    @MessageCode("50103")
    @Override
    public String rmSentShutdownResponse();
    @MessageCode("50104")
    @Override
    public String rmAddedRequestToPersistor(Object[] args);
    @MessageCode("50105")
    @Override
    public String rmRemRequestFromPersistor(Object[] args);
    @MessageCode("50106")
    @Override
    public String autoRestartingRequest(Object[] args);
    @MessageCode("50107")
    @Override
    public String rmCompMatchedSessionId(Object[] args);

    /**
     * The sender, receiver and feedback-sender messages are at 510xx, 512xx and 51300.
     * rmSendingErrorResponse, senderStatisticsStart/Stop, receiverStatisticsStart/Stop and similar
     * ones take no arguments. Keep their text free of argument placeholders.
     */
    @MessageCode("51001")
    @Override
    public String senderReceivedString(Object[] args);
    @MessageCode("51002")
    @Override
    public String senderSendingString(Object[] args);
    @MessageCode("51003")
    @Override
    public String senderStatisticsStart();
    @MessageCode("51004")
    @Override
    public String senderStatisticsStop();
    @MessageCode("51005")
    @Override
    public String senderSocketBuffers(Object[] args);

    @MessageCode("51200")
    @Override
    public String receiverStatisticsStart();
    @MessageCode("51201")
    @Override
    public String receiverStatisticsStop();
    @MessageCode("51202")
    @Override
    public String receiverOutputPipe(Object[] args);

    @MessageCode("51300")
    @Override
    public String feedbackSenderMsgIgnShutdown(Object[] args);

    /**
     * The ret-prefixed codes run 50601 to 50603 and then 50607 to 50611. Each code is used once in
     * this interface. A code given to two methods would make both return the same text.
     */
    @MessageCode("50601")
    @Override
    public String retEndRequestRow();

    @MessageCode("50602")
    @Override
    public String retWriteReSync();

    @MessageCode("50603")
    @Override
    public String retEndData(Object[] args);

    @MessageCode("50607")
    @Override
    public String retEndResultSet();

    @MessageCode("50608")
    @Override
    public String retWroteEndRequest();

    @MessageCode("50609")
    @Override
    public String retTsCopyCmpltMsg(Object[] args);

    @MessageCode("50610")
    @Override
    public String retReadRplogRow(Object[] args);

    @MessageCode("50611")
    @Override
    public String retReadRpDataRow(Object[] args);

    /**
     * The pm-prefixed messages are 53400 to 53402. The shadow-table cache and row-lock messages
     * that follow are 53500 to 53512.
     */
    @MessageCode("53400")
    @Override
    public String pmDestroyedPm(Object[] args);

    @MessageCode("53401")
    @Override
    public String pmCreatedPm(Object[] args);

    @MessageCode("53402")
    @Override
    public String pmRetrievedPm(Object[] args);

    @MessageCode("53500")
    @Override
    public String maxCachedShadowTableStatements(Object[] args);

    @MessageCode("53501")
    @Override
    public String addingShadTableToCache(Object[] args);

    @MessageCode("53502")
    @Override
    public String lruShadowTable(Object[] args);

    @MessageCode("53503")
    @Override
    public String displayTargetRowLocked(Object[] args);

    @MessageCode("53504")
    @Override
    public String displayTargetRowNotLocked(Object[] args);

    @MessageCode("53505")
    @Override
    public String memoryLockedNotExist(Object[] args);

    @MessageCode("53506")
    @Override
    public String memoryLockRemoved(Object[] args);

    @MessageCode("53507")
    @Override
    public String lockingMemoryKey(Object[] args);

    @MessageCode("53508")
    @Override
    public String memoryLockAlreadyLocked(Object[] args);

    @MessageCode("53509")
    @Override
    public String interruptWaitMemoryLock(Object[] args);

    @MessageCode("53510")
    @Override
    public String sqlShadRowAlreadyLocked(Object[] args);

    @MessageCode("53511")
    @Override
    public String unlockedMemoryTableRow(Object[] args);

    @MessageCode("53512")
    @Override
    public String unlockedSqlTableRow(Object[] args);

    /**
     * The prep-prefixed codes run 50800 to 50817 without a break. prepCreatedBcRow and
     * prepCreatedTranSeqRow are the only ones here with no arguments.
     */
    @MessageCode("50800")
    @Override
    public String prepDataRowSent(Object[] args);

    @MessageCode("50801")
    @Override
    public String prepControlRowSent(Object[] args);

    @MessageCode("50802")
    @Override
    public String prepActivateOutChannels(Object[] args);

    @MessageCode("50803")
    @Override
    public String prepRequestAdded(Object[] args);

    @MessageCode("50804")
    @Override
    public String prepRequestRemoved(Object[] args);

    @MessageCode("50805")
    @Override
    public String prepChannelTtmDisabled(Object[] args);

    @MessageCode("50806")
    @Override
    public String prepCreatedEofRow(Object[] args);

    @MessageCode("50807")
    @Override
    public String prepCreatedEorRow(Object[] args);

    @MessageCode("50808")
    @Override
    public String prepCreatedReSyncRow(Object[] args);

    @MessageCode("50809")
    @Override
    public String prepCreatedBcRow();

    @MessageCode("50810")
    @Override
    public String prepResetTgtTransStatus(Object[] args);

    @MessageCode("50811")
    @Override
    public String prepEndTranTargets(Object[] args);

    @MessageCode("50812")
    @Override
    public String prepCreatedHwmRow(Object[] args);

    @MessageCode("50813")
    @Override
    public String prepCreatedTranSeqRow();

    @MessageCode("50814")
    @Override
    public String prepUnsentTransAsApplied(Object[] args);

    @MessageCode("50815")
    @Override
    public String prepTgtParticipatesInTran(Object[] args);

    @MessageCode("50816")
    @Override
    public String prepCreatedEscRow(Object[] args);

    @MessageCode("50817")
    @Override
    public String prepCreatedSyncReSyncRow(Object[] args);

    /**
     * Codes are strings, so leading zeros count. "00001" and "1" are different keys. Keep all five
     * digits when adding to this range.
     */
    @MessageCode("00001")
    @Override
    public String asShuttingDown();

    @MessageCode("00002")
    @Override
    public String asClosedKernelConn();

    @MessageCode("00003")
    @Override
    public String asDisplayStatsEvery(Object[] args);

    @MessageCode("00004")
    @Override
    public String asStatisticsMsg(Object[] args);

    @MessageCode("00005")
    @Override
    public String asUsingServerPort(Object[] args);

    @MessageCode("00006")
    @Override
    public String asRowTracingOn();

    @MessageCode("00007")
    @Override
    public String asRowTracingOff();

    @MessageCode("00008")
    @Override
    public String asOpenedKernelConn();

    /**
     * The 003xx codes are the as-prefixed error messages and the 006xx codes are the progress and
     * trace messages. asReadNullObj (00323) takes no arguments even though its neighbours do.
     */
    @MessageCode("00300")
    @Override
    public String asErrorInitializing();

    @MessageCode("00301")
    @Override
    public String asLinkErrorExcep();

    @MessageCode("00302")
    @Override
    public String asErrorApplying();

    @MessageCode("00303")
    @Override
    public String asUnRecognizedKernelMsg(Object[] args);

    @MessageCode("00304")
    @Override
    public String asUnknownOperation(Object[] args);

    @MessageCode("00305")
    @Override
    public String asKernelOpenConnError();

    @MessageCode("00306")
    @Override
    public String asExpectedTokenCount(Object[] args);

    @MessageCode("00307")
    @Override
    public String asInvalidStatMins(Object[] args);

    @MessageCode("00308")
    @Override
    public String asBadInputParm(Object[] args);

    @MessageCode("00309")
    @Override
    public String asInvalidPortNo(Object[] args);

    @MessageCode("00310")
    @Override
    public String asSocketTimeout(Object[] args);

    @MessageCode("00311")
    @Override
    public String asIoErrorSocketIs(Object[] args);

    @MessageCode("00312")
    @Override
    public String asClassNotFoundIs(Object[] args);

    @MessageCode("00313")
    @Override
    public String asErrorSendKernelMsg(Object[] args);

    @MessageCode("00314")
    @Override
    public String asErrorCloseKernelConn(Object[] args);

    @MessageCode("00315")
    @Override
    public String asServerSocketOpenError(Object[] args);

    @MessageCode("00316")
    @Override
    public String asSettingTimeoutError(Object[] args);

    @MessageCode("00317")
    @Override
    public String asIoErrorAcceptClient(Object[] args);

    @MessageCode("00318")
    @Override
    public String asIoErrorOs(Object[] args);

    @MessageCode("00319")
    @Override
    public String asIoErrorFlushOs(Object[] args);

    @MessageCode("00320")
    @Override
    public String asIoErrorCreateOIs(Object[] args);

    @MessageCode("00321")
    @Override
    public String asIoErrorReadObj(Object[] args);

    @MessageCode("00322")
    @Override
    public String asClassNotFoundReadObj(Object[] args);

    @MessageCode("00323")
    @Override
    public String asReadNullObj();

    @MessageCode("00324")
    @Override
    public String asUnExpectedConnectReply(Object[] args);

    @MessageCode("00325")
    @Override
    public String asUnExpectedConnectReply2(Object[] args);

    @MessageCode("00326")
    @Override
    public String asIoErrorCloseOIs(Object[] args);

    @MessageCode("00327")
    @Override
    public String asIoErrorCloseOOs(Object[] args);

    @MessageCode("00328")
    @Override
    public String asIoErrorCloseSocket(Object[] args);

    @MessageCode("00329")
    @Override
    public String asIoErrorCloseServerSocket(Object[] args);

    @MessageCode("00601")
    @Override
    public String asTerminating();

    @MessageCode("00602")
    @Override
    public String asAborting();

    @MessageCode("00603")
    @Override
    public String asEnteringProcess();

    @MessageCode("00604")
    @Override
    public String asInterruptedReadingKernel();

    @MessageCode("00605")
    @Override
    public String asReadStringFromKernel(Object[] args);

    @MessageCode("00606")
    @Override
    public String asApplyingTruncate(Object[] args);

    @MessageCode("00607")
    @Override
    public String asApplyingInsert(Object[] args);

    @MessageCode("00608")
    @Override
    public String asApplyingUpdate(Object[] args);

    @MessageCode("00609")
    @Override
    public String asApplyingDelete(Object[] args);

    @MessageCode("00610")
    @Override
    public String asCreatingKernelConn();

    @MessageCode("00611")
    @Override
    public String asSendKernelMsg(Object[] args);

    @MessageCode("00612")
    @Override
    public String asAcquiringServerSocket(Object[] args);

    @MessageCode("00613")
    @Override
    public String asWaitClientConn();

    @MessageCode("00614")
    @Override
    public String asAcquiringOs();

    @MessageCode("00615")
    @Override
    public String asAcquiringIs();

    @MessageCode("00616")
    @Override
    public String asReadingObjFromKernel();

    @MessageCode("00617")
    @Override
    public String asKernelReply(Object[] args);

    @MessageCode("00618")
    @Override
    public String asResentDsRow();

    @MessageCode("00619")
    @Override
    public String asCommitLastTrans(Object[] args);

    @MessageCode("00620")
    @Override
    public String asColumnInfo(Object[] args);

    @MessageCode("00621")
    @Override
    public String asColumnHdrInfo();

    @MessageCode("PRODUCT")
    @Override
    public String brandProduct();

    @MessageCode("SHORT_NAME")
    @Override
    public String brandShortName();

    @MessageCode("COMPANY")
    @Override
    public String brandCompany();

    @MessageCode("COPYRIGHT_YEARS")
    @Override
    public String brandYears();

    /**
     * brandCopyRight is the one brand message that takes Object[] args. The others, including
     * brandYears, are fetched on their own.
     */
    @MessageCode("COPYRIGHT")
    @Override
    public String brandCopyRight(Object[] args);

    @MessageCode("PRODUCT_ICON")
    @Override
    public String brandIcon();

    @MessageCode("PRODUCT_SPLASHSCR_ICON")
    @Override
    public String brandSplashscrIcon();

    @MessageCode("APP_DIRECTOR")
    @Override
    public String brandAppDirector();

    @MessageCode("APP_MONCON")
    @Override
    public String brandAppMonCon();

    @MessageCode("APP_WEBMONCON")
    @Override
    public String brandAppWebMonCon();

    @MessageCode("APP_CONSOLE")
    @Override
    public String brandAppConsole();

    @MessageCode("APP_LISTENER")
    @Override
    public String brandAppListener();

    @MessageCode("APP_KERNEL")
    @Override
    public String brandAppKernel();

    @MessageCode("COMPANY_ALIAS")
    @Override
    public String brandCompanyAlias();

    @MessageCode("ADDITIONALINFO")
    @Override
    public String brandAdditionalInfo();

    /**
     * The version-list and default-version keys are mixed case, unlike the upper-case brand keys.
     * They must be written exactly as shown, case included.
     */
    @MessageCode("TeradataVersions")
    @Override
    public String teraDataVersions();

    @MessageCode("TeraDefault")
    @Override
    public String defaultTeraVersion();

    @MessageCode("UDBVersions")
    @Override
    public String udbVersions();

    @MessageCode("UDBDefault")
    @Override
    public String defaultUDBVersion();

    /**
     * The upper-case methods from here on repeat the names of asShuttingDown through
     * asEnteringProcess, with 7 in place of the leading 0. For example, asShuttingDown uses
     * "00001" and AS_SHUTTING_DOWN uses "70001". The two forms are separate lookups and can return
     * different text.
     */
    @MessageCode("70001")
    @Override
    public String AS_SHUTTING_DOWN();

    @MessageCode("70002")
    @Override
    public String AS_CLOSED_KERNEL_CONN();

    @MessageCode("70003")
    @Override
    public String AS_DISPLAY_STATS_EVERY(Object[] args);

    @MessageCode("70004")
    @Override
    public String AS_STATISTICS_MSG(Object[] args);

    @MessageCode("70005")
    @Override
    public String AS_USING_SERVER_PORT(Object[] args);

    @MessageCode("70006")
    @Override
    public String AS_ROW_TRACING_ON();

    @MessageCode("70007")
    @Override
    public String AS_ROW_TRACING_OFF();

    @MessageCode("70008")
    @Override
    public String AS_OPENED_KERNEL_CONN();

    @MessageCode("70300")
    @Override
    public String AS_ERROR_INITIALIZING();

    @MessageCode("70301")
    @Override
    public String AS_LINK_ERROR_EXCEP();

    @MessageCode("70302")
    @Override
    public String AS_ERROR_APPLYING();

    @MessageCode("70303")
    @Override
    public String AS_UNRECOGNIZED_KERNEL_MSG(Object[] args);

    @MessageCode("70304")
    @Override
    public String AS_UNKNOW_OPERATION(Object[] args);

    @MessageCode("70305")
    @Override
    public String AS_KERNEL_OPEN_CONN_ERROR();

    /**
     * AS_EXPECTED_TOKEN_CNT pairs with asExpectedTokenCount at 00306. The upper-case names
     * abbreviate some words, so look pairs up by code, not by spelling.
     */
    @MessageCode("70306")
    @Override
    public String AS_EXPECTED_TOKEN_CNT(Object[] args);

    @MessageCode("70307")
    @Override
    public String AS_INVALID_STAT_MINS(Object[] args);

    @MessageCode("70308")
    @Override
    public String AS_BAD_INPUT_PARM(Object[] args);

    @MessageCode("70309")
    @Override
    public String AS_INVALID_PORT_NO(Object[] args);

    @MessageCode("70310")
    @Override
    public String AS_SOCKET_TIMEOUT(Object[] args);

    @MessageCode("70311")
    @Override
    public String AS_IOERROR_SOCKET_IS(Object[] args);

    @MessageCode("70312")
    @Override
    public String AS_CLASSNOTFOUND_IS(Object[] args);

    @MessageCode("70313")
    @Override
    public String AS_ERROR_SEND_KERNEL_MSG(Object[] args);

    @MessageCode("70314")
    @Override
    public String AS_ERROR_CLOSE_KERNEL_CONN(Object[] args);

    @MessageCode("70315")
    @Override
    public String AS_SERVER_SOCKET_OPEN_ERROR(Object[] args);

    @MessageCode("70316")
    @Override
    public String AS_SETTING_TIMEOUT_ERROR(Object[] args);

    @MessageCode("70317")
    @Override
    public String AS_IOERROR_ACCEPT_CLIENT(Object[] args);

    @MessageCode("70318")
    @Override
    public String AS_IOERROR_OS(Object[] args);

    @MessageCode("70319")
    @Override
    public String AS_IOERROR_FLUSH_OS(Object[] args);

    @MessageCode("70320")
    @Override
    public String AS_IOERROR_CREATE_OIS(Object[] args);

    @MessageCode("70321")
    @Override
    public String AS_IOERROR_READ_OBJ(Object[] args);

    @MessageCode("70322")
    @Override
    public String AS_CLASSNOTFOUND_READ_OBJ(Object[] args);

    /**
     * AS_READ_NULL_OBJ takes no arguments, matching asReadNullObj at 00323. The argument lists of
     * each lower-case and upper-case pair are the same throughout.
     */
    @MessageCode("70323")
    @Override
    public String AS_READ_NULL_OBJ();

    @MessageCode("70324")
    @Override
    public String AS_UNEXPECTED_CONNECT_REPLY(Object[] args);

    /**
     * The "2" suffix gives a second, separate message (70325) beside AS_UNEXPECTED_CONNECT_REPLY
     * (70324), as with the 00324/00325 pair.
     */
    @MessageCode("70325")
    @Override
    public String AS_UNEXPECTED_CONNECT_REPLY2(Object[] args);

    @MessageCode("70326")
    @Override
    public String AS_IOERROR_CLOSE_OIS(Object[] args);

    @MessageCode("70327")
    @Override
    public String AS_IOERROR_CLOSE_OOS(Object[] args);

    @MessageCode("70328")
    @Override
    public String AS_IOERROR_CLOSE_SOCKET(Object[] args);

    @MessageCode("70329")
    @Override
    public String AS_IOERROR_CLOSE_SERVER_SOCKET(Object[] args);

    @MessageCode("70601")
    @Override
    public String AS_TERMINATING();

    @MessageCode("70602")
    @Override
    public String AS_ABORTING();

    /**
     * The upper-case set ends at 70603. The lower-case codes 00604 to 00621 have no 706xx
     * counterpart in this interface.
     */
    @MessageCode("70603")
    @Override
    public String AS_ENTERING_PROCESS();

}
