/*
 * Action listener for the Add button that forwards each click to the panel's processAddButtonClick
 * and ignores the event details.
 */
package norrabex.install.guix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OracleLogBasedScr1Panel_m_pbAdd_actionAdapter implements ActionListener
{
    OracleLogBasedScr1Panel m_adaptee;

    OracleLogBasedScr1Panel_m_pbAdd_actionAdapter(OracleLogBasedScr1Panel adaptee) {
        m_adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        m_adaptee.processAddButtonClick();
    }
}
