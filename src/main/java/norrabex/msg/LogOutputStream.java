/*
 * Turns text printed to a PrintStream into log events. Characters gather in a line buffer, and a
 * newline, carriage return, println, flush or close sends the buffered text to the logger as one
 * event at the fixed level, then empties the buffer.
 */
package norrabex.msg;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * PrintStream that collects text line by line and writes each line to a logger.
 */
class LogOutputStream
extends PrintStream
{
    /**
     * Holds the text of the current unfinished line; only flush empties it.
     */
    private StringBuffer mLineBuffer = new StringBuffer();

    private Logger mLogger;
    private Level mLevel;

    public LogOutputStream( final Logger aLogger, final Level aLevel )
    {
        // The superclass requires an OutputStream, but the overridden methods send output to the
        // line buffer rather than to this stream.
        super( new ByteArrayOutputStream() );
        mLogger = aLogger;
        mLevel = aLevel;
    }

    @Override
    public void flush()
    {
        // An empty buffer logs nothing, so "a\r\n" gives one event "a": '\r' flushes "a" and '\n'
        // finds the buffer empty. Blank lines are dropped the same way.
        if ( mLineBuffer.length() > 0 )
        {
            mLogger.log( mLevel, mLineBuffer.toString() );
            mLineBuffer.setLength( 0 );
        }
    }

    @Override
    protected void setError()
    {
    }

    /**
     * Together with the empty setError, this means the stream never reports an error state.
     */
    @Override
    public boolean checkError()
    {
        return false;
    }

    @Override
    public void close()
    {
        flush();
    }

    @Override
    public void write( byte buf[], int off, int len )
    {
        try
        {
            // Bytes are decoded as UTF-8 and passed through print(String), so line breaks inside
            // them end lines. UTF-8 is always supported, so the empty catch is not reached in
            // practice.
            print( new String( buf, off, len, "UTF-8" ) );
        }
        catch ( final UnsupportedEncodingException e )
        {
        }
    }

    @Override
    public void write( byte b[] )
    {
        try
        {
            print( new String( b, "UTF-8" ) );
        }
        catch ( final UnsupportedEncodingException e )
        {
        }
    }

    @Override
    public void write( int b )
    {
        // The byte value becomes a char directly, without UTF-8 decoding.
        print( (char) b );
    }

    @Override
    public void print( char c )
    {
        if ( c == '\n' || c == '\r' )
        {
            flush();
        }
        else
        {
            mLineBuffer.append( c );
        }
    }

    @Override
    public void print( char s[] )
    {
        // Unlike print(String), this does not check for line breaks, so they stay in the buffered
        // text.
        for ( int i = 0; i < s.length; i++ )
        {
            mLineBuffer.append( s[ i ] );
        }
    }

    @Override
    public void print( String s )
    {
        if ( s == null )
        {
            s = "null";
        }
        for ( int i = 0; i < s.length(); i++ )
        {
            // Each char goes through print(char), so "a\nb" logs "a" and leaves "b" buffered.
            print( s.charAt( i ) );
        }
    }

    @Override
    public void print( boolean b )
    {
        mLineBuffer.append( b );
    }

    @Override
    public void print( double d )
    {
        mLineBuffer.append( d );
    }

    @Override
    public void print( float f )
    {
        mLineBuffer.append( f );
    }

    @Override
    public void print( int i )
    {
        mLineBuffer.append( i );
    }

    @Override
    public void print( long l )
    {
        mLineBuffer.append( l );
    }

    @Override
    public void print( Object o )
    {
        mLineBuffer.append( o );
    }

    @Override
    public void println( boolean b )
    {
        mLineBuffer.append( b );
        // Any earlier partial text and this value go out together as one event.
        flush();
    }

    @Override
    public void println( double d )
    {
        mLineBuffer.append( d );
        flush();
    }

    @Override
    public void println( float f )
    {
        mLineBuffer.append( f );
        flush();
    }

    @Override
    public void println( int i )
    {
        mLineBuffer.append( i );
        flush();
    }

    @Override
    public void println( long l )
    {
        mLineBuffer.append( l );
        flush();
    }

    @Override
    public void println( Object o )
    {
        mLineBuffer.append( o );
        flush();
    }

    @Override
    public void println()
    {
        flush();
    }

    @Override
    public void println( char c )
    {
        // If c is a line break, print has already flushed, and this second flush finds the buffer
        // empty.
        print( c );
        flush();
    }

    @Override
    public void println( char s[] )
    {
        print( s );
        flush();
    }

    @Override
    public void println( String s )
    {
        print( s );
        flush();
    }

}
