/*
 * Forwards each Refresh Logs button click to the page it was built with, by calling
 * m_pbRefresh_actionPerformed.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessLogPage_m_pbRefresh_actionAdapter
    implements ActionListener {
    ProcessLogPage adaptee;

    ProcessLogPage_m_pbRefresh_actionAdapter(ProcessLogPage adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.m_pbRefresh_actionPerformed(e);
    }
}
