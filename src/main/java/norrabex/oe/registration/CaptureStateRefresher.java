package norrabex.oe.registration;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

/**
 * <code>CaptureStateRefresher</code> is a thread that, on request, polls the capture state of a
 * server for a limited time, reloading the capture state cache of its parent
 * {@link CaptureStateLoader}.
 */

public final class CaptureStateRefresher extends AbstractComponent {

    /**
     * Polling lasts 10 * 60 * 1000 = 600000 ms after the latest request, with a 15000 ms pause
     * between reloads.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /**
     * Total time (in milliseconds) to poll capture state on server.
     */
    private static final long TOTAL_POLL_TIME = 10 * 60 * 1000L;

    /**
     * Standard interval (in milliseconds) to leave between polling attempts on source server.
     */
    private static final long POLL_INTERVAL = 15000L;

    /**
     * <code>OmniLogger</code> instance.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(CaptureStateRefresher.class);

    // Parent CaptureStateLoader
    private final CaptureStateLoader m_parent;

    /**
     * Makes it so this thread polling thread no longer demands attention when there is nothing to
     * do
     */
    private final ThreadSyncEvent m_event;

    // Human-readable description of what we do
    private final String m_sDescription;

    // Server
    private OmniServer m_server;
    private String m_sServerLabel;

    // Time (in milliseconds) after which polling ceases
    private volatile long m_lPollingEndTime;

    /**
     * Constructor.
     */
    private CaptureStateRefresher() {
        // Template instances have no parent, event or description. They are only used for template
        // matching and never polled.
        super();
        m_parent = null;
        m_sDescription = "";
        m_event = null;
    }

    /**
     * Constructor.
     */
    CaptureStateRefresher(CaptureStateLoader parent, OmniServer server) {
        // The suffix keeps each refresher's thread name unique, and the event is named after it.
        super("CaptureStateRefresher" + AutoIncrement.getNext(), 1);
        m_parent = parent;
        m_server = server;
        m_sServerLabel = server.getLabel();
        m_event = new ThreadSyncEvent(m_sName);
        Object arg[] = { m_sServerLabel };
        m_sDescription = omniMessages.descCaptureStateLoader(arg);
        // Never restart, since parent will regenerate it as needed if it is missing
        setRestartable(false);
    } // end of constructor CaptureStateRefresher (use for regular (none-template) components)

    /**
     * Creates a template of this component.
     */
    public static CaptureStateRefresher createTemplate() {
        return new CaptureStateRefresher();
    }

    /*
     * (non-Javadoc)
     * 
     * @see norrabex.oe.base.AbstractComponent#getDescription()
     */
    @Override
    public String getDescription() {
        return m_sDescription;
    }

    /**
     * Sets the source server.
     * 
     * @param server Server
     */
    public void setTemplateSourceServer(OmniServer server) {
        // Only a template may have its server changed. On a running refresher the call does
        // nothing.
        if (!m_bTemplate) {
            // Must be a template
            return;
        }
        m_server = server;
        m_sServerLabel = server.getLabel();
    }

    /**
     * Match if source server's the same.
     * 
     * @param template
     * @return
     */
    @Override
    public boolean matchesTemplate(AbstractComponent template) {
        if (!(template instanceof CaptureStateRefresher)) {
            return false;
        }
        CaptureStateRefresher csr = (CaptureStateRefresher) template;
        // A template without a server matches any refresher. Otherwise the match is by OmniServer
        // reference, not by label.
        return csr.m_server == null || csr.m_server == m_server;
    }

    /*
     * (non-Javadoc)
     * 
     * @see norrabex.oe.base.AbstractComponent#destroy()
     */
    @Override
    public synchronized void destroy() {
        // No resources to release, so do nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        setState(State.STATE_RUNNING);

        // log state of thread
        Object arg[] = { m_sName };

        LOG.logInfo(omniMessages.componentRunning(arg));

        boolean bError = true;
        String sError = null;
        try {
            // Main processing loop
            while (true) {
                // Shutdown is checked before each wait, so a shutdown request arriving while idle
                // takes effect once the wait returns.
                if (isShutdownSet()) {
                    break;
                }

                // Do nothing while we wait for trigger
                waitForEvent(m_event);

                // Until poll time expires, reload the capture state
                boolean bContinue = pollCaptureState();
                // After the polling window ends, the event is reset so the thread blocks until the
                // next requestPolling. Requests during polling only push the end time out.
                if (!bContinue) {
                    // Shutdown requested
                    break;
                }

                // Always reset event to wait for next poll request
                m_event.reset();
            } // end of while
            bError = false;

        } catch (InterruptedException e) {
            // Thread may have been interrupted by a shutdown
            bError = false;
        } catch (CaptureStateLoadException e) {
            // After the retries are exhausted the thread stops with an error. The parent's
            // callback ensures the next requestPolling starts a fresh refresher.
            sError = e.getMessage();
            LOG.logError(sError);
            // bError remains true
        } finally {
            // Always runs, so the parent is told of termination on every exit path.
            shutdownThread(bError, sError);
        }
    }

