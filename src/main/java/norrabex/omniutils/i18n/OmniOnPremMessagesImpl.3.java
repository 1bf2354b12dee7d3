package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Supplies localized message texts, each looked up by its numeric message code.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware
{
    @Override
    public String prepServerNotFoundAP(final Object[] args)
    {
        return this.getMessage("05808", args);
    }

    @Override
    public String prepTerminatedChannel(final Object[] args)
    {
        return this.getMessage("05809", args);
    }

    @Override
    public String prepUnknownControlRowType(final Object[] args)
    {
        return this.getMessage("05810", args);
    }

    /**
     * This method takes no arguments and uses the one-argument getMessage, so the "05811" text is
     * fetched with no values to fill in.
     */
    @Override
    public String prepNoDownstreamDataPipe()
    {
        return this.getMessage("05811");
    }

    /**
     * Start of the block from "00200" to "00258" (mrShuttingDownRBA), with no code skipped.
     * Methods without parameters in this block use the one-argument getMessage.
     */
    @Override
    public String mrKernelUptoLatest(final Object[] args)
    {
        return this.getMessage("00200", args);
    }

    @Override
    public String mrRefreshStageSuccess(final Object[] args)
    {
        return this.getMessage("00201", args);
    }

    @Override
    public String mrChangeCaptureBlocked(final Object[] args)
    {
        return this.getMessage("00202", args);
    }

    @Override
    public String mrChangeCaptureReEnabled(final Object[] args)
    {
        return this.getMessage("00203", args);
    }

    @Override
    public String mrSavingActiveRequests()
    {
        return this.getMessage("00204");
    }

    @Override
    public String mrRequestSaved(final Object[] args)
    {
        return this.getMessage("00205", args);
    }

    @Override
    public String mrReactivatingRequests()
    {
        return this.getMessage("00206");
    }

    /**
     * "00207" is a separate key from the "05209" used by mrQueueNotEmpty. Changing either text
     * leaves the other as it is.
     */
    @Override
    public String mrQueueNotEmptyOK(final Object[] args)
    {
        return this.getMessage("00207", args);
    }

    /**
     * "00208" is separate from the "03527" read by startingRequest, so the two texts can differ.
     */
    @Override
    public String mrStartingRequest(final Object[] args)
    {
        return this.getMessage("00208", args);
    }

    @Override
    public String mrRequestStarted(final Object[] args)
    {
        return this.getMessage("00209", args);
    }

    @Override
    public String mrReplServerCount(final Object[] args)
    {
        return this.getMessage("00210", args);
    }

    @Override
    public String mrCaptureQueueEmpty(final Object[] args)
    {
        return this.getMessage("00211", args);
    }

    @Override
    public String mrRequestEnded(final Object[] args)
    {
        return this.getMessage("00212", args);
    }

    @Override
    public String mrTimeoutRequestEndWait(final Object[] args)
    {
        return this.getMessage("00213", args);
    }

    @Override
    public String mrWaitingRequestEnd(final Object[] args)
    {
        return this.getMessage("00214", args);
    }

    @Override
    public String mrStoppingRequest(final Object[] args)
    {
        return this.getMessage("00215", args);
    }

    @Override
    public String mrConnecting(final Object[] args)
    {
        return this.getMessage("00216", args);
    }

    @Override
    public String mrConnected(final Object[] args)
    {
        return this.getMessage("00217", args);
    }

    @Override
    public String mrClosedConnection(final Object[] args)
    {
        return this.getMessage("00218", args);
    }

    @Override
    public String mrProcessingStage(final Object[] args)
    {
        return this.getMessage("00219", args);
    }

    @Override
    public String mrDisablingCapture(final Object[] args)
    {
        return this.getMessage("00220", args);
    }

    @Override
    public String mrDisableCaptureSuccess(final Object[] args)
    {
        return this.getMessage("00221", args);
    }

    @Override
    public String mrReloadCaptureState()
    {
        return this.getMessage("00222");
    }

    @Override
    public String mrEnablingCapture(final Object[] args)
    {
        return this.getMessage("00223", args);
    }

    @Override
    public String mrEnableCaptureSuccess(final Object[] args)
    {
        return this.getMessage("00224", args);
    }

    @Override
    public String mrNoRequestConflict()
    {
        return this.getMessage("00225");
    }

    @Override
    public String mrHostDropped(final Object[] args)
    {
        return this.getMessage("00226", args);
    }

    @Override
    public String mrRequestInactiveOrEnded(final Object[] args)
    {
        return this.getMessage("00227", args);
    }

    @Override
    public String mrRequestNotInModel(final Object[] args)
    {
        return this.getMessage("00228", args);
    }

    @Override
    public String mrDeletingUnusedVersions()
    {
        return this.getMessage("00229");
    }

    @Override
    public String mrFullRefreshUsed()
    {
        return this.getMessage("00230");
    }

    @Override
    public String mrIncrementationRefreshUsed()
    {
        return this.getMessage("00231");
    }

    @Override
    public String mrNewServer(final Object[] args)
    {
        return this.getMessage("00232", args);
    }

    @Override
    public String mrCurrentVersion(final Object[] args)
    {
        return this.getMessage("00233", args);
    }

    @Override
    public String mrNewestVersion(final Object[] args)
    {
        return this.getMessage("00234", args);
    }

    @Override
    public String mrRefreshStarted()
    {
        return this.getMessage("00235");
    }

    @Override
    public String mrRefreshEnded()
    {
        return this.getMessage("00236");
    }

    @Override
    public String mrSQL(final Object[] args)
    {
        return this.getMessage("00237", args);
    }

    @Override
    public String mrWaitQueueDrain(final Object[] args)
    {
        return this.getMessage("00238", args);
    }

    @Override
    public String mrQueueDrained(final Object[] args)
    {
        return this.getMessage("00239", args);
    }

    @Override
    public String mrStartingCS(final Object[] args)
    {
        return this.getMessage("00240", args);
    }

    @Override
    public String mrCsStarted(final Object[] args)
    {
        return this.getMessage("00241", args);
    }

    @Override
    public String mrStoppingCs(final Object[] args)
    {
        return this.getMessage("00242", args);
    }

    @Override
    public String mrCsStopped(final Object[] args)
    {
        return this.getMessage("00243", args);
    }

    @Override
    public String mrRequestsToDrain(final Object[] args)
    {
        return this.getMessage("00244", args);
    }

    @Override
    public String mrRequestsStillInQueues(final Object[] args)
    {
        return this.getMessage("00245", args);
    }

    @Override
    public String mrSkipRequestWithDelfiles(final Object[] args)
    {
        return this.getMessage("00246", args);
    }

    @Override
    public String mrWaitForDrain(final Object[] args)
    {
        return this.getMessage("00247", args);
    }

    @Override
    public String mrStillWaitingForDrain(final Object[] args)
    {
        return this.getMessage("00248", args);
    }

    @Override
    public String mrWaitForScanJob(final Object[] args)
    {
        return this.getMessage("00249", args);
    }

    @Override
    public String mrStillWaitingForScanJob(final Object[] args)
    {
        return this.getMessage("00250", args);
    }

    @Override
    public String mrModelSuccessfullyUpdated()
    {
        return this.getMessage("00251");
    }

    /**
     * This is the only method in this class that takes a single String instead of an Object[]. The
     * value goes to getMessage exactly as given, so callers pass the one value directly rather
     * than wrapping it in an array.
     */
    @Override
    public String mrModelUpdateFailed(final String args)
    {
        return this.getMessage("00252", args);
    }

    @Override
    public String mrModelUpdateAborted()
    {
        return this.getMessage("00253");
    }

    @Override
    public String mrConnectingToListeners()
    {
        return this.getMessage("00254");
    }

    @Override
    public String mrAllListenersConnected()
    {
        return this.getMessage("00255");
    }

    @Override
    public String mrAllKernelsConnected()
    {
        return this.getMessage("00256");
    }

    @Override
    public String mrModelRefreshHasFailed()
    {
        return this.getMessage("00257");
    }

    @Override
    public String mrShuttingDownRBA(final Object[] args)
    {
        return this.getMessage("00258", args);
    }

    /**
     * Start of the block from "05200" to "05238". From here on the methods call getMessage without
     * an explicit this, which resolves to the same inherited method as the calls above.
     */
    @Override
    public String mrStageTimeout  (Object[] arg)
    {
        return getMessage("05200", arg);
    }

    @Override
    public String mrInvalidRefreshArg(Object[] arg)
    {
        return getMessage("05201", arg);
    }

    @Override
    public String mrInvalidRefreshTransition(Object[] arg)
    {
        return getMessage("05202", arg);
    }

    @Override
    public String mrRefreshFailDetails(Object[] arg)
    {
        return getMessage("05203", arg);
    }

    @Override
    public String mrRefreshStageFail  (Object[] arg)
    {
        return getMessage("05204", arg);
    }

    @Override
    public String mrConnectFailed(Object[] arg)
    {
        return getMessage("05205", arg);
    }

    @Override
    public String mrChangeCaptureBlockFail (Object[] arg)
    {
        return getMessage("05206", arg);
    }

    @Override
    public String mrMsgFromServer (Object[] arg)
    {
        return getMessage("05207", arg);
    }

    @Override
    public String mrRequestRestartFail (Object[] arg)
    {
        return getMessage("05208", arg);
    }

    /**
     * "05209" is distinct from the "00207" used by mrQueueNotEmptyOK.
     */
    @Override
    public String mrQueueNotEmpty(Object[] arg)
    {
        return getMessage("05209", arg);
    }

    @Override
    public String mrUnableGetQueueSize(Object[] arg)
    {
        return getMessage("05210", arg);
    }

    @Override
    public String mrCopyStillActive()
    {
        return getMessage("05211");
    }

    @Override
    public String mrReplStillActive()
    {
        return getMessage("05212");
    }

    @Override
    public String mrDisconnectError(Object[] arg)
    {
        return getMessage("05213", arg);
    }

    @Override
    public String mrDisableCaptureTimeout()
    {
        return getMessage("05214");
    }

    @Override
    public String mrRequestConflict(Object[] arg)
    {
        return getMessage("05215", arg);
    }

    @Override
    public String mrFileCleanupFail(Object[] arg)
    {
        return getMessage("05216", arg);
    }

    @Override
    public String mrFatalError()
    {
        return getMessage("05217");
    }

    @Override
    public String mrActiveOtherClient()
    {
        return getMessage("05218");
    }

    @Override
    public String mrMetabaseCreateFail(Object[] arg)
    {
        return getMessage("05219", arg);
    }

    @Override
    public String mrUnusableDeltaXML(Object[] arg)
    {
        return getMessage("05220", arg);
    }

    @Override
    public String mrDeltaXMLParseError(Object[] arg)
    {
        return getMessage("05221", arg);
    }

    @Override
    public String mrIncorrectXMLVersion(Object[] arg)
    {
        return getMessage("05222", arg);
    }

    @Override
    public String mrAllRequestsInactive(Object[] arg)
    {
        return getMessage("05223", arg);
    }

    @Override
    public String mrSomeRequestsInactive(Object[] arg)
    {
        return getMessage("05224", arg);
    }

    @Override
    public String mrQueuesNotDrained(Object[] arg)
    {
        return getMessage("05225", arg);
    }

    @Override
    public String mrTimeoutCsShutdown()
    {
        return getMessage("05226");
    }

    @Override
    public String mrCaptureStateQueryError(Object[] arg)
    {
        return getMessage("05227", arg);
    }

    /**
     * No method in this class looks up "05228": mrCaptureStateQueryError uses "05227" and this one
     * starts again at "05229". Any text stored under "05228" cannot be reached through this class.
     */
    @Override
    public String mrBlockCaptureTimeout()
    {
        return getMessage("05229");
    }

    @Override
    public String mrDrainCaptureTimeout()
    {
        return getMessage("05230");
    }

    /**
     * "05231" is distinct from the "08509" read by tableMissingInModel, so the two texts can
     * differ.
     */
    @Override
    public String mrTableMissingInModel(Object[] arg)
    {
        return getMessage("05231", arg);
    }


    @Override
    public String mrMirrorTableMissingInModel(Object[] arg)
    {
        return getMessage("05232", arg);
    }

    @Override
    public String mrDrainInterrupted(Object[] arg)
    {
        return getMessage("05233", arg);
    }

    @Override
    public String mrEnableCaptureFailed()
    {
        return getMessage("05234");
    }

    @Override
    public String mrModelVersionOutOfSync(Object[] arg)
    {
        return getMessage("05235", arg);
    }

    @Override
    public String mrCDCScanJobTimeout(Object[] arg)
    {
        return getMessage("05236", arg);
    }

    @Override
    public String mrRollbackAgentShutDownFailed(Object[] arg)
    {
        return getMessage("05237", arg);
    }

    @Override
    public String mrRollbackAgentShutDownConnectionFailed(Object[] arg)
    {
        return getMessage("05238", arg);
    }

    /**
     * Start of the block from "03500" to "03527", with no code skipped.
     */
    @Override
    public String disconnectInactivity(Object[] arg)
    {
        return getMessage("03500", arg);
    }

    @Override
    public String connectToDBMS(Object[] arg)
    {
        return getMessage("03501", arg);
    }

    @Override
    public String processingTableTask(Object[] arg)
    {
        return getMessage("03502", arg);
    }

    @Override
    public String deregisterBeforeRegister(Object[] arg)
    {
        return getMessage("03503", arg);
    }

    @Override
    public String tableTaskStatus(Object[] arg)
    {
        return getMessage("03504", arg);
    }

    @Override
    public String listTablesPendingCs(Object[] arg)
    {
        return getMessage("03505", arg);
    }

    @Override
    public String cleanupFailedRegistration()
    {
        return getMessage("03506");
    }

    @Override
    public String alertRegTableStatus(Object[] msgArgs)
    {
        return getMessage("03507", msgArgs);
    }

    @Override
    public String processingRequestTask(Object[] arg)
    {
        return getMessage("03508", arg);
    }

    @Override
    public String alertRegRequestStatus(Object[] arg)
    {
        return getMessage("03509", arg);
    }

    @Override
    public String listTablesSucceeded(Object[] arg)
    {
        return getMessage("03510", arg);
    }

    @Override
    public String listTablesFailed(Object[] arg)
    {
        return getMessage("03511", arg);
    }

    @Override
    public String taskRegistration()
    {
        return getMessage("03512");
    }

    @Override
    public String taskDeregistration()
    {
        return getMessage("03513");
    }

    @Override
    public String taskStatusFailure()
    {
        return getMessage("03514");
    }

    @Override
    public String taskStatusSuccess()
    {
        return getMessage("03515");
    }

    @Override
    public String taskStatusPartialSuccess()
    {
        return getMessage("03516");
    }

    @Override
    public String tableAssignedTocs(Object[] arg)
    {
        return getMessage("03517", arg);
    }

    @Override
    public String currentOperation(Object[] arg)
    {
        return getMessage("03518", arg);
    }

    @Override
    public String oraVersion(Object[] arg)
    {
        return getMessage("03519", arg);
    }

    @Override
    public String connectToDBMSCatalogContext(Object[] arg)
    {
        return getMessage("03520", arg);
    }

    @Override
    public String connectedToDBMS(Object[] arg)
    {
        return getMessage("03521", arg);
    }

    @Override
    public String taskStatusPendingCs()
    {
        return getMessage("03522");
    }

    @Override
    public String taskStatusPartialPendingCs()
    {
        return getMessage("03523");
    }

    @Override
    public String taskBlockCapture()
    {
        return getMessage("03524");
    }

    @Override
    public String taskRemoveCapture()
    {
        return getMessage("03525");
    }

    @Override
    public String taskDrainCapture()
    {
        return getMessage("03526");
    }

    /**
     * "03527" closes the first run of this block. The next method jumps to "03551", and no method
     * here reads "03528" to "03550".
     */
    @Override
    public String startingRequest(Object[] arg)
    {
        return getMessage("03527", arg);
    }

    /**
     * Start of the run from "03551" to "03567", ending with AcquiredLock.
     */
    @Override
    public String noTriggersOnBaseTable(Object[] arg)
    {
        return getMessage("03551", arg);
    }

    @Override
    public String triggersOnBaseTable(Object[] arg)
    {
        return getMessage("03552", arg);
    }

    @Override
    public String droppingReplicationTriggers(Object[] arg)
    {
        return getMessage("03553", arg);
    }

    @Override
    public String restoringUserTriggers()
    {
        return getMessage("03554");
    }

    @Override
    public String deregisterUnregisteredTable(Object[] arg)
    {
        return getMessage("03555", arg);
    }

    @Override
    public String startingDeregistration()
    {
        return getMessage("03556");
    }

    @Override
    public String markDeregisteredInSpiteOfErrors()
    {
        return getMessage("03557");
    }

    @Override
    public String deregisterTableWithoutRpRel()
    {
        return getMessage("03558");
    }

    @Override
    public String tableAlreadyRegistered()
    {
        return getMessage("03559");
    }

    @Override
    public String createShadowUpdateProc(Object[] arg)
    {
        return getMessage("03560", arg);
    }

    @Override
    public String createReplicationTriggers(Object[] arg)
    {
        return getMessage("03561", arg);
    }

    @Override
    public String createReplPackage(Object[] arg)
    {
        return getMessage("03562", arg);
    }

    @Override
    public String createShadowTrigger()
    {
        return getMessage("03563");
    }

    @Override
    public String alterDataCapture(Object[] arg)
    {
        return getMessage("03564", arg);
    }

    @Override
    public String createReplicationLogGroups(Object[] arg)
    {
        return getMessage("03565", arg);
    }

    /**
     * RequestLock and AcquiredLock read "03566" and "03567" in that order, and neither takes
     * arguments.
     */
    @Override
    public String RequestLock()
    {
        return getMessage("03566");
    }

    @Override
    public String AcquiredLock()
    {
        return getMessage("03567");
    }

    /**
     * Start of the block from "08500" to "08575". Every code in it is read by exactly one method,
     * except "08512".
     */
    @Override
    public String dbmsConnectError(Object[] arg)
    {
        return getMessage("08500", arg);
    }

    @Override
    public String regCatalogLoadError(Object[] arg)
    {
        return getMessage("08501", arg);
    }

    @Override
    public String regCatalogMissingError(Object[] arg)
    {
        return getMessage("08502", arg);
    }

    @Override
    public String deregistrationFailed(Object[] arg)
    {
        return getMessage("08503", arg);
    }

    @Override
    public String registrationFailed(Object[] arg)
    {
        return getMessage("08504", arg);
    }

    @Override
    public String dumpOutOpenError(Object[] arg)
    {
        return getMessage("08505", arg);
    }

    @Override
    public String dbmsDisconnectError()
    {
        return getMessage("08506");
    }

    @Override
    public String metabaseInconsistency(Object[] arg)
    {
        return getMessage("08507", arg);
    }

    @Override
    public String metabaseInfoMissing()
    {
        return getMessage("08508");
    }

    /**
     * "08509" is separate from the "05231" read by mrTableMissingInModel.
     */
    @Override
    public String tableMissingInModel(Object[] arg)
    {
        return getMessage("08509", arg);
    }

    @Override
    public String registeredStateUpdateError(Object[] arg)
    {
        return getMessage("08510", arg);
    }

    @Override
    public String shadowUpdateProcCatalogError()
    {
        return getMessage("08511");
    }

    /**
     * Both overloads of shadowUpdateProcCreateError read the same key "08512", so editing that one
     * text changes what both return. The text is fetched with arguments by this overload and
     * without any by the one below, so it has to read sensibly either way.
     */
    @Override
    public String shadowUpdateProcCreateError(Object[] arg)
    {
        return getMessage("08512", arg);
    }

    /**
     * Shares "08512" with the Object[] overload above. Giving this form its own text needs a new
     * key here, not an edit of "08512".
     */
    @Override
    public String shadowUpdateProcCreateError()
    {
        return getMessage("08512");
    }

    @Override
    public String tableDoesNotExistError(Object[] arg)
    {
        return getMessage("08513", arg);
    }

    @Override
    public String templateProcessingError(Object[] arg)
    {
        return getMessage("08514", arg);
    }

    @Override
    public String databaseError(Object[] arg)
    {
        return getMessage("08515", arg);
    }

    @Override
    public String dropTriggerError(Object[] arg)
    {
        return getMessage("08516", arg);
    }

    @Override
    public String replTriggerParseError()
    {
        return getMessage("08517");
    }

    @Override
    public String userTriggerRestoreError(Object[] arg)
    {
        return getMessage("08518", arg);
    }

    /**
     * userTriggerRestoreError2 reads its own key "08519". It is not an overload of
     * userTriggerRestoreError, which reads "08518", so the two texts are independent.
     */
    @Override
    public String userTriggerRestoreError2()
    {
        return getMessage("08519");
    }

    @Override
    public String invalidRegCatalogDataError(Object[] arg)
    {
        return getMessage("08520", arg);
    }

    @Override
    public String regCatalogReadError(Object[] arg)
    {
        return getMessage("08521", arg);
    }

    @Override
    public String regCatalogEntryAndError(Object[] arg)
    {
        return getMessage("08522", arg);
    }

    @Override
    public String regCatalogDeleteError(Object[] arg)
    {
        return getMessage("08523", arg);
    }

    @Override
    public String savedUserTriggerMissingError()
    {
        return getMessage("08524");
    }

    @Override
    public String savedUserTriggerTextReadError(Object[] arg)
    {
        return getMessage("08525", arg);
    }

    @Override
    public String invalidObjectTypeForDropError(Object[] arg)
    {
        return getMessage("08526", arg);
    }

    @Override
    public String dropObjectError(Object[] arg)
    {
        return getMessage("08527", arg);
    }

    @Override
    public String missingRestoreLineError(Object[] arg)
    {
        return getMessage("08528", arg);
    }

    @Override
    public String missingReplTriggersError(Object[] arg)
    {
        return getMessage("08529", arg);
    }

    @Override
    public String unexpectedUserTriggersError(Object[] arg)
    {
        return getMessage("08530", arg);
    }

    @Override
    public String incompleteRegCatalogError(Object[] arg)
    {
        return getMessage("08531", arg);
    }

    @Override
    public String replPackageCreateError(Object[] arg)
    {
        return getMessage("08532", arg);
    }

    @Override
    public String shadowTriggerCreateError()
    {
        return getMessage("08533");
    }

    @Override
    public String replTriggerCreateError(Object[] arg)
    {
        return getMessage("08534", arg);
    }

    @Override
    public String switchDbContextError(Object[] arg)
    {
        return getMessage("08535", arg);
    }

    @Override
    public String connectionPropertySetupError()
    {
        return getMessage("08536");
    }

    @Override
    public String templatesFromJar(Object[] arg)
    {
        return getMessage("08537", arg);
    }

    @Override
    public String templatesFromCurDir(Object[] arg)
    {
        return getMessage("08538", arg);
    }

    @Override
    public String noSourceTablesForRequest()
    {
        return getMessage("08539");
    }

    @Override
    public String objectCreateError(Object[] arg)
    {
        return getMessage("08540", arg);
    }

    @Override
    public String unknownError()
    {
        return getMessage("08541");
    }

    @Override
    public String unexpectedError()
    {
        return getMessage("08542");
    }

    @Override
    public String invalidTableName(Object[] arg)
    {
        return getMessage("08543", arg);
    }

    @Override
    public String extractErrorNonRepTrigger()
    {
        return getMessage("08544");
    }

    @Override
    public String saveTrigTextFail()
    {
        return getMessage("08545");
    }

    @Override
    public String insertCatalogEntryFail()
    {
        return getMessage("08546");
    }

    @Override
    public String catInvalidObjectType(Object[] arg)
    {
        return getMessage("08547", arg);
    }

    @Override
    public String catInvalidOwnerType(Object[] arg)
    {
        return getMessage("08548", arg);
    }

    @Override
    public String catNonUserTrigger()
    {
        return getMessage("08549");
    }

    @Override
    public String invalidTaskType(Object[] arg)
    {
        return getMessage("08550", arg);
    }

    @Override
    public String repTrigInRepTrigError()
    {
        return getMessage("08551");
    }

    @Override
    public String extractFromUserTrigger()
    {
        return getMessage("08552");
    }

    @Override
    public String genEmbedTextError(Object[] arg)
    {
        return getMessage("08553", arg);
    }

    @Override
    public String extractEmbedTextError(Object[] arg)
    {
        return getMessage("08554", arg);
    }

    @Override
    public String noEndFence()
    {
        return getMessage("08555");
    }

    @Override
    public String noBeginFence()
    {
        return getMessage("08556");
    }

    @Override
    public String onceBlockFromUserTrig()
    {
        return getMessage("08557");
    }

    @Override
    public String noCatSep()
    {
        return getMessage("08558");
    }

    @Override
    public String templateExpandError(Object[] arg)
    {
        return getMessage("08559", arg);
    }

    @Override
    public String errorAtOrNear(Object[] arg)
    {
        return getMessage("08560", arg);
    }

    @Override
    public String invalidSQL()
    {
        return getMessage("08561");
    }

    @Override
    public String parseUserTrigger(Object[] arg)
    {
        return getMessage("08562", arg);
    }

    @Override
    public String disableParseIllegal(Object[] arg)
    {
        return getMessage("08563", arg);
    }

    @Override
    public String versionDiscFail(Object[] arg)
    {
        return getMessage("08564", arg);
    }

    @Override
    public String storedProcCreateError(Object[] arg)
    {
        return getMessage("08565", arg);
    }

    @Override
    public String triggerCreateError(Object[] arg)
    {
        return getMessage("08566", arg);
    }

    @Override
    public String triggerRestoreFail(Object[] arg)
    {
        return getMessage("08567", arg);
    }

    @Override
    public String missingReplLogGroupsError(Object[] arg)
    {
        return getMessage("08568", arg);
    }

    @Override
    public String noLogGroupsOnBaseTable(Object[] arg)
    {
        return getMessage("08569", arg);
    }

    @Override
    public String logGroupsOnBaseTable(Object[] arg)
    {
        return getMessage("08570", arg);
    }

    @Override
    public String droppingLogGroup(Object[] arg)
    {
        return getMessage("08571", arg);
    }

    @Override
    public String dropLogGroupError(Object[] arg)
    {
        return getMessage("08572", arg);
    }

    @Override
    public String replLogGroupCreateError(Object[] arg)
    {
        return getMessage("08573", arg);
    }

    @Override
    public String longColumnTableAlwaysOn()
    {
        return getMessage("08574");
    }

    /**
     * "08575" closes the block. It is separate from the "05206" of mrChangeCaptureBlockFail and
     * the "05229" of mrBlockCaptureTimeout.
     */
    @Override
    public String blockCaptureFailed(Object[] arg)
    {
        return getMessage("08575", arg);
    }

}
