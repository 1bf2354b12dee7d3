package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniSaasMessages extends OmniMessages
{
	
	/**
	 * Codes are five-digit strings, and many have leading zeros. They must stay quoted. As a Java
	 * int literal, 00400 would be read as octal and equal 256, and 07158 would not compile because
	 * 8 is not an octal digit.
	 */
	@Override
	@MessageCode("07158")
    String ambiguousColumn(Object[] args);
	
	@Override
	@MessageCode("07159")
    String classFileWriteProblem(Object[] args);
	
	@Override
	@MessageCode("07160")
    String expressionSummaryParseError();
	
	@Override
	@MessageCode("07161")
    String constructJoin(Object[] args);

	@Override
	@MessageCode("07162")
    String joinSqlStatement(Object[] args);

	@Override
	@MessageCode("07163")
    String methodNotAllowedInProcedure(Object[] args);

	@Override
	@MessageCode("07164")
    String codePointNotValid(Object[] args);

	@Override
	@MessageCode("07165")
    String codePointIsNegative(Object[] args);

	@Override
	@MessageCode("07166")
    String invalidCodepointRange(Object[] args);

	@Override
	@MessageCode("07167")
    String invalidNegativeValue(Object[] args);

	@Override
	@MessageCode("07168")
    String newCodepointSameAsOld(Object[] args);

	@Override
	@MessageCode("07169")
    String unicodeLiteralNotAllowed(Object[] args);

	@Override
	@MessageCode("07170")
    String unicodeBackslashInvalid(Object[] args);

	@Override
	@MessageCode("07171")
    String copyJustifyPadChar(Object[] args);

	/**
	 * This code stands alone between the 0716x group and the 081xx credential group. Its place in
	 * the file has no bearing on the code it carries.
	 */
	@Override
	@MessageCode("07910")
    String logOnFailedEncryption();
	
	/**
	 * The 08100 to 08117 group covers the credential configuration, the HTTP/TLS client and the
	 * CyberArk calls. Codes are taken one by one from 08100, and a new entry needs a code not yet
	 * used in this group.
	 */
	@Override
	@MessageCode("08100")
    String credentialConfigReadError(Object[] args);
	
	@Override
	@MessageCode("08101")
    String credentialConfigParseError(Object[] args);
	
	@Override
	@MessageCode("08102")
    String credentialConfigWriteError(Object[] args);
	
	@Override
	@MessageCode("08103")
    String unknownCredentialConfigType(Object[] args);
	
	@Override
	@MessageCode("08104")
    String unknownHostCyberArkCall(Object[] args);
	
	@Override
	@MessageCode("08105")
    String failedCyberArkCall(Object[] args);
	
	@Override
	@MessageCode("08106")
    String unableToCloseHttpClient();
	
	@Override
	@MessageCode("08107")
    String timedOutPasswordRotation();
	
	@Override
	@MessageCode("08108")
    String cyberArkErrorResponse(Object[] args);
	
	@Override
	@MessageCode("08109")
    String cyberArkParseResponseFailure();
	
	@Override
	@MessageCode("08110")
    String httpTlsInitFailure(Object[] args);
	
	@Override
	@MessageCode("08111")
    String trustSelfSignedCertWarn();

	@Override
	@MessageCode("08112")
    String logOnFailedCyberArk();
	
	/**
	 * This entry comes before 08113 in the file but carries 08117, the highest code in its group.
	 * Lookup goes by the annotation value, so the order of declarations is not significant.
	 */
	@Override
	@MessageCode("08117")
    String decryptionFailed();
	
	@Override
	@MessageCode("08113")
    String badCyberArkURL(Object[] args);
	
	@Override
	@MessageCode("08114")
    String missingConfigFile(Object[] args);
	
	@Override
	@MessageCode("08115")
    String cannotGetCredentialService();
	
	@Override
	@MessageCode("08116")
    String cyberArkUnknownResponse(Object[] args);
	
	/**
	 * The installation messages are split between the 026xx range, for progress steps, and the
	 * 076xx range, starting at 219, for failure cases.
	 */
	@Override
	@MessageCode("02600")
    String installationStarted();
	
	@Override
	@MessageCode("07600")
    String installationFailed();
	
	@Override
	@MessageCode("02600")
    String installationBegin(Object[] args);
	
	@Override
	@MessageCode("02601")
    String	installationEnded(Object[] args);
	
	@Override
	@MessageCode("02602")
    String installationReadingProperties(Object[] args);
	
	@Override
	@MessageCode("02603")
    String installationInitialing();
	
	@Override
	@MessageCode("02604")
    String installationCreatingDir(Object[] args);
	
	@Override
	@MessageCode("02605")
    String installationCopyFile(Object[] args);
	
	@Override
	@MessageCode("02606")
    String installationSaveFile(Object[] args);
	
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
    String installationExecutingSQL(Object[] args);
	
	@Override
	@MessageCode("02612")
    String installationRemoving();
	
	@Override
	@MessageCode("02613")
    String installationReadVerificationLog(Object[] args);
	
	@Override
	@MessageCode("02614")
    String installationVerificationDone();
	
	@Override
	@MessageCode("02615")
    String installationVerificationBegin();
	
	/**
	 * Installation failures continue here in the 076xx range, from 07600 to 07608.
	 */
	@Override
	@MessageCode("07600")
    String installationFail(Object[] args);

	@Override
	@MessageCode("07601")
    String installationCreateDirFailed(Object[] args);
	
	@Override
	@MessageCode("07602")
    String installationKernelInstallPropertiesNotFound();
	
	@Override
	@MessageCode("07603")
    String connectFail();
	
	@Override
	@MessageCode("07604")
    String installFileNotFoundVerificationNotStart(Object[] args);
	
	@Override
	@MessageCode("07605")
    String installationVerificationIncomplete();
	
	@Override
	@MessageCode("07606")
    String installationFileNotFoundError(Object[] args);
	
	@Override
	@MessageCode("07607")
    String installationVerificationFailed(Object[] args);
	
	@Override
	@MessageCode("07608")
    String installationErrorResponseInProcessing();
	
	/**
	 * The 10000 range covers startup and listener progress. The matching failure messages start at
	 * 15000, below.
	 */
	@Override
	@MessageCode("10000")
    String mainStarted(Object[] args);
	
	@Override
	@MessageCode("10001")
    String mainKernelActive(Object[] args);

	@Override
	@MessageCode("10002")
    String mainExecutingCommand(Object[] args);
	
	@Override
	@MessageCode("10003")
    String descOmniListenerMain();
	
	@Override
	@MessageCode("10004")
    String mainListeningOn(Object[] args);

	@Override
	@MessageCode("10005")
    String mainGotConnection(Object[] args);
	
	@Override
	@MessageCode("10006")
    String noKernelRunning();
	
	@Override
	@MessageCode("10007")
    String startingKernel(Object[] args);
	
	@Override
	@MessageCode("10008")
    String listenerHostnameMatch(Object[] args);
	
	@Override
	@MessageCode("10009")
    String msgQueueFull(Object[] args);
	
	/**
	 * The 15000 range covers usage and startup failures of main, numbered one by one up to 15014.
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
    String mainListenFail(Object[] args);
	
	@Override
	@MessageCode("15004")
    String mainCannotStart(Object[] args);	
	
	@Override
	@MessageCode("15005")
    String mainInterruptedStart(Object[] args);
	
	@Override
	@MessageCode("15006")
    String mainTimedOutStart(Object[] args);
	
	@Override
	@MessageCode("15007")
    String mainStartCMDError(Object[] args);
	
	@Override
	@MessageCode("15008")
    String couldNotAutoStartKernel(Object[] args);
	
	@Override
	@MessageCode("15009")
    String mainConflictingNames(Object[] args);
	
	@Override
	@MessageCode("15010")
    String mainShitKMissingModelName();

	@Override
	@MessageCode("15011")
    String mainGetHostFail();

	@Override
	@MessageCode("15012")
    String mainUnsupportedJavaVersion(Object[] args);

	@Override
	@MessageCode("15013")
    String noMachineHostname(Object[] args);

	@Override
	@MessageCode("15014")
    String listenerHostNameNoMatch(Object[] args);

	/**
	 * Change-capture progress messages use the 004xx range, from 00400 to 00442. The capture
	 * failures start at 05400, further down.
	 */
	@Override
	@MessageCode("00400")
    String csStartScan(Object[] args);
	
	@Override
	@MessageCode("00401")
    String csConnectingToDBMS(Object[] args);
	
	@Override
	@MessageCode("00402")
    String csConnectedToDBMS(Object[] args);
	
	@Override
	@MessageCode("00403")
    String csDedServerConnection();
	
	@Override
	@MessageCode("00404")
    String csWriterInterrupt();
	
	@Override
	@MessageCode("00405")
    String csClearTran(Object[] args);
	
	@Override
	@MessageCode("00406")
    String csPipeInterrupt(Object[] args);
	
	@Override
	@MessageCode("00407")
    String csSQL(Object[] args);
	
	@Override
	@MessageCode("00408")
    String csDelArchiveLog();
	
	@Override
	@MessageCode("00409")
    String csCleanerInterrupt();
	
	@Override
	@MessageCode("00410")
    String csArchivedLogDeleted(Object[] args);
	
	@Override
	@MessageCode("00411")
    String csArchivedLogDeleteFailed(Object[] args);
	
	@Override
	@MessageCode("00412")
    String csStartCSThread(Object[] args);
	
	@Override
	@MessageCode("00413")
    String csShutdownCSThread(Object[] args);
	
	@Override
	@MessageCode("00414")
    String csStartCSProcess(Object[] args);
	
	@Override
	@MessageCode("00415")
    String csCsProcessStarted(Object[] args);
	
	@Override
	@MessageCode("00416")
    String csCsProcessAlreadyActive(Object[] args);
	
	@Override
	@MessageCode("00417")
    String csNoCsStartupRequired(Object[] args);
	
	@Override
	@MessageCode("00418")
    String csDescCsMonitor(Object[] args);
	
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
    String csDescJMMonitor(Object[] args);
	
	@Override
	@MessageCode("00424")
    String csSkipOpenTrans();
	
	@Override
	@MessageCode("00425")
    String csStopCsProcess(Object[] args);
	
	@Override
	@MessageCode("00426")
    String csCurrentLog(Object[] args);
	
	@Override
	@MessageCode("00427")
    String csNotDeleted();
	
	@Override
	@MessageCode("00428")
    String csFileNotFound(Object[] args);
	
	@Override
	@MessageCode("00429")
    String csReadOpenTran(Object[] args);
	
	@Override
	@MessageCode("00430")
    String csTranExpired(Object[] args);
	
	@Override
	@MessageCode("00431")
    String csCantExpireTran(Object[] args);
	
	@Override
	@MessageCode("00432")
    String csSkipRowMinimumScan(Object[] args);
	
	@Override
	@MessageCode("00433")
    String csParm(Object[] args);
	
	@Override
	@MessageCode("00434")
    String csAckShutdownServer(Object[] args);
	
	@Override
	@MessageCode("00435")
    String csRequestActive(Object[] args);
	
	@Override
	@MessageCode("00436")
    String csExceededTranCacheSize(Object[] args);
	
	@Override
	@MessageCode("00437")
    String csLoggroupAdded(Object[] args);
	
	@Override
	@MessageCode("00438")
    String csMaxTablesInFilter(Object[] args);
	
	@Override
	@MessageCode("00439")
    String csLoggroupDropped(Object[] args);
	
	@Override
	@MessageCode("00440")
    String csRelDisable(Object[] args);
	
	@Override
	@MessageCode("00441")
    String csRelEnable(Object[] args);
	
	@Override
	@MessageCode("00442")
    String csInitWait();

	/**
	 * Change-capture failures use the 054xx range. The numbering runs one by one up to 05443, goes
	 * on at 05445 and ends at 05454.
	 */
	@Override
	@MessageCode("05400")
    String csDBMSConnectionFailed(Object[] args);
	
	@Override
	@MessageCode("05401")
    String csInitializationFailed(Object[] args);
	
	@Override
	@MessageCode("05402")
    String csStopTableCaptureFailed();
	
	@Override
	@MessageCode("05403")
    String csStartTableCaptureFailed();
	
	@Override
	@MessageCode("05404")
    String csOracleCSNotStarted();
	
	@Override
	@MessageCode("05405")
    String csDBIsNotArchived();
	
	@Override
	@MessageCode("05406")
    String csMissingLogInfo(Object[] args);
	
	@Override
	@MessageCode("05407")
    String csNotEnableAllTables();
	
	@Override
	@MessageCode("05408")
    String csNotDisableAllTables();
	
	@Override
	@MessageCode("05409")
    String csInvalidCsName(Object[] args);
	
	@Override
	@MessageCode("05410")
    String csShutdownFailed(Object[] args);
	
	@Override
	@MessageCode("05411")
    String csStatusQueryFailed(Object[] args);
	
	@Override
	@MessageCode("05412")
    String csStartFailed(Object[] args);
	
	/**
	 * Declarations from here on have a different indentation than those above. This has no effect
	 * on the bindings.
	 */
	@Override
	@MessageCode("05413")
	String csInvalidSequence(Object[] args);

	@Override
	@MessageCode("05414")
	String csCaptureEnableNotPermitted();
	
	@Override
	@MessageCode("05415")
	String csAllTablesNotEnables();
	
	@Override
	@MessageCode("05416")
	String csQueryReturnedNoRedoLogs();
	
	@Override
	@MessageCode("05417")
	String csNoRedoLogForScan(Object[] args);
	
	@Override
	@MessageCode("05418")
	String csJMStatusQueryFailed(Object[] args);
	
	@Override
	@MessageCode("05419")
	String csJMStartFailed(Object[] args);
	
	@Override
	@MessageCode("05420")
	String csJMStopFailed(Object[] args);
	
	@Override
	@MessageCode("05421")
	String csMaxFatalErrors();
	
	@Override
	@MessageCode("05422")
	String csCsMonitorStopped();
	
	@Override
	@MessageCode("05423")
	String csJMMonitorStopped(Object[] args);
	
	@Override
	@MessageCode("05424")
    String csInternalCSStopped(Object[] args);
	
	@Override
	@MessageCode("05425")
    String csInvalidCoupler(Object[] args);
	
	@Override
	@MessageCode("05426")
    String csDoesNotExist(Object[] args);
	
	@Override
	@MessageCode("05427")
    String csCsMonitorSuspended(Object[] args);
	
	@Override
	@MessageCode("05428")
    String csCsStartTimeout(Object[] args);
	
	@Override
	@MessageCode("05429")
    String csOpenLogFailed(Object[] args);
	
	@Override
	@MessageCode("05430")
    String csLogNotFound(Object[] args);
	
	@Override
	@MessageCode("05431")
    String csResourceBusy(Object[] args);
	
	@Override
	@MessageCode("05432")
    String csInvalidLogId(Object[] args);
	
	@Override
	@MessageCode("05433")
    String csInvalidScanRange();
	
	@Override
	@MessageCode("05434")
    String csRedoCorruption(Object[] args);
	
	@Override
	@MessageCode("05435")
    String csInvalidRowType(Object[] args);
	
	@Override
	@MessageCode("05436")
    String csTableDropped(Object[] args);
	
	@Override
	@MessageCode("05437")
    String csInvalidLogGroupName(Object[] args);
	
	@Override
	@MessageCode("05438")
    String csInvalidLogName(Object[] args);
	
	@Override
	@MessageCode("05439")
    String csInvalidCommitRowType(Object[] args);
	
	@Override
	@MessageCode("05440")
    String csLogGapFound(Object[] args);
	
	@Override
	@MessageCode("05441")
    String csLogSkipped();
	
	@Override
	@MessageCode("05442")
    String csMissingRestartRow();
	
	@Override
	@MessageCode("05443")
    String errorCloneLogRow(Object[] args);
	
	/**
	 * The code after 05443 is 05445, and no method in this interface carries 05444.
	 */
	@Override
	@MessageCode("05445")
    String csStaleCaptureInfo();
	
	@Override
	@MessageCode("05446")
    String csNotInCaptureList(Object[] args);
	
	@Override
	@MessageCode("05447")
    String csInvalidRequestId(Object[] args);
	
	@Override
	@MessageCode("05448")
    String csInvalidDate(Object[] args);
	
	@Override
	@MessageCode("05449")
    String csColumnAltered(Object[] args);
	
	@Override
	@MessageCode("05450")
    String csColumnAdded(Object[] args);
	
	@Override
	@MessageCode("05451")
    String csColumnModified(Object[] args);
	
	@Override
	@MessageCode("05452")
    String csNonRepColumnDropped(Object[] args);
	
	@Override
	@MessageCode("05453")
    String csSQLServerCsNotStarted();
	
	@Override
	@MessageCode("05454")
    String csMetadataOutOfSync(Object[] args);
	
	/**
	 * Progress codes in the 008xx range are not contiguous: 00803, 00806, 00808 to 00810, 00813
	 * and 00814. Gaps in a range mean no method here uses those codes.
	 */
	@Override
	@MessageCode("00803")
    String prepEndRequest(Object[] args);

	@Override
	@MessageCode("00806")
    String prepActivateRequest(Object[] args);

	@Override
	@MessageCode("00808")
    String prepAlertEndRequest(Object[] args);

	@Override
	@MessageCode("00809")
    String prepUsingDefaultPath(Object[] args);

	@Override
	@MessageCode("00810")
    String prepSendDataViaPath(Object[] args);

	@Override
	@MessageCode("00813")
    String prepRecreatePM(Object[] args);

	@Override
	@MessageCode("00814")
    String prepDisableOutChan(Object[] args);

	/**
	 * Failures for the same area use the 058xx range, numbered one by one from 05800 to 05811.
	 */
	@Override
	@MessageCode("05800")
    String prepPipeInvalid();

	@Override
	@MessageCode("05801")
    String prepUnknownDataRow(Object[] args);

	@Override
	@MessageCode("05802")
    String prepUnknownControlRow(Object[] args);

	@Override
	@MessageCode("05803")
    String prepBrokenChannel(Object[] args);

	@Override
	@MessageCode("05804")
    String prepNoNextHostInPath(Object[] args);

	@Override
	@MessageCode("05805")
    String prepUnknownRequestId(Object[] args);

	@Override
	@MessageCode("05806")
    String prepTargetServerIdInvalid(Object[] args);
	
	
	@Override
	@MessageCode("05807")
    String prepTargetServerIdInvalidEndTransaction(Object[] args);

	@Override
	@MessageCode("05808")
    String prepServerNotFoundAP(Object[] args);
	

	@Override
	@MessageCode("05809")
    String prepTerminatedChannel(Object[] args);
	

	@Override
	@MessageCode("05810")
    String prepUnknownControlRowType(Object[] args);
	

	@Override
	@MessageCode("05811")
    String prepNoDownstreamDataPipe();
	
	/**
	 * The 002xx range, from 00200 to 00244, holds the mr progress messages, numbered one by one
	 * with no gaps.
	 */
	@Override
	@MessageCode("00200")
	String mrKernelUptoLatest(Object[] args);
	 

	@Override
	@MessageCode("00201")
	String mrRefreshStageSuccess(Object[] args);
	

	@Override
	@MessageCode("00202")
	String mrChangeCaptureBlocked(Object[] args);
	

	@Override
	@MessageCode("00203")
	String mrChangeCaptureReEnabled(Object[] args);
	

	@Override
	@MessageCode("00204")
	String mrSavingActiveRequests();
	

	@Override
	@MessageCode("00205")
	String mrRequestSaved(Object[] args);
	

	@Override
	@MessageCode("00206")
	String mrReactivatingRequests();
	

	@Override
	@MessageCode("00207")
	String mrQueueNotEmptyOK(Object[] args);
	

	@Override
	@MessageCode("00208")
	String mrStartingRequest(Object[] args);
	

	@Override
	@MessageCode("00209")
	String mrRequestStarted(Object[] args);
	

	@Override
	@MessageCode("00210")
	String mrReplServerCount(Object[] args);
	

	@Override
	@MessageCode("00211")
	String mrCaptureQueueEmpty(Object[] args);
	

	@Override
	@MessageCode("00212")
	String mrRequestEnded(Object[] args);
	

	@Override
	@MessageCode("00213")
	String mrTimeoutRequestEndWait(Object[] args);
	

	@Override
	@MessageCode("00214")
	String mrWaitingRequestEnd(Object[] args);
	

	@Override
	@MessageCode("00215")
	String mrStoppingRequest(Object[] args);
	

	@Override
	@MessageCode("00216")
	String mrConnecting(Object[] args);
	

	@Override
	@MessageCode("00217")
	String mrConnected(Object[] args);
	

	@Override
	@MessageCode("00218")
	String mrClosedConnection(Object[] args);
	

	@Override
	@MessageCode("00219")
	String mrProcessingStage(Object[] args);
	

	@Override
	@MessageCode("00220")
	String mrDisablingCapture(Object[] args);
	

	@Override
	@MessageCode("00221")
	String mrDisableCaptureSuccess(Object[] args);
	

	@Override
	@MessageCode("00222")
	String mrReloadCaptureState();
	

	@Override
	@MessageCode("00223")
	String mrEnablingCapture(Object[] args);
	

	@Override
	@MessageCode("00224")
	String mrEnableCaptureSuccess(Object[] args);
	

	@Override
	@MessageCode("00225")
	String mrNoRequestConflict();
	

	@Override
	@MessageCode("00226")
	String mrHostDropped(Object[] args);
	

	@Override
	@MessageCode("00227")
	String mrRequestInactiveOrEnded(Object[] args);
	

	@Override
	@MessageCode("00228")
	String mrRequestNotInModel(Object[] args);
	

	@Override
	@MessageCode("00229")
	String mrDeletingUnusedVersions();
	

	@Override
	@MessageCode("00230")
	String mrFullRefreshUsed();
	

	@Override
	@MessageCode("00231")
	String mrIncrementationRefreshUsed();
	

	@Override
	@MessageCode("00232")
	String mrNewServer(Object[] args);
	

	@Override
	@MessageCode("00233")
	String mrCurrentVersion(Object[] args);
	

	@Override
	@MessageCode("00234")
	String mrNewestVersion(Object[] args);
	

	@Override
	@MessageCode("00235")
	String mrRefreshStarted();
	

	@Override
	@MessageCode("00236")
	String mrRefreshEnded();
	

	@Override
	@MessageCode("00237")
	String mrSQL(Object[] args);
	

	@Override
	@MessageCode("00238")
	String mrWaitQueueDrain(Object[] args);
	

	@Override
	@MessageCode("00239")
	String mrQueueDrained(Object[] args);
	

	@Override
	@MessageCode("00240")
	String mrStartingCS(Object[] args);
	

	@Override
	@MessageCode("00241")
	String mrCsStarted(Object[] args);
	

	@Override
	@MessageCode("00242")
	String mrStoppingCs(Object[] args);
	
	@Override
	@MessageCode("00243")
    String mrCsStopped(Object[] args);
	
	/**
	 * This is the highest code in the 002xx range. A new mr entry would go on from 00245 unless
	 * another range is chosen.
	 */
	@Override
	@MessageCode("00244")
    String mrRequestsToDrain(Object[] args);
	
}
