/*
 * Abstract handler whose subclasses take a dataflow Request and a ChangeSelectorMessage and return
 * the message the caller gets back.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;

public abstract class ChangeSelectorCaptureTableHandler extends ChangeSelectorAbstractHandler {
	public ChangeSelectorCaptureTableHandler(ChangeSelectorManager parent) {
		super(parent);
	}

	public abstract ChangeSelectorMessage processRequest(Request request, ChangeSelectorMessage csMsg) throws InterruptedException;

}
