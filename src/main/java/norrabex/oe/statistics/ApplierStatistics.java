/*
 * Accumulates one applier's counts of applied and skipped data rows, bytes and transactions, and
 * hands them to a Statistics collector. Every method that changes or reads the counters is
 * synchronized on the instance, so apply threads can update while a collector reads. Rows are
 * added one at a time through the single-row methods, and the rollback and skipped-rows methods
 * subtract totals the caller has gathered. contributeStatistics forwards only the applied totals
 * and the start date; the skipped counts never leave this object.
 */
package norrabex.oe.statistics;

import java.util.Date;

import norrabex.data.DataRow;

/**
 * Counts of rows, bytes and transactions an applier applied or skipped for one request, source
 * server and target server. Rows are counted as applied when they are applied; rows of a
 * transaction that is rolled back are taken off again.
 */
public class ApplierStatistics extends DMComponentStatistics
{
	private String m_sRequestID;
	/**
	 * Compared with the collector's own server IDs in contributeStatistics, together with the
	 * target ID, to decide whether a source/target collector takes these counts.
	 */
	private int m_nSourceServerID;
	private int m_nTargetServerID;

	/**
	 * Holds only rows that pass isDataRow, less any later rollback or skip adjustments, so it can
	 * go down as well as up.
	 */
	protected long m_lRowsApplied;
	protected long m_lBytesApplied;
	protected long m_lTransactionsApplied;
	protected long m_lRowsSkipped;
	protected long m_lBytesSkipped;

	// Date that applying started.
	private Date m_dateApplyStarted;

	public ApplierStatistics(String sRequest, String sComponent, int nSourceServer, int nTargetServer, int nInterval)
	{
		super(sComponent, nInterval);
		m_sRequestID = sRequest;
		m_nSourceServerID = nSourceServer;
		m_nTargetServerID = nTargetServer;
		// Runs from the constructor so a new instance starts at zero with the apply clock started;
		// calling it later restarts both.
		initializeStats();
	}

	public void initializeStats()
	{
		m_lRowsApplied = 0;
		m_lBytesApplied = 0;
		m_lTransactionsApplied = 0;
		m_lRowsSkipped = 0;
		m_lBytesSkipped = 0;
		// The start date is reset along with the counters, so the next contribution reports the
		// new start.
		m_dateApplyStarted = new Date();
	}

	// Row operations 1, 2, 3 and 6 count as data rows.
	private static boolean isDataRow(DataRow row)
	{
		// Any other operation code leaves the row out of every counter, whether applied or
		// skipped.
		int nOp = row.getRowOperation();
		return nOp == DataRow.ROWOP_INSERT || nOp == DataRow.ROWOP_UPDATE || nOp == DataRow.ROWOP_DELETE || nOp == DataRow.ROWOP_TRUNCATE;
	}

	public synchronized void addAppliedRowToStatistics(DataRow rowApplied)
	{
		if (isDataRow(rowApplied))
		{
			m_lRowsApplied++;
			// Bytes come from the row's own getSize, so rows and bytes stay paired for later
			// subtraction.
			m_lBytesApplied += rowApplied.getSize();
		}
	}

	public synchronized void addSkippedRowToStatistics(DataRow rowSkipped)
	{
		if (isDataRow(rowSkipped))
		{
			m_lRowsSkipped++;
			m_lBytesSkipped += rowSkipped.getSize();
		}
	}

	// Rows first counted as applied turn out to be skipped.
	public synchronized void addSkippedRowsToStatistics(long cntRowsSkipped, long cntBytesSkipped)
	{
		// Moves counts from applied to skipped instead of adding to both: 10 applied rows with 3
		// found skipped leaves 7 applied and adds 3 to skipped.
		m_lRowsApplied -= cntRowsSkipped;
		m_lBytesApplied -= cntBytesSkipped;
		m_lRowsSkipped += cntRowsSkipped;
		m_lBytesSkipped += cntBytesSkipped;
	}

	public synchronized void addTransactionToStatistics()
	{
		m_lTransactionsApplied++;
	}

	public synchronized void subtractTransactionsFromStatistics(int nRemoveTrans)
	{
		m_lTransactionsApplied -= nRemoveTrans;
	}

	// The applied rows of a rolled back transaction are no longer applied.
	public synchronized void addRollbackTransactionToStatistics(long cntRowsApplied, long cntBytesApplied)
	{
		// Only the applied counters shrink; skipped rows of the transaction stay counted.
		m_lRowsApplied -= cntRowsApplied;
		m_lBytesApplied -= cntBytesApplied;
	}

	// The applied and skipped rows of a rolled back segment are counted again when they are redone.
	public synchronized void addRollbackTransactionToStatistics(long cntRowsApplied, long cntBytesApplied,
	                                                            long cntRowsSkipped, long cntBytesSkipped)
	{
		// All four counters shrink: 8 applied and 2 skipped rows taken back from totals of 20 and
		// 5 leave 12 and 3 until the segment is counted again.
		m_lRowsApplied -= cntRowsApplied;
		m_lBytesApplied -= cntBytesApplied;
		m_lRowsSkipped -= cntRowsSkipped;
		m_lBytesSkipped -= cntBytesSkipped;
	}

	public synchronized void subtractRollbackTransactionToStatistics(long cntRowsApplied, long cntBytesApplied)
	{
		// Has the same effect as the two-argument addRollbackTransactionToStatistics.
		m_lRowsApplied -= cntRowsApplied;
		m_lBytesApplied -= cntBytesApplied;
	}

	public synchronized void updateRecordsApplied(long lRows)
	{
		m_lRowsApplied += lRows;
	}

	public synchronized void updateBytesApplied(long lBytes)
	{
		m_lBytesApplied += lBytes;
	}

	public synchronized void updateTransactionsApplied(long lTransactions)
	{
		m_lTransactionsApplied += lTransactions;
	}

	public synchronized long getRowsApplied()
	{
		return m_lRowsApplied;
	}

	@Override
	public synchronized void contributeStatistics(Statistics collectionBox)
	{
		// If this is a per source/target collector, only add to it when both servers match.
		if (collectionBox.isGranularitySourceTarget()
		    && (collectionBox.m_nSourceServerID != m_nSourceServerID || collectionBox.m_nTargetServerID != m_nTargetServerID))
			return;

		// Skipped rows and bytes are not passed on; collectors see only the applied totals.
		collectionBox.addRowsApplied(m_lRowsApplied);
		collectionBox.addBytesApplied(m_lBytesApplied);
		collectionBox.addTransactionsApplied(m_lTransactionsApplied);
		// Passes the date set by initializeStats, not the time of the last applied row.
		collectionBox.updateDateApplied(m_dateApplyStarted);
	}
}
