/*
 * Defines a fixed set of shared component states, each pairing one of six categories with a
 * message from the message bundle. The is* predicates compare only the category, so the many
 * distinct waiting states all answer isWaiting and both stopped states answer isStopped.
 * AbstractComponent holds one of these instances in its state field and passes it to callers, so
 * states are compared by reference.
 */
package norrabex.oe.base;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This represents the state of a component
 */
public class State
{
  /**
   * Must stay declared before the constants below: static initialisers run in textual order, and
   * each constant calls this bundle while being built.
   */
  static private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Several public states share one category code; STATE_STOPPED_NORMAL and STATE_STOPPED_ERROR
   * both use 6.
   */
  private static final int STATE_TYPE_NEW = 1;
  private static final int STATE_TYPE_STARTING = 2;
  private static final int STATE_TYPE_RUNNING = 3;
  private static final int STATE_TYPE_WAITING = 4;
  private static final int STATE_TYPE_STOPPING = 5;
  private static final int STATE_TYPE_STOPPED = 6;

  /**
   * Set from m_msg on the first toString call, so it cannot be final.
   */
  private String m_sDescription; 
  private final String m_msg;
  private final int m_nStateType;

  
  /**
   * Indicates a thread which has not been started.
   */
  public static final State STATE_NEW = 
    new State(STATE_TYPE_NEW, omniMessages.tmStateNew() );
  
  public static final State STATE_STARTING = 
    new State(STATE_TYPE_STARTING, omniMessages.tmStateStarting() ) ;

  public static final State STATE_RUNNING = 
    new State(STATE_TYPE_RUNNING, omniMessages.tmStateRunning() );
    
  public static final State STATE_STOPPING = 
    new State(STATE_TYPE_STOPPING, omniMessages.tmStateStopping() );

  /**
   * Either stopped state makes isStopped true, so AbstractComponent.isReady accepts both when the
   * component is restartable.
   */
  public static final State STATE_STOPPED_NORMAL = 
    new State(STATE_TYPE_STOPPED, omniMessages.tmStateStoppedNormal() );
  public static final State STATE_STOPPED_ERROR = 
    new State(STATE_TYPE_STOPPED, omniMessages.tmStateStoppedError() );

  /**
   * This and every wait state below, including STATE_SUSPENDED, share the waiting category; only
   * identity or toString tells them apart.
   */
  public static final State STATE_WAIT_NETWORK = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitNetwork() );
  public static final State STATE_WAIT_NETWORK_CONN = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitNetworkConnection() );
  public static final State STATE_WAIT_DBMS_CONN = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitDbmsConnection() );
  public static final State STATE_WAIT_DBMS = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitDbms() );
  
  public static final State STATE_WAIT_PIPE_READ = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitPipeRead() );
  public static final State STATE_WAIT_PIPE_WRITE = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitPipeWrite() );
  
  public static final State STATE_WAIT_WORK = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitWork() );

  public static final State STATE_SUSPENDED = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateSuspended() );
  
  public static final State STATE_WAIT_MESSAGE = 
    new State(STATE_TYPE_WAITING, omniMessages.tmStateWaitMessage() );
    

  /**
   * Protected, so subclasses may add states; their predicates depend only on nType.
   */
  protected State(final int nType, final String msg)
  {
    m_nStateType = nType;
    m_msg = msg;
  }


  public final boolean isNew()
  {
    return m_nStateType == STATE_TYPE_NEW;
  }


  public final boolean isStopped()
  {
    return m_nStateType == STATE_TYPE_STOPPED;
  }


  public final boolean isRunning()
  {
    return m_nStateType == STATE_TYPE_RUNNING;
  }


  public final boolean isWaiting()
  {
    return m_nStateType == STATE_TYPE_WAITING;
  }


  public final boolean isStarting()
  {
    return m_nStateType == STATE_TYPE_STARTING;
  }

  
  public final boolean isStopping()
  {
    return m_nStateType == STATE_TYPE_STOPPING;
  }

  
  public String toString()
  {
    if (m_sDescription == null)
    {
      m_sDescription = m_msg;    
    }
    return m_sDescription;
  }
}
