/*
 * Immutable pair of transaction and row counts, set at construction and only read afterwards.
 */
package norrabex.oe.statistics;

/**
 * Number of transactions and rows waiting in a capture queue.
 */
public class CaptureQueueStat
{
	private long m_lTransactionCount;
	private long m_lRowCount;

	/**
	 * Arguments come transactions first, then rows, which is the reverse of the getter order
	 * below.
	 */
	public CaptureQueueStat(long lTransactionCount, long lRowCount)
	{
		m_lTransactionCount = lTransactionCount;
		m_lRowCount = lRowCount;
	}

	public long getRowCount()
	{
		return m_lRowCount;
	}

	public long getTransactionCount()
	{
		return m_lTransactionCount;
	}
}
