package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * I18n Accessor Implementation for "omniutils" component.
 */
public final class OmniSaasMessagesImpl
implements OmniSaasMessages, LocaleAware
{
    /**
     * Every method in this class passes a fixed key straight to getMessage and returns the result,
     * with no logic of its own. The keys are String literals, so leading zeros are part of the
     * key: "00001" and "1" are different keys. Each Object[] parameter is passed on exactly as
     * received, with no null or length check at this level, so the caller alone decides which
     * values fill the message. These first five methods use keys 51482 to 51486.
     */
    public String fileHwmFlushAll(final Object[] objects)
    {
        return getMessage("51482", objects);
    }

    public String fileHwmFileSize(final Object[] objects)
    {
        return getMessage("51483", objects);
    }

    public String shadRowAlreadyUpdated(final Object[] args)
    {
        return getMessage("51484", args);
    }

    public String resolutionResolvedInsertCnvUpdate(final Object[] args)
    {
        return getMessage("51485", args);
    }

    public String readBundledCommitFromPipe(final Object[] args)
    {
        return getMessage("51486", args);
    }

    /**
     * Kernel persistor and auto-restart messages use keys 50005 to 50009, one key per method, in
     * method order.
     */
    public String addedKernelToPersistor(final Object[] args)
    {
        return getMessage("50005", args);
    }

    public String remKernelFromPersistor(final Object[] args)
    {
        return getMessage("50006", args);
    }

    public String alreadyInPersistorFile(final Object[] args)
    {
        return getMessage("50007", args);
    }

    public String autoReStartingKernel(final Object[] args)
    {
        return getMessage("50008", args);
    }

    public String kernelAutoReStarted(final Object[] args)
    {
        return getMessage("50009", args);
    }

    /**
     * This and the other methods without parameters call getMessage with the key alone, while
     * methods that take an array use the two-argument form. Giving one of these messages a value
     * to fill in means changing the signature here. If the method is declared in OmniSaasMessages,
     * which this class implements, its signature there has to change too, or the class no longer
     * compiles.
     */
    public String rmSendingErrorResponse()
    {
        return getMessage("50100");
    }

    public String rmSendingResponseTo(final Object[] args)
    {
        return getMessage("50101", args);
    }

    public String rmQueueingShutdownResponse()
    {
        return getMessage("50102");
    }

    public String rmSentShutdownResponse()
    {
        return getMessage("50103");
    }

    public String rmAddedRequestToPersistor(final Object[] args)
    {
        return getMessage("50104", args);
    }

    public String rmRemRequestFromPersistor(final Object[] args)
    {
        return getMessage("50105", args);
    }

    public String autoRestartingRequest(final Object[] args)
    {
        return getMessage("50106", args);
    }

    /**
     * The parameter is named oneArg, but nothing here checks the array length; the array goes to
     * getMessage as it comes.
     */
    public String rmCompMatchedSessionId(final Object[] oneArg)
    {
        return getMessage("50107", oneArg);
    }

    public String senderReceivedString(final Object[] args)
    {
        return getMessage("51001", args);
    }

    public String senderSendingString(final Object[] args)
    {
        return getMessage("51002", args);
    }

    public String senderStatisticsStart()
    {
        return getMessage("51003");
    }

    public String senderStatisticsStop()
    {
        return getMessage("51004");
    }

    public String senderSocketBuffers(final Object[] args)
    {
        return getMessage("51005", args);
    }

    public String receiverStatisticsStart()
    {
        return getMessage("51200");
    }

    public String receiverStatisticsStop()
    {
        return getMessage("51201");
    }

    public String receiverOutputPipe(final Object[] args)
    {
        return getMessage("51202", args);
    }

    public String feedbackSenderMsgIgnShutdown(final Object[] args)
    {
        return getMessage("51300", args);
    }

    public String retEndRequestRow()
    {
        return getMessage("50601");
    }

    public String retWriteReSync()
    {
        return getMessage("50602");
    }

    public String retEndData(final Object[] args)
    {
        return getMessage("50603", args);
    }

    public String retEndResultSet()
    {
        return getMessage("50607");
    }

    public String retWroteEndRequest()
    {
        return getMessage("50608");
    }

    public String retTsCopyCmpltMsg(final Object[] objects)
    {
        return getMessage("50609", objects);
    }

    public String retReadRplogRow(final Object[] args)
    {
        return getMessage("50610", args);
    }

    public String retReadRpDataRow(final Object[] args)
    {
        return getMessage("50611", args);
    }

    public String pmDestroyedPm(final Object[] args)
    {
        return getMessage("53400", args);
    }

    public String pmCreatedPm(final Object[] args)
    {
        return getMessage("53401", args);
    }

    public String pmRetrievedPm(final Object[] args)
    {
        return getMessage("53402", args);
    }

    /**
     * The shadow table cache and memory lock messages share one band, keys 53500 to 53512.
     */
    public String maxCachedShadowTableStatements(final Object[] args)
    {
        return getMessage("53500", args);
    }

    public String addingShadTableToCache(final Object[] args)
    {
        return getMessage("53501", args);
    }

    public String lruShadowTable(final Object[] args)
    {
        return getMessage("53502", args);
    }

    public String displayTargetRowLocked(final Object[] args)
    {
        return getMessage("53503", args);
    }

    public String displayTargetRowNotLocked(final Object[] args)
    {
        return getMessage("53504", args);
    }

    public String memoryLockedNotExist(final Object[] args)
    {
        return getMessage("53505", args);
    }

    public String memoryLockRemoved(final Object[] args)
    {
        return getMessage("53506", args);
    }

    public String lockingMemoryKey(final Object[] args)
    {
        return getMessage("53507", args);
    }

    public String memoryLockAlreadyLocked(final Object[] args)
    {
        return getMessage("53508", args);
    }

    public String interruptWaitMemoryLock(final Object[] objects)
    {
        return getMessage("53509", objects);
    }

    public String sqlShadRowAlreadyLocked(final Object[] objects)
    {
        return getMessage("53510", objects);
    }

    public String unlockedMemoryTableRow(final Object[] objects)
    {
        return getMessage("53511", objects);
    }

    public String unlockedSqlTableRow(final Object[] objects)
    {
        return getMessage("53512", objects);
    }

    /**
     * The prep messages use keys 50800 to 50817. Only prepCreatedBcRow and prepCreatedTranSeqRow
     * take no arguments.
     */
    public String prepDataRowSent(final Object[] args)
    {
        return getMessage("50800", args);
    }

    public String prepControlRowSent(final Object[] args)
    {
        return getMessage("50801", args);
    }

    public String prepActivateOutChannels(final Object[] args)
    {
        return getMessage("50802", args);
    }

    public String prepRequestAdded(final Object[] args)
    {
        return getMessage("50803", args);
    }

    public String prepRequestRemoved(final Object[] args)
    {
        return getMessage("50804", args);
    }

    public String prepChannelTtmDisabled(final Object[] args)
    {
        return getMessage("50805", args);
    }

    public String prepCreatedEofRow(final Object[] args)
    {
        return getMessage("50806", args);
    }

    public String prepCreatedEorRow(final Object[] args)
    {
        return getMessage("50807", args);
    }

    public String prepCreatedReSyncRow(final Object[] args)
    {
        return getMessage("50808", args);
    }

    public String prepCreatedBcRow()
    {
        return getMessage("50809");
    }

    public String prepResetTgtTransStatus(final Object[] args)
    {
        return getMessage("50810", args);
    }

    public String prepEndTranTargets(final Object[] args)
    {
        return getMessage("50811", args);
    }

    public String prepCreatedHwmRow(final Object[] args)
    {
        return getMessage("50812", args);
    }

    public String prepCreatedTranSeqRow()
    {
        return getMessage("50813");
    }

    public String prepUnsentTransAsApplied(final Object[] args)
    {
        return getMessage("50814", args);
    }

    public String prepTgtParticipatesInTran(final Object[] args)
    {
        return getMessage("50815", args);
    }

    public String prepCreatedEscRow(final Object[] args)
    {
        return getMessage("50816", args);
    }

    public String prepCreatedSyncReSyncRow(final Object[] args)
    {
        return getMessage("50817", args);
    }

    /**
     * The camel-case as... methods here and the upper-case AS_... methods further down form two
     * sets with matching names but separate keys. Each upper-case key is the camel-case key plus
     * 70000. For example, asShuttingDown uses "00001" and AS_SHUTTING_DOWN uses "70001", and
     * asColumnHdrInfo uses "00621" while AS_COLUMNS_HDR_INFO uses "70621". Because the keys
     * differ, editing the text behind one set leaves the other set unchanged, and a new message
     * added to one set needs its own key and method in the other if both are to offer it.
     */
    public String asShuttingDown()
    {
        return getMessage("00001");
    }

    public String asClosedKernelConn()
    {
        return getMessage("00002");
    }

    public String asDisplayStatsEvery(final Object[] objects)
    {
        return getMessage("00003", objects);
    }

    public String asStatisticsMsg(final Object[] args)
    {
        return getMessage("00004", args);
    }

    public String asUsingServerPort(final Object[] objects)
    {
        return getMessage("00005", objects);
    }

    public String asRowTracingOn()
    {
        return getMessage("00006");
    }

    public String asRowTracingOff()
    {
        return getMessage("00007");
    }

    public String asOpenedKernelConn()
    {
        return getMessage("00008");
    }

    /**
     * Keys 00300 to 00329 form the next band of this set. Its upper-case partners use 70300 to
     * 70329.
     */
    public String asErrorInitializing()
    {
        return getMessage("00300");
    }

    public String asLinkErrorExcep()
    {
        return getMessage("00301");
    }

    public String asErrorApplying()
    {
        return getMessage("00302");
    }

    public String asUnRecognizedKernelMsg(final Object[] objects)
    {
        return getMessage("00303", objects);
    }

    public String asUnknownOperation(final Object[] objects)
    {
        return getMessage("00304", objects);
    }

    public String asKernelOpenConnError()
    {
        return getMessage("00305");
    }

    public String asExpectedTokenCount(final Object[] args)
    {
        return getMessage("00306", args);
    }

    public String asInvalidStatMins(final Object[] args)
    {
        return getMessage("00307", args);
    }

    public String asBadInputParm(final Object[] objects)
    {
        return getMessage("00308", objects);
    }

    public String asInvalidPortNo(final Object[] args)
    {
        return getMessage("00309", args);
    }

    public String asSocketTimeout(final Object[] objects)
    {
        return getMessage("00310", objects);
    }

    public String asIoErrorSocketIs(final Object[] objects)
    {
        return getMessage("00311", objects);
    }

    public String asClassNotFoundIs(final Object[] objects)
    {
        return getMessage("00312", objects);
    }

    public String asErrorSendKernelMsg(final Object[] args)
    {
        return getMessage("00313", args);
    }

    public String asErrorCloseKernelConn(final Object[] objects)
    {
        return getMessage("00314", objects);
    }

    public String asServerSocketOpenError(final Object[] args)
    {
        return getMessage("00315", args);
    }

    public String asSettingTimeoutError(final Object[] args)
    {
        return getMessage("00316", args);
    }

    public String asIoErrorAcceptClient(final Object[] objects)
    {
        return getMessage("00317", objects);
    }

    public String asIoErrorOs(final Object[] objects)
    {
        return getMessage("00318", objects);
    }

    public String asIoErrorFlushOs(final Object[] objects)
    {
        return getMessage("00319", objects);
    }

    public String asIoErrorCreateOIs(final Object[] objects)
    {
        return getMessage("00320", objects);
    }

    public String asIoErrorReadObj(final Object[] objects)
    {
        return getMessage("00321", objects);
    }

    public String asClassNotFoundReadObj(final Object[] objects)
    {
        return getMessage("00322", objects);
    }

    public String asReadNullObj()
    {
        return getMessage("00323");
    }

    public String asUnExpectedConnectReply(final Object[] objects)
    {
        return getMessage("00324", objects);
    }

    /**
     * asUnExpectedConnectReply2 has its own key, 00325, separate from the 00324 used by
     * asUnExpectedConnectReply, so the two texts can differ.
     */
    public String asUnExpectedConnectReply2(final Object[] objects)
    {
        return getMessage("00325", objects);
    }

    public String asIoErrorCloseOIs(final Object[] objects)
    {
        return getMessage("00326", objects);
    }

    public String asIoErrorCloseOOs(final Object[] objects)
    {
        return getMessage("00327", objects);
    }

    public String asIoErrorCloseSocket(final Object[] objects)
    {
        return getMessage("00328", objects);
    }

    public String asIoErrorCloseServerSocket(final Object[] objects)
    {
        return getMessage("00329", objects);
    }

    /**
     * Keys 00601 to 00621 form the last band of this set. Its upper-case partners use 70601 to
     * 70621.
     */
    public String asTerminating()
    {
        return getMessage("00601");
    }

    public String asAborting()
    {
        return getMessage("00602");
    }

    public String asEnteringProcess()
    {
        return getMessage("00603");
    }

    public String asInterruptedReadingKernel()
    {
        return getMessage("00604");
    }

    public String asReadStringFromKernel(final Object[] objects)
    {
        return getMessage("00605", objects);
    }

    public String asApplyingTruncate(final Object[] objects)
    {
        return getMessage("00606", objects);
    }

    public String asApplyingInsert(final Object[] objects)
    {
        return getMessage("00607", objects);
    }

    public String asApplyingUpdate(final Object[] objects)
    {
        return getMessage("00608", objects);
    }

    public String asApplyingDelete(final Object[] objects)
    {
        return getMessage("00609", objects);
    }

    public String asCreatingKernelConn()
    {
        return getMessage("00610");
    }

    public String asSendKernelMsg(final Object[] objects)
    {
        return getMessage("00611", objects);
    }

    public String asAcquiringServerSocket(final Object[] objects)
    {
        return getMessage("00612", objects);
    }

    public String asWaitClientConn()
    {
        return getMessage("00613");
    }

    public String asAcquiringOs()
    {
        return getMessage("00614");
    }

    public String asAcquiringIs()
    {
        return getMessage("00615");
    }

    public String asReadingObjFromKernel()
    {
        return getMessage("00616");
    }

    public String asKernelReply(final Object[] objects)
    {
        return getMessage("00617", objects);
    }

    public String asResentDsRow()
    {
        return getMessage("00618");
    }

    public String asCommitLastTrans(final Object[] objects)
    {
        return getMessage("00619", objects);
    }

    public String asColumnInfo(final Object[] args)
    {
        return getMessage("00620", args);
    }

    public String asColumnHdrInfo()
    {
        return getMessage("00621");
    }

    /**
     * The brand methods use named keys instead of numbers, so their order carries no meaning and
     * they sit outside the numbered bands. None of them takes arguments except brandCopyRight.
     */
    public String brandProduct()
    {
        return getMessage("PRODUCT");
    }

    public String brandShortName()
    {
        return getMessage("SHORT_NAME");
    }

    public String brandCompany()
    {
        return getMessage("COMPANY");
    }

    public String brandYears()
    {
        return getMessage("COPYRIGHT_YEARS");
    }

    public String brandCopyRight(final Object[] copyrightArgs)
    {
        return getMessage("COPYRIGHT", copyrightArgs);
    }

    public String brandIcon()
    {
        return getMessage("PRODUCT_ICON");
    }

    public String brandSplashscrIcon()
    {
        return getMessage("PRODUCT_SPLASHSCR_ICON");
    }

    public String brandAppDirector()
    {
        return getMessage("APP_DIRECTOR");
    }

    public String brandAppMonCon()
    {
        return getMessage("APP_MONCON");
    }

    public String brandAppWebMonCon()
    {
        return getMessage("APP_WEBMONCON");
    }

    public String brandAppConsole()
    {
        return getMessage("APP_CONSOLE");
    }

    public String brandAppListener()
    {
        return getMessage("APP_LISTENER");
    }

    public String brandAppKernel()
    {
        return getMessage("APP_KERNEL");
    }

    public String brandCompanyAlias()
    {
        return getMessage("COMPANY_ALIAS");
    }

    public String brandAdditionalInfo()
    {
        return getMessage("ADDITIONALINFO");
    }

    /**
     * These four methods use mixed-case named keys whose spelling differs from the method names:
     * teraDataVersions uses "TeradataVersions" and defaultTeraVersion uses "TeraDefault". The
     * literal has to keep its exact spelling and case, since any change makes it a different
     * String key.
     */
    public String teraDataVersions()
    {
        return getMessage("TeradataVersions");
    }

    public String defaultTeraVersion()
    {
        return getMessage("TeraDefault");
    }

    public String udbVersions()
    {
        return getMessage("UDBVersions");
    }

    public String defaultUDBVersion()
    {
        return getMessage("UDBDefault");
    }

    /**
     * The upper-case set starts here. Each method keeps the same parameter shape as its camel-case
     * partner, so AS_DISPLAY_STATS_EVERY takes an array just as asDisplayStatsEvery does, and
     * AS_ROW_TRACING_ON takes none, like asRowTracingOn.
     */
    public String AS_SHUTTING_DOWN()
    {
        return getMessage("70001");
    }

    public String AS_CLOSED_KERNEL_CONN()
    {
        return getMessage("70002");
    }

    public String AS_DISPLAY_STATS_EVERY(final Object[] objects)
    {
        return getMessage("70003", objects);
    }

    public String AS_STATISTICS_MSG(final Object[] args)
    {
        return getMessage("70004", args);
    }

    public String AS_USING_SERVER_PORT(final Object[] objects)
    {
        return getMessage("70005", objects);
    }

    public String AS_ROW_TRACING_ON()
    {
        return getMessage("70006");
    }

    public String AS_ROW_TRACING_OFF()
    {
        return getMessage("70007");
    }

    public String AS_OPENED_KERNEL_CONN()
    {
        return getMessage("70008");
    }

    public String AS_ERROR_INITIALIZING()
    {
        return getMessage("70300");
    }

    public String AS_LINK_ERROR_EXCEP()
    {
        return getMessage("70301");
    }

    public String AS_ERROR_APPLYING()
    {
        return getMessage("70302");
    }

    public String AS_UNRECOGNIZED_KERNEL_MSG(final Object[] objects)
    {
        return getMessage("70303", objects);
    }

    /**
     * AS_UNKNOW_OPERATION is the partner of asUnknownOperation despite the different spelling. Its
     * key is 70304, which is 00304 plus 70000.
     */
    public String AS_UNKNOW_OPERATION(final Object[] objects)
    {
        return getMessage("70304", objects);
    }

    public String AS_KERNEL_OPEN_CONN_ERROR()
    {
        return getMessage("70305");
    }

    public String AS_EXPECTED_TOKEN_CNT(final Object[] args)
    {
        return getMessage("70306", args);
    }

    public String AS_INVALID_STAT_MINS(final Object[] args)
    {
        return getMessage("70307", args);
    }

    public String AS_BAD_INPUT_PARM(final Object[] objects)
    {
        return getMessage("70308", objects);
    }

    public String AS_INVALID_PORT_NO(final Object[] args)
    {
        return getMessage("70309", args);
    }

    public String AS_SOCKET_TIMEOUT(final Object[] objects)
    {
        return getMessage("70310", objects);
    }

    public String AS_IOERROR_SOCKET_IS(final Object[] objects)
    {
        return getMessage("70311", objects);
    }

    public String AS_CLASSNOTFOUND_IS(final Object[] objects)
    {
        return getMessage("70312", objects);
    }

    public String AS_ERROR_SEND_KERNEL_MSG(final Object[] args)
    {
        return getMessage("70313", args);
    }

    public String AS_ERROR_CLOSE_KERNEL_CONN(final Object[] objects)
    {
        return getMessage("70314", objects);
    }

    public String AS_SERVER_SOCKET_OPEN_ERROR(final Object[] args)
    {
        return getMessage("70315", args);
    }

    public String AS_SETTING_TIMEOUT_ERROR(final Object[] args)
    {
        return getMessage("70316", args);
    }

    public String AS_IOERROR_ACCEPT_CLIENT(final Object[] objects)
    {
        return getMessage("70317", objects);
    }

    public String AS_IOERROR_OS(final Object[] objects)
    {
        return getMessage("70318", objects);
    }

    public String AS_IOERROR_FLUSH_OS(final Object[] objects)
    {
        return getMessage("70319", objects);
    }

    public String AS_IOERROR_CREATE_OIS(final Object[] objects)
    {
        return getMessage("70320", objects);
    }

    public String AS_IOERROR_READ_OBJ(final Object[] objects)
    {
        return getMessage("70321", objects);
    }

    public String AS_CLASSNOTFOUND_READ_OBJ(final Object[] objects)
    {
        return getMessage("70322", objects);
    }

    public String AS_READ_NULL_OBJ()
    {
        return getMessage("70323");
    }

    public String AS_UNEXPECTED_CONNECT_REPLY(final Object[] objects)
    {
        return getMessage("70324", objects);
    }

    public String AS_UNEXPECTED_CONNECT_REPLY2(final Object[] objects)
    {
        return getMessage("70325", objects);
    }

    public String AS_IOERROR_CLOSE_OIS(final Object[] objects)
    {
        return getMessage("70326", objects);
    }

    public String AS_IOERROR_CLOSE_OOS(final Object[] objects)
    {
        return getMessage("70327", objects);
    }

    public String AS_IOERROR_CLOSE_SOCKET(final Object[] objects)
    {
        return getMessage("70328", objects);
    }

    public String AS_IOERROR_CLOSE_SERVER_SOCKET(final Object[] objects)
    {
        return getMessage("70329", objects);
    }

    public String AS_TERMINATING()
    {
        return getMessage("70601");
    }

    public String AS_ABORTING()
    {
        return getMessage("70602");
    }

    public String AS_ENTERING_PROCESS()
    {
        return getMessage("70603");
    }

    public String AS_INTERRUPTED_READING_KERNEL()
    {
        return getMessage("70604");
    }

    public String AS_READ_STRING_FROM_KERNEL(final Object[] objects)
    {
        return getMessage("70605", objects);
    }

    public String AS_APPLYING_TRUNCATE(final Object[] objects)
    {
        return getMessage("70606", objects);
    }

    public String AS_APPLYING_INSERT(final Object[] objects)
    {
        return getMessage("70607", objects);
    }

    public String AS_APPLYING_UPDATE(final Object[] objects)
    {
        return getMessage("70608", objects);
    }

    public String AS_APPLYING_DELETE(final Object[] objects)
    {
        return getMessage("70609", objects);
    }

    public String AS_CREATING_KERNEL_CONN()
    {
        return getMessage("70610");
    }

    public String AS_SEND_KERNEL_MSG(final Object[] objects)
    {
        return getMessage("70611", objects);
    }

    public String AS_ACQUIRING_SERVER_SOCKET(final Object[] objects)
    {
        return getMessage("70612", objects);
    }

    public String AS_WAIT_CLIENT_CONN()
    {
        return getMessage("70613");
    }

    public String AS_ACQUIRING_OS()
    {
        return getMessage("70614");
    }

    public String AS_ACQUIRING_IS()
    {
        return getMessage("70615");
    }

    public String AS_READING_OBJ_FROM_KERNEL()
    {
        return getMessage("70616");
    }

    public String AS_KERNEL_REPLY(final Object[] objects)
    {
        return getMessage("70617", objects);
    }

    public String AS_RESENT_DSROW()
    {
        return getMessage("70618");
    }

    public String AS_COMMIT_LAST_TRANS(final Object[] objects)
    {
        return getMessage("70619", objects);
    }

    public String AS_COLUMN_INFO(final Object[] args)
    {
        return getMessage("70620", args);
    }

    /**
     * AS_COLUMNS_HDR_INFO is the partner of asColumnHdrInfo despite the different spelling, so its
     * key is 70621.
     */
    public String AS_COLUMNS_HDR_INFO()
    {
        return getMessage("70621");
    }

    /**
     * Like the brand keys, these two icon keys are named rather than numbered, and neither method
     * takes arguments.
     */
    public String compHelpIcon()
    {
        return getMessage("COMP_HELP_ICON");
    }

    public String warnStatusIcon()
    {
        return getMessage("WARN_STATUS_ICON");
    }
}
