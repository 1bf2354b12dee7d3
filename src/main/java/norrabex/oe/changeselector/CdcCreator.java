package norrabex.oe.changeselector;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

/**
 * Manages the creation of CdcChangeSelector objects.
 */
public class CdcCreator
{
  private static final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG =
      OmniLogger.getOmniLogger(CdcCreator.class);
  // Upper range Shutdown Priority
  private static final int SHUT_PRIORITY_CHANGESELECTOR = 2;

  /**
   * A factory method for creating ChangeSelectors. Returns a CdcChangeSelector
   * running with the provided server or null if the Change Selector did not
   * initialize within the wait time (5 minutes unless configured).
   *
   * @param sourceServer the server to associate with the CS.
   * @param csManager the manager the CS registers with.
   * @return a running CdcChangeSelector which will operate on the provided server.
   */
  static ChangeSelector getCdcChangeSelector(OmniServer sourceServer,
                                             CdcChangeSelectorManager csManager)
  {
    // Default wait time is 5 minutes - or the configured value
    long lWaitTime = 300000;
    LOG.logDebug("Request to create a new SQL Server " +
                 "Change selector");
    // The template exists only as a lookup key, matched by its source server.
    CdcChangeSelector template = CdcChangeSelector.createTemplate();
    ComponentProperties componentProperties = ComponentProperties.getInstance();
    int nConfigWait = componentProperties.getCsInitializationWaitTime(sourceServer.getServerId());
    // The configured value is in seconds, and -1 means not configured; for example, 120 becomes
    // 120000 ms.
    if (nConfigWait != -1) lWaitTime = nConfigWait * 1000;

    template.setTemplateServer(sourceServer);
    AbstractComponent existingChangeSelector =
      ThreadManager.getInstance().getComponent(template);
    CdcChangeSelector changeSelector = null;
    
    if (existingChangeSelector == null)
    {
      changeSelector = new CdcChangeSelector("CdcChangeSelector",
                                             SHUT_PRIORITY_CHANGESELECTOR,
                                             sourceServer,
                                             csManager);

      // wait for the CS to initialize
      boolean bCsInitialized = false;

      // - set notify value and give to CS - then block
      ThreadSyncEvent initializedEvent = changeSelector.createInitializeEvent();

      // Start the CS
      changeSelector.start();

      try
      {
        // wait only a certain period of time - default 5 minutes
        while (!bCsInitialized && lWaitTime > 0)
        {
          // Waits in 30 s slices, so time rounds up: 300000 ms allows 10 waits and a configured 45
          // s allows 2 (60 s). A wait time of 0 skips the loop and returns null.
          initializedEvent.waitForEvent(30000);
          lWaitTime -= 30000;

          // Only "initialized" ends the loop early; a "failed" post keeps waiting until the time
          // is used up.
          if (initializedEvent.getValue().compareTo(CdcChangeSelector.CS_INITIALIZED) == 0)
            bCsInitialized = true;
          else
            LOG.logInfo(omniMessages.csInitWait(), true);
        }
      }
      catch (InterruptedException ie) {}

      if (!bCsInitialized)
      {
        // The started thread is not stopped here; the caller only sees null.
        changeSelector = null;
      }
    }
    else
    {
      changeSelector = (CdcChangeSelector)existingChangeSelector;
      LOG.logDebug("A SQL Server Change Selector" +
                   " for the source server already exists");
    }

    return changeSelector;
  } // getCdcChangeSelector(...)
}
