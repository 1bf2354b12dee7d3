/*
 * Abstract base for a network interface that keeps its host, a hostname and a collection of
 * listeners, and leaves getAddress, which may throw UnknownHostException, to subclasses.
 */
package norrabex.meta2.model.generated.impl;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.Listener;

public abstract class InterfaceImplBase implements Interface	{
	protected Host mHost;
	/**
	 * Typed as Collection. The no-argument constructor and addToListeners create a HashSet, which
	 * ignores a listener equal to one already held, but a collection passed to the full
	 * constructor keeps its own rules on duplicates.
	 */
	protected Collection<Listener> mListeners;
	protected String mHostname;
	public Host getHost()
	{
		return mHost;
	}
	public Collection<Listener> getListeners()
	{
		return mListeners;
	}
	public String getHostname()
	{
		return mHostname;
	}

	public abstract Inet4Address getAddress() throws UnknownHostException;
	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		// The host is shown by class name and identity hash rather than its toString, so printing
		// an interface does not print the whole host.
		result.append("Host Host = " + (mHost == null ? "null" : mHost.getClass().getName() + "@" + System.identityHashCode(mHost)) + "; ");
		result.append("Collection<Listener> Listeners = " + String.valueOf(mListeners) + "; ");
		result.append("String Hostname = " + (mHostname == null ? "null" : "\"" + mHostname + "\"") + "; ");
		result.append("}");
		return result.toString();
	}
	protected InterfaceImplBase()
	{
		mHost = null;
		mListeners = new HashSet<Listener>();
		mHostname = null;
	}
	protected InterfaceImplBase(Host aHost, Collection<Listener> aListeners, String aHostname)
	{
		mHost = aHost;
		mListeners = aListeners;
		mHostname = aHostname;
	}

	public void setHost(Host aHost)
	{
		mHost = aHost;
	}

	public void addToListeners(Listener aListeners)
	{
		if (mListeners == null) mListeners = new HashSet<Listener>();
		mListeners.add(aListeners);
	}

	public void setHostname(String aHostname)
	{
		mHostname = aHostname;
	}

}
