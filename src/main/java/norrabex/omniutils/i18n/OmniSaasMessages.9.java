package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/*
 * Overrides message lookups inherited from OmniMessages. Each override maps a
 * message code to a method that returns the localized text, with optional
 * arguments passed as an Object array.
 */
@MessageBundle
public interface OmniSaasMessages extends OmniMessages {

    @MessageCode("51436")
    @Override
    String initApplyMeter(Object[] args);

    @MessageCode("51437")
    @Override
    String commitNoChgTrans(Object[] args);

    @MessageCode("51438")
    @Override
    String pipePercentFull(Object[] args);

    @MessageCode("51439")
    @Override
    String batchRecommendation(Object[] args);

    /**
     * addingTargetShadTableToCache takes no arguments, while addingShadTableToCache under 53501
     * takes an Object[]. The similar names do not mean the two calls are interchangeable.
     */
    @MessageCode("51442")
    @Override
    String addingTargetShadTableToCache();

    @MessageCode("51443")
    @Override
    String applierTableStartTimer(Object[] args);

    @MessageCode("51444")
    @Override
    String batchZeroLengthRcArray(Object[] args);

    @MessageCode("51445")
    @Override
    String rollbackTransCachedRows(Object[] args);

    @MessageCode("51446")
    @Override
    String reSyncSessReSyncIds(Object[] args);

    @MessageCode("51447")
    @Override
    String reSettingCacheCopyRows(Object[] args);

    @MessageCode("51448")
    @Override
    String enteringHandleApplyError(Object[] args);

    @MessageCode("51449")
    @Override
    String gotHwmRow(Object[] args);

    @MessageCode("51450")
    @Override
    String fbMessageSent(Object[] args);

    /**
     * fsRolloverEvent is the only 514xx entry in the fs group without an Object[] parameter. A
     * caller that has values to report cannot pass them through this method.
     */
    @MessageCode("51451")
    @Override
    String fsRolloverEvent();

    @MessageCode("51452")
    @Override
    String dsSendingMessage(Object[] args);

    @MessageCode("51453")
    @Override
    String dsReadReply(Object[] args);

    @MessageCode("51454")
    @Override
    String dsSendingRow(Object[] args);

    @MessageCode("51455")
    @Override
    String dsClosingSocket(Object[] args);

    /**
     * dsAcquiringInputStream takes no arguments, while dsAcquiringOutputStream under 51457 does.
     * Keep the asymmetry in mind when calling the two as a pair.
     */
    @MessageCode("51456")
    @Override
    String dsAcquiringInputStream();

    @MessageCode("51457")
    @Override
    String dsAcquiringOutputStream(Object[] args);

    @MessageCode("51458")
    @Override
    String dsSendingMsg2(Object[] args);

    @MessageCode("51459")
    @Override
    String dsMsgSent();

    @MessageCode("51460")
    @Override
    String dsReadingMsg(Object[] args);

    @MessageCode("51461")
    @Override
    String dsReceivedMsg(Object[] args);

    @MessageCode("51462")
    @Override
    String fileClosingPhysFile(Object[] args);

    @MessageCode("51463")
    @Override
    String fileFlushingPhysFile(Object[] args);

    @MessageCode("51464")
    @Override
    String fileOpeningPhysFile(Object[] args);

    @MessageCode("51465")
    @Override
    String fileOpeningLogicalFile(Object[] args);

    @MessageCode("51466")
    @Override
    String fsTimeIntervalPops(Object[] args);

    @MessageCode("51467")
    @Override
    String fsTimeTodPops(Object[] args);

    @MessageCode("51468")
    @Override
    String fsFilenamePatternMatch(Object[] args);

    @MessageCode("51469")
    @Override
    String fsFilenamePatternNoMatch(Object[] args);

    @MessageCode("51470")
    @Override
    String fileHwmOpeningOutFile(Object[] args);

    @MessageCode("51471")
    @Override
    String fileHwmReadEndFlushAll(Object[] args);

    @MessageCode("51472")
    @Override
    String fileHwmReadEntry(Object[] args);

