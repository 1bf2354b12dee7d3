/*
 * Exposes reply fields: a started-new flag, class and model names, and an int data port.
 */
package norrabex.protocol.CLiP.generated;

public interface HelloKernelResult 
{
	    
		public boolean getStartedNew ();
	
    
  
		public String getClassName ();
	
    
  
		public String getModelName ();
	
    
  
		public int getDataPort ();
	
  

    
			
	
  
}
