package norrabex.oe.applier.base;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Keeps the in-memory high-watermark (HWM) state and decides which recovery rows to insert,
 * update, flag or delete. Subclasses only carry out the row operations. Every public mutator
 * writes rows first and updates the in-memory fields last, because the row calls still need the
 * previous HWM values.
 */
abstract public class HwmMeter implements PersistentHwmMeter {
    // Message catalog for this application.
    private static final OmniMessages omniMessages = MessageLoader.getInstance()
            .getOmniMessages();

    // The application's logger
    public static final OmniLogger LOG = OmniLogger
            .getOmniLogger(HwmMeter.class);

    public final static String APPLY_METER_NAME = "ApplyMeter";

    protected final OmniServer m_tgtServer; // Target server for this HWM
    // meter
    protected final int m_nSrcServerId; // Source server for this HWM meter
    protected final Request m_request; // Request for this HWM meter

    /**
     * A null value means no HWM yet. In that case getHwmTsComparision returns 1, so every
     * transaction compares as newer.
     */
    protected Transaction m_hwmTransaction = null; // Current HWM
    // transaction
    protected int m_nHwmErrorTransactionSeqno = 0; // Seq # of current
    // HWM
    protected boolean m_bHwmAppliedTrans = false; // Was the HWM transaction
    // applied successfully?
    protected String m_sHwmTimestamp = ""; // Commit timestamp of
    // the HWM transaction

    protected Transaction m_tranLastUpdated = null; // Last transaction
    // updated
    protected int m_nSeqnoLastUpdated = 0; // Last transaction seqno
    protected boolean m_bTranLastUpdateApplied = false; // Was the last
    // transaction
    // applied successfully?

    protected int m_nCntRowsDeletedLastStmt = 0; // # of rows deleted
    // as a result of last
    // insert or update statement

    protected int m_cntAppliedTransWithHwmTs = 0; // Number of applied
    // transactions encountered
    // with a commit timestamp equal to the hwm timestamp.
    // If > 0 when the HWM advances, applied transactions up to the new HWM
    // timestamp are deleted and the count is reset. It is only maintained
    // when INCLUDE_APPLIED_HWM_TRAN is set.

    protected static final boolean INCLUDE_APPLIED_HWM_TRAN = true;

    // *** Constructor and class initializers

    /**
     * Constructor
     */
    public HwmMeter(OmniServer tgtServer, int nSrcServerId, Request request) {
        m_tgtServer = tgtServer;
        m_nSrcServerId = nSrcServerId;
        m_request = request;
    }

    // *** End Constructor and class initializers

    // *** Recovery HWM meter actions

