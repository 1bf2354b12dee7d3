/*
 * Carries out the installer's file operations on a remote host over one FTP session held in
 * m_ftpConnection. connect must succeed before any remote operation, because each one calls the
 * session directly. The public copy and get methods pass a mode flag (1 binary, anything else
 * text) to the private copyFileToHost and getFileFromHost, which set the transfer type and then
 * upload or download. Existence checks change the session's remote working directory and then
 * list. doesDirectoryExist changes it back, but findFileName leaves it in the file's parent and
 * records the parsed name in a field that deleteFile then uses. Directory copies delete an
 * existing target recursively, recreate it and upload its contents.
 */
package norrabex.install.kernel;

import com.jscape.inet.ftp.Ftp;
import com.jscape.inet.ftp.FtpException;
import com.jscape.inet.ftp.FtpFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class RemoteFileHandler implements FileHandlerIF
{
	  /**
	   * Localised message texts for the progress alerts raised after each copied installation
	   * file.
	   */
	  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	  private static final OmniLogger LOG = OmniLogger.getOmniLogger(RemoteFileHandler.class);

    /**
     * Null means no session. connect creates it and disconnect clears it, but only when the FTP
     * disconnect succeeds.
     */
    Ftp             m_ftpConnection      = null;
    protected InstallData m_installData        = null;
    /**
     * Set by findFileName to the text before the last separator; for example "/opt/app/x.cfg"
     * gives "/opt/app".
     */
    private String  m_sParsedPath        = "~";
    /**
     * Written by findFileName and read by deleteFile, so a delete must come right after its
     * findFileName call. The value is relative to the directory findFileName changed into, or "~/"
     * plus the name for an unqualified file.
     */
    private String  m_sParsedFile        = "";

    public RemoteFileHandler()
    {
        // Host name, credentials and the remote separator are all read from this install data
        // later, not captured here.
        m_installData = InstallData.getNewInstance();
    }

    /**
     * Joins each name to both directories and uploads it in binary mode. For example, "a.jar" with
     * "/local", "/opt" and separator "/" gives "/local/a.jar" to "/opt/a.jar". The first failing
     * file throws, and files uploaded before it stay on the host.
     */
    @Override
    public void copyFilesToHost( String[] files, String sSourceDir, String sTargetDir ) throws InstallException
    {
        String sSourceFileName = null;
        String sTargetFileName = null;
        InstallData data =  InstallData.getNewInstance();
        // The remote host's separator is applied to the local source path as well as to the
        // target.
        String sFileSeparator  = data.getHostData().getFileSeparator();

        for ( int ni = 0; ni < files.length; ni ++ )
        {
            sSourceFileName = sSourceDir + sFileSeparator + files[ ni ];
            sTargetFileName = sTargetDir + sFileSeparator + files[ ni ] ;
            copyBinaryFileToHost( sSourceFileName, sTargetFileName );
        }
    }

    /**
     * Each target comes from the entry's own metadata resolved against the component install path.
     * Directory entries are copied from their own source directory rather than sSourceDir, and
     * plain files are uploaded in binary mode.
     */
    @Override
    public void copyFilesToHost( InstallationFile[] files, String sSourceDir ) throws InstallException
    {
        String sSourceFileName = null;
        String sTargetFileName = null;
        InstallData data =  InstallData.getNewInstance();
        String sFileSeparator  = data.getHostData().getFileSeparator();
        String sInstallDir     = data.getComponentData().getInstallPath();
        String sTargetDirFileName = "";
        for ( int ni = 0; ni < files.length; ni ++ )
        {
        	  // Computed for every entry, although only the plain-file branch uses it.
        	  sTargetDirFileName = files[ ni ].getTargetDirectoryFileFullName(sInstallDir, sFileSeparator);
            sSourceFileName = sSourceDir + sFileSeparator + files[ ni ].getName();
            if ( files[ ni ].isDirectory() )  //Should probably make this work for copying files in a directory not just for the whole directory
            {
            	  // Binary is forced for the whole tree, and copyDirectory deletes any existing
            	  // target first.
            	  copyDirectory( files[ ni ].getSourceDirectory()
                				 , files[ ni ].getTargetDirectoryFullName(sInstallDir, sFileSeparator),true );
                				
            }
            else
            {
                copyBinaryFileToHost( sSourceFileName, sTargetDirFileName );	
            }
            // Reached only after the copy succeeded, since every failure throws before this point.
            AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationCopyFile(new Object[] {sSourceFileName })));
        }
    }

    /**
     * Same target rule as copyFilesToHost, but the source is the entry's temporary file name.
     * Every entry is a single binary upload, with no directory branch.
     */
    @Override
    public void copyTempFilesToHost( InstallationFile[] files, String sSourceDir ) throws InstallException
    {
        String sSourceFileName = null;
        String sTargetFileName = null;
        InstallData data =  InstallData.getNewInstance();
        String sFileSeparator  = data.getHostData().getFileSeparator();
        String sInstallDir     = data.getComponentData().getInstallPath();
        String sTargetDir = "";
        for ( int ni = 0; ni < files.length; ni ++ )
        {
        	  sTargetFileName = files[ ni ].getTargetDirectoryFileFullName(sInstallDir, sFileSeparator);
            sSourceFileName = sSourceDir + sFileSeparator + files[ ni ].getTempFileName();
            copyBinaryFileToHost( sSourceFileName, sTargetFileName );
            AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationCopyFile(new Object[] {sSourceFileName })));
        }
    }

    /**
     * Mode 0 selects ASCII in the private overload.
     */
    @Override
    public void copyFileToHost( String source, String target ) throws InstallException
    {
        int iMode = 0; //use text mode as default
        copyFileToHost( source, target, iMode );
    }

    /**
     * The local source is deleted only if the upload did not throw. A failed local delete is only
     * logged.
     */
    @Override
    public void moveFileToHost( String source, String target ) throws InstallException
    {
        int iMode = 0;
        copyFileToHost( source, target, iMode );
        deleteLocalFile( source );
    }

    /**
     * Mode 1 is the only value that selects binary transfer.
     */
    @Override
    public void copyBinaryFileToHost( String source, String target ) throws InstallException
    {
        int iMode = 1;
        copyFileToHost( source, target, iMode );
    }
    
    @Override
    public void copyFile(String file, String target) throws InstallException
    {
    	
    }

    /**
     * Text mode download; the private overload treats any value other than 1 as ASCII.
     */
    @Override
    public void getFileFromHost( String file, String target ) throws InstallException
    {
        int iMode = 0; //use text mode as default
        getFileFromHost( file, target, iMode );
    }

    /**
     * Mode 1 selects binary transfer for the download.
     */
    @Override
    public void getBinaryFileFromHost( String file, String target ) throws InstallException
    {
        int iMode = 1;
        getFileFromHost( file, target, iMode );
    }

    /**
     * Side effects: findFileName may leave the remote working directory in the file's parent and
     * overwrites m_sParsedPath and m_sParsedFile.
     */
    @Override
    public boolean doesFileExist( String fileName ) throws InstallException
    {
        return findFileName( fileName );
    }

    /**
     * Records the current remote directory, tries to change into dirName, then changes back. The
     * answer is whether the first change worked. It throws only if the current directory cannot be
     * read or restored, so later relative paths are unaffected.
     */
    @Override
    public boolean doesDirectoryExist( String dirName ) throws InstallException
    {
        int rc           = -1;
        String sResponse = "";
        String sCurrentDir = "";
        LOG.info("Trying to check if the directory ("+dirName+") exists.");
        try
        {
            sCurrentDir = m_ftpConnection.getDir();
            rc = m_ftpConnection.getResponseCode();
            sResponse = m_ftpConnection.getLastResponse();
            LOG.info("GETDIR response code = "+rc+", response string = "+sResponse);
        }
        catch (FtpException x)
        {
        	String sMsg = "Unable to determine the current directory; reason=" + x;
        	LOG.error(sMsg,x);
        	throw new InstallException( sMsg, 0 );
        }    	
        // A relative dirName resolves against the directory recorded just above.
        boolean bExists = setRemoteDirectory(dirName);
        // Not getting back is fatal, because every later relative operation would then run from an
        // unknown directory.
        if ( ! setRemoteDirectory( sCurrentDir ) )
        {
        	String sMsg = "Unable to change back to directory ("+sCurrentDir+")";
        	LOG.error( sMsg );
        	throw new InstallException( sMsg, 0 );
        }
        return bExists;

    }

    /**
     * Issues a single create with no creation of missing parents. A failure is rethrown with a
     * generic message; the FTP detail goes only to the log.
     */
    @Override
    public void makeDirectory( String dirName ) throws InstallException
    {
        LOG.info("Creating directory ("+dirName+").");

        try
        {
            m_ftpConnection.makeDir( dirName );
            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();
            LOG.info("MAKEDIR response code = "+rc+", response string = "+sResponse);
        }
        catch (FtpException x)
        {
            LOG.error("Could not process the directory; reason=" + x, x);
            throw new InstallException( "Directory could not be created.", 0 );
        }
    }

    /**
     * A file that is not found is not an error; the method just returns. An FTP failure on the
     * delete itself is logged, not thrown.
     */
    @Override
    public void deleteFile( String fileName ) throws InstallException
    {
        LOG.info("Deleting file ("+fileName+").");

        // Must run first: it changes into the file's parent and sets m_sParsedFile, which the
        // delete below relies on.
        if ( ! findFileName( fileName ) )
        {
            LOG.info("File ("+fileName+") does not exist.");
            return;
        }

        try
        {
            // The name is relative: findFileName has just changed into the file's parent
            // directory, or, for an unqualified file, it is under the home directory.
            m_ftpConnection.deleteFile(m_sParsedFile);
            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();
            LOG.info("DELETE command response code = "+rc+", response string = "+sResponse);
        }
        catch (FtpException x)
        {
            LOG.error("Could not process the file; reason=" + x, x);
        }
    }

    /**
     * Returns true at once whenever a session object already exists. On failure the field is reset
     * to null and false is returned instead of throwing.
     */
    @Override
    public boolean connect()
    {
        boolean bOK = true;

        if ( m_ftpConnection != null )
        {
            //Already connected to host.
            return bOK;
        }

        String host     = m_installData.getHostData().getHostName();
        String user     = m_installData.getHostData().getRemoteUser().getUserId();
        String password = "";
        password = m_installData.getHostData().getRemoteUser().getPassword();

        LOG.info("Connecting to host ("+host+") user ("+user+") via FTP.");

        try
        {
            // Set up our FTP object.
            m_ftpConnection = new Ftp(host,user,password);
            // Opens the session using the host and credentials given to the constructor above. The
            // response code and text are only logged.
            m_ftpConnection.connect();

            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();
			LOG.info("CONNECT response code = "+rc+", response string = "+sResponse);
        }
        catch( FtpException x )
        {
            LOG.error("Remote host connect encountered an error; reason=" + x.getMessage() );
            // Back to null, so a later connect call builds a new session instead of returning
            // early.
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
     * Does nothing without a session. If disconnect throws, the field keeps the old object, so a
     * following connect returns true without reconnecting.
     */
    @Override
    public void disconnect()
    {
        if ( m_ftpConnection == null )
        {
            return;
        }

        LOG.info("Disconnecting the FTP session from the host.");

        try
        {
            // Disconnect from the FTP server
            m_ftpConnection.disconnect();
            m_ftpConnection = null;
        }
        catch( FtpException x )
        {
            LOG.warn("Disconnect encountered an error; reason=" + x.getMessage(),x );
        }
    }
    
    /**
     * The source is joined with the local JVM separator and the target with the remote host's. For
     * example "/src" + "lib" gives "/src/lib", and "/opt" + "lib" gives "/opt/lib" when both are
     * "/".
     */
    @Override
    public void copyDirectory( String sSrcPath
                             , String sSrcDir
                             , String sTgtPath
                             , String sTgtDir
                             , boolean bBinary ) throws InstallException
    {
        String sFullSrcDirname = sSrcPath + System.getProperty("file.separator") + sSrcDir;
        String sFullTgtDirname = sTgtPath + m_installData.getHostData().getFileSeparator() + sTgtDir;  
        copyDirectory( sFullSrcDirname , sFullTgtDirname, bBinary);
    }
    
    /**
     * Steps in order: delete any existing target, set the transfer mode, create the target, change
     * into it, then upload each top-level local entry. Subdirectories go through uploadDir and
     * files through upload. Any failure throws, and entries already sent stay on the host; the
     * session is left inside the target.
     */
    @Override
    public void copyDirectory( String sSrcPath
                             , String sTgtPath
                             , boolean bBinary) throws InstallException
    {
        LOG.info("Uploading source directory ("+sSrcPath+") to target directory ("+sTgtPath+") as "
                                               +(bBinary?"binary":"text")+".");
        String sResponse = "";

        // An existing target is removed first so the upload replaces it rather than merging into
        // it. This comes before the mode is set, since the existence checks may switch it to ASCII.
        if (doesDirectoryExist(sTgtPath))
            deleteDirectory(sTgtPath);

        try
        {
            if ( bBinary )
            {
                m_ftpConnection.setBinary();
            }
            else
            {
                m_ftpConnection.setAscii();
            }

        }
        catch( FtpException x )
        {
            String sMsg = "I/O error setting transfer mode to "+(bBinary?"binary":"ascii")+"; reason="+x;
            LOG.error(sMsg);
            throw new InstallException( sMsg, 0 );
        }

        try
        {
            // Create the target, change into it and transfer the directory contents into it;
            // uploadDir alone would put the directory under its source name in the current
            // remote directory.
            makeDirectory(sTgtPath);
            if ( ! setRemoteDirectory( sTgtPath ) )
            {
                throw new InstallException( "Directory could not be uploaded.", 0 );
            }
            File fileSrcDir = new File(sSrcPath);
            // listFiles returns null when the path is not a readable directory, which is reported
            // as the same upload failure.
            File[] srcEntries = fileSrcDir.listFiles();
            if ( srcEntries == null )
            {
                throw new InstallException( "Directory could not be uploaded.", 0 );
            }
            for ( int idx = 0; idx < srcEntries.length; idx++ )
            {
                if ( srcEntries[idx].isDirectory() )
                {
                    m_ftpConnection.uploadDir(srcEntries[idx]);
                }
                else
                {
                    m_ftpConnection.upload(srcEntries[idx]);
                }
            }

            // These come from the last transfer only, so the log describes just the final entry.
            int rc = m_ftpConnection.getResponseCode();
            sResponse = m_ftpConnection.getLastResponse();

            LOG.info("uploadDir response code = "+rc+", response string = "+sResponse);
        }
        catch( FtpException x )
        {
            LOG.error("Could not upload the directory; reason=" + x, x);
            throw new InstallException( "Directory could not be uploaded.", 0 );

        }
    }
        
    /**
     * Deletes depth-first. Each listed entry that can be entered is treated as a directory and
     * handled by recursion; anything else goes to deleteFile. The directory itself is then removed
     * from its parent by the name as given. Returns false if it did not exist or the final removal
     * failed.
     */
    @Override
    public boolean deleteDirectory( String sDirName ) throws InstallException
    {
        boolean bDeleted = false;
        
        if (!doesDirectoryExist(sDirName))
            return false;
        
        // A listing failure yields an empty array, so only the removal of the directory itself is
        // attempted.
        String[] existingFiles = getDirectoryContents(sDirName);
        int numFiles = existingFiles.length;
        String sDelDirElementName = null;
        for (int idx=0; idx<numFiles; idx++ )
        {
            sDelDirElementName = sDirName + m_installData.getHostData().getFileSeparator() + existingFiles[idx]; 
            // An entry counts as a directory only if the session can change into it;
            // doesDirectoryExist then restores the working directory.
            if (doesDirectoryExist(sDelDirElementName)) 
            {
                //Recursive call to this method.
                deleteDirectory(sDelDirElementName);
            }            
            else
            {
                deleteFile( sDelDirElementName );
            }
        }

		// Entering the directory and then going up one level leaves the session in its parent, so
		// the directory being removed is not the working directory.
		if ( setRemoteDirectory( sDirName ) )
		{
        	LOG.info( "Changing to parent directory of " + sDirName);
        	try
        	{
				m_ftpConnection.setDirUp();
        		int rc = m_ftpConnection.getResponseCode();
          		String sResponse = m_ftpConnection.getLastResponse();
            	LOG.info( "CHDIR .. ("+sDirName+") response code = " + rc+", response string = " + sResponse);
        	        	        	
                LOG.info( "Removing directory (" + sDirName + ")" );
                m_ftpConnection.deleteDir(sDirName);
                rc = m_ftpConnection.getResponseCode();
          		sResponse = m_ftpConnection.getLastResponse();                    
                LOG.info( "RMDIR (" + sDirName + ") response code = " + rc + ", response string = " + sResponse);
                bDeleted = true;
        	}
        	catch (FtpException e)
        	{
				LOG.error( "Could not delete remote directory (" + sDirName + ")"+" Reason: " +e.getMessage());            	
        		if ( LOG.isDebugEnabled() )
        		{
        			LOG.debug( "Reason=" + e );
        		}
        	}
	    }
        return bDeleted;
    }
    
    /**
     * Returns the entry names from the structured listing, without "." and "..". On an FTP error
     * it logs and returns whatever was collected so far, possibly nothing.
     */
    String[] getDirectoryContents( String sDirName )
    {
        List<String> listFiles = new ArrayList<String>();
		LOG.info( "Obtaining list of files in directory "+sDirName);
		
		try
		{		
			Enumeration<?> enumFiles = m_ftpConnection.getDirListing(sDirName);
			while ( enumFiles.hasMoreElements() )
			{
				FtpFile ftpFile = (FtpFile)enumFiles.nextElement();
				String sFileName = ftpFile.getFilename();
				if ( sFileName.equals(".")||sFileName.equals("..") )
				{
					continue; // Skip current and parent references.
				}
				listFiles.add( sFileName );		
			}
		}
		catch( FtpException e)
		{
        	LOG.error("Unable to get listing of files in directory ("+sDirName+")");
        	if ( LOG.isDebugEnabled() )
        	{
        		LOG.debug("Reason=" + e );
        	}
		}
        // The per-name lines are written at info level, but only when debug logging is enabled.
        if( LOG.isDebugEnabled() )
        {
        	int numFiles = listFiles.size();
        	LOG.info( numFiles + " files found in directory "+sDirName);
        	for ( int idx=0; idx<numFiles; idx++)
        	{
				LOG.info( "Found file '" + listFiles.get(idx) + "'" );        		
        		
        	}
        }
        String[] arrFiles = listFiles.toArray(new String[listFiles.size()]);
		if ( arrFiles == null )
		{
			arrFiles = new String[0];
		}
		return arrFiles;
		    	
    }
    

    // isFileInListingText is the fallback used by isFileInDirectory when the structured
    // listing fails with an unexpected exception; it searches the plain-text listing instead.

    protected boolean isFileInListingText( String sFullFileName, String sFileName ) throws InstallException
    {
    	String sListing = "";
    	try
    	{
			// The text listing forces ASCII, and the session stays in that mode after this call
			// returns.
			m_ftpConnection.setAscii();
    		sListing = m_ftpConnection.getDirListingAsString(sFullFileName);
    		int rc = m_ftpConnection.getResponseCode();
    		String sResponse = m_ftpConnection.getLastResponse();
    		LOG.info("LS response code = "+rc+", response string = "+sResponse);
    		LOG.info("Listing: "+sListing);
    	}
    	catch (FtpException x)
    	{
    		LOG.info("Unable to do an LS on file ("+sFullFileName+"). Assuming file does not exist.");
    		if ( LOG.isDebugEnabled() )
    		{
    			LOG.debug("Reason=" + x );
    		}
    		return false;
    	}

    	// Using the ListString returned by the LS, search for the filename.
		int beginName = sListing.lastIndexOf(sFileName);
    	if ( beginName > -1 )
    	{
    		return true;
    	}
    	LOG.info("LS returned no files");
		return false;
    	
    }
    
    /**
     * Lists the full name. One entry means found and none means missing; a second entry throws
     * InstallException. An FTP error counts as missing, and any other exception falls back to the
     * text listing.
     */
    protected boolean isFileInDirectory( String sFullFileName, String sFileName ) throws InstallException
    {
        Enumeration<?> enumFiles = null;
        try
        {
        	enumFiles = m_ftpConnection.getDirListing(sFullFileName);
    		int rc = m_ftpConnection.getResponseCode();
    		String sResponse = m_ftpConnection.getLastResponse();
    		LOG.info("LS response code = "+rc+", response string = "+sResponse);
        }
        catch (FtpException e)
        {
            LOG.info("Unable to do an LS on file ("+sFullFileName+"). Assuming file does not exist.");
            if ( LOG.isDebugEnabled() )
            {
                LOG.debug("Reason=" + e );
            }
            return false;
        }
        catch ( Exception e )
        {
        	// Fall back to searching the plain-text listing.
			return isFileInListingText( sFullFileName, sFileName );        	
        }

        // Did we get a return string - should only get one.
        if ( enumFiles.hasMoreElements() )
        {
        	FtpFile ftpFile = (FtpFile)enumFiles.nextElement();
            String sFileFound = ftpFile.getFilename();
            LOG.info("LS returned: "+sFileFound);
			
            // More than one entry is treated as an error rather than a match.
            if ( enumFiles.hasMoreElements() )
            {
                // Didn't expect more than one element to be returned.
                String sMsg = "Found too many entries for file ("+sFullFileName+")";
                LOG.error( sMsg );
                throw new InstallException( sMsg, 0 );
            }
            return true;
        }
        LOG.info("LS returned no files");
        return false;
    }

    // type 1 transfers in binary mode, anything else in text mode.
    private void copyFileToHost( String file, String target, int type ) throws InstallException
    {
        // bOK is only false when the transfer threw, which then leads to the exception below.
        boolean bOK = true;
        int rc  = -1;
		String sResponse = "";

        try
        {
            if ( type == 1 )
            {
                m_ftpConnection.setBinary();
            }
            else
            {
                m_ftpConnection.setAscii();
            }

            LOG.info("Transferring remote file ("+file+") to ("+target+") on host ("+m_installData.getHostData().getHostName()+").");
            // Transfer the file and verify the response.
            File localFile = new File(file);
            // A relative target resolves against the current remote directory, which earlier
            // existence checks may have changed.
            m_ftpConnection.upload(localFile, target);
            
            rc = m_ftpConnection.getResponseCode();
			sResponse = m_ftpConnection.getLastResponse();
			LOG.info("UPLOAD response code = "+rc+", response string = "+sResponse);

            bOK = true;
        }
        catch (FtpException x)
        {
            LOG.error("I/O error transferring file; reason=" + x, x);
			// The server's last reply is kept so the error log below can show it.
			sResponse = m_ftpConnection.getLastResponse();
            bOK = false;
        }

        if ( ! bOK )
        {
            LOG.error("Transfer of file failed.");
            LOG.error("Message="+sResponse);
            // The thrown message is generic; the reason and reply text are only in the log.
            throw new InstallException( "FTP failed.", 0 );
        }

        LOG.info("File transfer successful!");
    }

	/**
	 * java.io.File.delete removes a file or an empty directory. A failure is only logged, never
	 * thrown.
	 */
	public void deleteLocalFile(String fileName) throws InstallException
	{
		File file = new File(fileName);
		if(file.delete())
		{
			LOG.info("File/directory ("+fileName+") deleted.");
		}
		else
		{
			LOG.info("File/directory ("+fileName+") NOT deleted.");
		}
	}

    // type 1 transfers in binary mode, anything else in text mode.
    private void getFileFromHost( String file, String target, int type ) throws InstallException
    {
        boolean bOK = true;
        int rc  = -1;
		String sResponse = "";

        try
        {
            if ( type == 1 )
            {
                m_ftpConnection.setBinary();
            }
            else
            {
                m_ftpConnection.setAscii();
            }

            LOG.info("Transferring remote file ("+file+") on host ("+m_installData.getHostData().getHostName()+") to ("+target+").");
            // Transfer the file and verify the response.
            m_ftpConnection.download( target, file );
			
            rc = m_ftpConnection.getResponseCode();
			sResponse = m_ftpConnection.getLastResponse();
			LOG.info("DOWNLOAD response code = "+rc+", response string = "+sResponse);

            bOK = true;
        }
        catch (FtpException x)
        {
            LOG.error("Unable to transfer file; reason=" + x, x);
			sResponse = m_ftpConnection.getLastResponse();
            bOK = false;
        }

        if ( ! bOK )
        {
            LOG.error("Transfer of file failed.");
            LOG.error("Message="+sResponse);
            throw new InstallException( "Transfer of file ("+file+") failed.", 0 );
        }

        LOG.info("File transfer successful!");
    }

    /**
     * Scans backwards for the last occurrence of the separator's first character. For
     * "/opt/app/x.cfg" with "/" it stops at index 8, giving path "/opt/app" and name "x.cfg". It
     * then changes into the path, returns false if that fails, and otherwise lists the full name.
     * With no separator, the name is looked up under "~/". The working directory is not restored.
     */
    private boolean findFileName( String fileName ) throws InstallException
    {
        LOG.info("Trying to check if the file ("+fileName+") exists.");
        String fileSep  = m_installData.getHostData().getFileSeparator();
        int len  = fileName.length();
        int start = len -1;
        boolean exists = false;
        int rc  = -1;
        String sResponse = "";

        try
        {
            // An empty separator makes charAt throw StringIndexOutOfBoundsException; the catch
            // below handles it by returning false.
            char sepChar = fileSep.charAt(0);
            for (int ii=start; ii >= 0; ii--)
            {
                char lastChar = fileName.charAt(ii);

                if (lastChar == sepChar)
                {
                    String path = fileName.substring(0,ii);
                    m_sParsedPath = path;
                    String file = fileName.substring(ii+1, len);
                    m_sParsedFile = file;
                    // The path is empty when the only separator is the first character, as in
                    // "/x.cfg"; the separator itself is then used as the root.
                    if (path == null || path.length() == 0)
                    {
                        path = fileSep;
                    }
                    LOG.info("The file or directory name is ("+file+") and its path is ("+path+").");
                    exists = false;
                    exists = setRemoteDirectory(path);

                    LOG.info("Does this path exist? " + exists);

                    if (!exists)
					{
                        return false;
					}
                    // Either the path exists or it is a home directory type of name.
					
					// Search the output of the FTP LS to see if the file exists.
					return isFileInDirectory( fileName, m_sParsedFile );	
                }
            }
            // If we make it here, then there was no separator char and we will assume we can qualify the
            // file by using the home directory path.
            LOG.info("This is an unqualified file; assuming it is in home directory.");
            // Search the output of the FTP LS to see if the file exists; deleteFile then uses the
            // home-relative name.
            m_sParsedFile = "~/"+fileName;
            return isFileInDirectory( m_sParsedFile, fileName );

        }
        catch (IndexOutOfBoundsException x)
        {
            LOG.error("Could not process the file; reason=" + x, x);
            return false;
        }

    }

    /**
     * Compares the last "/"-separated segment of each listed entry with file. A trailing slash is
     * dropped by the tokenizer, so "dir/sub/" matches "sub".
     */
    private boolean findFileInList( String file, String[] fileList)
    {
        LOG.info("Searching for ("+file+") in this directory:");
        for (int ii = 0; ii < fileList.length; ii ++ )
        {
            LOG.info("FILE="+fileList[ii]);
            String nameFromList = fileList[ii];
            nameFromList = editNameFromList(nameFromList);
            String dir = file + "/";
            if ( nameFromList.equals( file) || nameFromList.equals(dir) )
            {
                // Found the file (or the directory).
                LOG.info("("+file+") was located!");
                return true;
            }
        }
        LOG.info("("+file+") does NOT exist!");
        return false;
    }

    /**
     * Returns true exactly when setDir did not throw. It changes the session's working directory,
     * and a failure is only logged.
     */
    private boolean setRemoteDirectory(String sDirName)
    {
        try
        {
			m_ftpConnection.setDir(sDirName);
			int rc = m_ftpConnection.getResponseCode();
  			String sResponse = m_ftpConnection.getLastResponse();
			LOG.info("CD ("+sDirName+") response code = "+rc+", response string = "+sResponse);
            return true;
        }
        catch (FtpException x)
        {
			LOG.info("Could not change to remote directory ("+sDirName+")");
            if ( LOG.isDebugEnabled() )
            {
                LOG.logDebug("Reason=" + x );
            }
            return false;
        }
    }

    /**
     * Keeps the last non-empty "/"-separated token, so "/opt/app/x.cfg" gives "x.cfg"; an empty or
     * all-slash input gives "".
     */
    private String editNameFromList( String fullFileName )
    {
      String fileName = "";

      StringTokenizer scanner = new StringTokenizer(fullFileName, "/", false);

        // Get the file/dir name by skipping to the end of the name/path string.
        while (scanner.hasMoreTokens())
        {
            fileName = scanner.nextToken();
        }
	  fileName.trim();
      LOG.info("Unqualified file name=" + fileName);
      return fileName;
    }

}
