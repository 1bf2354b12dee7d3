package norrabex.oe.preparer;

import norrabex.data.Row;
import norrabex.dataflow.TgtTableMap;

/**
 * A row together with the target table mappings (TTMs) it is to be sent to. Filters disable
 * mappings, giving a reason: 1 the row is skipped for that target, 2 the target's channel is
 * disabled.
 */
public class RowMapping
{
	private final Row m_row;
	private final TgtTableMap[] m_ttms;
	// 0 while enabled, else the reason the mapping was disabled
	private final int[] m_nDisabledReasons;

	RowMapping(Row row, TgtTableMap[] ttms)
	{
		m_row = row;
		m_ttms = ttms;
		m_nDisabledReasons = new int[ttms.length];
	}

	public Row getRow()
	{
		return m_row;
	}

	public TtmIterator getTtmIterator()
	{
		return new TtmIterator(this);
	}

	// Number of mappings still enabled.
	public int getTtmCount()
	{
		int nCount = 0;
		for (int nReason : m_nDisabledReasons)
		{
			if (nReason == 0)
				nCount++;
		}
		return nCount;
	}

	public boolean hasDefaultMapping()
	{
		for (TgtTableMap ttm : m_ttms)
		{
			if (ttm.isDefault())
				return true;
		}
		return false;
	}

	public void disableTgtTableMapping(TgtTableMap ttm, int nReason)
	{
		for (int i = 0; i < m_ttms.length; i++)
		{
			if (m_ttms[i] == ttm && m_nDisabledReasons[i] == 0)
				m_nDisabledReasons[i] = nReason;
		}
	}

	public void disableAllTgtTableMappings(int nReason)
	{
		for (int i = 0; i < m_ttms.length; i++)
		{
			if (m_nDisabledReasons[i] == 0)
				m_nDisabledReasons[i] = nReason;
		}
	}

	// Index of the first enabled mapping at or after nFrom, or -1.
	int nextEnabled(int nFrom)
	{
		for (int i = nFrom; i < m_ttms.length; i++)
		{
			if (m_nDisabledReasons[i] == 0)
				return i;
		}
		return -1;
	}

	TgtTableMap getMapping(int nIndex)
	{
		return m_ttms[nIndex];
	}

	int getMappingCount()
	{
		return m_ttms.length;
	}

	int getDisabledReason(int nIndex)
	{
		return m_nDisabledReasons[nIndex];
	}
}
