package norrabex.install.control;

import norrabex.install.guix.PanelFactory;
import norrabex.install.guix.WizardPanel;

/**
 * Tracks the wizard's current state node and maps it to a panel, using the state name as the
 * PanelFactory panel id.
 */
final class PanelStateManager
{
	private PanelFactory m_panelFactory = PanelFactory.getInstance();
	private DisplaySequence m_screenStateSequence;
	private StateCollection m_stateCollection = StateCollection.getInstance();
	private TraversalNode m_currentState;

	PanelStateManager()
	{
		// This is the one display sequence every node records into, so back navigation sees what
		// forward navigation added.
		m_screenStateSequence = m_stateCollection.getSequence();
	}

	WizardPanel getCurrentPanel()
	{
		if ( null != m_currentState )
			return getPanelFromMap(m_currentState.getName());

		return null;
	}


	/**
	 * Will return true if the current panel is the last panel
	 * Othrwise will return false
	 */
	boolean isLastPanel()
	{
		// ResultNode has no successor, so reaching it ends the wizard.
		return (m_currentState instanceof ResultNode);
	}


	/**
	 * Will return the very first panel, the welcome panel
	 */
	WizardPanel getFirstPanel()
	{
		// Must run before any next or back call, since those dereference m_currentState.
		m_currentState = m_stateCollection.getWelcome();

		return getPanelFromMap(m_currentState.getName());
	}


	/**
	 * Will return the next panel after the current panel
	 * If the current panel is the last panel will return null
	 */
	WizardPanel getNextPanel()
	{
		TraversalNode node = m_currentState.getNextNode();
		// A null successor also clears the current state, so further navigation needs
		// getFirstPanel again.
		m_currentState = node;
		if ( null != node )
			return getPanelFromMap(node.getName());
		
		return null;
	}	

	/**
	 * Will return the next panel after the current panel
	 * If the current panel is the last panel will return null
	 */
	WizardPanel getLoopNextPanel()
	{
		TraversalNode node = null;
		
		// Loop nodes route through getNextLoopNode, which always records the successor's name.
		if ( m_currentState instanceof TraversalLoopNode )
			node = ((TraversalLoopNode) m_currentState).getNextLoopNode();
		else
			node = m_currentState.getNextNode();
			
		
		m_currentState = node;
		if ( null != node )
			return getPanelFromMap(node.getName());
		
		return null;
	}	
	
	

	/**
	 * will return the previous panel of the current panel.
	 * If the current panel is the first panel will return null
	 */
	WizardPanel getPreviousPanel()
	{
		// The display sequence yields the id of the state before the current one; an id with no
		// registered node gives null.
		TraversalNode node = 
			StateCollection.getInstance().getState(
					m_screenStateSequence.removeDisplayUnlink(m_currentState.getName()));

		m_currentState = node;

		if ( null != node )
			return getPanelFromMap(node.getName());

		return null;
	}
	
	WizardPanel getPanel(InstallFrameEvent a_event) {
		if ( a_event.isNext() )
		{
			m_currentState = m_currentState.getNextNode();
			if ( null != m_currentState )
				return getPanelFromMap(m_currentState.getName());
		}
		else if ( a_event.isBack() )
		{
			m_currentState = 
				StateCollection.getInstance().getState(
						m_screenStateSequence.removeDisplayUnlink(m_currentState.getName()));
			if ( null != m_currentState )
				return getPanelFromMap(m_currentState.getName());
		}
		
		// Events that are neither next nor back leave the current state unchanged.
		return null;
	}

	/*
	 * Will get the WizardPanel based on the state id passed in
	 */
	private WizardPanel getPanelFromMap( String a_sStateId )
	{
		return m_panelFactory.getPanel(a_sStateId);
	}
	
	
	public static void main(String args[]) {
		PanelStateManager cont = new PanelStateManager();

		cont.getFirstPanel();
		cont.getPanel(InstallFrameEvent.NEXT_EVENT);
	}	

}
