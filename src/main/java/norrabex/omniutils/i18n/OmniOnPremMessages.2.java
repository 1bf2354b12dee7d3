package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

    /**
     * Codes are five-character strings, so leading zeros are part of the code: "07158" and "7158"
     * are different keys. Within each area the codes in this file rise by one per method, starting
     * here with 07158 through 07171.
     */
    @Override
    @MessageCode("07158")
    String ambiguousColumn(Object[] argsArray);

    @Override
    @MessageCode("07159")
    String classFileWriteProblem(Object[] argsArray);

    @Override
    @MessageCode("07160")
    String expressionSummaryParseError();

    @Override
    @MessageCode("07161")
    String constructJoin(Object[] argsArray);

    @Override
    @MessageCode("07162")
    String joinSqlStatement(Object[] argsArray);

    @Override
    @MessageCode("07163")
    String methodNotAllowedInProcedure(Object[] argsArray);

    @Override
    @MessageCode("07164")
    String codePointNotValid(Object[] argsArray);

    @Override
    @MessageCode("07165")
    String codePointIsNegative(Object[] argsArray);

    @Override
    @MessageCode("07166")
    String invalidCodepointRange(Object[] argsArray);

    @Override
    @MessageCode("07167")
    String invalidNegativeValue(Object[] argsArray);

    @Override
    @MessageCode("07168")
    String newCodepointSameAsOld(Object[] argsArray);

    @Override
    @MessageCode("07169")
    String unicodeLiteralNotAllowed(Object[] argsArray);

    @Override
    @MessageCode("07170")
    String unicodeBackslashInvalid(Object[] argsArray);

    @Override
    @MessageCode("07171")
    String copyJustifyPadChar(Object[] argsArray);

    @Override
    @MessageCode("07910")
    String logOnFailedEncryption();

    /**
     * Credential configuration and CyberArk messages use codes 08100 through 08117.
     */
    @Override
    @MessageCode("08100")
    String credentialConfigReadError(Object[] argsArray);

    @Override
    @MessageCode("08101")
    String credentialConfigParseError(Object[] argsArray);

    @Override
    @MessageCode("08102")
    String credentialConfigWriteError(Object[] argsArray);

    @Override
    @MessageCode("08103")
    String unknownCredentialConfigType(Object[] argsArray);

    @Override
    @MessageCode("08104")
    String unknownHostCyberArkCall(Object[] argsArray);

    @Override
    @MessageCode("08105")
    String failedCyberArkCall(Object[] argsArray);

    @Override
    @MessageCode("08106")
    String unableToCloseHttpClient();

    @Override
    @MessageCode("08107")
    String timedOutPasswordRotation();

    @Override
    @MessageCode("08108")
    String cyberArkErrorResponse(Object[] argsArray);

    @Override
    @MessageCode("08109")
    String cyberArkParseResponseFailure();

    @Override
    @MessageCode("08110")
    String httpTlsInitFailure(Object[] argsArray);

    @Override
    @MessageCode("08111")
    String trustSelfSignedCertWarn();

    @Override
    @MessageCode("08112")
    String logOnFailedCyberArk();

    /**
     * This block is not in numeric order: 08117 is declared between 08112 and 08113. Check the
     * whole 081xx block before choosing the next free code.
     */
    @Override
    @MessageCode("08117")
    String decryptionFailed();

    @Override
    @MessageCode("08113")
    String badCyberArkURL(Object[] argsArray);

    @Override
    @MessageCode("08114")
    String missingConfigFile(Object[] argsArray);

    @Override
    @MessageCode("08115")
    String cannotGetCredentialService();

    @Override
    @MessageCode("08116")
    String cyberArkUnknownResponse(Object[] argsArray);

    /**
     * installationStarted and installationBegin both map to 02600. This one takes no arguments and
     * the other takes argsArray. A change to this code has to be made in both places.
     */
    @Override
    @MessageCode("02600")
    String installationStarted();

    /**
     * installationFailed and installationFail both map to 07600, one without arguments and one
     * with them. In this file an area's failure codes sit 5000 above its progress codes: 02600 +
     * 5000 = 07600. The same spacing holds for main (10000 and 15000), cs (00400 and 05400) and
     * prep (00800 and 05800).
     */
    @Override
    @MessageCode("07600")
    String installationFailed();

    /**
     * Shares 02600 with installationStarted, so both methods resolve to the same code whatever
     * arguments are passed.
     */
    @Override
    @MessageCode("02600")
    String installationBegin(Object[] argsArray);

    /**
     * Installation progress codes continue upward from 02601 to 02615, one per method.
     */
    @Override
    @MessageCode("02601")
    String installationEnded(Object[] argsArray);

    @Override
    @MessageCode("02602")
    String installationReadingProperties(Object[] argsArray);

    @Override
    @MessageCode("02603")
    String installationInitialing();

    @Override
    @MessageCode("02604")
    String installationCreatingDir(Object[] argsArray);

    @Override
    @MessageCode("02605")
    String installationCopyFile(Object[] argsArray);

    @Override
    @MessageCode("02606")
    String installationSaveFile(Object[] argsArray);

    @Override
    @MessageCode("02607")
    String installationArchive1();

    @Override
    @MessageCode("02608")
    String installationMetabase();

    @Override
    @MessageCode("02609")
    String installationCreateConfigFile();

    @Override
    @MessageCode("02610")
    String installationPopulateMetabase();

    @Override
    @MessageCode("02611")
    String installationExecutingSQL(Object[] argsArray);

    @Override
    @MessageCode("02612")
    String installationRemoving();

    @Override
    @MessageCode("02613")
    String installationReadVerificationLog(Object[] argsArray);

    @Override
    @MessageCode("02614")
    String installationVerificationDone();

    @Override
    @MessageCode("02615")
    String installationVerificationBegin();

    /**
     * Shares 07600 with installationFailed. Keep the two in step if this code is renumbered.
     */
    @Override
    @MessageCode("07600")
    String installationFail(Object[] argsArray);

    /**
     * Installation failure codes run upward from 07601 to 07608, mirroring the 026xx progress run
     * 5000 lower.
     */
    @Override
    @MessageCode("07601")
    String installationCreateDirFailed(Object[] argsArray);

    @Override
    @MessageCode("07602")
    String installationKernelInstallPropertiesNotFound();

    @Override
    @MessageCode("07603")
    String connectFail();

    @Override
    @MessageCode("07604")
    String
    installFileNotFoundVerificationNotStart(Object[] argsArray);

    @Override
    @MessageCode("07605")
    String installationVerificationIncomplete();

    @Override
    @MessageCode("07606")
    String installationFileNotFoundError(Object[] argsArray);

    @Override
    @MessageCode("07607")
    String installationVerificationFailed(Object[] argsArray);

    @Override
    @MessageCode("07608")
    String installationErrorResponseInProcessing();

    /**
     * Listener main progress codes run from 10000 through 10009. The matching failure and usage
     * codes start 5000 higher, at 15000.
     */
    @Override
    @MessageCode("10000")
    String mainStarted(Object[] argsArray);

    @Override
    @MessageCode("10001")
    String mainKernelActive(Object[] argsArray);

    @Override
    @MessageCode("10002")
    String mainExecutingCommand(Object[] argsArray);

    @Override
    @MessageCode("10003")
    String descOmniListenerMain();

    @Override
    @MessageCode("10004")
    String mainListeningOn(Object[] argsArray);

    @Override
    @MessageCode("10005")
    String mainGotConnection(Object[] argsArray);

    @Override
    @MessageCode("10006")
    String noKernelRunning();

    @Override
    @MessageCode("10007")
    String startingKernel(Object[] argsArray);

    @Override
    @MessageCode("10008")
    String listenerHostnameMatch(Object[] argsArray);

    @Override
    @MessageCode("10009")
    String msgQueueFull(Object[] argsArray);

    /**
     * 15000 = 10000 + 5000, the same spacing used between the installation progress and failure
     * codes.
     */
    @Override
    @MessageCode("15000")
    String mainUsage();

    @Override
    @MessageCode("15001")
    String mainSecondArgErr();

    @Override
    @MessageCode("15002")
    String mainThirdArgErr();

    @Override
    @MessageCode("15003")
    String mainListenFail(Object[] argsArray);

    @Override
    @MessageCode("15004")
    String mainCannotStart(Object[] argsArray);

    @Override
    @MessageCode("15005")
    String mainInterruptedStart(Object[] argsArray);

    @Override
    @MessageCode("15006")
    String mainTimedOutStart(Object[] argsArray);

    @Override
    @MessageCode("15007")
    String mainStartCMDError(Object[] argsArray);

    @Override
    @MessageCode("15008")
    String couldNotAutoStartKernel(Object[] argsArray);

    @Override
    @MessageCode("15009")
    String mainConflictingNames(Object[] argsArray);

    @Override
    @MessageCode("15010")
    String mainShitKMissingModelName();

    @Override
    @MessageCode("15011")
    String mainGetHostFail();

    @Override
    @MessageCode("15012")
    String mainUnsupportedJavaVersion(Object[] argsArray);

    @Override
    @MessageCode("15013")
    String noMachineHostname(Object[] argsArray);

    @Override
    @MessageCode("15014")
    String listenerHostNameNoMatch(Object[] argsArray);

    /**
     * Capture progress codes run upward from 00400 to 00442, one per method. Failures for the same
     * area start at 05400.
     */
    @Override
    @MessageCode("00400")
    String csStartScan(Object[] argsArray);

    @Override
    @MessageCode("00401")
    String csConnectingToDBMS(Object[] argsArray);

    @Override
    @MessageCode("00402")
    String csConnectedToDBMS(Object[] argsArray);

    @Override
    @MessageCode("00403")
    String csDedServerConnection();

    @Override
    @MessageCode("00404")
    String csWriterInterrupt();

    @Override
    @MessageCode("00405")
    String csClearTran(Object[] argsArray);

    @Override
    @MessageCode("00406")
    String csPipeInterrupt(Object[] argsArray);

    @Override
    @MessageCode("00407")
    String csSQL(Object[] argsArray);

    @Override
    @MessageCode("00408")
    String csDelArchiveLog();

    @Override
    @MessageCode("00409")
    String csCleanerInterrupt();

    @Override
    @MessageCode("00410")
    String csArchivedLogDeleted(Object[] argsArray);

    @Override
    @MessageCode("00411")
    String csArchivedLogDeleteFailed(Object[] argsArray);

    @Override
    @MessageCode("00412")
    String csStartCSThread(Object[] argsArray);

    @Override
    @MessageCode("00413")
    String csShutdownCSThread(Object[] argsArray);

    @Override
    @MessageCode("00414")
    String csStartCSProcess(Object[] argsArray);

    @Override
    @MessageCode("00415")
    String csCsProcessStarted(Object[] argsArray);

    /**
     * The space before the semicolon has no effect on the declaration.
     */
    @Override
    @MessageCode("00416")
    String csCsProcessAlreadyActive(Object[] argsArray) ;

    @Override
    @MessageCode("00417")
    String csNoCsStartupRequired(Object[] argsArray);

    @Override
    @MessageCode("00418")
    String csDescCsMonitor(Object[] argsArray);

    @Override
    @MessageCode("00419")
    String csStartJMProcess();

    @Override
    @MessageCode("00420")
    String csJMProcessStarted();

    @Override
    @MessageCode("00421")
    String csStopJMProcess();

    @Override
    @MessageCode("00422")
    String csJMProcessStopped();

    @Override
    @MessageCode("00423")
    String csDescJMMonitor(Object[] argsArray);

    @Override
    @MessageCode("00424")
    String csSkipOpenTrans();

    @Override
    @MessageCode("00425")
    String csStopCsProcess(Object[] argsArray);

    @Override
    @MessageCode("00426")
    String csCurrentLog(Object[] argsArray);

    @Override
    @MessageCode("00427")
    String csNotDeleted();

    @Override
    @MessageCode("00428")
    String csFileNotFound(Object[] argsArray);

    @Override
    @MessageCode("00429")
    String csReadOpenTran(Object[] argsArray);

    @Override
    @MessageCode("00430")
    String csTranExpired(Object[] argsArray);

    @Override
    @MessageCode("00431")
    String csCantExpireTran(Object[] argsArray);

    @Override
    @MessageCode("00432")
    String csSkipRowMinimumScan(Object[] argsArray);

    @Override
    @MessageCode("00433")
    String csParm(Object[] argsArray);

    @Override
    @MessageCode("00434")
    String csAckShutdownServer(Object[] argsArray);

    @Override
    @MessageCode("00435")
    String csRequestActive(Object[] argsArray);

    @Override
    @MessageCode("00436")
    String csExceededTranCacheSize(Object[] argsArray);

    @Override
    @MessageCode("00437")
    String csLoggroupAdded(Object[] argsArray);

    @Override
    @MessageCode("00438")
    String csMaxTablesInFilter(Object[] argsArray);

    @Override
    @MessageCode("00439")
    String csLoggroupDropped(Object[] argsArray);

    @Override
    @MessageCode("00440")
    String csRelDisable(Object[] argsArray);

    @Override
    @MessageCode("00441")
    String csRelEnable(Object[] argsArray);

    @Override
    @MessageCode("00442")
    String csInitWait();

    /**
     * Capture failure codes begin here, 5000 above csStartScan's 00400, and run upward to 05454.
     * Several declarations in this block split the return type and method name across two lines.
     * That layout does not change the signature.
     */
    @Override
    @MessageCode("05400")
    String
    csDBMSConnectionFailed(Object[] argsArray);

    @Override
    @MessageCode("05401")
    String
    csInitializationFailed(Object[] argsArray);

    @Override
    @MessageCode("05402")
    String csStopTableCaptureFailed();

    @Override
    @MessageCode("05403")
    String
    csStartTableCaptureFailed();

    @Override
    @MessageCode("05404")
    String
    csOracleCSNotStarted();

    @Override
    @MessageCode("05405")
    String
    csDBIsNotArchived();

    @Override
    @MessageCode("05406")
    String
    csMissingLogInfo(Object[] argsArray);

    @Override
    @MessageCode("05407")
    String csNotEnableAllTables();

    @Override
    @MessageCode("05408")
    String csNotDisableAllTables();

    @Override
    @MessageCode("05409")
    String csInvalidCsName(Object[] argsArray);

    @Override
    @MessageCode("05410")
    String csShutdownFailed(Object[] argsArray);

    @Override
    @MessageCode("05411")
    String csStatusQueryFailed(Object[] argsArray);

    @Override
    @MessageCode("05412")
    String csStartFailed(Object[] argsArray);

    @Override
    @MessageCode("05413")
    String csInvalidSequence(Object[] argsArray);

    @Override
    @MessageCode("05414")
    String csCaptureEnableNotPermitted();

    @Override
    @MessageCode("05415")
    String csAllTablesNotEnables();

    @Override
    @MessageCode("05416")
    String
    csQueryReturnedNoRedoLogs();

    @Override
    @MessageCode("05417")
    String csNoRedoLogForScan(Object[] argsArray);

    /**
     * The JM status, start and stop failures (05418 to 05420) belong to the capture area. They
     * match the csStartJMProcess through csJMProcessStopped progress codes, 00419 to 00422.
     */
    @Override
    @MessageCode("05418")
    String csJMStatusQueryFailed(Object[] argsArray);

    @Override
    @MessageCode("05419")
    String csJMStartFailed(Object[] argsArray);

    @Override
    @MessageCode("05420")
    String csJMStopFailed(Object[] argsArray);

    @Override
    @MessageCode("05421")
    String csMaxFatalErrors();

    @Override
    @MessageCode("05422")
    String csCsMonitorStopped();

    @Override
    @MessageCode("05423")
    String csJMMonitorStopped(Object[] argsArray);

    @Override
    @MessageCode("05424")
    String csInternalCSStopped(Object[] argsArray);

    @Override
    @MessageCode("05425")
    String csInvalidCoupler(Object[] argsArray);

    @Override
    @MessageCode("05426")
    String csDoesNotExist(Object[] argsArray);

    @Override
    @MessageCode("05427")
    String csCsMonitorSuspended(Object[] argsArray);

    @Override
    @MessageCode("05428")
    String
    csCsStartTimeout(Object[] argsArray);

    @Override
    @MessageCode("05429")
    String
    csOpenLogFailed(Object[] argsArray);

    @Override
    @MessageCode("05430")
    String
    csLogNotFound(Object[] argsArray);

    @Override
    @MessageCode("05431")
    String
    csResourceBusy(Object[] argsArray);

    @Override
    @MessageCode("05432")
    String
    csInvalidLogId(Object[] argsArray);

    @Override
    @MessageCode("05433")
    String
    csInvalidScanRange();

    @Override
    @MessageCode("05434")
    String
    csRedoCorruption(Object[] argsArray);

    @Override
    @MessageCode("05435")
    String
    csInvalidRowType(Object[] argsArray);

    @Override
    @MessageCode("05436")
    String
    csTableDropped(Object[] argsArray);

    @Override
    @MessageCode("05437")
    String
    csInvalidLogGroupName(Object[] argsArray);

    @Override
    @MessageCode("05438")
    String
    csInvalidLogName(Object[] argsArray);

    @Override
    @MessageCode("05439")
    String
    csInvalidCommitRowType(Object[] argsArray);

    @Override
    @MessageCode("05440")
    String
    csLogGapFound(Object[] argsArray);

    @Override
    @MessageCode("05441")
    String
    csLogSkipped();

    @Override
    @MessageCode("05442")
    String
    csMissingRestartRow();

    /**
     * This method is mapped into the capture failure range even though its name has no cs prefix.
     * Look up the code by number, not by name prefix.
     */
    @Override
    @MessageCode("05443")
    String
    errorCloneLogRow(Object[] argsArray);

    @Override
    @MessageCode("05445")
    String
    csStaleCaptureInfo();

    @Override
    @MessageCode("05446")
    String
    csNotInCaptureList(Object[] argsArray);

    @Override
    @MessageCode("05447")
    String
    csInvalidRequestId(Object[] argsArray);

    @Override
    @MessageCode("05448")
    String
    csInvalidDate(Object[] argsArray);

    @Override
    @MessageCode("05449")
    String
    csColumnAltered(Object[] argsArray);

    @Override
    @MessageCode("05450")
    String
    csColumnAdded(Object[] argsArray);

    @Override
    @MessageCode("05451")
    String
    csColumnModified(Object[] argsArray);

    @Override
    @MessageCode("05452")
    String
    csNonRepColumnDropped(Object[] argsArray);

    @Override
    @MessageCode("05453")
    String
    csSQLServerCsNotStarted();

    /**
     * This is the last capture failure code in this file. The prep and mr messages that follow use
     * 008xx and 058xx for prep and 002xx for mr, following the same 5000 spacing between prep
     * progress and prep failure codes.
     */
    @Override
    @MessageCode("05454")
    String
    csMetadataOutOfSync(Object[] argsArray);


    /**
     * This message is thrown when a request is shutting down on the target
     */
    @Override
    @MessageCode("00803")
    String prepEndRequest(Object[] argsArray);

    /**
     * This message is thrown when a request is being activated on the target
     */
    @Override
    @MessageCode("00806")
    String prepActivateRequest(Object[] argsArray);

    /**
     * This message is thrown when a request is no longer an active alert request
     */
    @Override
    @MessageCode("00808")
    String prepAlertEndRequest(Object[] argsArray);


    /**
     * This message is thrown when there is insufficient information in the pipe to get MessageRouter information
     */
    @Override
    @MessageCode("00809")
    String prepUsingDefaultPath(Object[] argsArray);


    /**
     * This message is thrown when the CS indicates there's data beyond the MR (default or otherwise)
     */
    @Override
    @MessageCode("00810")
    String prepSendDataViaPath(Object[] argsArray);

    /**
     * This message is thrown when the CS indicates there's data and there's no Preparer to handle it
     */
    @Override
    @MessageCode("00813")
    String prepRecreatePM(Object[] argsArray);

    /**
     * This message is thrown when an outbound channel is disabled
     */
    @Override
    @MessageCode("00814")
    String prepDisableOutChan(Object[] argsArray);

    /**
     * This message is thrown when the pipe has become invalid
     */
    @Override
    @MessageCode("05800")
    String prepPipeInvalid();

    /**
     * This message is thrown when an unknown data row is received
     */
    @Override
    @MessageCode("05801")
    String prepUnknownDataRow(Object[] argsArray);

    /**
     * This message is thrown when the row type received is unknown
     */
    @Override
    @MessageCode("05802")
    String prepUnknownControlRow(Object[] argsArray);

    /**
     * This message is thrown when a channel is found to be unexpectedly broken
     */
    @Override
    @MessageCode("05803")
    String prepBrokenChannel(Object[] argsArray);

    /**
     * This message is thrown when the message path contains no valid second hop
     */
    @Override
    @MessageCode("05804")
    String prepNoNextHostInPath(Object[] argsArray);

    /**
     * Thrown when an attempt is made to forward data for an unknown request
     */
    @Override
    @MessageCode("05805")
    String prepUnknownRequestId(Object[] argsArray);

    /**
     * This message is thrown when a request is received that has not been set up or the setup has been forgotten
     */
    @Override
    @MessageCode("05806")
    String prepTargetServerIdInvalid(Object[] argsArray);

    /**
     * This message is thrown when there's an attempt to send an end of transaction to a server not in the model
     */
    @Override
    @MessageCode("05807")
    String prepTargetServerIdInvalidEndTransaction(Object[] argsArray);

    /**
     * This message is thrown when there's an attempt to send CS data to a server not in the model
     */
    @Override
    @MessageCode("05808")
    String prepServerNotFoundAP(Object[] argsArray);

    /**
     * This message is thrown when a channel is terminated
     */
    @Override
    @MessageCode("05809")
    String prepTerminatedChannel(Object[] argsArray);

    /**
     * This message is thrown when an unknown control row is received
     */
    @Override
    @MessageCode("05810")
    String prepUnknownControlRowType(Object[] argsArray);

    /**
     * This message is thrown when a preparer is missing a downstream pipe for the second hop
     */
    @Override
    @MessageCode("05811")
    String prepNoDownstreamDataPipe();

    /**
     * This message is thrown when no refresh stages are needed
     */
    @Override
    @MessageCode("00200")
    String mrKernelUptoLatest(Object[] argsArray);

    /**
     * This message is thrown when the refresh stage has completed successfully.
     */
    @Override
    @MessageCode("00201")
    String mrRefreshStageSuccess(Object[] argsArray);

    /**
     * This message is thrown immediately before active requests are halted prior to a refresh stage
     */
    @Override
    @MessageCode("00202")
    String mrChangeCaptureBlocked(Object[] argsArray);

    /**
     * This message is thrown when change capture is re-enabled after a refresh stage
     */
    @Override
    @MessageCode("00203")
    String mrChangeCaptureReEnabled(Object[] argsArray);

    /**
     * This message is thrown always when saving active requests prior to a refresh stage
     */
    @Override
    @MessageCode("00204")
    String mrSavingActiveRequests();

    /**
     * This message is thrown when a request is saved prior to a refresh stage
     */
    @Override
    @MessageCode("00205")
    String mrRequestSaved(Object[] argsArray);

    /**
     * This message is thrown after a refresh stage in the case active requests are saved (and reactivation follows)
     */
    @Override
    @MessageCode("00206")
    String mrReactivatingRequests();

    /**
     * This message is thrown when waiting for the queue for a channel to clear at shutdown
     */
    @Override
    @MessageCode("00207")
    String mrQueueNotEmptyOK(Object[] argsArray);

    /**
     * This message is thrown when a request is just started
     */
    @Override
    @MessageCode("00208")
    String mrStartingRequest(Object[] argsArray);

    /**
     * This message is thrown when the ACTIVATE request is sent to the host
     */
    @Override
    @MessageCode("00209")
    String mrRequestStarted(Object[] argsArray);

    /**
     * This message reports the number of replication servers for a request
     */
    @Override
    @MessageCode("00210")
    String mrReplServerCount(Object[] argsArray);

    /**
     * This message is thrown when the request is processed successfully: now wait for the queue in the CS to drain
     */
    @Override
    @MessageCode("00211")
    String mrCaptureQueueEmpty(Object[] argsArray);

    /**
     * This message is thrown when we are ready to end the request
     */
    @Override
    @MessageCode("00212")
    String mrRequestEnded(Object[] argsArray);

    /**
     * This message is thrown when we are ready to end the request but timed out
     */
    @Override
    @MessageCode("00213")
    String mrTimeoutRequestEndWait(Object[] argsArray);

    /**
     * This message is thrown when request end is waiting for a running group to end
     */
    @Override
    @MessageCode("00214")
    String mrWaitingRequestEnd(Object[] argsArray);

    /**
     * This message is thrown just before stopping the processing of a request
     */
    @Override
    @MessageCode("00215")
    String mrStoppingRequest(Object[] argsArray);

    /**
     * This message is thrown since we are connecting to the host
     */
    @Override
    @MessageCode("00216")
    String mrConnecting(Object[] argsArray);

    /**
     * This message is thrown when indicating connection succeeded
     */
    @Override
    @MessageCode("00217")
    String mrConnected(Object[] argsArray);

    /**
     * This message is thrown when connection was closed
     */
    @Override
    @MessageCode("00218")
    String mrClosedConnection(Object[] argsArray);

    /**
     * This message is thrown at the beginning of processing a stage (full refresh or incremental)
     */
    @Override
    @MessageCode("00219")
    String mrProcessingStage(Object[] argsArray);

    /**
     * This message is thrown just before disabling capture from the CS
     */
    @Override
    @MessageCode("00220")
    String mrDisablingCapture(Object[] argsArray);

    /**
     * This message is thrown when capture is disabled
     */
    @Override
    @MessageCode("00221")
    String mrDisableCaptureSuccess(Object[] argsArray);

    /**
     * This message is thrown when the CS is reloading the capture state prior to running a stage
     */
    @Override
    @MessageCode("00222")
    String mrReloadCaptureState();

    /**
     * This message is thrown prior to enabling capture to start processing normally again
     */
    @Override
    @MessageCode("00223")
    String mrEnablingCapture(Object[] argsArray);

    /**
     * This message is thrown when capture is re-enabled
     */
    @Override
    @MessageCode("00224")
    String mrEnableCaptureSuccess(Object[] argsArray);

    /**
     * This message is thrown when we find no conflict with running requests
     */
    @Override
    @MessageCode("00225")
    String mrNoRequestConflict();

    /**
     * This message is thrown when a host has been dropped
     */
    @Override
    @MessageCode("00226")
    String mrHostDropped(Object[] argsArray);

    /**
     * This message is thrown when a request is inactive or has ended
     */
    @Override
    @MessageCode("00227")
    String mrRequestInactiveOrEnded(Object[] argsArray);

    /**
     * This message is thrown when given a request that's no longer in the model
     */
    @Override
    @MessageCode("00228")
    String mrRequestNotInModel(Object[] argsArray);

    /**
     * This message is thrown when a refresh stage is about to begin deleting unused Versions
     */
    @Override
    @MessageCode("00229")
    String mrDeletingUnusedVersions();

    /**
     * This message is thrown when a full refresh is used
     */
    @Override
    @MessageCode("00230")
    String mrFullRefreshUsed();

    /**
     * This message is thrown when an incremental refresh is used
     */
    @Override
    @MessageCode("00231")
    String mrIncrementationRefreshUsed();

    /**
     * This message is thrown when a new server is found
     */
    @Override
    @MessageCode("00232")
    String mrNewServer(Object[] argsArray);

    /**
     * This message is thrown when the table has a current version
     */
    @Override
    @MessageCode("00233")
    String mrCurrentVersion(Object[] argsArray);

    /**
     * This message is thrown when a newer version is set for a table
     */
    @Override
    @MessageCode("00234")
    String mrNewestVersion(Object[] argsArray);

    /**
     * This message is thrown at the beginning of a refresh stage
     */
    @Override
    @MessageCode("00235")
    String mrRefreshStarted();

    /**
     * This message is thrown at the end of a successful refresh stage
     */
    @Override
    @MessageCode("00236")
    String mrRefreshEnded();

    /**
     * This message logs SQL used during processing
     */
    @Override
    @MessageCode("00237")
    String mrSQL(Object[] argsArray);

    /**
     * This logging message indicates a wait for the queue to drain.
     */
    @Override
    @MessageCode("00238")
    String mrWaitQueueDrain(Object[] argsArray);

    /**
     * This logging message indicates the queue has drained.
     */
    @Override
    @MessageCode("00239")
    String mrQueueDrained(Object[] argsArray);

    /**
     * This message is thrown just before the CS is started
     */
    @Override
    @MessageCode("00240")
    String mrStartingCS(Object[] argsArray);

    /**
     * This message is thrown after the CS is started
     */
    @Override
    @MessageCode("00241")
    String mrCsStarted(Object[] argsArray);

    /**
     * This message is thrown just before stopping the CS
     */
    @Override
    @MessageCode("00242")
    String mrStoppingCs(Object[] argsArray);

    /**
     * This message is thrown after the CS is stopped
     */
    @Override
    @MessageCode("00243")
    String mrCsStopped(Object[] argsArray);

    /**
     * This message is thrown when there are still requests draining
     */
    @Override
    @MessageCode("00244")
    String mrRequestsToDrain(Object[] argsArray);
}
