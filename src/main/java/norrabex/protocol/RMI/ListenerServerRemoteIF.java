/*
 * Remote interface through which RMI clients obtain a freshly exported listener object.
 */
package norrabex.protocol.RMI;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ListenerServerRemoteIF extends Remote {
	public ListenerRemoteImpl getListener() throws RemoteException;
	
}
