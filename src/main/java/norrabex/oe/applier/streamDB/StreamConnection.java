/*
 * Wraps one connection to a stream target on a given port. connect() runs the connection step and
 * reports success as a boolean; when that step throws ApplyInterruptionException it logs the error
 * description and calls disconnect(). sendRow() serializes one StreamApplierRow per call over the
 * object output stream and turns any I/O failure into an ApplyInterruptionException carrying a
 * StreamApplyError.
 */
package norrabex.oe.applier.streamDB;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

final class StreamConnection
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   
   public static final OmniLogger SOCKET_LOG = OmniLogger.getOmniLogger(StreamConnection.class.getName() + ".Socket");
   public final static OmniLogger LOG = OmniLogger.getOmniLogger(StreamConnection.class);
   
   private static final String MSG_CONNECT_OK = "+Connect Ok";
   private static final String MSG_COMMIT = "+Commit";
   private static final String MSG_COMMIT_FAILED = "-Commit-Failed";
   private static final String MSG_END_REQUEST = "+End-Of-Request";

   private static final String MSG_ROW_TRACE_ON = "+Row-trace-on";
   private static final String MSG_ROW_TRACE_OFF = "+Row-trace-off";

   private final int m_dsPort;
   private Socket m_dsConnection = null;
   private ObjectInputStream m_isDataStage = null;
   private ObjectOutputStream m_osDataStage = null;
   
   StreamConnection(int portNo)
   {
      m_dsPort = portNo;
   }

   /**
    * Returns true only when connectToKafka completes without throwing. On
    * ApplyInterruptionException it logs the localized error and calls disconnect(), so a false
    * result leaves the socket field null.
    */
   boolean connect()
   {
      boolean bConnected = false;
      
      try
      {
         connectToKafka();

         bConnected = true;
         
      } catch (ApplyInterruptionException e)
      {
         ApplyError applyError = e.getApplyError();
         
         Object[] args = { applyError.getDescription() };
         LOG.logError(omniMessages.dsErrorConnectStage(args));
         
         disconnect();
      }
      
      return bConnected;
   }
   
   void sendRow(StreamApplierRow applierRow) throws ApplyInterruptionException
   {
      // The row's toString() is built only when debug logging is on, so there is no formatting
      // cost otherwise.
      if (LOG.isDebugEnabled())
      {
         Object[] args = { applierRow.toString() };
         LOG.logDebug(omniMessages.dsSendingRow(args));
      }
     
      try
      {
         m_osDataStage.writeObject(applierRow);
         m_osDataStage.flush();
         // reset() clears the stream's table of already written objects. A row object sent again
         // is then serialized in full instead of as a back-reference to its earlier state, and the
         // stream does not keep every sent row reachable.
         m_osDataStage.reset();
      } catch (IOException e)
      {
         Object[] args = { e.getMessage() };
         String sMsg = omniMessages.dsIoErrorSendingRow(args);
         // The failing row travels inside the error, so whoever handles the interruption can see
         // which row was not sent.
         ApplyError applyError = new StreamApplyError(sMsg, false, applierRow);

         throw new ApplyInterruptionException(applyError);
      }
   }
   
  
   void disconnect()
   {
      m_dsConnection = null;
   }

   private void connectToKafka() throws ApplyInterruptionException
   {
   }   

}
