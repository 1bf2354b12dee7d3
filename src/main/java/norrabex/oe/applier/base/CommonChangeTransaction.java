package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.data.Transaction;
import norrabex.oe.statistics.ApplierStatistics;

/**
 * Abstract base implementation of change transaction containing
 * properties and methods common to its subclasses
 */
public abstract class CommonChangeTransaction
{
    /**
     * Represents possible transaction states
     */
    protected static final int TRANSACTION_ACTIVE = 0;
    /**
     * States advance from ACTIVE to ROWS_SENT to COMPLETED. COMPLETED implies that all rows were
     * sent, and isTransactionAllRowsSent relies on that.
     */
    protected static final int TRANSACTION_ROWS_SENT = 1;
    protected static final int TRANSACTION_COMPLETED = 2;

    /**
     * Apply mode for this change transaction
     */
    protected final ChangeApplyMode m_applyMode;

    protected ApplierStatistics m_applierStatistics = null;

    /**
     * Current state for this transaction
     */
    protected int m_transactionState = TRANSACTION_ACTIVE;

    /**
     * Tracks the sequence # of transactions that have been submitted for this
     * Broker
     */
    protected int m_nLastAppliedSeqno = 0;
    /** Sequence # of the last successfully applied transaction */
    protected int m_nLastSuccessfulAppliedSeqno = 0;
    /** Reference to last successfully applied transaction */
    protected Transaction m_nLastAppliedTransaction;
    /** Sequence # of the last successfully committed transaction */
    protected int m_nLastCommittedSeqno = 0;

    /**
     * Set only by setTransactionAlreadyApplied and never cleared in this class.
     */
    protected boolean m_bAlreadyApplied = false;

    protected long m_cntRestOfTransRowsSkipped = 0;
    protected long m_cntRestOfTransBytesSkipped = 0;

    public CommonChangeTransaction(ChangeApplyMode applyMode, ApplierStatistics applierStats)
    {
        m_applyMode = applyMode;
        m_applierStatistics = applierStats;
    }

    /**
     * Mark unit of work as complete (sending a commit or rollback to apply engine)
     */
    public abstract void setTransactionComplete();

    /**
     * Check whether currently being applied unit of work is complete
     *
     * @return Returns whether current unit of work is complete
     */
    public boolean isTransactionComplete()
    {
        // Only COMPLETED counts. ROWS_SENT means the rows are out but no commit or rollback has
        // been sent yet.
        return (m_transactionState == TRANSACTION_COMPLETED);
    }

    public abstract String getTranId();

    /**
     * Return apply mode for this change transaction
     *
     * @return Returns reference to the ChangeApplyMode
     */
    public ChangeApplyMode getApplyMode()
    {
        return m_applyMode;
    }

    /**
     * Add an applier row to the tracked collection of rows
     *
     * @param row
     */
    public abstract void addRow(ApplierRow row);

    /**
     * Return the total number of rows applied to target for this transaction (includes all apply attempts)
     *
     * @return Returns the total number of rows applied to target
     */
    public abstract int getCountTotalRowsApplied();

    /**
     * Return the total number of rows skipped while applying this transaction (includes all apply attempts)
     *
     * @return Returns the total number of rows that were skipped
     */
    public abstract int getCountTotalRowsSkipped();

    /**
     * Return the number of rows which are currently applied to target but not yet committed used for uncommitted but
     * successfully applied rows
     *
     * @return Returns the number of rows currently applied to target but not yet committed
     */
    public abstract int getCountUncommittedRowsApplied();

    /**
     * Return the number of rows currently skipped
     *
     * @return Returns the number of rows currently skipped
     */
    public abstract int getCountUncommittedRowsSkipped();

    /**
     * Sequence number of the last applied transaction, or of the last successfully applied one
     *
     * @return Returns the sequence number of the last (successfully) applied transaction
     */
    public int getLastAppliedSequenceNumber(boolean bLastSuccessful)
    {
        // True selects the last successfully applied sequence number, false the last submitted
        // one. Both are 0 until a transaction is recorded.
        if (bLastSuccessful)
        {
            return m_nLastSuccessfulAppliedSeqno;
        }
        else
        {
            return m_nLastAppliedSeqno;
        }
    }

    /**
     * Reference to the last successfully applied transaction
     *
     * @return Returns the reference to the last successfully applied transaction
     */
    public Transaction getLastAppliedTransaction()
    {
        // Null until a subclass records a successfully applied transaction.
        return m_nLastAppliedTransaction;
    }

    /**
     * Update counts based on the status of current row
     *
     * @param data
     */
    public abstract void incrementRowApplied(DataRow data);

    /**
     * Update counts based on the status of current row
     *
     * @param data
     */
    public abstract void incrementRowSkipped(DataRow data);

    /**
     * Reset various counters based on transaction rollback
     */
    public abstract void updateTransactionStatisticsForRollback();

    /**
     * Return whether transaction previously applied/committed (duplicate)
     *
     * @return Returns whether transaction previously applied/committed (duplicate)
     */
    public boolean isTransactionAlreadyApplied()
    {
        return m_bAlreadyApplied;
    }

    /**
     * Mark unit of work as a duplicate and already committed
     */
    public void setTransactionAlreadyApplied()
    {
        // The flag is set before setTransactionComplete runs, so a subclass implementation already
        // sees the transaction as a duplicate. A duplicate therefore also reports complete and all
        // rows sent.
        m_bAlreadyApplied = true;
        setTransactionComplete();
    }

    /**
     * Return whether all rows for this transaction sent to apply layer but not necessarily complete
     *
     * @return Returns whether all rows for this transaction sent to apply layer but not necessarily complete
     */
    public boolean isTransactionAllRowsSent()
    {
        // True in both later states, so a completed transaction reports all rows sent even if
        // setTransactionAllRowsSent was never called.
        return (m_transactionState == TRANSACTION_ROWS_SENT || m_transactionState == TRANSACTION_COMPLETED);
    }

    /**
     * Mark all rows sent
     */
    public void setTransactionAllRowsSent()
    {
        // If called after completion, this returns the state to ROWS_SENT.
        m_transactionState = TRANSACTION_ROWS_SENT;
    }

    /**
     * Clean up pending rows
     */
    public abstract void rollbackUncommittedRows();

    /**
     * Commit applied rows based on segment final statistics
     */
    public abstract void commitSegmentOfRows(SegmentFinalStatistics segmentInfo);
}
