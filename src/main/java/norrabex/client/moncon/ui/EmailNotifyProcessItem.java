/*
 * Tree node item for an email notification host, typed NODE_OMNI_EMAILNOTIFY and displayed as host
 * and port, for example "alpha at 25".
 */
package norrabex.client.moncon.ui;

import javax.swing.Icon;

import norrabex.client.moncon.genericclient.process.MonConController;

public class EmailNotifyProcessItem extends ProcessItem {

    private final int m_iPort;

    public EmailNotifyProcessItem(MonConController mcController, String strHost, int iPort, Icon icnNode) {
        super(mcController, strHost, "Email Notification", icnNode, NODE_OMNI_EMAILNOTIFY);
        m_iPort = iPort;
    }

    @Override
    public String toString() {
        return (m_strHost + " at " + m_iPort);
    }
}
