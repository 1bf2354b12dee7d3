package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.data.Transaction;
import norrabex.oe.statistics.ApplierStatistics;

/**
 * One source transaction being applied. Its state only reaches COMPLETED through
 * setTransactionComplete, and it keeps a cache of uncommitted rows and applied/skipped counts.
 * Sequence numbers are rewound to the last commit point on rollback.
 */
public class ChangeTransaction
{
    private static final int TRANSACTION_ACTIVE = 0;

    private static final int TRANSACTION_ROWS_SENT = 1;

    private static final int TRANSACTION_COMPLETED = 2;

    private final Transaction m_trans;

    private final ChangeApplyMode m_applyMode;

    private ApplierStatistics m_applierStatistics = null;

    /**
     * isTransactionAllRowsSent is true for both ROWS_SENT and COMPLETED; isTransactionComplete is
     * true only for COMPLETED.
     */
    private int m_transactionState = TRANSACTION_ACTIVE;

    /**
     * Set by both applied and skipped rows. m_nLastSuccessfulAppliedSeqno is set only by applied
     * rows.
     */
    private int m_nLastAppliedSeqno = 0;

    private int m_nLastSuccessfulAppliedSeqno = 0;

    /**
     * Commit point that m_nLastAppliedSeqno returns to after a rollback or a removal of
     * uncommitted rows.
     */
    private int m_nLastCommittedSeqno = 0;

    private boolean m_bAlreadyApplied = false;

    private boolean m_bSkipRestOfTrans = false;

    // The currentTransaction has a pile of rows to send and commit. The cache must hold:
    // 1- The rows that has been sent i.e. applied. It has the status (attempted, applied, skipped)
    // and the bytes transferred.
    // 2- If there is a rollback, the bytes sent plus the bytes skipped are moved to the skipped
    // cells.
    // 3- If there is a commit, the bytes received in the last segment are moved to the committed
    // cells.
    // The cache has methods to do those operations above.
    private ApplierRowCache m_cache = null;

    // For the rest of transaction, when it is marked skipped, it usually receives
    // a segment statistics, a rollback, the rest of the transaction rows and
    // a commit statistics.
    // Those amounts must be saved for the complete rollback at the end.
    private long m_cntRestOfTransRowsSkipped = 0;

    private long m_cntRestOfTransBytesSkipped = 0;

    private boolean m_bRetryableApplyError = false; // no error recorded

    public ChangeTransaction(Transaction transaction, ChangeApplyMode applyMode,
            int sizeRowsInMemory, ApplierStatistics applierStats)
    {
        m_trans = transaction;
        m_applyMode = applyMode;

        m_cache = new ApplierRowCache(sizeRowsInMemory);
        m_applierStatistics = applierStats;
    }

    public void setTransactionAllRowsSent()
    {
        m_transactionState = TRANSACTION_ROWS_SENT;
    }

    public boolean isTransactionAllRowsSent()
    {
        return (m_transactionState == TRANSACTION_ROWS_SENT || m_transactionState == TRANSACTION_COMPLETED);
    }

    /**
     * Only the first call counts. Skipped and already-applied transactions are not added to the
     * transaction statistics.
     */
    public void setTransactionComplete()
    {
        if (!isTransactionComplete())
        {
            m_transactionState = TRANSACTION_COMPLETED;

            if (!m_bSkipRestOfTrans && !m_bAlreadyApplied)
            {
                m_applierStatistics.addTransactionToStatistics();
            }
        }
    }

    public void setRetryableApplyError(boolean retryable)
    {
        m_bRetryableApplyError = retryable;
    }

    public boolean isTransactionComplete()
    {
        return (m_transactionState == TRANSACTION_COMPLETED);
    }

    public Transaction getTransactionInfo()
    {
        return m_trans;
    }

    public String getTranId()
    {
        return m_trans.getTranId();
    }

    public ChangeApplyMode getApplyMode()
    {
        return m_applyMode;
    }

