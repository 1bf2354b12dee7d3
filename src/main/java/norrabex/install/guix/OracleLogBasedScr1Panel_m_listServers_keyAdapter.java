/*
 * Key listener that forwards each key release in the server list to the panel's
 * m_listServers_keyReleased, which acts on Insert and Delete.
 */
package norrabex.install.guix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OracleLogBasedScr1Panel_m_listServers_keyAdapter extends KeyAdapter
{
    OracleLogBasedScr1Panel adaptee;

    OracleLogBasedScr1Panel_m_listServers_keyAdapter(OracleLogBasedScr1Panel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        adaptee.m_listServers_keyReleased(e);
    }
}
