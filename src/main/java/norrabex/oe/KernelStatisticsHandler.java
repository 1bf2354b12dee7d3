package norrabex.oe;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.statistics.Statistics;
import norrabex.oe.statistics.StatisticsContributorIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Answers STATISTICS requests. "c" or "core" returns host-wide statistics; any other argument is
 * taken as a request label.
 */
public class KernelStatisticsHandler extends KernelAbstractRequestHandler
{
	// ****
	// TYPES
	// ****

	// none
	
	// ****
	// DATA
	// ****
	
	// constants

	// national language messages

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// logging
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelStatisticsHandler.class);


	// instance variables
	
	// stores the status of currently-running requests.

	private RequestStatusStatisticsList m_requestStatusList;
	/**
	 * This object is shared with other threads, so it is read only while locked.
	 */
	private Statistics m_completedRequestStats;
	
	// ****
	// PUBLIC INTERFACE
	// ****

	// ------
	// no default constructor
	// ------

	// ------
	// constructor - required for parent pointer
	// ------

	public KernelStatisticsHandler(RequestManager parent,
										RequestStatusStatisticsList requestStatusList,
										Statistics completedRequestStats)
	{
		super(parent);

		m_requestStatusList = requestStatusList;
		m_completedRequestStats = completedRequestStats;
	}

	@Override
	public OmniMessage processRequest(OmniMessage msgRequest)
	{
		// we are expecting one parm that requests statistics

		int nArgCount = msgRequest.getCountParms();
		int nExpectedCount = 1;
		String msg = omniMessages.rmIncorrectArgCount(new Object[] {new Integer(nExpectedCount), new Integer(nArgCount)});

		// Exactly one parameter is required. Otherwise the error message built above is returned.
		msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
		if (msgRequest.isError())
			return msgRequest;

		// check if this is a "core" statistics request

		String sArgument = msgRequest.getParm(0);
		// The lowered copy is used only for the core test. The label path reads parameter 0 again,
		// so the label keeps its case.
		sArgument=sArgument.toLowerCase();

		if ("c".equalsIgnoreCase(sArgument) || "core".equalsIgnoreCase(sArgument))
			msgRequest = processGetStatisticsCore(msgRequest);

		// else the client wants statistics for some request

		else
			msgRequest = processGetStatisticsRequest(msgRequest);

		LOG.logDebug(omniMessages.rmSendingResponseTo(new Object [] {"STATISTICS"}));

		return msgRequest;
	}

	private OmniMessage processGetStatisticsCore(OmniMessage msg)
	{
		OmniHost localHost = RequestManager.getLocalHost();
		// A fresh collection is built on every call and named after the local host, so results
		// never build up between calls.
		Statistics collectionBox = new Statistics(localHost.getHostName());
		collectionBox.setDateReported();

		// combine the completed request statistics into the collection
		synchronized(m_completedRequestStats)
		{
			// Holding this object's lock keeps concurrent updates from tearing the totals while
			// they are copied.
			collectionBox.combineStatistics(m_completedRequestStats);
		}

		// retrieve all active components
		ThreadManager threadManager = ThreadManager.getInstance();
		// Only running components that implement StatisticsContributorIF add their numbers.
		AbstractComponent[] activeComponents = threadManager.getAllActiveComponents();
		
		// Loop over them, contributing statistics
		
		for(int i=0; i<activeComponents.length; ++i)
		{
			AbstractComponent comp = activeComponents[i];

			if(comp instanceof StatisticsContributorIF)
			{
				StatisticsContributorIF contributor = (StatisticsContributorIF)comp;
				contributor.contributeStatistics(collectionBox);
			}
		}

		msg.setResponse(collectionBox.getStatistics());
		
		return msg;
	}	
	
	private OmniMessage processGetStatisticsRequest(OmniMessage msg)
	{
		// The original-case label is used, as the metadata lookup receives it.
		String sRequestLabel = msg.getParm(0);

		// get the request by label

		Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
		if (request == null)
		{
			String sResponse = omniMessages.rmRequestNotFound(new Object[] {sRequestLabel});
			msg.setErrorResponse(sResponse);
			return msg;
		}

				   
		// Fetch the current host
		
		RequestManager.getLocalHost();


		// the request label is the statistics key
		
		String sRequestID = request.getLabel();


		// respond with the statistics for this request

		msg.setResponse(m_requestStatusList.getStatisticsString(sRequestID));
		
		return msg;
	}	
}
