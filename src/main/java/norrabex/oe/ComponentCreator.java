package norrabex.oe;

import java.net.ServerSocket;
import java.net.Socket;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.KafkaApplier;
import norrabex.oe.applier.pubsub.GcpPubSubApplier;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.ComponentCoupler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.staging.KafkaStagingWriter;
import norrabex.util.AutoIncrement;

/**
 * ComponentCreator contains static methods to create
 * new execution threads, if they do not already exist.
 * The methods get a template instance passed to find out if a real
 * instance of the same type with the same attributes already exists.
 * I.e. multiple related sender threads are not required for a target host,
 * consequently only one sender instance will be created per host.
 * 
 */
public class ComponentCreator
{
    private static final OmniMessages omniMessages = 
    	MessageLoader.getInstance().getOmniMessages();

    /**
     * The logger used by this class.
     */
    public static final OmniLogger LOG = 
    	OmniLogger.getOmniLogger(ComponentCreator.class);

    /**
     * Shutdown priorities per component type range from 1 for the kernel listener to 20 for the
     * kernel message receiver. Sender and Kafka staging writer share 5, and the transaction
     * bundler reuses 7.
     */
    private static final int SHUT_PRIORITY_RECEIVER = 2;
    private static final int SHUT_PRIORITY_RETRIEVER = 3;
    private static final int SHUT_PRIORITY_PREPARER = 4;
    private static final int SHUT_PRIORITY_SENDER = 5;
    
    /**
     * Shutdown priority for the kafka staging writer.
     */
    public static final int SHUT_PRIORITY_KAFKA_STAGING = 5;
    private static final int SHUT_PRIORITY_ROW_ROUTER = 6;
    private static final int SHUT_PRIORITY_APPLY_DISPATCHER = 7;
    private static final int SHUT_PRIORITY_APPLIER = 8;
    private static final int SHUT_PRIORITY_REGISTRATION_COMPONENT = 10;
    private static final int SHUT_PRIORITY_KERNEL_LISTENER = 1;
    private static final int SHUT_PRIORITY_KERNEL_MSG_RECEIVER = 20;

    /**
     * Separate locks keep sender creation and dispatcher creation from blocking each other.
     */
    private static final Object m_senderLock = new Object();
    private static final Object m_dispatcherLock = new Object();

	/**
	 * Thrown only by termOldSessionComponent when an old component does not stop in time, and
	 * always caught in this class.
	 */
	private static class ComponentStopException extends Exception {
		static final long serialVersionUID = -7177973359826150047L;
	}
    
	/**
	 * This method returns a unique request thread name.  For
	 * example "CTR(src_host:src_server)-1-R20", where 20 is the
	 * request number.
	 * 
	 * @param sThreadNamePrefix
	 *            The prefix for the Thread name. such as "CTR"
	 * @param sRequestID
	 *            The request ID.
	 * @return the unique thread name.
	 */
    public synchronized static String getUniqueRequestThreadName(
			String sThreadNamePrefix,
			String sRequestID)
	{
		// we mix the request number into the request thread name, the
		// increment number makes the name unique.
		OmniMetaData metadata = OmniMetaData.getInstance();
		// The request must be known to the metadata, because its number is read without a null
		// check.
		String sRequestNum = metadata.getRequest(sRequestID)
				.getRequestNumber().toString();

		// The counter value, not the request number, makes the name unique, since several threads
		// can serve one request.
		return sThreadNamePrefix + AutoIncrement.getNext() + "-R" + sRequestNum;
	}

    /** This method returns a unique request thread name.  For
     * example "CTR(src_host:src_server)-1-R20", where 20 is the
     * request number.
     * @param sThreadNamePrefix The prefix for the Thread name. such as "CTR"
     * @param request The request instance.
     * @return the unique thread name.
     */
    public synchronized static String getUniqueRequestThreadName(String sThreadNamePrefix, Request request)
    {
        // we mix the request number into the request thread name, the
        // increment number makes the name unique.
        String sRequestNum = request.getRequestNumber().toString();
        
        return sThreadNamePrefix + AutoIncrement.getNext() 
                                 + "-R" + sRequestNum;
    }
    
