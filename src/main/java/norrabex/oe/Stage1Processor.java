package norrabex.oe;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.refresh.AbstractDbmsAssistant;
import norrabex.oe.refresh.DeltaRefreshAssistant;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.statistics.SyncRequestState;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

/**
 * Stage1Processor implements the tasks performed during the Stage 1 of the
 * Refresh process, namely:
 * <ul>
 * <li>Block capture on all replication servers</li>
 * <li>Verify that capture queues are empty</li>
 * <li>Wait for COPY requests (but not Replication requests) to end</li>
 * <li>Stop the Replication requests, and wait for them to end</li>
 * </ul>
 *
 */
public class Stage1Processor extends AbstractRefreshProcessor
{
    /** Omni messages */
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Logger for this class */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( Stage1Processor.class );

    /** Category for replication requests */
    private static final Object REQUEST_CAT_REPL = new Object();
    /** Category for copy requests */
    private static final Object  REQUEST_CAT_COPY = new Object();

    /** Total time allocated to Stage 1 processing (in millisec): 480000 */
    private static final int MAX_STAGE1_TIME = 480000;
    /** Time allocated to queue drain (in millisec): 240000 */
    private static final int QUEUE_DRAIN_DURATION = 240000;
    /** Time allocated to end replication (in millisec): 120000 */
    private static final int REPL_END_WAIT_DURATION = 120000;
    /** Time allocated to end copy (in millisec): 240000 */
    private static final int COPY_END_WAIT_DURATION = 240000;
    /** Time allocated to recovery (in millisec): 80000 */
    private static final int MAX_RECOVERY_TIME = 80000;

    /** Name of request monitoring events registered by this processor */
    private static final String EVENT_NAME = "Stage1Processor";

    /** Ending time for Stage 1 processing */
    private final long m_lEndTime;
    /** Timeout for queue drain */
    private final int m_lQueueDrainTimeout;
    /** Time allocated to replication request end */
    private final int m_lReplReqTimeOut;
    /** Time allocated to copy request end timeout */
    private final int m_lCopyReqTimeOut;

    /** Omni host where refresh requests are running */
    private OmniHost m_refreshHost;

    /** Array of Message arguments */
    private final Object[] m_msgArgs = new Object[3];

    /** General exception - thrown by Stage 1 steps on failure */
    private static class Stage1Exception extends Exception
    {
        /** Serial number for this exception */
        static final long serialVersionUID = 1828928826942335453L;
    }

    /**
     * Constructor.
     *
     * @param msgRequest Message requesting refresh processing
     * @param refreshHost Omni host where refresh requests are running
     */
    public Stage1Processor( OmniMessage msgRequest, OmniHost refreshHost )
    {
        // Save host where refresh is running
        m_refreshHost = refreshHost;

        // Get queue drain duration (in minutes) from message, if specified
        String sQueueDrain = msgRequest.getArgumentValue( "--queuedrain" );
        // Argument is in minutes and is converted to milliseconds, e.g. "--queuedrain 5" gives
        // 300000. A non-numeric value makes Integer.parseInt throw NumberFormatException out of
        // the constructor.
        m_lQueueDrainTimeout = (sQueueDrain == null ? QUEUE_DRAIN_DURATION : Integer.parseInt( sQueueDrain.trim() ) * 60 * 1000);

        // Get replication request wait time (in minutes) from message, if specified
        String sReplReqTimeout = msgRequest.getArgumentValue( "--replreq" );
        // Same minutes-to-milliseconds rule as the drain timeout: "--replreq 2" gives 120000.
        m_lReplReqTimeOut = (sReplReqTimeout == null ? REPL_END_WAIT_DURATION : Integer.parseInt( sReplReqTimeout.trim() ) * 60 * 1000);

        // Get copy request wait time (in minutes) from message, if specified
        String sCopyReqTimeout = msgRequest.getArgumentValue( "--copyreq" );
        // Same rule again: "--copyreq 4" gives 240000. This value is still clipped to the Stage 1
        // end time when used.
        m_lCopyReqTimeOut = (sCopyReqTimeout == null ? COPY_END_WAIT_DURATION : Integer.parseInt( sCopyReqTimeout.trim() ) * 60 * 1000);

        // Compute end time for drain and replication
        m_lEndTime = System.currentTimeMillis() + m_lQueueDrainTimeout + m_lReplReqTimeOut;

        // The lock timeout value derives from the queue drain value
        m_lLockTimeout = m_lQueueDrainTimeout;
    }

