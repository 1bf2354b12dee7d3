package norrabex.install;

import java.io.IOException;
import java.util.Properties;

import norrabex.msg.OmniLogger;
import norrabex.util.env.EnvFactory;

/**
 * This class represents a Windows host.
 *
 */

public final class WindowsHost extends InstallHost
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(WindowsHost.class);
    
    /**
     * The type identifier for Windows.
     */
    static final char WIN_TYPE = '\u0004';  
    
    /**
     * Default constructor.
     */
    WindowsHost()
    {
    }

    /**
     * This is used to construct an object that represents a Windows host.
     * @param a_sHostName The name of the host for this objects.
     */
    WindowsHost(String a_sHostName)
    {
        super(a_sHostName);
        m_nHostType = WIN_TYPE;
        m_commandHandler = new UNIXCommandHandler();
    }
    
    /**
     * Gets the default separator on this host type. (PATH)
     * @return The string which separates directories in a PATH directive.
     */
    public String getPathSeparator()
    {
        return ";";
    }

    /**
     * Configures this host.
     *
     */    
    public void configure() throws InstallException
    {
        LOG.info("--- Configuring . . . ");
        
        readAndParseFile(getSrcName("omnic.cmd"), getTmpName("omnic.cmd"));
        m_fileHandler.moveFileToHost(getTmpName("omnic.cmd"), getRunLocationName("OmniConsole.cmd"));
        
        readAndParseFile(getSrcName("omnil.cmd"), getTmpName("omnil.cmd"));
        m_fileHandler.moveFileToHost(getTmpName("omnil.cmd"), getRunLocationName("OmniListener.cmd"));

        readAndParseFile(getSrcName("omnimc.cmd"), getTmpName("omnimc.cmd"));
        m_fileHandler.moveFileToHost(getTmpName("omnimc.cmd"), getRunLocationName("OmniMonCon.cmd"));
    }
    
    /**
     * Starting the listener is not supported for this type of host.
     */
    public void startListener() throws InstallException
    {
        LOG.info("--- Start OmniListener . . . ");
        LOG.info("Note: starting the listener is not supported for this type of host!");
    }

    /**
     * Backs up the current configuration file to checkpoint the installation.
     */
    void rememberConfiguration() throws InstallException
    {
        if(isReconfigure())
            return;
        
        LOG.info("Saving a copy of the configuration file in \\temp.");
        String fileName = getInstallationTagName();
        FileHandlerIF fileHandler = getFileHandler();
        fileHandler.copyFile(getRunLocationName(getConfigurationFileName()), fileName); 
    }
    
    String getTempDir()
    {
        String sTmpDir = null;
        try
        {
            Properties pr = EnvFactory.getProperties();
            sTmpDir = pr.getProperty("TEMP", "c:\\temp");
        }
        catch(IOException e)
        {
            LOG.warn("Unable to read environment properties to find the temp directory: " + e.toString());
        }
        return sTmpDir;
    }

    String getServicesDir()
    {
        return "c:\\WINDOWS\\system32\\drivers\\etc"; 
    }    
    
    String getInstallationTagName()
    {
        return getTempDir() + 
        "\\" + 
        getConfigurationFileName();    
    }
}
