package norrabex.oe;

import java.util.LinkedList;

import norrabex.msg.OmniLogger;

/*
DESCRIPTION:	Implementation of a simple thread safe queue of objects.
*/

public class Queue
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(Queue.class);

  private final String m_sName;
  private LinkedList<Object> m_listObjects;

  public Queue(final String sName)
  {
    m_sName = sName;
    m_listObjects = new LinkedList<Object>();
  }
   
  public String getName()
  {
    return m_sName;
  }
  
  public synchronized int getCount()
  {
	  return m_listObjects.size();
  }
  
  /**
   * A null element is accepted, but remove then returns null, which looks the same as an empty
   * queue.
   */
  public synchronized void insert(final Object element)
  {
    m_listObjects.addLast(element);
    
    if (m_listObjects.size() == 1)
    {
      LOG.logDebug("Notifying queue waiters");

      // Tell anyone waiting something is on the list
      // this is because only the first element can generate the notification.
      notifyAll();
    }
  }

  public synchronized Object remove()
  {
    if (m_listObjects.isEmpty())
    {
      return null;
    }
    else
    {
      return m_listObjects.removeFirst();
    }
  }
  
  /**
   * Waits once, not in a loop. It returns null on timeout, on a spurious wakeup, or when another
   * consumer took the element first. A timeout of 0 waits until notified.
   */
  public synchronized Object removeOrWait(long lTimeout) throws InterruptedException
  {
    if (m_listObjects.isEmpty())
    {
      wait(lTimeout);
    }
    
    if (m_listObjects.isEmpty())
      return null;
    else
      return m_listObjects.removeFirst();
  }
}
