package norrabex.install.control;

/**
 * A node with a second, loop-specific route, used by PanelStateManager.getLoopNextPanel.
 */
abstract class TraversalLoopNode extends TraversalNode {

	public TraversalLoopNode(DisplaySequence a_dispSeq, String a_sName) {
		super(a_dispSeq, a_sName);
	}
	
	/**
	 * This method will be called to determine the next node to call for loop node
	 * 
	 * @return The next immediate node the application should route to
	 */
	public TraversalNode getNextLoopNode()
	{
		TraversalNode lastNode = determineNextNodeForLoopNode();
		// Unlike getNextNode, records the successor whatever its flag; a null successor throws
		// here.
		m_displaySeq.addDisplay(lastNode.getName());
		
		return lastNode;
	}

	/**
	 * This is the method that will reside in every node that needs to determine their next state
	 * 
	 * @return the next state
	 */
	abstract TraversalNode determineNextNodeForLoopNode();
}
