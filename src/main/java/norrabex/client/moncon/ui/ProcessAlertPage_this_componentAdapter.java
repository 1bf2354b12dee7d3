/*
 * Forwards resize events of the alert page to its package-private this_componentResized handler;
 * ProcessAlertPage registers an instance on itself in jbInit.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ProcessAlertPage_this_componentAdapter extends ComponentAdapter
{
    ProcessAlertPage adaptee;
    ProcessAlertPage_this_componentAdapter(ProcessAlertPage adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void componentResized(ComponentEvent e)
    {
        adaptee.this_componentResized(e);
    }
}
