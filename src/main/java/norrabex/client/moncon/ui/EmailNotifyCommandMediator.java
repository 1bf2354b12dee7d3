/*
 * Starts or stops the email notification process for the host named by the currently selected tree
 * node. Both commands go through the command handler reached from the selected-process details
 * given at construction. Before starting, the controller's overall host status is checked for an
 * email host. If one is already reported, the start is refused and an error dialog names both
 * hosts.
 */
package norrabex.client.moncon.ui;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.AllHostStatus;
import norrabex.client.generic.status.HostStatus;

/**
 * MonCon Menu commands standard mediator.
 *
 */

public class EmailNotifyCommandMediator{

    private final SelectedProcessDetails m_selectedProcess;

    /**
     * Constructor for the class EmailNotifyCommandMediator
     *
     */
    public EmailNotifyCommandMediator(SelectedProcessDetails selectedProcess){
        m_selectedProcess = selectedProcess;
    }

    public SelectedProcessDetails getSelectedProcessDetails(){
        return(m_selectedProcess);
    }

    /**
     * Handler for the event triggered on Start Email Notify
     */
    void startEmailNotify(){

        DefaultMutableTreeNode kernelNode = m_selectedProcess.getSelectedNode();
        // The selected node's user object must be an EmailNotifyProcessItem, or this cast throws
        // ClassCastException.
        EmailNotifyProcessItem kernelItem = (EmailNotifyProcessItem)kernelNode.getUserObject();

        AllHostStatus allHstStatus = m_selectedProcess.getCommandHandler().getController().getAllHostStatus();
        HostStatus hstStatus = allHstStatus.getEmailHost();

        // A null email host means no host is reported running the process, the only case in which
        // the start command is sent.
        if(hstStatus == null){
            m_selectedProcess.getCommandHandler().startEmailNotify(kernelItem.getHost());
        }
        else{
            //Display error message
            JOptionPane.showMessageDialog(m_selectedProcess.getComponent(),
                "The email notification process will not start on \"" +
                kernelItem.getHost() + "\"" + "\n" + "as it is running on " +
                "\"" + hstStatus.getHostLabel() + "." + "\" " + "To start \n" +
                "this process on \"" + kernelItem.getHost() + "\" please stop " +
                "the process running on \n" +
                "\"" + hstStatus.getHostLabel() + "\"" + " and try again.",
                "Start Email Notify Error",JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Handler for the event triggered on Stop Email Notify
     */

    void stopEmailNotify(){
        
        DefaultMutableTreeNode kernelNode = m_selectedProcess.getSelectedNode();
        EmailNotifyProcessItem kernelItem = (EmailNotifyProcessItem)kernelNode.getUserObject();

        // Stop is sent to the selected item's host without any status check.
        m_selectedProcess.getCommandHandler().stopEmailNotify(kernelItem.getHost());
    }
}
