package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.JmManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Handles 'jm_as400' by forwarding start, stop or status to the JmManager of an AS400 server.
 */
public final class KernelJmAs400Handler extends KernelAbstractRequestHandler
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelJmAs400Handler.class);
  /**
   * The 'start' command identifier.
   */
  private static final int CMD_START = 1;
  /**
   * The 'stop' command identifier.
   */
  private static final int CMD_STOP = 2;
  /**
   * The 'status' command identifier.
   */
  private static final int CMD_STATUS = 3;

  /**
   * Constructs the <code>KernelJmAs400Handler</code> object.
   */
  public KernelJmAs400Handler( RequestManager requestManager )
  {
    super(requestManager);
  }

  /**
   * Processes the 'jm_as400' command.
   * <br>
   * " jm_as400 start --server <svr_label>"<br>
   * " jm_as400 stop --server <svr_label>"<br>
   * " jm_as400 status --server <svr_label>"<br>
   *
   *  @param msgRequest the 'jm_as400' command to be processed. The valid sub-commands are 'start', 'stop' and 'status.'
   *                 These commands are case insensitive. The '--server' argument is required.
   *  @return  <code>OmniMessage</code> message containing the response of
   *  the 'jm_as400' command.
   *
   *  @throws InterruptedException The calling thread was interrupted.
   */
  @Override
  public OmniMessage processRequest( OmniMessage msgRequest ) throws InterruptedException
  {
    int nArgCount = msgRequest.getCountParms();
    // An 'jm_as400' message should be: rm jm_as400 <OPERATION> --server <SERVER_LABEL>
    int nExpectedCount = 2;
    Object[] arguments = { new Integer(nExpectedCount), new Integer(nArgCount) };
    String msg = omniMessages.rmIncorrectArgCount(arguments);
    // Each check below sets the error response on msgRequest before signalling failure. The early
    // returns therefore pass that error back to the client.
    msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
    if( msgRequest.isError() )
      return msgRequest;
    // -1 means the sub-command is invalid, and the error response is already set.
    int nSubCommand = getValidSubCommand(msgRequest);
    // If the sub-command is invalid, return
    if( nSubCommand == -1 )
      return msgRequest;
    // Verify that 'server' can be mapped to a valid <OmniServer> OBJECT
    OmniServer server = getValidServer(msgRequest);
    if( server == null )
      // Invalid server - immediate return after returning an error response
      return msgRequest;
    // Verify that 'server' has an associated <JmManager> for processing the sub-command
    JmManager jmManager = getValidJmManager(msgRequest, server);
    if( jmManager == null )
      // JM manager does not exist
      return msgRequest;
    // Process the sub-command by sending a JM message to the JmManager
    return processJmCommand(nSubCommand, jmManager, msgRequest);
  }

  /**
   * Maps the correct change selector message to the sub-command and processes the request.
   *
   * @param nSubCommand the ID of the sub-command that the change selector message should map to.
   * @param jmManager the <code>norrabex.oe.changeselector.JmManager</code> object that
   *  the message should be sent to.
   * @param msgRequest the user command requesting the sub-command against the server's JmManager object.
   *
   * @return <code>OmniMessage</code>  the message containing the response from the <code>JmManager</code>.
   *
   * @throws InterruptedException Calling thread was interrupted.
   */
  private static OmniMessage processJmCommand( int nSubCommand, JmManager jmManager,
                                        OmniMessage msgRequest )
    throws InterruptedException
  {
    ChangeSelectorMessage csMsg = null;
    String sOrigin = msgRequest.getOriginator();
    // getValidSubCommand only yields CMD_START, CMD_STOP or CMD_STATUS. So the final branch
    // handles status, and no other value reaches it.
    if( nSubCommand == CMD_START )
      csMsg = new ChangeSelectorMessage(sOrigin, ChangeSelectorMessage.CS_START);
   else if( nSubCommand == CMD_STOP )
      csMsg = new ChangeSelectorMessage(sOrigin, ChangeSelectorMessage.CS_STOP);
   else
      csMsg = new ChangeSelectorMessage(sOrigin, ChangeSelectorMessage.CS_STATUS);
    // The JmManager's reply replaces csMsg. Its response text goes back to the client as an error
    // or as a normal response, according to isErrorSet.
    csMsg = jmManager.processRequest(csMsg);
    if(csMsg.isErrorSet() )
      msgRequest.setErrorResponse(csMsg.getResponse());
    else
      msgRequest.setResponse(csMsg.getResponse());
    return msgRequest;
  }



  /**
   * Verifies that the sub-command of 'jm_as400' is valid.
   *
   * @param msgRequest the request whose sub-command must be verified.
   * @return an <b>int</b>. The value of '-1' means that the sub-command is invalid.
   */
  private static int getValidSubCommand( OmniMessage msgRequest )
  {
    // Lower-casing makes the sub-commands case-insensitive, so "Start" and "START" both map to
    // CMD_START. The error text shows the lower-cased value.
    String sSubcommand = msgRequest.getParm(0).toLowerCase();
    if( "start".equals(sSubcommand))
      return CMD_START;
    if( "stop".equals(sSubcommand))
      return CMD_STOP;
    if( "status".equals(sSubcommand))
      return CMD_STATUS;
    Object[] args = { sSubcommand, "JM_AS400" };
    String sError = omniMessages.rmIncorrectSubcommand(args);
    LOG.logError(sError);
    msgRequest.setErrorResponse(sError);
    return -1;
  }

  /**
   * Determines if the server argument is valid.
   *
   * @param msgRequest user request containing the server argument.
   * @return <code>OmniServer</code> if the server label contained in the passed message maps to a real
   * <code>OmniServer</code> object. If the server argument does not exist, an improper value was specified,
   * or the specified value is not an AS400 server, a null value will be returned.
   */
  private static OmniServer getValidServer( OmniMessage msgRequest )
  {
    String sServerLabel = getServerLabel(msgRequest);
    // A missing --server argument and an empty value both produce the same no-label error.
    if( sServerLabel == null || "".equals(sServerLabel))
    {
      // No server argument has been set by the user
      String sError = omniMessages.rmNoServerLabelArg();
      msgRequest.setErrorResponse(sError);
      LOG.logError(sError);
      return null;
    }
    // Server labels are resolved only against the local host's servers.
    OmniServer server = OmniCore.getLocalHost().getServer(sServerLabel);
    if( server == null )
    {
      // The 'server' label specified by the 'server' argument is invalid
      Object[] args = { sServerLabel };
      String sError = omniMessages.rmInvServerLabel(args);
      msgRequest.setErrorResponse(sError);
      LOG.logError(sError);
      return null;
    }
    // The existence check comes first, so an unknown label and a non-AS400 server get different
    // messages.
    if(server.isAS400() == false )
    {
      // The 'server' specified is not an AS400. Journal Management is only supported
      // for AS400 systems
      Object[] args = { sServerLabel };
      String sError = omniMessages.rmJmNotSupported(args);
      msgRequest.setErrorResponse(sError);
      LOG.logError(sError);
      return null;
    }
    return server;
  }

  /**
   * Obtains the string that was intended to be the server label.
   *
   * @param msgRequest user request containing the server argument.
   * @return <code>String</code> label of the server. If the 'server' argument does not exist,
   * null will be returned.
   */
  private static String getServerLabel( OmniMessage msgRequest )
  {
    return msgRequest.getArgumentValue("--server");
  }

  /**
   * Obtains the <code>JmManager</code> associated with the server.
   *
   * @param msgRequest user request containing the server argument.
   * @param server <code>OmniServer</code> machine for which the request is destined.
   * @return <code>JmManager</code> if its mapped to an OmniServer and contains a JmManager.
   * <code>null</code> if it does not exist or it does not have a JmManager object associated with it.
   */
  private static JmManager getValidJmManager( OmniMessage msgRequest, OmniServer server )
  {
     // Both branches return the same value. The null branch also sets the error response that
     // processRequest passes back.
     JmManager manager = JmManager.getInstance(server);
     if( manager == null )
     {
        Object[] args = { server.getLabel() };
        String sError = omniMessages.rmNoJmDefined(args);
        msgRequest.setErrorResponse(sError);
        LOG.logError(sError);
        return manager;
     }
     return manager;
  }

}
