/*
 * Sums the latencies of a limited number of transactions and remembers when the last one arrived.
 * addRow refuses additions once the limit is reached, and isExpired measures the time since the
 * last addition against the lifetime.
 */
package norrabex.oe.statistics;

/**
 * Latencies of up to a given number of transactions. The snapshot expires the given number of
 * minutes after the last latency was added to it.
 */
public class LatencySnapshot
{
	private final int m_nMaxTrans;
	private final long m_lLifeMillis;
	private int m_nTranCount;
	private double m_dTotalLatency;
	private long m_lLastAdded;

	public LatencySnapshot(int nMaxTrans, int nLifeMinutes)
	{
		m_nMaxTrans = nMaxTrans;
		// The long constant keeps the multiplication out of int range, so 5 minutes becomes 300000
		// milliseconds.
		m_lLifeMillis = nLifeMinutes * 60000L;
		// The clock starts at construction, so a snapshot that never gets a row still expires
		// after its lifetime.
		m_lLastAdded = System.currentTimeMillis();
	}

	// Adds one transaction's latency; false (and nothing added) when the snapshot is full.
	public boolean addRow(double dLatency)
	{
		if (m_nTranCount >= m_nMaxTrans)
			return false;
		m_nTranCount++;
		m_dTotalLatency += dLatency;
		m_lLastAdded = System.currentTimeMillis();
		return true;
	}

	public int getTranCount()
	{
		return m_nTranCount;
	}

	public double getTotalLatency()
	{
		return m_dTotalLatency;
	}

	boolean isExpired(long lNow)
	{
		// The comparison is strict: with a lifetime of 60000 and the last add at 1000, the
		// snapshot expires only once now passes 61000.
		return lNow - m_lLastAdded > m_lLifeMillis;
	}
}
