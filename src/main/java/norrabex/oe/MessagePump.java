package norrabex.oe;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;

import org.apache.logging.log4j.Level;

/**
 * This class implements the message pump component.
 *
 */
public class MessagePump extends AbstractComponent
{
  /**
   * Omni Messages instance
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Logger for this class.
   */
  final public static OmniLogger LOG = OmniLogger.getOmniLogger(MessagePump.class);

  /**
   * Stays empty for objects built with the loading constructor; the full constructor sets it once.
   */
  private String m_sDescription = "";

  /**
   * Listener socket.
   */
  private Socket m_socket = null;

  /**
   * Lock for protecting the listener socket.
   */
  private Object m_socketLock = new Object();

  /**
   * Name of the model for which the message pump is to write messages.
   */
  private String m_sModelName;

  /**
   * Indicates if this is a kernel component.
   */
  private boolean m_bKernelComponent;

  /**
   * Name of the message Queue from which this component gets messages to send.
   */
  private String m_sQueueName;


  /**
   * Loading constructor. Builds an object that is only used to call
   * <code>matchesTemplate</code> or <code>destroy</code>.
   */
  public MessagePump(String sModelName)
  {
    // Only the model name is set, so no queue is created and m_sQueueName stays null; this is
    // enough for matchesTemplate.
    m_sModelName = sModelName;
  }


  /**
   * Constructor.
   */
  public MessagePump(int nShutdownPriority, Socket soc, String sModelName, boolean bKernelComponent)
  {
    // The name is "MessagePump" followed by the next AutoIncrement value, e.g. MessagePump7.
    super("MessagePump" + AutoIncrement.getNext(),
 nShutdownPriority);

    m_socket = soc;
    m_sModelName = sModelName;
    m_bKernelComponent = bKernelComponent;

    MessageQueue messageQueue;

    // With no model name the shared default queue "MessageQueue" is used. Otherwise the queue is
    // named per model, e.g. model "Sales" gives "Queue-Sales". createQueue returns an existing
    // queue of that name, so pumps for the same model share one queue.
    if ( m_sModelName == null )
    {
      messageQueue = MessageQueue.createQueue();
    }
    else
    {
      messageQueue = MessageQueue.createQueue("Queue-" + m_sModelName);
    }
    // Only the name is kept and the queue is looked up each time. Once run() has destroyed the
    // queue, lookups return null.
    m_sQueueName = messageQueue.getName();

    if ( bKernelComponent )
    {
      m_sDescription = omniMessages.descMessagePumpKernel();
    }
    else
    {
      Object[] args = {m_sModelName};
      m_sDescription = omniMessages.descMessagePumpListener(args);
    }
  }


  @Override
  public String getDescription() {
    return m_sDescription;
  }


  /**
   * Method to ensure everything this engine component cares about is cleared.
   */
  @Override
  public void destroy()
  {
    m_socketLock = null;
    m_socket = null;
    m_sModelName = null;
    m_sQueueName = null;
  }


  /**
   * Fetches information about engine components status
   * @see norrabex.oe.base.AbstractComponent#getDetailedStatus()
   */
  @Override
  public String getDetailedStatus()
  {
    String sStatus = super.getDetailedStatus();

    StringBuffer buffer = new StringBuffer(sStatus.length() + 80);
    buffer.append(sStatus);

    // Null after run() has destroyed the queue; the count line is then left out.
    MessageQueue queue = MessageQueue.getQueue(m_sQueueName);

    if ( queue != null )
    {
      buffer.append(Constants.sNEWLINE).append("Objects in Input Queue: ").
          append(queue.getCount());
    }

    return buffer.toString();
  }


  /**
  * Used by component recovery methods to determine if this object represents
  * the actual component we are attempting to restart.
  * @param template Engine component we are attempting to restart.
  * @return Boolean result(true/false).
  */
  @Override
  public boolean matchesTemplate(AbstractComponent template)
  {
    // An object with no model name never matches any template.
    if ( m_sModelName == null )
    {
      return false;
    }

    if ( !(template instanceof MessagePump) )
    {
      return false;
    }

    MessagePump msgPumpTemplate = (MessagePump)template;

    // Matching is by model name alone; socket and kernel flag are not compared.
    if ( m_sModelName.equals(msgPumpTemplate.m_sModelName) )
    {
      return true;
    }
    return false;
  }


