/*
 * Returns the change selector for a source server and starts a new one only when ThreadManager
 * holds no matching component. A new selector registers itself with the manager. Its initialize
 * event is created before start(), and the caller then waits in 30-second slices until the event
 * reads CS_INITIALIZED or the wait budget runs out. The selector is returned whether or not
 * initialization finished, and an interrupt only ends the wait.
 */
package norrabex.oe.changeselector;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

public class PostgresCsCreator {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresCsCreator.class);

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final int SHUT_PRIORITY_CHANGESELECTOR = 2;

    static ChangeSelector getChangeSelector(OmniServer sourceServer, PostgresCsManager csManager)
    {

        // Default budget is 300000 ms. A configured value other than -1 is read as seconds: 120
        // gives 120000 ms, which allows four 30 s waits (120000→90000→60000→30000→0). A value of 0
        // gives no wait at all.
        long lWaitTime = 5 * 60000;//5 mins

        LOG.logDebug("Request to create a new Postgres Change selector");

        PostgresChangeSelector template = PostgresChangeSelector.createTemplate();


        ComponentProperties componentProperties = ComponentProperties.getInstance();
        int nConfigWait = componentProperties.getCsInitializationWaitTime(sourceServer.getServerId());
        if (nConfigWait != -1)
            lWaitTime = nConfigWait * 1000;

        template.setTemplateServer(sourceServer);
        AbstractComponent existingChangeSelector = ThreadManager.getInstance().getComponent(template);

        PostgresChangeSelector changeSelector = null;

        if (existingChangeSelector == null)
        {
            changeSelector = new PostgresChangeSelector("PostgresChangeSelector", SHUT_PRIORITY_CHANGESELECTOR,
                                                        sourceServer, csManager);

            boolean bCsInitialised = false;

            ThreadSyncEvent initEvent = changeSelector.createInitializeEvent();

            changeSelector.start();

            try
            {
                while (bCsInitialised == false && lWaitTime > 0)
                {
                    initEvent.waitForEvent(30000);  //wait max 30 seconds

                    lWaitTime -= 30000;
                    // Any value other than CS_INITIALIZED, including CS_FAILED, does not end the
                    // loop early; only the budget does.
                    if (initEvent.getValue().compareTo(PostgresChangeSelector.CS_INITIALIZED) == 0)
                        bCsInitialised = true;
                    else
                    {
                        LOG.logInfo(omniMessages.csInitWait(), true);
                    }
                }
            }
            catch (InterruptedException ie)
            {
                //we got interrupted
            }

        }
        else
        {
            changeSelector = (PostgresChangeSelector)existingChangeSelector;
            LOG.logDebug("A Postgres Change Selector for " +
                    "the source server already exists");
        }

        return changeSelector;
    }
}
