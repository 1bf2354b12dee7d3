package norrabex.install.control;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.ComponentData;
import norrabex.install.data.InstallData;

/**
 * This class corresponds to the install component screen.  From
 * install component we will create a screen flow based on which
 * component check boxes are checked off.
 *
 */
class InstallComponentNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the InstallComponentNode as a Traversal Node in the
     * screen sequence list.
     */
    public InstallComponentNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.INSTALLCOMP);
    }

    /**
     * determineNextNode examines the state of the install data to determine what screen flow should be built
     * depending on which check box has been checked.  If no check box has been selected then 
     * null is returned. 
     *
     * @return the next node in the traversal sequence if screen to be followed is specified, other wise null is 
     *         returned.  A return of null means to continue using the nextNode linkage.
     */
    protected TraversalNode determineNextNode()
    {
        // Components are looked up by numeric identifier. A non-null result means that component
        // was selected.
        ComponentData compData = InstallData.getNewInstance().getComponentData();
        //Look up each component by its numeric identifier.
        boolean bIsDataMovementSelected = (compData.getComponent(ComponentConstants.COMP_TYPE_DM) != null);
        boolean bIsMonConSelected = (compData.getComponent(ComponentConstants.COMP_TYPE_MONCON) != null);
        boolean bIsConsoleSelected = (compData.getComponent(ComponentConstants.COMP_TYPE_CONSOLE) != null);

        // Data movement is tested first, so it wins even when the console or mon con is also
        // selected. In that case flow goes through the listener screen instead of straight to the
        // summary.
        if(bIsDataMovementSelected)
        {
            //Possible extenders to be added so follow traversal forward.
            return m_stateCollection.getListener(); 
        }

        if(bIsMonConSelected || bIsConsoleSelected)
        {
            //Summary screen must be up next if mon con or console are to be installed.
            //We simply return the node here and let traversal links not effect
            //the flow of things.
            return m_stateCollection.getSummary();
        }

        //Nothing has been selected for install.
        return null;
    }
}
