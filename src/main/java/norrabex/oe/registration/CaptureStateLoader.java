package norrabex.oe.registration;

import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Loads and refreshes capture state cache for a given server.
 * @see CaptureStateRefresher
 */
@SuppressWarnings("deprecation")
public class CaptureStateLoader {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    // OmniLogger instance
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(CaptureStateLoader.class);

    protected final OmniServer m_server;
    protected final DbmsVersion m_dbmsVersion;
    protected final DbmsType m_dbmsType;

    /**
     * This sends the notification to GUI when replication status changes
     */
    private final CaptureAlertSender m_captureAlertSender = CaptureAlertSender.getInstance();

    /**
     * Loaders are keyed by server label, so two OmniServer objects with the same label share one
     * loader. The map is only touched inside the static synchronized methods.
     */
    private static final HashMap<String, CaptureStateLoader> m_loaderMap = new HashMap<String, CaptureStateLoader>();

    // Server we are connected to
    private final String m_sServerLabel;

    // Connection to target DBMS
    private GdbcConnection m_conn;

    /*
     * Real time after which the cache can, if necessary, be reloaded
     */
    private volatile long m_lNextReloadTime;

    /*
     * Period (in milliseconds) during which the cache is not reloaded
     * unless a reload is forced
     */
    private static final int NO_RELOAD_PERIOD = 20000;

    private CaptureStateRefresher m_captureStateRefresher;
    private final Object m_refresherLock = new Object();

    /*
     * For AS400 original names may be folded to uppercase. To rectify that we use
     * system names, which are preserved. See {@link CaptureStateCache} for more.
     */
    private boolean m_bUseSysName;

    /**
     * Allow CaptureStateLoader to operate as a singleton,
     * but on a per-server basis.
     * @param server Target server for which information is to be loaded
     */
    public static synchronized CaptureStateLoader getInstance(OmniServer server) {
        String sServerLabel = server.getLabel();
        CaptureStateLoader loader = m_loaderMap.get(sServerLabel);
        if (loader == null) {
            // The subclass is chosen once, when the label is first seen. Later calls return the
            // stored loader whatever the server argument is.
            if (server.isDMXCDCDB2Z())
                loader = new DMXCDCCaptureStateLoader(server);
            else
                loader = new CaptureStateLoader(server);
            m_loaderMap.put(sServerLabel, loader);
        }
        return loader;
    }

    /**
     * Forgets about previously used servers, closing their connections.
     */
    public static synchronized void discardAllInstances() {
        for (CaptureStateLoader loader : m_loaderMap.values()) {
            if (loader != null) {
                loader.close();
            }
        }
        // Cleared after closing, so the next getInstance for any label builds a new loader and a
        // new connection.
        m_loaderMap.clear();
    }

    /**
     * Constructor.
     * @param server Target server for which the information is to be loaded
     */
    protected CaptureStateLoader(OmniServer server) {
        m_server = server;
        m_dbmsVersion = m_server.getDbmsVersion();
        m_dbmsType = m_server.getDbmsType();
        m_bUseSysName = false;
        if (m_server.isAS400()) {
            m_bUseSysName = true;
        }
        m_sServerLabel = server.getLabel();
    }

    /**
     * Will only load cache if not already loaded
     * @return true : cache loaded,  false : cache was already loaded
     * @throws CaptureStateLoadException
     */
    public synchronized boolean loadCache() throws CaptureStateLoadException {
        // Do not load at will... only when it did not yet exist
        CaptureStateCache cache = CaptureStateCache.getInstance(m_sServerLabel);
        // This check and the load both run under this loader's lock, so concurrent callers load
        // once. Later callers get false.
        if (cache.isCacheLoaded()) {
            return false; // It seems already loaded by another thread
        }
        // *** Load the cache here
        doLoadCache(cache);
        // write a audit info
        Object msgArgs[] = { m_sServerLabel };
        LOG.logInfo(omniMessages.cslLoadedCaptureInfo(msgArgs));
        return true; // Successfully loaded that cache      
    }

