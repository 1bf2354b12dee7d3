/*
 * Named locks that expire: getInstance hands out one shared lock per name, and acquire grants it
 * when free, expired, or held under the same thread name, each grant setting expiry to now plus
 * the duration.
 */
package norrabex.util;

import java.util.HashMap;

public class TimedLock {
	private static HashMap<String, TimedLock> m_lockCollection = new HashMap<String, TimedLock>();
	
	private String m_sLockOwner;
	private long m_lExpiryTime;
	
	public static synchronized TimedLock getInstance(String sLockName) {
		TimedLock lock = m_lockCollection.get(sLockName);
		
		if (lock == null) {
			lock = new TimedLock();
			
			m_lockCollection.put(sLockName, lock);
		}
		
		return lock;
	}
	
	public synchronized void acquire(long lLockDuration) throws InterruptedException {
		boolean bCanAcquire = false;
		
		while (!bCanAcquire) {
			long lNow = System.currentTimeMillis();
			String sClientName = Thread.currentThread().getName();
			
			if (m_sLockOwner == null // currently not locked
					|| lNow >= m_lExpiryTime  // currently allocated lock has expired
					|| m_sLockOwner.equals(sClientName)) { // caller has currently allocated lock
				bCanAcquire = true;
			}
			
			if (bCanAcquire) {
				m_sLockOwner = sClientName;
				m_lExpiryTime = lNow + lLockDuration;
			} else {
				// Sleeps until the holder's expiry or a release, then the loop rechecks; the wait
				// is always positive here because expiry lies after now.
				wait(m_lExpiryTime - lNow);
			}
		}
	}

	public synchronized void release() {
		String sClientName = Thread.currentThread().getName();
		
		if (sClientName.equals(m_sLockOwner)) {
			m_sLockOwner = null;
			m_lExpiryTime = 0L;
			notifyAll();
		}
	}
	
	@Override
	public String toString() {
		return m_sLockOwner + ":" + m_lExpiryTime;
	}
}
