package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class MemoryNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the MemoryNode as a Traversal Node in the
     * screen sequence list.
     */
    public MemoryNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.MEMORY);
    }

    /**
     * This node doesn't require to be laid out in the backward and forward fashion so
     * we simply return the next node.
     */
    protected TraversalNode determineNextNode()
    {
        // Memory always leads to DBMS selection, which builds the DBMS screen chain from the
        // checked types.
        return m_stateCollection.getDbmsSelection();
    }
}
