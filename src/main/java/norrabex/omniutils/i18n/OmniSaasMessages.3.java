package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniSaasMessages extends OmniMessages {
  /**
   * This block uses codes 00245 to 00258. The 00001 to 00034, 00100 to 00127, 00300 to 00306 and
   * 00500 to 00502 blocks further down share the same leading zeros, so a new code here must stay
   * clear of all of them.
   */
  @Override
  @MessageCode("00245")
  public String mrRequestsStillInQueues(Object[] inArgList);

  @Override
  @MessageCode("00246")
  public String mrSkipRequestWithDelfiles(Object[] inArgList);

  @Override
  @MessageCode("00247")
  public String mrWaitForDrain(Object[] inArgList);

  @Override
  @MessageCode("00248")
  public String mrStillWaitingForDrain(Object[] inArgList);

  @Override
  @MessageCode("00249")
  public String mrWaitForScanJob(Object[] inArgList);

  @Override
  @MessageCode("00250")
  public String mrStillWaitingForScanJob(Object[] inArgList);

  @Override
  @MessageCode("00251")
  public String mrModelSuccessfullyUpdated();

  @Override
  @MessageCode("00252")
  public String mrModelUpdateFailed(String inText);

  @Override
  @MessageCode("00253")
  public String mrModelUpdateAborted();

  @Override
  @MessageCode("00254")
  public String mrConnectingToListeners();

  @Override
  @MessageCode("00255")
  public String mrAllListenersConnected();

  @Override
  @MessageCode("00256")
  public String mrAllKernelsConnected();

  @Override
  @MessageCode("00257")
  public String mrModelRefreshHasFailed();

  /**
   * This is the only declaration here without "public". Interface methods are implicitly public,
   * so it has the same visibility as the rest.
   */
  @Override
  @MessageCode("00258")
  String mrShuttingDownRBA(Object[] inArgList);

  /**
   * This block holds the 05200 series, from 05200 to 05238.
   */
  @Override
  @MessageCode("05200")
  public String mrStageTimeout(Object[] inArgList);

  @Override
  @MessageCode("05201")
  public String mrInvalidRefreshArg(Object[] inArgList);

  @Override
  @MessageCode("05202")
  public String mrInvalidRefreshTransition(Object[] inArgList);

  @Override
  @MessageCode("05203")
  public String mrRefreshFailDetails(Object[] inArgList);

  @Override
  @MessageCode("05204")
  public String mrRefreshStageFail(Object[] inArgList);

  @Override
  @MessageCode("05205")
  public String mrConnectFailed(Object[] inArgList);

  @Override
  @MessageCode("05206")
  public String mrChangeCaptureBlockFail(Object[] inArgList);

  @Override
  @MessageCode("05207")
  public String mrMsgFromServer(Object[] inArgList);

  @Override
  @MessageCode("05208")
  public String mrRequestRestartFail(Object[] inArgList);

  @Override
  @MessageCode("05209")
  public String mrQueueNotEmpty(Object[] inArgList);

  @Override
  @MessageCode("05210")
  public String mrUnableGetQueueSize(Object[] inArgList);

  @Override
  @MessageCode("05211")
  public String mrCopyStillActive();

  @Override
  @MessageCode("05212")
  public String mrReplStillActive();

  @Override
  @MessageCode("05213")
  public String mrDisconnectError(Object[] inArgList);

  @Override
  @MessageCode("05214")
  public String mrDisableCaptureTimeout();

  @Override
  @MessageCode("05215")
  public String mrRequestConflict(Object[] inArgList);

  @Override
  @MessageCode("05216")
  public String mrFileCleanupFail(Object[] inArgList);

  @Override
  @MessageCode("05217")
  public String mrFatalError();

  @Override
  @MessageCode("05218")
  public String mrActiveOtherClient();

  @Override
  @MessageCode("05219")
  public String mrMetabaseCreateFail(Object[] inArgList);

  @Override
  @MessageCode("05220")
  public String mrUnusableDeltaXML(Object[] inArgList);

  @Override
  @MessageCode("05221")
  public String mrDeltaXMLParseError(Object[] inArgList);

  @Override
  @MessageCode("05222")
  public String mrIncorrectXMLVersion(Object[] inArgList);

  @Override
  @MessageCode("05223")
  public String mrAllRequestsInactive(Object[] inArgList);

  @Override
  @MessageCode("05224")
  public String mrSomeRequestsInactive(Object[] inArgList);

  @Override
  @MessageCode("05225")
  public String mrQueuesNotDrained(Object[] inArgList);

  @Override
  @MessageCode("05226")
  public String mrTimeoutCsShutdown();

  @Override
  @MessageCode("05227")
  public String mrCaptureStateQueryError(Object[] inArgList);

  @Override
  @MessageCode("05229")
  public String mrBlockCaptureTimeout();

  @Override
  @MessageCode("05230")
  public String mrDrainCaptureTimeout();

  @Override
  @MessageCode("05231")
  public String mrTableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("05232")
  public String mrMirrorTableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("05233")
  public String mrDrainInterrupted(Object[] inArgList);

  @Override
  @MessageCode("05234")
  public String mrEnableCaptureFailed();

  @Override
  @MessageCode("05235")
  public String mrModelVersionOutOfSync(Object[] inArgList);

  @Override
  @MessageCode("05236")
  public String mrCDCScanJobTimeout(Object[] inArgList);

  @Override
  @MessageCode("05237")
  public String mrRollbackAgentShutDownFailed(Object[] inArgList);

  @Override
  @MessageCode("05238")
  public String mrRollbackAgentShutDownConnectionFailed(Object[] inArgList);

  /**
   * Codes 03500 to 03527. The next block resumes at 03551, so the two form separate ranges within
   * the 035 prefix.
   */
  @Override
  @MessageCode("03500")
  public String disconnectInactivity(Object[] inArgList);

  @Override
  @MessageCode("03501")
  public String connectToDBMS(Object[] inArgList);

  @Override
  @MessageCode("03502")
  public String processingTableTask(Object[] inArgList);

  @Override
  @MessageCode("03503")
  public String deregisterBeforeRegister(Object[] inArgList);

  @Override
  @MessageCode("03504")
  public String tableTaskStatus(Object[] inArgList);

  @Override
  @MessageCode("03505")
  public String listTablesPendingCs(Object[] inArgList);

  @Override
  @MessageCode("03506")
  public String cleanupFailedRegistration();

  @Override
  @MessageCode("03507")
  public String alertRegTableStatus(Object[] inArgList);

  @Override
  @MessageCode("03508")
  public String processingRequestTask(Object[] inArgList);

  @Override
  @MessageCode("03509")
  public String alertRegRequestStatus(Object[] inArgList);

  @Override
  @MessageCode("03510")
  public String listTablesSucceeded(Object[] inArgList);

  @Override
  @MessageCode("03511")
  public String listTablesFailed(Object[] inArgList);

  @Override
  @MessageCode("03512")
  public String taskRegistration();

  @Override
  @MessageCode("03513")
  public String taskDeregistration();

  @Override
  @MessageCode("03514")
  public String taskStatusFailure();

  @Override
  @MessageCode("03515")
  public String taskStatusSuccess();

  @Override
  @MessageCode("03516")
  public String taskStatusPartialSuccess();

  @Override
  @MessageCode("03517")
  public String tableAssignedTocs(Object[] inArgList);

  @Override
  @MessageCode("03518")
  public String currentOperation(Object[] inArgList);

  @Override
  @MessageCode("03519")
  public String oraVersion(Object[] inArgList);

  @Override
  @MessageCode("03520")
  public String connectToDBMSCatalogContext(Object[] inArgList);

  @Override
  @MessageCode("03521")
  public String connectedToDBMS(Object[] inArgList);

  @Override
  @MessageCode("03522")
  public String taskStatusPendingCs();

  @Override
  @MessageCode("03523")
  public String taskStatusPartialPendingCs();

  @Override
  @MessageCode("03524")
  public String taskBlockCapture();

  @Override
  @MessageCode("03525")
  public String taskRemoveCapture();

  @Override
  @MessageCode("03526")
  public String taskDrainCapture();

  @Override
  @MessageCode("03527")
  public String startingRequest(Object[] inArgList);

  /**
   * Codes 03551 to 03567. This block continues after the jump from 03527.
   */
  @Override
  @MessageCode("03551")
  public String noTriggersOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("03552")
  public String triggersOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("03553")
  public String droppingReplicationTriggers(Object[] inArgList);

  @Override
  @MessageCode("03554")
  public String restoringUserTriggers();

  @Override
  @MessageCode("03555")
  public String deregisterUnregisteredTable(Object[] inArgList);

  @Override
  @MessageCode("03556")
  public String startingDeregistration();

  @Override
  @MessageCode("03557")
  public String markDeregisteredInSpiteOfErrors();

  @Override
  @MessageCode("03558")
  public String deregisterTableWithoutRpRel();

  @Override
  @MessageCode("03559")
  public String tableAlreadyRegistered();

  @Override
  @MessageCode("03560")
  public String createShadowUpdateProc(Object[] inArgList);

  @Override
  @MessageCode("03561")
  public String createReplicationTriggers(Object[] inArgList);

  @Override
  @MessageCode("03562")
  public String createReplPackage(Object[] inArgList);

  @Override
  @MessageCode("03563")
  public String createShadowTrigger();

  @Override
  @MessageCode("03564")
  public String alterDataCapture(Object[] inArgList);

  @Override
  @MessageCode("03565")
  public String createReplicationLogGroups(Object[] inArgList);

  @Override
  @MessageCode("03566")
  public String RequestLock();

  @Override
  @MessageCode("03567")
  public String AcquiredLock();

  /**
   * Codes 08500 to 08583. This is the largest contiguous block and the only place where a code is
   * shared, at 08512.
   */
  @Override
  @MessageCode("08500")
  public String dbmsConnectError(Object[] inArgList);

  @Override
  @MessageCode("08501")
  public String regCatalogLoadError(Object[] inArgList);

  @Override
  @MessageCode("08502")
  public String regCatalogMissingError(Object[] inArgList);

  @Override
  @MessageCode("08503")
  public String deregistrationFailed(Object[] inArgList);

  @Override
  @MessageCode("08504")
  public String registrationFailed(Object[] inArgList);

  @Override
  @MessageCode("08505")
  public String dumpOutOpenError(Object[] inArgList);

  @Override
  @MessageCode("08506")
  public String dbmsDisconnectError();

  @Override
  @MessageCode("08507")
  public String metabaseInconsistency(Object[] inArgList);

  @Override
  @MessageCode("08508")
  public String metabaseInfoMissing();

  @Override
  @MessageCode("08509")
  public String tableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("08510")
  public String registeredStateUpdateError(Object[] inArgList);

  @Override
  @MessageCode("08511")
  public String shadowUpdateProcCatalogError();

  /**
   * This overload and the no-argument one below both carry code 08512, one taking an argument list
   * and one taking none. Changing the code on only one of them gives the two overloads different
   * codes.
   */
  @Override
  @MessageCode("08512")
  public String shadowUpdateProcCreateError(Object[] inArgList);

  /**
   * Same code as the Object[] overload above; Java tells the two apart by their parameter lists
   * alone.
   */
  @Override
  @MessageCode("08512")
  public String shadowUpdateProcCreateError();

  @Override
  @MessageCode("08513")
  public String tableDoesNotExistError(Object[] inArgList);

  @Override
  @MessageCode("08514")
  public String templateProcessingError(Object[] inArgList);

  @Override
  @MessageCode("08515")
  public String databaseError(Object[] inArgList);

  @Override
  @MessageCode("08516")
  public String dropTriggerError(Object[] inArgList);

  @Override
  @MessageCode("08517")
  public String replTriggerParseError();

  @Override
  @MessageCode("08518")
  public String userTriggerRestoreError(Object[] inArgList);

  @Override
  @MessageCode("08519")
  public String userTriggerRestoreError2();

  @Override
  @MessageCode("08520")
  public String invalidRegCatalogDataError(Object[] inArgList);

  @Override
  @MessageCode("08521")
  public String regCatalogReadError(Object[] inArgList);

  @Override
  @MessageCode("08522")
  public String regCatalogEntryAndError(Object[] inArgList);

  @Override
  @MessageCode("08523")
  public String regCatalogDeleteError(Object[] inArgList);

  @Override
  @MessageCode("08524")
  public String savedUserTriggerMissingError();

  @Override
  @MessageCode("08525")
  public String savedUserTriggerTextReadError(Object[] inArgList);

  @Override
  @MessageCode("08526")
  public String invalidObjectTypeForDropError(Object[] inArgList);

  @Override
  @MessageCode("08527")
  public String dropObjectError(Object[] inArgList);

  @Override
  @MessageCode("08528")
  public String missingRestoreLineError(Object[] inArgList);

  @Override
  @MessageCode("08529")
  public String missingReplTriggersError(Object[] inArgList);

  @Override
  @MessageCode("08530")
  public String unexpectedUserTriggersError(Object[] inArgList);

  @Override
  @MessageCode("08531")
  public String incompleteRegCatalogError(Object[] inArgList);

  @Override
  @MessageCode("08532")
  public String replPackageCreateError(Object[] inArgList);

  @Override
  @MessageCode("08533")
  public String shadowTriggerCreateError();

  @Override
  @MessageCode("08534")
  public String replTriggerCreateError(Object[] inArgList);

  @Override
  @MessageCode("08535")
  public String switchDbContextError(Object[] inArgList);

  @Override
  @MessageCode("08536")
  public String connectionPropertySetupError();

  @Override
  @MessageCode("08537")
  public String templatesFromJar(Object[] inArgList);

  @Override
  @MessageCode("08538")
  public String templatesFromCurDir(Object[] inArgList);

  @Override
  @MessageCode("08539")
  public String noSourceTablesForRequest();

  @Override
  @MessageCode("08540")
  public String objectCreateError(Object[] inArgList);

  @Override
  @MessageCode("08541")
  public String unknownError();

  @Override
  @MessageCode("08542")
  public String unexpectedError();

  @Override
  @MessageCode("08543")
  public String invalidTableName(Object[] inArgList);

  @Override
  @MessageCode("08544")
  public String extractErrorNonRepTrigger();

  @Override
  @MessageCode("08545")
  public String saveTrigTextFail();

  @Override
  @MessageCode("08546")
  public String insertCatalogEntryFail();

  @Override
  @MessageCode("08547")
  public String catInvalidObjectType(Object[] inArgList);

  @Override
  @MessageCode("08548")
  public String catInvalidOwnerType(Object[] inArgList);

  @Override
  @MessageCode("08549")
  public String catNonUserTrigger();

  @Override
  @MessageCode("08550")
  public String invalidTaskType(Object[] inArgList);

  @Override
  @MessageCode("08551")
  public String repTrigInRepTrigError();

  @Override
  @MessageCode("08552")
  public String extractFromUserTrigger();

  @Override
  @MessageCode("08553")
  public String genEmbedTextError(Object[] inArgList);

  @Override
  @MessageCode("08554")
  public String extractEmbedTextError(Object[] inArgList);

  @Override
  @MessageCode("08555")
  public String noEndFence();

  @Override
  @MessageCode("08556")
  public String noBeginFence();

  @Override
  @MessageCode("08557")
  public String onceBlockFromUserTrig();

  @Override
  @MessageCode("08558")
  public String noCatSep();

  @Override
  @MessageCode("08559")
  public String templateExpandError(Object[] inArgList);

  @Override
  @MessageCode("08560")
  public String errorAtOrNear(Object[] inArgList);

  @Override
  @MessageCode("08561")
  public String invalidSQL();

  @Override
  @MessageCode("08562")
  public String parseUserTrigger(Object[] inArgList);

  @Override
  @MessageCode("08563")
  public String disableParseIllegal(Object[] inArgList);

  @Override
  @MessageCode("08564")
  public String versionDiscFail(Object[] inArgList);

  @Override
  @MessageCode("08565")
  public String storedProcCreateError(Object[] inArgList);

  @Override
  @MessageCode("08566")
  public String triggerCreateError(Object[] inArgList);

  @Override
  @MessageCode("08567")
  public String triggerRestoreFail(Object[] inArgList);

  @Override
  @MessageCode("08568")
  public String missingReplLogGroupsError(Object[] inArgList);

  @Override
  @MessageCode("08569")
  public String noLogGroupsOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("08570")
  public String logGroupsOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("08571")
  public String droppingLogGroup(Object[] inArgList);

  @Override
  @MessageCode("08572")
  public String dropLogGroupError(Object[] inArgList);

  @Override
  @MessageCode("08573")
  public String replLogGroupCreateError(Object[] inArgList);

  @Override
  @MessageCode("08574")
  public String longColumnTableAlwaysOn();

  @Override
  @MessageCode("08575")
  public String blockCaptureFailed(Object[] inArgList);

  @Override
  @MessageCode("08576")
  public String drainCaptureFailed(Object[] inArgList);

  @Override
  @MessageCode("08577")
  public String queueNotEmpty(Object[] inArgList);

  @Override
  @MessageCode("08578")
  public String drainInterrupted(Object[] inArgList);

  @Override
  @MessageCode("08579")
  public String drainRequestInterrupted();

  @Override
  @MessageCode("08580")
  public String mirrorTableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("08581")
  public String mirrorTableNotDrained(Object[] inArgList);

  /**
   * The method name must match the OmniMessages declaration exactly, including its spelling. Any
   * change has to be made in both places at once.
   */
  @Override
  @MessageCode("08582")
  public String deregCleaupComplete(Object[] inArgList);

  @Override
  @MessageCode("08583")
  public String deregCleanupFailed(Object[] inArgList);

  /**
   * Codes 00001 to 00034. They are declared after the higher-numbered blocks, so the declaration
   * order says nothing about the code order.
   */
  @Override
  @MessageCode("00001")
  public String freeMemory(Object[] inArgList);

  @Override
  @MessageCode("00002")
  public String lakeViewPresents(Object[] inArgList);

  @Override
  @MessageCode("00003")
  public String coreTitle(Object[] inArgList);

  @Override
  @MessageCode("00004")
  public String executingOn(Object[] inArgList);

  @Override
  @MessageCode("00005")
  public String connectAttempt(Object[] inArgList);

  @Override
  @MessageCode("00006")
  public String coreStarted(Object[] inArgList);

  @Override
  @MessageCode("00007")
  public String validatingModel(Object[] inArgList);

  @Override
  @MessageCode("00008")
  public String validationDone(Object[] inArgList);

  @Override
  @MessageCode("00009")
  public String exprProcessingDone();

  @Override
  @MessageCode("00010")
  public String currentMemory(Object[] inArgList);

  @Override
  @MessageCode("00012")
  public String stringSent(Object[] inArgList);

  @Override
  @MessageCode("00013")
  public String stringReceived(Object[] inArgList);

  @Override
  @MessageCode("00014")
  public String messagingSocketClosedExit();

  @Override
  @MessageCode("00015")
  public String connectionAccepted(Object[] inArgList);

  @Override
  @MessageCode("00016")
  public String lineOfStars();

  @Override
  @MessageCode("00017")
  public String emptyPersistorFile(Object[] inArgList);

  @Override
  @MessageCode("00018")
  public String persistorFileNotFound(Object[] inArgList);

  @Override
  @MessageCode("00019")
  public String oldTempFilesDeleted(Object[] inArgList);

  @Override
  @MessageCode("00020")
  public String kernelJVMVersion(Object[] inArgList);

  @Override
  @MessageCode("00026")
  public String kernelUsage();

  @Override
  @MessageCode("00027")
  public String kernelModeNormal();

  @Override
  @MessageCode("00028")
  public String kernelModeForRefresh();

  @Override
  @MessageCode("00029")
  public String kernelModelName(Object[] inArgList);

  @Override
  @MessageCode("00030")
  public String kernel(Object[] inArgList);

  @Override
  @MessageCode("00031")
  public String listener(Object[] inArgList);

  @Override
  @MessageCode("00032")
  public String definedParameter(Object[] inArgList);

  @Override
  @MessageCode("00033")
  public String clArgument(Object[] inArgList);

  @Override
  @MessageCode("00034")
  public String interruptWaitingServerRequestMonitor(Object[] inArgList);

  /**
   * Codes 00100 to 00127. The numbering has gaps at the start, so the next free code cannot be
   * inferred from the count of methods.
   */
  @Override
  @MessageCode("00100")
  public String rmDebugLoggingOn();

  @Override
  @MessageCode("00102")
  public String rmWarnLoggingOn();

  @Override
  @MessageCode("00104")
  public String rmInfoLoggingOn();

  @Override
  @MessageCode("00106")
  public String rmSqlDebugLoggingOn();

  @Override
  @MessageCode("00107")
  public String rmSqlDebugLoggingOff();

  @Override
  @MessageCode("00108")
  public String rmNeedEnableCapture(Object[] inArgList);

  @Override
  @MessageCode("00109")
  public String rmCaptureStateOk(Object[] inArgList);

  @Override
  @MessageCode("00110")
  public String rmReceivedRequest(Object[] inArgList);

  @Override
  @MessageCode("00111")
  public String rmAlertSchedReqResponse(Object[] inArgList);

  @Override
  @MessageCode("00112")
  public String rmAlertRequestActive(Object[] inArgList);

  @Override
  @MessageCode("00113")
  public String rmAlertRequestInactive(Object[] inArgList);

  @Override
  @MessageCode("00114")
  public String rmRequestSchedulerStart(Object[] inArgList);

  @Override
  @MessageCode("00115")
  public String rmRequestSchedulerStop(Object[] inArgList);

  @Override
  @MessageCode("00116")
  public String rmTermModelRefreshSession();

  @Override
  @MessageCode("00117")
  public String rmIgnoreSchStopManualReq(Object[] inArgList);

  @Override
  @MessageCode("00118")
  public String rmCompNoMatchSessionId(Object[] inArgList);

  @Override
  @MessageCode("00119")
  public String rmExistingComShutDown(Object[] inArgList);

  @Override
  @MessageCode("00120")
  public String rmReqAlreadyActive();

  @Override
  @MessageCode("00121")
  public String rmStartRequiredCs(Object[] inArgList);

  @Override
  @MessageCode("00122")
  public String rmCompletedCsRegister(Object[] inArgList);

  @Override
  @MessageCode("00123")
  public String rmDeferredTableRegister(Object[] inArgList);

  @Override
  @MessageCode("00124")
  public String rmQueueDelSubmitted(Object[] inArgList);

  @Override
  @MessageCode("00125")
  public String rmQueueStatsTimeout(Object[] inArgList);

  @Override
  @MessageCode("00126")
  public String rmStartingRequestForDrain();

  @Override
  @MessageCode("00127")
  public String rmAlertRequestCompleted(Object[] inArgList);

  /**
   * Codes 00300 to 00306.
   */
  @Override
  @MessageCode("00300")
  public String tsExecutingTask(Object[] inArgList);

  @Override
  @MessageCode("00301")
  public String tsCancelingTask(Object[] inArgList);

  @Override
  @MessageCode("00302")
  public String tsSchedulingTaskNoRepeat(Object[] inArgList);

  @Override
  @MessageCode("00303")
  public String tsSchedulingTaskWithRepeat();

  @Override
  @MessageCode("00304")
  public String tsCancelingAllTasks();

  @Override
  @MessageCode("00305")
  public String tsAdjustingTaskSchedule(Object[] inArgList);

  @Override
  @MessageCode("00306")
  public String tsGmtOffsetNotChanged(Object[] inArgList);

  /**
   * Codes 00500 to 00502. Like the other 00 blocks, any code added here must be checked against
   * the 00245 to 00258 range at the top.
   */
  @Override
  @MessageCode("00500")
  public String descKernelListener();

  @Override
  @MessageCode("00501")
  public String descMessageReceiver();

  @Override
  @MessageCode("00502")
  public String descMessagePumpKernel();
}
