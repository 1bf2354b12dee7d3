/*
 * Abstract handler whose subclasses answer a stop request by returning the resulting
 * ChangeSelectorMessage.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;

public abstract class ChangeSelectorStopHandler extends ChangeSelectorAbstractHandler {

	public ChangeSelectorStopHandler(ChangeSelectorManager parent) {
		super(parent);
	}

	public abstract ChangeSelectorMessage processRequest(Request request,
			ChangeSelectorMessage csMsg) throws InterruptedException;
}
