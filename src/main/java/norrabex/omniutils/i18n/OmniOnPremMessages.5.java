package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Declares localized message lookups.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

    // Core messages
    
    @Override
    @MessageCode("05013")
    String serverNotInModel( Object[] parm1 );

    @Override
    @MessageCode("05014")
    String errorFromListener( Object[] parm1 );

    /**
     * Codes are five-digit strings with a leading zero, so "05014" stays as written. As an int
     * literal the leading zero would make Java read it as octal, and "08300" would not compile at
     * all. Each code appears only once in this file.
     */
    @Override
    @MessageCode("05015")
    String unknownCommand();

    /**
     * Methods that take Object[] hand the whole array over as the arguments for their message;
     * those with no parameter, like this one, take none. This interface does not fix which slot of
     * parm1 holds what, so callers must supply the order and count that the message for that code
     * expects.
     */
    @Override
    @MessageCode("05016")
    String notImplemented();

    @Override
    @MessageCode("05017")
    String classNotFound( Object[] parm1 );

    @Override
    @MessageCode("05018")
    String handshakeProtocolError();
    
    @Override
    @MessageCode("05019")
    String registrationNotSupported( Object[] parm1 );

    @Override
    @MessageCode("05020")
    String caughtException( Object[] parm1 );

    @Override
    @MessageCode("05021")
    String unhandledException( Object[] parm1 );

    @Override
    @MessageCode("05022")
    String modelLoadError( Object[] parm1 );

    @Override
    @MessageCode("05023")
    String persistorFileIoException( Object[] parm1 );

    @Override
    @MessageCode("05024")
    String duplicateInPersistorFile( Object[] parm1 );

    @Override
    @MessageCode("05025")
    String couldNotRemoveFromPersistor();

    @Override
    @MessageCode("05026")
    String couldNotWriteToPersistor( Object[] parm1 );

    /**
     * hostNotInModel at 05027 is the last core code here; codes from 05100 up belong to the
     * ReplicationManager block below.
     */
    @Override
    @MessageCode("05027")
    String hostNotInModel( Object[] parm1 );
    
    // ReplicationManager messages
    
    @Override
    @MessageCode("05100")
    String rmInsufficientArgs( Object[] parm1 );
    
    /**
     * The ReplicationManager block runs from 05100 and most names start with "rm".
     * startRequestFailed at 05157 sits in this range without the prefix, so the number range, not
     * the name, marks the group.
     */
    @Override
    @MessageCode("05101")
    String rmIncorrectArgCount( Object[] parm1 );
    
    @Override
    @MessageCode("05102")
    String rmInvalidDisplayOption();
    
    @Override
    @MessageCode("05103")
    String rmRequestNotOnHost( Object[] parm1 );
    
    @Override
    @MessageCode("05104")
    String rmNoSourceServersForRequest( Object[] parm1 );
    
    @Override
    @MessageCode("05105")
    String rmNoSourceServersForCapture( Object[] parm1 );
    
    @Override
    @MessageCode("05106")
    String rmNoSourceTablesForRequest();
    
    @Override
    @MessageCode("05107")
    String rmBadCommandCombination( Object[] parm1 );
    
    @Override
    @MessageCode("05108")
    String rmLockAcquireFailure( Object[] parm1 );
    
    @Override
    @MessageCode("05109")
    String rmConflictingRequest( Object[] parm1 );
    
    @Override
    @MessageCode("05110")
    String rmNoOutQueue();
    
    @Override
    @MessageCode("05111")
    String rmComponentNotRecognized();
    
    @Override
    @MessageCode("05112")
    String rmCaptureNotEnabled( Object[] parm1 );
    
    @Override
    @MessageCode("05113")
    String rmCaptureDisabledList( Object[] parm1 );
    
    @Override
    @MessageCode("05114")
    String rmCaptureEnabledCount( Object[] parm1 );
    
    @Override
    @MessageCode("05115")
    String rmStartRequestIncompleteCapture( Object[] parm1 );
    
    @Override
    @MessageCode("05116")
    String rmRequestNotForServer( Object[] parm1 );
    
    @Override
    @MessageCode("05117")
    String rmRequestNotFound( Object[] parm1 );
    
    @Override
    @MessageCode("05118")
    String rmRequestNotReplSyncRequest( Object[] parm1 );
    
    @Override
    @MessageCode("05119")
    String rmConflictingCapture( Object[] parm1 );
    
    @Override
    @MessageCode("05120")
    String rmConflictingCaptureTable( Object[] parm1 );
    
    /**
     * From here the annotation is written with spaces inside the parentheses; both forms give the
     * same string value. Code 05121 is not used in this file, so the numbering goes from 05120 to
     * 05122.
     */
    @Override
    @MessageCode( "05122" )
    String rmLocalHostNotInModel();
    
    @Override
    @MessageCode( "05123" )
    String rmRequestSchDoesNotAllowStart();
    
    @Override
    @MessageCode( "05124" )
    String rmInvalidGmtOffset( Object[] parm1 );
    
    @Override
    @MessageCode( "05125" )
    String rmNoSourceServersForGmtOffset();
    
    @Override
    @MessageCode( "05126" )
    String rmErrorUpdatingGmtOffset( Object[] parm1 );
    
    @Override
    @MessageCode( "05127" )
    String rmNonExistSelectedTable( Object[] parm1 );
    
    @Override
    @MessageCode( "05128" )
    String rmUnableToShutdownComponent( Object[] parm1 );
    
    @Override
    @MessageCode( "05129" )
    String rmDeregisterRunningRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05130" )
    String rmEnableCaptureNotYetDone( Object[] parm1 );
    
    @Override
    @MessageCode( "05131" )
    String rmDisableCaptureNotYetDone( Object[] parm1 );
    
    @Override
    @MessageCode( "05132" )
    String rmTimeoutEnablingRequestCapture();
    
    @Override
    @MessageCode( "05133" )
    String rmTimeoutDisablingRequestCapture();
    
    @Override
    @MessageCode( "05134" )
    String rmTimeoutEnablingTabCapture();
    
    @Override
    @MessageCode( "05135" )
    String rmTimeoutDisablingTabCapture();
    
    @Override
    @MessageCode( "05136" )
    String rmTimeoutStartRequest( Object[] parm1 );
    
    /**
     * Codes 05137 and 05138 do not appear in this file; the sequence goes from 05136 straight to
     * 05139.
     */
    @Override
    @MessageCode( "05139" )
    String rmTimeoutCsRegister( Object[] parm1 );
    
    @Override
    @MessageCode( "05140" )
    String rmDisableCaptureNoTabs( Object[] parm1 );
    
    @Override
    @MessageCode( "05141" )
    String rmDisableTableOtherRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05142" )
    String rmDisableCaptureFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05143" )
    String rmEnableCaptureFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05144" )
    String rmCommandsRestricted();
    
    @Override
    @MessageCode( "05145" )
    String rmInvServerLabel( Object[] parm1 );
    
    @Override
    @MessageCode( "05146" )
    String rmInvTableList( Object[] parm1 );
    
    @Override
    @MessageCode( "05147" )
    String rmInvParmAfterContinue();
    
    @Override
    @MessageCode( "05148" )
    String rmIncorrectSubcommand( Object[] parm1 );
    
    @Override
    @MessageCode( "05149" )
    String rmNoServerLabelArg();
    
    @Override
    @MessageCode( "05150" )
    String rmNoCsName();
    
    @Override
    @MessageCode( "05151" )
    String rmJmNotSupported( Object[] parm1 );
            
    @Override
    @MessageCode( "05152" )
    String rmIncorrectOptArgCount( Object[] parm1 );
    
    @Override
    @MessageCode( "05153" )
    String rmCaptureStateQueryError( Object[] parm1 );
    
    @Override
    @MessageCode( "05154" )
    String rmNoJmDefined( Object[] parm1 );
    
    @Override
    @MessageCode( "05155" )
    String rmCDCPendingData();
    
    @Override
    @MessageCode( "05156" )
    String rmCDCPendingDataTable( Object[] parm1 );

    @Override
    @MessageCode( "05157" )
    String startRequestFailed();
    
    @Override
    @MessageCode( "05158" )
    String rmEnableTableCaptureNotYetDone( Object[] parm1 );

    @Override
    @MessageCode( "05159" )
    String rmEnableDisableCaptureNotYetDone( Object[] parm1 );

    @Override
    @MessageCode( "05160" )
    String rmDmxCdcNoMatchingCaptureAgentForRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05161" )
    String rmDmxCdcCaptureAgentStatusForRequest( Object[] parm1 );

    @Override
    @MessageCode( "05162" )
    String rmDmxCdcTableStatusInPublisher( Object[] parm1 );

    @Override
    @MessageCode( "05163" )
    String rmDmxCdcPublisherTableNotInRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05164" )
    String rmDmxCdcRequestTableNotInPublisher( Object[] parm1 );
    
    @Override
    @MessageCode( "05165" )
    String rmDmxCdcRequestForPublisherTable( Object[] parm1 );
    
    @Override
    @MessageCode( "05166" )
    String rmDmxCdcSyncRequestError();
    
    @Override
    @MessageCode( "05167" )
    String rmDmxCdcServerNotAvailableRequestError( Object[] parm1 );
    
    @Override
    @MessageCode( "05168" )
    String rmDmxCdcServerMetabaseUpdateError( Object[] parm1 );
    
    /**
     * At 05169, this is the highest ReplicationManager code; the Retriever block starts at 05600,
     * and nothing between is used in this file.
     */
    @Override
    @MessageCode( "05169" )
    String rmDmxCdcServerNotAvailableRequestManualError();

    
    // Retriever messages    
    
    @Override
    @MessageCode( "05600" )
    String retCopyRetrieveFailed( Object[] parm1 );
    
    /**
     * Retriever codes run without gaps from 05600 to 05682, and most names start with "ret".
     */
    @Override
    @MessageCode( "05601" )
    String retDbmsNotConnected();
    
    @Override
    @MessageCode( "05602" )
    String retParseErrorOldValues( Object[] parm1 );
    
    @Override
    @MessageCode( "05603" )
    String retParseErrorNewValues( Object[] parm1 );
    
    @Override
    @MessageCode( "05604" )
    String retStateParseError( Object[] parm1 );
    
    @Override
    @MessageCode( "05605" )
    String retValueParseError( Object[] parm1 );
    
    @Override
    @MessageCode( "05606" )
    String retNullCharacter();
    
    @Override
    @MessageCode( "05607" )
    String retIncompleteStatus();
    
    @Override
    @MessageCode( "05608" )
    String retInvalidState( Object[] parm1 );
    
    @Override
    @MessageCode( "05609" )
    String retIncompleteValues();
    
    @Override
    @MessageCode( "05610" )
    String retInvalidDelimitedValue();
    
    @Override
    @MessageCode( "05611" )
    String retInvalidLengthField();
    
    @Override
    @MessageCode( "05612" )
    String retInitFailNoQueue();
    
    @Override
    @MessageCode( "05613" )
    String retDbmsConnectionFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05614" )
    String retInitFailNullReader();
    
    @Override
    @MessageCode( "05615" )
    String retDt2RowNull( Object[] parm1 );
    
    @Override
    @MessageCode( "05616" )
    String retCopyErrorCommit( Object[] parm1 );
    
    @Override
    @MessageCode( "05617" )
    String retFetchValueError( Object[] parm1 );
    
    @Override
    @MessageCode( "05618" )
    String retChgRowFetchFail();
    
    @Override
    @MessageCode( "05619" )
    String retInternalInvalidJdbcType( Object[] parm1 );
    
    @Override
    @MessageCode( "05620" )
    String retInternalLongColInBefore();
    
    @Override
    @MessageCode( "05621" )
    String retInternalBadLongType( Object[] parm1 );
    
    @Override
    @MessageCode( "05622" )
    String retInternalBadNonLongType( Object[] parm1 );
    
    @Override
    @MessageCode( "05623" )
    String retCreateConnectionError( Object[] parm1 );
    
    @Override
    @MessageCode( "05624" )
    String retInternalTimestampFormatError( Object[] parm1 );
    
    @Override
    @MessageCode( "05625" )
    String retResultSetCloseError( Object[] parm1 );
    
    @Override
    @MessageCode( "05626" )
    String retLongColFetchError( Object[] parm1 );
    
    @Override
    @MessageCode( "05627" )
    String retConnectionError( Object[] parm1 );
    
    @Override
    @MessageCode( "05628" )
    String retGetIsoError( Object[] parm1 );
    
    @Override
    @MessageCode( "05629" )
    String retLongQueryNoRows( Object[] parm1 );
    
    @Override
    @MessageCode( "05630" )
    String retLongQueryBuildError( Object[] parm1 );
    
    @Override
    @MessageCode( "05631" )
    String retCrqDt2Mismatch( Object[] parm1 );
    
    @Override
    @MessageCode( "05632" )
    String retCrqReaderNotInit();
    
    @Override
    @MessageCode( "05633" )
    String retCrqReaderInvalidQuery();
    
    @Override
    @MessageCode( "05634" )
    String retTransReaderNotInit();
    
    @Override
    @MessageCode( "05635" )
    String retChangeInitFailure( Object[] parm1 );
    
    @Override
    @MessageCode( "05636" )
    String retUnhandledDbmsError();
    
    @Override
    @MessageCode( "05637" )
    String retLockerReaderNotInit();
    
    @Override
    @MessageCode( "05638" )
    String retMirrorReaderNotInit();
    
    @Override
    @MessageCode( "05639" )
    String retSetIsoError( Object[] parm1 );
    
    @Override
    @MessageCode( "05640" )
    String retInvalidMirrorRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05641" )
    String retSqlOtherError( Object[] parm1 );
    
    @Override
    @MessageCode( "05642" )
    String retInitError();
    
    @Override
    @MessageCode( "05643" )
    String retIntSendCopyRows( Object[] parm1 );
    
    @Override
    @MessageCode( "05644" )
    String retExecQueryError( Object[] parm1 );
    
    @Override
    @MessageCode( "05645" )
    String retIntSendEof( Object[] parm1 );
    
    @Override
    @MessageCode( "05646" )
    String retUnsupportedDbms( Object[] parm1 );
    
    @Override
    @MessageCode( "05647" )
    String retNoPrepInPipe();
    
    @Override
    @MessageCode( "05648" )
    String retNoSrcDbms();
    
    @Override
    @MessageCode( "05649" )
    String retIntSendCommit( Object[] parm1 );
    
    @Override
    @MessageCode( "05650" )
    String retIncorrectMirrorCount( Object[] parm1 );
    
    @Override
    @MessageCode( "05651" )
    String retLostConnectionDbms( Object[] parm1 );
    
    @Override
    @MessageCode( "05652" )
    String retIsoNotSupported( Object[] parm1 );
    
    @Override
    @MessageCode( "05653" )
    String retLogReaderNotInit();
    
    @Override
    @MessageCode( "05654" )
    String retCantFetchRow();
    
    @Override
    @MessageCode( "05655" )
    String retUnsupportedJavaType( Object[] parm1 );
    
    @Override
    @MessageCode( "05656" )
    String retTableSkipped( Object[] parm1 );
    
    @Override
    @MessageCode( "05657" )
    String retSrcTableAbsent( Object[] parm1 );
    
    @Override
    @MessageCode( "05658" )
    String retInvalidLogRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05659" )
    String retInvalidSrcTableInQueue( Object[] parm1 );
    
    @Override
    @MessageCode( "05660" )
    String retInvalidTableIdInQueue( Object[] parm1 );
    
    @Override
    @MessageCode( "05661" )
    String retErrorSyncCopyCplt( Object[] parm1 );
    
    @Override
    @MessageCode( "05662" )
    String retErrorInitialSyncMeter( Object[] parm1 );
    
    @Override
    @MessageCode( "05663" )
    String retSyncNoUnprotTables( Object[] parm1 );
    
    @Override
    @MessageCode( "05664" )
    String retBrokenChan( Object[] parm1 );
    
    @Override
    @MessageCode( "05665" )
    String retCopyFailure( Object[] parm1 );
    
    @Override
    @MessageCode( "05666" )
    String retCopyResultsUnknown( Object[] parm1 );
    
    @Override
    @MessageCode( "05667" )
    String retSyncEndingFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05668" )
    String retCopyMessageFailure( Object[] parm1 );
    
    /**
     * This has its own code, 05669, apart from retBrokenChan at 05664, so the two messages stay
     * distinct.
     */
    @Override
    @MessageCode( "05669" )
    String retBrokenChan2( Object[] parm1 );
    
    @Override
    @MessageCode( "05670" )
    String retErrorSyncContinue();
    
    @Override
    @MessageCode( "05671" )
    String retEncodingException( Object[] parm1 );
    
    @Override
    @MessageCode( "05672" )
    String retNoChgProcessor();
    
    @Override
    @MessageCode( "05673" )
    String retIgnoreSyncContinue( Object[] parm1 );
    
    @Override
    @MessageCode( "05674" )
    String retInitTransFailed();
    
    @Override
    @MessageCode( "05675" )
    String retMaxFatalError( Object[] parm1 );

    @Override
    @MessageCode( "05676" )
    String retMissingContinuedRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05677" )
    String retUnknownRowConstError( Object[] parm1 );
    
    @Override
    @MessageCode( "05678" )
    String retErrorInitialCopyMeter( Object[] parm1 );
    
    @Override
    @MessageCode( "05679" )
    String retErrorRequestCopyCplt( Object[] parm1 );
    
    @Override
    @MessageCode( "05680" )
    String retInvalidDataRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05681" )
    String retDataRowFetchFail();
    
    @Override
    @MessageCode( "05682" )
    String retDataReaderNotInit();

    // Sender messages
    
    @Override
    @MessageCode( "06000" )
    String senderReconnectAttempts( Object[] parm1 );
    
    /**
     * Sender codes start at 06000. The listener, target and kernel entries in this block share the
     * 060xx range with the sender ones.
     */
    @Override
    @MessageCode( "06001" )
    String senderWriteFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06002" )
    String senderBadHostname( Object[] parm1 );
    
    @Override
    @MessageCode( "06003" )
    String listenerSocketIoError( Object[] parm1 );
    
    @Override
    @MessageCode( "06004" )
    String listenerResponseError( Object[] parm1 );
    
    @Override
    @MessageCode( "06005" )
    String unknownTargetResponse( Object[] parm1 );
    
    @Override
    @MessageCode( "06006" )
    String targetCoreConnectFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06007" )
    String dataOutputStreamFailure();
    
    @Override
    @MessageCode( "06008" )
    String objectOutputStreamFailure( Object[] parm1 );
    
    /**
     * Code 06009 is not used in this file, so the sequence goes from 06008 to 06010.
     */
    @Override
    @MessageCode( "06010" )
    String kernelContactFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06011" )
    String targetConnectFailure( Object[] parm1 );
    
    @Override
    @MessageCode( "06012" )
    String listenerContactFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06013" )
    String senderStoppingConnectError( Object[] parm1 );

    // Receiver messages
    
    @Override
    @MessageCode( "06201" )
    String receiverObjInputError( Object[] parm1 );

    /**
     * Receiver codes begin at 06201. Code 06202 is not used in this file, and after 06205 the next
     * code is 06211.
     */
    @Override
    @MessageCode( "06203" )
    String receiverErrorIo( Object[] parm1 );
    
    @Override
    @MessageCode( "06204" )
    String receiverErrorClass( Object[] parm1 );
    
    @Override
    @MessageCode( "06205" )
    String receiverErrorLogged( Object[] parm1 );

    @Override
    @MessageCode( "06211" )
    String receiverBadPipe();

    @Override
    @MessageCode( "06212" )
    String receiverStreamOpenError();
    
    @Override
    @MessageCode( "06213" )
    String receiverWritePacketError();
    
    @Override
    @MessageCode( "06214" )
    String receiverUnidentifiedHost( Object[] parm1 );
    
    // Apply and ApplyDriver messages
    
    @Override
    @MessageCode( "07400" )
    String adBadRouteInfo();

    /**
     * Apply and ApplyDriver messages use 07400 onward, with names starting "ad".
     */
    @Override
    @MessageCode( "07401" )
    String adChannelBroken( Object[] parm1 );

    @Override
    @MessageCode( "07402" )
    String adPipeDestroyed( Object[] parm1 );
    
    // RouteReader messages
    
    @Override
    @MessageCode( "07500" )
    String rrNoOutPipe( Object[] parm1 );
    
    /**
     * RouteReader uses codes from 07500, and CommitSequenceListener starts at 07550 in the same
     * hundred. A RouteReader message numbered past 07549 would therefore fall inside the
     * CommitSequenceListener block.
     */
    @Override
    @MessageCode( "07501" )
    String rrNoImplUnpreparedRow();
        
    // CommitSequenceListener messages
    
    @Override
    @MessageCode("07550")
    String cslLoadFailure( Object[] parm1 );
    
    @Override
    @MessageCode("07551")
    String cslUnidentifiedRequest( Object[] parm1 );

    // Core component messages

    @Override
    @MessageCode( "07901" )
    String unexpectedInternalError();

    /**
     * Core component codes start at 07901; 07900 is not used in this file.
     */
    @Override
    @MessageCode( "07902" )
    String componentOutOfMemory();

    @Override
    @MessageCode( "07903" )
    String componentCancelNotAllowed( Object[] parm1 );

    @Override
    @MessageCode( "07904" )
    String componentCancelStatementFail( Object[] parm1 );

    @Override
    @MessageCode( "07905" )
    String componentBrokenChannel( Object[] parm1 );

    @Override
    @MessageCode( "07906" )
    String componentOutputPipeDestroyed( Object[] parm1 );

    @Override
    @MessageCode( "07907" )
    String componentNoNextHostInPath( Object[] parm1 );

    /**
     * From 07908 the annotation drops the inner spaces again; the code value is unaffected.
     */
    @Override
    @MessageCode("07908")
    String componentRetryFailed();

    @Override
    @MessageCode("07909")
    String illegalUnspecifiedRowType();

    // SourceMetabaseCreator messages

    @Override
    @MessageCode( "08300" )
    String smcConnectError( Object[] parm1 );

    /**
     * SourceMetabaseCreator codes run without gaps from 08300 to 08333, all with names starting
     * "smc".
     */
    @Override
    @MessageCode( "08301" )
    String smcDisconnectError( Object[] parm1 );

    @Override
    @MessageCode( "08302" )
    String smcNorepUserId( Object[] parm1 );

    @Override
    @MessageCode( "08303" )
    String smcNoSourceTables( Object[] parm1 );

    @Override
    @MessageCode( "08304" )
    String smcDeleteSqlError( Object[] parm1 );

    @Override
    @MessageCode( "08305" )
    String smcInsertRpLocalError( Object[] parm1 );

    @Override
    @MessageCode( "08306" )
    String smcInsertRpDbError( Object[] parm1 );

    @Override
    @MessageCode( "08307" )
    String smcInsertRpRelError( Object[] parm1 );

    @Override
    @MessageCode( "08308" )
    String smcQueryError( Object[] parm1 );

    @Override
    @MessageCode( "08309" )
    String smcRpRelResultsError( Object[] parm1 );

    @Override
    @MessageCode( "08310" )
    String smcInsertRpAttError( Object[] parm1 );

    @Override
    @MessageCode( "08311" )
    String smcUnsupportedDbms( Object[] parm1 );

    @Override
    @MessageCode( "08312" )
    String smcGenericGdbcError( Object[] parm1 );

    @Override
    @MessageCode( "08313" )
    String smcParseTimestampWarn( Object[] parm1 );

    @Override
    @MessageCode( "08314" )
    String smcDropTableError( Object[] parm1 );

    @Override
    @MessageCode( "08315" )
    String smcOS390MissingDbTsp();

    @Override
    @MessageCode( "08316" )
    String smcInvalidConstraintType( Object[] parm1 );

    @Override
    @MessageCode( "08317" )
    String smcRemoveObsoleteRestart( Object[] parm1 );

    @Override
    @MessageCode( "08318" )
    String smcIntermedCommitError();

    @Override
    @MessageCode( "08319" )
    String smcCommitError();

    @Override
    @MessageCode( "08320" )
    String smcCreateTableError( Object[] parm1 );

    @Override
    @MessageCode( "08321" )
    String smcCreateIndexError( Object[] parm1 );

    @Override
    @MessageCode( "08322" )
    String smcUpdateRpProcessError( Object[] parm1 );

    @Override
    @MessageCode( "08323" )
    String smcShadDistKeyColsError( Object[] parm1 );

    @Override
    @MessageCode( "08324" )
    String smcGrantPrivError( Object[] parm1 );

    @Override
    @MessageCode( "08325" )
    String smcMirrorTableColsError( Object[] parm1 );

    @Override
    @MessageCode( "08326" )
    String smcOracleSeqNextValError();

    @Override
    @MessageCode( "08327" )
    String smcOracleSeqRetrieveError();

    @Override
    @MessageCode( "08328" )
    String smcVersionIncompatible( Object[] parm1 );

    @Override
    @MessageCode( "08329" )
    String smcExeStatement( Object[] parm1 );

    @Override
    @MessageCode( "08330" )
    String smcDropTableSpecificError( Object[] parm1 );

    @Override
    @MessageCode( "08331" )
    String smcCreateTableSpecificError( Object[] parm1 );

    @Override
    @MessageCode( "08332" )
    String smcInsertRpMessageError();

    @Override
    @MessageCode( "08333" )
    String smcFailed( Object[] parm1 );


    /**
     * smTooManyRows uses 08800, well apart from the 083xx block, and its prefix is "sm" rather
     * than "smc". New SourceMetabaseCreator messages numbered upward from 08333 would not reach it
     * for several hundred codes.
     */
    @Override
    @MessageCode( "08800" )
    String smTooManyRows( Object[] parm1 );
}
