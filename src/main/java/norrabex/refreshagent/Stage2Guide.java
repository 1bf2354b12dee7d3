/*
 * Stage guide for stage2: a failure terminates the refresh, RefreshAssistant then rolls back the
 * hosts stage2 was sent to, and the user action message below is dispatched as advice after the
 * failure report.
 */
package norrabex.refreshagent;

class Stage2Guide extends AbstractStageGuide {
	private static Stage2Guide m_instance; // singleton class
	
	static Stage2Guide getInstance() {
		if (m_instance == null) {
			m_instance = new Stage2Guide();
		}
		
		return m_instance;
	}
	
	private Stage2Guide() {
		super();
	}

	@Override
	boolean errorTerminatesRefresh() {
		return true;
	}

	@Override
	String getActionMessage() {
		return "Disable/enable capture, as needed; load updated model.";
	}
	
	@Override
	String getErrorMessage(String sError) {
		return "FAILED. Cannot undo Model update actions on this host. Error: " + sError;
	}
	
	@Override
	String getUserActionMessage() {
		String sSuggestion = "Automatic recovery not possible. Please fix the indicated problems " +
			"and try again.";
		return sSuggestion;
	}
}
