/*
 * Signals between threads through this object's monitor: post and postAll store a value and set
 * the flag, waitForEvent blocks until then, and reset clears only the flag.
 */
package norrabex.util;

public class ThreadSyncEvent {

	private final String m_sEventId;
	private String m_sValue = "";
	private boolean m_bNotified = false;
	
	public ThreadSyncEvent(String sEventId) {
		m_sEventId = sEventId;
	}
	
	public String getEventId() {
		return m_sEventId;
	}
	
	public synchronized String getValue() {
		return m_sValue;
	}
	
	public synchronized void post(String s) {
		m_bNotified = true;
		m_sValue = s;
		notify();
	}
	
	public synchronized void postAll(String s) {
		m_bNotified = true;
		m_sValue = s;
		notifyAll();
	}
	
	public synchronized boolean waitForEvent(long nTimeout) throws InterruptedException {
		if (m_bNotified) 
			return m_bNotified;
		
		// Waits only once, so a timeout or a wakeup without a post returns false, and zero waits
		// with no limit.
		wait(nTimeout);
			
		return m_bNotified;
	}
	
	public synchronized boolean isNotified() {
		return m_bNotified;
	}
	
	public synchronized void reset() {
		m_bNotified = false;
	}
}