    @MessageCode("51473")
    @Override
    String fileHwmWriteEndFlushAll(Object[] args);

    @MessageCode("51474")
    @Override
    String fileHwmWriteEntry(Object[] args);

    @MessageCode("51475")
    @Override
    String fileHwmFlushEntries(Object[] args);

    @MessageCode("51476")
    @Override
    String fileHwmClosingFile(Object[] args);

    @MessageCode("51477")
    @Override
    String fileHwmRemApplied(Object[] args);

    @MessageCode("51478")
    @Override
    String fileHwmOpeningFile(Object[] args);

    /**
     * The 514xx run skips 51440, 51441 and 51479. Lookup is by the exact code string, so the gaps
     * are harmless, but a missing number is not proof that a code is free.
     */
    @MessageCode("51480")
    @Override
    String fileHwmReadBytes(Object[] args);

    @MessageCode("51481")
    @Override
    String fileHwmRemovedEntries(Object[] args);

    @MessageCode("51482")
    @Override
    String fileHwmFlushAll(Object[] args);

    @MessageCode("51483")
    @Override
    String fileHwmFileSize(Object[] args);

    @MessageCode("51484")
    @Override
    String shadRowAlreadyUpdated(Object[] args);

    @MessageCode("51485")
    @Override
    String resolutionResolvedInsertCnvUpdate(Object[] args);

    @MessageCode("51486")
    @Override
    String readBundledCommitFromPipe(Object[] args);

    /**
     * Declarations are grouped by prefix rather than sorted by code, so 500xx follows 514xx. Each
     * method carries its own code, so declaration order has no effect on which text a method
     * returns, and new entries can go into whichever group fits.
     */
    @MessageCode("50005")
    @Override
    String addedKernelToPersistor(Object[] args);

    @MessageCode("50006")
    @Override
    String remKernelFromPersistor(Object[] args);

    @MessageCode("50007")
    @Override
    String alreadyInPersistorFile(Object[] args);

    @MessageCode("50008")
    @Override
    String autoReStartingKernel(Object[] args);

    @MessageCode("50009")
    @Override
    String kernelAutoReStarted(Object[] args);

    @MessageCode("50100")
    @Override
    String rmSendingErrorResponse();

    @MessageCode("50101")
    @Override
    String rmSendingResponseTo(Object[] args);

    @MessageCode("50102")
    @Override
    String rmQueueingShutdownResponse();

    @MessageCode("50103")
    @Override
    String rmSentShutdownResponse();

    @MessageCode("50104")
    @Override
    String rmAddedRequestToPersistor(Object[] args);

    @MessageCode("50105")
    @Override
    String rmRemRequestFromPersistor(Object[] args);

    @MessageCode("50106")
    @Override
    String autoRestartingRequest(Object[] args);

    @MessageCode("50107")
    @Override
    String rmCompMatchedSessionId(Object[] args);

    @MessageCode("51001")
    @Override
    String senderReceivedString(Object[] args);

    @MessageCode("51002")
    @Override
    String senderSendingString(Object[] args);

    @MessageCode("51003")
    @Override
    String senderStatisticsStart();

    @MessageCode("51004")
    @Override
    String senderStatisticsStop();

    @MessageCode("51005")
    @Override
    String senderSocketBuffers(Object[] args);

    @MessageCode("51200")
    @Override
    String receiverStatisticsStart();

    @MessageCode("51201")
    @Override
    String receiverStatisticsStop();

    @MessageCode("51202")
    @Override
    String receiverOutputPipe(Object[] args);

    @MessageCode("51300")
    @Override
    String feedbackSenderMsgIgnShutdown(Object[] args);

    @MessageCode("50601")
    @Override
    String retEndRequestRow();

    @MessageCode("50602")
    @Override
    String retWriteReSync();

    @MessageCode("50603")
    @Override
    String retEndData(Object[] args);

    @MessageCode("50607")
    @Override
    String retEndResultSet();

    @MessageCode("50608")
    @Override
    String retWroteEndRequest();

