/*
 * Removes an installed product from a host through the inherited file handler. The pre-install
 * step posts an alert and connects the handler, throwing if the connection fails. The install step
 * then deletes either the whole install directory or just the static, script and archive files
 * under it, chosen by the session's remove-all setting. The post-install step disconnects the
 * handler.
 */
package norrabex.install.kernel;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.metadata.InstallationFile;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class DeleteInstallationExecutor extends InstallationProcess
{
	/**
	 * Provides access to internationalized messages.
	 */
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    
	public void processPreInstallTasks()
        throws InstallException
	{
        // A failed connection leaves this method as an InstallException, before any delete is
        // attempted.
        initializeProcess();
	}
	
    public void processInstallTasks()
        throws InstallException
    {
        // With remove-all, everything under the install path goes. Otherwise only the component's
        // static, script and archive files are deleted.
        if ( InstallSession.getInstance().isRemoveAll() )
        {
            deleteAllFiles( InstallData.getNewInstance().getComponentData().getInstallPath() );
        }
        else
        {
            deleteComponentFilesOnly();
        }
    }

    void deleteComponentFilesOnly()
        throws InstallException
    {
        // Temporarily store install path for ease of use, due to its length. 
        String sInstallPath  = InstallData.getNewInstance().getComponentData().getInstallPath(); 

        // Delete component files and installation history
        deleteStaticFiles( sInstallPath );
        deleteScriptFiles( sInstallPath );
        deleteArchiveFiles( sInstallPath );
    }
    

    
    void deleteAllFiles( String a_sTargetDirectoryName )
        throws InstallException
    {        
        // Observers registered with AlertCenter get the removal message before the directory
        // delete starts.
        AlertCenter.notify( TextAlert.createInfoAlert( omniMessages.installationRemoving() ) );
        m_fileHandler.deleteDirectory( a_sTargetDirectoryName );
    }    
    
    
	public void processPostInstallTasks()
	{
		cleanUp();
	}
	

	public void initialize()
		throws InstallException
	{
        // A false return from connect is turned into an InstallException carrying the localized
        // connect-failure text.
        if ( !m_fileHandler.connect() )
        {
            throw new InstallException( omniMessages.connectFail(), 0 );
        }
	}
	

    /**
     * Cleans up connection to host.
     */    			
  	public void cleanUp()
    {
	    // The null check lets cleanUp be called even when no handler was set.
	    if ( m_fileHandler != null )
        {
		    m_fileHandler.disconnect();
		}
	}
    
    
    /**
     * Left empty; removal runs no executable files.
     */
    public void processExecutableFiles( InstallationFile[] a_scriptFiles )
		throws InstallException 
	{
	}
    
	void verify()
		throws InstallException
	{        
	}
    
    
    // Prepare for installation
    void initializeProcess()
		throws InstallException
	{
        AlertCenter.notify( TextAlert.createInfoAlert( omniMessages.installationInitialing() ) );
        initialize();
	}
}
