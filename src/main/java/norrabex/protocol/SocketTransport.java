/*
 * Adapts an already connected Socket to TransportIF: both streams come straight from the socket,
 * and disconnect closes it and ignores a failed close.
 */
package norrabex.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Transport over a connected socket.
 */
public class SocketTransport implements TransportIF {

    private final Socket mSocket;

    /**
     * The socket is used as given, so callers connect it first.
     */
    public SocketTransport(Socket aSocket) {
        mSocket = aSocket;
    }

    public InputStream getInputStream() throws IOException {
        return mSocket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return mSocket.getOutputStream();
    }

    public void disconnect() {
        try {
            mSocket.close();
        } catch (IOException e) {
            // already closed or broken; nothing left to release
        }
    }
}
