package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for an incorrect key. The message comes from incorrectKey, with args filling its
 * placeholders, and is resolved once at construction.
 */
class IncorrectKeyException extends OmniModelParseException
{
  static final long serialVersionUID = -5116864567187206041L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * IncorrectKeyException constructor.
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  IncorrectKeyException(Object[] args)
  {
    super(omniMessages.incorrectKey(args));
  }

  /**
   * @return String A string describing this exception
   */
  public String getMessage()
  {
    return super.getMessage();
  }

  /**
   * @return String The string representation of this object.
   */
  public String toString()
  {
    // The class name is written out in this string, so moving or renaming the class means updating
    // this prefix as well.
    return "norrabex.model.IncorrectKeyException: " + getMessage();
  }
}
