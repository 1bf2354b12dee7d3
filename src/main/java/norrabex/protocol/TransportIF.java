package norrabex.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * abstract protocol layer communication interface
 */
public interface TransportIF {
    /**
     * get input stream
     */
    InputStream getInputStream() throws IOException;

    /**
     * get output stream
     */
    OutputStream getOutputStream() throws IOException;

    /**
     * disconnect
     */
    void disconnect();
}
