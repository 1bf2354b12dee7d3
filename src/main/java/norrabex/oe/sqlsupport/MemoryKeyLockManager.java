package norrabex.oe.sqlsupport;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A manager class for the in-memory key locks. One instance exists per server and request id and
 * is shared by all users of that combination. The shared instance is obtained through getInstance.
 * 
 * This should be restricted to use within the SQL OE.
 */
public class MemoryKeyLockManager {
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Logger for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(MemoryKeyLockManager.class);

  /**
   * Table that provides a mapping between the server id and request id and the lock manager for
   * the request.
   */
  private static Map<String, MemoryKeyLockManager> m_mapMgrs =
    new HashMap<String, MemoryKeyLockManager>();

  /**
   * List of all the currently active locks.
   */
  private Map<String, MemoryKeyLock> m_mapLocks = new HashMap<String, MemoryKeyLock>();

  /**
   * How long to wait for the lock in milliseconds. 30 seconds.
   */
  private static final int LOCK_WAIT_TIME = 30000;

  /**
   * Get the lock manager for the currently active connection.
   * @param server The metadata for the server that represents the connection.
   * @param nRequestId The request id representing the gateway request.
   * @return The lock manager reference that manages all locks for the connection.
   */
  public static MemoryKeyLockManager getInstance(final OmniServer server, final int nRequestId) {
    // There is one manager per server and request. For example, server id "S1" with request 42
    // maps to "S1:42".
    String sMapKey = server.getServerId() + ":" + nRequestId;
    MemoryKeyLockManager lockMgr = null;

    // Lookup and insert share one lock, so two callers with the same key cannot each create a
    // manager.
    synchronized (m_mapMgrs) {
      lockMgr = m_mapMgrs.get(sMapKey);

      if (lockMgr == null) {
        lockMgr = new MemoryKeyLockManager();

        m_mapMgrs.put(sMapKey, lockMgr);
      }
    }

    return lockMgr;
  }

  /**
   * Lock a key. If the key is already locked by the same owner, the existing lock is returned. If
   * it is locked by another owner, wait up to LOCK_WAIT_TIME for it to be released. Note that this
   * can also get called by the column keys as the only important info is the key and values.
   * @param nTableId The table Id that is to be locked - used to prevent collisions.
   * @param sKeyValues The key values that represent the caller-interesting row uniqueness.
   * @param lockOwner name of the lock owner for tracing
   * @return The resulting lock object.
   * @throws KeyLockTimeoutException The key could not be locked before the wait time ran out.
   */
  public KeyLock lock(final int nTableId, final String[] sKeyValues, final OeComponentIF lockOwner)
      throws KeyLockTimeoutException {
    String sNewLockOwner = lockOwner.getComponentName();
    // The candidate lock is created first so its name can serve as the map key. It is replaced by
    // the existing lock when the same owner already holds the name.
    MemoryKeyLock newLock = new MemoryKeyLock(nTableId, sKeyValues, sNewLockOwner, this);
    String sKeyValue = newLock.getLockName();
    MemoryKeyLock existingLock = null;
    Date timeEndWait = new Date();
    // The deadline is fixed once, so wake-ups and retries do not extend the 30 second limit.
    timeEndWait.setTime(timeEndWait.getTime() + LOCK_WAIT_TIME);
    boolean bLocked = false;
    Date currTime = new Date();

    // The loop stops on component shutdown. Otherwise it retries until the deadline, and allows
    // one more pass past the deadline when the last lock seen was already released.
    while (lockOwner.isComponentShutdownSet() == false
        && (existingLock != null && existingLock.isLocked() == false || currTime
            .before(timeEndWait))) {
      synchronized (m_mapLocks) {
        existingLock = m_mapLocks.get(sKeyValue);

        if (existingLock == null) {
          m_mapLocks.put(sKeyValue, newLock);
          bLocked = true;

          if (LOG.isDebugEnabled()) {
            Object[] args = {lockOwner.getComponentName(), sKeyValue};
            LOG.logDebug(omniMessages.lockingMemoryKey(args));
          }

          break;
        }
      }

      // The owner is read outside the map's monitor, as unlock holds the lock's monitor while it
      // takes the map's.
      if (sNewLockOwner.compareTo(existingLock.getLockOwner()) == 0) {
        bLocked = true;
        newLock = existingLock;

        if (LOG.isDebugEnabled()) {
          Object[] args = {sNewLockOwner, sKeyValue};
          String sMsg = omniMessages.memoryLockAlreadyLocked(args);

          LOG.logDebug(sMsg);
        }

        break;
      }

      // Waits only for the time left before the deadline.
      long timeToWait = timeEndWait.getTime() - currTime.getTime();
      // isLocked is checked under the monitor that unlock notifies under, so a release between the
      // map lookup and here is seen without waiting.
      synchronized (existingLock) {
        try {
          // it is possible that the lock was removed from the list while we were waiting
          if (existingLock.isLocked()) {

            existingLock.wait(timeToWait);
          }
        } catch (InterruptedException e) {
          // An interrupt only ends this wait; the loop then re-checks the map and the deadline.
          if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.interruptWaitMemoryLock(new Object[] {sKeyValue}));
          }
        }
      }

