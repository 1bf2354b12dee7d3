package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

// Message accessors that each look up a message by its code and return the text.
public final class OmniSaasMessagesImpl implements OmniSaasMessages, LocaleAware {

    /**
     * Every accessor has the same shape. A fixed five-digit code goes to getMessage, and any
     * Object[] parameter is passed on as the message arguments. The codes are string literals so
     * the leading zero stays part of the key. As Java int literals, 01847 would be read as octal,
     * and 01848 would not compile at all.
     */
    @Override
    public String msldCreatingIndexes(Object[] stm) {
        // The parameter name says nothing about what the array must hold. The order in which
        // callers fill it is the order the text under this code receives its arguments. A change
        // to a caller's array has to be checked against the text for the code it reaches.
        return getMessage("01847", stm);
    }

    @Override
    public String msldLoadContinuing2() {
        // Accessors without arguments call the one-argument form of getMessage. Giving such a
        // method a parameter also means switching it to the two-argument call, or the arguments
        // are dropped.
        return getMessage("01848");
    }

    @Override
    public String msldIndexNotDropped(Object[] ex) {
        return getMessage("01849", ex);
    }

    @Override
    public String msldNumberOfIndexes(Object[] els) {
        return getMessage("01850", els);
    }

    @Override
    public String msldNoDefinedIndexes(Object[] table) {
        return getMessage("01851", table);
    }

    @Override
    public String msldEncounteredIndex(Object[] els) {
        return getMessage("01852", els);
    }

    @Override
    public String msldClusteredIndex(Object[] mset) {
        return getMessage("01853", mset);
    }

    @Override
    public String msldCommitCycle(Object[] mset) {
        return getMessage("01854", mset);
    }

    @Override
    public String msldProcessingIndexes(Object[] pos) {
        return getMessage("01855", pos);
    }

    @Override
    public String msldUniqueIndexes(Object[] stm) {
        return getMessage("01856", stm);
    }

    @Override
    public String msldAddingIndex(Object[] sel) {
        return getMessage("01857", sel);
    }

    @Override
    public String msldUpdatingIndexList(Object[] table) {
        return getMessage("01858", table);
    }

    @Override
    public String msldIgnDupIndexes(Object[] stm) {
        return getMessage("01859", stm);
    }

    @Override
    public String msldReCreateIndexes(Object[] stm) {
        return getMessage("01860", stm);
    }

    @Override
    public String msldIndexNotDropped2(Object[] indx) {
        // This reads 01861, not the 01849 used by msldIndexNotDropped. The "2" suffix marks a
        // separate text, not a second name for the same one.
        return getMessage("01861", indx);
    }

    @Override
    public String msldRecoverableError() {
        return getMessage("01862");
    }

    @Override
    public String msldLoadBatches(Object[] ret) {
        return getMessage("01863", ret);
    }

    @Override
    public String msldLoadSummary(Object[] insert) {
        return getMessage("01864", insert);
    }

    @Override
    public String msldRowsNotLoaded(Object[] ret) {
        return getMessage("01865", ret);
    }

    @Override
    public String msldNoIndexesToReCreate() {
        return getMessage("01866");
    }

    // File system messages
    @Override
    public String fsAllFilesOpened(Object[] ccount) {
        // The file system accessors use codes from 02000 upward. Codes 02005, 02006 and 02014 are
        // not read anywhere in this class.
        return getMessage("02000", ccount);
    }

    @Override
    public String fsTimeOfDay() {
        return getMessage("02001");
    }

    @Override
    public String fsInterval() {
        return getMessage("02002");
    }

    @Override
    public String fsDeletingFile(Object[] oo) {
        return getMessage("02003", oo);
    }

    @Override
    public String fsDeleteTotal(Object[] total) {
        return getMessage("02004", total);
    }

    @Override
    public String fsStartingRollover(Object[] ccs) {
        // Codes 02005 and 02006 are skipped here, so a code is not a running count of the
        // accessors above it.
        return getMessage("02007", ccs);
    }

    @Override
    public String fsRolloverRowCount(Object[] rowCount) {
        return getMessage("02008", rowCount);
    }

    @Override
    public String fsRolloverFileSize(Object[] str) {
        return getMessage("02009", str);
    }

