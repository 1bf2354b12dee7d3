package norrabex.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Abstraction for row.
 *
 */

public abstract class Row extends VersionedObject {
	/**
	 * Subclasses write their own fields after these, so changing the layout here shifts every
	 * subclass's stream.
	 */
	static final long serialVersionUID = 955292363792515388L;
	// request name.
	String m_sRequestID = null;
	// source server id.
	int m_nSourceServerID = -1;
	// Server id of the target data apply system.
	int m_nTargetServerID = -1;
	// channel name.
	String m_sChannelID = null;
	// flag which indicates the row has been prepared by the preparer.
	boolean m_bPrepared = true;
	// if row can override a disabled request
	boolean m_bOverrideDisabledChannel = false;
	// row type
	int m_nRowType;

	/**
	 * Unspecified type row
	 */
	public static final int ROW_TYPE_UNSPECIFIED = 0;

	/**
	 * CHANGE row type
	 */
	public static final int ROW_TYPE_CHANGE = 1;

	/**
	 * COPY row type
	 */
	public static final int ROW_TYPE_CONTENT = 2;

	/**
	 * Row default Constructor
	 */
	public Row() {
	}

	/**
	 * Construction support.
	 *
	 * @param sReqID       the request id for this row
	 * @param nSrcServerID the server id of the source data apply system
	 * @param nRowType     the row type id for this row
	 */
	Row(String sReqID, int nSrcServerID, int nRowType) {
		// The target server ID stays at -1, which toString treats as not assigned.
		m_sRequestID = sReqID;
		m_nSourceServerID = nSrcServerID;
		m_nRowType = nRowType;
	}

	/**
	 * Construction support. This constructor is invoked when
	 * retrieved rows are sent to the applier. We include the
	 * target server id in the construction just in case the
	 * retrieved rows are not associated with a normal user
	 * defined apply state entry, from which the target server
	 * id would otherwise be derived (e.g. control table snapshot).
	 *
	 * @param sReqID       the request id for this row
	 * @param nSrcServerID the server id of the source data apply system
	 * @param nTrgServerID the server id of the target data apply system
	 * @param nRowType     the row type id for this row
	 */
	Row(String sReqID, int nSrcServerID, int nTrgServerID, int nRowType) {
		m_sRequestID = sReqID;
		m_nSourceServerID = nSrcServerID;
		m_nTargetServerID = nTrgServerID;
		m_nRowType = nRowType;
	}

	/**
	 * Row Externalizable Method, persisting all fields
	 * in order of subclass to superclass, and internal fields
	 * in order of expression.
	 *
	 * @param a_ostream   the output stream to write this object to
	 *
	 * @throws IOException error in writing object to the stream
	 */
	@Override
	public void writeExternal(ObjectOutput a_ostream)
			throws IOException {
		// Invoke super's persistence method
		super.writeExternal(a_ostream);

		// Write member fields
		a_ostream.writeObject(m_sChannelID);
		// Channel ID, request ID, both server IDs, the two flags and the row type must stay in
		// this exact order, because readExternal reads them back by position with no field names.
		a_ostream.writeObject(m_sRequestID);
		a_ostream.writeInt(m_nSourceServerID);
		a_ostream.writeInt(m_nTargetServerID);
		a_ostream.writeBoolean(m_bPrepared);
		a_ostream.writeBoolean(m_bOverrideDisabledChannel);
		a_ostream.writeInt(m_nRowType);
	}

	/**
	 * Row Externalizable Method, reading in all fields
	 * in order of subclass to superclass, and internal fields
	 * in order of expression.
	 *
	 * @param a_istream the stream to read in the row from
	 *
	 * @throws IOException error reading the object from the stream
	 * @throws ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput a_istream)
			throws IOException,
			ClassNotFoundException {
		// Invoke super's persistence method
		super.readExternal(a_istream);

		// Record member fields
		m_sChannelID = (String) a_istream.readObject();
		// The order must match writeExternal exactly; any field added there has to be read here at
		// the same position.
		m_sRequestID = (String) a_istream.readObject();
		m_nSourceServerID = a_istream.readInt();
		m_nTargetServerID = a_istream.readInt();
		m_bPrepared = a_istream.readBoolean();
		m_bOverrideDisabledChannel = a_istream.readBoolean();
		m_nRowType = a_istream.readInt();
	}

	/**
	 * Get the request id for this row.
	 *
	 * @return the request id for this row.
	 */
	public String getRequestID() {
		return m_sRequestID;
	}

