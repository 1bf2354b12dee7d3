/*
 * Wraps a transport so that a fixed byte prefix is written before the first character of each
 * output line, while input passes through unchanged. attach takes the transport's output stream
 * and arms the start-of-line flag, write inserts the prefix as lines begin, detach hands the
 * transport back untouched, and disconnect disconnects it.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norrabex.msg.OmniLogger;
import norrabex.protocol.ClientLayerIF;
import norrabex.protocol.TransportIF;

public class PrefixTextClient extends OutputStream implements ClientLayerIF
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(PrefixTextClient.class);

	private TransportIF mTransport;
	/**
	 * True when the next byte that is not '\r' or '\n' starts a line and must be preceded by
	 * mPrefix.
	 */
	private boolean mBOL;
	private OutputStream mOut;
	private byte[] mPrefix;

	public PrefixTextClient(TransportIF aTransport, String aPrefix) throws IOException
	{
		// Prefix bytes are taken in the platform default charset.
		mPrefix = aPrefix.getBytes();
		attach(aTransport);
	}

	public void disconnect()
	{
		// A failure from close is logged rather than thrown, so the transport is still
		// disconnected.
		try { close(); } catch (IOException x) { LOG.error(x.toString(), x);}
		
		if (mTransport != null) { mTransport.disconnect(); mTransport = null; }
	}

	public void attach(TransportIF aTransport) throws IOException
	{
		// Throws IllegalStateException while a transport or stream is still held; detach first.
		if (mTransport != null || mOut != null) { throw new IllegalStateException("already attached"); }
		
		mTransport = aTransport;

		try { mOut = mTransport.getOutputStream(); }
		catch (IOException x) { detach(); throw x; }
		catch (RuntimeException x) { detach(); throw x; }

		mBOL = true;
	}
	
	public TransportIF detach()
	{
		TransportIF t = mTransport;
		// The transport is returned neither closed nor disconnected; until attach is called again,
		// write and flush have no stream to use.
		mOut = null;
		mTransport = null;
		return t;
	}

	public InputStream getInputStream() throws IOException
	{
		return mTransport.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return this;
	}
	
	// Writes the prefix before the first character of every line.
	public void write(int b) throws IOException
	{
		// With prefix "P ", writing "ab\ncd" emits "P ab\nP cd"; empty lines and the '\n' after
		// '\r' get no prefix. Inherited array writes reach this method byte by byte.
		if (b == '\r' || b == '\n') { mBOL = true; }
		else if (mBOL) { mOut.write(mPrefix); mBOL = false; }

		mOut.write(b);
	}
	
	public void flush() throws IOException
	{
		super.flush();
		mOut.flush();
	}
}
