package norrabex.install.kernel;

import com.jscape.inet.ftp.FtpException;

import norrabex.msg.OmniLogger;

/**
* Manages installation files on a remote AS/400 host.  Kept separate
* from other file handling; FTP is used to determine the remote state
* of files and directories.
*/

public class AS400RemoteFileHandler extends RemoteFileHandler
{
 
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(           AS400RemoteFileHandler.class );
    
    
    /**
     * Connects to the host using the host data of the install data
     * 
     * @return true if connection is OK, false otherwise
     */
	public boolean connect()
    {
        boolean bOK = true;
        // An existing connection is reused and no reconnect is attempted.
        if(m_ftpConnection != null)
        {
            return bOK;
        }
        String host;
        String  user;
        String  password = "";

        host = m_installData.getHostData().getHostName();
        user = m_installData.getHostData().getRemoteUser().getUserId();
		password = m_installData.getHostData().getRemoteUser().getPassword();

        LOG.info("Connecting to host (" + host + ") user (" + user + ") via FTP.");
        
        try
        {
            // The connection object is created and then connected. The response code and text are
            // only logged, not checked.
            m_ftpConnection = new OS400Ftp(host, user, password);
            m_ftpConnection.connect();
            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();
            LOG.info("CONNECT response code = " + rc + ", response string = " + sResponse);
            
        }
        catch (FtpException x)
        {
           LOG.error("Remote host connect encountered an error; reason=" + x.getMessage());
           // Reset to null so a later connect() call tries again from scratch.
           m_ftpConnection = null;
           bOK = false;
        }
        
        
        if ( !bOK )
        {
            LOG.error("Remote host connect failed");
        }
        
        return bOK;
    }

    /**
     * Checks if specified file exists in directory
     * 
     * @param sFullFileName directory and filename to test for
     * @param sFileName     filename only
     * @return true if the file is listed
     */
    protected boolean isFileInDirectory( String sFullFileName, String sFileName )
                        throws InstallException
    {
        String sListing = "";

        try
        {
            // Requires connect() to have succeeded first, since m_ftpConnection is used directly.
            sListing = m_ftpConnection.getDirListingAsString( sFullFileName );
            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();
            LOG.info("LS response code = " + rc + ", response string = " + sResponse);
            LOG.info( "Listing: " + sListing );
        }
        catch (FtpException x)
        {
            // A failed listing is reported as the file being absent, not as an exception.
            LOG.info("Unable to do an LS on file (" + sFullFileName + "). Assuming file does not exist.");
            if (LOG.isDebugEnabled())
            {
                // The stack trace is logged only when debug logging is enabled.
                LOG.warn( "Reason=" + x, x );
            }    
            return false;
        }
        
        // here we check if the filename is listed using a substring operation
        int beginName = sListing.lastIndexOf(sFileName);
        // Any occurrence of the name in the listing text counts as a match.
        if ( beginName > -1 )
        {                
            return true;
        }
        
        LOG.info( "LS returned no files");
        return false;
    }




}
