/*
 * An FtpFile built from a file name, whose setDirectory override only passes the flag on to
 * FtpFile.
 */
package norrabex.install.kernel;

import com.jscape.inet.ftp.FtpFile;

/**
 * OS400FtpFile
 *
 */
public class OS400FtpFile extends FtpFile {

    private static final long serialVersionUID = -2845404916626219477L;
       
    public OS400FtpFile(String a_sFileName) {
        super(a_sFileName);
    }
    
    /**
     * Set that this file is a directory.
     */
    @Override
    public void setDirectory(boolean a_bIsDirectory) {
        super.setDirectory(a_bIsDirectory);
    }

}
