package norrabex.oe.statistics;

/**
 * This class caches statistics objects for a specific request 
 * and target server pair. Its validity has an expiration date. 
 * Thus, it must be checked when a <code>QueueStatisticsCache</code> 
 * object is retrieved from memory.
 */
public final class QueueStatisticsCache
{
	// Statistics expiration limits
	private static final int MIN_VALIDITY_PERIOD = 10000;
	/**
	 * Limits are in milliseconds: statistics stay valid for 10 to 40 seconds.
	 */
	private static final int MAX_VALIDITY_PERIOD = 40000;
	
	// The statistics object and its expiration date/time
	private QueueStatistics m_queueStats;
	/**
	 * Absolute time in System.currentTimeMillis terms, not a period.
	 */
	private long m_lExpiryTime;
	
	/******************************************************************
	 * Constructs a QueueStatisticsCache object with a specific
	 * query time for the embedded queue statistics object.
	 * 
	 * @param a_queueStats The queue statistics object.
	 * @param a_nQueryTime The total time it took to return statistics
	 */
	public QueueStatisticsCache(QueueStatistics a_queueStats, int a_nQueryTime)
	{
		m_queueStats = a_queueStats;
		m_lExpiryTime = getExpiryTime(a_nQueryTime);
	}
	
	/******************************************************************
	 * Constructs a QueueStatisticsCache object with a query time 
	 * of 0. The minimum expiry time period will thus be used to
	 * set the expiry time. 
	 * 
	 * @param a_queueStats The queue statistics object.
	 */
	public QueueStatisticsCache(QueueStatistics a_queueStats)
	{
		// A query time of 0 gives the minimum period of 10 seconds.
		this(a_queueStats, 0);
	}
	
	/******************************************************************
	 * Updates the queue statistics object. The expiry time is reset
	 * as well. This method is thread safe.
	 * 
	 * @param a_queueStats The new queue statistics object.
	 * @param a_nQueryTime The total time it took to return statistics
	 */
	public synchronized void updateQueueStatistics(QueueStatistics a_queueStats, int a_nQueryTime)
	{
		// Synchronized with getQueueStatistics, so a reader never sees the new statistics paired
		// with the old expiry time.
		m_queueStats = a_queueStats;
		m_lExpiryTime = getExpiryTime(a_nQueryTime);
	}
	
	/******************************************************************
	 * Returns the queue statistics object if it has not expired.
	 * This method is thread safe.
	 * 
	 * @return The queue statistics, if not expired, or <code>null</code>.
	 */
	public synchronized QueueStatistics getQueueStatistics()
	{
		// Expiry is exclusive: at exactly m_lExpiryTime this returns null, and callers must handle
		// null.
		return (System.currentTimeMillis() < m_lExpiryTime) ? m_queueStats : null;
	}
	
	// 
	// Private helper methods.
	// 

	//This method returns the time in millis when the 
	//QueueStatisticsCache object expires. Statistics 
	//validity depends on the time it takes to query. Specifically,
	//it is four times the last query time. Capping of a minimum
	//and maximum validity period is performed.
	private static long getExpiryTime(int a_nQueryTime)
	{
		// The product is formed in int before widening, so query times above Integer.MAX_VALUE / 4
		// wrap negative and get the minimum. E.g. 3000 gives 12000; 1000 gives 4000, raised to
		// 10000; 20000 gives 80000, capped at 40000.
		long nExpiryPeriod = a_nQueryTime * 4;
		if (nExpiryPeriod < MIN_VALIDITY_PERIOD)
			nExpiryPeriod = MIN_VALIDITY_PERIOD;
		else if (nExpiryPeriod > MAX_VALIDITY_PERIOD)
			nExpiryPeriod = MAX_VALIDITY_PERIOD;
		return System.currentTimeMillis() + nExpiryPeriod;
	}
}
