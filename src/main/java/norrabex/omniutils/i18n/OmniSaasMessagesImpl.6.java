package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/*
 * Message accessor methods, each of which forwards a message code to a shared lookup.
 */
public final class OmniSaasMessagesImpl implements OmniSaasMessages, LocaleAware{

    /**
     * getMessage is not declared in this class, and the class extends nothing, so both overloads
     * called below must be default methods from OmniSaasMessages or LocaleAware. Each accessor
     * holds no state and does one thing: it picks a fixed code and hands it on. Text, formatting
     * and argument substitution all happen inside getMessage.
     */
    @Override
    public String oraLeNoIndexState( Object[] arguments ) {
        // Codes are passed as String literals, so the leading zero is part of the key: "06611" and
        // "6611" are different String values. New codes should keep the same five-digit form as
        // their neighbours.
        return getMessage( "06611", arguments );
    }

    @Override
    public String ldDataFileCreateError( Object[] arguments ) {
        return getMessage( "06612", arguments );
    }

    @Override
    public String ldDataFileWriteError( Object[] arguments ) {
        return getMessage( "06613", arguments );
    }

    @Override
    public String oraLeIndexReBuildError( Object[] arguments ) {
        return getMessage( "06614", arguments );
    }

    @Override
    public String ldInitFailure( Object[] arguments ) {
        return getMessage( "06615", arguments );
    }

    @Override
    public String oraLeTnsNamesError( Object[] arguments ) {
        return getMessage( "06616", arguments );
    }