    @MessageCode("50609")
    @Override
    String retTsCopyCmpltMsg(Object[] args);

    @MessageCode("50610")
    @Override
    String retReadRplogRow(Object[] args);

    @MessageCode("50611")
    @Override
    String retReadRpDataRow(Object[] args);

    @MessageCode("53400")
    @Override
    String pmDestroyedPm(Object[] args);

    @MessageCode("53401")
    @Override
    String pmCreatedPm(Object[] args);

    @MessageCode("53402")
    @Override
    String pmRetrievedPm(Object[] args);

    @MessageCode("53500")
    @Override
    String maxCachedShadowTableStatements(Object[] args);

    @MessageCode("53501")
    @Override
    String addingShadTableToCache(Object[] args);

    @MessageCode("53502")
    @Override
    String lruShadowTable(Object[] args);

    @MessageCode("53503")
    @Override
    String displayTargetRowLocked(Object[] args);

    @MessageCode("53504")
    @Override
    String displayTargetRowNotLocked(Object[] args);

    @MessageCode("53505")
    @Override
    String memoryLockedNotExist(Object[] args);

    @MessageCode("53506")
    @Override
    String memoryLockRemoved(Object[] args);

    @MessageCode("53507")
    @Override
    String lockingMemoryKey(Object[] args);

    @MessageCode("53508")
    @Override
    String memoryLockAlreadyLocked(Object[] args);

    @MessageCode("53509")
    @Override
    String interruptWaitMemoryLock(Object[] args);

    @MessageCode("53510")
    @Override
    String sqlShadRowAlreadyLocked(Object[] args);

    @MessageCode("53511")
    @Override
    String unlockedMemoryTableRow(Object[] args);

    @MessageCode("53512")
    @Override
    String unlockedSqlTableRow(Object[] args);

    @MessageCode("50800")
    @Override
    String prepDataRowSent(Object[] args);

    @MessageCode("50801")
    @Override
    String prepControlRowSent(Object[] args);

    @MessageCode("50802")
    @Override
    String prepActivateOutChannels(Object[] args);

    @MessageCode("50803")
    @Override
    String prepRequestAdded(Object[] args);

    @MessageCode("50804")
    @Override
    String prepRequestRemoved(Object[] args);

    @MessageCode("50805")
    @Override
    String prepChannelTtmDisabled(Object[] args);

    @MessageCode("50806")
    @Override
    String prepCreatedEofRow(Object[] args);

    @MessageCode("50807")
    @Override
    String prepCreatedEorRow(Object[] args);

    @MessageCode("50808")
    @Override
    String prepCreatedReSyncRow(Object[] args);

    /**
     * Unlike its neighbours in the 508xx group, prepCreatedBcRow takes no arguments, so its text
     * gets no values to substitute. Giving it an Object[] parameter changes the overridden
     * signature, which means OmniMessages has to change in the same step.
     */
    @MessageCode("50809")
    @Override
    String prepCreatedBcRow();

    @MessageCode("50810")
    @Override
    String prepResetTgtTransStatus(Object[] args);

    @MessageCode("50811")
    @Override
    String prepEndTranTargets(Object[] args);

    @MessageCode("50812")
    @Override
    String prepCreatedHwmRow(Object[] args);

    @MessageCode("50813")
    @Override
    String prepCreatedTranSeqRow();

    @MessageCode("50814")
    @Override
    String prepUnsentTransAsApplied(Object[] args);

    @MessageCode("50815")
    @Override
    String prepTgtParticipatesInTran(Object[] args);

    @MessageCode("50816")
    @Override
    String prepCreatedEscRow(Object[] args);

    @MessageCode("50817")
    @Override
    String prepCreatedSyncReSyncRow(Object[] args);

    /**
     * Codes are strings, not numbers. The leading zeros in "00001" are part of the key, so writing
     * "1" would look up a different entry, and "00001" and "70001" are unrelated keys even though
     * their endings match.
     */
    @MessageCode("00001")
    @Override
    String asShuttingDown();

