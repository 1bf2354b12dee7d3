// Stand-in for the JSCAPE iNet Factory FTP client (com.jscape.inet.ftp.Ftp), which cannot be had.
// It does the work with the Apache Commons Net FTP client; the members are those the project
// calls. Replies are kept as "<code> <text>" for getResponseCode/getLastResponse.
package com.jscape.inet.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp {

    private final String host;
    private final String user;
    private final String password;
    private final FTPClient client = new FTPClient();

    public Ftp(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    public void setCharacterEncoding(String encoding) {
        client.setControlEncoding(encoding);
    }

    public void connect() throws FtpException {
        try {
            client.connect(host);
            check(FTPReply.isPositiveCompletion(client.getReplyCode()));
            check(client.login(user, password));
            client.enterLocalPassiveMode();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void disconnect() throws FtpException {
        try {
            if (client.isConnected()) {
                client.logout();
                client.disconnect();
            }
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void setBinary() throws FtpException {
        try {
            check(client.setFileType(FTP.BINARY_FILE_TYPE));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void setAscii() throws FtpException {
        try {
            check(client.setFileType(FTP.ASCII_FILE_TYPE));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** Sends a raw command and returns the server's reply. */
    public String issueCommand(String command) throws FtpException {
        try {
            int space = command.indexOf(' ');
            if (space < 0) {
                client.sendCommand(command);
            } else {
                client.sendCommand(command.substring(0, space), command.substring(space + 1));
            }
            return getLastResponse();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public int getResponseCode() {
        return client.getReplyCode();
    }

    public String getLastResponse() {
        String reply = client.getReplyString();
        return reply == null ? null : reply.trim();
    }

    public void upload(File file) throws FtpException {
        upload(file, file.getName());
    }

    public void upload(File file, String remoteFile) throws FtpException {
        try (InputStream in = new FileInputStream(file)) {
            check(client.storeFile(remoteFile, in));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** Uploads a local directory with its contents into the current remote directory. */
    public void uploadDir(File dir) throws FtpException {
        try {
            client.makeDirectory(dir.getName());
            check(client.changeWorkingDirectory(dir.getName()));
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        uploadDir(f);
                    } else {
                        upload(f);
                    }
                }
            }
            check(client.changeToParentDirectory());
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** Downloads a remote file into the local working directory. */
    public File download(String remoteFile) throws FtpException {
        return download(new File(remoteFile).getName(), remoteFile);
    }

    public File download(String localFile, String remoteFile) throws FtpException {
        File file = new File(localFile);
        boolean ok;
        try (OutputStream out = new FileOutputStream(file)) {
            ok = client.retrieveFile(remoteFile, out);
        } catch (IOException e) {
            file.delete();
            throw failure(e);
        }
        if (!ok) {
            file.delete();
            throw new FtpException(getLastResponse());
        }
        return file;
    }

    public String getDir() throws FtpException {
        try {
            String dir = client.printWorkingDirectory();
            check(dir != null);
            return dir;
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void setDir(String dir) throws FtpException {
        try {
            check(client.changeWorkingDirectory(dir));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void setDirUp() throws FtpException {
        try {
            check(client.changeToParentDirectory());
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void makeDir(String dir) throws FtpException {
        try {
            check(client.makeDirectory(dir));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void deleteFile(String file) throws FtpException {
        try {
            check(client.deleteFile(file));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public void deleteDir(String dir) throws FtpException {
        try {
            check(client.removeDirectory(dir));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** Entries of a remote directory (or the one file) as FtpFile objects. */
    public Enumeration<FtpFile> getDirListing(String path) throws FtpException {
        try {
            FTPFile[] entries = client.listFiles(path);
            check(FTPReply.isPositiveCompletion(client.getReplyCode()));
            Vector<FtpFile> files = new Vector<>();
            for (FTPFile entry : entries) {
                if (entry == null) {
                    continue;
                }
                FtpFile file = new FtpFile(entry.getName());
                file.setDirectory(entry.isDirectory());
                files.add(file);
            }
            return files.elements();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** The server's raw listing of a remote directory or file. */
    public String getDirListingAsString(String path) throws FtpException {
        try {
            FTPFile[] entries = client.listFiles(path);
            check(FTPReply.isPositiveCompletion(client.getReplyCode()));
            StringBuilder listing = new StringBuilder();
            for (FTPFile entry : entries) {
                if (entry != null) {
                    listing.append(entry.getRawListing()).append(System.lineSeparator());
                }
            }
            return listing.toString();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    private void check(boolean ok) throws FtpException {
        if (!ok) {
            throw new FtpException(getLastResponse());
        }
    }

    private FtpException failure(IOException e) {
        return new FtpException(e.getMessage(), e);
    }
}