    @Override
    public String fsRolloverInterval(Object[] npos) {
        return getMessage("02010", npos);
    }

    @Override
    public String fsRolloverTime(Object[] dff) {
        return getMessage("02011", dff);
    }

    @Override
    public String fsRenamingFile(Object[] sql) {
        return getMessage("02012", sql);
    }

    @Override
    public String fsLogFileCloseStats(Object[] number) {
        return getMessage("02013", number);
    }

    @Override
    public String fsDsJobStarted(Object[] job) {
        // Code 02014 is skipped, so this accessor reads 02015.
        return getMessage("02015", job);
    }

    // Target SQL messages
    @Override
    public String invalidMaxBatchCount(Object[] stm) {
        // The target SQL accessors start at 06400 and run to 06574, with 06421, 06533 and 06557
        // not read here. From cbLaLoadFailedFor on, the accessors continue at 06600. Each code
        // appears once in this class, in ascending order. A new accessor placed by its code makes
        // a reused code easy to spot, and a reused code would give two methods the same text.
        return getMessage("06400", stm);
    }

    @Override
    public String batchingStatementWhenFull(Object[] stm) {
        return getMessage("06401", stm);
    }

    @Override
    public String batchingStatementWrongBatch(Object[] stm) {
        return getMessage("06402", stm);
    }

    @Override
    public String chgTransSeqNoInError(Object[] objects) {
        return getMessage("06403", objects);
    }

    @Override
    public String misMatchedBatchedCounts(Object[] stm) {
        return getMessage("06404", stm);
    }

    @Override
    public String applyErrorTypeUnknown(Object[] type) {
        return getMessage("06405", type);
    }

    @Override
    public String applyErrorTooFewRows(Object[] type) {
        return getMessage("06406", type);
    }

    @Override
    public String applyErrorTooManyRows(Object[] type) {
        return getMessage("06407", type);
    }

    @Override
    public String applyErrorTooManyStatements(Object[] inStr) {
        return getMessage("06408", inStr);
    }

    @Override
    public String applyErrorLostConnection(Object[] statement) {
        return getMessage("06409", statement);
    }

    @Override
    public String applyErrorTimeout(Object[] statement) {
        return getMessage("06410", statement);
    }

    @Override
    public String applyErrorDupKey(Object[] statement) {
        return getMessage("06411", statement);
    }

    @Override
    public String applyErrorNonRetryable(Object[] statement) {
        return getMessage("06412", statement);
    }

    @Override
    public String applyErrorSqlException(Object[] statement) {
        return getMessage("06413", statement);
    }

    @Override
    public String executeUnsupportedStatementType(Object[] statement) {
        return getMessage("06414", statement);
    }

    @Override
    public String fileHwmIncompleteUnExpectData(Object[] data) {
        return getMessage("06415", data);
    }

    @Override
    public String fileHwmIncompleteLastTranId(Object[] ex) {
        return getMessage("06416", ex);
    }

    @Override
    public String fileHwmIncompleteEntry(Object[] objects) {
        return getMessage("06417", objects);
    }

    @Override
    public String fileHwmOpenError(Object[] file) {
        return getMessage("06418", file);
    }

    @Override
    public String noNewValuesInUpdateRow(Object[] stm) {
        return getMessage("06419", stm);
    }

    @Override
    public String streamBindIoError(Object[] columnName) {
        return getMessage("06420", columnName);
    }

    @Override
    public String fileHwmInvalidFormat(Object[] format) {
        // Code 06421 is skipped, so this accessor reads 06422.
        return getMessage("06422", format);
    }

    @Override
    public String applierBatchException(Object[] error) {
        return getMessage("06423", error);
    }

    @Override
    public String applierOpenConnError(Object[] error) {
        return getMessage("06424", error);
    }

    @Override
    public String applierCloseConnError(Object[] connection) {
        return getMessage("06425", connection);
    }

    @Override
    public String applierCommitError(Object[] error) {
        return getMessage("06426", error);
    }

    @Override
    public String applierRollBackError(Object[] error) {
        return getMessage("06427", error);
    }

    @Override
    public String applierReqNotFound(Object[] file) {
        return getMessage("06428", file);
    }