    @MessageCode("00002")
    @Override
    String asClosedKernelConn();

    @MessageCode("00003")
    @Override
    String asDisplayStatsEvery(Object[] args);

    @MessageCode("00004")
    @Override
    String asStatisticsMsg(Object[] args);

    @MessageCode("00005")
    @Override
    String asUsingServerPort(Object[] args);

    @MessageCode("00006")
    @Override
    String asRowTracingOn();

    @MessageCode("00007")
    @Override
    String asRowTracingOff();

    @MessageCode("00008")
    @Override
    String asOpenedKernelConn();

    @MessageCode("00300")
    @Override
    String asErrorInitializing();

    @MessageCode("00301")
    @Override
    String asLinkErrorExcep();

    @MessageCode("00302")
    @Override
    String asErrorApplying();

    @MessageCode("00303")
    @Override
    String asUnRecognizedKernelMsg(Object[] args);

    @MessageCode("00304")
    @Override
    String asUnknownOperation(Object[] args);

    @MessageCode("00305")
    @Override
    String asKernelOpenConnError();

    @MessageCode("00306")
    @Override
    String asExpectedTokenCount(Object[] args);

    @MessageCode("00307")
    @Override
    String asInvalidStatMins(Object[] args);

    @MessageCode("00308")
    @Override
    String asBadInputParm(Object[] args);

    @MessageCode("00309")
    @Override
    String asInvalidPortNo(Object[] args);

    @MessageCode("00310")
    @Override
    String asSocketTimeout(Object[] args);

    @MessageCode("00311")
    @Override
    String asIoErrorSocketIs(Object[] args);

    @MessageCode("00312")
    @Override
    String asClassNotFoundIs(Object[] args);

    @MessageCode("00313")
    @Override
    String asErrorSendKernelMsg(Object[] args);

    @MessageCode("00314")
    @Override
    String asErrorCloseKernelConn(Object[] args);

    @MessageCode("00315")
    @Override
    String asServerSocketOpenError(Object[] args);

    @MessageCode("00316")
    @Override
    String asSettingTimeoutError(Object[] args);

    @MessageCode("00317")
    @Override
    String asIoErrorAcceptClient(Object[] args);

    @MessageCode("00318")
    @Override
    String asIoErrorOs(Object[] args);

    @MessageCode("00319")
    @Override
    String asIoErrorFlushOs(Object[] args);

    @MessageCode("00320")
    @Override
    String asIoErrorCreateOIs(Object[] args);

    @MessageCode("00321")
    @Override
    String asIoErrorReadObj(Object[] args);

    @MessageCode("00322")
    @Override
    String asClassNotFoundReadObj(Object[] args);

    /**
     * asReadNullObj and its twin AS_READ_NULL_OBJ under 70323 both take no arguments, unlike the
     * surrounding I/O error entries.
     */
    @MessageCode("00323")
    @Override
    String asReadNullObj();

    @MessageCode("00324")
    @Override
    String asUnExpectedConnectReply(Object[] args);

    @MessageCode("00325")
    @Override
    String asUnExpectedConnectReply2(Object[] args);

    @MessageCode("00326")
    @Override
    String asIoErrorCloseOIs(Object[] args);

    @MessageCode("00327")
    @Override
    String asIoErrorCloseOOs(Object[] args);

    @MessageCode("00328")
    @Override
    String asIoErrorCloseSocket(Object[] args);

    @MessageCode("00329")
    @Override
    String asIoErrorCloseServerSocket(Object[] args);

    @MessageCode("00601")
    @Override
    String asTerminating();

    @MessageCode("00602")
    @Override
    String asAborting();

    @MessageCode("00603")
    @Override
    String asEnteringProcess();

    @MessageCode("00604")
    @Override
    String asInterruptedReadingKernel();

    @MessageCode("00605")
    @Override
    String asReadStringFromKernel(Object[] args);

    @MessageCode("00606")
    @Override
    String asApplyingTruncate(Object[] args);

    @MessageCode("00607")
    @Override
    String asApplyingInsert(Object[] args);

