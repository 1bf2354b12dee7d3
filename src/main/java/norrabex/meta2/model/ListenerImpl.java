/*
 * Finds, in list order, the first protocol of this listener that is compatible with a given one,
 * or returns null.
 */
package norrabex.meta2.model;

import norrabex.meta2.model.generated.Protocol;
import norrabex.meta2.model.generated.impl.ListenerImplBase;

public class ListenerImpl extends ListenerImplBase {

	@Override
	public Protocol findCompatibleProtocol(Protocol aProtocol) {
		for (Protocol p : mProtocols) {
			if (p.isCompatibleWith(aProtocol)) {
				return p;
			}
		}
		return null;
	}
}
