package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

// Each method returns the localized message for its message code, formatted with the given arguments.
public final class OmniSaasMessagesImpl implements OmniSaasMessages, LocaleAware {

    /**
     * getMessage is not declared in this class and the class extends nothing, so it must be a
     * default method inherited from OmniSaasMessages or LocaleAware. Message codes are kept as
     * five-character strings so the leading zero survives. As a Java int literal, 07128 would not
     * even compile, because a leading zero means octal and 8 is not an octal digit.
     */
    @Override
    public String illegalCopyMethod(Object[] args) {
        return this.getMessage("07128", args);
    }

    @Override
    public String invalidScaleType(Object[] args) {
        return this.getMessage("07129", args);
    }

    @Override
    public String invalidRoundingScale(Object[] args) {
        return this.getMessage("07130", args);
    }

    @Override
    public String invalidJustifyFlag(Object[] args) {
        return this.getMessage("07131", args);
    }

    @Override
    public String javacCommandUse(Object[] args) {
        return this.getMessage("07132", args);
    }

    /**
     * Methods with no parameters pass a new empty array rather than null, so getMessage always
     * receives an array. Which methods take arguments follows the OmniSaasMessages signatures, so
     * the parameter lists here cannot change on their own.
     */
    @Override
    public String illegalUseOfProcedure() {
        return this.getMessage("07133", new Object[0]);
    }

    @Override
    public String expressionHasNullValue(Object[] args) {
        return this.getMessage("07134", args);
    }

    @Override
    public String conditionReturnsFalse() {
        return this.getMessage("07135", new Object[0]);
    }

    @Override
    public String expressionPrintDataRow(Object[] args) {
        return this.getMessage("07136", args);
    }

    @Override
    public String expressionBeingProcessed(Object[] args) {
        return this.getMessage("07137", args);
    }

    @Override
    public String expressionHasNoColumn() {
        return this.getMessage("07138", new Object[0]);
    }

    @Override
    public String expressionHasColumns() {
        return this.getMessage("07139", new Object[0]);
    }

    @Override
    public String expressionColumnValue(Object[] args) {
        return this.getMessage("07140", args);
    }

    @Override
    public String expressionOldValues() {
        return this.getMessage("07141", new Object[0]);
    }

    @Override
    public String expressionNewValues() {
        return this.getMessage("07142", new Object[0]);
    }

    @Override
    public String invalidTrimName(Object[] args) {
        return this.getMessage("07143", args);
    }

    @Override
    public String trimTypeWarn(Object[] args) {
        return this.getMessage("07144", args);
    }

    @Override
    public String invalidGmtTime1(Object[] args) {
        return this.getMessage("07145", args);
    }

    @Override
    public String invalidGmtTime2(Object[] args) {
        return this.getMessage("07146", args);
    }

    @Override
    public String gmtOffsetFormat() {
        return this.getMessage("07147", new Object[0]);
    }

    @Override
    public String offsetMustBeLiteral(Object[] args) {
        return this.getMessage("07148", args);
    }

    @Override
    public String offsetBadFormat(Object[] args) {
        return this.getMessage("07149", args);
    }

    @Override
    public String offsetMustBeNumeric(Object[] args) {
        return this.getMessage("07150", args);
    }

    @Override
    public String offsetHoursError(Object[] args) {
        return this.getMessage("07151", args);
    }

    @Override
    public String offsetMinutesError(Object[] args) {
        return this.getMessage("07152", args);
    }

    @Override
    public String invalidDelimPosition(Object[] args) {
        return this.getMessage("07153", args);
    }

    @Override
    public String notEnoughMemory() {
        return this.getMessage("07154", new Object[0]);
    }

    @Override
    public String versionMismatch(Object[] args) {
        return this.getMessage("07155", args);
    }

    @Override
    public String versionMatch(Object[] args) {
        return this.getMessage("07156", args);
    }

    @Override
    public String malformedURL() {
        return this.getMessage("07157", new Object[0]);
    }

    @Override
    public String ambiguousColumn(Object[] args) {
        return this.getMessage("07158", args);
    }

