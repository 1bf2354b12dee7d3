/*
 * Moves packets of one numeric type from the data pipe to a packet target. The constructor
 * validates the type, and initialize readies the target before obtaining the matching PacketReader
 * from the inherited data pipe. After that, getNextObjectFromPipe and writeObjectToTarget each
 * move one packet, and shutdown closes whichever of the two ends was opened.
 */
package norrabex.pipe.test;

import norrabex.data.VersionedObject;
import norrabex.msg.OmniLogger;
import norrabex.pipe.Packet;
import norrabex.pipe.PacketReader;
import norrabex.util.RowTimer;

class PipeTestPacketReader
  extends DataPipeReader
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PipeTestPacketReader.class);
  
  static final long PIPE_WAIT_TIME = 1000L;  // milliseconds
  
  PacketTargetIF m_pktTarget;  // Packet target for the reader thread
  PacketReader m_pktReader;  // The PacketReader object obtained from the 
                             // DataPipe object.
  int m_nPktType;
  
  PipeTestPacketReader(String sTestName, String sReaderName, 
                       String sDataPipeClassName,  // Required params
                       String sSleepTime, String sStopCount,
                       String sPktType,  // Reader specific params
                       PacketTargetIF pktTarget)  // Required params
  {
    super(sTestName, sReaderName, sDataPipeClassName, sSleepTime, sStopCount);

    // Check for parameter validity
    boolean bError = false;
    try
    {
      // Only a positive integer is accepted: "0", "-3" or "abc" all lead to
      // IllegalArgumentException, which PipeTest reports as a configuration error for that line.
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
    
    // Set the packet target for this reader
    m_pktTarget = pktTarget;
  }

  boolean initialize()
  {
    boolean bSuccess = true;
    
    // Initialize the target
    bSuccess = m_pktTarget.initialize();
    if (bSuccess)
    {
      // This runs only after the target initialized, so a target failure leaves m_pktReader null
      // and shutdown skips closing it.
      m_pktReader = m_myDataPipe.getPacketReader(m_nPktType);
      if (m_pktReader == null)
      {
        LOG.logError("Unable to get packet reader for packet type " + m_nPktType + " from data pipe.");
        bSuccess = false;
      }
    }
    else
    {
      LOG.logError("Packet target initialization failed.");
    }
    
    return bSuccess;
  }
  
  void shutdown()
  {
    if (m_pktTarget != null)
    {
      // Close the packet target
      m_pktTarget.close();
    }

    if (m_pktReader != null)
    {
      // Close the packet reader
      m_pktReader.close();
    }
    
    return;
  }

  VersionedObject getNextObjectFromPipe()
    throws InterruptedException
  {
    // A new timer is made and reset on every call; readPacket waits at most PIPE_WAIT_TIME, one
    // second, for a packet.
    RowTimer inTimer = new RowTimer(1);
    inTimer.reset();
    return m_pktReader.readPacket(PIPE_WAIT_TIME, inTimer);
  }
    
  boolean writeObjectToTarget(VersionedObject obj)
    throws PipeTestTargetException
  {
    return m_pktTarget.writePacket((Packet) obj);
  }
}
