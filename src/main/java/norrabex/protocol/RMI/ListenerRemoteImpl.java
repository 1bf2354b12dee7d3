package norrabex.protocol.RMI;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import norrabex.server.ListenerImpl;

/**
 * OmniListener exported as a remote object.
 */

public class ListenerRemoteImpl extends ListenerImpl implements Remote {

	/**
	 * Construct a new ListenerRemoteImpl.
	 */
	public ListenerRemoteImpl(int aPort) throws RemoteException {
		super();
		// Exported explicitly because the superclass is ListenerImpl, not UnicastRemoteObject.
		UnicastRemoteObject.exportObject(this, aPort);
	}

}
