package norrabex.oe.base;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Represents a logical componnent that can be started and stopped asynchronously.
 * A logical component is generally a module which performs a well defined sub-task
 * as part of the overall task that the JVM is expected to perform.  Each component
 * runs in its own thread and is added/managed by ThreadManager object.
 */
public abstract class AbstractComponent implements ComponentIF, Runnable
{
  static private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
  static private final OmniLogger LOG = OmniLogger.getOmniLogger(AbstractComponent.class);  
  
  protected final String m_sName;
  protected final int m_nShutdownPriority; 
  protected final boolean m_bTemplate;
  /**
   * Read without the lock. waitTillStopped, interrupt and getThread work on a local copy because
   * exitThread may set it to null at any time.
   */
  private volatile Thread m_thread = null;
  private State m_state = State.STATE_NEW;
  private boolean m_bRestartable = true;
  private boolean m_bShutdown = false;
  private String m_sExitReason = null;
  
  /**
   * Guards m_state, m_bRestartable, m_bShutdown and m_sExitReason. Every read and write of these
   * fields holds this lock.
   */
  private Object m_statusLock = new Object();

  private static final String NEWLINE = System.getProperty("line.separator");

  
  /**
   * Creates a template component only for matching purposes.
   */
  public AbstractComponent()
  {
    // Template form: it has no name and is not registered with the ThreadManager. It exists only
    // to be passed to matchesTemplate.
    m_sName = null;

    m_nShutdownPriority = 1;

    m_bTemplate = true;
  }
  
  
  /**
   * Creates the component and makes sure it gets added to the Thread Manager 
   * for management.
   */
  public AbstractComponent(final String sName, final int nShutdownPriority)
  {
    m_sName = sName;
    
    m_nShutdownPriority = nShutdownPriority;

    // Registration runs before subclass constructors and before m_bTemplate is assigned, so
    // addComponent must not rely on any subclass state.
    registerMe();
    
    m_bTemplate = false;
  }


  /**
   * Get the name of the component.
   * @return Object uniquely identifying the component.
   */
  public final String getName()
  {
    return m_sName;
  }
  
  
  /**
   * Returns a description of what kind of component this is.  Useful for including
   * in status messages.  Not required to be unique from one object to another;
   * rather this is like a class name.
   */
  public abstract String getDescription();
  
  
  /**
   * Checks whether this component matches the given template component.
   * @param template
   * @return true if this component matches the template.
   */
  public abstract boolean matchesTemplate(AbstractComponent template);
  
  
  /**
   * Get the current status of the thread.
   * @return Current status of the thread as a toString()-able object.
   */
  public final String getStatus()
  {
    synchronized (m_statusLock)
    {
      return m_state.toString();
    }
  }


  /**
   * Query the thread's status (runtime).
   * @return True if the thread is in STATE_NEW state (hasn't been started).
   */
  public final boolean isNew()
  {
    synchronized (m_statusLock)
    {
      return m_state.isNew();
    }
  }


  /**
   * @return true if the component is stopped.
   */
  public final boolean isStopped()
  {
    synchronized (m_statusLock)
    {
      return m_state.isStopped();
    }
  }


  /**
   * Query the thread's status (runtime).
   * @return True if the thread is in one of the waiting states.
   */
  public final boolean isWaiting()
  {
    synchronized (m_statusLock)
    {
      return m_state.isWaiting();
    }
  }


  /**
   * Query the thread's status (runtime).
   * @return True if the thread is in STATE_RUNNING state (normal running state).
   */
  public final boolean isRunning()
  {
    synchronized (m_statusLock)
    {
      return m_state.isRunning();
    }
  }


  /**
   * Query the thread's status (runtime).
   * @return True if the thread is in STATE_STARTING state (just starting).
   */
  public final boolean isStarting()
  {
    synchronized (m_statusLock)
    {
      return m_state.isStarting();
    }
  }


  /**
   * Query the thread's status (runtime).
   * @return True if the thread is in STATE_STOPPING state.
   */
  public final boolean isStopping()
  {
    synchronized (m_statusLock)
    {
      return m_state.isStopping();
    }
  }


  /**
   * @return true if the component may be restarted.
   */
  public final boolean isRestartable()
  {
    synchronized (m_statusLock)
    {
      return m_bRestartable;
    }
  }

  /**
   * Whether the component's thread is stuck.
   * @return false by default.
   */
  public boolean isStuck()
  {
    return false;
  }


