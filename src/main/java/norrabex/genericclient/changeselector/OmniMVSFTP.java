package norrabex.genericclient.changeselector;

import com.jscape.inet.ftp.FtpException;

/**
 * Connects the same way as the parent class, switching to binary mode so EBCDIC bytes pass through
 * unchanged.
 */
public class OmniMVSFTP extends OmniFTP {


    public OmniMVSFTP(String strServer, String strUserID, String strPassword) {

        super(strServer, strUserID, strPassword);
        m_ftpJob.setCharacterEncoding("UTF-8");
    }


    /**
     * This function connects to the server. It returns the error code returned by the command.
     *
     * @return errorcode FTPErrorCode
     */
    @Override
    public FTPErrorCode connect() {

        try {

            m_ftpJob.connect();
            m_ftpJob.setBinary();
        } catch (FtpException exp) {

            // Create an errorcode that indicates the host might not be available
            return createFTPExceptionCode(exp.getMessage());
        }
        return parse(getLastResponse());
    }
}
