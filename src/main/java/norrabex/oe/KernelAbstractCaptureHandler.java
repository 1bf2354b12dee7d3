package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.ChangeSelectorManager;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.registration.CaptureStateVerifier;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.ThreadSyncEvent;

/**
 * Provides services common to capture handlers.
 */
public abstract class KernelAbstractCaptureHandler extends KernelAbstractRequestHandler
{
	/**
	 * Internationalized Omni messages.
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/**
	 * Logger for this class.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelAbstractCaptureHandler.class);

	/**
	 * Capture processing flag values.
	 */
	public static final int NO_COMMIT = 1;
	/**
	 * The flags are distinct powers of two, so they can be combined with | and tested with &.
	 */
	public static final int NO_BLOCK = 2;
	public static final int NO_RP_REL_UPDATE = 4;

	/**
	 * Registration task lists keyed by server label.
	 */
	protected HashMap<String, RegistrationTaskList>	m_mapRegTaskLists;

	/**
	 * Thrown when waiting for capture events times out.
	 */
	protected class TimeoutException extends Exception 
	{
		static final long serialVersionUID = -7977305167739423120L;
	}

	public KernelAbstractCaptureHandler(RequestManager parent, HashMap<String, RegistrationTaskList> mapRegTaskLists)
	{
		super(parent);

		// The map is the caller's own and is not copied here. getRegistrationTaskList adds entries
		// to it, and the caller sees them.
		m_mapRegTaskLists = mapRegTaskLists;
	}

	/**
	 * Looks up the request and verifies its type.
	 * @param sRequestLabel Label of the request to be verified.
	 * @param msgRequest Omni message structure containing information about the request.
	 * @return The request if it is valid, else null.
	 */
	static Request getValidRequest(String sRequestLabel, OmniMessage msgRequest)
	{
		Object [] arg = new Object[]{sRequestLabel};

		// Check for existence of request.
		Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
		if (request == null)
		{
			String sResponse = omniMessages.rmRequestNotFound(arg);
			msgRequest.setErrorResponse(sResponse);
			LOG.logError(sResponse);
			return null;
		}

		// Check for valid request type
		int typeRequest = request.getRequestType();
		// Only request types 1 and 3 are accepted; any other type gets an error response and null.
		if (((typeRequest != Request.REP_REQUEST) && (typeRequest != Request.SYNC_REQUEST)))
		{
			String sResponse = omniMessages.rmRequestNotReplSyncRequest(arg);
			msgRequest.setErrorResponse(sResponse);
			LOG.logError(sResponse);
			return null;
		}

		return request;
	}

