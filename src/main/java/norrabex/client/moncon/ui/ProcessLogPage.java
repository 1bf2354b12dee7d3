/*
 * Shows a sortable table of log entries (timestamp, severity, description) for the process
 * selected in a monitoring tree, with a Refresh Logs button above it. notifyChange stores the
 * selected node and controller, clears the table, and adds or removes this panel as a "Logs" tab,
 * depending on the item type. Refresh asks the controller for the log and passes this page as the
 * observer. update then moves the finished command onto the Swing event thread, and displayLog
 * rebuilds the rows only when the result's process name matches the selected item.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.controller.AbstractCommand;
import norrabex.client.generic.controller.HostController;
import norrabex.client.moncon.config.OmniMonConProcessViewOptions;
import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.LogEntry;
import norrabex.protocol.CLiP.generated.LogResult;

public class ProcessLogPage extends JPanel
    implements ComponentChangeListener, Observer {
    
    private static final OmniLogger LOG = 
        OmniLogger.getOmniLogger( ProcessLogPage.class );
    
    OmniCSHManager m_cshManager;

    JScrollPane m_spLogs = new JScrollPane();
    ToolTipEnhancedTable m_tblLogs = new ToolTipEnhancedTable();
    /**
     * Holds the rows that addLog appends, with columns in timestamp, severity, description order.
     */
    MonConTableModel m_mcLogTableModel = new MonConTableModel(MonConConstants.LOG_HEADER);
    /**
     * The table's model is this sorter wrapping the log model, so the order of rows on screen can
     * differ from the order in the model.
     */
    private TableSorter m_tblsorterStatus = null;
    /**
     * Set by each notifyChange; stays null until the first one, and displayLog does nothing while
     * it is null.
     */
    DefaultMutableTreeNode m_selNode;

    JButton m_pbRefresh = new JButton();
    private OmniMonConProcessViewOptions m_processviewOptions;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    MonConController m_mcController;

    public ProcessLogPage() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once from the constructor; any exception is only printed, which leaves the panel partly
     * built.
     */
    void jbInit() throws Exception {
        displayCSH();
        
        m_processviewOptions = 
            MonConHelper.getInstance().getMonConOptions().getProcessViewOptions();
        
        m_tblsorterStatus = new TableSorter(m_mcLogTableModel);
        m_tblLogs.setModel(m_tblsorterStatus);
        // Clicking a column header re-sorts the rows through the sorter.
        m_tblsorterStatus.addMouseListenerToHeaderInTable(m_tblLogs);
        // With auto-resize off, the widths set by initColumnSizes are kept, and the scroll pane
        // scrolls sideways when the columns are wider than the view.
        m_tblLogs.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        setLayout(gridBagLayout1);
        m_pbRefresh.setMaximumSize(new Dimension(110, 25));
        m_pbRefresh.setMinimumSize(new Dimension(110, 25));
        m_pbRefresh.setPreferredSize(new Dimension(110, 25));
        m_pbRefresh.setText("Refresh Logs");
        m_pbRefresh.addActionListener(new
                                      ProcessLogPage_m_pbRefresh_actionAdapter(this));

        // The table sits in grid row 1 and takes all the extra space (weights 1.0, fill BOTH). The
        // button in row 0 keeps its fixed 110x25 size, anchored top-left.
        add(m_spLogs,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                   , GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   new Insets(11, 0, 11, 0), 0, 0));
        add(m_pbRefresh,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,
                                   new Insets(11, 11, 0, 200), 0, 0));
        
        //add components to content panels
        m_spLogs.getViewport().add(m_tblLogs, null);
    }

    @Override
    public void notifyChange(ComponentChangedEvent evt) {
        String newline = "\n";
        m_selNode = evt.getSelectedNode();
        m_mcController = evt.getController();
        // Assumes the node's user object is a ProcessItem; any other object throws
        // ClassCastException here.
        ProcessItem processItem = (ProcessItem) m_selNode.getUserObject();

        //clears out the table
        m_mcLogTableModel.setRowCount(0);
        m_tblLogs.repaint();

        String strNA = "Not Available";

        // Only change-selector items get the Logs tab; selecting any other type removes it, so the
        // tab follows the current selection.
        switch (processItem.getType()) {

            case ProcessItem.NODE_CHANGESELECTOR:
                addTab(evt);
                break;
            default:
                removeTab(evt);
                break;
        }

        // Column widths are recomputed after the table has been emptied.
        m_mcLogTableModel.initColumnSizes(m_tblLogs);
    }

    /**
     * Always throws FunctionalityException.
     */
    public void notifyMonitoringInfoChange(UpdateStatusEvent evt) throws
        FunctionalityException {
        throw new FunctionalityException("" +
            "notifyMonitoringInfoChange is not yet implemented.");
    }

    /**
     * Finds the tab by its title "Logs"; does nothing if the container is not a JTabbedPane or has
     * no such tab.
     */
    private void removeTab(ComponentChangedEvent evt) {
        int iIndex = -1;

        if (evt.getContainer() instanceof JTabbedPane) {
            JTabbedPane tabMonitor = (JTabbedPane) evt.getContainer();
            iIndex = tabMonitor.indexOfTab("Logs");

            if (iIndex != -1) {
                tabMonitor.removeTabAt(iIndex);
            }
        }
    }

    private void addTab(ComponentChangedEvent evt) {
        int iIndex = -1;

        if (evt.getContainer() instanceof JTabbedPane) {
            JTabbedPane tabMonitor = (JTabbedPane) evt.getContainer();
            // Looking the tab up by title first means repeated selections add the panel only once.
            iIndex = tabMonitor.indexOfTab("Logs");

            if (iIndex == -1) {
                tabMonitor.addTab("Logs", this);
            }
        }

        try {
            // Switches the whole application to the system look and feel and refreshes only this
            // panel's component tree; any failure is ignored.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception ex) {
        }
    }

    void displayCSH() {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addProcessLogCSH(m_tblLogs);
    }

    /**
     * Uses the process name to drop results that belong to a process other than the one selected
     * now, for example a late reply after the user picked another node.
     */
    public void displayLog(LogResult logResult, DbmsProcess objProcess) {
        
        if(m_selNode == null) {
            return;
        }
        
        ProcessItem processItem = (ProcessItem) m_selNode.getUserObject();

        switch (processItem.getType()) {

            case ProcessItem.NODE_CHANGESELECTOR:

                if (processItem.getProcess().equals(objProcess.getName())) {
                    displayLog(logResult);
                }

            case ProcessItem.NODE_JOURNALMANAGER:

                if (processItem.getProcess().equals(objProcess.getName())) {
                    displayLog(logResult);
                }

                break;

            default:
                break;
        }
    }
    
    /**
     * Replaces every row with the result's entries; for example, three entries give exactly three
     * rows, whatever was shown before.
     */
    private void displayLog(LogResult logResult) {
        List listLogs = logResult.getEntries();

        //clears out the table
        m_mcLogTableModel.setRowCount(0);
        m_tblLogs.repaint();

        for (int iLogCount = 0; iLogCount < listLogs.size(); iLogCount++) {
            addLog((LogEntry) listLogs.get(iLogCount));
        }

        m_mcLogTableModel.initColumnSizes(m_tblLogs);
    }

    public void addLog(LogEntry logInfo) {
        String[] sLine = new String[3];
        sLine[0] = logInfo.getTimestamp();
        sLine[1] = logInfo.getSeverity();
        sLine[2] = logInfo.getDescription();
        // The row array's order must match the column order of LOG_HEADER.
        m_mcLogTableModel.addRow(sLine);
        sLine = new String[3];
    }

    /**
     * Gives callers this page typed as an Observer, so they can register it to receive command
     * updates.
     */
    public Observer getProcessLogComponent() {
        return this;
    }

    /**
     * Can be called off the event thread, so all the work is queued with invokeLater and Swing
     * state is touched only on that thread.
     */
    @Override
    public void update(final Observable aObservable, final Object aObject) {

        Runnable testRunnable = new Runnable() {
            @Override
            public void run() {
                
                if (aObservable instanceof AbstractCommand) {
                    AbstractCommand abtCommand = (AbstractCommand) aObservable;

                    if (abtCommand instanceof HostController.ViewLogCommand) {
                        // Only a FINISHED ViewLogCommand changes the table; ERROR and CANCELED
                        // leave the current rows as they are.
                        if (abtCommand.getStatus() == AbstractCommand.FINISHED) {

                            HostController.ViewLogCommand logCommand =
                                (HostController.ViewLogCommand) abtCommand;
                            LogResult logResult =
                                (LogResult) abtCommand.getResult();

                            displayLog(logResult,
                                logCommand.getProcessStatus().getProcess());
                        } else if (abtCommand.getStatus() == AbstractCommand.ERROR ||
                            abtCommand.getStatus() == AbstractCommand.CANCELED) {
                        }
                    }
                }
            }
        };

        SwingUtilities.invokeLater(testRunnable);
    }

    /**
     * Needs an earlier notifyChange to have set m_selNode and m_mcController, and needs the
     * selected item to be a ChangeSelectorProcessItem; otherwise the cast or the null reference
     * throws.
     */
    void m_pbRefresh_actionPerformed(ActionEvent e) {
        ProcessItem processItem = (ProcessItem) m_selNode.getUserObject();
        ChangeSelectorProcessItem csProcessItem = 
            (ChangeSelectorProcessItem) processItem;
        // The retrieve option is converted to an int before the request; the reply comes back
        // asynchronously through update.
        m_mcController.viewLog(csProcessItem.getHost(), 
                csProcessItem.getServer(), 
                csProcessItem.getProcess(), 
                m_processviewOptions.getRetrieveOptioninInt(
                        m_processviewOptions.getRetrieveOption()), 
                                this);
    }
}
