package norrabex.install.kernel;

import norrabex.install.data.InstallData;
import norrabex.msg.OmniLogger;

/**
* Installs boot/startup script for destination host's operating
* system. Subclasses provide OS-specific instance methods.
*/

abstract public class BootInstall
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(           BootInstall.class );

    /**
     * Constructs an BootInstall object 
     */
    BootInstall()
    {
        // create an instance
    }

    static BootInstall getBootInstaller()
    {
       InstallData             installData = InstallData.getNewInstance();
        
       BootInstall             installer = null;
       
       // Only Unix hosts get an installer. Every other host gets null, so callers must check for
       // it.
       if ( installData.getHostData().isUnix() )
       {
           installer = new UNIXBootInstall();
       }
       
       return installer;
    }
    
    abstract public         String      installBootScript()
                                            throws InstallException;

}
