package norrabex.install;

import norrabex.msg.OmniLogger;

/**
 * Boot script handling for Windows-based platforms.  Boot configuration is
 * not done here for this type of host.
 */

public class WindowsBootInstall extends BootInstall
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(WindowsBootInstall.class);
    
    WindowsBootInstall(InstallHost a_host)
    {
        super(a_host);
    }

    /**
     * No boot script is written for this host type, so callers always get an empty string back.
     */
    public String installBootScript() throws InstallException
    {
        LOG.info("Note: boot configuration is not done here for this type of host!");
        return "";
    }
}
