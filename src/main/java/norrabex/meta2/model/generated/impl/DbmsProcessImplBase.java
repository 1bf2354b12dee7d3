/*
 * Abstract base that stores a process's server, name and type, and leaves getNameWithServer and
 * isCs to subclasses, which can read the protected fields directly.
 */
package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Server;

public abstract class DbmsProcessImplBase implements DbmsProcess	{
	protected Server mServer;
	protected String mName;
	protected String mType;
	public Server getServer()
	{
		return mServer;
	}
	public String getName()
	{
		return mName;
	}
	public String getType()
	{
		return mType;
	}

	public abstract String getNameWithServer();
	public abstract boolean isCs();
	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		// The server is printed as class name plus identity hash instead of through its own
		// toString, so the server's contents are not expanded into this string.
		result.append("Server Server = " + (mServer == null ? "null" : mServer.getClass().getName() + "@" + System.identityHashCode(mServer)) + "; ");
		result.append("String Name = " + (mName == null ? "null" : "\"" + mName + "\"") + "; ");
		result.append("String Type = " + (mType == null ? "null" : "\"" + mType + "\"") + "; ");
		result.append("}");
		return result.toString();
	}
	protected DbmsProcessImplBase()
	{
		mServer = null;
		mName = null;
		mType = null;
	}
	/**
	 * Stores the three arguments as given, null included; nothing is validated.
	 */
	protected DbmsProcessImplBase(Server aServer, String aName, String aType)
	{
		mServer = aServer;
		mName = aName;
		mType = aType;
	}

	public void setServer(Server aServer)
	{
		mServer = aServer;
	}

	public void setName(String aName)
	{
		mName = aName;
	}

	public void setType(String aType)
	{
		mType = aType;
	}

}
