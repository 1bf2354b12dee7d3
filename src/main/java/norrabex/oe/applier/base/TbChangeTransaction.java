package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.oe.statistics.ApplierStatistics;

/**
 * This is a Applier Change Transaction.  This compiles the information for a change
 * transaction that has been received or is being processed by the Applier.
 */
public class TbChangeTransaction extends CommonChangeTransaction
{
    // ApplierRow Cache to handle errors in applying records
    private ApplierRowCache m_cache = null;
    private long m_nApplyTranID;
    private Transaction m_currentTrans;
    private String m_sCurrrentSourceTran = null;

    // Keeps count of things from the last transaction.
    private int m_nTransactionsProcessed;
    private int m_nTransactionsApplied;       // since the last commit

    private int m_nRowsApplied;
    private long m_nAppliedSize;
    private int m_nRowsSkipped;
    private long m_nSkippedSize;

    /**
     * Construct a TbChangeTransaction.
     * @param applyMode Apply Mode (Statement of Individual Row)
     * @param sizeRowsInMemory The number of rows to cache in memory
     * @param applierStats reference to Statistics
     * @param nTransNo Transaction number used as the transaction id
     */
    public TbChangeTransaction(ChangeApplyMode applyMode, int sizeRowsInMemory, ApplierStatistics applierStats, long nTransNo)
    {
        super(applyMode, applierStats);
        m_cache = new ApplierRowCache(sizeRowsInMemory);
        m_nApplyTranID = nTransNo;
        m_currentTrans=null;
        m_nTransactionsProcessed = 0;
        m_nTransactionsApplied = 0;

        m_nRowsApplied = 0;
        m_nRowsSkipped = 0;
        m_nAppliedSize = 0;
        m_nSkippedSize = 0;
    }

    /**
     * Set the Transaction Complete flag.
     */
    @Override
    public void setTransactionComplete()
    {
        if( ! isTransactionComplete() )
        {
            // The state moves to complete only once; later calls leave it unchanged.
            m_transactionState = 2;
        }
    }

    /**
     * Add a row to be applied.  At this time a capture is performed for use if
     * reapply is requested any row block or channel.
     * @param applierRow The ApplierRow to add to the transaction
     */
    @Override
    public void addRow(ApplierRow applierRow)
    {
        // Do not Store ApplierRows used to reapply!.  They are already in cache
        if( ! applierRow.isReapplyState() )
        {
            // Assume that at this time the ApplierRow is not yet applied except reapply
            m_cache.addRowToCache(applierRow);
        }
    }

    /** Get the count of Rows Uncommitted and Applied (this is a special method added for some broker adapters) */
    public int getCountUncommittedRows()
    {
        // The uncommitted count is the applied counter, which only
        // updateTransactionStatisticsForRollback sets back to zero.
        return m_nRowsApplied;
    }

    /** Get the count of Rows held in the cache */
    public int getCountRowsCached()
    {
        return m_cache.getCountRowsCached();
    }



    /** Get the uncommitted ApplierRows for evaluation. */
    public ApplierRow[] getUncommittedRows()
    {
        return m_cache.getCachedRows();
    }

    /** @return Total count of rows applied */
    @Override
    public int getCountTotalRowsApplied()
    {
        return m_nRowsApplied;
    }

    /** @return Total count of rows skipped */
    @Override
    public int getCountTotalRowsSkipped()
    {
        return m_nRowsSkipped;
    }

    /** @return Uncommitted rows applied */
    @Override
    public int getCountUncommittedRowsApplied()
    {
        return m_nRowsApplied;
    }

    /** @return Uncommitted rows skipped */
    @Override
    public int getCountUncommittedRowsSkipped()
    {
        return m_nRowsSkipped;
    }

    /** @return Transaction Id assigned */
    @Override
    public String getTranId()
    {
        // The id is the constructor's number in decimal, e.g. 42 gives "42".
        return Long.toString(m_nApplyTranID);
    }
    /** @return Source Transaction Id */
    public String getSourceTranId()
    {
        return m_sCurrrentSourceTran;
    }

    /** Set Source Transaction Id */
    public void setSourceTranId(String sId) {
        m_sCurrrentSourceTran = sId;
    }


    /**
     * Inform cache and transaction tracker that an ApplierRow was applied.
     * @param dataRow The DataRow to apply
     */
    @Override
    public void incrementRowApplied(DataRow dataRow)
    {
        m_cache.incrementRowApplied(dataRow);
        m_applierStatistics.addAppliedRowToStatistics(dataRow);
        //store the last applied transaction information
        TransactionRow transRow = dataRow.getTransactionInfo();
        m_nLastAppliedSeqno = transRow.getSequence();
        // A successful apply moves both the last-applied and last-successful seqno; a skip moves
        // only the last-applied one.
        m_nLastSuccessfulAppliedSeqno = m_nLastAppliedSeqno;
        m_nLastAppliedTransaction = transRow.getTransaction();
        m_nRowsApplied++;
        m_nAppliedSize += dataRow.getSize();
        if (m_currentTrans == null)
        {
            // The first row counted fixes the current transaction; later rows do not replace it.
            m_currentTrans = dataRow.getTransactionInfo().getTransaction();
        }
    }