    /**
     * This method performs Stage 1 processing, as summarized in the
     * following pseudocode:
     * <pre>
     * <code>
     * execute() {
     *    - reload the model directory
     *    - if the model is already the latest version, check versions and exit
     *
     *    - block capture on all replication servers
     *    - verify that all capture queues are empty (wait for drain if possible)
     *    - install watchers for active requests
     *    - wait for copy requests to end
     *    - save active requests for a possible restart
     *    - stop remaining copy requests and wait for them to end
     *    - stop replication requests and wait for them to end
     *
     *    // If anything goes wrong, permit capture again and restart the saved requests
     *
     * } // end of execute()
     * </code>
     * </pre>
     *
     * @return <b>true</b> if all steps succeeded, <b>false</b> otherwise
     *
     * @throws InterruptedException Unexpected thread interruption
     */
    @Override
    public boolean execute() throws InterruptedException
    {
        // Status for processor
        boolean bSuccess = false;
        // Flag for capture blocked
        boolean bCaptureBlocked = false;
        // Flag set if we saved active requests (for possible restart later)
        boolean bSavedActiveRequests = false;

        // Clears any error left by a previous run, so a failure reported by this run cannot be
        // confused with an older one.
        resetError();

        // Reload the ModelDirectory
        if( !reloadModelDirectory() )
            return false; // Problem occurred

        // Get the current model file name
        String sModel = OmniCore.getModelName();

        // Check if the current model is the latest one in the ModelDirectory.
        //  If it is, there is no new version, so exit (it is not an error case).
        if( isLatestVersion( sModel, true ) )
        {
            // Check that the version of the loaded metadata is the same as the
            //  newest one in the ModelDirectory. If it is not, it is an error case
            OmniMetaData metadata = OmniMetaData.getInstance();
            String sCurModelVersion = metadata.getModelInfo().getModelVersion();
            ModelLocator locator = ModelLocator.getInstance();
            String sNewVersion = locator.getNewerVersion( sModel );

            // Need this check, even if we know we are equal (isLatestVersion()), to
            //  handle a null return, meaning a bad Model file name
            if( (sNewVersion != null) && (sCurModelVersion.equals( sNewVersion )) )
            {
                // Same version - this is not an error case
                return true;
            }
            else
            {
                // The version of the loaded metadata does not match the newest one
                // This is an error case
                Object[] msgArgs =
                {
                        sNewVersion,
                        sCurModelVersion
                };
                // Message arguments: newest version first, loaded version second. sNewVersion may
                // be null here.
                String sError = omniMessages.mrModelVersionOutOfSync( msgArgs );
                setError( sError );
                return false;
            }
        };

        // Display current and newest model versions
        displayVersions( sModel );

        // Create an assistant for delta refresh processing
        DeltaRefreshAssistant dra = DeltaRefreshAssistant.getInstance( m_refreshHost, sModel, ModelLocator.getInstance() );

        // Create the capture refresher for this processor
        m_captureRefresher = new CaptureRefresher( dra, m_lQueueDrainTimeout );

        // Create list of active requests
        List<RequestStatusStatistics> sendingRequestsStatusList = null;

        // An array of DbmsAssistants - one for each replication server
        AbstractDbmsAssistant[] dbmsAssistants;

        // Initialization failures return before capture is touched. The finally block below is
        // never reached, so there is nothing to undo.
        try
        {
            // Get running replication servers
            OmniServer[] replicationServers = getReplicationServers( m_refreshHost );

            // Display number of servers listed in model
            m_msgArgs[0] = replicationServers.length;
            // m_msgArgs is one shared three-slot buffer. Each message reads only the slots set
            // just before it, and slots not set keep older values.
            LOG.logInfo( omniMessages.mrReplServerCount( m_msgArgs ) );

            // Display information on replication refresh strategy
            displayRefreshMode( replicationServers, dra );

            // Refresh capture state cache
            refreshCaptureStateCache( replicationServers );

            // Create DBMS assistants for all replicated servers
            dbmsAssistants = createDbmsAssistants( replicationServers );
        }
        catch( GdbcSqlException | CaptureStateLoadException e )
        {
            // Failed - initialization failed for some reason
            return false;
        }

        // dbmsAssistants is assigned on every path that gets here, because the catch above
        // returns.
        try
        {
            //////////////////////////////////////////////////////////////
            // Use Assistants to call database server namely to ensure
            // Captures are blocked
            //////////////////////////////////////////////////////////////

            // Block capture for all replication servers in model
            bSuccess = blockCapture( dbmsAssistants, dra );
            // If blocking fails partway, the finally block still calls permitCapture on every
            // assistant, because bSuccess is false there.
            if( !bSuccess )
                throw new Stage1Exception();

            // Remember capture was blocked, even if flag does not yet indicate SUCCESS
            bCaptureBlocked = true;
            bSuccess = false;

            //////////////////////////////////////////////////////////////
            // Get a list of all active requests where Refresh is
            // impacted. Install events to be notified of changes in
            // each of these requests or sub-requests
            //////////////////////////////////////////////////////////////

            // Get running requests (either COPY or REPLICATION) on copy host
            sendingRequestsStatusList = getSendingActiveRequestStatus( m_refreshHost );

            //////////////////////////////////////////////////////////////
            // Using Assistants, verify that the queue of all
            // replicated servers is empty. If the queue is found to be
            // not empty, some delta-changes have been missed.
            //////////////////////////////////////////////////////////////

            // Verify that replication queues are empty
            boolean bQueueEmpty = verifyEmptyCaptureQueue( dbmsAssistants, dra, sendingRequestsStatusList );
            // Watchers must be installed before any wait on a request. waitSingleRequestEnd fails
            // at once when no event named EVENT_NAME is registered on the request status.
            if( !bQueueEmpty )
                throw new Stage1Exception();

            // Add an event watcher for each request that must be monitored
            installMonitoringEvents( sendingRequestsStatusList, EVENT_NAME );

            // Wait until all requests send only replication data
            boolean bCopyEnded = waitForCopyEnd( sendingRequestsStatusList );

            //////////////////////////////////////////////////////////////
            // Save the identity of every still-running request
            //////////////////////////////////////////////////////////////

            // Save data on all active requests, so that they can be
            //  restarted later if anything goes wrong.
            saveAllActiveRequestsForRestart();
            // Set only after the save completed. The finally block restarts saved requests only
            // when this flag is true, so requests are never restarted from a store that was not
            // filled.
            bSavedActiveRequests = true;

            //////////////////////////////////////////////////////////////
            // Reset the scheduled tasks of the request manager
            //////////////////////////////////////////////////////////////

            RequestManager.getInstance().resetScheduledTasks();

            //////////////////////////////////////////////////////////////
            // Stop the COPY sub-requests and wait for them to end
            //////////////////////////////////////////////////////////////

            if( !bCopyEnded )
            {
                // Copies did not end by themselves within the allowed time, so they are stopped
                // explicitly and waited for again. A false result here aborts Stage 1.
                bCopyEnded = endCopyRequests( sendingRequestsStatusList );
            };
            if( !bCopyEnded )
            {
                throw new Stage1Exception();
            };

            //////////////////////////////////////////////////////////////
            // The COPY requests have all ended. Now Stop the REPLICATION
            // sub-requests and wait for them to end.
            //////////////////////////////////////////////////////////////

            boolean bReplEnded = endReplRequests( sendingRequestsStatusList );
            // Replication requests are stopped only after every copy request has ended. Any
            // failure goes to the recovery path in finally.
            if( !bReplEnded )
            {
                throw new Stage1Exception();
            };

            //////////////////////////////////////////////////////////////
            // All processing done successfully
            //////////////////////////////////////////////////////////////

            bSuccess = true;
        }
        catch( Stage1Exception e )
        {
            // The failing step has already called setError, so the caller can report the reason.
            bSuccess = false;
        }
        // No catch required for InterruptedException or RuntimeException--caller will catch
        finally
        {
            // Recovery runs only when bSuccess is false. Assistants and monitoring events are
            // discarded in every case.
            if( !bSuccess )
            {
                // A step failed or an exception was thrown. An error has been reported, so
                //  upper level will advise user.

                // Compute absolute end time for recovery operations
                long lRecoveryEndTime = m_lEndTime + MAX_RECOVERY_TIME;
                // Permit capture again
                permitCapture( dbmsAssistants, false );

                // If there were saved active requests, they should be restarted.
                if( bSavedActiveRequests )
                {
                    // Recovery gets its own deadline: the Stage 1 end time plus MAX_RECOVERY_TIME
                    // (80000 ms). With defaults that is 360000 + 80000 = 440000 ms after
                    // construction.
                    restartSavedRequests( m_refreshHost, EVENT_NAME, lRecoveryEndTime );
                }

                // Remove the instance of ActiveRequestStore used for restart
                ActiveRequestStore.discardInstance( "ActiveRequestsRestart" );
            }

            // Done with DBMS assistants
            discardDbmsAssistants( dbmsAssistants );

            // Done with the monitoring events on requests
            discardMonitoringEvents( sendingRequestsStatusList, EVENT_NAME );
        }

        // Return the status of processing
        return bSuccess;

    } // end of execute()

