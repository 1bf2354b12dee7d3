/*
 * Final screen node with no successor; PanelStateManager.isLastPanel finds the end of the walk by
 * checking for this type.
 */
package norrabex.install.control;

class ResultNode extends TraversalNode {

	public ResultNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.RESULT);
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override		
	protected TraversalNode determineNextNode() {
		return null;
	}
}
