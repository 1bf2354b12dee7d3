package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

/**
 * The localized messages available in the various OMNI* applications
 */
@MessageBundle
public interface OmniSaasMessages extends OmniMessages
{
    /**
     * Each code is a String, not an int, so its leading zero is kept. As an int literal, 01605
     * would be read as octal and equal 901 (1*512 + 6*64 + 5). A literal such as 01608 would not
     * compile, because 8 is not an octal digit. Keep new codes quoted and five characters wide, as
     * every code in this interface is.
     */
    @Override
    @MessageCode("01605")
    String ldAbortTable(Object[] tableAndColumnNames);

    @Override
    @MessageCode("01606")
    String ldAbortAllTables();

    /**
     * Methods without parameters take no arguments, so the text they return cannot vary with
     * anything the caller holds. Adding a parameter later changes the signature, and the
     * OmniMessages method must change with it.
     */
    @Override
    @MessageCode("01607")
    String ldLoadInterrupted();

    /**
     * The parameter is a plain Object[], not Object..., so callers must build the array
     * themselves, for example new Object[] { name }. Passing a bare String or other single value
     * will not compile. Changing this to varargs would need the same change in OmniMessages for
     * the override to hold.
     */
    @Override
    @MessageCode("01608")
    String oraLdWaitForJobEnd(Object[] jobName);

    @Override
    @MessageCode("01609")
    String oraLdEnableForeignKey(Object[] tableNameAndKey);

    @Override
    @MessageCode("01610")
    String oraLepForTable(Object[] tableName);

    @Override
    @MessageCode("01611")
    String oraLepInsertMode();

    @Override
    @MessageCode("01612")
    String oraLepAppendMode();

    @Override
    @MessageCode("01613")
    String oraLepDirectPath();

    @Override
    @MessageCode("01614")
    String oraLepConvPath();

    @Override
    @MessageCode("01615")
    String oraLepNoErrorsPermitted();

    @Override
    @MessageCode("01616")
    String oraLepErrorsPermitted();

    @Override
    @MessageCode("01617")
    String oraLepMaxFileSize(Object[] maxFileSizeInMB);

    @Override
    @MessageCode("01618")
    String oraLepMaxRowCount(Object[] maxRowCount);

    @Override
    @MessageCode("01619")
    String leRunning(Object[] className);

    @Override
    @MessageCode("01620")
    String leTerminatingJob(Object[] killTimeoutSeconds);

    @Override
    @MessageCode("01621")
    String leSubmittingJob(Object[] cmdLine);

    @Override
    @MessageCode("01622")
    String leOutput(Object[] line);

    @Override
    @MessageCode("01623")
    String leJobEnded(Object[] rc);

    @Override
    @MessageCode("01624")
    String oraLdUnmappedNonNullCol(Object[] columnName);

    @Override
    @MessageCode("01625")
    String oraLeRebuildingIndex(Object[] indexName);

    @Override
    @MessageCode("01626")
    String oraLeIndexReBuildOK(Object[] indexName);

    @Override
    @MessageCode("01627")
    String oraLeLoadJobRC(Object[] jobRc);

    @Override
    @MessageCode("01628")
    String oraLeLoadJobNoErrors();

    @Override
    @MessageCode("01629")
    String oraLeLoadJobDataErrors();

    @Override
    @MessageCode("01630")
    String oraLeIndexError(Object[] indexName);

    @Override
    @MessageCode("01631")
    String oraLdXmlCols(Object[] columns);

    @Override
    @MessageCode("01632")
    String mySqlTimeStampOutRange(Object[] columnNameAndValue);

    @Override
    @MessageCode("01633")
    String oraLeReEnableConstraint(Object[] nameAndState);

    @Override
    @MessageCode("01634")
    String oraLeConstraintReEnabled(Object[] name);

    /**
     * Codes from 01700 to 01709 form one block, declared in ascending order. No code appears twice
     * anywhere in this interface, and a new method needs a code not already used here.
     */
    @Override
    @MessageCode("01700")
    String dsConnectedToStage(Object[] stageName);

    @Override
    @MessageCode("01701")
    String dsStartingDsJob(Object[] jobName);

    @Override
    @MessageCode("01702")
    String dsConnectingPort(Object[] portName);

