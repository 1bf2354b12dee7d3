package norrabex.install.control;

abstract class TraversalNode 
{
	private TraversalNode m_nextNode;
	protected DisplaySequence m_displaySeq;
	private String m_sNodeName;
	protected boolean m_bStateDetermineByNode;
	protected StateCollection m_stateCollection;
	
	/**
	 * @param a_dispSeq	holds all the states that has been traversed 
	 * @param a_sName	name of this state
	 */
	public TraversalNode(	DisplaySequence a_dispSeq, 
									String a_sName)
	{
		m_displaySeq = a_dispSeq;
		m_sNodeName = a_sName;
		// By default the node chooses its own successor; subclasses clear this after super() to
		// take it from setNextNode instead.
		m_bStateDetermineByNode = true;
		m_stateCollection = StateCollection.getInstance();
	}
	
	/**
	 * @return the next node 
	 */
	public TraversalNode getNextNode()
	{
		if ( m_bStateDetermineByNode )
		{
			m_nextNode = determineNextNode();
			if ( null != m_nextNode )
			{
				// Successors that do not choose their own next node are not recorded here.
				if ( m_nextNode.isStateDeterminedByNode())
					m_displaySeq.addDisplay(m_nextNode.getName());
			}
		}
		else
		{
			// Requires setNextNode to have stored a non-null node.
			m_displaySeq.addDisplay(m_nextNode.getName());
		}
		
		return m_nextNode;
	}
	
	public void setNextNode( TraversalNode a_nextNode) {
		// Ignored on nodes that choose their own successor.
		if ( !isStateDeterminedByNode())
			m_nextNode = a_nextNode;
	}
	
	public boolean isStateDeterminedByNode() { return m_bStateDetermineByNode; }
	
	public String getName() { return m_sNodeName; }
	
	/**
	 * This is the method that will reside in every node that needs to determine their next state
	 * @return the next state
	 */
	abstract protected TraversalNode determineNextNode();
	
	public static void main(String args[])
	{
	}		
}
