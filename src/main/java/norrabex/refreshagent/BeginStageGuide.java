package norrabex.refreshagent;

/**
 * Defines the behavior of the beginning stage of the refresh process.
 */
class BeginStageGuide extends AbstractStageGuide {
	private static BeginStageGuide m_instance;
	
	/**
	 * Created on the first call and then reused.
	 */
	static BeginStageGuide getInstance() {
		if (m_instance == null)
			m_instance = new BeginStageGuide();
		
		return m_instance;
	}
	
	private BeginStageGuide() {
		// Nothing to do.
	}
	
	@Override
	boolean errorTerminatesRefresh() {
		// A failure in the beginning stage ends the whole refresh.
		return true;
	}
	
	@Override
	String getActionMessage() {
		return "Initiate model update.";
	}

	@Override
	String getErrorMessage(String sError) {
		return "FAILED. Model update will be aborted. Error: " + sError;
	}
}
