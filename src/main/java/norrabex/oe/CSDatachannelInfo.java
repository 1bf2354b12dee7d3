package norrabex.oe;

import java.util.concurrent.atomic.AtomicBoolean;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.CsPipeWriter;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.statistics.CSQueueStatistics;

/**
 * Change log info associated with a request that is processed through
 * change selector.
 */
public class CSDatachannelInfo
{
    public static final OmniLogger	LOG = OmniLogger.getOmniLogger(CSDatachannelInfo.class);

	Request		m_request;
	String		m_sChannelId;		// Name of the channel
	String		m_sTempTable;		// Name of the temp table used by the channel
    RpLogRowPipe	m_reqOutputPipe;
    CsPipeWriter    m_csPipeWriter;
    CSPathLock      m_csPathLock;       // Latch to manage Log Path and Cache

	/**
	 * Status values are compared with ==, so m_nStatus holds exactly one of them; a combined value
	 * such as 3 satisfies none of the isUsing checks.
	 */
	public static final int	USE_TEMP_TABLE = 1;		// This channel uses temp table in cache
	public static final int	USE_MEMORY = 2;			// This channel uses in memory cache
	public static final int	USE_RP_LOG = 4;			// This channel uses RP logs

	/**
	 * Starts as USE_MEMORY (2).
	 */
	int		m_nStatus = 2;					// channel status
	int		m_nRowCount = 0;				// counter for number of rows in temp table for the channel

	// flags for process control...

	boolean	m_bTransactionsSent	= false;	// flag to indicate ending transaction row is sent.
	private boolean m_bTransactionSavePending;
	boolean		m_bOutputChannelAvailable = true;   // flag to indicate ready for data
	/**
	 * Atomic so CSDatachannelManager.disableAllChannels can set it and other threads can read it
	 * without this object's monitor.
	 */
	private AtomicBoolean m_bChannelTerminated = new AtomicBoolean(false);
	boolean     m_bRequestStopped = false;          // flag to indicate that the request is stopped
	boolean		m_bFetchedAllTempRows = false; 		// flag to indicate that we have fetched all rows from temp table

	private LogReaderStatus		m_LogReaderStatus;
	private LogTransStatus		m_LogTransStatus;
	/**
	 * Stays null until setCSQueueStatistics is called.
	 */
	private CSQueueStatistics	m_csStats = null;

	private CSDatachannelScnInfo m_ThreadScnInfo;

	public CSDatachannelInfo (String sChannelId, RpLogRowPipe reqOutputPipe, CsPipeWriter csPipeWriter,
							  Request request, String sTempTable)
	{
		this.m_request = request;
		this.m_sChannelId = sChannelId;
		this.m_reqOutputPipe = reqOutputPipe;
		this.m_csPipeWriter = csPipeWriter;
		// Each channel gets its own path lock, so holding one channel's latches never blocks
		// another channel.
		this.m_csPathLock = new CSPathLock(sChannelId, request, USE_MEMORY);
		this.m_sTempTable = sTempTable;
		m_ThreadScnInfo = new CSDatachannelScnInfo();
		m_LogReaderStatus = new LogReaderStatus();
		m_LogTransStatus = new LogTransStatus();
	}

    public RpLogRowPipe getcsDatapipe()
    {
        return this.m_reqOutputPipe;
    }

    public void setcsDatapipe(RpLogRowPipe logRowPipe)
    {
        this.m_reqOutputPipe = logRowPipe;
    }

    public CSQueueStatistics getCSQueueStatistics()
    {
        return this.m_csStats;
    }

    public void setCSQueueStatistics(CSQueueStatistics qStats)
    {
        this.m_csStats = qStats;
    }

	public CSDatachannelScnInfo getChannelScnInfo()
	{
		return this.m_ThreadScnInfo;
	}

    public CsPipeWriter getcsPipeWriter()
    {
        return this.m_csPipeWriter;
    }

	public LogReaderStatus getLogReaderStatus()
	{
		return this.m_LogReaderStatus;
	}

	public LogTransStatus getLogTransStatus()
	{
		return this.m_LogTransStatus;
	}

	public void setcsPipeWriter(CsPipeWriter csPipeWriter)
    {
        this.m_csPipeWriter = csPipeWriter;
    }


    public CSPathLock getCSPathLock()
    {
        return this.m_csPathLock;
    }

    public Request getRequest()
    {
        return this.m_request;
    }

    public String getChannelId()
    {
        return this.m_sChannelId;
    }

    public String getTempTable()
    {
        return this.m_sTempTable;
    }