    /**
     * Signals capture state loader to refresh its cache.
     * If the cache is already loaded, then this will not reload
     * from the target data source(s) unless short timeout period has expired.
     * To reload on demand, use <code>reloadCache</code>.
     */
    public synchronized boolean refreshCache(boolean bPostAlertsOnChange) throws CaptureStateLoadException {
        return doRefreshCache(false, bPostAlertsOnChange);
    }

    /**
     * Always refreshes capture state cache.
     */
    public synchronized boolean reloadCache(boolean bPostAlertsOnChange) throws CaptureStateLoadException {
        return doRefreshCache(true, bPostAlertsOnChange);
    }

    /**
     * This method handles info requests at table level.
     * It refreshes the table info only if the cache is not loaded
     * or the server requires pending capture updates.
     * @param tableName the table to refresh
     * @return true if the table was refreshed, false otherwise
     * @throws CaptureStateLoadException
     */
    public synchronized boolean refreshTableInCache(DbmsEntityName tableName) throws CaptureStateLoadException {
        CaptureStateCache cache = CaptureStateCache.getInstance(m_sServerLabel);
        // Once the full cache is loaded, single-table requests are ignored unless the server needs
        // pending capture updates.
        if (cache.isCacheLoaded() && !ServerProperties.requiresPendingCaptureUpdates(m_server)) {
            // Cache already loaded - no need to reload
            return false;
        }
        doRefreshTable(cache, tableName);
        return true;
    }

    /**
     * Asks the refresher thread to poll the capture state, starting it if needed.
     */
    public void requestPolling() {
        // Servers without pending capture updates never get a refresher thread.
        if (!ServerProperties.requiresPendingCaptureUpdates(m_server))
            return;

        CaptureStateRefresher refresher;
        // The refresher is created, replaced and cleared only under m_refresherLock, so at most
        // one is registered per loader.
        synchronized (m_refresherLock) {
            // If we do not have a refresher, create it in a synchronized way
            if (m_captureStateRefresher == null) {
                m_captureStateRefresher = new CaptureStateRefresher(this, m_server);
                // started : the new thread will wait for some event to trigger the start of polling
                m_captureStateRefresher.start();
            }
            // Keep a local reference to use outside the lock
            refresher = m_captureStateRefresher;
        }
        // Signal the thread to begin it's work
        refresher.requestPolling();
    }

    /*
     * When CaptureStateRefresher is shutting down, it makes
     * this callback so that a new CaptureStateRefresher
     * is created on the next polling request.
     */
    void notifyChildTermination(CaptureStateRefresher child) {
        synchronized (m_refresherLock) {
            // This clears the field only when the exiting thread is the registered one. An older
            // refresher ending late must not drop a newer one.
            if (child == m_captureStateRefresher)
                m_captureStateRefresher = null;
        }
    }

    /**
     * Returns false without touching the database when the cache is loaded and no pending updates
     * are needed. The override flag only bypasses the throttle below, not this check.
     */
    private boolean doRefreshCache(boolean bOverrideReloadTimeout, boolean bPostAlertsOnChange)
            throws CaptureStateLoadException {
        CaptureStateCache cache = CaptureStateCache.getInstance(m_sServerLabel);
        if (cache.isCacheLoaded() && !ServerProperties.requiresPendingCaptureUpdates(m_server)) {
            return false;
        }

        LOG.logDebug("[doRefreshCache] override=" + bOverrideReloadTimeout + "; postAlert=" + bPostAlertsOnChange);
        // Do not reload in a orgy of reloads - throttle it a bit
        if (!bOverrideReloadTimeout && System.currentTimeMillis() < m_lNextReloadTime) {
            LOG.logDebug("[doRefreshCache] No reload. Cache not yet expired");
            return false;
        }

        // doLoadCache refills the same cache object, so the pre-reload state must be copied first
        // for comparison.
        CaptureStateCache oldCache = null;
        if (bPostAlertsOnChange)
            oldCache = (CaptureStateCache) cache.clone();

        // *** Reload the cache here
        doLoadCache(cache);

        if (bPostAlertsOnChange) {
            // without cloning this would not work because we reload on the same reference
            alertCaptureStateChanges(oldCache, cache);
        }
        return true; // reloaded cache
    }