    /**
     * Insert a new transaction into the recovery table, possibly updating the
     * HWM meter if this new transaction moves the HWM forward.
     */
    public void insertTransaction(Transaction tran, // The
                                  // transaction
                                  // to apply
                                  int nSeqno, // The sequence number being
                                  // inserted
                                  boolean bAppliedTrans // true if this
                                  // transaction was
                                  // successfully
                                  // applied
    ) throws ApplyInterruptionException {
        // A failed transaction may only be inserted with a seqno of zero or less. A positive seqno
        // paired with a failure is logged and then thrown.
        if (nSeqno > 0 && !bAppliedTrans) {
            Object[] args = {m_tgtServer.getLabel(), m_request.getLabel(),
                    tran.getTranId(), Integer.valueOf(nSeqno)};
            String sMsg = omniMessages.hwmInsSeqNoErrorTrans(args);
            LOG.logError(sMsg);
            throw new ApplierRuntimeException(sMsg);
        }

        // Determine if this transaction should be the new HWM.
        boolean bHwm = isNewHwm(tran, nSeqno, bAppliedTrans);

        // getHwmTsComparision returns 0 only when an HWM exists and the commit timestamps are
        // equal. The first transaction is therefore never counted.
        if (INCLUDE_APPLIED_HWM_TRAN) {
            int nCompareCommitTsHwmTs = getHwmTsComparision(tran);
            if (nCompareCommitTsHwmTs == 0) {
                if (bAppliedTrans) {
                    m_cntAppliedTransWithHwmTs++;
                }
            }
        }

        // Insert or update the Tran row, depending on HWM status
        m_nCntRowsDeletedLastStmt = 0;
        // With no HWM yet, a qualifying transaction takes the else branch and is inserted with its
        // HWM flag set.
        if (bHwm && m_hwmTransaction != null) {
            if (m_bHwmAppliedTrans) {
                // The previous HWM was applied, so its row can be
                // updated in place to hold the new HWM transaction.
                updateHwmTransactionRow(tran, nSeqno, bAppliedTrans);
                // Rewriting the old applied HWM row in place removes that row, so it counts as one
                // deleted row.
                m_nCntRowsDeletedLastStmt = 1;
            } else {
                // The previous HWM was not applied: clear its HWM
                // flag and insert the new HWM transaction row.
                updateTransactionRow(m_hwmTransaction, m_nHwmErrorTransactionSeqno,
                        false, m_bHwmAppliedTrans, false);
                // The old HWM row's flag is cleared before the new flagged row is inserted.
                insertTransactionRow(tran, nSeqno, bAppliedTrans, true);
            }
            if (INCLUDE_APPLIED_HWM_TRAN) {
                // Delete applied transactions based on the transaction's commit
                // timestamp, only if applied transactions with the HWM timestamp
                // were encountered.
                if (m_cntAppliedTransWithHwmTs > 0) {
                    // Passing false keeps the row with this timestamp, which is the new HWM row
                    // just written.
                    m_nCntRowsDeletedLastStmt +=
                            deleteAppliedTransUsingHwm(tran.getCommitTimestamp(), false);
                    // The counter is cleared only after the delete it triggered has run.
                    m_cntAppliedTransWithHwmTs = 0;
                }
            }
        } else {
            insertTransactionRow(tran, nSeqno, bAppliedTrans, bHwm);
        }
        // This must stay last: the branches above read the previous HWM fields, and this call
        // replaces them.
        saveTransactionAndHwmInfo(tran, nSeqno, bAppliedTrans, bHwm);
    } // *** End insertTransaction()

    /**
     * Updates the in-memory image of the recovery state (HWM meter).
     */
    public void updateTransaction(Transaction tran, // The
                                  // current
                                  // transaction
                                  // state
                                  int nSeqno,
                                  boolean bAppliedTrans, // Was the
                                  // transaction
                                  // applied
                                  // successfully?
                                  int nPreviousSeqno,
                                  boolean bPreviouslyAppliedTrans // Was the OLD
                                  // transaction
                                  // applied
                                  // successfully?
    ) throws ApplyInterruptionException {
        // Reset first so that the early returns below report zero deletions.
        m_nCntRowsDeletedLastStmt = 0;
        // Optimization: If the previous and current transactions both
        // failed and their seqno values are equal, this is an uninteresting update
        if (!bPreviouslyAppliedTrans && !bAppliedTrans
                && nSeqno == nPreviousSeqno) {
            // Nothing changes when the seqno and the applied state both stay the same.
            return;
        }

        // Optimization2: If the previous and current transactions are
        // applied,
        // and their seqno values are equal, this is another uninteresting
        // state.
        if (bPreviouslyAppliedTrans && bAppliedTrans
                && nSeqno == nPreviousSeqno) {
            return;
        }

        // The current HWM transaction keeps a comparison of 0. So it is updated rather than
        // deleted, and it keeps its HWM flag.
        boolean bTranIsCurrentHwmTran = false;
        if (m_hwmTransaction != null) {
            bTranIsCurrentHwmTran = tran.equals(m_hwmTransaction);
        }

        int nCompareCommitTsHwmTs = 0;
        if (!bTranIsCurrentHwmTran) {
            nCompareCommitTsHwmTs = getHwmTsComparision(tran);
        }

        // Determine if this transaction should be the new HWM.
        boolean bNewHwm = false;
        // Only a strictly later commit timestamp can produce a new HWM. isNewHwm applies the
        // remaining rules.
        if (nCompareCommitTsHwmTs > 0) {
            bNewHwm = isNewHwm(tran, nSeqno, bAppliedTrans);
        }

        if (INCLUDE_APPLIED_HWM_TRAN) {
            if (nCompareCommitTsHwmTs == 0) {
                if (bAppliedTrans) {
                    m_cntAppliedTransWithHwmTs++;
                }
            }
        }

        // Determine whether to delete or update the Tran row
        // depending on HWM status
        //
        if (bAppliedTrans && nCompareCommitTsHwmTs < 0) {
            m_nCntRowsDeletedLastStmt = deleteNewlyAppliedTransactionRow(tran, bPreviouslyAppliedTrans);
        } else {
            updateTransactionRow(tran, nSeqno, bAppliedTrans,
                    bPreviouslyAppliedTrans, bTranIsCurrentHwmTran || bNewHwm);
        }

        if (INCLUDE_APPLIED_HWM_TRAN) {
            // m_bHwmAppliedTrans still describes the previous HWM here. The in-memory fields are
            // not replaced until the last line.
            if (bNewHwm && (m_bHwmAppliedTrans || m_cntAppliedTransWithHwmTs > 0)) {
                // Delete applied transactions up to and including
                // the new HWM timestamp.
                m_nCntRowsDeletedLastStmt += deleteAppliedTransUsingHwm(tran.getCommitTimestamp(), true);
                m_cntAppliedTransWithHwmTs = 0;
            }
        }
        // Unlike insertTransaction, the new HWM row is flagged before the old one is cleared.
        if (bNewHwm && !m_bHwmAppliedTrans && m_hwmTransaction != null) {
            // The previous HWM transaction was not applied:
            // clear its HWM flag in the Tran table.
            updateTransactionRow(m_hwmTransaction, m_nHwmErrorTransactionSeqno,
                    false, m_bHwmAppliedTrans, false);
        }
        // Record the last updated transaction and the HWM state
        saveTransactionAndHwmInfo(tran, nSeqno, bAppliedTrans, bNewHwm
                || bTranIsCurrentHwmTran);
    } // *** End updateTransaction()

