/*
 * Declares the contract for a named component that can be started and stopped, report its
 * lifecycle State and status text, and be destroyed; AbstractComponent implements it with one
 * thread per start.
 */
package norrabex.oe.base;

public interface ComponentIF
{
  public String getName();
  public String getDescription();
  
  public String getStatus();
  
  public String getDetailedStatus();  // name, descr., status, error
  
  public void start();
  
  public void stop();
  
  public boolean isShutdownSet();
  
  /**
   * AbstractComponent joins its thread for up to lTimeout milliseconds, zero meaning no limit,
   * then returns true if the thread has ended.
   */
  public boolean waitTillStopped(final long lTimeout)
    throws InterruptedException, IllegalArgumentException;

  public boolean isNew();
  public boolean isStopped();
  public boolean isWaiting();
  public boolean isRunning();
  public boolean isStarting();
  public boolean isStopping();
  public boolean isStuck();
  public boolean isReady();
  
  public boolean isRestartable();
  
  public State getState();
  public State setState(final State stateNew);
  
  public int getShutdownPriority();
  
  public void destroy();
}
