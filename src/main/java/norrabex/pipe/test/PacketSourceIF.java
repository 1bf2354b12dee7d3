/*
 * Contract for packet suppliers: initialize reports readiness, getNextPacket and getLastPacket
 * each return one packet or throw PipeTestSourceException, and close releases resources.
 */
package norrabex.pipe.test;

import norrabex.pipe.Packet;

interface PacketSourceIF
{    
    public boolean initialize ();
    
    public void close ();
    
    public Packet getNextPacket ()
        throws PipeTestSourceException;

	public Packet getLastPacket ()
			throws PipeTestSourceException;
}