    /**
     * Update the HWM meter timestamp directly.
     */
    public void setNewTransHwmTimestamp(Transaction tran, int nSeqno,
                                        boolean bApplied, String sHwmTimestamp) throws ApplyInterruptionException {
        // We do not need to do anything unless the incoming
        // timestamp is greater than the HWM timestamp
        if (m_sHwmTimestamp.compareTo(sHwmTimestamp) >= 0) {
            m_nCntRowsDeletedLastStmt = 0;
            return;
        }

        // Delete applied transactions up to and including the
        // transaction's commit timestamp.
        m_nCntRowsDeletedLastStmt = deleteAppliedTransUsingHwm(tran.getCommitTimestamp(), true);

        // If the previous HWM transaction was not applied, clear its HWM flag.
        if (!m_bHwmAppliedTrans && m_hwmTransaction != null) {
            // The guard makes m_bHwmAppliedTrans false, so both applied arguments are false.
            updateTransactionRow(m_hwmTransaction, m_nHwmErrorTransactionSeqno,
                    m_bHwmAppliedTrans, m_bHwmAppliedTrans, false);
        }

        // Establish this transaction as the new HWM tran.
        updateTransactionRow(tran, nSeqno, bApplied, bApplied, true);

        // Save the updated HWM state
        saveTransactionAndHwmInfo(tran, nSeqno, bApplied, true);

    } // *** End setNewTransHwmTimestamp()

    /**
     * Return last transaction HWM delete count
     *
     * @return int Last transaction meter delete count
     */
    public int getLastGroupDeleteRowCount() {
        // Reflects only the most recent insert, update or timestamp call, because each of them
        // resets this count.
        return m_nCntRowsDeletedLastStmt;
    } // *** End getLastGroupDeleteRowCount()

    /**
     * Return HWM meter state in a setter-independent way
     *
     * @return Object[] Contains 7 pieces of information describing the current
     *         in-memory meter state
     * @see #resetHwmMeterState(Transaction, int, boolean, String)
     */

    public Object[] getHwmMeterState() {
        // The element order is the contract documented in PersistentHwmMeter.
        // m_cntAppliedTransWithHwmTs is not part of the returned state.
        Object[] returnParms = {m_hwmTransaction,
                Integer.valueOf(m_nHwmErrorTransactionSeqno),
                Boolean.valueOf(m_bHwmAppliedTrans), m_sHwmTimestamp,
                m_tranLastUpdated, Integer.valueOf(m_nSeqnoLastUpdated),
                Boolean.valueOf(m_bTranLastUpdateApplied)};
        return returnParms;
    } // *** End getHwmMeterState()