    /**
     * create a kernel listener. The kernel listener is used to 
     * listen for socket connections by a new kernel.
     * @return Returns newly created kernel listener
     */
    static AbstractComponent createKernelListener() {                
        
        // No lookup happens here; each call starts another listener on the kernel server socket.
        ServerSocket kernelServerSocket = OmniCore.getKernelServerSocket();
        KernelListener listener = new KernelListener(SHUT_PRIORITY_KERNEL_LISTENER,
        		                                     kernelServerSocket);
        
        listener.start();
        return listener;
    }

	/**
	 * create a new kernel message receiver. The kernel message receiver receives
	 * and sends messages to / from the new kernel on the connected socket.
	 * @return Returns newly created KernelMessageReceiver.
	 */
    static AbstractComponent createKernelMessageReceiver()
    {
        // Created unconditionally, like the kernel listener, on the socket currently held by
        // OmniCore.
        AbstractComponent component = new KernelMessageReceiver(
        					SHUT_PRIORITY_KERNEL_MSG_RECEIVER,
							OmniCore.getListenerSocket(),
							OmniCore.getStartupEvent());
        
        component.start();         
        return component;
    }
    
	/**
	 * gets or creates a new copy retriever for the given request and source
	 * server and table list
	 * 
	 * @param sRequestId
	 *            The requestID the copy retriever is executing for
	 * @param sourceServer
	 *            The source server the copy retriever is executing against
	 * @param arTableList 
	 *              An Array of table names the copy retriever will process
	 */
    static DataMovementComponent getCopyRetriever(
            String sRequestId, 
            OmniServer sourceServer,
            String[] arTableList)
    {
        LOG.logDebug("Request to create a new Copy Retriever");

        CopyRetriever template = CopyRetriever.createTemplate();
        DataMovementComponent retriever = null;
        
        template.setTemplateRequestId(sRequestId);
        template.setTemplateServer(sourceServer);
        
        // Retrievers are looked up by request id and source server only. An existing retriever
        // keeps its own table list, and arTableList is then unused.
        AbstractComponent existingRetriever = 
           ThreadManager.getInstance().getComponent(template);
        
        if (existingRetriever == null)
        {
            // The request must exist in the metadata. A concurrent table copy count above 1
            // selects the multi-threaded retriever; 1 or less selects the single-threaded one.
            int nNumThreads = OmniMetaData.getInstance().
                          getRequest(sRequestId).getNumberOfConcurentTableCopy();
            if (nNumThreads > 1)
            {
                retriever = new CopyRetrieverMultiThread(SHUT_PRIORITY_RETRIEVER, 
                        			sRequestId,	sourceServer, arTableList,
                        			nNumThreads);
                LOG.info("Number of copy retriever threads: " + nNumThreads);
            }
            else
            {
                retriever = new CopyRetriever(SHUT_PRIORITY_RETRIEVER, 
                				sRequestId, sourceServer, arTableList);
            }
            retriever.start();
        }
        else
        {
            LOG.logDebug("A Copy Retriever for the current request and source "
    		         + "server already exists");
            retriever = (DataMovementComponent) existingRetriever;
        }
        return retriever;
    }
    
	/**
	 * get or create a new change retriever for the given request and source
	 * server
	 * 
	 * @param sRequestId
	 *            - The name of the request
	 * @param sourceServer
	 *            - source server where change retriever retrieves data from
	 * @param csCoupler
	 *            - tool which continue commands or requests.
	 */
    static DataMovementComponent getChangeRetriever(
            String sRequestId,
            OmniServer sourceServer,
            ComponentCoupler csCoupler)
    {
        LOG.logDebug("Request to create a new Change Retriever");

        ChangeRetriever template = ChangeRetriever.createTemplate();
        DataMovementComponent retriever = null;
        
        template.setTemplateRequestId(sRequestId);
        template.setTemplateServer(sourceServer);
        
        // Same key as the copy retriever; csCoupler is used only when a new retriever is created.
        AbstractComponent existingRetriever = 
           ThreadManager.getInstance().getComponent(template);
        
        if (existingRetriever == null)
        {
            retriever = new ChangeRetriever(SHUT_PRIORITY_RETRIEVER, 
                                sRequestId, sourceServer, csCoupler);

            retriever.start();
        }
        else
        {
            LOG.logDebug("A Change Retriever for the current request and "
			             + "source server already exists");
            retriever = (DataMovementComponent) existingRetriever;
        }
        return retriever;
    }
    
