/*
 * Returns ModelListResultEntry items as a Collection, with no index access.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Collection;

public interface ModelListResult 
{
	    
		public Collection<ModelListResultEntry> getEntries ();
	
  

    
			
	
  
}
