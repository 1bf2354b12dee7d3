/*
 * Holds one pending batch as two parallel fixed-capacity arrays, with the statement and its
 * applier row at the same index, plus a count of filled slots. Subclasses decide whether a
 * statement may join, then add, execute, clear and close it. After a batch runs, its return codes
 * and rows stay readable until the next batch replaces them.
 */
package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcSqlBatchException;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

abstract class StmtBatcher {
	/** Client message API. */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger( StmtBatcher.class);

	protected int m_cntBatchMax;
	/**
	 * Slots 0 up to this count are filled in both arrays, and the count stays between 0 and
	 * m_cntBatchMax.
	 */
	protected int m_cntBatched = 0;
	protected SqlStatement[] m_batchedStmts;
	protected SqlApplierRow[] m_batchedRows;
	
	protected int[] m_batchReturnCodes = null;
	/**
	 * Starts as an empty array so callers get a non-null result before any batch has run.
	 */
	protected SqlApplierRow[] m_lastExecutedRows = new SqlApplierRow[0];
	
	/**
	 * A size of 0 gives a batch that is full from the start, and a negative size makes the array
	 * allocation throw.
	 */
	StmtBatcher( int nBatchSize) {
		m_cntBatchMax = nBatchSize;
		m_batchedStmts = new SqlStatement[m_cntBatchMax];
		m_batchedRows = new SqlApplierRow[m_cntBatchMax];
	}
	
	void setMaxBatchCount(final int maxBatchCount) {
		if ( maxBatchCount == m_cntBatchMax)
			return;
		
		// This rejects any maximum not larger than the current count: with 5 statements batched, a
		// maximum of 5 throws and a maximum of 6 is accepted.
		if ( m_cntBatched > ( maxBatchCount - 1)) {
			// The new maximum must leave room for the statements already batched.
			Object[] args = new Object[] { new Integer( maxBatchCount), new Integer( m_cntBatched)};
			String sMsg = omniMessages.invalidMaxBatchCount( args);
			LOG.logError( sMsg);
			throw new IllegalStateException( sMsg);
		}
		
		// Only the batched entries are copied, so the arrays may also shrink.
		SqlStatement[] newStmtArray = new SqlStatement[maxBatchCount];
		System.arraycopy( m_batchedStmts, 0, newStmtArray, 0, m_cntBatched);
		
		SqlApplierRow[] newRowArray = new SqlApplierRow[maxBatchCount];
		System.arraycopy( m_batchedRows, 0, newRowArray, 0, m_cntBatched);
		
		m_cntBatchMax = maxBatchCount;
		m_batchedStmts = newStmtArray;
		m_batchedRows = newRowArray;
	}
	
	int getMaxBatchCount() { return m_cntBatchMax; }
	int getBatchedCount() { return m_cntBatched; }
	
	SqlStatement[] getBatchedStatements() {
		// Returns a trimmed copy, so a caller changing the array does not alter the batch.
		SqlStatement[] newArray = new SqlStatement[m_cntBatched];
		System.arraycopy( m_batchedStmts, 0, newArray, 0, m_cntBatched);
		return newArray;
	}
	
	SqlApplierRow[] getBatchedRows() {
		SqlApplierRow[] newArray = new SqlApplierRow[m_cntBatched];
		System.arraycopy( m_batchedRows, 0, newArray, 0, m_cntBatched);
		return newArray;
	}
	
	/**
	 * @return true if there are no more slots left for adding statements to a batch.
	 */
	boolean isBatchFull() { return ( m_cntBatchMax <= m_cntBatched); }
	
	int[] getBatchReturnCodes() { return m_batchReturnCodes; }
	SqlApplierRow[] getLastExecutedRows() { return m_lastExecutedRows; }
	
	protected void setLastExecutedRows( final SqlApplierRow[] lastExecutedRows) {
		m_lastExecutedRows = lastExecutedRows;
	}
	
	protected void resetBatch() {
		// Clears every slot up to capacity, not only the filled ones, so no old statement or row
		// stays referenced.
		for ( int ii = 0; ii < m_cntBatchMax; ii++) {
			m_batchedStmts[ii] = null;
			m_batchedRows[ii] = null;
		}
		m_cntBatched = 0;
	}
	
	abstract boolean canStmtBeAddedToCurrentBatch( final SqlStatement stmt);
	// Adds the specified statement to the current batch.
	abstract void addBatch( final SqlStatement stmt) throws GdbcSqlException;
	abstract int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException;
	abstract void clearBatch() throws GdbcSqlException;
	abstract GdbcStatement getBatchingGdbcStatement();
	abstract void close();
}
