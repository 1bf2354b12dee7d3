package norrabex.oe;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.dataflow.Schedule;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.changeselector.CdcChangeSelector;
import norrabex.oe.changeselector.ChangeSelector;
import norrabex.oe.changeselector.OracleChangeSelector;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.registration.CaptureStateVerifier;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.RequestIntentLock;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;

public class KernelStartRequestHandler extends KernelAbstractCaptureHandler
{
   /** message tool based on MessageLoader */
   private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Local class exception for ChangeSelector Coupler errors */
    private static class CsCouplerException extends Exception
    {
        static final long serialVersionUID = -2589474758710579660L;
        CsCouplerException(String sMessage) {
            super(sMessage);
        }
    }

    private final static OmniLogger LOG = OmniLogger.getOmniLogger(KernelStartRequestHandler.class);
    private RequestStatusStatisticsList m_requestStatusList;
    private RequestPersistor m_requestPersistor;

    /**
     * Result codes of enableCapture.
     */
    private static final int ENABLE_SUCCESS = 0;
    private static final int ENABLE_TIMEOUT = 1;
    private static final int ENABLE_ERROR   = 2;
    private static final String CHANGESELECTOR_SWTICH_PATH = "CSSwitchFile.txt";  

    public KernelStartRequestHandler(
            RequestManager          parent,
            RequestStatusStatisticsList requestStatusList,
            RequestPersistor        persistor
    )
    {
        super(parent, null);

        m_requestStatusList = requestStatusList;
        m_requestPersistor = persistor;
    }

