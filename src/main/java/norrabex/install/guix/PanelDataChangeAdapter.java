/*
 * Relays user edits to the wrapped WizardPanel's handlePanelDataChanged: every item state change
 * and every typed key except Enter ('\n'). Key presses and releases are ignored.
 */
package norrabex.install.guix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class PanelDataChangeAdapter implements KeyListener, ItemListener
{
  private final WizardPanel m_adaptee;

  PanelDataChangeAdapter(WizardPanel a_adaptee)
  {
    m_adaptee = a_adaptee;
  }

  public void keyPressed(KeyEvent a_event)
  {
  }

  public void keyReleased(KeyEvent a_event)
  {
  }

  public void keyTyped(KeyEvent a_event)
  {
    if (a_event.getKeyChar() != '\n')
    {
      m_adaptee.handlePanelDataChanged();
    }
  }

  public void itemStateChanged(ItemEvent a_event)
  {
    m_adaptee.handlePanelDataChanged();
  }
}
