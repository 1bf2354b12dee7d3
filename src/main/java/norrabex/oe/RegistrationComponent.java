package norrabex.oe;

import java.util.HashMap;
import java.util.Map;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsProperties;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.registration.AbstractCaptureToolsFactory;
import norrabex.oe.registration.AbstractTableDeregistrar;
import norrabex.oe.registration.AbstractTableRegistrar;
import norrabex.oe.registration.CaptureAlertSender;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.registration.DB2CaptureToolsFactory;
import norrabex.oe.registration.InfCaptureToolsFactory;
import norrabex.oe.registration.MsssCaptureToolsFactory;
import norrabex.oe.registration.OracleCaptureToolsFactory;
import norrabex.oe.registration.PostgresCaptureToolsFactory;
import norrabex.oe.registration.RegistrationCatalog;
import norrabex.oe.registration.RegistrationTask;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.registration.SybaseCaptureToolsFactory;
import norrabex.oe.registration.TemplateSqlExecutor;
import norrabex.oe.registration.TemplateSqlExecutorPool;
import norrabex.oe.registration.TemplateSqlExecutorUserIF;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.util.AutoIncrement;
import norrabex.util.QuotedStringTokenizer;

import org.apache.logging.log4j.Level;

/**
 * RegistrationComponent represents a runtime replication thread that connects 
 * to a replication source DBMS.  It handles capture registration and capture 
 * deregistration on that source database, as directed by the request(s) 
 * associated with one or more data flows.
 */
