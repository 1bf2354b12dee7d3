/*
 * Writes an install configuration to a remote host in two steps: the configuration's properties
 * are stored in a local temporary file, then that file is copied to the host's run location
 * through the host's file handler. The copy runs only after the local write has succeeded.
 * Failures in either step are logged and rethrown as InstallException code 0.
 */
package norrabex.install;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import norrabex.msg.OmniLogger;

public final class RemoteConfigurationWriter implements ConfigurationWriterIF
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RemoteConfigurationWriter.class);


    /*_________________________ Constructor section ___________________________*/

    RemoteConfigurationWriter()
    {
    }

    /*___________________________ Public interface ____________________________*/

    /*-----------------------------------------------------------------------------*/
    @Override
    public void writeConfiguration(InstallProperties configuration) throws InstallException
    {
        Properties props = configuration.getProperties();
        InstallHost host = configuration.getHost();

        // Get cf name for config file.
        String cfname = host.getConfigurationFileName();

        FileOutputStream props_out = null;
        try
        {
            // Passing false truncates any existing temporary file, so a rerun replaces the old
            // properties instead of appending to them.
            props_out = new FileOutputStream(host.getTmpName(cfname), false);
            props.store(props_out, "Omni Installation Properties");
            props_out.close();
        }
        catch(FileNotFoundException x)
        {
            // Local write failures are logged and reported to the caller; no copy is made.
            LOG.error("Properties file could not be opened; reason=" + x, x);
            throw new InstallException("Error in remote configuration writer.", 0);
        }
        catch(IOException x)
        {
            LOG.error("I/O error writing properties file; reason=" + x, x);
            throw new InstallException("Error in remote configuration writer.", 0);
        }

        try
        {
                // The temporary path written above is the copy source, and the same file name is
                // mapped to the remote run location.
                host.getFileHandler().copyFileToHost(host.getTmpName(cfname), host.getRunLocationName(cfname));
        }
        catch(InstallException x)
        {
            LOG.error("Transfer of properties file to remote host failed; reason=" + x, x);
            throw new InstallException("Error in remote configuration writer.", 0);
        }

    }

    /*-----------------------------------------------------------------------------*/
    @Override
    public void writeCredentialConfiguration(InstallProperties configuration) throws InstallException
    {
        // This is an unchecked exception, so callers that catch only InstallException will not
        // catch it.
        throw new java.lang.UnsupportedOperationException("writeCredentialConfiguration is not supported for remote installs");
    }
}
