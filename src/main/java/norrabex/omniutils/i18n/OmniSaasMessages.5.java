package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Message overrides for the SaaS message bundle. Each method is tied to a
 * message code and overrides its declaration in the parent OmniMessages interface.
 */
@MessageBundle
public interface OmniSaasMessages extends OmniMessages {
    @Override
    @MessageCode("05013")
    public String serverNotInModel(Object[] args);

    @Override
    @MessageCode("05014")
    public String errorFromListener(Object[] args);

    /**
     * Entries that take no Object[] receive nothing from the caller, so the text for their code
     * cannot depend on call-time values. Adding or dropping the array has to happen here and in
     * OmniMessages together.
     */
    @Override
    @MessageCode("05015")
    public String unknownCommand();

    @Override
    @MessageCode("05016")
    public String notImplemented();

    @Override
    @MessageCode("05017")
    public String classNotFound(Object[] args);

    @Override
    @MessageCode("05018")
    public String handshakeProtocolError();

    @Override
    @MessageCode("05019")
    public String registrationNotSupported(Object[] args);

    @Override
    @MessageCode("05020")
    public String caughtException(Object[] args);

    @Override
    @MessageCode("05021")
    public String unhandledException(Object[] args);

    @Override
    @MessageCode("05022")
    public String modelLoadError(Object[] args);

    @Override
    @MessageCode("05023")
    public String persistorFileIoException(Object[] args);

    @Override
    @MessageCode("05024")
    public String duplicateInPersistorFile(Object[] args);

    @Override
    @MessageCode("05025")
    public String couldNotRemoveFromPersistor();

    @Override
    @MessageCode("05026")
    public String couldNotWriteToPersistor(Object[] args);

    @Override
    @MessageCode("05027")
    public String hostNotInModel(Object[] args);

    /**
     * The rm-prefixed entries use 05100 through 05169. The numbers run in order but skip some
     * values, such as 05121, 05137 and 05138.
     */
    @Override
    @MessageCode("05100")
    public String rmInsufficientArgs(Object[] args);

    @Override
    @MessageCode("05101")
    public String rmIncorrectArgCount(Object[] args);

    @Override
    @MessageCode("05102")
    public String rmInvalidDisplayOption();

    @Override
    @MessageCode("05103")
    public String rmRequestNotOnHost(Object[] args);

    @Override
    @MessageCode("05104")
    public String rmNoSourceServersForRequest(Object[] args);

    @Override
    @MessageCode("05105")
    public String rmNoSourceServersForCapture(Object[] args);

    @Override
    @MessageCode("05106")
    public String rmNoSourceTablesForRequest();

    @Override
    @MessageCode("05107")
    public String rmBadCommandCombination(Object[] args);

    @Override
    @MessageCode("05108")
    public String rmLockAcquireFailure(Object[] args);

    @Override
    @MessageCode("05109")
    public String rmConflictingRequest(Object[] args);

    @Override
    @MessageCode("05110")
    public String rmNoOutQueue();

    @Override
    @MessageCode("05111")
    public String rmComponentNotRecognized();

    @Override
    @MessageCode("05112")
    public String rmCaptureNotEnabled(Object[] args);

    @Override
    @MessageCode("05113")
    public String rmCaptureDisabledList(Object[] args);

    @Override
    @MessageCode("05114")
    public String rmCaptureEnabledCount(Object[] args);

    @Override
    @MessageCode("05115")
    public String rmStartRequestIncompleteCapture(Object[] args);

    @Override
    @MessageCode("05116")
    public String rmRequestNotForServer(Object[] args);

    @Override
    @MessageCode("05117")
    public String rmRequestNotFound(Object[] args);

    @Override
    @MessageCode("05118")
    public String rmRequestNotReplSyncRequest(Object[] args);

    @Override
    @MessageCode("05119")
    public String rmConflictingCapture(Object[] args);

    @Override
    @MessageCode("05120")
    public String rmConflictingCaptureTable(Object[] args);