public final class RegistrationComponent extends AbstractComponent
        implements TemplateSqlExecutorUserIF
{
    /** Messages for this class. */
    private static final OmniMessages omniMessages =  MessageLoader.getInstance().getOmniMessages(); 

    /** Logger for this class. */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RegistrationComponent.class );

    /**
     * Time in milliseconds to wait for a registration task.  Once the task 
     * times out, the component drops its database connection.  
     */
    private long m_lRegTaskTimeout = 30000;

    /** Server to be registered against. */
    private OmniServer m_srcServer;

    /** Flag indicating whether capture updates are deferred. */
    private boolean m_bDeferredUpdate;

    /** List of registration tasks waiting to be processed. */
    private final RegistrationTaskList m_listRegistrationTasks;

    /** Interface to templates in the environment. */
    private final TemplateEnvironmentIF m_templateEnvironment;

    /** Description of the registration component. */
    private final String m_sDescription;

    /** This is our OmniMetaData reference */
    private OmniMetaData m_metadata;

    /** Table Registrar used to do the actual registration. */
    private final AbstractTableRegistrar m_tableRegistrar;

    /** Table Deregistrar used to do Reg Task deregistrations. */
    private final AbstractTableDeregistrar m_tableDeregistrar;

    /** Vendor specific tools factory */
    private final AbstractCaptureToolsFactory m_toolsFactory;

    /**
     * Executor pool on which we keep executors, so the execution threads 
     * associated with the executor objects persist.  When the various methods 
     * of a registrar object are invoked, they then use the existing executor 
     * (associated with an execution thread) from the pool, instead of creating 
     * an additional execution thread or using a single execution thread.
     */
    private final TemplateSqlExecutorPool m_executorPool = new TemplateSqlExecutorPool( this );

    /**
     * Static method used to create a template for Registration Component(s).
     * 
     * @return A new RegistrationComponent object with default values
     */
    public static RegistrationComponent createTemplate()
    {
        // The private constructor leaves every member null. matchesTemplate treats a null server
        // as a wildcard.
        return new RegistrationComponent();
    }

    /**
     * Constructs a RegistrationComponent.
     * 
     * @param nShutdownPriority Priority of this thread for shutdown processing
     * @param srcServer The source DBMS server this RegistrationComponent registers against
     * @param listRegTasks The RegistrationTask queue that this RegistrationComponent will get
     *                     tasks from
     */
    public RegistrationComponent( int nShutdownPriority, OmniServer srcServer, 
                                  RegistrationTaskList listRegTasks )
    {
        // Call super. Set the thread name. 
        super( "RegistrationComponent" + AutoIncrement.getNext(), nShutdownPriority );

        // Make sure capture registration is supported for this type of server
        if ( !isCaptureSupported( srcServer ) )
        {
            // Thrown before any field is set. The vendor check must agree with getToolsFactory,
            // which returns null for any other server.
            Object[] msgArgs = { srcServer.getServerLabel() };
            String sMsg = omniMessages.registrationNotSupported( msgArgs );
            throw new IllegalArgumentException( sMsg );
        }

        // Save the server and list of tasks
        m_srcServer = srcServer;
        m_listRegistrationTasks = listRegTasks;

        // Do we have deferred capture updates?
        m_bDeferredUpdate = ServerProperties.requiresPendingCaptureUpdates( m_srcServer );

        // If capture is from CDC then set the timeout to 30 minutes.
        if ( ServerProperties.isCaptureFromCdc( m_srcServer ) ) 
        {
            // 30 * 60 * 1000 = 1,800,000 ms, compared with the default of 30,000 ms.
            m_lRegTaskTimeout = 30 * 60 * 1000;                
        }

        // Setup our operation tools factory
        m_toolsFactory = getToolsFactory( srcServer );

        // Setup our OmniMetaData reference 
        m_metadata = OmniMetaData.getInstance();

        // Create the other objects needed to build and execute SQL
        m_templateEnvironment = m_toolsFactory.getTemplateEnvironment();
        // The registrar and the deregistrar share the executor pool, and run passes both the same
        // executor. A commit through the deregistrar therefore covers the registrar's work too.
        m_tableRegistrar     = m_toolsFactory.getTableRegistrar(m_metadata,m_srcServer,m_executorPool);
        m_tableDeregistrar   = m_toolsFactory.getTableDeregistrar(m_metadata,m_srcServer,m_executorPool);

        // Generate the description
        Object[] msgArgs = { srcServer.getServerLabel() };
        m_sDescription = omniMessages.descRegistrationComponent( msgArgs );
    }

    // ***************** Template component methods *****************

    /**
     * Private constructor used to create the template.
     */
    private RegistrationComponent()
    {
        // Allow member variables to be set to dummy values.
        m_sDescription = "";
        m_srcServer = null;
        m_listRegistrationTasks = null;
        m_templateEnvironment = null;
        m_metadata = null;
        m_tableRegistrar = null;
        m_tableDeregistrar = null;
        m_toolsFactory = null;
    }

    /** 
     * Method used internally to determine the correct kind of Tools factory 
     * @param server The source server
     * @return The tools factory for the server's vendor, or null if not supported
     */
    private static AbstractCaptureToolsFactory getToolsFactory( final OmniServer server )
    {
        // The first match wins. This list must stay in step with isCaptureSupported.
        if( server.isOracle() )
            return new OracleCaptureToolsFactory();
        else if( server.isMSSQL() )
            return new MsssCaptureToolsFactory();
        else if( server.isSybase() )
            return new SybaseCaptureToolsFactory();
        else if( server.isDB2() )
            return new DB2CaptureToolsFactory();
        else if ( server.isInformix() )
            return new InfCaptureToolsFactory();
        else if (server.isPostgres()) 
            return new PostgresCaptureToolsFactory();
        else
            return null;
    }

    /**
     * Return a descriptive string about this RegistrationComponent.
     * 
     * @return Descriptive string about this RegistrationComponent
     */
    @Override
    public String getDescription()
    {
        return m_sDescription;
    }

    /**
     * Determine whether this RegistrationComponent matches the given RegistrationComponent
     * template.  When the passed in template contains actual values for a particular parameter,
     * the template matches this component only if those actual values also match this
     * component.  When a particular template parameter is null, the corresponding value is a
     * wildcard and we assume it matches this component automatically.
     * 
     * @param template The RegistrationComponent containing information for matching against this one
     * @return True if the template matches this RegistrationComponent; false otherwise
     */
    @Override
    public boolean matchesTemplate( AbstractComponent template )
    {
        // source server must match
        if ( !( template instanceof RegistrationComponent ) )
        {
            return false;
        }

        // Source servers match when the server id is the same
        RegistrationComponent tplRegComponent = (RegistrationComponent) template;
        // A template without a server matches any RegistrationComponent.
        if ( tplRegComponent.m_srcServer != null )
        {
            int nTplSrcServerId = tplRegComponent.m_srcServer.getServerId();
            if ( nTplSrcServerId != m_srcServer.getServerId() )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Perform any cleanup needed, including releasing any resources.
     * This method is called when the component is being destroyed.
     */
    @Override
    public void destroy() 
    {
    }

    // ***************** Thread implementation methods *****************

    /**
     * Main processing method.
     */
    @Override
    public void run()
    {
        // The component should automatically release the CS locks  
        // when a commit occurs. Tracks the state of uncommitted work.
        boolean bCommitPending = false;

        // Initialize the state for monitoring
        State oldState = State.STATE_RUNNING;
        this.setState( State.STATE_RUNNING );
        setRestartable( false );

        // setState returns the previous state. startDatabaseActivity and endDatabaseActivity rely
        // on this to restore it.
        Object[] msgArgs = { getName() };
        LOG.logInfo(omniMessages.componentRunning( msgArgs ));

        boolean bDiedNormally = false;
        String  sError = null;
        boolean bConnectedToServer = true;
        boolean bWorkDone = false;
        try
        {
            // Process until we shutdown, die with error, or catch an InterruptException
            while( !this.isShutdownSet() )
            {
                RegistrationTask nextTask = null;

                // Poll for the next task and look for one right away
                nextTask = m_listRegistrationTasks.getNextTask( 2000 );

                // If we didn't find one right away, then do some housekeeping
                if( nextTask == null )
                {
                    // Cleanup the capture lock on the Primary Key
                    if( !bCommitPending )  
                        m_tableRegistrar.finishUp();
                    // Request a status refresh when work was done
                    if ( bWorkDone )
                    {
                        requestAutoStatusUpdate();
                    }
                    // Reset so the status refresh is requested only once per idle period.
                    bWorkDone = false;
                    
                    // Wait for the next task until the inactivity timeout
                    oldState = this.setState( State.STATE_WAIT_WORK );
                    // Waits up to 30 s, or 30 min for CDC capture. A null result leads to the
                    // disconnect branch below.
                    nextTask = m_listRegistrationTasks.getNextTask( m_lRegTaskTimeout );
                    this.setState( oldState );
                }

                // If we found a task, process it
                if( nextTask != null )
                {
                    // AS/400 tasks always require a commit
                    if( m_srcServer.isAS400() )
                        nextTask.setCommitRequired( true );
        
                    // Open a database connection if needed
                    String sKey = "replicator.executor";
                    // The same key is used by getNewRepExecutor and removeCaptureLock, so this is
                    // the single replication connection.
                    TemplateSqlExecutor repExecutor = m_executorPool.getExecutor(sKey);
                    if( repExecutor == null )
                    {
                        repExecutor = getNewRepExecutor();
                        bConnectedToServer = (repExecutor != null);
                        // Without a connection this task is not processed, and the loop goes back
                        // to polling.
                        if( !bConnectedToServer ) continue;
                    }
                    processTask( nextTask, repExecutor );
        
                    // Commit any changes that were requested
                    if( nextTask.isCommitRequired() )
                    {
                        // Wait for the pending CS updates to get processed. 
                        this.waitForCS( nextTask.getQueueDrainTimeout() );
                        // Now commit. 
                        m_tableDeregistrar.commit( repExecutor );
                        // After a commit the CDC cache state is reset.
                        if ( ServerProperties.isCaptureFromCdc( m_srcServer ) )
                        {
                            CaptureStateCache cache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
                            cache.resetAfterCommit();
                        }
                        bCommitPending = false;
                    }
                    else
                    {
                        // NO commit
                        if ( m_srcServer.isDMXCDCDB2Z() ) 
                        { 
                           // DMXCDCDB2Z never leaves work pending, so its cache is reset as if a
                           // commit had happened.
                           bCommitPending = false;
                           CaptureStateCache cache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
                           cache.resetAfterCommit();
                        }
                        else
                        {
                           // A pending commit keeps the idle housekeeping from calling finishUp.
                           bCommitPending = true; 
                        }
                    }
                    bWorkDone = true;
                }
                else if( bConnectedToServer )
                {
                    // No work for a while, drop the database connection
                    Object[] args = { m_srcServer.getServerLabel() };
                    LOG.logInfo( omniMessages.disconnectInactivity( args ) );
                    m_executorPool.discardAllExecutors();
                    bConnectedToServer = false;
                }
            } // while(not shutdown)...

            // Shutdown was requested, so stop normally
            bDiedNormally = true;
        }
        catch( InterruptedException ie )
        {
            // We caught an InterruptException, so stop normally
            bDiedNormally = true;
        }
        finally
        { 
            // Cleanup is wrapped in its own try, so exitThread is always reached.
            try
            {
                CaptureStateCache cache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
                cache.resetAfterCommit();
                m_executorPool.discardAllExecutors();
            }
            catch( Exception e )
            {
                 LOG.logInfo("Error occurred in finally block during shutdown:"+ e.getMessage());
            }
            // Inform our component reporter we're leaving.
            if( bDiedNormally ) 
                this.exitThread( State.STATE_STOPPED_NORMAL );
            else 
                this.exitThread( State.STATE_STOPPED_ERROR, sError );
        }
    }

    /**
     * implements {@link TemplateSqlExecutorUserIF#startDatabaseActivity(TemplateSqlExecutor)}
     */
    @Override
    public Object startDatabaseActivity( TemplateSqlExecutor tplExecutor )
    {
        // Set state to waiting on DBMS
        return this.setState( State.STATE_WAIT_DBMS );
    }

    /**
     * implements {@link TemplateSqlExecutorUserIF#endDatabaseActivity(TemplateSqlExecutor, Object)}
     */
    @Override
    public void endDatabaseActivity( TemplateSqlExecutor tplExecutor, Object userObject )
    {
        // Set state to indicate whatever we were doing before being blocked by DBMS 
        this.setState( (State) userObject );
    }

    // ***************** Public methods *****************

    /**
     * Determine whether the passed server supports capture registration.
     * 
     * @param srcServer Server to check support of capture registration
     * @return True if the server supports capture registration; false otherwise
     */
    public static boolean isCaptureSupported( OmniServer srcServer )
    {
        // Keep this in step with getToolsFactory. A vendor allowed here without a factory would
        // fail in the constructor.
        boolean bSupported = false;
        if (   (srcServer.isMSSQL())    || 
               (srcServer.isSybase())   || 
               (srcServer.isOracle())   || 
               (srcServer.isInformix()) ||
               (srcServer.isDB2()))
        {
            bSupported = true;
        }
        else if( srcServer.isPostgres() )
            bSupported = true;
        
        return bSupported;
    }

    /**
     * Commits pending work on the replication executor, if there is one,
     * to release the capture locks.
     */
    public void removeCaptureLock()
    {
        String sKey = "replicator.executor";
        // With no open connection there is nothing to commit.
        TemplateSqlExecutor repExecutor = m_executorPool.getExecutor(sKey );
        if( repExecutor != null )
        {
            // Commit to release table locks
            m_tableDeregistrar.commit( repExecutor );
        }
    }

    /**
     * Set the source server of a template component; ignored when this
     * component is not a template.
     * 
     * @param sourceServer The server this Registration Component is registering against
     */
    void setTemplateSourceServer( OmniServer sourceServer )
    {
        // m_bTemplate comes from the base class, so a non-template component's server never
        // changes here.
        if ( !m_bTemplate )
        {
            return;
        }
        m_srcServer = sourceServer;
    }
    
    /**
     * Get the source server.
     * @return m_srcServer
     */
    OmniServer getSourceServer()
    {
        return m_srcServer;
    }
    
    // ***************** private methods *****************

    /**
     * Process a registration task.
     * 
     * @param regTask The registration task to process
     * @param tplExecutor The SQL Executor to use
     */
    private void processTask( RegistrationTask regTask, TemplateSqlExecutor tplExecutor )
    {
        // Task consists of a request with a list of tables or a single table.
        int nTaskType = regTask.getTaskType();
        Request request = regTask.getRequest();
        String sRequestLabel = null;
        if ( request != null )
        {
            sRequestLabel = request.getLabel();
        }
        else if ( nTaskType != 7 )
        {
            // Only the remove capture lock task (7) has no request
            LOG.logError( "Invalid Registration task, request is null." );
            return;
        }
       
        // The plain cache is keyed by the server label. The CDC cache is a separate instance keyed
        // by "CDC_" plus the label.
        CaptureStateCache cache = CaptureStateCache.getInstance( m_srcServer.getServerLabel() );
        String sTaskType = null;
        if ( nTaskType == 5 )
        {
            sTaskType = omniMessages.taskBlockCapture();
        }
        else if ( nTaskType == 7 )
        {
            sTaskType = omniMessages.taskBlockCapture();
        }
        else if (   nTaskType == 2 
                 || nTaskType == 3 )
        {
            sTaskType = omniMessages.taskRegistration();
            // check and refresh the metadata
            if ( m_metadata != OmniMetaData.getInstance() )
            {
                LOG.logInfo( "Refreshing metadata for registration command" );
                m_metadata = OmniMetaData.getInstance();
                m_tableRegistrar.refreshMetadata( m_metadata );
                m_tableDeregistrar.refreshMetadata( m_metadata );
            }
        }
        else
        {
            sTaskType = omniMessages.taskDeregistration();
        }

        if ( nTaskType == 5 )
        {
            // Timeout is in milliseconds, convert to seconds
            int nQueueDrainTimeout = regTask.getQueueDrainTimeout() / 1000;
            regTask.setQueueDrainTimeout( nQueueDrainTimeout );
            processBlockCaptureTask( regTask, tplExecutor, true );            
        }
        else if ( nTaskType == 7 )
        {
            processRemoveCaptureLock( tplExecutor );
        }
        else if (   nTaskType != 2 
                 && nTaskType != 1 )
        {
            // Request level task, map it to the task type for each table
            int nTableTaskType;
            if ( nTaskType == 3 )
            {
                nTableTaskType = 2;
            }
            else
            {
                nTableTaskType = 1;
            }
            
            Object[] msgArgs = { sTaskType, sRequestLabel };
            LOG.logInfo( omniMessages.processingRequestTask( msgArgs ) );
    
            // Process each table in a request.
            HashMap<String, DbmsEntityName> mapSrcTblMap = request.getSourceServerTablesMap( m_srcServer.getServerLabel() );
            int nTablesSucceeded = 0;
            int nTablesFailed = 0;
            int nTablesSkipped = 0;
            StringBuffer sbTablesSucceeded = new StringBuffer( 128 );
            StringBuffer sbTablesFailed = new StringBuffer( 128 );
            
            // Table task status values.
            final int TABLE_OK = 1;
            final int TABLE_ERR = 2;
            final int TABLE_SKIPPED = 3;
            int nTableStatus = TABLE_OK;
    
            boolean bTablesBlocked =  true;
            // Wait for events in the queue to finish on or using this request
            int nQueueDrainTimeout = regTask.getQueueDrainTimeout(); 
           
            // A timeout of zero or less skips both blocking and draining, and the tables are
            // processed directly. Blocking is given seconds (timeout / 1000), while draining keeps
            // milliseconds.
            if ( nQueueDrainTimeout > 0 )
            {
                // Block capture for all the tables in the request.
                bTablesBlocked = blockCaptureForRequest( request, mapSrcTblMap, 
                    tplExecutor, nQueueDrainTimeout / 1000 );
                // Draining is attempted only when every table was blocked and the request is one
                // of the capture-enabled requests.
                if ( bTablesBlocked &&
                     isDrainRequired( cache, request ) )
                {
                    bTablesBlocked = drainCaptureForRequest( cache, request, mapSrcTblMap, 
                        tplExecutor, nQueueDrainTimeout );                        
                }
            }
            
            if ( bTablesBlocked )
            {
                for ( Map.Entry<String, DbmsEntityName> mapSrcTblEnt: mapSrcTblMap.entrySet() )
                {
                    // A deregistration of a table owned by another request is counted as skipped,
                    // not failed, although the alert reports it as failed.
                    if (   nTableTaskType == 1
                        && isTableEnabledOtherRequest( cache, mapSrcTblEnt.getValue(), sRequestLabel ) )
                    {
                        nTableStatus = TABLE_SKIPPED;
                        sendTableRegistrationAlert( sRequestLabel, mapSrcTblEnt.getValue(), 
                            nTableTaskType, true );
                        cache.keepCurrentCaptureState( mapSrcTblEnt.getKey(), true );
                    }
                    else
                    {
                        RegistrationTask regTableTask = 
                            new RegistrationTask( request, mapSrcTblEnt.getValue(), nTableTaskType );
                        // Each per-table task keeps the request timeout in milliseconds, and
                        // lockCdcCache later uses it as the lock wait.
                        regTableTask.setQueueDrainTimeout( nQueueDrainTimeout );
                        if ( processTableTask( regTableTask, tplExecutor ) )
                        {
                            nTableStatus = TABLE_OK;
                        }
                        else
                        {
                            nTableStatus = TABLE_ERR;
                        }
                    }
                    // nTableStatus is assigned on every path of the loop body, so it never carries
                    // over from the previous table.
                    if ( nTableStatus == TABLE_OK )
                    {
                        // The separator goes before every entry except the first, giving e.g. "A,
                        // B, C".
                        if ( nTablesSucceeded > 0 )
                        {
                            sbTablesSucceeded.append( ", " );
                        }
                        sbTablesSucceeded.append( mapSrcTblEnt.getValue().getQuotedFullName() );
                        nTablesSucceeded++;
                    }
                    else if ( nTableStatus == TABLE_ERR )
                    {
                        if ( nTablesFailed > 0 )
                        {
                            sbTablesFailed.append( ", " );
                        }
                        sbTablesFailed.append( mapSrcTblEnt.getValue().getQuotedFullName() );
                        nTablesFailed++;
                    }
                    else
                    {
                        nTablesSkipped++;
                    }
                }
                logTaskCompletionStatus( sTaskType, sRequestLabel, mapSrcTblMap.size(), 
                   nTablesSucceeded, nTablesSkipped, nTablesFailed, sbTablesSucceeded.toString(), 
                   sbTablesFailed.toString() );
            }
            else
            {
                // When blocking or draining fails, no table is touched. All tables count as
                // failed, no completion status is logged, and the control alert below is still
                // sent.
                nTablesFailed = mapSrcTblMap.size();
            }
            // For request-level type 6 this call sends nothing, because sendCaptureControlAlert
            // returns early for types 5 and 6.
            sendCaptureControlAlert( nTaskType, sRequestLabel, nTablesSucceeded, 
                nTablesFailed );
        }
        else
        {
           // Task is for a single table, this is to enable or disable a table.
           DbmsEntityName tableName = regTask.getTableName(); 
           
           // For CDC capture the table is blocked first, and drained only when its state is 1 or
           // 4. Any failure returns here without processing the table task.
           if ( regTask.isBlockCaptureRequired()
             && ServerProperties.isCaptureFromCdc( m_srcServer ) ) 
           {
               RegistrationTask blockCaptureTask = new RegistrationTask( 
                   request, tableName, 5 );
               // Queue timeout is in milliseconds, change to seconds
               int nQueueDrainTimeout = regTask.getQueueDrainTimeout() / 1000;
               blockCaptureTask.setQueueDrainTimeout( nQueueDrainTimeout );
               boolean bSuccess = processBlockCaptureTask( blockCaptureTask, tplExecutor, false );
               if ( !bSuccess )
               {
                   return;
               }
               
               // Now make sure that the cs queue does not have pending requests.
               int nCaptureState = cache.getCaptureState( tableName.getFullName() );
               if ( ( 1 == nCaptureState )
                 || ( 4 == nCaptureState ) ) 
               {
                   bSuccess = startRequestForDrain( request );
                   if ( !bSuccess )
                   {
                       return;
                   }
                   RegistrationTask drainCaptureTask = new RegistrationTask( request, tableName, 
                       6 );
                   bSuccess = processDrainCaptureTask( drainCaptureTask, tplExecutor, 
                       regTask.getQueueDrainTimeout() );
                   if ( !bSuccess )
                   {
                       return;
                   }
               }
           }
           
           // Skip if the table is enabled for another request.
           if (   nTaskType == 1 
               && isTableEnabledOtherRequest( cache, tableName, sRequestLabel ) )
           {
               sendTableRegistrationAlert( sRequestLabel, tableName, nTaskType, true );
               cache.keepCurrentCaptureState( tableName.getFullName(), false );
                    
               String sTaskStatus = omniMessages.taskStatusFailure();
               Object[] msgArgs = { sTaskType, tableName.getQuotedFullName(), 
                   m_srcServer.getServerLabel(), sRequestLabel, sTaskStatus };
               LOG.logError( omniMessages.alertRegTableStatus( msgArgs ) );
           }
           else
           {
               processTableTask( regTask, tplExecutor );
           }
        }
    }
    
    /**
     * Process a table registration task.
     * 
     * @param regTask Table registration task
     * @param tplExecutor Executor to use when processing the task
     * @return True if the task succeeded; false otherwise
     */
    private boolean processTableTask( RegistrationTask regTask, TemplateSqlExecutor tplExecutor )
    {
        Request request = regTask.getRequest();
        DbmsEntityName tableName = regTask.getTableName();  
        int nTaskType = regTask.getTaskType();
        String sRequestLabel = request.getLabel();
        String sTaskType = ( nTaskType == 2 )? 
            omniMessages.taskRegistration() : omniMessages.taskDeregistration();
       
        // note: processing .../{task_type} table {table_name} for request {request_label}.
        Object[] msgArgs = { sTaskType, tableName.getQuotedFullName(), sRequestLabel };
        LOG.logInfo( omniMessages.processingTableTask( msgArgs ) );
        // Table capture locks not supported for this platform.
        // Just log and return, no need to do table registration.
        if ( m_srcServer.isDMXCDCDB2Z() )
        {
            String msg = String.format("Trying to pefrom %s on %s of request %s. "
                    + "Registration task not valid for DMXCDC capture", 
                    sTaskType, tableName.getFullName(), sRequestLabel );
            LOG.logDebug( msg ); 
            boolean bTaskSuccess = true;
            boolean bNotifyAll = true;
            updateCaptureStateCache( tableName, sRequestLabel, nTaskType, bTaskSuccess, bNotifyAll );
            return bTaskSuccess;
        }
        
        MetabaseInfo metabaseInfo = m_srcServer.getMetabaseInfo();
        DbmsEntityName repDbName = metabaseInfo.getDbmsEntityName( "" );
        
        // log which table is currently being registered or deregistered and other messages
        logRegistrationTask( sRequestLabel, nTaskType, tableName, repDbName, 
            m_templateEnvironment.getTemplateHome(), tplExecutor );
        
        // if registration, do a deregister/register in case a previous registration broke
        if ( nTaskType == 2 )
        {
            Object[] msgArgs1 = { tableName.getQuotedFullName() };
            LOG.logInfo( omniMessages.deregisterBeforeRegister( msgArgs1 ) );
        }
        
        // get a registration catalog to help with registration/deregistration
        RegistrationCatalog regCatalog = null;
        regCatalog = m_toolsFactory.getRegistrationCatalog( tableName, repDbName, tplExecutor,m_srcServer );
        // A null catalog is allowed and is passed on as it is. A catalog that fails to load only
        // produces a warning, and the work goes on.
        if ( (regCatalog != null) && !regCatalog.loadCatalogFromDbms() )
        {
            Object[] msgArgs2 = { tableName.getQuotedFullName() };
            LOG.logWarning( omniMessages.regCatalogLoadError( msgArgs2 ) );
        }
        
        // Try to possibly do the registration/deregistration
        boolean bCleanup = false;
        boolean bSuccess = false;
        boolean bTaskFailed = false;
        boolean bNotifyAll = true;
        boolean bIsCaptureFromCdc = false;
        CaptureStateCache cdcCache = null;
        
        // If tables are captured from CDC, lock the capture state cache  
        // which is used by the change selector.
        final int maxCleanupRetriesCount = 4;
        int nCleanupRetryCount = 0;
        if ( ServerProperties.isCaptureFromCdc( m_srcServer ) ) 
        {
            // CDC table tasks update the capture state cache without notifying all listeners.
            bNotifyAll = false;
            bIsCaptureFromCdc = true;
            cdcCache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
            // lockCdcCache returns true on failure, so a cache that cannot be locked makes the
            // loop exit before any SQL runs.
            bTaskFailed = lockCdcCache( regTask, cdcCache, tableName);
        }
        
        while( true )
        {
            // For capture from CDC, stop as soon as the task has failed.
            if ( bIsCaptureFromCdc && bTaskFailed )
            {
               break;
            }
            // Deregistration always runs first, also for a registration (type 2), so a
            // registration always starts from a deregistered table.
            bSuccess = m_tableDeregistrar.deregisterTable( request, tableName,
                repDbName, tplExecutor, regCatalog, regTask.isSkipRprelUpdate() );
            if ( !bSuccess )
            {
                Object[] msgArgs4 = { tableName.getQuotedFullName(), m_tableDeregistrar.getDetailedErrors() };
                LOG.logError( omniMessages.deregistrationFailed( msgArgs4 ) );
                bTaskFailed = true;
                if ( bCleanup )
                {
                    try 
                    {
                        Thread.sleep( 100 );
                    } 
                    catch (InterruptedException e) 
                    {
                        // do nothing
                    }
                }
                else
                {
                   break;
                }
            }
            else
            {
                // A successful deregistration ends the work for a deregistration task (type 1),
                // and ends a cleanup pass. The later break at 872 is reached only by failing
                // passes or by a first registration attempt.
                if ( bCleanup || nTaskType == 1 )
                {
                    String sTaskStatus = getTableCaptureSuccessKey();
                    String sCurTaskType = omniMessages.taskDeregistration();
                    Object[] infoArgs = { sCurTaskType, tableName.getQuotedFullName(), sTaskStatus };
                    LOG.logInfo( omniMessages.tableTaskStatus( infoArgs ), true );
                    if ( bCleanup )
                    {
                        Object[] infoArgs2 = { tableName.getQuotedFullName() };
                        LOG.logError( omniMessages.deregCleaupComplete( infoArgs2 ) , true );
                    }
                }
             
                if ( bCleanup || nTaskType == 1 )
                {
                    break;
                }
                else
                {
                    // Deregistration succeeded, do the registration
                    bSuccess = m_tableRegistrar.registerTable( request, tableName, repDbName, 
                        tplExecutor, regCatalog ); 
                    if ( bSuccess )
                    {
                        String sTaskStatus = getTableCaptureSuccessKey();
                        Object[] infoArgs = { sTaskType, tableName.getQuotedFullName(), sTaskStatus };
                        LOG.logInfo( omniMessages.tableTaskStatus( infoArgs ),  true);
                    }
                    else
                    {
                        Object[] msgArgs7 = { tableName.getQuotedFullName(), m_tableRegistrar.getDetailedErrors() };
                        LOG.logError( omniMessages.registrationFailed( msgArgs7 ), true );
                        bTaskFailed = true;
                        // Stay with current capture state if this is CDC 
                        // and the failure was a rollback error.  
                        if ( bIsCaptureFromCdc && m_tableRegistrar.isRollbackError() )
                        {
                            // This table's capture state is no longer valid.
                            // No state change is allowed until commit or rollback.
                            cdcCache.setRollbackState();
                        }
                        else
                        {
                            // bTaskFailed stays true even if a later cleanup deregistration
                            // succeeds, so the task is still reported and cached as failed.
                            bCleanup = true;
                            LOG.logInfo( omniMessages.cleanupFailedRegistration() );
                        }
                    }
                }
            }
            
            if ( !bCleanup || ( ++nCleanupRetryCount >= maxCleanupRetriesCount )  )
            {
                break;
            }
        }
        
        // The count reaches the limit only when every cleanup pass failed. A cleanup that succeeds
        // breaks out at 837 with a lower count, so nothing is logged here.
        if ( bCleanup && ( nCleanupRetryCount >= maxCleanupRetriesCount ) )
        {
            Object[] infoArgs2 = { tableName.getQuotedFullName() };
            LOG.logError( omniMessages.deregCleanupFailed( infoArgs2 ), true );
        }
        
        // Log an alert to the log and send an alert to the alert handler.
        // Except for deferred updates that have not committed.
        if ( !m_bDeferredUpdate )
        {
            sendTableRegistrationAlert( sRequestLabel, tableName, nTaskType, bTaskFailed );
        }
        boolean bTaskSuccess = ( bTaskFailed == false );
        // The cache is updated on both success and failure, so it also records failed attempts.
        updateCaptureStateCache( tableName, sRequestLabel, nTaskType, bTaskSuccess, bNotifyAll );
        
        return !bTaskFailed;
    }
    
    /** 
     * Commits pending work to release the capture locks, then resets
     * and reloads the capture state cache.
     */
    private void processRemoveCaptureLock( TemplateSqlExecutor tplExecutor )
    {      
       // finishUp runs before the commit, and the CDC cache is reset only after the commit. A
       // failed reload only logs a warning.
       CaptureStateCache cache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );      
        // Commit to release table locks
        m_tableRegistrar.finishUp();
        m_tableDeregistrar.commit( tplExecutor );
        // Reset the CDC cache state after the commit
        cache.resetAfterCommit();
        try 
        {
            CaptureStateLoader.getInstance( m_srcServer ).reloadCache( false );
        }
        catch ( CaptureStateLoadException csle )
        {
           LOG.logWarning( "Error reloading capturestate cache after committing."+csle.getMessage() );
        } 
    }
    
    
    /** 
     * Block capture for a table and update its capture state.
     * 
     * @return True if the task succeeded; false otherwise or when
     *         capture is not from CDC
     */
    private boolean processBlockCaptureTask( RegistrationTask regTask, 
        TemplateSqlExecutor tplExecutor, boolean notifyEvent )
    {
        // A non-CDC server returns false here. Callers reach this only for CDC, except type 5 in
        // processTask, which ignores the result.
        boolean bSuccess = false;
        boolean bTaskFailed = false;
        boolean bRequiresCaptureBlock = ServerProperties.isCaptureFromCdc( m_srcServer ); 
        
        if ( !bRequiresCaptureBlock )
        {
           return bTaskFailed;
        }
      
        String sTaskType = omniMessages.taskBlockCapture();
        Request request = regTask.getRequest();
        DbmsEntityName tableName = regTask.getTableName();  
        int nTaskType = regTask.getTaskType();
        // This is whatever the task holds, and the callers set it in seconds.
        int nQueryTimeout = regTask.getQueueDrainTimeout();
        String sRequestLabel = request.getLabel();

        // note: processing .../{task_type} table {table_name} for request {request_label}.
        Object[] msgArgs = { sTaskType, tableName.getQuotedFullName(), sRequestLabel };
        LOG.logInfo( omniMessages.processingTableTask( msgArgs ) );
        
        MetabaseInfo metabaseInfo = m_srcServer.getMetabaseInfo();
        DbmsEntityName repDbName = metabaseInfo.getDbmsEntityName( "" );
        
        // get a registration catalog to help with registration/deregistration
        RegistrationCatalog regCatalog = null;
        regCatalog = m_toolsFactory.getRegistrationCatalog( tableName, repDbName, tplExecutor,m_srcServer );
        if ( (regCatalog != null) && !regCatalog.loadCatalogFromDbms() )
        {
            Object[] msgArgs2 = { tableName.getQuotedFullName() };
            LOG.logWarning( omniMessages.regCatalogLoadError( msgArgs2 ) );
        }
        
        try  
        {
            bSuccess  =  m_tableDeregistrar.blockCapture( tableName, repDbName, 
                tplExecutor, regCatalog, nQueryTimeout );
            if ( bSuccess )
            {
                String sTaskStatus = omniMessages.taskStatusSuccess();
                Object[] infoArgs = { sTaskType, tableName.getQuotedFullName(), sTaskStatus };
                LOG.logInfo( omniMessages.tableTaskStatus( infoArgs ), true );
            }
            else
            {
                Object[] msgArgs7 = { tableName.getQuotedFullName(), m_tableDeregistrar.getDetailedErrors() };
                LOG.logError( omniMessages.blockCaptureFailed( msgArgs7 ) );
                bTaskFailed = true;
            }
        }
        finally
        {
            // Failure rolls back and resets the CDC cache. The cache update below runs on both
            // outcomes, and with task type 5 it records the block state.
            if ( bTaskFailed )
            {
                m_tableDeregistrar.rollBack( tplExecutor);
                CaptureStateCache cache = CaptureStateCache.getInstance( 
                    "CDC_"+m_srcServer.getServerLabel() );
                cache.resetAfterCommit();
            }
            boolean bTaskSuccess = ( bTaskFailed == false );
            updateCaptureStateCache( tableName, sRequestLabel, nTaskType, 
                bTaskSuccess, notifyEvent );
        }
      
        return !bTaskFailed; 
    }
    
    
    /** 
     * Wait for the capture change queue of a table to drain.
     * 
     * @return True if the queue drained; false otherwise or when
     *         capture is not from CDC
     */
    private boolean processDrainCaptureTask( RegistrationTask regTask, 
        TemplateSqlExecutor tplExecutor,
        long lWaitDuration )
    {
        boolean bTaskFailed = false;
        
        if ( !ServerProperties.isCaptureFromCdc( m_srcServer ) )
        {
           return bTaskFailed;
        }
      
        String sTaskType = omniMessages.taskDrainCapture();
        Request request = regTask.getRequest();
        DbmsEntityName tableName = regTask.getTableName();  
        String sRequestLabel = request.getLabel();

        // note: processing .../{task_type} table {table_name} for request {request_label}.
        Object[] msgArgs = { sTaskType, tableName.getQuotedFullName(), sRequestLabel };
        LOG.logInfo( omniMessages.processingTableTask( msgArgs ) );
        
        MetabaseInfo metabaseInfo = m_srcServer.getMetabaseInfo();
        DbmsEntityName repDbName = metabaseInfo.getDbmsEntityName( "" );
        
        // get a registration catalog to help with registration/deregistration
        RegistrationCatalog regCatalog = null;
        regCatalog = m_toolsFactory.getRegistrationCatalog( tableName, repDbName, tplExecutor,m_srcServer );
        if ( (regCatalog != null) && !regCatalog.loadCatalogFromDbms() )
        {
            Object[] msgArgs2 = { tableName.getQuotedFullName() };
            LOG.logWarning( omniMessages.regCatalogLoadError( msgArgs2 ) );
        }
        
        try  
        {
            // Wait for events in the queue to finish processing before de-registration can start
            int nStatus  =  m_tableDeregistrar.drainCapture( tableName, repDbName, request, 
                tplExecutor, regCatalog, lWaitDuration );
            // Status 1 means drained, a negative status is an error, and any other value means the
            // queue still holds entries. Both failure cases roll back.
            if ( nStatus == 1 )
            {
                String sTaskStatus = omniMessages.taskStatusSuccess();
                Object[] infoArgs = { sTaskType, tableName.getQuotedFullName(), sTaskStatus };
                LOG.logInfo( omniMessages.tableTaskStatus( infoArgs ), true );
            }
            else if ( nStatus < 0 )
            {
                Object[] msgArgs7 = { tableName.getQuotedFullName(), m_tableRegistrar.getDetailedErrors() };
                LOG.logError( omniMessages.drainCaptureFailed( msgArgs7 ) );
                bTaskFailed = true;
            } 
            else
            {
                Object[] msgArgs7 = { tableName.getQuotedFullName() };
                LOG.logError( omniMessages.queueNotEmpty( msgArgs7 ) );
                bTaskFailed = true;
            }
        }
        finally
        {
            if ( bTaskFailed )
            {
                m_tableDeregistrar.rollBack( tplExecutor );
            }
        }
      
        return !bTaskFailed; 
    }
    
    
    /**
     * Log to the logfile the task completion status. 
     *  
     * @param sTaskType Request task type
     * @param sRequestLabel Name of the request
     * @param nTotalTableCount Number of tables in the request
     * @param nSuccessCount Number of tables processed successfully
     * @param nSkipCount Number of tables skipped
     * @param nFailureCount Number of tables that failed
     * @param sSuccessfulTables List of tables that succeeded
     * @param sFailedTables List of tables that failed
     */
    private void logTaskCompletionStatus( String sTaskType, String sRequestLabel,
        int nTotalTableCount, int nSuccessCount, int nSkipCount, int nFailureCount,
        String sSuccessfulTables, String sFailedTables )
    {
        boolean bAllTablesOK = false;
        // Task failed no table was processed successfully 
        String sTaskStatus = omniMessages.taskStatusFailure();
        // Skipped tables count as success. E.g. 5 tables with 3 ok and 2 skipped is full success,
        // 3 ok with 1 failed is partial, and 0 ok is failure. An empty request is full success (0
        // + 0 == 0).
        if ( ( nSuccessCount + nSkipCount ) == nTotalTableCount )
        {
            bAllTablesOK = true;  
            sTaskStatus = getRequestCaptureSuccessKey( true );
        }
        else if ( nSuccessCount > 0 ) 
        {
            Object[] args = { new Integer( nSuccessCount ), new Integer( nTotalTableCount ) };
            // Task was partially successful
            sTaskStatus = getRequestCaptureSuccessKey( false );
        }
        
        String sAdditionalStatus = "";
        // The succeeded list is added only for partial success. The failed list is appended
        // whenever there are failures.
        if ( nSuccessCount > 0 && !bAllTablesOK )
        {
            Object[] args = { sSuccessfulTables };
            sAdditionalStatus = getSuccessfulTableListKey( args );
        }
        
        if ( nFailureCount > 0 )
        {
            Object[] args = { sFailedTables };
            sAdditionalStatus += omniMessages.listTablesFailed( args );
        }
       
        Object[] args = { sTaskType, m_srcServer.getServerLabel(), sRequestLabel, 
                          sTaskStatus, 
                          sAdditionalStatus };
        LOG.logInfo( omniMessages.alertRegRequestStatus( args ), true );
    }
    
    
    /**
     * Send a control alert with the request task completion status. 
     *  
     * @param nTaskType Request task type
     * @param sRequestLabel Name of the request
     * @param nTablesSucceeded Number of tables processed successfully
     * @param nTablesFailed Number tables failed
     */
    private void sendCaptureControlAlert( int nTaskType, 
        String sRequestLabel,
        int nTablesSucceeded,
        int nTablesFailed )
    {
        // Block (5) and drain (6) tasks send no control alert.
        if ( nTaskType == 5
          || nTaskType == 6 ) 
        {
            return;
        }
        String sRequestStatus;
        // Type 3 reports as registration, and every other type as deregistration.
        if ( nTaskType == 3 )
        {
            sRequestStatus = "REQUEST_REGISTRATION_STATUS";
        }
        else
        {
            sRequestStatus = "REQUEST_DEREGISTRATION_STATUS";
        }
        
        String sQuotedRequestLabel =  QuotedStringTokenizer.getQuotedString( sRequestLabel );
        String sQuotedServerLabel =  QuotedStringTokenizer.getQuotedString( m_srcServer.getServerLabel() );
        String sNumSucceeded =  Integer.toString( nTablesSucceeded );
        String sNumFailed =  Integer.toString( nTablesFailed );
        
        // Format: "<status>: <request> <server> <succeeded> <failed>". The labels are quoted
        // because the fields are separated by single spaces.
        StringBuffer sbAlert = new StringBuffer( 128 );
        sbAlert.append( sRequestStatus ).append( ": " );
        sbAlert.append( sQuotedRequestLabel ).append( " " );
        sbAlert.append( sQuotedServerLabel ).append( " " );
        sbAlert.append( sNumSucceeded ).append( " " );
        sbAlert.append( sNumFailed );

        AlertHandler.getInstance().notifyControlAlert( sbAlert.toString() );
    }
    
    
    /**
     * Get the request status message for a complete or partial success.
     * 
     * @param bCompleteSuccess True if all tables succeeded
     */
    private String getRequestCaptureSuccessKey( boolean bCompleteSuccess )
    {
        String sTaskStatus;
        
        if ( bCompleteSuccess )
        {
            // With deferred updates success is reported as pending the change selector, because
            // the capture state changes only after commit.
            sTaskStatus = (m_bDeferredUpdate) ?  omniMessages.taskStatusPendingCs() :
                omniMessages.taskStatusSuccess();
        }
        else
        {
            sTaskStatus = (m_bDeferredUpdate) ? omniMessages.taskStatusPartialPendingCs() : 
                omniMessages.taskStatusPartialSuccess();
        }
        return sTaskStatus;
    }
    
    private String getTableCaptureSuccessKey()
    {
        return (m_bDeferredUpdate) ? omniMessages.taskStatusPendingCs() :
            omniMessages.taskStatusSuccess();
    }
    
    private String getSuccessfulTableListKey( Object[] args )
    {
        return (m_bDeferredUpdate) ? omniMessages.listTablesPendingCs( args ):
            omniMessages.listTablesSucceeded( args );
    }
    
    
    /**
     * Send a capture status alert for the table task. 
     *  
     * @param sRequestLabel Name of the request
     * @param tableName Source table name for this task
     * @param nTaskType Table task type
     * @param bTaskFailed boolean, whether the task failed
     */
    private void sendTableRegistrationAlert( String sRequestLabel, 
        DbmsEntityName tableName, int nTaskType, boolean bTaskFailed )
    {
        String sStatus = "";
        // Type 2 takes its status text from the registrar, and every other type from the
        // deregistrar.
        if ( nTaskType == 2 )
        {     
            sStatus = m_tableRegistrar.getStatusString( !bTaskFailed );
        }
        else
        {
            sStatus = m_tableDeregistrar.getStatusString( !bTaskFailed );
        }
        CaptureAlertSender.getInstance().alertStatus( m_srcServer.getLabel(), 
            tableName.getQuotedFullName(),sRequestLabel, sStatus );
    }
    
    /** Log messages pertaining to registration operation. */
    private void logRegistrationTask( String sRequestLabel, int nTaskType, DbmsEntityName tableName, 
        DbmsEntityName repDbName, String sTemplateLocation, TemplateSqlExecutor tplExecutor )
    {
        StringBuffer sbMsg = new StringBuffer( 128 );
        String sOperation = (nTaskType==2) ? 
                omniMessages.taskRegistration() : omniMessages.taskDeregistration();
        DBMSUser repUser = m_srcServer.getReplicationUser();
        // A missing replication user is logged as UNKNOWN.
        String sRepUser = (repUser == null) ? "UNKNOWN" : repUser.getUserId();
        Object[] args = { sOperation, sRequestLabel, sRepUser, tableName.getFullOwner(), 
                                      tableName.getName(), sTemplateLocation };
        sbMsg.append( "****************************************************\n" );
        sbMsg.append( omniMessages.currentOperation( args ) );
        sbMsg.append( "\n****************************************************\n" );
        // Written to the executor's log, not to the class logger.
        tplExecutor.logMessage( sbMsg.toString() );
    }
    
    /**
     * Create a new executor for the replication thread and add it
     * to the pool.
     * @return The executor for the replication thread, or null if the
     *         connection failed
     */
    private TemplateSqlExecutor getNewRepExecutor( )
    {
        TemplateSqlExecutor repExecutor = null;
        
        // Create a new one 
        State oldState = this.setState( State.STATE_WAIT_DBMS );
        try
        {
            // Metabase catalog name (if this DBMS supports it) is used as the repCatalog name.
            String sRepCatalog = null;
            // A catalog is passed only when the DBMS uses catalogs in names. A null catalog
            // selects the connect message without a catalog.
            if( DbmsProperties.usesCatalogsInNames( m_srcServer ) )
                sRepCatalog = m_srcServer.getMetabaseInfo().getCatalog();

            // Log that we are about to connect to the DBMS
            Object[] connectArgs = { m_srcServer.getLabel(), sRepCatalog };
            String msgKey = (sRepCatalog != null) ? 
                    omniMessages.connectToDBMSCatalogContext( connectArgs ) : 
                        omniMessages.connectToDBMS( connectArgs );
            LOG.logInfo(msgKey);
            
            // Create the SQL executor as the replication user and with the specified replication database
            String sKey = "replicator.executor";
            repExecutor = m_executorPool.getNewExecutor( sKey, m_srcServer, sRepCatalog, m_toolsFactory ); 

            // Log we connected to the DBMS
            LOG.logInfo(omniMessages.connectedToDBMS(connectArgs));
            
            // Set any connection properties we want
            m_tableRegistrar.setupConnectionProperties( repExecutor );
            m_tableDeregistrar.setupConnectionProperties( repExecutor );
        }
        catch( GdbcSqlException e )
        {
            // A connect failure returns null, and run then goes back to polling.
            Object[] args = { m_srcServer.getServerLabel(), e.getMessage() }; 
            LOG.logError(omniMessages.dbmsConnectError( args ));
        }
        finally 
        {
            this.setState( oldState );
        }
        return repExecutor;
    }
    
    /**
     * Update capture state cache for the enable/disable table request.
     *  
     * @param tableName Source table name for this task
     * @param sRequestLabel Name of the request
     * @param nTaskType Table task type
     * @param bSuccess boolean, Indicates that request was successfully processed
     * @param bNotifyAll boolean, Indicates that all hot standby should be notified.
     */
    private void updateCaptureStateCache( DbmsEntityName tableName, 
        String sRequestLabel, int nTaskType, boolean bSuccess, boolean bNotifyAll )
    {
        String sFullyQualifiedTableName = tableName.getFullName();    
        CaptureStateCache cache = CaptureStateCache.getInstance( m_srcServer.getServerLabel() );
        
        // Type 5 only records the block, in the CDC cache.
        if ( nTaskType == 5 )
        {
            CaptureStateCache cdcCache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
            cdcCache.setCaptureBlocked( sFullyQualifiedTableName, bSuccess, sRequestLabel, bNotifyAll );
        }
        else if ( !bSuccess )
        {
            // A failure always turns capture off in the plain cache with notification, whatever
            // bNotifyAll says.
            cache.setCaptureOff( sFullyQualifiedTableName, bSuccess, true );
        }
        else
        {     
            if ( m_bDeferredUpdate )
            {
               CaptureStateCache prevCache = null;
               // The current state is read from the plain cache, before the CDC cache is swapped
               // in below.
               int nCurrentCaptureState = cache.getCaptureState( sFullyQualifiedTableName ); 
               // change queue point and update pending queue only.
               if ( ServerProperties.isCaptureFromCdc( m_srcServer ) )
               {
                  // For CDC the pending updates go to the CDC cache, which is also marked commit
                  // pending.
                  prevCache = cache;
                  cache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
                  cache.setCommitPending( true );
               }
               if ( nTaskType == 2 )
               {
                  cache.setCaptureOffPendingOn( sFullyQualifiedTableName, sRequestLabel, bNotifyAll );
               }
               else if ( 2 == nCurrentCaptureState )
               {
                  cache.setCaptureOff( sFullyQualifiedTableName, bSuccess, true );
                  if ( prevCache != null )
                  {
                     prevCache.setCaptureOff( sFullyQualifiedTableName, bSuccess, true );
                  }
               }
               else
               {
                  cache.setCaptureOnPendingOff( sFullyQualifiedTableName, sRequestLabel, bNotifyAll );
               }
             }
            else if ( nTaskType == 2 )
            {
               cache.setCaptureOn( sFullyQualifiedTableName, sRequestLabel, bNotifyAll );
            }
            else
            {
               // Update cache and queues
               cache.setCaptureOff( sFullyQualifiedTableName, bSuccess, bNotifyAll );
            }
        }
    }
    
    
    /**
     * Does another request already have capture enabled for this table.
     * 
     * @param cache Capture cache object
     * @param tableName Source table name to be registered
     * @param sRequestLabel Name of the request
     */
    private boolean isTableEnabledOtherRequest( CaptureStateCache cache, DbmsEntityName tableName, 
        String sRequestLabel )
    {
        boolean bEnabledOther = false;
        String sFullyQualifiedTableName = tableName.getFullName(); 
        String sTableRequest = cache.getRequestCaptured( sFullyQualifiedTableName );
        if ( cache.isCapturePendingOn( tableName.getFullName() ) )
        {
           sTableRequest = cache.getRequestInCapturePendingState( 
               sFullyQualifiedTableName );
        }
        
        // A null or empty owner means no owner. An owner with the same label is this request, not
        // another one.
        if ( ( sTableRequest != null && sTableRequest.length() > 0 ) 
              && !sRequestLabel.equals( sTableRequest ) )
        {
           // The table is enabled for another request.
           // Just warn the user and fail.
           Object[] msgArgs = { tableName.getQuotedFullName(), sTableRequest  };
           LOG.logWarning( omniMessages.rmDisableTableOtherRequest( msgArgs ) );
           bEnabledOther = true;
        }
        return bEnabledOther;
    }
    
    
    /**
     * Asks the capture state loader to poll for the capture status.
     */
    private void requestAutoStatusUpdate()
    {
        CaptureStateLoader.getInstance( m_srcServer ).requestPolling();
    }
    
    /**
     * Blocks capture for the tables in a request.
     * 
     * @param request The Request that tables belong to
     * @param mapSrcTblMap Map of source table names
     * @param tplExecutor The SQL Executor to use
     * @param nQueryTimeout The query timeout for block capture operation.
     */
    private boolean blockCaptureForRequest( Request request, HashMap<String, DbmsEntityName> mapSrcTblMap,
        TemplateSqlExecutor tplExecutor, int nQueryTimeout )
    {
        boolean bSuccess = true;
        
        if ( !ServerProperties.isCaptureFromCdc( m_srcServer ) )
        {
           return bSuccess;
        }
        
        // Stops at the first table that fails, and the remaining tables are not attempted. An
        // empty map, or a server not capturing from CDC, returns true.
        for ( Map.Entry<String, DbmsEntityName> mapSrcTblEnt: mapSrcTblMap.entrySet() )
        {
            RegistrationTask blockCaptureTask = new RegistrationTask( 
                request, mapSrcTblEnt.getValue(), 5 );
            blockCaptureTask.setQueueDrainTimeout( nQueryTimeout );
            bSuccess = processBlockCaptureTask( blockCaptureTask, tplExecutor, false );
            if ( !bSuccess )
            {
                break;
            }
        }
        return bSuccess;
    }
    
    
    /**
     * Ensures that the pending capture queue drains for request
     * associated with the command.
     * 
     * @param cache Capture cache object
     * @param request The Request that tables belong to
     * @param mapSrcTblMap Map of source table names
     * @param tplExecutor The SQL Executor to use
     * @param nQueueDrainTimeout The request level timeout given for capture command.
     */
    private boolean drainCaptureForRequest( CaptureStateCache cache, Request request, 
        HashMap<String, DbmsEntityName> mapSrcTblMap, TemplateSqlExecutor tplExecutor,
        int nQueueDrainTimeout )
    { 
        boolean bSuccess = true;
        boolean bRequestStarted = false;

        if ( !ServerProperties.isCaptureFromCdc( m_srcServer ) )
        {
           return bSuccess;
        }
      
        try
        {
            bSuccess = startRequestForDrain( request );
            if ( !bSuccess )
            {
                return bSuccess;
            }
            // Set only after startRequestForDrain succeeds. The stop request in finally is issued
            // only when this flag is true, even on an early return from the loop.
            bRequestStarted = true;
        
            // Wait for events in the queue to finish processing before de-registration can start
            long lCurrentTime = System.currentTimeMillis();
            // All tables share one deadline. E.g. with a 60000 ms timeout, a first drain that
            // takes 20 s leaves about 40000 ms for the next table. The remaining time can become
            // zero or negative and is passed on unchanged.
            long lWaitEnd = lCurrentTime + nQueueDrainTimeout;  
            long lWaitDuration = lWaitEnd - lCurrentTime;              
            
            for ( Map.Entry<String, DbmsEntityName> mapSrcTblEnt: mapSrcTblMap.entrySet() )
            {
                int nCaptureState = cache.getCaptureState( mapSrcTblEnt.getValue().getFullName() ); 

                // Only tables in capture state 1 or 4 are drained. Tables in other states are
                // skipped, but they still use up wall-clock time from the shared deadline.
                if ( ( 1 == nCaptureState )
                  || ( 4 == nCaptureState ) ) 
                {   
                    RegistrationTask drainCaptureTask = new RegistrationTask( request, mapSrcTblEnt.getValue(), 
                        6 );
                    bSuccess  =  processDrainCaptureTask( drainCaptureTask, tplExecutor, lWaitDuration );
                    
                    if ( !bSuccess )
                    {
                        return bSuccess;
                    }
                }
                lWaitDuration = lWaitEnd - System.currentTimeMillis(); 
            }
        }
        finally
        {
            if ( bRequestStarted )
            {
                try 
                {
                    stopRequestForDrain( request );
                }
                catch ( InterruptedException ie )
                {
                    // Ignore 
                }
            
            }
        }
       return bSuccess;
    }
    
    
    /**
     * Starts the given request by executing a command within
     * replicator. This is required to process the capture change 
     * queue for the given request.
     * 
     * @param request Request to be started.
     */
    private boolean startRequestForDrain( Request request )
    {
        boolean bSuccess = true;
       
        String sRequestId = request.getRequestID();
        try
        {
            RequestStatusStatisticsList requestStatusList = RequestStatusStatisticsList.getInstance();
            RequestStatusStatistics requestStatus =  requestStatusList.getEntry( sRequestId );
            // A request that is active and has an active head of flow counts as already started,
            // so no command is sent.
            if ( requestStatus.getRequestState().isActive() && 
                 requestStatus.isHeadOfFlowActive() )
            {
                // Already started.
                return bSuccess;
            }
            
            Object[] args = { sRequestId };
            String sMsg = omniMessages.startingRequest( args );
            LOG.logInfo( sMsg );
            AlertHandler.getInstance().notifyAlert( sMsg, Level.INFO ); 
        
            String sQuotedRequest = QuotedStringTokenizer.getQuotedString( sRequestId, '"' );
            // e.g. a sync request R1 gives STARTREQUEST "R1" continue --nointent. A non-sync
            // request gives the same command without "continue".
            String sCommand = "STARTREQUEST " + sQuotedRequest;      
            if ( request.isSyncRequest() )
            {
                sCommand += " continue";
            }
            sCommand += " --nointent";
            OmniMessage msg = new OmniMessage( null );
            msg.setOriginator( "InternalSource" ); 
            msg.setRequest( sCommand );
            LOG.logInfo( omniMessages.mrStartingRequest( args ) );
            msg = RequestManager.getInstance().processRequest( msg );
            if ( msg.isError() )
            {
                bSuccess = false;
                Object[] errorArgs = { sRequestId, msg.getResponse() };
                LOG.logError( omniMessages.mrRequestRestartFail( errorArgs ) );
            }
            else
            {
                LOG.logInfo( omniMessages.mrRequestStarted( args ) );
            }
        }
        catch ( InterruptedException ie )
        {
             // An interrupt while starting the request is reported as failure, not rethrown.
             bSuccess = false;
             Object[] msgArgs = { request.getRequestID() };
             
             LOG.logError( omniMessages.drainInterrupted( msgArgs ) );
        }
        return bSuccess;
    }
    
    
    /**
     * Stops the given request by issuing a stop request command
     * within replicator.
     * 
     * @param request Request to be stopped.
     */
    private void stopRequestForDrain( Request request ) throws  InterruptedException 
    {
        String sRequestId = request.getRequestID();
        String[] commandArg = {sRequestId};
        OmniMessage msg = new OmniMessage( null );
        msg.setOriginator( "InternalSource" );
        msg.setRequest( "STOPREQUEST", commandArg );
        Object[] args = { sRequestId };
        LOG.logInfo( omniMessages.mrStoppingRequest( args ) );
        // The response is not checked. An InterruptedException propagates to the caller.
        RequestManager.getInstance().processRequest( msg );
    }
    
    
    /** 
     * Whether the capture queue must be drained for the request, i.e.
     * the request is one of the capture enabled requests.
     */
    private boolean isDrainRequired( CaptureStateCache cache, Request request )
    {
        boolean bDrain = false;
        
        // No drain for servers that do not capture from CDC.
        if ( !ServerProperties.isCaptureFromCdc( m_srcServer ) )
        {
           return bDrain;
        }
        
        // An empty list means no request is capture enabled, so there is nothing to drain.
        String[] arrRequest = cache.getCaptureEnabledRequests();
        // Nothing is active no need to drain.
        if ( arrRequest.length == 0 )
        {
           return bDrain;
        }
        
        String sRequestId = request.getRequestID();
        for ( int i=0; i < arrRequest.length; i++ )
        {
            // Matches on the request ID, not the label.
            if ( sRequestId.equals( arrRequest[i] ) )
            {
                bDrain = true;
                break;
            }
        }
        return bDrain;
    }
    
    /**
     * This method waits till the change selector queue completes
     * processing the capture control command.
     * 
     * @param lWaitTime Maximum wait time to process the CS queue.
     */
    private void waitForCS( long lWaitTime )
    {
        // A zero wait skips waiting entirely. A negative wait never enters the loop and ends up in
        // the error log in finally.
        if ( ServerProperties.isCaptureFromCdc( m_srcServer )
          && lWaitTime != 0 )
        {
             boolean bRegistrationCompleted = false;
             CaptureStateCache cdcCache = CaptureStateCache.getInstance( "CDC_"+m_srcServer.getServerLabel() );
             int nQueueCount = 0;
             long lCurrentTime = System.currentTimeMillis();
             long lWaitEnd = lCurrentTime + lWaitTime; 
             // Each poll sleeps at most 2000 ms. E.g. a 5000 ms wait checks the queue at about 0,
             // 2, 4 and 5 seconds before giving up.
             long lMaxSleepTime = 2000;
             long lWaitDuration = lWaitEnd - lCurrentTime;
             if ( lWaitDuration > lMaxSleepTime )
             {
                lWaitDuration = lMaxSleepTime;
             }
             
             try
             {
                // Wait for change selector to finish processing this commit. 
                while ( lWaitDuration >= 0 && !bRegistrationCompleted )
                {
                    nQueueCount = cdcCache.getPendingCaptureQueueCount();
                
                    // A queue count of zero or below means the change selector has processed the
                    // command.
                    if ( nQueueCount <= 0 )
                    {
                        LOG.logInfo( "CDC change selector completed the capture command." );
                        bRegistrationCompleted = true;
                        break;
                    }
                    else
                    {
                        LOG.logInfo( "Waiting for the CDC change selector to complete " +
                                     "the capture command, queue count="+nQueueCount );
                    }
                    lWaitDuration = lWaitEnd - System.currentTimeMillis();
                    if ( lWaitDuration > lMaxSleepTime )
                    {
                       lWaitDuration = lMaxSleepTime;
                    }
                    if ( lWaitDuration > 0 )
                    {
                        Thread.sleep( lWaitDuration );
                    }
                }
             }
             catch ( InterruptedException ie )
             {
                 LOG.logInfo( "Interrupted while waiting for the CDC change selector " +
                              "to complete the capture command." );
             }
             finally
             {
                 // Logs an error on timeout, on an interrupt, and when the loop never ran.
                 if ( !bRegistrationCompleted )
                 {
                   LOG.error ( "The CDC change selector did not complete the capture command." );
                 }
             }
        }
    }
    
    /**
     * Lock the change selector cache. No state 
     * changes if rollback errors occur.
     * 
     * @param regTask The registration task, supplies the lock timeout
     * @param cdcCache The CDC capture state cache
     * @param tableName Source table name for this task
     * @return True if the task failed; false otherwise
     */
    private boolean lockCdcCache( RegistrationTask regTask, CaptureStateCache cdcCache, 
        DbmsEntityName tableName )
    {
        boolean bTaskFailed = false;
        boolean bCacheLocked = false; 
        // This value is in milliseconds and is used as the cache lock wait.
        int nQueueDrainTimeout = regTask.getQueueDrainTimeout();
        
        // If a rollback error occurred capture updates are no longer at 
        // a valid state. Just return.
        if ( cdcCache.isInvalidState( tableName.getFullName() ) )
        {
           bTaskFailed = true;
           LOG.logError("A previous rollback error occurred, enable capture task has failed for table "+
                tableName.getFullName());
           return bTaskFailed;
        }
        
        // With a timeout of zero or less no lock is attempted, and the task is not failed. Commit
        // pending is not set in that case.
        if ( nQueueDrainTimeout > 0 )
        { 
           try
           {
               // The lock is held only long enough to mark a commit as pending. If lockCache
               // throws, finally still logs a failure, and then the exception propagates.
               bCacheLocked = cdcCache.lockCache( nQueueDrainTimeout );
           }
           finally
           {
               if ( bCacheLocked )
               {  
                  cdcCache.setCommitPending( true );
                  cdcCache.unlockCache();
               }
               else
               {  
                  bTaskFailed = true;
                  LOG.logError("Time out waiting for the changeselector, enable capture task has failed for table "+
                      tableName.getFullName());
               }
           }
        }
        return bTaskFailed;
    }
    
}
