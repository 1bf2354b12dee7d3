package norrabex.oe.preparer;

/**
 * One link of a chain of target filters. A filter lets its inner filter work on the row mapping
 * first, then disables the target table mappings it rules out.
 */
public abstract class TargetFilter
{
	protected TargetFilter m_innerFilter;

	// "top of stack" only
	protected TargetFilter()
	{
		m_innerFilter = null;
	}

	protected TargetFilter(TargetFilter innerFilter)
	{
		m_innerFilter = innerFilter;
	}

	public abstract RowMapping filterTargets(RowMapping rowMapping);

	public void destroy()
	{
		if (m_innerFilter != null)
		{
			m_innerFilter.destroy();
			m_innerFilter = null;
		}
	}
}
