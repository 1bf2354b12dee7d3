package norrabex.install.control;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class Oracle9iLogBasedScr2Node extends TraversalNode
{
    /**
     * Default Constructor will initialize the Oracle9iLogBasedScr2Node as a Traversal Node in the
     * screen sequence list.
     */
    public Oracle9iLogBasedScr2Node(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq,StateIdConstants.ORACLE9ILOGBASEDSCR2);
        m_bStateDetermineByNode = true;
    }

    /**
     * determineNextNode removes every screen after the first log based screen
     * from the screen sequence list and returns that first log based screen
     * as the next screen.
     *
     * @return Returns the first log based screen node.
     */
    protected TraversalNode determineNextNode()
    {
        // Screens recorded after the first log based screen are dropped, so each pass through the
        // loop restarts from the same history. For example, [..., SCR1, SCR2] becomes [..., SCR1].
        m_displaySeq.unlinkAfter(StateIdConstants.ORACLE9ILOGBASEDSCR1);

        return m_stateCollection.getOracleLogBased1();
    }
}
