/*
 * Wraps one OmniFTP session that connects on first use and is reused by later calls. Upload and
 * download report problems through FTPErrorCode replies.
 */
package norrabex.genericclient.changeselector;

import java.io.File;

import norrabex.msg.OmniLogger;

/**
  * Uploads and downloads files over FTP.
  * 
  */
public class FTPProcess{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(FTPProcess.class);
    private final OmniFTP m_ftpProtocol;

	public FTPProcess(boolean bMVS){
		this("","","",false);
	}

	public FTPProcess(String strHost, String struserID, String strPassword,boolean bMVS){
		m_ftpProtocol = new OmniFTP(strHost, struserID, strPassword);
	}
 
	public FTPErrorCode upload(File fileSource){ 
		FTPErrorCode errCode = null;
		if (!m_ftpProtocol.isConnected()) m_ftpProtocol.connect();
		// The site command must succeed first; a reply of 300 or more is returned and the file is
		// not sent.
		errCode = m_ftpProtocol.issueCommand("site filetype=jes");
		if (FTPErrorCode.isCommandSuccess(errCode.getErrorCode())){
			return m_ftpProtocol.upload(fileSource);
		}else{
			return errCode; 
		}
    }
 
	public File download(String strSourceFileName, String strTargetFolderName){ 

		FTPErrorCode errCode = null;
		// On a failed connect the reply is logged and null is returned, so callers must handle
		// null.
		if (!m_ftpProtocol.isConnected()) {
			errCode = m_ftpProtocol.connect();
			if (!FTPErrorCode.isCommandSuccess(errCode.getErrorCode())){
				LOG.logInfo("Failed to establish connection with FTP server:" + errCode.getErrorCode() + " " + errCode.getDescription());
				return null;
			}
		}
		LOG.logInfo("Connected. Downloading using inetfactory.jar api");
		// The target folder comes first and the source file name second.
		return m_ftpProtocol.download(strTargetFolderName, strSourceFileName);
    }
	
    public FTPErrorCode getResponse(){
        return m_ftpProtocol.getResponse(); 
    } 
}
