/*
 * Packet target that discards every packet: initialize and writePacket always report success, and
 * close does nothing.
 */
package norrabex.pipe.test;

import norrabex.pipe.Packet;

class NulPacketTarget implements PacketTargetIF 
{
    String m_sTestName   = null;
    String m_sReaderName = null;

    NulPacketTarget (String sTestName, String sReaderName)
    {
        m_sTestName   = sTestName;
        m_sReaderName = sReaderName;
    }
    
    public boolean initialize ()
    {
        return true;
    }
    
    public boolean writePacket (Packet pkt)
    {
        return true;
    }
    
    
    public void close ()
    {
    }
}