    @Override
    @MessageCode("05122")
    public String rmLocalHostNotInModel();

    @Override
    @MessageCode("05123")
    public String rmRequestSchDoesNotAllowStart();

    @Override
    @MessageCode("05124")
    public String rmInvalidGmtOffset(Object[] args);

    @Override
    @MessageCode("05125")
    public String rmNoSourceServersForGmtOffset();

    @Override
    @MessageCode("05126")
    public String rmErrorUpdatingGmtOffset(Object[] args);

    @Override
    @MessageCode("05127")
    public String rmNonExistSelectedTable(Object[] args);

    @Override
    @MessageCode("05128")
    public String rmUnableToShutdownComponent(Object[] args);

    @Override
    @MessageCode("05129")
    public String rmDeregisterRunningRequest(Object[] args);

    @Override
    @MessageCode("05130")
    public String rmEnableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05131")
    public String rmDisableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05132")
    public String rmTimeoutEnablingRequestCapture();

    @Override
    @MessageCode("05133")
    public String rmTimeoutDisablingRequestCapture();

    @Override
    @MessageCode("05134")
    public String rmTimeoutEnablingTabCapture();

    @Override
    @MessageCode("05135")
    public String rmTimeoutDisablingTabCapture();

    @Override
    @MessageCode("05136")
    public String rmTimeoutStartRequest(Object[] args);

    @Override
    @MessageCode("05139")
    public String rmTimeoutCsRegister(Object[] args);

    @Override
    @MessageCode("05140")
    public String rmDisableCaptureNoTabs(Object[] args);

    @Override
    @MessageCode("05141")
    public String rmDisableTableOtherRequest(Object[] args);

    @Override
    @MessageCode("05142")
    public String rmDisableCaptureFailed(Object[] args);

    @Override
    @MessageCode("05143")
    public String rmEnableCaptureFailed(Object[] args);

    @Override
    @MessageCode("05144")
    public String rmCommandsRestricted();

    @Override
    @MessageCode("05145")
    public String rmInvServerLabel(Object[] args);

    @Override
    @MessageCode("05146")
    public String rmInvTableList(Object[] args);

    @Override
    @MessageCode("05147")
    public String rmInvParmAfterContinue();

    @Override
    @MessageCode("05148")
    public String rmIncorrectSubcommand(Object[] args);

    @Override
    @MessageCode("05149")
    public String rmNoServerLabelArg();

    @Override
    @MessageCode("05150")
    public String rmNoCsName();

    @Override
    @MessageCode("05151")
    public String rmJmNotSupported(Object[] args);

    @Override
    @MessageCode("05152")
    public String rmIncorrectOptArgCount(Object[] args);

    @Override
    @MessageCode("05153")
    public String rmCaptureStateQueryError(Object[] args);

    @Override
    @MessageCode("05154")
    public String rmNoJmDefined(Object[] args);

    @Override
    @MessageCode("05155")
    public String rmCDCPendingData();

    @Override
    @MessageCode("05156")
    public String rmCDCPendingDataTable(Object[] args);

    /**
     * This entry sits in the 051xx run without the rm prefix. Its code, not its name, places it,
     * so renaming it does not move it out of the run.
     */
    @Override
    @MessageCode("05157")
    public String startRequestFailed();

    @Override
    @MessageCode("05158")
    public String rmEnableTableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05159")
    public String rmEnableDisableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05160")
    public String rmDmxCdcNoMatchingCaptureAgentForRequest(Object[] args);

    @Override
    @MessageCode("05161")
    public String rmDmxCdcCaptureAgentStatusForRequest(Object[] args);

    @Override
    @MessageCode("05162")
    public String rmDmxCdcTableStatusInPublisher(Object[] args);

    @Override
    @MessageCode("05163")
    public String rmDmxCdcPublisherTableNotInRequest(Object[] args);

    @Override
    @MessageCode("05164")
    public String rmDmxCdcRequestTableNotInPublisher(Object[] args);

