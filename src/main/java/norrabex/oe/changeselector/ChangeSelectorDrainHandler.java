/*
 * Abstract handler whose subclasses turn a dataflow Request and a ChangeSelectorMessage into the
 * returned message.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;

public abstract class ChangeSelectorDrainHandler extends ChangeSelectorAbstractHandler {

	public ChangeSelectorDrainHandler(ChangeSelectorManager parent) {
		super(parent);
	}

	public abstract ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg) throws InterruptedException;
}