  /**
   * Returns the input queue for this pump.
   */
  public MessageQueue getInputQueue()
  {
    // Returns null once the queue has been destroyed.
    return MessageQueue.getQueue(m_sQueueName);
  }


  /**
  * Writes the messages from the input queue to the listener socket until
  * shutdown is requested.
  */
  @Override
  public void run() {
    boolean bDiedNormally = false;
    String sError = null;

    ObjectOutputStream oosOutput = null;
    Socket socket = null;
    MessageQueue messageQueue = null;

    setState(State.STATE_RUNNING);
    LOG.logInfo(m_sName + " is running");
    setRestartable(false);

    // The socket is read under the same lock the finally block uses to clear m_socket. The local
    // copy is what gets closed.
    synchronized( m_socketLock )
    {
      socket = m_socket;
    }
    messageQueue = MessageQueue.getQueue(m_sQueueName);

    try
    {
      // If this throws, the finally block will set the state to
      // STATE_STOPPED_ERROR.
      oosOutput = new ObjectOutputStream(
          new BufferedOutputStream(socket.getOutputStream()));

      Object ob = null;

      // Yes, run forever.
      while (true )
      {
        // Check for requested shutdown
        if ( isShutdownSet() )
        {
          break;
        }

        // Shows STATE_WAIT_WORK while blocked on the queue, then restores the previous state.
        State oldState = setState(State.STATE_WAIT_WORK);
        ob = messageQueue.removeOrWait(0L);
        setState(oldState);

        // We could have been sent a shutdown signal.
        if ( isShutdownSet() )
        {
          break;
        }

        if ( ob != null )
        {
          LOG.logDebug("Writing message object " + ob.toString());
          // flush pushes each object through the buffered stream at once. reset clears the
          // stream's back-reference table, so the next write serializes objects afresh and the
          // table does not keep growing.
          oosOutput.writeObject(ob);
          oosOutput.flush();
          oosOutput.reset();

          // Tell anyone who cares that object has been sent.
          synchronized ( ob )
          {
            ob.notifyAll();
          }
        }
        ob = null; // Set to null, so that we do not do a de-que if
                   // we are exiting, due to isShutdownSet()
      }
      // The loop is left only through a shutdown break, so reaching here is a normal stop.
      bDiedNormally = true;
    }
    catch (InterruptedException excpt)
    {
      // An interrupt is treated as a normal stop.
      bDiedNormally = true;
    }
    catch (IOException excpt)
    {
      // An I/O error after shutdown was requested counts as a normal stop. Otherwise its message
      // becomes the error text.
      if ( isShutdownSet() )
      {
        bDiedNormally = true;
      }
      else
      {
        sError = excpt.getMessage();
      }
    }
    finally
    {
      setState(State.STATE_STOPPING);
      // Any exception in this block is only logged, so clearing m_socket and the final state
      // change below always run.
      try
      {
        // Calling this method ensures this thread will not wait
        // on the queue if it is created again. i.e. in restart.
        MessageQueue.destroyQueue(messageQueue);

        // The kernel shutdown alert must go out before the stream is closed.
        notifyShutdown(oosOutput);

        LOG.logInfo("Closing output stream.");
        oosOutput.close();
        socket.close();
      }
      catch (Exception excpt)
      {
        LOG.logInfo("Error occurred in finally block during shutdown:" + excpt.getMessage());
      }
      synchronized ( m_socketLock )
      {
        m_socket = null;
      }

      if ( bDiedNormally )
      {
        exitThread(State.STATE_STOPPED_NORMAL);
      }
      else
      {
        // sError is still null when an unchecked exception left the try block, so a generic text
        // is used.
        if ( sError == null )
        {
          sError = "Unexpected Internal Error";
        }
        exitThread(State.STATE_STOPPED_ERROR, sError);
      }
    }
  }


  /**
   * Notifies the receivers that the Replication Kernel is shutting down.
   * @param oos     Object stream to send the message.
   */
  private void notifyShutdown(ObjectOutputStream oos)
  {
    // Only the kernel pump sends the shutdown alert.
    if ( !m_bKernelComponent )
    {
      return;
    }

    String sMessage = "Replication Kernel is shutting down";
    OmniMessage om = AlertHandler.createAlert(sMessage, Level.INFO);
    // A failed write is ignored; the stream may already be broken during shutdown.
    try
    {
      oos.writeObject(om);
      oos.flush();
    }
    catch (IOException e)
    {
      // Ignore.
    }

  }
}
