package norrabex.oe.preparer;

import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.oe.statistics.PreparerStatistics;

/**
 * Sends a commit or rollback only to the target servers that got rows of its transaction.
 */
public class TranTgtOptimizerFilter extends TargetFilter
{
	private TransactionMonitor m_tranMonitor;
	private final PreparerStatistics m_prepStats;

	public TranTgtOptimizerFilter(TransactionMonitor tranMonitor, TargetFilter innerFilter, PreparerStatistics prepStats)
	{
		super(innerFilter);
		m_tranMonitor = tranMonitor;
		m_prepStats = prepStats;
	}

	@Override
	public RowMapping filterTargets(RowMapping rowMapping)
	{
		if (m_innerFilter != null)
		{
			rowMapping = m_innerFilter.filterTargets(rowMapping);
		}

		DataRow dataRow = (DataRow) rowMapping.getRow();
		int nOpType = dataRow.getRowOperation();
		if (nOpType != DataRow.ROWOP_COMMIT && nOpType != DataRow.ROWOP_ROLLBACK)
			return rowMapping;

		TtmIterator iter = rowMapping.getTtmIterator();
		while (iter.hasNext())
		{
			TgtTableMap tblMap = iter.next();
			if (!m_tranMonitor.isDestination(tblMap.getTgtServerID()))
			{
				rowMapping.disableTgtTableMapping(tblMap, 1);
				m_prepStats.addSkippedRowToStatistics(dataRow.getRequestID(), dataRow.getSourceServerID(),
				                                      tblMap.getTgtServerID(), dataRow, PreparerStatistics.PREPARER_SKIPPED_TRANSTAT);
			}
		}
		return rowMapping;
	}

	@Override
	public void destroy()
	{
		super.destroy();
		m_tranMonitor = null;
	}
}
