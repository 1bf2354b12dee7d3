package norrabex.install;

/**
 * Writes configuration files to the target host described by an install properties object.
 */
public interface ConfigurationWriterIF
{
   /**
    * Writes the credential configuration on the target host specified by the
    * install properties object.
    * 
    * @param properties install properties of the target host.
    * 
    * @throws InstallException on error.
    */
   void writeCredentialConfiguration(InstallProperties properties) throws InstallException;


   /**
    * Writes the general configuration, separate from the credential configuration; throws
    * InstallException on error.
    */
   void writeConfiguration(InstallProperties properties) throws InstallException;
}
