package norrabex.oe.changeselector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Observable;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ComponentRestartMonitor;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentCoupler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

/**
 * Runs one CDC change selector thread for a source server. It reports start-up on the init event,
 * runs CdcProcessor until it returns or throws, then signals the outcome and wakes any shutdown
 * waiters.
 */
public final class CdcChangeSelector extends ChangeSelector
{
  private static final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG
      = OmniLogger.getOmniLogger(CdcChangeSelector.class);
  private final ComponentCoupler m_csCoupler = new ComponentCoupler();
  private final CdcChangeSelectorManager m_csManager;
  private volatile boolean m_bShutdownOnDrain;
  private ThreadSyncEvent m_shutdownEvent;    
  private volatile ThreadSyncEvent m_initializedEvent = null;
  private OmniServer m_server;
  private CdcProcessor m_cdcProcessor = null;

  // 5 seconds
  private final static int RESTART_WAIT_TIME = 5000;
  public static final String CS_INITIALIZED = "initialized";

  /** Creates an Instance of CdcChangeSelector for use as a Hash Template */
  public static CdcChangeSelector createTemplate()
  {
    return new CdcChangeSelector();
  }

  /** Private constructor */
  private CdcChangeSelector()
  {
    // A template has no manager, so it must never be run: the finally block in run() dereferences
    // m_csManager.
    m_csManager = null;
  } // CdcChangeSelector(...)

  public CdcChangeSelector(String sName, int nShutdownPriority,
      OmniServer srcServer, CdcChangeSelectorManager csManager)
  {
    super(sName + AutoIncrement.getNext(), nShutdownPriority, srcServer,
          new ComponentRestartMonitor(RESTART_WAIT_TIME, 0, 0));
    m_server = srcServer;
    m_csManager = csManager;

    // Registers before start(), so the manager's getCs() returns this instance even while it is
    // still initializing.
    m_csManager.registerCs(this, srcServer);
  } // CdcChangeSelector(...)

  /** {@inheritDoc} */
  @Override
  public OmniServer getServer()
  {
    return m_server;
  }

  /** Create the event this change selector will use to signal
     * whether it initialized or failed.
     * 
     * @return the actual event
     */
  public ThreadSyncEvent createInitializeEvent()
  {
    // Must be called before start(); if run() finds no event, nobody is told whether
    // initialization succeeded.
    m_initializedEvent = new ThreadSyncEvent("");
    return m_initializedEvent;
  }

