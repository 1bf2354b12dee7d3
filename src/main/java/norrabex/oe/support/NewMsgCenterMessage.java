package norrabex.oe.support;

/**
 *  A NewMsgCenterMessage notifies other components that a new message
 *  center is needed and created for a request. This allows components to hook
 *  themselves to a new message center.
 *  <br>
 *  The message includes the id of the new message center.
 */
public class NewMsgCenterMessage extends AbstractMessage {

    /**
     * Changing this value makes previously serialized instances of this class unreadable.
     */
    static final long serialVersionUID = 2858063056240587483L;

    // The Request Id of the new message center.
    private Integer m_iRequestId = null;

    /**
     *  Constructor for serialization support.
     */
    public NewMsgCenterMessage() {
    }

    /**
     *  Creates a message for the new message center.
     *
     *  @param iReqId The Request Id of the new message center.
     */
    public NewMsgCenterMessage(Integer iReqId) {
        // The id is stored as given, so it may be null.
        m_iRequestId = iReqId;
    }

    /**
     *  Returns the id of the new message center.
     *
     *  @return <CODE>Integer</CODE>
     */
    public Integer getRequestId() {
        return m_iRequestId;
    }

    /**
     *  Returns the string representation of the object.
     *
     *  @return <CODE>String</CODE> in user readable format
     */
    public String toString() {

        // The id must be set, because it is dereferenced here; an instance built with the
        // no-argument constructor has a null id.
        String str =
            "[NewMsgCenterMessage Start] Request id: "
                + m_iRequestId.toString()
                + " [NewMsgCenterMessage End]";

        return str;
    }
}
