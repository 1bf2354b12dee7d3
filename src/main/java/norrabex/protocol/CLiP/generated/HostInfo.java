/*
 * Describes a host: operating system and its version, JVM version, GMT offset as an int, user
 * directory, path and file separators, and an OmniJar string.
 */
package norrabex.protocol.CLiP.generated;

public interface HostInfo 
{
	    
		public String getOs ();
	
    
  
		public String getOsVersion ();
	
    
  
		public String getJvmVersion ();
	
    
  
		public int getGmtOffset ();
	
    
  
		public String getUserDir ();
	
    
  
		public String getPathSeparator ();
	
    
  
		public String getFileSeparator ();
	
    
  
		public String getOmniJar ();
	
  

    
			
	
  
}