    @MessageCode("00608")
    @Override
    String asApplyingUpdate(Object[] args);

    @MessageCode("00609")
    @Override
    String asApplyingDelete(Object[] args);

    @MessageCode("00610")
    @Override
    String asCreatingKernelConn();

    @MessageCode("00611")
    @Override
    String asSendKernelMsg(Object[] args);

    @MessageCode("00612")
    @Override
    String asAcquiringServerSocket(Object[] args);

    @MessageCode("00613")
    @Override
    String asWaitClientConn();

    @MessageCode("00614")
    @Override
    String asAcquiringOs();

    @MessageCode("00615")
    @Override
    String asAcquiringIs();

    @MessageCode("00616")
    @Override
    String asReadingObjFromKernel();

    @MessageCode("00617")
    @Override
    String asKernelReply(Object[] args);

    @MessageCode("00618")
    @Override
    String asResentDsRow();

    @MessageCode("00619")
    @Override
    String asCommitLastTrans(Object[] args);

    @MessageCode("00620")
    @Override
    String asColumnInfo(Object[] args);

    @MessageCode("00621")
    @Override
    String asColumnHdrInfo();

    /**
     * From here on the keys are names rather than digits, but they use the same annotation and
     * lookup as the numeric codes. A key should appear only once in this interface, because two
     * methods carrying the same code would fetch the same text.
     */
    @MessageCode("PRODUCT")
    @Override
    String brandProduct();

    @MessageCode("SHORT_NAME")
    @Override
    String brandShortName();

    @MessageCode("COMPANY")
    @Override
    String brandCompany();

    @MessageCode("COPYRIGHT_YEARS")
    @Override
    String brandYears();

    /**
     * brandCopyRight is the only branding entry that takes arguments. Its text is completed from
     * the values the caller passes, while the other brand keys are read with none.
     */
    @MessageCode("COPYRIGHT")
    @Override
    String brandCopyRight(Object[] args);

    @MessageCode("PRODUCT_ICON")
    @Override
    String brandIcon();

    @MessageCode("PRODUCT_SPLASHSCR_ICON")
    @Override
    String brandSplashscrIcon();

    @MessageCode("APP_DIRECTOR")
    @Override
    String brandAppDirector();

    @MessageCode("APP_MONCON")
    @Override
    String brandAppMonCon();

    @MessageCode("APP_WEBMONCON")
    @Override
    String brandAppWebMonCon();

    @MessageCode("APP_CONSOLE")
    @Override
    String brandAppConsole();

    @MessageCode("APP_LISTENER")
    @Override
    String brandAppListener();

    @MessageCode("APP_KERNEL")
    @Override
    String brandAppKernel();

    @MessageCode("COMPANY_ALIAS")
    @Override
    String brandCompanyAlias();

    @MessageCode("ADDITIONALINFO")
    @Override
    String brandAdditionalInfo();

    /**
     * The version keys come in pairs: a list key and a default key for each database family, all
     * read without arguments. Adding a family means adding both keys, along with matching methods
     * in OmniMessages.
     */
    @MessageCode("TeradataVersions")
    @Override
    String teraDataVersions();

    @MessageCode("TeraDefault")
    @Override
    String defaultTeraVersion();

    @MessageCode("UDBVersions")
    @Override
    String udbVersions();

    @MessageCode("UDBDefault")
    @Override
    String defaultUDBVersion();

    /**
     * The codes 70001 to 70603 mirror the 00001 to 00603 group one for one. Each has the same last
     * digits, the same order and the same parameter list, but is declared under an upper-case
     * name. They are separate codes, so changing the text or the argument count of one group
     * leaves its twin untouched, and the two must be kept in step by hand.
     */
    @MessageCode("70001")
    @Override
    String AS_SHUTTING_DOWN();

    @MessageCode("70002")
    @Override
    String AS_CLOSED_KERNEL_CONN();

    @MessageCode("70003")
    @Override
    String AS_DISPLAY_STATS_EVERY(Object[] args);

