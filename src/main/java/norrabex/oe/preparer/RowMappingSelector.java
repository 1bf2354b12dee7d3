package norrabex.oe.preparer;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.model.OmniMetaData;

/**
 * Finds the target table mappings of the row's request for a row from a source server: those of
 * the row's table for data rows and EOF rows, all of the source server's for commits, rollbacks
 * and the other control rows.
 */
public class RowMappingSelector
{
	private OmniMetaData m_metaData = OmniMetaData.getInstance();

	// Null when the request is unknown or has no mapping for the row.
	public RowMapping selectRowMapping(Row row)
	{
		Request request = m_metaData.getRequest(row.getRequestID());
		if (request == null)
			return null;

		String sTableName = null;
		if (row instanceof DataRow)
		{
			int nOpType = ((DataRow) row).getRowOperation();
			if (nOpType != DataRow.ROWOP_COMMIT && nOpType != DataRow.ROWOP_ROLLBACK)
				sTableName = ((DataRow) row).getTableName();
		}
		else if (row instanceof EOFRow)
		{
			sTableName = ((EOFRow) row).getTableName();
		}

		TgtTableMap[] ttms = (sTableName != null)
			? request.getTargetTableMappingForServerAndTable(row.getSourceServerID(), sTableName)
			: request.getTargetTableMappingForServer(row.getSourceServerID());
		if (ttms == null || ttms.length == 0)
			return null;

		return new RowMapping(row, ttms);
	}

	public void destroy()
	{
		m_metaData = null;
	}
}
