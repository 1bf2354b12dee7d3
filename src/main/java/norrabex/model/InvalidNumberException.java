package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for a value that should be numeric. Callers pass {attribute, element}, for example
 * {"timeout", "alertMailer"}, to fill the invalidNumericValue message.
 */
class InvalidNumberException extends OmniModelParseException
{

  static final long serialVersionUID = 5500097503844141078L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Constructor for the exception intializes the parent class.
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  InvalidNumberException(Object[] args)
  {
    super(omniMessages.invalidNumericValue(args));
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
    // The qualified class name is written literally, so this prefix has to be updated by hand if
    // the class moves or is renamed.
    return "norrabex.model.InvalidNumberException: " + getMessage();
  }

}
