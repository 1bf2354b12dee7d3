package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * Message lookups that override the base OmniMessages bundle, each tied to
 * a message code.
 */

@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

	/**
	 * Attempted to query <code>cobolLongCharacter</code> field from SQL record.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06521")
	String queryHasNoLobValue(Object[] args);
	
	/**
	 * LOB <code>cobolLongCharacter</code> database value not found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06522")
	String queryClobNotFound(Object[] args);
	
	/**
	 * LOB <code>cobolLongBinary</code> database value not found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06523")
	String queryBlobNotFound(Object[] args);
	
	/**
	 * Attempted to apply <code>cobolLongCharacter</code> field to SQL record
	 * but contained NULL value.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06524")
	String storeUsingNullClob(Object[] args);
	
	/**
	 * Attempted to apply <code>cobolLongBinary</code> field to SQL record
	 * but contained NULL value.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06525")
	String storeUsingNullBlob(Object[] args);
	
	/**
	 * Copy cache overflowed during apply processing.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06526")
	String copyCacheOverflow(Object[] args);
	
	/**
	 * Change cache overflowed while caching for copy operations.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06527")
	String changeCacheOverflow(Object[] args);
	
	/**
	 * Message about an SQL statement that returned an error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06528")
	String boundValuesErrorStatement(Object[] args);
	
	/**
	 * A redo protection collision has been detected.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06529")
	String redoProtCollisionDetect();
	
	/**
	 * Copy collision reaction issued but copy <code>A</code> is not complete.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06530")
	String copyTableNotCompleted(Object[] args);
	
	/**
	 * End of range status received before copy completed.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06531")
	String eorBeforeCopyCompleted();
	
	/**
	 * Row collision could not be resolved for table <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06532")
	String unresolvedCollision(Object[] args);
	
	/**
	 * Problem applying SQL statement for table <code>A</code>, error text is 
	 * <code>B</code>, SQL state is <code>C</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06534")
	String applySqlError(Object[] args);
	
	/**
	 * Name <code>A</code> used in SQL context is not a valid table name.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06535")
	String unknownSqlContextName(Object[] args);
	
	/**
	 * Table name <code>A</code> specified in SQL context exists as both
	 * upload and copy table, this is not allowed.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06536")
	String sqlContextNameExists(Object[] args);
	
	/**
	 * There is already an existing <code>A</code> transaction.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06537")
	String cbExistingChgTrans(Object[] args);
	
	/**
	 * Name <code>A</code> cannot be used in a <code>B</code> transaction.  
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06538")
	String cbErrorWrongChTrans(Object[] args);
	
	/**
	 * A copy table already exists.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06539")
	String cbExistingCopyTable(Object[] args);
	
	/**
	 * Table <code>A</code> is not currently active.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06540")
	String cbErrorInactiveTable(Object[] args);
	
	/**
	 * Error truncating data for <code>A</code> table(s).
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06541")
	String errorTruncatingTables(Object[] args);
	
	/**
	 * Table <code>A</code> received in table stats reply but not in request.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06542")
	String tableNotInRequest(Object[] args);

	/**
	 * <code>A</code> transation for table <code>B</code> has no final 
	 * statistics.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06543")
	String noTransFinalStats(Object[] args);
	
	/**
	 * Table <code>COPY A</code> was not part of a copy transaction.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06544")
	String wrongTransFinalStats(Object[] args);
	
	/**
	 * Cannot get any more errors in error table.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06545")
	String tooManyErrorsInErrors();
	
	/**
	 * This transaction cannot be successfully rolled back as the truncation 
	 * of the file schema <code>A</code> failed.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06546")
	String truncationFailed(Object[] args);
	
	/**
	 * Using <code>A</code> instead of INSERT statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06547")
	String usingDeleteStatement(Object[] args);
	
	/**
	 * HWM commit error for applier <code>A</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06548")
	String applierHwmCommitError(Object[] args);
	
	/**
	 * Non-collision error on SQL statement for table <code>A</code>, error 
	 * code is <code>B</code>, SQL state is <code>C</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06549")
	String otherSqlApplyError(Object[] args);
	
	/**
	 * Applier <code>A</code> stopping due to a fatal error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06550")
	String applierStopFatalError(Object[] args);
	
	
	/**
	 * Incomplete transaction <code>A</code> lost from file <code>B</code> for 
	 * <code>C</code> due to file corruption
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06551")
	String fileHwmIncompleteLostTransId(Object[] args);
	
	/**
	 * Incomplete transaction lost from file <code>B</code> for <code>C</code> 
	 * due to file corruption
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06552")
	String fileHwmIncompleteLost(Object[] args);
	
	/**
	 * Unable to open OutputStream to file <code>A</code>, error is <code>B</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06553")
	String fileHwmOpenOutError(Object[] args);
	
	/**
	 * HWM recovery failed for file <code>A</code>, the file may need to be 
	 * manually recovered
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06554")
	String fileHwmErrorRecover(Object[] args);
	
	/**
	 * HWM file <code>A</code> could not be read, result code was <code>B</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06555")
	String fileHwmErrorRead(Object[] args);
	
	/**
	 * Error closing file <code>A</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06556")
	String fileHwmErrorClosingFile(Object[] args);
	
	/**
	 * Transaction to end, name <code>A</code> is not in end list
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06558")
	String fileHwmTransNotInList(Object[] args);
	
	/**
	 * Transaction to end, name <code>A</code> is already in end list
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06559")
	String fileHwmErrorTransInList(Object[] args);
	
	/**
	 * Error writing out modified transaction list to file <code>A</code>, File 
	 * system error is <code>B</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06560")
	String fileHwmErrorReWriteTrans(Object[] args);
	
	/**
	 * Unable to flush File <code>B</code>, system error is <code>C</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06561")
	String fileHwmErrorFlushTrans(Object[] args);
	
	/**
	 * The complete changed transaction for name <code>A</code>, sequence number
	 * <code>B</code> could not be construction
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06562")
	String chgTransInError(Object[] args);
	
	/**
	 * A Timeout occurred - statement will be retried
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06563")
	String timedOutWillRetryStatement();	
	
	/**
	 * Internal error, LVMessageError set for duplicate key protection handle
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06564")
	String intErrorCnvDupKeyProthndl(Object[] args);

	/**
	 * Failed to apply to table <code>A</code>, detected Duplicate key, will 
	 * reset as this apply may be resync from reject
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06565")
	String detectDuplicateKey(Object[] args);
	
	/**
	 * HwmDuplicateKeyReject Error, the transaction with name <code>A</code>, sequence 
	 * number <code>B</code> could not be applied completely.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06566")
	String hwmDupPartialTrans(Object[] args);
	
	/**
	 * HwmDuplicateKeyReject Error, insert of transaction with 
	 * name <code>A</code>, local table name <code>B</code> for primary Key 
	 * {<code>C</code>} failed with an unexpected sequence number.  Inserting <code>D</code> but expected
     *  <code>E</code> 
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06567")
	String hwmInsSeqNoErrorTrans(Object[] args);
	
	/**
	 * Error setting up transaction buffer table reference for name <code>A</code>, error 
	 * code is <code>B</code>.  To allow the applier to continue without restart,
	 * the application database may need to be reset to the latest file commit 
	 * position for this applier.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06568")
	String badTranRefSeqNo(Object[] args);
	
	/**
	 * A sequence number has already been applied.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06569")
	String alreadyAppliedSeqNo(Object[] args);	
	
	/**
	 * Error adding entries to the duplicate key or Commit hash map <code>a</code>, error code <code>b</code>.  To
	 * allow the applier to continue without restart, the application database may need to be
	 * reset to the latest file commit position for this applier.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06570")
	String badTranRefAddSeqNo(Object[] args);
	
	/**
	 * A non-positive sequence number was found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06571")
	String amNonPositiveSeqNo(Object[] args);
	
	/**
	 * A partial transaction was committed successfully.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06572")
	String commitSuccessPartialTrans(Object[] args);
	
	/**
	 * Error committing states hash changes hash file is <code>a</code> for account <code>b</code>, error code is <code>c</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06573")
	String errorCommitPartialTrans(Object[] args);	
	
	/**
	 * Commit count for this transaction is currently <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06574")
	String commitThresholdCount(Object[] args);	
	
	/**
	 * Control board load failure for <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06600")
	String cbLaLoadFailedFor(Object[] args);
	
	/**
	 * Table <code>a</code> in job run had zero rows loaded.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06601")
	String ldZeroRows(Object[] args);
	
	/**
	 * All load jobs aborted.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06602")
	String ldAllJobsAborted();
	
	/**
	 * Load job for table <code>a</code>  aborted.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06603")
	String ldTableJobAborted(Object[] args);
	
	/**
	 * Unable to start load job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06604")
	String leProcessStartError();
	
	/**
	 * Error <code>B</code> submitting load job <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06605")
	String leJobSubmitError(Object[] args);
	
	/**
	 * Forcing process to abort for <code>A</code>, error is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06606")
	String leJobForcedToAbort(Object[] args);
	
	/**
	 * <code>A</code> log has no load information.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06607")
	String leNoOutput(Object[] args);
	
	/**
	 * Oracle load log has been truncated.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06608")
	String oraLeLogTruncated();
	
	/**
	 * Rejected or Discarded records may exist, look in bad and discard file.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06609")
	String oraLeRejectedRecords();
	
	/**
	 * System error <code>B</code> issuing index state command <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06610")
	String oraLeIndexStateError(Object[] args);
	
	/**
	 * No output from <code>A</code> index state command.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06611")
	String oraLeNoIndexState(Object[] args);
	
	/**
	 * Data file <code>A</code> file open error, message is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06612")
	String ldDataFileCreateError(Object[] args);
	
	/**
	 * Data file <code>A</code> write error, message is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06613")
	String ldDataFileWriteError(Object[] args);
	
	/**
	 * Rebuilding index <code>A</code> error, <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06614")
	String oraLeIndexReBuildError(Object[] args);
	
	/**
	 * Error occurred initialising job <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06615")
	String ldInitFailure(Object[] args);
	
	/**
	 * Connection tnsnames error for Oracle, message is <code>A</code>, 
	 * connection is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06616")
	String oraLeTnsNamesError(Object[] args);
	
	/**
	 * MySql Load has not output file to report on.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06617")
	String mySqlLeOutOutMissing();
	
	/**
	 * MySql Load, deleting temp file <code>A</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06618")
	String mySqlSFileDeleted(Object[] args);
	
	/**
	 * MySql Load, temp file <code>A</code> already deleted
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06619")
	String mySqlSFileAlreadyDeleted(Object[] args);
	
	/**
	 * Unable to execute DataStage command to tell it shutdown, error - <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06700")
	String dsIoErrorExecutingDsCmd(Object[] args);
	
	/**
	 * IO error closing DataStage Output Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06701")
	String dsCloseStdOutIoError(Object[] args);
	
	/**
	 * I couldnt figure out what applier tasks to execute in DataStage.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06702")
	String dsUnknownApplierTasks(Object[] args);
	
	/**
	 * Existing Connection, but it was not possible to connect to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06703")
	String dsErrorConnectStage(Object[] args);
	
	/**
	 * Error sending EOR to socket Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06704")
	String dsIoErrorSendingEor(Object[] args);
	
	/**
	 * Error closing input stream from DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06705")
	String dsIoErrorClosingIs(Object[] args);
	
	/**
	 * Error closing Output Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06706")
	String dsIoErrorClosingOs(Object[] args);
	
	/**
	 * Error closing socket to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06707")
	String dsErrorClosingSocket(Object[] args);
	
	/**
	 * Error creating input stream from DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06708")
	String dsIoErrorCreatingIs(Object[] args);
	
	/**
	 * Error creating output stream to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06709")
	String dsIoErrorCreatingOs(Object[] args);
	
	/**
	 * DataStage Commit Reply was bad, expected <code>a</code> obtained <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06710")
	String dsBadCommitReply(Object[] args);
	
	/**
	 * DataStage Commit failed, error text is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06711")
	String dsCommitFailed(Object[] args);
	
	/**
	 * Error sending row to socket Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06712")
	String dsIoErrorSendingRow(Object[] args);
	
	/**
	 * Error localhost utils failure, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06713")
	String dsLocalHostError(Object[] args);
	
	/**
	 * Error creating socket to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06714")
	String dsIoErrorNewSocket(Object[] args);
	
	/**
	 * DataStage Connect Reply was bad, expected <code>a</code> obtained <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06715")
	String dsBadConnectReply(Object[] args);
	
	/**
	 * IOException writing DataStage application message, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06716")
	String dsIoErrorSendingMsg(Object[] args);
	
	/**
	 * IOException reading input stream from DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06717")
	String dsIoErrorReadingIs(Object[] args);
	
	/**
	 * Cannot find class <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06718")
	String dsClassNotFound(Object[] args);
	
	/**
	 * Initial DataStage Connection was null, cannot connect to DataStage Stage to run table <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06719")
	String dsNullInitialConn(Object[] args);	
	
	/**
	 * Unexpected message from DataStage Stage, expected tag
	 * <code>DSCP_TAG_CONN_EST</code>, obtained tag <code>a</code>, message length was <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06720")
	String dsUnexpectedMsgType(Object[] args);
	
	/**
	 * Error flushing output stream to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06721")
	String dsIoErrorFlushingOs(Object[] args);	
	
	/**
	 * Applier Task <code>a</code> was interrupted while attempting to start DataStage.  Check if previous task completed successfully.
	 * A signal was delivered during an API call.  If action was to stop task, then the error may be ignored.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06722")
	String dsInterruptedStartingJob(Object[] args);	
	
	/**
	 * IO Error trying to read stdout during DataStage command <code>a</code>.  The OS error was <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06723")
	String dsIoErrorReadingStdOut(Object[] args);
	
	/**
	 * IO Error trying to read stderr during DataStage command <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06724")
	String dsIoErrorReadingStdError(Object[] args);
	
	/**
	 * Unable to execute command to start DataStage <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06725")
	String dsErrorExecutingCmd(Object[] args);
	
	/**
	 * I couldnt parse the DataStage Job status from the output: '<code>a</code>'.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06726")
	String dsErrorParseJobStatus(Object[] args);	
	
	/**
	 * For main process <code>a</code> Job #<code>b</code> status is <code>c</code>, i will try to kill job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06727")
	String dsUnexpectedJobStatus(Object[] args);
	
	/**
	 * Unable to start DataStage job <code>a</code>, ensure name is correct.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06728")
	String dsJobSubmitFailure(Object[] args);	
	
	/**
	 * Error <code>b</code> reading standard output for DataStage job <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06729")
	String dsJobReadFileStdOut(Object[] args);	
	
	/**
	 * The number of records loaded differs from the count defined in the data file.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06800")
	String msldCountMisMatch();
	
	/**
	 * The load data requires the following data file to be created <code>a</code>, there was an
	 * issue with it, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06801")
	String msldDataFileError(Object[] args);	
	
	/**
	 * The load data requires the following control file to be created <code>a</code>, there was an
	 * issue with it, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06802")
	String msldControlFileError(Object[] args);	
	
	/**
	 * Failure to open <code>a</code> file for <code>b</code> table.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06803")
	String msldOpenFileError(Object[] args);
	
	/**
	 * CLOSE <code>a</code> file Failed for <code>b</code> table.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06804")
	String msldCloseFileError(Object[] args);	
	
	/**
	 * OPEN data connection for <code>a</code> table Failed, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06805")
	String msldOpenDataError(Object[] args);	
	
	/**
	 * WRITE end of message for <code>a</code> table Failed or csv file close failed, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06806")
	String msldCloseDataError(Object[] args);
	
	/**
	 * Error on disconnect for <code>a</code> table, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06807")
	String msldDisconnectError(Object[] args);
	
	/**
	 * Error on creating clustered index error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06808")
	String msldClusteredIndexError(Object[] args);
	
	/**
	 * Failed to read the configuration file
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06850")
	String stConfigReadFailed();
	
	/**
	 * Error writing message to network. <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06851")
	String stWriteMsgFailed(Object[] args);	
	
	/**
	 * No suitable schemas have been found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06852")
	String stSchemaNotFound();
	
	/**
	 * Wrong column value - Column <code>a</code> defined by the target schema is of '<code>b</code>'
	 * type and the data is '<code>c</code>'.  Asked to insert a value which does
	 * not match the column's data type.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06853")
	String stInvalidColValue(Object[] args);	
	
	/**
	 * Call-back for service <code>a</code> has timed out.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06854")
	String stCallBackTimeout(Object[] args);
	
	/**
	 * Database reports batch error for command <code>a</code>. Closing, possible partial apply.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06855")
	String stBatchError(Object[] args);
	
	/**
	 * Token exceeded for <code>a</code> table.  Consumed <code>b</code> of available <code>c</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06856")
	String stTokenExceeded(Object[] args);
	
	/**
	 * Error writing service ACK.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06857")
	String stAckWriteError();
	
	/**
	 * Error writing service commit.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06858")
	String stCommitWriteError();
	
	/**
	 * Error reading service ACK.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06859")
	String stAckReadError();
	
	/**
	 * End of request encountered, stopping.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06860")
	String stEndOfRequestStop();
	
	/**
	 * A schema uses column types not supported by this server.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06861")
	String unsupportedSchemaType(Object[] args);

	/**
	 * All files for <code>a</code> not open, Files in mapping <code>b</code>, all files <code>c</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06900")
	String fsAllFilesNotOpen(Object[] args);
	
	/**
	 * The transaction detail shows <code>a</code> as a target file, it has not been defined
	 * as such against this FLAT transformation type so cant be used as target, revise control board.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06901")
	String fsTargetFileNotInMappings(Object[] args);	
	
	/**
	 * New OS File <code>a</code> IO Exception, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06902")
	String fsErrorOpeningFile(Object[] args);
	
	/**
	 * OS File <code>a</code> get FD, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06903")
	String fsErrorGettingFD(Object[] args);
	
	/**
	 * OS File <code>a</code> flush, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06904")
	String fsErrorFlushing(Object[] args);
	
	/**
	 * OS File <code>a</code> sync, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06905")
	String fsErrorSystemFlushing(Object[] args);
	
	/**
	 * OS File <code>a</code> close, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06906")
	String fsErrorClosingFile(Object[] args);
	
	/**
	 * <code>a</code>.  Not all files closed in END processing
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06907")
	String fsNotAllFilesClosed(Object[] args);
	
	/**
	 * <code>a</code>. No Timer for Rollover
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06908")
	String fsNoTimer(Object[] args);
	
	/**
	 * <code>a</code>. No FileObserver set
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06909")
	String fsNoFileObserver(Object[] args);
	
	/**
	 * <code>a</code> output file designated by <code>b</code> already opened.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06910")
	String fsFileAlreadyOpen(Object[] args);
	
	/**
	 * <code>a</code>. Interrupted for STOP/END command
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06911")
	String fsInterruptedForEndCmd(Object[] args);
	
	/**
	 * Batch <code>a</code> for table <code>b</code>.
	 * No open file for <code>c</code> entry to roll over.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06912")
	String fsRollOverFileNotOpen(Object[] args);
	
	/**
	 * Target directory does not exist
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06913")
	String fsTargetDirNotExist();
	
	/**
	 * Target directory spefifed <code>a</code> is not a directory
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06914")
	String fsTargetDirNotDir(Object[] args);
	
	/**
	 * New OS File <code>a</code> already exists! Inconsistent id generation ?!
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06915")
	String fsOsFileExists(Object[] args);
	
	/**
	 * Wrong file name pattern <code>a</code>!
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06916")
	String fsWrongFileNamePattern(Object[] args);
	
	/**
	 * New file name <code>a</code> already exists!
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06917")
	String fsFileNameAlreadyExists(Object[] args);
	
	/**
	 * Error on file rename, file <code>a</code>, old name <code>b</code>, new name <code>c</code> and error <code>d</code> possibly because file is still open.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06918")
	String fsRenameFileOpen(Object[] args);

	/**
	 * file rename failed, file <code>a</code>, old name <code>b</code>, new name <code>c</code> and error <code>d</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06919")
	String fsRenameFileFailed(Object[] args);
	
	/**
	 * Out Stream for file <code>a</code>. File format ref <code>b</code>, cant write header because of IO error
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06920")
	String fsHeaderIoError(Object[] args);

	/**
	 * Wrong value type in column <code>a</code> file format ref <code>b</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06921")
	String fsWrongsValueType(Object[] args);
	
	/**
	 * Out Stream for file <code>a</code> data send IO Error
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06922")
	String fsValuesIoError(Object[] args);

	/**
	 * Error closing eor file.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06923")
	String fsErrorClosingEorFile();
	
	/**
	 * Flat - DataStage job <code>a</code> failed to start.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06924")
	String fsDsJobFailedToStart(Object[] args);
	
	/**
	 * Flat - State of DataStage job <code>a</code> not properly detected, can not start job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06925")
	String fsDsJobStateUnknown(Object[] args);

	/**
	 * Flat - DataStage job <code>a</code> is running, can not execute it once more.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06926")
	String fsDsJobRunningPriorReq(Object[] args);

	/**
	 * Flat - DataStage job <code>a</code> requires a reset, can not execute it.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06927")
	String fsDsJobRequiresReset(Object[] args);
	
	/**
	 * Flat - State of DataStage job <code>a</code> is not what it is expected to be, can not start job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06928")
	String fsDsJobUnexpectedRC(Object[] args);
	
	/**
	 * Flat - DataStage job <code>a</code> was never started
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06929")
	String fsDsJobNeverStarted(Object[] args);

	/**
	 * <code>a</code>. Interrupted for STOP/END/START command
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06930")
	String fsInterruptedForEndStartCmd(Object[] args);
	
	/**
	 * JobID <code>a</code> is already Running.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06950")
	String frsRunning(Object[] args);
	
	/**
	 * Terminating job with ID <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06951")
	String frsTerminatingJob(Object[] args);
	
	/**
	 * Submitting job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06952")
	String frsSubmittingJob();
	
	/**
	 * Logging captured output.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06953")
	String frsOutput();
	
	/**
	 * No output in <code>a</code> log.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06954")
	String frsNoOutput(Object[] args);
	
	/**
	 * Job ID <code>a</code> has ended.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06955")
	String frsJobEnded(Object[] args);
	
	/**
	 * and <code>a</code> return code.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06956")
	String frsJobRC(Object[] args);
	
	/**
	 * submitting job <code>a</code> error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06957")
	String frsJobSubmitError(Object[] args);
	
	/**
	 * forcing job <code>a</code> to abort from this task.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06958")
	String frsJobForcesToAbort(Object[] args);
	
	/**
	 * while waiting for job to complete, it has been interrupted.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06959")
	String frsJobInterrupted();
	
	/**
	 * The file <code>a</code> is empty.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06960")
	String frsFileEmpty(Object[] args);
	
	/**
	 * Done for <code>a</code> rows from file <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06961")
	String frsFilesProcessed(Object[] args);
	
	/**
	 * was not found, can't create script.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06962")
	String frsCreatingScript(Object[] args);
	
	/**
	 * is longer than <code>a</code> and was truncated.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06963")
	String frsTextTooLong(Object[] args);
	
	/**
	 * failed to open script - <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06964")
	String frsScriptFailedToOpen(Object[] args);
	
	/**
	 * failed to close script - <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06965")
	String frsScriptFailedToClose(Object[] args);
	
	/**
	 * no data in file <code>a</code>, a script was not created.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06966")
	String frsScriptNotCreated(Object[] args);
	
	/**
	 * error occured in the creation of the script's header.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06967")
	String frsScriptHeaderFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's producer.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06968")
	String frsScriptProducerFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's target update definition.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06969")
	String frsScriptUpdateDefFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's file insert statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06970")
	String frsScriptInsertStatementFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's file delete statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06971")
	String frsScriptDeleteStatementFailed(Object[] args);	
	
	/**
	 * error occured in the creation of the script's file update statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06972")
	String frsScriptUpdateStatementFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's update endingn.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06973")
	String frsScriptUpdateEndFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's select statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06974")
	String frsScriptSelectStatementFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's input schema.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06975")
	String frsScriptInputSchFailed(Object[] args);
	
	/**
	 * in File <code>a</code> processed <code>b</code> messages.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06976")
	String frsScriptRowsProcessed(Object[] args);
	
	/**
	 * created directory <code>a</code> does not exist, creating it now.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06977")
	String frsCreatedDirectory(Object[] args);
	
	/**
	 * can't create directory <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06978")
	String frsDirectoryNotCreated(Object[] args);
	
	/**
	 * apply to the scipt failed for file <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06979")
	String frsScriptApplyFailed(Object[] args);
	
	/**
	 * due to error, continue with next file <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06980")
	String frsContinueWithNextFile(Object[] args);
	
	/**
	 * in job log file is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06981")
	String frsErrorInJobLog(Object[] args);
	
	/**
	 * for ID <code>a</code>, must terminate jobs to run this job!.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06982")
	String frsJobReExecution(Object[] args);
	
	/**
	 * retry timer has been canceled..
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06983")
	String frsCancelTimer(Object[] args);
	
	/**
	 * <code>a</code> encountered a recoverable error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06984")
	String frsRecoverableErrorMessage(Object[] args);
	
	/**
	 * Error executing job but no TPT log was created.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06985")
	String frsNoTptLog();
	
	/**
	 * <code>a</code> encountered a non recoverable error, can't continue..
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06986")
	String frsNonRecoverableErrorMessage(Object[] args);
	
	/**
	 * Error writing record to cloud destination for table <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08200")
	String stWriteRecToCloudDwFailed(Object[] args);	
	
	/**
	 * Completion status for transactions updater <code>a</code> timed out, ensure that any pending batches are applied before shutting down.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08201")
	String stCompletionStatusTimeout(Object[] args);
	
	/**
	 * Error encountered during batch sending, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08202")
	String stCloudDwBatchError(Object[] args);
	
	/**
	 * Applier log file for this run is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08203")
	String stDmxApplierLogPath(Object[] args);
	
	/**
	 * Thread <code>a</code> interrupted while waiting.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51400")
	String applierInterrupted(Object[] args);
	
	/**
	 * Applier timer Timer has started with a duration of <code>a</code> seconds
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51401")
	String applierStartTimer(Object[] args);
	
	/**
	 * Apply interruption <code>a</code> caught
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51402")
	String caughtApplyInterruption(Object[] args);
	
	/**
	 * Clearing <code>a</code> cached copy rows.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51403")
	String clearingCacheCopyRows(Object[] args);
	
	/**
	 * Caught handle error for table <code>a</code> in apply mode <code>b</code> when in <code>c</code> state
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51404")
	String caughtHandleError(Object[] args);
	
	/**
	 * Transaction commit counts set to <code>a</code> rows
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51405")
	String changeCommitCounts(Object[] args);
	
	/**
	 * Clearing <code>a</code> rows from transaction cache.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51406")
	String clearingTransCachedRows(Object[] args);
	
	/**
	 * Now committing cached copy rows.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51407")
	String committingCacheCopyRows();
	
	/**
	 * Now Committing rows in transaction cache.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51408")
	String committingTransCachedRows();
	
	/**
	 * Handling Other error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51409")
	String handleOtherError();
	
	/**
	 * Handling Batch Roll Reapply error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51410")
	String handleBatchRollReApply();
	
	/**
	 * Handling No Retry error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51411")
	String handleNoRetry();
	
	/**
	 * Handling Recovery Lost connection error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51412")
	String handleRecoveryLostConn();
	
	/**
	 * Handling Lost connection error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51413")
	String handleLostConn();
	
	/**
	 * Handling Timeout error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51414")
	String handleTimeout();
	
	/**
	 * Re-Applying <code>a</code> uncommitted rows back into cache
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51415")
	String reApplyingUnCommittedRows(Object[] args);
	
	/**
	 * Re-Applying lost connection error complete, <code>a</code> total rows
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51416")
	String reApplyingComplete(Object[] args);
	
	/**
	 * Read commit from Apply Pipe, count is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51417")
	String readCommitFromPipe(Object[] args);
	
	/**
	 * Read rollback from Apply Pipe, count is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51418")
	String readRollbackFromPipe(Object[] args);
	
	/**
	 * Continuing with apply
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51419")
	String continueWithApply(Object[] args);
	
	/**
	 * Displaying shadow rows for source row <code>a</code> group.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51420")
	String displaySourceShadowRow(Object[] args);
	
	/**
	 * Convert insert to upload shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51421")
	String resolutionConvertInsToUpload(Object[] args);
	
	/**
	 * Use INSERT shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51422")
	String resolutionUseInsert(Object[] args);
	
	/**
	 * Use DELETE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51423")
	String resolutionUseDelete(Object[] args);
	
	/**
	 * Skip DELETE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51424")
	String resolutionSkipDelete(Object[] args);
	
	/**
	 * Convert update to update all shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51425")
	String resolutionConvUpdToUpdAll(Object[] args);
	
	/**
	 * Convert UPDATE to INSERT shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51426")
	String resolutionConvertUpdToIns(Object[] args);
	
	/**
	 * Source and Target both won, deleting new entry and restoring old with UPDATE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51427")
	String resolutionBothWinDeleteNewUseUpdate(Object[] args);
	
	/**
	 * Source and Target both won, now updating all columns with newer version shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51428")
	String resolutionBothWinUpdateAll(Object[] args);
	
	/**
	 * Source and Target both won, use UPDATE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51429")
	String resolutionBothWinUseUpdate(Object[] args);
	
	/**
	 * Source and Target both won, convert UPDATE to INSERT shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51430")
	String resolutionBothWinUpdToInsert(Object[] args);
	
	/**
	 * Source wins, now updating all columns with newer version shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51431")
	String resolutionNewWinUpdateAll(Object[] args);
	
	/**
	 * Source wins, convert UPDATE to INSERT shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51432")
	String resolutionNewWinInsert(Object[] args);
	
	/**
	 * Target wins, now deleting newer version shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51433")
	String resolutionOldWinDelete(Object[] args);
	
	/**
	 * Target wins, skipping DELETE shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51434")
	String resolutionOldWinSkip(Object[] args);
	
	/**
	 * Source and Target both lose, skipping entry shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51435")
	String resolutionBothLoseSkip(Object[] args);

}
