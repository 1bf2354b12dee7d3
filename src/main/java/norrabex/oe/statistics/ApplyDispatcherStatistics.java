/*
 * Stores the host ID of an apply dispatcher and inherits the empty contributeStatistics, so
 * collectors receive nothing from it.
 */
package norrabex.oe.statistics;

/**
 * Statistics of an apply dispatcher for one host; it contributes nothing of its own.
 */
public class ApplyDispatcherStatistics extends DMComponentStatistics
{
	private String m_sHostID;

	public ApplyDispatcherStatistics(String sComponent, String sHost, int nInterval)
	{
		super(sComponent, nInterval);
		m_sHostID = sHost;
	}
}
