/*
 * Synchronous counterpart to AsyncByteOutput: each write goes straight to the wrapped stream on
 * the caller's thread, so any IOException reaches the caller at once.
 */
package norrabex.oe.applier.load;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class ByteOutput extends AbstractByteOutput {

    private final OutputStream m_os;
    private final String m_sEncoding;

    /**
     * The line separator bytes use the default charset, while text uses m_sEncoding.
     */
    private static final byte [] NEWLINE_BYTES = System.getProperty( "line.separator" ).getBytes();

    ByteOutput( OutputStream os, String sEncoding ) {
        m_os = os;
        m_sEncoding = sEncoding;
    }

    OutputStream getOutputStream() {
        return m_os;
    }

    static byte [] getNewline() {
        return NEWLINE_BYTES;
    }

    static int getNewlineLength() {
        return NEWLINE_BYTES.length;
    }

    /**
     * Text is encoded with m_sEncoding; an unknown charset name throws
     * UnsupportedEncodingException, which is an IOException.
     */
    AbstractByteOutput writeln(String sText ) throws IOException {
        m_os.write(sText.getBytes(m_sEncoding ) );
        m_os.write( NEWLINE_BYTES );
        return this;
    }

    AbstractByteOutput write(String sText) throws IOException {
        m_os.write(sText.getBytes(m_sEncoding));
        return this;
    }

    AbstractByteOutput write( byte [] bytes ) throws IOException {
        m_os.write( bytes );
        return this;
    }

    /**
     * nEnd is passed as a length: write(b, 2, 3) writes bytes 2, 3 and 4.
     */
    AbstractByteOutput write( byte [] bytes, int nStart, int nEnd ) throws IOException {
        m_os.write( bytes, nStart, nEnd );
        return this;
    }

    AbstractByteOutput write( ByteArrayOutputStream baos) throws IOException {
        baos.writeTo(m_os);
        return this;
    }

    /**
     * A null stream is skipped, and errors on close are swallowed.
     */
    void close() {
        try {
            if ( m_os != null ) {
                m_os.close();
            }
        } catch ( IOException ignore ) {}
    }
}
