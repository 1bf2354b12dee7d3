package norrabex.oe.applier.base;

import norrabex.data.DataRow;

/**
 * Fixed-size ring of applier rows. Once full, each new row overwrites and releases the oldest
 * slot. Counters split applied and skipped rows into committed totals and uncommitted segment
 * counts.
 */
public class ApplierRowCache {
    private ApplierRow[]   m_cachedRows = null;     // Cached rows array to process
    private int            m_lastRowEntry = -1;     // Last cached row entry
    private boolean        m_bAllCachedRowsInMemory = true;   // True if all cached rows are currently in memory; false if only partial
    // number are in memory; set to false when last row entry reaches
    // cached array size.
    private int       m_cntRowsCached             = 0;     // Number of rows cached in current segment
    private int       m_cntRowsApplied            = 0;     // Number of rows actually applied during processing segment
    private int       m_cntRowsSkipped            = 0;     // Number of rows skipped during processing segment 
    private int       m_cntRowsCachedApplied      = 0;     // Number of rows applied to target but uncommitted for current segment
    private long      m_cntRowBytesCachedApplied  = 0;     // Number of cached bytes of rows applied to target but uncommitted
    private int       m_cntRowsCachedSkipped      = 0;     // Number of rows skipped during cached processing
    private long      m_cntRowBytesCachedSkipped  = 0;     // Number of skipped cached bytes

    /** 
     * Constructor
     * @param sizeCache Set to size of cache 
     */
    public ApplierRowCache(int sizeCache) {
        // sizeCache must be at least 1. With 0, the first add wraps to slot 0 and fails indexing
        // the empty array.
        m_cachedRows = new ApplierRow[sizeCache]; 
    }

    /**
     * Method addRowToCache adds a cached applier row object to the cached rows, maintaining last entry index
     * and flag indicating whether all cached rows are in memory or not.
     * @param applierRow The applier row object to cache.
     */

    public void addRowToCache(ApplierRow applierRow) {

        // If last cached row entry is at cached rows array maximum, start over at zero
        if ( (++m_lastRowEntry) >= m_cachedRows.length) {
            // Example with size 3: the fourth add wraps to slot 0, and from then on every add
            // releases the row it replaces.
            m_lastRowEntry = 0;
            m_bAllCachedRowsInMemory = false;
        }

        // If the array has filled up, then every time we rewrite an entry, we must be
        // sure to release the memory from the entry being overwritten
        if ( ! m_bAllCachedRowsInMemory ) {
            // Safe to dereference only because every slot was filled before the first wrap.
            m_cachedRows[m_lastRowEntry].releaseColumnValues();
        }

        // Now put the new entry into its free or empty slot
        m_cachedRows[m_lastRowEntry] = applierRow;
        // Counts every add since the last reset, so after a wrap it can exceed the array length.
        m_cntRowsCached++;
    }

    /**
     * Method areAllCachedRowsInMemory 
     * @return true if all cached rows are in memory
     */
    public boolean areAllCachedRowsInMemory() {
        return m_bAllCachedRowsInMemory;
    }

    /**
     * Method getCountRowsCached
     * @return number of rows cached
     */
    public int getCountRowsCached() { return m_cntRowsCached; }

    /**
     * Method getCountRowsApplied
     * @return number of rows applied, including cached rows applied
     */
    public int getCountRowsApplied() { return m_cntRowsApplied + m_cntRowsCachedApplied; }

    /**
     * Method getCountRowsSkipped
     * @return number of rows skipped, including cached rows skipped
     */
    public int getCountRowsSkipped() { return m_cntRowsSkipped + m_cntRowsCachedSkipped; }

    /**
     * Method getCountCachedRowsApplied
     * @return number of cached rows applied
     */
    public int getCountCachedRowsApplied() { return m_cntRowsCachedApplied; }

    /**
     * Method getCountCachedRowsSkipped
     * @return number of cached rows skipped
     */
    public int getCountCachedRowsSkipped() { return m_cntRowsCachedSkipped; }

    /**
     * Method getCountCachedBytesApplied
     * @return number of cached bytes applied
     */
    public long getCountCachedBytesApplied() { return m_cntRowBytesCachedApplied; }

