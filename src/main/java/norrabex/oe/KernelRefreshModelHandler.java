package norrabex.oe;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.refresh.RefreshResult;
import norrabex.oe.refresh.RefreshState;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

/**
 * Drives REFRESHMODEL. Here begin and end run locally. The stage1, stage2, stage3 and rollback
 * commands are sent to other hosts by a ModelRefresher thread, and this handler waits for its
 * result.
 */
public class KernelRefreshModelHandler extends KernelAbstractRequestHandler
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelRefreshModelHandler.class);
	/**
	 * These commands are matched case-insensitively. RefreshState decides whether a command is
	 * allowed in the current state.
	 */
	private static final String [] STR_COMMANDS = { "begin", "stage1", "stage2", "stage3", "end", "rollback" };

	public KernelRefreshModelHandler(RequestManager parent)
	{
		super(parent);
	}

	public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
	{
		// REFRESHMODEL: Minimum expected argument count is 1.
		int nArgCount = msgRequest.getCountParms();
		int nExpectedCount = 1;
		Object arguments[] = { new Integer(nExpectedCount), new Integer(nArgCount) };
		String msg = omniMessages.rmIncorrectArgCount(arguments);
		msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
		if (msgRequest.isError())
		{
			return msgRequest;
		}

		// Verify the refresh command specified.
		String sCommand = getValidRefreshCommand(msgRequest);
		if (msgRequest.isError())
		{
			return msgRequest;
		}

		// Verify refresh state transition.
		gotoNextState(sCommand, msgRequest);
		if (msgRequest.isError())
		{
			return msgRequest;
		}

		// If begin command, set command restrictions and remember active requests.

		boolean bError = false;
		String sError = null;
		if ("begin".equalsIgnoreCase(sCommand))
		{
			String sAlert = omniMessages.mrRefreshStarted();
			AlertHandler.getInstance().notifyAlert(sAlert);
			beginRefresh();
			Object args[] = { sCommand };
			LOG.logInfo(omniMessages.mrRefreshStageSuccess(args));
		}
		// If end command, lift restrictions and report the current model version.
		else if ("end".equalsIgnoreCase(sCommand))
		{
			endRefresh();
			Object args[] = { sCommand };
			LOG.logInfo(omniMessages.mrRefreshStageSuccess(args));
			args[0] = ModelLocator.getInstance().getVersion(OmniCore.getModelName());
			LOG.logInfo(omniMessages.mrCurrentVersion(args));
			String sAlert = omniMessages.mrRefreshEnded();
			AlertHandler.getInstance().notifyAlert(sAlert);
		}
		else // stage1/stage2/stage3/rollback
		{
			// Create a new ModelRefresher thread to propagate to all OISEngines,
			// OIControllers and wait for response.
			OmniHost localHost = RequestManager.getLocalHost();
			ModelRefresher refresher = new ModelRefresher(msgRequest, localHost);
			ThreadSyncEvent event = refresher.getEvent();

			// Wait till all hosts respond or time out occurs.
			boolean bStage1 = "stage1".equalsIgnoreCase(sCommand);
			boolean bStage2 = "stage2".equalsIgnoreCase(sCommand);
			boolean bRollback = "rollback".equalsIgnoreCase(sCommand);

			// 4 * 120 * 1000 = 480000 ms. This applies to stage3, and to stage2 when
			// --tablecapture is not given.
			long lWaitTime = (4 * 120 * 1000); // 8 minutes, default
			long lRecoveryTime = (1 * 90 * 1000); // 90 seconds

			try
			{
			if ( bStage1 )
			{
				// Max wait time for neutral state queue (default 4 minutes)
				// + max wait time for replicator processes (default 4 minutes).
				String sQueueDrain = msgRequest.getArgumentValue("--queuedrain");
				// Option values are whole minutes, and Integer.parseInt throws on anything else.
				// For example, --queuedrain 3 --replreq 5 gives 180000 + 300000 = 480000 ms. Each
				// missing option contributes 240000 ms.
				lWaitTime = (sQueueDrain == null) ? (2 * 120 * 1000) : Integer.parseInt(sQueueDrain.trim()) * 60 * 1000;
				String sReplReqTimeout = msgRequest.getArgumentValue("--replreq");
				lWaitTime += (sReplReqTimeout == null) ? (2 * 120 * 1000) : Integer.parseInt(sReplReqTimeout.trim()) * 60 * 1000;
			}
			else if ( bStage2 )
			{
				// Max wait time for capture blocks to refresh (default 8 minutes).
				String sTableCaptureTimeout = msgRequest.getArgumentValue("--tablecapture");
				lWaitTime = (sTableCaptureTimeout == null) ? lWaitTime : Integer.parseInt(sTableCaptureTimeout.trim()) * 60 * 1000;
			}
			else if ( bRollback )
			{
				// Max wait time for rollback (20 minutes).
				lWaitTime = (5 * 240 * 1000) ;
			}
			}
			catch (NumberFormatException e)
			{
				Object arg[] = { sCommand };
				sError = omniMessages.mrInvalidRefreshArg(arg);
				LOG.logError(sError);
				msgRequest.setErrorResponse ( sError );
				RefreshState.gotoNextState ( "error", msgRequest.getOriginator() );
				return( msgRequest );
			}
			// waitForEvent below returns when the refresher notifies this event or when the time
			// runs out.
			refresher.start();
			// The 90 s recovery time is added to every stage limit. For example, the default
			// stage3 wait is 480000 + 90000 = 570000 ms.
			event.waitForEvent(lWaitTime + lRecoveryTime);
			boolean bTimeout = !event.isNotified();
			if (bTimeout)
			{
				bError = true;
				Object arg[] =
				{ sCommand };
				sError = omniMessages.mrStageTimeout(arg);
				LOG.logError(sError);
				// Terminate refresher thread
				if (!ThreadManager.getInstance().terminateComponent(refresher, 20000))
				{
					RefreshResult.setFatalError();
				}
			}
			else
			{
				// Refresh result starts with "-ERR", if at least one host responded with
				// an error. Error message is contained in the text that follows.
				if ( event.getValue().startsWith("-ERR") )
				{
					bError = true;
					sError = event.getValue();
					// Strip off the "-ERR" prefix, if there is error message that follows.
					if (sError.length() > 5)
					{
						sError = sError.substring(5);
						LOG.logError(sError);
					}
				}
			}
		}

		// Any error moves RefreshState to "error" for this originator.
		if ( bError )
		{
			msgRequest.setErrorResponse ( sError );
			RefreshState.gotoNextState ( "error", msgRequest.getOriginator() );
		}
		else
		{
			msgRequest.setResponse ( "+OK" );
		}

		Object args[] = { "REFRESHMODEL" };
		LOG.logDebug( omniMessages.rmSendingResponseTo( args ) );
		return( msgRequest );
	}

	/**
	 * If the first parameter matches no command, this sets the error response and returns "".
	 * Callers check msgRequest.isError rather than the returned string.
	 */
	private static String getValidRefreshCommand(OmniMessage msgRequest)
	{
		String sCommand = msgRequest.getParm(0);
		for (String strCommand : STR_COMMANDS)
		{
			if (strCommand.equalsIgnoreCase(sCommand))
			{
				return sCommand;
			}
		}

		// If still here, we did not find the specified command.
	    Object singleArg[] = { sCommand };
		String sResponse = omniMessages.mrInvalidRefreshArg( singleArg );
		LOG.logError( sResponse );
		msgRequest.setErrorResponse( sResponse );

		return "";
	}

	private static boolean gotoNextState(String sCommand, OmniMessage msgRequest)
	{
		String sClient = msgRequest.getOriginator();

		// While one client's refresh is in progress, any other client is rejected before a
		// transition is tried.
		if ( RefreshState.isInProgress() && !RefreshState.isInProgress(sClient) )
		{
			String sError = omniMessages.mrActiveOtherClient();
			LOG.logError( sError );
			msgRequest.setErrorResponse( sError );
			return false;
		}

		boolean bAllowed = RefreshState.gotoNextState( sCommand, sClient );
		if (!bAllowed)
		{
	        Object singleArg[] = { sCommand };
			String sError = omniMessages.mrInvalidRefreshTransition( singleArg );
			LOG.logError( sError );
			msgRequest.setErrorResponse( sError );
		}
		return bAllowed;
	}

	/**
	 * Restricts commands and resets the result to success. It then records the IDs of all
	 * currently active requests in a new "ActiveRequestsAll" store. With no statistics list, the
	 * store stays empty.
	 */
	private void beginRefresh()
	{
		String sMessage = omniMessages.rmCommandsRestricted();
		m_parentReqMgr.restrictCommands( sMessage );
		RefreshResult.reset();
		RefreshResult.setSuccess();

		// Clear active request store, and know what active requests are to be 
		// finished by end of REFRESHMODEL.
		ActiveRequestStore.discardAllInstances();
		ActiveRequestStore ars = ActiveRequestStore.createInstance("ActiveRequestsAll");
		
		RequestStatusStatisticsList rssl = RequestStatusStatisticsList.getInstance();
		if (rssl != null)
		{
			for (RequestStatusStatistics requestStatus: rssl.getAllActiveRequestStatus())
			{
				ars.saveRequest( requestStatus.getRequestID() );
			}
		}
	}

	/**
	 * Lifts the restrictions, then queues a shutdown if needed. Next it publishes the result
	 * alert, waits for the flush if shutting down, and finally resets the result.
	 */
	private void endRefresh() throws InterruptedException
	{
		m_parentReqMgr.permitAllCommands();
		ActiveRequestStore.discardAllInstances();

		boolean bShutdownKernel = false;
		// Irrespective of whether the refresh succeeds or fails, if KernelModeAgent
		// is active, model may have to be reloaded or the kernel may have to be
		// shutdown so that the KernelModeAgent gets back to WAIT state. Kernel
		// can start up on next command (and get a new model).
		if ((OmniMetaData.getInstance() == null) || 
			RefreshResult.isFatalError() ||
			KernelMode.getInstance().shutdownAfterRefresh())
		{
			bShutdownKernel = true;
			// Create a SHUTDOWN command message and send it to KernelRequestManager.
			OmniMessage shutdownRequest = new OmniMessage("");
			shutdownRequest.setRequest("SHUTDOWN core");
			shutdownRequest.setOriginator("InternalSource");

			// place message on parent request manager's input queue for processing
			MessageQueue rmQueue = m_parentReqMgr.getInputQueue();
			rmQueue.insert (shutdownRequest);
		}

		String sAlert;
		if ( RefreshResult.isError() || (OmniMetaData.getInstance() == null) )
		{
			sAlert = "REFRESHMODEL -ERR";
		}
		else
		{
			ModelLocator locator = ModelLocator.getInstance();
			String sVersion = locator.getVersion(OmniCore.getModelName());
			
            // update the state of secure logging flag
            OmniMetaData metadata = OmniMetaData.getInstance();
            // Secure logging is taken from the model only on success; after an error the current
            // setting is kept.
            if (metadata.getModelInfo().isSecureLoggingOn() ) {
                OmniLogger.setSecureLogging(true);
            }else{
                OmniLogger.setSecureLogging(false);
            }
            
			sAlert = "REFRESHMODEL +OK " + sVersion;
		}
		// Populate control alert buffer in the Alert Handler.
		AlertHandler alertHandler = AlertHandler.getInstance();
		alertHandler.notifyControlAlert(sAlert);

		// If we are going to shutdown the kernel, allow 10 seconds for alert to 
		// be flushed before shutting down.
		if ( bShutdownKernel )
		{
			// This gives the alert up to 10 s to flush before the queued SHUTDOWN stops the
			// kernel.
			alertHandler.waitToFlush ( 10000 );
		}

		// Resetting here lets the next refresh start with no leftover success, error or fatal
		// flags.
		RefreshResult.reset();
	}
}// class