    @Override
    @MessageCode("01703")
    String dsStartingDsJobWithParams(Object[] paramsAndValues);

    @Override
    @MessageCode("01704")
    String dsJobStatusOutput(Object[] jobName);

    @Override
    @MessageCode("01705")
    String dsScriptExecutor(Object[] cmdToExecute);

    @Override
    @MessageCode("01706")
    String dsJobSubmittedOK(Object[] jobId);

    @Override
    @MessageCode("01707")
    String dsExecutingCmd(Object[] fileToExecute);

    @Override
    @MessageCode("01708")
    String dsJavaExecutor();
    
    @Override
    @MessageCode("01709")
    String dsStdOut(Object[] line);    
    
    /**
     * The 018xx block runs without a break from 01800 to 01866 in ascending order.
     */
    @Override
    @MessageCode("01800")
    String msldLoadInitialization();

    @Override
    @MessageCode("01801")
    String msldLoadTermination();

    @Override
    @MessageCode("01802")
    String msldLoadAbort();

    @Override
    @MessageCode("01803")
    String msldLoadAbortTable(Object[] tableName);

    @Override
    @MessageCode("01804")
    String msldLoadClose();

    @Override
    @MessageCode("01805")
    String msldOpenDataFile(Object[] fileName);

    @Override
    @MessageCode("01806")
    String msldNoLoadRows(Object[] tableNameAndIndex);

    @Override
    @MessageCode("01807")
    String msldRowsProcessed(Object[] tableNameAndCount);

    @Override
    @MessageCode("01808")
    String msldSummaryFollows();

    /**
     * Nothing in this declaration fixes how many elements the array holds, their order or their
     * types. The name lists several values, but the compiler accepts an array of any length here.
     * Keep callers and the message text for this code in step by hand.
     */
    @Override
    @MessageCode("01809")
    String msldLoadStatistics(Object[] tableNamesLoadedRowsRowsNotLoadedLoadTime);

    @Override
    @MessageCode("01810")
    String msldCheckingOpenFiles();

    @Override
    @MessageCode("01811")
    String msldCheckingTable(Object[] tableName);

    @Override
    @MessageCode("01812")
    String msldCheckingDataFile(Object[] fileName);

    @Override
    @MessageCode("01813")
    String msldSavingIndexInfo(Object[] tableName);

    @Override
    @MessageCode("01814")
    String msldReCreatingIndexes();

    @Override
    @MessageCode("01815")
    String msldLargeBinaryError();

    @Override
    @MessageCode("01816")
    String msldLargeCharError(Object[] columnNameArray);

    @Override
    @MessageCode("01817")
    String msldCreatingControlFile(Object[] fileName);

    @Override
    @MessageCode("01818")
    String msldCreatedControlFile(Object[] tableName);

    @Override
    @MessageCode("01819")
    String msldCloseDataFile(Object[] fileName);

    @Override
    @MessageCode("01820")
    String msldDeleteDataFile(Object[] fileName);

    @Override
    @MessageCode("01821")
    String msldDeleteDataFileFailed(Object[] fileName);

    @Override
    @MessageCode("01822")
    String msldFileDeleted(Object[] fileName);

    @Override
    @MessageCode("01823")
    String msldFileAlreadyDeleted(Object[] fileName);

    @Override
    @MessageCode("01824")
    String msldDataBaseConnection(Object[] url);

    @Override
    @MessageCode("01825")
    String msldDataBaseDisconnected();

    @Override
    @MessageCode("01826")
    String msldResetBulkCopy();

    @Override
    @MessageCode("01827")
    String msldNumberOfDatabases(Object[] numDb);

    @Override
    @MessageCode("01828")
    String msldEvaluatingDatabase(Object[] nameAndMode);

    @Override
    @MessageCode("01829")
    String msldResettingDatabase(Object[] name);

    @Override
    @MessageCode("01830")
    String msldBulkCopyNotReset();

    @Override
    @MessageCode("01831")
    String msldBulkCopyNotChanged();

    /**
     * Parameter names are not part of a Java method signature. This name may differ from the one
     * in OmniMessages without breaking the override, and renaming it changes nothing for callers.
     * The same holds for every parameter in this interface.
     */
    @Override
    @MessageCode("01832")
    String msldDatabaseProcessed(Object[] countr);