	/**
	 * Get the server id for the source data apply system. This value is relevant
	 * when the source table is replicated into more than one data apply system,
	 * in order to identify the source where this data originated from.
	 *
	 * @return the server id for the source data apply system.
	 */
	public int getSourceServerID() {
		return m_nSourceServerID;
	}

	/**
	 * Get the server id for the target data apply system.
	 *
	 * @return the id of the target data apply system.
	 */
	public int getTargetServerID() {
		return m_nTargetServerID;
	}

	/**
	 * Get the cached channel ID associated with this row
	 *
	 * @return the cached channel ID associated with this row
	 */
	public String getChannelID() {
		return m_sChannelID;
	}

	/**
	 * Assign the channel which this row must be locked against to ensure that it
	 * is processed by exactly one preparer or applier. The channel is typically
	 * identified by the source table (<schema>:<table>) or request:target server
	 * apply state key (<request id>:<target server id>).
	 *
	 * @param a_sChannelID the channel which this row must be locked against to
	 *                     ensure that it is processed by exactly one preparer or applier
	 */
	public final void assignChannel(String a_sChannelID) {
		// This method is final, so subclasses cannot change how the channel lock key is stored.
		m_sChannelID = a_sChannelID;
	}

	/**
	 * Set the prepared flag which indicates that the preparer has processed the
	 * row.
	 */
	public void setPrepared() {
		// The flag starts as true and nothing shown here clears it, so calling this method only
		// matters after a subclass sets it to false.
		m_bPrepared = true;
	}

	/**
	 * Check if this row has already been evaluated and processed by the preparer.
	 *
	 * @return <code>true</code> if this row was already evaluated and processed by the preparer.
	 */
	public boolean isPrepared() {
		return m_bPrepared;
	}

	/**
	 * Can override any channel lock state, even if the channel state has ben
	 * administratively locked (e.g. when the channel request has been disabled
	 * through oemgr).
	 *
	 * @return true to allow override
	 */
	public boolean canOverrideDisabledChannel() {
		return m_bOverrideDisabledChannel;
	}

	/**
	 * Get the row type for this row, which determines how it is to be processed.
	 *
	 * @return the row type associated with this row
	 */
	public int getRowType() {
		return m_nRowType;
	}

	/**
	 * Perform cleanup for this object. Invoked by subclasses to provide cleanup
	 * for the main row object iff the row is rejected (not applied) or sent to an
	 * exception channel.
	 */
	public void destroy() {
		// no-op
	}

	/**
	 * Get a string representation of this Row.
	 *
	 * @return a string representation of this Row.
	 */
	@Override
	public String toString() {
		StringBuffer sbRow = new StringBuffer(64);
		sbRow.append("Channel ID = " + m_sChannelID);
		sbRow.append(", Request ID = " + m_sRequestID);
		sbRow.append(", Source Server ID = " + m_nSourceServerID);

		// -1 is the unassigned value set by the field initializer and the three-argument
		// constructor.
		if (m_nTargetServerID != -1)
			sbRow.append(", Target Server ID = " + m_nTargetServerID);

		sbRow.append(" Row type = ");

		// An unknown row type adds nothing after "Row type = ".
		switch (m_nRowType) {
			case ROW_TYPE_UNSPECIFIED:
				sbRow.append("UNSPECIFIED");
				break;

			case ROW_TYPE_CHANGE:
				sbRow.append("CHANGE");
				break;

			case ROW_TYPE_CONTENT:
				sbRow.append("COPY");
				break;

			default:
				break;
		}

		return sbRow.toString();
	}

	/**
	 * Serializes the row and returns a byte array.
	 *
	 * @return the serialized row
	 * @throws IOException
	 */
	public byte[] toByteArray() throws IOException {
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			// Only writeExternal's fields and the stream header are written, with no class
			// descriptor, so the reader must already know the concrete class.
			try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
				writeExternal(oos);
				baos.flush();
				// The object stream buffers its output; it must be flushed before toByteArray, or
				// the last fields would be missing from the returned bytes.
				oos.flush();

				return baos.toByteArray();
			}
		}
	}

	/**
	 * Deserializes a byte array into a row.
	 *
	 * @param row the row to compute into
	 * @param data the byte array holding the serialized row
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	static public void fromBytes(Row row, byte[] data) throws IOException, ClassNotFoundException {
		// The caller supplies the instance to fill, and it must be the same concrete class that
		// produced the bytes, because readExternal reads fields by position.
		try (ObjectInputStream objectInput = new ObjectInputStream(new ByteArrayInputStream(data))) {
			row.readExternal(objectInput);
		}
	}

}
