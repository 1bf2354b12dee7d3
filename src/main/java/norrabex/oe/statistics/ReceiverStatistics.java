package norrabex.oe.statistics;

/**
 * The class holds information about which statistics can be recorded about the inner workings
 * of the DMReceiver and how they can be contributed to the final reported output.
 */

public class ReceiverStatistics extends DMComponentStatistics
{

	private String			m_sSourceHostID;

	/**
	 * Public counters that callers update directly; initializeStats sets them back to zero.
	 */
	public int				m_nPacketsReceived;
	public long             m_nBytesReceived;
	
	/******************************************************************
	 * This is the constructor for the receiver statistics.
	 *
	 * @param   sComponent The identifier of the requesting component.
	 * @param   sHost The identifier of the source host.
	 * @param   nInterval The message interval.
	 */
	public ReceiverStatistics(String sComponent, String sHost, int nInterval)
	{
		super(sComponent, nInterval);

		m_sSourceHostID = sHost;
		// Counters start at zero; initializeStats may be called again later to reset them.
		initializeStats();
	}

	/******************************************************************
	 * This method resets or initializes all its statistics.
	 */
	public void initializeStats()
	{
		m_nPacketsReceived = 0;
		m_nBytesReceived = 0;
	}
	
	/******************************************************************
	 * This method adds statistics of the receiver to the argument
	 * reference, according to the granularity of the latter.
	 * Nothing is contributed at present.
	 * 
	 * @param	collectionBox	The statistics object to be updated with
	 * 						the statistics of this component 
	 */
	@Override
	public void contributeStatistics(Statistics collectionBox)
	{
		// Every granularity contributes nothing; the source/target case only returns earlier.
		if (collectionBox.isGranularitySourceTarget())
			return; // Currently not applicable
	}
}
