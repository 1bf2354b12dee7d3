package norrabex.gdbc;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QueuedMessage;

import java.io.IOException;
import java.sql.Connection;
import java.util.Enumeration;

import norrabex.msg.OmniLogger;
import norrabex.oe.test.AS400TestConnections;

/**
 ** The AS400JConnection wraps a JDBC connection to an i5 system and
 ** logs the i5 database job serving it. When running under a test 
 ** harness, the connection info is also saved for later inspection.
 **/
public class AS400JConnection  {
    
   // The logger to be used by all classes
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(JConnection.class);

   /**
    * getConnectionInfo casts this to AS400JDBCConnection, so only a connection from the IBM
    * Toolbox for Java JDBC driver works here.
    */
   private Connection m_jdbcConn;     

   private AS400 m_i5Server = null;
   private String m_i5JobInfo = null;
   private String m_i5Thread= null;

   /**
    *   A flag to indicate running of a test harness.
    *   Set in the constructor from AS400TestConnections.
    */
   private  boolean m_bTestHarness = false;
   

    /*************************************************************
     **  AS400JConnection -  Constructor.
     **
     **************************************************************/
   public AS400JConnection(Connection connection)     {
      m_jdbcConn = connection ;  
      m_bTestHarness = false;
      m_bTestHarness = AS400TestConnections.isTestHarness();
   }   
                  
   /**
    * Must be called before close, because close depends on the m_i5Server value set here. If
    * several database jobs are listed, all of them are logged and saved under the harness, but
    * only the last job's info and handle are kept.
    */
   public void getConnectionInfo()
   {
      AS400JDBCConnection i5Conn = (AS400JDBCConnection)m_jdbcConn;
      AS400 i5Server = i5Conn.getSystem();
      m_i5Server = i5Server;
      Job[] i5Jobs = i5Server.getJobs(AS400.DATABASE);
      for (Job i5Job : i5Jobs)
      {
         m_i5JobInfo = i5Job.toString();
         LOG.logInfo("Connecting to i5 service assigned to job " + m_i5JobInfo + 
               " via port(" + m_i5Server.getServicePort(AS400.DATABASE) + ")");
         //check to see if we need to save connection info
          if (m_bTestHarness == true)
          {
            m_i5Thread = AS400TestConnections.saveConnectionInfo(i5Job.toString());
          }
      }
   }
   
   public void close()
   {
       {
          LOG.logInfo("Disconnecting from i5 service assigned to job " + m_i5JobInfo);
          // After this call the fields are null, so calling close a second time, or calling it
          // before getConnectionInfo, fails with a NullPointerException on m_i5Server.
          m_i5Server.disconnectService(AS400.DATABASE);
          if (m_bTestHarness == true)
          {
              // The handle released here is the one saved for the last job seen in
              // getConnectionInfo.
              AS400TestConnections.removeConnectionInfo(m_i5Thread);
          }
          m_i5Thread = null;
          m_i5JobInfo = null;
          m_i5Server = null;
       }
   }
   
   private void getJobLog()
   {
      boolean bPrintJobLog = true;
      Job[] i5Jobs = m_i5Server.getJobs(AS400.DATABASE);
      if (i5Jobs != null && i5Jobs.length != 0)
      try
      {
         if (i5Jobs[0] == null) return;
         if (i5Jobs[0].getJobLog() == null) return;
         if (bPrintJobLog) {LOG.logInfo("i5 job log for this job follows:");}
         Enumeration<QueuedMessage> messages = i5Jobs[0].getJobLog().getMessages();
         while(messages.hasMoreElements())
         {
            QueuedMessage message = messages.nextElement();
            if (bPrintJobLog) {LOG.logInfo(message.toString());}
         }
      } catch (AS400SecurityException | ErrorCompletingRequestException | InterruptedException | IOException | ObjectDoesNotExistException e)
      {
         e.printStackTrace();
      }
   }

}   /* end class AS400JConnection */
