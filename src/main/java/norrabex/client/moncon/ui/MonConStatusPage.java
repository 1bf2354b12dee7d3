/*
 * Panel holding one SingleRequestStatusPanel that fills it. That panel is also the observer handed
 * out by getRequestNotificationComponent and the only entry jbInit puts in the change-listener
 * list, so notifyChange passes each ComponentChangedEvent to it. displayCSH registers the status
 * help entry on the same panel.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Observer;

import javax.swing.JPanel;

import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.msg.OmniLogger;

public class MonConStatusPage
    extends JPanel
    implements ComponentChangeListener {

    private static final OmniLogger LOG =
            OmniLogger.getOmniLogger(MonConStatusPage.class);

    SingleRequestStatusPanel m_spStatus = new SingleRequestStatusPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Raw list whose entries notifyChange casts to ComponentChangeListener; any object added here
     * must implement that interface.
     */
    ArrayList m_arlProcessChangeListeners = new ArrayList();

    public MonConStatusPage() {

        try {
            jbInit();
        } catch (Exception ex) {
            LOG.error(ex.toString(), ex);
        }
    }

    void jbInit() throws Exception {

        this.setLayout(gridBagLayout1);
        this.setMinimumSize(new Dimension(0, 0));
        m_spStatus.setMinimumSize(new Dimension(0, 0));
        // The -122 internal padding makes the panel's minimum height 122 pixels smaller than its
        // own, while the weights of 1.0 still let it fill the page.
        this.add(m_spStatus,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -122));
        this.setToolTipText("Status Information");

        m_arlProcessChangeListeners.add(m_spStatus);
    }

    public static void clear() {
    }

    void m_pbLog_actionPerformed(ActionEvent e) {
    }

    void displayCSH() {
        OmniCSHManager csh =
                new OmniCSHManager(OmniHelp.getInstance());

        csh.addStatusCSH(m_spStatus);
    }

    /**
     * Callers register the returned panel with the observables that report request status.
     */
    public Observer getRequestNotificationComponent() {
        return m_spStatus;
    }

    public void notifyChange(ComponentChangedEvent evt) {
        try {
            // If any listener throws FunctionalityException, the loop stops and the exception is
            // dropped, so listeners later in the list don't receive that event.
            for (int iListenerCount = 0;
                 iListenerCount < m_arlProcessChangeListeners.size();
                 iListenerCount++) {

                ((ComponentChangeListener) m_arlProcessChangeListeners.get(
                        iListenerCount)).notifyChange(evt);
            }
        }
        catch (FunctionalityException e) {}
    }
}