	/**
	 * Sends a command to the change selector of the source server for the specified request.
	 * Nothing is sent when capturing from triggers or when the server has no change selector manager.
	 * @param request The request to send the change selector command for.
	 * @param sourceServer the OmniServer information associated with the CaptureSource.
	 * @param msgRequest The OmniMessage structure to connect with the response.
	 * @throws InterruptedException  On event wait.
	 * @return OmniMessage structure containing status of request.
	 */
	OmniMessage startChangeSelector(Request request, OmniServer sourceServer, OmniMessage msgRequest) throws InterruptedException
	{
		// If using trigger, no START, STOP or INSTALL messages goes to ChangeSelector...
		if (ServerProperties.isCaptureFromTriggers(sourceServer))
			return msgRequest;

		// If no change selector manager, no messages goes to ChangeSelector...
		ChangeSelectorManager csManager = CsManagerFactory.getCsManager(sourceServer);
		if (csManager == null)
			return msgRequest;

		// Without external log capture, a STARTREQUEST command also passes the START_REQ option.
		ChangeSelectorMessage csMsg;

		// START_REQ is added only for a STARTREQUEST command on a server that does not capture
		// externally from logs; every other case sends just "*".
		if (!ServerProperties.isExternalCaptureFromLogs(sourceServer) &&
				"STARTREQUEST".equals(msgRequest.getClipCommand()))
		{
            final String [] args = {"*", "START_REQ"};
			csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START, args);
		}
		else
		{
            final String [] args = {"*"};
			csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START, args);
		}

		// The reply from processRequest replaces csMsg. Only an error from it changes msgRequest;
		// on success the response of msgRequest is left as it was.
		csMsg = csManager.processRequest(request, csMsg);

		if (csMsg.isErrorSet())
		{
			msgRequest.setErrorResponse(csMsg.getResponse());
		}

		return msgRequest;
	}

    /**
     * Force the stop of an active request
     */
    void stopRequestForCDC(Request request) throws InterruptedException
	{
        String sRequestId = request.getRequestID();
		RequestStatusStatisticsList requestStatusList = RequestStatusStatisticsList.getInstance();
		RequestStatusStatistics requestStatus = requestStatusList.getEntry(sRequestId);
        // This assumes the request has a status entry, because a missing entry throws
        // NullPointerException. An inactive request returns without sending anything, so a second
        // call does nothing.
        if (!requestStatus.getRequestState().isActive())
            return;

        // Forge a STOPREQUEST command
        String commandArg[] = new String[] { sRequestId };
        // The STOPREQUEST is marked as internal and goes through the RequestManager singleton, not
        // m_parentReqMgr.
        OmniMessage msg = new OmniMessage(null);
		msg.setOriginator("InternalSource");
        msg.setRequest("STOPREQUEST", commandArg);

		Object [] args = new Object [] {sRequestId};
		LOG.logInfo(omniMessages.mrStoppingRequest(args));

        // Send the STOPREQUEST
		RequestManager.getInstance().processRequest(msg);

	}

	/**
	 * Return a reference to the registration task list for the server.
	 * All registration commands for each server is serviced by one task list.
	 * @param srcServer
	 * @return RegistrationTaskList
	 */
	RegistrationTaskList getRegistrationTaskList(OmniServer srcServer)
	{
		String sServerLabel = srcServer.getServerLabel();
		RegistrationTaskList regTaskList = m_mapRegTaskLists.get(sServerLabel);
		// The list is created on first use and reused for every later call with the same server
		// label, so one list serves all registration commands of a server.
		if( regTaskList == null)
		{
			regTaskList = new RegistrationTaskList(srcServer);
			m_mapRegTaskLists.put(sServerLabel, regTaskList);
		}
		return regTaskList;
	}

	/**
	 * Loads the capture state cache for each of the given servers.
	 *
	 * @param	arrServers	servers whose capture state is loaded.
	 * @param	msgRequest 	reference to OmniMessage object returned by processRequest()
	 *						when it was called.
	 * @return msgRequest
	 */
	static OmniMessage loadCaptureStateCache(OmniServer[] arrServers, OmniMessage msgRequest)
	{
		// Load the capture state for each server of the request.
		try
		{
			// The first server whose load fails ends the loop. Later servers are not loaded, and
			// the failure is recorded on msgRequest instead of thrown.
			for (OmniServer server : arrServers)
			{
				CaptureStateLoader.getInstance(server).loadCache();
			}
		}
		catch (CaptureStateLoadException e)
		{
			msgRequest.setErrorResponse(e.getMessage());
		}
		return msgRequest;
	}

	/**
	 * Puts current capture state of the server in the cache
	 *
	 * @param	srcServer	Server being used for capture processing
	 * @param	msgRequest	reference to OmniMessage object returned by processRequest()
	 *						when it was called
	 * @return msgRequest
	 */
	static OmniMessage loadCaptureStateCache(OmniServer srcServer, OmniMessage msgRequest)
	{
		// Load the capture state for the server.
		try
		{
			CaptureStateLoader.getInstance(srcServer).loadCache();
		}
		catch (CaptureStateLoadException e)
		{
			msgRequest.setErrorResponse(e.getMessage());
		}
		return msgRequest;
	}

	/**
	 * This method checks for source tables with other requests having capture already enabled or pending for it.
	 * @param request Request object containing information and request type.
	 * @param arrServers Array of servers to be verified.
	 * @param msgRequest Omni message structure containing information about the request.
	 * @return OmniMessage structure containing information about the request.
	 */
	OmniMessage checkConflictingCapture(Request request, OmniServer[] arrServers, OmniMessage msgRequest) throws InterruptedException
	{
		for (OmniServer server : arrServers)
		{
			msgRequest = checkConflictingCapture(request, server, msgRequest);
			// Checking stops at the first server that leaves msgRequest in error, including an
			// error set before this call.
			if (msgRequest.isError())
				break;
		}

		return msgRequest;
	}

	/**
	 * This method checks for source tables with other requests having capture already enabled or pending for it.
	 * @param request Request object containing information and request type.
	 * @param srcServer Source server to be verified.
	 * @param msgRequest Omni message structure containing information about the request.
	 * @return OmniMessage structure containing information about the request.
	 */
	OmniMessage checkConflictingCapture(Request request, OmniServer srcServer, OmniMessage msgRequest)
	{
		// Nothing to check if there is no source server.
		if (srcServer == null)
			return msgRequest;

		String sServerLabel = srcServer.getLabel();
		CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabel);
		String[] sSrcTables = request.getSourceTables(sServerLabel);

		if (sSrcTables == null)
			return msgRequest;

		// Report an error and log each conflicting table.
		if (CaptureStateVerifier.existsCaptureConflict(cache, request, sSrcTables))
		{
			String[] sConflictList =
				CaptureStateVerifier.getCaptureConflictTables(cache, request, sSrcTables);
			Object[] args = {request.getLabel(), sServerLabel};
			String sError = omniMessages.rmConflictingCapture(args);
			LOG.logError(sError);
			msgRequest.setErrorResponse(sError);
			// The conflict list is flat pairs: an even index holds a quoted table name, and the
			// next index holds what it is enabled for. For example, {"\"T1\"", "\"R2\""} logs T1
			// with R2. An odd length throws ArrayIndexOutOfBoundsException at i + 1.
			for (int i = 0; i < sConflictList.length; i += 2)
			{
				// stringtable is delimited with double quotes
				// remove quotes  to build the return value
				String sTablename = QuotedStringTokenizer.getQuotedString(sConflictList[i], '"');
				String sEnabledFor = QuotedStringTokenizer.getQuotedString(sConflictList[i + 1], '"');
				// The args array from the summary message is reused; both slots are overwritten
				// for each table line.
				args[0] = sTablename;
				args[1] = sEnabledFor;
				LOG.logError(omniMessages.rmConflictingCaptureTable(args));
			}
		}

		return msgRequest;
	}

	/**
	 * This method collects the servers where capture is enabled or pending for the request.
	 * @param request Request object containing information and request type.
	 * @param arrServers Array of servers to be verified.
	 * @return Array of servers with capture enabled or pending.
	 */
	protected OmniServer[] checkEnabledCapture(Request request, OmniServer[] arrServers) throws InterruptedException
	{
		ArrayList<OmniServer> enabledServers = new ArrayList<OmniServer>();
		
		// For each server...
		for (OmniServer srcServer : arrServers)
		{
			// Collect only enabled servers
			if (checkEnabledCapture(request, srcServer))
				enabledServers.add(srcServer);
		}

		// Returns an empty array, never null, when no server qualifies.
		return enabledServers.toArray(new OmniServer[0]);
	}

	/**
	 *	Verifies whether the request has been enabled for capture for current server.
	 *
	 * @param request		Request object containing information and request type.
	 * @param srcServer	Server to be verified.
	 * @return true if capture is enabled, or pending enable or disable
	 */
	protected boolean checkEnabledCapture(Request request, OmniServer srcServer)
	{
		// Nothing to check if there is no source server.
		if (srcServer == null)
			return false;

		String sServerLabel = srcServer.getLabel();
		CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabel);
		String[] sSrcTables =	request.getSourceTables(sServerLabel);

		if (sSrcTables == null)
			return false;

		boolean result = false;

		// Check if capture is enabled for this server.
		if (CaptureStateVerifier.isCaptureEnabled(cache, request, sSrcTables))
			result = true;
		else
			// Check if capture is about to be enabled for this server.
			if (CaptureStateVerifier.existsPendingEnableCapture(cache, request, sSrcTables))
				result = true;
			else
				// Check if capture is about to be disabled for this server.
				if (CaptureStateVerifier.existsPendingDisableCapture(cache, request, sSrcTables))
					result = true;

		return result;
	}

	/**
	 * Install events.
	 *
	 * @param cache CaptureStateCache
	 * @param sSrcTables Array of source tables for this event
	 */
	protected static void installEvents(CaptureStateCache cache, String[] sSrcTables)
	{
		// For each table in request ...
		for (String sSrcTable : sSrcTables)
			cache.registerEvent(sSrcTable);
	}

	/**
	 * Wait for the events of the source tables and set the response
	 * of the request accordingly.
	 *
	 * @throws InterruptedException	indicates that the wait was interrupted
	 * @param msgRequest			reference to OmniMessage object returned by processRequest()
	 * @param sServerLabel			server for drain queue
	 * @param cache					capture state cache for drain queue
	 * @param sSrcTables			tables in drain request
	 * @param lDrainTimeout         timeout for drain queue
	 * @return true if the wait timed out
	 */
	protected boolean waitForEvents(OmniMessage msgRequest,
									String sServerLabel,
									CaptureStateCache cache,
									String[] sSrcTables,
									long lDrainTimeout) throws InterruptedException

	{
		boolean bTimeout = false;
		boolean bError = false;
		try
		{
			// if wait returns FALSE, then an event failed.
			// On timeout we do not change the result status but simply notify
			// the administrator on status.
			bError = !waitForEvents(cache, sSrcTables, lDrainTimeout);
		}
		catch (TimeoutException e)
		{
			bTimeout = true;
		}
		finally
		{
			// Events are deregistered even when the wait times out or is interrupted, so none stay
			// registered in the cache.
			deinstallEvents(cache, sSrcTables);
		}

		// A timeout only logs a warning and leaves the response unchanged; the caller learns of it
		// from the return value.
		if (bTimeout)
		{
			Object[] arg = {sServerLabel, msgRequest.getParm(0)};
			String sTimeoutMsg;
			if (msgRequest.getRequestType() == CLiPCommand.CLIP_DEREGISTERREQUEST)
			{
				sTimeoutMsg = omniMessages.rmDisableCaptureNotYetDone(arg);
			}
			else
			{
				sTimeoutMsg = omniMessages.rmEnableCaptureNotYetDone(arg);
			}
			LOG.logWarning(sTimeoutMsg);
		}
		else if (bError)
		{
			Object[] arg = {sServerLabel, msgRequest.getParm(0)};
			String sErrorMsg;
			int requestType = msgRequest.getRequestType();
			// Type 36 gets the disable message on failure, but on timeout only type 38 gets the
			// disable wording.
			if (requestType == CLiPCommand.CLIP_DEREGISTERREQUEST ||
					requestType == CLiPCommand.CLIP_DEREGISTERTABLE)
			{
				sErrorMsg = omniMessages.rmDisableCaptureFailed(arg);
			}
			else
			{
				sErrorMsg = omniMessages.rmEnableCaptureFailed(arg);
			}
			msgRequest.setErrorResponse(sErrorMsg);
		}
		else
		{
			// The "+OK" response is set only when every event returned "+OK" within the time
			// limit.
			msgRequest.setResponse("+OK");
		}
		return bTimeout;
	}

	/**
	 * Wait for all events to be completed.
	 *
	 * @return boolean if all events succeeded
	 * @throws InterruptedException indicates that thread stopped waiting
	 * @throws TimeoutException indicates that timeout has passed when waiting
	 * @param cache				capture state cache for drain queue
	 * @param sSrcTables		tables in drain request
	 * @param lDrainTimeout		timeout for event to be completed
	 */
	protected boolean waitForEvents(CaptureStateCache cache,
									String[] sSrcTables,
									long lDrainTimeout) throws InterruptedException, TimeoutException

	{
		// set time-out to 300 seconds plus request queue drain timeout
		final int MIN_CAPTURE_WAIT_SECS = 300;
		// The budget covers all tables together, not each table. With the default drain of 240000
		// ms it is 300000 + 240000 = 540000 ms.
		long lWaitTime = MIN_CAPTURE_WAIT_SECS*1000 + lDrainTimeout;
		long lEndTime = System.currentTimeMillis() + lWaitTime;
		boolean bAllEventsSucceeded = true;
		// For each table in request ...
		for (String sSrcTable : sSrcTables)
		{
			// See if we timed out already
			if (lWaitTime <= 0)
				throw new TimeoutException();

			// Tables without a registered event need no wait.
			ThreadSyncEvent event = cache.getEvent(sSrcTable);
			if (event != null)
			{
				// Wait on request to be done
				event.waitForEvent(lWaitTime);
				if (!event.isNotified())
				{
					// the wait timed out without notification
					throw new TimeoutException();
				}
				// Any value other than "+OK" marks a failure, but waiting continues for the
				// remaining tables.
				if (!"+OK".equals(event.getValue()))
				{
					bAllEventsSucceeded = false;
				}
				// Deregistered here on success; deinstallEvents later deregisters again by table
				// name.
				cache.deregisterEvent(event);
			}
			// The remaining time is recomputed after each table; once it reaches zero, the next
			// table throws TimeoutException before waiting.
			lWaitTime = lEndTime - System.currentTimeMillis();
		}
		return bAllEventsSucceeded;
	}

	/**
	 * Uninstall events
	 *
	 * @param cache CaptureStateCache
	 * @param sSrcTables Array of source tables for this event
	 */
	protected static void deinstallEvents(CaptureStateCache cache, String[] sSrcTables)
	{
		// For each table in request ...
		for (String sSrcTable : sSrcTables)
			cache.deregisterEvent(sSrcTable);
	}

	/**
	 * Verifies if each table is actually part of the request server's source tables.
	 *
	 * @param msgRequest				reference to OmniMessage object returned by processRequest()
	 * @param request				reference to Request object for the request being processed
	 * @param sServerLabel			server label for source tables in msgRequest
	 * @param arrServerSrcTables 	Array of source tables associated with a server for a request
	 */
	protected void verifyTableNames(OmniMessage msgRequest,
									Request request,
									String sServerLabel,
									String[] arrServerSrcTables)
	{
		// ensure that each supplied table is a source table of the
		// request on the supplied server.
		for (String arrServerSrcTable : arrServerSrcTables)
		{
			if (!request.isSourceTable(sServerLabel, arrServerSrcTable))
			{
				Object[] args =
						{ arrServerSrcTable, sServerLabel, request.getLabel()};
				String sError = omniMessages.rmNonExistSelectedTable(args);
				LOG.logError(sError);
				msgRequest.setErrorResponse(sError);
				// Only the first table that is not a source table is reported.
				break;
			}
		}

	}

	/**
	 * Checks from the cache if a command to start the request needs to be sent,
	 * which is the case when any table has capture state 1 or 4.
	 * @return TRUE - start REQUEST required
	 *	       FALSE - START REQUEST message not required
	 * @param cache                 Capture state cache for request.
	 * @param arrServerSrcTables 	Array of source tables associated with a server for a request
	 */
	protected boolean isStartRequestRequired(CaptureStateCache cache, String[] arrServerSrcTables)
	{
		boolean bStart = false;

		for (String arrServerSrcTable : arrServerSrcTables)
		{
			int nCaptureState = cache.getCaptureState(arrServerSrcTable);

			// A single table in state 1 or 4 is enough, so the scan stops at the first match.
			if (1 == nCaptureState ||
						4 == nCaptureState)
			{
				bStart = true;
				break;
			}
		}

		return bStart;
	}

	/**
	 * Gets the queue drain timeout from the optional --queuedrain argument of the message.
	 * @param msgRequest Omni message structure containing information about the request.
	 * @return the queue drain timeout in milliseconds
	 */
	protected static int getQueueDrainTimeout(OmniMessage msgRequest)
	{
		// The value is in seconds; 240 applies when --queuedrain is absent.
		int nQueueDrain = 240;

		// See if an optional argument specifies
		// the number of seconds to wait for the queue to drain.
		String sQueueDrain = msgRequest.getArgumentValue( "--queuedrain" );
		if (sQueueDrain != null)
			nQueueDrain = Integer.parseInt(sQueueDrain);

		return nQueueDrain * 1000;
	}
}
