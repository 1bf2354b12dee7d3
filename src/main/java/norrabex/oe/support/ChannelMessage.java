package norrabex.oe.support;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A ChannelMessage carries information about channels. 
 */
public class ChannelMessage extends AbstractMessage {

	/**
	 * Changing this value makes messages serialized under the current value fail to deserialize.
	 */
	static final long serialVersionUID = -2485238597255301557L;
	
	/** Indicate that a channel got broken */
	public static final int BROKEN_CHANNEL = 1;
	/** Indicate that a channel got restored */
	public static final int RESTORED_CHANNEL = 2;
	/** Indicate that a channel got terminated. */
	public static final int TERMINATED_CHANNEL = 3;
	
	/** The message type. A message type of zero indicates an invalid message. */
	private int m_nMessageType;
	/** The session id associated with this message. */
	private String m_sSessionID;
	/** The channel ids associated with this message. */
	private String[] m_sChannelIds;

	
	/** 
	 * Create a new message that has sufficient information for Java
	 * deserialization to work but is otherwise invalid. This information is for
	 * Java serialization only. <b>Do not use</b> this method otherwise. Test
	 * for the non-zero value of the message type when necessary.
	 */
	public ChannelMessage() {
		// The message type stays zero, which marks the message as invalid
		// until it is deserialized.
		super();
		m_nMessageType = 0;
	}

	/**
	 * Create a new channel message.
	 * @param nMessageType The message type, which must be one of
	 *    {@link #BROKEN_CHANNEL}, {@link #RESTORED_CHANNEL}, and
	 *    {@link #TERMINATED_CHANNEL}.
	 * @param sChannelIds The associated channels.
	 */
	public ChannelMessage(int nMessageType, String[] sChannelIds) {
		super();
		m_nMessageType = nMessageType;
		// The array is stored as given, not copied, so later changes by the caller show in the
		// message.
		m_sChannelIds = sChannelIds;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		/* Keep field serialization private within this class. */
		super.writeExternal(out);
		// These fields are written after the superclass fields, in the order type, session id,
		// channel ids. readExternal must read them in exactly this order.
		out.writeInt(m_nMessageType);
		out.writeObject(m_sSessionID);
		out.writeObject(m_sChannelIds);
	}
	
	@Override
	public void readExternal(ObjectInput in) 
	throws IOException, ClassNotFoundException {
		/* Keep field deserialization private within this class. */
		super.readExternal(in);
		m_nMessageType = in.readInt();
		m_sSessionID = (String)in.readObject();
		// A stream whose third object is not a String array fails here with ClassCastException.
		m_sChannelIds = (String[])in.readObject();
	}

	/**
	 * Get the message type.
	 * @return the message type
	 */
	public int getMessageType() {
		return m_nMessageType;
	}

	/**
	 * Declare the session id associated with this channel message.
	 * <b>Warning:</b> No validity checks are performed on the session id as it
	 * is optional. So, if the argument is null, there will be no session id
	 * associated with this message. 
	 * @param sSessionID the session id
	 */
	public void setSessionID(String sSessionID) {
		m_sSessionID = sSessionID;
	}

	/**
	 * Get the session id associated with this channel message.
	 * @return the session id
	 */
	public String getSessionID() {
		return m_sSessionID;
	}
	
	/**
	 * Returns the stored array itself. It is null for a message built by the no-argument
	 * constructor until it is deserialized.
	 */
	public String[] getChannels() {
		return m_sChannelIds;
	}
	
	/**
	 * Return a detailed, human-readable description of this message. To be used
	 * for debugging.
	 * @return the string representation
	 */
	@Override
	public String toString() {
		// The empty check comes first, so a message without channels shows neither its type nor
		// its session id.
		if (m_sChannelIds == null || m_sChannelIds.length == 0) {
			return "0 channels in message";
		}
		StringBuffer buffer = new StringBuffer(128);
		if (m_nMessageType == BROKEN_CHANNEL) {
			buffer.append("Broken Channels: ");
		} else if (m_nMessageType == RESTORED_CHANNEL) {
			buffer.append("Restored Channels: ");			
		} else {
			// Any type other than BROKEN_CHANNEL and RESTORED_CHANNEL prints as terminated,
			// including the zero of an invalid message.
			buffer.append("Terminated Channels: ");			
		}
		for (int i = 0; i < m_sChannelIds.length; i++) {
			if (0 < i) {
				buffer.append(", ");
			}
			buffer.append(m_sChannelIds[i]);
		}
		buffer.append("; Session ID: " + m_sSessionID);
		return buffer.toString();
	}
}