    /**
     * Invoked when we need to refresh the cache for some reason.
     * @param cache Cache to refresh
     * @throws CaptureStateLoadException
     */
    private void doLoadCache(CaptureStateCache cache) throws CaptureStateLoadException {
        String sError = null; // Capture error message from any attempt to get this
        boolean bSuccess = false; // Be pessimistic
        // Up to 3 attempts. Only GdbcSqlException is retried, after the connection is closed so
        // the next attempt reconnects. CaptureStateLoadException ends the loop at once. Only the
        // last attempt's message is reported.
        for (int i = 1; i <= 3 && !bSuccess; i++) {
            try {
                sError = null;

                // Get a connection for querying and hand it to whoever requires it
                GdbcConnection conn = getDbmsConnection();

                // Extract the info for all tables
                queryAllTables(conn, cache);

                bSuccess = true;
            } catch (GdbcSqlException e) {
                // Drop the connection and retry with a new one
                sError = e.getMessage();
                expireCachedConnection(e);

            } catch (CaptureStateLoadException e) {
                LOG.logError(e.getMessage());
                // There is a problem with acquiring the list of tables from the server
                throw e;
            }
        }
        if (!bSuccess) {
            throw new CaptureStateLoadException(m_sServerLabel, sError);
        }
        // Set only after a successful load. For example, a load finishing at time t makes
        // non-forced refreshes return false until t + 20000 ms.
        m_lNextReloadTime = System.currentTimeMillis() + NO_RELOAD_PERIOD;
    }

    /**
     * Invoked when we need to refresh the capture state for a particular table.
     * @param cache Cache to refresh
     * @throws CaptureStateLoadException
     */
    private void doRefreshTable(CaptureStateCache cache, DbmsEntityName tableName) throws CaptureStateLoadException {
        String sError = null; // Capture error message from any attempt to get this
        boolean bSuccess = false; // Be pessimistic
        // Same retry rules as doLoadCache, but a single-table refresh does not move the reload
        // time.
        for (int i = 1; i <= 3 && !bSuccess; i++) {
            try {
                sError = null;

                // Get a connection for querying and hand it to whoever requires it
                GdbcConnection conn = getDbmsConnection();

                // Extract the info for ONE table
                queryTable(tableName, conn, cache);

                bSuccess = true;
            } catch (GdbcSqlException e) {
                //re-connect if the connection is not valid
                sError = e.getMessage();
                expireCachedConnection(e);

            } catch (CaptureStateLoadException e) {
                LOG.logError(e.getMessage());
                // There is a problem with acquiring the capture state for a particular table
                throw e;
            }
        }
        if (!bSuccess) {
            throw new CaptureStateLoadException(m_sServerLabel, sError);
        }
    }

    /**
     * Logs the error and closes the current connection.
     * @param e Exception
     */
    private void expireCachedConnection(GdbcSqlException e) {
        if (e != null) {
            String sError = e.getMessage();
            if (e.hasLostConnectionError()) {
                LOG.logWarning(omniMessages.cslLostConnection(new Object[] { sError }));
            } else {
                LOG.logError(sError);
            }
        }
        close();
    }

    /**
     * Will produce a GdbcConnection by creating one,
     * if necessary.
     * May be overridden for different subclasses.
     * @return Operational connection
     * @throws GdbcSqlException
     */
    protected GdbcConnection getDbmsConnection() throws GdbcSqlException {
        GdbcConnection conn;

        // The connection is reused while it still reports itself connected. close() sets it to
        // null after any retryable SQL error.
        if (m_conn != null && m_conn.isConnected()) {
            return m_conn;
        }

        // No connection available for some reason - get a new one
        m_conn = null;

        // May throw an exception indicated connectivity problems
        conn = connectToDbms();

        // Stored only after connect succeeds, so a failed connect leaves no half-open connection
        // in m_conn.
        m_conn = conn;
        return conn;
    }

