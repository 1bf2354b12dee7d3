/*
 * Reads serialized messages from one socket on the component's own thread and routes them: each
 * RequestFeedbackMessage goes to the OmniMessageCenter for its request id, and other
 * AbstractMessages go through the ComponentCoupler. run lazily wraps the socket in an
 * ObjectInputStream whose class resolution must pass checkMessageClass, then hands control to
 * processMessages until shutdown, end of stream or failure. On end of stream or I/O failure a
 * SocketDisconnectMessage is sent through the coupler before reset clears the stream, socket and
 * coupler. The restartable flag decides whether that clearing happens. Entries are added to the
 * request-to-center map but never removed here.
 */
package norrabex.oe;

import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.HashMap;

import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.AbstractMessage;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.RequestFeedbackMessage;
import norrabex.oe.support.SocketDisconnectMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;

/**
 * <code>FeedbackReceiver</code> is programmed to work in conjunction with the
 * <code>FeedbackSender</code> component to gather information from already
 * running omni-enterprise components. It receives information about running
 * omni-enterprise components from its <code>FeedbackSender</code> counter part.
 * <p>
 * The socket is provided to the <code>FeedbackReceiver</code> during its
 * construction. A <code>ObjectInputStream</code> is created and wrapped
 * around the socket by this class so that feedback messages can be processed.
 * <code>RequestFeedbackMessage</code>s received from its <code>FeedbackSender</code>
 * counter part are forwarded to the
 * {@link norrabex.oe.support.OmniMessageCenter} of their request; other
 * <code>AbstractMessage</code>s are forwarded through the <code>ComponentCoupler</code>.
 * <p>
 * The <code>FeedbackReceiver</code> creates and maintains a mapping of
 * request ids to <code>OmniMessageCenter</code>s. This mapping is kept
 * in memory for the lifetime of this component.
 */
public final class FeedbackReceiver extends DataMovementComponent
{
  // i18n Support
  private static final OmniMessages omniMessages
      = MessageLoader.getInstance().getOmniMessages();

  /**
   * The common logging object for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(FeedbackReceiver.class);

  /**
   * The label identifying the host that this
   * <code>FeedbackReceiver</code> will communicate with. It is used to
   * match this component against templates.
   */
  private final String m_sTargetLabel;

  /**
   * The <code>Socket</code> that contains incoming
   * <code>RequestFeedbackMessages</code>.
   */
  private Socket m_socFeedback;

  /**
   * Stream wrapped around the <code>m_socFeedback</code> socket. This stream
   * is used to read objects(messages) from the socket.
   */
  private ObjectInputStream m_oisFeedback;

  /**
   * Used to forward <code>AbstractMessage</code> received from it's
   * <code>FeedbackSender</code> counterpart to the other
   * components running in this JVM.
   */
  private ComponentCoupler m_coupler;

  /**
   * Mapping of <code>Integer</code> request ids to <code>OmniMessageCenters</code>.
   * The receiver takes the request id from each incoming
   * <code>RequestFeedbackMessage</code> and adds the respective message
   * center to this map.
   */
  private HashMap<Integer, OmniMessageCenter> m_mapRequestMsgCenters
      = new HashMap<Integer, OmniMessageCenter>();

  /**
   * The description of this <code>FeedbackReceiver</code>.
   */
  private String m_sDescription = "";


  /**
   * Creates a template for this component.  A template does not need the <code>Socket</code>,
   * <code>ComponentCoupler</code>, or target label defined.
   *
   * @return FeedbackReceiver           The created template.
   */
  public static FeedbackReceiver createTemplate()
  {
    // Uses the private constructor, so the template's target label is null and matchesTemplate
    // treats it as matching any receiver's target.
    return new FeedbackReceiver();
  }


  /**
   * Creates a new template of this component type.
   */
  private FeedbackReceiver()
  {
    super();
    // A null label marks a template; matchesTemplate skips the label comparison for it.
    m_sTargetLabel = null;
  }