  /**
   * True if the thread is ready to be started.
   * @return true if it is safe to call start().
   */
  public boolean isReady()
  {
    synchronized (m_statusLock)
    {
      // Only a component that is new or stopped, and still restartable, may be started. A waiting,
      // running or stopping component may not.
      if (m_state.isStopped() || m_state.isNew())
      {
        if (m_bRestartable)
          return true;
      }
      return false;
    }
  }


  /**
   * Query the thread's current status.
   * @return Thread's current status.
   */
  public final State getState()
  {
    synchronized (m_statusLock)
    {
      return m_state;
    }
  }
  
  
  /**
   * Changes current thread status by implementing components, 
   * but maintained by this abstraction.  Note: if this status change is 
   * associated with exiting the run method, see also exitThread(State stateExit).
   * 
   * @param stateNew New state value to set for the current component.
   * @return Previous state of the component before it was updated.
   */
  public final State setState(final State stateNew)
  {
    // The read and write happen under one lock. A separate getState followed by setState can still
    // interleave with other threads.
    State retval = null;
    
    synchronized (m_statusLock)
    {
      retval = m_state;

      m_state = stateNew;
    }
    
    return retval;
  }

  
  /**
   * Get the shutdown priority for this Component, as defined in Thread Maanger
   * @return nShutdownPriority
   */
  public int getShutdownPriority()
  {
    return m_nShutdownPriority;
  }
  
  
  /**
   * Resets the component's state and starts it in a new thread.
   */
  public final void start()
  {
    Object[] args1 = {m_sName};
    LOG.logInfo(omniMessages.componentStarting(args1));
    
    // State, shutdown flag and exit reason are reset together, so no reader sees a half-reset
    // component.
    synchronized (m_statusLock)
    {
      m_state = State.STATE_STARTING;
      m_bShutdown = false;
      m_sExitReason = null;
    }

    // if a shutdown of all components was requested, mark this one for shutdown too
    ThreadManager tm = ThreadManager.getInstance();
    if (tm != null && tm.isRequestToShutdownAll())
    {
      // This must come after the reset above, because the reset clears m_bShutdown.
      setShutdown();
    }

    // a new thread is created on every start
    m_thread = new Thread(this, m_sName);
    // A Thread can be started only once, so every start needs a new one. The thread is named after
    // the component.
    m_thread.start();  
  }


  public String getDetailedStatus()
  {
    Object[] args1 = new Object[1];
    StringBuffer buffer = new StringBuffer(512);

    // name
    args1[0] = m_sName;
    buffer.append( omniMessages.componentName(args1) );

    // description
    args1[0] = getDescription();
    buffer.append(NEWLINE);
    buffer.append( omniMessages.componentDescription(args1) );

    // current status
    synchronized (m_statusLock)
    {
      // current status
      args1[0] = m_state.toString();
      // State and exit reason are read under one lock, so the report reflects a single moment.
      buffer.append(NEWLINE);
      buffer.append( omniMessages.componentState(args1) );

      // error message
      if (m_sExitReason != null)
      {
        args1[0] = m_sExitReason;
        buffer.append(NEWLINE);
        buffer.append( omniMessages.componentError(args1) );
      }
    }

    return buffer.toString();
  }


  /**
   * This is not a final method because subclass may override it.  
   * By default makes sure that shutdown is set, then interrupts the 
   * thread to get it out of wait() or sleep().
   * @see norrabex.oe.base.ComponentIF#stop()
   */
  public void stop()
  {
    // setShutdown runs before interrupt, so a thread woken from wait or sleep already sees the
    // flag.
    Object[] args1 = {m_sName};
    LOG.logInfo(omniMessages.componentGotShutdown(args1));

    // stop the inner loop of the thread
    setShutdown();
    
    // interrupt the thread to get it out of waiting
    interrupt();  // subclass may override this to do more...
  }


