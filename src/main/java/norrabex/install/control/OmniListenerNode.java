package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class OmniListenerNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the OmniListenerNode as a Traversal Node in the
     * screen sequence list.
     */
    public OmniListenerNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.LISTENER);
    }

    /**
     * This node doesn't require to be laid out in the backward and forward fashion so
     * we simply return the next node.
     */
    protected TraversalNode determineNextNode()
    {
        // The data movement chain runs install component, listener, memory, then DBMS selection.
        return m_stateCollection.getMemory();
    }
}
