package norrabex.pipe.test;

import norrabex.data.VersionedObject;
import norrabex.msg.OmniLogger;
import norrabex.pipe.DataPipe;
import norrabex.pipe.Packet;
import norrabex.pipe.PacketWriter;

/**
 * This writer takes packets of one type from a source and writes them to the data pipe, retrying
 * when the pipe is not ready.
 */
class PipeTestPacketWriter
  extends DataPipeWriter
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTestPacketWriter.class);
  
  /* A re-try is used when a packet write failed because the data pipe was
   * not ready for the packet. Before each re-try we wait up to the given
   * period of time for the pipe to become ready. Only the delivery of the
   * current packet is re-tried. If a packet is successfully delivered,
   * then the next packet is fetched from the source.
   */
  static final long PIPE_WAIT_TIME = 5000L;  // milliseconds
  static final int NUM_RETRIES = 3;  // Number of times to re-try write before we give up
  
  // We keep several counts here
  // 0 -> Number of successful packet writes on first try
  // 1, 2, 3 -> Number of successful packet writes on first retry, second retry, and
  //            third retry.
  // 4 -> Number of packet writes that were unsuccessful even after 3 re-tries
  int[] m_arRetries = new int[NUM_RETRIES + 2];

  PacketSourceIF m_pktSource = null;  // Source to read packets from
  PacketWriter m_pktWriter = null;  // PacketWriter object used to write packets to the data pipe
  int m_nPktType;
  
  // Constructor
  PipeTestPacketWriter(String sTestName, String sWriterName, DataPipe pipe, // Standard params
                       String sSleepTime, String sStopCount,  // Standard params
                       String sPktType,  // Specific params for this class
                       PacketSourceIF pktSource)  // Required params
  {
    super(sTestName, sWriterName, pipe, sSleepTime, sStopCount);
    
    m_pktSource = pktSource;
    
    // Check for parameter validity
    boolean bError = false;
    try
    {
      // The same rule as the reader applies: the packet type must be an integer greater than zero.
      m_nPktType = Integer.parseInt(sPktType);
      if (m_nPktType <= 0)
      {
        bError = true;
      }
    }
    catch (NumberFormatException invPktType)
    {
      bError = true;
    }
    
    if (bError)
    {
      throw new IllegalArgumentException("Invalid packet type " + sPktType);
    }
  }
  
  boolean initialize()
  {
    boolean bSuccess = false;
    
    // Initialize the source
    bSuccess = m_pktSource.initialize();
    if (bSuccess)
    {
      // Open the packet writer for this packet type on this
      // data pipe.
      m_pktWriter = m_myDataPipe.getPacketWriter(m_nPktType);
      if (m_pktWriter == null)
      {
        bSuccess = false;
        LOG.logError("Unable to open PacketWriter for packet type " + m_nPktType + 
                     " on data pipe.");
      }
    }
    else
    {
      LOG.logError("Packet source initialization failed.");
    }
    
    return bSuccess;
  }
  
  void shutdown()
  {
    if (m_pktSource != null)
    {
      m_pktSource.close();
    }
    
    if (m_pktWriter != null)
    {
      m_pktWriter.close();
    }
  }
  
  /**
   * Get and return a packet from the source
   */
  VersionedObject getNextObjectFromSource()
    throws PipeTestSourceException
  {
    return m_pktSource.getNextPacket();
  }
  
  VersionedObject generateLastObject()
    throws PipeTestSourceException
  {
    // Set the shutdown flag to true so that this thread shuts down after
    // delivering this packet
    setShutdown(true);
    return m_pktSource.getLastPacket(); 
  }
  
  /**
   * Write the given packet to the data pipe, retrying after waiting
   * for the pipe to become ready.
   */
  boolean writeObjectToPipe(VersionedObject obj)
    throws InterruptedException
  {
    Packet pkt = (Packet) obj;
    boolean bSuccess = false;
    int nRetries = 0;

    // Write the packet to the data pipe
    bSuccess = m_pktWriter.writePacket(pkt);
    // At most 1 + NUM_RETRIES = 4 write attempts are made. If waitTillReady returns false, that
    // retry is used up without a write.
    while (!bSuccess && nRetries < NUM_RETRIES)
    {
      // Retry writing the packet
      ++nRetries;
      // Wait for the pipe to be ready for writing, and then
      // write to the pipe.
      if (m_pktWriter.waitTillReady(PIPE_WAIT_TIME, pkt))
      {
        bSuccess = m_pktWriter.writePacket(pkt);
      }
    }
    
    if (bSuccess)
    {
      // Packet successfully written to the pipe
      m_arRetries[nRetries]++;
    }
    else
    {
      // Unable to write to pipe
      LOG.logError("Unable to write packet to data pipe even after " + 
                   nRetries + " retries.");
      // The loop only exits unsuccessfully when nRetries == NUM_RETRIES (3), so failures always
      // land in slot 4.
      m_arRetries[nRetries + 1]++;
    }
    
    return bSuccess;
  }

  String getStatistics()
  {
    StringBuffer sbStats = new StringBuffer("");
    
    // Number of packets written successfully on first try
    sbStats.append("Number of packets written successfully on first try = " + 
                    m_arRetries[0] + "\n");
                    
    int nRetry;
    for (nRetry = 1; nRetry <= NUM_RETRIES; nRetry++)
    {
      sbStats.append("Number of packets written successfully after " + 
                      nRetry + " retries = " + m_arRetries[nRetry] + "\n");
    }
    
    // After the loop nRetry is NUM_RETRIES + 1 = 4. This prints "after 3 retries" using the
    // failure count in slot 4.
    sbStats.append("Number of packets unsuccessful even after " + 
                   (nRetry - 1) + " retries = " + m_arRetries[nRetry] + "\n");

    return sbStats.toString();
  }
}
