/*
 * Handles a queue statistics command with the same argument count check, request lookup and
 * copy-request refusal as the queue delete handler, but with no check that the request is
 * inactive. The statistics are fetched by QueueCLIPCommandProcessor, for one server when --server
 * names one. This handler sets no +OK response itself, so the returned message carries whatever
 * the processor wrote.
 */
package norrabex.oe;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelQueueStatisticsHandler extends KernelAbstractRequestHandler
{
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelQueueStatisticsHandler.class);
	private final String m_sNewLine = System.getProperty("line.separator");
	
	public KernelQueueStatisticsHandler(RequestManager parent)
	{
		super(parent);
	}

	public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
	{
		int nArgCount = msgRequest.getCountParms();
        int nMinimumArgs = 1;
        int nMaximumArgs = 2;

		// Built from min 1, max 2 and the actual count before verifyOptionalArgumentCount runs.
		Object[] arguments = {new Integer(nMinimumArgs), new Integer(nMaximumArgs), new Integer(nArgCount)};
		String msg = omniMessages.rmIncorrectOptArgCount(arguments);
		msgRequest = verifyOptionalArgumentCount(msgRequest, nMinimumArgs, nMaximumArgs, msg);
		if(msgRequest.isError()) 
		{
			return msgRequest;
		}
		
		// Now parse out the specific parameters we need
		String sRequest      =  msgRequest.getArgumentValue("--request");	
		String sServer       =  msgRequest.getArgumentValue("--server");

		
		Request request = OmniMetaData.getInstance().getRequest(sRequest);
		if(request == null)
		{
			Object[] args = {sRequest};
			msgRequest.setErrorResponse(omniMessages.requestNotFound(args));
			return msgRequest;					
		}		
		
		if(request instanceof CopyRequest)
		{
			msgRequest.setErrorResponse(omniMessages.copyRequestError());
			return msgRequest;
		}
		
		Object[] args = {"QUEUE STATISTICS"};
		// The debug line is written before the server lookup, so it appears even when --server
		// names an unknown server.
		LOG.logDebug(omniMessages.rmSendingResponseTo(args));
		
		String[][] strQueueStatResponse = (String[][])null;	
		
		if (sServer!=null)
		{
			OmniServer server = OmniMetaData.getInstance().getServerFromLabel(sServer);
			// An unknown server label returns an error without fetching any statistics.
			if(server == null)
			{

				Object[] args1 = {sServer};
				msgRequest.setErrorResponse(omniMessages.queueServerNotFound(args1));
				return msgRequest;
			}				
			
			QueueCLIPCommandProcessor.getInstance().getQueueStatistics(request,server,msgRequest);
			
		}				
		else
		{
			QueueCLIPCommandProcessor.getInstance().getQueueStatistics(request,msgRequest);				
		}
							
		return msgRequest;	
	}
}
