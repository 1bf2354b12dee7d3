/*
 * Extends the base host with three things: path lookup through the owning model, choice of a
 * listener from the primary or secondary interface, and filtering of its servers by DBMS type.
 */
package norrabex.meta2.model;

import java.util.ArrayList;
import java.util.Map;

import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.impl.HostImplBase;

public class HostImpl extends HostImplBase {

	@Override
	public Path getPathTo() {
		return mModel.getPathTo(this);
	}

	@Override
	public Listener getListener(boolean aSecondaryFirst) {
		// The secondary interface is used when it is asked for first and is set; otherwise the
		// primary.
		Interface intf = aSecondaryFirst && mSecondaryInterface != null ? mSecondaryInterface
				: mPrimaryInterface;

		// Takes the first listener in the chosen interface's iteration order.
		return intf.getListeners().iterator().next();
	}

	@Override
	public ArrayList<Server> getServers(String aDBMSType) {
		ArrayList<Server> listServers = new ArrayList<Server>();

		Map<String, Server> mapServers = getServers();
		if (mapServers != null) {
			for (Server server : mapServers.values()) {
				// Only an exact type match is kept, and with no server map the result is an empty
				// list.
				if (server.getType().compareTo(aDBMSType) == 0) {
					listServers.add(server);
				}
			}
		}

		return listServers;
	}

}