    @Override
    public String classFileWriteProblem(Object[] args) {
        return this.getMessage("07159", args);
    }

    @Override
    public String expressionSummaryParseError() {
        return this.getMessage("07160", new Object[0]);
    }

    @Override
    public String constructJoin(Object[] args) {
        return this.getMessage("07161", args);
    }

    @Override
    public String joinSqlStatement(Object[] args) {
        return this.getMessage("07162", args);
    }

    @Override
    public String methodNotAllowedInProcedure(Object[] args) {
        return this.getMessage("07163", args);
    }

    @Override
    public String codePointNotValid(Object[] args) {
        return this.getMessage("07164", args);
    }

    @Override
    public String codePointIsNegative(Object[] args) {
        return this.getMessage("07165", args);
    }

    @Override
    public String invalidCodepointRange(Object[] args) {
        return this.getMessage("07166", args);
    }

    @Override
    public String invalidNegativeValue(Object[] args) {
        return this.getMessage("07167", args);
    }

    @Override
    public String newCodepointSameAsOld(Object[] args) {
        return this.getMessage("07168", args);
    }

    @Override
    public String unicodeLiteralNotAllowed(Object[] args) {
        return this.getMessage("07169", args);
    }

    @Override
    public String unicodeBackslashInvalid(Object[] args) {
        return this.getMessage("07170", args);
    }

    @Override
    public String copyJustifyPadChar(Object[] args) {
        return this.getMessage("07171", args);
    }

    /**
     * The code 07910 falls outside the 07128–07171 run above it. It belongs with the encryption
     * and credential messages that follow, so do not renumber it to close the gap.
     */
    @Override
    public String logOnFailedEncryption() {
        return this.getMessage("07910", new Object[0]);
    }

    /**
     * The credential and secret-service messages use codes 08100–08117. The order in this file
     * does not follow the codes: 08117 appears before 08113.
     */
    @Override
    public String credentialConfigReadError(Object[] args) {
        return this.getMessage("08100", args);
    }

    @Override
    public String credentialConfigParseError(Object[] args) {
        return this.getMessage("08101", args);
    }

    @Override
    public String credentialConfigWriteError(Object[] args) {
        return this.getMessage("08102", args);
    }

    @Override
    public String unknownCredentialConfigType(Object[] args) {
        return this.getMessage("08103", args);
    }

    @Override
    public String unknownHostCyberArkCall(Object[] args) {
        return this.getMessage("08104", args);
    }

    @Override
    public String failedCyberArkCall(Object[] args) {
        return this.getMessage("08105", args);
    }

    @Override
    public String unableToCloseHttpClient() {
        return this.getMessage("08106", new Object[0]);
    }

    @Override
    public String timedOutPasswordRotation() {
        return this.getMessage("08107", new Object[0]);
    }

    @Override
    public String cyberArkErrorResponse(Object[] args) {
        return this.getMessage("08108", args);
    }

    @Override
    public String cyberArkParseResponseFailure() {
        return this.getMessage("08109", new Object[0]);
    }

    @Override
    public String httpTlsInitFailure(Object[] args) {
        return this.getMessage("08110", args);
    }

    @Override
    public String trustSelfSignedCertWarn() {
        return this.getMessage("08111", new Object[0]);
    }

    @Override
    public String logOnFailedCyberArk() {
        return this.getMessage("08112", new Object[0]);
    }

    /**
     * This method maps to 08117 even though it sits between 08112 and 08113. Only the code string
     * ties a method to its text, so moving methods around changes nothing, but changing the string
     * does.
     */
    @Override
    public String decryptionFailed() {
        return this.getMessage("08117", new Object[0]);
    }

    @Override
    public String badCyberArkURL(Object[] args) {
        return this.getMessage("08113", args);
    }

    @Override
    public String missingConfigFile(Object[] args) {
        return this.getMessage("08114", args);
    }

    @Override
    public String cannotGetCredentialService() {
        return this.getMessage("08115", new Object[0]);
    }