    @Override
    public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
    {
        // Argument count
        final int nArgCount = msgRequest.getCountParms();
        final int nExpectedCount = 1;
        Object[] arguments = new Object[]{new Integer(nExpectedCount), new Integer(nArgCount)};
        String msg = omniMessages.rmIncorrectArgCount(arguments);
        verifyArgumentCount(msgRequest, nExpectedCount, msg);
        if (msgRequest.isError())
            return msgRequest; 

        String sRequestLabel = msgRequest.getParm(0);
        String sClient = msgRequest.getOriginator();
        final String sMsgId = msgRequest.getMessageId();
        // A start from the task scheduler never adds or removes the request in the persistor.
        boolean bScheduledStart = "OriginatorTaskScheduler".equals(sClient);

        // Verify that the metadata exists for this request
        OmniMetaData metadata = OmniMetaData.getInstance();
        if (metadata == null)
        {
            String sResponse = omniMessages.rmLocalHostNotInModel();
            msgRequest.setErrorResponse( sResponse );
            return msgRequest;
        }

        // Verify that this request exists in the local host
        Request request = metadata.getRequest( sRequestLabel );
        if ( request == null )
        {
            Object[] singleArg = new Object[] { sRequestLabel };
            String sResponse = omniMessages.rmRequestNotFound(singleArg);
            msgRequest.setErrorResponse( sResponse );
            if(!bScheduledStart)
            	m_requestPersistor.removeName(sRequestLabel);
            return msgRequest;
        }

        // Verify that the request has stopped.
        if ( !isRequestStopped( request ) )
        {
            String sResponse = "Request still shutting down, unable to start request " + sRequestLabel;
            msgRequest.setErrorResponse(sResponse);
            return msgRequest;
        }
        
        logScheduledStart(sRequestLabel, bScheduledStart);
        // For a start not issued by the scheduler, the request is persisted before the intent lock
        // is taken. Every failure path below must therefore call removeRequest again under the
        // same condition, or a failed start stays persisted.
        if(!bScheduledStart)
        	m_requestPersistor.addRequest(request);

        // Verify that this request is not active, or get the intent
        if ( (isIntentRequired(msgRequest))
        && (!RequestIntentLock.hasLock(sClient, sRequestLabel)) )
        {
            OmniMessage msgResponse = getIntentLock( msgRequest, "STARTREQUEST" );
            if (msgResponse.isError())
            {
            	if(!bScheduledStart)
            		m_requestPersistor.removeRequest(request);
            	return msgResponse;
            }
        }

        // Remember whether the request was already active
        RequestStatusStatistics reqStatus = m_requestStatusList.getEntry( sRequestLabel );
        // Captured before any components are started, so the reply can warn that the request was
        // already active.
        boolean bAlreadyActive = reqStatus.isHeadOfFlowActive();

        // Before continuing, drop any previous history for this request
        dropRequestHistory( request );

        // Verify that the specified request is being performed on the local host
        OmniHost localHost = RequestManager.getLocalHost();
        String[] serverLabels = request.getSourceServers( localHost.getLabel() );
        if (  serverLabels == null
        || serverLabels.length == 0 )
        {
            Object[] twoArgs = new Object[] {sRequestLabel, localHost.getLabel()};
            String sResponse = omniMessages.rmRequestNotOnHost(twoArgs);
            LOG.logError( sResponse );
            msgRequest.setErrorResponse( sResponse );
            // From here on, every early return releases the intent lock and undoes the persisted
            // request. Keep that pair together when adding new failure paths.
            RequestIntentLock.releaseLock( sClient, sRequestLabel );
        	if(!bScheduledStart)
        		m_requestPersistor.removeRequest(request);
            return msgRequest;
        }

        // For all servers that will participate in this request, verify that the capture and apply
        // servers are currently running in active mode.
       
        for (String serverName : serverLabels) {
			// Servers are checked in order and the first failure stops the start. Servers checked
			// earlier may already have been restarted and set ACTIVE.
			String sResponse = verifyServerIsActive(serverName, request,
					msgRequest);
			if (sResponse != null) {
				msgRequest.setErrorResponse(sResponse);
				RequestIntentLock.releaseLock(sClient, sRequestLabel);
	        	if(!bScheduledStart)
	        		m_requestPersistor.removeRequest(request);
	        	return msgRequest;
			}
		}

        // Request type: 1 = replication, 2 = copy, 3 = sync
        boolean bCopyRequest = request.getRequestType() == Request.COPY_REQUEST;
        boolean bReplRequest = request.getRequestType() == Request.REP_REQUEST;
        boolean bSyncRequest = request.getRequestType() == Request.SYNC_REQUEST;
        boolean bSelectiveCopy = false;
        // Sync parameter: 1 = from copy, 2 = continue
        int nSyncParm = 2;

        // Verify required arguments for a sync request
        if ( bSyncRequest )
        {
            nSyncParm = verifyAndGetSyncParameter(msgRequest);
            if ( msgRequest.isError() )
            {
                RequestIntentLock.releaseLock(sClient, sRequestLabel);
	        	if(!bScheduledStart)
	        		m_requestPersistor.removeRequest(request);
	        	return msgRequest;
            }

            if ( nSyncParm == 2 )
            {
                LOG.getLogger().info("Request to start " + sRequestLabel + " was issued as \"start continue\". " +
                                "Set the CONTINUE option on in the internal representation of the request");
                request.setContinue(true);
            }
            else
            {
                LOG.getLogger().info("Request to start " + sRequestLabel + " was issued as \"start from copy\". " +
                        "Set the CONTINUE option off in the internal representation of the request");
                request.setContinue(false);
            }
        }

        // For a copy request, get the optional table list
        List<List<String>> listServerTableNames = null;
        // A table list is read only for copy and sync-from-copy; replication and sync-continue
        // keep it null.
        if ( (bCopyRequest)
        ||   (bSyncRequest && nSyncParm == 1) )
        {
            listServerTableNames = getSelectedTables( msgRequest, request, serverLabels );
            if ( msgRequest.isError() )
            {
                RequestIntentLock.releaseLock(sClient, sRequestLabel);
	        	if(!bScheduledStart)
	        		m_requestPersistor.removeRequest(request);
	        	return msgRequest;
            }

            // Determine if we will request a selective copy from that change selector
            for ( List<String> listServerTableName : listServerTableNames )
            {
                if ( listServerTableName != null )
                {
                    // A table list for any single server makes the whole start selective. In a
                    // copy request, servers without a list then get no copy retriever.
                    bSelectiveCopy = true;
                    break;
                }
            }
        }

        // This is a relative path, so it is resolved against the process working directory. When
        // the file exists, change selectors are not started by this handler.
        File CSAutoStartFile = new File(CHANGESELECTOR_SWTICH_PATH);
        // If capture activation is required for a replication request, 
        // verify that all capture servers are running.
        // Verify that all tables being replicated are completely enabled for
        // cdc capture. If one or more tables are not captured, try enabling the missing tables.
        // If the capture enable action fails, then do not start the replication request.
        if ( bReplRequest
        ||   bSyncRequest )
        {
            // Load the cache
            refreshCaptureStateCache(msgRequest, localHost);

    		if (!msgRequest.isError() && !CSAutoStartFile.exists()) {
    			msgRequest = startChangeSelectors(msgRequest, request, localHost,
    					serverLabels);
    		}

            // Verify the capture tables (do not start the request if incomplete)
            if ( !msgRequest.isError() )
                msgRequest = checkAndEnableCapture(msgRequest, request, serverLabels, listServerTableNames);

            if ( msgRequest.isError() )
            {
                RequestIntentLock.releaseLock(sClient, sRequestLabel);
	        	if(!bScheduledStart)
	        		m_requestPersistor.removeRequest(request);
	        	return msgRequest;
            }
        }

        // Submit all the copy and/or change retrievers and wait for the request to become running, or aborts if incomplete
        String sRequestId = request.getLabel();
        for ( int i = 0; i < serverLabels.length; i++ )
        {
            OmniServer sourceServer = localHost.getServer( serverLabels[i] );
            // The index i lines up with serverLabels because getSelectedTables returns one slot
            // per source server, in the same order. A null list or a null slot means no table list
            // for that server.
            String[] sTableNames = ( listServerTableNames == null ) ? null : ( listServerTableNames.get(i) == null ) ? null : listServerTableNames.get(i).toArray(new String[0]);

            // Get appropriate ChangeSelector
            ComponentCoupler csCoupler = null;
            if ( bReplRequest
            ||   bSyncRequest )
            {
                if ( sourceServer.isSending()
                && (ServerProperties.isCaptureFromTriggers(sourceServer)) )
                {
                    // Called only for its side effect; the synchronizer it returns is not kept
                    // here.
                    HwmSyncCreator.getHwmSynchronizer(sourceServer);
                }

                // Attempt to get the ChangeSelector coupler
                if ( (ServerProperties.isInternalCaptureFromLogs(sourceServer))
                || (ServerProperties.isCaptureFromCdc(sourceServer)) )
                {
                    try
                    {
                        csCoupler = getCouplerFromInternalCs(request, sourceServer);
                    }
                    catch(CsCouplerException ce)
                    {
                        Object[] args = new Object[] {request.getLabel(), sourceServer.getLabel()};
                        String sErr = ce.getMessage() + "\n" + omniMessages.csInvalidCoupler(args);
                        msgRequest.setError(true);
                        msgRequest.setErrorResponse(sErr);
                        AlertHandler.getInstance().notifyAlert(sErr);
                        // Only this server is skipped: no retriever is created for it, and the
                        // loop goes on with the next server.
                        continue;
                    }
                }
            }

            if ( bCopyRequest )
            {
                // We check the selective before starting the components
                // So we don't create/start component not needed
                if ( (!bSelectiveCopy) ||
             		(sTableNames != null) )
                {
                    ComponentCreator.getCopyRetriever(sRequestId, sourceServer, sTableNames);
                }
            }
            else if ( bReplRequest )
                ComponentCreator.getChangeRetriever( sRequestId, sourceServer, csCoupler );
            else
                ComponentCreator.getSyncRetriever( sRequestId, sourceServer, sTableNames, nSyncParm, csCoupler, bSelectiveCopy );
        }

        // Blocks until the request becomes running or aborts.
        waitForEvent( sRequestId );

        // Store the message id that originated this request
        reqStatus = m_requestStatusList.getEntry( sRequestLabel );
        reqStatus.setMessageId( sMsgId );

        // Release the intent lock
        RequestIntentLock.releaseLock(sClient, sRequestLabel);

        // If the request was already active, issue a warning to the user
        String sResponse = "+OK";
        if ( bAlreadyActive )
            sResponse += " " + omniMessages.rmReqAlreadyActive();

        msgRequest.setResponse( sResponse );

        // Register the future scheduled stop
        Schedule sch = request.getSchedule();
        // A stop is scheduled only for starts issued by the scheduler. The stop time is computed
        // from the current time.
        if ( (bScheduledStart)
        && (sch != null) )
        {
            Date stopTime = sch.getScheduledStopTime(new Date());
            if ( stopTime != null )
            {
                ScheduledStopRequestTask task = new ScheduledStopRequestTask(m_parentReqMgr.getInputQueue(), sRequestId, stopTime, sMsgId);
                TaskSchedulerFactory.getTaskScheduler().addTask(task);
            }
        }

        Object[] args = new Object[]{"STARTREQUEST"};
        LOG.logDebug(omniMessages.rmSendingResponseTo(args));
        return msgRequest;
    }

