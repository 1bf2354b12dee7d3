/*
 * Writes packets of one fixed type into a DataPipe and lets a caller block until the pipe has room
 * for a packet's rows. A thread calls waitTillReady with the packet, then writePacket with it.
 * close detaches the writer by clearing its pipe reference, after which both calls throw
 * IllegalStateException. Both methods copy the pipe reference into a local first, so a concurrent
 * close cannot null it out partway through the call.
 */
package norrabex.pipe;

import norrabex.data.Row;

/**
 * This class writes <tt>Packet</tt>s to a <tt>DataPipe</tt>.
 */
public class PacketWriter {
    DataPipe m_myDataPipe = null;
    /**
     * Kept separately so error messages can still name the pipe after close has cleared the pipe
     * reference.
     */
    String m_sPipeName;
    /**
     * Only packets whose getPacketType equals this value are written; writePacket refuses all
     * others.
     */
    int m_nMyPktType = 0;

    PacketWriter(DataPipe pipe, int nPktType) {
    	this.m_myDataPipe = pipe;
    	m_sPipeName = pipe.getName();
    	m_nMyPktType = nPktType;
    }

    public DataPipe getDataPipe() {
		return m_myDataPipe;
	}

    /**
     * Close this <tt>PacketWriter</tt> and detach it from its <tt>DataPipe</tt>.
     * 
     * @return <tt>true</tt> If success, <tt>false</tt> otherwise.
     */
    public synchronized boolean close() {
		boolean bReturn = false;

		if  ( m_myDataPipe != null ) {
		    // The reference is cleared afterwards, so a second close returns false without calling
		    // the pipe again.
		    bReturn = m_myDataPipe.discardWriter( this );
		    m_myDataPipe = null;
		}
		
		return bReturn;
    }

    /**
     * Waits until the data pipe is ready to write a packet to or until timeout occurs.
     * 
     * <p>It is expected that a thread will call the <tt>waitTillReady</tt> method
     * prior to a following call to the <tt>writePacket</tt> method.
     * 
     * @param lTimeout  The maximum time in milliseconds to wait for the pipe
     * to become ready to write a packet to or 0 to wait indefinitely.
     * @param pkt  A <tt>Packet</tt> containing the set of rows 
     * that are to be written to the pipe.  
     * @return <tt>true</tt> if the data pipe is ready to write, <tt>false</tt> if 
     * the timeout has elapsed and the data pipe is still not ready to accept a packet.
     * @throws java.lang.InterruptedException if some other thread has interrupted the current
     * thread while it was blocked.
     * @throws java.lang.IllegalStateException if the data pipe has been destroyed.
     */
    public boolean waitTillReady(long lTimeout, Packet pkt) throws InterruptedException, IllegalStateException {

        DataPipe refPipeCopy = m_myDataPipe;
		if  ( refPipeCopy == null ) {
		    throw new IllegalStateException("Data pipe " + m_sPipeName + " has been destroyed");
		}
		boolean bWaitSuccessful = false;
	
		int nNumRows = pkt.getRowCount();
		// Waits on the pipe's own monitor, so the wakeup has to come from a notify on that same
		// pipe object.
		synchronized(refPipeCopy) {
		    if  ( refPipeCopy.canAccept(nNumRows) ) {
				bWaitSuccessful = true;
		    } else {
				// Waits at most once: whether woken early or timed out, the single re-check below
				// decides the result, so this can return false before lTimeout has fully elapsed.
				refPipeCopy.wait(lTimeout);
				// Reads the field rather than the local copy, to detect a close that happened
				// during the wait.
				if  ( m_myDataPipe == null ) {
				    throw new IllegalStateException("The data pipe "+m_sPipeName+" has been destroyed.");
				} else {
				    bWaitSuccessful = refPipeCopy.canAccept(nNumRows);
				}
		    }
		}
	
		return bWaitSuccessful;
    }

    /**
     * Writes the rows of a <tt>Packet</tt> to a <tt>DataPipe</tt>.
     * 
     * @param pkt The <tt>Packet</tt> whose rows are to be written to the pipe.
     * @return <tt>true</tt> if the pipe was able to write all of the rows, 
     * <tt>false</tt> if the packet type differs from the one of this writer or
     * the pipe was unable to write all the rows.
     * 
     * @throws java.lang.IllegalStateException if the data pipe has been destroyed.
     */
    public boolean writePacket(Packet pkt) {

		// A type mismatch returns false before the pipe is checked, so a closed writer throws
		// nothing here.
		if  ( pkt.getPacketType() != m_nMyPktType ) 
			return false;
	
		Row[] arRows = pkt.getRows();
	
		boolean bResult = false;
		DataPipe refPipeCopy = m_myDataPipe;
		if  ( refPipeCopy != null ) {
			bResult = refPipeCopy.writeRows( arRows );
		} else {
		    throw new IllegalStateException("Data pipe " + m_sPipeName + " has been destroyed");
		}
		
		return bResult;
    }
}
