/*
 * Exposes one entry: a name, a version and a newer version, both ints.
 */
package norrabex.protocol.CLiP.generated;

public interface ModelListResultEntry 
{
	    
		public String getName ();
	
    
  
		public int getVersion ();
	
    
  
		public int getNewerVersion ();
	
  

    
			
	
  
}
