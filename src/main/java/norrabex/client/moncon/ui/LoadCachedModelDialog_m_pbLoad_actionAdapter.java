/*
 * Forwards Load button clicks to the dialog it holds, calling m_pbLoad_actionPerformed, which
 * closes the dialog with LOAD_BUTTON only when the load succeeds.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadCachedModelDialog_m_pbLoad_actionAdapter
        implements ActionListener
{
    LoadCachedModelDialog adaptee;

    LoadCachedModelDialog_m_pbLoad_actionAdapter(LoadCachedModelDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_pbLoad_actionPerformed(e);
    }
}
