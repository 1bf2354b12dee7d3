package norrabex.client.generic.controller;

import java.util.Observable;

import norrabex.msg.OmniLogger;
import norrabex.protocol.ServerError;
import norrabex.util.Assert;

/**
 * Lifecycle is INITIAL or QUEUED, then PROCESSING, then FINISHED, ERROR or ERR_TIMEOUT. The other
 * path is QUEUED to CANCELED. Observers receive the status Integer on every change.
 */
public abstract class AbstractCommand
    extends Observable
    implements QueueableCommandIF {

  private static final OmniLogger LOG = 
    OmniLogger.getOmniLogger(AbstractCommand.class);

  // status IDs
  public static final Integer INITIAL = new Integer(0); //  not yet scheduled
  /**
   * Numeric order matters: waitCompleted waits while the value is at most PROCESSING (2), so every
   * end state must be greater. Statuses are compared with ==, so only these instances may be
   * assigned.
   */
  public static final Integer QUEUED = new Integer(1); //  waiting in work queue
  public static final Integer PROCESSING = new Integer(2); //  executing
  public static final Integer FINISHED = new Integer(3); //  complete
  public static final Integer ERROR = new Integer(4); //  completed with error
  public static final Integer CANCELED = new Integer(5); //  canceled before execution
  public static final Integer ERR_TIMEOUT = new Integer(6); //  completed with a ServerError
  
  // queue  
  protected CommandQueueIF queue;

  // result and status  
  protected Object outcome;
  protected Integer status;
  /**
   * Only set when debug logging is on at queue time, and consumed at most once by flagError.
   */
  protected Exception queueLocation;

  /**
   * Constructor.
   * @param q CommandQueue
   */
  protected AbstractCommand(CommandQueueIF q) {
    Assert._assertArg(q != null);
    queue = q;
    status = INITIAL;
    queueLocation = null;
  }

  /**
   * Get result status.
   *
   * @return result code
   */
  public Integer getStatus() {
    return status;
  }

  /**
   * Get result (if successful or failed).
   *
   * @return result
   */
  public Object getResult() {
    return outcome;
  }

  /**
   * Get command's error result (if failed).
   *
   * @return command result Throwable, or null
   */
  public Throwable getError() {
    // Casts outcome, so it throws ClassCastException when a successful result is not a Throwable.
    return (Throwable) outcome;
  }

  /**
   * Attempt to flag an error with this command's queue location. The location
   * is attached as the cause of the innermost cause of the command exception.
   */
  public void flagError(Throwable t) {
    if (queueLocation != null) {
      Throwable t1 = t;
      // Walks to the innermost cause. For example, with t caused by a and a by b, the location is
      // attached to b.
      for (Throwable t2 = t.getCause(); t2 != null; t2 = t1.getCause()) {
        t1 = t2;
      }
      try {
        // initCause throws IllegalStateException if the cause was already set, including a
        // Throwable constructed with a cause argument. The location is then only logged.
        t1.initCause(queueLocation);
      } catch (IllegalStateException x) {
        LOG.warn("Unable to attach source location to Throwable " + t + ", dumping it here: ",
            queueLocation);
      }
      // Cleared so a location is attached to at most one error.
      queueLocation = null;
    }
  }

  /**
   * Mark this command as queued. Only a command in the INITIAL state may be
   * queued. With debug logging on, the queueing location is recorded.
   */
  @Override
  public void setQueued() {
    Assert._assert(status == INITIAL);
    status = QUEUED;
    if (LOG.isDebugEnabled()) {
      queueLocation = new Exception("location where command was queued");
    }
    _notifyObservers();
  }

  /**
   * Set this command as completed.
   */
  public void setCompleted() {
    Assert._assert(status == PROCESSING);
    status = FINISHED;
    _notifyObservers();
  }

  public void queue() {
    queue.queue(this);
  }

  public void queueFirst() {
    queue.queueFirst(this);
  }

  public void queueBack() {
    queue.queueBack(this);
  }

  /**
   * Cancel a command which was queued but not yet processed. The command
   * cancel() method will set the result to
   * <code>CommandCanceledError</code>, notify all objects waiting on the
   * command monitor, and notify command observers.
   */
  @Override
  public synchronized void cancel() {
    // Only a queued command can be canceled; a running or finished one fails the assertion.
    Assert._assert(status == QUEUED, "expected status " + QUEUED + ", was " + status);
    status = CANCELED;
    outcome = new CommandCanceledError();
    flagError((Throwable) outcome);
    // Wakes threads in waitCompleted, since CANCELED is past PROCESSING.
    notifyAll();
    _notifyObservers();
  }

  public synchronized void waitCompleted() throws InterruptedException {
    // Returns only on FINISHED, ERROR, CANCELED or ERR_TIMEOUT. It relies on notifyAll from exec
    // or cancel.
    while (status.intValue() <= PROCESSING.intValue()) {
      wait();
    }
  }

  /**
   * Execute this command. The status must either be INITIAL or QUEUED when this
   * method is invoked. When this command returns, the state will be either
   * FINISHED, ERROR or ERR_TIMEOUT. The command observers will be notified each
   * time the state changed.
   */
  @Override
  public synchronized void exec() {
    Assert._assert(status == INITIAL || status == QUEUED);
    status = PROCESSING;
    _notifyObservers();

    // Lock order is this command, then the queue. doExec runs between pushSub and popSub with both
    // monitors held.
    synchronized (queue) {
      queue.pushSub(this);

      try {
        outcome = doExec();
        status = FINISHED;
      } catch (Throwable t) {
        flagError(t);
        outcome = t;
        // A ServerError maps to ERR_TIMEOUT; any other Throwable maps to ERROR.
        if (outcome instanceof ServerError) {
          status = ERR_TIMEOUT;

        } else {
          status = ERROR;
        }
      }

      // Reached on both paths because the catch takes every Throwable.
      queue.popSub(this);
      notifyAll();
    }
    
    // Observers are told after the queue monitor is released, while this command's monitor is
    // still held.
    _notifyObservers();
  }

  /**
   * Execute the doExec method of the child class
   * 
   * @return Object
   * @throws Throwable
   */
  protected abstract Object doExec() throws Throwable;

  /**
   * Notify command observers of an update.
   */
  private void _notifyObservers() {
    setChanged();
    notifyObservers(status);
  }
}// end class
