/*
 * Accumulates row, byte and transaction counters for retrieval, sending and apply, along with the
 * earliest start time of each phase, and renders them as a text report. Host-level instances are
 * cached in the shared static map through getInstance; request-level and source/target-level
 * instances are built directly. The base constructors call initStatistics and then setHeading, so
 * the heading matches the granularity. combineStatistics folds another Statistics into this one by
 * summing counters and keeping the earliest start dates.
 */
package norrabex.oe.statistics;

import java.util.Date;

import norrabex.util.Globals;

public class Statistics extends abstractStatistics {

	
	/**
	 * A null value means no start time has been recorded, and the report prints "Not Available".
	 * Java runs these initializers after the base constructor's initStatistics call, which does
	 * not touch the dates.
	 */
	private Date m_dateRetrievalStarted = null;
	private Date mDateSendingStarted = null;
	private Date mDateApplyStarted = null;
	
	
	// Data collected on retrieval
	private long m_lRowsRetrieved;
	private long m_lBytesRetrieved;
	private long m_lTransactionsRetrieved;
	
	// Data collected on sending
	private long m_lRowsSent;
	private long m_lBytesSent;
	private long m_lRowsSkipped;
	
	// Data collected on receiving
	private long m_lRowsReceived;
	private long m_lBytesReceived;
	
	// Data collected on apply
	private long m_lRowsApplied;
	private long m_lBytesApplied;
	private long m_lTransactionsApplied;
	
	
	/**
	 * Synchronized on the class, so concurrent callers for the same host name share one instance
	 * and the static map is never written by two threads at once.
	 */
	public static synchronized Statistics getInstance(String sHostName)
	{
		Statistics statObject = m_statisticsMap.get(sHostName);
		if (statObject == null)
		{
			statObject = new Statistics(sHostName);
			m_statisticsMap.put(sHostName, statObject);
		}
		return statObject;
	}
	
	public Statistics(String sHost)
	{
		super(sHost);
		
	}
	
	public Statistics(String sHost, String sRequest)
	{
		super(sHost, sRequest);
		
	}
	
	public Statistics(String sHost, String sRequest, int nSourceServer, int nTargetServer )
	{
		super(sHost, sRequest, nSourceServer, nTargetServer);
		
	}
	
	/**
	 * Begins with the heading from setHeading, followed by the report time that setDateReported
	 * stored, then one block each for retrieval, sending and apply.
	 */
	public String getStatistics()
	{
		StringBuilder sbStats = new StringBuilder();
		sbStats.append(m_sHeading);
		sbStats.append(Globals.formatDate(m_dateCurrent));
		sbStats.append("\n");
		sbStats.append(" Retrieval started:");
		if (m_dateRetrievalStarted != null)
		{
			sbStats.append(Globals.formatDate(m_dateRetrievalStarted));
		}
		else
		{
			sbStats.append("Not Available");
		}
		sbStats.append("\n Retrieved rows:");
		sbStats.append(this.m_lRowsRetrieved);
		sbStats.append(", bytes:");
		sbStats.append(this.m_lBytesRetrieved);
		sbStats.append(", transactions:");
		sbStats.append(this.m_lTransactionsRetrieved);
		sbStats.append("\n");
		sbStats.append(" Sending started:");
		if (mDateSendingStarted!= null)
		{
			sbStats.append(Globals.formatDate(mDateSendingStarted));
		}
		else
		{
			sbStats.append("Not Available");
		}
		sbStats.append("\n Sent rows:");
		sbStats.append(this.m_lRowsSent);
		sbStats.append(", bytes:");
		sbStats.append(this.m_lBytesSent);
		sbStats.append(", rows skipped:");
		sbStats.append(this.m_lRowsSkipped);
		sbStats.append("\n");
		sbStats.append(" Apply Started:");
		if (mDateApplyStarted!= null)
		{
			sbStats.append(Globals.formatDate(mDateApplyStarted));
		}
		else
		{
			sbStats.append("Not Available");
		}
		sbStats.append("\n Applied rows:");
		sbStats.append(this.m_lRowsApplied);
		sbStats.append(", bytes:");
		sbStats.append(this.m_lBytesApplied);
		sbStats.append(", transactions:");
		sbStats.append(this.m_lTransactionsApplied);
		sbStats.append("\n");
		return sbStats.toString();
	}
	
	/**
	 * Keeps the earliest date seen. A null argument leaves the current value unchanged.
	 */
	public void updateDateRetrieved(Date newDate)
	{
		m_dateRetrievalStarted = pickEarlierDate(m_dateRetrievalStarted, newDate);
	}
	
