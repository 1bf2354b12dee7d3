package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This is an adapter that adapts the generic System specific change broker to 
 * use with Table based NorraBex appliers.
 */
public class TbChangeBroker implements ApplyErrorHandlerIF
{
    /** OmniMessages for logging */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** log file */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TbChangeBroker.class);

    /** Attached target server */
    private final OmniServer m_tgtServer;
    /** reference to request (TaskRequest or InitialLoadRequest) */
    private final Request m_request;
    /** error mode (Skip or Terminate) */
    private final ErrorMode m_errorMode;
    /** reference to ChangeBrokerAdapter */
    private final ChangeBrokerAdapterIF m_brokerAdapter;

    /** information exchange area */
    private BAExchangeArea m_baExchangeArea = new BAExchangeArea();
    /** current change transaction */
    private TbChangeTransaction m_chgTransaction = null;

    /**
     * Constructor for a Change Broker 
     * @param tgtServer target server
     * @param request Request to execute
     * @param errorMode Error mode used (Skip or Terminate)
     * @param brokerAdapter ChangeBrokerAdapter
     */
     public TbChangeBroker(OmniServer tgtServer,
                           Request request,
                           ErrorMode errorMode,
                           ChangeBrokerAdapterIF brokerAdapter)
    {
        m_tgtServer    = tgtServer;
        m_request      = request;
        m_errorMode    = errorMode;
        m_brokerAdapter = brokerAdapter;
        // The adapter field must be set first; from here on adapter errors are routed back through
        // handleError.
        m_brokerAdapter.setErrorHandler(this);
    }

    /**
     * Prepares the CommitPoint broker to retrieve rows and apply them on the 
     * target.
     * This method is required because diferent Brokers may support
     * diferent features. 
     * This method should be called before applying rows
     * @return true if success. false otherwise
     */
    public boolean open()
    {
        return m_brokerAdapter.open();
    }

    /**
     * Start next change Transaction (MUST be called before applyRow()).
     * @param chgTrans  TbChangeTransaction started
     */
    public void beginTransaction(TbChangeTransaction chgTrans)
        throws ApplyInterruptionException
    {
        m_chgTransaction = chgTrans; 
        // begin Transaction
        String sTransId = chgTrans.getTranId();
        m_brokerAdapter.beginTransaction(sTransId, m_chgTransaction.getApplyMode());
    }

    /** 
     * Apply Row  
     * @param dataRow DataRow to apply
     */
    public void applyRow(DataRow  dataRow)
        throws ApplyInterruptionException
    {
        // Clears the final-statistics flag left by an earlier call so it is not read for this row.
        m_baExchangeArea.reset();
        ApplierRow applierRow = m_brokerAdapter.createApplierRow(dataRow);
        // The row is cached before it is sent, so a row that fails can later be found by
        // reapplyRow.
        m_chgTransaction.addRow(applierRow);
        try
        {
            m_brokerAdapter.applyRow(applierRow, m_baExchangeArea);
        }
        finally
        {
             // Run in finally so rows the adapter already executed are still counted as applied or
             // skipped when applyRow throws.
             processExecutedRows();
        }
        
        // Final statistics are saved only when the adapter flagged them during this call;
        // getSegmentFinalStatistics throws IllegalStateException if there is no open transaction.
        if(m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();
            saveSegmentFinalStatistics(finalStats);
        }
    }
    /**
     * Reapply row from the transaction cache
     * @param bundleDataRow DataRow to reapply
     */
    public void reapplyRow(DataRow bundleDataRow)
        throws ApplyInterruptionException
    {
        // Reapply needs an open transaction with cached rows; otherwise the call does nothing.
        if( m_chgTransaction == null || m_chgTransaction.isTransactionComplete() )
        {
            return; // no longer a transaction to reapply the row in 
        }
        int cntApply = m_chgTransaction.getCountRowsCached();
        if (cntApply == 0)
        {
            return;
        }
        
        Object[] args = { bundleDataRow.getTransactionInfo().getTranId(), 
                          bundleDataRow.getTransactionInfo().getSequence() };
        LOG.logInfo(omniMessages.strmBundleReApply(args));
        // A row not found in the cache, or one already applied, is logged and skipped so it is
        // never sent twice.
        ApplierRow rowToReapply = getApplierRow(bundleDataRow);
        if (rowToReapply == null)
        {
            LOG.logInfo("Row was not found in cache, reapply skipped." );
            return;
        }
        if (rowToReapply.wasApplied())
        {
            LOG.logInfo("Row was already applied, reapply skipped." );
            return;
        }
        m_baExchangeArea.reset();
        // The reapply state makes TbChangeTransaction.addRow leave the row out of the cache, since
        // it is already there.
        rowToReapply.setReapplyState();
        try
        {
            m_brokerAdapter.applyRow(rowToReapply, m_baExchangeArea);
        }
        finally
        {
             processExecutedRows();
        }

        if(m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();
            saveSegmentFinalStatistics(finalStats);
        }  
    }

    /**
     * Flushes any buffered statements and then closes the driver. 
     * Do NOT attempt to close out of sequence.
     * 
     * @param chgTrans The change transaction to be closed
     * @throws ApplyInterruptionException if an exception occurs
     */
    public void endTransaction(TbChangeTransaction chgTrans)
        throws ApplyInterruptionException
    {
        // Guarded by the all-rows-sent flag, so the adapter's endTransaction is sent at most once
        // per transaction.
        if( m_chgTransaction == null || m_chgTransaction.isTransactionAllRowsSent() )
        {
            return; // no transaction or all its rows were already sent
        }
        m_baExchangeArea.reset();
        String sTransId = m_chgTransaction.getTranId();
        try
        {
            m_brokerAdapter.endTransaction(sTransId, m_baExchangeArea);
        }
        finally
        {
             processExecutedRows();
        }
        if(m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();
            saveSegmentFinalStatistics(finalStats);
        }

        // Set only after the adapter call returns; if it throws, the flag stays unset and a later
        // call sends endTransaction again.
        m_chgTransaction.setTransactionAllRowsSent();

    }

    /** 
     * Complete Unit of Work  
     */
    public void completeUnitOfWork()
        throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();
        try
        {
            m_brokerAdapter.completeUnitOfWork(m_baExchangeArea);
        }
        finally
        {
             processExecutedRows();
        }
        if(m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();
            saveSegmentFinalStatistics(finalStats);
        }
    }

    /**
     * Keep connection alive
     *
     */
    public void executeKeepAlive()
        throws ApplyInterruptionException
    {
        m_brokerAdapter.executeKeepAlive();
    }

    /**
     * Backout Unit of Work.
     */
    public void backoutUnitOfWork(boolean bReapplyPlanned)
        throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();

        SegmentFinalStatistics[] finalStats = null;
        try
        {
            // update the transaction statistics for the rollback if this is NOT a reapply
            if( ! bReapplyPlanned )
            {
                // Statistics are reversed only when no reapply follows; with a reapply the
                // uncommitted rows are rolled back in the finally block instead.
                updateTransactionStatisticsForRollback();
            }
            m_brokerAdapter.backoutUnitOfWork(m_baExchangeArea);
        } 
        finally
        {
            // In finally so flagged statistics are collected even when backout throws. When a
            // reapply is planned they are fetched but not saved.
            if(m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                finalStats = getSegmentFinalStatistics();
            }
            if( bReapplyPlanned )
            {
                prepareTransactionForReapply();
            }
            else if( finalStats != null )
            {
                saveSegmentFinalStatistics(finalStats);
            }

        }
    }

    /**
     * Backout and clear the Unit of Work
     *
     */
    public void backoutClearUnitOfWork()
        throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();
        try
        {
            m_brokerAdapter.backoutUnitOfWork(m_baExchangeArea);
        } 
        finally
        {
            if(m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();
                saveSegmentFinalStatistics(finalStats);
            }
            // Uncommitted rows are discarded whether or not the backout succeeded.
            clearTransactionRows();
        }

    }

    /**
     * Notify event.
     *
     */
    public void notifyEvent(ApplierTasks task)
        throws ApplyInterruptionException
    {
        m_brokerAdapter.notifyEvent(task);
    }

    /**
     * Handle an error from an adapter.
     * 
     * @param applyError The ApplyError to process
     * @throws ApplyInterruptionException if processing should be interrupted
     */
    @Override
    public void handleError(ApplyError applyError)
        throws ApplyInterruptionException
    {
        // A missing error object is a programming error, so it surfaces as IllegalStateException
        // rather than as an apply interruption.
        if( applyError == null )
        {
            String sMsg = omniMessages.missingApplyError(null);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        if( LOG.isDebugEnabled() ) {
            Object[] args = { applyError.getDescription() };
            LOG.logDebug( omniMessages.caughtHandleError(args) );
        }
        // display the error if the broker adapter did not
        if( ! applyError.hasErrorMessageBeenDisplayed() )
        {
            applyError.displayErrorMessage();
        }
        // always set Shutdown error mode if it is
        if( m_errorMode.isShutdownOnError() )
        {
            applyError.setShutdownErrorMode();
        }
        // have a transaction related error that can be handled here
        if( ! applyError.requiresRequestLevelHandler() && ! m_errorMode.isShutdownOnError() )
        {
            String sTransactionId = applyError.getObjectNameInError();

            // The object name in error is taken as the transaction id. Both it and a current
            // transaction must exist, or the mismatch is reported as IllegalStateException.
            if( sTransactionId != null && m_chgTransaction != null )
            {
                if( m_errorMode.isRollbackSkipOnError() )
                {
                    // In rollback-skip mode the error is flagged to skip the rest of the unit of
                    // work and go on with the next one; the interruption below still stops the
                    // current apply call.
                    applyError.setSkipUOWContinueNext(true);
                    Object[] args = { sTransactionId, 
                        new Integer(applyError.getTransactionSeqno()) };
                    LOG.logError(omniMessages.skippingRestOfTable(args));
                    // this is a special error mode that now requires pulling all subsequent
                    // rows out of the diff file until the transaction or DDL Operation is
                    // complete
                    throw new ApplyInterruptionException(applyError);
                }
                else if( m_errorMode.isSkipRowOnError() )
                {
                    Object[] args = { sTransactionId, 
                        new Integer(applyError.getTransactionSeqno()) };
                    LOG.logError(omniMessages.skippingSingleTransRow(args));
                    // Do NOT throw an ApplyInterruptionException!
                    return;
                }
                else
                {
                    // Any other error mode is not supported for a transaction-level error and is
                    // treated as a programming error.
                    Object[] args = { sTransactionId };
                    String sMsg = omniMessages.invalidErrorMode(args);
                    LOG.logError(sMsg);
                    throw new IllegalStateException(sMsg);
                }
            }
            else
            {
                Object[] args = { sTransactionId,
                    m_chgTransaction != null ? m_chgTransaction.getTranId() : null };
                String sMsg = omniMessages.cbErrorWrongChTrans(args);
                LOG.logError(sMsg);
                throw new IllegalStateException(sMsg);
            }
        }
        // if this is an error that has no transaction information or
        // can not be recovered then throw an ApplyInterruptionException
        if( m_chgTransaction != null && ! m_chgTransaction.isTransactionComplete() )
        {
            if( applyError.isKnownTransactionSeqno() )
            {
                LOG.logError(omniMessages.chgTransSeqNoInError(
                    new Object[] { new Integer(applyError.getTransactionSeqno()), 
                    Long.valueOf(applyError.getTransactionId()) }));
            }
            else
            {
                LOG.logError(omniMessages.chgTransInError(
                    new Object[] { m_chgTransaction.getTranId() }));
            }
        }
        throw new ApplyInterruptionException(applyError);
    }

    /**
     * Deallocates the bundle application channel. Do not attempt to close 
     * out of sequence.
     */
    public void close()
    {
        m_brokerAdapter.close();
    }

    /**
     * Terminate the bundle application channel immediately without blocking. 
     */
    public void terminateBroker()
    {
        m_brokerAdapter.terminate();
    }

    /**
     * Process the any executed rows.
     */
    private void processExecutedRows()
    {
        ApplierRow[] executedRows = m_brokerAdapter.getExecutedRows();
        for( int rowIdx = 0; executedRows != null && rowIdx < executedRows.length; rowIdx++ )
        {
            //dont use table based stats for before value rows.
            if (!executedRows[rowIdx].getDataRow().isBeforeValueRow())
            {
                // Counting needs a current transaction whenever the adapter reports executed rows;
                // a null array means none.
                if( executedRows[rowIdx].wasApplied() )
                {
                    m_chgTransaction.incrementRowApplied(executedRows[rowIdx].getDataRow());
                }
                else
                {
                    m_chgTransaction.incrementRowSkipped(executedRows[rowIdx].getDataRow());
                }
            }
        }

    }
    /** Get the apply statistics (row counts and byte counts) */
    private SegmentFinalStatistics[] getSegmentFinalStatistics()
    {
        // if no current transaction
        if( m_chgTransaction == null || m_chgTransaction.isTransactionComplete() )
        {
            String sMsg = omniMessages.noTransFinalStats(null);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        // get the apply statistics (row counts and byte counts)
        SegmentFinalStatistics[] finalStats = m_brokerAdapter.getSegmentFinalStatistics();

        // A segment id that differs from the current transaction is only logged; the statistics
        // are still returned and saved.
        for( int segIdx = 0; finalStats != null && segIdx < finalStats.length; segIdx++ )
        {
            // verify that the transaction id in the apply statistics matches the
            // current transaction
            String statsTransaction = finalStats[segIdx].getSegmentId();
            String chgTransaction = m_chgTransaction.getTranId();
            if( statsTransaction == null || ! statsTransaction.equals(chgTransaction) )
            {
                Object[] args = { statsTransaction, chgTransaction };
                String sMsg = omniMessages.wrongTransFinalStats(null);
                LOG.logError(sMsg);
            }
        }
        return finalStats;
    }

    /** 
     * Adjust the transaction statistics and if necessary mark the current segment
     * as committed in the change transaction.
     * @param finalStatistics An array of ApplyStatistics including final row and byte counts
     */
    private void saveSegmentFinalStatistics(SegmentFinalStatistics[] finalStatistics)
    {
        for( int segIdx = 0; finalStatistics != null && segIdx < finalStatistics.length; segIdx++ )
        {
            m_chgTransaction.commitSegmentOfRows(finalStatistics[segIdx]);
        }
    }
    
    /**
     * Entire Transaction/Abort in commitpoint terms must be rolled back.
     */
    private void clearTransactionRows()
    {
        if( m_chgTransaction != null && ! m_chgTransaction.isTransactionComplete()  )
        {
            // The count is read only for the debug message.
            int cntCleared = m_chgTransaction.getCountUncommittedRows();
            m_chgTransaction.rollbackUncommittedRows();
            if( LOG.isDebugEnabled() )
            {
                Object[] args = { new Integer(cntCleared), m_chgTransaction.getTranId() };
                LOG.logDebug( omniMessages.clearingTransCachedRows(args) );
            }                                                       
        }
    }
    /** get the ApplierRow from the Cache */
    private ApplierRow getApplierRow(DataRow bundleDataRow)
    {
        ApplierRow applierRowReapply = null;
        // Only the first getCountRowsCached entries are searched, and the first row equal to the
        // given DataRow wins.
        int cntApply = m_chgTransaction.getCountRowsCached();
        ApplierRow[] applierRows = m_chgTransaction.getUncommittedRows();
        for( int rowIdx = 0; rowIdx < cntApply; rowIdx++ )
        {
            if (applierRows[rowIdx].getDataRow().equals(bundleDataRow))
            {
                applierRowReapply = applierRows[rowIdx];
                break;
            }
        }
        return applierRowReapply;
    }
    /** 
     * Prepares the records in the transaction involved in a reapply to be reapplied 
     * by performing a rollback of the uncommitted rows.
     */
    protected void prepareTransactionForReapply()
    {
        if( m_chgTransaction != null && ! m_chgTransaction.isTransactionComplete() )
        {
            // Nothing is rolled back when the uncommitted count is zero.
            if( m_chgTransaction.getCountUncommittedRows() > 0 )
            {
                int cntRolledBack = m_chgTransaction.getCountUncommittedRows();
                m_chgTransaction.rollbackUncommittedRows();
                if( LOG.isDebugEnabled() )
                {
                    Object[] args = { new Integer(cntRolledBack), m_chgTransaction.getTranId() };
                    LOG.logDebug( omniMessages.rollbackTransCachedRows(args) );
                }                                                       
            }
        }
    }

    /** 
     * Update the transaction statistics in order to allow the transaction statistics to be updated 
     * at rollback and allow the rows cached to be moved to the skipped set for BEGIN/ABORT 
     * semantics.
     */
    protected void updateTransactionStatisticsForRollback()
    {
        if( m_chgTransaction != null && ! m_chgTransaction.isTransactionComplete() )
        {
            if( m_chgTransaction.getCountUncommittedRows() > 0 )
            {
                m_chgTransaction.updateTransactionStatisticsForRollback();
            }
        }
    }

    /** 
     * Update the task for resync
     */
    public void updateTaskForResync()
    {
        m_brokerAdapter.updateTaskForResync();
    }

}