    @Override
    @MessageCode("05165")
    public String rmDmxCdcRequestForPublisherTable(Object[] args);

    @Override
    @MessageCode("05166")
    public String rmDmxCdcSyncRequestError();

    /**
     * The two ServerNotAvailableRequest entries differ both in code (05167 and 05169) and in
     * whether they take arguments. Their codes are not interchangeable.
     */
    @Override
    @MessageCode("05167")
    public String rmDmxCdcServerNotAvailableRequestError(Object[] args);

    @Override
    @MessageCode("05168")
    public String rmDmxCdcServerMetabaseUpdateError(Object[] args);

    @Override
    @MessageCode("05169")
    public String rmDmxCdcServerNotAvailableRequestManualError();

    /**
     * The ret-prefixed entries use 05600 through 05682 with no gaps. A new one fits after 05682.
     */
    @Override
    @MessageCode("05600")
    public String retCopyRetrieveFailed(Object[] args);

    @Override
    @MessageCode("05601")
    public String retDbmsNotConnected();

    @Override
    @MessageCode("05602")
    public String retParseErrorOldValues(Object[] args);

    @Override
    @MessageCode("05603")
    public String retParseErrorNewValues(Object[] args);

    @Override
    @MessageCode("05604")
    public String retStateParseError(Object[] args);

    @Override
    @MessageCode("05605")
    public String retValueParseError(Object[] args);

    @Override
    @MessageCode("05606")
    public String retNullCharacter();

    @Override
    @MessageCode("05607")
    public String retIncompleteStatus();

    @Override
    @MessageCode("05608")
    public String retInvalidState(Object[] args);

    @Override
    @MessageCode("05609")
    public String retIncompleteValues();

    @Override
    @MessageCode("05610")
    public String retInvalidDelimitedValue();

    @Override
    @MessageCode("05611")
    public String retInvalidLengthField();

    @Override
    @MessageCode("05612")
    public String retInitFailNoQueue();

    @Override
    @MessageCode("05613")
    public String retDbmsConnectionFailed(Object[] args);

    @Override
    @MessageCode("05614")
    public String retInitFailNullReader();

    @Override
    @MessageCode("05615")
    public String retDt2RowNull(Object[] args);

    @Override
    @MessageCode("05616")
    public String retCopyErrorCommit(Object[] args);

    @Override
    @MessageCode("05617")
    public String retFetchValueError(Object[] args);

    @Override
    @MessageCode("05618")
    public String retChgRowFetchFail();

    @Override
    @MessageCode("05619")
    public String retInternalInvalidJdbcType(Object[] args);

    @Override
    @MessageCode("05620")
    public String retInternalLongColInBefore();

    @Override
    @MessageCode("05621")
    public String retInternalBadLongType(Object[] args);

    @Override
    @MessageCode("05622")
    public String retInternalBadNonLongType(Object[] args);

    @Override
    @MessageCode("05623")
    public String retCreateConnectionError(Object[] args);

    @Override
    @MessageCode("05624")
    public String retInternalTimestampFormatError(Object[] args);

    @Override
    @MessageCode("05625")
    public String retResultSetCloseError(Object[] args);

    @Override
    @MessageCode("05626")
    public String retLongColFetchError(Object[] args);

    @Override
    @MessageCode("05627")
    public String retConnectionError(Object[] args);

    @Override
    @MessageCode("05628")
    public String retGetIsoError(Object[] args);

    @Override
    @MessageCode("05629")
    public String retLongQueryNoRows(Object[] args);

    @Override
    @MessageCode("05630")
    public String retLongQueryBuildError(Object[] args);

    @Override
    @MessageCode("05631")
    public String retCrqDt2Mismatch(Object[] args);

    @Override
    @MessageCode("05632")
    public String retCrqReaderNotInit();

    @Override
    @MessageCode("05633")
    public String retCrqReaderInvalidQuery();

    @Override
    @MessageCode("05634")
    public String retTransReaderNotInit();

