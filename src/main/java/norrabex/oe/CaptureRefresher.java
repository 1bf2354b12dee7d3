package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.refresh.AbstractDbmsAssistant;
import norrabex.oe.refresh.DeltaRefreshAssistant;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

import org.apache.logging.log4j.Level;

class CaptureRefresher {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static OmniLogger LOG = OmniLogger.getOmniLogger(CaptureRefresher.class);

    /**
     * Phases only advance from DISABLE_CAPTURE_PHASE to ENABLE_CAPTURE_PHASE, after a successful
     * disableCapture. Nothing moves them back, so disableCapture runs at most once per instance.
     */
    private static final int DISABLE_CAPTURE_PHASE = 1;


    private static final int ENABLE_CAPTURE_PHASE = 2;


    /**
     * Absolute deadline in epoch milliseconds, shared by every wait that uses it.
     */
    private final long m_lEndTime;


    /**
     * Milliseconds, sent to the block command in seconds.
     */
    private final long m_lQueueDrainTimeout;


    private final DeltaRefreshAssistant m_deltaAssistant;


    // current phase of this class
    private int m_nCurrentPhase = DISABLE_CAPTURE_PHASE;

    // capture state saved in phase 1, used in phase 2 to choose between
    // REGISTERTABLE and DEREGISTERTABLE for each table.
    private ArrayList<ArrayList<TableCaptureState>> m_oldCaptureStateLists;

    /**
     * Indexed like m_oldCaptureStateLists and m_oldRequestsTablesMaps.
     */
    private OmniServer[] m_oldRepServers;


    // the source tables of each capture enabled request as they were in phase 1,
    // so that phase 2 can tell whether a request's set of tables has changed.
    private ArrayList<HashMap<String, String>> m_oldRequestsTablesMaps;

    // temporary struct that encapsulates the capture state of a table
    private static class TableCaptureState {
        private final String m_sTableName;
        /**
         * Not final, because generateTableCaptureList rewrites the state and request id of entries
         * in the new model's list.
         */
        private int m_nState;
        private String m_sRequestId;
        private boolean m_bRemovedFromRequest = false;

        TableCaptureState(String sTableName, String sRequestId, int nState) {
            m_sTableName = sTableName;
            m_sRequestId = sRequestId;
            m_nState = nState;
        }

        /**
         * State 2 is the only state treated as disabled.
         */
        boolean isCaptureDisabled() {
            return (2 == m_nState);
        }

        /**
         * States 1 and 4 both count as enabled. 5 counts as pending disable, and any other state
         * counts as none of these.
         */
        boolean isCaptureEnabled() {
            return (1 == m_nState ||
                    4 == m_nState);
        }

        boolean isPendingDisable() {
            return (5 == m_nState);
        }

        void setRemovedFromRequest(boolean bRemoved) {
            m_bRemovedFromRequest = bRemoved;
        }
    }


    /**
     * Raised only by waitForEvents. Every caller turns it into a CaptureRefreshException.
     */
    private static class TimeoutException extends Exception { 
		static final long serialVersionUID = 5912060608464676177L;

    }


    /**
     * Constructor with end time for delta refresh
     *
     * @param deltaAssistant the delta refresh assistant
     * @param lTimeout longest wait time for each of the phases
     */
    CaptureRefresher(DeltaRefreshAssistant deltaAssistant, long lTimeout) {
        m_deltaAssistant = deltaAssistant;
        // The deadline is fixed once, here. disableCapture, enableCapture, blockCapture and the
        // scan job wait all draw on what is left of it. m_lQueueDrainTimeout keeps the relative
        // value for the queuedrain argument.
        m_lEndTime = System.currentTimeMillis() + lTimeout;
        m_lQueueDrainTimeout = lTimeout;
    }


    /**
     * Phase 1, disable capture for modified tables in the currently deployed model (old model)
     *
     * @param oldMetadata the currently deployed (old) model
     * @param repServers the replication servers affected by this refresh
     */
    void disableCapture(OmniMetaData oldMetadata, OmniServer[] repServers, AbstractDbmsAssistant[] dbmsAssistants)
                        throws InterruptedException, CaptureRefreshException, GdbcSqlException
    {
        if (m_nCurrentPhase != DISABLE_CAPTURE_PHASE) {
            throw new IllegalStateException("Enable capture is not valid right now");
        }

        ArrayList<ArrayList<TableCaptureState>> captureStateLists = loadCaptureState(oldMetadata, repServers);

        // get the table lists for affected requests
        ArrayList<HashMap<String, String>> requestTablesMaps = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < repServers.length; i++) {
            // Entries in requestTablesMaps, captureStateLists and repServers share the same index.
            // enableCapture relies on this to look up the phase 1 data for a server by its
            // position.
            requestTablesMaps.add(buildRequestSourceTableMap(repServers[i], captureStateLists.get(i)));

            // find the associated dbms assistant
            AbstractDbmsAssistant dbmsAssistant = AbstractDbmsAssistant.findServerAssistant(repServers[i], 
                                                                                            dbmsAssistants);
            disableCapture(repServers[i], dbmsAssistant, captureStateLists.get(i));
        }

        // if no events have timed out so far, verify that capture is disabled on each dbms
        verifyCaptureDisabled(dbmsAssistants);

