package norrabex.client.moncon.events;

public class ProgressHandler implements SwingWorkerObserver
{
  private final GUIClientIF m_guiNotify;

  /**
   * m_guiNotify stays null here, so any STARTED or finished event throws NullPointerException.
   */
  public ProgressHandler()
  {
    m_guiNotify = null;
  }
  
  public ProgressHandler(GUIClientIF guiNotify)
  {
    m_guiNotify = guiNotify;
  }

  @Override
  public void stateChanged(SwingWorkerEvent event, String strTitle)
  {
    // IDLE is ignored. Both finished states restore the normal state.
    switch(event.getState())
    {
      case SwingWorkerEvent.STARTED:
      {
        m_guiNotify.showBusy(strTitle);
        break;
      }
      case SwingWorkerEvent.FINISHED_FAILURE:
      {
        m_guiNotify.restoreNormal();
        Exception e = event.getException();
        /**@todo: Handle Exception. */
        break;
      }
      case SwingWorkerEvent.FINISHED_SUCCESS:
      {
        m_guiNotify.restoreNormal();
        break;
      }
    }
  }
}
