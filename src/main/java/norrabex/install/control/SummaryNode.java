/*
 * Summary screen node that always advances to the shared result node, the screen PanelStateManager
 * treats as last.
 */
package norrabex.install.control;

class SummaryNode extends TraversalNode {

	public SummaryNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.SUMMARY);
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override		
	protected TraversalNode determineNextNode() {
		return m_stateCollection.getResult();
	}
}
