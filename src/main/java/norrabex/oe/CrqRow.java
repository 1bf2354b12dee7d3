package norrabex.oe;

import norrabex.data.TransactionRow;

/**
 * CrqRow stores the pertinent column values for a row fetched from the CRQ.  These
 * values will be compared with those in the other rows in the 
 * CRQ before additional row processing occurs.
 * 
 */

public final class CrqRow extends QtblRow
{
    public CrqRow(TransactionRow transSequence, int nOpType,
                  String sSourceTable, String sStartTimestamp, int nRowType)
    {
    	super(transSequence, nOpType, sSourceTable, sStartTimestamp, nRowType);
    		
    }

    /**
     *  Compare this queue table row with another object.
     *  <p>
     *  Rows are ordered by commit timestamp, then by numeric transaction id,
     *  then by transaction sequence.
     *  @param   obj  The row to be compared with
     *  @return        A negative, positive, or zero integer result.
     *  @throws        ClassCastException if obj is not a CrqRow
     */

    @Override
    public int compareTo(QtblRow obj)
    {
		// Other QtblRow subclasses are rejected rather than compared.
		if (!(obj instanceof CrqRow))
			throw new ClassCastException("Object to be compared is not an instance of CrqRow");

		CrqRow row = (CrqRow)obj;

		// First compare the keys...
		int nResult = getCommitTimestamp().compareTo(row.getCommitTimestamp());
		if (nResult != 0)
			return nResult;
		
		// Ids are compared with relational operators instead of subtraction, so large long values
		// cannot overflow the result. Ties fall through to the transaction sequence.
		long thisTranId = getNumTranId();
		long objTranId  = row.getNumTranId();
		if (thisTranId < objTranId)
			return -1;
		
		if (thisTranId > objTranId)
			return 1;

		int thisTranSq = getTranSq();
		int objTranSq  = row.getTranSq();
		if (thisTranSq < objTranSq)
			return -1;
		
		if (thisTranSq > objTranSq)
			return 1;

		return 0;
	}
}