	/**
	 * gets or create a new sync retriever for the given request and source
	 * server. The sync parameter describes the type of synchronization.
	 * 
	 * @param sRequestId
	 *            the requestId context in which the retriever is created
	 * @param sourceServer
	 *            the sourceServer against which the sync retriever executes
	 * @param arTableList
	 *            An Array of table names the sync retriever will process
	 * @param nSyncParm
	 *            a flag describing the type of synchronization
	 * @param csCoupler
	 *            the continue service coupler
	 * @param bSelectiveCopy
	 *            true if the selective table copy is enabled, false otherwise
	 */
    static DataMovementComponent getSyncRetriever(
            String sRequestId,
            OmniServer sourceServer,
            String[] arTableList,
            int nSyncParm, 
            ComponentCoupler csCoupler,
            boolean bSelectiveCopy)
    {
        LOG.logDebug("Request to create a new Sync Retriever");

        SyncRetriever template = SyncRetriever.createTemplate();
        DataMovementComponent retriever = null;
        
        template.setTemplateRequestId(sRequestId);
        template.setTemplateServer(sourceServer);
        
        // Same key as the copy retriever; arTableList, nSyncParm, csCoupler and bSelectiveCopy
        // apply only to a newly created retriever.
        AbstractComponent existingRetriever = 
           ThreadManager.getInstance().getComponent(template);
        
        if (existingRetriever == null)
        {
            retriever = new SyncRetriever(SHUT_PRIORITY_RETRIEVER, 
                     sRequestId, sourceServer, arTableList, nSyncParm, 
                     csCoupler, bSelectiveCopy);
            retriever.start();
        } 
        else
        {
            LOG.logDebug("A Sync Retriever for the current request and source "
    		         + "server already exists");
            retriever = (DataMovementComponent) existingRetriever;
        }
        return retriever;
    }

	/**
	 * gets or creates a new preparer for the request and source server passed
	 * in via the arguments parameter. Additionally a flag indicating if a
	 * potentially existing preparer for a different session for the same
	 * context should be shutdown (terminated).
	 * 
	 * @param arguments
	 *            This call uses the request, sourceServer and session
	 *            parameters from the arguments parameter.
	 * @param bTerminateOld
	 *            true - terminate any existing component for a different
	 *            session, false otherwise
	 */
    static DataMovementComponent getPreparer(
    		ComponentArguments arguments, 
    		boolean bTerminateOld)
    {
        LOG.logDebug("Request to create a new Preparer");

        String sRequestId = arguments.getRequest();
    	OmniServer sourceServer = arguments.getSourceServer();
        String sSessionID = arguments.getSession();
    	
    	ThreadManager tm = ThreadManager.getInstance();
        Preparer template = Preparer.createTemplate();

        template.setTemplateSourceServer(sourceServer);
        template.setTemplateRequestId(sRequestId);

        // see if a preparer is registered and just from a different preparer
        // thread
        AbstractComponent existingComponent
                = tm.getComponent(template);

        // The lookup key holds only source server and request id, not the session. A preparer from
        // an earlier session therefore matches here, and it is replaced only when bTerminateOld is
        // true.
        if ((existingComponent != null)
                && (bTerminateOld))
        {
            try {
                if (termOldSessionComponent(
                        existingComponent,
                        sRequestId,
                        sSessionID))
                {
                    // component killed, has to be recreated
                    existingComponent = null;
                }                                           
            }
            catch (ComponentStopException | InterruptedException e) {
                // A preparer that would not stop, or an interrupted wait, yields null instead of a
                // component.
                return null;
            }    
        }
                
        Preparer preparer = null;
        if (existingComponent == null) {
            preparer = new Preparer(
                     SHUT_PRIORITY_PREPARER, sourceServer, sRequestId, sSessionID);
            preparer.start();
        } 
        else
        {
            LOG.logDebug("A Preparer for the current request already exists");
            preparer = (Preparer) existingComponent;
        }
        return preparer;
    }
    
