/*
 * Forwards Remove button clicks to the dialog, which confirms and then deletes the selected models
 * from the local cache.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCachedModelDialog_m_pbRemove_actionAdapter implements ActionListener {
    RemoveCachedModelDialog adaptee;

    RemoveCachedModelDialog_m_pbRemove_actionAdapter(RemoveCachedModelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.m_pbRemove_actionPerformed(e);
    }
}
