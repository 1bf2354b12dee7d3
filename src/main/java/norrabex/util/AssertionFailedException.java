package norrabex.util;

/**
 * Extends Error, so it is unchecked and bypasses catch (Exception). Package-private, so only this
 * package constructs it.
 */
class AssertionFailedException extends Error {

  private static final long serialVersionUID = 8447797488835407006L;


  /**
	 * Constructor.
	 */
  public AssertionFailedException() {
    // intentionally left blank!
  }

  /**
   * Constructor.
   * 
   * @param msg the message.
   */
  public AssertionFailedException(String msg) {
    super(msg);
  }

  /**
   * Constructor.
   * 
   * @param cause the cause.
   */
  public AssertionFailedException(Throwable cause) {
    super(cause);
  }
}