    @Override
    public String cyberArkUnknownResponse(Object[] args) {
        return this.getMessage("08116", args);
    }

    /**
     * This method and installationBegin both resolve to 02600. One passes no arguments and the
     * other passes the caller's array, so editing the message for 02600 changes what both of them
     * print.
     */
    @Override
    public String installationStarted() {
        return this.getMessage("02600", new Object[0]);
    }

    /**
     * This method and installationFail both resolve to 07600, one without arguments and one with
     * them. Any change to the 07600 text reaches both callers.
     */
    @Override
    public String installationFailed() {
        return this.getMessage("07600", new Object[0]);
    }

    /**
     * This shares 02600 with installationStarted. Only this variant supplies arguments for the
     * message to format.
     */
    @Override
    public String installationBegin(Object[] args) {
        return this.getMessage("02600", args);
    }

    @Override
    public String installationEnded(Object[] args) {
        return this.getMessage("02601", args);
    }

    @Override
    public String installationReadingProperties(Object[] args) {
        return this.getMessage("02602", args);
    }

    @Override
    public String installationInitialing() {
        return this.getMessage("02603", new Object[0]);
    }

    @Override
    public String installationCreatingDir(Object[] args) {
        return this.getMessage("02604", args);
    }

    @Override
    public String installationCopyFile(Object[] args) {
        return this.getMessage("02605", args);
    }

    @Override
    public String installationSaveFile(Object[] args) {
        return this.getMessage("02606", args);
    }

    @Override
    public String installationArchive1() {
        return this.getMessage("02607", new Object[0]);
    }

    @Override
    public String installationMetabase() {
        return this.getMessage("02608", new Object[0]);
    }

    @Override
    public String installationCreateConfigFile() {
        return this.getMessage("02609", new Object[0]);
    }

    @Override
    public String installationPopulateMetabase() {
        return this.getMessage("02610", new Object[0]);
    }

    @Override
    public String installationExecutingSQL(Object[] args) {
        return this.getMessage("02611", args);
    }

    @Override
    public String installationRemoving() {
        return this.getMessage("02612", new Object[0]);
    }

    @Override
    public String installationReadVerificationLog(Object[] args) {
        return this.getMessage("02613", args);
    }

    @Override
    public String installationVerificationDone() {
        return this.getMessage("02614", new Object[0]);
    }

    @Override
    public String installationVerificationBegin() {
        return this.getMessage("02615", new Object[0]);
    }

    /**
     * This shares 07600 with installationFailed. Only this variant supplies arguments.
     */
    @Override
    public String installationFail(Object[] args) {
        return this.getMessage("07600", args);
    }

    /**
     * Installation failure codes run from 07600 to 07608. Each sits 5000 above the 02600–02615
     * status range: 02600 pairs with 07600, 02604 with 07604.
     */
    @Override
    public String installationCreateDirFailed(Object[] args) {
        return this.getMessage("07601", args);
    }

    @Override
    public String installationKernelInstallPropertiesNotFound() {
        return this.getMessage("07602", new Object[0]);
    }

    @Override
    public String connectFail() {
        return this.getMessage("07603", new Object[0]);
    }

    @Override
    public String installFileNotFoundVerificationNotStart(Object[] args) {
        return this.getMessage("07604", args);
    }

    @Override
    public String installationVerificationIncomplete() {
        return this.getMessage("07605", new Object[0]);
    }

    @Override
    public String installationFileNotFoundError(Object[] args) {
        return this.getMessage("07606", args);
    }

    @Override
    public String installationVerificationFailed(Object[] args) {
        return this.getMessage("07607", args);
    }

    @Override
    public String installationErrorResponseInProcessing() {
        return this.getMessage("07608", new Object[0]);
    }

    /**
     * Listener and kernel status messages use 10000–10009. The failures for the same area start
     * 5000 higher, at 15000.
     */
    @Override
    public String mainStarted(Object[] args) {
        return this.getMessage("10000", args);
    }

    @Override
    public String mainKernelActive(Object[] args) {
        return this.getMessage("10001", args);
    }

