package norrabex.client.moncon.events;

/**
 *
 * This interface handles the busy cursor setting and restoring after the time
 * consuming tasks are performed in the implementing class. This interface should
 * be implemented by the classes in which time consuming operations are being
 * invoked.
 *
 */
public interface GUIClientIF 
{
  /**
   * This method sets the busy cursor and disables the components until the
   * time consuming task is finished.
   *
   * @param aFrameTitle The code of the task to be performed
   */
  void showBusy(String aFrameTitle);
  
  /**
   * This method restores the normal state.
   */
  void restoreNormal();
}
