package norrabex.oe.applier.base;

import norrabex.data.DataRow;
import norrabex.data.Transaction;
import norrabex.msg.OmniLogger;

/**
 * Fixed-size ring of rows holding data and commit rows in arrival order, filled in a write phase
 * and then drained in a read phase.
 */
public class BundledRowCache {

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(BundledRowCache.class);

	// Cache
	private static int BUNDLED_CACHE_SIZE = 5000;

	private int m_nDataRowsInCache = 0;

	private int m_nCommitRowsinCache = 0;

	private int m_nNextRowToBeRead = 0;

	// Cache states relating to read and write
	private static int INTIALIZED = 1;

	private static int READY_FOR_WRITE = 2;

	private static int READY_FOR_READ = 3;

	private static int NOT_READY = 4;

	private static int INCONSISTENT = 5;

	private int m_nCacheState = NOT_READY;

	// Data structure to hold row objects
	private DataRow[] m_cache = null;

	// Pointer to next free slot
	private int m_nNextFreeSlot = 0;

	// wrapped status
	private static int NOT_WRAPPED = 0;

	private int m_nTimesWrapped = 0;

	public BundledRowCache() {
		// The capacity is fixed at BUNDLED_CACHE_SIZE (5000) and never grows.
		m_cache = new DataRow[BUNDLED_CACHE_SIZE];
		m_nCacheState = INTIALIZED;
	}

	public void intializeForWrite() {
		m_nCacheState = READY_FOR_WRITE;
		// m_nTimesWrapped is reset here, so rows from an earlier write phase are not destroyed.
		m_nTimesWrapped = NOT_WRAPPED;
		m_nNextFreeSlot = 0;
		m_nCommitRowsinCache = 0;
		m_nDataRowsInCache = 0;
	}

	public boolean addCommitRow(DataRow commitRow) {
		boolean added = false;
		if (m_nCacheState == READY_FOR_WRITE) {
			// if the cache is full wrap around
			if (m_nNextFreeSlot == BUNDLED_CACHE_SIZE) {
				// When full, writing restarts at slot 0 over the oldest row while the counts keep
				// rising; e.g. the 5001st row lands in slot 0.
				m_nNextFreeSlot = 0;
				m_nTimesWrapped++;
			}
			// If the pointer is wrapped around for atleast a first time
			// discard of the row currently present in this slot
			if (m_nTimesWrapped > NOT_WRAPPED)
				m_cache[m_nNextFreeSlot].destroy();
			m_nCommitRowsinCache++;
			m_cache[m_nNextFreeSlot] = commitRow;
			m_nNextFreeSlot++;
			added = true;
		} else
			LOG
					.logInfo(" Tried to write a commit row to the bundled cache when it was not in write mode");
		return added;
	}

	public boolean addDataRow(DataRow dataRow) {
		boolean added = false;
		if (m_nCacheState == READY_FOR_WRITE) {
			// if the cache is full wrap around
			if (m_nNextFreeSlot == BUNDLED_CACHE_SIZE) {
				m_nNextFreeSlot = 0;
				m_nTimesWrapped++;
				LOG.logInfo(" The bundling cache is wrapping");
			}
			// If the pointer is wrapped around for atleast a first time
			// discard of the row currently present in this slot
			if (m_nTimesWrapped > NOT_WRAPPED)
				m_cache[m_nNextFreeSlot].destroy();
			m_nDataRowsInCache++;
			m_cache[m_nNextFreeSlot] = dataRow;
			m_nNextFreeSlot++;
			added = true;
		} else
			LOG
					.logInfo(" Tried to write a row to the bundled cache when it was not in write mode");
		return added;
	}

	public void intializeForRead() {
		m_nCacheState = READY_FOR_READ;
		m_nNextRowToBeRead = 0;
	}

