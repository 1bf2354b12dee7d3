/*
 * Off-box option screen node; clearing the flag makes getNextNode return and record whatever
 * setNextNode stored, never determineNextNode's result.
 */
package norrabex.install.control;

class Os400OffBoxNode extends TraversalNode {

	public Os400OffBoxNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.OS400OFFBOX);
		m_bStateDetermineByNode = false;
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override
	protected TraversalNode determineNextNode() {
		return null;
	}

}