    @Override
    public String mainExecutingCommand(Object[] args) {
        return this.getMessage("10002", args);
    }

    @Override
    public String descOmniListenerMain() {
        return this.getMessage("10003", new Object[0]);
    }

    @Override
    public String mainListeningOn(Object[] args) {
        return this.getMessage("10004", args);
    }

    @Override
    public String mainGotConnection(Object[] args) {
        return this.getMessage("10005", args);
    }

    @Override
    public String noKernelRunning() {
        return this.getMessage("10006", new Object[0]);
    }

    @Override
    public String startingKernel(Object[] args) {
        return this.getMessage("10007", args);
    }

    @Override
    public String listenerHostnameMatch(Object[] args) {
        return this.getMessage("10008", args);
    }

    @Override
    public String msgQueueFull(Object[] args) {
        return this.getMessage("10009", args);
    }

    /**
     * Listener and kernel failures use 15000–15014, which is 10000 + 5000 for the first code. The
     * three no-argument methods here pass an empty array, like every other no-argument method in
     * this class.
     */
    @Override
    public String mainUsage() {
        return this.getMessage("15000", new Object[0]);
    }

    @Override
    public String mainSecondArgErr() {
        return this.getMessage("15001", new Object[0]);
    }

    @Override
    public String mainThirdArgErr() {
        return this.getMessage("15002", new Object[0]);
    }

    @Override
    public String mainListenFail(Object[] args) {
        return this.getMessage("15003", args);
    }

    @Override
    public String mainCannotStart(Object[] args) {
        return this.getMessage("15004", args);
    }

    @Override
    public String mainInterruptedStart(Object[] args) {
        return this.getMessage("15005", args);
    }

    @Override
    public String mainTimedOutStart(Object[] args) {
        return this.getMessage("15006", args);
    }

    @Override
    public String mainStartCMDError(Object[] args) {
        return this.getMessage("15007", args);
    }

    @Override
    public String couldNotAutoStartKernel(Object[] args) {
        return this.getMessage("15008", args);
    }

    @Override
    public String mainConflictingNames(Object[] args) {
        return this.getMessage("15009", args);
    }

    @Override
    public String mainShitKMissingModelName() {
        return this.getMessage("15010", new Object[0]);
    }

    @Override
    public String mainGetHostFail() {
        return this.getMessage("15011", new Object[0]);
    }

    @Override
    public String mainUnsupportedJavaVersion(Object[] args) {
        return this.getMessage("15012", args);
    }

    @Override
    public String noMachineHostname(Object[] args) {
        return this.getMessage("15013", args);
    }

    @Override
    public String listenerHostNameNoMatch(Object[] args) {
        return this.getMessage("15014", args);
    }

    /**
     * Capture-server status messages use 00400–00442 without a gap. The matching failure run
     * starts 5000 higher, at 05400.
     */
    @Override
    public String csStartScan(Object[] args) {
        return this.getMessage("00400", args);
    }

    @Override
    public String csConnectingToDBMS(Object[] args) {
        return this.getMessage("00401", args);
    }

    @Override
    public String csConnectedToDBMS(Object[] args) {
        return this.getMessage("00402", args);
    }

    @Override
    public String csDedServerConnection() {
        return this.getMessage("00403", new Object[0]);
    }

    @Override
    public String csWriterInterrupt() {
        return this.getMessage("00404", new Object[0]);
    }

    @Override
    public String csClearTran(Object[] args) {
        return this.getMessage("00405", args);
    }

    @Override
    public String csPipeInterrupt(Object[] args) {
        return this.getMessage("00406", args);
    }

    @Override
    public String csSQL(Object[] args) {
        return this.getMessage("00407", args);
    }

    @Override
    public String csDelArchiveLog() {
        return this.getMessage("00408", new Object[0]);
    }

    @Override
    public String csCleanerInterrupt() {
        return this.getMessage("00409", new Object[0]);
    }

    @Override
    public String csArchivedLogDeleted(Object[] args) {
        return this.getMessage("00410", args);
    }

