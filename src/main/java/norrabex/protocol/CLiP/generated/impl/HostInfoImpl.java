/*
 * Holds seven strings and one int offset, each with a getter and a setter that store and return
 * the value unchanged. The no-argument constructor nulls every string and leaves mGmtOffset at 0,
 * and the eight-argument one fills all fields at once. toString walks the fields in declaration
 * order and quotes only non-null strings.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.HostInfo;

public class HostInfoImpl 
	implements HostInfo
{
	
	  
    protected String mOs;
    
    public String getOs ()
    {
      return mOs;
    }
  
    
  
    protected String mOsVersion;
    
    public String getOsVersion ()
    {
      return mOsVersion;
    }
  
    
  
    protected String mJvmVersion;
    
    public String getJvmVersion ()
    {
      return mJvmVersion;
    }
  
    
  
    /**
     * Stored as a plain int with no unit applied or checked here, and toString prints it as is.
     */
    protected int mGmtOffset;
    
    public int getGmtOffset ()
    {
      return mGmtOffset;
    }
  
    
  
    protected String mUserDir;
    
    public String getUserDir ()
    {
      return mUserDir;
    }
  
    
  
    protected String mPathSeparator;
    
    public String getPathSeparator ()
    {
      return mPathSeparator;
    }
  
    
  
    protected String mFileSeparator;
    
    public String getFileSeparator ()
    {
      return mFileSeparator;
    }
  
    
  
    protected String mOmniJar;
    
    public String getOmniJar ()
    {
      return mOmniJar;
    }
  

	
	@Override
	public String toString ()
	{
		// Produces for example { String Os = "X"; String OsVersion = null; ... int GmtOffset = 0;
		// ... }, with every entry ending in a semicolon and a space, and unset strings shown as
		// bare null.
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("String Os = "+(mOs == null ? "null" : "\""+mOs+"\"")+"; ");
  
  
    result.append ("String OsVersion = "+(mOsVersion == null ? "null" : "\""+mOsVersion+"\"")+"; ");
  
  
    result.append ("String JvmVersion = "+(mJvmVersion == null ? "null" : "\""+mJvmVersion+"\"")+"; ");
  
  
    result.append ("int GmtOffset = "+mGmtOffset+"; ");
  
  
    result.append ("String UserDir = "+(mUserDir == null ? "null" : "\""+mUserDir+"\"")+"; ");
  
  
    result.append ("String PathSeparator = "+(mPathSeparator == null ? "null" : "\""+mPathSeparator+"\"")+"; ");
  
  
    result.append ("String FileSeparator = "+(mFileSeparator == null ? "null" : "\""+mFileSeparator+"\"")+"; ");
  
  
    result.append ("String OmniJar = "+(mOmniJar == null ? "null" : "\""+mOmniJar+"\"")+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
/**
 * mGmtOffset is not assigned, so a default-built instance reports offset 0 alongside seven null
 * strings.
 */
public HostInfoImpl ()
  {
		    
    mOs = null;
		    
    mOsVersion = null;
		    
    mJvmVersion = null;
		    
    mUserDir = null;
		    
    mPathSeparator = null;
		    
    mFileSeparator = null;
		    
    mOmniJar = null;
		    
  
  }
  
  /**
   * Parameter order is Os, OsVersion, JvmVersion, GmtOffset, UserDir, PathSeparator,
   * FileSeparator, OmniJar. Only GmtOffset is not a String, so misordered String arguments go
   * unnoticed by the compiler.
   */
  public HostInfoImpl (String aOs, String aOsVersion, String aJvmVersion, int aGmtOffset, String aUserDir, String aPathSeparator, String aFileSeparator, String aOmniJar)
  {

    mOs = aOs;
    
    mOsVersion = aOsVersion;
    
    mJvmVersion = aJvmVersion;
    
    mGmtOffset = aGmtOffset;
    
    mUserDir = aUserDir;
    
    mPathSeparator = aPathSeparator;
    
    mFileSeparator = aFileSeparator;
    
    mOmniJar = aOmniJar;
    
  }
  

    
		
  public void setOs (String aOs)
  {
    mOs = aOs;
  }
  
  
		
  public void setOsVersion (String aOsVersion)
  {
    mOsVersion = aOsVersion;
  }
  
  
		
  public void setJvmVersion (String aJvmVersion)
  {
    mJvmVersion = aJvmVersion;
  }
  
  
		
  /**
   * Overwrites without validation, so a negative value is stored as given.
   */
  public void setGmtOffset (int aGmtOffset)
  {
    mGmtOffset = aGmtOffset;
  }
  
  
		
  public void setUserDir (String aUserDir)
  {
    mUserDir = aUserDir;
  }
  
  
		
  public void setPathSeparator (String aPathSeparator)
  {
    mPathSeparator = aPathSeparator;
  }
  
  
		
  public void setFileSeparator (String aFileSeparator)
  {
    mFileSeparator = aFileSeparator;
  }
  
  
		
  public void setOmniJar (String aOmniJar)
  {
    mOmniJar = aOmniJar;
  }
  
}
