/*
 * First screen node of the walk; it always advances to the shared license agreement node, which
 * getNextNode records.
 */
package norrabex.install.control;

class WelcomeNode extends TraversalNode {

	public WelcomeNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.WELCOME);
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override		
	protected TraversalNode determineNextNode() {
		return m_stateCollection.getLicense();
	}
}
