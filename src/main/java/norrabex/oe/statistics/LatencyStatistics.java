package norrabex.oe.statistics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import norrabex.util.Globals;

/**
 * This class holds latency information on various levels of detail.
 */

public class LatencyStatistics extends abstractStatistics
{
	/**
	 * Start dates stay null until a first non-null date arrives; getStatistics prints "Not
	 * Available" while they are null.
	 */
	private Date		mDateCaptureStarted = null;
	/**
	 * The latency fields keep the largest value seen, not a sum; they start at 0, so negative
	 * inputs never replace them.
	 */
	private double		mCaptureLatency;
	private double		mAverageCaptureLatency;
	private Date		mDateApplyStarted = null;
	private double		mReplicationLatency;
	private double		mAverageReplicationLatency;
	
	/******************************************************************
	 * Returns the latency statistics for the given host, creating
	 * them on first use.
	 */
	public static synchronized LatencyStatistics getInstance(String sHostName)
	{
		// Each host name maps to one instance, created on the first call and returned on every
		// later call for that host.
		return m_latencyStatsMap.computeIfAbsent(sHostName, k -> new LatencyStatistics(sHostName));		
	}
	/******************************************************************
	 * Constructor for the host granularity level.
	 */
	public LatencyStatistics(String sHost)
	{
		super(sHost);
	}

	/******************************************************************
	 * Constructor for the request granularity level.
	 */
	public LatencyStatistics(String sHost, String sRequest)
	{
		// Use this constructor for the request level
		// It calls the superclass constructor
		super(sHost, sRequest);
	}

	/******************************************************************
	 * Constructor for the source/target granularity level.
	 */
	public LatencyStatistics(String sHost, String sRequest, int nSourceServer, int nTargetServer)
	{
		// Use this constructor for the source/target level
		// It calls the superclass constructor
		super(sHost, sRequest, nSourceServer, nTargetServer);
	}

	/******************************************************************
	 * This method returns the current state of the latency statistics.
	 * 
	 * @return	String		the latency statistics formatted in a
	 * 						printable form
	 */
	@Override
	public String getStatistics()
	{
		StringBuilder sbStats = new StringBuilder();
		// Take care of the heading
		sbStats.append(m_sHeading);
		// Append the date
		sbStats.append(Globals.formatDate(m_dateCurrent));
		// Start a new line
		sbStats.append("\n");
		// Append capture latency information
		sbStats.append(" Capture Latency started:");
		if (mDateCaptureStarted != null)
			sbStats.append(Globals.formatDate(mDateCaptureStarted));
		else
			sbStats.append("Not Available");
		// Values are rounded to three decimals for display only; 1.23456 prints as 1.235 while the
		// field keeps full precision.
		sbStats.append("\n Capture Latency:");
		sbStats.append(round(mCaptureLatency));
		sbStats.append(", Average Capture Latency:");
		sbStats.append(round(mAverageCaptureLatency));
		sbStats.append("\n");
		// Append apply information
		sbStats.append(" Apply Started:");
		if (mDateApplyStarted != null)
			sbStats.append(Globals.formatDate(mDateApplyStarted));
		else
			sbStats.append("Not Available");
		sbStats.append("\n Replication Latency:");
		sbStats.append(round(mReplicationLatency));
		sbStats.append(", Average Replication Latency:");
		sbStats.append(round(mAverageReplicationLatency));
		sbStats.append("\n");
		return sbStats.toString();
	}

	/******************************************************************
	 * This method updates the capture start date, keeping the earlier
	 * of the saved and the new date.
	 *   
	 * @param	newDate		the new capture start date
	 */
	public void updateCaptureDate(Date newDate)
	{	
		mDateCaptureStarted = pickEarlierDate(mDateCaptureStarted, newDate);
	}

	/******************************************************************
	 * This method updates the apply start date, keeping the earlier
	 * of the saved and the new date.
	 *  
	 * @param	newDate		the new apply start date
	 */
	public void updateDateApplied(Date newDate)
	{
		mDateApplyStarted = pickEarlierDate(mDateApplyStarted, newDate);
	}
	
