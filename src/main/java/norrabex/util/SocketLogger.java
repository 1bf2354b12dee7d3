/*
 * Relays TCP traffic between clients and one destination, logging every byte chunk to standard
 * output. main parses the listen and destination ports (each optionally marked for SSL) and opens
 * a server socket; for each accepted client it opens an outbound socket to the destination. Two
 * StreamPump threads then copy bytes in each direction, printing each chunk with the milliseconds
 * since accept, the connection number and an arrow. The static fields are set once in main before
 * any pump starts.
 */
package norrabex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import norrabex.security.OmniSocketFactory;
import norrabex.security.OmniSocketFactoryImpl14;

public class SocketLogger
{
	/**
	 * When set, the accept loop ends after the first connection, though that connection's pump
	 * threads keep running.
	 */
	private static boolean       once = false;
	private static PortInfo      listenPortInfo;
	private static InetAddress   destHost;
	private static PortInfo      destPortInfo;

	public static void main( String[] args ) throws Exception
	{
		// printUsage exits the process, so fewer than three arguments never reach parsing.
		if ( args.length < 3 )
			printUsage();

		int i = 0;
		// The optional -once flag is only recognised as the first argument; for example '-once
		// 5000/ssl host 6000' leaves i at 4, which matches the length.
		if ( "-once".equals(args[ i ]) )
		{
			once = true;
			++i;
		}
		listenPortInfo = parsePortInfo( args[ i++ ] );
		destHost = InetAddress.getByName( args[ i++ ] );
		destPortInfo = parsePortInfo( args[ i++ ] );
		if ( i != args.length )
			printUsage();

		String certPath = System.getProperty( "omni.cert");
		// An empty omni.cert property is passed on as null, the same as an unset one.
		if ( certPath != null && certPath.equals("") )
			certPath = null;

		ServerSocket ss =
			OmniSocketFactory.createServerSocket(
				listenPortInfo.port, 255,   // backlog
					listenPortInfo.ssla, listenPortInfo.ssle, certPath );

		// count numbers the connections so that lines from concurrent relays can be told apart;
		// --> marks client-to-destination traffic and <-- the reply.
		int count = 0;
		do
		{
			Socket s1 = ss.accept();
			// The outbound socket takes its ssla and ssle flags from the destination port.
			Socket s2 = OmniSocketFactoryImpl14.createOmniSocketFactoryImpl14()
					.createSocketImpl( null, destHost.getHostAddress(), destPortInfo.port,
							destPortInfo.ssla, destPortInfo.ssle, certPath );

			long startTimeMillis = System.currentTimeMillis();

			StreamPump sUp =
				new StreamPump(
					System.out, startTimeMillis, " " + count + " --> ", s1.getInputStream(), s2.getOutputStream() );
			StreamPump sDown =
				new StreamPump(
					System.out, startTimeMillis, " " + count + " <-- ", s2.getInputStream(), s1.getOutputStream() );
			(new Thread( sUp )).start();
			(new Thread( sDown )).start();

			++count;
		}
		while ( !once );
	}

	private static void printUsage()
	{
		System.out.print(
			"Usage: " + SocketLogger.class.getName() + "[-once] listenPort[/sslX] destHost destPort[/sslX]\n" +
			"where sslX = ssl | ssla | ssle\n" +
			"place omnicert in working directory or specify using -Domni.cert\n" );
		System.exit( 1 );
	}

	/**
	 * Example: '5000/ssla' gives port 5000 with ssla only, an unknown suffix warns and clears both
	 * flags, and a non-numeric port throws NumberFormatException out of main.
	 */
	private static PortInfo parsePortInfo( String s )
	{
		PortInfo result = new PortInfo();
		int p;
		if ( (p = s.indexOf( '/' )) >= 0 )
		{
			result.port = Integer.parseInt( s.substring( 0, p ) );
			String flag = s.substring( p + 1 );
			if ( "SSL".equalsIgnoreCase( flag ) )
			{
				result.ssla = true;
				result.ssle = true;
			}
			else if ( "SSLA".equalsIgnoreCase( flag ) )
			{
				result.ssla = true;
				result.ssle = false;
			}
			else if ( "SSLE".equalsIgnoreCase( flag ) )
			{
				result.ssla = false;
				result.ssle = true;
			}
			else
			{
				System.err.println( "Unrecognized port option \"" + s + "\", ignoring." );
				result.ssla = false;
				result.ssle = false;
			}
		}
		else
		{
			result.port = Integer.parseInt( s );
			result.ssla = false;
			result.ssle = false;
		}
		return result;
	}

	static class PortInfo
	{
		int     port;
		boolean ssla;
		boolean ssle;
	}

	static class StreamPump
	implements Runnable
	{
		private PrintStream  mStream;
		private String       mPrefix;
		private InputStream  mIn;
		private OutputStream mOut;
		private long         mStartTimeMillis;

		public StreamPump( PrintStream aStream, long aStartTimeMillis, String aPrefix, InputStream aIn, OutputStream aOut )
		{
			super();
			mStream = aStream;
			mPrefix = aPrefix;
			mIn = aIn;
			mOut = aOut;
			mStartTimeMillis = aStartTimeMillis;
		}

		@Override
		public void run()
		{
			byte[] buf = new byte[ 1024 ];
			int count;
			while ( true )
			{
				try
				{
					count = mIn.read( buf );
				}
				catch ( IOException x )
				{
					mStream.println( "[" + (System.currentTimeMillis() - mStartTimeMillis) + "]" + mPrefix + "### Read Error: " + x );
					break;
				}

				if ( count < 0 )
				{
					mStream.println( "[" + (System.currentTimeMillis() - mStartTimeMillis) + "]" + mPrefix + "### EOF" );
					break;
				}

				else
				{
					// The chunk is logged before the write, so it still appears when the write
					// then fails; the bytes are decoded with the platform default charset.
					mStream.println( "[" + (System.currentTimeMillis() - mStartTimeMillis) + "]" + mPrefix + new String( buf, 0, count ) );

					try
					{
						mOut.write( buf, 0, count );
					}
					catch ( IOException x )
					{
						mStream.println( "[" + (System.currentTimeMillis() - mStartTimeMillis) + "]" + mPrefix + "### Write Error: " + x );
						break;
					}
				}
			}

			// Closing a socket's stream closes the socket itself, so the opposite pump's blocked
			// read then fails or sees EOF, ending that thread as well.
			try
			{
				mIn.close();
			}
			catch ( IOException x )
			{
				mStream.println( "[" + (System.currentTimeMillis() - mStartTimeMillis) + "]" + mPrefix + "### Read Error: " + x );
			}

			try
			{
				mOut.close();
			}
			catch ( IOException x )
			{
				mStream.println( "[" + (System.currentTimeMillis() - mStartTimeMillis) + "]" + mPrefix + "### Write Error: " + x );
			}

			mIn = null;
			mOut = null;
		}
	}
}
