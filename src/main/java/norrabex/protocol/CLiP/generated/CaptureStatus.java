/*
 * Exposes a capture record's enabled flag, server label and table name, read-only.
 */
package norrabex.protocol.CLiP.generated;

public interface CaptureStatus 
{
	    
		public boolean getIsEnabled ();
	
    
  
		public String getServerLabel ();
	
    
  
		public String getTableName ();
	
  

    
			
	
  
}
