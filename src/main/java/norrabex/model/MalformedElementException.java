package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for an element that is missing or malformed. ModelInfoElementParser raises it with
 * {"modelUser"} when model security requires a user and none was processed.
 */
class MalformedElementException extends OmniModelParseException
{

  static final long serialVersionUID = 3393156503995806979L;
  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Constructor initializes the parent constructor by calling its parent constructor
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  MalformedElementException(Object[] args)
  {
    super(omniMessages.malformedElement(args));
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
    // The qualified class name is a literal in this string, so it does not follow a rename or move
    // unless it is edited here.
    return "norrabex.model.MalformedElementException: " + getMessage();
  }

}
