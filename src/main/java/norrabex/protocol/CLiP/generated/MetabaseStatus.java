/*
 * Exposes the single string returned by getAvailableMetabase, read-only.
 */
package norrabex.protocol.CLiP.generated;

public interface MetabaseStatus 
{
	    
		public String getAvailableMetabase ();
	
  

    
			
	
  
}
