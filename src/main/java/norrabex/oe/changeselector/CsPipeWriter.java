package norrabex.oe.changeselector;

import norrabex.oe.LogRow;

/**
 * A writer to a pipe containing log records from a particular CS.
 */
public class CsPipeWriter
{
    RpLogRowPipe m_myRpLogRowPipe;
    String m_sPipeName;

    /**
     * Constructor
     *
     * @param pipe
     */
    CsPipeWriter(final RpLogRowPipe pipe)
    {
        m_myRpLogRowPipe=pipe;
    }

    /**
     * Get a reference to the RpLogRowPipe owner by this writer
     * @return
     */
    public RpLogRowPipe getRpLogRowPipe()
    {
        return m_myRpLogRowPipe;
    }

    /**
     * Write a log row to the RpLogRowPipe accessed by
     * this writer.
     *
     * @param row
     * @return
     */
    public boolean writeRow(LogRow row)
    {
        // The field is copied once so that the null check and the lock use the same pipe even if
        // close() nulls the field concurrently.
        RpLogRowPipe refPipeCopy=m_myRpLogRowPipe;
        if(refPipeCopy==null)
        {
            throw new IllegalStateException("Data pipe "+m_sPipeName+
                    " has been destroyed");
        }

        boolean writeRow;
        synchronized (refPipeCopy)
        {
            writeRow= refPipeCopy.writeRow(row);
        }
        return writeRow;
    }

    /**
     * Write a set of rows to a data pipe
     *
     * @param rows
     * @return
     */
    public boolean writeRows(LogRow[] rows)
    {
        RpLogRowPipe refPipeCopy=m_myRpLogRowPipe;
        if(refPipeCopy==null)
        {
            throw new IllegalStateException("Data pipe "+m_sPipeName+
                    " has been destroyed");
        }

        boolean writeRows;
        synchronized (refPipeCopy)
        {
            writeRows= refPipeCopy.writeRows(rows);
        }
        return writeRows;
    }

    /**
     * Wait until the pipe can accept the given number of rows.
     *
     * @param lTimeOut
     * @param nRowCount
     * @return
     * @throws InterruptedException
     * @throws IllegalStateException if pipe has been destroyed
     */
    public boolean waitTillReady(final long lTimeOut,
                                 int nRowCount)
            throws InterruptedException, IllegalStateException
    {
        boolean bWaitSuccessful=false;
        RpLogRowPipe refPipeCopy =m_myRpLogRowPipe;
        if(refPipeCopy==null)
        {
            throw new IllegalStateException("Data pipe "+m_sPipeName+
                    " has been destroyed");
        }

        synchronized (refPipeCopy)
        {
            // Pipe is ready - could already have room to
            // write
            if(refPipeCopy.doCanAccept(nRowCount))
            {
                bWaitSuccessful=true;
            }
            // Otherwise, check if it will ever be ready...
            else
            {
                // wait releases the pipe monitor, letting readers drain rows. A timeout of 0 waits
                // until notified.
                refPipeCopy.wait(lTimeOut);
                // Confirm the pipe has not gone away
                // while we weren't looking...
                if(m_myRpLogRowPipe==null)
                {
                    throw new IllegalStateException("The data pipe "+m_sPipeName+
                            " has been destroyed.");
                }
                else
                {
                    // Capacity is re-checked only once. A timeout with no room yet returns false.
                    return refPipeCopy.doCanAccept(nRowCount);
                }
            }
        }
        return bWaitSuccessful;
    }

    public boolean doCanAccept(int nNumRows)
    {
        RpLogRowPipe refPipeCopy=m_myRpLogRowPipe;
        if(refPipeCopy==null)
        {
            throw new IllegalStateException("Data pipe "+m_sPipeName+
                    " has been destroyed");
        }

        boolean doCanAccept;
        synchronized (refPipeCopy)
        {
            doCanAccept= refPipeCopy.doCanAccept(nNumRows);
        }
        return doCanAccept;
    }

    /**
     * Close this writer's pipe
     *
     * @return true if pipe was closed
     */
    public synchronized boolean close()
    {
        boolean bReturn=false;
        if(m_myRpLogRowPipe!=null)
        {
            bReturn = m_myRpLogRowPipe.discardWriter(this);
            m_myRpLogRowPipe=null;
        }
        return bReturn;
    }
}
