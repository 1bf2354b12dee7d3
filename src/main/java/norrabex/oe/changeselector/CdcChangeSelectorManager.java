package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Tracks at most one CdcChangeSelector per server and decides whether one should be started.
 */
public final class CdcChangeSelectorManager extends ChangeSelectorManager
{
  private final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG =
      OmniLogger.getOmniLogger(CdcChangeSelectorManager.class);
  private CdcChangeSelector m_cs = null;

  /**
   * Constructs the manager for the given server
   * @param server
   */
  CdcChangeSelectorManager(OmniServer server)
  {
    super(server);
    // Create and set the handlers.
    m_csStatusHandler = new CdcStatusHandler(this);
    m_csStartHandler = new CdcStartHandler(this);
  }

  /** {@inheritDoc} */
  @Override
  public boolean getEnableCapturePermission(Request request,
                                            ChangeSelectorMessage csMsg)
  {
    // Permission is always granted, whatever the request.
    csMsg.setResponse("+OK"); 
    return true;
  }

  /**
   * Starts up ChangeSelector threads if it is required.
   * 
   * This is approximately like a ChangeSelectorStartHandler.processRequest(...)
   * with a synthetic startup message, but is called on behalf of the Manager
   * at startup.
   */
  @Override
  public final void startChangeSelectors() throws InterruptedException
  {
    // Code 5 is the only code CdcStartHandler accepts. The request is null because no client
    // asked.
    ChangeSelectorMessage csMsg =
        new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START);
    if (isStartRequired())
    {
      processRequest(null, csMsg);
    }
  }

  /**
   * A second registration replaces the first after a warning; re-registering the same instance is
   * silent.
   */
  synchronized void registerCs(CdcChangeSelector cs, OmniServer server)
  {
    if (m_cs != null && m_cs != cs)
    {
      LOG.logWarning("Registering a 2nd SqlSever Change Selector " +
        "before deregistering the first");        
    }
    m_cs = cs;
  }

  synchronized void deregisterCs(CdcChangeSelector cs)
  {
    // A mismatched instance leaves the current registration in place. A null slot is simply set to
    // null again.
    if (m_cs != null && m_cs != cs)
    {
      LOG.logWarning("Deregistering an SqlServer Change Selector " +
        "that is not registered");        
    }
    else
    {
      m_cs = null;        
    }
  } // deregisterCs(...)
  
  public synchronized CdcChangeSelector getCs()
  {
    return m_cs;
  }
  
  /**
   * Determines whether or not to start the ChangeSelector at Manager startup.
   * 
   * @return <code>true</code> if a Change Selector should be started
   */
  private boolean isStartRequired()
  {
    // Needs to start the CS iff there are currently any capturing tables
    // or any tables are newly registered
    // (PendingCapture || CaptureEnabled)
    // CaptureStateCache.hasCap* - is a fast check
    CaptureStateCache cache =
        CaptureStateCache.getInstance(m_server.getServerLabel());
    boolean bStartCs = false;
    // Pending tables take precedence, and only that case asks the loader to start polling.
    if (cache.hasCapturePendingTables())
    {
      CaptureStateLoader.getInstance(m_server).requestPolling();
      bStartCs = true;
    }
    else if (cache.hasCaptureEnabledTables())
    {
      bStartCs = true;
    }

    if (!bStartCs)
    {
      Object[] msgArgs =
        {
          m_server.getLabel()
        };
        LOG.logInfo(
        omniMessages.csNoCsStartupRequired(msgArgs));
      return false;
    }
    else
    {
      return true;
    }
  }
}