    @Override
    @MessageCode("05635")
    public String retChangeInitFailure(Object[] args);

    @Override
    @MessageCode("05636")
    public String retUnhandledDbmsError();

    @Override
    @MessageCode("05637")
    public String retLockerReaderNotInit();

    @Override
    @MessageCode("05638")
    public String retMirrorReaderNotInit();

    @Override
    @MessageCode("05639")
    public String retSetIsoError(Object[] args);

    @Override
    @MessageCode("05640")
    public String retInvalidMirrorRow(Object[] args);

    @Override
    @MessageCode("05641")
    public String retSqlOtherError(Object[] args);

    @Override
    @MessageCode("05642")
    public String retInitError();

    @Override
    @MessageCode("05643")
    public String retIntSendCopyRows(Object[] args);

    @Override
    @MessageCode("05644")
    public String retExecQueryError(Object[] args);

    @Override
    @MessageCode("05645")
    public String retIntSendEof(Object[] args);

    @Override
    @MessageCode("05646")
    public String retUnsupportedDbms(Object[] args);

    @Override
    @MessageCode("05647")
    public String retNoPrepInPipe();

    @Override
    @MessageCode("05648")
    public String retNoSrcDbms();

    @Override
    @MessageCode("05649")
    public String retIntSendCommit(Object[] args);

    @Override
    @MessageCode("05650")
    public String retIncorrectMirrorCount(Object[] args);

    @Override
    @MessageCode("05651")
    public String retLostConnectionDbms(Object[] args);

    @Override
    @MessageCode("05652")
    public String retIsoNotSupported(Object[] args);

    @Override
    @MessageCode("05653")
    public String retLogReaderNotInit();

    @Override
    @MessageCode("05654")
    public String retCantFetchRow();

    @Override
    @MessageCode("05655")
    public String retUnsupportedJavaType(Object[] args);

    @Override
    @MessageCode("05656")
    public String retTableSkipped(Object[] args);

    @Override
    @MessageCode("05657")
    public String retSrcTableAbsent(Object[] args);

    @Override
    @MessageCode("05658")
    public String retInvalidLogRow(Object[] args);

    @Override
    @MessageCode("05659")
    public String retInvalidSrcTableInQueue(Object[] args);

    @Override
    @MessageCode("05660")
    public String retInvalidTableIdInQueue(Object[] args);

    @Override
    @MessageCode("05661")
    public String retErrorSyncCopyCplt(Object[] args);

    @Override
    @MessageCode("05662")
    public String retErrorInitialSyncMeter(Object[] args);

    @Override
    @MessageCode("05663")
    public String retSyncNoUnprotTables(Object[] args);

    @Override
    @MessageCode("05664")
    public String retBrokenChan(Object[] args);

    @Override
    @MessageCode("05665")
    public String retCopyFailure(Object[] args);

    @Override
    @MessageCode("05666")
    public String retCopyResultsUnknown(Object[] args);

    @Override
    @MessageCode("05667")
    public String retSyncEndingFailed(Object[] args);

    @Override
    @MessageCode("05668")
    public String retCopyMessageFailure(Object[] args);

    /**
     * This entry has its own code, 05669, separate from retBrokenChan at 05664. The similar names
     * do not share a message.
     */
    @Override
    @MessageCode("05669")
    public String retBrokenChan2(Object[] args);

    @Override
    @MessageCode("05670")
    public String retErrorSyncContinue();

    @Override
    @MessageCode("05671")
    public String retEncodingException(Object[] args);

    @Override
    @MessageCode("05672")
    public String retNoChgProcessor();

    @Override
    @MessageCode("05673")
    public String retIgnoreSyncContinue(Object[] args);

    @Override
    @MessageCode("05674")
    public String retInitTransFailed();

    @Override
    @MessageCode("05675")
    public String retMaxFatalError(Object[] args);

    @Override
    @MessageCode("05676")
    public String retMissingContinuedRow(Object[] args);

