package norrabex.oe.applier.base;

import norrabex.data.Transaction;

/**
 * Per source transaction flags and row counts; the flags are only ever set, never cleared.
 */
public class TbOriginalTransaction 
{
    private Transaction m_OriginalTrans;
    private boolean m_bAlreadyApplied;
    /**
     * Starts false by Java default; setSkipped is the only writer.
     */
    private boolean m_bSkipped;
    private long m_nRowsApplied;
    private long m_nBytesApplied;
    private long m_nRowsSkipped;

    public TbOriginalTransaction(Transaction trans)
    {
        m_OriginalTrans = trans;
        m_bAlreadyApplied= false;
        m_nRowsApplied = 0;
        m_nRowsSkipped = 0;
        m_nBytesApplied = 0;
    }

    public void setAlreadyApplied()
    {
        m_bAlreadyApplied = true;
    }

    public boolean isAlreadyApplied()
    {
        return m_bAlreadyApplied;
    }
    public void setSkipped()
    {
        m_bSkipped = true;
    }
    public boolean isSkipped()
    {
        return m_bSkipped;
    }

    public Transaction getTransaction()
    {
        return m_OriginalTrans;
    }

    public void incrementApplied()
    {
        m_nRowsApplied++;
    }

    public void incrementSkipped()
    {
        m_nRowsSkipped++;
    }

    public void incrementBytesApplied(long nBytes)
    {
        // The argument replaces the stored byte count rather than adding to it.
        m_nBytesApplied = nBytes;
    }

    public long getRowsApplied()
    {
        return m_nRowsApplied;
    }
    public long getRowsSkipped()
    {
        return m_nRowsSkipped;
    }

    public long getBytesApplied()
    {
        return m_nBytesApplied;
    }

    @Override
    public String toString()
    {
        StringBuffer sbOrigTran = new StringBuffer(1024);

        // Needs the transaction passed to the constructor; a null one makes this line throw
        // NullPointerException.
        sbOrigTran.append("Transaction id = " + m_OriginalTrans.getTranId() + "\n");
        if (m_bAlreadyApplied)
            sbOrigTran.append(" Transaction already Applied ");
        else
            sbOrigTran.append(" Transaction not already Applied");
        if (m_bSkipped)
            sbOrigTran.append(" Transaction skipped ");
        else
            sbOrigTran.append(" Transaction not skipped ");
        sbOrigTran.append(" rows applied = " + m_nRowsApplied + " bytes applied = " + m_nBytesApplied +
                          " rows skipped " + m_nRowsSkipped + "\n");
        return sbOrigTran.toString();
    }
}
