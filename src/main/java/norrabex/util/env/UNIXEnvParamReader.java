package norrabex.util.env;

import java.io.IOException;
import java.util.Properties;

class UNIXEnvParamReader implements OSEnvParamReadable
{
	// -----------------------------------------------------------------
    /**
     * Reads environment variables using the <b>env</b> command.  Used on UNIX platforms only.
     */
	@Override
	public Properties readProperties() throws IOException 
    {
        Runtime rt = Runtime.getRuntime();
        // env runs with the environment this JVM passes to child processes and prints NAME=value
        // lines, which StreamReader parses.
        Process pr = rt.exec("env");
       
        return StreamReader.readPropertiesFromStream(pr.getInputStream());
    }

}
