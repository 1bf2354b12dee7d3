/*
 * Returns CaptureStatus records held as a Set rather than a list.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Set;

public interface CaptureStatusResult 
{
	    
		public Set<CaptureStatus> getCaptureStatus ();
	
  

    
			
	
  
}
