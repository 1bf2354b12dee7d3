/*
 * Buffers writes in memory while a background thread pushes them to the wrapped stream about every
 * half second, so callers rarely block on I/O. Writers append to m_memStream under the object
 * lock; the thread swaps it with m_backupStream and drains the swapped buffer outside the lock. An
 * I/O failure on the thread is cached and rethrown by the next write. close() interrupts and joins
 * the thread, which does a final flush and closes the stream.
 */
package norrabex.oe.applier.load;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class AsyncByteOutput extends AbstractByteOutput implements Runnable {

    private final OutputStream m_os;
    private final String	m_sEncoding;

    /**
     * The newline uses the platform line separator encoded with the default charset, not
     * m_sEncoding.
     */
    private static final byte [] NEWLINE_BYTES = System.getProperty( "line.separator" ).getBytes();

    /**
     * flush() swaps two buffers, each with an initial capacity of 32767; only m_memStream takes
     * writes.
     */
    private ByteArrayOutputStream m_memStream    = new ByteArrayOutputStream(32767);
    private ByteArrayOutputStream m_backupStream = new ByteArrayOutputStream(32767);
    /**
     * The writer thread sets this on I/O failure; it is read and set under the object lock.
     */
    private IOException m_cachedException;
    /**
     * Volatile so that the writer thread's loop sees a close() made from another thread.
     */
    private volatile boolean m_bClosed;

    private final Thread m_thread;

    AsyncByteOutput( OutputStream os, String sEncoding ) {
        m_os = os;
        m_sEncoding = sEncoding;
        // The thread starts at once, so close() must be called to stop it and close the stream.
        m_thread = new Thread( this );
        m_thread.start();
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

    AbstractByteOutput writeln( String sText ) throws IOException {
        synchronized( this ) {
            // A failure on the background thread surfaces here, on a later write, not at the call
            // whose bytes were lost.
            if ( m_cachedException != null ) {
                throw m_cachedException;
            }
            m_memStream.write( sText.getBytes( m_sEncoding ) );
            m_memStream.write( NEWLINE_BYTES );
        }
        return this;
    }

    AbstractByteOutput write( String sText ) throws IOException {
        synchronized( this ) {
            if ( m_cachedException != null ) {
                throw m_cachedException;
            }
            m_memStream.write( sText.getBytes( m_sEncoding ) );
        }
        return this;
    }

    AbstractByteOutput write( byte [] bytes ) throws IOException {
        synchronized( this ) {
            if ( m_cachedException != null ) {
                throw m_cachedException;
            }
            m_memStream.write( bytes );
        }
        return this;
    }

    AbstractByteOutput write( byte [] bytes, int nStart, int nEnd ) throws IOException {
        synchronized( this ) {
            if ( m_cachedException != null ) {
                throw m_cachedException;
            }
            m_memStream.write( bytes, nStart, nEnd );
        }
        return this;
    }

    AbstractByteOutput write( ByteArrayOutputStream baos ) throws IOException {
        synchronized( this ) {
            if ( m_cachedException != null ) {
                throw m_cachedException;
            }
            baos.writeTo( m_memStream );
        }
        return this;
    }

    void close() {
        if ( m_bClosed ) {
            return;
        }
        m_bClosed = true;
        try {
            // The interrupt cuts the 500 ms sleep short; join waits until the final flush and the
            // stream close are done.
            m_thread.interrupt();
            m_thread.join();
        } catch ( InterruptedException ignore ) {}
    }

    public void run() {
        // Stays true if flush throws, so the finally block skips a second flush but still closes
        // the stream.
        boolean bError = true;
        try {
            while( ! m_bClosed ) {
                try {
                    Thread.sleep(500);
                } catch( InterruptedException iex ) {
                    // An interrupt ends the loop after this pass's flush.
                    m_bClosed = true;
                }
                flush();
            }
            bError = false;
        } catch ( IOException ex ) {
            synchronized( this ) {
                m_cachedException = ex;
            }
        } finally {
            try {
                if ( ! bError ) {
                    flush();
                }
                if ( m_os != null ) {
                    m_os.close();
                }
            } catch ( IOException ignore ) {}
            m_bClosed = true;
        }
    }

    private void flush() throws IOException {
        ByteArrayOutputStream baosToFlush = null;
        synchronized( this ) {
            // Swap only when there is data; the drained buffer is written outside the lock so
            // writers can keep appending to the other one.
            if ( m_memStream.size() > 0 ) {
                baosToFlush = m_memStream;
                m_memStream = m_backupStream;
                m_backupStream = baosToFlush;
            }
        }
        if ( baosToFlush != null ) {
            baosToFlush.writeTo(m_os);
            // reset empties the buffer but keeps its capacity, so it can be reused at the next
            // swap.
            baosToFlush.reset();
        }
    }
}