    @Override
    @MessageCode("01833")
    String msldDatabaseNotProcessed();

    @Override
    @MessageCode("01834")
    String msldDatabaseOptionFlags(Object[] valueAndDatabaseName);

    @Override
    @MessageCode("01835")
    String msldOptionAlreadySet();

    @Override
    @MessageCode("01836")
    String msldExecutingSql(Object[] name);

    @Override
    @MessageCode("01837")
    String msldWaitingToConnect(Object[] delay);

    @Override
    @MessageCode("01838")
    String msldInterruptedWaiting(Object[] url);

    @Override
    @MessageCode("01839")
    String msldConnectionError(Object[] name);

    @Override
    @MessageCode("01840")
    String msldDriverVersion(Object[] driverProps);

    @Override
    @MessageCode("01841")
    String msldExecutingDdl(Object[] name);

    @Override
    @MessageCode("01842")
    String msldTruncatingValue(Object[] columnName);

    @Override
    @MessageCode("01843")
    String msldSettingUpLoad(Object[] url);

    @Override
    @MessageCode("01844")
    String msldLoaderField(Object[] name);

    @Override
    @MessageCode("01845")
    String msldDroppingIndexes(Object[] nodeName);

    @Override
    @MessageCode("01846")
    String msldLoadContinuing();

    @Override
    @MessageCode("01847")
    String msldCreatingIndexes(Object[] nodeName);

    /**
     * msldLoadContinuing2 is a separate method with its own code, 01848, not an alias of
     * msldLoadContinuing at 01846. Callers pick one or the other. Merging them would drop a code
     * that something may still look up.
     */
    @Override
    @MessageCode("01848")
    String msldLoadContinuing2();

    @Override
    @MessageCode("01849")
    String msldIndexNotDropped(Object[] indexName);

    @Override
    @MessageCode("01850")
    String msldNumberOfIndexes(Object[] createNodeName);

    @Override
    @MessageCode("01851")
    String msldNoDefinedIndexes(Object[] tableName);

    @Override
    @MessageCode("01852")
    String msldEncounteredIndex(Object[] indexFieldValueAndType);

    @Override
    @MessageCode("01853")
    String msldClusteredIndex(Object[] indexName);

    @Override
    @MessageCode("01854")
    String msldCommitCycle(Object[] indexName);

    @Override
    @MessageCode("01855")
    String msldProcessingIndexes(Object[] indexName);

    @Override
    @MessageCode("01856")
    String msldUniqueIndexes(Object[] indexName);

    @Override
    @MessageCode("01857")
    String msldAddingIndex(Object[] indexName);

    @Override
    @MessageCode("01858")
    String msldUpdatingIndexList(Object[] indexName);

    @Override
    @MessageCode("01859")
    String msldIgnDupIndexes(Object[] indexName);

    @Override
    @MessageCode("01860")
    String msldReCreateIndexes(Object[] indexName);

    /**
     * msldIndexNotDropped2 (01861) takes a different argument from msldIndexNotDropped (01849) and
     * has its own code. The two are not interchangeable.
     */
    @Override
    @MessageCode("01861")
    String msldIndexNotDropped2(Object[] indexColumns);

    @Override
    @MessageCode("01862")
    String msldRecoverableError();

    @Override
    @MessageCode("01863")
    String msldLoadBatches(Object[] loadCountAndSize);

    @Override
    @MessageCode("01864")
    String msldLoadSummary(Object[] tableCounts);

    @Override
    @MessageCode("01865")
    String msldRowsNotLoaded(Object[] rowCountAndTable);

    @Override
    @MessageCode("01866")
    String msldNoIndexesToReCreate();

    /**
     * In the 020xx block the numbering is not contiguous: 02004 is followed by 02007, and 02013 by
     * 02015. Adding a method means choosing its code with those jumps in mind.
     */
    @Override
    @MessageCode("02000")
    String fsAllFilesOpened(Object[] tableName);

    @Override
    @MessageCode("02001")
    String fsTimeOfDay();

    @Override
    @MessageCode("02002")
    String fsInterval();