  /**
   * Constructs an instance of <code>FeedbackReceiver</code>.
   */
  public FeedbackReceiver(int nShutdownPriority, OmniHost targetHost, Socket socket, ComponentCoupler coupler)
  {
    // The AutoIncrement suffix gives each instance a distinct component name.
    super("FeedbackReceiver" + AutoIncrement.getNext(), nShutdownPriority);

    // targetHost must be non-null; only its label is kept, for matching and messages.
    m_sTargetLabel = targetHost.getLabel();
    m_socFeedback = socket;
    m_coupler = coupler;

    Object[] args = new Object[]{m_sTargetLabel};
    // The description is built once here with the label as its only argument, and getDescription
    // returns it unchanged.
    m_sDescription = omniMessages.descFeedbackReceiver(args);
  }


  /**
   * Reads messages from the input stream and forwards them to the
   * {@link norrabex.oe.support.OmniMessageCenter Message Center} or the
   * <code>ComponentCoupler</code>.  This method will loop until shutdown is requested,
   * the connection is dropped, or an unrecoverable error occurs.
   */
  @Override
  public void run()
  {
    String sError = "";
    boolean bDiedNormally = false;
    // Restartable starts true; only the normal, IOException and ClassNotFoundException paths clear
    // it, so other failures skip reset and keep the socket and stream.
    setState(State.STATE_RUNNING);
    setRestartable(true);
    try
    {
      if (m_socFeedback == null)
      {
        // No catch block handles this, so finally runs with restartable still true, reports
        // "Unexpected Internal Error", and the exception then leaves run.
        throw new IllegalStateException("Socket for feedback messages is null");
      }
      // The stream is built only once, so a later run after a failure that kept restartable true
      // reuses it. Constructing an ObjectInputStream reads the stream header and blocks until the
      // peer has written it.
      if (m_oisFeedback == null)
      {
        m_oisFeedback = new ObjectInputStream(m_socFeedback.getInputStream())
        {
          @Override
          protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
          {
            // The name is checked before the class is loaded; a rejected name throws
            // InvalidClassException, an IOException, which leaves readObject and lands in run's
            // IOException handler.
            checkMessageClass(desc.getName());
            return super.resolveClass(desc);
          }

          @Override
          protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
          {
            // A dynamic proxy is accepted only if every one of its interface names passes the
            // check.
            for (String sInterface : interfaces)
            {
              checkMessageClass(sInterface);
            }
            return super.resolveProxyClass(interfaces);
          }
        };
      }
      processMessages();
      // Reached when processMessages returns, either on shutdown or on end of stream, and both
      // count as a normal stop.
      bDiedNormally = true;
      setRestartable(false);
    }
    catch (IOException except)
    {
      // A broken connection cannot be resumed, so the component is marked for reset in finally.
      setRestartable(false);

      Object[] args = new Object[]{m_sTargetLabel};
      sError = omniMessages.feedbackReceiverIoError(args);

      // If the entire kernel is shutting down, we don't have to log the lost connection
      if (!RequestManager.isKernelShuttingDown())
      {
        LOG.logWarning(sError);
        LOG.logWarning("Reason for lost connection: " + except.getMessage());
      }

      // Sent here, before finally runs reset, because reset nulls the coupler and sendMessage
      // would then drop the message.
      Object msg = new SocketDisconnectMessage();
      sendMessage((AbstractMessage) msg);
    }
    catch (ClassNotFoundException except)
    {
      // Unlike the I/O path, no SocketDisconnectMessage is sent for an unknown class.
      setRestartable(false);

      Object[] args = new Object[]{m_sTargetLabel};
      sError = omniMessages.feedbackReceiverMessageError(args);

      LOG.logError(sError);
    }
    catch (OutOfMemoryError e)
    {
      // Restartable is left as it was, so reset is skipped unless handleOutOfMemory changes it.
      sError = handleOutOfMemory(e);
    }
    finally
    {
      setState(State.STATE_STOPPING);
      // Exceptions thrown during reset are logged and ignored.
      try
      {
        // Only non-restartable stops clear the fields; after that a new run fails at the
        // null-socket check.
        if (!isRestartable())
        {
          reset();
        }
      }
      catch (Exception e)
      {
        LOG.logInfo("Error occurred in finally block during shutdown:" + e.getMessage());
      }
      if (!bDiedNormally)
      {
        // Guarantees a non-empty reason on error stops, e.g. an unchecked exception that no catch
        // block handled.
        if (sError.length() == 0)
        {
          sError = "Unexpected Internal Error";
        }
        exitThread(State.STATE_STOPPED_ERROR, sError);
      }
      else
      {
        exitThread(State.STATE_STOPPED_NORMAL);
      }
    }
  }