    @Override
    @MessageCode("05677")
    public String retUnknownRowConstError(Object[] args);

    @Override
    @MessageCode("05678")
    public String retErrorInitialCopyMeter(Object[] args);

    @Override
    @MessageCode("05679")
    public String retErrorRequestCopyCplt(Object[] args);

    @Override
    @MessageCode("05680")
    public String retInvalidDataRow(Object[] args);

    @Override
    @MessageCode("05681")
    public String retDataRowFetchFail();

    @Override
    @MessageCode("05682")
    public String retDataReaderNotInit();

    /**
     * Sender, listener, target and kernel entries use 06000 through 06013. The run skips 06009.
     */
    @Override
    @MessageCode("06000")
    public String senderReconnectAttempts(Object[] args);

    @Override
    @MessageCode("06001")
    public String senderWriteFailed(Object[] args);

    @Override
    @MessageCode("06002")
    public String senderBadHostname(Object[] args);

    @Override
    @MessageCode("06003")
    public String listenerSocketIoError(Object[] args);

    @Override
    @MessageCode("06004")
    public String listenerResponseError(Object[] args);

    @Override
    @MessageCode("06005")
    public String unknownTargetResponse(Object[] args);

    @Override
    @MessageCode("06006")
    public String targetCoreConnectFailed(Object[] args);

    @Override
    @MessageCode("06007")
    public String dataOutputStreamFailure();

    @Override
    @MessageCode("06008")
    public String objectOutputStreamFailure(Object[] args);

    @Override
    @MessageCode("06010")
    public String kernelContactFailed(Object[] args);

    @Override
    @MessageCode("06011")
    public String targetConnectFailure(Object[] args);

    @Override
    @MessageCode("06012")
    public String listenerContactFailed(Object[] args);

    @Override
    @MessageCode("06013")
    public String senderStoppingConnectError(Object[] args);

    /**
     * Receiver entries start at 06201 and end at 06214. Within that range only 06201, 06203 to
     * 06205 and 06211 to 06214 are used here.
     */
    @Override
    @MessageCode("06201")
    public String receiverObjInputError(Object[] args);

    @Override
    @MessageCode("06203")
    public String receiverErrorIo(Object[] args);

    @Override
    @MessageCode("06204")
    public String receiverErrorClass(Object[] args);

    @Override
    @MessageCode("06205")
    public String receiverErrorLogged(Object[] args);

    @Override
    @MessageCode("06211")
    public String receiverBadPipe();

    @Override
    @MessageCode("06212")
    public String receiverStreamOpenError();

    @Override
    @MessageCode("06213")
    public String receiverWritePacketError();

    @Override
    @MessageCode("06214")
    public String receiverUnidentifiedHost(Object[] args);

    /**
     * The ad entries use 07400 to 07402, the rr entries 07500 to 07501 and the csl entries 07550
     * to 07551. Each prefix keeps to its own hundred.
     */
    @Override
    @MessageCode("07400")
    public String adBadRouteInfo();

    @Override
    @MessageCode("07401")
    public String adChannelBroken(Object[] args);

    @Override
    @MessageCode("07402")
    public String adPipeDestroyed(Object[] args);

    @Override
    @MessageCode("07500")
    public String rrNoOutPipe(Object[] args);

    @Override
    @MessageCode("07501")
    public String rrNoImplUnpreparedRow();

    @Override
    @MessageCode("07550")
    public String cslLoadFailure(Object[] args);

    @Override
    @MessageCode("07551")
    public String cslUnidentifiedRequest(Object[] args);

    /**
     * The component and general internal-error entries use 07901 through 07909.
     */
    @Override
    @MessageCode("07901")
    public String unexpectedInternalError();

    @Override
    @MessageCode("07902")
    public String componentOutOfMemory();

    @Override
    @MessageCode("07903")
    public String componentCancelNotAllowed(Object[] args);

    @Override
    @MessageCode("07904")
    public String componentCancelStatementFail(Object[] args);