    /**
     * Inform cache and transaction tracker that an ApplierRow failed to be applied.
     * @param dataRow The DataRow to apply
     */
    @Override
    public void incrementRowSkipped(DataRow dataRow)
    {
        m_cache.incrementRowSkipped(dataRow);
        m_applierStatistics.addSkippedRowToStatistics(dataRow);
        m_nLastAppliedSeqno = dataRow.getTransactionInfo().getSequence();
        m_nRowsSkipped++;
        m_nSkippedSize += dataRow.getSize();
        if (m_currentTrans == null)
        {
            m_currentTrans = dataRow.getTransactionInfo().getTransaction();
        }
    }

    /** Update statistics used to track Rows.  */
    @Override
    public void updateTransactionStatisticsForRollback()
    {
        // Runs only when rows were applied. It subtracts applied rows, bytes and transactions,
        // moves cached applied rows to skipped and zeroes the applied counters, so a second call
        // does nothing; skipped counters are kept.
        if( m_nRowsApplied > 0 )
        {
            m_applierStatistics.subtractRollbackTransactionToStatistics(m_nRowsApplied, m_nAppliedSize);
            m_cache.moveCachedAppliedToCachedSkipped();
            m_applierStatistics.subtractTransactionsFromStatistics(m_nTransactionsApplied);
            m_nTransactionsProcessed = 0;
            m_nTransactionsApplied = 0;
            m_nRowsApplied = 0;
            m_nAppliedSize = 0;
        }

    }

    /** Do not commit uncommittedRows in cache. */
    @Override
    public void rollbackUncommittedRows()
    {
        // Reports the current counters as rolled back; the applied and skipped counters themselves
        // are not zeroed here.
        m_applierStatistics.addRollbackTransactionToStatistics(m_nRowsApplied, m_nAppliedSize,
                                                               m_nRowsSkipped, m_nSkippedSize);
        m_cache.keepCacheInitializeUncommittedCounts();

        // reset the rest-of-transaction skipped counts
        m_cntRestOfTransRowsSkipped = 0;
        m_cntRestOfTransBytesSkipped = 0;
        // START UOW seqno is the last committed seqno
        m_nLastAppliedSeqno = m_nLastCommittedSeqno;
    }

    /**
     * Commit the rows cached.  This is is an explicit commit with a specified
     * row and byte count from the System Specific Broker Adapter.
     * @param finalStats Final Statistics Object obtained from the System specific Broker Adapter
     */
    @Override
    public void commitSegmentOfRows(SegmentFinalStatistics finalStats)
    {
        long cntRowsApplied = finalStats.getAppliedRowCount();
        long cntBytesApplied = finalStats.getAppliedByteCount();
        // Skipped counts are attempted minus applied, e.g. 10 rows attempted and 7 applied give 3
        // skipped; 4000 bytes attempted and 2800 applied give 1200.
        long cntRowsSkipped = finalStats.getAttemptedRowCount() - cntRowsApplied;
        long cntBytesSkipped = finalStats.getAttemptedByteCount() - cntBytesApplied;

        // Rest-of-transaction skips are folded into this segment and then zeroed, so each is
        // counted in exactly one segment.
        m_cache.commitSegmentCachedRows(cntRowsApplied, cntBytesApplied,
                                        cntRowsSkipped + m_cntRestOfTransRowsSkipped,
                                        cntBytesSkipped + m_cntRestOfTransBytesSkipped);
        // reset the rest-of-transaction skipped counts
        m_cntRestOfTransRowsSkipped = 0;
        m_cntRestOfTransBytesSkipped = 0;
        // store that we commited this Uow
        m_nLastCommittedSeqno = m_nLastAppliedSeqno;
    }

    // this method is added for Table based appliers for those
    // applier brokers that can support multiple transactions
    // within a segment.  This is only an adjustment to the statistics.
    public void incrementTransactionsApplied()
    {
        // Statistics only; rows and cache are untouched.
        m_nTransactionsApplied++;
        m_applierStatistics.addTransactionToStatistics();
    }
    // this method is added for Table based appliers for those
    // applier brokers that can support multiple transactions
    // within a segment.
    public int getAppliedTransactions() {
        return m_nTransactionsApplied;
    }

}
