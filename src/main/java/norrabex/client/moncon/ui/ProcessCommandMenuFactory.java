/*
 * Chooses the context menu for a node selected in the process tree. The node's user object must be
 * a ProcessItem, and its type code picks one of four menu classes, each built from the same
 * selection details.
 */
package norrabex.client.moncon.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProcessCommandMenuFactory
{
    /**
     * Root, change selector, kernel and email notification nodes get a menu, with each root
     * sharing its children's menu. Every other type, such as journal manager or listener nodes,
     * returns null, which callers must handle, and a user object that is not a ProcessItem fails
     * with ClassCastException.
     */
    public MenuCommands getCommandMenu4Process(SelectedProcessDetails selectedProcess)
    {
        MenuCommands mnuCommands = null;
        DefaultMutableTreeNode processNode = selectedProcess.getSelectedNode();
        ProcessItem processItem = (ProcessItem)processNode.getUserObject();
        switch(processItem.getType())
        {
            case ProcessItem.NODE_ROOT :
            {
                mnuCommands = new ProcessesCommandMenu(selectedProcess);
                break;
            }
            case ProcessItem.NODE_CHANGESELECTOR_ROOT :
            case  ProcessItem.NODE_CHANGESELECTOR:
            {
                mnuCommands = new ChangeSelectorCommandsMenu(selectedProcess);
                break;
            }
            case ProcessItem.NODE_OMNIKERNEL_ROOT:
            case ProcessItem.NODE_OMNIKERNEL:
            {
                mnuCommands = new KernelCommandsMenu(selectedProcess);
                break;
            }
            case ProcessItem.NODE_OMNI_EMAILNOTIFY_ROOT:
            case ProcessItem.NODE_OMNI_EMAILNOTIFY:
            {
                mnuCommands = new EmailNotifyCommandsMenu(selectedProcess);
                break;
            }
            default:
            break;
        }
        return mnuCommands;
  }

}
