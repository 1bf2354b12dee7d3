/*
 * Abstract base of latency contributors that holds the component name and gives subclasses
 * removeExpiredSnapshots. That method prunes a caller's snapshot list in place, judging every
 * snapshot against one clock reading.
 */
package norrabex.oe.statistics;

import java.util.Iterator;
import java.util.List;

/**
 * Base of the latency statistics kept by one data movement component. Latencies are gathered in
 * LatencySnapshots; completed snapshots are dropped once they expire, so the reported average is
 * a rolling one.
 */
public abstract class DMComponentLatencyStatistics implements LatencyStatisticsContributorIF
{
	protected String m_sComponent;

	public DMComponentLatencyStatistics(String sComponent)
	{
		m_sComponent = sComponent;
	}

	protected void removeExpiredSnapshots(List<LatencySnapshot> snapshotList)
	{
		// One clock reading for the whole pass, so every snapshot is judged against the same
		// moment.
		long lNow = System.currentTimeMillis();
		for (Iterator<LatencySnapshot> it = snapshotList.iterator(); it.hasNext(); )
		{
			// Removal goes through the iterator, because removing from the list inside a for-each
			// loop would throw ConcurrentModificationException.
			if (it.next().isExpired(lNow))
				it.remove();
		}
	}
}
