/*
 * Feeds rows from a RowSourceIF into a data pipe through the pipe's RowWriter, and counts how many
 * retries each write needed. initialize must succeed first: it prepares the row source and then
 * opens the writer. After that, getNextObjectFromSource and generateLastObject supply rows,
 * writeObjectToPipe sends each one with bounded retries, and shutdown closes both ends.
 * m_arRetries is the only state kept across writes, and getStatistics turns it into a text report.
 */
package norrabex.pipe.test;

import norrabex.data.Row;
import norrabex.data.VersionedObject;
import norrabex.msg.OmniLogger;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowWriter;

class PipeTestRowWriter extends DataPipeWriter
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTestRowWriter.class);

    /**
     * Timeout passed to RowWriter.waitTillReady before each retry.
     */
    final static long PIPE_WAIT_TIME = 5000;
    final static int  NUM_RETRIES    = 3;
    
    /**
     * Slots 0 to NUM_RETRIES count rows written after that many retries, and slot NUM_RETRIES+1 (4
     * here) counts rows that still failed after every retry.
     */
    int[] m_arRetries = new int[NUM_RETRIES+2];

    RowSourceIF m_rowSource = null;
    RowWriter   m_rowWriter = null;
    
    PipeTestRowWriter(String sTestName, String sWriterName, DataPipe pipe, String sSleepTime, String sStopCount, RowSourceIF rowSource)
    {
        super(sTestName, sWriterName, pipe, sSleepTime, sStopCount);

        m_rowSource      = rowSource;
    }

    /**
     * The source is initialized before the writer is opened, so a failing source leaves
     * m_rowWriter null. Returns true only when both steps succeed.
     */
    boolean initialize()
    {
        boolean bSuccess = false;
        
        bSuccess = m_rowSource.initialize();
        if (bSuccess)
        {
            m_rowWriter = m_myDataPipe.getRowWriter();
            if (m_rowWriter != null)
                bSuccess = true;
            else
            {
            	bSuccess = false;
            	LOG.logError("Unable to open RowWriter on data pipe.");
            }
        }
        else
            LOG.logError("Row source initialization failed.");
        
        return bSuccess;
    }
    
    /**
     * The null checks let shutdown run even after a failed or skipped initialize.
     */
    void shutdown()
    {
        if (m_rowSource != null)
            m_rowSource.close();
        if (m_rowWriter != null)
            m_rowWriter.close();
    }

    VersionedObject getNextObjectFromSource() throws PipeTestSourceException
    {
        Row nextRow      = null;
        
        try
        {
            nextRow      = m_rowSource.getNextRow();
            
            return nextRow;
        }
        catch (RowSourceException srcError)
        {
            // Only the message of the RowSourceException is kept; the original exception is not
            // chained as a cause.
            throw new PipeTestSourceException("Error reading row from source: " + srcError.getMessage());
        }
    }
    
    VersionedObject generateLastObject() throws PipeTestSourceException
    {
        // The shutdown flag is raised before the last row is read, so it is set even when
        // getLastRow throws.
        setShutdown(true);
        
        Row lastRow = null;
        try
        {
            lastRow = m_rowSource.getLastRow();

            return lastRow;
        }
        catch(RowSourceException srcError)
        {
            throw new PipeTestSourceException("Error reading last row from source: " + srcError.getMessage());
        }
    }

    boolean writeObjectToPipe(VersionedObject obj) throws InterruptedException, BrokenChannelException
    {
        // obj must be a Row; any other VersionedObject makes this cast throw ClassCastException.
        Row row = (Row)obj;
        boolean  bSuccess    = false;
        int      nRetries    = 0;

        bSuccess = m_rowWriter.writeRow(row);
        // Each retry first waits for the writer to become ready, and a wait that returns false
        // uses up the retry without writing. Example: the first write fails, retry 1 fails and
        // retry 2 succeeds, so nRetries is 2 and m_arRetries[2] is incremented.
        while(!bSuccess && nRetries < NUM_RETRIES)
        {
            nRetries ++;
            if (m_rowWriter.waitTillReady(PIPE_WAIT_TIME))
                bSuccess = m_rowWriter.writeRow(row);
        }
                
        if (bSuccess)
            m_arRetries[nRetries]++;
        else
        {
        	LOG.logError("Unable to write row to data pipe even after " + nRetries + " retries.");
            // Failure is only reached with nRetries equal to NUM_RETRIES, so this increments the
            // last slot.
            m_arRetries[nRetries+1]++;
        }

        return bSuccess;
    }

    String getStatistics()
    {
        StringBuffer sbStats = new StringBuffer("");
        int i;
        
        sbStats.append("Number of rows written successfully on first try = "+m_arRetries[0]+"\n");
        for (i = 1; i <= NUM_RETRIES; i++)
        {
            sbStats.append("Number of rows written successfully after "+i+" retries = "+m_arRetries[i]+"\n");
        }
        // After the loop, i is NUM_RETRIES+1, so this line reports NUM_RETRIES retries and reads
        // the failure slot.
        sbStats.append("Number of rows unsuccessful even after "+(i-1)+" retries = "+m_arRetries[i]+"\n");
        
        return sbStats.toString();
    }
}
