package norrabex.oe;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.ChangeSelectorManager;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The Kernel Request Handler for the csAS400 command.
 * 
 * Sub-Commands Implemented
 * + start - starts the CS server, accepts optional arguments on how to
 *           start the server
 * + stop - stops the CS server
 * + status - get the current status of the CS Server
 * 
 * Arguments
 * + Start optional args are: --cold, --recv=<ReceiverName>, --seq=<StartingChange#> 
 * 
 */

public final class KernelCsAs400Handler extends KernelAbstractRequestHandler
{
 
   /**
    * Loaded once for the class and shared by every request this handler serves.
    */
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelCsAs400Handler.class);
   private static final int    CMD_START  = 1;
   private static final int    CMD_STOP   = 2;
   private static final int    CMD_STATUS = 3;
   
   /**
    * Element 0 is the receiver sent on a cold start when no --recv option is given.
    */
   private static final String[] VALID_RECEIVERS = {"*CURRENT", "*CURCHAIN"};
   /**
    * Element 0 is the default starting sequence. A match is case-insensitive, and the spelling
    * stored here is what gets sent on.
    */
   private static final String[] VALID_SEQUENCES = {"*LAST", "*FIRST"};
   
   
   /**
    * Constructor
    * 
    * @param requestManager - Request Manager that this hanlder manages
    */
   
   public KernelCsAs400Handler (RequestManager requestManager)
   {
      super(requestManager);
   }

   
   /**
    * Process the csAS400 request by passing control to the appropriate
    * Change Selector Manager.  
    */
   
   @Override
   public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
   {
      // The error text is built before the count is known to be short, and is only used if the
      // check below fails.
      int nArgCount = msgRequest.getCountParms();
      int nExpectedCount = 3;
      Object[] arguments = {new Integer(nExpectedCount), new Integer(nArgCount)};
      String msg = omniMessages.rmInsufficientArgs(arguments);
      msgRequest = verifyArgumentCount(msgRequest, 3, msg);
      // An argument-count error is already set on the request, so it is returned without touching
      // any manager.
      if (msgRequest.isError())
      {
         return msgRequest;
      }
      
      //
      // Validate the command 
      //
      
      int nSubCommand = getValidSubCommand(msgRequest);
      // -1 means getValidSubCommand has already set the error response on the request.
      if (nSubCommand == -1)
         return msgRequest;

      //
      // Validate the server name
      //
      
      OmniServer server = getValidServer(msgRequest);
      // null means getValidServer has already set the error response on the request.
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
      // The default branch is never reached, because getValidSubCommand returns only 1 to 3 or -1,
      // and -1 has already returned.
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
      
      // Lower-casing makes the sub-command case-insensitive, so "START" and "Start" both select
      // start.
      String sSubcommand = msgRequest.getParm(0).toLowerCase();
      if ("start".equals(sSubcommand))
         nSubCommand = CMD_START;
      else if ("stop".equals(sSubcommand))
         nSubCommand = CMD_STOP;
      else if ("status".equals(sSubcommand))
         nSubCommand = CMD_STATUS;
      else
      {
         // The command name shown in the error is fixed here, not derived from the request type.
         Object[] args = {sSubcommand, "CS_AS400"};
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
      // A warm start sends only the CS name. A cold start sends four values: name, "cold",
      // receiver and sequence.
      String[] args = {sCsName};
      
      if (isColdStart(msgRequest))
      {
         args = new String[4];
         args[0] = sCsName;
         args[1] = "cold";
         args[2] = getReceiverName(msgRequest);
         args[3] = getValidSequence(msgRequest);
         // Only the sequence check can set an error here. Returning now keeps an invalid sequence
         // from reaching the manager.
         if (msgRequest.isError())
            return msgRequest;
      }
      
      ChangeSelectorMessage csMsg = new ChangeSelectorMessage(msgRequest.getOriginator(), ChangeSelectorMessage.CS_START, args);
      csMsg = csManager.processRequest(null, csMsg);
      // The manager's result is copied onto the original request. The error flag decides whether
      // it goes out as an error or a normal response.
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
      // This may be null or empty; processRequest checks for both.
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
       
      // The label is only looked up among servers of the local host.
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
      // Only the presence of --cold counts, so any value given with it is ignored.
      return (msgRequest.getArgumentValue("--cold") != null);
   }
   
   /**
    * Get the receiver name to use on startup, if none is provided then
    * use a default constant.
    * 
    * @param msgRequest - request to check for a receiver name
    * @return - receiver name to use on startup
    */
   
   private static String getReceiverName(OmniMessage msgRequest)
   {
      // The receiver name is passed on as given and is not checked against VALID_RECEIVERS.
      String sReceiver = msgRequest.getArgumentValue("--recv");
      if (sReceiver == null)
      {
         sReceiver = VALID_RECEIVERS[0];
      }
      
      return sReceiver;
   }
   
   
   /**
    * Validate the start-up sequence; if none is set the default sequence is
    * used. If the starting sequence is invalid then this method updates the
    * message to indicate an error, and the return value is not valid. This
    * can be checked on exit from this method by calling msgRequest.isError().
    * 
    * @param msgRequest - request to check for starting sequence
    * @return - starting sequence
    */
   
   private static String getValidSequence(OmniMessage msgRequest)
   {
      // The special values are tried before the numeric check, so "*first" is accepted and sent as
      // "*FIRST".
      String sSequence = getSequence(msgRequest);
      for (int i=0; i<VALID_SEQUENCES.length; i++)
      {
         if (VALID_SEQUENCES[i].equalsIgnoreCase(sSequence))
            return VALID_SEQUENCES[i];
      }
      
      //
      // Not one of the special sequence values,
      // check for a valid numeric starting sequence 
      //
      
      try
      {
         // The parsed value is discarded; only parsability matters. Signed text such as "-5"
         // passes. Values beyond Long.MAX_VALUE and empty text throw NumberFormatException.
         Long.parseLong(sSequence);
      }
      catch (NumberFormatException nfe)
      {
         Object[] args = {sSequence};
         String sError = omniMessages.csInvalidSequence(args);
         msgRequest.setErrorResponse(sError);
         LOG.logError(sError);
      }
      
       // The text is returned even after an error. Callers must check msgRequest.isError() before
       // using it.
       return sSequence;
   }
   
   
   
   /**
    * Return the default sequence if none is set.
    */
   
   private static String getSequence(OmniMessage msgRequest)
   {
      // With no --seq option the default is element 0 of VALID_SEQUENCES.
      String sSequence = msgRequest.getArgumentValue("--seq");
      if (sSequence == null)
         sSequence = VALID_SEQUENCES[0];
      
      return sSequence;
   }
}