    @Override
    public String csArchivedLogDeleteFailed(Object[] args) {
        return this.getMessage("00411", args);
    }

    @Override
    public String csStartCSThread(Object[] args) {
        return this.getMessage("00412", args);
    }

    @Override
    public String csShutdownCSThread(Object[] args) {
        return this.getMessage("00413", args);
    }

    @Override
    public String csStartCSProcess(Object[] args) {
        return this.getMessage("00414", args);
    }

    @Override
    public String csCsProcessStarted(Object[] args) {
        return this.getMessage("00415", args);
    }

    @Override
    public String csCsProcessAlreadyActive(Object[] args) {
        return this.getMessage("00416", args);
    }

    @Override
    public String csNoCsStartupRequired(Object[] args) {
        return this.getMessage("00417", args);
    }

    @Override
    public String csDescCsMonitor(Object[] args) {
        return this.getMessage("00418", args);
    }

    @Override
    public String csStartJMProcess() {
        return this.getMessage("00419", new Object[0]);
    }

    @Override
    public String csJMProcessStarted() {
        return this.getMessage("00420", new Object[0]);
    }

    @Override
    public String csStopJMProcess() {
        return this.getMessage("00421", new Object[0]);
    }

    @Override
    public String csJMProcessStopped() {
        return this.getMessage("00422", new Object[0]);
    }

    @Override
    public String csDescJMMonitor(Object[] args) {
        return this.getMessage("00423", args);
    }

    @Override
    public String csSkipOpenTrans() {
        return this.getMessage("00424", new Object[0]);
    }

    @Override
    public String csStopCsProcess(Object[] args) {
        return this.getMessage("00425", args);
    }

    @Override
    public String csCurrentLog(Object[] args) {
        return this.getMessage("00426", args);
    }

    @Override
    public String csNotDeleted() {
        return this.getMessage("00427", new Object[0]);
    }

    @Override
    public String csFileNotFound(Object[] args) {
        return this.getMessage("00428", args);
    }

    @Override
    public String csReadOpenTran(Object[] args) {
        return this.getMessage("00429", args);
    }

    @Override
    public String csTranExpired(Object[] args) {
        return this.getMessage("00430", args);
    }

    @Override
    public String csCantExpireTran(Object[] args) {
        return this.getMessage("00431", args);
    }

    @Override
    public String csSkipRowMinimumScan(Object[] args) {
        return this.getMessage("00432", args);
    }

    @Override
    public String csParm(Object[] args) {
        return this.getMessage("00433", args);
    }

    @Override
    public String csAckShutdownServer(Object[] args) {
        return this.getMessage("00434", args);
    }

    @Override
    public String csRequestActive(Object[] args) {
        return this.getMessage("00435", args);
    }

    @Override
    public String csExceededTranCacheSize(Object[] args) {
        return this.getMessage("00436", args);
    }

    @Override
    public String csLoggroupAdded(Object[] args) {
        return this.getMessage("00437", args);
    }

    @Override
    public String csMaxTablesInFilter(Object[] args) {
        return this.getMessage("00438", args);
    }

    @Override
    public String csLoggroupDropped(Object[] args) {
        return this.getMessage("00439", args);
    }

    @Override
    public String csRelDisable(Object[] args) {
        return this.getMessage("00440", args);
    }

    @Override
    public String csRelEnable(Object[] args) {
        return this.getMessage("00441", args);
    }

    @Override
    public String csInitWait() {
        return this.getMessage("00442", new Object[0]);
    }

    /**
     * Capture-server failures use 05400–05454, following the same +5000 offset: 00400 maps to
     * 05400.
     */
    @Override
    public String csDBMSConnectionFailed(Object[] args) {
        return this.getMessage("05400", args);
    }

    @Override
    public String csInitializationFailed(Object[] args) {
        return this.getMessage("05401", args);
    }

    @Override
    public String csStopTableCaptureFailed() {
        return this.getMessage("05402", new Object[0]);
    }

    @Override
    public String csStartTableCaptureFailed() {
        return this.getMessage("05403", new Object[0]);
    }

