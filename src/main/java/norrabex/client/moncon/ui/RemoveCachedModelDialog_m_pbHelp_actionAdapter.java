/*
 * Forwards Help button clicks to the dialog, which shows its context help through the help manager
 * it registered.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCachedModelDialog_m_pbHelp_actionAdapter implements ActionListener {
    RemoveCachedModelDialog adaptee;

    RemoveCachedModelDialog_m_pbHelp_actionAdapter(RemoveCachedModelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.m_pbHelp_actionPerformed(e);
    }
}
