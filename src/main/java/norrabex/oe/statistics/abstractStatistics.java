/*
 * Base for statistics objects scoped at one of three granularities: host (1), request (2) or
 * source/target server pair (3), chosen by which constructor runs. Each constructor records the
 * identifiers and sets the level. It then calls the subclass's initStatistics and setHeading
 * before any subclass field initializer or constructor body has run. Two static maps keyed by
 * string are shared by every subclass.
 */
package norrabex.oe.statistics;

import java.util.Date;
import java.util.HashMap;

public abstract class abstractStatistics {

	/**
	 * This is a plain HashMap. Statistics.getInstance reads and writes it only inside a method
	 * synchronized on the Statistics class.
	 */
	protected static HashMap<String,Statistics> m_statisticsMap =
		new HashMap<String, Statistics>();
	
	protected static HashMap<String, LatencyStatistics> m_latencyStatsMap =
		new HashMap<String, LatencyStatistics>();
	
	protected String m_sHostID;
	protected String m_sRequestID;
	protected int m_nSourceServerID;
	protected int m_nTargetServerID;
	protected int m_nGranularity;
	protected java.util.Date m_dateCurrent;
	protected String m_sHeading = "";
	protected boolean m_bForEOR;
	
	protected abstractStatistics(String sHost)
	{
		m_sHostID = sHost;
		m_nGranularity = 1;
		// initStatistics must run before setHeading, and both run before the subclass's own fields
		// are initialized.
		initStatistics();
		setHeading();
	}
	
	protected abstractStatistics(String sHost, String sRequest)
	{
		m_sHostID = sHost;
		m_sRequestID = sRequest;
		m_nGranularity = 2;
		initStatistics();
		setHeading();
	}
	
	protected abstractStatistics(String sHost, String sRequest, int nSourceServer, int nTargetServer )
	{
		m_sHostID = sHost;
		m_sRequestID = sRequest;
		m_nSourceServerID = nSourceServer;
		m_nTargetServerID = nTargetServer;
		m_nGranularity = 3;
		initStatistics();
		setHeading();
	}
	
	public boolean isGranularityHost()
	{
		return (m_nGranularity == 1);
	}
	
	public boolean isGranularityRequest()
	{
		return (m_nGranularity == 2);
	}

	public boolean isGranularitySourceTarget()
	{
		return (m_nGranularity == 3);
	}
	
	public boolean forCompletedRequest()
	{
		return m_bForEOR;
	}

	/**
	 * Only request-level objects can be marked as completed; the call does nothing at other
	 * levels.
	 */
	public void setCompletedRequestFlag()
	{
		if (m_nGranularity == 2) m_bForEOR = true;
	}
	
	/**
	 * Stamps the time that getStatistics prints after "Reported:"; it stays null after
	 * initStatistics until this is called.
	 */
	public void setDateReported()
	{
		m_dateCurrent = new Date();
	}
	
	protected abstract void initStatistics();
	protected abstract void setHeading();
	protected abstract String getStatistics();
	
	
	public abstract void combineStatistics(abstractStatistics abskernelStatistics);

}