    @MessageCode("70004")
    @Override
    String AS_STATISTICS_MSG(Object[] args);

    @MessageCode("70005")
    @Override
    String AS_USING_SERVER_PORT(Object[] args);

    @MessageCode("70006")
    @Override
    String AS_ROW_TRACING_ON();

    @MessageCode("70007")
    @Override
    String AS_ROW_TRACING_OFF();

    @MessageCode("70008")
    @Override
    String AS_OPENED_KERNEL_CONN();

    @MessageCode("70300")
    @Override
    String AS_ERROR_INITIALIZING();

    @MessageCode("70301")
    @Override
    String AS_LINK_ERROR_EXCEP();

    @MessageCode("70302")
    @Override
    String AS_ERROR_APPLYING();

    @MessageCode("70303")
    @Override
    String AS_UNRECOGNIZED_KERNEL_MSG(Object[] args);

    @MessageCode("70304")
    @Override
    String AS_UNKNOW_OPERATION(Object[] args);

    @MessageCode("70305")
    @Override
    String AS_KERNEL_OPEN_CONN_ERROR();

    @MessageCode("70306")
    @Override
    String AS_EXPECTED_TOKEN_CNT(Object[] args);

    @MessageCode("70307")
    @Override
    String AS_INVALID_STAT_MINS(Object[] args);

    @MessageCode("70308")
    @Override
    String AS_BAD_INPUT_PARM(Object[] args);

    @MessageCode("70309")
    @Override
    String AS_INVALID_PORT_NO(Object[] args);

    @MessageCode("70310")
    @Override
    String AS_SOCKET_TIMEOUT(Object[] args);

    @MessageCode("70311")
    @Override
    String AS_IOERROR_SOCKET_IS(Object[] args);

    @MessageCode("70312")
    @Override
    String AS_CLASSNOTFOUND_IS(Object[] args);

    @MessageCode("70313")
    @Override
    String AS_ERROR_SEND_KERNEL_MSG(Object[] args);

    @MessageCode("70314")
    @Override
    String AS_ERROR_CLOSE_KERNEL_CONN(Object[] args);

    @MessageCode("70315")
    @Override
    String AS_SERVER_SOCKET_OPEN_ERROR(Object[] args);

    @MessageCode("70316")
    @Override
    String AS_SETTING_TIMEOUT_ERROR(Object[] args);

    @MessageCode("70317")
    @Override
    String AS_IOERROR_ACCEPT_CLIENT(Object[] args);

    @MessageCode("70318")
    @Override
    String AS_IOERROR_OS(Object[] args);

    @MessageCode("70319")
    @Override
    String AS_IOERROR_FLUSH_OS(Object[] args);

    @MessageCode("70320")
    @Override
    String AS_IOERROR_CREATE_OIS(Object[] args);

    @MessageCode("70321")
    @Override
    String AS_IOERROR_READ_OBJ(Object[] args);

    @MessageCode("70322")
    @Override
    String AS_CLASSNOTFOUND_READ_OBJ(Object[] args);

    @MessageCode("70323")
    @Override
    String AS_READ_NULL_OBJ();

    @MessageCode("70324")
    @Override
    String AS_UNEXPECTED_CONNECT_REPLY(Object[] args);

    @MessageCode("70325")
    @Override
    String AS_UNEXPECTED_CONNECT_REPLY2(Object[] args);

    @MessageCode("70326")
    @Override
    String AS_IOERROR_CLOSE_OIS(Object[] args);

    @MessageCode("70327")
    @Override
    String AS_IOERROR_CLOSE_OOS(Object[] args);

    @MessageCode("70328")
    @Override
    String AS_IOERROR_CLOSE_SOCKET(Object[] args);

    @MessageCode("70329")
    @Override
    String AS_IOERROR_CLOSE_SERVER_SOCKET(Object[] args);

    @MessageCode("70601")
    @Override
    String AS_TERMINATING();

    @MessageCode("70602")
    @Override
    String AS_ABORTING();

    @MessageCode("70603")
    @Override
    String AS_ENTERING_PROCESS();

}
