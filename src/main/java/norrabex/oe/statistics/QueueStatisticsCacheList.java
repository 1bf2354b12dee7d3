package norrabex.oe.statistics;

import java.util.HashMap;

/**
 * This class keeps the cached queue statistics, one
 * <code>QueueStatisticsCache</code> object per request label and
 * server label pair.
 */
public final class QueueStatisticsCacheList
{

	// List of queue statistics cached objects
	// statistics objects for a given request label/
	// server label pair.
	private final HashMap<String, QueueStatisticsCache> m_statsCacheList = new HashMap<String, QueueStatisticsCache>();
	
	/******************************************************************
	 * Returns the cached statistics for the request's name and 
	 * server name pair. This method is thread-safe. 
	 * 
	 * @param a_sRequestLabel	The request name
	 * @param a_sServerLabel	The server name
	 * 
	 * @return	The query statistics object that was cached for the 
	 * specified request and server or <code>null</code> if the 
	 * object was not present in memory. 
	 */
	public synchronized QueueStatisticsCache getStatisticsCache(String a_sRequestLabel, String a_sServerLabel)
	{
		String sKey = generateKey(a_sRequestLabel, a_sServerLabel);
		// Null when nothing was saved; a returned entry may have expired since, so
		// getQueueStatistics must still be checked.
		return m_statsCacheList.get(sKey);
	}
	
	/******************************************************************
	 * Saves the cached statistics under the request's name and 
	 * server name pair of its statistics. Nothing is saved if the
	 * statistics have expired. This method is thread-safe. 
	 * 
	 * @param a_statsCache	The cached statistics to save
	 */
	public synchronized void saveStatisticsCache(QueueStatisticsCache a_statsCache)
	{
		// The key comes from the statistics' own labels; when expired, nothing is stored and any
		// existing entry for that pair stays.
		QueueStatistics queueStats = a_statsCache.getQueueStatistics();
		if (queueStats == null)
			return;
		String sRequestLabel = queueStats.getRequestLabel();
		String sServerLabel = queueStats.getServerLabel();
		String sKey =  generateKey(sRequestLabel, sServerLabel);
		// Replaces any earlier entry for the same pair.
		m_statsCacheList.put(sKey, a_statsCache);
	}
	
	/******************************************************************
	 * Helper method generating the key from request label and server
	 * label. The key is a simple string consisting of the two strings
	 * separated by the character sequence "@@".
	 */
	private static String generateKey(String a_sRequestLabel, String a_sServerLabel)
	{
		// E.g. "R1" and "S2" give "R1@@S2"; null labels appear as "null".
		return a_sRequestLabel + "@@" + a_sServerLabel;		
	}
	

}
