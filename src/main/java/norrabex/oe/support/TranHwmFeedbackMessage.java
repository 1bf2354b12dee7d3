/*
 * Extends the base feedback fields with the HWM transaction, its applied flag and two lists of
 * transactions. writeExternal writes the base fields, then these four values in a fixed order, and
 * readExternal reads them back in that same order. The lists are held and returned by reference,
 * so a caller that changes a list after building or reading the message changes what the message
 * reports.
 */
package norrabex.oe.support;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import norrabex.data.Transaction;

/**
 * A message that carries the HWM-transaction and whether it was applied,
 * together with the transactions that were applied successfully and
 * those that failed to be applied.
 */
public class TranHwmFeedbackMessage extends RequestFeedbackMessage
{
    /**
     * Fixed so that serialized messages stay readable while this value does not change.
     */
    static final long serialVersionUID = 9116970655360896637L;

    private Transaction         m_hwmTran;
    private boolean             m_bHwmApplied;
    private List<Transaction>   m_listTransApplied;
    private List<Transaction>   m_listTransNotApplied;

    /** Default constructor (used in Externalizable) */
    public TranHwmFeedbackMessage()
    {
    }

    /** Normal constructor */
    public TranHwmFeedbackMessage(Transaction hwmTran,
                                  int nSrcId,
                                  int nTgtId,
                                  int nReqId,
                                  String sSessionId,
                                  long nResyncId,
                                  boolean bApplied,
                                  List<Transaction> listTransApplied,
                                  List<Transaction> listTransNotApplied)
    {
        super(nSrcId, nTgtId, nReqId, sSessionId, nResyncId);
        m_hwmTran = hwmTran;
        m_bHwmApplied = bApplied;
        // The lists are stored as given, with no copy, and the getters hand back these same
        // objects.
        m_listTransApplied = listTransApplied;
        m_listTransNotApplied = listTransNotApplied;
    }

    /**
     * Writing order is base fields, HWM transaction, flag, applied list, not-applied list;
     * readExternal depends on it.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        super.writeExternal(out);
        out.writeObject(m_hwmTran);
        out.writeBoolean(m_bHwmApplied);
        out.writeObject(m_listTransApplied);
        out.writeObject(m_listTransNotApplied);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        super.readExternal(in);
        m_hwmTran = (Transaction)in.readObject();
        m_bHwmApplied = in.readBoolean();
        // The cast requires each list to deserialize as an ArrayList; a list of another class
        // passed to the constructor would make reading fail with ClassCastException.
        m_listTransApplied = (ArrayList<Transaction>)in.readObject();
        m_listTransNotApplied = (ArrayList<Transaction>)in.readObject();
    }

    public Transaction getHwmTransaction() {
        return m_hwmTran;
    }

    public boolean isAppliedSuccessfully() {
        return m_bHwmApplied;
    }

    public List<Transaction> getAppliedTransactions() {
        return m_listTransApplied;
    }

    public List<Transaction> getNotAppliedTransactions() {
        return m_listTransNotApplied;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Hwm Transaction: ").append(m_hwmTran.toString())
          .append(super.toString())
          .append("\tApplied: ").append(m_bHwmApplied);

        // Each list is printed as its size followed by one tab-indented line per transaction, for
        // example a header ending in (2) and then two lines.
        sb.append("\n\tApplied transactions: (").append(m_listTransApplied.size()).append(")");
        for (Transaction tran : m_listTransApplied) {
            sb.append("\n\t\t").append(tran.toString());
        }

        sb.append("\n\tNot applied transactions: (").append(m_listTransNotApplied.size()).append(")");
        for (Transaction tran : m_listTransNotApplied) {
            sb.append("\n\t\t").append(tran.toString());
        }

        return sb.toString();
    }
}
