/*
 * Stage guide for stage1; a failure there terminates the refresh, so RefreshAssistant rolls back
 * the hosts stage1 was sent to before ending.
 */
package norrabex.refreshagent;

class Stage1Guide extends AbstractStageGuide {
	private static Stage1Guide m_instance; // singleton class
	
	static Stage1Guide getInstance() {
		if (m_instance == null) {
			m_instance = new Stage1Guide();
		}
		
		return m_instance;
	}
	
	private Stage1Guide() {
		super();
	}

	@Override
	boolean errorTerminatesRefresh() {
		return true; 
	}

	@Override
	String getActionMessage() {
		return "Stop active requests, block capture.";
	}
	
	@Override
	String getErrorMessage(String sError) {
		return "FAILED. All model update actions will be undone. Error: " + sError;
	}
}
