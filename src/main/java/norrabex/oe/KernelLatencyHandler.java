package norrabex.oe;

import norrabex.dataflow.Request;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Performs source latency request processing after a port listener
 * has accepted and parsed a latency query request from the client.
 *
 */
public class KernelLatencyHandler extends KernelAbstractRequestHandler
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelLatencyHandler.class);
  private final RequestStatusStatisticsList mRequestStatusList;

  public KernelLatencyHandler( RequestManager parent, RequestStatusStatisticsList requestStatusList )
  {
    super(parent);
    mRequestStatusList = requestStatusList;
  }

  @Override
  public OmniMessage processRequest( OmniMessage msgRequest )
  {
    int nArgCount = msgRequest.getCountParms();
    // A 'latency' message should be of the forms: 'rm latency req_id'
    int nExpectedCount = 1;
    Object[] arguments = { nExpectedCount, nArgCount };
    String msg = omniMessages.rmIncorrectArgCount(arguments);
    // The returned message is ignored, and the check below reads the error state from msgRequest
    // itself.
    verifyArgumentCount( msgRequest, nExpectedCount, msg );
    if( msgRequest.isError())
      return msgRequest;

    // The response or error is written into msgRequest, so the return value is not needed.
    processGetLatencyRequest(msgRequest);
    Object[] args = { "LATENCY" };
    LOG.logDebug(omniMessages.rmSendingResponseTo(args));
    return msgRequest;
  }

  /**
   * Processes a request that the caller seeks the latency for.
   *
   * @param msg Request message whose target capture request the caller seeks the latency for.
   * @return The input <code>OmniMessage</code>, which can be modified to be an acknowledgment
   * the request could be carried out or an error message.
   */
  private OmniMessage processGetLatencyRequest( OmniMessage msg )
  {
    String sRequestLabel = msg.getParm(0);
    Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
    // An unknown label produces an error response without logging it.
    if( request == null )
    {
      Object[] singleArg = { sRequestLabel };
      String sResponse = omniMessages.rmRequestNotFound(singleArg);
      msg.setErrorResponse(sResponse);
      return msg;
    }
    // The latency lookup is keyed by the request's label, even though the variable is named as an
    // ID.
    String sRequestID = request.getLabel();
    msg.setResponse(mRequestStatusList.getLatencyString(sRequestID));
    return msg;
  }

}
