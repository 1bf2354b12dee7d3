/*
 * Holds a component's name and message interval, and implements StatisticsContributorIF with a
 * contributeStatistics that adds nothing. Subclasses override it to report their counts.
 */
package norrabex.oe.statistics;

/**
 * Base of the statistics kept by one data movement component (retriever, preparer, sender,
 * receiver, apply dispatcher, applier). A component hands its counts on through
 * contributeStatistics; one with nothing to report keeps the empty default.
 */
public class DMComponentStatistics implements StatisticsContributorIF
{
	protected String m_sComponent;

	// Message interval, in seconds, the component was created with.
	protected int m_nInterval;

	public DMComponentStatistics(String sComponent, int nInterval)
	{
		m_sComponent = sComponent;
		m_nInterval = nInterval;
	}

	/**
	 * Adds nothing to the collector; subclasses that don't override it, such as
	 * ApplyDispatcherStatistics, contribute nothing.
	 */
	@Override
	public void contributeStatistics(Statistics collectionBox)
	{
	}
}