    @Override
    public String csOracleCSNotStarted() {
        return this.getMessage("05404", new Object[0]);
    }

    @Override
    public String csDBIsNotArchived() {
        return this.getMessage("05405", new Object[0]);
    }

    @Override
    public String csMissingLogInfo(Object[] args) {
        return this.getMessage("05406", args);
    }

    @Override
    public String csNotEnableAllTables() {
        return this.getMessage("05407", new Object[0]);
    }

    @Override
    public String csNotDisableAllTables() {
        return this.getMessage("05408", new Object[0]);
    }

    @Override
    public String csInvalidCsName(Object[] args) {
        return this.getMessage("05409", args);
    }

    @Override
    public String csShutdownFailed(Object[] args) {
        return this.getMessage("05410", args);
    }

    @Override
    public String csStatusQueryFailed(Object[] args) {
        return this.getMessage("05411", args);
    }

    @Override
    public String csStartFailed(Object[] args) {
        return this.getMessage("05412", args);
    }

    @Override
    public String csInvalidSequence(Object[] args) {
        return this.getMessage("05413", args);
    }

    @Override
    public String csCaptureEnableNotPermitted() {
        return this.getMessage("05414", new Object[0]);
    }

    @Override
    public String csAllTablesNotEnables() {
        return this.getMessage("05415", new Object[0]);
    }

    @Override
    public String csQueryReturnedNoRedoLogs() {
        return this.getMessage("05416", new Object[0]);
    }

    @Override
    public String csNoRedoLogForScan(Object[] args) {
        return this.getMessage("05417", args);
    }

    @Override
    public String csJMStatusQueryFailed(Object[] args) {
        return this.getMessage("05418", args);
    }

    @Override
    public String csJMStartFailed(Object[] args) {
        return this.getMessage("05419", args);
    }

    @Override
    public String csJMStopFailed(Object[] args) {
        return this.getMessage("05420", args);
    }

    @Override
    public String csMaxFatalErrors() {
        return this.getMessage("05421", new Object[0]);
    }

    @Override
    public String csCsMonitorStopped() {
        return this.getMessage("05422", new Object[0]);
    }

    @Override
    public String csJMMonitorStopped(Object[] args) {
        return this.getMessage("05423", args);
    }

    @Override
    public String csInternalCSStopped(Object[] args) {
        return this.getMessage("05424", args);
    }

    @Override
    public String csInvalidCoupler(Object[] args) {
        return this.getMessage("05425", args);
    }

    @Override
    public String csDoesNotExist(Object[] args) {
        return this.getMessage("05426", args);
    }

    @Override
    public String csCsMonitorSuspended(Object[] args) {
        return this.getMessage("05427", args);
    }

    @Override
    public String csCsStartTimeout(Object[] args) {
        return this.getMessage("05428", args);
    }

    @Override
    public String csOpenLogFailed(Object[] args) {
        return this.getMessage("05429", args);
    }

    @Override
    public String csLogNotFound(Object[] args) {
        return this.getMessage("05430", args);
    }

    @Override
    public String csResourceBusy(Object[] args) {
        return this.getMessage("05431", args);
    }

    @Override
    public String csInvalidLogId(Object[] args) {
        return this.getMessage("05432", args);
    }

    @Override
    public String csInvalidScanRange() {
        return this.getMessage("05433", new Object[0]);
    }

    @Override
    public String csRedoCorruption(Object[] args) {
        return this.getMessage("05434", args);
    }

    @Override
    public String csInvalidRowType(Object[] args) {
        return this.getMessage("05435", args);
    }

    @Override
    public String csTableDropped(Object[] args) {
        return this.getMessage("05436", args);
    }

    @Override
    public String csInvalidLogGroupName(Object[] args) {
        return this.getMessage("05437", args);
    }

    @Override
    public String csInvalidLogName(Object[] args) {
        return this.getMessage("05438", args);
    }

    @Override
    public String csInvalidCommitRowType(Object[] args) {
        return this.getMessage("05439", args);
    }