    /**
     * Factory method to create a connection to target DBMS.
     * @return A connection to target DBMS
     * @throws GdbcSqlException
     */
    private GdbcConnection connectToDbms() throws GdbcSqlException {
        // Connect to target server to query tables

        URLItf url = m_server.getServerURL();
        DBMSUser repUser = m_server.getReplicationUser();

        // Set the connection according to per server specification
        GdbcConnection conn = GdbcConnectionFactory.getNewConnection(url, m_server.getEncryptionProperties());

        Object arg[] = { m_sServerLabel };
        LOG.logInfo(omniMessages.cslConnectingToServer(arg));

        // Failures here surface as GdbcSqlException, which the retry loops treat as retryable.
        conn.connect(repUser.getUserId(), repUser.getPassword());
        return conn;
    }

    /**
     * Executes a query to obtain capture state for all tables
     * listed in the metabase.
     * @param conn Connection for use by query
     * @param cache CaptureStateCache to refresh
     * @throws CaptureStateLoadException
     * @throws GdbcSqlException
     */
    protected void queryAllTables(GdbcConnection conn, CaptureStateCache cache) throws CaptureStateLoadException,
            GdbcSqlException {
        String sOwner = m_server.getMetabaseInfo().getOwner();

        // Get query string appropriate for target type
        String sQuery = getQueryString(sOwner);

        GdbcStatement stmnt = null;
        GdbcResultSet rs = null;
        try {
            stmnt = conn.createStatement();

            // Execute the query and get any resource associated with it
            stmnt.setSql(sQuery, GdbcStatement.SQL_QUERY);
            rs = stmnt.executeQuery();
            while (rs.next()) {
                recordTableStatus(rs, cache);
            }
        } catch (GdbcSqlException e) {

            // A lost connection is rethrown as GdbcSqlException so the caller retries on a new
            // connection. Any other SQL error becomes CaptureStateLoadException, which stops
            // retrying.
            if (e.hasLostConnectionError())
                throw e;
            String sError = e.getSqlMessage();
            throw new CaptureStateLoadException(m_sServerLabel, sError);

        } finally {
            // Free the query resources regardless of completion state
            try {
                // Close failures are ignored unless the connection was lost. In that case the
                // exception leaves the method and the caller reconnects.
                if (rs != null)
                    rs.close();
            } catch (GdbcSqlException e) {
                if (e.hasLostConnectionError())
                    throw e;
            }

            try {
                if (stmnt != null) {
                    stmnt.close();
                }

                // On OS390 or MSSQL (or AS400?), the commit operation is necessary to close the cursor
                // because autocommit is not turned on on these platforms.
                if (m_server.isOS390() || m_server.isMSSQL() || m_server.isAS400()) {
                    // The commit comes after the statement is closed and uses the same connection,
                    // so it runs on every path that reaches this finally block.
                    conn.commit();
                }
            } catch (GdbcSqlException e) {
                if (e.hasLostConnectionError())
                    throw e;
            }
        }
    }

    /**
     * Executes a query to obtain capture state for the given table.
     * Will throw CaptureStateLoadException if there are any errors.
     * @param tableName the table to refresh
     * @param conn Connection for use by query
     * @param cache CaptureStateCache to update
     * @throws CaptureStateLoadException
     * @throws GdbcSqlException
     */
    protected void queryTable(DbmsEntityName tableName, GdbcConnection conn, CaptureStateCache cache)
            throws CaptureStateLoadException, GdbcSqlException {
        String sOwner = m_server.getMetabaseInfo().getOwner();

        String sQuery = getQueryStringForTable(sOwner);

        GdbcPreparedStatement stmnt = null;
        GdbcResultSet rs = null;
        try {
            stmnt = conn.createPreparedStatement(sQuery, GdbcStatement.SQL_QUERY);

            // Execute the query and get any resource associated with it
            stmnt.setCharacter(1, tableName.getName());
            stmnt.setCharacter(2, tableName.getFullOwner());

            rs = stmnt.executeQuery();
            while (rs.next()) {
                recordTableStatus(rs, cache);
            }

            // write a audit info
            Object arg[] = { m_sServerLabel };
            // The same "loaded" audit message is logged for a single-table refresh as for a full
            // load.
            LOG.logInfo(omniMessages.cslLoadedCaptureInfo(arg));
        } catch (GdbcSqlException e) {
            if (e.hasLostConnectionError())
                throw e;

            String sError = e.getSqlMessage();
            throw new CaptureStateLoadException(m_sServerLabel, sError);
        } finally {
            // Free the query resources regardless of completion state
            try {
                if (rs != null)
                    rs.close();
            } catch (GdbcSqlException e) {
                if (e.hasLostConnectionError())
                    throw e;
            }

            try {
                if (stmnt != null) {
                    stmnt.close();
                }

                // On OS390 (or AS400?), the commit operation is necessary to close the cursor
                //because autocommit is not turned on on these platforms.
                if (m_server.isOS390() || m_server.isAS400()) {
                    conn.commit();
                }
            } catch (GdbcSqlException e) {
                if (e.hasLostConnectionError())
                    throw e;
            }
        }
    }

