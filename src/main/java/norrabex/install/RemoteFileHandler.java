/*
 * Carries out install file operations on a remote host over one FTP session: uploading and
 * downloading files in text or binary mode, uploading whole directories, and creating, testing and
 * deleting remote files and directories. connect must succeed before any other remote call,
 * because every operation goes through the shared m_ftpConnection, which stays null until then.
 * Most checks work by changing the session's working directory, so findFileName and
 * deleteDirectory move it and later relative names depend on where it was left. findFileName also
 * records the parsed file name in m_sParsedFile, which deleteFile then uses. The public copy and
 * get methods funnel into two private transfer routines that set the mode and report failures as
 * InstallException.
 */
package norrabex.install;

import com.jscape.inet.ftp.Ftp;
import com.jscape.inet.ftp.FtpException;
import com.jscape.inet.ftp.FtpFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;

/**
 * Handler used for every host that is not AS400; setUnixFilemode, isFileInDirectory and
 * isFileInListingText are protected so a subclass can replace the login hook and the existence
 * checks.
 */
public class RemoteFileHandler implements FileHandlerIF
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( RemoteFileHandler.class);

    // Host parameters
    InstallHost m_refHost = null;
    /**
     * Null until connect succeeds and again after a successful disconnect; connect uses null as
     * its "not connected" test, and every other remote method dereferences it without checking, so
     * connect has to run first.
     */
    Ftp         m_ftpConnection = null;

    // Member variables
    private String m_sParsedPath = "~";
    /**
     * Holds the file name from the most recent findFileName call: the bare name, or the
     * home-relative name when the file is unqualified. deleteFile reads it.
     */
    private String m_sParsedFile = "";

    // ------------------------------------------------------------------------
    public static FileHandlerIF createRemoteFileHandler( InstallHost host )
    {
        // AS400 hosts get the subclass and every other host gets this class; either way the caller
        // still has to call connect on the result.
        if( host.isAS400() )
            return new AS400RemoteFileHandler( host );

        return new RemoteFileHandler( host );
    }



    /**
     * Only stores the host; no network activity happens until connect.
     */
    public RemoteFileHandler( InstallHost host )
    {
        m_refHost = host;
    }

    // Transfer types: 0 = ASCII, 1 = binary
    public void copyFileToHost( String source, String target ) throws InstallException
    {
        // Text upload; the private overload does the mode switch, the transfer and the error
        // reporting.
        copyFileToHost( source, target, 0 );
    }

    public void moveFileToHost( String source, String target ) throws InstallException
      //----------------------------------------------------------------------------------------------
    {
        // The upload runs first and throws InstallException on failure, so the local file is
        // deleted only after a successful transfer.
        copyFileToHost( source, target, 0 );
        // deleteLocalFile only logs when deletion fails, so a leftover local file is not reported
        // to the caller.
        deleteLocalFile( source );
    }

    public void copyBinaryFileToHost( String source, String target ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        // Binary upload through the same private routine with type 1.
        copyFileToHost( source, target, 1 );
    }

    public void copyFile( String file, String target ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        // Intentionally does nothing.
    }

    public void getFileFromHost( String file, String target ) throws InstallException
      //----------------------------------------------------------------------------------------------
    {
        // Text download through the private getFileFromHost.
        getFileFromHost( file, target, 0 );
    }

    public void getBinaryFileFromHost( String file, String target ) throws InstallException
      //----------------------------------------------------------------------------------------------
    {
        getFileFromHost( file, target, 1 );
    }

    public boolean doesFileExist( String fileName ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        // Reuses findFileName, so as a side effect the remote working directory may move to the
        // file's parent directory and m_sParsedFile is overwritten.
        return( findFileName( fileName ) );
    }

    public boolean doesDirectoryExist( String dirName ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        // "CD" to the folder, then "CD" back to the directory we started in.
        int rc = -1;
        // Existence is judged only by whether a CD into dirName succeeds; the directory that was
        // current on entry is restored afterwards, so callers see no change of working directory.
        String sResponse = "";


        String sCurrentDir = "";

        LOG.info( "Trying to check if the directory (" + dirName + ") exists." );

        // Save the current directory
        try  {
            // The current remote directory is saved here so it can be restored after the probe.
            sCurrentDir = m_ftpConnection.getDir();
            rc = m_ftpConnection.getResponseCode();
            sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "GETDIR response code = " + rc + ", response string = " + sResponse );
        }
        catch( FtpException x )
        {
            String sMsg = "Unable to determine the current directory; reason=" + x;
            LOG.error( sMsg, x );
            // Failing to read the current directory throws rather than returning false, because
            // without it the session could not be put back afterwards.
            throw new InstallException( sMsg, 0 );
        }

        // True when setDir succeeded; setRemoteDirectory turns any FtpException into false, so a
        // missing or inaccessible directory gives false here.
        boolean bExists = setRemoteDirectory( dirName );

        // Change back to the original directory
        if( !setRemoteDirectory( sCurrentDir ) )
        {
            // If the original directory cannot be restored the session is somewhere unknown, so
            // this throws instead of returning the probe result.
            String sMsg = "Unable to change back to directory (" + sCurrentDir +")";
            LOG.error( sMsg );
             throw new InstallException( sMsg, 0 );
        }

        return bExists;
    }

    public void makeDirectory( String dirName ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        int rc = -1;
        String sResponse = "";

        LOG.info( "Creating directory (" + dirName + ")." );

       try
       {
           // A relative dirName is created under the current remote working directory, which
           // earlier probes and deletions may have moved.
           m_ftpConnection.makeDir( dirName);

           rc = m_ftpConnection.getResponseCode();
           sResponse = m_ftpConnection.getLastResponse();

           LOG.info( "MAKEDIR response code = " + rc + ", response string = " + sResponse );
           return;
       }
       catch( FtpException x )
       {
           LOG.error( "Could not process the directory; reason="+x, x );
           // The FtpException detail is only logged; the thrown InstallException carries a fixed
           // message.
           throw new InstallException( "Directory could not be created.", 0);

       }

    }

    /**
     * A missing file is not an error and returns quietly; a failing DELETE command is logged and
     * also swallowed, so callers such as deleteDirectory carry on with the next entry.
     */
    public void deleteFile( String fileName ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        int rc = -1;
        String sResponse = "";

        LOG.info( "Deleting file (" + fileName + ")." );

        // First find out if the file exists. Is the directory accessible?
        if( !findFileName( fileName ) )
        {
            LOG.info( "File (" + fileName + ") does not exist." );
            return;
        }
        else
        {
            try
            {
                // Deletes by the parsed name, not the full path. A bare name works only because
                // findFileName has just changed into the file's directory.
                m_ftpConnection.deleteFile( m_sParsedFile);

                rc = m_ftpConnection.getResponseCode();
                sResponse = m_ftpConnection.getLastResponse();

                LOG.info( "DELETE command response code = " + rc + ", response string = " + sResponse );
                return;
            }
            catch( FtpException x )
            {
                LOG.error( "Could not process the file; reason=" + x, x );
                return;

            }
        }
    }

    /**
     * Returns at once with true when m_ftpConnection is already set, without checking the session.
     * When connecting throws, the field is reset to null and false is returned; a false from
     * setUnixFilemode also yields false but keeps the connection object.
     */
    public boolean connect()
    {
        boolean bOK = true;

        if( m_ftpConnection != null )
        {
            // Already connected! Silently return.
            return( bOK );
        }

        String host = m_refHost.getName();
        String user = m_refHost.getUser();
        String password = "";

        password = m_refHost.getPassword();

        LOG.info( "Connecting to host (" + host + ") user (" + user + ") via FTP." );

        try
        {
            m_ftpConnection = new Ftp( host, user, password);
            // The Ftp object only holds the host and credentials; connect opens the session, and
            // its failure lands in the catch below.
            m_ftpConnection.connect();

            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "CONNECT response code = " + rc + ", response string = " + sResponse );

            // Subclass hook run right after connecting; in this class it returns true, so here the
            // result depends only on connect.
            bOK = setUnixFilemode();
        }
        catch( FtpException x )
        {
            LOG.error( "Remote host connect encountered an error; reason=" + x, x );
            // Reset so that a later connect tries again instead of taking the half-built object
            // for a live session.
            m_ftpConnection = null;
            bOK = false;
        }

        if( !bOK )
        {
            LOG.error( "Remote host connect failed" );
        }

        return( bOK );
    }


    public void disconnect()
    {
        if( m_ftpConnection == null )
        {
            // We are already disconnected
            return;
        }

        LOG.info( "Disconnecting the FTP session from the host." );

        try
        {
            // m_ftpConnection is cleared only when disconnect succeeds; on FtpException it stays
            // set, so a later connect treats the session as still open.
            m_ftpConnection.disconnect();
            m_ftpConnection = null;
        }
        catch( FtpException x )
        {
            LOG.warn( "Disconnect encountered an error; reason=" + x, x );
        }

    }


    public void copyDirectory( String sSrcPath, String sSrcDir, String sTgtPath, String sTgtDir,
                               boolean bBinary) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        // The source path is joined with the local separator and the target with the host's
        // separator, e.g. sTgtPath /opt and sTgtDir app with separator / give /opt/app.
        String sFullSrcDirname = sSrcPath + System.getProperty( "file.separator" ) + sSrcDir;
        String sFullTgtDirname = sTgtPath + m_refHost.getFileSeparator() + sTgtDir;

        LOG.info( "Uploading source directory (" + sFullSrcDirname + ") to target directory (" +
                  sFullTgtDirname + ") as " + ((bBinary) ? "binary" : "text") + "." );


        // An existing target is removed first so files from an earlier upload do not survive;
        // deleteDirectory itself returns false quietly when the directory is not there.
        if( doesDirectoryExist( sFullTgtDirname ) )
        {
            deleteDirectory( sFullTgtDirname );
        }

        // Set the transfer mode after deleting the destination directory, since the
        // existence checks may change it, and before uploading the source directory.
        try
        {
            if( bBinary )
            {
             m_ftpConnection.setBinary();
            }
            else
            {
             m_ftpConnection.setAscii();
            }
        }
        catch( FtpException ex )
        {
            String sMsg = "I/O error setting transfer mode to "
                            + ((bBinary) ? "binary" : "ascii")
                            + "; reason=" + ex;
            LOG.error( sMsg );
            throw new InstallException( sMsg, 0);
        }

        // Change to the target path
        if( !setRemoteDirectory( sTgtPath ) )
        {
            // uploadDir works relative to the current remote directory, so the session must sit in
            // sTgtPath; otherwise the tree would land wherever the deletion steps left the
            // session.
            String sMsg = "Unable to change to remote directory (" + sTgtPath +")";
            LOG.error( sMsg );
            throw new InstallException( sMsg, 0 );
        }

        // NOW do the entire copy!
       try
       {
           // The source is resolved on the local file system from the path joined above.
           File fileSrcDir = new File( sFullSrcDirname);
           m_ftpConnection.uploadDir( fileSrcDir);
           
            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "uploadDir response code = " + rc + ", response string = " + sResponse );

           return;
       }
       catch( FtpException x )
       {
           LOG.error( "Could not upload the directory; reason="+x, x );
           throw new InstallException( "Directory could not be uploaded.", 0);

       }

    }


    /**
     * Returns true only when the final RMDIR raises no exception; false when the directory is
     * missing, when the CD into it fails or when removal throws. Failures on individual entries do
     * not affect the result, because deleteFile swallows them.
     */
    public boolean deleteDirectory( String sDirName) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        // Delete files under this directory, and then the directory itself
        // NOTE that the user does not definitely know that the directory exists.

        boolean bDeleted = false;

        // If the directory does not exist,
        // don't even bother trying to read in directories or files.
        if( !doesDirectoryExist( sDirName ) )
        {
            return false;
        }

        // Get list of files in the directory, and delete each file.
        String[] existingFiles = getDirectoryContents( sDirName );
        // getDirectoryContents returns the names gathered before any listing error, possibly none,
        // so the loop may be skipped and only the RMDIR attempted.
        int numFiles = existingFiles.length;
        String sDelDirElementName = null;

        for( int idx=0; idx < numFiles; idx++ )
        {
            // Listed names are bare, so each is joined to sDirName with the host separator, e.g.
            // /opt/app and lib give /opt/app/lib.
            sDelDirElementName = sDirName + m_refHost.getFileSeparator() + existingFiles[idx];

            // Each entry is classified by trying to CD into it; doesDirectoryExist restores the
            // directory that was current when it was called, so the probe itself does not move the
            // session.
            if( doesDirectoryExist( sDelDirElementName ) )
            {
                // Recurse into subdirectories
                deleteDirectory( sDelDirElementName );
            }
            else
            {
                deleteFile( sDelDirElementName );
            }
        }

        // Now remove the empty directory from above
        // To do this, first change to its parent directory
        if( setRemoteDirectory( sDirName ) )
        {
            // Entering the directory and then going up one level reaches its parent without
            // computing the parent path from sDirName.
            LOG.info( "Changing to parent directory of " + sDirName );

            try
            {
                m_ftpConnection.setDirUp();

                int rc = m_ftpConnection.getResponseCode();
                String sResponse = m_ftpConnection.getLastResponse();

                LOG.info( "CHDIR .. ("+sDirName+") response code = " + rc + ", response string = " + sResponse );

                LOG.info( "Removing directory (" + sDirName + ")" );
                // Removes by the name passed in, so an absolute sDirName does not depend on where
                // the session now is.
                m_ftpConnection.deleteDir( sDirName);

                    rc = m_ftpConnection.getResponseCode();
                    sResponse = m_ftpConnection.getLastResponse();

                    LOG.info( "RMDIR ("+sDirName+") response code = " + rc + ", response string = " + sResponse );
                    bDeleted = true;

            }
            catch( FtpException e )
            {
                // The reason is logged only at debug level; control then falls through to return
                // false.
                LOG.error( "Could not delete remote directory (" + sDirName + ")" );

                if( LOG.isDebugEnabled() )
                {
                    LOG.debug( "Reason=" + e );
                }
            }
        }

        return( bDeleted );
    }


    /**
     * Lists sDirName and returns the bare names of its entries without . and ..; on FtpException
     * the error is logged and the names collected before it are returned.
     */
    String[] getDirectoryContents( String sDirName)
        //----------------------------------------------------------------------------------------------
       {

           List<String> listFiles = new ArrayList<String>();
           LOG.info( "Obtaining list of files in directory " + sDirName );

           try {
        	   Enumeration<?> enumFiles = m_ftpConnection.getDirListing(sDirName);
        	   while (enumFiles.hasMoreElements())
        	   {
        		   FtpFile ftpFile = (FtpFile)enumFiles.nextElement();
        		   String sFileName = ftpFile.getFilename();
        		   // The current and parent entries are dropped; without this, deleteDirectory
        		   // would recurse into the directory itself and into its parent.
        		   if( sFileName.equals( "." ) || sFileName.equals( ".." ) )
        		   {
        			   continue;
        		   }
        		   else
        		   {
        			   listFiles.add( sFileName );
        		   }
        	   }
           }
           catch( FtpException e )
           {
               LOG.error( "Unable to get listing of files in directory (" + sDirName + ")" );
               if( LOG.isDebugEnabled() )
                   LOG.debug( "Reason=" + e );
           }


       // Display the resulting array, if debug is set
           if( LOG.isDebugEnabled() )
           {
               int numFiles = listFiles.size();
               LOG.info( numFiles + " files found in directory " + sDirName );

               for( int idx=0; idx < numFiles; idx++ )
               {
                   LOG.info( "Found file '" + listFiles.get( idx )+"'" );
               }
           }

           String[] arrFiles = listFiles.toArray( new String[listFiles.size()] );
           if( arrFiles == null )
           {
               arrFiles = new String[0];
           }

           return( arrFiles );
       }




    /**
     * Hook called by connect right after the session opens; its return value becomes connect's
     * result, so an override can make connect fail.
     */
    protected boolean setUnixFilemode()
    {
        // Do nothing.
        return true;
    }

    /**
     * Fallback existence check: fetches the listing of sFullFileName as plain text and reports
     * true when sFileName occurs anywhere in it. An FtpException counts as not found. E.g. a
     * listing line ending in setup.cfg with sFileName setup.cfg gives true.
     */
    protected boolean isFileInListingText( String sFullFileName, String sFileName )
        throws InstallException
    {
        // Do a directory listing on the file name itself; see if the name appears in it
        String sListing = "";

        try
        {
            // The listing is read as text, so ASCII mode is set first; the session stays in ASCII
            // afterwards, which is why transfer methods set their own mode on each call.
            m_ftpConnection.setAscii();
            sListing = m_ftpConnection.getDirListingAsString( sFullFileName);

            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "LS response code = " + rc + ", response string = " + sResponse );
            
            LOG.info("Listing: " + sListing);

        }
        catch( FtpException e )
        {
            // In most cases, exception errors are from file does not exist, so display as "info"

                LOG.info( "Unable to do an LS on file (" + sFullFileName + "). Assuming file does not exist." );
                if( LOG.isDebugEnabled() )
                    LOG.debug( "Reason=" + e );
                return false;
        }
     
        int beginName = -1;
                    
        // Any occurrence counts, so lastIndexOf only needs to return something other than -1.
        beginName = sListing.lastIndexOf(sFileName);
        if ( beginName > -1)
        	return true;
        else 
        {
            LOG.info( "LS returned no files" );
        	return false;
        }
   }


   /**
    * Main existence check: lists sFullFileName and expects exactly one entry. No entries or an
    * FtpException give false, two or more entries throw InstallException, and any other exception
    * during listing falls back to the text search in isFileInListingText.
    */
   protected boolean isFileInDirectory( String sFullFileName, String sFileName )
    throws InstallException
    {
        // Do a directory on the file name itself; see if it exists
        Enumeration<?> enumFiles = null;

        try
        {
            enumFiles = m_ftpConnection.getDirListing(  sFullFileName );

            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "LS response code = " + rc + ", response string = " + sResponse );

        }
        catch( FtpException e )
        {
            // In most cases, exception errors are from file does not exist, so display as "info"

                LOG.info( "Unable to do an LS on file (" + sFullFileName + "). Assuming file does not exist." );
                if( LOG.isDebugEnabled() )
                    LOG.debug( "Reason=" + e );
                return false;
        }

        catch( Exception e )
        {
     	   // Fall back to searching the listing as a string
     	   return isFileInListingText( sFullFileName, sFileName);
        }
        // Expect exactly one entry for the file name
        if( enumFiles.hasMoreElements() )
        {
        	// The entry's name is only logged; it is not compared with sFileName, so any single
        	// entry counts as a match.
        	FtpFile ftpFile = (FtpFile) enumFiles.nextElement();
            String sFileFound = ftpFile.getFilename();

            LOG.info( "LS returned: " + sFileFound );

            if( enumFiles.hasMoreElements() )
            {
                // Found too many files with this name. Not so good...
                String sMsg = "Found too many entries for file (" + sFullFileName + ")";
                LOG.error( sMsg );
                // Two or more entries throw instead of returning, and the exception passes up
                // through findFileName to doesFileExist or deleteFile.
                throw new InstallException( sMsg, 0);
            }

            return( true );
        }

        LOG.info( "LS returned no files" );
        return false;
    }



    /** Do the actual copy of a single file to the target machine.
     */
    private void copyFileToHost( String file, String target, int type ) throws InstallException
    {
        // type 1 selects binary and any other value ASCII; the mode is set on every call because
        // other methods, such as isFileInListingText, change it. Any FtpException is logged with
        // the server's last response and turned into InstallException.
        boolean bOK = true;
        int rc = -1;
        String sResponse = "";

        try
        {
            if( type == 1 )
            {
                m_ftpConnection.setBinary();
            }
            else
            {
                m_ftpConnection.setAscii();
            }

            LOG.info( "Transferring remote file (" + file + ") to (" +
                      target + ") on host ("+m_refHost.getName()+").");

            File fileLocal = new File( file);
            // target is a remote path, so a relative one is resolved against the current remote
            // working directory.
            m_ftpConnection.upload( fileLocal , target);

            rc = m_ftpConnection.getResponseCode();
            sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "UPLOAD response code = " + rc + ", response string = " + sResponse );

            bOK = true;

        } catch( FtpException x )
        {
            LOG.error( "I/O error transferring file; reason=" + x, x );
            sResponse = m_ftpConnection.getLastResponse();

            bOK = false;
        }

        if( !bOK )
        {
            LOG.error( "Transfer of file failed." );
            LOG.error( "Message=" + sResponse );
            throw new InstallException( "FTP failed.", 0);
        }
        else
        {
            LOG.info( "File transfer successful!" );
        }
    }



    /**
     * Acts on the local file system, not the remote host. File.delete returns false instead of
     * throwing when the file is missing, cannot be removed or is a non-empty directory, so these
     * cases are only logged.
     */
    public void deleteLocalFile( String fileName ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {
        File file = new File( fileName );
        if( file.delete() )
        {
            LOG.info( "File/directory (" + fileName + ") deleted." );
        }
        else
        {
            LOG.info( "File/directory (" + fileName + ") NOT deleted." );
        }
    }



    private void getFileFromHost( String file, String target, int type ) throws InstallException
        //----------------------------------------------------------------------------------------------
    {

        // Same mode rule as the upload routine: type 1 is binary, anything else ASCII. target is
        // passed first and file second to download, and an FtpException becomes InstallException
        // naming the remote file.
        boolean bOK = true;
        int rc = -1;
        String sResponse = "";

        try
        {
            if( type == 1 )
            {
              m_ftpConnection.setBinary();
            }
            else
            {
              m_ftpConnection.setAscii();
            }

            LOG.info( "Transferring remote file (" + file + ") on host ("+
            			m_refHost.getName() + ") to (" + target + ").");
            m_ftpConnection.download( target, file);

            rc = m_ftpConnection.getResponseCode();
            sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "DOWNLOAD response code = " + rc + ", response string = " + sResponse );

            bOK = true;
        }
        catch( FtpException x )
        {
            LOG.error( "Unable to transfer file; reason=" + x, x );
            sResponse = m_ftpConnection.getLastResponse();
            bOK = false;
        }

        if( !bOK )
        {
            LOG.error( "Transfer of file failed." );
            LOG.error( "Message=" + sResponse );
            throw new InstallException( "Transfer of file (" + file + ") failed.", 0);
        }
        else
        {
            LOG.info( "File transfer successful!" );
        }

   }

    /** Method for determining whether a file exists on the remote host.
     * Assume that the full file name represents both the directory and
     * the name of the file itself.
     */
    private boolean findFileName( String fileName ) throws InstallException
    {

       // Splits fileName at the last host separator, e.g. /opt/app/setup.cfg with separator /
       // gives path /opt/app and file setup.cfg, then CDs into the path and checks the file there.
       // A name with no separator is looked up as ~/name. The CD is not undone, and deleteFile
       // relies on that.
       LOG.info( "Trying to check if the file (" + fileName + ") exists." );

        // An empty separator makes charAt throw StringIndexOutOfBoundsException, a subclass of
        // IndexOutOfBoundsException, which the catch below turns into false.
        String fileSep = m_refHost.getFileSeparator();
        int len = fileName.length();
        int start = len-1;
        String path, file;

        boolean exists = false;

        int rc = -1;
        String sResponse = "";


        
        try
        {
            // Get the location of the delimiter.
            char sepChar = fileSep.charAt( 0 );

            // Scans right to left so the last separator wins; an empty fileName skips the loop and
            // is treated as unqualified.
            for( int ii = start; ii >= 0; ii-- )
            {
                if( fileName.charAt(ii) == sepChar )
                {
                    path = fileName.substring(0, ii);
                    m_sParsedPath = path;
                    file = fileName.substring( ii+1, len);
                    m_sParsedFile = file;
                    // A separator at index 0, as in /setup.cfg, leaves an empty path, so the root
                    // separator is used for the CD while m_sParsedPath keeps the empty string.
                    if( (path == null) || (path.length() == 0) )
                    {
                        path = fileSep;
                    }

                    LOG.info( "The file or directory name is (" + file +
                              ") and its path is (" + path + ")." );

                    exists = false;

                    //   JUST TRY TO CD to the new path
                    exists = setRemoteDirectory( path );

                    LOG.info( "Does this path exist? " + exists );
                    if( exists )
                    {
                        // Look for the file name in that directory
                        return( isFileInDirectory(fileName, m_sParsedFile) );     
                    }

                    // A path that cannot be entered means the file is reported missing without any
                    // listing.
                    return( false );
                }
            }

            // If you get to this statement, you have no path, so search
            // in the home directory.
            LOG.info( "This is an unqualified file; assuming it is in home directory." );
            // m_sParsedFile gets the ~/ prefix here, so a following deleteFile deletes by that
            // home-relative name.
            m_sParsedFile = "~/"+fileName;
            return( isFileInDirectory( m_sParsedFile, fileName) );
         }
        catch( IndexOutOfBoundsException x )
        {
            LOG.error( "Could not process the file; reason=" + x, x );
            return false;
        }
    }


    /**
     * Returns true when the trimmed last '/' element of any entry equals file or file with a
     * trailing '/', e.g. entry /opt/app/lib with file lib matches.
     */
    private boolean findFileInList( String file, String[] fileList )
    {
        LOG.info( "Searching for (" + file + ") in this directory:" );
        for(int ii = 0; ii < fileList.length; ii++)
        {
            LOG.info( "FILE=" + fileList[ii] );
            String nameFromList = fileList[ii];
            nameFromList = editNameFromList( nameFromList );

            String dir  = file + "/";   // Just in case we are using a directory
            if( nameFromList.equals(file) || nameFromList.equals(dir) )
            {
                LOG.info( "(" + file + ") was located!" );
                return( true );
            }
        }

        LOG.info( "(" + file + ") does NOT exist!" );
        return( false );

    }


    /**
     * Turns every FtpException into false, logged at info level, so callers can use it as a probe;
     * on success the session's working directory is sDirName.
     */
    private boolean setRemoteDirectory( String sDirName )
    {
        try
        {
            m_ftpConnection.setDir(  sDirName);

            int rc = m_ftpConnection.getResponseCode();
            String sResponse = m_ftpConnection.getLastResponse();

            LOG.info( "CD (" + sDirName + ") response code = " + rc + ", response string = " + sResponse );

            return true;
        }
        catch( FtpException x )
        {
            LOG.info( "Could not change to remote directory (" + sDirName +")" );

            if( LOG.isDebugEnabled() )
            {
                LOG.logDebug( "Reason=" + x );
            }
            return false;
        }

    }

    /**
     * Method for extracting the file name from a full directory listing entry,
     * i.e. the last '/'-separated element.
     * @param fullFileName the entry from the directory listing
     * @return String -- the trimmed filename
     */
    private String editNameFromList( String fullFileName )
    {
        // StringTokenizer skips empty tokens, so the last non-empty element is kept: e.g. "a/b/ c
        // " gives "c", and input made only of '/' gives an empty string.
        String fileName = "";
        StringTokenizer scanner = new StringTokenizer( fullFileName, "/", false );
        while( scanner.hasMoreTokens() )
        {
            fileName = scanner.nextToken();
        }

        // Remove any leading and trailing blank spaces.
        fileName = fileName.trim();
        LOG.info( "Unqualified file name=" + fileName );

        return( fileName );
    }
}
