/*
 * Opens a client transport to a host's listener, either directly or through a chain of
 * intermediate hosts. The overloads funnel into the five-argument createTransport, supplying the
 * path to a host or the default TLS configuration. That method connects a socket to the first hop,
 * then for each further hop appends a FORWARD command naming the hop's SSL option, hostname and
 * port, and wraps the socket transport in a PrefixTextClient so every outgoing line carries the
 * whole chain.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.net.Socket;

import norrabex.meta2.model.PathImpl;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.Protocol;
import norrabex.msg.OmniLogger;
import norrabex.protocol.SocketTransport;
import norrabex.protocol.TransportIF;
import norrabex.security.OmniSocketFactory;
import norrabex.util.Assert;

public class TextTransportFactory
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(TextTransportFactory.class);

	public static final String getTlsConfigOrCertificatePath()
	{
		// The system property, when set, overrides the built-in default location.
		return System.getProperty("connect.cdc.tls.config_file", "resource:/omnicert");
	}
	
	public static TransportIF createTransport(Host aHost, int aTimeoutMillis)
		throws IOException
	{
		return createTransport(aHost.getPathTo(), aHost, aTimeoutMillis);
	}

	public static TransportIF createTransport(Host aHost, int aTimeoutMillis, String certificatPath)
		throws IOException
	{
		return createTransport(aHost.getPathTo(), aHost, aTimeoutMillis, certificatPath);
	}

	public static TransportIF createTransport(Path aPath, int aTimeoutMillis)
		throws IOException
	{
		return createTransport(aPath, null, aTimeoutMillis);
	}

	public static TransportIF createTransport(Path aPath, Host aHost, int aTimeoutMillis)
		throws IOException
	{
		return createTransport(aPath, aHost, aTimeoutMillis, getTlsConfigOrCertificatePath());
	}

	public static TransportIF createTransport(Path aPath, Host aHost, int aTimeoutMillis, String certificatePath)
		throws IOException
	{
		// An empty path counts as no path, so the host is reached directly; at least one of path
		// and host is required.
		if (aPath != null && aPath.size() == 0) { aPath = null; }
		Assert._assertArg(aPath != null || aHost != null);
		Host host = (aPath != null ? aPath.getHost(0) : aHost);
		// With a path the first hop's listener is looked up with true, the same flag used for
		// every forwarded hop.
		Listener listener = host.getListener(aPath != null);
		Socket socket = null;

		Protocol proto = listener.findCompatibleProtocol(CLiP.PROTOTYPE);
		Assert._assert(proto != null, "no compatible protocol found");

		socket = OmniSocketFactory.createSocket(null, listener.getInterface().getAddress().getHostAddress(),
			listener.getPort(),
			proto.getRequiredFeatures().containsKey("SSLA"),
			proto.getRequiredFeatures().containsKey("SSLE"),
			certificatePath);

		// Reads on the socket block at most this many milliseconds; zero means no limit.
		socket.setSoTimeout(aTimeoutMillis);

		TransportIF transport = new SocketTransport(socket);

		// Only a host was given, so no forwarding is needed and the plain socket transport is
		// returned.
		if (aPath == null) { return transport; }

		// Each further hop is reached through a FORWARD prefix on every line.
		StringBuffer forwardPrefix = new StringBuffer();

		// Trace for path [A, B, C] and target D: the socket goes to A, then B, C and D are
		// appended in order and the loop ends with i at 4; if D is the same object as C it is not
		// added twice, and with no target only B and C are added.
		int i = 1;
		while(true)
		{
			if (i < aPath.size()) { host = aPath.getHost(i++); }
			else if (i == aPath.size() && aHost != null && host != aHost) { host = aHost; ++i; }
			else { break; }
			
			listener = host.getListener(true);

			proto = listener.findCompatibleProtocol(CLiP.PROTOTYPE);
			Assert._assert(proto != null, "no compatible protocol found");

			// The port is passed as a String so MessageFormat applies no locale number grouping,
			// which would render 12345 as "12,345".
			Object[] args = new Object[]
			{
				ClientTextConstants.getSslOption(
					proto.getRequiredFeatures().containsKey("SSLA"),
					proto.getRequiredFeatures().containsKey("SSLE")),
				listener.getInterface().getHostname(),
				"" + listener.getPort()
			};

			ClientTextConstants.FORMAT_FORWARD.format(args, forwardPrefix, null);
		}

		return new PrefixTextClient(transport, forwardPrefix.toString());
	}

	/**
	 * Groups a path, the listener reached through it and the open transport; as a non-static inner
	 * class each instance needs an enclosing TextTransportFactory.
	 */
	class TransportHolder
	{
		public PathImpl mPath;
		public Listener mListener;
		public TransportIF mTransport;
		
		public TransportHolder(PathImpl aPath, Listener aListener, TransportIF aTransport)
		{
			mPath = aPath;
			mListener = aListener;
			mTransport = aTransport;
		}
	}
}
