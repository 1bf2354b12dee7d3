package norrabex.oe.support;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The RequestFeedbackMessage is used to notify the
 * Source controller that a transaction has been processed by a
 * target. It identifies the source server, target server, request,
 * session and resync id of the processed transaction(s).
 */
public abstract class RequestFeedbackMessage extends AbstractMessage {

    static final long serialVersionUID = 7934357523566599521L;

    // The Server Id of the Source Server.
    private int m_nSrcServerId;
    // The Target Server Id.
    private int m_nTgtServerId;
    // The request Id.
    private int m_nRequestId;
    // The name of the original session of the transaction(s).
    private String m_sSessionId;
    // The ResyncId of the received transaction(s).
    private long m_nResyncId;

    /**
     * Empty default constructor for serialization.
     */
    public RequestFeedbackMessage() { }

    /**
     * Constructor.
     *
     * @param nSrcId The source Id.
     * @param nTgtId The target Id.
     * @param nReqId The request Id.
     * @param sSessionId The session Id.
     * @param nResyncId The resync Id.
     */
    public RequestFeedbackMessage(int nSrcId,
                                  int nTgtId,
                                  int nReqId,
                                  String sSessionId,
                                  long nResyncId) {
        m_nSrcServerId = nSrcId;
        m_nTgtServerId = nTgtId;
        m_nRequestId = nReqId;
        m_sSessionId = sSessionId;
        // The session id is stored as given and may be null.
        m_nResyncId = nResyncId;
    }

    /**
     * The method for object serialization.
     *
     * @param out ObjectOutput
     * @throws IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The superclass state comes first on both sides. The field order here must stay identical
        // to readExternal(), or every later field is read as the wrong value.
        super.writeExternal(out);
        out.writeInt(m_nSrcServerId);
        out.writeInt(m_nTgtServerId);
        out.writeInt(m_nRequestId);
        // The session id is written as an object so that a null value survives the round trip.
        out.writeObject(m_sSessionId);
        out.writeLong(m_nResyncId);
    }

    /**
     * The method for object serialization.
     *
     * @param in ObjectInput
     * @throws IOException, ClassNotFoundException
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        // Fields are read in exactly the order writeExternal() wrote them.
        super.readExternal(in);
        m_nSrcServerId = in.readInt();
        m_nTgtServerId = in.readInt();
        m_nRequestId = in.readInt();
        // A null session id that was written comes back as null.
        m_sSessionId = (String) in.readObject();
        m_nResyncId = in.readLong();
    }

    /**
     * Returns the Id of the Source Server.
     *
     * @return <code>int</code>
     */
    public int getSourceId() {
        return m_nSrcServerId;
    }

    /**
     * Returns the Id of the Target Server.
     *
     * @return <code>int</code>
     */
    public int getTargetId() {
        return m_nTgtServerId;
    }

    /**
     * Returns the Id of the request.
     *
     * @return <code>int</code>
     */
    public int getRequestId() {
        return m_nRequestId;
    }

    /**
     * Returns the name of the original session.
     *
     * @return <code>String</code>
     */
    public String getSessionId() {
        return m_sSessionId;
    }

    /**
     * Returns the ResyncId..
     *
     * @return <code>long</code>
     */
    public long getResyncId() {
        return m_nResyncId;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return <code>String</code>
     */
    public String toString() {
        String str =
            "\n\tSource Server: " + m_nSrcServerId + "\tTarget Server: " + m_nTgtServerId +
            "\tRequest: " + m_nRequestId + "\tSessionId: " + m_sSessionId +
            "\tResyncId: " + m_nResyncId;
        return str;
    }
}