    /**
     * Populate the HWM meter with the supplied values, but set all remaining
     * information to its initial state. This method is part of providing a
     * setter-independent way of establishing the internal recovery state.
     */
    public void resetHwmMeterState(Transaction tranHwm, int nSeqnoHwm,
                                   boolean bAppliedTranHwm, String sHwmTimestamp) {
        // Only the HWM fields are taken from the arguments. m_cntAppliedTransWithHwmTs is left as
        // it was, whereas initial() clears it.
        m_hwmTransaction = tranHwm;
        m_nHwmErrorTransactionSeqno = nSeqnoHwm;
        m_bHwmAppliedTrans = bAppliedTranHwm;
        m_sHwmTimestamp = sHwmTimestamp;

        m_tranLastUpdated = null;
        m_nSeqnoLastUpdated = 0;
        m_bTranLastUpdateApplied = false;
        m_nCntRowsDeletedLastStmt = 0;
    } // *** End resetHwmMeterState()

    public String toString() {
        String sNewline = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        sb.append("[HwmMeter Start] Target server=" + m_tgtServer.getServerLabel()
                + " Source server=" + m_nSrcServerId + " Request="
                + m_request.getRequestID() + sNewline + "Hwm Tran: ");
        sb.append((m_hwmTransaction == null ? "null" : m_hwmTransaction
                .toString())
                + " Hwm Seqno="
                + m_nHwmErrorTransactionSeqno
                + " Applied Successfully="
                + m_bHwmAppliedTrans
                + " HwmTimestamp="
                + m_sHwmTimestamp
                + sNewline + "Transaction Last Updated=");
        sb.append((m_tranLastUpdated == null ? "null" : m_tranLastUpdated
                .toString())
                + " Seqno="
                + m_nSeqnoLastUpdated
                + " Applied Successfully="
                + m_bTranLastUpdateApplied
                + " # Rows Deleted="
                + m_nCntRowsDeletedLastStmt);
        sb.append(sNewline + "[HwmMeter End]");
        return sb.toString();
    } // *** End toString()

    // *** Abstract methods

    public abstract Object[] getTransactions()
            throws ApplyInterruptionException;

    /**
     * getHwmMeterName
     *
     * @return String name used to name this meter
     */
    public abstract String getHwmMeterName();

    /**
     * Forces HWM meter changes to disk
     *
     * @throws ApplyInterruptionException
     *             Subclasses should signal that the user has interrupted apply
     *             processing during periodic disk access
     * @see PersistentHwmMeter#flush()
     */
    public abstract void flush() throws ApplyInterruptionException;

    /**
     * close.
     */
    public abstract void close();

    /**
     * Delete old error transactions
     *
     * @return int The number of rows deleted.
     */
    public abstract int deleteOldErrorTransUsingHwm(String sHwmTimestamp);

    // *** End Abstract methods

    // *** Protected methods

    /**
     * Resets the in-memory HWM meter state to its initial values.
     */
    protected void initial() {
        // Restores every field, including the applied-at-HWM counter, to the values a fresh
        // instance has.
        m_hwmTransaction = null;
        m_nHwmErrorTransactionSeqno = 0;
        m_bHwmAppliedTrans = false;
        m_tranLastUpdated = null;
        m_nSeqnoLastUpdated = 0;
        m_bTranLastUpdateApplied = false;
        m_sHwmTimestamp = "";
        m_nCntRowsDeletedLastStmt = 0;
        m_cntAppliedTransWithHwmTs = 0;
    } // *** End initial()

    /**
     * Insert this transaction row into the underlying recovery table. Derived
     * classes are responsible for providing implementation details.
     */
    protected abstract void insertTransactionRow(Transaction tran, int nSeqno,
                                                 boolean bApplied, boolean bHwm) throws ApplyInterruptionException;

    /**
     * Update the current transaction row to a new recovery state.
     */
    protected abstract void updateTransactionRow(Transaction tran, int nSeqno,
                                                 boolean bAppliedTrans, boolean bPreviouslyAppliedTrans,
                                                 boolean bHwmTran) throws ApplyInterruptionException;

