package norrabex.oe.changeselector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Common functionality for external change selector management.
 * Subclasses are specific to platform subtype.
 */
public abstract class ExternalCsManager extends ChangeSelectorManager {
    private final OmniMessages omniMessages;

    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(ExternalCsManager.class);

    /**
     * Holds only processes whose isCS() is true, keyed by process name, and is filled once in the
     * constructor.
     */
    final HashMap<String, DBMSProcessInfo> m_csProcessMap =
        new HashMap<String, DBMSProcessInfo>();

    final HashMap<String,Boolean> m_csStopStatus =
    	new HashMap<String,Boolean>();

    /**
     * Index i in m_sSavedStatus and m_lStatusExpiryTime belongs to the name at index i here, so
     * the three arrays must keep the same length and order.
     */
    final String[] m_sProcessNames;

    final CsMessagingTool m_messagingTool;

    private final ExternalCsMonitor m_csMonitor;

    private final String[] m_sSavedStatus;
    private final long[] m_lStatusExpiryTime;

    /** Time after which the cached status is deemed to be expired. */
    private static final long CACHE_EXPIRY_TIMEOUT = 30000L;

    /** Lock for synchronizing changes to the status cache. */
    private final Object m_cacheLock = new Object();

    /**
     * Abstract constructor.
     * @param server   The OmniServer for which this CS will be managed.
     */
    ExternalCsManager(final OmniServer server) {
        super(server);
    	omniMessages = MessageLoader.getInstance().getOmniMessages();
        m_messagingTool = new CsMessagingTool(server);
        // Must run before the name and cache arrays are sized, since they take their length from
        // this map.
        populateProcessMap(server, m_csProcessMap);
        m_sProcessNames = new String[m_csProcessMap.size()];
        int i = 0;
        for (String s : m_csProcessMap.keySet()) {
            m_sProcessNames[i] = s;
            // Every known process starts as not explicitly stopped, so isCSExplicitlyStopped finds
            // an entry for each of them.
            m_csStopStatus.put(m_sProcessNames[i],Boolean.FALSE);
            i++;
        }
        m_sSavedStatus = new String[m_sProcessNames.length];
        m_lStatusExpiryTime = new long[m_sProcessNames.length];
        // Created last, after the map is complete, because the monitor copies the process names
        // out of the map when it is built.
        m_csMonitor = new ExternalCsMonitor(server, this, m_csProcessMap);
    }

    /**
     * Request to start capturing changes from the given OmniServer. <br>
     * This is a NOP for change selectors that are launched externally.
     * @param request   The incoming request.
     * @param csMsg     The change selector message wrapper object.
     * @return boolean response.
     */
    @Override
    public final boolean getEnableCapturePermission(
    	final Request request,
    	final ChangeSelectorMessage csMsg
    ) {
		// Always grants the permission, since these change selectors are launched outside this
		// server.
		csMsg.setResponse("+OK");
		return true;
    }

    /**
     * Does nothing; the change selector processes are left running.
     * @throws InterruptedException On interruption of the current thread.
     */
    public final void shutdownChangeSelectors() throws InterruptedException {
    }

