/*
 * Forwards Help button clicks to the dialog it holds, calling m_pbHelp_actionPerformed, which
 * shows context help through the dialog's help manager.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadCachedModelDialog_m_pbHelp_actionAdapter
        implements ActionListener
{
    LoadCachedModelDialog adaptee;

    LoadCachedModelDialog_m_pbHelp_actionAdapter(LoadCachedModelDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_pbHelp_actionPerformed(e);
    }
}
