/*
 * Forwards Ok button clicks to the dialog's handler, which validates the fields, loads the model
 * and closes on success.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewLoadModelDlg_m_pbOk_actionAdapter implements ActionListener {
    NewLoadModelDlg adaptee;
  
    NewLoadModelDlg_m_pbOk_actionAdapter(NewLoadModelDlg adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.m_pbOk_actionPerformed(e);
    }
}
