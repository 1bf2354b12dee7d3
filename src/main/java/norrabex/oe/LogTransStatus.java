package norrabex.oe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import norrabex.msg.OmniLogger;

/**
 * Tracks each open transaction's storage location as bit flags (TS_MEM, TS_TEMP, TS_LOG). For each
 * thread it keeps an ordered list of CsMinScnInfo objects, in the order they were made current.
 */
public class LogTransStatus {
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogTransStatus.class);

	// describes when a transaction is stored in memory
	public static final int TS_MEM 		= 0x01;
	
	// describes when a transaction is stored in a temporary table
	public static final int TS_TEMP 	= 0x02;

	// describes when the transaction is stored in "RP_LOG"
	public static final int TS_LOG  	= 0x04;
	
	private final int LIST_CAPACITY = 25000;
	private final int CS_MININFO_LIST_CAPACITY = 100;
	
	/**
	 * Keys are the decimal string of the transaction id, so every lookup must use
	 * String.valueOf(lTranId).
	 */
	private HashMap<String, TransactionInfo> m_mapTransStatus;
	private HashMap<Integer, ThreadCSMinInfo> m_mapThreadCSMinInfo;

	/**
	 * This class holds all the information for a given transaction
	 */
	private class TransactionInfo {
		
		private long m_lTranId;	
		private String m_sRequestId;
		private int m_nThreadId;
		/**
		 * Bit set of TS_* flags; for example TS_MEM|TS_TEMP is 0x03.
		 */
		private int m_nLocation;
		/**
		 * Fixed at creation; isExpired measures age from this instant.
		 */
		private final long	m_lStartTime;
		private CsMinScnInfo m_ScnInfo;
		private boolean m_bCommitPending;
		
		/**
		 * A new transaction always starts as commit pending. Only an exact TS_LOG location drops
		 * the scn info; TS_LOG|TS_MEM (0x05) keeps it.
		 */
		TransactionInfo(long lTranId, String sRequestId, int nThreadId, int nLocation, CsMinScnInfo curScnInfo) {
			m_bCommitPending = true;
			m_lStartTime = Calendar.getInstance().getTimeInMillis();
			m_lTranId = lTranId;
			m_sRequestId = sRequestId;
			m_nThreadId = nThreadId;
			m_nLocation = nLocation;
			
			/* if transaction in rp_log, no concept of last_commit_scn available!  
			 * disassociate transaction with particular min_scn
			 */
			if (nLocation == TS_LOG){
				m_ScnInfo = null;
			}
			else{
				m_ScnInfo = curScnInfo;
			}
		}
		
		long getTransactionId() {
			return m_lTranId;
		}
		
		int getThreadId() {
			return m_nThreadId;
		}
		
		CsMinScnInfo getScnInfo(){
			return m_ScnInfo;
		}
		
		// boolean methods to see if transaction stored in memory/temp table etc..
		boolean isStoredInMemory() {
			return (m_nLocation & LogTransStatus.TS_MEM) == LogTransStatus.TS_MEM;
		}
		
		boolean isStoredInTemp() {
			return (m_nLocation & LogTransStatus.TS_TEMP) == LogTransStatus.TS_TEMP;
		}
	
		boolean isStoredInRpLog() {
			return (m_nLocation & LogTransStatus.TS_LOG) == LogTransStatus.TS_LOG;
		}

		boolean isCommitPending() {
			return m_bCommitPending;
		}
		
		// update the state to incorporate new location
		void updateLocation(int nLocation) {
			// Only adds flags: 0x01 then TS_TEMP gives 0x03. Existing flags are never removed
			// here.
			m_nLocation |= nLocation;
		}
		
		// just set the new state based on location passed in
		void setLocation(int nLocation) {
			// Replaces every flag, unlike updateLocation.
			m_nLocation = nLocation;
		}
		
		void setCommitPending(boolean bCommitPending) {
			m_bCommitPending = bCommitPending;
		}
		
		void clearLocationFlag(int nLocation) {
			// Clears only the given bits: 0x03 with TS_MEM cleared leaves 0x02.
			m_nLocation = m_nLocation & ~nLocation;
		}
		
		boolean isExpired(long lExpireTime) {
			// The age must be strictly greater than lExpireTime, in milliseconds. An age equal to
			// it is not expired.
			boolean bExpired = (((Calendar.getInstance().getTimeInMillis() - m_lStartTime) > lExpireTime) ? true : false);
			return bExpired;
		}
	
	} // end of TransactionInfo
	
	/**
	 * Per-thread queue of scn infos. Index 0 is the oldest still outstanding, and m_curScnInfo is
	 * the one new transactions attach to.
	 */
	private class ThreadCSMinInfo {
		private ArrayList<CsMinScnInfo> m_arrlCsMinInfo;
		private CsMinScnInfo m_curScnInfo;
		private CsMinScnInfo m_lastSetScnInfo;
		
		private int m_nThreadId;
		
		ThreadCSMinInfo(int nThreadId) {
			m_arrlCsMinInfo = new ArrayList<CsMinScnInfo>(CS_MININFO_LIST_CAPACITY);
			m_nThreadId = nThreadId;
		}
		
		int getThreadId() {
			return m_nThreadId;
		}
		
		void setCurMinScnInfo(CsMinScnInfo curScnInfo) {
			m_curScnInfo = curScnInfo;
			// The list is locked on itself because the outer methods lock the same object obtained
			// through getListCsMinInfo.
			synchronized(m_arrlCsMinInfo) {
				m_arrlCsMinInfo.add(curScnInfo);
			}
		}
		
		/**
		 * After clearing, the list holds at most the reset current info, which becomes the head
		 * again.
		 */
		void reset() {
			synchronized(m_arrlCsMinInfo) {
				m_arrlCsMinInfo.clear();

			    // put back cur scn info in case set previously
				if (m_curScnInfo != null) {
					m_curScnInfo.reset();
					m_arrlCsMinInfo.add(m_curScnInfo);
				}
				m_lastSetScnInfo = null;
			}
		}
		
		CsMinScnInfo getCurMinScnInfo() {
			return m_curScnInfo;
		}
		
		void setLastSetScnInfo(CsMinScnInfo lastSetScnInfo) {
			m_lastSetScnInfo = lastSetScnInfo;
		}
		
		CsMinScnInfo getLastSetScnInfo() {
			return m_lastSetScnInfo;
		}
		
		/**
		 * Returns the live list, so callers must synchronize on it while reading or changing it.
		 */
		ArrayList<CsMinScnInfo> getListCsMinInfo() {
			return m_arrlCsMinInfo;
		}
		
		/**
		 * Returns null when the list is empty.
		 */
		CsMinScnInfo getfirstScnInfo() {
			CsMinScnInfo curScnInfo = null;
			synchronized(m_arrlCsMinInfo) {
				if (m_arrlCsMinInfo.size() > 0) {
					curScnInfo = m_arrlCsMinInfo.get(0);
				}
			}
			return curScnInfo;
		}
		
	} // end of private class

	/**
	 * Highest thread id registered through setCurScnInfo. It is never lowered, not even by reset.
	 */
	private int m_nMaxThreadId = 0;
	
	public LogTransStatus() {
		m_mapTransStatus = new HashMap<String, TransactionInfo>(LIST_CAPACITY);
		m_mapThreadCSMinInfo = new HashMap<Integer, ThreadCSMinInfo>(5);
	}
	
	/**
	 * Thread entries are kept and only their lists are reset, so getMaxThreadId is unchanged.
	 */
	public void reset() {
		synchronized(m_mapTransStatus) {
			m_mapTransStatus.clear();
		}

		for (Integer curThread: getListActiveThreads()) {
			ThreadCSMinInfo curThreadCsMinInfo = m_mapThreadCSMinInfo.get(curThread);
			curThreadCsMinInfo.reset();
		}
	}
	
	/**
	 * @param lTranId ID for transaction
	 * @param sRequestId request id
	 * @param nThreadId thread id
	 * @param nLocation location flags
	 */
	private TransactionInfo addTran(long lTranId, String sRequestId, int nThreadId, int nLocation) {
		
		// setCurScnInfo must already have run for nThreadId, since both the thread entry and its
		// current info are dereferenced.
		Integer curThread = nThreadId;
		
		ThreadCSMinInfo curThreadCsMin = m_mapThreadCSMinInfo.get(curThread);

		CsMinScnInfo curMinInfo = curThreadCsMin.getCurMinScnInfo();
		TransactionInfo tranInfo = new TransactionInfo(lTranId, sRequestId, nThreadId, nLocation, curMinInfo);
		// Callers such as updateTranLocation already hold this lock; Java monitors are reentrant.
		synchronized(m_mapTransStatus) {
			m_mapTransStatus.put(String.valueOf(lTranId), tranInfo);
			
			/* if transaction in rp_log, no concept of last_commit_scn available!  
			 * disassociate transaction with particular min_scn
			 */
			if (nLocation != TS_LOG){
				// Registers the id with the current info, so that info is not empty until
				// removeTransaction detaches it.
				curMinInfo.addTran(lTranId);	
			}			
		}
		return tranInfo;
	}

	/**
	 * Expects lTranId to be tracked already; the looked-up entry is used without a null check.
	 */
	public void setTranLocation(long lTranId, int nLocation) {
		synchronized(m_mapTransStatus) {
			TransactionInfo tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			tranInfo.setLocation(nLocation);
		}
	}
	
	/**
	 * Creates the entry from nLocation if absent, so for a new entry either branch leaves exactly
	 * nLocation. bCommit false never sets the entry back to pending.
	 */
	public void updateTranLocation(long lTranId, String sRequestId, int nLocation, boolean bResetLocation, boolean bCommit, int nThreadId) {

		TransactionInfo tranInfo = null;
		// Locate state and add the transaction if not found
		synchronized(m_mapTransStatus) {
			tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			if (tranInfo == null) {
				tranInfo = addTran(lTranId, sRequestId, nThreadId, nLocation);
			}
			
			if (bResetLocation) {
				tranInfo.setLocation(nLocation);
			}
			else {
				tranInfo.updateLocation(nLocation);
			}
		}
		if (bCommit) {
			tranInfo.setCommitPending(false);
		}
	}

	/**
	 * Expects lTranId to be tracked already.
	 */
	public void clearTranLocation(long lTranId, int nLocation) {
		synchronized(m_mapTransStatus) {
			TransactionInfo tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			tranInfo.clearLocationFlag(nLocation);
		}
	}
	
	/**
	 * Removes transaction from map now that it has completed.
	 * 
	 * @param lTranId ID for transaction
	 */
	public CsMinScnInfo removeTransaction(long lTranId) {
		
		// Returns the scn info the transaction was attached to, after detaching the id from it.
		// Returns null for unknown ids and for transactions created with exactly TS_LOG.
		CsMinScnInfo minScnInfo = null;
		
		synchronized(m_mapTransStatus) {
			TransactionInfo tranInfo = m_mapTransStatus.remove(String.valueOf(lTranId));
			
			if (tranInfo != null) {
				minScnInfo = tranInfo.getScnInfo();
				if (minScnInfo != null) {
					minScnInfo.removeTransaction(lTranId);
				}
			}
		}
		return minScnInfo;
	}
	
	/**
	 * Each call appends curScnInfo to the thread's list, so the list grows by one entry per call.
	 */
	public void setCurScnInfo(CsMinScnInfo curScnInfo, int nThreadId) {
		Integer curThread = nThreadId;
		ThreadCSMinInfo curMin = m_mapThreadCSMinInfo.get(curThread);
		
		if (curMin == null) {
			curMin = new ThreadCSMinInfo(nThreadId);
			
			synchronized(m_mapThreadCSMinInfo) {
				m_mapThreadCSMinInfo.put(curThread, curMin);
				if (nThreadId > m_nMaxThreadId) {
					m_nMaxThreadId = nThreadId;
				}
			}
		}
		
		curMin.setCurMinScnInfo(curScnInfo);
	}
	
	public int getMaxThreadId() {
		return m_nMaxThreadId;
	}
	
	/**
	 * Sets the scn values on the current min scn info of the given thread.
	 * @param lMinScn Min SCN
	 * @param lCScn commit SCN
	 * @param sLastCommitTimestamp last commit timestamp
	 * @param nThreadId thread id
	 */
	public void setScnValues(long lMinScn, long lCScn, String sLastCommitTimestamp, int nThreadId) {
		// Fills the thread's current info and records it as the last set one. The thread must be
		// registered.
		LOG.logInfo("Setting scn values minscn=" + lMinScn + ", cscn=" + lCScn + ", ThreadId=" + nThreadId);
		Integer curThread = nThreadId;
		ThreadCSMinInfo curThreadCsMin = m_mapThreadCSMinInfo.get(curThread);
		CsMinScnInfo curScnInfo = curThreadCsMin.getCurMinScnInfo();
		curScnInfo.setScnValues(lMinScn, lCScn, sLastCommitTimestamp);
		curThreadCsMin.setLastSetScnInfo(curScnInfo);
	}

	/**
	 * Returns TRUE if transaction is stored in memory.
	 * 
	 * @param lTranId ID for transaction
	 * 
	 * @return TRUE if transaction is stored in memory.
	 */
	public boolean isStoredInMemory(long lTranId) {
		
		boolean bStoredInMem = false;
		
		TransactionInfo tranInfo = null;
		synchronized(m_mapTransStatus) {
			tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			if (tranInfo != null) {
				bStoredInMem = tranInfo.isStoredInMemory();
			}
		}
		return bStoredInMem;
	}
	
	/**
	 * Returns TRUE if transaction exists in hash
	 * 
	 * @param lTranId ID for transaction
	 * 
	 * @return TRUE if transaction already exists in hash.
	 */
	public boolean exists(long lTranId) {
		boolean bExists = false;
		
		synchronized(m_mapTransStatus) {
			bExists = m_mapTransStatus.containsKey(String.valueOf(lTranId)); 
		}		
		return bExists;
	}

	/**
	 * Returns TRUE if transaction has spilled to temp table.
	 * 
	 * @param lTranId ID for transaction
	 * 
	 * @return TRUE if transaction has spilled to temp table.
	 */
	public boolean isStoredInTemp(long lTranId) {
		boolean bStoredInTemp = false;
		
		// Locate state and exit silently if not found
		TransactionInfo tranInfo = null;
		synchronized(m_mapTransStatus) {
			tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			if (tranInfo != null) {
				bStoredInTemp = tranInfo.isStoredInTemp();
			}
		}
		return bStoredInTemp;
	}

	/**
	 * Returns TRUE if a transaction had been stored in temp.
	 * 
	 * @return TRUE any transaction had been stored in temp.
	 */
	public boolean anyStoredInTemp() {
		boolean bStoredInTemp = false;
		synchronized(m_mapTransStatus) {
			Collection<TransactionInfo> collTranInfo = m_mapTransStatus.values();
			
			for (TransactionInfo tranInfo:collTranInfo) {
				if ((tranInfo != null) && tranInfo.isStoredInTemp()) {
					bStoredInTemp = true;
					break;
				}
			}
		}
		return bStoredInTemp;
	}

	/**
	 * @return the m_mapTransStatus.size()
	 */
	public int getTranCount() {
		int nSize;
		synchronized(m_mapTransStatus) {
			nSize = m_mapTransStatus.size();
		}
		return nSize;
	}

	/**
	 * Returns TRUE if a transaction is logged in RP_LOG.
	 * 
	 * @param lTranId ID for transaction
	 * 
	 * @return TRUE if transaction is logged in RP_LOG or is not found.
	 */
	public boolean isStoredInRpLog(long lTranId) {
		
		// Unknown ids report true.
		boolean bStoredInRpLog = true;
		
		// Locate state and exit silently if not found
		synchronized(m_mapTransStatus) {
			TransactionInfo tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			if (tranInfo != null) {
				bStoredInRpLog = tranInfo.isStoredInRpLog();
			}
		}
		
		return bStoredInRpLog;
	}
	
	/**
	 * Unknown ids give TS_LOG (0x04). A tracked entry flagged RP_LOG gives 0x05, and any other
	 * tracked entry gives TS_MEM (0x01). TS_TEMP is never reported here.
	 */
	public int getTranLocation(long lTranId) {
		int nLocation = TS_LOG;
		// Locate state and exit silently if not found
		synchronized(m_mapTransStatus) {
			TransactionInfo tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			if (tranInfo != null) {
				if (tranInfo.isStoredInRpLog()) {
					nLocation |= TS_MEM;
				} else {
					nLocation = TS_MEM;
				}
			}
		}
		return nLocation;
	}

	/**
	 * Returns the scn info last set for a given thread
	 * 
	 * @param nThreadId thread id
	 * 
	 * @return the last set scn info
	 */
	public CsMinScnInfo getLastSetCsMinScnInfo(int nThreadId) {
		Integer curThread = nThreadId;
		ThreadCSMinInfo curThreadCsMin = m_mapThreadCSMinInfo.get(curThread);		
		return curThreadCsMin.getLastSetScnInfo();
	}
	
	public long getBatchCscn(long lTranId) {
		// Returns -1 when the id is unknown.
		long lCscn = -1;
		// Locate state and exit silently if not found
		synchronized(m_mapTransStatus) {
			TransactionInfo tranInfo = m_mapTransStatus.get(String.valueOf(lTranId));
			if (tranInfo != null && tranInfo.getScnInfo() != null) {
				lCscn = tranInfo.getScnInfo().getBatchCScn();
			}
		}
		
		return lCscn;
	}
	
	/**
	 * Returns a list of expired transactions
	 * 
	 * @return expired transaction list
	 */
	public ArrayList<Long> getExpiredTrans(long lExpireTime) {
		// Expired ids are only reported, not removed from the map.
		long lTranId;
		ArrayList<Long> expiredTransList = new ArrayList<Long>();
		
		synchronized(m_mapTransStatus) {
			Collection<TransactionInfo> transList = m_mapTransStatus.values();
			for (TransactionInfo tranInfo: transList) {
				if (tranInfo.isExpired(lExpireTime)) {
					lTranId = tranInfo.getTransactionId();
					LOG.info("Found expired transaction tranId=" + lTranId + " threadId=" + tranInfo.getThreadId());
					if (tranInfo.isStoredInMemory()) {
						LOG.logInfo("Expired transaction was stored in memory.");
					}
					if (tranInfo.isStoredInTemp()) {
						LOG.logInfo("Expired transaction was stored in temporary table.");
					}
					if (tranInfo.isStoredInRpLog()) {
						LOG.logInfo("Expired transaction was stored in RP_LOG.");
					}
					expiredTransList.add(tranInfo.getTransactionId());
				}
			}
		}
		return expiredTransList;
	}
	
	/**
	 * True only when curScnInfo, compared with equals, is the head of its thread's list. False
	 * when it is absent.
	 */
	public boolean isNextMinScn(CsMinScnInfo curScnInfo) {
		boolean bIsNext = false;
		
		Integer curThread = curScnInfo.getThreadId();
		ThreadCSMinInfo curThreadCsMin = m_mapThreadCSMinInfo.get(curThread);
		ArrayList<CsMinScnInfo> curListCsMinInfo = curThreadCsMin.getListCsMinInfo();
		
		synchronized(curListCsMinInfo) {
			if (curListCsMinInfo.indexOf(curScnInfo) == 0) {
				bIsNext = true;
			}
		}
		return bIsNext;
	}
	
	public CsMinScnInfo removeNextMinScn(CsMinScnInfo curScnInfo) {
		int nThreadId = curScnInfo.getThreadId();
		ThreadCSMinInfo curThreadCsMin = m_mapThreadCSMinInfo.get(nThreadId);
		ArrayList<CsMinScnInfo> curListCsMinInfo = curThreadCsMin.getListCsMinInfo();
		CsMinScnInfo scnInfo = null;
		synchronized(curListCsMinInfo) {
			LOG.logInfo("DBG removing next min_scn from list, size is " + curListCsMinInfo.size());
			// Removes the head whether or not it is curScnInfo. remove(0) throws
			// IndexOutOfBoundsException on an empty list.
			scnInfo = curListCsMinInfo.remove(0);
			if (scnInfo != null) {
				LOG.logInfo("scn values removed minscn=" + scnInfo.getMinScn() + ", cscn=" + scnInfo.getBatchCScn() + ", for ThreadId=" + nThreadId);
			}
		}
		return scnInfo;
	}

	/**
	 * Walks from the head, removing empty entries whose min scn is above 0. An empty entry with
	 * min scn 0 or less stays in place and the walk continues. The walk stops at the first
	 * non-empty entry, or after removing an empty entry that is not min-only. Returns the last
	 * entry removed, or null.
	 */
	public CsMinScnInfo removeEmptyMinScn(int nThreadId) {
		
		CsMinScnInfo scnInfo = null, scnEmpty = null;
		boolean bDone = false;
		Integer curThread = nThreadId;
		ThreadCSMinInfo curThreadCsMin = m_mapThreadCSMinInfo.get(curThread);
		ArrayList<CsMinScnInfo> curListCsMinInfo = curThreadCsMin.getListCsMinInfo();
		synchronized(curListCsMinInfo) {
			Iterator<CsMinScnInfo> iter = curListCsMinInfo.iterator();
			while (iter.hasNext() && !bDone) {
				scnInfo = iter.next();
				if (scnInfo.isEmpty()) {
					if (scnInfo.getMinScn() > 0) {
						scnEmpty = scnInfo;
						LOG.logInfo("Empty MinScn removed, values removed minscn=" + scnInfo.getMinScn() + ", cscn=" + scnInfo.getBatchCScn() + ", threadId=" + nThreadId);
						iter.remove();
						if (! scnInfo.isMinOnly()) {
							bDone = true;
						}
					}
				} else {
					bDone = true;
				}
			}
		}
		return scnEmpty;
	}
	
	public Integer[] getListActiveThreads() {
		
		// Returns a snapshot array, so callers iterate it without holding the map lock.
		synchronized(m_mapThreadCSMinInfo) {
			Set<Integer> threadKeys = m_mapThreadCSMinInfo.keySet();
			return threadKeys.toArray(new Integer[0]);
		}
	}
	
	public void dumpHeadScnInfoList() {
		for (Integer curThread: getListActiveThreads()) {
			CsMinScnInfo curScnInfo = m_mapThreadCSMinInfo.get(curThread).getfirstScnInfo();
			if (curScnInfo != null) {
				curScnInfo.dumpScnInfo();
			}
		}
	}
}
