/*
 * Exposes one integer code and nothing else, read-only.
 */
package norrabex.protocol.CLiP.generated;

public interface KernelState 
{
	    
		public int getCode ();
	
  

    
			
	
  
}