    /**
     * This method reloads the model directory.
     *
     * @return <b><i>true</i></b> if the reload was successful,
     *         <b><i>false</i></b> otherwise.
     *
     * @throws InterruptedException
     */
    private boolean reloadModelDirectory() throws InterruptedException
    {
        boolean bSuccess = false;
        try
        {
            // Reloads the directory so the version checks below see the newest model files.
            ModelLocator.getInstance().refresh();
            bSuccess = true;
        }
        catch( DirectoryException e )
        {
            String sError = e.getMessage();
            // The directory's own message becomes the processor error, so execute() can return
            // false without adding text.
            setError( sError );
            LOG.logError( sError );
        }
        return bSuccess;
    }

    /**
     * Displays current version & latest version, given the name of the current model file
     *
     * @param model name of model file currently active.
     */
    private void displayVersions( String model )
    {
        ModelLocator locator = ModelLocator.getInstance();
        String sCurrentVersion = locator.getVersion( model );
        String sLatestVersion = locator.getNewerVersion( model );

        m_msgArgs[0] = sCurrentVersion;
        LOG.logInfo( omniMessages.mrCurrentVersion( m_msgArgs ) );

        m_msgArgs[0] = sLatestVersion;
        LOG.logInfo( omniMessages.mrNewestVersion( m_msgArgs ) );
    }

    /**
     * Display replication mode for each target server in the log
     *
     * @param servers array of running replication servers
     * @param dra an instance of DeltaRefreshAssistant
     */
    private void displayRefreshMode( OmniServer[] servers, DeltaRefreshAssistant dra )
    {
        for( int n = 0; n < servers.length; n++ )
        {
            // Null entries in the server array are skipped.
            if( servers[n] == null )
                continue;

            m_msgArgs[0] = servers[n].getLabel();

            String msgKey;
            if( dra.isDeltaRefreshPossible( servers[n] ) )
                msgKey = omniMessages.mrIncrementationRefreshUsed();
            else
                msgKey = omniMessages.mrFullRefreshUsed();

            // The selected message text is logged as is.
            LOG.logInfo( msgKey );
        };
    }

