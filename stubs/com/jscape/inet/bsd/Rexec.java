// Stand-in for the JSCAPE iNet Factory rexec client (com.jscape.inet.bsd.Rexec), which cannot be
// had. It speaks the BSD rexec protocol (TCP port 512) itself, with the members the project calls.
// The stream from getInputStream starts with the server's status byte: 0 when the command ran,
// 1 followed by the reason when it was refused.
package com.jscape.inet.bsd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Rexec {

    private static final int REXEC_PORT = 512;

    private final String host;
    private final String user;
    private final String password;
    private String command;
    private int timeout = 30000;
    private Socket socket;

    public Rexec(String host, String user, String password, String command, boolean debug) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.command = command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /** Connect and read timeout in milliseconds. */
    public int getTimeout() {
        return timeout;
    }

    public void connect() throws BsdException {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, REXEC_PORT), timeout);
            socket.setSoTimeout(timeout);
        } catch (IOException e) {
            socket = null;
            throw new BsdException("rexec connect to " + host + " failed: " + e.getMessage(), e);
        }
    }

    /** Sends the user, password and command; the reply is read from getInputStream. */
    public void execute() throws BsdException {
        if (socket == null) {
            throw new BsdException("not connected");
        }
        try {
            OutputStream out = socket.getOutputStream();
            // no separate stderr port, then user, password and command, each ended by a NUL
            out.write(("\0" + user + "\0" + password + "\0" + command + "\0").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        } catch (IOException e) {
            throw new BsdException("rexec of '" + command + "' failed: " + e.getMessage(), e);
        }
    }

    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            return InputStream.nullInputStream();
        }
    }

    public void disconnect() throws BsdException {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            throw new BsdException("rexec disconnect failed: " + e.getMessage(), e);
        } finally {
            socket = null;
        }
    }
}
