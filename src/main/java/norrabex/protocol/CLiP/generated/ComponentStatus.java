/*
 * Exposes a component's name, description, status text and extra text lines, the lines readable
 * whole or by index.
 */
package norrabex.protocol.CLiP.generated;

import java.util.List;

public interface ComponentStatus 
{
	    
		public String getName ();
	
    
  
		public String getDescription ();
	
    
  
		public String getStatus ();
	
    
  
		public List<String> getExtraText ();
	
    public String getExtraText (int aIndex);
  

    
			
	
  
}
