/*
 * Singleton socket factory whose TLS contexts come from SslHelper.getSslContext, given a TLS
 * config file path. A path passed to a create call wins over the default stored by
 * setTLSConfigFile, unless StringUtil.isNullOrEmpty accepts it. Client sockets handshake
 * synchronously and server sockets require client certificates; both drop anonymous and RC4 suites
 * through getAcceptedCyphers.
 */
package norrabex.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

public class OmniSocketFactorySelfSigned implements OmniSocketFactoryImplIF {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OmniSocketFactorySelfSigned.class);

    /**
     * Created eagerly when the class loads, so getInstance always returns the same non-null
     * object.
     */
    private static OmniSocketFactorySelfSigned INSTANCE = new OmniSocketFactorySelfSigned();

    /**
     * Fallback config path shared by every caller of the singleton, so setting it affects all
     * later create calls.
     */
    private String tlsConfigFile;

    private OmniSocketFactorySelfSigned() {

    }

    public static OmniSocketFactorySelfSigned getInstance() {
        return INSTANCE;
    }

    public void setTLSConfigFile(String tlsConfigFile) {
        LOG.debug("Setting tls config file to: " + tlsConfigFile);
        this.tlsConfigFile = tlsConfigFile;
    }

    @Override
    public Socket createSocketImpl(String sSource, String sTarget, int nPort, boolean bUseSSLAuth, boolean bUseSSLEncryption, String tlsConfigFile) throws IOException {
        // Delegates with timeout 0, which means an unbounded connect wait.
        return createSocketImpl(sSource, sTarget, nPort, bUseSSLAuth, bUseSSLEncryption, tlsConfigFile, 0);
    }

    public Socket createSocketImpl(String sSource, String sTarget, int nPort, boolean bUseSSLAuth, boolean bUseSSLEncryption, String tlsConfigFile, int nTimeout) throws IOException {
        SocketAddress srcSockAddr = null;

        // create socket address to bind to interface, if required
        if (sSource != null) {
            LOG.debug("Creating Source Socket address");
            // Port 0 lets the system pick the local port; without a source, srcSockAddr stays null
            // and bind(null) picks both the address and the port.
            srcSockAddr = new InetSocketAddress(InetAddress.getByName(sSource), 0);
            LOG.debug("Source Socket address " + srcSockAddr + "created");
        }

        LOG.debug("Creating Target Socket address");
        SocketAddress tgtSockAddr = new InetSocketAddress(InetAddress.getByName(sTarget), nPort);
        LOG.debug("Target Socket address " + tgtSockAddr + "created");

        // If no encryption then create a plain socket
        if (!bUseSSLEncryption) {
            LOG.info(String.format("Creating socket from %s to %s", srcSockAddr, tgtSockAddr));
            Socket socket = new Socket();

            socket.bind(srcSockAddr);

            socket.connect(tgtSockAddr, nTimeout);

            LOG.info(String.format("socket from %s to %s created successfully", socket.getLocalSocketAddress(), socket.getRemoteSocketAddress()));
            return socket;
        }


        // bUseSSLEncryption = true. So create SSL socket
        SslHelper sslHelper = new SslHelper();
        // For example, passing "" uses the value from setTLSConfigFile, which is still null if
        // that was never called.
        String configFile = StringUtil.isNullOrEmpty(tlsConfigFile) ? this.tlsConfigFile : tlsConfigFile;

        // A new SslHelper and context are built on every call, so no context is reused between
        // sockets.
        SSLContext ctx = sslHelper.getSslContext(configFile);
        SSLSocketFactory socketFactory = ctx.getSocketFactory();

        SSLSocket socket = (SSLSocket) socketFactory.createSocket();

        socket.bind(srcSockAddr);
        socket.connect(tgtSockAddr, nTimeout);

        // Client mode and the reduced suite list have to be in place before startHandshake, which
        // negotiates with them.
        socket.setUseClientMode(true);
        socket.setEnabledCipherSuites(getAcceptedCyphers(socket.getEnabledCipherSuites()));

        // Handshake failures propagate as IOException, and no certificate check follows beyond
        // what the context itself applies.
        socket.startHandshake();

        return socket;
    }

    /**
     * Create a Server Socket. For ssl, use a SSLServerSocket.
     *
     * @param bUseSSLEncryption - if true, create SSLServerSocket
     *                            if false, create a standard ServerSocket.
     *
     * @return a SSLServerSocket or ServerSocket ( throws IOException if error)
     */
    @Override
    public ServerSocket createServerSocketImpl(int nPort, int nMaxClients, boolean bUseSSLAuth, boolean bUseSSLEncryption, String tlsConfigFile) throws IOException {
        if (!bUseSSLEncryption) {
            LOG.debug("Creating non-SSL server socket");
            return new ServerSocket(nPort, nMaxClients);
        }

        String configFile = StringUtil.isNullOrEmpty(tlsConfigFile) ? this.tlsConfigFile : tlsConfigFile;

        SslHelper sslHelper = new SslHelper();
        SSLContext ctx = sslHelper.getSslContext(configFile);
        SSLServerSocketFactory serverSocketFactory = ctx.getServerSocketFactory();

        LOG.logInfo("Creating SSL server socket");
        SSLServerSocket serverSocket = (SSLServerSocket) serverSocketFactory.createServerSocket(nPort, nMaxClients);

        // Client certificates are always required, whatever bUseSSLAuth says.
        serverSocket.setNeedClientAuth(true);
        serverSocket.setUseClientMode(false);
        serverSocket.setEnabledCipherSuites(getAcceptedCyphers(serverSocket.getEnabledCipherSuites()));

        return serverSocket;
    }

    /**
     * Keeps the suites whose names contain neither _anon_ nor _RC4_, in their original order. For
     * example, {X_anon_Y, A_RC4_B, TLS_AES_128_GCM_SHA256} yields only the last; if nothing
     * passes, the result is an empty array.
     */
    private String[] getAcceptedCyphers(String[] enableCyphers) {
        List<String> cyphers =
                Arrays.stream(enableCyphers)
                        .filter(c -> !c.contains("_anon_") && !c.contains("_RC4_"))
                        .collect(Collectors.toList());
        return cyphers.toArray(new String[0]);
    }

    /**
     * No custom certificate validation; the TLS library verifies the peer during the handshake.
     */
    @Override
    public void validateCertImpl(Socket socket) throws IOException {}

}
