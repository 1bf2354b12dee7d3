/*
 * Forwards Next clicks to the frame's m_pbNext_actionPerformed, which passes them to the
 * EventProcessor without confirmation; WizardFrame registers this adapter on m_pbNext in jbInit.
 */
package norrabex.install.guix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Description: Handle Next button action .
 * 
 */
final class WizardFrame_m_pbNext_actionAdapter implements ActionListener {
    
    private final WizardFrame m_adaptee;
    WizardFrame_m_pbNext_actionAdapter(WizardFrame a_adaptee) {
        m_adaptee = a_adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent a_event) {
        m_adaptee.m_pbNext_actionPerformed(a_event);
    }
}
