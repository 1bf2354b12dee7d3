/*
 * Forwards Cancel button clicks to the dialog's handler, which records a cancel result and closes
 * the dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewLoadModelDlg_m_pbCancel_actionAdapter implements ActionListener {
NewLoadModelDlg adaptee;

NewLoadModelDlg_m_pbCancel_actionAdapter(NewLoadModelDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_pbCancel_actionPerformed(e);
  }
}
