/*
 * Pairs a transaction row with an operation code and a source table name in an immutable holder,
 * and answers whether two such entries belong to the same transaction by comparing their
 * transaction rows.
 */
package norrabex.oe;

import norrabex.data.TransactionRow;

public final class TransmitQueueRow 
{

    /**
     * Codes for m_nOpType; the constructor does not check its argument, so any int can be stored.
     */
    public static final int OP_INSERT = 1;
    public static final int OP_UPDATE = 2;
    public static final int OP_DELETE = 3;
    
    private final TransactionRow m_transSequence;
    private final int m_nOpType;
    private final String m_sSourceTableName;
    
    public TransmitQueueRow(
            TransactionRow transSequence,
            int nOpType,
            String sSourceTable)
    {
        m_transSequence = transSequence; 
        m_nOpType = nOpType;
        m_sSourceTableName = sSourceTable;
    }
    
    public String getSourceTableName()
    {
        return m_sSourceTableName;
    }
    
    public TransactionRow getTransactionRow()
    {
        return m_transSequence;
    }
    
    public int getOpType()
    {
        return m_nOpType;
    }
    
    /**
     * Delegates to the wrapped rows; a null tqr throws NullPointerException.
     */
    public boolean isSameTran(
            TransmitQueueRow tqr)
    {
        return m_transSequence.isSameTran(tqr.m_transSequence);
    }
    
    @Override
    public String toString()
    {
        return m_transSequence.toString() + "; type=" + m_nOpType + "; src table=" + m_sSourceTableName;
    }
}
