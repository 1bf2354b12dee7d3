package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Parse error for a host definition that cannot be found. The message text is chosen and resolved
 * once, when the exception is built.
 */
public class HostNotFoundException extends OmniModelParseException
{

  static final long serialVersionUID = -4677226260499956063L;

  /**
   * This object references the implementation of the <code>OmniMessages</code> interface for internationalized messages
   * for this exception.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * The constructor for the HostNotFoundException class
   * 
   * @param sType
   *          A parameter used to decide the error message.
   * @param sHost
   *          Name of the host whose definition cannot be found.
   */
  HostNotFoundException(String sType, String sHost)
  {
    // Only an sType of exactly "host.label" selects the host-label message. Any other value,
    // including null, selects the plain not-found message. sHost fills the placeholder in either
    // message.
    super(("host.label".equals(sType)) ? omniMessages.hostLabelNotFound(new Object[]
    { sHost }) : omniMessages.hostNotFound(new Object[]
    { sHost }));
  }

}
