package norrabex.oe.applier.load;

import norrabex.util.ThreadSyncEvent;

/**
 * <p>
 * This class stores the outcome/status associated with the most recent
 * load request for a given table.  Status and additional data are 
 * retained so that it can be retrieved by calling threads.  Calling threads 
 * can wait for results to be set, check if any results have already been set, 
 * check the status of the most recent result, get the reason for the most
 * recent error, and configure the object to return results for the next
 * load operation associated with this table.
 */
public final class FinishedResult {

	/** tablename */
	private final String m_sTablename;

	/** thread sync event */
	private final ThreadSyncEvent m_event = new ThreadSyncEvent("");

	/** true if results are ready to be retrieved */
	private boolean m_bResultReady;

	/** true if the table load was successful */
	private boolean m_bSuccess = true;

	/** contains the reason for the most recent table load error */
	private String m_sErrorText;
	
	/** total number of rows skipped during a load */
	private long m_lNumRowsSkipped;
	/** total number of load attempts */
	private long m_lNumRowsAttempted;
	/** total number of bytes passed to the loader */
	private long m_lNumBytesAttempted;

	/**
	 * Constructor
	 * 
	 * @param sTablename table name
	 */
	public FinishedResult(String sTablename) {
		// The name is fixed; one instance is reused across successive loads of a single table.
		m_sTablename = sTablename;
	}


    /**
     * @return the tablename
     */
    public String getTablename() {
        return m_sTablename;
    }


    /**
     * Set that results will become available.  This clears the 'result ready'
     * state so that a new result can be set.
     */
	public synchronized void setNoResult() {
		// Clears the ready flag and restarts the attempt counts for the next load. m_bSuccess, the
		// error text and the skipped count keep their old values until a new result or count
		// replaces them.
		m_bResultReady = false;
		m_lNumRowsAttempted = 0;
		m_lNumBytesAttempted = 0;
	}

	/**
	 * Check if results are ready.
	 * 
	 * @return true if results have been set
	 */
	public synchronized boolean hasResult() {
		return m_bResultReady;
	}
	
	/**
	 * Wait until a result is ready.
	 * 
	 * @throws InterruptedException the thread was interrupted
	 */
	public void waitForResult() throws InterruptedException {
	    // Not synchronized, so a waiting thread does not hold this monitor, and setSuccess and
	    // setError can still post the event.
	    m_event.waitForEvent(0);
	}
	
	
	/**
	 * Assign the number of rows skipped from the load
	 * 
	 * @param skipped skipped count reported by the loader
	 */
	public synchronized void setRowsSkipped(long skipped) {
	    // Replaces the stored value, unlike the attempt counts, which accumulate.
	    m_lNumRowsSkipped = skipped;
	}
	
	/**
	 * Indicate that the most recent load was successful
	 */
	public synchronized void setSuccess() {
	    // ensure that we don't overwrite a result that is already set
        if (m_bResultReady) return;
        
		// The first result wins; later setSuccess or setError calls are ignored until setNoResult
		// clears the flag.
		m_bSuccess = true;
		m_bResultReady = true;
		// Posted after the state is set and under the lock, so woken threads find the result
		// already in place.
		m_event.postAll("");
	}

	/**
	 * Indicate that the most recent attempt failed.
	 * 
	 * @param sError reason for the failure
	 */
	public synchronized void setError(String sError) {
	    // don't overwrite a result that is already set
        if (m_bResultReady) return;

		m_bSuccess = false;
		m_sErrorText = sError;
		m_bResultReady = true;
		m_event.postAll("");
	}

	/**
	 * Get the status of the most recent load attempt.
	 * 
	 * @return true if the most recent load was successful
	 */
	public synchronized boolean isSuccess() {
		return m_bSuccess;
	}

	/**
	 * Get the reason for the most recent load failure.
	 * 
	 * @return the reason for the most recent load failure
	 */
	public synchronized String getError() {
		return m_sErrorText;
	}
	
	//
	// This method increases the number of rows and bytes sent to the load.
	// At the conclusion of the load, if the number of skipped rows == the number
	// of loaded rows, then the state of attempted loads can be inspected by
	// a calling table object.
	//
	// Once a result has been set, count collection stops.
	//
	void incrementCount(int nRowCount, int nByteCount) {
	    // if a result is already set, don't bother tracking counts
	    if (m_bResultReady) return;
	    
	    // Counts add up within one load; setNoResult resets them for the next load.
	    m_lNumRowsAttempted += nRowCount;
	    m_lNumBytesAttempted += nByteCount;
	}
	
	//
	// This method allows external code to ask for the recorded number of rows
	// sent to the loader for a given table.
	//
	long getRowAttemptCount() {	
	    return m_lNumRowsAttempted;
	}
	
	//
	// This method allows external code to ask for the number of rows skipped 
	// during a load for a given table.
	//
	long getRowSkippedCount() {
	    return m_lNumRowsSkipped;
	}

	//
	// When the attempt count matches the skipped count, every attempted row was
	// skipped, so all attempted bytes are reported as skipped.
	//
	// Otherwise, return 0.
	//
	long getBytesSkipped() {
	    // Example: 10 rows attempted and 10 skipped, with 4000 bytes, returns 4000; 9 skipped
	    // returns 0. With no rows attempted and none skipped, it returns the byte count, which is
	    // 0.
	    if (m_lNumRowsSkipped == m_lNumRowsAttempted) return m_lNumBytesAttempted;
	    return 0;
	}
	
	//
	// This method returns the number of bytes in the recent load attempt.  This byte
	// count does not have to be successful to be reported.
	//
	long getRowAttemptBytes() {
	    return m_lNumBytesAttempted;
	}

}
