/*
 * Exposes a pair of integers: a current version and a newer version.
 */
package norrabex.protocol.CLiP.generated;

public interface ModelVersionResult 
{
	    
		public int getCurrentVersion ();
	
    
  
		public int getNewerVersion ();
	
  

    
			
	
  
}
