// Stand-in for the JSCAPE iNet Factory FTP library (com.jscape.inet.ftp), which cannot be had.
package com.jscape.inet.ftp;

public class FtpException extends Exception {

    public FtpException(String message) {
        super(message);
    }

    public FtpException(String message, Throwable cause) {
        super(message, cause);
    }
}
