/*
 * Holds a flag, two strings and an int port, each with a getter and a setter. The no-argument
 * constructor nulls the strings and leaves the flag false and the port 0 through Java defaults,
 * and the four-argument one sets everything at once. toString lists all four fields, quoting only
 * non-null strings.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.HelloKernelResult;

public class HelloKernelResultImpl 
	implements HelloKernelResult
{
	
	  
    protected boolean mStartedNew;
    
    public boolean getStartedNew ()
    {
      return mStartedNew;
    }
  
    
  
    protected String mClassName;
    
    public String getClassName ()
    {
      return mClassName;
    }
  
    
  
    protected String mModelName;
    
    public String getModelName ()
    {
      return mModelName;
    }
  
    
  
    protected int mDataPort;
    
    public int getDataPort ()
    {
      return mDataPort;
    }
  

	
	@Override
	public String toString ()
	{
		// The result looks like { boolean StartedNew = false; String ClassName = "C"; String
		// ModelName = null; int DataPort = 0; }.
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("boolean StartedNew = "+mStartedNew+"; ");
  
  
    result.append ("String ClassName = "+(mClassName == null ? "null" : "\""+mClassName+"\"")+"; ");
  
  
    result.append ("String ModelName = "+(mModelName == null ? "null" : "\""+mModelName+"\"")+"; ");
  
  
    result.append ("int DataPort = "+mDataPort+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
public HelloKernelResultImpl ()
  {
		    
    mClassName = null;
    
  
    mModelName = null;
    
  
  }
  
  public HelloKernelResultImpl (boolean aStartedNew, String aClassName, String aModelName, int aDataPort)
  {

    mStartedNew = aStartedNew;
    
    mClassName = aClassName;
    
    mModelName = aModelName;
    
    mDataPort = aDataPort;
    
  }
  

    
		
  public void setStartedNew (boolean aStartedNew)
  {
    mStartedNew = aStartedNew;
  }
  
  
		
  public void setClassName (String aClassName)
  {
    mClassName = aClassName;
  }
  
  
		
  public void setModelName (String aModelName)
  {
    mModelName = aModelName;
  }
  
  
		
  /**
   * No range check is made, so any int, negative or above 65535, is stored unchanged.
   */
  public void setDataPort (int aDataPort)
  {
    mDataPort = aDataPort;
  }
  
}
