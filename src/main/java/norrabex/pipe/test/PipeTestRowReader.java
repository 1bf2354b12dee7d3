package norrabex.pipe.test;

import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.data.VersionedObject;
import norrabex.msg.OmniLogger;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.RowReader;

/**
 * This reader drains rows from the data pipe into a row target and stops after it sees an EOFRow.
 */
class PipeTestRowReader
  extends DataPipeReader
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTestRowReader.class);
  
  static final long PIPE_WAIT_TIME = 1000L;  // milliseconds
  
  RowTargetIF m_rowTarget = null;  // Row target for the reader thread
  RowReader m_rowReader;  // RowReader obtained from the DataPipe object
  
  PipeTestRowReader(String sTestName, String sReaderName, 
                    String sDataPipeClassName,  // Required params
                    String sSleepTime, String sStopCount,  // Standard params
                    RowTargetIF rowTarget)  // Required params
  {
    super(sTestName, sReaderName, sDataPipeClassName, sSleepTime, sStopCount);

    m_rowTarget = rowTarget;
  }

  boolean initialize()
  {
    boolean bSuccess = true;
    
    // Initialize the target
    if (m_rowTarget != null)
    {
      bSuccess = m_rowTarget.initialize();
    }
    
    if (bSuccess)
    {
      // Open the row reader on the given data pipe
      m_rowReader = m_myDataPipe.getRowReader();
      if (m_rowReader == null)
      {
        bSuccess = false;
        LOG.logError("Unable to get row reader for data pipe.");
      }
    }
    else
    {
      LOG.logError("Row target initialization failed.");
    }
    
    return bSuccess;
  }
  
  void shutdown()
  {
    if (m_rowTarget != null)
    {
      // Close the target
      m_rowTarget.close();
      // The fields are nulled after closing, so a second call to shutdown() does nothing.
      m_rowTarget = null;
    }
    
    if (m_rowReader != null)
    {
      // Close the row reader
      m_rowReader.close();
      m_rowReader = null;
    }
  }
  
  /**
   * Get and return a row from the pipe
   * @return The next row received from the pipe or null if there are no more
   * rows to process.
   * @throws InterruptedException 
   */
  VersionedObject getNextObjectFromPipe()
    throws InterruptedException
  {
    return m_rowReader.readRow(PIPE_WAIT_TIME);
  }
  
  /**
   * Write the given row to the target
   */
  boolean writeObjectToTarget(VersionedObject obj)
    throws PipeTestTargetException, BrokenChannelException
  {
    // The shutdown flag is set before the write, so the thread stops after this row even if the
    // write throws.
    if (obj instanceof EOFRow)
    {
      // Set the shutdown flag to true so that this thread shuts down after
      // delivering this row
      setShutdown(true);
    }
    
    try
    {
      // Every object read from the pipe must be a Row, otherwise the cast throws
      // ClassCastException.
      return m_rowTarget.writeRow((Row) obj);
    }
    catch (RowTargetException targetError)
    {
      // Target errors are rethrown as PipeTestTargetException. Only the message is kept, not the
      // original exception.
      throw new PipeTestTargetException("Error writing row to target: " + 
                                        targetError.getMessage());
    }
  }
}
