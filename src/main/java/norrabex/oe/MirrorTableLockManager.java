package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;

import norrabex.msg.OmniLogger;
import norrabex.util.ThreadSyncEvent;

/**
 * This class manages locks over MIRROR libs to prevent collisions.
 *
 */

class MirrorTableLockManager
{
  /**
   * OmniLogger for this class.
   */
  final public static OmniLogger LOG = OmniLogger.getOmniLogger(MirrorTableLockManager.class);

  /**
   * Singleton Instances of this class
   */
  private static ArrayList<MirrorTableLockManager> m_listManagers = 
    new ArrayList<MirrorTableLockManager>();

  /**
   * Name of the instance of this class.
   */
  private final String m_sName;

  /**
   * Indicates if the deletes from the MIRROR libs are to be performed.
   */
  private boolean m_bMirrorDeleteAllowed = false;

  /**
   * Object to use to lock around m_bMirrorDeleteAllowed.
   */
  private Object m_objLockMirrorDelete = new Object();

  /**
   * Hash of synchronization objects to manage concurrent mirror table access.
   */
  private HashMap<String, ThreadSyncEvent> m_mapMirrorTableSyncObjects = 
    new HashMap<String, ThreadSyncEvent>(100);

  /**
   * Hash of the lock status of the MIRROR tables.
   */
  private HashMap<String, Boolean> m_mapMirrorTableLockStatus = new HashMap<String, Boolean>(100);


  /**
   * Return the instance of this class having the name as passed in the parameter.
   * If no such instance exists, it is created and returned.
   * @param sName Name of the singleton.
   * @return MirrorTableLockManager Instance with the specified name.
   */
  public static synchronized MirrorTableLockManager getInstance(String sName)
  {
    // A null name yields no manager rather than an exception.
    if ( sName == null )
    {
      return null;
    }

    int nCount = m_listManagers.size();

    int idx = -1;

    // One instance exists per name; the class lock makes lookup and creation atomic.
    for ( int i=0; i<nCount; i++ )
    {
      if ( m_listManagers.get(i).m_sName.equals(sName) )
      {
        idx = i;
        break;
      }
    }

    if ( idx >= 0 )
    {
      return m_listManagers.get(idx);
    }

    MirrorTableLockManager newLockMgr = new MirrorTableLockManager(sName);
    m_listManagers.add(newLockMgr);

    return newLockMgr;
  }


  /**
   * Private constructor
   * @param sName Name of the singleton.
   */
  private MirrorTableLockManager(String sName)
  {
    m_sName = sName;
  }


  /**
   * Waits for the flag <code>m_bMirrorDeleteAllowed</code> to become true.
   */
  public boolean waitForRetriever(long lTimeout) throws InterruptedException
  {
    boolean bWaitSuccessful = false;

    // The flag is reset on entry, so only an allowMirrorDeletes made during this wait counts. A
    // call made before the wait is lost. A timeout of 0 waits until notified.
    synchronized ( m_objLockMirrorDelete )
    {
      // we know there is a good chance we are reentering this method.
      // so we reset the flag to false.
      m_bMirrorDeleteAllowed = false;

      m_objLockMirrorDelete.wait(lTimeout);

      // could have been a spurious wakeup or a timeout. So this is no
      // guarantee that the notification was obtained. Return result accordingly.
      if ( m_bMirrorDeleteAllowed )
      {
        bWaitSuccessful = true;
      }
    }

    return (bWaitSuccessful);
  }


  /**
   * Sets the mirror table deletes to be allowed and also notifies a waiting thread
   * about the same.
   */
  public void allowMirrorDeletes()
  {
    synchronized ( m_objLockMirrorDelete )
    {
      m_bMirrorDeleteAllowed = true;

      // notify wakes one waiting thread only.
      m_objLockMirrorDelete.notify();
    }
  }


