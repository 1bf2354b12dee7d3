package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Drives one change transaction at a time through the broker adapter. Every adapter call that can
 * execute rows is followed by processExecutedRows, and final segment statistics are checked
 * against the current transaction before they are committed to it.
 */
public class ChangeBroker implements ApplyErrorHandlerIF
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ChangeBroker.class);

    private final OmniServer m_tgtServer;

    private final Request m_request;

    private final ErrorMode m_errorMode;

    private final ChangeBrokerAdapterIF m_brokerAdapter;

    private BAExchangeArea m_baExchangeArea = new BAExchangeArea();

    private ChangeTransaction m_chgTransaction = null;

    public ChangeBroker(OmniServer tgtServer, Request request, ErrorMode errorMode,
            ChangeBrokerAdapterIF brokerAdapter)
    {
        m_tgtServer = tgtServer;
        m_request = request;
        m_errorMode = errorMode;
        m_brokerAdapter = brokerAdapter;
        // From here on, errors raised inside any adapter call come back through handleError, which
        // may throw ApplyInterruptionException out of that adapter call.
        m_brokerAdapter.setErrorHandler(this);
    }

    public boolean open()
    {
        return m_brokerAdapter.open();
    }

    public void beginTransaction(ChangeTransaction chgTrans) throws ApplyInterruptionException
    {
        // Only a COMPLETED transaction frees the broker. A transaction that endTransaction has
        // only marked as all-rows-sent still blocks a new one and causes IllegalStateException.
        if (m_chgTransaction != null && !m_chgTransaction.isTransactionComplete())
        {
            Object[] args = { chgTrans.getTranId(), m_chgTransaction.getTranId() };
            String sMsg = omniMessages.cbExistingChgTrans(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        m_chgTransaction = chgTrans;

        String sTransId = m_chgTransaction.getTranId();

        m_brokerAdapter.beginTransaction(sTransId, m_chgTransaction.getApplyMode());
    }

    /**
     * Requires a current transaction from beginTransaction, because the row is added to it before
     * anything is sent.
     */
    public void applyRow(DataRow dataRow) throws ApplyInterruptionException
    {
        // Reset exchange area for each new row.

        m_baExchangeArea.reset();

        // The row is added to the transaction before it is sent. This caches it for a later
        // reapply and, once the rest of the transaction is skipped, makes addRow count it as
        // skipped even though it is never sent.
        ApplierRow applierRow = m_brokerAdapter.createApplierRow(dataRow);

        // Add this row to the pile of rows in the current transaction.

        m_chgTransaction.addRow(applierRow);

        try
        {
            // Send this row unless the rest of the transaction is skipped.

            if (!m_chgTransaction.isTransactionSkipped())
            {
                m_brokerAdapter.applyRow(applierRow, m_baExchangeArea);
            }
        }
        finally
        {
            // Process executed rows now even if there is an ApplyException.

            // There might be a UOW commit that stopped the requester because backoutFlag
            // was in the exchange area there might also be a segment statistics in the
            // exchange area that need to be collected before throwing the Apply Exception
            // to the caller.

            processExecutedRows();
        }

        // If this group of rows created segment statistics, save them.

        if (m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            // Throws IllegalStateException if any segment belongs to a transaction other than the
            // current one.
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();

            saveSegmentFinalStatistics(finalStats);
        }
    }

    public void endTransaction(ChangeTransaction chgTrans) throws ApplyInterruptionException
    {
        // Return if there is no current transaction or all its rows were already sent.

        if (m_chgTransaction == null || m_chgTransaction.isTransactionAllRowsSent())
        {
            return;
        }

        // Clears flags and statistics left by the previous call, so only what this
        // end-of-transaction call produces is acted on.
        m_baExchangeArea.reset();

        String sTransId = m_chgTransaction.getTranId();

        try
        {
            m_brokerAdapter.endTransaction(sTransId, m_baExchangeArea);
        }
        finally
        {
            // Process executed rows now even if there is an ApplyException.

            // There might be a UOW commit that stopped the requester because backoutFlag
            // was in the exchange area there might also be a segment statistics in the
            // exchange area that need to be collected before throwing the Apply Exception
            // to the caller.

            processExecutedRows();
        }

        // If this group of rows created segment statistics, save them.

        if (m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();

            saveSegmentFinalStatistics(finalStats);
        }

        // All rows for this transaction have been sent.

        m_chgTransaction.setTransactionAllRowsSent();
    }

    public void completeUnitOfWork() throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();

        try
        {
            m_brokerAdapter.completeUnitOfWork(m_baExchangeArea);
        }
        finally
        {
            // Process executed rows now even if there is an ApplyException.

            // There might be a UOW commit that stopped the requester because backoutFlag
            // was in the exchange area there might also be a segment statistics in the
            // exchange area that need to be collected before throwing the Apply Exception
            // to the caller.

            processExecutedRows();
        }

        // If this group of rows created segment statistics, save them.

        if (m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();

            saveSegmentFinalStatistics(finalStats);
        }
    }

    public void executeKeepAlive() throws ApplyInterruptionException
    {
        m_brokerAdapter.executeKeepAlive();
    }

    /**
     * With bReapplyPlanned the cached rows are kept and resent by reapply(). Without it, applied
     * uncommitted rows are counted as rolled back before the backout runs.
     */
    public void backoutUnitOfWork(boolean bReapplyPlanned) throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();
        try
        {
            // statistics are only updated for rollback when no reapply is planned
            if (!bReapplyPlanned)
            {
                updateTransactionStatisticsForRollback();
            }
            m_brokerAdapter.backoutUnitOfWork(m_baExchangeArea);
        }
        finally
        {
            // There can be segment statistics even if there is an ApplyException
            // during UnitOfWork backout. The Segment Statistics can be processed.
            SegmentFinalStatistics[] finalStats = null;
            // Segment statistics are fetched even when the backout threw, so the exchange area is
            // checked for the same transaction either way.
            if (m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                finalStats = getSegmentFinalStatistics();
            }
            // now, if reapply is planned, prepare transaction for reapply
            if (bReapplyPlanned)
            {
                // When reapply is planned, segment statistics from this backout are not committed.
                // The uncommitted counts are recorded as a rollback and reset, and the rows stay
                // cached for reapply.
                prepareTransactionForReapply();
            }
            else
            {
                // otherwise we can save segment stats
                if (finalStats != null)
                {
                    saveSegmentFinalStatistics(finalStats);
                }
            }
        }
    }

    /**
     * Unlike backoutUnitOfWork, the uncommitted rows are discarded rather than kept for reapply.
     */
    public void backoutClearUnitOfWork() throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();
        try
        {
            m_brokerAdapter.backoutUnitOfWork(m_baExchangeArea);
        }
        finally
        {
            // There can be segment statistics even if there is an ApplyException
            // during UnitOfWork backout. The Segment Statistics can be processed.
            if (m_baExchangeArea.isFinalSegmentStatsAvailable() && m_chgTransaction != null)
            {
                SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();
                saveSegmentFinalStatistics(finalStats);
            }
            // Discard the uncommitted cached rows of the current transaction.

            clearTransactionRows();
        }
    }

    public void notifyEvent(ApplierTasks task) throws ApplyInterruptionException
    {
        m_brokerAdapter.notifyEvent(task);
    }

    /**
     * The broker adapter calls this method when it detects an error.
     */
    @Override
    public void handleError(ApplyError applyError) throws ApplyInterruptionException
    {
        if (applyError == null)
        {
            String sMsg = omniMessages.missingApplyError(null);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        if (LOG.isDebugEnabled())
        {
            Object[] args = { applyError.getDescription() };
            LOG.logDebug(omniMessages.caughtHandleError(args));
        }

        // The message is shown at most once, even if the same error is handled again.
        if (!applyError.hasErrorMessageBeenDisplayed())
        {
            applyError.displayErrorMessage();
        }

        if (m_errorMode.isShutdownOnError())
        {
            applyError.setShutdownErrorMode();
        }

        // If the error needs the request level handler or the error mode is shutdown,
        // log the transaction in error and rethrow.

        if (applyError.requiresRequestLevelHandler() || m_errorMode.isShutdownOnError())
        {
            // The transaction is logged only while one is in progress; the exception is thrown
            // either way.
            if ((m_chgTransaction != null) && (!m_chgTransaction.isTransactionComplete()))
            {
                String sTransactionId = m_chgTransaction.getTranId();
                if (applyError.isKnownTransactionSeqno())
                {
                    LOG.logError(omniMessages.chgTransSeqNoInError(new Object[] { new Integer(applyError.getTransactionSeqno()), sTransactionId }));
                }
                else
                {
                    LOG.logError(omniMessages.chgTransInError(new Object[] { sTransactionId }));
                }
            }

            throw new ApplyInterruptionException(applyError);
        }

        // In the non-shutdown modes, the object named in the error must be the current
        // transaction's ID.
        String sTransactionId = applyError.getObjectNameInError();

        if ((sTransactionId == null) || (m_chgTransaction == null)
                || (!sTransactionId.equals(m_chgTransaction.getTranId())))
        {
            Object[] args = { sTransactionId, m_chgTransaction == null ? null : m_chgTransaction.getTranId() };
            String sMsg = omniMessages.cbErrorWrongChTrans(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        // The current error mode is not shutdown on error.
        // If the error mode is rollback and skip, then throw ApplyException which will
        // rollback the UOW. If the error mode is skip row, skip processing
        // of this row only.
        if (m_errorMode.isRollbackSkipOnError())
        {
            // Flag to not carry out any more processing of this transaction.

            m_chgTransaction.setTransactionSkipped();

            // Skip the remainder of the UOW and continue with the next UOW.

            applyError.setSkipUOWContinueNext(true);

            Object[] args = { sTransactionId, new Integer(applyError.getTransactionSeqno()) };
            LOG.logError(omniMessages.skippingRestOfTrans(args));

            throw new ApplyInterruptionException(applyError);
        }

        // In skip row mode, this single row in error is skipped and logged.

        if (m_errorMode.isSkipRowOnError())
        {
            Object[] args = { sTransactionId, new Integer(applyError.getTransactionSeqno()) };
            LOG.logError(omniMessages.skippingSingleTransRow(args));
            // Returning normally lets the adapter go on with the next row. The failed row is
            // counted as skipped through the executed rows.
            return;
        }

        Object[] args = { sTransactionId };
        String sMsg = omniMessages.invalidErrorMode(args);
        LOG.logError(sMsg);
        throw new IllegalStateException(sMsg);
    }

    /**
     * Resends the cached uncommitted rows of the current transaction, in cache order.
     */
    public void reapply() throws ApplyInterruptionException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.logDebug(omniMessages.reApplyingUnCommittedRows(null));
        }

        // Return if there is no current transaction or it is already complete.
        if (m_chgTransaction == null || m_chgTransaction.isTransactionComplete())
        { return; }

        int cntApply = m_chgTransaction.getCountUncommittedRows();

        // No rows sent for this change transaction,
        // then no rollback and there is no reapply to do.
        if (cntApply == 0)
        { return; }

        Object[] args = { new Integer(cntApply), m_chgTransaction.getTranId() };
        LOG.logInfo(omniMessages.reApplyingRowsToTrans(args));

        // The count is taken first. Rows in reapply state are not cached again, so the cache does
        // not grow during the loop.
        ApplierRow[] applierRows = m_chgTransaction.getUncommittedRows();

        for (int rowIdx = 0; rowIdx < cntApply; rowIdx++)
        {
            // Rows passed over here are neither resent nor counted again.
            if (m_tgtServer.isStreaming() && applierRows[rowIdx].wasApplied())
            {
                // When streaming, a row that has already been applied
                // is not executed again.

                continue;
            }

            // Reset broker exchange area for each new row being reapplied.

            m_baExchangeArea.reset();

            // This is a reapply do not cache the row. It is already cached for committing...
            applierRows[rowIdx].setReapplyState();

            m_chgTransaction.addRow(applierRows[rowIdx]);

            try
            {
                // If an error during reapply marks the transaction skipped, the remaining rows are
                // still passed to addRow, which counts them as skipped, but they are not sent.
                if (!m_chgTransaction.isTransactionSkipped())
                {
                    m_brokerAdapter.applyRow(applierRows[rowIdx], m_baExchangeArea);
                }
            }
            finally
            {
                // Process executed rows now even if there is an ApplyException.

                // There might be a UOW commit that stopped the requester because backoutFlag
                // was in the exchange area there might also be a segment statistics in the
                // exchange area that need to be collected before throwing the Apply Exception
                // to the caller.

                processExecutedRows();
            }

            // If this group of rows created segment statistics, save them.

            if (m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                SegmentFinalStatistics[] finalStats = getSegmentFinalStatistics();

                saveSegmentFinalStatistics(finalStats);
            }
        }

        if (LOG.isDebugEnabled())
        {
            LOG.logDebug(omniMessages.reApplyingComplete(null));
        }
    }

    public void close()
    {
        m_brokerAdapter.close();
    }

    public void closeFilesForResync()
    {
        m_brokerAdapter.closeFilesForResync();
    }

    public void openFilesForResync()
    {
        m_brokerAdapter.openFilesForResync();
    }

    public void terminateBroker()
    {
        m_brokerAdapter.terminate();
    }

    public void updateTaskForResync()
    {
        m_brokerAdapter.updateTaskForResync();
    }

    /**
     * A null result from the adapter means no executed rows. Applied rows advance both
     * last-applied sequence numbers; skipped rows advance only the last attempted one.
     */
    private void processExecutedRows()
    {
        ApplierRow[] executedRows = m_brokerAdapter.getExecutedRows();

        for (int rowIdx = 0; executedRows != null && rowIdx < executedRows.length; rowIdx++)
        {
            // Before-value rows carry only old values and are left out of every count.
            if (executedRows[rowIdx].getDataRow().isBeforeValueRow())
            {
                // This row should not be added to statistics. It contains before value only.
                continue;
            }

            if (executedRows[rowIdx].wasApplied())
            {
                m_chgTransaction.incrementRowApplied(executedRows[rowIdx].getDataRow());
            }
            else
            {
                m_chgTransaction.incrementRowSkipped(executedRows[rowIdx].getDataRow());
            }
        }
    }

    /**
     * Returns null when the adapter has none, which saveSegmentFinalStatistics treats as empty. A
     * missing or completed transaction is only warned about, not refused.
     */
    private SegmentFinalStatistics[] getSegmentFinalStatistics()
    {
        // There should be segment statistics if and only if there is a
        // transaction in the Applier.

        if (m_chgTransaction == null || m_chgTransaction.isTransactionComplete())
        {
            String sMsg = omniMessages.noTransFinalStats(null);
            LOG.logWarning(sMsg);
        }

        // Check that the final segment statistics belong to the current transaction.

        SegmentFinalStatistics[] finalStats = m_brokerAdapter.getSegmentFinalStatistics();

        for (int segIdx = 0; finalStats != null && segIdx < finalStats.length; segIdx++)
        {
            String statsTransaction = finalStats[segIdx].getSegmentId();
            String chgTransaction = m_chgTransaction.getTranId();

            // A null segment ID counts as a mismatch.
            if (statsTransaction == null || !statsTransaction.equals(chgTransaction))
            {
                Object[] args = { statsTransaction, chgTransaction };
                String sMsg = omniMessages.wrongTransFinalStats(args);
                LOG.logError(sMsg);
                throw new IllegalStateException(sMsg);
            }
        }

        return finalStats;
    }

    private void saveSegmentFinalStatistics(SegmentFinalStatistics[] finalStatistics)
    {
        // Segments are committed in array order; each one also clears the rest-of-transaction
        // skipped amounts.
        for (int segIdx = 0; finalStatistics != null && segIdx < finalStatistics.length; segIdx++)
        {
            m_chgTransaction.commitSegmentOfRows(finalStatistics[segIdx]);
        }
    }

    private void clearTransactionRows()
    {
        // There should be a segment of transaction rows if and only the current
        // transaction has rows.

        if (m_chgTransaction == null || m_chgTransaction.isTransactionComplete())
        { return; }

        // The count is read before removal, because the removal empties the uncommitted cache.
        int cntCleared = m_chgTransaction.getCountUncommittedRows();

        m_chgTransaction.removeUncommittedRows();

        if (LOG.isDebugEnabled())
        {
            Object[] args = { new Integer(cntCleared), m_chgTransaction.getTranId() };
            LOG.logDebug(omniMessages.clearingTransCachedRows(args));
        }
    }

    /**
     * Records the partial apply of the uncommitted rows as a rollback and rewinds the last-applied
     * sequence number. The rows stay cached for reapply.
     */
    protected void prepareTransactionForReapply()
    {
        // There should be a segment of transaction rows if and only the current
        // transaction has rows.
        if (m_chgTransaction == null || m_chgTransaction.isTransactionComplete()) { return; }

        // Only when rows were sent for the current transaction
        if (m_chgTransaction.getCountUncommittedRows() > 0)
        {
            int cntRolledBack = m_chgTransaction.getCountUncommittedRows();

            m_chgTransaction.rollbackUncommittedRows();

            if (LOG.isDebugEnabled())
            {
                Object[] args = { new Integer(cntRolledBack), m_chgTransaction.getTranId() };
                LOG.logDebug(omniMessages.rollbackTransCachedRows(args));
            }
        }
    }

    /**
     * Counts the applied uncommitted rows as rolled back and moves them to skipped, so the next
     * segment commit treats them as skipped.
     */
    protected void updateTransactionStatisticsForRollback()
    {
        // There should be a segment of transaction rows if and only the current
        // transaction has rows.
        if (m_chgTransaction == null || m_chgTransaction.isTransactionComplete()) { return; }

        // Only when rows were sent for the current transaction
        if (m_chgTransaction.getCountUncommittedRows() > 0)
        {
            m_chgTransaction.updateTransactionStatisticsForRollback();
        }
    }
}