    /**
     * Method getCountCachedBytesSkipped
     * @return number of cached bytes skipped
     */
    public long getCountCachedBytesSkipped() { return m_cntRowBytesCachedSkipped; }

    /**
     * Method incrementRowApplied
     * @param dataRow dataRow to increment cached rows and bytes applied for
     */
    public void incrementRowApplied(DataRow dataRow) { 
        m_cntRowsCachedApplied++; 
        m_cntRowBytesCachedApplied += dataRow.getSize();
    }

    /**
     * Method incrementRowSkipped
     * @param dataRow dataRow to increment cached rows and bytes skipped for
     */
    public void incrementRowSkipped(DataRow dataRow) { 
        m_cntRowsCachedSkipped++; 
        m_cntRowBytesCachedSkipped += dataRow.getSize();
    }

    /**
     * Method moveCachedAppliedToCachedSkipped move cached applied rows and bytes to skipped rows and bytes.
     */
    public void moveCachedAppliedToCachedSkipped() {
        // Applied-but-uncommitted rows are re-counted as skipped. Totals from getCountRowsApplied
        // and getCountRowsSkipped shift accordingly.
        if ( m_cntRowsCachedApplied > 0 ) {
            m_cntRowsCachedSkipped += m_cntRowsCachedApplied;
            m_cntRowBytesCachedSkipped += m_cntRowBytesCachedApplied;
            m_cntRowsCachedApplied = 0;
            m_cntRowBytesCachedApplied = 0;
        }
    }

    /**
     * Method getCachedRows returns the cached rows
     * @return ApplierRow[] cached rows
     */
    public ApplierRow[] getCachedRows() {
        return m_cachedRows;
    }
    /**
     * Moves the given counts from uncommitted to committed totals. The long arguments are narrowed
     * to int by the compound assignments. Counts larger than those cached drive the uncommitted
     * counters negative. Example: 10 cached, commit 6 applied and 4 skipped, leaving 0, so all
     * rows are released.
     */
    public void commitSegmentCachedRows(long cntRowsApplied, long cntBytesApplied, long cntRowsSkipped, long cntBytesSkipped) {
        m_cntRowsApplied   += cntRowsApplied;
        m_cntRowsCachedApplied -= cntRowsApplied;
        m_cntRowBytesCachedApplied -= cntBytesApplied;
        
        m_cntRowsSkipped += cntRowsSkipped;
        m_cntRowsCachedSkipped -= cntRowsSkipped;
        m_cntRowBytesCachedSkipped -= cntBytesSkipped;

        m_cntRowsCached    -= (cntRowsApplied + cntRowsSkipped);

        if ( m_cntRowsCached == 0 )               // If cached rows all committed, reset all counters
            emptyUncommitted();
    }
       
    /**
     * Resets only the uncommitted counters. Cached rows, m_cntRowsCached and the ring position are
     * kept.
     */
    public void keepCacheInitializeUncommittedCounts() {
        m_cntRowsCachedApplied = 0;
        m_cntRowsCachedSkipped = 0;
        m_cntRowBytesCachedApplied = 0;
        m_cntRowBytesCachedSkipped = 0;
    }

    /**
     * Method emptyUncommitted releases the cached rows and resets the uncommitted counts
     */
    public void emptyUncommitted() {
        // Releases every occupied slot; on an empty cache m_lastRowEntry is -1 and nothing is
        // released. Slots are not nulled, but the next add overwrites slot 0 without releasing it.
        int lastEntry = m_lastRowEntry;
        // If the cache wrapped around, every array entry is occupied
        if ( ! m_bAllCachedRowsInMemory )
            lastEntry = m_cachedRows.length-1;

        // Release any resources used by the cached uncommitted rows
        for (int idx=0; idx<=lastEntry; idx++)
            m_cachedRows[idx].releaseColumnValues();
        // -1 so the next add's pre-increment lands on slot 0.
        m_lastRowEntry = -1;
        m_bAllCachedRowsInMemory = true;
        m_cntRowsCached = 0;
        m_cntRowsCachedApplied = 0;
        m_cntRowsCachedSkipped = 0;
        m_cntRowBytesCachedApplied = 0;
        m_cntRowBytesCachedSkipped = 0;
    }
}