	/**
	 * gets or creates a new sender for the target host passed in via the args
	 * parameter
	 * 
	 * @param arguments
	 *            provides the target host the sender connects and sends data to.
	 */
    static DataMovementComponent getSender(ComponentArguments arguments)
    {
        LOG.logDebug("Request to create a new Sender");

    	OmniHost targetHost = arguments.getTargetHost();
    	
        Sender template = Sender.createTemplate();
        DataMovementComponent sender = null;
        
        // The target host is the only key, so all requests sending to one host share a single
        // sender.
        template.setTemplateTargetHost(targetHost);
        
        // m_senderLock avoids multiple Sender creations for the same targetHost
        synchronized (m_senderLock) {
            AbstractComponent existingSender
                    = ThreadManager.getInstance().getComponent(template);

            if (existingSender == null) {
                sender = new Sender(SHUT_PRIORITY_SENDER, targetHost);
                sender.start();
            } else {
                LOG.logDebug("A Sender for the target host already exists");
                sender = (DataMovementComponent) existingSender;
            }
        }
        return sender;
    }

    /**
     * create a new receiver. The receiver receives Data Movement
     * connections on the passed Socket.
     * 
     * @param socClient the socket client to use
     */
    static DataMovementComponent getReceiver(Socket socClient)
    {
        LOG.logDebug("Request to create a new Receiver");
        
        // No lookup happens here; every accepted socket gets its own receiver.
        Receiver receiver = new Receiver(SHUT_PRIORITY_RECEIVER, socClient);
        receiver.start();
        return receiver;
    }
    
	/**
	 * gets or creates a new RowRouter for the upstream host.
	 * 
	 * @param arguments
	 *            all that is needed is the upstream host
	 */
    static DataMovementComponent getRowRouter(ComponentArguments arguments)
    {
        LOG.logDebug("Request to create a new RowRouter");

    	OmniHost upstreamHost = arguments.getSourceHost();

        RowRouter template = RowRouter.createTemplate();
        DataMovementComponent rowRouter = null;

        // One row router per upstream host, shared by every request coming from it.
        template.setTemplateRemoteHost(upstreamHost);

        AbstractComponent existingRowRouter
                = ThreadManager.getInstance().getComponent(template);

        if (existingRowRouter == null)
        {
            rowRouter = new RowRouter(SHUT_PRIORITY_ROW_ROUTER, upstreamHost);
            rowRouter.start();
        } else
        {
            LOG.logDebug("A RowRouter for the upstream host "
                    + upstreamHost.getLabel() + " already exists");
            rowRouter = (DataMovementComponent) existingRowRouter;
        }
        return rowRouter;
    }
    
	/**
	 * gets or creates a new ApplyDispatcher with the upstream host and target
	 * server passed in through the ComponentArguments parameter.
	 * 
	 * @param arguments
	 *            provides the upstream host, target server and request Id
	 *            which identify a dispatcher.
	 */
    static DataMovementComponent getApplyDispatcher(ComponentArguments arguments)
    {
        LOG.logDebug("Request to create a new Apply Dispatcher");

    	OmniHost sourceHost = arguments.getSourceHost();
    	OmniServer targetServer = arguments.getTargetServer();
    	String sRequestId = arguments.getRequest();
        
        ApplyDispatcher template = ApplyDispatcher.createTemplate();
        DataMovementComponent applyDispatcher = null;
        template.setTemplateRemoteHost(sourceHost);
        template.setTemplateServer(targetServer);
        template.setTemplateRequestId(sRequestId);

        // Lookup and creation run under one lock. Concurrent calls with the same source host,
        // target server and request id therefore get a single dispatcher.
        synchronized (m_dispatcherLock) {
            AbstractComponent existingDispatcher
                    = ThreadManager.getInstance().getComponent(template);

            if (existingDispatcher == null) {
                applyDispatcher = new ApplyDispatcher(
                        SHUT_PRIORITY_APPLY_DISPATCHER,
                        sourceHost, targetServer, sRequestId);
                applyDispatcher.start();
            } else {
                LOG.logDebug("An Apply Dispatcher for the  source host already exists");
                applyDispatcher = (DataMovementComponent) existingDispatcher;
            }
        }
        return applyDispatcher;
    }
    
