/*
 * Same-level upgrade screen node that branches on the install session: modify leads to the Java
 * bin directory screen, remove to remove options, repair straight to the summary.
 */
package norrabex.install.control;

import norrabex.install.data.InstallSession;

class UpgradeOfSameNode extends TraversalNode {

	public UpgradeOfSameNode(DisplaySequence a_dispSeq) {
		super(a_dispSeq, StateIdConstants.UPGRADESAME);
	}

	/* (non-Javadoc)
	 * @see norrabex.install.control.TraversalNode#determineNextNode()
	 */
	@Override		
	protected TraversalNode determineNextNode() {
		InstallSession installSession = InstallSession.getInstance();
		boolean bIsUpgradeSelected = installSession.isModify();
		boolean bIsRemoveSelected = installSession.isRemove();
		boolean bIsRepairSelected = installSession.isRepair();

		// upgrade
		if ( bIsUpgradeSelected )
		{
			// Modify is tested before remove and repair, so it wins when the session has more than
			// one flag set.
			return m_stateCollection.getJavaBinDir();
		}
		// uninstall
		else if ( bIsRemoveSelected )
		{
			return m_stateCollection.getRemoveOptions();
		}
		else if ( bIsRepairSelected )
		{
			return m_stateCollection.getSummary();
		}
		
		// With no flag set, returning null makes getNextNode record nothing and PanelStateManager
		// return no panel.
		return null;
	}
}