    @Override
    public String applierBadRowType(Object[] error) {
        return getMessage("06429", error);
    }

    @Override
    public String invalidErrorMode(Object[] error) {
        return getMessage("06430", error);
    }

    @Override
    public String invalidCopyErrorMode(Object[] file) {
        return getMessage("06431", file);
    }

    @Override
    public String invalidChangeErrorMode(Object[] error) {
        return getMessage("06432", error);
    }

    @Override
    public String invalidCopyApplyMode(Object[] error) {
        return getMessage("06433", error);
    }

    @Override
    public String invalidRequestIsolation() {
        return getMessage("06434");
    }

    @Override
    public String invalidSetError() {
        return getMessage("06435");
    }

    @Override
    public String userTableNotFound() {
        return getMessage("06436");
    }

    @Override
    public String applierEndingDueToError() {
        return getMessage("06437");
    }

    @Override
    public String skippingRestOfTable(Object[] objects) {
        return getMessage("06438", objects);
    }

    @Override
    public String skippingSingleRow(Object[] param) {
        return getMessage("06439", param);
    }

    @Override
    public String applierStoppingErrors() {
        return getMessage("06440");
    }

    @Override
    public String applierNeverInitialized() {
        return getMessage("06441");
    }

    @Override
    public String unableToInitCopyRequest(Object[] reqId) {
        return getMessage("06442", reqId);
    }

    @Override
    public String dupKeyCopyDeleteOnTarget(Object[] stm) {
        return getMessage("06443", stm);
    }

    @Override
    public String copyDeleteStatementFailed(Object[] stm) {
        return getMessage("06444", stm);
    }

    @Override
    public String superTypeError(Object[] stm) {
        return getMessage("06445", stm);
    }

    @Override
    public String transChangeNoCommit(Object[] stm) {
        return getMessage("06446", stm);
    }

    @Override
    public String skippingRestOfTrans(Object[] stm) {
        return getMessage("06447", stm);
    }

    @Override
    public String skippingSingleTransRow(Object[] stm) {
        return getMessage("06448", stm);
    }

    @Override
    public String targetTableIdNotFound(Object[] number) {
        return getMessage("06449", number);
    }

    @Override
    public String fileHwmUsingBackup(Object[] file) {
        return getMessage("06450", file);
    }

    @Override
    public String errorShadColumnDataType() {
        return getMessage("06451");
    }

    @Override
    public String tooManyShadRows() {
        return getMessage("06452");
    }

    @Override
    public String errorShadResultSet() {
        return getMessage("06453");
    }

    @Override
    public String illegalRowOpDupKey(Object[] stm) {
        return getMessage("06454", stm);
    }

    @Override
    public String illegalRowOpTooFew(Object[] stm) {
        return getMessage("06455", stm);
    }

    @Override
    public String applyErrorTooManySqlStatement(Object[] stm) {
        return getMessage("06456", stm);
    }

    @Override
    public String shuttingDownErrorMode() {
        return getMessage("06457");
    }

    @Override
    public String keyColumnNotFound() {
        return getMessage("06458");
    }

    @Override
    public String intErrorDupKeyProthndl(Object[] stm) {
        return getMessage("06459", stm);
    }

    @Override
    public String settingWinnerNoCollision(Object[] num) {
        return getMessage("06460", num);
    }

    @Override
    public String fileHwmFlushError(Object[] stm) {
        return getMessage("06461", stm);
    }

    @Override
    public String odbcConnectionError() {
        return getMessage("06462");
    }

    @Override
    public String targetTableNotInMappings(Object[] stm) {
        return getMessage("06463", stm);
    }

    @Override
    public String badLastErrorRef(Object[] stm) {
        return getMessage("06464", stm);
    }

    @Override
    public String badLastAppliedRef(Object[] stm) {
        return getMessage("06465", stm);
    }

    @Override
    public String maxStatementCount(Object[] stmt) {
        return getMessage("06466", stmt);
    }

    @Override
    public String tooFewSqlShadStatements() {
        return getMessage("06467");
    }

    @Override
    public String invalidCommitCycle(Object[] row) {
        return getMessage("06468", row);
    }

    @Override
    public String noRequestMappings(Object[] req) {
        return getMessage("06469", req);
    }