    @Override
    public String csLogGapFound(Object[] args) {
        return this.getMessage("05440", args);
    }

    @Override
    public String csLogSkipped() {
        return this.getMessage("05441", new Object[0]);
    }

    @Override
    public String csMissingRestartRow() {
        return this.getMessage("05442", new Object[0]);
    }

    /**
     * This method has no "cs" prefix, but its code 05443 lies inside the capture-server failure
     * run. The code, not the name, decides which message text is returned.
     */
    @Override
    public String errorCloneLogRow(Object[] args) {
        return this.getMessage("05443", args);
    }

    /**
     * This code comes straight after 05443 in the file but reads 05445. The mapping follows the
     * strings exactly as written, not their position.
     */
    @Override
    public String csStaleCaptureInfo() {
        return this.getMessage("05445", new Object[0]);
    }

    @Override
    public String csNotInCaptureList(Object[] args) {
        return this.getMessage("05446", args);
    }

    @Override
    public String csInvalidRequestId(Object[] args) {
        return this.getMessage("05447", args);
    }

    @Override
    public String csInvalidDate(Object[] args) {
        return this.getMessage("05448", args);
    }

    @Override
    public String csColumnAltered(Object[] args) {
        return this.getMessage("05449", args);
    }

    @Override
    public String csColumnAdded(Object[] args) {
        return this.getMessage("05450", args);
    }

    @Override
    public String csColumnModified(Object[] args) {
        return this.getMessage("05451", args);
    }

    @Override
    public String csNonRepColumnDropped(Object[] args) {
        return this.getMessage("05452", args);
    }

    @Override
    public String csSQLServerCsNotStarted() {
        return this.getMessage("05453", new Object[0]);
    }

    @Override
    public String csMetadataOutOfSync(Object[] args) {
        return this.getMessage("05454", args);
    }

    /**
     * Request-processing status codes in this class are 00803, 00806, 00808, 00809, 00810, 00813
     * and 00814. They are not consecutive, so a method's place in the list does not tell you its
     * code.
     */
    @Override
    public String prepEndRequest(Object[] args) {
        return this.getMessage("00803", args);
    }

    @Override
    public String prepActivateRequest(Object[] args) {
        return this.getMessage("00806", args);
    }

    @Override
    public String prepAlertEndRequest(Object[] args) {
        return this.getMessage("00808", args);
    }

    @Override
    public String prepUsingDefaultPath(Object[] args) {
        return this.getMessage("00809", args);
    }

    @Override
    public String prepSendDataViaPath(Object[] args) {
        return this.getMessage("00810", args);
    }

    @Override
    public String prepRecreatePM(Object[] args) {
        return this.getMessage("00813", args);
    }

    @Override
    public String prepDisableOutChan(Object[] args) {
        return this.getMessage("00814", args);
    }

    /**
     * Request-processing failures use 05800–05807, which is 5000 above 00800. This one passes no
     * arguments, and the rest pass the caller's array unchanged.
     */
    @Override
    public String prepPipeInvalid() {
        return this.getMessage("05800", new Object[0]);
    }

    @Override
    public String prepUnknownDataRow(Object[] args) {
        return this.getMessage("05801", args);
    }

    @Override
    public String prepUnknownControlRow(Object[] args) {
        return this.getMessage("05802", args);
    }

    @Override
    public String prepBrokenChannel(Object[] args) {
        return this.getMessage("05803", args);
    }

    @Override
    public String prepNoNextHostInPath(Object[] args) {
        return this.getMessage("05804", args);
    }

    @Override
    public String prepUnknownRequestId(Object[] args) {
        return this.getMessage("05805", args);
    }

    @Override
    public String prepTargetServerIdInvalid(Object[] args) {
        return this.getMessage("05806", args);
    }

    /**
     * This is the last code in the 05800 run. Each method maps to exactly one fixed string, so a
     * new message needs a new method here and in OmniSaasMessages with a code of its own.
     */
    @Override
    public String prepTargetServerIdInvalidEndTransaction(Object[] args) {
        return this.getMessage("05807", args);
    }
}