    /**
     * Column positions 1 to 4 rely on the select list order shared by getQueryString and
     * getQueryStringForTable. Both queries must keep that order.
     */
    private void recordTableStatus(GdbcResultSet rs, CaptureStateCache cache) throws GdbcSqlException {
        String sTableOwner = rs.getCharacter(1);//rp_rel_owner
        String sTableName = rs.getCharacter(2);//rp_rel_name
        String sRegistered = rs.getCharacter(3);//rp_registered
        int nRequestNum = rs.getInt(4);//rp_rep_set

        Request request = null;
        // A positive request number must resolve in the metadata. Otherwise the row is skipped
        // with a warning and that table's cache entry is left as it was.
        if (nRequestNum > 0) {
            request = OmniMetaData.getInstance().getRequest(nRequestNum);
            if (request == null) {
                Object args[] = { new Integer(nRequestNum), sTableOwner, sTableName };
                LOG.logWarning(omniMessages.cslUnidentifiedRequest(args));
                return;
            }
        }

        // Cache key is owner and name joined by a dot. For example, owner SALES and table ORDERS
        // give "SALES.ORDERS".
        String sKey = sTableOwner + '.' + sTableName;
        // Order matters. A missing flag, or no request with any flag but "0", means not
        // registered. "0" means off pending on, "1" means on pending off, and anything else means
        // on. The last two branches use request.getLabel(), so they assume a request was resolved
        // above.
        if (sRegistered == null || (nRequestNum == 0 && !sRegistered.equals("0"))) {
            // Table not registered for capture
            cache.setCaptureOff(sKey, true, false);
        } else if (sRegistered.equals("0")) {
            // Capture is off, pending on
            String sRequestLabel = (request == null) ? "" : request.getLabel();
            // A "0" row may have no request, so an empty label is stored instead of dereferencing
            // null.
            cache.setCaptureOffPendingOn(sKey, sRequestLabel, false);
        } else if (sRegistered.equals("1")) {
            // Capture is on, pending off
            cache.setCaptureOnPendingOff(sKey, request.getLabel(), false);
        } else {
            // Capture is on
            cache.setCaptureOn(sKey, request.getLabel(), false);
        }
        // For AS400 original names may be folded to uppercase. To rectify that we use
        //system names, which are preserved. See {@link CaptureStateCache} for more.
        if (m_bUseSysName) {
            // Prefers the entity name held by the request. Otherwise it builds one from the row's
            // owner and name.
            DbmsEntityName entityName = null;
            if (request != null) {
                entityName = request.getSourceServerTableEntity(m_sServerLabel, sKey, false);
            } else {
                entityName = new DbmsEntityName(null, sTableOwner, sTableName, m_dbmsType, m_dbmsVersion);
            }
            cache.setEntityName(sKey, entityName);
        }
    }

