/*
 * Shows a table of process status rows for the selected process-tree node and keeps those rows up
 * to date. On a selection event, notifyChange clears the table and walks the selected root's
 * subtree for nodes of the matching type. It adds one row per node with status "Unknown", then
 * asks each host controller for the current status. Later status changes arrive through the
 * Observer callback, which routes ProcessStatus or HostStatus objects by the type of the
 * remembered selected node. Every status write is queued onto the Swing event thread and finds its
 * row by matching trimmed text in the table model.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.ProcessStatus;
import norrabex.meta2.model.ModelUtil;
import norrabex.msg.OmniLogger;

/**
 * Both listener paths write into one table model, so the rows added by notifyChange are the only
 * rows that later status updates can find and change.
 */
public class ProcessesStatusPanel extends JPanel implements ComponentChangeListener, Observer{

    /**
     * Build failures are printed, not thrown, so a panel can exist whose table was only partly set
     * up.
     */
    public ProcessesStatusPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ProcessesStatusPanel.class);

    OmniCSHManager m_cshManager;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane m_spProcessStatus = new JScrollPane();
    ToolTipEnhancedTable m_tblStatus = new ToolTipEnhancedTable();
    /**
     * Holds the rows in insertion order; every row lookup and status write below goes through this
     * model, not through the sorter the table displays.
     */
    ProcessStatusTableModel m_tbProcessStatusModel = null;
    TableSorter m_tblsorterStatus = null;
    /**
     * Last node passed to notifyChange; update ignores every event until this is set, and then
     * uses its type to decide which statuses apply.
     */
    DefaultMutableTreeNode m_selNode;

    /**
     * Context help is registered before the model exists; the table shows the sorter wrapping the
     * status model, while getRow and getRow4ProcessServerMatch search the model itself.
     */
    void jbInit() throws Exception {
        displayCSH();
        m_tbProcessStatusModel = new ProcessStatusTableModel(MonConConstants.ARRAY_PROCESSSTATUS_HEADERS);
        m_tblsorterStatus = new TableSorter(m_tbProcessStatusModel);
        m_tblStatus.setModel(m_tblsorterStatus);
        this.setLayout(borderLayout1);
        m_tblStatus.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_tblStatus.setShowHorizontalLines(false);
        m_tblStatus.setShowVerticalLines(false);
        this.add(m_spProcessStatus, BorderLayout.CENTER);
        m_spProcessStatus.getViewport().add(m_tblStatus, null);
    }

    /**
     * Rebuilds the table for the newly selected node, whose user object must be a ProcessItem.
     * When the controller chain yields no model, it returns before clearing, so the previous rows
     * remain.
     */
    public void notifyChange(ComponentChangedEvent evt){
        m_selNode = evt.getSelectedNode();
        ProcessItem processItem = (ProcessItem)m_selNode.getUserObject();
        // The outer controller may have no inner controller; mcModel is then null and the method
        // stops below.
        ModelUtil mcModel = evt.getController().getController() == null ? null : evt.getController().getController().getModel();

        if (mcModel == null)
        {
            return;
        }

        // When refreshing the processes status, blank out any previously
        // displayed status for the selected process node.
        m_tbProcessStatusModel.setRowCount(0);
        m_tblStatus.repaint();

        // Only the three root types handled here add rows; any other selected type leaves the
        // table empty after the clear above.
        switch (processItem.getType())
        {
            case ProcessItem.NODE_CHANGESELECTOR_ROOT:
            {
                // getAllChildren searches the whole subtree breadth first, so selector nodes at
                // any depth below the root are included, not only direct children.
                ArrayList arlChildren = getAllChildren(ProcessItem.NODE_CHANGESELECTOR, m_selNode);
                for (int iChildCount = 0; iChildCount < arlChildren.size(); iChildCount++)
                {
                    DefaultMutableTreeNode processNode = (DefaultMutableTreeNode)arlChildren.get(iChildCount);
                    displayStatusReported(processNode);

                    // Display also the status of this selector, based from
                    // this collector
                    ProcessItem iterProcessItem = (ProcessItem)processNode.getUserObject();
                    // When a host has no controller, its row keeps "Unknown" unless update later
                    // writes a status for it.
                    if (evt.getController().getController().getHostController(iterProcessItem.getHost()) != null) {
                        // Looks up the selector's server in the model, then the process on that
                        // server, and fetches that process's status from the host controller; the
                        // writer then matches the row by process name plus server label.
                        displayCSStatusReported(evt.getController().getController().getHostController(iterProcessItem.getHost())
                                        .getProcessStatus(mcModel.findInServer(((ChangeSelectorProcessItem)iterProcessItem).getServer())
                                        .findInProcesses(iterProcessItem.getProcess())));
                    }
                }
                break;
            }

            case ProcessItem.NODE_OMNIKERNEL_ROOT: {
                ArrayList arlKernelChildren = getAllChildren(ProcessItem.NODE_OMNIKERNEL, m_selNode);
                for(int iChildCount = 0; iChildCount < arlKernelChildren.size(); iChildCount++) {
                    DefaultMutableTreeNode processNode = (DefaultMutableTreeNode)arlKernelChildren.get(iChildCount);
                    displayStatusReported(processNode);
                    ProcessItem iterProcessItem = (ProcessItem)processNode.getUserObject();
                    if (evt.getController().getController().getHostController(iterProcessItem.getHost()) != null) {
                        // Kernel rows carry the host in the name column, so the host status's host
                        // label is what locates the row.
                        displayKernelStatusReported(evt.getController().getController().getHostController(iterProcessItem.getHost()).getStatus());
                    }
                }
            } break;

            case ProcessItem.NODE_OMNI_EMAILNOTIFY_ROOT: {
                ArrayList arlEmailNotifyChildren = getAllChildren(ProcessItem.NODE_OMNI_EMAILNOTIFY, m_selNode);
                for(int iChildCount = 0; iChildCount < arlEmailNotifyChildren.size(); iChildCount++) {
                    DefaultMutableTreeNode processNode = (DefaultMutableTreeNode)arlEmailNotifyChildren.get(iChildCount);
                    displayStatusReported(processNode);
                    ProcessItem iterProcessItem = (ProcessItem)processNode.getUserObject();
                    if (evt.getController().getController().getHostController(iterProcessItem.getHost()) != null) {
                        // Email-notify rows are also keyed by host name, and their text comes from
                        // the host status's email flag.
                        displayEmailNotifyStatusReported(evt.getController().getController().getHostController(iterProcessItem.getHost()).getStatus());
                    }
                }
            } break;
        }

        try {
            // Reapplies the system look and feel to this panel after every rebuild; any failure
            // here is ignored and the table keeps its current look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch (Exception ex) {
        }

        // Widths are sized to the rows just added; each queued status write sizes them again,
        // because status text can be longer than "Unknown".
        m_tbProcessStatusModel.initColumnSizes(m_tblStatus);
    }

    /**
     * Chooses the row layout by item kind; an item that is neither a change selector nor a kernel
     * must be an EmailNotifyProcessItem for the cast to succeed.
     */
    private void displayStatusReported(DefaultMutableTreeNode csNode){
        ProcessItem processItem = (ProcessItem)csNode.getUserObject();
        if (processItem.isChangeSelector()){
            displayCSStatusReported((ChangeSelectorProcessItem) processItem);
        }
        else if (processItem.isOmniKernel()) {
            displayKernelStatusReported((KernelProcessItem) processItem);
        }
        else {
            displayEmailNotifyStatusReported((EmailNotifyProcessItem) processItem);
        }
    }

    /**
     * Columns are time, process, process type, host, server and status; the process and server
     * cells become the lookup key for the ProcessStatus writer.
     */
    private void displayCSStatusReported(ChangeSelectorProcessItem csItem){
        String[] arRow = new String[6];
        arRow[0] = getDateTime();
        arRow[1] = csItem.getProcess();
        arRow[2] = csItem.getProcessType();
        arRow[3] = csItem.getHost();
        arRow[4] = csItem.getServer();
        arRow[5] = "Unknown"; //Initial state.. reset later on from the status report
        m_tbProcessStatusModel.addRow(arRow);
        arRow = new String[6];
    }

    /**
     * The host fills both the name and host columns and the server cell is blank, so a later
     * HostStatus can find this row by host label alone.
     */
    private void displayKernelStatusReported(KernelProcessItem kernelItem) {
        String[] arRow = new String[6];
        arRow[0] = getDateTime();
        arRow[1] = kernelItem.getHost();
        arRow[2] = kernelItem.getProcessType();
        arRow[3] = kernelItem.getHost();
        arRow[4] = "";
        arRow[5] = "Unknown";
        m_tbProcessStatusModel.addRow(arRow);
        arRow = new String[6];
    }

    /**
     * As with kernel rows, the name column holds the host, and the process name goes into the type
     * column instead.
     */
    private void displayEmailNotifyStatusReported(EmailNotifyProcessItem emailNotifyItem) {
        String[] arRow = new String[6];
        arRow[0] = getDateTime();
        arRow[1] = emailNotifyItem.getHost();
        arRow[2] = emailNotifyItem.getProcess();
        arRow[3] = emailNotifyItem.getHost();
        arRow[4] = "";
        arRow[5] = "Unknown";
        m_tbProcessStatusModel.addRow(arRow);
        arRow = new String[6];
    }

    //Finds all nodes of the given type under the selected node and adds them to the list
    private ArrayList getAllChildren(int iType, DefaultMutableTreeNode selectedProcess){
        ArrayList arlNodes = new ArrayList();
        DefaultMutableTreeNode rootNode = selectedProcess;
        // The enumeration includes the selected node itself, so the root is tested too; every node
        // in the subtree must hold a ProcessItem or the cast fails.
        Enumeration e = rootNode.breadthFirstEnumeration();
        Object selObj = null;
        while (e.hasMoreElements()){
            selObj = e.nextElement();
            ProcessItem colItem = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
            if (colItem.getType() == iType){
                arlNodes.add((DefaultMutableTreeNode)selObj);
            }
        }
        return arlNodes;
    }

    /**
     * Queues the write on the Swing event thread, whatever thread reports the status. A status
     * whose process name and server label match no row is dropped.
     */
    public void displayCSStatusReported(final ProcessStatus processStatus){
        Runnable testRunnable = new Runnable(){
            public void run() {
                int iRow = getRow4ProcessServerMatch(processStatus.getProcess().getName(), ProcessStatusTableModel.COL_NAME, processStatus.getProcess().getServer().getLabel(), ProcessStatusTableModel.COL_SERVER); //Server column
                if (iRow == -1) return;

                String strStatus="";
                int iStatusCode = processStatus.getCode();
                // A non-negative code indexes PROCESS_STATUS directly, so it must be below that
                // array's length; code 2, for example, shows PROCESS_STATUS[2].
                if (iStatusCode >=0){
                    strStatus = MonConConstants.PROCESS_STATUS[iStatusCode];
                    // Optional flags are appended in a fixed order: with jobstatus "X" and seq
                    // "7", the text becomes the label followed by "[X] Sequence number:7".
                    if (processStatus.getFlags() != null) {
                        Map mapFlags = processStatus.getFlags();
                        if (mapFlags.containsKey("jobstatus")) {
                            strStatus = strStatus + "[" + mapFlags.get("jobstatus") + "]";
                        }
                        if (mapFlags.containsKey("recv")){
                            strStatus = strStatus + " Receiver lib/name:" + mapFlags.get("recv");
                        }
                        if (mapFlags.containsKey("seq")){
                            strStatus = strStatus + " Sequence number:" + mapFlags.get("seq");
                        }

                    }
                } else {
                  strStatus = iStatusCode == ProcessStatus.KERNEL_ERROR ? "Kernel Error" : iStatusCode == ProcessStatus.ERROR ? "Lost Connection" : "Error";
                }
                m_tbProcessStatusModel.setValueAt(processStatus == null ? "Unknown" : strStatus, iRow, ProcessStatusTableModel.COL_STATUS);
                m_tbProcessStatusModel.initColumnSizes(m_tblStatus);
            }//run thread

        };//runnable
        SwingUtilities.invokeLater(testRunnable);
    }

    /**
     * Builds the text from the host code first, then finds the row by matching the host label
     * against the name column only.
     */
    public void displayKernelStatusReported(final HostStatus processStatus) {
        Runnable testRunnable = new Runnable(){
            public void run() {
                String strStatus="";
                int iStatusCode = processStatus.getCode();
                if (iStatusCode >=0){
                    // Non-negative kernel codes index KERNEL_STATUS, so they must be below that
                    // array's length.
                    strStatus = MonConConstants.KERNEL_STATUS[iStatusCode];
                }
                else {
                  strStatus = iStatusCode == HostStatus.KERNEL_ERROR ? "Kernel Error" : iStatusCode == HostStatus.CONNECTION_ERROR ? "Lost Connection" : "Error";
                }
                int iRow = getRow(processStatus.getHost().getLabel(), ProcessStatusTableModel.COL_NAME);
                if (iRow == -1) return;

                m_tbProcessStatusModel.setValueAt(processStatus == null ? "Unknown" : strStatus, iRow, ProcessStatusTableModel.COL_STATUS);
                m_tbProcessStatusModel.initColumnSizes(m_tblStatus);
            }
        };
        SwingUtilities.invokeLater(testRunnable);
    }

    public void displayEmailNotifyStatusReported(final HostStatus processStatus) {
        Runnable testRunnable = new Runnable(){
            public void run() {
                // The status here is only ever "Running" or "Stopped", taken from the host's email
                // flag rather than from a code.
                String strStatus=processStatus.isEmailRunning() ? "Running" : "Stopped";
                int iRow = getRow(processStatus.getHost().getLabel(), ProcessStatusTableModel.COL_NAME);
                if (iRow == -1) return;

                m_tbProcessStatusModel.setValueAt(processStatus == null ? "Unknown" : strStatus, iRow, ProcessStatusTableModel.COL_STATUS);
                m_tbProcessStatusModel.initColumnSizes(m_tblStatus);
            }
        };
        SwingUtilities.invokeLater(testRunnable);
    }

    /**
     * Scans model rows in order and compares trimmed text, returning the first match or -1.
     * Duplicate names therefore update only the first row, and every cell in the column must be a
     * non-null String.
     */
    private int getRow(String strValue, int iColIndex) {
        String strFetch = "";
        for (int iRowCount = 0; iRowCount < m_tbProcessStatusModel.getRowCount(); iRowCount++) {
            strFetch = (String)m_tbProcessStatusModel.getValueAt(iRowCount,iColIndex);
            strFetch = strFetch.trim();
            if (strFetch.equals(strValue.trim())){
                return iRowCount;
            }
        }
        return -1;
    }

    /**
     * Same scan, but a row matches only when both the process cell and the server cell equal the
     * trimmed arguments.
     */
    private int getRow4ProcessServerMatch(String strProcess, int iProcessColIndex, String strServer, int iSvrColIndex){
      String    strProcessVal="";
      String strServerVal ="";
      for (int iRowCount = 0; iRowCount < m_tbProcessStatusModel.getRowCount(); iRowCount++){
          strProcessVal = (String)m_tbProcessStatusModel.getValueAt(iRowCount,iProcessColIndex);
          strProcessVal = strProcessVal.trim();
          strServerVal = (String)m_tbProcessStatusModel.getValueAt(iRowCount,iSvrColIndex);
          strServerVal = strServerVal.trim();
          if (strProcessVal.equals(strProcess.trim()) && strServerVal.equals(strServer.trim())){
              return iRowCount;
          }
      }
      return -1;
  }
    /**
     * Date.toString in the default time zone; the value records when the row was added, not when
     * its status later arrived.
     */
    private String getDateTime() {
        Date dateRefreshed = new Date();
        return dateRefreshed  + "";
    }

    /**
     * jbInit calls this first, so the help registration refers to the table before its model and
     * layout are set.
     */
    void displayCSH() {
        m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
        m_cshManager.addMultipleProcessStatusCSH(m_tblStatus);
    }

    /**
     * Acts only after a node has been selected, filtering the observable by that node's type.
     * Change-selector roots take ProcessStatus objects whose process is a change selector;
     * journal-manager roots take the remaining ProcessStatus objects; both use the same
     * row-matching writer.
     */
    public void update(Observable aObservable, Object aObject){
        if (m_selNode == null) return;
          ProcessItem  processItem = (ProcessItem)m_selNode.getUserObject();
          switch(processItem.getType()) {
              case ProcessItem.NODE_CHANGESELECTOR_ROOT: {
                if (aObservable instanceof ProcessStatus) {
                  ProcessStatus objStatus =(ProcessStatus)aObservable;
                  if (objStatus.getProcess().isCs()){
                      displayCSStatusReported(objStatus);
                  }
                }
                break;
              }

              case ProcessItem.NODE_JOURNALMANAGER_ROOT: {
                if (aObservable instanceof ProcessStatus) {
                  ProcessStatus objStatus = (ProcessStatus)aObservable;
                  if (!objStatus.getProcess().isCs()){
                      displayCSStatusReported(objStatus);
                    }
                }
                break;
              }

              case ProcessItem.NODE_OMNIKERNEL_ROOT: {
                // For HostStatus the argument is a String naming what changed; kernel roots react
                // only to HOST_STATUS, and the cast requires a String argument.
                if ((aObservable instanceof HostStatus) && ((String)aObject).equals(HostStatus.HOST_STATUS)) {
                  HostStatus objStatus = (HostStatus)aObservable;
                  displayKernelStatusReported(objStatus);

              }
              break;
            }
            case ProcessItem.NODE_OMNI_EMAILNOTIFY_ROOT: {
              // Email-notify roots react only to EMAIL_STATUS notifications from a HostStatus.
              if ((aObservable instanceof HostStatus) && ((String)aObject).equals(HostStatus.EMAIL_STATUS)) {
                  HostStatus objStatus = (HostStatus)aObservable;
                  displayEmailNotifyStatusReported(objStatus);
              }
              break;
            }
          }
    }
}
