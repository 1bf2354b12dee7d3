/*
 * Counts rows, bytes and transactions staged by an applier, and separately counts the rows and
 * bytes skipped. updateAppliedData copies the staged totals into the inherited applied counters.
 * Batch corrections move counts from staged to skipped, or remove transactions, after they were
 * first added.
 */
package norrabex.oe.statistics;

import norrabex.data.DataRow;

public class StagedApplierStatisticsImpl extends ApplierStatistics {

	long m_lRowsStaged;
	long m_lBytesStaged;
	long m_lRowsStagedSkipped;
	long m_lBytesStagedSkipped;
	long m_lTransactionsStaged;
	
	
	public StagedApplierStatisticsImpl(String sRequest, String sComponent, int nSourceServer, int nTargetServer, int nInterval) {
		super(sRequest, sComponent, nSourceServer, nTargetServer, nInterval);
	}
	
	/**
	 * Overwrites the applied figures with the staged totals rather than adding to them, so call it
	 * after staging counts are final for the interval.
	 */
	public void updateAppliedData()
	{
		m_lRowsApplied = m_lRowsStaged;
		m_lBytesApplied = m_lBytesStaged;
		m_lTransactionsApplied = m_lTransactionsStaged;
	}
	
	/**
	 * The skipped counters are not reset here, so they keep growing across calls.
	 */
	public void initializeStats()
	{
		super.initializeStats();
		this.m_lTransactionsStaged = 0L;
		m_lRowsStaged = 0L;
		m_lBytesStaged = 0L;
	}
	
	public void addAppliedRowToStatistics(DataRow rowApplied)
	{
		// Only insert, delete, update and truncate rows are counted; rows with any other operation
		// change nothing.
		if (rowApplied.getRowOperation() == DataRow.ROWOP_INSERT ||
				rowApplied.getRowOperation() == DataRow.ROWOP_DELETE || 
				rowApplied.getRowOperation() == DataRow.ROWOP_UPDATE ||
				rowApplied.getRowOperation() == DataRow.ROWOP_TRUNCATE)
		{
			m_lRowsStaged++;
			m_lBytesStaged += rowApplied.getSize();
		}	
	}

	public void addSkippedRowToStatistics(DataRow rowSkipped)
	{
		if (rowSkipped.getRowOperation() == DataRow.ROWOP_INSERT ||
				rowSkipped.getRowOperation() == DataRow.ROWOP_DELETE || 
				rowSkipped.getRowOperation() == DataRow.ROWOP_UPDATE ||
				rowSkipped.getRowOperation() == DataRow.ROWOP_TRUNCATE)
		{
			m_lRowsStagedSkipped++;
			m_lBytesStagedSkipped += rowSkipped.getSize();
		}	
	}
	
	/**
	 * Moves a batch from staged to skipped. For example, 10 staged rows with 3 skipped leaves 7
	 * staged and adds 3 to skipped. There is no floor, so counts not previously staged drive the
	 * staged figures negative.
	 */
	public void addSkippedRowsToStatistics(long cntRowsSkipped, long cntBytesSkipped)
	{
		m_lRowsStaged -= cntRowsSkipped;
		m_lBytesStaged -= cntBytesSkipped;
		m_lRowsStagedSkipped += cntRowsSkipped;
		m_lBytesStagedSkipped += cntBytesSkipped;
	}
	
	public void addTransactionToStatistics()
	{
		m_lTransactionsStaged++;
	}
	
	/**
	 * Subtracts with no lower bound; the transaction count can go below zero.
	 */
	public void subtractTransactionsFromStatistics(int nRemoveTrans)
	{
		m_lTransactionsStaged -= nRemoveTrans;
	}
}
