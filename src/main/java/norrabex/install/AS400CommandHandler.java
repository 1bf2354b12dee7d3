package norrabex.install;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;

import norrabex.msg.OmniLogger;

/**
 * AS400CommandHandler - Issues commands on AS/400 systems using the JTOpen API.
 * 
 */
public class AS400CommandHandler implements HostCommandIF
{
   // -----------------------------
   // Members
   // -----------------------------
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400CommandHandler.class);


   /**
    * The connection opened in the constructor is kept on the host, not in this handler.
    */
   AS400Host                       m_refHost    = null;
   String                          m_sCommand   = "";
   String                          m_sMessages  = "";

   CommandCall                     m_pCommandCall = null;

   // -----------------------------
   // Methods
   // -----------------------------


   /**
    * ctor
    */
   AS400CommandHandler(AS400Host host) throws InstallException
   {
      // The AS400 object is stored on the host, and the CommandCall below is bound to it, so
      // commands run over that same connection.
      m_refHost = host;
      LOG.info("Connecting to host using JTOpen API and acquiring AS/400 command handler.");
      InstallProperties parms = m_refHost.getProperties();
      // Set up the connection with the IBM e(Server) iSeries server.
      // Make a system object for the iSeries to connect to.
      m_refHost.m_pHostConnection = new AS400(m_refHost.getName(), parms.getUser(), parms.getPass());

      // Make a command call object for the iSeries system to run
      m_pCommandCall = new CommandCall(m_refHost.m_pHostConnection);
   }

   
   @Override
   public void runCommand(String cmdText) throws InstallException
   {
      CommandCall command = m_pCommandCall;
      m_sCommand = cmdText;

      try
      {
         LOG.info("Executing command: " + cmdText);
         
         // A false result from run() is not treated as an error here: the messages are logged and
         // the method returns normally. Only an exception becomes an InstallException.
         if (command.run(cmdText) != true)
         {
            LOG.warn("Command did not complete sucessfully.");
            showMessages(command);
            return;
         }
         else
         {
            showMessages(command);
         }
      }
      catch (Exception except)
      {
         LOG.error("Command failed; reason=" + except.toString(), except);
         throw new InstallException("ERROR: AS400 command failed.", 0);
      }
   }


   @Override
   public void runCommandMustSucceed(String cmdText) throws InstallException
   {
      boolean bOK = true;
      CommandCall command = m_pCommandCall;
      m_sCommand = cmdText;

      try
      {
         LOG.info("Executing command: " + cmdText);
         // A false result and an exception both end in the InstallException thrown below. Messages
         // are still collected when run() returns false.
         if (command.run(cmdText) != true)
         {
            LOG.warn("Command did not complete sucessfully.");
            bOK = false;
         }
         // If run() throws, this is skipped and getMessages() still returns the previous command's
         // text.
         showMessages(command);
      }
      catch (Exception except)
      {
         LOG.error("Command failed; reason=" + except.toString(), except);
         bOK = false;
      }

      // If it is OK we just return...otherwise throw an exception.
      if (bOK == true)
      {
         return;
      }

      throw new InstallException("AS400 command failed.", 0);
   }


   @Override
   public void runCommandInBackground(String cmd) throws InstallException
   {
      // Always throws; background commands are not available on this host type.
      throw new InstallException("ERROR: AS400 background command not supported.", 0);
   }


   @Override
   public String getMessages()
   {
      // Holds the text of the messages from the last run() that returned, joined with no
      // separator. It is empty until a command has run.
      return m_sMessages;
   }


   /**
    * Returns the output of the given process; currently always empty.
    * 
    * @param process object which is running the command
    */
   private String getCommandOutput(Process process)
   {
      StringBuffer sOutput = new StringBuffer();

      return sOutput.toString();
   }


   /**
    * Logs the messages returned by the command and keeps their text for
    * getMessages().
    */
   private void showMessages(CommandCall command)
   {
      // Show the messages. The messages are returned as AS400Message objects.
      // From the AS400Message, you can get message text which
      // contains the message help.

      StringBuffer msgs = new StringBuffer();
      AS400Message[] messageList = command.getMessageList();
      // Message texts are appended back to back with no separator.
      for (int i = 0; i < messageList.length; i++)
      {
         // Show each message.
         String msg = messageList[i].getText();
         LOG.info(msg);
         msgs.append(msg);
      }

      // Replaces the previous command's messages rather than adding to them.
      m_sMessages = msgs.toString();
   }


}
