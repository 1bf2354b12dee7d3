/*
 * Writes the install configuration to files on the local machine. The property set goes to the
 * host's configuration file at its run location. The credential settings go to cp.ini in the same
 * place through CredentialConfigWriter. Open and write failures are logged and rethrown as
 * InstallException with the file name and code 0.
 */
package norrabex.install;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Saves the configuration on the installing host.
 */
public final class LocalConfigurationWriter implements ConfigurationWriterIF {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(LocalConfigurationWriter.class);

    /**
     * Package-private, so instances can only be created inside this package.
     */
    LocalConfigurationWriter() {
    }

    /**
     * @see norrabex.install.ConfigurationWriterIF#writeConfiguration(norrabex.install.InstallProperties)
     */
    @Override
    public void writeConfiguration(InstallProperties configuration) throws InstallException {
        Properties props = configuration.getProperties();
        InstallHost host = configuration.getHost();
        // The host resolves its configuration file name against its run location.
        String fileName = host.getRunLocationName(host.getConfigurationFileName());
        FileOutputStream props_out = null;
        try {
            // With append set to false, an existing file is truncated and replaced.
            props_out = new FileOutputStream(fileName, false);
            LOG.info("Properties file is being written to (" + fileName + ").");
            // Properties.store writes the given comment, then a date comment, then the entries.
            props.store(props_out, "Omni Installation Properties");
            props_out.close();
        } catch (FileNotFoundException x) {
            LOG.error("Properties file could not be opened; reason=" + x, x);
            throw new InstallException("Properties file could not be opened (" + fileName + "); reason=" + x, 0);
        } catch (IOException x) {
            LOG.error("I/O error writing properties file; reason=" + x, x);
            throw new InstallException("I/O error writing properties file (" + fileName + "); reason=" + x, 0);
        }
    }

    @Override
    public void writeCredentialConfiguration(InstallProperties configuration) throws InstallException {
        String filePath = configuration.getHost().getRunLocationName("cp.ini");
        CredentialConfigWriter.saveConfig(configuration, filePath);
    }
}
