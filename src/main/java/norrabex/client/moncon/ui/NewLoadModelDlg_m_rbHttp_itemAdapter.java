/*
 * Forwards item events from the HTTP radio button to the dialog, which shows the HTTP fields and
 * hides the host fields.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 class NewLoadModelDlg_m_rbHttp_itemAdapter implements ItemListener {
NewLoadModelDlg adaptee;
NewLoadModelDlg_m_rbHttp_itemAdapter(NewLoadModelDlg adaptee) {
  this.adaptee = adaptee;
}
public void itemStateChanged(ItemEvent e) {
  adaptee.m_rbHttp_itemStateChanged(e);
}
}
