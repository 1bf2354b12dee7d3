package norrabex.util;

import norrabex.msg.OmniLogger;

/**
 * Every failed check logs at fatal level before throwing, so the failure is recorded even if a
 * caller catches the Error.
 */
public class Assert {

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(Assert.class);

  /**
   * Check assertion.
   * 
   * @param aCondition
   *          the condition that shall be fulfilled.
   */
  public static void _assert(final boolean aCondition) {
    // The failure is an AssertionFailedException, an Error, so catch (Exception) blocks do not
    // intercept it.
    if (!aCondition) {
      fail();
    }
  }

  /**
   * Check assertion.
   * 
   * @param aCondition
   *          the condition that shall be fulfilled.
   * @param aDesc
   *          the error message.
   */
  public static void _assert(final boolean aCondition, final String aDesc) {
    if (!aCondition) {
      fail(aDesc);
    }
  }

  /**
   * Check assertion.
   * 
   * @param aCondition
   *          the condition that shall be fulfilled.
   * 
   * @throws IllegalArgumentException
   *           if <code>aCondition</code> is not fulfilled.
   */
  public static void _assertArg(final boolean aCondition) {
    if (!aCondition) {
      // The caller receives an AssertionFailedException whose cause is this
      // IllegalArgumentException, because fail wraps every non-Error.
      fail(new IllegalArgumentException());
    }
  }

  /**
   * Check assertion.
   * 
   * @param aCondition
   *          the condition that shall be fulfilled.
   * @param aDesc
   *          the error message.
   * 
   * @throws IllegalArgumentException
   *           if <code>aCondition</code> is not fulfilled.
   */
  public static void _assertArg(final boolean aCondition, final String aDesc) {
    if (!aCondition) {
      fail(new IllegalArgumentException(aDesc));
    }
  }

  /**
   * Check assertion.
   * <p>
   * To be used with method that change changes the state of an object. Typically, an object is valid
   * only in a specific state.
   * </p>
   * 
   * @param aCondition
   *          the condition that shall be fulfilled.
   * 
   * @throws IllegalStateException
   *           if <code>aCondition</code> is not fulfilled.
   */
  public static void _assertState(final boolean aCondition) {
    if (!aCondition) {
      // As with the argument checks, the IllegalStateException arrives as the cause of an
      // AssertionFailedException.
      fail(new IllegalStateException());
    }
  }

  /**
   * Check assertion.
   * <p>
   * To be used with method that change changes the state of an object. Typically, an object is valid
   * only in a specific state.
   * </p>
   * 
   * @param aCondition
   *          the condition that shall be fulfilled.
   * @param aDesc
   *          the error message.
   * 
   * @throws IllegalStateException
   *           if <code>aCondition</code> is not fulfilled.
   */
  public static void _assertState(final boolean aCondition, final String aDesc) {
    if (!aCondition) {
      fail(new IllegalStateException(aDesc));
    }
  }

  /**
   * Report a (unexpected) failure that cannot be recovered easily.
   * <p>
   * Such failures shall not be handled, i.e. <code>catch</code>. An error should be thrown that
   * extents <code>Error</code>. If you catch one to handle the error, try not to ignore it! You
   * probably know more of the problem than if anybody else, or should at least try to make the
   * program die "silently" (avoid to just ignore the error).
   * </p>
   * 
   * @param aError
   *          the error to throw, or an error to indicate that something went wrong in a part where
   *          nothing shall go wrong.
   */
  public static void fail(final Throwable aError) {
    final Error error;
    // An Error is rethrown as it is. Anything else, checked or unchecked, is wrapped, so this
    // method always throws an Error.
    if(aError instanceof Error)
    	error = (Error) aError;
    else
    	error = new AssertionFailedException(aError);
    LOG.fatal("Assertion failed", error);
    throw error;
  }

  /**
   * Report a (unexpected) failure with that cannot be recovered easily.
   * <p>
   * Such failures shall not be handled, i.e. <code>catch</code>. An error should be thrown that
   * extents <code>Error</code>. If you catch one to handle the error, try not to ignore it! You
   * probably know more of the problem than if anybody else, or should at least try to make the
   * program die "silently" (avoid to just ignore the error).
   * </p>
   * 
   * @param aDescription
   *          an error message to throw, or an error message in case of an unexpected failure.
   */
  public static void fail(final String aDescription) {
    final Error error = new AssertionFailedException(aDescription);
    // The description appears both in the log text and as the Error's message.
    LOG.fatal("Assertion failed: " + aDescription, error);
    throw error;
  }

  /**
   * Report a (unexpected) failure with that cannot be recovered easily.
   * <p>
   * Such failures shall not be handled, i.e. <code>catch</code>. An error should be thrown that
   * extents <code>Error</code>. If you catch one to handle the error, try not to ignore it! You
   * probably know more of the problem than if anybody else, or should at least try to make the
   * program die "silently" (avoid to just ignore the error).
   * </p>
   */
  public static void fail() {
    // The thrown Error carries neither a message nor a cause.
    final Error error = new AssertionFailedException();
    LOG.fatal("Assertion failed", error);
    throw error;
  }
}