    /**
     * gets or creates a new TransactionBundler for the target server and 
     * request passed in through the ComponentArguments parameter.
     * 
     * @param arguments provides the target server and request Id.
     *            The TransactionBundler also needs the bundle size, which is taken from
     *            the request. If the bundlesize is not set to a value > 0 and the 
     *            target is not a Cloud DW this method returns null 
     *            (and transaction bundling is turned off).
     */
    static DataMovementComponent getTransactionBundler(ComponentArguments arguments)
    {
    	LOG.logDebug("Request to create a new Transaction Bundler");

    	OmniServer targetServer = arguments.getTargetServer();
    	String sRequestId = arguments.getRequest();
    	
    	// only replication (1) and synchronization (3) requests are bundled
    	Request request = OmniMetaData.getInstance().getRequest(sRequestId);
        if (request == null) return null;
        int iRequestType = request.getRequestType(); 
        if ((iRequestType != Request.REP_REQUEST) && (iRequestType != Request.SYNC_REQUEST))
    	   return null; 
        
    	// non database targets are only bundled if they are streaming targets
    	if (targetServer.isNonDatabase () && !targetServer.isStreaming ())
    		return null; 
        int nBundleSize = 0;
        RepRequest repRequest;
        SyncRequest syncRequest;
        
        // Only types 1 and 3 get past the filter above; type 3 is cast to SyncRequest and type 1
        // to RepRequest.
        if (iRequestType == Request.SYNC_REQUEST) {
            syncRequest = (SyncRequest) request;
            nBundleSize = syncRequest.getTransactionBundling();
        } else {
            repRequest = (RepRequest) request;
            nBundleSize = repRequest.getTransactionBundling();
        }
        
        // A size of zero or less turns bundling off, except for cloud DW targets. These still get
        // a bundler constructed with that size as is.
        if (nBundleSize <= 0) {      
        	if (!targetServer.isCloudDW()){
                LOG.logInfo ("Transaction Bundling is turned off");
                return null;
        	}
        } else {
        	// For a Teradata replication target, planned fast replication takes precedence over a
        	// positive bundle size, and no bundler is created.
        	if (request.isRepRequest() && targetServer.isTeradata()) {
    			repRequest = (RepRequest) request;
    			if (repRequest.isFastRepToBeUsed())
    			{
    				LOG.logInfo("Transaction Bundling is turned off because fast replication is to be used at this target");
    				return null;
    			}
    			else
    			{
        			LOG.logInfo("Transaction Bundling is turned on with bundling every "+
                	nBundleSize + " rows");
    			}
        	}
        	else
        	{
       			LOG.logInfo("Transaction Bundling is turned on with bundling every "+
            	nBundleSize + " rows");
        	}
        }

        TransactionBundler template = TransactionBundler.createTemplate();
                
        template.setTemplateServer(targetServer);
        template.setTemplateRequestId(sRequestId);

        // One bundler exists per target server and request id.
        AbstractComponent existingBundler
                = ThreadManager.getInstance().getComponent(template);

        DataMovementComponent transactionBundler = null;
        if (existingBundler == null)
        {
        	// The bundler shares the apply dispatcher's shutdown priority, 7.
        	transactionBundler = new TransactionBundler(SHUT_PRIORITY_APPLY_DISPATCHER, 
        			targetServer, sRequestId, nBundleSize);
            transactionBundler.start();
        } 
        else
        {
            LOG.logDebug("A Transaction Bundler for the" +
            		"  target server already exists");
            transactionBundler = (DataMovementComponent) existingBundler;
        }
        return transactionBundler;
    	
    }
    
