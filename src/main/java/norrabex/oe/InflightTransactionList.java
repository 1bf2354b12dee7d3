/*
 * Tracks in-flight transactions in arrival order, mapping each transaction id to its commit
 * message. Callers add entries as transactions arrive, look up a commit message by id, and remove
 * a transaction together with every entry added before it.
 */
package norrabex.oe;

import com.syncsort.dmx.connector.DataMessage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import norrabex.data.Transaction;
import norrabex.msg.OmniLogger;

public class InflightTransactionList {

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(InflightTransactionList.class);
	/**
	 * Insertion order is what lets removeInFlightTransactions drop every older entry.
	 */
	private LinkedHashMap<String, DataMessage> m_inflights = null;

	public InflightTransactionList() {
		m_inflights = new LinkedHashMap<String, DataMessage>();
	}

	void addInflightTransaction(Transaction tran, DataMessage commitMsg) {

		// Re-adding an existing id replaces its message but keeps its first position; a null
		// message is allowed.
		m_inflights.put(tran.getTranId(), commitMsg);
	}
	/**
	 * For ids A, B, C, removing B drops A and B, leaves C and returns true; an id that is not
	 * present empties the list and returns false.
	 */
	public boolean removeInFlightTransactions(Transaction tran) {
		boolean bfound = false;

		LOG.info("Number of in-flight transactions: " + m_inflights.size());
		String sTranKey = tran.getTranId();
		// removes every entry up to and including the matching transaction
		for (Iterator<Map.Entry<String, DataMessage>> it = m_inflights
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, DataMessage> entry = it.next();
			if (sTranKey.equals(entry.getKey())) {
				it.remove();
				bfound = true;
				break;
			} else {
				it.remove();
			}
		}
		LOG.info("Number of in-flight transactions remaining: "
				+ m_inflights.size());
		printKeylist();
		return bfound;
	}

	private void printKeylist() {
		if (LOG.isDebugEnabled()) {
			LOG.debug(" List of Transactions ");
			if (m_inflights.isEmpty()) {
				LOG.debug(" List is empty");
			}
			for (String currentKey : m_inflights.keySet()) {
				LOG.debug(" TranID is " + currentKey);
			}
		}
	}

	public DataMessage getCommitMessage(Transaction tran) {
		printKeylist();
		// Null either when the id is absent or when it was added with a null message.
		return m_inflights.get(tran.getTranId());
	}

	public int getInflightTransactionsCount() {
		if (m_inflights == null)
			return 0;
		else
			return m_inflights.size();
	}

}
