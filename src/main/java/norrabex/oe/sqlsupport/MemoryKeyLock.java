package norrabex.oe.sqlsupport;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * An internal implementation of a key lock stored in memory. The lock is managed by the memory lock
 * manager for the connection. The getLockName is the only method that should be used outside the
 * SQL Oe context.
 */
public final class MemoryKeyLock implements KeyLock {
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Logger for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(MemoryKeyLock.class);

  /**
   * The table id for this lock.
   */
  private final int m_nTableId;

  /**
   * The key components supplied when the lock was created.
   */
  private final String[] m_keyComponents;

  /**
   * The name of the component that owns this lock. All requests from the same owner share the
   * same lock.
   */
  private final String m_sLockOwner;

  /**
   * A reference to the manager that manages the lock. Required to disconnect the lock from the
   * manager when it is unlocked.
   */
  private final MemoryKeyLockManager m_lockMgr;

  /**
   * A distinct unique value for the key.
   */
  private final String m_sKeyValue;

  /**
   * Determines if the lock is still held.
   */
  private boolean m_bLocked = true;

  /**
   * The character to used to concatenate the key components.
   */
  private static final String CONCAT_CHAR = "~";

  /**
   * The string used to represent a NULL key value when forming a key.
   */
  private static final String NULL_VALUE_STRING = "!!NULL!!";

  /**
   * Constructor of the lock. Can only be called by the lock manager. The creator must also
   * add the lock to the list of locks managed.
   * @param nTableId The table id supplied when the lock was created.
   * @param sKeyValues The key components supplied to create the lock.
   * @param sLockOwner Identifies the owner of the lock.
   * @param lockMgr The lock manager instance for the connection.
   */
  MemoryKeyLock(final int nTableId, final String[] sKeyValues, final String sLockOwner,
                final MemoryKeyLockManager lockMgr) {
    // The table id leads the key value, so equal key values in different tables get different
    // names.
    m_nTableId = nTableId;
    m_keyComponents = sKeyValues;
    m_sLockOwner = sLockOwner;
    m_lockMgr = lockMgr;
    // The name is fixed at construction; changing the array afterwards does not change it.
    m_sKeyValue = createKeyValue(m_nTableId, m_keyComponents);
  }

  /**
   * @see norrabex.oe.sqlsupport.KeyLock#getLockName()
   */
  @Override
  public String getLockName() {
    return m_sKeyValue;
  }

  /**
   * Determine the owner of this lock.
   * @return The name of the owner or an empty string if not locked.
   */
  public synchronized String getLockOwner() {
    // Once unlocked, the owner reads as an empty string.
    if (m_bLocked) {
      return m_sLockOwner;
    }

    return "";
  }

  /**
   * @see norrabex.oe.sqlsupport.KeyLock#isLocked()
   */
  @Override
  public synchronized boolean isLocked() {
    return m_bLocked;
  }

  /**
   * @see norrabex.oe.sqlsupport.KeyLock#unlock()
   */
  @Override
  public void unlock() throws SqlException {
    // Clearing the flag, removing the map entry and waking waiters all happen under this lock's
    // monitor. Waiters check isLocked under the same monitor, so they cannot miss the wake-up.
    synchronized (this) {
      m_bLocked = false;
      m_lockMgr.remove(this);
      this.notifyAll();
    }

    if (LOG.isDebugEnabled()) {
      LOG.logDebug(omniMessages.unlockedMemoryTableRow(new Object[] {m_sLockOwner, m_sKeyValue}));
    }
  }

  /**
   * Construct a key value based on the table id and keys.
   * @param nTableId The table id for the key.
   * @param keyComponents Components that can be used to determine uniqueness.
   * @return A string representing this unique key.
   */
  static String createKeyValue(final int nTableId, final String[] keyComponents) {
    StringBuffer sb = new StringBuffer();

    // Example: table 7 with {"A", null} gives "7~~A~!!NULL!!", and an empty array gives "7~".
    sb.append(nTableId + CONCAT_CHAR);

    for (int idx = 0; idx < keyComponents.length; idx++) {
      // A null component is written as the marker rather than the text that appending null would
      // produce.
      if (keyComponents[idx] == null) {
        sb.append(CONCAT_CHAR + NULL_VALUE_STRING);
      } else {
        sb.append(CONCAT_CHAR + keyComponents[idx]);
      }
    }

    return sb.toString();
  }
}