	/**
	 * gets or creates a new Applier for request, souce server, target server
	 * and session ID passed in through the ComponentArguments parmeter.
	 * 
	 * @param arguments
	 */
    static DataMovementComponent getApplier(final ComponentArguments arguments)
    {
        LOG.logDebug("Request to create a new Applier");

        String sRequestId = arguments.getRequest();
    	OmniServer sourceServer = arguments.getSourceServer();
    	OmniServer targetServer = arguments.getTargetServer();
    	String sSessionID = arguments.getSession();
    	Request request = OmniMetaData.getInstance().getRequest(sRequestId);

    	// see if we should bundle transactions as files to the target
    	// and then load the data using specific load utils
    	boolean bBundled = arguments.getBundling();
    	// Bundling stays on only for database targets and streaming targets. A non-database target
    	// that does not stream always gets bBundled false.
    	bBundled = bBundled && ((!targetServer.isNonDatabase ()) || targetServer.isStreaming());
    	
        // A request unknown to the metadata yields null and no applier.
        if (request == null) return null;
        
        boolean isKafkaApplier = false;
        if(targetServer.isKafka()){
            isKafkaApplier = true;
            OmniMetaData metaData = OmniMetaData.getInstance();
            String sHostLabel = targetServer.getParentHost().getLabel();        
            String sServerLabel = targetServer.getServerLabel();
            
            // load the metadata of each target table
            String sTargetTableNames[] = request.getTargetTables(sServerLabel);
            for(String sTablename : sTargetTableNames){
                metaData.getTable(
                		sHostLabel, sServerLabel, sTablename);
            }
        }
        
        boolean isGcpPubSubApplier = targetServer.isGcpPubSub();        
        
        int iRequestType = request.getRequestType();
        boolean bCopyApplier = iRequestType == Request.COPY_REQUEST;
        boolean bChangeApplier = iRequestType == Request.REP_REQUEST;
        Applier template;

        // Kafka and Pub/Sub targets decide the applier class before the request type does. For
        // other targets, type 1 selects a change applier, type 2 a copy applier and any other type
        // a sync applier.
        if (isKafkaApplier)
            template = KafkaApplier.createTemplate();
        else if (isGcpPubSubApplier) {
                template = GcpPubSubApplier.createTemplate();
        }
        else {
            if (bChangeApplier)
                template = ChangeApplier.createTemplate();
            else if (bCopyApplier)
                template = CopyApplier.createTemplate();
            else // has to be a synchronization request
                template = SyncApplier.createTemplate();
        }
        template.setTemplateRequestId(sRequestId);
        template.setTemplateSourceServer(sourceServer);
        template.setTemplateTargetServer(targetServer);             

        ThreadManager tm = ThreadManager.getInstance();
        AbstractComponent existingComponent 
                                = tm.getComponent( template );
        // An applier from a different session is always terminated and recreated; unlike
        // getPreparer there is no flag to keep it.
        if( existingComponent != null ) {
            try {
                if( termOldSessionComponent(
                                        existingComponent, sRequestId, sSessionID) ) {
                    existingComponent = null;
                }                                           
            }
            catch( ComponentStopException | InterruptedException e ) {
                // Null is returned when the old applier would not stop or the wait was
                // interrupted.
                return null;
            }    
        }
        
        Applier applier;
        if( existingComponent == null )
        {
            // These branches mirror the template selection above. Only the change and sync
            // appliers receive bBundled.
            if (isKafkaApplier)
                applier = new KafkaApplier(SHUT_PRIORITY_APPLIER, sRequestId,
                		sourceServer, targetServer, sSessionID);
            else if (isGcpPubSubApplier) {
                    applier = new GcpPubSubApplier(SHUT_PRIORITY_APPLIER, sRequestId,
                            sourceServer, targetServer, sSessionID);
            } 
            else {
                if (bChangeApplier) {
                    applier = new ChangeApplier(SHUT_PRIORITY_APPLIER,
                            sRequestId, sourceServer, targetServer, sSessionID, 
                            bBundled);
                } else if (bCopyApplier) {
                    applier = new CopyApplier(SHUT_PRIORITY_APPLIER, 
                            sRequestId, sourceServer, targetServer, sSessionID);
                } else { // and has to be a synchronization request
                    applier = new SyncApplier(SHUT_PRIORITY_APPLIER, 
                            sRequestId, sourceServer, targetServer, sSessionID, 
                            bBundled);
                }
            }
            applier.start();
        } else {
            LOG.logDebug("An Applier for the current request already exists");
            applier = (Applier) existingComponent;
        }        
        
        return applier;
    }

