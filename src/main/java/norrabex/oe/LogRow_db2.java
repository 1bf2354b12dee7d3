/*
 * Queue-table row assembled from several dt2-level rows. addDt2Row collects them, and
 * completeLogicalDt2Row then builds the column list through a details reader. compareTo orders
 * rows by commit timestamp, then numeric transaction id, then sequence.
 */
package norrabex.oe;

import java.util.ArrayList;

import norrabex.data.TransactionRow;

public final class LogRow_db2 extends QtblRow
{
	public static final int EOF_ROW = -1;
  
  private ColumnList m_ColList = null;
  private ArrayList<Dt2Row> m_arrlDt2Rows = new ArrayList<Dt2Row>();   // dt2-level rows making up this row
	

	/**
   * Constructor for this row.
   */

	public LogRow_db2(TransactionRow transSequence, int nOpType, String sSourceTable, 
                    String sStartTimestamp, int nRowType)
    {
        super(transSequence, nOpType, sSourceTable, sStartTimestamp, nRowType);
        
    }
	
	@Override
	public int compareTo(QtblRow obj)
	{
		// Comparing with any other QtblRow subtype throws ClassCastException here.
		LogRow_db2 row = (LogRow_db2) obj;
		
		int nResult = getCommitTimestamp().compareTo(row.getCommitTimestamp());

        if(nResult != 0)
	    {
	        return nResult;
	    }
		
		// Ties on commit timestamp fall back to numeric transaction ids, so ids 5 and 12 put 5
		// first.
		long thisTranId = getNumTranId(),
             objTranId = row.getNumTranId();

		if(thisTranId < objTranId)
		{
			return -1;
		}

		if(thisTranId > objTranId)
	    {
	        return 1;
	    }

	    int thisTranSq = getTranSq(),
	          objTranSq= row.getTranSq();

	    if(thisTranSq < objTranSq)
	    {
		 	return -1;
		}

	    if (thisTranSq > objTranSq)
	    {
		 	return 1;
		}

	    return 0;
	}
	

	 /**
	   * Appends the parameter to the internal array of rows associated with this row.
	   */
	 public void addDt2Row (Dt2Row dt2Row)
   {
	 		m_arrlDt2Rows.add(dt2Row);
	 }


	 public void completeLogicalDt2Row(LogDetailsReader detailsReader)
	 	throws OmniParseException
	 {
		 // Resetting first makes extraction start from the reader's beginning for this row's dt2
		 // rows.
		 detailsReader.reset();
		 m_ColList = detailsReader.extractColumnInfo(m_nOpType,m_arrlDt2Rows);
		 m_ColList.setSequence(m_transSequence);
	 }

	
	 public ColumnList getColumnList()
	 {
		 return m_ColList;
	 }

	
	/**
	 * Factory method for creating an end-of-file row
	 */
	public static LogRow_db2 createEofRow()
	{
	    // No transaction, table or timestamp is set; the row is marked only by the EOF op type and
	    // the end-of-data row type.
	    return new LogRow_db2(null,EOF_ROW,null,null,END_OF_DATA);
	}

}
