/*
 * Forwards resize events of the command trace page to its package-private this_componentResized
 * handler; ProcessCommandTracePage registers an instance on itself in jbInit.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ProcessCommandTracePage_this_componentAdapter extends ComponentAdapter
{
    ProcessCommandTracePage adaptee;
    ProcessCommandTracePage_this_componentAdapter(ProcessCommandTracePage adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void componentResized(ComponentEvent e)
    {
        adaptee.this_componentResized(e);
    }
}
