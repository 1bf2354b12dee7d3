package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.ChangeSelectorManager;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.RegistrationTask;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.RequestIntentLock;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * handle the <code>ENABLE/DISABLE CAPTURE</code> command
 */
public class KernelCaptureRequestHandler extends KernelAbstractCaptureHandler {
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelCaptureRequestHandler.class);

  /**
   * constructor
   *
   * @param parent the parent (should be singleton <code>oe.RequestManager</code>)
   */
  public KernelCaptureRequestHandler(RequestManager parent,
                                     HashMap<String, RegistrationTaskList> mapRegTaskLists) {
    super(parent, mapRegTaskLists);
  }


  /**
   * process the given OmniMessage
   *
   * The <code>ENABLE CAPTURE</code> and <code>DISABLE CAPTURE</code>
   * commands are processed.
   * <ol>
   *   <li>Get request
   *   <li>Get source servers
   *   <li>Load cache for source tables
   *   <li>Get request intent lock
   *   <li>Interact with CsManager for permission to enable capture
   *   <li>For disable, keep only servers with capture enabled
   *   <li>Spawn RegistrationComponent to enable/disable capture
   *   <li>Wait up to timeout period for events on each source table.
   *   <li>Build response.
   * </ol>
   *
   * @param msgRequest the OmniMessage to be processed
   * @return modified OmniMessage with response to request message
   */
  @Override
  public OmniMessage processRequest(OmniMessage msgRequest)
                                    throws InterruptedException {
    // Verify argument count

    int nArgCount = msgRequest.getCountParms();

    // Exactly one parameter, the request label, is expected. The message is built with the
    // expected and actual counts.
    int nExpectedCount = 1;
    Object[] arguments = new Object[] {new Integer(nExpectedCount),
                                       new Integer(nArgCount)};

    String msg = omniMessages.rmIncorrectArgCount(arguments);

    msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);

    if (msgRequest.isError()) {
      return msgRequest;
    }


    String sResponse = null;

    String sRequestLabel = msgRequest.getParm(0);
    // Any request type other than 37 maps to task type 4. Only 37 and 38 get the checks further
    // below.
    int nReqType = msgRequest.getRequestType();
    // request type 37 is ENABLE CAPTURE, 38 is DISABLE CAPTURE
    int nTaskType = nReqType == CLiPCommand.CLIP_REGISTERREQUEST ? 3 : 4;

    // Get and verify request
    Request request = getValidRequest(sRequestLabel, msgRequest);

    if (request == null) {
      return msgRequest;            // No or invalid request label
    }

    // Get source servers
    OmniServer[] srcServers = getValidSourceServers(request, msgRequest);

    // An empty array means the error response has already been set.
    if (srcServers.length == 0) {
      return msgRequest;
    }


    // Load capture state cache for all tables for all source servers

    msgRequest = loadCaptureStateCache(srcServers, msgRequest);

    if (msgRequest.isError()) {
      return msgRequest;
    }


    // Get the request intent lock.
    // If lock is successful, must release before any form of return.

    String sClient = msgRequest.getOriginator();

    // The lock is acquired only if this client does not already hold it. It is released
    // unconditionally after the server loop, so a lock held before this call is released too.
    if (!RequestIntentLock.hasLock(sClient, sRequestLabel)) {
      String sCommand = CLiPCommand.getCommandStringFromId(nReqType);

      OmniMessage msgResponse = getIntentLock(msgRequest, sCommand);

      if (msgResponse.isError()) {
        return msgResponse;
      }
    }

    // On success the lock is deliberately kept through the server loop below. The finally block
    // frees it only when a check has set an error.
    try {
      if (nReqType == CLiPCommand.CLIP_REGISTERREQUEST) {
        // ENABLE

        // Check for conflicting capture
        msgRequest = checkConflictingCapture(request, srcServers, msgRequest);

        if (msgRequest.isError()) {
          return msgRequest;            // conflicting capture
        }

        // Check for permission to enable capture
        msgRequest = getEnableCapturePermission(request, srcServers, msgRequest);

        if (msgRequest.isError()) {
          return msgRequest;            // permission denied
        }

      } else if (nReqType == CLiPCommand.CLIP_DEREGISTERREQUEST) {
        // DISABLE
        // Get servers with capture enabled

        srcServers = checkEnabledCapture(request, srcServers, msgRequest);

        // The overload sets the error when no server has capture enabled.
        if (msgRequest.isError()) {
          return msgRequest;
        }
      }
    }
    finally {
      // Allow free-up if intent lock is held but an error has been set

      if (msgRequest.isError()) {
        RequestIntentLock.releaseLock(sClient, sRequestLabel);
      }
    }


    // Perform loop for all remaining servers and wait for change selector changes
    // for each source server.

    boolean bRequestTimeout = false;

    // Read once for all servers, but applied only to servers capturing from CDC.
    int nSpecifiedDrainTimeout = getQueueDrainTimeout(msgRequest);

    for (OmniServer server : srcServers) {
      String sServerLabel = server.getServerLabel();

      String[] sSrcTables = request.getSourceTables(sServerLabel);

      int nQueueDrainTimeout;

      if (ServerProperties.isCaptureFromCdc(server)) {
        nQueueDrainTimeout = nSpecifiedDrainTimeout;

      } else {
        // Queue relatively meaningless for triggers

        nQueueDrainTimeout = 0;
      }


      // Start change selector for given operation (and server)

      msgRequest = startChangeSelector(request, server, msgRequest);

      if (msgRequest.isError()) {
        // The remaining servers are skipped, while tasks already queued for earlier servers stay.
        // The error suppresses both the timeout and the "+OK" replies.
        break;
      }


      // Install events for all tables in request for this server

      CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabel);

      // Events are installed before the task is queued and waited on afterwards.
      installEvents(cache, sSrcTables);


      // Add or remove registration task to task list

      RegistrationTaskList regTaskList = getRegistrationTaskList(server);

      ComponentArguments argo = new ComponentArguments();

      argo.setSourceServer(server);

      ComponentCreator.getRegistrationComponent(argo, regTaskList);


      RegistrationTask regTask =
              new RegistrationTask(request, nTaskType);

      regTask.setQueueDrainTimeout(nQueueDrainTimeout);

      regTaskList.addTask(regTask);


      boolean bTimeout = waitForEvents(msgRequest, sServerLabel, cache, sSrcTables,
                                       nQueueDrainTimeout);

      // The message is overwritten, so only the last timed-out server is named in the reply.
      if (bTimeout) {
        bRequestTimeout = true;

        Object[] args = new Object[] {sServerLabel, sRequestLabel};
        if (nReqType == CLiPCommand.CLIP_REGISTERREQUEST) {
          sResponse = omniMessages.rmEnableCaptureNotYetDone(args);
        } else {
          sResponse = omniMessages.rmDisableCaptureNotYetDone(args);
        }
      }

    } // end of loop over servers



    // Free up the intent lock for request

    RequestIntentLock.releaseLock(sClient, sRequestLabel);


    // If there was a timeout on any server, send timeout response

    if (bRequestTimeout
        && !msgRequest.isError()) {

      // A timeout is reported only when no error was set.
      msgRequest.setTimeoutResponse("+TIMEOUT " + sResponse);
    }

    // "+OK" is set only if no other response, such as a timeout, exists.
    if (!msgRequest.isError()
        && !msgRequest.isResponse()) {

      msgRequest.setResponse("+OK");
    }


    Object[] args = new Object[] {
            CLiPCommand.getCommandStringFromId(nReqType)};
    LOG.logDebug(omniMessages.rmSendingResponseTo(args));

    return msgRequest;
  } // processRequest method




  /**
   * Keeps the request's source servers on the local host that support capture and have at least
   * one source table. When none qualify, it sets an error and returns an empty array; null and
   * empty lists are treated alike.
   */
  private OmniServer[] getValidSourceServers(Request request,
                                             OmniMessage msgRequest) {
    ArrayList<OmniServer> serverList = new ArrayList<OmniServer>();

    OmniHost localHost = RequestManager.getLocalHost();
    Object[] twoArgs = new Object[] {localHost.getLabel(), request.getLabel()};

    String arServerLabels[] = request.getSourceServers(localHost.getLabel());

    if (arServerLabels == null
        || arServerLabels.length == 0) {
      String sResponse = omniMessages.rmNoSourceServersForRequest(twoArgs);

      LOG.logError(sResponse);
      msgRequest.setErrorResponse(sResponse);
      return new OmniServer[0];
    }

    for (String arServerLabel : arServerLabels) {
      OmniServer srcServer = localHost.getServer(arServerLabel);

      // Only servers that support RegistrationComponent supported

      if (!RegistrationComponent.isCaptureSupported(srcServer)) {
        // Unsupported servers are skipped silently. If all are skipped, the "no servers for
        // capture" error is used.
        continue;
      }

      // Verify that this server has tables that are to be captured

      String[] arSrcTables = request.getSourceTables(arServerLabel);

      if (arSrcTables == null
          || arSrcTables.length == 0) {
        continue;
      }

      serverList.add(srcServer);
    }

    if (serverList.size() == 0) {
      String sResponse = omniMessages.rmNoSourceServersForCapture(twoArgs);

      LOG.logError(sResponse);
      msgRequest.setErrorResponse(sResponse);
      return new OmniServer[0];
    }

    return serverList.toArray(new OmniServer[0]);
  }




  /**
   * One message object is shared by all servers. The first denial ends the loop with that
   * manager's response, and a server without a manager counts as permitted.
   */
  private OmniMessage getEnableCapturePermission(Request request,
                                                 OmniServer[] srcServers,
                                                 OmniMessage msgRequest) {
    ChangeSelectorMessage csMsg =
            new ChangeSelectorMessage("Kernel", 0);

    for (OmniServer srcServer : srcServers) {
      ChangeSelectorManager csManager =
              CsManagerFactory.getCsManager(srcServer);

      if (csManager != null) {
        boolean bPermitted = csManager.getEnableCapturePermission(request, csMsg);

        if (!bPermitted) {
          // Not permitted, return error

          String sError = csMsg.getResponse();
          msgRequest.setErrorResponse(sError);
          LOG.logError(sError);
          return msgRequest;        // must exit, returning error message
        }
      }
    }

    return msgRequest;
  }




  /**
   * Every source table must have capture on. A server with no source tables yields true.
   */
  private boolean isCaptureEnabledForRequest(Request request,
                                             OmniServer srcServer) {
    // Check whether all source tables for request have capture already enabled

    CaptureStateCache cache =
            CaptureStateCache.getInstance(srcServer.getServerLabel());

    String[] sSrcTables = request.getSourceTables(srcServer.getServerLabel());

    // If capture is already on for all Tables, return true

    for (String sSrcTable : sSrcTables) {
      if (!cache.isCaptureOn(sSrcTable)) {
        return false;
      }
    }

    return true;
  }




  /**
   * Returns the filtered servers even when empty, so the caller must check the message for the
   * error.
   */
  private OmniServer[] checkEnabledCapture(Request request,
                                           OmniServer[] srcServers,
                                           OmniMessage msgRequest)
                                           throws InterruptedException {
    // Get list of servers for which capture has been enabled
    // - none = error
    // - otherwise return those servers

    srcServers = checkEnabledCapture(request, srcServers);

    if (srcServers.length == 0) {
      // Check failed. Cannot disable capture since it was not enabled.

      Object[] args = new Object[] {request.getLabel()};
      String sError = omniMessages.rmDisableCaptureNoTabs(args);

      LOG.logError(sError);
      msgRequest.setErrorResponse(sError);
    }

    return srcServers;
  }

}
