/*
 * Higher-version upgrade screen node that branches on the install session: modify leads to the
 * Java bin directory screen, remove to remove options.
 */
package norrabex.install.control;

import norrabex.install.data.InstallSession;

class UpgradeToHigherNode extends TraversalNode {

	public UpgradeToHigherNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.UPGRADEHIGHER);
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override		
	protected TraversalNode determineNextNode() {
		InstallSession installSession = InstallSession.getInstance();
		boolean bIsUpgradeSelected = installSession.isModify();
		boolean bIsRemoveSelected = installSession.isRemove();

		// upgrade
		if ( bIsUpgradeSelected )
		{
			// Modify is tested first, so it wins over remove when both are set.
			return m_stateCollection.getJavaBinDir();
		}
		// uninstall
		else if ( bIsRemoveSelected )
		{
			return m_stateCollection.getRemoveOptions();
		}
		
		// Also reached when only repair is set, since this node has no repair branch; the caller
		// then gets no next panel.
		return null;
	}
}