    @Override
    @MessageCode("02003")
    String fsDeletingFile(Object[] nameAndFormat);

    @Override
    @MessageCode("02004")
    String fsDeleteTotal(Object[] total);

    @Override
    @MessageCode("02007")
    String fsStartingRollover(Object[] nodeName);

    @Override
    @MessageCode("02008")
    String fsRolloverRowCount(Object[] rowCountAndDataFileNames);

    @Override
    @MessageCode("02009")
    String fsRolloverFileSize(Object[] nameAndSize);

    @Override
    @MessageCode("02010")
    String fsRolloverInterval(Object[] nameAndInterval);

    @Override
    @MessageCode("02011")
    String fsRolloverTime(Object[] nameAndTime);

    @Override
    @MessageCode("02012")
    String fsRenamingFile(Object[] nameAndNewName);

    @Override
    @MessageCode("02013")
    String fsLogFileCloseStats(Object[] startCompleteAndElapsed);

    @Override
    @MessageCode("02015")
    String fsDsJobStarted(Object[] name);
    
    
    /**
     * The 064xx block runs on into 065xx without a break and ends at 06520. Only 06421 is passed
     * over, between 06420 and 06422.
     */
    @Override
    @MessageCode("06400")
    String invalidMaxBatchCount(Object[] count);

    @Override
    @MessageCode("06401")
    String batchingStatementWhenFull(Object[] maxSize);

    @Override
    @MessageCode("06402")
    String batchingStatementWrongBatch(Object[] currentBatch);

    @Override
    @MessageCode("06403")
    String chgTransSeqNoInError(Object[] transId);

    @Override
    @MessageCode("06404")
    String misMatchedBatchedCounts(Object[] expectedTarget);

    @Override
    @MessageCode("06405")
    String applyErrorTypeUnknown(Object[] errorCategory);

    @Override
    @MessageCode("06406")
    String applyErrorTooFewRows(Object[] errorCategory);

    @Override
    @MessageCode("06407")
    String applyErrorTooManyRows(Object[] errorCategory);

    @Override
    @MessageCode("06408")
    String applyErrorTooManyStatements(Object[] errorCategory);

    @Override
    @MessageCode("06409")
    String applyErrorLostConnection(Object[] errorCategory);

    @Override
    @MessageCode("06410")
    String applyErrorTimeout(Object[] errorCategory);

    @Override
    @MessageCode("06411")
    String applyErrorDupKey(Object[] errorCategory);

    @Override
    @MessageCode("06412")
    String applyErrorNonRetryable(Object[] errorCategory);

    @Override
    @MessageCode("06413")
    String applyErrorSqlException(Object[] errorCategory);

    @Override
    @MessageCode("06414")
    String executeUnsupportedStatementType(Object[] type);

    @Override
    @MessageCode("06415")
    String fileHwmIncompleteUnExpectData(Object[] last);

    @Override
    @MessageCode("06416")
    String fileHwmIncompleteLastTranId(Object[] last);

    @Override
    @MessageCode("06417")
    String fileHwmIncompleteEntry(Object[] tranId);

    @Override
    @MessageCode("06418")
    String fileHwmOpenError(Object[] name);

    @Override
    @MessageCode("06419")
    String noNewValuesInUpdateRow(Object[] tableId);

    @Override
    @MessageCode("06420")
    String streamBindIoError(Object[] columnObj);

    @Override
    @MessageCode("06422")
    String fileHwmInvalidFormat(Object[] name);

    @Override
    @MessageCode("06423")
    String applierBatchException(Object[] tableName);

    @Override
    @MessageCode("06424")
    String applierOpenConnError(Object[] stream);

    @Override
    @MessageCode("06425")
    String applierCloseConnError(Object[] stream);

    @Override
    @MessageCode("06426")
    String applierCommitError(Object[] stream);

    @Override
    @MessageCode("06427")
    String applierRollBackError(Object[] stream);

    @Override
    @MessageCode("06428")
    String applierReqNotFound(Object[] taskId);

    @Override
    @MessageCode("06429")
    String applierBadRowType(Object[] type);

    @Override
    @MessageCode("06430")
    String invalidErrorMode(Object[] modeVal);

