/*
 * Forwards Back button clicks to the frame's m_pbBack_actionPerformed, which hands them to the
 * EventProcessor; WizardFrame registers this adapter on m_pbBack in jbInit.
 */
package norrabex.install.guix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Description: Handle back button actions
 * 
 */
final class WizardFrame_m_pbBack_actionAdapter implements ActionListener {

    private final WizardFrame m_adaptee;
    
    WizardFrame_m_pbBack_actionAdapter(WizardFrame a_adaptee) {
        m_adaptee = a_adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent a_event) {
        m_adaptee.m_pbBack_actionPerformed(a_event);
    }
}
