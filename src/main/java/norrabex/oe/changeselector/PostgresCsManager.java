package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Manages the single Postgres change selector for one source server.
 */
public class PostgresCsManager extends ChangeSelectorManager
{

private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresCsManager.class);

private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private PostgresChangeSelector m_cs = null;

    /**
     * Constructor.
     * @param server source server.
     */
    PostgresCsManager(OmniServer server)
    {
        super(server);
        m_csStatusHandler = new PostgresStatusHandler(this);
        m_csStartHandler  = new PostgresStartHandler(this);
    }
    /**
     * Ask Capture Handler for permission.
     *
     * @param request Request message
     * @param csMsg message to change selector
     * @return true or false.
     */
    @Override
    public boolean getEnableCapturePermission(Request request, ChangeSelectorMessage csMsg)
    {
        // Always grants permission and answers "+OK".
        csMsg.setResponse("+OK");
        return true;
    }

    /**
     * Start CS if required.
     */
    @Override
    public void startChangeSelectors() throws InterruptedException
    {
        // Sent as message 5 from "Kernel" with a null request, and only when isStartRequired finds
        // capture-pending or capture-enabled tables.
        ChangeSelectorMessage csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START);

        if (isStartRequired())
        {
            processRequest(null, csMsg);
        }
    }

    /**
     * Register this change selector with manager. There can be only
     * one Postgres Change Selector registered at a time.
     * @param cs
     */
    synchronized void registerCs(PostgresChangeSelector cs, OmniServer server)
    {
        if (m_cs != null && m_cs != cs)
        {
            LOG.logWarning("Registering a 2nd Postgres Change Selector before deregistering the first");
        }

        m_cs = cs;
    }


    /**
     * Deregister change selector when the change selector dies
     * @param cs
     */
    synchronized void deregisterCs(PostgresChangeSelector cs)
    {
        if (m_cs != null && m_cs != cs)
        {
            LOG.logWarning("Deregistering an Postgres Change Selector that is not registered");
        }
        else
            m_cs = null;


    }


    /**
     * Return the registered Postgres change selector.
     */
    public synchronized PostgresChangeSelector getChangeSelector()
    {
        return m_cs;
    }



    /**
     * Retrieve capture state data from cache and determine if there is a need to
     * (re)start the change selector.
     * @return true if the change selector needs to be started.
     */
    private boolean isStartRequired()
    {
        CaptureStateCache cache = CaptureStateCache.getInstance(m_server.getServerLabel());

        boolean bStartCs = false;

        // Check if capture pending. If so, request poll of cache.
        if (cache.hasCapturePendingTables())
        {
            CaptureStateLoader.getInstance(m_server).requestPolling();
            bStartCs = true;
        }
        else if (cache.hasCaptureEnabledTables())
        {
            bStartCs = true;
        }

        if (! bStartCs)
        {
            Object msgArgs[] = {m_server.getLabel()};
            LOG.logInfo(omniMessages.csNoCsStartupRequired(msgArgs));

            return false;
        }

        return true;
    }



}
