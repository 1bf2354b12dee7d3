package norrabex.oe;

import norrabex.data.EndRequestRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Handles STOPREQUEST: it removes the request from the persistor and sends an end row to every
 * running component for that request.
 */
public class KernelStopRequestHandler extends KernelAbstractRequestHandler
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
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelStopRequestHandler.class);	   	   

	// instance variables

	// holds the statistics of what recent requests are doing (if anything)

	private RequestStatusStatisticsList m_requestStatusList;

	// used for "forgetting" requests

	private RequestPersistor m_requestPersistor;

	// ****
	// PUBLIC INTERFACE
	// ****
	
	// ------
	// no default constructor
	// ------

	// ------
	// constructor - required for parent pointer
	// ------

	public KernelStopRequestHandler(RequestManager parent,
									RequestStatusStatisticsList requestStatusList,
									RequestPersistor persistor)
	{
		super(parent);

		m_requestStatusList = requestStatusList;
		m_requestPersistor = persistor;
	}

	@Override
	public OmniMessage processRequest (OmniMessage msgRequest) throws java.lang.InterruptedException
	{
		// we are expecting one parm that contains the request name

		int nArgCount = msgRequest.getCountParms();
		int nExpectedCount = 1;
		String msg = omniMessages.rmIncorrectArgCount(new Object[] {new Integer(nExpectedCount), new Integer(nArgCount)});

		msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
		if (msgRequest.isError())
			return msgRequest;

		// get the request name parameter

		String sRequestLabel = msgRequest.getParm(0);


		String sClient = msgRequest.getOriginator();
		String sMsgId = msgRequest.getMessageId();
		// A stop is treated as scheduled only when it comes from the task scheduler originator.
		boolean bScheduledStop = "OriginatorTaskScheduler".equals(sClient);

		Object[] singleArg = { sRequestLabel };
		
		// get the request by label
	
		Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
		if (request == null)
		{
			String sResponse = omniMessages.rmRequestNotFound(singleArg);
			msgRequest.setErrorResponse(sResponse);
			return msgRequest;
		}
	  
		// search for the request's source servers on this host.
		
		OmniHost localHost = RequestManager.getLocalHost();
		// Only source servers on this host count. A request with none here is refused.
		String[] serverLabels = request.getSourceServers(localHost.getLabel());
	
		if (serverLabels == null || serverLabels.length == 0)
		{
			Object[] twoArgs = { sRequestLabel, localHost.getLabel() };
			String sResponse = omniMessages.rmRequestNotOnHost(twoArgs);
			msgRequest.setErrorResponse(sResponse);
			return msgRequest;
		}

		// log a scheduled stop; ignore it if its message id does not match the current job

		logScheduledStop(sRequestLabel, bScheduledStop);

		RequestStatusStatistics reqStatus = m_requestStatusList.getEntry(sRequestLabel);

		if(bScheduledStop)
		{
			String sReqMsgId = reqStatus.getMessageId();
			// A scheduled stop applies only to the run whose message id it carries; otherwise it
			// is acknowledged and ignored. The == test covers two null ids.
			if (sMsgId != sReqMsgId && (sMsgId == null || !sMsgId.equals(sReqMsgId)))
			{
				String sMsg = omniMessages.rmIgnoreSchStopManualReq(singleArg);
				LOG.logWarning(sMsg);
				msgRequest.setResponse("+OK " + sMsg);
				return msgRequest;
			}
		}

		// Remove this request from the request persistor.

		m_requestPersistor.removeRequest(request);
		
		// Get the Request's label id (used as mark-stop point).

		String sRequestId = request.getLabel();
		
		// The row carries the request id as its stop point. It is built after the persistor
		// removal above.
		EndRequestRow controlRow = new EndRequestRow(sRequestId, 0, "");

		// Type 2 selects the copy retriever, type 1 the change retriever, and any other type the
		// sync retriever.
		boolean bCopyRequest = request.getRequestType() == Request.COPY_REQUEST;
		boolean bRepRequest = request.getRequestType() == Request.REP_REQUEST;

		Retriever template;

		if(bCopyRequest)
			template = CopyRetriever.createTemplate();
		else if(bRepRequest)
			template = ChangeRetriever.createTemplate();
		else
			template = SyncRetriever.createTemplate();

		// The template is matched on request id, so only components of this request receive the
		// row.
		template.setTemplateRequestId(sRequestId);

		AbstractComponent[] components = null;
		ThreadManager threadManager = ThreadManager.getInstance();

		if (threadManager != null)
			components = threadManager.getComponents(template);

		if (components != null)
		{
			for (int i = 0; i < components.length; i++)
			{
				// Null slots are skipped. Every non-null match is cast to DataMovementComponent.
				if (components[i] == null)
					continue;

				((DataMovementComponent) components[i]).sendInstruction(controlRow);
			}
		}

		// debug message and then send back response to client
		
		msgRequest.setResponse("+OK");
		LOG.logDebug(omniMessages.rmSendingResponseTo(new Object[] {"STOPREQUEST"}));
				
		return msgRequest;
	}

	// ****
	// PRIVATE METHODS
	// ****
	
	private static void logScheduledStop(String sRequest, boolean bScheduled)
	{
		// no logging if not scheduled

		if (!bScheduled)
			return;

		// log the information

		Object[] args = { sRequest };
		LOG.logInfo(omniMessages.rmRequestSchedulerStop(args));
	}
}
