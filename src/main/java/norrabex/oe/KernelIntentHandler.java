package norrabex.oe;

import java.util.Iterator;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.RequestStatusStatistics;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.support.RequestIntentLock;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Handles the 'intent' command. It checks the op and the request label, then takes the client's
 * intent lock on the request. The lock is kept only when the op passes the deregister and overlap
 * checks that apply to it.
 */
public class KernelIntentHandler extends KernelAbstractRequestHandler
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelIntentHandler.class);
  private RequestStatusStatisticsList m_requestStatusList;

  public KernelIntentHandler( RequestManager parent, RequestStatusStatisticsList requestStatusList)
  {
    super(parent);
    m_requestStatusList = requestStatusList;
  }

  @Override
  public OmniMessage processRequest( OmniMessage msgRequest )
  {
    int nArgCount = msgRequest.getCountParms();
    // A 'intent' message should be of the rm intent <op> <req_label>
    int nExpectedCount = 2;
    Object[] arguments = { new Integer(nExpectedCount), new Integer(nArgCount) };
    String msg = omniMessages.rmIncorrectArgCount(arguments);
    msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
    if( msgRequest.isError() )
      return msgRequest;

    // Verify that the 'intent' command is supported with the <op> argument
    msgRequest = validateCommand(msgRequest);
    if(msgRequest.isError() )
      return msgRequest;
    // Verify that the <req_label> argument can be mapped to a request
    Request request = getValidRequest(msgRequest);
    // getValidRequest has already set the error response when it returns null, so the message is
    // returned unchanged.
    if( request == null )
      return msgRequest;
    // Acquire the request intent lock
    String sRequestLabel = request.getLabel();
    String sClient = msgRequest.getOriginator();
    // The lock is taken before the checks below, so every refusal after this point releases it. A
    // successful reply leaves the lock held.
    boolean bAcquired = RequestIntentLock.acquireLock(sClient, sRequestLabel);
    if( ! bAcquired )
    {
      // Unable to acquire the lock. The intent is locked by a different client
      Object[] singleArg = { sRequestLabel };
      String sResponse = omniMessages.rmLockAcquireFailure(singleArg);
      msgRequest.setErrorResponse(sResponse);
      return msgRequest;
    }
    // Verify that the requested intent/command upon the request is allowed
    int nCommand = CLiPCommand.getCommandIdFromString(msgRequest.getParm(0));
    boolean bCanChangeCapture = true;
    // Ids 35 to 38 need the deregister check and ids 2, 35 and 37 need the overlap check. So 35
    // and 37 need both checks, 36 and 38 need only the first, 2 needs only the second, and 65
    // needs neither.
    switch(nCommand)
    {
      case CLiPCommand.CLIP_REGISTERTABLE:
      case CLiPCommand.CLIP_DEREGISTERTABLE:
      case CLiPCommand.CLIP_REGISTERREQUEST:
      case CLiPCommand.CLIP_DEREGISTERREQUEST:
        bCanChangeCapture = canDeregisterRequest(request);
      break;
    }
    boolean bCanActivate = true;
    switch(nCommand)
    {
      case CLiPCommand.CLIP_STARTREQUEST:
      case CLiPCommand.CLIP_REGISTERTABLE:
      case CLiPCommand.CLIP_REGISTERREQUEST:
        bCanActivate = canActivateRequest(request);
      break;
    }
    if( bCanActivate && bCanChangeCapture)
    {
      // Lock(s) have been acquired but the request does not
      // overlap with an active request. Therefore, the requested intent/command
      // should be processed without violating any possible conflicts.
      msgRequest.setResponse("+OK");
    }
    else
    {
      // Either:
      // a. The request overlaps an active request
      // b. The request may be active
      // The intent is not processed
      // Release the lock
      RequestIntentLock.releaseLock(sClient, sRequestLabel);
      // When both checks fail, only the deregister message is reported.
      if( ! bCanChangeCapture )
      {
        Object[] singleArg = { sRequestLabel };
        String sResponse = omniMessages.rmDeregisterRunningRequest(singleArg);
        LOG.logError(sResponse);
        msgRequest.setErrorResponse(sResponse);
      }
      else
      {
        Object[] singleArg = { sRequestLabel };
        String sResponse = omniMessages.rmConflictingRequest(singleArg);
        LOG.logError(sResponse);
        msgRequest.setErrorResponse(sResponse);
      }
    }
    Object[] args = { "INTENT" };
    LOG.logDebug(omniMessages.rmSendingResponseTo(args));
    return msgRequest;
  }

  /**
   * Verifies that the <op> argument of the 'intent' commands is supported.
   *
   * @param msgRequest The request message.
   * @return <code>OmniMessage</code> message with a flag set for whether the arguments passed the validation.
   */
  private static OmniMessage validateCommand( OmniMessage msgRequest )
  {
    String sOperation = msgRequest.getParm(0);
    int nCommandId = CLiPCommand.getCommandIdFromString(sOperation);
    switch(nCommandId )
    {
      case CLiPCommand.CLIP_STARTREQUEST:
      case CLiPCommand.CLIP_REGISTERTABLE:
      case CLiPCommand.CLIP_DEREGISTERTABLE:
      case CLiPCommand.CLIP_REGISTERREQUEST:
      case CLiPCommand.CLIP_DEREGISTERREQUEST:
      case CLiPCommand.CLIP_BLOCKCAPTURE:
        break;
      default:
      {
        Object[] twoArgs = { "INTENT", sOperation };
        String sResponse = omniMessages.rmBadCommandCombination(twoArgs);
        LOG.logError(sResponse);
        msgRequest.setErrorResponse(sResponse);
      }
    }
    return msgRequest;
  }

  /**
   * Verifies that request is registered with the deamon.
   *
   * @param msgRequest The request message.
   * @return <code>OmniMessage</code> message with a flag set for whether the argument passed the validation.
   */
  private static Request getValidRequest( OmniMessage msgRequest )
  {
    String sRequestLabel = msgRequest.getParm(1);
    Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
    if( request == null )
    {
      Object[] singleArg = { sRequestLabel };
      String sResponse = omniMessages.rmRequestNotFound(singleArg);
      LOG.logError(sResponse);
      msgRequest.setErrorResponse(sResponse);
    }
    return request;
  }

  /**
   * Determines if the given <code>Request</code> could overlap with an active request.
   *
   * @param request <code>Request</code> that the caller seeks to activate.
   * @return <code>true</code> if the given <code>Request</code> does not overlap with any active request.
   */
  private boolean canActivateRequest( Request request )
  {
    // A null request is never activatable.
    if(request == null )
      return false;
    String sRequestId = request.getRequestID();
    List<Request> activeRequestList = m_requestStatusList.getAllActiveRequests();
    // Note: By default, the 'registered' Request that is activated
    //       will belong in this ACTIVE list.
    //       Remove it from the ACTIVE list so that it does not count against itself.
    Iterator<Request> iter = activeRequestList.iterator();
    while(iter.hasNext() )
    {
      Request currentRequest = iter.next();
      String sCurrentRequestId = currentRequest.getRequestID();
      if( sCurrentRequestId.equals(sRequestId))
        iter.remove();
    }
    boolean bCanActivate = true;
    // With no other active request, activation is allowed without asking the request about
    // overlap.
    if(activeRequestList.size() > 0 )
    {
      // There is one or more active requests. Check to see if any overlap
      // the registered 'request' about to be activated.
      bCanActivate = ! request.isOverlapping(activeRequestList);
    }
    return bCanActivate;
  }

  /**
   * Determines if the given <code>Request</code> can safely have its capture deregistered.
   * A request is removable if it is inactive or its head-of-flow is not active.
   *
   * @param request <code>Request</code> that the caller seeks to deregister.
   * @return <code>true</code> if the given <code>Request</code> should be allowed to be de-registered.
   */
  private boolean canDeregisterRequest( Request request )
  {
    // A null request is never deregisterable.
    if(request == null )
      return false;
    String sRequestId = request.getRequestID();
    RequestStatusStatistics status = m_requestStatusList.getEntry(sRequestId);
    // Refused only when the request is active and its head-of-flow is also active. An inactive
    // request, or an active one whose head-of-flow is inactive, may be deregistered.
    return ! status.getRequestState().isActive() || !status.isHeadOfFlowActive();
  }
}
