package norrabex.install.kernel;

import norrabex.msg.OmniLogger;

/**
* Boot configuration for AS/400 hosts.  Not currently implemented;
* installBootScript() only logs a note.
*/
public class AS400BootInstall extends BootInstall
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(           AS400BootInstall.class );
    
    /**
     * Constructs an AS400BootInstall object.  A package class.
     */
    AS400BootInstall()
    {
        // create an instance
    }
    
    
    /**
     * Installs a boot/startup script for the destination platform
     * 
     *      @return error messages if any
     */
     
    public  String      installBootScript()
                            throws InstallException
    {
        // Never throws and always returns "", meaning no error messages.
        LOG.info( "Note: AS/400 boot configuration is not yet implemented.");
        return "";
    }

}
