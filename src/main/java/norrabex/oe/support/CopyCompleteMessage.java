package norrabex.oe.support;

/**
 * This class represents the COPYCOMPLETE message object. It carries the
 * request id and whether all targets succeeded at synchronizing their data.
 */
public class CopyCompleteMessage extends AbstractMessage {

	/**
	 * Changing this value makes messages serialized under the current value fail to deserialize.
	 */
	static final long serialVersionUID = -6041472650814607699L;
	
	/** This message's request id uniquely identifies the request. */
	private final int m_nRequestId;
	/** Whether all targets were successful at synchronizing their data. */
	private final boolean m_bTargetsSucceeded;

	/**
	 * Initialize the new COPYCOMPLETE message object with the
	 * specified request id and the result from synchronizing with all
	 * targets.
	 * @param nRequestId
	 *        the external unique request id
	 * @param bAllTargetsSucceeded
	 *        whether all targets succeeded
	 */
	public CopyCompleteMessage(int nRequestId, boolean bAllTargetsSucceeded) {
		// Both fields are final, so the request id and the outcome are fixed at construction.
		m_nRequestId = nRequestId;
		m_bTargetsSucceeded = bAllTargetsSucceeded;
	}

	/**
	 * Get the ID that uniquely identifies the request underlying this
	 * message's synchronization.
	 * @return the external unique request id
	 */
	public int getRequestId() {
		return m_nRequestId;
	}
	
	public boolean wereAllTargetsSuccessfull() {
		return m_bTargetsSucceeded;
	}
}