    @Override
    @MessageCode("06431")
    String invalidCopyErrorMode(Object[] modeVal);

    @Override
    @MessageCode("06432")
    String invalidChangeErrorMode(Object[] modeVal);

    @Override
    @MessageCode("06433")
    String invalidCopyApplyMode(Object[] modeVal);

    @Override
    @MessageCode("06434")
    String invalidRequestIsolation();

    @Override
    @MessageCode("06435")
    String invalidSetError();

    @Override
    @MessageCode("06436")
    String userTableNotFound();

    @Override
    @MessageCode("06437")
    String applierEndingDueToError();

    @Override
    @MessageCode("06438")
    String skippingRestOfTable(Object[] tableName);

    @Override
    @MessageCode("06439")
    String skippingSingleRow(Object[] tableName);

    @Override
    @MessageCode("06440")
    String applierStoppingErrors();

    @Override
    @MessageCode("06441")
    String applierNeverInitialized();

    @Override
    @MessageCode("06442")
    String unableToInitCopyRequest(Object[] tableName);

    @Override
    @MessageCode("06443")
    String dupKeyCopyDeleteOnTarget(Object[] updValue);

    @Override
    @MessageCode("06444")
    String copyDeleteStatementFailed(Object[] updValue);

    @Override
    @MessageCode("06445")
    String superTypeError(Object[] stateee);

    @Override
    @MessageCode("06446")
    String transChangeNoCommit(Object[] transId);

    @Override
    @MessageCode("06447")
    String skippingRestOfTrans(Object[] tableId);

    @Override
    @MessageCode("06448")
    String skippingSingleTransRow(Object[] tableId);

    @Override
    @MessageCode("06449")
    String targetTableIdNotFound(Object[] sourceTableId);

    @Override
    @MessageCode("06450")
    String fileHwmUsingBackup(Object[] name);

    @Override
    @MessageCode("06451")
    String errorShadColumnDataType();

    @Override
    @MessageCode("06452")
    String tooManyShadRows();

    @Override
    @MessageCode("06453")
    String errorShadResultSet();

    @Override
    @MessageCode("06454")
    String illegalRowOpDupKey(Object[] name);

    @Override
    @MessageCode("06455")
    String illegalRowOpTooFew(Object[] name);

    @Override
    @MessageCode("06456")
    String applyErrorTooManySqlStatement(Object[] name);

    @Override
    @MessageCode("06457")
    String shuttingDownErrorMode();

    @Override
    @MessageCode("06458")
    String keyColumnNotFound();

    @Override
    @MessageCode("06459")
    String intErrorDupKeyProthndl(Object[] name);

    @Override
    @MessageCode("06460")
    String settingWinnerNoCollision(Object[] userTime);

    @Override
    @MessageCode("06461")
    String fileHwmFlushError(Object[] name);

    @Override
    @MessageCode("06462")
    String odbcConnectionError();

    @Override
    @MessageCode("06463")
    String targetTableNotInMappings(Object[] name);

    @Override
    @MessageCode("06464")
    String badLastErrorRef(Object[] name);

    @Override
    @MessageCode("06465")
    String badLastAppliedRef(Object[] name);

    @Override
    @MessageCode("06466")
    String maxStatementCount(Object[] cnt);

    @Override
    @MessageCode("06467")
    String tooFewSqlShadStatements();

    @Override
    @MessageCode("06468")
    String invalidCommitCycle(Object[] cycle);

    @Override
    @MessageCode("06469")
    String noRequestMappings(Object[] stream);

    @Override
    @MessageCode("06470")
    String sqlUnknownApplierTasks(Object[] stream);

    @Override
    @MessageCode("06471")
    String truncatingCharValue();

    @Override
    @MessageCode("06472")
    String missingApplyError(Object[] cycle);

    @Override
    @MessageCode("06473")
    String applyErrorBuildStatement(Object[] stream);

    @Override
    @MessageCode("06474")
    String streamValueTooLong(Object[] stream);

    @Override
    @MessageCode("06475")
    String errorCreateCnflLog();

    @Override
    @MessageCode("06476")
    String rowsExecutedOfo(Object[] stream);

    @Override
    @MessageCode("06477")
    String invalidResolveType(Object[] stream);