  /**
   * Gets a descriptive string as to the purpose of this component.
   */
  @Override
  public String getDescription()
  {
    return m_sDescription;
  }


  /**
   * Getter method for the <i>TargetLabel</i>.
   *
   * @return String    The label of the host that this <code>FeedbackReceiver</code>
   * will communicate with.
   */
  public String getTargetLabel()
  {
    return m_sTargetLabel;
  }


  /**
   * Determines if this component matches the passed in template or not.
   *
   * @param template
   */
  @Override
  public boolean matchesTemplate(AbstractComponent template)
  {
    boolean bMatch = true;

    // Also false for a null template.
    if (!(template instanceof FeedbackReceiver))
    {
      return false;
    }
    FeedbackReceiver feedbackTemplate = (FeedbackReceiver) template;
    // A null label matches any target; otherwise the labels must be equal, e.g. "hostA" matches
    // only a receiver built for "hostA".
    if (feedbackTemplate.getTargetLabel() != null)
    {
      bMatch = feedbackTemplate.getTargetLabel().equals(m_sTargetLabel);
    }

    return bMatch;
  }


  /**
   * Internal class method that processes the stream of messages from the stream. This method
   * will dispatch all <code>RequestFeedbackMessages</code> to the <code>OmniMessageCenter</code>.
   *
   * @throws IOException Socket had some type of read error.
   * @throws ClassNotFoundException The class of a received object could not be found.
   */
  private void processMessages() throws IOException, ClassNotFoundException
  {
    try
    {
      // Shutdown is checked only between reads; readObject blocks, so a shutdown request takes
      // effect after the next message arrives or the stream ends.
      while (!isShutdownSet())
      {
        // The state shows that the thread is blocked waiting on the peer, not processing.
        setState(State.STATE_WAIT_NETWORK);
        Object objectMessage = m_oisFeedback.readObject();

        if (LOG.isDebugEnabled())
        {
          LOG.logDebug("Received feedback message from " + m_sTargetLabel);
        }

        setState(State.STATE_RUNNING);
        // An Object[] is treated as a batch whose elements are dispatched in array order. Elements
        // of neither message type, including nulls, are skipped, as are single objects of other
        // types.
        if (objectMessage instanceof Object[])
        {
          Object[] arrayMessages = (Object[]) objectMessage;
          for (Object arrayMessage : arrayMessages)
          {
            // RequestFeedbackMessage is tested first, so such messages go to their message center
            // even if they are also AbstractMessages.
            if (arrayMessage instanceof RequestFeedbackMessage)
            {
              sendRequestMessage((RequestFeedbackMessage) arrayMessage);
            }
            else if (arrayMessage instanceof AbstractMessage)
            {
              sendMessage((AbstractMessage) arrayMessage);
            }
          }
        }
        else
        {
          if (objectMessage instanceof RequestFeedbackMessage)
          {
            sendRequestMessage((RequestFeedbackMessage) objectMessage);
          }
          else if (objectMessage instanceof AbstractMessage)
          {
            sendMessage((AbstractMessage) objectMessage);
          }
        }
      }
    }
    catch (EOFException e)
    {
      // End of stream means the peer closed the connection. It is logged only when no shutdown was
      // requested, and the method then returns normally.
      if (!isShutdownSet())
      {
        LOG.logInfo(omniMessages.feedbackReceiverEndStream());
      }
      Object msg = new SocketDisconnectMessage();
      sendMessage((AbstractMessage) msg);
    }
    finally
    {
      // Runs on every exit, including when an exception propagates, so shutdown is logged even if
      // the last read failed.
      if (isShutdownSet())
      {
        LOG.logInfo(omniMessages.feedbackReceiverShutdown());
      }
    }
  }


