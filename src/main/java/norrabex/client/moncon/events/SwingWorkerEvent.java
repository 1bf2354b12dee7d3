package norrabex.client.moncon.events;

/**
 *
 *  This class holds the necessary data regarding the events.
 *
 */

public class SwingWorkerEvent
{
  /**
   *  IDLE - the default state of the object.
   */
  public static final int IDLE = 0;
  /**
   *  STARTED - the object is started its work and no computational results are available.
   */
  public static final int STARTED = 1;
  /**
   *  FINISHED_FAILURE - the object has finished his work due to an error. Details may be available.
   */
  public static final int FINISHED_FAILURE = 2;
  /**
   * FINISHED_SUCCESS - the object has finished his work successfully. There are also results stored
   * in the 'resultObject'.
   */
  public static final int FINISHED_SUCCESS = 3;

  /**
   * source - the object that sends the notifications
   */
  private MonConSwingWorker source = null;

  /**
   * state - the state of the object
   * @see #IDLE, #STARTED, #FINISHED_FAILURE, #FINISHED_SUCCESS
   */
  private int state = IDLE;
  /**
   * resultObject - the result of the computations has been made by the object
   * This object can be an Exception or a computed result.
   */
  private Object resultObject = null;

  /**
   * Constructor of the class - source and state only.
   */
  public SwingWorkerEvent(MonConSwingWorker source, int state)
  {
    this.source = source;
    this.state = state;
  }

  /**
   * Constructor of the class - source, state and result object.
   */
  public SwingWorkerEvent(MonConSwingWorker source, int state, Object resultObject)
  {
    this.source = source;
    this.state = state;
    this.resultObject = resultObject;
  }

  public int getState()
  {
    return state;
  }

  /**
   * Method for getting the exception sent to the observers - if there is one.
   */
  public Exception getException()
  {
    // Returns non-null only when the state is FINISHED_FAILURE and the result is an Exception.
    if ((state == this.FINISHED_FAILURE) && (resultObject instanceof Exception))
    {
      return (Exception) resultObject;
    }
    else return null;
  }

  /**
   * Method for getting the results sent to the observers - if there are some.
   */
  public Object getResult()
  {
    // Returns non-null only when the state is FINISHED_SUCCESS and the result is not an Exception.
    if ((state == this.FINISHED_SUCCESS) && !(resultObject instanceof Exception))
    {
      return resultObject;
    }
    else return null;
  }

  public MonConSwingWorker getSource()
  {
    return source;
  }

  public void setSource(MonConSwingWorker source)
  {
    this.source = source;
  }

  /**
   * Changing the state later changes what getException and getResult return for the same result
   * object.
   */
  public void setState(int state)
  {
    this.state = state;
  }

  public void setResultObject(Object resultObject)
  {
    this.resultObject = resultObject;
  }
}
