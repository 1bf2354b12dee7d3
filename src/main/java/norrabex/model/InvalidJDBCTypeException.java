package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for an invalid JDBC type. The message is built from invalidJobcType with args as
 * replacements, once, at construction time.
 */
class InvalidJDBCTypeException extends OmniModelParseException
{

  static final long serialVersionUID = -7779446252739911797L;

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
  InvalidJDBCTypeException(Object[] args)
  {
    super(omniMessages.invalidJobcType(args));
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
    // The class name is hard-coded in this prefix and does not follow a rename or a package move
    // automatically.
    return "norrabex.model.InvalidJDBCTypeException: " + getMessage();
  }

}