    /**
     * Update the current HWM transaction row to a new recovery state.
     */
    protected abstract void updateHwmTransactionRow(Transaction tran, int nSeqno,
                                                    boolean bAppliedTrans) throws ApplyInterruptionException;

    /**
     * If the transaction row has been previously inserted into the table,
     * drop it here. Derived classes must provide implementation details.
     *
     * @return int Number of rows deleted from table
     * @throws ApplyInterruptionException
     *             Subclasses should signal this exception when user
     *             intervention has requested that apply processing
     *             terminate
     */
    protected abstract int deleteNewlyAppliedTransactionRow(Transaction tran,
                                                            boolean bPreviouslyAppliedTrans) throws ApplyInterruptionException;

    /**
     * Delete any transaction that was previously processed successfully that no
     * longer needs to be included in the recovery table. Derived classes are
     * responsible for providing implementation details.
     *
     * @param sCommitTimestamp
     *            Commit timestamp up to which applied transactions are
     *            deleted
     * @param bIncludeHwm
     *            Boolean to indicate whether the transaction row with the
     *            supplied timestamp must also be deleted
     * @return int Number of rows deleted from table
     * @throws ApplyInterruptionException
     *             Subclasses should signal this exception when user
     *             intervention has requested that apply processing
     *             terminate
     */
    protected abstract int deleteAppliedTransUsingHwm(String sCommitTimestamp,
                                                      boolean bIncludeHwm) throws ApplyInterruptionException;

    // *** End Protected methods

    // *** Private methods

    /**
     * Compare transaction's commit ts to the HWM time stamp
     *
     * @param tran  Transaction to compare
     * @return int compareTo() return, or 1 if there is no HWM transaction
     */
    private int getHwmTsComparision(Transaction tran) {
        // We always use the transaction's commit timestamp
        // for comparison purposes.
        int nCompareCommitTsHwmTs = 1;
        String sTranCommitTs = tran.getCommitTimestamp();
        if (m_hwmTransaction != null) {
            // Both values are commit timestamps, so this follows the same string ordering as the
            // HWM check in setNewTransHwmTimestamp.
            nCompareCommitTsHwmTs = sTranCommitTs.compareTo(m_sHwmTimestamp);
        }
        return nCompareCommitTsHwmTs;
    } // *** End getHwmTsComparision()

    /**
     * Determine if this transaction can be used as a new HWM.
     *
     * @return boolean Use this tran as the new HWM if true
     */
    private boolean isNewHwm(Transaction tran, // The current
                             // transaction to
                             // apply
                             int nSeqno, // The sequence number
                             // being inserted
                             boolean bAppliedTrans // true if this
                             // transaction was
                             // successfully applied
    ) {
        // A transaction can become the HWM only if it is marked as one, is not an applied row with
        // a positive seqno, and is either the first candidate or strictly later than the current
        // HWM.
        if (!tran.isHighWatermark())
            return false;
        if (bAppliedTrans && nSeqno > 0)
            return false;
        if (m_hwmTransaction == null)
            return true;
        int cmpHwmTs = tran.getCommitTimestamp().compareTo(m_sHwmTimestamp);
        if (cmpHwmTs <= 0)
            return false;
        return true;
    } // *** End isNewHwm()

    /**
     * Update the apply HWM state fields with the supplied values
     */
    private void saveTransactionAndHwmInfo(Transaction tran, // The
                                           // current
                                           // transaction
                                           // state
                                           int nSeqno, // The sequence number being
                                           // inserted
                                           boolean bAppliedTrans, // Was the
                                           // transaction applied
                                           // successfully?
                                           boolean bHwm // true if the current tran is the
                                           // HWM tran
    ) {
        m_tranLastUpdated = tran;
        m_nSeqnoLastUpdated = nSeqno;
        m_bTranLastUpdateApplied = bAppliedTrans;

        // The last-updated fields always change, but the HWM fields change only for an HWM
        // transaction.
        if (bHwm) {
            m_hwmTransaction = tran;
            m_nHwmErrorTransactionSeqno = nSeqno;
            m_bHwmAppliedTrans = bAppliedTrans;
            m_sHwmTimestamp = tran.getCommitTimestamp();
        }
    } // *** End saveTransactionAndHwmInfo()

} // *** End HwmMeter()
