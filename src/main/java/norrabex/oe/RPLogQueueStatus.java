/*
 * Keeps one notification counter per server and request pair: producers signal that data is
 * available, and consumers poll-and-clear the count or block until a signal or timeout arrives.
 */
package norrabex.oe;

import java.util.HashMap;

/**
 * Tracks data availability notifications, one instance per server and request.
 */
public final class RPLogQueueStatus {

  private static HashMap<String, RPLogQueueStatus> m_mapInstances = new HashMap<String, RPLogQueueStatus>();

  private int m_nNotifyCount;

  private RPLogQueueStatus() {
    super();
  }

  public static synchronized RPLogQueueStatus getInstance(int nServerId, int nReqId) {
    // Server 5 and request 12 give the key "5.12".
    String sKey = nServerId + "." + nReqId;
    RPLogQueueStatus instance = m_mapInstances.get(sKey);
    if (instance == null) {
      instance = new RPLogQueueStatus();
      m_mapInstances.put(sKey, instance);
    }
    return instance;
  }

  public synchronized void notifyDataAvailable() {
    m_nNotifyCount++;
    notify();
  }

  public synchronized boolean isDataAvailable() {
    boolean bDataAvailable = false;
    if (m_nNotifyCount>0) {
      // Reading clears the count, so several notifications collapse into a single true.
      m_nNotifyCount = 0;
      bDataAvailable = true;
    }
    return bDataAvailable;
  }

  public synchronized void waitForData(long lWaitTime) throws InterruptedException {
    // Skips waiting if a notification already arrived. A timeout returns without data, so callers
    // should recheck isDataAvailable.
    if (m_nNotifyCount == 0) {
      wait(lWaitTime);
    }
  }

}