	/******************************************************************
	 * This method keeps the larger of the new and the current capture
	 * latency time.
	 *  
	 * @param	lCapturetime	the new capture latency time
	 */
	public void addCaptureTime(double lCapturetime)
	{
		// The comparison is strict, so an equal value leaves the field unchanged and NaN never
		// replaces it.
		if (lCapturetime > mCaptureLatency)
			mCaptureLatency = lCapturetime;
	}

	/******************************************************************
	 * This method keeps the larger of the new and the saved average
	 * capture latency time.
	 *  
	 * @param	lAverageLatency		the new average capture latency time
	 */
	public void addAverageLatency(double lAverageLatency)
	{
		if (lAverageLatency > mAverageCaptureLatency)
			mAverageCaptureLatency = lAverageLatency;
	}

	/******************************************************************
	 * This method keeps the larger of the new and the current
	 * replication latency time.
	 *  
	 * @param	lRepLatencyTime		the new replication latency time
	 */
	public void addRepLatencyTime(double lRepLatencyTime)
	{
		if (lRepLatencyTime > mReplicationLatency)
			mReplicationLatency = lRepLatencyTime;
	}

	/******************************************************************
	 * This method keeps the larger of the new and the saved average
	 * replication latency time.
	 *  
	 * @param	lAverageRepLatency	the new average replication latency 
	 * 			time
	 */
	public void addAverageRepLatency(double lAverageRepLatency)
	{
		if (lAverageRepLatency > mAverageReplicationLatency)
			mAverageReplicationLatency = lAverageRepLatency;
	}

	/******************************************************************
	 * This method updates its latency statistics with contributions 
	 * from a component of the data migrator.
	 * 
	 * @param	abskernelStatistics		the statistics to combine; ignored
	 * 									unless they are latency statistics
	 */
	@Override
	public void combineStatistics(abstractStatistics abskernelStatistics)
	{
		// Statistics of any other type are ignored without notice.
		if ( !(abskernelStatistics instanceof LatencyStatistics) )
			return;
		LatencyStatistics kernelStatistics = (LatencyStatistics)abskernelStatistics;
		// Do the stats setup
		updateCaptureDate(kernelStatistics.mDateCaptureStarted);
		addCaptureTime(kernelStatistics.mCaptureLatency);
		addAverageLatency(kernelStatistics.mAverageCaptureLatency);
		updateDateApplied(kernelStatistics.mDateApplyStarted);
		addRepLatencyTime(kernelStatistics.mReplicationLatency);
		addAverageRepLatency(kernelStatistics.mAverageReplicationLatency);
	}

	/******************************************************************
	 * This method resets its statistics.
	 */
	@Override
	public void initStatistics()
	{
		// Only the inherited date and the m_bForEOR flag are cleared; latency maxima and start
		// dates keep their values.
		m_dateCurrent = null;
		m_bForEOR = false;
	}

	/******************************************************************
	 * This method sets the report heading text
	 */
	@Override
	protected void setHeading()
	{
		StringBuilder sbHeading = new StringBuilder();
		sbHeading.append(" Latency Statistics for host: ");
		sbHeading.append(m_sHostID);
		// Granularity 1 shows the host only, 2 adds the request, and 3 or more adds source and
		// target servers.
		if (m_nGranularity > 1)
		{
			sbHeading.append(", request ID: ");
			sbHeading.append(m_sRequestID);
			if (m_nGranularity > 2)
			{
				sbHeading.append(", source server: ");
				sbHeading.append(m_nSourceServerID);
				sbHeading.append(", target server: ");
				sbHeading.append(m_nTargetServerID);
			}
		}
		// The heading ends with "Reported:" so getStatistics can append the current date directly
		// after it.
		sbHeading.append("\n Reported:");
		m_sHeading = sbHeading.toString(); 
	}
	
	private Date pickEarlierDate(Date oldDate, Date newDate)
	{
		Date earlierDate;
		// A null saved date takes the new date, even a null one; a null new date never replaces a
		// saved date.
		if (oldDate == null)
			earlierDate = newDate;
		else if (newDate != null && newDate.before(oldDate))
			earlierDate = newDate;
		else
			earlierDate = oldDate;
		return earlierDate;
	}
	
	// Rounding to three decimal places
	private double round(double value) 
	{
		// Going through Double.toString rounds half up on the decimal digits that are printed, not
		// on the binary expansion; NaN or infinity makes the BigDecimal constructor throw
		// NumberFormatException.
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(3, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
}
