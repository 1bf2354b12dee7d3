package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for a URL that could not be created. The message comes from urlCreationError, with
 * args filling its placeholders, and is resolved when the exception is built.
 */
class InvalidURLException extends OmniModelParseException
{

  static final long serialVersionUID = -3128593267227913335L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Constructor initializing the base parent class.
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  InvalidURLException(Object[] args)
  {
    super(omniMessages.urlCreationError(args));
  }

  /**
   * @return String A string describing this exception
   */
  public String getMessage()
  {
    return super.getMessage();
  }

  /**
   * @return String Returns the string representation of the exception object.
   */
  public String toString()
  {
    // This prefix repeats the qualified class name as a literal, so it must change together with
    // any rename or package move.
    return "norrabex.model.InvalidURLException: " + getMessage();
  }

}