    @Override
    public String sqlUnknownApplierTasks(Object[] tasks) {
        return getMessage("06470", tasks);
    }

    @Override
    public String truncatingCharValue() {
        return getMessage("06471");
    }

    @Override
    public String missingApplyError(Object[] findApplyError) {
        return getMessage("06472", findApplyError);
    }

    @Override
    public String applyErrorBuildStatement(Object[] tableName) {
        return getMessage("06473", tableName);
    }

    @Override
    public String streamValueTooLong(Object[] name) {
        return getMessage("06474", name);
    }

    @Override
    public String errorCreateCnflLog() {
        return getMessage("06475");
    }

    @Override
    public String rowsExecutedOfo(Object[] pstatement) {
        return getMessage("06476", pstatement);
    }

    @Override
    public String invalidResolveType(Object[] odbcType) {
        return getMessage("06477", odbcType);
    }

    @Override
    public String unknownApplierTasks(Object[] task) {
        return getMessage("06478", task);
    }

    @Override
    public String targetRowNotFound(Object[] resultSet) {
        return getMessage("06479", resultSet);
    }

    @Override
    public String tooManyTargetRows(Object[] resultSet) {
        return getMessage("06480", resultSet);
    }

    @Override
    public String errorRetrievingTargetValues(Object[] resultSet) {
        return getMessage("06481", resultSet);
    }

    @Override
    public String applierCreateConnError(Object[] error) {
        return getMessage("06482", error);
    }

    @Override
    public String rdrIsArrayFull(Object[] line) {
        return getMessage("06483", line);
    }

    @Override
    public String errorClosingRdrIs(Object[] file) {
        return getMessage("06484", file);
    }

    @Override
    public String deleted2ManyAppliedTrans2(Object[] object) {
        return getMessage("06485", object);
    }

    @Override
    public String initApplyMeterError(Object[] object) {
        return getMessage("06486", object);
    }

    @Override
    public String badTranHwmRowUpdate2(Object[] rows) {
        // The "2" suffix does not follow code order. This reads 06487, which is lower than the
        // 06493 used by badTranHwmRowUpdate further down, and the two codes give different texts.
        return getMessage("06487", rows);
    }

    @Override
    public String tooManyHwmTrans(Object[] trans) {
        return getMessage("06488", trans);
    }

    @Override
    public String unsupportedTransSqlRow() {
        return getMessage("06489");
    }

    @Override
    public String noSpecialHndArgs(Object[] hndType) {
        return getMessage("06490", hndType);
    }

    @Override
    public String unknownSpecialHndArgs(Object[] hndType) {
        return getMessage("06491", hndType);
    }

    @Override
    public String badTranHwmRowDelete(Object[] id) {
        return getMessage("06492", id);
    }

    @Override
    public String badTranHwmRowUpdate(Object[] deleteRows) {
        return getMessage("06493", deleteRows);
    }

    @Override
    public String badAddTranRef(Object[] updateRows) {
        return getMessage("06494", updateRows);
    }

    @Override
    public String badUpdateTranRef() {
        return getMessage("06495");
    }

    @Override
    public String badAddErrorTranRef(Object[] serverName) {
        return getMessage("06496", serverName);
    }

    @Override
    public String commitNonMatchTrans(Object[] inputId) {
        return getMessage("06497", inputId);
    }

    @Override
    public String tranHwmMiddleTrans() {
        return getMessage("06498");
    }

    @Override
    public String amSqlError(Object[] command) {
        return getMessage("06499", command);
    }

    @Override
    public String bindIllegalTimeStampValue() {
        return getMessage("06500");
    }

    @Override
    public String commitEmptyTransaction(Object[] stm) {
        return getMessage("06501", stm);
    }

    @Override
    public String errorInitSynMeter() {
        return getMessage("06502");
    }

    @Override
    public String errorSyncCopyCplt() {
        return getMessage("06503");
    }

    @Override
    public String initApplySyncMeterError() {
        return getMessage("06504");
    }

    @Override
    public String noSyncCopyTableMappings(Object[] cnt) {
        return getMessage("06505", cnt);
    }

    @Override
    public String errorChgRowInCopy(Object[] pos) {
        return getMessage("06506", pos);
    }

