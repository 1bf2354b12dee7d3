package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for an unusable XML kernel version. The message comes from xmlKernelUnusable, with
 * args as its replacements, and is fixed when the exception is constructed.
 */
class IncorrectXMLKernelVersionException extends OmniModelParseException
{

  static final long serialVersionUID = -4630815156541763706L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * IncorrectXMLKernelVersionException constructor
   * 
   * @param args
   *          A variable number of arguments specifying the message replacements.
   */
  IncorrectXMLKernelVersionException(Object[] args)
  {
    super(omniMessages.xmlKernelUnusable(args));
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
    // The qualified class name is a literal here. A rename or package move leaves the old name in
    // this output unless it is changed here too.
    return "norrabex.model.IncorrectXMLKernelVersionException: " + getMessage();
  }

}
