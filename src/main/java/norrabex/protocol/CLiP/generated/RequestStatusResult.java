/*
 * Reports request state as four booleans (errors, active, copy phase, copy completed) plus error
 * text lines readable whole or by index.
 */
package norrabex.protocol.CLiP.generated;

import java.util.List;

public interface RequestStatusResult 
{
	    
		public boolean getHasErrors ();
	
    
  
		public boolean getIsActive ();
	
    
  
		public boolean getIsCopyPhase ();
	
    
  
		public boolean getIsCopyCompleted ();
	
    
  
		public List<String> getErrorText ();
	
    public String getErrorText (int aIndex);
  

    
			
	
  
}
