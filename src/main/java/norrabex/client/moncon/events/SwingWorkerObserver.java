package norrabex.client.moncon.events;

/**
 * This interface handles the thread events which occur when monitoring and
 * control functionalities are performed.
 * This interface should be implemented by the classes in which time consuming
 * operations are being invoked.
 *
 */
public interface SwingWorkerObserver
{
  /**
   * strTitle is the worker's mapped command. The observer is called for STARTED and for each
   * finished state.
   */
  void stateChanged(SwingWorkerEvent event, String strTitle);
}
