package norrabex.pipe;

import norrabex.data.Row;

/**
 * <code>RowWriter</code>
 *
 */
public class RowWriter
{

	DataPipe m_myDataPipe;
	String m_sPipeName;

	/**
	 * Creates a new <code>RowWriter</code> instance.
	 *
	 * @param pipe a <code>DataPipe</code> value
	 */
	RowWriter(DataPipe pipe) {
		m_myDataPipe = pipe;
		// The name is kept so exceptions after close() can still name the pipe. pipe must not be
		// null here.
		m_sPipeName = pipe.getName();
	}

	public DataPipe getDataPipe() { return m_myDataPipe; }

	/**
	 * <code>writeRow</code> adds a row to the end of the DataPipe's queue.
	 * Throws a <code>BrokenChannelException</code> if the row's channel is
	 * disabled and the row may not override it.
	 *
	 * @param row a <code>Row</code> value
	 * @return whether the pipe accepted the row
	 */
	public boolean writeRow(Row row) throws BrokenChannelException {
		// A local copy keeps the null check and the later calls on the same pipe even if close()
		// runs concurrently.
		DataPipe refPipeCopy = m_myDataPipe;

		if (refPipeCopy == null) {
			throw new IllegalStateException("Data pipe " + m_sPipeName + " has been destroyed");
		}

		synchronized (refPipeCopy) {
			// The channel check and the write share the pipe lock, so a channel cannot be disabled
			// between them. Rows that may override a disabled channel skip the check.
			if(!row.canOverrideDisabledChannel()){
				if (refPipeCopy.isChannelDisabled(row.getChannelID())) {
					throw new BrokenChannelException(row.getChannelID());
				}
			}
			
		return refPipeCopy.writeRow(row);
		}
	} //----------------- end of writeRow() method --

	/**
	 * <code>waitTillReady</code> blocks the calling thread until the <code>
	 * DataPipe</code> can accept more rows (is below its Capacity), or the 
	 * specified number of milliseconds has been reached.
	 *
	 * @param lTimeout a <code>long</code> value
	 * @return true if the pipe is accepting rows, false if not.
	 * @exception InterruptedException if an error occurs
	 */
	public boolean waitTillReady(long lTimeout) throws InterruptedException, IllegalStateException {
		DataPipe refPipeCopy = m_myDataPipe;

		if (refPipeCopy == null) {
			throw new IllegalStateException("Data pipe " + m_sPipeName + " has been destroyed");
		}

		boolean bWaitSuccessful = false;
		
		synchronized (refPipeCopy) {
			if (refPipeCopy.canAccept(1)) {
				bWaitSuccessful = true;
			}
			else {
				// There is a single wait; an lTimeout of 0 waits until notified.
				refPipeCopy.wait(lTimeout);
				// we need to make sure the pipe hasn't just expired.
				if (m_myDataPipe == null) {
					throw new IllegalStateException("The data pipe " + m_sPipeName
																					+ " has been destroyed.");
				}
				bWaitSuccessful = refPipeCopy.canAccept(1);
			}
		}
		return bWaitSuccessful;
	} //-------------- end of waitTillReady() method --
	
	/**
	 * <code>close</code> releases the <code>DataPipe</code> resources gracefully
	 * without affecting the pipe itself.
	 * 
	 * @return <code>boolean</code> true if closed clean
	 */
	public synchronized boolean close() {
		boolean bReturn = false;
		if (m_myDataPipe != null) {
			bReturn = m_myDataPipe.discardWriter( this );
			m_myDataPipe = null;
		}
		return bReturn;
	} //----------------- end of close() method --

	
} // end RowWriter
