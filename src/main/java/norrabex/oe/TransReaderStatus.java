/*
 * Tracks which transactions a reader has already handled, so that rows read again are skipped. A
 * string high water mark of commit timestamps, plus a map of the transaction ids seen at or above
 * it, drives isProcessedTran; a partial-transaction record overrides that test for one transaction
 * by comparing sequence numbers or sequence values instead. Separate maps hold big-LOB
 * transactions and the set saved to rp_processed, which removeProcessedTransactions later drops
 * from the processed map. Each map is its own lock, the high water mark is guarded by the
 * processed map's lock, and the partial fields are not synchronized.
 */
package norrabex.oe;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.msg.OmniLogger;

/**
 * Keeps track of the processed transactions so that transactions are handled only once, i.e.,
 * they are not processed a second time after the last commit timestamp.
 */
public class TransReaderStatus
{

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TransReaderStatus.class);

	/**
	 * Only an initial capacity; the maps grow as needed.
	 */
	private static final int LIST_CAPACITY = 50;

	/*
	 *  The high water mark value for the processed transactions list, which reflects
	 *  the maximum commit timestamp of those transactions that have been added.
	 */
	private String m_sTimestampHWM;

	/*
	 * Hashmap for Transaction id and Transaction
	 */
	private HashMap<String, Transaction> m_mapProcessedTrans;

	/*
	 * Hashmap for the 'big lob' Transactions and their database transaction ids
	 */
	private HashMap<Transaction, String> m_mapProcessedLobRows;

	/*
	 * A hashmap for storing the set of transactions saved in rp_processed.
	 */
	private HashMap<String, Transaction> m_mapRPProcessedSet;

	/**
	 * Set by addPartialTran and cleared by addTran; while true, isProcessedTran judges
	 * m_PartialTran from its saved sequence instead of the high water mark.
	 */
	private boolean m_bPartialTranRead = false;

	private int m_nPartialTranSq = 0;

	private Transaction m_PartialTran = null;

	private byte[] m_byPartialSeqVal = null;
	/**
	 * The row's sequence value read as a signed big-endian integer through BigInteger(byte[]), so
	 * values of any byte length compare numerically.
	 */
	private BigInteger m_bigParSeqVal = null;

	public TransReaderStatus() {
		// Initialize the list
		m_sTimestampHWM = "0";
		m_mapProcessedTrans = new HashMap<String, Transaction>(LIST_CAPACITY);
		m_mapProcessedLobRows = new HashMap<Transaction, String>(LIST_CAPACITY);
		m_mapRPProcessedSet = new HashMap<String, Transaction>(LIST_CAPACITY);
	}

	public void reset() {
		m_sTimestampHWM = "0";
		m_mapProcessedTrans.clear();
		m_mapProcessedLobRows.clear();
		m_mapRPProcessedSet.clear();
		m_bPartialTranRead = false;
		m_nPartialTranSq = 0;
		m_PartialTran = null;
	}

	public void addTran(Transaction tran) {
		if (tran == null) {
			return;
		}

		// Recording any completed transaction ends partial tracking, even when the partial one was
		// a different transaction.
		resetPartialTran();

		synchronized (m_mapProcessedTrans) {
			// See if it is for a new time stamp or not
			int nResult = m_sTimestampHWM.compareTo(tran.getCommitTimestamp());

			if (nResult <= 0) {
				// Only a newer transaction flagged as a high water mark moves the mark and clears
				// the map, because older ids are then covered by the timestamp test. Equal or
				// unflagged newer ones are just added. For example, with mark A and a flagged
				// transaction at B > A, the mark becomes B and the map holds only that
				// transaction's id.
				if (nResult < 0 && tran.isHighWatermark()) {
					// It is for a new timestamp, so reset the list
					m_sTimestampHWM = tran.getCommitTimestamp();
					m_mapProcessedTrans.clear();
				}
				// Not a duplicate then
				m_mapProcessedTrans.put(tran.getTranId(), tran);
			}
		}
	}

	public void addLobRow(Transaction tran, String sDbTranId) {

		if (tran == null) {
			return;
		}

		synchronized (m_mapProcessedLobRows) {
			// Keyed by the Transaction object through its equals and hashCode; putting the same
			// transaction again replaces its database id.
			m_mapProcessedLobRows.put(tran, sDbTranId);
		}
	}

	public String getLobDbTranid(Transaction tran) {

		synchronized (m_mapProcessedLobRows) {
			return m_mapProcessedLobRows.get(tran);
		}
	}

	public int getLobRowCount() {
		synchronized (m_mapProcessedLobRows) {
			return m_mapProcessedLobRows.size();
		}
	}

	public void addPartialTran(TransactionRow tranRow) {

		if (tranRow == null) {
			return;
		}

		int tranSq = tranRow.getSequence();

		m_bPartialTranRead = true;
		m_PartialTran = tranRow.getTransaction();
		m_nPartialTranSq = tranSq;
		m_byPartialSeqVal = tranRow.getSeqVal();
		if (m_byPartialSeqVal != null) {
			m_bigParSeqVal = new BigInteger(m_byPartialSeqVal);
		}

	}

	public boolean isPartialTran(Transaction trans) {
		return m_bPartialTranRead && m_PartialTran.equals(trans);
	}

	public int getPartialTranSeq() {
		return m_nPartialTranSq;
	}

	public boolean isProcessedTran(Transaction trans, int nSequence) {
		boolean bSkip;

		if (trans == null) {
			return true;
		}

		if (m_bPartialTranRead && m_PartialTran.equals(trans)) {

			// The sequence test replaces the timestamp test. For example, a saved sequence of 5
			// against 6 gives 5 >= 6, false, so the transaction is not skipped.
			bSkip = (m_nPartialTranSq >= nSequence);
			return bSkip;
		}

		synchronized (m_mapProcessedTrans) {
			// See if time stamp is less than the HWM
			int nResult = m_sTimestampHWM.compareTo(trans.getCommitTimestamp());

			// A transaction strictly older than the mark is skipped without a lookup; at or above
			// the mark, the presence of its id in the map decides.
			if (nResult > 0) {
				// Before last commit timestamp
				bSkip = true;
			} else {

				// Look the transaction up
				bSkip = m_mapProcessedTrans.containsKey(trans.getTranId());
			}
		}

		return bSkip;
	}

	public boolean isProcessedTran(Transaction trans, byte[] bySeqVal) {
		boolean bSkip;

		if (trans == null) {
			return true;
		}

		if (m_bPartialTranRead && m_PartialTran.equals(trans)) {

			BigInteger bigThisSeqVal = new BigInteger(bySeqVal);
			if (OmniLogger.isSqlDebugLogging()) {
				LOG.logInfo("The partial transaction is" + m_PartialTran.getTranId()
						+ " and the partial SeqVal is " + m_bigParSeqVal + " the current SeqVal is "
						+ bigThisSeqVal);

			}

			// Skips when the saved partial sequence value is at or beyond this row's. For example,
			// a saved 10 against a current 11 is not skipped.
			bSkip = (m_bigParSeqVal.compareTo(bigThisSeqVal) >= 0);

			return bSkip;
		}

		synchronized (m_mapProcessedTrans) {
			// See if time stamp is less than the HWM
			int nResult = m_sTimestampHWM.compareTo(trans.getCommitTimestamp());

			if (nResult > 0) {
				// Before last commit timestamp
				bSkip = true;
			} else {
				// Look the transaction up
				bSkip = m_mapProcessedTrans.containsKey(trans.getTranId());
			}
		}

		return bSkip;
	}

	public String getTimestampHWM() {
		synchronized (m_mapProcessedTrans) {
			return m_sTimestampHWM;
		}
	}

	/*
	 * Get a Copy the list
	 * 
	 * return The group of processed transactions
	 */
	Transaction[] getListSnapshot() {
		synchronized (m_mapProcessedTrans) {
			// Create snapshot array
			Collection<Transaction> collTrans = m_mapProcessedTrans.values();
			Transaction[] transactions = new Transaction[collTrans.size()];
			// The returned array is a copy, but its Transaction objects are shared with the map.
			transactions = collTrans.toArray(transactions);

			return transactions;
		}
	}

	/**
	 * Get the transactions saved in rp_processed
	 * 
	 * @return List of saved transactions
	 */
	HashMap<String, Transaction> getSavedTransactionsMap() {
		synchronized (m_mapRPProcessedSet) {

			// clone the processed transaction set to a new HashMap so that later
			// changes to this set do not affect the returned map
			return (HashMap<String, Transaction>) m_mapRPProcessedSet.clone();
		}
	}

	/**
	 * Save the transactions that have been processed and saved to rp_processed.
	 * 
	 * @param processedTrans The processed transaction
	 */
	public void saveProcessedTransactions(Transaction[] processedTrans) {

		if (processedTrans == null) {
			return;
		}

		synchronized (m_mapRPProcessedSet) {
			// map the transactions
			for (Transaction tran : processedTrans) {
				// Keyed by transaction id, so a repeated id replaces the earlier entry.
				m_mapRPProcessedSet.put(tran.getTranId(), tran);
			}
		}
	}

	/**
	 * Remove the list of transactions that correspond to the ones that we saved with the
	 * previous call to saveProcessedTransactions(). Is synchronised to prevent race condition with
	 * saveProcessedTransactions(). The map is cleared after use.
	 */
	public void removeProcessedTransactions() {
		// Holds the rp_processed set's lock while dropTransactions takes the processed map's lock;
		// code that nests both locks has to take them in this same order.
		synchronized (m_mapRPProcessedSet) {

			// get the collection
			Collection<Transaction> collTrans = m_mapRPProcessedSet.values();

			// get an empty transaction list of the right size
			int nCount = m_mapRPProcessedSet.size();
			Transaction[] tranArray = new Transaction[nCount];

			// copy the contents of the map to the array for dropping
			tranArray = collTrans.toArray(tranArray);
			dropTransactions(tranArray);

			// clear the map
			m_mapRPProcessedSet.clear();
		}
	}

	/**
	 * This returns a collection of all the LOB entries
	 * 
	 * @return The transactions
	 */
	Collection<Transaction> getLobRowList() {
		synchronized (m_mapProcessedLobRows) {
			// A copy of the keys, so callers can iterate it while other threads add or remove LOB
			// entries.
			return new ArrayList<Transaction>(m_mapProcessedLobRows.keySet());
		}
	}

	/*
	 * Remove this set of transactions from the list of processed ones.
	 * 
	 *   param arTrans The array of Transaction objects to remove
	 */
	void dropTransactions(Transaction[] arTrans) {
		if (arTrans == null || arTrans.length == 0) {
			return;
		}
		synchronized (m_mapProcessedTrans) {
			for (Transaction arTran : arTrans) {
				// Removal is by transaction id, and ids that are not present are ignored.
				m_mapProcessedTrans.remove(arTran.getTranId());
			}
		}
	}

	void dropLobTransaction(Transaction tran) {
		synchronized (m_mapProcessedLobRows) {
			m_mapProcessedLobRows.remove(tran);
		}
	}

	private void resetPartialTran() {
		// Clears the partial tracking fields, but leaves the BigInteger copy of the sequence value
		// as it is.
		m_nPartialTranSq = 0;
		m_bPartialTranRead = false;
		m_PartialTran = null;
		m_byPartialSeqVal = null;
	}
}
