package norrabex.install.kernel;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;

/**
* This factory creates LOCAL, REMOTE, or AS400REMOTE
* implementations of CommandExecutorIF. It keeps track
* of the current implementation.
*/

public class CommandExecutorFactory
{
    /**
     * Key of the cached executor; null after reset(). Only remote executors are reused by key.
     */
    private static String m_sKey;
    private static CommandExecutorIF m_commandExecutor;
	
    /**
     * getExecutor(String) is synchronized on the class too, so both overloads share one lock.
     */
    public synchronized static CommandExecutorIF getExecutor()
    {
        return getExecutor( getCommandExecutor() );
    }
    
    public static synchronized void reset()
    {
    	m_sKey = null;
    	m_commandExecutor = null;
    }
    
    public static synchronized CommandExecutorIF getExecutor( String a_sExecutorType )
	{
		InstallData installData = InstallData.getNewInstance();
	    boolean bRootUserid = installData.getHostData().getRootUser() != null;
		String  a_shostName = installData.getHostData().getHostName();
		String  a_sOS = installData.getHostData().getOsTypeString();
		String sKey = "";
		
		// LOCAL always creates a new executor. The key is still recorded, but it never triggers
		// reuse here.
		if ( a_sExecutorType.equalsIgnoreCase( CommandExecutorIF.LOCAL ) )
		{
			m_commandExecutor = new UNIXCommandExecutor();
		    
		    // Make the key essentially unique to this platform
			sKey = a_shostName + "." + a_sOS + "." + a_sExecutorType;
		}
		else
		{
			// Key example: host "h1", OS "AIX", user "u1", type "remote" gives "h1.AIX.u1.remote".
			String a_sUser;
			
			// The root user, when one is configured, takes precedence over the remote user.
			if( ! bRootUserid )
			{
				a_sUser = installData.getHostData().getRemoteUser().getUserId();
			}
			else
			{
				a_sUser = installData.getHostData().getRootUser().getUserId();
			}
			
			// Make the key essentially unique to this platform
			// and user 
			sKey = a_shostName + "." + a_sOS + "." + a_sUser + "." + a_sExecutorType;
			
			// Don't re-create the executor if we don't need to           
            if ( ( m_sKey != null ) && (m_sKey.equals( sKey )) )
			{
				try
				{
					// A reused executor is disconnected before it is returned, so the caller must
					// connect again. Errors here are deliberately ignored.
					m_commandExecutor.disconnect();
				}
				catch ( Exception e )
				{
					// ignore this exception. If there is an error here
					// then we will see it next time.
				}
				
				return m_commandExecutor;
			}
		    
			if ( a_sExecutorType.equalsIgnoreCase( CommandExecutorIF.REMOTE ) )
			{
				m_commandExecutor = new RemoteCommandExecutor();
			}
            else
            if ( a_sExecutorType.equalsIgnoreCase( CommandExecutorIF.AS400REMOTE ) )
			{
				m_commandExecutor = new AS400RemoteCommandExecutor();
			}
			else
			{
				// Any other remote type falls back to UNIXCommandExecutor.
				m_commandExecutor = new UNIXCommandExecutor();
			}
        }    
        
        m_sKey = sKey;


        return m_commandExecutor;
	}
	
    private static String getCommandExecutor()
	{
        // LOCAL is used when the session is neither local nor remote.
        String sExecutorType = CommandExecutorIF.LOCAL;
        
        if ( InstallSession.getInstance().isLocal() )
        {
            sExecutorType = CommandExecutorIF.LOCAL;
        }
        else
        if ( InstallSession.getInstance().isRemote() )
	    {
            if ( InstallData.getNewInstance().getHostData().isAs400() )
            {
                sExecutorType = CommandExecutorIF.AS400REMOTE;
            }
            else
            {
                sExecutorType = CommandExecutorIF.REMOTE;
            }
	    }

	    return sExecutorType;
	}

}
