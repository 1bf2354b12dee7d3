package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * On-premises message bundle. Overrides message lookups from the base messages
 * interface, covering load, DataStage, file rollover and apply-error messages,
 * each tied to a message code.
 */
@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

    /**
     * User has only one abort choice, either abort a table or abort the load.
     */
    @Override
    @MessageCode("01605")
    String ldAbortTable(Object[] params);

    /**
     * User has only one abort choice, either abort a table or abort the load.
     */
    @Override
    @MessageCode("01606")
    String ldAbortAllTables();

    /**
     * User initiated abort of load.
     */
    @Override
    @MessageCode("01607")
    String ldLoadInterrupted();

    /**
     * We're told to wait for things during loads in oracleload.
     *
     * @param params (jobname)
     */
    @Override
    @MessageCode("01608")
    String oraLdWaitForJobEnd(Object[] params);

    /**
     * A foreign key is being enabled during a load in oracleload.
     */
    @Override
    @MessageCode("01609")
    String oraLdEnableForeignKey(Object[] params);

    /** oraclelpe messages */

    /**
     * oraclelpe log for file function.
     *
     * @param params (default table)
     */
    @Override
    @MessageCode(value = "01610")
    String oraLepForTable(Object[] params);

    /**
     * oraclelpe message indicating use of TABLE_EXISTS_ACTION=INSERT.
     */
    @Override
    @MessageCode(value = "01611")
    String oraLepInsertMode();

    /**
     * oraclelpe message indicating use of TABLE_EXISTS_ACTION=APPEND.
     */
    @Override
    @MessageCode(value = "01612")
    String oraLepAppendMode();

    /**
     * oraclelpe message indicating use of "direct=true".
     */
    @Override
    @MessageCode(value = "01613")
    String oraLepDirectPath();

    /**
     * oraclelpe message indicating use of "direct=false".
     */
    @Override
    @MessageCode(value = "01614")
    String oraLepConvPath();

    /**
     * oraclelpe message indicating use of ERROR_LIMIT=0.
     */
    @Override
    @MessageCode(value = "01615")
    String oraLepNoErrorsPermitted();

    /**
     * oraclelpe message indicating use of ERROR_LIMIT=unlimited.
     */
    @Override
    @MessageCode(value = "01616")
    String oraLepErrorsPermitted();

    /**
     * oraclelpe message indicating use of MAX_FILE_SIZE.
     *
     * @param params (size, orig-size)
     */
    @Override
    @MessageCode(value = "01617")
    String oraLepMaxFileSize(Object[] params);

    /**
     * oraclelpe message indicating use of MAX_ROW_COUNT.
     *
     * @param params (rows, orig-rows)
     */
    @Override
    @MessageCode(value = "01618")
    String oraLepMaxRowCount(Object[] params);

    /**
     * Log message that a job is running.
     */
    @Override
    @MessageCode("01619")
    String leRunning(Object[] params);

    /**
     * Log message that a job is being terminated.
     */
    @Override
    @MessageCode("01620")
    String leTerminatingJob(Object[] params);

    /**
     * Log message that a job is being submitted.
     */
    @Override
    @MessageCode("01621")
    String leSubmittingJob(Object[] params);

    /**
     * Log message showing job output.
     */
    @Override
    @MessageCode("01622")
    String leOutput(Object[] params);

    /**
     * Log message that a job has ended.
     */
    @Override
    @MessageCode("01623")
    String leJobEnded(Object[] params);

    /**
     * log for warning when a non-mapped column exists in a table in the database and is NOT nullable.
     */
    @Override
    @MessageCode("01624")
    String oraLdUnmappedNonNullCol(Object[] params);

    /**
     * We're told to rebuild an index for this table.
     *
     * @param params (table, index)
     */
    @Override
    @MessageCode("01625")
    String oraLeRebuildingIndex(Object[] params);

    /**
     * An index of this table was rebuilt successfully.
     *
     * @param params (table, index)
     */
    @Override
    @MessageCode("01626")
    String oraLeIndexReBuildOK(Object[] params);

    /**
     * load Job Status -see return codes
     *
     * @param params (return code)
     */
    @Override
    @MessageCode("01627")
    String oraLeLoadJobRC(Object[] params);

    /**
     * Load job return code of no errors.
     */
    @Override
    @MessageCode("01628")
    String oraLeLoadJobNoErrors();

    /**
     * Load job return code of data errors.
     */
    @Override
    @MessageCode("01629")
    String oraLeLoadJobDataErrors();

    /**
     * Error during index rebuild after load.
     */
    @Override
    @MessageCode("01630")
    String oraLeIndexError(Object[] params);

    /**
     * oracledpload logging for dpx type(s) in table for loading
     * @param params (table, cols)
     */
    @Override
    @MessageCode("01631")
    String oraLdXmlCols(Object[] params);

    /**
     * mysql log timestamp being inserted out of range
     */
    @Override
    @MessageCode(value = "01632")
    String mySqlTimeStampOutRange(Object[] params);

    /**
     * ReEnable constraint during index rebuild after load.
     */
    @Override
    @MessageCode("01633")
    String oraLeReEnableConstraint(Object[] params);

    /**
     * A constraint has been re-enabled.
     */
    @Override
    @MessageCode("01634")
    String oraLeConstraintReEnabled(Object[] params);


    /* DataStage messages. */

    /**
     * Log message used when a connect to a DS server instance has been made.
     */
    @Override
    @MessageCode("01700")
    String dsConnectedToStage(Object[] params);

    /**
     * Log message to indicate when the start of a DataStage job is requested
     * including, possibly, the start time.
     */
    @Override
    @MessageCode("01701")
    String dsStartingDsJob(Object[] params);

    /**
     * Log message to indicate when a DataStage job is connecting a link
     * port.
     */
    @Override
    @MessageCode("01702")
    String dsConnectingPort(Object[] params);

    /**
     * Log message to indicate when the start of a DataStage job is requested
     * including, possibly, the start time and parameters.
     */
    @Override
    @MessageCode("01703")
    String dsStartingDsJobWithParams(Object[] params);

    /**
     * Log message that shows the command output.
     */
    @Override
    @MessageCode("01704")
    String dsJobStatusOutput(Object[] params);

    /**
     * Error message from the DataStage script executor.
     */
    @Override
    @MessageCode("01705")
    String dsScriptExecutor(Object[] params);

    /**
     * Job was submitted
     */
    @Override
    @MessageCode("01706")
    String dsJobSubmittedOK(Object[] params);

    /**
     * Executing ds script
     */
    @Override
    @MessageCode("01707")
    String dsExecutingCmd(Object[] params);

    /**
     * Log message that indicates when java api method in ds job in called from a container.
     */
    @Override
    @MessageCode("01708")
    String dsJavaExecutor();

    /**
     * Log message that get a msg on std out from ds script.
     */
    @Override
    @MessageCode("01709")
    String dsStdOut(Object[] params);

    /**** These message was for MicroSoft SQL server load ***/
    /**
     * initialization
     */
    @Override
    @MessageCode("01800")
    String msldLoadInitialization();
    /**
     * Load termination in msloadutil
     */
    @Override
    @MessageCode("01801")
    String msldLoadTermination();

    /**
     * indicate that load is abnormal end
     */
    @Override
    @MessageCode("01802")
    String msldLoadAbort();

    /**
     * indicate that load of a particular table is abnormal end
     */
    @Override
    @MessageCode("01803")
    String msldLoadAbortTable(Object[] params);

    /**
     * log for load is closing down
     */
    @Override
    @MessageCode("01804")
    String msldLoadClose();

    /**
     * open the file for loads
     */
    @Override
    @MessageCode("01805")
    String msldOpenDataFile(Object[] params);

    /**
     * Give message that there were no rows loaded for this table
     */
    @Override
    @MessageCode("01806")
    String msldNoLoadRows(Object[] params);

    /**
     * give message of rows processed for this load for this table
     */
    @Override
    @MessageCode("01807")
    String msldRowsProcessed(Object[] params);

    /**
     * give message that summary follows
     */
    @Override
    @MessageCode("01808")
    String msldSummaryFollows();

    /**
     * give load statistics, rows loaded, table, rows loaded .
     */
    @Override
    @MessageCode("01809")
    String msldLoadStatistics(Object[] params);

    /**
     * checking opened files
     */
    @Override
    @MessageCode("01810")
    String msldCheckingOpenFiles();

    /**
     * check table for
     */
    @Override
    @MessageCode("01811")
    String msldCheckingTable(Object[] params);

    /**
     * checking data file
     */
    @Override
    @MessageCode("01812")
    String msldCheckingDataFile(Object[] params);

    /**
     * saving index information
     */
    @Override
    @MessageCode("01813")
    String msldSavingIndexInfo(Object[] params);


    /**
     * re-creating indexes is going to start.
     */
    @Override
    @MessageCode("01814")
    String msldReCreatingIndexes();

    /**
     * warn too large binary value
     */
    @Override
    @MessageCode("01815")
    String msldLargeBinaryError();

    /**
     * warn too large character value
     */
    @Override
    @MessageCode("01816")
    String msldLargeCharError(Object[] params);

    /**
     * Creating control file for MS sql server
     */
    @Override
    @MessageCode("01817")
    String msldCreatingControlFile(Object[] params);


    /**
     * Creating control file created.
     */
    @Override
    @MessageCode("01818")
    String msldCreatedControlFile(Object[] params);

    /**
     * close data file
     */
    @Override
    @MessageCode("01819")
    String msldCloseDataFile(Object[] params);

    /**
     * delete data file
     */
    @Override
    @MessageCode("01820")
    String msldDeleteDataFile(Object[] params);

    /**
     * log for delete of data file failed.
     */
    @Override
    @MessageCode("01821")
    String msldDeleteDataFileFailed(Object[] params);

    /**
     * log for data file has been deleted.
     */
    @Override
    @MessageCode("01822")
    String msldFileDeleted(Object[] params);


    /**
     * log for file has already been deleted.
     */
    @Override
    @MessageCode("01823")
    String msldFileAlreadyDeleted(Object[] params);

    /**
     * LogMessage for connect to database
     */
    @Override
    @MessageCode("01824")
    String msldDataBaseConnection(Object[] params);

    /**
     * LogMessage for disconnect from database
     */
    @Override
    @MessageCode("01825")
    String msldDataBaseDisconnected();

    /**
     * LogMessage for Reset BULK_COPY_OPT database property
     */
    @Override
    @MessageCode("01826")
    String msldResetBulkCopy();

    /**
     * Log notification to indicate how many databases will be (possibly) reset.
     */
    @Override
    @MessageCode("01827")
    String msldNumberOfDatabases(Object[] params);

    /**
     * Log database being evaluated for reset.
     */
    @Override
    @MessageCode("01828")
    String msldEvaluatingDatabase(Object[] params);

    /**
     * Log message to indicate that a database is being reset.
     */
    @Override
    @MessageCode("01829")
    String msldResettingDatabase(Object[] params);

    /**
     * Log message used when BULK_COPY_OPT already reset.
     */
    @Override
    @MessageCode("01830")
    String msldBulkCopyNotReset();

    /**
     * Log message indicating that the database was not updated.
     */
    @Override
    @MessageCode("01831")
    String msldBulkCopyNotChanged();

    /**
     * LogMessage for indicating that a database was processed.
     */
    @Override
    @MessageCode("01832")
    String msldDatabaseProcessed(Object[] params);

    /**
     * Log message indicating why a database was not processed.
     */
    @Override
    @MessageCode("01833")
    String msldDatabaseNotProcessed();

    /**
     * Log notification for FLAGS option for database.
     */
    @Override
    @MessageCode("01834")
    String msldDatabaseOptionFlags(Object[] params);

    /**
     * Log message used when BULK_COPY_OPT not reset because option already set.
     */
    @Override
    @MessageCode("01835")
    String msldOptionAlreadySet();


    /**
     * SQL is about to be executed.
     */
    @Override
    @MessageCode("01836")
    String msldExecutingSql(Object[] params);

    /**
     * Waiting to establish a connection.
     */
    @Override
    @MessageCode("01837")
    String msldWaitingToConnect(Object[] params);

    /**
     * Interrupted while sleeping.
     */
    @Override
    @MessageCode("01838")
    String msldInterruptedWaiting(Object[] params);

    /**
     * Unable to connect at this time, keep trying.
     */
    @Override
    @MessageCode("01839")
    String msldConnectionError(Object[] params);

    /**
     * Driver version from metadata.
     */
    @Override
    @MessageCode("01840")
    String msldDriverVersion(Object[] params);

    /**
     * DDL about to be executed.
     */
    @Override
    @MessageCode("01841")
    String msldExecutingDdl(Object[] params);

    /**
     * Value being truncated.
     */
    @Override
    @MessageCode("01842")
    String msldTruncatingValue(Object[] params);

    /**
     * Load information - first file
     */
    @Override
    @MessageCode("01843")
    String msldSettingUpLoad(Object[] params);

    /**
     * Field from control file
     */
    @Override
    @MessageCode("01844")
    String msldLoaderField(Object[] params);


    /**
     * Indexes are going to be dropped.
     */
    @Override
    @MessageCode("01845")
    String msldDroppingIndexes(Object[] params);

    /**
     * After dropping indexes ok, just continue with the loading.
     */
    @Override
    @MessageCode("01846")
    String msldLoadContinuing();

    /**
     * Indexes are going to be created.
     */
    @Override
    @MessageCode("01847")
    String msldCreatingIndexes(Object[] params);

    /**
     * Remind user to reset options
     */
    @Override
    @MessageCode("01848")
    String msldLoadContinuing2();

    /**
     * Indexes could not be dropped.
     */
    @Override
    @MessageCode("01849")
    String msldIndexNotDropped(Object[] params);

    /**
     * Number of indexes
     */
    @Override
    @MessageCode("01850")
    String msldNumberOfIndexes(Object[] params);

    /**
     * No indexes defined for load.
     */
    @Override
    @MessageCode("01851")
    String msldNoDefinedIndexes(Object[] params);

    /**
     * Encountered index on table.
     */
    @Override
    @MessageCode("01852")
    String msldEncounteredIndex(Object[] params);

    /**
     * Clustered index is encountered for uniquety
     */
    @Override
    @MessageCode("01853")
    String msldClusteredIndex(Object[] params);

    /**
     * A group of rows has been committed to the database.
     */
    @Override
    @MessageCode("01854")
    String msldCommitCycle(Object[] params);

    /**
     * processing indexes for load
     */
    @Override
    @MessageCode("01855")
    String msldProcessingIndexes(Object[] params);

    /**
     * Checking indexes for uniqueness.
     */
    @Override
    @MessageCode("01856")
    String msldUniqueIndexes(Object[] params);

    /**
     * Adding index
     */
    @Override
    @MessageCode("01857")
    String msldAddingIndex(Object[] params);

    /**
     * Updating list of indexes.
     */
    @Override
    @MessageCode("01858")
    String msldUpdatingIndexList(Object[] params);


    /**
     * Ignoring duplicate index
     */
    @Override
    @MessageCode("01859")
    String msldIgnDupIndexes(Object[] params);

    /**
     * Re create
     */
    @Override
    @MessageCode("01860")
    String msldReCreateIndexes(Object[] params);

    /**
     * Index could not be re created
     */
    @Override
    @MessageCode("01861")
    String msldIndexNotDropped2(Object[] params);

    /**
     * Log message to indicate that an recoverable error occurred during bulk load processing.
     */
    @Override
    @MessageCode("01862")
    String msldRecoverableError();


    /**
     * Log message to indicate that the number of load batches processed for a table.
     */
    @Override
    @MessageCode("01863")
    String msldLoadBatches(Object[] params);

    /**
     * Log SQL server load summary info.
     */
    @Override
    @MessageCode("01864")
    String msldLoadSummary(Object[] params);

    /**
     * Log message to indicate how many rows rejected.
     */
    @Override
    @MessageCode("01865")
    String msldRowsNotLoaded(Object[] params);

    /**
     * Log message to indicate that no indexes are to be re-created.
     */
    @Override
    @MessageCode("01866")
    String msldNoIndexesToReCreate();

    /********** File output ************/
    /**
     * Log message to indicate all segment files have been opened
     */
    @Override
    @MessageCode("02000")
    String fsAllFilesOpened(Object[] params);
    /**
     * Log message to indicate what time of day output files will be flushed/rolled
     */
    @Override
    @MessageCode("02001")
    String fsTimeOfDay();
    /**
     * Log message to indicate how often output files will be flushed/rolled
     */
    @Override
    @MessageCode("02002")
    String fsInterval();
    /**
     * Log message to indicate that an output file is being deleted (in preparation for being recreated)
     */
    @Override
    @MessageCode("02003")
    String fsDeletingFile(Object[] params);
    /**
     * Log message to indicate how many (each, all) output files are being deleted
     */
    @Override
    @MessageCode("02004")
    String fsDeleteTotal(Object[] params);
    /**
     * Log message (used with a timestamp) to indicate that a file rollover is starting
     */
    @Override
    @MessageCode("02007")
    String fsStartingRollover(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current row count for a file
     */
    @Override
    @MessageCode("02008")
    String fsRolloverRowCount(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current file size for a file
     */
    @Override
    @MessageCode("02009")
    String fsRolloverFileSize(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current rollover interval being reached
     */
    @Override
    @MessageCode("02010")
    String fsRolloverInterval(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current rollover time of day being reached
     */
    @Override
    @MessageCode("02011")
    String fsRolloverTime(Object[] params);
    /**
     * Log message to indicate that an output file is being renamed (in preparation for rollover)
     */
    @Override
    @MessageCode("02012")
    String fsRenamingFile(Object[] params);
    /**
     * Log message used to display statistics for a file when it is closed
     */
    @Override
    @MessageCode("02013")
    String fsLogFileCloseStats(Object[] params);

    /**
     * Log message to indicate that a DataStage job has been started.
     * P1 = DataStage job name, P2=Job's control number (timestamp).
     */
    @Override
    @MessageCode("02015")
    String fsDsJobStarted(Object[] params);


    /******* RDB Apply ********/

    /**
     * The user requested too many bindable statement in an apply batch.
     */
    @Override
    @MessageCode("06400")
    String invalidMaxBatchCount(Object[] params);

    /**
     * Class attempting to execute a batch exceeds its maximum size
     */
    @Override
    @MessageCode("06401")
    String batchingStatementWhenFull(Object[] params);

    /**
     * Class attempting to execute a batch execute size doesn't match statement size
     */
    @Override
    @MessageCode("06402")
    String batchingStatementWrongBatch(Object[] params);

    /**
     * Log message to indicate the transaction sequence number is less than or equal to the num of batched changes.
     */
    @Override
    @MessageCode("06403")
    String chgTransSeqNoInError(Object[] params);

    /**
     * Log message to indicate that the number of executed entries does not equal number passed.
     */
    @Override
    @MessageCode("06404")
    String misMatchedBatchedCounts(Object[] params);

    /**
     * Log message to indicate that unknown error code or type specified.
     */
    @Override
    @MessageCode("06405")
    String applyErrorTypeUnknown(Object[] params);

    /**
     * Log message to indicate not enough rows existed in the database.
     */
    @Override
    @MessageCode("06406")
    String applyErrorTooFewRows(Object[] params);

    /**
     * Log message to indicate too many rows existed in the database
     */
    @Override
    @MessageCode("06407")
    String applyErrorTooManyRows(Object[] params);

    /**
     * Log message to indicate too many sql statements were specified.
     */
    @Override
    @MessageCode("06408")
    String applyErrorTooManyStatements(Object[] params);

    /**
     * Log message to indicate that the connection was closed during an Apply operation.
     */
    @Override
    @MessageCode("06409")
    String applyErrorLostConnection(Object[] params);

    /**
     * Log message to indicate an apply timeout occured.
     */
    @Override
    @MessageCode("06410")
    String applyErrorTimeout(Object[] params);

    /**
     * Log message to indicate that a row insert failed due to duplicate key.
     */
    @Override
    @MessageCode("06411")
    String applyErrorDupKey(Object[] params);

    /**
     * Log message to indicate that a non-retryable error occured.
     */
    @Override
    @MessageCode("06412")
    String applyErrorNonRetryable(Object[] params);

    /**
     * Log message to indicate that a nested SqlException occured.
     */
    @Override
    @MessageCode("06413")
    String applyErrorSqlException(Object[] params);

    /**
     * Log message to indicate that an unsupported statement type was passed to the Database Executer.
     */
    @Override
    @MessageCode("06414")
    String executeUnsupportedStatementType(Object[] params);

    /**
     * Log message to indicate the hwm file is incomplete (token order)
     */
    @Override
    @MessageCode("06415")
    String fileHwmIncompleteUnExpectData(Object[] params);

    /**
     * Log message to indicate the hwm file is incomplete (no last tran id)
     */
    @Override
    @MessageCode("06416")
    String fileHwmIncompleteLastTranId(Object[] params);

    /**
     * Log message to indicate the hwm file is incomplete (incomplete log entry)
     */
    @Override
    @MessageCode("06417")
    String fileHwmIncompleteEntry(Object[] params);

    /**
     * message indicating there was an error opening the file:
     */
    @Override
    @MessageCode("06418")
    String fileHwmOpenError(Object[] params);

    /**
     * log message indicating no new values exist when processing update row
     */
    @Override
    @MessageCode("06419")
    String noNewValuesInUpdateRow(Object[] params);

    /**
     * log message indicating IOException when binding a stream value
     */
    @Override
    @MessageCode("06420")
    String streamBindIoError(Object[] params);

    /**
     * message indicating there was an error in the format of the file:
     */
    @Override
    @MessageCode("06422")
    String fileHwmInvalidFormat(Object[] params);

    /**
     * message indicating BatchException was encountered on execute.
     */
    @Override
    @MessageCode("06423")
    String applierBatchException(Object[] params);

    /**
     * message indicating error opening connection.
     */
    @Override
    @MessageCode("06424")
    String applierOpenConnError(Object[] params);

    /**
     * message indicating the connection was not closed properly.
     */
    @Override
    @MessageCode("06425")
    String applierCloseConnError(Object[] params);

    /**
     * message to indicate that a commit failed.
     */
    @Override
    @MessageCode("06426")
    String applierCommitError(Object[] params);

    /**
     * message to indicate that a rollback failed.
     */
    @Override
    @MessageCode("06427")
    String applierRollBackError(Object[] params);

    /**
     * message to indicate that a request was not found.
     */
    @Override
    @MessageCode("06428")
    String applierReqNotFound(Object[] params);

    /**
     * message to indicate that the requested row type is invalid
     */
    @Override
    @MessageCode("06429")
    String applierBadRowType(Object[] params);

    /**
     * message to indicate that the specified error mode is invalid
     */
    @Override
    @MessageCode("06430")
    String invalidErrorMode(Object[] params);

    /**
     * message to indicate that the specified copy error mode is invalid
     */
    @Override
    @MessageCode("06431")
    String invalidCopyErrorMode(Object[] params);

    /**
     * message to indicate that the specified change error mode is invalid
     */
    @Override
    @MessageCode("06432")
    String invalidChangeErrorMode(Object[] params);

    /**
     * message to indicate that the specified copy apply mode is invalid
     */
    @Override
    @MessageCode("06433")
    String invalidCopyApplyMode(Object[] params);

    /**
     * message to indicate that the requested isolation is invalid
     */
    @Override
    @MessageCode("06434")
    String invalidRequestIsolation();

    /**
     * message to indicate that an error on setting an attribute occured.
     */
    @Override
    @MessageCode("06435")
    String invalidSetError();

    /**
     * message to indicate that the user table was not found
     */
    @Override
    @MessageCode("06436")
    String userTableNotFound();

    /**
     * message to indicate that the applier ended due to an error
     */
    @Override
    @MessageCode("06437")
    String applierEndingDueToError();

    /**
     * message to indicate that the we skipping the rest of the table in favor of error continue
     */
    @Override
    @MessageCode("06438")
    String skippingRestOfTable(Object[] params);

    /**
     * message to indicate that the we skipping the row in favor of error continue
     */
    @Override
    @MessageCode("06439")
    String skippingSingleRow(Object[] params);

    /**
     * message to indicate that the applier will stop because of too many errors
     */
    @Override
    @MessageCode("06440")
    String applierStoppingErrors();

    /**
     * message to indicate that the applier was never initialized.
     */
    @Override
    @MessageCode("06441")
    String applierNeverInitialized();

    /**
     * message to indicate that a copy request could not be initialized.
     */
    @Override
    @MessageCode("06442")
    String unableToInitCopyRequest(Object[] params);

    /**
     * message to indicate that applier processing duplicate key error on copy.
     */
    @Override
    @MessageCode("06443")
    String dupKeyCopyDeleteOnTarget(Object[] params);

    /**
     * message to indicate that copy delete statement failed.
     */
    @Override
    @MessageCode("06444")
    String copyDeleteStatementFailed(Object[] params);

    /**
     * The specified super type is not valid.
     */
    @Override
    @MessageCode("06445")
    String superTypeError(Object[] params);


    /**
     * message to indicate that applier transaction request is missing a commit row.
     */
    @Override
    @MessageCode("06446")
    String transChangeNoCommit(Object[] params);

    /**
     * message to indicate that we skipping the rest of the transaction in favor of error continue
     */
    @Override
    @MessageCode("06447")
    String skippingRestOfTrans(Object[] params);

    /**
     * message to indicate that we are skipping a row in the transaction in favor of error continue
     */
    @Override
    @MessageCode("06448")
    String skippingSingleTransRow(Object[] params);

    /**
     * message to indicate that we for some reason could not find the table_id computed from the source table
     */
    @Override
    @MessageCode("06449")
    String targetTableIdNotFound(Object[] params);

    /**
     * message to indicate that file feedback is using previous hwm file
     */
    @Override
    @MessageCode("06450")
    String fileHwmUsingBackup(Object[] params);

    /**
     * message to indicate that shad column datatype needs special handling
     */
    @Override
    @MessageCode("06451")
    String errorShadColumnDataType();

    /**
     * error message to indicate that the shadow update row affected too many rows
     */
    @Override
    @MessageCode("06452")
    String tooManyShadRows();

    /**
     * error message to indicate that an unexpected result set was found in the shadow update logop
     */
    @Override
    @MessageCode("06453")
    String errorShadResultSet();

    /**
     * message to indicate that applier request is being skipped because of problems in op with dup key protection
     */
    @Override
    @MessageCode("06454")
    String illegalRowOpDupKey(Object[] params);

    /**
     * message to indicate that applier is skipping a too few row logop.
     */
    @Override
    @MessageCode("06455")
    String illegalRowOpTooFew(Object[] params);

    /**
     * message to indicate that there were too many sql statements in the apply so requests are being skipped.
     */
    @Override
    @MessageCode("06456")
    String applyErrorTooManySqlStatement(Object[] params);

    /**
     * Note that Error handling has failed and we are shutting down
     */
    @Override
    @MessageCode("06457")
    String shuttingDownErrorMode();

    /**
     * message to indicate that no key column mappings could be found
     */
    @Override
    @MessageCode("06458")
    String keyColumnNotFound();

    /**
     * message to indicate that an internal applier error occured on a duplicate key protection
     */
    @Override
    @MessageCode("06459")
    String intErrorDupKeyProthndl(Object[] params);

    /**
     * the collision detection was off and we are setting the change as winner
     */
    @Override
    @MessageCode("06460")
    String settingWinnerNoCollision(Object[] params);

    /**
     * fail to flush the hwm file.
     * @param params (error description)
     */
    @Override
    @MessageCode("06461")
    String fileHwmFlushError(Object[] params);

    /**
     * ODBC connection error
     */
    @Override
    @MessageCode("06462")
    String odbcConnectionError();

    /**
     * message to indicate that an internal applier error occured because table is absent from table mappings
     */
    @Override
    @MessageCode("06463")
    String targetTableNotInMappings(Object[] params);

    /**
     * message to indicate that an Applied logop has error logop id attached.
     */
    @Override
    @MessageCode("06464")
    String badLastErrorRef(Object[] params);

    /**
     * message to indicate that an Error logop has Applied logop id attached.
     */
    @Override
    @MessageCode("06465")
    String badLastAppliedRef(Object[] params);

    /**
     * message to indicate that in tran apply the total statement count exceeded the number provided
     */
    @Override
    @MessageCode("06466")
    String maxStatementCount(Object[] params);

    /**
     * message to indicate that there were not enough shadow statements
     */
    @Override
    @MessageCode("06467")
    String tooFewSqlShadStatements();

    /**
     * message to indicate that the commit cycle param is invalid
     */
    @Override
    @MessageCode("06468")
    String invalidCommitCycle(Object[] params);

    /**
     * message to indicate that No request mappings were defined in a copyJob
     */
    @Override
    @MessageCode("06469")
    String noRequestMappings(Object[] params);

    /**
     * message to indicate that an unknown applier task value was encountered.
     */
    @Override
    @MessageCode("06470")
    String sqlUnknownApplierTasks(Object[] params);

    /**
     * message to indicate that value is being truncated.
     */
    @Override
    @MessageCode("06471")
    String truncatingCharValue();

    /**
     * missing apply error code
     */
    @Override
    @MessageCode("06472")
    String missingApplyError(Object[] params);

    /**
     * error message when building a statement failed.
     */
    @Override
    @MessageCode("06473")
    String applyErrorBuildStatement(Object[] params);

    /**
     * stream value too long error message
     */
    @Override
    @MessageCode("06474")
    String streamValueTooLong(Object[] params);

    /**
     * fail to create conflict log table
     */
    @Override
    @MessageCode("06475")
    String errorCreateCnflLog();

    /**
     * message to indicate that we are about to execute ofo logops
     */
    @Override
    @MessageCode("06476")
    String rowsExecutedOfo(Object[] params);

    /**
     * message to indicate that "fix or kill" resolve type is not valid
     */
    @Override
    @MessageCode("06477")
    String invalidResolveType(Object[] params);

    /**
     * message to indicate unknown values for applier tasks
     */
    @Override
    @MessageCode("06478")
    String unknownApplierTasks(Object[] params);

    /**
     * target log row to be fixed or killed not found when fixOrKill
     */
    @Override
    @MessageCode("06479")
    String targetRowNotFound(Object[] params);

    /**
     * too many matching target rows found when fixOrKill
     */
    @Override
    @MessageCode("06480")
    String tooManyTargetRows(Object[] params);

    /**
     * message to indicate that error occurred retrieving target table values when fixOrKill
     */
    @Override
    @MessageCode("06481")
    String errorRetrievingTargetValues(Object[] params);

    /**
     * error in creating connection
     */
    @Override
    @MessageCode("06482")
    String applierCreateConnError(Object[] params);

    /**
     * indicate buffer is full and no additional space can be allocated
     */
    @Override
    @MessageCode("06483")
    String rdrIsArrayFull(Object[] params);


    /**
     * indicate error occured closing rdr input stream to reader
     */
    @Override
    @MessageCode("06484")
    String errorClosingRdrIs(Object[] params);

    /**
     * the number of trans that were deleted in a single execute.
     */
    @Override
    @MessageCode("06485")
    String deleted2ManyAppliedTrans2(Object[] params);

    /**
     * error in initializing apply meter thread
     */
    @Override
    @MessageCode("06486")
    String initApplyMeterError(Object[] params);

    /**
     * update for the tran hwm table via feedback returned with an unexpected count.
     */
    @Override
    @MessageCode("06487")
    String badTranHwmRowUpdate2(Object[] params);

    /**
     * more than one trans returned on query or result sets of the hwmtran table.
     */
    @Override
    @MessageCode("06488")
    String tooManyHwmTrans(Object[] params);

    /**
     * transactional mode does not support the shadow sql row configuration
     */
    @Override
    @MessageCode("06489")
    String unsupportedTransSqlRow();

    /**
     * param key noSpecialhnd cannot be provided with a list of table ids
     */
    @Override
    @MessageCode("06490")
    String noSpecialHndArgs(Object[] params);

    /**
     * param key noSpecialhnd contained an unknown dispatcher handlers
     */
    @Override
    @MessageCode("06491")
    String unknownSpecialHndArgs(Object[] params);

    /**
     * delete for the tran hwm table row via feedback had an unexpected row count.
     */
    @Override
    @MessageCode("06492")
    String badTranHwmRowDelete(Object[] params);

    /**
     * update for the tran hwm table row via feedback had an unexpected row count.
     */
    @Override
    @MessageCode("06493")
    String badTranHwmRowUpdate(Object[] params);

    /**
     * insert of a new row in the hwmtran table has failed after a command execution.
     */
    @Override
    @MessageCode("06494")
    String badAddTranRef(Object[] params);

    /**
     * update of a row in the hwmtran table has failed after a command execution.
     */
    @Override
    @MessageCode("06495")
    String badUpdateTranRef();

    /**
     * insert of a new row in the hwmtran table has failed after an error message such
     * as duplicate key.
     */
    @Override
    @MessageCode("06496")
    String badAddErrorTranRef(Object[] params);

    /**
     * a commit was caught for a trans id that did not match the next commit in line.
     */
    @Override
    @MessageCode("06497")
    String commitNonMatchTrans(Object[] params);

    /**
     * a request was caught but there was a commit still being batched.
     */
    @Override
    @MessageCode("06498")
    String tranHwmMiddleTrans();

    /**
     *  add the sql error code to the end of the sql error text
     */
    @Override
    @MessageCode("06499")
    String amSqlError(Object[] params);
    /**
     *  Illegal timestamp value on bind.
     */
    @Override
    @MessageCode("06500")
    String bindIllegalTimeStampValue();
    /**
     *  Commit without any changes being done.
     */
    @Override
    @MessageCode("06501")
    String commitEmptyTransaction(Object[] params);
    /**
     *  Error initialize Syncmeter
     */
    @Override
    @MessageCode("06502")
    String errorInitSynMeter();
    /**
     *  error in updaing the sync complete tran id
     */
    @Override
    @MessageCode("06503")
    String errorSyncCopyCplt();
    /**
     *  Error initialize ApplySyncMeter
     */
    @Override
    @MessageCode("06504")
    String initApplySyncMeterError();
    /**
     *  No table mapping for copy
     */
    @Override
    @MessageCode("06505")
    String noSyncCopyTableMappings(Object[] params);
    /**
     *  Error : chg row in copy
     */
    @Override
    @MessageCode("06506")
    String errorChgRowInCopy(Object[] params);
    /**
     *  Error : copy row in change
     */
    @Override
    @MessageCode("06507")
    String errorCopyRowInChg(Object[] params);
    /**
     *  CS update lagged
     */
    @Override
    @MessageCode("06508")
    String detectCsUpdateLag(Object[] params);
    /**
     *  Error in Pre-SQL
     */
    @Override
    @MessageCode("06509")
    String applierPreSqlError(Object[] params);
    /**
     *  Error in setQuoteIdentifier
     */
    @Override
    @MessageCode("06510")
    String errorSetQuoteId(Object[] params);
    /**
     *  Winners cs lagged
     */
    @Override
    @MessageCode("06511")
    String winnerCsLagged(Object[] params);
    /**
     *  Error in Post-SQL
     */
    @Override
    @MessageCode("06512")
    String applierPostSqlError(Object[] params);
    /**
     *  Gdbc does not support GCIB data in rs.getBlob
     */
    @Override
    @MessageCode("06513")
    String noGdbcBlobValue();
    /**
     *  Gdbc does not support GCIB data in rs.getClob
     */
    @Override
    @MessageCode("06514")
    String noGdbcClobValue();
    /**
     *  Expected rs from query
     */
    @Override
    @MessageCode("06515")
    String expectedLobRs(Object[] params);
    /**
     *  No update count returned
     */
    @Override
    @MessageCode("06516")
    String expectedLobUpdateCount();
    /**
     *  No update count of 1 returned
     */
    @Override
    @MessageCode("06517")
    String expectedLobUpdateCountOne();
    /**
     *  Too many lob rows encountered
     */
    @Override
    @MessageCode("06518")
    String tooManyLobRows(Object[] params);
    /**
     *  Too few lob rows encountered
     */
    @Override
    @MessageCode("06519")
    String tooFewLobRowsUpdated(Object[] params);
    /**
     *  Error Retreiving lob data from target table
     */
    @Override
    @MessageCode("06520")
    String errorRetrieveLob(Object[] params);
}
