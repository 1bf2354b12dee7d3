package norrabex.protocol.RMI;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class ListenerServerImpl implements ListenerServerRemoteIF {

		
	private int mPort;

	public ListenerServerImpl(int aPort) throws RemoteException {
		super();
		mPort = aPort;
		
		UnicastRemoteObject.exportObject(this,aPort);
	}

	@Override
	public ListenerRemoteImpl getListener() throws RemoteException {
		// Each call exports a new listener on this server's port, so every client gets its own
		// remote object.
		ListenerRemoteImpl lImpl = new ListenerRemoteImpl(mPort);
		
		return lImpl;
	}
	
	static public void main(String[] args) throws Exception{
		Registry reg=null;
		int port= -1;
		// args[0] is required; the registry and all exported objects share this one port.
		port = Integer.parseInt(args[0]);
		//	RMI::generate registry to handle client request
		reg = LocateRegistry.createRegistry(port);
		//	Construct the application server listener.
		ListenerServerImpl l = new ListenerServerImpl(port);
		//	Associate the registered object with the server name.
		reg.bind("Listener", l);
	}

}
