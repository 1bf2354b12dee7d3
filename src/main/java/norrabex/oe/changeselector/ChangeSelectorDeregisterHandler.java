/*
 * Abstract handler whose subclasses take a dataflow Request and a ChangeSelectorMessage and return
 * the resulting message.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;

public abstract class ChangeSelectorDeregisterHandler extends ChangeSelectorAbstractHandler {

	public ChangeSelectorDeregisterHandler(ChangeSelectorManager parent) {
		super(parent);
	}

	public abstract ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg) throws InterruptedException;
}