    /**
     * Verify that the capture queues have no pending changes (which is
     * the normal case). If one has pending changes, some delta changes
     * may have been lost.
     *
     * @param dbmsAssistants array of DbmsAssistants
     * @param dra an instance of DeltaRefreshAssistant
     * @param sendingRequestStatusList list of sending active requests on
     *            the OMS server
     *
     * @return <B>true</B> if all queues are empty, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected interruption
     */
    private boolean verifyEmptyCaptureQueue( AbstractDbmsAssistant[] dbmsAssistants, DeltaRefreshAssistant dra,
            List<RequestStatusStatistics> sendingRequestStatusList ) throws InterruptedException
    {
        // listServerLabels will hold the list of servers whose
        //  queues are not empty.
        StringBuilder listServerLabels = new StringBuilder( 128 );

        // Get the OMS model
        OmniMetaData metadata = OmniMetaData.getInstance();

        boolean bServerWithData = false;
        boolean bQueueEmpty = false;
        String sError = null;

        // Current assistant, kept for exception reporting
        AbstractDbmsAssistant dbmsAssistant = null;

        // Get the active replication requests once, before the server loop
        Request[] activeRequests = getActiveRequests( sendingRequestStatusList, REQUEST_CAT_REPL );

        try
        {
            // Check the capture queue of each server
            for( int n = 0; n < dbmsAssistants.length; n++ )
            {
                // Store assistant for exception retrieval
                dbmsAssistant = dbmsAssistants[n];
                OmniServer server = dbmsAssistant.getServer();

                boolean bIsCaptureFromCdc = ServerProperties.isCaptureFromCdc( server );
                boolean bCurrentQueueEmpty = false;

                // Check how capture is done
                if( bIsCaptureFromCdc )
                {
                    // For CDC capture, drain the capture through the capture refresher
                    if( canDrainQueue( dbmsAssistant, dra, activeRequests ) )
                    {
                        bCurrentQueueEmpty = m_captureRefresher.drainCapture( metadata, server, dbmsAssistant,
                                                                              m_lQueueDrainTimeout, m_lEndTime );
                    }
                }
                else
                {
                    // For other capture, simply check the queue
                    bCurrentQueueEmpty = dbmsAssistant.verifyEmptyCaptureQueue( activeRequests );
                }

                // A non-empty queue is tolerated when a delta refresh touches no table of this
                // server. Such a server skips the drain wait and is never counted as holding data.
                if( !bCurrentQueueEmpty )
                {
                    // The queue is not empty. If it is for a delta refresh, look if it is OK
                    if( dra.isDeltaRefreshPossible( server ) &&
                            (dra.getAffectedTables( server ).length == 0) )
                    {
                        // We are doing a delta refresh, and no table is affected. So we can indeed
                        //  continue the refresh.
                        m_msgArgs[0] = server.getLabel();
                        LOG.logInfo( omniMessages.mrQueueNotEmptyOK( m_msgArgs ) );
                        continue; // At next loop run
                    }
                    else
                    {
                        // For non-CDC capture, wait for the queue to drain if it can be drained
                        if( !bIsCaptureFromCdc && canDrainQueue( dbmsAssistant, dra, activeRequests ) )
                        {
                            // Only non-CDC servers are waited on here. A CDC server has already
                            // been drained by the capture refresher above, bounded by the same
                            // timeout and end time.
                            bCurrentQueueEmpty = waitForQueueDrain( dbmsAssistant, dra, activeRequests );
                        };
                    };
                };

                if( !bCurrentQueueEmpty )
                {
                    // The queue is not empty
                    bServerWithData = true;

                    // Add this server to the list of servers with a queue
                    // that has pending changes
                    if( listServerLabels.length() > 0 )
                        listServerLabels.append( ", " );
                    listServerLabels.append( dbmsAssistant.getServerLabel() );
                }
                else
                {
                    // The queue is empty, display this in the log
                    m_msgArgs[0] = server.getLabel();
                    LOG.logInfo( omniMessages.mrCaptureQueueEmpty( m_msgArgs ) );
                }
            } // end for-loop
            // True only if no server was flagged. An empty assistant array gives true.
            bQueueEmpty = !bServerWithData;

            // Compose the error message if one or more queues are not empty (i.e. have pending
            //  changes)
            if( !bQueueEmpty )
            {
                // Comma-separated labels of every server whose queue still holds changes.
                m_msgArgs[0] = listServerLabels.toString();
                sError = omniMessages.mrQueueNotEmpty( m_msgArgs );
            }
        }
        catch( GdbcSqlException | CaptureRefreshException e )
        {
            // Failed to obtain queue info
            m_msgArgs[0] = dbmsAssistant.getServerLabel();
            // dbmsAssistant still refers to the server being processed when the exception was
            // raised, so the message names the right server.
            m_msgArgs[1] = e.getMessage();
            sError = omniMessages.mrUnableGetQueueSize( m_msgArgs );
        }
        finally
        {
            // Error message defined and status is failure
            if( !bQueueEmpty && (sError != null) )
            {
                // The error is recorded only on failure with a message, so success leaves the
                // processor's error untouched.
                setError( sError );
                LOG.logError( sError );
            }
        }
        // return the result
        return bQueueEmpty;
    }

    /**
     * Check that the capture queue of a replication server can be drained, i.e. that
     * all captured requests which matter for the refresh are still active.
     *
     * @param dbmsAssistant DBMS Assistant responsible for this
     *            replication server.
     * @param dra DeltaRefreshAssistant instance for refresh
     *            processing
     * @param activeRequests array of active replication requests
     *
     * @return <b>true</b> if the queue can be drained, <b>false</b> otherwise
     *
     * @throws GdbcSqlException Database communication error
     */
    private boolean canDrainQueue( AbstractDbmsAssistant dbmsAssistant, DeltaRefreshAssistant dra, Request[] activeRequests ) throws GdbcSqlException
    {
        OmniServer server = dbmsAssistant.getServer();

        boolean bIsCaptureFromCdc = ServerProperties.isCaptureFromCdc( server );

        // If there are no active requests and the server is not using CDC capture, the queue
        //  cannot be drained because nothing will empty it
        if( activeRequests.length == 0 && !bIsCaptureFromCdc )
        {
            // Without CDC, only an active replication request can empty the queue, so an empty
            // active list means the drain cannot succeed.
            m_msgArgs[0] = server.getLabel();
            LOG.logError( omniMessages.mrAllRequestsInactive( m_msgArgs ) );
            return false;
        }

        // Get the list of requests which have captured data for this server
        String[] sCapturedRequests = dbmsAssistant.getCapturedRequests( activeRequests );

        // Limit the captured requests to the ones which matter for the refresh
        sCapturedRequests = getAffectedCapturedRequests( sCapturedRequests, server, dra );

        // If there are no captured requests left, it is safe to proceed
        if( sCapturedRequests.length == 0 )
            return true;

        // Limit the list to the subset of requests which are inactive. If the list is empty
        //  then all captured requests are active.
        String[] sInactiveRequests = getInactiveCapturedRequests( sCapturedRequests, activeRequests );

        // If all captured requests are still active, the queue can be drained
        boolean bDrainPossible = (sInactiveRequests.length == 0);

        // Some captured requests are inactive
        if( !bDrainPossible )
        {
            // Display the list of inactive captured requests
            m_msgArgs[0] = server.getLabel();
            // Only inactive requests that affect the refresh are listed. A label missing from the
            // model is dropped from the text.
            m_msgArgs[1] = formatRequestIdsForDisplay( sInactiveRequests );
            LOG.logError( omniMessages.mrSomeRequestsInactive( m_msgArgs ) );
        }
        // True when every affected captured request is still active, or when none remain after
        // filtering.
        return bDrainPossible;
    }

