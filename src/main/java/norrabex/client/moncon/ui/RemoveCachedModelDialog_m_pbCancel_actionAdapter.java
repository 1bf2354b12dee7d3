/*
 * Forwards Close button clicks to the dialog's cancel handler, which records cancel and hides and
 * disposes the dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCachedModelDialog_m_pbCancel_actionAdapter implements ActionListener {
    RemoveCachedModelDialog adaptee;

    RemoveCachedModelDialog_m_pbCancel_actionAdapter(RemoveCachedModelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.m_pbCancel_actionPerformed(e);
    }
}
