package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * On-premises message catalogue. Declares the message-code methods for the
 * model refresh, table registration, catalog and kernel groups, each
 * overriding its counterpart in OmniMessages.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages
{
    @Override
    @MessageCode("00245")
    String mrRequestsStillInQueues(Object o[]);

    /**
     * Methods that take Object[] receive all their arguments as one untyped array. The number and
     * order of elements must match the message text by convention alone, because the compiler
     * cannot check it.
     */
    @Override
    @MessageCode("00246")
    String mrSkipRequestWithDelfiles(Object o[]);

    @Override
    @MessageCode("00247")
    String mrWaitForDrain(Object o[]);

    @Override
    @MessageCode("00248")
    String mrStillWaitingForDrain(Object o[]);

    @Override
    @MessageCode("00249")
    String mrWaitForScanJob(Object o[]);

    @Override
    @MessageCode("00250")
    String mrStillWaitingForScanJob(Object o[]);

    @Override
    @MessageCode("00251")
    String mrModelSuccessfullyUpdated();

    /**
     * This is the only method taking a single String rather than an Object array, so its one
     * argument is type-checked by the compiler. A caller cannot pass an array here.
     */
    @Override
    @MessageCode("00252")
    String mrModelUpdateFailed(String s);

    @Override
    @MessageCode("00253")
    String mrModelUpdateAborted();

    @Override
    @MessageCode("00254")
    String mrConnectingToListeners();

    @Override
    @MessageCode("00255")
    String mrAllListenersConnected();

    @Override
    @MessageCode("00256")
    String mrAllKernelsConnected();

    @Override
    @MessageCode("00257")
    String mrModelRefreshHasFailed();

    @Override
    @MessageCode("00258")
    String mrShuttingDownRBA(Object[] objs);

    /**
     * The model refresh methods continue here in the 052xx block after the 002xx block above. Both
     * blocks belong to the same mr-prefixed group, so the code prefix alone does not identify the
     * group.
     */
    @Override
    @MessageCode("05200")
    String mrStageTimeout(Object[] objs);

    @Override
    @MessageCode("05201")
    String mrInvalidRefreshArg(Object[] objs);

    @Override
    @MessageCode("05202")
    String mrInvalidRefreshTransition(Object[] objs);

    @Override
    @MessageCode("05203")
    String mrRefreshFailDetails(Object[] objs);

    @Override
    @MessageCode("05204")
    String mrRefreshStageFail(Object[] objs);

    @Override
    @MessageCode("05205")
    String mrConnectFailed(Object[] objs);

    @Override
    @MessageCode("05206")
    String mrChangeCaptureBlockFail(Object[] objs);

    @Override
    @MessageCode("05207")
    String mrMsgFromServer(Object[] objs);

    @Override
    @MessageCode("05208")
    String mrRequestRestartFail(Object[] objs);

    /**
     * The codes 05209, 05231, 05232 and 05233 have similarly named counterparts without the mr
     * prefix: queueNotEmpty, tableMissingInModel, mirrorTableMissingInModel and drainInterrupted.
     * Those counterparts are declared under separate 085xx codes, so the method name's prefix
     * decides which catalogue entry is shown.
     */
    @Override
    @MessageCode("05209")
    String mrQueueNotEmpty(Object[] objs);

    @Override
    @MessageCode("05210")
    String mrUnableGetQueueSize(Object[] objs);

    /**
     * Methods declared with no parameters pass no values at all. Their catalogue text can only be
     * a fixed string.
     */
    @Override
    @MessageCode("05211")
    String mrCopyStillActive(/* no parameters */);

    @Override
    @MessageCode("05212")
    String mrReplStillActive(/* no parameters */);

    @Override
    @MessageCode("05213")
    String mrDisconnectError(Object[] objs);

    @Override
    @MessageCode("05214")
    String mrDisableCaptureTimeout(/* no parameters */);

    @Override
    @MessageCode("05215")
    String mrRequestConflict(Object[] objs);

    @Override
    @MessageCode("05216")
    String mrFileCleanupFail(Object[] objs);

    @Override
    @MessageCode("05217")
    String mrFatalError(/* no parameters */);

    @Override
    @MessageCode("05218")
    String mrActiveOtherClient(/* no parameters */);

    @Override
    @MessageCode("05219")
    String mrMetabaseCreateFail(Object[] objs);

    @Override
    @MessageCode("05220")
    String mrUnusableDeltaXML(Object[] objs);

    @Override
    @MessageCode("05221")
    String mrDeltaXMLParseError(Object[] objs);

    @Override
    @MessageCode("05222")
    String mrIncorrectXMLVersion(Object[] objs);

    @Override
    @MessageCode("05223")
    String mrAllRequestsInactive(Object[] objs);

    @Override
    @MessageCode("05224")
    String mrSomeRequestsInactive(Object[] objs);

    @Override
    @MessageCode("05225")
    String mrQueuesNotDrained(Object[] objs);

    @Override
    @MessageCode("05226")
    String mrTimeoutCsShutdown(/* no parameters */);

    @Override
    @MessageCode("05227")
    String mrCaptureStateQueryError(Object[] objs);

    @Override
    @MessageCode("05229")
    String mrBlockCaptureTimeout(/* no parameters */);

    @Override
    @MessageCode("05230")
    String mrDrainCaptureTimeout(/* no parameters */);

    @Override
    @MessageCode("05231")
    String mrTableMissingInModel(Object[] objs);

    @Override
    @MessageCode("05232")
    String mrMirrorTableMissingInModel(Object[] objs);

    @Override
    @MessageCode("05233")
    String mrDrainInterrupted(Object[] objs);

    @Override
    @MessageCode("05234")
    String mrEnableCaptureFailed(/* no parameters */);

    @Override
    @MessageCode("05235")
    String mrModelVersionOutOfSync(Object[] objs);

    @Override
    @MessageCode("05236")
    String mrCDCScanJobTimeout(Object[] objs);

    @Override
    @MessageCode("05237")
    String mrRollbackAgentShutDownFailed(Object[] objs);

    @Override
    @MessageCode("05238")
    String mrRollbackAgentShutDownConnectionFailed(Object[] objs);

    /**
     * Table and request registration task messages occupy the 035xx block. The codes run from
     * 03500 to 03527 and then resume at 03551.
     */
    @Override
    @MessageCode("03500")
    String disconnectInactivity(Object[] objs);

    @Override
    @MessageCode("03501")
    String connectToDBMS(Object[] objs);

    @Override
    @MessageCode("03502")
    String processingTableTask(Object[] objs);

    @Override
    @MessageCode("03503")
    String deregisterBeforeRegister(Object[] objs);

    @Override
    @MessageCode("03504")
    String tableTaskStatus(Object[] objs);

    @Override
    @MessageCode("03505")
    String listTablesPendingCs(Object[] objs);

    @Override
    @MessageCode("03506")
    String cleanupFailedRegistration(/* no parameters */);

    @Override
    @MessageCode("03507")
    String alertRegTableStatus(Object[] objs);

    @Override
    @MessageCode("03508")
    String processingRequestTask(Object[] objs);

    @Override
    @MessageCode("03509")
    String alertRegRequestStatus(Object[] objs);

    @Override
    @MessageCode("03510")
    String listTablesSucceeded(Object[] objs);

    @Override
    @MessageCode("03511")
    String listTablesFailed(Object[] objs);

    @Override
    @MessageCode("03512")
    String taskRegistration(/* no parameters */);

    @Override
    @MessageCode("03513")
    String taskDeregistration(/* no parameters */);

    @Override
    @MessageCode("03514")
    String taskStatusFailure(/* no parameters */);

    @Override
    @MessageCode("03515")
    String taskStatusSuccess(/* no parameters */);

    @Override
    @MessageCode("03516")
    String taskStatusPartialSuccess(/* no parameters */);

    @Override
    @MessageCode("03517")
    String tableAssignedTocs(Object[] objs);

    @Override
    @MessageCode("03518")
    String currentOperation(Object[] objs);

    @Override
    @MessageCode("03519")
    String oraVersion(Object[] objs);

    @Override
    @MessageCode("03520")
    String connectToDBMSCatalogContext(Object[] objs);

    @Override
    @MessageCode("03521")
    String connectedToDBMS(Object[] objs);

    @Override
    @MessageCode("03522")
    String taskStatusPendingCs(/* no parameters */);

    @Override
    @MessageCode("03523")
    String taskStatusPartialPendingCs(/* no parameters */);

    @Override
    @MessageCode("03524")
    String taskBlockCapture(/* no parameters */);

    @Override
    @MessageCode("03525")
    String taskRemoveCapture(/* no parameters */);

    @Override
    @MessageCode("03526")
    String taskDrainCapture(/* no parameters */);

    @Override
    @MessageCode("03527")
    String startingRequest(Object[] objs);

    @Override
    @MessageCode("03551")
    String noTriggersOnBaseTable(Object[] objs);

    @Override
    @MessageCode("03552")
    String triggersOnBaseTable(Object[] objs);

    @Override
    @MessageCode("03553")
    String droppingReplicationTriggers(Object[] objs);

    @Override
    @MessageCode("03554")
    String restoringUserTriggers();

    @Override
    @MessageCode("03555")
    String deregisterUnregisteredTable(Object[] objs);

    @Override
    @MessageCode("03556")
    String startingDeregistration();

    @Override
    @MessageCode("03557")
    String markDeregisteredInSpiteOfErrors();

    @Override
    @MessageCode("03558")
    String deregisterTableWithoutRpRel();

    @Override
    @MessageCode("03559")
    String tableAlreadyRegistered();

    @Override
    @MessageCode("03560")
    String createShadowUpdateProc(Object[] objs);

    @Override
    @MessageCode("03561")
    String createReplicationTriggers(Object[] objs);

    @Override
    @MessageCode("03562")
    String createReplPackage( Object[] objs );

    @Override
    @MessageCode("03563")
    String createShadowTrigger();

    @Override
    @MessageCode("03564")
    String alterDataCapture(Object[] objs);

    @Override
    @MessageCode("03565")
    String createReplicationLogGroups(Object[] objs);

    /**
     * The names RequestLock and AcquiredLock begin with a capital letter, unlike the rest of the
     * interface. Callers must use exactly these names, and OmniMessages must declare the same
     * names.
     */
    @Override
    @MessageCode("03566")
    String RequestLock();

    @Override
    @MessageCode("03567")
    String AcquiredLock();

    /**
     * Catalog and registration error messages occupy the 085xx block, from 08500 through 08583.
     */
    @Override
    @MessageCode("08500")
    String dbmsConnectError(Object[] objs);

    @Override
    @MessageCode("08501")
    String regCatalogLoadError(Object[] objs);

    @Override
    @MessageCode("08502")
    String regCatalogMissingError(Object[] objs);

    @Override
    @MessageCode("08503")
    String deregistrationFailed(Object[] objs);

    @Override
    @MessageCode("08504")
    String registrationFailed(Object[] objs);

    @Override
    @MessageCode("08505")
    String dumpOutOpenError(Object[] objs);

    @Override
    @MessageCode("08506")
    String dbmsDisconnectError(/* no parameters */);

    @Override
    @MessageCode("08507")
    String metabaseInconsistency(Object[] objs);

    @Override
    @MessageCode("08508")
    String metabaseInfoMissing(/* no parameters */);

    @Override
    @MessageCode("08509")
    String tableMissingInModel(Object[] objs);

    @Override
    @MessageCode("08510")
    String registeredStateUpdateError(Object[] objs);

    @Override
    @MessageCode("08511")
    String shadowUpdateProcCatalogError(/* no parameters */);

    /**
     * This overload and the no-parameter one below both map to code 08512. The same catalogue
     * entry is therefore rendered in one case with an argument array and in the other case with
     * none. If the code on one of them changes, the two overloads will point at different entries.
     */
    @Override
    @MessageCode("08512")
    String shadowUpdateProcCreateError(Object[] objs);

    /**
     * This declaration shares code 08512 with the Object[] overload above. The two are
     * distinguished only by their parameter lists.
     */
    @Override
    @MessageCode("08512")
    String shadowUpdateProcCreateError(/* no parameters */);

    @Override
    @MessageCode("08513")
    String tableDoesNotExistError(Object[] objs);

    @Override
    @MessageCode("08514")
    String templateProcessingError(Object[] objs);

    @Override
    @MessageCode("08515")
    String databaseError(Object[] objs);

    @Override
    @MessageCode("08516")
    String dropTriggerError(Object[] objs);

    @Override
    @MessageCode("08517")
    String replTriggerParseError();

    @Override
    @MessageCode("08518")
    String userTriggerRestoreError(Object[] objs);

    @Override
    @MessageCode("08519")
    String userTriggerRestoreError2(/* no parameters */);

    @Override
    @MessageCode("08520")
    String invalidRegCatalogDataError(Object[] objs);

    @Override
    @MessageCode("08521")
    String regCatalogReadError(Object[] objs);

    @Override
    @MessageCode("08522")
    String regCatalogEntryAndError(Object[] objs);

    @Override
    @MessageCode("08523")
    String regCatalogDeleteError(Object[] objs);

    @Override
    @MessageCode("08524")
    String savedUserTriggerMissingError(/* no parameters */);

    @Override
    @MessageCode("08525")
    String savedUserTriggerTextReadError(Object[] objs);

    @Override
    @MessageCode("08526")
    String invalidObjectTypeForDropError(Object[] objs);

    @Override
    @MessageCode("08527")
    String dropObjectError(Object[] objs);

    @Override
    @MessageCode("08528")
    String missingRestoreLineError(Object[] objs);

    @Override
    @MessageCode("08529")
    String missingReplTriggersError(Object[] objs);

    @Override
    @MessageCode("08530")
    String unexpectedUserTriggersError(Object[] objs);

    @Override
    @MessageCode("08531")
    String incompleteRegCatalogError(Object[] objs);

    @Override
    @MessageCode("08532")
    String replPackageCreateError(Object[] objs);

    @Override
    @MessageCode("08533")
    String shadowTriggerCreateError();

    @Override
    @MessageCode("08534")
    String replTriggerCreateError(Object[] objs);

    @Override
    @MessageCode("08535")
    String switchDbContextError(Object[] objs);

    @Override
    @MessageCode("08536")
    String connectionPropertySetupError( /* no parameters */);

    @Override
    @MessageCode("08537")
    String templatesFromJar( Object[] objs );

    @Override
    @MessageCode("08538")
    String templatesFromCurDir( Object[] objs );

    @Override
    @MessageCode("08539")
    String noSourceTablesForRequest( /* no parameters */ );

    @Override
    @MessageCode("08540")
    String objectCreateError( Object[] objs  );

    @Override
    @MessageCode("08541")
    String unknownError( /* no parameters */ );

    @Override
    @MessageCode("08542")
    String unexpectedError( /* no parameters */ );

    @Override
    @MessageCode("08543")
    String invalidTableName( Object[] objs  );

    @Override
    @MessageCode("08544")
    String extractErrorNonRepTrigger( /* no parameters */ );

    @Override
    @MessageCode("08545")
    String saveTrigTextFail( /* no parameters */ );

    @Override
    @MessageCode("08546")
    String insertCatalogEntryFail( /* no parameters */ );

    @Override
    @MessageCode("08547")
    String catInvalidObjectType( Object[] objs );

    @Override
    @MessageCode("08548")
    String catInvalidOwnerType( Object[] objs );

    @Override
    @MessageCode("08549")
    String catNonUserTrigger( /* no parameters */ );

    @Override
    @MessageCode("08550")
    String invalidTaskType( Object[] objs );

    @Override
    @MessageCode("08551")
    String repTrigInRepTrigError( /* no parameters */ );

    @Override
    @MessageCode("08552")
    String extractFromUserTrigger( /* no parameters */ );

    @Override
    @MessageCode("08553")
    String genEmbedTextError( Object[] objs );

    @Override
    @MessageCode("08554")
    String extractEmbedTextError( Object[] objs );

    @Override
    @MessageCode("08555")
    String noEndFence( /* no parameters */ );

    @Override
    @MessageCode("08556")
    String noBeginFence( /* no parameters */ );

    @Override
    @MessageCode("08557")
    String onceBlockFromUserTrig( /* no parameters */ );

    @Override
    @MessageCode("08558")
    String noCatSep( /* no parameters */ );

    @Override
    @MessageCode("08559")
    String templateExpandError( Object[] objs );

    @Override
    @MessageCode( "08560" )
    String errorAtOrNear( Object[] objs );

    @Override
    @MessageCode( "08561" )
    String invalidSQL( /* no parameters */ );

    @Override
    @MessageCode( "08562" )
    String parseUserTrigger( Object[] objs );

    @Override
    @MessageCode( "08563" )
    String disableParseIllegal( Object[] objs );

    @Override
    @MessageCode( "08564" )
    String versionDiscFail( Object[] objs );

    @Override
    @MessageCode( "08565" )
    String storedProcCreateError( Object[] objs );

    @Override
    @MessageCode( "08566" )
    String triggerCreateError( Object[] objs );

    @Override
    @MessageCode( "08567" )
    String triggerRestoreFail( Object[] objs );

    @Override
    @MessageCode( "08568" )
    String missingReplLogGroupsError( Object[] objs );

    @Override
    @MessageCode( "08569" )
    String noLogGroupsOnBaseTable( Object[] objs );

    @Override
    @MessageCode( "08570" )
    String logGroupsOnBaseTable( Object[] objs );

    @Override
    @MessageCode( "08571" )
    String droppingLogGroup( Object[] objs );

    @Override
    @MessageCode( "08572" )
    String dropLogGroupError( Object[] objs );

    @Override
    @MessageCode( "08573" )
    String replLogGroupCreateError( Object[] objs );

    @Override
    @MessageCode( "08574" )
    String longColumnTableAlwaysOn( /* no parameters */ );

    @Override
    @MessageCode( "08575" )
    String blockCaptureFailed( Object[] objs );

    @Override
    @MessageCode( "08576" )
    String drainCaptureFailed( Object[] objs );

    /**
     * This method and mrQueueNotEmpty (05209) carry different codes despite their similar names.
     * The same holds for drainInterrupted and mrDrainInterrupted (05233), and for
     * mirrorTableMissingInModel and mrMirrorTableMissingInModel (05232).
     */
    @Override
    @MessageCode( "08577" )
    String queueNotEmpty( Object[] objs );

    @Override
    @MessageCode( "08578" )
    String drainInterrupted( Object[] objs );

    @Override
    @MessageCode( "08579" )
    String drainRequestInterrupted( /* no parameters */ );

    @Override
    @MessageCode( "08580" )
    String mirrorTableMissingInModel( Object[] objs );

    @Override
    @MessageCode( "08581" )
    String mirrorTableNotDrained( Object[] objs );

    @Override
    @MessageCode( "08582" )
    String deregCleaupComplete( Object[] objs );

    @Override
    @MessageCode( "08583" )
    String deregCleanupFailed( Object[] objs );

    /**
     * Output the amount of free memory
     */

    @Override
    @MessageCode( "00001" )
    String freeMemory( Object[] objs );

    /**
     * Kernel startup and runtime messages use the low 000xx codes, beginning with freeMemory at
     * 00001.
     */
    @Override
    @MessageCode( "00002" )
    String lakeViewPresents( Object[] objs );

    @Override
    @MessageCode( "00003" )
    String coreTitle( Object[] objs );

    @Override
    @MessageCode( "00004" )
    String executingOn( Object[] objs );

    @Override
    @MessageCode( "00005" )
    String connectAttempt( Object[] objs );

    @Override
    @MessageCode( "00006" )
    String coreStarted( Object[] objs );

    @Override
    @MessageCode( "00007" )
    String validatingModel( Object[] objs );

    @Override
    @MessageCode( "00008" )
    String validationDone( Object[] objs );

    @Override
    @MessageCode( "00009" )
    String exprProcessingDone( );

    @Override
    @MessageCode( "00010" )
    String currentMemory( Object[] objs );

    @Override
    @MessageCode( "00012" )
    String stringSent( Object[] objs );

    @Override
    @MessageCode( "00013" )
    String stringReceived( Object[] objs );

    @Override
    @MessageCode( "00014" )
    String messagingSocketClosedExit();

    @Override
    @MessageCode( "00015" )
    String connectionAccepted( Object[] objs );

    @Override
    @MessageCode( "00016" )
    String lineOfStars();

    @Override
    @MessageCode( "00017" )
    String emptyPersistorFile(Object[] objs);

    @Override
    @MessageCode( "00018" )
    String persistorFileNotFound(Object[] objs);

    @Override
    @MessageCode( "00019" )
    String oldTempFilesDeleted(Object[] objs);

    @Override
    @MessageCode( "00020" )
    String kernelJVMVersion(Object[] objs);

    /**
     * Code numbering in this block continues at 00026 after kernelJVMVersion at 00020.
     */
    @Override
    @MessageCode( "00026" )
    String kernelUsage( /* no parameters */ );

    @Override
    @MessageCode( "00027" )
    String kernelModeNormal( /* no parameters */ );

    @Override
    @MessageCode( "00028" )
    String kernelModeForRefresh( /* no parameters */ );

    @Override
    @MessageCode( "00029" )
    String kernelModelName( Object[] objs );

    @Override
    @MessageCode( "00030" )
    String kernel( Object[] objs );

    @Override
    @MessageCode( "00031" )
    String listener( Object[] objs );

    @Override
    @MessageCode( "00032" )
    String definedParameter( Object[] objs );

    @Override
    @MessageCode( "00033" )
    String clArgument( Object[] objs );

    @Override
    @MessageCode( "00034" )
    String interruptWaitingServerRequestMonitor( Object[] objs );

    /**
     * Request manager messages use the rm prefix and the 001xx block. The logging-level codes here
     * are 00100, 00102, 00104, 00106 and 00107. After those, the codes run without gaps from 00108
     * to 00127.
     */
    @Override
    @MessageCode( "00100" )
    String rmDebugLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00102" )
    String rmWarnLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00104" )
    String rmInfoLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00106" )
    String rmSqlDebugLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00107" )
    String rmSqlDebugLoggingOff( /* no parameters */ );

    /**
     * The codes rmNeedEnableCapture and rmCaptureStateOk take argument arrays. The related
     * rmReqAlreadyActive and rmStartingRequestForDrain take none, so their text cannot name a
     * request.
     */
    @Override
    @MessageCode( "00108" )
    String rmNeedEnableCapture( Object[] objs );

    @Override
    @MessageCode( "00109" )
    String rmCaptureStateOk( Object[] objs );

    @Override
    @MessageCode( "00110" )
    String rmReceivedRequest( Object[] objs );

    @Override
    @MessageCode( "00111" )
    String rmAlertSchedReqResponse( Object[] objs );

    @Override
    @MessageCode( "00112" )
    String rmAlertRequestActive( Object[] objs );

    @Override
    @MessageCode( "00113" )
    String rmAlertRequestInactive( Object[] objs );

    @Override
    @MessageCode( "00114" )
    String rmRequestSchedulerStart( Object[] objs );

    @Override
    @MessageCode( "00115" )
    String rmRequestSchedulerStop( Object[] objs );

    @Override
    @MessageCode( "00116" )
    String rmTermModelRefreshSession( /* no parameters */ );

    @Override
    @MessageCode( "00117" )
    String rmIgnoreSchStopManualReq( Object[] objs );

    @Override
    @MessageCode( "00118" )
    String rmCompNoMatchSessionId( Object[] objs );

    @Override
    @MessageCode( "00119" )
    String rmExistingComShutDown( Object[] objs );

    @Override
    @MessageCode( "00120" )
    String rmReqAlreadyActive( /* no parameters */ );

    @Override
    @MessageCode( "00121" )
    String rmStartRequiredCs( Object[] objs );

    @Override
    @MessageCode( "00122" )
    String rmCompletedCsRegister( Object[] objs );

    @Override
    @MessageCode( "00123" )
    String rmDeferredTableRegister( Object[] objs );

    @Override
    @MessageCode( "00124" )
    String rmQueueDelSubmitted( Object[] objs );

    @Override
    @MessageCode( "00125" )
    String rmQueueStatsTimeout( Object[] objs );

    @Override
    @MessageCode( "00126" )
    String rmStartingRequestForDrain( /* no parameters */ );

    @Override
    @MessageCode( "00127" )
    String rmAlertRequestCompleted( Object[] objs );

    /**
     * Task scheduler messages use the ts prefix and the 003xx block, from 00300 to 00306.
     */
    @Override
    @MessageCode( "00300" )
    String tsExecutingTask( Object[] objs );

    @Override
    @MessageCode( "00301" )
    String tsCancelingTask( Object[] objs );

    @Override
    @MessageCode( "00302" )
    String tsSchedulingTaskNoRepeat( Object[] objs );

    /**
     * Unlike tsSchedulingTaskNoRepeat above, the repeating variant takes no arguments. Its text
     * therefore cannot include the details that the non-repeating form is given.
     */
    @Override
    @MessageCode( "00303" )
    String tsSchedulingTaskWithRepeat( /* no parameters */ );

    @Override
    @MessageCode( "00304" )
    String tsCancelingAllTasks( /* no parameters */ );

    @Override
    @MessageCode( "00305" )
    String tsAdjustingTaskSchedule( Object[] objs );

    @Override
    @MessageCode( "00306" )
    String tsGmtOffsetNotChanged( Object[] objs );

    //
    // Thread descriptions
    //

    @Override
    @MessageCode( "00500" )
    String descKernelListener( );

    /**
     * Thread description texts occupy the 005xx block. Like descKernelListener above, these take
     * no arguments, so each is a fixed label.
     */
    @Override
    @MessageCode( "00501" )
    String descMessageReceiver( );

    @Override
    @MessageCode( "00502" )
    String descMessagePumpKernel( );
}
