/*
 * Holds a set of CaptureStatus entries and returns that same set from the getter. The no-argument
 * constructor starts with an empty HashSet, and the other stores whatever set it is given,
 * including null. addToCaptureStatus creates a HashSet on the first add if the field is null.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.HashSet;
import java.util.Set;

import norrabex.protocol.CLiP.generated.CaptureStatus;
import norrabex.protocol.CLiP.generated.CaptureStatusResult;

public class CaptureStatusResultImpl 
	implements CaptureStatusResult
{
	
	  
    protected Set<CaptureStatus> mCaptureStatus;
    
    public Set<CaptureStatus> getCaptureStatus ()
    {
      return mCaptureStatus;
    }
  

	
	@Override
	public String toString ()
	{
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("Set<CaptureStatus> CaptureStatus = "+mCaptureStatus+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
public CaptureStatusResultImpl ()
  {
		    
    mCaptureStatus = new HashSet<CaptureStatus> ();
    
  }
  
  /**
   * The set is stored by reference, so later changes the caller makes to it show up here.
   */
  public CaptureStatusResultImpl (Set<CaptureStatus> aCaptureStatus)
  {

    mCaptureStatus = aCaptureStatus;
    
  }
  

    
		
  public void addToCaptureStatus (CaptureStatus aCaptureStatus)
  {
  	if (mCaptureStatus == null)
  	{
  		mCaptureStatus = new HashSet<CaptureStatus> ();
  	}
    mCaptureStatus.add (aCaptureStatus);
  }
  
  
}
