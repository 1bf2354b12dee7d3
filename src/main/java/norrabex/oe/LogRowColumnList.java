/*
 * Column list for log rows that stores each added column in order and counts it as new or old,
 * then prints all columns as one string.
 */
package norrabex.oe;

public class LogRowColumnList extends ColumnList 
{
	public void addColumn(LogColumn col)
	{
		m_arrlCols.add(col);
		// Each added column raises exactly one of the two counters.
		if (col.isNew())
		{
			m_nNewCols++;
		}
		else
		{
			m_nOldCols++;
		}
	}
	

	@Override
	public String toString()
	{
		StringBuffer sbColValues = new StringBuffer();
		String sColValue = null;
	
		if (m_arrlCols != null)
		{
			for (int i=0; i<m_arrlCols.size(); i++)
			{
				LogColumn col = (LogColumn)m_arrlCols.get(i);
				sColValue =  col.toString() + "; ";
				sbColValues.append(sColValue);
			}
		}
		return sbColValues.toString();
	}
}
