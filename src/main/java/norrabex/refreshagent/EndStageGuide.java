/*
 * Message policy for the closing stage: one lazily created instance reports that errors do not
 * stop the refresh and labels failures as ignorable.
 */
package norrabex.refreshagent;

class EndStageGuide extends AbstractStageGuide {
	private static EndStageGuide m_instance;
	
	static EndStageGuide getInstance() {
		if (m_instance == null)
			m_instance = new EndStageGuide();
		
		return m_instance;
	}
	
	private EndStageGuide() {
		// Nothing to do.
	}
	
	@Override
	boolean errorTerminatesRefresh() {
		return false;
	}
	
	@Override
	String getActionMessage() {
		return "Terminate model update.";
	}

	@Override
	String getErrorMessage(String sError) {
		return "FAILED. Failure can be ignored. Error: " + sError;
	}
}