	public DataRow readDataRow() {
		DataRow rowFromCache = null;
		// Past the last counted row this returns null without logging.
		if (m_nNextRowToBeRead > m_nCommitRowsinCache + m_nDataRowsInCache - 1) {
			return rowFromCache;
		}
		if (m_nCacheState == READY_FOR_READ
				&& m_nNextRowToBeRead < m_nDataRowsInCache
						+ m_nCommitRowsinCache) {
			rowFromCache = m_cache[m_nNextRowToBeRead];
			m_nNextRowToBeRead++;
		} else
			LOG
					.logInfo(" Tried to read a row to the bundled cache when it was not in read mode");
		return rowFromCache;
	}

	public int transactionsInCache() {
		return m_nCommitRowsinCache;
	}

	public int dataRowsInCache() {
		return m_nDataRowsInCache;
	}
	
	// Removes the leading rows whose transaction id is not greater than the boundary's
	public boolean removeAllBeforeTran(Transaction boundaryTran) {

		boolean bBoundaryFound = false;
		int count = 0;
		int i, j;
		int nCommitRowCount = 0;
		DataRow curRow = null;
		Transaction curTran;
		long lBoundaryTran = boundaryTran.getNumTranId();

		// The scan stops at the first row whose transaction id is greater than the boundary; later
		// rows stay even if their id is lower.
		while (!bBoundaryFound
				&& (count < m_nDataRowsInCache + m_nCommitRowsinCache)) {
			curRow = m_cache[count];
			curTran = curRow.getTransactionInfo().getTransaction();
			if (curTran.getNumTranId() > lBoundaryTran)
				bBoundaryFound = true;
			else {
				if (curRow.isCommit())
					nCommitRowCount++;
				count++;
			}
		}

		// If the boundary has not been found yet return with out doing anything
		if (!bBoundaryFound)
			return bBoundaryFound;

		// Now actually remove all the entries by copy them up
		
		for (i = count, j = 0; i < m_nDataRowsInCache + m_nCommitRowsinCache; i++, j++) {
			// Slots left behind the shifted rows are not cleared.
			m_cache[j] = m_cache[i];
		}
		// count includes commit rows, so data rows drop by count minus commits: e.g. count 5 with
		// 2 commits removes 3 data rows and 2 commit rows.
		m_nDataRowsInCache = m_nDataRowsInCache + nCommitRowCount - count;
		m_nCommitRowsinCache -= nCommitRowCount;
		m_nNextFreeSlot -= count;
		
		return true;
	}
	
	public void setForWrite()
	{
		m_nCacheState = READY_FOR_WRITE;
	}
	
	public void removeAll()
	{
		// Clears references only; counts and m_nNextFreeSlot keep their values until
		// intializeForWrite resets them.
		for (int j = 0; j < m_nDataRowsInCache + m_nCommitRowsinCache; j++) {
			m_cache[j] = null;
		}
		
		m_nCacheState = INTIALIZED;
	}

	public boolean hasCacheWrapped() {
		if (m_nTimesWrapped > NOT_WRAPPED)
			return true;
		else
			return false;
	}

	public void dumpAll()
	{
		LOG.logInfo(" Dunmping the contenst of the Bundled Row Cache");
		if (m_nCacheState == INTIALIZED)
			LOG.logInfo(" The cache state is INITIALIZED");
		else if (m_nCacheState == READY_FOR_WRITE)
			LOG.logInfo(" The cache state is READY_FOR_WRITE");
		else if (m_nCacheState == READY_FOR_READ)
			LOG.logInfo(" The cache state is READY_FOR_READ");
		else if (m_nCacheState == NOT_READY)
			LOG.logInfo(" The cache state is NOT_READY");
		else if (m_nCacheState == INCONSISTENT)
			LOG.logInfo(" The cache state is INCONSISTENT");
		
		LOG.logInfo(" List of rows in order entry");
		// Lists slots up to m_nNextFreeSlot, not up to the row counts.
		for (int i = 0; i < m_nNextFreeSlot; i++)
		{
			LOG.logInfo(String.valueOf(m_cache[i]));
		}
		
		LOG.logInfo(" End of list of rows ");
	}
}
