package norrabex.install.kernel;

import java.util.HashMap;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;

/**
 * Factory that returns the FileHandler appropriate to the operation.
 */
public class FileHandlerFactory 
{
    /**
     * m_sKey and m_fileHandler remember the handler last returned. m_fileHandlerMap holds every
     * handler created, keyed by getKey. All are static and used only inside synchronized methods.
     */
    private static String m_sKey;
    private static FileHandlerIF m_fileHandler;
    private static HashMap<String, FileHandlerIF> m_fileHandlerMap;
    
    /**
     * Return a handler for the session; return remote handler for a remote install, or return a local handler
     * for a local install
     * 
     * @return FileHandlerIF
     */
    public static synchronized FileHandlerIF getHandler() {
    	// The handler type is chosen from the session on every call, so switching between local
    	// and remote returns a different cached handler.
    	return getHandler(getFileHandler());
    }
    
    /**
     * Method to remove file handler from cache if there was an exception to re-initialize
     */
    public static synchronized void removeHandler() {
    	// The key is derived from the current session and host exactly as in getHandler.
    	String sKey = getKey(getFileHandler());
    	//remove fileHandler from the map
    	if (m_fileHandlerMap != null)
    		m_fileHandlerMap.remove(sKey);
    }
    /**
     * Retrieve the FileHandler appropriate to a type of operation
     * 
     * @param a_sHandlerType - Type of operation - LOCAL, REMOTE or AS400REMOTE
     * 
     * @return FileHandlerIF - The implementation of this FileHandler
     */
    public static synchronized FileHandlerIF getHandler(String a_sHandlerType)
    {
        // The key includes host name, OS and, for remote types, the user, so a change of host or
        // user creates a new handler even for the same type.
        String sKey = getKey(a_sHandlerType);
        // If file handler the same as what's in use currently, return it
        if(m_sKey != null && m_sKey.equals(sKey))
            return m_fileHandler;
        // If file handler is found in map, point fileHandler to it and return
        if(m_fileHandlerMap != null && m_fileHandlerMap.containsKey(sKey))
        {
            m_sKey = sKey;
            m_fileHandler = m_fileHandlerMap.get(sKey);
            // Return the found fileHandler
            return m_fileHandler;
        }
        // Create a new FileHandlerMap
        if (m_fileHandlerMap == null)
            m_fileHandlerMap = new HashMap<String, FileHandlerIF>();
        // Create a new FileHandler and put the new handler in the file handler map
        if (a_sHandlerType.equalsIgnoreCase(FileHandlerIF.REMOTE))
        {
            // Get the remote FILE HANDLER
            m_fileHandler = new RemoteFileHandler();
        }
        else if (a_sHandlerType.equalsIgnoreCase(FileHandlerIF.AS400REMOTE)) {
            // Get the AS400 specific FILE	HANDLER 
            m_fileHandler = new AS400RemoteFileHandler();
        }
        else
        {
            // Any type other than REMOTE or AS400REMOTE, compared ignoring case, gets a
            // UnixLocalFileHandler.
            m_fileHandler = new UnixLocalFileHandler();
        }
        // Add the new file handler to the file handler Map
        m_sKey = sKey;
        m_fileHandlerMap.put(m_sKey, m_fileHandler);
        return m_fileHandler;
    }

    private static String getFileHandler() {
    	// Local is checked before remote, and a session reporting neither falls back to LOCAL.
    	if (InstallSession.getInstance().isLocal())
    		return FileHandlerIF.LOCAL;
    	if (InstallSession.getInstance().isRemote()) {
    		if (InstallData.getNewInstance().getHostData().isAs400())
    			return FileHandlerIF.AS400REMOTE;
    		else
    			return FileHandlerIF.REMOTE;
    	}
    	// Return default file handler
    	return FileHandlerIF.LOCAL;
    }
    
    /**
     * Method to derive the key that identifies a cached file handler
     * 
     * @param a_sHandlerType - Type of handler
     * @return the key as a string
     */
    private static String getKey(String a_sHandlerType) {
        String sKey = ""; //$NON-NLS-1$
        InstallData installData = InstallData.getNewInstance();
        // When a root user is defined, its id is used in the key instead of the remote user's.
        boolean bRootUserid = (installData.getHostData().getRootUser() != null);
        String a_shostName = installData.getHostData().getHostName();
        String a_sOS = installData.getHostData().getOsTypeString();
        
        if (a_sHandlerType.equalsIgnoreCase(FileHandlerIF.LOCAL))
            sKey = a_shostName+ "." + a_sOS + "."+a_sHandlerType; //$NON-NLS-1$ //$NON-NLS-2$
        else {
            String a_sUser;
            if (!bRootUserid)
                a_sUser = installData.getHostData().getRemoteUser().getUserId(); 
            else
                a_sUser = installData.getHostData().getRootUser().getUserId();    
            // Remote key example: "host1.linux.admin.remote".
            sKey = a_shostName+ "." + a_sOS + "."+a_sUser+"."+a_sHandlerType;     //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        }
        return sKey;    
    }

}
