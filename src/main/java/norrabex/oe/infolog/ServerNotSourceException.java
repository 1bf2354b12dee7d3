/*
 * Signals that a server is not sending, so its info log is not read or purged. The localized
 * message takes the server's label as its argument.
 */
package norrabex.oe.infolog;

import norrabex.metadata.OmniServer;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ServerNotSourceException extends Exception
{

	/**
	 * Serial Version UID
	 */
	static final long serialVersionUID = 1441611067383231118L;

public ServerNotSourceException(final OmniServer server)
  {
    super(omniMessages.serverNotSource(new Object[]
    { server.getLabel() }));
  }

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
}
