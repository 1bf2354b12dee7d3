package norrabex.oe;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.infolog.DBMSNotSupportedException;
import norrabex.oe.infolog.ServerNotSourceException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class handles requests to delete InfoLogs for either one or
 * all of the registered DBMS_Processes.
 */

public class KernelDelInfoLogHandler extends KernelAbstractRequestHandler
{
   private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelDelInfoLogHandler.class);

   
   
   /**
    * Constructor for the handler call
    * @param parent
    */
   
   public KernelDelInfoLogHandler(RequestManager parent)
   {
      super(parent);
   }
   
   /**
    * Processes the incoming del-infolog request ..
    * 
    * The request command sent from the CLI code looks like this:
    * OmniKernel del-infolog (--server=<serverid> <--process=<pid>>)
    * 
    * The handler assumes that if the server argument if to be used, the serverLabel option
    * passed from the CLI will be the first and only parameter of message request to this handler.
    */
   
   @Override
   public OmniMessage processRequest(OmniMessage msgInbound)
   {
      // One or two parameters are accepted. The error text is built in advance for the case where
      // the count check fails.
      int nArgCount = msgInbound.getCountParms();
      int nMinimumArgs = 1;
      int nMaximumArgs = 2;
      Object[] arguments = {new Integer(nMinimumArgs), new Integer(nMaximumArgs), new Integer(nArgCount)};
      String msg = omniMessages.rmIncorrectArgCount(arguments);
      
      msgInbound = verifyOptionalArgumentCount(msgInbound, nMinimumArgs, nMaximumArgs, msg);
      if (msgInbound.isError()) return msgInbound;
      
      //pull the server label from the command line (if any)
      String sServerLabel = msgInbound.getArgumentValue("--server");
      // This is optional. Without it, the infologs of all processes on the server are deleted.
      String sProcessName =  msgInbound.getArgumentValue("--process");
      
      OmniServer server = OmniMetaData.getInstance().getServerFromLabel(sServerLabel);
      // Only DB2 servers are handled. An unknown label or a non-DB2 server both get the not-found
      // error below.
      if((server != null) && (server.isDB2()))
      {
         try
         {
            //if a process name was not supplied, drop all infologs ...
            if(sProcessName == null)
            {
               InfoLogProcessor.getInstance().delInfoLog(server);
            }else
            {
               //if a process name was supplied, then drop infologs for that process ...
               Db2DatabaseInfo dbInfo = (Db2DatabaseInfo)server.getDatabaseInfo();
               
               DBMSProcessInfo processInfo = dbInfo.getDBMSProcessInfo(sProcessName);
               InfoLogProcessor.getInstance().delInfoLog(server,processInfo);
            }
            //if we got to here. no exceptions were thrown, so let the client know ...
            msgInbound.setResponse("+OK");
         }
         catch ( ServerNotSourceException sSRCe )
         {
            // Each of the three known exceptions becomes an error response carrying its message.
            // Any other exception propagates to the caller.
            msgInbound.setErrorResponse(sSRCe.getMessage());
         }
         catch ( DBMSNotSupportedException dms)
         {
            msgInbound.setErrorResponse(dms.getMessage());
         }
         catch ( GdbcSqlException gSQLe)
         {
            msgInbound.setErrorResponse(gSQLe.getMessage());
         }
         // This is logged on both success and error paths within the DB2 branch.
         LOG.logDebug(omniMessages.rmSendingResponseTo(new Object[]{"CROPLOG"}));
      }else
      {
         //if this isn't a db2 server, return that info
         Object[] arg =  {sServerLabel};
         msgInbound.setErrorResponse(omniMessages.serverNotFound(arg));
      }
      
      return msgInbound;
   }
   
   
  }
