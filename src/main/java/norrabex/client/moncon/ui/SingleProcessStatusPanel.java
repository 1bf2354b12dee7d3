/*
 * Shows a read-only text report of one monitored process: the kernel, the email notifier or a
 * change selector process. notifyChange records the node picked in the tree and writes either a
 * live report, built from the host controller's status, or an Unknown placeholder when no
 * controller exists for that host. As an Observer, update receives later ProcessStatus and
 * HostStatus changes and redraws only when they match the stored node. Every live report is built
 * inside a Runnable passed to SwingUtilities.invokeLater, so the text area is rewritten on the
 * Swing event thread whatever thread delivered the status.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Date;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.msg.OmniLogger;

public class SingleProcessStatusPanel extends JPanel implements ComponentChangeListener, Observer
{

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(SingleProcessStatusPanel.class);

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel m_pnlMain = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Single output area; every report first clears it with setText and then appends tab-separated
   * label and value lines.
   */
  JTextArea m_taStatus = new JTextArea();

  OmniCSHManager m_cshManager;

  /** Currently selected tree node. */
  DefaultMutableTreeNode m_selNode;

  /**
   * this panel displays the status of the selected process
   */
  public SingleProcessStatusPanel()
  {

    // Setup failures are only printed, so the panel can exist with an incomplete layout.
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Help is registered on m_taStatus before layout; this works because the text area is created in
   * its field initializer, before the constructor body runs.
   */
  void jbInit() throws Exception
  {
    //initialize CSH
    displayCSH();
    this.setLayout(borderLayout1);
    m_pnlMain.setLayout(borderLayout2);

    // Non-editable and with the inactive text-field background, so the area reads as a display
    // rather than an input.
    m_taStatus.setBackground(UIManager.getColor("TextField.inactiveBackground"));
    m_taStatus.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    m_taStatus.setEditable(false);
    m_taStatus.setText("");
    this.add(m_pnlMain, BorderLayout.CENTER);
    m_pnlMain.add(m_taStatus, BorderLayout.CENTER);
  }

  /**
   * Updates the status of this panel on tree selection change.
   *
   * @param evt     Component change event object.
   *
   */
  public void notifyChange(ComponentChangedEvent evt)
  {

    final String newline = "\n";
    // Stored so getSelectedProcess, and through it update, can tell whether a later status belongs
    // to the node now shown.
    m_selNode = evt.getSelectedNode();
    ProcessItem processItem = (ProcessItem)m_selNode.getUserObject();

    // Cleared at once so the old report disappears; the live branches refill it later on the event
    // thread, while the Unknown fallbacks append right here.
    m_taStatus.setText("");
    switch(processItem.getType())
    {
      // change selector process
      case ProcessItem.NODE_CHANGESELECTOR:

        ChangeSelectorProcessItem csProcessItem =(ChangeSelectorProcessItem)processItem;
        // The model is needed to resolve the item's server and process names into the DbmsProcess
        // whose status the host controller reports.
        ModelUtil mcModel = evt.getController().getController().getModel();

        // When no host controller is found for the item's host, placeholder lines with status
        // Unknown and the current time are written instead of a live report.
        if(evt.getController().getController().getHostController(csProcessItem.getHost()) != null)
        {
          updateExternalProcessStatus(evt.getController().getController().getHostController(csProcessItem.getHost())
            .getProcessStatus(mcModel.findInServer(csProcessItem.getServer()).
            findInProcesses(csProcessItem.getProcess())));
        }
        else
        {

          // processStatus is not yet ready. Please wait for a while.
          m_taStatus.append(newline);
          m_taStatus.append( "\tDate&Time:\t" + getDateTime() + newline);
          m_taStatus.append( "\tProcess:\tChange Selector" + newline);
          m_taStatus.append( "\tName:\t" + csProcessItem.getProcess() + newline);
          m_taStatus.append( "\tStatus:\tUnknown" + newline);
          m_taStatus.append( "\tAt Server:\t" + csProcessItem.getServer() + newline);
          m_taStatus.append( "\tOn Host:\t" + csProcessItem.getHost() + newline);
        }
        break;

      // kernel
      case ProcessItem.NODE_OMNIKERNEL:

        KernelProcessItem kernelProcessItem =(KernelProcessItem)processItem;
        // Kernel and email items both read the whole host's HostStatus rather than a per-process
        // status.
        if(evt.getController().getController().getHostController(kernelProcessItem.getHost()) != null)
        {
          updateInternalProcessStatus(evt.getController().getController().getHostController(kernelProcessItem.getHost()).getStatus());
        }
        else
        {
          // omnikernel status is not yet ready. Please wait for a while.
          m_taStatus.append(newline);
          m_taStatus.append( "\tDate&Time:\t" + getDateTime() + newline);
          m_taStatus.append( "\tProcess:\tOmniKernel" + newline);
          m_taStatus.append( "\tOn Host:\t" + kernelProcessItem.getHost() + newline);
          m_taStatus.append( "\tStatus:\tUnknown"+ newline);
        }

        break;

      // email notification
      case ProcessItem.NODE_OMNI_EMAILNOTIFY:

        EmailNotifyProcessItem emailNotifyProcessItem =(EmailNotifyProcessItem)processItem;
        if(evt.getController().getController().getHostController(emailNotifyProcessItem.getHost()) != null)
        {
          updateEmailNotifyProcessStatus(evt.getController().getController().getHostController(emailNotifyProcessItem.getHost()).getStatus());
        }
        else
        {
          // email notification status is not yet ready. Please wait for a while.
          m_taStatus.append(newline);
          m_taStatus.append( "\tDate&Time:\t" + getDateTime() + newline);
          m_taStatus.append( "\tProcess:\tEmail Notification" + newline);
          m_taStatus.append( "\tOn Host:\t" + emailNotifyProcessItem.getHost() + newline);
          m_taStatus.append( "\tStatus:\tUnknown"+ newline);
        }

        break;
      // Any other node type leaves the area empty after the clear above.
      default:
    }
  }

  /**
   * Update the status display for an external process
   * @param processStatus The process status for an external process
   */
  public void updateExternalProcessStatus(final ProcessStatus processStatus)
  {
    // Captures the final argument so the report is built later on the event thread; the time shown
    // comes from the status itself, not from the clock.
    final Runnable testRunnable =new Runnable()
      {
      public void run()
      {
        final String newline = "\n";
        String strStatus = "";
        m_taStatus.setText("");
        m_taStatus.append(newline);

        int iStatusCode = processStatus.getCode();

        // Non-negative codes index MonConConstants.PROCESS_STATUS, and optional flags add detail:
        // with flags jobstatus=J and seq=7 the text becomes the status name followed by [J]
        // Sequence number:7.
        if(iStatusCode>= 0)     // kernel managed
        {
          strStatus =MonConConstants.PROCESS_STATUS[iStatusCode];

          if(processStatus.getFlags() != null)
          {
            Map mapFlags =processStatus.getFlags();
            if(mapFlags.containsKey("jobstatus"))
            {
              strStatus +="[" +mapFlags.get("jobstatus")+"]";
            }

            if(mapFlags.containsKey("recv"))
            {
              strStatus +=" Receiver lib/name:" +mapFlags.get("recv");
            }

            if(mapFlags.containsKey("seq"))
            {
              strStatus +=" Sequence number:" +mapFlags.get("seq");
            }
          }
        }
        else //kernel not available
        {
          // Negative codes name a failure: KERNEL_ERROR gives Kernel Error, ProcessStatus.ERROR
          // gives Lost Connection, and any other negative value gives Error.
          strStatus =(iStatusCode ==ProcessStatus.KERNEL_ERROR) ?"Kernel Error":(iStatusCode ==ProcessStatus.ERROR) ?
                     "Lost Connection" :"Error";
        }

        m_taStatus.append( "\tDate&Time:\t"
                           +(new Date(processStatus.getTimestamp())).toString() +newline);
        // Type, name, server label and host label are all read through the DbmsProcess carried by
        // the status.
        m_taStatus.append( "\tProcess:\t" +processStatus.getProcess().getType() +newline);
        m_taStatus.append( "\tName:\t" +processStatus.getProcess().getName() +newline);
        m_taStatus.append( "\tStatus:\t" +strStatus +newline);
        m_taStatus.append( "\tAt Server:\t" +processStatus.getProcess().getServer().getLabel() +newline);
        m_taStatus.append( "\tOn Host:\t" +processStatus.getProcess().getServer().getHost().getLabel() +newline);
        }
      };

      SwingUtilities.invokeLater(testRunnable);
  }

  /**
   * Update the status display for the email notification process
   * @param processStatus The process status for the email notification process
   */
  public void updateEmailNotifyProcessStatus(final HostStatus processStatus)
  {
    final Runnable testRunnable =new Runnable()
      {
      public void run()
      {
        // Only a running or stopped state is reported; the time shown is when the report is built,
        // not when the status was produced.
        final String strStatus = (processStatus.isEmailRunning()) ? "Running" : "Stopped";
        final String newline = "\n";
        m_taStatus.setText("");
        m_taStatus.append(newline);
        m_taStatus.append( "\tDate&Time:\t" +(new Date()).toString() +newline);
        m_taStatus.append( "\tProcess:\tEmail Notification" +newline);
        m_taStatus.append( "\tOn Host:\t" +processStatus.getHost().getLabel() +newline);
        m_taStatus.append( "\tStatus:\t" +strStatus +newline);
        }
      };

      SwingUtilities.invokeLater(testRunnable);
  }

  /**
   * Update the status display for an internal process
   * @param processStatus The status for an internal process
   */
  public void updateInternalProcessStatus(final HostStatus processStatus)
  {
    final Runnable testRunnable =new Runnable()
      {
      public void run()
      {
        String strStatus = "";
        int iStatusCode = processStatus.getCode();

        if(iStatusCode >= 0)
        {
          // Same scheme as the external report but with KERNEL_STATUS for non-negative codes and
          // HostStatus.CONNECTION_ERROR for Lost Connection.
          strStatus = MonConConstants.KERNEL_STATUS[iStatusCode];
        }
        else // kernel not available
        {
          strStatus =(iStatusCode ==HostStatus.KERNEL_ERROR) ?"Kernel Error":(iStatusCode ==HostStatus.CONNECTION_ERROR) ?
                     "Lost Connection" :"Error";
        }

        final String newline = "\n";
        m_taStatus.setText("");
        m_taStatus.append(newline);
        m_taStatus.append( "\tDate&Time:\t" +(new Date()).toString() +newline);
        m_taStatus.append( "\tProcess:\tKernel" +newline);
        m_taStatus.append( "\tOn Host:\t" +processStatus.getHost().getLabel() +newline);
        m_taStatus.append( "\tStatus:\t" +strStatus +newline);
        }
      };

      SwingUtilities.invokeLater(testRunnable);
  }

  /**
   * Not supported by this panel; always throws.
   *
   * @param evt     Update status event object.
   * @throws FunctionalityException always
   */
  public void notifyMonitoringInfoChange(UpdateStatusEvent evt) throws FunctionalityException
  {
    throw new FunctionalityException("editParameters is not yet implemented.");
  }

  /**
   * Gets the current date and time.
   *
   * @return String   the current date and time.
   */

  private String getDateTime()
  {
    // String concatenation uses Date.toString, giving the same format as the live reports.
    Date dateRefreshed = new Date();
    return("" + dateRefreshed);
  }

  /**
   * call context sensitive help
   */
  void displayCSH()
  {
    // Builds a help manager on the instance OmniHelp.getInstance returns and attaches
    // single-process help to the status area.
    m_cshManager =new OmniCSHManager(OmniHelp.getInstance());
    m_cshManager.addSingleProcessStatusCSH(m_taStatus);
  }

  public void update(Observable aObservable, Object aObject)
  {
    // A ProcessStatus refreshes the view only when the selected item is a change selector whose
    // process name and server label both equal those of the status's DbmsProcess.
    if(aObservable instanceof ProcessStatus)
    {
      final ProcessStatus objProcessStatus =(ProcessStatus)aObservable;
      // Read fresh on each callback, so statuses arriving before any tree selection are dropped.
      final ProcessItem objProcess = getSelectedProcess();
      if(objProcess != null)
      {
        final DbmsProcess objDbmsProcess = objProcessStatus.getProcess();
        if( objDbmsProcess.getName().equals(objProcess.getProcess()) &&
            objProcess instanceof ChangeSelectorProcessItem &&
            objDbmsProcess.getServer().getLabel().equals(((ChangeSelectorProcessItem)objProcess).getServer()) )
        {
          this.updateExternalProcessStatus(objProcessStatus);
        }
      }
    }
    else if(aObservable instanceof HostStatus)
    {
      // A HostStatus matches by host label, then goes to the kernel or email report depending on
      // the selected item's type; change selector items ignore host updates.
      final HostStatus objHostStatus = (HostStatus)aObservable;
      final ProcessItem objProcess = getSelectedProcess();
      if(objProcess != null && objHostStatus.getHost().getLabel().equals(objProcess.getHost()))
      {
        if(objProcess instanceof KernelProcessItem)
        {
          this.updateInternalProcessStatus(objHostStatus);
        }
        else if(objProcess instanceof EmailNotifyProcessItem)
        {
          this.updateEmailNotifyProcessStatus(objHostStatus);
        }
      }
    }
  }

  /**
   * @return the processItem representing the currently
   * selected node. <code>null</code> if no node is selected
   */
  public ProcessItem getSelectedProcess()
  {
    // Null until notifyChange has run once.
    if(m_selNode != null)
    {
      return (ProcessItem)m_selNode.getUserObject();
    }
    return null;
  }

}
