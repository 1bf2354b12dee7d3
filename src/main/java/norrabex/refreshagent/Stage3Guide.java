/*
 * Stage guide for stage3; because errorTerminatesRefresh is false, a failure there is not counted
 * as an error and the refresh moves on to end.
 */
package norrabex.refreshagent;

class Stage3Guide extends AbstractStageGuide {
	private static Stage3Guide m_instance; // singleton class
	
	static Stage3Guide getInstance() {
		if (m_instance == null) {
			m_instance = new Stage3Guide();
		}
		
		return m_instance;
	}
	
	private Stage3Guide() {
		super();
	}

	@Override
	boolean errorTerminatesRefresh() {
		return false;
	}

	@Override
	String getActionMessage() {
		return "Restart stopped requests.";
	}
	
	@Override
	String getErrorMessage(String sError) {
		return "FAILED. Model update can still be completed. Error: " + sError;
	}
}