    public void addRow(ApplierRow applierRow)
    {
        // Reapplied rows are already cached; adding them again would count them twice.
        if (!applierRow.isReapplyState())
        {
            m_cache.addRowToCache(applierRow);
        }

        // Once the rest of the transaction is skipped, count each row as skipped.

        if (m_bSkipRestOfTrans)
        {
            DataRow dataRow = applierRow.getDataRow();

            incrementRowSkipped(dataRow);

            // These rest-of-transaction amounts are added to the skipped totals at the next
            // commitSegmentOfRows.
            m_cntRestOfTransRowsSkipped++;

            m_cntRestOfTransBytesSkipped += dataRow.getSize();
        }
    }

    public boolean areAllUncommittedRowsInMemory()
    {
        return m_cache.areAllCachedRowsInMemory();
    }

    public int getCountUncommittedRows()
    {
        return m_cache.getCountRowsCached();
    }

    public int getCountTotalRowsApplied()
    {
        return m_cache.getCountRowsApplied();
    }

    public int getCountTotalRowsSkipped()
    {
        return m_cache.getCountRowsSkipped();
    }

    public int getCountUncommittedRowsApplied()
    {
        return m_cache.getCountCachedRowsApplied();
    }

    public int getCountUncommittedRowsSkipped()
    {
        return m_cache.getCountCachedRowsSkipped();
    }

    public int getLastAppliedSequenceNumber(boolean bLastSuccessful)
    {
        if (bLastSuccessful)
        {
            return m_nLastSuccessfulAppliedSeqno;
        }
        else
        {
            return m_nLastAppliedSeqno;
        }
    }

    public void incrementRowApplied(DataRow dataRow)
    {
        m_cache.incrementRowApplied(dataRow);
        m_applierStatistics.addAppliedRowToStatistics(dataRow);

        // The sequence number comes from the row's own transaction info.
        m_nLastAppliedSeqno = dataRow.getTransactionInfo().getSequence();

        m_nLastSuccessfulAppliedSeqno = m_nLastAppliedSeqno;
    }

    public void incrementRowSkipped(DataRow dataRow)
    {
        m_cache.incrementRowSkipped(dataRow);
        m_applierStatistics.addSkippedRowToStatistics(dataRow);

        m_nLastAppliedSeqno = dataRow.getTransactionInfo().getSequence();
    }

    public boolean isTransactionSkipped()
    {
        return m_bSkipRestOfTrans;
    }

    /**
     * Unlike setTransactionSkipped, which replaces the rest-of-transaction amounts, this adds the
     * cached skipped totals to them.
     */
    public void updateTransactionStatisticsForRollback()
    {
        int cntAppliedUncommitted = m_cache.getCountCachedRowsApplied();

        if (cntAppliedUncommitted > 0)
        {
            m_applierStatistics.addRollbackTransactionToStatistics(cntAppliedUncommitted,
                    m_cache.getCountCachedBytesApplied());
            m_cache.moveCachedAppliedToCachedSkipped();
            m_cntRestOfTransRowsSkipped += m_cache.getCountCachedRowsSkipped();
            m_cntRestOfTransBytesSkipped += m_cache.getCountCachedBytesSkipped();
        }
    }

    public void setTransactionSkipped()
    {
        m_bSkipRestOfTrans = true;

        // Any rows received for this transaction and sent and applied to the server will be back
        // out. Consider all those rows as skipped and tally all the totals to be used if there is a
        // segment status at the end.

        int cntAppliedUncommitted = m_cache.getCountCachedRowsApplied();

        if (cntAppliedUncommitted > 0)
        {
            m_applierStatistics.addRollbackTransactionToStatistics(cntAppliedUncommitted,
                    m_cache.getCountCachedBytesApplied());

            // Move the applied uncommitted counts to the skipped uncommitted counts.
            m_cache.moveCachedAppliedToCachedSkipped();

            // Assigned, not added: the cached skipped totals already include everything skipped so
            // far in this segment.
            m_cntRestOfTransRowsSkipped = m_cache.getCountCachedRowsSkipped();
            m_cntRestOfTransBytesSkipped = m_cache.getCountCachedBytesSkipped();
        }
    }