    @Override
    @MessageCode("06478")
    String unknownApplierTasks(Object[] stream);

    @Override
    @MessageCode("06479")
    String targetRowNotFound(Object[] stream);

    @Override
    @MessageCode("06480")
    String tooManyTargetRows(Object[] stream);

    @Override
    @MessageCode("06481")
    String errorRetrievingTargetValues(Object[] stream);

    @Override
    @MessageCode("06482")
    String applierCreateConnError(Object[] stream);

    @Override
    @MessageCode("06483")
    String rdrIsArrayFull(Object[] stream);

    @Override
    @MessageCode("06484")
    String errorClosingRdrIs(Object[] stream);

    @Override
    @MessageCode("06485")
    String deleted2ManyAppliedTrans2(Object[] stream);

    @Override
    @MessageCode("06486")
    String initApplyMeterError(Object[] stream);

    /**
     * badTranHwmRowUpdate2 (06487) and badTranHwmRowUpdate (06493) are distinct methods with
     * distinct codes, even though they share a parameter type.
     */
    @Override
    @MessageCode("06487")
    String badTranHwmRowUpdate2(Object[] stream);

    @Override
    @MessageCode("06488")
    String tooManyHwmTrans(Object[] total);

    @Override
    @MessageCode("06489")
    String unsupportedTransSqlRow();

    @Override
    @MessageCode("06490")
    String noSpecialHndArgs(Object[] stream);

    @Override
    @MessageCode("06491")
    String unknownSpecialHndArgs(Object[] stream);

    @Override
    @MessageCode("06492")
    String badTranHwmRowDelete(Object[] stream);

    @Override
    @MessageCode("06493")
    String badTranHwmRowUpdate(Object[] stream);

    @Override
    @MessageCode("06494")
    String badAddTranRef(Object[] stream);

    @Override
    @MessageCode("06495")
    String badUpdateTranRef();

    @Override
    @MessageCode("06496")
    String badAddErrorTranRef(Object[] stream);

    @Override
    @MessageCode("06497")
    String commitNonMatchTrans(Object[] stream);

    @Override
    @MessageCode("06498")
    String tranHwmMiddleTrans();

    @Override
    @MessageCode("06499")
    String amSqlError(Object[] stream);

    /**
     * 06500 follows 06499 directly, so this is the same sequence, not a new block.
     */
    @Override
    @MessageCode("06500")
    String bindIllegalTimeStampValue();

    @Override
    @MessageCode("06501")
    String commitEmptyTransaction(Object[] stream);

    @Override
    @MessageCode("06502")
    String errorInitSynMeter();

    @Override
    @MessageCode("06503")
    String errorSyncCopyCplt();

    @Override
    @MessageCode("06504")
    String initApplySyncMeterError();

    @Override
    @MessageCode("06505")
    String noSyncCopyTableMappings(Object[] stream);

    @Override
    @MessageCode("06506")
    String errorChgRowInCopy(Object[] stream);

    @Override
    @MessageCode("06507")
    String errorCopyRowInChg(Object[] stream);

    @Override
    @MessageCode("06508")
    String detectCsUpdateLag(Object[] stream);

    @Override
    @MessageCode("06509")
    String applierPreSqlError(Object[] stream);

    @Override
    @MessageCode("06510")
    String errorSetQuoteId(Object[] stream);

    @Override
    @MessageCode("06511")
    String winnerCsLagged(Object[] stream);

    @Override
    @MessageCode("06512")
    String applierPostSqlError(Object[] stream);

    @Override
    @MessageCode("06513")
    String noGdbcBlobValue();

    @Override
    @MessageCode("06514")
    String noGdbcClobValue();

    @Override
    @MessageCode("06515")
    String expectedLobRs(Object[] stream);

    @Override
    @MessageCode("06516")
    String expectedLobUpdateCount();

    @Override
    @MessageCode("06517")
    String expectedLobUpdateCountOne();

    @Override
    @MessageCode("06518")
    String tooManyLobRows(Object[] stream);

    @Override
    @MessageCode("06519")
    String tooFewLobRowsUpdated(Object[] stream);

    @Override
    @MessageCode("06520")
    String errorRetrieveLob(Object[] stream);

}
