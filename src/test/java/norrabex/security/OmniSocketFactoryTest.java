/*
 * Runs a one-line echo exchange over sockets from OmniSocketFactory: first plain on loopback, then
 * over TLS, with both sides using a keystore made by keytool. echoOnce accepts a connection on a
 * background thread, while the test thread connects and calls talk to send "hello" and read the
 * reply. The server's future returns what it read, so both directions are checked. The TLS case
 * sets a system property that the listener and the accepted-socket check read, and clears it
 * afterwards.
 */
package norrabex.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import norrabex.util.SelfSignedCertificateProperty;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The class-wide limit stops a blocked accept or readLine from hanging the build.
 */
@Timeout(60)
class OmniSocketFactoryTest {

	@TempDir
	Path dir;

	/** Accepts one connection, validates it as the listener does, and echoes one line. */
	private static CompletableFuture<String> echoOnce(ServerSocket ss) {
		// The server socket is already listening, so the client can connect before accept runs;
		// the backlog holds the connection until then.
		return CompletableFuture.supplyAsync(() -> {
			try (Socket s = ss.accept()) {
				// The accepted socket goes through the same certificate check the listener applies
				// before any data is read.
				OmniSocketFactory.validateCert(s);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				String line = in.readLine();
				// Autoflush makes println send the reply at once; without it, the client's
				// readLine would wait until the timeout.
				new PrintWriter(s.getOutputStream(), true).println("echo " + line);
				return line;
			} catch (Exception e) {
				// Wrapping lets the future complete exceptionally, so got.get throws and the test
				// fails instead of hanging.
				throw new RuntimeException(e);
			}
		});
	}

	private static String talk(Socket s) throws Exception {
		try (s) {
			new PrintWriter(s.getOutputStream(), true).println("hello");
			return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
	}

	@Test
	void plainClientConnectsToServerOnLoopback() throws Exception {
		// Port 0 lets the system pick a free port, and the flags false, false give a plain socket.
		try (ServerSocket ss = OmniSocketFactory.createServerSocket(0, 5, false, false, null)) {
			CompletableFuture<String> got = echoOnce(ss);
			Socket s = OmniSocketFactory.createSocket(null, "127.0.0.1", ss.getLocalPort(), false, false, null);
			assertEquals("echo hello", talk(s));
			assertEquals("hello", got.get(30, TimeUnit.SECONDS));

			// the 7-argument form used for kept-open connections
			got = echoOnce(ss);
			s = OmniSocketFactory.createSocket("127.0.0.1", "127.0.0.1", ss.getLocalPort(), false, false, true, null);
			assertTrue(s.getKeepAlive());
			assertEquals("echo hello", talk(s));
			// Waiting here lets the server side finish before the try block closes the server
			// socket.
			got.get(30, TimeUnit.SECONDS);
		}
	}

	@Test
	void tlsConfigFileGivesMutuallyAuthenticatedSockets() throws Exception {
		Path ks = dir.resolve("test.p12");
		// keytool is taken from the running JDK. The certificate's CN is the loopback address the
		// client dials, and it is valid for two days.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
			"-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "cdc", "-dname", "CN=127.0.0.1",
			"-validity", "2", "-storetype", "PKCS12", "-keystore", ks.toString(), "-storepass", "secret12")
			.redirectErrorStream(true).start();
		// waitFor must succeed first, because exitValue throws if the process is still running.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0, "keytool failed");
		Path cfg = dir.resolve("tls.json");
		// Backslashes are doubled because the path is placed inside a JSON string.
		String ksPath = ks.toString().replace("\\", "\\\\");
		// The same keystore is both key store and trust store, so each side trusts the other's
		// certificate, which mutual authentication needs.
		Files.writeString(cfg, "{\"connectTLS\":{\"certificateInfo\":{"
			+ "\"keyStoreFile\":\"" + ksPath + "\",\"keyCertificateAlias\":\"cdc\",\"keyStorePassword\":\"secret12\","
			+ "\"trustStoreFile\":\"" + ksPath + "\",\"trustStorePassword\":\"secret12\",\"storeType\":\"PKCS12\"}}}");

		// The listener names no file; the TLS file comes from connect.cdc.tls.config_file, as it also
		// does for the validation of accepted sockets.
		System.setProperty(SelfSignedCertificateProperty.CONNECT_CDC_TLS_CONFIG_FILE, cfg.toString());
		try (ServerSocket ss = OmniSocketFactory.createServerSocket(0, 5, true, true, null)) {
			assertTrue(ss instanceof SSLServerSocket);
			CompletableFuture<String> got = echoOnce(ss);
			Socket s = OmniSocketFactory.createSocket(null, "127.0.0.1", ss.getLocalPort(), true, true, cfg.toString());
			assertTrue(s instanceof SSLSocket);
			assertEquals("echo hello", talk(s));
			assertEquals("hello", got.get(30, TimeUnit.SECONDS));
		} finally {
			// Clearing the property in finally keeps later tests from picking up this TLS file.
			System.clearProperty(SelfSignedCertificateProperty.CONNECT_CDC_TLS_CONFIG_FILE);
		}
	}
}
