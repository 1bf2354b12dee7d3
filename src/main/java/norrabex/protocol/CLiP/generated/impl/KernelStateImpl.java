/*
 * Holds one int code, which is 0 by Java default after the no-argument constructor and is
 * otherwise set by the constructor or setCode.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.KernelState;

public class KernelStateImpl 
	implements KernelState
{
	
	  
    protected int mCode;
    
    public int getCode ()
    {
      return mCode;
    }
  

	
	@Override
	public String toString ()
	{
		// Renders as { int Code = 5; } for code 5.
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("int Code = "+mCode+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
public KernelStateImpl ()
  {
		    
  }
  
  public KernelStateImpl (int aCode)
  {

    mCode = aCode;
    
  }
  

    
		
  public void setCode (int aCode)
  {
    mCode = aCode;
  }
  
}
