package norrabex.genericclient.changeselector;

import com.jscape.inet.ftp.Ftp;
import com.jscape.inet.ftp.FtpException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import norrabex.msg.OmniLogger;

/**
 *  Extended FTP utility class taking advantage of jscape FTP class.
 */

public class OmniFTP {

    public static OmniLogger LOG = OmniLogger.getOmniLogger(OmniFTP.class);
    protected final String m_strServer;
    protected final String m_strUserID;
    protected final String m_strPassword;
    protected Ftp m_ftpJob;

    /**
     * Constructor assigns the server, user id and password to instance variables.
     *
     * @param strServer server name
     * @param strUserID user id to connect to server
     * @param strPassword password to connect to server.
     */
    public OmniFTP(String strServer, String strUserID, String strPassword) {

        m_strServer = strServer;
        m_strUserID = strUserID;
        m_strPassword = strPassword;
        m_ftpJob = new Ftp(m_strServer, m_strUserID, m_strPassword);
        // Applies the same encoding to every connection made from this instance.
        m_ftpJob.setCharacterEncoding("UTF-8");
    }


    /**
     * This function connects to the server. It returns the error code returned by the command.
     *
     * @return errorcode FTPErrorCode
     */
    public FTPErrorCode connect() {

        try {

            m_ftpJob.connect();
            // Binary mode transfers bytes untranslated, so EBCDIC datasets arrive as-is and are
            // decoded locally as Cp500.
            m_ftpJob.setBinary();
        } catch (FtpException exp) {

            // Create an errorcode that indicates the host might not be available
            return createFTPExceptionCode(exp.getMessage());
        }
        // The reported code is that of the last server reply, not of the binary-mode switch alone.
        return parse(getLastResponse());
    }

    /**
     * This function issues the given command to the host and returns the error code.
     *
     * @param strCommand - Command to be issued.
     * @return errorCode FTPErrorCode
     */
    public FTPErrorCode issueCommand(String strCommand) {

        try {

            m_ftpJob.issueCommand(strCommand);
        } catch (FtpException exp) {

            // Exceptions become code 553 so callers handle them like any FTP refusal.
            return createFTPExceptionCode(exp.toString());
        }
        return parse(getLastResponse());
    }

    /**
     * This function disconnects from the server.
     *
     * @return errorCode FTPErrorCode
     */
    public FTPErrorCode disconnect() {

        try {

            m_ftpJob.disconnect();
        } catch (FtpException exp) {

            return createFTPExceptionCode(exp.toString());
        }
        return parse(getLastResponse());
    }

    /**
     * Check if JVM is connected to the server.
     *
     * @return true if it is connected else false.
     */
    public boolean isConnected() {

        return m_ftpJob.isConnected();
    }

    /**
     * Upload the file to the server.
     *
     * @param fileUpload - File to be uploaded.
     * @return errorcode FTPErrorCode
     */
    public FTPErrorCode upload(File fileUpload) {

        try {

            m_ftpJob.upload(fileUpload);
        } catch (FtpException exp) {

            return createFTPExceptionCode(exp.toString());
        }
        return parse(getLastResponse());
    }

    /**
     * This method downloads the file. If the download yields nothing and the remote path
     * exists locally, that file is copied instead.
     *
     * @param localFile  - path of local filename.
     * @param remoteFile - path of remote filename.
     * @return File - Downloaded file, or null on failure.
     */

    public File download(String localFile, String remoteFile) {

        try {

            LOG.logInfo("Downloading " + remoteFile + " to " + localFile);
            File f = m_ftpJob.download(localFile, remoteFile);
            if (f == null) {

                String strMessage = "";
                if (isFilePresent(remoteFile) == true) {

                    f = copyFile(localFile, remoteFile);
                    strMessage = remoteFile + " exists locally. Proceed to copy";
                    strMessage += (remoteFile + " copied to " + localFile);
                } else {

                    strMessage = (remoteFile + " not found");
                }
                LOG.logInfo(strMessage);
            } else {

                LOG.logInfo(remoteFile + " downloaded using inetfactory.");
            }
            return f;
        } catch (FtpException exp) {

            LOG.logInfo("FtpException during downloading " + remoteFile + " " + exp.getMessage());
        } catch (Exception exp) {

            LOG.logInfo("Exception during downloading " + remoteFile + " " + exp.getMessage());
        }
        return null;
    }

    /**
     * This method downloads the remote file to the local file.
     *
     * @param localFile  - Path of local filename.
     * @param remoteFile - Path of remote filename
     * @return errorCode FTPErrorCode
     */
    public FTPErrorCode ftpdownload(String localFile, String remoteFile) {

        // Retrieves the remote file into the local path and reports the last server reply.
        try {

            m_ftpJob.download(localFile, remoteFile);
        } catch (FtpException exp) {

            return createFTPExceptionCode(exp.toString());
        }
        return parse(getLastResponse());
    }

    public File download(String remoteFile) {

        try {

            return m_ftpJob.download(remoteFile);
        } catch (FtpException exp) {

            LOG.logInfo(exp.getMessage());
        }
        return null;
    }

    public int getResponseCode() {

        return m_ftpJob.getResponseCode();
    }

    public FTPErrorCode getResponse() {

        return parse(getLastResponse());
    }

    public String getLastResponse() {

        return m_ftpJob.getLastResponse();
    }

    /**
     * Parse the return value of given command.
     *
     * @param strError response string - response code followed by the description.
     * @return errorCode FTPErrorCode
     */
    public FTPErrorCode parse(String strError) {

        if (strError == null) {

            return createFTPExceptionCode("");
        }
        int iIndex = strError.indexOf(" ");
        int iCode = Integer.parseInt(strError.substring(0, iIndex).trim());
        String strDescription = strError.substring(iIndex).trim();

        return new FTPErrorCode(iCode, strDescription);
    }

    public FTPErrorCode createFTPExceptionCode(String strErr) {

        return new FTPErrorCode(553, "Request action not taken. " + strErr);
    }

    public boolean isFilePresent(String strFile) {

        File file = new File(strFile);
        return file.exists();
    }

    /**
     * Copies character by character through the platform default charset, then returns the target
     * file.
     */
    public File copyFile(String localFile, String remoteFile) throws Exception {

        int c;
        File fileSource = new File(remoteFile);
        File fileTarget = new File(localFile);

        FileReader frSource = new FileReader(fileSource);
        FileWriter fwTarget = new FileWriter(fileTarget);

        while ((c = frSource.read()) != -1) {
            // read from source

            // write to target file
            fwTarget.write(c);
        }
        // close stream
        frSource.close();
        fwTarget.close();
        return fileTarget;
    }
}