    /**
     * Signals thread to begin polling for capture state on source server. By explicitly waiting for a
     * signal as opposed to polling upon timeout, we are less likely to poll needlessly.
     */
    void requestPolling() {
        if (LOG.isDebugEnabled()) {
            LOG.logDebug("Ask CaptureStateRefresher to start polling. Polling time extended.");
        }
        // The end time is updated and the event posted under the event's lock, the same lock
        // waitForEvent holds. For example, requests at t=0 and t=300000 keep polling until
        // t=900000.
        synchronized (m_event) {
            // This way, we keep looping until
            // no one asks us to poll for TOTAL_POLL_TIME milliseconds
            m_lPollingEndTime = System.currentTimeMillis() + TOTAL_POLL_TIME * 1L;
            m_event.postAll("poll");
        }
    }

    /**
     * Polls for capture state on source server until the polling end time is reached.
     * 
     * @return <code>true</code> when polling time has expired; <code>false</code> if shutdown was requested
     * @throws CaptureStateLoadException
     * @throws InterruptedException
     */
    private boolean pollCaptureState() throws CaptureStateLoadException, InterruptedException {
        LOG.logDebug("Start polling capture status on server.");
        // One reload per pass, then a 15000 ms sleep. The end time is reread each pass, so
        // requests arriving mid-poll extend the loop.
        while (System.currentTimeMillis() < m_lPollingEndTime) {
            // Goes through the parent's forced reload, which bypasses its 20000 ms throttle and
            // posts alerts on change.
            reloadCache();
            if (isShutdownSet()) {
                return false;
            }
            Thread.sleep(POLL_INTERVAL);
        }
        LOG.logDebug("Stop polling capture status on server.");
        return true;
    }

    /**
     * Reloads capture state cache, retrying a few times if this fails.
     * 
     * @throws CaptureStateLoadException
     * @throws InterruptedException
     */
    private void reloadCache() throws CaptureStateLoadException, InterruptedException {
        boolean bDone = false;
        State oldState = null;

        // Sometimes we may not connect the first attempt, so try more than once
        int nAttempt = 1;
        final int nMaxAttempts = 3;

        // Up to 3 attempts with a 5000 ms pause before each retry. A shutdown ends the loop
        // without throwing, even if no attempt succeeded.
        while (!bDone && nAttempt <= nMaxAttempts && !isShutdownSet()) {
            try {
                // Before trying again, suspend for a few seconds
                if (nAttempt > 1) {
                    oldState = setState(State.STATE_SUSPENDED);

                    Thread.sleep(5000);
                    setState(oldState);
                }

                // The thread shows the DBMS-wait state while the parent reloads, and the finally
                // block restores the state recorded here.
                oldState = setState(State.STATE_WAIT_DBMS);

                // Attempt to reload cache
                m_parent.reloadCache(true);

                bDone = true;
            } catch (CaptureStateLoadException e) {
                // Only the last failure is rethrown. Earlier ones are logged as warnings.
                if (nAttempt == nMaxAttempts) {
                    throw e; // Give up
                }
                LOG.logWarning(e.getMessage());
            } finally {
                setState(oldState);
                ++nAttempt;
            }
        } // end of while wrapper
    }

    /**
     * Waits for any event posted to input event instance.
     */
    private void waitForEvent(ThreadSyncEvent event) throws InterruptedException {
        synchronized (event) {
            event.waitForEvent(0);
        }
    }

    /**
     * Terminates the thread.
     * 
     * @param bError <code>true</code> if erroneous termination; false otherwise
     * @param sError Reason for erroneous termination; may be null
     */
    private void shutdownThread(boolean bError, String sError) {
        setState(State.STATE_STOPPING);

        // Make the callback to let CaptureStateLoader know we are exiting
        m_parent.notifyChildTermination(this);

        if (!bError) {
            exitThread(State.STATE_STOPPED_NORMAL);
            return;
        }

        // Terminate with error reason
        if (sError == null) {
            // A generic message is substituted when the error carried no text.
            sError = omniMessages.unexpectedInternalError();
        }
        LOG.logError(sError);
        exitThread(State.STATE_STOPPED_ERROR, sError);
    }
}