	public void addRowsRetrieved(long lRows)
	{
		this.m_lRowsRetrieved += lRows;
	}
	
	public void addBytesRetrieved(long nBytes)
	{
		this.m_lBytesRetrieved += nBytes;
	}
	
	public void updateDateSent(Date newDate)
	{
		mDateSendingStarted = pickEarlierDate(mDateSendingStarted, newDate);
	}
	
	public void addRowsSent(long lRows)
	{
		this.m_lRowsSent += lRows;
	}
	
	public void addRowsSkipped(long lRows)
	{
		this.m_lRowsSkipped += lRows;
	}
	
	public void addBytesSent(long nBytes)
	{
		this.m_lBytesSent += nBytes;
	}
	
	
	public void addRowsReceived(long lRows)
	{
		this.m_lRowsReceived += lRows;
	}
	
	public void addBytesReceived(long nBytes)
	{
		this.m_lBytesReceived += nBytes;
	}
	
	public void addRowsApplied(long lRows)
	{
		this.m_lRowsApplied += lRows;
	}
	
	public void addBytesApplied(long nBytes)
	{
		this.m_lBytesApplied += nBytes;
	}
	
	public void addTransactionsRetrieved(long lTransactions)
	{
		m_lTransactionsRetrieved += lTransactions;
	}
	
	public void updateDateApplied(Date newDate)
	{
		mDateApplyStarted = pickEarlierDate(mDateApplyStarted, newDate);
	}
	
	public void addTransactionsApplied(long lTransactions)
	{
		m_lTransactionsApplied += lTransactions;
	}
	
	/**
	 * A non-Statistics argument is silently ignored. Only the retrieval, sending and apply figures
	 * are merged: counters are summed and each start date keeps the earlier of the two.
	 */
	public void combineStatistics(abstractStatistics abskernelStatistics)
	{
		if (!(abskernelStatistics instanceof Statistics)) {
			return;
		}
		
		Statistics kernelStatistics = (Statistics) abskernelStatistics;
		updateDateRetrieved(kernelStatistics.m_dateRetrievalStarted);
		this.addRowsRetrieved(kernelStatistics.m_lRowsRetrieved);
		this.addBytesRetrieved(kernelStatistics.m_lBytesRetrieved);
		this.addTransactionsRetrieved(kernelStatistics.m_lTransactionsRetrieved);
		updateDateSent(kernelStatistics.mDateSendingStarted);
		addRowsSent(kernelStatistics.m_lRowsSent);
		addBytesSent(kernelStatistics.m_lBytesSent);
		addRowsSkipped(kernelStatistics.m_lRowsSkipped);
		
		updateDateApplied(kernelStatistics.mDateApplyStarted);
		addRowsApplied(kernelStatistics.m_lRowsApplied);
		addBytesApplied(kernelStatistics.m_lBytesApplied);
		addTransactionsApplied(kernelStatistics.m_lTransactionsApplied);
		
		
	}
	
	/**
	 * Zeroes the counters and clears the report time and completed-request flag. The three start
	 * dates and the received counters are left as they are.
	 */
	public void initStatistics()
	{
		this.m_lRowsRetrieved = 0L;
		m_lBytesRetrieved = 0L;
		m_lRowsSent = 0L;
		m_lBytesSent = 0L;
		m_lRowsSkipped = 0L;
		m_lRowsApplied = 0L;
		m_lBytesApplied = 0L;
		m_lTransactionsRetrieved = 0L;
		m_lTransactionsApplied = 0L;
		this.m_dateCurrent = null;
		this.m_bForEOR = false;
	}
	
	/**
	 * Appends more identifiers as granularity rises. At level 3, with host h, request r and
	 * servers 1 and 2, the heading reads " Statistics for host: h, request ID: r, source server:
	 * 1, target server: 2" followed by "\n Reported:".
	 */
	protected void setHeading()
	{
		StringBuilder sbHeading = new StringBuilder();
		sbHeading.append(" Statistics for host: ");
		sbHeading.append(m_sHostID);
		if (this.m_nGranularity > 1)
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
		sbHeading.append("\n Reported:");
		m_sHeading = sbHeading.toString();
	}
	
	/**
	 * With both dates set, the strictly earlier one wins, and equal dates keep the old one. For
	 * example, old 10:00 and new 09:00 gives 09:00. If both dates are null, the result is null.
	 */
	private Date pickEarlierDate(Date oldDate, Date newDate)
	{
		Date earlierDate;
		if (oldDate == null) earlierDate = newDate;
		else if (newDate == null) earlierDate = oldDate;
		else if (newDate.before(oldDate)) earlierDate = newDate;
		else earlierDate = oldDate;
		return earlierDate;
	}
}
