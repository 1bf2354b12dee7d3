package norrabex.pipe;

import norrabex.data.BrokenChannelRow;

/**
 * Creating various datapipe blocks/packets is done here.
 *
 */

public final class PacketFactory
{
	public static final int PKT_TYPE_SIMPLE = 1;

	/**
	 * Capacity passed for the broken-channel packet, which holds a single row.
	 */
	private static final int BROKEN_CHANNEL_PKT_SIZE = 100;


	private PacketFactory()
	{
	}


	/**
	 * Create a packet from a type.
	 *
	 * @param nPktType The type of packet to create.
	 * @param nMaxSize The maximum size of the packet.
	 *
	 * @return The new packet, or <code>null</code> if the type is unknown.
	 */
	static Packet createPacket(int nPktType, long nMaxSize)
	{
		switch (nPktType)
		{
			case PKT_TYPE_SIMPLE:
				return new SimplePacket(nMaxSize);
		}
		// Unknown types give null, so callers must check before use.
		return null;
	}


	/**
	 * Create a Broken Channel Packet that notifies data pipe users of the broken channel.
	 * 
	 * @param nPktType the packet type to create.
	 * 
	 * @return A new broken channel packet, or <code>null</code> if the type is unknown.
	 */

	public static Packet createBrokenChannelPacket(int nPktType)
	{
		Packet brokenChanPkt = createPacket(nPktType, BROKEN_CHANNEL_PKT_SIZE);

		if (brokenChanPkt == null)
		{
			return null;
		}
		// The result of addRow is not checked; the packet is returned either way.
		brokenChanPkt.addRow(new BrokenChannelRow(true));
		return brokenChanPkt;
	}
}
