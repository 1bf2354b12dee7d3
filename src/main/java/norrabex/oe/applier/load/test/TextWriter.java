/*
 * Writes text and bytes to one of two targets fixed at construction: a PrintStream, System.out by
 * default, or a raw OutputStream. Each write method checks which target is set; in OutputStream
 * mode strings are encoded as UTF-8 and line ends come from the platform line separator, and close
 * releases the target unless it is System.out or System.err.
 */
package norrabex.oe.applier.load.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 *  Simple output abstraction over a PrintStream (System.out by default)
 *  or an OutputStream.
 *
 */
public class TextWriter {


    // Underlying output stream
    private final PrintStream m_printStream;
    /**
     * Exactly one of m_printStream and m_os is non-null, since each constructor sets the other to
     * null; every write method branches on this.
     */
    private final OutputStream m_os;


    // Use System.out by default
    public TextWriter()    {
	m_printStream = System.out;
	m_os = null;
    }


    public TextWriter( PrintStream stream )    {
	m_printStream = stream;
	m_os = null;
    }


    public TextWriter( OutputStream os )    {
	m_printStream = null;
    m_os = os;
    }


    // Return whichever stream is in use
    public OutputStream getOutputStream() {
	return (m_os!=null) ? m_os : m_printStream;
    }


    private static final String NEWLINE = System.getProperty( "line.separator" );

    /**
     * Encoded once with the platform default charset; getNewlineLength reports its byte count,
     * e.g. 2 where the separator is CR LF and 1 where it is LF alone.
     */
    private static final byte[] NEWLINE_BYTES = NEWLINE.getBytes();

    // Constant newline for use elsewhere for accounting purposes.
    public static int getNewlineLength() {
	return NEWLINE_BYTES.length;
    }


    public TextWriter writeln( String sText )
    {
	if ( m_printStream != null ) {
		m_printStream.println( sText );

	} else {
		try {
			m_os.write(sText.getBytes("utf-8"));
			m_os.write(NEWLINE_BYTES);
		} catch (IOException ignored) { }
	}

	return this;
    }


    public TextWriter write( String sText )
    {
		if ( m_printStream != null ) {
			m_printStream.print( sText );

		} else {
			try {
				m_os.write(sText.getBytes("utf-8"));
			} catch (IOException ignored) { }
		}

		return this;
    }


	public TextWriter write(byte[] bytes)
	{
		if ( m_printStream != null ) {
			m_printStream.write(bytes, 0, bytes.length);
		}
		else {
			try {
				m_os.write(bytes);
			} catch (IOException ignored) { }
		}
		return this;
	}


	public TextWriter write(ByteArrayOutputStream baos) {
		try {
			baos.writeTo(getOutputStream());
		} catch (IOException ignored) {
		}
		return this;
	}


    public void close()    {
	// Don't try to close System.out
	if ( m_printStream != null ) {
		if (m_printStream != System.out && m_printStream != System.err) {
			m_printStream.close();
		}
	}

	try {
		if (m_os != null) {
			m_os.close();
		}
	} catch (IOException ignored) {}
    }
}