  /**
   * Determine whether or not the thread has been asked to shutdown.
   * @return Whether the thread has been asked to shut down by its caller.
   */
  public final boolean isShutdownSet()
  {
    synchronized (m_statusLock)
    {
      return m_bShutdown;
    }
  }

  
  /**
   * Allows the caller to wait for the component to become stopped.  
   * Same semantics as java.lang.Thread.join().
   * @param lTimeout Number of milliseconds to wait; zero waits forever.
   * @return True if the thread has stopped yet; otherwise returns false.
   * @throws InterruptedException Like java.lang.Thread.join().
   * @throws IllegalArgumentException Like java.lang.Thread.join().
   */
  public boolean waitTillStopped(final long lTimeout) throws InterruptedException, IllegalArgumentException
  {
    // Local copy, because exitThread may set m_thread to null between the check and the join.
    Thread refThread = m_thread;
    if (refThread != null && refThread.isAlive())
    {
      // A zero timeout waits until the thread ends. A negative timeout makes join throw
      // IllegalArgumentException.
      refThread.join(lTimeout);
      return !refThread.isAlive();
    }
    else  // already stopped
    {
      // No thread, or a finished one, counts as stopped. This includes a component that was never
      // started.
      return true;
    }
  }

  
  /**
   * This is here just because we inherit from Runnable.
   */
  public abstract void run();

  
  /**
   * Called when this component's thread is unable to shut down.
   * Once destroyed, the component should not be restarted.
   */
  public abstract void destroy();

  
  /**
   * Sets m_bShutdown.
   */
  protected final void setShutdown()
  {
    synchronized (m_statusLock)
    {
      m_bShutdown = true;
    }
  }
  

  /**
   * Sets m_bRestartable.
   * @param bRestartable Indicates whether or not this component can be restarted.
   */
  protected final void setRestartable(final boolean bRestartable)
  {
    synchronized (m_statusLock)
    {
      m_bRestartable = bRestartable;
    }
  }

  
  /**
   * Call this at the end of every run method of the thread so that this component's status 
   * can be updated.
   * @param stateExit State that represents this thread's exit state.
   */
  protected void exitThread(final State stateExit)
  {
    exitThread(stateExit, null);
  }

  
  /**
   * Call this at the end of every run method of the thread so that this component's status 
   * can be updated.
   * @param stateExit State that represents this thread's exit state.
   * @param sExitReason Reason the thread exited, shown in the detailed status.
   */
  protected void exitThread(final State stateExit, final String sExitReason)
  {
    ThreadManager threadManager = ThreadManager.getInstance();
    // The component is unregistered when no restart can follow: either a shutdown of all
    // components has begun or it is not restartable. This happens before the state changes.
    if (threadManager != null && (threadManager.isShutdownAllStarted() || !isRestartable()))
    {
      // the component will not be restarted, so unregister it
      threadManager.removeComponent(this);
    }

    synchronized (m_statusLock)
    {
      // Once this is cleared, waitTillStopped and interrupt no longer reach this thread, even
      // while run is still finishing.
      m_thread = null;
      m_state = stateExit;
      // A null reason leaves out the error line in getDetailedStatus.
      m_sExitReason = sExitReason;
    }

    Object[] args1 = {m_sName};
    LOG.logInfo(omniMessages.componentStopped(args1));
  }
  

  /**
   * Does not set m_bShutdown: subclass may override to do more.
   * Interrupts the component's thread if there is one.
   * m_thread is volatile, so a local copy is taken before use.
   */
  protected void interrupt()
  {
    Thread threadRef = m_thread;
    if (threadRef != null)
    {
      threadRef.interrupt();
    }
  }


  /**
   * Handle Out of Memory Error by generating an error log message
   * and logging available memory in the JVM.
   * @param error Java (Out of Memory) error
   * @return the logged message about the Out of Memory error.
   */
  protected static String handleOutOfMemory(OutOfMemoryError error)
  {
    // log error message
    final String sError = omniMessages.componentOutOfMemory();
    LOG.logError(sError);
    
    // also log current amount of free memory on the heap
    Runtime rt = Runtime.getRuntime();
    long lFreeMem = rt.freeMemory();
    Object[] argsFreeMem = {new Long(lFreeMem)};
    LOG.logInfo(omniMessages.freeMemory(argsFreeMem));
    
    // Returns the logged text so the caller can pass it on, for example as the exit reason.
    return sError;
  }

  /**
   * This allows the ThreadManager to get a reference to the thread while start
   * or stop process.
   * @return Thread currently associated with the component.  This is a snapshot.
   */
  Thread getThread()
  {
    return m_thread;  // recall that this is declared volatile
  }
  
  
  private void registerMe()
  {
    // With no ThreadManager instance, the component is created but not managed.
    ThreadManager threadManager = ThreadManager.getInstance();
    if (threadManager != null)
    {
      threadManager.addComponent(this);
    }
  }
}
