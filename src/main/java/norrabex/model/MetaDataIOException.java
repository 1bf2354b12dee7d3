package norrabex.model;

/**
 * This class indicates some I/O error that occurred during the parsing or loading of metadata.
 */
public class MetaDataIOException extends Exception
{

  static final long serialVersionUID = 2610329453392629445L;

  /**
   * Exception that caused this exception to be thrown.
   */
  private Exception m_exception;

  /**
   * Constructor for the MetaDataIOException.
   * 
   * @param except
   *          Exception causing the MetaDataIOException.
   */
  public MetaDataIOException(Exception except)
  {
    // The wrapped exception is kept in its own field rather than passed to the superclass. Callers
    // reach it through getException.
    m_exception = except;
  }

  /**
   * Gets the exception that caused this exception.
   * 
   * @return Exception The underlying exception.
   */
  public Exception getException()
  {
    return m_exception;
  }

  /**
   * @return String A string describing this exception
   */
  public String getMessage()
  {
    // Message and string form are taken from the wrapped exception, so this exception adds no text
    // of its own beyond the toString prefix.
    return m_exception.getMessage();
  }

  /**
   * @return String Returns the string representation of this MetaDataIOException.
   */
  public String toString()
  {
    return "norrabex.model.MetaDataIOException: " + m_exception.toString();
  }
}
