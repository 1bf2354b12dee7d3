package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import norrabex.metadata.DbmsEntityName;
import norrabex.util.ThreadSyncEvent;

/**
 * This class is used to store table capture state.
 * It also has a lock that is shared among threads employing 
 * this cache
 */

public final class CaptureStateCache implements CaptureStateConstants,
		Cloneable {
	// execution states
	private static final String STATE_OK = "OK";
	private static final String STATE_ERROR = "ERROR";
	// the cache list
	private static LinkedList<CaptureStateCache> m_cacheList = new LinkedList<CaptureStateCache>();
	private boolean m_bCdcPrivateCache = false;

	// state tables
	private final String m_sServerLabel;
	private final HashMap<String, CaptureState> m_tableCaptureState = new HashMap<String, CaptureState>();
	private HashMap<String, DbmsEntityName> tableEntityMap = new HashMap<String, DbmsEntityName>(100);
	private final HashMap<String, CaptureState> m_tableBlockedCaptureState = new HashMap<String, CaptureState>();
	private final HashMap<String, CaptureState> m_tablePendingCaptureQueue = new HashMap<String, CaptureState>();
	// event table for sync
	private final HashMap<String, ThreadSyncEvent> m_eventMap = new HashMap<String, ThreadSyncEvent>();

	private final HashMap<String, String> m_errorState = new HashMap<String, String>();
	private int m_nRegSequence = 0;
	private boolean m_bCommitPending = false;
	private Object m_CommitLockObject = new Object();
	private Object m_CacheLockObject = new Object();
	private boolean m_bCacheLocked = false;

	/**
	 * One cache per server label. The static list is scanned under the class lock so that two
	 * callers with the same label never create two caches.
	 */
	public static synchronized CaptureStateCache getInstance(String sServerLabel) {
		for (CaptureStateCache captureStateCache : m_cacheList) {
			CaptureStateCache cache = captureStateCache;
			if (cache != null) {
				if (cache.belongsTo(sServerLabel)) {
					// found a match
					return cache;
				}
			}
		}
		// none, create a new one
		CaptureStateCache cache = new CaptureStateCache(sServerLabel);
		m_cacheList.add(cache);
		return cache;
	}

	/**
	 * Holds the class lock for the whole pass, so getInstance callers wait until every cache is
	 * drained.
	 */
	public static synchronized void drainAll() {
		for (CaptureStateCache captureStateCache : m_cacheList) {
			CaptureStateCache cache = captureStateCache;
			if (cache != null) {
				// drain one cache at a time
				cache.drain();
			}
		}
	}

	/**
	 * Lock the cache
	 * 
	 * @param lTimeOut
	 * @return true if the lock was obtained.
	 */
	public boolean lockCache(long lTimeOut) {
		boolean bObtainedLock = false;
		// determine the time limit for waiting
		// for a lock
		long lCurrentTime = System.currentTimeMillis();
		// Deadline is absolute. A timeout of zero or less makes a busy lock fail at once without
		// waiting.
		long lWaitEnd = lCurrentTime + lTimeOut;
		synchronized (m_CacheLockObject) {
			if (m_bCacheLocked == false) {
				// not locked
				m_bCacheLocked = true;
				bObtainedLock = true;
			} else {
				// An interrupt ends the wait and returns false. The interrupt status is not
				// restored.
				try {
					long lWaitDuration = lWaitEnd - lCurrentTime;
					// Loop only while time remains, because Object.wait(0) would block with no
					// limit. For example, with a 500 ms timeout and a wake-up at 200 ms, the next
					// wait is 300 ms.
					while (lWaitDuration > 0) {
						m_CacheLockObject.wait(lWaitDuration);
						// Wake-ups can be spurious or lost to another waiter, so the flag is
						// checked again before claiming the lock.
						if (m_bCacheLocked == false) {
							m_bCacheLocked = true;
							bObtainedLock = true;
							break;
						}
						// still locked ? compute how much time
						// is left in the current deadline
						lWaitDuration = lWaitEnd - System.currentTimeMillis();
					}
				} catch (InterruptedException ie) {
				}
			}
		}
		return bObtainedLock;
	}

	/**
	 * Release the lock on the cache. If some one else is waiting on the cache
	 * lock then notify everyone.
	 */
	public void unlockCache() {
		// Clears the flag whoever calls it, so only the holder of a successful lockCache should
		// call this.
		synchronized (m_CacheLockObject) {
			m_bCacheLocked = false;
			// notify waiters
			m_CacheLockObject.notifyAll();
		}
	}

	/**
	 * The constructor for the cache
	 * 
	 * @param sServerLabel
	 */
	private CaptureStateCache(String sServerLabel) {
		// A null label is stored as an empty string so belongsTo and the prefix check never see
		// null.
		m_sServerLabel = (sServerLabel == null) ? "" : sServerLabel;
		if (m_sServerLabel.startsWith("CDC_")) {
			this.m_bCdcPrivateCache = true;
		}
	}

	/**
	 * Get the capture state. Convenience function for processing commits
	 * 
	 * @param sTablename
	 *            the name of the table
	 * @return the CAPTUREON request Name or null
	 */
	public String getRequestCaptured(String sTablename) {
		CaptureState state;
		synchronized (m_tableCaptureState) {
			state = m_tableCaptureState.get(sTablename);
		}
		// Only an ON state yields its request. Pending states return null here; use
		// getRequestInCapturePendingState for those.
		if ((state == null) || (state.getState() != CAPTURE_ON)) {
			return null;
		}
		return state.getRequest();
	}

	/**
	 * Get the capture state
	 * 
	 * @param sTablename
	 *            the name of the table
	 * @return the CAPTURE REQUEST state
	 */
	public int getCaptureState(String sTablename) {
		int nState = CAPTURE_UNKNOWN;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTablename);
			nState = (state == null) ? CAPTURE_UNKNOWN : state.getState();
		}
		return nState;
	}

	/**
	 * Check whether registration did not succeed
	 * 
	 * @param sTableName
	 * 
	 * @return true if ERROR else false
	 */
	public boolean isFailedCapture(String sTableName) {
		boolean bResult;
		synchronized (m_tableCaptureState) {
			// Identity comparison works because m_errorState only ever holds the STATE_OK and
			// STATE_ERROR constants. A table never recorded counts as not failed.
			bResult = (STATE_ERROR == m_errorState.get(sTableName));
		}
		return bResult;
	}

	/**
	 * Check whether capture is ON or not
	 * 
	 * @param sTableName
	 * 
	 * @return true if the capture state is ON else false
	 */
	public boolean isCaptureOn(String sTableName) {
		boolean bResult;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTableName);
			bResult = state != null && state.getState() == CAPTURE_ON;
		}
		return bResult;
	}

	/**
	 * Check whether capture is OFF or not
	 * 
	 * @param sTableName
	 * 
	 * @return true if the capture state is OFF else false
	 */
	public boolean isCaptureOff(String sTableName) {
		boolean bResult;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTableName);
			bResult = state != null && state.getState() == CAPTURE_OFF;
		}
		return bResult;
	}

	/**
	 * Check whether capture is PENDING_ON or not
	 * 
	 * @param sTableName
	 * 
	 * @return true if the capture state is PENDING_ON else false
	 */
	public boolean isCapturePendingOn(String sTableName) {
		boolean bResult;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTableName);
			bResult = state != null && state.getState() == PENDING_CAPTURE_ON;
		}
		return bResult;
	}

	/**
	 * Check whether capture is PENDING_OFF or not
	 * 
	 * @param sTableName
	 * 
	 * @return true if the capture state is PENDING_OFF else false
	 */
	public boolean isCapturePendingOff(String sTableName) {
		boolean bResult;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTableName);
			bResult = state != null && state.getState() == PENDING_CAPTURE_OFF;
		}
		return bResult;
	}

	/**
	 * Check whether capture is PENDING_ON or PENDING_OFF states
	 * 
	 * @param sTableName
	 * 
	 * @return true if the capture state is PENDING_ON or PENDING_OFF else false
	 */
	public boolean isCapturePendingState(String sTableName) {
		boolean bResult;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTableName);
			if (state == null) {
				bResult = false;
			} else {
				bResult = (state.getState() == PENDING_CAPTURE_ON || state
						.getState() == PENDING_CAPTURE_OFF);
			}
		}
		return bResult;
	}

	/**
	 * Check whether capture requests are not in sync with the state of registry
	 * 
	 * @param sTableName
	 * 
	 * @return true if not in sync
	 */
	public boolean isInvalidState(String sTableName) {
		boolean bResult;
		// Reads the blocked map, not the main state map. An entry exists only after a successful
		// setCaptureBlocked and is gone after resetAfterCommit.
		synchronized (m_tableBlockedCaptureState) {
			CaptureState state = m_tableBlockedCaptureState.get(sTableName);
			bResult = state != null && state.isInvalidState();
		}
		return bResult;
	}

	public void resetAfterCommit() {
		// Clears the commit flag before the maps, so a thread seeing isCommitPending false may
		// still briefly see blocked or pending entries.
		setCommitPending(false);
		synchronized (m_tableBlockedCaptureState) {
			m_tableBlockedCaptureState.clear();
		}
		synchronized (m_tablePendingCaptureQueue) {
			m_tablePendingCaptureQueue.clear();
		}
	}

	/**
	 * Get the capture request if the capture state is PENDING_ON or PENDING_OFF
	 * 
	 * @param sTablename
	 * @return the CAPTUREON or CAPTUREOFF request Name or null for other states
	 *         UNKNOWN, ON and OFF states
	 */
	public String getRequestInCapturePendingState(String sTablename) {
		String sRequest;
		synchronized (m_tableCaptureState) {
			CaptureState state = m_tableCaptureState.get(sTablename);
			// Any stored state other than ON or OFF returns its request, so this also covers both
			// pending states.
			if ((state == null) || (state.getState() == CAPTURE_ON)
					|| (state.getState() == CAPTURE_OFF)) {
				return null;
			}
			sRequest = state.getRequest();
		}
		return sRequest;
	}

	/**
	 * @param sTablename
	 *            the name of the table
	 * @param sRequestLabel
	 *            the name of the request that turned on capture
	 * @param bNotifyAll
	 *            true if threads blocking on the sync. table are to be notified
	 */
	public void setCaptureOn(String sTablename, String sRequestLabel,
			boolean bNotifyAll) {
		synchronized (m_tableCaptureState) {
			// Every state change takes the next registration sequence, which
			// getCapturePendingTablesSorted uses to order tables.
			m_tableCaptureState.put(sTablename, new CaptureState(CAPTURE_ON,
					sRequestLabel, m_nRegSequence++));
			m_errorState.put(sTablename, STATE_OK);
		}
		// Only private caches track the pending queue. Turning capture fully on leaves that queue.
		if (m_bCdcPrivateCache == true) {
			synchronized (m_tablePendingCaptureQueue) {
				// remove from the pending queue
				m_tablePendingCaptureQueue.remove(sTablename);
			}
		}
		if (bNotifyAll == true) {
			postRegisteredEvent(sTablename, true);
		}
	}

	/**
	 * @param sTablename
	 *            the name of the table
	 * @param bSuccess
	 *            whether the operation succeeded
	 * @param sRequestLabel
	 *            the name of the request that turned on capture
	 * @param bNotifyAll
	 *            true if threads blocking on the sync. table are to be notified
	 */
	public void setCaptureBlocked(String sTablename, boolean bSuccess,
			String sRequestLabel, boolean bNotifyAll) {
		// A failed block records nothing, but waiters are still notified with the failure result.
		if (bSuccess == true) {
			// Blocked entries keep an UNKNOWN state and sequence 0. They live only in the blocked
			// map and never take part in pending ordering.
			CaptureState state = new CaptureState(CAPTURE_UNKNOWN,
					sRequestLabel, 0);
			state.setCaptureBlocked(CAPTURE_BLOCKED);
			synchronized (m_tableBlockedCaptureState) {
				m_tableBlockedCaptureState.put(sTablename, state);
			}
		}
		if (bNotifyAll == true) {
			postRegisteredEvent(sTablename, bSuccess);
		}
	}

	/**
	 * Keep capture ON for this table and put it in the pending CAPTUREOFF mode
	 * 
	 * @param sTablename
	 *            the name of the table
	 * @param sRequestLabel
	 *            the CAPTUREON request
	 * 
	 * @param bNotifyAll
	 *            true if threads blocking on the cache are to be notified
	 */
	public void setCaptureOnPendingOff(String sTablename,
			String sRequestLabel, boolean bNotifyAll) {
		// The state object is built under the lock and the same instance goes into both
		// maps, so later changes to it are seen through either map.
		CaptureState state;
		synchronized (m_tableCaptureState) {
			state = new CaptureState(PENDING_CAPTURE_OFF,
					sRequestLabel, m_nRegSequence++);
			m_tableCaptureState.put(sTablename, state);
			m_errorState.put(sTablename, STATE_OK);
		}
		if (m_bCdcPrivateCache == true) {
			synchronized (m_tablePendingCaptureQueue) {
				// add to the pending queue
				m_tablePendingCaptureQueue.put(sTablename, state);
			}
		}
		if (bNotifyAll == true) {
			postRegisteredEvent(sTablename, true);
		}
	}

	/**
	 * @param sTablename
	 *            the name of the table
	 * @param bSuccess
	 *            true if a CAPTUREOFF succeeded
	 * @param bNotifyAll
	 *            true if threads blocking on the cache are to be notified
	 */
	public void setCaptureOff(String sTablename, boolean bSuccess,
			boolean bNotifyAll) {
		synchronized (m_tableCaptureState) {
			// The request label is dropped. A failed CAPTUREOFF is still stored as OFF, with the
			// failure recorded only in m_errorState.
			m_tableCaptureState.put(sTablename, new CaptureState(CAPTURE_OFF,
					null, m_nRegSequence++));
			if (bSuccess == true) {
				m_errorState.put(sTablename, STATE_OK);
			} else {
				m_errorState.put(sTablename, STATE_ERROR);
			}
		}
		if (m_bCdcPrivateCache == true) {
			synchronized (m_tablePendingCaptureQueue) {
				// remove from the pending queue
				m_tablePendingCaptureQueue.remove(sTablename);
			}
		}
		if (bNotifyAll == true) {
			postRegisteredEvent(sTablename, bSuccess);
		}
	}

	/**
	 * Keep capture OFF for this table and put it in the pending CAPTUREON mode
	 * 
	 * @param sTablename
	 *            the name of the table
	 * @param sRequestLabel
	 *            the CAPTUREON request
	 * 
	 * @param bNotifyAll
	 *            true if threads blocking on the cache are to be notified
	 */
	public void setCaptureOffPendingOn(String sTablename,
			String sRequestLabel, boolean bNotifyAll) {
		// Mirrors setCaptureOnPendingOff. The state object is shared between the state map and the
		// pending queue.
		CaptureState state;
		synchronized (m_tableCaptureState) {
			state = new CaptureState(PENDING_CAPTURE_ON,
					sRequestLabel, m_nRegSequence++);
			m_tableCaptureState.put(sTablename, state);
			m_errorState.put(sTablename, STATE_OK);
		}
		if (m_bCdcPrivateCache == true) {
			synchronized (m_tablePendingCaptureQueue) {
				// add to the pending queue
				m_tablePendingCaptureQueue.put(sTablename, state);
			}
		}
		if (bNotifyAll == true) {
			postRegisteredEvent(sTablename, true);
		}
	}

	/**
	 * Set/Reset the commit pending flag
	 * 
	 * @param bCommitPending
	 *            true if commits are pending
	 */
	public void setCommitPending(boolean bCommitPending) {
		synchronized (m_CommitLockObject) {
			m_bCommitPending = bCommitPending;
		}
	}

	/**
	 * Check if commits are pending
	 * 
	 * @return the commitPending state
	 */
	public boolean isCommitPending() {
		boolean bTemp;
		synchronized (m_CommitLockObject) {
			bTemp = m_bCommitPending;
		}
		return bTemp;
	}

	/**
	 * Hack for situations when a registration state is preserved(no change),
	 * but we need to trigger the sync. events.
	 */
	public void keepCurrentCaptureState(String sTablename, boolean bSuccess) {
		// notify everyone
		postRegisteredEvent(sTablename, bSuccess);
	}

	/**
	 * Check whether any table has capture ON
	 * 
	 * @return true if at least one table is in the CAPTURE_ON state
	 */
	public boolean hasCaptureEnabledTables() {
		// Stops at the first ON table. An empty cache returns false.
		boolean bResult = false;
		synchronized (m_tableCaptureState) {
			for (CaptureState captureState : m_tableCaptureState.values()) {
				CaptureState state = captureState;
				if (state != null && state.getState() == CAPTURE_ON) {
					bResult = true;
					break;
				}
			}
		}
		return bResult;
	}

	public boolean hasCapturePendingTables() {
		boolean bResult = false;
		synchronized (m_tableCaptureState) {
			for (CaptureState captureState : m_tableCaptureState.values()) {
				CaptureState state = captureState;
				if (state != null) {
					int nState = state.getState();
					if (nState == PENDING_CAPTURE_ON
							|| nState == PENDING_CAPTURE_OFF) {
						bResult = true;
						break;
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * Marks only entries already flagged as capture-blocked. The flag stays until resetAfterCommit
	 * clears the blocked map.
	 */
	public void setRollbackState() {
		synchronized (m_tableBlockedCaptureState) {
			for (CaptureState captureState : m_tableBlockedCaptureState
					.values()) {
				CaptureState state = captureState;
				if (state != null && state.isCaptureBlockedState() == true) {
					state.setRollback(true);
				}
			}
		}
	}

	/**
	 * Get all the tables with capture ON
	 * 
	 * @return an array of table names or zero length
	 */
	public String[] getCaptureEnabledTables() {
		LinkedList<String> captureTableList = new LinkedList<String>();
		synchronized (m_tableCaptureState) {
			for (String sTable : m_tableCaptureState.keySet()) {
				CaptureState state = m_tableCaptureState.get(sTable);
				if ((state != null) && (state.getState() == CAPTURE_ON)) {
					captureTableList.add(sTable);
				}
			}
		}
		String[] sEnabledTables = new String[captureTableList.size()];
		return captureTableList.toArray(sEnabledTables);
	}

	/**
	 * Return the number of entries in the pending capture queue
	 * 
	 * @return the number of tables blocking the sync. capture
	 */
	public int getPendingCaptureQueueCount() {
		int nQueueCount;
		synchronized (m_tablePendingCaptureQueue) {
			nQueueCount = m_tablePendingCaptureQueue.size();
		}
		return nQueueCount;
	}

	/**
	 * Get requests with tables having capture ON
	 * 
	 * @return an array of request names or zero length
	 */
	public String[] getCaptureEnabledRequests() {
		LinkedList<String> requestList = new LinkedList<String>();
		synchronized (m_tableCaptureState) {
			for (CaptureState state : m_tableCaptureState.values()) {
				// Requests are de-duplicated, so several tables under one request yield one entry.
				// The linear contains check makes this quadratic in the number of tables.
				if ((state != null) && (state.getState() == CAPTURE_ON)
						&& (!requestList.contains(state.getRequest()))) {
					requestList.add(state.getRequest());
				}
			}
		}
		String[] sEnabledRequests = new String[requestList.size()];
		return requestList.toArray(sEnabledRequests);
	}

	/**
	 * Get tables in CapturePending state
	 * 
	 * @return an array of table names or zero length
	 */
	public String[] getCapturePendingTables() {
		LinkedList<String> capturePendingTableList = new LinkedList<String>();
		synchronized (m_tableCaptureState) {
			for (String sTable : m_tableCaptureState.keySet()) {
				CaptureState state = m_tableCaptureState.get(sTable);
				if (state == null) {
					continue;
				}
				int nState = state.getState();
				if (nState == PENDING_CAPTURE_ON
						|| nState == PENDING_CAPTURE_OFF) {
					capturePendingTableList.add(sTable);
				}
			}
		}
		String[] sPendingTables = new String[capturePendingTableList.size()];
		return capturePendingTableList.toArray(sPendingTables);
	}

	/**
	 * Get requests in CapturePending state
	 * 
	 * @return an array of request names or zero length
	 */
	public String[] getCapturePendingRequests() {
		LinkedList<String> pendingRequestList = new LinkedList<String>();
		synchronized (m_tableCaptureState) {
			for (CaptureState state : m_tableCaptureState.values()) {
				if (state == null) {
					continue;
				}
				int nState = state.getState();
				if ((nState == PENDING_CAPTURE_ON || nState == PENDING_CAPTURE_OFF)
						&& (!pendingRequestList.contains(state.getRequest()))) {

					pendingRequestList.add(state.getRequest());
				}
			}
		}
		String[] sPendingRequests = new String[pendingRequestList.size()];
		return pendingRequestList.toArray(sPendingRequests);
	}

	/**
	 * Get all the tables in the cache
	 * 
	 * @return an array of table names or zero length
	 */
	public String[] getAllTables() {
		String[] sTables;
		synchronized (m_tableCaptureState) {
			sTables = m_tableCaptureState.keySet().toArray(new String[0]);
		}
		return sTables;
	}

	/**
	 * Get tables in CapturePending state ordered by their registration
	 * sequence
	 * 
	 * @return a list of table names, possibly empty
	 */
	public ArrayList<String> getCapturePendingTablesSorted() {
		// A TreeMap keyed by sequence sorts tables oldest change first. For example, sequences 7,
		// 3 and 9 yield the tables in the order 3, 7, 9.
		TreeMap<Integer, String> tempMap = new TreeMap<Integer, String>();
		synchronized (m_tableCaptureState) {
			for (String sTable : m_tableCaptureState.keySet()) {
				CaptureState state = m_tableCaptureState.get(sTable);
				if (state == null) {
					continue;
				}
				int nState = state.getState();
				if (nState == PENDING_CAPTURE_ON
						|| nState == PENDING_CAPTURE_OFF) {
					tempMap.put(state.getRegSequence(), sTable);
				}
			}
		}
		ArrayList<String> tableList = new ArrayList<String>(tempMap.values());
		return tableList;
	}

	/**
	 * Method to test if the cache is loaded state or not
	 * 
	 * @return true if the cache is loaded else false
	 */
	public boolean isCacheLoaded() {
		synchronized (m_tableCaptureState) {
			// A cache holding only error or event entries still counts as not loaded.
			return (m_tableCaptureState.size() > 0 ? true : false);
		}
	}

	/**
	 * Clear the cache so it can be reloaded
	 */
	public void drain() {
		// Clears state, error and entity maps only. Events, blocked entries and the pending queue
		// survive a drain.
		synchronized (m_tableCaptureState) {
			m_tableCaptureState.clear();
			m_errorState.clear();
			this.tableEntityMap.clear();
		}
	}

	/**
	 * Get sync. event for a given table
	 * 
	 * @param sTablename
	 *            table to be registered
	 * @return the sync. event for the table
	 */
	public ThreadSyncEvent getEvent(String sTablename) {
		synchronized (m_eventMap) {
			return m_eventMap.get(sTablename);
		}
	}

	/**
	 * Register this table for sync. and create its event object if needed
	 * 
	 * @return the ThreadEvent object
	 * @param sTablename
	 *            table to be registered
	 */
	public ThreadSyncEvent registerEvent(String sTablename) {
		// Registering resets the table to OK so an earlier failure does not show through
		// isFailedCapture for the new wait.
		synchronized (m_tableCaptureState) {
			m_errorState.put(sTablename, STATE_OK);
		}
		synchronized (m_eventMap) {
			ThreadSyncEvent event = m_eventMap.get(sTablename);
			// Reuses an existing event so all threads waiting on one table share a single event
			// object.
			if (event == null) {
				event = new ThreadSyncEvent(sTablename);
				m_eventMap.put(sTablename, event);
			}
			return event;
		}
	}

	/**
	 * Deregister the table from the sync. event table.
	 * 
	 * @param sTablename
	 *            the name of the table to be deregistered
	 */
	public void deregisterEvent(String sTablename) {
		synchronized (m_eventMap) {
			m_eventMap.remove(sTablename);
		}
	}

	/**
	 * Deregister the event object from the sync. event table.
	 * 
	 * @param event
	 *            sync. event to be deregistered.
	 */
	public void deregisterEvent(ThreadSyncEvent event) {
		synchronized (m_eventMap) {
			// Removal is by getEventId(), so this only matches if that id equals the table key
			// used in registerEvent.
			m_eventMap.remove(event.getEventId());
		}
	}

	/**
	 * Return the state of this cache as text
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public synchronized String toString() {
		synchronized (m_tableCaptureState) {
		Iterator<String> keyIter = m_tableCaptureState.keySet().iterator();
		StringBuilder buffer = new StringBuilder(128);
		String sKey;
		CaptureState state;
		buffer.append("Table Capture State for: ").append(m_sServerLabel);
		while (keyIter.hasNext()) {
			sKey = keyIter.next();
			state = m_tableCaptureState.get(sKey);
			buffer.append("\n");
			buffer.append(sKey).append(": ");
			if (state == null) {
				buffer.append("UNKNOWN");
			} else {
				// CAPTURE_UNKNOWN has no case here and prints only the table name and execution
				// state.
				switch (state.getState()) {
				case CAPTURE_ON:
					buffer.append("ON for ").append(state.getRequest());
					break;
				case CAPTURE_OFF:
					buffer.append("OFF");
					break;
				case PENDING_CAPTURE_ON:
					buffer.append("OFF -> ON for ").append(state.getRequest());
					break;
				case PENDING_CAPTURE_OFF:
					buffer.append("ON for ").append(state.getRequest())
							.append(" -> OFF");
					break;
				}
			}
			buffer.append("; Execution State: ").append(m_errorState.get(sKey));
		}
		return buffer.toString();
		}
	}

	public void setEntityName(String sKey, DbmsEntityName entityName) {
		synchronized (tableEntityMap) {
			tableEntityMap.put(sKey, entityName);
		}
	}

	/**
	 * Falls back to the key itself when no entity name was set for it.
	 */
	public String getSystemName(String sKey) {
		String sSystemName = null;
		synchronized (tableEntityMap) {
			DbmsEntityName entityName = tableEntityMap.get(sKey);
			if (entityName != null) {
				sSystemName = entityName.getFullName(true);
			} else {
				sSystemName = sKey;
			}
		}
		return sSystemName;
	}

	@Override
	public Object clone() {
		// The copy is not added to the static cache list. The constructor recomputes the CDC flag
		// from the label.
		CaptureStateCache newCache = new CaptureStateCache(m_sServerLabel);
		synchronized (this.m_tableCaptureState) {
			for (String sKey : this.m_tableCaptureState.keySet()) {
				// The CaptureState instances are shared with this cache, not copied. Blocked
				// entries, the pending queue, events and locks are not carried over.
				newCache.m_tableCaptureState.put(sKey,
						m_tableCaptureState.get(sKey));
			}
			for (String sKey : this.m_errorState.keySet()) {
				newCache.m_errorState.put(sKey, m_errorState.get(sKey));
			}
			for (String sKey : tableEntityMap.keySet()) {
				DbmsEntityName ent = tableEntityMap.get(sKey);
				newCache.tableEntityMap.put(sKey, ent);
			}
		}
		return newCache;
	}

	/**
	 * Post an event for the table
	 * 
	 * @param sTablename
	 *            the name of the table
	 */
	public void postRegisteredEvent(String sTablename, boolean bSuccess) {
		ThreadSyncEvent event;
		// The event is looked up under the map lock but posted outside it, so postAll never runs
		// while m_eventMap is held.
		synchronized (m_eventMap) {
			event = m_eventMap.get(sTablename);
		}
		if (event != null) {
			// Waiters receive "+OK" on success and "-ERR" otherwise. Tables with no registered
			// event are skipped silently.
			event.postAll((bSuccess) ? "+OK" : "-ERR");
		}
	}

	/**
	 * Get the CaptureState object for a table
	 * 
	 * @param sTablename
	 *            the name of the table
	 * @return the capture state object
	 */
	CaptureState getCaptureStateObject(String sTablename) {
		// Returns the live object from the map, so changes by the caller affect the cache.
		CaptureState state;
		synchronized (m_tableCaptureState) {
			state = m_tableCaptureState.get(sTablename);
		}
		return state;
	}

	/**
	 * Test if this cache is for this server
	 * 
	 * @param sServerLabel
	 *            the server to be tested for
	 * @return true if this cache belongs to this server
	 */
	private boolean belongsTo(String sServerLabel) {
		// The stored label is never null, so a null argument always fails this test.
		return m_sServerLabel.equals(sServerLabel);
	}
}
