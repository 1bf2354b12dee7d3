package norrabex.oe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

import org.apache.logging.log4j.Level;

public class ServerRequestMonitor extends AbstractComponent {

    // **********************************************************************
    // protected class
    // **********************************************************************

    /**
     * A data structure, for a given source server, storing the server and a list of replication / sync requests associated to it.
     */
    protected static class ServerInfo {
        OmniServer server;
        Request[] requests;

        ServerInfo(OmniServer server, Request[] requests) {
            this.server = server;
            this.requests = requests;
        }
    }

    // **********************************************************************
    // private data
    // **********************************************************************

    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ServerRequestMonitor.class);

    private static ServerRequestMonitor m_instance;
    private OmniMetaData m_metaData;
    private String m_sHostLabel;
    private String m_sDescription;
    private CountDownLatch m_latch;   // to block caller of createInstance, waiting for initialization

    // **********************************************************************
    // public methods
    // **********************************************************************

    public synchronized static ServerRequestMonitor createInstance(OmniMetaData metadata, String sHostLabel, CountDownLatch latch) {
        // Only the first call creates and starts the monitor. Later calls return that instance and
        // ignore their arguments, including the latch.
        if (m_instance != null) {
            return m_instance;
        }

        m_instance = new ServerRequestMonitor(metadata, sHostLabel, latch);
        m_instance.start();
        return m_instance;
    }

    /**
     * Leaves metadata, host label and latch null. run() needs all three, so it needs the other
     * constructor.
     */
    public ServerRequestMonitor() {
    }

    protected ServerRequestMonitor(OmniMetaData metaData, String sHostLabel, CountDownLatch latch) {
        super("ServerRequestMonitor", 500);
        m_sDescription = omniMessages.descServerRequestMonitor();
        m_metaData = metaData;
        m_sHostLabel = sHostLabel;
        m_latch = latch;
    }

    public String getDescription() {
        return m_sDescription;
    }

    @Override
    public boolean matchesTemplate(AbstractComponent template) {
        return false;
    }

    @Override
    public void destroy() {
    }

    // **********************************************************************
    // public methods
    // **********************************************************************

    @Override
    public void run() {
        // Set true only when no OFFLINE server remains. Every other exit makes doFinish record an
        // error state.
        boolean bDiedNormally = false;
        String sError = null;

        // get host from model
        OmniHost host = m_metaData.getHost(m_sHostLabel);
        List<OmniServer> allServers = host.getServers();

        // get all source servers associated with replication request
        List<ServerInfo> sourceServers = getReplOrSyncSourceServers(allServers);

        // iterate over servers and attempt connect, retrying until the maximum retry time is exceeded
        Iterator<ServerInfo> iter = sourceServers.iterator();

        int nRetryIntervalSecs = 15;
        int nTotalRetryTimeSecs = 0;
        int nRetries = 0;

        int nMaxRetryTimeSecs = getMaxRetryTimeSecs();

        ServerRequestCache serverCache = ServerRequestCache.getInstance();

        while (true) {
            ServerRequestCache.ServerRunState runState;
            // for each server see if a connection can be made
            while (iter.hasNext()) {
                ServerInfo serverInfo = iter.next();
                // skip servers that are already active or waiting for a manual start
                runState = serverCache.getServerState(serverInfo.server.getServerLabel());
                // ACTIVE servers need no check, and PENDING_MANUAL_START servers wait for an
                // operator, so neither is retried.
                if (runState == ServerRequestCache.ServerRunState.ACTIVE ||
                        runState == ServerRequestCache.ServerRunState.PENDING_MANUAL_START) {
                    continue;
                }
                try {
                    // check if there is an available database connection to the server
                    if (!serverInfo.server.isDMXCDCDB2Z()) {
                        // Servers for which isDMXCDCDB2Z is true skip the connection check and go
                        // straight to the cache update as reachable.
                        SqlModelCreator modelCreator = getModelCreator(serverInfo);
                        // The model creator does not retry by itself, so a failed connect surfaces
                        // at once and this loop sets the retry timing.
                        modelCreator.disableDbConnectRetry();
                        modelCreator.execute();
                    }
                    setServerCacheState(nTotalRetryTimeSecs, serverCache, serverInfo);
                } catch (SqlModelCreatorException ex) {
                    // no objects found, or other type of non-connection error
                    handleServerError(serverInfo, ex.getMessage());
                    // Removed so that later passes never retry it. handleServerError has already
                    // set it to pending manual start.
                    iter.remove();
                } catch (GdbcSqlException ex) {
                    // set state to offline if error is a "lost connection" error or "timeout" error
                    if (ex.hasLostConnectionError() || ex.hasTimeoutError()) {
                        // Lost connection or timeout keeps the server in the list as OFFLINE, so
                        // the next pass retries it. Any other SQL error moves it to pending manual
                        // start and drops it.
                        serverCache.setOfflineState(serverInfo.server.getServerLabel());
                    } else {
                        handleServerError(serverInfo, ex.getMessage());
                        iter.remove();
                    }
                } catch (RuntimeException ex) {
                    // Alerts and releases the latch so the caller of createInstance is not left
                    // blocked, then shuts the kernel down.
                    AlertHandler.getInstance().notifyAlert(ex.getMessage(), Level.ERROR);
                    m_latch.countDown();
                    // notify listener to shut down
                    doKernelShutdown();
                    doFinish(false, ex.getMessage());
                    return;
                }
            }

            // at the end of the list; if first time through count down the latch to allow caller to continue
            if (nTotalRetryTimeSecs == 0) {
                m_latch.countDown();
            }

            // there are no OFFLINE servers; success, exit
            if (!serverCache.hasOfflineServer()) {
                // Success is judged only by the shared cache holding no OFFLINE server. Servers in
                // pending manual start do not count.
                bDiedNormally = true;
                break;
            }

            // if time exhausted; stop all remaining retries, log error and quit
            if (nTotalRetryTimeSecs > nMaxRetryTimeSecs) {

                // Time is checked only after a pass, so with a maximum of 300 s the last pass runs
                // at 315 s. With no ACTIVE server the kernel is shut down and sError stays null.
                // Otherwise the leftover servers go to pending manual start and the thread ends in
                // error.
                if (!serverCache.hasActiveServer()) {
                    Object[] errorArgs = {nTotalRetryTimeSecs};
                    String alertMsg = omniMessages.svrReqMonKernelShutdownError(errorArgs);
                    AlertHandler.getInstance().notifyAlert(alertMsg, Level.ERROR);
                    doKernelShutdown();
                } else {
                    doProcessRemainingServers(sourceServers);
                    sError = "Retry time exhausted with some source servers still not available.";
                }
                break;
            }

            if (sError != null) {
                break;
            }

            // sleep a while before retrying again, incr time/counts
            // reset iterator every time through
            iter = sourceServers.listIterator();
            try {
                doWaitRetryInterval(nRetryIntervalSecs);
                nTotalRetryTimeSecs += nRetryIntervalSecs;
                // Interval is 15 s until the total passes 180 s, then 60 s. Twelve waits reach
                // 180, the thirteenth gives 195 and switches, so totals then run 255, 315 and so
                // on.
                if (nTotalRetryTimeSecs > 180) // > 3 mins
                {
                    nRetryIntervalSecs = 60;
                }
                Object[] args = {++nRetries + ""};
                LOG.logInfo(omniMessages.smcRetry(args));
            } catch (InterruptedException ex) {
                sError = "Thread interrupted while waiting to retry connect to server(s).";
                break;
            }

            // if thread stop() was invoked, exit without setting error state
            if (isShutdownSet()) {
                break;
            }
        }

        doFinish(bDiedNormally, sError);
    }

    /**
     * On the first pass (retry time 0) a reachable server is simply set ACTIVE. After a wait, its
     * earlier cache state decides. A server waiting for the monitor becomes ACTIVE and its pending
     * requests start. An OFFLINE one only becomes ACTIVE.
     */
    private void setServerCacheState(int nTotalRetryTimeSecs, ServerRequestCache serverCache, ServerInfo serverInfo) {
        // if retry time > 0 then server was previously down and is now reachable;
        // so we can now start the requests waiting on this source server
        if (nTotalRetryTimeSecs > 0) {
            ServerRequestCache.CacheInfo info = serverCache.getInfo(serverInfo.server.getServerLabel());
            switch (info.m_state) {
                case PENDING_MONITOR_START:
                    // When the server returns update the cache state to active.
                    serverCache.setActiveState(serverInfo.server.getServerLabel());

                    // Server is now online and is the source of a request;
                    // start the requests associated with this server.

                    LOG.info("Server '" + serverInfo.server.getServerLabel() + "' is now active; " +
                            "attempt to start request...");

                    // The server was set ACTIVE just before this because doServerRequestStart
                    // starts a request only when every one of its source servers, this one
                    // included, is ACTIVE.
                    if (info.m_requestLabels != null) {
                        doServerRequestStart(serverInfo, info.m_requestLabels);
                        doUpdateGmtOffset(serverInfo.server.getLabel());
                    } else {
                        LOG.info("Server '" + serverInfo.server.getServerLabel() + "' does not have pending " +
                                "request to start.");
                    }
                    break;
                case OFFLINE:
                    LOG.info("Server '" + serverInfo.server.getServerLabel() + "' is now active.");
                    serverCache.setActiveState(serverInfo.server.getServerLabel());
                    break;
                case PENDING_MANUAL_START:
                // run() skips PENDING_MANUAL_START servers before calling this, so reaching it is
                // logged as unexpected and the state is left as is.
                default:
                    LOG.warn("Unexpected state for server '" + serverInfo.server.getServerLabel() +
                            "' ( " + info.m_state.name() + ").");
                    break;
            }
        } else {
            serverCache.setActiveState(serverInfo.server.getServerLabel());
        }
    }

    // Processing for the ServerInfo objects that remain after retry time has
    // been reached.  Now we know there are some request that need a manual
    // start, so these are alerted and marked as pending manual start.
    private void doProcessRemainingServers(List<ServerInfo> sourceServers) {
        ServerRequestCache serverCache = ServerRequestCache.getInstance();
        Iterator<ServerInfo> iter = sourceServers.listIterator();
        while (iter.hasNext()) {
            ServerInfo serverInfo = iter.next();
            String serverName = serverInfo.server.getServerLabel();
            // since we are now at retry end; only servers still waiting for the
            // monitor or still offline need to be moved to pending manual start state
            switch (serverCache.getServerState(serverName)) {
                case PENDING_MANUAL_START:
                    break;
                case PENDING_MONITOR_START:
                case OFFLINE:
                    // One INFO alert per request of the server, naming the server and the request
                    // label.
                    for (Request request : serverInfo.requests) {
                        Object[] errorArgs = {serverName, request.getLabel()};
                        String manualStartMsg = omniMessages.svrReqMonServerNotAvailableWithinRetryError(errorArgs);
                        AlertHandler.getInstance().notifyAlert(manualStartMsg, Level.INFO);
                    }

                    serverCache.setPendingManualStartState(serverName);
                    iter.remove(); // this server should no longer be considered
                    break;
                case ACTIVE:
                default:
                    break;
            }
        }
    }

    // **********************************************************************
    // protected interface
    // **********************************************************************

    /**
     * Wait the by the specified retry interval before re-attempting to connect to server(s)
     *
     * @param nRetryIntervalSecs
     * @throws InterruptedException
     */
    protected void doWaitRetryInterval(int nRetryIntervalSecs)
            throws InterruptedException {
        // Seconds to milliseconds: 15 becomes 15000. run() passes only 15 or 60.
        Thread.sleep(nRetryIntervalSecs * 1000);
    }

    protected void doFinish(boolean bDiedNormally, String sError) {
        // a normal exit does not need a restart
        if (bDiedNormally) {
            // A normal exit is not restarted. An error exit leaves the restart setting alone and
            // records sError, which can be null.
            setRestartable(false);
            exitThread(State.STATE_STOPPED_NORMAL);
        } else {
            exitThread(State.STATE_STOPPED_ERROR, sError);
        }
    }

    /**
     * returns a SqlModelCreator for the server described in the supplied ServerInfo object
     *
     * @param serverInfo
     * @return SqlModelCreator
     */
    protected SqlModelCreator getModelCreator(ServerInfo serverInfo) {
        return new SqlModelCreator(m_metaData, serverInfo.server);
    }

    protected RequestManager getRequestManager() {
        return RequestManager.createInstance();
    }

    protected int getMaxRetryTimeSecs() {
        return ComponentProperties.getInstance().getMaxRetryTimeReachServerSeconds();
    }

    /**
     * Used for errors that retrying will not cure. It deletes the metadata object file, raises one
     * ERROR alert per request, and parks the server in pending manual start.
     */
    protected void handleServerError(ServerInfo serverInfo, String exceptionMsg) {
        ServerRequestCache serverCache = ServerRequestCache.getInstance();
        m_metaData.deleteObjectFile();
        for (Request request : serverInfo.requests) {
            Object[] errorArgs = {request.getLabel(), serverInfo.server.getServerLabel(), exceptionMsg};
            String errorMsg = omniMessages.rmDmxCdcServerMetabaseUpdateError(errorArgs);
            AlertHandler.getInstance().notifyAlert(errorMsg, Level.ERROR);
        }
        serverCache.setPendingManualStartState(serverInfo.server.getServerLabel());
    }

    protected void doKernelShutdown() {
        RequestManager rm = getRequestManager();
        OmniMessage msg = new OmniMessage("");
        msg.setRequest("SHUTDOWN core");
        msg.setOriginator("InternalSource");

        // alert that the kernel is stopped; revert the alert if the shutdown fails
        try {
            // STOPPED is announced before the shutdown request is sent. An error response sends
            // STARTED to undo it. A null response counts as success, and an interrupt only logs,
            // without reverting.
            String stopKernelAlertMsg = String.format("KERNELSTATE model=\"%s\" state=STOPPED", m_metaData.getModelName());
            AlertHandler.getInstance().notifyControlAlert(stopKernelAlertMsg);
            OmniMessage reqMsg = rm.processRequest(msg); // shutdown the kernel.
            if (reqMsg != null && reqMsg.isError()) {
                String startKernelAlertMsg = String.format("KERNELSTATE model=\"%s\" state=STARTED", m_metaData.getModelName());
                AlertHandler.getInstance().notifyControlAlert(startKernelAlertMsg);
                LOG.error("unable to shutdown kernel: " + reqMsg.getErrorText());
            }
        } catch (InterruptedException ex) {
            LOG.error("unable to shutdown kernel: " + ex.getMessage());
        }
    }

    /**
     * Starts only the labels in requests that belong to this server, and only if every source
     * server of the request is ACTIVE. A request held back is only logged. Nothing here retries
     * it.
     */
    protected void doServerRequestStart(ServerInfo serverInfo, List<String> requests) {
        // only start those request labels corresponding to this server's requests
        RequestManager rm = getRequestManager();
        OmniMessage startRequest;

        for (Request request : serverInfo.requests) {
            if (requests.contains(request.getLabel())) {

                // check if this request is ready to start, based on whether its source servers are ACTIVE
                String[] serverNames = request.getSourceServers();
                ServerRequestCache serverCache = ServerRequestCache.getInstance();
                boolean isRequestReadyToStart = true;
                for (String serverName : serverNames) {
                    if (serverCache.getServerState(serverName) != ServerRequestCache.ServerRunState.ACTIVE) {
                        String msg = String.format("Request %s is not ready to start since server '%s' is not ACTIVE.",
                                request.getRequestID(), serverName);
                        LOG.info(msg);
                        isRequestReadyToStart = false;
                        break;
                    }
                }

                if (isRequestReadyToStart) {
                    try {
                        startRequest = getStartRequestMsg(request);
                        OmniMessage startResponse = rm.processRequest(startRequest);
                        if (startResponse.isError()) {
                            LOG.error("unable to start request " + request.getRequestID() + ": " + startResponse.getErrorText());
                        }
                    } catch (InterruptedException ex) {
                        LOG.error("unable to start request " + request.getRequestID() + ": " + ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Iterate over all servers and determine which ones are the source servers of any type of replication or sync requests, and
     * return them in a list of ServerInfo.  Each server is added once, together with all of its requests.
     *
     * @param servers
     * @return List<ServerInfo>
     */
    protected List<ServerInfo> getReplOrSyncSourceServers(List<OmniServer> servers) {
        // Servers with a null or empty request array are left out. A host without any requests
        // yields an empty list, and run() then ends after one pass unless the cache holds an
        // OFFLINE server.
        List<ServerInfo> replList = new ArrayList<ServerInfo>();

        Request[] requestArr;

        for (OmniServer server : servers) {
            requestArr = m_metaData.getReplRequestsForSourceServer(server.getServerId());
            if ((requestArr != null) && (requestArr.length > 0)) {
                replList.add(new ServerInfo(server, requestArr));
            }
        }
        return replList;
    }

    protected OmniMessage getStartRequestMsg(Request request) {
        OmniMessage msg = new OmniMessage("");
        // requests of type 3 are started with the "continue" option
        String[] cmdArgs = (request.getRequestType() == Request.SYNC_REQUEST) ? new String[]{request.getLabel(), "continue"} :
                new String[]{request.getLabel()};
        msg.setRequest("STARTREQUEST", cmdArgs);
        msg.setOriginator("InternalSource");
        Object[] args = {request.getLabel()};
        LOG.logInfo(omniMessages.mrStartingRequest(args));
        return msg;
    }

    protected void doUpdateGmtOffset(String serverName) {
        int nGmtOffset = Globals.getCurrentGmtOffset();
        OmniMessage msg = new OmniMessage("");
        msg.setRequest("UPDATEGMTOFFSET " + nGmtOffset + " " + serverName);
        msg.setOriginator("InternalSource");
        RequestManager rm = RequestManager.getInstance();
        try {
            msg = rm.processRequest(msg);
            if (msg.isError()) {
                LOG.error("unable to update GMT offset.");
            }
        } catch (InterruptedException ex) {
            LOG.error("unable to update GMT offset.");
        }
    }
}
