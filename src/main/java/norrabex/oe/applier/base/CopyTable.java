package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Per-table state for a copy apply: the row cache, the active, completed, truncated and skip
 * flags, and running totals reported to ApplierStatistics.
 */
public class CopyTable{

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyTable.class);

	private final UserTable m_userTable;
	private final CopyApplyMode m_applyMode;
	private ApplierStatistics m_applierStatistics = null;

	private boolean m_bTruncated = false;
	private int m_nTableOrder = 0;
	private boolean m_bSkipRestOfTable = false;
	private boolean m_bTableCopyActive = false;
	private boolean m_bTableCopyCompleted = false;

	private ApplierRowCache m_cache = null;

	private long m_cntRestOfTablesRowsSkipped = 0;
	private long m_cntRestOfTablesBytesSkipped = 0;

    private long m_lStartTime = 0;
	private long m_cntRows = 0;
	private long m_cntBytes = 0;

	/**
	 * Constructor
	 * @param userTable UserTable to convert the data into
	 * @param applyMode CopyApplyMode for what to do with the data
	 * @param sizeRowsInMemory Threshhold for caching vs spooling the data
	 * @param applierStats ApplierStatistics for inserting statistics about this tasks success/failure
	 */
	public CopyTable(UserTable userTable,CopyApplyMode applyMode,int sizeRowsInMemory,ApplierStatistics applierStats){
		super();
		m_userTable = userTable;
		m_applyMode = applyMode;
		// sizeRowsInMemory is passed to the cache as its limit for holding rows in memory before
		// spooling.
		m_cache = new ApplierRowCache(sizeRowsInMemory);
		m_applierStatistics = applierStats;
	}

	/** Getter method to get the user table */
	public UserTable getUserTable(){
		return m_userTable;
	}

	/** Getter method to get the apply mode for the table */
	public CopyApplyMode getApplyMode(){
		return m_applyMode;
	}

	/** Getter method to get the table name */
	public String getTableName(){
		return m_userTable.getFullyQualifiedTablename();
	}

    /** Getter method to get the quote named table name*/
	public String getQuotedTableName(){
		return m_userTable.getQuotedFullName();
	}

	/** Set flag that the table was truncated */
	public void setTableTruncated(){
		m_bTruncated = true;
	}

	/** Flag checking method for whether the table was truncated */
	public boolean isTableTruncated(){
		return m_bTruncated;
	}

	/**
	 * Re-activating a table clears its completed flag, so completion must be set again after each
	 * active period.
	 */
	public void setTableActive(int nTableOrder){
		m_bTableCopyActive = true;
		m_bTableCopyCompleted = false;
		m_nTableOrder = nTableOrder;
	}

	public void setTableInactive(){
		m_bTableCopyActive = false;
	}

	public boolean isTableActive(){
		return m_bTableCopyActive;
	}

	public int getTableOrder(){
		return m_nTableOrder;
	}

	public void setTableCompleted(){
	    m_bTableCopyCompleted = true;
	}

    public boolean isTableCompleted(){
        return m_bTableCopyCompleted;
    }

	/** Add a row to the cache
	 * @param applierRow ApplierRow to add to the cache
	 */
	public void addRow(ApplierRow applierRow){

		// Rows in reapply state do not update the table totals or the cache; only the skip check
		// below applies to them.
		if (! applierRow.isReapplyState()){
			incrementTableStatistics(applierRow);
			m_cache.addRowToCache(applierRow);
		}

		// Once the rest of the table is skipped, every row that arrives counts as skipped, reapply
		// rows included. Its rows and bytes are also held in the rest-of-table totals until the
		// next commit, rollback or removal.
		if (isTableSkipped()){
			DataRow dataRow = applierRow.getDataRow();
			incrementRowSkipped(dataRow);
			m_cntRestOfTablesRowsSkipped++;
			m_cntRestOfTablesBytesSkipped += dataRow.getSize();
		}

	}

	/** check whether ALL rows cached are in memory */
	public boolean areAllUncommittedRowsInMemory(){
		return m_cache.areAllCachedRowsInMemory();
	}

	/** Get the number of rows in the cache */
	public int getCountUncommittedRows() {
		return m_cache.getCountRowsCached();
	}

	/** Get the total number of rows applied */
	public int getCountTotalRowsApplied() {
		return m_cache.getCountRowsApplied();
	}

	/** Get the total number of rows skipped */
	public int getCountTotalRowsSkipped() {
		return m_cache.getCountRowsSkipped();
	}

	/** Get the number of rows in the cache which were applied */
	public int getCountUncommittedRowsApplied() {
		return m_cache.getCountCachedRowsApplied();
	}

	/** Get the number of rows in the cache that were skipped*/
	public int getCountUncommittedRowsSkipped() {
		return m_cache.getCountCachedRowsSkipped();
	}

	public void incrementRowApplied(DataRow dataRow) {
		m_cache.incrementRowApplied(dataRow);
		m_applierStatistics.addAppliedRowToStatistics(dataRow);
	}

	public void incrementRowSkipped(DataRow dataRow) {
 		m_cache.incrementRowSkipped(dataRow);
		m_applierStatistics.addSkippedRowToStatistics(dataRow);
	}

	public boolean isTableSkipped() {
		return m_bSkipRestOfTable;
	}

	public void setTableSkipped() {
		m_bSkipRestOfTable = true;
	}

	public ApplierRow[] getUncommittedRows() {
		return m_cache.getCachedRows();
	}

	/**
	 * The uncommitted counts are reported as rolled back, and then the cached rows are kept while
	 * their counts are reset. The rest-of-table skip totals are cleared so they are not committed
	 * later.
	 */
	public void rollbackUncommittedRows(){
		m_applierStatistics.addRollbackTransactionToStatistics(
				m_cache.getCountCachedRowsApplied(),
				m_cache.getCountCachedBytesApplied(),
				m_cache.getCountCachedRowsSkipped(),
				m_cache.getCountCachedBytesSkipped()
				);
		m_cache.keepCacheInitializeUncommittedCounts();
		m_cntRestOfTablesRowsSkipped = 0;
		m_cntRestOfTablesBytesSkipped = 0;
	}

	/**
	 * Reports the same rollback as rollbackUncommittedRows, but this empties the uncommitted rows
	 * instead of keeping them.
	 */
	public void removeUncommittedRows() {
		m_applierStatistics.addRollbackTransactionToStatistics(
				m_cache.getCountCachedRowsApplied(),
				m_cache.getCountCachedBytesApplied(),
				m_cache.getCountCachedRowsSkipped(),
				m_cache.getCountCachedBytesSkipped()
				);
		m_cache.emptyUncommitted();
		m_cntRestOfTablesRowsSkipped = 0;
		m_cntRestOfTablesBytesSkipped = 0;
	}

	/** Empty the cached rows into the commit */
	public void commitSegmentOfRows(SegmentFinalStatistics segStats) {

		long cntRowsApplied = segStats.getAppliedRowCount();
		long cntBytesApplied = segStats.getAppliedByteCount();
		long cntRowsSkipped = segStats.getSkippedRowCount();
		long cntBytesSkipped = segStats.getSkippedByteCount();

		// Skipped counts reach the statistics here only when the segment carries optimistic
		// counts.
		if (segStats.hasOptimisticCounts()) {
			m_applierStatistics.addSkippedRowsToStatistics(
					cntRowsSkipped, cntBytesSkipped);
		}

		// Rest-of-table skips are folded into the segment's skipped totals and then zeroed so each
		// is committed once. Example: the segment skipped 3 rows of 300 bytes and 2 rows of 150
		// bytes arrived after the skip flag, so the commit gets 5 rows and 450 bytes.
		m_cache.commitSegmentCachedRows(
				cntRowsApplied, cntBytesApplied,
				cntRowsSkipped + m_cntRestOfTablesRowsSkipped,
				cntBytesSkipped + m_cntRestOfTablesBytesSkipped);

		m_cntRestOfTablesRowsSkipped = 0;
		m_cntRestOfTablesBytesSkipped = 0;

	}

	/** getApplyStartTime - get the time the first row was added for this table */
	public long getApplyStartTime() {
		return m_lStartTime;
	}

	/** getTotalBytesForTable - get the total number of bytes in all received rows for this table */
	public long getTotalBytesForTable() {
		return m_cntBytes;
	}

	/** getTotalRowsForTable - get the total number of rows received for this table */
	public long getTotalRowsForTable() {
		return m_cntRows;
	}

    /**
     * incrementTableStatistics - increment table statistics to include this new row
     * @param applierRow
     */
	private void incrementTableStatistics(ApplierRow applierRow) {
	    /**
	     * Set start time if our start time has not been set
	     */
        if (m_lStartTime == 0){
            if (LOG.isDebugEnabled()) {
                Object[] i18nArgs = { getTableName() };
                LOG.logDebug(omniMessages.applierTableStartTimer(i18nArgs));
            }
            // A start time of 0 means unset, so the time of the first non-reapply row is kept for
            // the life of the object.
            m_lStartTime = System.currentTimeMillis();
        }

        m_cntBytes += applierRow.getDataRow().getSize();
        m_cntRows += 1;
    }
}
