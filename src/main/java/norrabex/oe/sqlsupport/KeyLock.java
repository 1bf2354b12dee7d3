package norrabex.oe.sqlsupport;

/**
 * Interface to a key level lock. The lock can be based on a memory lock or a database lock (Oracle
 * or Sql Server). The unlock can be applied without regard for the lock type.
 * 
 * This should be restricted to use within the SQL OE.
 */
public interface KeyLock {

  /**
   * Get the display name for this lock. The exact contents is implementation dependent.
   * @return Display name for this lock.
   */
  String getLockName();

  /**
   * Is the lock applied by the application?
   * @return true if locked, false if not.
   */
  boolean isLocked();

  /**
   * Free the lock to allow other requests to continue.
   * @throws SqlException If the lock cannot be released.
   */
  void unlock() throws SqlException;
}
