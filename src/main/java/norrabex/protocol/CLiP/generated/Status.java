/*
 * Exposes the shared base of KernelStatus and ListenerStatus: name, revision, date string and
 * component statuses.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Set;

public interface Status 
{
	    
		public String getName ();
	
    
  
		public String getRevision ();
	
    
  
		public String getDate ();
	
    
  
		public Set<ComponentStatus> getComponentStatus ();
	
  

    
			
	
  
}
