/*
 * Action listener for the Delete button; each click calls the panel's processDeleteButtonClick,
 * which removes the selected server and refreshes the list.
 */
package norrabex.install.guix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OracleLogBasedScr1Panel_m_pbDelete_actionAdapter implements ActionListener
{
    OracleLogBasedScr1Panel m_adaptee;

    OracleLogBasedScr1Panel_m_pbDelete_actionAdapter(OracleLogBasedScr1Panel adaptee)
    {
        m_adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        m_adaptee.processDeleteButtonClick();
    }
}
