/*
 * Opens a TCP socket to the daemon and greets it with a connect message, then runs each request as
 * a write followed by a blocking read on the same streams. The socket field doubles as the
 * connected flag: connect sets it, while disconnect and a failed greeting clear it. sendMessage
 * refuses to run without it.
 */
package com.lanrarix.sqdata.net;

import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * TCP client of the sqdata daemon. Every message goes out as one frame sealed by the session's
 * Nacl, and the reply comes back the same way.
 */
public class NetClient implements Client {

	public static final int SQDAEMON_MESSAGE_T_CONNECT = 34078720;

	/**
	 * Connecting waits at most 10 s. Each later read waits 60 s before throwing
	 * SocketTimeoutException, which is an IOException.
	 */
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 60000;

	private final String host;
	private final int port;
	private final Nacl nacl;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public NetClient(String host, int port, Nacl nacl) {
		this.host = host;
		this.port = port;
		this.nacl = nacl;
	}

	/**
	 * Opens the connection and greets the daemon with the message; a refused greeting closes the
	 * connection and throws with the daemon's text.
	 */
	public void connect(Message message) throws IOException {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			socket.setSoTimeout(READ_TIMEOUT_MS);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			message.init(SQDAEMON_MESSAGE_T_CONNECT, 0, (short) 0);
			// The greeting body is the local user name as a C string.
			message.storeCString(System.getProperty("user.name"));
			sendMessage(message);
			if (message.getRc() != 0) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				// A refused greeting's body holds the daemon's texts, which are printed into a
				// buffer to become the exception text.
				message.defaultProc(new PrintStream(text, true, StandardCharsets.UTF_8));
				throw new IOException("Connection to " + host + ":" + port + " refused: "
						+ text.toString(StandardCharsets.UTF_8).trim());
			}
		} catch (EOFException e) {
			// An EOF here means the daemon closed the socket before a full reply came back.
			disconnect();
			throw new IOException("Connection to " + host + ":" + port + " closed by the daemon during the greeting"
					+ " (its key differs from ours)", e);
		} catch (IOException e) {
			// Every failure closes the socket, leaving the client disconnected and ready for a
			// later connect.
			disconnect();
			throw e;
		}
	}

	public void disconnect() throws IOException {
		if (socket != null) {
			Socket s = socket;
			// The field is cleared before close, so a close that throws still leaves the client
			// disconnected, and a second call does nothing.
			socket = null;
			s.close();
		}
	}

	@Override
	public int sendMessage(Message message) throws IOException {
		if (socket == null) {
			throw new IOException("Not connected to " + host + ":" + port);
		}
		// The type is saved first, since read overwrites it with the reply's.
		int type = message.getType();
		message.write(out, nacl);
		message.read(in, nacl);
		if (message.getType() != (type | Message.REPLY)) {
			throw new IOException("Reply of type " + message.getType() + " to a message of type " + type);
		}
		return 0;
	}
}
