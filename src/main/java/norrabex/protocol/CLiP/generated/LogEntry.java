/*
 * Exposes a log record's timestamp, severity and description, all as strings.
 */
package norrabex.protocol.CLiP.generated;

public interface LogEntry 
{
	    
		public String getTimestamp ();
	
    
  
		public String getSeverity ();
	
    
  
		public String getDescription ();
	
  

    
			
	
  
}
