package norrabex.oe.support;

/**
 * Exception class pointing to the fact that the requested server Id
 * was not a valid Id. It also keeps the Id of the transaction in
 * order to identify the transaction later.
 *
 */
public class ServerNotFoundException extends Exception {

    static final long serialVersionUID = 4164467004918626485L;

    // The server id that was not found.
    private int m_nServerId;
    // The name of the transaction being processed
    private String m_sTranId;

    /**
     * Creates a new exception with the specified parameters.
     *
     * @param nServerId The missing Id of the server that was not found
     * @param sTranId The name of the transaction being processed
     */
    public ServerNotFoundException(int nServerId, String sTranId) {
        // No message is passed to the superclass. getMessage() builds the text from these fields
        // on each call.
        m_nServerId  = nServerId;
        m_sTranId = sTranId;
    }

    /**
     * Returns a description of the exception.
     *
     * @return <code>String</code>
     */
    public String getMessage() {
        StringBuffer buffer = new StringBuffer(128);
        buffer.append("Unable to find server with Id ").append(m_nServerId);
        // A null transaction id drops the suffix. For example, id 7 gives "Unable to find server
        // with Id 7", and with "T1" the text continues " for transaction: T1".
        if (m_sTranId != null) {
            buffer.append(" for transaction: ").append(m_sTranId);
        }
        return buffer.toString();
    }
}
