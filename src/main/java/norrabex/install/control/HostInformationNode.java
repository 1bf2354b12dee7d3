package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class HostInformationNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the HostInformationNode as a Traversal Node in the
     * screen sequence list.
     */
    public HostInformationNode(DisplaySequence a_dispSeq)
    {
        // Unlike the DBMS placeholder nodes, this one leaves m_bStateDetermineByNode unchanged and
        // always names its successor, the installation directory screen.
        super(a_dispSeq, StateIdConstants.HOSTINFO);
    }

    /**
     * This node doesn't require to be laid out in the backward and forward fashion so
     * we simply return the next node.
     */
    protected TraversalNode determineNextNode()
    {
        //The installation directory screen always follows this one.
        return m_stateCollection.getInstallDir();
    }
}
