/*
 * Holds a flat record of eleven string settings, covering a capture server, job control libraries
 * and card, and an FTP connection, with one getter and one setter per field. Nothing is parsed or
 * checked: the port is kept as text, and every setter stores whatever it is given, null included.
 * The no-argument constructor leaves all fields null for later setters. The full constructor takes
 * them all at once in declaration order.
 */
package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.DmxcdcOnZ;

public class DmxcdcOnZImpl implements DmxcdcOnZ
	{
	protected String mCaptureServer;
	/**
	 * Kept as a String, so a value such as "abc" is accepted here; any conversion to a number must
	 * happen in the code that reads it.
	 */
	protected String mCaptureServerPort;
	protected String mCaptureAgent;
	protected String mPrivateKeyPath;
	protected String mType;
	protected String mJCLIspfLib;
	protected String mJCLJobCard;
	protected String mJCLJobLib;
	protected String mFtpServer;
	protected String mFtpUserName;
	protected String mFtpPassword;
	public String getCaptureServer()
	{
		return mCaptureServer;
	}
	public String getCaptureServerPort()
	{
		return mCaptureServerPort;
	}
	public String getCaptureAgent()
	{
		return mCaptureAgent;
	}
	public String getPrivateKeyPath()
	{
		return mPrivateKeyPath;
	}
	public String getType()
	{
		return mType;
	}
	public String getJCLIspfLib()
	{
		return mJCLIspfLib;
	}
	public String getJCLJobCard()
	{
		return mJCLJobCard;
	}
	public String getJCLJobLib()
	{
		return mJCLJobLib;
	}
	public String getFtpServer()
	{
		return mFtpServer;
	}
	public String getFtpUserName()
	{
		return mFtpUserName;
	}
	public String getFtpPassword()
	{
		return mFtpPassword;
	}

	/**
	 * Quotes each non-null value and prints null bare. With only CaptureServer set to "h", the
	 * result starts { String CaptureServer = "h"; String CaptureServerPort = null; and continues
	 * through all eleven fields in declaration order.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		result.append("String CaptureServer = " + (mCaptureServer == null ? "null" : "\"" + mCaptureServer + "\"") + "; ");
		result.append("String CaptureServerPort = " + (mCaptureServerPort == null ? "null" : "\"" + mCaptureServerPort + "\"") + "; ");
		result.append("String CaptureAgent = " + (mCaptureAgent == null ? "null" : "\"" + mCaptureAgent + "\"") + "; ");
		result.append("String PrivateKeyPath = " + (mPrivateKeyPath == null ? "null" : "\"" + mPrivateKeyPath + "\"") + "; ");
		result.append("String Type = " + (mType == null ? "null" : "\"" + mType + "\"") + "; ");
		result.append("String JCLIspfLib = " + (mJCLIspfLib == null ? "null" : "\"" + mJCLIspfLib + "\"") + "; ");
		result.append("String JCLJobCard = " + (mJCLJobCard == null ? "null" : "\"" + mJCLJobCard + "\"") + "; ");
		result.append("String JCLJobLib = " + (mJCLJobLib == null ? "null" : "\"" + mJCLJobLib + "\"") + "; ");
		result.append("String FtpServer = " + (mFtpServer == null ? "null" : "\"" + mFtpServer + "\"") + "; ");
		result.append("String FtpUserName = " + (mFtpUserName == null ? "null" : "\"" + mFtpUserName + "\"") + "; ");
		result.append("String FtpPassword = " + (mFtpPassword == null ? "null" : "\"" + mFtpPassword + "\"") + "; ");
		result.append("}");
		return result.toString();
	}

	/**
	 * Each field is set to null explicitly, which is also the Java default for reference fields.
	 */
	public DmxcdcOnZImpl()
	{
		mCaptureServer = null;
		mCaptureServerPort = null;
		mCaptureAgent = null;
		mPrivateKeyPath = null;
		mType = null;
		mJCLIspfLib = null;
		mJCLJobCard = null;
		mJCLJobLib = null;
		mFtpServer = null;
		mFtpUserName = null;
		mFtpPassword = null;
	}

	/**
	 * All eleven parameters are Strings, so swapping two of them still compiles. The argument
	 * order must match the field list exactly, ending with FTP server, user name and password.
	 */
	public DmxcdcOnZImpl(String aCaptureServer, String aCaptureServerPort, String aCaptureAgent, String aPrivateKeyPath, String aType, String aJCLIspfLib, String aJCLJobCard, String aJCLJobLib, String aFtpServer, String aFtpUserName, String aFtpPassword)
	{
		mCaptureServer = aCaptureServer;
		mCaptureServerPort = aCaptureServerPort;
		mCaptureAgent = aCaptureAgent;
		mPrivateKeyPath = aPrivateKeyPath;
		mType = aType;
		mJCLIspfLib = aJCLIspfLib;
		mJCLJobCard = aJCLJobCard;
		mJCLJobLib = aJCLJobLib;
		mFtpServer = aFtpServer;
		mFtpUserName = aFtpUserName;
		mFtpPassword = aFtpPassword;
	}

	public void setCaptureServer(String aCaptureServer)
	{
		mCaptureServer = aCaptureServer;
	}

	public void setCaptureServerPort(String aCaptureServerPort)
	{
		mCaptureServerPort = aCaptureServerPort;
	}

	public void setCaptureAgent(String aCaptureAgent)
	{
		mCaptureAgent = aCaptureAgent;
	}

	public void setPrivateKeyPath(String aPrivateKeyPath)
	{
		mPrivateKeyPath = aPrivateKeyPath;
	}

	public void setType(String aType)
	{
		mType = aType;
	}

	public void setJCLIspfLib(String aJCLIspfLib)
	{
		mJCLIspfLib = aJCLIspfLib;
	}

	public void setJCLJobCard(String aJCLJobCard)
	{
		mJCLJobCard = aJCLJobCard;
	}

	public void setJCLJobLib(String aJCLJobLib)
	{
		mJCLJobLib = aJCLJobLib;
	}

	public void setFtpServer(String aFtpServer)
	{
		mFtpServer = aFtpServer;
	}

	public void setFtpUserName(String aFtpUserName)
	{
		mFtpUserName = aFtpUserName;
	}

	public void setFtpPassword(String aFtpPassword)
	{
		mFtpPassword = aFtpPassword;
	}

}
