package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/*
 * Each method looks up one message by its code and returns the formatted text.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware {
   @Override
   public String oraLeNoIndexState(Object[] args) {
      // The code must stay a String literal. As an int, "06611" would lose its leading zero and no
      // longer be the same key. The caller's array goes straight to getMessage with no null or
      // length check here.
      return this.getMessage("06611", args);
   }

   @Override
   public String ldDataFileCreateError(Object[] args) {
      return this.getMessage("06612", args);
   }

   @Override
   public String ldDataFileWriteError(Object[] args) {
      return this.getMessage("06613", args);
   }

   @Override
   public String oraLeIndexReBuildError(Object[] args) {
      return this.getMessage("06614", args);
   }

   @Override
   public String ldInitFailure(Object[] args) {
      return this.getMessage("06615", args);
   }

   @Override
   public String oraLeTnsNamesError(Object[] args) {
      return this.getMessage("06616", args);
   }

   /**
    * This method takes no arguments, so it uses the one-argument getMessage overload and passes no
    * substitution values. Adding placeholders to this text would also mean adding an Object[]
    * parameter here and in the interface.
    */
   @Override
   public String mySqlLeOutOutMissing() {
      return this.getMessage("06617");
   }

   @Override
   public String mySqlSFileDeleted(Object[] args) {
      return this.getMessage("06618", args);
   }

   @Override
   public String mySqlSFileAlreadyDeleted(Object[] args) {
      return this.getMessage("06619", args);
   }

   /**
    * Codes 06700 through 06729 form one unbroken run for the ds methods. A new ds message takes
    * 06730 unless that code is already used elsewhere.
    */
   @Override
   public String dsIoErrorExecutingDsCmd(Object[] args) {
      return this.getMessage("06700", args);
   }

   @Override
   public String dsCloseStdOutIoError(Object[] objects) {
      return this.getMessage("06701", objects);
   }

   @Override
   public String dsUnknownApplierTasks(Object[] args) {
      return this.getMessage("06702", args);
   }

   @Override
   public String dsErrorConnectStage(Object[] args) {
      return this.getMessage("06703", args);
   }

   @Override
   public String dsIoErrorSendingEor(Object[] args) {
      return this.getMessage("06704", args);
   }

   @Override
   public String dsIoErrorClosingIs(Object[] args) {
      return this.getMessage("06705", args);
   }

   @Override
   public String dsIoErrorClosingOs(Object[] args) {
      return this.getMessage("06706", args);
   }

   @Override
   public String dsErrorClosingSocket(Object[] args) {
      return this.getMessage("06707", args);
   }

   @Override
   public String dsIoErrorCreatingIs(Object[] args) {
      return this.getMessage("06708", args);
   }

   @Override
   public String dsIoErrorCreatingOs(Object[] args) {
      return this.getMessage("06709", args);
   }

   @Override
   public String dsBadCommitReply(Object[] args) {
      return this.getMessage("06710", args);
   }

   @Override
   public String dsCommitFailed(Object[] args) {
      return this.getMessage("06711", args);
   }

   @Override
   public String dsIoErrorSendingRow(Object[] args) {
      return this.getMessage("06712", args);
   }

   @Override
   public String dsLocalHostError(Object[] args) {
      return this.getMessage("06713", args);
   }

   @Override
   public String dsIoErrorNewSocket(Object[] args) {
      return this.getMessage("06714", args);
   }

   @Override
   public String dsBadConnectReply(Object[] args) {
      return this.getMessage("06715", args);
   }

   @Override
   public String dsIoErrorSendingMsg(Object[] args) {
      return this.getMessage("06716", args);
   }

   @Override
   public String dsIoErrorReadingIs(Object[] args) {
      return this.getMessage("06717", args);
   }

   @Override
   public String dsClassNotFound(Object[] args) {
      return this.getMessage("06718", args);
   }

   @Override
   public String dsNullInitialConn(Object[] args) {
      return this.getMessage("06719", args);
   }

   @Override
   public String dsUnexpectedMsgType(Object[] args) {
      return this.getMessage("06720", args);
   }

   @Override
   public String dsIoErrorFlushingOs(Object[] args) {
      return this.getMessage("06721", args);
   }

   @Override
   public String dsInterruptedStartingJob(Object[] args) {
      return this.getMessage("06722", args);
   }

   @Override
   public String dsIoErrorReadingStdOut(Object[] args) {
      return this.getMessage("06723", args);
   }

   @Override
   public String dsIoErrorReadingStdError(Object[] args) {
      return this.getMessage("06724", args);
   }

   @Override
   public String dsErrorExecutingCmd(Object[] args) {
      return this.getMessage("06725", args);
   }

   @Override
   public String dsErrorParseJobStatus(Object[] args) {
      return this.getMessage("06726", args);
   }

   @Override
   public String dsUnexpectedJobStatus(Object[] args) {
      return this.getMessage("06727", args);
   }

   @Override
   public String dsJobSubmitFailure(Object[] args) {
      return this.getMessage("06728", args);
   }

   @Override
   public String dsJobReadFileStdOut(Object[] args) {
      return this.getMessage("06729", args);
   }

   /**
    * The msld messages use 06800 through 06808. The count-mismatch message, like the other
    * no-argument methods, is looked up without substitution values.
    */
   @Override
   public String msldCountMisMatch() {
      return this.getMessage("06800");
   }

   @Override
   public String msldDataFileError(Object[] args) {
      return this.getMessage("06801", args);
   }

   @Override
   public String msldControlFileError(Object[] args) {
      return this.getMessage("06802", args);
   }

   @Override
   public String msldOpenFileError(Object[] args) {
      return this.getMessage("06803", args);
   }

   @Override
   public String msldCloseFileError(Object[] args) {
      return this.getMessage("06804", args);
   }

   @Override
   public String msldOpenDataError(Object[] args) {
      return this.getMessage("06805", args);
   }

   @Override
   public String msldCloseDataError(Object[] args) {
      return this.getMessage("06806", args);
   }

   @Override
   public String msldDisconnectError(Object[] args) {
      return this.getMessage("06807", args);
   }

   @Override
   public String msldClusteredIndexError(Object[] args) {
      return this.getMessage("06808", args);
   }

   /**
    * The st messages use 06850 through 06861. The last code in this run goes to
    * unsupportedSchemaType, which has no st prefix, so the prefix alone does not show every member
    * of a code range.
    */
   @Override
   public String stConfigReadFailed() {
      return this.getMessage("06850");
   }

   @Override
   public String stWriteMsgFailed(Object[] objects) {
      return this.getMessage("06851", objects);
   }

   @Override
   public String stSchemaNotFound() {
      return this.getMessage("06852");
   }

   @Override
   public String stInvalidColValue(Object[] args) {
      return this.getMessage("06853", args);
   }

   @Override
   public String stCallBackTimeout(Object[] args) {
      return this.getMessage("06854", args);
   }

   @Override
   public String stBatchError(Object[] objects) {
      return this.getMessage("06855", objects);
   }

   @Override
   public String stTokenExceeded(Object[] args) {
      return this.getMessage("06856", args);
   }

   @Override
   public String stAckWriteError() {
      return this.getMessage("06857");
   }

   @Override
   public String stCommitWriteError() {
      return this.getMessage("06858");
   }

   @Override
   public String stAckReadError() {
      return this.getMessage("06859");
   }

   @Override
   public String stEndOfRequestStop() {
      return this.getMessage("06860");
   }

   @Override
   public String unsupportedSchemaType(Object[] args) {
      return this.getMessage("06861", args);
   }

   /**
    * The fs error messages use 06900 through 06930 with no gaps. Other fs methods further down use
    * codes from the 514xx range instead.
    */
   @Override
   public String fsAllFilesNotOpen(Object[] args) {
      return this.getMessage("06900", args);
   }

   @Override
   public String fsTargetFileNotInMappings(Object[] args) {
      return this.getMessage("06901", args);
   }

   @Override
   public String fsErrorOpeningFile(Object[] args) {
      return this.getMessage("06902", args);
   }

   @Override
   public String fsErrorGettingFD(Object[] args) {
      return this.getMessage("06903", args);
   }

   @Override
   public String fsErrorFlushing(Object[] args) {
      return this.getMessage("06904", args);
   }

   @Override
   public String fsErrorSystemFlushing(Object[] args) {
      return this.getMessage("06905", args);
   }

   @Override
   public String fsErrorClosingFile(Object[] args) {
      return this.getMessage("06906", args);
   }

   @Override
   public String fsNotAllFilesClosed(Object[] args) {
      return this.getMessage("06907", args);
   }

   @Override
   public String fsNoTimer(Object[] args) {
      return this.getMessage("06908", args);
   }

   @Override
   public String fsNoFileObserver(Object[] args) {
      return this.getMessage("06909", args);
   }

   @Override
   public String fsFileAlreadyOpen(Object[] args) {
      return this.getMessage("06910", args);
   }

   @Override
   public String fsInterruptedForEndCmd(Object[] args) {
      return this.getMessage("06911", args);
   }

   @Override
   public String fsRollOverFileNotOpen(Object[] args) {
      return this.getMessage("06912", args);
   }

   @Override
   public String fsTargetDirNotExist() {
      return this.getMessage("06913");
   }

   @Override
   public String fsTargetDirNotDir(Object[] args) {
      return this.getMessage("06914", args);
   }

   @Override
   public String fsOsFileExists(Object[] args) {
      return this.getMessage("06915", args);
   }

   @Override
   public String fsWrongFileNamePattern(Object[] args) {
      return this.getMessage("06916", args);
   }

   @Override
   public String fsFileNameAlreadyExists(Object[] args) {
      return this.getMessage("06917", args);
   }

   @Override
   public String fsRenameFileOpen(Object[] args) {
      return this.getMessage("06918", args);
   }

   @Override
   public String fsRenameFileFailed(Object[] args) {
      return this.getMessage("06919", args);
   }

   @Override
   public String fsHeaderIoError(Object[] args) {
      return this.getMessage("06920", args);
   }

   @Override
   public String fsWrongsValueType(Object[] args) {
      return this.getMessage("06921", args);
   }

   @Override
   public String fsValuesIoError(Object[] args) {
      return this.getMessage("06922", args);
   }

   @Override
   public String fsErrorClosingEorFile() {
      return this.getMessage("06923");
   }

   @Override
   public String fsDsJobFailedToStart(Object[] args) {
      return this.getMessage("06924", args);
   }

   @Override
   public String fsDsJobStateUnknown(Object[] args) {
      return this.getMessage("06925", args);
   }

   @Override
   public String fsDsJobRunningPriorReq(Object[] args) {
      return this.getMessage("06926", args);
   }

   @Override
   public String fsDsJobRequiresReset(Object[] args) {
      return this.getMessage("06927", args);
   }

   @Override
   public String fsDsJobUnexpectedRC(Object[] args) {
      return this.getMessage("06928", args);
   }

   @Override
   public String fsDsJobNeverStarted(Object[] args) {
      return this.getMessage("06929", args);
   }

   @Override
   public String fsInterruptedForEndStartCmd(Object[] args) {
      return this.getMessage("06930", args);
   }

   /**
    * The frs messages use 06950 through 06986 with no gaps. This run includes both progress text,
    * such as running or submitting, and error text. A name's prefix therefore does not say whether
    * a message reports a failure.
    */
   @Override
   public String frsRunning(Object[] args) {
      return this.getMessage("06950", args);
   }

   @Override
   public String frsTerminatingJob(Object[] args) {
      return this.getMessage("06951", args);
   }

   @Override
   public String frsSubmittingJob() {
      return this.getMessage("06952");
   }

   @Override
   public String frsOutput() {
      return this.getMessage("06953");
   }

   @Override
   public String frsNoOutput(Object[] args) {
      return this.getMessage("06954", args);
   }

   @Override
   public String frsJobEnded(Object[] args) {
      return this.getMessage("06955", args);
   }

   @Override
   public String frsJobRC(Object[] args) {
      return this.getMessage("06956", args);
   }

   @Override
   public String frsJobSubmitError(Object[] args) {
      return this.getMessage("06957", args);
   }

   @Override
   public String frsJobForcesToAbort(Object[] args) {
      return this.getMessage("06958", args);
   }

   @Override
   public String frsJobInterrupted() {
      return this.getMessage("06959");
   }

   @Override
   public String frsFileEmpty(Object[] args) {
      return this.getMessage("06960", args);
   }

   @Override
   public String frsFilesProcessed(Object[] args) {
      return this.getMessage("06961", args);
   }

   @Override
   public String frsCreatingScript(Object[] args) {
      return this.getMessage("06962", args);
   }

   @Override
   public String frsTextTooLong(Object[] args) {
      return this.getMessage("06963", args);
   }

   @Override
   public String frsScriptFailedToOpen(Object[] args) {
      return this.getMessage("06964", args);
   }

   @Override
   public String frsScriptFailedToClose(Object[] args) {
      return this.getMessage("06965", args);
   }

   @Override
   public String frsScriptNotCreated(Object[] args) {
      return this.getMessage("06966", args);
   }

   @Override
   public String frsScriptHeaderFailed(Object[] args) {
      return this.getMessage("06967", args);
   }

   @Override
   public String frsScriptProducerFailed(Object[] args) {
      return this.getMessage("06968", args);
   }

   @Override
   public String frsScriptUpdateDefFailed(Object[] args) {
      return this.getMessage("06969", args);
   }

   @Override
   public String frsScriptInsertStatementFailed(Object[] args) {
      return this.getMessage("06970", args);
   }

   @Override
   public String frsScriptDeleteStatementFailed(Object[] args) {
      return this.getMessage("06971", args);
   }

   @Override
   public String frsScriptUpdateStatementFailed(Object[] args) {
      return this.getMessage("06972", args);
   }

   @Override
   public String frsScriptUpdateEndFailed(Object[] args) {
      return this.getMessage("06973", args);
   }

   @Override
   public String frsScriptSelectStatementFailed(Object[] args) {
      return this.getMessage("06974", args);
   }

   @Override
   public String frsScriptInputSchFailed(Object[] args) {
      return this.getMessage("06975", args);
   }

   @Override
   public String frsScriptRowsProcessed(Object[] args) {
      return this.getMessage("06976", args);
   }

   @Override
   public String frsCreatedDirectory(Object[] args) {
      return this.getMessage("06977", args);
   }

   @Override
   public String frsDirectoryNotCreated(Object[] args) {
      return this.getMessage("06978", args);
   }

   @Override
   public String frsScriptApplyFailed(Object[] args) {
      return this.getMessage("06979", args);
   }

   @Override
   public String frsContinueWithNextFile(Object[] args) {
      return this.getMessage("06980", args);
   }

   @Override
   public String frsErrorInJobLog(Object[] args) {
      return this.getMessage("06981", args);
   }

   @Override
   public String frsJobReExecution(Object[] args) {
      return this.getMessage("06982", args);
   }

   @Override
   public String frsCancelTimer(Object[] args) {
      return this.getMessage("06983", args);
   }

   @Override
   public String frsRecoverableErrorMessage(Object[] args) {
      return this.getMessage("06984", args);
   }

   @Override
   public String frsNoTptLog() {
      return this.getMessage("06985");
   }

   @Override
   public String frsNonRecoverableErrorMessage(Object[] args) {
      return this.getMessage("06986", args);
   }

   /**
    * This run starts at 08200 rather than following on from 06986. Codes 08200 through 08203 are
    * used here. Two of these methods share the st prefix with the 0685x group but sit in a
    * separate numeric range.
    */
   @Override
   public String stWriteRecToCloudDwFailed(Object[] objects) {
      return this.getMessage("08200", objects);
   }

   @Override
   public String stCompletionStatusTimeout(Object[] args) {
      return this.getMessage("08201", args);
   }

   @Override
   public String stCloudDwBatchError(Object[] objects) {
      return this.getMessage("08202", objects);
   }

   @Override
   public String stDmxApplierLogPath(Object[] objects) {
      return this.getMessage("08203", objects);
   }

   /**
    * Codes from 51400 up cover the applier, conflict resolution, ds and file trace messages in one
    * run. The number alone does not mark a subsystem here, so look for free codes across the whole
    * 514xx range.
    */
   @Override
   public String applierInterrupted(Object[] args) {
      return this.getMessage("51400", args);
   }

   @Override
   public String applierStartTimer(Object[] args) {
      return this.getMessage("51401", args);
   }

   @Override
   public String caughtApplyInterruption(Object[] args) {
      return this.getMessage("51402", args);
   }

   @Override
   public String clearingCacheCopyRows(Object[] args) {
      return this.getMessage("51403", args);
   }

   @Override
   public String caughtHandleError(Object[] args) {
      return this.getMessage("51404", args);
   }

   @Override
   public String changeCommitCounts(Object[] args) {
      return this.getMessage("51405", args);
   }

   @Override
   public String clearingTransCachedRows(Object[] args) {
      return this.getMessage("51406", args);
   }

   @Override
   public String committingCacheCopyRows() {
      return this.getMessage("51407");
   }

   @Override
   public String committingTransCachedRows() {
      return this.getMessage("51408");
   }

   @Override
   public String handleOtherError() {
      return this.getMessage("51409");
   }

   @Override
   public String handleBatchRollReApply() {
      return this.getMessage("51410");
   }

   @Override
   public String handleNoRetry() {
      return this.getMessage("51411");
   }

   @Override
   public String handleRecoveryLostConn() {
      return this.getMessage("51412");
   }

   @Override
   public String handleLostConn() {
      return this.getMessage("51413");
   }

   @Override
   public String handleTimeout() {
      return this.getMessage("51414");
   }

   @Override
   public String reApplyingUnCommittedRows(Object[] args) {
      return this.getMessage("51415", args);
   }

   @Override
   public String reApplyingComplete(Object[] args) {
      return this.getMessage("51416", args);
   }

   @Override
   public String readCommitFromPipe(Object[] args) {
      return this.getMessage("51417", args);
   }

   @Override
   public String readRollbackFromPipe(Object[] args) {
      return this.getMessage("51418", args);
   }

   @Override
   public String continueWithApply(Object[] args) {
      return this.getMessage("51419", args);
   }

   @Override
   public String displaySourceShadowRow(Object[] args) {
      return this.getMessage("51420", args);
   }

   /**
    * The resolution methods take codes 51421 through 51435, one per outcome. Each name fixes which
    * side wins and which operation is used, so two outcomes never share a code.
    */
   @Override
   public String resolutionConvertInsToUpload(Object[] args) {
      return this.getMessage("51421", args);
   }

   @Override
   public String resolutionUseInsert(Object[] args) {
      return this.getMessage("51422", args);
   }

   @Override
   public String resolutionUseDelete(Object[] args) {
      return this.getMessage("51423", args);
   }

   @Override
   public String resolutionSkipDelete(Object[] args) {
      return this.getMessage("51424", args);
   }

   @Override
   public String resolutionConvUpdToUpdAll(Object[] args) {
      return this.getMessage("51425", args);
   }

   @Override
   public String resolutionConvertUpdToIns(Object[] args) {
      return this.getMessage("51426", args);
   }

   @Override
   public String resolutionBothWinDeleteNewUseUpdate(Object[] args) {
      return this.getMessage("51427", args);
   }

   @Override
   public String resolutionBothWinUpdateAll(Object[] args) {
      return this.getMessage("51428", args);
   }

   @Override
   public String resolutionBothWinUseUpdate(Object[] args) {
      return this.getMessage("51429", args);
   }

   @Override
   public String resolutionBothWinUpdToInsert(Object[] args) {
      return this.getMessage("51430", args);
   }

   @Override
   public String resolutionNewWinUpdateAll(Object[] args) {
      return this.getMessage("51431", args);
   }

   @Override
   public String resolutionNewWinInsert(Object[] args) {
      return this.getMessage("51432", args);
   }

   @Override
   public String resolutionOldWinDelete(Object[] args) {
      return this.getMessage("51433", args);
   }

   @Override
   public String resolutionOldWinSkip(Object[] args) {
      return this.getMessage("51434", args);
   }

   @Override
   public String resolutionBothLoseSkip(Object[] args) {
      return this.getMessage("51435", args);
   }

   @Override
   public String initApplyMeter(Object[] args) {
      return this.getMessage("51436", args);
   }

   @Override
   public String commitNoChgTrans(Object[] args) {
      return this.getMessage("51437", args);
   }

   @Override
   public String pipePercentFull(Object[] args) {
      return this.getMessage("51438", args);
   }

   @Override
   public String batchRecommendation(Object[] args) {
      return this.getMessage("51439", args);
   }

   /**
    * No method in this class uses 51440 or 51441. The run resumes at 51442 after
    * batchRecommendation at 51439.
    */
   @Override
   public String addingTargetShadTableToCache() {
      return this.getMessage("51442");
   }

   @Override
   public String applierTableStartTimer(Object[] args) {
      return this.getMessage("51443", args);
   }

   @Override
   public String batchZeroLengthRcArray(Object[] args) {
      return this.getMessage("51444", args);
   }

   @Override
   public String rollbackTransCachedRows(Object[] args) {
      return this.getMessage("51445", args);
   }

   @Override
   public String reSyncSessReSyncIds(Object[] args) {
      return this.getMessage("51446", args);
   }

   @Override
   public String reSettingCacheCopyRows(Object[] args) {
      return this.getMessage("51447", args);
   }

   @Override
   public String enteringHandleApplyError(Object[] args) {
      return this.getMessage("51448", args);
   }

   @Override
   public String gotHwmRow(Object[] args) {
      return this.getMessage("51449", args);
   }

   @Override
   public String fbMessageSent(Object[] args) {
      return this.getMessage("51450", args);
   }

   /**
    * This fs method takes its code from the 514xx run, not from the 069xx fs range above. It
    * passes no substitution values.
    */
   @Override
   public String fsRolloverEvent() {
      return this.getMessage("51451");
   }

   /**
    * The ds trace messages use 51452 through 51461, separate from the ds error messages at 06700
    * through 06729.
    */
   @Override
   public String dsSendingMessage(Object[] args) {
      return this.getMessage("51452", args);
   }

   @Override
   public String dsReadReply(Object[] args) {
      return this.getMessage("51453", args);
   }

   @Override
   public String dsSendingRow(Object[] args) {
      return this.getMessage("51454", args);
   }

   @Override
   public String dsClosingSocket(Object[] args) {
      return this.getMessage("51455", args);
   }

   @Override
   public String dsAcquiringInputStream() {
      return this.getMessage("51456");
   }

   @Override
   public String dsAcquiringOutputStream(Object[] args) {
      return this.getMessage("51457", args);
   }

   @Override
   public String dsSendingMsg2(Object[] args) {
      return this.getMessage("51458", args);
   }

   @Override
   public String dsMsgSent() {
      return this.getMessage("51459");
   }

   @Override
   public String dsReadingMsg(Object[] args) {
      return this.getMessage("51460", args);
   }

   @Override
   public String dsReceivedMsg(Object[] args) {
      return this.getMessage("51461", args);
   }

   @Override
   public String fileClosingPhysFile(Object[] objects) {
      return this.getMessage("51462", objects);
   }

   @Override
   public String fileFlushingPhysFile(Object[] objects) {
      return this.getMessage("51463", objects);
   }

   @Override
   public String fileOpeningPhysFile(Object[] objects) {
      return this.getMessage("51464", objects);
   }

   @Override
   public String fileOpeningLogicalFile(Object[] objects) {
      return this.getMessage("51465", objects);
   }

   @Override
   public String fsTimeIntervalPops(Object[] args) {
      return this.getMessage("51466", args);
   }

   @Override
   public String fsTimeTodPops(Object[] args) {
      return this.getMessage("51467", args);
   }

   @Override
   public String fsFilenamePatternMatch(Object[] args) {
      return this.getMessage("51468", args);
   }

   @Override
   public String fsFilenamePatternNoMatch(Object[] args) {
      return this.getMessage("51469", args);
   }

   @Override
   public String fileHwmOpeningOutFile(Object[] objects) {
      return this.getMessage("51470", objects);
   }

   @Override
   public String fileHwmReadEndFlushAll(Object[] args) {
      return this.getMessage("51471", args);
   }

   @Override
   public String fileHwmReadEntry(Object[] args) {
      return this.getMessage("51472", args);
   }

   @Override
   public String fileHwmWriteEndFlushAll(Object[] args) {
      return this.getMessage("51473", args);
   }

   @Override
   public String fileHwmWriteEntry(Object[] args) {
      return this.getMessage("51474", args);
   }

   @Override
   public String fileHwmFlushEntries(Object[] objects) {
      return this.getMessage("51475", objects);
   }

   @Override
   public String fileHwmClosingFile(Object[] objects) {
      return this.getMessage("51476", objects);
   }

   @Override
   public String fileHwmRemApplied(Object[] objects) {
      return this.getMessage("51477", objects);
   }

   @Override
   public String fileHwmOpeningFile(Object[] args) {
      return this.getMessage("51478", args);
   }

   /**
    * No method in this class uses 51479. fileHwmOpeningFile at 51478 is followed directly by 51480
    * here.
    */
   @Override
   public String fileHwmReadBytes(Object[] objects) {
      return this.getMessage("51480", objects);
   }

   @Override
   public String fileHwmRemovedEntries(Object[] args) {
      return this.getMessage("51481", args);
   }
}
