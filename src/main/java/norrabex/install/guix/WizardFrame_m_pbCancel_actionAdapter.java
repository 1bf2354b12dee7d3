/*
 * Forwards Cancel clicks to the frame's m_pbCancel_actionPerformed, which asks for exit
 * confirmation before passing them to the EventProcessor; it is registered on m_pbCancel in
 * jbInit.
 */
package norrabex.install.guix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Description: Handle Cancel button action
 * 
 */
final class WizardFrame_m_pbCancel_actionAdapter implements ActionListener {

    private final WizardFrame m_adaptee;
    
    WizardFrame_m_pbCancel_actionAdapter(WizardFrame a_adaptee) {
        m_adaptee = a_adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent a_event) {
        m_adaptee.m_pbCancel_actionPerformed(a_event);
    }
}
