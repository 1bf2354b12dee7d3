package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Each method returns the text for one fixed five-digit catalog id. Only the id string selects the
 * message; the method name plays no part in the lookup. No two methods in this class share an id,
 * and a new entry must keep it that way, or both methods return the same text. getMessage is not
 * declared here, and the class extends nothing but Object. It must therefore be a default method
 * of OmniOnPremMessages or LocaleAware, and that method also decides the locale. The class holds
 * no fields, so one instance can serve every caller.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware 
{

	/**
	 * Every accessor keeps the exact signature declared in OmniOnPremMessages. The class is final,
	 * so none of these lookups can be overridden to return a different id.
	 */
	public String msldCreatingIndexes(final java.lang.Object[] args) 
	{
		// Ids are strings, not numbers, so leading zeros survive. "01847" as an int would become
		// 1847. Keep the five-character form for new entries. The args array is handed on as is,
		// so its element order must suit whatever the text for 01847 expects.
		return getMessage("01847", args);
	}//method

	public String msldLoadContinuing2() 
	{
		// Unlike its neighbours, this accessor takes no arguments and uses the one-argument
		// getMessage. If an args parameter is added later, this call must also switch to the
		// two-argument form. Otherwise the values are silently ignored.
		return getMessage("01848");
	}//method

	public String msldIndexNotDropped(final java.lang.Object[] args) 
	{
		return getMessage("01849", args);
	}//method

	public String msldNumberOfIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01850", args);
	}//method

	public String msldNoDefinedIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01851", args);
	}//method

	public String msldEncounteredIndex(final java.lang.Object[] args) 
	{
		return getMessage("01852", args);
	}//method

	public String msldClusteredIndex(final java.lang.Object[] args) 
	{
		return getMessage("01853", args);
	}//method

	public String msldCommitCycle(final java.lang.Object[] args) 
	{
		return getMessage("01854", args);
	}//method

	public String msldProcessingIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01855", args);
	}//method

	public String msldUniqueIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01856", args);
	}//method

	public String msldAddingIndex(final java.lang.Object[] args) 
	{
		return getMessage("01857", args);
	}//method

	public String msldUpdatingIndexList(final java.lang.Object[] args) 
	{
		return getMessage("01858", args);
	}//method

	public String msldIgnDupIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01859", args);
	}//method

	public String msldReCreateIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01860", args);
	}//method

	public String msldIndexNotDropped2(final java.lang.Object[] args) 
	{
		// msldIndexNotDropped2 reads 01861, a different message from msldIndexNotDropped at 01849,
		// not a second form of it.
		return getMessage("01861", args);
	}//method

	public String msldRecoverableError() 
	{
		return getMessage("01862");
	}//method

	public String msldLoadBatches(final java.lang.Object[] args) 
	{
		return getMessage("01863", args);
	}//method

	public String msldLoadSummary(final java.lang.Object[] args) 
	{
		return getMessage("01864", args);
	}//method

	public String msldRowsNotLoaded(final java.lang.Object[] args) 
	{
		return getMessage("01865", args);
	}//method

	public String msldNoIndexesToReCreate() 
	{
		return getMessage("01866");
	}//method

	/**
	 * The fs accessors use the 020xx range. The msld accessors above fill 01847 to 01866 with no
	 * gaps.
	 */
	public String fsAllFilesOpened(final java.lang.Object[] args) 
	{
		return getMessage("02000", args);
	}//method

	public String fsTimeOfDay() 
	{
		return getMessage("02001");
	}//method

	public String fsInterval() 
	{
		return getMessage("02002");
	}//method

	public String fsDeletingFile(final java.lang.Object[] args) 
	{
		return getMessage("02003", args);
	}//method

	public String fsDeleteTotal(final java.lang.Object[] args) 
	{
		return getMessage("02004", args);
	}//method

	public String fsStartingRollover(final java.lang.Object[] args) 
	{
		// The fs block jumps from 02004 to 02007; 02005 and 02006 have no accessor in this class.
		// Do not take the next free id to be one past the last method.
		return getMessage("02007", args);
	}//method

	public String fsRolloverRowCount(final java.lang.Object[] args) 
	{
		return getMessage("02008", args);
	}//method

	public String fsRolloverFileSize(final java.lang.Object[] args) 
	{
		return getMessage("02009", args);
	}//method

	public String fsRolloverInterval(final java.lang.Object[] args) 
	{
		return getMessage("02010", args);
	}//method

	public String fsRolloverTime(final java.lang.Object[] args) 
	{
		return getMessage("02011", args);
	}//method

	public String fsRenamingFile(final java.lang.Object[] args) 
	{
		return getMessage("02012", args);
	}//method

	public String fsLogFileCloseStats(final java.lang.Object[] args) 
	{
		return getMessage("02013", args);
	}//method

	public String fsDsJobStarted(final java.lang.Object[] args) 
	{
		// 02014 has no accessor here; this method follows 02013 with 02015.
		return getMessage("02015", args);
	}//method

	public String invalidMaxBatchCount(final java.lang.Object[] args) 
	{
		// The apply-side messages run from 06400 to 06574 with a few unused ids inside that run.
		// New entries of this kind belong in that range.
		return getMessage("06400", args);
	}//method

	public String batchingStatementWhenFull(final java.lang.Object[] args) 
	{
		return getMessage("06401", args);
	}//method

	public String batchingStatementWrongBatch(final java.lang.Object[] args) 
	{
		return getMessage("06402", args);
	}//method

	/**
	 * Object[] here is java.lang.Object[], so this signature is identical to the fully qualified
	 * form used elsewhere. Only the parameter name differs, which has no effect on matching the
	 * interface.
	 */
	public String chgTransSeqNoInError(final Object[] objects) 
	{
		return getMessage("06403", objects);
	}//method

	public String misMatchedBatchedCounts(final java.lang.Object[] args) 
	{
		return getMessage("06404", args);
	}//method

	/**
	 * 06405 to 06413 form one unbroken run of applyError texts. applyErrorTooManySqlStatement at
	 * 06456 is a separate id from applyErrorTooManyStatements at 06408.
	 */
	public String applyErrorTypeUnknown(final java.lang.Object[] args) 
	{
		return getMessage("06405", args);
	}//method

	public String applyErrorTooFewRows(final java.lang.Object[] args) 
	{
		return getMessage("06406", args);
	}//method

	public String applyErrorTooManyRows(final java.lang.Object[] args) 
	{
		return getMessage("06407", args);
	}//method

	public String applyErrorTooManyStatements(final java.lang.Object[] args) 
	{
		return getMessage("06408", args);
	}//method

	public String applyErrorLostConnection(final java.lang.Object[] args) 
	{
		return getMessage("06409", args);
	}//method

	public String applyErrorTimeout(final java.lang.Object[] args) 
	{
		return getMessage("06410", args);
	}//method

	public String applyErrorDupKey(final java.lang.Object[] args) 
	{
		return getMessage("06411", args);
	}//method

	public String applyErrorNonRetryable(final java.lang.Object[] args) 
	{
		return getMessage("06412", args);
	}//method

	public String applyErrorSqlException(final java.lang.Object[] args) 
	{
		return getMessage("06413", args);
	}//method

	public String executeUnsupportedStatementType(final java.lang.Object[] args) 
	{
		return getMessage("06414", args);
	}//method

	/**
	 * The fileHwm messages are spread over 06415 to 06418, 06422, 06450, 06461 and 06551 to 06561.
	 * Search by the name prefix, not by id range, before adding another.
	 */
	public String fileHwmIncompleteUnExpectData(final java.lang.Object[] args) 
	{
		return getMessage("06415", args);
	}//method

	public String fileHwmIncompleteLastTranId(final java.lang.Object[] args) 
	{
		return getMessage("06416", args);
	}//method

	public String fileHwmIncompleteEntry(final Object[] objects) 
	{
		return getMessage("06417", objects);
	}//method

	public String fileHwmOpenError(final java.lang.Object[] args) 
	{
		return getMessage("06418", args);
	}//method

	public String noNewValuesInUpdateRow(final java.lang.Object[] args) 
	{
		return getMessage("06419", args);
	}//method

	public String streamBindIoError(final java.lang.Object[] args) 
	{
		return getMessage("06420", args);
	}//method

	public String fileHwmInvalidFormat(final java.lang.Object[] args) 
	{
		// 06421 has no accessor; this method follows 06420 directly with 06422.
		return getMessage("06422", args);
	}//method

	public String applierBatchException(final java.lang.Object[] args) 
	{
		return getMessage("06423", args);
	}//method

	public String applierOpenConnError(final java.lang.Object[] args) 
	{
		return getMessage("06424", args);
	}//method

	public String applierCloseConnError(final java.lang.Object[] args) 
	{
		return getMessage("06425", args);
	}//method

	public String applierCommitError(final java.lang.Object[] args) 
	{
		return getMessage("06426", args);
	}//method

	public String applierRollBackError(final java.lang.Object[] args) 
	{
		return getMessage("06427", args);
	}//method

	public String applierReqNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06428", args);
	}//method

	public String applierBadRowType(final java.lang.Object[] args) 
	{
		return getMessage("06429", args);
	}//method

	public String invalidErrorMode(final java.lang.Object[] args) 
	{
		return getMessage("06430", args);
	}//method

	public String invalidCopyErrorMode(final java.lang.Object[] args) 
	{
		return getMessage("06431", args);
	}//method

	public String invalidChangeErrorMode(final java.lang.Object[] args) 
	{
		return getMessage("06432", args);
	}//method

	public String invalidCopyApplyMode(final java.lang.Object[] args) 
	{
		return getMessage("06433", args);
	}//method

	/**
	 * Zero-argument accessors pass no array at all. If the text for such an id ever needs inserted
	 * values, the interface method and this call must change together.
	 */
	public String invalidRequestIsolation() 
	{
		return getMessage("06434");
	}//method

	public String invalidSetError() 
	{
		return getMessage("06435");
	}//method

	public String userTableNotFound() 
	{
		return getMessage("06436");
	}//method

	public String applierEndingDueToError() 
	{
		return getMessage("06437");
	}//method

	public String skippingRestOfTable(final Object[] objects) 
	{
		return getMessage("06438", objects);
	}//method

	public String skippingSingleRow(final java.lang.Object[] args) 
	{
		return getMessage("06439", args);
	}//method

	public String applierStoppingErrors() 
	{
		return getMessage("06440");
	}//method

	public String applierNeverInitialized() 
	{
		return getMessage("06441");
	}//method

	public String unableToInitCopyRequest(final Object[] objects) 
	{
		return getMessage("06442", objects);
	}//method

	public String dupKeyCopyDeleteOnTarget(final java.lang.Object[] args) 
	{
		return getMessage("06443", args);
	}//method

	public String copyDeleteStatementFailed(final java.lang.Object[] args) 
	{
		return getMessage("06444", args);
	}//method

	public String superTypeError(final java.lang.Object[] args) 
	{
		return getMessage("06445", args);
	}//method

	public String transChangeNoCommit(final java.lang.Object[] args) 
	{
		return getMessage("06446", args);
	}//method

	public String skippingRestOfTrans(final java.lang.Object[] args) 
	{
		return getMessage("06447", args);
	}//method

	public String skippingSingleTransRow(final java.lang.Object[] args) 
	{
		return getMessage("06448", args);
	}//method

	public String targetTableIdNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06449", args);
	}//method

	public String fileHwmUsingBackup(final java.lang.Object[] args) 
	{
		return getMessage("06450", args);
	}//method

	public String errorShadColumnDataType() 
	{
		return getMessage("06451");
	}//method

	public String tooManyShadRows() 
	{
		return getMessage("06452");
	}//method

	public String errorShadResultSet() 
	{
		return getMessage("06453");
	}//method

	public String illegalRowOpDupKey(final java.lang.Object[] args) 
	{
		return getMessage("06454", args);
	}//method

	public String illegalRowOpTooFew(final java.lang.Object[] args) 
	{
		return getMessage("06455", args);
	}//method

	public String applyErrorTooManySqlStatement(final java.lang.Object[] args) 
	{
		return getMessage("06456", args);
	}//method

	public String shuttingDownErrorMode() 
	{
		return getMessage("06457");
	}//method

	public String keyColumnNotFound() 
	{
		return getMessage("06458");
	}//method

	public String intErrorDupKeyProthndl(final java.lang.Object[] args) 
	{
		return getMessage("06459", args);
	}//method

	public String settingWinnerNoCollision(final java.lang.Object[] args) 
	{
		return getMessage("06460", args);
	}//method

	public String fileHwmFlushError(final java.lang.Object[] args) 
	{
		return getMessage("06461", args);
	}//method

	public String odbcConnectionError() 
	{
		return getMessage("06462");
	}//method

	public String targetTableNotInMappings(final java.lang.Object[] args) 
	{
		return getMessage("06463", args);
	}//method

	public String badLastErrorRef(final java.lang.Object[] args) 
	{
		return getMessage("06464", args);
	}//method

	public String badLastAppliedRef(final java.lang.Object[] args) 
	{
		return getMessage("06465", args);
	}//method

	public String maxStatementCount(final java.lang.Object[] args) 
	{
		return getMessage("06466", args);
	}//method

	public String tooFewSqlShadStatements() 
	{
		return getMessage("06467");
	}//method

	public String invalidCommitCycle(final java.lang.Object[] args) 
	{
		return getMessage("06468", args);
	}//method

	public String noRequestMappings(final java.lang.Object[] args) 
	{
		return getMessage("06469", args);
	}//method

	public String sqlUnknownApplierTasks(final java.lang.Object[] args) 
	{
		return getMessage("06470", args);
	}//method

	public String truncatingCharValue() 
	{
		return getMessage("06471");
	}//method

	public String missingApplyError(final java.lang.Object[] args) 
	{
		return getMessage("06472", args);
	}//method

	public String applyErrorBuildStatement(final java.lang.Object[] args) 
	{
		return getMessage("06473", args);
	}//method

	public String streamValueTooLong(final java.lang.Object[] args) 
	{
		return getMessage("06474", args);
	}//method

	public String errorCreateCnflLog() 
	{
		return getMessage("06475");
	}//method

	public String rowsExecutedOfo(final java.lang.Object[] args) 
	{
		return getMessage("06476", args);
	}//method

	public String invalidResolveType(final java.lang.Object[] args) 
	{
		return getMessage("06477", args);
	}//method

	public String unknownApplierTasks(final java.lang.Object[] args) 
	{
		return getMessage("06478", args);
	}//method

	public String targetRowNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06479", args);
	}//method

	public String tooManyTargetRows(final java.lang.Object[] args) 
	{
		return getMessage("06480", args);
	}//method

	public String errorRetrievingTargetValues(final java.lang.Object[] args) 
	{
		return getMessage("06481", args);
	}//method

	public String applierCreateConnError(final java.lang.Object[] args) 
	{
		return getMessage("06482", args);
	}//method

	public String rdrIsArrayFull(final java.lang.Object[] args) 
	{
		return getMessage("06483", args);
	}//method

	public String errorClosingRdrIs(final java.lang.Object[] args) 
	{
		return getMessage("06484", args);
	}//method

	/**
	 * The "2" in deleted2ManyAppliedTrans2 is part of the interface name and must match it
	 * exactly. Renaming it here alone breaks the implements clause.
	 */
	public String deleted2ManyAppliedTrans2(final java.lang.Object[] args) 
	{
		return getMessage("06485", args);
	}//method

	public String initApplyMeterError(final java.lang.Object[] args) 
	{
		return getMessage("06486", args);
	}//method

	/**
	 * badTranHwmRowUpdate2 uses 06487, a lower id than badTranHwmRowUpdate at 06493. The "2"
	 * suffix does not follow id order and does not mark a variant of the same text.
	 */
	public String badTranHwmRowUpdate2(final java.lang.Object[] args) 
	{
		return getMessage("06487", args);
	}//method

	public String tooManyHwmTrans(final java.lang.Object[] args) 
	{
		return getMessage("06488", args);
	}//method

	public String unsupportedTransSqlRow() 
	{
		return getMessage("06489");
	}//method

	public String noSpecialHndArgs(final java.lang.Object[] args) 
	{
		return getMessage("06490", args);
	}//method

	public String unknownSpecialHndArgs(final java.lang.Object[] args) 
	{
		return getMessage("06491", args);
	}//method

	public String badTranHwmRowDelete(final java.lang.Object[] args) 
	{
		return getMessage("06492", args);
	}//method

	public String badTranHwmRowUpdate(final java.lang.Object[] args) 
	{
		return getMessage("06493", args);
	}//method

	public String badAddTranRef(final java.lang.Object[] args) 
	{
		return getMessage("06494", args);
	}//method

	public String badUpdateTranRef() 
	{
		return getMessage("06495");
	}//method

	public String badAddErrorTranRef(final java.lang.Object[] args) 
	{
		return getMessage("06496", args);
	}//method

	public String commitNonMatchTrans(final java.lang.Object[] args) 
	{
		return getMessage("06497", args);
	}//method

	public String tranHwmMiddleTrans() 
	{
		return getMessage("06498");
	}//method

	public String amSqlError(final java.lang.Object[] args) 
	{
		return getMessage("06499", args);
	}//method

	public String bindIllegalTimeStampValue() 
	{
		return getMessage("06500");
	}//method

	public String commitEmptyTransaction(final java.lang.Object[] args) 
	{
		return getMessage("06501", args);
	}//method

	public String errorInitSynMeter() 
	{
		return getMessage("06502");
	}//method

	public String errorSyncCopyCplt() 
	{
		return getMessage("06503");
	}//method

	public String initApplySyncMeterError() 
	{
		return getMessage("06504");
	}//method

	public String noSyncCopyTableMappings(final java.lang.Object[] args) 
	{
		return getMessage("06505", args);
	}//method

	public String errorChgRowInCopy(final java.lang.Object[] args) 
	{
		return getMessage("06506", args);
	}//method

	public String errorCopyRowInChg(final java.lang.Object[] args) 
	{
		return getMessage("06507", args);
	}//method

	public String detectCsUpdateLag(final java.lang.Object[] args) 
	{
		return getMessage("06508", args);
	}//method

	public String applierPreSqlError(final java.lang.Object[] args) 
	{
		return getMessage("06509", args);
	}//method

	public String errorSetQuoteId(final java.lang.Object[] args) 
	{
		return getMessage("06510", args);
	}//method

	public String winnerCsLagged(final java.lang.Object[] args) 
	{
		return getMessage("06511", args);
	}//method

	public String applierPostSqlError(final java.lang.Object[] args) 
	{
		return getMessage("06512", args);
	}//method

	public String noGdbcBlobValue() 
	{
		return getMessage("06513");
	}//method

	public String noGdbcClobValue() 
	{
		return getMessage("06514");
	}//method

	public String expectedLobRs(final java.lang.Object[] args) 
	{
		return getMessage("06515", args);
	}//method

	public String expectedLobUpdateCount() 
	{
		return getMessage("06516");
	}//method

	public String expectedLobUpdateCountOne() 
	{
		return getMessage("06517");
	}//method

	public String tooManyLobRows(final java.lang.Object[] args) 
	{
		return getMessage("06518", args);
	}//method

	public String tooFewLobRowsUpdated(final java.lang.Object[] args) 
	{
		return getMessage("06519", args);
	}//method

	public String errorRetrieveLob(final java.lang.Object[] args) 
	{
		return getMessage("06520", args);
	}//method

	public String queryHasNoLobValue(final java.lang.Object[] args) 
	{
		return getMessage("06521", args);
	}//method

	public String queryClobNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06522", args);
	}//method

	public String queryBlobNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06523", args);
	}//method

	public String storeUsingNullClob(final java.lang.Object[] args) 
	{
		return getMessage("06524", args);
	}//method

	public String storeUsingNullBlob(final java.lang.Object[] args) 
	{
		return getMessage("06525", args);
	}//method

	public String copyCacheOverflow(final java.lang.Object[] args) 
	{
		return getMessage("06526", args);
	}//method

	public String changeCacheOverflow(final java.lang.Object[] args) 
	{
		return getMessage("06527", args);
	}//method

	public String boundValuesErrorStatement(final java.lang.Object[] args) 
	{
		return getMessage("06528", args);
	}//method

	public String redoProtCollisionDetect() 
	{
		return getMessage("06529");
	}//method

	public String copyTableNotCompleted(final java.lang.Object[] args) 
	{
		return getMessage("06530", args);
	}//method

	public String eorBeforeCopyCompleted() 
	{
		return getMessage("06531");
	}//method

	public String unresolvedCollision(final java.lang.Object[] args) 
	{
		return getMessage("06532", args);
	}//method

	public String applySqlError(final java.lang.Object[] args) 
	{
		// 06533 has no accessor; applySqlError follows 06532 with 06534.
		return getMessage("06534", args);
	}//method

	public String unknownSqlContextName(final java.lang.Object[] args) 
	{
		return getMessage("06535", args);
	}//method

	public String sqlContextNameExists(final java.lang.Object[] args) 
	{
		return getMessage("06536", args);
	}//method

	public String cbExistingChgTrans(final java.lang.Object[] args) 
	{
		return getMessage("06537", args);
	}//method

	public String cbErrorWrongChTrans(final java.lang.Object[] args) 
	{
		return getMessage("06538", args);
	}//method

	public String cbExistingCopyTable(final java.lang.Object[] args) 
	{
		return getMessage("06539", args);
	}//method

	public String cbErrorInactiveTable(final java.lang.Object[] args) 
	{
		return getMessage("06540", args);
	}//method

	public String errorTruncatingTables(final java.lang.Object[] args) 
	{
		return getMessage("06541", args);
	}//method

	public String tableNotInRequest(final java.lang.Object[] args) 
	{
		return getMessage("06542", args);
	}//method

	public String noTransFinalStats(final java.lang.Object[] args) 
	{
		return getMessage("06543", args);
	}//method

	public String wrongTransFinalStats(final java.lang.Object[] args) 
	{
		return getMessage("06544", args);
	}//method

	public String tooManyErrorsInErrors() 
	{
		return getMessage("06545");
	}//method

	public String truncationFailed(final java.lang.Object[] args) 
	{
		return getMessage("06546", args);
	}//method

	public String usingDeleteStatement(final java.lang.Object[] args) 
	{
		return getMessage("06547", args);
	}//method

	public String applierHwmCommitError(final java.lang.Object[] args) 
	{
		return getMessage("06548", args);
	}//method

	public String otherSqlApplyError(final java.lang.Object[] args) 
	{
		return getMessage("06549", args);
	}//method

	public String applierStopFatalError(final java.lang.Object[] args) 
	{
		return getMessage("06550", args);
	}//method

	public String fileHwmIncompleteLostTransId(final java.lang.Object[] args) 
	{
		return getMessage("06551", args);
	}//method

	public String fileHwmIncompleteLost(final java.lang.Object[] args) 
	{
		return getMessage("06552", args);
	}//method

	public String fileHwmOpenOutError(final java.lang.Object[] args) 
	{
		return getMessage("06553", args);
	}//method

	public String fileHwmErrorRecover(final java.lang.Object[] args) 
	{
		return getMessage("06554", args);
	}//method

	public String fileHwmErrorRead(final java.lang.Object[] args) 
	{
		return getMessage("06555", args);
	}//method

	public String fileHwmErrorClosingFile(final java.lang.Object[] args) 
	{
		return getMessage("06556", args);
	}//method

	public String fileHwmTransNotInList(final java.lang.Object[] args) 
	{
		// 06557 has no accessor; fileHwmTransNotInList follows 06556 with 06558.
		return getMessage("06558", args);
	}//method

	public String fileHwmErrorTransInList(final java.lang.Object[] args) 
	{
		return getMessage("06559", args);
	}//method

	public String fileHwmErrorReWriteTrans(final java.lang.Object[] args) 
	{
		return getMessage("06560", args);
	}//method

	public String fileHwmErrorFlushTrans(final Object[] objects) 
	{
		return getMessage("06561", objects);
	}//method

	public String chgTransInError(final Object[] objects) 
	{
		return getMessage("06562", objects);
	}//method

	public String timedOutWillRetryStatement() 
	{
		return getMessage("06563");
	}//method

	public String intErrorCnvDupKeyProthndl(final java.lang.Object[] args) 
	{
		return getMessage("06564", args);
	}//method

	public String detectDuplicateKey(final java.lang.Object[] args) 
	{
		return getMessage("06565", args);
	}//method

	public String hwmDupPartialTrans(final java.lang.Object[] args) 
	{
		return getMessage("06566", args);
	}//method

	public String hwmInsSeqNoErrorTrans(final java.lang.Object[] args) 
	{
		return getMessage("06567", args);
	}//method

	public String badTranRefSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06568", args);
	}//method

	public String alreadyAppliedSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06569", args);
	}//method

	public String badTranRefAddSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06570", args);
	}//method

	public String amNonPositiveSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06571", args);
	}//method

	public String commitSuccessPartialTrans(final java.lang.Object[] args) 
	{
		return getMessage("06572", args);
	}//method

	public String errorCommitPartialTrans(final Object[] objects) 
	{
		return getMessage("06573", objects);
	}//method

	public String commitThresholdCount(final java.lang.Object[] args) 
	{
		return getMessage("06574", args);
	}//method

	public String cbLaLoadFailedFor(final java.lang.Object[] args) 
	{
		// The last group starts a new range at 06600. Ids 06575 to 06599 are not used anywhere in
		// this class.
		return getMessage("06600", args);
	}//method

	public String ldZeroRows(final java.lang.Object[] args) 
	{
		return getMessage("06601", args);
	}//method

	public String ldAllJobsAborted() 
	{
		return getMessage("06602");
	}//method

	public String ldTableJobAborted(final java.lang.Object[] args) 
	{
		return getMessage("06603", args);
	}//method

	public String leProcessStartError() 
	{
		return getMessage("06604");
	}//method

	public String leJobSubmitError(final java.lang.Object[] args) 
	{
		return getMessage("06605", args);
	}//method

	public String leJobForcedToAbort(final java.lang.Object[] args) 
	{
		return getMessage("06606", args);
	}//method

	public String leNoOutput(final java.lang.Object[] args) 
	{
		return getMessage("06607", args);
	}//method

	public String oraLeLogTruncated() 
	{
		return getMessage("06608");
	}//method

	public String oraLeRejectedRecords() 
	{
		return getMessage("06609");
	}//method

	public String oraLeIndexStateError(final java.lang.Object[] args) 
	{
		// 06610 is the highest id in the class. A new entry for this group would take the next
		// value only if it is not already used elsewhere in the catalog.
		return getMessage("06610", args);
	}//method

}//class OmniOnPremMessagesImpl
