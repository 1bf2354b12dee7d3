package norrabex.util;

/**
 * Exception for temporary file management.
 */
public class TempFileException extends Exception
{

	private static final long serialVersionUID = 4206438838738298130L;

  /**
   * Constructor
   *
   * @param sError
   *          the error message 
   */
   TempFileException(String sError)
  {
    // Package-private, so only classes in this package can create it.
    super(sError);
  }

}
