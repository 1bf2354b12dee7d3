package norrabex.oe;

import java.util.ArrayList;

import norrabex.data.TransactionRow;

/**
 * Provides a collection of columns which map to raw column positions and 
 * fields.
 * 
 * Several sets of columns may be appended to one of these collections.
 * This collection therefore stores several groups of columns and provides methods
 * to query the group sizes in order to determine what operations to generate.
 * 
 */

public abstract class ColumnList {

	protected ArrayList<QtblColumn> m_arrlCols;
	
	// The current sequence/table being populated
	protected TransactionRow m_transRowCurrent; 

	// count of number of old image and new image columns added to the list
	protected int m_nOldCols = 0;
	protected int m_nNewCols = 0;

	public ColumnList() {
		// 50 is only an initial capacity, and the list grows beyond it.
		m_arrlCols = new ArrayList<QtblColumn>(50);
	}

	/** 
	 * Clears the column list for reuse
	 */
	public void reset() {
		// The list keeps its capacity after clear, so it can be reused without reallocating.
		m_arrlCols.clear();
		m_transRowCurrent = null;
		m_nNewCols = 0;
		m_nOldCols = 0;
	}

	/**
	 * Sets the current sequence/table being populated
	 */
	public void setSequence(TransactionRow transRow) { m_transRowCurrent = transRow; }
	
	/**
	 * Returns the current sequence/table being populated
	 */
	public TransactionRow getSequence() { return m_transRowCurrent; }

	/**
	 * A count of 'old image' columns in this collection
	 */
	public int getOldColCount() {
		return m_nOldCols;
	}

	/**
	 * A count of 'new image' columns in this collection
	 */
	public int getNewColCount() {
		return m_nNewCols;
	}

	/**
	 * A count all columns in this collection
	 */
	public int getColumnCount() {
		return m_arrlCols.size();
	}

	/**
	 * Appends more columns from another collection onto this one.
	 * 
	 * Appending is used to provide a convenient method to combine several
	 *  change images into one list so that actual application can iterate through
	 *  the list at one time. 
	 *  
	 * @param collNew
	 */
	public void append(ColumnList collNew) {
		// The column objects are shared with collNew, not copied. The counts add up, so 2 old and
		// 3 new appended onto 1 old gives 3 old and 3 new.
		m_arrlCols.addAll(collNew.m_arrlCols);
		m_nOldCols += collNew.getOldColCount();
		m_nNewCols += collNew.getNewColCount();
	}
	
	/**
	 * Does this collection have columns to apply for the specific dml type?
	 * 
	 * @param nOpType operation type
	 * @return true if there are columns specified for this operation
	 */
	public boolean hasSendableData(int nOpType) {
	    
	    // Type 1 needs new-image columns, type 3 old-image columns and type 2 both. Type 6 is
	    // always sendable, and any other type never is.
	    if (nOpType == QtblRow.OP_INSERT) {
	        return m_nNewCols > 0;
	    } else if (nOpType == QtblRow.OP_DELETE) {
	        return m_nOldCols > 0;
	    } else if (nOpType == QtblRow.OP_UPDATE) {
	        return m_nOldCols > 0 && m_nNewCols > 0;
	    } else if (nOpType == QtblRow.OP_TRUNCATE) {
	        return true;
	    } else {
	        return false;
	    }
	}

	/**
	 * Returns the column object at the determined position
	 * 
	 * @param nIndex
	 *            - 1-based position of the column object to return
	 * @return QtblColumn object
	 */
	public QtblColumn getColumn(int nIndex) {
		// Index 0, or an index above getColumnCount(), throws IndexOutOfBoundsException.
		return m_arrlCols.get(nIndex - 1);
	}
}
