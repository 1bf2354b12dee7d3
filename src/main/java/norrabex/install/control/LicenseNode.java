package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class LicenseNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the LicenseNode as a Traversal Node in the
     * screen sequence list.
     */
    public LicenseNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.LICENSE);
    }

    /**
     * This node doesn't require to be laid out in the backward and forward fashion so
     * we simply return the next node.
     */
    protected TraversalNode determineNextNode()
    {
        // This is a fixed link in the opening chain: license, host information, installation
        // directory, then branching on the install session.
        return m_stateCollection.getHostInformation();
    }
}
