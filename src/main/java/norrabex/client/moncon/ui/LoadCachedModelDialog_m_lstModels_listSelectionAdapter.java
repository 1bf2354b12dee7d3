/*
 * Forwards every selection change in the model list to
 * LoadCachedModelDialog.m_lstModels_valueChanged, which has the mediator copy the selected model
 * into the text field.
 */
package norrabex.client.moncon.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LoadCachedModelDialog_m_lstModels_listSelectionAdapter
        implements ListSelectionListener
{
    LoadCachedModelDialog adaptee;

    LoadCachedModelDialog_m_lstModels_listSelectionAdapter(LoadCachedModelDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.m_lstModels_valueChanged(e);
    }
}
