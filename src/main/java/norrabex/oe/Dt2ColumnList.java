/*
 * Counts old and new columns as they are added, so hasSendableData can tell per operation type
 * whether a row has anything to send.
 */
package norrabex.oe;

public class Dt2ColumnList extends ColumnList
{
	public void addColumn(Dt2Column col)
	{
		m_arrlCols.add(col);
		if (col.isNew())
		{
			m_nNewCols++;
		}
		else
		{
			m_nOldCols++;
		}
	}

	public boolean hasSendableData(int nOpType)
	{
		if (nOpType == QtblRow.OP_INSERT)
		{
			return(m_nNewCols > 0);
		}
		if (nOpType == QtblRow.OP_DELETE)
		{
			return(m_nOldCols > 0);
		}
		if (nOpType == QtblRow.OP_UPDATE)
		{
			return(m_nOldCols > 0 || m_nNewCols > 0);
		}
		if (nOpType == QtblRow.OP_TRUNCATE)
		{
			// Always sendable for this operation type
			return true;
		}

		// Any other operation type has nothing to send.
		return(false);
	}
}
