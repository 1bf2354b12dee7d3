/*
 * UDB JDBC screen node whose successor comes only from setNextNode, because the flag cleared in
 * its constructor bypasses determineNextNode.
 */
package norrabex.install.control;

class UdbJDBCNode extends TraversalNode {

	public UdbJDBCNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.UDB);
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
