package norrabex.oe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.refresh.AbstractDbmsAssistant;
import norrabex.oe.refresh.CommandExecException;
import norrabex.oe.refresh.DB2DMXCDCAssistant;
import norrabex.oe.refresh.Db2As400Assistant;
import norrabex.oe.refresh.Db2Assistant;
import norrabex.oe.refresh.DeltaRefreshAssistant;
import norrabex.oe.refresh.InformixAssistant;
import norrabex.oe.refresh.OracleAssistant;
import norrabex.oe.refresh.PostgresAssistant;
import norrabex.oe.refresh.SqlServerAssistant;
import norrabex.oe.refresh.SybaseAssistant;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.QuotedStringTokenizer;

/**
 * Refresh processing shared by the refresh processor subclasses.
 */
// CHECKSTYLE:OFF class has too many nontrivial methods, but that is not a real problem here
public abstract class AbstractRefreshProcessor
// CHECKSTYLE:ON
 {
    /**
     * Shared by all instances; it only formats the log and error texts built in this class.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final OmniLogger LOG = OmniLogger
        .getOmniLogger(AbstractRefreshProcessor.class);

    /** Capture type selecting only servers that capture from triggers. */
    static final int CT_TRIGGERS = 1;
    /** Capture type selecting only servers that capture from logs. */
    static final int CT_LOGS = 2;
    /** Capture type selecting servers capturing from both triggers and logs. */
    static final int CT_BOTH = CT_TRIGGERS | CT_LOGS;

    /** Refresher used to block and unblock capture for CDC and Postgres servers. */
    static CaptureRefresher m_captureRefresher;

    /** Timeout to be used for SQL lock requests. */
    protected long m_lLockTimeout;

    /**
     * Remembers the most recent error message.
     */
    private String m_sError = "";

    /**
     * Largely unspecified processing to be executed by all subclasses.
     *
     * @return Boolean.TRUE if all required update processing could be performed.
     *
     * @throws InterruptedException the processing has been terminated by external request
     */
    public abstract boolean execute() throws InterruptedException;


    /**
     * Returns the most recently occurred error message.
     *
     * @return some error message if an error occurred, the empty string otherwise
     */
    public String getError() {
        return m_sError;
    }

    /**
     * Remembers the error so that {@link #getError()} can access it later.
     *
     * @param sError error message to remember
     */
    protected void setError(String sError) {
        // A null message is ignored and the previous error is kept. Together with the empty
        // initial value and resetError, this means getError never returns null.
        if (sError != null)
            m_sError = sError;
    }

    /**
     * Appends an error message to already existing error messages.
     *
     * @param sError additional error message to incorporate
     */
    protected void appendError(String sError) {
        if (sError == null)
            return;

        // Messages are joined with a single space. For example, "A" followed by "B" gives "A B".
        // The first message is stored without a leading space.
        if (m_sError.length() == 0)
            setError(sError);
        else
            m_sError += (" " + sError);
    }

    /**
     * Cancels already known error messages.
     */
    protected void resetError() {
        m_sError = "";
    }


    /**
     * Verifies whether a model is already up to date w.r.t. the loaded mr-kernel version.
     *
     * @param sModel name of model to check
     * @param bPostAlert
     *            Boolean.TRUE if the informational message should also be posted as an alert
     *
     * @return Boolean.TRUE if no newer version of the model exists
     */
    protected static boolean isLatestVersion(final String sModel, final boolean bPostAlert) {
        ModelLocator locator = ModelLocator.getInstance();

        // The informational message is logged only when the model is already current. When a newer
        // version exists, this returns false without logging.
        if (!locator.existsNewerVersion(sModel)) {
            Object[] args = {
                locator.getVersion(sModel), locator.getNewerVersion(sModel), sModel};
            LOG.logInfo(omniMessages.mrKernelUptoLatest(args), bPostAlert);
            return true;
        }
        return false;
    }


    /**
     * Determines all servers of a host on which replication requests originate.
     *
     * @param host
     *            DB host whose servers are examined
     *
     * @return servers that are the source of at least one replication request
     */
    protected static OmniServer[] getReplicationServers(final OmniHost host) {
        // Servers keep the order of host.getServers(). A host with no requesting servers yields an
        // empty array, never null.
        ArrayList<OmniServer> replicationServers = new ArrayList<>();

        List<OmniServer> serverList = host.getServers();
        Iterator<OmniServer> iter = serverList.iterator();
        OmniMetaData metadata = OmniMetaData.getInstance();
        while (iter.hasNext()) {
            OmniServer currentServer = iter.next();

            // Consider only DB servers on which replication requests originate
            Request[] replRequests = metadata.getReplRequestsForSourceServer(
                currentServer.getServerId());
            if (replRequests.length > 0)
                replicationServers.add(currentServer);
        }

        return replicationServers.toArray(new OmniServer[0]);
    }

    /**
     * Reloads the current capture state data into the cache of {@link CaptureStateCache}.
     *
     * @param srcServers DBMS server for which data will be loaded
     * @throws CaptureStateLoadException data can't be loaded
     */
    protected final void refreshCaptureStateCache(final OmniServer[] srcServers)
        throws CaptureStateLoadException {
        // Kept outside the loop so the catch block can name the server whose reload failed.
        OmniServer currentServer = null;
        try {
            for (OmniServer srcServer : srcServers) {
                currentServer = srcServer;
                // The first failure stops the loop, so servers after it keep their previous cache
                // contents.
                CaptureStateLoader.getInstance(currentServer).reloadCache(false);
            }
        } catch (CaptureStateLoadException e) {
            Object[] args = {currentServer.getLabel(), e.getMessage()};
            String sError = omniMessages.mrCaptureStateQueryError(args);
            setError(sError);
            LOG.logError(sError);
            throw e;
        }
    }


    /**
     * Creates DBMS specific assistants for the specified servers.
     *
     * @param servers
     *            servers for which to create assistants
     *
     * @return newly created dbms assistants
     *
     * @throws GdbcSqlException assistants can't be created or they can't connect to the DBMS
     */
    protected AbstractDbmsAssistant[] createDbmsAssistants(final OmniServer[] servers)
        throws GdbcSqlException {
        // CT_BOTH (1 | 2 = 3) matches neither skip test below, so every server gets an assistant
        // if its type is supported.
        return createDbmsAssistants(servers, CT_BOTH);
    }

    /**
     * Creates DBMS specific assistants for the specified servers for processing
     * {@link AbstractRefreshProcessor#CT_LOGS},
     * {@link AbstractRefreshProcessor#CT_TRIGGERS} or
     * {@link AbstractRefreshProcessor#CT_BOTH}.
     *
     * @param servers
     *            servers for which to create assistants
     * @param nCaptureType AbstractRefreshProcessor#CT_LOGS,
     * AbstractRefreshProcessor#CT_TRIGGERS or AbstractRefreshProcessor#CT_BOTH
     *
     * @return newly created dbms assistants
     *
     * @throws GdbcSqlException assistants can't be created or they can't connect to the DBMS
     */
    protected AbstractDbmsAssistant[] createDbmsAssistants(final OmniServer[] servers,
        final int nCaptureType)
        throws GdbcSqlException {
        // Any nCaptureType other than CT_LOGS or CT_TRIGGERS also creates assistants for all
        // servers.
        ArrayList<AbstractDbmsAssistant> assistantList = new ArrayList<>();

        OmniServer currentServer = null;
        try {
            for (OmniServer server : servers) {
                currentServer = server;
                // skip server if no assistant is needed
                if (nCaptureType == CT_LOGS && ServerProperties.isCaptureFromTriggers(
                    currentServer)) {
                    continue;
                }
                if (nCaptureType == CT_TRIGGERS && !ServerProperties.isCaptureFromTriggers(
                    currentServer)) {
                    continue;
                }
                // A null result means the server type has no assistant; that server is silently
                // left out.
                AbstractDbmsAssistant dbmsAssistant = createDbmsAssistant(currentServer);
                if (dbmsAssistant != null) {
                    assistantList.add(dbmsAssistant);
                }
            }

        } catch (GdbcSqlException e) {
            // The assistant whose connect failed was never added to the list, so only the earlier,
            // connected ones are discarded below.
            Object[] args = {currentServer.getLabel(), e.getMessage()};
            String sError = omniMessages.mrConnectFailed(args);
            setError(sError);
            LOG.logError(sError);

            // something went wrong: discontinue all assistants created so far
            AbstractDbmsAssistant[] assistantArray = assistantList.toArray(
                new AbstractDbmsAssistant[0]);
            // Nothing stays connected when an exception leaves this method; the caller receives
            // either a complete array or the exception.
            discardDbmsAssistants(assistantArray);

            throw e;
        }

        return assistantList.toArray(new AbstractDbmsAssistant[0]);
    }


    /**
     * Disconnects old assistants and creates a new set capable of processing a different set of
     * servers where the old set is used to reduce the number of connects that are really needed.
     *
     * @param oldAssistants previously created dbms assistants
     * @param servers
     *            all servers for which to create assistants
     * @param nCaptureType AbstractRefreshProcessor#CT_LOGS,
     * AbstractRefreshProcessor#CT_TRIGGERS or AbstractRefreshProcessor#CT_BOTH
     *
     * @return newly created dbms assistants
     *
     * @throws GdbcSqlException assistant can't be created or they can't connect to the server
     * @throws InterruptedException assistant creation not finished in due time
     */
    protected AbstractDbmsAssistant[] renewDbmsAssistants(final AbstractDbmsAssistant[] oldAssistants,
        final OmniServer[] servers, final int nCaptureType)
        throws GdbcSqlException, InterruptedException {
        int nNewCount = servers.length;

        // create and populate container used as return value
        ArrayList<AbstractDbmsAssistant> assistantList = new ArrayList<>(nNewCount);

        // remember what still needs to be done about any old assistants
        boolean[] bReused = new boolean[oldAssistants.length];
        // Reuse saves a reconnect. An old assistant whose server id matches is kept without any
        // capture-type check. Only servers without a match are filtered by nCaptureType.
        for (OmniServer server : servers) {
            OmniServer currentServer = server;

            // match old assistants by server id
            int nServerId = currentServer.getServerId();
            boolean bNewServer = true;
            for (int j = 0; j < oldAssistants.length; j++) {
                // Null slots come from earlier discards or disconnects and are skipped.
                if (oldAssistants[j] == null)
                    continue;
                if (nServerId == oldAssistants[j].getServerId()) {
                    // candidate found: reuse old assistant in the new set
                    bReused[j] = true;
                    bNewServer = false;
                    oldAssistants[j].replaceServer(currentServer);
                    assistantList.add(oldAssistants[j]);
                    // Only the first old assistant with a matching id is reused. A second one with
                    // the same id is treated as unused and disconnected below.
                    break;
                }
            }

            if (bNewServer) {
                // skip server if no assistant is needed
                if (nCaptureType == CT_LOGS && ServerProperties.isCaptureFromTriggers(
                    currentServer)) {
                    continue;
                }
                if (nCaptureType == CT_TRIGGERS && !ServerProperties.isCaptureFromTriggers(
                    currentServer)) {
                    continue;
                }
                // If this connect throws, nothing is disconnected or cleaned up here. The old
                // array still holds every old assistant, and some may already point at a new
                // server through replaceServer.
                AbstractDbmsAssistant dbmsAssistant = createDbmsAssistant(currentServer);
                if (dbmsAssistant != null) {
                    assistantList.add(dbmsAssistant);
                }
            }
        }

        // disconnect all unused old assistants
        for (int i = 0; i < oldAssistants.length; i++) {
            // The capture block is removed before disconnecting so an unused server does not stay
            // blocked.
            if ((oldAssistants[i] != null) && (!bReused[i])) {
                try {
                    oldAssistants[i].removeCaptureBlock();
                    oldAssistants[i].disconnect();
                    // This nulls the entry in the caller's array. Reused entries stay, so the old
                    // and returned arrays share those objects. The caller must discard only one of
                    // the two arrays.
                    oldAssistants[i] = null;
                } catch (GdbcSqlException e) {
                    // old assistant is left in place
                }
            }
        }

        return assistantList.toArray(new AbstractDbmsAssistant[0]);
    }


    /**
     * Terminates the defined assistants.
     *
     * @param dbmsAssistants assistants to discard
     */
    protected void discardDbmsAssistants(final AbstractDbmsAssistant[] dbmsAssistants) {
        if (dbmsAssistants == null)
            return;

        for (int i = 0; i < dbmsAssistants.length; i++) {
            if (dbmsAssistants[i] != null) {
                // Entries are nulled after disconnect, so a second call on the same array does
                // nothing for them.
                dbmsAssistants[i].disconnect();
                dbmsAssistants[i] = null;
            }
        }
    }


    /**
     * Enables status monitoring of replication requests.
     *
     * @param requestStatusList
     *            statistics connected to parts of replication requests where all the monitor data
     *            is kept
     * @param sEventName Event command
     */
    protected void installMonitoringEvents(final List<RequestStatusStatistics> requestStatusList,
        final String sEventName) {
        if (requestStatusList == null)
            return;

        // Every entry must be non-null; only a null list is tolerated.
        for (RequestStatusStatistics requestStatusStatistics : requestStatusList) {
            RequestStatusStatistics requestStatus = requestStatusStatistics;
            requestStatus.installEvent(sEventName);
        }
    }


    /**
     * Disables status monitoring of replication requests.
     *
     * @param requestStatusList
     *            statistics connected to parts of replication requests where all the monitor data
     *            is kept
     * @param sEventName Event command
     */
    protected void discardMonitoringEvents(final List<RequestStatusStatistics> requestStatusList,
        final String sEventName) {
        if (requestStatusList == null)
            return;

        for (RequestStatusStatistics requestStatusStatistics : requestStatusList) {
            RequestStatusStatistics requestStatus = requestStatusStatistics;
            requestStatus.discardEvent(sEventName);
        }
    }


    /**
     * Halts all change capture coming from the DBMS servers passed as argument.
     *
     * @param assistants DBMSs whose changes are to be blocked
     * @param dra delta refresh assistant determining the relevant tables
     * @return Boolean.TRUE if the capture blocking has been successful
     * @throws InterruptedException assistants are not finished in due time
     */
    protected boolean blockCapture(final AbstractDbmsAssistant[] assistants,
        final DeltaRefreshAssistant dra)
        throws InterruptedException {
        // Stays false on any exception. It becomes true only after every assistant was blocked; an
        // empty array gives true.
        boolean bSuccess = false; // capture state changed yet?
        AbstractDbmsAssistant dbmsAssistant = null;
        OmniMetaData metadata = OmniMetaData.getInstance();
        // Set only for the three caught exception types. Other exceptions, including
        // InterruptedException, propagate without the error being logged or recorded here.
        String sCapturedError = null;

        try {
            // The loop stops at the first failure. Servers already blocked stay blocked, so after
            // a false result the caller still has to call permitCapture for them.
            for (int idx = 0; idx < assistants.length; idx++) {
                dbmsAssistant = assistants[idx];
                OmniServer server = dbmsAssistant.getServer();
                CaptureStateCache captureCache = CaptureStateCache.getInstance(
                    server.getLabel());
                if (ServerProperties.isCaptureFromCdc(server)) {
                    // CDC capture is blocked through the capture refresher
                    m_captureRefresher.blockCapture(metadata, server, dbmsAssistant);
                } else if (dra.isDeltaRefreshPossible(server)) {
                    // block capture only for the affected tables
                    dbmsAssistant.blockCapture(captureCache,
                        dra.getAffectedTables(server));
                } else {
                    // block capture on the server as a whole
                    dbmsAssistant.blockCapture(captureCache);
                }

                Object[] args = {dbmsAssistant.getServerLabel()};
                LOG.logInfo(omniMessages.mrChangeCaptureBlocked(args));
            }

            bSuccess = true;
        } catch (CaptureRefreshException
            | GdbcSqlException
            | CommandExecException e) {
            sCapturedError = e.getMessage();
        } finally {
            if (!bSuccess && sCapturedError != null) {
                // dbmsAssistant still refers to the server that failed, because the catch leaves
                // the loop at that iteration.
                Object[] args = {dbmsAssistant.getServerLabel(), sCapturedError};
                String sError = omniMessages.mrChangeCaptureBlockFail(args);
                setError(sError);
                LOG.logError(sError);
            }
        }

        return bSuccess;
    }


    /**
     * Restores change capture which has been blocked before.
     *
     * @param assistants DBMSs whose changes can be resumed
     * @param bSuppressWarnings Boolean.TRUE if warnings won't be produced, even if errors occur
     * @throws InterruptedException assistants are not finished in due time
     */
    protected static void permitCapture(final AbstractDbmsAssistant[] assistants,
        final boolean bSuppressWarnings)
        throws InterruptedException {
        // Each server is handled on its own. A failure is reported as a warning (or suppressed),
        // and the remaining servers are still unblocked.
        for (int idx = 0; idx < assistants.length; idx++) {
            AbstractDbmsAssistant dbmsAssistant = assistants[idx];
            OmniServer server = dbmsAssistant.getServer();
            try {
                if (ServerProperties.isCaptureFromCdc(server)) {
                    m_captureRefresher.removeCaptureBlock(server);
                } else {
                    dbmsAssistant.removeCaptureBlock();
                }

                // Skipped when removing the block throws, so log reading restarts only on servers
                // that were actually unblocked.
                dbmsAssistant.restartLogRead();
                Object[] args = {dbmsAssistant.getServerLabel()};
                LOG.logInfo(omniMessages.mrChangeCaptureReEnabled(args));
            } catch (CaptureRefreshException | GdbcSqlException | CommandExecException e) {
                if (!bSuppressWarnings) {
                    Object[] args = {dbmsAssistant.getServerLabel(),
                        e.getMessage()};
                    LOG.logWarning(omniMessages.mrMsgFromServer(args));
                }
            }
        }
    }


    /**
     * Determines all statistics for replication requests with active data propagation from the
     * to-be-refreshed host DBMSs.
     *
     * @param refreshHost DBMS host whose configured DBMSs are to be refreshed
     *
     * @return statistics of active requests whose source is the passed DBMS host and whose head
     * of flow is active
     */
    protected List<RequestStatusStatistics> getSendingActiveRequestStatus(
        final OmniHost refreshHost) {
        List<RequestStatusStatistics> activeRequestStatusList = RequestStatusStatisticsList
            .getInstance().getAllActiveRequestStatus();
        OmniMetaData metadata = OmniMetaData.getInstance();
        // Membership below is tested by object identity. The statistics must refer to the same
        // Request instances that the metadata returns here.
        Request[] srcRequests = metadata.getRequestWhereHostIsSource(refreshHost.getLabel());

        // Now throw away
        // - any statistics of requests not listed above
        // - any statistics whose head of flow is not active
        Iterator<RequestStatusStatistics> iter = activeRequestStatusList.iterator();
        while (iter.hasNext()) {
            RequestStatusStatistics rss = iter.next();
            Request request = rss.getRequest();

            boolean bFound = false;
            for (Request srcRequest : srcRequests) {
                if (srcRequest == request) {
                    bFound = true;
                    break;
                }
            }

            if (!bFound) {
                // Entries are removed in place from the list returned by
                // getAllActiveRequestStatus.
                iter.remove();
                continue;
            }

            if (!rss.isHeadOfFlowActive())
                iter.remove();
        }

        return activeRequestStatusList;
    }


    /**
     * Stores the ids of all active requests so that they can be restarted later.
     */
    protected static void saveAllActiveRequestsForRestart() {
        // The store name must match the one used in loadRequestsToRestart, or saved ids are never
        // found.
        ActiveRequestStore requestStore =
            ActiveRequestStore.createInstance("ActiveRequestsRestart");

        LOG.logInfo(omniMessages.mrSavingActiveRequests());
        Object[] args = new Object[1];
        RequestStatusStatisticsList rssl = RequestStatusStatisticsList.getInstance();
        // Without a statistics list nothing is saved, although the store has already been created.
        if (rssl == null)
            return;

        // Save all active requests in order to restart them later.
        List<RequestStatusStatistics> statusList = rssl.getAllActiveRequestStatus();
        for (RequestStatusStatistics requestStatusStatistics : statusList) {
            RequestStatusStatistics requestStatus = requestStatusStatistics;
            if (requestStatus != null) {
                requestStore.saveRequest(requestStatus.getRequestID());
                args[0] = requestStatus.getRequestID();
                LOG.logInfo(omniMessages.mrRequestSaved(args));
            }
        }
    }


    /**
     * Starts all saved requests whose source is the refreshed host.
     *
     * @param refreshHost DBMS host whose configured DBMSs have been refreshed
     * @param sEventName name of the event
     * @param lEndTime absolute end time in millisecond precision
     *
     * @return Boolean.TRUE if all re-activation attempts have succeeded
     *
     * @throws InterruptedException requests could not be started in time
     */
    protected boolean restartSavedRequests(final OmniHost refreshHost, final String sEventName,
        final long lEndTime)
        throws InterruptedException {
        boolean bSuccess = true;
        // Ids whose request is no longer in the model are already dropped by the loader.
        List<RequestStatusStatistics> requestStatusList = loadRequestsToRestart();

        if (requestStatusList.size() == 0)
            return true;

        RequestManager.getInstance();
        LOG.logInfo(omniMessages.mrReactivatingRequests());
        OmniMetaData metadata = OmniMetaData.getInstance();
        Object[] args = new Object[1];
        for (RequestStatusStatistics requestStatusStatistics : requestStatusList) {
            RequestStatusStatistics requestStatus = requestStatusStatistics;
            Request request = requestStatus.getRequest();

            String sRequestId = requestStatus.getRequestID();
            args[0] = sRequestId;

            // Requests of other source hosts are skipped and do not affect the result.
            if (!request.isHostSource(refreshHost.getLabel()))
                continue;

            // Requests deleting old files on file system targets are not restarted
            if (skipRequestWithDeleteFiles(request, metadata)) {
                continue;
            }

            // Give up once the end time has been reached
            if (System.currentTimeMillis() >= lEndTime) {
                bSuccess = false;
                break;
            }

            // The id is quoted so ids containing blanks or quotes stay a single command argument.
            String sQuotedRequest = QuotedStringTokenizer.getQuotedString(sRequestId, '"');
            String sCommand = "STARTREQUEST " + sQuotedRequest;
            // Synchronous requests get the extra " continue" argument; all others get the plain
            // STARTREQUEST command.
            if (request.isSyncRequest())
                sCommand += " continue";

            // Restart the request through the request manager
            OmniMessage msg = new OmniMessage(null);
            msg.setOriginator("InternalSource");
            msg.setRequest(sCommand);

            LOG.logInfo(omniMessages.mrStartingRequest(args));
            msg = RequestManager.getInstance().processRequest(msg);
            // A failed start is logged, and the loop goes on with the next request.
            if (msg.isError()) {
                bSuccess = false;
                Object[] errorArgs = {sRequestId, msg.getResponse()};
                LOG.logError(omniMessages.mrRequestRestartFail(errorArgs));
            } else
                LOG.logInfo(omniMessages.mrRequestStarted(args));
        }

        return bSuccess;
    }


    /**
     * Retrieves the affected active replication request objects which are to be restarted
     * eventually.
     *
     * @return list of request objects, possibly of size 0
     */
    private List<RequestStatusStatistics> loadRequestsToRestart() {
        ArrayList<RequestStatusStatistics> requestStatusList = new ArrayList<>();
        ActiveRequestStore requestStore = ActiveRequestStore.getInstance("ActiveRequestsRestart");
        // A missing store, an empty id list or missing global statistics each give an empty list
        // rather than null.
        if (requestStore == null)
            return requestStatusList;

        List<String> requestIdList = requestStore.getActiveRequestIdList();
        if (requestIdList.size() == 0)
            return requestStatusList;

        RequestStatusStatisticsList globalStatusList = RequestStatusStatisticsList.getInstance();
        if (globalStatusList == null)
            return requestStatusList;

        OmniMetaData metadata = OmniMetaData.getInstance();
        Object[] args = new Object[1];
        for (String s : requestIdList) {
            String sRequestId = s;
            Request request = metadata.getRequest(sRequestId);
            if (request == null) {
                args[0] = sRequestId;
                LOG.logInfo(omniMessages.mrRequestNotInModel(args));
                continue;
            }

            // getEntry is not checked for null here, so each element is passed to the caller as it
            // is returned.
            requestStatusList.add(globalStatusList.getEntry(sRequestId));
        }
        return requestStatusList;
    }


    /**
     * Creates a {@link AbstractDbmsAssistant} for a given server.
     *
     * @param server server for which an assistant is to be created
     * @return assistants for different types of database server, {@code null} for any other server
     * type
     *
     * @throws GdbcSqlException assistant can't be connected to the server
     */
    private AbstractDbmsAssistant createDbmsAssistant(final OmniServer server)
        throws GdbcSqlException {
        // decide database specific assistant class and keep its instance
        AbstractDbmsAssistant dbmsAssistant;
        if (server.isOracle())
            dbmsAssistant = new OracleAssistant(server);
        else if (server.isMSSQL()) {
            dbmsAssistant = new SqlServerAssistant(server);
            // Only the SQL Server assistant receives m_lLockTimeout.
            dbmsAssistant.setLockTimeout(m_lLockTimeout);
        } else if (server.isSybase())
            dbmsAssistant = new SybaseAssistant(server);
        else if (server.isAS400())
            dbmsAssistant = new Db2As400Assistant(server);
        else if (server.isDMXCDCDB2Z())
            dbmsAssistant = new DB2DMXCDCAssistant(server);
        else if (server.isDB2())
            dbmsAssistant = new Db2Assistant(server);
        else if (server.isInformix())
            dbmsAssistant = new InformixAssistant(server);
        else if (server.isPostgres())
            dbmsAssistant = new PostgresAssistant(server);
        else {
            return null;
        }

        // A failed connect throws before the assistant is returned, so the caller never holds an
        // unconnected assistant.
        dbmsAssistant.connect();
        return dbmsAssistant;
    }


    /**
     * Determines whether a request with DELETE FILES option targets a file system server and
     * therefore must not be restarted.
     *
     * @param request replication request being checked
     * @param metadata active metadata model
     * @return Boolean.TRUE if the request cannot be started now
     */
    private static boolean skipRequestWithDeleteFiles(final Request request,
        final OmniMetaData metadata) {
        // Only RepRequest carries the delete-old-files option; other request types are never
        // skipped.
        if (!(request instanceof RepRequest))
            return false;

        RepRequest repRequest = (RepRequest) request;
        boolean bDeleteOption = repRequest.isDelOldFiles();
        if (!bDeleteOption)
            return false;

        boolean bSkipRequest = false;
        String[] sTargetServerLabels = repRequest.getTargetServers();
        for (String sTargetServerLabel : sTargetServerLabels) {
            OmniServer server = metadata.getServerFromLabel(sTargetServerLabel);
            // Target labels unknown to the model are ignored. One file system target is enough to
            // skip the request.
            if ((server != null) && server.isFileSystem()) {
                bSkipRequest = true;
                break;
            }
        }

        if (bSkipRequest) {
            Object[] args = {request.getLabel()};
            // The second argument also posts the warning as an alert.
            LOG.logWarning(omniMessages.mrSkipRequestWithDelfiles(args), true);
        }

        return bSkipRequest;
    }

}
