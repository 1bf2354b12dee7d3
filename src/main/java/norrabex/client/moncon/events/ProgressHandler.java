/*
 * Turns worker events into UI feedback. STARTED shows the busy state, either finished state
 * restores the normal one, and a failure that carries an exception is also shown in an error
 * dialog titled with the command.
 */
package norrabex.client.moncon.events;

import javax.swing.JOptionPane;

public class ProgressHandler implements SwingWorkerObserver
{
  private final GUIClientIF m_guiNotify;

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
    // States other than the three handled here, such as IDLE, are ignored.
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
        // The worker sends this state twice; only the second, on the event thread, carries the
        // exception.
        if (e != null)
        {
          JOptionPane.showMessageDialog(null, String.valueOf(e), strTitle, JOptionPane.ERROR_MESSAGE);
        }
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