    @Override
    public String errorCopyRowInChg(Object[] pos) {
        return getMessage("06507", pos);
    }

    @Override
    public String detectCsUpdateLag(Object[] pos) {
        return getMessage("06508", pos);
    }

    @Override
    public String applierPreSqlError(Object[] connUrl) {
        return getMessage("06509", connUrl);
    }

    @Override
    public String errorSetQuoteId(Object[] connUrl) {
        return getMessage("06510", connUrl);
    }

    @Override
    public String winnerCsLagged(Object[] pos) {
        return getMessage("06511", pos);
    }

    @Override
    public String applierPostSqlError(Object[] connUrl) {
        return getMessage("06512", connUrl);
    }

    @Override
    public String noGdbcBlobValue() {
        return getMessage("06513");
    }

    @Override
    public String noGdbcClobValue() {
        return getMessage("06514");
    }

    @Override
    public String expectedLobRs(Object[] args) {
        return getMessage("06515", args);
    }

    @Override
    public String expectedLobUpdateCount() {
        return getMessage("06516");
    }

    @Override
    public String expectedLobUpdateCountOne() {
        return getMessage("06517");
    }

    @Override
    public String tooManyLobRows(Object[] args) {
        return getMessage("06518", args);
    }

    @Override
    public String tooFewLobRowsUpdated(Object[] args) {
        return getMessage("06519", args);
    }

    @Override
    public String errorRetrieveLob(Object[] args) {
        return getMessage("06520", args);
    }

    @Override
    public String queryHasNoLobValue(Object[] args) {
        return getMessage("06521", args);
    }

    @Override
    public String queryClobNotFound(Object[] args) {
        return getMessage("06522", args);
    }

    @Override
    public String queryBlobNotFound(Object[] args) {
        return getMessage("06523", args);
    }

    @Override
    public String storeUsingNullClob(Object[] args) {
        return getMessage("06524", args);
    }

    @Override
    public String storeUsingNullBlob(Object[] args) {
        return getMessage("06525", args);
    }

    @Override
    public String copyCacheOverflow(Object[] args) {
        return getMessage("06526", args);
    }

    @Override
    public String changeCacheOverflow(Object[] args) {
        return getMessage("06527", args);
    }

    @Override
    public String boundValuesErrorStatement(Object[] args) {
        return getMessage("06528", args);
    }

    @Override
    public String redoProtCollisionDetect() {
        return getMessage("06529");
    }

    @Override
    public String copyTableNotCompleted(Object[] args) {
        return getMessage("06530", args);
    }

    @Override
    public String eorBeforeCopyCompleted() {
        return getMessage("06531");
    }

    @Override
    public String unresolvedCollision(Object[] args) {
        return getMessage("06532", args);
    }

    @Override
    public String applySqlError(Object[] args) {
        // Code 06533 is skipped, so this accessor reads 06534.
        return getMessage("06534", args);
    }

    @Override
    public String unknownSqlContextName(Object[] args) {
        return getMessage("06535", args);
    }

    @Override
    public String sqlContextNameExists(Object[] args) {
        return getMessage("06536", args);
    }

    @Override
    public String cbExistingChgTrans(Object[] args) {
        return getMessage("06537", args);
    }

    @Override
    public String cbErrorWrongChTrans(Object[] args) {
        return getMessage("06538", args);
    }

    @Override
    public String cbExistingCopyTable(Object[] args) {
        return getMessage("06539", args);
    }

    @Override
    public String cbErrorInactiveTable(Object[] args) {
        return getMessage("06540", args);
    }

    @Override
    public String errorTruncatingTables(Object[] args) {
        return getMessage("06541", args);
    }

    @Override
    public String tableNotInRequest(Object[] args) {
        return getMessage("06542", args);
    }

    @Override
    public String noTransFinalStats(Object[] args) {
        return getMessage("06543", args);
    }

    @Override
    public String wrongTransFinalStats(Object[] args) {
        return getMessage("06544", args);
    }

    @Override
    public String tooManyErrorsInErrors() {
        return getMessage("06545");
    }

    @Override
    public String truncationFailed(Object[] args) {
        return getMessage("06546", args);
    }

