/*
 * Focus listener that forwards each focus-gained and focus-lost event to the matching handler of
 * the WizardPanel given at construction.
 */
package norrabex.install.guix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InstallPanelFocusAdapter extends FocusAdapter
{
    WizardPanel m_adaptee;


    InstallPanelFocusAdapter(WizardPanel adaptee)
    {
        m_adaptee = adaptee;
    }


    public void focusGained(FocusEvent e)
    {
        m_adaptee.handleFocusGained(e);
    }


    public void focusLost(FocusEvent e)
    {
        m_adaptee.handleFocusLost(e);
    }
}