    /**
     * Return an array of request IDs for the captured requests which are affected
     * by the delta refresh of the server.
     *
     * @param capturedRequests array of request IDs for the
     *            captured requests in the capture queue
     * @param server replication server to be checked
     * @param dra an instance of DeltaRefreshAssistant
     *
     * @return an array of request IDs: the left affected requests
     */
    private static String[] getAffectedCapturedRequests( String[] capturedRequests, OmniServer server, DeltaRefreshAssistant dra )
    {
        // If a full refresh is used, this list is not defined and we
        //  return the full list passed by the caller
        if( !dra.isDeltaRefreshPossible( server ) )
            return capturedRequests;

        OmniMetaData metadata = OmniMetaData.getInstance();

        // Get the list of impacting requests
        Request[] affectedRequests = dra.getAffectedRequests( server, metadata );

        // Put the IDs of all affected requests in a map for easier processing
        HashMap<String,String> affectedRequestsMap = new HashMap<String,String>();
        for( Request affectedRequest : affectedRequests )
        {
            // The map is used as a set. Keys are request numbers in decimal string form, which
            // must match the form of the captured IDs for containsKey to match.
            affectedRequestsMap.put( affectedRequest.getRequestNumber().toString(), "" );
        };

        // Select all captured requests which are affected by the refresh
        List<String> commonList = new LinkedList<String>();
        // Order and duplicates of capturedRequests are kept. Only entries present in the affected
        // set survive, e.g. captured {"12","15"} with affected {12} gives {"12"}.
        for( String capturedRequest : capturedRequests )
        {
            // Do something only if the captured request is in the list that impacts the refresh
            if( affectedRequestsMap.containsKey( capturedRequest ) )
                commonList.add( capturedRequest );
        };

        // An empty array means no captured request matters for the delta refresh.
        return commonList.toArray( new String[0] );
    }

    /**
     * Get the list of captured requests which are not active.
     *
     * @param capturedRequests array of request IDs captured for a replication server
     * @param activeRequests array of the active requests
     *
     * @return array of captured inactive requests
     */
    private static String[] getInactiveCapturedRequests( String[] capturedRequests, Request[] activeRequests )
    {
        // Put all active requests in a hashmap, where the request ID is the key.
        HashMap<String,String> activeRequestsMap = new HashMap<String,String>();
        for( Request activeRequest : activeRequests )
        {
            // Set of active request numbers as strings, matched against captured IDs.
            activeRequestsMap.put( activeRequest.getRequestNumber().toString(), "" );
        };

        // Compare from the capture queue to the active requests
        List<String> diffList = new LinkedList<String>();
        for( String capturedRequest : capturedRequests )
        {
            if( !activeRequestsMap.containsKey( capturedRequest ) )
            {
                // Set difference in captured order, e.g. captured {"12","15"} with active {12}
                // gives {"15"}.
                diffList.add( capturedRequest );
            }
        };
        // An empty result means every captured request is active.
        return diffList.toArray( new String[0] );
    }

