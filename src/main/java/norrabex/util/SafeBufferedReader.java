package norrabex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import norrabex.msg.OmniLogger;

import org.apache.logging.log4j.Level;

/**
 * A BufferedReader whose readLine() treats a carriage return, a line feed or a
 * carriage return followed by a line feed as a single line break.
 * @see BufferedReader
 */
public class SafeBufferedReader extends BufferedReader
{
	public static OmniLogger LOG = null;
	/**
	 * Creates a buffering character-input stream that uses a default-sized input buffer.
	 * @param in  A Reader
	 */
	public SafeBufferedReader(Reader in)
	{
		this(in, 1024);
	}

    /**
     * Create a SafeBufferedReader
     * @param in Reader
     * @param nBufferSize int
     */
	public SafeBufferedReader(Reader in, int nBufferSize)
	{
		super(in, nBufferSize);
		// Each construction replaces the shared static LOG and resets its level to INFO.
		LOG = OmniLogger.getOmniLogger( SafeBufferedReader.class);
		LOG.setLevel(Level.INFO);
	}

	/**
	 * Set after a CR so that an LF arriving right after it is skipped, even when it is read by the
	 * next readLine call.
	 */
	private boolean m_bIgnoreLineFeed = false;

	@Override
	public String readLine() throws IOException
	{
		return this.readLineDebug(false);
	}

	public String readLineDebug(boolean bDebug) throws IOException
	{
		StringBuilder sb = new StringBuilder();

	    // The argument is overwritten, so only the logger's level controls debug output.
	    bDebug = LOG.isDebugEnabled();

	    int c;

	    while (true)
	    {
	    	c = this.read();

			if (bDebug)
				LOG.logDebug("Char(int)=" + c + ",(char)=" + (char)c);

	    	// End of stream: return the last unterminated line, if any.

	    	if (c == -1)
	    		return sb.length() > 0 ? sb.toString() : null;

	    	if (c == '\n')
	    	{
	    		if (m_bIgnoreLineFeed)
	    			m_bIgnoreLineFeed = false;
	    		else
	    			return sb.toString();
	    	}
	    	else if (c == '\r')
	    	{
	    		// Return-line-feed sequence is treated as a single line break.

	    		m_bIgnoreLineFeed = true;
	    		return sb.toString();
	    	}
	    	else
	    	{
	    		// Any other character clears the flag, so a later lone LF still ends a line. For
	    		// example, "\r\n\n" gives two lines, the second empty.
	    		m_bIgnoreLineFeed = false;
	    		sb.append((char)c);
	    	}
	    }
    }
}
