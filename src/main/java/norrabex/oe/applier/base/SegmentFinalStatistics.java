/*
 * Accumulates row and byte counters for one segment: attempted, applied and skipped. In normal
 * mode callers report applied and skipped counts directly. In optimistic mode reported applied
 * counts are ignored, and applied is recomputed as attempted minus skipped after every attempted
 * or skipped increment. Example: optimistic, 10 rows and 1000 bytes attempted, then 2 rows and 150
 * bytes skipped, gives 8 rows and 850 bytes applied.
 */
package norrabex.oe.applier.base;

public final class SegmentFinalStatistics {

	private final String m_sSegmentId;
	private final boolean m_bOptimistic;

	private long m_cntAttemptedRows;
	private long m_cntAttemptedBytes;

	// In optimistic mode, applied rows/bytes are derived as attempted minus
	// skipped instead of being incremented directly.

	private long m_cntAppliedRows;
	private long m_cntAppliedBytes;
	private long m_cntSkippedRows;
	private long m_cntSkippedBytes;

	/**
	 * Normal, non-optimistic mode.
	 */
	public SegmentFinalStatistics(String sSegmentId) {
		m_sSegmentId = sSegmentId;
		m_bOptimistic = false;
	}
	
	public SegmentFinalStatistics(String sSegmentId, boolean bOptimistic) {
		m_sSegmentId = sSegmentId;
		m_bOptimistic = bOptimistic;
	}	

	public boolean hasOptimisticCounts() {
		return m_bOptimistic;
	}
	
	public void incrementAttemptedRow(long cntAttemptedBytes) {
		m_cntAttemptedRows++;
		m_cntAttemptedBytes += cntAttemptedBytes;

		if (m_bOptimistic) {
			updateAppliedCounts();
		}
	}

	public void incrementAttemptedRows(long cntAttemptedRows,
			long cntAttemptedBytes) {
		m_cntAttemptedRows += cntAttemptedRows;
		m_cntAttemptedBytes += cntAttemptedBytes;

		if (m_bOptimistic) {
			updateAppliedCounts();
		}
	}
	
	public void incrementAppliedRows(long cntAppliedRows,
									 long cntAppliedBytes) {
		// Reports are dropped in optimistic mode because updateAppliedCounts would overwrite them
		// anyway.
		if (m_bOptimistic) {
			return;
		}
		
		m_cntAppliedRows +=cntAppliedRows;
		m_cntAppliedBytes +=cntAppliedBytes;
	}	

	public void incrementSkippedRows(long cntSkippedRows,
									 long cntSkippedBytes) {
		m_cntSkippedRows +=cntSkippedRows;
		m_cntSkippedBytes +=cntSkippedBytes;

		if (m_bOptimistic) {
			updateAppliedCounts();
		}
	}	
	
	/**
	 * Moves all applied counts to skipped. In optimistic mode the next increment recomputes
	 * applied: attempted 10, applied 8 and skipped 2 become skipped 10 and applied 0, and one more
	 * attempted row gives applied 1.
	 */
	public void convertAppliedToSkipped() {
		m_cntSkippedRows += m_cntAppliedRows;
		m_cntSkippedBytes += m_cntAppliedBytes;
		m_cntAppliedRows = 0;
		m_cntAppliedBytes = 0;
	}

	public String getSegmentId() {
		return m_sSegmentId;
	}

	public long getAttemptedRowCount() {
		return m_cntAttemptedRows;
	}

	public long getAttemptedByteCount() {
		return m_cntAttemptedBytes;
	}

	public long getAppliedRowCount() {
		return m_cntAppliedRows;
	}

	public long getAppliedByteCount() {
		return m_cntAppliedBytes;
	}

	public long getSkippedRowCount() {
		return m_cntSkippedRows;
	}

	public long getSkippedByteCount() {
		return m_cntSkippedBytes;
	}

	private void updateAppliedCounts() {
		m_cntAppliedRows = m_cntAttemptedRows - m_cntSkippedRows;
		m_cntAppliedBytes = m_cntAttemptedBytes - m_cntSkippedBytes;
	}
}
