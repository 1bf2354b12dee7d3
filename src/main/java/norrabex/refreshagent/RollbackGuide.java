/*
 * Stage guide used for the rollback after a failed stage1 or stage2; since errorTerminatesRefresh
 * is false, a host's rollback failure is ignored and the refresh still proceeds to end.
 */
package norrabex.refreshagent;

class RollbackGuide extends AbstractStageGuide {
	private static RollbackGuide m_instance; // singleton class
	
	static RollbackGuide getInstance() {
		if (m_instance == null) {
			m_instance = new RollbackGuide();
		}
		
		return m_instance;
	}
	
	private RollbackGuide() {
		super();
	}

	@Override
	boolean errorTerminatesRefresh() {
		return false;
	}
	
	@Override
	String getActionMessage() {
		return "Restore kernel to old state. Restart stopped requests, unblock capture.";
	}

	@Override
	String getErrorMessage(String sError) {
		return "FAILED. Failure ignored. Error: " + sError;
	}
}
