package norrabex.expr;

/**
 * A runtime exception that can be thrown when an expression evaluates
 * to null.
 */

public class ExprException extends RuntimeException
{
  /**
   * A fixed value keeps serialized instances readable as long as this value stays the same.
   */
  static final long serialVersionUID = 2996214538852886548L;

  // Instance variable that holds the type of Nullity of exception thrown
  private int m_bExceptType = 0;

  /**
   * Used to indicate an expression that evaluated to null.
   */
  public static final int NULL_RESULT = 1;

  /**
   * Used to indicate that an expression cannot be complete due to
   * missing column values.
   */
  public static final int UNDEFINED_RESULT = 2;

  /**
   * Create an ExprException as a new RuntimeException.
   * @param error_text error text message
   * @param error_type type of the exception
   */
  public ExprException(String error_text, int error_type)
  {
    // Types other than NULL_RESULT or UNDEFINED_RESULT are stored as given, and both predicates
    // then report false.
    super(error_text);
    // Set the EXpexption Type, so that the program logic can take advantage
    m_bExceptType = error_type;
  }

  // If true the expression evaluated to null.
  public boolean isNullResult()
  {
    // The field defaults to 0, which matches neither constant.
    if (m_bExceptType == NULL_RESULT)
    {
      return true;
    }
    return false;	
  }

  // If true expression could not complete evaluation due to null column values.
  public boolean isUndefinedResult()
  {
    if (m_bExceptType == UNDEFINED_RESULT)
    {
      return true;
    }
    return false;	
  }
}