    public boolean isTransactionAlreadyApplied()
    {
        return m_bAlreadyApplied;
    }

    /**
     * The flag must be set before completing, so setTransactionComplete leaves this transaction
     * out of the transaction statistics.
     */
    public void setTransactionAlreadyApplied()
    {
        m_bAlreadyApplied = true;
        setTransactionComplete();
    }

    public ApplierRow[] getUncommittedRows()
    {
        return m_cache.getCachedRows();
    }

    /**
     * This method is called before a reapply in case of complete failure of previous transaction.
     * There is a possible partial application of the transaction, the counters will transfer the
     * current counters in the statistics.
     */
    public void rollbackUncommittedRows()
    {
        // Both applied and skipped uncommitted amounts are recorded as rolled back, and the cached
        // rows are kept.
        m_applierStatistics.addRollbackTransactionToStatistics(m_cache
                .getCountCachedRowsApplied(), m_cache.getCountCachedBytesApplied(), m_cache
                .getCountCachedRowsSkipped(), m_cache.getCountCachedBytesSkipped());

        // Keep the cached rows for the reapply and reset the uncommitted counts.
        m_cache.keepCacheInitializeUncommittedCounts();
        m_cntRestOfTransRowsSkipped = 0;
        m_cntRestOfTransBytesSkipped = 0;
        // the rolled back rows will be reapplied, so the last applied seqno
        // goes back to the last committed seqno.
        m_nLastAppliedSeqno = m_nLastCommittedSeqno;
    }

    public void removeUncommittedRows()
    {
        // Same accounting as rollbackUncommittedRows, but the rows are dropped.
        m_applierStatistics.addRollbackTransactionToStatistics(m_cache
                .getCountCachedRowsApplied(), m_cache.getCountCachedBytesApplied(), m_cache
                .getCountCachedRowsSkipped(), m_cache.getCountCachedBytesSkipped());

        // Discard all uncommitted rows.
        m_cache.emptyUncommitted();
        m_cntRestOfTransRowsSkipped = 0;
        m_cntRestOfTransBytesSkipped = 0;
        // the removed uncommitted rows are no longer applied,
        // so the last applied seqno goes back to the last committed seqno.
        m_nLastAppliedSeqno = m_nLastCommittedSeqno;
    }

    /**
     * Commits all the uncommitted rows in the current transaction segment, accounting for the
     * given final segment statistics and the rest of transaction skipped amounts.
     */
    public void commitSegmentOfRows(SegmentFinalStatistics finalStats)
    {
        long cntRowsApplied = finalStats.getAppliedRowCount();

        long cntBytesApplied = finalStats.getAppliedByteCount();

        // Example: 10 rows / 1000 bytes attempted and 7 / 700 applied give 3 / 300 skipped. Adding
        // 2 / 150 rest-of-transaction skipped commits 5 / 450 skipped.
        long cntRowsSkipped = finalStats.getAttemptedRowCount() - cntRowsApplied;

        long cntBytesSkipped = finalStats.getAttemptedByteCount() - cntBytesApplied;

        // Save segment statistics area in the cache before committing the
        // pile of rows. There is rest of transaction stuff from rollback and
        // skips. Only keep rows applied from the last segment statistics,
        // and process the rest of transaction amounts.

        m_cache.commitSegmentCachedRows(cntRowsApplied, cntBytesApplied, cntRowsSkipped
                + m_cntRestOfTransRowsSkipped, cntBytesSkipped + m_cntRestOfTransBytesSkipped);

        // Reset so the same rest-of-transaction amounts are not committed again with the next
        // segment.
        m_cntRestOfTransRowsSkipped = 0;
        m_cntRestOfTransBytesSkipped = 0;
        // save the commit point seqno. last applied seqno
        // will be set to this value in case of rollback or uncommitted rows
        // remove.
        m_nLastCommittedSeqno = m_nLastAppliedSeqno;
    }
}