    /**
     * Start the change selector of each source server
     * @param msgRequest The original start request message
     * @param request
     * @param localHost
     * @param sServerLabels - The source server list
     * @return - The modified start request message
     * @throws InterruptedException
     */
	private OmniMessage startChangeSelectors(OmniMessage msgRequest,
			Request request, OmniHost localHost, String[] sServerLabels)
			throws InterruptedException {
				
	    // Stops at the first server whose change selector fails to start; later servers are not
	    // started.
	    for ( String sServerLabel : sServerLabels )
	    {
			// Start the changeselector component of this source server
			OmniServer sourceServer = localHost.getServer(sServerLabel);
			msgRequest = startChangeSelector(request, sourceServer, msgRequest);
			if (msgRequest.isError())
				return msgRequest;
		}

		return msgRequest;
	}

    private static void logScheduledStart(String sRequest, boolean bScheduled)
    {
    	if(!bScheduled)
    		return;
    	
    	Object[] args = new Object[]{sRequest};
    	LOG.logInfo(omniMessages.rmRequestSchedulerStart(args));
    }

    /**
     * Drop the request history.
     *
     * @param request
     */
    private void dropRequestHistory(Request request)
    {
        if (request == null)
            return;

        m_requestStatusList.dropInactiveEntry(request.getLabel());
    } // end dropRequestHistory method

    /**
     * Only ACTIVE source servers are refreshed. The first load failure ends the loop, leaves the
     * remaining servers unrefreshed and sets the error on msg.
     */
    private OmniMessage refreshCaptureStateCache(OmniMessage msg, OmniHost localHost)
    {
        try
        {
            ServerRequestCache serverCache = ServerRequestCache.getInstance();
            
            for ( OmniServer srcServer : localHost.getSourceServers() )
            {
            	if(serverCache.getServerState(srcServer.getServerLabel()) != ServerRequestCache.ServerRunState.ACTIVE)
            		continue;
            	
            	CaptureStateLoader loader = CaptureStateLoader.getInstance(srcServer);
                loader.refreshCache(false);
            }
        }
        catch ( CaptureStateLoadException e )
        {
            String sError = e.getMessage();
            LOG.logError(sError);
            msg.setErrorResponse(sError);
        }
        return msg;
    }