      // Refreshed after each wait so the loop condition sees the real elapsed time.
      currTime = new Date();
    }

    // Reached after the deadline or on shutdown; both are reported as a timeout naming the last
    // owner seen.
    if (bLocked == false) {
      Object[] args = {sKeyValue, existingLock.getLockOwner()};
      String sMsg = omniMessages.timeoutMemoryLock(args);

      throw new KeyLockTimeoutException(sMsg);
    }

    return newLock;
  }

  /**
   * Determine if a key is currently locked. Provides a way to check on the current lock status
   * without actually locking.
   * @param nTableId The table Id that is being checked for locked status.
   * @param sKeyValues The key values that represent the caller-interesting row uniqueness.
   * @return true if the key is locked, false if it is not.
   */
  public boolean isLocked(final int nTableId, final String[] sKeyValues) {
    String sKeyValue = MemoryKeyLock.createKeyValue(nTableId, sKeyValues);
    KeyLock existingLock = null;

    synchronized (m_mapLocks) {
      existingLock = m_mapLocks.get(sKeyValue);
    }

    if (existingLock == null) {
      return false;
    }

    // An entry can still be fetched just after unlock clears its flag, so the flag decides the
    // result, not the map entry.
    synchronized (existingLock) {
      return existingLock.isLocked();
    }
  }

  /**
   * Get the lock owner for the lock. This is not the same as the lock owner as this does not
   * actually lock the key values and return the new lock owner, but rather returns whoever owns the
   * lock if it is locked and blank otherwise.
   * @param nTableId The table Id to check for locks.
   * @param sKeyValues The key values that represent the caller-interesting row uniqueness.
   * @return The lock owner or an empty string if the key is not locked.
   */
  public String getLockOwner(final int nTableId, final String[] sKeyValues) {
    String sKeyValue = MemoryKeyLock.createKeyValue(nTableId, sKeyValues);
    MemoryKeyLock existingLock = null;

    synchronized (m_mapLocks) {
      existingLock = m_mapLocks.get(sKeyValue);
    }

    // A missing entry and a released lock both give an empty string.
    if (existingLock == null) {
      return "";
    } else {
      return existingLock.getLockOwner();
    }
  }

  /**
   * Remove a single lock from the collection of locks maintained by this lock manager. Returns
   * quickly if the lock does not exist.
   * @param keyLock The key lock to be removed.
   */
  void remove(final MemoryKeyLock keyLock) {
    String sLockName = keyLock.getLockName();
    MemoryKeyLock removedLock = null;

    synchronized (m_mapLocks) {
      // Removal is by name, but only when this lock is the one registered under that name.
      if (m_mapLocks.get(sLockName) == keyLock) {
        removedLock = m_mapLocks.remove(sLockName);
      }
    }

    // A missing entry is only logged and is not treated as an error.
    if (LOG.isDebugEnabled()) {
      Object[] args = {sLockName};

      if (removedLock == null) {
        LOG.logDebug(omniMessages.memoryLockedNotExist(args));
      } else {
        LOG.logDebug(omniMessages.memoryLockRemoved(args));
      }
    }
  }

  /**
   * Constructor for the manager. Can only be called by this class via getInstance.
   */
  private MemoryKeyLockManager() {
    // Intentionally left blank
  }
}
