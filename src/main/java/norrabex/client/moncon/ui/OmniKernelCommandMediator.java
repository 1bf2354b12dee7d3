/*
 * Sends operator commands to kernel processes picked out in a monitoring tree. The bulk methods
 * call getAllChildren to collect every node in the breadth-first subtree of the currently selected
 * node, the selected node included, whose item type equals ProcessItem.NODE_OMNIKERNEL. They then
 * pass each node to a private helper of the same purpose. The single-node methods pass only the
 * selected node. Each helper casts the node's user object to KernelProcessItem and passes its host
 * to the command handler from SelectedProcessDetails, and both the selection and the handler are
 * fetched again on each call.
 */
package norrabex.client.moncon.ui;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.moncon.genericclient.process.FunctionalityException;

public class OmniKernelCommandMediator
{
	/**
	 * supplies the selected tree node and the CommandHandler
	 * to send the command
	 */
	private final SelectedProcessDetails m_selectedProcess;

	/**
	 * The details object is held by reference, so every command asks it for the selected node at
	 * call time.
	 */
	public OmniKernelCommandMediator(SelectedProcessDetails selectedProcess)
	{
		m_selectedProcess = selectedProcess;
	}

	public SelectedProcessDetails getSelectedProcessDetails ()
	{
		return m_selectedProcess;
	}


	/**
	 * Commands go out in breadth-first order, so a kernel nearer the selected node is handled
	 * before a deeper one; for example, a group node with kernel A as a child and kernel B as a
	 * grandchild sends startKernel for A's host, then for B's host. If the subtree holds no kernel
	 * node, nothing is sent.
	 */
	public void startAllKernels()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			startKernel((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	/**
	 * The public no-argument form covers every kernel under the selection, and the private
	 * overload of the same name handles one node; the other public bulk methods below follow the
	 * same pairing.
	 */
	public void sqlDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			sqlDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void debug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			debug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void enableDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			enableDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void noSqlDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			noSqlDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void debugOff()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			debugOff((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void bothNoSqlDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			bothNoSqlDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void disableDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			disableDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void enableAllDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			enableAllDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void disableAllDebug()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			disableAllDebug((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	/**
	 * If the handler throws an unchecked exception for one kernel, the loop stops and the kernels
	 * after it receive no shutdown.
	 */
	public void shutdownAllKernels()
	{
		ArrayList arlKernelNodes = getAllChildren();
		for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
		{
			shutdownKernel((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
		}
	}

	public void statusAllKernels()
	{
		try
		{
			ArrayList arlKernelNodes = getAllChildren();
			for(int iKernelCount = 0; iKernelCount < arlKernelNodes.size(); iKernelCount++)
			{
				statusKernel((DefaultMutableTreeNode)arlKernelNodes.get(iKernelCount));
			}
		}
		catch(FunctionalityException fe)
		{

		}
	}

	/**
	 * Only the selected node itself is used, without the type check done by getAllChildren, so its
	 * user object must be a KernelProcessItem or the cast in the helper throws ClassCastException.
	 */
	public void startKernel()
	{
	    DefaultMutableTreeNode kernelNode = m_selectedProcess.getSelectedNode();

		startKernel(kernelNode);
	}


	public void shutdownKernel()
	{
	    DefaultMutableTreeNode kernelNode = m_selectedProcess.getSelectedNode();

		shutdownKernel(kernelNode);
	}

	public void statusKernel()
	{
		try
		{
		    DefaultMutableTreeNode kernelNode = m_selectedProcess.getSelectedNode();

			statusKernel(kernelNode);
		}
		catch(FunctionalityException fe)
		{

		}
	}


	/**
	 * Nodes from the bulk path have already passed the type check; nodes from the single-node path
	 * have not.
	 */
	private void startKernel(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().startKernel(kernelItem.getHost());
	}

	private void enableDebug(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().enableDebug(kernelItem.getHost());
	}



	private void noSqlDebug(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().noSqlDebug(kernelItem.getHost());
	}

	private void debugOff(DefaultMutableTreeNode csNode)

	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().debugOff(kernelItem.getHost());
	}


	private void bothNoSqlDebug(DefaultMutableTreeNode csNode)

	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().bothNoSqlDebug(kernelItem.getHost());
	}

	private void sqlDebug(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().sqlDebug(kernelItem.getHost());
	}

	private void debug(DefaultMutableTreeNode csNode)

	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().debug(kernelItem.getHost());
	}

	private void disableDebug(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().disableDebug(kernelItem.getHost());
	}

	/**
	 * Each host is passed to the handler's enableAllKernel method.
	 */
	private void enableAllDebug(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().enableAllKernel(kernelItem.getHost());
	}

	/**
	 * Each host is passed to the handler's disableAllKernel method.
	 */
	private void disableAllDebug(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().disableAllKernel(kernelItem.getHost());
	}

	private void shutdownKernel(DefaultMutableTreeNode csNode)
	{
		KernelProcessItem kernelItem = (KernelProcessItem) csNode.getUserObject();

		//send the command down
		m_selectedProcess.getCommandHandler().shutdownKernel(kernelItem.getHost());
	}

	/**
	 * Not yet implemented; always throws.
	 */
	private void statusKernel(DefaultMutableTreeNode csNode)  throws FunctionalityException
	{
		throw new FunctionalityException("statusKernel is not yet implemented.");
	}


	/**
	 * @return the nodes below the selected node (inclusive) whose item type is 8
	 */
	private ArrayList getAllChildren()
	{
	    // A new list is built on each call, so changes to the tree show up in the next command.
	    ArrayList arlKernelNodes = new ArrayList();

	    DefaultMutableTreeNode rootNode = m_selectedProcess.getSelectedNode();
	    // The enumeration yields the root first and then each deeper level in turn, which sets the
	    // order in which commands are sent.
	    Enumeration e = rootNode.breadthFirstEnumeration();
	    Object selObj = null;
	    ProcessItem colItem;

	    while(e.hasMoreElements())
	    { // .................. Iterate thru the collections
	        selObj = e.nextElement();

	        // Every node in the subtree must carry a ProcessItem user object. Any other type
	        // throws ClassCastException, and a null user object throws NullPointerException at
	        // getType.
	        colItem = (ProcessItem) ((DefaultMutableTreeNode) selObj).getUserObject();

	        // type 8 nodes are the ones the callers treat as KernelProcessItem
	        if(colItem.getType()== ProcessItem.NODE_OMNIKERNEL)
	        {
	            arlKernelNodes.add((DefaultMutableTreeNode) selObj);
	        }
	    }
		// An empty list makes each bulk command send nothing.
		return arlKernelNodes;
	}
}
