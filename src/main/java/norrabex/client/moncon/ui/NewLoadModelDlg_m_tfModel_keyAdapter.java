/*
 * Forwards typed keys from the model name field to the dialog, which beeps and drops characters
 * not allowed in a name.
 */
package norrabex.client.moncon.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

 class NewLoadModelDlg_m_tfModel_keyAdapter extends KeyAdapter {
    NewLoadModelDlg adaptee;
    NewLoadModelDlg_m_tfModel_keyAdapter(NewLoadModelDlg adaptee) {
      this.adaptee = adaptee;
    }
    public void keyTyped(KeyEvent e) {
      adaptee.m_tfModel_keyTyped(e);
    }
  }
