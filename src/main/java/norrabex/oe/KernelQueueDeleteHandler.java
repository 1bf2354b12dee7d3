/*
 * Handles a queue delete command. It checks that one or two arguments were given, resolves the
 * request named by --request, and refuses copy requests and requests that are currently active. It
 * then asks QueueCLIPCommandProcessor to delete the queue, on the server named by --server when
 * one is given. Errors are written into the incoming message, which is always the one returned; on
 * success the response becomes +OK followed by a submitted message naming the request.
 */
package norrabex.oe;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelQueueDeleteHandler extends KernelAbstractRequestHandler
{
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelQueueDeleteHandler.class);

	public KernelQueueDeleteHandler(RequestManager parent)
	{
		super(parent);
	}

	public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
	{
		int nArgCount = msgRequest.getCountParms();
		int nMinimumArgs = 1;
		int nMaximumArgs = 2;

		// The count error text is built before the check, from min 1, max 2 and the actual count,
		// so it is ready if verifyOptionalArgumentCount flags an error.
		Object[] arguments = {new Integer(nMinimumArgs), new Integer(nMaximumArgs), new Integer(nArgCount)};
		String msg = omniMessages.rmIncorrectOptArgCount(arguments);
		msgRequest = verifyOptionalArgumentCount(msgRequest, nMinimumArgs, nMaximumArgs, msg);
		if(msgRequest.isError()) 
		{
			return msgRequest;
		}
		
		// Now parse out the specific parameters we need
		String sRequest =  msgRequest.getArgumentValue("--request");	
		String sServer  =  msgRequest.getArgumentValue("--server");

		Request request = OmniMetaData.getInstance().getRequest(sRequest);
		if(request == null)
		{
			Object[] args = {sRequest};
			msgRequest.setErrorResponse(omniMessages.requestNotFound(args));
			return msgRequest;					
		}		
		
		// On refusal the helper has already set the error response.
		if (!isQueueDelCommandPermitted(request,msgRequest))
		{
			return msgRequest;
		}				
				
		if (sServer!=null)
		{
			OmniServer server = OmniMetaData.getInstance().getServerFromLabel(sServer);
			// An unknown server label ends with an error before any deletion is attempted.
			if(server == null)
			{
				Object[] args = {sServer};
				msgRequest.setErrorResponse(omniMessages.queueServerNotFound(args));
				return msgRequest;
			}				
			QueueCLIPCommandProcessor.getInstance().deleteQueue(request,server,msgRequest);
		}				
		else
		{
			QueueCLIPCommandProcessor.getInstance().deleteQueue(request,msgRequest);								
		}
		
		Object[] args = {"QUEUE DELETE"};
		LOG.logDebug(omniMessages.rmSendingResponseTo(args));
													

		// The processor reports failure by setting an error on the message, so +OK is set only
		// when it left none.
		if(!msgRequest.isError())  //there was no error from queue delete functions
		{
	        Object[] msgArgs={request.getLabel()};
			String sMsg = this.omniMessages.rmQueueDelSubmitted(msgArgs);
			msgRequest.setResponse("+OK " + sMsg);
		}
		
			return msgRequest;	
	}
	
	/*
	* Returns true if a queue delete command is permitted for the request, false otherwise
	* @param Request
	* @return boolean
	*/
	private boolean isQueueDelCommandPermitted(Request request,OmniMessage msgRequest)
	{
		// Copy requests are refused first. After that, a request is refused only when a statistics
		// list exists and reports its state as active, so with no list every other request passes.
		if (request instanceof CopyRequest)
		{
			msgRequest.setErrorResponse(omniMessages.copyRequestError());
			return false;
		}
		
		RequestStatusStatisticsList reqStatList = RequestStatusStatisticsList.getInstance();
		if(reqStatList!=null && reqStatList.getRequestState(request.getLabel()).isActive())
		{
			Object[] args = {request.getLabel()};
			msgRequest.setErrorResponse(omniMessages.queueDeletionErrorRequestActive(args));
			return false;
		}
				
		return true;
	}
}
