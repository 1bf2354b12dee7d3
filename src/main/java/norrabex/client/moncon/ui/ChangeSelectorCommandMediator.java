/*
 * Turns change-selector commands from the UI into calls on the command handler reached through a
 * SelectedProcessDetails. The bulk methods collect the change-selector tree nodes at or under the
 * currently selected node and dispatch each one by whether its item is AS400. The single-node
 * methods act on the selected node alone. Every per-node helper reads host, server and process
 * from the node's ChangeSelectorProcessItem and passes them to the handler. Process view options
 * are read once at construction and used only when logs are retrieved.
 */
package norrabex.client.moncon.ui;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.moncon.config.OmniMonConProcessViewOptions;

/**
 * ChangeSelectorCommandMediator.java
 *
 * This class encapsulate "complex" ChangeSelector commands functionality
 *
 */
public class ChangeSelectorCommandMediator
{
	/**
	 * Source of the selected tree node, the owning component and the command handler; it is read
	 * on every call, so the node acted on is whatever is selected at call time.
	 */
	private final SelectedProcessDetails 		m_selectedProcess;
	private OmniMonConProcessViewOptions 		m_processviewOptions;

	public ChangeSelectorCommandMediator(SelectedProcessDetails selectedProcess)
	{
		m_selectedProcess = selectedProcess;
		// Captured once, so later changes to the retrieve option reach viewLogs only if the same
		// options object is updated in place.
		m_processviewOptions = MonConHelper.getInstance().getMonConOptions().getProcessViewOptions();
	}
	
	public SelectedProcessDetails getSelectedProcessDetails(){
		return m_selectedProcess;
	}

	/**
	 * Each node found under the selection is started according to its own kind. For AS400 items, a
	 * cold start sends "*CURRENT" and "*LAST" as receiver and sequence values. A warm start leaves
	 * both as empty strings. Example: with bColdStart false, an AS400 node reaches the handler
	 * with "", "" and a warm flag of true. Other nodes receive only the cold-start flag.
	 */
	public void startAllChangeSelectors(boolean bColdStart)
	{
		ArrayList arlCSNodes = getAllChildren();
		String strHost = "", strServer = "", strCS = "";
		String strDefRecvValue = "", strDefSequenceNo = "";
		ChangeSelectorProcessItem csItem = null;
		DefaultMutableTreeNode csNode = null;
		
		for (int	iCSCount = 0; iCSCount < arlCSNodes.size(); iCSCount++)
		{
			csNode = (DefaultMutableTreeNode) arlCSNodes.get(iCSCount);
			csItem = (ChangeSelectorProcessItem)csNode.getUserObject();
			
			if( csItem.isAS400()) {
				if (bColdStart)
				{
					strDefRecvValue		= "*CURRENT";
					strDefSequenceNo	= "*LAST";
				}
				startAS400ChangeSelectors(csNode, strDefRecvValue, strDefSequenceNo, bColdStart);
			} else
				startMVSUDBChangeSelectors(csNode, bColdStart);
		}
	}
	
	/**
	 * Stops every change-selector node at or under the selection, choosing the AS400 or the other
	 * stop path per node.
	 */
	public void stopAllChangeSelectors()
	{
		ArrayList arlCSNodes = getAllChildren();
		String strHost = "", strServer = "", strCS = "";
		ChangeSelectorProcessItem csItem = null;
		DefaultMutableTreeNode csNode = null;
		
		for (int	iCSCount = 0; iCSCount < arlCSNodes.size(); iCSCount++)
		{
			csNode = (DefaultMutableTreeNode) arlCSNodes.get(iCSCount);
			csItem = (ChangeSelectorProcessItem)csNode.getUserObject();
			if(csItem.isAS400())
				stopAS400ChangeSelectors(csNode);
			else
				stopChangeSelectors(csNode);
		}
	}

	/**
	 * Requests status for every change-selector node under the selection. The per-node helpers do
	 * nothing unless the component is a MonConProcessPanel.
	 */
	public void statusAllChangeSelectors()
	{
		ArrayList arlCSNodes = getAllChildren();
		ChangeSelectorProcessItem csItem = null;
		DefaultMutableTreeNode csNode = null;
		
		for (int	iCSCount = 0; iCSCount < arlCSNodes.size(); iCSCount++)
		{
			csNode = (DefaultMutableTreeNode) arlCSNodes.get(iCSCount);
			csItem = (ChangeSelectorProcessItem)csNode.getUserObject();
			if(csItem.isAS400())
				statusAS400ChangeSelectors(csNode);
			else
				statusChangeSelectors(csNode);
		}
	}
	
	/**
	 * Does not check the item kind; the caller must already know the selected node is an AS400
	 * change selector.
	 */
	public void startAS400ChangeSelectors(String strRecvValue, String strSequenceno, boolean bColdStart)
	{
		DefaultMutableTreeNode csNode = m_selectedProcess.getSelectedNode();
		startAS400ChangeSelectors(csNode, strRecvValue, strSequenceno, bColdStart);
	}
	
	/**
	 * Does not check the item kind; the caller must already know the selected node is not AS400.
	 */
	public void startChangeSelectors(boolean bColdStart)
	{
		DefaultMutableTreeNode csNode = m_selectedProcess.getSelectedNode();
		startMVSUDBChangeSelectors(csNode, bColdStart);
	}
	
