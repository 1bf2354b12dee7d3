/*
 * Abstract row of a Q table, tagged with an operation code and a row kind (data, commit or end of
 * data), that delegates transaction identity, sequence and timestamps to a TransactionRow.
 * Ordering between rows is left to subclasses through compareTo. Skip state and the always-capture
 * column list are set after construction by callers.
 */
package norrabex.oe;

import norrabex.data.TransactionRow;

public abstract class QtblRow
  implements Comparable<QtblRow>
{
  /**
   * Operation codes held in m_nOpType; toString prints them as the bare number.
   */
  public static final int OP_INSERT   = 1;
  public static final int OP_UPDATE   = 2;
  public static final int OP_DELETE   = 3;
  public static final int OP_TRUNCATE = 6;
  
  /**
   * Row kinds tested by isDatarow, isCommitRow and isEOF.
   */
  public static final int DATA_ROW    = 1;
  public static final int COMMIT_ROW  = 2;
  public static final int END_OF_DATA = 3;
  
  protected boolean m_bIsSkip = false;
  protected int     m_nOpType;
  protected int     m_nRowType;
  protected final String m_sSourceTableFullName;
  protected String       m_sStartTimestamp;
  protected TransactionRow m_transSequence;
  protected int[]          m_nAlwaysCaptureColumns;
  
  
  public QtblRow(TransactionRow transSequence, 
    int nOpType, String sSourceTable, String sStartTimestamp, 
    int nRowType)
  {
    m_transSequence = transSequence;
    // A null transaction is replaced by a placeholder TransactionRow so the delegating getters,
    // isSameTran and toString need no null check.
    if(m_transSequence == null)
      m_transSequence = new TransactionRow(null, 0, null, null, (String)null);
    m_nOpType = nOpType;
    m_sSourceTableFullName = sSourceTable;
    m_sStartTimestamp = sStartTimestamp;
    m_nRowType = nRowType;
  }
  
  /**
   * Leaves the transaction null and the op and row types at 0, which match none of the constants,
   * so the delegating getters fail on such a row unless a subclass sets m_transSequence.
   */
  protected QtblRow()
  {
    m_sSourceTableFullName = "";
  }
  
  public String getSourceTableName()
  {
    return m_sSourceTableFullName;
  }
  
  public TransactionRow getTransactionRow()
  {
    return m_transSequence;
  }
  
  public String getTranId()
  {
    return m_transSequence.getTranId();
  }
  
  public long getNumTranId()
  {
    return m_transSequence.getNumTranId();
  }
  
  public int getTranSq()
  {
    return m_transSequence.getSequence();
  }
  
  public byte[] getSeqVal()
  {
    return m_transSequence.getSeqVal();
  }
  
  public String getCommitTimestamp()
  {
    return m_transSequence.getCommitTimestamp();
  }
  
  public String getStartTimestamp()
  {
    return m_sStartTimestamp;
  }
  
  public String getCaptureTimestamp()
  {
    return m_transSequence.getCaptureTimestamp();
  }
  
  public int getOpType()
  {
    return m_nOpType;
  }
  
  public int getRowType()
  {
    return m_nRowType;
  }
  
  /**
   * Only transaction identity is compared, through TransactionRow.isSameTran; op and row types
   * play no part.
   */
  public boolean isSameTran(QtblRow other)
  {
    return m_transSequence.isSameTran(other.m_transSequence);
  }
  
  public boolean isDatarow()
  {
    return m_nRowType == DATA_ROW;
  }
  
  public boolean isCommitRow()
  {
    return m_nRowType == COMMIT_ROW;
  }
  
  public boolean isEOF()
  {
    return m_nRowType == END_OF_DATA;
  }
  
  /**
   * Return a string representation of the Qtable row.
   */
  @Override
  public String toString()
  {
    return m_transSequence.toString() + "; type=" + m_nOpType +
      "; src table=" + m_sSourceTableFullName;
  }
  
  @Override
  public abstract int compareTo(QtblRow other);

  public int[] getAlwaysCaptureList()
  {
    return m_nAlwaysCaptureColumns;
  }
  
  /**
   * The array is stored as given, so later changes by the caller show through
   * getAlwaysCaptureList.
   */
  public void setAlwaysCaptureList(int[] nAlwaysCaptureColumns)
  {
    m_nAlwaysCaptureColumns = nAlwaysCaptureColumns;
  }
  
  public boolean isSkipRow()
  {
    return m_bIsSkip;
  }
  
  public void setSkipRow()
  {
    m_bIsSkip = true;
  }

  public void setOpType(int nOpType)
  {
    m_nOpType = nOpType;
  }
}
