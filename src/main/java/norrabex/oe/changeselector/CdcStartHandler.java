package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class CdcStartHandler extends ChangeSelectorStartHandler
{
  private final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();
  private final CdcChangeSelectorManager m_cdcCsManager;

  /**
   * Constructs a new <code>CdcStartHandler</code>
   * @param parent the manager for this handler
   */
  public CdcStartHandler(ChangeSelectorManager parent)
  {
    super(parent);
    m_cdcCsManager = (CdcChangeSelectorManager) parent;
  }

  /**
   * Processes requests which need to bring up a change selector if
   * none is running
   * @param request the request
   * @param csMsg a change selector message
   * @return the response message
   * @throws IllegalArgumentException if the message is other than a
   * CS_START.
   */
  @Override
  public ChangeSelectorMessage processRequest(Request request,
                                ChangeSelectorMessage csMsg)
  {
    // Only code 5 is accepted, which the exception text calls CS_START.
    if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_START)
    {
      throw new IllegalArgumentException(
          "CdcStartHandler can only handle CS_START");
    }

    // The response starts as +OK and is replaced only if creation fails.
    csMsg.setResponse("+OK");

    // Ensure the ChangeSelector is still running
    ChangeSelector cs = m_cdcCsManager.getCs();
    boolean bStartCs = false;
    if (cs == null)
    {
      bStartCs = true;
    }
    else if (cs.isShutdownSet() || cs.isStopping() || cs.isStopped())
    {
      // can't accept another change selector
      // until the existing selector completely shuts down
      while (!cs.isStopped())
      {
        try
        {
          // wait for CS shutdown
          Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
        }
      }

      bStartCs = true;
    }

    // Request a new ChangeSelecotr be started ...
    if (bStartCs)
    {
        Object[] args =
        {
          m_server.getLabel()
        };
        LOG.logInfo(omniMessages.csStartCSThread(args));
        // Can block up to the creator's initialization wait time and returns null if
        // initialization was not seen.
        cs = CdcCreator.getCdcChangeSelector(m_server, m_cdcCsManager);

        if (cs == null) // initialization failed
        {
          String sResponse = omniMessages.csSQLServerCsNotStarted();
          LOG.logError(sResponse);
          csMsg.setErrorResponse(sResponse);
        }
    }

    return csMsg;
  }
}
