package norrabex.install;

import norrabex.msg.OmniLogger;

/**
 * This abstract class comprises an NorraBex Database Server for the purpose of the host install.
 * It is capable of installing componentry to the host, verifying some installation parameters.  It is designed
 * so that it has a one-to-one mapping to its host. It will contain a read-only reference to its owning InstallHost.
 *
 */
abstract class DatabaseServer
{

  // DATA MEMBERS
  private static final OmniLogger LOG = OmniLogger.getOmniLogger( DatabaseServer.class );

  // read-only reference
  protected final InstallHost m_installHost;

  // CONSTRUCTOR

  DatabaseServer ( InstallHost installHost )
  {
    // The host is fixed for the server's lifetime; subclasses read it through m_installHost.
    m_installHost = installHost;
  }

  // IMPLEMENTATION
  abstract void install ()
    throws InstallException;

  /**
   * verify cannot throw a checked exception, so implementations report failure only by returning
   * false.
   */
  abstract boolean verify ();
} // end abstract class DatabaseServer