    /**
     * Wait for the queue of a replication server to drain. Typically,
     * the queue will drain normally when a replication request
     * completes.
     *
     * @param dbmsAssistant DBMS Assistant responsible for this replication
     *            server.
     * @param dra instance of DeltaRefreshAssistant
     *            responsible for this refresh
     * @param activeRequests array of active requests for this server
     *
     * @return <B>true</B> if the queue has been emptied, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected interruption
     * @throws GdbcSqlException SQL exception from database engine
     */
    private boolean waitForQueueDrain( AbstractDbmsAssistant dbmsAssistant, DeltaRefreshAssistant dra,
            Request[] activeRequests ) throws InterruptedException,
            GdbcSqlException
    {
        // The replication database server
        OmniServer server = dbmsAssistant.getServer();

        // Information for message display
        Object[] args =
        {
                server.getLabel(), ""
        };

        // Get the IDs of the requests which have pending updates in the capture queue
        String[] sPendingRequestIds = fetchPendingRequestIds( dbmsAssistant, dra, activeRequests );

        // Display the list of captured requests
        args[1] = formatRequestIdsForDisplay( sPendingRequestIds );
        LOG.logInfo( omniMessages.mrRequestsToDrain( args ), true );

        String sMessage = omniMessages.mrWaitQueueDrain( args );
        LOG.logInfo( sMessage );
        // The same text goes to the log and to the alert handler.
        AlertHandler.getInstance().notifyAlert( sMessage );

        // Check the queue periodically. Exit as soon as the
        //  queue is empty, or as soon as maximum wait is reached.
        long lCurrentTime = System.currentTimeMillis();

        // Failure case: global end time is already reached
        if( lCurrentTime >= m_lEndTime )
            return false;

        // Wait until the smallest of specified wait and max wait
        long lWaitEnd = ((lCurrentTime + m_lQueueDrainTimeout) >= m_lEndTime
                ? m_lEndTime
                : lCurrentTime + m_lQueueDrainTimeout);
        // lWaitEnd is min(now + drain timeout, m_lEndTime). Example: drain timeout 240000 with
        // 100000 ms left before m_lEndTime gives sleeps of 60000, then about 40000, then the loop
        // ends.
        long lWaitDuration = lWaitEnd - lCurrentTime;
        // Wait at most 1 minute
        if( lWaitDuration > 60000L )
            lWaitDuration = 60000L;

        // Shows the configured timeout in whole minutes (integer division, so 90000 gives 1), not
        // the possibly shorter clipped wait.
        LOG.logWarning( "Will wait maximum of " + (m_lQueueDrainTimeout / 60000) + " minutes for drain to complete." );

        // Wait until queue is empty
        while( lWaitDuration >= 0L )
        {
            // Wait for cycle duration
            Thread.sleep( lWaitDuration );

            // Check the IDs of captured requests still in the queue
            sPendingRequestIds = fetchPendingRequestIds( dbmsAssistant, dra, activeRequests );

            // Queue is empty. We are done.
            if( sPendingRequestIds.length == 0 )
            {
                sMessage = omniMessages.mrQueueDrained( args );
                LOG.logInfo( sMessage );
                AlertHandler.getInstance().notifyAlert( sMessage );
                // Success is judged only on the requests that matter: with a delta refresh, queued
                // changes of unaffected requests do not delay the refresh.
                return true;
            };

            // Compute new remaining wait duration
            lWaitDuration = lWaitEnd - System.currentTimeMillis();
            // Each cycle is capped at 60000 ms so the queue is re-read at least once a minute. A
            // negative remainder ends the loop without calling Thread.sleep.
            if( lWaitDuration > 60000L )
                lWaitDuration = 60000L;

            LOG.logWarning( "Still waiting for queues to drain . . ." );
        };

        // Queue could not be drained within the time allowed
        LOG.logError( omniMessages.mrQueuesNotDrained( args ) );
        // Display the list of still pending requests
        args[1] = formatRequestIdsForDisplay( sPendingRequestIds );
        // args[1] now lists the requests still pending after the last check, replacing the list
        // shown at the start.
        LOG.logInfo( omniMessages.mrRequestsStillInQueues( args ), true );

        return false;

    } // end of waitForQueueDrain()

    /**
     * Get the IDs of the captured requests with pending updates in the capture queue,
     * limited to the affected requests when a delta refresh is possible.
     *
     * @param dbmsAssistant DBMS Assistant responsible for the replication server
     * @param dra instance of DeltaRefreshAssistant
     * @param activeRequests array of active requests
     * @return array of pending request IDs
     * @throws GdbcSqlException SQL exception from database engine
     */
    private static String[] fetchPendingRequestIds( AbstractDbmsAssistant dbmsAssistant, DeltaRefreshAssistant dra,
            Request[] activeRequests ) throws GdbcSqlException
    {
        // The replication database server
        OmniServer server = dbmsAssistant.getServer();

        // Get the IDs of the captured requests which have a pending number of updates
        //  in the capture queue.
        String[] sPendingRequestIds = dbmsAssistant.getCapturedRequests( activeRequests );

        // If delta refresh possible, keep only the requests affected by the refresh
        if( dra.isDeltaRefreshPossible( server ) )
        {
            // Full refresh keeps every captured request, since any queued change affects it.
            sPendingRequestIds = getAffectedCapturedRequests( sPendingRequestIds, server, dra );
        }
        // Full refresh: return the content of the queue as is
        return sPendingRequestIds;
    }

    /**
     * Format a list of request identifiers so that it can be displayed in a message.
     *
     * @param sRequestIds array of Request Ids (as strings)
     *
     * @return Formatted list of request labels, an empty string if no request is found
     */
    private static String formatRequestIdsForDisplay( String[] sRequestIds )
    {
        // Format in a buffer the content of the sRequestIds array
        StringBuffer requestBuffer = new StringBuffer( 128 );

        OmniMetaData metadata = OmniMetaData.getInstance();

        // Format the list
        for( String sRequestId : sRequestIds )
        {
            // Get the request for the identifier
            Request request = metadata.getRequest( Integer.parseInt( sRequestId ) );
            // Only add label if there was a match in the Model
            if( request != null )
            {
                // Comma-separated labels. An ID with no match in the model is skipped, and
                // Integer.parseInt throws on a non-numeric ID.
                if( requestBuffer.length() > 0 )
                    requestBuffer.append( ", " );
                requestBuffer.append( request.getLabel() );
            }
        }
        // An empty input array, or no model matches, gives an empty string.
        return requestBuffer.toString();
    } // end of formatRequestIdsForDisplay()

    /**
     * Wait for the end of the active copy requests.
     *
     * @param sendingRequestStatusList list of sending active requests on
     *            the OMS server
     *
     * @return <B>true</B> if all copy requests have ended, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected interruption
     */
    private boolean waitForCopyEnd( List<RequestStatusStatistics> sendingRequestStatusList ) throws InterruptedException
    {
        // Get active copy requests
        Request[] activeRequests = getActiveRequests( sendingRequestStatusList, REQUEST_CAT_COPY );

        // Check if the copy requests have ended
        boolean bRequestEnded = waitForRequestEnd( activeRequests, REQUEST_CAT_COPY );
        return bRequestEnded;
    }

