package norrabex.oe.preparer;

import norrabex.dataflow.TgtTableMap;

/**
 * Walks the target table mappings of a RowMapping that are still enabled.
 */
public class TtmIterator
{
	private final RowMapping m_rowMapping;
	private int m_nNext;

	TtmIterator(RowMapping rowMapping)
	{
		m_rowMapping = rowMapping;
		m_nNext = rowMapping.nextEnabled(0);
	}

	public boolean hasNext()
	{
		return m_nNext >= 0;
	}

	public TgtTableMap next()
	{
		TgtTableMap ttm = m_rowMapping.getMapping(m_nNext);
		m_nNext = m_rowMapping.nextEnabled(m_nNext + 1);
		return ttm;
	}
}
