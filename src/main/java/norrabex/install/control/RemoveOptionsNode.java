/*
 * Remove-options screen node that always advances to the shared summary node, which getNextNode
 * then records in the display sequence.
 */
package norrabex.install.control;

class RemoveOptionsNode extends TraversalNode {

	public RemoveOptionsNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.REMOVEOPTION);
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override		
	protected TraversalNode determineNextNode() {
		return m_stateCollection.getSummary();
	}
}
