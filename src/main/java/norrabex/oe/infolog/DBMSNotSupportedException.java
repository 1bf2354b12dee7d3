/*
 * Reports a server whose DBMS the info log cannot serve. The message comes from the shared
 * OmniMessages bundle, with the server's label as its argument.
 */
package norrabex.oe.infolog;

import norrabex.metadata.OmniServer;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class DBMSNotSupportedException extends Exception
{
  public DBMSNotSupportedException(final OmniServer server)
  {
    super(omniMessages.dbmsNotSupported(new Object[]
    { server.getLabel() }));
  }

  /**
	 * Serial Version UID
	 */
	static final long serialVersionUID = -1886214104580459351L;

private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
}
