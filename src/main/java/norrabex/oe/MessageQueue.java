package norrabex.oe;

import java.util.HashMap;

import norrabex.msg.OmniLogger;

/**
* This class has a set of queues for holding Omni messages.
* This class manages the base
* queue mechanism for the Omni kernel components.
*
*/
class MessageQueue
{
  /**
   * Static OmniLogger for this class.
   */
  final public static OmniLogger LOG = OmniLogger.getOmniLogger(MessageQueue.class);

  /**
   * Hash of all the message queues.
   */
  private static HashMap<String, MessageQueue> m_mapQueues = new HashMap<String, MessageQueue>();

  /**
   * Default queue to hand up incoming messages.
   */
  private static final String DEFAULT_MSG_QUEUE = "MessageQueue";

  /**
   * Constant - name of the queue.
   */
  private final String m_sName;

  /**
   * The instance of the Queue we are wrapping.
   */
  private Queue m_queue;

  /**
   * Indicates if this object is still valid. Once the underlying queue
   * is destroyed, one can use an instance of this class but all calls will
   * fail.
   */
  private boolean m_bValid = true;

  /**
   * Total number of bytes of messages in the queue.
   */
  private int m_nTotalQueueSize;

  /**
   * Object to use to synchronize access to the m_nTotalQueueSize.
   */
  private Object m_objLockQueueSize = new Object();


  /**
   * Create a Queue & assign it the default name as the name for the queue (MessageQueue).
   * @return Newly created Queue object.
   */
  public static synchronized MessageQueue createQueue()
  {
    // Calls the named variant while holding the class lock; Java monitors are reentrant.
    return createQueue(DEFAULT_MSG_QUEUE);
  }


  /**
   * Create a queue and assign the name passed in as the name for the queue.
   * If queue with this name already exists it is returned.
   * @param sName Name of the new queue.
   * @return Newly created or existing Queue object.
   */
  public static synchronized MessageQueue createQueue(String sName)
  {
    MessageQueue queue;
    // All static methods synchronize on the class, so this check and the put below cannot
    // interleave with another createQueue for the same name.
    if ( ! isQueueDefined(sName) ) 
    {
      LOG.logDebug("Creating new message queue " + sName);
      queue = new MessageQueue(sName);
      m_mapQueues.put(sName, queue);
    }
    else
    {
      LOG.logDebug("Returning existing message queue " + sName);
      queue = getQueue(sName);
    }
    return queue;
  }


  /**
   * Destroys a Queue and removes it from the set of named queues.
   */
  public static synchronized void destroyQueue(MessageQueue queue) 
  {
    // The instance is invalidated first, so anyone still holding it gets IllegalStateException. It
    // is then dropped from the map, so a later createQueue with this name builds a new queue.
    LOG.logDebug("Destroying message queue " + queue.getName() + 
        " - current size is " + queue.getQueueMemory());
        queue.destroy();
    m_mapQueues.remove(queue.getName());
  }


  /**
   * Checks if there is a queue with the specifed name already created.
   * @param sName Name of the queue to be checked.
   * @return Boolean result (true/false).
   */
  public static synchronized boolean isQueueDefined(String sName)
  {
    return ( getQueue(sName) != null );
  }


  /**
   * Return the default message queue.
   * @return the default queue
   */
  public static synchronized MessageQueue getQueue()
  {
    return m_mapQueues.get(DEFAULT_MSG_QUEUE);
  }


  /**
   * Return the queue corresponding to the given name.
   * @return queue
   */
  public static synchronized MessageQueue getQueue(String sName)
  {
    return m_mapQueues.get(sName);
  }


  private MessageQueue(String sName)
  {
    m_sName = sName;
    m_queue = new Queue(sName);
  }


  public String getName()
  {
    return m_sName;
  }


  /**
   * Check if Queue is valid or not.
   * @return Boolean result (true/false).
   */
  public synchronized boolean isValid()
  {
    return m_bValid;
  }


  /**
   * Get the number of messages in the queue.
   * @return Queue count.
   * @throws IllegalStateException if queue is destroyed
   */
  public int getCount() throws IllegalStateException
  {
    // The inner Queue reference is taken under this monitor, but the Queue call happens outside
    // it. A blocking call therefore never holds the monitor that destroy() needs.
    Queue queue;

    synchronized ( this )
    {
      if ( !m_bValid || m_queue == null )
      {
        throw new IllegalStateException("Queue has been destroyed");
      }
      queue = m_queue;
    }

    return queue.getCount();
  }


  /**
   * Returns the amount of memory used by messages present in the queue.
   * @return memory used by the messages present in the queue.
   */
  public int getQueueMemory()
  {
    synchronized ( m_objLockQueueSize )
    {
      return m_nTotalQueueSize;
    }
  }


  /**
   * Inserts data on queue.
   * @param msg Message to be inserted.
   * @throws IllegalStateException if either m_bValid is false or m_queue is null.
   */
  public void insert(OmniMessage msg) throws IllegalStateException
  {
    Queue queue;

    synchronized ( this )
    {
      if ( !m_bValid || m_queue == null )
      {
        throw new IllegalStateException("Queue has been destroyed");
      }
      queue = m_queue;
    }

    synchronized ( m_objLockQueueSize )
    {
      // The size is added before inserting. A consumer removing the message at once then cannot
      // subtract before the add, which would make the total briefly negative.
      m_nTotalQueueSize += msg.getMessageSize();
    }
    queue.insert(msg);
  }


  /**
   * Removes data on queue.
   * @return Omni Message.
   * @throws IllegalStateException if either m_bValid is false or m_queue is null.
   */
  public OmniMessage remove() throws IllegalStateException
  {
    Queue queue;

    synchronized ( this )
    {
      if ( !m_bValid || m_queue == null )
      {
        throw new IllegalStateException("Queue has been destroyed");
      }
      queue = m_queue;
    }

    OmniMessage msg = (OmniMessage)queue.remove();

    synchronized ( m_objLockQueueSize )
    {
      m_nTotalQueueSize -= msg.getMessageSize();
    }
    return msg;
  }


  /**
   * (de)Queue pulls data from queue, removing it from queue
   * and returning it to the caller.  The call is blocking only
   * when the queue is empty.
   * @param lTimeout Timeout for the wait.
   * @return Omni Message.
   * @throws InterruptedException if interrupted while waiting to de-queue.
   * @throws IllegalStateException if either m_bValid is false or m_queue is null.
   */
  public OmniMessage removeOrWait(long lTimeout) throws InterruptedException, 
        IllegalStateException
  {
    Queue queue;

    synchronized ( this )
    {
      if ( !m_bValid || m_queue == null )
      {
        throw new IllegalStateException("Queue has been destroyed");
      }
      queue = m_queue;
    }

    OmniMessage msg = (OmniMessage)queue.removeOrWait(lTimeout);

    synchronized ( m_objLockQueueSize )
    {
      // The total follows getMessageSize. E.g. messages of 100 and 40 bytes give 140; removing the
      // first leaves 40.
      m_nTotalQueueSize -= msg.getMessageSize();
    }
    return msg;
  }


  /**
   * Destroys the member variables of this class to check
   * the validity of the object.
   */
  private synchronized void destroy()
  {
    // Reachable only through destroyQueue. Every later instance call then throws
    // IllegalStateException.
    m_queue = null;
    m_bValid = false;
  }
}
