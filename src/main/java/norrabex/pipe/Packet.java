package norrabex.pipe;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.data.Row;
import norrabex.data.VersionedObject;

/**
 * A base class to represent a contiguous block of rows in the datapipe. The
 * definition of a block is based on the type of packet.
 *
 */

public abstract class Packet
	extends VersionedObject
{
	/**
	 * Kept fixed so that packets serialized earlier still deserialize.
	 */
	static final long serialVersionUID = -5625420965707512958L;

	/**
	 * Set by the typed constructor or by readExternal. It is 0 after the no-argument constructor
	 * until readExternal runs.
	 */
	int m_nPacketType;

	// Default constructor required for deserialization
	public Packet()
	{
	}

	/**
	 * Simple block/packet constructor.
	 *
	 * @param nPktType
	 *        The type of packet this object will represent.
	 *
	 * @see PacketFactory
	 */
	Packet(int nPktType)
	{
		m_nPacketType = nPktType;
	}

	@Override
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// Superclass fields come first, then the type. readExternal must read them in this same
		// order.
		super.writeExternal(out);
		out.writeInt(m_nPacketType);
	}

	@Override
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Read after the superclass state, matching the order in writeExternal.
		m_nPacketType = in.readInt();
	}

	/**
	 * Return the packet type.
	 *
	 * @return The packet type.
	 *
	 * @see PacketFactory
	 */
	public int getPacketType()
	{
		return m_nPacketType;
	}

	/**
	 * Set the host label for all rows in this packet.
	 *
	 * @param sHostLabel The host label for the rows.
	 */
	public abstract void setHostLabel(String sHostLabel);

	/**
	 * Return the host label associated with this packet.
	 *
	 * @return The host label.
	 */
	public abstract String getHostLabel();

	/**
	 * Clean up.
	 */
	public void destroy()
	{
	}


	//---------------------------------------------------------------------------
	// Implementation Methods.
	//---------------------------------------------------------------------------

	/**
	 * Get the number of rows in this packet.
	 *
	 * @return The number of rows in this packet.
	 */
	public abstract int getRowCount();


	/**
	 * Add a row to the end of the packet.
	 *
	 * @param row The row to be added.
	 *
	 * @return <code>true</code> if the row was added, otherwise <code>false</code>.
	 */
	abstract boolean addRow(Row row);


	/**
	 * Return a row from the top of a packet.
	 *
	 * @param nRow The row number to be returned.
	 *
	 * @return The row; otherwise <code>null</code> if there are no more rows in the packet.
	 */
	abstract Row getRow(int nRow);


	/**
	 * Return all rows in the packet.
	 *
	 * @return An array of Rows; otherwise <code>null</code> if there are no rows in the packet.
	 */
	abstract Row[] getRows();


	/**
	 * Is the packet full?  The packet is full when the specific block criteria is met.
	 *
	 * @return <code>true</code> if the packet is full, otherwise <code>false</code>.
	 */
	abstract boolean isPacketFull();
}
