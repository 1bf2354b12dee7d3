/*
 * Holds the latest queue statistics snapshot. Each setStatistics call replaces it with a new
 * component labelled Queue, and getStatistics returns null until the first call.
 */
package norrabex.genericclient.data;

public class MonConQueueStatistics {

	private MonConStatisticsComponent	m_statQueue;
	private Object 						m_objSync;

	public MonConQueueStatistics() {
		m_objSync = new Object();
		m_statQueue = null;
	}

	public synchronized MonConStatisticsComponent getStatistics() {
		return m_statQueue;
	}

	public synchronized void setStatistics(String strDateTime, int iRows, int iBytes, int iTransactions) {
		if (m_statQueue != null) m_statQueue = null;
		m_statQueue = new MonConStatisticsComponent("Queue", strDateTime, iRows, iBytes, iTransactions);
	}

}
