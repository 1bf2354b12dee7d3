/*
 * Exposes a command result as a keyed map of values with key lookup, plus response lines readable
 * whole or by index.
 */
package norrabex.protocol.CLiP.generated;

import java.util.List;
import java.util.Map;

public interface DbCommandResult 
{
	    
		public Map<String, Object> getCommandResultSet ();
	
    public Object findInCommandResultSet (String aKey);
  
    
  
		public List<String> getCmdResponse ();
	
    public String getCmdResponse (int aIndex);
  

    
			
	
  
}
