/*
 * Exposes a port number and a revision string, read-only.
 */
package norrabex.protocol.CLiP.generated;

public interface HelloListenerResult 
{
	    
		public int getPort ();
	
    
  
		public String getRevision ();
	
  

    
			
	
  
}