  /**
   * Attempts to obtain lock for the Mirror tables.
   *
   * @param sThreadID Identifier of the thread that wants to obtain the lock.
   * @param sTableID Name of the library/table.
   * @param lTimeout Time duration for waiting.
   *
   * @return true, if the lock is obtained, false otherwise.
   *
   * @exception InterruptedException If the thread waiting is interrupted.
   *
   */
  public boolean lockMirrorTable(String sThreadID, String sTableID, long lTimeout)
        throws InterruptedException
  {
    boolean bTableLocked;
    boolean bLockStatus = false;
    ThreadSyncEvent syncEvent;

    // Locks are always taken as lock status map, then sync object map, here and in
    // unlockMirrorTable, so the two cannot deadlock.
    synchronized ( m_mapMirrorTableLockStatus )
    {
      // Get the current table lock status.
      //
      bLockStatus = m_mapMirrorTableLockStatus.computeIfAbsent(sTableID, k -> Boolean.FALSE);

      // May be someone else has created the event, but just to make sure.
      //
      synchronized ( m_mapMirrorTableSyncObjects )
      {
        syncEvent = m_mapMirrorTableSyncObjects.get(sTableID);

        // if the ThreadSyncEvent has not been created yet, create it.
        //
        if ( syncEvent == null )
        {
          // The event carries the requesting thread ID, which identifies the lock owner.
          syncEvent = new ThreadSyncEvent(sThreadID);
          m_mapMirrorTableSyncObjects.put(sTableID, syncEvent);
        }
      }


      // If the table is unlocked, lock it.
      //
      if ( !bLockStatus )
      {
        m_mapMirrorTableLockStatus.put(sTableID, Boolean.TRUE);
        return true;
      }

      // The caller thread locking the table may be the same one who is trying
      // to lock it again. In such a case succeed. He must be aware of the
      // implications and the possibility of a dead lock.
      //
      if ( syncEvent.getEventId().equals(sThreadID) )
      {
        return true;
      }
    } // synchronized

    // At this point, we know that the table lock is being held by another
    // thread. Wait for it to get unlocked
    //

    if ( syncEvent.waitForEvent(lTimeout) )
    {
      // New state of the current MIRROR table.
      //
      synchronized ( m_mapMirrorTableLockStatus )
      {
        // Another thread may have locked the table before this one woke up.
        //
        if ( Boolean.TRUE.equals(m_mapMirrorTableLockStatus.get(sTableID)) )
        {
          return false;
        }

        // Prepares the object to manage locking of this table.
        //
        syncEvent = new ThreadSyncEvent(sThreadID);
        synchronized ( m_mapMirrorTableSyncObjects )
        {
          m_mapMirrorTableSyncObjects.put(sTableID, syncEvent);
        }

        m_mapMirrorTableLockStatus.put(sTableID, Boolean.TRUE);

        bTableLocked = true;
      }

    }
    else
    {
      bTableLocked = false;
    }

    return bTableLocked;
  } // lockMirrorTable


  /**
   * Releases the lock obtained on the Mirror tables.
   *
   * @param sThreadID Identifier of the thread that holds the lock.
   * @param sTableID Name of the library/table.
   */
  public void unlockMirrorTable(String sThreadID, String sTableID)
  {
    ThreadSyncEvent syncEvent;

    synchronized ( m_mapMirrorTableLockStatus )
    {
      synchronized ( m_mapMirrorTableSyncObjects )
      {
        syncEvent = m_mapMirrorTableSyncObjects.get(sTableID);
        if ( syncEvent != null )
        {
          // Make sure that the object is being locked and unlocked by
          // the same thread.
          //
          if ( !syncEvent.getEventId().equals(sThreadID) )
          {
            return;
          }

          // Posting wakes threads waiting in lockMirrorTable.
          syncEvent.post(sTableID);
        }

        // Indicate that sTableID object does not exist.
        m_mapMirrorTableSyncObjects.put(sTableID, null);
      }
      // Marked unlocked even when no event existed for the table.
      m_mapMirrorTableLockStatus.put(sTableID, Boolean.FALSE);

    } // synchronized

    return;
  } // unlockMirrorTable

}