  /**
   * Forwards the recieved <code>RequestFeedbackMessage</code> to the
   * <code>OmniMessageCenter</code> for the request of the message.
   *
   * @param requestMessage The <code>RequestFeedbackMessage</code> for dispatching to <code>OmniMessageCenter</code>.
   */
  private void sendRequestMessage(RequestFeedbackMessage requestMessage)
  {
    // Get the HashMap Key we are looking for
    Integer iReqId = requestMessage.getRequestId();
    // The map caches centers per request id so OmniMessageCenter.getInstance runs once per id. For
    // example, two messages with id 7 cause one lookup and then one cache hit.
    OmniMessageCenter reqMessageCenter = m_mapRequestMsgCenters.get(iReqId);
    if (reqMessageCenter == null)
    {
      reqMessageCenter = OmniMessageCenter.getInstance(iReqId);
      m_mapRequestMsgCenters.put(iReqId, reqMessageCenter);
    }
    reqMessageCenter.dispatch(requestMessage);
  }


  /**
   * Accepts only classes that belong to the JDK core packages or to omni-enterprise
   * (and arrays of those or of primitive types) for objects read from the feedback stream.
   *
   * @param sClassName The name of the class as given in the stream.
   * @throws InvalidClassException The class is not expected in a feedback message.
   */
  private static void checkMessageClass(String sClassName) throws InvalidClassException
  {
    String sName = sClassName;
    boolean bArray = false;
    // Strips every array dimension. For example, "[[Ljava.lang.String;" becomes
    // "Ljava.lang.String;" with bArray set.
    while (sName.startsWith("["))
    {
      sName = sName.substring(1);
      bArray = true;
    }
    if (bArray)
    {
      // A single remaining character is a primitive type code such as "I" from "[I", and primitive
      // arrays are accepted.
      if (sName.length() == 1)
      {
        return;
      }
      // Unwraps the element class, so "Ljava.lang.String;" becomes "java.lang.String" and is
      // checked below.
      if (sName.startsWith("L") && sName.endsWith(";"))
      {
        sName = sName.substring(1, sName.length() - 1);
      }
    }
    // The prefixes include the dot, so "javax.swing.JButton" does not match "java." and is
    // rejected.
    if (sName.startsWith("java.") || sName.startsWith("norrabex."))
    {
      return;
    }
    // The exception carries the name as it came in, array prefix included.
    throw new InvalidClassException(sClassName, "Class not expected in feedback stream");
  }


  /**
   * An internal class method used by the shutdown utility to clean up this component. Reset method
   * will set the stream, socket and coupler to null.
   */
  private void reset()
  {
    // Called from run's finally only when the component is not restartable.
    m_oisFeedback = null;
    m_socFeedback = null;
    m_coupler = null;
  }


  /**
   * Send message to other components running in this kernel.
   *
   * @param msg The <code>AbstractMessage</code> to send.
   */
  private void sendMessage(AbstractMessage msg)
  {
    // After reset the coupler is null, so sends are silently dropped; null messages are ignored
    // too.
    if (m_coupler != null && msg != null)
    {
      // Stamps the message with this component's name before it is passed to the coupler.
      msg.setDispatcher(m_sName);
      m_coupler.dispatch(msg);
    }
  }
}