    @Override
    @MessageCode("07905")
    public String componentBrokenChannel(Object[] args);

    @Override
    @MessageCode("07906")
    public String componentOutputPipeDestroyed(Object[] args);

    @Override
    @MessageCode("07907")
    public String componentNoNextHostInPath(Object[] args);

    @Override
    @MessageCode("07908")
    public String componentRetryFailed();

    @Override
    @MessageCode("07909")
    public String illegalUnspecifiedRowType();

    /**
     * The smc entries use 08300 through 08333 without gaps. Some declarations in this run end with
     * trailing spaces, which has no effect on compilation.
     */
    @Override
    @MessageCode("08300")
    public String smcConnectError(Object[] args); 

    @Override
    @MessageCode("08301")
    public String smcDisconnectError(Object[] args); 

    @Override
    @MessageCode("08302")
    public String smcNorepUserId(Object[] args); 

    @Override
    @MessageCode("08303")
    public String smcNoSourceTables(Object[] args); 

    @Override
    @MessageCode("08304")
    public String smcDeleteSqlError(Object[] args); 

    @Override
    @MessageCode("08305")
    public String smcInsertRpLocalError(Object[] args);

    @Override
    @MessageCode("08306")
    public String smcInsertRpDbError(Object[] args); 

    @Override
    @MessageCode("08307")
    public String smcInsertRpRelError(Object[] args);

    @Override
    @MessageCode("08308")
    public String smcQueryError(Object[] args);

    @Override
    @MessageCode("08309")
    public String smcRpRelResultsError(Object[] args); 

    @Override
    @MessageCode("08310")
    public String smcInsertRpAttError(Object[] args); 

    @Override
    @MessageCode("08311")
    public String smcUnsupportedDbms(Object[] args); 

    @Override
    @MessageCode("08312")
    public String smcGenericGdbcError(Object[] args); 

    @Override
    @MessageCode("08313")
    public String smcParseTimestampWarn(Object[] args); 

    @Override
    @MessageCode("08314")
    public String smcDropTableError(Object[] args); 

    @Override
    @MessageCode("08315")
    public String smcOS390MissingDbTsp();

    @Override
    @MessageCode("08316")
    public String smcInvalidConstraintType(Object[] args);

    @Override
    @MessageCode("08317")
    public String smcRemoveObsoleteRestart(Object[] args);

    @Override
    @MessageCode("08318")
    public String smcIntermedCommitError(); 

    @Override
    @MessageCode("08319")
    public String smcCommitError();

    @Override
    @MessageCode("08320")
    public String smcCreateTableError(Object[] args); 

    @Override
    @MessageCode("08321")
    public String smcCreateIndexError(Object[] args); 

    @Override
    @MessageCode("08322")
    public String smcUpdateRpProcessError(Object[] args);

    @Override
    @MessageCode("08323")
    public String smcShadDistKeyColsError(Object[] args);

    @Override
    @MessageCode("08324")
    public String smcGrantPrivError(Object[] args); 

    @Override
    @MessageCode("08325")
    public String smcMirrorTableColsError(Object[] args);

    @Override
    @MessageCode("08326")
    public String smcOracleSeqNextValError();

    @Override
    @MessageCode("08327")
    public String smcOracleSeqRetrieveError();

    @Override
    @MessageCode("08328")
    public String smcVersionIncompatible(Object[] args);

    @Override
    @MessageCode("08329")
    public String smcExeStatement(Object[] args);

    @Override
    @MessageCode("08330")
    public String smcDropTableSpecificError(Object[] args);

    @Override
    @MessageCode("08331")
    public String smcCreateTableSpecificError(Object[] args);

    @Override
    @MessageCode("08332")
    public String smcInsertRpMessageError();

    @Override
    @MessageCode("08333")
    public String smcFailed(Object[] args);

    /**
     * This is the only entry in the 088xx range.
     */
    @Override
    @MessageCode("08800")
    public String smTooManyRows(Object[] args);

}
