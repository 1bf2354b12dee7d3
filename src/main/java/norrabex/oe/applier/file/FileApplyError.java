package norrabex.oe.applier.file;

import norrabex.oe.applier.base.ApplyError;

/**
 * Failure of the file applier that always ends the request. It is never retried, restarted or
 * reapplied, and needs no backout or reopen. A request level handler records it in the catalog.
 */
public final class FileApplyError extends ApplyError {

  private final String                  m_sErrorMsg;
  private FileApplyException m_fileApplyException = null;
  private FileApplierRow    m_applierRow          = null;

  /**
   * The message is fixed from the exception's toString at construction, whether or not a row is
   * given.
   */
  FileApplyError(final FileApplyException e) {
    super();
    m_fileApplyException = e;
    m_sErrorMsg = e.toString();
  }

  FileApplyError(final FileApplyException e, final FileApplierRow applierRow) {
    super(applierRow);
    m_fileApplyException = e;
    m_sErrorMsg = e.toString();
  }

  /**
   * Is this a retryable error for which the operation should be retried ?
   *
   * @return false
   */
  public boolean isRetryable() {
    return false;
  }

  /**
   * Is this a fatal error whereby Omni should terminate ?
   *
   * @return true
   */
  public boolean isFatalError() {
    return true;
  }

  /**
   * Is this a non-restartable error whereby the request cannot be
   * restarted ?
   *
   * @return true
   */
  public boolean isNonRestartableError() {
    return true;
  }

  /**
   * Sleep = implies log message indicating sleeping then trying again
   * to apply the original row
   *
   * @return false
   */
  public boolean isSleepBeforeReapply() {
    return false;
  }

  /**
   * Backout = implies outstanding rows should be backed out
   *
   * @return false
   */
  public boolean requiresBackout() {
    return false;
  }

  /**
   * Reopen = implies apply should check to see that it still has the
   * connection to the database
   *
   * @return false
   */
  public boolean requiresReopen() {
    return false;
  }

  /**
   * Reapply = implies the original (MBR row) should be reapplied and
   * it should be inspected to see whether it now succeeds
   *
   * @return false
   */
  public boolean requiresReapply() {
    return false;
  }

  /**
   * A request level handler is required to record the error in the
   * catalog and then terminate
   *
   * @return true
   */
  public boolean requiresRequestLevelHandler() {
    return true;
  }

  /**
   * See method within ApplyError
   */
  protected String formatText(final boolean bIncludeKey) {
    // bIncludeKey is ignored, so the text is the same with or without a key.
    return m_sErrorMsg;
  }

}
