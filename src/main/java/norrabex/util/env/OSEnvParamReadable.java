/*
 * Contract for platform readers returning environment variables as Properties.
 */
package norrabex.util.env;

import java.io.IOException;
import java.util.Properties;

interface OSEnvParamReadable
{
	public Properties readProperties() throws IOException;	
}
