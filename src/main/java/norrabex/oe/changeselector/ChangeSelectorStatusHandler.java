/*
 * Abstract handler whose subclasses answer a status request by returning the resulting
 * ChangeSelectorMessage.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;

public abstract class ChangeSelectorStatusHandler extends ChangeSelectorAbstractHandler {

	public ChangeSelectorStatusHandler(ChangeSelectorManager parent) {
		super(parent);
	}
	
	public abstract ChangeSelectorMessage processRequest(Request request,
			ChangeSelectorMessage csMsg) throws InterruptedException;
}
