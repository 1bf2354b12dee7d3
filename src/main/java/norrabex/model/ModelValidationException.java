package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for a model that fails validation. The message comes from validationError, with args
 * filling its placeholders, and is resolved once at construction.
 */
class ModelValidationException extends OmniModelParseException
{

  static final long serialVersionUID = 1966801887880903491L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Constructor
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  ModelValidationException(Object[] args)
  {
    super(omniMessages.validationError(args));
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
    // The qualified class name is hard-coded in this prefix, so a rename or package move must
    // update it here as well.
    return "norrabex.model.ModelValidationException: " + getMessage();
  }

}