    /**
     * Start all the change selector processes if the server has
     * capture-enabled or capture-pending tables.
     * @throws InterruptedException If the current thread is interrupted.
     */
    @Override
    public final void startChangeSelectors() throws InterruptedException {
        CaptureStateCache cache =
        	CaptureStateCache.getInstance(m_server.getLabel());
        if (cache.hasCaptureEnabledTables() ||
        	cache.hasCapturePendingTables()
        ) {
            // This start is issued without an incoming Request, so processRequest receives null.
            String[] args = {"*"};
	        ChangeSelectorMessage csMsg =
	        	new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START, args);
	        processRequest(null, csMsg);
        } else {
            Object[] msgArgs = {m_server.getLabel()};
            LOG.logInfo(omniMessages.csNoCsStartupRequired(msgArgs));
        }
    }

    /**
     * Start a thread to monitor the Change Selector.
     */
    @Override
    public void startCsMonitor() {
        if (m_csMonitor != null) {
            m_csMonitor.start();
        }
    }

    /**
     * Returns the names of all known processes.
     * @return   Array of all known CS process names.
     */
    final String[] getAllProcessNames() {
        // Returns the internal array, not a copy; changing its entries would break the index match
        // used by the status cache.
        return m_sProcessNames;
    }

    /**
     * Returns a DBMSProcessInfo containing details of the named process.
     * @return the associated DBMSProcessInfo, or
     * 		   null if no such process is known.
     */
    final DBMSProcessInfo getProcessInfo(String sProcessName) {
		return m_csProcessMap.get(sProcessName);
    } /*end method*/

    /**
     * Returns a CsMessagingTool for communication of messages to CS.
     * Declared 'final' because it must not be overridden.
     * @return the CsMessagingTool for this OmniServer instance.
     */
    final CsMessagingTool getMessagingTool() {
		return m_messagingTool;
    } /*end method*/

    /**
     * Returns a CS status if it is not expired.
     * @param sProcessName	Name of CS - non-null.
     * @return Last-known status of the named CS.
     */
    final String getCachedStatus( String sProcessName ) {
        // Returns null both for an unknown name and for a status older than CACHE_EXPIRY_TIMEOUT;
        // callers treat null as a cue to fetch the real status.
        int idx = locateProcess( sProcessName );
        if( idx == -1 ) {
            return null;
        }
        // If the saved status has not expired, return it
        //
        synchronized( m_cacheLock ) {
            // The bound is inclusive: a status cached at 1000 ms stays valid up to and including
            // 31000 ms.
            if( System.currentTimeMillis() <=
            	m_lStatusExpiryTime[idx] ) {
                return m_sSavedStatus[idx];
            }
        }
        // Else null => go get the real status
        return null;
    } /*end getCachedStatus*/


    /**
     * Assigns a value to a named process's saved status.
     * @param sProcessName	Name of CS.
     * @param sStatus 		The process's status.
     */
    final void cacheStatus( final String sProcessName, final String sStatus ) {
        int idx = locateProcess( sProcessName );
        if( idx == -1 ) {
            return;
        }
        synchronized( m_cacheLock ) {
            // Set new status and expiration time
            m_sSavedStatus[idx] = sStatus;
            m_lStatusExpiryTime[idx] =
            	System.currentTimeMillis() + CACHE_EXPIRY_TIMEOUT;
        }
    } /*end cacheStatus*/


    /**
     * Expires a given CS's cached status.
     * @param sProcessName		Name of CS.
     */
    final void expireCachedStatus( String sProcessName ) {
        int idx = locateProcess( sProcessName );
        if( idx == -1 ) {
            return;
        }
        synchronized( m_cacheLock ) {
            // Clear status and expiration time
            m_sSavedStatus[idx] = null;
            // A zero expiry time is always in the past, so the next getCachedStatus returns null.
            m_lStatusExpiryTime[idx] = 0;
        }
    } /*end expireCachedStatus*/


    /**
     * Expires the entire status cache.
     */
    final void expireStatusCache() {
		synchronized( m_cacheLock ) {
		    // Clear all statuses and expiration times
		    Arrays.fill( m_sSavedStatus, null );
		    Arrays.fill( m_lStatusExpiryTime, 0 );
		}
    } /*end expireStatusCache*/

    /**
     * Updates the internal CS "explicit-stop" flag. This is utilized
     * by the CS monitor to determine the "cause" of a state change.
     * @param csMsg  The change selector command message.
     */
    @Override
    final void updateStopStatus(final ChangeSelectorMessage csMsg) {
    	// Assumes the message carries at least one argument; only CS_START and CS_STOP change the
    	// flag, and other codes leave it untouched.
    	final String processName = csMsg.getArguments()[0];
		final int reqType = csMsg.getMessageCode();

		if (reqType == ChangeSelectorMessage.CS_START ||
		  	reqType == ChangeSelectorMessage.CS_STOP) {
			final boolean bStopCS = (reqType == ChangeSelectorMessage.CS_STOP);
	    	synchronized (m_csStopStatus) {
		    	if (!bStopCS) {
		    		m_csStopStatus.put(processName,Boolean.FALSE);
		    	} else {
		    		m_csStopStatus.put(processName,Boolean.TRUE);
		        }
	    	} /*end synchronized*/
		} /* end if */
    } /*end method*/


    /**
     * Permanently sets the stop-status of the given change selector.
     * @param processName Name of the change selector to be updated.
     * @param status Boolean.TRUE if change selector has stopped.
     */
    final void setCsStatus(String processName, boolean status) {
		synchronized(m_csStopStatus) {
			m_csStopStatus.put(processName, status);
		} /*end synchronized*/
    } /* end method */


    /**
     * Determines if the last CS_STOP for the named process was
     * the result of a CS operation as opposed to being induced
     * by other action. This is used to determine whether a restart
     * might be necessary when the process is found to be down.
     * @param processName Simple name of the change selector.
     * @return true if CS was explicitly stopped.
     */
    final boolean isCSExplicitlyStopped(String processName) {
    	synchronized (m_csStopStatus) {
            // Every process name found at construction has an entry here from the constructor
            // onward.
            return m_csStopStatus.get(processName).booleanValue();
    	}
    } /*end method*/

    /**
     * Determine if the named change selector has been stopped.
     * @param status  Latest (or cached) status of the CS process.
     * @return true if CS has been stopped.
     */
    public abstract boolean isCsStopped(final String status);

    /**
     * Determine if the change selector is in the process of stopping.
     * @param status  Latest (or cached) status of the CS process.
     * @return true if CS is in the process of stopping.
     */
    public abstract boolean isCsStopping(final String status);

    /**
     * Determine if the change selector is in the process of starting.
     * @param status  Latest (or cached) status of the CS process.
     * @return true if CS is in the process of starting.
     */
    public abstract boolean isCsStarting(final String status);

    /**
     * Determine if the change selector is currently running.
     * @param status  Latest (or cached) status of the CS process.
     * @return true if CS is running.
     */
    public abstract boolean isCsRunning(final String status);

    /**
     * Determine if the named change selector has been started.
     * @param status  Latest (or cached) status of the CS process.
     * @return true if CS has been started.
     */
    public abstract boolean isCsStarted(final String status);

    /**
     * Determine if the named change selector has been drained.
     * @param status  Latest (or cached) status of the CS process.
     * @return true if CS has been drained.
     */
    public abstract boolean isCsDrained(final String status);

    /**
     * Populate a map with information about the changes selectors.
     * @param server   The OmniServer object.
     * @param csProcessMap The map to be populated.
     */
    private static void populateProcessMap(final OmniServer server,
        final HashMap<String, DBMSProcessInfo> csProcessMap
    ) {
        // The server's database info must be a Db2DatabaseInfo; a null info or a null process list
        // leaves the map empty, giving a manager with no processes.
        Db2DatabaseInfo dbInfo = (Db2DatabaseInfo) server.getDatabaseInfo();
        if (dbInfo == null) {
            return;
        }
        final List<DBMSProcessInfo> processList = dbInfo.getDBMSProcesses();
        if (processList == null) {
            return;
        }
        for(DBMSProcessInfo dbmsProcessInfo : processList) {
            DBMSProcessInfo processInfo = dbmsProcessInfo;
            if (processInfo.isCS()) {
                // If two CS processes share a name, the later one in the list replaces the
                // earlier.
                csProcessMap.put(
                    processInfo.getProcessName(),
                    processInfo);
            } /* end if */
        } /* end for */
    } /* end method */


    /**
     * Helper function to locate the named process.
     * @param sProcessName 	Name of process to be located.
     * @return 				Index of process, or -1.
     */
    private int locateProcess( String sProcessName ) {
        // sProcessName must be non-null, otherwise equals throws NullPointerException. The scan
        // runs outside the cache lock; the name array is filled only in the constructor.
        for( int i = 0; i < m_sProcessNames.length; i++ ) {
            if( sProcessName.equals(m_sProcessNames[i]) ) {
                return i;
            }
        }
        return -1;
    } /*end locateProcess*/

} /*eof*/
