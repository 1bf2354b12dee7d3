/*
 * Forwards each action event to the select-all handler of the RemoveCachedModelDialog given at
 * construction, letting a button call into that dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCachedModelDialog_m_pbSelectAll_actionAdapter
    implements ActionListener {
  RemoveCachedModelDialog adaptee;

  RemoveCachedModelDialog_m_pbSelectAll_actionAdapter(RemoveCachedModelDialog
      adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.m_pbSelectAll_actionPerformed(e);
  }
}
