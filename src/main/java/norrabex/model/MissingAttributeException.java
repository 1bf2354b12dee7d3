package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

class MissingAttributeException extends OmniModelParseException
{

  static final long serialVersionUID = -6716592652394209099L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Constructor initializing the base class.
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  MissingAttributeException(Object[] args)
  {
    super(omniMessages.missingATTR(args));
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
    return "norrabex.model.MissingAttributeException: " + getMessage();
  }

}
