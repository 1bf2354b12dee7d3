/*
 * Reports whether one transaction was applied, for a given source, target, request, session and
 * resync id. The base class carries the routing fields; this class adds the transaction and the
 * applied flag. Instances are written with writeExternal and rebuilt through the no-argument
 * constructor plus readExternal, which must read fields in the same order they were written.
 */
package norrabex.oe.support;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.data.Transaction;

public class TranFeedbackMessage extends RequestFeedbackMessage {

    /**
     * Fixed so that serialized messages stay readable while this value does not change.
     */
    static final long serialVersionUID = 6399107074859600977L;

    private Transaction    m_tran;
    private boolean        m_bApplied;

    /** Default constructor (used in Externalizable) */
    public TranFeedbackMessage()
    {
    }

    /** Normal constructor */
    public TranFeedbackMessage(Transaction tran,
                               int nSrcId,
                               int nTgtId,
                               int nReqId,
                               String sSessionId,
                               long nResyncId,
                               boolean bApplied)
    {
        super(nSrcId, nTgtId, nReqId, sSessionId, nResyncId);
        m_tran = tran;
        m_bApplied = bApplied;
    }

    /**
     * Base fields first, then the transaction, then the flag; readExternal reads them back in this
     * exact order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        super.writeExternal(out);
        out.writeObject(m_tran);
        out.writeBoolean(m_bApplied);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        super.readExternal(in);
        m_tran = (Transaction)in.readObject();
        m_bApplied = in.readBoolean();
    }

    public Transaction getTransaction() {
        return m_tran;
    }

    public boolean isAppliedSuccessfully() {
        return m_bApplied;
    }

    public String toString()
    {
        return "Transaction: " + m_tran.toString() +
               super.toString() +
               "\tApplied: " + m_bApplied;
    }
}