    /**
     * Wait for the end of sending requests. Display information
     * in the log to indicate when the end is detected, or when
     * a request is already not running.
     *
     * @param sendingRequests array list of sending requests
     * @param requestCategory Call replication or copy requests (REQUEST_CAT_REPL, REQUEST_CAT_COPY)
     *
     * @return <B>true</B> if the requests have ended, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected thread interruption
     */
    private boolean waitForRequestEnd( Request[] sendingRequests, Object requestCategory ) throws InterruptedException
    {
        // Compute when to give up
        // Failure case: global end time is already reached
        long lStartTime = System.currentTimeMillis();
        // Once the Stage 1 deadline has passed, no waiting is attempted at all.
        if( lStartTime >= m_lEndTime )
            return false;

        // The wait duration depends on the request category
        int nWaitDuration = (requestCategory == REQUEST_CAT_COPY ? m_lCopyReqTimeOut : m_lReplReqTimeOut);

        // Wait until the smallest of specified wait and max wait
        long lRequestEndTime = lStartTime + nWaitDuration;

        // No wait longer than the Stage 1 wait time
        if( lRequestEndTime > m_lEndTime )
            lRequestEndTime = m_lEndTime;

        // A single deadline, min(start + category timeout, m_lEndTime), covers all requests
        // together, not each request. Example: copy timeout 240000 with only 150000 ms left before
        // m_lEndTime gives 150000 ms in total.
        RequestStatusStatisticsList requestStatusList = RequestStatusStatisticsList.getInstance();

        // Wait for all requests in the array to end, one by one
        for( Request sendingRequest : sendingRequests )
        {
            // Get the last updated information about the sending request
            RequestStatusStatistics requestStatus = requestStatusList.getEntry( sendingRequest.getRequestID() );

            // If request is not active, then it has already ended
            if( !requestStatus.getRequestState().isActive() )
            {
                m_msgArgs[0] = sendingRequest.getLabel();
                LOG.logInfo( omniMessages.mrRequestInactiveOrEnded( m_msgArgs ) );
            }
            else
            {
                // Request is still active - wait until it ends
                boolean bRequestEnded = waitSingleRequestEnd( requestStatus, lRequestEndTime );
                // Stops at the first request that does not end in time. Later requests are not
                // examined. An empty array returns true.
                if( !bRequestEnded )
                    return false;
            }
        };
        // Every request was either already inactive or ended before the deadline.
        return true;
    }

    /**
     * This routine waits until a request ends.
     *
     * @param requestStatus RequestStatusStatistics instance for the request
     *            that must be watched
     * @param lWaitEndTime time in msec (relative to start of epoch), at which
     *        the wait for the request completion must stop.
     *
     * @return <e>true</e> if the request has well ended, <e>false</e> if we do not know for sure
     *
     * @throws InterruptedException Unexpected thread interruption
     */
    public boolean waitSingleRequestEnd( RequestStatusStatistics requestStatus, long lWaitEndTime )
            throws InterruptedException
    {
        System.currentTimeMillis();

        // Information specific to the request being checked
        Object[] args =
        {
                requestStatus.getRequestID()
        };

        // Repeatedly wait until event is received
        while( true )
        {
            // Request is no longer active means it is ended -- return successfully.
            if( !requestStatus.getRequestState().isActive() )
            {
                // The state is checked before the deadline, so a request that has already ended
                // reports success even when the time is up.
                LOG.logInfo( omniMessages.mrRequestEnded( args ) );
                return true;
            }

            // Compute the wait time
            long lWaitTime = lWaitEndTime - System.currentTimeMillis();
            // Failure case: end time is already reached
            if( lWaitTime <= 0L )
            {
                LOG.logInfo( omniMessages.mrTimeoutRequestEndWait( args ) );
                return false;
            }
            // Get the event which has been registered by the request watcher
            ThreadSyncEvent event = requestStatus.getEvent( EVENT_NAME );

            // No event registered -- we fail immediately
            if( event == null )
                return false;

            // Wait for the request to end
            LOG.logInfo( omniMessages.mrWaitingRequestEnd( args ) );

            // An event may have been missed, so wait for at most 1 minute
            //  at each cycle and then check the request status again
            lWaitTime = lWaitEndTime - System.currentTimeMillis();
            // Never block longer than 60000 ms on the event, so a missed signal costs at most one
            // minute before the state is read again.
            if( lWaitTime > 60000L )
                lWaitTime = 60000L;

            LOG.logWarning( "Still waiting for request to end . . ." );
            // Remaining time in milliseconds until this request's deadline.
            LOG.logWarning( "Time remaining to stop request is:"
                    + (lWaitEndTime - System.currentTimeMillis()) );

            // Returns on the event or on timeout. The reset that follows means only signals
            // arriving after it wake the next wait.
            event.waitForEvent( lWaitTime );
            // Reset event so that we detect the next events
            event.reset();

        } // end while-loop

    } // end of waitSingleRequestEnd()

    /**
     * This method stops the running requests of type COPY that are
     * running on the copy host passed in constructor.
     *
     * @param sendingRequestStatusList list of sending active requests on
     *            the OMS server
     *
     * @return <B>true</B> if all copy requests ended within the
     *         time limit, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected thread interruption
     */
    private boolean endCopyRequests( List<RequestStatusStatistics> sendingRequestStatusList )
            throws InterruptedException
    {
        boolean bCopyEnded = endActiveRequests( sendingRequestStatusList, REQUEST_CAT_COPY );
        if( !bCopyEnded )
        {
            // Sets the error text so the caller of execute() can report why Stage 1 failed.
            String sError = omniMessages.mrCopyStillActive();
            setError( sError );
            LOG.logError( sError );
        }
        return bCopyEnded;
    }