    public void setTempTable(String sTempTable)
    {
        this.m_sTempTable = sTempTable;
    }

	public int getStatus()
	{
		return m_nStatus;
	}

	public void setStatus(int nStatus)
	{
		this.m_nStatus = nStatus;
	}

	/**
	 * Per-thread restart values are kept in CSDatachannelScnInfo; nThreadId must be in its range
	 * of 0 to 49.
	 */
	public long getRestartCscn(int nThreadId)
	{
		return m_ThreadScnInfo.getRestartCscn(nThreadId);
	}

	public void setRestartCscn(int nThreadId, long lCscn)
	{
		m_ThreadScnInfo.setRestartCscn(nThreadId, lCscn);
	}

	public long getRestartMinScn(int nThreadId)
	{
		return m_ThreadScnInfo.getRestartMinScn(nThreadId);
	}

	public void setRestartMinScn(int nThreadId, long lMinScn)
	{
		m_ThreadScnInfo.setRestartMinScn(nThreadId, lMinScn);
	}

	public boolean isUsingTempTable()
	{
		return (this.m_nStatus == USE_TEMP_TABLE) ? true:false;
	}

	public boolean isUsingMemory()
	{
		return (this.m_nStatus == USE_MEMORY) ? true:false;
	}

	public boolean isUsingRpLog()
	{
		return (this.m_nStatus == USE_RP_LOG) ? true:false;
	}

	/**
	 * Subtracts rows consumed from the temp table count: with 10 rows counted,
	 * updateTempRowCount(4) leaves 6.
	 */
	public void updateTempRowCount(int nRowCount)
	{
		m_nRowCount -= nRowCount;
	}

	/**
	 * Every call also forces the status to USE_TEMP_TABLE, so writing a single row moves the
	 * channel off memory or RP log.
	 */
	public void updateRowCount()
	{
		m_nRowCount++;
		m_nStatus = USE_TEMP_TABLE;
	}

	public int getRowCount()
	{
		return m_nRowCount;
	}

    /**
     * @param nNumRows indicating how much space is needed in the pipe.
     * @return true if the output pipe can accept the rows.
     */
    public boolean canPipeAccept(int nNumRows)
    {
        // Delegates to the current pipe, which setcsDatapipe may replace.
        return m_reqOutputPipe.doCanAccept(nNumRows);
    }

	/**
	 * Clears the temp row count together with the status change, so a count never carries over
	 * into the new mode.
	 */
	public void resetStatus(int nStatus)
	{
		m_nRowCount = 0;
		m_nStatus = nStatus;
	}

	/** Call this method when the ending transaction row has been
	 * sent.
	 */
	public void setTransactionsSent()
	{
		m_bTransactionsSent = true;
	}

	/** Call this method to check if the ending transaction
	 * row has been sent.
	 */
	public boolean isTransactionsSent()
	{
		return m_bTransactionsSent;
	}

	public void resetTransactionsSent()
	{
		m_bTransactionsSent = false;
	}

	/**
	 * Within this class, the availability and request-stopped flags are read and written only
	 * through synchronized methods, so they share this object's monitor.
	 */
	public synchronized void enableChannel()
	{
		m_bOutputChannelAvailable = true;
	}

	public synchronized void disableChannel()
	{
		m_bOutputChannelAvailable = false;
	}

	/**
	 * Marks this info object only; CSPathLock keeps its own terminated flag, which
	 * disableAllChannels sets separately.
	 */
	public void setChannelTerminated()
	{
		m_bChannelTerminated.set(true);
	}

	public boolean isChannelTerminated()
	{
		return m_bChannelTerminated.get();
	}

	public synchronized boolean isChannelAvailable()
	{
		return m_bOutputChannelAvailable;
	}

	public synchronized void enableRequestStatus()
	{
		m_bRequestStopped = false;
	}

	public synchronized void disableRequestStatus()
	{
		m_bRequestStopped = true;
	}

	public void setTransactionSavePending()
	{
		m_bTransactionSavePending = true;
	}

	public boolean isTransactionSavePending()
	{
		return m_bTransactionSavePending;
	}

	public void resetTransactionSavePending()
	{
		m_bTransactionSavePending = false;
	}


	public void setFetchedAllTempRows(boolean bRowsFetched)
	{
		m_bFetchedAllTempRows = bRowsFetched;
	}

	public boolean isAllTempRowsFetched()
	{
		return m_bFetchedAllTempRows;
	}

	public synchronized boolean isRequestStopped()
	{
		return m_bRequestStopped;
	}

}
