/*
 * Forwards Cancel button clicks to the dialog it holds, calling m_pbCancel_actionPerformed, which
 * records CANCEL_BUTTON and closes the dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadCachedModelDialog_m_pbCancel_actionAdapter
        implements ActionListener
{
    LoadCachedModelDialog adaptee;

    LoadCachedModelDialog_m_pbCancel_actionAdapter(LoadCachedModelDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_pbCancel_actionPerformed(e);
    }
}
