package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.ChangeSelectorManager;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Handles the csUDB command with the same validation flow as the AS400 handler. Start takes only
 * --cold and no receiver or sequence options.
 */
public class KernelCsUdbHandler extends KernelAbstractRequestHandler
{

   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelCsUdbHandler.class);
   private static final int    CMD_START  = 1;
   private static final int    CMD_STOP   = 2;
   private static final int    CMD_STATUS = 3;
   
   
   public KernelCsUdbHandler(RequestManager parent)
   {
      super(parent);
   }
   
   
   /**
    * Process the csUDB request by passing control to the appropriate
    * Change Selector Manager.  
    */
   
   @Override
   public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
   {
      int nArgCount = msgRequest.getCountParms();
      int nExpectedCount = 3;
      // The error text is built in advance and is only used if the count check fails.
      Object[] arguments = {new Integer(nExpectedCount), new Integer(nArgCount)};
      String msg = omniMessages.rmInsufficientArgs(arguments);
      msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
      if (msgRequest.isError())
      {
         return msgRequest;
      }
      
      //
      // Validate the command 
      //
      
      int nSubCommand = getValidSubCommand(msgRequest);
      // -1 means the error response is already set on the request.
      if (nSubCommand == -1)
         return msgRequest;

      //
      // Validate the server name
      //
      
      OmniServer server = getValidServer(msgRequest);
      // null means the error response is already set on the request.
      if (server == null)
         return msgRequest;
      
      String sCsName = getCsName(msgRequest); 
      
      // The CS name is positional parameter 1. A missing or empty name stops the request before
      // any manager is asked.
      if ((sCsName == null) || ("".equals(sCsName)))
      {
         String sError = omniMessages.rmNoCsName();
         msgRequest.setErrorResponse(sError);
         LOG.logError(sError);
         return msgRequest;
      }
      
      //
      // Get the appropriate CS manager and handle command
      //
      
      ChangeSelectorManager csManager = CsManagerFactory.getCsManager(server);
      // The default branch is never reached, because only 1 to 3 pass the -1 check above.
      switch(nSubCommand)
      {
       case CMD_START:
          msgRequest = processCsStart(sCsName, csManager, msgRequest);
          break;
       case CMD_STOP:
          msgRequest = processCsStop(sCsName, csManager, msgRequest);
          break;
       case CMD_STATUS:
          msgRequest = processCsStatus(sCsName, csManager, msgRequest);
          break;
       default: 
          break;   
      }
      
      //
      // Return updated message
      //
      
      return msgRequest;
   }
   
   
   /**
    * Get the sub-command from the request and validate that it
    * is correct. 
    * 
    * @return - valid sub-command or -1 if invalid sub-command 
    */
   
   private static int getValidSubCommand(OmniMessage msgRequest)
   {
      int nSubCommand = -1;
      
      // Lower-casing makes the sub-command case-insensitive.
      String sSubcommand = msgRequest.getParm(0).toLowerCase();
      if ("start".equals(sSubcommand))
         nSubCommand = CMD_START;
      else if ("stop".equals(sSubcommand))
         nSubCommand = CMD_STOP;
      else if ("status".equals(sSubcommand))
         nSubCommand = CMD_STATUS;
      else
      {
         // The command name in the error comes from the request type rather than a fixed string.
         String sClipCommand = CLiPCommand.getCommandStringFromId(msgRequest.getRequestType());
         Object[] args = {sSubcommand, sClipCommand};
         String sError = omniMessages.rmIncorrectSubcommand(args);
         LOG.logError(sError);
         msgRequest.setErrorResponse(sError);
      }
         
      return nSubCommand;
   }
   
   
   /**
    * Process the "Start" sub-command 
    */
   
   private static OmniMessage processCsStart(
         String sCsName, 
         ChangeSelectorManager csManager, 
         OmniMessage msgRequest) throws InterruptedException
   {
      // Start always sends four values, warm by default. The last two are always null here, so no
      // receiver or sequence is ever passed.
      String[] args = {sCsName, "warm", null, null};
      if (isColdStart(msgRequest))
         args[1] = "cold";
      
      ChangeSelectorMessage csMsg = new ChangeSelectorMessage(msgRequest.getOriginator(), ChangeSelectorMessage.CS_START, args);
      csMsg = csManager.processRequest(null, csMsg);
      // The manager's result replaces the original response, as an error or a normal reply
      // depending on its error flag.
      if (csMsg.isErrorSet())
         msgRequest.setErrorResponse(csMsg.getResponse());
      else
         msgRequest.setResponse(csMsg.getResponse());
      
      return msgRequest;   
   }
   
   
   /**
    * Process the "stop" sub-command
    */
   
   private static OmniMessage processCsStop(
         String sCsName, 
         ChangeSelectorManager csManager, 
         OmniMessage msgRequest) throws InterruptedException
   {
      String[] args = {sCsName};
      
      ChangeSelectorMessage csMsg = new ChangeSelectorMessage(msgRequest.getOriginator(), ChangeSelectorMessage.CS_STOP, args);
      csMsg = csManager.processRequest(null, csMsg);
      if (csMsg.isErrorSet())
         msgRequest.setErrorResponse(csMsg.getResponse());
      else
         msgRequest.setResponse(csMsg.getResponse());
      
      return msgRequest;   
   }
   
   
   /**
    * Process the status sub-command
    */
   
   private static OmniMessage processCsStatus(
         String sCsName, 
         ChangeSelectorManager csManager, 
         OmniMessage msgRequest) throws InterruptedException
   {
      String[] args = {sCsName};
      
      ChangeSelectorMessage csMsg = new ChangeSelectorMessage(msgRequest.getOriginator(), ChangeSelectorMessage.CS_STATUS, args);
      csMsg = csManager.processRequest(null, csMsg);
      if (csMsg.isErrorSet())
         msgRequest.setErrorResponse(csMsg.getResponse());
      else
         msgRequest.setResponse(csMsg.getResponse());
      
      return msgRequest;   
   }
   
   /**
    * Get the name of the CS from the request.
    * 
    * @param msgRequest - request to parse the CS Name out of
    * @return - cs name
    */
   
   private static String getCsName(OmniMessage msgRequest)
   {
      return msgRequest.getParm(1);
   }
   

   /**
    * Get a valid server from the msg request.  If the server os invalid 
    * then null is returned and the message request is updated to reflect 
    * an error.
    * 
    * @param msgRequest - Request to get the server from
    * @return - valid server, or null if server is not valid
    */
   
   private static OmniServer getValidServer(OmniMessage msgRequest)
   {
      String sServerLabel = getServerLabel(msgRequest);
      if ((sServerLabel == null) || ("".equals(sServerLabel)))
      {
         String sError = omniMessages.rmNoServerLabelArg();
         msgRequest.setErrorResponse(sError);
         LOG.logError(sError);
         return null;
      }
       
      OmniServer server = OmniCore.getLocalHost().getServer(sServerLabel);
      if (server == null)
      {
         Object[] args = {sServerLabel};
         String sError = omniMessages.rmInvServerLabel(args);
         msgRequest.setErrorResponse(sError);
         LOG.logError(sError);
         return null;
       }
      
      return server;
   }
   
   
   /**
    * Get the server ID from the "--server=" command line option
    */
   
   private static String getServerLabel(OmniMessage msgInbound)
   {
      String sLabel = null;
      sLabel = msgInbound.getArgumentValue("--server");
      return sLabel;
   }
   
   
   /**
    * Return true if cold start was set, otherwise false.
    */
   
   private static boolean isColdStart(OmniMessage msgRequest)
   {
      // Only the presence of --cold counts; its value is ignored.
      return (msgRequest.getArgumentValue("--cold") != null);
   }
   
}
