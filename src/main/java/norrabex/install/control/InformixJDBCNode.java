package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class InformixJDBCNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the InformixJDBCNode as a Traversal Node in the
     * screen sequence list.
     */
    public InformixJDBCNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq,StateIdConstants.INFORMIX);
        m_bStateDetermineByNode = false;
    }

    /**
     * For the InformixJDBCNode node we return null so that screen flow continues as per
     * the traversal back/next.
     */
    protected TraversalNode determineNextNode()
    {
        // Null leaves the next screen to the nextNode link that DBMSSelectionNode sets while
        // building the DBMS chain.
        return null;
    }
}