	public void stopChangeSelectors()
    {
		DefaultMutableTreeNode csNode = m_selectedProcess.getSelectedNode();
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem)csNode.getUserObject();
		if(csItem.isAS400())
			stopAS400ChangeSelectors(csNode);
		else
			stopChangeSelectors(csNode);
    }
	
	public void statusChangeSelectors()
    {
		DefaultMutableTreeNode csNode = m_selectedProcess.getSelectedNode();
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem)csNode.getUserObject();
		if(csItem.isAS400())
			statusAS400ChangeSelectors(csNode);
		else
			statusChangeSelectors(csNode);
    }

	/**
	 * Warm and cold start are inverted here, because the handler takes a warm-start flag: cold
	 * start true becomes false.
	 */
	private void startAS400ChangeSelectors(DefaultMutableTreeNode csNode, String strRecvValue, String strSequenceno, boolean bColdStart)
	{
		ChangeSelectorProcessItem csItem 	= (ChangeSelectorProcessItem) csNode.getUserObject();
		
		m_selectedProcess.getCommandHandler().startAS400ChangeSelector(csItem.getHost(), csItem.getServer(), csItem.getProcess(),
			strRecvValue, strSequenceno, ! bColdStart);
	}

	/**
	 * Issues the same handler call as the non-AS400 stop path; only the dispatch differs.
	 */
	public void stopAS400ChangeSelectors(DefaultMutableTreeNode csNode)
	{
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) csNode.getUserObject();
		m_selectedProcess.getCommandHandler().stopChangeSelector(csItem.getHost(), csItem.getServer(), csItem.getProcess());
	}
	
	public void statusAS400ChangeSelectors(DefaultMutableTreeNode csNode)
	{
		// Status is requested only when the selection lives in a MonConProcessPanel; in any other
		// component the call silently does nothing.
		if(m_selectedProcess.getComponent() instanceof MonConProcessPanel)
		{
			ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) csNode.getUserObject();
			MonConProcessPanel processPanel = (MonConProcessPanel)m_selectedProcess.getComponent();
			m_selectedProcess.getCommandHandler().statusChangeSelector(csItem.getHost(), csItem.getServer(), csItem.getProcess());
		}
	}
	
	private void startMVSUDBChangeSelectors(DefaultMutableTreeNode csNode, boolean bColdStart)
	{	
		ChangeSelectorProcessItem csItem 	= (ChangeSelectorProcessItem) csNode.getUserObject();
		m_selectedProcess.getCommandHandler().startChangeSelector(csItem.getHost(), csItem.getServer(), csItem.getProcess(),
			bColdStart);
	}

	private void stopChangeSelectors(DefaultMutableTreeNode csNode)
	{
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) csNode.getUserObject();
		m_selectedProcess.getCommandHandler().stopChangeSelector(csItem.getHost(), csItem.getServer(), csItem.getProcess());
	}
	
	private void statusChangeSelectors(DefaultMutableTreeNode csNode)
	{
		if(m_selectedProcess.getComponent() instanceof MonConProcessPanel)
		{
			ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) csNode.getUserObject();
			MonConProcessPanel processPanel = (MonConProcessPanel)m_selectedProcess.getComponent();
			m_selectedProcess.getCommandHandler().statusChangeSelector(csItem.getHost(), csItem.getServer(), csItem.getProcess());
		}
	}
	
	/**
	 * Requires the selected component to be a MonConProcessPanel, because the cast is
	 * unconditional. The log request uses the panel's log page and the configured retrieve option
	 * converted to an int.
	 */
	public void viewLogs()
    {
		DefaultMutableTreeNode csNode = m_selectedProcess.getSelectedNode();
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) csNode.getUserObject();
		
		MonConProcessPanel processPanel = (MonConProcessPanel)m_selectedProcess.getComponent();

		m_selectedProcess.getCommandHandler().viewLog(csItem.getHost(), csItem.getServer(), csItem.getProcess(),
			m_processviewOptions.getRetrieveOptioninInt(m_processviewOptions.getRetrieveOption()), processPanel.getLogPage());
    }
	
	/**
	 * No confirmation is asked here; the menu's Crop Logs item shows the dialog before calling
	 * this.
	 */
	public void cropLogs()
    {
		DefaultMutableTreeNode csNode = m_selectedProcess.getSelectedNode();
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) csNode.getUserObject();
		m_selectedProcess.getCommandHandler().cropLog(csItem.getHost(), csItem.getServer(), csItem.getProcess());
    }
	
	/**
	 * Every node visited must carry a ProcessItem user object, or the cast fails.
	 */
	private ArrayList getAllChildren()
	{
		ArrayList arlChangeSelectors = new ArrayList();
		DefaultMutableTreeNode rootNode = m_selectedProcess.getSelectedNode();

		// The breadth-first enumeration includes the selected node itself. Selecting a single
		// change-selector node therefore yields a one-element list. Selecting a root yields all
		// its change-selector descendants in level order.
		Enumeration e = rootNode.breadthFirstEnumeration();
		Object selObj = null;
		while(e.hasMoreElements())
		{
			selObj = e.nextElement();
			ProcessItem colItem = (ProcessItem)((DefaultMutableTreeNode)selObj).getUserObject();
			// type 2: a single process node
			if (colItem.getType() == ProcessItem.NODE_CHANGESELECTOR)
			{
				arlChangeSelectors.add((DefaultMutableTreeNode)selObj);
			}
		}
		return arlChangeSelectors;
	}
}
