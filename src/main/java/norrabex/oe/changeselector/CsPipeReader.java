package norrabex.oe.changeselector;

import java.util.List;

import norrabex.oe.LogRow;

/**
 * This is the class used to read data from an {@link RpLogRowPipe}
 *
 * Please note that this class keeps the rows read from the pipe
 * in a cache, so that single-row reads do not need to go to
 * the {@link RpLogRowPipe} each time.
 *
 */
public class CsPipeReader
{
    final RpLogRowPipe m_myDataPipe;
    List<LogRow> cachedRows;
    Object readLock = new Object();
    /**
     * A reader built with a null pipe starts closed.
     */
    boolean isClosed=true;

    /**
     * Construct a CsPipeReader from a RpLogRowPipe
     *
     * This should only be called by the RpLogRowPipe which instantiates
     * a CsPipeReader on behalf of a specific CS.
     *
     * @param pipe
     */
    CsPipeReader(final RpLogRowPipe pipe)
    {
        m_myDataPipe=pipe;
        if (m_myDataPipe!=null)
        {
            isClosed=false;
        }
    }

    /**
     * Obtain a reference to the pipe read by this reader
     *
     * @return the RpLogRowPipe read by this reader
     */
    public RpLogRowPipe getDataPipe()
    {
        return m_myDataPipe;
    }

    /**
     * Read a single row from the RpLogRowPipe, this method
     * will be much more efficient if you use readAllRows
     * instead
     *
     * @param lTimeout
     * @return the log row
     * @throws InterruptedException
     * @throws IllegalStateException if the reader has been closed
     */
    public LogRow readRow(long lTimeout) throws InterruptedException
    {
        LogRow rowToReturn = null;
        // Don't let calling code access cached rows while this code is accessing them
        synchronized (readLock)
        {
            // Rows are refilled from the pipe only when the cache is empty. Lock order is
            // readLock, then the pipe inside readAllRows.
            if (cachedRows == null || cachedRows.isEmpty())
            {
                cachedRows = readAllRows(lTimeout);
            }
            if (cachedRows != null && !cachedRows.isEmpty())
            {
                // Return the first row from the list,
                // then remove it from the list
                rowToReturn = cachedRows.remove(0);
            }
        }
        // Null is returned when no row arrived within the timeout.
        return rowToReturn;
    }

    /**
     * Read all the rows from the data pipe
     *
     * @return a {@link List} of the rows that were read
     * @throws InterruptedException
     * @throws IllegalStateException if the reader has been closed
     */
    public List<LogRow> readAllRows(long lTimeout) throws InterruptedException
    {
        List<LogRow> arRowsToReturn;
        synchronized (m_myDataPipe)
        {
            // isClosed is written under the same pipe monitor in close(), so the check sees the
            // latest state.
            if(isClosed)
            {
                throw new IllegalStateException("Data pipe has been destroyed");
            }
            // Waits up to lTimeout for rows when the pipe is empty.
            if(m_myDataPipe.isEmpty())
            {
                // This is a single wait, not a loop. A timeout or any notify on the pipe returns
                // whatever is there, possibly nothing. A timeout of 0 waits until notified.
                m_myDataPipe.wait(lTimeout);
            }
            arRowsToReturn = m_myDataPipe.readAllRows();
        }
        return arRowsToReturn;
    }

    /**
     * Clears this pipes row data
     *
     */
    public void clear()
    {
        synchronized (m_myDataPipe)
        {
            m_myDataPipe.clear();
        }
    }

    /**
     * Notify the pipe this reader is no longer interested in data
     *
     * After calling close, isClosed should return true.
     * This reader will get no more data from the
     * writer on the other side of this pipe.
     *
     * @return
     */
    public boolean close()
    {
        synchronized (m_myDataPipe)
        {
            if (!isClosed)
            {
                // The reader stays open if the pipe refuses to discard it, and a later close()
                // will try again.
                isClosed=m_myDataPipe.discardReader(this);
                m_myDataPipe.clear();
            }
        }
        return isClosed;
    }

}
