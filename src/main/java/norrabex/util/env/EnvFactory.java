package norrabex.util.env;

import java.io.IOException;
import java.util.Properties;

/**
 * Provides the environment variables of the running operating system.
 *
 */
public class EnvFactory 
{
	static private Properties m_envProperties = null;


    // -----------------------------------------------------------------------------
    /**
     * @return the environment variables
     */
    public static synchronized Properties getProperties() throws IOException
    {
    	// The environment is read once, on the first call, and kept for the life of the class.
    	// Later changes to the process environment are not seen.
    	if ( m_envProperties == null )
    		readAndCreateEnv();
		
   		return m_envProperties;
    }
	
	
    // -----------------------------------------------------------------
    /**
     * Reads the environment variables using an operating system specific reader.
     */
	private static void readAndCreateEnv() throws IOException
    {
		// Any os.name starting with "W" selects the Windows reader. Every other name, including
		// OS/400, runs the env command.
		boolean isWindows = System.getProperty("os.name").startsWith("W");
		OSEnvParamReadable envReader = null;
		
		if (isWindows)
			envReader = new WinEnvParamReader();
		else
			envReader = new UNIXEnvParamReader();
		
		m_envProperties = envReader.readProperties();
    }	
}
