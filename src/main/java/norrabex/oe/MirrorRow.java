package norrabex.oe;

import java.math.BigInteger;

import norrabex.data.TransactionRow;

/**
 * This class serves as a wrapper for MIRROR specific data.
 * It contains all attributes of an entry in the MIRROR queue.
 *
 * It extends class <code>QtblRow</code> overriding the
 * compareTo(QtblRow obj) method.
 *
 */

public final class MirrorRow extends QtblRow
{

  /**
   * the column values of the row.
   */
  private ColumnList m_ColList = null;


  /**
   * Constructor for a <code>MirrorRow</code> object.
   * @param transSequence An instance of TransactionRow.
   * @param nOpType The operation type
   * @param sSourceTable The name of the table to which this row applies
   * @param sStartTimestamp The start timestamp. Used in compareTo()
   * @param nRowType One of MB_ROW_TYPE_ definitions
   */
  public MirrorRow(TransactionRow transSequence, int nOpType, String sSourceTable,
        String sStartTimestamp, int nRowType)
  {
    super(transSequence, nOpType, sSourceTable, sStartTimestamp, nRowType);
  }


  /**
   * Adds the specified column list to this MIRROR row.
   */
  public void addColumnList(ColumnList colList)
  {
    // The first list is kept as the row's own object. Later lists are appended to it, so that
    // first caller's list is modified.
    if ( m_ColList == null )
    {
      m_ColList = colList;
    }
    else
    {
      m_ColList.append(colList);
    }
  }


  /**
   * Returns the list of columns associated with this row.
   * @return the List of Columns.
   */
  public ColumnList getColumnList()
  {
    return m_ColList;
  }


  @Override
  public int compareTo(QtblRow obj)
  {
    if ( !( obj instanceof MirrorRow) )
    {
      // Matches the Comparable contract for an object of the wrong type.
      throw new ClassCastException("Object to be compared is not an instance" + 
          " of MirrorRow");
    }

    MirrorRow row = (MirrorRow)obj;

    // Ordering keys are commit timestamp, then start timestamp, then transaction id, then
    // transaction sequence, or sequence value when there is none.
    int nResult = getCommitTimestamp().compareTo(row.getCommitTimestamp());

    if ( nResult != 0 )
    {
      return nResult;
    }

    // Compared as strings, so the order is chronological only when both use the same fixed-width
    // format.
    nResult = m_sStartTimestamp.compareTo(row.m_sStartTimestamp);

    if ( nResult != 0 )
    {
      return nResult;
    }

    nResult = getTranId().compareTo(row.getTranId());

    if ( nResult != 0 )
    {
      return nResult;
    }
    int thisTranSq = getTranSq();
    // Only this row's sequence is checked for -1. Sequence values are parsed as decimal integers
    // and compared numerically, so "9" sorts before "10".
    if(thisTranSq == -1){ // no transaction sequence, so order by sequence value
      BigInteger bigThisSeqVal = new BigInteger(getSeqVal());
      BigInteger bigObjSeqVal = new BigInteger(row.getSeqVal());
      if(bigThisSeqVal.compareTo(bigObjSeqVal) < 0)
        return -1;
      else if(bigThisSeqVal.compareTo(bigObjSeqVal) > 0)
        return 1;
      else
        return 0;
    }else{
      int objTranSq = row.getTranSq();
      if(thisTranSq < objTranSq)
        return -1;
      else if(thisTranSq > objTranSq)
        return 1;
      else
        return 0;
    }
  }


  @Override
  public String toString()
  {
    return m_transSequence.toString() + "; type=" + m_nOpType + "; src table=" + 
        m_sSourceTableFullName + "; column values= " + m_ColList.toString();
  }

}