    private OmniMessage checkAndEnableCapture(OmniMessage msgRequest, Request request, String[] sServerLabels, List<List<String>> listSelectedSrcTables)
    throws InterruptedException
    {
    	int typeRequest = request.getRequestType();
    	// Only replication (1) and sync (3) requests need capture
    	if(typeRequest != Request.REP_REQUEST &&
    	   typeRequest != Request.SYNC_REQUEST)
    		return msgRequest;
    	
        final boolean bIncompleteCapture[] = {false};
        final boolean bCanStartRequest[] = {true};
        
        OmniHost localHost = RequestManager.getLocalHost();
        final OmniServer[] srcServers = new OmniServer[sServerLabels.length];
        
        for(int i = 0; i < sServerLabels.length; ++i) {
        	srcServers[i] = localHost.getServer(sServerLabels[i]);
        }
        
        // Conflicting capture is checked for all servers before any per-server enabling, so a
        // conflict prevents any registration.
        msgRequest = checkConflictingCapture(request, srcServers, msgRequest);
        if(msgRequest.isError())
        	return msgRequest;
        
        
		for (int i = 0; i < sServerLabels.length; i++) {	
			final OmniServer sourceServer = srcServers[i];

			// Verify the capture state data is loaded for this server
			CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabels[i]);

			boolean bSysName = false;
			if (sourceServer.isAS400())
				bSysName = true;

			// Only check if the request has tables to replicate
			String[] sAllSrcTables = request.getSourceTables(sServerLabels[i]);
			String[] sSrcTables = sAllSrcTables;
			// A server with no source tables for this request is skipped entirely, including the
			// incomplete-capture warning.
			if (sSrcTables != null) {
				
				// Sync is rejected on this server type before any enabling is tried; replication
				// gets its own capture check.
				if(sourceServer.isDMXCDCDB2Z()) {
					// Sync requests are not supported on a DMXCDCDB2Z server
					if(typeRequest == Request.SYNC_REQUEST)
					{
						String response = omniMessages.rmDmxCdcSyncRequestError();
						msgRequest.setErrorResponse(response);
						return msgRequest;
					}
			
					DMXCDCCaptureHelper.checkDMXCDCCapture(msgRequest, request, sourceServer, sSrcTables);
					if(msgRequest.isError())
						return msgRequest;
				}

				// This is where we verify if the capture table is
				// enable and if we have any table needing
				// enabling, we will let it enable
				boolean bPendingCaptureEnables = !waitForPendingEnables(
						msgRequest, sourceServer, request);
				if (msgRequest.isError())
					return msgRequest;

				boolean bCaptureEnabled = false;
				if (!bPendingCaptureEnables) {
					// Return false if at least one of the source tables is not
					// enabled for capture
					bCaptureEnabled = CaptureStateVerifier.isCaptureEnabled(
							cache, request, sSrcTables);
					// Even when the request's tables are reported as capture-enabled, a selected
					// table list is verified and each selected table is checked on its own. Only
					// the selected tables not yet enabled are kept for enabling. If none remain,
					// sSrcTables becomes empty and capture counts as enabled.
					if (bCaptureEnabled) {
						if (listSelectedSrcTables != null &&
								listSelectedSrcTables.size() > 0 &&
								listSelectedSrcTables.get(i) != null)
						{
							String[] selectedSrcTables = new String[0];
							selectedSrcTables = 
								listSelectedSrcTables.get(i).toArray(selectedSrcTables);
							if(selectedSrcTables.length != 0) {
								verifyTableNames(msgRequest, request, sServerLabels[i], selectedSrcTables);
								if (msgRequest.isError())
									return msgRequest;
							
								List<String> listToEnable = new ArrayList<String>();
								for(int j=0;j<selectedSrcTables.length;j++) {
									boolean bTableEnabled = CaptureStateVerifier.isCaptureEnabled(
										cache, request, selectedSrcTables[j]);
									if(!bTableEnabled)
										listToEnable.add(selectedSrcTables[j]);
								}
						
								// From here, sSrcTables holds only the selected tables still to
								// enable. When the request is not capture-enabled, it still holds
								// all source tables of the server.
								sSrcTables = listToEnable.toArray(new String[0]);
								if(sSrcTables.length > 0)
									bCaptureEnabled = false;
							}
						}
					}
				}
				
				if (!bCaptureEnabled) {
					// Missing subscription tables already sent for capture
					// If so, give time to this table to become fully enable, or
					// timeout
					int nSuccess;
					// Tables still pending after the wait are reported as a timeout; no new
					// registration is attempted for them.
					if (bPendingCaptureEnables) {
						nSuccess = ENABLE_TIMEOUT;
					} else {
						HashMap<String, DbmsEntityName> mapSrcTblMap = request
								.getSourceServerTablesMap(sServerLabels[i]);
						nSuccess = enableCapture(msgRequest, sServerLabels[i],
								cache, sSrcTables, mapSrcTblMap, bSysName);
						if (nSuccess == ENABLE_SUCCESS) {
							// Check if subscription has timed/time-out or
							// finished
							boolean bPendingTables = !waitForPendingEnables(
									msgRequest, sourceServer, request);
							if (msgRequest.isError())
								return msgRequest;

							// If subscription aborts or timed-out, get out
							// from the request
							if (bPendingTables)
								nSuccess = ENABLE_TIMEOUT;

							// Means capture was success, set the subscription
							// status to true
							if (nSuccess == ENABLE_SUCCESS)
								bCaptureEnabled = CaptureStateVerifier
										.isCaptureEnabled(cache, request,
												sSrcTables);
						}
					}

					if (bCaptureEnabled == false) {
						bCanStartRequest[0] = false;
						Object[] arg = new Object[] { sServerLabels[i] };
						String sError;
						if (nSuccess == ENABLE_TIMEOUT)
							sError = omniMessages.rmTimeoutStartRequest(arg);
						else
							sError = omniMessages.rmCaptureNotEnabled(arg);
						LOG.logError(sError);
						msgRequest.setErrorResponse(sError);
						// The first server that cannot be enabled stops the loop. Later servers
						// are not checked, and reportSuccess is skipped.
						break;
					}
				}

				// If all is good, the last thing is to check if the capture is
				// complete
				if (bCaptureEnabled)
					if (warnIncompleteCapture(sServerLabels[i], cache, request,
							sAllSrcTables))
						bIncompleteCapture[0] = true;
			}
		}
		
