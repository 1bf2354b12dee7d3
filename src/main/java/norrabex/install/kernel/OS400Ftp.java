/*
 * FTP client that, once connected, switches the OS/400 host to path name format.
 */
package norrabex.install.kernel;

import com.jscape.inet.ftp.Ftp;
import com.jscape.inet.ftp.FtpException;

/**
 * FTP connection to an OS/400 host: after logging on it switches the host to path names
 * ("site namefmt 1"), so the integrated file system is reached with UNIX-style paths.
 */
public class OS400Ftp extends Ftp {

    public OS400Ftp(String sHost, String sUser, String sPassword) {
        super(sHost, sUser, sPassword);
    }

    public void connect() throws FtpException {
        // The site command is sent only after super.connect returns. If connecting throws, the
        // command is never sent.
        super.connect();
        issueCommand("site namefmt 1");
    }
}
