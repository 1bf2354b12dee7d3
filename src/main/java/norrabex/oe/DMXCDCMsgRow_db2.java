package norrabex.oe;

import java.util.ArrayList;

import norrabex.data.TransactionRow;

/**
 * A DB2 logical log record read from DMX-CDC messages.  Holds all necessary
 * details on a logical log record such as insert, delete, update (for internal
 * bookkeeping) and the column info.  The transaction info (if transaction done
 * record) is also available.
 */
public final class DMXCDCMsgRow_db2 extends QtblRow {
	/**
	 * Constant indicating the row contains (is) an end-of-file marker.
	 */
	public static final int EOF_ROW = -1;
	
    /** A list of the columns present in this logical log record. */
	private ColumnList m_ColList = null;
	
	/**
	 *  An optional (literal) list of the new columns present in an update row. if null, child *will* have columns.
	 *  (update rows treated like 2 [delete+insert]) 
	 */
	private ColumnList m_NewColList = null; 
    
	/** Array list for DT2 log messages column information. */
	private ArrayList<Dt2Row> m_arrlDt2Rows = new ArrayList<Dt2Row>();
	
	
	
	/**
	 * Construct a DMXCDCMsgRow_db2 object.
	 * @param transSequence Transaction sequence # (from tranid or xtnd_tranid).
	 * @param nOpType The operation type (insert/update/delete).
	 * @param sSourceTable The source table name, in fully-qualified form.
	 * @param sStartTimestamp The logical start timestamp of the DB2 logical log record.
	 * @param nRowType The row type (normal data, transaction completion, etc.).
	 */
	public DMXCDCMsgRow_db2 (TransactionRow transSequence,
					  int nOpType,
					  String sSourceTable,
					  String sStartTimestamp,
					  int nRowType) {
		super (transSequence, nOpType, sSourceTable, sStartTimestamp, nRowType);
	}
	
	
    /**
     * Compare this object to another of the same type.
     * @see java.lang.Comparable
     * @param obj Object to be compared.
     * @return Result indicating whether this object is the same as the
     *     other object or if it's less than or greater than the other object.
     */
    @Override
    public int compareTo (QtblRow obj) {
    	// Ordering is by commit timestamp, then numeric tran id, then tran sequence. Passing any
    	// other QtblRow subtype throws ClassCastException.
    	DMXCDCMsgRow_db2 row = (DMXCDCMsgRow_db2)obj;
    	int nResult = getCommitTimestamp().compareTo(row.getCommitTimestamp());
    	if (nResult != 0) return nResult;
    	
    	// Commit timestamps are same for both, so check transaction ids, then seq (sq) #s.
    	long thisTranId = getNumTranId();
    	long objTranId = row.getNumTranId();
    	if (thisTranId < objTranId) return -1;
    	if (thisTranId > objTranId) return 1;
    	
    	int thisTranSq = getTranSq();
    	int objTranSq = row.getTranSq();
    	if (thisTranSq < objTranSq) return -1;
    	if (thisTranSq > objTranSq) return 1;

    	// All same.
    	return 0;
    }
    
    
	/**
	 * Add a new input DT2 row to our array of them.
	 * @param dt2Row A new input DT2 row to add.
	 */
	public void addDt2Row (Dt2Row dt2Row) {
		m_arrlDt2Rows.add (dt2Row);
	}
	
	/* add the old ColumnList*/
	public void addOldColumnList(ColumnList colList) {
		// The new list is merged only if addNewColumnList ran first. Added later, it stays
		// separate and getColumnList returns the old list alone.
		m_ColList = colList;
		//merge new column list if it exists
		if (m_NewColList != null) 
			m_ColList.append(m_NewColList); 
	}
	
	/* add new ColumnList */
	public void addNewColumnList(ColumnList colList) {
		m_NewColList = colList;
	}
	
	/**
	 * Complete the logical row after all its DT2 records have arrived.
	 * This method must be called after all DT2 (column info) log rows
	 * belonging to it are added.  (Referred to as the logical log record.)
	 * @param detailsReader A reference to a reader to use during the processing of the detailed logs.
	 */
	public void completeLogicalDt2Row (LogDetailsReader detailsReader) throws OmniParseException {
		detailsReader.reset();
		
		// This replaces any column list set through addOldColumnList.
		m_ColList =
			detailsReader.extractColumnInfo
					(m_nOpType, m_arrlDt2Rows);
		m_ColList.setSequence(m_transSequence);
	}
	
	
	/**
     * Get the available column list from this row.  The old column list
     * (with any new columns appended) is returned if it exists, otherwise
     * the new column list.
	 * @return The column list for this row, possibly null.
	 */
	public ColumnList getColumnList() {
		if (m_ColList!=null) return m_ColList;
		return m_NewColList;
	}
	
	
	/**
	 * Create an end of file record, generated in place of returning null.
	 * @return An EOF QtblRow object.
	 */
	public static DMXCDCMsgRow_db2 createEofRow () {
		// Row type 3 is neither data (1) nor transaction done (2), so getNextRow treats it as end
		// of input.
		return new DMXCDCMsgRow_db2 (null, EOF_ROW, null, null, END_OF_DATA);
	}

}
