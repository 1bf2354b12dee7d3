/*
 * Resolves the interface's hostname to an IPv4 address on the first request and caches it.
 */
package norrabex.meta2.model;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import norrabex.meta2.model.generated.impl.InterfaceImplBase;

public class InterfaceImpl extends InterfaceImplBase {

	private Inet4Address mAddr = null;

	@Override
	public Inet4Address getAddress() throws UnknownHostException {
		// A failed lookup throws before anything is cached, so the next call tries again.
		if (mAddr == null)
			mAddr = (Inet4Address) InetAddress.getByName(mHostname);
		return mAddr;
	}

}
