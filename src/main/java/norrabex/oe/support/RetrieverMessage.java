package norrabex.oe.support;

/**
 * A RetrieverMessage is used by the Request Log Retriever (RLR) thread to
 * notify the SynchronizationController (SC) thread about its current status.
 *
 */
public class RetrieverMessage extends AbstractMessage {
    /** Serial version id. */
    static final long serialVersionUID = -2897623573128420719L;
    /** We lost contact with reader object, so we cannot replay events. */
    public static final int LOGREADERSTATUS_OVERFLOWED = 1;
    /** The event records have been successfully saved, then can be removed from RAM. */
    public static final int LOGROWS_SAVED = 2;
    /** The event records could not be successfully saved. */
    public static final int LOGROWS_SAVE_FAILED = 4;

    // The Id of the message. Must be one of the class defined constants (above).
    private int m_nMsgCode;
    // The id of the Request requested by the SC.
    private int m_nRequesId;

    /**
     *  Creates a message with the specified parameters.
     *
     * @param sOriginator The sender of the message.
     * @param nMsgCode The message id. Must be one of the RetrieverMessage constants.
     * @param nRequestId The request id.
     */
    public RetrieverMessage(String sOriginator,
                            int nMsgCode,
                            int nRequestId) {
        // Any int is accepted. The code is not checked against the constants above.
        m_nMsgCode = nMsgCode;
        m_nRequesId = nRequestId;
        // The sender is recorded through the inherited dispatcher field.
        setDispatcher(sOriginator);
    }

    /**
     * Returns the Message Code of this message.
     *
     * @return <code>int</code>
     */
    public int getMessageCode() {
        return m_nMsgCode;
    }

    /**
     * Returns the Request Id of this message.
     *
     * @return <code>int</code>
     */
    public int getRequestId() {
        return m_nRequesId;
    }
}
