package norrabex.oe.statistics;

/**
 * Capture Queue Statistics are statistics produced in response to
 * a statistics request made to the Capture worker. 
 */
public final class QueueStatistics extends CaptureQueueStat
{
	// Request label
	private final String m_sRequestLabel;
	// Target server label	
	private final String m_sServerLabel;

	/******************************************************************
	 * Constructs a new QueueStatistics object. 
	 * 
	 * @param a_sRequestLabel		The request label
	 * @param a_sServerLabel		The target server label
	 * @param a_lRowCount			The number of rows in the capture queue
	 * @param a_lTransactionCount	The number of transactions in the capture queue
	 */
	public QueueStatistics(String a_sRequestLabel, String a_sServerLabel, long a_lRowCount, long a_lTransactionCount)
	{
		// The counts are kept by CaptureQueueStat; the labels are fixed here and later form the
		// key in QueueStatisticsCacheList.
		super(a_lRowCount, a_lTransactionCount);
		m_sRequestLabel = a_sRequestLabel;
		m_sServerLabel = a_sServerLabel;
	}
	
	/******************************************************************
	 * Constructs a new QueueStatistics object with zero counts.
	 * 
	 * @param a_sRequestLabel	The request label
	 * @param a_sServerLabel	The target server label
	 */
	public QueueStatistics(String a_sRequestLabel, String a_sServerLabel)
	{
		// Both counts start at 0.
		this(a_sRequestLabel, a_sServerLabel, 0, 0);
	}
	
	/******************************************************************
	 * Returns the request label.
	 */
	public String getRequestLabel()
	{
		return m_sRequestLabel;
	}
	
	/******************************************************************
	 * Returns the server label.
	 */
	public String getServerLabel()
	{
		return m_sServerLabel;
	}
	
}
