package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class Db2ZosNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the Db2ZosNode as a Traversal Node in the
     * screen sequence list.
     */
    public Db2ZosNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq,StateIdConstants.DB2ZOS);
        m_bStateDetermineByNode = false;
    }

    /**
     * For the Db2ZosNode node we return null so that screen flow continues as per
     * the traversal back/next.
     */
    protected TraversalNode determineNextNode()
    {
        // Null leaves the next screen to the nextNode link DBMSSelectionNode sets while building
        // the DBMS chain.
        return null;
    }
}
