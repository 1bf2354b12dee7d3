package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for malformed XML. ModelInfoElementParser raises it with {"networkDigest"} when
 * xmlDigest is "1" but no network digest element was found.
 */
class MalformedXMLException extends OmniModelParseException
{

  static final long serialVersionUID = -5551723796253686749L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * The constructor for the MalformedXMLException class
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  MalformedXMLException(Object[] args)
  {
    super(omniMessages.malformedXML(args));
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
    // The prefix copies the qualified class name literally and must be kept in step with any
    // rename.
    return "norrabex.model.MalformedXMLException: " + getMessage();
  }

}
