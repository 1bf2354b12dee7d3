package norrabex.pipe;

import norrabex.data.Row;

/**
 * <code>RowReader</code>
 *
 */
public class RowReader
{
	DataPipe m_myDataPipe;

	/**
	 * Creates a new <code>RowReader</code> instance.
	 * Never called directly, but through a <code>DataPipe</code>.
	 *
	 * @param pipe a <code>DataPipe</code> value
	 */
	RowReader(DataPipe pipe) {
		m_myDataPipe = pipe;
	}

	public DataPipe getDataPipe() { return m_myDataPipe; }

	/**
	 * <code>readRow</code> returns the next <code>Row</code> in the pipe and
	 * removes it from the queue. If the pipe is blank, <code>
	 * readRow</code> will block up to the specified number of milliseconds.
	 *
	 * @param lTimeout a <code>long</code> value
	 * @return a <code>Row</code> value or null
	 * @exception InterruptedException if an error occurs
	 */
	public Row readRow(long lTimeout) throws InterruptedException {
		Row rowToReturn = null;
		// A local copy is used because close() can set the field to null from another thread.
		DataPipe pipe = m_myDataPipe;
		if (pipe != null) {
			synchronized (pipe) {
				// There is a single wait and no loop. An lTimeout of 0 waits until notified. If
				// the pipe is still empty after a timeout or wakeup, readRow(0) returns null.
				if (pipe.isEmpty()) {
					pipe.wait(lTimeout);
				}
				rowToReturn = pipe.readRow(0);
			}
		}
		return rowToReturn;
	} //------------------- end of readRow() method

	/**
	 * <code>peekRow</code> returns the first Row in the pipe
	 * without removing it from the pipe.
	 *
	 * @return a <code>Row</code> value or null
	 */
	public Row peekRow() {
		Row rowToReturn = null;
		DataPipe pipe = m_myDataPipe;
		if (pipe != null) {
			synchronized (pipe) {
				rowToReturn = pipe.peekRow(0);
			}
		}
		return rowToReturn;
	} //---------------- end of peekRow() method

	/**
	 * Returns false at once after close(). Otherwise it waits once, so it can return false before
	 * lTimeout ends.
	 */
	public boolean waitUntilObjectAvailable(long lTimeout) throws InterruptedException {
		boolean bWaitSuccessful = false;
		DataPipe pipe;
pipe = m_myDataPipe;
if (pipe == null) {
    return bWaitSuccessful;
}
synchronized (pipe) {
    if (!pipe.isEmpty()) {
	bWaitSuccessful = true;
    }
    else {
	pipe.wait(lTimeout);
	bWaitSuccessful = (!pipe.isEmpty());
    }
}
return bWaitSuccessful;
    } //-------------------- end of waitUntilObjectAvailable() method --

    /**
     * <code>close</code> releases the <code>DataPipe</code> resources gracefully
     * without affecting the pipe itself.
     * 
     * @return <code>boolean</code> true if closed clean
     */
    public synchronized boolean close() {
	    boolean bReturn = false;
	    // This locks the reader, not the pipe. discardReader() takes the pipe's own lock.
	    if (m_myDataPipe != null) {
	      bReturn = m_myDataPipe.discardReader( this );
	      m_myDataPipe = null;
	    }
	    return bReturn;
	  } //----------------- end of close() method --
    
}
