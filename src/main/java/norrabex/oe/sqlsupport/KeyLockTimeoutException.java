package norrabex.oe.sqlsupport;

/**
 * A lock timeout exception.
 */
public final class KeyLockTimeoutException extends Exception {

  /** The serial version id. */
  static final long serialVersionUID = -4567398059987772211L;

  /**
   * KeyLockTimeoutException constructor.
   * @param s The reason for throwing the KeyLockTimeoutException.
   */
  public KeyLockTimeoutException(final String s) {
    // Raised both when a memory key wait runs out and when a shadow row is flagged locked.
    super(s);
  } // KeyLockTimeoutException()
} // class KeyLockTimeoutException
