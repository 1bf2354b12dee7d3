/*
 * Passes each ChangeEvent it receives straight to the panel's
 * m_tabPaneMonitorProcesses_stateChanged, so all handling stays in the panel.
 */
package norrabex.client.moncon.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MonConProcessPanel_m_tabPaneMonitorProcesses_changeAdapter
   implements ChangeListener
{
   MonConProcessPanel adaptee;

   MonConProcessPanel_m_tabPaneMonitorProcesses_changeAdapter(
      MonConProcessPanel adaptee) 
   {
      this.adaptee = adaptee;
   }

   public void stateChanged(ChangeEvent e) 
   {
      adaptee.m_tabPaneMonitorProcesses_stateChanged(e);
   }
}