  /** {@inheritDoc} */
  @Override
  public void run()
  {
    boolean bDiedNormally = false;
    String sErr = null;
    setComponentState(State.STATE_RUNNING);

    // assume that for now it can't be restarted
    setComponentRestartable(false);

    // Removed again in finally, so the observer never outlives a single run.
    m_csCoupler.addObserver(this);

    try
    {
      initialize();

      // if we made it this far then we expect that
      // we can (for now) be considered restartable
      setComponentRestartable(true);

      if (m_initializedEvent != null)
      {
        m_initializedEvent.postAll(CS_INITIALIZED);
        // Cleared after posting so the finally block does not also post "failed" on a later error.
        m_initializedEvent = null;
      }

      // Blocks for the life of the selector; a normal return counts as a normal death.
      m_cdcProcessor.runCdcProcessor(m_server);
      bDiedNormally = true;
    }
    catch (CSRuntimeException csre)
    {
      // A cancellation only counts as normal while a shutdown is requested. The return still runs
      // finally.
      if (csre.isCancelledOperation() && isComponentShutdownSet())
      {
        bDiedNormally = true;
        return;
      }

      sErr = csre.getMessage();
    }
    catch (OutOfMemoryError ome)
    {
        sErr = ome.getMessage();
    }
    catch (Throwable e)
    {
      // This path leaves sErr null and bDiedNormally false, so finally logs the generic internal
      // error and counts a failure.
      StringWriter strWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(strWriter);
      e.printStackTrace(printWriter);
      String sError = omniMessages.componentCaughtThrowable(
                                    new Object[] {getName(), strWriter.toString()});
      LOG.logError(sError);
      return;
    }
    finally
    {
      setState(State.STATE_STOPPING);
      m_csCoupler.deleteObserver(this);

      // A normal end is never restarted; any other end is counted against the restart limit.
      if (bDiedNormally)
        setComponentRestartable(false);
      else
        processFatalError();

      // if something fatal occurred, set the event to failed
      // - if set normaly then it's already been reset
      if (m_initializedEvent != null)
      {
        m_initializedEvent.post("failed");
        m_initializedEvent = null;
      }

      // Observers are told with message code 12 only when no drain is pending and no restart will
      // follow. This selector has already detached, so it does not receive its own message.
      if (!m_bShutdownOnDrain && !isRestartable())
      {
        ChangeSelectorMessage csMsgForRetriever
        = new ChangeSelectorMessage("SQLServerChangeSelector", ChangeSelectorMessage.CS_NOT_RESTARTABLE);
        m_csCoupler.dispatch(csMsgForRetriever);
      }

      terminateChangeSelector();
      // Deregisters only when no restart follows, so a restart keeps the manager's slot.
      if (!isRestartable()) m_csManager.deregisterCs(this);

      if (!bDiedNormally)
      {
        if (sErr == null)
        {
          sErr = omniMessages.unexpectedInternalError();
        }
        LOG.logError(sErr);
        exitThread(State.STATE_STOPPED_ERROR, sErr);
      }
      else
      {
        exitThread(State.STATE_STOPPED_NORMAL);
      }
      // Runs after exitThread so woken waiters see the final stopped state.
      notifyCsShutdown();
    }
  } // run(...)

  /** Initialize the change selector */
  @Override
  protected void initialize() throws GdbcSqlException
  {
    m_cdcProcessor = new CdcProcessor(this);
  } // initialize(...)

   /** De-allocate change selector's resources here */
  @Override
  protected void terminateChangeSelector()
  {
  }

  /**
   * Every message is ignored, including messages from other dispatchers.
   */
  @Override
  public void update(Observable src, Object obj)
  {
    // ChangeSelector Dispatches messages to the Retriever (on timeout)
    // No messages sent to ChangeSelector at this time
    if (!(obj instanceof ChangeSelectorMessage))
      return;

    ChangeSelectorMessage msg = (ChangeSelectorMessage) obj;

    // Ignore internal dispatches
    if (m_sName.equals(msg.getDispatcher()))
        return;
  }

  /**{@inheritDoc} */
  public void shutDownComponent()
  {
    // No table message queues here
  }

  /** {@inheritDoc} */
  @Override
  public ComponentCoupler getCoupler()
  {
    return m_csCoupler;
  }

  /**
   * Notifies any waiters that the change selector has shutdown.
   */
  private void notifyCsShutdown()
  {
     // The field is swapped out under the lock, so only one caller ever posts a given shutdown
     // event.
     ThreadSyncEvent shutdownEvent = null;
     synchronized (this)
     {
         shutdownEvent = m_shutdownEvent;
         m_shutdownEvent = null;
     }
     if (shutdownEvent != null)
     {
         // It is OK to wake up all the waiters here since multiple waiters
         // will only exist if there was a fatal error i.e. the waiters
         // think that the CS is still running when it isn't. So wake
         // them all up and let them all see what happened.
         shutdownEvent.postAll("shutdown");
     } 
  } // notifyCsShutdown

  /** Process Fatal Error before terminating */
  protected void processFatalError()
  {
    // Every fatal error is counted, even when restarting is already disabled.
    m_restartMonitor.setNewFailure();
    if (isRestartable() && m_restartMonitor.isTooManyFailures())
    {
      setComponentRestartable(false);

      // dump message
      LOG.logError(omniMessages.componentCancelRestart(),null);
    }
  } // processFatalError(..)
}