		// Now report success if we can start the request
		if (bCanStartRequest[0])
			reportSuccess(request, bIncompleteCapture[0]);

    	return msgRequest;
    }

    /**
     * Returns true when the request has no source tables here or nothing is pending. Otherwise it
     * sleeps 20 s before each check, up to 6 times, so it blocks from 20 s up to 120 s. It returns
     * false on timeout, or on a load error after setting the error response. Only the tables
     * pending at entry are counted.
     */
    private boolean waitForPendingEnables(OmniMessage msgRequest, OmniServer srcServer, Request request )
    throws InterruptedException
    {
        String sSrcServer = srcServer.getLabel();
        String[] sSrcTables = request.getSourceTables( sSrcServer );
        CaptureStateCache cache = CaptureStateCache.getInstance(sSrcServer);

        // Nothing to check if no tables to replicate
        if ( sSrcTables == null )
            return true;

        // Check if success, and validate if subscriptions waiting
        if ( !CaptureStateVerifier.existsPendingEnableCapture(cache, request, sSrcTables) )
        {
            // Nothing currently pending, success
            return true;
        }

        // Some subscriptions are pending, display a message
        StringBuilder tablenameBuffer = new StringBuilder(256);
        String[] pendingTables = CaptureStateVerifier.getCapturePendingEnableTables(cache, request, sSrcTables);
        for (String pendingTable : pendingTables) 
        {
        	if(tablenameBuffer.length() > 0)
        		tablenameBuffer.append(", ");
        	tablenameBuffer.append(pendingTable);
		}

        Object[] msgArgs = {request.getLabel(), tablenameBuffer.toString()};
        LOG.logInfo( omniMessages.rmDeferredTableRegister(msgArgs) );

        // Check again until no pending table is left, for at most 6 attempts of 20 seconds each
        boolean bTablesRegistered = false;
        final long lWaitTime = 20000;

        // Wait for all the subscriptions to activate capture
        try
        {
            int attempts = 0;
            while ( (attempts < 6) && (bTablesRegistered == false))
            {
                Thread.sleep( lWaitTime );

                CaptureStateLoader.getInstance(srcServer).refreshCache(false);

                int nCaptureCount = CaptureStateVerifier.getCapturingTableCount( cache, request, pendingTables );
                bTablesRegistered = (nCaptureCount == pendingTables.length);
                attempts++;
            }
        }
        catch (CaptureStateLoadException e)
        {
            msgRequest.setErrorResponse(e.getMessage());
            return false;
        }
        msgArgs[0] = request.getLabel();
        if ( bTablesRegistered == true )
            LOG.logInfo( omniMessages.rmCompletedCsRegister(msgArgs) );
        else
            LOG.logError( omniMessages.rmTimeoutCsRegister(msgArgs) );
        return bTablesRegistered;
    }

    /**
     * Registers the given tables by sending a REGISTERTABLE request through the parent
     * RequestManager and waiting for its reply. For request R, server S1 and tables A, B, the
     * request is REGISTERTABLE "R" "S1" "A" "B". Returns one of the ENABLE_* codes; a timeout is
     * checked before an error.
     */
    private int enableCapture(OmniMessage msgRequest, String sServerLabel, CaptureStateCache cache,
            String[] sSrcTables, HashMap<String, DbmsEntityName> mapSrcTblMap, boolean bSysName)
    throws InterruptedException
    {
        String sRequestLabel = msgRequest.getParm(0);

        Object[] twoArgs = new Object[] {sServerLabel, sRequestLabel};
        LOG.logInfo( omniMessages.rmNeedEnableCapture(twoArgs) );

        StringBuilder bufferTables = new StringBuilder(256);
        for ( int i = 0; i < sSrcTables.length; i++ )
        {
            if ( i > 0 )
                bufferTables.append(" ");

            DbmsEntityName dbmsEntityName = mapSrcTblMap.get(sSrcTables[i]);

            String sSysName = sSrcTables[i];
            // A table with no DbmsEntityName mapping is sent under the name it has in the request.
            // bSysName selects the system form of a mapped name.
            if ( dbmsEntityName != null )
                sSysName = dbmsEntityName.getFullName(bSysName);

            bufferTables.append(QuotedStringTokenizer.getQuotedString(sSysName, '"'));
        }

        // Build a table registration request and hand it to the RequestManager
        OmniMessage enableCaptureMsg = new OmniMessage();
        String sQuotedServerLabel = QuotedStringTokenizer.getQuotedString(sServerLabel, '"');
        String sQuotedRequestLabel = QuotedStringTokenizer.getQuotedString(sRequestLabel, '"');

        enableCaptureMsg.setRequest("REGISTERTABLE "+sQuotedRequestLabel+" "+sQuotedServerLabel+" "+bufferTables.toString());

        enableCaptureMsg.setOriginator(msgRequest.getOriginator());
        enableCaptureMsg = m_parentReqMgr.processRequest(enableCaptureMsg);
        if ( enableCaptureMsg.isTimeout() )
        {
            return ENABLE_TIMEOUT;
        }
        else if ( enableCaptureMsg.isError() )
        {
            return ENABLE_ERROR;
        }

        // A reply without error still counts as a failure if the cache records a capture error on
        // any of the tables.
        if ( CaptureStateVerifier.existsCaptureError(cache, sSrcTables) )
        {
            return ENABLE_ERROR;
        }

        return ENABLE_SUCCESS;
    }
    
    /**
     * Returns true and logs warnings when fewer tables are capturing than listed. For example,
     * with 5 tables and 3 capturing, it logs the 2 disabled tables and the 3-of-5 count.
     */
    private static boolean warnIncompleteCapture(String sServerLabel, CaptureStateCache cache, Request request, String[] sSrcTables)
    {
        // Determine count and which tables are not being captured
        String sRequestLabel = request.getLabel();

        boolean bIncompleteCapture = false;
        int nTableCount = sSrcTables.length;
        // Verify that all tables currently in capture state are enabled
        int nCaptureCount = CaptureStateVerifier.getCapturingTableCount( cache, request, sSrcTables );
        if ( nCaptureCount < nTableCount )
        {
            bIncompleteCapture = true;
            String[] sFailedTables = CaptureStateVerifier.getCaptureDisabledTables( cache, sSrcTables );
            StringBuilder buffer = new StringBuilder(128);
            for ( int i = 0; i < sFailedTables.length; i++ )
            {
                if ( i > 0 )
                    buffer.append(", ");
                buffer.append(QuotedStringTokenizer.getQuotedString(sFailedTables[i], '"'));
            }

            Object[] threeArgs = new Object[] {sServerLabel, sRequestLabel, buffer.toString()};
            LOG.logWarning( omniMessages.rmCaptureDisabledList(threeArgs) );

            Object[] fourArgs = new Object[] {sRequestLabel, nCaptureCount, nTableCount, sServerLabel};
            LOG.logWarning( omniMessages.rmCaptureEnabledCount(fourArgs) );
        }
        return bIncompleteCapture;
    }

    private static void reportSuccess(Request request, boolean bIncompleteCapture)
    {
        // Success
        Object[] arg = { request.getLabel() };
        if ( bIncompleteCapture )
            LOG.logWarning( omniMessages.rmStartRequestIncompleteCapture(arg) );
        else
            LOG.logInfo( omniMessages.rmCaptureStateOk(arg) );
    }

    /**
     * Return the optional table list of a request, given after the request label as
     * pairs of source server label and table name:
     * STARTREQUEST sRequestLabel [sServerLabel sTableName]...
     *
     * @param msgRequest
     * @param request
     * @param sSrcServers
     * @return A List holding, for each source server, its List of selected tables or null
     */
    private List<List<String>> getSelectedTables(OmniMessage msgRequest, Request request, String[] sSrcServers)
    {
        // Now process all the tables that may exist in the request
        int numParams = msgRequest.getCountParms();
        // The list is pre-filled with one null per source server, so its index always matches
        // sSrcServers. A server with no selected tables keeps null, not an empty list.
        List<List<String>> listServerTables = new ArrayList<List<String>>(sSrcServers.length);

        while(listServerTables.size() < sSrcServers.length) {
			listServerTables.add(null);
		}

        // Parameter 0 is the request label; the rest are read as server/table pairs. For example,
        // [R, S1, T1, S2, T2] gives pairs at indices 1 and 3. With [R, S1, T1, S2], index 3 has no
        // table, so an error is set and the loop ends.
        for ( int pIdx = 1; pIdx < numParams; pIdx += 2 )
        {
            if (numParams < pIdx + 2)
            {
                String sError = omniMessages.rmInvTableList( new Object[] { msgRequest.getParm(pIdx) } );
                LOG.logError(sError);
                msgRequest.setErrorResponse( sError );
            }
            else
            {
                String sServer = msgRequest.getParm(pIdx);
                String sTable = msgRequest.getParm(pIdx + 1);

                int serverIdx;

                // Verify if the source server exists in the source server label list
                for(serverIdx = 0; serverIdx < sSrcServers.length; serverIdx++)
                {
                    if(sServer.compareTo(sSrcServers[serverIdx]) == 0)
                        break;
                }

                // An unknown server label returns at once with the partially filled list. The
                // caller must check msgRequest.isError() before using it.
                if(serverIdx >= sSrcServers.length)
                {
                    String sError = omniMessages.rmInvServerLabel(new Object[] {sServer});
                    LOG.logError(sError);
                    msgRequest.setErrorResponse(sError);
                    return listServerTables;
                }

                if(listServerTables.get(serverIdx) == null) {
					listServerTables.set(serverIdx, new ArrayList<String>());
				}

                listServerTables.get(serverIdx).add(sTable);
            }
        }

        return listServerTables;
    }

    /**
     * Return the sync parameter: 2 to continue, 1 to start from copy
     */
    private static int verifyAndGetSyncParameter(OmniMessage msgRequest)
    {
        // Parameter 1 of "c" or "continue" means continue and allows no table list;
        // anything else means start from copy, with an optional table list.
        String sParm = msgRequest.getParm(1);
        int nSyncType;
        if ( (sParm.equalsIgnoreCase("c"))
        || (sParm.equalsIgnoreCase("continue")) )
        {
            nSyncType = 2;
            if ( msgRequest.getCountParms() > 3 )
            {
                String sError = omniMessages.rmInvParmAfterContinue();
                LOG.logError(sError);
                msgRequest.setErrorResponse(sError);
            }
        }
        else
            nSyncType = 1;
        return nSyncType;
    }

    /**
     * The template is the lookup key for the running change selector: CDC for an MSSQL server,
     * Oracle otherwise. A missing selector or a missing coupler raises CsCouplerException.
     */
    private ComponentCoupler getCouplerFromInternalCs(Request request, OmniServer sourceServer)
            throws InterruptedException, CsCouplerException
    {
        ChangeSelector template;
        if(sourceServer.isMSSQL())
        	template = CdcChangeSelector.createTemplate();
        else
        	template = OracleChangeSelector.createTemplate();
        
        template.setTemplateServer(sourceServer);

        AbstractComponent existingChangeSelector = ThreadManager.getInstance().getComponent(template);

        ChangeSelector changeSelector = (ChangeSelector) existingChangeSelector;

        if(changeSelector == null)
        {
            Object[] args = new Object[] {request.getLabel(), sourceServer.getLabel()};

            String sErr = omniMessages.csDoesNotExist(args);

            throw new CsCouplerException(sErr);
        }

        ComponentCoupler csCoupler = changeSelector.getCoupler();
        if(csCoupler == null)
        {
            Object[] args = new Object[] {request.getLabel(), sourceServer.getLabel()};

            String sErr = omniMessages.csInvalidCoupler(args);

            throw new CsCouplerException(sErr);
        }

        return csCoupler;
    }

    /**
     * The --nointent option skips acquiring the intent lock.
     */
    private static boolean isIntentRequired(OmniMessage msgRequest)
    {
        return (msgRequest.getArgumentValue("--nointent") == null);
    }

    /**
     * Returns false only if a component of this request is shutting down. Running components that
     * are not shutting down do not count, so an active request passes this check.
     */
    private boolean isRequestStopped( Request request )
    {
        boolean bStopped = true;

        ThreadManager threadManager = ThreadManager.getInstance();
        AbstractComponent[] activeComponents = threadManager.getAllActiveComponents();

        for ( AbstractComponent comp : activeComponents )
        {
            if ( comp instanceof ComponentRequestIF )
            {
                // Verify that this Component is not currently in the process
                //    of shutting down.
                Request compRequest = ((ComponentRequestIF)comp).getRequest();
                if ( (comp.isShutdownSet())
                && (compRequest.getLabel().equals(request.getLabel())) )
                {
                    bStopped = false;

                    String sMsg = "Component has not completed shut down: " +
                                   comp.getName() + " for request=" +
                                   compRequest.getLabel();
                    LOG.logWarning( sMsg );
                }
            } // end if Component is a ComponentRequestIF type
        } // end for each active Component
        return bStopped;
    }

    /**
     * Verifies that the specified server is in an active state. If not, then the request cannot be started.
     * 
     * If the state is OFFLINE, the server is set to pending monitor start for the request and an error
     * is returned.
     * 
     * If the state is PENDING_MONITOR_START and the caller is the InternalSource thread, the server is
     * set to pending monitor start for the request and an error is returned. Otherwise the state is set
     * to PENDING_MANUAL_START and the server is restarted as below.
     * 
     * If the state is PENDING_MANUAL_START, the server is restarted:
     * 1. The server's model is created again.
     * 2. The state is updated to ACTIVE and the GMT offset is updated.
     * 3. If the GMT offset update fails, the state is set back to PENDING_MANUAL_START.
     * 
     * If a GdbcSqlException due to a connection or timeout error is encountered during the restart,
     * the server is reported as not available. On any other model creation error the object file of
     * the metadata is deleted and a metabase update error is returned.
     * 
     * @param serverName - The server name.
     * @param request - The request.
     * @param msgRequest - The original request message.
     * @return - An error message, or null if the server is active.
     */
    private String verifyServerIsActive(String serverName, Request request, OmniMessage msgRequest) 
    {
    	String sResponse = null;
    
    	// Get a static instance
    	OmniMetaData metadata = OmniMetaData.getInstance();
    	OmniHost localHost = RequestManager.getLocalHost();
    	
		// Message that displays the request state in case of error
		String errorRequestAlertMsg = String.format("REQUEST_STATE \"%s\" -INACTIVE", request.getLabel());
    	
    	// Get the state of the server
    	Object[] notAvailableArgs = {request.getLabel(), serverName};
    	ServerRequestCache serverCache = ServerRequestCache.getInstance();
		ServerRequestCache.ServerRunState state = serverCache.getServerState(serverName);
	    // PENDING_MONITOR_START either returns an error (internal source) or is moved to
	    // PENDING_MANUAL_START and falls through into the restart code shared with
	    // PENDING_MANUAL_START. The InterruptedException catch has no break, so it falls through
	    // into the ACTIVE case.
	    switch(state)
	    {
	    case OFFLINE:
			// Set the server in pending monitor start state and return an error
            serverCache.setPendingMonitorStartState(serverName, request.getLabel());
			sResponse = omniMessages.rmDmxCdcServerNotAvailableRequestError(notAvailableArgs);
			AlertHandler.getInstance().notifyControlAlert(errorRequestAlertMsg);
	    	break;
	    case PENDING_MONITOR_START:
	    case PENDING_MANUAL_START: {
	    	if(state == ServerRequestCache.ServerRunState.PENDING_MONITOR_START) {
	    		// An internal source keeps the server in pending monitor start state
				// and gets an error; otherwise the server is restarted
				if (msgRequest.getOriginator().equals("InternalSource")) {
					serverCache.setPendingMonitorStartState(serverName,
							request.getLabel());
					sResponse = omniMessages.rmDmxCdcServerNotAvailableRequestError(notAvailableArgs);
					AlertHandler.getInstance().notifyControlAlert(errorRequestAlertMsg);
					break;
				} else {
					// Set the state to pending manual start so that it can
					// be attempted to restart it.
					serverCache.setPendingManualStartState(serverName);
				}
	    	} 
	    	
	    	// Restart the server
	    	SqlModelCreator modelCreator = new SqlModelCreator(metadata, localHost.getServer(serverName));
	    	modelCreator.disableDbConnectRetry();
	    	try {

                modelCreator.execute();
                // The server is marked ACTIVE before the GMT offset update. A failed update puts
                // it back to PENDING_MANUAL_START.
                serverCache.setActiveState(serverName);
				
				// Send the update gmt offset message.
				// Only do this if there is no error in model creator. If there is no error but
				// the update gmt offset message fails, set the server status back to pending manual start.
				String requestStateAlertMsg = String.format("REQUEST_STATE \"%s\" +ACTIVE", request.getLabel());
				OmniMessage msg = getUpdateGmtOffsetMsg(serverName);
				msg = m_parentReqMgr.processRequest(msg);
				if (msg.isError()) {
					sResponse = msg.getResponse();
					LOG.error("Unable to update GMT offset for server '" + serverName
							+ "'.");
		            serverCache.setPendingManualStartState(serverName);
		            requestStateAlertMsg = errorRequestAlertMsg;
				}
				// Report the request state to the console
				AlertHandler.getInstance().notifyControlAlert(requestStateAlertMsg);
				
				break;
			} catch (SqlModelCreatorException e) {
				// Drop the metadata object file and report the metabase update error
				metadata.deleteObjectFile();
				Object[] errorArgs = {request.getLabel(), serverName, e.getMessage()};
				sResponse = omniMessages.rmDmxCdcServerMetabaseUpdateError(errorArgs);
				AlertHandler.getInstance().notifyControlAlert(errorRequestAlertMsg);
				break;
			} catch (GdbcSqlException e) {
				// Do not overwrite the server state for a connection or timeout error, only the state of the requests.
				if(e.hasLostConnectionError() || e.hasTimeoutError()) {
					sResponse = omniMessages.rmDmxCdcServerNotAvailableRequestError(notAvailableArgs);
				} else {
					// Any other database error aborts the request
					metadata.deleteObjectFile();
					Object[] errorArgs = { request.getLabel(), serverName,
							e.getMessage() };
					sResponse = omniMessages.rmDmxCdcServerMetabaseUpdateError(errorArgs);
				}
				AlertHandler.getInstance().notifyControlAlert(errorRequestAlertMsg);
				break;
			} catch (InterruptedException e) {
				LOG.error("unable to update GMT offset.");
			}		
	    }
	    case ACTIVE:
	    	// Do nothing. It is OK to continue.
	    	break;
	    }
    	
    	return sResponse;	
    }
    
	/**
	 * Build the request message to update the GMT offset
	 */
	private OmniMessage getUpdateGmtOffsetMsg(String serverName) 
    {
    	
    	String sResponse = null;
		// Build the message to update the GMT offset 
		int nGmtOffset = Globals.getCurrentGmtOffset();
		OmniMessage msg = new OmniMessage("");
		// For offset -300 and server S1 this yields "UPDATEGMTOFFSET -300 S1".
		msg.setRequest("UPDATEGMTOFFSET " + nGmtOffset + " " + serverName);
	    // The same originator string checked in verifyServerIsActive.
	    msg.setOriginator("InternalSource");
		
	    return msg;
    }

} // end KernelStartRequestHandler class
