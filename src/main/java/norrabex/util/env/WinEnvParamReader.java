package norrabex.util.env;

import java.io.IOException;
import java.util.Properties;

class WinEnvParamReader implements OSEnvParamReadable
{

	// -----------------------------------------------------------------
    /**
     * Reads environment variables using the <b>set</b> command.  Used on Windows platforms only.
     */
    @Override
    public Properties readProperties() throws IOException 
    {
        Runtime rt = Runtime.getRuntime();
        // set is a cmd.exe built-in, so it must run through the shell. /c exits after the command,
        // which ends the output stream.
        Process pr = rt.exec("cmd.exe /c set");
     
        return StreamReader.readPropertiesFromStream(pr.getInputStream());
    }

}