    private String getQueryString(String sMetabaseOwner) {
        StringBuffer buffer = new StringBuffer(64);
        buffer.append("select rp_rel_owner, rp_rel_name, rp_registered, rp_rep_set from ");
        // The metabase owner is concatenated directly into the SQL text as the schema qualifier.
        buffer.append(sMetabaseOwner).append(".rp_rel");
        // Perform not committed reading on AS400
        if (m_server.isAS400()) {
            buffer.append(" WITH NC");
        }
        return buffer.toString();
    }

    private String getQueryStringForTable(String sMetabaseOwner) {
        StringBuffer buffer = new StringBuffer(64);
        buffer.append("select rp_rel_owner, rp_rel_name, rp_registered, rp_rep_set from ");
        buffer.append(sMetabaseOwner).append(".rp_rel");
        // Name placeholder first, owner second, matching the setCharacter calls in queryTable.
        buffer.append(" where rp_rel_name= ? and rp_rel_owner=?");
        // Perform not committed reading on AS400
        if (m_server.isAS400()) {
            buffer.append(" WITH NC");
        }
        return buffer.toString();
    }

    /**
     * Closes any open connection we may have to target DBMS.
     */
    private void close() {
        try {
            if (m_conn != null) {
                Object arg[] = { m_sServerLabel };
                LOG.logInfo(omniMessages.cslDisConnectingFromServer(arg));
                m_conn.close();
            }
        } catch (Exception e) {
            // Connection closure problems necessitate no response
            LOG.logInfo("Error ignored while closing connection:" + e.getMessage());
        } finally {
            // m_conn is cleared even if closing fails, so getDbmsConnection always reconnects
            // afterwards.
            m_conn = null;
        }
    }

    /**
     * Checks each table in the cache to see if replication status
     * has changed.  If so, replication status alert is posted.
     * @param oldCache Old cache
     * @param newCache New cache
     */
    private void alertCaptureStateChanges(CaptureStateCache oldCache, CaptureStateCache newCache) {
        //If the cache is not loaded - nothing to compare - they have to be loaded
        if (!oldCache.isCacheLoaded() || !newCache.isCacheLoaded())
            return;

        // Only tables present in the new cache are checked. A table present in only one of the two
        // caches yields a null state and posts no alert.
        String[] sAllTableNames = newCache.getAllTables();
        String sTableName = null;
        for (int i = 0; i < sAllTableNames.length; i++) {
            sTableName = sAllTableNames[i];
            CaptureState newState = newCache.getCaptureStateObject(sTableName);
            CaptureState oldState = oldCache.getCaptureStateObject(sTableName);

            if (m_bUseSysName) {
                // With system names in use, the alert carries the system name rather than the
                // cache key.
                sTableName = newCache.getSystemName(sTableName);
            }

            alertCaptureStateChange(sTableName, oldState, newState);
        }
    }

    /**
     * Checks to see if replication status for the given table
     * has changed.  If so, replication status alert is posted.
     * @param sTableName Table in question
     * @param oldState Capture state held by old cache
     * @param newState Capture state held by new cache
     */
    private void alertCaptureStateChange(String sTableName, CaptureState oldState, CaptureState newState) {
        if (oldState == null || newState == null) {
            return;
        }

        String sOldRequest = oldState.getRequest();
        String sNewRequest = newState.getRequest();
        // An alert is due when the state differs, or when the state is the same but the request
        // label changed, with null treated as a distinct value. For example, old "R1" and new null
        // triggers an alert.
        boolean bPostAlert = oldState.getState() != newState.getState();
        if (bPostAlert == false) {
            // No change in replication status, check for a change of request
            if (sOldRequest == null) {
                bPostAlert = sNewRequest == null ? false : true;
            } else if (sNewRequest == null) {
                bPostAlert = sOldRequest == null ? false : true;
            } else {
                bPostAlert = sOldRequest.equals(sNewRequest) ? false : true;
            }
        }

        if (bPostAlert) {
            // Replication status for table has changed - put an alert
            String sRequestToPost = sNewRequest != null ? sNewRequest : sOldRequest;
            // call the method that outputs the notification
            m_captureAlertSender.alertStatus(m_sServerLabel, sTableName, sRequestToPost, newState.getState(), true);
        }
    }
}
