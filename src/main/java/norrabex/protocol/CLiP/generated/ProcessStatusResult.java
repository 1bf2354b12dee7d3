/*
 * Returns an integer status and a string-to-string flag map with key lookup.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Map;

public interface ProcessStatusResult 
{
	    
		public int getStatus ();
	
    
  
		public Map<String, String> getFlags ();
	
    public String findInFlags (String aKey);
  

    
			
	
  
}
