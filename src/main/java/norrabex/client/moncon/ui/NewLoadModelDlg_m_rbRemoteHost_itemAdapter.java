/*
 * Forwards item events from the Remote Host radio button to the dialog, which shows the host
 * fields and hides the HTTP fields.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 class NewLoadModelDlg_m_rbRemoteHost_itemAdapter implements ItemListener {
NewLoadModelDlg adaptee;
NewLoadModelDlg_m_rbRemoteHost_itemAdapter(NewLoadModelDlg adaptee) {
  this.adaptee = adaptee;
}
public void itemStateChanged(ItemEvent e) {
  adaptee.m_rbRemoteHost_itemStateChanged(e);
}
}
