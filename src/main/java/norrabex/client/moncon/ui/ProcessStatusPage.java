/*
 * Status tab content that swaps between a single-process panel and an all-processes panel
 * depending on the selected tree node. notifyChange picks the panel and adds or removes the Status
 * tab on the enclosing tabbed pane. It then forwards the event to both panels. Monitoring updates
 * and direct status pushes also go to both panels.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.moncon.genericclient.process.FunctionalityException;

public class ProcessStatusPage extends JPanel
                               implements ComponentChangeListener,
                                          MonitoringInfoListener
{
    BorderLayout borderLayout1 = new BorderLayout();
    SingleProcessStatusPanel m_pnlSingleProcess = new SingleProcessStatusPanel();
    ProcessesStatusPanel m_pnlProcessStatus = new ProcessesStatusPanel();
    /**
     * Both lists hold the same two panels, filled in jbInit; the single-process panel is the one
     * shown at first.
     */
    ArrayList m_arlProcessChangeListeners = new ArrayList();
    ArrayList m_arlMonitoringInfoListener = new ArrayList();

    /**
     * Exceptions from jbInit are printed and swallowed, so construction never fails even if the
     * layout is incomplete.
     */
    public ProcessStatusPage()
    {
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.add(m_pnlSingleProcess, BorderLayout.CENTER);
        m_arlProcessChangeListeners.add(m_pnlSingleProcess);
        m_arlProcessChangeListeners.add(m_pnlProcessStatus);
        m_arlMonitoringInfoListener.add(m_pnlSingleProcess);
        m_arlMonitoringInfoListener.add(m_pnlProcessStatus);
    }

    /**
     * Section nodes (change selector, kernel and e-mail notify roots) show the all-processes
     * panel, and individual process nodes show the single-process panel. Any other type, such as
     * the tree root, removes the Status tab. The cast requires every selected node to hold a
     * ProcessItem.
     */
    public void notifyChange(ComponentChangedEvent evt)
    {
        DefaultMutableTreeNode csNode = evt.getSelectedNode();
        ProcessItem processItem = (ProcessItem)csNode.getUserObject();
        int iType = processItem.getType();

        switch(iType)
        {
            case ProcessItem.NODE_CHANGESELECTOR_ROOT :
            case ProcessItem.NODE_OMNIKERNEL_ROOT :
            case ProcessItem.NODE_OMNI_EMAILNOTIFY_ROOT :
                addTab(evt);
                // Removing a panel that is not currently added has no effect, so the swap works
                // from either state.
                this.remove(m_pnlSingleProcess);
                this.add(m_pnlProcessStatus, BorderLayout.CENTER);
                this.updateUI();
                break;
            case ProcessItem.NODE_CHANGESELECTOR :
            case ProcessItem.NODE_OMNIKERNEL :
            case ProcessItem.NODE_OMNI_EMAILNOTIFY :
                addTab(evt);
                this.remove(m_pnlProcessStatus);
                this.add(m_pnlSingleProcess, BorderLayout.CENTER);
                this.updateUI();
                break;
            default :
               removeTab(evt);
        }

        //Pass the change to the children.
        for(int iListenerCount = 0;iListenerCount < m_arlProcessChangeListeners.size();iListenerCount++)
        {
            // A FunctionalityException from one panel is ignored, so the other panel still
            // receives the event.
            try
            {
                ((ComponentChangeListener)m_arlProcessChangeListeners.get(iListenerCount)).notifyChange(evt);
            }
            catch (FunctionalityException e)
            {
            }
        }
    }

    public void notifyMonitoringInfoChange(UpdateStatusEvent evt)
    {
        try
        {
            // The try wraps the whole loop, so an exception from the first panel means the second
            // is not notified.
            for(int iListenerCount = 0;iListenerCount < m_arlMonitoringInfoListener.size();iListenerCount++)
                ((MonitoringInfoListener)m_arlMonitoringInfoListener.get(iListenerCount)).notifyMonitoringInfoChange(evt);
        }
        catch (FunctionalityException e)
        {
        }
    }

    private void removeTab(ComponentChangedEvent evt)
    {
        int iIndex = -1;
        if(evt.getContainer() instanceof JTabbedPane)
        {
            JTabbedPane tabMonitor = (JTabbedPane)evt.getContainer();
            // The tab is found by its title, so this title must match the one used in addTab.
            iIndex = tabMonitor.indexOfTab("Status");
            if(iIndex != -1)
            {
                tabMonitor.removeTabAt(iIndex);
            }
        }
    }

    private void addTab(ComponentChangedEvent evt)
    {
        int iIndex = -1;
        if(evt.getContainer() instanceof JTabbedPane)
        {
            JTabbedPane tabMonitor = (JTabbedPane)evt.getContainer();
            iIndex = tabMonitor.indexOfTab("Status");
            // The tab is added only when absent, so selecting nodes again never creates duplicate
            // Status tabs.
            if(iIndex == -1)
            {
                tabMonitor.addTab("Status",this);
            }
        }
        try
        {
            // Sets the application-wide look and feel to the system one on every call and
            // refreshes this panel's components; any failure is ignored.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch(Exception e)
        {
        }
    }

    public Observer getSingleProcessStatusComponent()
    {
        return m_pnlSingleProcess;
    }

    public Observer getProcessStatusComponent()
    {
        return m_pnlProcessStatus;
    }
    
    /**
     * Pushes one status straight to both panels, outside the observer registrations.
     */
    public void updateStatus(ProcessStatus processStatus)
    {
        m_pnlSingleProcess.updateExternalProcessStatus(processStatus);
        m_pnlProcessStatus.displayCSStatusReported(processStatus);
    }
}
