/*
 * Holds an int port and a revision string, set together by the two-argument constructor or one at
 * a time through the setters.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.HelloListenerResult;

public class HelloListenerResultImpl 
	implements HelloListenerResult
{
	
	  
    protected int mPort;
    
    public int getPort ()
    {
      return mPort;
    }
  
    
  
    protected String mRevision;
    
    public String getRevision ()
    {
      return mRevision;
    }
  

	
	@Override
	public String toString ()
	{
		// Output form for a fresh instance: { int Port = 0; String Revision = null; }.
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("int Port = "+mPort+"; ");
  
  
    result.append ("String Revision = "+(mRevision == null ? "null" : "\""+mRevision+"\"")+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
/**
 * Only the revision is assigned, and the port keeps the Java default 0 until setPort is called.
 */
public HelloListenerResultImpl ()
  {
		    
    mRevision = null;
    
  
  }
  
  public HelloListenerResultImpl (int aPort, String aRevision)
  {

    mPort = aPort;
    
    mRevision = aRevision;
    
  }
  

    
		
  public void setPort (int aPort)
  {
    mPort = aPort;
  }
  
  
		
  public void setRevision (String aRevision)
  {
    mRevision = aRevision;
  }
  
}
