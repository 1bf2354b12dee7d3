/*
 * Forwards menu selection events to MonConProcessPanel.m_mnuCommands_menuSelected, so the panel
 * can react each time the listened menu opens.
 */
package norrabex.client.moncon.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MonConProcessPanel_m_mnuCommands_menuAdapter
   implements MenuListener
{
   MonConProcessPanel adaptee;

   MonConProcessPanel_m_mnuCommands_menuAdapter(MonConProcessPanel adaptee) 
   {
      this.adaptee = adaptee;
   }

   public void menuSelected(MenuEvent e) 
   {
      adaptee.m_mnuCommands_menuSelected(e);
   }

   /**
    * Deselection and cancellation are ignored; only opening the menu reaches the panel.
    */
   public void menuDeselected(MenuEvent e) 
   {
   }

   public void menuCanceled(MenuEvent e) 
   {
   }
}
