/*
 * Abstract base for a host in the model. It stores the owning model, a label, an os string, a
 * primary and a secondary interface, and a map of servers keyed by string. Subclasses must supply
 * getPathTo, getListener(boolean) and getServers(String); the last overloads the no-argument
 * getServers, which returns the stored map, and returns a List instead. Servers are registered
 * with addToServers and looked up by key with findInServers.
 */
package norrabex.meta2.model.generated.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.Server;

public abstract class HostImplBase implements Host	{
	protected Model mModel;
	protected String mLabel;
	protected String mOs;
	protected Interface mPrimaryInterface;
	protected Interface mSecondaryInterface;
	protected Map<String, Server> mServers;
	public Model getModel()
	{
		return mModel;
	}
	public String getLabel()
	{
		return mLabel;
	}
	public String getOs()
	{
		return mOs;
	}
	public Interface getPrimaryInterface()
	{
		return mPrimaryInterface;
	}
	public Interface getSecondaryInterface()
	{
		return mSecondaryInterface;
	}
	/**
	 * Returns the live map; entries put through it bypass addToServers but are still seen by
	 * findInServers.
	 */
	public Map<String, Server> getServers()
	{
		return mServers;
	}

	/**
	 * Returns null for an unknown key. Throws NullPointerException if the full constructor was
	 * given a null map and no server has been added since.
	 */
	public Server findInServers(String aKey)
	{
		return mServers.get(aKey);
	}

	public abstract Path getPathTo();
	public abstract Listener getListener(boolean aFlag);
	public abstract List<Server> getServers(String aName);
	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		// The model and both interfaces print as class name and identity hash, so their contents
		// are not expanded. The servers map, by contrast, goes through String.valueOf, which calls
		// each server's toString.
		result.append("Model Model = " + (mModel == null ? "null" : mModel.getClass().getName() + "@" + System.identityHashCode(mModel)) + "; ");
		result.append("String Label = " + (mLabel == null ? "null" : "\"" + mLabel + "\"") + "; ");
		result.append("String Os = " + (mOs == null ? "null" : "\"" + mOs + "\"") + "; ");
		result.append("Interface PrimaryInterface = " + (mPrimaryInterface == null ? "null" : mPrimaryInterface.getClass().getName() + "@" + System.identityHashCode(mPrimaryInterface)) + "; ");
		result.append("Interface SecondaryInterface = " + (mSecondaryInterface == null ? "null" : mSecondaryInterface.getClass().getName() + "@" + System.identityHashCode(mSecondaryInterface)) + "; ");
		result.append("Map<Server> Servers = " + String.valueOf(mServers) + "; ");
		result.append("}");
		return result.toString();
	}
	protected HostImplBase()
	{
		mModel = null;
		mLabel = null;
		mOs = null;
		mPrimaryInterface = null;
		mSecondaryInterface = null;
		mServers = new HashMap<String, Server>();
	}
	protected HostImplBase(Model aModel, String aLabel, String aOs, Interface aPrimaryInterface, Interface aSecondaryInterface, Map<String, Server> aServers)
	{
		mModel = aModel;
		mLabel = aLabel;
		mOs = aOs;
		mPrimaryInterface = aPrimaryInterface;
		mSecondaryInterface = aSecondaryInterface;
		mServers = aServers;
	}

	public void setModel(Model aModel)
	{
		mModel = aModel;
	}

	public void setLabel(String aLabel)
	{
		mLabel = aLabel;
	}

	public void setOs(String aOs)
	{
		mOs = aOs;
	}

	public void setPrimaryInterface(Interface aPrimaryInterface)
	{
		mPrimaryInterface = aPrimaryInterface;
	}

	public void setSecondaryInterface(Interface aSecondaryInterface)
	{
		mSecondaryInterface = aSecondaryInterface;
	}

	public void addToServers(String aKey, Server aValue)
	{
		if (mServers == null) mServers = new HashMap<String, Server>();
		// A key already present is overwritten, so the earlier server under that key drops out of
		// the map.
		mServers.put(aKey, aValue);
	}

}
