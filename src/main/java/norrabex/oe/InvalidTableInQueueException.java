package norrabex.oe;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Exception for signaling invalid table in command queue.
 */
public class InvalidTableInQueueException extends Exception
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	/**
	 * Changing this value stops instances serialized with the old value from being deserialized.
	 */
	static final long serialVersionUID = -7813884955635842509L;
	
	/**
	 * Create an exception with a message naming the provided table and server.
	 * @param sTablename Invalid table found in the queue.
	 * @param sServerLabel Server where the table is located.
	 */
	public InvalidTableInQueueException(String sTablename, String sServerLabel)
	{
		// Only the formatted message is kept; the table name and server label are not stored as
		// fields.
		super(omniMessages.retInvalidSrcTableInQueue(new Object[]{sTablename, sServerLabel}));
	}
	
	/**
	 * Create an exception with a message naming the provided table id and server.
	 * @param nTableId ID of the invalid table found in the queue.
	 * @param sServerLabel Server where the table is located.
	 */
	public InvalidTableInQueueException(int nTableId, String sServerLabel)
	{
		// The id is boxed so it can go into the Object[] message argument array.
		super(omniMessages.retInvalidTableIdInQueue(new Object[]{new Integer(nTableId), sServerLabel}));
	}
}
