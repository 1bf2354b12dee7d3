package norrabex.oe;

import norrabex.dataflow.Request;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;

/**
 * Answers STATUS requests. "c" or "core" returns the version plus all thread status; anything else
 * is taken as a request label.
 */
public class KernelStatusHandler extends KernelAbstractRequestHandler
{
	// ****
	// TYPES
	// ****

	// nothing so far

	// ****
	// DATA
	// ****

	// constants

	// national language messages

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// logging

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelStatusHandler.class);

	// instance variables
	
	// holds the statistics of what recent requests are doing (if anything)

	private RequestStatusStatisticsList m_requestStatusList;

	// ****
	// PUBLIC INTERFACE
	// ****
	
	// ------
	// no default constructor
	// ------

	// ------
	// constructor - required for parent pointer
	// ------

	public KernelStatusHandler(RequestManager parent, RequestStatusStatisticsList requestStatusList)
	{
		super(parent);

		m_requestStatusList = requestStatusList;

	}

	/**
	 * Parameter 0 must be present. No argument count check is made here.
	 */
	@Override
	public OmniMessage processRequest (OmniMessage msgRequest)
	{
		// get this message's parameter

		String sArgument = msgRequest.getParm(0);
		// The lowered copy is used only for the core test. The label path reads parameter 0 again.
		sArgument = sArgument.toLowerCase();
		
		// check if this is a "core" status request
		if ("c".equalsIgnoreCase(sArgument) || "core".equalsIgnoreCase(sArgument))
			msgRequest = processGetStatusCore(msgRequest);
		
		// else the client wants status for some request

		else
			msgRequest = processGetStatusRequest(msgRequest);

		LOG.logDebug(omniMessages.rmSendingResponseTo(new Object [] {"STATUS"}));
		
		return msgRequest;		
	}

	private static OmniMessage processGetStatusCore(OmniMessage msg)
	{
		// The response is the version string followed directly by the detailed status of all
		// threads.
		StringBuffer buffer = new StringBuffer(2048);

		// contribute version

		buffer.append(OmniReplicatorVersion.getString());

		// contribute status

		buffer.append(ThreadManager.getInstance().
					  getDetailedStatusAll());


		msg.setResponse(buffer.toString());
		
		return msg;		
	}
	
		
	private OmniMessage processGetStatusRequest(OmniMessage msg)
	{
		
		// The original-case label is used.
		String sRequestLabel = msg.getParm(0);

		// get the request by label
	
		Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
		if (request == null)
		{
			String sResponse = omniMessages.rmRequestNotFound(new Object[] {sRequestLabel});
			msg.setErrorResponse(sResponse);
			return msg;
		}	   

		// For each of the Request's source servers, look up its cache info.
		// If any server that references this Request is in a pending
		// start state, then this Request is INACTIVE
		
		ServerRequestCache serverCache = ServerRequestCache.getInstance();
		
		// One referencing server in a pending start state is enough to report the request as
		// inactive. This check comes before any statistics lookup.
		for (String sServerLabel : request.getSourceServers())
		{
			// getInfo is expected to return an entry for every source server label.
			ServerRequestCache.CacheInfo cacheInfo = serverCache.getInfo(sServerLabel);

			// skip servers without request labels

			if (cacheInfo.m_requestLabels == null)
			  continue;
			
			// if the server does reference the request...

			if(cacheInfo.m_requestLabels.contains(sRequestLabel))
			{
				// if this server cache is in a pending state...
				
				boolean isRequestInactive = false;
				ServerRequestCache.ServerRunState serverState = cacheInfo.m_state;
				
				if(serverState == ServerRequestCache.ServerRunState.PENDING_MONITOR_START ||
				   serverState == ServerRequestCache.ServerRunState.PENDING_MANUAL_START)
					isRequestInactive = true;
				
				// if we find one Request which is inactive, report this
				
				if(isRequestInactive)
				{
					msg.setResponse("-INACTIVE");
					return msg;
				}
			}
		}
		
		// get the Request's label id (used as the list key)
	
		String sRequestId = request.getLabel();
		
		// get the statistics for this request

		RequestStatusStatistics requestStatus = m_requestStatusList.getEntry(sRequestId);
		// The entry is used without a null check, so a status entry must exist for every known
		// request.
		msg.setResponse(requestStatus.getStatusString());

		return msg;		
	}
}
