package norrabex.install.kernel;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.InstallComponent;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.metadata.DataMovementComponent;
import norrabex.install.metadata.InstallationFile;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Provides the logic necessary to remove/install Omni on UNIX computers.
 * 
 */
public class UnixInstallExecutor extends InstallExecutor
{
	/** 
	 * Provides Omni messages for the user.
	 */
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	private static final OmniLogger LOG = 
    	OmniLogger.getOmniLogger(UnixInstallExecutor.class);
    
	/***************************************************************************
		Public Members
	***************************************************************************/
    
    @Override
    public void initialize()
		throws InstallException
	{
    	// A false result aborts the install with a localized connection message.
    	if(m_fileHandler.connect() == false)
    	{
			throw new InstallException(omniMessages.connectFail(),0);
		}
	}

    @Override
    public void cleanUp()
	{
	    // The null check lets cleanUp run even when setup did not complete.
	    if (m_fileHandler != null)
        {
	    	m_fileHandler.disconnect();
        }
	}

	
	/**
	 * The boot script step also runs on removal; only the listener start is skipped then. The base
	 * class tasks always run last.
	 */
	@Override
	public void processPostInstallTasks() throws InstallException
	{		
		// Only when the data movement component is part of the installation
		if (InstallData.getNewInstance().getComponentData().getComponent(ComponentConstants.COMP_TYPE_DM) != null)
		{
			// Post install tasks and cleanup
			// (done before starting componets)
			processExecutableFiles();
			copyListenerBootScript();
			
			// Start components
			if(!InstallSession.getInstance().isRemove())
			{
			    startListener();
			}
		}
		
		super.processPostInstallTasks();
	}

    
	//---------------------------------------------------------------------------
    /**
     * Starts the listener in the background when the data movement
     * component is part of the installation.
     */
    public void startListener() throws InstallException
    {
    	LOG.info("--- Start OmniListener . . . ");
    	
        String sInstallDir =
             InstallData.getNewInstance().getComponentData().getInstallPath();
    	InstallComponent dataMovementComponent =
             InstallData.getNewInstance().getComponentData()
             	.getComponent(ComponentConstants.COMP_TYPE_DM);
        String sFileSep =
             InstallData.getNewInstance().getHostData().getFileSeparator();

        // The component check is repeated so startListener can also be called on its own.
        if(dataMovementComponent != null)
        {
			DataMovementComponent dmComp = new DataMovementComponent();
			String sFileName = 
				dmComp.getListenerStartupFile().
					getTargetDirectoryFileFullName(sInstallDir, sFileSep);
                
            // The listener startup file is launched with the argument "start" and is not waited
            // for.
            m_commandExecutor.runCommandInBackground(sFileName + " start");
        }
    }
    

    //---------------------------------------------------------------------------
    /**
     * Installs the Omnilistener boot script through the platform's
     * boot installer.
     */
    public void copyListenerBootScript() throws InstallException
    {
    	BootInstall bootInstall = BootInstall.getBootInstaller();
        // The returned warning is discarded, so a bypassed boot install shows only in the log.
        bootInstall.installBootScript();
    }
    
    
    //---------------------------------------------------------------------------
    /**
     * This method makes the given files executable.
     * @param a_execFiles	the files that need their permissions changed.
     */
    @Override
    public void processExecutableFiles(InstallationFile[] a_execFiles) 
    	throws InstallException
    {
        // A null array is a no-op, and an empty one runs no commands.
        if (a_execFiles == null)
        {
		    return;
        }
        
        InstallationFile execFile = null;
        
        String sInstallDir = InstallData.getNewInstance().getComponentData().getInstallPath();
        String sFileSeperator = InstallData.getNewInstance().getHostData().getFileSeparator();
        for (int ni=0; ni < a_execFiles.length; ni++)
        {
		    execFile = a_execFiles[ni];
            // One chmod per file. An exception on any file stops the remaining ones.
            m_commandExecutor.runCommand("chmod +x " + 
				execFile.getTargetDirectoryFileFullName(sInstallDir, sFileSeperator));
        }
    }
}
