/*
 * Counts rows and commits a change selector has seen for one request and server, kept in a static
 * registry so every caller asking for the same pair gets the same object. Counts rise through
 * addRowToStatistics and fall through deleteTranFromStatistics or reset.
 */
package norrabex.oe.statistics;

import java.util.HashMap;

import norrabex.oe.LogRow;

/**
 * Rows and transactions a change selector holds in memory for one request and source server,
 * not yet written to the capture queue tables. One instance per request and server.
 */
public class CSQueueStatistics
{
	private static final HashMap<String, CSQueueStatistics> m_mapInstances = new HashMap<String, CSQueueStatistics>();

	private long m_lRowCount;
	private long m_lTransactionCount;

	private CSQueueStatistics()
	{
	}

	/**
	 * Synchronized on the class, so two threads asking for a new pair at once still get a single
	 * shared instance.
	 */
	public static synchronized CSQueueStatistics getInstance(String sRequestId, String sServerLabel)
	{
		// The key joins the two IDs with a dot: request "R1" and label "S2" give "R1.S2".
		String sKey = sRequestId + "." + sServerLabel;
		CSQueueStatistics stats = m_mapInstances.get(sKey);
		if (stats == null)
		{
			stats = new CSQueueStatistics();
			m_mapInstances.put(sKey, stats);
		}
		return stats;
	}

	// A commit row counts one transaction, any other row one row.
	public synchronized void addRowToStatistics(LogRow row)
	{
		if (row.isCommitRow())
			m_lTransactionCount++;
		else
			m_lRowCount++;
	}

	/**
	 * The caller passes both totals of the transaction being dropped; nothing here checks that the
	 * counts stay non-negative.
	 */
	public synchronized void deleteTranFromStatistics(long lRows, long lTransactions)
	{
		m_lRowCount -= lRows;
		m_lTransactionCount -= lTransactions;
	}

	public synchronized void reset()
	{
		m_lRowCount = 0;
		m_lTransactionCount = 0;
	}

	public synchronized long getRowCount()
	{
		return m_lRowCount;
	}

	public synchronized long getTransactionCount()
	{
		return m_lTransactionCount;
	}
}
