package norrabex.install.control;

import norrabex.install.data.InstallSession;

/**
 * This is a place holder class that is a subclass of the TraversalNode.
 * The TraversalNode will keep lead the screen flow.
 *
 */
class InstallationDirectoryNode extends TraversalNode
{
    /**
     * Default Constructor will initialize the InstallationDirectoryNode as a Traversal Node in the
     * screen sequence list.
     */
    public InstallationDirectoryNode(DisplaySequence a_dispSeq)
    {
        super(a_dispSeq, StateIdConstants.INSTALLDIR);
    }

    /**
     * determineNextNode is used to determine which screen we will use as
     * the next screen, either the java bin directory for first time install,
     * one of the upgrade screens or the remove options screen.
     *
     * @return Returns the next appropriate node to follow based upon the 
     *         install session state, otherwise null is returned.
     */
    protected TraversalNode determineNextNode()
    {
        InstallSession installSession = InstallSession.getInstance();

        // If no session flag is set, null is returned and the nextNode link decides the next
        // screen.
        boolean bIsFirstTimeInstall = installSession.isFirstTime();
        boolean bIsUpgradeToHigherVersion = installSession.isUpgradeHigherVersion();
        boolean bIsUpgradeOfSameVersion = installSession.isUpgradeSameVersion();
        boolean bIsRemove = installSession.isRemove();

        // The first true flag wins. First time install beats any upgrade, and an upgrade to a
        // higher version beats the same version, if more than one flag is set.
        if(bIsFirstTimeInstall)
        {
            //Follow traversal link since first time install.
            return m_stateCollection.getJavaBinDir();
        }
        else if(bIsUpgradeToHigherVersion)
        {    
            //This is an upgrade install so flow with the installation.
            return m_stateCollection.getUpgradeHigher();
        }
        else if(bIsUpgradeOfSameVersion)
        {    
            //This is an upgrade install so flow with the installation.
            return m_stateCollection.getUpgradeSame();
        }
        else if(bIsRemove)
        {
            //This is a remove so the screen flow alteration.
            return m_stateCollection.getRemoveOptions();
        }
        else
        {
            //Unknown flow
            return null;
        }
    }
}
