/*
 * Base worker that reports its progress to one SwingWorkerObserver as SwingWorkerEvent states.
 * construct sends STARTED, runs doTimeConsumingOperations and returns either its result or the
 * exception it threw. finished then checks the stored value from getValue and sends
 * FINISHED_SUCCESS or FINISHED_FAILURE. Each event's title comes from getMappedCommand. Here that
 * method, doTimeConsumingOperations and the execute methods each throw FunctionalityException
 * until they are overridden.
 */
package norrabex.client.moncon.events;

import norrabex.client.moncon.genericclient.process.FunctionalityException;

/**
 *
 * This class acts as a handler for all the events.
 *
 */
public class MonConSwingWorker extends SwingWorker
{
  private final HandlerDetails m_hdlrDetails;
  private final SwingWorkerObserver m_ObserverFrm;
  
  /**
   * With no observer, notifyObservers returns at once, so no event is delivered.
   */
  public MonConSwingWorker()
  {
    m_hdlrDetails = null;
    m_ObserverFrm = null;
  }

  public MonConSwingWorker(HandlerDetails hdlrDetails, SwingWorkerObserver ObserverFrm)
  {
    m_hdlrDetails = hdlrDetails;
    m_ObserverFrm = ObserverFrm;
  }

  /**
   * The default work throws, so construct returns the exception and finished reports
   * FINISHED_FAILURE.
   */
  protected Object doTimeConsumingOperations() throws Exception
  {
    throw new FunctionalityException("No monitoring and control functionalities are implemented.");
  }

  @Override
  public final Object construct()
  {
    try
    {
      boolean bShowBusy = true;
      setState(SwingWorkerEvent.STARTED);
      return doTimeConsumingOperations();
    }
    catch (Exception e)
    {
      // The exception becomes the return value instead of propagating, so finished can recognise
      // it. This event is sent before that value is returned, so its result is whatever getValue
      // held at that moment.
      setState(SwingWorkerEvent.FINISHED_FAILURE);
      return e;
    }
  }

  @Override
  public final void finished()
  {
    // The check reads the stored value, so a run that failed is reported as FINISHED_FAILURE a
    // second time here.
    if (isOperationSuccessful())
    {
      setState(SwingWorkerEvent.FINISHED_SUCCESS);
    }
    else
    {
      setState(SwingWorkerEvent.FINISHED_FAILURE);
    }
  }

  private void setState(int stateValue)
  {
    SwingWorkerEvent event = new SwingWorkerEvent(this, stateValue);

    // Only the two finished states attach getValue as the result; STARTED events carry none.
    switch(stateValue)
    {
      case SwingWorkerEvent.FINISHED_FAILURE:
      {
        event.setResultObject(getValue());
        break;
      }
      case SwingWorkerEvent.FINISHED_SUCCESS:
      {
        event.setResultObject(getValue());
        break;
      }
    }
    notifyObservers(event);
  }

  /**
   * A null value counts as success, and only an Exception instance marks failure; for example, a
   * result of Boolean.FALSE still counts as success.
   */
  private boolean isOperationSuccessful()
  {
    boolean bOperationSuccess = true;

    if (getValue() != null)
    {
      if (getValue() instanceof Exception)
      {
        bOperationSuccess = false;
      }
    }
    return bOperationSuccess;
  }

  private void notifyObservers(SwingWorkerEvent event)
  {
    if (m_ObserverFrm == null) return;

    try
    {
      // In this class getMappedCommand always throws, so the catch below drops the event unless a
      // subclass returns a String title.
      m_ObserverFrm.stateChanged(event, (String)getMappedCommand());
    }
    catch (FunctionalityException e)
    {
      //There is no state title we can attach to operations.
    }
  }

  public void executeStartRequest() throws FunctionalityException
  {
    throw new FunctionalityException("Start Request functionality not implemented");
  }

  public void executeContinueRequest() throws FunctionalityException
  {
    throw new FunctionalityException("Continue Request functionality not implemented");
  }

  public void executeSelectiveStartRequest() throws FunctionalityException
  {
    throw new FunctionalityException("Selective Start Request functionality not implemented");
  }

  public void executeStopRequest() throws FunctionalityException
  {
    throw new FunctionalityException("Stop Request functionality not implemented");
  }

  public void executeStatusAll() throws FunctionalityException
  {
    throw new FunctionalityException("Status All functionality not implemented");
  }

  private boolean isAllHostsinRequestConnected() throws FunctionalityException
  {
    throw new FunctionalityException("Could not verify if hosts are connected.");
  }

  public void executeStatusRequest() throws FunctionalityException
  {
    throw new FunctionalityException("Status Request functionality not implemented");
  }

  public void executeDeleteQueue() throws FunctionalityException
  {
    throw new FunctionalityException("DeleteQueues functionality not implemented");
  }

  public void executeStatistics() throws FunctionalityException
  {
    throw new FunctionalityException("Statistics functionality not implemented");
  }

  public void executeReqRegistration() throws FunctionalityException
  {
    throw new FunctionalityException("Enable Capture functionality not implemented");
  }

  public void executeReqDeregistration() throws FunctionalityException
  {
    throw new FunctionalityException("Disable Capture functionality not implemented");
  }

  public void executeRefreshModel() throws FunctionalityException
  {
    throw new FunctionalityException("Model Update functionality not implemented");
  }

  public void executeRefreshModel4NewlyAddedHosts() throws FunctionalityException
  {
    throw new FunctionalityException("Model update for newly added hosts functionality not implemented");
  }

  public void executeDeregisterTable() throws FunctionalityException
  {
    throw new FunctionalityException("Disable Table Capture functionality not implemented");
  }

  public void executeRegisterTable() throws FunctionalityException
  {
    throw new FunctionalityException("Enable Table Capture functionality not implemented");
  }
  
  protected Object getMappedCommand() throws FunctionalityException
  {
    throw new FunctionalityException("Appropriate command name could not be retrieved");
  }
}