    /**
     * This accessor takes no arguments and uses the one-parameter getMessage. The signature
     * overrides OmniSaasMessages, so adding arguments means changing the interface and every
     * caller in the same step.
     */
    @Override
    public String mySqlLeOutOutMissing( ) {
        return getMessage( "06617" );
    }
    @Override
    public String mySqlSFileDeleted( Object[] arguments ) {
        return getMessage( "06618", arguments );
    }
    @Override
    public String mySqlSFileAlreadyDeleted( Object[] arguments ) {
        return getMessage( "06619", arguments );
    }
    /**
     * The codes go from 06619 straight to 06700, so 06620 to 06699 are not used in this class. The
     * ds accessors that follow take 06700 to 06729 in order.
     */
    @Override
    public String dsIoErrorExecutingDsCmd( Object[] arguments ) {
        return getMessage( "06700", arguments );
    }
    @Override
    public String dsCloseStdOutIoError( Object[] arguments ) {
        return getMessage( "06701", arguments );
    }
    @Override
    public String dsUnknownApplierTasks( Object[] arguments ) {
    	return getMessage( "06702", arguments );
    }
    @Override
	public String dsErrorConnectStage( Object[] arguments ){
    	return getMessage( "06703", arguments );
    }
    @Override
    public String dsIoErrorSendingEor( Object[] arguments ){
    	return getMessage( "06704", arguments );
    }
    @Override
    public String dsIoErrorClosingIs( Object[] arguments ){
    	return getMessage( "06705", arguments );
    }
    @Override
    public String dsIoErrorClosingOs( Object[] arguments ){
    	return getMessage( "06706", arguments );
    }
    @Override
    public String dsErrorClosingSocket( Object[] arguments ){
    	return getMessage( "06707", arguments );
    }
    @Override
    public String dsIoErrorCreatingIs( Object[] arguments ){
    	return getMessage( "06708", arguments );
    }
    @Override
    public String dsIoErrorCreatingOs( Object[] arguments ){
    	return getMessage( "06709", arguments );
    }
    @Override
    public String dsBadCommitReply( Object[] arguments ){
    	return getMessage( "06710", arguments );
    }
    @Override
    public String dsCommitFailed( Object[] arguments ){
    	return getMessage( "06711", arguments );
    }
    @Override
    public String dsIoErrorSendingRow( Object[] arguments ){
    	return getMessage( "06712", arguments );
    }
    @Override
    public String dsLocalHostError( Object[] arguments ){
    	return getMessage( "06713", arguments );
    }
    @Override
    public String dsIoErrorNewSocket( Object[] arguments ){
    	return getMessage( "06714", arguments );
    }
    @Override
    public String dsBadConnectReply( Object[] arguments ){
    	return getMessage( "06715", arguments );
    }
    @Override
    public String dsIoErrorSendingMsg( Object[] arguments ){
    	return getMessage( "06716", arguments );
    }
    @Override
    public String dsIoErrorReadingIs( Object[] arguments ){
    	return getMessage( "06717", arguments );
    }
    @Override
    public String dsClassNotFound( Object[] arguments ){
    	return getMessage( "06718", arguments );
    }
    @Override
    public String dsNullInitialConn( Object[] arguments ){
    	return getMessage( "06719", arguments );
    }
    @Override
    public String dsUnexpectedMsgType( Object[] arguments ){
    	return getMessage( "06720", arguments );
    }
    @Override
    public String dsIoErrorFlushingOs( Object[] arguments ){
    	return getMessage( "06721", arguments );
    }
    @Override
    public String dsInterruptedStartingJob( Object[] arguments ){
    	return getMessage( "06722", arguments );
    }
    @Override
    public String dsIoErrorReadingStdOut( Object[] arguments ){
    	return getMessage( "06723", arguments );
    }
    @Override
    public String dsIoErrorReadingStdError( Object[] arguments ){
    	return getMessage( "06724", arguments );
    }
    @Override
    public String dsErrorExecutingCmd( Object[] arguments ){
    	return getMessage( "06725", arguments );
    }
    @Override
    public String dsErrorParseJobStatus( Object[] arguments ){
    	return getMessage( "06726", arguments );
    }
    @Override
    public String dsUnexpectedJobStatus( Object[] arguments ){
    	return getMessage( "06727", arguments );
    }
    @Override
    public String dsJobSubmitFailure( Object[] arguments ){
    	return getMessage( "06728", arguments );
    }
    @Override
    public String dsJobReadFileStdOut( Object[] arguments ){
    	return getMessage( "06729", arguments );
    }
    /**
     * The msld accessors take 06800 to 06808. The first one takes no arguments, so it calls the
     * one-parameter overload.
     */
    @Override
    public String msldCountMisMatch( ){ return  getMessage( "06800" ); }
    @Override
    public String msldDataFileError( Object[] arguments ){ return  getMessage( "06801", arguments ); }
    @Override
    public String msldControlFileError( Object[] arguments ){ return  getMessage( "06802", arguments ); }
    @Override
    public String msldOpenFileError( Object[] arguments ){ return  getMessage( "06803", arguments ); }
    @Override
    public String msldCloseFileError( Object[] arguments ){ return  getMessage( "06804", arguments ); }
    @Override
    public String msldOpenDataError( Object[] arguments ){ return  getMessage( "06805", arguments ); }
    @Override
    public String msldCloseDataError( Object[] arguments ){ return  getMessage( "06806", arguments ); }
    @Override
    public String msldDisconnectError( Object[] arguments ){ return  getMessage( "06807", arguments ); }
    @Override
    public String msldClusteredIndexError( Object[] arguments ){ return  getMessage( "06808", arguments ); }
    /**
     * The st accessors start at 06850, after a gap from 06808. Five of them in this run take no
     * arguments: 06850, 06852, 06857, 06858 and 06860.
     */
    @Override
    public String stConfigReadFailed( ){ return  getMessage( "06850" ); }
    @Override
    public String stWriteMsgFailed( Object[] arguments ){ return  getMessage( "06851", arguments ); }
    @Override
    public String stSchemaNotFound( ){ return  getMessage( "06852" ); }
    @Override
    public String stInvalidColValue( Object[] arguments ){ return  getMessage( "06853", arguments ); }
    @Override
    public String stCallBackTimeout( Object[] arguments ){ return  getMessage( "06854", arguments ); }
    @Override
    public String stBatchError( Object[] arguments ){ return  getMessage( "06855", arguments ); }
    @Override
    public String stTokenExceeded( Object[] arguments ){ return  getMessage( "06856", arguments ); }
    @Override
    public String stAckWriteError( ){ return  getMessage( "06857" ); }
    @Override
    public String stCommitWriteError( ){ return  getMessage( "06858" ); }
    @Override
    public String stAckReadError( ){ return  getMessage( "06859" ); }
    @Override
    public String stEndOfRequestStop( ){ return  getMessage( "06860" ); }
    /**
     * This accessor has no st prefix but still takes 06861, the last code of the st run. The
     * literal code decides a message's number; the method name does not.
     */
    @Override
    public String unsupportedSchemaType( Object[] arguments ){ return  getMessage( "06861", arguments ); }
    /**
     * The fs accessors take 06900 to 06930.
     */
    @Override
    public String fsAllFilesNotOpen( Object[] arguments ){ return  getMessage( "06900", arguments ); }
    @Override
    public String fsTargetFileNotInMappings( Object[] arguments ){ return  getMessage( "06901", arguments ); }
    @Override
    public String fsErrorOpeningFile( Object[] arguments ){ return  getMessage( "06902", arguments ); }
    @Override
    public String fsErrorGettingFD( Object[] arguments ){ return  getMessage( "06903", arguments ); }
    @Override
    public String fsErrorFlushing( Object[] arguments ){ return  getMessage( "06904", arguments ); }
    @Override
    public String fsErrorSystemFlushing( Object[] arguments ){ return  getMessage( "06905", arguments ); }
    @Override
    public String fsErrorClosingFile( Object[] arguments ){ return  getMessage( "06906", arguments ); }
    @Override
    public String fsNotAllFilesClosed( Object[] arguments ){ return  getMessage( "06907", arguments ); }
    @Override
    public String fsNoTimer( Object[] arguments ){ return  getMessage( "06908", arguments ); }
    @Override
    public String fsNoFileObserver( Object[] arguments ){ return  getMessage( "06909", arguments ); }
    @Override
    public String fsFileAlreadyOpen( Object[] arguments ){ return  getMessage( "06910", arguments ); }
    @Override
    public String fsInterruptedForEndCmd( Object[] arguments ){ return  getMessage( "06911", arguments ); }
    @Override
    public String fsRollOverFileNotOpen( Object[] arguments ){ return  getMessage( "06912", arguments ); }
    @Override
    public String fsTargetDirNotExist( ){ return  getMessage( "06913"); }
    @Override
    public String fsTargetDirNotDir( Object[] arguments ){ return  getMessage( "06914", arguments ); }
    @Override
    public String fsOsFileExists( Object[] arguments ){ return  getMessage( "06915", arguments ); }
    @Override
    public String fsWrongFileNamePattern( Object[] arguments ){ return  getMessage( "06916", arguments ); }
    @Override
    public String fsFileNameAlreadyExists( Object[] arguments ){ return  getMessage( "06917", arguments ); }
    @Override
    public String fsRenameFileOpen( Object[] arguments ){ return  getMessage( "06918", arguments ); }
    @Override
    public String fsRenameFileFailed( Object[] arguments ){ return  getMessage( "06919", arguments ); }
    @Override
    public String fsHeaderIoError( Object[] arguments ){ return  getMessage( "06920", arguments ); }
    @Override
    public String fsWrongsValueType( Object[] arguments ){ return  getMessage( "06921", arguments ); }
    @Override
    public String fsValuesIoError( Object[] arguments ){ return  getMessage( "06922", arguments ); }
    @Override
    public String fsErrorClosingEorFile( ){ return  getMessage( "06923"); }
    /**
     * The fsDsJob accessors, 06924 to 06929, sit in the fs run, not in the 067xx run used by the
     * ds prefix. A search for ds messages by number range alone will miss them.
     */
    @Override
    public String fsDsJobFailedToStart( Object[] arguments ){ return  getMessage( "06924", arguments ); }
    @Override
    public String fsDsJobStateUnknown( Object[] arguments ){ return  getMessage( "06925", arguments ); }
    @Override
    public String fsDsJobRunningPriorReq( Object[] arguments ){ return  getMessage( "06926", arguments ); }
    @Override
    public String fsDsJobRequiresReset( Object[] arguments ){ return  getMessage( "06927", arguments ); }
    @Override
    public String fsDsJobUnexpectedRC( Object[] arguments ){ return  getMessage( "06928", arguments ); }
    @Override
    public String fsDsJobNeverStarted( Object[] arguments ){ return  getMessage( "06929", arguments ); }
    @Override
    public String fsInterruptedForEndStartCmd( Object[] arguments ){ return  getMessage( "06930", arguments ); }
    /**
     * The frs accessors take 06950 to 06986 with no gaps. Four of them take no arguments: 06952,
     * 06953, 06959 and 06985.
     */
    @Override
    public String frsRunning( Object[] arguments ){ return  getMessage( "06950", arguments ); }
    @Override
    public String frsTerminatingJob( Object[] arguments ){ return  getMessage( "06951", arguments ); }
    @Override
    public String frsSubmittingJob( ){ return  getMessage( "06952"); }
    @Override
    public String frsOutput( ){ return  getMessage( "06953"); }
    @Override
    public String frsNoOutput( Object[] arguments ){ return  getMessage( "06954", arguments ); }
    @Override
    public String frsJobEnded( Object[] arguments ){ return  getMessage( "06955", arguments ); }
    @Override
    public String frsJobRC( Object[] arguments ){ return  getMessage( "06956", arguments ); }
    @Override
    public String frsJobSubmitError( Object[] arguments ){ return  getMessage( "06957", arguments ); }
    @Override
    public String frsJobForcesToAbort( Object[] arguments ){ return  getMessage( "06958", arguments ); }
    @Override
    public String frsJobInterrupted( ){ return  getMessage( "06959"); }
    @Override
    public String frsFileEmpty( Object[] arguments ){ return  getMessage( "06960", arguments ); }
    @Override
    public String frsFilesProcessed( Object[] arguments ){ return  getMessage( "06961", arguments ); }
    @Override
    public String frsCreatingScript( Object[] arguments ){ return  getMessage( "06962", arguments ); }
    @Override
    public String frsTextTooLong( Object[] arguments ){ return  getMessage( "06963", arguments ); }
    @Override
    public String frsScriptFailedToOpen( Object[] arguments ){ return  getMessage( "06964", arguments ); }
    @Override
    public String frsScriptFailedToClose( Object[] arguments ){ return  getMessage( "06965", arguments ); }
    @Override
    public String frsScriptNotCreated( Object[] arguments ){ return  getMessage( "06966", arguments ); }
    @Override
    public String frsScriptHeaderFailed( Object[] arguments ){ return  getMessage( "06967", arguments ); }
    @Override
    public String frsScriptProducerFailed( Object[] arguments ){ return  getMessage( "06968", arguments ); }
    @Override
    public String frsScriptUpdateDefFailed( Object[] arguments ){ return  getMessage( "06969", arguments ); }
    @Override
    public String frsScriptInsertStatementFailed( Object[] arguments ){ return  getMessage( "06970", arguments ); }
    @Override
    public String frsScriptDeleteStatementFailed( Object[] arguments ){ return  getMessage( "06971", arguments ); }
    @Override
    public String frsScriptUpdateStatementFailed( Object[] arguments ){ return  getMessage( "06972", arguments ); }
    @Override
    public String frsScriptUpdateEndFailed( Object[] arguments ){ return  getMessage( "06973", arguments ); }
    @Override
    public String frsScriptSelectStatementFailed( Object[] arguments ){ return  getMessage( "06974", arguments ); }
    @Override
    public String frsScriptInputSchFailed( Object[] arguments ){ return  getMessage( "06975", arguments ); }
    @Override
    public String frsScriptRowsProcessed( Object[] arguments ){ return  getMessage( "06976", arguments ); }
    @Override
    public String frsCreatedDirectory( Object[] arguments ){ return  getMessage( "06977", arguments ); }
    @Override
    public String frsDirectoryNotCreated( Object[] arguments ){ return  getMessage( "06978", arguments ); }
    @Override
    public String frsScriptApplyFailed( Object[] arguments ){ return  getMessage( "06979", arguments ); }
    @Override
    public String frsContinueWithNextFile( Object[] arguments ){ return  getMessage( "06980", arguments ); }
    @Override
    public String frsErrorInJobLog( Object[] arguments ){ return  getMessage( "06981", arguments ); }
    @Override
    public String frsJobReExecution( Object[] arguments ){ return  getMessage( "06982", arguments ); }
    @Override
    public String frsCancelTimer( Object[] arguments ){ return  getMessage( "06983", arguments ); }
    @Override
    public String frsRecoverableErrorMessage( Object[] arguments ){ return  getMessage( "06984", arguments ); }
    @Override
    public String frsNoTptLog( ){ return  getMessage( "06985"); }
    @Override
    public String frsNonRecoverableErrorMessage( Object[] arguments ){ return  getMessage( "06986", arguments ); }
    /**
     * Codes jump from 06986 to 08200 here. These four accessors share the st prefix with 06850 to
     * 06861 but use their own 082xx run, so a prefix does not point to a single range.
     */
    @Override
    public String stWriteRecToCloudDwFailed( Object[] arguments ){ return  getMessage( "08200", arguments ); }
    @Override
    public String stCompletionStatusTimeout( Object[] arguments ){ return  getMessage( "08201", arguments ); }
    @Override
    public String stCloudDwBatchError( Object[] arguments ){ return  getMessage( "08202", arguments ); }
    @Override
    public String stDmxApplierLogPath( Object[] arguments ){ return  getMessage( "08203", arguments ); }
    /**
     * From 51400 on, the code no longer follows the method prefix. Accessors named applier,
     * resolution, fs, ds, file and fileHwm all draw from this one run, so find a message by its
     * code, not its name.
     */
    @Override
    public String applierInterrupted( Object[] arguments ){ return  getMessage( "51400", arguments ); }
    @Override
    public String applierStartTimer( Object[] arguments ){ return  getMessage( "51401", arguments ); }
    @Override
    public String caughtApplyInterruption( Object[] arguments ){ return  getMessage( "51402", arguments ); }
    @Override
    public String clearingCacheCopyRows( Object[] arguments ){ return  getMessage( "51403", arguments ); }
    @Override
    public String caughtHandleError( Object[] arguments ){ return  getMessage( "51404", arguments ); }
    @Override
    public String changeCommitCounts( Object[] arguments ){ return  getMessage( "51405", arguments ); }
    @Override
    public String clearingTransCachedRows( Object[] arguments ){ return  getMessage( "51406", arguments ); }
    /**
     * 51407 to 51414 form a stretch of eight no-argument accessors. Each calls the one-parameter
     * overload, and giving any of them arguments changes the interface signature as well.
     */
    @Override
    public String committingCacheCopyRows( ){ return  getMessage( "51407"); }
    @Override
    public String committingTransCachedRows( ){ return  getMessage( "51408"); }
    @Override
    public String handleOtherError( ){ return  getMessage( "51409"); }
    @Override
    public String handleBatchRollReApply( ){ return  getMessage( "51410"); }
    @Override
    public String handleNoRetry( ){ return  getMessage( "51411"); }
    @Override
    public String handleRecoveryLostConn( ){ return  getMessage( "51412"); }
    @Override
    public String handleLostConn( ){ return  getMessage( "51413"); }
    @Override
    public String handleTimeout( ){ return  getMessage( "51414"); }
    @Override
    public String reApplyingUnCommittedRows( Object[] arguments ){ return  getMessage( "51415", arguments ); }
    @Override
    public String reApplyingComplete( Object[] arguments ){ return  getMessage( "51416", arguments ); }
    @Override
    public String readCommitFromPipe( Object[] arguments ){ return  getMessage( "51417", arguments ); }
    @Override
    public String readRollbackFromPipe( Object[] arguments ){ return  getMessage( "51418", arguments ); }
    @Override
    public String continueWithApply( Object[] arguments ){ return  getMessage( "51419", arguments ); }
    @Override
    public String displaySourceShadowRow( Object[] arguments ){ return  getMessage( "51420", arguments ); }
    @Override
    public String resolutionConvertInsToUpload( Object[] arguments ){ return  getMessage( "51421", arguments ); }
    @Override
    public String resolutionUseInsert( Object[] arguments ){ return  getMessage( "51422", arguments ); }
    @Override
    public String resolutionUseDelete( Object[] arguments ){ return  getMessage( "51423", arguments ); }
    @Override
    public String resolutionSkipDelete( Object[] arguments ){ return  getMessage( "51424", arguments ); }
    @Override
    public String resolutionConvUpdToUpdAll( Object[] arguments ){ return  getMessage( "51425", arguments ); }
    @Override
    public String resolutionConvertUpdToIns( Object[] arguments ){ return  getMessage( "51426", arguments ); }
    @Override
    public String resolutionBothWinDeleteNewUseUpdate( Object[] arguments ){ return  getMessage( "51427", arguments ); }
    @Override
    public String resolutionBothWinUpdateAll( Object[] arguments ){ return  getMessage( "51428", arguments ); }
    @Override
    public String resolutionBothWinUseUpdate( Object[] arguments ){ return  getMessage( "51429", arguments ); }
    @Override
    public String resolutionBothWinUpdToInsert( Object[] arguments ){ return  getMessage( "51430", arguments ); }
    @Override
    public String resolutionNewWinUpdateAll( Object[] arguments ){ return  getMessage( "51431", arguments ); }
    @Override
    public String resolutionNewWinInsert( Object[] arguments ){ return  getMessage( "51432", arguments ); }
    @Override
    public String resolutionOldWinDelete( Object[] arguments ){ return  getMessage( "51433", arguments ); }
    @Override
    public String resolutionOldWinSkip( Object[] arguments ){ return  getMessage( "51434", arguments ); }
    @Override
    public String resolutionBothLoseSkip( Object[] arguments ){ return  getMessage( "51435", arguments ); }
    @Override
    public String initApplyMeter( Object[] arguments ){ return  getMessage( "51436", arguments ); }
    @Override
    public String commitNoChgTrans( Object[] arguments ){ return  getMessage( "51437", arguments ); }
    @Override
    public String pipePercentFull( Object[] arguments ){ return  getMessage( "51438", arguments ); }
    @Override
    public String batchRecommendation( Object[] arguments ){ return  getMessage( "51439", arguments ); }
    /**
     * 51440 and 51441 are not used in this class; this accessor takes 51442. Every code is a
     * literal key, not a position, so the gap moves no later message.
     */
    @Override
    public String addingTargetShadTableToCache( ){ return  getMessage( "51442"); }
    @Override
    public String applierTableStartTimer( Object[] arguments ){ return  getMessage( "51443", arguments ); }
    @Override
    public String batchZeroLengthRcArray( Object[] arguments ){ return  getMessage( "51444", arguments ); }
    @Override
    public String rollbackTransCachedRows( Object[] arguments ){ return  getMessage( "51445", arguments ); }
    @Override
    public String reSyncSessReSyncIds( Object[] arguments ){ return  getMessage( "51446", arguments ); }
    @Override
    public String reSettingCacheCopyRows( Object[] arguments ){ return  getMessage( "51447", arguments ); }
    @Override
    public String enteringHandleApplyError( Object[] arguments ){ return  getMessage( "51448", arguments ); }
    @Override
    public String gotHwmRow( Object[] arguments ){ return  getMessage( "51449", arguments ); }
    @Override
    public String fbMessageSent( Object[] arguments ){ return  getMessage( "51450", arguments ); }
    /**
     * This accessor takes no arguments and sits at 51451, in the mixed run, not in the fs run at
     * 069xx.
     */
    @Override
    public String fsRolloverEvent( ){ return  getMessage( "51451"); }
    /**
     * dsSendingMessage (51452) and dsSendingMsg2 (51458) are separate codes. Moving a caller from
     * one to the other changes the text it gets back.
     */
    @Override
    public String dsSendingMessage( Object[] arguments ){ return  getMessage( "51452", arguments ); }
    @Override
    public String dsReadReply( Object[] arguments ){ return  getMessage( "51453", arguments ); }
    @Override
    public String dsSendingRow( Object[] arguments ){ return  getMessage( "51454", arguments ); }
    @Override
    public String dsClosingSocket( Object[] arguments ){ return  getMessage( "51455", arguments ); }
    /**
     * 51456 and 51459 are the only no-argument accessors among the ds codes in this run.
     */
    @Override
    public String dsAcquiringInputStream( ){ return  getMessage( "51456"); }
    @Override
    public String dsAcquiringOutputStream( Object[] arguments ){ return  getMessage( "51457", arguments ); }
    @Override
    public String dsSendingMsg2( Object[] arguments ){ return  getMessage( "51458", arguments ); }
    @Override
    public String dsMsgSent( ){ return  getMessage( "51459"); }
    @Override
    public String dsReadingMsg( Object[] arguments ){ return  getMessage( "51460", arguments ); }
    @Override
    public String dsReceivedMsg( Object[] arguments ){ return  getMessage( "51461", arguments ); }
    @Override
    public String fileClosingPhysFile( Object[] arguments ){ return  getMessage( "51462", arguments ); }
    @Override
    public String fileFlushingPhysFile( Object[] arguments ){ return  getMessage( "51463", arguments ); }
    @Override
    public String fileOpeningPhysFile( Object[] arguments ){ return  getMessage( "51464", arguments ); }
    @Override
    public String fileOpeningLogicalFile( Object[] arguments ){ return  getMessage( "51465", arguments ); }
    @Override
    public String fsTimeIntervalPops( Object[] arguments ){ return  getMessage( "51466", arguments ); }
    @Override
    public String fsTimeTodPops( Object[] arguments ){ return  getMessage( "51467", arguments ); }
    @Override
    public String fsFilenamePatternMatch( Object[] arguments ){ return  getMessage( "51468", arguments ); }
    @Override
    public String fsFilenamePatternNoMatch( Object[] arguments ){ return  getMessage( "51469", arguments ); }
    @Override
    public String fileHwmOpeningOutFile( Object[] arguments ){ return  getMessage( "51470", arguments ); }
    @Override
    public String fileHwmReadEndFlushAll( Object[] arguments ){ return  getMessage( "51471", arguments ); }
    @Override
    public String fileHwmReadEntry( Object[] arguments ){ return  getMessage( "51472", arguments ); }
    @Override
    public String fileHwmWriteEndFlushAll( Object[] arguments ){ return  getMessage( "51473", arguments ); }
    @Override
    public String fileHwmWriteEntry( Object[] arguments ){ return  getMessage( "51474", arguments ); }
    @Override
    public String fileHwmFlushEntries( Object[] arguments ){ return  getMessage( "51475", arguments ); }
    @Override
    public String fileHwmClosingFile( Object[] arguments ){ return  getMessage( "51476", arguments ); }
    @Override
    public String fileHwmRemApplied( Object[] arguments ){ return  getMessage( "51477", arguments ); }
    @Override
    public String fileHwmOpeningFile( Object[] arguments ){ return  getMessage( "51478", arguments ); }
    /**
     * 51479 is not used in this class; fileHwmReadBytes takes 51480. The fileHwm accessors
     * otherwise run from 51470 to 51481 without other breaks.
     */
    @Override
    public String fileHwmReadBytes( Object[] arguments ){ return  getMessage( "51480", arguments ); }
    @Override
    public String fileHwmRemovedEntries( Object[] arguments ){ return  getMessage( "51481", arguments ); }
}
