package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class OracleJDBCNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the OracleJDBCNode as a Traversal Node in the
     * screen sequence list.
     */
    public OracleJDBCNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq,StateIdConstants.ORACLEJDBC);
        m_bStateDetermineByNode = false;
    }

    /**
     * For the OracleJDBCNode node we return null so that screen flow continues as per
     * the traversal back/next.
     */
    protected TraversalNode determineNextNode()
    {
        // Null defers to this node's nextNode link, so the screen after this one is set by
        // whichever node links it.
        return null;
    }
}
