/*
 * Returns LogEntry records in list order, readable whole or by index.
 */
package norrabex.protocol.CLiP.generated;

import java.util.List;

public interface LogResult 
{
	    
		public List<LogEntry> getEntries ();
	
    public LogEntry getEntries (int aIndex);
  

    
			
	
  
}
