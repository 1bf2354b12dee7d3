/*
 * Tracks packets and bytes sent toward one target host, with both counters zeroed when the object
 * is constructed.
 */
package norrabex.oe.statistics;

public class SenderStatistics extends DMComponentStatistics {
	
	private String m_sTargetHostID;
	public int m_nPacketsSent;
	public long m_nBytesSentOverNet;
	
	public SenderStatistics(String sComponent, String sHost, int nInterval) {
		super(sComponent, nInterval);
		m_sTargetHostID = sHost;
		initializeStats();
	}
	
	public void initializeStats() {
		m_nPacketsSent = 0;
		m_nBytesSentOverNet = 0L;
	}
	
	public void contributeStatistics(Statistics collectionBox)
	{
		// Collection boxes at source/target-server granularity get no contribution from this
		// sender.
		if (collectionBox.isGranularitySourceTarget()) return;
		
	}

}
