package norrabex.install;

import com.jscape.inet.ftp.FtpException;

import norrabex.msg.OmniLogger;

/**
 * AS400RemoteFileHandler - an FileHandler so that omnisetup can
 * sync/copy new files to an AS/400 or an IFS file system.
 * <p>
 * 
 */
public class AS400RemoteFileHandler extends RemoteFileHandler
{

   // -----------------------------
   // Members
   // -----------------------------
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400RemoteFileHandler.class);

   // -----------------------------
   // Methods
   // -----------------------------
   public AS400RemoteFileHandler(InstallHost host)
   {
      super(host);
   }


   /**
    * setUnixFilemode - Switch the AS/400 FTP server to name format 1 using
    * the FTP command "site namefmt 1".
    */
   @Override
   protected boolean setUnixFilemode()
   {
      // True whenever the command is sent without an FtpException, whatever the response code. The
      // code is only logged.
      boolean bOk = false;

      try
      {
         // Set the name format
         String sResponse = m_ftpConnection.issueCommand("site namefmt 1");
         int rc = m_ftpConnection.getResponseCode();
         LOG.info("'site namefmt 1' command response code = "+rc+", response string = "+sResponse);
         bOk = true;
      }
      // In this case the failure is not critical to the success.
      catch (FtpException x)
      {
         String sMsg = "ERROR: Unable to change to site namefmt 1; reason=" + x;
         LOG.error(sMsg,x);
      }

      return bOk;
   }


   /**
    * Takes a full filename and checks the remote system to see if a file is in
    * the directory.
    * 
    * @param sFullFileName = full name of the directory and file that we are
    *           trying to find.
    * @param sFileName = just the file name and not the full path.
    * 
    * @return True if the information is in the directory.
    */
   @Override
   protected boolean isFileInDirectory(String sFullFileName, String sFileName) throws InstallException
   {
      String sListing = "";
      try
      {
         // Assume we are guaranteed to get the full path and not a relative
         // path.
         sListing = m_ftpConnection.getDirListingAsString(sFullFileName);
         int rc = m_ftpConnection.getResponseCode();
         String sResponse = m_ftpConnection.getLastResponse();
         LOG.info("LS response code = " + rc + ", response string = " + sResponse);
         LOG.info("Listing: " + sListing);
      }
      catch (FtpException x)
      {
         LOG.info("Unable to do an LS on file (" + sFullFileName + "). Assuming file does not exist.");
         if(LOG.isDebugEnabled())
            LOG.warn("Reason=" + x,x);
         // Any FTP error on the listing is treated as the file not existing, not as a failure.
         return false; // file/lib does not exist
      }

      // This is a plain substring search over the whole listing, so a name contained in a longer
      // entry also counts as found. An empty sFileName always matches.
      int beginName = sListing.lastIndexOf(sFileName);
      if (beginName > -1) // assuming they gave the full name
      {
         // we found the file
         return true;
      }

      LOG.info("LS returned no files");
      return false;
   }
}
