package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for a digest that does not match. args names the offending element, for example
 * headerDigest or networkDigest, and fills the invalidDigest message.
 */
class InvalidDigestException extends OmniModelParseException
{

  static final long serialVersionUID = 2673109605238314893L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * The constructor for the InvalidDigestException class
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  InvalidDigestException(Object[] args)
  {
    super(omniMessages.invalidDigest(args));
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
    // The prefix is a literal copy of the qualified class name, so it must be kept in step with
    // any rename or move.
    return "norrabex.model.InvalidDigestException: " + getMessage();
  }

}
