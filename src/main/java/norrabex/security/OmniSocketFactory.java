/*
 * Every call first resolves the TLS file with tlsFile, then has getImpl pick an implementation for
 * that file, and forwards its arguments together with the resolved path. The implementation is
 * chosen anew on each call. The self-signed one is handed the TLS file every time before it is
 * used. The class has only static members and cannot be instantiated.
 */
package norrabex.security;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import norrabex.util.SelfSignedCertificateProperty;
import norrabex.util.StringUtil;

/**
 * Creates the client and server sockets of the listener, the kernels and the clients.
 *
 * The TLS file is the given path or, when none is given, the one the system property
 * connect.cdc.tls.config_file names. A .json/.yml/.yaml file is a TLS configuration file, handled
 * by OmniSocketFactorySelfSigned; anything else is the location of the omnicert key store,
 * handled by OmniSocketFactoryImpl14.
 */
public final class OmniSocketFactory
{
    private OmniSocketFactory()
    {
    }

    /**
     * A null or empty path falls back to the file named by the system property; any other path is
     * used as given.
     */
    private static String tlsFile(String sFullPath)
    {
        return StringUtil.isNullOrEmpty(sFullPath) ? SelfSignedCertificateProperty.getSelfSignedCertificate() : sFullPath;
    }

    private static OmniSocketFactoryImplIF getImpl(String sTlsFile)
    {
        // The decision is made on the resolved file, so an empty argument still leads to the
        // self-signed implementation when the property names a configuration file.
        if (SelfSignedCertificateProperty.useSelfSignedCertificate(sTlsFile))
        {
            OmniSocketFactorySelfSigned impl = OmniSocketFactorySelfSigned.getInstance();
            // The configuration file is set before the instance is returned, so the create call
            // that follows works with this call's file.
            impl.setTLSConfigFile(sTlsFile);
            return impl;
        }
        return OmniSocketFactoryImpl14.createOmniSocketFactoryImpl14();
    }

    /**
     * Create a plain socket, or an SSL socket when bUseSSLEncryption is set.
     */
    public static Socket createSocket(String sSource, String sTarget, int nPort, boolean bUseSSLAuth,
                                      boolean bUseSSLEncryption, String sFullPath)
        throws IOException
    {
        // The same resolved path goes to getImpl and to the implementation, so the implementation
        // chosen and the file it reads agree.
        String sTlsFile = tlsFile(sFullPath);
        return getImpl(sTlsFile).createSocketImpl(sSource, sTarget, nPort, bUseSSLAuth, bUseSSLEncryption, sTlsFile);
    }

    /**
     * As the 6-argument form; bKeepAlive turns on TCP keep-alive for a connection that is kept
     * open between requests.
     */
    public static Socket createSocket(String sSource, String sTarget, int nPort, boolean bUseSSLAuth,
                                      boolean bUseSSLEncryption, boolean bKeepAlive, String sFullPath)
        throws IOException
    {
        Socket socket = createSocket(sSource, sTarget, nPort, bUseSSLAuth, bUseSSLEncryption, sFullPath);
        // Keep-alive is set on the socket after the 6-argument form returns it, for plain and SSL
        // sockets alike.
        socket.setKeepAlive(bKeepAlive);
        return socket;
    }

    /**
     * Create a server socket, an SSL server socket when bUseSSLEncryption is set.
     */
    public static ServerSocket createServerSocket(int nPort, int nMaxClients, boolean bUseSSLAuth,
                                                  boolean bUseSSLEncryption, String sFullPath)
        throws IOException
    {
        String sTlsFile = tlsFile(sFullPath);
        return getImpl(sTlsFile).createServerSocketImpl(nPort, nMaxClients, bUseSSLAuth, bUseSSLEncryption, sTlsFile);
    }

    /**
     * Validate the certificate of an accepted socket; throws IOException if it is invalid.
     */
    public static void validateCert(Socket socket) throws IOException
    {
        // No path is passed here, so validation always uses the file named by the system property,
        // even for a socket created with an explicit other path.
        getImpl(tlsFile(null)).validateCertImpl(socket);
    }
}
