/*
 * Action listener for the Edit button; each click calls the panel's processEditButtonClick, which
 * passes the selected server on to the edit screen.
 */
package norrabex.install.guix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OracleLogBasedScr1Panel_m_pbEdit_actionAdapter implements ActionListener
{
    OracleLogBasedScr1Panel m_adaptee;

    OracleLogBasedScr1Panel_m_pbEdit_actionAdapter(OracleLogBasedScr1Panel adaptee) {
        m_adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        m_adaptee.processEditButtonClick();
    }
}
