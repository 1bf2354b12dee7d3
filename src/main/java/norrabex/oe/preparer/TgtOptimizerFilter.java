package norrabex.oe.preparer;

import java.util.HashSet;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.dataflow.TgtTableMap;

/**
 * Keeps one mapping per destination for rows that are not tied to a target table: commits,
 * rollbacks and control rows go once to each target server, EOF rows once to each target table.
 * Data rows of a table keep all their mappings.
 */
public class TgtOptimizerFilter extends TargetFilter
{
	public TgtOptimizerFilter(TargetFilter innerFilter)
	{
		super(innerFilter);
	}

	@Override
	public RowMapping filterTargets(RowMapping rowMapping)
	{
		if (m_innerFilter != null)
		{
			rowMapping = m_innerFilter.filterTargets(rowMapping);
		}

		Row inRow = rowMapping.getRow();
		if (inRow instanceof DataRow)
		{
			int nOpType = ((DataRow) inRow).getRowOperation();
			if (nOpType != DataRow.ROWOP_COMMIT && nOpType != DataRow.ROWOP_ROLLBACK)
				return rowMapping;
		}
		boolean bPerTable = inRow instanceof EOFRow;

		HashSet<String> destinations = new HashSet<String>();
		TtmIterator iter = rowMapping.getTtmIterator();
		while (iter.hasNext())
		{
			TgtTableMap tblMap = iter.next();
			String sDest = tblMap.getTgtServerID() + (bPerTable ? "." + tblMap.getTargetTableName() : "");
			if (!destinations.add(sDest))
			{
				rowMapping.disableTgtTableMapping(tblMap, 1);
			}
		}
		return rowMapping;
	}
}
