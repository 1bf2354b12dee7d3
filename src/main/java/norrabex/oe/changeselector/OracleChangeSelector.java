package norrabex.oe.changeselector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.metadata.OracleDatabaseInfo;
import norrabex.msg.OmniLogger;
import norrabex.oe.CSDatachannelManager;
import norrabex.oe.base.ComponentRestartMonitor;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

public final class OracleChangeSelector extends ChangeSelector {
	
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleChangeSelector.class);
    
	/**
     * Instance of the Oracle CS Manager.
     */
    private final OracleCsManager m_csManager;
    
    /**
	 * The LogMiner Thread manager thread. This one starts and manages the LogMiner reader threads.
	 */
	private CSThreadManager m_CSThreadManager;
    
    /**
     * The CS Queue Writer used to write LCRs to the LCR queue
     */
    private CsQueueWriter m_csQWriter = null;
    		
    /**
     * This flag is set when a down stream interrupt is received that causes the termination of
     * the Change Selector.
     */
    private volatile boolean m_bDownStreamInterupt;
    
    /**
     * Set whenever we experience a LOST CONNECTION during a downstream interrupt.
     */
    private volatile boolean m_bDownStreamLostConn;
    
    /**
     * The name of the component that forced the shutdown of the Change Selector. If no
     * shutdown was initiated by a down stream component then it is set to "NONE".
     */
    private volatile String m_sDownStreamInteruptor = "NONE";
    
    /**
     * This flag is set to true whenever a LogMiner thread has stopped and the CS needs to be interrupted.
     */
    private volatile boolean m_bLogMinerThreadInterupt;
    
    /**
     * Used to block the OC until the Change Selector is ready to process redo records.
     * This event is signaled once the Change Selector has completed its initialization.
     */
    private volatile ThreadSyncEvent m_initializedEvent = null;
    
    /**
     * Fully qualified metabase owner name
     */
    private String m_sFullyQualifiedMetabaseOwner = null;

    /**
     * The rpLogRowPipe that is used to communicate between the Queue Writer and Redo Log Reader (LogMiner) threads
     */
    private RpLogRowPipe m_LogRowPipe = null;
    
    /**
     * The capture table list detailing all request entries that the change selector is aware of
     */
    private CaptureTableList m_captureTableList = null;
    
    /**
     * This is how long (in seconds) we will wait for the initialization to complete.
     */
    private int m_nConfigInitWaitTime = -1;
	
	
	/**
     * The restart wait time is the mandatory wait period between component start attempts.
     */
    private static final int RESTART_WAIT_TIME = 30000; // 30 seconds
    
    /**
     * The failure interval is the time duration between failures.
     */
    private static final long RESTART_FAILURE_INTERVAL = 1200000; // 20 minutes 
    
    
    public static final String CS_INITIALIZED = "initialized";
    
    public static OracleChangeSelector createTemplate(){
    	return new OracleChangeSelector();
   }
       
	    
	/** 
     * Constructs a Change Selector for a template
     */
    private OracleChangeSelector() {
    	
    	// A template has no manager. Only the public constructor registers with one.
    	m_csManager = null;
    }
    
	/**
	 * Constructs a Change Selector.
	 * 
	 * @param sName - the name of the ChangeSelector
	 * @param nShutdownPriority - the shutdown priority of the ChangeSelector
	 * @param srcServer - the source server information
	 * @param csManager - the Oracle Cs Manager
	 */
	public OracleChangeSelector(String sName, 
	                            int nShutdownPriority,
	                            OmniServer srcServer, 
	                            OracleCsManager csManager) {
	    
	    // The name gets a suffix from AutoIncrement.getNext(). update() compares m_sName with a
	    // message's dispatcher to ignore this selector's own messages.
	    super(sName + AutoIncrement.getNext(), 
	          nShutdownPriority, 
	          srcServer, 
	          new ComponentRestartMonitor(RESTART_WAIT_TIME, RESTART_FAILURE_INTERVAL, 0));

	    m_sFullyQualifiedMetabaseOwner =
	        srcServer.getMetabaseInfo().getOwner();
	    m_csManager = csManager;
	
	    // Register the Change Selector with the Oracle CS Manager
	    m_csManager.registerCs(this, srcServer);
	}
    
    
    /**
     * Creates the event used to hold up Openconnection until the change selector is completely initialized
     */
    public ThreadSyncEvent createInitializeEvent(){
        // Each call replaces the event. run() signals only the event that is current at that time.
        m_initializedEvent = new ThreadSyncEvent("");
        return m_initializedEvent;
    }
    
	
	/**
	 * Runs the Change Selector.
	 * 
	 *  Checks that the database is in ARCHIVELOG mode, calls initialize(), starts the
	 *  Queue Writer and the LogMiner thread(s), and then monitors the LogMiner threads
	 *  until a shutdown is requested.
	 */
	@Override
	public void run(){
	    
	    boolean bDiedNormally = false;
	    boolean bLostConn = false;
	    String sErr = null;
	    boolean bCSInitialized = true;
        boolean bInitCompleted = false;
        long lStartTime = 0;
        long lEndTime = 0;
        long lCurrentTime = 0;
	    
        setComponentState(State.STATE_RUNNING);
        setComponentRestartable(false);
        
	    // Register ourselves to receive events for the LogMiner Threads
        m_csCoupler.addObserver(this);
	    
	    try {

	    	// Get our DBMS Connection from the connection handler
	        m_conn = getDbmsConnection();
        
	        // Check if the database is archivelog
		    if (!checkDBMode()) {
		        
		    	// Not in ARCHIVELOG mode, abort the run.
		        return;
		    }
            
            initialize();
            
            // Report the setting for deleting the archive logs
            boolean bDeleteLogs = ((OracleDatabaseInfo) m_OmniServer.getDatabaseInfo()).isDeleteArchivedLogs();
            if (!bDeleteLogs) {
                LOG.logInfo(omniMessages.csDelArchiveLog());
            }
            
            // Start up the Queue Writer thread, first create its log row pipe
            RpLogRowPipe CSQWriterPipe = new RpLogRowPipe();
            m_csQWriter = new CsQueueWriter(m_nShutdownPriority, this, m_OmniServer, CSQWriterPipe, m_captureTableList);
            
            ThreadSyncEvent initializedEvent = m_csQWriter.createInitializeEvent();
            m_csQWriter.start();
            
            // Wait for the Queue Writer to signal that it is done with initilization
            long lWaitTime = 300000;
            if (m_nConfigInitWaitTime != -1) {
                // The configured value is in seconds, so 120 gives 120000 ms. It is read in
                // initialize(), which must run before this point.
                lWaitTime = (m_nConfigInitWaitTime * 1000);
            }
            lStartTime = System.currentTimeMillis();
            // One deadline covers both the Queue Writer and the LogMiner startup. With the default
            // 300000 ms, if the Queue Writer takes 40000 ms, the LogMiner threads get about 260000
            // ms of what is left.
            lEndTime = lStartTime + lWaitTime;
            lCurrentTime = lStartTime;
            bInitCompleted = waitForComponentInit(initializedEvent, lWaitTime, "csqw_initialized");
            if (!bInitCompleted) {
                LOG.logWarning("The Queue Writer did not complete startup in the allocated time.");
                bCSInitialized = false;
            }
            
            // Work out how much of the wait time is left for the LogMiner threads
            if (bCSInitialized) {
                lCurrentTime = System.currentTimeMillis();
                if (lCurrentTime >= lEndTime) {
                    LOG.logWarning("The wait time for the Change Selector startup has expired.");
                    bCSInitialized = false;
                } else {
                    lWaitTime = (lEndTime - lCurrentTime);
                }
            }
            
            // The queue writers log row pipe is now the log row pipe
            m_LogRowPipe = CSQWriterPipe;
            
            // Start up the LogMiner Reader threads
            m_CSThreadManager = new CSThreadManager(m_OmniServer, m_captureTableList, m_LogRowPipe, this);
            if (!bCSInitialized) {
                // Once a startup step has already failed or the deadline has passed, -1 is passed
                // instead of a remaining budget.
                lWaitTime = -1;
            }
            bInitCompleted = m_CSThreadManager.startUp(lWaitTime, m_conn);
            if (!bInitCompleted) {
                LOG.logWarning("One or more LogMiner threads did not complete startup in the allocated time.");
                bCSInitialized = false;
            }
            
            // Signal the OC that we are initialized
            if (bCSInitialized && m_initializedEvent != null) {
                // The event is cleared after posting so that the finally block does not also post
                // "failed" to it.
                m_initializedEvent.postAll(CS_INITIALIZED);
                m_initializedEvent = null;
            }
            
            // This restartable flag will let the CS Manager know that the Change Selector is fully
        	// up and running.
        	setComponentRestartable(true);
            
	        while (!isComponentShutdownSet()) {
	            
                try {
                    
		        	m_CSThreadManager.monitorLogMinerThreads();
		        	Thread.sleep(5000);
	        	} catch (InterruptedException ie) {
	        		// An interrupt raised by logMinerThreadInterrupt() is absorbed here and
	        		// monitoring goes on. Any other interrupt leaves the loop and counts as a
	        		// normal stop.
	        		if (m_bLogMinerThreadInterupt) {
	        			m_bLogMinerThreadInterupt = false;
	        		} else {
	        			throw ie;
	        		}
	        	} catch (GdbcSqlException se) {
	        		// Only lost-connection errors are retried here, after a 5 second pause. Any
	        		// other SQL error goes to the outer catch and ends the run.
	        		if (se.hasLostConnectionError()) {
	        			String errMsg = se.getMessage();
	        			LOG.logInfo("CSThreadManager connection error:" + errMsg);
	        			LOG.logInfo("CSThreadManager attempting to reconnect...");
	        			try {
	        				Thread.sleep(5000);
	        			} catch (InterruptedException ie) {
			        		if (m_bLogMinerThreadInterupt) {
			        			m_bLogMinerThreadInterupt = false;
			        		} else {
			        			throw ie;
			        		}
		        		}
	        		} else {
	        			throw se;
	        		}
	        	}
	        }
	        bDiedNormally = true;
	        
	    } catch (CSRuntimeException csre) {
	        // A cancelled operation counts as a normal stop only when shutdown was requested.
	        // Otherwise it is a failure.
	        if (csre.isCancelledOperation() && isComponentShutdownSet()){
	            bDiedNormally = true;
	        } else {
	            sErr = csre.getMessage();
	        }
	        
	    } catch (OutOfMemoryError ome) {
	        sErr = ome.getMessage();
	        
	    } catch (InterruptedException ie) {
	        bDiedNormally = true;
	            
	    } catch (GdbcSqlException se) {
	        
	        if (se.hasCancelledOperation() && isComponentShutdownSet()){
	            bDiedNormally = true;
	        } else if (se.hasLostConnectionError() || se.hasTimeoutError()) {
	            bDiedNormally = false;
	            bLostConn = true;
	            LOG.logInfo("Detected a lost database connection in the ChangeSelector component.");
	        } else {
	            sErr = se.getMessage();
	        }
	        
	    } catch (Throwable e) {
	        
	        // A Throwable leaves sErr null and bDiedNormally false, so the finally block reports
	        // the generic internal error and counts a failure.
	        StringWriter strWriter = new StringWriter();
	        PrintWriter  printWriter = new PrintWriter(strWriter);
	        e.printStackTrace(printWriter);
	            
	        Object[] sInsets = new Object[]{getName(), strWriter.toString()};
	        String sError = omniMessages.componentCaughtThrowable(sInsets);
	        LOG.logError(sError);
	        
	    } finally {
	        
	        // Change state to STOPPING.
	        this.setState(State.STATE_STOPPING);

	        // We don't need events from the LogMiner Thread if we are shutting down.
            m_csCoupler.deleteObserver(this);
            
            // Since we are going to exit or restart regardless of why we stopped running,
            // notify all child threads to shut down.
            shutdownCoupledComponents();

	        // A normal stop with no downstream interrupt ends the component for good. A lost
	        // connection, detected here or reported through shutDownComponent(), keeps it
	        // restartable. Anything else is counted as a failure.
	        if (bDiedNormally && !m_bDownStreamInterupt){
	            // If we died normally and it was not a downstream interrupt, then we
	            // don't need to be restarted, just shutdown.
	            setComponentRestartable(false);
	        } else {
	            if (bLostConn || m_bDownStreamLostConn){
	                // If we died abnormally and it was a lost connection, then we stay restartable.
	                setComponentRestartable(true);
	            } else {
	                // If we died abnormally for some other reason, then record the failure
	                // with the ComponentRestartMonitor.
	                processFatalError();
	            }
	        }
	        
	        // If the OC is waiting for the change selector to complete initialization, signal failure
            if (m_initializedEvent != null){
                m_initializedEvent.post("failed");
                m_initializedEvent = null;
            }

	        // Go ahead and close the connection and tell all the other components
	        // that the Change Selector has failed/shutdown.
	        closeDbmsConnection(m_conn);
	        m_conn = null;
	        
	        // Since the change selector has failed or shutdown, all channels should be disabled
	        CSDatachannelManager.disableAllChannels();
	        
	        ChangeSelectorMessage csMsgForRetriever = null;

	        // Send a message about our shutdown to the interested components
	        if (!isRestartable()){
	            
	            // Since we can't be restarted, we are really stopping,
	            // notify interested components that we are terminating
	            csMsgForRetriever = new ChangeSelectorMessage("OracleChangeSelector", ChangeSelectorMessage.CS_NOT_RESTARTABLE);
	            
	        } else {
	            
	            // Since we can be restarted, send a failure message
	            
	            csMsgForRetriever = new ChangeSelectorMessage("OracleChangeSelector", ChangeSelectorMessage.CS_RESTART_ERROR);
	        }
	        
	        // A downstream interrupt is reported as an error even when this thread itself stopped
	        // normally. A null message, for example from an OutOfMemoryError, is replaced by a
	        // generic one.
	        if (!bDiedNormally || m_bDownStreamInterupt){
                
                // We died abnormally or something downstream interrupted us,
                // so report an error message.
	            
	            if (sErr == null){
	                sErr = omniMessages.unexpectedInternalError();
	            }
	            csMsgForRetriever.setErrorResponse(sErr);
	            
	        }
	        m_csCoupler.dispatch(csMsgForRetriever);
	        
	        // Now that we have notified all threads that we have failed or shutdown,
	        // reset all of our down stream failure flags so that we can be restarted.
	        m_bDownStreamInterupt = false;
            m_bDownStreamLostConn = false;
            m_sDownStreamInteruptor = "NONE";
            
            // Now that we have completely shutdown, close all of our resources.
            terminateChangeSelector();
            
            // If we are not going to restart, we need to remove ourselves from the
            // Oracle Change Selector Manager.
            if (!isRestartable()){
                // A restartable selector stays registered so the manager can start it again.
                m_csManager.deregisterCs(this);
            }
	        
            // The last thing we need to do is notify the parent of how we died.
            if (!bDiedNormally){
                
                if (sErr == null){
                    sErr = omniMessages.unexpectedInternalError();
                }
                
                LOG.logError(sErr);
                exitThread(State.STATE_STOPPED_ERROR, sErr);
                
            } else {
                
                exitThread(State.STATE_STOPPED_NORMAL);
            }
	    }
	}
	
    /**
     * Called to perform an initialization of the Change Selector.
     * 
     * Reads the startup wait time and table filter limit, loads all request entries into the
     * rpRelTable and builds the capture table list from it.
     * 
     * @throws GdbcSqlException - if there is an issue with the database connection
     * @throws CSRuntimeException - if the change selector fails to initialize
     */
    @Override
    protected void initialize() throws GdbcSqlException, CSRuntimeException{       
        
        if (m_OmniServer.isRAC()) {
            LOG.logInfo("Source database is using Oracle RAC!");
        }
        
        // Make sure our LogMiner flag is reset
        m_bLogMinerThreadInterupt = false;
        
        ComponentProperties componentProperties = ComponentProperties.getInstance();
        
        // We need to know how long we are supposed to wait for startup
        m_nConfigInitWaitTime = componentProperties.getCsInitializationWaitTime(m_OmniServer.getServerId());
        
        // Load all request entries into the rpRelTable converting into the rpTable format
        RpRelTable rpRelTable = RpRelTable.createInstance(m_conn, m_OmniServer, m_sFullyQualifiedMetabaseOwner , this);
    
        // Get the Filter Limit
        int maxTableFilters = componentProperties.getCsMaxNumTableFilters(m_OmniServer.getServerId());

        // create the initial view of the entire capture table list
        m_captureTableList = CaptureTableList.createInstance(rpRelTable, false);
        
        // -1 means no limit was configured, and the capture table list keeps its own setting.
        if (maxTableFilters != -1) {
            m_captureTableList.setMaxTableFilters(maxTableFilters);
            Object[] args = {new Integer(maxTableFilters)};
            LOG.logInfo(omniMessages.csMaxTablesInFilter(args));
        }
        
        // Log the requests we are processing
        Set<Request> registeredRequests = m_captureTableList.getRegisteredRequests();
        Iterator<Request> itor = registeredRequests.iterator();
        while (itor.hasNext()) {
            Request request = itor.next();
            LOG.logInfo(omniMessages.csRequestActive(new Object[] {request.getLabel()}));
        }
    }
    
    /**
     * Cleans up open resources related to the Change Selector.
     */
    @Override
    protected void terminateChangeSelector(){
        // The pipe is nulled after destroy() so that repeated calls do nothing.
        if (m_LogRowPipe != null){
            m_LogRowPipe.destroy();
            m_LogRowPipe = null;
        }
    }
    
    /**
     * Checks if the source database is in ARCHIVELOG mode
     * @return <code>true</code> if the source database is in ARCHIVELOG mode else <code>false</code>
     * @throws GdbcSqlException - if there is a problem with the connection
     * @throws InterruptedException - if the thread is interrupted while in sleep
     */
    public boolean checkDBMode() throws GdbcSqlException, InterruptedException {
        
        boolean bResult = false;
        
        boolean bDone = false;
        int nRetryCount = 0;
        StatementExecutor stmtExecutor = new StatementExecutor(this);
        
        // use the view name instead of the table name since they may choose to include their own prefix
        String sSql = "select LOG_MODE from SYS." + m_sFullyQualifiedMetabaseOwner + "_V_DATABASE";
        
        GdbcStatement gdbcStmt = null;
        GdbcResultSet rs = null;
        
        try {
            
            gdbcStmt = m_conn.createStatement();
            gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            
            while (!bDone) {
                
                try {
                    
                    try {
                        
                        rs = stmtExecutor.loggedQuery(gdbcStmt);
                        
                        // An empty result returns false without logging the not-archived message.
                        if (rs.next()){
                            
                            if (rs.getCharacter(1).equalsIgnoreCase("ARCHIVELOG")) {
                                bResult = true;
                            } else {
                                LOG.logError(omniMessages.csDBIsNotArchived());
                            }
                        }
                        
                    } catch (GdbcSqlException se) {
                        String errMsg = se.getMessage();
                        // A failed query is retried up to 5 times with a 10 second pause, so there
                        // are at most 6 attempts over about 50 seconds. After that the last
                        // exception is thrown.
                        if (nRetryCount < 5) {
                            nRetryCount ++;
                            Thread.sleep(10000);
                            // The continue still runs the inner finally block, so each attempt's
                            // result set is closed before the retry.
                            continue;
                        } else {
                            Object[] args = {sSql};
                            LOG.logError(omniMessages.csResourceBusy(args));
                            LOG.logError(errMsg);
                            throw se;
                        }
                    }

                    bDone = true;
                    
                } finally {
                    
                    stmtExecutor.closeResultSet(rs);
                }

            }
            
        } finally {
            
            stmtExecutor.closeStatement(gdbcStmt);
        }
        
        return bResult;
    }

    
    /**
     * This method listens for events from the Log Miner and Queue Writer threads and handles them appropriately.
     */
    @Override
    public void update(Observable src, Object obj) {
        
        if (!(obj instanceof ChangeSelectorMessage)) {
            
            // Unknown object, ignore it.
            return;
        }
        
        ChangeSelectorMessage msg = (ChangeSelectorMessage)obj;
        
        if (m_sName.equals(msg.getDispatcher())) {
            
            // It's our own alert. no effect. return.
            // This will happen for example when we send notifications that
            // we are shutting down to other waiting components that have
            // not yet been exited. 
            return;
        }  
        
        // These codes are handled as downstream interrupts and fall through to stop(). Every other
        // code returns before stop().
        if (msg.getMessageCode() == ChangeSelectorMessage.CS_PIPE_TERMINATED || 
            msg.getMessageCode() == ChangeSelectorMessage.CS_LOST_CONNECTION || 
            msg.getMessageCode() == ChangeSelectorMessage.CS_LOCK_TIMEOUT) {
            
            
            // A downstream interrupt notification was received
            Object[] args = {m_sName};
            LOG.logError(omniMessages.csPipeInterrupt(args));
            m_bDownStreamInterupt = true;
            m_sDownStreamInteruptor = "QWRITER";
            
        } else if (msg.getMessageCode() == ChangeSelectorMessage.CS_UPDATE_CHANNEL) {
            
            LOG.logInfo("DBG: Received update channel message for request " + msg.getRequestId());
            
            // Only pass it on if the queue writer exists
            if (m_csQWriter != null) {
                m_csQWriter.updateChannelInfo(msg.getRequestId());
            }            
            
            return;
            
        } else {
            
            // For any other event, ignore it.
            return;
        }
        
        // The only code path to get here is from the "if" block above.
        stop();
    }
    
    /**
     * Shuts down the change selector due to a failure that occurred downstream.
     * @param sComponentName - the name of the component
     * @param bLostConn - true if this shutdown was due to a lost database connection. Keeps the change selector restartable.
     */
    public void shutDownComponent(String sComponentName, boolean bLostConn) {
        
        // It's a notification that the ChangeSelector is shutting down
        Object [] args = new Object[]{m_sName};
        LOG.logError(omniMessages.csPipeInterrupt(args));
        
        m_bDownStreamInterupt = true;
        // Passing true keeps the selector restartable when run() ends.
        m_bDownStreamLostConn = bLostConn;
        m_sDownStreamInteruptor = sComponentName;
        stop();
    }
    
    /**
     * This method is called to signal that a LogMiner thread is no longer running.
     * The Change Selector is interrupted and continues to monitor the cs threads.
     * 
     * @param sName - The name of the LogMiner thread
     * @param sStatus - The sStatus of the LogMiner thread
     */
    public void logMinerThreadInterrupt(String sName, String sStatus){
        
        LOG.logInfo("Interrupting the ChangSelector because LogMiner thread " + sName + " is no longer running. Thread status is " + sStatus);
        
        // Mark the interrupt as coming from a LogMiner thread
        m_bLogMinerThreadInterupt = true;
        interruptComponent();
    }
    
    
    /**
     * Sets the SCN verification event for the given thread in the queue writer.
     * @param scnEvent
     */
    void setScnVerificationEvent(ThreadSyncEvent scnEvent, int nThreadId){
        // This is only valid after run() has created the Queue Writer.
        m_csQWriter.setScnVerificationEvent(scnEvent,nThreadId);
    }
    
    /**
     * Called when the change selector has a fatal error.
     */
    protected void processFatalError(){
        
        // The failure is recorded before the check, so the current failure counts toward the
        // limit. The monitor was built with a 30 second restart wait and a 20 minute failure
        // interval.
        m_restartMonitor.setNewFailure();
        
        if (isRestartable() && m_restartMonitor.isTooManyFailures()){
            // We've had too many failures, no more restarts!
            setComponentRestartable(false);
            LOG.logError(omniMessages.componentCancelRestart(), null);
        }
    }
    
    /**
     * Send an shutdown event to the CS thread manager and the Queue Writer.
     */
    private void shutdownCoupledComponents(){
        
        if (m_CSThreadManager != null){
            m_CSThreadManager.shutDownLogMinerThreads();
        }
        
        // When the Queue Writer is itself the interruptor (update() sets "QWRITER"), it is not
        // told to shut down again. This field is read here, so it must only be reset after this
        // call.
        if (m_csQWriter != null && !"QWRITER".equals(m_sDownStreamInteruptor)){
            m_csQWriter.shutDownComponent();
        }
    }
    
    /**
     * Waits for the Change Selectors components to complete initialization prior to issuing
     * a system initialized event.
     * 
     * @param initializedEvent - Event that will be signaled when component has completed it's initialization
     * @param lWaitTime - The amount of time that we can wait for the component to start.
     * @param sEventValue - The event value that signals the component is initialized.
     * 
     * @return true if the component was initialized, false if not.
     */
    protected boolean waitForComponentInit(
            ThreadSyncEvent initializedEvent, 
            long lWaitTime, 
            String sEventValue){

        boolean bCsqInitialized = false;
        final long lPauseTime = 30000;      // we will pause for a duration of 30 seconds at most
        
        try {
            // The budget is reduced by the full 30 second pause even when the event arrives
            // sooner. For example, 300000 ms allows at most 10 rounds. A budget of zero or less
            // returns false at once.
            while (!bCsqInitialized && lWaitTime > 0) {
                
                initializedEvent.waitForEvent(lPauseTime);
                lWaitTime -= lPauseTime;
                
                if (initializedEvent.getValue().compareTo(sEventValue) == 0) {
                    bCsqInitialized = true;
                } else {
                    LOG.logInfo(omniMessages.csInitWait(), true);
                }
            }
            
        } catch (InterruptedException e) {
        }
        
        if (!bCsqInitialized) {
            
            LOG.logWarning("Component did not initialize within the specified time, waiting for event=" + sEventValue);
        }
        
        return bCsqInitialized;
    }
}
