package norrabex.oe;

import norrabex.data.TransactionRow;
import norrabex.msg.OmniLogger;

/**
 * A Data Row (Dt2Row) contains transaction information and the old and new
 * 		physical details of a row.
 */
public final class Dt2Row implements Comparable<Dt2Row> {

	// Class level omni tools LOG
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(Dt2Row.class);

	/**
	 * Selectors for getDetails, getStates and getValues. Any value other than OLD selects the new
	 * details.
	 */
	public static final int OLD = 0;
  public static final int NEW = 1;

  /**
   * Old and new physical details for this row
   */
  private PhysicalDetail	m_pdOldDetails;
  private PhysicalDetail	m_pdNewDetails;

  private TransactionRow m_transRow;

  private int	   m_nRowSeq;

  /**
   * Create a new data row for this transaction
   * @param  transRow  Transaction row represented by this row
   * @param  rowSeq    Row sequence within the transaction
   * @param  sOldStates Old state info
   * @param  sOldValues Old values
   * @param  sNewStates New state info
   * @param  sNewValues New values
   */
  public Dt2Row (TransactionRow  transRow, int  rowSeq, String sOldStates, String sOldValues,
                 String sNewStates, String sNewValues)
  {
  	this.m_transRow = transRow;
  	this.m_nRowSeq = rowSeq;
    // Both details are built here, so the getters never return null for them.
    this.m_pdOldDetails = new PhysicalDetail(sOldStates, sOldValues);
    this.m_pdNewDetails = new PhysicalDetail(sNewStates, sNewValues);
  }

  /**
   * Returns the TransactionRow created for this logical row.
   * @return TransactionRow object
   */
  public TransactionRow  getTranRow()
  {
  	return m_transRow;
  }

  /**
   * Determines if this row represents the same transaction as the input
   * transaction row.
   * @param    transRow  The transaction row to compare
   * @return True if this row is for the same transaction row, false
   * 		otherwise.
   */
  public boolean  isSameTran (TransactionRow  transRow)
  {
  	// Compares transactions only, so all physical rows of one transaction count as the same,
  	// whatever their row_seq.
  	return m_transRow.isSameTran(transRow);
  }

  /**
   * Determines if the input Dt2Row represents the same logical row or not
   * @param  row to compare
   * @return True if the input Dt2Row represents the same logical row,
   * 		false otherwise.
   */
  public boolean  isSameTran (Dt2Row  row)
  {
  	// row must not be null.
  	return m_transRow.isSameTran(row.m_transRow);
  }

  /**
   * Gets the details object (old or new) in this Row.  This may be used
   * outside this module to tell if differences exist between the old and new.
   * The returned PhysicalDetail object may be used to compare against another
   * such object.
   *
   * @param nType  The type of the object to get (OLD or NEW).
   * @return a PhysicalDetail object
   */

  public PhysicalDetail getDetails(int  nType)
  {
  	if (nType == Dt2Row.OLD)
  	{
  		return m_pdOldDetails;
  	}
  	return m_pdNewDetails;
  }

  /**
   * Gets the value of the old or new states as a string
   * @param nType The type of the states to retrieve (OLD or NEW)
   * @return The states as a string
   */
  public String getStates(int nType)
  {
  	if (nType == Dt2Row.OLD)
  	{
  		return m_pdOldDetails.getStates();
  	}
  	return m_pdNewDetails.getStates();
  }

  public String getValues(int nType)
  {
  	if (nType == Dt2Row.OLD)
  	{
  		return m_pdOldDetails.getValues();
  	}
  	return m_pdNewDetails.getValues();
  }


  public String getIdString()
  {
  	return m_transRow.toString() + "; row_seq=" + m_nRowSeq;
  }

  /**
   * Returns a long description of this row.  Includes transaction
   *     details as well as old and new details.
   * @return The description as a String
   */
  @Override
  public String toString ()
  {
  	return getIdString() + "\n[Old] " + m_pdOldDetails.toString()
  		              + "\n[New] " + m_pdNewDetails.toString() ;

  }

 /**
  * Compares this row with another Dt2Row, first by transaction row
  * and then by row sequence.
  *
  * @param  row - Dt2Row to compare to
  * @return zero if objects are the same.
  *         negative int if this row comes before the input object,
  *         positive int if this row comes after the inuput object
  */
	@Override
	public int compareTo(Dt2Row  row)
	{
 		// Dt2Reader sorts each block with this: transaction row first, then row_seq.
 		// Integer.compare avoids the overflow a subtraction could give for far-apart values.
 		int  nResult = m_transRow.compareTo(row.m_transRow);

		if (nResult != 0)
		{
			return nResult;
		}
		else
		{
			// Compare the row-seq
			return Integer.compare(m_nRowSeq, row.m_nRowSeq);
		}
	}

}