	/**
	 * gets or creates a new registration component for the source server
	 * 
	 * @param arguments
	 * @param regTaskList
	 *            The list of tasks to prepare and execute the registration.
	 */
    static AbstractComponent getRegistrationComponent(
            ComponentArguments arguments,
            RegistrationTaskList regTaskList)
    {
        LOG.logDebug("Request to create new registration component");

        OmniServer srcServer = arguments.getSourceServer();
        AbstractComponent regComponent = null;

        RegistrationComponent template = RegistrationComponent.createTemplate();
        template.setTemplateSourceServer(srcServer);

        regComponent = ThreadManager.getInstance()
                .getComponent(template);

        // Keyed on the source server only. An existing component keeps its own task list, and
        // regTaskList is then unused.
        if (regComponent == null)
        {
            regComponent = new RegistrationComponent(SHUT_PRIORITY_REGISTRATION_COMPONENT,
                    srcServer, regTaskList);
            regComponent.start();
        } else
        {
            LOG.logDebug("A RegistrationComponent already exists for the server "
                    + srcServer.getServerLabel());
        }

        return regComponent;
    }
    
	/**
	 * gets or creates a new Staging writer for staging data to a target kafka
	 * broker.
	 * 
	 * @param arguments
	 *            This should have the request for the staging writer to create.
	 */
    static DataMovementComponent getKafkaStagingWriter(ComponentArguments arguments)
    {
        LOG.logDebug(omniMessages.kafkaStagingRequested());
        String requestLabel = arguments.getRequest();

        // Keyed on the request label only.
        KafkaStagingWriter template = KafkaStagingWriter
                .createTemplate(requestLabel);
        AbstractComponent statingWriter = ThreadManager.getInstance()
                .getComponent(template);
        DataMovementComponent component = null;
        if (statingWriter == null)
        {
            component = new KafkaStagingWriter(SHUT_PRIORITY_KAFKA_STAGING,
                    requestLabel);
            component.start();
        } else
        {
            LOG.logDebug("A Kafka Staging writer for the target host already exists");
            component = (DataMovementComponent) statingWriter;
        }
        // Logged whether the writer was just created or already existed.
        LOG.logInfo(omniMessages.kafkaStagingEnabled(requestLabel));

        return component;
    }

    /**
     * Decides whether an existing sessioned component can be reused. Returns false when the
     * component does not implement RequestSessionIF or already serves sSessionId, and the caller
     * then keeps it. Returns true only after the old component was terminated, and the caller must
     * then create a new one. Throws ComponentStopException when termination does not finish in
     * time.
     */
    private static boolean termOldSessionComponent(AbstractComponent component, 
                String sRequestId, String sSessionId) 
                throws InterruptedException, ComponentStopException {
        
        if( !(component instanceof RequestSessionIF) ) {
            return false;
        }
        boolean bStopped = false;
        RequestSessionIF sessionedComponent = (RequestSessionIF) component;
        Object[] oneArg = { component.getName() };
        Object[] twoArgs = { component.getName(), sRequestId };
            
        if( sessionedComponent.matchesSession( sSessionId ) ) {
            LOG.logDebug( omniMessages.rmCompMatchedSessionId( oneArg ) );              
        }
        else {
            LOG.logInfo( omniMessages.rmCompNoMatchSessionId( twoArgs ) );
            // component termination is necessary here
            ThreadManager tm = ThreadManager.getInstance();
            // Waits up to 25000 ms, that is 25 seconds, for the old component to stop before
            // giving up.
            bStopped = tm.terminateComponent( component, 25000L );
            if( !bStopped ) {
                LOG.logError( omniMessages.rmUnableToShutdownComponent( oneArg ) );
                // Callers turn this exception into a null return, so no second component is
                // started beside one that would not stop.
                throw new ComponentStopException();
            }
            LOG.logInfo( omniMessages.rmExistingComShutDown( oneArg ) );
        }
  
        return bStopped;
    }

}