        // State is saved and the phase advanced only after all servers and the verification
        // succeed. An exception leaves the instance in phase 1.
        m_oldRepServers = repServers;
        m_oldCaptureStateLists = captureStateLists;
        m_oldRequestsTablesMaps = requestTablesMaps;
        m_nCurrentPhase = ENABLE_CAPTURE_PHASE;
    }

     /**
     * Phase 2, enable capture for affected tables in the newly deployed model (new model)
     *
     * @param newMetadata the newly deployed (new) model
     * @param newRepServers the replication servers affected by this refresh
     */
    void enableCapture(OmniMetaData newMetadata, OmniServer[] newRepServers)
                       throws InterruptedException, CaptureRefreshException
    {
        if (m_nCurrentPhase != ENABLE_CAPTURE_PHASE) {
            throw new IllegalStateException("Disable capture is not valid right now");
        }

        ArrayList<ArrayList<TableCaptureState>> newCaptureStateLists = loadCaptureState(newMetadata, newRepServers);

        // protect against calling enableCapture without first calling disableCapture. this
        // would be a programmer error
        OmniServer[] oldRepServers = (m_oldRepServers == null) ? new OmniServer[0] : m_oldRepServers;

        for (int ii = 0; ii < newRepServers.length; ii++) {
            if (newRepServers[ii] != null) {
                OmniServer oldServer = null;
                ArrayList<TableCaptureState> oldCaptureStateList = null;
                HashMap<String, String> oldRequestsTablesMap = null;

                // snag the interesting values from the previous run (if any)
                for (int zz = 0; zz < oldRepServers.length; zz++) {
                    // Servers are matched with equals, not by position. A server with no match
                    // gets an empty old list and a null oldServer, so dropUnmodifiedTables does no
                    // filtering for it and every table counts as new.
                    if (newRepServers[ii].equals(oldRepServers[zz])) {
                        oldServer = oldRepServers[zz];
                        oldCaptureStateList = m_oldCaptureStateLists.get(zz);
                        oldRequestsTablesMap = m_oldRequestsTablesMaps.get(zz);
                        break;
                    }
                }

                if (oldCaptureStateList == null) {
                    oldCaptureStateList = new ArrayList<TableCaptureState>();
                }

                enableCapture(newMetadata, newRepServers[ii], newCaptureStateLists.get(ii), oldServer, oldCaptureStateList, oldRequestsTablesMap);
            }
        }
    }


    void blockCapture ( OmniMetaData oldMetadata, OmniServer server, AbstractDbmsAssistant dbmsAssistant)
							throws InterruptedException, CaptureRefreshException
	{
		// make sure this the CDC server.
		boolean bRequiresCaptureBlock =  ServerProperties.isCaptureFromCdc( server );

		if (!bRequiresCaptureBlock) {
			return;
		}

		// create the server list. this input will be passed to loadCaptureState() method.
		OmniServer[] serverList = new OmniServer[1];
		serverList[0] = server;
		ArrayList<ArrayList<TableCaptureState>> arrayOfStateLists = loadCaptureState(oldMetadata, serverList);
		ArrayList<TableCaptureState> captureStateList = arrayOfStateLists.get(0);

		String sServerLabel = server.getLabel();
		// get the list of tables for which capture is enabled
		ArrayList<String> arrlTablesToProcess = getCaptureEnabledTables(captureStateList);
		ArrayList<String> arrlPendingTablesToProcess = getPendingDisableTables(captureStateList);
		arrlTablesToProcess.addAll(arrlPendingTablesToProcess);

		String[] sTablesToProcess = arrlTablesToProcess.toArray(new String[0]);

		// filter out any tables that have not changed
		sTablesToProcess = dropUnmodifiedTables(server, sTablesToProcess);

		// if there are no tables to process, get out
		if (sTablesToProcess.length == 0) {
			return;
		}

		// The events live in a cache keyed by "CDC_" plus the label. This cache is separate from
		// the one keyed by the bare label, which makeLocalCacheCopy reads.
		CaptureStateCache cache = CaptureStateCache.getInstance("CDC_" + sServerLabel);

		// Stale events for these tables are cleared first, so the wait below only sees responses
		// to the commands issued in this round.
		deinstallEvents( cache, sTablesToProcess);
		installEvents(cache, sTablesToProcess);

		RequestManager rm = RequestManager.getInstance();

		for (String tablesToProcess : sTablesToProcess) {
			TableCaptureState tcs = findTableCaptureState(tablesToProcess, captureStateList);

			if (tcs == null || tcs.isCaptureDisabled()) {
				continue;
			}

            // don't wait for the scan to complete. the scan completion will be checked for in the drain phase.
            // the flag "--startExternalCs=false" keeps the external capture process from being started.

			String sQueuedrain = "--queuedrain=" + (m_lQueueDrainTimeout / 1000);

			// The cdcflags value is always 3 here, unlike in disableCapture.
			String[] cmdArgs = { tcs.m_sRequestId, sServerLabel,
					tcs.m_sTableName, "--nowait", "--startExternalCs=false", "--cdcflags=3", sQueuedrain };

			OmniMessage msg = new OmniMessage("");
			msg.setRequest("BLOCKCAPTURE", cmdArgs);
			msg.setOriginator("InternalSource");

			msg = rm.processRequest(msg);
			if (msg.isError()) {
				throw new CaptureRefreshException(msg.getErrorText());
			}
		}

		// wait for the block requests to be confirmed

			try {
				boolean bError = waitForEvents(cache, sTablesToProcess);
				if (bError) {
					Object[] args = { dbmsAssistant.getServerLabel(), " error in Registration component " };
					String sError = omniMessages.mrChangeCaptureBlockFail(args);
					LOG.logError(sError);
					throw new CaptureRefreshException(sError);
				}
				// waitForCDCScanJobs reads this time back as the quiesce time. blockCapture must
				// complete before drainCapture for the scan job check to have a reference point.
				dbmsAssistant.setBlockCaptureCompleteTime();	// marker needed by drain and CDC scan job tests
			} catch (TimeoutException e) {
				String sError = omniMessages.mrBlockCaptureTimeout();
				LOG.logError(sError);
				throw new CaptureRefreshException(sError);
			} finally {
				// uninstall any events that are still in the cache
				deinstallEvents(cache, sTablesToProcess);
			}

			Object[] arg = { sServerLabel };
			LOG.logInfo(omniMessages.mrChangeCaptureBlocked(arg));
	}
    
    
    void removeCaptureBlock ( OmniServer srcServer ) throws InterruptedException, CaptureRefreshException {

    	RequestManager rm = RequestManager.getInstance();
    	
        // The server id is the only argument to REMOVECAPTURE.
        String[] cmdArgs = { String.valueOf( srcServer.getServerId() ) };

        OmniMessage msg = new OmniMessage( "" );
        msg.setRequest( "REMOVECAPTURE", cmdArgs );
        msg.setOriginator( "InternalSource" );

        msg = rm.processRequest( msg );
        
        if ( msg.isError() )
            throw new CaptureRefreshException( msg.getErrorText() );
    }

    
    boolean drainCapture(OmniMetaData oldMetadata, OmniServer server, AbstractDbmsAssistant dbmsAssistant, long lWaitTime, long lMaxWaitEnd)
			throws InterruptedException, CaptureRefreshException, GdbcSqlException {
		boolean bQueueDrained = false;
		DbmsType dbmsType = server.getDbmsType();
		DbmsVersion dbmsVersion = server.getDbmsVersion();
		
		// which drain type do we need to use
		boolean bIsCdc = ServerProperties.isCaptureFromCdc( server );
		if ( !bIsCdc )
		    return bQueueDrained;
		
    	long lCurrentTime = System.currentTimeMillis();
    	
    	// lMaxWaitEnd is an absolute time. Once it has passed, the drain fails before any work is
    	// done.
    	if (lCurrentTime >= lMaxWaitEnd)
    	{
    		String sError = omniMessages.mrDrainCaptureTimeout();
			LOG.logError(sError);
			throw new CaptureRefreshException(sError);
    	}
    	
        OmniServer[] serverList = new OmniServer[1];
        serverList[0] = server;
        ArrayList<ArrayList<TableCaptureState>> arrayOfStateLists = loadCaptureState(oldMetadata, serverList);
        ArrayList<TableCaptureState> captureStateList = arrayOfStateLists.get(0);

        server.getLabel();
        // get the list of tables for which capture is enabled
        ArrayList<String> arrlTablesToProcess = getCaptureEnabledTables(captureStateList);
        ArrayList<String> arrlPendingTablesToProcess = getPendingDisableTables(captureStateList);
        arrlTablesToProcess.addAll(arrlPendingTablesToProcess);

        String[] sTablesToProcess = arrlTablesToProcess.toArray(new String[0]);
    	
        // filter out any tables that have not changed
        sTablesToProcess = dropUnmodifiedTables(server, sTablesToProcess);

        // if there are no tables to process, get out
        if (sTablesToProcess.length == 0) {
            // True here means there was nothing to drain. A non-cdc server returns false above.
            return true;
        }
		
	    // the cdc scan jobs have to complete before the capture queue can be drained.
	    // wait for the scan jobs of all affected databases first.
        LOG.logInfo("Checking to see if cdc scan jobs have completed ..."); 
	    boolean bScanComplete = waitForCDCScanJobs(sTablesToProcess, server, dbmsAssistant);
            
        if (bScanComplete)
        {
	        LOG.logInfo("All cdc scan jobs have completed");
    	    // now that the scan jobs have completed, drain the cdc transaction queue one table at a time
		    long lWaitEnd = lCurrentTime + lWaitTime;
		    long lWaitDuration = lWaitTime;
				
			for (int i=0; i < sTablesToProcess.length && lWaitDuration > 0; i++) 
			{
		        TableCaptureState tcs = findTableCaptureState(sTablesToProcess[i], captureStateList);
				
		        if (tcs == null || tcs.isCaptureDisabled() ) {
		            continue;
		        }
		        
		    	DbmsEntityName sourceTable = DbmsEntityName.parseName( tcs.m_sTableName, dbmsType, dbmsVersion);
		        Request request = oldMetadata.getRequest(tcs.m_sRequestId);
		        bQueueDrained = drainCaptureCDC(oldMetadata, server, sourceTable, dbmsAssistant, lWaitDuration, request);
		        
		        if( bQueueDrained )
		        {
			        lWaitDuration = lWaitEnd - System.currentTimeMillis();
			        if (lWaitDuration <= 0)
			        {
			    		String sError = omniMessages.mrDrainCaptureTimeout();
						LOG.logError(sError);
						throw new CaptureRefreshException(sError);
			        }
		        }
		        else
		        	return bQueueDrained;
			}
        }
        else
        {
	        // An incomplete scan is logged but not thrown. The method returns false, since no
	        // table was drained.
	        String sError = "The cdc scan jobs have not completed for one or more databases within the specified queuedrain" 
	        	+  " timeout. This indicates cdc is still processing transactions that occurred before capture was blocked during model update.";
	        LOG.logError(sError);
        }
    	
		return bQueueDrained;
    }

    
    /**
     * Load the capture state for the affected replication servers
     */
    private static ArrayList<ArrayList<TableCaptureState>> loadCaptureState(OmniMetaData metadata, OmniServer[] servers)
        throws InterruptedException
    {
        // A null server array yields an empty list rather than null.
        if (servers == null) {
            return new ArrayList<ArrayList<TableCaptureState>>();
        }

        // One list per server, in the same order as servers. Every caller reads results by index,
        // including get(0) for single-server calls.
        ArrayList<ArrayList<TableCaptureState>> captureStateLists = new ArrayList<ArrayList<TableCaptureState>>(servers.length);

        for (OmniServer server : servers) {
            String[] sSrcTables = getSourceTableNames(metadata, server);
            captureStateLists.add(makeLocalCacheCopy(server, sSrcTables));
        }

        return captureStateLists;
    }


    /**
     * Returns a unique list of source table names contained for a replication server
     */
    private static String[] getSourceTableNames(OmniMetaData metadata, OmniServer server) {
        ArrayList<String> tableList = new ArrayList<String>();

        // a table can be a member of more than one request, so skip duplicates
        Request[] replRequests = metadata.getReplRequestsForSourceServer(server.getServerId());

        for (Request replRequest : replRequests) {
            String[] sSrcTables = replRequest.getSourceTables(server.getLabel());
            if (sSrcTables != null) {
                for (String sSrcTable : sSrcTables) {
                    // Duplicates are skipped and first-seen order is kept, so each name appears
                    // once. findTableCaptureState relies on this for its first-match lookup.
                    if (!tableList.contains(sSrcTable)) {
                        tableList.add(sSrcTable);
                    }
                }
            }
        }

        return tableList.toArray(new String[0]);
    }


    /**
     * This method does a local copy of the cache for server so that the CaptureRefresher will not be
     * affected by any changes caused by CLIP while it is running
     */
    private static ArrayList<TableCaptureState> makeLocalCacheCopy(OmniServer server, String[] sSrcTables) {
        ArrayList<TableCaptureState> captureStateList = new ArrayList<TableCaptureState>();

        CaptureStateCache cache = CaptureStateCache.getInstance(server.getLabel());

        for (String sSrcTable : sSrcTables) {
            String sRequestId;

            int nCaptureState = cache.getCaptureState(sSrcTable);

            // Only states 1, 4 and 5 carry a request id. Every other state stores null.
            if (1 == nCaptureState) {
                sRequestId = cache.getRequestCaptured(sSrcTable);
            } else if (4 == nCaptureState) {
                sRequestId = cache.getRequestInCapturePendingState(sSrcTable);
            } else if (5 == nCaptureState) {
                sRequestId = cache.getRequestInCapturePendingState(sSrcTable);
            } else {
                sRequestId = null;
            }

            captureStateList.add(new TableCaptureState(sSrcTable, sRequestId, nCaptureState));
        }

        return captureStateList;
    }


    /**
     * This method builds a map of tables for a request. the source tables are delimited by semicolons.
     * this is to prevent problems with the contains method when searching for a substring that happens
     * to appear as a substring in another string. (for example test and my_test)
     */
    private static HashMap<String, String> buildRequestSourceTableMap(OmniServer server, ArrayList<TableCaptureState> captureStateList) {
        HashMap<String, String> requestTableMap = new HashMap<String, String>();

        OmniMetaData metadata = OmniMetaData.getInstance();
        String sServerLabel = server.getLabel();

        String[] sCaptureEnabledRequests = getCaptureEnabledRequests(captureStateList);

        for (String sCaptureEnabledRequest : sCaptureEnabledRequests) {
            Request currentRequest = metadata.getRequest(sCaptureEnabledRequest);

            if (currentRequest == null) {
                Object[] arg = { sCaptureEnabledRequest };
                LOG.logInfo(omniMessages.mrRequestNotInModel(arg));
                continue;
            }

            String[] sSrcTables = currentRequest.getSourceTables(sServerLabel);
            StringBuilder buffer = new StringBuilder(256);
            // Every name is wrapped in ";" on both sides. Tables A and B give ";A;B;", and a
            // request with no tables gives ";".
            buffer.append(";");

            for (String sSrcTable : sSrcTables) {
                buffer.append(sSrcTable).append(";");
            }

            requestTableMap.put(sCaptureEnabledRequest, buffer.toString());
        }

        return requestTableMap;
    }


    private static String[] getCaptureEnabledRequests(ArrayList<TableCaptureState> captureStateList) {
        HashMap<String, String> capturedRequestsMap = new HashMap<String, String>();

        for (TableCaptureState tableCaptureState : captureStateList) {
            TableCaptureState tcs = tableCaptureState;

            // Only tables with a non-empty request id and a state of 1 or 4 contribute their
            // request. The map is used as a set, so the order of the returned ids is unspecified.
            if (tcs.m_sRequestId != null && tcs.m_sRequestId.length() > 0) {
                if (tcs.isCaptureEnabled()) {
                    capturedRequestsMap.put(tcs.m_sRequestId, "");
                }
            }
        }

        int i = 0;
        String[] capturedRequests = new String[capturedRequestsMap.keySet().size()];

        for (String s : capturedRequestsMap.keySet()) {
            capturedRequests[i++] = s;
        }

        return capturedRequests;
    }


    /**
     * Disable capture for a replication server
     *
     * @param server the replication server to disable capture for
     */
    private void disableCapture(OmniServer server, AbstractDbmsAssistant dbmsAssistant, ArrayList<TableCaptureState> captureStateList)
        throws InterruptedException, CaptureRefreshException
    {
        String sServerLabel = server.getLabel();
        
        // the command flags value for a cdc server is 7, otherwise 3.
        
        int nCdcFlag = 3;
        
        
		if ( ServerProperties.isCaptureFromCdc( server ) )
		{
			nCdcFlag = 7;
		}
        
        Object[] arg = { sServerLabel };
        CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabel);

        // get the list of tables for which capture is enabled
        ArrayList<String> arrlTablesToProcess = getCaptureEnabledTables(captureStateList);
        ArrayList<String> arrlPendingTablesToProcess = getPendingDisableTables(captureStateList);
        arrlTablesToProcess.addAll(arrlPendingTablesToProcess);

        String[] sTablesToProcess = arrlTablesToProcess.toArray(new String[0]);

        // filter out any tables that have not changed
        sTablesToProcess = dropUnmodifiedTables(server, sTablesToProcess);

        // if there are no tables to process, get out
        if (sTablesToProcess.length == 0) {
            return;
        }

        // record the tables that currently have capture enabled so that verifyCaptureDisabled
        // can check them later.
        dbmsAssistant.setTablesCaptureEnabled();

        LOG.logInfo(omniMessages.mrDisablingCapture(arg));

        // install events on all of the tables before issuing the DEREGISTERTABLE commands, so that
        // a deregistration which completes immediately is not missed.
        deinstallEvents(cache, sTablesToProcess);
        installEvents(cache, sTablesToProcess);

        RequestManager rm = RequestManager.getInstance();

        // AS400 tables are addressed by their system name
        boolean bUseSysName = false;
        if (server.isAS400()) {
            bUseSysName = true;
        }

        String sTableName = null;
        for (String tablesToProcess : sTablesToProcess) {
            TableCaptureState tcs = findTableCaptureState(tablesToProcess, captureStateList);

            if (tcs == null || tcs.isCaptureDisabled()) {
                continue;
            }

            sTableName = tcs.m_sTableName;

            if (bUseSysName) {
                // Only the command argument uses the system name. Events stay keyed by the model
                // table name in sTablesToProcess.
                sTableName = cache.getSystemName(sTableName);
            }

            String[] cmdArgs = { tcs.m_sRequestId, sServerLabel,
                    sTableName, "--nowait", "--startExternalCs=false", "--cdcflags=" + nCdcFlag };

            OmniMessage msg = new OmniMessage("");
            msg.setRequest("DEREGISTERTABLE", cmdArgs);
            msg.setOriginator("InternalSource");

            msg = rm.processRequest(msg);
            if (msg.isError()) {
                throw new CaptureRefreshException(msg.getErrorText());
            }
        }

        try {
            waitForEvents(cache, sTablesToProcess);
        } catch (TimeoutException e) {
            String sError = omniMessages.mrDisableCaptureTimeout();
            LOG.logError(sError);
            throw new CaptureRefreshException(sError);
        } finally {
            // uninstall any events that are still in the cache
            deinstallEvents(cache, sTablesToProcess);
        }

        LOG.logInfo(omniMessages.mrDisableCaptureSuccess(arg));
    }


    private void verifyCaptureDisabled(AbstractDbmsAssistant[] dbmsAssistants)
        throws InterruptedException, GdbcSqlException, CaptureRefreshException
    {
        for (AbstractDbmsAssistant dbmsAssistant : dbmsAssistants) {
        	
            // Assistants are checked in turn against the one deadline, so later assistants get
            // less time.
            long lWaitTime = m_lEndTime - System.currentTimeMillis();
            if (!dbmsAssistant.verifyCaptureDisabled(lWaitTime)) {
                String sError = omniMessages.mrDisableCaptureTimeout();
                LOG.logError(sError);
                throw new CaptureRefreshException(sError);
            }
        }
    }


    private ArrayList<String> getCaptureEnabledTables(ArrayList<TableCaptureState> captureStateList) {
        ArrayList<String> tableList = new ArrayList<String>();

        for (TableCaptureState tcs : captureStateList) {
            if (tcs.isCaptureEnabled()) {
                tableList.add(tcs.m_sTableName);
            }
        }

        return tableList;
    }


    private ArrayList<String> getPendingDisableTables(ArrayList<TableCaptureState> captureStateList) {
        ArrayList<String> tableList = new ArrayList<String>();

        for (TableCaptureState tcs : captureStateList) {
            if (tcs.isPendingDisable()) {
                tableList.add(tcs.m_sTableName);
            }
        }

        return tableList;
    }


    private String[] dropUnmodifiedTables(OmniServer server, String[] sTablesToProcess) {
        // Filtering happens only when the server is non-null and a delta refresh is possible for
        // it. Otherwise every table is kept.
        if (!(server == null || !m_deltaAssistant.isDeltaRefreshPossible(server))) {
            DbmsEntityName[] affectedTables = m_deltaAssistant.getAffectedTables(server);

            ArrayList<String> newTableList = new ArrayList<String>();

            for (String tablesToProcess : sTablesToProcess) {
                for (DbmsEntityName affectedTable : affectedTables) {
                    // Names must match the affected table's full name exactly, as equals compares
                    // them.
                    if (affectedTable.getFullName().equals(tablesToProcess)) {
                        newTableList.add(tablesToProcess);
                        break;
                    }
                }
            }

            return newTableList.toArray(new String[0]);
        } else {
            return sTablesToProcess;
        }
    }


    private void enableCapture(OmniMetaData metadata, OmniServer newServer,
                               ArrayList<TableCaptureState> newCaptureStateList,
                               OmniServer oldServer,
                               ArrayList<TableCaptureState> oldCaptureStateList,
                               HashMap<String, String> oldRequestsTablesMap)
        throws InterruptedException, CaptureRefreshException
    {
        String sServerLabel = newServer.getLabel();

        Object[] arg = { sServerLabel };

        boolean bIsCdc = false;
        boolean bUseSysName = false;

        if (ServerProperties.isCaptureFromCdc(newServer)) {
            bIsCdc = true;
        }

        if (newServer.isAS400()) {
            bUseSysName = true;
        }

        // get the list of requests that need capture enabled. we have to do the filtering here because some
        // request may be in this list that do not require capture enabled. currently base table requests and
        // change sync requests that have been deleted.
        Request[] captureRequests = getEnabledRequests(metadata, oldCaptureStateList);

        //Avoid errors in enablecapture when overlapping exist, trying to enable
        //capture of overlapping rows twice.
        captureRequests = dropConflictingRequests(captureRequests);

        // build a table capture list for the new model. this list might contain tables that capture
        // has already been enabled for but have moved to another request. we need to take this into
        // account.
        newCaptureStateList = generateTableCaptureList(newServer, captureRequests, newCaptureStateList,
                                                       oldCaptureStateList, oldRequestsTablesMap);

        // get the list of tables for which capture is enabled
        ArrayList<String> arrlTablesToProcess = getCaptureEnabledTables(newCaptureStateList);
        String[] sTablesToProcess = arrlTablesToProcess.toArray(new String[0]);

        // filter out any tables that have not changed
        sTablesToProcess = dropUnmodifiedTables(oldServer, sTablesToProcess);

        // if there are no tables to process, get out
        if (sTablesToProcess.length == 0) {
            return;
        }
        LOG.logInfo(omniMessages.mrEnablingCapture(arg));
        CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabel);

        // As in blockCapture, stale events are cleared before the new ones are installed.
        deinstallEvents(cache, sTablesToProcess);
        installEvents(cache, sTablesToProcess);

        RequestManager rm = RequestManager.getInstance();

        String sTableName = null;
        for (String tablesToProcess : sTablesToProcess) {
            TableCaptureState tcs = findTableCaptureState(tablesToProcess, newCaptureStateList);

            // skip tables that do not have capture enabled
            if (tcs == null || !tcs.isCaptureEnabled()) {
                continue;
            }

            sTableName = tcs.m_sTableName;

            if (bUseSysName) {
                // As in disableCapture, only the command argument uses the system name.
                sTableName = cache.getSystemName(sTableName);
            }

            String[] cmdArgs = {tcs.m_sRequestId, sServerLabel, sTableName,
	                			"--nowait", "--startExternalCs=false", "--cdcflags=3"};

            String sClipCommand = "REGISTERTABLE";

            // On a cdc server a table dropped from its request is deregistered instead of
            // registered. It still goes through this loop only if its state counts as capture
            // enabled.
            if (bIsCdc && tcs.m_bRemovedFromRequest) {
                sClipCommand = "DEREGISTERTABLE";
            }
            
            OmniMessage msg = new OmniMessage("");
            msg.setRequest(sClipCommand, cmdArgs);
            msg.setOriginator("InternalSource");

            msg = rm.processRequest(msg);
            if (msg.isError()) {
                throw new CaptureRefreshException(msg.getErrorText());
            }
        }

        // now wait for the events to occur, we will have to time out somewhere
        try {
            boolean bError = waitForEvents(cache, sTablesToProcess);
            if (bError) {
                String sError = omniMessages.mrEnableCaptureFailed();
                LOG.logError(sError);
                throw new CaptureRefreshException(sError);
            }
        } catch (TimeoutException e) {
            String sError = omniMessages.mrDisableCaptureTimeout();
            LOG.logError(sError);
            throw new CaptureRefreshException(sError);
        } finally {
            // uninstall any events that are still in the cache
            deinstallEvents(cache, sTablesToProcess);
        }

        LOG.logInfo(omniMessages.mrEnableCaptureSuccess(arg));
    }


    /**
     * Waits until the cdc change table of the source table has been drained, or the wait time runs out.
     *
     * @return true if the table was drained
     */
    private boolean drainCaptureCDC(OmniMetaData metadata, 
    		                        OmniServer srcServer, DbmsEntityName sourceTable, 
    		                        AbstractDbmsAssistant assistant, long lWaitTime, Request request) 
    										throws InterruptedException, CaptureRefreshException, GdbcSqlException
	{
    	boolean bTableDrained = false;
    	AlertHandler alertInstance = AlertHandler.getInstance();
        DbmsType dbmsType = srcServer.getDbmsType();
        DbmsVersion dbmsVersion = srcServer.getDbmsVersion();
        OmniHost srcHost = srcServer.getParentHost();
        UserTable srcTable = metadata.getTable(srcHost.getLabel(), srcServer.getServerLabel(), sourceTable.getFullName());
        if(srcTable == null){
        	Object[] args = { sourceTable.getFullName() };
        	String sError = omniMessages.mrTableMissingInModel(args);
        	LOG.logError(sError);
        	throw new CaptureRefreshException(sError);
        }
        String sMirrorTableName = srcTable.getMirrorTableName();
        if(sMirrorTableName == null){
        	Object[] args = { sourceTable.getFullName() };
        	String sError = omniMessages.mrMirrorTableMissingInModel(args);
        	LOG.logError(sError);
        	throw new CaptureRefreshException(sError);
        }
        // The change table is named from the catalog and the mirror table name. For catalog
        // "Sales" and mirror "dbo_Orders" this gives "Sales.cdc.dbo_Orders_CT".
        DbmsEntityName mirrorNameEntity = DbmsEntityName.parseName(
        		sourceTable.getCatalog() + ".cdc." + sMirrorTableName + "_CT",
        		dbmsType, dbmsVersion);
    	
        long lCurrentTime = System.currentTimeMillis();
    	long lWaitEnd = lCurrentTime + lWaitTime;
        long lWaitDuration = lWaitEnd - lCurrentTime;
        // Sleeps are capped at 15 s, so a progress message is logged at least that often. A 40000
        // ms wait sleeps 15000, 15000, then about 10000 ms.
        long LOG_MESSAGE_INTERVAL = 15000;
        if(lWaitDuration > LOG_MESSAGE_INTERVAL){
        	lWaitDuration = LOG_MESSAGE_INTERVAL;
        } else if(lWaitDuration <= 0){
        	String sError = omniMessages.mrDrainCaptureTimeout();
			LOG.logError(sError);
			throw new CaptureRefreshException(sError);
        }
        
        Object[] args = {sMirrorTableName, sourceTable.getFullName()};
		String sMsg = omniMessages.mrWaitForDrain(args);
		LOG.logInfo(sMsg);
		alertInstance.notifyAlert(sMsg, Level.INFO);
	    try{
		    // After the last sleep the remaining time turns negative and the loop exits.
		    // Thread.sleep is only reached with a value that passed this check, so it is never
		    // negative.
		    while((lWaitDuration >= 0) && !bTableDrained){
		    	bTableDrained = assistant.verifyEmptyCaptureQueueByTable(mirrorNameEntity);
			    if( !bTableDrained){
			    	Thread.sleep(lWaitDuration);
			    	lWaitDuration = lWaitEnd - System.currentTimeMillis();
			    	if (lWaitDuration > LOG_MESSAGE_INTERVAL){
			    		lWaitDuration = LOG_MESSAGE_INTERVAL;
			    	}
			    	// A queue that is not empty but holds no transactions for this request counts
			    	// as drained.
			    	if(assistant.hasPendingTransactions( mirrorNameEntity, request ) ){
			    		args[0] = sMirrorTableName;
						sMsg = omniMessages.mrStillWaitingForDrain(args);
						LOG.logInfo(sMsg);
						alertInstance.notifyAlert(sMsg, Level.INFO);
			    	}else {
			    		LOG.logInfo("Drain successful,no matching transactions found for table " + sMirrorTableName);
			    		bTableDrained = true;
			    	}
			    }
		    }
	    } catch(InterruptedException e){
	    	args[0] = sourceTable.getFullName();
	    	String sError = omniMessages.mrDrainInterrupted(args);
	    	LOG.logError(sError);
	    	throw new InterruptedException(e.getMessage());
	    }
    	return bTableDrained;
	}
    
    

    /**
     * Returns a list of requests that capture should be enabled for: the active requests plus
     * the requests that capture is already enabled for.
     */
    private static Request[] getEnabledRequests(OmniMetaData metadata, ArrayList<TableCaptureState> captureStateList) {
        ArrayList<String> requestList = new ArrayList<String>();
        List<String> activeRequests = null;

        // With no store, only the requests that already have capture enabled are used.
        ActiveRequestStore ars = ActiveRequestStore.getInstance("ActiveRequestsAll");

        if(ars != null){
        	activeRequests = ars.getActiveRequestIdList();
        }

        if (activeRequests != null) {
            for (String activeRequest : activeRequests) {
                String sRequestId = activeRequest;
                // Active requests come first and duplicates are skipped. This order decides which
                // request claims a table in generateTableCaptureList.
                if (!requestList.contains(sRequestId)) {
                    requestList.add(sRequestId);
                }
            }
        }

        // now add in the requests that capture is already enabled for
        for (TableCaptureState tcs : captureStateList) {
            if (tcs.isCaptureEnabled()) {
                if (!requestList.contains(tcs.m_sRequestId)) {
                    requestList.add(tcs.m_sRequestId);
                }
            }
        }

        // At this point we have a list of labels instead of request objects. We have to
        // pick out any request that does not correspond to a change sync request. a label
        // may also have no request in the metadata, so sometimes we don't get a valid request object.
        String[] sRequestLabels = requestList.toArray(new String[0]);

        return labelsToChangeSyncRequests(metadata, sRequestLabels);
    }


    private static Request[] labelsToChangeSyncRequests(OmniMetaData metadata, String[] sRequestLabels) {
        ArrayList<Request> requestList = new ArrayList<Request>();

        for (String sRequestLabel : sRequestLabels) {
            // A table in state 1 or 4 may carry a null request id, so null labels reach this point
            // and are skipped.
            if (sRequestLabel != null) {
                Request currentRequest = metadata.getRequest(sRequestLabel);

                if (currentRequest == null) {
                    Object[] arg = { sRequestLabel };
                    LOG.logInfo(omniMessages.mrRequestNotInModel(arg));
                } else if (currentRequest.getRequestType() != Request.COPY_REQUEST) {
                    requestList.add(currentRequest);
                }
            }
        }

        return requestList.toArray(new Request[0]);
    }


    private static Request[] dropConflictingRequests(Request[] requests){

        ArrayList<Request> testList = new ArrayList<Request>();
        int nNumConflicts = 0;
        String[] sConflicts = new String[requests.length];

        for (int i = 0; i < requests.length; i++) {
            if (requests[i] != null) {
                testList.clear();

                for (int j = 0; j < requests.length; j++) {
                    if (j != i && requests[j] != null) {
                        testList.add(requests[j]);
                    }
                }

                // Each request is tested against all the others. Conflicts are only marked in this
                // pass, so both requests of an overlapping pair are caught before either is nulled
                // below.
                if (requests[i].isOverlapping(testList)) {
                    nNumConflicts++;
                    sConflicts[i] = requests[i].getLabel();
                }
            }
        }

        if (nNumConflicts == 0) {
            LOG.logInfo(omniMessages.mrNoRequestConflict());
        } else {
            Object[] arg = new Object[1];
            for (int i = 0; i < sConflicts.length; i++) {
                if (sConflicts[i] != null) {
                    // Conflicting requests are nulled in place, not removed, so every consumer of
                    // this array must skip nulls.
                    requests[i] = null;
                    arg[0] = sConflicts[i];
                    LOG.logWarning(omniMessages.mrRequestConflict(arg), true);
                }
            }
        }

        return requests;
    }


    /**
     * This method updates newCaptureStateList based upon the list of capture enabled requests and
     * tables that belong to those requests. On a cdc server, a table that was removed from the
     * request it was captured for is marked as removed from that request. This method modifies
     * the inputted newCaptureStateList.
     */
    private static ArrayList<TableCaptureState> generateTableCaptureList(OmniServer server,
                                                                         Request[] captureRequests,
                                                                         ArrayList<TableCaptureState> newCaptureStateList,
                                                                         ArrayList<TableCaptureState> oldCaptureStateList,
                                                                         HashMap<String, String> oldRequestsTablesMap) {
        String sServer = server.getLabel();

        boolean bIsCdc = false;
        if (ServerProperties.isCaptureFromCdc(server)) {
            bIsCdc = true;
        }

        for (TableCaptureState tcs : newCaptureStateList) {
            TableCaptureState oldTcs = null;

            if (oldCaptureStateList != null) {
                oldTcs = findTableCaptureState(tcs.m_sTableName, oldCaptureStateList);
            }

            // A table absent from the phase 1 state is treated as new, and any request that lists
            // it enables capture for it.
            boolean bNewTable = (oldTcs == null);

            for (Request captureRequest : captureRequests) {
                if (captureRequest != null) {
                    String sRequestId = captureRequest.getLabel();

                    if (captureRequest.isSourceTable(sServer, tcs.m_sTableName)) {
                        boolean bEnableCapture = bNewTable;

                        if (!bEnableCapture) {
                            // Delimiters on both sides make the match exact. With the stored value
                            // ";my_test;" a search for ";test;" fails, where a search for "test"
                            // would have matched.
                            String sTestString = ";" + tcs.m_sTableName + ";";
                            // The old map is only read when an old state exists for the table, and
                            // an old state list is only non-empty when a matching old server was
                            // found, which also supplied this map. A null entry means the request
                            // had no capture enabled tables on this server in phase 1, and capture
                            // is then not forced on.
                            String sOldTables = oldRequestsTablesMap.get(sRequestId);

                            if (sOldTables != null) {
                                bEnableCapture = !(sOldTables.contains(sTestString));
                            }
                        }

                        // the table was already in this request; keep capture enabled if it was
                        // enabled for this request before
                        if (!bEnableCapture) {
                            // oldTcs is non-null here, because bEnableCapture can only still be
                            // false when bNewTable was false.
                            bEnableCapture = (sRequestId.equals(oldTcs.m_sRequestId)
                                              && oldTcs.isCaptureEnabled());
                        }

                        if (bEnableCapture) {
                            tcs.m_sRequestId = sRequestId;
                            tcs.m_nState = 1;
                            tcs.setRemovedFromRequest(false);
                            // The first request that claims the table wins. getEnabledRequests
                            // puts active requests ahead of already captured ones, so a table
                            // moved to an active request is assigned to that request.
                            break;
                        }
                    } else if (bIsCdc) {
                        // check if this deleted from this request. if it was then we need
                        // to deregister it
                        if (oldTcs != null) {
                            if (oldTcs.isCaptureEnabled()) {
                                if (sRequestId.equals(oldTcs.m_sRequestId)) {
                                    if (sRequestId.equals(tcs.m_sRequestId)) {
                                        // The flag is set only when the table still carries the
                                        // request it was captured for and that request no longer
                                        // lists it. A later request in the loop that takes the
                                        // table clears the flag again.
                                        tcs.setRemovedFromRequest(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return newCaptureStateList;
    }


    /**
     * A linear search that returns the first match. A null list returns null.
     */
    private static TableCaptureState findTableCaptureState(String sTableName, ArrayList<TableCaptureState> captureStateList) {
        if (captureStateList == null) {
            return null;
        }

        for (TableCaptureState tcs : captureStateList) {
            if (sTableName.equals(tcs.m_sTableName)) {
                return tcs;
            }
        }

        return null;
    }


    private static void installEvents(CaptureStateCache cache, String[] sSrcTables) {
        for (String sSrcTable : sSrcTables) {
            cache.registerEvent(sSrcTable);
        }
    }


    /**
     * This method blocks until the events for this server are in an inactive state
     *
     * @return - true if an error was received on any of the events
     */
    private boolean waitForEvents(CaptureStateCache cache, String[] sSrcTables)throws InterruptedException, TimeoutException {
        long lWaitTime = m_lEndTime - System.currentTimeMillis();
        boolean bError = false;

        for (String sSrcTable : sSrcTables) {
            // The budget is recomputed after each table from the shared deadline. A slow first
            // table leaves less time for the rest, and the wait stops as soon as nothing is left.
            if (lWaitTime <= 0) {
                throw new TimeoutException();
            }

            ThreadSyncEvent event = cache.getEvent(sSrcTable);

            // A table with no registered event is not waited on.
            if (event != null) {
                event.waitForEvent(lWaitTime);

                // The wait returns on timeout as well. Only isNotified separates a real response
                // from a timeout.
                if (!event.isNotified()) {
                    throw new TimeoutException();
                }

                String response = event.getValue();

                // The first response other than "+OK" ends the wait. Events still registered are
                // left for the caller's finally block to remove.
                if (!"+OK".equals(response)) {
                    bError = true;
                    // at this point I have had an error, return
                    return bError;
                }

                // remove the event from the cache to prevent the cache from growing infinitely large
                cache.deregisterEvent(event);
            }

            lWaitTime = m_lEndTime - System.currentTimeMillis();
        }

        return bError;
    }
    
    /**
     * Waits for the cdc scan jobs of all databases that contain the given tables.
     *
     * @return true if the scan jobs of all databases have completed
     */
    private boolean waitForCDCScanJobs(String[] sTablesToProcess, OmniServer server, AbstractDbmsAssistant dbmsAssistant ) 
    		throws InterruptedException, CaptureRefreshException, GdbcSqlException
	{
        boolean bScanComplete = false;
   		DbmsType dbmsType = server.getDbmsType();
   		DbmsVersion dbmsVersion = server.getDbmsVersion();
        HashMap<String, String> mapDatabases = new HashMap<String, String>(5);
        String sQuiesceTime = dbmsAssistant.getBlockCaptureCompleteTime();
        
        // A non-cdc server returns false without waiting.
        if ( !ServerProperties.isCaptureFromCdc( server) )
            return bScanComplete;
           
        // collect the distinct databases of the tables being processed
        
        for (String tablesToProcess : sTablesToProcess) {
            String sTableName = tablesToProcess;
            DbmsEntityName dbmsTable = new DbmsEntityName(sTableName, dbmsType, dbmsVersion);
            String sDatabaseName = dbmsTable.getCatalog();
                
            // The map is used as a set. Tables in the same catalog lead to a single scan job wait
            // for that catalog.
            mapDatabases.put(sDatabaseName, "");
        }
            
        for (String s : mapDatabases.keySet()) {
            String sDatabaseName = s;
            
            long lCurrentTime = System.currentTimeMillis();
            // Each database gets what remains of the shared deadline. lWaitTime and lMaxWaitEnd
            // from drainCapture are not used here.
            long lWaitDuration = m_lEndTime - lCurrentTime;
           
            // waitForDatabaseScanJob will wait up to lWaitDuration ms before timing out but we can't wait any longer than
            // m_lEndTime so we have to calculate this based upon how much time we have used so far.
            
            bScanComplete = waitForDatabaseScanJob( sDatabaseName, sQuiesceTime, dbmsAssistant, lWaitDuration );
            // Stops at the first database whose scan job did not complete.
            if( !bScanComplete )
               break;
        }
        return bScanComplete;
	}
    
    /**
     * Waits until the cdc scan job of the database has completed after the quiesce time,
     * or the wait time runs out.
     *
     * @return true if the scan job has completed
     */
    private boolean waitForDatabaseScanJob (String sDatabaseName, String sQuiesceTime, 
    		AbstractDbmsAssistant assistant, long lWaitTime) 
    				throws InterruptedException, CaptureRefreshException, GdbcSqlException{
    	boolean bScanComplete = false;
    	AlertHandler alertInstance = AlertHandler.getInstance();

    	long lCurrentTime = System.currentTimeMillis();
       	long lWaitEnd = lCurrentTime + lWaitTime;
        // This equals lWaitTime. A zero or negative budget throws before any polling starts.
        long lWaitDuration = lWaitEnd - lCurrentTime;
               	
        long LOG_MESSAGE_INTERVAL = 15000;
        if(lWaitDuration > LOG_MESSAGE_INTERVAL){
        	lWaitDuration = LOG_MESSAGE_INTERVAL;
        } else if(lWaitDuration <= 0){
			Object[] args = { sDatabaseName };
        	String sError = omniMessages.mrCDCScanJobTimeout(args);
			LOG.logError(sError);
			throw new CaptureRefreshException(sError);
        }
        Object[] args = { sDatabaseName };
		String sMsg = omniMessages.mrWaitForScanJob(args);
		LOG.logInfo(sMsg);
		alertInstance.notifyAlert(sMsg, Level.INFO);
    	try{
		    // Same polling scheme as drainCaptureCDC: at most 15 s per sleep, ending once the
		    // remaining time is negative.
		    while((lWaitDuration >= 0) && !bScanComplete){
		    	bScanComplete = assistant.isCdcScanComplete(sDatabaseName, sQuiesceTime);
		    	if( !bScanComplete ){
			    	Thread.sleep(lWaitDuration);
			    	lWaitDuration = lWaitEnd - System.currentTimeMillis();
			    	if (lWaitDuration > LOG_MESSAGE_INTERVAL){
			    		lWaitDuration = LOG_MESSAGE_INTERVAL;
			    	}
					args[0] = sDatabaseName;
					sMsg = omniMessages.mrStillWaitingForScanJob(args);
					LOG.logInfo(sMsg);
					alertInstance.notifyAlert(sMsg, Level.INFO);
		    	}
		    }
    	} catch(InterruptedException e){
    		String sError= "Interrupted while waiting for scan job to complete for database " + sDatabaseName;
	    	LOG.logError(sError);
	    	throw new InterruptedException(e.getMessage());
	    }
    	return bScanComplete;
	}

    
    private static void deinstallEvents(CaptureStateCache cache, String[] sSrcTables) {
        String sTable;
        for (String sSrcTable : sSrcTables) {
            sTable = sSrcTable;
            cache.deregisterEvent(sTable);
        }
    }


    private static void debug(String s) {
        LOG.logInfo("[CaptureRefresher] " + s);
    }
}
