package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

// Overridden message lookups, each tied to a message code, covering the apply, load,
// data-store, file-store, and resolution areas.
@MessageBundle
public interface OmniSaasMessages extends OmniMessages {
@Override
@MessageCode("06521")
String queryHasNoLobValue(Object[] args);

@Override
@MessageCode("06522")
String queryClobNotFound(Object[] args);

@Override
@MessageCode("06523")
String queryBlobNotFound(Object[] args);

@Override
@MessageCode("06524")
String storeUsingNullClob(Object[] args);

@Override
@MessageCode("06525")
String storeUsingNullBlob(Object[] args);

@Override
@MessageCode("06526")
String copyCacheOverflow(Object[] args);

@Override
@MessageCode("06527")
String changeCacheOverflow(Object[] args);

@Override
@MessageCode("06528")
String boundValuesErrorStatement(Object[] args);

/**
 * Lookups without a parameter, like this one, accept nothing from the caller. Adding an Object[]
 * parameter here breaks the override unless the method in OmniMessages is changed the same way.
 */
@Override
@MessageCode("06529")
String redoProtCollisionDetect();

@Override
@MessageCode("06530")
String copyTableNotCompleted(Object[] args);

@Override
@MessageCode("06531")
String eorBeforeCopyCompleted();

@Override
@MessageCode("06532")
String unresolvedCollision(Object[] args);

@Override
@MessageCode("06534")
String applySqlError(Object[] args);

@Override
@MessageCode("06535")
String unknownSqlContextName(Object[] args);

@Override
@MessageCode("06536")
String sqlContextNameExists(Object[] args);

@Override
@MessageCode("06537")
String cbExistingChgTrans(Object[] args);

@Override
@MessageCode("06538")
String cbErrorWrongChTrans(Object[] args);

@Override
@MessageCode("06539")
String cbExistingCopyTable(Object[] args);

@Override
@MessageCode("06540")
String cbErrorInactiveTable(Object[] args);

@Override
@MessageCode("06541")
String errorTruncatingTables(Object[] args);

@Override
@MessageCode("06542")
String tableNotInRequest(Object[] args);

@Override
@MessageCode("06543")
String noTransFinalStats(Object[] args);

@Override
@MessageCode("06544")
String wrongTransFinalStats(Object[] args);

@Override
@MessageCode("06545")
String tooManyErrorsInErrors();

@Override
@MessageCode("06546")
String truncationFailed(Object[] args);

@Override
@MessageCode("06547")
String usingDeleteStatement(Object[] args);

@Override
@MessageCode("06548")
String applierHwmCommitError(Object[] args);

@Override
@MessageCode("06549")
String otherSqlApplyError(Object[] args);

@Override
@MessageCode("06550")
String applierStopFatalError(Object[] args);

@Override
@MessageCode("06551")
String fileHwmIncompleteLostTransId(Object[] args);

@Override
@MessageCode("06552")
String fileHwmIncompleteLost(Object[] args);

@Override
@MessageCode("06553")
String fileHwmOpenOutError(Object[] args);

@Override
@MessageCode("06554")
String fileHwmErrorRecover(Object[] args);

@Override
@MessageCode("06555")
String fileHwmErrorRead(Object[] args);

@Override
@MessageCode("06556")
String fileHwmErrorClosingFile(Object[] args);

@Override
@MessageCode("06558")
String fileHwmTransNotInList(Object[] args);

@Override
@MessageCode("06559")
String fileHwmErrorTransInList(Object[] args);

@Override
@MessageCode("06560")
String fileHwmErrorReWriteTrans(Object[] args);

@Override
@MessageCode("06561")
String fileHwmErrorFlushTrans(Object[] args);

@Override
@MessageCode("06562")
String chgTransInError(Object[] args);

@Override
@MessageCode("06563")
String timedOutWillRetryStatement();

@Override
@MessageCode("06564")
String intErrorCnvDupKeyProthndl(Object[] args);

@Override
@MessageCode("06565")
String detectDuplicateKey(Object[] args);

@Override
@MessageCode("06566")
String hwmDupPartialTrans(Object[] args);

@Override
@MessageCode("06567")
String hwmInsSeqNoErrorTrans(Object[] args);

@Override
@MessageCode("06568")
String badTranRefSeqNo(Object[] args);

@Override
@MessageCode("06569")
String alreadyAppliedSeqNo(Object[] args);

@Override
@MessageCode("06570")
String badTranRefAddSeqNo(Object[] args);

@Override
@MessageCode("06571")
String amNonPositiveSeqNo(Object[] args);

@Override
@MessageCode("06572")
String commitSuccessPartialTrans(Object[] args);

@Override
@MessageCode("06573")
String errorCommitPartialTrans(Object[] args);

@Override
@MessageCode("06574")
String commitThresholdCount(Object[] args);

/**
 * Load lookups form their own block, from 06600 to 06619. This follows the per-area grouping of
 * codes the interface comment describes, so new load lookups belong in this range.
 */
@Override
@MessageCode("06600")
String cbLaLoadFailedFor(Object[] args);

@Override
@MessageCode("06601")
String ldZeroRows(Object[] args);

@Override
@MessageCode("06602")
String ldAllJobsAborted();

@Override
@MessageCode("06603")
String ldTableJobAborted(Object[] args);

@Override
@MessageCode("06604")
String leProcessStartError();

@Override
@MessageCode("06605")
String leJobSubmitError(Object[] args);

@Override
@MessageCode("06606")
String leJobForcedToAbort(Object[] args);

@Override
@MessageCode("06607")
String leNoOutput(Object[] args);

@Override
@MessageCode("06608")
String oraLeLogTruncated();

@Override
@MessageCode("06609")
String oraLeRejectedRecords();

@Override
@MessageCode("06610")
String oraLeIndexStateError(Object[] args);

@Override
@MessageCode("06611")
String oraLeNoIndexState(Object[] args);

@Override
@MessageCode("06612")
String ldDataFileCreateError(Object[] args);

@Override
@MessageCode("06613")
String ldDataFileWriteError(Object[] args);

@Override
@MessageCode("06614")
String oraLeIndexReBuildError(Object[] args);

@Override
@MessageCode("06615")
String ldInitFailure(Object[] args);

@Override
@MessageCode("06616")
String oraLeTnsNamesError(Object[] args);

@Override
@MessageCode("06617")
String mySqlLeOutOutMissing();

@Override
@MessageCode("06618")
String mySqlSFileDeleted(Object[] args);

@Override
@MessageCode("06619")
String mySqlSFileAlreadyDeleted(Object[] args);

/**
 * Data-store lookups, all with the ds prefix, use the block from 06700 to 06729.
 */
@Override
@MessageCode("06700")
String dsIoErrorExecutingDsCmd(Object[] args);

@Override
@MessageCode("06701")
String dsCloseStdOutIoError(Object[] args);

@Override
@MessageCode("06702")
String dsUnknownApplierTasks(Object[] args);

@Override
@MessageCode("06703")
String dsErrorConnectStage(Object[] args);

@Override
@MessageCode("06704")
String dsIoErrorSendingEor(Object[] args);

@Override
@MessageCode("06705")
String dsIoErrorClosingIs(Object[] args);

@Override
@MessageCode("06706")
String dsIoErrorClosingOs(Object[] args);

@Override
@MessageCode("06707")
String dsErrorClosingSocket(Object[] args);

@Override
@MessageCode("06708")
String dsIoErrorCreatingIs(Object[] args);

@Override
@MessageCode("06709")
String dsIoErrorCreatingOs(Object[] args);

@Override
@MessageCode("06710")
String dsBadCommitReply(Object[] args);

@Override
@MessageCode("06711")
String dsCommitFailed(Object[] args);

@Override
@MessageCode("06712")
String dsIoErrorSendingRow(Object[] args);

@Override
@MessageCode("06713")
String dsLocalHostError(Object[] args);

@Override
@MessageCode("06714")
String dsIoErrorNewSocket(Object[] args);

@Override
@MessageCode("06715")
String dsBadConnectReply(Object[] args);

@Override
@MessageCode("06716")
String dsIoErrorSendingMsg(Object[] args);

@Override
@MessageCode("06717")
String dsIoErrorReadingIs(Object[] args);

@Override
@MessageCode("06718")
String dsClassNotFound(Object[] args);

@Override
@MessageCode("06719")
String dsNullInitialConn(Object[] args);

@Override
@MessageCode("06720")
String dsUnexpectedMsgType(Object[] args);

@Override
@MessageCode("06721")
String dsIoErrorFlushingOs(Object[] args);

@Override
@MessageCode("06722")
String dsInterruptedStartingJob(Object[] args);

@Override
@MessageCode("06723")
String dsIoErrorReadingStdOut(Object[] args);

@Override
@MessageCode("06724")
String dsIoErrorReadingStdError(Object[] args);

@Override
@MessageCode("06725")
String dsErrorExecutingCmd(Object[] args);

@Override
@MessageCode("06726")
String dsErrorParseJobStatus(Object[] args);

@Override
@MessageCode("06727")
String dsUnexpectedJobStatus(Object[] args);

@Override
@MessageCode("06728")
String dsJobSubmitFailure(Object[] args);

@Override
@MessageCode("06729")
String dsJobReadFileStdOut(Object[] args);

/**
 * The msld lookups use the block from 06800 to 06808. The first one takes no parameter; the rest
 * take an Object[].
 */
@Override
@MessageCode("06800")
String msldCountMisMatch();

@Override
@MessageCode("06801")
String msldDataFileError(Object[] args);

@Override
@MessageCode("06802")
String msldControlFileError(Object[] args);

@Override
@MessageCode("06803")
String msldOpenFileError(Object[] args);

@Override
@MessageCode("06804")
String msldCloseFileError(Object[] args);

@Override
@MessageCode("06805")
String msldOpenDataError(Object[] args);

@Override
@MessageCode("06806")
String msldCloseDataError(Object[] args);

@Override
@MessageCode("06807")
String msldDisconnectError(Object[] args);

@Override
@MessageCode("06808")
String msldClusteredIndexError(Object[] args);

/**
 * The st lookups use the block from 06850 to 06861. unsupportedSchemaType sits at the end of this
 * block even though it has no st prefix.
 */
@Override
@MessageCode("06850")
String stConfigReadFailed();

@Override
@MessageCode("06851")
String stWriteMsgFailed(Object[] args);

@Override
@MessageCode("06852")
String stSchemaNotFound();

@Override
@MessageCode("06853")
String stInvalidColValue(Object[] args);

@Override
@MessageCode("06854")
String stCallBackTimeout(Object[] args);

@Override
@MessageCode("06855")
String stBatchError(Object[] args);

@Override
@MessageCode("06856")
String stTokenExceeded(Object[] args);

@Override
@MessageCode("06857")
String stAckWriteError();

@Override
@MessageCode("06858")
String stCommitWriteError();

@Override
@MessageCode("06859")
String stAckReadError();

@Override
@MessageCode("06860")
String stEndOfRequestStop();

@Override
@MessageCode("06861")
String unsupportedSchemaType(Object[] args);

/**
 * File-store lookups, all with the fs prefix, use the block from 06900 to 06930. fsTargetDirNotDir
 * takes an Object[], but fsTargetDirNotExist and fsErrorClosingEorFile take nothing, so their
 * signatures differ even though their names are close.
 */
@Override
@MessageCode("06900")
String fsAllFilesNotOpen(Object[] args);

@Override
@MessageCode("06901")
String fsTargetFileNotInMappings(Object[] args);

@Override
@MessageCode("06902")
String fsErrorOpeningFile(Object[] args);

@Override
@MessageCode("06903")
String fsErrorGettingFD(Object[] args);

@Override
@MessageCode("06904")
String fsErrorFlushing(Object[] args);

@Override
@MessageCode("06905")
String fsErrorSystemFlushing(Object[] args);

@Override
@MessageCode("06906")
String fsErrorClosingFile(Object[] args);

@Override
@MessageCode("06907")
String fsNotAllFilesClosed(Object[] args);

@Override
@MessageCode("06908")
String fsNoTimer(Object[] args);

@Override
@MessageCode("06909")
String fsNoFileObserver(Object[] args);

@Override
@MessageCode("06910")
String fsFileAlreadyOpen(Object[] args);

@Override
@MessageCode("06911")
String fsInterruptedForEndCmd(Object[] args);

@Override
@MessageCode("06912")
String fsRollOverFileNotOpen(Object[] args);

@Override
@MessageCode("06913")
String fsTargetDirNotExist();

@Override
@MessageCode("06914")
String fsTargetDirNotDir(Object[] args);

@Override
@MessageCode("06915")
String fsOsFileExists(Object[] args);

@Override
@MessageCode("06916")
String fsWrongFileNamePattern(Object[] args);

@Override
@MessageCode("06917")
String fsFileNameAlreadyExists(Object[] args);

@Override
@MessageCode("06918")
String fsRenameFileOpen(Object[] args);

@Override
@MessageCode("06919")
String fsRenameFileFailed(Object[] args);

@Override
@MessageCode("06920")
String fsHeaderIoError(Object[] args);

@Override
@MessageCode("06921")
String fsWrongsValueType(Object[] args);

@Override
@MessageCode("06922")
String fsValuesIoError(Object[] args);

@Override
@MessageCode("06923")
String fsErrorClosingEorFile();

@Override
@MessageCode("06924")
String fsDsJobFailedToStart(Object[] args);

@Override
@MessageCode("06925")
String fsDsJobStateUnknown(Object[] args);

@Override
@MessageCode("06926")
String fsDsJobRunningPriorReq(Object[] args);

@Override
@MessageCode("06927")
String fsDsJobRequiresReset(Object[] args);

@Override
@MessageCode("06928")
String fsDsJobUnexpectedRC(Object[] args);

@Override
@MessageCode("06929")
String fsDsJobNeverStarted(Object[] args);

@Override
@MessageCode("06930")
String fsInterruptedForEndStartCmd(Object[] args);

/**
 * The frs lookups use the block from 06950 to 06986. Four of them take no parameter:
 * frsSubmittingJob, frsOutput, frsJobInterrupted and frsNoTptLog. The others take an Object[].
 */
@Override
@MessageCode("06950")
String frsRunning(Object[] args);

@Override
@MessageCode("06951")
String frsTerminatingJob(Object[] args);

@Override
@MessageCode("06952")
String frsSubmittingJob();

@Override
@MessageCode("06953")
String frsOutput();

@Override
@MessageCode("06954")
String frsNoOutput(Object[] args);

@Override
@MessageCode("06955")
String frsJobEnded(Object[] args);

@Override
@MessageCode("06956")
String frsJobRC(Object[] args);

@Override
@MessageCode("06957")
String frsJobSubmitError(Object[] args);

@Override
@MessageCode("06958")
String frsJobForcesToAbort(Object[] args);

@Override
@MessageCode("06959")
String frsJobInterrupted();

@Override
@MessageCode("06960")
String frsFileEmpty(Object[] args);

@Override
@MessageCode("06961")
String frsFilesProcessed(Object[] args);

@Override
@MessageCode("06962")
String frsCreatingScript(Object[] args);

@Override
@MessageCode("06963")
String frsTextTooLong(Object[] args);

@Override
@MessageCode("06964")
String frsScriptFailedToOpen(Object[] args);

@Override
@MessageCode("06965")
String frsScriptFailedToClose(Object[] args);

@Override
@MessageCode("06966")
String frsScriptNotCreated(Object[] args);

@Override
@MessageCode("06967")
String frsScriptHeaderFailed(Object[] args);

@Override
@MessageCode("06968")
String frsScriptProducerFailed(Object[] args);

@Override
@MessageCode("06969")
String frsScriptUpdateDefFailed(Object[] args);

@Override
@MessageCode("06970")
String frsScriptInsertStatementFailed(Object[] args);

@Override
@MessageCode("06971")
String frsScriptDeleteStatementFailed(Object[] args);

@Override
@MessageCode("06972")
String frsScriptUpdateStatementFailed(Object[] args);

@Override
@MessageCode("06973")
String frsScriptUpdateEndFailed(Object[] args);

@Override
@MessageCode("06974")
String frsScriptSelectStatementFailed(Object[] args);

@Override
@MessageCode("06975")
String frsScriptInputSchFailed(Object[] args);

@Override
@MessageCode("06976")
String frsScriptRowsProcessed(Object[] args);

@Override
@MessageCode("06977")
String frsCreatedDirectory(Object[] args);

@Override
@MessageCode("06978")
String frsDirectoryNotCreated(Object[] args);

@Override
@MessageCode("06979")
String frsScriptApplyFailed(Object[] args);

@Override
@MessageCode("06980")
String frsContinueWithNextFile(Object[] args);

@Override
@MessageCode("06981")
String frsErrorInJobLog(Object[] args);

@Override
@MessageCode("06982")
String frsJobReExecution(Object[] args);

@Override
@MessageCode("06983")
String frsCancelTimer(Object[] args);

@Override
@MessageCode("06984")
String frsRecoverableErrorMessage(Object[] args);

@Override
@MessageCode("06985")
String frsNoTptLog();

@Override
@MessageCode("06986")
String frsNonRecoverableErrorMessage(Object[] args);

/**
 * A second set of st lookups uses the block from 08200 to 08203, well apart from the 0685x st
 * block. Both sets share the prefix, so the code, not the prefix, tells them apart.
 */
@Override
@MessageCode("08200")
String stWriteRecToCloudDwFailed(Object[] args);

@Override
@MessageCode("08201")
String stCompletionStatusTimeout(Object[] args);

@Override
@MessageCode("08202")
String stCloudDwBatchError(Object[] args);

@Override
@MessageCode("08203")
String stDmxApplierLogPath(Object[] args);

/**
 * Apply-handling lookups start the 514xx block here at 51400. The handle methods from 51409 to
 * 51414 take no parameter; most of their neighbours take an Object[].
 */
@Override
@MessageCode("51400")
String applierInterrupted(Object[] args);

@Override
@MessageCode("51401")
String applierStartTimer(Object[] args);

@Override
@MessageCode("51402")
String caughtApplyInterruption(Object[] args);

@Override
@MessageCode("51403")
String clearingCacheCopyRows(Object[] args);

@Override
@MessageCode("51404")
String caughtHandleError(Object[] args);

@Override
@MessageCode("51405")
String changeCommitCounts(Object[] args);

@Override
@MessageCode("51406")
String clearingTransCachedRows(Object[] args);

@Override
@MessageCode("51407")
String committingCacheCopyRows();

@Override
@MessageCode("51408")
String committingTransCachedRows();

@Override
@MessageCode("51409")
String handleOtherError();

@Override
@MessageCode("51410")
String handleBatchRollReApply();

@Override
@MessageCode("51411")
String handleNoRetry();

@Override
@MessageCode("51412")
String handleRecoveryLostConn();

@Override
@MessageCode("51413")
String handleLostConn();

@Override
@MessageCode("51414")
String handleTimeout();

@Override
@MessageCode("51415")
String reApplyingUnCommittedRows(Object[] args);

@Override
@MessageCode("51416")
String reApplyingComplete(Object[] args);

@Override
@MessageCode("51417")
String readCommitFromPipe(Object[] args);

@Override
@MessageCode("51418")
String readRollbackFromPipe(Object[] args);

@Override
@MessageCode("51419")
String continueWithApply(Object[] args);

@Override
@MessageCode("51420")
String displaySourceShadowRow(Object[] args);

/**
 * Resolution lookups run without a gap from 51421 to 51435, and each one takes an Object[].
 * displaySourceShadowRow, just above, holds 51420 in the same block.
 */
@Override
@MessageCode("51421")
String resolutionConvertInsToUpload(Object[] args);

@Override
@MessageCode("51422")
String resolutionUseInsert(Object[] args);

@Override
@MessageCode("51423")
String resolutionUseDelete(Object[] args);

@Override
@MessageCode("51424")
String resolutionSkipDelete(Object[] args);

@Override
@MessageCode("51425")
String resolutionConvUpdToUpdAll(Object[] args);

@Override
@MessageCode("51426")
String resolutionConvertUpdToIns(Object[] args);

@Override
@MessageCode("51427")
String resolutionBothWinDeleteNewUseUpdate(Object[] args);

@Override
@MessageCode("51428")
String resolutionBothWinUpdateAll(Object[] args);

@Override
@MessageCode("51429")
String resolutionBothWinUseUpdate(Object[] args);

@Override
@MessageCode("51430")
String resolutionBothWinUpdToInsert(Object[] args);

@Override
@MessageCode("51431")
String resolutionNewWinUpdateAll(Object[] args);

@Override
@MessageCode("51432")
String resolutionNewWinInsert(Object[] args);

@Override
@MessageCode("51433")
String resolutionOldWinDelete(Object[] args);

@Override
@MessageCode("51434")
String resolutionOldWinSkip(Object[] args);

@Override
@MessageCode("51435")
String resolutionBothLoseSkip(Object[] args);

}
