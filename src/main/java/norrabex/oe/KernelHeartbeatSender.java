package norrabex.oe;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

import norrabex.msg.OmniLogger;

/**
 * A heartbeat thread sending periodic heartbeats to the listener, while the
 * kernel is still starting up. This lets the listener know that the kernel is
 * working.
 */
public class KernelHeartbeatSender implements Runnable
{
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelHeartbeatSender.class);

   /**
    * 5 * 1000 = 5000 ms between heartbeats.
    */
   private static final int   HEARTBEAT_INTERVAL = 5 * 1000; // millisecs

   private final String       m_sModelname;
   private final Socket       m_socToListener;
   private final Thread       m_thread;

   /**
    * volatile, so the sending thread sees a stop requested from another thread.
    */
   private volatile boolean   m_bStop = false;          // true when exit is requested

   /**
    * Create a sender that will send heartbeats about <code>sModelName</code>
    * @param sModelname is a model name or filename
    * @param socToListener
    *           socket connected to the listener
    */
   public KernelHeartbeatSender(String sModelname, Socket socToListener)
   {
      m_sModelname = sModelname;
      m_socToListener = socToListener;

      m_thread = new Thread(this, "HeartbeatSender");
      // A daemon thread, so a heartbeat still running does not keep the JVM alive.
      m_thread.setDaemon(true);
   }

   /**
    * Starts the thread
    */
   public void start()
   {
      m_thread.start();
   }

   /**
    * Requests that the thread should stop.
    * Synchronization: The actual stop happens asynchronously and may not end immediately.
    */
   public void stop()
   {
      m_bStop = true;
      if( m_thread.isAlive() ) {
         // The interrupt wakes the sleep early. A write that is blocked on the socket may not
         // respond to it.
         m_thread.interrupt(); // maybe not interruptible, tho
      }
   }

   /**
    * Code for the thread sends a heartbeat command every few seconds.
    * Will terminate abruptly in case of an error
    */
   @Override
   public void run()
   {
      // Errors on the socket are logged and end the thread.
      String sCommand = "KERNELSTARTING "+m_sModelname;
      BufferedWriter writer = null;
      
      try {
         writer = new BufferedWriter(new OutputStreamWriter(m_socToListener.getOutputStream(),"UTF-8"));

         while( true )
         {
            // The stop flag is checked only before each send, so one more heartbeat can go out
            // after stop().
            if( m_bStop ) {
               return;
            }

            writer.write(sCommand);
            writer.newLine();
            writer.flush();

            // The interval runs from the end of the flush, not at a fixed rate.
            Thread.sleep(HEARTBEAT_INTERVAL);
         }

      } catch (InterruptedException e) {
                // The sleep was interrupted in stop()
                // Not an error.

      } catch (Exception e) {
               LOG.logError(e.toString());
               // Exit abruptly

      } finally {
         // This runs on every exit path, whether stopped, interrupted or failed.
         close(writer);
      }
   }
   
   private void close(BufferedWriter writer) {
      try {
         if (writer != null) {
            // QUIT is attempted even after a write error. Any IOException from it is swallowed.
            writer.write("QUIT");
            writer.newLine();
            writer.flush();
            writer.close();
         }
         // The socket is closed here, so the listener socket passed in is no longer usable once
         // the thread ends.
         m_socToListener.close();
      } catch (IOException io) {}
   }

}
