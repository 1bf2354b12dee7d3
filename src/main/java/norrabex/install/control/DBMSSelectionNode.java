package norrabex.install.control;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.InstallData;

/**
 * This class corresponds to the dbms selection screen.  From dbms selection we
 * will create a screen flow based on whether or not the user has checked off
 * a particular dbms type check box.
 *
 */
class DBMSSelectionNode extends TraversalNode
{
    /**
     * These three fields hold the linking state for one determineNextNode call. linkNode reads and
     * updates them.
     */
    private TraversalNode currentNode;
    private TraversalNode headerNode;
    private TraversalNode backNode;
    
    public DBMSSelectionNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.DBMSSELECT);
    }

    /**
     * determineNextNode examines the state of the install data to determine what screen flow should be built
     * depending on which check box has been checked.  If none has been selected then 
     * immediately return back to the main traversing node, summary screen. This method also builds the proper
     * linkage for going forward and backward on the summary screen.
     *
     * @return the next node in the traversal sequence if screen to be followed is specified, other wise null is 
     *         returned.  A return of null means to continue using the nextNode linkage.
     */
    protected TraversalNode determineNextNode()
    {
        DbmsTypesData dbmsData = InstallData.getNewInstance().getDbmsTypesData();
        // These are reset on every call so that a previous selection's chain does not leak into
        // this one.
        backNode = null;
        headerNode = null;
        currentNode = null;
        
        //Look up each dbms type by its numeric identifier.
        boolean bIsNoneSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_NONE) != null);
        // Identifier 9 means none. When it is present, it overrides every other selection below.
        boolean bIsDataStageSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE) != null);
        boolean bIsOracle8iSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_ORACLE_8I) != null);
        boolean bIsOracle9iSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_ORACLE) != null);
        boolean bIsSybaseSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_SYBASE) != null);
        boolean bIsInformixSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_INFORMIX) != null);
        boolean bIsUdbSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_UDB) != null);
        boolean bIsDb2zOSSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS) != null);
        boolean bIsDb2Os400Selected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400) != null);
        boolean bIsOs400OffBoxSelected = (dbmsData.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400_OFFBOX) != null);

        //The none was selected so for dbms screen flow just return the summary screen.
        if(bIsNoneSelected)
            return m_stateCollection.getSummary();

        //Start linking from the dbms selection node.
        backNode = m_stateCollection.getDbmsSelection();
        //Only add the screens that were requested.
        m_displaySeq.unlinkAfter(backNode.getName());
        // Oracle 8i and 9i share one Oracle screen, which is linked first. Each later linkNode
        // call appends in the order of these checks, and that order fixes the screen order.
        if(bIsOracle8iSelected || bIsOracle9iSelected)
        { 
            currentNode = headerNode = m_stateCollection.getOracle();
            //Set the main node as next
            backNode.setNextNode(currentNode);
            //Set the oracle node as the back node going forward.
            backNode = currentNode;
            //Add the display sequence because we modified it.
            addNodeToSequence(headerNode);
        }

        if(bIsSybaseSelected)
            linkNode(m_stateCollection.getSybase());

        if(bIsInformixSelected)
            linkNode(m_stateCollection.getInformix());

        if(bIsUdbSelected)
            linkNode(m_stateCollection.getUdb());

        if(bIsOs400OffBoxSelected)
            linkNode(m_stateCollection.getOs400OffBox());

        if(bIsDb2zOSSelected)
            linkNode(m_stateCollection.getDb2Zos());

        if(bIsDb2Os400Selected)
            linkNode(m_stateCollection.getDb2Os400());
        
        if(bIsDataStageSelected)
            linkNode(m_stateCollection.getDataStage());

        // Oracle 9i also adds the first log based screen, always last before the summary.
        if(bIsOracle9iSelected)
            linkNode(m_stateCollection.getOracleLogBased1());

        //Summary screen is linked at the end.
        if(backNode != null)
        {
            // backNode is never null here. With nothing selected it is still the selection node,
            // so selection links straight to summary and null is returned, letting the nextNode
            // link take over.
            currentNode = m_stateCollection.getSummary();
            backNode.setNextNode(currentNode);
        }
        //Return the first node in the dbms type screens that were added to the sequence.
        return headerNode;
    }

    /**
     * This adds the node to display to the display sequence.
     *
     * @param a_travNode - The next node in the display sequence.
     */
    private void addNodeToSequence(TraversalNode a_travNode)
    {
        // Only the head of the new chain is recorded in the display sequence.
        m_displaySeq.addDisplay(a_travNode.getName());
    }

    /**
     * Simply links the new node with the current screen and initializes
     * all nodes to sane states for subsequent calls of this method.
     *
     * @param a_newNode  This corresponds to a screen that will be next in the
     *                   screen traversal flow.
     */
    private void linkNode(TraversalNode a_newNode)
    {
        //Linkage has not yet been established so this node becomes the header.
        if(headerNode  == null)
        {
            // The first linked node becomes the head. This needs backNode already set to the
            // selection node.
            headerNode = a_newNode;
            currentNode = a_newNode;
            backNode.setNextNode(currentNode);
            backNode = currentNode;
            addNodeToSequence(headerNode);
        }
        else
        {
            // Later nodes are chained behind the previous one without touching the display
            // sequence.
            currentNode = a_newNode;
            backNode.setNextNode(currentNode);
            backNode = currentNode;
        }
    }
}
