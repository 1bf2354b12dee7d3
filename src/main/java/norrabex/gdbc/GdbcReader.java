package norrabex.gdbc;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

/** @GDBCTAGS STREAMS
 *
 * Wrapper class of the class Reader to get the length of a stream when the value is unknown.
 *
 */
public class GdbcReader extends Reader {

    // Attributes
    private Reader m_reader = null;

    /**
     * Counts characters, not bytes.
     */
    private long m_countCharsRead = 0;

    private long m_lengthStream = 0;

    /**
     * Freed when the reader is closed. Null means there is nothing to free.
     */
    private Clob m_clobValue = null;

    // Enumerations

    public static final int LENGTH_UNKNOWN = -1;

    public static final int EOF = -1; // End of File

    // Constructor

    /**
     * Construct a new GdbcReader object wrapped around another Reader object.
     *
     * @param rdr
     *            The wrapped Reader object.
     * @param length
     *            The size of the stream, or -1 if unknown.
     * @param clobValue
     *            The CLOB to free on close, or null.
     */
    GdbcReader(Reader rdr, long length, Clob clobValue) {
        m_reader = rdr;
        // Pass LENGTH_UNKNOWN (-1) when the size is unknown. The first EOF sets the length to the
        // characters counted.
        m_lengthStream = length;
        m_clobValue = clobValue;
    }

    // Methods

    public long getStreamLength() {
        return m_lengthStream;
    }

    public long getCountCharsRead() {
        return m_countCharsRead;
    }

    @Override
    public int read() throws IOException {
        int value = m_reader.read();

        if (value != EOF) {
            m_countCharsRead++;
        } else if (m_lengthStream == LENGTH_UNKNOWN) {
            m_lengthStream = m_countCharsRead;
        }

        return value;
    } // read

    @Override
    public int read(char[] data) throws IOException {
        int count = m_reader.read(data);

        if (count != EOF) {
            m_countCharsRead += count;
        } else if (m_lengthStream == LENGTH_UNKNOWN) {
            m_lengthStream = m_countCharsRead;
        }

        return count;
    } // read

    @Override
    public int read(char[] data, int offset, int length) throws IOException {
        int count = m_reader.read(data, offset, length);

        if (count != EOF) {
            m_countCharsRead += count;
        } else if (m_lengthStream == LENGTH_UNKNOWN) {
            m_lengthStream = m_countCharsRead;
        }

        return count;
    } // read

    @Override
    public void close() throws IOException {
        m_reader.close();
        // The reader is closed before the CLOB is freed, and a reader that fails to close skips
        // the free.
        m_reader = null;

        // release the resources held by the CLOB
        if (m_clobValue != null) {
            try {
                // A failure to free is swallowed, so close reports only IOException from the
                // reader itself.
                m_clobValue.free();
            } catch (SQLException e) {
                // ignored, the reader is closed anyway
            }
        }
    }


}
