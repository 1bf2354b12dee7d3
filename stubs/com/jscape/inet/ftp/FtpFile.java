// Stand-in for the JSCAPE iNet Factory FTP library (com.jscape.inet.ftp), which cannot be had:
// one entry of a remote directory listing.
package com.jscape.inet.ftp;

import java.io.Serializable;

public class FtpFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String filename;
    private boolean directory;

    public FtpFile(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }
}