    @Override
    public String usingDeleteStatement(Object[] args) {
        return getMessage("06547", args);
    }

    @Override
    public String applierHwmCommitError(Object[] args) {
        return getMessage("06548", args);
    }

    @Override
    public String otherSqlApplyError(Object[] args) {
        return getMessage("06549", args);
    }

    @Override
    public String applierStopFatalError(Object[] args) {
        return getMessage("06550", args);
    }

    @Override
    public String fileHwmIncompleteLostTransId(Object[] args) {
        return getMessage("06551", args);
    }

    @Override
    public String fileHwmIncompleteLost(Object[] args) {
        return getMessage("06552", args);
    }

    @Override
    public String fileHwmOpenOutError(Object[] args) {
        return getMessage("06553", args);
    }

    @Override
    public String fileHwmErrorRecover(Object[] args) {
        return getMessage("06554", args);
    }

    @Override
    public String fileHwmErrorRead(Object[] args) {
        return getMessage("06555", args);
    }

    @Override
    public String fileHwmErrorClosingFile(Object[] args) {
        return getMessage("06556", args);
    }

    @Override
    public String fileHwmTransNotInList(Object[] args) {
        // Code 06557 is skipped, so this accessor reads 06558.
        return getMessage("06558", args);
    }

    @Override
    public String fileHwmErrorTransInList(Object[] args) {
        return getMessage("06559", args);
    }

    @Override
    public String fileHwmErrorReWriteTrans(Object[] args) {
        return getMessage("06560", args);
    }

    @Override
    public String fileHwmErrorFlushTrans(Object[] objects) {
        return getMessage("06561", objects);
    }

    @Override
    public String chgTransInError(Object[] objects) {
        return getMessage("06562", objects);
    }

    @Override
    public String timedOutWillRetryStatement() {
        return getMessage("06563");
    }

    @Override
    public String intErrorCnvDupKeyProthndl(Object[] args) {
        return getMessage("06564", args);
    }

    @Override
    public String detectDuplicateKey(Object[] args) {
        return getMessage("06565", args);
    }

    @Override
    public String hwmDupPartialTrans(Object[] args) {
        return getMessage("06566", args);
    }

    @Override
    public String hwmInsSeqNoErrorTrans(Object[] args) {
        return getMessage("06567", args);
    }

    @Override
    public String badTranRefSeqNo(Object[] args) {
        return getMessage("06568", args);
    }

    @Override
    public String alreadyAppliedSeqNo(Object[] args) {
        return getMessage("06569", args);
    }

    @Override
    public String badTranRefAddSeqNo(Object[] args) {
        return getMessage("06570", args);
    }

    @Override
    public String amNonPositiveSeqNo(Object[] args) {
        return getMessage("06571", args);
    }

    @Override
    public String commitSuccessPartialTrans(Object[] args) {
        return getMessage("06572", args);
    }

    @Override
    public String errorCommitPartialTrans(Object[] objects) {
        return getMessage("06573", objects);
    }

    @Override
    public String commitThresholdCount(Object[] args) {
        return getMessage("06574", args);
    }

    @Override
    public String cbLaLoadFailedFor(Object[] args) {
        // Codes jump from 06574 to 06600 here. No accessor in this class reads anything between
        // them.
        return getMessage("06600", args);
    }

    @Override
    public String ldZeroRows(Object[] args) {
        return getMessage("06601", args);
    }

    @Override
    public String ldAllJobsAborted() {
        return getMessage("06602");
    }

    @Override
    public String ldTableJobAborted(Object[] args) {
        return getMessage("06603", args);
    }

    @Override
    public String leProcessStartError() {
        return getMessage("06604");
    }

    @Override
    public String leJobSubmitError(Object[] args) {
        return getMessage("06605", args);
    }

    @Override
    public String leJobForcedToAbort(Object[] args) {
        return getMessage("06606", args);
    }

    @Override
    public String leNoOutput(Object[] args) {
        return getMessage("06607", args);
    }

    @Override
    public String oraLeLogTruncated() {
        return getMessage("06608");
    }

    @Override
    public String oraLeRejectedRecords() {
        return getMessage("06609");
    }

    @Override
    public String oraLeIndexStateError(Object[] args) {
        return getMessage("06610", args);
    }
}
