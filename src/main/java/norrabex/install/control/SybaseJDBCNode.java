/*
 * Sybase JDBC screen node; the cleared flag makes getNextNode return and record the node stored by
 * setNextNode, not determineNextNode's result.
 */
package norrabex.install.control;

class SybaseJDBCNode extends TraversalNode {

	public SybaseJDBCNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.SYBASE);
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
