package norrabex.oe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import norrabex.dataflow.Request;
import norrabex.dataflow.Schedule;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.FileCopyMeter;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.changeselector.ChangeSelectorManager;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.statistics.ComponentStatus;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.statistics.Statistics;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.CopyMeter;
import norrabex.oe.support.OutputPipeBrokerIF;
import norrabex.oe.support.ServerProperties;
import norrabex.oe.support.SyncMeterConnection;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;
import norrabex.util.ByteSizeTextFormatter;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;

import org.apache.logging.log4j.Level;

/**
 * This class checks and processes <code>OmniMessage</code> objects
 * that appear on the <code>RequestManagerQueue</code>.  Messages
 * placed on that queue originate from other components.  Some
 * originate from incoming client requests.  Since a new
 * request can appear at any time, <code>RequestManager</code> is
 * typically active (i.e. waiting for messages to process).
 *
 * Since <code>RequestManager</code> is the gateway for all incoming
 * client requests, it must determine the validity of the received
 * request and respond accordingly.
 */

public class RequestManager extends AbstractComponent implements OutputPipeBrokerIF
{
    // ==========================================
    // DATA MEMBERS
    // ==========================================

    // class data members

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestManager.class);

    /**
     * 3 * 60 * 1000 = 180000 ms, which is three minutes between memory log lines.
     */
    private static final int MEM_DISPLAY_BLACKOUT_PERIOD = 3 * 60 * 1000;

    static final String MSG_SRC_INTERNAL = "InternalSource";

    /**
     * Volatile because other threads set and read it. Once set, the shown code never clears it.
     */
    private static volatile boolean m_bKernelShutdown;
    
    private static long m_lNextMemDisplayTime;

    private static final int SHUT_PRIORITY_REQ_MANAGER = 100;

    // the singleton instance of the RequestManager
    private static RequestManager m_instance;

    // instance data members

    // the input message queue
    private MessageQueue m_queue;
    private final String m_sDescription;

    // the request status list
    private RequestStatusStatisticsList m_requestStatusList;
    // the active task scheduler
    private TaskSchedulerIF m_taskScheduler;
    // registration task lists;
    private HashMap<String, RegistrationTaskList> m_mapRegTaskLists =
        new HashMap<String, RegistrationTaskList>();

    // lookup table for pipes
    private static HashMap<String, DataPipe> m_mapPipes = new HashMap<String, DataPipe>();

    // completed request statistics
    private Statistics m_completedRequestStats;

    // HashMap of request handlers
    private final HashMap<String, Object> m_commandHandlers;

    // list of restricted commands (if any restricted commands are set)
    private int[] m_nRestrictedCommands;

    // message to return when command restriction is in effect
    private String m_sRestrictionMessage;

    // flags
    private RequestPersistor m_requestPersistor;
    private boolean m_bInitialized;
    private boolean m_bBasicComponentsStarted;
    private boolean m_bAutoStartExternalCs;
    private boolean m_bAutoRestartRequests;
    private static boolean m_bStartedByTest;
    private static OmniHost m_refTestSourceHost = null;
    private static DataPipe m_testDataPipe = null;

    private static final String CHANGESELECTOR_SWTICH_PATH = "CSSwitchFile.txt";

    
    // ==========================================
    // DATA MEMBER ACCESS
    // ==========================================

    /**
     * Return a reference to the only instance of
     * <code>RequestManager<code>.
     *
     * @return a <code>RequestManager</code> instance
     */

    public static synchronized RequestManager getInstance()
    {
        return m_instance;
    }

    /**
     * Instantiate the only instance of <code>RequestManager</code>.
     *
     * @return a <code>RequestManager</code> instance
     */

    public static synchronized RequestManager createInstance()
    {
    	// A second call returns the existing instance without constructing or starting another
    	// thread, so the constructor and start run once per process.
    	if ( m_instance != null )
    		return m_instance;

        m_instance = new RequestManager();
        m_instance.start();
        return m_instance;
    }

    /**
     * Returns an OmniHost object that embodies the meta data for
     * the local host.
     *
     * @return an <code>OmniHost</code> object representing the local host
     */

    public static OmniHost getLocalHost()
    {
    	return OmniCore.getLocalHost();
    }

    /**
     * Rebuilds the local host from the current metadata instance.
     */
    public static void refreshLocalHost()
    {
        OmniMetaData metadata = OmniMetaData.getInstance();
        OmniCore.refreshLocalHost(metadata);
    }

    /**
     * Determine whether kernel shutdown is in progress.  This method
     * can be used by other components to determine if they should really
     * log errors or simply suppress them due to an imminent shutdown.
     *
     * @return <code>true</code> if kernel has been set to shutdown,
     * <code>false</code> if not
     */

    public static boolean isKernelShuttingDown()
    {
        return m_bKernelShutdown;
    }

    /**
     * Indicate that kernel shutdown is in progress.  This method can
     * be called by any class when it has discovered that the system is
     * being shut down.
     */

    public static void setKernelShuttingDown()
    {
        m_bKernelShutdown = true;
    }

    /**
     * Start the <code>RequestManager</code> for use by an external test
     * harness.
     *
     * The default message queue is created before the instance.
     *
     * @param localHost the host the test harness runs as
     * @param pipe the <code>DataPipe</code> handed out to all components
     *
     * @return    the <code>RequestManager</code> instance
     */
    
    public static synchronized RequestManager createInstance (OmniHost localHost, DataPipe pipe)
    {
		LOG.info("Request Manager is being started for TEST on source host ("
			+ localHost.getHostName() + ").");

    	// The flags and test host must be set before delegating, because the constructor reads
    	// m_bStartedByTest and getTestSourceHostName. If an instance already exists,
    	// createInstance returns it unchanged and these values only affect later pipe lookups.
    	m_testDataPipe = pipe;
		m_bStartedByTest = true;
    	m_refTestSourceHost = localHost;

		MessageQueue.createQueue();

		return RequestManager.createInstance();
    }

    /**
     * Obtain a boolean indicating whether the started by test flag is set.
     *
     * @return true if started by a test module, false otherwise
     */

    public static boolean isStartedByTest ()
    {
        return m_bStartedByTest;
    }

    /**
     * Return the host name of the local host when RequestManager is started by
     * a test harness.
     *
     * @return    the host name of the local host if being run by
     *            a test harness
     */

    public static String getTestSourceHostName ()
    {
        // Only valid after the test createInstance has stored the host; otherwise
        // m_refTestSourceHost is null.
        return(m_refTestSourceHost.getHostName());
    }

    // ==========================================
    // MAIN LOGIC
    // ==========================================

    /**
     * Construct the <code>RequestManager</code> for the local host.
     */

    private RequestManager()
    {
        super ("RequestManager", SHUT_PRIORITY_REQ_MANAGER);
        m_bInitialized = false;
        m_bBasicComponentsStarted = false;
        m_bAutoRestartRequests = false;
        m_commandHandlers = new HashMap<String, Object>();
        m_bAutoStartExternalCs = true;
        m_sDescription = omniMessages.descRequestManager();

        String sLocalHostLabel = OmniCore.getLocalHostLabel();
        m_requestStatusList = RequestStatusStatisticsList.createInstance(sLocalHostLabel);
        m_completedRequestStats = Statistics.getInstance(sLocalHostLabel);

        // if started by a test, skip creating the persistor and the command handlers
        if (m_bStartedByTest)
        {
            LOG.logInfo ("RequestManager started by a test harness for local host ("
    	    	    + getTestSourceHostName () + ").");
            // Marking the instance initialized makes initialize() return at once. The input queue
            // is therefore created here, because initialize() would otherwise create it.
            m_bInitialized = true;
            m_bAutoRestartRequests = true;
            m_queue = MessageQueue.createQueue ("RequestManagerQueue");
            return;
        }

        // Persisted requests are restarted on the first initialize.
        m_bAutoRestartRequests = true;

        m_requestPersistor = new RequestPersistor(sLocalHostLabel,
                            OmniMetaData.getInstance().getModelName());
        initializeCommandHandlers();
    }

    /**
     * Disconnect from a DBMS.
     *
     * @param    m_gdbcConn the <code>GdbcConnection</code> to disconnect.
     */
    protected final void disconnectFromDbms (GdbcConnection m_gdbcConn)
    {
        try
        {
            if (m_gdbcConn != null)
            {
                m_gdbcConn.close();
            }
        }
        catch (GdbcSqlException e)
        {
            LOG.logDebug (e.getMessage ());
        }
    }

    /**
     * This only affects startup if it is called before initialize runs.
     */
    public void autoStartExternalChangeSelectors(boolean bEnable)
    {
        m_bAutoStartExternalCs = bEnable;
    }

    /**
     * Implement the <code>run</code> method as defined in the
     * <code>Runnable</code> interface.
     */

    @Override
    public void run()
    {
        OmniMessage msgRequest;
        OmniMessage msgResponse;
        MessageQueue outQueue;
        boolean bDiedNormally = false;
        String sError = null;
        String sInternalError = omniMessages.unexpectedInternalError();

        Object[] singleArg = {m_sName};
        LOG.logInfo(omniMessages.componentRunning(singleArg));
        setState (State.STATE_RUNNING);

        try
        {
            // perform initialization outside of the main loop
            // so that other components can wait for completion
            // of the initialization with status STATE_RUNNING

            initialize();

            // At startup, every copy request has its copy phase checked on each of its source
            // servers. Servers not defined on the local host are skipped.
            Request [] requests = OmniMetaData.getInstance().getRequests();
            for (Request request : requests) {
            	if (request.isCopyRequest() ) {
            		OmniHost localHost = getLocalHost();
            		String[] sourceServers = request.getSourceServers();
            		boolean completed = false;
            		for (int i=0; i<sourceServers.length; i++) {
            			OmniServer sourceServer = localHost.getServer(sourceServers[i]);
            			if (sourceServer != null) {
            				GdbcConnection gdbcConn = null;
            				if (sourceServer.isDMXCDCDB2Z()) {
                  	    		String sModelName = OmniMetaData.getInstance().getModelInfo().getModelName();
                  				FileCopyMeter fileCopyMeter = new FileCopyMeter (sourceServer, request, (short)1, null, sModelName);
                  				try {
                  					fileCopyMeter.initial();
                  				} catch (ApplyInterruptionException e) {
                  		            // Log the failure
				                    Object[] args = {e.getMessage()};
				                    String sMsg = omniMessages.retErrorInitialCopyMeter(args);
				                    LOG.logError(sMsg);
                  				}
                  				// Completion is still read and the meter closed even after
                  				// initial() failed.
                  				completed = fileCopyMeter.isCopyPhaseComplete();
                  				fileCopyMeter.close();            					
            				} else {
	                		    try
	                		    {
	                		        gdbcConn = GdbcConnectionFactory.getNewConnection (sourceServer.getServerURL(), sourceServer.getEncryptionProperties());
	
	                		        DBMSUser user = sourceServer.getReplicationUser();
	                		        gdbcConn.connect(user.getUserId(),user.getPassword());
	                		        boolean connected = true;
	                		        if(connected) {
	                		        	SyncMeterConnection meterConn = new SyncMeterConnection(gdbcConn);
	                		        	CopyMeter copyMeter = new CopyMeter (sourceServer, request, (short)1, null, meterConn);
	                		        	copyMeter.initial();
	                				    completed = copyMeter.isCopyPhaseComplete();                		        	
	                		        }
	                		    }
	                		    catch (GdbcSqlException e)
	                		    {
	                		       Object[] args = {sourceServer.getServerType(), e.getMessage()};
	                		       sError = omniMessages.retDbmsConnectionFailed(args);  
	    	                    
	                		       LOG.logError(sError);
	                		    }
	                		    finally
	                		    {
	                		        // Runs on success and on failure. A null connection is
	                		        // allowed, and close errors are logged only at debug level.
	                		        disconnectFromDbms(gdbcConn);
	                		    }
            				}
                		
            		        if (completed) {
                				CopyRetriever template = CopyRetriever.createTemplate();
                				// The session id is the server id, a dot, and the current time in
                				// milliseconds. For example, server id 7 at time 1000 gives
                				// "7.1000". A template CopyRetriever stands in as the calling
                				// component.
                				setRequestState(template, request.getLabel(),sourceServer.getServerId()+"."+System.currentTimeMillis(), RequestState.REQ_STATE_COPY_COMPLETED, null);
            		        }
            			}
            		}
            	}
            }
        
            outQueue = MessageQueue.getQueue();
            displayMemory();

            // process messages until a shutdown is set
            while (!isShutdownSet())
            {
                // The waiting state is set only while blocked on the queue, and the previous state
                // is restored afterwards.
                State oldState = setState (State.STATE_WAIT_WORK);
                msgRequest = m_queue.removeOrWait(0);
                setState (oldState);

                displayMemory();

                // A null response means the handler has nothing to send back.
                msgResponse = processRequest(msgRequest);
                if (msgResponse == null)
                {
                    continue;
                }

                // Handle the case of an internal message originator.
                // This can occur with messages sent by the task scheduler
                // for a request that is to be started on a scheduled basis.
                String sMsgOriginator = msgResponse.getOriginator();
                // Responses reuse the request message, so the originator comes from the request
                // and must not be null here. Scheduler-originated requests have no client waiting,
                // so their result is logged and alerted instead of queued.
                if (sMsgOriginator.equals("OriginatorTaskScheduler"))
                {
                    logResponseForScheduledRequest(msgResponse);
                }
                else
                {
                    outQueue.insert(msgResponse);
                }

            } // end main loop
            // Any exception other than InterruptedException or IllegalStateException leaves
            // bDiedNormally false. The finally block then stops the thread in the error state with
            // the generic internal-error text.
            bDiedNormally = true;
        }
        catch (InterruptedException e) {
            // an interrupt is a normal stop
            bDiedNormally = true;
        }
        catch (IllegalStateException e) {
            sError = e.getMessage();
            LOG.logError(sError);
        }
        finally
        {
            setState (State.STATE_STOPPING);
            // Cleanup failures are swallowed so that exitThread is always reached.
            try {
                CaptureStateLoader.discardAllInstances();
                resetScheduledTasks();
            } catch (Exception e) {
                LOG.logInfo("Error occurred in finally block during shutdown:" + e.getMessage());
            }

            if (bDiedNormally)
            {
                // A normal stop also marks the component as not restartable.
                setRestartable (false);
                exitThread (State.STATE_STOPPED_NORMAL);
            }
            else
            {
                if (sError == null)
                {
                    sError = sInternalError;
                }
                exitThread (State.STATE_STOPPED_ERROR, sError);
            }
        }
    }

    OmniMessage processRequest(OmniMessage msgRequest)
    	throws InterruptedException
    {
        // checkPermittedCommands returns the same message, so reassigning msgRequest only matters
        // if that method ever returns a different object.
        Object [] msgArgs = { msgRequest.getRequest() };
        LOG.logInfo( omniMessages.rmReceivedRequest( msgArgs ) );

        // check for permitted commands and send error response if not permitted
        OmniMessage msgResponse = checkPermittedCommands( msgRequest );
        if ( msgResponse.isError() )
            return msgResponse;

        msgRequest = msgResponse;

        String sClipCommand = msgRequest.getClipCommand();

        // Determine if one of the registered handlers for the current
        // CLIP command and perform desired processing.  Handlers
        // should not write to the output queue; only return the
        // response message.
        KernelAbstractRequestHandler handler =
        		(KernelAbstractRequestHandler) m_commandHandlers.get(sClipCommand);

        // Aliased commands map to the same handler instance, so a shared handler must tell the
        // commands apart itself.
        if (handler != null)
    		return handler.processRequest(msgRequest);

        LOG.logDebug (omniMessages.rmSendingErrorResponse ());

        // For an unknown command, the incoming message is reused as the response with the error
        // text set.
        msgResponse = msgRequest;
        String response = omniMessages.notImplemented();
        msgResponse.setErrorResponse (response);
        return msgResponse;
    }

    /**
     * Return a description of the runnable component.  Each class
     * must implement this method to provide a useful description of
     * runnable components.
     *
     * @return a <code>String</code> containing the description.
     */

    @Override
    public String getDescription()
    {
        return m_sDescription;
    }

    /**
     * Determine whether a runnable component is stuck and can not
     * be stopped by way of receipt of messages.  this method must
     * be implemented by runnable classes in order to support
     * stopping of components and restarting.
     *
     * @return <code>true</code> if stuck, <code>false</code> if not
     */

    @Override
    public boolean isStuck()
    {
        // the RequestManager component is never stuck since its MessageQueue blocks waiting (not polling)

        return false;
    }

    /**
     * Determine if this component matches a template.  It is used
     * when destroying DataFlow components to find the instance(s)
     * that match a template.
     *
     * @param template the template to match against
     *
     * @return <code>true</code> if the component matches the
     * template<br>
     * <code>false</code> if the component does not match the
     * template
     */

    @Override
    public boolean matchesTemplate(AbstractComponent template)
    {
        // Never matches, so template-based destruction never selects the RequestManager.
        return false;
    }

    /**
     * Do necessary cleanup as part of a component being destroyed.
     * Implementation is class-specific.
     */

    @Override
    public synchronized void destroy()
    {
        // After destroy, getInputQueue returns null.
        m_queue = null;
    }

    /**
     * Obtain a reference to the <code>MessageQueue</code> used by
     * this <code>RequestManager</code> instance.
     *
     * @return   the input <code>MessageQueue</code>
     */

    public synchronized MessageQueue getInputQueue()
    {
        return m_queue;
    }

    /**
     * Return the input pipe of the <code>DataMovementComponent</code>
     * to which data is sent by the calling component.  The calling
     * component must pass the component type, its host, the host to
     * which it sends data, and additional optional arguments needed
     * to properly identify the calling component.
     *
     * @param arguments the <code>ComponentArguments</code> used
     * to uniquely identify the calling component.  The calling
     * component must set, at a minimum, its component type, host
     * name, and the next host in the target configuration.
     *
     * @return    a reference to the <code>DataPipe</code> target
     * of the caller
     */

    @Override
    public DataPipe getNextComponentPipe(ComponentArguments arguments)
    {
        DataPipe pipe = null;
        DataMovementComponent nextComponent;
        OmniHost downstreamHost = arguments.getTargetHost ();

        // When a test pipe is set, every caller gets it and no routing takes place.
        if (m_bStartedByTest && m_testDataPipe != null)
        {
            return(m_testDataPipe);
        }

        // Routing depends on the component bound to the calling thread, so this must be called
        // from the requesting component's own thread.
        AbstractComponent currentComponent = ThreadManager.getInstance ().getCurrentComponent();

        // Determine the type of component requesting the pipe
        if (currentComponent instanceof Retriever)
        {
            nextComponent = ComponentCreator.getPreparer (arguments ,true );
        }
        else if (currentComponent instanceof  RetrieverThread)
        	{
                nextComponent =  ComponentCreator.getPreparer(arguments,false);        		
        	}
        else if (currentComponent instanceof Preparer)
        {
            Request request = ((Preparer) currentComponent).getRequest();
            if (request.shouldStageRetrieverData())
            {
                nextComponent = ComponentCreator.getKafkaStagingWriter (arguments);
            }
            else if ( true )
            {
                // Data bound for the local host goes to the apply dispatcher; data bound for any
                // other host goes to a sender. downstreamHost must not be null on this path.
                if ((OmniCore.getLocalHostLabel()).equals(downstreamHost.getLabel()))
                {
                    nextComponent = ComponentCreator.getApplyDispatcher (arguments);
                }
                else
                {
                    nextComponent = ComponentCreator.getSender (arguments);
                }
            }
            else
            {
                nextComponent = ComponentCreator.getSender (arguments);
            }

        }
        else if (currentComponent instanceof Receiver)
        {
            nextComponent = ComponentCreator.getRowRouter (arguments);
        }
        else if (currentComponent instanceof RowRouter)
        {
            if ((OmniCore.getLocalHostLabel()).equals(downstreamHost.getLabel()))
            {
                nextComponent = ComponentCreator.getApplyDispatcher (arguments);
            }
            else
            {
                nextComponent = ComponentCreator.getSender (arguments);
            }
        }
        else if (currentComponent instanceof ApplyDispatcher)
        {
            nextComponent = ComponentCreator.getTransactionBundler (arguments);
            // When no transaction bundler is returned, the dispatcher feeds the applier directly.
            if (nextComponent == null)
            {
                nextComponent = ComponentCreator.getApplier (arguments);
            }
        }
        else if (currentComponent instanceof TransactionBundler)
        {
            nextComponent = ComponentCreator.getApplier (arguments);
        }
        else 
        {
            String sError = omniMessages.rmComponentNotRecognized ();
            LOG.logError (sError);
            nextComponent = null;
        }

        // An unrecognized caller, or a creator returning null, yields a null pipe.
        if (nextComponent != null)
        {
            pipe = nextComponent.getInputPipe ();
        }
        return(pipe);
    }


    public RpLogRowPipe getCSNextComponentPipe(ComponentArguments arguments)
    {
        RpLogRowPipe pipe = null;
        DataMovementComponent nextComponent;
        OmniMetaData metadata = OmniMetaData.getInstance();
        
        String sRequestId = arguments.getRequest();
        // The request must exist in the metadata; a null result fails on the next line.
        Request request = metadata.getRequest(sRequestId);
        OmniServer sourceServer = arguments.getSourceServer();
        ComponentCoupler csCoupler =  arguments.getCoupler();

        if (request.isSyncRequest())
            nextComponent = ComponentCreator.getSyncRetriever(sRequestId,sourceServer,null,2,csCoupler,false);
        else
            nextComponent = ComponentCreator.getChangeRetriever(sRequestId,sourceServer,csCoupler);

        if (nextComponent != null)
            pipe = nextComponent.getCSInputPipe();
        return(pipe);
    }





    /**
     * Set the error state of a request based on an external event.
     *
     * @param caller the component setting the request state<br>
     * @param sRequestId the request id<br>
     * @param sSessionId the session id for the component<br>
     * @param bError true if error exists<br>
     * @param sError error text, if any<br>
     */
    
    public void setRequestErrorState(DataMovementComponent caller, String sRequestId, String sSessionId,
    		boolean bError, String sError)
    {
        // A null id is ignored. Otherwise the status list is expected to hold an entry for the id.
        if (sRequestId == null) { return;}
        RequestStatusStatistics requestStatus = m_requestStatusList.getEntry(sRequestId);
        RequestState oldReqState = requestStatus.getComponentStatus(caller);
        RequestState requestState = oldReqState.changeErrorState(bError);
    	setRequestState(caller, sRequestId,sSessionId,requestState, sError);
    }
    
    /**
     * Set the active state of a request based on an external event.
     *
     * @param caller the component setting the request state<br>
     * @param sRequestId the request id<br>
     * @param sSessionId the session id for the component<br>
     * @param bActive true if active<br>
     */
    
    public void setRequestActiveState(DataMovementComponent caller, String sRequestId, String sSessionId,
    		boolean bActive)
    {
        if (sRequestId == null) { return;}
        RequestStatusStatistics requestStatus = m_requestStatusList.getEntry(sRequestId);
        RequestState oldReqState = requestStatus.getComponentStatus(caller);
        RequestState requestState ;
        // A copy request that has already completed and then goes inactive is recorded as
        // completed, not just inactive.
        if (requestStatus.getRequest().isCopyRequest() && requestStatus.getRequestState().isCompleted() && !bActive ) {
        	requestState = oldReqState.changeCompletedState(true);
        } else
           requestState = oldReqState.changeActiveState(bActive);
    	setRequestState(caller, sRequestId,sSessionId,requestState, null);
    }

    /**
     * Set the final (complete) state of a request based on an
     * external event.
     *
     * @param caller the component setting the request state<br>
     * @param sRequestId the request id<br>
     * @param sSessionId the session id for the component<br>
     * @param bCompleted true if complete<br>
     */

    public void setRequestCompletedState(DataMovementComponent caller, String sRequestId, String sSessionId,
    		boolean bCompleted)
    {
        if (sRequestId == null) { return;}
        RequestStatusStatistics requestStatus = m_requestStatusList.getEntry(sRequestId);
        RequestState oldReqState = requestStatus.getComponentStatus(caller);
        RequestState requestState = oldReqState.changeCompletedState(bCompleted);
    	setRequestState(caller, sRequestId,sSessionId,requestState, null);
    }
    
   
    /**
     * Set the request state based on an external event.
     *
     * @param caller the component setting the request state<br>
     * @param sRequestId the request id<br>
     * @param sSessionId the session id for the component<br>
     * @param requestState the new state of the request<br>
     * @param sError error text, if any<br>
     */
      public void setRequestState(DataMovementComponent caller, String sRequestId, String sSessionId,RequestState requestState, String sError)
    {
        Object[] msgArgs;

        // All components can set their request state regardless of
        // whether they are participants in a specific request.  If the
        // request id is null, however, we ignore the message.

        if (sRequestId == null) { return;}

        // Ignore any state changes that occur during kernel
        // shutdown

        if (isKernelShuttingDown())
        {
            return;
        }
        
        RequestStatusStatistics requestStatus = m_requestStatusList.getEntry(sRequestId);
        
        // Obtain the request status statistics object and update
        // it's status based upon the current state being set
        RequestState oldReqState = requestStatus.getRequestState();

        // Effectively set the state of the component
        if (caller != null)
        	requestStatus.updateComponentStatus(caller, sSessionId,caller.isHeadOfFlow(),requestState, sError);
       
        
        RequestState newReqState = requestStatus.getRequestState();
        ComponentStatus[] arCompStates = requestStatus.getComponentStates();

        // Issue a control alert indicating state information for
        // each component that has made its status available,
        // along with the current state of the request;
        StringBuilder sbAlertMsg = new StringBuilder(128);
        // The alert text has the form REQUEST_STATE "R1" <request state> "<component>" <component
        // state> ..., with one pair per component. Names are double-quoted so that names
        // containing spaces stay one token.
        sbAlertMsg.append("REQUEST_STATE ");
        sbAlertMsg.append(QuotedStringTokenizer.getQuotedString(sRequestId,'\"'));
        sbAlertMsg.append(" ").append(newReqState.toString());
        for (ComponentStatus currCompState : arCompStates)
        {
            String sCompName = currCompState.getComponentName();
            RequestState compReqState = currCompState.getRequestState();
            sbAlertMsg.append(" ").append(QuotedStringTokenizer.getQuotedString(sCompName,'\"'));
            sbAlertMsg.append(" ").append (compReqState.toString());
        }

        AlertHandler.getInstance().notifyControlAlert(sbAlertMsg.toString());

        // If the active state changed log an information/indicator
        // message.

        if (oldReqState.isActive() != newReqState.isActive())
        {
            msgArgs = new Object[]{sRequestId};
            String sMsgString = newReqState.isActive() ? omniMessages.rmAlertRequestActive(msgArgs)
                                    : newReqState.isCompleted() ? omniMessages.rmAlertRequestCompleted(msgArgs)
                                    			: omniMessages.rmAlertRequestInactive(msgArgs);
            LOG.logInfo (sMsgString);
            AlertHandler.getInstance().notifyAlert(sMsgString);
        }
    }

    /**
     * Retrieve the contents of the lookup table for data pipes.
     *
     * @return an array of <code>DataPipe</code>
     */

    public DataPipe[] getPipes()
    {
        // In test mode only the test pipe is reported, and m_mapPipes is ignored.
        if (m_testDataPipe != null)
        {
            DataPipe[] pipes = new DataPipe[1];
            pipes[0] = m_testDataPipe;
            return(pipes);
        }

        // m_mapPipes is static and shared by every instance. An empty map gives an empty array,
        // never null.
        DataPipe[] pipes = new DataPipe[m_mapPipes.size()];

        Collection<DataPipe> collection = m_mapPipes.values();
        pipes = collection.toArray (pipes);
        return(pipes);
    }

    public RequestPersistor getRequestPersistor()
    {
        return m_requestPersistor;
    }

    private void initializeCommandHandlers()
    {
        m_commandHandlers.put("STATUS",new KernelStatusHandler(this,m_requestStatusList));
        m_commandHandlers.put("STATISTICS",new KernelStatisticsHandler(this,m_requestStatusList,m_completedRequestStats));
        m_commandHandlers.put("INTENT",new KernelIntentHandler(this,m_requestStatusList));
        m_commandHandlers.put("STARTREQUEST",new KernelStartRequestHandler(this,m_requestStatusList,m_requestPersistor));
        m_commandHandlers.put("STOPREQUEST",new KernelStopRequestHandler(this,m_requestStatusList,m_requestPersistor));
        m_commandHandlers.put("REGISTERTABLE",new KernelCaptureTableHandler(this,m_mapRegTaskLists));
        // DEREGISTERTABLE and BLOCKCAPTURE share the REGISTERTABLE handler. The handler must be
        // put in first, or get would return null.
        m_commandHandlers.put("DEREGISTERTABLE",m_commandHandlers.get ("REGISTERTABLE"));
        m_commandHandlers.put("BLOCKCAPTURE",m_commandHandlers.get ("REGISTERTABLE"));
        m_commandHandlers.put("REGISTERREQUEST", new KernelCaptureRequestHandler(this,m_mapRegTaskLists));
        m_commandHandlers.put("DEREGISTERREQUEST",m_commandHandlers.get ("REGISTERREQUEST"));
        m_commandHandlers.put("REMOVECAPTURE", new KernelRemoveCaptureBlockHandler(this,m_mapRegTaskLists));
        m_commandHandlers.put("SHUTDOWN",new  KernelShutdownHandler(this));
        m_commandHandlers.put("DISPLAY", new KernelDisplayHandler(this));
        m_commandHandlers.put("REFRESHMODEL", new KernelRefreshModelHandler(this));
        m_commandHandlers.put("UPDATEGMTOFFSET", new KernelUpdateGmtOffsetHandler(this));
        m_commandHandlers.put("CAPTURESTATUS",new KernelCaptureStatusHandler(this));
        m_commandHandlers.put("ALERTCOLLECT",new KernelAlertHandler(this));
        m_commandHandlers.put("CLIENTDISCONNECT",new KernelClientDisconnectHandler(this));
        m_commandHandlers.put("JM_AS400",new KernelJmAs400Handler(this));
        m_commandHandlers.put("CS_AS400",new KernelCsAs400Handler(this));
        m_commandHandlers.put("CS_UDB",new KernelCsUdbHandler(this));
        // CS_MVS shares the CS_UDB handler instance.
        m_commandHandlers.put("CS_MVS",m_commandHandlers.get("CS_UDB"));
        m_commandHandlers.put("QUEUESTAT", new KernelQueueStatisticsHandler(this));
        m_commandHandlers.put("QUEUEDEL", new KernelQueueDeleteHandler(this));
        m_commandHandlers.put("LOG", new KernelReadLogHandler(this));
        m_commandHandlers.put("CROPLOG", new KernelDelInfoLogHandler(this));
        m_commandHandlers.put("SECURELOGGING", new KernelSecureLoggingHandler(this));
        m_commandHandlers.put("LATENCY", new KernelLatencyHandler(this,m_requestStatusList));
    }
    
    /**
     * The message is returned to every request whose type is not listed, except internally
     * originated ones.
     */
    void restrictCommands( String sRestrictionMessage )
    {
        m_sRestrictionMessage = sRestrictionMessage;
        // request types that stay permitted while the restriction is in effect
        m_nRestrictedCommands = new int[5];
        m_nRestrictedCommands[0] = CLiPCommand.CLIP_STATUS;
        m_nRestrictedCommands[1] = CLiPCommand.CLIP_REFRESHMODEL;
        m_nRestrictedCommands[2] = CLiPCommand.CLIP_DISPLAY;
        m_nRestrictedCommands[3] = CLiPCommand.CLIP_CLIENTDISCONNECT;
        m_nRestrictedCommands[4] = CLiPCommand.CLIP_SECURELOGGING;
    }

    /**
     * Clearing the list turns off checking entirely; see checkPermittedCommands.
     */
    void permitAllCommands()
    {
        m_sRestrictionMessage = null;
        m_nRestrictedCommands = null;
    }


    /**
     * The scheduler is created lazily, and only when some request has a future start time or GMT
     * offsets need periodic updates. Once created it is kept, and each call adds tasks to it.
     */
    void initializeScheduledTasks()
    {
        Date now = new Date();
        OmniMetaData metadata = OmniMetaData.getInstance();
        
        Request[] arRequests = metadata.getRequestWhereHostIsSource( OmniCore.getLocalHostLabel() );

        String[] arGmtOffsetServers = getServersForUpdateGmtOffset();
        if ( arRequests == null || arRequests.length == 0 )
        		return;
        
        
        		if ( m_taskScheduler == null )
        		{
        			// Check if there are any requests that need start time scheduler
        			
        			// Assume we don't need scheduler until we've checked all conditions
        			boolean bNeedTaskScheduler = false;
        			
        			for ( int i = 0; i < arRequests.length; i++ )
        			{
        				Request req = arRequests[i];
        				Schedule sch = req.getSchedule();
        				if ( sch != null && sch.getNextScheduledStartTime(now) != null )
        				{
        					bNeedTaskScheduler = true;
        					break;
        				}
        			}
        			
        			// Don't need scheduler if no GMT offsets are needed or if there is no DST
        			if ( ! bNeedTaskScheduler && arGmtOffsetServers.length > 0 && TimeZone.getDefault().useDaylightTime() )
        			{
        				bNeedTaskScheduler = true;
        			}
        			
        			if ( bNeedTaskScheduler )
        				m_taskScheduler = TaskSchedulerFactory.getTaskScheduler();
        		}
         
        // If unable to create task scheduler, then just quit now
        if ( m_taskScheduler == null )
        	return;
        
        for ( int i = 0; i < arRequests.length; i++ )
        {
        	Request req = arRequests[i];
        	Schedule sch = req.getSchedule();
        			
        	// If there is no schedule or no start time for the schedule, then skip the request
        	if ( sch == null || sch.getNextScheduledStartTime(now) == null )
        		continue;
        	
			// Scheduled tasks post to this manager's own input queue, so m_queue must already
			// exist.
			ScheduledStartRequestTask task = 
				new ScheduledStartRequestTask( m_queue, req ); 
			m_taskScheduler.addTask( task );
        }

        // If we need GMT offsets and we are in an environment with DST, we need to schedule
        // a task to update them.
        if ( arGmtOffsetServers.length > 0 && TimeZone.getDefault().useDaylightTime() )
        {
        	ScheduledUpdateGmtOffsetTask task = new ScheduledUpdateGmtOffsetTask( m_queue ); 
			m_taskScheduler.addTask( task );
        }
    }

    /**
     * Called on every stop so that a restarted component does not keep the old tasks.
     */
    void resetScheduledTasks () {
        if (m_taskScheduler != null) {
            m_taskScheduler.resetTaskList();
        }
    }

	/**
	 * Collects the sending local servers that are the source of at least one request of type 1 or
	 * 3. Never returns null; with no server labels it returns an empty array.
	 */
	String [] getServersForUpdateGmtOffset()
	{
        OmniHost localHost = RequestManager.getLocalHost(); 
		OmniMetaData metaData = OmniMetaData.getInstance();
		
		String[] arLocalServers = localHost.getServerLabels();
		if ( arLocalServers == null )
			return new String[0];
		
		ArrayList<String> arGmtOffsetServers = new ArrayList<String>();
		for ( String arLocalServer : arLocalServers )
		{
			// Every label returned by getServerLabels is expected to resolve to a server.
			OmniServer currServer = localHost.getServer( arLocalServer );
			if ( ! currServer.isSending() )
				continue;
			
			boolean bNeedsGmtOffset = false;
			
			// If server has no requests with source server matching
			// the server identifier, then skip to the next server;
			Request[] arRequests = metaData.getRequestsForSourceServer( currServer.getServerId() );
			if ( arRequests == null || arRequests.length == 0 )
				continue;
			
			for ( Request arRequest : arRequests )
			{
				int nReqType = arRequest.getRequestType();
				if ( nReqType == Request.REP_REQUEST ||
					 nReqType == Request.SYNC_REQUEST )
				{
					bNeedsGmtOffset = true;
					break;
				}
			}
			
			if ( bNeedsGmtOffset )
				arGmtOffsetServers.add( arLocalServer );
		}
		
		return arGmtOffsetServers.toArray(new String[0]);
	}


    /**
     * The order matters. The input queue must exist before scheduled tasks are built, since they
     * are given m_queue. Requests must be auto-started before the flag is cleared. The GMT offset
     * is sent before its update task is scheduled. m_bInitialized is set only at the end, so an
     * exception part way through makes a later run repeat the steps.
     */
    private void initialize()
        	throws IllegalStateException, InterruptedException
    {
        // only perform initialization on first execution; on a restart, re-add
        // the scheduled tasks that were cleared when the component stopped

        if (m_bInitialized)
        {
            if (m_taskScheduler != null)
            {
                initializeScheduledTasks ();
            }
            return;
        }

        m_queue = MessageQueue.createQueue ("RequestManagerQueue");

        m_completedRequestStats.initStatistics();

        // start the kernel listener and message receiver only once,
        // and never when started by a test

        if ( ! m_bStartedByTest && ! m_bBasicComponentsStarted )
        {
            startupInitialComponents();
        }
        // This stays set even after a failed initialize, so the kernel listener and message
        // receiver are never created twice.
        m_bBasicComponentsStarted = true;

        MessageQueue outQueue = MessageQueue.getQueue();
        // The IllegalStateException is caught in run, which then stops the component in the error
        // state with this message.
        if (outQueue == null)
        {
            String sException = omniMessages.rmNoOutQueue();
            throw new IllegalStateException (sException);
        }

        // The path is relative, so it resolves against the process working directory. When the
        // file exists, persisted requests are restarted but change selectors are not auto-started,
        // whatever m_bAutoRestartRequests says.
        File CSAutoStartFile = new File (CHANGESELECTOR_SWTICH_PATH);
        if (CSAutoStartFile.exists ())
        {
            autoStartRequests ();
        }
        else if (m_bAutoRestartRequests)
        {
            autoStartChangeSelectors ();
            autoStartRequests();
        }
        // Cleared so that a restarted component does not restart persisted requests a second time.
        m_bAutoRestartRequests = false;

        updateGmtOffset();
        initializeScheduledTasks ();
        m_bInitialized = true;
    }


    /**
     * Start the components that always run while the kernel is
     * executing: the kernel listener and the kernel message receiver.
     */

    private static void startupInitialComponents()
    {
        ComponentCreator.createKernelListener();
        ComponentCreator.createKernelMessageReceiver();
    }

    /**
     * Determine if a command is a permitted command and assure
     * that ths response sent back reflects this fact.  This method
     * can be properly used only when the original request has not
     * been modified.  The message response contains context
     * information set from the original message including, but
     * not limited to, the originator.
     *
     * @return a reference to the resultant <code>OmniMessage</code>
     * object which will contain the new error response if restricted
     * and unchanged if permitted
     */

    private OmniMessage checkPermittedCommands( OmniMessage msgRequest )
    {
        // A null list means no restriction is in effect.
        if ( m_nRestrictedCommands == null )
            return( msgRequest );

        // Commands from the Kernel always permitted

        if ( MSG_SRC_INTERNAL.equals(msgRequest.getOriginator()) )
            return( msgRequest );

        // Matching is by numeric request type, not by the CLIP command string used to pick a
        // handler. The list holds the types that stay allowed, not the ones that are blocked.
        int nCommand = msgRequest.getRequestType();
        boolean bValidCommand = false;

        // Set an error response if the command is not permitted

        for ( int nRestrictedCommand : m_nRestrictedCommands )
        {
            if ( nCommand == nRestrictedCommand )
            {
                bValidCommand = true;
                break;
            }
        }

        if ( ! bValidCommand )
        {
            String sError = m_sRestrictionMessage;
            // The rejection is written onto the request message itself, which is returned as the
            // response.
            msgRequest.setErrorResponse( sError );
            LOG.logWarning( sError );
        }
        return( msgRequest );
    }

    /**
     * The command is run synchronously through processRequest on this thread rather than through
     * the queue. For example, an offset of -300 produces the request "UPDATEGMTOFFSET -300".
     */
    private void updateGmtOffset()
    {
    	int nNumSendingServers = 0;
    	
    	String[] arGmtOffsetServers = getServersForUpdateGmtOffset();
    	if ( arGmtOffsetServers.length == 0 )
    	{
    		LOG.logDebug("Found no local sending servers to update GMT offset");
    		return;
    	}

    	int nGmtOffset = Globals.getCurrentGmtOffset();
    	OmniMessage msgRequest = new OmniMessage();
    	msgRequest.setRequest( "UPDATEGMTOFFSET " + nGmtOffset );
    	
    	LOG.logInfo( "Updating GMT offset on all local sending servers to " + nGmtOffset );
    	
    	OmniMessage msgResponse;
    	// Stays true unless the handler returns a response without an error.
    	boolean bError = true;
    	String sError = "Unexpected error";
    	
    	try {
			msgResponse = processRequest( msgRequest );
			if ( ! msgResponse.isError() )
				bError = false;
			else
				sError = msgResponse.getResponse();
		} catch (InterruptedException e) {
			sError = "Thread interrupted";
		}
    	
    	if ( ! bError )
    		LOG.logInfo( "Successfully updated GMT offset on all local sending servers.");
    	else
    		LOG.logError( "Error updating GMT offset on local servers: " + sError );
    }
    
    
    private void logResponseForScheduledRequest( OmniMessage msgResponse )
    {
    	Object [] msgArgs = { msgResponse.getRequest(), "" }; 
        if ( msgResponse.isError() )
        {
        	msgArgs[1] = "-ERR " + msgResponse.getResponse(); 
        	 LOG.logError( omniMessages.rmAlertSchedReqResponse(msgArgs) );
        }
        else
        {
        	msgArgs[1] = msgResponse.getResponse();
        	String sAlertMsg = omniMessages.rmAlertSchedReqResponse(msgArgs);
        	LOG.logInfo(sAlertMsg);
            AlertHandler.getInstance().notifyAlert(sAlertMsg);
        }
    }

    /**
     * Each persisted request name is restarted in turn. A failure raises an alert and the loop
     * moves on to the next name.
     */
    private void autoStartRequests() throws InterruptedException
    {
        while (m_requestPersistor.nextName ())
        {
            OmniMessage autoMsgRequest = new OmniMessage();
            // The internal originator exempts these restarts from any command restriction.
            autoMsgRequest.setOriginator (MSG_SRC_INTERNAL);

            OmniMessage autoMsgResponse = null;
            String sRequestLabel = m_requestPersistor.getName ();

            // If the request no longer exists, don't auto-restart it.
            Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
            // Requests that have been removed from the metadata since they were persisted are
            // skipped.
            if(request == null) continue;
            
            String[] arg;
            // Requests of type 3 get the extra "continue" argument.
            if(request.getRequestType() == Request.SYNC_REQUEST)
                                arg = new String[]{sRequestLabel, "continue"};
            else
                                arg = new String[]{sRequestLabel};
            autoMsgRequest.setRequest ("STARTREQUEST", arg);

            LOG.logDebug (omniMessages.autoRestartingRequest(arg));               
            autoMsgResponse = processRequest(autoMsgRequest);
            if(autoMsgResponse.isError())
            {
                AlertHandler.getInstance().notifyAlert(autoMsgResponse.getErrorText(), Level.ERROR);
            }
        }
    }

    private void autoStartChangeSelectors() throws InterruptedException
    {

		 OmniHost localHost = RequestManager.getLocalHost(); 
		 OmniMetaData metaData = OmniMetaData.getInstance();
		
		String[] arLocalServers = localHost.getServerLabels();
		if ( arLocalServers == null )
			return;
		
		Object[] args = new Object[1];
		for ( String arLocalServer : arLocalServers )
		{
			OmniServer currServer = localHost.getServer( arLocalServer );
			try
			{
				// Only sending servers get change selectors, and DMXCDCDB2Z servers are excluded.
				if ( currServer.isSending() && ! currServer.getDbmsType().isDMXCDCDB2Z())
				{
					LOG.logInfo ("Checking SOURCE server " + currServer.getServerLabel() +
						" to see if any change selectors need to be auto-started.");
						
					// Only servers that are the source of replication
					// requests need change selectors.
					
					Request[] requestArr = metaData.getReplRequestsForSourceServer( currServer.getServerId() );
					int nRepRequests = (requestArr != null) ? requestArr.length : 0;
					
					if (nRepRequests > 0)
					{
						LOG.logInfo ("There are " + nRepRequests + " replication requests defined in this server.");
						ChangeSelectorManager csManager = CsManagerFactory.getCsManager(currServer);
						if(csManager == null) continue;
                        // External-capture servers are skipped unless
                        // autoStartExternalChangeSelectors enabled them before initialize ran.
                        if(ServerProperties.isExternalCaptureFromLogs(currServer) && !m_bAutoStartExternalCs)
                        {
                                // External change selectors are only auto-started when enabled.
                                continue;
                        }
                        
                        ServerRequestCache.ServerRunState runState =
                                    ServerRequestCache.getInstance().getServerState(currServer.getServerLabel());
                        // Only servers whose cached state is ACTIVE are started; any other state
                        // skips the server.
                        if (runState != ServerRequestCache.ServerRunState.ACTIVE)
                        {
                                    // change selector can not start if DBMS is not online.
                                    LOG.debug("Cannot start change selector for server '" +
                                                        currServer.getLabel() + "' which is currently not online.");
                                    continue;
                        }
                        args[0] = currServer.getLabel();
                        LOG.logInfo (omniMessages.rmStartRequiredCs(args));
                        // The capture state cache is loaded before the change selectors start. A
                        // load failure skips only this server and is logged as a warning.
                        CaptureStateLoader.getInstance(currServer).loadCache();
                        csManager.startChangeSelectors();
					}
					else
					{	
						LOG.logWarning ("No change selectors will be processed as there are no replication requests defined in this server.");
					}
						
				}
			}
			catch(CaptureStateLoadException e)
			{
			    Object[] errorArgs = new Object[]{currServer.getLabel(), e.getMessage()};
			    LOG.logWarning(omniMessages.rmCaptureStateQueryError(errorArgs));
			}
        }
    }
    
    /**
     * Log the current memory usage, at most once per blackout period.
     */
    
    private static void displayMemory ()
    {
        long lCurrentTime = System.currentTimeMillis();
        
        // The first call always logs, because the next display time starts at zero.
        if ((m_lNextMemDisplayTime > 0L)
                        && (lCurrentTime < m_lNextMemDisplayTime))
        {
        	// It's not time to display updated memory usage information yet
        	
        	return;
        }
    	
        // Log the total, free and used memory.
    	
        Runtime rt = Runtime.getRuntime();
        long Total = rt.totalMemory ();
        long Free  = rt.freeMemory ();
        
        String sTotalMemory = ByteSizeTextFormatter.toString(Total);
        String sFreeMemory = ByteSizeTextFormatter.toString(Free);
        String sUsedMemory = ByteSizeTextFormatter.toString(Total - Free);
        
	    Object[] argMessage = new Object[]{sTotalMemory,sFreeMemory,sUsedMemory};
        LOG.logInfo (omniMessages.currentMemory(argMessage));
                
        // Don't display updated memory usage information again
        // until the blackout period has passed.
        
        m_lNextMemDisplayTime = lCurrentTime  + MEM_DISPLAY_BLACKOUT_PERIOD;
    }
} // end of class RequestManager
