package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class JavaBinDirNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the JavaBinDirNode as a Traversal Node in the
     * screen sequence list.
     */
    public JavaBinDirNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.JAVABINDIR);
    }

    /**
     * This node doesn't require to be laid out in the backward and forward fashion so
     * we simply return the next node.
     */
    protected TraversalNode determineNextNode()
    {
        // This is a fixed successor: the java bin directory screen is always followed by the
        // install component screen, which then branches.
        return m_stateCollection.getInstallComponent();
    }
}
