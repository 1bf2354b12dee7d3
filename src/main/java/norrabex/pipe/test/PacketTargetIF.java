/*
 * Contract for packet consumers: initialize reports readiness, writePacket stores one packet or
 * throws PipeTestTargetException, and close releases resources.
 */
package norrabex.pipe.test;

import norrabex.pipe.Packet;

interface PacketTargetIF
{    
    public boolean initialize ();
    
    public boolean writePacket (Packet pkt)
        throws PipeTestTargetException;

    public void close ();
}
