package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalLoopNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class Oracle9iLogBasedScr1Node extends TraversalLoopNode
{
    /**
     * Default Constructor will initialize the Oracle9iLogBasedScr1Node as a Traversal Node in the
     * screen sequence list.
     */
    public Oracle9iLogBasedScr1Node(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq,StateIdConstants.ORACLE9ILOGBASEDSCR1);
        m_bStateDetermineByNode = false;
    }
    
    /**
     * For this node we return null so that screen flow continues as per
     * the traversal back/next.
     */
    protected TraversalNode determineNextNode()
    {
        // Next follows the nextNode link set by DBMSSelectionNode. Only the loop path, handled
        // below, leads to the second screen.
        return null;
    }
    
    /**
     * The loop continues with the second log based screen.
     */
    protected TraversalNode determineNextNodeForLoopNode()
    {
        // The loop path leads to the second log based screen, whose next step returns here.
        return m_stateCollection.getOracleLogBased2();
    }
}
