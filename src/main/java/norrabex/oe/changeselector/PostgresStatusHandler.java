/*
 * Answers the CS_STATUS command with "INACTIVE", changing the reply to "ACTIVE" only when a change
 * selector exists and its state is running or waiting.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.oe.base.State;

public class PostgresStatusHandler extends ChangeSelectorStatusHandler {

	//For easier access to PostgresCsManager methods
	private final PostgresCsManager postgresCsManager;

	public PostgresStatusHandler(ChangeSelectorManager parent) {
		super(parent);
		this.postgresCsManager = (PostgresCsManager) parent;
	}

	@Override
	public ChangeSelectorMessage processRequest(Request request,
			ChangeSelectorMessage csMsg) throws InterruptedException {

		// 9: CS_STATUS
		if ((csMsg.getMessageCode() != ChangeSelectorMessage.CS_STATUS)) {
			// Any other message code is rejected.
			throw new  IllegalArgumentException("CdcStatusHandler can only handle CS_STATUS");
		}

		csMsg.setResponse("INACTIVE");

		PostgresChangeSelector changeSelector = postgresCsManager.getChangeSelector();
		// No selector yet means the default "INACTIVE" reply is returned.
		if (changeSelector == null) {
			return csMsg;
		}
		else {
			State currentState = changeSelector.getState();
			if (currentState.isRunning() || currentState.isWaiting()) {
				csMsg.setResponse("ACTIVE");
				return csMsg;
			}
		}
		return csMsg;
	}
}
