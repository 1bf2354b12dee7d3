package norrabex.gdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * @GDBCTAGS STREAMS
 *
 * Wrapper class of the class InputStream to get the length of a stream when the value is unknown.
 *
 */
public class GdbcInputStream extends InputStream {

    /**
     * Becomes null after close, so the stream must not be read afterwards.
     */
    private InputStream m_inputStream = null;

    private long m_countBytesRead = 0;

    private long m_lengthStream = 0;

    // Enumerations

    public static final int LENGTH_UNKNOWN = -1;

    public static final int EOF = -1; // End of File

    // Constructor

    /**
     * Construct a new GdbcInputStream object wrapped around another InputStream object.
     *
     * @param is
     *            The wrapped InputStream object.
     * @param length
     *            The size of the stream, or -1 if unknown.
     */
    GdbcInputStream(InputStream is, long length) {
        // Pass LENGTH_UNKNOWN (-1) when the size is unknown. The first EOF then sets the length to
        // the bytes counted.
        m_inputStream = is;
        m_lengthStream = length;
    }


    // Methods

    public long getStreamLength() {
        return m_lengthStream;
    }

    public long getCountBytesRead() {
        return m_countBytesRead;
    }

    @Override
    public int read() throws IOException {
        int value = m_inputStream.read();

        if (value != EOF) {
            m_countBytesRead++;
        } else if (m_lengthStream == LENGTH_UNKNOWN) {
            m_lengthStream = m_countBytesRead;
        }

        return value;
    } // read

    @Override
    public int read(byte[] data) throws IOException {
        int count = m_inputStream.read(data);

        if (count != EOF) {
            // A read of 0 bytes, e.g. into an empty array, adds nothing to the count.
            m_countBytesRead += count;
        } else if (m_lengthStream == LENGTH_UNKNOWN) {
            m_lengthStream = m_countBytesRead;
        }

        return count;
    } // read

    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        int count = m_inputStream.read(data, offset, length);

        if (count != EOF) {
            m_countBytesRead += count;
        } else if (m_lengthStream == LENGTH_UNKNOWN) {
            m_lengthStream = m_countBytesRead;
        }

        return count;
    } // read

    @Override
    public void close() throws IOException {
        m_inputStream.close();
        // The wrapped stream is dropped, so any later read or second close will fail.
        m_inputStream = null;
    }
}