    /**
     * This method stops the running requests of type REPLICATION that are
     * running on the copy host passed in constructor.
     *
     * @param sendingRequestStatusList list of sending active requests on
     *            the OMS server
     *
     * @return <B>true</B> if all replication requests ended within the
     *         time limit, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected thread interruption
     */

    private boolean endReplRequests( List<RequestStatusStatistics> sendingRequestStatusList )
            throws InterruptedException
    {
        boolean bReplEnded = endActiveRequests( sendingRequestStatusList, REQUEST_CAT_REPL );
        if( !bReplEnded )
        {
            // Same error reporting for replication requests that outlive their wait.
            String sError = omniMessages.mrReplStillActive();
            setError( sError );
            LOG.logError( sError );
        }
        return bReplEnded;
    }

    /**
     * This method stops the running requests of the specified category
     * that are running on the copy host passed in constructor.
     *
     * @param sendingRequestStatusList list of sending active requests on
     *            the OMS server
     * @param requestCategory Call replication or copy requests (REQUEST_CAT_REPL, REQUEST_CAT_COPY)
     *
     * @return <B>true</B> if all requests ended within the
     *         time limit, <B>false</B> otherwise
     *
     * @throws InterruptedException Unexpected thread interruption
     */
    private boolean endActiveRequests( List<RequestStatusStatistics> sendingRequestStatusList, Object requestCategory )
            throws InterruptedException
    {
        // A null list means the active requests were never gathered, so there is nothing to stop.
        if( sendingRequestStatusList == null )
            return true;

        // Get running requests that must be stopped -- all of the same
        //  category
        Request[] sendingRequests = getActiveRequests( sendingRequestStatusList, requestCategory );

        // Send a STOPREQUEST message to RequestManager for each request
        for( Request sendingRequest : sendingRequests )
        {
            // Get the ID of the request
            String sRequestId = sendingRequest.getRequestID();

            // Initialize message argument (request ID)
            String[] commandArg =
            {
                    sRequestId
            };

            // Build an internal message
            OmniMessage msg = new OmniMessage( null );
            // Marks the stop as coming from inside the server rather than from a user message.
            msg.setOriginator( "InternalSource" );

            // Request the stop of the request
            msg.setRequest( "STOPREQUEST", commandArg );

            m_msgArgs[0] = sRequestId;
            LOG.logInfo( omniMessages.mrStoppingRequest( m_msgArgs ) );

            // Every STOPREQUEST is sent before any waiting, so the requests stop concurrently and
            // share the one deadline in waitForRequestEnd.
            RequestManager.getInstance().processRequest( msg );

        } // enhanced for-loop

        // Wait until running requests are stopped
        boolean bRequestEnded = waitForRequestEnd( sendingRequests, requestCategory );
        // Uses the category's timeout, still clipped to the Stage 1 end time.
        return bRequestEnded;

    } // end of endActiveRequests()

    /**
     * Get an array of running requests that are:
     * <ul>
     * <li>Either Replication or Copy requests, according to the category
     * <li>Still active
     * </ul>
     *
     * @param sendingRequestStatusList list of sending active requests on
     *            the OMS server
     * @param requestCategory Call replication or copy requests (REQUEST_CAT_REPL, REQUEST_CAT_COPY)
     *
     * @return an array of Requests with the desired properties
     */
    private Request[] getActiveRequests( List<RequestStatusStatistics> sendingRequestStatusList, Object requestCategory )
    {
        // Return trivially quickly if requests not considered yet
        if( sendingRequestStatusList == null )
            return new Request[0];

        // List of requests that match the criterion
        LinkedList<Request> activeRequestsList = new LinkedList<Request>();

        // Determine here if we are selecting COPY or REPLICATION requests
        boolean bTestCategoryCopy = (requestCategory == REQUEST_CAT_COPY);

        // Go through all the requests, keeping only those of the category (sync requests
        //  by their current phase), and only when they are active.
        for( RequestStatusStatistics requestStatus : sendingRequestStatusList )
        {
            // Get request from status read
            Request currentRequest = requestStatus.getRequest();

            // If the request is not currently in OMS memory, skip it
            if( currentRequest == null )
                continue;

            // If the request is of the category we do not want, then
            //  skip it
            if( (bTestCategoryCopy && currentRequest.isRepRequest()) ||
                    (!bTestCategoryCopy && currentRequest.isCopyRequest()) )
                continue;

            // If it is a sync request, its current phase must match the category
            if( currentRequest.isSyncRequest() )
            {
                // Determine if copy phase is active for this request
                SyncRequestState currentRequestState = (SyncRequestState)requestStatus.getRequestState();
                // A sync request is counted as copy while in its copy phase and as replication
                // otherwise. The cast assumes a sync request always carries a SyncRequestState.
                boolean bInCopyPhase = currentRequestState.isCopyPhase();

                // This keeps each sync request in exactly one category at a time, depending on its
                // phase when this runs.
                if( bInCopyPhase != bTestCategoryCopy )
                    continue;
            }
            // If the request is not active, it should not be processed
            if( !requestStatus.getRequestState().isActive() )
                continue;

            // Keep the request
            activeRequestsList.add( currentRequest );
        }
        // Requests with no in-memory Request, of the other category, or no longer active are left
        // out. A null input list gives an empty array.
        return activeRequestsList.toArray( new Request[0] );
    }

    /**
     * Debugging method: outputs debugging info to the log.
     *
     * @param s String to output
     */
    private static void debug( String s )
    {
        // Prefixes the class name so these lines can be told apart in a shared log.
        LOG.logInfo( "[" + Stage1Processor.class.getSimpleName() + "] " + s );
    }
}
