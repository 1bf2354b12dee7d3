/*
 * Unchecked exception carrying only a message; init throws it when the properties file cannot be
 * read.
 */
package norrabex.oe.test;

/**
 * General test exception.
 */
public final class GenTestException extends RuntimeException {

  static final long serialVersionUID = -7955905843267414465L;

  public GenTestException(String error_text) {
    super(error_text);
  }
}
